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

/**
 * Contract between the check map screen and its presenter; each query on the presenter is answered
 * through a matching show or create call on the view.
 */
public interface CheckMapContract {

    interface View extends BaseView<Presenter> {

        void showBorder(Polygon polygon);

        void showCheckFarmLandList(List<CheckFarmLandEntity> list);

        void showCheckMarkerList(SurveyMarkerEntity marker);

        void showCheckSamplePoint(CheckSamplePointEntity entity);

        void showCheckLandInfo(CheckLandInfoEntity entity);

        void showCheckLocationInfo(CheckLocationInfoEntity locationInfoEntity);

        void setVillageText(String villageName, String villageCode);

        void gotoSurveyListFragment();

        void addLayer(String name, int tag);

        /**
         * Each create method builds one map layer from a server address returned by
         * querySeverAddressUrl.
         */
        void createTiledMapLayer(ServerAddressEntity entity);

        void createWoodLandMapLayer(ServerAddressEntity entity);

        void createInsuranceMapLayer(ServerAddressEntity entity);

        void createVillageAllMapLayer(ServerAddressEntity entity);

        void createZoningMapLayer(ServerAddressEntity entity);

        void createBoundaryMapLayer(ServerAddressEntity url);

        void createFarmlandOriginMapLayer(ServerAddressEntity entity);


        void setAddressBean(AddressBean addressBean);
    }

    interface Presenter extends BasePresenter {

        /**
         * The address is looked up by administrative codes from province down to village, which
         * pick the map services used for the layers.
         */
        void querySeverAddressUrl(String provinceCode, String cityCode, String countyCode,
                                  String townCode, String villageId);

        void getBorder(String code);

        void queryCheckMarkerList(FilterLocalEntity entity);

        void queryCheckSamplePoint(FilterLocalEntity entity);

        void getCheckMapLandList(FilterLocalEntity entity);

        /**
         * The positionType string chooses which stored position of the land given by landId is
         * fetched.
         */
        void getPreLocation(int landId, String positionType);

        void queryCheckLandInfo(int id);

        void queryCheckLocationInfo(FilterLocalEntity entity);

        void queryAddressByLocate(double latitude, double longitude);

        /**
         * Looks for insurance features at the tapped point within the given feature layer.
         */
        void queryInsuranceLayer(FeatureLayer featureLayer, Point point);

    }

}
