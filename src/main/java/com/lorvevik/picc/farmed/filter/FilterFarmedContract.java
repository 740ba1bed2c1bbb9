/*
 * Declares the view and presenter pair for the farmed filter screen; the view only adds setting
 * the people label.
 */
package com.lorvevik.picc.farmed.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterFarmedContract {
    interface View extends BaseView<Presenter> {
        void setPeopleText(String text);
    }

    interface Presenter extends BasePresenter {


    }

}
