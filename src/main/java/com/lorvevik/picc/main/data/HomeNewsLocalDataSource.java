/*
 * Reads upload-file records from the local ObjectBox store through RxBaseDao for the
 * queryUploadImage operation. It builds a query for one user's entities whose status and delete
 * fields both equal the string "0" and runs it as a reactive stream. The outcome is adapted to
 * QueryUploadImageCallback: the matched list on success, or the local failure code with the
 * exception's message on error.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class HomeNewsLocalDataSource implements HomeNewsDataSource{

    @Override
    public void getNewsList(int page, int pageSize, GetNewsListCallback callback) {

    }

    @Override
    public void showNewsInfo(int id, BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>> callBack) {

    }

    @Override
    public void queryUploadImage(Class object, int userId, final QueryUploadImageCallback callback) {
        // A new DAO typed to UploadFileEntity is created on every call, and the query builder
        // comes from it.
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = dao.createQueryBuilder();
        // The three conditions are joined with AND and the last two compare strings. For userId 7,
        // a record with status "0" and delete "1" is excluded, and so is one whose status is "00".
        builder.equal(UploadFileEntity_.userId, userId)
                .equal(UploadFileEntity_.status,"0")
                .equal(UploadFileEntity_.delete,"0");
        // The result goes through BaseLocalSubscriber, which routes it to the BaseLocalCallBack
        // below.
        dao.query(builder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        callback.onGetComplete(entityList);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        // The base handler runs first. The code passed on comes from the failure
                        // entity, but the message comes from the thrown error.
                        super.onFailure(error, entity);
                        callback.onFailed(entity.getCode(),error.getMessage());
                    }
                }));
    }

    @Override
    public void querySurveyTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {

    }

    @Override
    public void queryStandardTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {

    }

    @Override
    public void queryHouseTaskCount(BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {

    }

    @Override
    public void queryUserMenu(BaseNetWorkCallBack<List<UserMenuEntity>> callBack) {

    }

    @Override
    public void queryReceiveTask(BaseNetWorkCallBack<List<TaskCountEntity>> callBack) {

    }
}
