/*
 * Wraps the shared NetWork builder in static post, get, upload and download helpers. Each full
 * overload fills a NetWork.Builder, builds a NetWork from it and passes that same builder to the
 * matching send method, while shorter overloads pass null for the base URL, header, params or
 * listener and fall through to a full one. Base URLs resolve through getBaseUrl; post, get and
 * upload headers go through getHeader, which forces a JSON Content-Type and adds the logged-in
 * user's token. Results reach the caller only through the given callback.
 */
package com.lorvevik.picc.network;

import com.lorvevik.common.source.network.NetWork;
import com.lorvevik.common.source.network.callback.HttpRespondResultCallBack;
import com.lorvevik.common.source.network.callback.MultiUploadFileProgressListener;
import com.lorvevik.picc.custom.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppNetWork {

    /**
     * post
     *
     * @param baseUrl  baseUrl
     * @param url      url
     * @param param    请求参数
     * @param header   header
     * @param callBack 回调
     */
    public static void post(String baseUrl, String url, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack) {
        // Posts are never cached; the builder is fully configured before build() and is then
        // handed to post alongside the NetWork built from it.
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(getBaseUrl(baseUrl))
                .url(url)
                .param(param)
                .cache(false)
                .header(getHeader(header))
                .callBack(callBack);
        NetWork netWork = builder.build();
        netWork.post(builder);
    }

    /**
     * A null baseUrl makes getBaseUrl pick the default host.
     */
    public static void post(String url, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack) {
        AppNetWork.post(null, url, param, header, callBack);
    }

    /**
     * With a null header, getHeader starts from an empty map, so only Content-Type and, when
     * logged in, the token are sent.
     */
    public static void post(String url, Map<String, Object> param, HttpRespondResultCallBack callBack) {
        AppNetWork.post(null, url, param, null, callBack);
    }

    /**
     * get
     *
     * @param baseUrl  baseUrl
     * @param url      url
     * @param param    请求参数
     * @param header   header
     * @param cache    是否缓存接口
     * @param callBack 回调
     */
    public static void get(String baseUrl, String url, Map<String, Object> param, Map<String, String> header, boolean cache, HttpRespondResultCallBack callBack) {
        // Unlike post, the caller decides whether the response is cached; runSubThread is not set
        // here, so the builder's own default applies.
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(getBaseUrl(baseUrl))
                .url(url)
                .param(param)
                .cache(cache)
                .header(getHeader(header))
                .callBack(callBack);
        NetWork netWork = builder.build();
        netWork.get(builder);
    }


    /**
     * @param baseUrl      baseUrl
     * @param url          url
     * @param param        请求参数
     * @param header       header
     * @param cache        是否缓存接口
     * @param runSubThread 是否在子线程执行
     * @param callBack     回调
     */
    public static void get(String baseUrl, String url, Map<String, Object> param, Map<String, String> header, boolean cache, boolean runSubThread, HttpRespondResultCallBack callBack) {
        // Same as the other full get, plus the caller's choice of running on a worker thread.
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(getBaseUrl(baseUrl))
                .url(url)
                .param(param)
                .cache(cache)
                .header(getHeader(header))
                .runSubThread(runSubThread)
                .callBack(callBack);
        NetWork netWork = builder.build();
        netWork.get(builder);
    }

    public static void get(String baseUrl, String url, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack) {
        // Caching defaults to off.
        AppNetWork.get(baseUrl, url, param, header, false, callBack);
    }

    public static void get(String url, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack) {
        AppNetWork.get(null, url, param, header, callBack);
    }

    public static void get(String url, Map<String, Object> param, HttpRespondResultCallBack callBack) {
        AppNetWork.get(null, url, param, null, callBack);
    }

    public static void get(String url, Map<String, Object> param, boolean cache, HttpRespondResultCallBack callBack) {
        // Default base URL and no extra headers, with caching chosen by the caller.
        AppNetWork.get(null, url, param, null, cache, callBack);
    }

    public static void get(String url, Map<String, Object> param, boolean cache, boolean runSubThread, HttpRespondResultCallBack callBack) {
        AppNetWork.get(null, url, param, null, cache, runSubThread, callBack);
    }


    public static void get(String url, HttpRespondResultCallBack callBack) {
        // With two nulls this resolves to the overload taking param and header maps, since null
        // cannot match the boolean one; that reaches a non-cached get on the default base URL with
        // no params.
        AppNetWork.get(url, null, null, callBack);
    }

    /**
     * @param baseUrl  baseUrl
     * @param url      url
     * @param fileMap  上传的文件
     * @param param    请求参数
     * @param header   header
     * @param callBack 回调
     * @param listener 上传进度监听
     */
    public static void upload(String baseUrl, String url, Map<String, File> fileMap, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack, MultiUploadFileProgressListener listener) {
        // Files are sent together with the params, caching is always off, and the listener is
        // registered even when it is null, as the shorter overloads pass.
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(getBaseUrl(baseUrl))
                .url(url)
                .param(param)
                .cache(false)
                .header(getHeader(header))
                .callBack(callBack)
                .files(fileMap)
                .addMultiUploadFileProgressListener(listener);

        NetWork netWork = builder.build();
        netWork.upload(builder);
    }

    public static void upload(String url, Map<String, File> fileMap, Map<String, Object> param, HttpRespondResultCallBack callBack) {
        // The shorter upload overloads fill any missing params, header or listener with null and
        // always use the default base URL.
        upload(null, url, fileMap, param, null, callBack, null);
    }

    public static void upload(String url, Map<String, File> fileMap, Map<String, Object> param, HttpRespondResultCallBack callBack, MultiUploadFileProgressListener listener) {
        upload(null, url, fileMap, param, null, callBack, listener);
    }

    public static void upload(String url, Map<String, File> fileMap, HttpRespondResultCallBack callBack) {
        upload(null, url, fileMap, null, null, callBack, null);
    }

    public static void upload(String url, Map<String, File> fileMap, HttpRespondResultCallBack callBack, MultiUploadFileProgressListener listener) {
        upload(null, url, fileMap, null, null, callBack, listener);
    }

    public static void upload(String url, Map<String, File> fileMap, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack) {
        upload(null, url, fileMap, param, header, callBack, null);
    }

    public static void upload(String url, Map<String, File> fileMap, Map<String, Object> param, Map<String, String> header, HttpRespondResultCallBack callBack, MultiUploadFileProgressListener listener) {
        upload(null, url, fileMap, param, header, callBack, listener);
    }

    public static void download(String baseUrl, String url, HttpRespondResultCallBack callBack) {
        // Downloads set no params and no header, so getHeader is never called and this class adds
        // neither Content-Type nor the token.
        NetWork.Builder builder = new NetWork.Builder()
                .baseUrl(getBaseUrl(baseUrl))
                .url(url)
                .cache(false)
                .callBack(callBack);
        NetWork netWork = builder.build();
        netWork.download(builder);
    }


    public static void download(String url, HttpRespondResultCallBack callBack) {
        AppNetWork.download(null, url, callBack);
    }

    /**
     * A null base URL falls back to the default host, or to the system property picc.baseUrl when
     * set; any other value, including an empty string, is used as given.
     */
    private static String getBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            baseUrl = System.getProperty("picc.baseUrl", "https://api-test.example/");
        }
        return baseUrl;
    }

    /**
     * A caller's map is written into, not copied, so the Content-Type put here replaces any value
     * the caller set and stays in their map afterwards.
     */
    private static Map getHeader(Map headerMap) {
        Map<String, Object> map;
        if (headerMap == null) {
            map = new HashMap();
        } else {
            map = headerMap;
        }
        map.put("Content-Type", "application/json; charset=utf-8");
        // The token is added only when the caller supplied none and a user is logged in; for
        // example, a null map with a logged-in user ends up holding two entries, Content-Type and
        // token, while a caller map that already holds token keeps that value.
        if (!map.containsKey("token") && UserInfo.getInstance().isLogin()) {
            map.put("token", UserInfo.getInstance().getLoginBean().getToken());
        }
        return map;
    }

}
