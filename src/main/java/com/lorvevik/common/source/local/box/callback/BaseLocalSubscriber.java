/*
 * Adapts an RxJava Observer to a BaseLocalCallBack. Each emitted item goes to onSuccess, and an
 * error is first mapped by ExceptionLocalHandle into a code and message, then passed to onFailure.
 */
package com.lorvevik.common.source.local.box.callback;

import com.lorvevik.common.source.local.box.ExceptionLocalHandle;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.tool.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseLocalSubscriber<T> implements Observer<T> {

    private BaseLocalCallBack<T> mCallback;
    public BaseLocalSubscriber(BaseLocalCallBack<T> callBack) {
        // A null callback is rejected here, so onNext and onError can call it without checks.
        if (callBack == null) {
            throw new IllegalArgumentException("callback == null");
        }
        this.mCallback = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        mCallback.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionLocalHandle.LocalThrowable throwable = ExceptionLocalHandle.handleException(e);
        FailedLocalEntity mFailedEntity = new FailedLocalEntity(throwable.code,throwable.message);
        mCallback.onFailure(e,mFailedEntity);
        // The raw throwable, not the mapped one, goes to both the callback and the log.
        LogUtil.error("BaseLocalSubscriberError", LogUtil.getStackTrace(e));
    }

    @Override
    public void onComplete() {

    }
}
