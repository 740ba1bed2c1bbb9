/*
 * Describes one photo group and owns the list of its photos. Because it is Serializable along with
 * its item type, a whole group can be put into an Intent or Bundle.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照页面一组照片（近景、远景等）：标题、类型、最多张数和该组的照片。
 */
public class ShotPhotosAdapterBean implements Serializable {

    /**
     * The upper limit on photos; nothing here stops the list growing past it, so compare the list
     * size before adding.
     */
    private int count;
    private String title;
    private int type;
    /**
     * Starts true and has no setter, so every group reports true.
     */
    private boolean isShowSubTitle = true;
    private List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowSubTitle() {
        return isShowSubTitle;
    }

    public List<ShotPhotosDetailAdapterBean> getShotSurveyPhotosDetailAdapterBeans() {
        return shotSurveyPhotosDetailAdapterBeans;
    }

    public void setShotSurveyPhotosDetailAdapterBeans(List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans) {
        this.shotSurveyPhotosDetailAdapterBeans = shotSurveyPhotosDetailAdapterBeans;
    }
}
