/*
 * Lists the attendees not yet on a session and lets the user add the selected ones with the save
 * menu item. onResume requests the remaining attendees for the intent's id each time the screen
 * becomes visible, and updateUI shows the empty-state layout or loads the parsed list into the
 * adapter. Saving POSTs the selected ids, with the intent's type and id, to addMember and sets
 * flag, so onResponse then finishes the activity. onErrorResponse resets flag, so after a failed
 * save the screen goes back to normal reply handling.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.app.eventur.abacus.Adapter.RemainAttendeesRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ChatGroupMemberList;
import com.app.eventur.abacus.Model.Error;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemainingAttendeesList extends BaseActivity {

    Context context;
    private LinearLayout parent_layout;
    private LinearLayout noAttendeesLayout;
    private RecyclerView attendeesRecyclerView;
    private RemainAttendeesRecyclerViewAdapter attendeesAdapter;
    private RecyclerView.LayoutManager attendeesLayoutManager;

    //PROGRESS DIALOG
    private ProgressDialog progressDialog;
    private Toolbar addAttendeeToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbar_title;
    /**
     * Current list; each load replaces it rather than merging into it.
     */
    private ArrayList<ChatGroupMemberList> arrayList = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_attendees_list);
        // An empty id list goes to setMembersId on a fresh instance before any list loads; the
        // save action later reads ids through getMembersId.
        new ChatGroupMemberList().setMembersId(new ArrayList<Integer>());

        parent_layout = (LinearLayout) findViewById(R.id.activity_attndees);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noAttendeesLayout = (LinearLayout) findViewById(R.id.no_attendees_layout);
        attendeesRecyclerView = (RecyclerView) findViewById(R.id.attendeesRecycler);
        context = this;
        progressDialog = new ProgressDialog(context);

        attendeesAdapter = new RemainAttendeesRecyclerViewAdapter(context);
        attendeesRecyclerView.setHasFixedSize(true);
        attendeesLayoutManager = new LinearLayoutManager(context);
        attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);

        super.displayToolbar();
        context = this;
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(Utility.capitalize("Attendees"));
        // type is read once here and sent with every save.
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading in onResume refetches the list whenever the user returns here. Each fetch opens
        // the spinner, which onResponse or onErrorResponse closes.
        Utility.setProgressbar(progressDialog);
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> headersmap = Utility.getRequiredHeaders();
        // The id extra defaults to 0 when absent.
        Utility.sendApiCall(Request.Method.GET, "https://cms.app-backend.example/api/v1/session/getRemainingAttendees?id=" + getIntent().getIntExtra("id",0), jsonObject, headersmap, this, this, this);

    }

    @Override
    protected void updateUI(String s) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // A body of length 2, for example "[]", counts as no attendees. arrayList is then emptied.
        if (s.length() == 2) {
            noAttendeesLayout.setVisibility(View.VISIBLE);
            arrayList = new ArrayList<>();
            // Pushing the empty list to the adapter removes rows left from a previous load.
            attendeesAdapter.setData(arrayList);
            attendeesAdapter.notifyDataSetChanged();
            noAttendeesLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noAttendeesLayout.setVisibility(View.GONE);
            // The TypeToken keeps the element type, so Gson produces ChatGroupMemberList objects.
            arrayList = (ArrayList<ChatGroupMemberList>) res.fromJson(s, new TypeToken<ArrayList<ChatGroupMemberList>>() {
            }.getType());
            attendeesAdapter.setData(arrayList);
            attendeesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.toolbar_back_button:
                // The toolbar arrow goes through onBackPressed, so any back handling in the
                // activity chain still applies.
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Gives the second toolbar item the save icon that onOptionsItemSelected reacts to.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 0 during list loads and 1 from when a save is sent until its reply or error; only
     * onErrorResponse resets it.
     */
    private int flag;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.toolbar_menu_second:
                try {
                    // The ids come only from the last list element's getMembersId, parsed as a
                    // JSON array. With an empty list no ids are selected.
                    JSONArray userID = new JSONArray();
                    if (!arrayList.isEmpty()) {
                        ChatGroupMemberList obj = arrayList.get(arrayList.size() - 1);
                        userID = new JSONArray(obj.getMembersId());
                    }
                    Utility.logMe("array================" + userID);
                    // An empty array shows the "select a member" prompt instead of sending a
                    // request.
                    if (userID.length() != 0) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", type);
                        jsonObject.put("attendees", userID);
                        // Example body: {"type": type, "attendees": [4,9], "id": 12}, where id is
                        // the intent's session id.
                        jsonObject.put("id", getIntent().getIntExtra("id", 0));
                        HashMap<String, String> headersmap = Utility.getRequiredHeaders();
                        if (Utility.isInternetAvailable(context)) {
                            // flag is set, and the spinner opened, only when the request is
                            // actually sent.
                            flag = 1;
                            Utility.setProgressbar(progressDialog);
                            Utility.sendApiCall(Request.Method.POST, "https://cms.app-backend.example/api/v1/session/addMember", jsonObject, headersmap, this, this, this);
                        } else {
                            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                        }
                    } else {
                        // The prompt can only be closed through OK, and the OK handler does
                        // nothing else.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Add the buttons
                        builder.setMessage("Please Select a member.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    // Any JSON or parsing failure here is only printed; unlike the speakers
                    // screen, no alert is shown.
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed list load (offline too) closes the spinner opened for it.
        progressDialog.dismiss();
        // Resetting flag means a failed save leaves the screen open, and the next list reply goes
        // to BaseActivity.
        flag = 0;
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(body, RootError.class);
                Error[] error_arr = rs.getError();
                // Only the last error's message survives the loop; with an empty array the default
                // text is shown.
                for (Error er : error_arr) {
                    message = er.getMessage();
                }
                Utility.showAlertDialog(this, message);
            } else {
                Utility.showAlertDialog(this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A reply after a save closes the screen; a list reply goes to BaseActivity.onResponse.
        if (flag == 1) {
            finish();
        } else {
            super.onResponse(response);
        }
    }
}
