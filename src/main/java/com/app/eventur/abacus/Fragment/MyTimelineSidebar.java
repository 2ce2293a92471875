/*
 * Shows a user's timeline as tabs, one per day, each holding that day's sessions. onCreateView
 * picks whose timeline to show from the "Profile" argument and wires the ViewPager, its adapter
 * and the TabLayout together. onResume requests the timeline for that user id each time the
 * fragment resumes, and updateUI parses the reply and rebuilds every tab. The page field is
 * written by the page-change listener and read back after each rebuild, so a refresh keeps the
 * user on the same tab.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.AgendaViewPagerAdapter;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.AgendaRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTimelineSidebar extends BaseFragment {

    Context context;
    private ViewPager timelineViewPager;
    private TabLayout timelineTablayout;
    private ProgressDialog progressDialog;
    private AgendaViewPagerAdapter agendaViewPagerAdapter;
    private String time;
    private int userId;
    /**
     * Index of the last selected tab; it starts at 0, so the first load opens on the first day.
     */
    private int page = 0;
    private int currentPageView = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_timeline_sidebar, container, false);

        LinearLayout parent_layout = view.findViewById(R.id.timeline_fragment_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        context = getContext();
        timelineTablayout = view.findViewById(R.id.timeline_tabLayout);
        timelineViewPager = view.findViewById(R.id.timeline_viewPager);
        // getArguments() must be non-null and hold a "Profile" string, or this line throws. Only
        // the value "Timeline" reads an explicit "user_id"; any other value shows the signed-in
        // user's own timeline.
        time = getArguments().getString("Profile");
        if (time.equals("Timeline")){
            userId = getArguments().getInt("user_id");
        } else {
            userId = SlidingSidebar.userDetails.getId();
        }

        agendaViewPagerAdapter = new AgendaViewPagerAdapter(getChildFragmentManager());
        timelineViewPager.setAdapter(agendaViewPagerAdapter);
        timelineTablayout.setupWithViewPager(timelineViewPager);
        // This listener moves the tab indicator as the pager swipes; the next listener only
        // records the selected index.
        timelineViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(timelineTablayout));
        timelineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                page = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dismissing any earlier dialog before making a new one keeps a stale dialog from staying
        // on screen when onResume runs again before the previous reply arrives.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getContext());
        JSONObject param = null;
        try {
            param = Utility.getRequestParamHandle();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.setProgressbar(progressDialog);
            // userId is set in onCreateView, which runs before onResume. The fragment itself is
            // passed as both listener arguments.
            Utility.sendApiCall(Request.Method.GET, "https://backend.example/api/v1/user/timeline?user_id=" + userId, param, headers, context, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void updateUI(String data) {
        progressDialog.dismiss();
        // Null or empty data changes nothing, so the tabs from the previous load stay on screen.
        if (!Utility.isNullOrEmpty(data)) {

            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<AgendaRoot> arrayList = res.fromJson(data,
                    new TypeToken<ArrayList<AgendaRoot>>() {
                    }.getType());

            // Clearing first stops tabs from doubling on each resume. Each day entry in the reply
            // then becomes one TimelineEvent tab, titled by its day.
            agendaViewPagerAdapter.removeAllFragments();
            for (AgendaRoot root : arrayList){
                agendaViewPagerAdapter.addFragment(new TimelineEvent(root.getSessions()), root.getDay());
            }

            agendaViewPagerAdapter.notifyDataSetChanged();
            timelineTablayout.setTabTextColors(ContextCompat.getColorStateList(getContext(), R.color.tab_selector));
            // Restores the saved tab: if the user was on tab 2 when the fragment paused, the
            // rebuilt pager reopens on tab 2.
            timelineViewPager.setCurrentItem(page);

        }
    }
}
