/*
 * Collects a new password twice and sends it, with the email passed in the intent, to the staff
 * password-reset endpoint. The submit button runs resetStaffPassword, which checks both fields and
 * marks every failing one with an error. Only when nothing fails and a network is available does
 * it show a progress dialog and POST the email and password. Both onResponse and onErrorResponse
 * dismiss that dialog. Success shows a confirmation that must be acknowledged and then closes the
 * screen, while an error shows the server's message or a generic one.
 */
package com.app.eventur.abacus.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.app.eventur.abacus.Utils.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordScreen extends BaseActivity {
    private TextView confirmPassword;
    private TextView userNewPassword;
    private Toolbar mResetToolbar;
    private String emailAddress;
    private Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reset_password);
        context=this;
        progressDialog=new ProgressDialog(context);
        LinearLayout parent_layout=(LinearLayout)findViewById(R.id.activity_reset_password);
        parent_layout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));
        ImageView toolbarBackIcon=(ImageView)findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setOnClickListener(this);
        super.displayToolbar();
        mResetToolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Utility.capitalize("Reset Password"));
        // Identifies the account being reset and is sent unchanged in the request body.
        emailAddress = getIntent().getStringExtra("user_email_address");
        userNewPassword = (TextView) findViewById(R.id.new_password_edittext);
        confirmPassword = (TextView) findViewById(R.id.confirm_password_edittext);
        Button resetPasswordButton=(Button)findViewById(R.id.reset_password_submit);
        resetPasswordButton.setBackgroundColor(Color.parseColor(Constant.BUTTON_COLOR));
        resetPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.toolbar_back_button:
                ResetPasswordScreen.this.finish();
                break;
            case R.id.reset_password_submit:
                resetStaffPassword();
                break;

        }
    }


    private void resetStaffPassword() {
        String userPassword = userNewPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();
        // Counts failed checks; any nonzero value blocks the request.
        int flag = 0;
       // Clears errors from a previous attempt so that only current problems are shown.
       userNewPassword.setError(null);
        confirmPassword.setError(null);

        // The confirm field is checked first, but both fields are checked on every attempt. The
        // new-password field requests focus later, so it holds focus when both fail.
        if (confirmPwd.length() == 0) {
            confirmPassword.requestFocus();
            confirmPassword.setError("This Field is Required.");

            flag++;
        } else if (confirmPwd.contains(" ")) {
            confirmPassword.requestFocus();
            confirmPassword.setError("Confirm Password should not contain blank spaces.");

            flag++;
        } else if (!userPassword.trim().equals(confirmPwd.trim())) {
            confirmPassword.requestFocus();
            confirmPassword.setError("Password and Confirm Password should match with each other.");

            flag++;
        }

        if (userPassword.length() == 0) {
            userNewPassword.requestFocus();
            userNewPassword.setError("This Field is Required.");

            flag++;
        } else if (userPassword.contains(" ")) {
            userNewPassword.requestFocus();
            userNewPassword.setError("Password should not contain blank spaces.");

            flag++;
        }
        else if(userPassword.length()<5)
        {
            userNewPassword.requestFocus();
            userNewPassword.setError("Password should be of minimum five characters.");
            flag++;
        }

        if (flag == 0) {
            if (Utility.isInternetAvailable(context)) {
                // Shown only when a request is actually sent; each callback dismisses it.
                progressDialog.show();
                JSONObject param = new JSONObject();
                try {

                    param.put("email", emailAddress);
                    // Reads the field again and sends the text untrimmed; the checks above ensure
                    // it holds no spaces.
                    param.put("password", userNewPassword.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> headers = Utility.getRequiredHeaders();
                Utility.sendApiCall(Request.Method.POST, "https://cms.backend.example/api/v1/user/staffResetPassword", param, headers, this, this, this);
           }
           else {
                Utility.showAlertDialog(context, "Network Connection Failure. Please recheck your Internet Connection.", "Offline!");
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        try {
            String message = "Something went wrong.........Try Again";
            String body = Utility.getResponseError(error);

            if (body != null) {
                // A non-null body lets the server's message replace the generic text. Any
                // exception here is only printed.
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
    public void onResponse(JSONObject response)
    {
        if(progressDialog!=null)
        {
            progressDialog.dismiss();
        }
        JSONObject object = response.optJSONObject("result");
        object.optString("code");
        object.optString("message");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // The dialog can't be cancelled, so the user must press Ok, which closes it and then
        // finishes this screen.
        alertDialogBuilder.setMessage("Password Updated Successfully.").setCancelable(false)
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ResetPasswordScreen.this.finish();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    }
