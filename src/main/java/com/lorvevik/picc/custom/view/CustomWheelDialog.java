/*
 * Shows a bottom-anchored dialog with a wheel picker of entity names, and reports the entity under
 * the wheel when the confirm text is tapped. The constructor sizes the window and keeps the list
 * and title. onCreate inflates the layout, fills the wheel with one name per entity in list order,
 * and wires confirm to selectData. Because both lists share the same order, the wheel position
 * indexes straight into mDatas. Confirming does not dismiss the dialog; the listener decides that.
 */
package com.lorvevik.picc.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomWheelDialog extends Dialog {
    
    private TextView            mTvTitle;
    private TextView            mTvConfirm;
    private WheelPicker         mWheelPicker;
    
    /**
     * Display names that match mDatas index for index; filled in onCreate.
     */
    private List<String>        mStringDatas = new ArrayList<>();
    private List<CustomSelectTypeEntity> mDatas;
    private String              mTitle;
    
    private ItemClickListener   mOnItemClickListener;
    
    public interface ItemClickListener {
        void onItemClick(CustomSelectTypeEntity bean);
    }
    
    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    
    @SuppressWarnings("deprecation")
    public CustomWheelDialog(@NonNull Context context, List<CustomSelectTypeEntity> list, String title) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 37% of the device height, truncated. A 1920 px tall device gives 710 px
        // (710.4 cut down).
        wlp.height = (int) (DeviceUtil.getDeviceHeight(context) * 0.37);
        wlp.gravity = Gravity.CENTER_HORIZONTAL |  Gravity.BOTTOM;
        window.setAttributes(wlp);
        mDatas = list;
        mTitle = title;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_wheel);
        
        mTvTitle = findViewById(R.id.tv_title);
        mTvConfirm = findViewById(R.id.tv_confirm);
        mWheelPicker = findViewById(R.id.wheelPicker);
        
        mTvTitle.setText(mTitle);
        
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectData();
            }
        });
    
        // mDatas must be non-null here. Each entity adds its name at the same index, so wheel
        // position 2 is mDatas.get(2).
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            mStringDatas.add(mDatas.get(i).getName());
        }
    
        mWheelPicker.setData(mStringDatas);
    }
    
    private void selectData() {
        // The position is read at tap time. With a null listener the tap has no effect.
        int postion = mWheelPicker.getCurrentItemPosition();
        CustomSelectTypeEntity entity = mDatas.get(postion);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(entity);
        }
    }
}
