package com.lorvevik.picc.publicity.claim;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter
 *
 */
public interface ClaimPublicityContract {
    /**
     * The view shows the publicity fields and images, and forwards user choices to the presenter.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 设置公示地址
         *
         * @param village 地址
         */
        void setVillage(String village);

        /**
         * 设置公示经纬度
         *
         * @param latLng 公示经纬度
         */
        void setLatLng(String latLng);

        /**
         * 设置备案编号
         *
         * @param filingNumber 备案编号
         */
        void setFilingNumber(String filingNumber);

        /**
         * 设置保单号
         *
         * @param policyNumber 保单号
         */
        void setPolicyNumber(String policyNumber);

        /**
         * 设置公示险种
         *
         * @param insuranceType 公示险种
         */
        void setInsuranceType(String insuranceType);

        /**
         * 设置查勘员名字
         *
         * @param surveyPeople 查勘员名字
         */
        void setSurveyPeople(String surveyPeople);

        /**
         * 设置查勘时间
         *
         * @param surveyTime 查勘时间
         */
        void setSurveyTime(String surveyTime);

        /**
         * 获取公示地址
         */
        String getVillage();

        /**
         * 获取备案编号
         */
        String getFilingNumber();

        /**
         * 获取保单号
         */
        String getPolicyNumber();

        /**
         * 获取险种
         */
        String getInsuranceType();

        /**
         * 设置险种列表数据
         *
         * @param beanList 集合数据
         */
        void setInsuranceTypeData(List<CustomSelectTypeEntity> beanList);

        /**
         * 显示图片
         *
         * @param imagesUrl 图片的url
         */
        void showImages(List<String> imagesUrl);

        /**
         * 创建任务成功
         *
         * @param entity 创建成功后返回的实体对象
         */
        void successCreateTask(CreateSuccessEntity entity);

        /**
         * 显示没有上传的图片
         *
         * @param uploadFileEntityList 未上传的图片集合
         */
        void showNotUploadImage(List<UploadFileEntity> uploadFileEntityList);
    }

    /**
     * The presenter keeps the address code, insurance type id and coordinates that the view sets,
     * and createPublicityTask uses them.
     */
    interface Presenter extends BasePresenter {
        /**
         * 查询理赔公示的信息
         *
         * @param taskId 查询Id
         */
        void queryPublicityInfo(int taskId);

        /**
         * 选择公示的险种
         *
         * @param parentCode code为XZ
         */
        void selectInsuranceType(String parentCode, boolean isSetInfo);

        /**
         * 创建理赔公示任务
         */
        void createPublicityTask();

        /**
         * 查询没有上传的图片
         *
         * @param taskId 任务Id
         */
        void queryNotUpload(String taskId);

        /**
         * 设置险种Id
         */
        void setInsuranceTypeId(int insuranceTypeId);

        /**
         * 设置地址Code
         */
        void setAddressCode(String addressCode);

        /**
         * 设置纬度
         *
         * @param latitude 纬度
         */
        void setLatitude(double latitude);

        /**
         * 设置经度
         *
         * @param longitude 经度
         */
        void setLongitude(double longitude);
    }
}
