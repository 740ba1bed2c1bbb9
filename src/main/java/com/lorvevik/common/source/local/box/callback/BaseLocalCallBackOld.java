/*
 * Local callback base that supplies only an empty cancel, with failure handling left abstract.
 */
package com.lorvevik.common.source.local.box.callback;

/**
 * 回调的抽象方法，本地回调方法分离出来。需要的就复写。不需要就调用
 */
public abstract class BaseLocalCallBackOld<T> extends BoxResultCallBack<T>{
    @Override
    public void cancel() {

    }
}
