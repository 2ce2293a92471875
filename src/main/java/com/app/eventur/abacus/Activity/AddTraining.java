/*
 * Shows reservable booths grouped by day as tabs over a swipeable pager. onCreate wires the
 * toolbar, pager and tab layout. Every onResume opens a progress dialog and sends a request built
 * from the shared request parameters and headers. updateUI takes a response string, parses it into
 * day entries, builds one AddTrainingEvent page per day titled with that day, and links the tabs
 * to the pager. The page field keeps the last selected tab across these reloads, so the user lands
 * on the same day again.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Adapter.AddTrainingViewPagerAdapter;
import com.app.eventur.abacus.Fragment.AddTrainingEvent;
import com.app.eventur.abacus.Model.AddTrainingDay;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTraining extends BaseActivity {
    private Context context;
    private TabLayout addTrainingTabLayout;
    private ProgressDialog progressDialog;

    private ViewPager addTrainingViewPager;
    private ArrayList<AddTrainingDay> arrayListDay = new ArrayList<>();
    /**
     * Index of the tab the user last selected, starting at the first day (0); it outlives each
     * rebuild in updateUI so setCurrentItem can restore it.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_training);
        LinearLayout parent_layout = (LinearLayout) findViewById(R.id.add_training);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        Toolbar addTrainingToolbar = (Toolbar) findViewById(R.id.toolbar);

        super.displayToolbar();
        // Kept for building the progress dialog in onResume.
        context = this;

        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Reserve Agendas");
        toolbar.inflateMenu(R.menu.toolbar_overflow_menu);

        // Toolbar clicks go to onClick, which reacts only to the back icon's id.
        addTrainingToolbar.setOnClickListener(this);

        addTrainingViewPager = (ViewPager) findViewById(R.id.viewPager);
        addTrainingTabLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so coming back to this screen reloads the booths; a
        // fresh dialog is made each time and dismissed in updateUI.
        try {
            progressDialog = new ProgressDialog(context);
            Utility.setProgressbar(progressDialog);
            JSONObject param = Utility.getRequestParamHandle();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(0, "https://cms.backend.example/api/v1/event/booths", param, headers, this, this, this);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void updateUI(String webserviceData) {
        // Null only if updateUI runs before any request was started in onResume.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // A null or empty response leaves the current pages and tabs as they are.
            if (!Utility.isNullOrEmpty(webserviceData)) {
                // A new adapter per response means pages never pile up across reloads; old
                // page-change listeners are cleared for the same reason, otherwise each reload
                // would add another pair.
                AddTrainingViewPagerAdapter addTrainingViewPagerAdapter = new AddTrainingViewPagerAdapter(getSupportFragmentManager());
                arrayListDay.clear();
                addTrainingViewPager.clearOnPageChangeListeners();

                // Maps snake_case JSON keys onto camelCase fields, e.g. a key booth_list would
                // fill a field boothList.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // The response must be a JSON array of day objects; anything else throws and is
                // only logged below.
                ArrayList<AddTrainingDay> arrayList = gson.fromJson(webserviceData, new TypeToken<List<AddTrainingDay>>() {
                }.getType());

                // One page per day in response order, titled with that day's value.
                for (AddTrainingDay root : arrayList) {
                    addTrainingViewPagerAdapter.addfragments(new AddTrainingEvent(root.getBooths()), root.getDay());
                }

                addTrainingViewPager.setAdapter(addTrainingViewPagerAdapter);

                // Tab titles are taken from the adapter's page titles.
                addTrainingTabLayout.setupWithViewPager(addTrainingViewPager);
                addTrainingTabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.tab_selector));

                // Keeps the tab indicator following swipes; re-added here because all listeners
                // were cleared above.
                addTrainingViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(addTrainingTabLayout));
                addTrainingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Remembered so the next reload can return to this tab.
                        AddTraining.this.page = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Restores the remembered tab; e.g. a user on the third day (page 2) is put back
                // on page 2 after resuming, and ViewPager clamps the index if the new response has
                // fewer days.
                addTrainingViewPager.setCurrentItem(page);

            }
        } catch (Exception e) {
            // Parsing or view setup failures are only logged; the screen keeps whatever it showed
            // before.
            Utility.logMe(e.getLocalizedMessage());
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is handled; other toolbar clicks do nothing.
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }
}
