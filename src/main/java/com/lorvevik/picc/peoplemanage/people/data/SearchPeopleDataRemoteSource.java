/*
 * Builds the farmer search request from a name, a page number and a PeopleFilterEntity, and posts
 * it to the customer-list endpoint. The caller's callback receives the unwrapped
 * PeopleInfoNetEntity on success, or the failure as it arrived.
 */
package com.lorvevik.picc.peoplemanage.people.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoNetEntity;

import java.util.HashMap;
import java.util.Map;

public class SearchPeopleDataRemoteSource implements SearchPeopleDataSource {
    @Override
    public void selectPeople(final boolean isSelectMe, final String name, final PeopleFilterEntity entity, final int page,
                             final BaseNetWorkCallBack<PeopleInfoNetEntity> callback) {

        Map<String, Object> map = new HashMap<>();
        // The filter entity is read directly, so a null entity fails here; the search screen
        // passes a freshly created one when no filter has been set.
        map.put("level", entity.getLevel());
        map.put("code", entity.getCode());
        map.put("name", name);
        map.put("page", page);
        // With isSelectMe the filter's own people selection is ignored, and only the logged-in
        // user's id is sent as userIds.
        if (isSelectMe) {
            map.put("userIds", UserInfo.getInstance().getLoginBean().getId());
        } else {
            map.put("userIds", entity.getPeople());
        }
        map.put("startDate", entity.getStartCreateDate());
        map.put("endDate", entity.getEndCreateDate());

        map.put("minArea", entity.getMinPlantArea());
        map.put("maxArea", entity.getMaxPlantArea());
        //农户分页
        map.put("pageSize", 20);
        map.put("isPlot", entity.getIsPlot());

        // Success passes only the inner data object on; a failure is forwarded unchanged after the
        // base handler runs.
        AppNetWork.post(AppUrlUtils.getCustomers(), map, new BaseNetWorkCallBack<BaseNetEntity<PeopleInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleInfoNetEntity> result) {
                if (null != callback) {
                    callback.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (null != callback) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }
}
