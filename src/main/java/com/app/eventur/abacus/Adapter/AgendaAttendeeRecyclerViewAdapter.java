/*
 * Shows the attendees of an agenda session, each with a profile picture and capitalized first and
 * last names, on the app background colour. The caller supplies the attendee list, and the adapter
 * and each holder keep that same reference, so a holder's adapter position picks the matching
 * attendee. A tap on a row opens BaseProfileScreen, passing only that attendee's id under the
 * "user_id" key.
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
import com.app.eventur.abacus.Model.SessionAttendee;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Agenda Screen Recycler View Adapter
 */
public class AgendaAttendeeRecyclerViewAdapter extends RecyclerView.Adapter<AgendaAttendeeRecyclerViewAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * Kept by reference from the caller; changes to it show up only after the caller notifies the
     * adapter.
     */
    private ArrayList<SessionAttendee> agendaAttendeeList;

    public AgendaAttendeeRecyclerViewAdapter(Context context, ArrayList<SessionAttendee> agendaAttendeeList) {
        this.agendaAttendeeList = agendaAttendeeList;
        this.context = context;
    }

    @Override
    public AgendaAttendeeRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendees_cell, parent, false);
        // The holder receives the same list so its click handler can resolve positions on its own.
        AgendaAttendeeRecyclerViewAdapter.RecyclerViewHolder recyclerViewHolder = new AgendaAttendeeRecyclerViewAdapter.RecyclerViewHolder(v, context, agendaAttendeeList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        SessionAttendee sessionAttendee = agendaAttendeeList.get(position);
        Picasso.with(context).load(sessionAttendee.getImageUrl()).into(holder.attendeesImage);
        // Both names go through Utility.capitalize before they are displayed.
        holder.attendeesFirstName.setText(Utility.capitalize(sessionAttendee.getFirstName()));
        holder.attendeesLastName.setText(Utility.capitalize(sessionAttendee.getLastName()));
        // Hidden on every bind, so recycled rows never show this image for attendees.
        holder.imageView.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException if the constant is not a colour string
        // it recognises.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

    }

    @Override
    public int getItemCount() {

        return agendaAttendeeList.size();
    }

    /**
     * Caches the cell's views and acts as the row's own click listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView attendeesImage;
        TextView attendeesFirstName;
        TextView attendeesLastName;
        Context context;
        ImageView imageView;

        ArrayList<SessionAttendee> agendaAttendeeList;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<SessionAttendee> agendaAttendeeList) {
            super(itemView);
            this.context = context;
            this.agendaAttendeeList = agendaAttendeeList;
            // The whole row is the tap target, not only the picture or the names.
            itemView.setOnClickListener(this);
            attendeesImage = (ImageView) itemView.findViewById(R.id.image);
            attendeesFirstName = (TextView) itemView.findViewById(R.id.contact_first_name);
            attendeesLastName = (TextView) itemView.findViewById(R.id.last_name);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            parent = (LinearLayout) itemView.findViewById(R.id.attendees_parent_cell);
        }

        @Override
        public void onClick(View v) {

            // Ignores taps while the row has no adapter position, such as during removal
            // animations.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SessionAttendee arrayList = agendaAttendeeList.get(position);

            Intent i = new Intent(context, BaseProfileScreen.class);
            // Only the id is passed to the profile screen, not the attendee object.
            i.putExtra("user_id", arrayList.getId());
            context.startActivities(new Intent[]{i});
        }


    }
}
