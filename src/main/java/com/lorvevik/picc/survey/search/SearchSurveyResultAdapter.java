/*
 * Binds survey task entities into rows of the search result list: location, insurance type,
 * formatted case time, danger cause, case number, and the status shown as action text, a
 * description and a colored dot. Rows are read from mData, the list the activity passes in. Each
 * click is forwarded with the row's position to the listener set through setOnItemClickListener.
 * That listener must be set before rows are bound, because binding attaches click handlers only
 * when one exists.
 */
package com.lorvevik.picc.survey.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.entry.SurveyListAdapter;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.tool.DateUtil;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

public class SearchSurveyResultAdapter extends
        BaseAdapter<String, SearchSurveyResultAdapter.SearchSurveyResultHolder> {

    private Context mContext;
    /**
     * Holds the caller's list reference, so getItemCount and each bind reflect changes the caller
     * makes before it notifies the adapter.
     */
    private List<SurveyTaskListEntity> mData;
    private SurveyListAdapter.OnItemClickListener mOnItemClickListener;

    SearchSurveyResultAdapter(Context context, List<SurveyTaskListEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public SearchSurveyResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchSurveyResultHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_search_survey_result, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchSurveyResultHolder holder, @SuppressLint("RecyclerView") final int position) {
        // position indexes mData directly and must be below getItemCount.
        SurveyTaskListEntity bean = mData.get(position);

        holder.mSurveyItemAddress.setText(bean.getLocation());

        holder.mSurveyItemTypeInsurance.setText(bean.getInsuranceType());

        holder.mSurveyItemReportTime.setText(DateUtil.dateLong2yyyyMMdd(bean.getCaseTime()));

        holder.mSurveyItemReasonsRisk.setText(bean.getDangerCause());

        holder.mSurveyItemReportNumber.setText(bean.getCaseNumber());

        // Statuses above 1 hide the action text but keep its space (INVISIBLE, not GONE); lower
        // statuses show the action from SurveyStateEnum.getAction.
        if (bean.getStatus() > 1) {
            holder.mItemStateTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.mItemStateTextView.setVisibility(View.VISIBLE);
            holder.mItemStateTextView.setText(SurveyStateEnum.getAction(bean.getStatus()));
        }

        holder.mItemStateDesTextView.setText(SurveyStateEnum.getState(bean.getStatus()));
        //修改Drawable中的颜色值
        GradientDrawable myGrad = (GradientDrawable) holder.mItemStateDesImageView.getBackground();
        // The background fetched above must be a GradientDrawable, or the cast throws
        // ClassCastException; the fill color comes from the resource id returned by
        // SurveyStateEnum.getCircleColor.
        myGrad.setColor(mContext.getResources().getColor(SurveyStateEnum.getCircleColor(bean.getStatus())));

        // If no listener exists at bind time, the row gets no click handler, and a listener set
        // later reaches only rows bound after that.
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the position captured when this row was bound.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    /**
     * Replaces the list reference and redraws every row; the activity passes the same list it
     * already shares with this adapter.
     */
    public void flushAdapter(List<SurveyTaskListEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SurveyListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so later binds reuse them.
     */
    static class SearchSurveyResultHolder extends RecyclerView.ViewHolder {

        TextView mSurveyItemAddress, mSurveyItemTypeInsurance, mSurveyItemReportNumber,
                mSurveyItemReasonsRisk, mSurveyItemReportTime, mItemStateTextView,
                mItemStateDesTextView;

        ImageView mItemStateDesImageView;

        SearchSurveyResultHolder(View itemView) {
            super(itemView);
            mSurveyItemAddress = itemView.findViewById(R.id.surveyItemAddress);
            mSurveyItemTypeInsurance = itemView.findViewById(R.id.surveyItemTypeInsurance);
            mSurveyItemReportNumber = itemView.findViewById(R.id.surveyItemReportNumber);
            mSurveyItemReasonsRisk = itemView.findViewById(R.id.surveyItemReasonsRisk);
            mSurveyItemReportTime = itemView.findViewById(R.id.surveyItemReportTime);
            mItemStateTextView = itemView.findViewById(R.id.itemStateTextView);
            mItemStateDesTextView = itemView.findViewById(R.id.itemStateDesTextView);
            mItemStateDesImageView = itemView.findViewById(R.id.itemStateDesImageView);
        }
    }

    public interface OnItemClickListener {

        /**
         * 当RecyclerView某个Item被点击的时候回调
         *
         * @param view     点击的Item对象
         * @param position 点击的Item的对应位置
         */
        void onItemClick(View view, int position);
    }
}
