/*
 * Scans a QR code with the camera and checks that the JSON it holds names the same session id as
 * the "poll" extra. On a match it posts that id to the server to check the attendee in or out. The
 * scanner starts in onResume and stops in onPause. Each decoded code arrives in handleResult,
 * which either sends the request or shows a dialog and resumes scanning. A server reply reaches
 * onResponse, which shows the result message and closes the screen, or onErrorResponse, which
 * shows an error and resumes scanning.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.CheckInOutRoot;
import com.app.eventur.abacus.Model.SessionQR;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.CheckInOutResult;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

/**
 * Implements the scanner's result callback, and the screen itself is passed to Utility.sendApiCall
 * as the listener for the server's replies.
 */
public class CheckInWithQRCode extends BaseActivity implements ZXingScannerView.ResultHandler,View.OnKeyListener {
    private ZXingScannerView mScanner;
    private LinearLayout qrCamera;
    private int sessionId;
    private String alertMessage;
    private SessionQR sessionIdFromQR;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        qrCamera = (LinearLayout) findViewById(R.id.check_in_qr_camera);
        // Programmatically initialize the scanner view
        mScanner = new ZXingScannerView(this);
        // Set the scanner view as the content view
        setContentView(mScanner);
        // The "poll" extra must be present as an Integer; if the extra is missing, unboxing it
        // here throws.
        sessionId = (Integer) getIntent().getSerializableExtra("poll");
        alertMessage = getIntent().getStringExtra("alertMsg");
        // An optional "alertMsg" extra is shown once as a success dialog over the scanner.
        if (alertMessage != null) {
            Utility.showSuccessAlertDialog(context, alertMessage);
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        mScanner.setResultHandler(this);
        // Start camera on resume
        mScanner.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop camera on pause
        mScanner.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {


        try {
            // Result.toString() yields the decoded text, which is parsed as JSON with underscore
            // field naming; malformed text, or a payload whose session id is null, throws and
            // falls to the catch below.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            sessionIdFromQR = res.fromJson(rawResult.toString(), SessionQR.class);
            // Only an exact match, e.g. scanned 42 against extra 42, sends a request. After a
            // decode the preview stays paused until resumeCameraPreview is called, so scanning
            // stays stopped while the request is pending.
            if (sessionId == sessionIdFromQR.getSessionId().intValue()) {
                final JSONObject params = new JSONObject();
                params.put("session_id", sessionId);
                // The reply arrives in onResponse or onErrorResponse of this screen.
                // Opened from the code-word screen in check-out mode, the scan checks out.
                String path = "Check Out".equals(getIntent().getStringExtra("Check")) ? "check-out" : "checkinattendee";
                Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/session/" + path, params,
                        Utility.getRequiredHeaders(), context, this, this);

            } else {
                // A mismatched id shows a dialog and sends no request.
                // The message is shown and the scanner resumes for another code.
                Utility.showAlertDialog(context, "Wrong session ID");
                mScanner.resumeCameraPreview(this);
            }
        } catch (Exception e) {
            Utility.logMe("Exception while QR Code check in: " + e);
            // Any failure while reading the code shows one generic message and restarts the
            // preview so another code can be scanned.
            Utility.showAlertDialog(context, "Wrong QR code");
            mScanner.resumeCameraPreview(this);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCheckInData(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The server refused the code: its message is shown and the scanner resumes.
        mScanner.resumeCameraPreview(this);
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // The server's message replaces the default only when Utility.getResponseError finds a
            // response body.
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

    private void parseCheckInData(JSONObject jsonObject) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CheckInOutRoot checkInOutRoot = res.fromJson(jsonObject.toString(), CheckInOutRoot.class);
        CheckInOutResult checkInOutResult = checkInOutRoot.getResult();

        // The dialog cannot be cancelled, so Ok is the only way out. Ok closes this screen, then
        // the CheckIn screen held in a static field, and ignores any exception from that second
        // call, such as a null field.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(checkInOutResult.getMessage());
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                try {
                    CheckIn.checkIn.finish();
                } catch (Exception e) {
                }
            }
        });
        alertDialog.show();

    }

}
