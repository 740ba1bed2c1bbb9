/*
 * Binds check task entities into item_check_list rows of a RecyclerView. Each status code is
 * turned into a label, a circle colour and an optional action text through CheckDidStateEnum. Taps
 * and long presses are forwarded to the registered listeners along with the position that was
 * bound. flushAdapter replaces the whole list and redraws every row.
 */
package com.lorvevik.picc.checkbid.entry;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.tool.DateUtil;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

/**
 * @类描述：勘估列表Adapter
 */
public class CheckListAdapter extends BaseAdapter<CheckTaskListEntity,
        CheckListAdapter.SurveyListHolder> {

    /**
     * Stores the caller's list reference. It may be null, and getItemCount then reports zero rows.
     */
    private List<CheckTaskListEntity> mData;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public CheckListAdapter(Context context, List<CheckTaskListEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    @Override
    public CheckListAdapter.SurveyListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself, while the
        // parent still supplies layout params.
        return new CheckListAdapter.SurveyListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_list, parent, false));
    }

    @Override
    public void onBindViewHolder(CheckListAdapter.SurveyListHolder holder, final int position) {

        CheckTaskListEntity entity = mData.get(position);

        // Every field is set again on each bind, so a recycled holder shows no text from an
        // earlier row. A standard time of 0 gives empty text instead of a DateUtil date.
        holder.mCheckBidItemVillage.setText(entity.getVillageName());
        holder.mCheckBidItemAddress.setText(entity.getAddress());
        holder.mCheckItemTypeInsurance.setText(entity.getInsuranceType());

        // 时间
        holder.mCheckBidTime.setText(entity.getStandardTime() == 0 ? "" :
                DateUtil.dateLong2yyyyMMdd(entity.getStandardTime()));

        // item状态
        holder.mItemStateDesTextView.setText(CheckDidStateEnum.getState(entity.getStatus()));
        // The cast needs the status image's background in the layout to be a GradientDrawable
        // shape, otherwise binding throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable)holder.mItemStateDesImageView.getBackground();
        // getCircleColor yields a colour resource id, which is resolved to an actual colour here
        // before it tints the circle.
        myGrad.setColor(mContext.getResources().getColor(CheckDidStateEnum.getCircleColor(entity.getStatus())));

        // 按钮
        String actionText = CheckDidStateEnum.getAction(entity.getStatus());
        // INVISIBLE rather than GONE keeps the button's space, so rows with and without an action
        // keep the same layout.
        holder.mItemStateTextView.setVisibility(TextUtils.isEmpty(actionText) ? View.INVISIBLE : View.VISIBLE);
        // When there is no action text, the state label is put in as hidden text.
        holder.mItemStateTextView.setText(TextUtils.isEmpty(actionText) ? CheckDidStateEnum.getState(entity.getStatus()) :
                actionText);

        // 检查人员
        holder.mItemCheckPeopleTextView.setText(entity.getStandard());

        // Listeners are replaced on every bind and capture the position of that bind. A listener
        // registered after binding is still seen, because the field is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Returning true consumes the long press even when no listener is set, so no
                // ordinary click follows it.
                return true;
            }
        });

    }

    /**
     * Looks up the row's views once per holder so that binds do not repeat findViewById.
     */
    static class SurveyListHolder extends RecyclerView.ViewHolder {
        TextView mCheckBidItemAddress, mCheckBidItemVillage, mCheckItemTypeInsurance,
                mItemStateTextView, mCheckBidTime, mItemStateDesTextView, mItemCheckPeopleTextView;
        ImageView mItemStateDesImageView;

        SurveyListHolder(View itemView) {
            super(itemView);

            mCheckBidItemAddress = itemView.findViewById(R.id.checkBidItemAddress);
            mCheckBidItemVillage = itemView.findViewById(R.id.checkBidItemVillage);
            mCheckItemTypeInsurance = itemView.findViewById(R.id.checkItemTypeInsurance);
            mItemStateTextView = itemView.findViewById(R.id.itemStateTextView);
            mCheckBidTime = itemView.findViewById(R.id.checkBidTime);
            mItemStateDesTextView = itemView.findViewById(R.id.itemStateDesTextView);
            mItemStateDesImageView = itemView.findViewById(R.id.itemStateDesImageView);
            mItemCheckPeopleTextView = itemView.findViewById(R.id.tv_check_people);


        }
    }

    /**
     * Accepts null, which shows no rows. Every row is rebound because no finer change notification
     * is sent.
     */
    public void flushAdapter(List<CheckTaskListEntity> entityList) {
        this.mData = entityList;
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Guards the null list allowed by the constructor and by flushAdapter.
        return mData == null ? 0 : mData.size();
    }
}
