/*
 * Contract between a presenter that loads one check-bid record by its ID and a view that shows
 * each field of that record as text. There is one setter per field, and the presenter drives the
 * view through these setters.
 */
package com.lorvevik.picc.checkbid.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface CheckTaskInfoContract {

    interface Presenter extends BasePresenter {
        void getCheckWithCheckBidId(String checkBidId);
    }

    interface View extends BaseView<Presenter> {
        void setPolicyNumberText(String number);
        void setPartyTypeText(String text);
        void setPartakeInsuranceTypeText(String text);
        void setInsuranceTargetText(String text);
        void setOwnerVillageText(String text);
        void setCheckBidPeopleText(String text);
        void setCheckBidTimeText(String text);
    }

}
