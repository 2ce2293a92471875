package com.app.eventur.abacus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;
import com.app.eventur.abacus.Utils.Constant;

import java.util.ConcurrentModificationException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Runs the app against the backend stub, started afresh for each test.
 */
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty(CustomVolleyRequestQueue.API_BASE, backend.baseUrl());
        Constant.TOKEN = null;
        Constant.ROLE = null;
        Constant.EVENT_TITLE = null;
    }

    @After
    public void stopBackend() {
        System.clearProperty(CustomVolleyRequestQueue.API_BASE);
        backend.stop();
    }

    /**
     * The app's one request queue outlives a test: requests still queued from another test would
     * reach this test's backend and their answers the old screens (which share statics).
     */
    @Before
    @After
    public void cancelQueuedRequests() {
        CustomVolleyRequestQueue.getInstance(null).getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    protected interface Check {
        boolean done();
    }

    /** Runs the main looper until the check holds (the answers come back on it). */
    protected static void idleUntil(Check check) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!holds(check)) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean holds(Check check) {
        try {
            return check.done();
        } catch (ConcurrentModificationException e) {
            // The server thread was writing the store the check reads: look again.
            return false;
        }
    }

    /** The next screen the activity opens, waiting for it. */
    protected static Intent nextScreen(final Activity activity) {
        idleUntil(new Check() {
            public boolean done() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The message of the next alert shown (not a progress dialog), waiting for it. */
    protected static String nextAlert() {
        idleUntil(new Check() {
            public boolean done() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return String.valueOf(message.getText());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills in and sends the sign-in form. */
    protected static SignInScreen signIn(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SignInScreen screen = Robolectric.buildActivity(SignInScreen.class).setup().get();
        type(screen, R.id.signin_mailid, email);
        type(screen, R.id.signin_password, password);
        screen.findViewById(R.id.signin_button).performClick();
        return screen;
    }

    /** Signs in and opens the main screen the way the app does: sign-in, user details, main screen. */
    protected static SlidingSidebar mainScreen(String email, String password) {
        UserDetails details = Robolectric.buildActivity(UserDetails.class, nextScreen(signIn(email, password))).setup().get();
        return Robolectric.buildActivity(SlidingSidebar.class, nextScreen(details)).setup().get();
    }

    protected static String screenOf(Intent intent) {
        return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens a side-menu section of the main screen. */
    protected static SlidingSidebar select(SlidingSidebar screen, String title) {
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                screen.onNavigationItemSelected(menu.getItem(i));
            }
        }
        screen.getSupportFragmentManager().executePendingTransactions();
        return screen;
    }

    /** The section the main screen shows. */
    protected static Fragment shown(SlidingSidebar screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.timeline_frameLayout);
    }
}
