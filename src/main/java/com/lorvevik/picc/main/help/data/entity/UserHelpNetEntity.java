/*
 * Models the help-title response as a code plus a list of DataBean, each with an id and a title.
 * UserHelpActivity builds its list from it and finds a tapped row's id by position.
 */
package com.lorvevik.picc.main.help.data.entity;

import java.util.List;

/**
 * Wire shape of others/help/latest: the help titles.
 */
public class UserHelpNetEntity {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This id is what openHelp sends to fetch that help page.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
