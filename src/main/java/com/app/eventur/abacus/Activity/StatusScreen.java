/*
 * Lets the user type a status and post it to the server, then closes the screen once the post
 * succeeds. Choosing the save item in the toolbar menu disables that item, checks connectivity
 * and, if online, shows a progress dialog, hides the keyboard and sends a POST carrying the
 * trimmed text. The activity is both the success and the error listener for that request. Each
 * callback dismisses the dialog and re-enables the saved menu item, so the item cannot start a
 * second upload while one is pending.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.BadgeResult;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.BadgeRoot;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusScreen extends BaseActivity implements View.OnClickListener,Response.Listener<JSONObject>,Response.ErrorListener {

    private boolean isNetworkAvailable = false;
    private LinearLayout parent_layout;
    private EditText activityStatus;
    private int userId;

    private ProgressDialog progressDialog;
    private MenuItem saveNotes;
    private Context context;

    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Toolbar statusToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_screen);
        // Kept so the progress dialog below can be built from the activity.
        context = this;

        parent_layout = (LinearLayout)findViewById(R.id.activity_status_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();

        statusToolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbarBackIcon = (ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("status"));

        statusToolbar.setOnClickListener(this);
        // Installing the toolbar as the action bar is what makes the items from
        // onCreateOptionsMenu appear on it.
        setSupportActionBar(statusToolbar);

        activityStatus=(EditText)findViewById(R.id.status);
        // One dialog is created here and reused by every upload; both callbacks null-check it
        // before dismissing.
        progressDialog = new ProgressDialog(context);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu,menu);
        // Only the second item of the shared toolbar menu gets the save icon, and only that item
        // is handled below.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                // Held in a field because the network callbacks, which never see the menu, must
                // re-enable this same item.
                saveNotes = item;
                saveNotes.setEnabled(false);
                saveStatusOnAPI();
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

    private void saveStatusOnAPI(){
        isNetworkAvailable = Utility.isInternetAvailable(this);
        if(isNetworkAvailable)
        {
            confirmationUploadStatus();

        }
        else {
            // Nothing was sent, so no callback will re-enable the item; the next line does it
            // after the alert.
            Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            saveNotes.setEnabled(true);
        }
    }

    public void confirmationUploadStatus(){

        try {
            Utility.setProgressbar(progressDialog);

            // The keyboard is closed through the focused view's window token; with no focused view
            // there is nothing to hide.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            JSONObject param = Utility.getRequestParamHandle();
            // Trimmed, so "  busy  " is sent as "busy"; an empty status is not blocked and is sent
            // as "".
            param.put("status",activityStatus.getText().toString().trim());
            HashMap<String,String> headers = Utility.getRequiredHeaders();
            // The activity is passed three times and implements both Volley listener interfaces,
            // so the outcome returns to onResponse or onErrorResponse below.
            Utility.sendApiCall(Request.Method.POST, "https://cms.sample.example/api/v1/activities/status", param, headers, this, this, this);
        }catch (JSONException e)
        {

            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if(progressDialog != null)
            progressDialog.dismiss();

        saveNotes.setEnabled(true);
        try {
            // Shown when the error has no body, or when the parsed error list is empty so the loop
            // never overwrites it.
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if(body != null){

                RootError rs = null;
                // Maps snake_case JSON keys onto camelCase Java fields, for example "error_code"
                // onto errorCode.
                Gson res = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .create();
                rs = res.fromJson(body, RootError.class);

                // the last error message returned by the server is shown
                for (com.app.eventur.abacus.Model.Error i : rs.getError()) {

                    message = i.getMessage();

                }

                Utility.showAlertDialog(this,message);

            }else {
                Utility.showAlertDialog(this, message);
            }
        }catch (Exception ex) {
            // A body that fails to parse ends here, so no alert is shown for it.
            ex.printStackTrace();
        }



    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Gson res = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();

            // The screen closes only after the body parses into a BadgeRoot with a result; any
            // exception on the way is logged instead.
            BadgeRoot ls = res.fromJson(response.toString(), BadgeRoot.class);
            BadgeResult lr = ls.getResult();

            lr.getMessage();

            saveNotes.setEnabled(true);

            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            finish();
        } catch (Exception e) {
            Utility.logMe(e.getLocalizedMessage());
        }

    }


}
