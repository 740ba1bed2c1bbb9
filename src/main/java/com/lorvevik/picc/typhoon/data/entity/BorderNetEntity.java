/*
 * The geojson value is JSON text inside a JSON string, so Gson keeps it as a String and it needs a
 * second parse. data or geojson stays null when absent.
 */
package com.lorvevik.picc.typhoon.data.entity;

/**
 * commons/range/one 的 data：{code, data: {geojson: "<FeatureCollection 文本>"}}
 */
public class BorderNetEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String geojson;

        public String getGeojson() {
            return geojson;
        }

        public void setGeojson(String geojson) {
            this.geojson = geojson;
        }
    }
}
