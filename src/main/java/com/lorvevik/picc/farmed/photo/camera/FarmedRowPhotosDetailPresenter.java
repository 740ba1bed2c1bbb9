/*
 * Forwards a view's photo delete request to the data source and reports the outcome back. On
 * success the view gets the original position; on failure it shows the data source's failure
 * message. create and destroy do nothing, so no call order is needed beyond construction.
 */
package com.lorvevik.picc.farmed.photo.camera;

import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.picc.farmed.photo.camera.data.FarmedRowCameraDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

public class FarmedRowPhotosDetailPresenter implements FarmedRowPhotosDetailContract.Presenter {

    private FarmedRowPhotosDetailContract.View mView;
    private FarmedRowCameraDataSource mDataSource;

    public FarmedRowPhotosDetailPresenter(FarmedRowPhotosDetailContract.View view,
                                          FarmedRowCameraDataSource farmedRowCameraDataSource) {
        mView = view;
        mDataSource = farmedRowCameraDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
    public void deleteBitmap(int phoneType,String taskId, int position, String fileName) {
        // phoneType -1 ends the request with no data-source call and no view callback, so the view
        // hears nothing.
        if(phoneType == -1){
            return;
        }else {
            mDataSource.deleteBitmap(phoneType,taskId, position, fileName, new BaseLocalCallBack<List<UploadFileEntity>>() {
                @Override
                public void onSuccess(List<UploadFileEntity> uploadFileEntities) {
                    // The position passed in is echoed back; the returned list of rows is not
                    // used.
                    mView.deleteBitmapSuccess(position);
                }

                @Override
                public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                    super.onFailure(e, failedEntity);
                    mView.showMessage(failedEntity.getMessage());
                }
            });
        }
    }
}
