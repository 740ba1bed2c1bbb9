/*
 * Loads data for a check-bid map. Five methods send filter parameters or a sample-point id to
 * server endpoints named by AppUrlUtils and pass each response to the caller's callback.
 * getCheckMapLandList also rebuilds each sample point's GeoJSON geometry as a polygon in spatial
 * reference 4490. queryOriginData runs a point-intersect query on a local feature layer, selects
 * the hit and reports it. getBorderByCode parses a boundary GeoJSON string, keeps only large
 * polygon rings, simplifies the shape and returns it through its own callback type.
 */
package com.lorvevik.picc.checkbid.entry.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLandInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLocationInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.custom.util.FeatureLog;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.lorvevik.tool.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 复勘地图信息
 * */
public class CheckMapRemoteDataSource implements CheckMapDataSource {
    /**
     * Used only when logging a failed feature query in queryOriginData.
     */
    private static final String TAG = "CheckMapRemoteDataSource";

    @Override
    public void getCheckMapLandList(FilterLocalEntity localEntity, final BaseNetWorkCallBack<List<CheckFarmLandEntity>> callback) {
        // The same nine keys and filter values are sent by all four POST methods in this class, so
        // a change to the filter contract must be made in each of them.
        Map<String, Object> params = new HashMap<>();
        params.put("level", localEntity.getLevel());
        params.put("code", localEntity.getCode());
        params.put("userIds", localEntity.getPeople());
        params.put("startDate", localEntity.getStartDate());
        params.put("endDate", localEntity.getEndDate());
        params.put("XZ", localEntity.getInsuranceType());
        params.put("policyType", localEntity.getPolicyType());
        params.put("startCreateDate", localEntity.getStartCreateDate());
        params.put("endCreateDate", localEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.checkBidFindByLevelCode(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckFarmLandNetEntity>>() {


            @Override
            public void onSuccess(BaseNetEntity<CheckFarmLandNetEntity> result) {
                // The response is mapped only when a callback was given. With a null callback the
                // result is dropped and no conversion work is done.
                if(callback != null){
                    CheckFarmLandNetEntity netEntity = result.getData();
                    List<CheckFarmLandNetEntity.DataBean> data = netEntity.getData();
                    List<CheckFarmLandEntity> farmLandEntities = new ArrayList<>();
                    int size = data.size();
                    for (int i =0;i <size;i++){
                        CheckFarmLandNetEntity.DataBean bean = data.get(i);
                        CheckFarmLandEntity farmLandEntity = new CheckFarmLandEntity();
                        farmLandEntity.setStatus(bean.getStatus());
                        farmLandEntity.setDivisionCode(bean.getDivisionCode());
                        farmLandEntity.setLocation(bean.getLocation());
                        farmLandEntity.setTaskId(bean.getTaskId());
                        farmLandEntity.setPolicyNumber(bean.getPolicyNumber());
                        farmLandEntity.setTaskNumber(bean.getTaskNumber());

                        //地块列表
                        List<CheckFarmLandNetEntity.DataBean.SamplePointsBean> samplePointBeanList = bean.getSamplePoints();
                        List<CheckFarmLandEntity.SamplePointBean> samplePointBeans = new ArrayList<>();
                        int samplePointBeanListSize = samplePointBeanList.size() ;
                        for (int j = 0; j < samplePointBeanListSize;j++){
                            CheckFarmLandNetEntity.DataBean.SamplePointsBean samplePointNetBean = samplePointBeanList.get(j);
                            CheckFarmLandEntity.SamplePointBean samplePointBean = new CheckFarmLandEntity.SamplePointBean();
                            samplePointBean.setPlotId(samplePointNetBean.getPlotId());
                            samplePointBean.setSamplePointId(samplePointNetBean.getSamplePointId());

                            // Only the inner "geometry" member is passed on. For a feature such as
                            // {"type":"Feature","geometry":{...}}, just the {...} part is parsed.
                            // A sample point with no geoJson or no such key keeps no geometry, but
                            // it is still added to the list below.
                            JsonObject object = samplePointNetBean.getGeoJson();
                            if(object != null && object.has("geometry")){
                                // String.valueOf on a Gson element gives its JSON text, which is
                                // the input Geometry.fromJson expects.
                                String geometryStr =  String.valueOf(object.get("geometry"));
                                Geometry geometry = Geometry.fromJson(geometryStr);
                                // A parsed geometry that is not a polygon comes back from convent
                                // as an empty polygon rather than null.
                                samplePointBean.setGeometry(convent(geometry));
                            }
                            samplePointBeans.add(samplePointBean);
                        }
                        farmLandEntity.setSamplePoint(samplePointBeans);

                        farmLandEntities.add(farmLandEntity);
                    }
                    callback.onSuccess(farmLandEntities);
                }




            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                // The base class handler runs first, then the failure goes to the caller if one
                // was given.
                super.onFailure(error, netBean);
                if(callback!= null){
                    callback.onFailure(error,netBean);
                }
            }
        });
    }

    @Override
    public void queryCheckMarkerList(FilterLocalEntity localEntity, final BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", localEntity.getLevel());
        params.put("code", localEntity.getCode());
        params.put("userIds", localEntity.getPeople());
        params.put("startDate", localEntity.getStartDate());
        params.put("endDate", localEntity.getEndDate());
        params.put("XZ", localEntity.getInsuranceType());
        params.put("policyType", localEntity.getPolicyType());
        params.put("startCreateDate", localEntity.getStartCreateDate());
        params.put("endCreateDate", localEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getCheckMarkerUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyMarkerEntity> result) {
                // The response envelope is passed on unchanged. Unlike getCheckMapLandList, this
                // method has no null check, so the callback must be non-null.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                super.onFailure(error, netBean);
                // The caller gets the same error and failure entity that the network layer
                // reported.
                callback.onFailure(error,netBean);
            }
        });
    }

    /**
     * 复勘地图中 查详情，查看地块的功能
     * */
    @Override
    public void queryCheckSamplePoint(FilterLocalEntity localEntity, final BaseNetWorkCallBack<BaseNetEntity<CheckSamplePointEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", localEntity.getLevel());
        params.put("code", localEntity.getCode());
        params.put("userIds", localEntity.getPeople());
        params.put("startDate", localEntity.getStartDate());
        params.put("endDate", localEntity.getEndDate());
        params.put("XZ", localEntity.getInsuranceType());
        params.put("policyType", localEntity.getPolicyType());
        params.put("startCreateDate", localEntity.getStartCreateDate());
        params.put("endCreateDate", localEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getCheckSamplePointUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckSamplePointEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckSamplePointEntity> result) {
                // The envelope is forwarded unchanged, and callBack must not be null.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                super.onFailure(error, netBean);
                callBack.onFailure(error,netBean);
            }
        });
    }

    @Override
    public void queryCheckLocationInfo(FilterLocalEntity localEntity, final BaseNetWorkCallBack<BaseNetEntity<CheckLocationInfoEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", localEntity.getLevel());
        params.put("code", localEntity.getCode());
        params.put("userIds", localEntity.getPeople());
        params.put("startDate", localEntity.getStartDate());
        params.put("endDate", localEntity.getEndDate());
        params.put("XZ", localEntity.getInsuranceType());
        params.put("policyType", localEntity.getPolicyType());
        params.put("startCreateDate", localEntity.getStartCreateDate());
        params.put("endCreateDate", localEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getCheckLocationInfoUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckLocationInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckLocationInfoEntity> result) {
                // The location-info envelope is forwarded unchanged, with no null check on
                // callBack.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                super.onFailure(error, netBean);
                callBack.onFailure(error,netBean);
            }
        });
    }

    @Override
    public void queryCheckLandInfo(int samplePointId, final BaseNetWorkCallBack<BaseNetEntity<CheckLandInfoEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Only the sample-point id is sent, as a GET parameter. None of the filter fields are
        // sent.
        params.put("samplePointId", samplePointId);
        AppNetWork.get(AppUrlUtils.getCheckLandInfoUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckLandInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckLandInfoEntity> result) {
                // The land-info envelope is forwarded as received.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                super.onFailure(error, netBean);
                callBack.onFailure(error,netBean);
            }
        });
    }

    /**
     * 点击地图对应的地块的方法
     * */
    @Override
    public void queryOriginData(final FeatureLayer featureLayer, final Point point, final QueryInsuranceLayerCallback callback) {
        // The query matches every feature whose geometry intersects the tapped point.
        QueryParameters query = new QueryParameters();
        // 在查询参数中进行设置条件，并查询
        query.setGeometry(point);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        // The query runs asynchronously, and the done listener below reads the result once it has
        // finished.
        final ListenableFuture<FeatureQueryResult> queryFeaturesAsync = featureLayer.getFeatureTable().queryFeaturesAsync(query);
        queryFeaturesAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() rethrows any query failure, and the catch block below handles it.
                    FeatureQueryResult identifyLayerResults = queryFeaturesAsync.get();
                    final Iterator<Feature> iterator = identifyLayerResults.iterator();
                    Feature feature = null;
                    OriginFarmlandDataEntity bean = null;
                    // A new bean is built for each match, so only the last feature survives. If a
                    // tap hits overlapping plots A then B, B is selected and B's polygon is
                    // returned.
                    while (iterator.hasNext()){
                        feature = iterator.next();

                        bean = new OriginFarmlandDataEntity();
                        feature.getAttributes();
                        bean.setFarmlandPolygon(feature.getGeometry());
                    }
                    // When nothing intersects the point, neither a selection nor a callback
                    // happens. The caller gets no signal in that case.
                    if(feature != null){
                        featureLayer.selectFeature(feature);
                        callback.onQueryComplete(bean);
                    }

                } catch (Exception e) {
                    // On failure the layer, the point and the error text go to a file log, then
                    // the stack trace goes to the app log. The callback is not called.
                    FeatureLog.logToFile(featureLayer, point, e.toString());
                    LogUtil.error(TAG, LogUtil.getStackTrace(e));
                }
            }
        });
    }

    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);

        // Requests the boundary for the given region code and passes the two flags through to
        // AppNetWork.get unchanged.
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), params, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> result) {
                try{
                    JsonParser parser = new JsonParser();
                    // The payload is a GeoJSON string nested inside the response data. Only the
                    // geometry of the first entry in its "features" array is used.
                    JsonObject geoJsonObj = (JsonObject) parser.parse(result.getData().getData().getGeojson());
                    JsonArray features = (JsonArray) geoJsonObj.get("features");
                    JsonObject obj = (JsonObject) features.get(0);
                    JsonObject geometryObj = (JsonObject) obj.get("geometry");

                    Geometry geo = Geometry.fromJson(geometryObj.toString());
                    // Rings with fewer than 50 points are dropped here, before simplification.
                    geo = conventGeometry(geo);

                    // Simplifies the outline with a maximum deviation of 0.0001 in the geometry's
                    // own units. The true flag lets GeometryEngine drop parts that collapse.
                    geo = GeometryEngine.generalize(geo, 0.0001, true);

                    callback.onComplete(geo);
                }catch (Exception e){
                    e.printStackTrace();
                    // Any parse or cast error ends up here, such as a missing "features" member or
                    // an empty array. The caller then gets a null error with code 0 and a fixed
                    // message.
                    callback.onFailed(null, new FailedNetEntity(0, "解析json出错"));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity netBean) {
                super.onFailure(error, netBean);
                // Network failures pass straight through to the border callback.
                callback.onFailed(error, netBean);
            }
        });
    }

    /**
     * 转换为4490坐标系的面，只保留点数不少于50的部分。
     * */
    private Geometry conventGeometry(Geometry geometry){
        // Non-polygon input gives an empty polygon. Points are copied into a collection tagged
        // 4490 as they are, with no GeometryEngine.project call.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if(geometry.getGeometryType().equals(GeometryType.POLYGON)){
            Polygon polygon = (Polygon) geometry;
            ImmutablePartCollection collection = polygon.getParts();
            for (int i = 0; i < collection.size(); i++) {
                ImmutablePart part = collection.get(i);
                Iterable<Point> pointIterable = part.getPoints();
                PointCollection points = new PointCollection(SpatialReference.create(4490));
                for (Point point : pointIterable) {
                    points.add(point);
                }
                // For example, with rings of 120, 30 and 55 points, only the 120- and 55-point
                // rings are kept. If every ring is under 50 points, the result is an empty
                // polygon, which getBorderByCode still simplifies and returns.
                if (points.size() >= 50) {
                    polygonBuilder.addPart(new Part(points));
                }
            }
        }
        return polygonBuilder.toGeometry();
    }

    /**
     * Works like conventGeometry but keeps every ring whatever its size. It is used for
     * sample-point shapes, which may be small.
     */
    private Geometry convent(Geometry geometry){
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if(geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            Polygon polygon = (Polygon) geometry;
            ImmutablePartCollection collection = polygon.getParts();
            for (int i = 0; i < collection.size(); i++) {
                ImmutablePart part = collection.get(i);
                Iterable<Point> pointIterable = part.getPoints();
                PointCollection points = new PointCollection(SpatialReference.create(4490));
                for (Point point : pointIterable) {
                    points.add(point);
                }
                // Each source ring becomes one part, in the source order.
                polygonBuilder.addPart(new Part(points));
            }
        }
        return polygonBuilder.toGeometry();
    }
}
