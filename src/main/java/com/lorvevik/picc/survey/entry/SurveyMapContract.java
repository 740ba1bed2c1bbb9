/*
 * Defines the two sides of the survey map screen. The Presenter takes area codes, levels, filter
 * settings, map points and coordinates and runs lookups for layer service addresses, sample
 * points, land and location details, markers, farmland, insurance features and boundaries. The
 * View takes results of those kinds, such as layer addresses to build map layers from, survey
 * entities, a boundary Polygon and an AddressBean, and can switch to the survey list fragment.
 */
package com.lorvevik.picc.survey.entry;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLandInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLocationInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

/**
 * survey contract
 */

public interface SurveyMapContract {
    interface View extends BaseView<Presenter>{

        void setAddressBean(AddressBean addressBean);

        void setVillageText(String adCode, String villageName);

        /**
         * Each create...MapLayer method receives a ServerAddressEntity for one layer kind; there
         * are seven, from the tiled base map to the boundary layer.
         */
        void createTiledMapLayer(ServerAddressEntity serverAddressEntity);

        void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity);

        void createFarmlandOriginMapLayer(ServerAddressEntity serverAddressEntity);

        void createWoodLandMapLayer(ServerAddressEntity serverAddressEntity);

        void createZoningMapLayer(ServerAddressEntity serverAddressEntity);

        void createInsuranceMapLayer(ServerAddressEntity serverAddressEntity);

        void createBoundaryMapLayer(ServerAddressEntity serverAddressEntity);

        /**
         * Adds a layer identified by a name and an int type code rather than by a
         * ServerAddressEntity.
         */
        void addLayer(String name, int type);

        void showSurveySamplePoint(SurveySamplePointEntity surveySamplePointEntity);

        void showSurveyLandInfo(SurveyLandInfoEntity surveyLandInfoEntity);

        void showSurveyLocationInfo(SurveyLocationInfoEntity nowLocationEntityInfo);

        void showSurveyMarkerList(SurveyMarkerEntity surveyMarkerEntity);

        void showSurveyFarmLandList(List<FarmLandEntity> farmLandEntity);

        void showBorder(Polygon arcGISGeometry);

        void gotoSurveyListFragment();

    }
    interface Presenter extends BasePresenter {

        /**
         * Looks up layer service addresses by area code, level, category and type.
         */
        void querySeverAddressUrl(String code,
                                  String level,
                                  String category,
                                  String type,
                                  String key);

        /**
         * Takes an address level and code to find an earlier location.
         */
        void getPreLocation(int level, String code);

        /**
         * The sample point, location, marker and farmland queries take the same FilterLocalEntity
         * type the survey list presenter uses, so the map and the list can be driven by one
         * filter.
         */
        void querySurveySamplePoint(FilterLocalEntity filterLocalEntity);

        /**
         * Land info is looked up by a single numeric sample point id rather than by a filter.
         */
        void getSurveyLandInfo(int samplePointId);

        void getSurveyLocationInfo(FilterLocalEntity filterLocalEntity);

        void querySurveyMarkerList(FilterLocalEntity filterLocalEntity);

        void getSurveyMapLandList(FilterLocalEntity filterLocalEntity);

        /**
         * Takes the insurance FeatureLayer and a map Point together, so each query is tied to one
         * layer and one location.
         */
        void queryInsuranceLayer(FeatureLayer featureLayer, Point mapPoint);

        void getBorder(String adCode);
        /**
         * Longitude comes before latitude, the x-then-y order of ArcGIS points; swapping them
         * gives a different place.
         */
        void queryAddressByLocate(double lon, double lat);
    }
}
