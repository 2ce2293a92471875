/*
 * Shows one event's details. On creation it sends an API request with this fragment as both
 * listeners. On success it stores the result's data object in the local response table, keyed by
 * the result path, and reads it back. On failure it reads the row cached under /event instead.
 * Both paths end in updateUI, which parses the JSON string with Gson and fills the name, address,
 * description, image and date views. The database and sqlHelper used here are inherited, and the
 * formatted dates are kept in public static fields.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.EventDescription;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class EventDiscription extends BaseFragment {

    /**
     * Formatted start date from the latest updateUI call; being static, it is shared by every
     * instance and outlives the fragment.
     */
    public static String startDateResult;
    public static String endDateResult;
    Context context;
    private LinearLayout parent_layout;

    private ImageView eventDescriptionImageView;
    private TextView eventDescriptionTtextViewName;
    private TextView eventDescriptionTextViewAddress;
    private TextView eventDescriptionTextViewDate;
    private TextView eventDescriptionTextView;
    private ProgressDialog progressDialog;

    public EventDiscription() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discription_event, container, false);
        parent_layout = (LinearLayout) view.findViewById(R.id.event_description_parent_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        context = getContext();
        eventDescriptionImageView = (ImageView) view.findViewById(R.id.image);
        eventDescriptionTtextViewName = (TextView) view.findViewById(R.id.eventTitle);
        eventDescriptionTextViewAddress = (TextView) view.findViewById(R.id.Address);
        eventDescriptionTextViewDate = (TextView) view.findViewById(R.id.date_time);
        eventDescriptionTextView = (TextView) view.findViewById(R.id.event_description);
        progressDialog=new ProgressDialog(getContext());

        // The dialog is dismissed at the top of onResponse and onErrorResponse, so one of those
        // callbacks must run to clear it.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        String url="https://cms.backend.example/api/v1/event/";
        HashMap<String,String> map= Utility.getRequiredHeaders();
        Utility.sendApiCall(0,url,param,map,getContext(),this,this);
        return view;
    }

    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        // The cached JSON comes from result.data and the cache key from result.path of the same
        // response.
        JSONObject object = response.optJSONObject("result");
        JSONObject object1 = object.optJSONObject("data");
        String path = response.optJSONObject("result").optString("path");

        database = sqlHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("data", object1.toString());
        contentValues.put("path",path);

        // CONFLICT_REPLACE turns an insert that violates a table constraint into a replacement of
        // the existing row instead of a failure, so a fresh response can overwrite an earlier one.
        database.insertWithOnConflict("response",null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        database.close();

        // The row is read back rather than using object1 directly, so both callbacks hand updateUI
        // the same stored form; column index 2 of SELECT * is taken as the JSON text.
        database = sqlHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("SELECT * FROM response WHERE path = ?",new String[]{path});

        // Stays empty when no row matches, and updateUI then leaves the views as they are.
        String data="";
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            data=cursor.getString(2);

        }
        cursor.close();
        database.close();


        updateUI(data);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();

        // Offline fallback: whatever was last stored under the path /event is shown, with no fresh
        // network data.
        String path="/event";
        database = sqlHelper.getReadableDatabase();

        Cursor cursor=database.rawQuery("SELECT * FROM response WHERE path = '"+path+"'",null);

        String data="";
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            data=cursor.getString(2);
        }
        cursor.close();
        database.close();


        updateUI(data);
    }

    @Override
    protected void updateUI(String data){

        // LOWER_CASE_WITH_UNDERSCORES maps camel-case Java fields to underscored JSON keys; for
        // example, a field startDateTime is read from the key start_date_time.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        if (!Utility.isNullOrEmpty(data)) {
          EventDescription eventDescription=gson.fromJson(data,new TypeToken<EventDescription>(){}.getType());

            // An eventHidden value of "1" hides the title view; any other value shows the name.
            if(eventDescription.getEventHidden().equals("1")){
                eventDescriptionTtextViewName.setVisibility(View.GONE);
            }
            else {
                eventDescriptionTtextViewName.setText(eventDescription.getName());
            }
            eventDescriptionTextViewAddress.setText(eventDescription.getAddress());
            eventDescriptionTextView.setText(eventDescription.getDescription());

            Picasso.with(context).load(eventDescription.getImageUrl()).into(eventDescriptionImageView);

            String eventStartDate = eventDescription.getStartDateTime();
            String eventEndDate = eventDescription.getEndDateTime();
            // Both dates go through Utility.dateFormat with the MM/dd/yyyy pattern and are joined
            // as "start - end".
            startDateResult =Utility.dateFormat(eventStartDate,"MM/dd/yyyy");
            endDateResult =Utility.dateFormat(eventEndDate,"MM/dd/yyyy");
            eventDescriptionTextViewDate.setText(startDateResult+" - " + endDateResult);
        }
    }
}
