/*
 * Base for local callbacks that turns failure and cancel into empty no-ops, so subclasses override
 * only what they need.
 */
package com.lorvevik.common.source.local.box.callback;

import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;

/**
 * 回调的抽象方法，本地回调方法分离出来。需要的就复写。不需要就调用
 */
public abstract class BaseLocalCallBack<T> extends BoxResultCallBack<T>{

   public void onFailure(Throwable throwable, FailedLocalEntity failed){
    }

    @Override
    public void cancel() {

    }
}
