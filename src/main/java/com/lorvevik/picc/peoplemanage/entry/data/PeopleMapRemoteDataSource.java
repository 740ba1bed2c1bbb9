/*
 * Loads people-map data from the server through AppNetWork and converts each reply into ArcGIS
 * geometry or UI entities. getBorderByCode reads a GeoJSON string from the reply and takes the
 * first feature's geometry. It rebuilds that geometry as a polygon in spatial reference 4490 via
 * conventGeometry, generalizes it, and hands it to GetBorderCallback. queryPeopleCount and
 * queryPeopleMarkerList send the same filter fields and map the response beans into
 * PeopleCountEntity or a list of PeopleMarkerEntity. On every network failure the base handler
 * runs before the caller is notified.
 */
package com.lorvevik.picc.peoplemanage.entry.data;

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
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountNetEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerNetEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleMapRemoteDataSource implements PeopleMapDataSource {

    /**
     * Unlike the other two queries, this method calls callback without a null check, so callers
     * must pass a non-null callback.
     */
    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> map = new HashMap<>();
        //code
        map.put("code", code);

        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), map, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {

            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> result) {
                // Every step of the parse can throw: null data, a missing "features" array, an
                // empty array, or a member that is not a JsonObject. Any of these is caught and
                // reported as onFailed. An exception thrown by onComplete itself is also caught
                // and turned into onFailed.
                try {
                    JsonParser parser = new JsonParser();  //创建JSON解析器
                    JsonObject jsonobj = (JsonObject) parser.parse(result.getData().getData().getGeojson()); //创建JsonObject对象

                    JsonArray array = (JsonArray) jsonobj.get("features");

                    // Only the first feature is used, and any further features in the collection
                    // are ignored.
                    JsonObject jsonObject = (JsonObject) array.get(0);

                    JsonObject geometyObj = (JsonObject) jsonObject.get("geometry");

                    // Only the "geometry" member is re-serialized and parsed, so feature
                    // properties never reach the callback.
                    Geometry geo = Geometry.fromJson(geometyObj.toString());

                    // Non-polygon input comes back as an empty 4490 polygon rather than an error.
                    geo = conventGeometry(geo);
                    //抽稀
                    geo = GeometryEngine.generalize(geo, 0.0001, true);
                    callback.onComplete(geo);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null throwable and code 0 mark a local parse failure, as distinct from a
                    // network error.
                    callback.onFailed(null, new FailedNetEntity(0, "解析json出错"));
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                callback.onFailed(t, error);
            }
        });
    }

    /**
     * 请求人员聚合的应用概况
     * <p>
     * 获取面积大小总数，农户数量共计多少
     *
     * @param entity callback
     */
    @Override
    public void queryPeopleCount(PeopleFilterEntity entity, final BaseNetWorkCallBack<PeopleCountEntity> callback) {
        Map<String, Object> map = new HashMap<>();

        // The level and code are sent as the entity holds them, with no defaulting here.
        map.put("level", entity.getLevel());
        // 农户名 这里查询传空
        map.put("code", entity.getCode());
        // The name is always sent as an empty string, whatever the filter holds.
        map.put("name", "");
        // 负责人
        map.put("userIds", entity.getPeople());
        //创建时间 string
        map.put("startDate", entity.getStartCreateDate());
        map.put("endDate", entity.getEndCreateDate());
        // 地块面积
        map.put("minArea", entity.getMinPlantArea());
        map.put("maxArea", entity.getMaxPlantArea());
        // 是否是圈地人员 int
        map.put("isPlot", entity.getIsPlot());

        AppNetWork.post(AppUrlUtils.getPeopleCountUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PeopleCountNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleCountNetEntity> result) {
                // 将网络数据转变为需要的ui使用数据
                PeopleCountEntity countEntity = new PeopleCountEntity();
                // The reply is unwrapped twice: the outer network entity's data, then its
                // DataBean. A null at either level throws inside this callback, and no failure is
                // reported to the caller.
                PeopleCountNetEntity.DataBean dataBean = result.getData().getData();
                countEntity.setCount(dataBean.getCount());
                countEntity.setLandArea(dataBean.getLandArea());
                countEntity.setMeasuringArea(dataBean.getMeasuringArea());
                // The bean-to-entity copy runs even when callback is null; only delivery is
                // skipped.
                if (callback != null) {
                    callback.onSuccess(countEntity);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                if (callback != null) {
                    callback.onFailure(t, error);
                }
            }
        });
    }


    /**
     * 请求人员汇总后的点坐标列表，用于在地图上显示点
     */
    @Override
    public void queryPeopleMarkerList(PeopleFilterEntity entity, final BaseNetWorkCallBack<List<PeopleMarkerEntity>> callback) {
        // The parameter map matches queryPeopleCount's key for key but is built separately, so a
        // change to one filter field has to be made in both methods.
        Map<String, Object> map = new HashMap<>();
        //渲染等级
        map.put("level", entity.getLevel());
        // 农户名 这里查询传空
        map.put("code", entity.getCode());
        map.put("name", "");
        // 负责人
        map.put("userIds", entity.getPeople());
        //创建时间 string
        map.put("startDate", entity.getStartCreateDate());
        map.put("endDate", entity.getEndCreateDate());
        // 地块面积
        map.put("minArea", entity.getMinPlantArea());
        map.put("maxArea", entity.getMaxPlantArea());
        // 是否是圈地人员 int
        map.put("isPlot", entity.getIsPlot());

        AppNetWork.post(AppUrlUtils.getPeopleMarkerListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PeopleMarkerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleMarkerNetEntity> result) {
                List<PeopleMarkerEntity> markerEntityList = new ArrayList<>();
                List<PeopleMarkerNetEntity.DataBean> dataBeans = result.getData().getData();
                // A null or empty data list still reaches onSuccess, as an empty list rather than
                // a failure.
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        PeopleMarkerEntity markerEntity = new PeopleMarkerEntity();
                        PeopleMarkerNetEntity.DataBean dataBean = dataBeans.get(i);
                        // Each bean must carry non-null attributes and geometry, or the loop
                        // throws partway through.
                        PeopleMarkerNetEntity.DataBean.AttributesBean attributesBean = dataBean.getAttributes();
                        markerEntity.setId(attributesBean.getId());
                        markerEntity.setVillageName(attributesBean.getVillageName());
                        markerEntity.setAddress(attributesBean.getAddress());
                        markerEntity.setCustomerName(attributesBean.getCustomerName());
                        markerEntity.setCreatedAt(attributesBean.getCreatedAt());
                        markerEntity.setLandArea(attributesBean.getLandArea());
                        markerEntity.setMeasuringArea(attributesBean.getMeasuringArea());
                        PeopleMarkerNetEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
                        // x and y are used as given and tagged 4490 with no projection. For
                        // example, x=116.4 and y=39.9 become Point(116.4, 39.9) in reference 4490.
                        Point point = new Point(geometryBean.getX(), geometryBean.getY(), SpatialReference.create(4490));
                        markerEntity.setPoint(point);
                        // 添加到集合
                        markerEntityList.add(markerEntity);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(markerEntityList);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                if (callback != null) {
                    callback.onFailure(t, error);
                }
            }
        });
    }

    //将边界图形重建为4490坐标系下的多边形
    private Geometry conventGeometry(Geometry geometry) {
        //建立创建者
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        // 非面要素直接返回空图形
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }
        //将面元素生成多边形
        Polygon polygon = (Polygon) geometry;
        // Each part's points are copied into a new collection labelled 4490. Coordinates are not
        // projected, so the source reference is replaced, not converted.
        ImmutablePartCollection collection = polygon.getParts();
        for (int i = 0; i < collection.size(); i++) {
            ImmutablePart part = collection.get(i);
            Iterable<Point> pointIterable = part.getPoints();
            PointCollection points = new PointCollection(SpatialReference.create(4490));
            for (Point point : pointIterable) {
                points.add(point);
            }
            //点数少于50的部分跳过
            if (points.size() < 50) {
                continue;
            }
            polygonBuilder.addPart(new Part(points));
        }
        // Only parts with at least 50 points remain, in their original order.
        return polygonBuilder.toGeometry();
    }

}
