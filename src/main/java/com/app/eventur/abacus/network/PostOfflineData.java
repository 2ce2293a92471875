/*
 * Replays POST requests that were queued in the local request table while offline, once the
 * starting intent reports that the network is up. The service reads every row whose cansend column
 * holds the text 'true'. From each row it builds a URL and a JSON body and passes them to
 * Utility.sendApiCall along with two listeners. On success the row is deleted; on failure it is
 * marked unsendable and the error text is stored. The rows and the listeners share state only
 * through the EventurSqlHelper database, identified by each row's _id.
 */
package com.app.eventur.abacus.network;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSchemaContract;
import com.app.eventur.abacus.sql.EventurSqlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PostOfflineData extends IntentService {

    /**
     * The name passed to super labels the IntentService worker thread.
     */
    public PostOfflineData() {
        super("PostOfflineData");
    }

    /**
     * Runs on the service's worker thread, handling one queued intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {

        if (workIntent != null) {
            Bundle bundle = workIntent.getExtras();
            Utility.logMe("network status--------------" +
                    bundle.getBoolean("networkStatus"));
            // A missing networkStatus extra reads as false, so such an intent sends nothing.
            if (bundle.getBoolean("networkStatus")) {
                final EventurSqlHelper sqlHelper =
                        new EventurSqlHelper(getApplicationContext());
                SQLiteDatabase db = sqlHelper.getReadableDatabase();
                // The match is on the exact text 'true', so rows the error listener set to "false"
                // are skipped.
                Cursor dataCursor = db.rawQuery(
                        "SELECT * FROM " +
                                EventurSchemaContract.RequestDataTable.TABLE_NAME +
                                " WHERE " + EventurSchemaContract
                                        .RequestDataTable.CAN_SEND + " = 'true'",
                        null);
                if (dataCursor.getCount() > 0) {
                    // The cursor starts before the first row, so calling moveToNext at the top of
                    // each pass visits rows 0 to count-1, for example 0, 1 and 2 when three rows
                    // match.
                    for (int i = 0; i < dataCursor.getCount(); i++) {
                        JSONObject BODY = null;
                        // The base is rebuilt on every pass so paths from earlier rows never pile
                        // up; a stored path such as "/events" becomes the base plus
                        // "/api/v1/events".
                        String API_PATH = "https://cms.backend.example".concat("/api/v1");
                        dataCursor.moveToNext();
                        API_PATH = API_PATH.concat(dataCursor.getString(
                                dataCursor
                                        .getColumnIndex(EventurSchemaContract
                                                .RequestDataTable.API_PATH)));

                        // This is the raw stored path, without the base URL, because that is what
                        // the table holds. The success listener deletes by rowId instead.
                        final String finalAPI_PATH = dataCursor.getString(dataCursor.getColumnIndex
                                (EventurSchemaContract
                                        .RequestDataTable.API_PATH));
                        // Captured as a final local so each listener pair addresses its own row
                        // even after the cursor moves on or closes.
                        final String rowId = dataCursor.getString(dataCursor.getColumnIndex(EventurSqlHelper.COLUMN_ID));
                        try {
                            BODY = new JSONObject(dataCursor.getString(dataCursor
                                    .getColumnIndex(EventurSchemaContract
                                            .RequestDataTable.PARAMETERS)));
                        } catch (JSONException ex) {
                            // On bad JSON the exception is only printed, and BODY is still null
                            // when passed to sendApiCall.
                            ex.printStackTrace();
                        }
                        Response.Listener<JSONObject> successListener =
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Utility.logMe("Offline data posted successfully");
                                        // The listeners can run after db has been closed below, so
                                        // each opens its own writable handle and closes it.
                                        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
                                        // Deleting by id removes only the row just sent.
                                        sqLiteDatabase.delete(EventurSchemaContract
                                                        .RequestDataTable.TABLE_NAME,
                                                EventurSqlHelper.COLUMN_ID +
                                                        " = ? ",
                                                new String[]{rowId});
                                        sqLiteDatabase.close();
                                    }
                                };
                        Response.ErrorListener errorListener =
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Utility.logMe("Offline data posting was unsuccessful");
                                        SQLiteDatabase sqLiteDatabase = sqlHelper.getWritableDatabase();
                                        ContentValues cv = new ContentValues();
                                        // Marking the row that was sent 'false' keeps it out of
                                        // the next send pass.
                                        cv.put(EventurSchemaContract.RequestDataTable.CAN_SEND,
                                                "false");
                                        // The error's text is kept on the row so the failure can
                                        // be inspected later.
                                        cv.put(EventurSchemaContract.RequestDataTable.ERROR_RESULT,
                                                error.toString());
                                        sqLiteDatabase.update(
                                                EventurSchemaContract.RequestDataTable.TABLE_NAME,
                                                cv,
                                                EventurSqlHelper.COLUMN_ID + " = ?",
                                                new String[]{rowId});
                                        sqLiteDatabase.close();
                                    }
                                };
                        // Nothing here waits for the response; the row's outcome is handled only
                        // by the two listeners above.
                        Utility.sendApiCall(Request.Method.POST, API_PATH,
                                BODY,
                                Utility.getRequiredHeaders(),
                                PostOfflineData.this,
                                successListener,
                                errorListener);

                    }

                }
                // Closing here is possible because the listeners rely on the captured rowId and
                // not on the cursor.
                dataCursor.close();
                db.close();
            }
        }

    }
}
