/*
 * Contract for fetching one page of owners matching a name, delivered asynchronously as
 * SearchOwnerEntity objects through a callback.
 */
package com.lorvevik.picc.house.search.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;

import java.util.List;

public interface SearchOwnerDataSource {
    void queryOwnerList(String name, int page, int pageSize, BaseNetWorkCallBack<List<SearchOwnerEntity>> callBack);
}
