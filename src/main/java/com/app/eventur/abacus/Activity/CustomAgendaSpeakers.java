/*
 * Shows the speakers added to one session, identified by the "id" intent extra, and lets users
 * with the add-speaker permission add or remove them. Each resume sends a GET for the added
 * speakers, and updateUI turns the returned JSON text into ChatGroupMemberList rows or shows the
 * empty layout. Adding hands type and id to RemaingSpeakersList, and the list is fetched again
 * when this screen resumes. Deleting posts the chosen ids, and the shared flag field sends that
 * POST's response to reloadData instead of the normal response handling.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.CustomAgendaSpeakersRecyclerViewAdapter;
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

public class CustomAgendaSpeakers extends BaseActivity {

    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    Context context;
    private LinearLayout parentLayout, noSpeakerLayout;
    private RecyclerView agendaSpeakerRecyclerView;
    private CustomAgendaSpeakersRecyclerViewAdapter agendaSpeakerAdapter= null;
    private RecyclerView.LayoutManager agendaSpeakerLyaoutManager;
    /**
     * Passed on unchanged to RemaingSpeakersList and to the delete request; it plays no part in
     * which speakers are fetched.
     */
    private String type;
    /**
     * Ids waiting for delete confirmation; it is a field so the dialog's Yes listener can pass it
     * to deleteMemberApiCall.
     */
    private JSONArray array;
    /**
     * Session id from the "id" extra, 0 when the extra is absent; only onResume builds its URL
     * from this field, while the other methods read the extra again.
     */
    private int agendaSpeakersId;
    /**
     * Replaced whole by each non-empty load; it starts empty, so a delete before any load finds no
     * last entry.
     */
    ArrayList<ChatGroupMemberList> agendaSpeakerList = new ArrayList<>();
    /**
     * 1 while a delete POST is outstanding, which tells onResponse to fetch the list again; it
     * goes back to 0 once that response arrives.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_speaker);
        context = this;
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Speakers"));
        // Both listeners go to onClick, which acts only on the back button, so a tap elsewhere on
        // the toolbar does nothing.
        toolbar.setOnClickListener(this);


        toolbarBackIcon.setOnClickListener(this);
        parentLayout = (LinearLayout) findViewById(R.id.agenda_speaker_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noSpeakerLayout = (LinearLayout) findViewById(R.id.no_speakers_layout);
        agendaSpeakerRecyclerView = (RecyclerView) findViewById(R.id.agenda_speaker_recycler_view);
        type = getIntent().getStringExtra("type");
        agendaSpeakersId = getIntent().getIntExtra("id",0);

    }

    @Override
    public void onResume() {
        super.onResume();
        new ChatGroupMemberList().setMembersId(new ArrayList<Integer>());
        JSONObject param = new JSONObject();

        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // Runs on every resume, including the return from RemaingSpeakersList, so speakers added
        // there show up with no extra wiring. It is a GET with an empty JSON body, and the id
        // travels in the query string.
        String url="https://cms.backend.example/api/v1/session/getAddedSpeakers?id="+agendaSpeakersId;
        Utility.sendApiCall(Request.Method.GET, url, param, headers, this, this, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_delete_menu_bar, menu);
        // Reads the static permission object on SlidingSidebar, so that object must be filled in
        // before this menu is built; add and delete are shown or hidden together.
        if(!SlidingSidebar.userPermission.getCanAddSpeaker()){
            menu.findItem(R.id.delete_member).setVisible(false);
            menu.findItem(R.id.add_member).setVisible(false);
        }
        else {
            menu.findItem(R.id.delete_member).setVisible(true);
            menu.findItem(R.id.add_member).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_member:
                Intent addIntent = new Intent(context, RemaingSpeakersList.class);
                addIntent.putExtra("type", type);
                // Forwards the raw extra, which holds the same value as agendaSpeakersId because
                // that field is read from it once in onCreate.
                addIntent.putExtra("id", getIntent().getIntExtra("id", 0));
                startActivity(addIntent);
                break;

            case R.id.delete_member:
                try {
                    // The ids to delete are read from the last entry's members id list. When
                    // agendaSpeakerList is empty, get(-1) throws IndexOutOfBoundsException, the
                    // catch below prints it, and the tap shows nothing.
                    ChatGroupMemberList sessionSpeaker=agendaSpeakerList.get(agendaSpeakerList.size()-1);
                     array = new JSONArray(sessionSpeaker.getMembersId());
                    // An empty id list shows the "Please Select a member." notice and sends no
                    // request.
                    if (array.length() != 0) {
                        new AlertDialog.Builder(context).setMessage("Are you sure you want to delete?")
                                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                deleteMemberApiCall(array);
                            }
                        }).setNegativeButton("No", null).show();
                    } else {
                        new AlertDialog.Builder(this).setMessage("Please Select a member.")
                                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                break;


        }
        return super.onOptionsItemSelected(item);
    }

    public void deleteMemberApiCall(JSONArray array) {
        // Set before sending, so onResponse treats the next response as the result of this delete.
        flag = 1;
        JSONObject param = new JSONObject();

        try {
            param.put("type", type);
            param.put("speakers", array);
            // The session id is read from the intent again, giving the same value the list was
            // fetched with.
            param.put("id", getIntent().getIntExtra("id", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // When offline, only the alert is shown and no POST is made.
        boolean netWorkAvailable = Utility.isInternetAvailable(context);
        if (netWorkAvailable) {
            Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/session/deleteMember", param, headers, this, this, this );
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error){
        try {
            String message = "Something went wrong.........Try Again";

            String body = Utility.getResponseError(error);
            // A response body means the server sent its own error text, which replaces the generic
            // message.
            if(body != null)
            {
                message = Utility.serverMessage(error);

                Utility.showAlertDialog(this, message);
            }
            else {
                Utility.showAlertDialog(this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onResponse(JSONObject response) {
        // flag 1 means the delete has succeeded, so the list is fetched again. That refetch's
        // response arrives with flag 0 and takes the normal path.
        if(flag==1) {
            reloadData();
            flag=0;
        }else {
            super.onResponse(response);
        }
    }

    public void reloadData(){
        JSONObject param = new JSONObject();

        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The same request as onResume, so the screen shows the list as it stands after the
        // deletion.
        String url="https://cms.backend.example/api/v1/session/getAddedSpeakers?id="+getIntent().getIntExtra("id",0);
        Utility.sendApiCall(Request.Method.GET, url, param, headers, this, this, this);
    }

    @Override
    protected void updateUI(String data) {
        // LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys onto camelCase fields, so for
        // example a key first_name fills a field firstName.
        Gson res = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        // "[]" means the session has no speakers
        if(data.length()==(2)){
            noSpeakerLayout.setVisibility(View.VISIBLE);
            noSpeakerLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            // The rows of the last member deleted go too.
            agendaSpeakerRecyclerView.setAdapter(null);
        }
        else {
            noSpeakerLayout.setVisibility(View.GONE);
            // This is the list the delete handler reads its last entry from.
            agendaSpeakerList = res.fromJson(data, new TypeToken<ArrayList<ChatGroupMemberList>>() {}.getType());
            // A new adapter and layout manager are built on every load instead of the old adapter
            // being updated.
            agendaSpeakerAdapter = new CustomAgendaSpeakersRecyclerViewAdapter(context);
            agendaSpeakerRecyclerView.setHasFixedSize(true);
            agendaSpeakerLyaoutManager = new LinearLayoutManager(context);
            agendaSpeakerRecyclerView.setLayoutManager(agendaSpeakerLyaoutManager);
            agendaSpeakerAdapter.setData(agendaSpeakerList);
            agendaSpeakerRecyclerView.setAdapter(agendaSpeakerAdapter); //setting the adapter on recyclerview.
        }

    }
}
