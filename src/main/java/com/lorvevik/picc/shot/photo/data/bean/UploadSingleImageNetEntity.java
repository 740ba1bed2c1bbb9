/*
 * Maps the single-image upload reply onto three nested objects, outer to DataBeanX to DataBean, so
 * the stored file's identifiers are read through getData().getData() and then getObjectId(),
 * getMd5() or getFileName(). Each level stays null unless the reply fills it, so every step of
 * that chain needs a null check.
 */
package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 单张图片上传（images/.../upload）的返回，不经 BaseNetEntity 包装：
 * {"data":{"code":200,"data":{"objectId":"..","md5":"..","fileName":".."}}}
 */
public class UploadSingleImageNetEntity {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Middle level of the reply; only its inner data object has a field here.
     */
    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean {

        private String objectId;
        private String md5;
        private String fileName;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
