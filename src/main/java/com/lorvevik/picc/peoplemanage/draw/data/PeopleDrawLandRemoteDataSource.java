/*
 * Carries out the land-plot operations over HTTP through AppNetWork and turns network beans into
 * app entities before passing them to the caller's callback. Listing sends a GET by task id,
 * converts each returned record and rebuilds any polygon it carries with convent. Deleting and
 * uploading send POSTs. Upload turns each geometry into JSON, joins the area strings with commas,
 * and pairs each returned record with the area at the same index. Caller callbacks are optional: a
 * null one is skipped on both success and failure.
 */
package com.lorvevik.picc.peoplemanage.draw.data;

import com.esri.arcgisruntime.geometry.Geometry;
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
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandNetEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandNetEntity;
import com.lorvevik.tool.JsonParseUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleDrawLandRemoteDataSource implements PeopleDrawLandDataSource {

    /**
     * Sends the task id as the "id" parameter. It answers with one PeopleLandEntity per returned
     * record, or with an empty list when the server sends no records.
     */
    @Override
    public void queryPeopleLandList(int taskId, final BaseNetWorkCallBack<List<PeopleLandEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", taskId);
        AppNetWork.get(AppUrlUtils.getPeopleLandListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PeopleLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleLandNetEntity> result) {
                List<PeopleLandEntity> peopleLandEntityList = new ArrayList<>();
                // The records are wrapped twice: the outer entity's data holds a bean whose own
                // data is the record list.
                List<PeopleLandNetEntity.DataBean> dataBeanList = result.getData().getData();
                if (dataBeanList != null && !dataBeanList.isEmpty() && dataBeanList.size() > 0) {
                    int length = dataBeanList.size();
                    for (int i = 0; i < length; i++) {
                        PeopleLandNetEntity.DataBean dataBean = dataBeanList.get(i);
                        PeopleLandEntity entity = new PeopleLandEntity();
                        entity.setId(dataBean.getId());
                        entity.setPlotId(dataBean.getPlotId());
                        entity.setLandArea(dataBean.getLandArea());
                        entity.setMeasuringArea(dataBean.getMeasuringArea());
                        entity.setCreatedAt(dataBean.getCreatedAt());

                        JsonObject geoJson = dataBean.getGeoJson();
                        if (geoJson != null && geoJson.has("geometry")) {
                            // String.valueOf on the JSON element yields its JSON text, which
                            // ArcGIS parses back into a geometry. A record with no geoJson, or
                            // with no geometry member, keeps a null geometry.
                            final String geometryStr = String.valueOf(geoJson.get("geometry"));
                            final Geometry geometry = Geometry.fromJson(geometryStr);
                            entity.setGeometry(convent(geometry));
                        }

                        peopleLandEntityList.add(entity);
                    }
                }

                if (callBack != null) {
                    callBack.onSuccess(peopleLandEntityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base callback's own failure handling runs before the caller is told.
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Posts the land id and passes the caller the inner entity from the response's data field, not
     * the outer wrapper.
     */
    @Override
    public void deletePeopleLand(int landId, final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        final Map<String, Object> map = new HashMap<>();
        map.put("id", landId);
        AppNetWork.post(AppUrlUtils.deletePeopleLandUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                if (callBack != null) {
                    callBack.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Uploads every drawn geometry for a task in one POST. The areas are measured-area strings,
     * and the i-th returned record is later given the i-th one.
     */
    @Override
    public void uploadPeopleLand(int taskId, List<Geometry> geometry, final List<String> areas,
                                 final BaseNetWorkCallBack<List<UploadPeopleLandEntity>> callback) {
        List<String> list = new ArrayList<>();
        // Each geometry becomes its ArcGIS JSON text, and the whole string list is then turned
        // into the single geoJson parameter.
        for (Geometry g : geometry) {
            list.add(g.toJson());
        }

        // Joins the areas with commas, then drops the trailing comma. For example, ["12.5", "3"]
        // gives "12.5,3," and then "12.5,3".
        StringBuilder measuringAreas = new StringBuilder();
        for (int i = 0; i < areas.size(); i++) {
            measuringAreas.append(areas.get(i)).append(",");
        }
        String area = measuringAreas.toString();
        measuringAreas = new StringBuilder();
        measuringAreas.append(area.substring(0, area.length() - 1));
        Map<String, Object> parameter = new HashMap<>();
        String geometryString = JsonParseUtil.modeToJson(list);
        parameter.put("id", taskId);
        parameter.put("geoJson", geometryString);
        parameter.put("measuringAreas", measuringAreas.toString());

        AppNetWork.post(AppUrlUtils.uploadPeopleLandUrl(), parameter, new BaseNetWorkCallBack<BaseNetEntity<UploadPeopleLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UploadPeopleLandNetEntity> result) {
                List<UploadPeopleLandEntity> entityList = new ArrayList<>();
                List<UploadPeopleLandNetEntity.DataBean> dataBeans = result.getData().getData();
                if (dataBeans != null && !dataBeans.isEmpty() && dataBeans.size() > 0) {
                    int length = dataBeans.size();
                    for (int i = 0; i < length; i++) {
                        UploadPeopleLandNetEntity.DataBean dataBean = dataBeans.get(i);
                        UploadPeopleLandEntity entity = new UploadPeopleLandEntity();
                        entity.setId(dataBean.getId());
                        entity.setCustomerId(dataBean.getCustomerId());
                        entity.setPlotId(dataBean.getPlotId());
                        // Both area fields take the caller's i-th area string parsed as a double,
                        // not a value from the server. A non-numeric string makes parseDouble
                        // throw NumberFormatException here.
                        entity.setLandArea(Double.parseDouble(areas.get(i)));
                        entity.setMeasuringArea(Double.parseDouble(areas.get(i)));


                        entityList.add(entity);

                    }
                }

                if (callback != null) {
                    callback.onSuccess(entityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Rebuilds a polygon part by part, copying each part's points in order into a new point
     * collection, and builds the result with spatial reference 4490. Any geometry that is not a
     * polygon yields the builder's empty polygon rather than null, so the caller gets a Polygon
     * either way.
     */
    private Geometry convent(Geometry geometry) {
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }
        Polygon polygon = (Polygon) geometry;

        ImmutablePartCollection collection = polygon.getParts();

        for (int i = 0; i < collection.size(); i++) {
            ImmutablePart part = collection.get(i);
            Iterable<Point> pointIterable = part.getPoints();
            PointCollection points = new PointCollection(SpatialReference.create(4490));
            for (Point point : pointIterable) {
                points.add(point);
            }
            polygonBuilder.addPart(new Part(points));
        }
        return polygonBuilder.toGeometry();
    }
}
