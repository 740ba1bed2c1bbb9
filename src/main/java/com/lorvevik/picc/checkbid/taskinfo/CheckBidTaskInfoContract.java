/*
 * Defines the two sides of the task-info screen: the view receives display text and sample points
 * and converts numeric codes to labels through getInsuranceTarget and getPartyType, while the
 * presenter loads a task by id.
 */
package com.lorvevik.picc.checkbid.taskinfo;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;

import java.util.List;

public interface CheckBidTaskInfoContract {
    interface View extends BaseView<Presenter> {
        void setPolicyNumberText(String number);
        void setPartyTypeText(String type);
        void setPartakeInsuranceTypeText(String type);
        void setInsuranceTargetText(String target);
        void setOwnerVillageText(String village);
        void showSamplingPointsInfo(List<CheckBidTaskInfoEntity.StandardSamplePointsBean> datas);
        String getInsuranceTarget(int id);
        String getPartyType(int id);
    }

    interface Presenter extends BasePresenter {
        void showCheckBidInfo(int id);
    }
}
