/*
 * Sends a GET with page and pageSize in its parameter map. A success goes straight to the caller's
 * callback; a failure runs the base handling first and then reaches the caller.
 */
package com.lorvevik.picc.main.feedback.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.feedback.data.entity.ProblemNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the feedback pages from others/problemFeedback/find.
 */
public class ProblemRemoteDataSource implements ProblemDataSource {

    @Override
    public void queryProblemFeedback(int page, int pageSize, final BaseNetWorkCallBack<BaseNetEntity<ProblemNetEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        // Both values go into the map as boxed integers with no range check, so page numbering is
        // left to the caller.
        map.put("page", page);
        map.put("pageSize", pageSize);
        AppNetWork.get(AppUrlUtils.getProblemFeedbackUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<ProblemNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ProblemNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
