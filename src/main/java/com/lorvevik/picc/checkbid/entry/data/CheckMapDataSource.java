/*
 * Declares the data contract behind the quality-check map: querying local policy farmland from a
 * feature layer at a point, and fetching sample points, land lists, location info, markers, land
 * details and region borders. Each call is asynchronous. Most pass the network layer's generic
 * callback directly, while the farmland query and the border lookup use their own nested callback
 * interfaces.
 */
package com.lorvevik.picc.checkbid.entry.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLandInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLocationInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface CheckMapDataSource {
    /**
     * 获取本地的保单地块数据
     */
    void queryOriginData(FeatureLayer farmlandLayer, Point point, QueryInsuranceLayerCallback callback);

    void queryCheckSamplePoint(FilterLocalEntity entity, BaseNetWorkCallBack<BaseNetEntity<CheckSamplePointEntity>> callback);

    /**
     * Unlike its neighbours, the callback receives a plain list of land entities, not a
     * BaseNetEntity wrapper.
     */
    void getCheckMapLandList(FilterLocalEntity entity, BaseNetWorkCallBack<List<CheckFarmLandEntity>> callback);

    void queryCheckLocationInfo(FilterLocalEntity entity, BaseNetWorkCallBack<BaseNetEntity<CheckLocationInfoEntity>> callback);

    void queryCheckMarkerList(FilterLocalEntity entity, BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>> callback);

    /**
     * Keyed only by a sample point id, not by the filter entity used by the other remote queries.
     */
    void queryCheckLandInfo(int samplePointId, BaseNetWorkCallBack<BaseNetEntity<CheckLandInfoEntity>> callback);

    /**
     * The border for the given code is delivered as a Geometry through GetBorderCallback rather
     * than as a response entity.
     */
    void getBorderByCode(String code, GetBorderCallback callback);

    interface GetBorderCallback {
        void onComplete(Geometry geometry);

        void onFailed(Throwable throwable, FailedNetEntity baseNetEntity);
    }

    /**
     * Used by queryOriginData to report farmland found in the given feature layer, or a code and
     * message on failure.
     */
    interface QueryInsuranceLayerCallback {
        void onQueryComplete(OriginFarmlandDataEntity entity);

        void onQueryFailed(int code, String message);
    }
}
