/*
 * Holds the view and a data source for the check filter screen and hands itself to the view during
 * construction. Its create and destroy hooks have empty bodies.
 */
package com.lorvevik.picc.checkbid.filter;

import com.lorvevik.picc.checkbid.filter.data.FilterCheckDataSource;

public class FilterCheckPresenter implements FilterCheckContract.Presenter {
    private FilterCheckContract.View mView;
    private FilterCheckDataSource mDataSource;

    FilterCheckPresenter(FilterCheckContract.View mView, FilterCheckDataSource dataSource) {
        // Both arguments are required; a null one throws IllegalArgumentException before any field
        // is assigned.
        if (mView == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = mView;
        this.mDataSource = dataSource;
        // Calls back into the view only after both fields are set, so the view receives a fully
        // built presenter.
        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
