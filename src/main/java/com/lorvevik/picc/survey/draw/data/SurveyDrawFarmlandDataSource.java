package com.lorvevik.picc.survey.draw.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthNetEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.QuerySampleDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandEntity;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;

import java.util.List;

/**
 * Data access for the sample-plot drawing screens; callbacks report results asynchronously.
 */
public interface SurveyDrawFarmlandDataSource {

    /**
     * 查询图层中与中心点相交的地块数据
     *
     * @param featureLayer             图层数据
     * @param center                   地图中心点
     * @param queryOriginDataCallback  查询图层的数据回调
     */
    void queryOriginData(FeatureLayer featureLayer, Point center, QueryOriginDataLayerCallback queryOriginDataCallback);
    /**
     * 根据任务id查询地块信息
     *
     * @param mSampleTaskId             任务id
     * @param addressCode               地址码
     * @param querySampleDataCallback   查询结果回调
     */
    void querySampleDataByTaskId(String mSampleTaskId, String addressCode, QuerySampleDataByTaskIdCallback querySampleDataCallback);

    /**
     * 上传绘制的地块信息（或者围绕当前位置创建的地块）
     *
     * @param url                             上传地址
     * @param taskId                          任务id
     * @param geometries                      地块分布点集
     * @param area                            亩数
     * @param latitude                        中心点纬度
     * @param longitude                       中心点经度
     * @param isTrack                         是否是轨迹画图
     * @param callback                        回调
     */
    void uploadSampleFarmland(String url, String taskId, List<Geometry> geometries, String area, double latitude, double longitude, int isTrack, UploadSampleFarmlandCallback callback);

    /**
     * 查询未上传的影像
     *
     * @param taskId           任务id
     * @param callback         回调
     */
    void queryNotUpload(String taskId, QueryNotUploadCallback callback);

    /**
     * 删除地块
     *
     * @param samplePointId              样地点id
     * @param deleteSamplePointCallback  删除回调
     */
    void deleteSamplePoint(int samplePointId, DeleteSamplePointCallback deleteSamplePointCallback);

    /**
     * 开始任务并返回任务状态
     *
     * @param taskId    任务id
     * @param callback  查询结果回调
     */
    void startTask(String taskId, StartTaskCallback callback);

    /**
     * 获取作物生长期
     *
     * @param callBack 回调
     */
    void getCropGrowthPeriod(BaseNetWorkCallBack<CropGrowthNetEntity> callBack);

    /**
     * Receives the plot found at the map center; failure may be signalled through onQueryFailed.
     */
    interface QueryOriginDataLayerCallback {

        void onQueryComplete(OriginFarmlandDataEntity entity);


        void onQueryFailed(int failCode, String errorMessage);
    }

    /**
     * Receives converted sample plots for a task, or the failure code and message.
     */
    interface QuerySampleDataByTaskIdCallback {

        void onQuerySimpleDataComplete(List<QuerySampleDataEntity> querySampleDataEntityList);


        void onQuerySampleDataFailed(int failCode, String errorMessage);
    }

    /**
     * Receives the server's created plot entries after upload; the list may be empty.
     */
    interface UploadSampleFarmlandCallback {

        void onUploadSampleFarmlandComplete(List<UploadSampleFarmlandEntity> entity);


        void onUploadSampleFarmlandFailed(int failCode, String errorMessage);
    }


    /**
     * Has only a success path, so implementations report local failures as an empty list.
     */
    interface QueryNotUploadCallback {

        void onSuccess(List<UploadFileEntity> entityList);

    }

    /**
     * Receives the task state after starting a task, or the failure code and message.
     */
    interface StartTaskCallback {

        void onQueryComplete(TaskStateEntity entity);


        void onQueryFailed(int failCode, String errorMessage);
    }

    /**
     * Signals deletion with no payload, or the failure code and message.
     */
    interface DeleteSamplePointCallback {

        void onDeleteComplete();


        void onDeleteFailed(int failCode, String errorMessage);
    }
}
