/*
 * Forwards the screen's load and save requests to a ShotHousePhotosDataSource and turns its
 * callbacks into view calls. Loading pictures shows no progress dialog and delivers either the
 * result to getPicList or an error message. Saving wraps the data-source call in showLoading and
 * hideLoading, and on success calls gotoActivity with the same isLocal flag.
 */
package com.lorvevik.picc.house.shot;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.shot.data.ShotHousePhotosDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ShotHousePhotosPresenter implements ShotHousePhotosContract.Presenter {
    private ShotHousePhotosContract.View mView;
    private ShotHousePhotosDataSource mDataSource;

    public ShotHousePhotosPresenter(ShotHousePhotosContract.View mView, ShotHousePhotosDataSource dataSource) {
        this.mView = mView;
        this.mDataSource = dataSource;
    }

    @Override
    public void getPicById(boolean isShowCamera, int id, HouseTaskInfoEntity mHouseTaskInfoEntity) {
        mDataSource.getPicById(isShowCamera, id, mHouseTaskInfoEntity, new BaseNetWorkCallBack<List<ShotPhotosAdapterBean>>() {
            @Override
            public void onSuccess(List<ShotPhotosAdapterBean> shotPhotosAdapterBeans) {
                mView.getPicList(shotPhotosAdapterBeans);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }


    @Override
    public void create() {



    }

    @Override
    public void destroy() {

    }


    @Override
    public void saveImage(Map<String, File> strAndFileMap, HouseTaskInfoEntity houseTaskInfoEntity, String id, boolean isLocal) {
        mView.showLoading();
        mDataSource.uploadSurveyImage(id, houseTaskInfoEntity, strAndFileMap, isLocal, new ShotHousePhotosDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int progress, int max) {
            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity result) {
                mView.hideLoading();
                mView.gotoActivity(isLocal);
            }

            @Override
            public void onQueryFailed(int status, String message) {
                mView.hideLoading();
                mView.showMessage(message);
            }
        });
    }
}
