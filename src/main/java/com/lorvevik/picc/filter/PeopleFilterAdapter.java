/*
 * Shows organizations and users in one RecyclerView, with organizations first. A position below
 * the organization count is an organization; any later position maps to a user at position minus
 * that count. For example, with 2 organizations and 3 users the count is 5, and position 3 is user
 * index 1. Clicks are only forwarded to optional listeners. The adapter never changes selection
 * itself, so callers update the entities and call flushAdapter to redraw.
 */
package com.lorvevik.picc.filter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.filter.data.entity.Organization;
import com.lorvevik.picc.filter.data.entity.User;

import java.util.List;

public class PeopleFilterAdapter extends RecyclerView.Adapter<PeopleFilterAdapter.BaseViewHolder> {
    private Context mContext;
    private List<Organization> mOrganizationList;
    private List<User> mUserList;

    private OnItemClickListener mItemClickListener;
    private OnSelectUserListener mSelectUserListener;
    private OnSelectOrganizationListener mSelectOrganizationListener;

    public PeopleFilterAdapter(Context context, List<Organization> organizationList, List<User> userList) {
        this.mContext = context;
        this.mOrganizationList = organizationList;
        this.mUserList = userList;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type comes from getItemViewType: 1 for organization rows, 2 for user rows. Any
        // other value returns null.
        switch (i) {
            case 1:
                return new OrganizationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_organization, viewGroup, false));
            case 2:
                return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Uses the same split as getItemViewType, so the cast below matches the holder type
        // created for this position.
        if (i < mOrganizationList.size()) {
            final Organization organization = mOrganizationList.get(i);
            OrganizationViewHolder holder = (OrganizationViewHolder) baseViewHolder;
            holder.mTvName.setText(organization.getName());
            // A tap on the whole row goes to itemClick. A tap on the state area goes to
            // selectOrganization, which is a separate listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemClick(organization);
                    }
                }
            });
            // States 0, 1 and 2 each pick an icon. Any other value sets no icon, so a recycled
            // holder keeps whatever icon it last showed.
            if (organization.getState() == 0) {
                holder.mIvSelectState.setBackgroundResource(R.mipmap.icon_chackbox_c);
            } else if (organization.getState() == 1) {
                holder.mIvSelectState.setBackgroundResource(R.mipmap.icon_chackbox_b);
            } else if (organization.getState() == 2) {
                holder.mIvSelectState.setBackgroundResource(R.mipmap.icon_chackbox_a);
            }
            holder.mRlState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectOrganizationListener != null) {
                        mSelectOrganizationListener.selectOrganization(organization);
                    }
                }
            });
            // Shows the count in full-width brackets, so 3 becomes "（3）". A count of 0 or less
            // clears the text, which matters because holders are reused.
            if (organization.getSelectNumber() > 0) {
                holder.mTvCount.setText("（" + organization.getSelectNumber() + "）");
            } else {
                holder.mTvCount.setText("");
            }
        } else {
            // Subtracts the organization count to get the user index, so the first user row
            // (position equal to that count) maps to index 0.
            final User user = mUserList.get(i - mOrganizationList.size());
            UserViewHolder holder = (UserViewHolder) baseViewHolder;
            holder.mTvName.setText(user.getName());
            if (user.isSelect()) {
                holder.mIvSelectState.setBackgroundResource(R.mipmap.icon_chackbox_a);
            } else {
                holder.mIvSelectState.setBackgroundResource(R.mipmap.icon_chackbox_c);
            }
            holder.mRlState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectUserListener != null) {
                        mSelectUserListener.selectUser(user);
                    }
                }
            });
        }
    }

    /**
     * Replaces both list references and redraws everything. The positions of organizations and
     * users are recomputed from the new sizes.
     */
    public void flushAdapter(List<Organization> organizationList, List<User> userList) {
        this.mOrganizationList = organizationList;
        this.mUserList = userList;
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnSelectUserListener(OnSelectUserListener selectUserListener) {
        this.mSelectUserListener = selectUserListener;
    }

    public void setOnSelectOrganizationListener(OnSelectOrganizationListener selectOrganizationListener) {
        this.mSelectOrganizationListener = selectOrganizationListener;
    }

    @Override
    public int getItemCount() {
        // Each row is an organization or a user, so the total is the sum of the two sizes.
        return mOrganizationList.size() + mUserList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mOrganizationList.size()) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Common holder type that lets this one adapter produce both organization and user rows.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class OrganizationViewHolder extends BaseViewHolder {
        RelativeLayout mRlState;
        ImageView mIvSelectState;
        TextView mTvName;
        TextView mTvCount;

        OrganizationViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvSelectState = itemView.findViewById(R.id.iv_state);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mRlState = itemView.findViewById(R.id.rl_state);
        }
    }

    static class UserViewHolder extends BaseViewHolder {
        RelativeLayout mRlState;
        ImageView mIvSelectState;
        TextView mTvName;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvSelectState = itemView.findViewById(R.id.iv_state);
            mTvName = itemView.findViewById(R.id.tv_name);
            mRlState = itemView.findViewById(R.id.rl_state);
        }
    }

    /**
     * Fired by a tap on an organization row outside its state area.
     */
    public interface OnItemClickListener {
        void itemClick(Organization organization);
    }

    public interface OnSelectUserListener {
        void selectUser(User user);
    }

    public interface OnSelectOrganizationListener {
        void selectOrganization(Organization organization);
    }
}
