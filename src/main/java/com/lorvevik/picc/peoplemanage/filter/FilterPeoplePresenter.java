/*
 * Presenter for the people filter screen that keeps its view and data source. The constructor
 * throws IllegalArgumentException on either null and registers itself through setPresenter; create
 * and destroy do nothing.
 */
package com.lorvevik.picc.peoplemanage.filter;

import android.support.annotation.NonNull;

import com.lorvevik.picc.peoplemanage.filter.data.FilterPeopleDataSource;

public class FilterPeoplePresenter implements FilterPeopleContract.Presenter {

    private FilterPeopleContract.View mView;
    private FilterPeopleDataSource mDataSource;

    FilterPeoplePresenter(@NonNull FilterPeopleContract.View view,
                          @NonNull FilterPeopleDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
