package com.lorvevik.picc.survey.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;

import java.util.List;

/**
 * Contract between the trajectory screen's view and its presenter.
 */
public interface SurveyTrajectoryContract {

    /**
     * The view is bound to SurveyDrawFarmlandContract's presenter, not to the Presenter declared
     * in this interface.
     */
    interface View extends BaseView<SurveyDrawFarmlandContract.Presenter> {

        void uploadLandSuccess(List<UploadPeopleLandEntity> res);

        void gotoShotActivity(String fileNames);

    }

    interface Presenter extends BasePresenter {


        /**
         * Meant to upload geometryList together with the matching landIds; how the two lists line
         * up is up to the implementation.
         */
        void uploadPeopleLand(int useCase, List<Geometry> geometryList,List<String> landIds);

        void uploadSampleFarmland(String taskID, String farmlandCode, List<Geometry> geometryList);
    }

}
