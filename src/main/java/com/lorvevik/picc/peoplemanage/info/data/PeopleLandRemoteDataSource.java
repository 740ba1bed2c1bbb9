/*
 * Fetches a task's land info through AppNetWork.get and turns the nested network response into the
 * PeopleLandInfoEntity the view uses. The task id is sent as the "id" parameter. On success the
 * inner data is copied field by field, each plot becomes a new view-side plot object, and the
 * result goes to the caller's callback. Failures are passed on with the same throwable and entity.
 */
package com.lorvevik.picc.peoplemanage.info.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleLandRemoteDataSource implements PeopleLandDataSource {

    @Override
    public void queryPeopleLandInfo(int taskId, final BaseNetWorkCallBack<PeopleLandInfoEntity> netWorkCallBack) {
        Map<String, Object> requestParams = new HashMap<>();
        // The request carries only the task id, under the key "id".
        requestParams.put("id", taskId);
        AppNetWork.get(AppUrlUtils.getPeopleLandInfoUrl(), requestParams, new BaseNetWorkCallBack<BaseNetEntity<PeopleLandInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleLandInfoNetEntity> deliverLandInfoNetEntity) {
                PeopleLandInfoEntity infoEntity = new PeopleLandInfoEntity();
                // The response is wrapped twice: the base entity's getData gives the net entity,
                // and that entity's getData gives the DataBean with the fields copied below.
                PeopleLandInfoNetEntity.DataBean dataBean = deliverLandInfoNetEntity.getData().getData();

                infoEntity.setId(dataBean.getId());
                infoEntity.setLandArea(dataBean.getLandArea());
                infoEntity.setMeasuringArea(dataBean.getMeasuringArea());
                infoEntity.setLandCount(dataBean.getLandCount());
                infoEntity.setDivisionCode(dataBean.getDivisionCode());

                // A new list is created every time, so the entity never holds a null plot list,
                // even when the response has no plots; the adapter relies on this.
                List<PeopleLandInfoEntity.CustomerPlotsBean> plotsBeans = new ArrayList<>();
                List<PeopleLandInfoNetEntity.DataBean.CustomerPlotsBean> plotsBeanList = dataBean.getCustomerPlots();
                // A null or empty plot list from the response leaves the list created above empty.
                if (plotsBeanList != null && plotsBeanList.size() > 0) {
                    for (int i = 0; i < plotsBeanList.size(); i++) {
                        // A new plot object is made for each response entry, and its seven fields
                        // are set one by one.
                        PeopleLandInfoEntity.CustomerPlotsBean plotsBean = new PeopleLandInfoEntity.CustomerPlotsBean();
                        PeopleLandInfoNetEntity.DataBean.CustomerPlotsBean plotsBeanNet = plotsBeanList.get(i);

                        plotsBean.setId(plotsBeanNet.getId());
                        plotsBean.setPlotId(plotsBeanNet.getPlotId());
                        plotsBean.setCustomerId(plotsBeanNet.getCustomerId());
                        plotsBean.setMeasuringArea(plotsBeanNet.getMeasuringArea());
                        plotsBean.setLandArea(plotsBeanNet.getLandArea());
                        plotsBean.setCreatedAt(plotsBeanNet.getCreatedAt());
                        plotsBean.setUpdatedAt(plotsBeanNet.getUpdatedAt());

                        plotsBeans.add(plotsBean);
                    }
                }
                infoEntity.setCustomerPlots(plotsBeans);

                // With a null callback the converted entity is built and then dropped.
                if (netWorkCallBack != null) {
                    netWorkCallBack.onSuccess(infoEntity);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                // The base failure handling runs first, then the same throwable and entity are
                // forwarded unchanged.
                super.onFailure(throwable, entity);
                if (netWorkCallBack != null) {
                    netWorkCallBack.onFailure(throwable, entity);
                }
            }
        });
    }
}
