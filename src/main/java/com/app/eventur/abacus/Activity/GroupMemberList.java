/*
 * Lists the members of a group. The group id is read once from the "user_id" extra. Every onResume
 * sends a GET for that group's info and installs a new, empty adapter, and updateUI parses the
 * reply as a list of GroupChatMemberList and hands it to that adapter. The toolbar's second menu
 * item opens RemainingStaffList for the same group, and the back button leaves through
 * onBackPressed.
 */
package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.ChatMemberGroupListRecyclerViewAdapter;
import com.app.eventur.abacus.Model.GroupChatMemberList;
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

public class GroupMemberList extends BaseActivity {

    private Context context;
    private Toolbar groupListToolbar;
    private ImageView toolbarBackIcon;
    private TextView toolbarTitle;
    private int groupId;
    private LinearLayout parentLayout;
    private RecyclerView.LayoutManager newGroupLayoutManager;
    private ChatMemberGroupListRecyclerViewAdapter newGroupAdapter;
    private RecyclerView newGroupRecyclerView;
    /**
     * Replaced by each parsed reply rather than added to.
     */
    ArrayList<GroupChatMemberList> arrayList = new ArrayList<GroupChatMemberList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        newGroupRecyclerView = (RecyclerView) findViewById(R.id.group_list_recycler_view);
        parentLayout= (LinearLayout) findViewById(R.id.activity_create_new_group);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        context = this;
        super.displayToolbar();
        groupListToolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Member List");
        // Toolbar taps reach onClick, which acts only on the back button's id.
        groupListToolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
        // Without the extra the id is 0, and the request then asks for group 0.
        groupId=getIntent().getIntExtra("user_id",0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // Same shared menu as the chat screen, with the second item showing the add-member icon.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.add_member);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
           {
               case R.id.toolbar_menu_second:
                   Intent intent=new Intent(getApplicationContext(),RemainingStaffList.class);
                   // Passes the group id under the same "user_id" key this screen reads.
                   intent.putExtra("user_id",groupId);
                   startActivity(intent);
                   break;

           }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Running in onResume refreshes the list whenever the screen returns, for example after
        // RemainingStaffList closes.
        super.onResume();
        JSONObject param=new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.chatapp.example/api/v1/conversations/group/"+groupId+"/info", param, headers,this, this, this);
        // A new adapter each time means the old rows disappear until the reply arrives and
        // updateUI fills this one.
        newGroupAdapter = new ChatMemberGroupListRecyclerViewAdapter(context);
        newGroupRecyclerView.setHasFixedSize(true);
        newGroupLayoutManager = new LinearLayoutManager(this);
        newGroupRecyclerView.setLayoutManager(newGroupLayoutManager);
        newGroupRecyclerView.setAdapter(newGroupAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.toolbar_back_button:
                onBackPressed();
                break;

        }
    }
    @Override
    protected void updateUI(String data) {
            // The naming policy maps underscored JSON keys to camel-case fields, so a key user_id
            // would fill a field userId.
            Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            arrayList = res.fromJson(data, new TypeToken<ArrayList<GroupChatMemberList>>() {
            }.getType());
            // setData gives the adapter the new list and notifyDataSetChanged redraws the rows.
            newGroupAdapter.setData(arrayList);
            newGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // Shows the server's message when the error has a body, else the generic text.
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
        // Hands the JSON reply to BaseActivity's handling.
        super.onResponse(response);
    }
}
