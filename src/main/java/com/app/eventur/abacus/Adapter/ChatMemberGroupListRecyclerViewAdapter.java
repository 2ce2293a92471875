/*
 * Displays the members of a group chat, each with a picture and a capitalized full name, reusing
 * the speakers cell layout with its icon hidden. Rows do not react to taps. setData replaces the
 * list reference without signalling a change, so the caller must refresh the view afterwards.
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

import com.app.eventur.abacus.Model.GroupChatMemberList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatMemberGroupListRecyclerViewAdapter extends RecyclerView.Adapter<ChatMemberGroupListRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<GroupChatMemberList> arrayList = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the last member that was bound.
     */
    private GroupChatMemberList groupList;
    private Context chatContext;

    public ChatMemberGroupListRecyclerViewAdapter(Context context) {
        this.chatContext = context;
    }

    public void setData(ArrayList<GroupChatMemberList> arrayList){
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the speakers cell layout, so the holder looks views up by that layout's ids.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(mView, chatContext, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below the list size reported by
        // getItemCount.
        groupList = arrayList.get(position);
        Picasso.with(chatContext).load(groupList.getImageUrl()).into(holder.memberImage);
        // The full name goes into the first-name view; the last-name view is found by the holder
        // but is not set here.
        holder.chatFirstName.setText(Utility.capitalize(groupList.getFullName()));
        // Hidden on every bind, so the icon that the shared layout defines never shows in this
        // list.
        holder.iconImageView.setVisibility(View.GONE);
        // parseColor throws IllegalArgumentException if the constant is not a valid color string.
        holder.parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Has no click listener; its list is set once at creation and is not refreshed on bind.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        ArrayList<GroupChatMemberList> arrayList = new ArrayList<>();
        Context context;
        ImageView memberImage,iconImageView;
        TextView chatFirstName,chatLastName;
        LinearLayout parentLayout;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<GroupChatMemberList> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            memberImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            iconImageView = (ImageView) itemView.findViewById(R.id.imageView);
            chatFirstName = (TextView) itemView.findViewById(R.id.first_name);
            chatLastName = (TextView) itemView.findViewById(R.id.last_name);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }
    }
}
