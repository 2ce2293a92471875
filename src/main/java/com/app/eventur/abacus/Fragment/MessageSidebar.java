/*
 * Lists the user's conversations in a sidebar fragment. onCreateView builds the RecyclerView with
 * an adapter that has no data yet. Each onResume shows a progress dialog and sends a GET for the
 * conversation list. The response text arrives in updateUI, which either shows the empty-state
 * layout or parses the JSON into Message objects, then pushes the list into the adapter. The
 * adapter's update listener is the other way the empty-state layout appears.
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
import com.app.eventur.abacus.Adapter.MessageRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Message;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.OnUpdateListener;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MessageSidebar extends BaseFragment {

    private ArrayList<Message> arrayList = new ArrayList<>();

    private LinearLayout parent_layout,noMessageLayout;
    private ProgressDialog progressDialog;
    Context context;
    private RecyclerView messageRecyclerView;
    private MessageRecyclerViewAdapter messageAdapter;
    private RecyclerView.LayoutManager messageLayoutManager;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sidebar_message, container, false);
        parent_layout = (LinearLayout)view.findViewById(R.id.message_parent_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noMessageLayout = (LinearLayout)view.findViewById(R.id.no_message_layout);
        messageRecyclerView = (RecyclerView)view.findViewById(R.id.message_recycler_view);

        context = getContext();
        // Resets a static flag on Constant, which is state shared outside this fragment, to the
        // string "false" every time the view is built.
        Constant.BACK_FLAGE_ON_MESSAGE_SCREEN = "false";

        messageAdapter = new MessageRecyclerViewAdapter(context);
        // The adapter reports a list emptied by deletes; the empty layout then shows.
        messageAdapter.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void onUpdate(Boolean update) {
                // The Boolean passed in is not checked, so any call shows the empty-state layout.
                noMessageLayout.setVisibility(View.VISIBLE);
            }
        });
        messageLayoutManager = new LinearLayoutManager(getContext());
        messageRecyclerView.setLayoutManager(messageLayoutManager);
        messageRecyclerView.setAdapter(messageAdapter);
        return view;
        }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog left from an earlier resume before it is replaced, so the old instance
        // is not left on screen.
        if(progressDialog!=null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);


        // The GET carries an empty JSON object, and this fragment is passed for both callback
        // arguments.
        JSONObject param = new JSONObject();
        HashMap<String,String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://api.conference.example/api/v1/conversations/list", param, headers, context, this, this);
    }

    @Override
    protected void updateUI(String response) {
        if(progressDialog!=null)
            progressDialog.dismiss();
        // An empty response string is treated as a network failure and only raises the offline
        // alert.
        if(!response.isEmpty())
        {

            // a response of length 2 is an empty JSON array
            if(response.length()==2){
                this.arrayList = new ArrayList<>();
                // The empty list replaces earlier results so stale conversations are not redrawn.
                noMessageLayout.setVisibility(View.VISIBLE);
                noMessageLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            }
            else {
                noMessageLayout.setVisibility(View.GONE);
                // The naming policy maps snake_case JSON keys onto camelCase Message fields, so a
                // key such as created_at fills a field createdAt.
                Gson res= new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                this.arrayList = res.fromJson(response, new TypeToken<ArrayList<Message>>(){}.getType());
            }
        }
        else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
        // When the call fails, arrayList keeps its previous contents.
        // The adapter then gets whatever was last parsed, which starts as an empty list.
        messageAdapter.setData(arrayList);
        messageAdapter.notifyDataSetChanged();
    }
}
