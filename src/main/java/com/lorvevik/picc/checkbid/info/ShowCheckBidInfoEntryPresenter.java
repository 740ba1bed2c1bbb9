/*
 * Fetches farmland vector data for a task from the geo-JSON URL and passes the result list,
 * unfiltered, to the view, which picks out the current sample's parcels. No loading state is
 * shown, and create and destroy do nothing.
 */
package com.lorvevik.picc.checkbid.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

public class ShowCheckBidInfoEntryPresenter implements ShowCheckBidInfoEntryContract.Presenter {

    private ShowCheckBidInfoEntryContract.View mView;
    private QueryVectorFarmlandRemoteDataSource mDataSource;

    /**
     * The constructor is package-private, so only classes in this package can build the presenter.
     */
    ShowCheckBidInfoEntryPresenter(ShowCheckBidInfoEntryContract.View view, QueryVectorFarmlandRemoteDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryFarmlandByTaskId(String taskId) {
        // String.valueOf keeps a non-null ID unchanged, but turns a null taskId into the text
        // "null" rather than throwing.
        mDataSource.getFarmLandVector(AppUrlUtils.findGeoJsonByTaskId(), String.valueOf(taskId), new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {
            @Override
            public void onSuccess(List<FarmLandVectorEntity> result) {
                mView.showVectorFarmLand(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // On failure, only the failure entity's message is shown, and the map stays empty.
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
