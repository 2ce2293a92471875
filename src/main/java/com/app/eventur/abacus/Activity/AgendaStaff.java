/*
 * Shows the staff added to one agenda session and lets users with the add-staff permission add or
 * delete them. Each resume fetches the session's staff using the id from the launching intent, and
 * updateUI either shows the empty layout or rebuilds the RecyclerView from the parsed list. The
 * add menu item opens RemainingStaffsList with the same type and id. The delete item confirms and
 * posts the member ids held by the last list entry. The flag field then makes the next response
 * trigger a fresh fetch instead of being passed on to BaseActivity.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.AgendaStaffRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ChatGroupMemberList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaStaff extends BaseActivity {

    /**
     * Set to this activity in onCreate and used for the dialogs, the adapter and the add intent.
     */
    Context context;

    private TextView toolbarTitle;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private RecyclerView agendaSpeakerRecyclerView;
    private RecyclerView.LayoutManager agendaSpeakerLyaoutManager;
    private AgendaStaffRecyclerViewAdapter agendaSpeakerAdapter;
    private LinearLayout parentLayout, noSpeakerLayout;

    /**
     * Taken from the launching intent and passed on unchanged, both to the add intent and to the
     * delete request body.
     */
    private String type;
    /**
     * sessionId comes from the "id" extra, or 0 when that extra is absent. deleteMemberApiCall
     * sets flag to 1, and onResponse resets it to 0 after handling the reply.
     */
    private int sessionId, flag;

    /**
     * Replaced as a whole by every updateUI call; the delete action reads only its last element.
     */
    ArrayList<ChatGroupMemberList> agendaStaffList = new ArrayList<>();
    /**
     * Kept as a field so that the confirm dialog's listener, which runs later, can read the ids
     * that were built before the dialog opened.
     */
    private JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_staff);
        super.displayToolbar();
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("staff"));
        toolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
        parentLayout = (LinearLayout) findViewById(R.id.agenda_speaker_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noSpeakerLayout = (LinearLayout) findViewById(R.id.no_speakers_layout);
        type = getIntent().getStringExtra("type");
        // A missing extra yields 0, which is still sent as the id query parameter.
        sessionId = getIntent().getIntExtra("id", 0);
        // The layout manager and adapter are attached later in updateUI, not here.
        agendaSpeakerRecyclerView = (RecyclerView) findViewById(R.id.agenda_speaker_recycler_view);


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.toolbar_back_button:
                finish();
                break;

        }

    }

    /**
     * Refetches on every resume, so the list is loaded again after returning from
     * RemainingStaffsList.
     */
    @Override
    public void onResume() {
        super.onResume();
        new ChatGroupMemberList().setMembersId(new ArrayList<Integer>());
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // Request type 0 is the value of Volley's Request.Method.GET, which AttendeePoll passes in
        // the same slot.
        Utility.sendApiCall(0, "https://api.backend.example/api/v1/session/getAddedStaff?id=" + sessionId, param, headers, this, this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_delete_menu_bar, menu);

        // check role of user
        if (!SlidingSidebar.userPermission.getCanAddStaff()) {
            // Without the add-staff permission, neither add nor delete is shown; the two items
            // always share one visibility, which is read each time the menu is built.
            menu.findItem(R.id.delete_member).setVisible(false);
            menu.findItem(R.id.add_member).setVisible(false);

        } else {
            menu.findItem(R.id.delete_member).setVisible(true);
            menu.findItem(R.id.add_member).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.add_member: {
                // The add screen receives the same type and the raw id extra, so it works on this
                // same session.
                Intent addIntent = new Intent(context, RemainingStaffsList.class);
                addIntent.putExtra("type", type);
                addIntent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(addIntent);
                break;
            }


            case R.id.delete_member: {
                try {
                    // The member ids are taken from the last list entry. On an empty list, get(-1)
                    // throws, the catch below logs it, and no dialog appears.
                    ChatGroupMemberList sessionStaff = agendaStaffList.get(agendaStaffList.size() - 1);
                    array = new JSONArray(sessionStaff.getMembersId());
                    Utility.logMe("------" + sessionStaff.getMembersId().size());

                    // With no ids, the user is only asked to select a member, and nothing is sent.
                    if (array.length() != 0) {
                        new AlertDialog.Builder(context)
                                .setMessage("Are you sure you want to delete?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        deleteMemberApiCall(array);
                                    }
                                })
                                .setNegativeButton("No", null)
                                .show();
                    } else {
                        new AlertDialog.Builder(AgendaStaff.this)
                                .setMessage("Please Select a member.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                })
                                .show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a body like {"type": type, "staff": [ids], "id": sessionId} and sends it with request
     * code 1, the value of Volley's Request.Method.POST. Setting flag first tells onResponse that
     * the next reply belongs to this delete.
     */
    public void deleteMemberApiCall(JSONArray array) {
        flag = 1;

        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("staff", array);
            // Read from the intent again; this gives the same value as sessionId.
            params.put("id", getIntent().getIntExtra("id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> headers = Utility.getRequiredHeaders();

        if (Utility.isInternetAvailable(context)) {
            Utility.sendApiCall(1, "https://api.backend.example/api/v1/session/deleteMember", params, headers, this, this, this);
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }

    }

    /**
     * Parses the error body with Gson and shows the message of the last error entry; an empty
     * error list keeps the default text. Any exception during parsing is only logged, so in that
     * case no dialog is shown.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            String errorMessage = "Something went wrong.........Try Again";
            final String responseBody = Utility.getResponseError(volleyError);

            if (responseBody != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(responseBody, RootError.class);
                for (com.app.eventur.abacus.Model.Error er : rs.getError()) {
                    errorMessage = er.getMessage();
                }
                Utility.showAlertDialog(this, errorMessage);

            } else {
                Utility.showAlertDialog(this, errorMessage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With flag at 1, the reply body is ignored and the list is fetched again. That second reply
     * arrives with flag back at 0 and goes to BaseActivity's handler.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (flag == 1) {
            reloadData();
            flag = 0;
        } else {
            super.onResponse(response);
        }
    }

    /**
     * Sends the same fetch as onResume, using the stored sessionId.
     */
    public void reloadData() {

        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(0, "https://api.backend.example/api/v1/session/getAddedStaff?id=" + sessionId, param, headers, this, this, this);
    }

    @Override
    protected void updateUI(String jsonString) {

        // The underscore policy maps camelCase model fields to snake_case keys; for example, a
        // field sessionId is read from session_id.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // "[]" means no staff assigned
        if (jsonString.length() == 2) {
            noSpeakerLayout.setVisibility(View.VISIBLE);
            noSpeakerLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            // The rows of the last member deleted go too.
            agendaSpeakerRecyclerView.setAdapter(null);
            agendaStaffList = new ArrayList<>();
        } else {
            noSpeakerLayout.setVisibility(View.GONE);

            // The TypeToken keeps the element type, so Gson builds ChatGroupMemberList objects
            // rather than maps.
            agendaStaffList = (ArrayList<ChatGroupMemberList>) res.fromJson(jsonString, new TypeToken<ArrayList<ChatGroupMemberList>>() {
            }.getType());

            // A new adapter and layout manager are created on each non-empty load, so the list is
            // fully rebuilt each time.
            agendaSpeakerAdapter = new AgendaStaffRecyclerViewAdapter(context);
            agendaSpeakerRecyclerView.setHasFixedSize(true);

            agendaSpeakerLyaoutManager = new LinearLayoutManager(context);
            agendaSpeakerRecyclerView.setLayoutManager(agendaSpeakerLyaoutManager);

            agendaSpeakerAdapter.setData(agendaStaffList);
            agendaSpeakerRecyclerView.setAdapter(agendaSpeakerAdapter);
            agendaSpeakerAdapter.notifyDataSetChanged();

        }
    }

}
