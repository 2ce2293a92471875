/*
 * Builds the contacts section as a tabbed pager. addContactOptions fills the adapter, the adapter
 * is attached to the ViewPager, and the TabLayout is linked to the pager so tabs and pages follow
 * each other. setSelectedTab then relabels the first two tabs "QR" and "NFC".
 */
package com.app.eventur.abacus.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.eventur.abacus.Adapter.ContactViewPagerAdapter;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

public class ContactSidebar extends BaseFragment {
    private LinearLayout parentLayout;
    private TabLayout contactTabLayout;
    private ViewPager contactViewPager;
    private ContactViewPagerAdapter contactViewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidebar_contact, container, false);
        parentLayout = (LinearLayout) view.findViewById(R.id.contact_fragment_layout);
        contactTabLayout = (TabLayout) view.findViewById(R.id.contact_tabLayout);
        contactViewPager = (ViewPager) view.findViewById(R.id.contact_viewPager);
        // The pages belong to this fragment (as in AgendaSidebar), so opening the section again
        // makes new pages rather than keeping the old ones.
        contactViewPagerAdapter = new ContactViewPagerAdapter(getChildFragmentManager());
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        contactViewPagerAdapter.addContactOptions();
        contactViewPager.setAdapter(contactViewPagerAdapter);
        contactTabLayout.setupWithViewPager(contactViewPager);
        // Must run after setupWithViewPager, which creates the tabs from the adapter. Labels set
        // before that call would be replaced.
        setSelectedTab(0);
        // tab_selector is a colour state list, so selected and unselected tabs get different text
        // colours.
        contactTabLayout.setTabTextColors(ContextCompat.getColorStateList(getContext(), R.color.tab_selector));
        contactViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(contactTabLayout));
        // Every callback here is empty, so a page change triggers nothing beyond the tab sync
        // registered above.
        contactViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    /**
     * Relabels tabs 0 and 1. The adapter must supply at least two pages, since getTabAt returns
     * null for a tab that does not exist.
     */
    private void setSelectedTab(int position) {
        contactTabLayout.getTabAt(0).setText("QR");
        contactTabLayout.getTabAt(1).setText("NFC");
    }
}
