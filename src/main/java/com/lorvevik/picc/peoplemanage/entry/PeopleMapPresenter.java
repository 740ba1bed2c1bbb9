/*
 * Turns view requests into calls on four data sources and routes each asynchronous result back to
 * the view. Both address lookups, by map point and by level and code, end by setting the address,
 * the village texts and a layer for that code. Server address entries go to a layer-creation
 * method chosen by their key; border, marker, count and land results are forwarded to the view
 * unchanged. Failures are reported through showMessage with the message of the network failure
 * entity. Every query that shows a loading indicator hides it on both outcomes.
 */
package com.lorvevik.picc.peoplemanage.entry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.entry.data.PeopleMapDataSource;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;

import java.util.List;

public class PeopleMapPresenter implements PeopleMapContract.Presenter {

    private PeopleMapContract.View mView;
    private CustomLocateDataSource mCustomLocateDataSource;
    private PeopleMapDataSource mPeopleMapDataSource;
    private PeopleDrawLandDataSource mDataSource;
    private ServerAddressRemoteDataSource mServerAddress;

    PeopleMapPresenter(PeopleMapContract.View view,
                       PeopleMapDataSource peopleMapDataSource,
                       PeopleDrawLandDataSource peopleDrawLandDataSource,
                       CustomLocateDataSource locateDataSource,
                       ServerAddressRemoteDataSource serverAddressRemoteDataSource) {

        // Only the view, the map data source and the locate source are checked. The land and
        // server-address sources are stored as given.
        if (view == null || peopleMapDataSource == null || locateDataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mPeopleMapDataSource = peopleMapDataSource;
        mDataSource = peopleDrawLandDataSource;
        mCustomLocateDataSource = locateDataSource;
        mServerAddress = serverAddressRemoteDataSource;

        // The presenter registers itself on the view last, after all fields are assigned.
        view.setPresenter(this);
    }

    /**
     * Lifecycle hooks from BasePresenter that do no work; requests start only from the query
     * methods.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryAddressByLocate(double doubleX, double doubleY) {
        mCustomLocateDataSource.queryAddressByLocate(doubleX, doubleY, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                // The view is updated in this order: address, texts, then a layer keyed by the
                // code converted to a string and the integer level.
                mView.setAddressBean(addressBean);
                mView.setVillageText(addressBean.getShowName(), addressBean.getFullName());
                mView.addLayer(String.valueOf(addressBean.getCode()), addressBean.getLevel());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity data) {
                // Exactly one view method is chosen by comparing the entry key with MarkerEnum
                // constant names. All four boundary names share createBoundaryMapLayer, and any
                // other key is dropped without a message.
                if (MarkerEnum.TILED.name().equals(data.getKey())) {
                    mView.createTiledMapLayer(data);
                } else if (MarkerEnum.ZONING.name().equals(data.getKey())) {
                    mView.createZoningMapLayer(data);
                } else if (MarkerEnum.VILLAGE_ALL.name().equals(data.getKey())) {
                    mView.createVillageAllMapLayer(data);
                } else if (MarkerEnum.CITY_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.COUNTY_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.TOWN_BOUNDARY.name().equals(data.getKey())
                        || MarkerEnum.VILLAGE_BOUNDARY.name().equals(data.getKey())) {
                    mView.createBoundaryMapLayer(data);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void getBorder(String code) {
        // Loading is shown before the request and hidden in both callbacks.
        mView.showLoading();
        mPeopleMapDataSource.getBorderByCode(code, new PeopleMapDataSource.GetBorderCallback() {
            @Override
            public void onComplete(Geometry geometry) {
                mView.hideLoading();
                // showBorder takes a Polygon, so the returned geometry is cast to Polygon here.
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
    public void getPreLocation(int level, String code) {
        // Makes the same view updates as queryAddressByLocate, but inside the loading indicator,
        // which is hidden only after the view has been updated.
        mView.showLoading();
        mCustomLocateDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean result) {
                mView.setAddressBean(result);
                mView.setVillageText(result.getShowName(), result.getFullName());
                mView.addLayer(String.valueOf(result.getCode()), result.getLevel());
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                // The base callback's failure handling runs before the message is shown and
                // loading is hidden.
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void queryPeopleMarkerList(PeopleFilterEntity entity) {
        mView.showLoading();
        // The filter entity is passed as it is, and the resulting marker list goes to the view
        // unchanged.
        mPeopleMapDataSource.queryPeopleMarkerList(entity, new BaseNetWorkCallBack<List<PeopleMarkerEntity>>() {
            @Override
            public void onSuccess(List<PeopleMarkerEntity> result) {
                mView.hideLoading();
                mView.showPeopleMarkerList(result);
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
    public void queryPeopleCount(PeopleFilterEntity entity) {
        // Unlike queryPeopleMarkerList, this query shows no loading indicator, so its callbacks do
        // not call hideLoading.
        mPeopleMapDataSource.queryPeopleCount(entity, new BaseNetWorkCallBack<PeopleCountEntity>() {
            @Override
            public void onSuccess(PeopleCountEntity result) {
                mView.showPeopleCount(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void queryPeopleLandList(int peopleId) {
        mView.showLoading();
        // Uses the land data source, keyed by the person id; the land list goes to the view
        // unchanged.
        mDataSource.queryPeopleLandList(peopleId, new BaseNetWorkCallBack<List<PeopleLandEntity>>() {
            @Override
            public void onSuccess(List<PeopleLandEntity> result) {
                mView.hideLoading();
                mView.showPeopleLandList(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }
}
