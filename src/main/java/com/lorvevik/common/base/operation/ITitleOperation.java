package com.lorvevik.common.base.operation;

import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The shared title bar that BaseActivity builds when the intent carries a layout id.
 */
public interface ITitleOperation {

    /**
     * add parent
     *
     * @param allContentView xml主显view
     */
    void addParent(ViewGroup allContentView);

    /**
     * 显示标题名称
     *
     * @param titleName 标题名称
     */
    void setTitleName(String titleName);

    /**
     * 设置右侧标题
     *
     * @param rightTextName 右侧文字内容
     */
    void addRightText(String rightTextName);

    /**
     * 设置右侧image
     *
     * @param rightImageId 右侧image
     */
    void addRightImage(@DrawableRes int rightImageId);

    /**
     * 左侧点击事件
     *
     * @param leftClick 左侧点击事件
     */
    void setLeftImageClick(ITitleLeftClick leftClick);

    /**
     * 右侧点击事件
     *
     * @param rightClick 右侧点击事件
     */
    void setRightLayoutClick(IRightLayoutClick rightClick);

    /**
     * 得到右侧的图标
     *
     * @return 右侧的图标
     */
    ImageView getRightImage();

    /**
     * 得到右侧的文字
     *
     * @return 右侧的文字
     */
    TextView getRightText();

    /**
     * Called when the left image in the title bar is clicked.
     */
    interface ITitleLeftClick {
        void titleLeftClick();
    }

    /**
     * Called when the right area of the title bar is clicked; the right text and image both sit
     * inside it.
     */
    interface IRightLayoutClick {
        void rightLayoutClick();
    }
}
