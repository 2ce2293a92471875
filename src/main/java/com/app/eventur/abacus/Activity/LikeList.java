/*
 * Shows who liked one activity feed item. onCreate reads the serialized ActivityFeed passed in the
 * launching Intent, keeps its id and activity type, and wires a vertical RecyclerView to an empty
 * like adapter. Each onResume shows a progress dialog and sends a GET request built from that id
 * and type, with this activity passed as the callback targets. The JSON reply comes back through
 * updateUI, which either shows the no-likes panel or fills the adapter. Only the toolbar back
 * button reacts to clicks.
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

import com.app.eventur.abacus.Adapter.ActivityFeedLikeRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.Model.ActivityFeedLike;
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

public class LikeList extends BaseActivity {
    private Toolbar likeListToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private RecyclerView likeListRecyclerView;
    private ActivityFeedLikeRecyclerViewAdapter likeListAdapter;
    private RecyclerView.LayoutManager likeListLayoutManager;
    Context context;
    private LinearLayout parent_layout;
    private LinearLayout noLikesLayout;
    private ProgressDialog progressDialog;
    private ActivityFeed activityFeed;
    /**
     * Taken from the feed item's getId, not from a user record, and sent as the id query parameter
     * together with type.
     */
    private int userId;
    private String type;
    /**
     * Each parsed reply in updateUI replaces this list rather than filling it in place.
     */
    ArrayList<ActivityFeedLike> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        likeListRecyclerView = (RecyclerView) findViewById(R.id.like_list_recyclerview);
        parent_layout = (LinearLayout) findViewById(R.id.activity_like_list);
        parent_layout.setBackgroundColor(Color
                .parseColor(Constant.APP_BACKGROUND_COLOR));
        noLikesLayout=(LinearLayout)findViewById(R.id.no_likes_layout);
        // The extra key must match the one the sender used; the feed fields below are read
        // straight from this object.
        activityFeed = (ActivityFeed) getIntent().getSerializableExtra("Activity Feed");
        userId=activityFeed.getId();
        type=activityFeed.getActivityType();
        context = this;
        progressDialog = new ProgressDialog(context);
        super.displayToolbar();
        likeListToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Likes"));
        likeListToolbar.setOnClickListener(this);
        likeListAdapter = new ActivityFeedLikeRecyclerViewAdapter(context);

        likeListRecyclerView.setHasFixedSize(true);
        likeListLayoutManager = new LinearLayoutManager(this);
        likeListRecyclerView.setLayoutManager(likeListLayoutManager);
        likeListRecyclerView.setAdapter(likeListAdapter);



    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Any dialog left from an earlier resume is dismissed first, so coming back to this screen
        // does not stack spinners.
        progressDialog = new ProgressDialog(this);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // 0 = GET request
        Utility.sendApiCall(0, "https://cms.app.example/api/v1/activities/likes"+"?id="+userId+"&type="+type, param, headers, this, this, this);

    }

    @Override
    protected void updateUI(String data) {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        arrayList.clear();
        // A null or empty body shows the no-likes panel and leaves the adapter untouched.
        if (Utility.isNullOrEmpty(data)){
            noLikesLayout.setVisibility(View.VISIBLE);
            noLikesLayout.setBackgroundColor(Color
                    .parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else {
            noLikesLayout.setVisibility(View.GONE);
            // With the underscore naming policy, JSON keys map onto camel-case fields; for
            // example, a key user_name would fill a field named userName in ActivityFeedLike.
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
             arrayList = res.fromJson(data,
                    new TypeToken <ArrayList<ActivityFeedLike>>() {
                    }.getType());
             likeListAdapter.setData(arrayList);
             likeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar itself is also registered with this listener but has no case here, so
        // tapping it does nothing.
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }
}
