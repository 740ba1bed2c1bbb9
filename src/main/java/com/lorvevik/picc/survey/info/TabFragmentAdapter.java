/*
 * Serves pages to a ViewPager from two parallel inputs: page i shows fragments.get(i) and its tab
 * reads titles[i]. The page count comes from the fragment list alone, so titles needs at least
 * that many entries, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.lorvevik.picc.survey.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 详情页 ViewPager 的适配器：每页一个 Fragment，标签文字依次取自 titles。
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
