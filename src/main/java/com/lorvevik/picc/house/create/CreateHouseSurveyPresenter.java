/*
 * Drives the house survey form. It keeps the location data, the chosen loss type and the task id
 * set by the screen. On upload it combines them with form values read from the view into an
 * UploadHouseTaskInfoEntity, plus a map of local files. A true argument creates a task and stores
 * the id the server returns, while false updates the task whose id was set earlier. Every network
 * call shows loading first and hides it in both callbacks before updating the view or showing the
 * error message.
 */
package com.lorvevik.picc.house.create;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.house.create.data.HouseSurveyDataSource;
import com.lorvevik.picc.house.create.data.entity.CreateHouseTaskSuccessEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.create.data.entity.UploadHouseTaskInfoEntity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.tool.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateHouseSurveyPresenter implements CreateHouseSurveyContract.Presenter {

    private HouseSurveyDataSource mHouseSurveyDataSource;
    private SelectInsuranceTypeDataSource mInsuranceTypeDataSource;

    /**
     * Set by setTaskId or by a successful create, and sent back as the record id on updates.
     */
    private int mTaskId;
    /**
     * Stays 0 until setHouseLossType or setHouseLossTypeId is called, and is uploaded as is.
     */
    private int mLossType;

    private String mName;
    /**
     * Location fields are only stored here; nothing in this class reads them before the upload.
     */
    private String mCode;
    private String mAddress;
    private String mGeoJson;
    private double mLongitude;
    private double mLatitude;

    private CreateHouseSurveyContract.View mView;

    /**
     * The view and both data sources are kept for the presenter's whole life and are used from the
     * network callbacks.
     */
    public CreateHouseSurveyPresenter(CreateHouseSurveyContract.View view,
                                      HouseSurveyDataSource ds, SelectInsuranceTypeDataSource dataSource) {
        mView = view;
        mHouseSurveyDataSource = ds;
        mInsuranceTypeDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setGeoJson(String geoJson) {
        mGeoJson = geoJson;
    }

    @Override
    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    @Override
    public void setCode(String code) {
        mCode = code;
    }

    @Override
    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public void queryHouseLossType(String category) {
        mView.showLoading();
        mInsuranceTypeDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                mView.showHouseLossType(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                // The error text comes from the failure payload, which this call expects to be
                // present.
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void setHouseLossType(CustomSelectTypeEntity bean) {
        // bean must be non-null; its name goes to the view and its id becomes the uploaded loss
        // type.
        mView.setHouseLossType(bean.getName());
        mLossType = bean.getId();
    }

    @Override
    public void setHouseLossTypeId(int lossTypeId) {
        mLossType = lossTypeId;
    }

    @Override
    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    @Override
    public void setSelectIdStartDate(int year, int monthOfYear, int dayOfMonth) {
        // Adds one to the zero-based month and pads nothing, so month index 8 and day 3 end in
        // "-9-3"; the view keeps the text, which uploadHouseTaskInfo later parses with the pattern
        // yyyy-MM-dd.
        String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        mView.setValidityPeriodStart(time);
    }

    @Override
    public void setSelectIdEndDate(int year, int monthOfYear, int dayOfMonth) {
        String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        mView.setValidityPeriodEnd(time);
    }

    @Override
    public void uploadHouseTaskInfo(boolean isCreate) {
        mView.showLoading();

        UploadHouseTaskInfoEntity entity = new UploadHouseTaskInfoEntity();
        entity.setGeoJson(mGeoJson);
        entity.setLongitude(mLongitude);
        entity.setLatitude(mLatitude);
        // If setCode was never called, String.valueOf turns the null field into the text "null".
        entity.setCode(String.valueOf(mCode));
        entity.setAddress(mAddress);

        // The remaining form values are read from the view at this moment, so edits made after the
        // call are not included.
        entity.setAuthenticRightAddress(mView.getHouseLocation());
        entity.setAuthenticRightName(mView.getHouseOwner());
        entity.setLayer(mView.getHouseFloor());
        entity.setStructure(mView.getHouseStructure());
        entity.setArea(mView.getHouseArea());
        entity.setLossCount(mView.getHouseLossNumber());
        entity.setLossArea(mView.getHouseLossArea());
        entity.setLossType(mLossType);
        entity.setCustomerName(mView.getInsuredPeople());
        entity.setIdentificationNumber(mView.getCardId());

        // Only updates carry an id; on create the server assigns one.
        if (!isCreate)entity.setId(mTaskId);

        if (!TextUtils.isEmpty(mView.getValidityPeriodStart())) {
            // Converts milliseconds to whole seconds before narrowing to int, so 1,500,000,000,000
            // ms becomes 1,500,000,000. An empty field leaves the value unset.
            entity.setIdPeriodStart((int) (TimeUtil.timeStringToLong(mView.getValidityPeriodStart(), "yyyy-MM-dd") / 1000));
        }
        if (!TextUtils.isEmpty(mView.getValidityPeriodEnd())) {
            entity.setIdPeriodValidity((int) (TimeUtil.timeStringToLong(mView.getValidityPeriodEnd(), "yyyy-MM-dd") / 1000));
        }

        entity.setOpeningBank(mView.getBankName());
        entity.setBankAccount(mView.getBankNumber());

        // Holds only the local images, under the part names the data source receives; images
        // already on the server stay out of the map.
        Map<String, File> fileMap = new HashMap<>();

        // only local files are uploaded; paths starting with "http" are already on the server
        String cardFrontPath = mView.getCardFrontFilePath();
        if (!TextUtils.isEmpty(cardFrontPath) && !cardFrontPath.startsWith("http")) {
            fileMap.put("card_font", new File(cardFrontPath));
        }
        String cardBackPath = mView.getCardBackFilePath();
        if (!TextUtils.isEmpty(cardBackPath) && !cardBackPath.startsWith("http")) {
            fileMap.put("card_back", new File(cardBackPath));
        }
        String bankFrontPath = mView.getBankFrontFilePath();
        if (!TextUtils.isEmpty(bankFrontPath) && !bankFrontPath.startsWith("http")) {
            fileMap.put("bank_font", new File(bankFrontPath));
        }
        String bankBackPath = mView.getBankBackFilePath();
        if (!TextUtils.isEmpty(bankBackPath) && !bankBackPath.startsWith("http")) {
            fileMap.put("bank_back", new File(bankBackPath));
        }

        // The two branches differ in endpoint, in response type and in where the returned id comes
        // from.
        if (isCreate) {
            mHouseSurveyDataSource.uploadHouseSurveyTaskInfo(entity, fileMap,
                    new BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>>() {

                        @Override
                        public void onSuccess(BaseNetEntity<CreateHouseTaskSuccessEntity> result) {
                            mView.hideLoading();
                            // Keeps the server's new id so a later call with false updates this
                            // same task.
                            mTaskId = result.getData().getData();
                            mView.uploadHouseTaskInfo(mTaskId);
                        }

                        @Override
                        public void onFailure(Throwable error, FailedNetEntity entity) {
                            super.onFailure(error, entity);
                            mView.hideLoading();
                            // Here entity is the failure payload, which shadows the upload entity
                            // built above.
                            mView.showMessage(entity.getMessage());
                        }
                    });
        } else {
            mHouseSurveyDataSource.updataHouseSurveyTaskInfo(entity, fileMap,
                    new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {

                        @Override
                        public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                            mView.hideLoading();
                            // The update response carries no id, so the id stored earlier is
                            // reported back.
                            mView.uploadHouseTaskInfo(mTaskId);
                        }

                        @Override
                        public void onFailure(Throwable error, FailedNetEntity entity) {
                            super.onFailure(error, entity);
                            mView.hideLoading();
                            mView.showMessage(entity.getMessage());
                        }
                    });
        }
    }

    @Override
    public void getHouseTaskInfo(int taskId) {
        mView.showLoading();
        mHouseSurveyDataSource.getHouseSurveyTaskInfo(taskId,
                new BaseNetWorkCallBack<HouseTaskInfoEntity>() {

                    @Override
                    public void onSuccess(HouseTaskInfoEntity result) {
                        mView.hideLoading();
                        mView.showHouseTaskInfo(result);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        super.onFailure(error, entity);
                        mView.hideLoading();
                        mView.showMessage(entity.getMessage());
                    }
                });
    }
}
