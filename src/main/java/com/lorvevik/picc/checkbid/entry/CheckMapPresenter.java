/*
 * Connects the check-bid map view to three sources: the map data source for borders, markers,
 * sample points, land lists and land details, the locate source for the current or parent area,
 * and the server-address source for the map layer URLs. Each method starts an asynchronous query
 * and forwards the result to one view method, or the failure message to showMessage. Only
 * getBorder, getCheckMapLandList and queryCheckLandInfo show and hide the loading indicator, and
 * they hide it on both success and failure.
 */
package com.lorvevik.picc.checkbid.entry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.checkbid.entry.data.CheckMapDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLandInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLocationInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

/**
 * 验标地图 Presenter：把地图、地址与标注的查询交给数据源，结果或失败信息交回界面。
 */
public class CheckMapPresenter implements CheckMapContract.Presenter {

    private CheckMapContract.View mView;

    private CheckMapDataSource mCheckMapDataSource;

    private CustomLocateDataSource mCustomLocateDataSource;

    private ServerAddressRemoteDataSource mServerAddress;

    /**
     * @param view                   the View
     * @param checkMapDataSource     验标地图要素操作
     * @param customLocateDataSource 获取当前位置
     * @param serverAddress          获取服务地址
     */
    CheckMapPresenter(CheckMapContract.View view, CheckMapDataSource checkMapDataSource,
                      CustomLocateDataSource customLocateDataSource, ServerAddressRemoteDataSource serverAddress) {
        // Only the view and the two data sources are checked; a null among these fails at once
        // with IllegalArgumentException.
        if (view == null || checkMapDataSource == null || customLocateDataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mCheckMapDataSource = checkMapDataSource;
        mCustomLocateDataSource = customLocateDataSource;
        mServerAddress = serverAddress;
        // Runs last, after every field is assigned, so the view receives a presenter that is fully
        // set up.
        view.setPresenter(this);
    }

    /**
     * Lifecycle hooks with nothing to set up or release here.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        // The server-address query sends its answer to exactly one layer builder, chosen by the
        // key that comes back.
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity entity) {
                // 按返回的 key 创建对应的图层
                String key = entity.getKey();
                // Keys are compared with each MarkerEnum constant's name(), so they must match the
                // constant name exactly and in case; a key that matches none creates no layer and
                // shows no message.
                if (MarkerEnum.TILED.name().equals(key)) {
                    mView.createTiledMapLayer(entity);
                } else if (MarkerEnum.INSURANCE.name().equals(key)) {
                    mView.createInsuranceMapLayer(entity);
                } else if (MarkerEnum.FARMLAND_ORIGIN.name().equals(key)) {
                    mView.createFarmlandOriginMapLayer(entity);
                } else if (MarkerEnum.ZONING.name().equals(key)) {
                    mView.createZoningMapLayer(entity);
                } else if (MarkerEnum.VILLAGE_ALL.name().equals(key)) {
                    mView.createVillageAllMapLayer(entity);
                } else if (MarkerEnum.CITY_BOUNDARY.name().equals(key)
                        || MarkerEnum.COUNTY_BOUNDARY.name().equals(key)
                        || MarkerEnum.TOWN_BOUNDARY.name().equals(key)
                        || MarkerEnum.VILLAGE_BOUNDARY.name().equals(key)) {
                    // The four boundary levels, city, county, town and village, all share one
                    // boundary layer builder.
                    mView.createBoundaryMapLayer(entity);
                } else if (MarkerEnum.WOOD_LAND.name().equals(key)) {
                    mView.createWoodLandMapLayer(entity);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void getBorder(String code) {
        mView.showLoading();
        mCheckMapDataSource.getBorderByCode(code, new CheckMapDataSource.GetBorderCallback() {
            @Override
            public void onComplete(Geometry geometry) {
                mView.hideLoading();
                // The geometry is cast to Polygon, so the border source must return a polygon
                // here, or a ClassCastException is thrown after loading is already hidden.
                mView.showBorder((Polygon) geometry);
            }

            @Override
            public void onFailed(Throwable throwable, FailedNetEntity entity) {
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryCheckMarkerList(FilterLocalEntity entity) {
        // No loading indicator for this query; the view receives the data inside the wrapper, not
        // the wrapper itself.
        mCheckMapDataSource.queryCheckMarkerList(entity, new BaseNetWorkCallBack<BaseNetEntity<SurveyMarkerEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyMarkerEntity> result) {
                mView.showCheckMarkerList(result.getData());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // The base callback's failure handling runs first, then the message is shown in
                // the view.
                super.onFailure(throwable, entity);
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryCheckSamplePoint(FilterLocalEntity entity) {
        mCheckMapDataSource.queryCheckSamplePoint(entity, new BaseNetWorkCallBack<BaseNetEntity<CheckSamplePointEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckSamplePointEntity> result) {
                mView.showCheckSamplePoint(result.getData());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void getCheckMapLandList(FilterLocalEntity entity) {
        mView.showLoading();
        // This callback receives the bare list, with no BaseNetEntity wrapper around it.
        mCheckMapDataSource.getCheckMapLandList(entity, new BaseNetWorkCallBack<List<CheckFarmLandEntity>>() {
            @Override
            public void onSuccess(List<CheckFarmLandEntity> list) {
                mView.hideLoading();
                mView.showCheckFarmLandList(list);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * 由 iv_back_location 以 (level, code) 调用，查询上一级地区
     */
    @Override
    public void getPreLocation(int level, String code) {
        // Unlike queryAddressByLocate, success updates only the address and its label, and does
        // not load a layer for the parent area.
        mCustomLocateDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean addressBean) {
                mView.setAddressBean(addressBean);
                mView.setVillageText(addressBean.getShowName(), addressBean.getFullName());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryCheckLandInfo(int id) {
        mView.showLoading();
        // Asks for the details of one sample point by its int id, with loading shown until either
        // callback runs.
        mCheckMapDataSource.queryCheckLandInfo(id, new BaseNetWorkCallBack<BaseNetEntity<CheckLandInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckLandInfoEntity> result) {
                mView.hideLoading();
                mView.showCheckLandInfo(result.getData());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryCheckLocationInfo(FilterLocalEntity entity) {
        mCheckMapDataSource.queryCheckLocationInfo(entity, new BaseNetWorkCallBack<BaseNetEntity<CheckLocationInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckLocationInfoEntity> result) {
                mView.showCheckLocationInfo(result.getData());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * 定位后查询所在地区，设置地址与名称并加载该地区的瓦片图层
     */
    @Override
    public void queryAddressByLocate(double longitude, double latitude) {
        // Longitude is passed before latitude; swapping them would look up a different place.
        mCustomLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean bean) {
                mView.setAddressBean(bean);
                mView.setVillageText(bean.getShowName(), bean.getFullName());
                // Loads the tiled layer for the located area, with the code passed as text, the
                // same way CheckMapEnterActivity.setMapAddress does.
                mView.addLayer(String.valueOf(bean.getCode()), bean.getLevel());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // This callback type has no base class, so unlike the BaseNetWorkCallBack handlers
                // there is no super call; only the message is shown.
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void queryInsuranceLayer(FeatureLayer featureLayer, Point point) {
        // Success only switches the view to the survey list. On failure the error code is ignored
        // and only the message is shown.
        mCheckMapDataSource.queryOriginData(featureLayer, point, new CheckMapDataSource.QueryInsuranceLayerCallback() {
            @Override
            public void onQueryComplete(OriginFarmlandDataEntity entity) {
                mView.gotoSurveyListFragment();
            }

            @Override
            public void onQueryFailed(int code, String message) {
                mView.showMessage(message);
            }
        });
    }
}
