/*
 * Loads the event's attendees from the API, lists them, and filters the list by full name as the
 * user types in the search box. onCreateView builds an empty adapter, shows a progress dialog and
 * sends a GET that uses this fragment as both listeners. BaseFragment's callbacks then pass the
 * cached JSON to updateUI. updateUI parses it into arrayList and re-applies the current search
 * text. The text listener then rebuilds the adapter from the matching attendees and shows a
 * placeholder when none match.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AttendeesFragment extends BaseFragment {
    private RecyclerView attendeesRecyclerView;
    private AttendeesRecyclerViewAdapter attendeesAdapter;
    private RecyclerView.LayoutManager attendeesLayoutManager;
    private LinearLayout parent_layout, noAttendeesLayout;
    private EditText search;
    Context context;
    /**
     * Holds the full attendee list from the last updateUI; the search filter reads from it and
     * never changes it.
     */
    ArrayList<Profile> arrayList = new ArrayList<>();
    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);
        parent_layout = (LinearLayout) view.findViewById(R.id.activity_attndees);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noAttendeesLayout = (LinearLayout) view.findViewById(R.id.no_attendees_layout);
        attendeesRecyclerView = (RecyclerView) view.findViewById(R.id.attendeesRecycler);
        search = (EditText) view.findViewById(R.id.search_view_edittext);
        context = getContext();

        // The watcher has to be attached before updateUI re-sets the search text, because that
        // re-set is what fills the list.
        addTextListener();
        progressDialog = new ProgressDialog(context);
        attendeesAdapter = new AttendeesRecyclerViewAdapter(context);
        attendeesRecyclerView.setHasFixedSize(true);
        attendeesLayoutManager = new LinearLayoutManager(context);
        attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);
        search.setText("");
        Utility.setProgressbar(progressDialog);

        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // Passing this for both the success and error listeners routes the result through
        // BaseFragment.onResponse or onErrorResponse and then into updateUI.
        Utility.sendApiCall(Request.Method.GET, "https://cms.portal.example/api/v1/event/attendees", param, headers, context, this, this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void updateUI(String data) {
        // The dialog is dismissed before the branch, so it closes whether or not any attendees
        // came back.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The naming policy maps underscore-separated JSON keys onto camel-case field names, for
        // example first_name to firstName.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A two-character payload, such as an empty JSON array "[]", counts as no attendees.
        if (data.length() == 2) {
            noAttendeesLayout.setVisibility(View.VISIBLE);
            noAttendeesLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noAttendeesLayout.setVisibility(View.GONE);
            //using Gson to parse the array of objects in Json to ArrayList<Profile>
            arrayList = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());

            // arrayList is replaced, so later filtering runs against the newly loaded list.
            // Re-setting the current query runs the text listener over the new list.
            int selection = search.getSelectionEnd();
            search.setText(search.getText().toString());
            // Restores the cursor, clamped into 0..length; a negative selection end becomes 0.
            search.setSelection(Math.max(0, Math.min(selection, search.getText().length())));

        }

    }
    @Override
    public void onClick(View view) {
        // Only the toolbar id is handled, and it pops the fragment back stack.
        switch (view.getId()) {
            case R.id.toolbar:
                getFragmentManager().popBackStack();
                break;
        }
    }

    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable arg0) {


            }


            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start,
                                      int before, int count) {

                // Matching is a case-insensitive substring search on "first last", so "ann s"
                // finds Ann Smith, and an empty query keeps every attendee.
                String text = query.toString().toLowerCase();
                ArrayList<Profile> filteredAttendeeList = new ArrayList<>();
                String itemAttendeeValue;


                for (int i = 0; i < arrayList.size(); i++) {

                    itemAttendeeValue = arrayList.get(i).getFirstName() + " " + arrayList.get(i).getLastName();
                    itemAttendeeValue = itemAttendeeValue.toLowerCase();

                    if (itemAttendeeValue.contains(text)) {
                        // adding the element

                        filteredAttendeeList.add(arrayList.get(i));

                    }
                    // Placeholder visibility is updated after every item, so its final state
                    // reflects the whole filtered list; with an empty arrayList the loop never
                    // runs and the visibility stays as it was.
                    if (filteredAttendeeList.isEmpty()) {
                        noAttendeesLayout.setVisibility(View.VISIBLE);
                        noAttendeesLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noAttendeesLayout.setVisibility(View.GONE);
                    }

                }
                //created a new object of AttendeesRecyclerViewAdapter
                attendeesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                attendeesAdapter = new AttendeesRecyclerViewAdapter(context);
                attendeesAdapter.setData(filteredAttendeeList);
                attendeesRecyclerView.setAdapter(attendeesAdapter);
                attendeesAdapter.notifyDataSetChanged();  // data set changed
            }
        });
    }
}
