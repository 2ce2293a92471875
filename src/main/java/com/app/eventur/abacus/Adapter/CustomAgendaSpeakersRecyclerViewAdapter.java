/*
 * Shows speakers as rows with a photo, a capitalized name and a checkbox, and keeps a public list
 * of the ids of the ticked speakers. Each bind first rebuilds that list from the selection flag
 * stored in every model. The checkbox listener then updates the model's flag and edits the list as
 * the user ticks or unticks, passing the list to the model through setMembersId. The checkbox is
 * shown only when the signed-in user may add speakers.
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

public class CustomAgendaSpeakersRecyclerViewAdapter extends RecyclerView.Adapter<CustomAgendaSpeakersRecyclerViewAdapter.RecyclerViewHolder> {
    Context context;
    ArrayList<ChatGroupMemberList> agendaSpeakersList = new ArrayList<>();

    public CustomAgendaSpeakersRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ChatGroupMemberList> staffList) {
        // Stores the caller's list itself and sends no change notification.
        agendaSpeakersList = staffList;

    }

    /**
     * Overwritten on every bind, so the listener uses the final boundSpeaker copy instead of this
     * field.
     */
    ChatGroupMemberList agendaSpeakerList;
    /**
     * Holds the ids of selected speakers. Example: with models 3, 5 and 8 where 3 and 8 are
     * selected, any bind yields [3, 8], and ticking 5 afterwards makes it [3, 8, 5].
     */
    public ArrayList<Integer> remainingStaffArray = new ArrayList<>();

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, agendaSpeakersList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Rebuilt on every bind from the selection stored in each model.
        remainingStaffArray.clear();
        // The whole list is scanned on every bind, so each bind costs time proportional to the
        // number of speakers.
        for (ChatGroupMemberList member : agendaSpeakersList) {
            if (member.isSelected()) {
                remainingStaffArray.add(member.getId());
            }
        }
        agendaSpeakerList = agendaSpeakersList.get(position);
        // Captured so the listener updates this row's model even after the field has moved on to
        // later rows.
        final ChatGroupMemberList boundSpeaker = agendaSpeakerList;
        Picasso.with(context).load(agendaSpeakerList.getImageUrl()).into(holder.speakerImage);
        holder.firstName.setText(Utility.capitalize(agendaSpeakerList.getFullName()));

        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The checkbox's view id carries the speaker id, so the listener can read it back from the
        // view.
        holder.checkBox.setId(agendaSpeakerList.getId());
        holder.checkBox.setTag(position);

        // The listener a recycled holder had from its previous row is detached first; otherwise
        // setChecked would fire it and change that earlier row's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(agendaSpeakerList.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The flag is set before the list is edited, so the rebuild at the next bind
                    // agrees with the tick just made.
                    boundSpeaker.setSelected(isChecked);
                    if (holder.checkBox.isChecked()) {
                        remainingStaffArray.add(holder.checkBox.getId());
                        // Each model is handed the adapter's whole id list, not just its own id.
                        boundSpeaker.setMembersId(remainingStaffArray);

                    } else {
                        // Removes the unticked id, not the entry at the row's position.
                        remainingStaffArray.remove(Integer.valueOf(holder.checkBox.getId()));
                        boundSpeaker.setMembersId(remainingStaffArray);
                    }

                } catch (Exception ex) {
                    Utility.logMe(ex.getLocalizedMessage());
                }
            }
        });

        // Visibility is set in both directions on every bind because holders are reused across
        // rows.
        if (!SlidingSidebar.userPermission.getCanAddSpeaker()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return agendaSpeakersList.size();
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ArrayList<ChatGroupMemberList> agendaStaffList;
        Context context;
        private TextView firstName, lastName;
        private ImageView speakerImage;
        private CheckBox checkBox;
        private LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<ChatGroupMemberList> agendaSpeakersList) {
            super(itemView);
            this.context = context;
            agendaStaffList = agendaSpeakersList;
            firstName = (TextView) itemView.findViewById(R.id.first_name);
            lastName = (TextView) itemView.findViewById(R.id.last_name);
            speakerImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            parent = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }


    }
}
