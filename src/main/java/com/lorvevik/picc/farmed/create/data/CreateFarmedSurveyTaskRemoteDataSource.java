/*
 * Network implementation of the farmed survey task data source, built on AppNetWork with URLs from
 * AppUrlUtils. Loading a task sends its id by GET, then copies the nested response into a
 * FarmedSurveyTaskInfoEntity and turns relative image paths into full URLs. Creating a task posts
 * the form fields and coordinates, then passes the unwrapped response on. Both methods reject a
 * null callback before any request is made. Every failure is forwarded to the caller's callback
 * after the base handling runs.
 */
package com.lorvevik.picc.farmed.create.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoNetEntity;
import com.lorvevik.picc.farmed.create.data.entity.FarmedSurveyTaskInfoEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:创建种植定损信息网络实现
 */
public class CreateFarmedSurveyTaskRemoteDataSource implements CreateFarmedSurveyTaskDataSource {

    @Override
    public void queryFarmedSurveyTaskInfo(int id, final BaseNetWorkCallBack<FarmedSurveyTaskInfoEntity>
            callBack) {
        // A null callback fails fast with IllegalArgumentException, since there would be no way to
        // deliver results.
        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        AppNetWork.get(AppUrlUtils.getFarmedSurveyTaskInfoUrl(), params,
                new BaseNetWorkCallBack<BaseNetEntity<FarmedSurveyTaskInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmedSurveyTaskInfoNetEntity> entity) {
                FarmedSurveyTaskInfoEntity farmedSurveyTaskInfoEntity = new FarmedSurveyTaskInfoEntity();
                // The payload is nested twice: the response envelope's data holds the net entity,
                // and that entity's own data is the bean.
                FarmedSurveyTaskInfoNetEntity.DataBean dataBean = entity.getData().getData();

                farmedSurveyTaskInfoEntity.setId(dataBean.getId());
                // Optional text fields are copied only when non-empty, so a null or empty value
                // from the server leaves the target entity's default in place. The other fields
                // are copied as they arrive.
                if (!TextUtils.isEmpty(dataBean.getCaseNumber())) {
                    farmedSurveyTaskInfoEntity.setCaseNumber(dataBean.getCaseNumber());
                }
                farmedSurveyTaskInfoEntity.setInsuranceType(dataBean.getInsuranceType());
                if (!TextUtils.isEmpty(dataBean.getCustomerName())) {
                    farmedSurveyTaskInfoEntity.setCustomerName(dataBean.getCustomerName());
                }

                farmedSurveyTaskInfoEntity.setDivisionCode(dataBean.getDivisionCode());
                farmedSurveyTaskInfoEntity.setAddress(dataBean.getAddress());
                if (!TextUtils.isEmpty(dataBean.getContent())) {
                    farmedSurveyTaskInfoEntity.setContent(dataBean.getContent());
                }
                farmedSurveyTaskInfoEntity.setStatus(dataBean.getStatus());

                if (!TextUtils.isEmpty(dataBean.getSurveyor())) {
                    farmedSurveyTaskInfoEntity.setSurveyor(dataBean.getSurveyor());
                }

                farmedSurveyTaskInfoEntity.setLocation(dataBean.getLocation());
                farmedSurveyTaskInfoEntity.setAuth(dataBean.isAuth());
                // 服务端返回秒, 转换为毫秒
                farmedSurveyTaskInfoEntity.setCreatedAt(dataBean.getCreatedAt() * 1000L);

                List<String> imageUrlList = dataBean.getImages();
                // An empty image list gives the entity three empty lists, so later readers need
                // not check for null.
                if (!imageUrlList.isEmpty()) {
                    List<String> urls = new ArrayList<>();
                    for (String url : imageUrlList) {
                        // Blank entries are skipped and the rest become full URLs. imagesMd5 and
                        // fileNames are copied without this filtering, so images can end up
                        // shorter than them. For example, paths a, blank, b give two URLs but keep
                        // three md5 entries.
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(AppUrlUtils.getImageUrl(url));
                        }
                    }
                    farmedSurveyTaskInfoEntity.setImages(urls);
                    farmedSurveyTaskInfoEntity.setImagesMd5(dataBean.getImagesMd5());
                    farmedSurveyTaskInfoEntity.setFileNames(dataBean.getFileNames());
                } else {
                    farmedSurveyTaskInfoEntity.setImages(new ArrayList<String>());
                    farmedSurveyTaskInfoEntity.setImagesMd5(new ArrayList<String>());
                    farmedSurveyTaskInfoEntity.setFileNames(new ArrayList<String>());
                }
                callBack.onSuccess(farmedSurveyTaskInfoEntity);
            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failedNetEntity) {
                super.onFailure(ex, failedNetEntity);
                callBack.onFailure(ex, failedNetEntity);
            }
        });
    }

    @Override
    public void createFarmedSurveyTask(double longitude, double latitude, String customerName,
                                       String divisionCode, String address, String caseNumber,
                                       String content, String insuranceType,
                                       final BaseNetWorkCallBack<CreateSuccessEntity> callBack) {

        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        HashMap<String, Object> params = new HashMap<>();
        // The coordinates are the doubles stored by the presenter. The other values are put in as
        // given, including null.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("customerName", customerName);
        params.put("divisionCode", divisionCode);
        params.put("address", address);
        params.put("caseNumber", caseNumber);
        params.put("content", content);
        params.put("insuranceType", insuranceType);

        AppNetWork.post(AppUrlUtils.createFarmedSurveyTaskUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CreateSuccessEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateSuccessEntity> entity) {
                // Only the envelope's data is passed on, so the caller receives the
                // CreateSuccessEntity and not the envelope.
                callBack.onSuccess(entity.getData());
            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failedNetEntity) {
                super.onFailure(ex, failedNetEntity);
                callBack.onFailure(ex, failedNetEntity);
            }
        });
    }
}
