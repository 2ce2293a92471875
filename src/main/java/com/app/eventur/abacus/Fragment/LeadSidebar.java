/*
 * Shows the lead section as a tab strip over a ViewPager with two pages, labelled "Card" and "QR",
 * whose fragments come from LeadViewPagerAdapter. setupWithViewPager creates the tabs from the
 * adapter, and only after that does setSelectedTab give them their labels.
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

import com.app.eventur.abacus.Adapter.LeadViewPagerAdapter;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

public class LeadSidebar extends BaseFragment{
    private TabLayout contactTabLayout;
    private ViewPager contactViewPager;
    private LeadViewPagerAdapter contactViewPagerAdapter;
    private LinearLayout parentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidebar_lead, container,  false);
        parentLayout = (LinearLayout) view.findViewById(R.id.contact_fragment_layout);
        contactTabLayout = (TabLayout) view.findViewById(R.id.contact_tabLayout);
        contactViewPager = (ViewPager) view.findViewById(R.id.contact_viewPager);
        // The pages belong to this fragment (as in AgendaSidebar), so opening the section again
        // makes new pages rather than keeping the old ones.
        contactViewPagerAdapter = new LeadViewPagerAdapter(getChildFragmentManager());
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The pages must be added before setAdapter, because setupWithViewPager creates one tab
        // for each page present at that moment.
        contactViewPagerAdapter.addContactOptions();
        contactViewPager.setAdapter(contactViewPagerAdapter);
        contactTabLayout.setupWithViewPager(contactViewPager);
        setSelectedTab(0);

        // Tab text colours come from the tab_selector colour state list, so the selected tab and
        // the others are drawn in different colours.
        contactTabLayout.setTabTextColors(ContextCompat.getColorStateList(getContext(),R.color.tab_selector));
        // Keeps the tab indicator in step with swipes between pages.
        contactViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(contactTabLayout));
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

    private void setSelectedTab(int tabPosition) {
        // Assumes at least two tabs exist; with fewer pages, getTabAt returns null and this line
        // throws. Labels set here replace any page titles from the adapter.
        contactTabLayout.getTabAt(0).setText("Card");
        contactTabLayout.getTabAt(1).setText("QR");
    }

}
