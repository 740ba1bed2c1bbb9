/*
 * Supplies map data for publicity tasks from the server. getBorderByCode fetches a region's border
 * with a GET request and reads the first feature's geometry out of the GeoJSON text in the
 * response. It then keeps only the large polygon parts through conventGeometry, simplifies the
 * result and hands it to GetBorderCallback. getPublicityMarkerList posts the list query's filters
 * and turns each returned bean into a PublicityMarkerEntity whose Point uses WKID 4490. Network
 * failures are forwarded unchanged, and parse failures become a failed entity built here.
 */
package com.lorvevik.picc.publicity.entry.data;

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
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerNetEntity;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicityMapRemoteDataSource implements PublicityMapDataSource {
    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), map, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> result) {
                try {
                    JsonParser jsonParser = new JsonParser();
                    // The border text is parsed as GeoJSON and its features array is read;
                    // malformed text, a missing key or a wrong element type throws and is handled
                    // by the catch below.
                    JsonArray features = jsonParser.parse(result.getData().getData().getGeojson()).getAsJsonObject().get("features").getAsJsonArray();
                    // Only the first feature's geometry is used and any later features are
                    // ignored; an empty features array throws here.
                    JsonObject geometry = features.get(0).getAsJsonObject().get("geometry").getAsJsonObject();
                    Geometry geo = Geometry.fromJson(geometry.toString());
                    // When the border is not a polygon, the caller receives an empty polygon
                    // through onComplete rather than a call to onFailed.
                    geo = conventGeometry(geo);
                    // Simplifies the outline with a tolerance of 0.0001 in the geometry's spatial
                    // reference units; the true flag removes parts that become degenerate.
                    geo = GeometryEngine.generalize(geo, 0.0001, true);
                    callback.onComplete(geo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the try block, including one thrown inside onComplete,
                    // ends up here and is reported with a null throwable and a failed entity with
                    // code 0.
                    callback.onFailed(null, new FailedNetEntity(0, "解析json出错"));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callback.onFailed(error, entity);
            }

        });
    }

    @Override
    public void getPublicityMarkerList(String level, String code, String name, String userIds, String startData, String endData, String XZ, int type, final BaseNetWorkCallBack<List<PublicityMarkerEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        map.put("name", name);
        map.put("userIds", userIds);
        map.put("startData", startData);
        map.put("endData", endData);
        map.put("XZ", XZ);
        map.put("type", type);
        AppNetWork.post(AppUrlUtils.getPublicityMarkerListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PublicityMarkerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PublicityMarkerNetEntity> result) {
                // Rows are read from the doubly nested data; a null or empty list yields an empty
                // result list, which is still reported as success.
                List<PublicityMarkerNetEntity.DataBean> dataBeans = result.getData().getData();
                List<PublicityMarkerEntity> entityList = new ArrayList<>();
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (PublicityMarkerNetEntity.DataBean dataBean : dataBeans) {
                        PublicityMarkerEntity entity = new PublicityMarkerEntity();
                        // Each bean is split into attributes and geometry, and only the attribute
                        // fields below are copied to the marker entity.
                        PublicityMarkerNetEntity.DataBean.AttributesBean attributesBean = dataBean.getAttributes();
                        entity.setId(attributesBean.getId());
                        entity.setType(attributesBean.getType());
                        entity.setVillageName(attributesBean.getVillageName());
                        entity.setAddress(attributesBean.getAddress());
                        entity.setPolicyNumber(attributesBean.getPolicyNumber());
                        entity.setRegisterNumber(attributesBean.getRegisterNumber());
                        entity.setStatus(attributesBean.getStatus());
                        entity.setInsuranceType(attributesBean.getInsuranceType());
                        PublicityMarkerNetEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
                        // The marker position is built from the bean's x and y with WKID 4490, the
                        // same reference conventGeometry gives to border parts.
                        Point point = new Point(geometryBean.getX(), geometryBean.getY(), SpatialReference.create(4490));
                        entity.setPoint(point);
                        entityList.add(entity);
                    }
                    callBack.onSuccess(entityList);
                } else {
                    callBack.onSuccess(entityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }

        });
    }

    /**
     * 只保留点数不少于50的多边形部分；非多边形时返回空多边形。
     */
    private Geometry conventGeometry(Geometry geometry) {
        // The builder is created with WKID 4490, so the returned polygon, empty or not, carries
        // that reference.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }
        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection collection = polygon.getParts();
        // Each part is checked on its own. For example, a polygon with parts of 120 and 8 points
        // comes back with only the 120-point part, and a polygon whose parts all have fewer than
        // 50 points comes back empty.
        for (int i = 0; i < collection.size(); i++) {
            ImmutablePart part = collection.get(i);
            Iterable<Point> pointIterable = part.getPoints();
            // Points are copied into a new collection because Part is constructed from a
            // PointCollection, while the immutable part only offers an iterable.
            PointCollection points = new PointCollection(SpatialReference.create(4490));
            for (Point point : pointIterable) {
                points.add(point);
            }
            if (points.size() >= 50) {
                polygonBuilder.addPart(new Part(points));
            }
        }
        return polygonBuilder.toGeometry();
    }
}
