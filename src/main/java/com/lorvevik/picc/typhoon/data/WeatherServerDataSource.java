/*
 * Declares the asynchronous calls the typhoon screens use: typhoon details, disaster and loss
 * layers, history years, code lists per year, warning lines, file downloads and region borders.
 * Every method returns void, and results arrive only through the callback passed in. Most methods
 * use the shared network callback around a typed BaseNetEntity, while the file download and the
 * border lookup use the two smaller callbacks declared at the end.
 */
package com.lorvevik.picc.typhoon.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.typhoon.data.entity.CurrentTyphoonListEntity;
import com.lorvevik.picc.typhoon.data.entity.DisasterLayerEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDrgreeNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeListNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearNetEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoNetEntity;
import com.lorvevik.picc.typhoon.data.entity.WarningEntity;

public interface WeatherServerDataSource {

    /**
     * 获取台风信息
     * @param typhoonCode
     */
    void getTyphoonInfo(String typhoonCode, BaseNetWorkCallBack<BaseNetEntity<TyphoonInfoNetEntity>> callBack);

    /**
     * Typhoon code, type and date are all plain strings; the remote implementation sends them as
     * query parameters.
     */
    void getDisasterLayer(String typhoonCode, String type, String date, BaseNetWorkCallBack<BaseNetEntity<DisasterLayerEntity>> callBack);

    /**
     * Fetches the content at a full URL rather than a code, and delivers it as a String through
     * LercFileCallback.
     */
    void getLercFile(String lercFileUrl, LercFileCallback callback);

    /**
     * 获取当前页面台风列表
     * @param callBack
     */
    void getCurrentTyphoonList(BaseNetWorkCallBack<BaseNetEntity<CurrentTyphoonListEntity>> callBack);

    /**
     * 获取数据库近年台风列表
     * @param callBack
     */
    void getTyphoonHistoryYear(BaseNetWorkCallBack<BaseNetEntity<TyphoonHistoryYearNetEntity>> callBack);

    /**
     * 根据年份获取台风编号列表
     * @param year
     * @param callBack
     */
    void getTyphoonCodeListByYear(int year, BaseNetWorkCallBack<BaseNetEntity<TyphoonCodeListNetEntity>> callBack);

    /**
     * The AddressBean supplies the region's level and code, and landType selects the loss
     * category, so all three narrow the request together with typhoonCode and date.
     */
    void getTyphoonLossDegreeByTyphoonCode(String typhoonCode, String date, int landType, AddressBean addressBean, BaseNetWorkCallBack<BaseNetEntity<LossDrgreeNetEntity>> callBack);

    /**
     * 获取台风预警线
     * @param hours
     * @param callBack
     */
    void getTyphoonWarningLine(int hours, BaseNetWorkCallBack<BaseNetEntity<WarningEntity>> callBack);

    /**
     * Resolves a region code to a border, delivered as an ArcGIS Geometry rather than a network
     * entity.
     */
    void getBorderByCode(String code, GetBorderCallback callback);

    interface LercFileCallback{
        void onComplete(String bytes);
        /**
         * Receives only a code and a message; no Throwable is passed.
         */
        void onFailed(int code, String message);
    }
    interface GetBorderCallback{
        public void onComplete(Geometry geometry);
        /**
         * In the remote implementation, a parse failure arrives here with a null Throwable and an
         * entity of code 0, so a handler cannot assume t is set.
         */
        public void onFailed(Throwable t, FailedNetEntity failedNetEntity);
    }

}
