/*
 * Runs the screen for editing one sample point of a check task: a map showing the plot, a form of
 * claimant, bank and crop fields, ID-card photos and a signature. onCreate builds the presenter
 * with five remote data sources, passes it the task and sample ids, then asks it to load. The
 * presenter pushes values in through the set* methods and reads the form back through the get*
 * methods and getFileMap when saving. Camera, address, signature and farmer-list screens report
 * back through onActivityResult by request code, and camera results can also run OCR that fills
 * form fields. The photo paths and files set by those results are the state getFileMap later
 * reads.
 */
package com.lorvevik.picc.checkbid.editsample;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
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
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.load.model.GlideUrl;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.overlay.PolygonOverlay;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.create.CreateBidTaskActivity;
import com.lorvevik.picc.checkbid.editsample.data.EditCheckSamplePointRemoteDataSource;
import com.lorvevik.picc.checkbid.editsample.data.entity.FarmerCountEntity;
import com.lorvevik.picc.checkbid.farm.FarmerListActivity;
import com.lorvevik.picc.checkbid.farm.data.FarmerListDataRemoteDataSource;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerEntity;
import com.lorvevik.picc.checkbid.shot.ShotCheckPhotosActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.signature.SignatureActivity;
import com.lorvevik.picc.survey.edit.data.EditSurveySamplePointRemoteDataSource;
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
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查勘取样点信息编辑
 */
public class EditCheckSamplePointActivity extends AppBaseActivity implements EditCheckSamplePointContract.View, View.OnClickListener, CustomEditTextView.OnEditClickListener {

    /**
     * Check-status ids start this far above their index in the check_bid_status array.
     * getCheckBidStatusList adds it and getCheckBidStatusById subtracts it, so the two must stay
     * in step.
     */
    private static final int CHECK_BID_ARRAYS_OFFSET = 2;

    /**
     * Built directly in onCreate; setPresenter can also replace it.
     */
    private EditCheckSamplePointContract.Presenter mPresenter;

    private BaseMapView mMapView;

    private CustomEditTextView mCetDocumentType, mCetRelationshipName, mCetDocumentNumber, mCetBankName, mCetBankCardNumber, mCetContactInfo, mCetRelationshipAddress, mCetNote,
            mCetCheckBidStatus, mCetCenterCoordinates, mCetMeasuringArea, mCetPlantingArea, mCetGrowthPeriod, mCetCropString, mCetRotationTimes, mCetCropYield, mCetSellingPrice,
            mCetMaterializationCost;

    private ImageView mIvFrontImg, mIvBackImg;

    /**
     * Paths of the latest ID front, ID back and bank-card images. Each is first set to a fresh
     * timestamped path when a capture starts, then replaced by the camera's "pic_result" path, or
     * by a local copy when a remote image is downloaded.
     */
    private String mIdFrontFilePath, mIdBackFilePath, mBankFilePath;

    /**
     * Files that getFileMap uploads as "front" and "back". They are set only in setFrontPic and
     * setBackPic, so a path alone is never uploaded.
     */
    private File mFrontFile, mBackFile;

    private LinearLayout mLlShowInfo, mLlFarmer;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the returning child screen
     * apart by these values alone, so each must be distinct.
     */
    private static final int REQUEST_CODE_LOCATION = 1;

    private static final int REQUEST_CODE_SCAN_NAME = 2;

    private static final int REQUEST_CODE_SCAN_BANK = 3;

    private static final int REQUEST_CODE_SELECT_FRONT = 4;

    private static final int REQUEST_CODE_SELECT_BACK = 5;

    private static final int REQUEST_CODE_SELECT_ADDRESS = 6;

    private static final int REQUEST_CODE_SIGNATURE = 7;

    private static final int REQUEST_CODE_FARMER = 8;

    private ImageView mImageView;

    private TextView mTvShowOrHideInfo, mTvNoFarmer;

    private RelativeLayout mMoreInfoRelativeLayout;

    /**
     * Village code from the launching intent. When it is empty, the farmer count and farmer list
     * are never requested, and the farmer list screen is opened with an empty code.
     */
    private String mVillageCode;

