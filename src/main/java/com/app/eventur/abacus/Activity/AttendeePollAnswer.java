package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.PollOptionListRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
import com.app.eventur.abacus.Model.PollOPtion;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one poll's question and options, collects the user's choices and posts them. apiTag
 * records which request was sent last, so onResponse can tell a details reply from an answer
 * reply.
 */
public class AttendeePollAnswer extends BaseActivity implements PollOptionListRecyclerViewAdapter.OnClickListener {

    private Toolbar messageToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private String apiTag;
    private PollOptionListRecyclerViewAdapter pollOptionListRecyclerViewAdapter;

    Context context;
    ArrayList<PollOPtion> pollOptions;

    private RecyclerView pollOptionsRecyclerView;
    private TextView pollQuestionTextView;
    private Button btnOk,btnDismiss;
    private AgendaSessionPoll pollDetails;

    private ProgressDialog progressDialog;
    private static final Map<Integer,String> selectedAnswers = new HashMap<>();
    /**
     * Adapter positions of the checked options, in the order they were checked.
     */
    private List<Integer> currentSelectedItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attendee_poll_answer);
        context = this;
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.answer_polls_screen);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        super.displayToolbar();
        messageToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        pollOptionsRecyclerView = (RecyclerView) findViewById(R.id.poll_options_recycler_view);
        pollQuestionTextView = (TextView) findViewById(R.id.poll_question_text);
        btnOk =(Button) findViewById(R.id.btnOk);
        btnOk.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        btnDismiss = (Button) findViewById(R.id.btn_dismiss);
        btnDismiss.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));

        toolbarTitle.setText("Answer Poll");

        messageToolbar.setOnClickListener(this);
        // Read as a String extra. If the caller put an int under "id", this returns null.
        String pollId = getIntent().getStringExtra("id");
        // Set before sending, so the reply is handled as poll details.
        apiTag = "POLL_DETAILS";
        Utility.sendApiCall(Request.Method.GET, "https://api.backend.example/api/v1/poll/" + pollId, null, Utility.getRequiredHeaders(), context, this, this);
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds one answer per selected position. A blank explanation cancels the whole
                // submission before anything is sent.
                selectedAnswers.clear();
                JSONArray answersArray = new JSONArray();
                for (Integer position : currentSelectedItems) {
                    String explanationText = null;
                    PollOPtion option = pollOptions.get(position);
                    if (option.getExplanatory()) {
                        // Kept with the option by the adapter, also once its row is scrolled out.
                        explanationText = option.getExplanation();
                        if (explanationText.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), "Please add explanation ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    JSONObject singleAnswer = new JSONObject();
                    try {
                        singleAnswer.put("poll_option_id", option.getPollId());
                        // Stays null for non-explanatory options. JSONObject.put with a null value
                        // removes the key, so those answers carry only poll_option_id.
                        singleAnswer.put("explanation", explanationText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    answersArray.put(singleAnswer);

                }
                JSONObject answersObj = new JSONObject();
                try {
                    answersObj.put("answers", answersArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With nothing selected, no request is made.
                if (answersArray.length() > 0) {
                    apiTag = "ANSWER_POLL";
                    // pollDetails is set by updateUI when the details reply arrives. Method 1 is
                    // Volley's POST.
                    Utility.sendApiCall(1, "https://api.backend.example/api/v1/poll/" + pollDetails.getId() + "/answer_poll", answersObj, Utility.getRequiredHeaders(), context, AttendeePollAnswer.this, AttendeePollAnswer.this);
                    progressDialog = new ProgressDialog(context);
                    Utility.setProgressbar(progressDialog);
                } else {
                    Toast.makeText(getApplicationContext(), "Please select at least one option", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_back_button:
                super.onBackPressed();
                break;
        }

    }


    @Override
    public void onItemChecked(PollOPtion pollOption, int position, boolean isChecked) {
        // Checkbox options toggle in and out of the selection; every other type replaces it.
        if (pollOption.getOptionType().equalsIgnoreCase("checkbox")) {
            if (isChecked) {
                currentSelectedItems.add(position);
            } else {
                // The cast selects remove(Object), which drops the matching value. Without it,
                // remove(int) would delete by index.
                currentSelectedItems.remove((Integer) position);
            }
        } else {
            // single choice: only the latest selection is kept
            currentSelectedItems.clear();
            currentSelectedItems.add(position);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObject = response.optJSONObject("result");
        // Read for every reply but only shown for ANSWER_POLL.
        String message = jsonObject.optString("message");

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Replies are routed by the tag of the last request sent.
        if (apiTag.equals("ANSWER_POLL")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Leaves the screen only after the user acknowledges the result.
                    AttendeePollAnswer.super.onBackPressed();
                }
            });

            alertDialog.show();
        }else if(apiTag.equals("POLL_DETAILS")) {
            JSONObject object = response.optJSONObject("result").optJSONObject("data");
            try {
                // getString throws when question_text is missing. The question is then left blank,
                // but caching and rendering still go ahead.
                String pollOptionText = object.getString("question_text");
                pollQuestionTextView.setText(pollOptionText);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String path = response.optJSONObject("result").optString("path");
            database = sqlHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("data", object.toString());
            values.put("path", path);
            database.insertWithOnConflict("response", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            database.close();

            database = sqlHelper.getReadableDatabase();
            Cursor cursor1 = database.rawQuery("SELECT * FROM response WHERE path = ?", new String[]{path});
            String jsonString = "";
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                // Index 2 is read as the data column, which depends on the table's column order
                // under SELECT *.
                jsonString = cursor1.getString(2);
            }
            cursor1.close();
            database.close();
            updateUI(jsonString);
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            // Only the last error's message is kept. An empty error list keeps this default.
            String errorMessage = "Something went wrong.........Try Again";
            final String responseBody = Utility.getResponseError(volleyError);
            if (responseBody != null) {
                errorMessage = Utility.serverMessage(volleyError);
                Utility.showAlertDialogWithBack(context, errorMessage, this);
            } else {
                Utility.showAlertDialogWithBack(context, errorMessage, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void updateUI(String jsonString) {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        if (!Utility.isNullOrEmpty(jsonString)) {
            pollDetails = (AgendaSessionPoll) res.fromJson(jsonString, new TypeToken<AgendaSessionPoll>() {
            }.getType());
            // The OK handler indexes this list by adapter position, so it must be the same list
            // the adapter receives.
            pollOptions = pollDetails.getPollOption();
            updateData(pollDetails.getPollOption());
        }
    }

    private void updateData(ArrayList<PollOPtion> pollOptions) {
        pollOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pollOptionListRecyclerViewAdapter = new PollOptionListRecyclerViewAdapter(context,pollOptions, this);
        pollOptionsRecyclerView.setAdapter(pollOptionListRecyclerViewAdapter);
        pollOptionListRecyclerViewAdapter.notifyDataSetChanged();
    }

}
