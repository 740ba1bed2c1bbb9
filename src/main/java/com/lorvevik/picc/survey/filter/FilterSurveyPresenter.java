/*
 * Presenter for the filter screen that checks its collaborators and registers itself with the
 * view; its create and destroy hooks have empty bodies.
 */
package com.lorvevik.picc.survey.filter;

import com.lorvevik.picc.survey.filter.data.FilterSurveyDataSource;

public class FilterSurveyPresenter implements FilterSurveyContract.Presenter {
    private FilterSurveyContract.View mView;
    private FilterSurveyDataSource mDataSource;

    /**
     * Rejects a null view or data source before calling setPresenter, so the view only ever holds
     * a fully built presenter.
     */
    FilterSurveyPresenter(FilterSurveyContract.View view, FilterSurveyDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
