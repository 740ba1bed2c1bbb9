/*
 * ViewPager subclass for the banner that adds no behavior; it only exposes the two standard
 * constructors.
 */
package com.lorvevik.ui.widget.binner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图的 ViewPager。
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
