package com.lorvevik.picc.login.data.entity;

/**
 * Wire shape of users/device/create (whole body); data.data is the id of the stored device.
 */
public class DeviceInfoNetEntity {

    /**
     * Both code and the device id sit inside data, one level below the body. There is no top-level
     * code, unlike LoginNetEntity.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int code;
        /**
         * The id of the stored device. It stays 0 when never set, since the field is a primitive
         * int.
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
}
