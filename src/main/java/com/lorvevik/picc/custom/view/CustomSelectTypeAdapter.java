/*
 * Binds a list of CustomSelectTypeEntity to rows inflated from item_custom_select_type and shows
 * each name in tv_name. Every bind attaches a click handler that passes that row's entity to the
 * listener given to setOnItemClickListener. If no listener is set, taps do nothing. The adapter
 * keeps the list reference it was given.
 */
package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.util.List;

/**
 * Rows of CustomSelectTypeDialog: each entity's name; a tap reports the entity.
 */
public class CustomSelectTypeAdapter extends RecyclerView.Adapter<CustomSelectTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<CustomSelectTypeEntity> mDatas;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void onItemClick(CustomSelectTypeEntity bean);
    }

    public CustomSelectTypeAdapter(Context context, List<CustomSelectTypeEntity> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching it here
        // would add it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custom_select_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entity is final so the anonymous handler captures this row's entity. Rebinding a
        // recycled row replaces the handler, so the row reports its new entity.
        final CustomSelectTypeEntity entity = mDatas.get(position);
        holder.mTvName.setText(entity.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives taps.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
