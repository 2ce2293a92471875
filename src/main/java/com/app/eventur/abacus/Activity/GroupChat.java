/*
 * Lists the current user's group conversations and offers a menu action to create a new group.
 * onCreate wires the toolbar and an empty TeamRecyclerViewAdapter. onResume sends the GET for the
 * groups each time the screen becomes visible, so returning from CreateNewGroup reloads the list.
 * updateUI, the callback for that request, replaces the adapter's data and toggles the empty-state
 * layout.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.TeamRecyclerViewAdapter;
import com.app.eventur.abacus.Model.GroupChatList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GroupChat extends BaseActivity {

    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar staffToolbar;
    private RecyclerView.LayoutManager teamLayoutManager;
    private RecyclerView teamRecyclerView;
    private TeamRecyclerViewAdapter teamAdapter;
    private ProgressDialog progressDialog;
    private LinearLayout parent_layout, noTeamLayout;
    private Context context;
    private boolean isNetworkAvailable = false;
    /**
     * Holds the groups from the latest response; updateUI clears it first and then replaces it
     * with the parsed list.
     */
    ArrayList<GroupChatList> teamArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        parent_layout = (LinearLayout) findViewById(R.id.activity_group_chat_list);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noTeamLayout = (LinearLayout) findViewById(R.id.no_attendees_layout);
        teamRecyclerView = (RecyclerView) findViewById(R.id.staff_member_recycler);
        context = this;
        super.displayToolbar();
        staffToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Group Chat");
        staffToolbar.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
        teamAdapter = new TeamRecyclerViewAdapter(GroupChat.this);
        teamRecyclerView.setHasFixedSize(true);
        teamLayoutManager = new LinearLayoutManager(GroupChat.this);
        teamRecyclerView.setLayoutManager(teamLayoutManager);
        teamRecyclerView.setAdapter(teamAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent from onResume rather than onCreate, so the list refreshes on every
        // return to this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/conversations/groups", param, headers, GroupChat.this, GroupChat.this, this);

    }

    @Override
    public void updateUI(String json) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Clearing first means the empty and error paths below hand the adapter an empty list, so
        // no groups from a previous load stay visible.
        teamArrayList.clear();
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

            // "[]" means no groups
            if (json.length() == 2) {
                noTeamLayout.setVisibility(View.VISIBLE);
                noTeamLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                teamAdapter.setData(teamArrayList);
                teamAdapter.notifyDataSetChanged();
            } else {
                noTeamLayout.setVisibility(View.GONE);
                // Underscore naming maps JSON keys onto camel-case fields of GroupChatList; the
                // parsed list replaces the field and is then given to the adapter.
                teamArrayList = res.fromJson(json, new TypeToken<ArrayList<GroupChatList>>() {
                }.getType());
                teamAdapter.setData(teamArrayList);
                teamAdapter.notifyDataSetChanged();
                teamRecyclerView.setAdapter(teamAdapter);
            }
        } catch (Exception e) {
            // If parsing throws, the assignment never happened and teamArrayList is still the list
            // cleared above, so the adapter gets no rows and the empty-state layout is shown.
            teamAdapter.setData(teamArrayList);
            teamAdapter.notifyDataSetChanged();
            noTeamLayout.setVisibility(View.VISIBLE);
            noTeamLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                // Hides the keyboard using this view, then closes the screen.
                Utility.hideKeyboard(view, GroupChat.this);
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Adds the new-group item to the action bar.
        inflater.inflate(R.menu.new_group, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.new_group:
                // Connectivity is checked before opening CreateNewGroup; when offline an alert is
                // shown and nothing is started.
                isNetworkAvailable = Utility.isInternetAvailable(GroupChat.this);
                if (isNetworkAvailable) {
                    Intent intent = new Intent(getApplicationContext(), CreateNewGroup.class);
                    startActivity(intent);
                } else {
                    Utility.showAlertDialog(GroupChat.this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
