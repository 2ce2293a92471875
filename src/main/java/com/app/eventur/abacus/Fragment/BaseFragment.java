/*
 * Base for fragments that load data through Volley and cache each response in SQLite. Successful
 * responses are stored by path and read back. Offline-cached errors are answered from that stored
 * row. On both paths the stored data string goes to updateUI, which subclasses override. sqlHelper
 * is created in onCreate, so the callbacks depend on onCreate having run first.
 */
package com.app.eventur.abacus.Fragment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.AppController.CustomJSONObjectRequest;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Utility;
import com.app.eventur.abacus.sql.EventurSqlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    EventurSqlHelper sqlHelper;
    SQLiteDatabase database;

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment creates its own helper; the database is opened and closed within each
        // callback.
        sqlHelper = new EventurSqlHelper(getContext());
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try
        {
        // A null networkResponse throws here and falls to the NullPointerException handler, which
        // only logs, so updateUI is not called in that case.
        if(volleyError.networkResponse.statusCode == CustomJSONObjectRequest.OFFLINE_CACHED){
            String path = "";
            try {

                if (volleyError.networkResponse!=null){
                    JSONObject jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
                    // The "path" field of the error body picks which cached row to read.
                    path = jsonObject.optString("path");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String query = "SELECT * FROM response WHERE path = ?";
            database = sqlHelper.getReadableDatabase();
            String string = "";
            Cursor cursor = database.rawQuery(query,new String[]{path});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                // The third column is read as the stored data; when no row exists, the empty
                // string is passed on.
                string = cursor.getString(2);

            }
            cursor.close();
            database.close();
            updateUI(string);
        }
    }
    catch(NullPointerException e)
    {
        Utility.logMe("Base Fragment onError response-------" + e.getLocalizedMessage());
    }

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try
        {
        // Expects result.data as an array and result.path. If result is missing, the
        // NullPointerException handler logs it and updateUI is skipped.
        JSONArray jsonArray = jsonObject.optJSONObject("result").optJSONArray("data");
        String path = jsonObject.optJSONObject("result").optString("path");

        ContentValues values = new ContentValues();
        values.put("data",jsonArray.toString());
        values.put("path",path);

        database = sqlHelper.getWritableDatabase();
        // CONFLICT_REPLACE replaces any row that clashes under the table's constraints instead of
        // failing the insert.
        database.insertWithOnConflict("response",null,values,SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        // The data is read back from the table rather than used directly, so updateUI gets the
        // same stored form as on the offline path.
        String query = "SELECT * FROM response WHERE path = ?";
        String string = "";
        database = sqlHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(query,new String[]{path});
        if (cursor.getCount()>0){
            cursor.moveToFirst();
            string = cursor.getString(2);

        }
        cursor.close();
        database.close();

        updateUI(string);
        }
        catch(NullPointerException e)
        {
        Utility.logMe("Base Fragment-------------" + e.getLocalizedMessage());
        }


    }

    /**
     * A no-op hook that subclasses override to parse the string and update their views; it can
     * receive an empty string when no cached row exists.
     */
    protected void updateUI(String s) {

    }
}
