/*
 * Points the shared photo upload, lookup and delete logic at survey endpoints and tags requests
 * with type "0"; the delete path is a fixed relative string instead of coming from AppUrlUtils.
 */
package com.lorvevik.picc.survey.shot.data;

import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;

/**
 * Description：ShotSurveyPhotosActivity远程数据源
 */
public class ShotSurveyPhotosRemoteDataSource extends AbsShotPhotosRemoteDataSource {

    @Override
    public String getUploadImageUrl() {
        return AppUrlUtils.getUploadSurveyImage();
    }

    @Override
    public String getFindPhotoUrl() {
        return AppUrlUtils.findPhotoByTaskIdSamplePointId();
    }

    @Override
    public String getDeletePhoneUrl() {
        return "/appapi/v2/surveys/execSamplePoint/deletePhoto";
    }

    @Override
    public String getType() {
        return "0";
    }
}
