/*
 * Turns a raw ResponseBody into the callback's declared result type by reading the body as a
 * string and parsing it as JSON. On a parsing or reflection failure it reports to the callback on
 * the main thread itself. It then ends the stream with ReportedException, which
 * BaseNetWorkSubscriber ignores, so the callback hears of the failure once.
 */
package com.lorvevik.common.source.network;

import com.lorvevik.common.source.network.callback.HttpRespondResultCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.tool.JsonParseUtil;
import com.lorvevik.tool.log.LogUtil;
import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * A class used to transform source
 */

public class BaseFunction<R,T extends ResponseBody> implements Function<T,R> {
    private static final String TAG = "BaseFunction";
    private HttpRespondResultCallBack mCallback;
    public BaseFunction(HttpRespondResultCallBack callBack) {
        this.mCallback = callBack;
    }

    @Override
    public R apply(T responseBody) throws Exception {
        // Reading the body sits outside the try, so a read failure goes to the subscriber's
        // onError instead. The bytes are decoded with the platform default charset.
        final String jsonResult = new String(responseBody.bytes());
        try {
            long startTime = System.currentTimeMillis();
            //目标类型取自回调父类的第一个泛型参数
            Type rawType = mCallback.getClass().getGenericSuperclass();
            // The callback's class must directly extend a parameterized type with its argument
            // filled in, such as an anonymous subclass. Otherwise the cast fails and the catch
            // reports it as an other exception.
            Type type = ((ParameterizedType) rawType).getActualTypeArguments()[0];
            // The timing covers only the type lookup, not the parsing.
            long endTime = System.currentTimeMillis();
            LogUtil.info(TAG,"time:" + (endTime - startTime) + "\n Thread:" + Thread.currentThread());
            return JsonParseUtil.jsonToMode(jsonResult,type);
        } catch (final Exception e) {
            /**
             * 切换到主线程更新UI
             */
            Observable.just(Integer.valueOf(0))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            // Gson parse failures carry PARSE_ERROR and the Gson message, while
                            // every other exception gets UNKNOWN with a fixed text.
                            if(e instanceof JsonParseException){
                                //本地json异常
                                Throwable throwable = new Throwable("parsing exception");
                                FailedNetEntity mFailedEntity = new FailedNetEntity(ExceptionHandle.Error.PARSE_ERROR,e.getMessage());
                                mCallback.onFailure(throwable,mFailedEntity);
                                LogUtil.error(TAG,"JsonParseException: " + LogUtil.getStackTrace(e)  + "jsonResult: " + jsonResult);
                            }else{
                                //未知异常
                                mCallback.onFailure(new Throwable("other exception"),new FailedNetEntity(ExceptionHandle.Error.UNKNOWN,"other exception"));
                                LogUtil.error(TAG,"OtherException: " + LogUtil.getStackTrace(e)  + "jsonResult: " + jsonResult);
                            }

                        }
                    });
            // RxJava 2 allows no null result: the stream ends with an error that the subscriber
            // knows as reported here, so the failure reaches the callback once.
            throw new ReportedException(e);
        }

    }

    /**
     * Ends the stream after apply has already reported its failure to the callback.
     */
    static class ReportedException extends Exception {
        ReportedException(Throwable cause) {
            super(cause);
        }
    }
}
