/*
 * Default callback whose onBefore and onAfter do nothing and whose onFailure replaces the error
 * message with a fixed Chinese text picked by error code; subclasses still supply onSuccess.
 */
package com.lorvevik.common.source.network.callback;

import com.lorvevik.common.source.network.ExceptionHandle;
import com.lorvevik.common.source.network.entity.FailedNetEntity;

public abstract class BaseNetWorkCallBack<T> extends HttpRespondResultCallBack<T> {

    @Override
    public void onBefore() {

    }

    @Override
    public void onFailure(Throwable e, FailedNetEntity error) {
        if (error.getCode() == ExceptionHandle.Error.PARSE_ERROR) {
            error.setMessage("解析后台数据错误");
        } else if (error.getCode() == ExceptionHandle.Error.NOT_FONUD_BASE_CLASS) {
            error.setMessage("解析错误，没有基类");
        } else if (error.getCode() == ExceptionHandle.Error.UNKNOWN) {
            error.setMessage("未知错误");
        } else if (error.getCode() == ExceptionHandle.Error.NOT_NET_WORK) {
            error.setMessage("当前网络不可用，请检查你的网络设置");
        } else if (error.getCode() > 10000) {
            error.setMessage("服务异常");
        }

    }

    @Override
    public void onAfter() {

    }

}
