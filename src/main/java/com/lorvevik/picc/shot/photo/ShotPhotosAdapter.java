/*
 * Shows one row per photo group: the group title, an optional limit text and a nested three-column
 * grid run by a new ShotPhotosRowAdapter. Clicks from that inner adapter are forwarded outward: a
 * photo tap reports its position and the group's type, and an add tap passes on the count and type
 * the row adapter gives. The list passed in is kept by reference, so the owner changes it and
 * calls notifyDataSetChanged.
 */
package com.lorvevik.picc.shot.photo;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;

import java.util.List;

/**
 * Description 拍照标的的数据
 *
 */

public class ShotPhotosAdapter extends android.support.v7.widget.RecyclerView.Adapter<ShotPhotosAdapter.ShotSurveyPhotosHolder> {

    private List<ShotPhotosAdapterBean> mDatas;
    private Context mContext;
    /**
     * The limit text is written only when this is true; whether the count view is visible depends
     * on isShowSubTitle alone.
     */
    private boolean mIsShowNumber = false;

    public ShotPhotosAdapter(Context context, List<ShotPhotosAdapterBean> datas, boolean isShowNumber) {
        this.mContext = context;
        this.mDatas = datas;
        this.mIsShowNumber = isShowNumber;
    }

    public interface OnItemDetailClickListener {
        void onItemClick(int position, int type);
    }

    private OnItemDetailClickListener mOnItemDetailClickListener;

    public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClick) {
        this.mOnItemDetailClickListener = onItemDetailClick;
    }

    public interface OnItemAddClickListener {
        void onItemClick(int count, int type);
    }

    private OnItemAddClickListener mOnItemAddClickListener;

    public void setOnItemAddClickListener(OnItemAddClickListener onItemDetailClick) {
        this.mOnItemAddClickListener = onItemDetailClick;
    }


    @Override
    public ShotSurveyPhotosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShotSurveyPhotosHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shot_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShotSurveyPhotosHolder holder, final int outerPosition) {
        final ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mDatas.get(outerPosition);
        holder.mTvTitle.setText(shotSurveyPhotosAdapterBean.getTitle());
        if (mIsShowNumber) {
            holder.mTvCount.setText(mContext.getString(R.string.number_is_not_more_than, shotSurveyPhotosAdapterBean
                    .getCount()));
        }
        holder.mTvCount.setVisibility(shotSurveyPhotosAdapterBean.isShowSubTitle() ? View.VISIBLE : View.GONE);
        // A new grid layout manager and row adapter are made on every bind, so a recycled holder
        // never keeps the previous group's inner adapter.
        holder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        ShotPhotosRowAdapter adapter = new ShotPhotosRowAdapter(mContext, shotSurveyPhotosAdapterBean);
        holder.mRecyclerView.setAdapter(adapter);

        adapter.setOnItemDetailClickListener(new ShotPhotosRowAdapter.ItemDetailClickListener() {
            @Override
            public void onItemClick(ShotPhotosDetailAdapterBean shotSurveyPhotosDetailAdapterBean, int position) {
                // The outer listener field is read at click time, so a listener set after binding
                // still receives clicks, and a null listener drops the click.
                if (mOnItemDetailClickListener != null) {
                    mOnItemDetailClickListener.onItemClick(position, shotSurveyPhotosAdapterBean.getType());
                }
            }
        });
        adapter.setOnItemAddClickListener(new ShotPhotosRowAdapter.ItemAddClickListener() {
            @Override
            public void onItemClick(int count, int type) {
                if (mOnItemAddClickListener != null) {
                    mOnItemAddClickListener.onItemClick(count, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Caches the title, count and inner grid views found in item_shot_photos.
     */
    class ShotSurveyPhotosHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvCount;
        RecyclerView mRecyclerView;

        public ShotSurveyPhotosHolder(View itemView) {
            super(itemView);
            this.mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.mTvCount = (TextView) itemView.findViewById(R.id.tv_count);
            this.mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

}
