/*
 * Pairs the search-address view and presenter: the presenter fetches one page of addresses by
 * name, and the view receives the whole response entity to display.
 */
package com.lorvevik.picc.address;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;

/**
 * <p>
 * 查询地址的契约类
 */

public interface SearchAddressContract {
    interface View extends BaseView<Presenter> {
        void showAddressInfo(AddressInfoNetEntity entity);
    }

    interface Presenter extends BasePresenter {
        void getAddressInfo(String name, int page);
    }
}
