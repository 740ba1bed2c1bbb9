/*
 * Declares the two customer operations: create one from an entity, or load one by integer id. Each
 * reports its result through a network callback.
 */
package com.lorvevik.picc.peoplemanage.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.peoplemanage.create.data.entity.CreatePeopleInfoEntity;

/**
 * 新增人员
 */

public interface CreatePeopleInfoDataSource {

    void createPeopleInfo(CreatePeopleInfoEntity peopleInfoEntity, BaseNetWorkCallBack<CreateSuccessEntity> callBack);

    void getPeopleInfoWithId(int id, BaseNetWorkCallBack<CreatePeopleInfoEntity> callBack);
}
