/*
 * Implements the house list data source by posting filter values to the server and turning replies
 * into app entities. Each method builds a HashMap keyed by the server's parameter names, posts it
 * with AppNetWork to a URL from AppUrlUtils, and relays the reply through a wrapper callback. The
 * task list reply becomes HouseTaskEntity objects, the count reply becomes a HouseTaskCountEntity,
 * and the delete reply is passed on as received. Every failure runs the base onFailure before
 * reaching the caller's callback.
 */
package com.lorvevik.picc.house.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountNetEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载房屋列表数据
 */

public class HouseListRemoteDataSource implements HouseListDataSource {

    private final static String TAG = HouseListRemoteDataSource.class.getSimpleName();

    /**
     * 查询建筑物列表
     *
     * @param level     层级
     * @param code      地理代码
     * @param people    调查用户ids
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param lossType  损失类型
     * @param page      页码
     * @param pageSize  每页数量
     * @param status    查询条件
     * @param callBack  回调
     */
    @Override
    public void queryHouseTaskList(String level, String code, String people, String startDate, String endDate, String lossType, int page, int pageSize, int status, final BaseNetWorkCallBack<List<HouseTaskEntity>> callBack) {
        // The argument people is sent as userIds and lossType as lossTypes. Values go into the map
        // as given, nulls included.
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        map.put("userIds", people);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("lossTypes", lossType);
        // The three int values are boxed into the map with no range check here.
        map.put("page", page);
        map.put("pageSize", pageSize);
        map.put("status", status);

        AppNetWork.post(AppUrlUtils.getHouseTaskListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<HouseTaskNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HouseTaskNetEntity> result) {
                // The reply is wrapped twice: result.getData() is the HouseTaskNetEntity, and its
                // getData() is the row list.
                List<HouseTaskNetEntity.DataBean> dataBeans = result.getData().getData();
                List<HouseTaskEntity> houseTaskEntityList = new ArrayList<>();
                // A null or empty row list still ends in onSuccess with an empty list, so "no
                // results" is a success and not a failure.
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (HouseTaskNetEntity.DataBean item : dataBeans) {
                        // Nine fields are copied from each row, in server order. The adapter
                        // displays all of them except the id.
                        HouseTaskEntity taskEntity = new HouseTaskEntity();
                        taskEntity.setId(item.getId());
                        taskEntity.setCustomerName(item.getCustomerName());
                        taskEntity.setLossCount(item.getLossCount());
                        taskEntity.setLossType(item.getLossType());
                        taskEntity.setCreatedAt(item.getCreatedAt());
                        taskEntity.setSurveyor(item.getSurveyor());
                        taskEntity.setVillageName(item.getVillageName());
                        taskEntity.setAddress(item.getAddress());
                        taskEntity.setStatus(item.getStatus());
                        houseTaskEntityList.add(taskEntity);
                    }
                    callBack.onSuccess(houseTaskEntityList);
                } else {
                    callBack.onSuccess(houseTaskEntityList);
                }
            }


            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handler runs first, then the same error and entity go unchanged to the
                // caller.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });


    }


    /**
     * 删除建筑物列表
     *
     * @param id       删除的房屋id
     * @param callBack 回调信息
     */
    @Override
    public void deleteHouseTask(int id, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {

        Map<String, Object> map = new HashMap<>();
        // Only the task id is sent.
        map.put("id", id);

        AppNetWork.post(AppUrlUtils.deleteHouseTaskUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // The server reply reaches the caller unconverted.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }


    /**
     * 查询建筑物列表 统计项
     *
     * @param level     层级
     * @param code      地理代码
     * @param people    调查用户ids
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param lossType  损失类型
     * @param callBack  回调
     */
    @Override
    public void queryHouseTaskCount(String level, String code, String people, String startDate, String endDate, String lossType, final BaseNetWorkCallBack<HouseTaskCountEntity> callBack) {

        // Sends the same filter keys as queryHouseTaskList, but without page, pageSize and status.
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        map.put("userIds", people);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("lossTypes", lossType);

        AppNetWork.post(AppUrlUtils.queryHouseTaskCountUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<HouseTaskCountNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HouseTaskCountNetEntity> result) {
                HouseTaskCountEntity entity = new HouseTaskCountEntity();
                // The three counters endSurvey, inSurvey and totalSurvey come from the nested data
                // object and are copied one to one.
                HouseTaskCountNetEntity.DataBean dataBean = result.getData().getData();
                entity.setEndSurvey(dataBean.getEndSurvey());
                entity.setInSurvey(dataBean.getInSurvey());
                entity.setTotalSurvey(dataBean.getTotalSurvey());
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
