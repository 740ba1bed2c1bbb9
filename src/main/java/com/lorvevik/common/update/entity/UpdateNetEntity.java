/*
 * Holds the version-check reply as three nested beans, so the release fields sit two data levels
 * down: getData().getData() yields the DataBean with the version, force flag, description,
 * checksum and package address. The beans only store values, and every field has a getter and
 * setter so a JSON mapper can fill them.
 */
package com.lorvevik.common.update.entity;

/**
 * 版本检查接口的返回：{"data":{"data":{...}}}
 */
public class UpdateNetEntity {

    /**
     * Outer data object; it is null when nothing has been set, so callers must check it before
     * descending.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Inner data object holding the release fields themselves.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * 1 为强制更新
             */
            private int isForceUpgrade;
            /**
             * The int flag above defaults to 0 when never set, which does not count as forced.
             */
            private String description;
            /**
             * Integer version number, kept next to the display text in version.
             */
            private int versionCode;
            private String version;
            /**
             * Checksum of the package, held as text.
             */
            private String md5;
            private String packageUrl;

            public int getIsForceUpgrade() {
                return isForceUpgrade;
            }

            public void setIsForceUpgrade(int isForceUpgrade) {
                this.isForceUpgrade = isForceUpgrade;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getPackageUrl() {
                return packageUrl;
            }

            public void setPackageUrl(String packageUrl) {
                this.packageUrl = packageUrl;
            }
        }
    }
}
