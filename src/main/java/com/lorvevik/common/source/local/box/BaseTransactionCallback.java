/*
 * Turns the outcome of an ObjectBox async transaction into a BoxResultCallBack call: onFailure
 * with a FailedLocalEntity (code 0, error message) when an error is present, otherwise onSuccess
 * with the result, which may be null.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.common.source.local.box.callback.BoxResultCallBack;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;

import io.objectbox.TxCallback;

import javax.annotation.Nullable;

/**
 * 事务完成回调
 */
public class BaseTransactionCallback<T> implements TxCallback<T> {
    private BoxResultCallBack mCallback;

    public BaseTransactionCallback(BoxResultCallBack callback) {
        mCallback = callback;
    }

    @Override
    public void txFinished(@Nullable T result, @Nullable Throwable error) {
        if (error != null) {
            mCallback.onFailure(error,
                    new FailedLocalEntity(0, error.getMessage()));
        } else {
            mCallback.onSuccess(result);
        }
    }

    /**
     * Lets subclasses reuse the same callback.
     */
    protected BoxResultCallBack getCallback() {
        return mCallback;
    }
}
