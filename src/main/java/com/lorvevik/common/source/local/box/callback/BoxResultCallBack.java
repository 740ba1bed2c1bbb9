/*
 * Callback contract for local results: one success path, one failure path with a
 * FailedLocalEntity, and cancel.
 */
package com.lorvevik.common.source.local.box.callback;

import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;

public abstract class BoxResultCallBack<T>{
    public abstract void onSuccess(T result);
    public abstract void onFailure(Throwable throwable, FailedLocalEntity failed);
    public abstract void cancel();
}
