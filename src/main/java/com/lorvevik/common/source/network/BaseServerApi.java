/*
 * Retrofit service with one method per HTTP verb. Each method takes the request URL through @Url
 * and returns the raw ResponseBody stream.
 */
package com.lorvevik.common.source.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A class used to descript server api interface
 */

public interface BaseServerApi {

    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET
    Observable<ResponseBody> get(@Url String url);

    /**
     * QueryMap entries are appended to the URL as query parameters, and the get and delete
     * overloads without a map send none.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> param);

    @POST
    Observable<ResponseBody> post(@Url String url, @Body RequestBody body);

    @PUT
    Observable<ResponseBody> put(@Url String url, @Body RequestBody body);

    @DELETE
    Observable<ResponseBody> delete(@Url String url);

    @DELETE
    Observable<ResponseBody> delete(@Url String url,@QueryMap Map<String, Object> param);

    @Multipart
    @POST
    Observable<ResponseBody> upload(@Url String url,@PartMap Map<String, RequestBody> params);

    /**
     * Both maps become parts of one multipart body, so plain fields and files travel in the same
     * request.
     */
    @Multipart
    @POST
    Observable<ResponseBody> upload(@Url String url,@PartMap Map<String, RequestBody> params, @PartMap Map<String, RequestBody> files);

    /**
     * Declared the same way as download: a plain GET of the given URL.
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

}
