/*
 * Runs a fixed chain of four GET requests, speakers, sessions, attendees and then the user
 * profile, and afterwards opens the next screen based on the profile. FLAG holds the current step;
 * each response or error advances it and sends the next request, so only one request is in flight
 * at a time and the order is fixed. The first three replies go to BaseActivity's onResponse; the
 * profile reply is cached in the response table and in shared preferences, read back, and parsed
 * to choose between the CPE setup screen and the sliding sidebar. The progress dialog shown in
 * onCreate stays up until the profile step reaches updateUI.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.UserPermission;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.UserData;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.UserConstants;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONObject;

public class UserDetails extends BaseActivity {
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Step marker holding "Speakers", "Agenda", "Attendees" or "Profile", compared with equals in
     * each callback.
     */
    private String FLAG;
    /**
     * Built once when the activity object is constructed, before onCreate, and reused for all four
     * requests.
     */
    HashMap<String, String> headers = Utility.getRequiredHeaders();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        context = this;
        progressDialog = new ProgressDialog(this);
        Utility.setProgressbar(progressDialog);
        FLAG = "Speakers";
        // FLAG is set before sending so the first callback is matched to the speakers step.
        Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/event/speakers", null, headers, context, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
            // Loads speakers, sessions, attendees and finally the user profile one after another
            if (FLAG.equals("Speakers")){
                // The reply is handed to BaseActivity's handler, and FLAG is advanced before the
                // next send so that callback matches the sessions step.
                super.onResponse(response);
                FLAG = "Agenda";
                Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/event/sessions", null, headers, context, this, this);
            }else if (FLAG.equals("Agenda")){
                super.onResponse(response);
                FLAG = "Attendees";
                Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/event/attendees", null, headers, context, this, this);
            } else if (FLAG.equals("Attendees")) {
                super.onResponse(response);
                FLAG = "Profile";
                Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/user", null, headers, context, this, this);
            } else if (FLAG.equals("Profile")) {
                // Profile reply: result.data is stored under result.path, as with other cached
                // responses.
                JSONObject object = response.optJSONObject("result").optJSONObject("data");
                String path = response.optJSONObject("result").optString("path");
                database = sqlHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("data", object.toString());
                values.put("path", path);
                database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.close();
                // The event's side menu and theme come beside the profile (Model.Data); the main
                // screen builds its drawer from them.
                getSharedPreferences(Constant.EVENTUR_APP_SIDEBAR_MENU, Context.MODE_PRIVATE).edit()
                        .putString(Constant.EVENTUR_APP_SIDEBAR, response.optJSONObject("result").toString()).commit();
                database = sqlHelper.getReadableDatabase();
                // Reads the stored row back and takes column index 2, so the online and error
                // paths render the same stored string.
                Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    data = cursor.getString(2);
                }
                cursor.close();
                database.close();
                // FLAG is still "Profile" here, which updateUI requires before it does anything.
                updateUI(data);
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A profile failure is handled by showing the cached "/user" row. An error in an
        // earlier step skips that step and sends the next request.
        if (FLAG.equals("Profile")) {
        // Fixed key, which matches only if an earlier profile reply reported the path "/user".
        String path = "/user";
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = '" + path + "'", null);
        String data = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();
        // With nothing cached, "" is passed on; updateUI overwrites the saved user data with it,
        // Gson parses it to null, and the activity finishes without opening another screen.
        updateUI(data);
        } else if (FLAG.equals("Speakers")) {
            // A failed earlier step is skipped: FLAG advances and the next request is sent, so the
            // chain still ends at the profile.
            FLAG = "Agenda";
            Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/event/sessions", null, headers, context, this, this);
        } else if (FLAG.equals("Agenda")) {
            FLAG = "Attendees";
            Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/event/attendees", null, headers, context, this, this);
        } else if (FLAG.equals("Attendees")) {
            FLAG = "Profile";
            Utility.sendApiCall(Request.Method.GET, "https://cms.booking-host.example/api/v1/user", null, headers, context, this, this);
        }
    }

    @Override
    protected void updateUI(String data) {
        // Any other FLAG value makes this a no-op, leaving the dialog up.
        if (FLAG.equals("Profile")) {
                SharedPreferences preferences = context.getSharedPreferences(UserConstants.EVENTUR_USER_DETAILS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // The raw string is saved before parsing, so it is persisted even if it later
                // fails to map to UserData.
                editor.putString(UserConstants.EVENTUR_USER_DATA, data);
                editor.commit();
                progressDialog.dismiss();
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                UserData userData = gson.fromJson(data, UserData.class);
                // Gson returns null for empty input, which happens when neither the network nor
                // the cache produced profile data.
                if (userData == null) {
                    finish();
                    return;
                }
                UserPermission permission = userData.getPermission();
                com.app.eventur.abacus.Model.UserDetails details = userData.getUser();

                // Only a user allowed to set up a CPE track who has not done so yet goes to
                // CpeScreen; every other combination goes to the sidebar, and both branches finish
                // this activity so Back does not return here.
                if (permission.getCanSetupCpeTrack() && !details.getCpeSetup()) {
                    Intent intent = new Intent(context, CpeScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(context, SlidingSidebar.class);
                    startActivity(intent);
                    finish();
                }
        }
    }
}
