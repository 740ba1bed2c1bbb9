/*
 * Displays owner search results in a RecyclerView, one item_search_owner row per
 * SearchOwnerEntity, and reports taps as row positions. The list is held by reference, set by the
 * constructor or by flushAdapter, which swaps it and calls notifyDataSetChanged so every visible
 * row is rebound. onCreateViewHolder inflates a row, and ViewHolder looks up its five TextViews.
 * onBindViewHolder fills those views from the entity at that position and installs a click handler
 * that passes the position to the listener set through setOnItemClickListener, if there is one.
 */
package com.lorvevik.picc.house.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

public class SearchOwnerAdapter extends RecyclerView.Adapter<SearchOwnerAdapter.ViewHolder> {

    private List<SearchOwnerEntity> mSearchOwnerEntityList;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored by the null check
     * in the click handler.
     */
    private ItemClickListener mItemClickListener;

    public SearchOwnerAdapter(List<SearchOwnerEntity> searchOwnerEntityList) {
        this.mSearchOwnerEntityList = searchOwnerEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the layout's params are resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_owner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SearchOwnerEntity searchOwnerEntity = mSearchOwnerEntityList.get(position);
        holder.mTvAddress.setText(searchOwnerEntity.getZldz());
        holder.mTvOwner.setText(searchOwnerEntity.getQlr());
        // Area and floor text are set only for positive values; otherwise the text is cleared so a
        // recycled holder does not keep the old row's text.
        if (searchOwnerEntity.getZdmj() > 0.0) {
            // String.valueOf renders the double first, for example 120.5 as "120.5";
            // NumberFormatUtil.doubleRemoveEndZero's output then gets "m²" appended.
            holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(searchOwnerEntity.getZdmj())) + "m²");
        } else {
            holder.mTvArea.setText("");
        }
        if (searchOwnerEntity.getFwcs() > 0) {
            // A floor count of 3 shows as "3层".
            holder.mTvFloor.setText(searchOwnerEntity.getFwcs() + "层");
        } else {
            holder.mTvFloor.setText("");
        }
        holder.mTvStructure.setText(searchOwnerEntity.getFwjg());

        // A fresh listener replaces the previous one on every bind, because the captured position
        // belongs to this bind; a recycled holder keeping its old listener would report its former
        // row.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mSearchOwnerEntityList == null ? 0 : mSearchOwnerEntityList.size();
    }

    /**
     * The reference is stored as given, not copied, so later changes to the caller's list appear
     * after the next notify. Passing null empties the view.
     */
    public void flushAdapter(List<SearchOwnerEntity> entityList) {
        this.mSearchOwnerEntityList = entityList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Looks up the row's TextViews once, at creation, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvAddress;
        TextView mTvOwner;
        TextView mTvArea;
        TextView mTvFloor;
        TextView mTvStructure;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            mTvOwner = itemView.findViewById(R.id.tv_owner);
            mTvArea = itemView.findViewById(R.id.tv_area);
            mTvFloor = itemView.findViewById(R.id.tv_floor);
            mTvStructure = itemView.findViewById(R.id.tv_structure);
        }
    }

    /**
     * Receives the adapter position of the tapped row, an index into the list last given to the
     * adapter.
     */
    public interface ItemClickListener {
        void itemClick(int position);
    }
}
