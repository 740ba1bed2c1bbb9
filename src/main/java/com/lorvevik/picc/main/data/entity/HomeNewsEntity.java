/*
 * A mutable holder for one news item in the home list. Fields default to null or 0 until set.
 */
package com.lorvevik.picc.main.data.entity;

/**
 * One home-screen news item as the list shows it.
 */
public class HomeNewsEntity {

    /**
     * HomeNewsPresenter.getNewsInfo sends only this id to fetch the item's page.
     */
    private int id;
    private String title;
    private String image;
    private String newsFrom;
    /**
     * The date is a long number, not a formatted string.
     */
    private long date;
    /**
     * An int, so a missing value reads as 0.
     */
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
