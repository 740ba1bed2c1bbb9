package com.lorvevik.picc.main;

import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.io.File;

/**
 * What the home screen tests share: the places of the first fix, and photo records as the photo
 * screens keep them on the phone.
 */
public final class MainTestSupport {

    /** 遂城村 (commons seed), nearest the 湛江 weather station (main seed). */
    public static final double SUICHENG_LAT = 21.395;
    /**
     * Ui.locateAt takes the longitude first, so each place keeps the two values apart.
     */
    public static final double SUICHENG_LON = 110.245;
    /** 钱岗村 (commons seed), nearest the 广州 weather station (main seed). */
    public static final double QIANGANG_LAT = 23.425;
    public static final double QIANGANG_LON = 113.425;

    private MainTestSupport() {
    }

    /** A photo record of that user in that upload status for the file. */
    public static UploadFileEntity photo(int userId, String status, File file) {
        UploadFileEntity entity = new UploadFileEntity();
        entity.setUserId(userId);
        entity.setStatus(status);
        entity.setDelete("0");
        // The folder is stored with a trailing "/" and the name apart.
        entity.setFilePath(file.getParent() + "/");
        entity.setFileName(file.getName());
        // The length is read here, so the file must be written before photo is called.
        entity.setFileSize(file.length());
        entity.setSaveTime(System.currentTimeMillis());
        entity.setTaskId("1");
        entity.setSamplePointId("1");
        entity.setType("survey");
        return entity;
    }
}
