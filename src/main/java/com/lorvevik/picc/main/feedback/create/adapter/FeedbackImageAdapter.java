/*
 * Binds a grid of feedback images from a list of strings, in one of two modes fixed at
 * construction. In create mode (isShowInfo false), each image shows a delete mark, and an add cell
 * follows the images while there are fewer than MAX_IMAGES. In show mode, images load through
 * AppUrlUtils.getGlideUrl, with no delete mark and no add cell. Taps go out by adapter position
 * through three optional listeners, and the owner swaps the list with flushAdapter, which rebinds
 * the whole grid.
 */
package com.lorvevik.picc.main.feedback.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.image.ImageLoadUtils;

import java.util.List;

/**
 * Image grid of a feedback. Creating: local pictures, each with a delete mark, then an add cell
 * while fewer than three are chosen. Showing: the feedback's server images, a tap opens one.
 */
public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ViewHolder> {

    /**
     * This caps the add cell: once the list holds three images, getItemCount adds no extra cell.
     */
    private static final int MAX_IMAGES = 3;

    /**
     * The caller's list is kept by reference, and a null list counts as zero images.
     */
    private List<String> mImageUrls;
    /**
     * True means show mode; it decides both the item count and how each image is loaded.
     */
    private boolean mIsShowInfo;
    private Context mContext;

    /**
     * Any of these listeners may stay null, because each click handler checks before calling it.
     */
    private AddItemImageListener mAddItemImageListener;
    private DeleteItemImageListener mDeleteItemImageListener;
    private ShowItemImageListener mShowItemImageListener;

    public interface AddItemImageListener {
        void addImage();
    }

    public interface DeleteItemImageListener {
        void deleteImage(int position);
    }

    public interface ShowItemImageListener {
        void showItemImage(int position);
    }

    public FeedbackImageAdapter(List<String> imageUrls, boolean isShowInfo, Context context) {
        mImageUrls = imageUrls;
        mIsShowInfo = isShowInfo;
        mContext = context;
    }

    /**
     * Rebinds every cell, since the add cell and each image may all change position when the list
     * changes.
     */
    public void flushAdapter(List<String> imageUrls) {
        mImageUrls = imageUrls;
        notifyDataSetChanged();
    }

    public void setOnAddItemImageListener(AddItemImageListener listener) {
        mAddItemImageListener = listener;
    }

    public void setOnDeleteItemImageListener(DeleteItemImageListener listener) {
        mDeleteItemImageListener = listener;
    }

    public void setOnShowItemImageListener(ShowItemImageListener listener) {
        mShowItemImageListener = listener;
    }

    private int getImageCount() {
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public int getItemCount() {
        // Example: in create mode, 2 images give 3 cells (two images plus the add cell) and 3
        // images give 3 cells. In show mode, 2 images give 2 cells.
        int count = getImageCount();
        if (!mIsShowInfo && count < MAX_IMAGES) {
            // the add cell
            count++;
        }
        return count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A final copy of the position lets the click handlers below report the position they were
        // bound with.
        final int index = position;
        // Any position past the images is the add cell; in create mode that is exactly position
        // getImageCount(), and show mode never reaches here.
        if (index >= getImageCount()) {
            holder.mIvImage.setImageResource(R.mipmap.icon_add_image);
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAddItemImageListener != null) {
                        mAddItemImageListener.addImage();
                    }
                }
            });
            // Returning here skips the image listener below, so the add cell only ever calls
            // addImage.
            return;
        }
        String url = mImageUrls.get(index);
        if (mIsShowInfo) {
            // Server images need the login token.
            ImageLoadUtils.loadImageView(mContext, AppUrlUtils.getGlideUrl(url), holder.mIvImage);
            holder.mIvDelete.setVisibility(View.GONE);
        } else {
            ImageLoadUtils.loadImageView(mContext, url, holder.mIvImage);
            holder.mIvDelete.setVisibility(View.VISIBLE);
        }
        // This is set in both modes, so in create mode a tap on a picture also goes to the show
        // listener.
        holder.mIvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowItemImageListener != null) {
                    mShowItemImageListener.showItemImage(index);
                }
            }
        });
        // The listener is attached even when the mark is hidden in show mode, but a GONE view
        // takes no taps.
        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteItemImageListener != null) {
                    mDeleteItemImageListener.deleteImage(index);
                }
            }
        });
    }

    /**
     * Keeps the picture view and the delete mark from item_feedback_image, so binding does not
     * look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImage;
        private ImageView mIvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
