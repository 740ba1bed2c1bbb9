/*
 * Base for ObjectBox data access objects: the constructor fetches the typed Box for an entity
 * class from the shared store, and subclasses run their reads and writes through getBox.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.List;

/**
 * 抽象ObjectBox
 */
public abstract class BaseDao<E> {

    private Box<E> mBox = null;

    /**
     * Throws at construction if the store cannot be initialised, because getBoxStore raises then.
     */
    public BaseDao(Class<E> cls) {
        mBox = getBoxStore().boxFor(cls);
    }

    /**
     * 获取单例的BoxStore
     */
    private static BoxStore getBoxStore() {
        return BoxStoreManager.getBoxStore();
    }

    /**
     * 打印表格
     *
     * @param tag tag
     */
    public void printTableData(String tag) {
        if (StringUtil.isEmpty(tag)) {
            tag = "printTableData";
        }

        List<E> result = mBox.getAll();
        for (E e : result) {
            LogUtil.debug(tag, e.toString());
        }
    }

    public QueryBuilder<E> createQueryBuilder() {
        return getBox().query();
    }

    public Box<E> getBox() {
        return mBox;
    }
}
