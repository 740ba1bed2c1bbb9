/*
 * Declares two single-point weather queries, current conditions and alarms, each taking latitude
 * before longitude and returning the wrapped server response through a BaseNetWorkCallBack.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.WeatherAlarmEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;

public interface CurrentWeatherDataSource {

    //获取当前天气
    void queryCurrentWeather(double latitude, double longitude, BaseNetWorkCallBack<BaseNetEntity<WeatherNetEntity>> callBack);

    //获取当前天气预警
    void queryWeatherAlarm(double latitude, double longitude, BaseNetWorkCallBack<BaseNetEntity<WeatherAlarmEntity>> callBack);
}
