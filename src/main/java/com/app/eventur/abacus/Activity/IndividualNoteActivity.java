/*
 * Shows one note. onCreate requests all of the user's notes. onResponse stores the reply's data
 * array in the local "response" table under the reply's path, reads that row back and passes its
 * text to parseData. parseData decodes the text into Notes and shows the note whose id equals the
 * "user_id" extra, with a title taken from that note's type.
 */
package com.app.eventur.abacus.Activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Model.Notes;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndividualNoteActivity extends BaseActivity {

    TextView individualNoteTitle, individualNoteText;
    ImageView individualNoteBackButton;
    boolean isNetworkAvailable = false;
    private Notes notes;
    private int userId,limit=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_note);
        LinearLayout parentLayout= (LinearLayout) findViewById(R.id.activity_notes);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        userId=getIntent().getIntExtra("user_id",0);
        isNetworkAvailable = Utility.isInternetAvailable(this);

        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The query asks with a limit of 0.
        Utility.sendApiCall(Request.Method.GET, "https://cms.chatapp.example/api/v1/user/allusernotes" + "?limit=" + 0, param, headers, this, this, this);
        individualNoteText = (TextView) findViewById(R.id.take_note);
        individualNoteTitle = (TextView) findViewById(R.id.toolbar_title);
        individualNoteBackButton = (ImageView) findViewById(R.id.toolbar_back_button);
        individualNoteBackButton.setOnClickListener(this);

    }

    @Override
    public void onResponse(JSONObject response) {
        Utility.logMe("note response"+response);
        // The notes sit in result.data and the cache key in result.path.
        JSONArray array=response.optJSONObject("result").optJSONArray("data");
        String path=response.optJSONObject("result").optString("path");
        // Only the array is passed, so the array's text is what gets stored.
        String data=saveToDatabase(null,path,array);
        parseData(data);
    }

    // caches the response under its path and reads the stored data back
    public String saveToDatabase(JSONObject object, String path, JSONArray array) {
        // database and sqlHelper come from BaseActivity.
        database = sqlHelper.getWritableDatabase();
        ContentValues contentValue = new ContentValues();
        if (array != null) {
            contentValue.put("data", array.toString());
        }
        // If both an object and an array are given, the object's text overwrites the array's under
        // "data".
        if (object != null) {
            contentValue.put("data", object.toString());
        }
        contentValue.put("path", path);
        // CONFLICT_REPLACE replaces any row that clashes on a unique constraint, so a repeated
        // path can keep a single row.
        database.insertWithOnConflict("response", null, contentValue, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
        database = sqlHelper.getReadableDatabase();
        // Reading back by path returns what was just written; the column at index 2 is taken as
        // the data.
        Cursor c = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
        // With no matching row the result stays an empty string.
        String data = "";
        if (c.getCount() > 0) {
            c.moveToFirst();
            data = c.getString(2);
        }
        c.close();
        database.close();
        return data;
    }

    public void parseData(String array){
        try {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // An empty string makes Gson return null; the loop then throws a NullPointerException,
            // which is caught below, and the views keep their text.
            ArrayList<Notes> data = res.fromJson(array,new TypeToken<ArrayList<Notes>>() {}.getType());
            System.out.println("note data"+data);
            for (final Notes note : data) {
                // The title is set for each note checked until the match, so the matching note's
                // type wins: a Session note followed by a matching User note gives "User Note".
                if (note.getType().equals("Session")){
                    individualNoteTitle.setText("Session Note");
                }
                else {
                    individualNoteTitle.setText("User Note");
                }
                    // The int extra is boxed for equals, so the note's id must equal it in value.
                    if (note.getId().equals(userId)) {
                        // Prefers the note field and falls back to text when it is null.
                        if (note.getNote() != null) {
                            individualNoteText.setText(note.getNote());
                            break;
                        } else {
                            individualNoteText.setText(note.getText());
                            break;
                        }
                    }
            }
        }
        catch (NullPointerException n){
            n.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures are only printed, so nothing on screen changes.
        System.out.print(error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                // Back closes this screen.
                finish();
                break;
        }
    }
}
