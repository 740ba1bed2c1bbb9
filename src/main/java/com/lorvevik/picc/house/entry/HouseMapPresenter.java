/*
 * Presenter for the house map. Each method forwards one request to a data source and routes the
 * callback to the view. Every call that shows loading hides it again on both success and failure.
 * Failures show netEntity's message. The constructor registers the presenter with the view, and
 * create and destroy do nothing.
 */
package com.lorvevik.picc.house.entry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.house.entry.data.HouseMapDataSource;
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.marked.MarkerEnum;

import java.util.List;

/**
 * 房屋地图：把界面的请求交给数据源，结果回调给界面；失败时显示失败信息。
 */
public class HouseMapPresenter implements HouseMapContract.Presenter {

    private HouseMapContract.View mView;
    private HouseMapDataSource mHouseMapDataSource;
    private CustomLocateDataSource mCustomLocateDataSource;
    private ServerAddressDataSource mServerAddress;

    HouseMapPresenter(HouseMapContract.View view,
                      HouseMapDataSource houseMapDataSource,
                      CustomLocateDataSource locateDataSource,
                      ServerAddressDataSource serverAddressDataSource) {
        // Rejects missing view or data sources at construction, so callbacks can use mView and the
        // sources without null checks.
        if (view == null || houseMapDataSource == null || locateDataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mHouseMapDataSource = houseMapDataSource;
        mCustomLocateDataSource = locateDataSource;
        mServerAddress = serverAddressDataSource;
        // Registration happens after all fields are set, so the view can call back into the
        // presenter right away.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 查询房主：第一个参数为临时宗地号 lszd，第二个为区划编码
     */
    @Override
    public void queryHouseOwner(String lszd, String code) {
        // The lszd and code values go to the data source unchanged, and a successful owner result
        // goes straight to the view.
        mHouseMapDataSource.queryHouseOwner(lszd, code, new BaseNetWorkCallBack<HouseOwnerEntity>() {
            @Override
            public void onSuccess(HouseOwnerEntity result) {
                mView.showHouseOwner(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                // The base failure handling runs before the message is shown.
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        // The returned key picks which layer the view creates. For example, key "ZONING" calls
        // createZoningMapLayer, and any of the four boundary keys calls createBoundaryMapLayer. A
        // key that matches none of these does nothing.
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity data) {
                // 按返回的 key 创建对应图层，四种边界共用一个方法
                if (MarkerEnum.TILED.name().equals(data.getKey())) {
                    mView.createTiledMapLayer(data);
                } else if (MarkerEnum.ZONING.name().equals(data.getKey())) {
                    mView.createZoningMapLayer(data);
                } else if (MarkerEnum.VILLAGE_ALL.name().equals(data.getKey())) {
                    mView.createVillageAllMapLayer(data);
                } else if (MarkerEnum.FARM_HOUSE.name().equals(data.getKey())) {
                    mView.createFarmHouseMapLayer(data);
                } else if (MarkerEnum.CITY_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.COUNTY_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.TOWN_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.VILLAGE_BOUNDARY.name().equals(data.getKey())) {
                    mView.createBoundaryMapLayer(data);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                // This failure path skips the base onFailure and only shows the message.
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void getPreLocation(int level, String code) {
        // Loading is shown before the request and hidden on both paths below.
        mView.showLoading();
        mCustomLocateDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean result) {
                // The same order as queryAddressByLocate: store the bean, set the labels, then add
                // the layer. The layer gets the code as text and the level.
                mView.setAddressBean(result);
                mView.setVillageText(result.getShowName(), result.getFullName());
                mView.addLayer(String.valueOf(result.getCode()), result.getLevel());
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
                mView.hideLoading();
            }
        });
    }

    /**
     * 查询村内的房屋查勘任务图斑；筛选条件里的层级是字符串，接口要整数
     */
    @Override
    public void queryHouseTaskInfo(HouseFilterEntity filterEntity) {
        mView.showLoading();
        // The level string must parse as an integer: "3" becomes 3, and null or non-numeric text
        // throws NumberFormatException before any request is made. The dates are sent as text, so
        // an unset -1 goes out as "-1".
        mHouseMapDataSource.queryHouseTaskInfo(Integer.parseInt(filterEntity.getLevel()), filterEntity.getCode(),
                filterEntity.getPeople(), String.valueOf(filterEntity.getStartCreateDate()),
                String.valueOf(filterEntity.getEndCreateDate()), filterEntity.getInsuranceType(),
                new BaseNetWorkCallBack<List<HouseTaskInfoEntity>>() {
                    @Override
                    public void onSuccess(List<HouseTaskInfoEntity> result) {
                        // Loading is hidden before the tasks are drawn.
                        mView.hideLoading();
                        mView.showHouseTaskInfo(result);
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity netEntity) {
                        super.onFailure(t, netEntity);
                        mView.hideLoading();
                        mView.showMessage(netEntity.getMessage());
                    }
                });
    }

    @Override
    public void getBorder(String code) {
        mView.showLoading();
        mHouseMapDataSource.getBorderByCode(code, new HouseMapDataSource.GetBorderCallback() {
            @Override
            public void onComplete(Geometry geometry) {
                mView.hideLoading();
                // The geometry is cast to Polygon, so the data source must return a polygon; any
                // other geometry throws ClassCastException.
                mView.showBorder((Polygon) geometry);
            }

            @Override
            public void onFailed(Throwable t, FailedNetEntity netEntity) {
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void queryAddressByLocate(double longitude, double latitude) {
        // Unlike getPreLocation, no loading indicator is shown. Success applies the same three
        // view updates.
        mCustomLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                mView.setAddressBean(addressBean);
                mView.setVillageText(addressBean.getShowName(), addressBean.getFullName());
                mView.addLayer(String.valueOf(addressBean.getCode()), addressBean.getLevel());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // Only the message is shown. The view's current address is left as it was.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
