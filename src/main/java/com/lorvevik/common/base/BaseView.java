package com.lorvevik.common.base;

/**
 * View Layout 基础层<br/>
 * Presenter类中，调用初始化方法，对视图进行设置，处理需要的数据结果<br/>
 */

public interface BaseView<T> {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 关闭加载框
     */
    void hideLoading();

    /**
     * 显示消息
     */
    void showMessage(String msg);

    /**
     * 设置View对同Presenter实现对引用
     */
    void setPresenter(T presenter);

}
