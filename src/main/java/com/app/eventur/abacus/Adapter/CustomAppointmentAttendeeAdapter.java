/*
 * Shows one checkable row per attendee Profile in a RecyclerView and keeps a static list of the
 * IDs whose boxes are checked. setData must supply the list before the view asks for a count.
 * onCreateViewHolder inflates group_cell, and the holder caches its views. onBindViewHolder fills
 * in the name, image and check state from the profile. Checking or unchecking a row sets that
 * profile's selected flag, adds or removes its ID in atteendeesArray, and hands that shared list
 * to the profile through setAttendeesId.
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

/**
 * This adapter lists attendees that can be selected for an appointment.
 */
public class CustomAppointmentAttendeeAdapter extends RecyclerView.Adapter<CustomAppointmentAttendeeAdapter.RecyclerViewHolder> {
Context context;
    /**
     * Static, so the selected IDs are shared by every instance of this adapter and outlive it;
     * nothing in this class clears the list.
     */
    public static  ArrayList<Integer> atteendeesArray =  new ArrayList<>();
ArrayList<Profile> arrayList;
    Profile attendee;
    public  CustomAppointmentAttendeeAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Stores the caller's list reference and does not notify the adapter, so a list swapped in
     * after the first layout shows only once the caller notifies it.
     */
    public void setData(ArrayList<Profile> arrayList){
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passes false for attach because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.group_cell, parent, false);
        return new RecyclerViewHolder(v, context, arrayList);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
         // attendee is a final local for this bind, so the listener below updates the profile of
         // the row it was bound for.
         final Profile attendee = arrayList.get(position);
        holder.speakerFirstName.setText(attendee.getFirstName());
        holder.speakerLastName.setText(attendee.getLastName());
        Picasso.with(context).load(attendee.getImageUrl()).into(holder.speakerImage);
        holder.parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The checkbox view id carries the profile id that the listener reads back. Because it is
        // reset on every bind, a reused holder never reports the previous row's id.
        holder.checkBox.setId(attendee.getId());
        holder.checkBox.setTag(position);
        // Check / Uncheck the selected attendee.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(attendee.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    attendee.setSelected(isChecked);
                    if (holder.checkBox.isChecked()){
                        atteendeesArray.add(holder.checkBox.getId());
                        attendee.setAttendeesId(atteendeesArray);
                    }else{
                        // Integer.valueOf selects remove(Object), which drops the first equal ID.
                        // The raw int would select remove(int) and treat the ID as an index, so ID
                        // 7 would remove the eighth element or throw.
                        atteendeesArray.remove(Integer.valueOf(holder.checkBox.getId()));
                        attendee.setAttendeesId(atteendeesArray);
                    }
                } catch (Exception ex) {
                    // Any exception during the toggle is logged and swallowed, so the checkbox
                    // keeps its new state even if the profile update stopped part way.
                    Utility.logMe(ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setData was never called, because arrayList has no initial value.
        return arrayList.size();
    }

    /**
     * Looks up the row views once per inflated layout, so binding does not repeat the findViewById
     * calls.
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
