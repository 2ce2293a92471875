/*
 * Shows one activity-feed post passed in through the launching intent, either a user status or a
 * session comment, with its author, text, relative time and like and comment counts. Taps open the
 * author's profile, the like list or the comment screen. A toolbar menu item either reports or
 * rejects the post, depending on the user's permission. The comment count starts from the feed
 * item and is replaced by whatever the comment screen returns. It goes back to the caller as the
 * "Length" extra whenever this screen closes. The activity is also the Volley listener, and a
 * successful report or reject closes the screen after a message dialog.
 */
package com.app.eventur.abacus.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.ActivityFeed;
import com.app.eventur.abacus.Model.BadgeResult;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.BadgeRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

public class ActivityFeedCommentDetailScreen extends BaseActivity {
    /**
     * Serves both as the request code for the comment screen and as the result code given to
     * setResult on exit, so the caller has to match this value.
     */
    public static final int COMMENT_REQUEST_CODE = 101;
    /**
     * Holds the latest count returned by the comment screen; a value of 0 is treated the same as
     * no report, and exit then falls back to cmtCountStore.
     */
    private int cmtCount = 0;
    private int cmtCountStore;
    private TextView postedComment;
    private ImageView setProfileImage;
    private TextView timingStatus;
    private TextView session;
    private TextView commented, sessionTitle;
    private TextView name;
    private TextView likeCount;
    private TextView commentCount;
    private ActivityFeed activityFeed;
    @SuppressLint("SimpleDateFormat")
    private DateFormat convertedDate = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
    private PrettyTime prettyTime = new PrettyTime();
    private int userId;
    private String type;
    private Menu toolbarMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_feed_comment_detail_screen);
        LinearLayout commentParent = (LinearLayout) findViewById(R.id.comment_parent);
        LinearLayout userDetaillayout = (LinearLayout) findViewById(R.id.user_detail_layout);
        commentParent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        postedComment = (TextView) findViewById(R.id.post_comment);
        setProfileImage = (ImageView) findViewById(R.id.image);
        timingStatus = (TextView) findViewById(R.id.timing_status);
        ImageView like = (ImageView) findViewById(R.id.like);
        ImageView comment = (ImageView) findViewById(R.id.comment);
        sessionTitle = (TextView) findViewById(R.id.session_title);
        session = (TextView) findViewById(R.id.session);
        commented = (TextView) findViewById(R.id.commented_by);
        name = (TextView) findViewById(R.id.event_title);
        likeCount = (TextView) findViewById(R.id.like_status);
        commentCount = (TextView) findViewById(R.id.comment_status);
        // The activity itself listens for clicks, and onClick dispatches on the view id.
        like.setOnClickListener(this);
        comment.setOnClickListener(this);
        userDetaillayout.setOnClickListener(this);
        // The "status" extra picks the display path in setDataOnScreen and must be non-null, since
        // equals is called on it.
        String flag = getIntent().getStringExtra("status");
        // The feed item must be present; a null here throws at the next line.
        activityFeed = (ActivityFeed) getIntent().getSerializableExtra("Activity Feed");
        // A like status of 1 loads the filled like icon; any other value keeps the layout's
        // default icon.
        if(activityFeed.getLikeStatus() == 1){
            Picasso.with(this).load(R.mipmap.likeicon).into(like);
        }
        // Keeps the starting comment count as the fallback result, plus the id and type that the
        // report and reject requests send as query parameters.
        cmtCountStore = activityFeed.getCommentsCount();
        userId = activityFeed.getId();
        type = activityFeed.getActivityType();
        setDataOnScreen(flag);
    }

    public void setDataOnScreen(String flag) {
        // Only the exact value "status" shows a user status; any other value shows a session
        // comment, along with the session title and its labels.
        if (flag.equals("status")) {
            displayDateAndLikeCommentCount(activityFeed.getStatusUserFullName(), "status", activityFeed.getUserStatus(), activityFeed.getstatusUserProfileImage());
        } else {
            // An exception in the session branch is swallowed, so the screen may stay partly
            // filled.
            try {
                String title = activityFeed.getSessionUserFullName();
                displayDateAndLikeCommentCount(title, "comment", activityFeed.getSessionComment(), activityFeed.getSessionUserImageFileName());
                sessionTitle.setText(activityFeed.getSessionTitle());
                session.setVisibility(View.VISIBLE);
                commented.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * An exception at any step shows a generic alert and skips the remaining steps, so a date that
     * fails to parse also leaves the image and toolbar title unset.
     */
    public void displayDateAndLikeCommentCount(String sessionUserFullName, String toolBarTitle, String status, String imagePath) {
        String toFormat = "MMM dd, yyyy hh:mm a";
        try {
            likeCount.setText(String.valueOf(activityFeed.getLikesCount()));
            commentCount.setText(String.valueOf(activityFeed.getCommentsCount()));
            name.setText(sessionUserFullName);
            postedComment.setText(status);
            // The timestamp is reformatted and then parsed back into a Date so PrettyTime can
            // measure it against now; a post from three hours earlier shows as a phrase like "3
            // hours ago".
            String dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt(), toFormat);
            Date date = convertedDate.parse(dateResult);
            dateResult = prettyTime.format(date);
            // Replaces PrettyTime's wording for very recent times.
            if(dateResult.equals("moments ago")){
                dateResult = "Just now";
            }
            timingStatus.setText(dateResult);
            Picasso.with(this).load(imagePath).into(setProfileImage);
            toolbarTitle(toolBarTitle);
        } catch (Exception e) {
            Utility.showAlertDialog(ActivityFeedCommentDetailScreen.this,
                    "Something went wrong.........Try Again");
        }

    }

    /**
     * Runs after the post data is shown; setSupportActionBar makes this toolbar the host for the
     * menu built in onCreateOptionsMenu.
     */
    public void toolbarTitle(String navigationTitle) {
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize(navigationTitle));

        toolbar.setOnClickListener(this);
        setSupportActionBar(toolbar);

    }

    /**
     * Inflates into the menu that onCreateOptionsMenu stored, so it must run after toolbarMenu is
     * set.
     */
    public void onNavigationItemSelected() {
        getMenuInflater().inflate(R.menu.report_content, toolbarMenu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.Report_inappropriate_content:

                        // Users allowed to reject posts reject directly; everyone else reports
                        if(SlidingSidebar.userPermission.getCanRejectPost()){
                            rejectApiCall();
                        }else{
                            reportAPICall();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sends a body-less POST with the id and type in the query string, and this activity receives
     * the response or error; when offline only an alert is shown and nothing is sent.
     */
    public void reportAPICall() {

        boolean isNetworkAvailable = Utility.isInternetAvailable(ActivityFeedCommentDetailScreen.this);
        if (isNetworkAvailable) {
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            String url = "https://cms.backend.example/api/v1/activities/reportPost?id=" + userId + "&type=" + type;
            Utility.sendApiCall(Request.Method.POST, url, null, headers, this, this, this);
        } else
            Utility.showAlertDialog(ActivityFeedCommentDetailScreen.this,
                    "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
    }

    /**
     * Same flow as reportAPICall, but against the reject endpoint.
     */
    private void rejectApiCall() {
        boolean isNetworkAvailable = Utility.isInternetAvailable(ActivityFeedCommentDetailScreen.this);
        if (isNetworkAvailable) {
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            String url = "https://cms.backend.example/api/v1/activities/rejectPost?id=" + userId + "&type=" + type;
            Utility.sendApiCall(Request.Method.POST, url, null, headers, this, this, this);
        } else
            Utility.showAlertDialog(ActivityFeedCommentDetailScreen.this,
                    "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored first because onNavigationItemSelected inflates into this field.
        toolbarMenu = menu;
        onNavigationItemSelected();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Uses the same permission check as the click handler, so the label matches the action
        // that will run.
        if(SlidingSidebar.userPermission.getCanRejectPost()){
            menu.findItem(R.id.Report_inappropriate_content).setTitle("Reject Post");
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.user_detail_layout:
                Intent intent = new Intent(ActivityFeedCommentDetailScreen.this, BaseProfileScreen.class);
                intent.putExtra("user_id", activityFeed.getUserId());
                startActivities(new Intent[]{intent});
                break;
            case R.id.toolbar_back_button:
                // The back icon returns the count and finishes directly, without going through
                // onBackPressed.
                cammentCountHaldle();
                break;
            case R.id.like:
                // The like list opens only when the post has at least one like.
                if(activityFeed.getLikesCount() > 0) {
                    Intent likeIntent = new Intent(ActivityFeedCommentDetailScreen.this, LikeList.class);
                    likeIntent.putExtra("Activity Feed", activityFeed);
                    startActivity(likeIntent);
                }
                break;
            case R.id.comment:
                Intent commentIntent = new Intent(ActivityFeedCommentDetailScreen.this, CommentDetailScreen.class);
                commentIntent.putExtra("Activity Feed", activityFeed);
                commentIntent.putExtra("status", "comment");
                // The comment screen reports its new count under "Length", which is read in
                // onActivityResult.
                startActivityForResult(commentIntent, COMMENT_REQUEST_CODE);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set and finish() is called before the default back handling, so the caller
        // still receives the count.
        cammentCountHaldle();
        super.onBackPressed();

    }

    /**
     * Example: opened with 4 comments and the comment screen returned 6 gives a Length of 6; if
     * the comment screen never returned, the Length is 4.
     */
    public void cammentCountHaldle() {
        Intent intent = new Intent();
        if (cmtCount != 0) {
            intent.putExtra("Length", cmtCount);
        } else {
            intent.putExtra("Length", cmtCountStore);
        }
        setResult(COMMENT_REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message = "Something went wrong.........Try Again";
            // A null body keeps the generic message; otherwise the server's own message is shown.
            String body = Utility.getResponseError(error);
            if (body != null) {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(ActivityFeedCommentDetailScreen.this, message);
            } else {
                Utility.showAlertDialog(ActivityFeedCommentDetailScreen.this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response){
        try {
            // The snake_case keys in the response JSON are mapped onto the camelCase fields of
            // BadgeRoot and BadgeResult.
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            BadgeRoot badgeRoot= res.fromJson(response.toString(), BadgeRoot.class);
            BadgeResult badgeResult = badgeRoot.getResult();
            String message = badgeResult.getMessage();
            // The dialog can't be cancelled, so pressing OK is the only way out, and it returns
            // the count and closes this screen after a successful report or reject.
            new AlertDialog.Builder(ActivityFeedCommentDetailScreen.this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            commentCountHaldle();
                        }
                    }).show();

        } catch (Exception ex) {
        }
    }

    /**
     * Builds the same result as cammentCountHaldle; the success dialog calls this one.
     */
    public void commentCountHaldle() {
        Intent intent = new Intent();
        if (cmtCount != 0) {
            intent.putExtra("Length", cmtCount);
        } else {
            intent.putExtra("Length", cmtCountStore);
        }
        setResult(COMMENT_REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENT_REQUEST_CODE) {
            // Shows the count returned by the comment screen and keeps it for the exit result,
            // defaulting to 0 when the extra is absent.
            cmtCount = data.getIntExtra("Length", 0);
            commentCount.setText(String.valueOf(cmtCount));
        }
    }

}
