/*
 * Fetches an account's username and password over the network and hands them to a
 * QueryAgsCallback. getAgsAccount sends a GET to the URL from AppUrlUtils. On success it copies
 * the two fields from the doubly wrapped response into a fresh AgsEntity; on failure it forwards
 * the failure entity's code and message.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.main.data.entity.AgsNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

public class AgsDataRemoteDataSource implements AgsDataSource {

    @Override
    public void getAgsAccount(final QueryAgsCallback callback) {
        //空判断
        if( callback == null){
            // A null callback fails fast here, before any request is sent, because both result
            // paths call into it.
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        AppNetWork.get(AppUrlUtils.getAgsUrl(), new BaseNetWorkCallBack<BaseNetEntity<AgsNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<AgsNetEntity> result) {
                AgsEntity agsEntity = new AgsEntity();
                agsEntity.setUsername(result.getData().getData().getUsername());
                agsEntity.setPassword(result.getData().getData().getPassword());
                callback.onQueryComplete(agsEntity);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                callback.onQueryFailed(entity.getCode(),entity.getMessage());
            }
        });

    }
}
