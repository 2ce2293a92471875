/*
 * Shows the users returned by the user search endpoint and filters them as the user types into the
 * search field. onCreate requests the list once and attaches an empty adapter, and updateUI fills
 * arrayList and the adapter from the JSON response. Each keystroke builds a filtered list from
 * arrayList and a new adapter for it, and the no-results layout is toggled to match. The left icon
 * of the search field acts as a back button.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.eventur.abacus.Adapter.ChatRecyclerViewAdapter;
import com.app.eventur.abacus.Model.SearchChatList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChatList extends BaseActivity implements View.OnTouchListener {
    private RecyclerView.LayoutManager chatLayoutManager;
    private RecyclerView chatRecyclerView;
    private ChatRecyclerViewAdapter chatAdapter;
    private EditText search;
    Context context;
    /**
     * Full, unfiltered result of the last response. The search filter reads only from here, so
     * narrowing and widening a query never loses entries.
     */
    ArrayList<SearchChatList> arrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    private LinearLayout parent_layout;
    private LinearLayout noChatListLayout;
    private LinearLayout searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        context = this;
        search = (EditText) findViewById(R.id.search_view_edittext);
        search.setOnTouchListener(this);
        addTextListener();
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        noChatListLayout = (LinearLayout) findViewById(R.id.no_chatlist_layout);
        parent_layout = (LinearLayout) findViewById(R.id.chat_parent_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        searchView = (LinearLayout) findViewById(R.id.search_view);
        searchView.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        chatRecyclerView = (RecyclerView) findViewById(R.id.chat_recycler_view);
        progressDialog = new ProgressDialog(this);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(0, "https://cms.backend.example/api/v1/user/search", param, headers, this, this, this);
        // The adapter starts with no data and is filled in updateUI.
        chatAdapter = new ChatRecyclerViewAdapter(context);
        chatRecyclerView.setHasFixedSize(true);
        chatLayoutManager = new LinearLayoutManager(this);
        chatRecyclerView.setLayoutManager(chatLayoutManager);
        chatRecyclerView.setAdapter(chatAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing a typed query fires the text watcher with an empty string, which every name
        // contains, so the full list is shown again on return.
        search.setText("");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_LEFT = 0;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() <= (search.getLeft() + search.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width())) {
                onBackPressed();
                return true;
            }
        }
        return false;
    }

    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence query, int start,
                                      int before, int count) {

                // Matching is case-insensitive and by substring over "first last". For example,
                // the query "n s" matches a user whose first name ends in n and whose last name
                // starts with s, because the space between the names is part of the searched text.
                query = query.toString().toLowerCase();

                final ArrayList<SearchChatList> chatListArray = new ArrayList<>();

                for (int i = 0; i < arrayList.size(); i++) {
                    final String text = arrayList.get(i).getFirstName() + " " + arrayList.get(i).getLastName();
                    if (text.toLowerCase().contains(query)) {
                        chatListArray.add(arrayList.get(i));
                    }
                    // Visibility is set inside the loop, so the state after the last entry is the
                    // one that remains. With an empty arrayList the loop never runs and the layout
                    // keeps its previous state.
                    if (chatListArray.isEmpty()) {
                        noChatListLayout.setVisibility(View.VISIBLE);
                        noChatListLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noChatListLayout.setVisibility(View.GONE);
                    }
                }
                // A new adapter holding only the matches replaces the old one on every change, and
                // arrayList is left untouched.
                chatRecyclerView.setLayoutManager(new LinearLayoutManager(ChatList.this));
                chatAdapter = new ChatRecyclerViewAdapter(context);
                chatAdapter.setData(chatListArray);
                chatRecyclerView.setAdapter(chatAdapter);
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void updateUI(String data) {
        // Gson maps the snake_case keys of the JSON to the camelCase fields of SearchChatList.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A response of length 2 is an empty JSON array
        if (data.isEmpty() || data.length() == 2) {
            noChatListLayout.setVisibility(View.VISIBLE);
            noChatListLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        } else {
            noChatListLayout.setVisibility(View.GONE);
            // The response replaces arrayList, so later filtering searches these entries. data is
            // expected to be a JSON array.
            arrayList = res.fromJson(data,
                    new TypeToken<ArrayList<SearchChatList>>() {
                    }.getType());
            chatAdapter.setData(arrayList);
            chatAdapter.notifyDataSetChanged();
        }
        // The dialog shown in onCreate is dismissed whether or not entries came back.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
