/*
 * Implements the publicity list contract with HTTP POST calls through AppNetWork. Each method
 * packs its arguments into a map under fixed server keys, posts it to a URL from AppUrlUtils, and
 * wraps the caller's callback in an adapter. On success, the list and count adapters unwrap the
 * BaseNetEntity envelope and copy the server beans field by field into app-side entities before
 * passing them on. On failure, each adapter runs the base failure handling and forwards the same
 * error. No state is kept between calls.
 */
package com.lorvevik.picc.publicity.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountNetEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicityListRemoteDataSource implements PublicityListDataSource {
    @Override
    public void queryPublicityTaskList(String level, String code, String name, String userIds, String startData, String endData, String XZ, int type, int page, int pageSize, final BaseNetWorkCallBack<List<PublicityEntity>> callBack) {
        // Keys must match the server's parameter names exactly as spelled, including startData,
        // endData and XZ. A null filter is stored in the map as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        map.put("name", name);
        map.put("userIds", userIds);
        map.put("startData", startData);
        map.put("endData", endData);
        map.put("XZ", XZ);
        map.put("type", type);

        // Paging values are passed through unchanged; this method does not check that page or
        // pageSize are positive.
        map.put("page", page);
        map.put("pageSize", pageSize);
        AppNetWork.post(AppUrlUtils.getPublicityTaskListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PublicityNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PublicityNetEntity> result) {
                // The payload is nested twice: the envelope's data holds a PublicityNetEntity, and
                // that entity's own data is the row list.
                List<PublicityNetEntity.DataBean> dataBeans = result.getData().getData();
                List<PublicityEntity> entityList = new ArrayList<>();
                // A null or empty row list yields an empty list rather than null, and both
                // branches report success, so callers can iterate the result without a null check.
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (PublicityNetEntity.DataBean dataBean : dataBeans) {
                        // Only the fields listed below are copied, so a new DataBean field must be
                        // added here before it reaches PublicityEntity.
                        PublicityEntity entity = new PublicityEntity();
                        entity.setId(dataBean.getId());
                        entity.setType(dataBean.getType());
                        entity.setAddress(dataBean.getAddress());
                        entity.setPolicyNumber(dataBean.getPolicyNumber());
                        entity.setRegisterNumber(dataBean.getRegisterNumber());
                        entity.setInsuranceType(dataBean.getInsuranceType());
                        entity.setCreatedAt(dataBean.getCreatedAt());
                        entity.setStatus(dataBean.getStatus());
                        entity.setUser(dataBean.getUser());
                        entity.setTownAddress(dataBean.getTownAddress());
                        entity.setVillageName(dataBean.getVillageName());
                        entityList.add(entity);
                    }
                    callBack.onSuccess(entityList);
                } else {
                    callBack.onSuccess(entityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // Runs the base class's failure handling first, then forwards the same error and
                // failed entity unchanged.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });

    }

    @Override
    public void deletePublicityTask(int id, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        AppNetWork.post(AppUrlUtils.deletePublicityTaskUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // The response envelope is passed on as received, with no unpacking or status
                // check.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryPublicityTaskCount(String level, String code, String name, String userIds, String startData, String endData, String XZ, final BaseNetWorkCallBack<PublicityCountEntity> callBack) {
        // Uses the same filter keys as the list query, but without type, page and pageSize.
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        map.put("name", name);
        map.put("userIds", userIds);
        map.put("startData", startData);
        map.put("endData", endData);
        map.put("XZ", XZ);
        AppNetWork.post(AppUrlUtils.getPublicityTaskCountUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PublicityCountNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PublicityCountNetEntity> result) {
                PublicityCountEntity entity = new PublicityCountEntity();
                // Reads the counts from the doubly nested data and copies count, countCB and
                // countLP into the app entity as they are.
                PublicityCountNetEntity.DataBean dataBean = result.getData().getData();
                entity.setCount(dataBean.getCount());
                entity.setCountCB(dataBean.getCountCB());
                entity.setCountLP(dataBean.getCountLP());
                callBack.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
