/*
 * Sends house survey task data to a server and reads one task back. Create and update each fill a
 * shared parameter map from the entity, then upload any of four card or bank images one at a time
 * to an image endpoint. Each upload's object id and file MD5 go into that map, and the map is
 * posted to the create or update URL once the success count equals the file count, or at once when
 * there are no files. Because the map, URL and counters are instance fields, each new create or
 * update resets them, and the attempt number keeps late uploads from an earlier call out of the
 * new map. Fetching sends a GET by id and copies the response into a HouseTaskInfoEntity, turning
 * image names into URLs and keeping only the geometry part of the geoJson.
 */
package com.lorvevik.picc.house.create.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.create.data.entity.CreateHouseTaskSuccessEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoNetEntity;
import com.lorvevik.picc.house.create.data.entity.UploadHouseTaskInfoEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.tool.Md5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseSurveyRemoteDataSource implements HouseSurveyDataSource {

    /**
     * Image uploads of the current attempt that have succeeded so far; reset to 0 by each create
     * or update and compared with mTotal after every success.
     */
    private int mNumber;
    /**
     * Number of entries in the files map of the current attempt; it is only set when that map is
     * non-empty.
     */
    private int mTotal;
    /**
     * Identifies the current create or update call; uploads started by an earlier call are ignored.
     */
    private int mAttempt = 0;
    /**
     * Endpoint picked by the latest create or update; the final post reads it after the uploads
     * finish, so it must stay unchanged until then.
     */
    private String mUrl;
    /**
     * Request body assembled across asynchronous callbacks: cleared at the start of each call,
     * then filled with entity fields, and later with one id entry and one MD5 entry per uploaded
     * image.
     */
    private Map<String, Object> mParams = new HashMap<>();


    /**
     * Starts a create: it invalidates pending uploads from earlier calls, rebuilds the parameters,
     * then either uploads the images or posts directly.
     */
    @Override
    public void uploadHouseSurveyTaskInfo(UploadHouseTaskInfoEntity entity,
                                          Map<String, File> files, BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>> callBack) {
        // Must happen before any uploadPic call below, since each upload captures this value to
        // recognise its own attempt.
        mAttempt++;
        mNumber = 0;
        mParams.clear();
        mUrl = AppUrlUtils.createHouseTaskUrl();
        mParams.put("geoJson", entity.getGeoJson());
        mParams.put("authenticRightAddress", entity.getAuthenticRightAddress());
        mParams.put("authenticRightName", entity.getAuthenticRightName());
        mParams.put("longitude", entity.getLongitude());
        mParams.put("latitude", entity.getLatitude());
        mParams.put("code", entity.getCode());
        mParams.put("address", entity.getAddress());
        mParams.put("layer", entity.getLayer());
        mParams.put("structure", entity.getStructure());
        mParams.put("area", entity.getArea());
        mParams.put("lossCount", entity.getLossCount());
        mParams.put("lossArea", entity.getLossArea());
        mParams.put("lossType", entity.getLossType());
        mParams.put("customerName", entity.getCustomerName());
        mParams.put("identificationNumber", entity.getIdentificationNumber());
        mParams.put("idPeriodStart", entity.getIdPeriodStart());
        mParams.put("idPeriodValidity", entity.getIdPeriodValidity());
        mParams.put("openingBank", entity.getOpeningBank());
        mParams.put("bankAccount", entity.getBankAccount());
        //先上传图片
        if (files != null && files.size() > 0) {
            // Counts every entry in files; for example, with card_font and bank_back present this
            // is 2, and the post fires on whichever of the two successes arrives second.
            mTotal = files.size();
            // One map shared by every upload of this call, carrying the same type field with each
            // image.
            Map<String, Object> param = new HashMap<>();
            param.put("type", "NFCK");
            // Each file key maps to a request field: the object id is stored under that name and
            // the MD5 under the name plus "Md5", so card_font yields idImagePositive and
            // idImagePositiveMd5.
            if (files.containsKey("card_font")) {
                uploadPic("idImagePositive", files.get("card_font"), param, callBack);
            }
            if (files.containsKey("card_back")) {
                uploadPic("idImageBack", files.get("card_back"), param, callBack);
            }
            if (files.containsKey("bank_font")) {
                uploadPic("bankImagePositive", files.get("bank_font"), param, callBack);
            }
            if (files.containsKey("bank_back")) {
                uploadPic("bankImageBack", files.get("bank_back"), param, callBack);
            }
        } else {
            // Without files the map already holds everything needed, so it is posted immediately
            // and mTotal is not read.
            uploadInfo(callBack);
        }

    }

    /**
     * Same flow as the create above, but it also sends the task id, posts to the update URL and
     * reports a BaseNetEntity-typed result.
     */
    @Override
    public void updataHouseSurveyTaskInfo(UploadHouseTaskInfoEntity entity,
                                          Map<String, File> files, BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        // Bumped before updataPic captures it, so uploads still running from an earlier call are
        // ignored.
        mAttempt++;
        mNumber = 0;
        mParams.clear();
        mUrl = AppUrlUtils.uploadHouseTaskUrl();
        // Only the update carries the id, which tells the server which task to overwrite.
        mParams.put("id", entity.getId());
        mParams.put("geoJson", entity.getGeoJson());
        mParams.put("authenticRightAddress", entity.getAuthenticRightAddress());
        mParams.put("authenticRightName", entity.getAuthenticRightName());
        mParams.put("longitude", entity.getLongitude());
        mParams.put("latitude", entity.getLatitude());
        mParams.put("code", entity.getCode());
        mParams.put("address", entity.getAddress());
        mParams.put("layer", entity.getLayer());
        mParams.put("structure", entity.getStructure());
        mParams.put("area", entity.getArea());
        mParams.put("lossCount", entity.getLossCount());
        mParams.put("lossArea", entity.getLossArea());
        mParams.put("lossType", entity.getLossType());
        mParams.put("customerName", entity.getCustomerName());
        mParams.put("identificationNumber", entity.getIdentificationNumber());
        mParams.put("idPeriodStart", entity.getIdPeriodStart());
        mParams.put("idPeriodValidity", entity.getIdPeriodValidity());
        mParams.put("openingBank", entity.getOpeningBank());
        mParams.put("bankAccount", entity.getBankAccount());
        //先上传图片
        if (files != null && files.size() > 0) {
            mTotal = files.size();
            Map<String, Object> param = new HashMap<>();
            param.put("type", "NFCK");
            if (files.containsKey("card_font")) {
                // The field names and MD5 naming match those of the create, e.g. bank_font yields
                // bankImagePositive and bankImagePositiveMd5.
                updataPic("idImagePositive", files.get("card_font"), param, callBack);
            }
            if (files.containsKey("card_back")) {
                updataPic("idImageBack", files.get("card_back"), param, callBack);
            }
            if (files.containsKey("bank_font")) {
                updataPic("bankImagePositive", files.get("bank_font"), param, callBack);
            }
            if (files.containsKey("bank_back")) {
                updataPic("bankImageBack", files.get("bank_back"), param, callBack);
            }
        } else {
            updataInfo(callBack);
        }

    }


    /**
     * Uploads one image file under the given field name and, on success, records its results into
     * mParams and posts the update once the last image of this attempt has arrived.
     */
    private void updataPic(final String key, final File file,
                           Map<String, Object> param, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        // Snapshot of the attempt number at upload time; the success callback compares it with the
        // field to detect that a newer call has started.
        final int attempt = mAttempt;
        AppNetWork.upload(AppUrlUtils.imagesOtherUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                if (attempt != mAttempt) {
                    return;
                }
                // The MD5 is computed from the local file here, when the upload completes, and
                // sent alongside the server object id.
                mParams.put(key + "Md5", Md5.toMd5(file));
                mParams.put(key, result.getData().getData().getObjectId());
                // After any upload fails, this attempt's count can no longer reach mTotal, so no
                // post is made; the failure is reported below instead.
                mNumber++;
                // With three files, only the third success reaches equality and sends the request.
                if (mNumber == mTotal) {
                    updataInfo(callBack);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                // Failures are passed straight to the caller, regardless of the attempt number.
                callBack.onFailure(throwable, failedNetEntity);
            }
        });
    }

    /**
     * Posts the accumulated mParams to mUrl; both are read at call time, so it must run only after
     * every upload for this attempt has written its entries.
     */
    private void updataInfo(final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        AppNetWork.post(mUrl, mParams, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // A null caller callback is allowed here; the result is then dropped.
                if(callBack != null){
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                if(callBack != null){
                    callBack.onFailure(throwable, failedNetEntity);
                }
            }
        });
    }

    /**
     * Fetches one task by id and converts the server's nested DataBean into a flat
     * HouseTaskInfoEntity before calling back.
     */
    @Override
    public void getHouseSurveyTaskInfo(int id, BaseNetWorkCallBack<HouseTaskInfoEntity> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        AppNetWork.get(AppUrlUtils.getHouseTaskInfoUrl(),
                map, new BaseNetWorkCallBack<BaseNetEntity<HouseTaskInfoNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<HouseTaskInfoNetEntity> result) {
                        // The payload sits two levels deep: the response wrapper, then its data
                        // object, then the DataBean.
                        HouseTaskInfoNetEntity.DataBean dataBean = result.getData().getData();
                        HouseTaskInfoEntity houseTaskInfoEntity = new HouseTaskInfoEntity();
                        houseTaskInfoEntity.setId(dataBean.getId());
                        houseTaskInfoEntity.setAuthenticRightAddress(dataBean.getAuthenticRightAddress());
                        houseTaskInfoEntity.setAuthenticRightName(dataBean.getAuthenticRightName());
                        houseTaskInfoEntity.setDivisionCode(dataBean.getDivisionCode());
                        houseTaskInfoEntity.setAddress(dataBean.getAddress());
                        houseTaskInfoEntity.setLayer(dataBean.getLayer());
                        houseTaskInfoEntity.setStructure(dataBean.getStructure());
                        // The server's house area field fills the entity's area.
                        houseTaskInfoEntity.setArea(dataBean.getHouseArea());
                        houseTaskInfoEntity.setLossCount(dataBean.getLossCount());
                        houseTaskInfoEntity.setLossArea(dataBean.getLossArea());
                        houseTaskInfoEntity.setLossType(dataBean.getLossType());
                        houseTaskInfoEntity.setCustomerName(dataBean.getCustomerName());
                        houseTaskInfoEntity.setIdentificationNumber(dataBean.getIdentificationNumber());
                        houseTaskInfoEntity.setIdPeriodStart(dataBean.getIdPeriodStart());
                        houseTaskInfoEntity.setLossTypeId(dataBean.getLossTypeId());
                        houseTaskInfoEntity.setIdPeriodValidity(dataBean.getIdPeriodValidity());
                        // Stored image names become full URLs through getOtherImageUrl only when
                        // non-empty; otherwise the entity field stays unset, while the matching
                        // MD5 is copied as is.
                        String idImagePositive = dataBean.getIdImagePositive();
                        if (!TextUtils.isEmpty(idImagePositive)) {
                            houseTaskInfoEntity.setIdImagePositive(AppUrlUtils.getOtherImageUrl(idImagePositive));
                        }
                        houseTaskInfoEntity.setIdImagePositiveMd5(dataBean.getIdImagePositiveMd5());
                        String idImageBack = dataBean.getIdImageBack();
                        if (!TextUtils.isEmpty(idImageBack)) {
                            houseTaskInfoEntity.setIdImageBack(AppUrlUtils.getOtherImageUrl(idImageBack));
                        }
                        houseTaskInfoEntity.setIdImageBackMd5(dataBean.getIdImageBackMd5());
                        houseTaskInfoEntity.setOpeningBank(dataBean.getOpeningBank());
                        houseTaskInfoEntity.setBankAccount(dataBean.getBankAccount());
                        String bankImagePositive = dataBean.getBankImagePositive();
                        if (!TextUtils.isEmpty(bankImagePositive)) {
                            houseTaskInfoEntity.setBankImagePositive(AppUrlUtils.getOtherImageUrl(bankImagePositive));
                        }
                        houseTaskInfoEntity.setBankImagePositiveMd5(dataBean.getBankImagePositiveMd5());
                        String bankImageBack = dataBean.getBankImageBack();
                        if (!TextUtils.isEmpty(bankImageBack)) {
                            houseTaskInfoEntity.setBankImageBack(AppUrlUtils.getOtherImageUrl(bankImageBack));
                        }
                        houseTaskInfoEntity.setBankImageBackMd5(dataBean.getBankImageBackMd5());
                        houseTaskInfoEntity.setLongitude(dataBean.getLongitude());
                        houseTaskInfoEntity.setLatitude(dataBean.getLatitude());
                        houseTaskInfoEntity.setStatus(dataBean.getStatus());
                        // Each of the nine photo lists (whole, roof, wall, with their MD5 and file
                        // name lists) is replaced by a new ArrayList first, so the entity never
                        // holds null for them even when the response omits a list.
                        List<String> whole = dataBean.getWhole();
                        houseTaskInfoEntity.setWhole(new ArrayList<String>());
                        if (whole != null && whole.size() > 0) {
                            houseTaskInfoEntity.getWhole().addAll(whole);
                        }
                        List<String> wholeMd5 = dataBean.getWholeMd5();
                        houseTaskInfoEntity.setWholeMd5(new ArrayList<String>());
                        if (wholeMd5 != null && wholeMd5.size() > 0) {
                            houseTaskInfoEntity.getWholeMd5().addAll(wholeMd5);
                        }
                        List<String> wholeFileName = dataBean.getWholeFileName();
                        houseTaskInfoEntity.setWholeFileName(new ArrayList<String>());
                        if (wholeFileName != null && wholeFileName.size() > 0) {
                            houseTaskInfoEntity.getWholeFileName().addAll(wholeFileName);
                        }
                        List<String> roof = dataBean.getRoof();
                        houseTaskInfoEntity.setRoof(new ArrayList<String>());
                        if (roof != null && roof.size() > 0) {
                            houseTaskInfoEntity.getRoof().addAll(roof);
                        }
                        List<String> roofMd5 = dataBean.getRoofMd5();
                        houseTaskInfoEntity.setRoofMd5(new ArrayList<String>());
                        if (roofMd5 != null && roofMd5.size() > 0) {
                            houseTaskInfoEntity.getRoofMd5().addAll(roofMd5);
                        }
                        List<String> roofFileName = dataBean.getRoofFileName();
                        houseTaskInfoEntity.setRoofFileName(new ArrayList<String>());
                        if (roofFileName != null && roofFileName.size() > 0) {
                            houseTaskInfoEntity.getRoofFileName().addAll(roofFileName);
                        }
                        List<String> wall = dataBean.getWall();
                        houseTaskInfoEntity.setWall(new ArrayList<String>());
                        if (wall != null && wall.size() > 0) {
                            houseTaskInfoEntity.getWall().addAll(wall);
                        }
                        List<String> wallMd5 = dataBean.getWallMd5();
                        houseTaskInfoEntity.setWallMd5(new ArrayList<String>());
                        if (wallMd5 != null && wallMd5.size() > 0) {
                            houseTaskInfoEntity.getWallMd5().addAll(wallMd5);
                        }
                        List<String> wallFileName = dataBean.getWallFileName();
                        houseTaskInfoEntity.setWallFileName(new ArrayList<String>());
                        if (wallFileName != null && wallFileName.size() > 0) {
                            houseTaskInfoEntity.getWallFileName().addAll(wallFileName);
                        }

                        // The success callback fires only if geometry extraction works, so a task
                        // whose geoJson cannot be read is reported as a failure.
                        try{
                            JsonParser jsonParser = new JsonParser();
                            // String.valueOf turns a null geoJson into the text null, which parses
                            // to a JSON null; the cast then throws and lands in the catch.
                            JsonObject jsonObject = (JsonObject) jsonParser.parse(String.valueOf(dataBean.getGeoJson()));
                            // Only the geometry member is kept, e.g. a Feature object whose
                            // geometry is a polygon yields just that polygon's JSON text; a
                            // missing member gives null and the toString call throws.
                            JsonObject geometry = (JsonObject) jsonObject.get("geometry");
                            houseTaskInfoEntity.setGeometry(geometry.toString());
                            if (callBack != null) {
                                callBack.onSuccess(houseTaskInfoEntity);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Parse problems are reported with code 0 and no throwable, unlike
                            // network failures, which pass both along.
                            callBack.onFailure(null, new FailedNetEntity(0, "解析json出错"));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                        super.onFailure(throwable, failedNetEntity);
                        // Network failures are forwarded unchanged when a callback is present.
                        if (callBack != null) {
                            callBack.onFailure(throwable, failedNetEntity);
                        }
                    }
                });
    }


    /**
     * Create counterpart of updataPic, with the same attempt check and counting, but it ends by
     * calling uploadInfo with the create callback type.
     */
    private void uploadPic(final String key, final File file,
                           Map<String, Object> param, final BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>> callBack) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        final int attempt = mAttempt;
        AppNetWork.upload(AppUrlUtils.imagesOtherUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                // A result from an earlier call is discarded here before it could write into the
                // parameters that the current call has rebuilt.
                if (attempt != mAttempt) {
                    return;
                }
                mParams.put(key + "Md5", Md5.toMd5(file));
                mParams.put(key, result.getData().getData().getObjectId());
                mNumber++;
                // The final post runs from inside the last successful upload callback; for
                // example, with four images, only the fourth success triggers it.
                if (mNumber == mTotal) {
                    uploadInfo(callBack);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                // Each failing image reports separately, so with two failed uploads the caller
                // receives two failures.
                callBack.onFailure(throwable, failedNetEntity);
            }
        });
    }

    /**
     * Posts the finished create request to mUrl and passes the server's response, which carries
     * the created task's data, straight to the caller.
     */
    private void uploadInfo(final BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>> callBack) {
        AppNetWork.post(mUrl, mParams, new BaseNetWorkCallBack<BaseNetEntity<CreateHouseTaskSuccessEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateHouseTaskSuccessEntity> result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                if (callBack != null) {
                    callBack.onFailure(throwable, failedNetEntity);
                }
            }
        });
    }
}
