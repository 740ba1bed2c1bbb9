/*
 * Response shape: an int status code and one data bean describing a map server entry. The bean's
 * fields match ServerAddressEntity except that it has no key and its code is read into codeX.
 */
package com.lorvevik.picc.custom.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wire shape of commons/arcgisServer/oneByCodeCategoryType.
 */
public class ServerAddressNetEntity {

    /**
     * Response status, an int, separate from the bean's string code.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One server entry as received; copying it into ServerAddressEntity leaves key to be set
     * separately.
     */
    public static class DataBean {

        private String category;
        /**
         * The JSON key "code" is read into codeX.
         */
        @SerializedName("code")
        private String codeX;
        private int id;
        private String name;
        /**
         * The server address string as sent, not checked or normalised here.
         */
        private String serverUrl;
        private String type;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
