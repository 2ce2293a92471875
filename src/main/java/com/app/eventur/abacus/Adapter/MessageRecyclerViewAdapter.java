/*
 * Shows the user's message conversations in a RecyclerView, one row per Message, with the sender's
 * image, the last message, a reformatted timestamp and the capitalized full name. Tapping a row
 * opens MessageDetailsScreen for that conversation. When the logged-in user from
 * SlidingSidebar.userDetails is the conversation's sender, the row also gets a popup with a delete
 * entry. Delete asks for confirmation, then posts the recipient id through Utility.sendApiCall
 * while a progress dialog shows. A success response removes the Message from the list this adapter
 * shares with its holders, and the update listener hears once no rows are left. setData only swaps
 * the list reference and nothing here notifies the RecyclerView, so the caller must refresh it;
 * setOnUpdateListener must run before a delete can empty the list.
 */
package com.app.eventur.abacus.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.MessageDetailsScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.Message;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.OnUpdateListener;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecyclerViewAdapter extends RecyclerView.Adapter<MessageRecyclerViewAdapter.RecyclerViewHolder> {
    private DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd' 'H:mm a");
    /**
     * Holds the timestamp text of the row bound most recently, so it is only meaningful during a
     * bind.
     */
    private String dateResult;
    /**
     * Receives onUpdate(true) when a successful delete leaves no rows; it is called without a null
     * check.
     */
    private OnUpdateListener listener;
    Context messageContext;
    /**
     * One list shared by the adapter and every holder; deletes remove from it in place, so rows
     * and clicks see the change.
     */
    private ArrayList<Message> arrayList = new ArrayList<>();
    /**
     * A single dialog for the whole adapter, shown while a delete request runs and dismissed by
     * whichever response listener fires.
     */
    private ProgressDialog progressDialog;
    /**
     * Refreshed just before each delete request is sent.
     */
    private boolean isNetworkAvailable = false;

    /**
     * The context is used for dialogs, the popup menu, Picasso and starting activities, so it has
     * to be able to show dialogs, as an Activity context can.
     */
    public MessageRecyclerViewAdapter(Context context) {
        this.messageContext = context;
        progressDialog = new ProgressDialog(messageContext);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Holders created earlier keep the old list until they are rebound, where onBindViewHolder
     * points them at the new one.
     */
    public void setData(ArrayList<Message> list) {
        this.arrayList = list;
    }

    /**
     * The holder reads the list the adapter held when the holder was last bound, and resolves
     * clicks against it.
     */
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced in the constructor and again on every bind, so it tracks the adapter's current
         * list.
         */
        ArrayList<Message> arrayList = new ArrayList<>();
        Context context;
        TextView messageSenderName;
        TextView lastMessage;
        TextView setDateTime;
        ImageView image;
        LinearLayout parent;
        TextView messageOptions;

        /**
         * The holder registers itself as the click listener for the whole row, so a tap anywhere
         * in the cell opens the conversation.
         */
        public RecyclerViewHolder(View itemView, Context messageContext, ArrayList<Message> list) {
            super(itemView);
            this.context = messageContext;
            this.arrayList.clear();
            this.arrayList = list;
            itemView.setOnClickListener(this);
            messageSenderName = (TextView) itemView.findViewById(R.id.message_sender_name);
            lastMessage = (TextView) itemView.findViewById(R.id.last_message);
            setDateTime = (TextView) itemView.findViewById(R.id.date_time);
            image = (ImageView) itemView.findViewById(R.id.image);
            parent = (LinearLayout) itemView.findViewById(R.id.message_parent_cell);
            messageOptions = (TextView) itemView.findViewById(R.id.message_delete);
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes the holder's list, which the last bind set to the
            // adapter's current list.
            int itemPosition = getAdapterPosition();
            Message list = arrayList.get(itemPosition);
            Intent message = new Intent(context, MessageDetailsScreen.class);
            message.putExtra("Sender_Name", list.getFullName());
            message.putExtra("user_id", list.getId());
            // The flag is sent as the String "true", not a boolean, so the receiving screen has to
            // read a String extra.
            message.putExtra("Message Flag","true");
            context.startActivities(new Intent[]{message});
        }
    }

    @Override
    public MessageRecyclerViewAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_cell, parent, false);
        final RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view, messageContext, arrayList);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageRecyclerViewAdapter.RecyclerViewHolder holder, final int position) {
        final Message messageItems = arrayList.get(position);
        // Rebinding points the holder at the adapter's current list, so taps after setData or a
        // delete resolve against the right data.
        holder.arrayList = arrayList;
        // The position at bind time; a delete looks up the conversation's current position instead.
        final int deletePosition = position;
        // Picasso loads the image asynchronously; binding a recycled holder again replaces the
        // pending request for its ImageView.
        Picasso.with(messageContext).load(messageItems.getImage()).into(holder.image);
        holder.lastMessage.setText(messageItems.getMessage());
        localFormat.setTimeZone(TimeZone.getDefault());
        // The last-updated value is turned into a string and reformatted by Utility.dateFormat as
        // month/day/year with a 12-hour time and an AM/PM marker.
        dateResult = Utility.dateFormat(messageItems.getLastUpdated().toString(), "MM/dd/yyyy h:mm a");
        holder.setDateTime.setText(dateResult);
        holder.messageSenderName.setText(Utility.capitalize(messageItems.getFullName()));
        // Color.parseColor throws IllegalArgumentException if the constant is not a valid color
        // string.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        // Captured as a final local so the confirm dialog's listener can put it in the request
        // body.
        final int recpientId = messageItems.getId();
        Integer senderId = messageItems.getSenderId();
        Integer loggedInUserId = SlidingSidebar.userDetails.getId();
        // only the sender of a conversation may delete it
        if (senderId.intValue() == loggedInUserId.intValue()) {
            holder.messageOptions.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a recycled view always deletes the
            // conversation it currently shows.
            holder.messageOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(messageContext, holder.messageOptions);
                    popup.inflate(R.menu.delete_overflow_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.delete:
                                    AlertDialog.Builder alert = new AlertDialog.Builder(messageContext);
                                    alert.setMessage("Are you sure you want to delete?");
                                    alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The body carries the recipient id and chat_type 0; a
                                            // JSONException is only printed, and the request is
                                            // still sent.
                                            JSONObject deleteObject = new JSONObject();
                                            try {
                                                deleteObject.put("recepient_id", recpientId);
                                                deleteObject.put("chat_type", 0);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Request headers come from Utility; the map is passed
                                            // to sendApiCall along with the body.
                                            final HashMap param = Utility.getRequiredHeaders();
                                            Response.Listener successListener = new Response.Listener<JSONObject>() {
                                                public void onResponse(JSONObject respose) {
                                                    JSONObject jResult = respose.optJSONObject("result");
                                                    String message = jResult.optString("message");
                                                    // The row is dropped locally only after the server
                                                    // answers with success. A failed request leaves the
                                                    // list unchanged.
                                                    // The conversation's position now: rows above it may
                                                    // have been deleted since it was bound.
                                                    int deletePosition = arrayList.indexOf(messageItems);
                                                    if (deletePosition >= 0) {
                                                        arrayList.remove(deletePosition);
                                                        // notifyItemRemoved animates the removed row, and
                                                        // notifyItemRangeChanged rebinds the rows from that
                                                        // index onward. For example, deleting index 1 of
                                                        // five rows removes row 1 and rebinds rows 1 to 4,
                                                        // which now hold the old rows 2 to 5.
                                                        notifyItemRemoved(deletePosition);
                                                        notifyItemRangeChanged(deletePosition, arrayList.size());
                                                    }
                                                    // Checked after every success response, so the
                                                    // listener also fires when the row was already gone
                                                    // but the list is empty.
                                                    if (arrayList.size() == 0) {
                                                        listener.onUpdate(true);
                                                    }
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }

                                                }
                                            };
                                            Response.ErrorListener failedListener = new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // On failure only the dialog closes; the row stays
                                                    // in the list.
                                                    if (progressDialog != null) {
                                                        progressDialog.dismiss();
                                                    }
                                                }
                                            };
                                            // Connectivity is checked right before sending;
                                            // offline, a toast is shown and no request is made.
                                            isNetworkAvailable = Utility.isInternetAvailable(messageContext);
                                            if (isNetworkAvailable) {
                                                // The dialog is shown before the call so it stays up
                                                // until one of the two listeners dismisses it.
                                                progressDialog.show();
                                                Utility.sendApiCall(Request.Method.POST, "https://cms.example/api/v1/conversations/deleteuserconversation", deleteObject, param, messageContext, successListener, failedListener);
                                            } else if (!isNetworkAvailable) {
                                                Toast.makeText(messageContext, "Not connected to internet.", Toast.LENGTH_SHORT).show();
                                            }
                                            // The confirmation dialog closes whether or not a
                                            // request was sent.
                                            dialog.dismiss();
                                        }
                                    });
                                    alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Choosing NO closes everything without sending a
                                            // request.
                                            progressDialog.dismiss();
                                            dialog.dismiss();
                                        }
                                    });
                                    alert.show();
                                    // Returning true marks the delete click as handled; other menu
                                    // items fall through and return false.
                                    return true;
                                default:
                                    break;
                            }
                            return false;
                        }

                    });
                    popup.show();
                }

            });
        } else {
            // A recycled holder may last have shown the user's own conversation, so the option
            // must be hidden here; INVISIBLE keeps its space, so rows stay aligned.
            holder.messageOptions.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // If the list is null, the caught exception leaves the count at 0.
        int count = 0;
        try {
            count = arrayList.size();
        } catch (Exception exception) {
        }
        return count;
    }
}
