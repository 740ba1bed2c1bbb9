/*
 * Declares the two network calls used to send a feedback: uploadPortrait posts one image file, and
 * createFeedback posts the feedback fields as a map. Each answers through its callback.
 */
package com.lorvevik.picc.main.feedback.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.feedback.create.data.entity.CreateFeedbackEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;

import java.io.File;
import java.util.Map;

/**
 * Sends a new feedback: its images one by one, then the feedback itself.
 */
public interface CreateFeedbackDataSource {

    void uploadPortrait(File file, BaseNetWorkCallBack<UploadSingleImageNetEntity> callBack);

    void createFeedback(Map<String, Object> params, BaseNetWorkCallBack<BaseNetEntity<CreateFeedbackEntity>> callBack);
}
