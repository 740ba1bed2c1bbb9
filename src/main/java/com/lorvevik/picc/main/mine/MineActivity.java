/*
 * Shows the signed-in user's profile screen: the name and portrait from UserInfo, the size of
 * locally stored upload data, two load flags kept on AppApplication, and entries that open other
 * screens or log out. It builds a MinePresenter over MineRemoteDataSource, which registers itself
 * back through setPresenter, and the presenter answers through the MineContract.View methods near
 * the end. Changing the portrait is a chain through onActivityResult: a picked or camera image is
 * cropped by UCrop to a square of at most 256 pixels, copied into the other_pic folder, then
 * uploaded by the presenter. The upload dialog is attached in onResume and detached in onPause,
 * and its callbacks refresh the stored size.
 */
package com.lorvevik.picc.main.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.BuildConfig;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.WebViewActivity;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.main.MainActivity;
import com.lorvevik.picc.main.UploadFileDialogUtil;
import com.lorvevik.picc.main.feedback.ProblemFeedbackActivity;
import com.lorvevik.picc.main.help.UserHelpActivity;
import com.lorvevik.picc.main.mine.data.MineRemoteDataSource;
import com.lorvevik.picc.main.offline.OfflinePhotoDataActivity;
import com.lorvevik.picc.main.update.VersionUpdateActivity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.password.SmsVerificationCodeActivity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.camera.CardCameraActivity;
import com.lorvevik.ui.widget.CircleImageView;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.detail.ImageSelectorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.linjiang.pandora.Pandora;

public class MineActivity extends AppBaseActivity implements MineContract.View, View.OnClickListener {
    /**
     * These request codes are told apart in onActivityResult only after it checks for
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_PICK_PORTRAIT = 1;
    private static final int REQUEST_TAKE_PORTRAIT = 2;

    private TextView mTvUserName;
    private TextView mTvOffLineData;
    private BottomSheetDialog mPhotoDialog;
    private CircleImageView mIvPortrait;
    private View mIvBack;
    /**
     * A path is chosen here before the camera opens, and it is replaced by the path the camera
     * returns.
     */
    private String mFileName;
    private Switch mSwitchTdtButton;
    private Switch mSwitchButton;
    private UploadFileDialogUtil mDialogInstance;
    private MineContract.Presenter mPresenter;
    /**
     * The presenter sets this to whether the stored size is above zero.
     */
    private boolean mIsNeedUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls setPresenter on this activity in its constructor, so mPresenter is
        // assigned twice with the same object.
        mPresenter = new MinePresenter(this, new MineRemoteDataSource());
        setContentView(R.layout.activity_mine);

