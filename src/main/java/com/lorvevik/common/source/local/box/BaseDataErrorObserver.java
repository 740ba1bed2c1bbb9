/*
 * Adapts ObjectBox subscription errors to a BoxResultCallBack, wrapping each throwable's message
 * in a FailedLocalEntity.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.common.source.local.box.callback.BoxResultCallBack;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;

import io.objectbox.reactive.ErrorObserver;

/**
 * 订阅时ErrorObserver
 */
public class BaseDataErrorObserver implements ErrorObserver {
    private BoxResultCallBack mCallback;

    public BaseDataErrorObserver(BoxResultCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void onError(Throwable error) {
        // Code 0 is fixed; the message may be null when the throwable carries none.
        mCallback.onFailure(error,
                new FailedLocalEntity(0, error.getMessage()));
    }
}
