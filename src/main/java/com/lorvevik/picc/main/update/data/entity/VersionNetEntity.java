/*
 * Models the find response as a code plus one DataBean with the version name and its description.
 * VersionUpdateActivity shows both and treats a null DataBean as no published version.
 */
package com.lorvevik.picc.main.update.data.entity;

/**
 * Wire shape of others/version/find: the latest published version.
 */
public class VersionNetEntity {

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
     * The version is plain text, shown as is; nothing in this class compares it with the installed
     * version.
     */
    public static class DataBean {

        private String version;
        private String description;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
