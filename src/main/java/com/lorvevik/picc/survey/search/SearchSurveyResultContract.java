/*
 * Pairs the search screen's view, which shows, appends or clears survey task rows and hides the
 * keyboard, with a presenter that runs one paged query.
 */
package com.lorvevik.picc.survey.search;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;

import java.util.List;

public interface SearchSurveyResultContract {
    interface View extends BaseView<Presenter> {
        void hideKeyBoard();

        void showData(List<SurveyTaskListEntity> beans);

        void cleanData();
    }

    interface Presenter extends BasePresenter {
        void querySurveyListByStateAndPosition(String policyNumberOrCaseNumber, String code, int status, int page, int size);
    }
}
