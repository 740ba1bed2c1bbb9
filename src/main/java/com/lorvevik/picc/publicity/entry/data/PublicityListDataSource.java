/*
 * Contract for publicity task list operations: a filtered, paged task list query, a delete by id,
 * and a count query. Every result arrives asynchronously through a BaseNetWorkCallBack instead of
 * a return value.
 */
package com.lorvevik.picc.publicity.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;

import java.util.List;

public interface PublicityListDataSource {
    void queryPublicityTaskList(String level, String code, String name, String userIds, String startData, String endData, String XZ, int type, int page, int pageSize, BaseNetWorkCallBack<List<PublicityEntity>> callBack);

    void deletePublicityTask(int id, BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    /**
     * Takes the same filters as the list query but has no type, page or pageSize.
     */
    void queryPublicityTaskCount(String level, String code, String name, String userIds, String startData, String endData, String XZ, BaseNetWorkCallBack<PublicityCountEntity> callBack);
}
