package com.lorvevik.common.source.local.box;

import io.objectbox.BoxStore;
import io.objectbox.Property;

import java.util.List;

/**
 * 同步ObjectBox操作
 */

public class SyncBaseDao<E> extends BaseDao<E> {

    private static final String TAG = "SyncBaseDao";

    public SyncBaseDao(Class<E> cls) {
        super(cls);
    }

    private BoxStore getBoxStore() {

        // Shadows the private base helper and is not used by any method shown.
        return BoxStoreManager.getBoxStore();
    }

    /**
     * 插入数据
     *
     * @param data 实体对象
     */
    public E insert(E data) throws Exception {
        // Unlike RxBaseDao, this runs on the calling thread immediately, and exceptions reach the
        // caller.
        getBox().put(data);
        return data;
    }

    /**
     * 批量插入数据
     *
     * @param datas java对象集合
     */
    public List<E> insert(List<E> datas) throws Exception {
        getBox().put(datas);
        return datas;
    }

    /**
     * 删除数据
     *
     * @param data 实体对象
     */
    public E delete(E data) throws Exception {
        getBox().remove(data);
        return data;
    }

    /**
     * 批量删除数据
     *
     * @param data java对象集合
     */
    public List<E> delete(List<E> data) throws Exception {
        getBox().remove(data);
        return data;
    }

    /**
     * 查询全部数据列表
     *
     * @return 数据列表
     */
    public List<E> query() throws Exception {
        return getBox().getAll();
    }

    /**
     * 查询符合的条件的对象集合
     *
     * @param fields 对象的属性
     * @param values 属性值
     */
    public List<E> query(Property fields, String values) throws Exception {
        return getBox().query().equal(fields, values).build().find();
    }

    /**
     * 查询符合的条件的对象集合
     *
     * @param fields 对象的属性
     * @param values 属性值
     */
    public List<E> query(Property fields, long values) throws Exception {
        return getBox().query().equal(fields, values).build().find();
    }
}
