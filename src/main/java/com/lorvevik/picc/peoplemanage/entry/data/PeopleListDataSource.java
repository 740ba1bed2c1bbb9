/*
 * Declares the people-list data operation: deleting one person by id, with the server reply
 * delivered through a network callback.
 */
package com.lorvevik.picc.peoplemanage.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;

public interface PeopleListDataSource {

    void deletePeople(int peopleId, BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);
}
