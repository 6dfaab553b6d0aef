/*
 * Hands a fixed list of fragments to a ViewPager: page i is fragmentList.get(i), and the page
 * count is the size of the list.
 */
package com.belviro.tmtracker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Shows the given fragments as pager pages, in list order.
 */
public class MSTPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;

    public MSTPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        // Only the page on screen is moved to the resumed state; the other pages stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, not copied, and every position asked for must be below
        // its size.
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
