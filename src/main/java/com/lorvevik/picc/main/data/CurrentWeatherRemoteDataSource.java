/*
 * Implements the current-weather and weather-alarm queries as GET requests through AppNetWork.
 * Both methods put the coordinates into a parameter map under the keys latitude and longitude and
 * call the endpoint from AppUrlUtils. They then relay the response unchanged to the caller's
 * callback. On failure the inner callback runs its base onFailure first and then forwards the same
 * error and entity.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.data.entity.WeatherAlarmEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class CurrentWeatherRemoteDataSource implements CurrentWeatherDataSource {
    @Override
    public void queryCurrentWeather(double latitude, double longitude,
                                    final BaseNetWorkCallBack<BaseNetEntity<WeatherNetEntity>> callBack) {
        if (callBack == null) {
            // A null callback is rejected up front because the inner callback relays every outcome
            // to it.
            throw new IllegalArgumentException("parameter must not is empty.");
        }
        // A fresh map is built per call, so overlapping queries never share parameters; the
        // doubles are stored boxed.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        AppNetWork.get(AppUrlUtils.getCurrentWeatherUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<WeatherNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WeatherNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handler runs before the caller's, so whatever it does with the failure
                // happens first.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryWeatherAlarm(double latitude, double longitude,
                                  final BaseNetWorkCallBack<BaseNetEntity<WeatherAlarmEntity>> callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("parameter must not is empty.");
        }
        // Same flow as queryCurrentWeather; only the endpoint and the WeatherAlarmEntity response
        // type differ.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        AppNetWork.get(AppUrlUtils.getCurrentWeatherAlarmUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<WeatherAlarmEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WeatherAlarmEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
