/*
 * Persists one upload image record in an ObjectBox box, so its state survives a restart of the app
 * process. Upload and delete state are held as text, and samplePointId, taskId and userId tie the
 * file to its sample point, task and user. ObjectBox stores every field not marked transient,
 * isSelect included.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import java.io.Serializable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 本地保存待上传的图片记录（ObjectBox 实体），字段名与 UploadFileEntity_ 中的属性一致。
 * status "0" 未上传、"1" 已上传；delete "0" 正常、"1" 已删除；type 见 ShotPhotosUploadService。
 */
@Entity
public class UploadFileEntity implements Serializable {

    /**
     * A record put with id 0 gets a new id from ObjectBox; a non-zero id overwrites the row with
     * that id.
     */
    @Id
    private long id;
    private String uploadKey;
    private String filePath;
    private String fileName;
    private String samplePointId;
    private String taskId;
    /**
     * Compare as "1".equals(status), which also copes with a null status without throwing.
     */
    private String status;
    /**
     * A record marked "1" stays in the box, so queries must filter on this field to hide deleted
     * images.
     */
    private String delete;
    private int userId;
    private String md5;
    private String type;
    private long saveTime;
    private long fileSize;
    /**
     * Saved with the rest, so a selection made on screen persists if the record is put again.
     */
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSamplePointId() {
        return samplePointId;
    }

    public void setSamplePointId(String samplePointId) {
        this.samplePointId = samplePointId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
