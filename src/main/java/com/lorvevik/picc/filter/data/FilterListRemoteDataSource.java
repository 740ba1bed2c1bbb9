/*
 * Fetches filter data through AppNetWork and relays it to a callback supplied by the caller; when
 * that callback is null, the result is dropped. The staff lookup reshapes the user list into
 * id/name entries and puts an extra first entry in front. The organization lookup passes the
 * wrapped response through unchanged. In both lookups a failure goes to the base callback handling
 * first and is then forwarded unchanged.
 */
package com.lorvevik.picc.filter.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.filter.data.entity.PeopleFilterNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.createtask.data.bean.UserListBean;

import java.util.ArrayList;
import java.util.List;

public class FilterListRemoteDataSource implements FilterListDataSource {

    @Override
    public void getExecutiveStaff(final BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callback) {
        AppNetWork.get(AppUrlUtils.findByUserList(), new BaseNetWorkCallBack<BaseNetEntity<UserListBean>>() {

            @Override
            public void onSuccess(BaseNetEntity<UserListBean> result) {
                if (callback != null) {
                    List<CustomSelectTypeEntity> list = new ArrayList<>();
                    // The user rows sit two levels deep: first the envelope's data, then the
                    // bean's own data list.
                    List<UserListBean.DataBean> resultData = result.getData()
                            .getData();
                    // index -1 adds the leading "all" entry
                    for (int i = -1, j = resultData.size(); i < j; i++) {
                        // The loop runs size + 1 times, so three users give [all (-1), user0,
                        // user1, user2].
                        CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                        if (i == -1) {
                            entity.setId(-1);
                            entity.setName("全部");
                        } else {
                            UserListBean.DataBean dataBean = resultData.get(i);
                            entity.setId(dataBean.getId());
                            entity.setName(dataBean.getName());
                        }
                        list.add(entity);
                    }
                    // Even an empty server list is delivered, as a list holding only the -1 entry.
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handling runs before the caller sees the error.
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }


    @Override
    public void getOrganizationList(final BaseNetWorkCallBack<BaseNetEntity<PeopleFilterNetEntity>> callBack) {
        // Unlike the staff lookup, this calls the overload of AppNetWork.get that takes two extra
        // arguments, null and true.
        AppNetWork.get(AppUrlUtils.getOrganizationListUrl(), null, true, new BaseNetWorkCallBack<BaseNetEntity<PeopleFilterNetEntity>>() {

            @Override
            public void onSuccess(BaseNetEntity<PeopleFilterNetEntity> result) {
                if (callBack != null) {
                    // The envelope is forwarded as is, so the caller unwraps it.
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callBack != null) {
                    callBack.onFailure(error, entity);
                }
            }
        });

    }
}
