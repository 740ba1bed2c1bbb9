/*
 * Fetches one page of address information by name with a GET request and forwards the reply
 * unchanged to the caller's callback. The caller therefore receives the full AddressInfoNetEntity
 * rather than an unwrapped data part.
 */
package com.lorvevik.picc.address.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 远程仓库
 */

public class SearchAddressRemoteDataSource implements SearchAddressDataSource {
    @Override
    public void getAddressInfo(String name, int page, BaseNetWorkCallBack<AddressInfoNetEntity> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("name", name);
        param.put("page", page);
        // Page size is fixed at 40 rows per request.
        param.put("pageSize", 40);
        AppNetWork.get(AppUrlUtils.getAddressInfo(), param, new BaseNetWorkCallBack<AddressInfoNetEntity>() {
            @Override
            public void onSuccess(AddressInfoNetEntity result) {
                // The callback is used without a null check, so callers must pass one.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callback.onFailure(error, entity);
            }
        });
    }
}
