/*
 * Drives the screen where a farmer's land plots are drawn. It asks the server-address source for
 * map service entries and sends each entry to the view method that builds the matching layer. It
 * also loads, deletes and uploads a person's plots through the land data source. Each land
 * operation shows the loading indicator first and hides it on both success and failure, reporting
 * failures with the error message. Once destroy has cleared the view, the server-address callbacks
 * skip it.
 */
package com.lorvevik.picc.peoplemanage.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;

import java.util.List;

/**
 * 新增农户地块
 */

public class PeopleDrawFarmlandPresenter implements PeopleDrawFarmlandContract.Presenter {

    private PeopleDrawFarmlandContract.View mView;
    private ServerAddressDataSource mServerAddress;
    private PeopleDrawLandDataSource mDataSource;

    /**
     * Receives the view and both data sources from its caller; none of them is created here.
     */
    PeopleDrawFarmlandPresenter(PeopleDrawFarmlandContract.View view, PeopleDrawLandDataSource dataSource, ServerAddressDataSource dataSourceServerAddress) {
        mView = view;
        mServerAddress = dataSourceServerAddress;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    /**
     * Clearing the view lets pending server-address callbacks see null and skip updating a screen
     * that is gone.
     */
    @Override
    public void destroy() {

        if (mView != null) {
            mView = null;
        }
    }

    /**
     * Looks up a map service address for the given area and category. The view method is chosen
     * from the returned entry's key, not from the key argument passed in.
     */
    @Override
    public void querySeverAddressUrl(String code, String level, String category, String type, String key) {
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key, new ServerAddressDataSource.QueryServerAddressCallback() {

            @Override
            public void onQueryComplete(ServerAddressEntity serverAddressEntity) {

                if (null != mView) {
                    // Keys are compared with enum constant names; for example, an entry whose key
                    // is VILLAGE goes to createVillageLayer. A key matching none of the four
                    // leaves the view untouched.
                    if (MarkerEnum.TILED.name().equals(serverAddressEntity.getKey())) {
                        mView.createTiledMapLayer(serverAddressEntity);
                    } else if (MarkerEnum.VILLAGE.name().equals(serverAddressEntity.getKey())) {
                        mView.createVillageLayer(serverAddressEntity);
                    } else if (MarkerEnum.ZONING.name().equals(serverAddressEntity.getKey())) {
                        mView.createZoningMapLayer(serverAddressEntity);
                    } else if (MarkerEnum.VILLAGE_ALL.name().equals(serverAddressEntity.getKey())) {
                        mView.createVillageAllMapLayer(serverAddressEntity);
                    }
                }
            }

            // A lookup failure only shows a message; no layer is created.
            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {

                if (null != mView) {
                    mView.showMessage(errMsg.getMessage());
                }
            }
        });
    }

    @Override
    public void queryPeopleLandList(int pid) {
        // Loading is shown before the request and hidden in both callbacks, so every way the
        // request can end also hides it.
        mView.showLoading();
        mDataSource.queryPeopleLandList(pid, new BaseNetWorkCallBack<List<PeopleLandEntity>>() {
            @Override
            public void onSuccess(List<PeopleLandEntity> data) {
                mView.hideLoading();
                mView.showPeopleLandList(data);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                super.onFailure(t, errMsg);
                mView.hideLoading();
                mView.showMessage(errMsg.getMessage());
            }
        });
    }

    /**
     * Deletes one plot by object id. Success passes no data to the view, only the
     * deletePeopleLandSuccess signal.
     */
    @Override
    public void deletePeopleLand(int objectId) {
        mView.showLoading();
        mDataSource.deletePeopleLand(objectId, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity data) {
                mView.hideLoading();
                mView.deletePeopleLandSuccess();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                super.onFailure(t, errMsg);
                mView.hideLoading();
                mView.showMessage(errMsg.getMessage());
            }
        });
    }

    /**
     * Sends the drawn geometries with their area strings for one person. Both lists go to the data
     * source unchanged, and the uploaded plot entries it returns go to the view.
     */
    @Override
    public void uploadPeopleLand(int pid, List<Geometry> geometries, List<String> areas) {
        mView.showLoading();
        mDataSource.uploadPeopleLand(pid, geometries, areas, new BaseNetWorkCallBack<List<UploadPeopleLandEntity>>() {
            @Override
            public void onSuccess(List<UploadPeopleLandEntity> data) {
                mView.hideLoading();
                mView.uploadLandSuccess(data);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                super.onFailure(t, errMsg);
                mView.hideLoading();
                mView.showMessage(errMsg.getMessage());
            }
        });
    }
}
