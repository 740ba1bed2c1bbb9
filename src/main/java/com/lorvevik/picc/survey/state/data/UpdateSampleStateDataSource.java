package com.lorvevik.picc.survey.state.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;

/**
 * Description：任务数据库源
 */

public interface UpdateSampleStateDataSource {

    /**
     * 上传更新状态
     */
    void updateSampleState(String taskId, String sampleId, int state, BaseNetWorkCallBack<TaskStateEntity> updateResultCallback);

}
