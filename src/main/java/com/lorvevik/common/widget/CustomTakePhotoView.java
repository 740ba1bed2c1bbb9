/*
 * Shows a photo in place of a tip area (text plus icon) and remembers a local file path for it.
 * setImagePath treats a path starting with "http" as remote. The image is downloaded through
 * ImageLoadUtils, the resulting file is copied off the main thread into a camera folder under the
 * storage root, and only the copy's path is stored and shown, on the main thread. Any other path
 * is stored and shown at once. getImagePath returns the last stored path, so for a remote image it
 * keeps the previous value until the copy finishes.
 */
package com.lorvevik.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.common.R;
import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.glide.OnLoadImageFileListener;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.tool.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class CustomTakePhotoView extends LinearLayout {
    private ImageView mImage;
    private LinearLayout mTipLinearLayout;
    private TextView mTipText;
    private ImageView mTipImage;
    private String mImagePath;
    /**
     * Context from the constructor, used for inflating and for every image load.
     */
    private Context mContext;

    public CustomTakePhotoView(@NonNull Context context) {
        this(context, null);
    }

    public CustomTakePhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated once per view.
     */
    public CustomTakePhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's views directly under this
        // LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.take_photo_view, this);
        mImage = view.findViewById(R.id.iv_image);
        mTipImage = view.findViewById(R.id.iv_tip);
        mTipText = view.findViewById(R.id.tv_tip);
        mTipLinearLayout = view.findViewById(R.id.ll_tip);

    }

    public void setImagePath(final String path) {
        // Only the prefix is checked, so both http and https URLs take the download path.
        if (path.startsWith("http")) {
            ImageLoadUtils.loadImageView(mContext, path, new OnLoadImageFileListener() {
                @Override
                public void onLoadStarted() {

                }

                @Override
                public void onLoadSuccess(final File file) {
                    Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            // The copy is named with a millisecond timestamp, so each download
                            // goes to a new file instead of overwriting an earlier one.
                            String destPath = StorageUtils.getStorage().getAbsolutePath() + "/gago/camera/";
                            String fileName = System.currentTimeMillis() + ".jpg";
                            boolean copyFile = FileUtils.copyFile(file, destPath, fileName);
                            // If the copy fails nothing is emitted, so mImagePath and the shown
                            // image stay as they were.
                            if (copyFile) {
                                emitter.onNext(destPath + fileName);
                            }
                        }
                    });
                    // The transformer runs the copy on the io scheduler and delivers the path on
                    // the Android main thread, where the views may be touched.
                    observable.compose(CustomTakePhotoView.this.<String>observableTransformer())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String value) {
                                    // The stored path is the local copy, not the URL.
                                    mImagePath = value;
                                    showImage(mImagePath);
                                    LogUtil.debug("CustomTakePhotoView", "NetUrl: " + mImagePath);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            mImagePath = path;
            LogUtil.debug("CustomTakePhotoView", "LocalUrl: " + mImagePath);
            showImage(path);
        }
    }

    /**
     * Generic, so it can be composed into an Observable of any type. subscribeOn sets where the
     * emitter runs, and observeOn sets where the Observer receives values.
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private void showImage(Object path) {
        // Showing an image hides the tip area, and nothing in this view shows it again.
        mTipLinearLayout.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);
        ImageLoadUtils.loadImageView(mContext, path, mImage);
    }

    /**
     * Null until a path has been stored.
     */
    public String getImagePath() {
        return mImagePath;
    }

    public void setTipText(String tipText) {
        this.mTipText.setText(tipText);
    }

    public void setTipText(@StringRes int resid) {
        this.mTipText.setText(resid);
    }

    public void setTipImage(@DrawableRes int resid) {
        this.mTipImage.setBackgroundResource(resid);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setTipImage(Drawable background) {
        this.mTipImage.setBackground(background);
    }
}
