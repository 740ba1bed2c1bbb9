/*
 * Lists typhoon years, one text row each, and draws the row whose entity is flagged selected in a
 * highlight colour. During binding, the position of that selected row is stored in mClickIndex. A
 * tap sends the listener the stored position and the tapped row's own position. The caller changes
 * the selection by updating the entities' isSelect flags and passing the list back through
 * flushAdapter, which rebinds every row.
 */
package com.lorvevik.picc.typhoon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearEntity;

import java.util.List;

public class TyphoonYearAdapter extends RecyclerView.Adapter<TyphoonYearAdapter.ViewHolder> {
    /**
     * Holds -1 until a selected year has been bound; after that it keeps the latest such position,
     * including across flushAdapter calls.
     */
    private int mClickIndex = -1;
    private Context mContext;
    private List<TyphoonHistoryYearEntity> mTyphoonHistoryYearEntityList;
    private ItemClickListener mItemClickListener;

    public TyphoonYearAdapter(Context context, List<TyphoonHistoryYearEntity> typhoonHistoryYearEntityList) {
        this.mContext = context;
        this.mTyphoonHistoryYearEntityList = typhoonHistoryYearEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_typhoon_year, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The year is an int and is turned into its decimal text for display.
        viewHolder.mTvTyphoonYear.setText(String.valueOf(mTyphoonHistoryYearEntityList.get(position).getYear()));

        if (mTyphoonHistoryYearEntityList.get(position).isSelect()) {
            viewHolder.mTvTyphoonYear.setTextColor(Color.parseColor("#db3c27"));
            // Only binding updates this value, so rows not yet bound cannot change it.
            mClickIndex = position;
        } else {
            viewHolder.mTvTyphoonYear.setTextColor(Color.parseColor("#a6212121"));
        }

        viewHolder.mTvTyphoonYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Example: with the second year bound as selected and the fifth tapped, the
                    // listener receives (1, 4). If no selected row has been bound yet, the first
                    // argument is -1.
                    mItemClickListener.itemClick(mClickIndex, position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void flushAdapter(List<TyphoonHistoryYearEntity> typhoonHistoryYearEntityList) {
        this.mTyphoonHistoryYearEntityList = typhoonHistoryYearEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads the size with no null check, so a list must be supplied before the RecyclerView
        // asks for a count.
        return mTyphoonHistoryYearEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTyphoonYear;

        public ViewHolder(@NonNull View view) {
            super(view);
            mTvTyphoonYear = view.findViewById(R.id.tv_typhoon_year);
        }
    }

    public interface ItemClickListener {
        void itemClick(int clickIndex, int position);
    }
}
