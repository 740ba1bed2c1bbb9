/*
 * Runs the owner search as a GET to the owner-list URL with name, page and pageSize parameters,
 * then maps the reply onto SearchOwnerEntity objects. AppNetWork hands back a BaseNetEntity
 * wrapping a SearchOwnerNetEntity. The inner callback copies each DataBean field by field into a
 * new entity and passes the finished list to the caller's callback. Failures go through the base
 * callback's own handling first and are then forwarded unchanged.
 */
package com.lorvevik.picc.house.search.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOwnerRemoteDataSource implements SearchOwnerDataSource {
    @Override
    public void queryOwnerList(String name, int page, int pageSize, final BaseNetWorkCallBack<List<SearchOwnerEntity>> callBack) {
        // Keys are the query parameter names sent with the request; page and pageSize are
        // autoboxed ints.
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("page", page);
        params.put("pageSize", pageSize);

        AppNetWork.get(AppUrlUtils.getOwnerListUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<SearchOwnerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SearchOwnerNetEntity> result) {

                // Two levels of data: the BaseNetEntity payload, then that payload's DataBean
                // list.
                List<SearchOwnerNetEntity.DataBean> dataBeanList = result.getData().getData();
                List<SearchOwnerEntity> searchOwnerEntityList = new ArrayList<>();

                // A null or empty list still produces onSuccess with an empty list, so on success
                // the caller always receives a non-null list.
                if (dataBeanList != null && dataBeanList.size() > 0) {
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        SearchOwnerNetEntity.DataBean dataBean = dataBeanList.get(i);
                        // Every DataBean field is copied, including ones toString does not print;
                        // only SearchOwnerEntity reaches callers, never the network type.
                        SearchOwnerEntity entity = new SearchOwnerEntity();
                        entity.setId(dataBean.getId());
                        entity.setQlr(dataBean.getQlr());
                        entity.setObjectId(dataBean.getObjectId());
                        entity.setDivisionCode(dataBean.getDivisionCode());
                        entity.setZdmj(dataBean.getZdmj());
                        entity.setFwcs(dataBean.getFwcs());
                        entity.setFwjg(dataBean.getFwjg());
                        entity.setZldz(dataBean.getZldz());
                        entity.setVillageName(dataBean.getVillageName());
                        entity.setExtentXMax(dataBean.getExtentXMax());
                        entity.setExtentXMin(dataBean.getExtentXMin());
                        entity.setExtentYMax(dataBean.getExtentYMax());
                        entity.setExtentYMin(dataBean.getExtentYMin());
                        entity.setLevel(dataBean.getLevel());

                        searchOwnerEntityList.add(entity);
                    }
                    callBack.onSuccess(searchOwnerEntityList);
                } else {
                    callBack.onSuccess(searchOwnerEntityList);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedEntity) {
                // super runs the base class's failure handling before the caller's callback gets
                // the same throwable and entity.
                super.onFailure(throwable, failedEntity);
                callBack.onFailure(throwable, failedEntity);
            }
        });
    }
}
