/*
 * Runs a full-screen camera screen that takes a batch of photos for one view type, stamps each
 * with a text block and a logo, and hands the list back to the calling screen. onCreate reads the
 * intent extras, inflates the layout that matches the orientation, and starts location tracking;
 * configuration changes swap the layout again without losing the photos taken so far. Location
 * updates fill the coordinates and address used in the watermark, falling back to a cached address
 * or a presenter query when the fix has no address. Each shot goes from the camera callback
 * through compression, stamping and saving inside an Observable subscribed on the io scheduler,
 * then reaches takePicture on the main thread, which records it and either restarts the camera or
 * returns the result.
 */
package com.lorvevik.picc.shot.camera;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.AddressInfo;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.AddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.shot.detail.RowPhotosDetailConstants;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;

public class RowCameraActivity extends AppBaseActivity implements IMapLocationChangedListener,
        CancelAdapt, RowCameraContract.View {

    /**
     * Intent extra key for the policy number; getWaterMarkText leaves the policy line out when the
     * value is empty or absent.
     */
    public static final String POLICY_NUMBER = "policy_number";

    /**
     * Photos recorded in this session; goBack sends the whole list back as a Serializable extra,
     * and changeTitleText and takePicture count it.
     */
    private List<ShotPhotosDetailAdapterBean> mDatas = new ArrayList<>();

    private CameraView mCameraView;
    private ImageView mIvPhotoBack;
    private ImageView mIvTakePhoto;
    private ImageView mIvTouch;

    /**
     * Set in onNext just before takePicture reads it into the new bean.
     */
    private String mFilePath;
    private TextView mTvTitle;
    private TextView mTvGoNextCurrent;
    private ImageView mIvGoNext;
    private TextView mTvGoNextNext;
    private RelativeLayout mRlGoNext;
    private TextView mTvWatermark;
    private ImageView mIvWatermark;

    private MapLocationOperation mOperation;

    /**
     * mCount comes from the max_count extra (0 if absent) and is the number of photos after which
     * the screen returns; mType comes from view_type and picks the title labels.
     */
    private int mCount, mType;
    private String mUserName;

    /**
     * These stay at 0 and empty until the first location callback, so a watermark built earlier
     * shows "0.0,0.0" and a blank position.
     */
    private double mLong = 0, mLat = 0;
    private String mAddress = "";
    private String mPolicyNumber;

    private String TAG = "RowCameraActivity";//tag

    private RowCameraContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before any content view is inflated in config.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // initData must run before config, because config leads to initView and changeTitleText,
        // which read mPolicyNumber, mUserName, mCount and mType.
        initData();

        Configuration configuration = getResources().getConfiguration();
        config(configuration);


        // Location starts after the views exist, because the listener writes into mTvWatermark.
        initLocate();
    }

    private void initData() {
        mPresenter = new RowCameraPresenter(this, new CustomLocateRemoteDataSource());

        mCount = getIntent().getIntExtra("max_count", 0);
        mType = getIntent().getIntExtra("view_type", 0);
        mPolicyNumber = getIntent().getStringExtra(POLICY_NUMBER);
        mUserName = UserInfo.getInstance().getLoginBean().getName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is not recreated here, so mDatas and the location fields survive and only
        // the layout is swapped.
        config(newConfig);
    }

    /**
     * 配置当前屏幕
     */
    private void config(Configuration newConfig) {
        // Only portrait and landscape choose a layout; any other orientation value leaves the
        // current views as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_row_camera_portrait);
            changeOrientation();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_row_camera_landscape);
            changeOrientation();
        }
    }

    private void changeOrientation() {

        // The old CameraView is stopped before initView replaces the field with the new layout's
        // view; on the first call the field is still null.
        if (mCameraView != null) {
            mCameraView.stop();
        }
        // Every setContentView creates new view objects, so the views must be looked up again and
        // their listeners and camera callback attached again.
        initView();
        initEvent();
        // The camera starts as soon as the layout is ready; onResume calls start again after
        // onCreate.
        resumeCamera();

        changeTitleText();
    }

    /**
     * 启动定位
     */
    private void initLocate() {
        mOperation = new MapLocationOperation(this);
        mOperation.start();
        // LOW accuracy is requested; the listener stops updates after the first result anyway.
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(this);
    }

    private void initView() {
        mCameraView = (CameraView) findViewById(R.id.cameraView);

        mIvPhotoBack = (ImageView) findViewById(R.id.iv_photo_back);
        mIvTakePhoto = (ImageView) findViewById(R.id.iv_take_photo);
        mIvTouch = (ImageView) findViewById(R.id.iv_touch);

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvWatermark = (TextView) findViewById(R.id.tv_watermark);
        mIvWatermark = (ImageView) findViewById(R.id.iv_watermark);
        // The preview text is built at inflate time and refreshed whenever a location or village
        // result arrives.
        mTvWatermark.setText(getWaterMarkText());

        mTvGoNextCurrent = (TextView) findViewById(R.id.tv_go_next_current);
        mIvGoNext = (ImageView) findViewById(R.id.iv_go_next);
        mTvGoNextNext = (TextView) findViewById(R.id.tv_go_next_next);
        mRlGoNext = (RelativeLayout) findViewById(R.id.rl_go_next);
    }

    private void initEvent() {

        mIvPhotoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mCameraView.addCallback(mCallback);

        mIvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出加载框
                showLoadingDialog();
                mCameraView.takePicture();
            }
        });

        mIvTouch.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // 切换前后摄像头
                if (mCameraView.getFacing() == CameraView.FACING_FRONT) {
                    mCameraView.setFacing(CameraView.FACING_BACK);
                } else {
                    mCameraView.setFacing(CameraView.FACING_FRONT);
                }
            }
        });

        mRlGoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as back, except the result carries is_can_go_next as true.
                goBack(true);
            }
        });
    }

    /**
     * 线程切换
     *
     * @param <T>
     * @return
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        // subscribeOn(io) runs the Observable's subscribe body, which starts compression, off the
        // main thread; observeOn(main) moves onNext and onError to the main thread, where they
        // touch views and the activity.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io()) //发送事件在io线程
                        .observeOn(AndroidSchedulers.mainThread());//处理事件主线程
            }
        };
    }

    /**
     * 添加水印
     *
     * @param context
     * @param src
     * @return
     */
    private Bitmap generateWatermark(Context context, Bitmap src) {
        // Text pass: the multi-line watermark from getWaterMarkText is drawn in white at size 30
        // in the bottom-left corner of the source bitmap.
        RubberStampConfig configText = new RubberStampConfig.RubberStampConfigBuilder()
                .base(src)
                .rubberStamp(getWaterMarkText())
                .textColor(Color.WHITE)
                .textSize(30)
                .rubberStampPosition(RubberStampPosition.BOTTOM_LEFT)
                .margin(30, -30)
                .build();
        // The text-stamped result becomes the base of the logo pass, so both stamps end up on one
        // bitmap.
        Bitmap desBitMap = new RubberStamp(context).addStamp(configText);

        // 右上角添加logo
        RubberStampConfig configImage = new RubberStampConfig.RubberStampConfigBuilder()
                .base(desBitMap)
                .rubberStamp(BitmapFactory.decodeResource(getResources(), R.mipmap.picc_image))
                .rubberStampPosition(RubberStampPosition.TOP_RIGHT)
                .margin(-30, 30)
                .build();
        return new RubberStamp(context).addStamp(configImage);
    }

    CameraView.Callback mCallback = new CameraView.Callback() {
        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // The preview stops after each shot; takePicture starts it again when more photos
            // remain.
            mCameraView.stop();

            Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> observableOnSubscribe) throws Exception {

                    // Quality 70 is passed to the compressor for this capture.
                    Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                    options.quality = 70;

                    Tiny.getInstance().source(data).asBitmap().withOptions(options).compress(new BitmapCallback() {
                        @Override
                        public void callback(boolean isSuccess, Bitmap bitmap, Throwable t) {

                            // A compression that gives no bitmap is passed to the observer;
                            // otherwise the bitmap goes straight to stamping.
                            if (bitmap == null) {
                                observableOnSubscribe.onError(t != null ? t : new Exception("compress failed"));
                                return;
                            }
                            Bitmap newBitmap = generateWatermark(getContext(), bitmap);

                            // Only this save's callback emits, so the path under /.picc-gago/
                            // becomes mFilePath and the recorded photo path.
                            PicUtil.saveBitmapToFile(getContext(), newBitmap, "/.picc-gago/picc/camera/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String name) {
                                    observableOnSubscribe.onNext(name);
                                }
                            });

                            // A second copy of the same stamped bitmap goes to another directory;
                            // its file name is ignored.
                            PicUtil.saveBitmapToFile(getContext(), newBitmap, "/gago/picc/camera/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String name) {

                                }
                            });
                        }
                    });
                }
            });


            // Each picture builds and subscribes to its own Observable, whose source never calls
            // onComplete; the Disposable is not kept.
            observable.compose(observableTransformer()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(String name) {

                    mFilePath = name;
                    //记录拍摄的照片
                    takePicture();
                    // takePicture may already have called onBackPressed on the last photo, so the
                    // dialog is hidden after the screen has begun finishing.
                    hideLoadingDialog();
                    LogUtil.error(TAG, "success: fileName:" + name + " userName:" + mUserName);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed shot closes the screen through onBackPressed, which still returns
                    // RESULT_OK with the photos taken earlier.
                    hideLoadingDialog();
                    onBackPressed();
                    ToastUtil.showToast("相机异常,请重试");
                    LogUtil.error(TAG, "error: " + LogUtil.getStackTrace(throwable));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    };

    /**
     * 修改title
     */
    private void changeTitleText() {

        // A view type outside 0 to 7 matches no case and leaves both labels empty.
        String type = "", nextType = "";

        switch (mType) {
            case 0:
                type = "近景";
                nextType = "远景";
                break;
            case 1:
                type = "远景";
                nextType = "特征";
                break;
            case 2:
                type = "特征";
                nextType = "全景";
                break;
            case 3:
                type = "全景";
                nextType = "工作照";
                break;
            case 4:
                type = "工作照";
                nextType = "";
                break;
            case 5:
                type = "房屋整体";
                nextType = "房屋顶部";
                break;
            case 6:
                type = "房屋顶部";
                nextType = "墙体";
                break;
            case 7:
                type = "墙体";
                nextType = "";
                break;
        }

        // The denominator is fixed at 9 and the counter starts at 10 - mCount; with mCount 9 and
        // no photos it reads 1/9, and with mCount 3 and one photo it reads 10 - 3 + 1 = 8/9;
        // values above 9 are clamped.
        int currShot = 10 - mCount + mDatas.size();
        if (currShot > 9) {
            currShot = 9;
        }
        mTvTitle.setText(type + ": " + currShot + "/" + 9);

        mTvGoNextCurrent.setText(type);
        mTvGoNextNext.setText(nextType);
        // For these two view types the arrow and next label are hidden, while the go-next row
        // itself stays clickable.
        if (mType == RowPhotosDetailConstants.WORKER_VIEW) {
            mIvGoNext.setVisibility(View.GONE);
            mTvGoNextNext.setVisibility(View.GONE);
        } else if (mType == RowPhotosDetailConstants.HOUSE_BODY_VIEW) {
            mIvGoNext.setVisibility(View.GONE);
            mTvGoNextNext.setVisibility(View.GONE);
        } else {
            mIvGoNext.setVisibility(View.VISIBLE);
            mTvGoNextNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 水印信息
     *
     * @return
     */
    private String getWaterMarkText() {
        // The lines are built in a fixed order: optional policy number, shooter, date,
        // coordinates, position; a null mUserName is appended as the text "null".
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(mPolicyNumber)) {
            stringBuilder.append("保单号: ");
            stringBuilder.append(mPolicyNumber);
            stringBuilder.append("\n");
        }

        stringBuilder.append("拍摄人: ");
        stringBuilder.append(mUserName);
        stringBuilder.append("\n");

        // The time is taken on each call, so the on-screen preview and the stamped photo each show
        // the minute when they were built.
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String sdRet = sdf.format(new Date(time));
        stringBuilder.append("拍摄日期: ");
        stringBuilder.append(sdRet);
        stringBuilder.append("\n");

        stringBuilder.append("中心坐标: ");
        // Latitude is written before longitude, separated by a comma.
        stringBuilder.append(mLat);
        stringBuilder.append(",");
        stringBuilder.append(mLong);

        stringBuilder.append("\n");
        stringBuilder.append("位   置: ");
        stringBuilder.append(mAddress);

        return stringBuilder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the stop in onPause, so the camera only runs while the screen is in the
        // foreground.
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
        // A system back press also returns RESULT_OK with the list, with is_can_go_next set to
        // false.
        goBack(false);
    }

    /**
     * 返回上一个页面
     */
    private void goBack(boolean isCanGoNext) {
        Intent intent = new Intent();
        // view_type is echoed back so the caller knows which category the new photos belong to.
        intent.putExtra("camera_new_data", (Serializable) mDatas);
        intent.putExtra("view_type", mType);
        intent.putExtra("is_can_go_next", isCanGoNext);
        setResult(RESULT_OK, intent);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
    }

    /**
     * 记录拍摄的照片, 拍满后返回
     */
    private void takePicture() {


        ShotPhotosDetailAdapterBean bean = new ShotPhotosDetailAdapterBean();
        // The bean name records the requested count and view type, not a per-photo index.
        bean.setName("Count:" + mCount + " Type: " + mType);
        bean.setPath(mFilePath);
        bean.setUuid(UUID.randomUUID().toString());

        mDatas.add(bean);

        changeTitleText();

        // With mCount 0 (max_count missing), the first photo already makes size 1 >= 0, so the
        // screen returns after one shot.
        if (mDatas.size() >= mCount) {
            onBackPressed();
        } else {
            mCameraView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped and released, and the field is cleared so the block runs
        // only once.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        mLong = location.getLongitude();
        mLat = location.getLatitude();
        mAddress = location.getAddress();
        // Updates stop after the first callback, so the first fix's coordinates are the ones used
        // in the watermark.
        mOperation.stop();

        // An empty address triggers a detailed log and a fallback: a recent cached address is
        // reused, otherwise the presenter is asked for a village name.
        if (TextUtils.isEmpty(mAddress)) {
            LogUtil.error(TAG, "location is null" +
                    "accuracy:" + location.getAccuracy() +
                    "altitude:" + location.getAltitude() +
                    "latitude:" + location.getLatitude() +
                    "longitude:" + location.getLongitude() +
                    "speed:" + location.getSpeed() +
                    "time:" + location.getTime() +
                    "satellites:" + location.getSatellites() +
                    "address:" + location.getAddress() +
                    "street:" + location.getStreet() +
                    "district:" + location.getDistrict() +
                    "province:" + location.getProvince());

            AddressEntity entity = AddressInfo.getInstance().getAddressBean();
            String currentAddress = entity.getAddress();
            if (TextUtils.isEmpty(currentAddress)) {

                // The answer arrives asynchronously in showVillage; until then mAddress stays
                // empty.
                mPresenter.queryVillageByPoint(mLong, mLat);

            } else {
                long currentTime = entity.getTime();
                long timeDiff = System.currentTimeMillis() - currentTime;

                // 缓存地址10分钟内有效
                if (timeDiff <= 600000) {
                    mAddress = entity.getAddress();
                } else {
                    mPresenter.queryVillageByPoint(mLong, mLat);
                }
            }

            // This refreshes the preview at once, which still shows an empty position while a
            // query is pending.
            mTvWatermark.setText(getWaterMarkText());
        } else {
            mTvWatermark.setText(getWaterMarkText());
        }
    }

    /**
     * 显示村庄
     */
    @Override
    public void showVillage(AddressBean addressBean) {
        // All spaces are removed from the village's full name before it goes into the watermark.
        mAddress = addressBean.getFullName().replaceAll(" ","");
        mTvWatermark.setText(getWaterMarkText());
    }

    @Override
    public void setPresenter(RowCameraContract.Presenter presenter) {
        // Replaces the presenter created in initData.
        mPresenter = presenter;
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * 显示toast
     *
     * @param message
     */
    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }
}
