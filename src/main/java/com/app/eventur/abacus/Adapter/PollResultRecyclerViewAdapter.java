/*
 * Shows poll results, one row per option, with the option text, a vote-count label with a
 * two-decimal percentage, and a progress bar. Each row's percentage arrives as a string and is
 * parsed to a float for both the label and the bar.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.PollResultModel;

import java.util.ArrayList;

public class PollResultRecyclerViewAdapter extends RecyclerView.Adapter<PollResultRecyclerViewAdapter.RecyclerViewHolder> {

    Context context;

    ArrayList<PollResultModel> pollOPtions;
    public PollResultRecyclerViewAdapter(Context context, ArrayList<PollResultModel> array) {
        this.context = context;
        pollOPtions = array;
    }

    @Override
    public PollResultRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_result_cell, parent, false);
        PollResultRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new PollResultRecyclerViewAdapter.RecyclerViewHolder(view, context);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final PollResultModel agendaSessionPoll = pollOPtions.get(position);

        holder.pollingText.setText(agendaSessionPoll.getOption());
        // Example: 3 votes and "42.857" give "3 Votes (42.86%) ". Counts of 0 or 1 use the
        // singular "Vote", because only counts above 1 get the plural. A percentage that is not
        // numeric makes Float.parseFloat throw, and null throws NullPointerException.
        holder.pollPercentage.setText(String.format("%d %s (%s%%) ",agendaSessionPoll.getPollVotes(),(agendaSessionPoll.getPollVotes() > 1 ? "Votes" : "Vote"),String.format("%.2f",Float.parseFloat(agendaSessionPoll.getPercentage()))));
        // The percentage is rounded to the nearest whole number, so "42.857" sets the progress to
        // 43.
        holder.progressBar.setProgress(Math.round(Float.parseFloat(agendaSessionPoll.getPercentage())));
    }

    @Override
    public int getItemCount() {
        return pollOPtions.size();
    }

    public  class RecyclerViewHolder extends RecyclerView.ViewHolder {


        Context context;
        RelativeLayout parentLayout;
        TextView pollingText;
        TextView pollPercentage;
        ProgressBar progressBar;

        public RecyclerViewHolder(View itemView,Context context) {

            super(itemView);

            this.context = context;
            pollingText = itemView.findViewById(R.id.poll_answer);
            pollPercentage = itemView.findViewById(R.id.poll_percentage);

            progressBar = itemView.findViewById(R.id.pbar1);
       }



    }

}
