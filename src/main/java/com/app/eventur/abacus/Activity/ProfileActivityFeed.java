/*
 * Shows one user's activity feed as a paged list. Page 1 loads on create and on pull-to-refresh,
 * and later pages load as the list scrolls to its end through the endless-scroll listener. Each
 * request goes out through apiCall, and its reply comes back to onResponse, which hands it to
 * parseActivityData to append or replace items in arrayList and update the adapter. The static
 * TAG_FOR_REFRESH and TAG_FOR_SCROLL strings carry the reason for the pending request from its
 * trigger to the reply handler, and both are cleared after every reply or error.
 */
package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.ActivityFeedRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.EndlessRecyclerOnScrollListener;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.ActivityResult;
import com.app.eventur.abacus.Result.RootActivity;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProfileActivityFeed extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    private LinearLayout parentLayout;
    private Toolbar toolbar;


    private ImageView toolbarBackIcon;

    private TextView toolbarTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView activityRecyclerView;

    private ActivityFeedRecyclerViewAdapter activityAdapter;
    private LinearLayoutManager activityLayoutManager;
    private boolean isNetworkAvailable = false;
    /**
     * Accumulates every page loaded since the last refresh; the adapter is given this same list.
     */
    private ArrayList<ActivityFeed> arrayList = new ArrayList<>();
    private Context context;
    /**
     * Each tag is set just before a request and read when the reply arrives: REFRESH makes the
     * reply replace the list, and SCROLL makes the view jump to the new items. Both are reset to
     * empty after any reply or error.
     */
    public static String TAG_FOR_REFRESH = "", TAG_FOR_SCROLL = "";
   public static boolean UPPER_INDICATOR = true;
    private final String REFRESH = "refresh";
    private final String SCROLL = "scroll";
    private int firstPage = 1;
    /**
     * Last page asked for by the scroll listener; set back to 1 when a refresh reply is parsed.
     */
    private int pageNumber = 1;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_activity_feed);
        context = this;
        parentLayout =  findViewById(R.id.profile_activity_feed);
        super.displayToolbar();
        toolbar =  findViewById(R.id.toolbar);
        activityRecyclerView =  findViewById(R.id.recycler_view);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        toolbarBackIcon =  findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle =  findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Activity Feed"));
        toolbar.setOnClickListener(this);
        // Falls back to 0 when the intent has no "user_id" extra; the value goes into every feed
        // query and is passed back on the back button.
        userId = getIntent().getIntExtra("user_id",0);
        //Applying Pull to Refresh Concept
        swipeRefreshLayout =  findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                TAG_FOR_REFRESH = REFRESH;
                UPPER_INDICATOR = true;
                // Resetting the listener's static paging state makes scrolling start over with the
                // new first page. PAGE_FLAG stays false until the page-1 reply sets it from the
                // item count, so load-more cannot fire in between.
                EndlessRecyclerOnScrollListener.PAGE_NUMBER = 1;
                EndlessRecyclerOnScrollListener.PAGE_FLAG = false;
                apiCall(firstPage);
            }
        });

        activityAdapter = new ActivityFeedRecyclerViewAdapter(arrayList, context);
        //Configure the Recycler  View
        activityRecyclerView.setHasFixedSize(true);
        activityLayoutManager = new LinearLayoutManager(context);
        activityRecyclerView.setLayoutManager(activityLayoutManager);
        activityRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(activityLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Marks the reply as a load-more, so parseActivityData scrolls down to the newly
                // added items.
                TAG_FOR_SCROLL = SCROLL;
                pageNumber = current_page;
                apiCall(pageNumber);
            }
        });

        activityAdapter = new ActivityFeedRecyclerViewAdapter(arrayList,context);
        activityRecyclerView.setAdapter(activityAdapter);
       apiCall(firstPage);
    }

    /**
     * Requests one feed page for userId only when a connection is reported; otherwise it shows an
     * offline alert and sends nothing. The activity is passed as both listeners, so the reply
     * reaches onResponse or onErrorResponse.
     */
    public void apiCall(int page){
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {

            try {
                JSONObject param = new JSONObject();
                HashMap<String, String> headers = Utility.getRequiredHeaders();

                // The profile's user_id keeps the feed to that user's own posts.
                Utility.sendApiCall(Request.Method.GET, "https://cms.app.example/api/v1/activities?page=" + page + "&user_id=" + userId, param, headers,
                        context, this, this);

            } catch (Exception je) {
                je.printStackTrace();
            }
        } else {

            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // Back opens the profile screen again for the same user and then closes this one,
                // rather than simply returning to the previous screen.
                Intent intent = new Intent(ProfileActivityFeed.this, BaseProfileScreen.class);
                intent.putExtra("user_id",userId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(final JSONObject response) {
        parseActivityData(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stops the refresh spinner and clears both tags, so the next reply is not taken for a
        // refresh or scroll that already failed.
        swipeRefreshLayout.setRefreshing(false);
        TAG_FOR_REFRESH = "";
        TAG_FOR_SCROLL = "";
    }

    public void parseActivityData(final JSONObject array) {
        // On a refresh reply, the old items are dropped so page 1 replaces the list. For example,
        // 30 loaded items followed by a refresh that returns 10 leaves exactly 10.
        if (TAG_FOR_REFRESH.equals(REFRESH)) {
            arrayList.clear();
            pageNumber = 1;
        }
        ActivityFeed[] activityFeeds;
        // Holds only this reply's items; its size decides below whether to scroll.
        ArrayList<ActivityFeed> list = new ArrayList<>();
        try {
            // The underscore naming policy maps snake_case JSON keys onto camelCase fields of the
            // result classes.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            RootActivity rootAtivity = res.fromJson(array.toString(), RootActivity.class);
            ActivityResult activityRsult = rootAtivity.getResult();
            activityFeeds = activityRsult.getData();

            // A page with items lets the next one load; an empty page stops load-more until a
            // refresh.
            EndlessRecyclerOnScrollListener.PAGE_FLAG = activityFeeds.length != 0;
                for(ActivityFeed activityFeed1 : activityFeeds){
                    arrayList.add(activityFeed1);
                    list.add(activityFeed1);
                }
        }catch(Exception e){
            Utility.showAlertDialog(context,"Something went wrong.........Try Again");

        }
        activityAdapter.setData(arrayList);



        // Only a load-more that returned items moves the view. For example, with 20 items before
        // and 10 new ones, it scrolls to position 29.
        if (TAG_FOR_SCROLL.equals(SCROLL) && list.size() != 0) {
            activityRecyclerView.scrollToPosition(arrayList.size() - 1);
        }
        swipeRefreshLayout.setRefreshing(false);
        activityRecyclerView.setAdapter(activityAdapter);
        TAG_FOR_REFRESH = "";
        TAG_FOR_SCROLL = "";

    }
}
