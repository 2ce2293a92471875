/*
 * Lets the user save a scanned badge image together with a full name and a rank from 1 to 5 by
 * posting them to the server. onCreate takes the bitmap passed in the intent and makes a 320 by
 * 240 copy. It JPEG-compresses and Base64-encodes that copy and shows the full-size bitmap on
 * screen. The spinner listener keeps the chosen rank in a field. The save menu item checks the
 * name, disables itself and sends name, rank, content type and encoded image in one request. The
 * error callback re-enables the item and shows a message, while success dismisses the progress
 * dialog and leaves the screen.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeDetails extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private Context context;
    /**
     * Holds the save item from the last tap so onErrorResponse can re-enable it; it is null until
     * save has been tapped.
     */
    private MenuItem menuItem;
    /**
     * Static, so it is shared by every instance; each call to encodeBase64 overwrites it.
     */
    private static String encoded;
    /**
     * rank stays null until the spinner reports a selection through onItemSelected.
     */
    private String rank, encodedImage;
    private Spinner badgeRank;
    private Bitmap bitmap, scaledBitmap;
    private ProgressDialog saveBadgeProgressDialog;
    private EditText badgeFullName;
    private Toolbar badgeToolbar;
    private TextView toolbarTitle;
    private ImageView scannedBadge, toolbarBackIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_details);

        context = BadgeDetails.this;
        saveBadgeProgressDialog = new ProgressDialog(context);
        badgeFullName = (EditText) findViewById(R.id.badge_edit_full_name);
        badgeRank = (Spinner) findViewById(R.id.badge_rank_spinner);
        scannedBadge = (ImageView) findViewById(R.id.scanned_badge);

        // displayToolbar finds and styles the toolbar; the lookups below fetch the same views
        // again so this activity can attach its own listeners.
        super.displayToolbar();
        badgeToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Badge Details"));

        // Set Listeners
        badgeToolbar.setOnClickListener(this);
        // Both the toolbar and the back icon report to onClick, which acts only on the back
        // button's id.
        toolbarBackIcon.setOnClickListener(this);
        badgeRank.setOnItemSelectedListener(this);
        badgeToolbar.inflateMenu(R.menu.toolbar_menu);

        // Get bitmap of scanned image passed in the intent
        bitmap = getIntent().getParcelableExtra("image");

        // Scale the bitmap
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, 320, 240, true);

        // Convert bitmap to base64 string
        encodedImage = encodeBase64(scaledBitmap);

        // Set bitmap as image to display at the top of the screen.
        scannedBadge.setImageBitmap(bitmap);

        // Rank choices shown as integers; onItemSelected stores the chosen one as text, so picking
        // 3 sets rank to "3".
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(5);

        // Set values to spinner and display in dropdown menu
        ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        badgeRank.setAdapter(dataAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Gives the second toolbar entry the save icon; that same entry is the one
        // onOptionsItemSelected treats as save.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:

                // Set the menuItem
                menuItem = item;
                // The empty check runs first so an empty field gets the "required" message rather
                // than the character-rule message below.
                if (badgeFullName.getText().toString().equals("")) {
                    badgeFullName.requestFocus();
                    badgeFullName.setError("This Field is Required.");

                    // Allow only alphabets with space, hyphen and apostrophe.
                } else if (!badgeFullName.getText().toString().matches("[a-zA-Z '-]+")) {
                    // Reached when any character falls outside letters, space, hyphen and
                    // apostrophe, because matches tests the whole string: "Anna2" lands here,
                    // "O'Neil-Ray" does not.
                    badgeFullName.requestFocus();
                    badgeFullName.setError("Please enter only alphabetical character(s) with spaces.");
                } else {
                    // The dialog stays up until onResponse or onErrorResponse dismisses it.
                    Utility.setProgressbar(saveBadgeProgressDialog);
                    try {
                        // Stop multiple taps
                        menuItem.setEnabled(false);

                        JSONObject params = new JSONObject();
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        params.put(Constant.NAME, Utility.capitalize(badgeFullName.getText().toString()));
                        // JSONObject.put removes a name whose value is null, so if no rank was
                        // ever selected the key is left out.
                        params.put("rank", rank);
                        params.put("content_type", "image/jpeg");
                        // Sends the 320 by 240 JPEG encoded in onCreate, not the full-size bitmap
                        // shown on screen.
                        params.put("data", encodedImage);

                        // 1 is Volley's POST method code; this activity is passed as both
                        // listeners, so the overrides below receive the outcome.
                        Utility.sendApiCall(1, "https://cms.conference.example/api/v1/user/badge", params, headers, context, this, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Encode Bitmap to base64 string.
    public static String encodeBase64(Bitmap photo) {

        // Compresses at JPEG quality 100 into memory, then Base64-encodes the bytes;
        // Base64.DEFAULT wraps lines, so the string contains newlines.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        return encoded;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            // Re-enabled before anything else so the user can retry after any failure.
            menuItem.setEnabled(true);
            saveBadgeProgressDialog.dismiss();
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // A non-null error body means the server sent error content, and its message replaces
            // the generic text.
            if (body != null) {
                // Map json error keys.
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(context, message);
            } else {
                Utility.showAlertDialog(context, message);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Overrides the caching onResponse of BaseActivity, so the reply is neither stored nor
        // passed to updateUI; the screen simply closes once the badge is saved.
        saveBadgeProgressDialog.dismiss();
        onBackPressed();
    }

    // Get rank from spinner
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Kept as text, which is what the save request sends as rank.
        rank = parent.getItemAtPosition(position).toString();
    }

    // Mandatory method to override when implementing AdapterView.OnItemSelectedListener.
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
