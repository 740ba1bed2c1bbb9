/*
 * Declares the view and presenter halves of the people map screen. Presenter methods start queries
 * by map point, by area code and level, by filter entity or by person id. The shown implementation
 * answers each query asynchronously by calling View methods such as setAddressBean, showBorder,
 * the create...MapLayer family or the show...List methods. The View receives its presenter through
 * setPresenter from BaseView.
 */
package com.lorvevik.picc.peoplemanage.entry;

import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;

import java.util.List;

public interface PeopleMapContract {

    interface View extends BaseView<Presenter> {

        void setAddressBean(AddressBean addressBean);

        void setVillageText(String showName, String fullName);

        // 添加图层
        void addLayer(String code, int level);

        //显示村边界
        void showBorder(Polygon geometry);

        /**
         * The presenter chooses one of the four create...MapLayer methods from the key of a
         * returned server address entry. An entry whose key matches none of them reaches no view
         * method.
         */
        void createTiledMapLayer(ServerAddressEntity addressEntity);

        void createZoningMapLayer(ServerAddressEntity addressEntity);

        void createVillageAllMapLayer(ServerAddressEntity addressEntity);

        void createBoundaryMapLayer(ServerAddressEntity addressEntity);

        void showPeopleCount(PeopleCountEntity entity);

        void showPeopleMarkerList(List<PeopleMarkerEntity> list);

        void showPeopleLandList(List<PeopleLandEntity> list);
    }

    interface Presenter extends BasePresenter {
        void queryAddressByLocate(double doubleX, double doubleY);

        /**
         * Arguments are passed in this order to the server address lookup.
         */
        void querySeverAddressUrl(String code, String level, String category, String type, String key);

        void getBorder(String code);

        /**
         * In the shown presenter this ends in the same three view calls as queryAddressByLocate:
         * setAddressBean, setVillageText and addLayer.
         */
        void getPreLocation(int level, String code);

        void queryPeopleMarkerList(PeopleFilterEntity entity);

        void queryPeopleCount(PeopleFilterEntity entity);

        void queryPeopleLandList(int id);
    }
}
