/*
 * Holds the parsed response of the plot upload request: a status code and a list of DataBean. Each
 * entry pairs a new plot's id with its customerId and plotId.
 */
package com.lorvevik.picc.peoplemanage.draw.data.entity;

import java.util.List;

/**
 * 上传农户地块接口的返回：按上传顺序给出新地块。
 */
public class UploadPeopleLandNetEntity {

    private int code;
    /**
     * Entries line up with the uploaded plots by position, so index i answers the i-th plot sent.
     * The list is null until set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int customerId;
        private int plotId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCustomerId() {
            return customerId;
        }

        public void setCustomerId(int customerId) {
            this.customerId = customerId;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }
    }
}
