/*
 * Shows the videos of one exhibitor as a list. onCreate finds the views, reads the exhibitor id
 * from the intent, shows the progress dialog and sends a GET request for that exhibitor's assets
 * of type video. updateUI takes a JSON string, closes the dialog and either shows the "no videos"
 * layout or parses the array into Video objects handed to a VideosRecyclerViewAdapter. The toolbar
 * back button closes the screen.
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
import com.app.eventur.abacus.Adapter.VideosRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Video;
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
public class ExhibitorVideos extends BaseActivity {
    private LinearLayout  parentLayout,noLayout;
    private Toolbar videosToolbar;
    private RecyclerView videosRecyclerView;
    private VideosRecyclerViewAdapter videosRecyclerViewAdapter;
    private RecyclerView.LayoutManager videosLayoutmanager;
    private boolean isNetworkAvailable = false;
    private int id;
    private Context context;
    private ProgressDialog progressDialog;

    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;

    /**
     * Cleared at the start of updateUI and then swapped for the freshly parsed list.
     */
    private ArrayList<Video> videosArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor_videos);

        context =  this;

        progressDialog = new ProgressDialog(context);

        super.displayToolbar();
        videosToolbar = findViewById(R.id.toolbar);
        parentLayout = findViewById(R.id.activity_exhibitor_videos);
        noLayout = findViewById(R.id.no_videos_layout);
        videosRecyclerView = findViewById(R.id.videos_recycler_view);

        isNetworkAvailable = Utility.isInternetAvailable(context);
        // Defaults to 0 when the intent carries no "id" extra; that value still goes into the
        // request.
        id = getIntent().getIntExtra("id",0);

        toolbarBackIcon = findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Videos"));

        // The toolbar shares this listener, but onClick ignores every view except the back button.
        videosToolbar.setOnClickListener(this);


        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // JSONException can only come from building the parameters; it is printed and no request
        // is made.
        try {
            JSONObject params = Utility.getRequestParamHandle();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.GET, "https://cms.conference.example/api/v1/user/assets?exhibitor_id=" + id + "&type=video", params, headers, this, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // finish closes this screen directly and returns to the one that launched it.
                finish();
                break;
        }
    }

    @Override
    protected void updateUI(String data) {
        // The null check lets updateUI run even if the dialog was never created.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        videosArrayList.clear();


        // A body of exactly two characters, as with "[]", counts as an empty result and shows the
        // placeholder.
        if(data.length() == 2) {
            noLayout.setVisibility(View.VISIBLE);
            noLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        } else {
            noLayout.setVisibility(View.GONE);
            // Maps underscore JSON keys, for example "video_url", onto camelCase fields such as
            // videoUrl.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The anonymous TypeToken keeps the ArrayList<Video> element type at runtime for Gson.
            Type type = new TypeToken<ArrayList<Video>>() {
            }.getType();
            videosArrayList = res.fromJson(data, type);


            // A fresh adapter per response; its data is set before it is attached, so the first
            // layout already has the items.
            videosRecyclerViewAdapter = new VideosRecyclerViewAdapter(context);
            videosRecyclerView.setHasFixedSize(true);
            videosLayoutmanager = new LinearLayoutManager(context);
            videosRecyclerView.setLayoutManager(videosLayoutmanager);
            videosRecyclerViewAdapter.setData(videosArrayList);
            videosRecyclerViewAdapter.notifyDataSetChanged();
            videosRecyclerView.setAdapter(videosRecyclerViewAdapter);
        }
    }
}
