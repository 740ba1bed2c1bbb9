/*
 * Runs a form for entering a farmer's name, ID card, bank card, contact number, land area, village
 * address and signature. Card photos come from a camera screen and go to OCR, which fills the
 * name, ID number, validity dates, bank name and card number. The presenter reads every field back
 * through the view getters when save is pressed. On success it calls showSuccess, which opens the
 * farmland drawing screen with the new task id, village code and land area. One location fix,
 * converted from GCJ-02 to WGS-84, is stored and passed to the presenter when the screen opens.
 */
package com.lorvevik.picc.peoplemanage.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.create.data.CreatePeopleInfoRemoteDataSource;
import com.lorvevik.picc.peoplemanage.draw.PeopleDrawFarmlandActivity;
import com.lorvevik.picc.peoplemanage.signature.SignatureActivity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.camera.CardCameraActivity;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;

/**
 * 农户信息录入
 */

public class CreatePeopleInfoActivity extends AppBaseActivity implements View.OnClickListener, CreatePeopleInfoContract.CreatePeopleInfoView, CustomEditTextView.OnEditClickListener {
    /**
     * Request codes let onActivityResult tell which launched screen is returning; each of the six
     * values must stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_ID_FRONT = 0;
    private static final int REQUEST_CODE_SELECT_ID_BACK = 1;
    private static final int REQUEST_CODE_SELECT_BANK_FRONT = 2;
    private static final int REQUEST_CODE_SELECT_BANK_BACK = 3;
    private static final int REQUEST_CODE_SIGNATURE = 4;
    private static final int REQUEST_CODE_ADDRESS = 5;

    /**
     * View references are bound once in initView and used by the getters and setters the presenter
     * calls.
     */
    private LinearLayout mScanLinearLayout;
    private CustomEditTextView mPeopleNameCustomEditTextView;
    private CustomEditTextView mCardIdCustomEditTextView;
    private CustomEditTextView mCardIdTermCustomEditTextView;
    private CustomEditTextView mCardIdStartTermCustomEditTextView;
    private ImageView mFrontImageView;
    private ImageView mBackImageView;
    private CustomEditTextView mBankNameCustomEditTextView;
    private CustomEditTextView mBankCardNumberCustomEditTextView;
    private ImageView mBankFrontImageView;
    private CustomEditTextView mContactInfoCustomEditTextView;
    private CustomEditTextView mLandAreaCustomEditTextView;
    private ImageView mSignatureImageView;
    private CustomEditTextView mCardIdPicCustomEditTextView;
    private CustomEditTextView mBankCardPicCustomEditTextView;
    private CustomEditTextView mLocationCustomEditTextView;
    private CustomEditTextView mSignatureCustomEditTextView;
    private ImageView mBankBackImageView;
    private TextView mLocationAddressTextView;
    private EditText mDetailedAddressEditText;
    
    private LinearLayout mSelectLocationLinearLayout;
    private LinearLayout mIdScanLinearLayout;
    private LinearLayout mIdBankLinearLayout;
    private ImageView mScanPeopleNameImageView;
    private ImageView mScanBankNameImageView;
    private LinearLayout mGoSignatureLinearLayout;
    private CustomButton mSaveButton;


    /**
     * Photo paths are set from the "pic_result" extra when the camera returns, replacing the
     * timestamp path generated before launch.
     */
    private String mIdFrontFilePath;
    private String mIdBackFilePath;
    private String mBankFrontFilePath;
    private String mBankBackFilePath;
    private String mSignatureFilePath;
    /**
     * File objects for the presenter's upload; each stays null until the matching setter receives
     * a non-empty path.
     */
    private File mIdFrontFile;
    private File mIdBackFile;
    private File mBankFrontFile;
    private File mBankBackFile;
    private File mSignatureFile;

    /**
     * 是否是反向拍照
     */
    private boolean mIsReversePhoto = false;

    /**
     * 是否是选择身份证开始日期，默认选择身份证截止日期
     */
    private boolean mIsSelectIdStart = false;

