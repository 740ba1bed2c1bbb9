package com.lorvevik.picc.checkbid.farm.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerNetEntity;

/**
 * 村内投保农户列表
 */
public interface FarmerListDataSource {

    /**
     * 按村编码查询，name 为空时查询全部农户
     */
    void queryFarmerList(String code, String name, BaseNetWorkCallBack<BaseNetEntity<FarmerNetEntity>> callback);
}
