/*
 * Defines the MVP contract for the create-check-bid-task screen. View exposes a getter and setter
 * for each form field, plus validation, navigation, messages and picker dialogs. Presenter
 * receives the user's choices, loads existing tasks and options, and saves.
 */
package com.lorvevik.picc.checkbid.create;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskResponseEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.util.List;

/**
 * 创建验标任务
 */

public interface CreateBidTaskContract {

    interface View extends BaseView<Presenter>{

        void setPolicyNumberText(String text);

        String getPolicyNumberText();

        void setPartyTypeText(String text);

        String getPartyTypeText();

        void setPartakeInsuranceTypeText(String text);

        String getPartakeInsuranceTypeText();

        void setInsuranceTargetText(String text);

        String getInsuranceTargetText();

        void setOwnerVillageText(String text);

        String getOwnerVillageText();

        void setCheckBidPeopleText(String text);

        String getCheckBidPeopleText();

        void setCheckBidTimeText(String text);

        String getCheckBidTimeText();

        /**
         * Receives the save response and a bundle for the next screen; the activity branches on
         * the response code.
         */
        void gotoActivity(CreateBidTaskResponseEntity entity,Bundle bundle);

        /**
         * Returns true when a required field is missing, meaning the save should stop.
         */
        boolean checkNeedParam();

        /**
         * Shows two string resources concatenated into one message.
         */
        void showMessage(@StringRes int resId1,@StringRes int resId2);

        void showMessage(String value);

        void setInsuranceTypeData(List<CustomSelectTypeEntity> beanList);

        void showByUserList(List<CustomSelectTypeEntity> result);
    }

    interface Presenter extends BasePresenter{

        void getCheckWithCheckBidId(String taskId);

        void setCurrentLocation(double longitude,double latitude);

        /**
         * The activity calls this with false at startup and true when the field is tapped, so the
         * picker opens only on the tap.
         */
        void selectInsuranceType(String site,boolean isShowDialog);

        void setOwnerVillage(AddressBean addressBean);

        void setPartyType(String typeName,int typeId);

        void setInsuranceTarget(String targetName,int targetId);

        /**
         * The activity passes 1 from the create button and 2 from the start button.
         */
        void saveCheckBidTask(int type);

        void setSelectInsuranceType(CustomSelectTypeEntity entity);

        /**
         * Stores the inspector's user id, whether it comes from the login default or from the
         * picker.
         */
        void setCheckBidPeopleId(int id);

        void findByUserList();

        /**
         * Receives the date exactly as reported by the date picker.
         */
        void setSelectCheckBidDate(int year, int month, int day);
    }
}
