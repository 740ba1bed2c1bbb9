/*
 * A list dialog. The constructor sets the layout and fills a vertically laid out RecyclerView with
 * the given strings through CustomSelectAdapter. Clicking a row passes its position to the
 * optional ItemClickListener and then dismisses the dialog.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.dialog.adapter.CustomSelectAdapter;

import java.util.List;

public class CustomSelectCropDialog extends Dialog {
    private ItemClickListener mItemClickListener;

    public CustomSelectCropDialog(Context context, List<String> entityList) {
        super(context, R.style.CustomConnerDialog);
        setContentView(R.layout.dialog_custom_select_crop);
        RecyclerView recyclerView= (RecyclerView) this.findViewById(R.id.recyclerView);
        CustomSelectAdapter adapter=new CustomSelectAdapter(entityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // mItemClickListener is read when the click happens, so setOnItemClickListener may be
        // called after construction; with none set, a click only dismisses.
        adapter.setOnItemClickListener(new CustomSelectAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                if (mItemClickListener != null){
                    mItemClickListener.clickItem(position);
                }
                // Dismissed after the listener, so the listener runs while the dialog is still
                // showing.
                CustomSelectCropDialog.this.dismiss();
            }
        });

    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void clickItem(int position);
    }
}
