package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

/**
 * Launcher. With a stored login it restores the token and event details into Constant and opens
 * the main screen, passing on the notification extras GetFCMMessage sets when the app was in the
 * background; without one it opens the sign-up and sign-in options. It finishes straight away in both cases.
 */
public class SplashScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Written by Utility.sharedPreferences at sign-in or sign-up; sign-out puts null back,
        // which removes the keys.
        SharedPreferences sharedPreferences = getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, null);

        Intent intent;
        if (token != null && !token.isEmpty()) {
            Constant.TOKEN = token;
            Constant.EVENT_TITLE = sharedPreferences.getString(Constant.EVENT_TITLE_NAME, null);
            Constant.EVENT_LOGO = sharedPreferences.getString(Constant.EVENT_LOGO_NAME, null);
            Constant.ROLE = sharedPreferences.getString(Constant.ROLE_TITLE, null);

            intent = new Intent(this, SlidingSidebar.class);
            // All three are null on a plain launch; SlidingSidebar then stays on its own screen.
            intent.putExtra(Constant.NAME, getIntent().getStringExtra(Constant.NAME));
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("Sender_Name", getIntent().getStringExtra("Sender_Name"));
        } else {
            // The sign-up screen holds the sign-in options (email, Facebook, Google); its "Already
            // have an account" link opens SignInScreen.
            intent = new Intent(this, SignUp.class);
        }
        startActivity(intent);
        finish();
    }
}
