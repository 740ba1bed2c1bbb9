/*
 * Shows a bottom-anchored dialog that lists CustomSelectTypeEntity items in a vertical
 * RecyclerView under a title, and reports the tapped item to the caller. The constructor sizes and
 * places the window and keeps the list and title. onCreate then inflates the layout, binds the
 * views and builds the adapter, so the views exist only after the dialog is first created. Adapter
 * taps are forwarded through mOnItemClickListener. Picking an item does not dismiss the dialog;
 * only the close icon does.
 */
package com.lorvevik.picc.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.util.DeviceUtil;

import java.util.List;

public class CustomSelectTypeDialog extends Dialog {
    
    private Context                     mContext;
    private TextView                    mTvTitle;
    private ImageView                   mIvClose;
    private RecyclerView                mRecyclerView;
    private CustomSelectTypeAdapter     mAdapter;
    /**
     * Stored as passed and handed to the adapter only when onCreate runs.
     */
    private List<CustomSelectTypeEntity> mDatas;
    private String                      mTitle;
    
    private ItemClickListener           mOnItemClickListener;
    
    public interface ItemClickListener {
        void onItemClick(CustomSelectTypeEntity bean);
    }
    
    /**
     * Can be set before or after show(), because the adapter callback reads this field at click
     * time. A null listener means taps are ignored.
     */
    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    
    @SuppressWarnings("deprecation")
    public CustomSelectTypeDialog(Context context, List<CustomSelectTypeEntity> list, String title) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 47% of the device height, truncated. A 1920 px tall device gives 902 px
        // (902.4 cut down).
        wlp.height = (int) (DeviceUtil.getDeviceHeight(context) * 0.47);
        wlp.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.BOTTOM;
        window.setAttributes(wlp);
        mContext = context;
        mDatas = list;
        mTitle = title;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_select_type);
        initView();
        initAdapter();
    }
    
    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mIvClose = findViewById(R.id.iv_close);
        mRecyclerView = findViewById(R.id.recyclerView);
    
        mTvTitle.setText(mTitle);
        
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    private void initAdapter() {
        // The adapter is built in onCreate rather than in the constructor, because mRecyclerView
        // is looked up only in initView.
        mAdapter = new CustomSelectTypeAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new CustomSelectTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }
    
    
}
