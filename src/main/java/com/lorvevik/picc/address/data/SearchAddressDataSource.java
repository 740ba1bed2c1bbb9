/*
 * Declares a paged lookup of address information by name, with the result delivered asynchronously
 * through a callback.
 */
package com.lorvevik.picc.address.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;

public interface SearchAddressDataSource {
    void getAddressInfo(String name, int page, BaseNetWorkCallBack<AddressInfoNetEntity> callback);
}
