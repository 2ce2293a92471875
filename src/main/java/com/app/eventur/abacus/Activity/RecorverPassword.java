/*
 * Password-recovery screen: the user types an email address, it is checked locally, and if it
 * passes and the device is online it is POSTed to the forgot-password endpoint.
 * getRecoveryPassword opens the shared progressDialog before sending. onResponse and
 * onErrorResponse both close it and show the server's message in an alert. A tap on the background
 * layout only hides the keyboard.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.ResultSuccess;
import com.app.eventur.abacus.Result.RootSuccess;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorverPassword extends BaseActivity {
    private Button recoveryPasswordSubmit = null;
    private LinearLayout parent_layout;
    private EditText recoveryPasswordEmailId;
    Context context;
    //PROGRESS DIALOG
    private ProgressDialog progressDialog;

    private boolean isNetworkAvailable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before the ProgressDialog below is built from it.
        context = this;
        setContentView(R.layout.activity_recorver_password);

        progressDialog = new ProgressDialog(context);

        parent_layout = (LinearLayout) findViewById(R.id.activity_recorver_password);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        recoveryPasswordSubmit = (Button) findViewById(R.id.recovery_password_submit);
        recoveryPasswordSubmit.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        // The submit button and the background layout both send their taps to onClick in this
        // activity.
        recoveryPasswordSubmit.setOnClickListener(this);

        recoveryPasswordEmailId = (EditText) findViewById(R.id.recorver_password_emailid);

        parent_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.recovery_password_submit:
                String Email = recoveryPasswordEmailId.getText().toString();
                if (Email.length() == 0) {
                    recoveryPasswordEmailId.requestFocus();
                    recoveryPasswordEmailId.setError("This Field is Required.");
                } else if (!Email.matches("[a-zA-Z0-9$._%+-]+@[a-zA-Z0-9.-]+\\.+[a-zA-Z]+")) {
                    recoveryPasswordEmailId.requestFocus();
                    recoveryPasswordEmailId.setError("Invalid Email ID");
                } else {
                    getRecoveryPassword();
                }
                break;

            case R.id.activity_recorver_password:
                // A background tap only dismisses the soft keyboard for the tapped view.
                Utility.hideKeyboard(v,context);
                break;
        }
    }

    //ON ERROR RESPONSE
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // If the error body does not parse, the default text is shown.
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);

            // When the error carries a body, Utility.serverMessage supplies the alert text in
            // place of the default one.
            if (body != null) {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(this, message);
            }else{
                Utility.showAlertDialog(this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //ON SUCCESS RESPONSE
    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // The naming policy maps lower_case_with_underscores JSON keys onto the camelCase
            // fields of RootSuccess and ResultSuccess.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            RootSuccess rs = res.fromJson(response.toString(), RootSuccess.class);
            ResultSuccess rSuccess = rs.getResult();
            String message = rSuccess.getMessage();
            // The alert shows the message from the response's result object. A failure anywhere in
            // parsing is only printed, and no alert appears.
            Utility.showSuccessAlertDialog(this, message);
            // The field is cleared only after the success alert, so a failed parse leaves the
            // typed email in place.
            recoveryPasswordEmailId.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getRecoveryPassword() {

        try {
            JSONObject jsonObject = new JSONObject();
            // The body starts from Utility.getRequestParamHandle's object, which replaces the
            // empty one just made, and the email is added to it.
            jsonObject = Utility.getRequestParamHandle();
            jsonObject.put("email", recoveryPasswordEmailId.getText());
            // The network check runs before the spinner opens, so the offline branch never opens
            // it. The dismiss there only affects a dialog still open from earlier.
            isNetworkAvailable = Utility.isInternetAvailable(this);
            if (isNetworkAvailable) {
                HashMap<String, String> headersmap = Utility.getRequiredHeaders();
                Utility.setProgressbar(progressDialog);
                Utility.sendApiCall(Request.Method.POST, "https://cms.app-backend.example/api/v1/user/forgotPassword", jsonObject, headersmap, this, this, this);
            } else {
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
