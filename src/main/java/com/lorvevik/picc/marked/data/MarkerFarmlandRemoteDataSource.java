/*
 * Fetches farmland statistics, village outlines, division borders and standard insured plots for
 * the marking feature, from HTTP endpoints through AppNetWork and from an ArcGIS feature service,
 * and hands the results to caller callbacks. Each HTTP method builds a query-parameter map, issues
 * a GET, and converts the response entity into domain beans or geometries before calling back.
 * Failures are forwarded with the code and message of the FailedNetEntity. The envelope query runs
 * on a shared executor and reports from the future's done listener. The class keeps no state
 * between calls apart from a log tag, so its methods need no particular call order.
 */
package com.lorvevik.picc.marked.data;

import android.text.TextUtils;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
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
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandNetEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandRequestEntity;
import com.lorvevik.picc.marked.data.bean.FarmlandPathEntity;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.lorvevik.picc.woodland.WoodLandEntity;
import com.lorvevik.tool.ExecutorServiceUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MarkerFarmlandRemoteDataSource implements MarkedFarmlandDataSource {
    private static final String TAG = "MarkerFarmlandRemoteDataSource";

    public MarkerFarmlandRemoteDataSource() {

    }

    @Override
    public void queryFarmLand(FarmLandRequestEntity requestEntity, final QueryLandCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", requestEntity.getLevel());
        map.put("code", requestEntity.getCode());
        map.put("startDate", requestEntity.getStartDate());
        map.put("endDate", requestEntity.getEndDate());
        map.put("XZ", requestEntity.getXz());
        map.put("field", requestEntity.getField());
        AppNetWork.get(AppUrlUtils.getDivisions(), map, new BaseNetWorkCallBack<BaseNetEntity<FarmLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmLandNetEntity> entity) {
                FarmLandEntity farmLandEntity = new FarmLandEntity();
                farmLandEntity.setInsuredArea(entity.getData().getData().getInsuredArea());
                farmLandEntity.setPaddyFieldArea(entity.getData().getData().getPaddyFieldArea());
                farmLandEntity.setUplandFieldArea(entity.getData().getData().getUplandFieldArea());
                farmLandEntity.setForestLandArea(entity.getData().getData().getForestLandArea());
                List<WoodLandEntity> woodLandEntities = entity.getData().getData().getLand();
                // A missing or empty land list becomes a new empty list, so getLand on the result
                // is never null from this path.
                if (woodLandEntities != null && woodLandEntities.size() > 0) {
                    farmLandEntity.setLand(woodLandEntities);
                } else {
                    farmLandEntity.setLand(new ArrayList<WoodLandEntity>());
                }
                if (callBack != null) {
                    callBack.onQueryComplete(farmLandEntity);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // The base callback's own failure handling runs first; only then are the code and
                // message passed on, and only if a callback was given.
                super.onFailure(throwable, entity);
                if (callBack != null)
                    callBack.onQueryFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    @Override
    public void queryVillageByEnvelope(final ServiceFeatureTable featureTable, final Envelope envelope,
                                       final QueryVillageByEnvelopCallBack callBack) {

        // The Thread object serves only as a Runnable: the executor calls its run method, and the
        // thread itself is never started.
        Thread thread = new Thread() {
            @Override
            public void run() {
                final QueryParameters query = new QueryParameters();
                // At most 128 features are requested per call, so a large envelope can return only
                // some of its villages.
                query.setMaxFeatures(128);
                final List<String> list = new ArrayList<>();
                list.add("*");
                // Manual-cache mode makes populateFromServiceAsync decide what the table holds,
                // and it is set again on every run before the request.
                featureTable.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE);
                query.setGeometry(envelope);
                query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
                // The true argument clears features cached by earlier calls, and the single "*"
                // entry asks for all attribute fields, which the loop below reads by name.
                final ListenableFuture<FeatureQueryResult> queryFeaturesAsync = featureTable.populateFromServiceAsync(query, true, list);


                queryFeaturesAsync.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        List<FarmlandPathEntity> entities = new ArrayList<>();
                        try {
                            // get() rethrows any error from the service request, and the catch
                            // below turns it into onQueryFailed with code 0.
                            FeatureQueryResult featureQueryResult = queryFeaturesAsync.get();
                            Iterator<Feature> iterator = featureQueryResult.iterator();
                            Feature feature = null;
                            while (iterator.hasNext()) {
                                feature = iterator.next();
                                FarmlandPathEntity farmlandPathEntity = new FarmlandPathEntity();
                                Map<String, Object> attributeMap = feature.getAttributes();
                                // Simplifies the outline with a tolerance of 0.000001 in the units
                                // of the feature's spatial reference and drops parts that
                                // collapse, which cuts the vertex count.
                                farmlandPathEntity.setPath(GeometryEngine.generalize(feature.getGeometry(), 0.000001, true));
                                farmlandPathEntity.setCode((String) attributeMap.get("xzqhdm"));
                                // Type is 0 only when attribute cc is exactly "0110"; any other
                                // code gives 1.
                                farmlandPathEntity.setType(attributeMap.get("cc").equals("0110") ? 0 : 1);
                                // String.valueOf runs before the formatter, so a null attribute
                                // reaches it as the text "null".
                                farmlandPathEntity.setArea(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(attributeMap.get("txmj_mu"))));
                                // objectid is cast to Long, so a value of any other type throws
                                // and fails the whole query rather than one feature.
                                farmlandPathEntity.setId((Long) attributeMap.get("objectid"));
                                entities.add(farmlandPathEntity);
                            }
                            // An envelope that meets no village completes with an empty list.
                            callBack.onQueryComplete(entities);
                        } catch (Exception e) {
                            LogUtil.error(TAG, LogUtil.getStackTrace(e));
                            callBack.onQueryFailed(0, e.getMessage());
                        }
                    }
                });
            }
        };
        // Submitting to the shared executor keeps the cache setup and the request call off the
        // caller's thread.
        ExecutorServiceUtil.getExecutorService().execute(thread);
    }

    @Override
    public void queryLandAreaCount(FarmLandRequestEntity requestEntity, final BaseNetWorkCallBack<BaseNetEntity<LandAreaEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", requestEntity.getLevel());
        map.put("code", requestEntity.getCode());
        map.put("startDate", requestEntity.getStartDate());
        map.put("endDate", requestEntity.getEndDate());
        map.put("XZ", requestEntity.getXz());
        map.put("field", requestEntity.getField());
        AppNetWork.get(AppUrlUtils.getLandAreaUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<LandAreaEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<LandAreaEntity> netEntity) {
                callBack.onSuccess(netEntity);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                callBack.onFailure(throwable, entity);
            }
        });
    }

    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), map, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> baseNetEntity) {
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    // The GeoJSON string sits two data levels deep in the response. Any parse or
                    // cast error, including an empty features array at get(0), lands in the catch
                    // and is reported with code 0 and a null throwable.
                    JsonObject object = (JsonObject) parser.parse(baseNetEntity.getData().getData().getGeojson());  //创建JsonObject对象
                    JsonArray array = (JsonArray) object.get("features");
                    JsonObject obj1 = (JsonObject) array.get(0);
                    JsonObject obj2 = (JsonObject) obj1.get("geometry");
                    Geometry geometry = Geometry.fromJson(obj2.toString());
                    // A geometry that is not a polygon comes back from conventGeometry as an empty
                    // polygon, not null, so callback.onComplete still runs.
                    geometry = conventGeometry(geometry);
                    // The tolerance of 0.0001 is 100 times the 0.000001 used for village outlines,
                    // so borders are thinned far more.
                    geometry = GeometryEngine.generalize(geometry, 0.0001, true);
                    callback.onComplete(geometry);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(null, new FailedNetEntity(0, "解析json出错"));
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                callback.onFailed(throwable, entity);
            }
        });
    }

    @Override
    public void getStandardInsureLand(String divisionCode, String crop, final BaseNetWorkCallBack<List<StandardInsureLandEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("divisionCode", divisionCode);
        if (!TextUtils.isEmpty(crop)) {
            map.put("crop", crop);
        }
        AppNetWork.get(AppUrlUtils.getStandardInsureLandUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<StandardInsureLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<StandardInsureLandNetEntity> netEntity) {
                // A null response, null data or an empty list all produce an empty list.
                if (netEntity != null && netEntity.getData() != null) {
                    List<StandardInsureLandNetEntity.DataBean> dataBeans = netEntity.getData().getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        List<StandardInsureLandEntity> insureLandEntityList = new ArrayList<>();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            StandardInsureLandNetEntity.DataBean dataBean = dataBeans.get(i);
                            StandardInsureLandEntity insureLandEntity = new StandardInsureLandEntity();
                            insureLandEntity.setId(dataBean.getId());
                            insureLandEntity.setDivisionCode(dataBean.getDivisionCode());
                            insureLandEntity.setPlotId(dataBean.getPlotId());
                            insureLandEntity.setMeasuringArea(dataBean.getMeasuringArea());
                            insureLandEntity.setCrop(dataBean.getCrop());
                            insureLandEntity.setLatitude(dataBean.getLatitude());
                            insureLandEntity.setLongitude(dataBean.getLongitude());
                            insureLandEntity.setCreatedAt(dataBean.getCreatedAt());
                            // A plot with a missing geoJson, geometry or ring is skipped.
                            if (dataBean.getGeoJson() == null || dataBean.getGeoJson().getGeometry() == null
                                    || dataBean.getGeoJson().getGeometry().getRings() == null
                                    || dataBean.getGeoJson().getGeometry().getRings().isEmpty()
                                    || dataBean.getGeoJson().getGeometry().getRings().get(0) == null) {
                                continue;
                            }
                            StandardInsureLandNetEntity.DataBean.GeoJsonBean.GeometryBean geometryBean = dataBean.getGeoJson().getGeometry();
                            // Only the first ring is used; any further rings in the plot are
                            // ignored.
                            List<List<Double>> rings = geometryBean.getRings().get(0);
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
                            for (int j = 0; j < rings.size(); j++) {
                                List<Double> doubles = rings.get(j);
                                // Each vertex is read as an [x, y] pair, so [113.2, 23.1] becomes
                                // Point(113.2, 23.1); any values after the second are ignored. A
                                // vertex with fewer than two values throws inside onSuccess.
                                Point point = new Point(doubles.get(0), doubles.get(1), SpatialReference.create(4490));
                                pointCollection.add(point);
                            }
                            // The points, their collection and the polygon all use spatial
                            // reference 4490, so every plot geometry is built in that reference
                            // whatever the service returned.
                            Geometry geometry = new Polygon(pointCollection, SpatialReference.create(4490));

                            insureLandEntity.setGeometry(geometry);

                            insureLandEntityList.add(insureLandEntity);
                        }
                        callBack.onSuccess(insureLandEntityList);
                    } else {
                        callBack.onSuccess(new ArrayList<StandardInsureLandEntity>());
                    }
                } else {
                    callBack.onSuccess(new ArrayList<StandardInsureLandEntity>());
                }


            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // The base handling runs first, and then the failure is forwarded unchanged, as in
                // the other requests.
                super.onFailure(throwable, entity);
                callBack.onFailure(throwable, entity);
            }
        });
    }

    //对edgedata转型
    private Geometry conventGeometry(Geometry geometry) {
        // Rebuilds the polygon in spatial reference 4490 from its large parts only; non-polygon
        // input returns an empty polygon instead of null. For a border whose rings have 320, 48
        // and 12 points, only the 320-point ring survives, and if no ring reaches 50 points the
        // result is an empty polygon.
        PolygonBuilder builder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return builder.toGeometry();
        }
        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection partCollection = polygon.getParts();
        for (int i = 0; i < partCollection.size(); i++) {
            ImmutablePart part = partCollection.get(i);
            Iterable<Point> points = part.getPoints();
            // Copying the points into a fresh collection gives the count that the threshold below
            // tests, and the collection becomes the new part as it is.
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
            for (Point point : points) {
                pointCollection.add(point);
            }
            // keep only parts with at least 50 points
            if (pointCollection.size() >= 50) {
                builder.addPart(new Part(pointCollection));
            }
        }
        return builder.toGeometry();
    }
}
