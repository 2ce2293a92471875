/*
 * Lists the user's scanned leads and lets the user scan another lead's QR code. Each onResume
 * fetches the leads from the backend and writes the "qr" array into the SQLite response table. It
 * then reads the row back and renders it. If the request fails, it renders the last row cached
 * under the fixed QR path instead. Scanning needs the camera permission, tracked in
 * cameraPermission. The scanner view is added on a tap and removed by closeScanner, which also
 * runs in onPause. A decoded code is read as a Lead's JSON and opens that lead's detail screen.
 */
package com.app.eventur.abacus.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.app.eventur.abacus.Activity.LeadQrContactDetailScreen;
import com.app.eventur.abacus.Adapter.LeadQrContactRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Lead;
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
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class LeadQrFragment extends BaseFragment implements ZXingScannerView.ResultHandler,View.OnKeyListener {
    private RecyclerView contactRecyclerView;
    private RecyclerView.LayoutManager contactLayoutManager;
    private LeadQrContactRecyclerViewAdapter contactRecyclerViewAdapter;
    private Lead contact;
    private LinearLayout parentLayout;
    private ProgressDialog progressDialog;
    /**
     * Cleared and then replaced by a newly parsed list on each updateUI call.
     */
    private ArrayList<Lead> contactArray = new ArrayList<>();
    private LinearLayout scanQrCode,parent_layout;
    private LinearLayout noContactsLayout;
    private LinearLayout qrCamera;
    private ZXingScannerView mScanner;
    /**
     * Passed to requestPermissions and matched by case 2 in onRequestPermissionsResult.
     */
    private static int CAMERA_REQUEST = 2;
    /**
     * Set to true when both checked permissions are already held or both checked grants succeed; a
     * denial leaves it as it was.
     */
    private Boolean cameraPermission=false;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr, container, false);
        parent_layout = (LinearLayout) view.findViewById(R.id.qr_parent);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noContactsLayout = (LinearLayout) view.findViewById(R.id.no_contact_layout);

        // The root view takes focus so key events such as back can reach it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        scanQrCode = (LinearLayout) view.findViewById(R.id.scan_qr_code);
        scanQrCode.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        qrCamera = (LinearLayout) view.findViewById(R.id.qr_camera);
        contactRecyclerView = (RecyclerView)view.findViewById(R.id.contact_recycler_view);
        context = getContext();

        contactLayoutManager = new LinearLayoutManager(context);
        contactRecyclerView.setHasFixedSize(true);

        contactRecyclerView.setLayoutManager(contactLayoutManager);
        scanQrCode.setOnClickListener(this);
        // Asks for permissions when the view is first built, so a later tap on the scan button can
        // open the camera at once.
        checkPermission();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera when the fragment leaves the screen, so the scanner never keeps running
        // in the background.
        closeScanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen shows a fresh list.
        loadContacts();
    }

    public void checkPermission() {
        // Only CAMERA and READ_EXTERNAL_STORAGE are checked here, though three permissions are
        // requested below.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cameraPermission = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_REQUEST);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults follow the order of the request, so index 0 is CAMERA and index 1
                // WRITE_EXTERNAL_STORAGE. The length check avoids an index error when the request
                // is cancelled and the array is empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {//Camera permission granted
                    cameraPermission = true;
                }
                break;

            default:
                break;
        }
    }
    public void loadContacts(){
        // Dismisses a dialog left over from an earlier load, so repeated resumes do not stack
        // dialogs.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
        HashMap<String, String> map = Utility.getRequiredHeaders();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // The lead array is found under result.data.qr; if that array is missing,
                // responseData is null and the toString call below throws.
                JSONArray responseData = response.optJSONObject("result").optJSONObject("data").optJSONArray("qr");
                // Its own key: CameraFragment keeps the "camera" array of the same answer under "/camera".
                String apiPath= response.optJSONObject("result").optString("path").concat("/qr");
                EventurSqlHelper sqlHelper=new EventurSqlHelper(context);
                SQLiteDatabase db=sqlHelper.getWritableDatabase();
                ContentValues contentValues=new ContentValues();
                contentValues.put("data",responseData.toString());
                contentValues.put("path",apiPath);
                // CONFLICT_REPLACE makes a row that clashes with an existing row on a unique
                // constraint replace it instead of failing the insert.
                db.insertWithOnConflict("response",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                db.close();
                // Reading the stored row back means the success path and the error path both give
                // updateUI a string taken from the same table; column index 2 is read as the data.
                db = sqlHelper.getReadableDatabase();
                Cursor responseCursor = db.rawQuery("SELECT * FROM response WHERE path = ?",new String[]{apiPath});
                String Data = "";
                if(responseCursor.getCount() > 0){
                    responseCursor.moveToFirst();
                    Data = responseCursor.getString(2);
                }
                responseCursor.close();
                db.close();
                updateUI(Data);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                EventurSqlHelper sqlHelper=new EventurSqlHelper(context);
                SQLiteDatabase db1=sqlHelper.getReadableDatabase();
                // The error path looks up the fixed path "/user/leads/qr". It finds the cached
                // leads only if the path stored on success had that same value; otherwise it
                // passes an empty string and the empty state is shown.
                Cursor responseCursor = db1.rawQuery("SELECT * FROM response WHERE path = '/user/leads/qr' ",null);
                String Data="";
                if(responseCursor.getCount() > 0){
                    responseCursor.moveToFirst();
                    Data = responseCursor.getString(2);
                }
                responseCursor.close();
                db1.close();
                updateUI(Data);

            }
        };

        Utility.sendApiCall(Request.Method.GET, "https://cms.app-backend.example/api/v1/user/leads", null, map, context, responseListener, errorListener);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_qr_code:
                if (cameraPermission) {
                    // The scanner is created on each tap and added into qrCamera. Its click
                    // listener is removed so a second tap cannot stack another scanner;
                    // closeScanner puts the listener back.
                    mScanner = new ZXingScannerView(getActivity().getApplicationContext());
                    qrCamera.addView(mScanner);
                    mScanner.setResultHandler(this);
                    mScanner.startCamera();
                    scanQrCode.setOnClickListener(null);
                } else {
                    // Without the permission, a tap asks for it again instead of opening the
                    // camera.
                    checkPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back on the key-down event closes an open scanner; with no scanner, it asks for
        // confirmation, and "Yes" only writes a log line.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(mScanner != null){
                    closeScanner();
                }else {
                    new AlertDialog.Builder(context)
                            .setMessage("Are you sure you want to exit?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Utility.logMe("success...........");
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                }
            }
        }
        // Returning true for every key consumes all key events delivered to this listener, not
        // only back.
        return true;
    }

    @Override
    public void handleResult(Result result) {
        // The camera is stopped before the result is parsed, so it is already off when the detail
        // screen opens or the error dialog shows.
        closeScanner();
        try {
            Gson res =new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create();
            // The decoded text of the code is parsed as a Lead's JSON with snake_case keys; text
            // that is not valid JSON throws into the catch.
            contact = res.fromJson(result.toString(), Lead.class);
            Intent intent = new Intent(context, LeadQrContactDetailScreen.class);
            // A code that is not a person's has no id: unboxing it throws, and the catch says so.
            intent.putExtra("user_id", (int) contact.getId());
            context.startActivities(new Intent[]{intent});
        }catch (Exception e){
            Utility.showAlertDialog(getContext(),"Invalid QR code");
            qrCamera.removeView(mScanner);
            mScanner.stopCamera();

        }
    }

    @Override
    protected void updateUI(String contactsList) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Cleared before parsing so an empty reply shows no stale contacts.
        contactArray.clear();
        Gson res =new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A string of at most two characters counts as no contacts, for example "" (nothing
        // cached) or "[]" (empty array).
        if (contactsList.length() <= 2) {
            noContactsLayout.setVisibility(View.VISIBLE);
            noContactsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noContactsLayout.setVisibility(View.GONE);
            contactArray = res.fromJson(contactsList,new TypeToken<ArrayList<Lead>>(){}.getType());
            // A new adapter is built on each refresh instead of updating the existing one.
            contactRecyclerViewAdapter = new LeadQrContactRecyclerViewAdapter(context);
            contactRecyclerViewAdapter.setData(contactArray);
            contactRecyclerView.setAdapter(contactRecyclerViewAdapter);
            contactRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void closeScanner(){
        // Both must be non-null: qrCamera exists only after onCreateView, and mScanner only after
        // the first scan tap.
        if(qrCamera != null && mScanner != null) {
            qrCamera.removeView(mScanner);
            mScanner.stopCamera();
            // Re-enables the scan button that onClick disabled while the scanner was open.
            scanQrCode.setOnClickListener(this);
        }
    }
}
