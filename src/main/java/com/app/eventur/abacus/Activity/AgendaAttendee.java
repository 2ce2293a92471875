/*
 * Lists the attendees of a session, passed in through the intent, and shows an empty-state panel
 * when there are none. All setup sits in one try block, so any failure, such as a missing list
 * extra, ends in a generic alert instead of a crash. The toolbar back icon closes the screen.
 */
package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Adapter.AgendaAttendeeRecyclerViewAdapter;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class AgendaAttendee extends BaseActivity {
    /**
     * Replaced in onCreate by the list from the intent.
     */
    ArrayList<SessionAttendee> agendaAttendeeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_attendee);
        try {

            super.displayToolbar();
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
            toolbarBackIcon.setOnClickListener(this);
            TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            toolbarTitle.setText(Utility.capitalize("Attendees"));
            // Toolbar clicks reach onClick but are ignored unless they come from the back icon.
            toolbar.setOnClickListener(this);

            LinearLayout parentLayout = (LinearLayout) findViewById(R.id.agenda_attendee_layout);
            parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

            LinearLayout noAttendeeLayout = (LinearLayout) findViewById(R.id.no_attendee_layout);

            RecyclerView agendaAttendeeRecyclerView = (RecyclerView) findViewById(R.id.agenda_attendee_recycler_view);
            RecyclerView.Adapter agendaAttendeeAdapter;
            RecyclerView.LayoutManager agendaAttendeeLayoutManager;

            // Extra "Attendee List"; if absent the list is null and size() below throws into the
            // alert handler.
            agendaAttendeeList = (ArrayList<SessionAttendee>) getIntent().getSerializableExtra("Attendee List");
            // With no attendees the empty panel is shown, yet the list is still bound with an
            // empty adapter.
            if (agendaAttendeeList.size() == 0) {
                noAttendeeLayout.setVisibility(View.VISIBLE);
                noAttendeeLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            }

            agendaAttendeeAdapter = new AgendaAttendeeRecyclerViewAdapter(this, agendaAttendeeList);
            // The list's own size does not depend on its contents, so adapter changes need no
            // relayout.
            agendaAttendeeRecyclerView.setHasFixedSize(true);
            agendaAttendeeLayoutManager = new LinearLayoutManager(this);
            agendaAttendeeRecyclerView.setLayoutManager(agendaAttendeeLayoutManager);
            agendaAttendeeRecyclerView.setAdapter(agendaAttendeeAdapter);
        } catch (Exception e) {
            Utility.showAlertDialog(this, "Something went wrong.........Try Again");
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
