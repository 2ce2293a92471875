/*
 * Fills eleven text fields from the in-memory user and, when the toolbar save item is tapped,
 * checks the network and the website field, then sends all eleven values with PUT. A successful
 * answer shows its message, merges the returned fields into the stored user JSON and the static
 * copy, and closes the screen. A failed call only shows an alert, so the form stays open for
 * another try. SlidingSidebar.userDetails must already be set when onCreate runs.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.UserDetails;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.ResultSuccess;
import com.app.eventur.abacus.Result.RootSuccess;
import com.app.eventur.abacus.Result.UserData;
import com.app.eventur.abacus.Utils.AppMessage;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.UserConstants;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Edits the signed-in user's profile fields that My Profile shows, pre-filled from
 * SlidingSidebar.userDetails, and saves them from the toolbar save item. My Profile fetches the
 * profile again when it resumes, so it shows the saved values after this screen closes.
 */
public class EditProfileScreen extends BaseActivity {

    /**
     * Each field maps to exactly one request key in saveProfile, e.g. profileGooglePlus to
     * "google_plus", so a new field needs a view lookup, a pre-fill line and a put.
     */
    private EditText profileTitle, profileFirstName, profileLastName, profilePosition, profileCompany,
            profileAddress, profileDescription, profileWebsite, profileFacebook, profileTwitter,
            profileGooglePlus;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_screen);

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.edit_profile);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        super.displayToolbar();
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Edit Profile");

        progressDialog = new ProgressDialog(this);

        profileTitle = (EditText) findViewById(R.id.edit_profile_title);
        profileFirstName = (EditText) findViewById(R.id.edit_profile_first_name);
        profileLastName = (EditText) findViewById(R.id.edit_profile_last_name);
        profilePosition = (EditText) findViewById(R.id.edit_profile_position);
        profileCompany = (EditText) findViewById(R.id.edit_profile_company);
        profileAddress = (EditText) findViewById(R.id.edit_profile_address);
        profileDescription = (EditText) findViewById(R.id.edit_profile_description);
        profileWebsite = (EditText) findViewById(R.id.edit_profile_website);
        profileFacebook = (EditText) findViewById(R.id.edit_profile_facebook);
        profileTwitter = (EditText) findViewById(R.id.edit_profile_twitter);
        profileGooglePlus = (EditText) findViewById(R.id.edit_profile_google_plus);

        // Filled by SlidingSidebar from the stored GET /user answer. Values go in as they are
        // stored, so a field the server keeps as " " goes back unchanged if it is not edited.
        UserDetails userDetails = SlidingSidebar.userDetails;
        // userDetails is used without a null check, so opening this screen before SlidingSidebar
        // has filled it throws a NullPointerException.
        profileTitle.setText(userDetails.getTitle());
        profileFirstName.setText(userDetails.getFirstName());
        profileLastName.setText(userDetails.getLastName());
        profilePosition.setText(userDetails.getPosition());
        profileCompany.setText(userDetails.getCompany());
        profileAddress.setText(userDetails.getAddress());
        profileDescription.setText(userDetails.getDescription());
        profileWebsite.setText(userDetails.getWebsite());
        profileFacebook.setText(userDetails.getFacebook());
        profileTwitter.setText(userDetails.getTwitter());
        profileGooglePlus.setText(userDetails.getGooglePlus());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                // The network check runs first, so when offline the website is not validated and
                // no error mark appears.
                if (Utility.isInternetAvailable(this)) {
                    saveProfile();
                } else {
                    Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * PUT /user with base params and the profile fields under the keys GET /user answers with.
     */
    private void saveProfile() {
        // The website is optional; given, it must be a web address, as on the lead form.
        String website = profileWebsite.getText().toString();
        // Because of trim, a website of only spaces, e.g. "  ", counts as empty, passes the check
        // and is sent exactly as typed.
        if (website.trim().length() > 0 && !Utility.isValidURL(website)) {
            profileWebsite.requestFocus();
            profileWebsite.setError(AppMessage.INVALID_WEBSITE);
            return;
        }
        try {
            // The profile keys are added on top of the base params, and JSONObject.put replaces
            // any base entry with the same key.
            JSONObject param = Utility.getRequestParamHandle();
            param.put("title", profileTitle.getText().toString());
            param.put("first_name", profileFirstName.getText().toString());
            param.put("last_name", profileLastName.getText().toString());
            param.put("position", profilePosition.getText().toString());
            param.put("company", profileCompany.getText().toString());
            param.put("address", profileAddress.getText().toString());
            param.put("description", profileDescription.getText().toString());
            param.put("website", profileWebsite.getText().toString());
            param.put("facebook", profileFacebook.getText().toString());
            param.put("twitter", profileTwitter.getText().toString());
            param.put("google_plus", profileGooglePlus.getText().toString());
            // The progress dialog appears only after every put has succeeded, so a JSONException
            // skips both the dialog and the request.
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.PUT, "https://cms.backend.example/api/v1/user", param, Utility.getRequiredHeaders(), this, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // An answer with no "result" object still closes the screen, just without a toast.
        RootSuccess rootSuccess = res.fromJson(response.toString(), RootSuccess.class);
        ResultSuccess resultSuccess = rootSuccess.getResult();
        if (resultSuccess != null) {
            Toast.makeText(getApplicationContext(), resultSuccess.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The saved profile replaces the stored user's fields, so the form opens with them next
        // time, in this sign-in (SlidingSidebar.userDetails) and after a restart (the stored user).
        try {
            SharedPreferences preferences = getSharedPreferences(UserConstants.EVENTUR_USER_DETAILS, MODE_PRIVATE);
            // With no stored user, the empty string fails to parse, and so does a stored object
            // without "user". The catch then leaves the stored copy and SlidingSidebar.userDetails
            // unchanged, but the screen still finishes.
            JSONObject stored = new JSONObject(preferences.getString(UserConstants.EVENTUR_USER_DATA, ""));
            JSONObject saved = response.getJSONObject("result").getJSONObject("data");
            // Only keys present in result.data are overwritten. If the answer holds only
            // first_name, every other stored field keeps its old value.
            for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                String key = keys.next();
                stored.getJSONObject("user").put(key, saved.get(key));
            }
            // commit writes synchronously, so the preference holds the new values before finish
            // runs.
            preferences.edit().putString(UserConstants.EVENTUR_USER_DATA, stored.toString()).commit();
            // The whole merged object is parsed as UserData, and its user replaces the static copy
            // that the form pre-fills from.
            SlidingSidebar.userDetails = res.fromJson(stored.toString(), UserData.class).getUser();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The screen closes on every successful answer, whether or not the merge above worked.
        finish();
    }

    /**
     * Shows the message of the last listed error, or the default text when the body has none.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Unlike onResponse, this path never calls finish, so the typed values stay for a retry.
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // When getResponseError gives null, the default text is shown; otherwise the server's
            // message replaces it.
            if (body != null) {
                message = Utility.serverMessage(error);
            }
            Utility.showAlertDialog(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon behaves exactly like the system back button.
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }
}
