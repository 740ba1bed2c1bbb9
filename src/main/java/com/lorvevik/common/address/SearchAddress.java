/*
 * Looks up places by name with the platform Geocoder on a new background thread and turns each
 * Address into a SearchAddressBean. The result list or an error is delivered to the registered
 * callback through a Handler on the main looper. A search can be narrowed to a city by prefixing
 * its name, and to a box around a center point. The callback is read only when a result is posted,
 * so one set after search starts still receives it. Each call starts its own thread, so results of
 * overlapping searches can arrive in any order.
 */
package com.lorvevik.common.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索：在子线程用系统 Geocoder 按名称查询，结果回到主线程
 */
public class SearchAddress {

    /**
     * Codes passed to onSearchFail: 1 when no Geocoder backend exists, 2 when the lookup throws
     * IOException.
     */
    private static final int ERROR_NO_GEOCODER = 1;
    private static final int ERROR_IO = 2;

    private static final int MAX_RESULTS = 20;
    /** 给出中心点时，只在中心点周围这个经纬度范围内查找 */
    private static final double SEARCH_RANGE_DEGREE = 0.5;

    private Context mContext;
    private IOnSearchAddressCallBack mCallBack;
    /**
     * Carries results back to the main thread, since the Geocoder runs on a worker thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SearchAddress(Context context) {
        // Keeps the application context, so a running search thread does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public void setOnSearchAddressCallBack(IOnSearchAddressCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param keyword   查询的地址名称
     * @param city      所在城市，为空时不限城市
     * @param latitude  中心点纬度，与经度都为 0 时不限范围
     * @param longitude 中心点经度
     */
    public void search(final String keyword, final String city, final double latitude, final double longitude) {
        // Even this early failure is posted instead of called directly, so onSearchFail always
        // runs on the main thread.
        if (!Geocoder.isPresent()) {
            postFail(ERROR_NO_GEOCODER, "Geocoder is not present");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The city is a plain prefix with no separator, e.g. city "Beijing" and keyword
                // "Station" give "BeijingStation".
                String name = TextUtils.isEmpty(city) ? keyword : city + keyword;
                Geocoder geocoder = new Geocoder(mContext);
                List<Address> addresses;
                try {
                    // Both coordinates exactly 0 mean no center. Otherwise the box reaches 0.5
                    // degrees each way, e.g. center (30.0, 120.0) searches latitudes 29.5 to 30.5
                    // and longitudes 119.5 to 120.5.
                    if (latitude == 0 && longitude == 0) {
                        addresses = geocoder.getFromLocationName(name, MAX_RESULTS);
                    } else {
                        addresses = geocoder.getFromLocationName(name, MAX_RESULTS,
                                latitude - SEARCH_RANGE_DEGREE, longitude - SEARCH_RANGE_DEGREE,
                                latitude + SEARCH_RANGE_DEGREE, longitude + SEARCH_RANGE_DEGREE);
                    }
                } catch (IOException e) {
                    // The exception message may be null; it is passed on unchanged.
                    postFail(ERROR_IO, e.getMessage());
                    return;
                }
                final List<SearchAddressBean> result = new ArrayList<>();
                // A null or empty Geocoder result still posts an empty list to onSearchAddress,
                // not a failure.
                if (addresses != null) {
                    for (Address address : addresses) {
                        SearchAddressBean bean = new SearchAddressBean();
                        bean.setName(address.getFeatureName());
                        bean.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "");
                        bean.setLatitude(address.getLatitude());
                        bean.setLongitude(address.getLongitude());
                        result.add(bean);
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback registered the result is dropped silently.
                        if (mCallBack != null) {
                            mCallBack.onSearchAddress(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void postFail(final int errorCode, final String errorInfo) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onSearchFail(errorCode, errorInfo);
                }
            }
        });
    }
}
