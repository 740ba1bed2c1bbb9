/*
 * Declares the view and presenter pair for survey filtering: the view takes three text values, and
 * the presenter adds nothing to BasePresenter.
 */
package com.lorvevik.picc.survey.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterSurveyContract {
    interface View extends BaseView<Presenter> {

        void setPeopleText(String peopleText);

        void setCauseOfDangerText(String causeOfDangerText);

        void setInsuranceTypeText(String insuranceTypeText);

    }

    interface Presenter extends BasePresenter {

    }
}
