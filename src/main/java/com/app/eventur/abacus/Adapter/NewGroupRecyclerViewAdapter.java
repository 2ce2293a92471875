/*
 * Lets the user pick profiles for a new group: each row shows a profile's image and names with a
 * checkbox. The checked state is kept on the Profile through setSelected, so it survives row
 * recycling. The ids of checked profiles are collected in one shared list, and that same list
 * object is handed to profiles through setMembersId. setData resets the picks and attaches the
 * empty list to the first profile, so a caller can read the chosen ids from there.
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

public class NewGroupRecyclerViewAdapter extends RecyclerView.Adapter<NewGroupRecyclerViewAdapter.RecyclerViewHolder> {
    private Context chatContext;
    private ArrayList<Profile> arrayList = new ArrayList<>();
    /**
     * The profile bound most recently; check changes attach the member list to it. Because the
     * list is a single shared object, every profile that receives it sees the same ids.
     */
    private Profile groupList;
    /**
     * Profile ids of all checked rows, in the order they were checked, shared by every row.
     */
    final ArrayList<Integer> integers = new ArrayList<Integer>();

    public NewGroupRecyclerViewAdapter(Context context) {
        this.chatContext = context;
    }

    public void setData(ArrayList<Profile> list){
        this.arrayList=list;
        // A new list starts with none picked: the members list is shared by all profiles and may
        // still hold an earlier group's picks.
        integers.clear();
        if (!list.isEmpty()) {
            // The first profile gets the member list even before anything is checked; an empty
            // list is skipped so get(0) cannot fail.
            list.get(0).setMembersId(integers);
        }
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ArrayList<Profile> arrayList = new ArrayList<>();
        Context context;
        ImageView chatImage;
        TextView chatFirstName;
        TextView chatLastName;
        LinearLayout parentLayout;
        CheckBox checkBox;

        public RecyclerViewHolder(View itemView, Context chatContext, ArrayList<Profile> list) {
            super(itemView);
            this.context = chatContext;
            this.arrayList = list;
            chatImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            chatFirstName = (TextView) itemView.findViewById(R.id.first_name);
            chatLastName = (TextView) itemView.findViewById(R.id.last_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }
    }

    @Override
    public NewGroupRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_cell, parent, false);
        final RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, chatContext, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final NewGroupRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {
        groupList=arrayList.get(position);
        Picasso.with(chatContext).load(groupList.getImageUrl()).into(holder.chatImage);
        holder.chatFirstName.setText(Utility.capitalize(groupList.getFirstName()));
        holder.chatLastName.setText(Utility.capitalize(groupList.getLastName()));
        holder.parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // the checkbox id carries the profile id of the member
        holder.checkBox.setId(groupList.getId());
        holder.checkBox.setTag(new Integer(position));
        // The old listener is removed before the saved state is restored, so setChecked on a
        // recycled row does not add or remove ids for another profile.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(groupList.isSelected());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The current adapter position selects the profile; NO_POSITION (-1) makes get
                    // throw, which the catch below logs.
                    arrayList.get(holder.getAdapterPosition()).setSelected(isChecked);
                    if (holder.checkBox.isChecked()) {
                        // The id comes from the checkbox, which holds the profile id set at bind.
                        // Checking profile 42 appends 42 to the list.
                        integers.add(holder.checkBox.getId());
                        groupList.setMembersId(integers);
                    } else {
                        // Integer.valueOf makes this remove(Object), deleting the value 42 rather
                        // than the element at index 42.
                        integers.remove(Integer.valueOf(holder.checkBox.getId()));
                        groupList.setMembersId(integers);
                    }
                } catch (Exception exception) {
                    Utility.logMe(exception.getLocalizedMessage());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to setData.
        return arrayList.size();
    }
}
