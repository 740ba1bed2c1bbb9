/*
 * Maps the findByName reply, which nests its status one level deeper than the other division
 * replies. The body holds only data, that holds the code and an inner data, and the inner data
 * holds the divisions list. Reaching a match therefore takes getData().getData().getDivisions(),
 * and any step of that chain is null until set. Each DivisionsBean carries a readable address
 * string in place of the id found in the other division beans.
 */
package com.lorvevik.picc.address.bean;

import java.util.List;

/**
 * Wire shape of commons/division/findByName (whole body): one page of divisions matching a name.
 */
public class AddressInfoNetEntity {

    /**
     * The only field at the top of the body; there is no top-level code here.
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
         * Status code of the search reply, one level below the body; this class does not interpret
         * it.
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

        public static class DataBean {

            /**
             * Null until set; an empty list and a null one both leave no element to read.
             */
            private List<DivisionsBean> divisions;

            public List<DivisionsBean> getDivisions() {
                return divisions;
            }

            public void setDivisions(List<DivisionsBean> divisions) {
                this.divisions = divisions;
            }

            public static class DivisionsBean {

                private String name;
                /**
                 * Free text whose format is not checked here; unlike AddressBean, the names of
                 * each level are not split out.
                 */
                private String address;
                private int level;
                /**
                 * Held as long for the same reason as in the other beans: values above 2147483647
                 * still fit.
                 */
                private long code;
                private double longitude;
                private double latitude;
                /**
                 * Extent as X and Y ranges; the four values are independent and nothing keeps a
                 * min at or below its max.
                 */
                private double extentXMin;
                private double extentXMax;
                private double extentYMin;
                private double extentYMax;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public long getCode() {
                    return code;
                }

                public void setCode(long code) {
                    this.code = code;
                }

                public double getLongitude() {
                    return longitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public double getLatitude() {
                    return latitude;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public double getExtentXMin() {
                    return extentXMin;
                }

                public void setExtentXMin(double extentXMin) {
                    this.extentXMin = extentXMin;
                }

                public double getExtentXMax() {
                    return extentXMax;
                }

                public void setExtentXMax(double extentXMax) {
                    this.extentXMax = extentXMax;
                }

                public double getExtentYMin() {
                    return extentYMin;
                }

                public void setExtentYMin(double extentYMin) {
                    this.extentYMin = extentYMin;
                }

                public double getExtentYMax() {
                    return extentYMax;
                }

                public void setExtentYMax(double extentYMax) {
                    this.extentYMax = extentYMax;
                }
            }
        }
    }
}
