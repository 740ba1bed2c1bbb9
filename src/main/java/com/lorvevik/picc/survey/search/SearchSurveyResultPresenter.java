/*
 * Runs the search query on behalf of the view. Each request shows a loading dialog and hides the
 * keyboard, then asks the data source and routes its callback back into the view. On success the
 * rows go to showData; on failure the message is shown and the rows are cleared. In both paths the
 * loading dialog is hidden last.
 */
package com.lorvevik.picc.survey.search;

import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.search.data.SearchSurveyResultDataSource;

import java.util.List;

public class SearchSurveyResultPresenter implements SearchSurveyResultContract.Presenter {

    private SearchSurveyResultContract.View mView;
    private SearchSurveyResultDataSource mDataSource;

    public SearchSurveyResultPresenter(SearchSurveyResultContract.View view,
                                       SearchSurveyResultDataSource dataSource) {
        // A null view or data source fails at once with IllegalArgumentException.
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }

        mView = view;
        mDataSource = dataSource;

        // Hands this presenter to the view during construction, so the view holds it before the
        // constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void querySurveyListByStateAndPosition(String policyNumberOrCaseNumber, String code, int status, int page, int size) {
        mView.showLoading();
        mView.hideKeyBoard();
        mDataSource.querySurveyListByStateAndPosition(policyNumberOrCaseNumber, code, status, page, size,
                new SearchSurveyResultDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<SurveyTaskListEntity> result) {
                        // The rows are shown before the loading dialog is hidden.
                        mView.showData(result);
                        mView.hideLoading();
                    }

                    @Override
                    public void onQueryFailed(int errorId, String errorMessage) {
                        mView.showMessage(errorMessage);
                        // cleanData empties the shared row list, so pages loaded earlier also
                        // disappear, while the activity's page counter is not reset.
                        mView.cleanData();
                        mView.hideLoading();
                    }
                });
    }
}
