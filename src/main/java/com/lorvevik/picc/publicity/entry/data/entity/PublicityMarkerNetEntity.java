/*
 * Models the parsed reply of the map marker request as a list of features, each made of an
 * attributes block and a geometry block. AttributesBean has the same eight fields as the
 * attributes of PublicityMarkerEntity. GeometryBean holds the bare x and y from which a map Point
 * can be made, and nothing here builds that Point. The reply's code member has no field here and
 * is not kept, and no value is validated or converted.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

import java.util.List;

/**
 * others/publicity/findMapByLevelCode 的 data：{code, data: [{attributes: {...}, geometry: {x, y}}]}，
 * 坐标为 4490。
 */
public class PublicityMarkerNetEntity {

    /**
     * Null when the reply has no data member, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Either block can be null if the reply omits it, so check both before reading a feature.
         */
        private AttributesBean attributes;
        private GeometryBean geometry;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class AttributesBean {

            private int id;
            private int type;
            private String villageName;
            private String address;
            private String policyNumber;
            private String registerNumber;
            private int status;
            private String insuranceType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVillageName() {
                return villageName;
            }

            public void setVillageName(String villageName) {
                this.villageName = villageName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPolicyNumber() {
                return policyNumber;
            }

            public void setPolicyNumber(String policyNumber) {
                this.policyNumber = policyNumber;
            }

            public String getRegisterNumber() {
                return registerNumber;
            }

            public void setRegisterNumber(String registerNumber) {
                this.registerNumber = registerNumber;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getInsuranceType() {
                return insuranceType;
            }

            public void setInsuranceType(String insuranceType) {
                this.insuranceType = insuranceType;
            }
        }

        /**
         * Holds a single point, so each feature is one location, not a line or a polygon.
         */
        public static class GeometryBean {

            /**
             * x and y arrive as bare doubles with no spatial reference attached. Whoever builds a
             * Point must supply the reference named in the class comment, or the marker is drawn
             * in the wrong place.
             */
            private double x;
            private double y;

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getY() {
                return y;
            }

            public void setY(double y) {
                this.y = y;
            }
        }
    }
}
