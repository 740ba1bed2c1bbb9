/*
 * Presenter for the claim publicity screen. It reads form values from the view and from its own
 * setters, calls the insurance-type and publicity data sources, and pushes the results back to the
 * view. Each network call shows loading first and hides it in both the success and the failure
 * callback. The insurance type id, the coordinates and the address code are stored here by the
 * setters or by selectInsuranceType, and createPublicityTask later reads them. Callers must set
 * these fields before creating a task, or the defaults of 0, 0.0 and null are sent. queryNotUpload
 * reads the local ObjectBox store rather than the network.
 */
package com.lorvevik.picc.publicity.claim;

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

public class ClaimPublicityPresenter implements ClaimPublicityContract.Presenter {
    private ClaimPublicityContract.View mView;
    private SelectInsuranceTypeDataSource mInsuranceDataSource;
    private PublicityInfoDataSource mPublicityInfoDataSource;
    /**
     * Written by setInsuranceTypeId or by selectInsuranceType when isSetInfo is true, and sent by
     * createPublicityTask; it stays 0 until one of them runs.
     */
    private int mInsuranceTypeId;
    /**
     * Both coordinates stay 0.0 until setLatitude and setLongitude are called.
     */
    private double mLatitude;
    private double mLongitude;
    private String mAddressCode;

    public ClaimPublicityPresenter(ClaimPublicityContract.View view,
                                   SelectInsuranceTypeDataSource dataSource,
                                   PublicityInfoDataSource publicityInfoDataSource) {
        mView = view;
        this.mInsuranceDataSource = dataSource;
        this.mPublicityInfoDataSource = publicityInfoDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void selectInsuranceType(String insurCode,final boolean isSetInfo) {
        mView.showLoading();
        // With isSetInfo false the whole list goes to the view for picking; with true the
        // presenter picks a type itself and fills the form.
        mInsuranceDataSource.selectInsuranceType(insurCode, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> types) {
                mView.hideLoading();
                /**
                 * 不设置信息时展示险种列表，否则取第一个以HU3开头的险种
                 */
                if (!isSetInfo) {
                    mView.setInsuranceTypeData(types);
                } else {
                    // If no type name matches, neither the view nor mInsuranceTypeId changes, so
                    // any earlier id is kept.
                    for (CustomSelectTypeEntity type : types) {
                        if (type.getName().startsWith("HU3")) {
                            mView.setInsuranceType(type.getName());
                            mInsuranceTypeId = type.getId();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity errorEntity) {
                super.onFailure(e, errorEntity);
                // The message shown comes from errorEntity, so the network layer must supply one
                // on failure.
                mView.showMessage(errorEntity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void queryPublicityInfo(int taskId) {
        mView.showLoading();
        // One response fills every display field of the view, so this is the read-only path for an
        // existing task.
        mPublicityInfoDataSource.queryPublicityInfo(taskId, new BaseNetWorkCallBack<PublicityInfoEntity>() {
            @Override
            public void onSuccess(PublicityInfoEntity entity) {
                mView.hideLoading();
                mView.setVillage(entity.getAddress());
                // Longitude comes first in the text, so longitude 116.4 and latitude 39.9 show as
                // "116.4,39.9".
                mView.setLatLng(entity.getLongitude() + "," + entity.getLatitude());
                mView.setFilingNumber(entity.getRegisterNumber());
                mView.setPolicyNumber(entity.getPolicyNumber());
                mView.setInsuranceType(entity.getInsuranceType());
                mView.setSurveyPeople(entity.getUser());
                int time = entity.getCreatedAt();
                // A createdAt of 0 counts as having no time: a single space is shown instead of a
                // formatted zero timestamp.
                if (time != 0) {
                    mView.setSurveyTime(TimeUtil.timeStamp2Date(time, "yyyy-MM-dd"));
                } else {
                    mView.setSurveyTime(" ");
                }
                mView.showImages(entity.getImages());
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity errorEntity) {
                super.onFailure(e, errorEntity);
                mView.hideLoading();
                mView.showMessage(errorEntity.getMessage());
            }
        });
    }

    @Override
    public void createPublicityTask() {
        mView.showLoading();
        // The filing number, policy number and village are read from the view when this is called,
        // and the other values come from the fields. The first argument is the fixed value 1.
        mPublicityInfoDataSource.createPublicityTask(
                1, mView.getFilingNumber(), mView.getPolicyNumber(),
                mAddressCode, mView.getVillage(), mInsuranceTypeId,
                mLongitude, mLatitude,
                new BaseNetWorkCallBack<CreateSuccessEntity>() {
                    @Override
                    public void onSuccess(CreateSuccessEntity entity) {
                        mView.hideLoading();
                        // The view receives the created entity and decides what to do next.
                        mView.successCreateTask(entity);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedNetEntity errorEntity) {
                        super.onFailure(e, errorEntity);
                        mView.hideLoading();
                        mView.showMessage(errorEntity.getMessage());
                    }
                });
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
    public void setInsuranceTypeId(int insuranceTypeId) {
        mInsuranceTypeId = insuranceTypeId;
    }

    @Override
    public void setAddressCode(String addressCode) {
        mAddressCode = addressCode;
    }

    @Override
    public void queryNotUpload(String taskId) {
        // The conditions are combined with AND, so a record must match the logged-in user, status
        // "0", delete "0", type "4" and the given taskId. It needs UserInfo to hold a login bean.
        RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> query = rxBaseDao.createQueryBuilder();
        query.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0") //0未上传
                .equal(UploadFileEntity_.delete, "0") //0是未删除
                .equal(UploadFileEntity_.type, "4")
                .equal(UploadFileEntity_.taskId, taskId);
        rxBaseDao.query(query).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> list) {
                        // The view always receives a list: null or empty results become a new
                        // empty list, so showNotUploadImage never gets null.
                        if (list != null && !list.isEmpty() && list.size() > 0) {
                            mView.showNotUploadImage(list);
                        } else {
                            mView.showNotUploadImage(new ArrayList<UploadFileEntity>());
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity errorEntity) {
                        // A local failure goes only to the base callback, and the view is not
                        // told.
                        super.onFailure(e, errorEntity);
                    }
                }));
    }

}
