/*
 * Binds each ShotPhotosDetailBean to a page holding a PhotoView and loads the image from the
 * bean's path. It keeps the list it is given rather than a copy, so the owning activity's removals
 * show up here once the activity notifies the adapter.
 */
package com.lorvevik.picc.shot.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailBean;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class RowPhotosDetailAdapter extends RecyclerView.Adapter<RowPhotosDetailAdapter.SurveyPhotosDetailHolder> {

    private Context mContext;

    private List<ShotPhotosDetailBean> mDatas;

    /**
     * The list reference is stored as it is, so getItemCount and onBindViewHolder always read the
     * caller's current contents.
     */
    RowPhotosDetailAdapter(Context context, @NonNull List<ShotPhotosDetailBean> surveyPhotosDetailBeanList) {
        mContext = context;
        mDatas = surveyPhotosDetailBeanList;
    }

    @Override
    public SurveyPhotosDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_survey_photos_detail, parent, false);
        return new SurveyPhotosDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(final SurveyPhotosDetailHolder holder, int position) {
        ShotPhotosDetailBean shotSurveyPhotosDetailBean = mDatas.get(position);

        // Two black ColorDrawables are passed as the loader's last two arguments.
        ImageLoadUtils.loadImageView(mContext, shotSurveyPhotosDetailBean.getPath(), holder.mPhotoView, new ColorDrawable(Color.BLACK), new ColorDrawable(Color.BLACK));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class SurveyPhotosDetailHolder extends RecyclerView.ViewHolder {
        PhotoView mPhotoView;

        public SurveyPhotosDetailHolder(View itemView) {
            super(itemView);

            // item_survey_photos_detail must supply a PhotoView under the id photoView.
            mPhotoView = (PhotoView) itemView.findViewById(R.id.photoView);
        }
    }

}
