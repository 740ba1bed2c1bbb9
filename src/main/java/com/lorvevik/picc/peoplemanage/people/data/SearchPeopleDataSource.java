/*
 * Declares the farmer-search source: one asynchronous query whose parsed response or failure
 * arrives through the supplied callback.
 */
package com.lorvevik.picc.peoplemanage.people.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoNetEntity;

/**
 * 搜索农户
 */
public interface SearchPeopleDataSource {
    /**
     * In the remote implementation, isSelectMe limits results to the logged-in user instead of the
     * filter's people.
     */
    void selectPeople(boolean isSelectMe, String name, PeopleFilterEntity entity, int page,
                      BaseNetWorkCallBack<PeopleInfoNetEntity> callback);
}
