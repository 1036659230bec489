/*
 * Feeds a ViewPager from a list of fragments supplied by the caller: getItem and getCount read
 * that list directly, so page position n is element n.
 */
package com.torvenix.pellanix.mvp.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, one fragment each.
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MainTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list reference itself, then notifyDataSetChanged makes the pager re-read
     * getCount and its pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
