/*
 * Fills a fixed five-row list, one row per loss level, from a single LossDegreeEntity. The
 * constructor loads row labels and colors from the lossDegree and lossDegree_color array
 * resources, which must each hold at least five entries. Each bind sets the label and color for
 * its position, then derives the row's share of totalArea and its area text. A null entity or a
 * zero total shows 0% and 0亩 on every row.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.tool.NumberFormatUtil;

public class ColumnChartAdapter extends RecyclerView.Adapter<ColumnChartAdapter.Holder> {
    private Context mContext;
    /**
     * May be null; onBindViewHolder then treats the total area as 0.
     */
    private LossDegreeEntity mLossDegreeEntity;
    private String[] mLossDegree;
    private int[] mLossDegreeColor;

    ColumnChartAdapter(Context context, LossDegreeEntity lossDegreeEntity) {
        mContext = context;
        mLossDegreeEntity = lossDegreeEntity;
        mLossDegree = context.getResources().getStringArray(R.array.lossDegree);
        mLossDegreeColor = context.getResources().getIntArray(R.array.lossDegree_color);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_column_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Read once per bind; a null entity counts as a total of 0, so the branch that
        // dereferences it is never reached.
        double totalArea;
        if (mLossDegreeEntity == null)
            totalArea = 0;
        else
            totalArea = mLossDegreeEntity.getTotalArea();

        // Position picks the label and color by the same index in the two resource arrays;
        // positions beyond 4 never occur because getItemCount returns 5.
        switch (position) {
            case 0:
                holder.mTvStatus.setText(mLossDegree[0]);
                holder.mPointView.setBackground(mLossDegreeColor[0]);
                break;
            case 1:
                holder.mTvStatus.setText(mLossDegree[1]);
                holder.mPointView.setBackground(mLossDegreeColor[1]);
                break;
            case 2:
                holder.mTvStatus.setText(mLossDegree[2]);
                holder.mPointView.setBackground(mLossDegreeColor[2]);
                break;
            case 3:
                holder.mTvStatus.setText(mLossDegree[3]);
                holder.mPointView.setBackground(mLossDegreeColor[3]);
                break;
            case 4:
                holder.mTvStatus.setText(mLossDegree[4]);
                holder.mPointView.setBackground(mLossDegreeColor[4]);
                break;
        }

        // The zero check keeps area / totalArea from dividing by zero and keeps a null entity from
        // being dereferenced below.
        if (totalArea == 0) {
            holder.mTvProportion.setText("0%");
            holder.mTvArea.setText("0亩");
        } else {
            double area;
            // Position 0 maps to normal and positions 1 to 4 map to lossDegree0 to lossDegree3, so
            // each loss field sits one row after its index.
            switch (position) {
                case 0:
                    area = mLossDegreeEntity.getNormal();
                    // The share is area / totalArea * 100, passed through pointTwo and
                    // doubleRemoveEndZero before the percent sign; for example 12345 of 50000
                    // gives a raw share of 24.69.
                    holder.mTvProportion.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / totalArea * 100)) + "%");
                    // At 10000 and above the area is divided by 10000 and shown with 万亩, so 12345
                    // is formatted from 1.2345. Below that the raw double is concatenated with 亩,
                    // so 1234 prints as 1234.0亩.
                    if (area >= 10000) {
                        holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / 10000)) + "万亩");
                    } else {
                        holder.mTvArea.setText(area + "亩");
                    }
                    break;
                case 1:
                    area = mLossDegreeEntity.getLossDegree0();
                    holder.mTvProportion.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / totalArea * 100)) + "%");
                    if (area >= 10000) {
                        holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / 10000)) + "万亩");
                    } else {
                        holder.mTvArea.setText(area + "亩");
                    }
                    break;
                case 2:
                    area = mLossDegreeEntity.getLossDegree1();
                    holder.mTvProportion.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / totalArea * 100)) + "%");
                    if (area >= 10000) {
                        holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / 10000)) + "万亩");
                    } else {
                        holder.mTvArea.setText(area + "亩");
                    }
                    break;
                case 3:
                    area = mLossDegreeEntity.getLossDegree2();
                    holder.mTvProportion.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / totalArea * 100)) + "%");
                    if (area >= 10000) {
                        holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / 10000)) + "万亩");
                    } else {
                        holder.mTvArea.setText(area + "亩");
                    }
                    break;
                case 4:
                    area = mLossDegreeEntity.getLossDegree3();
                    holder.mTvProportion.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / totalArea * 100)) + "%");
                    if (area >= 10000) {
                        holder.mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(area / 10000)) + "万亩");
                    } else {
                        holder.mTvArea.setText(area + "亩");
                    }
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Always five rows, matching the five cases in onBindViewHolder whether or not an entity
        // is set.
        return 5;
    }

    /**
     * Caches the four views looked up by id in item_column_chart, so binds avoid repeated
     * findViewById calls.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView mTvStatus;
        private PointView mPointView;
        private TextView mTvProportion;
        private TextView mTvArea;

        Holder(@NonNull View itemView) {
            super(itemView);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            mPointView = itemView.findViewById(R.id.pointView);
            mTvProportion = itemView.findViewById(R.id.tv_proportion);
            mTvArea = itemView.findViewById(R.id.tv_area);
        }
    }
}
