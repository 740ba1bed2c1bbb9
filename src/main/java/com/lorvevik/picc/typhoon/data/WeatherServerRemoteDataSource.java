/*
 * Implements the typhoon data source over HTTP through AppNetWork. Most methods put their
 * arguments into a parameter map, issue a GET to a URL taken from AppUrlUtils, and relay the typed
 * result or failure to the caller's callback. On failure, each relay runs the base callback's
 * failure handling first. Two methods do more: getLercFile uses a download and unwraps the result
 * into a string or a code and message, and getBorderByCode parses returned GeoJSON text into an
 * ArcGIS polygon, filters its parts and simplifies it before handing it on. The class has no
 * fields, so calls do not affect each other.
 */
package com.lorvevik.picc.typhoon.data;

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
import com.lorvevik.common.source.network.entity.DownloadNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.typhoon.data.entity.BorderNetEntity;
import com.lorvevik.picc.typhoon.data.entity.CurrentTyphoonListEntity;
import com.lorvevik.picc.typhoon.data.entity.DisasterLayerEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDrgreeNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeListNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoNetEntity;
import com.lorvevik.picc.typhoon.data.entity.WarningEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class WeatherServerRemoteDataSource implements WeatherServerDataSource {


    @Override
    public void getTyphoonInfo(String typhoonCode, final BaseNetWorkCallBack<BaseNetEntity<TyphoonInfoNetEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // A single query parameter, code, carries the typhoon code.
        params.put("code", typhoonCode);
        AppNetWork.get(AppUrlUtils.getTyphoonInfo(), params, new BaseNetWorkCallBack<BaseNetEntity<TyphoonInfoNetEntity>>() {
            public void onSuccess(BaseNetEntity<TyphoonInfoNetEntity> result) {
                callBack.onSuccess(result);
            }

            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base class handler runs before the caller's callback, as in every failure
                // relay in this class.
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    @Override
    public void getDisasterLayer(String typhoonCode, String type, String date, final BaseNetWorkCallBack<BaseNetEntity<DisasterLayerEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The three values go into the query as given, with no checks; a null argument is stored
        // in the map as null.
        params.put("code", typhoonCode);
        params.put("type", type);
        params.put("date", date);
        AppNetWork.get(AppUrlUtils.getDisasterLayerUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<DisasterLayerEntity>>() {

            public void onSuccess(BaseNetEntity<DisasterLayerEntity> result) {
                callBack.onSuccess(result);
            }

            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    @Override
    public void getLercFile(String lercFileUrl, LercFileCallback callback) {
        // Uses download instead of get, so no parameter map is built and the result type is
        // DownloadNetEntity rather than a BaseNetEntity.
        AppNetWork.download(lercFileUrl, new BaseNetWorkCallBack<DownloadNetEntity>() {
            @Override
            public void onSuccess(DownloadNetEntity result) {
                // The caller receives whatever String getBytes returns, with no further decoding
                // here.
                callback.onComplete(result.getBytes());
            }

            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                // Only the failure entity's code and message reach the caller, and the Throwable
                // is dropped. This line reads from failedNetEntity, so it relies on that entity
                // being present.
                callback.onFailed(failedNetEntity.getCode(), failedNetEntity.getMessage());
            }
        });
    }

    /**
     * 获取当前页面台风列表
     *
     * @param callBack
     */
    @Override
    public void getCurrentTyphoonList(final BaseNetWorkCallBack<BaseNetEntity<CurrentTyphoonListEntity>> callBack) {
        // Uses the get overload with no parameter map, since the current list needs no arguments.
        AppNetWork.get(AppUrlUtils.getCurrentTyphoonListUrl(), new BaseNetWorkCallBack<BaseNetEntity<CurrentTyphoonListEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CurrentTyphoonListEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    /**
     * 获取数据库近年台风列表
     *
     * @param callBack
     */
    @Override
    public void getTyphoonHistoryYear(final BaseNetWorkCallBack<BaseNetEntity<TyphoonHistoryYearNetEntity>> callBack) {
        // Like the current list, this request sends no parameters.
        AppNetWork.get(AppUrlUtils.getTyphoonHistoryYearUrl(), new BaseNetWorkCallBack<BaseNetEntity<TyphoonHistoryYearNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TyphoonHistoryYearNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    /**
     * 根据年份获取台风列表
     *
     * @param year
     * @param callBack
     */
    @Override
    public void getTyphoonCodeListByYear(int year, final BaseNetWorkCallBack<BaseNetEntity<TyphoonCodeListNetEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The year is the only parameter, boxed into the map as an Integer.
        params.put("year", year);
        AppNetWork.get(AppUrlUtils.getTyphoonCodeListByYearUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<TyphoonCodeListNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TyphoonCodeListNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });

    }

    /**
     * 获取台风损失程度等级地图Layer
     *
     * @param typhoonCode
     * @param date
     * @param landType 台风损失类型图例（1农田图例、2房屋图例、3道路图例、4电力设施、5营构建筑、6通信设施）
     * @param addressBean
     * @param callBack
     */
    @Override
    public void getTyphoonLossDegreeByTyphoonCode(String typhoonCode, String date, int landType, AddressBean addressBean, final BaseNetWorkCallBack<BaseNetEntity<LossDrgreeNetEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Dereferences addressBean directly, so it must not be null. Its level and code, plus
        // type, typhoonCode and date, make five query parameters.
        params.put("level", addressBean.getLevel());
        params.put("code", addressBean.getCode());
        params.put("type", landType);
        params.put("typhoonCode", typhoonCode);
        params.put("date", date);

        AppNetWork.get(AppUrlUtils.getTyphoonLossDegreeUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<LossDrgreeNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<LossDrgreeNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    @Override
    public void getBorderByCode(String code, final GetBorderCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // Uses the get overload that takes two extra boolean flags. The response is typed as
        // BorderNetEntity, but the caller only receives the Geometry derived from it.
        AppNetWork.get(AppUrlUtils.getBorderByCodeUrl(), params, true, true, new BaseNetWorkCallBack<BaseNetEntity<BorderNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BorderNetEntity> result) {
                // Any exception thrown during parsing, conversion or simplification is handled in
                // the catch below. That includes a null link in the data chain, a root that is not
                // a JSON object, a missing features key, and an empty features array.
                try {
                    JsonParser jsonParser = new JsonParser();
                    // Walks result, then data, then data again to reach the geojson string, parses
                    // it, and takes its features array.
                    JsonArray jsonArray = (JsonArray) ((JsonObject)jsonParser.parse(result.getData().getData().getGeojson())).get("features");
                    // Only the first feature is used; any further features in the collection are
                    // ignored.
                    JsonObject feature = (JsonObject) jsonArray.get(0);
                    JsonObject geometry = (JsonObject) feature.get("geometry");
                    // The feature's geometry object is turned back into JSON text and passed to
                    // ArcGIS JSON parsing.
                    Geometry geo = Geometry.fromJson(geometry.toString());
                    // Runs before simplification, so the 50-point filter counts the parsed
                    // vertices, not the reduced ones.
                    geo = convent (geo);
                    // Simplifies with a maximum deviation of 0.0001 in the units of the geometry's
                    // spatial reference. The true flag asks ArcGIS to remove parts that become
                    // degenerate.
                    geo=     GeometryEngine.generalize (geo,0.0001 , true);

                    callback.onComplete(geo);
                } catch (Exception e) {

                    e.printStackTrace();
                    // A parse failure is reported with a null Throwable and a FailedNetEntity of
                    // code 0, whereas network failures below pass the original Throwable.
                    callback.onFailed(null,new FailedNetEntity(0, "解析json出错"));
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                // Network failures skip parsing entirely and forward the library's Throwable and
                // entity unchanged.
                callback.onFailed(t, failedNetEntity);
            }
        });
    }


    /**
     * 重建为 4490 坐标系的面，只保留点数不少于 50 的部分；非面几何返回空面
     */
    private Geometry convent(Geometry geometry)
    {
        // The builder starts with no parts, so returning it straight away yields an empty polygon.
        PolygonBuilder polygonBuilder=new PolygonBuilder(SpatialReference.create(4490));
        // Polylines, points and every other non-polygon type end here without conversion.
        if(!geometry.getGeometryType ().equals (GeometryType.POLYGON)) return  polygonBuilder.toGeometry ();
        Polygon polygon= (Polygon) geometry;

        ImmutablePartCollection immutablePartCollection=    polygon.getParts ();
        // Parts are processed one at a time, and the kept parts stay in their original order.
        for(int i=0;i<immutablePartCollection.size ();i++)
        {
            ImmutablePart immutablePart=  immutablePartCollection.get (i);
            Iterable<Point> points1=  immutablePart.getPoints ();
            // Each kept part gets a fresh collection tagged with 4490. The points are copied into
            // it, and no projection is applied.
            PointCollection pointCollection= new PointCollection (SpatialReference.create(4490));
            for(Point point:points1)
            {
                pointCollection.add (point);
            }

            // Example: parts with 120, 12 and 60 points produce a polygon with two parts of 120
            // and 60 points. If every part has fewer than 50 points, the result is an empty
            // polygon.
            if(  pointCollection.size ()>=50){
                Part part=  new Part (pointCollection);
                polygonBuilder.addPart (part);
            }

        }
        // The builder's spatial reference is applied to the returned polygon, whatever reference
        // the input had.
        return polygonBuilder.toGeometry ();
    }

    /**
     * 获取台风预警线列表
     *
     * @param hours    获取未来几小时的预警线
     * @param callBack
     */
    @Override
    public void getTyphoonWarningLine(int hours, final BaseNetWorkCallBack<BaseNetEntity<WarningEntity>> callBack) {
        Map<String, Object> params = new HashMap<>();
        // The requested number of hours is the only query parameter.
        params.put("hours", hours);
        AppNetWork.get(AppUrlUtils.getTyphoonWarningLineUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<WarningEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WarningEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }
}
