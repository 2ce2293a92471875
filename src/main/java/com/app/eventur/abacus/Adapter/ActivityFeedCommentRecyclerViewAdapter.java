/*
 * Shows the comments on an activity feed item in a RecyclerView and lets the signed-in user delete
 * their own comments. The list and a content type come in through a constructor or setData, and
 * each holder is handed a reference to that same list. Binding fills in the author name, comment
 * text, formatted time, avatar and background. For the author's own rows, the overflow view leads
 * through a popup menu and a YES/NO dialog to a delete request sent through Utility.sendApiCall.
 * Only a successful reply removes the comment from the shared list and notifies the adapter; an
 * error shows a toast.
 */
package com.app.eventur.abacus.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.ActivityFeedComment;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFeedCommentRecyclerViewAdapter extends RecyclerView.Adapter<ActivityFeedCommentRecyclerViewAdapter.RecyclerViewHolder> {

    private DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd' 'H:mm a");
    /**
     * Holds the result of the most recent connectivity check, which runs only when a delete is
     * confirmed.
     */
    private boolean isNetworkAvailable = false;
    Context context;
    /**
     * Scratch value that each bind overwrites; it only carries the formatted time to the date
     * view.
     */
    private String dateResult;
    /**
     * Set only by setData; the delete request upper-cases it, so setData must run before any
     * delete is confirmed.
     */
    private String type;
    private ArrayList<ActivityFeedComment> sComment = new ArrayList<>();

    public ActivityFeedCommentRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so a successful delete also removes
     * the item from the caller's list.
     */
    public ActivityFeedCommentRecyclerViewAdapter(ArrayList<ActivityFeedComment> sComment, Context context) {
        this.sComment = sComment;
        this.context = context;
    }

    /**
     * Swaps the list reference and type but does not notify the adapter, so the caller must
     * trigger a refresh afterwards.
     */
    public void setData(ArrayList<ActivityFeedComment> final_result, String type) {
        sComment = final_result;
        this.type=type;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_cell, parent, false);
        // The holder receives whichever list sComment points to when it is created.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, sComment);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final ActivityFeedComment ar = sComment.get(position);

        holder.setComment.setText(ar.getPhotoComment());
        // When the last name is null or empty, only the first name is shown.
        if(Utility.isNullOrEmpty(ar.getUserLastName())){
            holder.setName.setText(ar.getUserFirstName());
        }else{
            holder.setName.setText(ar.getUserFirstName()+" "+ar.getUserLastName());
        }
        // The pattern gives a zero-padded month and day, an unpadded 12-hour hour and an AM/PM
        // marker.
        dateResult = Utility.dateFormat(ar.getPublishedAt(), "MM/dd/yyyy h:mm a");
        holder.setDateTime.setText(dateResult);
        Picasso.with(context).load(ar.getUserProfileImage()).into(holder.setImage);
        // Color.parseColor throws IllegalArgumentException if the constant is not a colour string
        // it recognises.
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        // Captured as a final local so the nested listeners below can send it in the request.
        final int commentId = ar.getCommentId();
        // Only the author of a comment gets the delete menu
        if(ar.getUserId().intValue() == SlidingSidebar.userDetails.getId().intValue()) {
            holder.menuOptions.setVisibility(View.VISIBLE);

            // A new listener is attached on each bind, so the click always acts on the comment
            // bound most recently to this holder.
            holder.menuOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popupMenu = new PopupMenu(context, holder.menuOptions);
                    // No menu item id is checked, so any item in the popup opens the confirmation
                    // dialog.
                    popupMenu.inflate(R.menu.delete_overflow_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The dialog uses the adapter's context and needs an Activity context
                            // to be shown.
                            AlertDialog.Builder alert = new AlertDialog.Builder(
                                    context);
                            alert.setMessage("Are you sure you want to delete?");
                            alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("comment_id", commentId);
                                        // Upper-cases the stored type, so it fails if setData was
                                        // never called.
                                        params.put("type", type.toUpperCase());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    HashMap<String, String> header = Utility.getRequiredHeaders();
                                    Response.Listener<JSONObject> mySuccessListener = new Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            JSONObject result = response.optJSONObject("result");
                                            String successMessage = result.optString("message");
                                            // Runs only after the server replies successfully. It
                                            // removes this comment at its current index in the
                                            // list.
                                            int index = sComment.indexOf(ar);
                                            // The index is looked up again rather than taken from
                                            // the bind position, because earlier removals may have
                                            // shifted rows. A result of -1 means the comment is no
                                            // longer in the current list, for example after
                                            // setData replaced it, so nothing is removed.
                                            if (index < 0) {
                                                return;
                                            }
                                            sComment.remove(index);
                                            notifyItemRemoved(index);
                                            // Rebinds the rows from the removed index onward so
                                            // that the rows that moved up are redrawn.
                                            notifyItemRangeChanged(index, sComment.size());
                                        }
                                    };

                                    Response.ErrorListener myErrorListener = new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    };
                                    // Connectivity is checked at the moment YES is pressed, not
                                    // when the row was bound.
                                    isNetworkAvailable = Utility.isInternetAvailable(context);
                                    if (isNetworkAvailable) {
                                        // The call returns at once, and one of the two listeners
                                        // above runs later with the server's reply.
                                        Utility.sendApiCall(1, "https://cms.example/api/v1/activities/deleteusercomment", params, header, context, mySuccessListener, myErrorListener);
                                    } else {
                                        Toast.makeText(context, "Not connected to internet.", Toast.LENGTH_SHORT).show();
                                    }


                                    // Dismisses the dialog straight away whatever the network
                                    // state; the list changes only later, in the success listener.
                                    dialog.dismiss();
                                }
                            });

                            alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                            alert.show();

                            // Returning false reports the menu click as not consumed.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });
        }



    }



    @Override
    public int getItemCount() {
        return sComment.size();
    }

    /**
     * Looks up the cell's views once so that binding does not repeat findViewById.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder  {

        public Context context;
        public TextView menuOptions;
        public TextView setComment;
        public TextView setName;
        public TextView setDateTime;
        private ImageView setImage;
        private LinearLayout parent;
        private int userId;
        public ArrayList<ActivityFeedComment> arrayList = new ArrayList<>();

        public RecyclerViewHolder(View itemView, Context context, ArrayList<ActivityFeedComment> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            setComment = (TextView) itemView.findViewById(R.id.session_comment);
            setName = (TextView) itemView.findViewById(R.id.commented_by_name);
            setDateTime = (TextView) itemView.findViewById(R.id.comment_date_time);
            setImage = (ImageView) itemView.findViewById(R.id.comment_image);
            parent = (LinearLayout) itemView.findViewById(R.id.comment_parent_cell);
            // The adapter shows this overflow view only on rows whose comment belongs to the
            // signed-in user.
            menuOptions = (TextView) itemView.findViewById(R.id.menuOptions);
        }
    }
}
