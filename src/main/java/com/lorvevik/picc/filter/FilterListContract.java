/*
 * Declares the view and presenter pair for the filter list screen. The presenter fetches option
 * lists for one filter kind, and the view switches between loading, error and content states and
 * receives the fetched entities.
 */
package com.lorvevik.picc.filter;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.util.List;

public interface FilterListContract {
    interface View extends BaseView<Presenter> {

        void showLoadingState();

        void showErrorState();

        void showContentState();

        /**
         * Receives the fetched entities. The fragment implementation appends them to what it
         * already holds.
         */
        void refreshData(List<CustomSelectTypeEntity> beanList);
    }

    interface Presenter extends BasePresenter {

        void selectExecutiveStaff();

        void selectInsuranceType(String value);

        void queryHouseLossType(String category);

        void selectCauseDanger(String category);
    }
}
