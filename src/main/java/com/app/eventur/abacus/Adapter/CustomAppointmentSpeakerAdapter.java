/*
 * Shows one checkable row per speaker Profile and records the IDs of checked speakers in a static
 * list. setData must provide the list before the RecyclerView asks for a count. onCreateViewHolder
 * inflates group_cell, and onBindViewHolder sets the names, loads the image and restores the check
 * state from the profile. A check change updates the profile's selected flag, adds or removes its
 * ID in speakersArray, and passes that list to the profile through setSpeakersId.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAppointmentSpeakerAdapter extends RecyclerView.Adapter<CustomAppointmentSpeakerAdapter.RecyclerViewHolder> {
    Context context;
    ArrayList<Profile> arrayList;
    /**
     * Static, so the selected speaker IDs persist across instances of this adapter; nothing in
     * this class clears the list.
     */
    public static  ArrayList<Integer> speakersArray =  new ArrayList<>();
    Profile speaker;
    public  CustomAppointmentSpeakerAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Keeps the caller's list reference without notifying the adapter, so the caller must trigger
     * a refresh after replacing data.
     */
    public void setData(ArrayList<Profile> arrayList){
        this.arrayList = arrayList;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.group_cell, parent, false);
        return new RecyclerViewHolder(v, context, arrayList);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // speaker is an adapter field that each bind overwrites. The listener uses the profile
        // captured for this row when it was bound.
        speaker = arrayList.get(position);
        final Profile rowSpeaker = speaker;
        holder.speakerFirstName.setText(speaker.getFirstName());
        holder.speakerLastName.setText(speaker.getLastName());
        Picasso.with(context).load(speaker.getImageUrl()).into(holder.speakerImage);
        holder.parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The profile id is stored as the checkbox view id for the listener to read. Resetting it
        // on each bind keeps it matched to the current row.
        holder.checkBox.setId(speaker.getId());
        holder.checkBox.setTag(position);
        // Check / Uncheck the selected speaker.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(speaker.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    rowSpeaker.setSelected(isChecked);
                    if (holder.checkBox.isChecked()){
                        speakersArray.add(holder.checkBox.getId());
                        rowSpeaker.setSpeakersId(speakersArray);
                    }else{
                        // Boxing with Integer.valueOf makes this remove by value: ID 7 removes the
                        // first element equal to 7, not the element at index 7.
                        speakersArray.remove(Integer.valueOf(holder.checkBox.getId()));
                        rowSpeaker.setSpeakersId(speakersArray);
                    }
                } catch (Exception ex) {
                    // Failures in the toggle are only logged, so the checkbox state and the list
                    // can disagree after an exception.
                    Utility.logMe(ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires setData to have been called, since arrayList starts as null.
        return arrayList.size();
    }

    /**
     * Caches the row's image, name fields, checkbox and background layout at creation, so binding
     * only assigns values.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView speakerImage;
        TextView speakerFirstName;
        TextView speakerLastName;
        CheckBox checkBox;
        Context context;
        LinearLayout parentLayout;
        ArrayList<Profile> arrayList = new ArrayList<>();
        public RecyclerViewHolder(View itemView, Context context, ArrayList<Profile> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            speakerImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            speakerFirstName = (TextView)itemView.findViewById(R.id.first_name);
            speakerLastName = (TextView)itemView.findViewById(R.id.last_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }
    }
}
