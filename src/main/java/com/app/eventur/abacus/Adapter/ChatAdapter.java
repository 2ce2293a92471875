package com.app.eventur.abacus.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Model.ChatMessage;
import com.app.eventur.abacus.R;

import java.util.ArrayList;

/**
 * Rows of a one-to-one conversation (MessageDetailsScreen) in a ListView, layout
 * group_chat_message_cell. The current user's messages sit on the right in green, the other
 * party's on the left in grey; each shows its text and date, and in a group (GroupChatAdapter)
 * the others' also show the sender's full name.
 */
public class ChatAdapter extends BaseAdapter {

    private static final int MY_MESSAGE_COLOR = Color.parseColor("#DCF8C6");
    private static final int THEIR_MESSAGE_COLOR = Color.parseColor("#EEEEEE");

    private Activity context;
    private ArrayList<ChatMessage> chatMessages;
    private boolean showSenderName;

    public ChatAdapter(Activity context, ArrayList<ChatMessage> chatMessages) {
        this(context, chatMessages, false);
    }

    ChatAdapter(Activity context, ArrayList<ChatMessage> chatMessages, boolean showSenderName) {
        this.context = context;
        this.chatMessages = chatMessages;
        this.showSenderName = showSenderName;
    }

    /**
     * Appends one row and refreshes the list. MessageDetailsScreen.sendMessage adds a row without
     * notifying on its own, and a ListView whose adapter count changed unannounced throws on its
     * next layout.
     */
    public void add(ChatMessage message) {
        chatMessages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.group_chat_message_cell, parent, false);
            holder = new ViewHolder();
            holder.row = (LinearLayout) convertView.findViewById(R.id.chat_row);
            holder.bubble = (LinearLayout) convertView.findViewById(R.id.chat_bubble);
            holder.message = (TextView) convertView.findViewById(R.id.chat_message);
            holder.date = (TextView) convertView.findViewById(R.id.chat_date);
            holder.senderName = (TextView) convertView.findViewById(R.id.chat_sender_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessage chatMessage = getItem(position);
        holder.message.setText(chatMessage.getMessage());
        holder.date.setText(chatMessage.getDate());
        holder.senderName.setText(chatMessage.getFullName());
        holder.senderName.setVisibility(showSenderName && !chatMessage.isMe() ? View.VISIBLE : View.GONE);
        if (chatMessage.isMe()) {
            holder.row.setGravity(Gravity.END);
            holder.bubble.setBackgroundColor(MY_MESSAGE_COLOR);
        } else {
            holder.row.setGravity(Gravity.START);
            holder.bubble.setBackgroundColor(THEIR_MESSAGE_COLOR);
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout row;
        LinearLayout bubble;
        TextView message;
        TextView date;
        TextView senderName;
    }
}
