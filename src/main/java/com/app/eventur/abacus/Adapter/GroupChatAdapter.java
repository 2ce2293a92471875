package com.app.eventur.abacus.Adapter;

import android.app.Activity;

import com.app.eventur.abacus.Model.ChatMessage;

import java.util.ArrayList;

/**
 * Rows of a group conversation (GroupChatDetailScreen): ChatAdapter's rows, with the sender's full
 * name above the other members' messages.
 */
public class GroupChatAdapter extends ChatAdapter {

    public GroupChatAdapter(Activity context, ArrayList<ChatMessage> chatMessages) {
        super(context, chatMessages, true);
    }
}
