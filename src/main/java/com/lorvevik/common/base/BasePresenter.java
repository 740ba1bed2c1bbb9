package com.lorvevik.common.base;

/**
 * Presenter基础接口，其他接口如需继承本接口
 */
public interface BasePresenter {

    /**
     * 创建方法
     */
    void create();

    /**
     * 销毁方法
     */
    void destroy();
}
