/*
 * Lists the speakers of a session, passed in through the intent, and shows an empty-state panel
 * when there are none. It also paints the screen and toolbar with the configured app colours. All
 * setup sits in one try block, so a failure such as a missing list extra ends in a generic alert.
 * The toolbar back icon closes the screen.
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

import com.app.eventur.abacus.Adapter.AgendaSpeakerRecyclerViewAdapter;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class AgendaSpeaker extends BaseActivity {

    /**
     * Used for the adapter, the layout manager and the failure alert.
     */
    Context context;
    private LinearLayout parentLayout, noSpeakerLayout;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private RecyclerView agendaSpeakerRecyclerView;
    private RecyclerView.Adapter agendaSpeakerAdapter;
    private RecyclerView.LayoutManager agendaSpeakerLyaoutManager;
    /**
     * Replaced in onCreate by the list from the intent.
     */
    ArrayList<SessionSpeaker> agendaSpeakerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_agenda_speaker);
            context = this;
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            toolbarTitle.setText(Utility.capitalize("Speakers"));
            // Toolbar clicks reach onClick but are ignored unless they come from the back icon.
            toolbar.setOnClickListener(this);
            toolbarBackIcon.setOnClickListener(this);

            parentLayout = (LinearLayout) findViewById(R.id.agenda_speaker_layout);
            parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            noSpeakerLayout = (LinearLayout) findViewById(R.id.no_speakers_layout);
            // Toolbar colour comes from the configured constant rather than the layout.
            toolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));

            agendaSpeakerRecyclerView = (RecyclerView) findViewById(R.id.agenda_speaker_recycler_view);
            // Extra "SpeakerList"; if absent the list is null and size() below throws into the
            // alert handler.
            agendaSpeakerList = (ArrayList<SessionSpeaker>) getIntent().getSerializableExtra("SpeakerList");
            // With no speakers the empty panel is shown, yet the list is still bound with an empty
            // adapter.
            if (agendaSpeakerList.size() == 0) {
                noSpeakerLayout.setVisibility(View.VISIBLE);
                noSpeakerLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            }
            agendaSpeakerAdapter = new AgendaSpeakerRecyclerViewAdapter(context, agendaSpeakerList);
            // The list's own size does not depend on its contents, so adapter changes need no
            // relayout.
            agendaSpeakerRecyclerView.setHasFixedSize(true);
            agendaSpeakerLyaoutManager = new LinearLayoutManager(context);
            agendaSpeakerRecyclerView.setLayoutManager(agendaSpeakerLyaoutManager);
            agendaSpeakerRecyclerView.setAdapter(agendaSpeakerAdapter);

        } catch (Exception e) {
            // Any setup failure shows this alert; views set up before the failure stay as they
            // are.
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // Closes this screen directly rather than going through onBackPressed.
                finish();
                break;
        }
    }
}
