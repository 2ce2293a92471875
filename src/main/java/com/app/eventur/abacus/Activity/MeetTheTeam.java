/*
 * Shows the staff of a session from a list handed over in the launching Intent, with no network
 * request. onCreate reads the serialized SessionStaff list and reveals the no-team panel when the
 * list is empty. It then attaches a vertical RecyclerView driven by MeetTheTeamRecyclerViewAdapter
 * over that list. The back button closes the screen.
 */
package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Adapter.MeetTheTeamRecyclerViewAdapter;
import com.app.eventur.abacus.Model.SessionStaff;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class MeetTheTeam extends BaseActivity implements View.OnClickListener {
    Context context;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private LinearLayout parentLayout, noTeamLayout;
    private RecyclerView meetTheTeamRecyclerView;
    private RecyclerView.Adapter meetTheTeamAdapter;
    private RecyclerView.LayoutManager meetTheTeamLyaoutManager;
    ArrayList<SessionStaff> meetTheTeamList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_the_team);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.meet_the_team_toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Meet The Team"));
        toolbar.setOnClickListener(this);
        parentLayout = (LinearLayout) findViewById(R.id.meet_the_team_parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noTeamLayout = (LinearLayout) findViewById(R.id.no_teams_layout);
        meetTheTeamRecyclerView = (RecyclerView) findViewById(R.id.meet_team_recycler_view);
        // This is an unchecked cast, so the sender must put an ArrayList of SessionStaff under the
        // Staff List key; the size check below reads the result directly.
        meetTheTeamList = (ArrayList<SessionStaff>) getIntent().getSerializableExtra("Staff List");

        // An empty list still gets an adapter below, so the panel shows over a RecyclerView with
        // zero rows.
        if (meetTheTeamList.size() == 0) {
            noTeamLayout.setVisibility(View.VISIBLE);
            noTeamLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        meetTheTeamAdapter = new MeetTheTeamRecyclerViewAdapter(meetTheTeamList, context);
        // A fixed size lets the RecyclerView skip re-laying out itself when the adapter contents
        // change, because its own size does not depend on them.
        meetTheTeamRecyclerView.setHasFixedSize(true);


        meetTheTeamLyaoutManager = new LinearLayoutManager(context);
        meetTheTeamRecyclerView.setLayoutManager(meetTheTeamLyaoutManager);
        meetTheTeamRecyclerView.setAdapter(meetTheTeamAdapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back_button:

                // Here the back button calls finish directly, whereas LikeList and ListNotes route
                // it through onBackPressed.
                finish();

                break;
        }
    }
}
