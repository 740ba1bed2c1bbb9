package com.lorvevik.picc.peoplemanage.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;

import java.util.List;

/**
 * 新增农户地块
 */

public interface PeopleDrawFarmlandContract {

    /**
     * The view builds the map layers and shows the person's land plots.
     */
    interface View extends BaseView<Presenter> {


        /**
         * 创建公共地图图层
         *
         * @param serverAddressEntity 服务地址实体
         */
        void createTiledMapLayer(ServerAddressEntity serverAddressEntity);

        /**
         * 创建行政区图层
         *
         * @param serverAddressEntity 服务地址实体
         */
        void createZoningMapLayer(ServerAddressEntity serverAddressEntity);

        /**
         * 创建村图层
         *
         * @param serverAddressEntity 服务地址实体
         */
        void createVillageLayer(ServerAddressEntity serverAddressEntity);

        /**
         * 创建村所有图层
         *
         * @param serverAddressEntity 服务地址实体
         */
        void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity);

        /**
         * 显示已标记地块
         *
         * @param peopleLandEntities 人员标记地块
         */
        void showPeopleLandList(List<PeopleLandEntity> peopleLandEntities);

        /**
         * 删除图标地块成功
         */
        void deletePeopleLandSuccess();

        /**
         * 上传地块成功
         *
         * @param peopleLandEntities 上传的地块
         */
        void uploadLandSuccess(List<UploadPeopleLandEntity> peopleLandEntities);
    }

    /**
     * The presenter looks up map service addresses and loads, deletes and uploads a person's land
     * plots.
     */
    interface Presenter extends BasePresenter {

        /**
         * 查询服务地址
         *
         * @param code     编码
         * @param level    级别
         * @param category 类别
         * @param type     类型
         * @param key      服务类型
         */
        void querySeverAddressUrl(String code, String level, String category, String type, String key);

        /**
         * 查询人员标记地块
         *
         * @param pid 人员id
         */
        void queryPeopleLandList(int pid);

        /**
         * 删除人员标记地块
         *
         * @param objectId 地块id
         */
        void deletePeopleLand(int objectId);

        /**
         * 上传地块
         *
         * @param pid        人员id
         * @param geometries 图形
         * @param areas      面积
         */
        void uploadPeopleLand(int pid, List<Geometry> geometries, List<String> areas);
    }
}