        // initView must come first, because initData writes into the views it looks up.
        // initUploadDialog must also run here, before onResume uses mDialogInstance.
        initView();
        initData();
        initPhotoDialog();
        initUploadDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gets the store under the SD card's db folder each time the screen comes back to the
        // front, before the size query reads local data.
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        // The size is refreshed on every resume, so changes made on other screens show up.
        updateFileSize();
        mDialogInstance.attach();
    }

    private void updateFileSize() {
        // The size query is scoped to the logged-in user's id, so a login bean must be set.
        int id = UserInfo.getInstance().getLoginBean().getId();
        mPresenter.queryLocalFileSize(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detach here pairs with attach in onResume.
        mDialogInstance.detach();
    }

    private void initView() {
        mIvBack = findViewById(R.id.backImageView);
        mTvUserName = findViewById(R.id.tv_username);
        mTvOffLineData = findViewById(R.id.tv_offline_data);
        mIvPortrait = findViewById(R.id.iv_portrait);

        // Every row goes to the single onClick below, which switches on the view id. An id not
        // handled there shows a toast instead.
        findViewById(R.id.backImageView).setOnClickListener(this);
        findViewById(R.id.ll_use_help).setOnClickListener(this);
        findViewById(R.id.iv_portrait).setOnClickListener(this);
        findViewById(R.id.ll_reset_password).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_offline_data).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
        findViewById(R.id.ll_update_portrait).setOnClickListener(this);
        findViewById(R.id.ll_add_hd).setOnClickListener(this);
        findViewById(R.id.ll_add_tdt).setOnClickListener(this);
        findViewById(R.id.ll_problem_feedback).setOnClickListener(this);

        mSwitchButton = findViewById(R.id.switch_button);
        // Each switch starts from the flag stored on AppApplication and writes its state back on
        // every change. This includes changes made by tapping the row, handled in onClick.
        mSwitchButton.setChecked(AppApplication.isIsLoadHd());
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppApplication.setIsLoadHd(mSwitchButton.isChecked());
            }
        });
        mSwitchTdtButton = findViewById(R.id.loadTdtButton);
        mSwitchTdtButton.setChecked(AppApplication.getLoadTdt());
        mSwitchTdtButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppApplication.setIsLoadTdt(mSwitchTdtButton.isChecked());
            }
        });

        // The debug tool button is made visible and wired up only in debug builds.
        if (BuildConfig.DEBUG) {
            CustomButton debugTool = findViewById(R.id.openDebugTool);
            debugTool.setVisibility(View.VISIBLE);
            debugTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pandora.get().open();
                }
            });
        }

        StatusBarUtil.setTranslucentForImageView(this, 0, mIvBack);
    }

    private void initData() {
        // userinfo
        mTvUserName.setText(UserInfo.getInstance().getLoginBean().getName());

        //portrait
        String url = AppUrlUtils.getOtherImageUrl(UserInfo.getInstance().getLoginBean().getImage());
        // The stored image name becomes a full URL wrapped as a GlideUrl. The presenter uses the
        // same path after an upload, so both load the portrait the same way.
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(url);
        setPortrait(glideUrl);
    }

    private void initPhotoDialog() {
        // A bottom sheet that offers camera, gallery or cancel. Its three buttons share this
        // activity's onClick.
        mPhotoDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_take_picture, null);
        mPhotoDialog.setContentView(view);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_picture_cancel).setOnClickListener(this);
    }

    private void initUploadDialog() {
        // Gets the store before the dialog is created, as onResume also does.
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        mDialogInstance = UploadFileDialogUtil.getInstance(this);
        mDialogInstance.setCallback(new UploadFileDialogUtil.UploadCallback() {
            @Override
            public void success() {
                updateFileSize();
            }

            @Override
            public void fail(int count) {
                updateFileSize();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One Intent is built for each click, and only the branches that start a screen fill it
        // in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.ll_use_help:
                intent.setClass(getContext(), UserHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_reset_password:
                intent.setClass(getContext(), SmsVerificationCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_update:
                intent.setClass(getContext(), VersionUpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_offline_data:
                intent.setClass(getContext(), OfflinePhotoDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about:
                ToastUtil.showToast("当前版本:" + DeviceUtil.getVersionName(this));
                break;
            case R.id.ll_logout:
                logOut();
                break;
            // Tapping the row flips the switch, which fires its change listener and stores the new
            // flag.
            case R.id.ll_add_hd:
                mSwitchButton.setChecked(!mSwitchButton.isChecked());
                break;
            case R.id.ll_add_tdt:
                mSwitchTdtButton.setChecked(!mSwitchTdtButton.isChecked());
                break;
            // Both the portrait and the change-portrait row open the photo sheet.
            case R.id.iv_portrait:
            case R.id.ll_update_portrait:
                mPhotoDialog.show();
                break;
            case R.id.tv_photo:
                // The sheet is dismissed only after the camera or the selector has been started.
                goToPhoto(REQUEST_TAKE_PORTRAIT);
                mPhotoDialog.dismiss();
                break;
            case R.id.tv_gallery:
                goToPick(REQUEST_PICK_PORTRAIT);
                mPhotoDialog.dismiss();
                break;
            case R.id.ll_problem_feedback:
                intent.setClass(this, ProblemFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_picture_cancel:
                mPhotoDialog.dismiss();
                break;
            default:
                ToastUtil.showToast("功能未开放");
                break;
        }
    }

    private void logOut() {
        // The loading dialog is hidden in both callbacks. Login state is cleared only when the
        // response's data flag is true; otherwise the user stays on this screen.
        showLoadingDialog();

        final String url = AppUrlUtils.getLogOutUrl();
        Map<String, Object> params = new HashMap<>();
        AppNetWork.post(url, params, new BaseNetWorkCallBack<BaseNetEntity<FillInLotsInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FillInLotsInfoNetEntity> entity) {
                // On a true flag, the login bean is cleared, the login screen starts, MainActivity
                // is finished and this screen closes.
                if (entity.getData().isData()) {
                    ToastUtil.showToast("用户已退出");
                    UserInfo.getInstance().setLoginBean(null);
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    ActivityManagerUtils.getInstance().finishActivity(MainActivity.class);
                    finish();
                }
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                ToastUtil.showToast(failedNetEntity.getMessage());
                hideLoadingDialog();
            }
        });
    }

    private void goToPick(int requestCode) {
        Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
        Bundle bundle = new Bundle();
        // Limits the selector to one image. The result comes back under REQUEST_PICK_PORTRAIT,
        // with the paths in newlySelectedImages.
        bundle.putInt("resultImagesNumMax", 1);
        bundle.putBoolean("selectedImagesUnselectable", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void goToPhoto(int requestCode) {
        // This path is set before the camera opens, but the result handler replaces it with the
        // camera's pic_result path.
        mFileName = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("is_rotate_camera", true);
        startActivityForResult(intent, requestCode);
    }

    private String getFileName() {
        // Names the file by the current time in milliseconds under other_pic, so time 1234 gives
        // .../other_pic/1234.jpg.
        String file = StorageUtils.getStorage().getAbsolutePath() + "/.picc-gago/picc/other_pic/" + System.currentTimeMillis() + ".jpg";
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from the selector, the camera or the crop screen are all
        // ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        //裁剪结果
        if (requestCode == UCrop.REQUEST_CROP) {
            // The crop is the last step of the chain. Its output is copied under a fresh
            // time-based name in other_pic, and that copy is uploaded. Any exception while reading
            // the output, copying or starting the upload shows a retry toast.
            try {
                Uri resultUri = UCrop.getOutput(data);

                File file = new File(resultUri.getPath());

                // 复制到统一规范目录
                String storageFileName = getFileName();
                FileUtils.copyFile(file, storageFileName);
                mPresenter.uploadFile(new File(storageFileName));
            } catch (Exception e) {
                ToastUtil.showToast("上传失败,请重试");
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_PORTRAIT:
                // Only the first selected path is cropped. Missing extras or an empty list does
                // nothing.
                if (data.getExtras() != null) {
                    List<String> images = data.getExtras().getStringArrayList("newlySelectedImages");
                    if (images != null && images.size() > 0) {
                        String picPath = images.get(0);
                        Uri sourceUri = Uri.fromFile(new File(picPath));
                        beginCrop(sourceUri);
                    }
                }
                break;
            case REQUEST_TAKE_PORTRAIT:
                //拍照照片处理
                mFileName = data.getStringExtra("pic_result");
                // The camera's saved file goes to cropping the same way a picked image does.
                Uri sourceUri = Uri.fromFile(new File(mFileName));
                beginCrop(sourceUri);
                break;
            default:
                break;
        }
    }

    private void beginCrop(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        // The crop screen uses the theme color for its toolbar, its status bar and its active
        // widgets.
        options.setToolbarColor(getResources().getColor(R.color.theme_color));
        options.setStatusBarColor(getResources().getColor(R.color.theme_color));
        options.setActiveWidgetColor(getResources().getColor(R.color.theme_color));

        // The crop output goes to a time-named file in the cache folder, so each crop gets its own
        // file. That file is copied out before the upload.
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "" + System.currentTimeMillis()));
        // Forces a square crop scaled to at most 256 by 256 pixels. The result returns to
        // onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(256, 256)
                .withOptions(options)
                .start(this);

    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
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
        ToastUtil.showToast(message);
    }

    @Override
    public void updatePortrait(String portrait) {
        // Writes the new image name into the stored login bean, so that initData loads the new
        // portrait the next time this screen is created.
        LoginBean loginBean = UserInfo.getInstance().getLoginBean();
        loginBean.setImage(portrait);
        UserInfo.getInstance().setLoginBean(loginBean);
    }

    @Override
    public void setPortrait(Object url) {
        // The same placeholder is shown while the image loads and if loading fails.
        ImageLoadUtils.loadImageView(getContext(), url, mIvPortrait, R.mipmap.photo_user_picc_48, R.mipmap.photo_user_picc_48);
    }

    @Override
    public void showPortraitSuccessMessage() {
        ToastUtil.showToast("修改头像成功");
    }

    @Override
    public void showPortraitFailMessage() {
        ToastUtil.showToast("修改头像失败");
    }

    @Override
    public void setFileSize(String size) {
        mTvOffLineData.setText(size);
    }

    @Override
    public void setIsNeedUpload(boolean isNeedUpload) {
        mIsNeedUpload = isNeedUpload;
    }

    private void goHelp() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("web_title", "使用帮助");
        intent.putExtra("web_url", "https://help.example/static/file/help.html");
        startActivity(intent);
    }

}
