/*
 * Declares the contract between a map screen and its presenter, with no code of its own. The View
 * side shows results and builds map layers. The Presenter side takes requests keyed by area code
 * and level, by a FilterLocalEntity, by a numeric id or by a map coordinate. Both interfaces nest
 * in CheckMapContract, and View is typed to this Presenter through BaseView<Presenter>.
 */
package com.lorvevik.picc.checkbid.entry;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLandInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLocationInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface CheckMapContract {

    /**
     * Receives the area border as an ArcGIS Polygon, lists and single records for farm land,
     * markers, sample points, land and location info, and one create call per map layer kind, each
     * given a ServerAddressEntity.
     */
    interface View extends BaseView<Presenter> {

        void showBorder(Polygon polygon);

        void showCheckFarmLandList(List<CheckFarmLandEntity> list);

        void showCheckMarkerList(SurveyMarkerEntity marker);

        void showCheckSamplePoint(CheckSamplePointEntity entity);

        void showCheckLandInfo(CheckLandInfoEntity entity);

        void showCheckLocationInfo(CheckLocationInfoEntity locationInfoEntity);

        /**
         * Takes both a short display name and a full name for the current area.
         */
        void setVillageText(String showName, String fullName);

        void gotoSurveyListFragment();

        void addLayer(String code, int level);

        void createTiledMapLayer(ServerAddressEntity entity);

        void createWoodLandMapLayer(ServerAddressEntity entity);

        void createInsuranceMapLayer(ServerAddressEntity entity);

        void createVillageAllMapLayer(ServerAddressEntity entity);

        void createZoningMapLayer(ServerAddressEntity entity);

        void createBoundaryMapLayer(ServerAddressEntity entity);

        void createFarmlandOriginMapLayer(ServerAddressEntity entity);


        void setAddressBean(AddressBean addressBean);
    }

    interface Presenter extends BasePresenter {

        /**
         * Looks up the map service for the area code by level, category and type; key is handed
         * back on the result and picks the layer to create.
         */
        void querySeverAddressUrl(String code, String level, String category,
                                  String type, String key);

        void getBorder(String code);

        void queryCheckMarkerList(FilterLocalEntity entity);

        void queryCheckSamplePoint(FilterLocalEntity entity);

        void getCheckMapLandList(FilterLocalEntity entity);

        /**
         * Looks up the parent area of the area given by level and code.
         */
        void getPreLocation(int level, String code);

        /**
         * Takes a single numeric record id rather than a filter.
         */
        void queryCheckLandInfo(int id);

        void queryCheckLocationInfo(FilterLocalEntity entity);

        /**
         * Takes longitude first, then latitude.
         */
        void queryAddressByLocate(double longitude, double latitude);

        /**
         * Takes the ArcGIS FeatureLayer to search and the map Point to search at.
         */
        void queryInsuranceLayer(FeatureLayer featureLayer, Point point);

    }

}
