/*
 * Presenter for the farmland map: it turns view requests into calls on three data sources and
 * sends each result back to the matching view method. CustomLocateRemoteDataSource resolves a
 * point, or a code and level, into an AddressBean. ServerAddressDataSource resolves map-service
 * entities that are routed by key to layer-building methods. MarkedFarmlandDataSource handles
 * farmland details, plots in view, area counts, borders and insurance-feedback plots. The only
 * state beyond the injected references is the most recent viewport envelope, which the envelope
 * query writes and its callback reads to filter results. Only getBorder shows and hides a loading
 * indicator.
 */
package com.lorvevik.picc.marked;

import android.annotation.SuppressLint;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.marked.data.MarkedFarmlandDataSource;
import com.lorvevik.picc.marked.data.bean.FarmLandEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandRequestEntity;
import com.lorvevik.picc.marked.data.bean.FarmlandPathEntity;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MarkedFarmlandPresenter implements MarkedFarmlandContract.Presenter {

    private static final String TAG = "MarkedFarmlandPresenter";

    private MarkedFarmlandContract.View mView;

    private MarkedFarmlandDataSource mDataSource;
    private CustomLocateRemoteDataSource mLocateRemoteDataSource;
    private ServerAddressDataSource mServerAddress;
    /**
     * This is the viewport from the latest queryVillageByEnvelope call. It is read when a result
     * arrives, so if a newer call has replaced it by then, results are filtered against the newer
     * viewport.
     */
    private Envelope mCurrentEnvelope;

    /**
     * Only the view and the farmland data source are checked for null. The locate and
     * server-address sources are stored even when null, and fail only when a method that uses them
     * is called.
     */
    MarkedFarmlandPresenter(MarkedFarmlandContract.View view,
                            MarkedFarmlandDataSource dataSource,
                            CustomLocateRemoteDataSource locateRemoteDataSource,
                            ServerAddressDataSource serverAddressDataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        mDataSource = dataSource;
        this.mLocateRemoteDataSource = locateRemoteDataSource;
        this.mServerAddress = serverAddressDataSource;

        mView = view;
        // The presenter registers itself with the view here, so the view has its presenter as soon
        // as construction finishes.
        mView.setPresenter(this);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryVillageByPoint(double longitude, double latitude) {
        mLocateRemoteDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                // The AddressBean goes straight to the view. getPreLocation reuses this same view
                // method, so both lookups are displayed the same way.
                mView.queryVillageComplete(addressBean);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category,
                                     String type, String key) {
        // A null code returns before any request is made, so no layer is created and no message is
        // shown.
        if (code == null) {
            return;
        }

        mServerAddress.queryServerAddressByLocate(code, level, category, type, key,
                new ServerAddressDataSource.QueryServerAddressCallback() {
                    @Override
                    public void onQueryComplete(ServerAddressEntity addressEntity) {
                        // Routing is by the key on the returned entity, compared against enum
                        // names. Calling equals on the constant means a null key matches nothing,
                        // and a key with no branch here is dropped silently.
                        if (MarkerEnum.TILED.name().equals(addressEntity.getKey())) { // 底图地址
                            mView.createTiledMapLayer(addressEntity);
                        } else if (MarkerEnum.FARMLAND_ORIGIN.name().equals(addressEntity.getKey())) { // 宗地地址
                            mView.createFarmlandOriginMapLayer(addressEntity);
                        } else if (MarkerEnum.ZONING.name().equals(addressEntity.getKey())) { // 区划
                            mView.createZoningMapLayer(addressEntity);
                        } else if (MarkerEnum.VILLAGE_ALL.name().equals(addressEntity.getKey())) { // 全部地块矢量图层
                            mView.createVillageAllMapLayer(addressEntity);
                        } else if (MarkerEnum.REGION_MARKER.name().equals(addressEntity.getKey())) { // 区域标识
                            mView.showRegionMarker(addressEntity);
                        } else if (MarkerEnum.WOOD_LAND.name().equals(addressEntity.getKey())) { // 林地
                            mView.createWoodLandMapLayer(addressEntity);
                        } else if (MarkerEnum.CITY_BOUNDARY.name().equals(addressEntity.getKey()) ||
                                MarkerEnum.COUNTY_BOUNDARY.name().equals(addressEntity.getKey()) ||
                                MarkerEnum.TOWN_BOUNDARY.name().equals(addressEntity.getKey()) ||
                                MarkerEnum.VILLAGE_BOUNDARY.name().equals(addressEntity.getKey())) { // 行政区域边界
                            mView.createBoundaryMapLayer(addressEntity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity netEntity) {
                        mView.showMessage(netEntity.getMessage());
                    }
                });
    }

    @Override
    public void queryFarmLand(FarmLandRequestEntity farmLandRequestEntity) {
        mDataSource.queryFarmLand(farmLandRequestEntity, new MarkedFarmlandDataSource.QueryLandCallBack() {
            @Override
            public void onQueryComplete(FarmLandEntity farmLand) {
                // The farmland drawer is made visible before its content is filled in.
                mView.farmlandLayoutVisible(true);
                mView.showFarmLand(farmLand);
            }

            @Override
            public void onQueryFailed(int errorId, String message) {
                // This callback reports an error id and a plain message rather than a
                // FailedNetEntity, and only the message is shown.
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void queryVillageByEnvelope(ServiceFeatureTable featureTable, Envelope envelope) {
        // The viewport is saved before the query starts, because the callback filters against this
        // field and not against its own argument.
        this.mCurrentEnvelope = envelope;
        mDataSource.queryVillageByEnvelope(featureTable, envelope, new MarkedFarmlandDataSource.QueryVillageByEnvelopCallBack() {
            @SuppressLint("CheckResult")
            @Override
            public void onQueryComplete(List<FarmlandPathEntity> farmlandPathEntityList) {
                // 只保留与当前视野范围相交的地块
                final List<FarmlandPathEntity> temp = new ArrayList<>();
                for (FarmlandPathEntity farmlandPathEntity : farmlandPathEntityList) {
                    // Plots whose path does not intersect the saved viewport are dropped. For
                    // example, if the query returns three plots and only two overlap the envelope,
                    // the view receives two.
                    if (GeometryEngine.intersects(farmlandPathEntity.getPath(), mCurrentEnvelope)) {
                        temp.add(farmlandPathEntity);
                    }
                }
                // The filtered list is handed to the view through a one-item Observable subscribed
                // on the Android main thread, so showQueryFarmland runs on the UI thread whatever
                // thread delivered the query result. The subscription is not kept, which is why
                // CheckResult is suppressed.
                Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                mView.showQueryFarmland(temp);
                            }
                        });
            }

            // Failures of the viewport query are dropped: the view is neither told nor shown a
            // message.
            @Override
            public void onQueryFailed(int errorId, String errorMessage) {
            }
        });
    }

    @Override
    public void queryLandAreaCount(FarmLandRequestEntity farmLandRequestEntity) {
        mDataSource.queryLandAreaCount(farmLandRequestEntity, new BaseNetWorkCallBack<BaseNetEntity<LandAreaEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<LandAreaEntity> response) {
                // Only the inner LandAreaEntity is passed to the view, not the network envelope
                // around it.
                mView.showLandAreaCont(response.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void getBorder(String districtVillageCode) {
        // This is the only method in the class that shows a loading indicator, and both callback
        // branches hide it.
        mView.showLoading();
        mDataSource.getBorderByCode(districtVillageCode, new MarkedFarmlandDataSource.GetBorderCallback() {
            @Override
            public void onComplete(Geometry geometry) {
                mView.hideLoading();
                // The data source is expected to deliver a Polygon. Any other geometry type fails
                // at this cast.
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
        // The level and code are passed to the locate source, which returns the address one level
        // above; the result reuses queryVillageComplete.
        mLocateRemoteDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean response) {
                mView.queryVillageComplete(response);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void getStandardInsureLand(String divisionCode, String crop) {
        // Unlike the same query in DrawInsurancePresenter, no loading indicator is shown here, so
        // success and failure only update the plots or show a message.
        mDataSource.getStandardInsureLand(divisionCode, crop,
                new BaseNetWorkCallBack<List<StandardInsureLandEntity>>() {
                    @Override
                    public void onSuccess(List<StandardInsureLandEntity> response) {
                        mView.showStandardInsureLand(response);
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity netEntity) {
                        super.onFailure(t, netEntity);
                        mView.showMessage(netEntity.getMessage());
                    }
                });
    }
}
