/*
 * RecyclerView adapter for a grid of task photos that ends with an add-photo tile while there is
 * still room. getItemCount works out both the cell count and a display mode from the URL list and
 * the maximum count. onBindViewHolder then reads that mode to decide whether each cell shows a
 * loaded URL or the placeholder tile. Taps go out through two optional listeners: one opens the
 * photo at a position, the other asks for a new photo. flushAdapter swaps in a new list and
 * redraws every cell.
 */
package com.lorvevik.picc.farmed.create.adapter;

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
 * 功能描述:创建种植任务图片的adapter
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    //定义向外暴露的接口
    private ShowItemImageListener mShowItemImageListener;
    private AddImageListener mAddImageListener;
    private Context mContext;
    private List<String> mImageUrlList;
    /**
     * Cap on the number of photos. Once the list reaches it, the add tile is no longer shown.
     */
    private int mMaxPhoneNumber;
    /**
     * Set as a side effect of getItemCount and read in onBindViewHolder, so binding uses the mode
     * from the most recent count.
     */
    private ImageType mImageType = ImageType.NULL;

    /**
     * The list is kept by reference. Changes made to it show only after flushAdapter or another
     * notify call.
     */
    public ImageAdapter(Context context, List<String> imageUrlList, int maxPhoneNumber) {
        this.mImageUrlList = imageUrlList;
        this.mContext = context;
        this.mMaxPhoneNumber = maxPhoneNumber;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_shot_photos_detail, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        switch (mImageType) {
            // With no list at all, the single cell is the add tile.
            case NULL:
                Glide.with(mContext).load(R.mipmap.take_photo_image).into(viewHolder.mIvImage);
                viewHolder.mIvImage.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (mAddImageListener != null) {
                            mAddImageListener.addImage();
                        }
                    }
                });
                break;
            case ALL:
                // The list is full, so every position has a URL and there is no add tile.
                Glide.with(mContext).load(mImageUrlList.get(position)).into(viewHolder.mIvImage);
                viewHolder.mIvImage.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (mShowItemImageListener != null) {
                            // The position passed out is the one captured when the cell was bound.
                            mShowItemImageListener.showItemImage(position);
                        }
                    }
                });
                break;
            case NO_ALL:
                // Positions inside the list show photos, and the one extra position at index size
                // is the add tile. For example, with a max of 9 and 3 URLs, positions 0 to 2 show
                // photos and position 3 adds.
                if (position < mImageUrlList.size()) {
                    Glide.with(mContext).load(mImageUrlList.get(position)).into(viewHolder.mIvImage);
                    viewHolder.mIvImage.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (mShowItemImageListener != null) {
                                mShowItemImageListener.showItemImage(position);
                            }
                        }
                    });
                } else {
                    Glide.with(mContext).load(R.mipmap.take_photo_image).into(viewHolder.mIvImage);
                    viewHolder.mIvImage.setOnClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (mAddImageListener != null) {
                                mAddImageListener.addImage();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Examples with a max of 9: a null list gives 1 cell in NULL mode, and 3 URLs give 4 cells
        // in NO_ALL. 9 or more URLs give one cell per URL in ALL. An empty list gives 1 cell, the
        // add tile, in NO_ALL.
        int size = 1;
        if (mImageUrlList == null) {
            size = 1;
            mImageType = ImageType.NULL;
        } else if (mImageUrlList.size() < mMaxPhoneNumber) {
            size = mImageUrlList.size() + 1;
            mImageType = ImageType.NO_ALL;
        } else {
            size = mImageUrlList.size();
            mImageType = ImageType.ALL;
        }
        return size;
    }

    public void flushAdapter(List<String> imageUrlList) {
        this.mImageUrlList = imageUrlList;
        notifyDataSetChanged();
    }


    public void setOnShowItemImageListener(ShowItemImageListener listener) {
        this.mShowItemImageListener = listener;
    }

    public void setOnAddImageListener(AddImageListener listener) {
        this.mAddImageListener = listener;
    }

    /**
     * 功能描述:添加图片的接口
     */
    public interface AddImageListener {
        void addImage();
    }

    /**
     * 功能描述:图片展示的接口
     */
    public interface ShowItemImageListener {
        void showItemImage(int position);
    }

    /**
     * 功能描述:定义图片类型
     */
    private enum ImageType {
        NULL, ALL, NO_ALL
    }

    //定义viewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the single image view found by id in each item layout.
         */
        private ImageView mIvImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_detail);
        }
    }
}
