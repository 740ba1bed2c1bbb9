/*
 * Carries out the insured-plot requests over AppNetWork and hands results to the caller's
 * callback. Three methods forward the server response unchanged; the land query instead converts
 * each returned plot into a StandardInsureLandEntity with a polygon geometry built from its first
 * ring. Every request runs asynchronously, so results arrive only through the callbacks. Failures
 * are passed on with the same throwable and error entity.
 */
package com.lorvevik.picc.marked.data;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.marked.data.bean.PolicyCropEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandNetEntity;
import com.lorvevik.picc.marked.data.bean.UploadStandardInsureEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.JsonParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawInsuranceRemoteDataSource implements DrawInsuranceDataSource {


    @Override
    public void queryPolicyCrop(final BaseNetWorkCallBack<BaseNetEntity<PolicyCropEntity>> callBack) {
        // GET with no parameters; the result is passed through unchanged.
        AppNetWork.get(AppUrlUtils.getPolicyCropUrl(), new BaseNetWorkCallBack<BaseNetEntity<PolicyCropEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PolicyCropEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errorEntity) {
                // The base handler runs before the caller's callback is told of the failure.
                super.onFailure(throwable, errorEntity);
                callBack.onFailure(throwable, errorEntity);
            }

        });
    }

    @Override
    public void uploadStandardInsurance(String divisionCode, String measuringAreas , int isTrack ,String crop , List<Geometry> geometryList, final BaseNetWorkCallBack<BaseNetEntity<UploadStandardInsureEntity>> callBack) {
        List<String> list = new ArrayList<>();
        for (Geometry g : geometryList) {
            list.add(g.toJson());
        }
        Map<String, Object> parameter = new HashMap<>();
        // Each geometry is first turned into its own JSON string, then the list of those strings
        // is serialized again, so "geoJson" carries one JSON array whose elements are JSON
        // strings.
        String geometryString = JsonParseUtil.modeToJson(list);
        parameter.put("divisionCode", divisionCode);
        parameter.put("measuringAreas", measuringAreas);
        // isTrack is sent as an int, not a boolean.
        parameter.put("isTrack", isTrack);
        parameter.put("crop", crop);
        parameter.put("geoJson", geometryString);

        AppNetWork.post(AppUrlUtils.getUploadStandardInsureUrl(), parameter, new BaseNetWorkCallBack<BaseNetEntity<UploadStandardInsureEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UploadStandardInsureEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errorEntity) {
                callBack.onFailure(throwable, errorEntity);
            }
        });
    }

    @Override
    public void deleteStandardInsure(String id, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        AppNetWork.post(AppUrlUtils.deleteStandardInsureUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errorEntity) {
                super.onFailure(throwable, errorEntity);
                callBack.onFailure(throwable, errorEntity);
            }
        });

    }

    @Override
    public void getStandardInsureLand(final String areaCode, String crop, final BaseNetWorkCallBack<List<StandardInsureLandEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("divisionCode", areaCode);
        // crop is sent only when it is neither null nor empty, so an empty crop queries without a
        // crop filter.
        if (!TextUtils.isEmpty(crop)) {
            map.put("crop", crop);
        }
        AppNetWork.get(AppUrlUtils.getStandardInsureLandUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<StandardInsureLandNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<StandardInsureLandNetEntity> result) {
                // A null response or null data still reports success, with an empty list, so
                // callers never receive null.
                if (result != null && result.getData() != null) {
                    // Both getData() and the inner list are checked for null.
                    List<StandardInsureLandNetEntity.DataBean> dataBeans = result.getData().getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        // Plots skipped below are left out, so this list can be shorter than
                        // dataBeans, and empty if every plot is skipped.
                        List<StandardInsureLandEntity> standardInsureLandEntityList = new ArrayList<StandardInsureLandEntity>();
                        for (int i = 0; i < dataBeans.size(); i++) {
                            StandardInsureLandNetEntity.DataBean dataBean = dataBeans.get(i);
                            // Plain fields are copied one to one from the network bean; only the
                            // geometry needs conversion.
                            StandardInsureLandEntity entity = new StandardInsureLandEntity();
                            entity.setId(dataBean.getId());
                            entity.setDivisionCode(dataBean.getDivisionCode());
                            entity.setPlotId(dataBean.getPlotId());
                            entity.setMeasuringArea(dataBean.getMeasuringArea());
                            entity.setCrop(dataBean.getCrop());
                            entity.setLatitude(dataBean.getLatitude());
                            entity.setLongitude(dataBean.getLongitude());
                            entity.setCreatedAt(dataBean.getCreatedAt());

                            // Only the first ring is read, so holes and further rings are dropped;
                            // each coordinate pair is read as x at index 0 and y at index 1. A
                            // plot with a missing geoJson, geometry or ring is skipped.
                            if (dataBean.getGeoJson() == null || dataBean.getGeoJson().getGeometry() == null
                                    || dataBean.getGeoJson().getGeometry().getRings() == null
                                    || dataBean.getGeoJson().getGeometry().getRings().isEmpty()
                                    || dataBean.getGeoJson().getGeometry().getRings().get(0) == null) {
                                continue;
                            }
                            StandardInsureLandNetEntity.DataBean.GeoJsonBean.GeometryBean geometryBean = dataBean.getGeoJson().getGeometry();
                            List<List<Double>> rings = geometryBean.getRings().get(0);
                            // For a ring [[x1,y1],[x2,y2],[x3,y3]], three points are added in that
                            // order and the polygon joins them; every point and the polygon use
                            // spatial reference 4490.
                            PointCollection points = new PointCollection(SpatialReference.create(4490));
                            for (int j = 0; j < rings.size(); j++) {
                                List<Double> doubles = rings.get(j);
                                // A coordinate pair with fewer than two values throws
                                // IndexOutOfBoundsException here.
                                Point point = new Point(doubles.get(0), doubles.get(1), SpatialReference.create(4490));
                                points.add(point);
                            }
                            Geometry geometry = new Polygon(points, SpatialReference.create(4490));
                            entity.setGeometry(geometry);
                            // Only entities that reached this point carry a non-null geometry.
                            standardInsureLandEntityList.add(entity);
                        }
                        // Called once with the whole converted list, not once per plot.
                        callBack.onSuccess(standardInsureLandEntityList);
                    } else {
                        callBack.onSuccess(new ArrayList<StandardInsureLandEntity>());
                    }
                } else {
                    callBack.onSuccess(new ArrayList<StandardInsureLandEntity>());
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errorEntity) {
                super.onFailure(throwable, errorEntity);
                callBack.onFailure(throwable, errorEntity);
            }
        });
    }

}
