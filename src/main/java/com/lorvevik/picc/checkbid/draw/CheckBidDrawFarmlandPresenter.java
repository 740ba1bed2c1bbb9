/*
 * Presenter for drawing check-bid farmland on a map. Each method hands a request to one of four
 * data sources and, in the asynchronous callback, pushes the result to the view. The view
 * reference is the only shared state. destroy clears it, and most callbacks check it for null, so
 * a result that arrives after destroy is dropped. Sample geometries are simplified and given one
 * centre point before upload. Vector farmland replies are counted by distinct sample point, and
 * server-address replies are routed by key to a layer-building view method. Deleting pictures
 * marks them in local storage and then reruns the not-uploaded query, so the view refreshes.
 */
package com.lorvevik.picc.checkbid.draw;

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
import com.lorvevik.picc.checkbid.draw.data.CheckBidDrawFarmlandDataSource;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandDataSource;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.draw.data.entity.UploadSampleFarmlandEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * create, deleteSamplePoint, getCropGrowthPeriod and startTask have empty bodies, so calling them
 * changes nothing.
 */
public class CheckBidDrawFarmlandPresenter implements CheckBidDrawFarmlandContract.Presenter{
    private CheckBidDrawFarmlandContract.View mView;
    private CheckBidDrawFarmlandDataSource mDataSource;
    private SurveyDrawFarmlandDataSource mDrawFarmlandDataSource;
    private QueryVectorFarmlandDataSource mFarmlandDataSource;
    private ServerAddressDataSource mServerAddress;

