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

        void setVillageText(String villageName, String villageCode);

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
         * zindex sets where the tile layer from urlTemplate is stacked relative to the other map
         * layers.
         */
        void addLayer(String urlTemplate, int zindex);
    }

    interface Presenter extends BasePresenter {

        void queryHouseOwner(String taskId, String latLng);

        /**
         * The address codes go from province to village; all are passed as strings except the
         * province code in getPreLocation.
         */
        void querySeverAddressUrl(String addressCode, String cityCode, String addressCode1,
            String town,
            String village);

        void getPreLocation(int provinceCode, String cityCode);

        void queryHouseTaskInfo(HouseFilterEntity filterEntity);

        void getBorder(String mVillageCode);

        /**
         * Takes longitude first and then latitude, which is the reverse of the usual lat/lng
         * order.
         */
        void queryAddressByLocate(double longitude, double latitude);
    }
}
