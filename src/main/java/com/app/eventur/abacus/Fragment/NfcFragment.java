/*
 * Lists contacts collected from NFC badge scans and opens the NFC reader. onResume fetches the
 * contacts endpoint. On success, the reply's nfc array is written into the local "response" table
 * under the reply's path plus "/nfc", then read back; on failure, the last stored copy is read
 * instead. Either way, updateUI always renders from the database. QrFragment calls the same
 * endpoint and stores the qr array under its own key. The button handler opens the reader only
 * when the device reports NFC hardware.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.ReadNFCData;
import com.app.eventur.abacus.Adapter.NfcRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Nfc;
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

public class NfcFragment extends BaseFragment {

    Context context;
    private LinearLayout parent_layout;

    private RecyclerView contactRecyclerView;
    private NfcRecyclerViewAdapter nfcRecyclerViewAdapter;
    private LinearLayout noContactsLayout;
    private RecyclerView.LayoutManager nfcLayoutManager;
    private LinearLayout parentLayout;
    private LinearLayout readNfc;
    private ProgressDialog progressDialog;
    private ArrayList<Nfc> nfcArrayList = new ArrayList<>();
    /**
     * Base of the offline cache key. Success rows are keyed by the server's "path" plus "/nfc",
     * and the error path looks up PATH plus "/nfc", so the two meet only when the server returns
     * this value.
     */
    private String PATH = "/user/contacts";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nfc, container, false);

        parent_layout = view.findViewById(R.id.nfc_parent);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noContactsLayout = view.findViewById(R.id.no_nfc_layout);

        view.setFocusableInTouchMode(true);
        // Giving the root view focus lets it receive key events.
        view.requestFocus();

        readNfc = view.findViewById(R.id.read_nfc_badge);
        readNfc.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        contactRecyclerView = view.findViewById(R.id.nfc_recycler_view);
        context = getContext();
        // The adapter starts empty; updateUI builds a new one whenever there is data.
        nfcRecyclerViewAdapter = new NfcRecyclerViewAdapter(context);
        nfcLayoutManager = new LinearLayoutManager(context);
        contactRecyclerView.setHasFixedSize(true);
        contactRecyclerView.setLayoutManager(nfcLayoutManager);
        contactRecyclerView.setAdapter(nfcRecyclerViewAdapter);

        // The fragment is the only click listener registered here, so onClick does not check the
        // view id.
        readNfc.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh dialog is made on each resume, and both listeners dismiss it before doing
        // anything else.
        progressDialog = new ProgressDialog(context);

        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                // Reads result.data.nfc from the reply. result.path with "/nfc" appended becomes
                // the cache key; for example, "/user/contacts" gives "/user/contacts/nfc".
                JSONArray nfcData = response.optJSONObject("result").optJSONObject("data").optJSONArray("nfc");
                String path = response.optJSONObject("result").optString("path").concat("/nfc");
                EventurSqlHelper dbHelper = new EventurSqlHelper(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("data", nfcData.toString());
                values.put("path", path);
                // On a conflict, the new row replaces the stored one rather than failing the
                // insert.
                db.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                db.close();
                // Reading back what was just written means the online and offline paths hand
                // updateUI the same kind of string.
                db = dbHelper.getReadableDatabase();

                String query = "SELECT * FROM response WHERE path = ?";
                Cursor cursor = db.rawQuery(query, new String[]{path});
                String data = "";
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Column index 2 of the first matching row is the value updateUI parses as a
                    // JSON array. With no matching row, data stays "" and the empty state is
                    // shown.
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
                // The offline key is fixed at "/user/contacts/nfc", so it finds only rows saved
                // while the server's path was "/user/contacts".
                String query = "SELECT * FROM response WHERE path = '" + PATH + "/nfc'";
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
    protected void updateUI(String data) {
        // The list is emptied first; when data holds contacts, the field is then pointed at the
        // freshly parsed list.
        nfcArrayList.clear();
        // LOWER_CASE_WITH_UNDERSCORES maps snake_case JSON keys onto the camelCase fields of Nfc.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // Length 2 is the empty JSON array "[]" written by the success path, and "" is an
        // offline miss (nothing cached); both show the empty state.
        if (data.length() <= 2) {
            noContactsLayout.setVisibility(View.VISIBLE);
            noContactsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noContactsLayout.setVisibility(View.GONE);
            ArrayList<Nfc> arrayList = res.fromJson(data,
                    new TypeToken<ArrayList<Nfc>>() {
                    }.getType());

            nfcArrayList = arrayList;
            // A new adapter on each load, as QrFragment does: the old rows keep the cleared list.
            nfcRecyclerViewAdapter = new NfcRecyclerViewAdapter(context);
            nfcRecyclerViewAdapter.setData(nfcArrayList);
            contactRecyclerView.setAdapter(nfcRecyclerViewAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // hasSystemFeature reports whether NFC hardware exists, not whether NFC is switched on.
        // Without the hardware, the user gets an alert instead of the reader activity.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            Intent nfcIntent = new Intent(context, ReadNFCData.class);
            startActivity(nfcIntent);
        } else {
            Utility.showAlertDialog(context, "Your device does not support NFC.");
        }
    }
}
