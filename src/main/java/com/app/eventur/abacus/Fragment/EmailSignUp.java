/*
 * Collects sign-up fields, checks them in onClick, and when all pass and the device is online,
 * posts them with the required headers plus a Device-Id header. This fragment receives both
 * outcomes. onResponse passes the body to parseData, which copies token, event and role into
 * Constant and moves on to UserDetails when the token is non-empty. A failure, whether in parsing
 * a body or in the request itself, ends in an alert carrying the server's last error message.
 * hideError clears the field errors at each lifecycle step and whenever the page is hidden.
 */
package com.app.eventur.abacus.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Activity.RecorverPassword;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Model.Error;
import com.app.eventur.abacus.Model.SignIn;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
import com.app.eventur.abacus.Result.SignInResult;
import com.app.eventur.abacus.Result.SignInRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.GetDeviceID;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email sign-up form; validates input locally, posts to the signup endpoint and, on a token,
 * stores the session and opens UserDetails.
 */
public class EmailSignUp extends Fragment implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    private TextView alreadyHaveAnAccount;
    private Button emailSignUpButton;
    private LinearLayout parentLayout;
    private EditText signUpFirstName;
    private EditText signUpLastName;
    private EditText signUpEmailId;
    private EditText signUpUserName;
    private EditText signUpPassword;
    private TextView emailRecoverytPasswordTextView;
    Context context;

    /**
     * Refreshed on every sign-up attempt and read only in signUpNewAccount.
     */
    private boolean isNetworkAvailable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_sign_up, container, false);
        context = getContext();
        alreadyHaveAnAccount = (TextView) view.findViewById(R.id.Already_have_an_account);
        alreadyHaveAnAccount.setOnClickListener(this);
        signUpFirstName = (EditText) view.findViewById(R.id.signup_first_name);
        signUpLastName = (EditText) view.findViewById(R.id.signup_last_name);
        signUpEmailId = (EditText) view.findViewById(R.id.signup_email_id);
        signUpUserName = (EditText) view.findViewById(R.id.signup_user_name);
        signUpPassword = (EditText) view.findViewById(R.id.signup_password);
        emailSignUpButton = (Button) view.findViewById(R.id.signup_button);
        emailSignUpButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        emailSignUpButton.setOnClickListener(this);
        parentLayout = (LinearLayout) view.findViewById(R.id.email_Fragment_Parent_LinearLayout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(v, getContext());
            }
        });

        emailRecoverytPasswordTextView = (TextView) view.findViewById(R.id.forget_Password_Text_View);
        SpannableString spannableString = new SpannableString("Recover Password");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getContext(), RecorverPassword.class));
            }
        };
        // "Recover Password" is 16 characters, so the span covers the whole text.
        spannableString.setSpan(clickableSpan, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailRecoverytPasswordTextView.setLinkTextColor(Color.BLACK);
        emailRecoverytPasswordTextView.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        emailRecoverytPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideError();
    }

    /**
     * Reads the body as the success shape first. Any exception there, such as a null result or
     * data, drops into the catch, which reparses the same JSON as an error list.
     */
    public void parseData(JSONObject array) {
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            SignInRoot signInRoot = res.fromJson(array.toString(), SignInRoot.class);
            SignInResult signInResult = signInRoot.getResult();
            SignIn data = signInResult.getData();

            // These globals are written before the token check, so a response without a token
            // still overwrites them.
            Constant.TOKEN = data.getAuthenticationToken();
            Constant.EVENT_TITLE = data.getEventName();
            Constant.EVENT_LOGO = data.getEventLogo();
            Constant.ROLE = data.getRole();

            // Only a non-empty token counts as success. Otherwise nothing further happens and no
            // alert is shown.
            if (Constant.TOKEN != null && !Constant.TOKEN.isEmpty()) {
                Utility.sharedPreferences(context);
                // UserDetails caches the profile the main screen reads, and asks the CPE question
                // when the user may set up a CPE track.
                Intent cpeScreenIntent = new Intent(context, UserDetails.class);
                startActivity(cpeScreenIntent);
                // Finishing the host activity keeps back navigation from returning to the sign-up
                // form.
                getActivity().finish();
            }
        } catch (Exception ex) {
            try {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(array.toString(), RootError.class);
                String message = null;
                // With several errors, only the last message is kept. With an empty list, message
                // stays null when the alert is shown.
                for (Error er : rs.getError()) {
                    message = er.getMessage();
                }
                Utility.showAlertDialog(getContext(), message);
            } catch (Exception exce) {
                exce.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Fallback text, shown when the error carries no body.
            String message = "Something went wrong.........Try Again";

            String body = Utility.getResponseError(error);
            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                RootError rs = res.fromJson(body, RootError.class);
                // As in parseData, the last error's message replaces the fallback, and an empty
                // list keeps the fallback.
                for (Error er : rs.getError()) {
                    message = er.getMessage();

                }
                Utility.showAlertDialog(context, message);
            } else {
                Utility.showAlertDialog(context, message);
            }
        } catch (Exception ex) {
            // A body that fails to parse as RootError ends here, and no alert is shown.
            ex.printStackTrace();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        parseData(response);
    }

    private void signUpNewAccount() {
        // Checked right before sending. An offline attempt only shows an alert and sends nothing.
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject();
                // Replaces the empty object with the base parameters from Utility, so the fields
                // below are added on top of those.
                jsonObject = Utility.getRequestParamHandle();
                // First and last names go through Utility.capitalize; the remaining fields are
                // sent as typed.
                jsonObject.put("first_name", Utility.capitalize(signUpFirstName.getText().toString()));
                jsonObject.put("last_name", Utility.capitalize(signUpLastName.getText().toString()));
                jsonObject.put("email", signUpEmailId.getText());
                jsonObject.put("username", signUpUserName.getText());
                jsonObject.put("password", signUpPassword.getText());
                // tenant_id and social are sent as strings, not as a number and a boolean.
                jsonObject.put("tenant_id", "6");
                jsonObject.put("social", "false");
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                // The device token is fetched only when Constant.FCM is null or empty, then kept
                // there for later requests.
                if (Constant.FCM == null || Constant.FCM.isEmpty()) {
                    GetDeviceID getDeviceID = new GetDeviceID();
                    Constant.FCM = getDeviceID.getToken();
                }
                headers.put("Device-Id", Constant.FCM);
                Utility.logMe("DEVICEID============++" + Constant.FCM + "++++++");
                // This fragment is both listener and error listener, so the result comes back
                // through onResponse or onErrorResponse.
                Utility.sendApiCall(Request.Method.POST, "https://backend.example/api/v1/user/signup", jsonObject, headers, getContext(), this, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_button:
                String FirstName = signUpFirstName.getText().toString();
                String LastName = signUpLastName.getText().toString();
                String EmailId = signUpEmailId.getText().toString();
                String Password = signUpPassword.getText().toString();
                String UserName = signUpUserName.getText().toString();

                // A password needs at least 8 characters, so a 7-character entry such as "abc1234"
                // is rejected.
                int passwordLength = 8;
                // Fields are checked in a fixed order: first name, last name, email, password,
                // user name. Only the first failure gets focus and an error. Every branch ends
                // with break, so none falls through into the Already_have_an_account case.
                if (FirstName.length() == 0) {
                    signUpFirstName.requestFocus();
                    signUpFirstName.setError("This Field is Required.");
                    break;
                } else if (!FirstName.matches("[a-zA-Z '-]+")) {
                    signUpFirstName.requestFocus();
                    signUpFirstName.setError("Please enter only alphabetical character(s) with spaces.");
                    break;
                } else if (LastName.length() == 0) {
                    signUpLastName.requestFocus();
                    signUpLastName.setError("This Field is Required.");
                    break;
                } else if (!LastName.matches("[a-zA-Z '-]+")) {
                    signUpLastName.requestFocus();
                    signUpLastName.setError("Please enter only alphabetical character(s) with spaces.");
                    break;
                } else if (EmailId.length() == 0) {
                    signUpEmailId.requestFocus();
                    signUpEmailId.setError("This Field is Required.");
                    break;
                } else if (!EmailId.matches("[a-zA-Z0-9$._%+-]+@[a-zA-Z0-9-]+(\\.+[a-zA-Z0-9-]+)*\\.+[a-zA-Z]+")) {
                    signUpEmailId.requestFocus();
                    signUpEmailId.setError("Invalid Email ID");
                    break;
                } else if (Password.length() < passwordLength) {
                    signUpPassword.requestFocus();
                    signUpPassword.setError("MINIMUM PASSWORD LENGTH IS 8");
                    break;
                } else if (UserName.length() == 0) {
                    signUpUserName.requestFocus();
                    signUpUserName.setError("This Field is Required.");
                    break;
                } else {
                    signUpNewAccount();
                    break;
                }
            case R.id.Already_have_an_account:
                // Switches to sign-in and finishes the host activity, so back does not return
                // here.
                startActivity(new Intent(getContext(), SignInScreen.class));
                getActivity().finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        hideError();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Errors are cleared only when the page becomes hidden. The null check skips calls that
        // come before onCreateView has assigned the fields.
        if (!menuVisible) {
            if (signUpFirstName != null) {
                hideError();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        hideError();
    }


    @Override
    public void onStop() {
        super.onStop();
        hideError();
    }

    /**
     * Clears all five field errors. The fields must already be assigned, which onCreateView does
     * before onStart, onResume, onPause or onStop run.
     */
    public void hideError() {
        signUpFirstName.setError(null);
        signUpLastName.setError(null);
        signUpEmailId.setError(null);
        signUpUserName.setError(null);
        signUpPassword.setError(null);
    }
}
