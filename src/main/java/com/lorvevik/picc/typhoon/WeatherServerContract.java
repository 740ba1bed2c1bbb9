/*
 * Defines the contract between the typhoon weather screen and its presenter. The view calls
 * Presenter methods to request typhoon details, active and historical typhoon lists, loss-degree
 * areas, disaster tiles, region borders, village lookups and warning lines. The presenter answers
 * each request by calling the matching show method on the View, or showMessage when the request
 * fails. In the presenter shown, disaster tiles are drawn only after getBorder has loaded a
 * border, because each tile is clipped to it.
 */
package com.lorvevik.picc.typhoon;

import android.graphics.Bitmap;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.typhoon.data.entity.CurrentTyphoonListEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoNetEntity;
import com.lorvevik.picc.typhoon.data.entity.WarningEntity;
import com.mapbox.geojson.Feature;

import java.util.List;

public interface WeatherServerContract {

    interface Presenter extends BasePresenter {

        /**
         * 获取台风详情
         * @param typhoonCode 台风编号
         */
        void getTyphoonInfo(String typhoonCode);

        /**
         * 获取灾情图层
         * @param type 图层类型，如 disaster
         */
        void getDisasterLayer(String typhoonCode,String type,String date,int tileX,int tileY,int level);

        /**
         * 获取当前正在进行的台风列表
         */
        void getCurrentTyphoonList();

        /**
         * 获取台风历史的年份
         */
        void getTyphoonHistoryYear();

        /**
         * 根据年份查询台风编号
         * @param year
         */
        void getTyphoonCodeListByYear(int year);


        /**
         * 根据台风编号查询台风影响农户灾损程度面积
         * @param typhoonCode         台风编号
         * @param time                时间
         * @param landType            地块类型
         * @param addressBean         地址编码
         */
        void getTyphoonLossDegreeByTyphoonCode(String typhoonCode, String time, int landType,
                                               AddressBean addressBean);

        /**
         * 从arcgis获取border
         * @param code 编码
         */
        void getBorder(String code);

        /**
         * 通过地图位置查询村信息
         */
        void queryVillageByPoint(double longitude, double latitude);

        /**
         * 获取24小时的预警线
         */
        void getWarning24Hours();

        /**
         * 获取48小时的预警线
         */
        void getWarning48Hours();
    }


    interface View extends BaseView<Presenter> {

        void showTyphoonInfo(TyphoonInfoNetEntity typhoonInfoNetEntity);

        /**
         * Receives one 256 by 256 disaster tile that is already colored and clipped, with its tile
         * column x, row y and level z, plus the border geometry used for clipping.
         */
        void showLerc(Bitmap bitmap,int x,int y,int z,Geometry geometry);

        void showCurrentTyphoonList(CurrentTyphoonListEntity currentTyphoonListEntity);

        void showTyphoonHistoryYear(List<TyphoonHistoryYearEntity> typhoonHistoryYearEntities);

        void showTyphoonCodeListByYear(List<TyphoonCodeEntity> TyphoonCodeEntityList);

        /**
         * Receives the area for each loss grade together with their computed total.
         */
        void showTyphoonLossDegree(LossDegreeEntity lossDegreeEntity);

        /**
         * Gets one GeoJSON Feature for each part of the loaded border polygon.
         */
        void showBorder(List<Feature> features);

        void showVillage(AddressBean addressBean);

        void showVillageName(String villageName);

        /**
         * Called with the warning line fetched for the 24-hour window; showWarning48Hours is the
         * 48-hour counterpart.
         */
        void showWarning24Hours(WarningEntity warningEntity);

        void showWarning48Hours(WarningEntity warningEntity);
    }
}
