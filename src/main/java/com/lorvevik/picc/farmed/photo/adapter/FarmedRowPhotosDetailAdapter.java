/*
 * Binds each photo path in a list to a zoomable PhotoView item, one item per photo. The list is
 * kept by reference, so the caller's later changes appear after a notify call. The item count is
 * the list size.
 */
package com.lorvevik.picc.farmed.photo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class FarmedRowPhotosDetailAdapter extends RecyclerView.Adapter<FarmedRowPhotosDetailAdapter.SurveyPhotosDetailHolder> {

    private Context mContext;
    private List<ShotPhotosDetailAdapterBean> mDatas;

    /**
     * The list must be non-null, since getItemCount reads its size directly.
     */
    public FarmedRowPhotosDetailAdapter(Context context, @NonNull List<ShotPhotosDetailAdapterBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public SurveyPhotosDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_survey_photos_detail, parent, false);
        return new SurveyPhotosDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(SurveyPhotosDetailHolder holder, int position) {
        ShotPhotosDetailAdapterBean bean = mDatas.get(position);
        // The same black drawable is passed for both drawable arguments, so the item shows black
        // whichever one the loader uses.
        ImageLoadUtils.loadImageView(mContext, bean.getPath(), holder.mPhotoView, new ColorDrawable(Color.BLACK),
                new ColorDrawable(Color.BLACK));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class SurveyPhotosDetailHolder extends RecyclerView.ViewHolder {
        PhotoView mPhotoView;

        public SurveyPhotosDetailHolder(View itemView) {
            super(itemView);
            // The item layout must contain a PhotoView with id photoView, or this cast fails.
            mPhotoView = (PhotoView) itemView.findViewById(R.id.photoView);
        }
    }
}
