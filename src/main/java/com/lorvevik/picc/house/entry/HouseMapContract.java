package com.lorvevik.picc.house.entry;

import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;

import java.util.List;

/**
 * MVP contract for the house map screen, covering owner lookup, map layer setup, village borders
 * and task markers.
 */
public interface HouseMapContract {

    interface View extends BaseView<HouseMapContract.Presenter> {

        void setVillageText(String showName, String fullName);

        void showHouseOwner(HouseOwnerEntity ownerEntity);

        void createFarmHouseMapLayer(ServerAddressEntity entity);

        void createVillageAllMapLayer(ServerAddressEntity entity);

        void createZoningMapLayer(ServerAddressEntity entity);

        void createBoundaryMapLayer(ServerAddressEntity entity);

        void createTiledMapLayer(ServerAddressEntity entity);

        void showHouseTaskInfo(List<HouseTaskInfoEntity> houseTaskInfoEntityList);

        void setAddressBean(AddressBean addressBean);

        void showBorder(Polygon polygon);

        /**
         * Loads the tiled layer for the area given by code and level.
         */
        void addLayer(String code, int level);
    }

    interface Presenter extends BasePresenter {

        void queryHouseOwner(String lszd, String code);

        /**
         * Looks up the map service for the area code by level, category and type; key is handed
         * back on the result and picks the layer to create.
         */
        void querySeverAddressUrl(String code, String level, String category,
            String type,
            String key);

        void getPreLocation(int level, String code);

        void queryHouseTaskInfo(HouseFilterEntity filterEntity);

        void getBorder(String code);

        /**
         * Takes longitude first and then latitude, which is the reverse of the usual lat/lng
         * order.
         */
        void queryAddressByLocate(double longitude, double latitude);
    }
}
