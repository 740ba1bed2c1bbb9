/*
 * Declares one async query taking a location code, level, category, type and a caller-chosen key,
 * answered through a callback with either a mapped entity or a failure.
 */
package com.lorvevik.picc.custom.data.serveraddress;

import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;

/**
 * 获取应用服务地址
 * 从服务端取回地址，映射成统一的ServerAddressEntity内容返回
 */
public interface ServerAddressDataSource {

    void queryServerAddressByLocate(String code, String level, String category, String type, String key, QueryServerAddressCallback callback);

    /**
     * 查询地址结果回调
     */
    interface QueryServerAddressCallback {

        void onFailure(Throwable t, FailedNetEntity entity);

        void onQueryComplete(ServerAddressEntity entity);
    }

}
