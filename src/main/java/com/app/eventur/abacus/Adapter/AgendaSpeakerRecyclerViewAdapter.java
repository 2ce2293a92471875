/*
 * Shows session speakers as speakers_cell rows, each with a photo and one line holding the
 * capitalized name plus the title when there is one, and opens a profile screen for the tapped
 * speaker. The adapter hands its context and list to each holder. A click looks up the speaker in
 * that same list by the holder's current adapter position and sends the speaker's id to
 * BaseProfileScreen.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Model.SessionSpeaker;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AgendaSpeakerRecyclerViewAdapter extends RecyclerView.Adapter<AgendaSpeakerRecyclerViewAdapter.RecyclerViewHolder> {

    Context context;
    ArrayList<SessionSpeaker> agendaSpeakerList = new ArrayList<>();

    public  AgendaSpeakerRecyclerViewAdapter(Context context, ArrayList<SessionSpeaker> agendaSpeakerList){
        this.agendaSpeakerList = agendaSpeakerList;
        this.context = context;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,agendaSpeakerList);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        SessionSpeaker speaker = agendaSpeakerList.get(position);
        Picasso.with(context).load(speaker.getImageUrl()).into(holder.speakerImage);
        // The title is appended only when capitalize returns non-null for it. With first name Ann,
        // last name Lee and title CEO, and capitalize leaving them unchanged, the row reads "Ann
        // Lee, CEO"; without a title it reads "Ann Lee".
        if (Utility.capitalize(speaker.getTitle()) == null)
          holder.firstName.setText(Utility.capitalize(speaker.getFirstName())+" "+Utility.capitalize(speaker.getLastName()));
        else
            holder.firstName.setText(Utility.capitalize(speaker.getFirstName())+" "+Utility.capitalize(speaker.getLastName())+", "+Utility.capitalize(speaker.getTitle()));


        // Hidden on every bind, so a recycled row never shows the cell's extra image.
        holder.imageView.setVisibility(View.GONE);
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

    }
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private TextView firstName;
        private ImageView speakerImage;
        Context context;
        ArrayList<SessionSpeaker> agendaSpeakerList;
        private ImageView imageView;
        private LinearLayout parent;



        /**
         * Holds the same context and list references the adapter has, so a click sees the items
         * the adapter shows.
         */
        public RecyclerViewHolder(View itemView, Context context, ArrayList<SessionSpeaker> agendaSpeakerList) {
            super(itemView);
            this.context = context;
            this.agendaSpeakerList = agendaSpeakerList;
            itemView.setOnClickListener(this);

            firstName = (TextView) itemView.findViewById(R.id.first_name);
            speakerImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            parent = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or its position is not yet laid out;
            // returning here avoids indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SessionSpeaker sessionSpeaker = agendaSpeakerList.get(position);

            Intent profileIntent = new Intent(context, BaseProfileScreen.class);
            // The speaker's id travels to the profile screen under the "user_id" key.
            profileIntent.putExtra("user_id", sessionSpeaker.getId());
            // startActivities with a one-element array starts just this profile screen from the
            // holder's context.
            context.startActivities(new Intent[]{profileIntent});
        }
    }

    @Override
    public int getItemCount() {
        return agendaSpeakerList.size();
    }

}
