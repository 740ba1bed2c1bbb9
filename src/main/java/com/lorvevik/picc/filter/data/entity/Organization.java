/*
 * Flat organization node for the people filter. It links to its parent through parentId instead of
 * nesting.
 */
package com.lorvevik.picc.filter.data.entity;

/**
 * 人员筛选中的组织机构；count 为其下人员总数，selectNumber 为已选人数，
 * state：0 未选，1 部分选中，2 全选。
 */
public class Organization {

    private int id;
    private int parentId;
    private String name;
    private int count;
    private int selectNumber;
    /**
     * Nothing here keeps state in step with selectNumber and count, so callers must set all three.
     * For example, with count 4, a selectNumber of 4 corresponds to state 2 and a selectNumber of
     * 1 corresponds to state 1.
     */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSelectNumber() {
        return selectNumber;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
