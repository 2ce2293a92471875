/*
 * Signs the user in with a Google account and registers that account with the event backend.
 * onViewCreated builds the sign-in options and an auto-managed GoogleApiClient, and both buttons
 * launch the sign-in activity through googleSignIn. onActivityResult splits the account's display
 * name and passes the name, email and photo to signUpGoogle, which POSTs them with a Device-Id
 * header. The reply arrives in onResponse, then parseData, which copies the token and event
 * details into the static fields of Constant and opens UserDetails, or in onErrorResponse, which
 * shows an alert. progressDialog1 is created before the request and dismissed on either reply
 * path.
 */
package com.app.eventur.abacus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Model.SignIn;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.SignInResult;
import com.app.eventur.abacus.Result.SignInRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.GetDeviceID;
import com.app.eventur.abacus.Utils.Utility;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class GooglePlusSignIn extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Set in onCreateView and used later for dialogs, the network check and the preferences call,
     * so it is null until the view has been created.
     */
    Context context;
    private LinearLayout customGmailButton;
    private GooglePlusSignIn googlePlusSignIn;
    /**
     * progressDialog covers the handling of the sign-in result; progressDialog1 covers the backend
     * signup from signUpGoogle until parseData or onErrorResponse dismisses it.
     */
    private ProgressDialog progressDialog,progressDialog1;
    private boolean isNetworkAvailable = false;
    private GoogleSignInOptions gso;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the sign-in activity; onActivityResult acts only on results carrying this
     * same value.
     */
    private int RC_SIGN_IN = 9001,flag;
    private LinearLayout parentLayout;
    private SignInButton signInButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_google_plus_sign_in, container, false);
        customGmailButton = (LinearLayout) view.findViewById(R.id.googleSignButton);
        parentLayout = (LinearLayout)view.findViewById(R.id.googleFragmentParentRelativeLayout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        // Tapping the background hides the soft keyboard.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.hideKeyboard(view,getContext());
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        // Asks for the default sign-in data plus the plus.login scope and the email address; the
        // email matters because onActivityResult sends the signup request only when an email is
        // present.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestEmail()
                .build();
        signInButton.setScopes(gso.getScopeArray());
        // enableAutoManage ties the client's connect and disconnect to the hosting activity's
        // lifecycle and reports connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        signInButton.setOnClickListener(this);
        // The custom layout button and the standard SignInButton (via onClick) both lead to
        // googleSignIn.
        customGmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleSignIn();
            }
        });

    }

    private void googleSignIn() {
        // The intent is built from mGoogleApiClient, so this must not run before onViewCreated has
        // created the client.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    public void onClick(View view) {
        if (view == signInButton) {
            googleSignIn();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shown for every result that reaches this fragment and dismissed at the end of the
        // method, whatever the request code or outcome.
        progressDialog = new ProgressDialog(context);
        Utility.setProgressbar(progressDialog);

        // Result returned from launching the intent from Auth.GoogleSignInApi.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Signed in successfully, register the account with the backend
                String FNAME = null,user_email,image_url,LNAME=null;
                GoogleSignInAccount acct = result.getSignInAccount();
                // A display name of exactly two words fills both fields, for example "ada
                // lovelace" gives FNAME and LNAME from "ada" and "lovelace" after
                // Utility.capitalize. One word or three or more ("Mary Ann Smith") go to the else
                // branch.
                String[] fullName = acct.getDisplayName().split("\\s+");
                if(fullName.length==2){
                     FNAME=fullName[0];
                    FNAME=Utility.capitalize(FNAME);
                     LNAME=fullName[1];
                    LNAME=Utility.capitalize(LNAME);
                    Utility.logMe("GOOGLE FNAME:" + FNAME);
                    Utility.logMe("GOOGLE LNAME:" + LNAME);
                }else {
                    // The whole display name becomes the first name, uncapitalised, and LNAME
                    // stays null.
                    FNAME=acct.getDisplayName();
                }
                Utility.logMe("GOOGLE EMAIL:" + acct.getEmail());
                Utility.logMe("GOOGLE IMAGE_URL:" + acct.getPhotoUrl());
                Utility.logMe("GOOGLE ID:  https://plus.google.com/" + acct.getId());
                user_email = acct.getEmail();
                // An account may have no profile photo; the backend then receives an empty string
                // instead of null.
                if(acct.getPhotoUrl()!=null)
                image_url=acct.getPhotoUrl().toString();
                else image_url="";

                // With no email no request is made and no progressDialog1 is created, and the
                // dialog above is simply dismissed.
                if(user_email!=null && user_email.length()>0){
                    signUpGoogle(FNAME,LNAME,user_email,image_url,"");
                }

            } else {
                Toast.makeText(getContext(), "Login Failed", Toast.LENGTH_LONG).show();
            }
        }
        progressDialog.dismiss();
    }

    private void signUpGoogle( String first_name, String last_name, String user_email,
            String image_url, String profile_link) {


        // Offline, only an alert is shown and progressDialog1 is never created, so onErrorResponse
        // checks it for null.
        isNetworkAvailable = Utility.isInternetAvailable(context);
        if (isNetworkAvailable) {

            progressDialog1 = new ProgressDialog(context);
            Utility.setProgressbar(progressDialog1);
            try {

            JSONObject object = new JSONObject();
            // The request body starts from the common parameters returned by
            // Utility.getRequestParamHandle and adds the account fields, each sent as a string.
            JSONObject textObject = Utility.getRequestParamHandle();
                textObject.put("first_name",first_name);
                textObject.put("last_name",last_name);
                textObject.put("email",user_email);
                textObject.put("tenant_id","6");
                textObject.put("social","true");
                textObject.put("profile_image_url",image_url);

                flag=0;
                HashMap<String, String> map = Utility.getRequiredHeaders();
                // The device token is cached in the static Constant.FCM and fetched through
                // GetDeviceID only when it is null or empty, so later calls reuse the first token.
                if (Constant.FCM == null || Constant.FCM.isEmpty()){
                    GetDeviceID deviceId = new GetDeviceID();
                    Constant.FCM=deviceId.getToken();
                }
                map.put("Device-Id",Constant.FCM);
                // This fragment is both listener and error listener, so the reply goes to
                // onResponse (then parseData) or to onErrorResponse.
                Utility.sendApiCall(Request.Method.POST, "https://cms.app-backend.example/api/v1/user/signup", textObject, map, getContext(), this, this);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog1.dismiss();
        }

        } else {
            Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
        }
    }

    public void parseData(JSONObject array){
        try {
            // LOWER_CASE_WITH_UNDERSCORES lets snake_case JSON keys fill camelCase fields. The
            // reply must contain result.data, and a missing level surfaces as an exception in the
            // catch below.
            Gson res =new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            SignInRoot signInRoot=res.fromJson(array.toString(),SignInRoot.class);
            SignInResult signInResult =signInRoot.getResult();
            SignIn data =signInResult.getData();
            Constant.TOKEN =data.getAuthenticationToken();
            Constant.EVENT_TITLE =data.getEventName();
            Constant.EVENT_LOGO=data.getEventLogo();
            Constant.ROLE=data.getRole();


            // Navigation happens only with a non-empty token. Finishing the host activity
            // afterwards keeps the back button from returning to the sign-in screen.
            if(Constant.TOKEN!=null && !Constant.TOKEN.isEmpty()){
                Utility.sharedPreferences(context);
                startActivity(new Intent(getContext(), UserDetails.class));
                getActivity().finish();
            }
        }
        catch (Exception e){
            // Any parse or navigation failure ends here with a generic alert; the Constant fields
            // may already have been partly overwritten.
            e.printStackTrace();
            Utility.showAlertDialog(context, "Something went wrong.........Try Again");
        }

        // Runs on success and on failure alike, so the signup dialog never stays on screen after a
        // reply.
        progressDialog1.dismiss();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing auto-management here lets onViewCreated register a new auto-managed client on
        // the same activity when the view is built again.
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The dialog exists only if signUpGoogle got past its network check.
        if (progressDialog1 != null)
                progressDialog1.dismiss();

        try {
            String err_msg = "Something went wrong.........Try Again";
            String json = null;
            json = Utility.getResponseError(error);
            // When Utility.getResponseError returns a body, the server's own message is shown;
            // otherwise the generic text is shown.
            if(json != null) {
                err_msg = Utility.serverMessage(error);
                Utility.showAlertDialog(context, err_msg);
            } else {
                Utility.showAlertDialog(context, err_msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {

        parseData(response);

    }
}
