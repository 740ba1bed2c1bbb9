/*
 * Sends code, level, category and type as GET parameters to the server-address URL, converts the
 * response into a ServerAddressEntity, tags it with the caller's key and hands it to the callback.
 * Failures go to the base handler first and are then forwarded to the caller unchanged.
 */
package com.lorvevik.picc.custom.data.serveraddress;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.ServerAddressNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;

public class ServerAddressRemoteDataSource implements ServerAddressDataSource {

    @Override
    public void queryServerAddressByLocate(String code, String level, String category, String type, final String key, final QueryServerAddressCallback callback) {
        // key is not sent; it only travels through the closure into the result.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("level", level);
        map.put("category", category);
        map.put("type", type);
        AppNetWork.get(AppUrlUtils.getServerAddressUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<ServerAddressNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ServerAddressNetEntity> result) {
                // convert always returns an entity, so setKey still works when the response
                // carries no data.
                ServerAddressEntity entity = convert(result);
                /**
                 * set key 所对应的地址是从哪个接口请求回来的
                 */
                entity.setKey(key);
                callback.onQueryComplete(entity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                callback.onFailure(t, entity);
            }
        });
    }

    /**
     * Stops at the first null level (the wrapper, its data or the inner DataBean) and returns an
     * entity with default fields rather than null.
     */
    private ServerAddressEntity convert(BaseNetEntity<ServerAddressNetEntity> netEntity) {
        ServerAddressEntity result = new ServerAddressEntity();
        if (netEntity == null) {
            return result;
        }
        if (netEntity.getData() == null) {
            return result;
        }
        ServerAddressNetEntity.DataBean data = netEntity.getData().getData();
        if (data == null) {
            return result;
        }
        // Copies six fields one to one; the code comes from getCodeX on the network entity.
        result.setCategory(data.getCategory());
        result.setCode(data.getCodeX());
        result.setId(data.getId());
        result.setName(data.getName());
        result.setServerUrl(data.getServerUrl());
        result.setType(data.getType());
        return result;
    }

}
