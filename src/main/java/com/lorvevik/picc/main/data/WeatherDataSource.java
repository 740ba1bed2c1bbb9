package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;

/**
 * Forecast queries for one point; both methods take latitude first and then longitude, like
 * CurrentWeatherDataSource.
 */
public interface WeatherDataSource {

    //获取近15天气预报
    void query15DayWeatherForecast(double latitude, double longitude, BaseNetWorkCallBack<BaseNetEntity<WeatherForecastEntity>> callBack);

    //获取未来两小时降雨预报
    void query2HourRain(double latitude, double longitude, BaseNetWorkCallBack<BaseNetEntity<RainEntity>> callBack);
}
