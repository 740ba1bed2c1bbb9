/*
 * Declares the data operations for the check sample-point edit screen: submitting a form with
 * optional files, loading one sample point by task and point id, and counting farmers for a
 * division code. Each reports its result asynchronously through a BaseNetWorkCallBack rather than
 * a return value.
 */
package com.lorvevik.picc.checkbid.editsample.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.EditCheckSamplePointEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.FarmerCountEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;

import java.io.File;
import java.util.Map;

public interface EditCheckSamplePointDataSource {
    void uploadCheckSamplePointInfo(boolean isSave, EditCheckSamplePointEntity info, Map<String, File> map, BaseNetWorkCallBack<FillInLotsInfoNetEntity> callback);

    void getSamplePointInfo(String taskId, String samplePointId, BaseNetWorkCallBack<EditCheckSamplePointEntity> callback);
    /**
     * 根据行政区划代码查询相应的农户数量
     *
     * @param callBack 请求回调
     */
    void getFarmerCount(String divisionCode, BaseNetWorkCallBack<BaseNetEntity<FarmerCountEntity>> callBack);
}
