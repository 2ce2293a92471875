package com.app.eventur.abacus.Activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.Nfc;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a contact from an NFC badge and saves it as an NFC contact. While the screen is in front,
 * every tag comes here (foreground dispatch). The badge carries the contact as JSON in an NDEF
 * text record, with the keys of Model.Nfc, the way a scanned QR code carries a QR contact.
 * After a save the screen closes, and the NFC list fetches the contacts again when it resumes.
 */
public class ReadNFCData extends BaseActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_nfc_data);

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.read_nfc_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        super.displayToolbar();
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Read NFC Badge");

        progressDialog = new ProgressDialog(this);

        // Null when the device has no NFC; NfcFragment only opens this screen when it has.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // SINGLE_TOP delivers the tag to onNewIntent of this instance instead of a new one.
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, ReadNFCData.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // No filters: every tag is dispatched here as ACTION_TAG_DISCOVERED, with its NDEF
            // messages in EXTRA_NDEF_MESSAGES when it has any.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Nfc contact = readContact(intent);
        if (contact == null) {
            Utility.showAlertDialog(this, "Invalid NFC badge");
        } else if (Utility.isInternetAvailable(this)) {
            saveContact(contact);
        } else {
            Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    /**
     * The first text record of the tag that parses as an Nfc contact, or null when none does.
     */
    private Nfc readContact(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return null;
        }
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    try {
                        Nfc contact = res.fromJson(readText(record), Nfc.class);
                        if (contact != null) {
                            return contact;
                        }
                    } catch (Exception e) {
                        // Not a contact: try the next record.
                        Utility.logMe(e.getLocalizedMessage());
                    }
                }
            }
        }
        return null;
    }

    /**
     * NDEF text record payload: a status byte (bit 7 set = UTF-16, bits 0-5 = length of the
     * language code), the language code, then the text.
     */
    private String readText(NdefRecord record) {
        byte[] payload = record.getPayload();
        Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        int languageLength = payload[0] & 0x3F;
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
    }

    /**
     * POST /user/contacts?type=nfc with base params and the contact's fields, the NFC twin of the
     * QR contact save (POST /user/contacts?type=qr).
     */
    private void saveContact(Nfc contact) {
        try {
            JSONObject param = Utility.getRequestParamHandle();
            param.put("full_name", contact.getFullName());
            param.put("organization", contact.getOrganization());
            param.put("email", contact.getEmail());
            param.put("phone", contact.getPhone());
            param.put("address", contact.getAddress());
            param.put("url", contact.getUrl());
            Utility.setProgressbar(progressDialog);
            Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/user/contacts?type=nfc", param, Utility.getRequiredHeaders(), this, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * Shows the message of the last listed error, or the default text when the body has none.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null) {
                message = Utility.serverMessage(error);
            }
            Utility.showAlertDialog(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }
}
