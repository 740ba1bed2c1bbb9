package com.lorvevik.picc.house.entry;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;

import java.util.List;

/**
 * MVP contract for the house survey task list: the fragment implements View and the presenter
 * implements Presenter.
 */
public interface HouseListContract {

    /**
     * Each callback arrives once per presenter request, so the view must not assume it is the only
     * request in flight.
     */
    interface View extends BaseView<HouseListContract.Presenter> {

        /**
         * 显示列表
         *
         * @param houseTaskEntityList 查勘列表
         */
        void showHouseTaskList(List<HouseTaskEntity> houseTaskEntityList);

        /**
         * 刷新列表
         */
        void flushList();

        /**
         * 显示 Tab上的数量
         *
         * @param entity 返回的数量
         */
        void showHouseTaskCount(HouseTaskCountEntity entity);

    }

    /**
     * The localData flag swaps the contractor filter for the logged-in user's id, and filterEntity
     * must be non-null because its fields are read unconditionally.
     */
    interface Presenter extends BasePresenter {

        /**
         * 查询房屋查勘列表
         *
         * @param localData 本地查看范围
         * @param filterEntity 筛选条件
         * @param currentPage 当前页数
         * @param pageSize 每页数量
         * @param type 列表类型
         */
        void queryHouseTaskList(boolean localData, HouseFilterEntity filterEntity, int currentPage,
            int pageSize, int type);

        /**
         * 查询房屋查勘条数
         *
         * @param localData 本地查看范围
         * @param filterEntity 筛选条件
         */
        void queryHouseTaskCount(boolean localData, HouseFilterEntity filterEntity);

        /**
         * 删除查勘
         *
         * @param id 房屋查勘
         */
        void deleteHouseTask(int id);
    }
}
