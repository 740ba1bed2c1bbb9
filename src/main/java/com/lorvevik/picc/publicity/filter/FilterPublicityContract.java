/*
 * Pairs the publicity filter presenter, which adds nothing to BasePresenter, with a view that
 * shows the chosen people and insurance type labels.
 */
package com.lorvevik.picc.publicity.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterPublicityContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {

        void setPeopleText(String peopleText);

        void setInsuranceTypeText(String insuranceTypeText);
    }
}
