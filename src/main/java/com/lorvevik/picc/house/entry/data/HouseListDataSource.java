package com.lorvevik.picc.house.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;

import java.util.List;

/**
 * 房屋列表
 */
public interface HouseListDataSource {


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
    void queryHouseTaskList(String level, String code, String people, String startDate, String endDate, String lossType, int page, int pageSize, int status, BaseNetWorkCallBack<List<HouseTaskEntity>> callBack);


    /****
     *  房屋删除
     * @param id        删除房屋id
     * @param callBack  回调
     */
    void deleteHouseTask(int id, BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);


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
    void queryHouseTaskCount(String level, String code, String people, String startDate, String endDate, String lossType, BaseNetWorkCallBack<HouseTaskCountEntity> callBack);

}
