/*
 * Defines a view interface and a presenter interface for drawing and uploading farmland sample
 * plots on an ArcGIS map. The presenter side takes requests such as looking up server map
 * addresses and starting a task. It also queries the original farmland at a Point on a
 * FeatureLayer, uploads drawn plots as a Geometry list with an area, deletes samples and their
 * photos, and fetches vector plots and crop growth periods. The view side exposes methods that
 * build map layers from a ServerAddressEntity, show farmland, photo and count data, toggle a
 * loading dialog, and report errors or completion.
 */
package com.lorvevik.picc.survey.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

/**
 * Has no members of its own; it only groups View and Presenter, so each side is referenced as
 * SurveyDrawFarmlandContract.View or SurveyDrawFarmlandContract.Presenter.
 */
public interface SurveyDrawFarmlandContract {

    /**
     * The layer methods each create one kind of map layer from a ServerAddressEntity. The rest
     * update what is shown: sample farmland, vector plots, unuploaded photo lists and counts,
     * loading state and errors. They also move to the photo screen for a sample id.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 创建卫星影像地图
         *
         * @param mServerAddressEntity
         */
        void createTiledMapLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 创建矢量图地图
         *
         * @param mServerAddressEntity
         */
        void createVillageLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 矢量图
         */
        void createVillageAllMapLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 地块定位图层/矢量地块图
         *
         * @param mServerAddressEntity
         */
        void createFarmlandOriginMapLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 险种图层
         *
         * @param mServerAddressEntity
         */
        void createInsuranceMapLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 创建林地图
         *
         * @param mServerAddressEntity
         */
        void createWoodLandMapLayer(ServerAddressEntity mServerAddressEntity);

        /**
         * 创建区划地块图
         *
         * @param mServerAddressEntity
         */
        void createZoningMapLayer(ServerAddressEntity mServerAddressEntity);

        /***
         * 完成任务，跳回列表，并刷新
         */
        void taskCompleted();

        /**
         * 发现跨地块
         */
        void uploadFarmlandIsCross();

        /**
         * 清空地块管理器。
         */
        void cleanFarmlandManager();

        /**
         * 设置未上传的照片信息
         */
        void setNotUploadList(List<UploadFileEntity> uploadNetList);

        /**
         * 设置未上传数量
         */
        void setNotUploadTime(int count);

        /**
         * 跳转到拍照界面
         *
         * @param sampleId
         */
        void gotoShotActivity(String sampleId);

        /**
         * 刷新地图
         */
        void flushMap();

        /**
         * 设置样点所在地块信息。
         */
        void showFarmland(OriginFarmlandDataEntity farmlandDataEntity);

        /**
         * 信息采集/样点采集界面，地块显示
         */
        void showCompletedSample(String count);

        /***
         * 显示错误信息。
         */
        void showError();

        /***
         * 加载中
         */
        void showLoadingDialog();

        /***
         * 隐藏加载中
         */
        void hideLoadingDialog();

        /**
         * 显示航拍矢量图
         */
        void showVectorFarmLand(List<FarmLandVectorEntity> vectorFarmLandList);

        /**
         * Counterpart of Presenter.getCropGrowthPeriod; the view receives the full list of
         * CropGrowthEntity items in one call.
         */
        void setCropGrowthPeriod(List<CropGrowthEntity> cropGrowthPeriodList);
    }

    /**
     * Task-scoped calls take the task id as a String, while sample deletion uses an int sampleId.
     * querySeverAddressUrl selects a service address by code, level, category, type and key.
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据储存地址获取服务地址
         *
         * @param code
         */
        void querySeverAddressUrl(String code, final String level, final String category,
                                  final String type, final String key);

        /**
         * 删除某个数据点
         */
        void deleteSamplePoint(final int sampleId);

        /**
         * 查询本次采点和全部采点数据
         */
        void queryNotUpload(String taskId);

        /**
         * 删除照片列表
         */
        void deletePicList(final List<UploadFileEntity> picEntities, String taskId,
                           final int sampleId);

        /**
         * 开始任务
         */
        void startTask(String taskId);

        /**
         * 查询地块原始数据
         */
        void queryOriginData(FeatureLayer featureLayer, Point locationPoint);

        /**
         * 上传样点地块
         *
         * @param taskId
         */
        void uploadSampleFarmland(String taskId, String area, List<Geometry> geometries);

        /**
         * 获取该图斑的航拍矢量图数据
         *
         * @param taskId
         */
        void getFarmLandVector(String taskId);

        /**
         * 获取农时
         */
        void getCropGrowthPeriod();
    }
}
