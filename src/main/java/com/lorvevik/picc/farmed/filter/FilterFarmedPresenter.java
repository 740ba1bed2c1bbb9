/*
 * Holds the view and a FilterCheckDataSource, and on construction registers itself with the view;
 * create and destroy do nothing.
 */
package com.lorvevik.picc.farmed.filter;

import com.lorvevik.picc.checkbid.filter.data.FilterCheckDataSource;

public class FilterFarmedPresenter implements FilterFarmedContract.Presenter {
    private FilterFarmedContract.View mView;
    private FilterCheckDataSource mDataSource;

    FilterFarmedPresenter(FilterFarmedContract.View view, FilterCheckDataSource dataSource) {
        // Both arguments are required, and either null throws IllegalArgumentException before any
        // field is set.
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        // setPresenter is called last, so the view receives a fully built presenter.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
