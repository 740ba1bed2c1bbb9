/*
 * Contract between the publicity list view and its presenter: the presenter deletes tasks and
 * queries pages and tab counts, and the view shows pages and counts and reloads itself on
 * flushList.
 */
package com.lorvevik.picc.publicity.entry;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;

import java.util.List;

public interface PublicityListContract {
    interface View extends BaseView<Presenter> {

        void showPublicityTaskList(List<PublicityEntity> list);

        void flushList();

        void showPublicityTaskCount(PublicityCountEntity countEntity);

    }

    interface Presenter extends BasePresenter {
        /**
         * Takes the task id that the list item carries.
         */
        void deletePublicityTask(int id);

        /**
         * page starts at 1; type is the selected tab position minus one, so -1 means all.
         */
        void queryPublicityTaskList(boolean isSelectMe, PublicityFilterEntity entity, int page, int pageSize, int type);

        /**
         * Takes the same owner flag and filter as the list query but no paging or type, because
         * the counts fill all tabs at once.
         */
        void queryPublicityTaskCount(boolean isSelectMe, PublicityFilterEntity entity);

    }
}
