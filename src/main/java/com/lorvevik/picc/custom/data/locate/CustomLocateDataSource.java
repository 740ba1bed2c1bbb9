/*
 * Contract for address lookups: one resolves coordinates to an address, the other fetches an
 * address by level and code. Both report results asynchronously through callbacks instead of
 * return values.
 */
package com.lorvevik.picc.custom.data.locate;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;

public interface CustomLocateDataSource {

    void queryAddressByLocate(double longitude, double latitude, QueryAddressCallback callback);

    void getPreLocation(int level, String code, BaseNetWorkCallBack<AddressBean> callBack);

    /**
     * 查询地址结果回调
     */
    interface QueryAddressCallback {

        void onFailure(Throwable t, FailedNetEntity entity);

        void onQueryComplete(AddressBean entity);
    }

}
