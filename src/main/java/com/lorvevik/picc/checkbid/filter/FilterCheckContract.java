/*
 * Pairs the check filter screen with its presenter. The presenter adds nothing to the base
 * contract, and the view adds only setters for the people and insurance type labels.
 */
package com.lorvevik.picc.checkbid.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FilterCheckContract {

    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView<Presenter> {
        /**
         * 设置人员搜索框文本
         * @param text
         */
        void setPeopleText(String text);

        void setInsuranceTypeText(String text);
    }
}
