/*
 * Swaps the speaker and staff adapter onto the poll list that AttendeePoll fills. updateUI lets
 * the parent handle the session response first. It then parses the same JSON into an AgendaSession
 * and, when the session has polls, gives attendee_poll_recycler_view a
 * SpeakerstaffPollRecyclerViewAdapter over them.
 */
package com.app.eventur.abacus.Activity;

import android.support.v7.widget.RecyclerView;

import com.app.eventur.abacus.Adapter.SpeakerstaffPollRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

/**
 * The speaker and staff view of one session's polls (the "id" extra): AttendeePoll's screen, whose
 * polls open their results in SpeakerStaffPollDetailScreen.
 */
public class SpeakerStaffPoll extends AttendeePoll {

    @Override
    protected void updateUI(String jsonString) {
        // Runs first, so the adapter set below replaces any adapter the parent put on the list.
        super.updateUI(jsonString);
        if (!Utility.isNullOrEmpty(jsonString)) {
            // Underscore keys such as poll_option map to camelCase fields, and SerializedName
            // annotations on the model take precedence where present.
            AgendaSession session = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(jsonString, AgendaSession.class);
            // With no polls, the list keeps whatever the parent gave it.
            if (session.getAgendaSessionPoll().size() > 0) {
                RecyclerView polls = (RecyclerView) findViewById(R.id.attendee_poll_recycler_view);
                polls.setAdapter(new SpeakerstaffPollRecyclerViewAdapter(this, session.getAgendaSessionPoll()));
            }
        }
    }
}
