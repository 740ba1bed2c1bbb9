/*
 * Loads a task's farmland plots by GET on a caller-supplied URL and turns each returned bean into
 * a FarmLandVectorEntity. Each GeoJSON geometry member is parsed with the ArcGIS runtime and
 * rebuilt as a polygon in spatial reference 4490. Results reach the caller through its callback in
 * server order; failures pass the original throwable and error entity through after the base
 * handling.
 */
package com.lorvevik.picc.survey.vectorfamland.data;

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
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorNetEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：获取矢量农田信息远程数据源
 */

public class QueryVectorFarmlandRemoteDataSource implements QueryVectorFarmlandDataSource {
    @Override
    public void getFarmLandVector(String url, String taskId, final BaseNetWorkCallBack<List<FarmLandVectorEntity>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        AppNetWork.get(url, params, new BaseNetWorkCallBack<BaseNetEntity<FarmLandVectorNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmLandVectorNetEntity> result) {
                // With no callback nothing is converted, since there would be nobody to receive
                // the list.
                if (callback != null) {
                    List<FarmLandVectorEntity> farmLandVectorEntities = new ArrayList<>();
                    List<FarmLandVectorNetEntity.DataBean> dataBeanList = result.getData().getData();
                    int size = dataBeanList.size();
                    for (int i = 0; i < size; i++) {
                        FarmLandVectorNetEntity.DataBean dataBean = dataBeanList.get(i);
                        FarmLandVectorEntity farmLandVectorEntity = new FarmLandVectorEntity();
                        farmLandVectorEntity.setPlotId(dataBean.getPlotId());
                        farmLandVectorEntity.setSamplePointId(dataBean.getSamplePointId());
                        farmLandVectorEntity.setStatus(dataBean.getStatus());
                        farmLandVectorEntity.setMeasuringArea(dataBean.getMeasuringArea());
                        JsonObject jsonObject = dataBean.getGeoJson();
                        // Beans without a GeoJSON object or without a geometry member keep no
                        // geometry, but their other fields are still copied and the entity is
                        // still added.
                        if (jsonObject != null && jsonObject.has("geometry")) {
                            // String.valueOf on the Gson element yields its JSON text, which
                            // Geometry.fromJson parses.
                            String str = String.valueOf(jsonObject.get("geometry"));
                            Geometry geometry = Geometry.fromJson(str);
                            farmLandVectorEntity.setGeometry(convent(geometry));
                        }
                        farmLandVectorEntity.setExecStatus(dataBean.getExecStatus());
                        farmLandVectorEntities.add(farmLandVectorEntity);
                    }
                    callback.onSuccess(farmLandVectorEntities);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errEntity) {
                // Base failure handling runs before forwarding, and forwarding is skipped when the
                // callback is null.
                super.onFailure(throwable, errEntity);
                if (callback != null) {
                    callback.onFailure(throwable, errEntity);
                }
            }
        });
    }

    /**
     * 转换为4490坐标系的多边形，非多边形返回空多边形
     */
    private Geometry convent(Geometry geometry) {
        // Every part added below shares this builder's spatial reference, so the returned polygon,
        // empty or not, carries 4490 whatever reference the input had.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }
        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection immutablePartCollection = polygon.getParts();
        // Each ring of the input becomes one part of the output in the same order; for example, a
        // polygon with two rings yields two parts holding the same points.
        for (int i = 0; i < immutablePartCollection.size(); i++) {
            ImmutablePart immutablePart = immutablePartCollection.get(i);
            Iterable<Point> points = immutablePart.getPoints();
            // Points are gathered into a new collection tagged with 4490 rather than reusing the
            // input part.
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
            for (Point point : points) {
                pointCollection.add(point);
            }
            Part part = new Part(pointCollection);
            polygonBuilder.addPart(part);
        }
        return polygonBuilder.toGeometry();
    }
}
