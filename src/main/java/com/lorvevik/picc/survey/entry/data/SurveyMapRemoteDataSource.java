/*
 * Fetches survey map data from the server for a filter and turns some replies into map-ready
 * objects. Four filtered queries post the same nine filter fields. The land list query converts
 * its reply into farm-land entities with polygon geometry, while the other three pass their
 * replies through unchanged. Border lookups parse GeoJSON, keep only large polygon parts and
 * simplify the outline. Land-info lookups add a text loss label before passing the reply on. A
 * point query against a feature layer selects the feature it hits and reports that feature's
 * polygon.
 */
package com.lorvevik.picc.survey.entry.data;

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
import com.lorvevik.picc.custom.util.FeatureLog;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandNetEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLandInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLocationInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote implementation of SurveyMapDataSource with no fields. Each call builds its own request
 * and reports only through the callback it is given.
 */
public class SurveyMapRemoteDataSource implements SurveyMapDataSource {
    @Override
    public void getSurveyMapLandList(FilterLocalEntity filterLocalEntity, final BaseNetWorkCallBack<List<FarmLandEntity>> callback) {
        // These are the request body keys the server reads. Values are copied from the filter as
        // they are, so a null filter field goes into the map as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("level", filterLocalEntity.getLevel());
        map.put("code", filterLocalEntity.getCode());
        map.put("userIds", filterLocalEntity.getPeople());
        map.put("startDate", filterLocalEntity.getStartDate());
        map.put("endDate", filterLocalEntity.getEndDate());
        map.put("XZ", filterLocalEntity.getInsuranceType());
        map.put("CXYY", filterLocalEntity.getCauseOfDanger());
        map.put("startCreateDate", filterLocalEntity.getStartCreateDate());
        map.put("endCreateDate", filterLocalEntity.getEndCreateDate());

        // The inner callback turns the server reply into a plain list for the caller. With a null
        // caller callback, a success does nothing.
        AppNetWork.post(AppUrlUtils.surveyTaskFindByLevelCode(), map, new BaseNetWorkCallBack<BaseNetEntity<FarmLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmLandNetEntity> netEntity) {
                // Only the caller's callback is null-checked. netEntity.getData() and its data
                // list are used as if they are never null.
                if (callback != null) {
                    FarmLandNetEntity baseEntity = netEntity.getData();
                    List<FarmLandNetEntity.DataBean> dataList = baseEntity.getData();
                    List<FarmLandEntity> farmLandEntities = new ArrayList<>();
                    // Builds one FarmLandEntity per server DataBean and copies its scalar fields;
                    // the sample points are converted separately below.
                    for (FarmLandNetEntity.DataBean bean : dataList) {
                        FarmLandEntity farmLandEntity = new FarmLandEntity();
                        farmLandEntity.setTaskId(bean.getTaskId());
                        farmLandEntity.setPolicyNumber(bean.getPolicyNumber());
                        farmLandEntity.setTaskNumber(bean.getTaskNumber());
                        farmLandEntity.setStatus(bean.getStatus());
                        farmLandEntity.setExecStatus(bean.getExecStatus());
                        farmLandEntity.setDivisionCode(bean.getDivisionCode());
                        farmLandEntity.setLocation(bean.getLocation());
                        List<FarmLandNetEntity.DataBean.SamplePointsBean> samplePointsBeans = bean.getSamplePoints();
                        List<FarmLandEntity.SamplePointBean> samplePointBeanList = new ArrayList<>();
                        // Every sample point is added even when it has no geometry, so this list
                        // has the same length and order as the server's list.
                        for (FarmLandNetEntity.DataBean.SamplePointsBean samplePointsBean : samplePointsBeans) {
                            FarmLandEntity.SamplePointBean samplePointBean = new FarmLandEntity.SamplePointBean();
                            samplePointBean.setExecStatus(samplePointsBean.getExecStatus());
                            samplePointBean.setPlotId(samplePointsBean.getPlotId());
                            samplePointBean.setSamplePointId(samplePointsBean.getSamplePointId());

                            // Only the "geometry" member of the sample point's GeoJSON is parsed.
                            // A null geoJson, or one without that key, leaves the bean's geometry
                            // unset.
                            JsonObject jsonObject =  samplePointsBean.getGeoJson();
                            if (jsonObject != null) {
                                if (jsonObject.has("geometry")) {
                                    // String.valueOf on a Gson JsonElement gives its JSON text,
                                    // which Geometry.fromJson parses. convent then turns any
                                    // non-polygon result into an empty polygon.
                                    String geoJsonStr = String.valueOf(jsonObject.get("geometry"));
                                    Geometry geometry = Geometry.fromJson(geoJsonStr);
                                    samplePointBean.setGeometry(convent(geometry));
                                }
                            }
                            samplePointBeanList.add(samplePointBean);
                        }
                        farmLandEntity.setSamplePoint(samplePointBeanList);
                        farmLandEntities.add(farmLandEntity);
                    }
                    // The caller gets the whole list once, after every land and every sample point
                    // has been converted.
                    callback.onSuccess(farmLandEntities);
                }
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                // super.onFailure runs the base callback's own failure handling before the error
                // is forwarded to the caller.
                super.onFailure(e, failedNetEntity);
                if (callback != null) {
                    callback.onFailure(e, failedNetEntity);
                }
            }
        });
    }

    @Override
    public void querySurveyMarkerList(FilterLocalEntity filterLocalEntity, final BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>> callback) {
        // Uses the same nine filter keys as the land list query; the order they are added in does
        // not matter, since a HashMap does not keep it.
        Map<String, Object> map = new HashMap<>();
        map.put("userIds", filterLocalEntity.getPeople());
        map.put("startDate", filterLocalEntity.getStartDate());
        map.put("endDate", filterLocalEntity.getEndDate());
        map.put("XZ", filterLocalEntity.getInsuranceType());
        map.put("CXYY", filterLocalEntity.getCauseOfDanger());
        map.put("code", filterLocalEntity.getCode());
        map.put("level", filterLocalEntity.getLevel());
        map.put("startCreateDate", filterLocalEntity.getStartCreateDate());
        map.put("endCreateDate", filterLocalEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getSurveyMarkerUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyMarkerEntity> netEntity) {
                // Passes the raw reply straight through. Unlike the land list, the callback is not
                // null-checked here, so callers must supply one.
                callback.onSuccess(netEntity);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callback.onFailure(e, failedNetEntity);
            }
        });
    }


    @Override
    public void querySurveySamplePoint(FilterLocalEntity filterLocalEntity, final BaseNetWorkCallBack<BaseNetEntity<SurveySamplePointEntity>> callBack) {
        // Builds the same filter body as the marker query and posts it to the sample point URL;
        // the reply is forwarded untouched.
        Map<String, Object> map = new HashMap<>();
        map.put("userIds", filterLocalEntity.getPeople());
        map.put("startDate", filterLocalEntity.getStartDate());
        map.put("endDate", filterLocalEntity.getEndDate());
        map.put("XZ", filterLocalEntity.getInsuranceType());
        map.put("CXYY", filterLocalEntity.getCauseOfDanger());
        map.put("code", filterLocalEntity.getCode());
        map.put("level", filterLocalEntity.getLevel());
        map.put("startCreateDate", filterLocalEntity.getStartCreateDate());
        map.put("endCreateDate", filterLocalEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getSurveySamplePointUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveySamplePointEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveySamplePointEntity> netEntity) {
                callBack.onSuccess(netEntity);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callBack.onFailure(e, failedNetEntity);
            }
        });
    }

    @Override
    public void queryOriginData(final FeatureLayer insuranceFeatureLayer,
                                final Point point,
                                final QueryInsuranceLayerCallback callback) {
        // Queries the insurance layer's feature table for features whose geometry intersects the
        // given point.
        QueryParameters query = new QueryParameters();
        query.setGeometry(point);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        // The query runs asynchronously, and the done listener reads its result once the future
        // completes.
        final ListenableFuture<FeatureQueryResult> queryFeaturesAsync =
                insuranceFeatureLayer.getFeatureTable().queryFeaturesAsync(query);
        queryFeaturesAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // The future is already done when the listener runs. get() throws if the query
                    // failed, which sends control to the catch below.
                    FeatureQueryResult identifyLayerResults = queryFeaturesAsync.get();
                    Feature feature = null;
                    OriginFarmlandDataEntity bean = null;
                    // the last intersecting feature wins
                    for (Feature feature1 : identifyLayerResults) {
                        feature = feature1;

                        // A new bean is made for each feature, so only the bean of the last
                        // feature is reported.
                        bean = new OriginFarmlandDataEntity();

                        feature.getAttributes();

                        bean.setFarmlandPolygon(feature.getGeometry());
                    }
                    // If no feature intersects the point, nothing is selected and the callback is
                    // never called, so the caller gets no reply for an empty hit.
                    if (feature != null) {
                        insuranceFeatureLayer.selectFeature(feature);
                        callback.onQueryComplete(bean);
                    }
                } catch (Exception e) {
                    // Query failures are written to the feature log with the layer and point; the
                    // callback is not told about them.
                    FeatureLog.logToFile(insuranceFeatureLayer, point, e.toString());
                }
            }
        });
    }

    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        // The border reply holds GeoJSON text two data levels deep inside the network entity.
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), param, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> netEntity) {
                JsonParser jsonParser = new JsonParser();
                try {
                    // Expects an object with a "features" array and uses only its first entry,
                    // whose "geometry" member goes to Geometry.fromJson. A missing key, a wrong
                    // JSON type or an empty array throws and is reported below as a parse failure.
                    JsonObject dataJson = (JsonObject) jsonParser.parse(netEntity.getData().getData().getGeojson());
                    JsonArray featuresArray = (JsonArray) dataJson.get("features");
                    JsonObject featureObject = (JsonObject) featuresArray.get(0);
                    JsonObject geometryJson = (JsonObject) featureObject.get("geometry");
                    Geometry geometry = Geometry.fromJson(geometryJson.toString());

                    // Drops small polygon parts. For example, a border with parts of 120 and 12
                    // vertices keeps only the 120-vertex part. A non-polygon becomes an empty
                    // polygon.
                    geometry = conventGeometry(geometry);

                    // Generalizes with tolerance 0.0001 in the geometry's own units. Vertices
                    // closer than that to the simplified line are removed, and true asks for
                    // topology to be preserved.
                    geometry = GeometryEngine.generalize(geometry, 0.0001, true);

                    callback.onComplete(geometry);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reach the caller as a FailedNetEntity with code 0 and a null
                    // throwable. Network errors arrive through onFailure with the real throwable.
                    callback.onFailed(null, new FailedNetEntity(0, "解析json出错"));
                }
            }


            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callback.onFailed(e, failedNetEntity);
            }
        });
    }

    @Override
    public void getSurveyLocationInfo(FilterLocalEntity filterLocalEntity, final BaseNetWorkCallBack<BaseNetEntity<SurveyLocationInfoEntity>> callBack) {
        // Builds the same nine-field filter body as the other filtered queries and posts it to the
        // location info URL.
        Map<String, Object> map = new HashMap<>();
        map.put("userIds", filterLocalEntity.getPeople());
        map.put("startDate", filterLocalEntity.getStartDate());
        map.put("endDate", filterLocalEntity.getEndDate());
        map.put("XZ", filterLocalEntity.getInsuranceType());
        map.put("CXYY", filterLocalEntity.getCauseOfDanger());
        map.put("code", filterLocalEntity.getCode());
        map.put("level", filterLocalEntity.getLevel());
        map.put("startCreateDate", filterLocalEntity.getStartCreateDate());
        map.put("endCreateDate", filterLocalEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getSurveyLocationInfoUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveyLocationInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyLocationInfoEntity> netEntity) {
                callBack.onSuccess(netEntity);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callBack.onFailure(e, failedNetEntity);
            }
        });

    }

    @Override
    public void getSurveyLandInfo(int samplePointId, final BaseNetWorkCallBack<BaseNetEntity<SurveyLandInfoEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        // The sample point id is the only query parameter.
        map.put("samplePointId", samplePointId);
        AppNetWork.get(AppUrlUtils.getSurveyLandInfoUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveyLandInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyLandInfoEntity> netEntity) {
                // Turns the numeric loss degree into a text label. The values 1 to 4 each map to a
                // fixed label, and any other value, such as 0, leaves an empty string.
                int lossDegreeNo = netEntity.getData().getData().getLossDegree();
                String degreeLoss = "";
                if(lossDegreeNo ==1){
                    degreeLoss="轻度";
                }else  if(lossDegreeNo ==2){
                    degreeLoss="中度";
                }else  if(lossDegreeNo ==3){
                    degreeLoss="重度";
                }else  if(lossDegreeNo ==4){
                    degreeLoss="绝产";
                }

                // The label is written into the reply entity before the reply is passed on, so the
                // caller reads it from the same object.
                netEntity.getData().getData().setDegreeLoss(degreeLoss);
                callBack.onSuccess(netEntity);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callBack.onFailure(e, failedNetEntity);
            }
        });

    }

    /**
     * Rebuilds a polygon in spatial reference 4490, keeping only parts with at least 50 points.
     */
    private Geometry conventGeometry(Geometry geometry) {
        // The builder is created before the type check, so a non-polygon input returns an empty
        // polygon rather than null.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }

        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection partCollection = polygon.getParts();
        // Copies each part's points into a new collection tagged with spatial reference 4490. No
        // projection call is made; the coordinates are copied as they are.
        for (int i = 0; i < partCollection.size(); i ++) {
            ImmutablePart part = partCollection.get(i);
            Iterable<Point> pointIterable = part.getPoints();
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
            for (Point point : pointIterable) {
                pointCollection.add(point);
            }
            // Counts the vertices as stored in the part. A part of 49 points is dropped and one of
            // 50 is kept. If every part is dropped, the result is an empty polygon.
            if (pointCollection.size() < 50) {
                continue;
            }
            Part newPart = new Part(pointCollection);
            polygonBuilder.addPart(newPart);
        }
        return polygonBuilder.toGeometry();
    }

    /**
     * Rebuilds a polygon in spatial reference 4490 with all of its parts.
     */
    private Geometry convent(Geometry geometry) {
        // Does the same rebuild as conventGeometry but without the size filter, so sample point
        // shapes of any size keep all their parts.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }

        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection partCollection = polygon.getParts();
        for (int i = 0; i < partCollection.size(); i ++) {
            ImmutablePart part = partCollection.get(i);
            Iterable<Point> pointIterable = part.getPoints();
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
            for (Point point : pointIterable) {
                pointCollection.add(point);
            }
            // Adds every part, even one with very few points.
            Part newPart = new Part(pointCollection);
            polygonBuilder.addPart(newPart);
        }
        return polygonBuilder.toGeometry();
    }
}
