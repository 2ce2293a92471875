package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.SpeakerstaffPollRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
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

/**
 * The speaker and staff view of one session's polls, the twin of AttendeePoll. The session is
 * fetched on resume, stored in the local "response" table under its path, read back and rendered;
 * a tapped poll opens SpeakerStaffPollDetailScreen.
 */
public class SpeakerStaffPoll extends BaseActivity {

    private Toolbar pollToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle, noPollAvailableText;
    private ProgressDialog progressDialog;

    Context context;

    private int sessionID;

    private AgendaSession agendaSession = new AgendaSession();
    private RecyclerView speakerStaffPollRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same screen layout as AttendeePoll.
        setContentView(R.layout.attendee_poll);
        context = this;

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.polls_list_screen);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        speakerStaffPollRecyclerView = (RecyclerView) findViewById(R.id.attendee_poll_recycler_view);

        super.displayToolbar();
        pollToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("POLLS");

        noPollAvailableText = (TextView) findViewById(R.id.no_poll_available_text);

        pollToolbar.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // AgendaDetailScreen passes the session id as "id".
        sessionID = getIntent().getIntExtra("id", 0);
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        JSONObject params = new JSONObject();
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/session/" + sessionID, params, headers, this, this, this);
    }

    /**
     * result.data is the session object, so it is cached here rather than by
     * BaseActivity.onResponse, which expects an array.
     */
    @Override
    public void onResponse(JSONObject response) {
        JSONObject object = response.optJSONObject("result").optJSONObject("data");
        String path = response.optJSONObject("result").optString("path");
        database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data", object.toString());
        values.put("path", path);
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        String jsonString = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            jsonString = cursor.getString(2);
        }
        cursor.close();
        database.close();
        updateUI(jsonString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Offline (-10) the cached session is shown through updateUI; any other error only closes the
     * progress dialog.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onErrorResponse(volleyError);
    }

    @Override
    protected void updateUI(String jsonString) {
        progressDialog.dismiss();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        if (!Utility.isNullOrEmpty(jsonString)) {
            agendaSession = res.fromJson(jsonString, new TypeToken<AgendaSession>() {
            }.getType());
            updateData(agendaSession);
        }
    }

    private void updateData(AgendaSession agendaSession) {
        ArrayList<AgendaSessionPoll> agendaSessionPolls = agendaSession.getAgendaSessionPoll();

        // With no polls, only the empty-state text is shown.
        if (agendaSessionPolls == null || agendaSessionPolls.size() == 0) {
            noPollAvailableText.setVisibility(View.VISIBLE);
        } else {
            noPollAvailableText.setVisibility(View.GONE);
            speakerStaffPollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            SpeakerstaffPollRecyclerViewAdapter speakerstaffPollRecyclerViewAdapter = new SpeakerstaffPollRecyclerViewAdapter(context, agendaSessionPolls);
            speakerStaffPollRecyclerView.setAdapter(speakerstaffPollRecyclerViewAdapter);
            speakerstaffPollRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
