/*
 * Shows one event session's details and lets the user join, unjoin, check in and check out. It
 * works online through the server and offline from a local SQLite cache and request queue.
 * onResume either fetches the session from the server or rebuilds it from the cached session list.
 * Both paths end in updateData, which fills the views, applies queued offline requests and starts
 * a repeating timer that enables or disables the check-in, check-out and join buttons around
 * windows centred on the session's start and end. Every server reply arrives in the same
 * onResponse and onErrorResponse, so the flags agendaApiCall, getSessionSurvey,
 * isCheckedInWithQRCode and sessionFlag decide which request a reply belongs to. Check-in is
 * routed by per-event settings to beacon ranging, a code-word screen or a QR scanner.
 */
package com.app.eventur.abacus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.JoinSessionRoot;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.Model.SessionStaff;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.AgendaRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, response and error listener: views get this as their listener,
 * and every API call here passes this for both reply callbacks.
 */
public class AgendaDetailScreen extends BaseActivity {
    private TextView agendaTitle, agendaDescription, agendaAddress, agendaStartTime, agendaEndTime, creditScore;
    private LinearLayout agendaFeedback, checkInOutQrLayout;
    private Button checkInButton, checkOutButton, joinSessionButton;
    private Context context;
    /**
     * Which join request is waiting for a reply: 2 for join, 1 for unjoin, 0 for none.
     * onErrorResponse and sessionData read it and reset it to 0.
     */
    private int sessionFlag = 0;
    /**
     * getSessionSurvey routes the next reply to dataStore, and agendaApiCall routes it to the
     * detail cache and updateUI. joinStatus is recomputed on each timer tick as whether the
     * check-in window has not yet closed.
     */
    private boolean getSessionSurvey = false, joinStatus = false, agendaApiCall = false;
    private ProgressDialog progressDialog, progressDialog1;
    /**
     * Local-time end of the session as "MM/dd/yyyy h:mm a". updateData, isInCheckInTime and the
     * check-out QR click each rewrite it before parsing it.
     */
    private String endTime;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences pref;
    /**
     * Static so the previous screen can read it after this one closes. It is set to true on
     * leaving only if the user tapped join or unjoin.
     */
    public static Boolean agendaPageRefresher = true;
    private ProgressDialog joinUnjoinprogressDialog;
    /**
     * Set only when a direct check-out is sent online, so its reply shows the success dialog and
     * reloads instead of going to sessionData.
     */
    private boolean isCheckedInWithQRCode = false;
    /**
     * Becomes true on the first join or unjoin tap and is copied into agendaPageRefresher on
     * leaving.
     */
    private boolean joinUnjoinStatus = false;

    /**
     * The "status" extra. A value of 0 means going back just closes this screen; any other value,
     * unless backStatus is set, opens BaseProfileScreen instead.
     */
    private int back;
    private boolean backStatus;
    /**
     * Local-time start as "MM/dd/yyyy h:mm a". timerTask parses this field, so updateData must set
     * it before the timer starts.
     */
    private String startTime = null;
    /**
     * Server path of the last join or unjoin tap; writeDataInOfflineMode stores it when the
     * request is queued.
     */
    private String postPath = "";
    /**
     * The "user_id" extra, handed back to BaseProfileScreen when leaving with a nonzero back
     * value.
     */
    private int speakerId;
    private String type;
    private AgendaSession agendaSession = new AgendaSession();
    /**
     * Static copy of the session's checked-in-to-another flag, passed to beacon ranging as
     * "CHECK_IN".
     */
    public static Boolean checkInAnother = false;
    /**
     * Milliseconds left in the current check-in or check-out window, refreshed by the timer and
     * passed to the CheckIn screen as "Duration". Both stay 0 until a timer tick falls inside the
     * matching window.
     */
    private long checkInDuration = 0, checkOutDuration = 0;
    /**
     * One timer holds every repeating task that timerTask schedules, so the single cancel in
     * onDestroy stops them all.
     */
    private final Timer timer = new Timer();
    /**
     * The countdown to a check-in or check-out window the QR dialog shows; Cancel and onDestroy stop it.
     */
    private CountDownTimer countDownTimer;
    /**
     * The "id" extra read as a string. The detail request uses it only when the int "id" extra is
     * absent or 0.
     */
    private String notificationSessionId;
    /**
     * updateData sets userId to the session id as well, and that is what the notes and comments
     * screens receive as "user_id".
     */
    private int userId, sessionId;
    /**
     * Filled from the current session by updateData and passed whole to the speaker, attendee and
     * staff screens. Both updateUI and updateData clear them before refilling, so reloads do not
     * duplicate entries.
     */
    private ArrayList<SessionSpeaker> sessionSpeakerList = new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList = new ArrayList<>();
    private ArrayList<SessionStaff> sessionStaffArrayList = new ArrayList<>();


    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Created once here, so onResponse and onErrorResponse can dismiss it on any reply without
        // a null result.
        joinUnjoinprogressDialog = new ProgressDialog(context);
        setContentView(R.layout.activity_agenda_detail_screen);
        // The "Back" preferences, where both exit paths write backFlag = 1.
        pref = getApplicationContext().getSharedPreferences("Back", 0);
        mEditor = pref.edit();

