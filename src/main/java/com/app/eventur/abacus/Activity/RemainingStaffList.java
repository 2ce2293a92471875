/*
 * Shows a list of people who can still be added, loaded once when the screen is created, from one
 * of two endpoints. When the intent carries a "user_id" extra, that value goes into the static
 * groupId, the title reads Contacts, and the group's remaining members are requested. Without that
 * extra the title becomes Staff and the remaining staff are requested for the intent's "id" extra.
 * The response body reaches updateUI as text, which either shows the empty-state layout or parses
 * the JSON array into GroupChatMemberList items for the adapter. Errors show an alert, and the
 * back icon closes the screen.
 */
package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.RemainMemberListRecyclerViewAdapter;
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

public class RemainingStaffList extends BaseActivity
{
    private TextView addParticipents;
    private LinearLayout noDataAvailable;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    private Toolbar groupListToolbar;
    private Context context;
    /**
     * Static, so the value is shared by every instance of this activity and stays readable from
     * other classes after this screen closes; each onCreate overwrites it.
     */
    public static int groupId;
    private String type;
    private int flag;
    private RecyclerView newGroupRecyclerView;
    private RemainMemberListRecyclerViewAdapter newGroupAdapter;
    private RecyclerView.LayoutManager newGroupLayoutManager;
    /**
     * Replaced as a whole by each parsed response rather than appended to.
     */
    ArrayList<GroupChatMemberList> arrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_staff_list);
        LinearLayout sParentLayout=(LinearLayout)findViewById(R.id.activity_remaining_staff_list);
        sParentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noDataAvailable=(LinearLayout)findViewById(R.id.no_data_available);
        newGroupRecyclerView=(RecyclerView)findViewById(R.id.remaining_list_recycler_view);
        context=this;
        super.displayToolbar();
        groupListToolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbarBackIcon=(ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Contacts"));
        groupListToolbar.setOnClickListener(this);
        toolbarBackIcon.setOnClickListener(this);
       // -1 marks a missing extra and selects the staff endpoint below, so a real id of -1 would
       // also take the staff branch.
       groupId = getIntent().getIntExtra("user_id",-1);


        try {
            type = getIntent().getStringExtra("type");
        }
        catch (Exception e)
        {

        }

        JSONObject param = new JSONObject();
        HashMap<String,String>headers= Utility.getRequiredHeaders();
        if (groupId!=-1) {

            // Group branch: the id goes into the URL path, so group 12 gives
            // .../group/12/remain_members.
            Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/conversations/group/" + groupId + "/remain_members", param, headers, this, this, this);
        }
        else
        {
            toolbarTitle.setText(Utility.capitalize("Staff"));

            // Staff branch: when the intent lacks "id", the query sends id=0.
            Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/session/getRemainingStaff?id=" +getIntent().getIntExtra("id",0), param, headers, this, this, this);
        }

        // updateUI calls methods on newGroupAdapter, so the adapter must exist before any response
        // is handled there.
        newGroupAdapter = new RemainMemberListRecyclerViewAdapter(context);
        newGroupRecyclerView.setHasFixedSize(true);
        newGroupLayoutManager = new LinearLayoutManager(this);
        newGroupRecyclerView.setLayoutManager(newGroupLayoutManager);
        newGroupRecyclerView.setAdapter(newGroupAdapter);
    }




    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.toolbar_back_button:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void updateUI(String data)
    {

        // A body of exactly two characters, such as an empty JSON array, counts as no data. The
        // adapter is not cleared here, so it keeps whatever rows it already had.
        if(data.length()==2)
        {
            noDataAvailable.setVisibility(View.VISIBLE);
            noDataAvailable.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else
        {

            noDataAvailable.setVisibility(View.GONE);
            // The underscore policy matches JSON keys to camel-case fields, so a key like group_id
            // fills a field named groupId.
            Gson res= new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
             // The anonymous TypeToken subclass keeps the full ArrayList<GroupChatMemberList> type
             // for Gson, which type erasure would otherwise lose.
             arrayList=res.fromJson(data,new TypeToken<ArrayList<GroupChatMemberList>>(){}.getType());

            newGroupAdapter.setData(arrayList);
            newGroupAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);
            // With a response body, the server's own message replaces the generic text. Either way
            // a dialog is shown, and any exception while building it is only printed.
            if (body != null) {
                message = Utility.serverMessage(error);

                Utility.showAlertDialog(this,message);

            }
            else {

                Utility.showAlertDialog(this,message);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        // Successful responses are passed straight on to BaseActivity's handling, with nothing
        // added here.
        super.onResponse(response);


                }

}
