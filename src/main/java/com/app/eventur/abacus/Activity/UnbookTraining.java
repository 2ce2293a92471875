/*
 * Fetches one training session from the server, caches its JSON in the local response table, and
 * fills the title, time, trainer and attendee views from the cached row; a button posts an unbook
 * request for the same session. The session id arrives in the launching intent either as an int or
 * as a String, and each request and the error lookup choose between them by checking whether the
 * int is 0. The agendaApiCall flag is the shared state that tells the common response and error
 * callbacks whether they are answering the detail load or the unbook post. The detail load runs on
 * each onResume, so the screen refetches whenever it comes back to the front.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of a booked training session and lets the user unbook it.
 */
public class UnbookTraining extends BaseActivity {
    private ProgressDialog progressDialog;
    private ArrayList<SessionSpeaker> sessionSpeakerList = new ArrayList<>();
    private ArrayList<SessionAttendee> sessionAttendeeArrayList = new ArrayList<>();
    /**
     * Set true by agendaDetailApiCall and cleared once that reply or error is handled; while
     * false, the callbacks treat a reply as belonging to the unbook post.
     */
    private boolean agendaApiCall = false;
    private AgendaSession agendaSession = new AgendaSession();
    /**
     * notificationId is the session id used whenever the int id is 0.
     */
    private String time, notificationId;
    private TextView trainingTitle, trainingTime, trainer, attendee;
    private Button unbook;
    private Context context;
    /**
     * Session id from the intent's int extra; 0 means the extra was absent or was not an int.
     */
    private int id;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private LinearLayout parent_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbook_training);
        parent_layout= (LinearLayout)findViewById(R.id.activity_unbook_training);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        context = this;
        trainingTitle = (TextView) findViewById(R.id.title);
        trainingTime = (TextView) findViewById(R.id.time);
        attendee = (TextView) findViewById(R.id.attendee_name);
        trainer = (TextView) findViewById(R.id.trainer_name);
        unbook = (Button) findViewById(R.id.un_book_button);
        unbook.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        unbook.setOnClickListener(this);
        addTrainingToolbar();
        // Both reads use the same "id" key: getIntExtra yields 0 when the extra is a String, and
        // getStringExtra yields null when it is an int, so at most one holds the real value; a
        // String extra "42" leaves id at 0 and notificationId at "42".
        id = getIntent().getIntExtra("id", 0);
        notificationId = getIntent().getStringExtra("id");

    }

    public void addTrainingToolbar() {
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Booking Detail");
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        agendaDetailApiCall();
    }

    /**
     * Marks the detail load as in progress before sending, so the shared callbacks route its reply
     * to the caching branch; with id 0 and notificationId "42" the GET targets session/42.
     */
    public void agendaDetailApiCall(){
        agendaApiCall = true;
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        if (id == 0){
            Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/session/" + notificationId, param, headers, UnbookTraining.this, this, this);
        } else {
            Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/session/" + id, param, headers, UnbookTraining.this, this, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.un_book_button:
                // Without connectivity the tap does nothing: no dialog is shown and no request is
                // sent.
                if (Utility.isInternetAvailable(context)) {
                    progressDialog = new ProgressDialog(context);
                    Utility.setProgressbar(progressDialog);
                    JSONObject params = new JSONObject();
                    try {
                        // Uses the same id choice as the detail load; an int id goes into the body
                        // as a JSON number, a notification id as a string.
                        if (id == 0){
                            params.put("id", notificationId);
                        }else {
                            params.put("id", id);
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                    // Its reply is routed by agendaApiCall, which is false once the detail load
                    // has been handled, so it reaches the branch that closes the screen.
                    Utility.sendApiCall(Request.Method.POST, "https://cms.booking-host.example/api/v1/session/unbook", params, Utility.getRequiredHeaders(), context, this, this);
                }
                break;
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Detail reply: stores result.data keyed by result.path with CONFLICT_REPLACE, so a row
        // that conflicts on a table constraint is replaced rather than causing the insert to fail.
        if (agendaApiCall){
            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            String path = response.optJSONObject("result").optString("path");
            database = sqlHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", object.toString());
            values.put("path", path);
            database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();
            database = sqlHelper.getReadableDatabase();
            // Rendering reads the row back instead of using object directly, so the online path
            // and the error path both hand updateUI the stored string from column index 2.
            Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
            String data = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursor.getString(2);
            }
            cursor.close();
            database.close();
            updateUI(data);
            // Cleared only after rendering, so any later reply is taken as the unbook response.
            agendaApiCall = false;
        }else{
        // Unbook reply: any successful response closes the screen, whatever its body contains.
        if (progressDialog != null)
            progressDialog.dismiss();
        finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // If the load fails, the session's own cached copy is shown instead.
        if (agendaApiCall){
            // Rebuilds the cache key locally instead of taking it from the server; with id 42 it
            // is "/session/42", which matches a row only if an earlier reply reported exactly that
            // path.
            String path = "/session/" + (id == 0 ? notificationId : id);
            database = sqlHelper.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = '" + path + "'", null);
            String data = "";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = cursor.getString(2);
            }
            cursor.close();
            database.close();
            // With no cached row, data stays empty and updateUI only dismisses the dialog, leaving
            // the views as they were.
            updateUI(data);
            agendaApiCall = false;
        }else {
            if (progressDialog != null)
                progressDialog.dismiss();
            // Unbook failure: the dialog is dismissed and the error logged, and the screen stays
            // open so the user can retry.
            Utility.logMe("Unbook training error--------" + error);
        }
    }

    @Override
    protected void updateUI(String data) {
        try{
            // Gson expects JSON keys in the lower_case_with_underscores form of the model's field
            // names.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            if (!Utility.isNullOrEmpty(data)) {
                sessionAttendeeArrayList.clear();
                sessionSpeakerList.clear();
                agendaSession = res.fromJson(data, new TypeToken<AgendaSession>() {}.getType());
                trainingTitle.setText(agendaSession.getTitle());
                time = agendaSession.getStartDateTime();
                trainingTime.setText(Utility.dateFormat(time, "MM/dd/yyyy h:mm a"));
                SessionSpeaker[] sessionSpeaker1 = agendaSession.getSpeakers();
                try {
                    // Each speaker overwrites the text, so only the last one stays visible; a null
                    // array throws inside this try and the view keeps its previous text.
                    for (SessionSpeaker sessionSpeaker : sessionSpeaker1) {
                        trainer.setText(sessionSpeaker.getFirstName() + " " + sessionSpeaker.getLastName());
                    }
                } catch (Exception e){
                }
                SessionAttendee[] sessionAttendees = agendaSession.getAttendees();
                try {
                    // Attendees are copied into the list that the unbook check below relies on;
                    // the view likewise ends up showing only the last attendee.
                    for (SessionAttendee sessionAttendee : sessionAttendees){
                        sessionAttendeeArrayList.add(sessionAttendee);
                        attendee.setText(sessionAttendee.getFirstName() + " " + sessionAttendee.getLastName());
                    }
                }catch (Exception e){
                }
                // The button is hidden when the sidebar's static permissions forbid unbooking or
                // the session has no attendees.
                if (!SlidingSidebar.userPermission.getCanUnbook() || (sessionAttendeeArrayList.size() == 0)) {
                    unbook.setVisibility(View.GONE);
                }else {
                    trainer.setText(SlidingSidebar.userDetails.getFirstName()+" "+SlidingSidebar.userDetails.getLastName());
                }
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }catch (Exception e){
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }
}
