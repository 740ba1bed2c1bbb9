/*
 * Displays house survey tasks as RecyclerView rows, each showing the customer, loss count, loss
 * type, creation time, surveyor, village, address and a status label. Rows come from one list,
 * which is set by the constructor and swapped by flushAdapter; getItemCount and onBindViewHolder
 * both read that list. Clicks and long clicks on a row are passed to the listeners given to the
 * two setters, along with the row's position. Either listener may be left unset, in which case its
 * events are ignored.
 */
package com.lorvevik.picc.house.entry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

public class HouseListAdapter extends BaseAdapter<CheckTaskListEntity, HouseListAdapter.ViewHolder>{

    private Context mContext;
    /**
     * The list is held, not copied, and may be null. Changes the caller later makes to it show
     * only after a notify.
     */
    private List<HouseTaskEntity> mData;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemClickListener mOnItemClickListener;


    public HouseListAdapter(Context context, List<HouseTaskEntity> data){
        mContext=context;
        mData=data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        return new HouseListAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_house_list,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HouseTaskEntity entity=mData.get(position);
        holder.mTvInsuredPeople.setText(entity.getCustomerName());
        // The count gets the 间 suffix, so 3 is shown as "3间".
        holder.mTvLossNumber.setText(entity.getLossCount()+"间");
        holder.mTvLossType.setText(entity.getLossType());
        int time=entity.getCreatedAt();
        // Only positive values are formatted. For zero or less, the time view keeps whatever text
        // it already had.
        if (time>0){
            holder.mTvSurveyTime.setText(TimeUtil.timeStamp2Date(time,"yyyy-MM-dd HH:mm:ss"));
        }
        holder.mTvSurveyHousePeople.setText(entity.getSurveyor());
        holder.mTvVillageName.setText(entity.getVillageName());
        holder.mTvAddress.setText(entity.getAddress());
        int state=entity.getStatus();
        // Status 0 shows 查勘中 with the action 继续查勘, and status 1 shows 已查勘 with 查勘详情. Any other
        // value leaves both views unchanged.
        if (state==0){
            holder.mTvStatus.setText("查勘中");
            holder.mItemStateTextView.setText("继续查勘");
        }else if (state==1){
            holder.mTvStatus.setText("已查勘");
            holder.mItemStateTextView.setText("查勘详情");
        }
        // Both listeners are recreated on every bind and capture this bind's position, which is
        // the value the callbacks receive.
        holder.itemView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no long-click listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so flushAdapter(null) empties the view.
        return mData==null?0:mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTvInsuredPeople;
        TextView mTvLossNumber;
        TextView mTvLossType;
        TextView mTvSurveyTime;
        TextView mTvSurveyHousePeople;
        TextView mTvVillageName;
        TextView mTvAddress;
        TextView mTvStatus;
        TextView mItemStateTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mTvInsuredPeople=(TextView)itemView.findViewById(R.id.tv_insured_people);
            mTvLossNumber=(TextView) itemView.findViewById(R.id.tv_loss_number);
            mTvLossType=(TextView) itemView.findViewById(R.id.tv_loss_type);
            mTvSurveyTime=(TextView) itemView.findViewById(R.id.tv_survey_time);
            mTvSurveyHousePeople=(TextView) itemView.findViewById(R.id.tv_survey_house_people);
            mTvVillageName=(TextView) itemView.findViewById(R.id.tv_village_name);
            mTvAddress=(TextView) itemView.findViewById(R.id.tv_address);
            mTvStatus=(TextView) itemView.findViewById(R.id.tv_status);
            mItemStateTextView=(TextView) itemView.findViewById(R.id.itemStateTextView);
        }
    }

    /** 刷新adapter*/
    public void flushAdapter(List<HouseTaskEntity> entityList){
        mData=entityList;
        // Every visible row is rebound, since the whole list may have been replaced.
        notifyDataSetChanged();
    }




    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
