/*
 * Binds division search results into rows that show each name, with the search text highlighted,
 * and the full address beneath it. The query string and the result list are passed once at
 * construction, and onBindViewHolder reads both for every row. A tap on a row hands that row's
 * bean to the listener registered through setOnItemClickListener, if one is set.
 */
package com.lorvevik.picc.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;
import com.lorvevik.ui.widget.list.BaseAdapter;

import java.util.List;

public class AddressInfoAdapter extends BaseAdapter<AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean, AddressInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Search text to highlight; onBindViewHolder compares it with each row's name, so it must be
     * set before the list binds.
     */
    private String mResult;
    private List<AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean> mData;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean divisionsBean);
    }

    public AddressInfoAdapter(Context context, String result, List<AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean> data) {
        mContext = context;
        mResult = result;
        mData = data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressInfoAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_address_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // To find where the highlight starts, the loop compares only the first one or two
        // characters of mResult with each position of the name and stops at the first match. The
        // name must be non-empty and contain mResult, otherwise index stays -1.
        final AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean divisionsBean = mData.get(position);
        String content = divisionsBean.getName();
        int index = -1;
        if (!TextUtils.isEmpty(divisionsBean.getName()) && content.contains(mResult)) {
            for (int i = 0; i < content.length(); i++) {
                if (mResult.length() == 1) {
                    if (content.charAt(i) == mResult.charAt(0)) {
                        index = i;
                        break;
                    }
                } else {
                    if (content.charAt(i) == mResult.charAt(0) && content.charAt(i + 1) == mResult.charAt(1)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // When there is no match the village name is shown without highlight.
        if (index != -1) {
            // Splits the name around the match and wraps the middle part in a colored font tag for
            // Html.fromHtml; e.g. name "Oakfield" with mResult "kf" gives index 2, so the parts
            // are "Oa", "kf" and "ield".
            String startString = content.substring(0, index);
            String centerString = content.substring(index, mResult.length() + index);
            String endString = content.substring(mResult.length() + index, content.length());

            holder.mTvVillageName.setText(Html.fromHtml(startString + "<font color='#e14261' size='16'>" + centerString + "</font>" + endString));
        } else {
            holder.mTvVillageName.setText(content);
        }

        holder.mFullName.setText(divisionsBean.getAddress());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, divisionsBean);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvVillageName;
        TextView mFullName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvVillageName = itemView.findViewById(R.id.tv_village_name);
            mFullName = itemView.findViewById(R.id.tv_full_name);
        }
    }
}
