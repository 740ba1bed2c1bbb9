/*
 * Carries out the farmland data operations and reports every outcome through callbacks. Most
 * operations post parameter maps to app endpoints through AppNetWork and convert the server
 * entities into app entities. queryOriginData instead runs an intersect query on an ArcGIS feature
 * table, and queryNotUpload reads unsent files from the local ObjectBox store. The class keeps no
 * per-call state, so calls need no particular order, and callbacks fire whenever the network, the
 * feature query or the database subscription completes.
 */
package com.lorvevik.picc.survey.draw.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.FeatureLog;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthNetEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.QuerySampleDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.QuerySampleDataNetEntity;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandEntity;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandNetEntity;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;
import com.lorvevik.picc.survey.state.data.entity.TaskStateNetEntity;
import com.lorvevik.tool.JsonParseUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.log.LogUtil;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SurveyDrawFarmlandRemoteDataSource implements SurveyDrawFarmlandDataSource {

    private static final String TAG = "DrawFarmlandRemoteDataSource";


    /**
     * A null callback throws IllegalArgumentException before any request is sent. A failure
     * forwards the failure entity's code and message.
     */
    @Override
    public void deleteSamplePoint(int samplePointId, final DeleteSamplePointCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("samplePointId", samplePointId);
        AppNetWork.post(AppUrlUtils.deleteSamplePointUrl(), parameter, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                callback.onDeleteComplete();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                callback.onDeleteFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    @Override
    public void queryOriginData(final FeatureLayer featureLayer, final Point center, final QueryOriginDataLayerCallback queryOriginDataCallback) {

        // The query matches every feature whose shape intersects the given center point.
        QueryParameters query = new QueryParameters();
        query.setGeometry(center);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);

        final ListenableFuture<FeatureQueryResult> queryFeaturesAsync = featureLayer.getFeatureTable().queryFeaturesAsync(query);
        // This runs once the asynchronous feature query finishes. Any exception from get() or from
        // processing is caught below, so the callback is not called on failure.
        queryFeaturesAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    Feature feature = null;
                    FeatureQueryResult identifyLayerResults = queryFeaturesAsync.get();
                    OriginFarmlandDataEntity bean = null;
                    Iterator<Feature> iterator = identifyLayerResults.iterator();
                    // Each match overwrites bean and feature, so only the last matching feature is
                    // selected and reported.
                    while (iterator.hasNext()) {
                        feature = iterator.next();
                        bean = new OriginFarmlandDataEntity();
                        Map<String, Object> attr = feature.getAttributes();
                        bean.setFarmlandPolygon(feature.getGeometry());
                        // An absent txmj_mu attribute becomes the text "null" through
                        // String.valueOf before formatting.
                        String area = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(attr.get("txmj_mu")));
                        bean.setArea(area);
                    }
                    // With no intersecting feature, nothing is selected and the callback is never
                    // invoked.
                    if (feature != null) {
                        featureLayer.selectFeature(feature);
                        queryOriginDataCallback.onQueryComplete(bean);
                    }
                } catch (Exception e) {
                    // Errors are written both to a feature log file, with the layer and point, and
                    // to the error log with the full stack trace.
                    FeatureLog.logToFile(featureLayer, center, e.toString());
                    LogUtil.error(TAG, LogUtil.getStackTrace(e));

                }
            }
        });

    }

    @Override
    public void querySampleDataByTaskId(String mSampleTaskId, String addressCode, final QuerySampleDataByTaskIdCallback querySampleDataCallback) {
        Map<String, Object> parameter = new HashMap<>();
        // The address code is sent under the key division.
        parameter.put("taskId", mSampleTaskId);
        parameter.put("division", addressCode);
        AppNetWork.post(AppUrlUtils.getSampleByTaskIdUrl(), parameter, new BaseNetWorkCallBack<QuerySampleDataNetEntity>() {
            @Override
            public void onSuccess(QuerySampleDataNetEntity result) {
                querySampleDataCallback.onQuerySimpleDataComplete(convert(result));
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                querySampleDataCallback.onQuerySampleDataFailed(entity.getCode(),entity.getMessage());
            }
        });
    }

    @Override
    public void uploadSampleFarmland(String url, String taskId, List<Geometry> geometry, String area, double latitude, double longitude, int isTrack, final UploadSampleFarmlandCallback callback) {

        List<String> list = new ArrayList<>();

        // Each shape is serialized to its ArcGIS JSON string. The resulting list of strings is
        // then passed to JsonParseUtil.modeToJson, and its output is sent as the single geoJson
        // value.
        for (Geometry g : geometry) {
            list.add(g.toJson());
        }

        Map<String, Object> parameter = new HashMap<>();
        String geo = JsonParseUtil.modeToJson(list);
        parameter.put("taskId", taskId);
        parameter.put("geoJson", geo);
        parameter.put("measuringAreas", area);
        parameter.put("latitude", latitude);
        parameter.put("longitude", longitude);
        parameter.put("isTrack", isTrack);
        // The URL comes from the caller, so the same request body goes to whichever endpoint the
        // presenter selected.
        AppNetWork.post(url, parameter, new BaseNetWorkCallBack<BaseNetEntity<UploadSampleFarmlandNetEntity>>(){

            @Override
            public void onSuccess(BaseNetEntity<UploadSampleFarmlandNetEntity> result) {
                // The int argument only selects this convert overload, and the value 0 is not
                // read.
                callback.onUploadSampleFarmlandComplete(convert(result, 0));
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                callback.onUploadSampleFarmlandFailed(entity.getCode(),entity.getMessage());
            }
        });


    }

    /**
     * A null entity yields an empty list. Each data bean becomes one entity in the same order.
     */
    private synchronized List<QuerySampleDataEntity> convert(QuerySampleDataNetEntity entity) {

        List<QuerySampleDataEntity> querySampleDataEntityList = new ArrayList<>();
        if (entity == null)
            return querySampleDataEntityList;
        List<QuerySampleDataNetEntity.DataBean> data = entity.getData();
        for (QuerySampleDataNetEntity.DataBean bean : data) {
            QuerySampleDataEntity querySampleDataEntity = new QuerySampleDataEntity();
            querySampleDataEntity.setDivision(bean.getDivision());
            querySampleDataEntity.setSamplePointId(bean.getSamplePointId());
            querySampleDataEntity.setTaskId(bean.getTaskId());
            String jsonString = bean.getGeoJson();
            // The geometry is parsed only when geoJson is present. Otherwise the entity's geometry
            // stays unset.
            if (jsonString != null) {
                Geometry geometry = Geometry.fromJson(bean.getGeoJson());
                querySampleDataEntity.setGeometry(geometry);
            }
            querySampleDataEntity.setExecStatus(bean.getExecStatus());

            querySampleDataEntityList.add(querySampleDataEntity);
        }

        return querySampleDataEntityList;
    }

    private synchronized List<UploadSampleFarmlandEntity> convert(BaseNetEntity<UploadSampleFarmlandNetEntity> entity, int temp) {

        ArrayList<UploadSampleFarmlandEntity> mList = new ArrayList<>();

        if (entity == null)
            return mList;

        // Reads the list nested inside the wrapper's data and copies plotId, samplePointId and
        // taskNumber into one entity per bean, keeping the server order.
        List<UploadSampleFarmlandNetEntity.DataBean> dataBeanList = entity.getData().getData();
        int size = dataBeanList.size();
        for (int i = 0; i < size; i++) {
            UploadSampleFarmlandEntity farmlandEntity = new UploadSampleFarmlandEntity();
            UploadSampleFarmlandNetEntity.DataBean entityBean = dataBeanList.get(i);
            farmlandEntity.setPlotId(entityBean.getPlotId());
            farmlandEntity.setSamplePointId(entityBean.getSamplePointId());
            farmlandEntity.setTaskNumber(entityBean.getTaskNumber());
            mList.add(farmlandEntity);
        }
        return mList;
    }

    @Override
    public void startTask(String taskId, final StartTaskCallback callback) {
        // As with deleteSamplePoint, a null callback throws before the request.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("taskId", taskId);
        AppNetWork.post(AppUrlUtils.getStartTaskUrl(), parameter, new BaseNetWorkCallBack<BaseNetEntity<TaskStateNetEntity>>(){
            @Override
            public void onSuccess(BaseNetEntity<TaskStateNetEntity> result) {
                // The state defaults to false, so a null response still reports a completed query
                // with data false. Otherwise the flag comes from the response's inner data.
                final TaskStateEntity entity = new TaskStateEntity();
                entity.setData(false);
                if (result == null) {
                    callback.onQueryComplete(entity);
                } else {
                    entity.setData(result.getData().isData());
                    callback.onQueryComplete(entity);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                callback.onQueryFailed(entity.getCode(),entity.getMessage());
            }
        });

    }


    @Override
    public void queryNotUpload(String taskId, final QueryNotUploadCallback callback) {
        RxBaseDao<UploadFileEntity> mDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> mBuild = mDao.createQueryBuilder();
        // Selects files belonging to the logged-in user, with status "0", delete "0" and the given
        // task, ordered by samplePointId. This relies on login data being present.
        mBuild.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.taskId, taskId)
                .order(UploadFileEntity_.samplePointId);

        // subscribeOn places the subscription on the Android main thread. A null callback is
        // tolerated in both branches below.
        mDao.query(mBuild).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
            @Override
            public void onSuccess(List<UploadFileEntity> entityList) {
                if (callback != null) {
                    // A null or empty result is replaced with a new empty list, so the callback
                    // never receives null.
                    if (entityList == null || entityList.isEmpty()) {
                        callback.onSuccess(new ArrayList<UploadFileEntity>());
                    } else {
                        callback.onSuccess(entityList);
                    }
                }
            }

            // A database failure is also reported through onSuccess with an empty list, so callers
            // see the same result as having no unsent files.
            @Override
            public void onFailure(Throwable error, FailedLocalEntity entity) {
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onSuccess(new ArrayList<UploadFileEntity>());
                }
            }
        }));

    }

    @Override
    public void getCropGrowthPeriod(final BaseNetWorkCallBack<CropGrowthNetEntity> callBack) {
        // This is a GET request with no parameters. On success the wrapper is unwrapped and only
        // its data reaches the caller.
        AppNetWork.get(AppUrlUtils.cropGrowth(), new BaseNetWorkCallBack<BaseNetEntity<CropGrowthNetEntity>>(){
            @Override
            public void onSuccess(BaseNetEntity<CropGrowthNetEntity> result) {
                if (callBack!=null){
                    callBack.onSuccess(result.getData());
                }

            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // Base failure handling runs first, then the same error and entity are forwarded
                // unchanged if a callback was given.
                super.onFailure(error, entity);
                if (callBack!=null){
                    callBack.onFailure(error,entity);
                }
            }
        });
    }
}
