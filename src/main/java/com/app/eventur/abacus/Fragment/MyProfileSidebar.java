/*
 * Shows the current user's profile in a sidebar fragment, loading it through a chain of GET
 * requests that share one REQUEST_TAG field and one set of response callbacks. Each resume
 * requests the profile. parseData fills the views and then requests either the user's photos or,
 * when the gallery is hidden and speaker sessions are allowed, the speaker sessions; flag tells
 * updateUI which list the reply holds. updateUI then requests all notes, which parseNoteData shows
 * as at most three rows. Profile and notes replies are written to the SQLite response table under
 * their server path and read back before parsing, and a failed request falls back to the cached
 * copy for that path. Because REQUEST_TAG is overwritten before each send, the requests must run
 * one after another for replies to reach the right parser.
 */
package com.app.eventur.abacus.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.FollowScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.TakeNotes;
import com.app.eventur.abacus.Adapter.MyProfileImageRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.SpeakarSessionRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.UserProfileNotesAdapter;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Model.EventImage;
import com.app.eventur.abacus.Model.Notes;
import com.app.eventur.abacus.Model.UserDetails;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.UserData;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileSidebar extends BaseFragment{

    private LinearLayout parent_layout,noImageLayout,noBiographyLayout;
    private TextView userFirstName, userPosition, userAddress, userCompany, userDescription;
    private ImageView profileImage;

    private LinearLayout userWebLink, userFacebookLink, userGoogleLink, userTwitter, imageListLayout;
    private ImageView qr_code_image, webImage, facebookImage, googleImage, twitterImage;
    private LinearLayout  userFollowing;
    private TextView individiualNotesText, followingCount, followersCount;
    /**
     * Set by parseData from the profile reply and null until then, which onClick checks before
     * reading counts and links.
     */
    public UserDetails profile;
    private RecyclerView profileImageRecyclerView;
    ImageView addImageUserNotes;
    private RecyclerView.Adapter profileImageAdapter, userProfileNotesdAdapter;
    private RecyclerView.LayoutManager profileImageLayoutManager, attendeesLayoutManager, userProfileNotesLayoutManager;
    private ArrayList<EventImage> arrayList = new ArrayList<>();
    /**
     * Names the request in flight: "Profile", "image" (photos or speaker sessions) or "NOTES".
     * onResponse and onErrorResponse branch on it, so it must be assigned before each send.
     */
    private String REQUEST_TAG="";
    private Context context;
    private ArrayList<AgendaSession> agendaSessionArrayList =new ArrayList<AgendaSession>();
    /**
     * 0 means an "image" reply holds photos and 1 means it holds speaker sessions. Only parseData
     * sets it, to 1, and this class never resets it.
     */
    private int flag;
    private RecyclerView attendeesRecyclerView;
    private SpeakarSessionRecyclerViewAdapter attendeesAdapter;
    /**
     * Copied from the profile in parseData and handed to adapters and the note screen. It stays 0
     * until a profile has been parsed.
     */
    private int userId;
    public static boolean value;
    private LinearLayout userFollowers;

    private int limit=5,length;
    boolean isNetworkAvailable=false;
    private RecyclerView userProfileNotesRecyclerView;
    private ProgressDialog progressDialog;
    private ArrayList<Notes> notesArrayList=new ArrayList<Notes>();
    private LinearLayout viewMoreLayout;
    private TextView viewMoreNotes;
    TextView noNotes;
    private EditText takeNote;
    int size;
    private ExhibitorsSidebar sidebarExhibitorsFragment;


    public MyProfileSidebar(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Static field written only when the Twitter link is opened, holding the last URL built by
     * ensureProtocol.
     */
    public static String twitterUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for the requests, adapters and Picasso loads that run later in the callbacks.
        context = getContext();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sidebar_my_profile, container, false);
        noBiographyLayout=(LinearLayout)view.findViewById(R.id.no_biography_layout);
        parent_layout = (LinearLayout)view.findViewById(R.id.profile_layout);
        // Color.parseColor throws IllegalArgumentException if the constant is not a valid color
        // string.
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noImageLayout=(LinearLayout)view.findViewById(R.id.no_image_layout);

        qr_code_image = (ImageView)view.findViewById(R.id.user_qr_code);
        qr_code_image.setOnClickListener(this);
        userFirstName = (TextView)view.findViewById(R.id.profile_first_name);
        ScrollView scrollView =(ScrollView) view.findViewById(R.id.scroll_view);
        scrollView.smoothScrollBy(0,100);
        userPosition = (TextView)view.findViewById(R.id.profile_position);
        userAddress = (TextView)view.findViewById(R.id.profile_address);
        userCompany = (TextView)view.findViewById(R.id.profile_company);
        profileImageRecyclerView = (RecyclerView)view.findViewById(R.id.image_profile_recycler_view);
        userDescription = (TextView)view.findViewById(R.id.profile_descriptiom);
        followersCount =(TextView)view.findViewById(R.id.followers_count);
        followingCount =(TextView)view.findViewById(R.id.following_count);
        profileImage = (ImageView)view.findViewById(R.id.profile_image_view);
        webImage = (ImageView)view.findViewById(R.id.web_image);
        facebookImage=(ImageView)view.findViewById(R.id.facebook_image);
        twitterImage = (ImageView)view.findViewById(R.id.twitter_image);
        googleImage = (ImageView)view.findViewById(R.id.google_image);
        imageListLayout=(LinearLayout)view.findViewById(R.id.image_list);
        userWebLink = (LinearLayout)view.findViewById(R.id.user_site);
        userWebLink.setOnClickListener(this);
        userFacebookLink = (LinearLayout)view.findViewById(R.id.facebook_link);
        userFacebookLink.setOnClickListener(this);
        userGoogleLink = (LinearLayout)view.findViewById(R.id.google_link);
        userGoogleLink.setOnClickListener(this);
        userTwitter = (LinearLayout)view.findViewById(R.id.twitter_link);
        userTwitter.setOnClickListener(this);
        userFollowers= (LinearLayout)view.findViewById(R.id.followers_parent);
        userFollowers.setOnClickListener(this);
        viewMoreNotes=(TextView)view.findViewById(R.id.view_more_notes);
        viewMoreNotes.setOnClickListener(this);
        // Same view as addImageUserNotes below. This local reference only attaches the click
        // listener.
        ImageView addUserNotes=(ImageView)view.findViewById(R.id.myprofile_add_notes);
        addUserNotes.setOnClickListener(this);
        viewMoreNotes=(TextView)view.findViewById(R.id.view_more_notes);
        viewMoreNotes.setOnClickListener(this);
        value = true;
        userFollowing= (LinearLayout)view.findViewById(R.id.following_parent);
        userFollowing.setOnClickListener(this);
        attendeesRecyclerView = (RecyclerView) view.findViewById(R.id.attendeesRecycler);
        // Built before any profile is parsed, so it gets userId's current value. updateUI replaces
        // it with a new adapter once speaker sessions arrive.
        attendeesAdapter = new SpeakarSessionRecyclerViewAdapter(context,userId);
        attendeesRecyclerView.setHasFixedSize(true);
        attendeesLayoutManager = new LinearLayoutManager(context);
        attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
        attendeesRecyclerView.setAdapter(attendeesAdapter);
        userProfileNotesRecyclerView=(RecyclerView)view.findViewById(R.id.notes_recycler_view);
        noNotes=(TextView)view.findViewById(R.id.no_note);
       viewMoreLayout=(LinearLayout)view.findViewById(R.id.view_more_layout);

        // Kept in a field so parseNoteData can switch the icon between edit and plus after the
        // notes load.
        addImageUserNotes = (ImageView)view.findViewById(R.id.myprofile_add_notes);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any dialog left from an earlier resume before it is replaced, so it is not left
        // on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // This dialog is later dismissed by parseNoteData at the end of a successful chain, or by
        // onErrorResponse.
        progressDialog=new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        // Set before the send so the reply is routed to parseData. Every resume restarts the whole
        // profile, list and notes chain.
        REQUEST_TAG="Profile";
        HashMap<String,String> headers= Utility.getRequiredHeaders();
        // The fragment is passed as both listeners, so the reply arrives in onResponse and a
        // failure in onErrorResponse.
        Utility.sendApiCall(Request.Method.GET,"https://cms.host-one.example/api/v1/user",param,headers,context,this,this);
    }

    @SuppressLint("SetTextI18n")
    public void parseData(String array){
        if(!Utility.isNullOrEmpty(array)) {
            try {
                // With LOWER_CASE_WITH_UNDERSCORES, a Java field such as firstName is filled from
                // the JSON key first_name.
                final Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                UserData userData= res.fromJson(array,UserData.class);

                profile = userData.getUser();



                try {
                    // With a title, the name line is built as in these examples: first F, last L
                    // and title T give "F L, T"; first " " gives "L, T"; last " " gives "F, T";
                    // both " " give just "T".
                    if(profile.getTitle()!=null&&! profile.getTitle().equals("")) {
                        // A name of exactly " " counts as absent. A null name throws here, and the
                        // empty catch leaves the previous text in place.
                        if (profile.getFirstName().equals(" ")) {

                            if (profile.getLastName().equals(" ")) {
                                userFirstName.setText(profile.getTitle());
                            } else {
                                userFirstName.setText(profile.getLastName() + ", " + profile.getTitle());
                            }
                        } else {
                            if (profile.getLastName().equals(" ")) {
                                userFirstName.setText(profile.getFirstName() + ", " + profile.getTitle());
                            } else {
                                userFirstName.setText(profile.getFirstName() + " " + profile.getLastName() + ", " + profile.getTitle());
                            }
                        }
                    }else {
                        // Without a title, first and last name are joined by one space even if one
                        // of them is " ".
                        userFirstName.setText(profile.getFirstName()+" "+profile.getLastName());
                    }
                }catch (Exception w){

                }

                // Only the exact value " " hides the field. A null value shows an empty field.
                if (" ".equals(profile.getPosition())) {
                    userPosition.setVisibility(View.GONE);
                } else {
                    userPosition.setVisibility(View.VISIBLE);
                    userPosition.setText(profile.getPosition());
                }

                if (" ".equals(profile.getAddress())) {
                    userAddress.setVisibility(View.GONE);
                } else {
                    userAddress.setVisibility(View.VISIBLE);
                    userAddress.setText(profile.getAddress());
                }

                if (" ".equals(profile.getCompany())) {
                    userCompany.setVisibility(View.GONE);
                } else {
                    userCompany.setVisibility(View.VISIBLE);
                    userCompany.setText(profile.getCompany());
                }

                // When the description is empty the no-biography layout is shown and
                // userDescription keeps whatever text it had.
                if(Utility.isNullOrEmpty(profile.getDescription())){
                    noBiographyLayout.setVisibility(View.VISIBLE);
                }else{
                    noBiographyLayout.setVisibility(View.GONE);
                    userDescription.setText(profile.getDescription());
                }

                // A null counts object throws here, and the outer catch then skips the icon
                // updates and the userId assignment below.
                followersCount.setText(String.valueOf(profile.getCounts().getfollowers()));
                followingCount.setText(String.valueOf(profile.getCounts().getfollowing()));


                // Each social icon is switched to its blue version only when that link is present.
                // Otherwise the layout's own image stays.
                if (!Utility.isNullOrEmpty(profile.getWebsite())) {

                    Picasso.with(context).load(R.mipmap.web_blue).into(webImage);
                }
                if (!Utility.isNullOrEmpty(profile.getGooglePlus())) {
                    Picasso.with(context).load(R.mipmap.googleplus_blue).into(googleImage);
                }
                if (!Utility.isNullOrEmpty(profile.getTwitter())) {
                    Picasso.with(context).load(R.mipmap.twitter_blue).into(twitterImage);
                }
                if (!Utility.isNullOrEmpty(profile.getFacebook())) {
                    Picasso.with(context).load(R.mipmap.facebook_blue).into(facebookImage);
                }


                // From here on adapters and the note screen receive the real user id.
                userId=profile.getId();

            }catch (NullPointerException n){
                n.printStackTrace();
            }
            // Placed after the catch, so the profile photo still loads when a view update above
            // threw.
            String imageUrl=profile.getImageFullPath();
            Picasso.with(context).load(imageUrl).into(profileImage);
        }

        JSONObject param = new JSONObject();
        // The same "image" tag covers photos and speaker sessions. flag, not the tag, tells the
        // two replies apart.
        REQUEST_TAG="image";
        HashMap<String,String> headers= Utility.getRequiredHeaders();
            try{
                if (!profile.isGalleryHide()) {
                        // The user id from the profile is put into the query, and onErrorResponse
                        // rebuilds the same path to find a cached copy.
                        Utility.sendApiCall(Request.Method.GET, "https://cms.host-one.example/api/v1/activities/photos?user_id=" + profile.getId(), param, headers, context, this, this);
                        } else if (profile.isGalleryHide()) {
                                // When the gallery is hidden and speaker sessions are not
                                // permitted, only the notes are requested.
                                if(SlidingSidebar.userPermission.getShowSpeakerSession()) {
                                // The photo strip is hidden because its slot is not filled while
                                // the gallery is hidden.
                                imageListLayout.setVisibility(View.GONE);
                                   flag = 1;
                                        Utility.sendApiCall(Request.Method.GET, "https://cms.host-one.example/api/v1/user/speakerSessions", param, headers, context, this, this);
                                    } else {
                                        // An empty string skips both list branches in updateUI,
                                        // which then only sends the notes request.
                                        updateUI("");
                                    }
                                }

            }catch (NullPointerException exception){
                // When profile or the permission object is null, the exception is logged and
                // updateUI is never reached, so no notes request is sent.
                Utility.logMe("my profile exception"+exception.getLocalizedMessage());
            }
    }

    /**
     * Shows the notes parsed from a JSON array string, sizing the list by the note count and
     * showing at most three rows.
     */
    public void parseNoteData(String array){

        try{
            final Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<Notes> data= res.fromJson(array, new TypeToken<ArrayList<Notes>>(){}.getType());
            ArrayList<Notes> newList=new ArrayList<>(data);

            int size=data.size();

            // The list height follows the count: one note gets 95 dp, two get 200 dp, and any
            // other count, zero included, gets 310 dp.
            if(size==1){

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utility.convertDpToPixel(95,context));
                userProfileNotesRecyclerView.setLayoutParams(lp);
            }
            else if(size==2){

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utility.convertDpToPixel(200,context));
                userProfileNotesRecyclerView.setLayoutParams(lp);
            }
            else{
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utility.convertDpToPixel(310,context));
                userProfileNotesRecyclerView.setLayoutParams(lp);
            }
         // Any note of type "User" switches the button to the edit icon and stops the loop. Notes
         // seen before it set the plus icon, and an empty list leaves the icon as it was.
         for(Notes n:data){
             if(n.getType().equalsIgnoreCase("User")){
                 addImageUserNotes.setImageResource(R.mipmap.edit_logo);
                 break;
             }
             else{
                 addImageUserNotes.setImageResource(R.mipmap.plusicon);
             }
         }
            if(data!=null&&data.size()>0){

                // Only the copy is trimmed. For example, five notes make subList(3, 5).clear()
                // remove two, leaving three rows and showing the view-more link.
                if( data.size()>3){
                    newList.subList(3,data.size()).clear();
                viewMoreLayout.setVisibility(View.VISIBLE);
                }else{
                    viewMoreLayout.setVisibility(View.GONE);

                }
                userProfileNotesRecyclerView.setVisibility(View.VISIBLE);
                noNotes.setVisibility(View.GONE);
                userProfileNotesRecyclerView.setHasFixedSize(true);
                userProfileNotesLayoutManager = new LinearLayoutManager(getActivity());
                userProfileNotesRecyclerView.setLayoutManager(userProfileNotesLayoutManager);
                userProfileNotesRecyclerView.setNestedScrollingEnabled(false);
                // The adapter receives this fragment's progressDialog.
                userProfileNotesdAdapter = new UserProfileNotesAdapter(newList, context, userId, progressDialog);
                userProfileNotesRecyclerView.setAdapter(userProfileNotesdAdapter);

            }
            else{
                noNotes.setVisibility(View.VISIBLE);
                userProfileNotesRecyclerView.setVisibility(View.GONE);

            }

        }catch (NullPointerException n){
            n.printStackTrace();
        }
        // On success this is where the dialog opened in onResume is closed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject response) {

        if(REQUEST_TAG.equals("Profile")){
            // result.data holds the profile and result.path is the server's path for it, which
            // becomes the cache key.
            JSONObject object=response.optJSONObject("result").optJSONObject("data");
            String path=response.optJSONObject("result").optString("path");
            // The reply is stored first and then read back, so parseData parses the cached row
            // rather than the live object.
            String data=saveToDatabase(object,path,null);
            parseData(data);
        }else if(REQUEST_TAG.equals("NOTES")){
            // For notes, result.data is an array, cached under its own path.
            JSONArray array=response.optJSONObject("result").optJSONArray("data");
            String path=response.optJSONObject("result").optString("path");
           String data= saveToDatabase(null,path,array);
            parseNoteData(data);
        }else
        {
            // Any other tag, including "image" for photos and speaker sessions, is passed to the
            // base class's onResponse.
            super.onResponse(response);
        }
    }

    /**
     * Writes a reply into the response table and returns the data column read back for the same
     * path, or "" when no row matches.
     */
    public String saveToDatabase(JSONObject object,String path,JSONArray array) {

        String data = "";
        database = sqlHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // If both an array and an object are given, the object wins, because its put replaces the
        // same "data" key.
        if(array!=null){
            values.put("data",array.toString());
        }
        if(object!=null){
            values.put("data",object.toString());
        }
        values.put("path", path);
        // CONFLICT_REPLACE deletes any row that breaks a uniqueness constraint and inserts this
        // one. Without such a constraint, a new row is added.
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
         database = sqlHelper.getReadableDatabase();
        // SELECT * puts data at column index 2, so the table's column order must keep data third.
        // Only the first matching row is read.
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return data;
    }


    /**
     * Fills the photo strip or the speaker-session list from a JSON array string and then always
     * requests the notes.
     */
    @Override
    protected void updateUI(String data) {
        if(!Utility.isNullOrEmpty(data)){
            // flag 0 means the string holds photos, parsed into EventImage items.
            if(flag==0){
                final Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                arrayList = res.fromJson(data, new TypeToken<ArrayList<EventImage>>(){}.getType());
                // An empty array shows the no-image layout and leaves any earlier adapter in
                // place.
                if(arrayList.size()==0){
                    noImageLayout.setVisibility(View.VISIBLE);
                }else {
                    noImageLayout.setVisibility(View.GONE);
                    profileImageAdapter = new MyProfileImageRecyclerViewAdapter(arrayList, context,userId);
                    profileImageRecyclerView.setHasFixedSize(true);
                    // Photos scroll horizontally, unlike the vertical session and notes lists.
                    profileImageLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                    profileImageRecyclerView.setLayoutManager(profileImageLayoutManager);
                    profileImageRecyclerView.setAdapter(profileImageAdapter);
                }

            }else{
                value = true;
                final Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                agendaSessionArrayList = res.fromJson(data, new TypeToken<ArrayList<AgendaSession>>(){}.getType());
                // A new adapter is built here rather than reusing the one from onCreateView, so it
                // gets the userId set by parseData.
                attendeesAdapter = new SpeakarSessionRecyclerViewAdapter(context,userId);
                attendeesAdapter.setData(agendaSessionArrayList);
                attendeesAdapter.notifyDataSetChanged();
                attendeesRecyclerView.setHasFixedSize(true);
                attendeesLayoutManager = new LinearLayoutManager(context);
                attendeesRecyclerView.setLayoutManager(attendeesLayoutManager);
                attendeesRecyclerView.setAdapter(attendeesAdapter);
            }
        }
        // The notes request is sent from here, so notes only load after a photo or speaker-session
        // reply has been handled, or when neither is requested.
        REQUEST_TAG ="NOTES";
        isNetworkAvailable=Utility.isInternetAvailable(context);
            JSONObject param = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            // The reply is routed to parseNoteData under the "NOTES" tag set above.
            Utility.sendApiCall(Request.Method.GET, "https://cms.host-one.example/api/v1/user/allusernotes?limit=0", param, headers, context, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is closed on every failure, so any fallback parsing below runs without it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
            String path;
            String data;

        switch (REQUEST_TAG) {
            case "Profile":

                // The path must match the one the server reported for the profile, so that
                // saveToDatabase's row is found. If nothing is cached, parseData gets "" and skips
                // the view updates.
                path = "/user";
                data = getFromDatabse(path);
                parseData(data);

                break;

            // A failed notes request does nothing more, so the notes area keeps its previous
            // state.
            case "NOTES":

                break;

            default:

                // Needs profile to be loaded. The path must match the one the server reported when
                // the photos (or, with flag 1, the speaker sessions) were cached.
                path = flag == 1 ? "/user/speakerSessions" : "/activities/photos?user_id=".concat(String.valueOf(MyProfileSidebar.this.profile.getId()));

                // updateUI also sends the notes request, so the chain continues from cached data
                // after a failed list request.
                data = getFromDatabse(path);
                updateUI(data);

        }
    }

    /**
     * Performs the same single-row read as the second half of saveToDatabase, returning the data
     * column for path or "" when no row matches.
     */
    public String getFromDatabse(String path){
        database = sqlHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        String data="";
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        return data;
    }


    @Override
    public void onClick(View v) {

        // Both counts are read before the switch, so clicks are ignored until the profile has
        // loaded.
        if (MyProfileSidebar.this.profile == null) {
            return;
        }
        // Both counts are read once here and used only by the follower and following cases.
        int followers = MyProfileSidebar.this.profile.getCounts().getfollowers();

        int following = MyProfileSidebar.this.profile.getCounts().getfollowing();
        switch (v.getId()){
            case R.id.user_site:
               String website = MyProfileSidebar.this.profile.getWebsite();
                // An empty or null website makes the click do nothing. Otherwise ensureProtocol's
                // result is opened.
                if(!Utility.isNullOrEmpty(website)) {
                    String url = Utility.ensureProtocol(website);
                    openLink(url);
                }

                break;

            case R.id.facebook_link:
                if(!Utility.isNullOrEmpty(MyProfileSidebar.this.profile.getFacebook())){

                    String url = Utility.ensureProtocol(MyProfileSidebar.this.profile.getFacebook());
                    openLink(url);
                }
                break;

            case R.id.google_link:
                if(!Utility.isNullOrEmpty(MyProfileSidebar.this.profile.getGooglePlus())){

                    String url = Utility.ensureProtocol(MyProfileSidebar.this.profile.getGooglePlus());
                    openLink(url);
                }

                break;

            case R.id.twitter_link:
                if(!Utility.isNullOrEmpty(MyProfileSidebar.this.profile.getTwitter())){

                    String url = Utility.ensureProtocol(MyProfileSidebar.this.profile.getTwitter());
                    // Stored in the static field before the browser opens, so it holds the URL
                    // that was actually opened.
                    twitterUrl=url;

                    openLink(url);

                }
                break;

            case R.id.user_qr_code:
                // Shows the QR code image from the profile's URL in a dialog.
                loadPhoto(v, MyProfileSidebar.this.profile.getQrCodeUrl());
                break;

            case R.id.followers_parent:
                // The follow screen opens only with at least one follower. The extras carry a
                // "Followers" marker of 1, the label "Followers" and the profile's id.
                if(followers>0){
                    Intent followersIntent = new Intent(context, FollowScreen.class);
                    followersIntent.putExtra("Followers", 1);
                    followersIntent.putExtra("follow", "Followers");
                    followersIntent.putExtra("user_id", MyProfileSidebar.this.profile.getId());
                    startActivity(followersIntent);
                }
                break;

            case R.id.following_parent:
                // The same as followers, but with a "Following" marker of 0 and the label
                // "Following".
                if(following>0){
                    Intent followingIntent = new Intent(context, FollowScreen.class);
                    followingIntent.putExtra("Following", 0);
                    followingIntent.putExtra("follow", "Following");
                    followingIntent.putExtra("user_id", MyProfileSidebar.this.profile.getId());
                    startActivity(followingIntent);
                }
                break;
            case R.id.myprofile_add_notes:

                // Opens the note editor for this user, with "Add User Note" passed as the string
                // "true", not a boolean.
                Intent takeNoteIntent =new Intent(getActivity(), TakeNotes.class);
                takeNoteIntent.putExtra("user_id",userId);
                takeNoteIntent.putExtra("Add User Note","true");
                startActivity(takeNoteIntent);
                break;

            case R.id.view_more_notes:
                sidebarExhibitorsFragment = new ExhibitorsSidebar();
                MyProfileNotesViewMore myProfileNotes=new MyProfileNotesViewMore();
                // Adds the underline flag to the link's existing paint flags instead of replacing
                // them.
                viewMoreNotes.setPaintFlags(viewMoreNotes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                Bundle args = new Bundle();
                args.putString("All Notes", "true");
                myProfileNotes.setArguments(args);
                // The sidebar frame's fragment is replaced and the transaction is added to the
                // back stack, so Back returns to this profile.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_sidebar_framelayout, myProfileNotes);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;



        }
    }

    /**
     * Hands the URI to whichever app handles ACTION_VIEW for it, usually a browser for http and
     * https links.
     */
    private void openLink(String uri) {
        Uri uriUrl = Uri.parse(uri);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    private void loadPhoto(View v, String qrCodeImage) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated with a root only for its layout parameters. It is not
        // attached, and setView below adds it to the dialog.
        View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) v.findViewById(R.id.layout_root));
        ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
        // Picasso loads the QR image in the background, so the dialog may appear before the image
        // is drawn.
        Picasso.with(context).load(qrCodeImage).into(image);
        imageDialog.setView(layout);
        imageDialog.setTitle("QR Code");
        // The OK button only closes the dialog.
        imageDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        imageDialog.create();
        imageDialog.show();
    }
}
