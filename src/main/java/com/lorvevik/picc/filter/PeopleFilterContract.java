/*
 * Declares the view and presenter pair for the people filter. The presenter fetches staff data,
 * and the view receives it as one PeopleFilterNetEntity through refreshData.
 */
package com.lorvevik.picc.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.filter.data.entity.PeopleFilterNetEntity;

public interface PeopleFilterContract {
    interface View extends BaseView<Presenter> {
        void refreshData(PeopleFilterNetEntity peopleFilterNetEntity);
    }

    interface Presenter extends BasePresenter {
        void selectExecutiveStaff();
    }
}
