/*
 * Renders sample points as rows of read-only fields and reports taps by sample id. It reads the
 * list it was given on every call, so the owner refills that same list and calls
 * notifyDataSetChanged to update the rows; a listener set through setOnItemClickListener receives
 * each tap.
 */
package com.lorvevik.picc.checkbid.taskinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.util.List;

public class CheckBidTaskInfoAdapter extends RecyclerView.Adapter<CheckBidTaskInfoAdapter.CheckBidSampleInfoHolder> {
    private Context mContext;
    /**
     * Not copied: the caller's list is kept, and getItemCount and onBindViewHolder read it live.
     */
    private List<CheckBidTaskInfoEntity.StandardSamplePointsBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public CheckBidTaskInfoAdapter(Context context, List<CheckBidTaskInfoEntity.StandardSamplePointsBean> datas) {
        this.mContext = context;
        this.mList = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public CheckBidSampleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckBidSampleInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_bid_sample_info, parent, false));
    }

    @Override
    public void onBindViewHolder(CheckBidSampleInfoHolder holder, int position) {
        // Each field is set non-editable on every bind as well as filled, so a recycled holder
        // shows the same state whatever row it held before.
        final CheckBidTaskInfoEntity.StandardSamplePointsBean bean = mList.get(position);
        holder.mCustomEditTextViewPeopleName.setEditEditable(false);
        holder.mCustomEditTextViewPeopleName.setEditText(bean.getCustomerName(), false);
        holder.mCustomEditTextViewSamplingMeasureArea.setEditEditable(false);
        holder.mCustomEditTextViewSamplingMeasureArea.setEditText(bean.getMeasuringArea(), false);
        holder.mCustomEditTextViewPlantingArea.setEditEditable(false);
        holder.mCustomEditTextViewPlantingArea.setEditText(bean.getPlantArea(), false);
        holder.mCustomEditTextViewCheckBidStatus.setEditEditable(false);
        // The numeric status is turned into display text by CheckDidStateEnum.getState.
        holder.mCustomEditTextViewCheckBidStatus.setEditText(CheckDidStateEnum.getState(bean.getStatus()), false);

        // A new listener is attached per bind and captures this row's bean, so a tap reports the
        // id of the row now shown; taps before a listener is set are ignored.
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(String.valueOf(bean.getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's five views once when created, so binding only fills them.
     */
    class CheckBidSampleInfoHolder extends RecyclerView.ViewHolder{
        LinearLayout mLlContent;
        CustomEditTextView mCustomEditTextViewPeopleName;
        CustomEditTextView mCustomEditTextViewSamplingMeasureArea;
        CustomEditTextView mCustomEditTextViewPlantingArea;
        CustomEditTextView mCustomEditTextViewCheckBidStatus;

        CheckBidSampleInfoHolder(View itemView) {
            super(itemView);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mCustomEditTextViewPeopleName = (CustomEditTextView) itemView.findViewById(R.id.cet_people_name);
            mCustomEditTextViewSamplingMeasureArea = (CustomEditTextView) itemView.findViewById(R.id.cet_sampling_measure_area);
            mCustomEditTextViewPlantingArea = (CustomEditTextView) itemView.findViewById(R.id.cet_planting_area);
            mCustomEditTextViewCheckBidStatus = (CustomEditTextView) itemView.findViewById(R.id.cet_check_bid_status);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped sample point's id already converted to a string.
         */
        void onItemClick(String id);
    }
}
