/*
 * Loads one house survey task by id through the data source and forwards the result or the error
 * message to the view. A loading dialog is shown for the length of the request. create and destroy
 * do nothing.
 */
package com.lorvevik.picc.house.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.create.data.HouseSurveyDataSource;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;

public class ShowHouseInfoPresenter implements ShowHouseInfoContract.Presenter {

    private ShowHouseInfoContract.View  mView;
    private HouseSurveyDataSource mHouseSurveyDataSource;

    public ShowHouseInfoPresenter(ShowHouseInfoContract.View view,HouseSurveyDataSource houseSurveyDataSource){
        mView = view;
        mHouseSurveyDataSource = houseSurveyDataSource;
    }

    @Override
    public void getHouseTaskInfo(int taskId) {
        // Loading is shown before the request, and both callbacks hide it, so the dialog closes
        // whether the call succeeds or fails.
        mView.showLoading();
        mHouseSurveyDataSource.getHouseSurveyTaskInfo(taskId,new BaseNetWorkCallBack<HouseTaskInfoEntity>(){
            @Override
            public void onSuccess(HouseTaskInfoEntity houseTaskInfoEntity) {
                mView.hideLoading();
                // hideLoading runs first, so the dialog is gone before the view draws the task and
                // fills the tabs.
                mView.showHouseTaskInfo(houseTaskInfoEntity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base callback's failure handling runs before the view hides loading and
                // shows the message from the failure entity.
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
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
}
