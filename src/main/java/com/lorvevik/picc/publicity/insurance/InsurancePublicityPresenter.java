/*
 * Presenter for the insurance publicity screen: it loads insurance types, fills the view from an
 * existing publicity record, creates a new publicity task, and lists the logged-in user's local
 * photo records for a task. Each network call goes through one of the two data sources with a
 * callback that hides the loading indicator and then either fills the view or shows the failure
 * message. Location, address code and insurance type id sit in fields set by the view (the id also
 * by selectInsuranceType) and are read only when createPublicityTask builds its request, so those
 * setters must run before it.
 */
package com.lorvevik.picc.publicity.insurance;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.picc.publicity.info.PublicityInfoDataSource;
import com.lorvevik.picc.publicity.info.entity.PublicityInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.tool.TimeUtil;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class InsurancePublicityPresenter implements InsurancePublicityContract.Presenter {

    private InsurancePublicityContract.View mView;
    private SelectInsuranceTypeDataSource mInsuranceDataSource;

    private PublicityInfoDataSource mPublicityInfoDataSource;
    /**
     * Location, type id and address code stay 0.0, 0.0, 0 and null until their setters run;
     * createPublicityTask sends whatever is held at call time.
     */
    private double mLongitude;
    private double mLatitude;
    private int mInsuranceTypeId;
    private String mAddressCode;

    public InsurancePublicityPresenter(InsurancePublicityContract.View view,
                                       SelectInsuranceTypeDataSource insuranceTypeDataSource,
                                       PublicityInfoDataSource publicityInfoDataSource) {
        this.mView = view;
        this.mInsuranceDataSource = insuranceTypeDataSource;
        this.mPublicityInfoDataSource = publicityInfoDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * With isSetInfo false the whole fetched list goes to the view for picking; with true the
     * first entry whose name starts with "HU3" is shown and its id stored for createPublicityTask,
     * replacing any id set earlier. If no entry matches, nothing is shown and the stored id is
     * kept.
     */
    @Override
    public void selectInsuranceType(String key , boolean isSetInfo) {
        mView.showLoading();
        mInsuranceDataSource.selectInsuranceType(key, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                if(!isSetInfo) {
                    mView.setInsuranceTypeData(result);
                }else{
                    for (CustomSelectTypeEntity entity : result) {
                        // The loop returns at the first match, so for names "HU3-A" then "HU3-B"
                        // only "HU3-A" and its id are used.
                        if(entity.getName().startsWith("HU3")){
                            mView.setInsuranceType(entity.getName());
                            mInsuranceTypeId = entity.getId();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // Both callbacks hide the loading indicator; here the message is shown first.
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    /**
     * Fills each field of the view from one fetched publicity record, then hands its image list to
     * the view.
     */
    @Override
    public void queryPublicityInfo(int id) {
        mView.showLoading();
        mPublicityInfoDataSource.queryPublicityInfo(id, new BaseNetWorkCallBack<PublicityInfoEntity>() {
            @Override
            public void onSuccess(PublicityInfoEntity result) {
                mView.hideLoading();
                mView.setVillage(result.getAddress());
                // Coordinates are shown as "longitude,latitude", e.g. 120.5 and 30.2 become
                // "120.5,30.2".
                mView.setLatLng(result.getLongitude() + "," + result.getLatitude());
                mView.setPolicyNumber(result.getPolicyNumber());
                mView.setInsuranceType(result.getInsuranceType());
                mView.setSurveyPeople(result.getUser());
                int time = result.getCreatedAt();
                // A creation time of 0 is treated as unset and shown as a single space instead of
                // a date; any other value is formatted as yyyy-MM-dd.
                if(time != 0){
                    mView.setSurveyTime(TimeUtil.timeStamp2Date(time,"yyyy-MM-dd"));
                }else{
                    mView.setSurveyTime(" ");
                }
                mView.showImages(result.getImages());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * Policy number and village are read from the view at call time, while address code, type id
     * and coordinates come from the fields set beforehand; on success the server's result goes to
     * the view.
     */
    @Override
    public void createPublicityTask() {
        mView.showLoading();
        mPublicityInfoDataSource.createPublicityTask(0,"",mView.getPolicyNumber(),mAddressCode,mView.getVillage(),
                mInsuranceTypeId,mLongitude,mLatitude,new BaseNetWorkCallBack<CreateSuccessEntity>() {
            @Override
            public void onSuccess(CreateSuccessEntity result) {
                mView.hideLoading();
                mView.successCreateTask(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @Override
    public void setInsuranceTypeId(int id) {
        this.mInsuranceTypeId = id;
    }

    @Override
    public void setAddressCode(String addressCode) {
        this.mAddressCode = addressCode;
    }

    /**
     * Looks up the local ObjectBox records of the logged-in user with type "4" for this task that
     * have status "0" and delete flag "0", and passes them to the view.
     */
    @Override
    public void queryNotUpload(String taskId) {
        RxBaseDao<UploadFileEntity> fileDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder queryBuilder = fileDao.createQueryBuilder();
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "4")
                .equal(UploadFileEntity_.taskId, taskId);
        fileDao.query(queryBuilder).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // A null or empty result is replaced by a fresh empty list, so on success
                        // the view receives a non-null list.
                        if (entityList == null || entityList.isEmpty() || entityList.size() <= 0) {
                            mView.showNotUploadImage(new ArrayList<>());
                            return;
                        }
                        mView.showNotUploadImage(entityList);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        // Failures are left to the base callback; the view gets no message here.
                        super.onFailure(error, entity);
                    }
                }));
    }

}
