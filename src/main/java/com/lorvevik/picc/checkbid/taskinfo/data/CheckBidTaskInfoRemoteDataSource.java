/*
 * Remote source that loads one task by its id, sending it as the "taskId" parameter of a GET
 * request through AppNetWork. The network layer's success and failure callbacks are translated
 * into this module's callback. On success the nested response is flattened by convert into the app
 * entity, with its sample points copied one by one. No state is kept between calls; each query
 * builds its own parameters and handler.
 */
package com.lorvevik.picc.checkbid.taskinfo.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按任务 id 查询验标任务详情，并把网络实体转换为 CheckBidTaskInfoEntity
 */
public class CheckBidTaskInfoRemoteDataSource implements CheckBidTaskInfoDataSource {

    @Override
    public void queryCheckBidTaskInfoById(int id, final QueryCheckBidTaskInfoCallback callback) {
        // The parameter map is built fresh per call, so concurrent queries share nothing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", id);
        AppNetWork.get(AppUrlUtils.getCheckBidInfoById(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckBidTaskInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckBidTaskInfoNetEntity> result) {
                // Unwraps two layers: the base envelope's data is the task response, whose own
                // data bean is what convert reads.
                callback.onQueryComplete(convert(result.getData().getData()));
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // Base failure handling runs first, then the caller gets the failure's code and
                // message.
                super.onFailure(throwable, entity);
                callback.onQueryFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    /**
     * Field-by-field copy from the wire bean into a new entity; no value is checked or
     * transformed.
     */
    private CheckBidTaskInfoEntity convert(CheckBidTaskInfoNetEntity.DataBean data) {
        CheckBidTaskInfoEntity info = new CheckBidTaskInfoEntity();
        info.setPolicyNumber(data.getPolicyNumber());
        info.setPolicyType(data.getPolicyType());
        info.setInsureType(data.getInsureType());
        info.setInsureCrop(data.getInsureCrop());
        info.setStandardAddress(data.getStandardAddress());
        List<CheckBidTaskInfoEntity.StandardSamplePointsBean> points = new ArrayList<>();
        // A missing point list becomes an empty list, so the entity built here always has a
        // non-null list.
        if (data.getStandardsamplepoints() != null) {
            for (CheckBidTaskInfoNetEntity.DataBean.StandardsamplepointsBean netBean : data.getStandardsamplepoints()) {
                CheckBidTaskInfoEntity.StandardSamplePointsBean bean = new CheckBidTaskInfoEntity.StandardSamplePointsBean();
                bean.setId(netBean.getId());
                bean.setCustomerName(netBean.getCustomerName());
                bean.setMeasuringArea(netBean.getMeasuringArea());
                bean.setPlantArea(netBean.getPlantArea());
                bean.setStatus(netBean.getStatus());
                points.add(bean);
            }
        }
        info.setStandardSamplePoints(points);
        return info;
    }
}
