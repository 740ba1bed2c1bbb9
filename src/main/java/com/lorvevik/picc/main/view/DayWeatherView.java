/*
 * Shows one forecast day as an inflated row: a day label, a month/day date, day and night weather
 * icons with text, the wind direction and the wind level. The constructor inflates the layout into
 * this view and caches its child views. setWeatherEntity then fills them from one forecast item,
 * splitting any text that contains the change marker 转 into a first part and a second part. Two
 * helpers pick the icons by keyword matching and differ only in using night icons for cloudy and
 * sunny.
 */
package com.lorvevik.picc.main.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.tool.TimeUtil;

public class DayWeatherView extends RelativeLayout {

    private TextView mTvWeek;
    private TextView mTvDate;
    private ImageView mIvDayWeather;
    private TextView mTvDayWeather;
    private ImageView mIvNightWeather;
    private TextView mTvNightWeather;
    private TextView mTvWind;
    private TextView mTvWindLevel;

    public DayWeatherView(Context context) {
        super(context);
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view itself, so the background colour covers the whole row.
        View view = inflate(context, R.layout.item_weahter_forecast, this);
        view.setBackgroundColor(Color.parseColor("#f5f7fc"));
        mTvWeek = view.findViewById(R.id.tv_week);
        mTvDate = view.findViewById(R.id.tv_date);
        mIvDayWeather = view.findViewById(R.id.iv_day_weather);
        mTvDayWeather = view.findViewById(R.id.tv_day_weather);
        mIvNightWeather = view.findViewById(R.id.iv_night_weather);
        mTvNightWeather = view.findViewById(R.id.tv_night_weather);
        mTvWind = view.findViewById(R.id.tv_wind);
        mTvWindLevel = view.findViewById(R.id.tv_wind_level);
    }

    /**
     * index is the item's position counted from today: 0 and 1 get the fixed labels for today and
     * tomorrow, and any other index shows the weekday derived from the item's date. Items
     * therefore have to be passed in day order for the labels to match.
     */
    public void setWeatherEntity(int index, WeatherForecastEntity.DataBean dataBean) {
        if (index == 0) {
            mTvWeek.setText("今天");
        } else if (index == 1) {
            mTvWeek.setText("明天");
        } else {
            mTvWeek.setText(TimeUtil.utcStringToWeek(dataBean.getDate()));
        }
        mTvDate.setText(TimeUtil.utcStringToDefaultString(dataBean.getDate(), "MM/dd"));
        String weatherDescription = dataBean.getWeatherDescription();
        // A description such as 多云转晴 is split at 转: the part before the marker becomes the day
        // weather and the part after it becomes the night weather. Without the marker, one
        // description serves both halves.
        if (weatherDescription.contains("转")) {
            String[] s = weatherDescription.split("转");
            String dayWeather = s[0];
            showDayWeather(mIvDayWeather, dayWeather);
            mTvDayWeather.setText(dayWeather);
            String nightWeather = s[1];
            showNightWeather(mIvNightWeather, nightWeather);
            mTvNightWeather.setText(nightWeather);
        } else {
            showDayWeather(mIvDayWeather, weatherDescription);
            showNightWeather(mIvNightWeather, weatherDescription);
            mTvDayWeather.setText(weatherDescription);
            mTvNightWeather.setText(weatherDescription);
        }
        String windDirection = dataBean.getWindDirection();
        // For wind direction and wind level only the part before 转 is shown, so a change within
        // the day does not appear in this row.
        if (windDirection.contains("转")) {
            String[] s = windDirection.split("转");
            mTvWind.setText(s[0]);
        } else {
            mTvWind.setText(windDirection);
        }
        String windSpeed = dataBean.getWindSpeed();
        if (windSpeed.contains("转")) {
            String[] s = windSpeed.split("转");
            mTvWindLevel.setText(s[0]);
        } else {
            mTvWindLevel.setText(windSpeed);
        }
    }

    /**
     * Keywords are tested in order and the first match wins, so a text holding both 雨 and 雷电 gets
     * the rain icon. When no keyword matches, the view's background is left as it was.
     */
    private void showDayWeather(View view, String weatherString) {
        if (weatherString.contains("多云")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_cloudy);
        } else if (weatherString.contains("雾")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_fog);
        } else if (weatherString.contains("晴")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_sunny);
        } else if (weatherString.contains("阴")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_yin);
        } else if (weatherString.contains("雨")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_rain);
        } else if (weatherString.contains("雪")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_snow);
        } else if (weatherString.contains("雷电")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_storm);
        } else if (weatherString.contains("风")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_wind);
        }
    }

    /**
     * The keyword order is the same as in showDayWeather; only cloudy and sunny switch to night
     * icons, and every other keyword shares the day icon.
     */
    private void showNightWeather(View view, String weatherString) {
        if (weatherString.contains("多云")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_cloudy_night);
        } else if (weatherString.contains("雾")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_fog);
        } else if (weatherString.contains("晴")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_sunny_night);
        } else if (weatherString.contains("阴")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_yin);
        } else if (weatherString.contains("雨")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_rain);
        } else if (weatherString.contains("雪")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_snow);
        } else if (weatherString.contains("雷电")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_storm);
        } else if (weatherString.contains("风")) {
            view.setBackgroundResource(R.mipmap.icon_weather_page_small_wind);
        }
    }

}
