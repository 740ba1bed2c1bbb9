package com.lorvevik.picc.main;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;

import java.util.List;

/**
 * Contract between the home screen and its presenter: the presenter runs queries and passes
 * results to the matching show method of the view.
 */
public interface HomeNewsContract {

    /**
     * Home screen callbacks; each one takes the result of the Presenter query with the matching
     * name.
     */
    interface View extends com.lorvevik.common.base.BaseView<Presenter> {
        /**
         * 展示 任务数量
         */
        void showTaskCount(List<TaskCountEntity> list);

        /**
         * 隐藏下拉刷新控件没刷新
         */
        void hideRefresh();

        /**
         * 展示用户菜单
         *
         * @param list
         */
        void showUserMenu(List<UserMenuEntity> list);

        /**
         * 展示新闻列表
         *
         * @param list
         */
        void showNewsList(List<HomeNewsEntity> list);

        /**
         * 展示新闻详情
         *
         * @param entity
         */
        void showNewsInfo(HomeNewsInfoEntity entity);

        /**
         * 跳转至登录界面
         */
        void goBackLogin();

        /**
         * 展示当前位置
         *
         * @param entity
         */
        void showCurrentLocation(AddressBean entity);

        /**
         * 展示当前位置天气
         *
         * @param entity
         */
        void showCurrentWeather(WeatherNetEntity entity);

        /**
         * 展示图片上传按钮
         *
         * @param isShow 是否展示
         * @param count  待上传图片数量
         */
        void showUploadButton(boolean isShow, int count);

        /**
         * 保存专题信息
         */
        void saveArcgisInfo(AgsEntity entity);

        /**
         * 展示调查任务数量
         *
         * @param count
         */
        void showSurveyTaskCount(int count);

        /**
         * 展示标准任务数量
         *
         * @param count
         */
        void showStandardTaskCount(int count);

        /**
         * 展示走访任务数量
         *
         * @param count
         */
        void showHouseTaskCount(int count);
    }

    /**
     * Home screen queries; each one reports back through the matching View method.
     */
    interface Presenter extends BasePresenter {

        /**
         * 查询待接收商户的任务数量
         */
        void queryReceiveTask();

        /**
         * 查询用户菜单
         */
        void queryUserMenu();

        /***
         * 获取新闻列表
         */
        void getNewsList(int page, int size);

        /**
         * 获取新闻详情
         *
         * @param entity
         */
        void getNewsInfo(HomeNewsEntity entity);

        /**
         * 查询当前位置
         *
         * @param latitude  纬度
         * @param longitude 经度
         */
        void queryCurrentLocation(double latitude, double longitude);

        /**
         * 查询当前位置天气
         *
         * @param latitude  纬度
         * @param longitude 经度
         */
        void queryCurrentWeather(double latitude, double longitude);

        /**
         * 查询是否有图片需要上传
         *
         * @param userId 用户id
         */
        void queryHasUploadImage(int userId);

        /**
         * 查询专题信息
         */
        void getArcgisInfo();

        /**
         * 查询调查任务数量
         */
        void querySurveyTaskCount();

        /**
         * 查询标准化任务数量
         */
        void queryStandardTaskCount();

        /**
         * 查询走访任务数量
         */
        void queryHouseTaskCount();
    }
}
