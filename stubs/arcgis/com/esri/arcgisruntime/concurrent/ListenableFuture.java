// Stand-in for the ArcGIS Runtime SDK (not served here): the result of an asynchronous call.
// The stand-in does the work at once on the calling thread, so the future is complete when it is
// returned; done listeners run at once, and get() gives the result or throws the failure.
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ListenableFuture<V> implements Future<V> {

    private V mResult;
    private Throwable mError;

    public ListenableFuture(Callable<V> work) {
        try {
            mResult = work.call();
        } catch (Throwable e) {
            mError = e;
        }
    }

    public void addDoneListener(Runnable listener) {
        listener.run();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException {
        return get();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
