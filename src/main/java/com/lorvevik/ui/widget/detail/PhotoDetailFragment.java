/*
 * Displays one picture in a zoomable PhotoView. The source string travels in the fragment
 * arguments, is read in initView once the view exists, and is loaded through ImageLoadUtils while
 * a progress layout shows. A successful load is kept in mCurrentBitmap so the hosting activity can
 * save it, and tapping the picture closes the activity.
 */
package com.lorvevik.ui.widget.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.tool.glide.OnLoadImageBitmapListener;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.R;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoDetailFragment extends Fragment {

    public static final String PHOTO_SRC = "photoSrc";
    private String mImageUrl;
    private PhotoView mPhotoView;
    private TextView mLoadingMessage;
    private LinearLayout mProgressLayout;
    private Bitmap mCurrentBitmap;


    /**
     * Puts the source into the arguments bundle rather than a field, so it is restored when the
     * system recreates the fragment.
     */
    public static PhotoDetailFragment getInstance(String photoSrc){
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHOTO_SRC,photoSrc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_photo_detail,container,false);
        mPhotoView = contentView.findViewById(R.id.iv);
        mLoadingMessage = contentView.findViewById(R.id.tv_loadingmsg);
        mProgressLayout = contentView.findViewById(R.id.vdi_ll_progress);
        return contentView;
    }

    /**
     * Runs from onViewCreated, so the views found in onCreateView are already set. getArguments
     * holds the source only for instances built through getInstance.
     */
    protected void initView() {
        Bundle bundle = getArguments();
        mImageUrl = bundle.getString(PHOTO_SRC);
        showPic(mPhotoView,mImageUrl);
        mPhotoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // getActivity is null once the fragment is detached, so a late tap is ignored.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        initView();
    }

    private void showPic(final ImageView iv,String url) {
        // Clears any earlier picture so the view shows nothing stale while the new load runs.
        iv.setImageBitmap(null);
        // The progress layout shows until the load ends; the loaded bitmap is kept for saving.
        mProgressLayout.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImageView(getContext(), url, new OnLoadImageBitmapListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                mCurrentBitmap = bitmap;
                iv.setImageBitmap(bitmap);
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed() {
                // On failure the bitmap stays null, so a save from the activity gets null for this
                // page.
                mProgressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns null until onLoadSuccess has run.
     */
    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }
}
