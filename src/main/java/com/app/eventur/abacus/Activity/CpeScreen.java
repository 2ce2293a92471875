/*
 * Asks the user a yes/no question and posts the answer as a boolean "status" to the cpeSetup
 * endpoint. Both buttons build the same request and differ only in the value sent. The progress
 * dialog is set up before the network check and dismissed when offline or when the reply arrives.
 * A successful reply opens the SlidingSidebar screen and closes this one; an error keeps the user
 * here with a message so they can answer again.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class CpeScreen extends BaseActivity {
    private Context context;
    private TextView cpeYes, cpeNo;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpe_screen);
        context = this;
        progressDialog = new ProgressDialog(context);
        cpeYes = (TextView) findViewById(R.id.cpe_yes_layout);
        cpeNo = (TextView) findViewById(R.id.cpe_no_layout);
        cpeYes.setOnClickListener(this);
        cpeNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cpe_no_layout:
                // The No button sends {"status": false}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is set up before the connectivity check, so the offline branch must
                // dismiss it again before showing the alert.
                Utility.setProgressbar(progressDialog);
                if (Utility.isInternetAvailable(context)) {
                    Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/user/cpeSetup", jsonObject, Utility.getRequiredHeaders(), context,
                            CpeScreen.this, CpeScreen.this);
                } else {
                    progressDialog.dismiss();
                    Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                }

                break;

            case R.id.cpe_yes_layout:
                // The Yes button sends the same request with {"status": true}.
                JSONObject object = new JSONObject();
                try {
                    object.put("status", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utility.setProgressbar(progressDialog);
                if (Utility.isInternetAvailable(context)) {
                    Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/user/cpeSetup", object, Utility.getRequiredHeaders(), context,
                            CpeScreen.this, CpeScreen.this);
                } else {
                    progressDialog.dismiss();
                    Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                }

                break;
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The reply body is not read; reaching this handler is enough to move on, and finish
        // removes this screen so back does not return to the question.
        Intent intent = new Intent(context, SlidingSidebar.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            progressDialog.dismiss();
        }
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // The server's message replaces the default only when Utility.getResponseError returns
            // a body; otherwise the generic text is shown.
            if (body != null) {
                message = Utility.serverMessage(error);
            }
            Utility.showAlertDialog(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
