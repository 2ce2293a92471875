/*
 * Shows one lead in editable fields and sends the edits to the lead API when the save item in the
 * toolbar is tapped. onCreate fills the fields from a serialized list of leads passed in the
 * intent, keeping the id of the last entry. It can also take a bitmap extra, which it
 * Base64-encodes for upload. onOptionsItemSelected validates name, email, phone and website, then
 * checks the connection. If leadId is still 0 it posts a new lead, otherwise it puts an update for
 * that id. Both requests pass this activity as their listeners, and onResponse or onErrorResponse
 * dismisses the progress dialog and re-enables the save item; success also closes the screen.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.Lead;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadDetailsScreen extends BaseActivity {
    private EditText leadFullName, leadEmail, leadPhoneNumber, leadAddress, leadOrganizations, leadWebsite, leadPosition;
    private Toolbar leadDetailToolbar;
    private ImageView leadImage, toolbarBackIcon;
    private TextView toolbarTitle;
    private Context context;
    private LinearLayout parent_layout;
    private ProgressDialog leadDetailsProgressDialog;
    /**
     * Set from the connection check made when save is tapped, and read again by saveDataOnAPI
     * before it sends.
     */
    private boolean isNetworkAvailable = false;
    private Bitmap bitmap;
    private Spinner rank;
    /**
     * Last string produced by encodeBase64; saveDataOnAPI sends it as the image data of an update.
     */
    private String encoded;
    /**
     * Stays 0 unless a lead from the intent supplies an id; 0 makes save create a lead instead of
     * updating one.
     */
    private int leadId;
    private String selectedRank;
    /**
     * Rank sent to the API, 1-based; the default 3 matches the spinner preset to index 2.
     */
    private int selectedPosition = 3;
    /**
     * Null until save is tapped for the first time; the response callbacks re-enable it, and they
     * can only run after a save has started a request.
     */
    private MenuItem saveLead;
    /**
     * Holds the last lead from the intent list, because the loop in onCreate overwrites it on each
     * pass.
     */
    public Lead leadDetail;
    /**
     * Encoded image from the intent bitmap, sent as data when creating a lead.
     */
    private String scaledContactImage;

    private ArrayList<Lead> leadData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_details_screen);
        parent_layout = (LinearLayout) findViewById(R.id.edit_profile);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        context = this;
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        leadDetailsProgressDialog = new ProgressDialog(context);
        leadDetailToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Lead Detail");
        leadDetailToolbar.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        leadFullName = (EditText) findViewById(R.id.lead_edit_full_name);
        leadEmail = (EditText) findViewById(R.id.lead_edit_email);
        leadPhoneNumber = (EditText) findViewById(R.id.lead_edit_phone);
        leadWebsite = (EditText) findViewById(R.id.lead_edit_website);
        leadAddress = (EditText) findViewById(R.id.lead_edit_address);
        leadOrganizations = (EditText) findViewById(R.id.lead_edit_organizations);
        leadImage = (ImageView) findViewById(R.id.lead_image);
        leadPosition = (EditText) findViewById(R.id.lead_edit_position);
        rank = (Spinner) findViewById(R.id.lead_rank);
        // Index 2 is the third entry, so without a lead the screen starts at rank 3, the same as
        // the default selectedPosition.
        rank.setSelection(2);
        rank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRank = (String) rank.getSelectedItem();
                // Rank values are 1-based, spinner positions are 0-based
                selectedPosition = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Only the rank text is reset here; selectedPosition keeps its last value, so the
                // rank sent does not change.
                selectedRank = "3";
            }
        });
        // Extras can exist without an image; then bitmap is null, compress throws inside
        // encodeBase64, and the catch leaves the image view and scaledContactImage unset.
        if (extras != null) {
            bitmap = (Bitmap) getIntent().getParcelableExtra("image");
            try {
                scaledContactImage = encodeBase64(bitmap);
                leadImage.setImageBitmap(bitmap);
            } catch (NullPointerException n) {
                n.printStackTrace();
            }
        }

        // A missing LeadDetail extra makes leadData null, so the loop throws and the catch leaves
        // all fields empty.
        try {
            leadData = (ArrayList<Lead>) getIntent().getSerializableExtra("LeadDetail");
            // Each lead overwrites the fields, so with several entries the screen shows the last
            // one and saves under its id.
            for (Lead lead : leadData) {
                leadDetail = lead;
                leadFullName.setText(lead.getName());
                leadId = lead.getId();
                leadEmail.setText(lead.getEmail());
                leadPhoneNumber.setText(lead.getPhone());
                leadAddress.setText(lead.getAddress());
                leadOrganizations.setText(lead.getOrganization());
                leadWebsite.setText(lead.getUrl());
                leadPosition.setText(lead.getPosition());
                Picasso.with(context).load(lead.getImageUrl()).into(leadImage);
                // Stored ranks start at 1 and spinner positions at 0; for example rank 3 selects
                // position 2, which the listener turns back into 3.
                int pos = lead.getRank() - 1;
                rank.setSelection(pos);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the bitmap as JPEG at full quality, matching the image/jpeg content type sent with it.
     * Base64.DEFAULT wraps the output with line breaks.
     */
    public String encodeBase64(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Kept in a field as well as returned, so an update sends the image from the most recent
        // encode.
        encoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encoded;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Reuses the shared toolbar menu and gives its second item the save icon, which
        // onOptionsItemSelected treats as save.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                saveLead = item;
                String name = leadFullName.getText().toString();
                String EmailId = leadEmail.getText().toString();
                String phoneNumber = leadPhoneNumber.getText().toString();
                String website = leadWebsite.getText().toString();
                // Counts failed checks; every failing field gets its own error, and any count
                // above 0 stops the request. For example, an empty name plus the email "x@host"
                // gives 2 and nothing is sent.
                int flag = 0;
                if (name.trim().length() == 0) {
                    leadFullName.requestFocus();
                    leadFullName.setError("This Field is Required.");
                    flag++;
                // Letters, spaces, hyphens and apostrophes ("Mary-Jane O'Neil"); the hyphen goes
                // last so it is not read as a range, as in BadgeDetails.
                } else if (!name.matches("[a-zA-Z '-]+")) {
                    leadFullName.requestFocus();
                    leadFullName.setError("Please enter only alphabetical character(s) with spaces.");
                    flag++;
                }
                if (EmailId.trim().length() > 0 && !EmailId.matches("[a-zA-Z0-9$._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-z]+")) {
                    leadEmail.requestFocus();
                    leadEmail.setError("Invalid Email ID");
                    flag++;
                }
                // Phone is optional. Only a non-empty value shorter than 10 characters is
                // rejected, counted on the untrimmed text, so "12345" fails and "1234567890"
                // passes.
                if (phoneNumber.trim().length() > 0 && phoneNumber.length() < 10) {
                    leadPhoneNumber.requestFocus();
                    leadPhoneNumber.setError("Please enter Phone Number of exactly 10 digits.");
                    flag++;
                }
                // Website is optional; Utility.isValidURL decides whether a filled-in value is
                // accepted.
                if (website.trim().length() > 0 && website.length() > 0 && !Utility.isValidURL(website)) {
                    leadWebsite.requestFocus();
                    leadWebsite.setError("Refer this: http://www.example.com");
                    flag++;
                }
                if (flag == 0) {
                    isNetworkAvailable = Utility.isInternetAvailable(this);
                    if (isNetworkAvailable) {
                        // A lead that came in with an id is updated in place; otherwise a new one
                        // is created.
                        if (leadId == 0) {
                            createNewLeadContact();
                        } else {
                            saveDataOnAPI();
                        }
                    } else {
                        Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void createNewLeadContact() {
        try {
            // Disabled before the request so repeated taps cannot send duplicates; both response
            // callbacks turn it back on.
            saveLead.setEnabled(false);
            JSONObject params = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            if (leadFullName.getText() == null) {
                leadFullName.requestFocus();
                leadFullName.setError("This Field is Required.");
            } else {
                params.put(Constant.NAME, Utility.capitalize(leadFullName.getText().toString()));
            }
            params.put("address", Utility.capitalize(leadAddress.getText().toString()));
            params.put("organization", Utility.capitalize(leadOrganizations.getText().toString()));
            params.put("email", leadEmail.getText().toString());
            params.put("phone", leadPhoneNumber.getText().toString());
            params.put("url", leadWebsite.getText().toString());
            params.put("position", Utility.capitalize(leadPosition.getText().toString()));
            params.put("content_type", "image/jpeg");
            params.put("data", scaledContactImage);
            // Sends the 1-based rank chosen in the spinner, not the spinner index.
            params.put("rank", selectedPosition);
            params.put("type", "camera");
            // The dialog stays up until onResponse or onErrorResponse dismisses it.
            Utility.setProgressbar(leadDetailsProgressDialog);
            Utility.sendApiCall(Request.Method.POST, "https://api.leadapp.example/api/v1/user/lead", params, headers, context, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDataOnAPI() {
        JSONObject param;
        try {
            param = new JSONObject();
            // Starts from the object returned by Utility.getRequestParamHandle, then adds the same
            // fields as the create request.
            param = Utility.getRequestParamHandle();
            if (leadFullName.getText() == null) {
                leadFullName.requestFocus();
                leadFullName.setError("This Field is Required.");
            } else {
                param.put(Constant.NAME, Utility.capitalize(leadFullName.getText().toString()));
            }
            param.put("address", Utility.capitalize(leadAddress.getText().toString()));
            param.put("organization", Utility.capitalize(leadOrganizations.getText().toString()));
            param.put("email", leadEmail.getText().toString());
            param.put("phone", leadPhoneNumber.getText().toString());
            param.put("url", leadWebsite.getText().toString());
            param.put("position", Utility.capitalize(leadPosition.getText().toString()));
            param.put("content_type", "image/jpeg");
            param.put("data", encoded);
            param.put("rank", selectedPosition);
            param.put("type", "camera");
            // Uses the value stored when save was tapped, so no second check is made here.
            if (isNetworkAvailable) {
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.setProgressbar(leadDetailsProgressDialog);
                // The lead is chosen by the id in the query string, not by a field in the body.
                Utility.sendApiCall(Request.Method.PUT, "https://api.leadapp.example/api/v1/user/lead?id=" + leadId, param, headers, this, this, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        saveLead.setEnabled(true);
        try {
            if (leadDetailsProgressDialog != null) {
                leadDetailsProgressDialog.dismiss();
            }
            String message = "Something went wrong.........Try Again";
            // A response body means the server message is shown; otherwise the generic text is
            // shown.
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

    @Override
    public void onResponse(JSONObject response) {
        saveLead.setEnabled(true);
        if (leadDetailsProgressDialog != null) {
            leadDetailsProgressDialog.dismiss();
        }
        // Closes the screen only after a successful save, so the user returns to the previous
        // screen.
        finish();
    }
}
