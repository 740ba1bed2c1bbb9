/*
 * Declares the home screen's data operations: paged news, news details, upload-file records for a
 * user, three task counts, the user's menu entries and receive-task counts. The news list and
 * upload images report through the two nested callback interfaces, which deliver either a finished
 * list or a failure code and message. The other operations use BaseNetWorkCallBack.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

public interface HomeNewsDataSource {

    //获取新闻列表
    void getNewsList(int page, int pageSize, GetNewsListCallback callback);

    //查看新闻详情
    void showNewsInfo(int id, BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>> callBack);

    //查询影像上传
    void queryUploadImage(Class object, int userId, QueryUploadImageCallback callback);

    //查询查勘任务数量
    void querySurveyTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    //查询验标任务数量
    void queryStandardTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    //查询房屋查勘任务数量
    void queryHouseTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    //查询用户权限
    void queryUserMenu(BaseNetWorkCallBack<List<UserMenuEntity>> callBack);

    //查询领取任务
    void queryReceiveTask(BaseNetWorkCallBack<List<TaskCountEntity>> callBack);

    /**
     * Delivers HomeNewsEntity items already converted from the network shape, or a failure code
     * and message.
     */
    interface GetNewsListCallback {
        void onGetComplete(List<HomeNewsEntity> homeNewsEntityList);

        void onFailed(int code, String message);
    }


    interface QueryUploadImageCallback {
        void onGetComplete(List<UploadFileEntity> uploadFileEntityList);

        void onFailed(int code, String message);
    }
}
