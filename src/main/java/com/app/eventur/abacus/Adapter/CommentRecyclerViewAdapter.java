/*
 * Shows a list of comments as rows, each with the comment text, author name, formatted time,
 * profile image and an options menu whose entries depend on the signed-in user's permissions and
 * identity. Report and reject go straight to networkCall, while delete first asks for confirmation
 * in showAlertDialog, which then calls networkCall. networkCall shows the progress dialog, sends a
 * POST with the shared request headers and handles the reply. A successful reject or delete
 * removes the row from the list, and when that leaves the list empty the registered
 * OnUpdateListener is told through onUpdate(true).
 */
package com.app.eventur.abacus.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.Comment;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.OnUpdateListener;
import com.app.eventur.abacus.Utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRecyclerViewAdapter extends RecyclerView.Adapter<CommentRecyclerViewAdapter.RecyclerViewHolder> {
    Context context;
    /**
     * setData and the list constructor store the caller's list itself, so removals in networkCall
     * change that same list.
     */
    private ArrayList<Comment> sComment = new ArrayList<>();
    /**
     * Overwritten by a fresh connectivity check before every request.
     */
    private boolean isNetworkAvailable = false;
    /**
     * Created only by the context constructor and stays null with the list constructor, so every
     * show and dismiss checks for null first.
     */
    ProgressDialog progressDialog;
    /**
     * Receives onUpdate(true) once a removal leaves no comments, so it has to be set before a
     * reject or delete can empty the list.
     */
    private OnUpdateListener listener;

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public CommentRecyclerViewAdapter(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    public CommentRecyclerViewAdapter(ArrayList<Comment> sComment, Context context) {
        this.sComment = sComment;
        this.context = context;
    }

    /**
     * No change notification is sent here, so the view shows the new list only after the caller
     * triggers a refresh.
     */
    public void setData(ArrayList<Comment> commentArrayList) {
        this.sComment = commentArrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_cell, parent, false);
        // The holder keeps the list reference that is current when it is created.
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(v, context, sComment);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        Comment comment = sComment.get(position);
        // The ids and the position are captured as finals because the menu click runs later, after
        // this method has returned.
        final int userId = comment.getUserId();
        final int commentId = comment.getId();
        holder.setComment.setText(comment.getComment());
        holder.setName.setText(comment.getFullName());
        // publishedAt is turned into a string and then reformatted as month/day/year followed by
        // 12-hour time with AM or PM.
        holder.setDateTime.setText(Utility.dateFormat(comment.getPublishedAt().toString(), "MM/dd/yyyy h:mm a"));

        Picasso.with(context).load(comment.getProfileImage()).into(holder.setImage);
        holder.parent.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        holder.menuOptions.setVisibility(View.VISIBLE);
        holder.menuOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.menuOptions);
                popup.inflate(R.menu.session_comment_options);
                Menu menu = popup.getMenu();
                // Exactly one of report and reject stays visible: users allowed to reject posts
                // see reject, and everyone else sees report.
                if (SlidingSidebar.userPermission.getCanRejectPost()) {
                    menu.findItem(R.id.Report_inappropriate_content).setVisible(false);
                } else {
                    menu.findItem(R.id.Reject_Session_comment).setVisible(false);
                }
                // Delete is offered only on the user's own comments, by comparing the comment's
                // author id with the signed-in user's id. Example: a user without reject rights
                // who opens someone else's comment is left with report only.
                if (userId != SlidingSidebar.userDetails.getId().intValue()) {
                    menu.findItem(R.id.Delete_Session_comment).setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only delete fills this body; report and reject pass the comment id and
                        // type in the query string and send a null body.
                        JSONObject param = new JSONObject();
                        switch (item.getItemId()) {
                            case R.id.Report_inappropriate_content:
                                String reportApiUrl = "https://cms.app-backend.example/api/v1/activities/reportPost?id=" + commentId + "&type=comment";
                                networkCall(null, reportApiUrl, position);
                                break;
                            case R.id.Reject_Session_comment:
                                String rejectSessionCommentApiUrl = "https://cms.app-backend.example/api/v1/activities/rejectPost?id=" + commentId + "&type=comment";
                                networkCall(null, rejectSessionCommentApiUrl, position);
                                break;
                            case R.id.Delete_Session_comment:
                                try {
                                    param.put("comment_id", commentId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The delete request is sent only if the user confirms in the
                                // dialog.
                                showAlertDialog(param, position, "https://cms.app-backend.example/api/v1/session/deletesessioncomment");
                                break;
                            default:
                                break;
                        }

                        // Returning true marks every click as handled, including items that match
                        // no case.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * position is the adapter position captured when the row was bound. When there is no
     * connectivity, only a toast is shown, so no request is sent and the progress dialog never
     * appears.
     */
    private void networkCall(final JSONObject params, final String url, final int position) {
        HashMap<String, String> header = Utility.getRequiredHeaders();
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String message = response.optJSONObject("result").optString("message");
                // Reporting keeps the comment; reject and delete remove it from the list
                if (!url.contains("https://cms.app-backend.example/api/v1/activities/reportPost?id=")) {
                    // The URL check is the only way the handler tells a report apart from a reject
                    // or delete.
                    sComment.remove(position);
                    notifyItemRemoved(position);
                    // Rows from the removed position onward are rebound so that their menu
                    // listeners capture their new, shifted positions. Example: removing position 1
                    // of 4 leaves 3 comments, and the former rows 2 and 3 are rebound as 1 and 2.
                    notifyItemRangeChanged(position, sComment.size());
                    if (sComment.size() == 0) {
                        // Fires only when this removal has just emptied the list.
                        CommentRecyclerViewAdapter.this.listener.onUpdate(true);
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley's localized message is the fallback text, replaced when the response body
                // yields a server message.
                String toastMessage = error.getLocalizedMessage();
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // The body is expected to look like {"error":[{"message":...}]}, and only
                        // the first error's message is used. A missing or empty message keeps the
                        // fallback, and a body that is not JSON throws JSONException, which is
                        // printed before the fallback is shown.
                        JSONObject obj = new JSONObject(new String(error.networkResponse.data));
                        JSONArray errors = obj.optJSONArray("error");
                        JSONObject first = errors != null ? errors.optJSONObject(0) : null;
                        String messages = first != null ? first.optString("message") : "";
                        if (!messages.isEmpty()) {
                            toastMessage = messages;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();

            }
        };
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // Success and failure both end in a listener that dismisses the progress dialog.
            Utility.sendApiCall(Request.Method.POST, url, params, header, context, listener, errorListener);
        } else {
            Toast toast = Toast.makeText(context, "Not connected to internet.", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Yes hands the same params, URL and position on to networkCall, and No sends nothing.
     */
    private void showAlertDialog(final JSONObject params, final int position, final String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("Are you sure you want to delete?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                networkCall(params, url, position);
                dialog.dismiss();

            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public int getItemCount() {
        // A failure reading the size, such as a null list passed to setData, reports zero rows.
        int itemCount;
        try {
            itemCount = sComment.size();
        } catch (Exception e) {
            itemCount = 0;
        }
        return itemCount;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView setComment;
        public TextView setName;
        public TextView setDateTime;
        private ImageView setImage;
        private LinearLayout parent;
        public ArrayList<Comment> arrayList = new ArrayList<>();
        public Context context;
        private int userId;
        public TextView menuOptions;

        public RecyclerViewHolder(View itemView, Context context, ArrayList<Comment> arrayList) {
            super(itemView);
            this.context = context;
            this.arrayList = arrayList;
            // Row taps reach the empty onClick below, so comment actions are reached only through
            // menuOptions.
            itemView.setOnClickListener(this);
            setComment = (TextView) itemView.findViewById(R.id.session_comment);
            setName = (TextView) itemView.findViewById(R.id.commented_by_name);
            setDateTime = (TextView) itemView.findViewById(R.id.comment_date_time);
            setImage = (ImageView) itemView.findViewById(R.id.comment_image);
            parent = (LinearLayout) itemView.findViewById(R.id.comment_parent_cell);
            menuOptions = (TextView) itemView.findViewById(R.id.menuOptions);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
