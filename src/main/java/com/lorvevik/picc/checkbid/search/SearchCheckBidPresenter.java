/*
 * Forwards each check-task query to CheckListRemoteDataSource and reports the outcome to the view.
 * A loading dialog is shown when the request starts and hidden in both the success and the failure
 * callback. The constructor rejects a null view or data source and then registers itself on the
 * view. create and destroy do nothing, so the presenter holds no state beyond its two fields.
 */
package com.lorvevik.picc.checkbid.search;

import com.lorvevik.picc.checkbid.entry.data.CheckListDataSource;
import com.lorvevik.picc.checkbid.entry.data.CheckListRemoteDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public class SearchCheckBidPresenter implements SearchCheckBidContract.Presenter{
    private SearchCheckBidContract.View mView;
    private CheckListRemoteDataSource mDataSource;

    SearchCheckBidPresenter(SearchCheckBidContract.View view, CheckListRemoteDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        // Registration happens inside the constructor, so the view has its presenter as soon as
        // construction returns.
        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryCheckListByStateAndPosition(int level,
                                                 String position,
                                                 String name,
                                                 int status,
                                                 int page,
                                                 int pageSize) {
        mView.showLoading();

        // A new FilterLocalEntity is passed with every request; the search supplies no filter of
        // its own.
        mDataSource.queryCheckListByStateAndPosition(level, position, name, status,
                new FilterLocalEntity(), page, pageSize, new CheckListDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<CheckTaskListEntity> result) {
                        mView.hideLoading();
                        // The page is handed over unchanged; the view decides whether it replaces
                        // or extends the current list.
                        mView.showData(result);
                    }

                    @Override
                    public void onQueryFailed(int errorId, String errorMessage) {
                        mView.hideLoading();
                        // On failure only the message is shown; no data reaches showData, so the
                        // view's page counter does not advance.
                        mView.showMessage(errorMessage);
                    }
                });
    }
}
