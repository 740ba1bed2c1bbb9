/*
 * Pairs a house filter view, which sets the people and insurance type labels, with a presenter
 * that adds nothing to BasePresenter.
 */
package com.lorvevik.picc.house.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterHouseContract {
    interface View extends BaseView<Presenter> {
        void setPeopleText(String text);

        void setInsuranceTypeText(String text);
    }

    interface Presenter extends BasePresenter {

    }
}
