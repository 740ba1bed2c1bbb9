/*
 * Declares the single farmer query that search presenters implement, taking name, filter and page
 * number.
 */
package com.lorvevik.picc.peoplemanage.people;

import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;

public interface PeoplePresenter {
    /**
     * 根据条件组合查询农户
     */
    void selectPeople(boolean isSelectMe, String name, PeopleFilterEntity mPeopleFilterEntity, int page);

}
