/*
 * Loads the attendees who asked to follow up and lists them in a vertical RecyclerView, with a
 * separate layout shown when there are none. onCreateView only builds the views and an empty
 * adapter, and the GET request is sent from onResume, so the list reloads each time the fragment
 * comes back to the foreground. updateUI dismisses the progress dialog and then does one of two
 * things: it shows the empty layout, or it parses the JSON array into Profile objects and binds
 * them to a fresh adapter.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.AttendeesFollowRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Profile;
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

/*
 * This class is used to show the Attendees who requested for follow up
 * we need to call an api to get that details
 * Api Details
 * Method=GET
 * /api/v1/user/attendeesProfile
 * */

public class RequestFollowAttendees extends BaseFragment {

    private LinearLayout parent_layout, noLayout;
    private RecyclerView.LayoutManager attendeesLayoutManager;
    private RecyclerView attendeesRecyclerView;
    /**
     * Holds the rows last shown; updateUI clears it and then replaces the reference with the newly
     * parsed list.
     */
    ArrayList<Profile> list = new ArrayList  <>();
    private ProgressDialog progressDialog;
    private AttendeesFollowRecyclerViewAdapter attendeesAdapter;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_request_follow_attendees, container, false);
        //initializing the variables..
        parent_layout = (LinearLayout) view.findViewById(R.id.activity_attndees);
        // Constant.APP_BACKGROUND_COLOR must be a string that Color.parseColor accepts, such as a
        // "#RRGGBB" value, or parseColor throws here.
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        attendeesRecyclerView = (RecyclerView) view.findViewById(R.id.attendeesRecycler);
        noLayout = (LinearLayout) view.findViewById(R.id.no_follow_up_layout);
        context = getContext();
        progressDialog = new ProgressDialog(context);

        // The adapter starts with no data so the RecyclerView can be laid out before the request
        // returns.
        attendeesAdapter = new AttendeesFollowRecyclerViewAdapter(context);

        /* Use a linear layout manager */
        attendeesLayoutManager = new LinearLayoutManager(context);
        attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is set up before the request so it covers the wait; updateUI dismisses it.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject(  );
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The fragment itself is handed over twice as the callback arguments.
        Utility.sendApiCall( Request.Method.GET, "https://cms.app-backend.example/api/v1/user/attendeesProfile", param, headers, context, this, this );
    }
    @Override
    protected void updateUI(String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        list.clear();
        // "[]" means the server returned no attendees, "" that none are cached offline
        if (data.length() <= 2) {
            // Binding the cleared list here also empties any rows left from an earlier load.
            noLayout.setVisibility( View.VISIBLE);
            noLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            attendeesAdapter.setData(list);
            attendeesAdapter.notifyDataSetChanged();
        } else {
            noLayout.setVisibility(View.GONE);
            // With LOWER_CASE_WITH_UNDERSCORES, a JSON key such as first_name fills a Java field
            // named firstName.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            list  = res    .fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());

            attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
            // A new adapter is built for each non-empty response rather than reusing the one made
            // in onCreateView.
            attendeesAdapter = new AttendeesFollowRecyclerViewAdapter(context);
            attendeesAdapter.setData(list);
            attendeesRecyclerView.setAdapter(attendeesAdapter);
            attendeesAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                // Tapping a view with the toolbar id leaves this screen by popping the fragment
                // back stack.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
