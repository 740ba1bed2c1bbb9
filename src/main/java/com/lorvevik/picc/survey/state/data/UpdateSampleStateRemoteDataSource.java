/*
 * Posts a task id, a sample point id and an execution status to the update endpoint, and reduces
 * the reply to a TaskStateEntity holding the returned boolean. The callback may be null: the
 * request is still sent, but its outcome is dropped.
 */
package com.lorvevik.picc.survey.state.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;
import com.lorvevik.picc.survey.state.data.entity.TaskStateNetEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：更新任务状态与点状态数据库源
 */

public class UpdateSampleStateRemoteDataSource implements UpdateSampleStateDataSource {

    @Override
    public void updateSampleState(String taskId, String sampleId, int state, final BaseNetWorkCallBack<TaskStateEntity> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("samplePointId", sampleId);
        // The state int is sent as is under execStatus; no range check is done here.
        params.put("execStatus", state);
        AppNetWork.post(AppUrlUtils.getUpdateTaskState(), params, new BaseNetWorkCallBack<BaseNetEntity<TaskStateNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TaskStateNetEntity> result) {
                if (callBack != null) {
                    TaskStateEntity taskStateEntity = new TaskStateEntity();
                    // Only the boolean payload is kept; any other fields of the network entity are
                    // discarded.
                    taskStateEntity.setData(result.getData().isData());
                    callBack.onSuccess(taskStateEntity);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity errEntity) {
                if (callBack != null) {
                    // Failures pass through unchanged, so the caller sees the original throwable
                    // and error entity.
                    callBack.onFailure(throwable, errEntity);
                }
            }
        });
    }
}
