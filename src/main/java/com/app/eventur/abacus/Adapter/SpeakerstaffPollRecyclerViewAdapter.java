/*
 * Lists AgendaSessionPoll questions, one text cell per poll, and opens
 * SpeakerStaffPollDetailScreen for the poll the user taps. The adapter and every holder keep the
 * same list reference passed to the constructor, so a tap reads the poll at the holder's current
 * adapter position in that list. The tapped poll travels as an Intent extra under "poll", so
 * AgendaSessionPoll must be Serializable or Parcelable for putExtra to accept it.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.SpeakerStaffPollDetailScreen;
import com.app.eventur.abacus.Model.AgendaSessionPoll;
import com.app.eventur.abacus.R;

import java.util.ArrayList;

public class SpeakerstaffPollRecyclerViewAdapter extends RecyclerView.Adapter<SpeakerstaffPollRecyclerViewAdapter.RecyclerViewHolder> {
    ArrayList<AgendaSessionPoll> agendaSessionPolls;
    Context context;

    public SpeakerstaffPollRecyclerViewAdapter(Context context, ArrayList<AgendaSessionPoll> arrayList){
        this.context = context;
        this.agendaSessionPolls = arrayList;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speaker_staff_recycler_cell, parent, false);
        // Holders get the adapter's list reference and context so their click handler can look up
        // the poll and start the activity.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, agendaSessionPolls);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AgendaSessionPoll agendaSession = agendaSessionPolls.get(position);
        holder.pollingText.setText(agendaSession.getQuestionText());
    }

    @Override
    public int getItemCount() {
        return agendaSessionPolls.size();
    }


    /**
     * Not static, so each holder also carries an implicit reference to the adapter, though it uses
     * only its own copies of the list and context.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ArrayList<AgendaSessionPoll> agendaSessionPolls;
        Context context;
        TextView pollingText;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<AgendaSessionPoll> agendaSessionPolls) {
            super(itemView);
            this.agendaSessionPolls = agendaSessionPolls;
            this.context = context;
            itemView.setOnClickListener(this);
            pollingText = (TextView)itemView.findViewById(R.id.staff_speaker_poll_text);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while an update is pending; such
            // taps are dropped instead of indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            AgendaSessionPoll agendaSessionPoll = agendaSessionPolls.get(position);
            Intent intent = new Intent(context, SpeakerStaffPollDetailScreen.class);
            intent.putExtra("poll",agendaSessionPoll);
            context.startActivities(new Intent[]{intent});
        }
    }
}
