/*
 * Declares the farmland-marking data operations: looking up a land identifier for a request,
 * fetching a city, county or town border geometry by area code, querying features of a
 * ServiceFeatureTable within an envelope, loading standard insured plots and counting land area.
 * Results come back asynchronously through the three nested callback interfaces or through
 * BaseNetWorkCallBack.
 */
package com.lorvevik.picc.marked.data;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandRequestEntity;
import com.lorvevik.picc.marked.data.bean.FarmlandPathEntity;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;

import java.util.List;

/**
 * 说明：标记农事数据接口
 */

public interface MarkedFarmlandDataSource {

    /**
     * Receives a border geometry on success, or the throwable and failed network entity on
     * failure.
     */
    interface GetBorderCallback {

        void onComplete(Geometry geometry);

        void onFailed(Throwable throwable, FailedNetEntity entity);
    }

    /**
     * Receives the features found inside the envelope as FarmlandPathEntity items, or a numeric
     * code and message on failure.
     */
    interface QueryVillageByEnvelopCallBack {

        void onQueryComplete(List<FarmlandPathEntity> list);

        void onQueryFailed(int code, String error);
    }

    /**
     * Result of queryFarmLand: the matching FarmLandEntity, or a code and message.
     */
    interface QueryLandCallBack {

        /**
         * 查询地块ID成功回调
         */
        void onQueryComplete(FarmLandEntity entity);


        /**
         * 查询地块ID失败回调
         */
        void onQueryFailed(int code, String error);
    }

    /**
     * 查询指定区域的地块识别码
     */
    void queryFarmLand(FarmLandRequestEntity entity, QueryLandCallBack callBack);

    /**
     * 获取市界、县界、乡镇界图形接口
     *
     * @param areaCode 区域码
     * @param callBack 回调接口
     */
    void getBorderByCode(String areaCode, GetBorderCallback callBack);

    /**
     * 查询四至范围内的 Feature
     *
     * @param serviceFeatureTable 静态点数据表
     * @param envelope            查询范围参数
     */
    void queryVillageByEnvelope(ServiceFeatureTable serviceFeatureTable, Envelope envelope, QueryVillageByEnvelopCallBack callBack);

    /**
     * 获取标准投保地块
     */
    void getStandardInsureLand(String areaCode, String crop, BaseNetWorkCallBack<List<StandardInsureLandEntity>> callBack);

    /**
     * 获取地块面积统计
     */
    void queryLandAreaCount(FarmLandRequestEntity entity, final BaseNetWorkCallBack<BaseNetEntity<LandAreaEntity>> callBack);
}
