/*
 * Pairs the view and presenter of the sample plot info screen. The presenter has one call that
 * loads a record by task id and sample id. The view then receives each field as text, can switch
 * to an error state, and shows the signature image. It also supplies the loss-degree labels the
 * presenter uses to turn a stored numeric level into text.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface SampleInfoContract {

    interface View extends BaseView<Presenter> {
        void setCustomerName(String customerName);

        void setInsureNumber(String insureNumber);

        void setIdentificationNumber(String identificationNumber);

        String getCustomerNameText();

        String getInsureNumberText();

        String getIdentificationNumber();

        void showError();

        void setGrowthPeriodText(String growthPeriodText);

        void setLossLevelText(String setLossLevelText);

        void setLossAreaText(String setLossAreaText);

        void setMeasureAreaText(String setMeasureAreaText);

        void setNoteText(String setNoteText);

        void setSignatureTimeText(String setSignatureTimeText);

        void showSignatureView();

        void loadSignature(String url);

        /**
         * The presenter indexes this array with the parsed loss level, so label order must match
         * the level numbers.
         */
        String[] getLossDegree();

        void showHideTvSignature(boolean isShow);
    }

    interface Presenter extends BasePresenter {

        void getSampleInfo(int taskId,int sampleId);
    }
}
