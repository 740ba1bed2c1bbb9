/*
 * Defines the contract between the check-task search screen and its presenter: the presenter runs
 * a paged query, and the view receives each page of results through showData and moves to newly
 * appended rows through scrollToBottom.
 */
package com.lorvevik.picc.checkbid.search;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;

import java.util.List;

public interface SearchCheckBidContract {

    interface View extends BaseView<SearchCheckBidContract.Presenter> {
        void showData(List<CheckTaskListEntity> beans);

        void scrollToBottom();
    }

    interface Presenter extends BasePresenter {
        /**
         * Page numbers start at 1; the search screen sends 20 as pageSize and fixed values for
         * level, position and status.
         */
        void queryCheckListByStateAndPosition(int level,
                                              String position,
                                              String name,
                                              int status,
                                              int page,
                                              int pageSize);
    }
}
