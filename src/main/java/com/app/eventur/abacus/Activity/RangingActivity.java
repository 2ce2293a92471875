/*
 * Uses Bluetooth beacons to check the user into sessions. The beacon manager is bound in onCreate,
 * and onBeaconServiceConnect registers a notifier that records the first ranged beacon and calls
 * fetchAllData. autoBeaconCheckIn fetches the joined sessions. onResponse stores each reply in the
 * local "response" table by path, reads it back, and passes it to updateUI, which starts ranging
 * one region per session UUID. fetchAllData then posts a beacon check-in either for the intent's
 * session or for each session whose beacon matches and is close enough. In non-auto mode, a
 * check-in reply sets isCheckedIn and closes the activity.
 */
package com.app.eventur.abacus.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;
import com.app.eventur.abacus.Model.AgendaSession;
import com.app.eventur.abacus.Result.AgendaRoot;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RangingActivity extends BaseActivity implements BeaconConsumer {
    protected static final String TAG = "RangingActivity";
    private BeaconManager beaconManager;
    /**
     * Last beacon seen, read by fetchAllData: its first identifier and its estimated distance in
     * metres.
     */
    private Collection<Beacon> detectedBeacons;
    /**
     * The parsed session days; replaced by each updateUI call and read on every ranging callback.
     */
    private ArrayList<AgendaRoot> arrayList = new ArrayList<AgendaRoot>();
    public static Boolean isCheckedIn = false;
    Context context;
    public static Boolean isAutoBeacon, checkInToAnother;
    private double checkInBeaconDistance = 0.0;
    private String startTime, endTime;
    private ArrayList<String> uuid = new ArrayList<>();
    private Identifier checkInBeacon;
    /**
     * Static reference to the most recently created instance.
     */
    public static RangingActivity fa;
    public int sessionId;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fa = this;
        super.onCreate(savedInstanceState);
        // Set here: the requests are sent with this context, and the beacon manager needs the
        // application context, which a field initializer does not have yet.
        context = this;
        // The manager is shared across the application; bind triggers onBeaconServiceConnect once
        // the service is connected.
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // A way to call beaconManager.bind.
        beaconManager.bind(this);

        // Get isAutoBeacon field from Agenda activity or session activity
        isAutoBeacon = getIntent().getBooleanExtra("isAutoBeacon", true);

        // Set check in to another session flag
        checkInToAnother = getIntent().getBooleanExtra("CHECK_IN", false);

        // Get Session id
        sessionId = getIntent().getIntExtra("id", 0);

        // Run the check-in task once, or repeatedly in auto-beacon mode
        if (!isAutoBeacon) {
            // Non-auto mode fetches the joined sessions once. Auto mode waits 2 s and then repeats
            // every 5 s until onDestroy removes the callbacks.
            autoBeaconCheckIn();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoBeaconCheckIn();
                    handler.postDelayed(this, 5000);
                }
            }, 2000);
        }
        onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        beaconManager.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is hidden, the bound manager switches to background scanning.
        if (beaconManager.isBound(this)) beaconManager.setBackgroundMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In the foreground ranging leaves background mode.
        if (beaconManager.isBound(this)) beaconManager.setBackgroundMode(false);
    }

    @Override
    public void onBeaconServiceConnect() {
        // Only ranging callbacks that contain beacons count. iterator() is called twice, but both
        // calls start a fresh iterator, so the id and distance come from the same first beacon.
        // Until updateUI has filled arrayList, fetchAllData finds nothing to send.
        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons.size() > 0) {
                    checkInBeacon = beacons.iterator().next().getId1();
                    checkInBeaconDistance = beacons.iterator().next().getDistance();
                    fetchAllData(arrayList);
                }
            }
        });
    }

    public void autoBeaconCheckIn() {

        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();

        // The GET reply reaches onResponse, which stores it by path and starts ranging through
        // updateUI.
        sendApiCall(Request.Method.GET, "https://cms.app.example/api/v1/session/joined", param, headers,
                context, this, this);

    }

    /**
     * Queues a custom JSON request on the shared Volley queue. The timeout is
     * TimeUnit.SECONDS.toMillis(50 * 60 * 60): 180,000 seconds, or 180,000,000 ms, which still
     * fits in an int. The request is retried once with a backoff multiplier of 1.0.
     */
    public void sendApiCall(int method, String url, JSONObject params, HashMap<String, String> headers, Context context, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        /**
         * Getting instance of RequestQueue to add request in queue
         */

        RequestQueue mQueue = CustomVolleyRequestQueue.getInstance(context).getRequestQueue();

        /**
         *  Creating custom request to send it to server.
         *
         *  method - Request methods, url - url for which you have to make request,
         *  params - parameters that you want to add in request, headers - header tag
         *  for your request, listener for handling response,
         *  errorListener for handling error
         */
        CustomJSONObjectRequest jsonRequest = new CustomJSONObjectRequest(method, url, params, headers, listener, errorListener);

        /**
         * Setting timeout/retry policy.
         *
         * int (2nd parameter) in DefaultRetryPolicy is for maxRetryAttempts
         *
         * float (3rd parameter) is for retryBackOffMultiplier
         **/
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50 * 60 * 60), 1, 1.0f));
        /**
         * Adding request to the request queue
         */
        mQueue.add(jsonRequest);


    }


    @Override
    protected void updateUI(String data) {
        // An empty or null string leaves arrayList and the ranging regions unchanged.
        if (!Utility.isNullOrEmpty(data)) {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            arrayList = res.fromJson(data, new TypeToken<ArrayList<AgendaRoot>>() {
            }.getType());
            for (AgendaRoot agendaRoot : arrayList) {

                if (agendaRoot.getDay() != null && agendaRoot.getSessions() != null) {

                    AgendaSession[] agendaSessions = agendaRoot.getSessions();
                    for (AgendaSession agendaSession : agendaSessions) {


                        try {
                            // One region per session: a shared unique id made each region replace
                            // the one before, so only the last session was ranged.
                            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId" + agendaSession.getId(), Identifier.parse(agendaSession.getUuid()), null, null));

                        } catch (RemoteException e) {
                            Log.e(TAG, "Could not start ranging session region", e);
                        }

                    }
                }
            }
        }
    }


    /**
     * Only day entries that have both a day and a sessions array count. In non-auto mode, each
     * such entry sends one request for the intent's session with the CHECK_IN flag, without
     * comparing the beacon or its distance.
     */
    private void fetchAllData(ArrayList<AgendaRoot> arrayList) {

        for (AgendaRoot agendaRoot : arrayList) {
            if (agendaRoot.getDay() != null && agendaRoot.getSessions() != null) {
                AgendaSession[] agendaSessions = agendaRoot.getSessions();
                if (!isAutoBeacon) {

                    try {
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        JSONObject params = new JSONObject();
                        params.put("session_id", sessionId);
                        params.put("re_check_in", checkInToAnother);
                        params.put("uuid", checkInBeacon);
                        sendApiCall(Request.Method.POST, "https://cms.app.example/api/v1/session/checkinBeacon", params, headers,
                                context, this, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    for (AgendaSession agendaSession : agendaSessions) {
                        // A session is posted only when the beacon matches its UUID and is no
                        // farther than its limit. For example, a beacon 1.8 m away against a 2.0 m
                        // limit is posted, while 2.5 m is skipped.
                        if (checkInBeacon.equals(Identifier.parse(agendaSession.getUuid())) && checkInBeaconDistance <= agendaSession.getBeaconDistance()) {
                            try {
                                HashMap<String, String> headers = Utility.getRequiredHeaders();
                                JSONObject params = new JSONObject();
                                params.put("session_id", agendaSession.getId());
                                params.put("re_check_in", agendaSession.getCheckedInToAnother());
                                params.put("uuid", checkInBeacon);
                                sendApiCall(Request.Method.POST, "https://cms.app.example/api/v1/session/checkinBeacon", params, headers,
                                        context, this, this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }
            }

        }

    }


    /**
     * Tests whether the present moment falls strictly inside a window centred on the session
     * start. The check-in duration is given in ms and becomes seconds, so 600000 ms gives 600 s
     * and a 10:00 start gives 9:55 to 10:05. Any exception returns false, and a parse failure
     * leaves the calendar at the current time.
     */
    Boolean isInCheckInTime(AgendaSession agendaSession) {

        try {
            int duration = (int) (agendaSession.getCheckInOutDuration() / 1000);


            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy" + " " + "h:mm a", Locale.getDefault());;

            // Current time
            Calendar cal = Calendar.getInstance();

            // Start time
            Calendar startTimeCal = Calendar.getInstance();
            Calendar endTimeCal = Calendar.getInstance();
            try {
                startTime = Utility.dateFormat(agendaSession.getStartDateTime(), "MM/dd/yyyy" + " " + "h:mm a");
                endTime = Utility.dateFormat(agendaSession.getEndDateTime(), "MM/dd/yyyy" + " " + "h:mm a");
                startTimeCal.setTime(sdf.parse(startTime));
                endTimeCal.setTime(sdf.parse(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            startTimeCal.add(Calendar.SECOND, -(duration / 2));
            Calendar startTimeCal_add = (Calendar) startTimeCal.clone();
            startTimeCal_add.add(Calendar.SECOND, duration);

            endTimeCal.add(Calendar.SECOND, -(duration / 2));
            Calendar endTimeCal_add = (Calendar) endTimeCal.clone();
            endTimeCal_add.add(Calendar.SECOND, duration);
            if (cal.after(startTimeCal) && cal.before(startTimeCal_add)) {
                return true;
            } else {

                return false;
            }
        } catch (Exception je) {
            return false;
        }

    }


    /**
     * Closes the screen, then unbinds and drops all range notifiers so no further ranging
     * callbacks arrive.
     */
    public void unBindBeaconService() {
        finish();
        beaconManager.unbind(this);
        beaconManager.removeAllRangeNotifiers();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONArray data = response.optJSONObject("result").optJSONArray("data");
        String path = response.optJSONObject("result").optString("path");
        // Only a beacon check-in reply in non-auto mode marks the user checked in and closes the
        // screen; the reply is still stored and passed on below.
        if(path.equals("/session/checkinBeacon")&& !isAutoBeacon) {
            isCheckedIn = true;
            finish();
        }

        database = sqlHelper.getWritableDatabase();
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("data", data.toString());
        mContentValues.put("path", path);

        // Replaces the existing row when the insert hits a constraint conflict, instead of
        // failing.
        database.insertWithOnConflict("response", null, mContentValues, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
        database = sqlHelper.getReadableDatabase();
        String data1 = "";
        // Reads the first row stored for this path and takes its third column. data1 stays empty
        // when no row matches, which makes updateUI do nothing.
        Cursor cursor = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data1 = cursor.getString(2);

        }
        cursor.close();
        database.close();
        updateUI(data1);
    }
}
