package com.lorvevik.picc.marked;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;

import java.util.List;

/**
 * 标准承保契约类
 */

public interface DrawInsuranceContract {
    /**
     * View callbacks driven by the presenter; the activity implements them on the map screen.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 创建村边界图层
         *
         * @param entity 服务地址信息
         */
        void createBoundaryMapLayer(ServerAddressEntity entity);

        /**
         * 创建分区图层
         *
         * @param entity 服务地址信息
         */
        void createZoningMapLayer(ServerAddressEntity entity);

        /**
         * 创建全部村图层
         *
         * @param entity 服务地址信息
         */
        void createVillageAllMapLayer(ServerAddressEntity entity);

        /**
         * 显示标的筛选列表
         *
         * @param policyCrops 标的列表
         */
        void showPolicyCrop(List<String> policyCrops);

        /**
         * 关闭页面
         */
        void finishActivity();

        /**
         * 删除标准承保地块成功
         */
        void deleteStandardInsureSuccess();

        /**
         * 显示标准承保地块
         *
         * @param dataBeanList 标准承保地块列表
         */
        void showStandardInsureLand(List<StandardInsureLandEntity> dataBeanList);

    }

    /**
     * Presenter for standard insurance parcels. Results come back through View, for example
     * querySeverAddressUrl dispatches by key to the matching create*MapLayer method.
     */
    interface Presenter extends BasePresenter {
        /**
         * 查询服务地址
         *
         * @param code     地址代码
         * @param level    级别
         * @param category 类别
         * @param type     类型
         * @param key      网络图层标识名
         */
        void querySeverAddressUrl(String code, String level, String category,
                                  String type, String key);

        /**
         * 查询开放投保的标的
         */
        void queryPolicyCrop();

        /**
         * 删除标准承保地块
         */
        void deleteStandardInsure(String objectId);

        /**
         * 上传标准承保地块
         *
         * @param villageCode  行政村代码
         * @param areas        面积集合
         * @param areasType    面积类型 0为亩
         * @param objectName   标准标的（如：水稻）
         * @param geometries   地块几何图形信息集合
         */
        void uploadStandardInsure(String villageCode, String areas, int areasType,
                                  String objectName, List<Geometry> geometries);

        /**
         * 获取标准投保信息
         * @param villageCode 行政村代码
         * @param crop 标的名称
         */
        void getStandardInsureLand(String villageCode, String crop);
    }

}
