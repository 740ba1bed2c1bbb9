/*
 * Serves the home screen's network-backed data by sending GET requests through AppNetWork to
 * endpoints from AppUrlUtils. News details and the three task-count queries pass the server
 * response straight through. The news list, user menu and receive-task queries convert nested
 * network beans into flat entities before calling back. Each failure path runs the base onFailure
 * first and then forwards to the caller. Only getNewsList and showNewsInfo reject a null callback
 * up front.
 */
package com.lorvevik.picc.main.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsNetEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.TaskCountNetEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.main.data.entity.UserMenuNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeNewsRemoteDataSource implements HomeNewsDataSource {

    @Override
    public void getNewsList(int page, int pageSize, final GetNewsListCallback callback) {

        if (callback == null) {
            // Rejected before the request, so the error surfaces at the call site rather than
            // inside the asynchronous callback.
            throw new IllegalArgumentException("parameter must not is empty.");
        }

        // page and pageSize are sent exactly as given, so page 2 with pageSize 10 sends 2 and 10;
        // this method does no paging arithmetic.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", pageSize);
        AppNetWork.get(AppUrlUtils.getNewsListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<HomeNewsNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HomeNewsNetEntity> result) {
                List<HomeNewsEntity> entityList = new ArrayList<>();
                // The news array sits three levels down: the envelope's data, then that bean's
                // data, then its news list.
                List<HomeNewsNetEntity.DataBean.NewsBean> dataBeanList = result.getData().getData().getNews();
                for (HomeNewsNetEntity.DataBean.NewsBean dataBean : dataBeanList) {
                    HomeNewsEntity entity = new HomeNewsEntity();
                    entity.setId(dataBean.getId());
                    entity.setTitle(dataBean.getTitle());
                    // The stored image is whatever AppUrlUtils.getOtherImageUrl returns for the
                    // server value, not the raw value itself.
                    entity.setImage(AppUrlUtils.getOtherImageUrl(dataBean.getImage()));
                    entity.setNewsFrom(dataBean.getNewsFrom());
                    entity.setDate(dataBean.getDate());
                    entity.setLookCount(dataBean.getLookCount());
                    entityList.add(entity);
                }
                // The converted list keeps the server's order, and an empty news array yields an
                // empty list.
                callback.onGetComplete(entityList);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // Code and message both come from the failure entity here.
                callback.onFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    @Override
    public void showNewsInfo(int id, final BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>> callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("parameter must not is empty.");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        AppNetWork.get(AppUrlUtils.getNewsInfoUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HomeNewsInfoEntity> result) {
                // Passed through untouched, so the caller unwraps HomeNewsInfoEntity itself.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryUploadImage(Class object, int userId, QueryUploadImageCallback callback) {

    }

    @Override
    public void querySurveyTaskCount(final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        // No parameters are sent, so the endpoint alone decides the count, and the response stays
        // typed as nested BaseNetEntity.
        AppNetWork.get(AppUrlUtils.getSurveyTaskCountUrl(), new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryStandardTaskCount(final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        // Same pass-through pattern as querySurveyTaskCount, with a different endpoint.
        AppNetWork.get(AppUrlUtils.getStandardTaskCountUrl(), new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryHouseTaskCount(final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        // Same pass-through pattern as querySurveyTaskCount, with a different endpoint.
        AppNetWork.get(AppUrlUtils.getHouseTaskCountUrl(), new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryUserMenu(final BaseNetWorkCallBack<List<UserMenuEntity>> callBack) {
        // The request is typed to the network envelope while the caller's callback takes
        // List<UserMenuEntity>; onSuccess converts one into the other.
        AppNetWork.get(AppUrlUtils.getUserMenuUrl(), new BaseNetWorkCallBack<BaseNetEntity<UserMenuNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UserMenuNetEntity> result) {
                List<UserMenuEntity> userMenuEntityList = new ArrayList<>();
                UserMenuNetEntity menuNetEntity = result.getData();
                // Every branch calls onSuccess exactly once. A null outer data, or a null or empty
                // bean list, yields an empty list rather than a failure, so callers always receive
                // a non-null list.
                if (menuNetEntity != null) {
                    List<UserMenuNetEntity.DataBean> dataBeans = menuNetEntity.getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        for (UserMenuNetEntity.DataBean dataBean : dataBeans) {
                            UserMenuEntity userMenuEntity = new UserMenuEntity();
                            // Only name and path are copied into each entity.
                            userMenuEntity.setName(dataBean.getName());
                            userMenuEntity.setPath(dataBean.getPath());
                            userMenuEntityList.add(userMenuEntity);
                        }
                        callBack.onSuccess(userMenuEntityList);
                    } else {
                        callBack.onSuccess(userMenuEntityList);
                    }
                } else {
                    callBack.onSuccess(userMenuEntityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void queryReceiveTask(final BaseNetWorkCallBack<List<TaskCountEntity>> callBack) {
        AppNetWork.get(AppUrlUtils.getReceiveTaskCountUrl(), new BaseNetWorkCallBack<BaseNetEntity<TaskCountNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<TaskCountNetEntity> result) {
                List<TaskCountNetEntity.DataBean> dataBeans = result.getData().getData();
                List<TaskCountEntity> entityList = new ArrayList<>();
                // A null or empty inner list still succeeds with an empty list. Otherwise each
                // bean's code, name and count are copied in index order.
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        TaskCountNetEntity.DataBean dataBean = dataBeans.get(i);
                        TaskCountEntity entity = new TaskCountEntity();
                        entity.setCode(dataBean.getCode());
                        entity.setName(dataBean.getName());
                        entity.setCount(dataBean.getCount());
                        entityList.add(entity);
                    }
                    callBack.onSuccess(entityList);
                } else {
                    callBack.onSuccess(entityList);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
