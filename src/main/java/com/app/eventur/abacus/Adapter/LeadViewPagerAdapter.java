/*
 * Supplies the two pages of the lead-capture screen, a business-card camera page and a QR page,
 * from parallel fragment and title lists filled by addContactOptions. That method must run before
 * the adapter is set, since getCount is 0 until then, and each further call appends a duplicate
 * pair.
 */
package com.app.eventur.abacus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.eventur.abacus.Fragment.CameraFragment;
import com.app.eventur.abacus.Fragment.LeadQrFragment;

import java.util.ArrayList;

public class LeadViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i of fragments pairs with index i of titles, and both lists only grow.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();


    public LeadViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The add order sets the page order: Card (business-card leads) 0, QR (scanned leads) 1.
     * LeadSidebar labels tabs 0 and 1 in the same order.
     */
    public void addContactOptions() {
        fragments.add(new CameraFragment());
        titles.add("Card");
        fragments.add(new LeadQrFragment());
        titles.add("QR");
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
