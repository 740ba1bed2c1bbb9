/*
 * Declares the operations that create or update a house survey task from an entity plus optional
 * image files, and that fetch one task by its id; each one reports its outcome later through a
 * BaseNetWorkCallBack.
 */
package com.lorvevik.picc.house.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.house.create.data.entity.CreateHouseTaskSuccessEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.create.data.entity.UploadHouseTaskInfoEntity;

import java.io.File;
import java.util.Map;

public interface HouseSurveyDataSource {

    /**
     * The files map is keyed by image slot, and the remote implementation accepts null or empty.
     */
    void uploadHouseSurveyTaskInfo(UploadHouseTaskInfoEntity entity,
                                   Map<String, File> files,
                                   BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>> callBack);

    void updataHouseSurveyTaskInfo(UploadHouseTaskInfoEntity entity,
                                   Map<String, File> files,
                                   BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    void getHouseSurveyTaskInfo(int id, BaseNetWorkCallBack<HouseTaskInfoEntity> callBack);
}
