/*
 * Presenter for the house filter screen. The constructor rejects a null view or data source, keeps
 * both, and registers itself on the view through setPresenter. create and destroy do nothing.
 */
package com.lorvevik.picc.house.filter;

import com.lorvevik.picc.checkbid.filter.data.FilterCheckDataSource;

public class FilterHousePresenter implements FilterHouseContract.Presenter {
    private FilterHouseContract.View mView;
    private FilterCheckDataSource mDataSource;

    FilterHousePresenter(FilterHouseContract.View view, FilterCheckDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mDataSource = dataSource;
        view.setPresenter(this);
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
