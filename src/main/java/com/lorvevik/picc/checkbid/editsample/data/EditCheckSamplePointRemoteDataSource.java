/*
 * Talks to the server for the sample-point edit screen through AppNetWork.
 * uploadCheckSamplePointInfo fills mParams from the entity, then either posts it straight away or
 * first uploads each ID-card or signature photo. For each photo it adds the returned object id and
 * checksum to mParams, and posts once the last upload has succeeded. The upload state lives in
 * instance fields shared by every callback of one call, so mAttempt tags each call and late
 * successes from an older call are dropped. getSamplePointInfo turns the server's text fields into
 * an EditCheckSamplePointEntity, and getFarmerCount passes its response through unchanged.
 */
package com.lorvevik.picc.checkbid.editsample.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.EditCheckSamplePointEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.EditCheckSamplePointNetEntity;
import com.lorvevik.picc.checkbid.editsample.data.entity.FarmerCountEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.tool.Md5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditCheckSamplePointRemoteDataSource implements EditCheckSamplePointDataSource {
    /**
     * Number of entries in the file map for the current call; the form is posted when mNumber
     * reaches it.
     */
    private int mTotal;
    /**
     * Count of successful photo uploads for the current call, reset to zero at the start of each
     * call.
     */
    private int mNumber;
    /**
     * Identifies the current uploadCheckSamplePointInfo call; uploads started by an earlier call
     * are ignored.
     */
    private int mAttempt = 0;
    /**
     * Endpoint chosen from the current call's isSave flag, read later by uploadInfo, possibly only
     * after the photo uploads finish.
     */
    private String mUrl;
    /**
     * Form fields for the current call; photo callbacks add their object ids and checksums here
     * before uploadInfo posts the map.
     */
    private Map<String, Object> mParams = new HashMap<>();

    @Override
    public void uploadCheckSamplePointInfo(boolean isSave, EditCheckSamplePointEntity info, Map<String, File> map, BaseNetWorkCallBack<FillInLotsInfoNetEntity> callback) {
        // Bumping the counter first makes any upload still in flight from an earlier call see a
        // different value and drop its success.
        mAttempt++;
        mNumber = 0;
        // Clearing drops keys left by the previous call, such as photo ids that this call may not
        // upload again.
        mParams.clear();
        // isSave true posts to the save endpoint, false to the create endpoint.
        mUrl = isSave ? AppUrlUtils.standardSamplePointSave() : AppUrlUtils.standardSamplePointCreate();
        mParams.put("taskId", info.getTaskId());
        mParams.put("samplePointId", info.getSamplePointId());
        mParams.put("identificationType", info.getIdentificationTypeId());
        mParams.put("customerName", info.getCustomerName());
        mParams.put("identificationNumber", info.getIdentificationNumber());
        mParams.put("openingBank", info.getOpeningBank());
        mParams.put("bankAccount", info.getBankAccount());
        mParams.put("telephone", info.getTelephone());
        mParams.put("customerAddress", info.getCustomerAddress());
        mParams.put("latitude", info.getLatitude());
        mParams.put("longitude", info.getLongitude());
        mParams.put("remark", info.getRemark());
        mParams.put("status", info.getStatus());
        mParams.put("measuringArea", info.getMeasuringArea());
        mParams.put("plantArea", info.getPlantArea());
        mParams.put("growthPeriod", info.getGrowthPeriodId());
        mParams.put("crop", info.getCropId());
        mParams.put("rotationCount", info.getRotationCount());
        mParams.put("cropPerYield", info.getCropPerYield());
        mParams.put("cropPrice", info.getCropPrice());
        mParams.put("cropCost", info.getCropCost());
        // Example: a map with front and signature sets mTotal to 2 and starts two uploads; after
        // both succeed mParams also holds idImagePositive, idImagePositiveMd5, customerSignature
        // and customerSignatureMd5, and the form is posted. A null or empty map posts the form at
        // once.
        if (map != null && map.size() > 0) {
            mTotal = map.size();
            // The same upload parameter map is passed to every photo upload of this call.
            Map<String, Object> uploadParams = new HashMap<>();
            uploadParams.put("taskId", info.getTaskId());
            uploadParams.put("type", "YB");
            if (map.containsKey("front")) {
                uploadPic("idImagePositive", map.get("front"), uploadParams, callback);
            }
            if (map.containsKey("back")) {
                uploadPic("idImageBack", map.get("back"), uploadParams, callback);
            }
            if (map.containsKey("signature")) {
                uploadPic("customerSignature", map.get("signature"), uploadParams, callback);
            }
        } else {
            uploadInfo(callback);
        }
    }

    /**
     * Uploads one file under the form key it will fill, then records the server's object id under
     * that key and the Md5.toMd5 value under the key plus "Md5". The call's mAttempt value is
     * captured so that a success arriving after a newer call has started neither writes into the
     * new mParams nor advances its count.
     */
    private void uploadPic(final String key, final File file, Map<String, Object> params, final BaseNetWorkCallBack<FillInLotsInfoNetEntity> callback) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        final int attempt = mAttempt;
        AppNetWork.upload(AppUrlUtils.imagesImageUpload(), fileMap, params, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                // Example: call A starts with mAttempt 1 and call B raises it to 2; A's late
                // success sees 1 != 2 and returns.
                if (attempt != mAttempt) {
                    return;
                }
                mParams.put(key + "Md5", Md5.toMd5(file));
                mParams.put(key, result.getData().getData().getObjectId());
                // Only successes are counted; a failed upload never increments mNumber, so that
                // call's form is not posted.
                mNumber++;
                // 所有图片上传完成后再提交表单
                if (mNumber == mTotal) {
                    uploadInfo(callback);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // The caller is notified here without the null check used in uploadInfo, so
                // callback must be non-null whenever photos are given.
                callback.onFailure(error, entity);
            }
        });
    }

    /**
     * Posts the accumulated mParams to mUrl and hands the caller the inner data of the response
     * wrapper; a null callback is allowed and simply receives nothing.
     */
    private void uploadInfo(final BaseNetWorkCallBack<FillInLotsInfoNetEntity> callback) {
        AppNetWork.post(mUrl, mParams, new BaseNetWorkCallBack<BaseNetEntity<FillInLotsInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FillInLotsInfoNetEntity> result) {
                if (callback != null) {
                    callback.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Loads one sample point by task and point id and copies the nested DataBean into a new
     * EditCheckSamplePointEntity, keeping the requested ids rather than any returned by the
     * server.
     */
    @Override
    public void getSamplePointInfo(String taskId, String samplePointId, final BaseNetWorkCallBack<EditCheckSamplePointEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("samplePointId", samplePointId);
        AppNetWork.get(AppUrlUtils.standardSamplePointFindByTaskIdSamplePointId(), params, new BaseNetWorkCallBack<BaseNetEntity<EditCheckSamplePointNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<EditCheckSamplePointNetEntity> result) {
                // The response is doubly wrapped: BaseNetEntity holds an
                // EditCheckSamplePointNetEntity, whose data is the DataBean with the fields.
                EditCheckSamplePointNetEntity.DataBean data = result.getData().getData();
                EditCheckSamplePointEntity info = new EditCheckSamplePointEntity();
                info.setTaskId(taskId);
                info.setSamplePointId(samplePointId);
                info.setIdentificationType(data.getIdentificationType());
                // Empty id text maps to Integer.MIN_VALUE as the "no value" marker; other text is
                // parsed, so "3" gives 3, and non-numeric text makes parseInt throw before the
                // callback is reached.
                info.setIdentificationTypeId(TextUtils.isEmpty(data.getIdentificationType()) ? Integer.MIN_VALUE : Integer.parseInt(data.getIdentificationType()));
                info.setCustomerName(data.getCustomerName());
                info.setIdentificationNumber(data.getIdentificationNumber());
                info.setOpeningBank(data.getOpeningBank());
                info.setBankAccount(data.getBankAccount());
                info.setTelephone(data.getTelephone());
                info.setCustomerAddress(data.getCustomerAddress());
                info.setRemark(data.getRemark());
                String status = data.getStatus();
                // Same rule as for the identification type: an empty status becomes
                // Integer.MIN_VALUE.
                info.setStatus(TextUtils.isEmpty(status) ? Integer.MIN_VALUE : Integer.parseInt(status));
                info.setLatitude(data.getLatitude());
                info.setLongitude(data.getLongitude());
                info.setMeasuringArea(data.getMeasuringArea());
                info.setPlantArea(data.getPlantArea());
                info.setGrowthPeriod(data.getGrowthPeriod());
                String growthPeriodId = data.getGrowthPeriodId();
                info.setGrowthPeriodId(TextUtils.isEmpty(growthPeriodId) ? Integer.MIN_VALUE : Integer.parseInt(growthPeriodId));
                info.setCrop(data.getCrop());
                String cropId = data.getCropId();
                info.setCropId(TextUtils.isEmpty(cropId) ? Integer.MIN_VALUE : Integer.parseInt(cropId));
                info.setRotationCount(data.getRotationCount());
                info.setCropPrice(data.getCropPrice());
                info.setCropPerYield(data.getCropPerYield());
                info.setCropCost(data.getCropCost());
                // Image names are turned into full URLs with AppUrlUtils.getImageUrl only when
                // present; otherwise the entity's image setter is not called.
                String signaturePic = data.getCustomerSignature();
                if (!TextUtils.isEmpty(signaturePic)) {
                    info.setSignatureFile(AppUrlUtils.getImageUrl(signaturePic));
                }
                String front = data.getIdImagePositive();
                if (!TextUtils.isEmpty(front)) {
                    info.setFrontIdCard(AppUrlUtils.getImageUrl(front));
                }
                String back = data.getIdImageBack();
                if (!TextUtils.isEmpty(back)) {
                    info.setBackIdCard(AppUrlUtils.getImageUrl(back));
                }
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Asks for the farmer count of a division code, sent as the divisionCode parameter, and passes
     * the whole wrapper to the caller without unwrapping it, unlike uploadInfo.
     */
    @Override
    public void getFarmerCount(String villageCode, final BaseNetWorkCallBack<BaseNetEntity<FarmerCountEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("divisionCode", villageCode);
        AppNetWork.get(AppUrlUtils.standardFarmerCountUrl(), map,
                new BaseNetWorkCallBack<BaseNetEntity<FarmerCountEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<FarmerCountEntity> result) {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        super.onFailure(error, entity);
                        if (callBack != null) {
                            callBack.onFailure(error, entity);
                        }
                    }
                });
    }
}
