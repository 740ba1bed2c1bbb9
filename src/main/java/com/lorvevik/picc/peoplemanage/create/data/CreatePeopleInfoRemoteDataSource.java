/*
 * Creates a customer record on the server and loads one back by id. createPeopleInfo first copies
 * the entity's text fields into the shared mParams map and then starts five image uploads. Each
 * successful upload adds that image's object id and file MD5 to mParams. When the fifth success
 * arrives, uploadInfo posts the whole map. getPeopleInfoWithId maps the server's record back into
 * the same entity type and turns stored image ids into URLs.
 */
package com.lorvevik.picc.peoplemanage.create.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.peoplemanage.create.data.entity.CreatePeopleInfoEntity;
import com.lorvevik.picc.peoplemanage.create.data.entity.PeopleInfoNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.tool.Md5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 新增人员
 */

public class CreatePeopleInfoRemoteDataSource implements CreatePeopleInfoDataSource {

    /**
     * Counts the uploads that have succeeded in the current attempt; uploadInfo runs when this
     * reaches 5.
     */
    private int mNumber = 0;
    /**
     * Identifies the current createPeopleInfo call; uploads started by an earlier call are ignored.
     */
    private int mAttempt = 0;
    /**
     * Request body for the create call, filled in two stages: text fields at once in
     * createPeopleInfo, then image keys as each upload succeeds. It is reused across calls, so it
     * is cleared before each new attempt.
     */
    private Map<String, Object> mParams = new HashMap<>();

    @Override
    public void createPeopleInfo(CreatePeopleInfoEntity peopleInfoEntity, final BaseNetWorkCallBack<CreateSuccessEntity> callBack) {
        // The attempt number is advanced first. A success handler still in flight from an earlier
        // call then sees a different number and returns without writing into the new map or
        // raising the new count.
        mAttempt++;
        // The counter and the map are reset together, so no image id or count from a previous call
        // carries into this request.
        mNumber = 0;
        mParams.clear();
        mParams.put("customerName", peopleInfoEntity.getCustomerName());
        mParams.put("identificationNumber", peopleInfoEntity.getIdentificationNumber());
        mParams.put("openingBank", peopleInfoEntity.getOpeningBank());
        mParams.put("bankAccount", peopleInfoEntity.getBankAccount());
        mParams.put("telephone", peopleInfoEntity.getTelephone());
        mParams.put("idPeriodValidity", peopleInfoEntity.getIdPeriodValidity());
        mParams.put("landArea", peopleInfoEntity.getLandArea());
        mParams.put("divisionCode", peopleInfoEntity.getDivisionCode());
        mParams.put("address", peopleInfoEntity.getAddress());
        mParams.put("idPeriodStart", peopleInfoEntity.getIdPeriodStart());
        mParams.put("addressDetail", peopleInfoEntity.getAddressDetail());
        mParams.put("longitude", peopleInfoEntity.getLongitude());
        mParams.put("latitude", peopleInfoEntity.getLatitude());
        Map<String, Object> param = new HashMap<>();
        param.put("type", "KH");
        // The five uploads run concurrently and may finish in any order. Their number here must
        // match the threshold of 5 in uploadPic's success handler; otherwise the create request is
        // never sent, or is sent early.
        uploadPic("idImagePositive", peopleInfoEntity.getIdImagePositive(), param, callBack);
        uploadPic("idImageBack", peopleInfoEntity.getIdImageBack(), param, callBack);
        uploadPic("bankImagePositive", peopleInfoEntity.getBankImagePositive(), param, callBack);
        uploadPic("bankImageBack", peopleInfoEntity.getBankImageBack(), param, callBack);
        uploadPic("customerSignature", peopleInfoEntity.getCustomerSignature(), param, callBack);
    }

