/*
 * Abstract per-request callback that keeps the OkHttp Request and Response through plain getters
 * and setters, and leaves onBefore, onFailure, onSuccess with the typed result and onAfter to
 * subclasses, which run them around the request.
 */
package com.lorvevik.common.source.network.callback;

import com.lorvevik.common.source.network.entity.FailedNetEntity;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpRespondResultCallBack<T> {


    private Request mRequest;


    private Response mResponse;


    public Response getResponse() {
        return mResponse;
    }


    public void setResponse(Response response) {
        mResponse = response;
    }


    public Request getRequest() {
        return mRequest;
    }


    public void setRequest(Request request) {
        mRequest = request;
    }


    public abstract void onBefore();

    /**
     * 请求失败的回调
     *
     * @param e          错误异常
     * @param failedData 错误返回的内容
     */
    public abstract void onFailure(Throwable e, FailedNetEntity failedData);

    /**
     * 请求成功回调
     */
    public abstract void onSuccess(T net);

    /**
     * 请求网络结束后回调
     */
    public abstract void onAfter();

}
