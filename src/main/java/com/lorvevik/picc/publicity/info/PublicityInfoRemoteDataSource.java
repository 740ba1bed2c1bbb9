/*
 * Implements the data source over HTTP through AppNetWork. A GET by task id returns a wrapped
 * response that is copied field by field into a PublicityInfoEntity, with image paths turned into
 * full URLs. A POST sends the task fields, and the created result is unwrapped once. Both network
 * callbacks run the base failure handling and then pass the same throwable and failure entity to
 * the caller's callback.
 */
package com.lorvevik.picc.publicity.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.publicity.info.entity.PublicityInfoEntity;
import com.lorvevik.picc.publicity.info.entity.PublicityInfoNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 承保公示基本信息
 */

public class PublicityInfoRemoteDataSource implements PublicityInfoDataSource {

    @Override
    public void queryPublicityInfo(int id, final BaseNetWorkCallBack<PublicityInfoEntity> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The request carries only the id, as a query value keyed "id".
        AppNetWork.get(AppUrlUtils.getPublicityTaskInfoUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<PublicityInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PublicityInfoNetEntity> result) {

                // The response nests two data levels: BaseNetEntity.getData() gives the
                // PublicityInfoNetEntity, and that object's getData() gives the DataBean holding
                // the task fields.
                PublicityInfoNetEntity.DataBean netData = result.getData().getData();

                PublicityInfoEntity entity = new PublicityInfoEntity();
                entity.setId(netData.getId());
                entity.setType(netData.getType());
                entity.setAddress(netData.getAddress());
                entity.setLongitude(netData.getLongitude());
                entity.setLatitude(netData.getLatitude());
                entity.setPolicyNumber(netData.getPolicyNumber());
                entity.setRegisterNumber(netData.getRegisterNumber());
                entity.setInsuranceType(netData.getInsuranceType());
                entity.setStatus(netData.getStatus());
                entity.setUser(netData.getUser());
                entity.setCreatedAt(netData.getCreatedAt());

                // Each stored image path becomes a full URL through AppUrlUtils.getImageUrl, in
                // the same order, so two paths give two URLs. A null or empty list gives an empty
                // list, so setImages always receives a non-null list.
                List<String> images = netData.getImages();
                List<String> image = new ArrayList<>();
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        image.add(AppUrlUtils.getImageUrl(images.get(i)));
                    }
                }
                entity.setImages(image);

                // The caller receives the plain entity, never the network wrapper.
                callBack.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base class's own failure handling runs first, and then the caller gets the
                // unchanged throwable and failure entity.
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });
    }

    /**
     * 创建承保公示任务
     */
    @Override
    public void createPublicityTask(int type,
                                    String registerNumber,
                                    String policyNumber,
                                    String divisionCode,
                                    String address,
                                    int insuranceType,
                                    double longitude,
                                    double latitude,
                                    final BaseNetWorkCallBack<CreateSuccessEntity> callBack) {
        // Only the callback is checked. String arguments may be null, and HashMap stores them as
        // they are.
        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        // The map keys are the request field names. Numbers are boxed, so longitude and latitude
        // are sent as the caller passed them, including zero.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("registerNumber", registerNumber);
        params.put("policyNumber", policyNumber);
        params.put("divisionCode", divisionCode);
        params.put("address", address);
        params.put("insuranceType", insuranceType);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        AppNetWork.post(AppUrlUtils.createPublicityTaskUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CreateSuccessEntity>>() {

            @Override
            public void onSuccess(BaseNetEntity<CreateSuccessEntity> result) {
                // Unlike queryPublicityInfo, only the outer data level is unwrapped, and the
                // CreateSuccessEntity is handed over as it is.
                callBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callBack.onFailure(t, failedNetEntity);
            }
        });

    }

}
