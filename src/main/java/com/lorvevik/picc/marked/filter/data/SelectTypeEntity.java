/*
 * One selectable plot type. Serializable lets an item, with its check state, be stored or handed
 * on as one object.
 */
package com.lorvevik.picc.marked.filter.data;

import java.io.Serializable;

/**
 * 地块类型筛选的一项：id 0 水田，1 旱地，-1 全部；check 为是否选中。
 */
public class SelectTypeEntity implements Serializable {

    private int id;
    private String name;
    /**
     * Mutable, so toggling an item changes that same object in place.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
