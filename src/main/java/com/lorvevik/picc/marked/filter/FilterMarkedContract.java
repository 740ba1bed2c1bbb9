/*
 * Defines the view and presenter pair for the marked-land filter screen: the presenter adds
 * nothing to BasePresenter, and the view adds setters for the insurance-type and farmland-type
 * labels.
 */
package com.lorvevik.picc.marked.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterMarkedContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void setInsuranceTypeText(String text);
        void setFarmlandTypeText(String text);
    }
}
