/*
 * An MVP contract between the create-survey-info screen and its presenter. View covers the
 * loading, error and content states, per-field setters that take a hint flag, matching getters
 * that return the current text, input checking and navigation back to the map. Presenter receives
 * the type and task id through initData, which the activity calls before getSurveyInfoData, and it
 * handles saving, reporting and recounting the loss totals.
 */
package com.lorvevik.picc.survey.createinfo;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;

import java.util.List;

/**
 * 查勘信息录入 -- 综合指标
 */

interface CreateSurveyInfoContract {

    interface View extends BaseView<Presenter> {
        void showMessage(int sourceId);

        void showLoadingState();

        void showErrorState();

        void showContentState();

        void refreshList(List<SurveySampleInfoBean> surveySampleInfoBeans);

        void successSave();

        void setFillTitleText();

        void setViewTitleText();

        void setBottomButtonVisible(boolean visible);

        /**
         * Switches the form into read-only display. The activity uses this for viewing an existing
         * survey.
         */
        void disableAllEditView();


        void setLossRatioText(String text, boolean isVisibleHint);

        void setLostAccountsText(String text, boolean isVisibleHint);

        void setLostAmountText(String text, boolean isVisibleHint);

        void setLossAreaText(String text, boolean isVisibleHint);

        void setOutOfProductionText(String text, boolean isVisibleHint);

        void setSevereLossText(String text, boolean isVisibleHint);

        void setModerateLossText(String text, boolean isVisibleHint);

        void setSlightLossText(String text, boolean isVisibleHint);

        void setNoteText(String text, boolean isVisibleHint);

        String getLossRatioText();

        String getLostAccountsText();

        String getLostAmountText();

        String getLossAreaText();

        String getOutOfProductionText();

        String getSevereLossText();

        String getModerateLossText();

        String getSlightLossText();

        String getNoteText();

        String getIntentLocation();

        /**
         * Returns true when the input is invalid. The activity implementation returns true for a
         * loss ratio outside 0..100 or one that is not a number.
         */
        boolean checkNeedParam();

        /**
         * Leaves the form after reporting, and is expected to close the screens that led to it.
         */
        void goSurveyMapActivity();
    }

    interface Presenter extends BasePresenter {
        void initData(int type,int taskId);

        void getSurveyInfoData();

        void saveData();

        void reportData();

        /**
         * Triggered by the view's text watcher on each edit of the four loss-degree fields.
         */
        void countTotalLost();
    }
}
