/*
 * Gives the shared photo screen the sample-point endpoints for upload, lookup and delete. Upload
 * and lookup paths come from AppUrlUtils, while the delete path is written out here. The type
 * string "1" is sent with requests.
 */
package com.lorvevik.picc.checkbid.shot.data;

import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;

public class ShotCheckPhotosRemoteDataSource extends AbsShotPhotosRemoteDataSource {
    @Override
    public String getUploadImageUrl() {
        return AppUrlUtils.standardSamplePointUploadPhoto();
    }

    @Override
    public String getFindPhotoUrl() {
        return AppUrlUtils.standardSamplePointFindByTaskIdSamplePointId();
    }

    @Override
    public String getDeletePhoneUrl() {
        return "/appapi/v2/standards/standardSamplePoint/deletePhoto";
    }

    @Override
    public String getType() {
        return "1";
    }
}
