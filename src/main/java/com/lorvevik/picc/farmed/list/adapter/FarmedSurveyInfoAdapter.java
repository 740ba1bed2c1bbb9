/*
 * Shows the survey entries of one date group as rows with the customer name, the creation time and
 * a status icon. The icon and what a tap on it does depend on isRemainImage. If images remain, the
 * icon requests an upload; otherwise a tap on it behaves like a tap on the row. A tap on the row
 * raises an item click and a long press asks for deletion. Each event carries only the position
 * bound in onBindViewHolder, and FarmedListAdapter adds the group position when it forwards the
 * event.
 */
package com.lorvevik.picc.farmed.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

public class FarmedSurveyInfoAdapter extends RecyclerView.Adapter<FarmedSurveyInfoAdapter.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<FarmedSurveyEntity> mFarmedSurveyEntityList;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    private UploadItemImageListener mUploadItemImageListener;
    private ItemDeleteClickListener mItemDeleteClickListener;

    public FarmedSurveyInfoAdapter(Context context, List<FarmedSurveyEntity> farmedSurveyEntityList) {
        mContext = context;
        mFarmedSurveyEntityList = farmedSurveyEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_farmed_survey_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // position is final so the click closures below can capture it; each one reports the index
        // the row had when it was bound.
        FarmedSurveyEntity farmedSurveyEntity = mFarmedSurveyEntityList.get(position);
        viewHolder.mTvPeople.setText(farmedSurveyEntity.getCustomerName());
        // Only a positive timestamp is formatted, with date plus hours and minutes; for zero or a
        // negative value mTvTime is left as it already is.
        int createdAt = farmedSurveyEntity.getCreatedAt();
        if (createdAt > 0) {
            String timeStamp2Date = TimeUtil.timeStamp2Date(createdAt, "yyyy.MM.dd HH:mm");
            viewHolder.mTvTime.setText(timeStamp2Date);
        }
        // True selects the not-uploaded tag and routes icon taps to the upload listener; false
        // selects the uploaded tag and routes them to the item-click listener.
        if (farmedSurveyEntity.isRemainImage()) {
            viewHolder.mIvState.setBackgroundResource(R.mipmap.tag_no_upload);
            // Both branches install a new listener, replacing whichever one a recycled holder
            // carried from its previous entry.
            viewHolder.mIvState.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mUploadItemImageListener != null) {
                        mUploadItemImageListener.uploadImage(position);
                    }
                }
            });
        } else {
            viewHolder.mIvState.setBackgroundResource(R.mipmap.tag_already_upload);
            viewHolder.mIvState.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemClick(position);
                    }
                }
            });
        }
        // A tap anywhere on the info block raises the same item click that the uploaded icon does.
        viewHolder.mLlFarmedInfo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(position);
                }
            }
        });
        // Returning true consumes the long press, so no item click follows the delete request.
        viewHolder.mLlFarmedInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.deleteItem(position);
                }
                return true;
            }
        });
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void flushAdapter(List<FarmedSurveyEntity> farmedSurveyEntityList) {
        mFarmedSurveyEntityList = farmedSurveyEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFarmedSurveyEntityList == null ? 0 : mFarmedSurveyEntityList.size();
    }

    /**
     * Each position in these callbacks is an index into this adapter's survey list.
     */
    public interface ItemClickListener {
        void itemClick(int position);
    }

    public interface UploadItemImageListener {
        void uploadImage(int position);
    }

    public interface ItemDeleteClickListener {
        void deleteItem(int position);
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
     * Caches the four views of a row so that they are looked up only once per inflated layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlFarmedInfo;
        TextView mTvPeople;
        TextView mTvTime;
        ImageView mIvState;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLlFarmedInfo = itemView.findViewById(R.id.ll_farmed_info);
            mTvPeople = itemView.findViewById(R.id.tv_people);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mIvState = itemView.findViewById(R.id.iv_state);
        }
    }
}
