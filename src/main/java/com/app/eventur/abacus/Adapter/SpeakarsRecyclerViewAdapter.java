/*
 * Binds a list of Profile objects to speaker cells, each showing a photo and a "First Last, Title"
 * line. A type header is shown above the first "Keynote" row and the first "Breakout" row the
 * adapter binds. The adapter remembers the id of each of those rows in instance fields, so on
 * later binds the header follows that id and not the row's position. Adapter and holders share the
 * list passed to the constructor. Tapping a cell opens BaseProfileScreen with the tapped profile,
 * wrapped in a one-item list, and its id.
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

public class SpeakarsRecyclerViewAdapter extends RecyclerView.Adapter<SpeakarsRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<Profile> arrayList = new ArrayList<>();
    /**
     * Holds the profile of the row most recently bound; it is overwritten on every
     * onBindViewHolder call.
     */
    Profile speakars;
    /**
     * keynoteFlag becomes 1 once a Keynote row has been bound, and keynoteId keeps that row's id;
     * the breakout pair works the same way. None of them is ever reset, so they last as long as
     * the adapter.
     */
    int keynoteFlag =0;
    int breakoutFlag = 0;
    int keynoteId =0;
    int breakoutId = 0;
    Context speakarsContext;
    private int speakerTypeName = 0;
    /**
     * Keeps the caller's list by reference, so changes the caller makes to it show up here once
     * the adapter is notified.
     */
    public SpeakarsRecyclerViewAdapter(Context context, ArrayList<Profile> arrayList) {
        this.speakarsContext = context;
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
        // Each holder gets the same list reference, so the position read on a click indexes the
        // list the rows were bound from.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,speakarsContext,arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        speakars = arrayList.get(position);
        // Rows of any other type, or with a null type name or type, hide the type header.
        holder.type.setVisibility(View.GONE);
        if(speakars.getSpeakerTypeName() != null && speakars.getType() != null) {
            // Show the type header only on the first speaker of each type
            if(speakars.getType().equals("Keynote")){
                // Example: Keynote rows with ids 7 and 9 are bound in that order. Row 7 records
                // keynoteId = 7 and shows the header, and row 9 hides it. When row 7 is bound
                // again after scrolling, its id matches, so the header returns.
                if(keynoteFlag == 0){
                    keynoteId = speakars.getId();
                    holder.type.setVisibility(View.VISIBLE);
                    holder.speakerType.setText(speakars.getType());
                    keynoteFlag = 1;
                }else{
                    if(speakars.getId() != keynoteId){
                        holder.type.setVisibility(View.GONE);
                    }else{
                        holder.type.setVisibility(View.VISIBLE);
                        holder.speakerType.setText(speakars.getType());
                    }
                }
            }else if(speakars.getType().equals("Breakout")) {
                if(breakoutFlag == 0){
                    breakoutId = speakars.getId();
                    holder.type.setVisibility(View.VISIBLE);
                    holder.speakerType.setText(speakars.getType());
                    breakoutFlag = 1;
                }else{
                    if(speakars.getId() != breakoutId){
                        holder.type.setVisibility(View.GONE);
                    }else{
                        holder.type.setVisibility(View.VISIBLE);
                        holder.speakerType.setText(speakars.getType());
                    }
                }
            }

        }
        // Picasso fetches the image asynchronously into the recycled ImageView, replacing the
        // request left by the previous row bound to this holder.
        Picasso.with(speakarsContext).load(speakars.getImageUrl()).into(holder.speakersImage);
        // The title suffix is added only when capitalize returns non-null for the title and the
        // raw title is not empty; otherwise only first and last name are shown.
        if (Utility.capitalize(speakars.getTitle()) != null && !speakars.getTitle().equals("")) {
            holder.speakersFirstName.setText(Utility.capitalize(speakars.getFirstName()) + " " + Utility.capitalize(speakars.getLastName()) + ", " + Utility.capitalize(speakars.getTitle()));
        } else {
            holder.speakersFirstName.setText(Utility.capitalize(speakars.getFirstName()) + " " + Utility.capitalize(speakars.getLastName()));
        }
        // The background is parsed from Constant.APP_BACKGROUND_COLOR on every bind;
        // Color.parseColor throws IllegalArgumentException if that string is not a valid color.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        holder.parentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<Profile> arrayList = new ArrayList<>();
        Context context;
        ImageView speakersImage;
        TextView speakersFirstName;
        TextView speakersCompany;
        TextView speakersPosition;
        TextView speakersAddress;
        LinearLayout parent;
        LinearLayout type;
        TextView speakerType;
        LinearLayout parentLayout;

        public RecyclerViewHolder(View view, Context context, ArrayList<Profile> arrayList) {
            super(view);
            this.context = context;
            this.arrayList = arrayList;
            view.setOnClickListener(this);
            speakersImage = (ImageView) view.findViewById(R.id.speakers_image);
            speakersFirstName = (TextView) view.findViewById(R.id.first_name);
            parent = (LinearLayout) view.findViewById(R.id.agenda_speakers_parent_cell);
            type = (LinearLayout) view.findViewById(R.id.speaker_type_layout);
            speakerType = (TextView) view.findViewById(R.id.type1_text);
            parentLayout = (LinearLayout) view.findViewById(R.id.parent_total_layout);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is pending,
            // so the click is ignored then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The adapter position indexes the holder's list, which is the list given to the
            // adapter's constructor.
            Profile speakers = arrayList.get(position);
            ArrayList<Profile> userProfile = new ArrayList<>();
            userProfile.add(speakers);
            Intent intent = new Intent(context, BaseProfileScreen.class);
            intent.putExtra("Profile", userProfile);
            intent.putExtra("user_id", speakers.getId());
            context.startActivities(new Intent[]{intent});
        }
    }

}
