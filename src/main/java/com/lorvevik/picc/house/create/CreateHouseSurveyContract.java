/*
 * Pairs a View and a Presenter for a house survey form that can create a new task or update an
 * existing one. The presenter takes location values through its setters and reads the form fields
 * from the view's getters at upload time. It pushes values back through the view's setters when a
 * date or a loss type is picked. Loss types load through queryHouseLossType and appear through
 * showHouseLossType. getHouseTaskInfo fetches an existing task for showHouseTaskInfo. A successful
 * upload ends with the view's uploadHouseTaskInfo receiving the task id.
 */
package com.lorvevik.picc.house.create;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;

import java.util.List;

public interface CreateHouseSurveyContract {

    interface View extends BaseView<Presenter> {

        void showMessage(int message, int type);

        // 显示房屋损失类型
        void showHouseLossType(List<CustomSelectTypeEntity> lossType);

        /**
         * Each of the four file-path getters may return a local path or an http URL; only
         * non-empty paths that do not start with http are uploaded.
         */
        String getBankBackFilePath();

        String getBankFrontFilePath();

        String getCardBackFilePath();

        String getCardFrontFilePath();

        void setBankName(String bankName);

        void setBankNumber(String bankNumber);

        void setCardId(String cardId);

        void setHouseArea(String houseArea);

        void setHouseFloor(String houseFloor);

        void setHouseLocation(String houseLocation);

        void setHouseLossArea(String houseLossArea);

        void setHouseLossNumber(String houseLossNumber);

        void setHouseLossType(String houseLossType);

        void setHouseOwner(String houseOwner);

        void setHouseStructure(String houseStructure);

        void setInsuredPeople(String insuredPeople);

        void setValidityPeriodEnd(String time);

        void setValidityPeriodStart(String time);

        String getHouseArea();

        String getHouseFloor();

        String getHouseLocation();

        String getHouseLossArea();

        String getHouseLossNumber();

        String getHouseLossType();

        String getHouseOwner();

        String getHouseStructure();

        String getInsuredPeople();

        String getValidityPeriodEnd();

        String getValidityPeriodStart();

        String getBankName();

        String getBankNumber();

        String getCardId();

        void showHouseTaskInfo(HouseTaskInfoEntity entity);

        /**
         * Receives the id the server returned when a task was created, or the id stored earlier
         * when a task was updated.
         */
        void uploadHouseTaskInfo(int taskId);

    }

    interface Presenter extends BasePresenter {

        void setGeoJson(String geoJson);

        void setLongitude(double longitude);

        void setLatitude(double latitude);

        void setCode(String code);

        void setAddress(String address);

        void queryHouseLossType(String category);

        void setHouseLossType(CustomSelectTypeEntity bean);

        /**
         * Changes only the id and leaves the displayed name alone, unlike setHouseLossType, which
         * also shows the name.
         */
        void setHouseLossTypeId(int typeId);

        /**
         * This id is sent as the record id only when uploadHouseTaskInfo gets false; with true,
         * the server's new id replaces it.
         */
        void setTaskId(int taskId);

        /**
         * monthOfYear is zero-based, and the presenter adds one when it formats the date.
         */
        void setSelectIdStartDate(int year, int monthOfYear, int dayOfMonth);

        void setSelectIdEndDate(int year, int monthOfYear, int dayOfMonth);

        // 上传
        void uploadHouseTaskInfo(boolean isAllInfo);

        void getHouseTaskInfo(int taskId);
    }

}
