/*
 * Defines the contract between the survey list screen and its presenter. The presenter methods
 * start queries for the located village, date groups, one group's tasks, deletion and image
 * upload. The View methods receive their results. The group index given as parent or
 * parentPosition is sent back unchanged, so the view knows which date group a reply belongs to.
 */
package com.lorvevik.picc.farmed.list;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeEntity;

import java.util.List;

public interface FarmedSurveyListContract {

    interface View extends BaseView<Presenter> {
        void queryVillageComplete(AddressBean addressBean);
        void showFarmedSurveyList(int parent,List<FarmedSurveyEntity> farmedSurveyEntityList);
        void successDeleteFarmedSurveyTask(int parentPosition);
        void successUploadFarmedSurveyImage(int parentPosition,FarmedSurveyEntity farmedSurveyEntity);
        void showFarmedTimeList(List<FarmedTimeEntity> farmedTimeEntityList);
        void showFarmedTimeCount(int count);
    }

    interface Presenter extends BasePresenter {
        void queryVillageByPoint(double longitude,double latitude);
        /**
         * date is a group's date as a string. The reply arrives through showFarmedSurveyList with
         * the same parent.
         */
        void queryFarmedSurveyList(int parent, String date, FarmedFilterEntity filterEntity,boolean isMe);
        void deleteFarmedSurveyTask(int parentPosition, int fid);
        void uploadFarmedSurveyImage(int parentPosition,FarmedSurveyEntity farmedSurveyEntity);
        void queryFarmedTimeList(FarmedFilterEntity filterEntity,boolean isMe);
        void deleteNotUpload(String taskId);
    }
}
