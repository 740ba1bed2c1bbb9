/*
 * Drives the farmland-drawing screen. The view calls the contract methods, and this presenter
 * passes each request to one of three data sources or to a local DAO. Results come back through
 * callbacks that turn them into view calls. The presenter is itself the callback for
 * origin-farmland queries and sample-farmland uploads, so those results arrive at its own onQuery
 * and onUpload methods. The only shared state is the view reference: destroy clears it, and most
 * callbacks check it for null before using it. Drawn shapes are simplified and reduced to one
 * center point before upload.
 */
package com.lorvevik.picc.survey.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandDataSource;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthNetEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandEntity;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 地块绘制
 */
public class SurveyDrawFarmlandPresenter implements SurveyDrawFarmlandContract.Presenter,
        SurveyDrawFarmlandDataSource.QueryOriginDataLayerCallback,
        SurveyDrawFarmlandDataSource.UploadSampleFarmlandCallback {

    /**
     * Set to null by destroy; callbacks test it so that results arriving after that are dropped.
     */
    private SurveyDrawFarmlandContract.View mView;
    private SurveyDrawFarmlandDataSource mData;
    /**
     * Source of the farmland vectors already stored for a task, used only by getFarmLandVector.
     */
    private QueryVectorFarmlandDataSource mFarmlandDataSource;
    /**
     * Resolves map layer service addresses; used only by querySeverAddressUrl.
     */
    private ServerAddressDataSource mServerAddress;

    /**
     * Package-private; the four collaborators are stored as given and never replaced, so each must
     * be non-null for the methods that use it.
     */
    SurveyDrawFarmlandPresenter(SurveyDrawFarmlandContract.View view,
                                SurveyDrawFarmlandDataSource dataSource,
                                QueryVectorFarmlandDataSource farmlandDataSource,
                                ServerAddressDataSource serverAddressDataSource) {
        mView = view;
        mData = dataSource;
        mFarmlandDataSource = farmlandDataSource;
        mServerAddress = serverAddressDataSource;
    }

    /**
     * Nothing to set up before the view starts calling the presenter.
     */
    @Override
    public void create() {

    }

    /**
     * Detaches the view so later callbacks skip their view work; the data sources are kept, and
     * nothing here cancels a running request.
     */
    @Override
    public void destroy() {
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void queryOriginData(FeatureLayer featureLayer, Point point) {
        // Passes this presenter as the callback, so the answer lands in onQueryComplete or
        // onQueryFailed below.
        mData.queryOriginData(featureLayer, point, this);
    }


    @Override
    public void startTask(String taskId) {
        // The view is used directly here, so startTask must be called while a view is attached.
        mView.showLoading();
        mData.startTask(taskId, new SurveyDrawFarmlandDataSource.StartTaskCallback() {
            @Override
            public void onQueryComplete(TaskStateEntity data) {
                if (mView != null) {
                    mView.hideLoading();
                    // A request that completes can still report failure through isData, which is
                    // shown as an update error instead of finishing the task.
                    if (data.isData()) {
                        mView.taskCompleted();
                    } else {
                        mView.showMessage("更新任务出错");
                    }
                }
            }

            @Override
            public void onQueryFailed(int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.showMessage(errorMsg);
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * Asks for one service address by code, level, category, type and key; the answer decides
     * which map layer the view builds.
     */
    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity data) {
                if (mView != null) {
                    // Each returned address goes by its key to the matching layer builder on the
                    // view; a key that matches none of these enum names is ignored.
                    if (MarkerEnum.TILED.name().equals(data.getKey())) {
                        mView.createTiledMapLayer(data);
                    } else if (MarkerEnum.VILLAGE.name().equals(data.getKey())) {
                        mView.createVillageLayer(data);
                    } else if (MarkerEnum.FARMLAND_ORIGIN.name().equals(data.getKey())) {
                        mView.createFarmlandOriginMapLayer(data);
                    } else if (MarkerEnum.ZONING.name().equals(data.getKey())) {
                        mView.createZoningMapLayer(data);
                    } else if (MarkerEnum.VILLAGE_ALL.name().equals(data.getKey())) {
                        mView.createVillageAllMapLayer(data);
                    } else if (MarkerEnum.INSURANCE.name().equals(data.getKey())) {
                        mView.createInsuranceMapLayer(data);
                    } else if (MarkerEnum.WOOD_LAND.name().equals( data.getKey())) {
                        mView.createWoodLandMapLayer(data);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedEntity) {
                if (mView != null) {
                    mView.showMessage(failedEntity.getMessage());
                }
            }
        });
    }

    /**
     * 删除样点
     *
     * @param samplePointId
     */
    @Override
    public void deleteSamplePoint(int samplePointId) {
        mView.showLoading();
        mData.deleteSamplePoint(samplePointId, new SurveyDrawFarmlandDataSource.DeleteSamplePointCallback() {
            @Override
            public void onDeleteComplete() {
                if (mView != null) {
                    mView.hideLoading();
                    // Redraws the map so the removed sample point no longer shows.
                    mView.flushMap();
                }
            }

            @Override
            public void onDeleteFailed(int errorCode, String errorMsg) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage(errorMsg);
                }
            }
        });
    }

    /**
     * 查询未上传的文件
     *
     * @param taskId
     */
    @Override
    public void queryNotUpload(String taskId) {
        // The callback here has only a success path, so no error is shown from this request.
        mData.queryNotUpload(taskId, new SurveyDrawFarmlandDataSource.QueryNotUploadCallback() {
            @Override
            public void onSuccess(List<UploadFileEntity> data) {
                if (mView != null) {
                    // The count and the list come from the same result, so the count shown always
                    // equals the list length.
                    mView.setNotUploadTime(data.size());
                    mView.setNotUploadList(data);
                }
            }
        });

    }

    /**
     * 上传样点
     *
     * @param surveyTaskId
     * @param area
     * @param geometries
     */
    @Override
    public void uploadSampleFarmland(String surveyTaskId, String area, List<Geometry> geometries) {

        mView.showLoading();
        List<Geometry> polygonList = new ArrayList<>();
        List<Point> pointList = new ArrayList<>();
        // Each shape's extent center is taken before generalizing, so the center reflects the
        // shape as drawn.
        for (Geometry geometry : geometries) {
            pointList.add(geometry.getExtent().getCenter());
            // Generalize drops vertices that lie within 0.00001 units of the simplified outline,
            // in the shape's own spatial reference, and removes degenerate parts; the simplified
            // copy is what gets uploaded.
            geometry = GeometryEngine.generalize(geometry, 0.00001, true);
            polygonList.add(geometry);
        }
        // The per-shape centers form a polygon with WKID 4490 whose extent center becomes the
        // upload location; for example centers (120.0, 30.0) and (120.2, 30.4) give (120.1, 30.2),
        // and a single shape gives its own center.
        PointCollection pc = new PointCollection(pointList,
                SpatialReference.create(4490));
        Polygon polygon = new Polygon(pc, SpatialReference.create(4490));
        Point center = polygon.getExtent().getCenter();

        // Y is passed before X; the answer returns through this presenter's upload callbacks
        // below.
        mData.uploadSampleFarmland(AppUrlUtils.getUploadSampleFarmlandByTaskIdUrl(),
                surveyTaskId,
                polygonList,
                area,
                center.getY(),
                center.getX(),
                0,
                this);
    }

    @Override
    public void getFarmLandVector(String taskId) {
        mView.showLoading();
        // Loads the task's vectors from the URL built by AppUrlUtils.
        mFarmlandDataSource.getFarmLandVector(AppUrlUtils.surveyTaskFindGeojsonByTaskId(),
                taskId,
                new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {
                    @Override
                    public void onSuccess(List<FarmLandVectorEntity> result) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.showVectorFarmLand(result);
                            // Counts distinct sample point IDs, since several vectors may share
                            // one sample; IDs 5, 5 and 7 give a completed count of "2".
                            List<Integer> samplePointID = new ArrayList<>();
                            for (FarmLandVectorEntity farmLandVectorEntity : result) {
                                if (!samplePointID.contains(farmLandVectorEntity.getSamplePointId())) {
                                    samplePointID.add(farmLandVectorEntity.getSamplePointId());
                                }
                            }
                            mView.showCompletedSample(String.valueOf(samplePointID.size()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity failedEntity) {
                        // The base callback runs first, then the view shows its error state and
                        // the message.
                        super.onFailure(t, failedEntity);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.showError();
                            mView.showMessage(failedEntity.getMessage());
                        }

                    }
                });
    }


    /**
     * @param entity 原始地块数据
     */
    @Override
    public void onQueryComplete(OriginFarmlandDataEntity entity) {
        if (mView != null) {
            mView.showFarmland(entity);
        }
    }

    /**
     * Failure path of queryOriginData; only the message is shown, since that request set no
     * loading state.
     */
    @Override
    public void onQueryFailed(int errorCode, String errorMsg) {

        if (mView != null) {
            mView.showMessage(errorMsg);
        }
    }

    @Override
    public void onUploadSampleFarmlandComplete(List<UploadSampleFarmlandEntity> mList) {
        if (mView != null) {
            // The upload finished, so the loading dialog is closed and the drawn shapes are
            // cleared whether or not the server returned rows.
            mView.hideLoadingDialog();
            // 清除绘画对象
            mView.cleanFarmlandManager();
            // Only the first returned entry's sample point ID goes on to the photo step; an empty
            // list is treated as a data error.
            if (mList.size() > 0) {
                // 前往拍照
                mView.gotoShotActivity(String.valueOf(mList.get(0).getSamplePointId()));
            } else {
                mView.showMessage("数据错误");
            }
        }
    }

    @Override
    public void onUploadSampleFarmlandFailed(int errorCode, String errorMsg) {
        if (mView != null) {
            // cleanFarmlandManager is not called here, unlike on the success path.
            mView.hideLoadingDialog();
            mView.showMessage(errorMsg);
        }
    }

    /**
     * 获取农作物生长时期
     */
    @Override
    public void getCropGrowthPeriod() {
        mView.showLoading();
        // Fetches growth periods from the network and hands the view a list of local entities.
        mData.getCropGrowthPeriod(new BaseNetWorkCallBack<CropGrowthNetEntity>() {
            @Override
            public void onSuccess(CropGrowthNetEntity result) {
                if (mView != null) {
                    mView.hideLoading();
                    // result.getData() must be non-null and carry a period list; each network bean
                    // is copied field by field into a CropGrowthEntity, keeping the server's
                    // order.
                    List<CropGrowthNetEntity.DataBean.CropGrowthPeriodsBean> cropGrowthPeriods = result.getData().getCropGrowthPeriods();
                    List<CropGrowthEntity> cropGrowthEntities = new ArrayList<>();
                    int j = cropGrowthPeriods.size();
                    for (int i = 0; i < j; i++) {
                        CropGrowthNetEntity.DataBean.CropGrowthPeriodsBean cropGrowthPeriodsBean;
                        cropGrowthPeriodsBean = cropGrowthPeriods.get(i);
                        CropGrowthEntity cropGrowth = new CropGrowthEntity();
                        cropGrowth.setId(cropGrowthPeriodsBean.getId());
                        cropGrowth.setName(cropGrowthPeriodsBean.getName());
                        cropGrowth.setCrop(cropGrowthPeriodsBean.getCrop());
                        cropGrowth.setFunctionKeyVaule(cropGrowthPeriodsBean.getFunctionKeyVaule());
                        cropGrowth.setDescription(cropGrowthPeriodsBean.getDescription());
                        cropGrowth.setIsDeleted(cropGrowthPeriodsBean.getIsDeleted());
                        cropGrowth.setCreatedAt(cropGrowthPeriodsBean.getCreatedAt());
                        cropGrowth.setUpdatedAt(cropGrowthPeriodsBean.getUpdatedAt());
                        cropGrowthEntities.add(cropGrowth);
                    }
                    mView.setCropGrowthPeriod(cropGrowthEntities);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedEntity) {
                super.onFailure(t, failedEntity);
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage(failedEntity.getMessage());
                }
            }
        });
    }

    /**
     * 标识删除图片
     *
     * @param picEntities
     * @param taskId
     * @param sampleId
     */
    @Override
    public void deletePicList(List<UploadFileEntity> picEntities, String taskId,int sampleId) {
        // DAO over the local upload-file records.
        RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.samplePointId, String.valueOf(sampleId));
        // Only entries whose sample point ID string equals sampleId get delete set to "1"; the
        // others are passed to insert unchanged.
        for (int i = 0; i < picEntities.size(); i++) {
            if (picEntities.get(i).getSamplePointId().equals(String.valueOf(sampleId))) {
                picEntities.get(i).setDelete("1");
            }
        }

        // The whole list is written on an IO thread and the result is observed on the main thread;
        // the records are flagged, not removed.
        rxBaseDao.insert(picEntities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> result) {
                        // Reloading the not-uploaded list refreshes the view's count and list
                        // after the flags are saved.
                        queryNotUpload(taskId);
                    }

                    @Override
                    public void onFailure(Throwable t, FailedLocalEntity failedLocalEntity) {
                        super.onFailure(t, failedLocalEntity);
                        mView.showMessage(failedLocalEntity.getMessage());
                    }
                }));
    }
}
