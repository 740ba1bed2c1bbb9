/*
 * Deletes a person by posting the id to the customer-delete URL through AppNetWork and relaying
 * the outcome to the caller. Success is forwarded unchanged. On failure the base callback handler
 * runs first, then the caller's. A null caller callback still sends the request, but the result is
 * dropped.
 */
package com.lorvevik.picc.peoplemanage.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class PeopleListRemoteDataSource implements PeopleListDataSource{

    @Override
    public void deletePeople(int peopleId, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        // The request body carries only the "id" key.
        Map<String, Object> map = new HashMap<>();
        //id
        map.put("id", peopleId);
        //请求
        AppNetWork.post(AppUrlUtils.deleteCustomerUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                if(callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                if(callBack != null) {
                    callBack.onFailure(t, error);
                }
            }
        });
    }
}
