/*
 * Ties the filter view to a data source. The constructor rejects a null view or data source, then
 * registers itself with the view through setPresenter, so constructing it is enough to wire the
 * pair.
 */
package com.lorvevik.picc.marked.filter;

import com.lorvevik.picc.marked.filter.data.FilterMarkedDataSource;

public class FilterMarkedPresenter implements FilterMarkedContract.Presenter {

    private FilterMarkedDataSource mDataSource;
    private FilterMarkedContract.View mView;

    FilterMarkedPresenter(FilterMarkedContract.View view, FilterMarkedDataSource dataSource) {
        if (view == null || dataSource == null)
            throw new IllegalArgumentException("view and dataSource must not be empty");
        this.mView = view;
        this.mDataSource = dataSource;
        // Calls back into the view before this constructor returns.
        mView.setPresenter(this);
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
