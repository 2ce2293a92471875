/*
 * Lists group chats as cells showing the capitalized chat name and its creation time reformatted
 * with toFormat. One constructor starts with an empty list to be filled through setData, and the
 * other starts with the given list. Each bind copies the adapter's current list reference into the
 * holder, so clicks after a setData swap index the new list. Tapping a cell opens
 * GroupChatDetailScreen with the chat's name and id.
 */
package com.app.eventur.abacus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.GroupChatDetailScreen;
import com.app.eventur.abacus.Model.GroupChatList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.ArrayList;

public class TeamRecyclerViewAdapter extends RecyclerView.Adapter<TeamRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<GroupChatList> teamArrayList = new ArrayList<>();
    Context context;
    /**
     * groupChatList and dateResult hold values of the row most recently bound; they are
     * overwritten on every bind.
     */
    GroupChatList groupChatList;
    /**
     * Target pattern: two-digit month/day, four-digit year, then a 12-hour hour without a leading
     * zero, minutes and an AM/PM marker.
     */
    private String toFormat = "MM/dd/yyyy h:mm a";
    private String dateResult;

    public TeamRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public TeamRecyclerViewAdapter(ArrayList<GroupChatList> groupChatList, Context context) {
        this.teamArrayList = groupChatList;
        this.context = context;
    }

    /**
     * Swaps the reference without notifying. Holders already created pick up the new list when they
     * are next bound.
     */
    public void setData(ArrayList<GroupChatList> arrayList) {
        teamArrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, context, teamArrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        groupChatList = teamArrayList.get(position);
        // Re-pointing the holder's list on each bind keeps clicks in step with a list swapped in
        // by setData.
        holder.teamArrayList = teamArrayList;
        holder.teamFirstName.setText(Utility.capitalize(groupChatList.getName()));
        // getCreatedAt() is turned into a string before formatting, so a null creation time throws
        // NullPointerException here.
        dateResult = Utility.dateFormat(groupChatList.getCreatedAt().toString(), toFormat);
        holder.createdDateTime.setText(dateResult);
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return teamArrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<GroupChatList> teamArrayList = new ArrayList<>();
        Context context;
        TextView teamFirstName;
        TextView createdDateTime;
        LinearLayout parent;

        public RecyclerViewHolder(View view, Context context, ArrayList<GroupChatList> arrayList) {
            super(view);
            this.context = context;
            this.teamArrayList = arrayList;
            view.setOnClickListener(this);
            teamFirstName = (TextView) view.findViewById(R.id.team_first_name);
            createdDateTime = (TextView) view.findViewById(R.id.data_time);
            parent = (LinearLayout) view.findViewById(R.id.team_parent_cell);
        }

        @Override
        public void onClick(View v) {
            // Returns -1 while an update is pending, and such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            GroupChatList groupChatList = teamArrayList.get(position);
            Intent intent = new Intent(context, GroupChatDetailScreen.class);
            // The chat's id is sent under the "user_id" key, alongside its name under
            // "Sender_Name".
            intent.putExtra("Sender_Name", groupChatList.getName());
            intent.putExtra("user_id", groupChatList.getId());
            context.startActivities(new Intent[]{intent});

        }
    }
}
