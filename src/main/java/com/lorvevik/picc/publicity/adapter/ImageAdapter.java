/*
 * Binds a list of image URL or path strings to a RecyclerView, with one ImageView per item, and
 * loads each one through Glide. Taps are filtered by OnNoDoubleClickListener and reported as the
 * item's position to an optional ShowItemImageListener. flushAdapter swaps in a whole list and
 * redraws every item.
 */
package com.lorvevik.picc.publicity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvevik.picc.R;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.List;

/**
 * 照片或者图片的adapter
 *
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Item source; getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    private List<String> mImageUrlList;
    /**
     * Optional; when it is unset, taps on images do nothing.
     */
    private ShowItemImageListener mShowItemImageListener;

    public ImageAdapter(Context context, List<String> imageUrlList) {

        this.mImageUrlList = imageUrlList;
        this.mContext = context;
    }

    /**
     * 设置adapter的ViewHolder
     *
     * @param viewGroup 父布局容器
     * @param viewType  视图类型
     */
    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shot_photos_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param viewHolder 每一个item视图
     * @param position   位置
     */
    @Override
    public void onBindViewHolder(@NonNull final ImageAdapter.ViewHolder viewHolder, final int position) {
        // The string is passed to Glide unchanged; the caller in this document mixes uploaded
        // image strings with local path-plus-name strings in the same list.
        Glide.with(mContext).load(mImageUrlList.get(position)).into(viewHolder.mIvImage);
        viewHolder.mIvImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // taps.
                if (mShowItemImageListener != null) {
                    mShowItemImageListener.showItemImage(position);
                }
            }
        });
    }

    /**
     * 自定义ViewHolder的方法
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_detail);
        }
    }

    /**
     * 获取items的数量
     *
     * @return 返回items的长度
     */
    @Override
    public int getItemCount() {
        return mImageUrlList.size();
    }

    /**
     * 刷新adapter
     */
    public void flushAdapter(List<String> imageItemList) {
        // Keeps the new list by reference and rebinds every item; passing the list already held
        // just redraws it.
        mImageUrlList = imageItemList;
        notifyDataSetChanged();
    }

    /**
     * 点击图片显示接口
     */
    public interface ShowItemImageListener {
        void showItemImage(int position);
    }

    public void setOnShowItemImageListener(ShowItemImageListener showItemImageListener) {
        this.mShowItemImageListener = showItemImageListener;
    }
}
