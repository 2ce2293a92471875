/*
 * Lists chat group members as group_cell rows, each with a photo, a capitalized full name and a
 * checkbox that toggles the member's selection. The checkbox state lives on the
 * ChatGroupMemberList items. The ids of members checked on are gathered in the public
 * remainingStaffArray, and each toggle also passes that list to the item through setMembersId.
 * setData supplies the list after construction; until then the adapter shows an empty list. The
 * checkbox is shown only when the current user's permission allows adding staff.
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

public class AgendaStaffRecyclerViewAdapter extends RecyclerView.Adapter<AgendaStaffRecyclerViewAdapter.RecyclerViewHolder> {

    ArrayList<ChatGroupMemberList> agendaStaffList = new ArrayList<>();
    Context context;
    /**
     * Last bound member; each bind overwrites it, so the listeners use their own copy instead.
     */
    ChatGroupMemberList staff;
    public ArrayList<Integer> remainingStaffArray;



    public AgendaStaffRecyclerViewAdapter(Context context){
        remainingStaffArray = new ArrayList<>();
        this.context = context;
    }

    public void setData(ArrayList<ChatGroupMemberList> list) {
        agendaStaffList = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view,context,agendaStaffList);

        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // This one list is shared by all rows and keeps the ids toggled on across binds.
        staff = agendaStaffList.get(position);
        // The listener below must act on this row's member, not on the shared staff field that
        // later binds replace.
        final ChatGroupMemberList rowStaff = staff;
        Picasso.with(context).load(staff.getImageUrl()).into(holder.speakerImage);
        holder.firstName.setText(Utility.capitalize(staff.getFullName()));
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // The checkbox id is set to the member id, so the listener reads the id straight from the
        // view.
        holder.checkBox.setId(staff.getId());
        holder.checkBox.setTag(position);
        // Removing the listener before setChecked stops the restore of saved state from firing the
        // listener left by the row's previous item, which would change that item and the id list.
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.checkBox.setChecked(staff.isSelected());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    try {
                        rowStaff.setSelected(isChecked);
                        if(holder.checkBox.isChecked()) {

                            // Each switch to checked appends the id, so a member that is checked,
                            // unchecked and checked again ends with one entry.
                            remainingStaffArray.add(holder.checkBox.getId());
                            rowStaff.setMembersId(remainingStaffArray);

                        }else{

                            // Boxing with Integer.valueOf makes this remove(Object), which drops
                            // the first matching id; a plain int would call remove(int) and drop
                            // by index instead.
                            remainingStaffArray.remove(Integer.valueOf(holder.checkBox.getId()));
                            rowStaff.setMembersId(remainingStaffArray);

                        }

                    }catch (Exception e)
                    {
                        Utility.logMe(e.getLocalizedMessage());
                    }
                }});

        // The static permission on SlidingSidebar is read at each bind, so visibility follows its
        // value at bind time.
        if(!SlidingSidebar.userPermission.getCanAddStaff()){
            holder.checkBox.setVisibility(View.GONE);

        }
        else {
            holder.checkBox.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {
        return agendaStaffList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        private TextView firstName;
        private TextView lastName;
        private ImageView speakerImage;
        private CheckBox checkBox;
        Context context;
        ArrayList<ChatGroupMemberList> agendaStaffList;
        private LinearLayout parent;


        public RecyclerViewHolder(View itemView, Context context, ArrayList<ChatGroupMemberList> agendaStaffList) {
            super(itemView);
            this.context = context;
            this.agendaStaffList = agendaStaffList;

            firstName = (TextView)itemView.findViewById(R.id.first_name);
            lastName = (TextView)itemView.findViewById(R.id.last_name);
            speakerImage = (ImageView)itemView.findViewById(R.id.speakers_image);
            checkBox = (CheckBox)itemView.findViewById(R.id.check_box);

            parent = (LinearLayout)itemView.findViewById(R.id.agenda_speakers_parent_cell);

        }
    }
}
