package com.lorvevik.ui.widget.indicator;

import android.view.View;

/**
 * 指示器 Interface
 */
public interface ViewIndicator {
    /**
     * 获取指示器容器
     *
     * @return 指示器容器
     */
    View getIndicatorView();

    /**
     * 初始化指示器容器
     *
     * @param pageCount 总页数
     */
    void initIndicatorView(int pageCount);

    /**
     * 当前选择了那一页
     *
     * @param index 当前页
     */
    void onCurrentIndexSelected(int index);
}
