/*
 * Pairs the customer list screen with its presenter. The presenter adds deletion to the shared
 * people search. The view receives result pages and the total count, and is told to reload.
 */
package com.lorvevik.picc.peoplemanage.entry;

import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.people.PeoplePresenter;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;

import java.util.List;

public interface PeopleListContract {
    interface Presenter extends PeoplePresenter {
        void deletePeople(int id);
    }

    interface View extends BaseView<Presenter> {

        void showPeopleInfo(List<PeopleInfoEntity> entityList);

        void flushList();

        void showPeopleCount(int count);
    }
}
