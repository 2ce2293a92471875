/*
 * Loads the event's staff into a list and posts a new group conversation built from the chosen
 * members. onCreate sets up a progress dialog, sends a GET for the staff and attaches an empty
 * adapter. updateUI then either shows the no-staff panel or parses the reply into Profile objects
 * for the adapter. The save menu item reads member ids from the last Profile, posts them with the
 * typed title and sets flag to 1, so that onResponse closes the screen instead of passing the
 * reply to the base class.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.NewGroupRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Profile;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewGroup extends BaseActivity {
    Context context;
    private RecyclerView newGroupRecyclerView;
    private NewGroupRecyclerViewAdapter newGroupAdapter;
    private RecyclerView.LayoutManager newGroupLayoutManager;
    /**
     * Starts empty and is replaced by the parsed staff list; if save is tapped before any list
     * arrives, get(size() - 1) throws inside the save handler's try block and no request is sent.
     */
    ArrayList<Profile> arrayList = new ArrayList<Profile>();
    private ProgressDialog progressDialog;
    private Toolbar groupToolbar;
    private TextView toolbarTitle;
    private EditText gruopTitle;
    private ImageView toolbarBackIcon;
    /**
     * Stays 0 until the save item is tapped; at 1, onResponse finishes the activity.
     */
    private int flag;
    private LinearLayout parent_layout;
    private LinearLayout noStaffLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_group);
        context = this;
        parent_layout=(LinearLayout)findViewById(R.id.activity_create_new_group);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        newGroupRecyclerView = (RecyclerView) findViewById(R.id.group_list_recycler_view);
        noStaffLayout= (LinearLayout)findViewById(R.id.no_staff_layout);

        // Keeps the keyboard closed on entry even though the layout holds the title field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.displayToolbar();
        groupToolbar=(Toolbar)findViewById(R.id.toolbar);

        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText("New Group");
        groupToolbar.setOnClickListener(this);

        // Built before the request because both updateUI and onErrorResponse dismiss this field.
        progressDialog = new ProgressDialog(CreateNewGroup.this);
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // The activity is passed three times, as context and as the handler for both the reply and
        // the error.
        Utility.sendApiCall(Request.Method.GET, "https://cms.events-host.example/api/v1/event/staff", param, headers, CreateNewGroup.this,  CreateNewGroup.this,CreateNewGroup.this);
        // The adapter is attached empty; rows appear only once updateUI hands it the parsed list.
        newGroupAdapter = new NewGroupRecyclerViewAdapter(context);
        newGroupRecyclerView.setHasFixedSize(true);
        newGroupLayoutManager = new LinearLayoutManager(this);
        newGroupRecyclerView.setLayoutManager(newGroupLayoutManager);
        newGroupRecyclerView.setAdapter(newGroupAdapter);
        gruopTitle = (EditText) findViewById(R.id.new_group_title);
    }

    @Override
    protected void updateUI(String data) {
        // Closed for an empty staff list too.
        progressDialog.dismiss();
        // Maps camel-case field names to underscore keys, so a field named firstName reads the
        // JSON key first_name.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // "[]" means no staff was returned
        if (data.length()==2)
        {
            // Any two-character body takes this branch; a longer body is parsed as an array of
            // profiles.
            noStaffLayout.setVisibility(View.VISIBLE);
            noStaffLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else
        {
            noStaffLayout.setVisibility(View.GONE);
            // The same list object goes to the adapter and is later read by the save handler
            // through its last element.
            arrayList = (ArrayList<Profile>) res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());
            newGroupAdapter.setData(arrayList);
            newGroupAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.toolbar_back_button:
                // The keyboard is hidden after the back navigation has been requested, using the
                // tapped view.
                onBackPressed();
                Utility.hideKeyboard(v,this);
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        // The second menu item becomes the save action handled in onOptionsItemSelected.
        menu.findItem(R.id.toolbar_menu_second).setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                try {
                    // Member ids are taken only from the last profile in the list.
                    Profile profile=arrayList.get(arrayList.size()-1);
                    JSONArray array = new JSONArray(profile.getMembersId());
                    // Set before the POST so that its reply reaches the finish branch of
                    // onResponse.
                    flag=1;
                    JSONObject param = new JSONObject();
                    param.put(Constant.NAME, gruopTitle.getText());
                    param.put("group_members",array);
                    HashMap<String,String> headers = Utility.getRequiredHeaders();
                    Utility.sendApiCall(Request.Method.POST, "https://cms.events-host.example/api/v1/conversations/group", param,headers,CreateNewGroup.this,this,CreateNewGroup.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed staff list load (offline too) closes the spinner opened for it.
        progressDialog.dismiss();
        try {
            // Shown as is when the error carries no response body.
            String message = "Something went wrong.........Try Again";
            String body =Utility.getResponseError(error);
            if(body!=null){
                // A body is present, so the server's own message replaces the default text.
                message = Utility.serverMessage(error);
                Utility.showAlertDialog(CreateNewGroup.this, message);
            }else{
                Utility.showAlertDialog(CreateNewGroup.this, message);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Only a reply after save closes the screen; any earlier reply goes to the base handler.
        if (flag==1){
            finish();
        }else {
            super.onResponse(response);
        }
    }
}
