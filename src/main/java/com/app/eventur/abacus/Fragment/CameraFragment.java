/*
 * Lists the user's camera-scanned leads and starts a business-card scan. Each onResume calls
 * loadContacts. It fetches the leads, writes the camera array into the local response table and
 * hands the stored JSON to updateUI. On a network or HTTP error the same table is read instead.
 * Tapping the scan button opens the system camera only once cameraPermission is true, and the
 * photo that returns to onActivityResult goes on to LeadDetailsScreen. updateUI either shows the
 * empty-state layout or fills the adapter from the JSON.
 */
package com.app.eventur.abacus.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.LeadDetailsScreen;
import com.app.eventur.abacus.Adapter.LeadRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Lead;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraFragment extends BaseFragment {
    private RecyclerView leadRecyclerView;
    private LinearLayout parentLayout;
    private LinearLayout noLeadsLayout;
    Context context;
    private ProgressDialog leadProgressDialog;

    private LeadRecyclerViewAdapter leadRecyclerViewAdapter;
    private RecyclerView.LayoutManager leadLayoutManager;

    private LinearLayout scaneBusinessCardLayout;
    /**
     * Request code for the camera intent, matched in onActivityResult. The permission request also
     * uses 2, but its answer arrives through onRequestPermissionsResult, so the two codes never
     * meet.
     */
    private static int CAMERA_REQUEST = 2;
    /**
     * Same value as Activity.RESULT_OK (-1), which the camera app returns when a photo was taken.
     */
    private static final int RESULT_OK = -1;
    private Bitmap imageBitmap;

    /**
     * Replaced whole by each updateUI call that receives non-empty data.
     */
    ArrayList<Lead> arrayList = new ArrayList<>();
    /**
     * Set true by checkPermission or onRequestPermissionsResult. onClick reads it to choose
     * between opening the camera and asking for permission again.
     */
    private Boolean cameraPermission = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        leadRecyclerView = (RecyclerView) view.findViewById(R.id.lead_recycler_view);
        context = getContext();
        parentLayout = (LinearLayout) view.findViewById(R.id.event_fragment_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noLeadsLayout = (LinearLayout) view.findViewById(R.id.no_leads_layout);
        // Tapping the background hides the soft keyboard.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(view, getContext());
            }
        });
        leadRecyclerViewAdapter = new LeadRecyclerViewAdapter(context);
        // The list's own size does not depend on its contents, so RecyclerView can skip relayout
        // of itself when items change.
        leadRecyclerView.setHasFixedSize(true);
        leadLayoutManager = new LinearLayoutManager(context);
        leadRecyclerView.setLayoutManager(leadLayoutManager);
        leadRecyclerView.setAdapter(leadRecyclerViewAdapter);

        scaneBusinessCardLayout = (LinearLayout) view.findViewById(R.id.scane_business_card);
        scaneBusinessCardLayout.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        // Taps on the scan button go to this fragment's onClick.
        scaneBusinessCardLayout.setOnClickListener(this);
        // Checked while the view is being created, so the permission prompt can appear before the
        // first tap.
        checkPermission();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so leads added while away from this screen show on return.
        loadContacts();
    }

    public void loadContacts() {
        // A fresh dialog on each load. Both listeners dismiss it, and updateUI dismisses it again
        // when it is set.
        leadProgressDialog = new ProgressDialog(context);
        Utility.setProgressbar(leadProgressDialog);
        final HashMap<String, String> headers = Utility.getRequiredHeaders();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                leadProgressDialog.dismiss();
                // Caches the "camera" array under the key result.path + "/camera" (LeadQrFragment
                // keeps its "qr" array under "/qr") and then reads it back, so the UI always
                // renders what is stored in the table.
                JSONArray array = response.optJSONObject("result").optJSONObject("data").optJSONArray("camera");
                String path = response.optJSONObject("result").optString("path").concat("/camera");
                EventurSqlHelper helper = new EventurSqlHelper(context);
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("data", array.toString());
                values.put("path", path);
                // With CONFLICT_REPLACE, a row that collides on a unique constraint is replaced
                // rather than making the insert fail.
                database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.close();
                database = helper.getReadableDatabase();
                // A parameterised query that reads back the row just written for this path.
                Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column index 2 is read as the JSON text. An empty cursor leaves data as "",
                    // which leads to the empty state.
                    data = cursor.getString(2);
                }
                cursor.close();
                database.close();
                updateUI(data);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                leadProgressDialog.dismiss();
                EventurSqlHelper helper = new EventurSqlHelper(context);
                SQLiteDatabase database = helper.getReadableDatabase();
                // When offline or on an HTTP error, the row the success path stored under
                // '/user/leads/camera' is shown; otherwise an empty string is passed on.
                Cursor cursor =
                        database.rawQuery("SELECT * FROM response WHERE path = '/user/leads/camera' ", null);
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    data = cursor.getString(2);
                }
                cursor.close();
                database.close();
                updateUI(data);
            }
        };
        Utility.sendApiCall(Request.Method.GET, "https://backend.example/api/v1/user/leads", null, headers, context, responseListener, errorListener);
    }

    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            cameraPermission = true;
        } else {
            // Asks for three permissions under request code 2, the case handled in
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result means the request was cancelled
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first two results decide the flag: CAMERA and
                    // WRITE_EXTERNAL_STORAGE, in the order requested. A denial leaves it false, so
                    // the next tap asks again.
                    cameraPermission = true;
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scane_business_card: {
                // Without the flag, a tap only asks for permission. The user must tap once more
                // after granting it to open the camera.
                if (cameraPermission) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                } else {
                    checkPermission();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // With no output URI set, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap in the
            // "data" extra.
            imageBitmap = (Bitmap) data.getExtras().get("data");
            Intent intent = new Intent(context, LeadDetailsScreen.class);
            // Bitmap is Parcelable, so it travels in the intent under the key "image".
            intent.putExtra("image", imageBitmap);
            startActivity(intent);
        }
    }

    @Override
    protected void updateUI(String data) {
        // The null check covers a call made before loadContacts has created the dialog.
        if (leadProgressDialog != null) {
            leadProgressDialog.dismiss();
        }
        // A length-2 body such as "[]" means no leads, and "" that none are cached offline, so
        // only the empty-state layout is shown.
        if (data.length() <= 2) {
            noLeadsLayout.setVisibility(View.VISIBLE);
            noLeadsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noLeadsLayout.setVisibility(View.GONE);
            // LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as first_name to a Lead field named
            // firstName.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The TypeToken keeps the generic element type, so Gson builds Lead objects rather
            // than maps.
            arrayList = res.fromJson(data, new TypeToken<ArrayList<Lead>>() {
            }.getType());
            leadRecyclerViewAdapter.setData(arrayList);
            leadRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