    /**
     * Display-only pad, disabled and hidden until loadSignature puts a bitmap into it. Its content
     * becomes the "signature" upload file.
     */
    private SignaturePad mSignatureSignaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before the layout is inflated, but it is not given any work
        // until initId and initData run.
        super.onCreate(savedInstanceState);
        mPresenter = new EditCheckSamplePointPresenter(this, new EditCheckSamplePointRemoteDataSource(), new EditSurveySamplePointRemoteDataSource(),
                new QueryVectorFarmlandRemoteDataSource(), new SelectInsuranceTypeRemoteDataSource(), new FarmerListDataRemoteDataSource());
        setContentView(R.layout.activity_edit_check_sample_point);
        // initId must run before initData, because getSamplePointInfo relies on the task and
        // sample ids handed to the presenter here. initView must also come first so that the views
        // exist when presenter callbacks fill the form.
        initId();
        initView();
        initData();
    }

    private void initId() {
        // Task and sample ids go straight to the presenter; this activity keeps only the village
        // code.
        String taskId = getIntent().getStringExtra("task_id");
        String sampleId = getIntent().getStringExtra("sample_id");
        mPresenter.initId(taskId, sampleId);
        mVillageCode = getIntent().getStringExtra("intent_villageCode");
    }

    private void initView() {
        StatusBarUtil.setWhite(this);
        mMapView = findViewById(R.id.baseMapView);
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        // The map signs in with the map credentials stored on the current user. The tile-server
        // choice is applied only in onLoadingComplete, after the map has loaded, and load failures
        // are ignored.
        mMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        mMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                mMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }
        });
        mCetDocumentType = findViewById(R.id.cet_document_type);
        mCetRelationshipName = findViewById(R.id.cet_relationship_name);
        mCetDocumentNumber = findViewById(R.id.cet_document_number);
        mCetBankName = findViewById(R.id.cet_bank_name);
        mCetBankCardNumber = findViewById(R.id.cet_bank_card_number);
        mCetContactInfo = findViewById(R.id.cet_contact_info);
        // The contact field accepts digits only and at most 11 characters. Longer input, such as
        // pasted text, is cut to 11.
        mCetContactInfo.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mCetContactInfo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mCetRelationshipAddress = findViewById(R.id.cet_relationship_address);
        mCetNote = findViewById(R.id.cet_note);
        mCetCheckBidStatus = findViewById(R.id.cet_check_bid_status);
        mCetCenterCoordinates = findViewById(R.id.cet_center_coordinates);
        mCetMeasuringArea = findViewById(R.id.cet_measuring_area);
        mCetPlantingArea = findViewById(R.id.cet_planting_area);
        mCetGrowthPeriod = findViewById(R.id.cet_growth_period);
        mCetCropString = findViewById(R.id.cet_crop_string);
        mCetRotationTimes = findViewById(R.id.cet_rotation_times);
        mCetCropYield = findViewById(R.id.cet_crop_yield);
        mCetSellingPrice = findViewById(R.id.cet_selling_price);
        mCetMaterializationCost = findViewById(R.id.cet_materialization_cost);
        mIvFrontImg = findViewById(R.id.iv_front_img);
        mIvBackImg = findViewById(R.id.iv_back_img);
        // Name stays hand-editable even though OCR or a farmer pick can also fill it.
        mCetRelationshipName.setEditEditable(true);

        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvRight = findViewById(R.id.tv_right);
        CustomButton nextStepTextView = findViewById(R.id.nextStepTextView);
        ImageView ivAddRelationshipName = findViewById(R.id.iv_add_relationship_name);
        tvTitle.setText(R.string.check_bid_info);
        ivBack.setOnClickListener(this);
        tvRight.setText(R.string.save);
        tvRight.setOnClickListener(this);
        nextStepTextView.setOnClickListener(this);
        ivAddRelationshipName.setOnClickListener(this);
        mCetDocumentType.setOnEditClickListener(this);
        mCetCheckBidStatus.setOnEditClickListener(this);
        mCetGrowthPeriod.setOnEditClickListener(this);
        mCetCropString.setOnEditClickListener(this);
        mCetRelationshipAddress.setOnEditClickListener(this);
        // Center coordinates and measured area are read-only, so only presenter calls to
        // setCenterCoordinates and setMeasuringArea can change them.
        mCetCenterCoordinates.setEditEditable(false);
        mCetMeasuringArea.setEditEditable(false);
        CustomEditTextView cetIdCard = findViewById(R.id.cet_id_card);
        cetIdCard.setEditEditable(false);

        LinearLayout goSignatureLinearLayout = findViewById(R.id.ll_go_signature);
        goSignatureLinearLayout.setOnClickListener(this);
        mSignatureSignaturePad = findViewById(R.id.iv_signature);
        // Drawing happens in SignatureActivity. This pad only shows the returned image, so touch
        // input is disabled and the pad starts hidden.
        mSignatureSignaturePad.setEnabled(false);
        if (mSignatureSignaturePad.getVisibility() == View.VISIBLE) {
            mSignatureSignaturePad.setVisibility(View.GONE);
        }

        ImageView ivScanRelationshipName = findViewById(R.id.iv_scan_relationship_name);
        // The camera-launching views use OnNoDoubleClickListener instead of this activity's
        // onClick, so the scan and photo actions do not go through the switch below.
        ivScanRelationshipName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                scanRelationshipName();
            }
        });

        ImageView ivScanBankName = findViewById(R.id.iv_scan_bank_name);
        ivScanBankName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                scanBankName();
            }
        });

        mIvFrontImg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectFrontPic();
            }
        });

        mIvBackImg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectBackPic();
            }
        });

        mLlShowInfo = findViewById(R.id.ll_show_info);
        // The extra-info section starts collapsed; tapping rl_more_info toggles it in onClick.
        if (mLlShowInfo.getVisibility() == View.VISIBLE) {
            mLlShowInfo.setVisibility(View.GONE);
        }
        mImageView = findViewById(R.id.iv_image);
        mTvShowOrHideInfo = findViewById(R.id.tv_show_or_hide_info);
        mMoreInfoRelativeLayout = findViewById(R.id.rl_more_info);
        mMoreInfoRelativeLayout.setOnClickListener(this);

        mLlFarmer = findViewById(R.id.ll_farmer);
        mLlFarmer.setOnClickListener(this);
        mTvNoFarmer = findViewById(R.id.tv_no_farmer);
    }

    private void initData() {
        mPresenter.getSamplePointInfo();
        // 按村编码拉取农户数量和农户列表
        if (!TextUtils.isEmpty(mVillageCode)) {
            mPresenter.getFarmerCount(mVillageCode);
            mPresenter.queryFarmerList(mVillageCode);
        }
    }

    @Override
    public void setPresenter(EditCheckSamplePointContract.Presenter presenter) {
        this.mPresenter = presenter;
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

    @Override
    public void showMessage(int errorType, int messageId) {
        ToastUtil.showToast(getString(errorType) + getString(messageId));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Save goes to the presenter without checkNeedParam, so incomplete forms can be
                // saved. The next-step button below uploads only when validation passes.
                mPresenter.uploadSamplePointInfo(true);
                break;
            case R.id.nextStepTextView:
                // 必填项校验通过后提交
                if (!checkNeedParam()) {
                    mPresenter.uploadSamplePointInfo(false);
                }
                break;
            case R.id.iv_add_relationship_name:
                selectLocation();
                break;
            case R.id.ll_go_signature:
                // 跳转签名
                intent.setClass(this, SignatureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
                break;
            case R.id.rl_more_info:
                // Toggling also rotates the arrow 180 degrees and swaps the label between "more
                // info" and "collapse".
                if (mLlShowInfo.getVisibility() == View.GONE) {
                    mLlShowInfo.setVisibility(View.VISIBLE);
                    mImageView.setRotation(180);
                    mTvShowOrHideInfo.setText(getString(R.string.collapse_info));
                } else {
                    mLlShowInfo.setVisibility(View.GONE);
                    mImageView.setRotation(0);
                    mTvShowOrHideInfo.setText(getString(R.string.more_info));
                }
                break;
            case R.id.ll_farmer:
                // 跳转农户列表，页面给取样点地块赋值
                intent.setClass(this, FarmerListActivity.class);
                intent.putExtra("village_code", mVillageCode);
                startActivityForResult(intent, REQUEST_CODE_FARMER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditClick(View view) {
        switch (view.getId()) {
            case R.id.cet_document_type:
                selectDocumentType();
                break;
            case R.id.cet_check_bid_status:
                selectCheckBidStatus();
                break;
            case R.id.cet_growth_period:
                // The growth-period and crop lists are fetched through the presenter, which
                // answers with setGrowthPeriodList and setCropList. Those methods build the
                // dialogs, so no dialog opens until the data arrives.
                mPresenter.getGrowthPeriodList("rice");
                break;
            case R.id.cet_crop_string:
                mPresenter.getCropList("ZW");
                break;
            case R.id.cet_relationship_address:
                getSelectAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as one required field is empty, after showing a "please select" or
     * "please input" message for that field. Fields are checked in the order written, so only the
     * first gap is reported. For example, with both document type and name empty, only the
     * document-type prompt appears. Returns false when all nine are filled.
     */
    private boolean checkNeedParam() {
        // 取样点中的证件类型、出险户姓名、证件号码、联系方式、取样点地址、查勘结论、播种面积、当前生长阶段、当前作物为必填项
        if (TextUtils.isEmpty(getDocumentType())) {
            showMessage(R.string.please_select, R.string.document_type);
            return true;
        }
        if (TextUtils.isEmpty(getRelationshipName())) {
            showMessage(R.string.please_input, R.string.relationship_name);
            return true;
        }
        if (TextUtils.isEmpty(getDocumentNumber())) {
            showMessage(R.string.please_input, R.string.document_number);
            return true;
        }
        if (TextUtils.isEmpty(getContactInfo())) {
            showMessage(R.string.please_input, R.string.contact_info);
            return true;
        }
        if (TextUtils.isEmpty(getRelationshipAddress())) {
            showMessage(R.string.please_select, R.string.relationship_address);
            return true;
        }
        if (TextUtils.isEmpty(getCheckBidStatus())) {
            showMessage(R.string.please_select, R.string.check_bid_status);
            return true;
        }
        if (TextUtils.isEmpty(getPlantingArea())) {
            showMessage(R.string.please_input, R.string.planting_area);
            return true;
        }
        if (TextUtils.isEmpty(getGrowthPeriod())) {
            showMessage(R.string.please_input, R.string.growth_period);
            return true;
        }
        if (TextUtils.isEmpty(getCropString())) {
            showMessage(R.string.please_input, R.string.crop_string);
            return true;
        }
        return false;
    }

    /**
     * Opens the address selector as a dialog. Its REQUEST_CODE_LOCATION result writes the chosen
     * village into the name field, not the address field; getSelectAddress is the path that fills
     * the address.
     */
    private void selectLocation() {
        Intent intent = new Intent(this, AddressSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    private void selectDocumentType() {
        //弹框
        CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, getDocumentTypeList(),
                getString(R.string.document_type));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                // The shown label and the id given to the presenter come from the same entry,
                // which is the array index.
                setDocumentType(bean.getName());
                mPresenter.setDocumentTypeId(bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private List<CustomSelectTypeEntity> getDocumentTypeList() {
        // Ids are plain array indexes: the first document type gets id 0, the third gets id 2.
        // This matches getDocumentTypeById, which indexes the same array directly.
        List<CustomSelectTypeEntity> data = new ArrayList<>();
        String[] documentTypes = getDocumentTypeArray();
        for (int i = 0, length = documentTypes.length; i < length; i++) {
            CustomSelectTypeEntity bean = new CustomSelectTypeEntity();
            bean.setName(documentTypes[i]);
            bean.setId(i);
            data.add(bean);
        }
        return data;
    }

    private void selectCheckBidStatus() {
        //弹框
        CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, getCheckBidStatusList(),
                getString(R.string.check_bid_status));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                // 查勘结论id从2开始
                setCheckBidStatus(bean.getName());
                mPresenter.setCheckBidStatusId(bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private List<CustomSelectTypeEntity> getCheckBidStatusList() {
        List<CustomSelectTypeEntity> data = new ArrayList<>();
        String[] checkBidStatuses = getCheckBidStatusArray();
        for (int i = 0, length = checkBidStatuses.length; i < length; i++) {
            CustomSelectTypeEntity bean = new CustomSelectTypeEntity();
            bean.setName(checkBidStatuses[i]);
            // For example, array entry 0 is given id 2 and entry 3 is given id 5, which
            // getCheckBidStatusById maps back to index 3.
            bean.setId(i + CHECK_BID_ARRAYS_OFFSET);
            data.add(bean);
        }
        return data;
    }

    private void scanRelationshipName() {
        // Starts the capture of an ID front for OCR. The path set here is replaced by the camera's
        // returned path in onActivityResult.
        mIdFrontFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_SCAN_NAME);
    }

    private void scanBankName() {
        mBankFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType",
                "bankCard");
        startActivityForResult(intent, REQUEST_CODE_SCAN_BANK);
    }

    private void selectFrontPic() {
        // Unlike scanRelationshipName, this front capture uses its own request code, so the result
        // shows the photo but runs no OCR.
        mIdFrontFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType",
                "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FRONT);
    }

    private void selectBackPic() {
        mIdBackFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType",
                "IDCardBack");
        startActivityForResult(intent, REQUEST_CODE_SELECT_BACK);
    }

    private String getFileName() {
        // The name is the current time in milliseconds, so two calls within the same millisecond
        // give the same path.
        return StorageUtils.getStorage().getAbsolutePath()
                + "/.picc-gago/picc/other_pic/" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, leaving every field and path as it was.
        // Each case reads extras from data without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_LOCATION:
                    setRelationshipName(getVillageNameFromBundle(data));
                    break;
                case REQUEST_CODE_SCAN_NAME:
                    mIdFrontFilePath = data.getStringExtra("pic_result");
                    // OCR runs on the returned front image before it is shown. The back-side
                    // capture then opens at once, so scanning a name always leads into the ID-back
                    // camera.
                    recIdCard(mIdFrontFilePath);
                    setFrontPic(mIdFrontFilePath);
                    selectBackPic();
                    break;
                case REQUEST_CODE_SCAN_BANK:
                    mBankFilePath = data.getStringExtra("pic_result");
                    recBankCard(mBankFilePath);
                    break;
                case REQUEST_CODE_SELECT_FRONT:
                    mIdFrontFilePath = data.getStringExtra("pic_result");
                    setFrontPic(mIdFrontFilePath);
                    // Choosing a front photo also goes straight on to the back photo, so front and
                    // back are captured as a pair.
                    selectBackPic();
                    break;
                case REQUEST_CODE_SELECT_BACK:
                    mIdBackFilePath = data.getStringExtra("pic_result");
                    setBackPic(mIdBackFilePath);
                    break;
                case REQUEST_CODE_SELECT_ADDRESS:
                    setRelationshipAddress(getFullNameFromBundle(data));
                    break;
                case REQUEST_CODE_SIGNATURE:
                    // 加载签名
                    String filePath = data.getStringExtra("file_path");
                    // The returned file path loads into the display pad. It becomes an upload file
                    // only when getSignatureFile later reads the pad.
                    loadSignature(filePath);
                    break;
                case REQUEST_CODE_FARMER:
                    // 获取选中的农户信息，给取样点赋值
                    FarmerEntity farmerEntity = (FarmerEntity) data.getSerializableExtra("farmer_entity");
                    if (farmerEntity != null) {
                        // 证件类型，默认为身份证
                        setDocumentType("身份证");
                        mPresenter.setDocumentTypeId(0);
                        // 姓名
                        setRelationshipName(farmerEntity.getCustomerName());
                        // 证件号码
                        setDocumentNumber(farmerEntity.getIdentificationNumber());
                        // 银行
                        setBankName(farmerEntity.getOpeningBank());
                        // 银行卡卡号
                        setBankCardNumber(farmerEntity.getBankAccount());
                        // 联系电话
                        setContactInfo(farmerEntity.getTelephone());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private String getVillageNameFromBundle(Intent data) {
        // Any failure, such as missing extras, a missing or non-AddressBean value, or a null bean,
        // gives "" and so clears the name field instead of crashing.
        try {
            Bundle bundle = data.getExtras();
            AddressBean bean = (AddressBean) bundle.getSerializable("intentResultAddressBean");
            return bean.getVillage();
        } catch (Exception e) {
            return "";
        }
    }

    private String getFullNameFromBundle(Intent data) {
        // Same fallback as getVillageNameFromBundle, but returns the full address name.
        try {
            Bundle bundle = data.getExtras();
            AddressBean bean = (AddressBean) bundle.getSerializable("intentResultAddressBean");
            return bean.getFullName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 身份证识别
     */
    private void recIdCard(String filePath) {
        // 身份证(IDCard)识别
        IDCardParams param = new IDCardParams();
        // Only the front side is requested, with direction detection on and image quality 20. The
        // OCR result is delivered to the listener below, which fills name and ID number through
        // handleNameResult.
        param.setImageFile(new File(filePath));
// 设置身份证正反面
        param.setIdCardSide("front");
// 设置方向检测
        param.setDetectDirection(true);
// 设置图像压缩质量
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A result with no name or no number gives an empty string for that field.
                if (result != null) {
                    // 识别成功回调，身份证识别
                    handleNameResult(result.getName() != null ? result.getName().toString() : "",
                            result.getIdNumber() != null ? result.getIdNumber().toString() : "");
                }
            }

            @Override
            public void onError(OCRError error) {
                // 识别错误回调
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    /**
     * 银行卡识别
     */
    private void recBankCard(String filePath) {
        // 银行卡(BankCard)识别
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));

        OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                if (result != null) {
                    // 识别成功回调，银行卡识别
                    handleBankResult(result.getBankName(), result.getBankCardNumber().replaceAll(" ", ""));
                }
            }

            @Override
            public void onError(OCRError error) {
// 识别错误回调
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });

    }

    /**
     * 身份证结果
     *
     * @param name 姓名
     * @param idNumber 身份证号码
     */
    private void handleNameResult(String name, String idNumber) {
        LogUtil.debug("nameResult", "name: " + name + " number: " + idNumber);
        // Overwrites both fields, so a result with a missing name or number empties that field.
        setRelationshipName(name);
        setDocumentNumber(idNumber);
    }

    /**
     * 银行卡结果
     *
     * @param bankName 银行
     * @param bankNumber 银行卡号
     */
    private void handleBankResult(String bankName, String bankNumber) {
        // The debug log records the bank name and the full card number.
        LogUtil.debug("bankResult", "name: " + bankName + " number: " + bankNumber);
        setBankName(bankName);
        setBankCardNumber(bankNumber);
    }

    private void getSelectAddress() {
        // Same selector launch as selectLocation, but its result, REQUEST_CODE_SELECT_ADDRESS,
        // fills the address field with the full name.
        Intent intent = new Intent(this, AddressSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_SELECT_ADDRESS);
    }

    @Override
    public void setDocumentType(String documentType) {
        mCetDocumentType.setEditText(documentType);
    }

    @Override
    public void setRelationshipName(String relationshipName) {
        mCetRelationshipName.setEditText(relationshipName);
    }

    @Override
    public void setDocumentNumber(String documentNumber) {
        mCetDocumentNumber.setEditText(documentNumber);
    }

    @Override
    public void setBankName(String bankName) {
        mCetBankName.setEditText(bankName);
    }

    @Override
    public void setBankCardNumber(String bankCardNumber) {
        mCetBankCardNumber.setEditText(bankCardNumber);
    }

    @Override
    public void setContactInfo(String contactInfo) {
        mCetContactInfo.setEditText(contactInfo);
    }

    @Override
    public void setRelationshipAddress(String relationshipAddress) {
        mCetRelationshipAddress.setEditText(relationshipAddress);
    }

    @Override
    public void setNote(String note) {
        mCetNote.setEditText(note);
    }

    @Override
    public void setCheckBidStatus(String checkBidStatus) {
        mCetCheckBidStatus.setEditText(checkBidStatus);
    }

    @Override
    public void setCenterCoordinates(String centerCoordinates) {
        mCetCenterCoordinates.setEditText(centerCoordinates);
    }

    @Override
    public void setMeasuringArea(String measuringArea) {
        mCetMeasuringArea.setEditText(measuringArea);
    }

    @Override
    public void setPlantingArea(String plantingArea) {
        mCetPlantingArea.setEditText(plantingArea);
    }

    @Override
    public void setGrowthPeriod(String growthPeriod) {
        mCetGrowthPeriod.setEditText(growthPeriod);
    }

    @Override
    public void setCropString(String cropString) {
        mCetCropString.setEditText(cropString);
    }

    @Override
    public void setRotationTimes(String rotationTimes) {
        mCetRotationTimes.setEditText(rotationTimes);
    }

    @Override
    public void setCropYield(String cropYield) {
        mCetCropYield.setEditText(cropYield);
    }

    @Override
    public void setSellingPrice(String sellingPrice) {
        mCetSellingPrice.setEditText(sellingPrice);
    }

    @Override
    public void setMaterializationCost(String materializationCost) {
        mCetMaterializationCost.setEditText(materializationCost);
    }

    @Override
    public String getDocumentType() {
        return mCetDocumentType.getEditString();
    }

    @Override
    public String getRelationshipName() {
        return mCetRelationshipName.getEditString();
    }

    @Override
    public String getDocumentNumber() {
        return mCetDocumentNumber.getEditString();
    }

    @Override
    public String getBankName() {
        return mCetBankName.getEditString();
    }

    @Override
    public String getBankCardNumber() {
        return mCetBankCardNumber.getEditString();
    }

    @Override
    public String getContactInfo() {
        return mCetContactInfo.getEditString();
    }

    @Override
    public String getRelationshipAddress() {
        return mCetRelationshipAddress.getEditString();
    }

    @Override
    public String getNote() {
        return mCetNote.getEditString();
    }

    @Override
    public String getCheckBidStatus() {
        return mCetCheckBidStatus.getEditString();
    }

    @Override
    public String getCenterCoordinates() {
        return mCetCenterCoordinates.getEditString();
    }

    @Override
    public String getMeasuringArea() {
        return mCetMeasuringArea.getEditString();
    }

    @Override
    public String getPlantingArea() {
        return mCetPlantingArea.getEditString();
    }

    @Override
    public String getGrowthPeriod() {
        return mCetGrowthPeriod.getEditString();
    }

    @Override
    public String getCropString() {
        return mCetCropString.getEditString();
    }

    @Override
    public String getRotationTimes() {
        return mCetRotationTimes.getEditString();
    }

    @Override
    public String getCropYield() {
        return mCetCropYield.getEditString();
    }

    @Override
    public String getSellingPrice() {
        return mCetSellingPrice.getEditString();
    }

    @Override
    public String getMaterializationCost() {
        return mCetMaterializationCost.getEditString();
    }

    @Override
    public String[] getDocumentTypeArray() {
        return getResources().getStringArray(R.array.document_type);
    }

    @Override
    public String[] getCheckBidStatusArray() {
        return getResources().getStringArray(R.array.check_bid_status);
    }

    @Override
    public void setGrowthPeriodList(List<CustomSelectTypeEntity> periodList) {
        CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, periodList,
                getString(R.string.growth_period));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                setGrowthPeriod(bean.getName());
                // 记录选中的生长阶段id
                mPresenter.setGrowthPeriod(bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setCropList(List<CustomSelectTypeEntity> beanList) {
        try {
            CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, beanList,
                    getString(R.string.crop_string));
            dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    setCropString(bean.getName());
                    // 记录选中的当前作物id
                    mPresenter.setCropId(bean.getId());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            LogUtil.error("EditCheckSamplePointActivity", "setCropList====>" + e.getMessage());
        }
    }

    @Override
    public File getSignatureFile() {
        // Returns null when the pad has nothing drawn. Otherwise the transparent bitmap is passed
        // to PicUtil.addPngSignatureToGallery, and the file it returns is used. This runs on every
        // getFileMap call.
        if (mSignatureSignaturePad.isEmpty()) {
            return null;
        }
        Bitmap signatureBitmap = mSignatureSignaturePad.getTransparentSignatureBitmap();
        if (signatureBitmap != null && !mSignatureSignaturePad.isEmpty()) {
            return PicUtil.addPngSignatureToGallery(this, signatureBitmap);
        }
        return null;
    }

    @Override
    public void deleteFileMap(Map<String, File> fileMap) {
        // Deletes every file in the map that still exists, including the front and back images the
        // fields still point to. A null or empty map does nothing.
        if (fileMap != null && !fileMap.isEmpty()) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                File file = entry.getValue();
                if (file != null && file.exists()) {
                    FileUtils.deleteFile(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void setGeometry(Geometry geometry, EnvelopeBuilder builder, String area) {
        // A new overlay is drawn on each call. The outline is a 2-pixel solid line, and the fill
        // uses the same RGB with alpha 0x99, which is about 60% opacity, so the basemap shows
        // through.
        PolygonOverlay farmland = new PolygonOverlay(mMapView.getMapView());
        // 面轮廓线
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                Color.parseColor("#84d4db"), 2);
        farmland.setLineSymbol(lineSymbol);
        // 面内部填充色
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                Color.parseColor("#9984d4db"), null);
        farmland.setFillSymbol(fillSymbol);
        farmland.setGeometry(geometry);
        farmland.setArea(area);
        // The viewpoint moves to the envelope built by the caller before the polygon is drawn, so
        // the map frames the plot.
        mMapView.getMapView().setViewpointGeometryAsync(builder.toGeometry());
        farmland.draw();
    }

    @Override
    public void setFrontPic(String path) {
        if (TextUtils.isEmpty(path)) return;
        // Remote images are downloaded, saved into the local other_pic folder and then shown.
        // mFrontFile changes only in the save callback, so a getFileMap call before that point
        // does not see the download. A failed download changes nothing. A local path is used
        // directly.
        if (path.startsWith("http")) {
            GlideUrl glideUrl = AppUrlUtils.getGlideUrl(path);

            ImageLoadUtils.loadImageView(getContext(), glideUrl, new OnLoadImageBitmapListener() {
                @Override
                public void onLoadStarted() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    PicUtil.saveBitmap2File(getContext(), bitmap,
                            "/.picc-gago/picc/other_pic/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String filePath) {
                                    mIdFrontFilePath = filePath;
                                    mFrontFile = new File(filePath);
                                    ImageLoadUtils.loadImageView(getContext(), mIdFrontFilePath, mIvFrontImg);
                                }
                            });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            mIdFrontFilePath = path;
            mFrontFile = new File(mIdFrontFilePath);
            ImageLoadUtils.loadImageView(getContext(), path, mIvFrontImg);
        }
    }

    @Override
    public void setBackPic(String path) {
        if (TextUtils.isEmpty(path)) return;
        // Same remote-or-local handling as setFrontPic, applied to the back image and mBackFile.
        if (path.startsWith("http")) {
            GlideUrl glideUrl = AppUrlUtils.getGlideUrl(path);
            ImageLoadUtils.loadImageView(getContext(), glideUrl, new OnLoadImageBitmapListener() {

                @Override
                public void onLoadStarted() {

                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    PicUtil.saveBitmap2File(getContext(), bitmap,
                            "/.picc-gago/picc/other_pic/", new PicUtil.FileCallBack() {
                                @Override
                                public void onSuccess(String filePath) {
                                    mIdBackFilePath = filePath;
                                    mBackFile = new File(filePath);
                                    ImageLoadUtils.loadImageView(getContext(), mIdBackFilePath, mIvBackImg);
                                }
                            });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            mIdBackFilePath = path;
            mBackFile = new File(path);
            ImageLoadUtils.loadImageView(getContext(), path, mIvBackImg);
        }
    }

    @Override
    public void loadSignature(String url) {
        // An empty url leaves the pad as it is, hidden on first load. Otherwise the pad is shown
        // before the asynchronous load finishes.
        if (TextUtils.isEmpty(url)) return;
        if (mSignatureSignaturePad.getVisibility() == View.GONE) {
            mSignatureSignaturePad.setVisibility(View.VISIBLE);
        }
        Object httpUrl;
        // Remote urls are wrapped by AppUrlUtils.getGlideUrl, while local paths go to the loader
        // as plain strings. The loaded bitmap replaces whatever the pad showed.
        if (url.startsWith("http")) {
            httpUrl = AppUrlUtils.getGlideUrl(url);
        } else {
            httpUrl = url;
        }
        ImageLoadUtils.loadImageView(getContext(), httpUrl, new OnLoadImageBitmapListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                mSignatureSignaturePad.setSignatureBitmap(bitmap);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public Map<String, File> getFileMap() {
        // Only the images that are present are added, under the keys "front", "back" and
        // "signature". An empty map means no photos and no signature.
        Map<String, File> map = new HashMap<>();
        // 添加身份证正面图片
        if (mFrontFile != null) {
            map.put("front", mFrontFile);
        }
        // 添加身份证反面图片
        if (mBackFile != null) {
            map.put("back", mBackFile);
        }
        // 添加签名文件
        File signatureFile = getSignatureFile();
        if (signatureFile != null) {
            map.put("signature", signatureFile);
        }
        return map;
    }

    @Override
    public void goActivity(String checkBidTaskId) {
        // 关闭图片拍摄页面和创建任务页面
        ActivityManagerUtils.getInstance().finishActivity(ShotCheckPhotosActivity.class);
        ActivityManagerUtils.getInstance().finishActivity(CreateBidTaskActivity.class);
        // 广播通知查勘地块页面，传递处于查勘中的任务的ID
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("intentCheckBidTaskId", checkBidTaskId);
        bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ING);
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only in-process, to receivers registered with it for this
        // exact action string.
        intent.setAction("CheckBidDrawFarmlandActivity.BroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public String getDocumentTypeById(int type) {
        String[] documentTypeArray = getDocumentTypeArray();
        // Ids outside the array bounds, such as -1 or a stale id after the array shrinks, map to
        // "" instead of throwing.
        if (type >= 0 && type < documentTypeArray.length) {
            return documentTypeArray[type];
        }
        return "";
    }

    @Override
    public String getCheckBidStatusById(int type) {
        String[] checkBidStatusArray = getCheckBidStatusArray();
        // Undoes the offset. For example, id 2 maps to index 0, and id 1 maps to -1, which falls
        // outside the range and gives "".
        int newType = type - CHECK_BID_ARRAYS_OFFSET;
        if (newType >= 0 && newType < checkBidStatusArray.length) {
            return checkBidStatusArray[newType];
        }
        return "";
    }

    @Override
    public void showSaveSuccess() {
        showMessage(getString(R.string.save_success));
    }

    @Override
    public void showFarmerCount(FarmerCountEntity farmerCountEntity) {
        // Zero or negative counts hide the farmer entry and show the "no farmer" text; positive
        // counts do the reverse. The visibility checks only skip setting a state that is already
        // in place.
        if (farmerCountEntity.getData() <= 0) {
            if (mLlFarmer.getVisibility() == View.VISIBLE) {
                mLlFarmer.setVisibility(View.GONE);
            }
            if (mTvNoFarmer.getVisibility() == View.GONE) {
                mTvNoFarmer.setVisibility(View.VISIBLE);
            }
        } else {
            if (mLlFarmer.getVisibility() == View.GONE) {
                mLlFarmer.setVisibility(View.VISIBLE);
            }
            if (mTvNoFarmer.getVisibility() == View.VISIBLE) {
                mTvNoFarmer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showVillageName(String villageName) {
        // An empty village name leaves any address already in the field.
        if (!TextUtils.isEmpty(villageName)) {
            setRelationshipAddress(villageName);
        }
    }
}
