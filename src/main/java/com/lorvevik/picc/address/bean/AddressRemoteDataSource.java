/*
 * Performs the two address lookups with GET requests, sending level and code as request
 * parameters. Each server reply arrives wrapped in a BaseNetEntity. On success only its data part
 * is handed to the caller's callback, and failures are forwarded with the original error and
 * failure entity. A null callback is allowed and simply drops the outcome.
 */
package com.lorvevik.picc.address.bean;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Des:Address远程仓库
 */

public class AddressRemoteDataSource implements AddressDataSource {


    @Override
    public void findAddress(int level, long code, BaseNetWorkCallBack<AddressNetEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        // Unlike selectAddress, this call passes an extra true argument to AppNetWork.get.
        AppNetWork.get(AppUrlUtils.findByLevelCode(), map, true, new BaseNetWorkCallBack<BaseNetEntity<AddressNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<AddressNetEntity> content) {
                if (callback != null) {
                    callback.onSuccess(content.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity bean) {
                // The base failure handling runs before the caller is notified.
                super.onFailure(error, bean);
                if (callback != null) {
                    callback.onFailure(error, bean);
                }
            }
        });
    }

    @Override
    public void selectAddress(int level, long code, BaseNetWorkCallBack<AddressAllNetEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        // Sends the same parameters as findAddress to a different endpoint, and the reply carries
        // an AddressAllNetEntity.
        AppNetWork.get(AppUrlUtils.findPreLevelByLevelCode(), map, new BaseNetWorkCallBack<BaseNetEntity<AddressAllNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<AddressAllNetEntity> content) {
                if (callback != null) {
                    callback.onSuccess(content.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity bean) {
                super.onFailure(error, bean);
                if (callback != null) {
                    callback.onFailure(error, bean);
                }
            }
        });
    }
}
