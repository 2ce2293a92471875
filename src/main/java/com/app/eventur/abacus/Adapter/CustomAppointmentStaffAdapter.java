/*
 * Shows one checkable row per staff Profile and keeps the IDs of checked staff in a static list.
 * The caller sets the list with setData before the RecyclerView counts items. onCreateViewHolder
 * inflates group_cell, and onBindViewHolder fills in the names, loads the image, colours the
 * background and restores the checkbox from the profile. Toggling a row updates the profile's
 * selected flag, adds or removes its ID in staffArray, and stores that list on the profile through
 * setAttendeesId.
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

public class CustomAppointmentStaffAdapter extends RecyclerView.Adapter<CustomAppointmentStaffAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * Static, so checked staff IDs are shared across adapter instances and remain after the
     * adapter is gone; nothing here clears them.
     */
    public static  ArrayList<Integer> staffArray =  new ArrayList<>();
    ArrayList<Profile> arrayList;
    Profile staff;
    public  CustomAppointmentStaffAdapter(Context context)
    {
        this.context = context;
    }
    /**
     * Stores the reference only; the adapter is not notified, so the caller must refresh it after
     * changing data.
     */
    public void setData(ArrayList<Profile> arrayList){
        this.arrayList = arrayList;
    }
    @Override
    public CustomAppointmentStaffAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.group_cell, parent, false);
        return new CustomAppointmentStaffAdapter.RecyclerViewHolder(v, context, arrayList);
    }

    @Override
    public void onBindViewHolder(final CustomAppointmentStaffAdapter.RecyclerViewHolder holder, final int position) {
        // staff is a final local for this bind, so the listener below updates the profile of the
        // row it was bound for.
        final Profile staff = arrayList.get(position);
        holder.staffFirstName.setText(staff.getFirstName());
        holder.staffLastName.setText(staff.getLastName());
        Picasso.with(context).load(staff.getImageUrl()).into(holder.staffImage);
        holder.parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The checkbox view id holds the profile id that the listener reads. It is rewritten on
        // each bind, so a reused holder reports the current row.
        holder.checkBox.setId(staff.getId());
        holder.checkBox.setTag(position);
        // Check / Uncheck the selected staff member.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(staff.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    staff.setSelected(isChecked);
                    if (holder.checkBox.isChecked()){
                        staffArray.add(holder.checkBox.getId());
                        staff.setAttendeesId(staffArray);
                    }else{
                        // Integer.valueOf makes this remove(Object), which removes the ID by
                        // value. Passing an int would remove by index, for example dropping
                        // position 7 for ID 7.
                        staffArray.remove(Integer.valueOf(holder.checkBox.getId()));
                        staff.setAttendeesId(staffArray);
                    }
                } catch (Exception ex) {
                    // Exceptions are logged and swallowed, so a failed update leaves the checkbox
                    // checked or unchecked regardless.
                    Utility.logMe(ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fails if setData has not supplied a list, because arrayList is null by default.
        return arrayList.size();
    }

    /**
     * Looks up the row views once per inflated layout for reuse across binds.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView staffImage;
        TextView staffFirstName;
        TextView staffLastName;
        CheckBox checkBox;
        Context context;
        LinearLayout parentLayout;
        ArrayList<Profile> arrayList = new ArrayList<>();
        public RecyclerViewHolder(View itemView, Context context, ArrayList<Profile> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            staffImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            staffFirstName = (TextView)itemView.findViewById(R.id.first_name);
            staffLastName = (TextView)itemView.findViewById(R.id.last_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }
    }
}
