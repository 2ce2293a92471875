/*
 * Fills a list of attendees with a picture, the capitalized first name and a line made of the last
 * name plus the title when one exists. Tapping a cell opens the profile screen with the tapped
 * profile in a one-element list and its id. The list is shared by reference: setData swaps it, and
 * each bind copies the current reference into the holder so clicks use the same data the cell
 * shows.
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

public class AttendeesRecyclerViewAdapter extends RecyclerView.Adapter<AttendeesRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Empty until setData is called, which gives an item count of 0.
     */
    private ArrayList<Profile> arrayList = new ArrayList<>();
    Context context;

    public AttendeesRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference changes and no change is signalled, so the caller refreshes the view.
     */
    public void setData(ArrayList<Profile> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendees_cell,parent,false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Profile profile = arrayList.get(position);
        // Keeps the click handler reading from the list this cell was bound with.
        holder.arrayList = arrayList;
        Picasso.with(context).load(profile.getImageUrl()).into(holder.attendeesImage);
        holder.attendeesFirstName.setText(Utility.capitalize(profile.getFirstName()));
        // A null or empty capitalized title leaves only the last name; otherwise the title follows
        // a comma. For example, if capitalize returns "Smith" and "CTO", the cell reads "Smith,
        // CTO".
        if(Utility.capitalize(profile.getTitle())==null || Utility.capitalize(profile.getTitle()).equals("")){
            holder.attendeesLastName.setText(Utility.capitalize(profile.getLastName()));
        } else{
            holder.attendeesLastName.setText(Utility.capitalize(profile.getLastName())+", "+Utility.capitalize(profile.getTitle()));
        }
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        // Any exception from size, such as a null list passed to setData, is swallowed and the
        // count stays 0, so the list shows no rows.
        int i = 0;
        try {
            i = arrayList.size();
        }catch (Exception e){}
        return i;
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Profile> arrayList = new ArrayList<>();
        Context context;
        ImageView attendeesImage;
        TextView attendeesFirstName,attendeesLastName;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Profile> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            itemView.setOnClickListener(this);
            attendeesImage = (ImageView) itemView.findViewById(R.id.image);
            attendeesFirstName = (TextView) itemView.findViewById(R.id.contact_first_name);
            attendeesLastName = (TextView) itemView.findViewById(R.id.last_name);
            parent = (LinearLayout)itemView.findViewById(R.id.attendees_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // The position indexes the list handed to this holder at its latest bind.
            int position = getAdapterPosition();
            Profile attendees = this.arrayList.get(position);
            ArrayList<Profile> userProfile = new ArrayList<>();
            userProfile.add(attendees);
            // Unlike the follow adapter, no PROFILE_OF extra is added, so the profile screen gets
            // only the profile list and the user id.
            Intent intent = new Intent(context, BaseProfileScreen.class);
            intent.putExtra("Profile",userProfile);
            intent.putExtra("user_id",attendees.getId());
            context.startActivities(new Intent[]{intent});
        }
    }
}
