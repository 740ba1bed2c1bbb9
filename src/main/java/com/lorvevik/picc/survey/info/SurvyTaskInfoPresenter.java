/*
 * Loads one survey task by id and hands the whole bean to the task info view. getSurveyTaskInfo
 * shows loading, asks the data source for the task and, on success, hides loading before filling
 * the form. On failure it hides loading and shows the failure message.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskDataSource;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;

public class SurvyTaskInfoPresenter implements SurveyTaskInfoContract.Presenter {


    private SurveyTaskInfoContract.View mView;
    private CreateSurveyTaskDataSource mDataSource;

    /**
     * Unlike the other presenters in this package, it neither checks its arguments for null nor
     * calls setPresenter, so a null view or source fails only at first use.
     */
    public SurvyTaskInfoPresenter(SurveyTaskInfoContract.View view, CreateSurveyTaskDataSource dataSource) {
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
    public void getSurveyTaskInfo(int id) {
        mView.showLoading();
        mDataSource.getSurveyTaskInfo(id, new BaseNetWorkCallBack<SurveyTaskBean>() {
            @Override
            public void onSuccess(SurveyTaskBean data) {
                // Loading is cleared before the form is filled, the reverse of the picture
                // presenter's order.
                mView.hideLoading();
                mView.showSurveyTaskInfo(data);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                mView.hideLoading();
                mView.showMessage(error.getMessage());
            }
        });
    }
}
