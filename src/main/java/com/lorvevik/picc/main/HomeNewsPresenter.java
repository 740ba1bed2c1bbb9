/*
 * Acts as the home screen's presenter. Each query method asks one data source (remote news, local
 * uploads, address lookup, weather or the map-service account) and passes the result to the
 * matching show method of the view. All failure paths except the upload query go through
 * showFailure. There, a 401 code sends the user back to login only once for this presenter's life,
 * and any other code shows the message. The constructor registers the presenter with the view, so
 * the view can call the query methods in any order afterwards.
 */
package com.lorvevik.picc.main;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.main.data.AgsDataSource;
import com.lorvevik.picc.main.data.CurrentWeatherDataSource;
import com.lorvevik.picc.main.data.HomeNewsDataSource;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

/**
 * Home screen presenter: asks the remote and local sources and hands each result to the
 * matching show method of the view. A refused token (HTTP 401) sends the user back to login.
 */
public class HomeNewsPresenter implements HomeNewsContract.Presenter {

    /**
     * The HTTP status that, when reported as a failure code, means the token was refused.
     */
    private static final int UNAUTHORIZED = 401;

    /**
     * Every callback writes to this view. It is set once in the constructor and never cleared.
     */
    private HomeNewsContract.View mView;
    /**
     * Serves the task, menu, news and count requests.
     */
    private HomeNewsDataSource mRemoteDataSource;
    /**
     * Only the upload-image query reads this local source.
     */
    private HomeNewsDataSource mLocalDataSource;
    private CustomLocateDataSource mLocateDataSource;
    private CurrentWeatherDataSource mWeatherDataSource;
    private AgsDataSource mAgsDataSource;
    // Several requests fail together when the token is refused; login is opened once.
    private boolean mWentBackLogin;

    /**
     * All sources are stored before setPresenter runs. If the view calls back into the presenter
     * during registration, the sources are already in place.
     */
    public HomeNewsPresenter(HomeNewsContract.View view, HomeNewsDataSource remoteDataSource,
                             HomeNewsDataSource localDataSource, CustomLocateDataSource locateDataSource,
                             CurrentWeatherDataSource weatherDataSource, AgsDataSource agsDataSource) {
        mView = view;
        mRemoteDataSource = remoteDataSource;
        mLocalDataSource = localDataSource;
        mLocateDataSource = locateDataSource;
        mWeatherDataSource = weatherDataSource;
        mAgsDataSource = agsDataSource;
        mView.setPresenter(this);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }

    /**
     * Routes a failure by its code. For example, three requests rejected together with 401 call
     * goBackLogin once, and the other two do nothing. The flag is never cleared, so any later 401
     * is dropped as well. Any other code, such as 500, shows its message.
     */
    private void showFailure(int code, String message) {
        if (code == UNAUTHORIZED) {
            if (!mWentBackLogin) {
                mWentBackLogin = true;
                mView.goBackLogin();
            }
        } else {
            mView.showMessage(message);
        }
    }

    @Override
    public void queryReceiveTask() {
        mRemoteDataSource.queryReceiveTask(new BaseNetWorkCallBack<List<TaskCountEntity>>() {
            @Override
            public void onSuccess(List<TaskCountEntity> list) {
                mView.showTaskCount(list);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                // The base callback's own failure handling runs before the error is mapped to the
                // view.
                super.onFailure(e, error);
                showFailure(error.getCode(), error.getMessage());
            }
        });
    }

    @Override
    public void queryUserMenu() {
        mRemoteDataSource.queryUserMenu(new BaseNetWorkCallBack<List<UserMenuEntity>>() {
            @Override
            public void onSuccess(List<UserMenuEntity> list) {
                mView.showUserMenu(list);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                showFailure(error.getCode(), error.getMessage());
            }
        });
    }

    @Override
    public void getNewsList(int page, int size) {
        mRemoteDataSource.getNewsList(page, size, new HomeNewsDataSource.GetNewsListCallback() {
            @Override
            public void onGetComplete(List<HomeNewsEntity> homeNewsEntityList) {
                mView.showNewsList(homeNewsEntityList);
            }

            @Override
            public void onFailed(int code, String message) {
                // The refresh indicator is hidden before routing the failure, so it stops even
                // when the 401 path opens login.
                mView.hideRefresh();
                showFailure(code, message);
            }
        });
    }