    /**
     * Uploads one file under the given key. On success it stores the server object id under that
     * key and the file's MD5 under key plus Md5, for example idImageBack and idImageBackMd5.
     */
    private void uploadPic(final String key, final File file, Map<String, Object> param, final BaseNetWorkCallBack<CreateSuccessEntity> callBack) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        // Records which createPeopleInfo call started this upload, so the callback can tell
        // whether a newer call has begun since.
        final int attempt = mAttempt;
        AppNetWork.upload(AppUrlUtils.imagesOtherUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity data) {
                if (attempt != mAttempt) {
                    return;
                }
                mParams.put(key + "Md5", Md5.toMd5(file));
                mParams.put(key, data.getData().getData().getObjectId());
                mNumber++;
                // Only the success that brings the count to exactly 5 sends the request. For
                // example, with four successes counted, the fifth raises mNumber to 5, and by then
                // the map holds all five image ids and hashes.
                if (mNumber == 5) {
                    uploadInfo(callBack);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                // A failed upload goes straight to the caller and does not raise mNumber, so the
                // count cannot reach 5 in this attempt and no create request is posted.
                super.onFailure(t, errMsg);
                callBack.onFailure(t, errMsg);
            }
        });
    }

    /**
     * Posts the completed mParams to the create-customer endpoint and unwraps the response
     * envelope before handing the entity to the caller. A null callback is tolerated.
     */
    private void uploadInfo(final BaseNetWorkCallBack<CreateSuccessEntity> callBack) {
        AppNetWork.post(AppUrlUtils.createCustomer(), mParams, new BaseNetWorkCallBack<BaseNetEntity<CreateSuccessEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateSuccessEntity> data) {
                if (callBack != null) {
                    callBack.onSuccess(data.getData());
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                super.onFailure(t, errMsg);
                if (callBack != null) {
                    callBack.onFailure(t, errMsg);
                }
            }
        });
    }

    @Override
    public void getPeopleInfoWithId(int id, final BaseNetWorkCallBack<CreatePeopleInfoEntity> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        AppNetWork.get(AppUrlUtils.getCustomerInfo(), params, new BaseNetWorkCallBack<BaseNetEntity<PeopleInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleInfoNetEntity> data) {
                // The response is nested twice: the envelope's data holds a bean whose own data is
                // the customer record.
                PeopleInfoNetEntity.DataBean peopleBean = data.getData().getData();
                CreatePeopleInfoEntity createPeopleInfoEntity = new CreatePeopleInfoEntity();
                createPeopleInfoEntity.setCustomerName(peopleBean.getCustomerName());
                createPeopleInfoEntity.setIdentificationNumber(peopleBean.getIdentificationNumber());
                createPeopleInfoEntity.setIdPeriodValidity(peopleBean.getIdPeriodValidity());
                // Image fields hold server object ids. Only non-empty ones are turned into URLs
                // with getOtherImageUrl; an empty or null id leaves the matching URL unset.
                if (!TextUtils.isEmpty(peopleBean.getIdImagePositive())) {
                    createPeopleInfoEntity.setIdImagePositiveUrl(AppUrlUtils.getOtherImageUrl(peopleBean.getIdImagePositive()));
                }
                if (!TextUtils.isEmpty(peopleBean.getIdImageBack())) {
                    createPeopleInfoEntity.setIdImageBackUrl(AppUrlUtils.getOtherImageUrl(peopleBean.getIdImageBack()));
                }
                createPeopleInfoEntity.setOpeningBank(peopleBean.getOpeningBank());
                createPeopleInfoEntity.setBankAccount(peopleBean.getBankAccount());
                if (!TextUtils.isEmpty(peopleBean.getBankImagePositive())) {
                    createPeopleInfoEntity.setBankImagePositiveUrl(AppUrlUtils.getOtherImageUrl(peopleBean.getBankImagePositive()));
                }
                if (!TextUtils.isEmpty(peopleBean.getBankImageBack())) {
                    createPeopleInfoEntity.setBankImageBackUrl(AppUrlUtils.getOtherImageUrl(peopleBean.getBankImageBack()));
                }
                createPeopleInfoEntity.setTelephone(peopleBean.getTelephone());
                // Land area and division code are converted with String.valueOf before being
                // stored on the entity.
                createPeopleInfoEntity.setLandArea(String.valueOf(peopleBean.getLandArea()));
                createPeopleInfoEntity.setDivisionCode(String.valueOf(peopleBean.getDivisionCode()));
                createPeopleInfoEntity.setAddress(peopleBean.getAddress());
                createPeopleInfoEntity.setIdPeriodStart(peopleBean.getIdPeriodStart());
                createPeopleInfoEntity.setAddressDetail(peopleBean.getAddressDetail());
                createPeopleInfoEntity.setLongitude(peopleBean.getLongitude());
                createPeopleInfoEntity.setLatitude(peopleBean.getLatitude());
                if (!TextUtils.isEmpty(peopleBean.getCustomerSignature())) {
                    createPeopleInfoEntity.setCustomerSignatureUrl(AppUrlUtils.getOtherImageUrl(peopleBean.getCustomerSignature()));
                }
                if (callBack != null) {
                    callBack.onSuccess(createPeopleInfoEntity);
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity errMsg) {
                super.onFailure(t, errMsg);
                if (callBack != null) {
                    callBack.onFailure(t, errMsg);
                }
            }
        });
    }
}
