/*
 * Pairs the owner search screen with its presenter: the presenter fetches one page of owners by
 * name, and the view shows the rows.
 */
package com.lorvevik.picc.house.search;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;

import java.util.List;

public interface SearchOwnerContract {
    interface View extends BaseView<Presenter> {

        void showData(List<SearchOwnerEntity> beans);
    }

    interface Presenter extends BasePresenter {


        void querySearchOwnerList(String name, int pageIndex, int pageSize);
    }
}
