/*
 * Lets the user pick speakers, attendees and staff for a custom appointment and hands the picks
 * back to the screen that started it. The three lists are fetched one after another: getList
 * stores a tag in REQUEST_TAG and sends a GET, and updateUI uses that tag to fill the matching
 * RecyclerView and request the next list. Selections live in static arrays on the three adapters,
 * which onCreate empties and the save item copies into the result intent with code 333.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.CustomAppointmentAttendeeAdapter;
import com.app.eventur.abacus.Adapter.CustomAppointmentSpeakerAdapter;
import com.app.eventur.abacus.Adapter.CustomAppointmentStaffAdapter;
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomAppointmentMembers extends BaseActivity {
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar customAppoitementToolbar;
    private LinearLayout speakerLayout, attendeeLayout, staffLayout;
    private Context context;
    private RecyclerView speakersRecyclerView, attendeesRecyclerView, staffRecyclerView;
    private CustomAppointmentSpeakerAdapter speakerAdapter;
    private CustomAppointmentAttendeeAdapter attendeeAdapter;
    private CustomAppointmentStaffAdapter staffAdapter;
    private RecyclerView.LayoutManager speakerLayoutManager, attendeeLayoutManager, staffLayoutManager;
    /**
     * Created only when online; it stays up until the staff response or an error dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Names the request in flight. One field is enough only because each list is requested after
     * the previous response has been handled.
     */
    private String REQUEST_TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_appointment_members);
        context = this;
        // The selection arrays are static on the adapters, so they are reset here; otherwise picks
        // from an earlier visit would still be returned on save.
        CustomAppointmentSpeakerAdapter.speakersArray = new ArrayList<>();
        CustomAppointmentAttendeeAdapter.atteendeesArray = new ArrayList<>();
        CustomAppointmentStaffAdapter.staffArray = new ArrayList<>();
        super.displayToolbar();
        speakersRecyclerView = (RecyclerView) findViewById(R.id.custom_appointment_speakers);
        attendeesRecyclerView = (RecyclerView) findViewById(R.id.custom_appointment_attendees);
        staffRecyclerView = (RecyclerView) findViewById(R.id.custom_appointment_staff);

        speakerLayout = (LinearLayout) findViewById(R.id.speakers_layout);
        attendeeLayout = (LinearLayout) findViewById(R.id.attendees_layout);
        staffLayout = (LinearLayout) findViewById(R.id.staff_layout);

        // Sections are hidden by permission first. The later load never sets them visible again,
        // so a hidden section stays hidden even when its list has entries.
        if(!SlidingSidebar.userPermission.getCanAddStaff()){
            staffLayout.setVisibility(View.GONE);
        }
        if(!SlidingSidebar.userPermission.getCanAddSpeaker()){
            speakerLayout.setVisibility(View.GONE);
        }


        // When offline, no list is requested and the sections stay empty with no message.
        boolean netWorkAvailable = Utility.isInternetAvailable(context);
        if (netWorkAvailable) {
            progressDialog = new ProgressDialog(context);
            Utility.setProgressbar(progressDialog);
            // Starts the speakers, then attendees, then staff chain; updateUI sends each following
            // request.
            getList("SpeakerList", "https://cms.backend.example/api/v1/event/speakers");
        }
        super.displayToolbar();
        customAppoitementToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("add member"));
        customAppoitementToolbar.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The second toolbar item serves as the save button.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                try {
                    Intent intent = getIntent();
                    // The extras are written onto the launching intent and returned through
                    // setResult, and result code 333 lets the caller tell this result apart.
                    intent.putExtra("Attendee List", CustomAppointmentAttendeeAdapter.atteendeesArray);
                    intent.putExtra("SpeakerList", CustomAppointmentSpeakerAdapter.speakersArray);
                    intent.putExtra("Staff List", CustomAppointmentStaffAdapter.staffArray);
                    setResult(333, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing here means a failed request does not leave the dialog showing. The chain
        // stops at the error, so the lists after it are never requested.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            String message = "Something went wrong.........Try Again";

            String body = Utility.getResponseError(error);
            if(body != null)
            {
                // A response body means the server sent its own error text, which replaces the
                // generic message.
                message = Utility.serverMessage(error);

                Utility.showAlertDialog(context, message);
            }
            else {
                Utility.showAlertDialog(context, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Loads speakers, then attendees, then staff, one request after another
    @Override
    protected void updateUI(String data) {

        if (REQUEST_TAG.equals("SpeakerList")) {
            // Any text longer than "[]" counts as a non-empty array, while "[]" hides the section
            // instead.
            if (data.length() > 2) {
                Gson res = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                ArrayList<Profile> speakerArrayList = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
                }.getType());
                speakerAdapter = new CustomAppointmentSpeakerAdapter(context);
                speakerLayoutManager = new LinearLayoutManager(context);
                speakersRecyclerView.setLayoutManager(speakerLayoutManager);
                speakerAdapter.setData(speakerArrayList);
                speakersRecyclerView.setAdapter(speakerAdapter);
                speakerAdapter.notifyDataSetChanged();
            } else {
                speakerLayout.setVisibility(View.GONE);
            }
            // Requested even when the speaker list was empty, so one empty list does not stop the
            // chain.
            getList("Attendee List", "https://cms.backend.example/api/v1/event/attendees");

        } else if (REQUEST_TAG.equals("Attendee List")) {
            if (data.length() > 2) {
                Gson res = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                ArrayList<Profile> attendeeArraylist = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
                }.getType());
                attendeeAdapter = new CustomAppointmentAttendeeAdapter(context);
                attendeeLayoutManager = new LinearLayoutManager(context);
                attendeesRecyclerView.setLayoutManager(attendeeLayoutManager);
                attendeeAdapter.setData(attendeeArraylist);
                attendeesRecyclerView.setAdapter(attendeeAdapter);
                attendeeAdapter.notifyDataSetChanged();
            } else {
                attendeeLayout.setVisibility(View.GONE);
            }
            // Staff is the last request in the chain; its response does not start another one.
            getList("Staff List", "https://cms.backend.example/api/v1/event/staff");
        } else if (REQUEST_TAG.equals("Staff List")) {
            // Staff is the last list, so the progress dialog ends here.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (data.length() > 2) {
                Gson res = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                ArrayList<Profile> staffArraylist = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
                }.getType());

                staffAdapter = new CustomAppointmentStaffAdapter(context);
                staffLayoutManager = new LinearLayoutManager(context);
                staffRecyclerView.setLayoutManager(staffLayoutManager);
                staffAdapter.setData(staffArraylist);
                staffRecyclerView.setAdapter(staffAdapter);
                staffAdapter.notifyDataSetChanged();
            } else {
                staffLayout.setVisibility(View.GONE);
            }
        }
    }


    public void getList(String requestTag, String url) {
        // Must be set before sending, because updateUI reads it when the response arrives.
        REQUEST_TAG = requestTag;
        JSONObject param = new JSONObject();

        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // A GET with an empty JSON body; this activity receives both the response and any error.
        Utility.sendApiCall(Request.Method.GET, url, param, headers, context, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // onBackPressed finishes without setResult, so the caller gets RESULT_CANCELED and
                // no selections.
                onBackPressed();
                break;

        }
    }

}
