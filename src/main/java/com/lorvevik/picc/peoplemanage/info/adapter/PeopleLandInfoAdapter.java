/*
 * Shows each plot in a row of three read-only fields: land area, measured area and creation time,
 * formatted with the "yyyy-MM-dd HH:mm:ss" pattern. The constructor stores the given list
 * reference and reads it on every bind, so it needs a non-null list. The remote source always
 * supplies one, empty when there are no plots.
 */
package com.lorvevik.picc.peoplemanage.info.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.util.List;

public class PeopleLandInfoAdapter extends RecyclerView.Adapter<PeopleLandInfoAdapter.ViewHolder> {

    private List<PeopleLandInfoEntity.CustomerPlotsBean> mPlotsBeanList;

    public PeopleLandInfoAdapter(List<PeopleLandInfoEntity.CustomerPlotsBean> plotsBeanList) {
        mPlotsBeanList = plotsBeanList;
    }

    @NonNull
    @Override
    public PeopleLandInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_people_land_list_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Editability is set on every bind, not once, so every row, recycled or new, stays
        // read-only.
        viewHolder.mCetLandArea.setEditEditable(false);
        viewHolder.mCetMeasureArea.setEditEditable(false);
        viewHolder.mCetCreateTime.setEditEditable(false);

        // Position i indexes straight into the stored list, whose size getItemCount reports.
        PeopleLandInfoEntity.CustomerPlotsBean plotsBean = mPlotsBeanList.get(i);

        viewHolder.mCetLandArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(plotsBean.getLandArea()), false);
        viewHolder.mCetMeasureArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(plotsBean.getMeasuringArea()), false);
        // createdAt goes through TimeUtil with a fixed pattern, so every row shows the time the
        // same way.
        viewHolder.mCetCreateTime.setEditText(TimeUtil.timeStamp2Date(plotsBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), false);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and onBindViewHolder is never called.
        return mPlotsBeanList.size();
    }

    /**
     * Looks up the three fields once per inflated row, so binding a recycled row needs no new
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CustomEditTextView mCetLandArea;
        CustomEditTextView mCetMeasureArea;
        CustomEditTextView mCetCreateTime;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCetLandArea = itemView.findViewById(R.id.cet_land_area);
            mCetMeasureArea = itemView.findViewById(R.id.cet_measure_area);
            mCetCreateTime = itemView.findViewById(R.id.cet_create_time);
        }
    }
}
