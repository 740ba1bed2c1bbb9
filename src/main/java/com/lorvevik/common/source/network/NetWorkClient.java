/*
 * Issues HTTP calls through a Retrofit proxy of BaseServerApi and returns each result to a
 * HttpRespondResultCallBack. Every public request method builds its body if needed, calls the
 * proxy, maps the response through a BaseFunction and subscribes a BaseNetWorkSubscriber, both
 * given the same callback. A scheduler transformer sits between them and decides which thread the
 * callback runs on. The constructor is private, so the nested Builder is the only way to get an
 * instance. Its build() puts together one OkHttpClient (interceptors, timeouts, optional disk
 * cache, debug logging, Pandora) and one Retrofit, then creates the proxy from them.
 */
package com.lorvevik.common.source.network;

import com.lorvevik.common.BuildConfig;
import com.lorvevik.common.source.network.callback.HttpRespondResultCallBack;
import com.lorvevik.common.source.network.callback.MultiUploadFileProgressListener;
import com.lorvevik.common.source.network.converter.CustomGsonConverterFactory;
import com.lorvevik.common.source.network.interceptor.CacheInterceptor;
import com.lorvevik.common.source.network.interceptor.DecorateHeaderInterceptor;
import com.lorvevik.common.source.network.interceptor.DownloadFileInterceptor;
import com.lorvevik.common.source.network.interceptor.LoggerFactory;
import com.lorvevik.common.source.network.interceptor.LoggerInterceptor;
import com.lorvevik.common.source.network.interceptor.NotNetWorkInterceptor;
import com.lorvevik.common.source.network.interceptor.RequestComInterceptor;
import com.lorvevik.common.source.network.interceptor.UploadFileInterceptor;
import com.lorvevik.common.source.network.request.UploadFileProcessManager;
import com.lorvevik.common.source.network.request.UploadFileRequestBody;
import com.lorvevik.tool.JsonParseUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import tech.linjiang.pandora.Pandora;

/**
 * 包含有网络请求的配置
 **/

public class NetWorkClient {
    /**
     * Used only as the tag for the debug log when displayFile gets an empty file map.
     */
    private static final String TAG = NetWorkClient.class.getName();
    private BaseServerApi mServerApi;
    /**
     * Body type for post and put, whose whole parameter map is sent as one JSON document.
     */
    private MediaType mJsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Applied both to each file's raw body in displayFile and to each plain form field in
     * generateRequestBody.
     */
    private MediaType mDataMediaType = MediaType.parse("multipart/form-data");

    /**
     * The proxy passed in here comes from Builder.build() and is shared by every request this
     * instance makes.
     */
    private NetWorkClient(BaseServerApi serverApi) {
        this.mServerApi = serverApi;
    }

