/*
 * Lists contacts added by scanning QR codes and runs an in-place camera scanner to add more.
 * loadContacts runs on every resume and after each successful scan. It fetches the contacts
 * endpoint, caches the reply's qr array in the local "response" table under the reply's path plus
 * "/qr", and renders from that table, falling back to the last cached copy when the request fails.
 * A tap on the scan button, once camera permission is held, places a ZXingScannerView inside
 * qrCamera. handleResult parses the scanned text as a QR contact, posts its id and reloads.
 * closeScanner is the teardown shared by onPause, the back key and a scan result, and it re-arms
 * the button.
 */
package com.app.eventur.abacus.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.ContactRecyclerViewAdapter;
import com.app.eventur.abacus.Model.QR;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrFragment extends BaseFragment implements ZXingScannerView.ResultHandler, View.OnKeyListener {

    /**
     * Request code for the permission dialog. onRequestPermissionsResult matches it as the literal
     * 2, so both values must change together.
     */
    private static int CAMERA_REQUEST = 2;
    Context context;
    private QR contact;
    private RecyclerView contactRecyclerView;
    private RecyclerView.LayoutManager contactLayoutManager;
    private ContactRecyclerViewAdapter contactRecyclerViewAdapter;
    private LinearLayout noContactsLayout;
    /**
     * Non-null only while a scanner is on screen; onKey and closeScanner rely on that to tell
     * whether one is open.
     */
    private ZXingScannerView mScanner;
    private LinearLayout parentLayout;
    private LinearLayout parent_layout;
    private LinearLayout scanQrCode;
    private LinearLayout qrCamera;
    private ProgressDialog progressDialog;
    private ArrayList<QR> contactArray = new ArrayList<>();

    /**
     * Set to true only by checkPermission or by the permission result. It stays false after a
     * denial, so the next tap asks again.
     */
    private Boolean cameraPermission = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qr, container, false);

        parent_layout = view.findViewById(R.id.qr_parent);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noContactsLayout = view.findViewById(R.id.no_contact_layout);

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        scanQrCode = view.findViewById(R.id.scan_qr_code);
        scanQrCode.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        qrCamera = view.findViewById(R.id.qr_camera);
        contactRecyclerView = view.findViewById(R.id.contact_recycler_view);
        context = getContext();
        contactLayoutManager = new LinearLayoutManager(context);
        contactRecyclerView.setHasFixedSize(true);
        contactRecyclerView.setLayoutManager(contactLayoutManager);
        scanQrCode.setOnClickListener(this);
        // Checking as soon as the view exists lets the first tap on the scan button open the
        // camera directly when permission is already held.
        checkPermission();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the scanner on pause releases the camera whenever the fragment leaves the
        // screen.
        closeScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up contacts added while the fragment was away.
        loadContacts();
    }

    public void checkPermission() {
        // Both CAMERA and READ_EXTERNAL_STORAGE must be granted. If either is missing, all three
        // permissions are requested, and the answer comes back through onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            cameraPermission = true;
        } else {
            requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // grantResults follows the request order, so index 0 is CAMERA and index 1 is
                // WRITE_EXTERNAL_STORAGE; 0 equals PackageManager.PERMISSION_GRANTED. An empty
                // array, as when the dialog is cancelled, leaves cameraPermission false.
                if (grantResults.length > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                    cameraPermission = true;
                    break;
                } else {
                    break;
                }
            }
        }
    }

    public void loadContacts() {
        // A new dialog is made on each load; each listener dismisses it first.
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                // This fragment keeps the qr array from the same endpoint NfcFragment uses. Its
                // cache row is keyed by result.path plus "/qr", for example "/user/contacts/qr".
                JSONArray qrData = response.optJSONObject("result").optJSONObject("data").optJSONArray("qr");
                String path = response.optJSONObject("result").optString("path").concat("/qr");
                EventurSqlHelper dbHelper = new EventurSqlHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("data", qrData.toString());
                values.put("path", path);
                // On a conflict, the new row replaces the stored one instead of failing the
                // insert.
                db.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.close();
                db = dbHelper.getReadableDatabase();

                String query = "SELECT * FROM response WHERE path = ?";
                Cursor cursor = db.rawQuery(query, new String[]{path});
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column index 2 of the first matching row is the JSON array updateUI parses.
                    // If no row matches, data stays "" and the empty state is shown.
                    data = cursor.getString(2);
                }
                cursor.close();
                db.close();
                updateUI(data);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                EventurSqlHelper dbHelper = new EventurSqlHelper(context);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // The fixed offline key matches only rows saved while the server's path was
                // "/user/contacts".
                String query = "SELECT * FROM response WHERE path = '/user/contacts/qr' ";
                Cursor cursor = db.rawQuery(query, null);
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    data = cursor.getString(2);
                }
                cursor.close();
                db.close();
                updateUI(data);
            }
        };
        Utility.sendApiCall(Request.Method.GET, "https://backend.example/api/v1/user/contacts", null, headers, context, responseListener, errorListener);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_qr_code:
                if (cameraPermission) {
                    // The scanner is added as a child of qrCamera, given this fragment as its
                    // result handler, and started.
                    mScanner = new ZXingScannerView(getActivity().getApplicationContext());
                    qrCamera.addView(mScanner);
                    mScanner.setResultHandler(this);
                    mScanner.startCamera();
                    // Detaching the click listener stops repeated taps from stacking extra
                    // scanners; closeScanner puts the listener back.
                    scanQrCode.setOnClickListener(null);
                    break;
                } else {
                    // Without permission, a tap re-runs the check, which asks the user again. The
                    // scanner opens only on a later tap, once the grant has set cameraPermission.
                    checkPermission();
                    break;
                }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key event is consumed by returning true. With a scanner open, Back closes it;
        // otherwise a confirmation dialog appears whose Yes button only logs a message.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mScanner != null) {
                    closeScanner();
                } else {
                    new AlertDialog.Builder(this.context)
                            .setMessage("Are you sure you want to exit?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Utility.logMe("success...........");
                                        }
                                    })
                            .setNegativeButton("No", null)
                            .show();
                }

            }
        }
        return true;
    }

    @Override
    public void handleResult(Result result) {
        // Closing first stops the camera and removes the scanner view before any parsing or
        // network work.
        closeScanner();
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The scanned text is parsed as JSON into a QR contact, using the same snake_case
            // naming as the contact list.
            contact = res.fromJson(result.toString(), QR.class);
            try {
                JSONObject param = Utility.getRequestParamHandle();
                // The POST body carries only the scanned contact's id, added to the common params
                // from getRequestParamHandle.
                param.put("id", contact.getId());
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Reloading after a successful add makes the new contact appear in the
                        // list.
                        loadContacts();
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                };
                Utility.sendApiCall(Request.Method.POST, "https://backend.example/api/v1/user/contacts?type=qr", param, headers, context, response, errorListener);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any exception from parsing the text or reading its id ends here with an "Invalid QR
            // code" alert, for example when the scanned text is not JSON.
            Utility.showAlertDialog(getContext(), "Invalid QR code");
            qrCamera.removeView(mScanner);
            if (mScanner != null) {
                mScanner.stopCamera();
            }
        }
    }

    @Override
    protected void updateUI(String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // When data has length 2 or less, no adapter is set, so a RecyclerView that never had
        // contacts stays without one.
        contactArray.clear();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // "[]" (length 2) means there are no contacts, and "" (an offline miss: nothing cached)
        // has none to show either, so the empty state is shown.
        if (data.length() <= 2) {
            noContactsLayout.setVisibility(View.VISIBLE);
            noContactsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noContactsLayout.setVisibility(View.GONE);
            ArrayList<QR> arrayList = res.fromJson(data,
                    new TypeToken<ArrayList<QR>>() {
                    }.getType());
            contactArray = arrayList;

            // A new adapter is built on each load, so the rows come only from this reply.
            contactRecyclerViewAdapter = new ContactRecyclerViewAdapter(context);
            contactRecyclerViewAdapter.setData(contactArray);
            contactRecyclerView.setAdapter(contactRecyclerViewAdapter);
            contactRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void closeScanner() {
        // Both views must be non-null: qrCamera exists only after onCreateView, and mScanner only
        // while scanning. A call from onPause with no scanner open therefore does nothing.
        if (qrCamera != null && mScanner != null) {
            qrCamera.removeView(mScanner);
            mScanner.stopCamera();
            // Clearing the field tells onKey the scanner is gone, and re-registering the click
            // listener lets the button start a new scan.
            mScanner = null;
            scanQrCode.setOnClickListener(this);
        }
    }
}
