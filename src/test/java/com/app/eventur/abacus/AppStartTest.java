/*
 * Drives the launch screen under Robolectric through both of its branches. With no token in the
 * login preferences, it starts sign-up and finishes itself, and sign-up's link then leads on to
 * sign-in. With a token and role stored, it starts the sidebar screen instead. It also passes on
 * the launching intent's name and id extras, and copies the stored token and role into the static
 * Constant fields.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.SignUp;
import com.app.eventur.abacus.Activity.SplashScreen;
import com.app.eventur.abacus.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher opens the sign-up and sign-in options without a stored login, and the main screen with one, handing on
 * a notification's action.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutStoredLoginOpensSignUpWhichLeadsToSignIn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash screen started is passed in, so sign-up is built exactly as the
        // launch would have built it.
        SignUp signUp = Robolectric.buildActivity(SignUp.class, next).setup().get();
        // The click is made straight on the view, so the screen's listener runs and records the
        // next started activity on its shadow.
        signUp.findViewById(R.id.Already_have_an_account).performClick();
        assertEquals(SignInScreen.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withStoredLoginOpensMainScreenWithNotificationAction() {
        // commit() writes synchronously, so the token and role are already stored when the splash
        // screen reads them during setup().
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE)
                .edit().putString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, "stored-token")
                .putString(Constant.ROLE_TITLE, "attendee").commit();
        // These extras stand for a notification's action, which the splash screen must forward
        // unchanged to the main screen.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)
                .putExtra(Constant.NAME, "GroupChat").putExtra("id", "7");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SlidingSidebar.class.getName(), next.getComponent().getClassName());
        assertEquals("GroupChat", next.getStringExtra(Constant.NAME));
        assertEquals("7", next.getStringExtra("id"));
        // Constant.TOKEN and Constant.ROLE are static, so the values the splash screen copied from
        // the preferences can be read here after it has run.
        assertEquals("stored-token", Constant.TOKEN);
        assertEquals("attendee", Constant.ROLE);
    }
}
