package com.app.eventur.abacus.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.ChatAdapter;
import com.app.eventur.abacus.Model.ChatMessage;
import com.app.eventur.abacus.Model.SendMessageData;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation. It loads the first page on open, reloads the pages loaded so
 * far every 5 seconds while online, and loads the next page when the list is scrolled to the top.
 */
public class MessageDetailsScreen extends BaseActivity
        implements View.OnClickListener, AbsListView.OnScrollListener
{
    private ListView messagesContainer;
    private ImageView sendBtn;
    private EditText messageET;
    private ChatAdapter adapter;
    private ArrayList<ChatMessage> chatHistory;
    private Context context;
    private android.app.ProgressDialog progressDialog, getProgressDialog;
    private boolean networkStatus = false;
    private String messageSidebarFlag = null;
    private String messageBody;
    private boolean isNetworkAvailable = false;
    private String toFormat = "MM/dd/yyyy h:mm a";
    private int chatId;
    private int currentVisibleItem;
    private int currentScrollState;
    private String notificationId;
    private int messagePosition;
    /**
     * Decides which branch the shared onResponse takes. "Message Get" matches neither branch
     * there, because page fetches use their own listeners in sendMessageCall.
     */
    private String REQUEST_TAG = "Message Get";
    private Toolbar messageToolbar;
    private RelativeLayout parent_layout;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    private int userId;
    private int page = 1;
    // How many pages the current reload fetches, one after another.
    private int pages = 1;
    private ArrayList<SendMessageData> loadedMessages = new ArrayList<>();
    private String dateResult;
    private ScheduledExecutorService scheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details_screen);
        context = MessageDetailsScreen.this;
        progressDialog = new ProgressDialog(context);
        getProgressDialog = new ProgressDialog(context);
        Utility.setProgressbar(getProgressDialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parent_layout = (RelativeLayout) findViewById(R.id.container);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        //Toolbar settings
        displayToolbar();
        messageToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(MessageDetailsScreen.this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize(getIntent().getStringExtra("Sender_Name")));
        messageToolbar.setOnClickListener(MessageDetailsScreen.this);

        userId = getIntent().getIntExtra("user_id", 0);
        notificationId = getIntent().getStringExtra("id");
        messageSidebarFlag = getIntent().getStringExtra("Message Flag");
        chatHistory = new ArrayList<>();

        initControls();

        // networkStatus starts false, so the first page is fetched here. The scheduler's first run
        // (delay 0) only flips the flag, so that fetch is not repeated.
        if(!networkStatus)
        {
            sendMessageCall();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs on the executor's thread every 5 seconds, starting at once, and hands the reload to
        // the UI thread, which also handles the replies and the scroll. It keeps running until
        // the scheduler is shut down on back navigation.
        scheduler.scheduleAtFixedRate(new Runnable()
        {
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Reload the loaded pages of the conversation while online
                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if (isNetworkAvailable)
                        {
                            // Clearing the history and fetching every loaded page again from
                            // page 1 makes each reload replace the list, older pages in order.
                            pages = page;
                            chatHistory.clear();
                            page = 1;
                            if(networkStatus)
                            {
                                sendMessageCall();
                            }
                            networkStatus = true;
                        }
                    }
                });
            }

        }, 0, 5, TimeUnit.SECONDS);
        scroll();
        messagesContainer.setOnScrollListener(MessageDetailsScreen.this);
    }



    /**
     * This function will initialize the view objects
     */
    private void initControls()
    {
        messagesContainer = (ListView) findViewById(R.id.messagesContainer);
        messageET = (EditText) findViewById(R.id.messageEdit);
        sendBtn = (ImageView) findViewById(R.id.chatSendButton);
        messageET.setCursorVisible(false);

        sendBtn.setOnClickListener(this);
        messageET.setOnClickListener(this);
    }

    public void displayMessage(ChatMessage message)
    {
        adapter.add(message);
    }

    /**
     * This function will scroll the list view to the last message
     */
    private void scroll()
    {
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.messageEdit:
                messageET.setCursorVisible(true);
                break;
            case R.id.chatSendButton:
                messageBody = messageET.getText().toString();
                if (messageBody.trim().length() != 0)
                {
                    try
                    {
                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if (isNetworkAvailable)
                        {
                            Utility.setProgressbar(progressDialog);

                            JSONObject param = Utility.getRequestParamHandle();
                            // userId stays 0 when no "user_id" extra was passed. The recipient
                            // then comes from the "id" extra.
                            if (userId == 0){
                                param.put("recipient_id", notificationId);
                            }else {
                                param.put("recipient_id", userId);
                            }
                            param.put("body", messageBody.trim());
                            param.put("chat_type", 0);
                            // Blocks a second send while this post is in flight. onResponse and
                            // onErrorResponse restore the listener.
                            sendBtn.setOnClickListener(null);
                            // Must be set before the call so onResponse treats the reply as the
                            // post.
                            REQUEST_TAG = "Message Post";
                            HashMap<String, String> headers = Utility.getRequiredHeaders();
                            Utility.sendApiCall(Request.Method.POST, "https://cms.conference-hub.example/api/v1/conversations", param, headers, context, this, this);
                        }
                        else
                        {
                            Utility.showAlertDialog(context,
                                    "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.toolbar_back_button:
            {
                Utility.hideKeyboard(v, context);
                if(messageSidebarFlag != null)
                {
                    // Stops polling before leaving. Shutting down again in onBackPressed has no
                    // further effect.
                    scheduler.shutdown();
                    onBackPressed();
                }else
                {
                    scheduler.shutdown();
                    Intent intent = new Intent(MessageDetailsScreen.this, BaseProfileScreen.class);
                    intent.putExtra("user_id", userId);
                    startActivity(intent);
                    onBackPressed();
                }
            }
            break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        sendBtn.setOnClickListener(this);
        if(progressDialog != null)
            progressDialog.dismiss();
        try
        {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            if (body != null)
            {
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(this, message);
            }
            else
            {
                Utility.showAlertDialog(this, message);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response)
    {
        // Page fetches never reach here, so only the send and delete replies are handled.
        if(REQUEST_TAG.equals("Message Post"))
        {
            sendBtn.setOnClickListener(this);
            if(progressDialog != null)
                progressDialog.dismiss();
            // The sent message joins the list a long press reads by position.
            loadedMessages.add(new Gson().fromJson(response.optJSONObject("result").optJSONObject("data").toString(), SendMessageData.class));
            sendMessage();
        }else if(REQUEST_TAG.equals("DELETE_MESSAGE"))
        {
            if(progressDialog != null)
                progressDialog.dismiss();
        }
    }


    @Override
    protected void updateUI(String response)
    {
        if (!Utility.isNullOrEmpty(response))
        {
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // The response is a JSON array of messages for one page.
            ArrayList<SendMessageData> arrayList = res.fromJson(response, new TypeToken<ArrayList<SendMessageData>>()
            {
            }.getType());
            for (SendMessageData data : arrayList)
            {
                if(arrayList.isEmpty())
                {
                    Utility.logMe("End page reached");
                    continue;
                }
                chatId = data.getId();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setId(data.getId());
                // userId holds the other party's id, so any other sender is the current user.
                if(data.getUserId() != userId)
                {
                    chatMessage.setMe(true);
                }else
                {
                    chatMessage.setMe(false);
                }
                chatMessage.setMessage(data.getBody());
                dateResult = Utility.dateFormat(data.getCreatedAt(), toFormat);

                chatMessage.setDate(dateResult);
                // Inserting at index 0 reverses the server order, e.g. server [c, b, a] becomes
                // [a, b, c]. Older pages end up above newer rows.
                chatHistory.add(0, chatMessage);
                // chatId ends one past the last id read. sendMessage pre-increments it, so the
                // last id 40 gives a local id of 42.
                chatId++;
            }

            // A fresh adapter is built each time, and every row is re-added from chatHistory
            // below.
            adapter = new ChatAdapter(MessageDetailsScreen.this, new ArrayList<>());
            messagesContainer.setAdapter(adapter);
            // tempData holds every loaded page in the order of chatHistory (a reload starts it
            // again), so long-click positions index into it also after older pages were loaded.
            if (page == 1) {
                loadedMessages.clear();
            }
            Collections.reverse(arrayList);
            loadedMessages.addAll(0, arrayList);
            final ArrayList<SendMessageData> tempData = loadedMessages;
                messagesContainer.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
                {
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
                    {
                        messagePosition = position;
                        if (tempData != null && tempData.size() > 0)
                        {

                            final SendMessageData sendMessageData = tempData.get(position);
                            // Delete is offered only for messages sent by the signed-in user.
                            if (sendMessageData.getUserId().intValue() == SlidingSidebar.userDetails.getId().intValue())
                            {
                                AlertDialog.Builder alert = new AlertDialog.Builder(MessageDetailsScreen.this);
                                alert.setMessage("Are you sure you want to delete?");
                                alert.setPositiveButton("YES", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        JSONObject param = new JSONObject();
                                        try
                                        {
                                            param.put("message_id", sendMessageData.getId());
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                                        REQUEST_TAG = "DELETE_MESSAGE";
                                        isNetworkAvailable = Utility.isInternetAvailable(context);
                                        if(isNetworkAvailable)
                                        {
                                            // Shown only when sent: offline no reply would close it.
                                            progressDialog.show();
                                            Utility.sendApiCall(Request.Method.POST, "https://cms.conference-hub.example/api/v1/conversations/deleteusermessage", param, headers, context, MessageDetailsScreen.this, MessageDetailsScreen.this);
                                        }else
                                        {
                                            Toast.makeText(context,"Not connected to internet.",Toast.LENGTH_SHORT).show();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                alert.setNegativeButton("NO", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        progressDialog.dismiss();
                                        dialog.dismiss();
                                    }
                                });
                                alert.show();
                            }
                        }
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });


            for(int i =0;i< chatHistory.size();i++)
            {
                ChatMessage message = chatHistory.get(i);
                displayMessage(message);
            }
            adapter.notifyDataSetChanged();
            // Selects the last row of this page, e.g. a 20-message page selects row 19.
            messagesContainer.setSelection(arrayList.size() - 1);
            // A reload goes on with the next page it has to fetch again.
            if (page < pages)
            {
                page++;
                sendMessageCall();
            }
        }
    }


    public void sendMessageCall()
    {
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        final int asked = page;
        final Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                if(getProgressDialog != null)
                    getProgressDialog.dismiss();
                // A page asked for before a reload started over is not added to the new history.
                if(asked == page)
                    successResponseCall(response);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if(getProgressDialog != null)
                    getProgressDialog.dismiss();
                errorResponseCall(error);
            }
        };
        // Only the first call takes this branch. userId is then set from notificationId, and later
        // fetches and sends use it. notificationId must be a decimal integer string, or parseInt
        // throws.
        if(userId == 0)
        {
            userId = Integer.parseInt(notificationId);
            Utility.sendApiCall(Request.Method.GET, "https://cms.conference-hub.example/api/v1/conversations?page="+page+"&recipient_id="+notificationId+"&chat_type=0", null, headers, context, responseListener, errorListener);
        }else
        {
            Utility.sendApiCall(Request.Method.GET, "https://cms.conference-hub.example/api/v1/conversations?page="+page+"&recipient_id="+userId+"&chat_type=0", null, headers, context, responseListener, errorListener);
        }
    }

    /**
     * Hands the page result to the BaseActivity handler.
     */
    public void successResponseCall(JSONObject response)
    {
        super.onResponse(response);
    }

    public void errorResponseCall(VolleyError error)
    {
        // Hands fetch errors to the BaseActivity handler instead of this class's override.
        super.onErrorResponse(error);
    }

    @SuppressLint("SimpleDateFormat")
    private void sendMessage()
    {
        ChatMessage chatMessage = new ChatMessage();
        // A local id following the last one read from the server. It is not a server id.
        chatMessage.setId(++chatId);
        chatMessage.setMessage(messageBody.trim());

        Date date = new Date();
        // Same pattern as toFormat, so local rows show dates in the same form as loaded ones.
        SimpleDateFormat MY_FORMAT = new SimpleDateFormat("MM/dd/yyyy h:mm a");
        String date1 = MY_FORMAT.format(date);

        chatMessage.setDate(date1);
        chatMessage.setMe(true);
        // The input is cleared only after the server accepted the post. On error the text stays
        // for another try.
        messageET.setText("");
        displayMessage(chatMessage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    private void isScrollCompleted()
    {
        // The top row is visible and scrolling has stopped, so the next older page is requested.
        // The 5-second reload fetches the pages loaded so far again.
        if(currentVisibleItem == 0 && currentScrollState == SCROLL_STATE_IDLE)
        {
            /**** invoke loadmore method ****/
            page++;
            sendMessageCall();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        currentVisibleItem = firstVisibleItem;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Polling stops whenever the screen is left through back navigation.
        scheduler.shutdown();
    }

    @Override
    protected void onDestroy() {
        scheduler.shutdown();
        super.onDestroy();
    }
}
