/*
 * Lets a surveyor complete a sampling point's details over a map that shows its farmland polygon.
 * The details are growth period, loss level, loss and measured area, remark, customer name, ID
 * number, insurance number and a signature. onCreate builds the presenter from four remote data
 * sources, hands it the task and sample ids from the intent, wires the views, then asks it for the
 * farmland. The presenter answers through the view setters such as setGeometry and
 * setGrowthPeriodList, and it reads the form back through the getters. An ID card photo goes
 * through a camera screen and Baidu OCR to fill the name and ID number, and a signature returns
 * from SignatureActivity as a file path.
 */
package com.lorvevik.picc.survey.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.overlay.PolygonOverlay;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.peoplemanage.signature.SignatureActivity;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.edit.data.EditSurveySamplePointRemoteDataSource;
import com.lorvevik.picc.survey.info.data.SampleInfoRemoteDataSource;
import com.lorvevik.picc.survey.search.SearchSurveyResultActivity;
import com.lorvevik.picc.survey.shot.ShotSurveyPhotosActivity;
import com.lorvevik.picc.survey.state.data.UpdateSampleStateRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.glide.OnLoadImageBitmapListener;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.tool.image.PicUtil;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.camera.CardCameraActivity;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 调查：完善采样点信息
 *
 */
public class EditSurveySamplePointActivity extends AppBaseActivity
        implements View.OnClickListener
        , EditSurveySamplePointContract.View
        , CustomEditTextView.OnEditClickListener {

    /**
     * The two request codes only need to differ; onActivityResult uses them to tell a camera
     * result from a signature result.
     */
    private final static int REQUEST_CODE_SELECT_ID_FRONT = 0;
    private final static int REQUEST_CODE_SIGNATURE = 4;

    private BaseMapView mMapView;
    private EditSurveySamplePointContract.Presenter mPresenter;
    private CustomEditTextView mEditGrowthPeriod;
    private CustomEditTextView mEditLostLevel;
    private CustomEditTextView mEditLostArea;
    private CustomEditTextView mEditMeasureArea;
    private CustomEditTextView mEditRemark;
    private CustomEditTextView mEditCustomerName;
    private CustomEditTextView mEditIdentificationNumber;
    private CustomEditTextView mEditInsureNumber;
    private SignaturePad mSignatureSignaturePad;
    /**
     * True until the first growth period pick, which then opens the loss level dialog a single
     * time so a first-time user is led straight to the next choice.
     */
    private boolean isFirstLoad = true;
    private LinearLayout mSurveyInfoLinearLayout;
    private RelativeLayout mMoreInfoRelativeLayout;
    private ImageView mImageView;
    private TextView mTvShowOrHideInfo;
    /**
     * Set to a generated path before the camera launches, then replaced by the camera's returned
     * "pic_result" path, which is the one sent to OCR.
     */
    private String mIdFrontFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before initId, because initId immediately passes it the ids.
        mPresenter = new EditSurveySamplePointPresenter(this
                , new EditSurveySamplePointRemoteDataSource()
                , new UpdateSampleStateRemoteDataSource()
                , new QueryVectorFarmlandRemoteDataSource()
                , new SampleInfoRemoteDataSource());
        setContentView(R.layout.activity_edit_survey_sample_point);
        // Order matters: the ids must reach the presenter before initData requests the farmland,
        // and the views and map must be bound before the presenter's callbacks write into them.
        initId();
        initView();
        initData();
    }

    private void initId() {
        // Both extras are read as strings; if an extra is missing, null is passed on to the
        // presenter unchanged.
        final String taskId = getIntent().getStringExtra("task_id");
        final String sampleId = getIntent().getStringExtra("sample_id");
        mPresenter.initId(taskId, sampleId);
    }

    /**
     * Assigning here replaces the presenter built in onCreate, so whichever assignment runs last
     * is the one the screen uses.
     */
    @Override
    public void setPresenter(EditSurveySamplePointContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView() {
        StatusBarUtil.setWhite(this);
        mEditGrowthPeriod = findViewById(R.id.editGrowthPeriod);
        mEditLostLevel = findViewById(R.id.editLostLevel);
        mEditLostArea = findViewById(R.id.lostArea);
        mEditMeasureArea = findViewById(R.id.measureArea);
        mEditRemark = findViewById(R.id.remark);
        mEditCustomerName = findViewById(R.id.cet_customer_name);
        mEditIdentificationNumber = findViewById(R.id.cet_identification_number);
        mEditInsureNumber = findViewById(R.id.cet_insure_number);
        // Limits the insurance number field to a numeric keypad.
        mEditInsureNumber.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        ImageView scanPeopleNameImageView = findViewById(R.id.iv_scan_people_name);
        scanPeopleNameImageView.setOnClickListener(this);
        mMapView = findViewById(R.id.baseMapView);
        // The map credentials come from the ArcGIS entity held by the shared UserInfo instance.
        final AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        mMapView.setLoadingStateListener(new MapLoadingStateListener() {
            // The extra map service is only loaded after the base map reports that loading is
            // complete, following the application-wide flag. A load failure is ignored.
            @Override
            public void onLoadingComplete() {
                mMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.add_sampling_point_information);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(R.string.save);
        tvRight.setOnClickListener(this);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        CustomButton nextStepTextView = findViewById(R.id.nextStepTextView);
        nextStepTextView.setOnClickListener(this);
        mEditGrowthPeriod.setOnEditClickListener(this);
        mEditLostLevel.setOnEditClickListener(this);
        LinearLayout goSignatureLinearLayout = findViewById(R.id.ll_go_signature);
        goSignatureLinearLayout.setOnClickListener(this);
        mSignatureSignaturePad = findViewById(R.id.iv_signature);
        // The pad is disabled so the user cannot draw here; it only displays a signature loaded
        // from SignatureActivity, and it stays hidden until loadSignature shows it.
        mSignatureSignaturePad.setEnabled(false);
        if (mSignatureSignaturePad.getVisibility() == View.VISIBLE) {
            mSignatureSignaturePad.setVisibility(View.GONE);
        }
        mMoreInfoRelativeLayout = findViewById(R.id.rl_more_info);
        mMoreInfoRelativeLayout.setOnClickListener(this);
        mSurveyInfoLinearLayout = findViewById(R.id.ll_survey_info);
        // The extra survey fields start collapsed; tapping rl_more_info toggles them.
        if (mSurveyInfoLinearLayout.getVisibility() == View.VISIBLE) {
            mSurveyInfoLinearLayout.setVisibility(View.GONE);
        }
        mImageView = findViewById(R.id.iv_image);
        mTvShowOrHideInfo = findViewById(R.id.tv_show_or_hide_info);
    }

    private void initData() {
        mPresenter.getFarmlandByTaskId();
    }

    @Override
    public void onClick(View view) {
        // The backImageView case finishes the screen directly, while iv_back goes through
        // onBackPressed.
        switch (view.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_scan_people_name:
                selectIdFrontPic();
                break;
            case R.id.tv_right:
                // Save calls fillSampleInfo(true) without running checkNeedParam, so it proceeds
                // even when required fields are blank.
                mPresenter.fillSampleInfo(true);
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_fill_sample_point_info_next));
                break;
            case R.id.nextStepTextView:
                // checkNeedParam returns true when a required field is missing, so
                // fillSampleInfo(false) runs only when all three required fields are filled.
                if (!checkNeedParam()) {
                    mPresenter.fillSampleInfo(false);
                    BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_fill_sample_point_info_save));
                }
                break;
            case R.id.ll_go_signature:
                Intent intent = new Intent();
                intent.setClass(EditSurveySamplePointActivity.this, SignatureActivity.class);
                // The signature file path comes back in onActivityResult under
                // REQUEST_CODE_SIGNATURE.
                startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
                break;
            case R.id.rl_more_info:
                // Expanding the section rotates the arrow by 180 degrees and swaps the label;
                // collapsing restores both.
                if (mSurveyInfoLinearLayout.getVisibility() == View.GONE) {
                    mSurveyInfoLinearLayout.setVisibility(View.VISIBLE);
                    mImageView.setRotation(180);
                    mTvShowOrHideInfo.setText(getString(R.string.collapse_info));
                } else {
                    mSurveyInfoLinearLayout.setVisibility(View.GONE);
                    mImageView.setRotation(0);
                    mTvShowOrHideInfo.setText(getString(R.string.more_info));
                }
                break;
            default:
                break;
        }
    }

    private void selectIdFrontPic() {
        mIdFrontFilePath = getFileName();
        final Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_SELECT_ID_FRONT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, before data is read, so neither branch below
        // sees a missing result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_ID_FRONT:
                // The path the camera returns replaces the one generated in selectIdFrontPic
                // before it is recognised.
                mIdFrontFilePath = data.getStringExtra("pic_result");
                recIdCard(mIdFrontFilePath);
                break;
            case REQUEST_CODE_SIGNATURE:
                final String filePath = data.getStringExtra("file_path");
                loadSignature(filePath);
                break;
            default:
                break;
        }
    }

    private String getFileName() {
        // Builds the path from the storage root and the current time in milliseconds; for example,
        // a time of 12345 gives ".../.picc-gago/picc/other_pic/12345.jpg".
        return (StorageUtils.getStorage().getAbsolutePath()) + "/.picc-gago/picc/other_pic/" + System.currentTimeMillis() + ".jpg";
    }

    private void recIdCard(final String filePath) {
        final IDCardParams param = new IDCardParams();
        // The request reads the front side of the card, detects image orientation, and compresses
        // the image at quality 20 before it is recognised.
        param.setImageFile(new File(filePath));
        // 设置身份证正面
        param.setIdCardSide("front");
        // 开启方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                // A null result is dropped without any message, while an error shows a retry toast
                // and logs the stack trace.
                if (result != null) {
                    handleNameFrontResult(result);
                }
            }

            @Override
            public void onError(final OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    private void handleNameFrontResult(final IDCardResult result) {
        // Each recognised field overwrites the form only when its words are non-empty, so a partly
        // read card leaves the other field as it was.
        if (result.getName() != null && !TextUtils.isEmpty(result.getName().getWords())) {
            setCustomerName(result.getName().getWords(), true);
        }
        if (result.getIdNumber() != null && !TextUtils.isEmpty(result.getIdNumber().getWords())) {
            setIdentificationNumber(result.getIdNumber().getWords(), true);
        }
    }

    @Override
    public void onEditClick(final View view) {
        switch (view.getId()) {
            case R.id.editGrowthPeriod:
                // The growth period list is always requested for "rice"; the presenter replies
                // through setGrowthPeriodList, which opens the picker.
                mPresenter.getGrowthPeriodList("rice");
                break;
            case R.id.editLostLevel:
                selectLostLevel();
                break;
            default:
                break;
        }
    }

    private void selectLostLevel() {
        // Selecting an item shows its name and passes its id, the item's index in the loss degree
        // array, to the presenter.
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, getLostLevel(), getString(R.string.loss_level));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(final CustomSelectTypeEntity bean) {
                mEditLostLevel.setEditText(bean.getName());
                mPresenter.setDefaultLossDegree(bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private List<CustomSelectTypeEntity> getLostLevel() {
        List<CustomSelectTypeEntity> data = new ArrayList<>();
        String[] lossDegree = getLossDegree();
        // The ids are array positions: for an array of three degrees, the items get ids 0, 1 and 2
        // in array order.
        for (int i = 0, length = lossDegree.length; i < length; i++) {
            CustomSelectTypeEntity bean = new CustomSelectTypeEntity();
            bean.setName(lossDegree[i]);
            bean.setId(i);
            data.add(bean);
        }
        return data;
    }

    @Override
    protected void onDestroy() {
        // The map view is disposed before the activity's own teardown runs.
        mMapView.getMapView().dispose();
        super.onDestroy();
    }

    /**
     * 检测必填参数
     *
     * @return 必填参数结果
     */
    private boolean checkNeedParam() {
        // The fields are checked in form order, and only the first missing one is reported.
        if (TextUtils.isEmpty(getGrowthPeriodText())) {
            showMessage(R.string.please_select, R.string.growth_period);
            return true;
        }
        if (TextUtils.isEmpty(getLostLevelText())) {
            showMessage(R.string.please_select, R.string.sampling_lost_level);
            return true;
        }
        if (TextUtils.isEmpty(getLostAreaText())) {
            showMessage(R.string.please_input, R.string.sampling_lost_area);
            return true;
        }
        return false;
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
    public void showMessage(final String message) {
        showMessageInfo(message);
    }

    @Override
    public void showMessage(final int head, final int body) {
        // The toast joins the two strings with no separator, for example the please_select text
        // followed by the growth_period text.
        ToastUtil.showToast(getString(head) + getString(body));
    }

    @Override
    public void successUpdateSave() {
        ToastUtil.showToast(R.string.save_success);
    }

    @Override
    public void setGrowthPeriodText(final String text, final boolean isVisibleHint) {
        mEditGrowthPeriod.setEditText(text, isVisibleHint);
    }

    @Override
    public void setLostLevelText(final String text, final boolean isVisibleHint) {
        mEditLostLevel.setEditText(text, isVisibleHint);
    }

    @Override
    public void setLostAreaText(final String text, final boolean isVisibleHint) {
        mEditLostArea.setEditText(text, isVisibleHint);
    }

    @Override
    public void setMeasureAreaText(final String text, final boolean isVisibleHint) {
        mEditMeasureArea.setEditText(text, isVisibleHint);
    }

    @Override
    public void setRemarkText(final String text, final boolean isVisibleHint) {
        mEditRemark.setEditText(text, isVisibleHint);
    }

    @Override
    public void setCustomerName(final String text, final boolean isVisibleHint) {
        mEditCustomerName.setEditText(text, isVisibleHint);
    }

    @Override
    public void setInsureNumber(final String text, final boolean isVisibleHint) {
        mEditInsureNumber.setEditText(text, isVisibleHint);
    }

    @Override
    public void setIdentificationNumber(final String text, final boolean isVisibleHint) {
        mEditIdentificationNumber.setEditText(text, isVisibleHint);
    }

    @Override
    public String getCustomerNameText() {
        return mEditCustomerName.getEditString();
    }

    @Override
    public String getInsureNumberText() {
        return mEditInsureNumber.getEditString();
    }

    @Override
    public String getIdentificationNumber() {
        return mEditIdentificationNumber.getEditString();
    }

    @Override
    public String getGrowthPeriodText() {
        return mEditGrowthPeriod.getEditString();
    }

    @Override
    public String getLostLevelText() {
        return mEditLostLevel.getEditString();
    }

    @Override
    public String getLostAreaText() {
        return mEditLostArea.getEditString();
    }

    @Override
    public String getMeasureAreaText() {
        return mEditMeasureArea.getEditString();
    }

    @Override
    public String getRemarkText() {
        return mEditRemark.getEditString();
    }

    @Override
    public String[] getLossDegree() {
        return getResources().getStringArray(R.array.loss_degree);
    }

    @Override
    public void setMeasureAreaEditEditable(final boolean isCan) {
        mEditMeasureArea.setEditEditable(isCan);
    }

    @Override
    public void setGeometry(final Geometry geometry, final EnvelopeBuilder fullSegmentEnvelope, final String area) {
        try {
            final PolygonOverlay farmland = new PolygonOverlay(mMapView.getMapView());
            // Draws a 2-pixel solid outline, with a fill of the same colour whose alpha byte of
            // 0x99 makes it about 60 percent opaque.
            farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#fada82"), 2));
            farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99fada82"), null));
            farmland.setGeometry(geometry);
            farmland.setArea(area);
            // The map moves to the envelope only when one is given and it yields a geometry;
            // otherwise the viewpoint stays where it is.
            if (fullSegmentEnvelope != null && fullSegmentEnvelope.toGeometry() != null) {
                mMapView.getMapView().setViewpointGeometryAsync(fullSegmentEnvelope.toGeometry());
            }
            farmland.draw();
        } catch (final Exception e) {
            LogUtil.error("EditSurveySamplePointActivity", "setGeometry====>" + e.getMessage());
        }
    }

    @Override
    public void setGrowthPeriodList(final List<CustomSelectTypeEntity> periodList) {
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, periodList, getString(R.string.growth_period));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(final CustomSelectTypeEntity bean) {
                // The chosen name fills the field, and the item's id goes to the presenter.
                mEditGrowthPeriod.setEditText(bean.getName());
                mPresenter.setGrowthPeriod(bean.getId());
                dialog.dismiss();
                // Only the first growth period pick chains into the loss level dialog; later picks
                // just close the picker.
                if (isFirstLoad) {
                    selectLostLevel();
                    isFirstLoad = false;
                }
            }
        });
        dialog.show();
    }

    @Override
    public File getSignatureFile() {
        // Returns null when nothing is shown on the pad. Otherwise it saves the transparent
        // signature bitmap through PicUtil as a PNG and returns that file.
        if (mSignatureSignaturePad.isEmpty()) {
            return null;
        }
        final Bitmap signatureBitmap = mSignatureSignaturePad.getTransparentSignatureBitmap();
        if (signatureBitmap == null || mSignatureSignaturePad.isEmpty()) {
            return null;
        }
        return PicUtil.addPngSignatureToGallery(this, signatureBitmap);
    }

    @Override
    public void deleteSignatureFile(final File file) {
        // A null or already-missing file is skipped, so repeated calls do nothing.
        if (file != null && file.exists()) {
            FileUtils.deleteFile(file.getAbsolutePath());
        }
    }

    @Override
    public void loadSignature(final String filePath) {
        // An empty path leaves the pad unchanged. Otherwise the pad is made visible first and the
        // bitmap is filled in once the asynchronous load succeeds; a failed load leaves the pad
        // blank.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (mSignatureSignaturePad.getVisibility() == View.GONE) {
            mSignatureSignaturePad.setVisibility(View.VISIBLE);
        }
        ImageLoadUtils.loadImageView(getContext(), filePath, new OnLoadImageBitmapListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSuccess(final Bitmap bitmap) {
                mSignatureSignaturePad.setSignatureBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public void goActivity(final String taskId) {
        // Closes the photo and search result screens, then broadcasts the task id with the
        // SURVEYING state to the draw-farmland receiver, and finishes this screen.
        ActivityManagerUtils.getInstance().finishActivity(ShotSurveyPhotosActivity.class);
        ActivityManagerUtils.getInstance().finishActivity(SearchSurveyResultActivity.class);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("intentSurveyTaskId", taskId);
        bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYING);
        intent.putExtras(bundle);
        intent.setAction("SurveyDrawFarmlandActivity.BroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
