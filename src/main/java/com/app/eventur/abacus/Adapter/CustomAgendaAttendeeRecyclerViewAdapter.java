/*
 * Shows attendees as rows with a photo, a capitalized name and a checkbox, and records which of
 * them are ticked. Each tick or untick sets the row model's selection flag and edits the adapter's
 * public id list. That list is then passed to the model through setMembersId. The checkbox is
 * shown only when the signed-in user may add attendees.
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

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.ChatGroupMemberList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAgendaAttendeeRecyclerViewAdapter extends RecyclerView.Adapter<CustomAgendaAttendeeRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<ChatGroupMemberList> agendaAttendeeList = new ArrayList<>();
    Context context;

    public CustomAgendaAttendeeRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ChatGroupMemberList> staffList) {
        // Stores the caller's list itself and sends no change notification.
        agendaAttendeeList = staffList;

    }

    /**
     * Overwritten on every bind, so the listeners use the final boundAttendee copy instead of this
     * field.
     */
    ChatGroupMemberList sessionAttendee;
    /**
     * Starts empty and changes only through checkbox events in this adapter; it is not rebuilt
     * from the models' selection flags. Example: ticking the rows with ids 7 and 9 gives [7, 9],
     * and unticking 7 then leaves [9].
     */
    public ArrayList<Integer> appointmentAtteendeesArray = new ArrayList<>();

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, agendaAttendeeList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        sessionAttendee = agendaAttendeeList.get(position);
        // Captured so the listener updates this row's model even after the field has moved on to
        // later rows.
        final ChatGroupMemberList boundAttendee = sessionAttendee;
        Picasso.with(context).load(sessionAttendee.getImageUrl()).into(holder.attendeesImage);
        holder.attendeesFirstName.setText(Utility.capitalize(sessionAttendee.getFullName()));
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        // The checkbox's view id carries the member id, so the listener can read the id back from
        // the view.
        holder.checkBox.setId(sessionAttendee.getId());
        holder.checkBox.setTag(position);

        // The listener a recycled holder had from its previous row is detached first; otherwise
        // setChecked would fire it and change that earlier row's model and the id list.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(sessionAttendee.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    boundAttendee.setSelected(isChecked);
                    if (holder.checkBox.isChecked()) {
                        appointmentAtteendeesArray.add(holder.checkBox.getId());
                        // Each model is handed the adapter's whole id list, not just its own id.
                        boundAttendee.setMembersId(appointmentAtteendeesArray);

                    } else {
                        // Removes the unticked id, not the entry at the row's position.
                        appointmentAtteendeesArray.remove(Integer.valueOf(holder.checkBox.getId()));
                        boundAttendee.setMembersId(appointmentAtteendeesArray);
                    }
                } catch (Exception e) {
                    Utility.logMe(e.getLocalizedMessage());
                }
            }
        });
        // Visibility is set in both directions on every bind because holders are reused across
        // rows.
        if (!SlidingSidebar.userPermission.getCanAddAttendees()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        int itemcount;
        try {
            // A null list passed to setData counts as zero rows.
            itemcount = agendaAttendeeList.size();
        } catch (NullPointerException e) {
            itemcount = 0;
            e.printStackTrace();
        }
        return itemcount;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ArrayList<ChatGroupMemberList> agendaAttendeeList;
        Context context;
        ImageView attendeesImage;
        TextView attendeesFirstName, attendeesLastName;
        CheckBox checkBox;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<ChatGroupMemberList> agendaAttendeeList) {
            super(itemView);
            this.context = context;
            this.agendaAttendeeList = agendaAttendeeList;
            attendeesImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            attendeesFirstName = (TextView) itemView.findViewById(R.id.first_name);
            attendeesLastName = (TextView) itemView.findViewById(R.id.last_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            parent = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }

    }
}
