/*
 * Lists exhibitors in a RecyclerView with a live name search. onCreateView wires the views,
 * installs an empty adapter and the text listener, then fires the exhibitors API request with this
 * fragment as both listeners. updateUI receives a JSON array string and parses it into arrayList.
 * It then swaps in a new adapter, or shows the no-exhibitors layout when the array is empty.
 * arrayList is the shared state: updateUI replaces it and every keystroke filters it into a fresh
 * list, so searches find exhibitors only after data has arrived.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.eventur.abacus.Adapter.ExhibitorTypeRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Exhibitors;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ExhibitorsSidebar extends BaseFragment {

    private EditText search;
    private LinearLayout parentLayout;
    private LinearLayout exhibitorLayout;
    private ExhibitorTypeRecyclerViewAdapter exhibitorstypeRecyclerViewAdapter;
    private RecyclerView.LayoutManager exhibitorsLayoutManager;
    private RecyclerView exhibitorsRecyclerView;
    private RelativeLayout noExhibitorLayout;
    Context context;
    private ProgressDialog progressDialog;
    EventurSqlHelper sqlHelper;
    /**
     * Full unfiltered exhibitor list; it starts empty, so a search typed before data arrives
     * matches nothing.
     */
    ArrayList<Exhibitors> arrayList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ExhibitorsSidebar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sidebar_exhibitors, container, false);
        context = getContext();
        sqlHelper=new EventurSqlHelper(context);
        exhibitorsRecyclerView = (RecyclerView) rootView.findViewById(R.id.ExhibitorsTypeRecycler);
        noExhibitorLayout = (RelativeLayout) rootView.findViewById(R.id.no_exhibitors_layout);
        exhibitorLayout = (LinearLayout) rootView.findViewById(R.id.exhhibitor_layout);
        progressDialog = new ProgressDialog(getContext());
        search=(EditText) rootView.findViewById(R.id.search_view_edittext);
        parentLayout = (LinearLayout) rootView.findViewById(R.id.exhibitor_fragment_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // Tapping the background hides the soft keyboard opened by the search box.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(v,getContext());
            }
        });

        // Adapter built with the context only, so the RecyclerView has one before data arrives;
        // updateUI and the search listener each replace it later.
        exhibitorstypeRecyclerViewAdapter = new ExhibitorTypeRecyclerViewAdapter(context);

        exhibitorsLayoutManager = new LinearLayoutManager(getContext());
        exhibitorsRecyclerView.setLayoutManager(exhibitorsLayoutManager);

        exhibitorsRecyclerView.setAdapter(exhibitorstypeRecyclerViewAdapter);
        addTextListener();
        search.setText("");

        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        String url="https://cms.backend.example/api/v1/event/exhibitors";
        HashMap<String,String> map= Utility.getRequiredHeaders();
        Utility.sendApiCall(0,url,param,map,context,this,this);
        return rootView;
    }

    @Override
    protected void updateUI(String data){
        // Dismissed before the empty-data check, so the dialog closes even when data is null or
        // empty and the views are left unchanged.
        progressDialog.dismiss();

        if (!Utility.isNullOrEmpty(data)) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // The anonymous TypeToken carries the generic ArrayList<Exhibitors> type, which a plain
        // class literal cannot express, so Gson builds typed Exhibitors elements.
        arrayList = gson.fromJson(data, new TypeToken<ArrayList<Exhibitors>>() {
        }.getType());
        // An empty JSON array ([]) shows the no-exhibitors layout and hides the list container.
        if (arrayList.size() == 0) {
            noExhibitorLayout.setVisibility(View.VISIBLE);
            exhibitorLayout.setVisibility(View.GONE);
            noExhibitorLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noExhibitorLayout.setVisibility(View.GONE);
            exhibitorLayout.setVisibility(View.VISIBLE);
            exhibitorsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // A new adapter over the full list replaces the old one rather than updating it in
            // place.
            exhibitorstypeRecyclerViewAdapter = new ExhibitorTypeRecyclerViewAdapter(context, arrayList);
            exhibitorsRecyclerView.setAdapter(exhibitorstypeRecyclerViewAdapter);
            exhibitorstypeRecyclerViewAdapter.notifyDataSetChanged();

          }
      }
    }

    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence query, int start,
                                      int before, int count) {
                // Case-insensitive substring match: the query "Tech" becomes "tech" and the name
                // "BioTech Labs" becomes "biotech labs", which matches. An empty query matches
                // every name because contains("") is true.
                query = query.toString().toLowerCase();
                final ArrayList<Exhibitors> filteredList = new ArrayList<>();

                for(int i=0 ;i<arrayList.size();i++){
                    final String text = arrayList.get(i).getName().toLowerCase();
                    if (text.contains(query)){
                        filteredList.add(arrayList.get(i));
                    }
                    // The no-results layout is set on each pass, so after the loop it reflects
                    // whether any name matched. With an empty arrayList the loop never runs and
                    // its visibility is left as it was.
                    if (filteredList.isEmpty()) {
                        noExhibitorLayout.setVisibility(View.VISIBLE);
                        noExhibitorLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noExhibitorLayout.setVisibility(View.GONE);
                    }
                }
            exhibitorsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The filtered list goes into a new adapter on every keystroke; arrayList itself is
            // never changed, so clearing the query brings back the full list.
            exhibitorstypeRecyclerViewAdapter = new ExhibitorTypeRecyclerViewAdapter(context,filteredList);
            exhibitorsRecyclerView.setAdapter(exhibitorstypeRecyclerViewAdapter);
            exhibitorstypeRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }
}
