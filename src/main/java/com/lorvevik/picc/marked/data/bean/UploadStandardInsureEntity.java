package com.lorvevik.picc.marked.data.bean;

/**
 * standards/standardInsure/createGeoJson 的 data。上传成功即关闭页面，不读取其中的字段。
 */
public class UploadStandardInsureEntity {
}
