/*
 * Lists the speakers not yet on a session and lets the user add the selected ones. onCreate
 * fetches the remaining speakers once for the session id in the intent, and updateUI either shows
 * the empty-state layout or fills the adapter from the JSON array. The save menu item reads the
 * chosen ids from the last list element and POSTs them to addMember with the intent's type and id.
 * It also sets flag, so the next onResponse closes the screen instead of passing the reply to
 * BaseActivity. Errors from either request are shown using the last message in the server's error
 * array.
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

public class RemaingSpeakersList extends BaseActivity {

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
     * Last parsed list; the save action reads the selected ids from its final element.
     */
    private ArrayList<ChatGroupMemberList> arrayList = new ArrayList<>();
    private String type;
    /**
     * 0 while the list loads; set to 1 when a save starts so that onResponse finishes the
     * activity.
     */
    private int flag;
    /**
     * Session id from the intent, default 0; used in both the list URL and the addMember body.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaing_speakers_list);
        // Passes an empty id list to setMembersId on a fresh ChatGroupMemberList before anything
        // loads; the selection is later read back through getMembersId on a list element.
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
        toolbar_title.setText(Utility.capitalize("Speakers"));


        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getStringExtra("type");
        // The list is requested only here, so it loads once per activity instance, not on each
        // resume. The spinner opens without a connectivity check.
        Utility.setProgressbar(progressDialog);
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> headersmap = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.app-backend.example/api/v1/session/getRemainingSpeaker?id=" + id, jsonObject, headersmap, this, this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void updateUI(String s) {
        // This screen closes the spinner in updateUI rather than in onResponse.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // A two-character body such as "[]" shows the empty-state layout, while arrayList and the
        // adapter keep whatever they held before.
        if (s.length() == 2) {
            noAttendeesLayout.setVisibility(View.VISIBLE);
            noAttendeesLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noAttendeesLayout.setVisibility(View.GONE);
            // The TypeToken keeps the generic element type, so Gson builds ChatGroupMemberList
            // objects rather than maps.
            arrayList = (ArrayList<ChatGroupMemberList>) res.fromJson(s, new TypeToken<ArrayList<ChatGroupMemberList>>() {
            }.getType());
            attendeesAdapter.setData(arrayList);
            attendeesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // This local id is the clicked view's id; inside this method it hides the session id
        // field.
        int id = v.getId();

        switch (id) {

            case R.id.toolbar_back_button:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, the same as the toolbar arrow.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The second toolbar item gets the save icon; selecting it triggers the addMember request.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.toolbar_menu_second:
                try {
                    // With an empty list, get(-1) throws, and the catch below shows the generic
                    // alert.
                    ChatGroupMemberList obj = arrayList.get(arrayList.size() - 1);
                    JSONArray userID = new JSONArray(obj.getMembersId());
                    if (userID.length() != 0) {
                        // flag marks the next onResponse as the reply to this save.
                        flag = 1;
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", type);
                        // Example body: type from the intent, speakers as the id array such as
                        // [4,9], and the session id.
                        jsonObject.put("speakers", userID);
                        jsonObject.put("id", id);
                        Utility.logMe("-------------" + jsonObject);
                        HashMap<String, String> headersmap = Utility.getRequiredHeaders();
                        if (Utility.isInternetAvailable(context)) {
                            Utility.sendApiCall(Request.Method.POST, "https://cms.app-backend.example/api/v1/session/addMember", jsonObject, headersmap, this, this, this);
                        } else {
                            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                        }
                    } else {
                        // When no ids are selected, a modal prompt appears whose OK button only
                        // closes it.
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
                    e.printStackTrace();
                    Utility.showAlertDialog(context, "Something went wrong.........Try Again");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed list load (offline too) closes the spinner opened for it.
        progressDialog.dismiss();
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(body, RootError.class);
                Error[] error_arr = rs.getError();
                // The loop keeps only the last error's message: with two errors the second is
                // shown, and with none the default text stays.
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
        // After a save, any reply closes the screen; otherwise BaseActivity handles the reply.
        if (flag == 1) {
            finish();
        } else {
            super.onResponse(response);
        }
    }
}
