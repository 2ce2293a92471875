/*
 * Shows staff Profiles in attendee-style cells: photo, capitalized first name, and a second line
 * with the last name plus ", Title" when a title is present. The list starts empty and is replaced
 * through setData. Each bind points the holder's list back at the adapter's current list, so a
 * click after a swap indexes the new list instead of the one the holder was created with. Tapping
 * a cell opens BaseProfileScreen with the profile wrapped in a one-item list and its id.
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

public class StaffMemberRecyclerViewAdapter extends RecyclerView.Adapter<StaffMemberRecyclerViewAdapter.RecyclerViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 until setData supplies data.
     */
    private ArrayList<Profile> arrayList = new ArrayList<>();
    Context context;
    public StaffMemberRecyclerViewAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the list without notifying, so callers must call notifyDataSetChanged. Holders
     * take the current list each time they are bound, and clicks on them index that list.
     */
    public void setData(ArrayList<Profile> list){
        arrayList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendees_cell, parent, false);
        // The holder first gets the list current at creation time; onBindViewHolder re-points it
        // on each bind.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Profile profile = arrayList.get(position);
        // Re-pointing here keeps a recycled holder's clicks in step with a list swapped in by
        // setData since the holder was created.
        holder.arrayList = arrayList;
        Picasso.with(context).load(profile.getImageUrl()).into(holder.attendeesImage);
        holder.attendeesFirstName.setText(Utility.capitalize(profile.getFirstName()));
        // The suffix needs capitalize to return non-null for the title and the raw title to be
        // non-empty; otherwise the line shows only the capitalized last name.
        if (Utility.capitalize(profile.getTitle()) != null && !profile.getTitle().equals("")) {
            holder.attendeesLastName.setText(Utility.capitalize(profile.getLastName()) + ", " + Utility.capitalize(profile.getTitle()));
        } else {
            holder.attendeesLastName.setText(Utility.capitalize(profile.getLastName()));
        }
        // Color.parseColor throws IllegalArgumentException if the configured background string is
        // not a valid color.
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
        TextView attendeesFirstName;
        TextView attendeesLastName;
        LinearLayout parent;

        public RecyclerViewHolder(View view, Context context, ArrayList<Profile> arrayList) {
            super(view);
            this.context = context;
            this.arrayList = arrayList;
            view.setOnClickListener(this);
            attendeesImage = (ImageView) view.findViewById(R.id.image);
            attendeesFirstName = (TextView) view.findViewById(R.id.contact_first_name);
            attendeesLastName = (TextView) view.findViewById(R.id.last_name);
            parent = (LinearLayout) view.findViewById(R.id.attendees_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // Returns -1 while an update is pending, so the tap is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Indexes the list this holder received at its most recent bind.
            Profile attendees = arrayList.get(position);
            ArrayList<Profile> userProfile = new ArrayList<>();
            userProfile.add(attendees);
            Intent intent = new Intent(context, BaseProfileScreen.class);
            // The extra is an ArrayList of one Profile, passed as a Serializable; serializing it
            // also needs Profile itself to be Serializable.
            intent.putExtra("Profile", userProfile);
            intent.putExtra("user_id", attendees.getId());
            context.startActivities(new Intent[]{intent});
        }
    }
}
