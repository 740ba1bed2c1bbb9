/*
 * Sends a farmer's land-area figures to the upload endpoint as one POST. The single values go in
 * as form parameters and the plot list as one JSON string. The server's wrapped response is
 * unwrapped before it reaches the caller's callback.
 */
package com.lorvevik.picc.peoplemanage.land.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.land.data.entity.LandInfoEntity;
import com.lorvevik.tool.JsonParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleLandRemoteDataSource implements PeopleLandDataSource {
    @Override
    public void uploadPeopleLandArea(int id, double measuringArea, double landArea, List<LandInfoEntity> plots,
                                     final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("measuringArea", measuringArea);
        param.put("landArea", landArea);
        // The plot list goes under customerPlots as one JSON text built by
        // JsonParseUtil.modeToJson, not as nested parameters.
        param.put("customerPlots", JsonParseUtil.modeToJson(plots));

        AppNetWork.post(AppUrlUtils.uploadPeopleLandAreaUrl(), param, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // The caller's callback is optional; when it is null the request still runs and
                // its result is dropped.
                if (null != callBack) {
                    callBack.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (null != callBack) {
                    callBack.onFailure(error, entity);
                }
            }
        });
    }
}
