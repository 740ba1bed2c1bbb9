/*
 * Sends one sample point's loss details to the server, uploading a customer signature image first
 * when one is given, and fetches a crop's growth-period options for selection. fillInLotsInfo
 * copies the entity into the shared mParams map. With a signature file it calls uploadPic, whose
 * success handler adds the image's MD5 and returned object id to mParams and then calls
 * uploadInfo; without one it calls uploadInfo directly. uploadInfo posts mParams and unwraps the
 * response for the caller. getGrowthPeriod stands apart and maps the server's growth-period beans
 * to id/name select entries.
 */
package com.lorvevik.picc.survey.edit.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.util.MapRemoveNullUtil;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.picc.survey.edit.data.entity.GrowthPeriodNetEntity;
import com.lorvevik.tool.Md5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勘测编辑的远程数据获取
 */
public class EditSurveySamplePointRemoteDataSource implements EditSurveySamplePointDataSource {

    /**
     * Request body for the save post, kept as a field so the asynchronous image-upload callback
     * can add the signature keys before uploadInfo sends it.
     */
    private Map<String, Object> mParams = new HashMap<>();

    /**
     * 填写样点信息
     *
     * @param entity       需要上传的实体
     * @param file         客户签名图片
     * @param callBack     回调接口
     */
    @Override
    public void fillInLotsInfo(FillInLotsInfoEntity entity, File file, BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack) {
        // The entity's numeric fields are primitives and are boxed here, so they are never null;
        // only customerName, identificationNumber and remark can be.
        mParams.put("taskId", entity.getTaskId());
        mParams.put("customerName", entity.getCustomerName());
        mParams.put("identificationNumber", entity.getIdentificationNumber());
        mParams.put("insureNumber", entity.getInsureNumber());
        mParams.put("samplePointId", entity.getSamplePointId());
        mParams.put("lossArea", entity.getLossArea());
        mParams.put("growthPeriod", entity.getGrowthPeriod());
        mParams.put("lossDegree", entity.getLossDegree());
        mParams.put("measuringArea", entity.getMeasuringArea());
        mParams.put("remark", entity.getRemark());
        // Runs before the signature branch, so the Md5 and object-id entries that uploadPic adds
        // later are not part of this pass.
        MapRemoveNullUtil.removeNullValue(mParams);
        if (file != null) {
            // A separate parameter map for the image upload itself: it carries only the task id
            // and type "CK", while the sample-point fields stay in mParams for the later post.
            Map<String, Object> param = new HashMap<>();
            param.put("taskId", entity.getTaskId());
            param.put("type", "CK");
            uploadPic("customerSignature", file, param, callBack);
        } else {
            uploadInfo(callBack);
        }
    }

        @Override
        public void getGrowthPeriod(String crop, BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack) {
            Map<String, Object> map = new HashMap<>();
            map.put("crop", crop);
            AppNetWork.get(AppUrlUtils.findByCrop(), map, new BaseNetWorkCallBack<BaseNetEntity<GrowthPeriodNetEntity>>() {

                @Override
                public void onSuccess(BaseNetEntity<GrowthPeriodNetEntity> result) {
                    // With no callback the response is dropped without being converted.
                    if (callBack != null) {
                        List<CustomSelectTypeEntity> list = new ArrayList<>();
                        // The response is nested twice: result.getData() gives the
                        // GrowthPeriodNetEntity, and its own getData() holds the list. Each bean
                        // becomes a CustomSelectTypeEntity with the same id and name, in server
                        // order, so two beans yield a two-item list.
                        List<GrowthPeriodNetEntity.DataBean.CropGrowthPeriodsBean> beans = result.getData().getData().getCropGrowthPeriods();

                        for (GrowthPeriodNetEntity.DataBean.CropGrowthPeriodsBean dataBean : beans) {
                            CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                            entity.setId(dataBean.getId());
                            entity.setName(dataBean.getName());
                            list.add(entity);
                        }
                        callBack.onSuccess(list);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, FailedNetEntity entity) {
                    super.onFailure(throwable, entity);
                    if (callBack != null) {
                        callBack.onFailure(throwable, entity);
                    }
                }
            });

        }

    /**
     * 图片上传
     *
     * @param key           服务器接收的key
     * @param file          需要上传的图片
     * @param param         需要上传参数
     * @param callBack      回调
     */
    private void uploadPic(final String key, final File file, Map<String, Object> param, final BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put(key, file);
        AppNetWork.upload(AppUrlUtils.imagesImageUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                // Keys are derived from the upload key. With "customerSignature" this adds
                // customerSignatureMd5, the hash of the local file, and customerSignature, the
                // server's object id, so the save post refers to the uploaded image instead of
                // carrying the file.
                mParams.put(key + "Md5", Md5.toMd5(file));
                mParams.put(key, result.getData().getData().getObjectId());
                // The save post starts only after the image upload succeeds; if the upload fails,
                // the caller gets that failure and nothing is saved.
                uploadInfo(callBack);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                callBack.onFailure(throwable, entity);
            }
        });
    }

    /**
     * 上传信息
     *
     * @param callBack      回调
     */
    private void uploadInfo(final BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack) {
        AppNetWork.post(AppUrlUtils.execSamplePointSave(), mParams, new BaseNetWorkCallBack<BaseNetEntity<FillInLotsInfoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FillInLotsInfoNetEntity> result) {
                if (callBack != null) {
                    // Only the response's data payload reaches the caller, not the BaseNetEntity
                    // wrapper.
                    callBack.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                if (callBack != null) {
                    callBack.onFailure(throwable, entity);
                }
            }
        });
    }
}
