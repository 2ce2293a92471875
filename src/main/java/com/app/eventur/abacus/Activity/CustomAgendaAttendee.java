/*
 * Shows the attendees added to one session and lets users with permission open the add screen or
 * delete selected attendees. The session id and type come from the launching Intent. onResume
 * requests the attendee list each time the screen comes to the front, so the list refreshes after
 * returning from the add screen, and updateUI builds a fresh adapter from the parsed list or shows
 * the empty panel. Deleting takes member ids from the last list entry, asks for confirmation and
 * posts them with flag set to 1; onResponse then reloads the list and clears the flag, while other
 * replies go to the base class.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.CustomAgendaAttendeeRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ChatGroupMemberList;
import com.app.eventur.abacus.R;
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

public class CustomAgendaAttendee extends BaseActivity {
    /**
     * Read from the "id" extra, 0 when absent, and sent as the id query value and in the delete
     * body.
     */
    private int sessionId;
    Context context;
    private String type;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    private LinearLayout parentLayout;
    private ProgressDialog progressDialog;
    private RecyclerView agendaAttendeeRecyclerView;
    private CustomAgendaAttendeeRecyclerViewAdapter agendaAttendeeAdapter;
    private RecyclerView.LayoutManager agendaAttendeeLayout;
    private JSONArray array;
    private LinearLayout noAttendeeLayout;
    /**
     * 1 only while a delete request is pending; onResponse uses it to tell the delete reply from a
     * list reply.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_attendee);
        context=this;
        // Only reloadData and deleteMemberApiCall pass this dialog to setProgressbar; the request
        // in onResume does not.
        progressDialog = new ProgressDialog(context);
        super.displayToolbar();
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbarBackIcon=(ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Attendees"));
        toolbar.setOnClickListener(this);
        parentLayout=(LinearLayout)findViewById(R.id.agenda_attendee_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noAttendeeLayout=(LinearLayout)findViewById(R.id.no_attendee_layout);
        // Passed through unchanged to the add screen and to the delete request.
        type = getIntent().getStringExtra("type");
        sessionId = getIntent().getIntExtra("id", 0);
        agendaAttendeeRecyclerView=(RecyclerView)findViewById(R.id.agenda_attendee_recycler_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.toolbar_back_button:
                finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, before the attendee list is requested again; the
        // new instance itself is not kept.
        new ChatGroupMemberList().setMembersId(new ArrayList<Integer>());
        JSONObject param = new JSONObject();
        HashMap<String,String> headers = Utility.getRequiredHeaders();
        // Same request as reloadData but without setting up the progress dialog.
        Utility.sendApiCall(Request.Method.GET,"https://cms.events-host.example/api/v1/session/getAddedAttendees?id="+sessionId,param,headers,this,this,this);

    }

    /**
     * Called from onResponse after a delete succeeds, so the list shows what remains on the
     * server.
     */
    public void reloadData() {
        Utility.setProgressbar(progressDialog);


        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.events-host.example/api/v1/session/getAddedAttendees?id=" + sessionId, param, headers,
                CustomAgendaAttendee.this, CustomAgendaAttendee.this, CustomAgendaAttendee.this);

    }

    /**
     * Starts empty, so tapping delete before a list arrives makes get(size() - 1) throw inside the
     * try block and nothing is sent.
     */
    ArrayList<ChatGroupMemberList> agendaAttendeeList = new ArrayList<ChatGroupMemberList>();

    @Override
    protected void updateUI(String data) {
        // Keys with underscores fill camel-case fields, for example members_id into a field named
        // membersId.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // "[]" means no attendees were returned
        if (data.length()==2)
        {
            noAttendeeLayout.setVisibility(View.VISIBLE);
            noAttendeeLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            // The rows of the last member deleted go too.
            agendaAttendeeRecyclerView.setAdapter(null);
        }
        else
        {
            noAttendeeLayout.setVisibility(View.GONE);
            // Any body longer than two characters is read as an array of ChatGroupMemberList.
            agendaAttendeeList = (ArrayList<ChatGroupMemberList>) res.fromJson(data, new TypeToken<ArrayList<ChatGroupMemberList>>() {
            }.getType());
            // A new adapter and layout manager are built on every load, replacing those from
            // earlier loads instead of updating them.
            agendaAttendeeAdapter = new CustomAgendaAttendeeRecyclerViewAdapter(context);
            agendaAttendeeLayout = new LinearLayoutManager(context);
            agendaAttendeeRecyclerView.setLayoutManager(agendaAttendeeLayout);
            agendaAttendeeAdapter.setData(agendaAttendeeList);
            agendaAttendeeRecyclerView.setAdapter(agendaAttendeeAdapter);
            agendaAttendeeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_delete_menu_bar, menu);
        // The add and delete items are always hidden or shown together, based on one permission
        // flag.
        if (!SlidingSidebar.userPermission.getCanAddAttendees()){
            menu.findItem(R.id.delete_member).setVisible(false);
            menu.findItem(R.id.add_member).setVisible(false);
        }else {
            menu.findItem(R.id.delete_member).setVisible(true);
            menu.findItem(R.id.add_member).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_member:
                // When the add screen closes, onResume here fetches the list again, so new
                // attendees show up without an explicit reload.
                Intent addIntent=new Intent(context,RemainingAttendeesList.class);
                addIntent.putExtra("type",type);
                addIntent.putExtra("id",sessionId);
                startActivity(addIntent);
                break;

            case R.id.delete_member:
                try {
                    // The selected ids are read only from the last entry in the list.
                    ChatGroupMemberList agendaAttendee = agendaAttendeeList.get(agendaAttendeeList.size() - 1);
                    // Kept in a field so the Yes listener below can pass it to
                    // deleteMemberApiCall.
                    array = new JSONArray(agendaAttendee.getMembersId());
                    // With no ids selected, the user is only prompted and no request is sent.
                    if (array.length() == 0) {
                        new android.app.AlertDialog.Builder(this)
                                .setMessage("Please Select a member.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Empty body: OK only closes the dialog.
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                                .show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage("Are you sure you want to delete?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                       // Runs only after the user confirms; choosing No sends
                                       // nothing.
                                       deleteMemberApiCall(array);
                                    }
                                })
                                .setNegativeButton("No",null)
                                .show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void deleteMemberApiCall(JSONArray array) {
        // Set before the POST so that the reply triggers reloadData instead of the base handler.
        flag = 1;
        JSONObject param = new JSONObject();
        try {
            param.put("type", type);
            param.put("attendees", array);
            param.put("id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // When offline, an alert is shown and neither the dialog nor the request is started.
        if (Utility.isInternetAvailable(context)) {
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.POST, "https://cms.events-host.example/api/v1/session/deleteMember", param, headers,this, this,this);
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Used as is when the error has no body; otherwise the server's message replaces it.
            String message = "Something went wrong.........Try Again";
            String body =Utility.getResponseError(error);
            if(body!=null){
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(CustomAgendaAttendee.this, message);
            }else{
                Utility.showAlertDialog(CustomAgendaAttendee.this, message);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The dialog is dismissed after the alert is shown, on every error path.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        // reloadData sends a new GET; flag is back at 0 by the time that reply arrives, so it goes
        // to the base handler.
        if (flag==1) {
            reloadData();
            flag=0;
        }else {
            super.onResponse(response);
        }


    }
}
