/*
 * Shows one user's profile: name, company, contact links, follower counts, photo gallery and
 * speaker sessions, with a button to follow or unfollow that user. Loading is a chain of GET
 * requests that all report to the same onResponse and onErrorResponse, so the flag field records
 * which request is in flight and picks the next step. The order is relationship, then photos
 * unless the gallery is hidden, then profile, then speaker sessions when allowed. The profile JSON
 * is stored in a local SQLite response table and read back before parseData fills the views. If
 * the profile request fails, the stored copy is shown instead.
 */
package com.app.eventur.abacus.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.ProfileImageRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.SpeakarSessionRecyclerViewAdapter;
import com.app.eventur.abacus.Fragment.MyProfileSidebar;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.EventImage;
import com.app.eventur.abacus.Model.FollowRoot;
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.Model.RelationshipData;
import com.app.eventur.abacus.Model.RelationshipRoot;
import com.app.eventur.abacus.Model.RelatioshipResult;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BaseProfileScreen extends BaseActivity {

    /**
     * View references are looked up once in onCreate; parseData, setFollowText, sendFollow and
     * sendUnfollow later change their text and visibility.
     */
    private LinearLayout              parent_layout,speakarImageGalleryList,imageListLayout,userWebLink,userTwitter,userFacebookLink,userGoogleLink,resetPasswordLayout,baseProfileFollow, userFollowers, userFollowing,noBiographyLayout,followUnfollowParentLayout;
    private RecyclerView.Adapter profileImageAdapter;
    private SpeakarSessionRecyclerViewAdapter attendeesAdapter;
    private RecyclerView.LayoutManager profileImageLayoutManager, attendeesLayoutManager;
    private RecyclerView              profileImageRecyclerView, attendeesRecyclerView;
    private TextView resetPassword,userFirstName, userLastName, userAddress, userPosition, userCompany, followersCount,description,tBaseProfileFollow,followingCount;
    private ScrollView scrollView;
    private ImageView profileImage,followImage,webImage,facebookImage,googleImage,twitterImage;
    private Profile                   profile;
    /**
     * count holds the follower total shown on screen and follow and unfollow change it by one;
     * following holds the following total. Each list screen opens only when its total is above
     * zero.
     */
    private int                       count,following;
    private boolean                   isNetworkAvailable = false;
    private ProgressDialog            progressDialog;
    /**
     * This screen's person; parseData later replaces it with the id from the loaded profile.
     */
    private int                       userId;
    /**
     * Chooses the branch in onResponse and onErrorResponse: 0 relationship, 1 follow, 2 photos, 3
     * unfollow, 4 profile, 5 speaker sessions. It starts at 0 because fields default to zero. Each
     * step sets it before sending the next request.
     */
    private int                       flag;
    private Context                   context;
    private ImageView                 toolbarBackIcon;
    private TextView                  toolbarTitle;
    private Toolbar baseProfileToolbar;
    private String userEmailAddress;

    /**
     * Gallery images. updateUI swaps this for a newly parsed list, and parseData shows the
     * empty-gallery layout when it is empty.
     */
    private ArrayList<EventImage> arrayList = new ArrayList<>();
    private ArrayList<Profile>    userProfile = new ArrayList<>();
    /**
     * Keeps the inflated menu so parseData can hide the timeline item after the profile arrives,
     * which may be after onCreateOptionsMenu has run.
     */
    private Menu                  m;
    private ArrayList<AgendaSession> agendaSessionArrayList=new ArrayList<>();
    /**
     * Binds views, applies the permissions in SlidingSidebar.userPermission, and reads the target
     * user id from the "user_id" extra (0 if absent). It then starts the request chain with the
     * relationship call. That call is sent while flag still holds 0, so its answer reaches
     * setFollowText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.logMe("Profile onCreate");

        context = this;
        setContentView(R.layout.activity_base_profile_screen);

        speakarImageGalleryList = (LinearLayout)findViewById(R.id.speakar_image_gallery_list);
        imageListLayout = (LinearLayout)findViewById(R.id.no_image_layout);
        noBiographyLayout = (LinearLayout)findViewById(R.id.no_biography_layout);
        parent_layout = (LinearLayout)findViewById(R.id.activity_base_profile_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        progressDialog = new ProgressDialog(context);
        userFirstName = (TextView) findViewById(R.id.base_profile_first_name);
        userPosition = (TextView) findViewById(R.id.base_profile_position);
        userAddress = (TextView) findViewById(R.id.base_profile_address);
        userCompany = (TextView) findViewById(R.id.base_profile_company);
        profileImageRecyclerView = (RecyclerView) findViewById(R.id.image_profile_recycler_view);
        followersCount = (TextView) findViewById(R.id.base_followers_count);
        followingCount=(TextView)findViewById(R.id.base_following_count);
        followUnfollowParentLayout = (LinearLayout)findViewById(R.id.follow_unfollow_layout);

        baseProfileFollow = (LinearLayout) findViewById(R.id.follow_unfollow_parent);
        baseProfileFollow.setOnClickListener(this);
        tBaseProfileFollow = (TextView) findViewById(R.id.base_profile_follow);
        followImage = (ImageView) findViewById(R.id.base_profile_follow_image);
        description = (TextView)findViewById(R.id.base_profile_descriptiom);

        resetPasswordLayout = (LinearLayout)findViewById(R.id.reset_password_layout);
        resetPassword = (TextView)findViewById(R.id.reset_password_textview);
        // getStaffResetPassword returns a Boolean that may be null; the null check must come
        // first, or unboxing null throws. Null counts as no permission, so the reset link stays
        // hidden.
        if (SlidingSidebar.userPermission.getStaffResetPassword()!=null &&
                SlidingSidebar.userPermission.getStaffResetPassword()){
            resetPasswordLayout.setVisibility(View.VISIBLE);
            resetPassword.setOnClickListener(this);
            resetPassword.setPaintFlags(resetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else{
            resetPasswordLayout.setVisibility(View.GONE);
        }
        userFollowers = (LinearLayout) findViewById(R.id.base_followers_parent);
        userFollowers.setOnClickListener(this);

        userFollowing = (LinearLayout) findViewById(R.id.base_following_parent);
        userFollowing.setOnClickListener(this);


        profileImage = (ImageView) findViewById(R.id.base_profile_image_view);


        MyProfileSidebar.value = false;

        super.displayToolbar();
        baseProfileToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);


        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Profile"));
        setSupportActionBar(baseProfileToolbar);
        // Without follow permission the follow button and its container are hidden, so onClick
        // never sends follow or unfollow.
        if (!SlidingSidebar.userPermission.getCanFollow())
        {
            baseProfileFollow.setVisibility(View.GONE);
            followUnfollowParentLayout.setVisibility(View.GONE);
        }

        baseProfileToolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
        userWebLink = (LinearLayout)findViewById(R.id.user_site);
        userWebLink.setOnClickListener(this);
        userFacebookLink = (LinearLayout) findViewById(R.id.facebook_link);
        userFacebookLink.setOnClickListener(this);

        userGoogleLink = (LinearLayout) findViewById(R.id.google_link);
        userGoogleLink.setOnClickListener(this);

        userTwitter = (LinearLayout) findViewById(R.id.twitter_link);
        userTwitter.setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0,parent_layout.getBottom());


        // Read after the views are bound but before either adapter is built, because both adapters
        // receive this id. parseData may later replace userId with the profile's own id, but the
        // adapters built here keep the intent value.
        userId = getIntent().getIntExtra("user_id", 0);

        webImage=(ImageView)findViewById(R.id.base_profile_website);
        facebookImage=(ImageView)findViewById(R.id.base_profile_facebook);

        googleImage=(ImageView)findViewById(R.id.base_profile_googleplus);
        twitterImage=(ImageView)findViewById(R.id.base_profile_twitter);
        profileImageAdapter = new ProfileImageRecyclerViewAdapter(arrayList, context,userId);
        profileImageRecyclerView.setAdapter(profileImageAdapter);
        profileImageRecyclerView.setHasFixedSize(true);
        profileImageLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        profileImageRecyclerView.setLayoutManager(profileImageLayoutManager);


        attendeesRecyclerView=(RecyclerView)findViewById(R.id.attendeesRecycler);
        attendeesAdapter = new SpeakarSessionRecyclerViewAdapter(context,userId);
        attendeesRecyclerView.setHasFixedSize(true);
        attendeesLayoutManager = new LinearLayoutManager(context);
        attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);

        // Viewing one's own profile hides follow, unfollow and password reset, whatever the
        // permissions.
        if (SlidingSidebar.userDetails.getId() == userId){
            baseProfileFollow.setVisibility(View.GONE);
            followUnfollowParentLayout.setVisibility(View.GONE);
            resetPasswordLayout.setVisibility(View.GONE);
        }

        // The progress dialog stays up through the chain until parseData or an error handler
        // dismisses it.
        Utility.setProgressbar(progressDialog);
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // First request of the chain; flag is 0 here, so the response goes to setFollowText and a
        // failure goes to the flag 0 branch of onErrorResponse.
        Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/relationship?user_id="+userId,
                null, headers, this, this,this);
    }

    /**
     * Sets up the two toolbar items: the second opens a message to this user and the first opens
     * the user's timeline. Messaging is hidden without permission and on one's own profile.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Utility.logMe("Profile options menu");
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);

        if (SlidingSidebar.userPermission.getCanMessage()){
            menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.mailwhiteicon);
        }
        else{
            menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.mailwhiteicon).setVisible(false);
        }
        // Runs after the permission check, so on one's own profile the message item is hidden even
        // if messaging is allowed.
        if (SlidingSidebar.userDetails.getId() == userId){
            menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.mailwhiteicon).setVisible(false);
        }

        m = menu;


        // profile is set only by parseData, which runs after the network chain, so it is often
        // null here. The call on it then throws NullPointerException, which is swallowed, and the
        // timeline item keeps its inflated state until parseData hides it through m.
        try
        {
            // The timeline item stays visible only when the profile allows a timeline and the
            // viewer has the view-timeline permission; in every other case it is hidden.
            if (profile.isShowTimeline()) {
                if (SlidingSidebar.userPermission.getViewTimeLine()){
                    menu.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.clockicon);
                }
                else{
                    m.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.clockicon).setVisible(false);
                }
            } else {
                m.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.clockicon).setVisible(false);
            }
        }
        catch (NullPointerException e)
        {

        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both items check the connection first and show an offline alert instead of navigating. On
     * success they start the next screen and finish this one, so Back does not come back to this
     * profile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.toolbar_menu_first:

                isNetworkAvailable = Utility.isInternetAvailable(context);
                if (isNetworkAvailable) {

                    Intent myTimeLineintent = new Intent(getApplicationContext(), AgendaMyTimeLineScreen.class);
                    myTimeLineintent.putExtra("Profile", "Timeline");
                    // The timeline screen gets the same userId that parseData may have replaced
                    // with the loaded profile's id.
                    myTimeLineintent.putExtra("user_id",userId);
                    startActivity(myTimeLineintent);
                    finish();
                } else
                    Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                break;

            case R.id.toolbar_menu_second:

                isNetworkAvailable = Utility.isInternetAvailable(context);
                if (isNetworkAvailable) {

                    try {
                        intent = new Intent(this, MessageDetailsScreen.class);
                        intent.putExtra("user_id", userId);
                        // Builds the header name for the message screen: "Ann" and "Lee" give "Ann
                        // Lee"; a null last name gives just "Ann".
                        if (profile.getLastName() != null) {
                            intent.putExtra("Sender_Name", profile.getFirstName() + " " + profile.getLastName());
                        } else {
                            intent.putExtra("Sender_Name", profile.getFirstName());
                        }
                        startActivity(intent);
                        finish();
                        
                    } catch (Exception e) {
                        // Reached mainly when profile is still null; it restarts this activity
                        // with its original intent, which runs the whole load chain again.
                        intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                } else
                    Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                break;

            default:
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Dispatches every click registered in onCreate. Each branch swallows its own exceptions, so a
     * click before profile has loaded (profile still null) does nothing instead of crashing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.follow_unfollow_parent:
                try
                {
                    Utility.setProgressbar(progressDialog);
                    // The follow state is read from the button label, which setFollowText,
                    // sendFollow and sendUnfollow keep as "Follow" or "Unfollow"; any other text
                    // is treated as unfollow.
                    if (tBaseProfileFollow.getText().equals("Follow")){//follow
                        // flag 1 sends the POST response to sendFollow; flag 3 sends it to the
                        // final else branch of onResponse, which calls sendUnfollow.
                        flag = 1;
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        Utility.sendApiCall(Request.Method.POST, "https://cms.host.example/api/v1/user/follow/"+userId,
                                null, headers, this, this,this);
                    } else {//unfollow
                        flag = 3;
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        Utility.sendApiCall(Request.Method.POST, "https://cms.host.example/api/v1/user/unfollow/"+userId,
                                null, headers, this, this,this);
                    }
                }
                catch(Exception e)
                {

                }

                break;
            case R.id.reset_password_textview:
                try
                {
                    intent = new Intent(getApplicationContext(),ResetPasswordScreen.class);
                    // userEmailAddress is set by parseData; before the profile loads it is null
                    // and is passed on as null.
                    intent.putExtra("user_email_address",userEmailAddress);
                    startActivity(intent);

                }
                catch (Exception e)
                {

                }
                break;
            case R.id.user_site:
                try {
                    String website = profile.getWebsite();
                    // Empty or null links are ignored. Otherwise Utility.ensureProtocol adjusts
                    // the stored address before openLink hands it to a browser intent.
                    if (!Utility.isNullOrEmpty(website)) {
                        String url = Utility.ensureProtocol(website);
                        openLink(url);
                    }
                }
                catch (Exception e)
                {

                }
                    break;

            case R.id.facebook_link:
                try {
                    if (!Utility.isNullOrEmpty(profile.getFacebook())) {
                        String url = Utility.ensureProtocol(profile.getFacebook());
                        openLink(url);
                    }
                }
                catch (Exception e)
                {

                }
                    break;

            case R.id.google_link:
                try {
                    if (!Utility.isNullOrEmpty(profile.getGooglePlus())) {
                        String url = Utility.ensureProtocol(profile.getGooglePlus());
                        openLink(url);
                    }
                }
                catch (Exception e)
                {

                }
                    break;

            case R.id.twitter_link:
                try {
                    if (!Utility.isNullOrEmpty(profile.getTwitter())) {
                        String url = Utility.ensureProtocol(profile.getTwitter());
                        openLink(url);
                    }
                }
                catch (Exception e)
                {

                }
                    break;

            case R.id.toolbar_back_button:
                finish();
                break;

            case R.id.base_followers_parent:
                try
                {if (count > 0){
                    intent = new Intent(context, FollowScreen.class);
                    intent.putExtra("Followers", 1);
                    intent.putExtra("follow", "Followers");
                    intent.putExtra("user_id",userId);
                    intent.putExtra("base_profile",1);
                    startActivity(intent);
                    finish();
                    }
                }
                catch (Exception e)
                {

                }

                break;

            case R.id.base_following_parent:
                try
                {
                    if (following > 0){

                        intent = new Intent(getApplicationContext(), FollowScreen.class);
                        intent.putExtra("Following", 0);
                        intent.putExtra("follow", "Following");
                        intent.putExtra("user_id",userId);
                        intent.putExtra("base_profile",1);
                        startActivity(intent);
                        finish();

                    }
                }
                catch (Exception e)
                {

                }
               break;

            default:
                break;
        }
    }

    /**
     * Opens the link with an ACTION_VIEW intent. With no app able to handle it, startActivity
     * throws, and the calling click branch swallows that.
     */
    private void openLink(String link){
        Uri uriUrl = Uri.parse(link);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    /**
     * Handles a failed request for whichever step flag names; each branch moves the chain on one
     * step. The checks run in the order 5, 4, 2, 0, and each branch that sets a new flag sets a
     * value already tested above it. So one error advances the chain only once: flag 0 becomes 2
     * and the flag 2 test is already past. After the branches, any error also shows the server's
     * error message or a generic one.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog!=null)
            progressDialog.dismiss();
        // The follow button was disabled while speaker sessions loaded; turning it back on here
        // keeps a failed load from leaving it stuck.
        if (flag == 5)
            baseProfileFollow.setEnabled(true);
        if (flag==4){
            // A failed profile request falls back to the stored copy. It matches only if the path
            // the server returned when the copy was saved equals this string. With no stored copy
            // an offline alert is shown and the profile views stay empty.
            String path = "/user/profile?id="+userId;
            String data = getFromDatabse(path);
            if (data.equals("")){
                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }else{
                parseData(data);
            }
        }
        // A failed gallery request still moves on to the profile request, so the profile shows
        // without photos.
        if (flag == 2) {
            super.onErrorResponse(error);
            flag = 4;
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/profile?id="+userId,
                    null, headers, this, this, this);
        }

        // A failed relationship request skips the follow label and continues with photos or
        // profile, with the same gallery-permission choice as setFollowText.
        if (flag==0){
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            if (!SlidingSidebar.userPermission.getGaleryHide()){
                flag = 2;
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/activities/photos?user_id="+userId,
                        null, headers, this, this, this);
            }
            else {
                flag = 4;
                speakarImageGalleryList.setVisibility(View.GONE);
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/profile?id="+userId,
                        null, headers, this, this, this);
            }
        }
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(body, RootError.class);
                // When the body lists several errors, each one overwrites message, so only the
                // last one is shown.
                for (com.app.eventur.abacus.Model.Error er : rs.getError()) {
                    message = er.getMessage();
                }
                Utility.showAlertDialog(this, message);
            }
            else
            {
                Utility.showAlertDialog(this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the stored JSON for a request path, or an empty string when no row matches. It reads
     * column index 2 of the first matching row, so it relies on the column order of the response
     * table. It opens its own database handle and closes it before returning.
     */
    public String getFromDatabse(String path) {
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{String.valueOf(path)});
        String data = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return data;
    }

    /**
     * Routes a successful response by flag. Flag 3, and any other value not listed, falls to the
     * final else and is treated as the answer to an unfollow.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (flag == 0) {
            setFollowText(response);
        } else if (flag == 1) {
            progressDialog.dismiss();
            sendFollow(response);
        } else if (flag == 2) {
            // The photo response is handed to the parent first, then the profile request follows,
            // so photos load before parseData shows or hides the empty-gallery layout.
            super.onResponse(response);
            flag = 4;
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/profile?id="+userId,
                    null, headers, this, this, this);
        } else     if (flag == 4){
            try {
                // Only result.data is stored, under the path the server reports in result.path. A
                // missing result or data throws and is logged, so parseData never runs and the
                // views stay empty.
                JSONObject object = response.optJSONObject("result").optJSONObject("data");
                String path = response.optJSONObject("result").optString("path");
                String data = saveToDatabase(object,path);
                parseData(data);
            }
            catch (Exception e){
                Utility.logMe(e.getLocalizedMessage());
            }
        } else if (flag == 5){
            // Speaker sessions have arrived, so the follow button that parseData disabled works
            // again.
            baseProfileFollow.setEnabled(true);
            super.onResponse(response);
        }
        else{
            progressDialog.dismiss();
            sendUnfollow(response);
        }
    }

    /**
     * Stores a response object under its path and returns the stored text read back from the
     * table, as a string that parseData can parse. CONFLICT_REPLACE overwrites an existing row
     * only when the insert breaks a unique constraint. The readback takes the first row for the
     * path, so the returned text comes from that row.
     */
    public String saveToDatabase(JSONObject object, String path){
        database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data",object.toString());
        values.put("path",path);
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{String.valueOf(path)});
        String data = "";
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return data;
    }


    /**
     * Handles the unfollow response: a status of 0 lowers the follower count by one (5 becomes 4)
     * and sets the label back to "Follow". Any other status changes nothing, and a parse failure
     * is only logged.
     */
    private void sendUnfollow(JSONObject response) {

        try
        {Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        FollowRoot followRoot = res.fromJson(response.toString(), FollowRoot.class);
        if (followRoot.getStatus() == 0) {
            --count;
            followersCount.setText(String.valueOf(count));
            followImage.setImageResource(R.drawable.plussign);
            tBaseProfileFollow.setText("Follow");
        }
        }
        catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
    }

    /**
     * Mirrors sendUnfollow: a status of 0 raises count by one (4 becomes 5), shows the tick icon
     * and sets the label to "Unfollow", so the next tap unfollows.
     */
    private void sendFollow(JSONObject response) {

        try{
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        FollowRoot followRoot = res.fromJson(response.toString(), FollowRoot.class);
        if (followRoot.getStatus() == 0) {
            ++count;
            followersCount.setText(String.valueOf(count));
            followImage.setImageResource(R.mipmap.correcticon);
            tBaseProfileFollow.setText("Unfollow");
        }}
        catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
    }

    /**
     * Sets the follow label from the relationship status, false giving "Follow" and true giving
     * "Unfollow", then sends the next request. A missing result or data throws before the label is
     * set. The catch only logs it, so the chain stops there and the profile is never requested.
     */
    private void setFollowText(JSONObject response) {
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            RelationshipRoot relationshipRoot = res.fromJson(response.toString(), RelationshipRoot.class);
            RelatioshipResult relationshipResult = relationshipRoot.getResult();
            RelationshipData relationshipData = relationshipResult.getData();
            if (!relationshipData.getStatus()) {
                followImage.setImageResource(R.drawable.plussign);
                tBaseProfileFollow.setText("Follow");
            } else {
                followImage.setImageResource(R.mipmap.correcticon);
                tBaseProfileFollow.setText("Unfollow");
            }

            JSONObject param = new JSONObject();
            // flag is set before the call so the photo response reaches the flag 2 branch. When
            // the gallery is hidden it is changed to 4 and the profile is requested straight away.
            flag = 2;
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            if (!SlidingSidebar.userPermission.getGaleryHide()){
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/activities/photos?user_id="+userId,
                        param, headers, this, this, this);}
            else {
                flag = 4;
                speakarImageGalleryList.setVisibility(View.GONE);
                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/profile?id="+userId,
                        null, headers, this, this, this);
            }

        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }
    }

    /**
     * Takes a JSON array string and fills the list chosen by flag: images at flag 2, speaker
     * sessions at flag 5. An empty or null string, or any other flag, leaves arrayList cleared.
     * Parse failures are printed and leave the current adapters in place.
     */
    @Override
    public void updateUI(String array) {
        arrayList.clear();
        try {
            if (!Utility.isNullOrEmpty(array)) {
                if (flag==2){
                    Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    arrayList = res.fromJson(array, new TypeToken<ArrayList<EventImage>>() {
                    }.getType());

                    // An empty photo list keeps the adapter built in onCreate and leaves the
                    // empty-gallery layout as it is.
                    if (arrayList.size() != 0) {
                        imageListLayout.setVisibility(View.GONE);
                        profileImageAdapter = new ProfileImageRecyclerViewAdapter(arrayList, context,userId);
                        profileImageRecyclerView.setAdapter(profileImageAdapter);
                        profileImageAdapter.notifyDataSetChanged();
                    }
                }
                else if (flag==5){
                    Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    agendaSessionArrayList = res.fromJson(array, new TypeToken<ArrayList<AgendaSession>>() {
                    }.getType());
                    // A new adapter and layout manager are set on each session load, so nothing
                    // from an earlier list remains.
                    attendeesAdapter = new SpeakarSessionRecyclerViewAdapter(context,userId);
                    attendeesAdapter.setData(agendaSessionArrayList);
                    attendeesAdapter.notifyDataSetChanged();

                    attendeesRecyclerView.setHasFixedSize(true);
                    attendeesLayoutManager = new LinearLayoutManager(context);
                    attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
                    attendeesRecyclerView.setAdapter(attendeesAdapter);
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from a profile JSON string, then sets the gallery state, adjusts the
     * timeline menu item and may request speaker sessions. Failures in the first part are printed
     * and the rest still runs, so the progress dialog is dismissed in every case.
     */
    @SuppressLint("SetTextI18n")
    public void parseData(String data) {
        Utility.logMe("Profile parse data");
        try {

            if (!Utility.isNullOrEmpty(data)) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                profile = res.fromJson(data,
                        new TypeToken<Profile>() {
                        }.getType());
            } else {
                // With no JSON, the profile comes from the "Profile" extra list. The loop leaves
                // profile set to the last element, and an empty list keeps the previous value.
                userProfile = (ArrayList<Profile>) getIntent().getSerializableExtra("Profile");

                for (Profile userProfiles : userProfile) {
                    profile = userProfiles;
                }
            }
            count = profile.getCounts().getfollowers();
            following=profile.getCounts().getfollowing();

            // From here on, follow, message, timeline and speaker-session requests use the loaded
            // profile's id rather than the intent's.
            userId = profile.getId();


            try
            {
                if(profile.getTitle()!=null && !profile.getTitle().equals("")){

                    // A single space in a name field counts as absent here. For example, first
                    // "Ann", last " " and title "Dr" give "Ann, Dr"; both names present give "Ann
                    // Lee, Dr".
                    if(profile.getFirstName().equals(" ")){

                        if(profile.getLastName().equals(" ")){

                            userFirstName.setText(profile.getTitle());
                        }

                        else
                        {
                            userFirstName.setText(profile.getLastName() + ", "+profile.getTitle());
                        }
                    }

                    else {

                        if(profile.getLastName().equals(" ")){

                            userFirstName.setText(profile.getFirstName() + ", "+profile.getTitle());
                        }
                        else {
                            userFirstName.setText(profile.getFirstName() + " " + profile.getLastName() + ", "+profile.getTitle());}
                    }


                }

                else{

                    // Without a title only the last name is checked, for null rather than a space,
                    // so a last name of " " is shown with its extra space.
                    if (profile.getLastName() != null) {
                        userFirstName.setText(profile.getFirstName() + " " + profile.getLastName());
                    } else {
                        userFirstName.setText(profile.getFirstName());
                    }
                }
            }
            catch (Exception e)
            {

            }


            userEmailAddress = profile.getEmail();

            // The company is hidden only when it is exactly one space, but position and address
            // are hidden only when empty. A null value here throws, which skips the remaining
            // fields in this block.
            if (profile.getCompany().equals(" ")) {
                userCompany.setVisibility(View.GONE);
            } else {
                userCompany.setVisibility(View.VISIBLE);
                userCompany.setText(profile.getCompany());
            }


            if (profile.getPosition().equals("")) {
                userPosition.setVisibility(View.GONE);
            } else {
                userPosition.setVisibility(View.VISIBLE);
                userPosition.setText(Utility.capitalize(profile.getPosition()));
            }

            if (profile.getAddress().equals("")) {
                userAddress.setVisibility(View.GONE);
            } else {
                userAddress.setVisibility(View.VISIBLE);
                userAddress.setText(Utility.capitalize(profile.getAddress()));
            }

            followersCount.setText(String.valueOf(profile.getCounts().getfollowers()));
            followingCount.setText(String.valueOf(profile.getCounts().getfollowing()));

            String gettingImageUrl = profile.getImageUrl();
            Picasso.with(this).load(gettingImageUrl).into(profileImage);

            // An icon turns blue only when its link is present, which matches the click handlers
            // ignoring empty links.
            if (profile.getFacebook()!=null && !profile.getFacebook().equals("")){
                Picasso.with(context).load(R.mipmap.facebook_blue).into(facebookImage);

            }

            if (profile.getTwitter()!=null && !profile.getTwitter().equals("")){
                Picasso.with(context).load(R.mipmap.twitter_blue).into(twitterImage);
            }

            if (profile.getGooglePlus()!=null && !profile.getGooglePlus().equals("")){
                Picasso.with(context).load(R.mipmap.googleplus_blue).into(googleImage);
            }

            if (profile.getWebsite()!=null && !profile.getWebsite().equals("")){
                Picasso.with(context).load(R.mipmap.web_blue).into(webImage);

            }
            if (Utility.isNullOrEmpty(profile.getDescription())){
                noBiographyLayout.setVisibility(View.VISIBLE);
            }
            else{
                noBiographyLayout.setVisibility(View.GONE);
                description.setText(profile.getDescription());

            }

        } catch(Exception e){
            e.printStackTrace();
        }

        // Dismissed here, after the profile is drawn, whether the fields above parsed or not.
        if (progressDialog!=null)
            progressDialog.dismiss();
        try
        {

            // With the gallery shown, the empty-gallery layout depends on arrayList, which the
            // photo step filled before the profile request was sent.
            if (profile.isGalleryHide()) {
                speakarImageGalleryList.setVisibility(View.GONE);
            } else {

                speakarImageGalleryList.setVisibility(View.VISIBLE);
                if (arrayList.size()==0){
                    imageListLayout.setVisibility(View.VISIBLE);
                }
                else {
                    imageListLayout.setVisibility(View.GONE);
                }
            }

            //For Agenda Session
            flag = 5;

            // Repeats the timeline rule from onCreateOptionsMenu, because on the first menu
            // creation profile was usually still null. The m check covers a menu not yet created.
            if (profile.isShowTimeline()) {
                if (!SlidingSidebar.userPermission.getViewTimeLine() && m!=null){
                    m.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.clockicon).setVisible(false);
                }

            }
            else{
                if(m!=null) {
                    m.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.clockicon).setVisible(false);
                }
            }

            JSONObject param = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            // Speaker sessions load only when the gallery is hidden and the viewer may see
            // sessions. The follow button is disabled until the response or error at flag 5
            // enables it again. flag is set to 5 above in every case, so any later response not
            // caused by a follow click is also handled as a session response.
            if (profile.isGalleryHide()&& SlidingSidebar.userPermission.getShowSpeakerSession() ) {
                baseProfileFollow.setEnabled(false);

                Utility.sendApiCall(Request.Method.GET, "https://cms.host.example/api/v1/user/speakerSessions?speaker_id="+userId,
                        param, headers, context, this, this);
            }
        }catch (Exception e)
        {

        }
    }
}
