/*
 * Supplies the two pages of the contact-exchange screen, a QR page and an NFC page, from parallel
 * fragment and title lists. addContactOptions must run before the adapter is attached: until then
 * getCount is 0, and each further call appends another pair of pages.
 */
package com.app.eventur.abacus.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.eventur.abacus.Fragment.NfcFragment;
import com.app.eventur.abacus.Fragment.QrFragment;

import java.util.ArrayList;

public class ContactViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i of fragments pairs with index i of titles, and both lists only grow.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();


    public ContactViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The add order sets the page order: QR 0, NFC 1. ContactSidebar labels tabs 0 and 1 in the
     * same order.
     */
    public void addContactOptions() {
        fragments.add(new QrFragment());
        titles.add("QR");
        fragments.add(new NfcFragment());
        titles.add("NFC");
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
