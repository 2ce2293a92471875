/*
 * Holds the training-day pages in two parallel lists that addfragments fills together, so index i
 * gives both a page and its tab title. getItem, getCount and getPageTitle read both lists by
 * position.
 */
package com.app.eventur.abacus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.eventur.abacus.Fragment.AddTrainingEvent;

import java.util.ArrayList;

/**
 * One AddTrainingEvent page per training day, titled by the day, in the order they are added.
 */
public class AddTrainingViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();


    public AddTrainingViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * getCount reads the list size, so pages added after the adapter is attached need
     * notifyDataSetChanged.
     */
    public void addfragments(AddTrainingEvent fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
