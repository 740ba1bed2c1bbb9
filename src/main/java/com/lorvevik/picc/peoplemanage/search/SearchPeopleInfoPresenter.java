/*
 * Turns a search request from the view into a remote query, and the response into view updates. It
 * shows the loading state and asks SearchPeopleDataRemoteSource for the page. On success it copies
 * each customer record into a PeopleInfoEntity and hands the list to showPeopleInfo. Either
 * outcome first hides the loading state, and a failure shows the message carried by the failure
 * entity.
 */
package com.lorvevik.picc.peoplemanage.search;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.people.data.SearchPeopleDataRemoteSource;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoNetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索农户
 */
public class SearchPeopleInfoPresenter implements SearchPeopleInfoContract.SearchPeopleInfoPresenter {
    private SearchPeopleInfoContract.SearchPeopleInfoView mView;

    private SearchPeopleDataRemoteSource mSource;

    /**
     * Both collaborators are required, and the presenter registers itself with the view only after
     * its fields are set.
     */
    SearchPeopleInfoPresenter(SearchPeopleInfoContract.SearchPeopleInfoView view, SearchPeopleDataRemoteSource dataRemoteSource) {
        if (view == null || dataRemoteSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mSource = dataRemoteSource;
        mView.setPresenter(this);
    }

    @Override
    public void selectPeople(boolean isSelectMe, String name, PeopleFilterEntity entity, int page) {
        mView.showLoading();
        mSource.selectPeople(isSelectMe, name, entity, page, new BaseNetWorkCallBack<PeopleInfoNetEntity>() {
            @Override
            public void onSuccess(PeopleInfoNetEntity result) {
                mView.hideLoading();
                List<PeopleInfoEntity> entities = new ArrayList<>();
                List<PeopleInfoNetEntity.DataBean.CustomersBean> dataBeans = result.getData().getCustomers();
                int j = dataBeans.size();
                // Each CustomersBean is copied field by field into a view-level PeopleInfoEntity,
                // in server order, so the view never handles the network types.
                for (int i = 0; i < j; i++) {
                    PeopleInfoEntity entity = new PeopleInfoEntity();
                    PeopleInfoNetEntity.DataBean.CustomersBean dataBean = dataBeans.get(i);
                    entity.setId(dataBean.getId());
                    entity.setCustomerName(dataBean.getCustomerName());
                    entity.setLandArea(dataBean.getLandArea());
                    entity.setAddress(dataBean.getAddress());
                    entity.setVillageName(dataBean.getVillageName());
                    entity.setName(dataBean.getName());
                    entity.setCreatedAt(dataBean.getCreatedAt());
                    entities.add(entity);
                }
                mView.showPeopleInfo(entities);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handler runs before the view is updated; the text shown comes from the
                // failure entity, not from the Throwable.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
