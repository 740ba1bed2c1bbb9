/*
 * Fetches weather data for a coordinate pair over the network. Each query builds a parameter map
 * holding latitude and longitude, issues a GET through AppNetWork to the matching URL from
 * AppUrlUtils, and hands the outcome back to the caller's callback through an anonymous wrapper.
 * Both queries take the same path and differ only in URL and result entity type.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class WeatherRemoteDataSource implements WeatherDataSource
{
    @Override
    public void query15DayWeatherForecast(double latitude, double longitude, final BaseNetWorkCallBack<BaseNetEntity<WeatherForecastEntity>> callBack)
    {
        // A null callback is rejected before any request is sent, because the wrapper would
        // otherwise have nowhere to deliver the result.
        if (callBack == null)
        {
            throw new IllegalArgumentException("parameter must not is empty.");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        AppNetWork.get(AppUrlUtils.get15DayWeatherForecastUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<WeatherForecastEntity>>()
        {
            @Override
            public void onSuccess(BaseNetEntity<WeatherForecastEntity> result)
            {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity)
            {
                // The base failure handling runs first, and then the caller's own failure handler
                // receives the same error and entity.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void query2HourRain(double latitude, double longitude, final BaseNetWorkCallBack<BaseNetEntity<RainEntity>> callBack)
    {
        if (callBack == null)
        {
            throw new IllegalArgumentException("parameter must not is empty.");
        }
        // The parameter keys match the forecast query, so both endpoints receive the coordinates
        // under the same names.
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        AppNetWork.get(AppUrlUtils.get2HourRainUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<RainEntity>>()
        {
            @Override
            public void onSuccess(BaseNetEntity<RainEntity> result)
            {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity)
            {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
