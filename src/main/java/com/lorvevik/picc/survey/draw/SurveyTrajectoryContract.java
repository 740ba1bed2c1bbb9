/*
 * Declares the view and presenter pair for uploading drawn land: the view receives upload results
 * and opens shooting for a sample, and the presenter holds two upload calls.
 */
package com.lorvevik.picc.survey.draw;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;

import java.util.List;

public interface SurveyTrajectoryContract {

    interface View extends BaseView<SurveyDrawFarmlandContract.Presenter> {

        void uploadLandSuccess(List<UploadPeopleLandEntity> res);

        void gotoShotActivity(String sampleId);

    }

    interface Presenter extends BasePresenter {


        /**
         * Uploads geometries together with the matching areas.
         */
        void uploadPeopleLand(int taskId, List<Geometry> geometries,List<String> areas);

        /**
         * Unlike uploadPeopleLand, this takes the task id as a String and a single area for all
         * the geometries.
         */
        void uploadSampleFarmland(String taskId, String area, List<Geometry> geometries);
    }

}
