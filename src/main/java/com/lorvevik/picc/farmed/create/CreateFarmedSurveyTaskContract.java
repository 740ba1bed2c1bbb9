/*
 * Pairs the presenter and view of the farmed survey task screen: the presenter loads insurance
 * types, creates or queries a task, lists unsent images and takes location, and the view shows
 * each result.
 */
package com.lorvevik.picc.farmed.create;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

public interface CreateFarmedSurveyTaskContract {
  interface Presenter extends BasePresenter {
    /**
     * needDialog is false for the preselection when the screen opens and true when the user taps
     * the type field.
     */
    void selectInsuranceType(String type, boolean needDialog);

    /**
     * divisionCode is the address code as text and insuranceType is the entity id as text.
     */
    void createFarmedSurveyTask(String customerName, String divisionCode, String address, String caseNumber, String content, String insuranceType);

    void queryFarmedSurveyTaskInfo(int id);

    void queryNotUpload(String taskId);

    /**
     * Fed from the first location fix.
     */
    void setLatitude(double latitude);

    void setLongitude(double longitude);

  }

  interface View extends BaseView<Presenter> {
    void setInsuranceTypeData(List<CustomSelectTypeEntity> typeEntityList);

    void setInsuranceTypeData(CustomSelectTypeEntity customSelectTypeEntity);

    void createFarmedSurveyTaskSuccess(int taskId);

    void showFarmedSurveyTaskInfo(FarmedSurveyTaskInfoEntity infoEntity);

    void showNotUploadImage(List<UploadFileEntity> imageList);

  }

}