    /**
     * Package-private, so only classes in this package can build the presenter. The survey source
     * arrives as the remote type but is stored as the interface type.
     */
    CheckBidDrawFarmlandPresenter(CheckBidDrawFarmlandContract.View view,
                                  CheckBidDrawFarmlandDataSource checkBidDrawFarmlandDataSource,
                                  SurveyDrawFarmlandRemoteDataSource drawFarmlandDataSource,
                                  QueryVectorFarmlandDataSource farmlandDataSource,
                                  ServerAddressDataSource serverAddressDataSource) {

        this.mView = view;
        this.mDataSource = checkBidDrawFarmlandDataSource;
        this.mDrawFarmlandDataSource = drawFarmlandDataSource;
        this.mFarmlandDataSource = farmlandDataSource;
        this.mServerAddress = serverAddressDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {
        // Nulling the view lets every callback guarded by a null check skip its work once the
        // screen is gone.
        if(mView != null){
            mView = null;
        }
    }

    @Override
    public void deleteSamplePoint(int samplePointId) {

    }

    @Override
    public void queryNotUpload(String taskId) {
        mDataSource.queryNotUpload(taskId, new CheckBidDrawFarmlandDataSource.QueryNotUploadCallback() {
            @Override
            public void onSuccess(List<UploadFileEntity> data) {
                // The view gets both the count and the list, so an empty result shows a count of
                // zero.
                if (mView != null) {
                    mView.setNotUploadTime(data.size());
                    mView.setNotUploadList(data);
                }
            }
        });
    }

    @Override
    public void getCropGrowthPeriod() {

    }

    @Override
    public void queryOriginData(FeatureLayer featureLayer, Point point) {
        mDrawFarmlandDataSource.queryOriginData(featureLayer, point, new SurveyDrawFarmlandDataSource.QueryOriginDataLayerCallback() {
            @Override
            public void onQueryComplete(OriginFarmlandDataEntity data) {
                // A failed query only shows its message; the view is not cleared or reset.
                if (mView != null) {
                    mView.showFarmland(data);
                }
            }

            @Override
            public void onQueryFailed(int errorId, String errorMessage) {
                if (mView != null) {
                    mView.showMessage(errorMessage);
                }
            }
        });
    }

    @Override
    public void uploadSampleFarmland(String taskId, String area, List<Geometry> geometries) {
        // The loading dialog opens before any geometry work, and both upload callbacks close it.
        mView.showLoadingDialog();
        List<Geometry> generalizedGeometries = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        // For each geometry, the centre of its extent is kept, and a simplified copy is made with
        // maximum deviation 0.00001 in the geometry's units; true asks the engine to drop
        // degenerate parts.
        for (Geometry geometry : geometries) {
            points.add(geometry.getExtent().getCenter());
            Geometry generalized = GeometryEngine.generalize(geometry, 0.00001, true);

            generalizedGeometries.add(generalized);
        }

        // The per-geometry centres become the vertices of one polygon in WKID 4490, and that
        // polygon's extent centre is sent. For example, centres (1,1), (3,1) and (3,5) give an
        // extent of x 1..3 and y 1..5, so the centre is (2,3). With one geometry, the result is
        // that geometry's own centre.
        PointCollection pointCollection = new PointCollection(points, SpatialReference.create(4490));
        Polygon polygon = new Polygon(pointCollection, SpatialReference.create(4490));
        Point point = polygon.getExtent().getCenter();
        // Y is passed before X, matching the order the data source takes, and the generalized
        // copies are sent, not the originals.
        mDrawFarmlandDataSource.uploadSampleFarmland(AppUrlUtils.checkBidCreateGeoJson(), taskId, generalizedGeometries, area, point.getY(), point.getX(), 0, new SurveyDrawFarmlandDataSource.UploadSampleFarmlandCallback() {
            @Override
            public void onUploadSampleFarmlandComplete(List<UploadSampleFarmlandEntity> data) {
                if (mView != null) {
                    mView.hideLoadingDialog();
                    mView.cleanFarmlandManager();
                    // Only the first returned sample point id opens the shot screen; an empty
                    // reply shows a fixed error message instead.
                    if (data.size() > 0)
                        mView.gotoShotActivity(String.valueOf(data.get(0).getSamplePointId()));
                    else
                        mView.showMessage("数据错误");
                }
            }

            @Override
            public void onUploadSampleFarmlandFailed(int errorId, String errorMessage) {
                if (mView != null) {
                    mView.hideLoadingDialog();
                    mView.showMessage(errorMessage);
                }
            }
        });
    }

    @Override
    public void getFarmLandVector(String taskId) {
        mView.hideLoading();
        mFarmlandDataSource.getFarmLandVector(AppUrlUtils.findGeoJsonByTaskId(), taskId, new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {
            @Override
            public void onSuccess(List<FarmLandVectorEntity> data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showVectorFarmLand(data);
                    // Counts distinct sample point ids. For example, entities with ids 5, 5 and 7
                    // give the list [5, 7], so "2" is shown. contains compares with equals, so
                    // boxed Integers match by value.
                    ArrayList<Integer> list = new ArrayList<>();
                    for (FarmLandVectorEntity entity : data) {
                        if (!list.contains(entity.getSamplePointId())) {
                            list.add(entity.getSamplePointId());
                        }
                    }
                    mView.showCompletedSample(String.valueOf(list.size()));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedNetEntity) {
                // The base callback's failure handling runs first, then the view shows its error
                // state and the server message.
                super.onFailure(error, failedNetEntity);
                if (mView != null) {
                    mView.showLoading();
                    mView.showError();
                    mView.showMessage(failedNetEntity.getMessage());
                }
            }
        });
    }

    @Override
    public void startTask(String taskId) {
    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity data) {
                if (mView != null) {
                    // Comparing the constant's name against the key means a null key matches
                    // nothing and throws nothing. Keys that match no listed constant are ignored
                    // without any message.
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
                    } else if (MarkerEnum.WOOD_LAND.name().equals(data.getKey())) {
                        mView.createWoodLandMapLayer(data);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedNetEntity) {
                if (mView != null) {
                    mView.showMessage(failedNetEntity.getMessage());
                }
            }
        });
    }

    @Override
    public void completeCheckBid(String checkBidId) {
        mView.showLoading();
        mDataSource.completeCheckBid(checkBidId, new BaseNetWorkCallBack<FillInLotsInfoNetEntity>() {
            @Override
            public void onSuccess(FillInLotsInfoNetEntity data) {
                if (mView != null) {
                    // The view returns to the list only when the reply's flag is true, and loading
                    // is hidden in both cases.
                    if(data.isData()){
                        mView.goBackList();
                    }
                    mView.hideLoading();
                }
            }
            @Override
            public void onFailure(Throwable error, FailedNetEntity failedNetEntity) {
                super.onFailure(error, failedNetEntity);
                if (mView != null) {
                    mView.showMessage(failedNetEntity.getMessage());
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void deleteStandardSamplePoint(int samplePointId) {
        mView.showLoading();
        mDataSource.deleteStandardSamplePoint(samplePointId, new CheckBidDrawFarmlandDataSource.DeleteSamplePointCallback() {
            @Override
            public void onDeleteComplete() {
                if (mView != null) {
                    // On success, loading is hidden before the map is redrawn, so the deleted
                    // point disappears.
                    mView.hideLoading();
                    //刷新页面
                    mView.flushMap();
                }
            }

            @Override
            public void onDeleteFailed(int errorId, String errorMessage) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.showMessage(errorMessage);
                }
            }
        });
    }

    @Override
    public void deletePicList(List<UploadFileEntity> fileEntityList, String taskId, int samplePointId) {
        RxBaseDao<UploadFileEntity> baseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> uploadFileEntityQueryBuilder = baseDao.createQueryBuilder();
        uploadFileEntityQueryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId()).equal(UploadFileEntity_.samplePointId, String.valueOf(samplePointId));
        // Only entries whose sample point id, as text, equals the given id are marked with delete
        // flag "1". The other entries are left unchanged but are still written back with the rest.
        for(int i = 0; i < fileEntityList.size(); i ++ ){
            if(fileEntityList.get(i).getSamplePointId().equals(String.valueOf(samplePointId))){
                fileEntityList.get(i).setDelete("1");
            }
        }

        // The write runs on the io scheduler, and its callback runs on the Android main thread,
        // where the view can be touched.
        baseDao.insert(fileEntityList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
            @Override
            public void onSuccess(List<UploadFileEntity> data) {
                // Rerunning the not-uploaded query for the task refreshes the view's count and
                // list after the marks are stored.
                queryNotUpload(taskId);
            }

            @Override
            public void onFailure(Throwable error, FailedLocalEntity failedLocalEntity) {
                super.onFailure(error, failedLocalEntity);
                mView.showMessage(failedLocalEntity.getMessage());
            }
        }));
    }
}
