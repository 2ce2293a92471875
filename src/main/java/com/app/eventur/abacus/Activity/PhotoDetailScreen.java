package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

/**
 * Shows one photo post from the activity feed with its like and comment counts, a report or reject
 * action and an image download. The post arrives as the "Activity Feed" extra, which is read
 * without a null check, so every caller must supply it.
 */
public class PhotoDetailScreen extends BaseActivity {

    Context context;
    private LinearLayout circleImage, parentLayout,userProfilLayout;
    private TouchImageView imageView;
    private ImageView setProfileImage, like, comment, toolbarBackIcon;
    private TextView timingStatus, name, likeCount, commentCount, postCaption, toolbarTitle;
    private ActivityFeed activityFeed;
    private DateFormat convertedDate =new SimpleDateFormat("MM/dd/yyyy h:mm a");
    PrettyTime prettyTime = new PrettyTime();
    private Date date;
    private String dateResult, type;
    private int cmtCount = 0, userId,cmtCountStore;
    private Menu toolbarMenu;
    public static final int COMMENT_REQUEST_CODE = 101;
    private ProgressDialog progressDialog;
    private boolean isNetworkAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail_screen);
        context = PhotoDetailScreen.this;
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        circleImage = (LinearLayout) findViewById(R.id.circle_image);
        parentLayout = (LinearLayout) findViewById(R.id.activity_photo_detail_screen);
        userProfilLayout = (LinearLayout) findViewById(R.id.user_detail_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        circleImage.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        imageView = (TouchImageView) findViewById(R.id.post_image);
        setProfileImage = (ImageView) findViewById(R.id.image);
        like = (ImageView) findViewById(R.id.like);
        comment = (ImageView) findViewById(R.id.comment);
        timingStatus = (TextView) findViewById(R.id.timing_status);
        name = (TextView) findViewById(R.id.event_title);
        likeCount = (TextView) findViewById(R.id.like_status);
        commentCount = (TextView) findViewById(R.id.comment_status);
        postCaption = (TextView) findViewById(R.id.post_caption);
        like.setOnClickListener(this);
        comment.setOnClickListener(this);
        userProfilLayout.setOnClickListener(this);
        activityFeed = (ActivityFeed) getIntent().getSerializableExtra("Activity Feed");

        // userId holds the post's own id (getId), not its author's. Together with type it forms
        // the query of the report and reject calls; the author is getUserId, used only for the
        // profile link.
        userId = activityFeed.getId();
        type = activityFeed.getActivityType();
        // Keeps the starting comment count so commentCountHaldle can return it when the comment
        // screen sent no new count back.
        cmtCountStore = activityFeed.getCommentsCount();

        if (activityFeed.getLikeStatus() == 1) {
            Picasso.with(context).load(R.mipmap.likeicon).into(like);
        }

        likeCount.setText(String.valueOf(activityFeed.getLikesCount()));
        commentCount.setText(String.valueOf(activityFeed.getCommentsCount()));
        name.setText(activityFeed.getPhotoFullName());
        postCaption.setText(activityFeed.getPhotoText());
        Picasso.with(this).load(activityFeed.getPhotoImageFileName()).into(imageView);
        Picasso.with(this).load(activityFeed.getPhotoUserProfileImage()).into(setProfileImage);
        try {
            // The timestamp is formatted to the same "MM/dd/yyyy h:mm a" pattern as convertedDate,
            // parsed back into a Date, then rendered by PrettyTime as a relative phrase such as "3
            // hours ago".
            dateResult = Utility.ustDateFormat(activityFeed.getCreatedAt().toString(), "MM/dd/yyyy h:mm a");
            date = convertedDate.parse(dateResult);
            dateResult = prettyTime.format(date);
            // PrettyTime's phrase for the most recent times is replaced with the app's wording.
            if (dateResult.equals("moments ago")) {
                dateResult = "Just now";
            }
        } catch (Exception e) {
            // On any failure dateResult keeps its previous value, which is unset on first
            // creation.
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
        }

        timingStatus.setText(dateResult);
        toolbarTitle();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * displayToolbar runs first, and the toolbar field is assigned before onNavigationItemSelected
     * uses it to attach the menu click listener.
     */
    public void toolbarTitle() {
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("image"));
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    public void reportAPICall() {
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.POST, "https://cms.portal.example/api/v1/activities/reportPost?id=" + userId + "&type=" + type, null, headers, context, this, this);
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarMenu = menu;
        // toolbarMenu must be assigned before this call, because the menu is inflated into that
        // field.
        onNavigationItemSelected();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The report entry is relabelled for users allowed to reject posts. The click listener
        // checks the same permission to choose rejectApiCall over reportAPICall, so both checks
        // must stay in agreement.
        if (SlidingSidebar.userPermission.getCanRejectPost()) {
            menu.findItem(R.id.Report_inappropriate_content).setTitle("Reject Post");
            menu.findItem(R.id.download_image);
        }
        return true;
    }

    public void onNavigationItemSelected() {
        getMenuInflater().inflate(R.menu.report_content, toolbarMenu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // path is the photo URL. The saved file name is the part after the last '/', so
                // ".../uploads/abc.jpg" is stored as "abc.jpg".
                String path = activityFeed.getPhotoImageFileName();
                switch (item.getItemId()) {
                    case R.id.Report_inappropriate_content:
                        if (SlidingSidebar.userPermission.getCanRejectPost()) {
                            rejectApiCall();
                        } else {
                            reportAPICall();
                        }
                        break;
                    case R.id.download_image:
                        // The download runs off the main thread, where Android refuses network calls.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(path);
                                    File myDir = new File("/sdcard/Download");
                                    if (!myDir.exists()) {
                                        myDir.mkdir();
                                    }
                                    String fname = path.substring(path.lastIndexOf('/') + 1);
                                    File file = new File(myDir, fname);
                                    // A file with the same name is replaced rather than renamed.
                                    if (file.exists())
                                        file.delete();
                                    URLConnection ucon = url.openConnection();
                                    HttpURLConnection httpConn = (HttpURLConnection) ucon;
                                    httpConn.setRequestMethod("GET");
                                    httpConn.connect();
                                    InputStream inputStream = httpConn.getInputStream();
                                    FileOutputStream fos = new FileOutputStream(file);
                                    int totalSize = httpConn.getContentLength();
                                    int downloadedSize = 0;
                                    byte[] buffer = new byte[1024];
                                    int bufferLength = 0;
                                    // Copies the stream in 1024-byte chunks until read signals the end.
                                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                                        fos.write(buffer, 0, bufferLength);
                                        downloadedSize += bufferLength;
                                    }
                                    fos.close();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, "Downloading Completed", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                }
                // Returning false reports the item as not consumed.
                return false;
            }
        });
    }

    private void rejectApiCall() {
        if (Utility.isInternetAvailable(context)) {
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.POST, "https://cms.portal.example/api/v1/activities/rejectPost?id=" + userId + "&type=" + type, null, headers, context, this, this);
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comment screen returns its count under "Length". A missing value reads as 0.
        if (requestCode == COMMENT_REQUEST_CODE) {
            cmtCount = data.getIntExtra("Length", 0);
            commentCount.setText(String.valueOf(cmtCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                if(SlidingSidebar.userPermission.getCanCommentPost()){
                    Intent commentIntent = new Intent(context, CommentDetailScreen.class);
                    commentIntent.putExtra("Activity Feed", activityFeed);
                    commentIntent.putExtra("status", "photo");
                    startActivityForResult(commentIntent, COMMENT_REQUEST_CODE);
                }
                break;
            case R.id.like:
                // The like list opens only when the post has at least one like.
                if (activityFeed.getLikesCount() > 0) {
                    Intent likeIntent = new Intent(context, LikeList.class);
                    likeIntent.putExtra("Activity Feed", activityFeed);
                    startActivity(likeIntent);
                }
                break;
            case R.id.toolbar_back_button:
                commentCountHaldle();
                break;
            case R.id.user_detail_layout:
                Intent intent = new Intent(context, BaseProfileScreen.class);
                intent.putExtra("user_id" , activityFeed.getUserId());
                context.startActivities(new Intent[]{intent});
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // commentCountHaldle sets the result and calls finish before the default back handling
        // runs.
        commentCountHaldle();
        super.onBackPressed();
    }

    /**
     * Returns the comment count under "Length" with COMMENT_REQUEST_CODE (101) as the result code,
     * then finishes. A cmtCount of 0 counts as "no update", so the original count is sent instead.
     */
    public void commentCountHaldle(){
        Intent intent = new Intent();
        if(cmtCount != 0){
            intent.putExtra("Length",cmtCount);
        }else{
            intent.putExtra("Length",cmtCountStore);
        }
        setResult(COMMENT_REQUEST_CODE, intent);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(context, message);
            } else {
                Utility.showAlertDialog(context, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Handles the reply to a report or reject call. The dialog cannot be cancelled, so
        // pressing OK is the only way out, and that closes the screen and returns the comment
        // count.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        BadgeRoot badgeRoot = res.fromJson(response.toString(), BadgeRoot.class);
        BadgeResult badgeResult = badgeRoot.getResult();
        String message = badgeResult.getMessage();
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commentCountHaldle();
                    }
                })
                .show();
    }
}
