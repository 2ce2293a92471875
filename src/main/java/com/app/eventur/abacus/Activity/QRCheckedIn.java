/*
 * Uses the camera to read attendee QR codes and checks each attendee in or out of the session
 * named by the intent's "id", according to its "status" extra. The scanner stops after each
 * decoded code and handleResult posts the request. The reply handlers then show the outcome and
 * resume the preview, so only one code is handled at a time. mAttendeeId holds the last attendee
 * sent, so scanning that same code again is refused until an error clears it. The camera starts
 * only in onResume when permission is held, and it stops in onPause.
 */
package com.app.eventur.abacus.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.AttendeeQRCode;
import com.app.eventur.abacus.Model.Badge;
import com.app.eventur.abacus.Model.CheckInOutRoot;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.CheckInOutResult;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.Result;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class QRCheckedIn extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScanner;
    private LinearLayout qrCamera;
    private AttendeeQRCode attendeeResult;
    private int sessionId;
    private String status;
    Context context;
    Intent intent;
    ArrayList<Badge> arrayList = new ArrayList<Badge>();
    /**
     * Id of the last attendee a request was sent for; 0 at start and after any error reply.
     */
    private int mAttendeeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrchecked_in);
        context = this;
        sessionId = getIntent().getIntExtra("id", 0);
        // "in" selects check-in; any other value selects check-out.
        status = getIntent().getStringExtra("status");
        qrCamera =  findViewById(R.id.check_parent_layout);
        // The scanner view is created in code and placed inside the layout's container.
        mScanner = new ZXingScannerView(getApplicationContext());
        qrCamera.addView(mScanner);

        mScanner.setResultHandler(this);       // Register ourselves as a handler for scan results.
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
        mScanner.setResultHandler(this);       // Register ourselves as a handler for scan results.
        // Without camera permission, a dialog that cannot be dismissed offers the app's settings
        // screen or Deny. Both choices close the activity, so the camera starts only when the
        // permission is already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission");
            builder.setMessage("Allow Camera Permission from settings.");
            builder.setPositiveButton("Allow ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "com.app.eventur.abacus", null);
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });


            builder.setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            final AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        } else {
            mScanner.startCamera();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while paused; onResume starts it again once permission is confirmed.
        mScanner.stopCamera();
    }

    @Override
    public void handleResult(Result result) {

        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The decoded text is read as JSON with snake_case keys. Text that is not valid JSON
            // throws, which ends in the wrong-code toast below.
            attendeeResult = res.fromJson(result.toString(), AttendeeQRCode.class);
          // A null id skips the request, but the assignment below then unboxes null into an int
          // and throws, so the catch shows the wrong-code toast.
          if (attendeeResult.getId() != null) {
                if (mAttendeeId != attendeeResult.getId()) {

                JSONObject param = Utility.getRequestParamHandle();
                param.put("session_id", sessionId);
                param.put("id", attendeeResult.getId());
                if(status.equals("in")) {
                    // Only check-in sends the forced flag. Method 1 is Volley's POST, and the
                    // activity receives the reply.
                    param.put("forcefull_checkin", "True");
                    Utility.sendApiCall(1, "https://cms.app.example/api/v1/session/checkinstaff", param, Utility.getRequiredHeaders(), context, this, this);
                }else{
                    Utility.sendApiCall(1, "https://cms.app.example/api/v1/session/check-out-qr", param, Utility.getRequiredHeaders(), context, this, this);
                }
            }else{
                    // The same attendee as the last request is refused without a call, and
                    // scanning resumes at once.
                    Toast.makeText(getApplicationContext(), "Please scan another QR code.", Toast.LENGTH_SHORT).show();
                    mScanner.resumeCameraPreview(this);        // To allow user to scan other code.
                }

            }
            // Recorded once the request is queued, so scanning the same code again is refused
            // until an error reply resets it to 0.
            mAttendeeId = attendeeResult.getId();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Wrong QR code", Toast.LENGTH_SHORT).show();
            mScanner.resumeCameraPreview(this);        // To allow user to scan other code.

        }

    }

    @Override
    public void onResponse(JSONObject response) {
        parseCheckInData(response);
    }


    @Override
    public void onErrorResponse(VolleyError error) {

        try {
            // Forget the last attendee and scan again (the scanner pauses after each code), so the
            // same code or another can be scanned after a failure.
            mAttendeeId = 0;
            mScanner.resumeCameraPreview(this);
            String error_msg = "Something went wrong.........Try Again";
            // When the error carries a response, the server's own message is shown; otherwise the
            // generic text is used.
            String rs = Utility.getResponseError(error);
            if (rs != null) {
                error_msg = Utility.serverMessage(error);
                Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), error_msg, Toast.LENGTH_SHORT).show();

            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }



    /**
     * Reads the result's message, shows it, and resumes scanning. A success leaves mAttendeeId
     * set, so the same attendee cannot be sent twice in a row.
     */
    private void parseCheckInData(JSONObject response) {
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        CheckInOutRoot checkInOutRoot = res.fromJson(response.toString(), CheckInOutRoot.class);
        CheckInOutResult checkInOutResult = checkInOutRoot.getResult();
        Toast.makeText(getApplicationContext(), checkInOutResult.getMessage(), Toast.LENGTH_SHORT).show();
            mScanner.resumeCameraPreview(this);

    }


}
