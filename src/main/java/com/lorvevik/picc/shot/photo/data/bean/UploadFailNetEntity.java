package com.lorvevik.picc.shot.photo.data.bean;

/**
 * 上传失败记录（images/imageWrong/create）的返回，内容不被读取。
 */
public class UploadFailNetEntity {
}
