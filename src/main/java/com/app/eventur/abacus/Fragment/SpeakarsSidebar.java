/*
 * Fetches the event's speakers once when the view is created and lists them in a RecyclerView,
 * with a search box that filters them by name. updateUI parses the JSON array into Profile
 * objects. If the first profile carries a speaker type name, updateUI groups the list into keynote
 * speakers followed by breakout speakers. The keynote list holds whatever is currently shown in
 * full and is also the source the search listener filters, so it must be filled by updateUI before
 * a search can return anything. Each search keystroke builds a new adapter from the matches.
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
import android.widget.TextView;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.SpeakarsRecyclerViewAdapter;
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

/**
 * This class is to show the Speakars information; one Api is called in this class
 * to show the details of speakers in recyclerview.
 * Api Details
 * Method=GET
 * /api/v1/event/speakers
 */

public class SpeakarsSidebar extends BaseFragment {

    private RecyclerView.LayoutManager speakarsLayoutManager;
    private SpeakarsRecyclerViewAdapter speakarsAdapter;
    private RecyclerView speakarsRecyclerView;
    private TextView typeTextKeyNote;
    private TextView typeTextBreakOut;
    private LinearLayout parent_layout, noSpeakerLayout;
    Context context;
    private EditText search;
    ArrayList<Profile> arrayList = new ArrayList  <>();
    ArrayList<Profile> newArrayList = new ArrayList  <>();
    /**
     * After updateUI this holds the full display list, keynote speakers followed by breakout
     * speakers, not only keynote speakers; the search filters it.
     */
    ArrayList<Profile> keynote = new ArrayList  <>();
    /**
     * Breakout speakers gathered during grouping, then appended onto keynote.
     */
    ArrayList<Profile> breakout = new ArrayList  <>();

    private ProgressDialog progressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate( R.layout.fragment_sidebar_speakars, container, false );
        //Initializing the variables...
        /*  This search bar is use to search speaker from the list of all speakers based on first name and last name.*/
        search = (EditText) view.findViewById(R.id.search_view_edittext);
        // The watcher reads speakarsRecyclerView and noSpeakerLayout, and both are found before
        // the search text is first set below.
        addTextListener();
        parent_layout = (LinearLayout) view.findViewById(R.id.speakars_parent_layout);
        noSpeakerLayout = (LinearLayout) view.findViewById(R.id.no_speaker_layout);

        speakarsRecyclerView = (RecyclerView) view.findViewById(R.id.speakars_recycler_view);
        context = getContext();
        search.setText( "" );
        progressDialog = new ProgressDialog( getContext() );
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject(  );
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The request goes out once from onCreateView, not from onResume, so returning to this
        // screen without re-creating the view keeps the earlier list.
        Utility.sendApiCall( Request.Method.GET, "https://cms.app-backend.example/api/v1/event/speakers", param, headers, context, this, this );
        //Set The Background Of Page From Admin Controlled Values
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

            return view;
}

    @Override
    protected void updateUI(String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // An empty body or any two-character body such as "[]" shows the empty layout and leaves
        // the current adapter as it was.
        if (data.isEmpty() || data.length() == 2) {
            noSpeakerLayout.setVisibility( View.VISIBLE);
            noSpeakerLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            arrayList = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());
            newArrayList = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());
            keynote.clear();
            breakout.clear();
            // Only the first profile decides the mode: if it has a type name the list is grouped,
            // otherwise it is shown in server order.
            if (arrayList.get(0).getSpeakerTypeName() != null) {

                // keynote speakers first, then breakout speakers
                for (Profile profile1 : arrayList) {
                    // A profile whose type name is empty or missing is dropped from the grouped list.
                    if (profile1.getSpeakerTypeName() != null && !profile1.getSpeakerTypeName().isEmpty()) {
                        // The match is a case-sensitive substring test: "keynote speaker" becomes
                        // Keynote, while "Keynote" or "Panel" becomes Breakout.
                        if (profile1.getSpeakerTypeName().contains("keynote")) {
                            profile1.setType("Keynote");
                            keynote.add(profile1);
                        } else {
                            profile1.setType("Breakout");
                            breakout.add(profile1);
                        }

                    }
                }
                // Example: A keynote, B breakout, C keynote gives keynote [A, C] and breakout [B],
                // so the shown order is A, C, B.
                keynote.addAll(breakout);
                speakarsAdapter = new SpeakarsRecyclerViewAdapter(context, keynote);
            } else {
                keynote.clear();
                // Copied into keynote so the search has the full list to filter even when no
                // grouping was done.
                keynote.addAll(arrayList);
                speakarsAdapter = new SpeakarsRecyclerViewAdapter(context, arrayList);
            }


        /* Setting the layout manager and adapter to the recycler view */
            speakarsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            speakarsRecyclerView.setAdapter(speakarsAdapter);
            speakarsAdapter.notifyDataSetChanged();
            noSpeakerLayout.setVisibility( View.GONE);
        }
    }

    public void addTextListener() {

        search.addTextChangedListener( new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // Lowercasing both the query and the name makes the match ignore case; an empty
                // query matches every name, which brings back the full list.
                query = query.toString().toLowerCase();

                final ArrayList<Profile> filteredList = new ArrayList  <>();
                for (int i = 0; i < keynote.size(); i++) {

                    // First and last name are joined with a space, so "ann s" matches Ann Smith.
                    final String text = (keynote.get( i ).getFirstName() +" "+ keynote.get( i ).getLastName()).toLowerCase();

                    if (text.contains(query)) {

                        filteredList.add(keynote.get(i));
                    }
                    // This check runs inside the loop, so once the loop ends the empty layout
                    // reflects whether any name matched; with no speakers loaded the loop never
                    // runs and the layout's visibility is left as it was.
                    if (filteredList.isEmpty()) {
                        noSpeakerLayout.setVisibility(View.VISIBLE);
                        noSpeakerLayout.setBackgroundColor(Color.parseColor( Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noSpeakerLayout.setVisibility(View.GONE);
                    }
                }
                speakarsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A new adapter is built from the matches on every change to the text.
                speakarsAdapter = new SpeakarsRecyclerViewAdapter(context, filteredList);
                speakarsRecyclerView.setAdapter(speakarsAdapter);
                speakarsAdapter.notifyDataSetChanged();  // data set changed
            }
        });
    }
}
