/*
 * Binds survey sample records to read-only list rows. Each row turns a numeric loss level into a
 * label from the loss_degree string array and a growth period id into the name of the matching
 * crop growth entity. A click on a row passes its sample id to the listener.
 */
package com.lorvevik.picc.survey.createinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.util.List;

/**
 * 描述：查勘样点信息
 */

public class SurveySampleInfoAdapter extends RecyclerView.Adapter<SurveySampleInfoAdapter.SurveySampleInfoHolder> {
    private List<SurveySampleInfoBean> mDatas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<CropGrowthEntity> mEntityList;

    /**
     * Keeps the lists as passed. A null sample list shows no rows, and a null or empty entity list
     * leaves every growth period blank.
     */
    SurveySampleInfoAdapter(Context context, List<SurveySampleInfoBean> datas, List<CropGrowthEntity> entityList) {
        mContext = context;
        mDatas = datas;
        mEntityList = entityList;
    }

    /**
     * This may be set after binding: each row's click handler reads the field at click time, so a
     * listener set later still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public SurveySampleInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SurveySampleInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_create_info_sample_info,
                parent, false));
    }


    @Override
    public void onBindViewHolder(SurveySampleInfoHolder holder, int position) {
        final SurveySampleInfoBean surveySampleInfoBean = mDatas.get(position);
        // The level string is an index into the loss_degree array. Values outside the array leave
        // the field empty; non-numeric text throws from parseInt.
        String[] array = mContext.getResources().getStringArray(R.array.loss_degree);
        // The text is cleared before filling because holders are reused; otherwise a row with no
        // valid level would show the label of an earlier row.
        holder.mCustomEditTextViewLevel.setEditText("");
        if (!TextUtils.isEmpty(surveySampleInfoBean.getLevel())) {
            int type = Integer.parseInt(surveySampleInfoBean.getLevel());
            // With a three-entry array, level "2" shows the last label, while "3" or "-1" fails
            // this check and the field stays empty.
            if (type < array.length && type > -1) {
                holder.mCustomEditTextViewLevel.setEditText(array[type]);
            }
        }

        // Growth period is matched by comparing the entity id as a string with the sample's growth
        // period. Only the first match is shown, and with no match the field is left empty.
        holder.mCustomGrowthPeriod.setEditText("");
        if (mEntityList != null && mEntityList.size() > 0) {
            int s = mEntityList.size();
            for (int i = 0; i < s; i++) {
                CropGrowthEntity cropGrowthEntity = mEntityList.get(i);
                // An entity whose id is 7 matches the text "7" but not "07" or " 7", and a null
                // growth period never matches.
                if (String.valueOf(cropGrowthEntity.getId()).equals(surveySampleInfoBean.getGrowthPeriod())) {
                    holder.mCustomGrowthPeriod.setEditText(cropGrowthEntity.getName());
                    break;
                }
            }
        }

        holder.mCustomEditTextViewArea.setEditText(surveySampleInfoBean.getArea());
        // All three fields are made read-only on every bind, so rows only display data and respond
        // through the row click.
        holder.mCustomEditTextViewLevel.setEditEditable(false);
        holder.mCustomGrowthPeriod.setEditEditable(false);
        holder.mCustomEditTextViewArea.setEditEditable(false);
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(surveySampleInfoBean.getSampleId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only has to set their
     * text.
     */
    class SurveySampleInfoHolder extends RecyclerView.ViewHolder {
        CustomEditTextView mCustomEditTextViewLevel;
        CustomEditTextView mCustomGrowthPeriod;
        CustomEditTextView mCustomEditTextViewArea;
        LinearLayout mLlContent;

        public SurveySampleInfoHolder(View itemView) {
            super(itemView);
            mLlContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mCustomEditTextViewLevel = (CustomEditTextView) itemView.findViewById(R.id.cet_loss_level);
            mCustomGrowthPeriod = (CustomEditTextView) itemView.findViewById(R.id.cet_growth_period);
            mCustomEditTextViewArea = (CustomEditTextView) itemView.findViewById(R.id.cet_loss_area);
        }
    }

    /**
     * Receives the sample id of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(String sampleId);
    }
}
