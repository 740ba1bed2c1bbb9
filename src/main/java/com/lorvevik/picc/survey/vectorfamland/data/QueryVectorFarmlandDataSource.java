/*
 * Contract for loading a task's farmland plot geometries from a caller-supplied URL, delivered
 * asynchronously as a list through the network callback.
 */
package com.lorvevik.picc.survey.vectorfamland.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;

import java.util.List;

/**
 * Description：查询矢量农田地理信息的接口
 */

public interface QueryVectorFarmlandDataSource {
    void getFarmLandVector(String url, String taskId, final BaseNetWorkCallBack<List<FarmLandVectorEntity>> callback);
}
