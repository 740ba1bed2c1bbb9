/*
 * Binds one ShotPhotosAdapterBean to a horizontal RecyclerView. It shows one detail cell per
 * photo, loading the image by its path, and adds an add cell after them while the bean's count is
 * larger than the number of photos held. getItemCount and getItemViewType run the same comparison
 * of mCount with mDatas.size(), so they agree on whether the add cell exists and where it sits.
 * Clicks go to the two optional listeners from the setters, and a click is ignored while its
 * listener is null.
 */
package com.lorvevik.picc.shot.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.image.ImageLoadUtils;

import java.util.List;

/**
 * 查勘图片横向滑动适配器
 */
public class ShotPhotosRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemDetailClickListener mOnItemDetailClickListener;
    private ItemAddClickListener mOnItemAddClickListener;

    public void setOnItemDetailClickListener(ItemDetailClickListener listener) {
        this.mOnItemDetailClickListener = listener;
    }

    public void setOnItemAddClickListener(ItemAddClickListener addClickListener) {
        this.mOnItemAddClickListener = addClickListener;
    }

    private Context mContext;
    private List<ShotPhotosDetailAdapterBean> mDatas;
    private ShotPhotosAdapterBean mShotSurveyPhotosAdapterBean;
    /**
     * The most photo cells the row shows. It is compared with the list size to decide whether the
     * add cell appears.
     */
    private int mCount;
    /**
     * Any position that is not the add cell uses the default type from super, so it gets a detail
     * holder.
     */
    private static final int TYPE_ADD = 1;

    public ShotPhotosRowAdapter(Context context, ShotPhotosAdapterBean shotPhotosAdapterBean) {
        this.mContext = context;
        this.mShotSurveyPhotosAdapterBean = shotPhotosAdapterBean;
        // The bean must be non-null. Its photo list is kept by reference and read again on every
        // count and bind.
        this.mDatas = mShotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans();
        this.mCount = shotPhotosAdapterBean.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (TYPE_ADD == viewType) {
            return new ShotSurveyPhotosAddHolder(layoutInflater.inflate(R.layout.item_shot_photos_add, parent, false));
        }
        return new ShotSurveyPhotosDetailHolder(layoutInflater.inflate(R.layout.item_shot_photos_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShotSurveyPhotosDetailHolder) {
            ShotSurveyPhotosDetailHolder detailHolder = (ShotSurveyPhotosDetailHolder) holder;
            // Detail cells come first, so the adapter position indexes mDatas directly.
            final ShotPhotosDetailAdapterBean adapterBean = mDatas.get(position);
            ImageLoadUtils.loadImageView(mContext, adapterBean.getPath(), detailHolder.mImageViewDetail);
            // A new listener is set on each bind, replacing the one from the holder's earlier use.
            // It captures this bind's bean and position.
            detailHolder.mImageViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemDetailClickListener != null) {
                        mOnItemDetailClickListener.onItemClick(adapterBean, position);
                    }
                }
            });
        } else if (holder instanceof ShotSurveyPhotosAddHolder) {
            ShotSurveyPhotosAddHolder addHolder = (ShotSurveyPhotosAddHolder) holder;
            addHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemAddClickListener != null) {
                        // Passes how many photos may still be added, with the bean's type. For
                        // example, a count of 9 with 6 photos gives 3.
                        mOnItemAddClickListener.onItemClick(ShotPhotosRowAdapter.this.mCount - mDatas.size(), mShotSurveyPhotosAdapterBean.getType());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A count of 5 with 3 photos gives 3 photos plus the add cell, so 4 cells. With 5 photos
        // it gives 5. With 7 photos it still gives 5, so only the first five are shown.
        if (mCount > mDatas.size()) {
            return mDatas.size() + 1;
        }
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (mCount > mDatas.size()) {
            // The add cell takes the index just past the last photo.
            if (position == mDatas.size()) {
                return TYPE_ADD;
            }
        }
        return super.getItemViewType(position);
    }

    class ShotSurveyPhotosAddHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewAdd;

        public ShotSurveyPhotosAddHolder(View itemView) {
            super(itemView);
            mImageViewAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    class ShotSurveyPhotosDetailHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewDetail;

        public ShotSurveyPhotosDetailHolder(View itemView) {
            super(itemView);
            mImageViewDetail = (ImageView) itemView.findViewById(R.id.iv_detail);
        }
    }

    public interface ItemDetailClickListener {
        /**
         * Receives the clicked photo's bean and its adapter position.
         */
        public void onItemClick(ShotPhotosDetailAdapterBean detailAdapterBean, int index);
    }

    public interface ItemAddClickListener {
        /**
         * Receives the remaining number of photo slots and the bean's type.
         */
        public void onItemClick(int remain, int type);
    }
}
