/*
 * Loads option lists from remote data sources and pushes them to the view. Three of the queries
 * switch the view to its loading state, then to content with the data or to error with a message.
 * queryHouseLossType uses the loading dialog instead and shows only a message on failure. The
 * insurance type, cause of danger and house loss queries all go through the insurance-type source
 * and differ only in the category string. Executive staff comes from the filter list source.
 */
package com.lorvevik.picc.filter;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.filter.data.FilterListDataSource;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskDataSource;

import java.util.List;

public class FilterListPresenter implements FilterListContract.Presenter {

    private FilterListContract.View mView;
    private FilterListDataSource mFilterListDataSource;
    private SelectInsuranceTypeDataSource mInsuranceTypeDataSource;
    private CreateSurveyTaskDataSource mTaskDataSource;

    public FilterListPresenter(FilterListContract.View view, FilterListDataSource dataSource, CreateSurveyTaskDataSource taskDataSource, SelectInsuranceTypeDataSource insuranceTypeDataSource) {
        // Only these two are checked. The insurance-type source is used without a check by three
        // query methods.
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mFilterListDataSource = dataSource;
        this.mTaskDataSource = taskDataSource;
        this.mInsuranceTypeDataSource = insuranceTypeDataSource;
        // Registers with the view so the view can reach this presenter.
        view.setPresenter(this);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }

    /**
     * 巡检/执勤人员
     */
    @Override
    public void selectExecutiveStaff() {
        mView.showLoadingState();

        mFilterListDataSource.getExecutiveStaff(new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                // Data is added before the content state is shown, so the list is filled when it
                // becomes visible.
                mView.refreshData(result);
                mView.showContentState();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                mView.showMessage(entity.getMessage());
                mView.showErrorState();
            }
        });
    }

    /**
     * 保险险种
     */
    @Override
    public void selectInsuranceType(String value) {
        mView.showLoadingState();
        mInsuranceTypeDataSource.selectInsuranceType(value, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.refreshData(result);
                mView.showContentState();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                mView.showMessage(entity.getMessage());
                mView.showErrorState();
            }
        });
    }

    /**
     * 出险原因
     */
    @Override
    public void selectCauseDanger(String category) {
        mView.showLoadingState();
        // The same call as selectInsuranceType; only the category value passed in differs.
        mInsuranceTypeDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.refreshData(result);
                mView.showContentState();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                mView.showMessage(entity.getMessage());
                mView.showErrorState();
            }
        });
    }

    /**
     * 房屋损失类型
     */
    @Override
    public void queryHouseLossType(String category) {
        // Uses the loading dialog, not the state view, so the state view keeps whatever state it
        // had. Neither branch calls showContentState or showErrorState.
        mView.showLoading();

        mInsuranceTypeDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                mView.refreshData(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

}
