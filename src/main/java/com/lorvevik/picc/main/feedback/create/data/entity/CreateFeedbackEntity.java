package com.lorvevik.picc.main.feedback.create.data.entity;

/**
 * Wire shape of others/problemFeedback/create: the id of the new feedback.
 */
public class CreateFeedbackEntity {

    private int code;
    /**
     * The new feedback's id. It stays 0 unless the reply sets it.
     */
    private int data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
