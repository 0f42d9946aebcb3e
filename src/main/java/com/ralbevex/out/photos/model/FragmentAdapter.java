package com.ralbevex.out.photos.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralbevex.out.adapter.FragmentPagerAdapter;

import java.util.List;

/**
 * The picker's two pages: all photos and the folder list.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
