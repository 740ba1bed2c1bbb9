/*
 * Holds the parsed response of the farmer land-info request: a status code and one DataBean. The
 * DataBean has the farmer id, land and measured area totals, plot count, division code and a list
 * of CustomerPlotsBean plot entries. It has the same fields as PeopleLandInfoEntity, and its plot
 * bean has the same fields as that class's plot bean. They are still separate types, so moving
 * data between them means copying field by field.
 */
package com.lorvevik.picc.peoplemanage.info.data.entity;

import java.util.List;

/**
 * 农户地块信息接口的返回。
 */
public class PeopleLandInfoNetEntity {

    /**
     * A primitive int, so an unset code reads as 0.
     */
    private int code;
    /**
     * Null until set; read getCode() before relying on it.
     */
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

        private int id;
        private double landArea;
        private double measuringArea;
        /**
         * landCount arrives as its own value and is not checked against the size of customerPlots.
         */
        private int landCount;
        private String divisionCode;
        /**
         * Null until set; each entry describes one plot of this farmer.
         */
        private List<CustomerPlotsBean> customerPlots;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getLandArea() {
            return landArea;
        }

        public void setLandArea(double landArea) {
            this.landArea = landArea;
        }

        public double getMeasuringArea() {
            return measuringArea;
        }

        public void setMeasuringArea(double measuringArea) {
            this.measuringArea = measuringArea;
        }

        public int getLandCount() {
            return landCount;
        }

        public void setLandCount(int landCount) {
            this.landCount = landCount;
        }

        public String getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public List<CustomerPlotsBean> getCustomerPlots() {
            return customerPlots;
        }

        public void setCustomerPlots(List<CustomerPlotsBean> customerPlots) {
            this.customerPlots = customerPlots;
        }

        public static class CustomerPlotsBean {

            /**
             * All seven plot fields are primitives, so a key missing from the response reads as 0
             * and cannot be told apart from a real zero.
             */
            private int id;
            private int plotId;
            private int customerId;
            /**
             * These are per-plot values. The totals in the enclosing DataBean are separate fields,
             * not sums this class computes.
             */
            private double measuringArea;
            private double landArea;
            private int createdAt;
            private int updatedAt;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPlotId() {
                return plotId;
            }

            public void setPlotId(int plotId) {
                this.plotId = plotId;
            }

            public int getCustomerId() {
                return customerId;
            }

            public void setCustomerId(int customerId) {
                this.customerId = customerId;
            }

            public double getMeasuringArea() {
                return measuringArea;
            }

            public void setMeasuringArea(double measuringArea) {
                this.measuringArea = measuringArea;
            }

            public double getLandArea() {
                return landArea;
            }

            public void setLandArea(double landArea) {
                this.landArea = landArea;
            }

            public int getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(int createdAt) {
                this.createdAt = createdAt;
            }

            public int getUpdatedAt() {
                return updatedAt;
            }

            public void setUpdatedAt(int updatedAt) {
                this.updatedAt = updatedAt;
            }
        }
    }
}
