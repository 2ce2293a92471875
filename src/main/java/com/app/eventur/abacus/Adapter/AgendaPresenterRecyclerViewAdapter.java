/*
 * Shows a session's speakers from a fixed array, each with a photo and one description line made
 * of name, optional title and company. The row count is the array length, and the adapter and
 * holders share the same array. A tap on a row opens BaseProfileScreen, passing both the whole
 * speaker object and its id.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.squareup.picasso.Picasso;

/**
 * Agenda Screen Recycler View Adapter
 */
public class AgendaPresenterRecyclerViewAdapter extends RecyclerView.Adapter<AgendaPresenterRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * A plain array, so the set of speakers cannot grow or shrink through this adapter.
     */
    private SessionSpeaker[] sessionSpeakersList;

    Context context;

    public AgendaPresenterRecyclerViewAdapter(SessionSpeaker[] sessionSpeakersList, Context context) {
        this.context = context;
        this.sessionSpeakersList = sessionSpeakersList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_presenter_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, sessionSpeakersList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        SessionSpeaker speaker = sessionSpeakersList[position];
        // The title is included only when it is non-null and non-empty. For example, title "Chair"
        // gives "First Last, Chair, Company", while a missing or empty title gives "First Last,
        // Company".
        if(speaker.getTitle() != null && !speaker.getTitle().isEmpty()){
            holder.speakerDescription.setText(speaker.getFirstName() + " " + speaker.getLastName() + ", " +
                    speaker.getTitle() + ", " + speaker.getCompany());
        }
        else{
            holder.speakerDescription.setText(speaker.getFirstName() + " " + speaker.getLastName() + ", " +
                    speaker.getCompany());
        }
        Picasso.with(context).load(speaker.getImageUrl()).into(holder.speakerImage);
    }

    @Override
    public int getItemCount() {
        // The row count always equals the array length.
        return sessionSpeakersList.length;
    }

    /**
     * Being static, the holder cannot reach the adapter's fields, so it gets the context and array
     * through its constructor.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        ImageView speakerImage;
        TextView speakerDescription;
        /**
         * Overwritten on every click with the speaker at the tapped position.
         */
        SessionSpeaker speaker;
        SessionSpeaker[] arrayList;

        public RecyclerViewHolder(View itemView, Context context, SessionSpeaker[] arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            speakerImage = (ImageView) itemView.findViewById(R.id.agenda_speaker_image);
            speakerDescription = (TextView) itemView.findViewById(R.id.agenda_speaker_description);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is detached or pending layout, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            speaker = arrayList[position];
            Intent i = new Intent(context, BaseProfileScreen.class);
            // This overload compiles only because SessionSpeaker is Parcelable or Serializable,
            // and the whole object travels in the intent under "Profile".
            i.putExtra("Profile", speaker);
            i.putExtra("user_id", speaker.getId());
            context.startActivities(new Intent[]{i});
        }
    }
}
