/*
 * Backs a RecyclerView list of plain strings, showing one text row per string, and reports the
 * tapped row through an ItemClickListener set with setOnItemClickListener. The list given to the
 * constructor is kept as the same reference and read again on every bind and count.
 */
package com.lorvevik.ui.widget.dialog.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

public class CustomSelectAdapter extends RecyclerView.Adapter<CustomSelectAdapter.ViewHolder> {

    private List<String> mCustomSelectTypeEntityList;
    private ItemClickListener mItemClickListener;

    public CustomSelectAdapter(List<String> customSelectTypeEntityList) {
        mCustomSelectTypeEntityList = customSelectTypeEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_custom_select, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // A new click handler is attached at each bind and captures the position it was bound
        // with, so itemClick receives that bound index.
        viewHolder.mTvItem.setText(mCustomSelectTypeEntityList.get(position));
        viewHolder.mTvItem.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mItemClickListener.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return mCustomSelectTypeEntityList != null && mCustomSelectTypeEntityList.size() > 0 ? mCustomSelectTypeEntityList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvItem;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    /**
     * Set this before rows can be tapped, because the bound click handler calls the listener
     * directly.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void itemClick(int pos);
    }
}
