/*
 * Lets the user check in to or out of a session by typing a code, and closes itself when a
 * countdown runs out. The intent supplies the session id, the countdown length in milliseconds,
 * the mode ("Check In" or "Check Out"), the expected code, and whether a QR scan option is
 * offered. On submit, the typed code is compared locally with the expected one before the matching
 * endpoint is called. The server's message is then shown in a dialog whose OK button closes the
 * screen. The static checkIn field points to the live instance until that instance is destroyed.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.CheckInOutRoot;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.CheckInOutResult;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckIn extends BaseActivity {

    private Context context;
    private EditText checkEdit;
    private int sessionId;
    private String code;
    private String check;
    private TextView minutes;
    /**
     * Public and static, so it can be reached without a reference to the activity. It is set at
     * the start of onCreate and cleared in onDestroy.
     */
    public static CheckIn checkIn;
    /**
     * Whether the QR scan option is shown, taken from the "Checked In" extra and false if that
     * extra is missing.
     */
    private Boolean checkedInWith;
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        checkIn = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        context = this;
        progressDialog = new ProgressDialog(context);
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.check_parent_layout);
        TextView checkText = (TextView) findViewById(R.id.text_check);
        checkEdit = (EditText) findViewById(R.id.edit_check);
        Button checkButton = (Button) findViewById(R.id.submit_check);
        LinearLayout submitWithQRCode = (LinearLayout) findViewById(R.id.check_in_with_qr_code);
        minutes = (TextView) findViewById(R.id.minutes);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        checkButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        submitWithQRCode.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        super.displayToolbar();
        Toolbar checkInToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Check In"));
        checkInToolbar.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        checkInToolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        // The listener reads sessionId and check only when clicked, so it sends the values
        // assigned from the intent further down in onCreate. It resets Constant.CHECK_IN_STATUS to
        // 0 first, and the session id travels under the "poll" key.
        submitWithQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.CHECK_IN_STATUS = 0;
                Intent intent = new Intent(context, CheckInWithQRCode.class);
                intent.putExtra("poll", sessionId);
                // In check-out mode the scanner checks out (it used to always check in).
                intent.putExtra("Check", check);
                context.startActivities(new Intent[]{intent});
            }
        });
        // Missing extras fall back to 0 for the session id and the duration, and to false for the
        // QR option. A duration of 0 makes the countdown finish, and close the screen, right away.
        sessionId = getIntent().getIntExtra("Session_Id", 0);
        long duration = getIntent().getLongExtra("Duration", 0);
        check = getIntent().getStringExtra("Check");
        code = getIntent().getStringExtra("Code");
        checkedInWith = getIntent().getBooleanExtra("Checked In", false);
        // Only "Check Out" switches the labels; any other value keeps the check-in text from the
        // layout.
        if (check.equals("Check Out")) {
            toolbarTitle.setText(Utility.capitalize("Check Out"));
            checkText.setText("Enter Check Out Code");
            checkEdit.setHint("Check Out");
            checkButton.setHint("Check Out");
        }
        if (checkedInWith) {
            submitWithQRCode.setVisibility(View.VISIBLE);
        } else {
            submitWithQRCode.setVisibility(View.GONE);
        }
        // Ticks every second and shows minutes modulo 60 and seconds modulo 60. So 125000 ms shows
        // "02:05", and 3725000 ms (1 h 2 min 5 s) also shows "02:05" because whole hours are
        // dropped. onFinish closes the screen.
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                minutes.setText(hms);
            }
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_parent_layout:
                Utility.hideKeyboard(v, context);
                break;
            case R.id.submit_check:
                // An empty field shows an error and nothing is sent.
                if (checkEdit.getText().length() == 0) {
                    checkEdit.requestFocus();
                    checkEdit.setError("This Field is Required.");
                } else {
                    try {
                        Utility.setProgressbar(progressDialog);
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        JSONObject params = new JSONObject();
                        params.put("session_id", sessionId);
                        params.put("code", checkEdit.getText());
                        // The typed code is checked locally with an exact, case-sensitive equals
                        // against the "Code" extra before anything is sent, and a mismatch only
                        // shows an alert. The same params go to the checkin or the checkout
                        // endpoint depending on the mode.
                        if (check.equals("Check In")) {
                            if (checkEdit.getText().toString().equals(code)) {
                                Utility.sendApiCall(1, "https://cms.backend.example/api/v1/session/checkin", params, headers, this, this, this);
                                // The request is issued first and connectivity is checked
                                // afterwards. When offline, the progress dialog is dismissed and a
                                // non-cancelable notice is shown whose OK button closes the
                                // screen.
                                if (!Utility.isInternetAvailable(context)) {
                                    progressDialog.dismiss();
                                    new AlertDialog.Builder(this)
                                            .setTitle("Offline!")
                                            .setMessage("Your request is queued, it will be processed once your device is connected to internet.")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                progressDialog.dismiss();
                                Utility.alertDialog(context, "Invalid Check-In code.");
                            }
                        } else {
                            if (checkEdit.getText().toString().equals(code)) {
                                Utility.sendApiCall(1, "https://cms.backend.example/api/v1/session/checkout", params, headers, this, this, this);
                                // Same order as the check-in branch: the request is issued, then
                                // the offline notice is shown if there is no connection.
                                if (!Utility.isInternetAvailable(context)) {
                                    progressDialog.dismiss();
                                    new AlertDialog.Builder(this)
                                            .setTitle("Offline!")
                                            .setMessage("Your request is queued, it will be processed once your device is connected to internet.")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                progressDialog.dismiss();
                                Utility.alertDialog(context, "Invalid Check-Out code.");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.toolbar_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Both modes go through parseCheckInData, which shows the returned message the same way
        // for each.
        if (check.equals("Check In")) {
            parseCheckInData(response);
        } else {
            parseCheckInData(response);
        }
        // The field is cleared after every response, whether it succeeds or fails.
        checkEdit.setText("");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Online errors dismiss the dialog and show the server's message when an error body is
        // present, or a generic text otherwise. Offline errors are passed to BaseActivity's
        // handler.
        if (Utility.isInternetAvailable(context)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            try {
                String message = "Something went wrong.........Try Again";
                String body = (Utility.getResponseError(error));
                if (body != null) {
                    message = Utility.serverMessage(error);
                }
                Utility.showAlertDialog(context, message);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            super.onErrorResponse(error);
        }
        checkEdit.setText("");
    }

    /**
     * Gson maps snake_case keys to the camelCase fields of CheckInOutRoot. The result's message is
     * shown in a non-cancelable dialog, and OK closes the screen.
     */
    private void parseCheckInData(JSONObject response) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CheckInOutRoot checkInOutRoot = res.fromJson(response.toString(), CheckInOutRoot.class);
        CheckInOutResult checkInOutResult = checkInOutRoot.getResult();
        new AlertDialog.Builder(this)
                .setMessage(checkInOutResult.getMessage())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .show();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so that its ticks and onFinish stop once the activity is gone.
        countDownTimer.cancel();
        // The static reference is cleared only if it still points here, so a newer CheckIn that
        // has already set it keeps its reference.
        if (checkIn == this) {
            checkIn = null;
        }
    }
}
