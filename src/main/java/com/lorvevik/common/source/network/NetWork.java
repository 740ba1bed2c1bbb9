/*
 * Front end for HTTP requests. Callers fill a Builder, validate it with build(), then pass the
 * same Builder to one of the verb methods. Each verb method makes a fresh NetWorkClient from the
 * Builder's base URL, headers and cache flag. It then sends the request with the Builder's URL,
 * parameters and callback.
 */
package com.lorvevik.common.source.network;

import com.lorvevik.common.source.network.callback.HttpRespondResultCallBack;
import com.lorvevik.common.source.network.callback.MultiUploadFileProgressListener;
import com.lorvevik.common.source.network.interceptor.CacheInterceptor;
import com.lorvevik.common.source.network.interceptor.DownloadFileInterceptor;
import com.lorvevik.tool.string.StringUtil;

import java.io.File;
import java.util.Map;

/**
 * A class used to http request
 */

public class NetWork {

    /**
     * Needs a NetWork instance to call, and the Builder it returns is independent of that
     * instance.
     */
    public Builder newBuilder(){
        return new Builder();
    }

    public void post(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        NetWorkClient request = client.build();
        // Parameters are passed even when null, since post and put have no branch for a missing
        // map.
        request.post(builder.mUrl,builder.mParam,builder.mCallBack);
    }

    public void get(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        NetWorkClient request = client.build();
        // A null map selects the overload without parameters; runSubThread is forwarded only by
        // get.
        if(builder.mParam != null){
            request.get(builder.mUrl,builder.mParam,builder.mRunSubThread,builder.mCallBack);
        }else {
            request.get(builder.mUrl,builder.mRunSubThread,builder.mCallBack);
        }
    }

    public void put(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        NetWorkClient request = client.build();
        request.put(builder.mUrl,builder.mParam,builder.mCallBack);
    }

    public void delete(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        NetWorkClient request = client.build();
        if(builder.mParam != null){
            request.delete(builder.mUrl,builder.mParam,builder.mCallBack);
        }else{
            request.delete(builder.mUrl,builder.mCallBack);
        }
    }

    public void upload(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        NetWorkClient request = client.build();
        // The files check runs after the client is built, but a missing map still fails before any
        // request is sent.
        if(builder.mFiles == null){
            throw new IllegalArgumentException("upload method file cannot be null");
        }
        if(builder.mParam != null){
            request.upload(builder.mUrl,builder.mFiles,builder.mParam,builder.mCallBack,builder.mMultiUploadFileProgressListener);
        }else{
            request.upload(builder.mUrl,builder.mFiles,builder.mCallBack,builder.mMultiUploadFileProgressListener);
        }

    }

    public void download(Builder builder){
        NetWorkClient.Builder client = getDefaultBuilder(builder);
        // Only download adds the download interceptor, on top of the default header and cache
        // setup.
        DownloadFileInterceptor factory = DownloadFileInterceptor.create();
        client.addDownloadFileFactory(factory);
        NetWorkClient request = client.build();
        request.download(builder.mUrl,builder.mCallBack);
    }

    /**
     * Shared by every verb method. A null Builder fails here before anything is built, and the
     * cache interceptor is added only when cache(true) was set.
     */
    public NetWorkClient.Builder getDefaultBuilder(Builder builder){
        NetWorkClient.Builder client;
        if(builder == null){
            throw new IllegalArgumentException("builder is null");
        }
        client = new NetWorkClient.Builder(builder.mBaseUrl);
        if(builder.mHeader != null){
            client = client.addHeader(builder.mHeader);
        }
        if(builder.mCache){
            CacheInterceptor factory = CacheInterceptor.create();
            client.addCacheFactory(factory);
        }

        return client;
    }


    /**
     * Fields are package-private and read directly by NetWork. Each setter stores the given
     * reference and returns this for chaining, so a map changed after it is set also changes the
     * request.
     */
    public static class Builder {
        //连接地址
        String mBaseUrl;
        //请求链接
        String mUrl;
        //参数
        Map<String, Object> mParam;
        //文件
        Map<String, File> mFiles;
        //回调
        HttpRespondResultCallBack mCallBack;
        //Header参数
        Map<String, String> mHeader;
        //是否启动子线程请求
        boolean mRunSubThread;
        //是否启动Cache
        boolean mCache = false;
        //监听多文件上传服务器的事件
        MultiUploadFileProgressListener mMultiUploadFileProgressListener;

        public Builder baseUrl(String url){
            mBaseUrl = url;
            return this;
        }
        public Builder url(String url){
            mUrl = url;
            return this;
        }
        public Builder param(Map<String, Object> param){
            mParam = param;
            return this;
        }
        public Builder header(Map<String, String> header){
            mHeader = header;
            return this;
        }
        public Builder files(Map<String, File> files){
            mFiles = files;
            return this;
        }
        public Builder cache(boolean cache){
            mCache = cache;
            return this;
        }
        public Builder runSubThread(boolean subThread){
            mRunSubThread = subThread;
            return this;
        }
        public Builder callBack(HttpRespondResultCallBack callBack){
            mCallBack = callBack;
            return this;
        }

        /**
         * 添加监听多文件上传的监听
         */
        public Builder addMultiUploadFileProgressListener(MultiUploadFileProgressListener multiUploadFileProgressListener) {
            this.mMultiUploadFileProgressListener = multiUploadFileProgressListener;
            return this;

        }

        /**
         * Checks that baseUrl, url and callback are set, in that order, and throws
         * IllegalArgumentException on the first missing one. Files and parameters are not checked
         * here.
         */
        public NetWork build(){
            if(StringUtil.isEmpty(mBaseUrl)){
                throw new IllegalArgumentException("baseUrl is null");
            }
            if(StringUtil.isEmpty(mUrl)){
                throw new IllegalArgumentException("url is null");
            }
            if(mCallBack == null){
                throw new IllegalArgumentException("HttpRespondResultCallBack is null");
            }
            // The returned NetWork holds nothing from this Builder, so the Builder must still be
            // passed to a request method.
            return new NetWork();
        }

    }

}
