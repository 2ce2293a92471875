/*
 * Fetches the event's staff once when the view is created and shows them in a RecyclerView, with a
 * search box that filters by first and last name. arrayList holds the full parsed list and is the
 * source the search filters; each change to the search text builds a new adapter over the matches.
 * If a response arrives after the user has typed, updateUI sets the same text again so the text
 * watcher runs once more and filters the new list.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.app.eventur.abacus.Adapter.StaffMemberRecyclerViewAdapter;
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

import org.json.JSONObject;

/*
 * This fragment is used to show the Team members details in sidebar.
 * We use StaffMemberRecyclerViewAdapter to show the data in recyclerview.
 * /api/v1/event/staff
 * */
public class TeamSidebar extends BaseFragment {


    private RecyclerView.LayoutManager staffMemberLayoutManager;
    private RecyclerView staffMemberRecyclerView;
    private StaffMemberRecyclerViewAdapter staffMemberAdapter;


    private LinearLayout parent_layout, noStaffLayout;
    Context context;
    private EditText search;
    private ProgressDialog progressDialog;
    /**
     * Full staff list from the last response; it is cleared at the start of each updateUI and is
     * the source of every search.
     */
    ArrayList<Profile> arrayList = new ArrayList  <>();

    public TeamSidebar() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View view = inflater.inflate( R.layout.fragment_team_sidebar, container, false );

        //initializing the variables..

        parent_layout=(LinearLayout) view.findViewById(R.id.team_fragment_layout);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        noStaffLayout = (LinearLayout) view.findViewById(R.id.no_staff_layout);
        staffMemberRecyclerView = (RecyclerView) view.findViewById(R.id.team_recycler_view);
        context = getContext();
        // Bound empty at first so the RecyclerView has an adapter before the response arrives.
        staffMemberAdapter = new StaffMemberRecyclerViewAdapter(context);
        staffMemberRecyclerView.setHasFixedSize(true);
        staffMemberLayoutManager = new LinearLayoutManager(context);
        staffMemberRecyclerView.setLayoutManager(staffMemberLayoutManager);
        staffMemberRecyclerView.setAdapter(staffMemberAdapter);
        /* This search bar is used to search team member individually from huge list of the team members of the event.*/
        search = (EditText) view.findViewById(R.id.search_view_edittext);
        // The watcher is attached before the request is sent, so typing before the response
        // filters an empty list and shows no rows until updateUI runs.
        addTextListener();
        progressDialog=new ProgressDialog(getContext());
        Utility.setProgressbar(progressDialog);
        JSONObject param = new JSONObject(  );
        HashMap<String, String> headers = Utility.getRequiredHeaders();
        // Sent only from onCreateView, so the list is not reloaded on resume.
        Utility.sendApiCall( Request.Method.GET, "https://cms.app-backend.example/api/v1/event/staff", param, headers, getContext(), this, this );
        return view;
    }

    @Override
    public void updateUI(String data) {
            progressDialog.dismiss();
        arrayList.clear();
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // Any two-character body, such as "[]", counts as no staff, as does "" (an offline miss).
        if (data.length() <= 2) {
            noStaffLayout.setVisibility( View.VISIBLE);
            noStaffLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        }
        else {
            noStaffLayout.setVisibility( View.GONE);
            arrayList   = res.fromJson(data, new TypeToken<ArrayList<Profile>>() {
            }.getType());
            // staffMemberAdapter may be the one the search built last. setData puts the full list
            // into it, and any current search text is then applied again to the new list.
            staffMemberAdapter.setData(arrayList);
            staffMemberAdapter.notifyDataSetChanged();
            staffMemberRecyclerView.setAdapter(staffMemberAdapter);
            // Example: with "jo" in the box, setting "jo" again makes onTextChanged filter the new
            // list down to names containing jo.
            String currentQuery = search.getText().toString();
            if (!currentQuery.isEmpty()) {
                // setText can move the cursor, so the end of the selection is saved first and put
                // back afterwards; a value of -1 means there was no selection and the restore is
                // skipped.
                int selection = search.getSelectionEnd();
                search.setText(currentQuery);
                if (selection >= 0) {
                    search.setSelection(selection);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                // A click on the toolbar id pops the fragment back stack, returning to the
                // previous screen.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    public void addTextListener() {

        search.addTextChangedListener( new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // The query and the names are both lowercased so matching ignores case; an empty
                // query matches every name.
                query = query.toString().toLowerCase();

                final ArrayList<Profile> filteredList = new ArrayList  <>();
                for (int i = 0; i < arrayList.size(); i++) {

                    // Names are joined as "first last", so "ann s" matches Ann Smith.
                    final String text = (arrayList.get( i ).getFirstName() +" "+ arrayList.get( i ).getLastName()).toLowerCase();
                    if (text.contains(query)) {

                        filteredList.add(arrayList.get(i));
                    }
                    // Updated on each pass, so after the loop it reflects whether anything
                    // matched; an empty arrayList skips the loop and leaves the layout unchanged.
                    if (filteredList.isEmpty()) {
                        noStaffLayout.setVisibility(View.VISIBLE);
                        noStaffLayout.setBackgroundColor(Color.parseColor( Constant.APP_BACKGROUND_COLOR));
                    } else {
                        noStaffLayout.setVisibility(View.GONE);
                    }
                }
                staffMemberRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                // A fresh adapter is made on each keystroke, and it also becomes the field that
                // updateUI later fills.
                staffMemberAdapter = new StaffMemberRecyclerViewAdapter(context);
                staffMemberAdapter.setData(filteredList);
                staffMemberRecyclerView.setAdapter(staffMemberAdapter);
                staffMemberAdapter.notifyDataSetChanged();  // data set changed
            }
        });
    }
}
