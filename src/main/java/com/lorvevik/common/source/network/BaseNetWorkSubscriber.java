/*
 * Observer at the end of a network stream. It hands each non-null item to the callback's onSuccess
 * and turns errors into a FailedNetEntity through ExceptionHandle.
 */
package com.lorvevik.common.source.network;

import com.lorvevik.common.source.network.callback.HttpRespondResultCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.tool.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A subscriber of RxJava
 */

public class BaseNetWorkSubscriber<T> implements Observer<T>{
    private static final String TAG = "BaseNetWorkSubscriber";
    
    //回调
    private HttpRespondResultCallBack mCallback;
    public BaseNetWorkSubscriber(HttpRespondResultCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Null results are skipped.
        if(t != null){
            mCallback.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // BaseFunction has reported its own failure already.
        if (e instanceof BaseFunction.ReportedException) {
            return;
        }
        // For an HttpException the code is the HTTP status, and a ServerException keeps its own
        // code. Other errors get an ExceptionHandle.Error code; for example, a ConnectException
        // becomes NETWORD_ERROR.
        ExceptionHandle.ResponseThrowable throwable = ExceptionHandle.handleException(e);
        FailedNetEntity mFailedEntity = new FailedNetEntity(throwable.code,throwable.message);
        mCallback.onFailure(e,mFailedEntity);
        // Logs the mapped code with the raw stack trace after the callback has run.
        LogUtil.error("BaseNetWorkSubscriberError","Code: " + throwable.code + " Message: " + LogUtil.getStackTrace(e));
    }

    @Override
    public void onComplete() {

    }
}
