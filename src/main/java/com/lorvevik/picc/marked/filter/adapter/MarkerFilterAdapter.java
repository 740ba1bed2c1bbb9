/*
 * Shows a list of SelectTypeEntity filter options in a RecyclerView, one inflated item_filter_list
 * row each, painting checked rows in the accent color with the tick icon visible and unchecked
 * rows in a dark color with it hidden. The adapter holds the caller's list by reference, so a
 * change to an entity's checked state shows only after a rebind such as flushAdapter, which swaps
 * the list and redraws every row. Row taps are forwarded as positions to the single registered
 * OnItemClickListener.
 */
package com.lorvevik.picc.marked.filter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.marked.filter.data.SelectTypeEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

/**
 * 筛选类型选择器适配器
 */
public class MarkerFilterAdapter extends RecyclerView.Adapter<MarkerFilterAdapter.ViewHolder> {
    private Context mContext;
    private List<SelectTypeEntity> mEntity;
    private OnItemClickListener mOnItemClickListener;

    public MarkerFilterAdapter(Context context, List<SelectTypeEntity> entity) {
        this.mContext = context;
        this.mEntity = entity;
    }

    @NonNull
    @Override
    public MarkerFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        final SelectTypeEntity entity = mEntity.get(i);
        viewHolder.mCbFilter.setText(entity.getName());
        // Both branches set both the text color and the tick visibility, so a recycled holder
        // never keeps the look of the row it showed before.
        if (entity.isCheck()) {
            viewHolder.mCbFilter.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            viewHolder.mIvCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mCbFilter.setTextColor(mContext.getResources().getColor(R.color.color_212121));
            viewHolder.mIvCheck.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The position is read at click time rather than captured from i, so it follows
                // moves since binding; a row already detached reports RecyclerView.NO_POSITION
                // (-1), which is passed on as is. With no listener set, the tap is dropped.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.itemClick(viewHolder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return mEntity.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mCbFilter;
        private ImageView mIvCheck;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCbFilter = itemView.findViewById(R.id.cb_filter);
            mIvCheck = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * 设置数据
     */
    public void flushAdapter(List<SelectTypeEntity> listData) {
        // The list is kept by reference, not copied, and every row is redrawn; it must not be
        // null, since getItemCount calls size() on it.
        this.mEntity = listData;
        notifyDataSetChanged();
    }
}
