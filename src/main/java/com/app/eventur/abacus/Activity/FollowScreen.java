/*
 * Shows the users who follow, or are followed by, the user whose id arrives in the launching
 * Intent, and lets that list be narrowed by name. onCreate reads the extras, picks the followers
 * or following endpoint and sends one GET through Utility.sendApiCall with this activity as the
 * callback. updateUI then parses the JSON array into followArrayList and hands it to the adapter.
 * The search watcher filters that same field on each keystroke, so it only has entries once a
 * response has arrived. The back button either pops this screen or reopens BaseProfileScreen,
 * depending on the base_profile extra.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.FollowRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Follow;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.AppMessage;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FollowScreen extends BaseActivity {

    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar followToolbar;
    private RecyclerView followRecyclerView;
    private FollowRecyclerViewAdapter FollowAdapter;
    private RecyclerView.LayoutManager followLayoutManager;
    private boolean isNetworkAvailable = false;
    /**
     * Full list from the latest server response; updateUI replaces it and the search filter only
     * reads it, never changing it.
     */
    ArrayList<Follow> followArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private Context context;
    private LinearLayout noLayout;
    private EditText search;
    private LinearLayout parent_layout;
    /**
     * Both come from Intent extras and are 0 when absent; userId is sent in the query string and
     * handed back to BaseProfileScreen, and a nonzero baseProfile changes where the back button
     * leads.
     */
    private int userId,baseProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_screen);
        noLayout = (LinearLayout) findViewById(R.id.no_follow_layout);
        parent_layout = (LinearLayout) findViewById(R.id.activity_followers_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        progressDialog = new ProgressDialog(this);
        search = (EditText) findViewById(R.id.search_view_edittext);
        context = this;
        // Keeps the keyboard hidden when the screen opens, even though the screen has a search
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        addTextListener();
        Utility.setProgressbar(progressDialog);
        followToolbar = (Toolbar) findViewById(R.id.toolbar);
        followToolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // The caller supplies the toolbar title text in the follow extra.
        toolbarTitle.setText(getIntent().getStringExtra("follow"));
        followToolbar.setOnClickListener(this);
        followRecyclerView = (RecyclerView) findViewById(R.id.follow_recycler_view);
        JSONObject param = new JSONObject();
        // A Followers extra of exactly 1 requests followers; any other value, including a missing
        // extra read as 0, requests the following list.
        int test = getIntent().getIntExtra("Followers", 0);
        userId = getIntent().getIntExtra("user_id", 0);
        baseProfile = getIntent().getIntExtra("base_profile", 0);
        isNetworkAvailable = Utility.isInternetAvailable(this);
        if (isNetworkAvailable) {
            if(test==1){
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/followers/?user_id=" + userId, param, headers, FollowScreen.this, FollowScreen.this, this);

            }else
            {
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/following/?user_id=" + userId, param, headers, FollowScreen.this, FollowScreen.this, this);

            }
            // The adapter starts with no data; updateUI fills it when the response arrives.
            FollowAdapter = new FollowRecyclerViewAdapter(context);
            followRecyclerView.setHasFixedSize(true);
            followLayoutManager = new LinearLayoutManager(this);
            followRecyclerView.setLayoutManager(followLayoutManager);
            followRecyclerView.setAdapter(FollowAdapter);
        } else {
            // Nothing was sent, so no callback closes the spinner: it is done here.
            progressDialog.dismiss();
            Utility.showAlertDialog(FollowScreen.this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the search fires the text watcher with an empty query, which every name
        // contains, so the full list is shown again when the user returns to this screen.
        search.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // A baseProfile of 0 returns to whatever screen is below; otherwise
                // BaseProfileScreen is started for the same user and this screen finishes so it is
                // not left on the stack.
                if(baseProfile==0){
                    onBackPressed();
                }else  {
                    Intent intent = new Intent(this, BaseProfileScreen.class);
                    intent.putExtra("user_id", userId);
                    startActivity(intent);
                    finish();}
                break;
        }
    }

    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Lowercasing both sides makes the match case-insensitive: the query "N SM"
                // becomes "n sm", which is found in "ann smith" for first name Ann and last name
                // Smith.
                query = query.toString().toLowerCase();

                final ArrayList<Follow> followArrayList1 = new ArrayList<>();

                for (int i = 0; i < followArrayList.size(); i++) {

                    final String text = (followArrayList.get(i).getFirstName() + " " + followArrayList.get(i).getLastName()).toLowerCase();
                    if (text.contains(query)) {

                        followArrayList1.add(followArrayList.get(i));
                    }
                    // The empty-result layout is updated after each entry, so only the state after
                    // the last entry remains; when followArrayList has no entries the loop does
                    // not run and the layout keeps its current visibility.
                    if (followArrayList1.isEmpty()) {
                        noLayout.setVisibility(View.VISIBLE);
                        noLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noLayout.setVisibility(View.GONE);
                    }
                }
                // A fresh adapter holding only the matches is installed on every keystroke, while
                // the full list in followArrayList stays untouched, so deleting characters widens
                // the results again.
                followRecyclerView.setLayoutManager(new LinearLayoutManager(FollowScreen.this));
                FollowAdapter = new FollowRecyclerViewAdapter(context);
                FollowAdapter.setData(followArrayList1);
                followRecyclerView.setAdapter(FollowAdapter);
                FollowAdapter.notifyDataSetChanged();
                }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
    @Override
    protected void updateUI(String json) {
        progressDialog.dismiss();
        // Underscore naming maps JSON keys such as first_name onto camel-case model fields such as
        // firstName.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        followArrayList = res.fromJson(json,new TypeToken<ArrayList<Follow>>(){}.getType());
        // An empty list shows the empty layout with the message of the list asked for.
        if (followArrayList.isEmpty()) {
            ((TextView) noLayout.getChildAt(0)).setText(getIntent().getIntExtra("Followers", 0) == 1
                    ? AppMessage.NO_FOLLOWERS_YET : AppMessage.NO_FOLLOWING_YET);
            noLayout.setVisibility(View.VISIBLE);
        }
        // The empty-state layout is only made visible here; the search filter hides it again once
        // a query has matches.
        FollowAdapter.setData(followArrayList);
        FollowAdapter.notifyDataSetChanged();
    }

}
