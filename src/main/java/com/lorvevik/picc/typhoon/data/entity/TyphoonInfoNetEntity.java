/*
 * Gson target for one typhoon's detail: DataBean carries its code and Chinese name, the observed
 * path, and a list of forecasts, each with its own path of the same point type. Every list keeps
 * the JSON order and is null when its key is absent; data itself is null when the response lacks
 * it.
 */
package com.lorvevik.picc.typhoon.data.entity;

import java.util.List;

/**
 * disasters/typhoon/findLiveDetail 的 data：{code, data: {code, chineseName, path: [路径点], forecasts: [预报]}}
 */
public class TyphoonInfoNetEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so that Gson can build it without an enclosing instance.
     */
    public static class DataBean {

        private String code;
        private String chineseName;
        private List<TyphoonInfoEntity> path;
        private List<TyphoonForecastEntity> forecasts;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getChineseName() {
            return chineseName;
        }

        public void setChineseName(String chineseName) {
            this.chineseName = chineseName;
        }

        public List<TyphoonInfoEntity> getPath() {
            return path;
        }

        public void setPath(List<TyphoonInfoEntity> path) {
            this.path = path;
        }

        public List<TyphoonForecastEntity> getForecasts() {
            return forecasts;
        }

        public void setForecasts(List<TyphoonForecastEntity> forecasts) {
            this.forecasts = forecasts;
        }
    }
}
