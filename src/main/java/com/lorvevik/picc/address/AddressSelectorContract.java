/*
 * Declares both sides of the address selector. The presenter loads either the children of one
 * parent, given by level and code, or a whole preselected path. The view receives either reply
 * plus loading and message callbacks.
 */
package com.lorvevik.picc.address;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressAllNetEntity;
import com.lorvevik.picc.address.bean.AddressNetEntity;

public interface AddressSelectorContract {
    interface Presenter extends BasePresenter {
        /**
         * The view requests the top level as findAddress(0, -1).
         */
        void findAddress(int level, long code);
        void selectAddress(int level, long code);
    }

    interface View extends BaseView<Presenter> {
        @Override
        void showLoading();

        @Override
        void hideLoading();
        void refreshData();
        void setAddressData(AddressNetEntity entity);
        void fillInSelectData(AddressAllNetEntity entity);

        @Override
        void showMessage(String message);
    }
}
