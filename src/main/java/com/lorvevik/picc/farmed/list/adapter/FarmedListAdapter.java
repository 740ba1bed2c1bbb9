/*
 * Shows one row per date group, with the date, a count and an expand arrow, and inside each row a
 * nested list of that group's survey entries. Whether a row is expanded comes from the entity's
 * isShow flag, which this adapter reads but never changes. The nested FarmedSurveyInfoAdapter
 * reports each child event with only the child position. The closures set up in onBindViewHolder
 * add the parent position and forward the event to this adapter's listeners, which may be set at
 * any time because each is checked for null when the event fires.
 */
package com.lorvevik.picc.farmed.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

public class FarmedListAdapter extends RecyclerView.Adapter<FarmedListAdapter.ViewHolder> {
    /**
     * Held by reference and swapped wholesale by flushAdapter; a null list is allowed and shows
     * zero rows.
     */
    private List<FarmedTimeEntity> mFarmedTimeEntityList;
    private Context mContext;
    /**
     * Each listener stays null until its setter is called, and events that arrive while it is null
     * are dropped.
     */
    private UploadItemImageListener mUploadItemImageListener;
    private LoadItemClickListener mLoadItemClickListener;
    private ItemClickListener mItemClickListener;
    private ItemDeleteClickListener mItemDeleteClickListener;

    public FarmedListAdapter(Context context, List<FarmedTimeEntity> farmedTimeEntities) {
        mFarmedTimeEntityList = farmedTimeEntities;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself, while
        // passing the parent still applies the layout root's params.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_farmed_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int parentPosition) {
        // parentPosition is the adapter position at bind time, and every closure created below
        // captures that value.
        final FarmedTimeEntity farmedTimeEntity = mFarmedTimeEntityList.get(parentPosition);
        // Formats the group's date as dot-separated year, month and day.
        String time = TimeUtil.timeStamp2Date(farmedTimeEntity.getDate(), "yyyy.MM.dd");
        viewHolder.mTvTime.setText(time);
        // The count is shown with a unit character appended directly after the number.
        viewHolder.mTvCount.setText(farmedTimeEntity.getCount() + "宗");
        // Both branches set rotation and visibility because a recycled holder keeps the previous
        // row's state; an expanded group turns the arrow 180 degrees and shows the child list.
        if (farmedTimeEntity.isShow()) {
            viewHolder.mIvArrow.setRotation(180f);
            viewHolder.mRecyclerViewInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvArrow.setRotation(0f);
            viewHolder.mRecyclerViewInfo.setVisibility(View.GONE);
        }
        // A new layout manager and child adapter are built on every bind, backed by this group's
        // own survey list.
        viewHolder.mRecyclerViewInfo.setLayoutManager(new LinearLayoutManager(mContext));
        FarmedSurveyInfoAdapter farmedSurveyInfoAdapter = new FarmedSurveyInfoAdapter(mContext,
                farmedTimeEntity.getFarmedSurveyEntityList());
        viewHolder.mRecyclerViewInfo.setAdapter(farmedSurveyInfoAdapter);
        // Tapping the header only reports parentPosition; to expand or collapse, the listener must
        // flip isShow on the entity and refresh the adapter.
        viewHolder.mLlShowInfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mLoadItemClickListener != null) {
                    mLoadItemClickListener.loadItemClick(parentPosition);
                }
            }
        });
        /**
         * 信息Item 单击监听
         */
        farmedSurveyInfoAdapter.setOnItemClickListener(new FarmedSurveyInfoAdapter.ItemClickListener() {
            @Override
            public void itemClick(int childPosition) {
                // Pairs the group index with the index inside the group, so tapping the third
                // survey of the second group reports (1, 2).
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(parentPosition, childPosition);
                }

            }
        });
        /**
         * 上传Item 单击监听
         */
        farmedSurveyInfoAdapter.setOnUploadItemImageListener(new FarmedSurveyInfoAdapter.UploadItemImageListener() {
            @Override
            public void uploadImage(int childPosition) {
                if (mUploadItemImageListener != null) {
                    // Same pairing as item clicks, but sent only from an entry whose status icon
                    // shows images still to upload.
                    mUploadItemImageListener.uploadImage(parentPosition, childPosition);
                }

            }
        });
        /**
         * 删除Item 长按监听
         */
        farmedSurveyInfoAdapter.setOnItemDeleteClickListener(new FarmedSurveyInfoAdapter.ItemDeleteClickListener() {
            @Override
            public void deleteItem(int childPosition) {
                if (mItemDeleteClickListener != null) {
                    // Raised by a long press on a child row; this adapter only reports the pair
                    // and does not remove the entry itself.
                    mItemDeleteClickListener.deleteItem(parentPosition, childPosition);
                }

            }
        });
    }

    /**
     * Replaces the list reference and rebinds every visible row, which also rebuilds each nested
     * adapter.
     */
    public void flushAdapter(List<FarmedTimeEntity> farmedTimeEntities) {
        mFarmedTimeEntityList = farmedTimeEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFarmedTimeEntityList == null ? 0 : mFarmedTimeEntityList.size();
    }

    /**
     * In these callbacks parentPosition indexes this adapter's list and childPosition indexes that
     * group's survey list.
     */
    public interface UploadItemImageListener {
        void uploadImage(int parentPosition, int childPosition);
    }

    public interface LoadItemClickListener {
        void loadItemClick(int parentPosition);
    }

    public interface ItemClickListener {
        void itemClick(int parentPosition, int childPosition);
    }

    public interface ItemDeleteClickListener {
        void deleteItem(int parentPosition, int childPosition);
    }

    public void setOnLoadItemClickListener(LoadItemClickListener loadItemClickListener) {
        mLoadItemClickListener = loadItemClickListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnItemDeleteClickListener(ItemDeleteClickListener itemDeleteClickListener) {
        mItemDeleteClickListener = itemDeleteClickListener;
    }

    public void setOnUploadItemImageListener(UploadItemImageListener uploadItemImageListener) {
        mUploadItemImageListener = uploadItemImageListener;
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlShowInfo;
        ImageView mIvArrow;
        TextView mTvTime;
        TextView mTvCount;
        RecyclerView mRecyclerViewInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlShowInfo = itemView.findViewById(R.id.ll_show_info);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mRecyclerViewInfo = itemView.findViewById(R.id.recyclerView_info);
            mTvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
