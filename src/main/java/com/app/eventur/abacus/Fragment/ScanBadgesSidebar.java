package com.app.eventur.abacus.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.app.eventur.abacus.Activity.BadgeDetails;
import com.app.eventur.abacus.Adapter.BadgesRecyclerViewAdapter;
import com.app.eventur.abacus.Model.Badge;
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

/**
 * Description: This fragment is used to show the all badges and for scanning purpose  , On click of Scan badges we will open camera for taking a new picture of the badge,
 * which is then passed on to BadgeDetails.
 */

public class ScanBadgesSidebar extends BaseFragment {

    private LinearLayout parentLayout, noBadgelayout;
    private LinearLayout badgeButton;
    private RecyclerView badgesRecyclerView;
    private RecyclerView.LayoutManager badgesLayoutManager;
    private BadgesRecyclerViewAdapter badgesRecyclerViewAdapter;
    /**
     * One request code serves both the permission request and the camera result, so
     * onActivityResult must compare against this same value.
     */
    private static final int CAMERA_REQUEST = 2;
    /**
     * Has the same value as Activity.RESULT_OK, which is -1, the code the camera app returns on
     * success.
     */
    private static final int RESULT_OK = -1;
    private Bitmap imageBitmap;
    private Context context;
    private ProgressDialog badgeProgressDialog;
    ArrayList<Badge> arrayList = new ArrayList  <>();

    public ScanBadgesSidebar() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_scan_badges_sidebar, container, false);
        context = getContext();
        badgeProgressDialog = new ProgressDialog(context);

        parentLayout = (LinearLayout) view.findViewById(R.id.scan_badges_parent_layout);
        noBadgelayout = (LinearLayout) view.findViewById(R.id.no_badge_layout  );
        badgeButton = (LinearLayout) view.findViewById(R.id.badge_button);
        badgesRecyclerView = (RecyclerView) view.findViewById(R.id.badges_recycler_view);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        badgeButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        //Putting click listener over scan badges button
        badgeButton.setOnClickListener(this);

        badgesRecyclerViewAdapter = new BadgesRecyclerViewAdapter(context);
        badgesRecyclerView.setHasFixedSize(true);
        badgesLayoutManager = new LinearLayoutManager(context);
        badgesRecyclerView.setLayoutManager(badgesLayoutManager);
        badgesRecyclerView.setAdapter(badgesRecyclerViewAdapter);

        // Asked every time the view is created, with CAMERA_REQUEST as the request code.
        requestPermissions(
                new  String[  ]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},
                CAMERA_REQUEST);
        return view;
    }

    /*
     *We are calling an method in onResume method so that whenever the controller comes to the
     * fragment we will call the api to get the data.
     * Api Details
     * Method:GET
     * */


    @Override
    public void onResume() {
   	super.onResume( );
       // The dialog already exists here because onCreateView runs before onResume. updateUI
       // dismisses it without a null check.
       Utility.setProgressbar(badgeProgressDialog);
       JSONObject param = new JSONObject(  );
       HashMap<String, String> headers = Utility.getRequiredHeaders();
       Utility.sendApiCall( Request.Method.GET, "https://cms.app-backend.example/api/v1/user/badges", param, headers, context, this, this );
   }




    @Override
    public void onClick(View v) {
        // badge_button is the only case, so a missing break has no effect.
        switch (v.getId()) {

            // On clicking the scan badges  button we will take a picture from camera
            case R.id.badge_button:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with CAMERA_REQUEST.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }
    @Override
public void onActivityResult(final int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns a different result code, which skips this block.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

        //Taking the image from camera
        imageBitmap = (Bitmap) data.getExtras().get("data");
        //Sending the control to badge details activity from sidebar
        Intent intent = new Intent(context, BadgeDetails.class);

        //Putting a new bitmap in BadgesDetail Activity
        intent.putExtra("image", imageBitmap);
        // The bitmap goes as a Parcelable extra under the key "image", and BadgeDetails has to
        // read it under that same key. Without EXTRA_OUTPUT, the camera app returns only a small
        // thumbnail in the "data" extra.
        startActivity(intent);
        }
}

    @Override
    protected void updateUI(String data) {
        badgeProgressDialog.dismiss();
        arrayList.clear();
        // Gson maps snake_case JSON keys onto camelCase fields of Badge.
        Gson res = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // "[]" means the server returned no badges, "" that none are cached offline
        if (data.length() <= 2){
            noBadgelayout.setVisibility( View.VISIBLE);
            noBadgelayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
            badgesRecyclerViewAdapter.setData(arrayList);
            badgesRecyclerViewAdapter.notifyDataSetChanged();
        }
        else {
            arrayList  = res  .fromJson(data, new TypeToken<ArrayList<Badge>>() {
            }.getType());
            // Every non-empty reply hides the empty layout again, even if an earlier reply showed
            // it.
            noBadgelayout.setVisibility( View.GONE); //hiding the no badges layout after getting the data.

            // Reuses the adapter from onCreateView, so the recycler view keeps its adapter and
            // only the data changes.
            badgesRecyclerViewAdapter.setData(arrayList);
            badgesRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
