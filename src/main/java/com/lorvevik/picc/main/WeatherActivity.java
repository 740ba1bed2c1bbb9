/*
 * Shows the weather for the device's location or for an address the user picks. On create it
 * starts a low-accuracy location request. The first fix fills the place name, asks the presenter
 * for the address, current weather, 15-day forecast and 2-hour rain, and then stops locating.
 * Picking an address in AddressSelectorActivity re-runs the three weather queries for that
 * address's coordinates. The presenter answers through the View callbacks, which fill the header,
 * the forecast group and the rain view, and mAddressBean carries the last picked address so that
 * reopening the selector starts on it.
 */
package com.lorvevik.picc.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.main.data.CurrentWeatherRemoteDataSource;
import com.lorvevik.picc.main.data.WeatherRemoteDataSource;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;
import com.lorvevik.picc.main.view.TwoHourRainView;
import com.lorvevik.picc.main.view.Weather15DayViewGroup;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.ui.widget.address.AddressLevel;

/**
 * Description : 天气界面
 */
public class WeatherActivity extends AppBaseActivity implements View.OnClickListener, WeatherContract.View {

    private TextView mTvCurrentTemp, mTvWeather, mTvTempRange, mTvGale, mTvHumidity, mTvUpdateTime, mTvVillageName;
    private ImageView mIvBack, mIvWeather;
    private TwoHourRainView mTwoHourRainView;
    /**
     * Last current-weather result; showWeather reads it, so it must be set before that call.
     */
    private WeatherNetEntity mWeatherEntity;
    private WeatherForecastEntity mForecastEntity;
    private WeatherContract.Presenter mPresenter;
    private Weather15DayViewGroup dayViewGroup;
    private MapLocationOperation mOperation;
    private double mLatitude, mLongitude;
    private String mDistrict;
    /**
     * Set only from the selector result, so it stays null until the user has picked an address
     * once.
     */
    private AddressBean mAddressBean;
    private RelativeLayout mRlTitle;
    /**
     * Handles a location fix by showing the district name at once; if the address query succeeds,
     * that name is later replaced by the village name. Stopping the operation afterwards keeps
     * further fixes from repeating all four queries.
     */
    private IMapLocationChangedListener  mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation iLocation) {

            mTvVillageName.setText(iLocation.getDistrict());
            mPresenter.queryCurrentLocation(iLocation.getLatitude(),iLocation.getLongitude());
            mPresenter.queryCurrentWeather(iLocation.getLatitude(), iLocation.getLongitude());
            mPresenter.query15DayWeatherForecast(iLocation.getLatitude(), iLocation.getLongitude());
            mPresenter.query2HourRain(iLocation.getLatitude(), iLocation.getLongitude());
            mOperation.stop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // initView must run first because initData starts locating and the listener writes to
        // mTvVillageName and other views.
        initView();
        initData();
    }

    /**
     * Function: 查找控件
     */
    private void initView() {
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvCurrentTemp = (TextView) findViewById(R.id.tv_current_temp);
        mIvWeather = (ImageView) findViewById(R.id.iv_weather);
        mTvWeather = (TextView) findViewById(R.id.tv_weather);
        mTvTempRange = (TextView) findViewById(R.id.tv_temp_range);
        mTvGale = (TextView) findViewById(R.id.tv_gale);
        mTvHumidity = (TextView) findViewById(R.id.tv_humidity);
        mTvUpdateTime = (TextView) findViewById(R.id.tv_update_time);
        findViewById(R.id.ll_select_village).setOnClickListener(this);
        mTvVillageName = (TextView) findViewById(R.id.tv_village_name);
        mTwoHourRainView = (TwoHourRainView) findViewById(R.id.twoHourRainView);
        dayViewGroup = (Weather15DayViewGroup) findViewById(R.id.dayViewGroup);
        StatusBarUtil.setTranslucentForImageView(this, 0, mIvBack);
    }

    /**
     * Function: 初始化数据
     * Description:  <p>
     *    根据当前定位查询天气
     * </p>
     */
    private void initData() {

        // The presenter keeps this activity as its view, so its results come back through the show
        // methods below.
        mPresenter = new WeatherPresenter(this, new CurrentWeatherRemoteDataSource(), new WeatherRemoteDataSource(), new CustomLocateRemoteDataSource());
        //设置当前地址
        mOperation = new MapLocationOperation(this);
        // The transform, low accuracy level and listener are all configured before start is
        // called.
        Transform transform = new TransformGcj02ToWgs84();
        mOperation.setTransform(transform);
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(mListener);
        mOperation.start();
    }

    private void showWeather() {
        // Assumes mWeatherEntity and its data are non-null. currentHour is parsed from the current
        // time formatted with "HH", so 18:05 gives 18, which selects the night icon because only 7
        // to 17 count as day.
        WeatherNetEntity.DataBean dataBean = mWeatherEntity.getData();
        String weather = dataBean.getWeatherDescription();
        int currentHour = Integer.parseInt(TimeUtil.timeStamp2Date(System.currentTimeMillis(), "HH"));
        // With an empty description nothing in the header changes, including the temperature,
        // range, wind and humidity.
        if (!TextUtils.isEmpty(weather)) {
            mTvWeather.setText(weather);
            // The keyword checks run in order and the first match wins, so a description
            // containing both the fog and the rain keyword gets the fog images. A description
            // matching none keeps the previous background and icon.
            if (weather.contains("多云")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_cloudy);
                // 7点到17点显示白天图标，其余显示夜间图标
                if (currentHour > 6 && currentHour < 18) {mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_cloudy);}
                else {mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_cloudy_night);}
            } else if (weather.contains("雾")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_fog);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_fog);
            } else if (weather.contains("晴")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_sunny);
                // 7点到17点显示白天图标，其余显示夜间图标
                if (currentHour > 6 && currentHour < 18) {mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_sunny);}
                else {mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_sunny_night);}
            } else if (weather.contains("阴")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_cloudy);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_yin);
            } else if (weather.contains("雨")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_rain);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_rain);
            } else if (weather.contains("雪")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_snow);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_snow);
            } else if (weather.contains("雷电")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_rain);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_storm);
            } else if (weather.contains("风")) {
                mRlTitle.setBackgroundResource(R.mipmap.weather_background_cloudy);
                mIvWeather.setBackgroundResource(R.mipmap.icon_weather_page_wind);
            }

            // Casting to int truncates toward zero, so 23.8 shows as 23 and a minimum of -2.7 as
            // -2. Humidity is rounded instead, so 64.5 becomes 65.
            mTvCurrentTemp.setText(String.valueOf((int) dataBean.getTemperature()));
            mTvGale.setText(dataBean.getWindDirection() + dataBean.getWindPower());
            mTvTempRange.setText("，" + (int) dataBean.getTmin() + "℃" + " - " + (int) dataBean.getTmax() + "℃");
            mTvHumidity.setText("湿度" + Math.round(dataBean.getRh()) + "%");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_village:
                // The selector opens at province level and lets the user go down to village level.
                // When an address was picked before, its level and code are passed so the selector
                // can start from it.
                Bundle bundle = new Bundle();
                // 要显示到的视图
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                // 由哪个Level开始点击触发
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(getBaseContext(), AddressSelectorActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is not checked in onActivityResult, which looks only at the
                // result code and the returned address.
                startActivityForResult(intent, 0);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (intent == null) {
            return;
        }
        Object object = intent.getExtras().getSerializable("intentResultAddressBean");
        if (object == null) {
            return;
        }
        // The picked address's name is shown directly, so no address lookup is made here, only the
        // three weather queries.
        mAddressBean = (AddressBean) object;
        mTvVillageName.setText(mAddressBean.getShowName());
        mPresenter.queryCurrentWeather(mAddressBean.getLatitude(), mAddressBean.getLongitude());
        mPresenter.query15DayWeatherForecast(mAddressBean.getLatitude(), mAddressBean.getLongitude());
        mPresenter.query2HourRain(mAddressBean.getLatitude(), mAddressBean.getLongitude());
    }

    @Override
    public void showCurrentLocation(AddressBean addressBean) {
        // Shows the village of the looked-up address, replacing the district the location listener
        // set.
        mTvVillageName.setText(addressBean.getVillage());
    }

    @Override
    public void showCurrentWeather(WeatherNetEntity weatherNetEntity) {
        mWeatherEntity = weatherNetEntity;
        showWeather();
    }

    @Override
    public void show15DayWeatherForecast(WeatherForecastEntity entity) {
        mForecastEntity = entity;
        // A null forecast leaves the previously shown forecast in place.
        if (mForecastEntity != null) {
            dayViewGroup.setWeatherForecastEntity(mForecastEntity);
        }
    }


    @Override
    public void show2HourRain(RainEntity entity) {
        // updatedAt is taken as seconds and multiplied by 1000L, so the millisecond value is
        // computed in long arithmetic before it is formatted as "HH:mm".
        mTvUpdateTime.setText(TimeUtil.timeStamp2Date(entity.getData().getUpdatedAt() * 1000L, "HH:mm") + "更新");
        mTwoHourRainView.setRainEntity(entity);
    }

    @Override
    public void setPresenter(WeatherContract.Presenter presenter) {
        // Replaces the presenter created in initData; later location and selector queries go to
        // whichever was set last.
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Delegates to the base activity's loading dialog. The presenter calls it at the start of
        // each weather query and calls hideLoading when that query ends.
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除监听，停止定位
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }
}
