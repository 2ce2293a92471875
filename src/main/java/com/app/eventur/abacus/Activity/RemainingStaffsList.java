/*
 * Lets the user choose staff to add to a session and then submits that choice. Each onResume shows
 * a progress dialog and reloads the remaining staff for the intent's "id" extra. updateUI then
 * dismisses the dialog and either fills the adapter from the JSON array or clears it. The save
 * menu item reads the selected ids from the last list entry and POSTs them, with the intent's
 * "type" and "id", to addMember. The flag field tells onResponse which request answered: 1 means
 * the add succeeded and the screen finishes, and any other value is passed to BaseActivity.
 */
package com.app.eventur.abacus.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.app.eventur.abacus.Adapter.RemainAttendeesRecyclerViewAdapter;
import com.app.eventur.abacus.Model.ChatGroupMemberList;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.RootError;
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

public class RemainingStaffsList extends BaseActivity {
    private LinearLayout noStaffLayout;
    private TextView toolbarTitle;
    private ImageView toolbarBackIcon;
    private Toolbar addStaffToolbar;
    Context context;
    private LinearLayout parent_layout;
    private RecyclerView staffRecyclerView;
    private RecyclerView.LayoutManager staffLayoutManager;
    private RemainAttendeesRecyclerViewAdapter staffAdapter;
    private String type;
    /**
     * 0 while loading the list and 1 once addMember has been sent; onErrorResponse sets it back to
     * 0.
     */
    private int flag;
    /**
     * Holds the latest parsed list. onOptionsItemSelected reads its last element, so the list must
     * be non-empty when save is tapped.
     */
    ArrayList<ChatGroupMemberList> arrayList=new ArrayList<>();
    private ProgressDialog progressDialog;
    private ChatGroupMemberList profile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_staffs_list);
        new ChatGroupMemberList().setMembersId(new ArrayList<Integer>());
        parent_layout=(LinearLayout)findViewById(R.id.activity_remaining_staffs_list);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noStaffLayout=(LinearLayout)findViewById(R.id.no_staff_layout);
        staffRecyclerView = (RecyclerView) findViewById(R.id.staffRecycler);
        context = this;
        progressDialog=new ProgressDialog(context);
        staffAdapter = new RemainAttendeesRecyclerViewAdapter(context);
        staffRecyclerView.setHasFixedSize(true);
        staffLayoutManager = new LinearLayoutManager(context);
        staffRecyclerView.setLayoutManager(staffLayoutManager);
        staffRecyclerView.setAdapter(staffAdapter);
        super.displayToolbar();
        context = this;
        toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Staff"));
        // May be null when the intent has no "type" extra. In that case JSONObject.put with a null
        // value leaves the key out of the add request.
        type=getIntent().getStringExtra("type");
    }




    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning to this screen. Either
        // updateUI or onErrorResponse dismisses this dialog.
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject();
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        Utility.sendApiCall(Request.Method.GET, "https://cms.backend.example/api/v1/session/getRemainingStaff?id=" + getIntent().getIntExtra("id", 0), param, headers, this, this, this);

    }

    @Override
    protected void updateUI(String data)
    {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // A two-character body, as in an empty JSON array, means nobody is left. The list is
        // replaced with an empty one so that rows from an earlier load disappear.
        if (data.length() == 2)
        {
            noStaffLayout.setVisibility(View.VISIBLE);
            arrayList = new ArrayList<>();
            staffAdapter.setData(arrayList);
            staffAdapter.notifyDataSetChanged();
            noStaffLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else
        {
            noStaffLayout.setVisibility(View.GONE);
              // Gson with the underscore naming policy parses the array. The TypeToken keeps the
              // element type ChatGroupMemberList through erasure.
              arrayList = res.fromJson(data, new TypeToken<ArrayList<ChatGroupMemberList>>() {
            }.getType());


            staffAdapter.setData(arrayList);
            staffAdapter.notifyDataSetChanged();
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                // Goes through onBackPressed, which by default finishes the activity.
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        MenuItem addStaff = menu.findItem(R.id.toolbar_menu_second);
        // The second toolbar menu item serves as the save button.
        addStaff.setIcon(R.mipmap.saveicon);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_menu_second:
                try {
                    // The last list entry carries the ids of all selected members
                    profile = arrayList.get(arrayList.size() - 1);
                    // Builds a JSON array from the collected member ids; for example, ids 4 and 9
                    // become [4,9].
                    JSONArray array = new JSONArray(profile.getMembersId());


                    // An empty selection sends nothing. It only shows an OK dialog whose button
                    // does nothing beyond closing it.
                    if (array.length() != 0) {
                        JSONObject param = new JSONObject();
                        // Request body: the intent's type, the selected staff ids, and the session
                        // id, which is 0 if the intent has none.
                        param.put("type", type);
                        param.put("staff", array);
                        param.put("id", getIntent().getIntExtra("id", 0));

                        HashMap<String, String> headers = Utility.getRequiredHeaders();
                        if (Utility.isInternetAvailable(context)) {
                            // Set before sending so that the success callback knows this response
                            // belongs to addMember and closes the screen.
                            flag = 1;
                            Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/session/addMember", param, headers, this, this, this);
                        } else {
                            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
                        }
                    } else {
                        new AlertDialog.Builder(RemainingStaffsList.this).setMessage("Please Select a member.").setCancelable(false).
                                setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    // Reached, for example, when the list is empty (get(-1) throws
                    // IndexOutOfBoundsException) or when a value can't be put in the body. The
                    // user then sees the generic message.
                    e.printStackTrace();
                    Utility.showAlertDialog(context, "Something went wrong.........Try Again");
                }


                break;
        }

        // The base class is called for every item, including the handled save item.
        return super.onOptionsItemSelected(item);

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed list load (offline too) closes the spinner opened for it.
        progressDialog.dismiss();
        // Resetting the flag means a later successful list load is not mistaken for an add and
        // does not finish the screen.
        flag = 0;
        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);

            if (body != null) {
                Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // The error body is parsed into RootError. With several errors the loop keeps the
                // last one's message, and with none the generic text stays.
                RootError rs = res.fromJson(body, RootError.class);

                for (com.app.eventur.abacus.Model.Error err : rs.getError()) {
                    message = err.getMessage();
                }

                Utility.showAlertDialog(this, message);
            } else {
                Utility.showAlertDialog(this, message);
            }

        } catch (Exception ex) {
            // A body that fails to parse, or a null error list, ends here and no dialog is shown.
            ex.printStackTrace();
        }

    }



    @Override
    public void onResponse(JSONObject response)
    {
        // The add response body is not read; any success here finishes the screen without
        // reloading the list.
        if (flag == 1) {
            this.finish();

        } else {
            super.onResponse(response);
        }

    }
}
