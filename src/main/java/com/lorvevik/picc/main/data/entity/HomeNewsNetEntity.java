/*
 * Mirrors one page of the latest-news response: a status code, then a data block holding a list of
 * news items. Both the block and the list can be null when the body lacks them, so readers must
 * check each level before iterating.
 */
package com.lorvevik.picc.main.data.entity;

import java.util.List;

/**
 * Wire shape of others/news/latest: one page of news.
 */
public class HomeNewsNetEntity {

    private int code;
    /**
     * Null when the body has no data key.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the list so the news items sit one level below data.
     */
    public static class DataBean {

        /**
         * Null, not an empty list, when the key is absent.
         */
        private List<NewsBean> news;

        public List<NewsBean> getNews() {
            return news;
        }

        public void setNews(List<NewsBean> news) {
            this.news = news;
        }

        /**
         * One news item carrying the same six fields, with the same types, as the list item
         * holder, so a copy can be made field by field.
         */
        public static class NewsBean {

            private int id;
            private String title;
            private String image;
            private String newsFrom;
            /**
             * A long, like the date of the list item holder.
             */
            private long date;
            private int lookCount;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getNewsFrom() {
                return newsFrom;
            }

            public void setNewsFrom(String newsFrom) {
                this.newsFrom = newsFrom;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public int getLookCount() {
                return lookCount;
            }

            public void setLookCount(int lookCount) {
                this.lookCount = lookCount;
            }
        }
    }
}
