/*
 * Holds the farmed filter values and is Serializable, so it can travel in Bundle arguments and
 * Intent extras between the fragment and its caller.
 */
package com.lorvevik.picc.farmed.filter.data;

import java.io.Serializable;

public class FarmedFilterEntity implements Serializable {
    private String level;
    private String code;
    private String people;


    private String peopleText;
    private long startCreateDate;
    private long endCreateDate;

    public String getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(String peopleText) {
        this.peopleText = peopleText;
    }

    /**
     * Defaults used for a first open and for reset. The people value "-1" matches what the
     * fragment stores for an empty staff selection, and -1 on both dates is what bindData passes
     * to the time layout for a fresh filter.
     */
    public FarmedFilterEntity() {
        level = "0";
        code = "44";
        people = "-1";
        peopleText = "全部";
        startCreateDate = -1;
        endCreateDate = -1;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }


    public long getStartCreateDate() {
        return startCreateDate;
    }

    public void setStartCreateDate(long startCreateDate) {
        this.startCreateDate = startCreateDate;
    }

    public long getEndCreateDate() {
        return endCreateDate;
    }

    public void setEndCreateDate(long endCreateDate) {
        this.endCreateDate = endCreateDate;
    }
}
