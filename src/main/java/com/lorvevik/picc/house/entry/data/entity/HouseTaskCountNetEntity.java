/*
 * Wraps the same three survey counts in a DataBean under the field data. data is null until
 * setData is called, so code reading counts through getData must check for that first.
 */
package com.lorvevik.picc.house.entry.data.entity;

public class HouseTaskCountNetEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance.
     */
    public static class DataBean {

        private int inSurvey;
        private int endSurvey;
        private int totalSurvey;

        public int getInSurvey() {
            return inSurvey;
        }

        public void setInSurvey(int inSurvey) {
            this.inSurvey = inSurvey;
        }

        public int getEndSurvey() {
            return endSurvey;
        }

        public void setEndSurvey(int endSurvey) {
            this.endSurvey = endSurvey;
        }

        public int getTotalSurvey() {
            return totalSurvey;
        }

        public void setTotalSurvey(int totalSurvey) {
            this.totalSurvey = totalSurvey;
        }
    }
}
