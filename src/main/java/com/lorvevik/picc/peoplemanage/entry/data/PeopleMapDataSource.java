/*
 * Contract for the people map's remote data. Border lookup by region code reports a Geometry
 * through its own GetBorderCallback. The count summary and the marker list each take the same
 * PeopleFilterEntity and return converted UI entities through BaseNetWorkCallBack.
 */
package com.lorvevik.picc.peoplemanage.entry.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;

import java.util.List;

public interface PeopleMapDataSource {
    /**
     * Exactly one of the two methods is expected per request. In the shown implementation,
     * onFailed can receive a null throwable when the reply cannot be parsed.
     */
    interface GetBorderCallback {
        /**
         * 返回请求到的对象
         *
         * @param geometry geometry
         */
        void onComplete(Geometry geometry);

        void onFailed(Throwable t, FailedNetEntity entity);
    }
    /**
     * 通过区域code获取边界框
     */
    void getBorderByCode(String code, GetBorderCallback callback);

    /**
     * 请求人员聚合的应用概况
     * <p>
     * 获取面积大小总数，农户数量共计多少
     *
     * @param entity callback
     */
    void queryPeopleCount(PeopleFilterEntity entity, BaseNetWorkCallBack<PeopleCountEntity> callback);
    /**
     * 请求人员汇总后的点坐标列表，用于在地图上显示点
     */
    void queryPeopleMarkerList(PeopleFilterEntity entity, BaseNetWorkCallBack<List<PeopleMarkerEntity>> callback);
}
