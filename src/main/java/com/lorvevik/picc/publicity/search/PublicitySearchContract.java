package com.lorvevik.picc.publicity.search;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;

import java.util.List;

/**
 * This contract connects the search screen view with the presenter that fetches publicity task
 * pages.
 */
public interface PublicitySearchContract {

    interface View extends BaseView<Presenter> {
        /**
         * 显示任务列表
         *
         * @param beans 任务列表
         */
        void showPublicityTaskList(List<PublicityEntity> beans);
    }

    interface Presenter extends BasePresenter {
        /**
         * 查询公示任务列表
         *
         * @param policyNo 保单号/立案号/被保险人姓名
         * @param page     页
         * @param size     每页大小
         */
        void queryPublicityTaskList(String policyNo, int page, int size);

    }
}
