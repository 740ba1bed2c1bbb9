/*
 * Bridges an ObjectBox transaction result to a BoxResultCallBack, handing the result or the error
 * to the callback on the Android main thread.
 */
package com.lorvevik.common.source.local.box.callback;

import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;

import io.objectbox.TxCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import javax.annotation.Nullable;

public class BaseTransactionCallback<T> implements TxCallback<T> {

    private BoxResultCallBack mCallback;
    public BaseTransactionCallback(BoxResultCallBack<T> callback){
        /**
         *传入一个回调方法
         */
        this.mCallback = callback;
    }

    @Override
    public void txFinished(@Nullable final T result, @Nullable final Throwable error) {

        // Subscribing on the main thread makes just emit there, so accept and the callback run on
        // the main thread whatever thread finished the transaction.
        Observable.just(Integer.valueOf(0))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The constructor accepts a null callback, and in that case the result is
                        // dropped.
                        if(mCallback == null){
                            return;
                        }
                        if (error != null) {
                            // Transaction errors always carry code 0 together with the throwable's
                            // message, which may be null.
                            mCallback.onFailure(error,new FailedLocalEntity(0,error.getMessage()));
                        } else {
                            mCallback.onSuccess(result);
                        }
                    }
                });
    }

    protected BoxResultCallBack getCallback() {
        return mCallback;
    }
}
