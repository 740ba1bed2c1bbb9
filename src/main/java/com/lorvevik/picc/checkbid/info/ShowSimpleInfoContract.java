/*
 * Defines the two sides of the sample-point info screen. The presenter loads one sample point by
 * task id and sample-point id. The view receives each field as a finished string and shows
 * loading, content or error states. It loads the ID-card and signature images from paths, and
 * turns numeric document-type and status ids into labels taken from its own string arrays.
 */
package com.lorvevik.picc.checkbid.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface ShowSimpleInfoContract {

    interface Presenter extends BasePresenter {

        /**
         * Both ids are ints here; the presenter turns them into strings before calling the data
         * source.
         */
        void getSampleInfo(int taskId, int samplePointId);
    }

    interface View extends BaseView<Presenter> {

        void showError();

        void setDocumentType(String str);

        void setRelationshipName(String str);

        void setDocumentNumber(String str);

        void setBankName(String str);

        void setBankCardNumber(String str);

        void setContactInfo(String str);

        void setRelationshipAddress(String str);

        void setNote(String str);

        void setCheckBidStatus(String str);

        void setCenterCoordinates(String str);

        void setMeasuringArea(String str);

        void setPlantingArea(String str);

        void setGrowthPeriod(String str);

        void setCropString(String str);

        void setRotationTimes(String str);

        void setCropYield(String str);

        void setSellingPrice(String str);

        void setMaterializationCost(String str);

        void setFrontPic(String str);

        void setBackPic(String str);

        void showSignatureView();

        void loadSignature(String signatureUrl);

        void showHideTvSignature(boolean isShow);

        String[] getDocumentTypeArray();

        String[] getCheckBidStatusArray();

        /**
         * The fragment's version returns an empty string when the id falls outside the array.
         */
        String getDocumentTypeById(int id);

        String getCheckBidStatusById(int id);
    }
}
