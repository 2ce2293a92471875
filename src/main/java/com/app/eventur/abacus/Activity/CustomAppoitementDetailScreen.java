/*
 * Shows one appointment's details and lets the user edit or delete it. Each onResume fetches the
 * session by id; onResponse stores the JSON in the local "response" table, reads it back, and
 * passes it to updateUI. updateUI parses it into an AgendaSession, fills the views, and rebuilds
 * the speaker, attendee and staff lists. If the request fails, the cached copy is shown instead.
 * The flag field is shared by the fetch and the delete so one pair of Volley callbacks can tell
 * which request answered; after a successful delete the screen finishes.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.Model.SessionStaff;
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

public class CustomAppoitementDetailScreen extends BaseActivity {

    private Context context;
    private LinearLayout parentDescription;
    private LinearLayout parentTitleDescription;
    private TextView agendaDescription;
    private TextView agendaTitle;
    private TextView agendaAddress;
    private TextView agendaStartTime;
    private TextView agendaEndTime;
    /**
     * Session id from the "id" extra, 0 when absent; it is appended to both the fetch and delete
     * URLs and sent to the edit screen as "user_id".
     */
    private int sessionId;
    private String dateResult;
    /**
     * Set from the parsed session's id in updateUI and passed as "id" to the speaker, attendee and
     * staff screens; it stays 0 until a session has been parsed.
     */
    private int userId;
    private String type;
    private LinearLayout agendaSpeakerLayout;
    private LinearLayout agendaAttendeeLayout;
    private LinearLayout agendaStaffLayout;
    private boolean getSessionSurvey = false;
    private ArrayList<SessionSpeaker> sessionSpeakerList = new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList = new ArrayList<>();
    private ArrayList<SessionStaff> sessionStaffArrayList = new ArrayList<>();
    private LinearLayout parent_layout;
    private LinearLayout divider;
    private Toolbar agendaToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private ProgressDialog progressDialog;
    private boolean status;
    /**
     * 1 while a delete request is in flight and 0 otherwise (the int default), so onResponse and
     * onErrorResponse can route the result.
     */
    private int flag;
    private AgendaSession agendaSession;
    private boolean backStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_appoitement_detail_screen);
        context = this;

        parent_layout = (LinearLayout) findViewById(R.id.activity_agenda_profile_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        divider = (LinearLayout) findViewById(R.id.divider);
        divider.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        agendaSpeakerLayout = (LinearLayout) findViewById(R.id.agenda_speaker);
        agendaAttendeeLayout = (LinearLayout) findViewById(R.id.agenda_attendee);
        agendaStaffLayout = (LinearLayout) findViewById(R.id.agenda_staff);

        super.displayToolbar();

            agendaToolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Appointment Detail");
            agendaToolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
            agendaToolbar.setOnClickListener(this);
            toolbarBackIcon.setOnClickListener(this);

        setSupportActionBar(agendaToolbar);


        agendaTitle = (TextView) findViewById(R.id.agenda_title);
        // Forwarded unchanged to the speaker, attendee and staff screens.
        type = getIntent().getStringExtra("type");
        backStatus = getIntent().getBooleanExtra("false", false);
        sessionId = getIntent().getIntExtra("id", 0);

        parentTitleDescription = (LinearLayout) findViewById(R.id.parent_title_description);
        parentDescription = (LinearLayout) findViewById(R.id.description);
        agendaDescription = (TextView) findViewById(R.id.agenda_description);
        agendaAddress = (TextView) findViewById(R.id.session_address);
        agendaStartTime = (TextView) findViewById(R.id.session_time);
        agendaEndTime = (TextView) findViewById(R.id.session_end_time);

        agendaSpeakerLayout.setOnClickListener(this);
        agendaAttendeeLayout.setOnClickListener(this);
        agendaStaffLayout.setOnClickListener(this);

        if ("description".length() > 0) {
            parentTitleDescription.setVisibility(View.VISIBLE);
            parentDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new dialog is built on every resume, and deleteMemberApiCall reuses it, so a delete
        // always has a dialog to show and dismiss.
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        // Runs on every resume, so returning from the edit screen reloads the session. The request
        // goes out with flag still 0 unless a delete is pending, so the response is handled as a
        // fetch.
        JSONObject param = new JSONObject();
        HashMap<String,String> headers =  Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.agenda.example/api/v1/session/"+sessionId, param,headers,this,this,this);
    }

    @Override
    public void onResponse(JSONObject response) {

        // A response while flag is 1 answers the delete request, so the screen closes instead of
        // parsing data.
        if (flag == 1) {
            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
            finish();
        } else {
            String data;
            // The session JSON sits under result.data and its cache key under result.path.
            JSONObject responses = response.optJSONObject("result").optJSONObject("data");
            String path = response.optJSONObject("result").optString("path");
            database = sqlHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", responses.toString());
            values.put("path", path);
            // CONFLICT_REPLACE keeps one cached row per conflicting key, so repeated fetches
            // overwrite rather than pile up.
            database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();
            database  = sqlHelper.getReadableDatabase();
            // The row is read back by the same path just written, and its third column becomes the
            // data passed to updateUI; if no row matches, updateUI gets an empty string and leaves
            // the views as they are.
            Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursor.getString(2);
            } else {
                data = "";
            }
            cursor.close();
            database.close();
            updateUI(data);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String path;
        String data;
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }

        // A failed delete only reports the error; a failed fetch falls back to the session's own
        // cached copy.
        if (flag == 1) {
            // Resetting to 0 lets later responses be treated as fetches again.
            flag = 0;
            Utility.showDialog(context,"Something went wrong.........Try Again");
        } else {
            // The cache is looked up under "/session/<id>", so a fallback only finds data if an
            // earlier successful fetch stored its path in that form.
            path = "/session/" + sessionId;

            database = sqlHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = '" + path + "'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursor.getString(2);
            } else {
                data = "";
            }
            cursor.close();
            database.close();
            updateUI(data);
        }
    }

    @Override
    protected void updateUI(String data) {
        // LOWER_CASE_WITH_UNDERSCORES maps camelCase fields to snake_case JSON keys; for example,
        // a field startDateTime reads the key start_date_time.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // With an empty or null string, nothing is parsed, the views and lists keep their previous
        // contents, and only the progress dialog is dismissed.
        if (!Utility.isNullOrEmpty(data)) {
            // The lists are cleared before refilling because updateUI runs on every resume and
            // would otherwise append duplicates.
            sessionAttendeeArrayList.clear();
            sessionStaffArrayList.clear();
            sessionSpeakerList.clear();
            agendaSession = gson.fromJson(data, new TypeToken<AgendaSession>() {
            }.getType());

            agendaTitle.setText(agendaSession.getTitle());
            agendaDescription.setText(agendaSession.getDescription());
            agendaAddress.setText(agendaSession.getRoom());

            // The start shows date and time, while the end shows only the time after " - ", so a
            // session reads as start date, start time, then end time.
            dateResult = Utility.dateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a");
            agendaStartTime.setText(dateResult);

            dateResult = Utility.dateFormat(agendaSession.getEndDateTime(), "h:mm a");
            agendaEndTime.setText(" - " + dateResult);
            userId = agendaSession.getId();

            try {
                // If the session has no speakers array, the for-each throws, the exception is
                // swallowed, and the list stays empty; the attendee and staff blocks below behave
                // the same way.
                SessionSpeaker sessionSpeaker[] = agendaSession.getSpeakers();
                for (SessionSpeaker aSessionSpeaker : sessionSpeaker) {
                    sessionSpeakerList.add(aSessionSpeaker);
                }
            } catch (Exception ex) {
            }

            try {
                SessionAttendee sessionAttendee[] = agendaSession.getAttendees();
                for (SessionAttendee aSessionAttendee : sessionAttendee) {
                    sessionAttendeeArrayList.add(aSessionAttendee);
                }
            } catch (Exception ex) {

            }

            try {
                SessionStaff[] sessionStaff = agendaSession.getStaff();
                for (SessionStaff aSessionStaff : sessionStaff) {
                    sessionStaffArrayList.add(aSessionStaff);
                }
            } catch (Exception ex) {

            }
        }
        // Reached for both parsed and empty data, so the dialog from onResume is closed in either
        // case.
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each list row opens its own screen with the same type and userId; the toolbar back icon
        // acts like the system back button.
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;

            case R.id.agenda_speaker:
                Intent speakerIntent = new Intent(context, CustomAgendaSpeakers.class);
                speakerIntent.putExtra("type", type);
                speakerIntent.putExtra("id", userId);

                startActivity(speakerIntent);
                break;
            case R.id.agenda_attendee:
                Intent attendeeIntent = new Intent(context, CustomAgendaAttendee.class);
                attendeeIntent.putExtra("type",type);
                attendeeIntent.putExtra("id", userId);

                startActivity(attendeeIntent);
                break;
            case R.id.agenda_staff:
                Intent staffIntent = new Intent(context, AgendaStaff.class);
                staffIntent.putExtra("type", type);
                staffIntent.putExtra("id", userId);

                startActivity(staffIntent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The second menu slot becomes the edit action and the first becomes the delete action,
        // matching the cases in onOptionsItemSelected.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.edit_logo);
        menu.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.white_delete_icon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_first:
                try {
                    // Deletion waits for "Yes" in a non-cancelable dialog; "No" just closes it.
                    new AlertDialog.Builder(context)
                            .setMessage("Are you sure you want to delete?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteMemberApiCall();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.toolbar_menu_second:
                // Editing is skipped until a session has been parsed, since every extra below
                // comes from agendaSession.
                if (agendaSession == null) {
                    break;
                }
                Intent intent = new Intent(context, EditCustomAppoitement.class);
                intent.putExtra("title",agendaSession.getTitle());
                intent.putExtra("description",agendaSession.getDescription());
                intent.putExtra("address",agendaSession.getRoom());
                // These extra keys contain spaces, and the edit screen must read them with exactly
                // these strings.
                intent.putExtra("Start time",agendaSession.getStartDateTime());
                intent.putExtra("End time",agendaSession.getEndDateTime());

                intent.putExtra("user_id", sessionId);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void deleteMemberApiCall() {
        // flag is set before the request so the shared callbacks treat its answer as a delete.
        flag = 1;
        JSONObject param = new JSONObject();
        HashMap<String,String> headers =  Utility.getRequiredHeaders();

        if (Utility.isInternetAvailable(context)) {
            // Reuses the dialog created in onResume; onResponse dismisses it before finishing.
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.POST, "https://cms.agenda.example/api/v1/session/delete?id="+sessionId, param,headers,this,this,this);
        } else {
            // No request was sent, so flag goes back to 0 and later fetch responses are handled
            // normally.
            flag = 0;
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }
}
