/*
 * Validates an email and password, posts them to the sign-in endpoint and, on success, stores the
 * session values and opens UserDetails. A tap on the button or the Done key runs
 * checkEmailAndPasswordEmptyOrNot, which on valid input creates the progress dialog and calls
 * signInAccount. The activity serves as its own response and error listener. onResponse hands the
 * body to parseData, which copies the token, event name, logo and role into static Constant fields
 * before the next screen starts.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.SignIn;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Result.SignInResult;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.GetDeviceID;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInScreen extends BaseActivity implements TextView.OnEditorActionListener {
    Context context;
    private Toolbar signInToolbar = null;
    private boolean isNetworkAvailable = false;
    private EditText signInMailId;
    private EditText signInPassword;
    private Button signInButton;
    private TextView passwordRecover;
    private RelativeLayout parentLayout;
    private TextView toolbarTitle;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Normalized email set by checkEmailAndPasswordEmptyOrNot and read by signInAccount, so
     * validation has to run before the request is built.
     */
    private String emailId;
    private ProgressDialog progressDialog;
    private ImageView toolbarBackIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_sign_in_screen);
        signInMailId = (EditText) findViewById(R.id.signin_mailid);
        signInPassword = (EditText) findViewById(R.id.signin_password);

        super.displayToolbar();
        /*
        Toolbar Settings
         */
        signInToolbar = (Toolbar) findViewById(R.id.toolbar);
        signInButton = (Button) findViewById(R.id.signin_button);
        signInButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        signInButton.setOnClickListener(this);
        signInToolbar.setOnClickListener(this);

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setVisibility(View.GONE);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Sign In");

        View someView = findViewById(R.id.signin_parent_linear_layout);
        View root = someView.getRootView();
        root.setBackgroundColor(getResources().getColor(R.color.colorWhiteDark));

        passwordRecover = (TextView) findViewById(R.id.password);
        passwordRecover.setOnClickListener(this);

        parentLayout = (RelativeLayout) findViewById(R.id.signin_parent_linear_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        parentLayout.setOnClickListener(this);
        signInMailId.setOnEditorActionListener(this);
        signInPassword.setOnEditorActionListener(this);
    }

    /**
     * Reads the "result" member as a JSON string and maps it into SignInResult with snake_case
     * field names. If "result" is missing, getString throws JSONException, which is only logged,
     * and the Constant fields keep their earlier values.
     */
    public void parseData(JSONObject array) {
        try {
            Gson res = new GsonBuilder().
                    setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
                    create();
            SignInResult rs = res.fromJson(array.getString("result"), SignInResult.class);
            SignIn data = rs.getData();
            Constant.TOKEN = data.getAuthenticationToken();

            Constant.EVENT_TITLE = data.getEventName();
            Constant.EVENT_LOGO = data.getEventLogo();
            Constant.ROLE = data.getRole();
            if (Constant.TOKEN != null || Constant.TOKEN != "")
                Utility.sharedPreferences(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a default message unless the error body parses. When it does, the message of the last
     * entry in the error list wins. A body that doesn't match RootError gets the default message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null)
            progressDialog.dismiss();
        try {
            String message = "Something went wrong.........Try Again";

            String body = Utility.getResponseError(error);
            if (body != null) {
                message = Utility.serverMessage(error);

                Utility.showAlertDialog(this, message);
            } else {
                Utility.showAlertDialog(this, message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * parseData runs before UserDetails starts so the Constant fields are filled first. finish
     * then closes the sign-in screen, so going back doesn't return to it.
     */
    @Override
    public void onResponse(JSONObject response) {
        parseData(response);
        System.out.println("In Success");
        startActivity(new Intent(this, UserDetails.class));
        progressDialog.dismiss();
        finish();
    }

    /*
    SignIn Api Call.
     */
    private void signInAccount() {
        try {
            // The body starts from Utility's base parameters. The password goes in as the
            // EditText's Editable, not as a String.
            JSONObject param = Utility.getRequestParamHandle();
            param.put("email", emailId);
            param.put("password", signInPassword.getText());
            param.put("tenant_id", "6");

            isNetworkAvailable = Utility.isInternetAvailable(context);
            if (isNetworkAvailable) {
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                // The device token is fetched only when Constant.FCM is null or empty. Later
                // sign-ins reuse the cached value for the Device-Id header.
                if (Constant.FCM == null || Constant.FCM.isEmpty()) {
                    GetDeviceID getDeviceID = new GetDeviceID();
                    Constant.FCM =  getDeviceID.getToken();
                }
                headers.put("Device-Id", Constant.FCM);

                Utility.sendApiCall(Request.Method.POST,
                        "https://cms.example/api/v1/user/signin", param, headers, this, this, this
                );
            } else {
                // Offline, no request is sent, so the dialog created by the caller has to be
                // dismissed here.
                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.",
                        "Offline!");
                progressDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_parent_linear_layout:
                Utility.hideKeyboard(v, this);
                break;

            case R.id.signin_button:
                checkEmailAndPasswordEmptyOrNot();
                break;
            case R.id.password:
                startActivity(new Intent(context, RecorverPassword.class));
                break;

        }
    }


    /**
     * Both fields are cleared whenever the screen comes back to the front, for example after
     * returning from password recovery.
     */
    @Override
    protected void onResume() {
        super.onResume();
        signInMailId.setText("");
        signInPassword.setText("");
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.signin_mailid:
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    checkEmailAndPasswordEmptyOrNot();
                }
                break;
            case R.id.signin_password:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkEmailAndPasswordEmptyOrNot();
                }
                break;
        }
        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs after validation.
        return false;
    }

    public void checkEmailAndPasswordEmptyOrNot() {
        emailId = signInMailId.getText().toString().toLowerCase().trim();
        String Password = signInPassword.getText().toString();
        if (emailId.length() == 0) {
            signInMailId.requestFocus();
            signInMailId.setError("This Field is Required.");
        } else if (!emailId.matches("[a-zA-Z0-9$._%+-]+@[a-zA-Z0-9.-]+\\.+[a-zA-Z]+")) {
            signInMailId.requestFocus();
            signInMailId.setError("Invalid Email ID");
        } else if (Password.length() == 0) {
            signInPassword.requestFocus();
            signInPassword.setError("This Field is Required.");
        } else if (Password.length() < 8) {
            // Length counts the raw text, spaces included, so "1234567" (7) fails and "12345678"
            // passes.
            signInPassword.requestFocus();
            signInPassword.setError("MINIMUM PASSWORD LENGTH IS 8");
        } else {

            // The dialog is created only once the input passes, right before the request.
            // onResponse, onErrorResponse or the offline branch dismisses it.
            progressDialog = new ProgressDialog(this);
            Utility.setProgressbar(progressDialog);

            signInAccount();
        }
    }

}
