/*
 * Presenter for the screen that creates or shows a farmed survey task. It turns view requests into
 * calls on two network data sources and one local ObjectBox query, then reports the results back
 * to the View. Each of the three network calls shows the loading indicator first and hides it in
 * both its success and failure callbacks. A failure is shown to the user as the message from the
 * failure entity. Coordinates are stored by the two setters and read only when a task is created,
 * so they must be set before createFarmedSurveyTask or 0.0 is sent.
 */
package com.lorvevik.picc.farmed.create;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.farmed.create.data.CreateFarmedSurveyTaskDataSource;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoEntity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 创建种植任务实现
 */
public class CreateFarmedSurveyTaskPresenter implements CreateFarmedSurveyTaskContract.Presenter {

    private CreateFarmedSurveyTaskContract.View mView;
    private CreateFarmedSurveyTaskDataSource mDataSource;
    private SelectInsuranceTypeDataSource mInsuranceDataSource;
    /**
     * Last position handed in by setLongitude and setLatitude. Both stay 0.0 until set, and are
     * sent unchanged with every create request.
     */
    private double mLongitude;
    private double mLatitude;

    public CreateFarmedSurveyTaskPresenter(CreateFarmedSurveyTaskContract.View view,
                                           CreateFarmedSurveyTaskDataSource dataSource,
                                           SelectInsuranceTypeDataSource insuranceDataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
        this.mInsuranceDataSource = insuranceDataSource;
    }

    @Override
    public void queryFarmedSurveyTaskInfo(int id) {
        mView.showLoading();
        mDataSource.queryFarmedSurveyTaskInfo(id, new BaseNetWorkCallBack<FarmedSurveyTaskInfoEntity>() {
            @Override
            public void onSuccess(FarmedSurveyTaskInfoEntity entity) {
                mView.hideLoading();
                mView.showFarmedSurveyTaskInfo(entity);
            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failedEntity) {
                super.onFailure(ex, failedEntity);
                mView.hideLoading();
                mView.showMessage(failedEntity.getMessage());
            }
        });
    }

    @Override
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public void selectInsuranceType(final String type, final boolean isSetInfo) {
        mView.showLoading();
        mInsuranceDataSource.selectInsuranceType(type, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> typeEntityList) {
                mView.hideLoading();
                // With isSetInfo the whole list goes to the view. Otherwise only the first entry
                // whose name starts with the prefix is passed, and the loop returns at once. If no
                // name matches, the view gets only hideLoading and no data call.
                if (isSetInfo) {
                    mView.setInsuranceTypeData(typeEntityList);
                } else {
                    for (CustomSelectTypeEntity typeEntity : typeEntityList) {
                        if (typeEntity.getName().startsWith("ILN")) {
                            mView.setInsuranceTypeData(typeEntity);
                            return;
                        }
                    }

                }

            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failedEntity) {
                super.onFailure(ex, failedEntity);
                mView.showMessage(failedEntity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void createFarmedSurveyTask(String customerName, String divisionCode, String address, String caseNumber
            , String content, String insuranceType) {
        mView.showLoading();
        // Longitude and latitude come from the fields, not from the arguments, so the most
        // recently set values are the ones used.
        mDataSource.createFarmedSurveyTask(mLongitude, mLatitude, customerName, divisionCode, address, caseNumber
                , content, insuranceType, new BaseNetWorkCallBack<CreateSuccessEntity>() {
                    @Override
                    public void onSuccess(CreateSuccessEntity createSuccessEntity) {
                        mView.hideLoading();
                        // The data source has already unwrapped the network envelope. getData here
                        // takes the payload held inside CreateSuccessEntity.
                        mView.createFarmedSurveyTaskSuccess(createSuccessEntity.getData());
                    }

                    @Override
                    public void onFailure(Throwable ex, FailedNetEntity failedEntity) {
                        super.onFailure(ex, failedEntity);
                        mView.hideLoading();
                        mView.showMessage(failedEntity.getMessage());
                    }
                });
    }

    @Override
    public void queryNotUpload(String taskId) {
        // This local lookup shows no loading indicator. It lists upload records for the logged-in
        // user and this task that match the status, delete and type codes below.
        RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();
        // The codes are stored as strings, so the int literals are turned into the text "0" and
        // "2" before comparing.
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, 0 + "")
                .equal(UploadFileEntity_.delete, 0 + "")
                .equal(UploadFileEntity_.type, 2 + "")
                .equal(UploadFileEntity_.taskId, taskId);

        rxBaseDao.query(queryBuilder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {

                    @Override
                    public void onSuccess(List<UploadFileEntity> uploadFileEntityList) {
                        // The view always receives a list. It gets the query result when that has
                        // entries, else a new empty list, so it is never handed null from here.
                        if (uploadFileEntityList != null && !uploadFileEntityList.isEmpty()
                                && uploadFileEntityList.size() > 0) {
                            mView.showNotUploadImage(uploadFileEntityList);
                        } else {
                            mView.showNotUploadImage(new ArrayList<UploadFileEntity>());
                        }
                    }

                    @Override
                    public void onFailure(Throwable ex, FailedLocalEntity failedEntity) {
                        // A failure goes only to the base callback. The view is not told and keeps
                        // whatever it showed before.
                        super.onFailure(ex, failedEntity);
                    }
                }));
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
