/*
 * Shows the comments of one activity-feed item and lets the user post a new one. The item arrives
 * in the "Activity Feed" extra, and its id and type form the query of both the list GET and the
 * comment POST. REQUEST_TAG records which request is in flight, and onResponse branches on it, so
 * a successful post clears the input and reloads the list. The list reply goes to the base class,
 * and updateUI parses it into the adapter and refreshes commentLength. Leaving by back or the
 * toolbar arrow returns that count in the "Length" extra.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.ActivityFeedCommentRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.Model.ActivityFeedComment;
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

public class CommentDetailScreen extends BaseActivity {
    //Comment
    private RecyclerView sessionCommentRecyclerView;
    private RecyclerView.LayoutManager sessionCommentLayoutManager;
    private ActivityFeedCommentRecyclerViewAdapter sessionCommentAdapter;
    /**
     * "Session Comment" while the list is loading, "session" after a post; onResponse reads it to
     * choose between showing data and reloading.
     */
    private String REQUEST_TAG = "";
    private boolean isNetworkAvailable = false;
    Context context;
    private ProgressDialog progressDialog;
    private ImageView sendImageButton;
    private EditText writeComment;
    private LinearLayout noCommentsLayout, parent_layout;
    private ProgressDialog buttonProgressDialog;
    private Toolbar commentToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
/**
 * Starts empty and is replaced wholesale by each parsed list.
 */
ArrayList<ActivityFeedComment>sComments=new ArrayList<>();
    /**
     * Holds the feed item's own id from getId(), sent as the id query parameter.
     */
    private int userId;
    /**
     * type is the item's activity type used in the query; flag comes from the "status" extra and
     * decides whether a result is set on leaving.
     */
    private String type,flag;
    private ActivityFeed activityFeed;
    /**
     * Static; set to the item's own count when the screen is created and by each successful parse.
     */
    public static int commentLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail_screen);
        parent_layout = (LinearLayout) findViewById(R.id.session_comment_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noCommentsLayout = (LinearLayout) findViewById(R.id.no_comment_layout);
        sessionCommentRecyclerView = (RecyclerView) findViewById(R.id.session_comment_recycler_view);
        context = this;
        progressDialog = new ProgressDialog(context);
        buttonProgressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        // The "Activity Feed" extra must be present, since getId() on a null item throws two lines
        // below.
        activityFeed = (ActivityFeed) getIntent().getSerializableExtra("Activity Feed");
        flag = getIntent().getStringExtra("status");
        userId = activityFeed.getId();
        type = activityFeed.getActivityType();
        commentLength = activityFeed.getCommentsCount();
        writeComment = (EditText) findViewById(R.id.comment_edit_text);
        sendImageButton = (ImageView) findViewById(R.id.comment_button);
        // Clicks on send, the back arrow and the toolbar are all routed to onClick of this screen.
        sendImageButton.setOnClickListener(this);
        super.displayToolbar();
        commentToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Comments"));
        commentToolbar.setOnClickListener(this);
        REQUEST_TAG = "Session Comment";
        sessionCommentAdapter = new ActivityFeedCommentRecyclerViewAdapter(context);
        sessionCommentRecyclerView.setHasFixedSize(true);
        sessionCommentLayoutManager = new LinearLayoutManager(this);
        sessionCommentRecyclerView.setLayoutManager(sessionCommentLayoutManager);
        sessionCommentRecyclerView.setAdapter(sessionCommentAdapter);
        // The list is requested once at creation; later loads happen only after a successful post.
        loadComment();
    }

    public void loadComment() {
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The request carries no body; id and type travel in the query string.
        Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/activities/comments?id="+userId+"&type="+type, param, headers,
                this, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Re-enables the send button disabled in onClick, whichever request this reply belongs to.
        sendImageButton.setEnabled(true);
        if (REQUEST_TAG.equals("Session Comment")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // List reply: handed on to the base class's response handling.
            super.onResponse(response);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Post reply: the tag is reset before reloading, so the next reply is treated as the
            // list.
            REQUEST_TAG = "Session Comment";
            writeComment.setText(null);
            loadComment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_button:
                // When offline the click does nothing: no request and no message.
                if (Utility.isInternetAvailable(context)) {
                    String note = writeComment.getText().toString().trim();
                    // A note of only spaces trims to length zero and gets a field error instead of
                    // being sent.
                    if (note.length() == 0) {
                        writeComment.requestFocus();
                        writeComment.setError("This Field is Required.");
                    } else {
                        // The button stays disabled until onResponse re-enables it, so a second
                        // post cannot start meanwhile.
                        sendImageButton.setEnabled(false);
                        Utility.setProgressbar(buttonProgressDialog);
                        Utility.hideKeyboard(v, context);
                        saveComment();
                    }
                }
                break;
            //Toolbar
            case R.id.toolbar_back_button:
                Intent intent = new Intent();
                // Puts the latest count, from creation or the last parse, into the result. Code
                // 101 is set only for the flags "photo", "Activity Feed" and "comment"; any other
                // flag finishes without a result, and a null "status" extra throws on equals.
                intent.putExtra("Length",commentLength);
                if(flag.equals("photo")){
                    setResult(101,intent);
                }else if(flag.equals("Activity Feed")){
                    setResult(101,intent);
                }else if(flag.equals("comment")){
                    setResult(101,intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the toolbar back arrow before closing.
        Intent intent = new Intent();
        intent.putExtra("Length",commentLength);
        if(flag.equals("photo")){
            setResult(101,intent);
        }else if(flag.equals("Activity Feed")){
            setResult(101,intent);
        }else if(flag.equals("comment")){
            setResult(101,intent);
        }
        finish();
        super.onBackPressed();
    }

    private void saveComment() {
        // Set before the request so its reply takes the reload branch in onResponse.
        REQUEST_TAG = "session";
        try {
            // Connectivity is checked again here, and offline shows an alert instead of sending.
            isNetworkAvailable = Utility.isInternetAvailable(this);
            if (isNetworkAvailable) {
                JSONObject param = Utility.getRequestParamHandle();
                param.put("comment", writeComment.getText().toString().trim());

                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/activities/comment?id="+userId+"&type="+type, param, headers,
                        this, this, this);
            } else {
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button's progress dialog is dismissed when this method reaches its end, on every
        // path including a JSON error.
        if (buttonProgressDialog != null) {
            buttonProgressDialog.dismiss();
        }
    }

    @Override
    protected void updateUI(String data) {
        progressDialog.dismiss();
        // Null or empty data shows the empty-state layout instead of the list; "[]" (no comments)
        // shows it over the emptied list.
        if (Utility.isNullOrEmpty(data)) {
           noCommentsLayout.setVisibility(View.VISIBLE);
            noCommentsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            try {
                // Visibility depends on the raw string length: "[]" has length 2 and shows the
                // empty layout, while "[ ]" has length 3 and hides it despite holding no comments.
                noCommentsLayout.setVisibility(data.length() == 2 ? View.VISIBLE : View.GONE);
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
               sComments = res.fromJson(data, new TypeToken<ArrayList<ActivityFeedComment>>() {
                }.getType());
                // After a parse the count is the number of comments received, e.g. 3 for a
                // three-item array, replacing the item's original count.
                commentLength=sComments.size();
                sessionCommentAdapter.setData(sComments,type);
                sessionCommentAdapter.notifyDataSetChanged();
            }catch (Exception e) {
                // A parse failure only logs, so the list, adapter and commentLength keep their
                // previous values.
                Utility.logMe(e.getLocalizedMessage());

        }

        }
    }
}
