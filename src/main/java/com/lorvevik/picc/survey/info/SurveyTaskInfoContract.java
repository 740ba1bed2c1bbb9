/*
 * Contract between the read-only survey task detail screen and its presenter: the presenter loads
 * a task by its numeric id and the view fills its form fields, either all at once from a
 * SurveyTaskBean or one field at a time through the setters.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;

public interface SurveyTaskInfoContract {

    interface Presenter extends BasePresenter {
        /**
         * Loads the task with this numeric id and reports the result or an error message back to
         * the view.
         */
        void getSurveyTaskInfo(int id);
    }

    interface View extends BaseView<Presenter> {

        void setPolicyNumberText(String policyNumber);

        void setInsuranceTypeText(String insuranceType);

        void setInsurancePeople(String member);

        void setRegionText(String region);

        void setReportNumberText(String reportNumber);

        void setRiskDateText(String riskDate);

        void setCauseDangerText(String causeDanger);

        void setInformantText(String informant);

        void setContactInfoText(String contactInfo);

        void setStaffMembershipText(String staffMembership);

        void setOutOfDangerAddressText(String outOfDangerAddress);

        void setDetailAddressText(String detailAddress);

        void setSurveyPeopleText(String surveyPeopleText);

        /**
         * Fills every form field from one task bean; the single-field setters above are the
         * building blocks it calls.
         */
        void showSurveyTaskInfo(SurveyTaskBean bean);

    }
}
