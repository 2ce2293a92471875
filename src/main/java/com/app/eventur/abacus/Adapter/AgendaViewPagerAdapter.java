package com.app.eventur.abacus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per agenda day (AgendaSidebar: AgendaEvent, MyTimelineSidebar: TimelineEvent), titled by
 * the day. The callers rebuild the pages with removeAllFragments and addFragment, then call
 * notifyDataSetChanged.
 */
public class AgendaViewPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();


    public AgendaViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public void removeAllFragments() {
        fragments.clear();
        titles.clear();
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

    /**
     * Every page counts as changed, so notifyDataSetChanged replaces the shown fragments with the
     * rebuilt ones instead of keeping the old days.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
