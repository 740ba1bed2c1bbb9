/*
 * Fetches the farmer list over the network with a GET to the standard farmer list URL, passing the
 * village code and name as parameters, then relays the outcome to the caller's callback. On
 * failure, the base callback's own handling runs first, and then the caller's onFailure receives
 * the same error and entity.
 */
package com.lorvevik.picc.checkbid.farm.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;

public class FarmerListDataRemoteDataSource implements FarmerListDataSource {

    @Override
    public void queryFarmerList(String code, String name, final BaseNetWorkCallBack<BaseNetEntity<FarmerNetEntity>> callback) {
        // Both values go in as given, with no null or empty check here; per the data source
        // contract, an empty name asks for every farmer in the village.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("name", name);
        AppNetWork.get(AppUrlUtils.standardFarmerListUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<FarmerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmerNetEntity> result) {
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