    /**
     * post请求
     *
     * @param url      服务器地址
     * @param params   请求参数
     * @param callback 请求后的回调
     */
    public void post(String url, Map params, HttpRespondResultCallBack callback) {
        // The map is serialized as a whole into JSON, so its entries become JSON fields rather
        // than form fields.
        String mJson = JsonParseUtil.modeToJson(params);
        //JSON POST 提交数据
        RequestBody requestBody = RequestBody.create(mJsonMediaType, mJson);
        // subscribe starts the call; the response goes through BaseFunction first, then the
        // transformer moves it to the main thread before BaseNetWorkSubscriber receives it.
        mServerApi.post(url, requestBody)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * get的请求方式
     *
     * @param url              服务器地址
     * @param isInChildThread  true 回调不切换到主线程，false 回调在主线程执行
     * @param callBack         请求后的回调
     */
    public void get(String url, boolean isInChildThread, HttpRespondResultCallBack callBack) {
        // With isInChildThread true only subscribeOn(io) is applied, so the callback runs on
        // whatever thread emits the response, not on the main thread.
        mServerApi.get(url)
                .map(new BaseFunction<>(callBack))
                .compose(observableTransformer(isInChildThread))
                .subscribe(new BaseNetWorkSubscriber<>(callBack));
    }

    /**
     * get 请求
     *
     * @param url       服务器地址
     * @param paramMap  请求参数
     * @param runSubThread true 回调不切换到主线程，false 回调在主线程执行
     * @param callback     请求后结果的回调
     */
    public void get(String url, Map<String, Object> paramMap, boolean runSubThread, HttpRespondResultCallBack callback) {
        // Same chain as the get above, with paramMap handed to the proxy unchanged.
        mServerApi.get(url, paramMap)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer(runSubThread))
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * put请求
     *
     * @param url      服务器地址
     * @param params   请求参数
     * @param callback 请求后的回调
     */
    public void put(String url, Map params, HttpRespondResultCallBack callback) {
        // Same JSON-body handling as post; only the HTTP method on the proxy differs.
        String mJson = JsonParseUtil.modeToJson(params);
        //JSON 提交数据
        RequestBody requestBody = RequestBody.create(mJsonMediaType, mJson);
        mServerApi.put(url, requestBody)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * delete请求
     *
     * @param url      服务器地址
     * @param callback 请求后的回调
     */
    public void delete(String url, HttpRespondResultCallBack callback) {
        // Unlike get, both delete overloads always deliver to the main thread.
        mServerApi.delete(url)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * delete请求
     *
     * @param url      服务器地址
     * @param param    请求参数
     * @param callback 请求后的回调
     */
    public void delete(String url, Map<String, Object> param, HttpRespondResultCallBack callback) {
        // param goes to the proxy as given; how it is encoded is up to BaseServerApi.
        mServerApi.delete(url, param)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * 上传文件请求 内部调用 请求后在主线程执行回调
     *
     * @param url              上传路径参数 服务器地址
     * @param fileMap          多个文件
     * @param params           请求参数
     * @param callback         请求后的回调
     * @param uploadFileListener 监听上传每个文件进度百分比
     */
    public void upload(String url, Map<String, File> fileMap, Map<String, Object> params,
                       HttpRespondResultCallBack callback, MultiUploadFileProgressListener uploadFileListener) {
        //封装请求体
        HashMap<String, RequestBody> requestBody = displayFile(fileMap, uploadFileListener);
        // params must not be null, because generateRequestBody reads its keySet; an empty map
        // yields no form fields.
        Map<String, RequestBody> bodyMap = generateRequestBody(params);
        //请求网络
        mServerApi.upload(url, requestBody, bodyMap)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * 上传单个或多个文件请求 内部调用
     *
     * @param url                上传路径参数 服务器地址
     * @param fileMap            多个文件
     * @param callback           请求后的回调
     * @param uploadFileListener 监听上传每个文件进度百分比
     */
    public void upload(String url, Map<String, File> fileMap, HttpRespondResultCallBack callback,
                       MultiUploadFileProgressListener uploadFileListener) {
        //请求网络
        mServerApi.upload(url, displayFile(fileMap, uploadFileListener))
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * 下载文件
     *
     * @param url 下载路径
     * @param callback 请求后在主线程执行回调
     */
    public void download(String url, HttpRespondResultCallBack callback) {
        //请求网络
        mServerApi.download(url)
                .map(new BaseFunction<>(callback))
                .compose(observableTransformer())
                .subscribe(new BaseNetWorkSubscriber<>(callback));
    }

    /**
     * 在io线程请求。runSubThread为false时在主线程执行回调，为true时不切换线程
     */
    private <T> ObservableTransformer<T, T> observableTransformer(final boolean runSubThread) {
        // Used through compose, so the choice of scheduler is made once per request when the chain
        // is built.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // true skips observeOn, so onSuccess and onFailure must not touch UI directly.
                if (runSubThread)
                    return upstream.subscribeOn(Schedulers.io());
                else
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 请求后在主线程执行回调
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        // Fixed form of observableTransformer(false): subscribe on io, observe on the Android main
        // thread.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            }
        };
    }

    /**
     * 处理上传文件请求，没有文件时返回null
     */
    private HashMap<String, RequestBody> displayFile(Map<String, File> fileMap,
                                                     MultiUploadFileProgressListener uploadFileListener) {
        // An empty map returns null instead of an empty map, so the upload is sent with a null
        // part map; a null fileMap throws here.
        if (fileMap.size() <= 0) {
            LogUtil.debug(TAG, "[displayFile] upload no found file!");
            return null;
        }
        HashMap<String, RequestBody> params = new HashMap<>();
        // requestBodys holds raw file bodies keyed by the caller's key, while params is keyed by
        // the name string built below.
        HashMap<String, RequestBody> requestBodys = new HashMap<>();
        // First pass builds one raw body per file, keyed by its entry key, so files that share a
        // name each keep their own body.
        Iterator<Map.Entry<String, File>> fileIterator = fileMap.entrySet().iterator();
        while (fileIterator.hasNext()) {
            Map.Entry<String, File> entry = fileIterator.next();
            File file = entry.getValue();
            // A File-based body reads the file only when it is written, so the file must still
            // exist when the request is sent.
            RequestBody requestBody = RequestBody.create(mDataMediaType, file);
            requestBodys.put(entry.getKey(), requestBody);
        }
        // A single manager is built from all raw bodies and the listener, and every wrapper made
        // below shares it, so progress for all files is reported through one place.
        UploadFileProcessManager manager = new UploadFileProcessManager(requestBodys, uploadFileListener);
        Iterator<Map.Entry<String, File>> iterator = fileMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            String key = entry.getKey();
            // Example: key "photo" with file a.jpg gives photo"; filename="a.jpg, so placed inside
            // a quoted name attribute the header reads name="photo"; filename="a.jpg".
            String fileName = key + "\"; filename=\"" + entry.getValue().getName();
            String fileNameValue = entry.getValue().getName();
            // Looked up by entry key, so each entry gets its own body.
            RequestBody requestBody = requestBodys.get(key);
            // Each wrapper takes the plain file name, its own raw body and the shared manager.
            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(fileNameValue, requestBody, manager);
            params.put(fileName, fileRequestBody);
        }
        return params;
    }

    /**
     * 封装一个请求体
     *
     * @param requestDataMap 解析保存的请求参数到requestBodyMap
     */
    private Map<String, RequestBody> generateRequestBody(Map<String, Object> requestDataMap) {
        // A fresh map each call; keys keep the caller's names.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : requestDataMap.keySet()) {
            // A null value becomes an empty part and any other value is sent as String.valueOf, so
            // Integer 12 is sent as "12".
            RequestBody requestBody = RequestBody.create(mDataMediaType,
                    requestDataMap.get(key) == null ? "" : String.valueOf(requestDataMap.get(key)));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }

    /**
     * Setters only store values; build() applies them, except addHeader, which adds its
     * interceptor to the OkHttp builder right away.
     */
    public static class Builder {
        // 上传、下载文件拦截器和数据解析、RxJava适配工厂
        private DownloadFileInterceptor mDownloadFileFactory;
        private UploadFileInterceptor mUploadFileFactory;
        private CustomGsonConverterFactory mCustomGsonConverterFactory;
        private RxJava2CallAdapterFactory mJavaCallAdapterFactory;
        // 接口的基准地址和超时时间
        private String mBaseUrl = "";
        /**
         * All in seconds: 30 for connect, 600 for write, 300 for read; only the connect timeout
         * has a setter.
         */
        private int mTimeOut = 30;
        private int mWriteTimeout = 600;
        private int mReadTimeout = 300;
        //网络缓存
        private CacheInterceptor mCacheFactory;

        /**
         * Both are filled in by build(), so a value stored through client() is replaced there.
         */
        private Retrofit mRetrofit;
        private OkHttpClient mOkHttpClient;
        private OkHttpClient.Builder mOkHttpClientBuilder;
        private BaseServerApi mServerApi;
        private Retrofit.Builder mRetrofitBuilder;

        /**
         * Both underlying builders must exist before initDefaultConfig runs, because every later
         * setter and build() uses them.
         */
        public Builder(String baseUrl) {
            mRetrofitBuilder = new Retrofit.Builder();
            mOkHttpClientBuilder = new OkHttpClient.Builder();
            initDefaultConfig(baseUrl);
        }

        /**
         * 设置初始化参数
         */
        private void initDefaultConfig(String baseUrl) {
            baseUrl(baseUrl);
            // Defaults set here can be replaced, since the setters simply overwrite the field and
            // build() registers whatever was stored last.
            addCustomGsonConverterFactory(CustomGsonConverterFactory.create());
            addRxJavaCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        }

        /**
         * 传入接口的基准地址
         *
         * @param baseUrl 接口的基准地址
         */
        public Builder baseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        /**
         * 传入网络请求的超时，默认30s
         *
         * @param timeOut 超时时间
         */
        public Builder timeOut(int timeOut) {
            this.mTimeOut = timeOut;
            return this;
        }

        /**
         * 添加自定义的数据解析的工厂
         */
        public Builder addCustomGsonConverterFactory(CustomGsonConverterFactory customGsonConverterFactory) {
            this.mCustomGsonConverterFactory = customGsonConverterFactory;
            return this;
        }

        /**
         * 添加RxJava相关的配置
         */
        public Builder addRxJavaCallAdapterFactory(RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
            this.mJavaCallAdapterFactory = rxJava2CallAdapterFactory;
            return this;
        }

        /**
         * 添加上传文件的相关设置
         */
        public Builder addUploadFileFactory(UploadFileInterceptor uploadFileFactory) {
            this.mUploadFileFactory = uploadFileFactory;
            return this;
        }

        /**
         * 添加下载文件的相关设置
         */
        public Builder addDownloadFileFactory(DownloadFileInterceptor downloadFileFactory) {
            this.mDownloadFileFactory = downloadFileFactory;
            return this;
        }

        /**
         * 添加缓存设置
         */
        public Builder addCacheFactory(CacheInterceptor cacheFactory) {
            this.mCacheFactory = cacheFactory;
            return this;
        }

        /**
         * 添加全局的请求访问的配置
         *
         * @param okHttpClient 请求访问的配置OkHttpClient
         */
        public Builder client(OkHttpClient okHttpClient) {
            this.mOkHttpClient = okHttpClient;
            return this;
        }

        /**
         * 添加请求头
         *
         * @param headerMap headerMap
         */
        public Builder addHeader(Map<String, String> headerMap) {
            // Added at once, so these header interceptors come before every interceptor build()
            // adds; each call adds another one.
            mOkHttpClientBuilder.addInterceptor(new DecorateHeaderInterceptor(headerMap));
            return this;
        }

        /**
         * Cache lives under the storage root in gago/cache/net, limited to 10 * 1024 * 1024 =
         * 10,485,760 bytes.
         */
        private Cache provideCache() {
            File baseDir = StorageUtils.getStorage();
            String cacheDir = baseDir.getPath() + "/gago/cache/net";
            return new Cache(new File(cacheDir), 10 * 1024 * 1024);
        }

        /**
         * 构造配置NetWorkClient
         *
         * @return NetWorkClient
         */
        public NetWorkClient build() {
            // 设置公用的头部信息拦截器
            mOkHttpClientBuilder.addInterceptor(RequestComInterceptor.create());
            // 设置判断网络是否连接的拦截器
            mOkHttpClientBuilder.addInterceptor(NotNetWorkInterceptor.create());
            // 设置数据解析器，支持自定义数据解析器或者添加Gson
            if (mCustomGsonConverterFactory != null) {
                // Only one converter is registered; a null factory leaves Retrofit with its
                // built-in converters only.
                mRetrofitBuilder.addConverterFactory(mCustomGsonConverterFactory);
            }
            // 设置上传文件的处理的拦截器
            if (mUploadFileFactory != null) {
                mOkHttpClientBuilder.addInterceptor(mUploadFileFactory);
            }
            // 设置网络缓存和缓存拦截器
            if (mCacheFactory != null) {
                // The stored mCacheFactory works only as a switch: a new CacheInterceptor.create()
                // is added, not the instance passed in.
                mOkHttpClientBuilder.cache(provideCache());
                mOkHttpClientBuilder.addInterceptor(CacheInterceptor.create());
            }
            // 设置下载文件的处理的拦截器
            if (mDownloadFileFactory != null) {
                // Application interceptors run in the order added: addHeader ones,
                // RequestComInterceptor, NotNetWorkInterceptor, upload, cache, download, then
                // Pandora's.
                mOkHttpClientBuilder.addInterceptor(mDownloadFileFactory);
            }
            // 连接超时的配置
            mOkHttpClientBuilder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
            // Read and write timeouts use the fixed defaults, which allow for long downloads and
            // uploads.
            mOkHttpClientBuilder.readTimeout(mReadTimeout, TimeUnit.SECONDS);
            mOkHttpClientBuilder.writeTimeout(mWriteTimeout, TimeUnit.SECONDS);
            // 调试版本的日志设置
            if (BuildConfig.DEBUG) {
                LoggerInterceptor loggerInterceptor = new LoggerInterceptor(LoggerFactory.create());
                loggerInterceptor.setLevel(LoggerInterceptor.Level.BODY);
                // Added as a network interceptor at BODY level, so it logs what goes over the
                // wire, after the application interceptors.
                mOkHttpClientBuilder.addNetworkInterceptor(loggerInterceptor);
            }
            //抓包管理类，目前这些代码放在这里。
            Pandora pandora = Pandora.get();
            // Pandora.get() can return null, in which case no capture interceptor is added.
            if (pandora != null) {
                //网络请求调试、强大的抓包拦截器
                mOkHttpClientBuilder.addInterceptor(pandora.getInterceptor());
            }
            // OkHttpClient创建
            mOkHttpClient = mOkHttpClientBuilder.build();

            // 设置RxJava处理适配器
            if (mJavaCallAdapterFactory != null) {
                // Without this adapter the Observable return types of BaseServerApi could not be
                // adapted.
                mRetrofitBuilder.addCallAdapterFactory(mJavaCallAdapterFactory);
            }
            // 设置baseUrl
            if (mBaseUrl != null) {
                // Retrofit's build() throws if no base URL was set, so a null mBaseUrl fails at
                // the next step.
                mRetrofitBuilder.baseUrl(mBaseUrl);
            }
            // 设置OkHttpClient
            mRetrofitBuilder.client(mOkHttpClient);
            //网络请求访问配置
            mRetrofit = mRetrofitBuilder.build();
            //网络请求访问代理类
            mServerApi = mRetrofit.create(BaseServerApi.class);

            // Each call to build() adds the fixed interceptors again to the same OkHttp builder,
            // so the builder is meant to be built once.
            return new NetWorkClient(mServerApi);
        }
    }
}
