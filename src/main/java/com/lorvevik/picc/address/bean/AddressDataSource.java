/*
 * Declares the two address lookups by level and code, each reporting back asynchronously through a
 * network callback typed to its result.
 */
package com.lorvevik.picc.address.bean;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;

public interface AddressDataSource {
    void findAddress(int level, long code, BaseNetWorkCallBack<AddressNetEntity> callBack);

    void selectAddress(int level, long code, BaseNetWorkCallBack<AddressAllNetEntity> callBack);
}
