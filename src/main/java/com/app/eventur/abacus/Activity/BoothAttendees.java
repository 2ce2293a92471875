/*
 * Lists the attendees of one exhibitor's booth in a RecyclerView. The exhibitor id comes from the
 * intent. Each onResume shows a progress dialog and requests the list for that id, so the list
 * reloads whenever the screen returns to the front. The reply goes through BaseActivity's caching
 * onResponse, which hands the stored data array to updateUI as JSON text. updateUI either shows
 * the empty-state layout or parses the text into profiles with Gson and passes them to the
 * adapter.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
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

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.AttendeesRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BoothAttendees extends BaseActivity {

    private RecyclerView boothAttendeesRecyclerView;
    private RecyclerView.LayoutManager boothAttendeesLayoutManager;
    private AttendeesRecyclerViewAdapter boothAttendeesAdapter;
    private Toolbar boothAttendeesToolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    /**
     * Replaced by the parsed list on each load and cleared when the reply is empty.
     */
    ArrayList<Profile> arrayList = new ArrayList<>();
    Context context;
    private int exhibitorsId;
    private ProgressDialog progressDialog;
    private LinearLayout parent_layout;
    private LinearLayout noBoothAttendeesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booth_attendees);
        parent_layout = (LinearLayout) findViewById(R.id.activity_booth_attendees);

        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noBoothAttendeesLayout = (LinearLayout) findViewById(R.id.no_booth_layout);
        boothAttendeesRecyclerView = (RecyclerView) findViewById(R.id.booth_attendees_recycler_view);
        context = BoothAttendees.this;
        // Display progress bar while data loading.
        progressDialog = new ProgressDialog(context);

        boothAttendeesToolbar = (Toolbar) findViewById(R.id.toolbar);
        boothAttendeesToolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Booth Attendees");
        // Defaults to 0 when no id was passed; that value is then sent as is in the query.
        exhibitorsId = getIntent().getIntExtra("id", 0);
        boothAttendeesToolbar.setOnClickListener(this);
        // The adapter starts without data; updateUI fills it through setData.
        boothAttendeesAdapter = new AttendeesRecyclerViewAdapter(context);
        // Set up the RecyclerView.
        boothAttendeesRecyclerView.setHasFixedSize(true);
        boothAttendeesLayoutManager = new LinearLayoutManager(context);
        boothAttendeesRecyclerView.setLayoutManager(boothAttendeesLayoutManager);
        boothAttendeesRecyclerView.setAdapter(boothAttendeesAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismissed in updateUI once the cached reply arrives.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // GET with an empty body; the exhibitor id travels in the query string, and this activity
        // receives both callbacks.
        Utility.sendApiCall(Request.Method.GET, "https://cms.conference.example/api/v1/user/booth_attendees?exhibitor_id=" + exhibitorsId, param, headers, BoothAttendees.this, BoothAttendees.this, BoothAttendees.this);
    }

    /**
     * This is mandatory method to implement this methods after the response received from the database.
     *
     * @param response
     */
    @Override
    protected void updateUI(String response) {
        // Dismiss loading progress bar once data loads successfully.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Maps snake_case JSON keys onto camelCase fields, so a field named firstName would read
        // the key first_name.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A length of 2 matches "[]", the stored text of an empty data array, which shows the
        // empty-state layout.
        if (response.length() == 2) {
            // Show no data found message if user has not added any attendees.
            noBoothAttendeesLayout.setVisibility(View.VISIBLE);
            noBoothAttendeesLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            // Clears the list this activity holds and asks the adapter to redraw.
            arrayList.clear();
            boothAttendeesAdapter.notifyDataSetChanged();
        } else {
            noBoothAttendeesLayout.setVisibility(View.GONE);
            Type typeToken = new TypeToken<ArrayList<Profile>>() {
            }.getType();
            // Gson builds a new list, so the new reference is handed to the adapter through
            // setData before notifying it.
            arrayList = res.fromJson(response, typeToken);
            boothAttendeesAdapter.setData(arrayList);
            boothAttendeesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks on the toolbar itself fall through without
        // effect.
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
        }
    }
}
