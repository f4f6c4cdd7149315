package com.dorrinex.newtrunk.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dorrinex.newtrunk.base.BaseFragment;

import java.util.List;

/**
 * description: 订单列表ViewPager adapter
 * The pages are the given fragments, in list order; the list index is the page index.
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;

    public OrderFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
