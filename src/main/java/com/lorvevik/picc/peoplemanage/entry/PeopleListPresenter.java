/*
 * Links the customer list view to two data sources: one that deletes a customer and one that runs
 * the paged search. Each call shows the loading dialog first and hides it when the answer arrives;
 * failures show the message from the failure entity. Search results are mapped from network beans
 * to PeopleInfoEntity and passed to the view, followed by the total count. Each successful
 * deletion asks the view to reload.
 */
package com.lorvevik.picc.peoplemanage.entry;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.entry.data.PeopleListDataSource;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.people.data.SearchPeopleDataSource;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoNetEntity;

import java.util.ArrayList;
import java.util.List;

public class PeopleListPresenter implements PeopleListContract.Presenter {

    private PeopleListContract.View mView;
    private PeopleListDataSource mDataSource;
    private SearchPeopleDataSource mSearchDataSource;

    /**
     * Counts the list queries sent; only the answer to the newest is shown.
     */
    private int mListQuery = 0;

    /**
     * remoteSource serves the searches and dataSource serves deletion.
     */
    public PeopleListPresenter(PeopleListContract.View view, PeopleListDataSource dataSource, SearchPeopleDataSource remoteSource) {
        mView = view;
        mDataSource = dataSource;
        mSearchDataSource = remoteSource;
    }

    @Override
    public void deletePeople(int id) {
        mView.showLoading();
        mDataSource.deletePeople(id, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                mView.hideLoading();
                // The deleted row goes away by reloading the whole list, not by editing it in
                // place.
                mView.flushList();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void selectPeople(boolean isSelectMe, String name, PeopleFilterEntity peopleFilterEntity, int page) {
        mView.showLoading();
        // Numbers this request. A quick refresh after a load-more, for example, makes the earlier
        // answer stale.
        final int query = ++mListQuery;
        mSearchDataSource.selectPeople(isSelectMe, name, peopleFilterEntity, page, new BaseNetWorkCallBack<PeopleInfoNetEntity>() {
            @Override
            public void onSuccess(PeopleInfoNetEntity result) {
                // Hidden before the staleness check, so even a dropped answer closes the dialog.
                mView.hideLoading();
                // The answer to a query that a newer one has replaced is dropped.
                if (query != mListQuery) {
                    return;
                }
                List<PeopleInfoEntity> entities = new ArrayList<>();
                // Copies selected fields of each customer bean, keeping the server's order.
                List<PeopleInfoNetEntity.DataBean.CustomersBean> dataBeans = result.getData().getCustomers();
                int length = dataBeans.size();
                for (int i = 0; i < length; i++) {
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
                // Rows go first, then the count, which the view may show only once per reload.
                mView.showPeopleInfo(entities);
                mView.showPeopleCount(result.getData().getCount());
            }

            // Failures have no staleness check, so any failed query shows its message.
            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
