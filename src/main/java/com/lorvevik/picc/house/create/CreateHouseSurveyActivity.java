/*
 * Runs the screen for a house damage survey, either started from a house record (create mode) or
 * resumed from a saved task. onCreate builds the presenter, wires the views and starts a location
 * fix, and initData waits until the base map has loaded so it can draw the house outline and fill
 * the form. Card photos come back from a camera activity into onActivityResult, which runs OCR to
 * fill the ID and bank fields. The presenter holds code, geometry, address and position, and calls
 * back showHouseTaskInfo, showHouseLossType and uploadHouseTaskInfo, the last of which moves on to
 * the photo shooting screen.
 */
package com.lorvevik.picc.house.create;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.house.create.data.HouseSurveyRemoteDataSource;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseInfoEntity;
import com.lorvevik.picc.house.shot.ShotHousePhotosActivity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.camera.CardCameraActivity;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.List;

/**
 * Acts as the contract's View for the presenter, as the edit-click handler for the picker fields,
 * as the location listener and as the click handler for icons, image slots and the submit button.
 */
public class CreateHouseSurveyActivity extends AppBaseActivity implements CreateHouseSurveyContract.View,
        CustomEditTextView.OnEditClickListener, IMapLocationChangedListener, View.OnClickListener {

    /**
     * Built in onCreate with two remote data sources; setPresenter can replace it later. Every
     * form action and callback below goes through this reference.
     */
    private CreateHouseSurveyContract.Presenter mPresenter;

    private BaseMapView mMapView;
    /**
     * Overlay that holds the red house outline; it is created in initData, so it exists only after
     * the map has finished loading.
     */
    private GraphicsOverlay mHouseGraphics;

    private TextView mTvTitle;

    private CustomEditTextView mCetHouseOwner;
    private CustomEditTextView mCetHouseLocation;
    private CustomEditTextView mCetHouseFloor;
    private CustomEditTextView mCetHouseStructure;
    private CustomEditTextView mCetHouseArea;
    private CustomEditTextView mCetHouseLossNumber;
    private CustomEditTextView mCetHouseLossArea;
    private CustomEditTextView mCetHouseLossType;
    private CustomEditTextView mCetInsuredPeople;
    private CustomEditTextView mCetCardId;
    private CustomEditTextView mCetValidityPeriodStart;
    private CustomEditTextView mCetValidityPeriodEnd;
    private CustomEditTextView mCetBankName;
    private CustomEditTextView mCetBankNumber;

    private ImageView mIvCardFrontImg;
    private ImageView mIvCardBackImg;
    private ImageView mIvBankFrontImg;
    private ImageView mIvBankBackImg;

    /**
     * Location session started in onCreate, stopped after the first fix and released in onDestroy.
     */
    private MapLocationOperation mOperation;

    /**
     * Request codes 1 to 5 are kept distinct so onActivityResult can tell which launched activity
     * returned: the address selector or one of the four card camera shots.
     */
    private static final int REQUEST_OUT_OF_OWNER_VILLAGE = 1;
    private static final int REQUEST_CODE_CARD_FRONT = 2;
    private static final int REQUEST_CODE_CARD_BACK = 3;
    private static final int REQUEST_CODE_BANK_FRONT = 4;
    private static final int REQUEST_CODE_BANK_BACK = 5;

    /**
     * 是新建查房信息，否：继续录入查房信息
     */
    public static final String CREATE_INFO = "create_info";
    //创建查房任务时使用
    public static final String HOUSE_INFO = "house_info";
    //录入查房信息时使用
    public static final String TASK_ID = "task_id";
    /**
     * Set from the CREATE_INFO extra in initData. It chooses how the form is filled and is passed
     * to the presenter on upload and to the next screen.
     */
    private boolean isCreateInfo = false;

    //查勘信息
    private HouseTaskInfoEntity mHouseTaskInfoEntity;

    /**
     * The four image paths start as empty strings, so their getters return "" rather than null
     * until a photo is taken or a saved task supplies a value.
     */
    private String mCardFrontFilePath = "";
    private String mCardBackFilePath = "";
    private String mBankFrontFilePath = "";
    private String mBankBackFilePath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up any view by id.
        setContentView(R.layout.activity_create_house_survey);

        // The presenter is created before initView because the map-loaded callback in initView
        // calls initData, which uses it.
        mPresenter = new CreateHouseSurveyPresenter(this, new HouseSurveyRemoteDataSource(), new SelectInsuranceTypeRemoteDataSource());

        initView();

        // Location starts in parallel with map loading; the first fix only feeds the presenter and
        // does not depend on the map.
        startLocation();
    }

    private void startLocation() {
        mOperation = new MapLocationOperation(this);
        mOperation.setMapLocationChangedListener(this);
        // The transform is installed before start() so every reported fix passes through it before
        // reaching onMapLocationChangedListener.
        Transform transform = new TransformGcj02ToWgs84();
        mOperation.setTransform(transform);
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.start();
    }

    private void initView() {

        StatusBarUtil.setWhite(this);

        mMapView = findViewById(R.id.baseMapView);

        // Account data whose username and password log in to the map service at the end of
        // initView.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();

        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);

        mCetHouseOwner = findViewById(R.id.cet_house_owner);

        mCetHouseLocation = findViewById(R.id.cet_house_location);
        mCetHouseLocation.setOnEditClickListener(this);

        mCetHouseFloor = findViewById(R.id.cet_house_floor);

        mCetHouseStructure = findViewById(R.id.cet_house_structure);

        mCetHouseArea = findViewById(R.id.cet_house_area);

        mCetHouseLossNumber = findViewById(R.id.cet_house_loss_number);

        mCetHouseLossArea = findViewById(R.id.cet_house_loss_area);

        mCetHouseLossType = findViewById(R.id.cet_house_loss_type);
        mCetHouseLossType.setOnEditClickListener(this);

        mCetInsuredPeople = findViewById(R.id.cet_insured_people);

        mCetCardId = findViewById(R.id.cet_card_id);

        mCetValidityPeriodStart = findViewById(R.id.cet_validity_period_start);
        mCetValidityPeriodStart.setOnEditClickListener(this);

        mCetValidityPeriodEnd = findViewById(R.id.cet_validity_period_end);
        mCetValidityPeriodEnd.setOnEditClickListener(this);

        mCetBankName = findViewById(R.id.cet_bank_name);

        mCetBankNumber = findViewById(R.id.cet_bank_number);

        findViewById(R.id.iv_insured_people).setOnClickListener(this);
        findViewById(R.id.iv_card_id).setOnClickListener(this);
        findViewById(R.id.iv_validity_period_start).setOnClickListener(this);
        findViewById(R.id.iv_validity_period_end).setOnClickListener(this);
        findViewById(R.id.iv_bank_name).setOnClickListener(this);
        findViewById(R.id.iv_bank_number).setOnClickListener(this);

        // The two picture rows only label the image slots below them, so their text is made
        // read-only.
        CustomEditTextView cetIdCardPic = findViewById(R.id.cet_card_id_pic);
        cetIdCardPic.setEditEditable(false);

        CustomEditTextView cetBankCardPic = findViewById(R.id.cet_bank_card_pic);
        cetBankCardPic.setEditEditable(false);

        mIvCardFrontImg = findViewById(R.id.iv_card_front_img);
        mIvCardBackImg = findViewById(R.id.iv_card_back_img);
        mIvBankFrontImg = findViewById(R.id.iv_bank_front_img);
        mIvBankBackImg = findViewById(R.id.iv_bank_back_img);

        // Tapping a card image slot starts a new camera shot for that side of the card (see
        // onClick).
        mIvCardFrontImg.setOnClickListener(this);
        mIvCardBackImg.setOnClickListener(this);
        mIvBankFrontImg.setOnClickListener(this);
        mIvBankBackImg.setOnClickListener(this);

        findViewById(R.id.btn_go_photo).setOnClickListener(this);

        // The listener is set before initMap is called, so form setup in initData runs only once
        // the map is ready and its spatial reference is available.
        mMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {

                // Applies the application-wide setting for which basemap server to load before any
                // graphics are added.
                mMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
                // onFailed does nothing, so when the map fails to load initData never runs and the
                // form stays empty.
                initData();
            }

            @Override
            public void onFailed(int error, String msg) {

            }
        });


        //加载地图
        mMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
    }

    private void initData() {

        mTvTitle.setText("查勘信息");

        // Missing extra defaults to false, so the screen falls into the resume path unless the
        // caller asks for create mode.
        isCreateInfo = getIntent().getBooleanExtra(CREATE_INFO, false);

        // Static rendering mode suits the single fixed outline graphic; the overlay must be added
        // to the map view before graphics drawn into it become visible.
        mHouseGraphics = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMapView.getMapView().getGraphicsOverlays().add(mHouseGraphics);

        if (isCreateInfo) {
            // In create mode the caller passes the selected house record under HOUSE_INFO; its
            // geometry JSON is also handed to the presenter for the upload.
            HouseInfoEntity houseInfoEntity = (HouseInfoEntity)getIntent().getSerializableExtra(HOUSE_INFO);
            String geoJson = houseInfoEntity.getGeometry();
            mPresenter.setGeoJson(geoJson);

            // create a simple line symbol
            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(
                    SimpleLineSymbol.Style.SOLID, Color.parseColor("#DD2C24"), 2);

            // The geometry JSON is parsed in the map's own spatial reference, and the view centres
            // on the middle of its extent at scale level 17.
            Geometry geometry = Geometry.fromJson(geoJson, mMapView.getMapView().getSpatialReference());
            Graphic graphic = new Graphic(geometry, simpleLineSymbol);
            mHouseGraphics.getGraphics().add(graphic);

            mMapView.setCenter(geometry.getExtent().getCenter());
            mMapView.getMapView().setViewpointScaleAsync(mMapView.toScale(17));

            if (!TextUtils.isEmpty(houseInfoEntity.getAuthenticRightAddress())) {
                setHouseLocation(houseInfoEntity.getAuthenticRightAddress());
            }

            if (!TextUtils.isEmpty(houseInfoEntity.getFloor())) {
                // The floor may arrive as a decimal string; for example "3.0" parses to 3.0, is
                // cast to 3 and shown as "3". The cast truncates, so "2.9" shows as "2".
                setHouseFloor(String.valueOf((int) Double.parseDouble(houseInfoEntity.getFloor())));
            }

            if (!TextUtils.isEmpty(houseInfoEntity.getStructure())) {
                setHouseStructure(houseInfoEntity.getStructure());
            }

            if (!TextUtils.isEmpty(houseInfoEntity.getArea())) {
                setHouseArea(houseInfoEntity.getArea());
                // The whole house area is used as the default loss area; the user can edit it
                // before submitting.
                setHouseLossArea(houseInfoEntity.getArea());
            }

            mPresenter.setCode(String.valueOf(houseInfoEntity.getCode()));
            // Asks the presenter for the loss type list under the "FWSSLX" key, the same key the
            // loss type field uses when tapped; the result arrives in showHouseLossType.
            mPresenter.queryHouseLossType("FWSSLX");

            mPresenter.setAddress(houseInfoEntity.getAddress());

            if (!TextUtils.isEmpty(houseInfoEntity.getName())) {
                setHouseOwner(houseInfoEntity.getName());
                setInsuredPeople(houseInfoEntity.getName());
            }

            // A new survey defaults to one loss, which satisfies the first check in
            // checkNeedParam.
            setHouseLossNumber(String.valueOf(1));

        } else {
            // In resume mode a task id is required; -1 means the extra was absent, and then
            // nothing is loaded and the form stays empty.
            int taskId = getIntent().getIntExtra(TASK_ID, -1);
            if (taskId != -1) {
                // The fetched task arrives later through showHouseTaskInfo, after initData has
                // already created mHouseGraphics.
                mPresenter.getHouseTaskInfo(taskId);
            }
        }
    }

    /**
     * Only the four picker-style fields register this listener; the other edit fields are typed
     * directly.
     */
    @Override
    public void onEditClick(View view) {
        switch (view.getId()) {
            case R.id.cet_house_location:
                getOwnerVillage();
                break;

            case R.id.cet_validity_period_end:
                selectIdEndDate();
                break;

            case R.id.cet_validity_period_start:
                selectIdStartDate();
                break;

            case R.id.cet_house_loss_type:
                mPresenter.queryHouseLossType("FWSSLX");
                break;
        }
    }

    /**
     * Opens the address selector in dialog style; its result comes back under
     * REQUEST_OUT_OF_OWNER_VILLAGE.
     */
    private void getOwnerVillage() {
        Intent intent = new Intent(this, AddressSelectorActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);

        startActivityForResult(intent, REQUEST_OUT_OF_OWNER_VILLAGE);
    }

    /**
     * 选择证件到期日
     */
    private void selectIdEndDate() {
        // The chosen date is handed to the presenter instead of being written to the field here,
        // so the presenter decides the format shown.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        mPresenter.setSelectIdEndDate(year, monthOfYear, dayOfMonth);
                    }
                });
        // Both date pickers share style, accent colour and fragment tag; they differ only in which
        // presenter setter receives the date.
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * 选择证件开始时间
     */
    private void selectIdStartDate() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        mPresenter.setSelectIdStartDate(year, monthOfYear, dayOfMonth);
                    }
                });
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns are ignored, so earlier photo paths and field values stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OUT_OF_OWNER_VILLAGE://返回地址
                    // The selector returns its choice under "intentResultAddressBean"; a null bean
                    // leaves location, code and geometry unchanged.
                    AddressBean addressBean = (AddressBean)data.getExtras()
                            .getSerializable("intentResultAddressBean");
                    if (addressBean != null) {
                        setHouseLocation(addressBean.getFullName());
                        mPresenter.setCode(String.valueOf(addressBean.getCode()));

                        // The point is built from the address longitude and latitude in the map's
                        // spatial reference.
                        Point point = new Point(addressBean.getLongitude(), addressBean.getLatitude(), mMapView.getMapView().getSpatialReference());
                        PointCollection points = new PointCollection(mMapView.getMapView().getSpatialReference());
                        points.add(point);
                        points.add(point);
                        points.add(point);
                        points.add(point);
                        Polygon polygon = new Polygon(points, mMapView.getMapView().getSpatialReference());

                        // For a chosen address the geometry sent to the presenter is the single
                        // point's JSON, replacing any outline geometry set earlier.
                        mPresenter.setGeoJson(point.toJson());
                    }
                    break;

                // The camera returns the saved image path as "pic_result"; the front is read by
                // OCR and shown, then the back shot opens at once so both sides are taken in one
                // pass.
                case REQUEST_CODE_CARD_FRONT://识别身份证正面照
                    mCardFrontFilePath = data.getStringExtra("pic_result");
                    ocrCardFront(mCardFrontFilePath);
                    setCardFrontPic(mCardFrontFilePath);
                    scanCardBack();
                    break;

                case REQUEST_CODE_CARD_BACK://识别身份证背面照
                    mCardBackFilePath = data.getStringExtra("pic_result");
                    ocrCardBack(mCardBackFilePath);
                    setCardBackPic(mCardBackFilePath);
                    break;

                // Same chain for the bank card: the front is read for name and number, then the
                // back shot is launched.
                case REQUEST_CODE_BANK_FRONT://识别银行卡正面照
                    mBankFrontFilePath = data.getStringExtra("pic_result");
                    ocrBankCard(mBankFrontFilePath);
                    setBankFrontPic(mBankFrontFilePath);
                    scanBankBack();
                    break;

                // The bank card back is only stored and shown; no OCR runs on it.
                case REQUEST_CODE_BANK_BACK://银行卡背面照
                    mBankBackFilePath = data.getStringExtra("pic_result");
                    setBankBackPic(mBankBackFilePath);
                    break;
            }
        }
    }

    /**
     * The four set...Pic helpers skip empty paths, so a camera return without "pic_result" leaves
     * the old image in place.
     */
    private void setBankBackPic(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) return;

        ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, mFilePath, mIvBankBackImg);
    }

    private void setBankFrontPic(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) return;

        ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, mFilePath, mIvBankFrontImg);
    }

    /**
     * Recognition runs asynchronously; the listener fills bank name and number when a result
     * arrives, and on error shows a retry message and logs the stack trace.
     */
    private void ocrBankCard(String mFilePath) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(mFilePath));

        OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                if (result != null) {
                    String name = result.getBankName();
                    // Spaces are removed from the recognised number, so "6222 0200 1234" becomes
                    // "62220200 1234" with no gaps, that is "622202001234".
                    String number = result.getBankCardNumber().replaceAll(" ", "");

                    LogUtil.debug("bankResult", "name: " + name);

                    setBankName(name);
                    setBankNumber(number);
                }
            }

            @Override
            public void onError(OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    private void setCardBackPic(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) return;

        ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, mFilePath, mIvCardBackImg);
    }

    /**
     * Reads the back (issuing side) of the ID card with direction detection on and image quality
     * set to 20, then fills the validity start and end fields.
     */
    private void ocrCardBack(String mFilePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(mFilePath));
        param.setIdCardSide("back");
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // String.valueOf turns a null result field into "null", four characters long,
                    // so the length check below skips it instead of failing.
                    String start = String.valueOf(result.getSignDate());
                    String end = String.valueOf(result.getExpiryDate());

                    // yyyyMMdd -> yyyy-MM-dd
                    if (!TextUtils.isEmpty(start) && start.length() == 8)
                        setValidityPeriodStart(start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8));

                    // An eight-character value such as "20150301" is cut at 4 and 6 into
                    // "2015-03-01"; any other length leaves the field untouched.
                    if (!TextUtils.isEmpty(end) && end.length() == 8)
                        setValidityPeriodEnd(end.substring(0, 4) + "-" + end.substring(4, 6) + "-" + end.substring(6, 8));
                }
            }

            @Override
            public void onError(OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    private void setCardFrontPic(String mFilePath) {
        if (TextUtils.isEmpty(mFilePath)) return;

        ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, mFilePath, mIvCardFrontImg);
    }

    /**
     * Reads the photo side of the ID card with the same settings as the back and fills insured
     * person and ID number.
     */
    private void ocrCardFront(String mFilePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(mFilePath));
        param.setIdCardSide("front");
        param.setDetectDirection(true);
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    // A missing name or number becomes an empty string, so the field is cleared
                    // rather than given the text "null".
                    String name = result.getName() != null ? result.getName().toString() : "";
                    String number = result.getIdNumber() != null ? result.getIdNumber().toString() : "";

                    // The log line records only that recognition happened, not the recognised
                    // values.
                    LogUtil.debug("nameResult", "id card recognized");

                    setInsuredPeople(name);
                    setCardId(number);
                }
            }

            @Override
            public void onError(OCRError error) {
                showMessage(getString(R.string.identification_failed_please_try_again));
                LogUtil.error("CameraOcr", LogUtil.getStackTrace(error));
            }
        });
    }

    @Override
    public void setPresenter(CreateHouseSurveyContract.Presenter presenter) {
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

    /**
     * These setters write values from the presenter, OCR or loaded data into the form; the getters
     * below read what the user currently sees, which is what the presenter uploads.
     */
    @Override
    public void setHouseOwner(String houseOwner) {
        mCetHouseOwner.setEditText(houseOwner, false);
    }

    @Override
    public void setHouseLocation(String houseLocation) {
        mCetHouseLocation.setEditText(houseLocation, false);
    }

    @Override
    public void setHouseFloor(String houseFloor) {
        mCetHouseFloor.setEditText(houseFloor, false);
    }

    @Override
    public void setHouseStructure(String houseStructure) {
        mCetHouseStructure.setEditText(houseStructure, false);
    }

    @Override
    public void setHouseArea(String houseArea) {
        mCetHouseArea.setEditText(houseArea, false);
    }

    @Override
    public void setHouseLossNumber(String houseLossNumber) {
        mCetHouseLossNumber.setEditText(houseLossNumber, false);
    }

    @Override
    public void setHouseLossArea(String houseLossArea) {
        mCetHouseLossArea.setEditText(houseLossArea, false);
    }

    @Override
    public void setHouseLossType(String houseLossType) {
        mCetHouseLossType.setEditText(houseLossType, false);
    }

    @Override
    public void setInsuredPeople(String insuredPeople) {
        mCetInsuredPeople.setEditText(insuredPeople, false);
    }

    @Override
    public void setCardId(String cardId) {
        mCetCardId.setEditText(cardId, false);
    }

    @Override
    public void setValidityPeriodStart(String selectIdStartDate) {
        mCetValidityPeriodStart.setEditText(selectIdStartDate, false);
    }

    @Override
    public void setValidityPeriodEnd(String validityPeriodEnd) {
        mCetValidityPeriodEnd.setEditText(validityPeriodEnd, false);
    }

    @Override
    public void setBankName(String bankName) {
        mCetBankName.setEditText(bankName, false);
    }

    @Override
    public void setBankNumber(String bankNumber) {
        mCetBankNumber.setEditText(bankNumber, false);
    }

    @Override
    public String getHouseOwner() {
        return mCetHouseOwner.getEditString();
    }

    @Override
    public String getHouseLocation() {
        return mCetHouseLocation.getEditString();
    }

    @Override
    public String getHouseFloor() {
        return mCetHouseFloor.getEditString();
    }

    @Override
    public String getHouseStructure() {
        return mCetHouseStructure.getEditString();
    }

    @Override
    public String getHouseArea() {
        return mCetHouseArea.getEditString();
    }


    @Override
    public String getHouseLossNumber() {
        return mCetHouseLossNumber.getEditString();
    }

    @Override
    public String getHouseLossArea() {
        return mCetHouseLossArea.getEditString();
    }

    @Override
    public String getHouseLossType() {
        return mCetHouseLossType.getEditString();
    }

    @Override
    public String getInsuredPeople() {
        return mCetInsuredPeople.getEditString();
    }

    @Override
    public String getCardId() {
        return mCetCardId.getEditString();
    }

    @Override
    public String getValidityPeriodStart() {
        return mCetValidityPeriodStart.getEditString();
    }

    @Override
    public String getValidityPeriodEnd() {
        return mCetValidityPeriodEnd.getEditString();
    }

    @Override
    public String getBankName() {
        return mCetBankName.getEditString();
    }

    @Override
    public String getBankNumber() {
        return mCetBankNumber.getEditString();
    }


    /**
     * Builds a selection dialog from the list the presenter fetched; a picked item goes back to
     * the presenter, which sets the field and the loss type id.
     */
    @Override
    public void showHouseLossType(List<CustomSelectTypeEntity> houseLossTypeList) {
        try {
            CustomSelectTypeDialog lossTypeDialog = new CustomSelectTypeDialog(this, houseLossTypeList, getString(R.string.loss_type));
            lossTypeDialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    mPresenter.setHouseLossType(bean);
                    // The dialog is closed by its own item listener, so each pick both records the
                    // choice and dismisses it.
                    lossTypeDialog.dismiss();
                }
            });

            lossTypeDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(getClass().getName(), e.getMessage());
        }

    }

    /**
     * Joins two string resources into one toast, for example the prompt for input followed by the
     * field name, as checkNeedParam uses it.
     */
    @Override
    public void showMessage(int res1, int res2) {
        ToastUtil.showToast(getString(res1) + getString(res2));
    }

    /**
     * These getters hand the presenter either newly taken camera paths or the image values
     * restored from a saved task.
     */
    @Override
    public String getCardFrontFilePath() {
        return mCardFrontFilePath;
    }

    @Override
    public String getCardBackFilePath() {
        return mCardBackFilePath;
    }

    @Override
    public String getBankFrontFilePath() {
        return mBankFrontFilePath;
    }

    @Override
    public String getBankBackFilePath() {
        return mBankBackFilePath;
    }

    /**
     * Fills the form from a saved task and keeps the entity so uploadHouseTaskInfo can pass it to
     * the next screen.
     */
    @Override
    public void showHouseTaskInfo(HouseTaskInfoEntity houseTaskInfoEntity) {
        mHouseTaskInfoEntity = houseTaskInfoEntity;

        mPresenter.setAddress(houseTaskInfoEntity.getAddress());

        // Owner name and house location are set together, and only when the owner name is present.
        if (!TextUtils.isEmpty(houseTaskInfoEntity.getAuthenticRightName())) {
            setHouseOwner(houseTaskInfoEntity.getAuthenticRightName());
            setHouseLocation(houseTaskInfoEntity.getAuthenticRightAddress());
        }

        // Zero floor count and zero area are treated as not set and leave those fields blank; loss
        // count, loss area and loss type below are always written, even when zero.
        if (houseTaskInfoEntity.getLayer() != 0)
        setHouseFloor(String.valueOf(houseTaskInfoEntity.getLayer()));

        if (!TextUtils.isEmpty(houseTaskInfoEntity.getStructure()))
        setHouseStructure(houseTaskInfoEntity.getStructure());

        if (houseTaskInfoEntity.getArea() != 0.0)
        setHouseArea(String.valueOf(houseTaskInfoEntity.getArea()));

        setHouseLossNumber(String.valueOf(houseTaskInfoEntity.getLossCount()));
        setHouseLossArea(String.valueOf(houseTaskInfoEntity.getLossArea()));
        setHouseLossType(String.valueOf(houseTaskInfoEntity.getLossType()));

        setInsuredPeople(houseTaskInfoEntity.getCustomerName());
        setCardId(houseTaskInfoEntity.getIdentificationNumber());

        // Validity dates are stored as timestamps and shown as yyyy-MM-dd; zero or negative values
        // leave the field blank.
        int idPeriodStart = houseTaskInfoEntity.getIdPeriodStart();
        if (idPeriodStart > 0) {
            String start =  TimeUtil.timeStamp2Date(idPeriodStart, "yyyy-MM-dd");
            setValidityPeriodStart(start);
        }

        int validity = houseTaskInfoEntity.getIdPeriodValidity();
        if (validity > 0) {
            String end = TimeUtil.timeStamp2Date(validity, "yyyy-MM-dd");
            setValidityPeriodEnd(end);
        }

        setBankName(houseTaskInfoEntity.getOpeningBank());
        setBankNumber(houseTaskInfoEntity.getBankAccount());

        // create a simple line symbol
        String geoJson = houseTaskInfoEntity.getGeometry();
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID, Color.parseColor("#DD2C24"), 2);

        // Same outline drawing and zoom as in create mode; the geometry is also handed back to the
        // presenter so an upload keeps the saved shape.
        Geometry geometry = Geometry.fromJson(geoJson, mMapView.getMapView().getSpatialReference());
        Graphic graphic = new Graphic(geometry, simpleLineSymbol);
        mHouseGraphics.getGraphics().add(graphic);

        mMapView.setCenter(geometry.getExtent().getCenter());
        mMapView.getMapView().setViewpointScaleAsync(mMapView.toScale(17));
        mPresenter.setGeoJson(geoJson);

        // A saved image value replaces the matching path field, so re-uploading without new photos
        // reuses the stored images.
        String idImagePositive = houseTaskInfoEntity.getIdImagePositive();
        if (!TextUtils.isEmpty(idImagePositive)) {
            mCardFrontFilePath = idImagePositive;
            ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, idImagePositive, mIvCardFrontImg);
        }

        String idImageBack = houseTaskInfoEntity.getIdImageBack();
        if (!TextUtils.isEmpty(idImageBack)) {
            mCardBackFilePath = idImageBack;
            ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, idImageBack, mIvCardBackImg);
        }

        String bankImagePositive = houseTaskInfoEntity.getBankImagePositive();
        if (!TextUtils.isEmpty(bankImagePositive)) {
            mBankFrontFilePath = bankImagePositive;
            ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, bankImagePositive, mIvBankFrontImg);
        }

        String bankImageBack = houseTaskInfoEntity.getBankImageBack();
        if (!TextUtils.isEmpty(bankImageBack)) {
            mBankBackFilePath = bankImageBack;
            ImageLoadUtils.loadImageView(CreateHouseSurveyActivity.this, bankImageBack, mIvBankBackImg);
        }

        // Division code, loss type id and task id go back to the presenter so the upload updates
        // this task instead of creating a new one.
        mPresenter.setCode(houseTaskInfoEntity.getDivisionCode());
        mPresenter.setHouseLossTypeId(houseTaskInfoEntity.getLossTypeId());
        mPresenter.setTaskId(houseTaskInfoEntity.getId());
    }

    /**
     * Called by the presenter after a successful upload with the task id to continue with; it
     * opens the photo shooting screen in the same mode.
     */
    @Override
    public void uploadHouseTaskInfo(int taskId) {
        Intent intent = new Intent(CreateHouseSurveyActivity.this, ShotHousePhotosActivity.class);
        intent.putExtra(CREATE_INFO, isCreateInfo);
        intent.putExtra(TASK_ID, taskId);

        if (!isCreateInfo) {
            // Only a resumed task passes the loaded task entity under HOUSE_INFO; a new survey
            // sends just the mode and the id.
            intent.putExtra(HOUSE_INFO, mHouseTaskInfoEntity);
        }
        startActivity(intent);
        // Finishing here removes this form from the back stack, so Back from the photo screen does
        // not return to it.
        finish();
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Stopped on the first fix, so only one longitude and latitude reach the presenter per
        // screen visit.
        mOperation.stop();
        mPresenter.setLongitude(location.getLongitude());
        mPresenter.setLatitude(location.getLatitude());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The null check covers a destroy before startLocation ran; clearing the field prevents a
        // second stop or destroy.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            // The insured person and ID number icons both start the ID front scan, because OCR of
            // the front fills both fields.
            case R.id.iv_insured_people:
            case R.id.iv_card_id:
            case R.id.iv_card_front_img:
                scanCardFront();
                break;

            // The validity date icons start the back scan, whose OCR fills both dates.
            case R.id.iv_validity_period_end:
            case R.id.iv_validity_period_start:
            case R.id.iv_card_back_img:
                scanCardBack();
                break;

            // Bank name and number icons start the bank front scan, which fills both fields.
            case R.id.iv_bank_name:
            case R.id.iv_bank_number:
            case R.id.iv_bank_front_img:
                scanBankFront();
                break;

            case R.id.iv_bank_back_img:
                scanBankBack();
                break;

            // Upload goes ahead only when checkNeedParam finds the required loss fields filled;
            // the mode flag tells the presenter whether to create a task or update one.
            case R.id.btn_go_photo://发起查勘任务或上传查勘信息
                boolean isEmpty = checkNeedParam();

                if (isEmpty) return;

                mPresenter.uploadHouseTaskInfo(isCreateInfo);
                break;
        }
    }

    /**
     * Returns true when a required field is empty, checking loss count, then loss area, then loss
     * type; only the first missing field is reported.
     */
    private boolean checkNeedParam() {
        if (TextUtils.isEmpty(getHouseLossNumber())) {
            showMessage(R.string.please_input, R.string.house_loss_number);
            return true;
        }

        if (TextUtils.isEmpty(getHouseLossArea())) {
            showMessage(R.string.please_input, R.string.house_loss_area);
            return true;
        }

        if (TextUtils.isEmpty(getHouseLossType())) {
            showMessage(R.string.please_select, R.string.house_loss_type);
            return true;
        }

        return false;
    }

    /**
     * Camera requests differ only in the "contentType" extra, plus "bankCardBack" for the bank
     * back; the request code decides how the result is handled.
     */
    private void scanBankBack() {
        Intent intent = new Intent(CreateHouseSurveyActivity.this, CardCameraActivity.class);
        intent.putExtra("contentType", "bankCard");
        intent.putExtra("bankCardBack", true);
        startActivityForResult(intent, REQUEST_CODE_BANK_BACK);
    }

    private void scanBankFront() {
        Intent intent = new Intent(CreateHouseSurveyActivity.this, CardCameraActivity.class);
        intent.putExtra("contentType", "bankCard");
        startActivityForResult(intent, REQUEST_CODE_BANK_FRONT);
    }

    private void scanCardBack() {
        Intent intent = new Intent(CreateHouseSurveyActivity.this, CardCameraActivity.class);
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, REQUEST_CODE_CARD_BACK);
    }

    private void scanCardFront() {
        Intent intent = new Intent(CreateHouseSurveyActivity.this, CardCameraActivity.class);
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, REQUEST_CODE_CARD_FRONT);
    }
}
