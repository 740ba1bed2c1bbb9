package com.lorvevik.picc.marked;

import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandRequestEntity;
import com.lorvevik.picc.marked.data.bean.FarmlandPathEntity;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;

import java.util.List;

/**
 * Contract between the farmland marking map screen and its presenter.
 */
interface MarkedFarmlandContract {

    /**
     * Map layer creation methods receive the server address entity whose key selected them in
     * querySeverAddressUrl.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 显示所在村信息
         *
         * @param addressBean
         */
        void queryVillageComplete(AddressBean addressBean);

        /**
         * 创建底图
         *
         * @param entity
         */
        void createTiledMapLayer(ServerAddressEntity entity);

        /**
         * 创建宗地矢量图层
         *
         * @param addressEntity
         */
        void createFarmlandOriginMapLayer(ServerAddressEntity addressEntity);

        /**
         * 创建区划矢量图层
         *
         * @param addressEntity
         */
        void createZoningMapLayer(ServerAddressEntity addressEntity);

        /**
         * 创建全部地块矢量图层
         *
         * @param addressEntity
         */
        void createVillageAllMapLayer(ServerAddressEntity addressEntity);

        /**
         * 创建行政区域边界矢量图层
         *
         * @param addressEntity
         */
        void createBoundaryMapLayer(ServerAddressEntity addressEntity);

        /**
         * 点击位置获取标识
         *
         * @param result
         */
        void showRegionMarker(ServerAddressEntity result);

        /**
         * 创建林地图层
         *
         * @param entity
         */
        void createWoodLandMapLayer(ServerAddressEntity entity);

        /**
         * 显示农田信息
         *
         * @param entity
         */
        void showFarmLand(FarmLandEntity entity);

        /**
         * 显示查询到的农田
         *
         * @param result
         */
        void showQueryFarmland(List<FarmlandPathEntity> result);

        /**
         * 农田布局抽屉
         *
         * @param visibility
         */
        void farmlandLayoutVisible(boolean visibility);

        /**
         * 显示多个地块信息
         *
         * @param landAreaEntity
         */
        void showLandAreaCont(LandAreaEntity landAreaEntity);

        /**
         * 使用我的地块跳转标识
         */
        void gotoActivity();

        /**
         * 显示县的边界
         *
         * @param border
         */
        void showBorder(Polygon border);

        /**
         * 加载跟保反馈数据
         *
         * @param standardInsureLandEntities 标准农田参保反馈农田
         */
        void showStandardInsureLand(List<StandardInsureLandEntity> standardInsureLandEntities);
    }

    /**
     * Presenter calls are asynchronous; results arrive through the View methods, and failures
     * mostly as showMessage.
     */
    interface Presenter extends BasePresenter {

        /**
         * 网络查询村信息
         *
         * @param longitude
         * @param latitude
         */
        void queryVillageByPoint(double longitude, double latitude);

        /**
         * 根据地址变更显示的图层
         *
         * @param code     编码
         * @param level    级别
         * @param category 类别
         * @param type     类型
         * @param key      服务名键值
         */
        void querySeverAddressUrl(String code, String level, String category, String type, String key);

        /**
         * 查询农田
         *
         * @param farmLandRequestEntity
         */
        void queryFarmLand(FarmLandRequestEntity farmLandRequestEntity);

        /**
         * 查询视野范围农田
         *
         * @param result
         * @param envelope
         */
        void queryVillageByEnvelope(ServiceFeatureTable result, Envelope envelope);

        /**
         * 查询行政区划内地块、类别、面积数量
         *
         * @param farmLandRequestEntity
         */
        void queryLandAreaCount(FarmLandRequestEntity farmLandRequestEntity);

        /**
         * 获取县边界
         *
         * @param districtVillageCode
         */
        void getBorder(String districtVillageCode);

        /**
         * 获取该位置前一级别的信息，比如在村时则为镇，镇时返回县
         *
         * @param level
         * @param code
         */
        void getPreLocation(int level, String code);

        /**
         * 获取标准农田参保反馈信息
         *
         * @param divisionCode
         * @param crop
         */
        void getStandardInsureLand(String divisionCode, String crop);
    }
}
