/*
 * Forwards every data update from an ObjectBox subscription unchanged to the callback's onSuccess,
 * with no error handling of its own.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.common.source.local.box.callback.BoxResultCallBack;

import io.objectbox.reactive.DataObserver;

/**
 * 订阅时DataObserver
 */
public class BaseDataObserver<T> implements DataObserver<T> {

    private BoxResultCallBack mCallback;

    public BaseDataObserver(BoxResultCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void onData(T data) {
        mCallback.onSuccess(data);
    }
}
