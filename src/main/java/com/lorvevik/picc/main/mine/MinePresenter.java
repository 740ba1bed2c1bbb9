/*
 * Carries out the profile screen's two actions against a MineDataSource and reports each result
 * through MineContract.View. It registers itself with the view in the constructor, so the view
 * holds it as soon as it is built. An upload shows loading first. On success it shows the returned
 * image name as the portrait and stores it; on failure it shows the server message and a failure
 * notice. The size query formats the byte count for display and flags whether anything is stored.
 */
package com.lorvevik.picc.main.mine;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.util.DataCleanManager;
import com.lorvevik.picc.main.mine.data.MineDataSource;
import com.lorvevik.picc.main.mine.data.entity.UploadPortraitNetEntity;
import com.lorvevik.picc.network.AppUrlUtils;

import java.io.File;

public class MinePresenter implements MineContract.Presenter {
    private MineContract.View mView;
    private MineDataSource mDataSource;


    MinePresenter(@NonNull MineContract.View view, @NonNull MineDataSource source) {
        // Both collaborators are required, so a null one fails at construction instead of on the
        // first call.
        if (view == null || source == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }

        mView = view;
        mDataSource = source;

        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void uploadFile(File file) {
        mView.showLoading();
        mDataSource.uploadPortrait(file, new BaseNetWorkCallBack<UploadPortraitNetEntity>() {
            @Override
            public void onSuccess(UploadPortraitNetEntity entity) {
                // The response's inner data holds the new image name, which is turned into a full
                // URL for Glide, as initData does at start.
                GlideUrl url = AppUrlUtils.getGlideUrl(AppUrlUtils.getOtherImageUrl(entity.getData().getData()));
                mView.setPortrait(url);
                mView.updatePortrait(entity.getData().getData());
                // Loading is hidden before the success toast, and in failure it is hidden before
                // both messages.
                mView.hideLoading();
                mView.showPortraitSuccessMessage();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
                mView.showPortraitFailMessage();
            }
        });
    }

    @Override
    public void queryLocalFileSize(int userId) {
        mDataSource.queryUploadImage(userId, new MineDataSource.QueryUploadImageCallback() {
            @Override
            public void onGetComplete(long size) {
                mView.setFileSize(DataCleanManager.getFormatSize(size));
                // Only a size above zero sets the flag: 0 gives false and 2048 gives true.
                mView.setIsNeedUpload(size > 0);
            }
        });
    }
}
