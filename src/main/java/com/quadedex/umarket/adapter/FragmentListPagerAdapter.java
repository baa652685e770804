package com.quadedex.umarket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.aj;

import java.util.List;

/**
 * Pages come straight from the given list, which is stored, not copied, so its current size sets
 * the page count.
 */
public class FragmentListPagerAdapter extends aj {

    private List<Fragment> fragments;

    public FragmentListPagerAdapter(ag fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

}