    private CreatePeopleInfoContract.CreatePeopleInfoPresenter mPresenter;

    /**
     * Coordinates from the single location fix; they stay 0.0 until the listener fires.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Kept so onDestroy can release the location operation.
     */
    private MapLocationOperation mOperation;
    /**
     * Address code picked in the selector (or set by the presenter); showSuccess sends it on as
     * "village_code".
     */
    private String mAddressCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhite(this);
        setContentView(R.layout.activity_create_people_info);

        initView();

        // 创建Presenter
        mPresenter = new CreatePeopleInfoPresenter(this, new CreatePeopleInfoRemoteDataSource(), new CustomLocateRemoteDataSource());
        // Only the two validity-date rows report edit clicks; onEditClick opens the date picker
        // for them.
        mCardIdTermCustomEditTextView.setOnEditClickListener(this);
        mCardIdStartTermCustomEditTextView.setOnEditClickListener(this);

        // Called after the presenter exists, because the location listener passes the fix to
        // mPresenter.
        getLocation();
    }

    private void getLocation() {
        mOperation = new MapLocationOperation(this);
        mOperation.start();
        mOperation.setTransform(new TransformGcj02ToWgs84());
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        // The listener stops the operation after the first fix, so only that fix is stored; later
        // movement changes nothing.
        mOperation.setMapLocationChangedListener(new IMapLocationChangedListener() {
            @Override
            public void onMapLocationChangedListener(ILocation location) {
                setLatitude(location.getLatitude());
                setLongitude(location.getLongitude());
                // Longitude comes first here, unlike the two setters above it.
                mPresenter.setCurrentLocation(location.getLongitude(), location.getLatitude());
                mOperation.stop();
            }
        });
    }

    private void initView() {
        mScanLinearLayout = (LinearLayout) findViewById(R.id.ll_scan);
        mPeopleNameCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_people_name);
        mCardIdCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_card_id);
        mCardIdTermCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_card_id_term);
        mCardIdStartTermCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_card_id_start);
        mFrontImageView = (ImageView) findViewById(R.id.iv_front_img);
        mBackImageView = (ImageView) findViewById(R.id.iv_back_img);
        mBankNameCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_bank_name);
        mBankCardNumberCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_bank_card_number);
        mBankFrontImageView = (ImageView) findViewById(R.id.iv_bank_front_img);
        mContactInfoCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_contact_info);
        // A contact number is limited to digits and at most 11 characters.
        mContactInfoCustomEditTextView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mContactInfoCustomEditTextView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mLandAreaCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_land_area);
        mSignatureImageView = (ImageView) findViewById(R.id.iv_signature);
        mCardIdPicCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_card_id_pic);
        mBankCardPicCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_bank_card_pic);
        mLocationCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_location);
        mSignatureCustomEditTextView = (CustomEditTextView) findViewById(R.id.cet_signature);

        mBankBackImageView = (ImageView) findViewById(R.id.iv_bank_back_img);

        mLocationAddressTextView = (TextView) findViewById(R.id.tv_location_address);
        mDetailedAddressEditText = (EditText) findViewById(R.id.et_detailed_address);
        // Land area accepts decimals such as 12.5, which showSuccess later parses as a double.
        mLandAreaCustomEditTextView.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mSelectLocationLinearLayout= (LinearLayout) findViewById(R.id.ll_select_location);
        mSelectLocationLinearLayout.setOnClickListener(this);
        mIdScanLinearLayout = (LinearLayout) findViewById(R.id.ll_id_scan);
        mIdScanLinearLayout.setOnClickListener(this);
        mIdBankLinearLayout = (LinearLayout) findViewById(R.id.ll_bank_scan);
        mIdBankLinearLayout.setOnClickListener(this);
        mScanPeopleNameImageView = (ImageView) findViewById(R.id.iv_scan_people_name);
        mScanPeopleNameImageView.setOnClickListener(this);
        mFrontImageView.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
        mScanBankNameImageView= (ImageView) findViewById(R.id.iv_scan_bank_name);
        mScanBankNameImageView.setOnClickListener(this);
        mBankFrontImageView.setOnClickListener(this);
        mBankBackImageView.setOnClickListener(this);
        mGoSignatureLinearLayout= (LinearLayout) findViewById(R.id.ll_go_signature);
        mGoSignatureLinearLayout.setOnClickListener(this);
        mSaveButton = (CustomButton) findViewById(R.id.save_button);
        mSaveButton.setOnClickListener(this);

        // The signature preview stays hidden until setSignature or loadSignature shows it.
        if (mSignatureImageView.getVisibility() == View.VISIBLE) {
            mSignatureImageView.setVisibility(View.GONE);
        }
        setEditEditable();
    }

    /**
     * 设置输入框可编辑性
     */
    private void setEditEditable() {
        // These four rows only display values or open other screens, so typing into them is turned
        // off.
        mCardIdPicCustomEditTextView.setEditEditable(false);
        mBankCardPicCustomEditTextView.setEditEditable(false);
        mLocationCustomEditTextView.setEditEditable(false);
        mSignatureCustomEditTextView.setEditEditable(false);
    }

    @Override
    public void onClick(View view) {
        // One Intent is built per click, but only the signature and address cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.save_button:
                // 保存
                mPresenter.getParams();
                break;
            case R.id.iv_front_img: // 身份证正面
                // Tapping a single image sets the flag false, so only that side is captured and no
                // second capture follows.
                mIsReversePhoto = false;
                selectIdFrontPic();
                break;
            case R.id.iv_back_img: // 身份证反面
                mIsReversePhoto = false;
                selectIdBackPic();
                break;
            case R.id.iv_bank_back_img: // 银行卡反面
                mIsReversePhoto = false;
                selectBankBackPic();
                break;
            case R.id.iv_bank_front_img: // 银行卡正面
                mIsReversePhoto = false;
                selectBankFrontPic();
                break;
            case R.id.ll_go_signature: // 去签名
                intent.setClass(this, SignatureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
                break;
            case R.id.ll_select_location: // 选择地址
                // The selector gets VILLAGE under "intentAddressLevel" and PROVINCE under
                // "intentAddressClickLevel". The result returns under REQUEST_CODE_ADDRESS as an
                // AddressBean.
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                intent.setClass(this, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            case R.id.ll_id_scan: // 识别身份证
                // Scan buttons set the flag, so after the front photo returns, setFrontPic or
                // setBankFrontPic clears it and launches the back capture.
                mIsReversePhoto = true;
                selectIdFrontPic();
                break;
            case R.id.iv_scan_people_name: // 识别身份证
                mIsReversePhoto = true;
                selectIdFrontPic();
                break;
            case R.id.ll_bank_scan: // 识别银行卡
                mIsReversePhoto = true;
                selectBankFrontPic();
                break;
            case R.id.iv_scan_bank_name: // 识别银行卡
                mIsReversePhoto = true;
                selectBankFrontPic();
                break;
        }
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        // monthOfYear is zero-based, hence the +1. Year 2030, month index 0, day 5 gives
        // "2030年1月5日" with no zero padding. mIsSelectIdStart, set in onEditClick, picks which
        // field receives it.
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                String time = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                if (mIsSelectIdStart) {
                    setCardIdStartTerm(time);
                } else {
                    setCardIdTerm(time);
                }
            }
        });
        // The dialog uses the VERSION_2 style and the app's radio-button accent colour.
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));

        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void selectIdFrontPic() {// 开始识别
        // The path made here does not go to the camera screen; the "pic_result" extra replaces it
        // when the picture returns.
        mIdFrontFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        // The "contentType" extra tells the camera screen which card side to frame: "IDCardFront",
        // "IDCardBack" or "bankCard".
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_SELECT_ID_FRONT);
    }

    private void selectIdBackPic() {
        mIdBackFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, REQUEST_CODE_SELECT_ID_BACK);
    }

    private void selectBankFrontPic() {
        mBankFrontFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, REQUEST_CODE_SELECT_BANK_FRONT);
    }

    private void selectBankBackPic() {
        mBankBackFilePath = getFileName();
        Intent intent = new Intent(this, CardCameraActivity.class);
        intent.putExtra("contentType", "bankCard");
        // The bank back reuses the "bankCard" type and adds the "bankCardBack" flag to set it
        // apart from the front.
        intent.putExtra("bankCardBack", true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_BANK_BACK);
    }

    private String getFileName() {
        // Each name is the current time in milliseconds plus ".jpg" under the hidden other_pic
        // folder, so calls in different milliseconds give different names.
        return StorageUtils.getStorage().getAbsolutePath() + "/.picc-gago/picc/other_pic/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Sends the photo to the OCR SDK, which calls back asynchronously. isFront chooses both the
     * side sent to the service and the handler that fills the form.
     */
    private void recIdCard(String filePath, final boolean isFront) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        if (isFront) {
            param.setIdCardSide("front");
        } else {
            param.setIdCardSide("back");
        }
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);

        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result is ignored silently. Only onError shows the retry message and logs
                // the stack trace under "CameraOcr".
                if (result != null) {
                    if (isFront) {
                        handleNameFrontResult(result);
                    } else {
                        handleNameBackResult(result);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    /**
     * The back side carries the validity period. Neither date is written unless both the expiry
     * and issue date objects are present.
     */
    private void handleNameBackResult(IDCardResult result) {
        if (result == null) return;
        if (result.getExpiryDate() != null && result.getSignDate() != null) {
            String time = result.getExpiryDate().getWords();
            // Text of 8 or more characters is split as yyyy, MM and the rest. "12345678" becomes
            // "1234年56月78日", and any characters after the sixth stay before 日. Shorter text leaves
            // the field unchanged.
            if (!TextUtils.isEmpty(time) && time.length() > 7) {
                String data = time.substring(0, 4) + "年" + time.substring(4, 6) + "月" + time.substring(6, time.length()) + "日";
                setCardIdTerm(data);
            }

            String startTime = result.getSignDate().getWords();
            if (!TextUtils.isEmpty(startTime) && startTime.length() > 7) {
                String data = startTime.substring(0, 4) + "年" + startTime.substring(4, 6) + "月" + startTime.substring(6, startTime.length()) + "日";
                setCardIdStartTerm(data);
            }
        }
    }

    /**
     * Only non-empty OCR words overwrite the name and ID number, so a partial read keeps anything
     * already typed.
     */
    private void handleNameFrontResult(IDCardResult result) {
        if (result.getName() != null && !TextUtils.isEmpty(result.getName().getWords()))
            setPeopleName(result.getName().getWords());
        if (result.getIdNumber() != null && !TextUtils.isEmpty(result.getIdNumber().getWords()))
            setCardId(result.getIdNumber().getWords());
    }

    private void recBankCard(String filePath) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                if (result != null) {
                    // Spaces are stripped from the card number, so "1234 5678 9012" is stored as
                    // "123456789012".
                    handleBankResult(result.getBankName(), result.getBankCardNumber().replaceAll(" ", ""));
                }
            }

            @Override

            public void onError(OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    /**
     * Empty values are skipped so a failed field does not clear existing input.
     */
    private void handleBankResult(String bankName, String bankNumber) {
        if (!TextUtils.isEmpty(bankName)) setBankName(bankName);
        if (!TextUtils.isEmpty(bankNumber)) setBankCardNumber(bankNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through and leave the earlier photos, signature and
        // address as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_ID_FRONT:
                    mIdFrontFilePath = data.getStringExtra("pic_result");
                    // For the front of each card, OCR starts before the preview is set. Setting
                    // the preview may chain to the back capture while recognition is still
                    // running.
                    recIdCard(mIdFrontFilePath, true);
                    setFrontPic(mIdFrontFilePath, mIsReversePhoto);
                    break;
                case REQUEST_CODE_SELECT_ID_BACK:
                    mIdBackFilePath = data.getStringExtra("pic_result");
                    recIdCard(mIdBackFilePath, false);
                    setBackPic(mIdBackFilePath);
                    break;
                case REQUEST_CODE_SELECT_BANK_FRONT:
                    mBankFrontFilePath = data.getStringExtra("pic_result");
                    recBankCard(mBankFrontFilePath);
                    setBankFrontPic(mBankFrontFilePath, mIsReversePhoto);
                    break;
                case REQUEST_CODE_SELECT_BANK_BACK:
                    // The bank back photo is only stored and previewed, not sent to OCR.
                    mBankBackFilePath = data.getStringExtra("pic_result");
                    setBankBackPic(mBankBackFilePath);
                    break;
                case REQUEST_CODE_SIGNATURE:
                    String filePath = data.getStringExtra("file_path");
                    setSignature(filePath);
                    break;
                case REQUEST_CODE_ADDRESS:
                    // The address result is checked for null data and a null bean before use; a
                    // missing value just returns.
                    if(data==null){
                        return;
                    }
                    AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
                    if(addressBean==null){
                        return;
                    }
                    showLocation(addressBean);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void setSignature(String path) {
        if (TextUtils.isEmpty(path)) return;
        if (mSignatureImageView.getVisibility() == View.GONE) {
            mSignatureImageView.setVisibility(View.VISIBLE);
        }
        mSignatureFilePath = path;
        mSignatureFile = new File(path);
        ImageLoadUtils.loadImageView(getContext(), path, mSignatureImageView);
    }

    @Override
    public void showLocation(AddressBean addressBean) {
        mLocationAddressTextView.setText(addressBean.getFullName().trim());
        mLocationAddressTextView.setTextColor(Color.parseColor("#212121"));
        mAddressCode = String.valueOf(addressBean.getCode());
    }

    @Override
    public void showSuccess(CreateSuccessEntity successEntity) {
        ToastUtil.showShort(R.string.save_success);
        Intent intent = new Intent(this, PeopleDrawFarmlandActivity.class);
        intent.putExtra("task_id", successEntity.getData());
        intent.putExtra("village_code", mAddressCode);
        intent.putExtra("land_area", Double.parseDouble(getLandArea()));

        startActivity(intent);
        finish();
    }

    @Override
    public void showMessage(int resId) {
        ToastUtil.showShort(resId);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public File getIdFrontFile() {
        return mIdFrontFile;
    }

    @Override
    public File getIdBackFile() {
        return mIdBackFile;
    }

    @Override
    public File getBankFrontFile() {
        return mBankFrontFile;
    }

    @Override
    public File getBankBackFile() {
        return mBankBackFile;
    }

    @Override
    public File getSignatureFile() {
        return mSignatureFile;
    }

    @Override
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public void setPresenter(CreatePeopleInfoContract.CreatePeopleInfoPresenter presenter) {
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
    public String getPeopleName() {
        return mPeopleNameCustomEditTextView.getEditString();
    }

    @Override
    public void setPeopleName(String value) {
        mPeopleNameCustomEditTextView.setEditText(value);
    }

    @Override
    public String getCardId() {
        return mCardIdCustomEditTextView.getEditString();
    }

    @Override
    public void setCardId(String value) {
        mCardIdCustomEditTextView.setEditText(value);
    }

    @Override
    public String getCardIdTerm() {
        return mCardIdTermCustomEditTextView.getEditString();
    }

    @Override
    public void setCardIdTerm(String value) {
        mCardIdTermCustomEditTextView.setEditText(value);
    }


    @Override
    public String getCardIdStartTerm() {
        return mCardIdStartTermCustomEditTextView.getEditString();
    }

    @Override
    public void setCardIdStartTerm(String value) {
        mCardIdStartTermCustomEditTextView.setEditText(value);
    }

    @Override
    public String getBankName() {
        return mBankNameCustomEditTextView.getEditString();
    }

    @Override
    public void setBankName(String value) {
        mBankNameCustomEditTextView.setEditText(value);
    }

    @Override
    public String getBankCardNumber() {
        return mBankCardNumberCustomEditTextView.getEditString();
    }

    @Override
    public void setBankCardNumber(String value) {
        mBankCardNumberCustomEditTextView.setEditText(value);
    }

    @Override
    public String getContactInfo() {
        return mContactInfoCustomEditTextView.getEditString();
    }

    @Override
    public void setContactInfo(String value) {
        mContactInfoCustomEditTextView.setEditText(value);
    }

    @Override
    public String getLandArea() {
        return mLandAreaCustomEditTextView.getEditString();
    }

    @Override
    public void setLandArea(String value) {
        mLandAreaCustomEditTextView.setEditText(value);
    }

    @Override
    public String getLocationAddress() {
        // Returns the trimmed text of the address label, whatever that label currently shows.
        return mLocationAddressTextView.getText().toString().trim();
    }

    @Override
    public void setLocationAddress(String value) {
        // The text turns dark because the value is a real address filled in by the presenter.
        mLocationAddressTextView.setTextColor(Color.parseColor("#212121"));
        mLocationAddressTextView.setText(value);
    }

    @Override
    public void setLocationAddressCode(String code) {
        mAddressCode = code;
    }

    @Override
    public String getLocationAddressCode() {
        return mAddressCode;
    }

    @Override
    public String getDetailedAddress() {
        return mDetailedAddressEditText.getText().toString().trim();
    }

    @Override
    public void setDetailedAddress(String value) {
        mDetailedAddressEditText.setText(value);
    }

    @Override
    public void setFrontPic(String path, boolean isReversePhoto) {
        if (TextUtils.isEmpty(path)) return;
        mIdFrontFilePath = path;
        mIdFrontFile = new File(mIdFrontFilePath);
        ImageLoadUtils.loadImageView(getContext(), path, mFrontImageView);
        if (isReversePhoto) {
            mIsReversePhoto = false;
            selectIdBackPic();
        }
    }

    @Override
    public void setBackPic(String path) {
        if (TextUtils.isEmpty(path)) return;
        mIdBackFilePath = path;
        mIdBackFile = new File(path);
        ImageLoadUtils.loadImageView(getContext(), path, mBackImageView);
    }

    @Override
    public void setBankFrontPic(String path, boolean isReversePhoto) {
        if (TextUtils.isEmpty(path)) return;
        mBankFrontFilePath = path;
        mBankFrontFile = new File(mBankFrontFilePath);
        ImageLoadUtils.loadImageView(getContext(), path, mBankFrontImageView);
        if (isReversePhoto) {
            mIsReversePhoto = false;
            selectBankBackPic();
        }
    }

    @Override
    public void setBankBackPic(String path) {
        if (TextUtils.isEmpty(path)) return;
        mBankBackFilePath = path;
        mBankBackFile = new File(mBankBackFilePath);
        ImageLoadUtils.loadImageView(getContext(), path, mBankBackImageView);
    }

    @Override
    public void loadSignature(String url) {
        if (mSignatureImageView.getVisibility() == View.GONE) {
            mSignatureImageView.setVisibility(View.VISIBLE);
        }
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(url);
        ImageLoadUtils.loadImageView(this, glideUrl, mSignatureImageView);
    }

    @Override
    public void onEditClick(View view) {
        switch (view.getId()) {
            case R.id.cet_card_id_term: // 身份证截止
                mIsSelectIdStart = false;
                selectDate();
                break;
            case R.id.cet_card_id_start: // 身份证开始
                mIsSelectIdStart = true;
                selectDate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mOperation is created in onCreate through getLocation; destroying it here releases the
        // location operation even if no fix ever arrived.
        if (mOperation != null)
            mOperation.destroy();
    }
}
