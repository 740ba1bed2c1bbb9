/*
 * Fetches option lists over the network and turns each item into a CustomSelectTypeEntity for
 * selection widgets. Both methods take the same path: request through AppNetWork, copy each item's
 * id and name into a new list, then hand the list to the caller's callback. Failures go to
 * BaseNetWorkCallBack's own onFailure first and are then passed to the caller unchanged.
 */
package com.lorvevik.picc.insurancetype.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.insurancetype.data.entity.InsuranceTypeNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.createtask.data.bean.UserListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 码表：GET commons/codeList/findByCategory {category}；人员：GET findByUserList。
 * 两者的 data.data 都是 [{id, name}]，按服务器顺序转换。
 */
public class SelectInsuranceTypeRemoteDataSource implements SelectInsuranceTypeDataSource {

    @Override
    public void selectInsuranceType(String category, final BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack) {
        // category is sent as given; no check is made for null or unknown values.
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        AppNetWork.get(AppUrlUtils.findByCategory(), map, new BaseNetWorkCallBack<BaseNetEntity<InsuranceTypeNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<InsuranceTypeNetEntity> result) {
                List<CustomSelectTypeEntity> list = new ArrayList<>();
                // The outer getData unwraps the response envelope and the inner one reaches the
                // item list.
                List<InsuranceTypeNetEntity.DataBean> dataBeans = result.getData().getData();
                // A missing list still ends in onSuccess, with an empty list rather than a
                // failure.
                if (dataBeans != null) {
                    for (InsuranceTypeNetEntity.DataBean dataBean : dataBeans) {
                        CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                        entity.setId(dataBean.getId());
                        entity.setName(dataBean.getName());
                        list.add(entity);
                    }
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base class handler runs first, then the same error and entity go to the
                // caller so it can react as well.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void findByUserList(final BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack) {
        // No query parameters, so the overload without a map is used.
        AppNetWork.get(AppUrlUtils.findByUserList(), new BaseNetWorkCallBack<BaseNetEntity<UserListBean>>() {
            @Override
            public void onSuccess(BaseNetEntity<UserListBean> result) {
                List<CustomSelectTypeEntity> list = new ArrayList<>();
                // Same two-step unwrap as above, with UserListBean in place of
                // InsuranceTypeNetEntity.
                List<UserListBean.DataBean> dataBeans = result.getData().getData();
                // As above, a missing list gives the caller an empty list through onSuccess.
                if (dataBeans != null) {
                    for (UserListBean.DataBean dataBean : dataBeans) {
                        CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                        entity.setId(dataBean.getId());
                        entity.setName(dataBean.getName());
                        list.add(entity);
                    }
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
