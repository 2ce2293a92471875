/*
 * Lists the session notes for one id passed in as the user_id extra and lets the user add another
 * note. onCreate builds the toolbar, an empty notes adapter and one progress dialog that every
 * onResume reuses. Each onResume sends a GET request for that id. updateUI either shows the
 * no-notes panel with an emptied adapter or parses the JSON array into Notes and hands it to the
 * adapter. The plus menu item opens TakeNotes with the same id, and because onResume runs again on
 * return, the list is fetched afresh after a note is added.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.app.eventur.abacus.Adapter.NotesRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Notes;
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

public class ListNotes extends BaseActivity {

    private Toolbar notesToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private RecyclerView sessionNotesRecyclerView;
    private ProgressDialog progressDialog;
    private RecyclerView.LayoutManager sessionNotesLayoutManager;
    private NotesRecyclerViewAdapter sessionNotesAdapter;
    Context context;
    ArrayList<Notes> aNotes = new ArrayList<>();
    private LinearLayout noNotesLayout, parent_layout;
    /**
     * Defaults to 0 when the launching Intent carries no user_id extra; the same value is both
     * queried and forwarded to TakeNotes.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        sessionNotesRecyclerView = (RecyclerView) findViewById(R.id.session_notes_recycler_view);
        parent_layout = (LinearLayout) findViewById(R.id.activity_notes);
        parent_layout.setBackgroundColor(Color
                .parseColor(Constant.APP_BACKGROUND_COLOR));
        noNotesLayout = (LinearLayout) findViewById(R.id.no_notes_layout);
        context = this;
        progressDialog = new ProgressDialog(context);
        super.displayToolbar();
        notesToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Session Note"));
        notesToolbar.setOnClickListener(this);
        userId = getIntent().getIntExtra("user_id", 0);
        sessionNotesAdapter = new NotesRecyclerViewAdapter(context);

        sessionNotesRecyclerView.setHasFixedSize(true);
        sessionNotesLayoutManager = new LinearLayoutManager(this);
        sessionNotesRecyclerView.setLayoutManager(sessionNotesLayoutManager);
        sessionNotesRecyclerView.setAdapter(sessionNotesAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Reuses the shared toolbar menu and swaps the second item's icon to a plus sign;
        // selecting that item is handled in onOptionsItemSelected.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.drawable.plussign);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                Intent i = new Intent(this, TakeNotes.class);
                i.putExtra("user_id", userId);
                startActivity(i);
                break;
        }
        // Every item, including the one handled above, still falls through to the base class.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike LikeList, this screen reuses the dialog created in onCreate instead of recreating
        // it on each resume.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // 0 = GET request
        Utility.sendApiCall(0, "https://cms.app.example/api/v1/session/note" + "?id=" + userId, param, headers, this, this, this);

    }

    @Override
    protected void updateUI(String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // "[]" means the server returned no notes
        if (data.length() == 2) {
            // A fresh empty list is handed over so rows from an earlier fetch disappear when the
            // server now has none.
            sessionNotesAdapter.setData(new ArrayList<Notes>());
            sessionNotesAdapter.notifyDataSetChanged();
            noNotesLayout.setVisibility(View.VISIBLE);
            noNotesLayout.setBackgroundColor(Color
                    .parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noNotesLayout.setVisibility(View.GONE);
            // With the underscore naming policy, a JSON key like created_at would fill a Notes
            // field named createdAt.
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            aNotes = res.fromJson(data,
                    new TypeToken<ArrayList<Notes>>() {
                    }.getType());

            sessionNotesAdapter.setData(aNotes);
            sessionNotesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; the toolbar click registered in onCreate has no case.
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }
}
