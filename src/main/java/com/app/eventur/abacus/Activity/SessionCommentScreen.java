/*
 * Shows the comments for one id taken from the launching intent and lets the user post a new
 * comment. onCreate wires the views and adapter, then starts loadComment; a tap on the send button
 * goes through onClick to saveComment. Both requests report back to this activity's onResponse and
 * onErrorResponse, which tell them apart by the shared REQUEST_TAG field set just before each
 * call. A successful post clears the input and calls loadComment again, so the list is refetched
 * rather than patched locally. updateUI turns a JSON array string into Comment objects for the
 * adapter.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.CommentRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Comment;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.CommentResult;
import com.app.eventur.abacus.Result.CommentRootResult;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.OnUpdateListener;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionCommentScreen extends BaseActivity implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener, OnUpdateListener {
    private LinearLayout noCommentsLayout;
    private LinearLayout parent_layout;
    private ProgressDialog progressDialog;
    private ProgressDialog buttonProgressDialog;
    /**
     * Read from the "user_id" intent extra, 0 when absent, and used as the last path segment of
     * both the load URL and the post URL.
     */
    private int userId;
    /**
     * Set to "Session Comment" by loadComment and to "session" by saveComment. The callbacks
     * compare it only against "Session Comment", so it must be set before the request is sent, and
     * any other value is handled as a post reply.
     */
    private String REQUEST_TAG = "";
    private boolean isNetworkAvailable = false;

    private EditText writeComment;
    private ImageView sendImageButton;
    private Toolbar commentToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;

    private CommentRecyclerViewAdapter sessionCommentAdapter;
    private RecyclerView.LayoutManager sessionCommentLayoutManager;
    private RecyclerView sessionCommentRecyclerView;

    /**
     * Replaced wholesale by updateUI with the parsed list, and cleared and refilled in place by
     * parseData.
     */
    ArrayList<Comment> sComments = new ArrayList<>();
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_comment_screen);
        parent_layout = (LinearLayout) findViewById(R.id.session_comment_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        sessionCommentRecyclerView = (RecyclerView) findViewById(R.id.session_comment_recycler_view);
        noCommentsLayout = (LinearLayout) findViewById(R.id.no_comment_layout);
        context = this;
        // Two dialogs are used: progressDialog for loading and buttonProgressDialog for posting.
        // Only the first is prepared here, ahead of the initial load.
        progressDialog = new ProgressDialog(context);
        buttonProgressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        super.displayToolbar();

        writeComment = (EditText) findViewById(R.id.comment_edit_text);
        sendImageButton = (ImageView) findViewById(R.id.comment_button);
        sendImageButton.setOnClickListener(this);
        commentToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Comments"));
        commentToolbar.setOnClickListener(this);

        userId = getIntent().getIntExtra("user_id", 0);

        sessionCommentAdapter = new CommentRecyclerViewAdapter(this);
        sessionCommentRecyclerView.setHasFixedSize(true);
        sessionCommentLayoutManager = new LinearLayoutManager(this);
        sessionCommentRecyclerView.setLayoutManager(sessionCommentLayoutManager);
        sessionCommentRecyclerView.setAdapter(sessionCommentAdapter);

        // Called after the adapter is attached, because updateUI hands the parsed comments to
        // sessionCommentAdapter.
        loadComment();
    }

    public void loadComment() {
        REQUEST_TAG = "Session Comment";
        // Re-enabled by onResponse/onErrorResponse once this load has replied.
        sendImageButton.setEnabled(false);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();

        Utility.logMe("userid ======== " + userId);
        // Only the first page is requested. This activity is passed for the callbacks, so the
        // reply lands in onResponse or onErrorResponse below.
        Utility.sendApiCall(Request.Method.GET, "https://cms.conference.example/api/v1/session/comments/" + userId + "?page=1",
                param, headers, this, this, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        sendImageButton.setEnabled(true);

        // Load failures are passed to the base activity's handler; post failures show a dialog
        // here.
        if (REQUEST_TAG.equals("Session Comment")) {
            if(progressDialog!=null)
                progressDialog.dismiss();
            super.onErrorResponse(error);
        }
        else {
            if(buttonProgressDialog!=null)
                buttonProgressDialog.dismiss();
            String message = "Something went wrong.........Try Again";

            String body = "";
            body = Utility.getResponseError(error);
            // When Utility.getResponseError returns a body, the message comes from
            // Utility.serverMessage; a null body falls back to the generic text.
            if (body != null) {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(context, message);
            } else {
                Utility.showAlertDialog(context, message);
            }
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        sendImageButton.setEnabled(true);
        if (REQUEST_TAG.equals("Session Comment")) {
            if(progressDialog!=null)
                progressDialog.dismiss();
            super.onResponse(response);


        }
        else {

            if(progressDialog!=null)
                progressDialog.dismiss();
            // Clearing the box and reloading shows the new comment from the server's list.
            // loadComment resets REQUEST_TAG, so the reply to that reload takes the load branch.
            writeComment.setText(null);
            loadComment();
        }
    }

    @Override
    protected void updateUI(String data) {
        if(progressDialog!=null)
            progressDialog.dismiss();

        // "[]" means there are no comments
        if (data.length() == 2) {
            noCommentsLayout.setVisibility(View.VISIBLE);
            noCommentsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else
        {
            noCommentsLayout.setVisibility(View.GONE);
            // The underscore naming policy maps JSON keys onto camel-case fields; for example, a
            // key "user_name" fills a field named userName.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            sComments = res.fromJson(data, new TypeToken<ArrayList<Comment>>() {
            }.getType());
            // Lets the adapter report back through onUpdate whether the empty-state layout should
            // show.
            sessionCommentAdapter.setOnUpdateListener(this);
            sessionCommentAdapter.setData(sComments);
            sessionCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads a reply wrapped in a result object and copies its data array into sComments, clearing
     * the list first so a repeat call does not duplicate entries. Any exception, such as a missing
     * result or data field, is printed and swallowed, which leaves the list empty. The progress
     * dialog is dismissed either way, and the adapter is not notified.
     */
    public void parseData(JSONObject array) {

        sComments.clear();

        try {

            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

            CommentRootResult commentRootResult = res.fromJson(array.toString(), CommentRootResult.class);

            CommentResult commentResult = commentRootResult.getResult();


            Comment comment[] = commentResult.getData();
            // An empty array shows the empty-state layout, but nothing here hides it again for a
            // non-empty one.
            if (comment.length == 0) {
                noCommentsLayout.setVisibility(View.VISIBLE);
                noCommentsLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            }
            for (Comment comment1 : comment) {
                sComments.add(comment1);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        if(progressDialog!=null)
            progressDialog.dismiss();

    }

           @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.comment_button :
                // Because of the trim, input made only of spaces, e.g. "   ", has length 0 and
                // gets a field error instead of being posted.
                String note = writeComment.getText().toString().trim();
                if (note.length() == 0) {
                    writeComment.requestFocus();
                    writeComment.setError("This Field is Required.");
                } else {
                    // Disabling the button before the request stops a second tap from starting
                    // another post and overwriting REQUEST_TAG while this one is pending.
                    sendImageButton.setEnabled(false);
                    Utility.setProgressbar(buttonProgressDialog);
                    Utility.hideKeyboard(v, context);
                    saveComment();
               }
                break;

            case R.id.toolbar_back_button:
                onBackPressed();
                break;

        }

    }

    /**
     * Posts the trimmed text from the input box rather than a passed-in value, so the box must
     * still hold the text when this runs. Connectivity is checked first, and no request is made
     * when offline.
     */
    private void saveComment() {
        REQUEST_TAG = "session";
        try {
            isNetworkAvailable = Utility.isInternetAvailable(this);
            if (isNetworkAvailable) {
                JSONObject param = new JSONObject();
                // The request body starts from Utility.getRequestParamHandle, and the comment is
                // added to it under the key "comment".
                param = Utility.getRequestParamHandle();
                param.put("comment", writeComment.getText().toString().trim());
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.POST, "https://cms.conference.example/api/v1/session/comment/" + userId,
                        param, headers, this, this, this);
            } else {
                // Nothing was sent, so no callback re-enables the send button: it is done here.
                sendImageButton.setEnabled(true);
                Utility.showAlertDialog(this, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed as soon as the call has been handed off or refused, whether or not a reply has
        // arrived.
        if(buttonProgressDialog!=null)
            buttonProgressDialog.dismiss();

    }
    @Override
    public void onUpdate(Boolean value){
        if(value){
            noCommentsLayout.setVisibility(View.VISIBLE);
        }
        else{
            noCommentsLayout.setVisibility(View.GONE);
        }
    }

}
