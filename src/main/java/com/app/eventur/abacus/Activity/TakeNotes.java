/*
 * Loads a note from the server into an editable field, caches the loaded data in a local SQLite
 * "response" table, and saves edits back. The "Add User Note" intent extra chooses the mode: when
 * it is "true" the screen edits the user's own note, otherwise it edits the session note whose id
 * came in "user_id". The int field flag records which request is outstanding: 0 for the initial
 * GET, 2 for a create and 3 for an update, and both Volley callbacks branch on it. A failed load
 * falls back to the copy cached under the same path, and length, the size of the loaded text,
 * decides whether a save creates or updates.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.Notes;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeNotes extends BaseActivity {

    private LinearLayout parent_layout;
    private EditText takeNote;
    private int userId;
    private boolean isNetworkAvailable = false;
    private ProgressDialog progressDialog;
    private MenuItem saveNotes;
    private Notes notes;
    /**
     * Character count of the note as loaded, set only by parseData; 0 selects the create endpoints
     * on save, anything else the update ones.
     */
    private int length;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar tackNoteToolbar;
    private ShareActionProvider mShareActionProvider;
    /**
     * Always compared to "true" ignoring case, so "TRUE" also selects user-note mode, while null
     * or any other value selects session mode.
     */
    private String isTakeNoteFlag;
    /**
     * Starts at 0, so the GET sent from onCreate is handled by the load branches of both
     * callbacks.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_notes);

        parent_layout = (LinearLayout)findViewById(R.id.activity_notes);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        tackNoteToolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbarBackIcon = (ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        tackNoteToolbar.setOnClickListener(this);
        setSupportActionBar(tackNoteToolbar);

        takeNote=(EditText)findViewById(R.id.take_note);
        // A missing extra leaves userId at 0, which turns the save item into a share action below.
        userId = getIntent().getIntExtra("user_id", 0);
        // NotesRecyclerViewAdapter opens a listed note with only its "text" (share-only mode).
        takeNote.setText(getIntent().getStringExtra("text"));

        isTakeNoteFlag = getIntent().getStringExtra("Add User Note");

        if(isTakeNoteFlag!=null && isTakeNoteFlag.equalsIgnoreCase("true")){
            isNetworkAvailable = Utility.isInternetAvailable(this);
            JSONObject params = new JSONObject();
            HashMap<String,String> headers = Utility.getRequiredHeaders();
            Utility.sendApiCall(Request.Method.GET, "https://cms.sample.example/api/v1/user/getusernote",params, headers, this, this, this);}
            else{
            // Session mode sets its title here; user-note mode gets its title from parseData once
            // the note has loaded.
            toolbarTitle.setText("Session Note");
            isNetworkAvailable = Utility.isInternetAvailable(this);
            JSONObject params = new JSONObject();
            HashMap<String,String> headers = Utility.getRequiredHeaders();
            // With userId 42 this requests ".../session/note?id=42"; the error path rebuilds the
            // matching cache key "/session/note?id=42".
            Utility.sendApiCall(Request.Method.GET, "https://cms.sample.example/api/v1/session/note?id="+userId,params, headers, this, this, this);}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu,menu);
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        menu.findItem(R.id.toolbar_menu_first).setIcon(R.mipmap.share_logo);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_first:
                // With userId 0 this item does nothing, because the save item shares instead.
                if(userId!=0) {
                    shareNotes();
                }
                break;

            case R.id.toolbar_menu_second:
                saveNotes = item;
                if(userId==0){
                    shareNotes();
                }else{
                    String takeNotes = takeNote.getText().toString().trim();
                    // Blank or whitespace-only text marks the field with an error and sends
                    // nothing, so the save item stays enabled.
                    if(takeNotes.length()==0)
                    {
                        takeNote.requestFocus();
                        takeNote.setError("This Field is Required.");
                    }else{
                        saveNotes.setEnabled(false);
                        // A new dialog is built for each save, which is why the load-failure path
                        // null-checks it.
                        progressDialog = new ProgressDialog(this);
                        Utility.setProgressbar(progressDialog);
                        saveNotesOnAPI();
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    public void shareNotes(){
        Intent sendIntent = new Intent();

        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(sendIntent);
        }

        // Shares the field's current text, saved or not, and the chooser lets the user pick the
        // target app each time.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, takeNote.getText().toString());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"Share using"));
    }

    private void saveNotesOnAPI(){
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            isNetworkAvailable = Utility.isInternetAvailable(this);
            if(isNetworkAvailable) {
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                // Every branch below overwrites this with 2 or 3 before sending, so the callbacks
                // see only 0, 2 or 3.
                flag=1;
                JSONObject param = Utility.getRequestParamHandle();
                param.put("text", takeNote.getText().toString().trim());

                // an empty loaded note is created, otherwise the existing one is updated
                if(isTakeNoteFlag!=null && isTakeNoteFlag.equalsIgnoreCase("true")){
                    if(length==0) {
                        flag=2;
                        Utility.sendApiCall(Request.Method.POST, "https://cms.sample.example/api/v1/user/addusernote", param, headers, this, this, this);
                    }
                    else{
                        flag=3;
                        Utility.sendApiCall(Request.Method.POST, "https://cms.sample.example/api/v1/user/updateusernote", param, headers, this, this, this);
                    }
                }else{
                    if(length==0) {
                        flag=2;
                        // Session mode creates with POST and updates with PUT on the same URL,
                        // while user-note mode uses two separate POST endpoints.
                        Utility.sendApiCall(Request.Method.POST, "https://cms.sample.example/api/v1/session/note?id=" + userId, param, headers, this, this, this);
                    }
                    else{
                        flag=3;
                        Utility.sendApiCall(Request.Method.PUT, "https://cms.sample.example/api/v1/session/note?id=" +userId, param, headers, this, this, this);
                    }
                }
            }
            else {
                // Nothing was sent, so no callback re-enables the save item: it is done here.
                saveNotes.setEnabled(true);
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                // Not null here, because onOptionsItemSelected builds the dialog just before
                // calling this method.
                progressDialog.dismiss();
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Flag 0 means the failure belongs to the initial load rather than a save.
        if(flag==0) {

            if(progressDialog!=null)
            progressDialog.dismiss();
            // loading failed: fall back to the cached response
            String path;
            if(isTakeNoteFlag!=null && isTakeNoteFlag.equalsIgnoreCase("true")) {
                // These keys must equal the path the server returned in an earlier successful
                // load, as stored by saveToDatabase; otherwise the lookup finds no row and
                // parseData receives "".
                path = "/user/getusernote";
            }else
                path = "/session/note?id="+userId;

            String data = getFromDatabse(path);
            parseData(data);
        }
        else {
            saveNotes.setEnabled(true);
            if (progressDialog != null)
                progressDialog.dismiss();

            try {
                String message = "Something went wrong.........Try Again";
                String body = Utility.getResponseError(error);
                if(body != null){


                    // When a body exists, the alert shows the server's own message extracted by
                    // Utility instead of the default text.
                    message = Utility.serverMessage(error);

                    Utility.showAlertDialog(this,message);

                }else {
                    Utility.showAlertDialog(this, message);
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }



        }
    }

    /**
     * Returns the third column of the first row whose path matches, or "" when there is none; it
     * opens and closes the shared database itself, so callers need no open handle.
     */
    public String getFromDatabse(String path){
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        String data = "";
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            data = cursor.getString(2);

        }
        cursor.close();
        database.close();
        return data;
    }

    @Override
    public void onResponse(JSONObject response) {
        if(flag==0){

            // The server nests the note object under result.data and returns the cache key as
            // result.path.
            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            String path   = response.optJSONObject("result").optString("path");

            // Storing before parsing means a later failed load can find this copy; parseData
            // receives the stored text read back, not the live object.
            String data = saveToDatabase(object, path);

            parseData(data);

        }
        else if(flag==2){
        // A create succeeded: the item and dialog are reset before the confirmation appears.
        saveNotes.setEnabled(true);
        progressDialog.dismiss();
            new AlertDialog.Builder(this)
                    .setTitle("Success")
                    .setMessage("Note saved successfully!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            dialog.dismiss();
                            // The dialog cannot be cancelled, so the screen closes only when the
                            // user taps OK.
                            TakeNotes.this.finish();
                        }
                    })

                    .show();}
        else if(flag==3){
            // Same as the create case, with update wording.
            saveNotes.setEnabled(true);
            progressDialog.dismiss();
            new AlertDialog.Builder(this)
                    .setTitle("Success")
                    .setMessage("Note updated successfully!")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog,
                                int id) {
                            dialog.dismiss();
                            TakeNotes.this.finish();
                        }
                    })

                    .show();
        }
    }

    public void parseData(String array){
        try {

            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            // The TypeToken gives Gson the Notes type. If Gson yields null, as for empty input,
            // the getter call throws, and the catch leaves the field, length and title unchanged.
            notes = res.fromJson(array, new TypeToken<Notes>() {
            }.getType());
            // A user note carries its text in the note field and a session note in the text field.
            if(isTakeNoteFlag!=null && isTakeNoteFlag.equalsIgnoreCase("true")){
                takeNote.setText(notes.getNote());
            }else
                takeNote.setText(notes.getText());

            // Counts the text now shown, so a loaded "Call back" gives 9 and the next save takes
            // the update branch.
            length=takeNote.length();

            // Only user-note mode retitles; the session title was fixed in onCreate.
            if(isTakeNoteFlag!=null && isTakeNoteFlag.equalsIgnoreCase("true")){
                if(length==0){
                    toolbarTitle.setText("Add User Note");
                }else{
                    toolbarTitle.setText("Edit User Note");
                }
            }

        }catch (NullPointerException n) {
            n.printStackTrace();
        }
    }

    public String saveToDatabase(JSONObject object, String path){
        database = sqlHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("data", object.toString());
        values.put("path", path);
        // With CONFLICT_REPLACE, a row that clashes with an existing row on a unique constraint
        // replaces that row instead of failing.
        database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        database.close();

        // Re-reading the row makes the returned string the same stored value that getFromDatabse
        // would return for this path.
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        String data = "";
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            data = cursor.getString(2);

        }
        cursor.close();
        database.close();
        return data;
    }
}
