/*
 * Splits the publicity map screen into a View that only draws what it is given and a Presenter
 * that runs the lookups. Every Presenter method returns void, so each result can reach the screen
 * only through a call on the View, whether it is an address, a layer source, a boundary or a
 * marker list.
 */
package com.lorvevik.picc.publicity.entry;

import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;

import java.util.List;

/**
 * 公示地图页与其 presenter 之间的接口
 */
public interface PublicityMapContract {

    interface View extends BaseView<Presenter> {

        void setAddressBean(AddressBean addressBean);

        /**
         * The activity passes getShowName() and getFullName() of the same AddressBean here.
         */
        void setVillageText(String showName, String fullName);

        // 添加图层
        void addLayer(String parentCode, int level);

        //显示边界
        void showBorder(Polygon polygon);

        void createTiledMapLayer(ServerAddressEntity addressEntity);

        void createZoningMapLayer(ServerAddressEntity addressEntity);

        void createVillageAllMapLayer(ServerAddressEntity addressEntity);

        void createBoundaryMapLayer(ServerAddressEntity addressEntity);

        //显示公示点
        void showPublicityMarkerList(List<PublicityMarkerEntity> list);
    }

    interface Presenter extends BasePresenter {

        /**
         * Longitude comes first, then latitude.
         */
        void queryAddressByLocate(double longitude, double latitude);

        /**
         * Level is a string here but an int in getPreLocation, so callers convert between the two.
         */
        void querySeverAddressUrl(String code, String level, String category, String type, String key);

        void getBorder(String code);

        void getPreLocation(int level, String code);

        /**
         * type：-1 全部，0 承保公示，1 理赔公示
         */
        void getPublicityMarkerList(PublicityFilterEntity entity, int type);
    }
}
