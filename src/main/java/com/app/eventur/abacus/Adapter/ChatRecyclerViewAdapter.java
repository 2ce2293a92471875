/*
 * Shows search results for chat partners, each with a picture and a capitalized "first last" name.
 * Tapping a row opens the message screen for that person and closes the chat list screen behind
 * it. Each bind refreshes the holder's list reference, so a click reads the same entry the row
 * displays. The adapter must be built with the chat list activity as its context, because the
 * click handler casts the context to it.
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

import com.app.eventur.abacus.Activity.ChatList;
import com.app.eventur.abacus.Activity.MessageDetailsScreen;
import com.app.eventur.abacus.Model.SearchChatList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<ChatRecyclerViewAdapter.RecyclerViewHolder> {
    private ArrayList<SearchChatList> arrayList = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds only the last entry bound.
     */
    SearchChatList chat;
    Context chatContext;


    public ChatRecyclerViewAdapter(Context context) {
        this.chatContext = context;
    }

    /**
     * Only the reference is swapped and the view is not notified. Holders take the current list
     * when they are bound.
     */
    public void setData(ArrayList<SearchChatList> arrayList){
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speakers_cell, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(mView, chatContext, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        chat = arrayList.get(position);
        holder.arrayList = arrayList;
        Picasso.with(chatContext).load(chat.getImageUrl()).into(holder.chatImage);
        // Both names are capitalized and joined by a single space in one text view.
        holder.chatFirstName.setText(Utility.capitalize(chat.getFirstName())+" "+Utility.capitalize(chat.getLastName()));
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ArrayList<SearchChatList> arrayList = new ArrayList<>();
        Context context;
        ImageView chatImage;
        TextView chatFirstName;
        LinearLayout parent;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<SearchChatList> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            itemView.setOnClickListener(this);
            chatImage = (ImageView) itemView.findViewById(R.id.speakers_image);
            chatFirstName= (TextView) itemView.findViewById(R.id.first_name);
            parent = (LinearLayout)itemView.findViewById(R.id.agenda_speakers_parent_cell);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Ignores clicks on a row no longer backed by an adapter item, such as one being
            // removed, instead of indexing the list with NO_POSITION.
            if (position == RecyclerView.NO_POSITION) return;
            SearchChatList speaker = this.arrayList.get(position);
            Intent intent = new Intent(context, MessageDetailsScreen.class);
            // A last name of exactly one space means the sender has only a first name: "Ann" with
            // " " gives "Ann", and "Ann" with "Lee" gives "Ann Lee".
            if(speaker.getLastName().equals(" ")) {
                intent.putExtra("Sender_Name", speaker.getFirstName());
            }else{
                intent.putExtra("Sender_Name", speaker.getFirstName()+" "+speaker.getLastName());
            }
            intent.putExtra("user_id", speaker.getId());
            // The flag is sent as the string "true", not as a boolean extra.
            intent.putExtra("Message Flag", "true");
            // The context is the chat list activity, so the message screen starts on top of it.
            context.startActivities(new Intent[]{intent});
            ((ChatList)context).finish();
        }
    }
}
