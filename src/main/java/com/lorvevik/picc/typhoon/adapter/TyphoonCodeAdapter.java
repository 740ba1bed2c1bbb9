/*
 * Shows typhoon entries as single text rows of code, Chinese name and English name, and colours
 * the row whose entity reports itself selected. While rows are bound, the adapter stores the
 * position of the selected row in mClickIndex. Each row's click handler then passes the listener
 * that stored position together with the tapped row's own position, so the caller can compare the
 * old and new selection. Selection itself lives only in the entities' isSelect flags: the caller
 * changes those flags and calls flushAdapter, which redraws every row.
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
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeEntity;

import java.util.List;

public class TyphoonCodeAdapter extends RecyclerView.Adapter<TyphoonCodeAdapter.ViewHolder> {
    /**
     * Position of the last bound row whose entity was selected. It stays -1 until such a row is
     * bound, and flushAdapter does not reset it.
     */
    private int mClickIndex = -1;
    private Context mContext;
    private List<TyphoonCodeEntity> mTyphoonCodeEntityList;
    private ItemClickListener mItemClickListener;

    public TyphoonCodeAdapter(Context context, List<TyphoonCodeEntity> typhoonCodeEntityList) {
        this.mContext = context;
        this.mTyphoonCodeEntityList = typhoonCodeEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_typhoon_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Position indexes straight into the current list, so it must be below the count reported
        // by getItemCount.
        TyphoonCodeEntity typhoonCodeEntity = mTyphoonCodeEntityList.get(position);

        viewHolder.mTvTyphoonInfo.setText(typhoonCodeEntity.getCode() + " " + typhoonCodeEntity.getChineseName() + " " + typhoonCodeEntity.getEnglishName());

        if(typhoonCodeEntity.isSelect()) {
            viewHolder.mTvTyphoonInfo.setTextColor(Color.parseColor("#db3c27"));
            // Binding is the only place this index changes, so its value depends on which rows
            // have been bound so far.
            mClickIndex = position;
        } else {
            // The eight-digit colour form carries an alpha byte, so unselected text is drawn
            // partly transparent.
            viewHolder.mTvTyphoonInfo.setTextColor(Color.parseColor("#a6212121"));
        }

        viewHolder.mTvTyphoonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Position is the value captured when this row was bound. With row 0 bound as
                    // selected and row 2 tapped, the listener receives (0, 2).
                    mItemClickListener.itemClick(mClickIndex, position);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void flushAdapter(List<TyphoonCodeEntity> typhoonCodeEntityList) {
        this.mTyphoonCodeEntityList = typhoonCodeEntityList;
        // Redraws every row instead of computing a difference, so each row is bound again and
        // mClickIndex can move.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Treats a null list like an empty one, so the adapter can be created before any data
        // arrives.
        return mTyphoonCodeEntityList == null || mTyphoonCodeEntityList.isEmpty() ? 0 : mTyphoonCodeEntityList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTyphoonInfo;

        public ViewHolder(@NonNull View view) {
            super(view);
            mTvTyphoonInfo = view.findViewById(R.id.tv_typhoon_info);
        }
    }

    public interface ItemClickListener {
        void itemClick(int clickIndex, int position);
    }
}
