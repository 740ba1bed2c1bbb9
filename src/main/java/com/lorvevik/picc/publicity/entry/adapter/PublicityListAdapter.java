/*
 * A RecyclerView adapter that lists publicity entries in two layouts. getItemViewType returns the
 * entity's type, onCreateViewHolder maps 0 to the insurance holder and every other value to the
 * claim holder, and onBindViewHolder fills fields according to the holder's class. The insurance
 * row shows the policy number, and the claim row shows the register number. Taps and long presses
 * are forwarded with the row position to listeners, which may be left unset. flushAdapter swaps in
 * a new list and redraws every row.
 */
package com.lorvevik.picc.publicity.entry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

/**
 * 承保/理赔公示任务列表
 */
public class PublicityListAdapter extends BaseAdapter<CheckTaskListEntity, PublicityListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 rows and no other method reads it.
     */
    private List<PublicityEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public PublicityListAdapter(Context mContext, List<PublicityEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any non-zero type, not just 1, gets the claim layout; the else branch in
        // onBindViewHolder relies on this.
        if (viewType == 0) {
            return new InsurancePublicityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_insurance_publicity_list, parent, false));
        } else {
            return new ClaimPublicityViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_claim_publicity_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PublicityEntity entity = mData.get(position);
        if (holder instanceof InsurancePublicityViewHolder) {
            InsurancePublicityViewHolder viewHolder = (InsurancePublicityViewHolder) holder;
            viewHolder.mTvAddress.setText(entity.getTownAddress());
            viewHolder.mTvVillageName.setText(entity.getVillageName());
            viewHolder.mTvInsuranceNumber.setText(entity.getPolicyNumber());
            viewHolder.mTvInsuranceType.setText(entity.getInsuranceType());
            // The creation timestamp is shown as a date only, in yyyy-MM-dd form.
            viewHolder.mTvCollectionTime.setText(TimeUtil.timeStamp2Date(entity.getCreatedAt(), "yyyy-MM-dd"));
            viewHolder.mTvSurveyPeople.setText(entity.getUser());
        } else {
            ClaimPublicityViewHolder viewHolder = (ClaimPublicityViewHolder) holder;
            viewHolder.mTvAddress.setText(entity.getTownAddress());
            viewHolder.mTvVillageName.setText(entity.getVillageName());
            viewHolder.mTvFilingNumber.setText(entity.getRegisterNumber());
            viewHolder.mTvInsuranceType.setText(entity.getInsuranceType());
            viewHolder.mTvCollectionTime.setText(TimeUtil.timeStamp2Date(entity.getCreatedAt(), "yyyy-MM-dd"));
            viewHolder.mTvSurveyPeople.setText(entity.getUser());
        }


        // Each bind replaces the previous listener, so the position passed on is the one from this
        // row's most recent bind.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * The given list is stored as it is, not copied, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void flushAdapter(List<PublicityEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // The entity's type is the view type, which decides both the layout and the holder class.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    /**
     * A shared base type lets onCreateViewHolder return either holder and lets onBindViewHolder
     * tell them apart with instanceof.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class InsurancePublicityViewHolder extends ViewHolder {
        /**
         * Both holders look up the same ids for the shared fields, so both item layouts must
         * contain tv_address, tv_insurance_type, tv_collection_time, tv_survey_people and
         * tv_village_name.
         */
        TextView mTvAddress, mTvInsuranceNumber, mTvInsuranceType, mTvCollectionTime, mTvSurveyPeople,mTvVillageName;

        InsurancePublicityViewHolder(View itemView) {
            super(itemView);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            mTvInsuranceNumber = itemView.findViewById(R.id.tv_insurance_number);
            mTvInsuranceType = itemView.findViewById(R.id.tv_insurance_type);
            mTvCollectionTime = itemView.findViewById(R.id.tv_collection_time);
            mTvSurveyPeople = itemView.findViewById(R.id.tv_survey_people);
            mTvVillageName = itemView.findViewById(R.id.tv_village_name);
        }
    }

    static class ClaimPublicityViewHolder extends ViewHolder {
        /**
         * The filing number field replaces the insurance number field; otherwise this holder is
         * identical to the insurance holder.
         */
        TextView mTvAddress, mTvFilingNumber, mTvInsuranceType, mTvCollectionTime, mTvSurveyPeople,mTvVillageName;

        ClaimPublicityViewHolder(View itemView) {
            super(itemView);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            mTvFilingNumber = itemView.findViewById(R.id.tv_filing_number);
            mTvInsuranceType = itemView.findViewById(R.id.tv_insurance_type);
            mTvCollectionTime = itemView.findViewById(R.id.tv_collection_time);
            mTvSurveyPeople = itemView.findViewById(R.id.tv_survey_people);
            mTvVillageName = itemView.findViewById(R.id.tv_village_name);
        }
    }

    /**
     * 自定义item短点击监听器
     */
    public interface OnItemClickListener {
        /**
         * position is the row index in the adapter's current list, as captured when the row was
         * bound.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 自定义item长点击监听器
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
