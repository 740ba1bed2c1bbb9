/*
 * Connects the row camera view to a location lookup source and a photo record source. Each request
 * shows or hides loading on the view and forwards results. A looked-up address goes to
 * showVillage, a saved record goes to saveBitmapSuccess, and failures go to showMessage.
 */
package com.lorvevik.picc.farmed.photo.camera;

import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.farmed.photo.camera.data.FarmedRowCameraDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

public class FarmedRowCameraPresenter implements FarmedRowCameraContract.Presenter {
    private FarmedRowCameraContract.View mView;
    private CustomLocateDataSource mLocateDataSource;
    private FarmedRowCameraDataSource mRowCameraDataSource;

    public FarmedRowCameraPresenter(FarmedRowCameraContract.View view, CustomLocateDataSource source, FarmedRowCameraDataSource dataSource) {
        mView = view;
        mLocateDataSource = source;
        mRowCameraDataSource = dataSource;
    }

    @Override
    public void queryVillageByPoint(double longitude, double latitude) {
        // Loading is hidden on both success and failure; a failure shows the message from the
        // network failure entity.
        mView.showLoading();
        mLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean bean) {
                mView.hideLoading();
                mView.showVillage(bean);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void saveBitmap(int phoneType, String taskId, String fileName) {
        // A phone type of -1, the default when the intent has none, skips the save entirely and no
        // view method is called.
        if (phoneType == -1) {
            return;
        }
        mRowCameraDataSource.saveBitmap(phoneType, taskId, fileName, new BaseLocalCallBack<UploadFileEntity>() {
            @Override
            public void onSuccess(UploadFileEntity result) {
                mView.hideLoading();
                mView.saveBitmapSuccess();
            }

            @Override
            public void onFailure(Throwable throwable, FailedLocalEntity entity) {
                // Keeps the base callback's failure handling before hiding loading and showing a
                // fixed save-failed message.
                super.onFailure(throwable, entity);
                mView.hideLoading();
                mView.showMessage("保存失败");
            }
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
