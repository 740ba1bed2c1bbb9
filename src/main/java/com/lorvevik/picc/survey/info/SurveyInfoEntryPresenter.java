/*
 * Loads the farmland vector shapes that belong to one survey task and passes them to its view. The
 * constructor rejects a null view or data source and then registers itself on the view through
 * setPresenter, so the view and the presenter hold references to each other. queryFarmlandByTaskId
 * shows the loading state and asks the data source for the vectors at the task-lookup URL. It then
 * hands either the entity list or the failure message back to the view.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

public class SurveyInfoEntryPresenter implements SurveyInfoEntryContract.Presenter {

    private SurveyInfoEntryContract.View mView;
    private QueryVectorFarmlandDataSource mFarmlandDataSource;

    SurveyInfoEntryPresenter(SurveyInfoEntryContract.View view, QueryVectorFarmlandDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mFarmlandDataSource = dataSource;
        this.mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryFarmlandByTaskId(String surveyTaskId) {
        mView.showLoading();
        // The id is already a String, so String.valueOf returns it as is, but a null id is sent as
        // the four-letter text "null" rather than failing here.
        mFarmlandDataSource.getFarmLandVector(AppUrlUtils.surveyTaskFindGeojsonByTaskId(), String.valueOf(surveyTaskId), new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {
            @Override
            public void onSuccess(List<FarmLandVectorEntity> data) {
                mView.showVectorFarmLand(data);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                // The base callback handling runs first, before the view leaves the loading state
                // and shows the message from the failure entity.
                super.onFailure(e, error);
                mView.hideLoading();
                mView.showMessage(error.getMessage());
            }
        });
    }
}
