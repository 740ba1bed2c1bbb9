/*
 * Exposes the Box operations of BaseDao as RxJava Observables. Each public method puts its Box
 * call into a Callable and passes it to wrap, which defers it: nothing touches the database until
 * subscription, every subscriber runs the call again, and it runs on whatever thread subscribes. A
 * thrown exception becomes onError; a value becomes a single onNext followed by completion. A
 * SyncBaseDao for the same class is kept for callers that need direct blocking calls.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.tool.log.LogUtil;

import io.objectbox.Property;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Rx ObjectBox
 */
public class RxBaseDao<E> extends BaseDao<E> {

    private static final String TAG = "RxBaseDao";
    private SyncBaseDao<E> mSyncBaseDao;

    public RxBaseDao(Class<E> cls) {
        super(cls);
        // Both DAOs obtain their Box from the same shared store.
        mSyncBaseDao = new SyncBaseDao<E>(cls);
    }

    /**
     * 插入数据
     *
     * @param entity 实体对象
     * @return ObservableSource
     */
    public Observable<E> insert(final E entity) {
        // Subscribing twice to the Observable from one insert call puts the same entity twice.
        return wrap(new Callable<E>() {
            @Override
            public E call() throws Exception {
                // put assigns an id to a new entity, so the emitted object carries its stored id.
                getBox().put(entity);
                return entity;
            }
        });
    }

    /**
     * 批量插入数据
     *
     * @param entities java对象集合
     * @return ObservableSource
     */
    public Observable<List<E>> insert(final List<E> entities) {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                getBox().put(entities);
                return entities;
            }
        });
    }

    /**
     * 删除全部数据
     *
     * @return ObservableSource
     */
    public Observable<Boolean> delete() {
        return wrap(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the other operations, a failure here is logged and emitted as false
                // rather than as onError.
                try {
                    getBox().removeAll();
                    return true;
                } catch (Exception e) {
                    LogUtil.error(TAG, LogUtil.getStackTrace(e));
                    return false;
                }
            }
        });
    }

    /**
     * 删除数据
     *
     * @param entity 实体对象
     * @return ObservableSource
     */
    public Observable<E> delete(final E entity) {
        return wrap(new Callable<E>() {
            @Override
            public E call() throws Exception {
                getBox().remove(entity);
                return entity;
            }
        });
    }

    /**
     * 批量删除数据
     *
     * @param entities java对象集合
     * @return ObservableSource
     */
    public Observable<List<E>> delete(final List<E> entities) {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                getBox().remove(entities);
                return entities;
            }
        });
    }

    /**
     * 根据id删除数据
     *
     * @param id 主键id
     * @return ObservableSource
     */
    public Observable<Long> delete(final long id) {
        return wrap(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                getBox().remove(id);
                // Emits the id passed in, whether or not an object with it existed.
                return id;
            }
        });
    }

    /**
     * 查询全部数据列表
     *
     * @return ObservableSource
     */
    public Observable<List<E>> query() {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                return getBox().getAll();
            }
        });
    }

    /**
     * 查询符合的条件的对象集合
     *
     * @param property 对象的属性
     * @param value 属性值
     * @return ObservableSource
     */
    public Observable<List<E>> query(final Property property, final String value) {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                // Builds a fresh query on each subscription and returns every entity whose
                // property equals the string.
                return getBox().query().equal(property, value).build().find();
            }
        });
    }

    /**
     * 查询符合的条件的对象集合
     *
     * @param property 对象的属性
     * @param value 属性值
     * @return ObservableSource
     */
    public Observable<List<E>> query(final Property property, final long value) {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                return getBox().query().equal(property, value).build().find();
            }
        });
    }

    /**
     * 根据QueryBuilder查询
     *
     * @param queryBuilder QueryBuilder
     * @return ObservableSource
     */
    public Observable<List<E>> query(final QueryBuilder<E> queryBuilder) {
        return wrap(new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                // The caller's builder, including any conditions added before subscribing, is
                // built only when the Observable is subscribed.
                Query<E> query = queryBuilder.build();
                List<E> result = query.find();
                return result;
            }
        });
    }

    /**
     * Protected so subclasses can route their own Callables through the same deferred wrapping, or
     * change how all operations are wrapped by overriding it.
     */
    protected <R> Observable<R> wrap(Callable<R> callable) {
        return fromCallable(callable);
    }

    private <T> Observable<T> fromCallable(final Callable<T> callable) {
        return Observable.defer(new Callable<ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> call() throws Exception {
                T result;
                // Only call() is guarded here; a null result makes Observable.just throw, which
                // defer also turns into onError.
                try {
                    result = callable.call();
                } catch (Exception e) {
                    return Observable.error(e);
                }
                return Observable.just(result);
            }
        });
    }

    /**
     * 同步ObjectBox操作
     *
     * @return SyncBaseDao
     */
    public SyncBaseDao<E> getSyncBaseDao() {
        // Shares this DAO's entity class but holds its own Box reference.
        return mSyncBaseDao;
    }
}
