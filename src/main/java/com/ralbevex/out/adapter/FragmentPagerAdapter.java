/*
 * Backs a ViewPager with a fixed fragment list: page i is element i, and the page count is the
 * list size.
 */
package com.ralbevex.out.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of a fixed fragment list. Pages are told their visibility through setUserVisibleHint.
 */
public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // This behaviour keeps the setUserVisibleHint calls coming, which BaseLazyFragment needs
        // in order to trigger lazyLoad.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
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
