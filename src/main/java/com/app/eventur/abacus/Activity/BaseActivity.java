/*
 * Common base for the app's screens. It sets a default layout, creates a SQLite helper, styles a
 * shared toolbar, and acts as the Volley success and error listener with a per-path response
 * cache. On success, the result.data array is stored in the response table under result.path, read
 * back, and handed as text to updateUI, which subclasses override. On an error with status
 * OFFLINE_CACHED, the stored data for the path named in the error body is loaded and given to
 * updateUI instead. With OFFLINE_QUEUED, the request is written as a row of the request table.
 * Subclasses that override onResponse or onErrorResponse bypass this caching.
 */
package com.app.eventur.abacus.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Reassigned to a fresh handle for each read or write and closed right after it.
     */
    SQLiteDatabase database;
    Toolbar toolbar;
    TextView title;
    ImageView imageView;
    EventurSqlHelper sqlHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);

        // Both listener callbacks open the database through this helper, so it must exist before
        // any request is sent.
        sqlHelper = new EventurSqlHelper(getApplicationContext());
    }

    /**
     * Subclasses call this after setting their own layout, since findViewById searches the current
     * content view; any exception, such as a missing toolbar, shows an alert instead.
     */
    public void displayToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            imageView = (ImageView) findViewById(R.id.toolbar_back_button);
            title = (TextView) findViewById(R.id.toolbar_title);

            // Set properties of Action items
            toolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
            // An empty title hides the built-in title, leaving only the custom title text view.
            toolbar.setTitle("");
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.inflateMenu(R.menu.toolbar_menu);
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Utility.showAlertDialog(BaseActivity.this, "Something went wrong.........Try Again");
        }
    }


    /**
     * Called when a Response cannot be generated due to a server error, a network error
     * or any other reason.
     *
     * @param error Unpacked error details from the server response
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Any NullPointerException in this handler, for example from an error without a network
        // response, is only logged.
        try {
            Utility.logMe("error" + error);
            // OFFLINE_CACHED and OFFLINE_QUEUED are status codes defined by
            // CustomJSONObjectRequest; any other status does nothing here.
            if (error.networkResponse.statusCode == CustomJSONObjectRequest.OFFLINE_CACHED) {
                String data = "";
                String path = "";
                try {
                    if (error.networkResponse != null) {
                        // The error body is read as JSON with a path field; if parsing fails, path
                        // stays empty and the lookup searches for an empty path.
                        path = new JSONObject(new String(error.networkResponse.data)).optString("path");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                database = sqlHelper.getReadableDatabase();
                // Only the first matching row is used, reading its third column; with no match,
                // data stays an empty string and that still goes to updateUI.
                Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    data = cursor.getString(2);
                }
                cursor.close();
                database.close();

                updateUI(data);
            } else if (error.networkResponse.statusCode == CustomJSONObjectRequest.OFFLINE_QUEUED) {
                //insert server request into database
                String path = "";
                try {
                    if (error.networkResponse != null) {
                        path = new JSONObject(new String(error.networkResponse.data)).optString("path");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The network response headers are stored as the request parameters in JSON form,
                // while the headers column gets the current required headers as text.
                Map<String, String> data = error.networkResponse.headers;
                JSONObject params = new JSONObject(data);
                database = sqlHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("path", path);
                cv.put("headers", Utility.getRequiredHeaders().toString());
                cv.put("type", "POST");
                cv.put("parameters", params.toString());
                cv.put("cansend", "true");
                // The current time in milliseconds becomes the queued row's local id.
                cv.put("localid", System.currentTimeMillis());
                database.insert("request", null, cv);
                database.close();
            }
        } catch (NullPointerException e) {
            Utility.logMe(e.getLocalizedMessage());
        }
    }

    /**
     * This is mandatory method to implement. This method is called once api call completes
     * successfully with response of json
     *
     * @param response
     */
    @Override
    public void onResponse(JSONObject response) {
        // The reply must contain a result object holding a data array and a path; without them the
        // calls below fail.
        JSONArray array = response.optJSONObject("result").optJSONArray("data");
        String path = response.optJSONObject("result").optString("path");
        //insert into database
        database = sqlHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("data", array.toString());
        cv.put("path", path);
        // CONFLICT_REPLACE replaces a row that clashes on a unique constraint instead of failing
        // the insert.
        database.insertWithOnConflict("response", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        // Reading the row back means updateUI always gets the text as stored, in the same form the
        // offline branch delivers.
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        String data = "";
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getString(2);
        }
        cursor.close();
        database.close();

        updateUI(data);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This is mandatory method to implement this methods after the response received from the database.
     *
     * @param response
     */
    protected void updateUI(String response) {

    }

}
