/*
 * Shows live results for one session poll received as the "poll" extra. A single-thread scheduler
 * requests the poll's results at once and then every five seconds. Each reply reaches updateUI as
 * a JSON string, which is parsed into a list of options, summed into a total vote count and bound
 * to the recycler view. The scheduler is shut down on the toolbar back button, on a back press and
 * in onDestroy.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.PollResultRecyclerViewAdapter;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.PollResultModel;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PollResultScreen extends BaseActivity {
    Context context;
    private TextView pollTitle, toolbarTitle,totalVotes;
    private RecyclerView pollResult;
    private ImageView toolbarBackIcon;
    private ProgressDialog progressDialog;
    /**
     * The poll whose results are shown; its id builds the results URL and its question text
     * becomes the title.
     */
    private AgendaSessionPoll pollsDetailList;
    /**
     * Reset to zero and summed again on every update, so it always reflects the latest reply only.
     */
    int voteCount;
    ArrayList<PollResultModel> arrayList = new ArrayList<>();

    private ScheduledExecutorService scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_result);
        context = this;
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        pollsDetailList = (AgendaSessionPoll) getIntent().getSerializableExtra("poll");

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Poll Result");

        pollTitle = (TextView) findViewById(R.id.poll_title);
        pollTitle.setText(pollsDetailList.getQuestionText());
        pollResult = (RecyclerView) findViewById(R.id.poll_result_recycler_view);

        // Refresh the poll results every five seconds
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first fetch runs at once (delay 0), then once every 5 seconds on a single background
        // thread. The task keeps running until shutdown is called in onClick, onBackPressed or onDestroy.
        scheduler.scheduleAtFixedRate
            (new Runnable() {
                 @Override
                 public void run() {
                     // Method 0 is Volley's GET; this runs on the scheduler's background thread
                     // and reads the headers afresh on each tick.
                     Utility.sendApiCall(0, "https://cms.portal.example/api/v1/poll/" + pollsDetailList.getId() + "/get_poll_results", null, Utility.getRequiredHeaders(), context, PollResultScreen.this, PollResultScreen.this);
                 }
             }, 0, 5, TimeUnit.SECONDS);

        // Created after the scheduler starts, so updateUI dismisses it once the first reply
        // arrives.
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }

    @Override
    protected void updateUI(String data) {
        progressDialog.dismiss();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A null or empty reply leaves the previous list and total on screen.
        if (!Utility.isNullOrEmpty(data)) {
            voteCount = 0;
            arrayList = res.fromJson(data, new TypeToken<ArrayList<PollResultModel>>() {
            }.getType());
            // Sums every option's votes, e.g. options with 3, 5 and 2 votes show "Total Votes:
            // 10".
            for(int i = 0; i < arrayList.size(); i ++){
                voteCount += arrayList.get(i).getPollVotes();
            }
            updateData(arrayList);
        }
    }

    /**
     * Each refresh builds a new layout manager and adapter over the freshly parsed list rather
     * than updating the old one.
     */
    private void updateData(ArrayList<PollResultModel> agendaSessionPoll){
        pollResult.setLayoutManager(new LinearLayoutManager(this));
        PollResultRecyclerViewAdapter pollResultRecyclerViewAdapter = new PollResultRecyclerViewAdapter(context,agendaSessionPoll);
        pollResult.setAdapter(pollResultRecyclerViewAdapter);
        pollResultRecyclerViewAdapter.notifyDataSetChanged();

        totalVotes = (TextView)findViewById(R.id.total_votes);
        totalVotes.setText("Total Votes: "+voteCount);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                // shutdown stops further runs but lets a fetch already in progress finish.
                scheduler.shutdown();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        scheduler.shutdown();
    }

    @Override
    protected void onDestroy() {
        // Also covers exits that skip the back paths; repeated shutdown calls have no further
        // effect.
        scheduler.shutdown();
        super.onDestroy();
    }
}