    @Override
    public void getNewsInfo(HomeNewsEntity entity) {
        // Only the news item's id goes to the source; the view receives the unwrapped data, which
        // may be null.
        mRemoteDataSource.showNewsInfo(entity.getId(), new BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HomeNewsInfoEntity> result) {
                mView.showNewsInfo(result.getData());
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                showFailure(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * Takes latitude first, as the home screen passes it; the lookup itself wants longitude first.
     */
    @Override
    public void queryCurrentLocation(final double latitude, final double longitude) {
        // The arguments are swapped here, longitude first, to match the lookup's order.
        mLocateDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                // This callback is not a BaseNetWorkCallBack, so there is no base handler to call
                // first.
                showFailure(entity.getCode(), entity.getMessage());
            }

            @Override
            public void onQueryComplete(AddressBean bean) {
                // The coordinates that were asked for overwrite whatever the lookup put in the
                // bean, so the view gets the exact point it queried.
                bean.setLatitude(latitude);
                bean.setLongitude(longitude);
                mView.showCurrentLocation(bean);
            }
        });
    }

    @Override
    public void queryCurrentWeather(double latitude, double longitude) {
        // Unlike the address lookup, the weather source takes latitude first, so the order is
        // passed through unchanged.
        mWeatherDataSource.queryCurrentWeather(latitude, longitude, new BaseNetWorkCallBack<BaseNetEntity<WeatherNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<WeatherNetEntity> result) {
                mView.showCurrentWeather(result.getData());
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                showFailure(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * The argument is the user whose photos are waiting; the bar shows their number.
     */
    @Override
    public void queryHasUploadImage(int userId) {
        mLocalDataSource.queryUploadImage(UploadFileEntity.class, userId, new HomeNewsDataSource.QueryUploadImageCallback() {
            @Override
            public void onGetComplete(List<UploadFileEntity> uploadFileEntityList) {
                // A null list counts as empty. Null gives showUploadButton(false, 0); a list of 3
                // gives (true, 3).
                int size = uploadFileEntityList == null ? 0 : uploadFileEntityList.size();
                mView.showUploadButton(size > 0, size);
            }

            @Override
            public void onFailed(int code, String message) {
                // A local failure only shows the message and never takes the 401 path.
                mView.showMessage(message);
            }
        });
    }

    @Override
    public void getArcgisInfo() {
        mAgsDataSource.getAgsAccount(new AgsDataSource.QueryAgsCallback() {
            @Override
            public void onQueryComplete(AgsEntity agsEntity) {
                mView.saveArcgisInfo(agsEntity);
            }

            @Override
            public void onQueryFailed(int code, String message) {
                // A failure fetching the map account follows the same 401 or message routing as
                // the network calls.
                showFailure(code, message);
            }
        });
    }

    @Override
    public void querySurveyTaskCount() {
        // Each count query supplies only the view method to call; parsing and failure handling
        // live in CountCallBack.
        mRemoteDataSource.querySurveyTaskCount(new CountCallBack() {
            @Override
            void showCount(int count) {
                mView.showSurveyTaskCount(count);
            }
        });
    }

    @Override
    public void queryStandardTaskCount() {
        mRemoteDataSource.queryStandardTaskCount(new CountCallBack() {
            @Override
            void showCount(int count) {
                mView.showStandardTaskCount(count);
            }
        });
    }

    @Override
    public void queryHouseTaskCount() {
        mRemoteDataSource.queryHouseTaskCount(new CountCallBack() {
            @Override
            void showCount(int count) {
                mView.showHouseTaskCount(count);
            }
        });
    }

    /**
     * Reads a count answer, whose payload is a bare number.
     */
    private abstract class CountCallBack extends BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> {

        /**
         * Receives the parsed count, which is 0 when none could be read.
         */
        abstract void showCount(int count);

        @Override
        public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
            // Unwraps the nested data safely for null. If the outer or inner data is null, the
            // count is 0. Any Number is truncated by intValue, so 5.0 gives 5 and 5.7 gives 5. A
            // non-number such as the string "5" gives 0.
            Object count = result.getData() == null ? null : result.getData().getData();
            showCount(count instanceof Number ? ((Number) count).intValue() : 0);
        }

        @Override
        public void onFailure(Throwable e, FailedNetEntity error) {
            // Count failures take the same 401 or message routing as the other requests.
            super.onFailure(e, error);
            showFailure(error.getCode(), error.getMessage());
        }
    }
}
