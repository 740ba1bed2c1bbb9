/*
 * Pairs the people filter screen's view and presenter: the view shows people text and minimum and
 * maximum plant area and reads both areas back, while the presenter adds nothing to BasePresenter.
 */
package com.lorvevik.picc.peoplemanage.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterPeopleContract {

    interface View extends BaseView<Presenter> {
        void setPeopleText(String peopleText);

        void setMinPlantText(String minPlant);

        void setMaxPlantText(String maxPlant);

        double getMinPlantArea();

        double getMaxPlantArea();
    }

    interface Presenter extends BasePresenter {

    }
}
