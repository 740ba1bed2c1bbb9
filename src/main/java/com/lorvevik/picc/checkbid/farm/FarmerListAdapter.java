/*
 * Shows farmers in a RecyclerView, one row per FarmerEntity with name, ID number and telephone.
 * The adapter keeps the list reference it was given rather than a copy, so binding and
 * getItemCount read that list live, and callers must notify the adapter after changing it. A row
 * click goes to the listener set through setOnItemClickListener, with the holder's current adapter
 * position; with no listener set, a click does nothing.
 */
package com.lorvevik.picc.checkbid.farm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerEntity;

import java.util.List;

/**
 * 农户列表：姓名、证件号码、联系电话
 */
public class FarmerListAdapter extends RecyclerView.Adapter<FarmerListAdapter.ViewHolder> {

    private Context mContext;
    private List<FarmerEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    FarmerListAdapter(Context context, List<FarmerEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_farmer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FarmerEntity entity = mData.get(position);
        holder.mTvName.setText(entity.getCustomerName());
        holder.mTvIdNumber.setText(entity.getIdentificationNumber());
        holder.mTvTelephone.setText(entity.getTelephone());
        // A new listener is set on each bind. It reads getAdapterPosition at click time rather
        // than the bound position, so it stays correct after items move; while the row is being
        // removed that value can be NO_POSITION (-1), and it is passed on unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvIdNumber;
        TextView mTvTelephone;

        /**
         * Looks up the three text views once per holder, so binding does not search the view tree
         * again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_farmer_name);
            mTvIdNumber = itemView.findViewById(R.id.tv_farmer_id_number);
            mTvTelephone = itemView.findViewById(R.id.tv_farmer_telephone);
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
