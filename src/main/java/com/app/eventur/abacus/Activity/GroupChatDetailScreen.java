package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.GroupChatAdapter;
import com.app.eventur.abacus.Model.ChatMessage;
import com.app.eventur.abacus.Model.GroupChatMessage;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group chat screen. It polls the pages of messages loaded so far every 5 seconds, loads the next
 * page when the list settles at its top row, and posts new messages. The activity itself listens for the
 * POST; GET requests use their own listeners that hand off to the base class.
 */
public class GroupChatDetailScreen extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, AbsListView.OnScrollListener {

    private Toolbar messageToolbar;
    private ProgressDialog getProgressDialog,progressDialog;
    private ImageView toolbarBackIcon, sendBtn;
    private TextView toolbarTitle;
    private RelativeLayout parent_layout;
    private Context context;
    private boolean isNetworkAvailable = false;
    private GroupChatAdapter adapter;
    private ListView messagesContainer;
    private EditText messageET;
    private ArrayList<ChatMessage> chatHistory;
    private ScheduledExecutorService scheduler;
    private int groupId,id,chatId;
    private String messageBody;
    private DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ");
    private DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
    private String dateResult, toFormat = "MM/dd/yyyy h:mm a",notificationGroupId;
    /**
     * onResponse only acts while this equals "Message Post". It is set just before each POST.
     */
    private String REQUEST_TAG="Message Get";
    private int currentVisibleItem, currentScrollState;
    /**
     * 1-based page number sent with every GET. The poll resets it to 1; resting at the top of the
     * list increments it.
     */
    private int page = 1;
    // How many pages the current reload fetches, one after another.
    private int pages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_detail_screen);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        parent_layout = (RelativeLayout) findViewById(R.id.container);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        context = this;
        getProgressDialog=new ProgressDialog(context);
        Utility.setProgressbar(getProgressDialog);
        utcFormat.setTimeZone(TimeZone.getDefault());
        localFormat.setTimeZone(TimeZone.getDefault());
        super.displayToolbar();
        messageToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize(getIntent().getStringExtra("Sender_Name")));
        messageToolbar.setOnClickListener(this);
        toolbarTitle.setOnClickListener(this);
        // This is 0 when the "user_id" extra is absent. In that case the string "id" extra is sent
        // as the group id instead.
        groupId=getIntent().getIntExtra("user_id",0);
        notificationGroupId=getIntent().getStringExtra("id");
        // Logged-in user's id, used to tell own messages from others.
        id=SlidingSidebar.userDetails.getId();
        chatHistory = new ArrayList<ChatMessage>();
        initControls();
        //reload the loaded pages of messages every 5 seconds
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // This runs on the scheduler's background thread and hands the reload to the UI thread,
        // which also handles the replies and the scroll. It empties the history and fetches every
        // page loaded so far again, from page 1, so older pages stay in order.
        Runnable task = new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        pages = page;
                        chatHistory.clear();
                        page = 1;
                        sendMessageCall();
                    }
                });
            }
        };
        int initialDelay = 0;
        int period = 5;
        // The first run starts immediately, then one runs every 5 seconds until the scheduler is
        // shut down. If a run throws, later runs are suppressed.
        scheduler.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.SECONDS);

        scroll();
        messagesContainer.setOnScrollListener(this);
    }

    private void initControls() {
        messagesContainer = (ListView) findViewById(R.id.messagesContainer);
        messageET = (EditText) findViewById(R.id.messageEdit);
        sendBtn = (ImageView) findViewById(R.id.chatSendButton);
        sendBtn.setOnClickListener(this);
    }

    /**
     * Appends one row to the current adapter and redraws the list.
     */
    public void displayMessage(ChatMessage message) {
        adapter.add(message);
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the last row, i.e. the newest message.
     */
    private void scroll() {
        messagesContainer.setSelection(messagesContainer.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatSendButton:
                messageBody = messageET.getText().toString();
                // Blank or whitespace-only input sends nothing.
                if (messageBody.trim().length() == 0){

                }else {
                    try {
                        isNetworkAvailable = Utility.isInternetAvailable(context);
                        if(isNetworkAvailable){
                        progressDialog=new ProgressDialog(context);
                        Utility.setProgressbar(progressDialog);
                        JSONObject param = Utility.getRequestParamHandle();
                        // Same fallback as the GET: without a "user_id" extra, the string id from
                        // the notification is used.
                        if (groupId==0){
                            param.put("group_id", notificationGroupId);
                        }
                        else {
                            param.put("group_id", groupId);
                        }
                        param.put("body", messageBody.trim());
                        param.put("chat_type",1);
                        // Detaching the listener blocks double posts while the request is pending.
                        // Both onResponse and onErrorResponse reattach it.
                        sendBtn.setOnClickListener(null);
                        REQUEST_TAG = "Message Post";
                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        Utility.sendApiCall(Request.Method.POST, "https://cms.chatapp.example/api/v1/conversations", param, headers, context, this, this);
                    }
                    else {
                        Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.toolbar_back_button:
                onBackPressed();
                // Stop polling once the screen is left.
                scheduler.shutdown();
                Utility.hideKeyboard(v,this);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Re-enable sending after a failed post.
        sendBtn.setOnClickListener(this);
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        try {
                String message = "Something went wrong.........Try Again";
                String body = Utility.getResponseError(error);
                if (body != null) {
                    message = Utility.serverMessage(error);
                    Utility.showAlertDialog(this, message);
                } else {
                    Utility.showAlertDialog(this, message);
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        // GET replies arrive at the anonymous listeners in sendMessageCall, so only the POST
        // reaches here.
        if (REQUEST_TAG.equals("Message Post")) {
            sendBtn.setOnClickListener(this);
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            // Shows the sent message locally without waiting for the next poll.
            groupMessage();
        }
    }

    @Override
    protected void updateUI(String response) {
            if (!Utility.isNullOrEmpty(response)) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                ArrayList<GroupChatMessage> arrayList = res.fromJson(response, new TypeToken<ArrayList<GroupChatMessage>>() {
                }.getType());
                for (GroupChatMessage data : arrayList) {
                    if (!arrayList.isEmpty()) {
                        // After the loop, chatId holds the last item's id plus one, e.g. 40
                        // becomes 41.
                        chatId=data.getId();
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setId(data.getUserId());
                        if (data.getUserId()!=id) {
                            chatMessage.setMe(false);
                        } else {
                            chatMessage.setMe(true);
                        }
                        chatMessage.setMessage(data.getBody());
                        chatMessage.setfullName(data.getFullName());
                        // Reformats the server timestamp to month/day/year and 12-hour time with
                        // AM/PM.
                        dateResult = Utility.dateFormat(data.getCreatedAt(), toFormat);
                        chatMessage.setDate(dateResult);
                        chatHistory.add(0,chatMessage);
                        chatId++;
                    }

                }
                // A fresh adapter is refilled from the whole history, so rows that are already
                // shown aren't added twice.
                adapter = new GroupChatAdapter(this, new ArrayList<ChatMessage>());
                messagesContainer.setAdapter(adapter);
                for (int i = 0; i < chatHistory.size(); i++) {
                    ChatMessage message = chatHistory.get(i);
                    displayMessage(message);
                }
                isNetworkAvailable = Utility.isInternetAvailable(context);
                if(isNetworkAvailable){
                }
                // The position comes from this reply's size, not the whole history. A 20-item
                // reply selects row 19.
                messagesContainer.setSelection(arrayList.size() - 1);
                // A reload goes on with the next page it has to fetch again.
                if (page < pages) {
                    page++;
                    sendMessageCall();
                }
            }
    }



    /**
     * Fetches the current page. The progress dialog is dismissed on success or failure before
     * handing off to the base class.
     */
    public void sendMessageCall()
    {
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        final int asked = page;
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getProgressDialog != null) {
                    getProgressDialog.dismiss();
                }
                // A page asked for before a reload started over is not added to the new history.
                if (asked == page) {
                    successResponseCall(response);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getProgressDialog != null) {
                    getProgressDialog.dismiss();
                }
                errorResponseCall(error);
            }
        };
        // Uses the notification's group id when no numeric id was passed.
        if (groupId==0){
            Utility.sendApiCall(Request.Method.GET, "https://cms.chatapp.example/api/v1/conversations?group_id="+notificationGroupId+"&page="+page+"&chat_type=1", null, headers, context, responseListener, errorListener);
        }
        else {
            Utility.sendApiCall(Request.Method.GET, "https://cms.chatapp.example/api/v1/conversations?group_id="+groupId+"&page="+page+"&chat_type=1", null, headers, context, responseListener, errorListener);
        }
    }

    public void successResponseCall(JSONObject response)
    {
        super.onResponse(response);
    }

    public void errorResponseCall(VolleyError error)
    {
        super.onErrorResponse(error);
    }

    /**
     * Local echo of the posted message. It uses the current time in the same pattern as server
     * dates, is marked as own, and the input box is cleared.
     */
    private void groupMessage(){
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setId(++chatId);
        chatMessage.setMessage(messageBody.trim());
        Date date = new Date();
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy h:mm a");
        String date1 = DATE_FORMAT.format(date);
        chatMessage.setDate(date1);
        chatMessage.setMe(true);
        messageET.setText("");
        displayMessage(chatMessage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        isScrollCompleted();
    }

    /**
     * Each time scrolling stops on the top row, the next page is requested. The 5-second poll fetches
     * the pages loaded so far again.
     */
    private void isScrollCompleted() {
        if (currentVisibleItem == 0 && this.currentScrollState == SCROLL_STATE_IDLE)
        {
            page++;
            sendMessageCall();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Remembers the top row for isScrollCompleted.
        this.currentVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu,menu);
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.group_member_icon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.toolbar_menu_second:
                isNetworkAvailable = Utility.isInternetAvailable(context);
                if(isNetworkAvailable) {
                Intent show_member = new Intent(context, GroupMemberList.class);
                // The group id goes under "user_id" because that is the key GroupMemberList reads.
                // Opened from a notification, the group id came as the "id" text (as for the GET and POST).
                show_member.putExtra("user_id", groupId == 0 ? Integer.parseInt(notificationGroupId) : groupId);
                context.startActivities(new Intent[]{show_member});
            }
                else {
                    Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
                }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without this the 5-second requests would keep running after the screen closes.
        scheduler.shutdown();
    }

    @Override
    protected void onDestroy() {
        scheduler.shutdown();
        super.onDestroy();
    }
}
