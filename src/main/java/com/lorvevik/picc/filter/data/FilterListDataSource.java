/*
 * Declares two asynchronous filter-list lookups. Executive staff arrive as ready-made selectable
 * entries, while organizations arrive as the raw wrapped response. Each result is returned through
 * the supplied callback.
 */
package com.lorvevik.picc.filter.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.filter.data.entity.PeopleFilterNetEntity;

import java.util.List;

public interface FilterListDataSource {

    void getExecutiveStaff(BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callback);

    void getOrganizationList(BaseNetWorkCallBack<BaseNetEntity<PeopleFilterNetEntity>> callBack);
}
