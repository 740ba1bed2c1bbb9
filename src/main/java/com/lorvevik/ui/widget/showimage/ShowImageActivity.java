/*
 * Shows a horizontally paged gallery of images whose URLs, start index and download flag come from
 * the launching Intent. onCreate looks up the views, then reads the extras and wires a
 * ShowImageAdapter into the RecyclerViewPager, then attaches the download click handler. Page
 * changes update mImagePosition and the position label. The download button saves the bitmap the
 * adapter has cached for that position. Tapping an image leaves the screen through onBackPressed.
 */
package com.lorvevik.ui.widget.showimage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.tool.image.PicUtil;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.R;
import com.lorvevik.ui.base.BaseUiActivity;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.recyclerviewpager.RecyclerViewPager;

import java.util.List;

/**
 * Description:显示多图
 */
public class ShowImageActivity extends BaseUiActivity implements RecyclerViewPager.OnPageChangedListener,
        ShowImageAdapter.OnItemClickListener {

    private RecyclerViewPager mRecycleViewPager;
    private TextView mTvImagePosition;
    private ShowImageAdapter mAdapter;
    /**
     * Index of the page on screen; it starts from the IMAGE_POSITION extra and onPageChanged keeps
     * it current, so the download button targets the visible page.
     */
    private int mImagePosition;
    private List<String> mImageUrls;
    private ImageView mIvDownLoad;
    private boolean mIsDownLoad;

    /**
     * Intent extra keys: IMAGE_URL holds a string ArrayList, IMAGE_POSITION an int start index,
     * and IS_DOWN_LOAD a boolean that shows the download button.
     */
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_POSITION = "imagePosition";
    public static final String IS_DOWN_LOAD = "isDownLoad";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image);
        // initView must run first, because initData sets the visibility of the views it looks up
        // and attaches the adapter to them.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        mIvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter caches a bitmap per position once that image's load succeeds; this
                // fetches the one for the current page.
                Bitmap imageBitmap = mAdapter.getBitmap(mImagePosition);
                PicUtil.saveBitmap2File(ShowImageActivity.this, imageBitmap, "/gago/picture/download/",
                                        new PicUtil.FileCallBack() {
                                            @Override
                                            public void onSuccess(String filePath) {
                                                // Only a success callback is supplied; on success
                                                // the saved path is logged and a toast tells the
                                                // user the image was saved.
                                                LogUtil.verbose("llx", filePath);
                                                ToastUtil.showToast("图片已保存");
                                            }
                                        });
            }
        });
    }

    private void initView() {
        mIvDownLoad = findViewById(R.id.iv_down_load);
        mTvImagePosition = findViewById(R.id.tv_image_position);
        mRecycleViewPager = findViewById(R.id.recyclerView);
    }

    private void initData() {
        mImageUrls = getIntent().getStringArrayListExtra(IMAGE_URL);
        mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, -1);
        mIsDownLoad = getIntent().getBooleanExtra(IS_DOWN_LOAD, false);

        // When downloading is off, the button is made invisible, which keeps its layout space, and
        // also unclickable.
        if (mIsDownLoad) {
            mIvDownLoad.setVisibility(View.VISIBLE);
            mIvDownLoad.setClickable(true);
        } else {
            mIvDownLoad.setVisibility(View.INVISIBLE);
            mIvDownLoad.setClickable(false);
        }

        mAdapter = new ShowImageAdapter(this, mImageUrls);
        mRecycleViewPager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecycleViewPager.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        // Jump to the requested start image, then register for page changes.
        mRecycleViewPager.scrollToPosition(mImagePosition);
        mRecycleViewPager.addOnPageChangedListener(this);
        // The label is 1-based: a start position of 2 with five URLs shows 3/5.
        mTvImagePosition.setText(mImagePosition + 1 + "/" + mImageUrls.size());
    }

    /**
     * recyclerviewpager监听回调
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        mImagePosition = newPosition;
        mTvImagePosition.setText(mImagePosition + 1 + "/" + mImageUrls.size());
    }

    /**
     * 图片点击事件
     */
    @Override
    public void itemClick(int position) {
        // Tapping any image leaves the gallery the same way the back button does.
        onBackPressed();
    }
}
