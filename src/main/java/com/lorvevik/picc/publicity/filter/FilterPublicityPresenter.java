/*
 * Presenter for the publicity filter screen: its constructor checks and links the view and data
 * source, and its create and destroy hooks have empty bodies.
 */
package com.lorvevik.picc.publicity.filter;

import com.lorvevik.picc.checkbid.filter.data.FilterCheckDataSource;

public class FilterPublicityPresenter implements FilterPublicityContract.Presenter {

    private FilterCheckDataSource mDataSource;
    private FilterPublicityContract.View mView;

    FilterPublicityPresenter(FilterPublicityContract.View tasksView
            , FilterCheckDataSource dataSource) {
        // A null view or data source throws IllegalArgumentException before either is stored.
        if (tasksView == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = tasksView;
        this.mDataSource = dataSource;

        // Hands itself back to the view, so the view's presenter field points at this instance.
        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
