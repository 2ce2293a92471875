/*
 * Shows the documents of one exhibitor as a scrolling list. onCreate reads the exhibitor id from
 * the launching intent, colours the screen, shows the progress dialog and sends a GET request for
 * that exhibitor's assets of type document, passing this activity for the last three arguments.
 * updateUI takes a JSON string, dismisses the dialog, and either shows the empty-state layout or
 * turns the JSON array into DocumentData items for a DocumentRecyclerViewAdapter. Only the toolbar
 * back button reacts to clicks.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ExhibitorDocuments extends BaseActivity {

    private LinearLayout parentLayout, noDocumentsLayout;
    private RecyclerView.LayoutManager documentLayoutmanager;
    private DocumentRecyclerViewAdapter documentRecyclerViewAdapter;
    private Toolbar toolbar;
    private RecyclerView documentsRecyclerView;
    /**
     * Replaced as a whole by the list parsed in updateUI; it is not appended to.
     */
    private ArrayList<DocumentData> arrayList = new ArrayList<>();
    private int id;
    private ProgressDialog progressDialog;
    private Context context;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor_documents);

        context = this;

        progressDialog = new ProgressDialog(context);
        // Without an "id" extra this is 0, and the request below then asks for exhibitor_id=0.
        id = getIntent().getIntExtra("id", 0);
        super.displayToolbar();
        toolbar =  findViewById(R.id.toolbar);
        // The toolbar and the back icon share this listener, but onClick acts only on the back
        // button, so toolbar taps do nothing.
        toolbar.setOnClickListener(this);
        toolbarBackIcon = findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Documents"));
        parentLayout = findViewById(R.id.documents_parent_layout);





        documentsRecyclerView = findViewById(R.id.documents_recycler_view);

        // Color.parseColor throws IllegalArgumentException if the constant is not a colour string
        // it can parse.
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        noDocumentsLayout = findViewById(R.id.no_documents_layout);

        // Only building the request parameters can throw JSONException here; the exception is
        // printed and no request is sent.
        try {
            JSONObject params = Utility.getRequestParamHandle();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            // The dialog is set up before the call so that updateUI has an open dialog to dismiss.
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.GET, "https://cms.conference.example/api/v1/user/assets?exhibitor_id=" + id + "&type=document", params, headers, this, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }





    @Override
    protected void updateUI(String data) {
        progressDialog.dismiss();
        // A two-character body, such as the empty JSON array "[]", means there are no documents,
        // so the placeholder is shown instead of a list.
        if(data.length() == 2) {

            noDocumentsLayout.setVisibility(View.VISIBLE);
            noDocumentsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));



        } else {
            noDocumentsLayout.setVisibility(View.GONE);
            // With this naming policy a JSON key such as "file_name" fills a Java field named
            // fileName.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DocumentData objects rather than plain maps.
            Type type = new TypeToken<ArrayList<DocumentData>>() {
            }.getType();
            arrayList = res.fromJson(data, type);

            try {
                // A new adapter and layout manager are built on each response, so a later response
                // replaces the earlier list.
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
