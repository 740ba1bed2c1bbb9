/*
 * Loads one task's land info without blocking; the result or the failure comes back through the
 * given callback.
 */
package com.lorvevik.picc.peoplemanage.info.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;

public interface PeopleLandDataSource {

    void queryPeopleLandInfo(int taskId, BaseNetWorkCallBack<PeopleLandInfoEntity> netWorkCallBack);
}
