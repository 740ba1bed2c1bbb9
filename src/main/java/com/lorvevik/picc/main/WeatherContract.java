package com.lorvevik.picc.main;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;

/**
 * Description : 天气接口类
 */
public interface WeatherContract {

    /**
     * Every query reports back asynchronously through the matching View show method.
     */
    interface Presenter extends BasePresenter {

        /**
         * 更新当前天气
         *
         * @param latitude  纬度
         * @param longitude 经度
         */
        void queryCurrentWeather(double latitude, double longitude);

        /**
         * 获取15天气预报状况
         *
         * @param latitude  纬度
         * @param longitude 经度
         */
        void query15DayWeatherForecast(double latitude, double longitude);

        /**
         * 未来2小时降雨信息
         *
         * @param latitude  纬度
         * @param longitude 经度
         */
        void query2HourRain(double latitude, double longitude);

        /**
         * 根据经纬度查询地址
         * @param latitude  纬度
         * @param longitude 经度
         */
        void queryCurrentLocation(double latitude, double longitude);
    }

    /**
     * Implementations receive one callback per query, and callbacks may arrive in any order.
     */
    interface View extends BaseView<Presenter> {

        void showCurrentLocation(AddressBean addressBean);

        void showCurrentWeather(WeatherNetEntity weatherNetEntity);

        void show15DayWeatherForecast(WeatherForecastEntity forecastEntity);

        void show2HourRain(RainEntity rainEntity);
    }
}
