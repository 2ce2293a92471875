/*
 * Shows one exhibitor's profile and lets the user request a follow-up from it. onCreate fills the
 * views from the serialized exhibitor list in the intent, disables the request button when the
 * exhibitor is already marked as followed up, and hides it when the user lacks permission. onClick
 * opens the website, places a call after a permission check, or posts the follow-up request;
 * onResponse and onErrorResponse close the progress dialog and either disable the button or show
 * the server's error messages. The toolbar menu opens the documents, videos and booth-attendee
 * screens, passing the exhibitor id read in onCreate.
 */
package com.app.eventur.abacus.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.Exhibitors;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Utils.AppMessage;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The navigation listener is called from onCreateOptionsMenu to inflate the menu and attach the
 * toolbar's item click handler.
 */
public class ExhibitorsDetails extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    private LinearLayout parentLayout,requestButtonLayout;
    /**
     * Kept by onCreateOptionsMenu so onNavigationItemSelected has a menu to inflate into.
     */
    private Menu toolbarMenu;
    private MenuItem selectedMenuItem;
    private ImageView companyLogo, toolbarBackIcon;
    private ProgressDialog progressDialog;
    private Toolbar exhibitorsToolbar;
    Context context;
    private TextView boothNo, exhibitorsWebsite, exhibitorsEmail,
            exhibitorsLocation, exhibitorsContactNo, exhibitorsDescription,toolbarTitle;
    private Button requestButton;
    private boolean isNetworkAvailable = false;
    /**
     * Comes from the last exhibitor in the intent list and is the id sent in the follow-up request
     * and passed to every menu screen.
     */
    private int id;
    private String webSite;

    /**
     * A Boolean, not a boolean, so it stays null when no exhibitor is read; the check below treats
     * null as "not followed".
     */
    private Boolean status;

    private ArrayList<Exhibitors> exhibitorsArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exhibitors_details);
        parentLayout =  findViewById(R.id.exhibitors_fragment_layout);
        requestButtonLayout = findViewById(R.id.request_button_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();

        context = this;

        exhibitorsToolbar =  findViewById(R.id.toolbar);
        toolbarBackIcon = findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle =findViewById(R.id.toolbar_title);
        exhibitorsToolbar.setOnClickListener(this);

        boothNo = findViewById(R.id.booth_no);

        requestButton =  findViewById(R.id.request_follow);
        requestButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        requestButton.setOnClickListener(this);

        exhibitorsLocation =  findViewById(R.id.exhibitor_location);

        exhibitorsWebsite =  findViewById(R.id.exhibitor_website);
        exhibitorsWebsite.setOnClickListener(this);

        exhibitorsEmail =  findViewById(R.id.exhibitor_mailid);

        exhibitorsContactNo =  findViewById(R.id.exhibitor_contact);
        exhibitorsDescription =  findViewById(R.id.exhibitor_description);

        companyLogo =  findViewById(R.id.company_logo);



        exhibitorsContactNo.setOnClickListener(this);


        String gettingImageUrl;

        try {
            // If the extra is missing, the list is null and the for-each throws
            // NullPointerException, which is caught; id then stays 0 and status null.
            exhibitorsArrayList = (ArrayList<Exhibitors>) getIntent().getSerializableExtra("Exhibitors");
            // Each entry overwrites the same views and fields, so with several entries the last
            // one is what shows.
            for (Exhibitors exhibitors : exhibitorsArrayList) {
                id = exhibitors.getId();
                toolbarTitle.setText(exhibitors.getName());
                boothNo.setText(exhibitors.getBooth());
                exhibitorsLocation.setText(exhibitors.getLocation());
                exhibitorsEmail.setText(exhibitors.getEmail());
                exhibitorsWebsite.setText(exhibitors.getWebsite());
                webSite = exhibitors.getWebsite();
                status=exhibitors.getFollowUpStatus();

                exhibitorsContactNo.setText(exhibitors.getPhone());
                exhibitorsDescription.setText(exhibitors.getDescription());
                gettingImageUrl = exhibitors.getImageFileName();
                // Picasso loads the logo in the background and sets it into the ImageView when it
                // arrives.
                Picasso.with(this)
                        .load(gettingImageUrl)
                        .into(companyLogo);

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // An exhibitor already marked for follow-up gets the button disabled before any request is
        // made.
        if(Boolean.TRUE.equals(status)){
            ModelCall();
        }

        // Users without submit-profile permission do not see the request button at all.
        if(!SlidingSidebar.userPermission.getCanSubmitProfile()){
            requestButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lint's permission warning is suppressed because ACTION_CALL is started only after the
     * runtime permission check below.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.exhibitor_website:
                // The website value saved in onCreate is passed through Utility.ensureProtocol,
                // parsed as a Uri and opened with ACTION_VIEW.
                String url = Utility.ensureProtocol(webSite);

                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                break;

            case R.id.exhibitor_contact:
                // Without CALL_PHONE, no call is made; a dialog offers the app settings page
                // instead.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission");
                    builder.setMessage("Allow Call Permission from settings.");
                    builder.setPositiveButton("Allow ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The settings page opened is for the package named here, so it must
                            // match the installed application id.
                            Uri uri = Uri.fromParts("package", "com.app.eventur.abacus", null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                            // Both choices close this screen, so the user comes back to the
                            // previous screen rather than this profile.
                            finish();
                        }
                    });
                    builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();
                    // Not cancelable, so the user must pick Allow or Deny.
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    // The number dialled is the text shown in the contact view, which came from
                    // the exhibitor's phone field.
                    String sDial = exhibitorsContactNo.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + sDial));
                    startActivity(intent);
                }
                break;

            case R.id.request_follow:
                // A new dialog is made on every tap; onResponse and onErrorResponse dismiss the
                // one stored here.
                progressDialog = new ProgressDialog(this);
                Utility.setProgressbar(progressDialog);
                isNetworkAvailable = Utility.isInternetAvailable(this);
                // When offline the dialog is closed at once and an alert is shown; no request is
                // sent.
                if (isNetworkAvailable) {
                    // The body is an empty JSON object; the exhibitor id travels only in the query
                    // string.
                    JSONObject param = new JSONObject();
                    HashMap<String, String> headers = Utility.getRequiredHeaders();
                    Utility.sendApiCall(Request.Method.POST, "https://cms.conference.example/api/v1/user/submitProfile?exhibitor_id=" + id, param, headers, this, this, this);

                } else {
                    progressDialog.dismiss();
                    Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                }
                break;

            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the follow-up request in onClick sends a call from this screen, and it creates
        // progressDialog first.
        progressDialog.dismiss();
        // The error body is read as a RootError with underscore keys mapped to camelCase fields.
        String body = Utility.getResponseError(error);
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RootError rs = res.fromJson(body, RootError.class);
        // An answer with no body (no connection, a timeout) lists no errors: the default message shows.
        if (rs == null) {
            Utility.showAlertDialog(this, AppMessage.TRY_AGAIN);
            return;
        }
        // One alert is shown per error entry, so two errors stack two dialogs, each closed by its
        // own OK.
        for (com.app.eventur.abacus.Model.Error er : rs.getError()) {
            String message = er.getMessage();

            new AlertDialog.Builder(ExhibitorsDetails.this).
                    setMessage(message).
                    setCancelable(false).
                    setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();

        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A successful follow-up request disables the button the same way as an already-followed
        // exhibitor.
        progressDialog.dismiss();
        ModelCall();

    }

    /**
     * Marks the button as used: the hint reads "Requested Follow-Up", taps are ignored and the
     * button is drawn at half opacity.
     */
    public void ModelCall(){
        requestButton.setHint("Requested Follow-Up");
        requestButton.setClickable(false);
        requestButton.setAlpha((float) 0.5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must be stored before onNavigationItemSelected runs, since that method inflates
        // into it.
        this.toolbarMenu = menu;
        onNavigationItemSelected(selectedMenuItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // The item argument is not read; the method only inflates the exhibitor menu and wires the
        // toolbar's click handler.
        getMenuInflater().inflate(R.menu.exhibitors_menu, toolbarMenu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item starts its screen with the exhibitor id under "id"; ExhibitorDocuments
                // and ExhibitorVideos read that key and fall back to 0 without it.
                switch (item.getItemId()) {
                    case R.id.exhibitors_docements:
                        Intent intent = new Intent(getApplicationContext(), ExhibitorDocuments.class);
                        intent.putExtra("id",id);
                        startActivity(intent);
                        break;
                    case R.id.exhibitors_videos:
                        Intent exhibitorVideosIntent = new Intent(getApplicationContext(), ExhibitorVideos.class);
                        exhibitorVideosIntent.putExtra("id",id);
                        startActivity(exhibitorVideosIntent);
                        break;
                    case R.id.booth_attendees:
                        Intent exhibitorBoothAttendees = new Intent(getApplicationContext(),BoothAttendees.class);
                        exhibitorBoothAttendees.putExtra("id",id);
                        startActivity(exhibitorBoothAttendees);
                        break;

                }
                // Returns false for every item, including the ones it handled.
                return false;
            }
        });
        return false;
    }
}
