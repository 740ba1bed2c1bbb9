/*
 * Pairs the search screen's view, which receives mapped farmer rows, with a presenter that adds
 * nothing beyond PeoplePresenter's query method.
 */
package com.lorvevik.picc.peoplemanage.search;

import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.people.PeoplePresenter;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;

import java.util.List;

public interface SearchPeopleInfoContract {
    /**
     * Presenter registration and the loading and message hooks come from BaseView.
     */
    interface SearchPeopleInfoView extends BaseView<SearchPeopleInfoPresenter> {

        /**
         * 显示查询的农户列表
         *
         * @param entityList 农户信息列表
         */
        void showPeopleInfo(List<PeopleInfoEntity> entityList);

    }

    interface SearchPeopleInfoPresenter extends PeoplePresenter {

    }
}
