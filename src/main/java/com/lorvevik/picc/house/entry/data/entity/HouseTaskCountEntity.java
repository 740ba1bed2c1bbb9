/*
 * Plain holder for three survey counts as mutable ints. Each is zero until set, and nothing here
 * keeps totalSurvey in step with the other two.
 */
package com.lorvevik.picc.house.entry.data.entity;

public class HouseTaskCountEntity {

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
