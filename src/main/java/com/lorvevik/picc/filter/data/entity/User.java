/*
 * Flat person entry for the people filter. select is its checked flag and defaults to false.
 */
package com.lorvevik.picc.filter.data.entity;

/**
 * 人员筛选中的人员，organizationId 为其直属机构。
 */
public class User {

    private int id;
    /**
     * Links to Organization.id, the same way Organization links upward through parentId.
     */
    private int organizationId;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
