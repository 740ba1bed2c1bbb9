package com.lorvevik.picc.house.entry.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoEntity;

import java.util.List;

/**
 * 加载房屋地图接口
 */
public interface HouseMapDataSource {

    /**
     * 根据地理代码查询区域边界
     * @param code
     */

    void getBorderByCode(String code,GetBorderCallback callback);

    /**
     * Reports the boundary of an area. Parse problems reach onFailed with a null throwable.
     */
    interface GetBorderCallback {
        void onComplete(Geometry result);
        void onFailed(Throwable e,FailedNetEntity entity);
    }


    /****
     *  查询房主姓名
     * @param lszd      临时宗地
     * @param code      地理代码
     * @param callBack  回调
     */
    void queryHouseOwner(String lszd, String code, BaseNetWorkCallBack<HouseOwnerEntity> callBack);

    /**
     * 查询建筑物信息
     *
     * @param level     层级
     * @param code      地理代码
     * @param userIds    调查用户ids
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @param lossTypes 损失类型
     * @param callBack  回调
     */
    void queryHouseTaskInfo(int level, String code, String userIds, String startDate, String endDate, String lossTypes, BaseNetWorkCallBack<List<HouseTaskInfoEntity>> callBack);
}
