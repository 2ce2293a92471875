/*
 * Shows a list of session staff members with capitalized first and last names and a Picasso-loaded
 * profile image. Rows do not respond to taps. The list is set once in the constructor and is read
 * by position for both the count and binding, and each row's background is set to the app color.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.SessionStaff;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MeetTheTeamRecyclerViewAdapter extends RecyclerView.Adapter<MeetTheTeamRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * Never reassigned after construction, so showing a different team needs a new adapter. A null
     * list makes getItemCount throw NullPointerException.
     */
    ArrayList<SessionStaff> meetTheTeamList;
    Context context;

    public MeetTheTeamRecyclerViewAdapter(ArrayList<SessionStaff> meetTheTeamList, Context context) {
        this.meetTheTeamList = meetTheTeamList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meet_the_team_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, meetTheTeamList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        SessionStaff team = meetTheTeamList.get(position);
        holder.firstName.setText(Utility.capitalize(team.getFirstName()));
        holder.lastName.setText(Utility.capitalize(team.getLastName()));
        // The view with id imageView is hidden on every bind, so no row shows it. profileImage
        // carries the photo instead.
        holder.imageView.setVisibility(View.GONE);
        Picasso.with(context).load(team.getImageUrl()).into(holder.profileImage);
        // Color.parseColor throws IllegalArgumentException if the app background constant is not a
        // parsable color.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return meetTheTeamList.size();
    }

    /**
     * Holds only view lookups for meet_the_team_cell. Unlike the other adapters' holders, it
     * registers no click listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        private TextView firstName;
        private TextView lastName;
        private ImageView imageView;
        private LinearLayout parent;
        private ImageView profileImage;
        Context context;

        ArrayList<SessionStaff> meetTheTeamList;
        public RecyclerViewHolder(View itemView,Context context,ArrayList<SessionStaff> meetTheTeamList)
        {
            super(itemView);
            this.context=context;
            this.meetTheTeamList=meetTheTeamList;

            firstName=itemView.findViewById(R.id.meet_the_team_first_name);
            lastName=itemView.findViewById(R.id.meet_the_team_last_name);
            imageView=itemView.findViewById(R.id.imageView);
            parent = itemView.findViewById(R.id.meet_the_teem_parent_cell);
            profileImage = itemView.findViewById(R.id.meet_the_team_image);
        }
    }
}
