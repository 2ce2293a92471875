/*
 * Shows a user's notes in a full-screen list with a back button in its toolbar. onCreateView reads
 * the user id and an "All Notes" switch from the fragment arguments, and it sends a GET for all
 * user notes only when that switch equals "true", ignoring case. The reply comes back through
 * onResponse or onErrorResponse, which branch on flag. On the note-list path the data array is
 * parsed into Notes and given to a new adapter, while the other branch shows a saved dialog or a
 * server-error dialog. The progress dialog made in onCreateView is shared with the adapter.
 */
package com.app.eventur.abacus.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Adapter.UserProfileNotesAdapter;
import com.app.eventur.abacus.Model.Notes;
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

public class MyProfileNotesViewMore extends BaseFragment {
    private Context context;
    private ArrayList<String> arrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    RecyclerView userProfileNotesRecyclerView;
    private RecyclerView.Adapter userProfileNotesdAdapter;
    private RecyclerView.LayoutManager userProfileNotesLayoutManager;
    private Notes notes;
    /**
     * flag picks the branch in both Volley callbacks, and at 0 they treat the reply as the note
     * list.
     */
    private int flag,length,userId;
    private boolean isNetworkAvailable = false;
    private String allUserNote;
    TextView noNotes;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=getContext();
        View view = inflater.inflate(R.layout.fragment_my_profile_notes_view_more, container, false);

        LinearLayout parentLayout = (LinearLayout)view.findViewById(R.id.parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        ImageView toolbarBackIcon = (ImageView)view.findViewById(R.id.toolbar_back_button);
        TextView toolbarTitle = (TextView)view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("View More Notes"));

        toolbarBackIcon.setOnClickListener(this);
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        userProfileNotesRecyclerView = (RecyclerView) view.findViewById(R.id.view_more_notes_recycler_view);
        userProfileNotesRecyclerView.setHasFixedSize(true);
        userProfileNotesLayoutManager = new LinearLayoutManager(getActivity());
        userProfileNotesRecyclerView.setLayoutManager(userProfileNotesLayoutManager);
        noNotes = (TextView)view.findViewById(R.id.no_note);
        // A missing user_id falls back to "0", giving userId 0, while a non-numeric string makes
        // parseInt throw NumberFormatException.
        userId=Integer.parseInt(getArguments().getString("user_id",String.valueOf(0)));
        String allUserNote=getArguments().getString("All Notes");
        // The comparison ignores case, so "TRUE" also triggers the fetch, and with the argument
        // absent no request is sent and the list stays unfilled.
        if(allUserNote!=null&&allUserNote.equalsIgnoreCase("true"))
        {
            toolbarTitle.setText("All Notes");
            isNetworkAvailable = Utility.isInternetAvailable(context);
            JSONObject param = new JSONObject();
            HashMap<String, String> headers = Utility.getRequiredHeaders();
            // The query string is sent as written, and this fragment is passed as both listeners,
            // so onResponse or onErrorResponse handles the reply.
            Utility.sendApiCall(Request.Method.GET,"https://api.conference.example/api/v1/user/allusernotes?limit=0", param, headers, context, this, this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.toolbar_back_button:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        // When flag is 0, which is the note-list path, an error closes the dialog and shows a
        // message.
        if(flag==0) {
            if (progressDialog != null)
                progressDialog.dismiss();
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
        }
        else {
            if (progressDialog != null)
                progressDialog.dismiss();
            try{
                String message = "Something went wrong.........Try Again";
                String body;

                // A null body from Utility.getResponseError leaves the generic message in place.
                body = Utility.getResponseError(error);

                if (body != null) {
                    Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    RootError rs = res.fromJson(body, RootError.class);
                    // Each error overwrites message, so only the last one is shown: with two
                    // errors the second's text appears, and an empty list keeps the generic text.
                    for (com.app.eventur.abacus.Model.Error er : rs.getError()) {
                        message = er.getMessage();
                    }

                    Utility.showAlertDialog(context, message);
                } else
                    Utility.showAlertDialog(context, message);



            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
            progressDialog.dismiss();

        }
    }

    @Override
    public void onResponse(JSONObject response) {
      if(flag==0){

          // Expects a body shaped like {"result":{"data":[...]}}, and the data array is turned
          // back into text so Gson can parse it.
          JSONArray object=response.optJSONObject("result").optJSONArray("data");
          String note = object.toString();
          parseData(note);
      }
      else {
          progressDialog.dismiss();

          // setCancelable(false) forces the user through OK, whose handler closes the dialog and
          // pops this fragment.
          new AlertDialog.Builder(context).
                  setTitle("Success").
                  setMessage("Note saved successfully!")
                  .setCancelable(false)
                  .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {

                          dialog.dismiss();
                          getFragmentManager().popBackStack();
                      }
                  })
                  .show();
      }
        // Runs after either branch, so on the note-list path this is where the progress dialog
        // closes.
        progressDialog.dismiss();
    }

    public void parseData(String array){

        try{
            Gson res= new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            ArrayList<Notes> data = (ArrayList<Notes>) res.fromJson(array, new TypeToken<ArrayList<Notes>>(){}.getType());
            // A null result, as when Gson is given the text null, and an empty array both take the
            // no-notes branch.
            if(data!=null&&data.size()>0)
            {

                userProfileNotesRecyclerView.setVisibility(View.VISIBLE);
                // A fresh adapter is built on every parse and receives userId and the shared
                // progress dialog.
                userProfileNotesdAdapter = new UserProfileNotesAdapter(data, context,userId,progressDialog);
                userProfileNotesRecyclerView.setAdapter(userProfileNotesdAdapter);
                noNotes.setVisibility(View.GONE);
            }

            else {

                noNotes.setVisibility(View.VISIBLE);
                userProfileNotesRecyclerView.setVisibility(View.GONE);

            }

        }catch(NullPointerException n){
            n.printStackTrace();
        }
    }
}
