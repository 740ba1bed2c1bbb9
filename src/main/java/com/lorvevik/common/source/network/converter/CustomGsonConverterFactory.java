/*
 * Retrofit converter factory that passes every request and response body conversion to a Gson
 * converter factory built on a default Gson instance.
 */
package com.lorvevik.common.source.network.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 数据解析工厂。接口返回 ResponseBody 时由 Retrofit 内置转换器处理，
 * 其他类型交给 Gson（GsonConverterFactory 为 final，这里转交给它）。
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory mGsonFactory;

    /**
     * Private, so instances come only from create, which supplies a new Gson with default
     * settings.
     */
    private CustomGsonConverterFactory(Gson gson) {
        mGsonFactory = GsonConverterFactory.create(gson);
    }

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Delegates without filtering by type, so Gson handles every declared type this factory is
        // asked about.
        return mGsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies are serialized by the same Gson instance as responses.
        return mGsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
