/*
 * Maps any throwable from a network call to a ResponseThrowable holding a numeric code and a
 * user-facing message. HTTP failures keep their status code, and most 4xx bodies are parsed for a
 * server message. Other exceptions are matched by type in a fixed order to one of the Error codes,
 * and anything unmatched falls to UNKNOWN.
 */
package com.lorvevik.common.source.network;

import android.net.ParseException;

import com.lorvevik.common.source.network.entity.ErrorNetEntity;
import com.lorvevik.tool.JsonParseUtil;
import com.lorvevik.tool.string.StringUtil;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * A class used to handel exception produce by HttpProcess
 */

public class ExceptionHandle {
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    /**
     * Codes for failures without an HTTP status; BaseFunction also uses PARSE_ERROR and UNKNOWN
     * directly.
     */
    public class Error{
        //未知错误
        public static final int UNKNOWN = 1000;
        //解析错误
        public static final int PARSE_ERROR = 1001;
        //网络错误
        public static final int NETWORD_ERROR = 1002;
        //协议出错
        public static final int HTTP_ERROR = 1003;

        //证书出错
        public static final int SSL_ERROR = 1005;
        //服务器异常
        public static final int HOST_ERROR = 1006;
        //没有网络
        public static final int NOT_NET_WORK = 1007;
        //没有involve基类
        public static final int NOT_FONUD_BASE_CLASS = 2001;

    }

    public static ResponseThrowable handleException(Throwable e){
        ResponseThrowable ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, Error.HTTP_ERROR);
            // The status overwrites HTTP_ERROR, so the code of any HttpException result is the
            // status itself, for example 503 rather than 1003.
            ex.code = httpException.code();
            // Integer division picks the 4xx range: 404 / 100 is 4, while 503 / 100 is 5 and goes
            // to the switch below.
            if(httpException.code() / 100 == 4){
                if(NOT_FOUND == httpException.code()){
                    ex.message = "服务器端数据不存在";
                    return ex;
                }
                // For 4xx statuses other than 404, the message comes from the error body, and if
                // the body is null the message stays null.
                ResponseBody body = httpException.response().errorBody();
                if(body != null){
                    try {
                        String jsonResult = new String(body.bytes());
                        // A blank body gets the unknown-error text. Any failure while reading or
                        // parsing the body is caught below and leaves the message null.
                        if(StringUtil.isEmpty(jsonResult)){
                            ex.message = "未知错误";
                        }else{
                            ErrorNetEntity errorNetEntity = JsonParseUtil.jsonToMode(jsonResult, ErrorNetEntity.class);
                            ex.message = errorNetEntity.getError().getMessage();
                        }
                    } catch (Exception e1){
                        e1.printStackTrace();
                    }
                }
                return ex;
            }
            // Every case falls through to default, so all non-4xx statuses, 5xx included, get the
            // same network-error text.
            switch (httpException.code()){
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.message = "网络错误";
                    break;
            }
            return ex;
        } else if(e instanceof ServerException){    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            ex = new ResponseThrowable(resultException, resultException.code);
            ex.message = resultException.message;
            return ex;
        }else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException){
            ex = new ResponseThrowable(e, Error.PARSE_ERROR);
            ex.message = "解析错误";
            return ex;
        } else if(e instanceof ConnectException){
            ex = new ResponseThrowable(e, Error.NETWORD_ERROR);
            ex.message = "连接失败";
            return ex;
        } else if(e instanceof SSLHandshakeException){
            ex = new ResponseThrowable(e, Error.SSL_ERROR);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof NoRouteToHostException) {
            ex = new ResponseThrowable(e, Error.HOST_ERROR);
            ex.message = "网络错误，请重启wifi或者重启手机";
            return ex;
        } else if (e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, Error.HOST_ERROR);
            ex.message = "服务器异常，请稍后重试";
            return ex;
        }else if (e instanceof NullPointerException) {
            ex = new ResponseThrowable(e, Error.PARSE_ERROR);
            ex.message = "后台数据解析错误";
            return ex;
        }else{
            ex = new ResponseThrowable(e, Error.UNKNOWN);
            ex.message = "未知错误";
            return ex;
        }
    }


    /**
     * 约定異常
     */
    public class ServerException extends RuntimeException {
        /**
         * Code and message are public fields that handleException reads directly.
         */
        public int code;
        public String message;
    }

    /**
     * The code and message fields are separate from Throwable's own message, and the wrapped
     * throwable is kept as the cause.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

}
