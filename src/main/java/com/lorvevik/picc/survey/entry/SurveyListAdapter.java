/*
 * Binds survey task entities to the rows of a RecyclerView list. Each row shows address, village,
 * insurance type, case number, danger cause, dates and worker, plus a status label and colored
 * dot, and an action button unless the task has status 2. Status text, action label and dot color
 * all come from SurveyStateEnum, keyed by the task status. Clicks on the row or the action button,
 * and long clicks on the row, are reported by adapter position to listeners registered through the
 * setters.
 */
package com.lorvevik.picc.survey.entry;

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
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.tool.DateUtil;

import java.util.List;

/**
 * 定损列表适配器
 */

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyListAdapter.SurveyListHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so getItemCount and binding read it directly.
     * RecyclerView must be notified after the list changes.
     */
    private List<SurveyTaskListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    SurveyListAdapter(Context context, List<SurveyTaskListEntity> data) {
        mContext = context;
        mData = data;
    }

    public static class SurveyListHolder extends RecyclerView.ViewHolder {
        //顶部的地址
        TextView mSurveyItemAddress;
        //顶部的村名
        TextView mSurveyItemVillage;
        //保险类型
        TextView mSurveyItemTypeInsurance;
        //报案号
        TextView mSurveyItemReportNumber;
        //其他属性（风险原因）
        TextView mSurveyItemReasonsRisk;
        //报案时间
        TextView mSurveyItemReportTime;
        // 状态操作按钮
        TextView mItemStateTextView;
        // 状态
        TextView mItemStateDesTextView;
        // 状态圆点
        ImageView mItemStateDesImageView;
        // 创建时间
        TextView mItemCreateTime;
        // 完成时间
        TextView mItemCompleteTime;
        // 作业人员
        TextView mItemMan;

        /**
         * Looks up each child view once, when the holder is created, so binding only sets values.
         */
        public SurveyListHolder(View itemView) {
            super(itemView);
            mSurveyItemAddress = itemView.findViewById(R.id.surveyItemAddress);
            mSurveyItemVillage = itemView.findViewById(R.id.surveyItemVillage);
            mSurveyItemTypeInsurance = itemView.findViewById(R.id.surveyItemTypeInsurance);
            mSurveyItemReportNumber = itemView.findViewById(R.id.surveyItemReportNumber);
            mSurveyItemReasonsRisk = itemView.findViewById(R.id.surveyItemReasonsRisk);
            mSurveyItemReportTime = itemView.findViewById(R.id.surveyItemReportTime);
            mItemStateTextView = itemView.findViewById(R.id.itemStateTextView);
            mItemStateDesTextView = itemView.findViewById(R.id.itemStateDesTextView);
            mItemStateDesImageView = itemView.findViewById(R.id.itemStateDesImageView);
            mItemCreateTime = itemView.findViewById(R.id.surveyItemCreateTime);
            mItemCompleteTime = itemView.findViewById(R.id.surveyItemCompleteTime);
            mItemMan = itemView.findViewById(R.id.surveyItemMan);
        }
    }

    @Override
    public SurveyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's root parameters apply.
        return new SurveyListHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_survey_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SurveyListHolder holder, final int position) {
        final SurveyTaskListEntity bean = mData.get(position);
        holder.mSurveyItemVillage.setText(bean.getVillageName());
        holder.mSurveyItemAddress.setText(bean.getAddress());
        holder.mSurveyItemTypeInsurance.setText(bean.getInsuranceType());
        //将时间毫秒值转换为日期
        if (bean.getCaseTime() != 0) {
            holder.mSurveyItemReportTime.setText(DateUtil.dateLong2yyyyMMdd(bean.getCaseTime()));
        } else {
            holder.mSurveyItemReportTime.setText("");
        }
        holder.mSurveyItemReasonsRisk.setText(bean.getDangerCause());
        holder.mSurveyItemReportNumber.setText(bean.getCaseNumber());
        // 创建时间
        if ((bean.getCreateTime() != null) && (Long.parseLong(bean.getCreateTime()) != 0)) {
            holder.mItemCreateTime.setText(DateUtil.dateLong2yyyyMMdd(Long.parseLong(bean.getCreateTime())));
        } else {
            holder.mItemCreateTime.setText("");
        }
        // 完成时间
        if ((bean.getCompleteTime() != null) && (Long.parseLong(bean.getCompleteTime()) != 0)) {
            holder.mItemCompleteTime.setText(DateUtil.dateLong2yyyyMMdd(Long.parseLong(bean.getCompleteTime())));
        } else {
            holder.mItemCompleteTime.setText("");
        }
        // 作业人员
        holder.mItemMan.setText(bean.getMan());
        // INVISIBLE rather than GONE keeps the button's space, so rows line up whatever the
        // status.
        if (bean.getStatus() == 2) {
            // 隐藏按钮
            holder.mItemStateTextView.setVisibility(View.INVISIBLE);
        } else {
            // VISIBLE has to be restored here, or a holder reused from a status-2 row would keep
            // the button hidden.
            holder.mItemStateTextView.setVisibility(View.VISIBLE);
            holder.mItemStateTextView.setText(SurveyStateEnum.getAction(bean.getStatus()));
            holder.mItemStateTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button and the whole row report to the same listener with the same
                    // position; only the view argument tells them apart.
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }
        holder.mItemStateDesTextView.setText(SurveyStateEnum.getState(bean.getStatus()));

        // The dot's background must be a GradientDrawable, or this cast throws ClassCastException.
        // Its fill is then recolored for each status.
        GradientDrawable myGrad = (GradientDrawable) holder.mItemStateDesImageView.getBackground();
        myGrad.setColor(mContext.getResources().getColor(SurveyStateEnum.getCircleColor(bean.getStatus())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        //设置长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(view, position);
                }
                // Returning true consumes the long press even with no listener set, so no click is
                // delivered after it.
                return true;
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
