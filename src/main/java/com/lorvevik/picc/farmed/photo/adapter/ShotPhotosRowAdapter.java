/*
 * Shows taken photos as grid tiles, followed by one add tile while quota remains. mCount is the
 * quota of photos the grid may hold. getItemCount and getItemViewType both compare it with the
 * list size to decide whether the add tile exists; when it does, it sits right after the last
 * photo. Clicks go out through two listener interfaces: a photo tile reports its bean and
 * position, and the add tile reports how many more photos may be taken.
 */
package com.lorvevik.picc.farmed.photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.image.ImageLoadUtils;

import java.util.List;

public class ShotPhotosRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //点击查看图片详情监听
    private ItemDetailClickListener mOnItemDetailClickListener;

    public void setOnItemDetailClickListener(ItemDetailClickListener onItemDetailClickListener) {
        mOnItemDetailClickListener = onItemDetailClickListener;
    }

    /**
     * Receives add-tile clicks; while it is null, those clicks are ignored.
     */
    private ItemAddClickListener mOnItemAddClickListener;

    public void setOnItemAddClickListener(ItemAddClickListener onItemAddClickListener) {
        mOnItemAddClickListener = onItemAddClickListener;
    }

    /**
     * View type for the add tile; photo tiles use the default type returned by the superclass.
     */
    private static final int TYPE_ADD = 1;

    private Context mContext;
    //已拍摄的图片，不含底部添加按钮
    private List<ShotPhotosDetailAdapterBean> mDatas;
    //可上传图片的剩余数量
    private int mCount;

    /**
     * count is the quota; the activity passes 99 minus the photos already held.
     */
    public ShotPhotosRowAdapter(Context context, List<ShotPhotosDetailAdapterBean> datas, int count) {
        mContext = context;
        mDatas = datas;
        mCount = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (TYPE_ADD == viewType) {
            return new ShotSurveyPhotosAddHolder(inflater.inflate(R.layout.item_shot_photos_add, parent, false));
        }
        return new ShotSurveyPhotosDetailHolder(inflater.inflate(R.layout.item_shot_photos_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, final int position) {
        if (itemHolder instanceof ShotSurveyPhotosDetailHolder) {
            ShotSurveyPhotosDetailHolder holder = (ShotSurveyPhotosDetailHolder) itemHolder;
            // Photo tiles occupy positions 0 to size minus 1, so the position indexes mDatas
            // directly.
            final ShotPhotosDetailAdapterBean adapterBean = mDatas.get(position);
            ImageLoadUtils.loadImageView(mContext, adapterBean.getPath(), holder.mImageViewDetail);

            holder.mImageViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemDetailClickListener != null) {
                        // position is captured at bind time and stays current because flushAdapter
                        // triggers a full rebind.
                        mOnItemDetailClickListener.onItemClick(adapterBean, position);
                    }
                }
            });

        } else if (itemHolder instanceof ShotSurveyPhotosAddHolder) {
            ShotSurveyPhotosAddHolder holder = (ShotSurveyPhotosAddHolder) itemHolder;
            holder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemAddClickListener != null) {
                        // The remaining quota is computed at click time; for example, 89 minus 5
                        // gives 84 when five photos are in the list.
                        mOnItemAddClickListener.onItemClick(mCount - mDatas.size());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example with mCount 89: 0 photos give 1 tile (only the add tile), 88 photos give 89
        // tiles, and 89 photos give 89 tiles with no add tile. If the list grows past mCount, only
        // the first mCount photos are shown.
        if (mCount > mDatas.size()) {
            return mDatas.size() + 1;
        } else {
            return mCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile exists only while quota remains, at the position just after the last photo.
        if (mCount > mDatas.size() && position == mDatas.size()) {
            return TYPE_ADD;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Replaces the list reference and redraws every tile. Passing the same list the activity
     * edited keeps the two in step.
     */
    public void flushAdapter(List<ShotPhotosDetailAdapterBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    class ShotSurveyPhotosDetailHolder extends RecyclerView.ViewHolder {

        ImageView mImageViewDetail;

        public ShotSurveyPhotosDetailHolder(View itemView) {
            super(itemView);
            mImageViewDetail = (ImageView) itemView.findViewById(R.id.iv_detail);
        }
    }

    class ShotSurveyPhotosAddHolder extends RecyclerView.ViewHolder {

        ImageView mImageViewAdd;

        public ShotSurveyPhotosAddHolder(View itemView) {
            super(itemView);
            mImageViewAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    public interface ItemDetailClickListener {
        void onItemClick(ShotPhotosDetailAdapterBean adapterBean, int position);
    }

    public interface ItemAddClickListener {
        void onItemClick(int count);
    }
}
