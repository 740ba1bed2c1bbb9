/*
 * Generic envelope whose data field Gson fills from the response and callers read as T.
 */
package com.lorvevik.common.source.network.entity;

/**
 * 服务器返回的外层包装：{"data": T}
 */
public class BaseNetEntity<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
