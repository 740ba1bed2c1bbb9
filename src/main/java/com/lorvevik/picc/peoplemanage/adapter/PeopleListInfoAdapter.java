/*
 * Shows a list of people records in a RecyclerView, with one item_people_list_info row per entity.
 * onBindViewHolder reads the entity at the row's position and fills in the customer name, area,
 * village and address, the getName value and the creation time. It then wires a click and a long
 * click on the row's container to the two optional listener interfaces, passing the row position.
 * The list is held by reference, and flushAdapter swaps in a new list and redraws every row.
 */
package com.lorvevik.picc.peoplemanage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

public class PeopleListInfoAdapter extends BaseAdapter<PeopleInfoEntity, PeopleListInfoAdapter.PeopleListInfoHolder> {
    private Context mContext;

    /**
     * Must be non-null, because getItemCount and onBindViewHolder call it directly. The adapter
     * keeps the caller's list rather than a copy, so changes made to that list elsewhere only show
     * after a notify call such as flushAdapter.
     */
    private List<PeopleInfoEntity> mEntityList;

    private ClickItemListener mItemListener;

    public void setOnItemClickListener(ClickItemListener itemListener) {
        mItemListener = itemListener;
    }

    public interface ClickItemListener {
        void clickItem(int position);
    }

    /**
     * Optional. When it is unset, long presses are not consumed and fall through to the view's
     * normal handling.
     */
    private LongClickItemListener mLongClickItemListener;

    public void setOnLongClickItemListener(
            LongClickItemListener longClickItemListener) {
        mLongClickItemListener = longClickItemListener;
    }

    public interface LongClickItemListener {
        void deleteItem(int position);
    }

    public PeopleListInfoAdapter(Context context, List<PeopleInfoEntity> entityList) {
        mContext = context;
        mEntityList = entityList;
    }

    @Override
    public PeopleListInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeopleListInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_people_list_info, parent, false));
    }

    @Override
    public void onBindViewHolder(PeopleListInfoHolder holder, final int position) {
        PeopleInfoEntity peopleInfoEntity = mEntityList.get(position);

        holder.mPeopleNameTextView.setText(peopleInfoEntity.getCustomerName());

        holder.mAreaTextView.setText(NumberFormatUtil.doubleRemoveEndZero(peopleInfoEntity.getLandArea()));

        // Joins village and address with " 丨 ", so village "东村" and address "3组" show as "东村 丨
        // 3组".
        holder.mLocationTextView.setText(peopleInfoEntity.getVillageName() + " 丨 " + peopleInfoEntity.getAddress());

        holder.mNameTextView.setText(peopleInfoEntity.getName());

        holder.mTimeTextView.setText(TimeUtil.timeStamp2Date(peopleInfoEntity.getCreatedAt(), "yyyy/MM/dd HH:mm"));

        // Taps go through OnNoDoubleClickListener, so the work happens in onNoDoubleClick rather
        // than onClick. Nothing happens if no item listener has been set.
        holder.mPeopleInfoLinearLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mItemListener != null) {
                    mItemListener.clickItem(position);
                }
            }
        });

        holder.mPeopleInfoLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickItemListener != null) {
                    mLongClickItemListener.deleteItem(position);
                }
                // The long press is consumed when a delete callback handles it, so no normal click
                // follows the delete callback.
                return mLongClickItemListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    public void flushAdapter(List<PeopleInfoEntity> entityList) {
        mEntityList = entityList;
        // Redraws every row instead of working out which items changed, so rebound rows also get
        // listeners carrying their new positions.
        notifyDataSetChanged();
    }

    /**
     * Looks up the six row views by id once, when the row is inflated, so binding only has to set
     * their content.
     */
    class PeopleListInfoHolder extends RecyclerView.ViewHolder {
        TextView mPeopleNameTextView;

        TextView mAreaTextView;

        TextView mLocationTextView;

        TextView mTimeTextView;

        TextView mNameTextView;

        LinearLayout mPeopleInfoLinearLayout;

        PeopleListInfoHolder(View itemView) {
            super(itemView);

            mPeopleNameTextView = itemView.findViewById(R.id.tv_people_name);

            mAreaTextView = itemView.findViewById(R.id.tv_area);

            mLocationTextView = itemView.findViewById(R.id.tv_location);

            mTimeTextView = itemView.findViewById(R.id.tv_time);

            mNameTextView = itemView.findViewById(R.id.tv_name);

            mPeopleInfoLinearLayout = itemView.findViewById(R.id.ll_people_info);
        }
    }
}
