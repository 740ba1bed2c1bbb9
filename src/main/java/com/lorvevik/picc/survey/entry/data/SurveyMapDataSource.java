/*
 * Declares the map-side data operations for surveys. These read origin farmland data from an
 * ArcGIS FeatureLayer at a point, and fetch task markers, location details, sample points and map
 * land lists by filter. They also fetch land ownership by sample point id and a border geometry by
 * identifier. Every result is delivered asynchronously through a callback.
 */
package com.lorvevik.picc.survey.entry.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLandInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLocationInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface SurveyMapDataSource {

    /**
     * Reports the farmland data found in the layer at the queried point, or a failure reduced to a
     * numeric code and message.
     */
    interface QueryInsuranceLayerCallback{
        void onQueryComplete(OriginFarmlandDataEntity originData);
        void onQueryFailed(int code, String message);
    }
    /**
     * The point is the map location looked up within the given feature layer.
     */
    void queryOriginData(FeatureLayer featureLayer, Point resultPoint, QueryInsuranceLayerCallback callback);

    /**
     * 根据筛选条件获取地图上的任务点标记
     *
     * @param filterLocalEntity
     */
    void querySurveyMarkerList(FilterLocalEntity filterLocalEntity, BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>> callback);

    /**
     * 获取现勘任务详情
     *
     * @param filterLocalEntity
     * @param callback
     */
    void getSurveyLocationInfo(FilterLocalEntity filterLocalEntity,BaseNetWorkCallBack<BaseNetEntity<SurveyLocationInfoEntity>> callback);

    /**
     * 根据样点id查询权属地块信息
     */
    void getSurveyLandInfo(int samplePointId,BaseNetWorkCallBack<BaseNetEntity<SurveyLandInfoEntity>> callback);


    /**
     * Unlike the layer callback, failure here passes both the throwable and the network failure
     * entity, and success yields an ArcGIS Geometry.
     */
    interface GetBorderCallback{
        void onComplete(Geometry geometry);

        void onFailed(Throwable throwable, FailedNetEntity failedNetEntity);
    }
    /**
     * The border is looked up by a polygon identifier string and reported through
     * GetBorderCallback.
     */
    void getBorderByCode(String polygonIdentifier, GetBorderCallback callback);
     /**
     * 获取采样点位
     */
    void querySurveySamplePoint(FilterLocalEntity filterLocalEntity, BaseNetWorkCallBack<BaseNetEntity<SurveySamplePointEntity>> callback);

    /**
     * 查询地图上的数据
     *
     * @param callback
     */
    void getSurveyMapLandList(FilterLocalEntity filterLocalEntity, BaseNetWorkCallBack<List<FarmLandEntity>> callback);

}
