/*
 * Lists the documents attached to one session, whose id comes from the "Session_Id" intent extra.
 * onCreate sets up the toolbar and layouts, then sends a single GET for that id, with this
 * activity as the callbacks. updateUI takes the reply as a JSON array string and shows the
 * empty-state layout for "[]". Otherwise it parses DocumentData items and builds the list adapter
 * around them. The toolbar's back arrow is the only click handled.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.DocumentRecyclerViewAdapter;
import com.app.eventur.abacus.Model.DocumentData;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionDocument extends BaseActivity {
    private LinearLayout parentLayout;
    /**
     * 0 when the extra is missing; used as the final path segment of the asset request URL.
     */
    private int id;
    private ProgressDialog progressDialog;
    private Context context;
    private RecyclerView documentsRecyclerView;
    private RecyclerView.LayoutManager documentLayoutmanager;
    private DocumentRecyclerViewAdapter documentRecyclerViewAdapter;
    private ArrayList<DocumentData> arrayList = new ArrayList<>();
    private LinearLayout noDocumentsLayout;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_document);
        context = this;
        progressDialog = new ProgressDialog(context);

        id = getIntent().getIntExtra("Session_Id", 0);
        super.displayToolbar();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Both the toolbar and the back icon report to onClick, but only the back icon's id is
        // handled there, so toolbar taps do nothing.
        toolbar.setOnClickListener(this);
        toolbarBackIcon = (ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Documents"));


        parentLayout = (LinearLayout) findViewById(R.id.activity_session_document);
        documentsRecyclerView = (RecyclerView) findViewById(R.id.session_documents_recycler_view);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noDocumentsLayout = (LinearLayout) findViewById(R.id.no_session_documents_layout);

        try {
            JSONObject params = Utility.getRequestParamHandle();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            // The dialog is set up just before the request so that updateUI can dismiss it once
            // data arrives.
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.GET, "https://cms.conference.example/api/v1/session/assets/" + id,
                    params, headers, this, this, this);


        } catch (JSONException e) {
            // A JSONException here is only logged, and the screen then stays without a list.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }


    }


    @Override
    protected void updateUI(String data) {
        // Dismissed unconditionally, so progressDialog must be created in onCreate before any
        // reply can reach this method.
        progressDialog.dismiss();
        // "[]" means there are no documents
        if (data.length() == 2) {
            noDocumentsLayout.setVisibility(View.VISIBLE);
            noDocumentsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else
        {
            noDocumentsLayout.setVisibility(View.GONE);
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // Keys are matched with the underscore naming policy, so a JSON key such as
            // "file_name" fills a field named fileName.
            arrayList = res.fromJson(data, new TypeToken<ArrayList<DocumentData>>() {
            }.getType());



           try {
                // A new adapter and layout manager are created on every call, replacing any
                // earlier ones rather than updating them.
                documentRecyclerViewAdapter = new DocumentRecyclerViewAdapter(context);
                documentsRecyclerView.setHasFixedSize(true);
                documentLayoutmanager = new LinearLayoutManager(context);
                documentsRecyclerView.setLayoutManager(documentLayoutmanager);
                documentRecyclerViewAdapter.setData(arrayList);
                documentsRecyclerView.setAdapter(documentRecyclerViewAdapter);
                documentRecyclerViewAdapter.notifyDataSetChanged();

            } catch (NullPointerException e) {
            }
        }
    }
}
