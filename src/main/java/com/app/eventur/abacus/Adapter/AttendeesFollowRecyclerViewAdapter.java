/*
 * Shows attendee profiles as a scrolling list, each cell holding a picture loaded by Picasso,
 * capitalized first and last names and the app background color. Tapping a cell opens the profile
 * screen for that attendee. The adapter keeps the list given to setData and hands it to each
 * holder when the holder is created and again on every bind, so a click indexes the same list the
 * cell was drawn from. The opened screen receives the tapped profile in a one-element list, its
 * id, and the marker "ATTENDEE".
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
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AttendeesFollowRecyclerViewAdapter extends RecyclerView.Adapter<AttendeesFollowRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setData supplies a list; setData needs a non-null
     * list because size is called on it directly.
     */
    private ArrayList<Profile> arrayList = new ArrayList<>();
    /**
     * Used for Picasso loads and passed to every holder, which starts the profile activity from
     * it.
     */
    Context context;
    public AttendeesFollowRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the list reference is replaced and the view is not notified, so the caller refreshes
     * it. Holders built earlier take the current list when they are next bound.
     */
    public void setData(ArrayList<Profile> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendees_cell,parent,false);
        // The holder stores the list that is current now, and each bind refreshes it for the click
        // handler.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, which is the size of this list.
        Profile profile = arrayList.get(position);
        // Refreshes the holder's list reference so that a recycled holder clicks into the list
        // given by the latest setData, not the one it was created with.
        holder.arrayList = arrayList;
        // Picasso loads asynchronously, and a new into call on the same ImageView replaces any
        // earlier request for it, so a reused cell shows this profile's picture.
        Picasso.with(context).load(profile.getImageUrl()).into(holder.attendeesImage);
        holder.attendeesFirstName.setText(Utility.capitalize(profile.getFirstName()));
        holder.attendeesLastName.setText(Utility.capitalize(profile.getLastName()));
        // parseColor throws IllegalArgumentException unless the constant is a valid color string
        // such as "#RRGGBB".
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Profile> arrayList = new ArrayList<>();
        Context context;
        ImageView attendeesImage;
        TextView attendeesFirstName,attendeesLastName,attendeesEducation,getAttendeesAddress,attendeesGraduation,attendeesCompany;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Profile> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            // The whole cell is the click target, not only the picture or the names.
            itemView.setOnClickListener(this);
            attendeesImage = (ImageView) itemView.findViewById(R.id.image);
            attendeesFirstName = (TextView) itemView.findViewById(R.id.contact_first_name);
            attendeesLastName = (TextView) itemView.findViewById(R.id.last_name);
            parent = (LinearLayout)itemView.findViewById(R.id.attendees_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is used directly as the index into the holder's list.
            int position = getAdapterPosition();
            Profile attendees = this.arrayList.get(position);
            // The profile screen receives a list even though only one profile is sent.
            ArrayList<Profile> userProfile = new ArrayList<>();
            userProfile.add(attendees);
            Intent intent = new Intent(context, BaseProfileScreen.class);
            intent.putExtra("Profile",userProfile);
            intent.putExtra("user_id",attendees.getId());
            intent.putExtra("PROFILE_OF","ATTENDEE");
            // A one-element array starts just the profile screen, using the holder's context.
            context.startActivities(new Intent[]{intent});
        }
    }
}
