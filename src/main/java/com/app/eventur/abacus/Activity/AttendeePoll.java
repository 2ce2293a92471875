/*
 * Lists the polls of one agenda session. Each resume requests the session by the intent's id and
 * shows a progress dialog. The reply's data object is stored in the local response table under its
 * path, read back, and parsed into an AgendaSession. updateData then copies the session's
 * checked-in state onto every poll before giving the list to the adapter, or shows a no-poll text
 * when the list is empty.
 */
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
import com.app.eventur.abacus.Adapter.AttendeePollRecyclerViewAdapter;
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

public class AttendeePoll extends BaseActivity {

    private Toolbar messageToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle, noPollAvailableText;
    /**
     * Created in onResume after each request is queued, and dismissed in updateUI.
     */
    private ProgressDialog progressDialog;

    Context context;

    private int sessionID;

    /**
     * Holds an empty session until the first reply is parsed into it.
     */
    private AgendaSession agendaSession = new AgendaSession();
    private RecyclerView attendeePollRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attendee_poll);
        context = this;

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.polls_list_screen);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        attendeePollRecyclerView = (RecyclerView) findViewById(R.id.attendee_poll_recycler_view);

        super.displayToolbar();
        messageToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("POLLS");

        noPollAvailableText = (TextView) findViewById(R.id.no_poll_available_text);

        messageToolbar.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on each resume; a missing extra gives 0.
        sessionID = getIntent().getIntExtra("id", 0);
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        JSONObject params = new JSONObject();
        Utility.sendApiCall(Request.Method.GET, "https://api.backend.example/api/v1/session/" + sessionID, params, headers, this, this, this);
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
    }


    @Override
    public void onResponse(JSONObject response) {
        // result.data is the payload that gets cached, and result.path is the key it is stored
        // under in the response table.
        JSONObject object = response.optJSONObject("result").optJSONObject("data");
        String path = response.optJSONObject("result").optString("path");
        // cache the response, then read it back from the local table
        database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data", object.toString());
        values.put("path", path);
        // With CONFLICT_REPLACE, a row that clashes on a unique or primary-key constraint is
        // replaced instead of making the insert fail.
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        database = sqlHelper.getReadableDatabase();
        Cursor cursor1 = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        // Stays empty when no row matches, and updateUI then parses nothing.
        String jsonString = "";
        // Only the first matching row is used. Its column index 2 is read, so the table's column
        // order decides which value comes back.
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            jsonString = cursor1.getString(2);

        }
        cursor1.close();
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
     * Error handling is left entirely to BaseActivity.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);

    }


    @Override
    protected void updateUI(String jsonString) {
        // Dismissed before the empty check, so the dialog also closes when nothing was read from
        // the table.
        progressDialog.dismiss();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        if (!Utility.isNullOrEmpty(jsonString)) {
            agendaSession = (AgendaSession) res.fromJson(jsonString, new TypeToken<AgendaSession>() {
            }.getType());
            updateData(agendaSession);
        }
    }

    /**
     * Every poll receives the session's checked-in value, so each row the adapter binds carries
     * it.
     */
    private void updateData(AgendaSession agendaSession) {
        ArrayList<AgendaSessionPoll> agendaSessionPolls = agendaSession.getAgendaSessionPoll();

        // An empty list shows the text and leaves the RecyclerView without an adapter.
        if (agendaSessionPolls.size() == 0) {
            noPollAvailableText.setVisibility(View.VISIBLE);
        } else {
            for (AgendaSessionPoll polls : agendaSessionPolls) {
                polls.setCheckedIn(agendaSession.getCheckedIn());
            }
            attendeePollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            AttendeePollRecyclerViewAdapter attendeePollRecyclerViewAdapter = new AttendeePollRecyclerViewAdapter(context, agendaSessionPolls);
            attendeePollRecyclerView.setAdapter(attendeePollRecyclerViewAdapter);
            attendeePollRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
