/*
 * Adds a launch-or-close button below PollResultScreen's layout and keeps it in step with the
 * server. onResume fetches the poll state by GET, and stateListener stores active and otherActive,
 * then relabels and enables the button. A click posts launch_poll or close_poll with the button
 * disabled. changeListener then fetches the state again, or errorListener re-enables the button.
 * The two flags are shared by the listeners and the click handler.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.AppMessage;
import com.app.eventur.abacus.Utils.Utility;

import org.json.JSONObject;

/**
 * The speaker and staff view of one poll (the "poll" extra): its question and live results, the
 * screen attendees see as PollResultScreen, with a button that launches the poll or closes it.
 * One poll of a session is active at a time: launching while another is active asks first
 * (AppMessage.POLL_EXIST), and Ok closes that one.
 */
public class SpeakerStaffPollDetailScreen extends PollResultScreen {

    /**
     * For poll id 12, fetchState requests .../poll/12, and a close posts to
     * .../poll/12/close_poll.
     */
    private static final String POLL_URL = "https://cms.backend.example/api/v1/poll/";

    /**
     * Built in code rather than from the layout, and disabled until the first state arrives, so a
     * click never acts on the default false flags.
     */
    private Button launchCloseButton;
    private String pollId;
    /**
     * Both stay false until stateListener runs, and the click handler reads them to choose between
     * close, confirm-then-launch and launch.
     */
    private boolean active, otherActive;

    /** The poll's state (GET /poll/{id}), then the button that fits it. */
    private final Response.Listener<JSONObject> stateListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            JSONObject data = response.optJSONObject("result").optJSONObject("data");
            // optBoolean gives false for a missing key, which labels the button Launch Poll.
            active = data.optBoolean("is_active");
            otherActive = data.optBoolean("any_other_poll_active");
            launchCloseButton.setText(active ? "Close Poll" : "Launch Poll");
            launchCloseButton.setEnabled(true);
        }
    };

    /** A launch or close went through: fetch the state again. */
    private final Response.Listener<JSONObject> changeListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // The state is read back rather than flipped locally, so the label follows the
            // server's answer.
            fetchState();
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Re-enabled so the user can retry; the flags keep their last fetched values.
            launchCloseButton.setEnabled(true);
            Utility.showAlertDialog(SpeakerStaffPollDetailScreen.this, "Something went wrong.........Try Again");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The poll extra must be an AgendaSessionPoll; only its id is kept.
        pollId = String.valueOf(((AgendaSessionPoll) getIntent().getSerializableExtra("poll")).getId());
        launchCloseButton = new Button(this);
        launchCloseButton.setEnabled(false);
        launchCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing needs no confirmation; launching while another poll is active asks
                // first.
                if (active) {
                    send("/close_poll");
                } else if (otherActive) {
                    new AlertDialog.Builder(SpeakerStaffPollDetailScreen.this)
                            .setMessage(AppMessage.POLL_EXIST)
                            .setPositiveButton(AppMessage.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ok sends the same launch request as the plain case; Cancel
                                    // leaves the polls and the button as they were.
                                    send("/launch_poll");
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .show();
                } else {
                    send("/launch_poll");
                }
            }
        });
        ((LinearLayout) findViewById(R.id.parent_layout)).addView(launchCloseButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the button reflects changes made while the screen
        // was away.
        fetchState();
    }

    private void fetchState() {
        Utility.sendApiCall(Request.Method.GET, POLL_URL + pollId, null, Utility.getRequiredHeaders(), this, stateListener, errorListener);
    }

    private void send(String action) {
        // Disabled before the request, so a second tap cannot send another while this one is
        // pending.
        launchCloseButton.setEnabled(false);
        // The body is an empty JSON object; the action travels in the path alone.
        Utility.sendApiCall(Request.Method.POST, POLL_URL + pollId + action, new JSONObject(), Utility.getRequiredHeaders(), this, changeListener, errorListener);
    }
}
