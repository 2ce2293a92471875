/*
 * Shows a lead obtained by QR scan and lets the user set its rank, saving through the lead API. A
 * nonzero user_id extra hides the contact fields and shows only the rank picker. In that case
 * saving posts a new lead holding that user id, the rank and type qr. Otherwise the fields are
 * filled from the LeadList extra, the id of the last entry is kept, and saving puts only the rank
 * and type for that id. Each request has its own listeners: success closes the screen, and failure
 * shows a generic alert.
 */
package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.Lead;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadQrContactDetailScreen extends BaseActivity {
    private TextView leadFirstName, leadAddress, leadPosition, leadPhone, leadEmail, rankText;
    private Toolbar contactDetailToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private Spinner rank;
    private LinearLayout parent_layout;
    private String selectedRank;
    /**
     * Read from the user_id extra, and 0 when it is absent; nonzero makes save create a lead, 0
     * makes it update the one shown.
     */
    private int userId;
    /**
     * 1-based rank sent on save; 3 matches the spinner preset to index 2.
     */
    private int selectedPosition = 3;
    /**
     * Id of the last lead in the list, used in the update URL.
     */
    private int leadQrContactId;
    private TextInputLayout leadTextInputLayoutFirstName, leadTextInputLayoutAddress, leadTextInputLayoutPosition, leadTextInputLayoutPhone, leadTextInputLayoutEmail;
    private LinearLayout rankLayout,hideLayout;
    /**
     * Replaced in onCreate by the list from the LeadList extra; only read when no user id was
     * given.
     */
    private ArrayList<Lead> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_qr_contact_detail_screen);
        parent_layout = (LinearLayout) findViewById(R.id.activity_lead_qr_contact_detail_screen);
        rankLayout  = (LinearLayout)findViewById(R.id.text_layout);
        hideLayout = (LinearLayout)findViewById(R.id.hide_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        hideLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        contactDetailToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        contactDetailToolbar.setOnClickListener(this);
        leadFirstName = (TextView) findViewById(R.id.contact_edit_first_name);
        leadAddress = (TextView) findViewById(R.id.contact_edit_address);
        leadPosition = (TextView) findViewById(R.id.contact_edit_position);
        leadPhone = (TextView) findViewById(R.id.contact_edit_phone);
        leadEmail = (TextView) findViewById(R.id.contact_edit_email);
        rankText = (TextView) findViewById(R.id.rank);
        rank = (Spinner) findViewById(R.id.lead_rank);
        leadTextInputLayoutFirstName = (TextInputLayout) findViewById(R.id.input_layout_first_name);
        leadTextInputLayoutAddress = (TextInputLayout) findViewById(R.id.input_layout_address);
        leadTextInputLayoutPosition = (TextInputLayout) findViewById(R.id.input_layout_position);
        leadTextInputLayoutPhone = (TextInputLayout) findViewById(R.id.input_layout_phone);
        leadTextInputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        // The missing-extra default of 0 is what routes this screen into update mode.
        userId = getIntent().getIntExtra("user_id", 0);
        if (userId != 0) {
            // A new lead from a user id has no contact data to show, so only the rank controls
            // stay visible.
            leadTextInputLayoutFirstName.setVisibility(View.GONE);
            leadTextInputLayoutAddress.setVisibility(View.GONE);
            leadTextInputLayoutPosition.setVisibility(View.GONE);
            leadTextInputLayoutPhone.setVisibility(View.GONE);
            leadTextInputLayoutEmail.setVisibility(View.GONE);
            hideLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.GONE);
            rank.setSelection(2);
        } else {
            contactList = (ArrayList<Lead>) getIntent().getSerializableExtra("LeadList");
            // Each contact overwrites the views, so the last entry is the one shown and later
            // updated.
            for (Lead contact : contactList) {
                // The try is per contact, so a failure in one entry shows an alert and the loop
                // goes on to the next.
                try {
                    toolbarTitle.setText(Utility.capitalize(contact.getName()));
                    leadFirstName.setText(Utility.capitalize(contact.getName()));
                    leadAddress.setText(contact.getAddress());
                    leadPosition.setText(contact.getPosition());
                    leadPhone.setText(contact.getPhone());
                    leadEmail.setText(contact.getEmail());
                    leadQrContactId = contact.getId();
                    // Turns the stored 1-based rank into a spinner index; rank 1 selects the first
                    // entry.
                    int pos = contact.getRank() - 1;
                    rank.setSelection(pos);
                } catch (Exception e) {
                    Utility.showAlertDialog(this, "Something went wrong.........Try Again");
                }
            }
        }

        rank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRank = (String) rank.getSelectedItem();
                // Rank values are 1-based, spinner positions are 0-based
                selectedPosition = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedRank = "3";
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // Closes directly with finish rather than going through onBackPressed.
                finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                // The same save item posts or puts depending on whether a user id came in.
                if (userId != 0) {
                    createLeadNewContact();
                } else
                    updatedLeadContact();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void createLeadNewContact() {
        try {
            // Body sent on create: the common request parameters, plus user_id, rank and type qr.
            JSONObject param = Utility.getRequestParamHandle();
            param.put("user_id", userId);
            param.put("rank", selectedPosition);
            param.put("type", "qr");
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Closes the screen once the server accepts the new lead.
                    finish();
                }

            };
            // On failure a message is shown and the screen stays open, so save can be tapped again.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.showAlertDialog(LeadQrContactDetailScreen.this, "Something went wrong.........Try Again");
                }
            };
            Utility.sendApiCall(Request.Method.POST, "https://api.leadapp.example/api/v1/user/lead", param, headers, this, response, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void updatedLeadContact() {
        try {
            JSONObject param = Utility.getRequestParamHandle();
            // Only rank and type are sent, so this screen never changes the contact fields it
            // shows.
            param.put("rank", selectedPosition);
            param.put("type", "qr");
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    finish();
                }

            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utility.showAlertDialog(LeadQrContactDetailScreen.this, "Something went wrong.........Try Again");
                }
            };
            // The lead to update is chosen by the id in the query string, and failures keep the
            // screen open just as they do on create.
            Utility.sendApiCall(Request.Method.PUT, "https://api.leadapp.example/api/v1/user/lead?id=" + leadQrContactId, param, headers, this, response, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
