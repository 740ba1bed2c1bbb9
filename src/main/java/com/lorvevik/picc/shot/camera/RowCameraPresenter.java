/*
 * Looks up the village address for a coordinate through the injected data source and reports the
 * outcome to the view, wrapping the request in a loading indicator. The view and data source are
 * fixed at construction; create and destroy do nothing, so queryVillageByPoint can be called right
 * away.
 */
package com.lorvevik.picc.shot.camera;

import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;

public class RowCameraPresenter implements RowCameraContract.Presenter {

    private RowCameraContract.View mView;
    private CustomLocateDataSource mLocateDataSource;

    public RowCameraPresenter(RowCameraContract.View view, CustomLocateDataSource locateDataSource) {
        mView = view;
        mLocateDataSource = locateDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryVillageByPoint(double lon, double lat) {
        // Loading is shown before the request and hidden on both success and failure before the
        // result is delivered.
        mView.showLoading();

        mLocateDataSource.queryAddressByLocate(lon, lat, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                mView.hideLoading();
                // The view gets the AddressBean unchanged; any cleanup of the name is done by the
                // view.
                mView.showVillage(addressBean);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                mView.hideLoading();
                // On failure only the message from failedNetEntity reaches the user; the Throwable
                // is not used.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