        LinearLayout parent_layout = findViewById(R.id.activity_agenda_profile_screen);
        checkInOutQrLayout = findViewById(R.id.check_in_out_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        LinearLayout divider = findViewById(R.id.divider);
        divider.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        LinearLayout agendaSpeakerLayout = findViewById(R.id.agenda_speaker);
        LinearLayout agendaAttendeeLayout = findViewById(R.id.agenda_attendee);
        LinearLayout agendaStaffLayout = findViewById(R.id.agenda_staff);
        LinearLayout agendaNotesLayout = findViewById(R.id.agenda_notes);
        LinearLayout agendaCommentLayout = findViewById(R.id.agenda_comments);
        agendaFeedback = findViewById(R.id.agenda_feedback);
        checkInButton = findViewById(R.id.checkin);
        checkInButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        checkOutButton = findViewById(R.id.checkout);
        checkOutButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        joinSessionButton = findViewById(R.id.join_session);
        joinSessionButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));

        Button checkInWithQr = findViewById(R.id.check_in_with_qr);
        Button checkOutWithQr = findViewById(R.id.check_out_with_qr);
        checkInWithQr.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        checkOutWithQr.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        checkInWithQr.setOnClickListener(this);
        checkOutWithQr.setOnClickListener(this);
        displayToolbar();
        Toolbar agendaToolbar = findViewById(R.id.toolbar);
        ImageView toolbarBackIcon = findViewById(R
                .id.toolbar_back_button);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Session Detail");
        agendaToolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
        setSupportActionBar(agendaToolbar);
        agendaTitle = findViewById(R.id.agenda_title);
        // Navigation extras: "status" and the "false" boolean decide where going back leads, and
        // "user_id" is the profile to return to.
        back = getIntent().getIntExtra("status", 0);
        backStatus = getIntent().getBooleanExtra("false", false);
        speakerId = getIntent().getIntExtra("user_id", 0);
        LinearLayout agendaDocument = findViewById(R.id.agenda_document);
        agendaDocument.setOnClickListener(this);
        creditScore = findViewById(R.id.credit_score);
        agendaDescription = findViewById(R.id.agenda_description);
        agendaAddress = findViewById(R.id.session_address);
        agendaStartTime = findViewById(R.id.session_time);
        agendaEndTime = findViewById(R.id.session_end_time);
        type = getIntent().getStringExtra("type");
        // The same "id" extra is read as an int and as a string; agendaDetailApiCall falls back to
        // the string form when the int is 0.
        sessionId = getIntent().getIntExtra("id", 0);
        notificationSessionId = getIntent().getStringExtra("id");
        // Without session-interaction permission the sections and the join button get no click
        // listener and are only dimmed. timerTask also never runs then, so check-in and check-out
        // stay without listeners.
        if (SlidingSidebar.userPermission.getCanSessionInteract()) {
            agendaSpeakerLayout.setOnClickListener(this);
            agendaAttendeeLayout.setOnClickListener(this);
            agendaStaffLayout.setOnClickListener(this);
            agendaNotesLayout.setOnClickListener(this);
            agendaCommentLayout.setOnClickListener(this);
            joinSessionButton.setOnClickListener(this);
        } else {
            agendaSpeakerLayout.setAlpha(0.5f);
            agendaAttendeeLayout.setAlpha(0.5f);
            agendaStaffLayout.setAlpha(0.5f);
            agendaNotesLayout.setAlpha(0.5f);
            agendaCommentLayout.setAlpha(0.5f);
            joinSessionButton.setAlpha(0.5f);
        }
        // This only dims the buttons; the check-in and check-out buttons get their listeners
        // solely from timerTask.
        if (!SlidingSidebar.userPermission.getCanCheckOut() && !SlidingSidebar.userPermission.getCanCheckIn()) {
            checkInButton.setAlpha(0.5f);
            checkOutButton.setAlpha(0.5f);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.toolbar_menu_second);
        // Exhibitors do not see the poll entry.
        if (SlidingSidebar.userDetails.getUserRole().equals("EXHIBITOR")) {
            menuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Users who may add polls open the speaker/staff poll screen: speakers directly,
            // others only after joining. Users who may not add polls reach the attendee poll only
            // once checked in.
            case R.id.toolbar_menu_second:
                Intent intentSpeakerStaff = new Intent(context, SpeakerStaffPoll.class);
                intentSpeakerStaff.putExtra("id", agendaSession.getId());
                if (SlidingSidebar.userPermission.getCanAddPoll()) {
                    if (SlidingSidebar.userDetails.getUserRole().equals("SPEAKER")) {
                        startActivity(intentSpeakerStaff);
                    } else {
                        if (agendaSession.getStatus()) {
                            startActivity(intentSpeakerStaff);
                        } else {
                            Utility.showDialog(context, "Please join the Session first.");
                        }
                    }
                } else {
                    if (agendaSession.getCheckedIn()) {
                        Intent intent = new Intent(context, AttendeePoll.class);
                        intent.putExtra("id", agendaSession.getId());
                        startActivity(intent);
                    } else {
                        Utility.showAlertDialog(context, "Please check In the session first to access the polls");
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Online, the reply reaches onResponse and then updateUI. Offline, no request is made and
        // the session is picked out of the cached full session list.
        if (Utility.isInternetAvailable(this)) {
            agendaDetailApiCall();
        } else {
            String data = fetchOffLineDetails("/event/sessions");
            AgendaSession currentSessionData = fetchCurrentSessionDetails(data);
            updateData(currentSessionData);
        }
    }

    /**
     * Parses the cached list of agenda days and returns the session whose id equals sessionId; if
     * several match, the last one wins. With no match, or when Gson yields null (as it does for
     * the empty string fetchOffLineDetails returns on a cache miss), it returns a new empty
     * AgendaSession.
     */
    private AgendaSession fetchCurrentSessionDetails(String data) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        ArrayList<AgendaRoot> arrayList = res.fromJson(data, new TypeToken<List<AgendaRoot>>() {
        }.getType());
        if (arrayList == null) {
            return new AgendaSession();
        }
        ArrayList<AgendaSession[]> sessions = new ArrayList<>();
        for (AgendaRoot root : arrayList) {
            sessions.add(root.getSessions());
        }
        AgendaSession currentSession = new AgendaSession();
        for (AgendaSession[] session : sessions) {
            // The loop variable hides the agendaSession field; the field itself is not changed
            // here.
            for (AgendaSession agendaSession : session) {
                if (agendaSession.getId() == sessionId) {
                    currentSession = agendaSession;
                }
            }
        }
        return currentSession;
    }

    public void agendaDetailApiCall() {
        // Marks the pending reply as the session detail so onResponse caches and redraws it. A
        // join or unjoin tap clears this flag again.
        agendaApiCall = true;
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The first argument 0 is the method code this screen uses for reads; the join, unjoin and
        // check-out posts pass 1.
        if (sessionId == 0) {
            Utility.sendApiCall(0, "https://cms.backend.example/api/v1/session/" + notificationSessionId, param, headers, this, this, this);
        } else {
            Utility.sendApiCall(0, "https://cms.backend.example/api/v1/session/" + sessionId, param, headers, this, this, this);
        }
    }


    /**
     * Returns the "parameters" column of every queued request with this path, or null when none
     * are queued, so callers must handle null.
     */
    private ArrayList<String> getOfflineData(String path) {
        ArrayList<String> dataList = null;
        String selectQuery = "SELECT * FROM request WHERE path = ?";
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{path});
        if (cursor.getCount() > 0) {
            dataList = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String data = cursor.getString(cursor.getColumnIndex("parameters"));
                dataList.add(data);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }


    /**
     * True when any queued parameter JSON names the current sessionId under "session_id". Entries
     * that are not valid JSON are skipped. Example: a queued {"session_id":42} while sessionId is
     * 42 gives true.
     */
    private boolean isCheckRequested(ArrayList<String> dataList) {
        boolean isRequested = false;
        // The outer catch is what turns a null list from getOfflineData into false.
        try {
            for (String data : dataList) {
                try {
                    JSONObject j = new JSONObject(data);
                    if (j.optString("session_id").equals(String.valueOf(sessionId))) {
                        isRequested = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {

        }
        return isRequested;
    }


    @SuppressLint("Recycle")
    public void onResponse(JSONObject response) {
        // Any reply closes a pending join or unjoin spinner, whichever request it answers.
        if (joinUnjoinprogressDialog != null) {
            joinUnjoinprogressDialog.dismiss();
        }
        // Replies are told apart only by flags, checked in this order: survey form, session
        // detail, online check-out, and otherwise a join or unjoin answer.
        if (getSessionSurvey) {
            dataStore(response);
            getSessionSurvey = false;
        } else if (agendaApiCall) {
            // The detail is written to the response table under the server's path and then read
            // back, so the screen is drawn from the same stored text the offline path uses.
            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            String path = response.optJSONObject("result").optString("path");
            database = sqlHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", object.toString());
            values.put("path", path);
            // On a conflict the new row replaces the old one instead of the insert failing, so a
            // reload refreshes the cached copy.
            database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();
            database = sqlHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM response WHERE path = ?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{path});
            String data = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column index 2 holds the stored JSON text; fetchOffLineDetails reads the same
                // index.
                data = cursor.getString(2);
            }
            cursor.close();
            database.close();
            updateUI(data);
            // Cleared only after drawing; the survey reply that updateData may request is caught
            // first by getSessionSurvey anyway.
            agendaApiCall = false;
        } else if (isCheckedInWithQRCode) {
            // Reached only for a direct check-out sent online; the reload then redraws the buttons
            // from the server's state.
            Utility.showSuccessAlertDialog(context, "Session checked-out successfully!");
            agendaDetailApiCall();
        } else {
            sessionData(response);
        }
    }


    /**
     * Stores the survey form reply in the response table under the server-supplied path, the same
     * way as the session detail, without touching the screen.
     */
    public void dataStore(JSONObject response) {
        JSONObject object = response.optJSONObject("result").optJSONObject("data");
        String path = response.optJSONObject("result").optString("path");
        SQLiteDatabase database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data", object.toString());
        values.put("path", path);
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        if (joinUnjoinprogressDialog != null) {
            joinUnjoinprogressDialog.dismiss();
        }
        // sessionFlag tells which request failed; 0 goes to the base activity's error handling.
        switch (sessionFlag) {
            case 0:
                super.onErrorResponse(error);
                break;
            case 1:
            case 2:
                // Only a join/unjoin made offline is queued; one the server refuses shows its
                // message and the screen is reloaded from the server.
                sessionFlag = 0;
                if (error.networkResponse != null && error.networkResponse.statusCode == CustomJSONObjectRequest.OFFLINE_QUEUED) {
                    // postPath is written to the request queue, and the label flipped by the tap
                    // stays as it is.
                    writeDataInOfflineMode();
                } else {
                    agendaDetailApiCall();
                    Utility.showAlertDialog(context, Utility.serverMessage(error));
                }
                break;
            // Any other flag value redraws from the cached "/session/<id>" detail.
            default:
                String data = fetchOffLineDetails("/session/" + sessionId);
                updateUI(data);
                break;

        }


    }

    /**
     * Queues the pending join or unjoin as a POST row with empty parameters and cansend "true".
     * The row carries only postPath and the current headers, so updateData's lookup of
     * "/session/join/<id>" finds it by path alone.
     */
    public void writeDataInOfflineMode() {
        // Replaces the shared helper with a fresh one before writing.
        sqlHelper = new EventurSqlHelper(context);
        database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("path", postPath);
        values.put("headers", Utility.getRequiredHeaders().toString());
        values.put("type", "POST");
        values.put("parameters", "");
        values.put("cansend", "true");
        database.insertWithOnConflict("request", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    /**
     * Returns the cached JSON text for a path, or "" when nothing is stored; updateUI ignores "".
     */
    private String fetchOffLineDetails(String path) {
        String data;
        String selectQuery = "SELECT * FROM response WHERE path = ?";
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(selectQuery, new String[]{path});
        data = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return data;
    }

    /**
     * Does nothing for null or empty text, so a cache miss leaves the screen unchanged.
     */
    protected void updateUI(String data) {

        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        if (!Utility.isNullOrEmpty(data)) {
            sessionAttendeeArrayList.clear();
            sessionStaffArrayList.clear();
            sessionSpeakerList.clear();
            // The parsed session replaces the field here and is assigned again at the end of
            // updateData.
            agendaSession = res.fromJson(data, new TypeToken<AgendaSession>() {
            }.getType());
            updateData(agendaSession);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateData(AgendaSession agendaSession) {
        try {
            sessionStaffArrayList.clear();
            sessionAttendeeArrayList.clear();
            sessionSpeakerList.clear();
            // Kept in a static so the beacon ranging screen receives it.
            checkInAnother = agendaSession.getCheckedInToAnother();
            sessionId = agendaSession.getId();
            agendaTitle.setText(agendaSession.getTitle());
            agendaDescription.setText(Html.fromHtml(agendaSession.getDescription()));
            agendaAddress.setText(agendaSession.getRoom());
            creditScore.setText(String.valueOf(agendaSession.getCreditScore()));
            // The shown start uses dateFormat, while startTime and endTime use localDateFormat;
            // only those two are parsed by the timer and the window checks.
            String dateResult = Utility.dateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a");
            startTime = Utility.localDateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a");
            endTime = Utility.localDateFormat(agendaSession.getEndDateTime(), "MM/dd/yyyy h:mm a");
            agendaStartTime.setText(dateResult);
            String sessionEndTime = Utility.dateFormat(agendaSession.getEndDateTime(), "h:mm a");
            agendaEndTime.setText(" - " + sessionEndTime);
            userId = agendaSession.getId();

            // An open survey enables the feedback section and prefetches the form; the flag sends
            // that reply to dataStore.
            if (agendaSession.getSurveyAvailable() && !agendaSession.getSurveyCompleted()) {
                agendaFeedback.setOnClickListener(this);
                agendaFeedback.setAlpha(0.9f);
                getSessionSurvey = true;
                Utility.sendApiCall(0, "https://cms.backend.example/api/v1/session/surveyForm?id=" + sessionId, null, Utility.getRequiredHeaders(), context, this, this);
            } else {
                agendaFeedback.setOnClickListener(null);
                agendaFeedback.setAlpha(0.3f);
            }
            // A null array here throws, so control jumps to the catch and the rest of the method
            // is skipped, including the join label and the field assignment.
            SessionSpeaker[] sessionSpeaker1 = agendaSession.getSpeakers();
            Collections.addAll(sessionSpeakerList, sessionSpeaker1);

            SessionAttendee[] sessionAttendees = agendaSession.getAttendees();
            sessionAttendeeArrayList.addAll(Arrays.asList(sessionAttendees));

            SessionStaff[] sessionStaffs = agendaSession.getStaff();
            sessionStaffArrayList.addAll(Arrays.asList(sessionStaffs));

            if ("SpeakerList".length() > 0) {
                userId = agendaSession.getId();
                sessionId = agendaSession.getId();
            }

            // Offline, queued requests count as done, so the screen matches what the user already
            // asked for.
            if (!Utility.isInternetAvailable(this)) {
                // Reflect queued offline requests in the displayed session state
                ArrayList<String> data = getOfflineData("/session/checkin");
                if (!agendaSession.getCheckedIn() && isCheckRequested(data)) {
                    agendaSession.setCheckedIn(true);
                }
                // Check-out is looked up under both "/session/checkout" and "/session/check-out".
                // A queued check-out also marks the session checked in and joined, so every button
                // agrees.
                data = getOfflineData("/session/checkout");
                if (!agendaSession.getCheckedOut() && isCheckRequested(data)) {
                    agendaSession.setCheckedOut(true);
                    agendaSession.setCheckedIn(true);
                    agendaSession.setStatus(true);
                }
                data = getOfflineData("/session/check-out");
                if (!agendaSession.getCheckedOut() && isCheckRequested(data)) {
                    agendaSession.setCheckedOut(true);
                    agendaSession.setCheckedIn(true);
                    agendaSession.setStatus(true);
                }

                if (data != null) {
                    data.clear();
                }
                // Any queued row on this session's join path marks it joined, whatever its
                // parameters.
                if (getOfflineData("/session/join/" + sessionId) != null) {
                    agendaSession.setStatus(true);
                }
            }

            // The hint doubles as the join button's state, because onClick reads it to choose join
            // or unjoin. A checked-in session always shows "Unjoin Session".
            boolean status = agendaSession.getStatus();
            if (!status && !agendaSession.getCheckedIn()) {
                joinSessionButton.setHint("Join Session");
            } else {
                joinSessionButton.setHint("Unjoin Session");
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only now does the field take this session, including its offline adjustments, so the
            // timer and click handlers see it.
            this.agendaSession = agendaSession;
            // QR check-in and check-out on behalf of others are shown only to staff.
            if (SlidingSidebar.userDetails.getUserRole().equals("STAFF")) {
                checkInOutQrLayout.setVisibility(View.VISIBLE);
            } else {
                checkInOutQrLayout.setVisibility(View.GONE);
            }
            checkCondition();
        } catch (Exception e) {
            checkCondition();
        }
    }

    /**
     * The button timer runs only for users who may interact with the session, and it is what
     * attaches the check-in and check-out listeners.
     */
    public void checkCondition() {
        if (SlidingSidebar.userPermission.getCanSessionInteract()) {
            timerTask();
        }
    }

    /**
     * Opens the QR check-in screen for this session; "in" or "out" picks the direction.
     */
    public void showScannerScreen(String status) {
        Intent checkInWithQr = new Intent(getApplicationContext(), QRCheckedIn.class);
        checkInWithQr.putExtra("id", sessionId);
        checkInWithQr.putExtra("status", status);
        startActivity(checkInWithQr);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agenda_speaker:
                Intent speakerIntent = new Intent(context, AgendaSpeaker.class);
                speakerIntent.putExtra("SpeakerList", sessionSpeakerList);
                startActivity(speakerIntent);
                break;
            case R.id.agenda_attendee:
                Intent attendeeIntent = new Intent(context, AgendaAttendee.class);
                attendeeIntent.putExtra("Attendee List", sessionAttendeeArrayList);
                attendeeIntent.putExtra("type", type);
                startActivity(attendeeIntent);
                break;
            case R.id.agenda_staff:
                Intent staffIntent = new Intent(context, MeetTheTeam.class);
                staffIntent.putExtra("Staff List", sessionStaffArrayList);
                startActivity(staffIntent);
                break;
            case R.id.agenda_notes:
                Intent notesIntent = new Intent(context, TakeNotes.class);
                // Notes and comments get the session id through userId, which updateData sets to
                // it.
                notesIntent.putExtra("user_id", userId);
                startActivity(notesIntent);
                break;
            case R.id.agenda_comments:
                Intent commentIntent = new Intent(context, SessionCommentScreen.class);
                commentIntent.putExtra("user_id", userId);
                startActivity(commentIntent);
                break;
            case R.id.checkin:
                // A user checked in elsewhere must confirm first, since checking in here checks
                // them out of the other session.
                if (agendaSession.getCheckedInToAnother()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    TextView textView = new TextView(context);
                    textView.setPadding(15, 15, 15, 0);
                    textView.setText("Checking in to this session will check you out of previous_session. Are you sure you want to check in?");
                    builder.setCustomTitle(textView);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            checkInMethod();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                } else {
                    checkInMethod();
                }
                break;

            case R.id.checkout:
                // Check-out needs both a check-in and the check-out permission; otherwise the tap
                // does nothing.
                if (agendaSession.getCheckedIn() && SlidingSidebar.userPermission.getCanCheckOut()) {
                    // Sessions checked in with method 1 or 5, or through the code-word screen
                    // (which sets CHECK_IN_STATUS in showCodeWordQRCodeScreen), check out on the
                    // CheckIn screen, and the flag is cleared here. "Checked In" there is true
                    // when the check-in method number is above 1.
                    if ((agendaSession.getCheckedInWith() == 1 || agendaSession.getCheckedInWith() == 5) || Constant.CHECK_IN_STATUS == 1) {
                        Constant.CHECK_IN_STATUS = 0;
                        Intent checkOutIntent = new Intent(getApplicationContext(), CheckIn.class);
                        checkOutIntent.putExtra("Check", "Check Out");
                        checkOutIntent.putExtra("Session_Id", sessionId);
                        checkOutIntent.putExtra("Duration", checkOutDuration);
                        checkOutIntent.putExtra("Code", agendaSession.getCheckOutCode());
                        checkOutIntent.putExtra("Checked In", agendaSession.getCheckedInWith() > 1);
                        startActivity(checkOutIntent);
                    } else {
                        // Any other check-out is posted directly with just the session id.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("session_id", sessionId);
                            Utility.sendApiCall(1, "https://cms.backend.example/api/v1/session/check-out", params, Utility.getRequiredHeaders(), this, this, this);
                            // Connectivity is tested after sending. Offline, the user is told the
                            // request is queued, and OK redraws from the cached list, where
                            // updateData shows a queued check-out as done.
                            if (!Utility.isInternetAvailable(context)) {
                                final android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(this);
                                alertDialog.setTitle("Offline!");
                                alertDialog.setMessage("Your request is queued, it will be processed once your device is connected to internet.").setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                String data = fetchOffLineDetails("/event/sessions");
                                                AgendaSession currentSessionData = fetchCurrentSessionDetails(data);
                                                updateData(currentSessionData);
                                            }
                                        }).show();
                            } else {
                                // Online, this flag sends the reply to the success message and
                                // reload.
                                isCheckedInWithQRCode = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.agenda_document:
                Intent dicumentIntent = new Intent(getApplicationContext(), SessionDocument.class);
                dicumentIntent.putExtra("Session_Id", sessionId);
                startActivity(dicumentIntent);
                break;

            case R.id.agenda_feedback:
                Intent surveyIntent = new Intent(context, SessionSurvey.class);
                surveyIntent.putExtra("id", agendaSession.getId());
                startActivity(surveyIntent);
                break;

            case R.id.toolbar_back_button:
                // Same exit as onBackPressed: report whether the join state changed, record
                // backFlag, then leave.
                agendaPageRefresher = joinUnjoinStatus;

                mEditor.putInt("backFlag", 1);
                mEditor.commit();
                if (back == 0) {
                    finish();
                } else if (backStatus) {
                    finish();
                } else {
                    Intent intent = new Intent(context, BaseProfileScreen.class);
                    intent.putExtra("user_id", speakerId);
                    context.startActivities(new Intent[]{intent});
                    finish();
                }
                break;

            case R.id.check_in_with_qr:
                // Inside the window the scanner opens at once. Otherwise a dialog says when the
                // window opens or that it has passed.
                if (isInCheckInTime(agendaSession)) {
                    showScannerScreen("in");
                } else {
                    try {

                        startTime = Utility.localDateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy h:mm a");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

                        Date sessiontime = new Date();
                        Date currenttime = new Date();

                        try {
                            sessiontime = dateFormat.parse(startTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                        // Formatting and reparsing the current time drops the milliseconds, so
                        // currentTime is in whole seconds.
                        String currentDateTime = dateFormat1.format(new Date());
                        try {
                            currenttime = dateFormat1.parse(currentDateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The check-in window opens half the check-in/out duration before the
                        // start. Example: a 10:00 start with a duration of 600000 ms opens it at
                        // 9:55:00.
                        Long checkInStartTime = sessiontime.getTime() - agendaSession.getCheckInOutDuration() / 2;
                        Long currentTime = currenttime.getTime();

                        // Negative means the window has not opened yet. Positive means it has
                        // already closed, since isInCheckInTime was false. Exactly equal shows no
                        // dialog.
                        int status = currentTime.compareTo(checkInStartTime);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showScannerScreen("in");
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        }).setCancelable(false).setMessage("");
                        // An empty message is set before create so the dialog has a message view
                        // that later setMessage calls can fill.
                        final AlertDialog alert = alertDialog.create();
                        if (status < 0) {
                            long diffInMs = checkInStartTime - currenttime.getTime();
                            alert.show();
                            // Counts down to the opening. Each tick rewrites the message, and when
                            // it finishes the scanner opens by itself even if Yes was never
                            // pressed; only Cancel or onDestroy stops it.
                            countDownTimer = new CountDownTimer(diffInMs, 1000) {
                                //millisInFuture The number of millis in the future from the call
                                //to start() until the countdown is done and onFinish() is called.

                                public void onTick(long millisUntilFinished) {
                                    // Example: 3725000 ms left gives 1 h, 2 min, 5 s, shown as
                                    // "1:2:5" with no zero padding.
                                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hours));
                                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
                                    alert.setMessage("Check-in period begins in " + hours + ":" + minutes + ":" + seconds + ", are you sure?");
                                }

                                public void onFinish() {
                                    showScannerScreen("in");
                                }
                            }.start();

                        }
                        // After the window, Yes still opens the scanner, and no countdown runs.
                        if (status > 0) {
                            alert.show();
                            alert.setMessage("Check-in/checkout period has ended, are you sure, you want to continue?");
                        }

                    } catch (Exception e) {

                    }
                }
                break;

            case R.id.check_out_with_qr:
                // Check-out is tested against the window around the session's end.
                if (isInCheckInTime(agendaSession, true)) {
                    showScannerScreen("out");
                } else {
                    try {
                        // Here the window is placed around the end: it opens at the end time minus
                        // half the duration, and the countdown runs to that point, not to the end
                        // itself.
                        endTime = Utility.localDateFormat(agendaSession.getEndDateTime(), "MM/dd/yyyy h:mm a");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");

                        Date sessiontime = new Date();
                        Date currenttime = new Date();

                        try {
                            sessiontime = dateFormat.parse(endTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                        String currentDateTime = dateFormat1.format(new Date());
                        try {
                            currenttime = dateFormat1.parse(currentDateTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Example: an 11:00 end with 600000 ms opens check-out at 10:55:00.
                        Long checkInStartTime = sessiontime.getTime() - agendaSession.getCheckInOutDuration() / 2;
                        Long currentTime = currenttime.getTime();

                        int status = currentTime.compareTo(checkInStartTime);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showScannerScreen("out");
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                            }
                        }).setCancelable(false).setMessage("");
                        final AlertDialog alert = alertDialog.create();
                        if (status < 0) {
                            long diffInMs = checkInStartTime - currenttime.getTime();
                            alert.show();
                            // Same countdown as for check-in; on finish it opens the scanner for
                            // check-out.
                            countDownTimer = new CountDownTimer(diffInMs, 1000) {
                                //millisInFuture The number of millis in the future from the call
                                //to start() until the countdown is done and onFinish() is called.

                                public void onTick(long millisUntilFinished) {
                                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hours));
                                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
                                    alert.setMessage("Check-out period begins in " + hours + ":" + minutes + ":" + seconds + ", are you sure?");
                                }

                                public void onFinish() {
                                    showScannerScreen("out");
                                }
                            }.start();

                        }

                        // After the check-out window, Yes still opens the scanner.
                        if (status > 0) {
                            alert.show();
                            alert.setMessage("Check-in/checkout period has ended, are you sure, you want to continue?");
                        }


                    } catch (Exception e) {

                    }
                }
                break;

            case R.id.join_session:
                // Any tap marks the join state as changed for the previous screen and clears
                // agendaApiCall, so the reply goes to sessionData.
                joinUnjoinStatus = true;
                agendaApiCall = false;
                // The label decides the direction. It is flipped before the reply arrives, and
                // sessionData or a reload sets it again.
                if (joinSessionButton.getHint().equals("Join Session")) {
                    Utility.setProgressbar(joinUnjoinprogressDialog);
                    sessionFlag = 2;
                    joinSessionButton.setHint("Unjoin Session");
                    // postPath uses the loaded session's id while the URL uses sessionId;
                    // updateData sets both to the same id.
                    postPath = "/session/join/" + agendaSession.getId();
                    HashMap<String, String> headers = Utility.getRequiredHeaders();
                    Utility.sendApiCall(1, "https://cms.backend.example/api/v1/session/join/" + sessionId, null, headers, context, this, this);
                    // Offline, the spinner closes at once and the session is marked joined
                    // locally; the queueing itself happens in onErrorResponse.
                    if (!Utility.isInternetAvailable(context)) {
                        Utility.showAlertDialog(context, "Your request is queued, it will be processed once your device is connected to internet.");
                        joinUnjoinprogressDialog.dismiss();
                        agendaSession.setStatus(true);
                    }
                } else {
                    // Unjoin shows no spinner, and offline the user is told before the request is
                    // sent.
                    if (!Utility.isInternetAvailable(context)) {
                        Utility.showAlertDialog(context, "Your request is queued, it will be processed once your device is connected to internet.");
                    }
                    joinSessionButton.setHint("Join Session");
                    postPath = "/session/unjoin/" + agendaSession.getId();
                    sessionFlag = 1;
                    HashMap<String, String> headers = Utility.getRequiredHeaders();
                    Utility.sendApiCall(1, "https://cms.backend.example/api/v1/session/unjoin/" + sessionId, null, headers, context, this, this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks joined status, then permission, then three per-event flags to pick a route. With code
     * word on: QR and beacon give beacon(true, true); QR alone gives the code-word screen with its
     * QR button; beacon alone gives beacon(false, true); neither gives the plain code-word screen.
     * With only QR on: beacon(false, false) if beacon is on, else the scanner. With neither code
     * word nor QR on, or without the permission, nothing happens.
     */
    private void checkInMethod() {
        SharedPreferences pref = getSharedPreferences(Constant.EVENT_PERMISSIONS, Context.MODE_PRIVATE);
        Boolean checkInWithCodeWord = pref.getBoolean(Constant.CHECKIN_WITH_CODE_WORD, false);
        Boolean checkInWithQRCode = pref.getBoolean(Constant.CHECKIN_WITH_QR_CODE, false);
        Boolean checkInWithManualBeacon = pref.getBoolean(Constant.CHECKIN_WITH_MANUAL_BEACON, false);
        if (agendaSession.getStatus()) {
            if (SlidingSidebar.userPermission.getCanCheckIn()) {
                if (checkInWithCodeWord) {
                    if (checkInWithQRCode) {
                        if (checkInWithManualBeacon) {
                            checkInWithManualBeacon(true, true);
                        } else {
                            showCodeWordQRCodeScreen(true);
                        }
                    } else {
                        if (checkInWithManualBeacon) {
                            checkInWithManualBeacon(false, true);
                        } else {
                            showCodeWordQRCodeScreen(false);
                        }
                    }
                } else if (checkInWithQRCode) {
                    if (checkInWithManualBeacon) {
                        checkInWithManualBeacon(false, false);
                    } else {
                        showQRCodeScanner(false);
                    }
                }
            }
        } else {
            Utility.showDialog(context, "Please join the Session first before checking-in.");
        }
    }

    /**
     * With Bluetooth on, starts manual beacon ranging and, 5000 ms later, reads RangingActivity's
     * static isCheckedIn. On success it reloads, resets the flag and closes the ranging screen.
     * Otherwise, and at once when Bluetooth is off, it falls back: to the QR scanner with a
     * Bluetooth notice when neither button is wanted, else to the code-word screen.
     */
    private void checkInWithManualBeacon(Boolean showQRCodeButton, Boolean showCodeWordButton) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter.isEnabled()) {
            progressDialog1 = new ProgressDialog(context);
            Utility.setProgressbar(progressDialog1);
            Intent intent = new Intent(context, RangingActivity.class);
            intent.putExtra("isAutoBeacon", false);
            intent.putExtra("CHECK_IN", checkInAnother);
            intent.putExtra("id", sessionId);
            startActivity(intent);

            // Give beacon ranging time to check in before falling back to other methods
            Handler handler = new Handler();
            // Runs on the main thread after the delay whether or not ranging has finished. The
            // flag is reset on success so the next attempt starts from false.
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressDialog1.dismiss();
                    if (!RangingActivity.isCheckedIn) {
                        if (!showCodeWordButton && !showQRCodeButton) {
                            showQRCodeScanner(true);
                        } else {
                            showCodeWordQRCodeScreen(showQRCodeButton);
                        }
                    } else {
                        agendaDetailApiCall();
                        RangingActivity.isCheckedIn = false;
                        RangingActivity.fa.unBindBeaconService();
                        RangingActivity.fa.finish();
                    }
                }
            }, 5000);
        } else {
            if (!showCodeWordButton && !showQRCodeButton) {
                showQRCodeScanner(true);
            } else {
                showCodeWordQRCodeScreen(showQRCodeButton);
            }
        }
    }

    /**
     * Setting CHECK_IN_STATUS to 1 makes the next check-out tap go through the CheckIn screen as
     * well.
     */
    private void showCodeWordQRCodeScreen(Boolean showQRCodeButton) {
        Constant.CHECK_IN_STATUS = 1;
        Intent checkInIntent = new Intent(getApplicationContext(), CheckIn.class);
        checkInIntent.putExtra("Check", "Check In");
        checkInIntent.putExtra("Session_Id", sessionId);
        // checkInDuration is 0 unless a timer tick has run inside the check-in window.
        checkInIntent.putExtra("Duration", checkInDuration);
        checkInIntent.putExtra("Code", agendaSession.getCheckInCode());
        checkInIntent.putExtra("Checked In", showQRCodeButton);
        startActivity(checkInIntent);
    }

    /**
     * The scanner receives the session id under "poll"; the Bluetooth notice is added only on the
     * beacon fallback.
     */
    private void showQRCodeScanner(Boolean showAlert) {
        Intent intent = new Intent(context, CheckInWithQRCode.class);
        intent.putExtra("poll", sessionId);
        if (showAlert) {
            intent.putExtra("alertMsg", "Bluetooth check-in is unavailable. Please scan the session's QR Code to check in.");
        }
        context.startActivities(new Intent[]{intent});
    }

    /**
     * Handles a join or unjoin reply, using a local copy of sessionFlag to tell which. Status 0
     * sets the matching label and reloads the detail; any other status leaves the label as the tap
     * set it.
     */
    private void sessionData(JSONObject response) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        JoinSessionRoot joinSessionRoot = res.fromJson(response.toString(), JoinSessionRoot.class);
        int sessionFlag = this.sessionFlag;
        // Reset so later replies and errors (the reload) are not taken for this join/unjoin.
        this.sessionFlag = 0;
        if (joinSessionRoot.getStatus() == 0 && sessionFlag == 2) {
            joinSessionButton.setHint("Unjoin Session");
            if (joinUnjoinprogressDialog != null) {
                joinUnjoinprogressDialog.dismiss();
                agendaDetailApiCall();

            }
        }
        if (joinSessionRoot.getStatus() == 0 && sessionFlag == 1) {
            joinSessionButton.setHint("Join Session");
            if (joinUnjoinprogressDialog != null) {
                joinUnjoinprogressDialog.dismiss();
                agendaDetailApiCall();

            }
        }
    }

    /**
     * Builds a check-in window around the start and a check-out window around the end, each the
     * full check-in/out duration wide and centred on its time. Then, every 10 seconds starting
     * now, it sets the check-in, check-out and join buttons. Example: 600000 ms gives 600 s, so a
     * 10:00 start yields a window from 9:55:00 to 10:05:00.
     */
    public void timerTask() {
        try {

            int second = (int) (agendaSession.getCheckInOutDuration() / 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault());
            final Calendar startCalendar = Calendar.getInstance();
            final Calendar endCalendar = Calendar.getInstance();
            Date startdate = null;
            Date endDate = null;
            try {
                // If parsing fails, the calendars keep the current time, so both windows centre on
                // now.
                startdate = simpleDateFormat.parse(startTime);
                endDate = simpleDateFormat.parse(Utility.localDateFormat(agendaSession.getEndDateTime(), "MM/dd/yyyy h:mm a"));
                startCalendar.setTime(startdate);
                endCalendar.setTime(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Check-in/out windows are centred on the session start and end times
            startCalendar.add(Calendar.SECOND, -(second / 2));
            final Calendar startDuration = (Calendar) startCalendar.clone();
            startDuration.add(Calendar.SECOND, second);

            endCalendar.add(Calendar.SECOND, -(second / 2));
            final Calendar endDuration = (Calendar) endCalendar.clone();
            endDuration.add(Calendar.SECOND, second);
            // Ticks run on the timer's thread and post view changes to the UI thread in order. The
            // window checks are posted after the state step, so they override what it enabled.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    final Calendar calendar = Calendar.getInstance();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked in: check-in and join are locked, and check-out is offered
                            // unless the checks below turn it off.
                            if (agendaSession.getCheckedIn()) {
                                checkInButton.setHint("Checked In");
                                checkInButton.setOnClickListener(null);
                                checkInButton.setAlpha(0.5f);
                                checkOutButton.setOnClickListener((View.OnClickListener) context);
                                checkOutButton.setAlpha(0.9f);
                                joinSessionButton.setOnClickListener(null);
                                joinSessionButton.setAlpha(0.5f);
                                joinSessionButton.setHint("Unjoin Session");
                            } else {
                                checkInButton.setHint("Check In");
                                checkInButton.setAlpha(0.9f);
                                checkInButton.setOnClickListener((View.OnClickListener) context);
                                checkOutButton.setOnClickListener(null);
                                checkOutButton.setAlpha(0.5f);
                            }
                            if (agendaSession.getCheckedOut()) {
                                checkOutButton.setHint("Checked Out");
                                checkOutButton.setOnClickListener(null);
                                checkOutButton.setAlpha(0.5f);

                            } else {
                                checkOutButton.setHint("Check Out");
                                checkOutButton.setOnClickListener((View.OnClickListener) context);
                                checkOutButton.setAlpha(0.9f);
                            }
                        }
                    });

                    // The join button stays usable only until the check-in window closes.
                    joinStatus = (calendar.before(startDuration));
                    if (!joinStatus) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                joinSessionButton.setOnClickListener(null);
                                joinSessionButton.setAlpha(0.5f);
                            }
                        });
                    }
                    // Bounds are exclusive. Inside the window the remaining time is saved for the
                    // CheckIn screen; outside it, check-in is disabled even if the state step
                    // enabled it.
                    if (calendar.after(startCalendar) && calendar.before(startDuration)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkInDuration = startDuration.getTimeInMillis() - System.currentTimeMillis();

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkInButton.setAlpha(0.5f);
                                checkInButton.setOnClickListener(null);
                            }
                        });
                    }

                    // Check-out needs both the end window and a prior check-in.
                    if (calendar.after(endCalendar) && calendar.before(endDuration)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkOutDuration = endDuration.getTimeInMillis() - System.currentTimeMillis();
                                if (!agendaSession.getCheckedIn()) {
                                    checkOutButton.setAlpha(0.5f);
                                    checkOutButton.setOnClickListener(null);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkOutButton.setAlpha(0.5f);
                                checkOutButton.setOnClickListener(null);
                            }
                        });
                    }

                }

            }, 0, 10 * 1000);
        } catch (Exception e) {

        }

    }

    /**
     * Tests the window around the session's start.
     */
    Boolean isInCheckInTime(AgendaSession session) {
        return isInCheckInTime(session, false);
    }

    /**
     * The same for the window around the session's end when checkOut is true.
     */
    Boolean isInCheckInTime(AgendaSession session, boolean checkOut) {
        // As a side effect this rewrites the startTime and endTime fields. Window bounds are
        // exclusive, and any exception gives false.
        try {
            int second = (int) (session.getCheckInOutDuration() / 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault());
            final Calendar startCalendar = Calendar.getInstance();
            final Calendar endCalendar = Calendar.getInstance();
            Date startdate = null;
            Date endDate = null;
            final Calendar calendar = Calendar.getInstance();
            try {
                startTime = Utility.localDateFormat(session.getStartDateTime(), "MM/dd/yyyy h:mm a");
                endTime = Utility.localDateFormat(session.getEndDateTime(), "MM/dd/yyyy h:mm a");
                startdate = simpleDateFormat.parse(startTime);
                endDate = simpleDateFormat.parse(endTime);
                startCalendar.setTime(startdate);
                endCalendar.setTime(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            startCalendar.add(Calendar.SECOND, -(second / 2));
            final Calendar startDuration = (Calendar) startCalendar.clone();
            startDuration.add(Calendar.SECOND, second);

            endCalendar.add(Calendar.SECOND, -(second / 2));
            final Calendar endDuration = (Calendar) endCalendar.clone();
            endDuration.add(Calendar.SECOND, second);

            if (checkOut) {
                return calendar.after(endCalendar) && calendar.before(endDuration);
            }
            if (calendar.after(startCalendar) && calendar.before(startDuration)) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every repeating button task and any running countdown, so none touches the
        // destroyed screen or opens the scanner.
        timer.cancel();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the toolbar back button: report whether the join state changed, record
        // backFlag, then leave.
        agendaPageRefresher = joinUnjoinStatus;
        mEditor.putInt("backFlag", 1);
        mEditor.commit();
        if (back == 0) {
            finish();
        } else if (backStatus) {
            finish();
        } else {
            Intent intent = new Intent(context, BaseProfileScreen.class);
            intent.putExtra("user_id", speakerId);
            context.startActivities(new Intent[]{intent});
            finish();
        }
    }
}
