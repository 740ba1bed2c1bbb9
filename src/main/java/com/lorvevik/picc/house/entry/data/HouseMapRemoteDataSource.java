/*
 * Fetches map data for house surveys: a region border by code, an owner name by parcel and code,
 * and task polygons by filter. For the border, the reply's GeoJSON string is parsed with Gson. The
 * first feature's geometry becomes an ArcGIS Geometry, its small polygon parts are dropped, and
 * the result is generalized before it reaches the caller. For task info, each row's first ring
 * becomes a Polygon in WKID 4490, stored on a HouseTaskInfoEntity. Network failures are forwarded
 * after the base onFailure, while border parsing errors are reported through onFailed.
 */
package com.lorvevik.picc.house.entry.data;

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
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerNetEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载房屋地图
 */
public class HouseMapRemoteDataSource implements HouseMapDataSource{

    private final static String TAG = HouseMapRemoteDataSource.class.getSimpleName();

    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {

        Map<String,Object> map=new HashMap<>();
        map.put("code",code);
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(),map,true,true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> result) {
                //解析边界json
                try {
                    JsonParser jsonParser = new JsonParser();
                    // Expects an object with a features array, and only features[0] is read. A
                    // wrong shape makes a cast or lookup throw, which the catch below reports.
                    JsonArray ja = (JsonArray) ((JsonObject)jsonParser.parse(result.getData().getData().getGeojson())).get("features");
                    JsonObject jo = (JsonObject) ((JsonObject) ja.get(0)).get("geometry");
                    Geometry geometry = Geometry.fromJson(jo.toString());
                    // Parts are filtered before generalizing, so the 50-point threshold counts the
                    // vertices as received.
                    geometry=conventGeometry(geometry);
                    // Uses a maximum deviation of 0.0001, in the units of the geometry's spatial
                    // reference. The true flag drops parts that collapse during simplification.
                    geometry= GeometryEngine.generalize(geometry, 0.0001, true);
                    callback.onComplete(geometry);
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onFailed(null,new FailedNetEntity(0,"解析json出错"));
                }

            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callback.onFailed(error,entity);
            }
        });
    }

    // 只保留点数不少于50的多边形部分
    private Geometry conventGeometry(Geometry geometry) {
        // Both returns build in WKID 4490. A non-polygon input yields an empty polygon rather than
        // null.
        PolygonBuilder polygonBuilder = new PolygonBuilder(SpatialReference.create(4490));
        if (!geometry.getGeometryType().equals(GeometryType.POLYGON)) {
            return polygonBuilder.toGeometry();
        }
        Polygon polygon = (Polygon) geometry;
        ImmutablePartCollection collection = polygon.getParts();
        // Each part's points are copied into a new collection and kept only if there are at least
        // 50 of them. For example, parts of 120 and 12 points keep just the 120-point part, and if
        // no part reaches 50 the result is empty.
        for (int i = 0; i < collection.size(); i++) {
            ImmutablePart part = collection.get(i);
            Iterable<Point> points = part.getPoints();
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
            for (Point point : points) {
                pointCollection.add(point);
            }
            if (pointCollection.size() >= 50) {
                polygonBuilder.addPart(new Part(pointCollection));
            }
        }
        return polygonBuilder.toGeometry();
    }


    /****
     *  查询房主姓名
     * @param lszd      临时宗地
     * @param code      地理代码
     * @param callBack  回调
     */
    @Override
    public void queryHouseOwner(String lszd, String code, final BaseNetWorkCallBack<HouseOwnerEntity> callBack) {
        Map<String,Object> map=new HashMap<>();
        // code and lszd are sent as GET parameters. The reply's inner data value is taken as the
        // owner name.
        map.put("code",code);
        map.put("lszd",lszd);
        AppNetWork.get(AppUrlUtils.getHouseOwnerUrl(),map,new BaseNetWorkCallBack<BaseNetEntity<HouseOwnerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HouseOwnerNetEntity> result) {
                HouseOwnerEntity entity=new HouseOwnerEntity();
                entity.setName(result.getData().getData());
                callBack.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    /**
     * 查询建筑物信息
     *
     * @param level     层级
     * @param code      地理代码
     * @param userIds    调查用户ids
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param lossTypes 损失类型
     * @param callBack  回调
     */
    @Override
    public void queryHouseTaskInfo(int level, String code, String userIds, String startDate, String endDate, String lossTypes, final BaseNetWorkCallBack<List<HouseTaskInfoEntity>> callBack) {
        Map<String,Object> map=new HashMap<>();
        // level is an int here, unlike the String level in the list query. The other keys use the
        // same server names.
        map.put("level",level);
        map.put("code",code);
        map.put("userIds",userIds);
        map.put("startDate",startDate);
        map.put("endDate",endDate);
        map.put("lossTypes",lossTypes);
        AppNetWork.post(AppUrlUtils.getHouseTaskUrl(),map,new BaseNetWorkCallBack<BaseNetEntity<HouseTaskInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HouseTaskInfoNetEntity> result) {
                List<HouseTaskInfoNetEntity.DataBean> dataBeanList = result.getData().getData();
                List<HouseTaskInfoEntity> taskInfoEntityList = new ArrayList<>();
                // A null or empty row list still ends in onSuccess with an empty list.
                if (null!=dataBeanList&&dataBeanList.size()>0){
                    for (int i=0;i<dataBeanList.size();i++){
                        HouseTaskInfoNetEntity.DataBean item=dataBeanList.get(i);
                        HouseTaskInfoEntity taskInfoEntity=new HouseTaskInfoEntity();
                        taskInfoEntity.setTaskId(item.getTaskId());
                        taskInfoEntity.setTaskNumber(item.getTaskNumber());
                        taskInfoEntity.setStatus(item.getStatus());
                        taskInfoEntity.setDivisionCode(item.getDivisionCode());
                        taskInfoEntity.setLocation(item.getLocation());
                        taskInfoEntity.setCustomerName(item.getCustomerName());
                        taskInfoEntity.setLossArea(item.getLossArea());
                        taskInfoEntity.setLayer(item.getLayer());
                        taskInfoEntity.setStructure(item.getStructure());
                        taskInfoEntity.setAuthenticRightAddress(item.getAuthenticRightAddress());
                        item.getGeoJson().getGeometry();
                        // rings nests ring, then vertex, then coordinate values. Only ring 0 is
                        // read, so later rings are not part of the polygon.
                        List<List<List<Double>>> rings=item.getGeoJson().getGeometry().getRings();
                        PointCollection pointCollection=new PointCollection(SpatialReference.create(4490));
                        for (int j=0;j<rings.get(0).size();j++){
                            List<Double> coordinate=rings.get(0).get(j);
                            // The first value of each vertex is x and the second is y. For
                            // example, [120.1, 30.2] becomes Point(120.1, 30.2) in WKID 4490, and
                            // any further values are ignored.
                            Point point=new Point(coordinate.get(0),coordinate.get(1),SpatialReference.create(4490));
                            pointCollection.add(point);
                        }
                        // Built directly from the ring's points, without the 50-point filter or
                        // the generalizing used for borders.
                        Polygon polygon=new Polygon(pointCollection,SpatialReference.create(4490));
                        taskInfoEntity.setGeometry(polygon);
                        taskInfoEntityList.add(taskInfoEntity);
                    }
                    callBack.onSuccess(taskInfoEntityList);
                }else {
                    callBack.onSuccess(taskInfoEntityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handler runs first, then the failure passes unchanged to the caller.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
