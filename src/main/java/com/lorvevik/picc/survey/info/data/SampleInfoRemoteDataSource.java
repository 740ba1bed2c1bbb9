/*
 * Fetches one sample point's details from the server and flattens them into a SampleInfoBean for
 * the caller. getSampleInfo sends taskId and samplePointId as GET parameters through AppNetWork.
 * The anonymous callback then unwraps the reply, copies fields across under new names, formats the
 * signature time and builds the signature image URL before calling the caller's onSuccess.
 * Failures are forwarded unchanged after the base callback handles them. The class holds no
 * fields, so one instance can serve many requests.
 */
package com.lorvevik.picc.survey.info.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.info.data.bean.SampleInfoBean;
import com.lorvevik.picc.survey.info.data.bean.SampleInfoNetEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class SampleInfoRemoteDataSource implements SampleInfoDataSource {

    @Override
    public void getSampleInfo(int taskId, int samplePointId, final BaseNetWorkCallBack<SampleInfoBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("samplePointId", samplePointId);
        AppNetWork.get(AppUrlUtils.findPhotoByTaskIdSamplePointId(), params,
                new BaseNetWorkCallBack<BaseNetEntity<SampleInfoNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<SampleInfoNetEntity> result) {
                        if (callback != null) {
                            SampleInfoBean bean = new SampleInfoBean();
                            // The reply is nested twice: BaseNetEntity holds a
                            // SampleInfoNetEntity, whose own data holds the DataBean with the
                            // actual fields.
                            SampleInfoNetEntity.DataBean resultData = result.getData().getData();
                            bean.setGrowthPeriod(resultData.getGrowthPeriod());
                            bean.setGrowthPeriodId(resultData.getGrowthPeriodId());
                            // Server names differ from bean names here: lossDegree becomes
                            // lossLevel, lossProportion becomes lossRatio, measuringArea becomes
                            // measureArea and remark becomes note.
                            bean.setLossLevel(resultData.getLossDegree());
                            bean.setLossArea(resultData.getLossArea());
                            bean.setLossRatio(resultData.getLossProportion());
                            bean.setMeasureArea(resultData.getMeasuringArea());
                            bean.setNote(resultData.getRemark());
                            bean.setCustomerName(resultData.getCustomerName());
                            bean.setInsureNumber(resultData.getInsureNumber());
                            bean.setIdentificationNumber(resultData.getIdentificationNumber());
                            // A null or empty time is stored as an empty string instead of being
                            // passed to TimeUtil.timeStamp2Date.
                            if (StringUtil.isEmpty(resultData.getCustomerSignatureTime())) {
                                bean.setSignatureTime("");
                            } else {
                                bean.setSignatureTime(TimeUtil.timeStamp2Date(resultData.getCustomerSignatureTime()));
                            }
                            // With no signature the bean's signatureUrl stays null, since the bean
                            // is new and nothing else sets it.
                            if (!TextUtils.isEmpty(resultData.getCustomerSignature())) {
                                bean.setSignatureUrl(AppUrlUtils.getImageUrl(resultData.getCustomerSignature()));
                            }
                            callback.onSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        // The base handling runs first, even when callback is null.
                        super.onFailure(error, entity);
                        if (callback != null) {
                            callback.onFailure(error, entity);
                        }
                    }
                });
    }
}
