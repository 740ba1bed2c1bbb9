/*
 * One feedback record, filled from the find response. Serializable lets the record, with every
 * field below, be stored or handed on as a single object.
 */
package com.lorvevik.picc.main.feedback.data.entity;

import java.io.Serializable;

/**
 * One problem feedback: its text, up to three image ids, time and state (0 open, 1 answered).
 */
public class ProblemEntity implements Serializable {

    private String content;
    /**
     * image1 to image3 are separate fields rather than a list, so code that reads them must check
     * each slot on its own.
     */
    private String image1;
    private String image2;
    private String image3;
    private long createdAt;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
