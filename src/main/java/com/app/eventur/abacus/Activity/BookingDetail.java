/*
 * Books a training time slot under a subject title and tells the calling screen whether the
 * booking succeeded. The slot id and a slot object arrive in the intent. Tapping submit shows a
 * progress dialog and posts the trimmed, capitalized title and the id, but only when a connection
 * is available. A successful reply marks the slot booked, sets the status flag and finishes
 * through onBackPressed, which returns the flag under the key status with result code 103. The
 * back button returns in the same way, and tapping the background hides the keyboard.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.AddTrainingTimeslot;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingDetail extends BaseActivity {

    private Button submit;
    private boolean isNetworkAvailable = false;
    private LinearLayout parent_layout;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private EditText bookingSubject;
    private int timeSlotId;
    /**
     * Stays false unless onResponse runs, so leaving before a successful booking reports false to
     * the caller.
     */
    private boolean status = false;
    /**
     * Replaced in onCreate by the "Booking Detail" extra; the result intent carries only the
     * status flag, not this object.
     */
    private AddTrainingTimeslot timeslot = new AddTrainingTimeslot();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        parent_layout = (LinearLayout) findViewById(R.id.activity_booking_screen);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        parent_layout.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit_booking_detail);
        submit.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        submit.setOnClickListener(this);
        // Defaults to 0 when the caller passed no id.
        timeSlotId = getIntent().getIntExtra("id", 0);
        bookingSubject = (EditText) findViewById(R.id.subject_title);
        //Received booking detail passed in the intent
        timeslot = (AddTrainingTimeslot) getIntent().getSerializableExtra("Booking Detail");
        addTrainingToolbar();
    }

    public void addTrainingToolbar() {
        // Base styling must run first; the toolbar views are then looked up again to set this
        // screen's title and listeners.
        super.displayToolbar();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Get attributes
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Detail"));
        setSupportActionBar(toolbar);
        // Set listeners to toolbar items.
        toolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_booking_screen:
                Utility.hideKeyboard(v, BookingDetail.this);
                break;
            case R.id.submit_booking_detail:
                // A new dialog is made on each tap; the field keeps only the latest one, which the
                // callbacks dismiss.
                progressDialog = new ProgressDialog(BookingDetail.this);
                Utility.setProgressbar(progressDialog);
                submitDetail();
                break;
            case R.id.toolbar_back_button:
                Intent intent = new Intent();
                intent.putExtra("status", status);
                // Code 103 with the status extra is the same result onBackPressed sets, so the
                // caller sees one format for both exits.
                setResult(103, intent);
                finish();
                Utility.hideKeyboard(v, BookingDetail.this);
                break;
        }
    }

    private void submitDetail() {
        try {
            JSONObject addTimeSlot = new JSONObject();
            // Starts from the utility's request object and adds the title and slot id to it.
            JSONObject param = Utility.getRequestParamHandle();
            param.put("title", Utility.capitalize(bookingSubject.getText().toString().trim()));
            param.put("id", timeSlotId);
            // Checked before sending, so an offline device gets an alert instead of a request.
            isNetworkAvailable = Utility.isInternetAvailable(BookingDetail.this);
            if (isNetworkAvailable) {
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(1, "https://cms.conference.example/api/v1/session/book", param, headers, BookingDetail.this, BookingDetail.this, BookingDetail.this);
            } else {
                // Nothing was sent, so no callback closes the spinner: it is done here.
                progressDialog.dismiss();
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(103, intent);
        finish();
    }

    /**
     * This is mandatory method to implement. This method is called once api call completes
     * successfully with response given by app server
     *
     * @param response
     */
    @Override
    public void onResponse(JSONObject response) {
        // Acts only when submit created the dialog; it then marks the slot booked and returns
        // status true to the caller.
        if (progressDialog != null) {
            progressDialog.dismiss();
            timeslot.setIsBooked(true);
            status = true;
            onBackPressed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // A non-null body means the server sent error content, whose message replaces the
            // generic text.
            if (body != null) {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(BookingDetail.this, message);
            } else {
                Utility.showAlertDialog(BookingDetail.this, message);
            }
            // The dialog is dismissed after the alert on both the normal and the exception path.
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }
}
