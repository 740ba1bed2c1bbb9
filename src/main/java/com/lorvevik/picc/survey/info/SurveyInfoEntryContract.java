/*
 * Pairs the plot entry screen's view and presenter: the presenter queries farmland by task id and
 * hands the resulting vector farmland list back for the view to draw.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

public interface SurveyInfoEntryContract {
    interface View extends BaseView<Presenter> {

        void showVectorFarmLand(List<FarmLandVectorEntity> farmLandVectorList);
    }

    interface Presenter extends BasePresenter {

        void queryFarmlandByTaskId(String taskId);
    }
}
