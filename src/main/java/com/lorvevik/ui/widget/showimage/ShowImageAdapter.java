/*
 * Binds each image URL to a zoomable PhotoView page and loads the bitmap asynchronously through
 * ImageLoadUtils. Each successful load is cached in mImageBitmaps under its adapter position, and
 * getBitmap exposes that cache so the hosting screen can save the current image. Holders are
 * recycled while loads may still be running, so each holder records the position it was last bound
 * to. A finished load only draws into a holder that is still bound to that position.
 */
package com.lorvevik.ui.widget.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.tool.glide.OnLoadImageBitmapListener;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ShowImageAdapter extends RecyclerView.Adapter<ShowImageAdapter.ViewHolder> {

    private List<String> mImageUrls;
    // loaded bitmaps keyed by adapter position
    private SparseArray<Bitmap> mImageBitmaps;
    private Context mContext;

    private OnItemClickListener mClickListener;

    public ShowImageAdapter(Context context, @NonNull List<String> data) {
        this.mContext = context;
        this.mImageUrls = data;
        this.mImageBitmaps = new SparseArray<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Recorded before the load starts so the callback can tell whether this holder was rebound
        // meanwhile; for example, a holder bound to 0 and then rebound to 5 ignores the late
        // bitmap for 0.
        holder.mBoundPosition = position;

        // The listener is read at bind time, so holders bound before setOnItemClickListener is
        // called get no click handler until they are bound again.
        if (mClickListener != null) {
            holder.mPhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.itemClick(position);
                }
            });
        }
        ImageLoadUtils.loadImageView(mContext, mImageUrls.get(position), new OnLoadImageBitmapListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Cached even when the holder has moved on, so getBitmap can still return this
                // image.
                mImageBitmaps.put(position, bitmap);
                if (holder.mBoundPosition == position) {
                    holder.mPhotoView.setImageBitmap(bitmap);
                }
            }

            // On failure nothing is cached, so getBitmap returns null for this position.
            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    public Bitmap getBitmap(int position) {
        // SparseArray returns null for positions whose load has not yet succeeded.
        return mImageBitmaps.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PhotoView mPhotoView;
        /**
         * Stays NO_POSITION until the first bind sets it.
         */
        int mBoundPosition = RecyclerView.NO_POSITION;

        public ViewHolder(View itemView) {
            super(itemView);
            mPhotoView = itemView.findViewById(R.id.photoView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
