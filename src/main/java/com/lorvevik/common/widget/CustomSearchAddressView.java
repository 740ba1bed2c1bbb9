/*
 * Provides an address search box that starts as a tappable hint row and turns into an editable
 * field, shows matching addresses in a list below it, and reports the chosen address to a
 * listener. Tapping the hint swaps in the EditText and opens the keyboard. Pressing the keyboard's
 * search action sends the text to a SearchAddress task, whose callback fills the list through
 * setAddressAdapter. mResultAddressList holds the current results between that callback and
 * onItemClick, which clears the list and passes the chosen bean on. An optional tool image
 * forwards its clicks to a second listener.
 */
package com.lorvevik.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.common.R;
import com.lorvevik.common.address.IOnSearchAddressCallBack;
import com.lorvevik.common.address.SearchAdapter;
import com.lorvevik.common.address.SearchAddress;
import com.lorvevik.common.address.SearchAddressBean;
import com.lorvevik.tool.KeyboardUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomSearchAddressView extends RelativeLayout implements View.OnClickListener,
        IOnSearchAddressCallBack, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private static final String TAG = "CustomSearchAddressView";
    private LinearLayout mHintLinearLayout;
    private EditText mEditTextView;
    private TextView mHintTextView;
    /**
     * Hint text from XML. When it is absent or empty, the hint view keeps the text set in the
     * layout.
     */
    private String mHintText = "";
    private ImageView mToolImageView;
    private ListView mAddressResult;
    private SearchAddress mSearchAddressTask;
    /**
     * Results of the last search. It becomes null once an item has been picked, so another pick
     * needs a new search.
     */
    private List<SearchAddressBean> mResultAddressList;
    private OnClickItemResultListener mOnClickItemResultListener;
    private OnClickToolImageViewListener mOnClickToolImageViewListener;
    private boolean mVisibleToolImage;
    /**
     * Resource id of the tool image, 0 when the XML gives none, in which case the layout's own
     * image is kept.
     */
    private int mToolImageSrc;

    public CustomSearchAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView);
        mHintText = ta.getString(R.styleable.CustomSearchAddressView_hint_text);
        mToolImageSrc = ta.getResourceId(R.styleable.CustomSearchAddressView_src_tool_image, 0);
        // The tool image is shown unless the XML sets visible_tool_image to false.
        mVisibleToolImage = ta.getBoolean(R.styleable.CustomSearchAddressView_visible_tool_image, true);
        ta.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.search_address_map, this);
        mHintLinearLayout = view.findViewById(R.id.hintLinearLayout);
        mEditTextView = view.findViewById(R.id.editTextView);
        mToolImageView = view.findViewById(R.id.imageView);
        // The tool image is optional in the layout, so it is configured only when found.
        if (mToolImageView != null) {
            mToolImageView.setOnClickListener(this);
            if (mToolImageSrc != 0) {
                mToolImageView.setImageResource(mToolImageSrc);
            }
            mToolImageView.setVisibility(mVisibleToolImage ? VISIBLE : GONE);
        }
        mHintTextView = findViewById(R.id.hintTextView);
        if (!StringUtil.isEmpty(mHintText)) {
            mHintTextView.setText(mHintText);
        }
        mHintLinearLayout.setOnClickListener(this);
        mAddressResult = view.findViewById(R.id.addressResult);
        mAddressResult.setOnItemClickListener(this);

        // The view registers itself as the search callback, so results arrive in onSearchAddress
        // and failures in onSearchFail.
        mSearchAddressTask = new SearchAddress(getContext());
        mSearchAddressTask.setOnSearchAddressCallBack(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hintLinearLayout) {
            mHintLinearLayout.setVisibility(GONE);
            mEditTextView.setVisibility(VISIBLE);
            // The editor listener is attached only when the field appears, so search actions are
            // handled only after the hint has been tapped.
            mEditTextView.setOnEditorActionListener(this);
            // The keyboard is requested 300 ms later rather than at once, after the field has been
            // switched to visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(mEditTextView);
                }
            }, 300);
        } else if (id == R.id.imageView) {
            if (mOnClickToolImageViewListener != null) {
                mOnClickToolImageViewListener.onClick(v);
            }
        }
    }

    @Override
    public void onSearchAddress(List<SearchAddressBean> addressBeanList) {
        // An empty result is logged but still applied, which sets the list height back to
        // WRAP_CONTENT.
        if (addressBeanList.size() == 0) {
            LogUtil.error(TAG, "没有查到数据");
        }
        setAddressAdapter(addressBeanList);
    }

    @Override
    public void onSearchFail(int errorCode, String errorInfo) {
        // Failures are only logged, and the list keeps its previous results.
        LogUtil.error(TAG, "查询失败");
    }

    private void setAddressAdapter(List<SearchAddressBean> addressBeanList) {
        if (addressBeanList != null) {
            mResultAddressList = addressBeanList;
            SearchAdapter adapter = new SearchAdapter(getContext(),
                    R.layout.search_address_item,
                    mResultAddressList);
            mAddressResult.setAdapter(adapter);
            // The list height is capped at 10 rows. With 25 results whose first row measures 120
            // px, size is 10 and the height becomes 1200 px, and the ListView scrolls the rest.
            int size = addressBeanList.size() > 10 ? 10 : addressBeanList.size();
            ViewGroup.LayoutParams params = mAddressResult.getLayoutParams();
            if (size > 0) {
                // Only the first row is measured, so the height assumes every row is as tall as
                // that one. measure(0, 0) passes UNSPECIFIED for both axes.
                View listItem = adapter.getView(0, null, mAddressResult);
                listItem.measure(0, 0);
                int h = listItem.getMeasuredHeight();
                params.height = h * size;
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAddressResult.setLayoutParams(params);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled. Returning false for other actions or for empty
        // text leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = mEditTextView.getText().toString();
            if (StringUtil.isEmpty(content)) {
                LogUtil.error(TAG, "查询内容不能为空");
                return false;
            }
            KeyboardUtils.hideSoftInput(mEditTextView);
            // The keyboard is hidden before the query is sent.
            mSearchAddressTask.search(content, null, 0, 0);
            return true;
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 清空结果列表并恢复高度
        SearchAdapter adapter = new SearchAdapter(getContext(),
                R.layout.search_address_item,
                new ArrayList<SearchAddressBean>());
        mAddressResult.setAdapter(adapter);
        ViewGroup.LayoutParams params = mAddressResult.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAddressResult.setLayoutParams(params);

        // The bean is taken from the saved list by position, which matches the tapped row because
        // that list backed the adapter just replaced. Clearing the list afterwards means a second
        // pick needs a new search.
        if (mResultAddressList != null && mResultAddressList.size() > 0) {
            SearchAddressBean address = mResultAddressList.get(position);
            if (mOnClickItemResultListener != null) {
                mOnClickItemResultListener.onClickItem(address);
            }
            mResultAddressList = null;
        }
    }

    public void setOnClickItemResultListener(OnClickItemResultListener onClickItemResultListener) {
        this.mOnClickItemResultListener = onClickItemResultListener;
    }

    public void setOnClickToolImageViewListener(OnClickToolImageViewListener onClickToolImageViewListener) {
        this.mOnClickToolImageViewListener = onClickToolImageViewListener;
    }

    public interface OnClickItemResultListener {
        void onClickItem(SearchAddressBean searchAddressBean);
    }

    public interface OnClickToolImageViewListener {
        void onClick(View v);
    }

}
