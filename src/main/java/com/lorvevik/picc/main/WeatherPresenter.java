/*
 * Turns the view's coordinate requests into remote queries and passes each result back to the
 * view. Each of the three weather queries calls showLoading first and hideLoading in both its
 * success and failure callbacks, and on failure it shows the error message. The address query
 * reports nothing on failure. All results go to the single view given in the constructor, and
 * create and destroy do nothing.
 */
package com.lorvevik.picc.main;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.main.data.CurrentWeatherDataSource;
import com.lorvevik.picc.main.data.CurrentWeatherRemoteDataSource;
import com.lorvevik.picc.main.data.WeatherDataSource;
import com.lorvevik.picc.main.data.WeatherRemoteDataSource;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;

/**
 * Description : 天气类
 */

public class WeatherPresenter implements WeatherContract.Presenter {

    private WeatherContract.View mView;
    private CurrentWeatherDataSource mWeatherDataSource;
    private WeatherDataSource mDataSource;
    private CustomLocateRemoteDataSource mLocateDataSource;

    /**
     * Takes concrete remote sources but stores the two weather sources as their
     * CurrentWeatherDataSource and WeatherDataSource types. The view is not null-checked, so every
     * callback needs a live view.
     */
    public WeatherPresenter(WeatherContract.View view, CurrentWeatherRemoteDataSource weatherDataSource, WeatherRemoteDataSource dataSource, CustomLocateRemoteDataSource locateDataSource) {
        this.mView = view;
        this.mWeatherDataSource = weatherDataSource;
        this.mDataSource = dataSource;
        this.mLocateDataSource = locateDataSource;
    }

    @Override
    public void queryCurrentLocation(final double latitude, final double longitude) {
        // Passes longitude before latitude to queryAddressByLocate, the reverse of this method's
        // own parameter order.
        mLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                // The returned bean is given the coordinates that were queried, so the view
                // receives an address carrying the same position the lookup used.
                addressBean.setLatitude(latitude);
                addressBean.setLongitude(longitude);
                mView.showCurrentLocation(addressBean);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
            }
        });
    }

    @Override
    public void queryCurrentWeather(double latitude, double longitude) {
        mView.showLoading();
        mWeatherDataSource.queryCurrentWeather(latitude, longitude,
                new BaseNetWorkCallBack<BaseNetEntity<WeatherNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<WeatherNetEntity> entity) {
                        mView.hideLoading();
                        // Passes on the inner data of the wrapper, which showCurrentWeather stores
                        // and renders.
                        mView.showCurrentWeather(entity.getData());
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity error) {
                        // The base callback's handling runs first; then the loading dialog is
                        // closed and the error's message is shown, so error must be non-null here.
                        super.onFailure(t, error);
                        mView.hideLoading();
                        mView.showMessage(error.getMessage());
                    }
                });
    }

    @Override
    public void query15DayWeatherForecast(double latitude, double longitude) {
        mView.showLoading();
        // Uses the same data source as query2HourRain; only the current weather comes from
        // mWeatherDataSource.
        mDataSource.query15DayWeatherForecast(latitude, longitude, new BaseNetWorkCallBack<BaseNetEntity<WeatherForecastEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WeatherForecastEntity> recordEntityBaseNetEntity) {
                mView.hideLoading();
                mView.show15DayWeatherForecast(recordEntityBaseNetEntity.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                mView.hideLoading();
                mView.showMessage(error.getMessage());
            }
        });
    }

    @Override
    public void query2HourRain(double latitude, double longitude) {
        mView.showLoading();
        mDataSource.query2HourRain(latitude, longitude, new BaseNetWorkCallBack<BaseNetEntity<RainEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<RainEntity> recordEntityBaseNetEntity) {
                mView.hideLoading();
                // The rain data is handed on without a check, and show2HourRain reads its update
                // time at once.
                mView.show2HourRain(recordEntityBaseNetEntity.getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity error) {
                super.onFailure(t, error);
                mView.hideLoading();
                mView.showMessage(error.getMessage());
            }
        });
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }
}
