/*
 * Declares two asynchronous operations for underwriting publicity tasks: loading one task's
 * details by id and creating a new task. Neither returns a value; each reports its outcome only
 * through the supplied callback.
 */
package com.lorvevik.picc.publicity.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.publicity.info.entity.PublicityInfoEntity;

/**
 * 承保公示基本信息
 */

public interface PublicityInfoDataSource {

    /**
     * Implementations hand the mapped entity or the failure to callBack instead of returning it.
     */
    void queryPublicityInfo( int id, BaseNetWorkCallBack<PublicityInfoEntity> callBack);

    /**
     * 创建承保公示任务
     */
    void createPublicityTask(int type,
                             String registerNumber,
                             String policyNumber,
                             String divisionCode,
                             String address,
                             int insuranceType,
                             double longitude,
                             double latitude,
                             BaseNetWorkCallBack<CreateSuccessEntity> baseNetWorkCallBack);

}
