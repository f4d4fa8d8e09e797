package com.tk160.yicai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Untitled pager over a list of fragments (the pages are switched by radio buttons).
 */
public class ProductDetailAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ProductDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
