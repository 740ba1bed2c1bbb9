package com.lorvevik.picc.checkbid.info.data;

import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;

/**
 * Sample-point photo endpoints, the same as ShotCheckPhotosRemoteDataSource's; the type string "1"
 * is sent with the requests.
 */
public class CheckBidSamplePhotosRemoteDataSource extends AbsShotPhotosRemoteDataSource {
    @Override
    public String getUploadImageUrl() {
        return "/appapi/v2/standards/standardSamplePoint/uploadPhoto";
    }

    @Override
    public String getFindPhotoUrl() {
        return "/appapi/v2/standards/standardSamplePoint/findByTaskIdSamplePointId";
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
