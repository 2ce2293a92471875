/*
 * Signs a user in through Facebook and then registers them with the backend. A click on a custom
 * layout triggers the LoginButton, and onActivityResult forwards the login result to the
 * CallbackManager. The callback then asks the Graph API for profile fields; when an email is
 * present, it logs out of Facebook and posts a sign-up request. onResponse picks a parser from the
 * flag field, which is set just before each request, so a response is routed by whichever request
 * was sent last. A successful sign-up stores the token and event details in static Constant
 * fields, sends the profile link and opens UserDetails.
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
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Activity.SignUp;
import com.app.eventur.abacus.Model.SignIn;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Result.SignInResult;
import com.app.eventur.abacus.Result.SignInRoot;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.GetDeviceID;
import com.app.eventur.abacus.Utils.Utility;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSignIn extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener {

    private LinearLayout parentLayout;
    Context context;
    /**
     * Created in onCreate and registered in onViewCreated; onActivityResult must forward to it or
     * the login callback never fires.
     */
    private CallbackManager callbackManager;
    private LoginButton loginButton;
    private LinearLayout facebookLogin;
    private ProgressDialog progressDialog;
    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    private TextView textView;
    private ProgressDialog progressDialog1;
    /**
     * Set when the Graph request completes and read later in parseSignUpData, after the backend
     * sign-up succeeds, to send the profile link.
     */
    private String profile_link;
    private String userEmail;
    /**
     * Request selector read by onResponse: 0 for sign-up, 1 for the add-social call; it is set
     * right before each sendApiCall.
     */
    private int flag;
    private boolean isNetworkAvailable = false;


    public FacebookSignIn() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        FacebookSdk.sdkInitialize(context);
        View view = inflater.inflate(R.layout.fragment_facebook_sign_in, container, false);

        parentLayout = (LinearLayout) view.findViewById(R.id.facebookFragmentParentRelativeLayout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(v, getContext());
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized with the application context before the CallbackManager is
        // created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        facebookLogin = (LinearLayout) view.findViewById(R.id.facebook_Sign_Button);
        loginButton = (LoginButton) view.findViewById(R.id.login_button);
        facebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible custom layout passes its click to the LoginButton, which starts the
                // Facebook login flow.
                loginButton.performClick();
            }
        });

        textView = (TextView) view.findViewById(R.id.textView);
        loginButton.setReadPermissions("user_friends");
        // setFragment makes the login result come back through this fragment's onActivityResult.
        loginButton.setFragment(this);
        loginButton.registerCallback(callbackManager, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the registered FacebookCallback receives no success, cancel or
        // error event.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            loginResult.getAccessToken();

            // Requests the current user's profile with the token just granted; onCompleted runs
            // when the Graph response arrives.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    try {
                        // getString and getJSONObject throw JSONException when a key is missing,
                        // so a profile lacking email, a name, link or picture.data.url falls into
                        // the catch block.
                        String userEmail = object.getString("email");
                        String userFName = object.getString("first_name");
                        String userLName = object.getString("last_name");
                        profile_link = object.getString("link");
                        JSONObject picture_object = object.getJSONObject("picture");
                        JSONObject data_object = picture_object.getJSONObject("data");
                        String imageURL = data_object.getString("url");

                        Utility.logMe("\nFacebook_user_mail:" + userEmail+
                                "\nFacebook_user_Fname:" + userFName+
                                "\nFacebook_user_Lname:" + userLName+
                                "\nFacebook_user_Image:" + imageURL+
                                "\nProfile_link:" + profile_link);

                        // Only a non-empty email continues; the Facebook session is logged out
                        // before the backend call is made.
                        if (userEmail != null && userEmail.length() > 0) {
                            progressDialog1 = new ProgressDialog(getContext());
                            Utility.setProgressbar(progressDialog1);
                            LoginManager.getInstance().logOut();
                            signUpFacebook(userFName, userLName, userEmail, imageURL,profile_link);

                        }

                    } catch (JSONException e) {
                        // On a parse failure, the user sees an alert, is logged out of Facebook
                        // and is sent to SignUp while the host activity finishes.
                        Utility.showAlertDialog(context,"Unable to login with facebook, Please try another option.");
                        progressDialog = new ProgressDialog(getContext());
                        Utility.setProgressbar(progressDialog);
                        LoginManager.getInstance().logOut();
                        startActivity(new Intent(getContext(), SignUp.class));
                        getActivity().finish();

                        progressDialog.dismiss();
                    }

                }

            });
            Bundle parameters = new Bundle();
            // picture.type(large) asks for the large profile picture, which is read above from
            // picture.data.url.
            parameters.putString("fields", "id,link,name,email,birthday,gender,first_name,last_name,picture.type(large)");
            request.setParameters(parameters);
            request.executeAsync();
        }

        // Cancellation and login errors are ignored; no dialog or navigation follows.
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException error) {

        }
    };

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Profile profile = Profile.getCurrentProfile();
    }

    /**
     * Builds the sign-up body on top of Utility.getRequestParamHandle, marks it as social with a
     * fixed tenant id, and sends it only when the device is online. progressDialog1 must already
     * exist, since both failure branches dismiss it.
     */
    private void signUpFacebook(String first_name, String last_name, String user_email, String image_url,String profile_link) {
        try {
            new JSONObject();
            JSONObject jsonObject = Utility.getRequestParamHandle();
            jsonObject.put("first_name", first_name);
            jsonObject.put("last_name", last_name);
            jsonObject.put("email", user_email);
            jsonObject.put("tenant_id", "6");
            jsonObject.put("social", "true");
            jsonObject.put("profile_image_url", image_url);


            boolean isNetworkAvailable = Utility.isInternetAvailable(getContext());

            if (isNetworkAvailable) {
                flag=0;
              String url = "https://cms.backend.example/api/v1/user/signup";
                HashMap<String, String> map = Utility.getRequiredHeaders();

                // The Device-Id header uses the cached Constant.FCM token, fetched through
                // GetDeviceID only when that token is null or empty.
                if(Constant.FCM == null || Constant.FCM.isEmpty())
                {
                    GetDeviceID getDeviceID=new GetDeviceID();
                    Constant.FCM =getDeviceID.getToken();
                }
                map.put("Device-Id",Constant.FCM);
                Utility.sendApiCall(1,url,jsonObject,map,getContext(),this,this);
            }
            else {
                Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
               progressDialog1.dismiss();
            }

        } catch (JSONException e) {
            progressDialog1.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the Facebook profile URL to the addSocial endpoint, with flag set to 1 first so its
     * response goes to parseSocialData; when offline, it only shows an alert.
     */
    private void addFacebookProfileLink(String profile_url){
        try {
            isNetworkAvailable=Utility.isInternetAvailable(context);
            if(isNetworkAvailable==true){
                new JSONObject();
                JSONObject jsonObject = Utility.getRequestParamHandle();
                jsonObject.put("facebook",profile_url);

                flag=1;
                String url="https://cms.backend.example/api/v1/user/addSocial";
                HashMap<String, String> map = Utility.getRequiredHeaders();
                Utility.sendApiCall(2,url,jsonObject,map,getContext(),this,this);
            }else {
                Utility.showAlertDialog(context,"Network Connection Failure. Please recheck your Internet Connection.","Offline!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * fetch json from response.
     */
    public void parseSignUpData(JSONObject array) {
        try {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // Walks result.data of the response into a SignIn model; a null anywhere along that
            // chain, or a parse error, lands in the catch block and only prints the stack trace.
            SignInRoot signInRoot = gson.fromJson(array.toString(), SignInRoot.class);
            SignInResult signInResult = signInRoot.getResult();
            SignIn signIn = signInResult.getData();

           Constant.TOKEN = signIn.getAuthenticationToken();
            Constant.EVENT_TITLE=signIn.getEventName();
            Constant.EVENT_LOGO=signIn.getEventLogo();
            Constant.ROLE=signIn.getRole();
          // Navigation happens only when a non-empty token came back; otherwise the user stays on
          // this screen and the dialog is dismissed below.
          if (Constant.TOKEN!= null && !Constant.TOKEN.isEmpty()){

              Utility.sharedPreferences(context);
              // The add-social request is fired, and the screen switches to UserDetails without
              // waiting for its response.
              addFacebookProfileLink(profile_link);
              startActivity(new Intent(getContext(), UserDetails.class));
              getActivity().finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs on every path, including after a caught exception.
        progressDialog1.dismiss();
    }

    public void parseSocialData(JSONObject array){
        progressDialog1.dismiss();

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each dialog is created only on some paths, hence the null checks before dismissing.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (progressDialog1 != null)
            progressDialog1.dismiss();
        try {
            String errorMessage = "Something went wrong.........Try Again";
            String error_app = Utility.getResponseError(error);
            // When Utility.getResponseError finds an error, the server's message is shown;
            // otherwise the generic text is shown.
            if (error_app != null) {
                errorMessage = Utility.serverMessage(error);
                /**
                 * show AlertDialog with error message.
                 */
                Utility.showAlertDialog(context, errorMessage);
            }
            else {
                Utility.showAlertDialog(context, errorMessage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Two separate checks, not else-if; flag values other than 0 or 1 are ignored.
        if (flag == 0) {
            parseSignUpData(response);
        }
        if (flag == 1) {
            parseSocialData(response);

        }
    }
}
