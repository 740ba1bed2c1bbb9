/*
 * Shows the help list from a UserHelpNetEntity as rows inflated from item_user_help, one row for
 * each DataBean, with the bean's title in each row. A click on a row's RelativeLayout goes through
 * OnNoDoubleClickListener and is passed on as the row position to the listener set with
 * setOnItemClickListener, if one is set. The listener can be set before or after binding, because
 * it is read when the click happens.
 */
package com.lorvevik.picc.main.help.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.main.help.data.entity.UserHelpNetEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

public class UserHelpAdapter extends RecyclerView.Adapter<UserHelpAdapter.ViewHolder> {
    private UserHelpNetEntity mEntity;
    private ItemClickListener mItemClickListener;


    public UserHelpAdapter(UserHelpNetEntity entity) {
        mEntity = entity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_user_help, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The adapter position indexes the entity's data list directly, so this relies on
        // getItemCount being taken from the same list.
        UserHelpNetEntity.DataBean bean = mEntity.getData().get(position);
        viewHolder.mTvHelp.setText(bean.getTitle());
        viewHolder.mRlUserHelp.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is read at click time, not at bind time, so a listener set later
                // still gets clicks on rows that were already bound.
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null entity gives zero rows. An empty list also gives zero, which is the same as its
        // size.
        if (mEntity != null && mEntity.getData().size() > 0) {
            return mEntity.getData().size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlUserHelp;
        private TextView mTvHelp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRlUserHelp = itemView.findViewById(R.id.rl_user_help);
            mTvHelp = itemView.findViewById(R.id.tv_help);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }

}
