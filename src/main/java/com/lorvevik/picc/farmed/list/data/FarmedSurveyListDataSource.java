/*
 * Sets out the survey-list operations: surveys for one date, deletion of a survey by id, and the
 * list of date groups. Each reports its result asynchronously through its callback. The filter
 * entity and isSelectMe decide whose records are requested.
 */
package com.lorvevik.picc.farmed.list.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeNetEntity;

import java.util.List;

public interface FarmedSurveyListDataSource {

    void queryFarmedSurveyList(String date,FarmedFilterEntity entity,boolean isSelectMe,BaseNetWorkCallBack<List<FarmedSurveyEntity>> callback);

    void deleteFarmedSurveyTask(int id,BaseNetWorkCallBack<BaseNetEntity> callBack);

    void queryFarmedTimeList(FarmedFilterEntity entity,boolean isSelectMe,BaseNetWorkCallBack<BaseNetEntity<FarmedTimeNetEntity>> callBack);
}
