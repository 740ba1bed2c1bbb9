package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;

/**
 * Forecast queries for one point; both methods take longitude first and then latitude, unlike
 * CurrentWeatherDataSource.
 */
public interface WeatherDataSource {

    //获取近15天气预报
    void query15DayWeatherForecast(double longitude, double latitude, BaseNetWorkCallBack<BaseNetEntity<WeatherForecastEntity>> callBack);

    //获取未来两小时降雨预报
    void query2HourRain(double longitude, double latitude, BaseNetWorkCallBack<BaseNetEntity<RainEntity>> callBack);
}
