/*
 * Runs a full-screen camera session that takes up to a set number of photos, stamps each with a
 * text watermark and a logo, stores it, and hands the list of new photos back to the caller.
 * onCreate reads the intent, inflates the layout for the current orientation and starts a one-shot
 * location fix whose coordinates and address feed the watermark text. A shutter press shows a
 * loading dialog and asks the camera view for a picture. onPictureTaken compresses and stamps the
 * image off the main thread, saves it, and passes the file name to the presenter. The presenter's
 * success callback leads to takePicture, which records the photo, updates the counter title and
 * either restarts the preview or finishes.
 */
package com.lorvevik.picc.farmed.photo.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.AddressInfo;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.AddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.farmed.photo.camera.data.FarmedRowCameraRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.image.PicUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.rubberstamp.RubberStamp;
import com.lorvevik.tool.rubberstamp.RubberStampConfig;
import com.lorvevik.tool.rubberstamp.RubberStampPosition;
import com.lorvevik.ui.camera.CameraView;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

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
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;

public class FarmedRowCameraActivity extends AppBaseActivity
        implements IMapLocationChangedListener, CancelAdapt, FarmedRowCameraContract.View {
    /**
     * Intent extra keys. PHONE_NUMBER is the total photo count the title counts toward. PHONE_TYPE
     * is passed to the presenter, where -1 (its default here) makes saveBitmap do nothing.
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String PHONE_TYPE = "phone_type";
    /**
     * Maximum number of photos for this session, read from "max_count"; once mDatas reaches this
     * size the screen closes.
     */
    private int mCount;

    /**
     * File name of the last saved photo; set in onNext before the presenter save, and read by
     * takePicture to fill the new bean's path.
     */
    private String mFilePath;

    private int mTaskId;
    private int mPhoneNumber;
    private int mPhoneType;

    private String mUserName;
    /**
     * Last location fix. Both coordinates stay 0.0 and the address stays empty until
     * onMapLocationChangedListener runs, so a photo taken before the fix is stamped with 0.0,0.0.
     */
    private double mLong = 0.0;
    private double mLat = 0.0;
    private String mAddress = "";

    private ImageView mIvPhotoBack;
    private ImageView mIvTakePhoto;
    private ImageView mIvTouch;
    private TextView mTvTitle;
    private TextView mTvWatermark;

    /**
     * Photos taken in this session, in order; returned to the caller as the "camera_new_data"
     * extra.
     */
    private List<ShotPhotosDetailAdapterBean> mDatas = new ArrayList<>();

    /**
     * Number of photos already present before this session ("image_number"); it is subtracted from
     * mPhoneNumber to get the title's total.
     */
    private int mImageSize = 0;

    private MapLocationOperation mOperation;
    private String TAG = FarmedRowCameraActivity.class.getSimpleName();

    private FarmedRowCameraContract.Presenter mPresenter;

    private CameraView mCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initData must run before config, because config fills the title from the counts and the
        // watermark from the user name read here. initLocate runs last so the watermark view
        // exists when the location callback updates it.
        initData();
        Configuration configuration = getResources().getConfiguration();
        config(configuration);
        initLocate();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPresenter = new FarmedRowCameraPresenter(this, new CustomLocateRemoteDataSource(), new FarmedRowCameraRemoteDataSource());
        mCount = getIntent().getIntExtra("max_count", 0);
        mUserName = UserInfo.getInstance().getLoginBean().getName();
        mImageSize = getIntent().getIntExtra("image_number", 0);
        mTaskId = getIntent().getIntExtra("task_id", -1);
        mPhoneNumber = getIntent().getIntExtra(PHONE_NUMBER, 0);
        mPhoneType = getIntent().getIntExtra(PHONE_TYPE, -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this is called, the layout for the new orientation is inflated in place, so all
        // views are rebuilt rather than the activity being recreated.
        config(newConfig);
    }

    /**
     * Inflates the portrait or landscape layout. Because setContentView replaces every view,
     * changeOrientation must look the views up again, rewire listeners, restart the camera and
     * reset the title. Any other orientation value leaves the current layout untouched.
     */
    private void config(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
//            竖屏
            setContentView(R.layout.activity_row_camera_portrait);
            changeOrientation();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
//            横屏
            setContentView(R.layout.activity_row_camera_landscape);
            changeOrientation();
        }
    }

    private void changeOrientation() {
        initView();
        initEvent();
        resumeCamera();
        changeTitleText();
    }

    /**
     * Starts location updates with low accuracy; the first fix delivered to
     * onMapLocationChangedListener stops them again.
     */
    private void initLocate() {
        mOperation = new MapLocationOperation(this);
        mOperation.start();
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mCameraView = findViewById(R.id.cameraView);
        mIvPhotoBack = findViewById(R.id.iv_photo_back);
        mIvTakePhoto = findViewById(R.id.iv_take_photo);
        mIvTouch = findViewById(R.id.iv_touch);
        mTvTitle = findViewById(R.id.tv_title);
        mTvWatermark = findViewById(R.id.tv_watermark);
        // Shows the same text that will be stamped on the photo, built from the current fields, so
        // it reads 0.0,0.0 and an empty place until the fix arrives.
        mTvWatermark.setText(getWaterMarkText());
        // The next-step button of this layout is hidden on this screen.
        findViewById(R.id.rl_go_next).setVisibility(View.GONE);
    }

    private void initEvent() {
        mIvPhotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each call to changeOrientation adds mCallback to the newly looked-up camera view.
        mCameraView.addCallback(mCallback);
        mIvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the presenter's save callback or the error path hides
                // it.
                showLoadingDialog();
                mCameraView.takePicture();
            }
        });
        mIvTouch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Toggles between front and back; any other value switches to front.
                if (mCameraView.getFacing() == CameraView.FACING_FRONT) {
                    mCameraView.setFacing(CameraView.FACING_BACK);
                } else {
                    mCameraView.setFacing(CameraView.FACING_FRONT);
                }
            }
        });
    }

    /**
     * Handles each captured frame. It stops the preview, then on an io thread compresses at
     * quality 70, stamps text and logo, and saves two copies under different folders. Only the
     * first copy's file name is emitted, so onNext runs once per successful save of that copy;
     * results arrive on the main thread through observableTransformer.
     */
    CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // The preview is stopped while the image is processed; takePicture restarts it if more
            // photos are needed.
            mCameraView.stop();
            Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(final ObservableEmitter<String> observableOnSubscribe) throws Exception {
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    options.quality = 70;
                    Tiny.getInstance().source(data).asBitmap().withOptions(options).compress(new BitmapCallback() {
                        @Override
                        public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {
                            // A compression that gives no bitmap is reported as an error instead
                            // of being passed to the watermark.
                            if (bitmap == null) {
                                observableOnSubscribe.onError(t != null ? t : new IllegalStateException("compress failed"));
                                return;
                            }
                            Bitmap result = generateWatermark(getContext(), bitmap);
                            // This folder's copy is the one whose file name drives the database
                            // record and the returned bean.
                            PicUtil.saveBitmapToFile(getContext(), result, "/.picc-gago/picc/camera/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String fileName) {
                                    observableOnSubscribe.onNext(fileName);
                                }
                            });
                            // The second copy is written with a callback that reports nothing
                            // back.
                            PicUtil.saveBitmapToFile(getContext(), result, "/gago/picc/camera/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String fileName) {

                                }
                            });

                        }
                    });
                }
            });

            observable.compose(observableTransformer()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String fileName) {
                    mFilePath = fileName;
                    File file = new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/");
                    // Opens the object store in the db folder under the sd card path before the
                    // presenter saves the record.
                    BoxStoreManager.getInstance(MyObjectBox.class, file, getApplicationContext());
                    // The task id goes to the presenter as text, "-1" when the extra was absent.
                    // On success the presenter calls saveBitmapSuccess, which leads to
                    // takePicture.
                    mPresenter.saveBitmap(mPhoneType, String.valueOf(mTaskId), fileName);
                    LogUtil.error("RowCameraActivity", "success: fileName:" + fileName + " userName:" + mUserName);
                }

                @Override
                public void onError(Throwable e) {
                    // On any failure the dialog is closed and the screen exits, returning the
                    // photos taken so far.
                    hideLoadingDialog();
                    onBackPressed();
                    ToastUtil.showToast("相机异常,请重试");
                    LogUtil.error("RowCameraActivity", "error: " + LogUtil.getStackTrace(e));
                }

                @Override
                public void onComplete() {

                }
            });
        }

    };

    /**
     * Runs the upstream subscription on the io scheduler and delivers onNext and onError on the
     * Android main thread, where views can be touched.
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

    /**
     * Stamps in two passes. First it places the watermark text in white at size 30 near the
     * bottom-left corner. Then it places the logo from resources near the top-right corner of the
     * text-stamped bitmap.
     */
    private Bitmap generateWatermark(Context context, Bitmap base) {
        RubberStampConfig textStamp = new RubberStampConfig.RubberStampConfigBuilder()
                .base(base)
                .rubberStamp(getWaterMarkText())
                .textColor(Color.WHITE)
                .textSize(30)
                .rubberStampPosition(RubberStampPosition.BOTTOM_LEFT)
                .margin(30, -30).build();
        Bitmap textStamped = new RubberStamp(context).addStamp(textStamp);
        RubberStampConfig logoStamp = new RubberStampConfig.RubberStampConfigBuilder()
                .base(textStamped)
                .rubberStamp(BitmapFactory.decodeResource(getResources(), R.mipmap.picc_image))
                .rubberStampPosition(RubberStampPosition.TOP_RIGHT).margin(-30, 30).build();
        return new RubberStamp(context).addStamp(logoStamp);
    }

    /**
     * 设置标题
     */
    private void changeTitleText() {
        // current is the one-based number of the next photo out of the photos still needed. For
        // example, with mPhoneNumber 10, mImageSize 2 and mCount 3, an empty list gives 10-2-3+0+1
        // = 6, so the title reads 6/8. After three photos it would be 9, which the cap below holds
        // to 8/8.
        int current = mPhoneNumber - mImageSize - mCount + mDatas.size() + 1;
        if (current > mPhoneNumber - mImageSize) {
            current = mPhoneNumber - mImageSize;
        }
        mTvTitle.setText(current + "/" + (mPhoneNumber - mImageSize));
    }

    /**
     * Builds the four-line watermark: photographer, time to the minute in the default locale,
     * latitude then longitude, and address. It reads the fields at each call, so later location
     * results show only when it is called again.
     */
    private String getWaterMarkText() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = sdf.format(new Date(currentTime));
        String text = "拍摄人: " + mUserName + "\n" + "拍摄日期: " + time + "\n" +
                "中心坐标: " + mLat + "," + mLong + "\n" + "位   置: " + mAddress;
        return text;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started each time the activity resumes and stopped in onPause.
        resumeCamera();
    }

    private void resumeCamera() {
        mCameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.stop();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through goBack so the result is set before the activity finishes.
        goBack();
    }

    /**
     * 回退时调用
     */
    private void goBack() {
        // The result is always RESULT_OK with the session's list, even when it is empty.
        Intent intent = new Intent();
        intent.putExtra("camera_new_data", (Serializable) mDatas);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Records the photo that was just saved; it does not operate the camera shutter. Each bean
     * gets the last file path, a random UUID and a name holding the session maximum. When the list
     * reaches mCount the screen closes; otherwise the preview starts for the next shot.
     */
    private void takePicture() {
        ShotPhotosDetailAdapterBean bean = new ShotPhotosDetailAdapterBean();
        bean.setName("Count:" + mCount);
        bean.setPath(mFilePath);
        bean.setUuid(UUID.randomUUID().toString());
        mDatas.add(bean);
        changeTitleText();
        if (mDatas.size() >= mCount) {
            onBackPressed();
        } else {
            mCameraView.start();
        }
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the location operation if one was created.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onMapLocationChangedListener(ILocation location) {
        mLong = location.getLongitude();
        mLat = location.getLatitude();
        mAddress = location.getAddress();
        // Updates stop after the first fix, so coordinates are taken once per screen.
        mOperation.stop();
        if (TextUtils.isEmpty(mAddress)) {
            LogUtil.error(TAG, "location is null" + "accuracy:" + location.getAccuracy() + "altitude:" + location.getAltitude() + "latitude:" + location.getLatitude() +
                    "longitude:" + location.getLongitude() + "speed:" + location.getSpeed() + "time:" + location.getTime() + "satellites:" + location.getSatellites() +
                    "address:" + location.getAddress() + "street:" + location.getStreet() + "district:" + location.getDistrict() + "province:" + location.getProvince());

            // With no address in the fix, a cached address is reused if its time is within the
            // last 10 minutes (600000 ms). For example, a cache 5 minutes old (300000 ms) is used,
            // but one 11 minutes old is not. Otherwise, or with no cached address, the presenter
            // looks the place up and showVillage fills it in later.
            AddressEntity entity = AddressInfo.getInstance().getAddressBean();
            if (TextUtils.isEmpty(entity.getAddress())) {
                mPresenter.queryVillageByPoint(mLong, mLat);
            } else {
                long time = entity.getTime();
                if (System.currentTimeMillis() - time <= 10 * 60 * 1000) {
                    mAddress = entity.getAddress();
                } else {
                    mPresenter.queryVillageByPoint(mLong, mLat);
                }
            }
            // The watermark refreshes with the coordinates at once; when a lookup was started, the
            // address part stays as it was until showVillage runs.
            mTvWatermark.setText(getWaterMarkText());
        } else {
            mTvWatermark.setText(getWaterMarkText());
        }
    }

    @Override
    public void showVillage(AddressBean addressBean) {
        // Removes every space from the full name, so "A B C" becomes "ABC".
        mAddress = addressBean.getFullName().replaceAll(" ", "");
        mTvWatermark.setText(getWaterMarkText());
    }

    @Override
    public void saveBitmapSuccess() {
        // Called by the presenter once the record is saved; continues with takePicture.
        takePicture();
    }

    @Override
    public void setPresenter(FarmedRowCameraContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

}
