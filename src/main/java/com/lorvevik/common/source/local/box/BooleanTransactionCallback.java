/*
 * Variant for transactions that return nothing: errors go through the base handling, and a null
 * result is reported as success with true.
 */
package com.lorvevik.common.source.local.box;

import com.lorvevik.common.source.local.box.callback.BoxResultCallBack;

import javax.annotation.Nullable;

/**
 * 事务完成回调，结果为空时回调 true
 */
public class BooleanTransactionCallback<T> extends BaseTransactionCallback<T> {

    public BooleanTransactionCallback(BoxResultCallBack callback) {
        super(callback);
    }

    @Override
    public void txFinished(@Nullable T result, @Nullable Throwable error) {
        if (error != null) {
            super.txFinished(result, error);
        } else {
            // A void transaction completes with null and the callback receives Boolean true; a
            // non-null result passes through unchanged.
            if (result == null) {
                getCallback().onSuccess(true);
            } else {
                getCallback().onSuccess(result);
            }
        }
    }
}
