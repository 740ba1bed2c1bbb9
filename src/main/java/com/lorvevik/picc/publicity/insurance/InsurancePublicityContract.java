/*
 * Defines the contract between the publicity screen and its presenter. The View exposes a setter
 * and getter for each form field, plus callbacks for insurance-type choices, image lists, task
 * creation and unsynced images. The Presenter receives user actions and the values the screen
 * collects, and answers through those View callbacks.
 */
package com.lorvevik.picc.publicity.insurance;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

/**
 * 承保公示信息接口
 */

public interface InsurancePublicityContract {

    /**
     * Setters write display text only, while getters return what the field currently shows.
     */
    interface View extends BaseView<InsurancePublicityContract.Presenter> {

        //设置公示地址（村）
        void setVillage(String village);

        //设置公示经纬度
        void setLatLng(String latLng);

        //设置保单号
        void setPolicyNumber(String policyNumber);

        //设置险种
        void setInsuranceType(String insuranceType);

        //设置查勘人
        void setSurveyPeople(String surveyPeople);

        //设置查勘时间
        void setSurveyTime(String surveyTime);

        //获取名称（村）
        String getVillage();

        //获取保单号
        String getPolicyNumber();

        //获取险种
        String getInsuranceType();

        //添加险种
        void setInsuranceTypeData(List<CustomSelectTypeEntity> beanList);

        //显示图片列表
        void showImages(List<String> imagesUrl);

        //创建成功
        void successCreateTask(CreateSuccessEntity entity);

        //展示未同步信息
        void showNotUploadImage(List<UploadFileEntity> uploadFileEntityList);

    }

    /**
     * The address code, insurance-type id and coordinates reach the presenter only through these
     * setters. createPublicityTask takes no arguments, so each of those values must be set before
     * it is called.
     */
    interface Presenter extends BasePresenter {
        //查询险种
        void selectInsuranceType(String key, boolean isFirst);

        void queryPublicityInfo(int id);

        void setAddressCode(String addressCode);

        void createPublicityTask();

        void setInsuranceTypeId(int insuranceTypeId);

        void setLongitude(double longitude);

        void setLatitude(double latitude);

        /**
         * The task id is a string here, whereas queryPublicityInfo takes an int, so the activity
         * converts it with String.valueOf.
         */
        void queryNotUpload(String taskId);
    }
}
