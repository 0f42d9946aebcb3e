package com.ralbevex.out.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The main screen's tab pages; behaves as FragmentPagerAdapter.
 */
public class FragmentPager2Adapter extends FragmentPagerAdapter {

    public FragmentPager2Adapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
