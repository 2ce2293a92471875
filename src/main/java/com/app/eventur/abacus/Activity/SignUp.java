package com.app.eventur.abacus.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.eventur.abacus.Adapter.SignInViewPagerAdapter;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;

/**
 * Sign-up options in three tabs: Email, Facebook and Google. The pages (EmailSignUp,
 * FacebookSignIn, GooglePlusSignIn) do the work and finish this screen when they move on.
 */
public class SignUp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.sign_up_parent_layout);
        parentLayout.setBackgroundColor(Color.parseColor(Constant.APP_BACKGROUND_COLOR));

        super.displayToolbar();
        // Like SignInScreen, this is a starting screen, so there is no back arrow.
        ImageView toolbarBackIcon = (ImageView) findViewById(R.id.toolbar_back_button);
        toolbarBackIcon.setVisibility(View.GONE);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Sign Up");

        ViewPager signUpViewPager = (ViewPager) findViewById(R.id.sign_up_viewPager);
        TabLayout signUpTabLayout = (TabLayout) findViewById(R.id.sign_up_tabLayout);

        SignInViewPagerAdapter signInViewPagerAdapter = new SignInViewPagerAdapter(getSupportFragmentManager());
        // Pages in order: email 0, Facebook 1, Google 2.
        signInViewPagerAdapter.addSigninOptions();
        signUpViewPager.setAdapter(signInViewPagerAdapter);
        signUpTabLayout.setupWithViewPager(signUpViewPager);
        // The adapter has no page titles, so the tabs are labelled after setupWithViewPager, which
        // rebuilds them from the adapter.
        signUpTabLayout.getTabAt(0).setText("Email");
        signUpTabLayout.getTabAt(1).setText("Facebook");
        signUpTabLayout.getTabAt(2).setText("Google");
        // tab_selector's white and grey are meant for a toolbar-coloured tab bar.
        signUpTabLayout.setBackgroundColor(Color.parseColor(Constant.TOOLBAR_COLOR));
        signUpTabLayout.setTabTextColors(ContextCompat.getColorStateList(this, R.color.tab_selector));
    }
}
