/*
 * Contract in which the presenter fetches farmland vectors for a task ID and the view receives the
 * whole list to draw on its map.
 */
package com.lorvevik.picc.checkbid.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

public class ShowCheckBidInfoEntryContract {

    interface Presenter extends BasePresenter {

        void queryFarmlandByTaskId(String taskId);

    }

    interface View extends BaseView<Presenter> {

        void showVectorFarmLand(List<FarmLandVectorEntity> list);

    }

}
