/*
 * Contract used by the presenter for two operations. One loads a farmed survey task by id, and the
 * other creates a task from form fields and coordinates. Both report through a network callback
 * instead of returning values.
 */
package com.lorvevik.picc.farmed.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoEntity;

public interface CreateFarmedSurveyTaskDataSource {

    void queryFarmedSurveyTaskInfo(int id, BaseNetWorkCallBack<FarmedSurveyTaskInfoEntity> callBack);

    void createFarmedSurveyTask(double longitude, double latitude, String customerName, String divisionCode
            , String address, String caseNumber, String content, String insuranceType
            , BaseNetWorkCallBack<CreateSuccessEntity> callBack);
}
