/*
 * Binds a list of CustomSelectTypeEntity to rows that show a name and a check icon, using
 * MultiSelectAdapter in multi-select mode. Each bind asks the base class whether the row's
 * position is selected and styles it from that: accent text and a visible check when selected,
 * dark text and no icon otherwise. The adapter keeps the caller's list reference and reads it on
 * every bind and count.
 */
package com.lorvevik.picc.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.ui.widget.adapter.MultiSelectAdapter;

import java.util.List;

public class FilterListAdapter extends MultiSelectAdapter<FilterListAdapter.FilterListViewHolder> {
    private Context mContext;
    private List<CustomSelectTypeEntity> mDatas;

    public FilterListAdapter(Context context, @NonNull List<CustomSelectTypeEntity> objects) {
        this.mContext = context;
        this.mDatas = objects;
        setSelectMode(SelectMode.MULTI_SELECT);
        // The cap is the list size read once here. The constructor reads it only this one time, so
        // later growth of the list does not change it.
        setMaxSelectedCount(mDatas.size());
    }

    @Override
    public void whenBindViewHolder(FilterListViewHolder viewHolder, int position) {
        CustomSelectTypeEntity entity = mDatas.get(position);
        viewHolder.mCbFilter.setTag(position);
        viewHolder.mCbFilter.setText(entity.getName());

        // The same isSelected(position) answer drives both the text colour and the icon, so the
        // two always agree for a row.
        viewHolder.mCbFilter.setTextColor(isSelected(position) ? mContext.getResources().getColor(R.color.colorAccent) : mContext.getResources().getColor(R.color.color_212121));

        viewHolder.mIvCheck.setVisibility(isSelected(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public FilterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterListViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Inner (non-static) holder that caches the two child views found once per inflated row.
     */
    class FilterListViewHolder extends RecyclerView.ViewHolder {
        TextView mCbFilter;
        ImageView mIvCheck;

        public FilterListViewHolder(View itemView) {
            super(itemView);
            mCbFilter = (TextView) itemView.findViewById(R.id.cb_filter);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
