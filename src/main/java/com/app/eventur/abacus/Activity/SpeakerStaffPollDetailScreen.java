package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * The speaker and staff view of one poll (the "poll" extra): its question and its results, the
 * way PollResultScreen shows them to attendees. The results are fetched again every five seconds
 * while the screen is in front, so the votes come in live.
 */
public class SpeakerStaffPollDetailScreen extends BaseActivity {

    private static final long REFRESH_INTERVAL_MS = 5000;

    Context context;
    private TextView pollTitle, toolbarTitle, totalVotes;
    private RecyclerView pollResult;
    private ImageView toolbarBackIcon;
    private ProgressDialog progressDialog;
    private AgendaSessionPoll poll;
    int voteCount;
    ArrayList<PollResultModel> arrayList = new ArrayList<>();

    private Handler handler = new Handler();
    private Runnable refreshResults = new Runnable() {
        @Override
        public void run() {
            // Method 0 is GET. The array answer comes back through BaseActivity.onResponse, which
            // caches it and hands it to updateUI.
            Utility.sendApiCall(0, "https://cms.backend.example/api/v1/poll/" + poll.getId() + "/get_poll_results", null, Utility.getRequiredHeaders(), context, SpeakerStaffPollDetailScreen.this, SpeakerStaffPollDetailScreen.this);
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same screen layout as PollResultScreen.
        setContentView(R.layout.activity_poll_result);
        context = this;
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        super.displayToolbar();
        poll = (AgendaSessionPoll) getIntent().getSerializableExtra("poll");

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Poll Result");

        pollTitle = (TextView) findViewById(R.id.poll_title);
        pollTitle.setText(poll.getQuestionText());
        pollResult = (RecyclerView) findViewById(R.id.poll_result_recycler_view);
        pollResult.setLayoutManager(new LinearLayoutManager(this));
        totalVotes = (TextView) findViewById(R.id.total_votes);

        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first fetch goes out at once, then one every five seconds.
        handler.post(refreshResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A request already sent can still deliver its answer.
        handler.removeCallbacks(refreshResults);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Offline (-10) the last cached results are shown through updateUI.
        super.onErrorResponse(error);
    }

    @Override
    protected void updateUI(String data) {
        progressDialog.dismiss();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // Null or empty data leaves the previous list and total on screen.
        if (!Utility.isNullOrEmpty(data)) {
            // Counted afresh on every refresh.
            voteCount = 0;
            arrayList = res.fromJson(data, new TypeToken<ArrayList<PollResultModel>>() {
            }.getType());
            for (PollResultModel pollResultModel : arrayList) {
                voteCount += pollResultModel.getPollVotes();
            }
            PollResultRecyclerViewAdapter pollResultRecyclerViewAdapter = new PollResultRecyclerViewAdapter(context, arrayList);
            pollResult.setAdapter(pollResultRecyclerViewAdapter);
            pollResultRecyclerViewAdapter.notifyDataSetChanged();
            totalVotes.setText("Total Votes: " + voteCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                finish();
                break;
        }
    }
}
