package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Fragment.EventDiscription;
import com.app.eventur.abacus.Fragment.SpeakarsSidebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after sign-in: the side menu the permissions allow, the start screen the event
 * names, the event's theme, and the About section online and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTest {

    /** Signs in and opens the main screen the way the app does. */
    private SlidingSidebar mainScreen(String email, String password) {
        SignInScreen signIn = Robolectric.buildActivity(SignInScreen.class).setup().get();
        type(signIn, R.id.signin_mailid, email);
        type(signIn, R.id.signin_password, password);
        signIn.findViewById(R.id.signin_button).performClick();
        UserDetails details = Robolectric.buildActivity(UserDetails.class, nextScreen(signIn)).setup().get();
        Intent main = nextScreen(details);
        final SlidingSidebar screen = Robolectric.buildActivity(SlidingSidebar.class, main).setup().get();
        idleUntil(new Check() {
            public boolean done() {
                return shown(screen) != null && !((TextView) shown(screen).getView().findViewById(R.id.eventTitle))
                        .getText().toString().isEmpty();
            }
        });
        return screen;
    }

    private static Fragment shown(SlidingSidebar screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.timeline_frameLayout);
    }

    private static List<String> visibleEntries(SlidingSidebar screen) {
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titles.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titles;
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsWhatThePermissionsAllowAndOpensTheEventsStartScreen() {
        SlidingSidebar attendee = mainScreen("bob@abacus.test", "bobpass12");
        List<String> attendeeMenu = visibleEntries(attendee);
        assertTrue(attendeeMenu.contains("Agenda"));
        assertTrue(!attendeeMenu.contains("Leads") && !attendeeMenu.contains("Follow-up Attendees"));
        assertTrue(!attendeeMenu.contains("Badges") && !attendeeMenu.contains("Friends"));

        assertTrue(shown(attendee) instanceof EventDiscription);
        Toolbar toolbar = (Toolbar) attendee.findViewById(R.id.toolbar);
        assertEquals("About", toolbar.getTitle().toString());
        assertEquals(Color.parseColor("#00897B"), ((ColorDrawable) toolbar.getBackground()).getColor());

        attendee.onNavigationItemSelected(((NavigationView) attendee.findViewById(R.id.nav_view)).getMenu().getItem(5));
        attendee.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(attendee) instanceof SpeakarsSidebar);
        assertEquals("Speakers", toolbar.getTitle().toString());

        List<String> staffMenu = visibleEntries(mainScreen("sam@abacus.test", "sampass12"));
        assertTrue(staffMenu.contains("Leads") && staffMenu.contains("Follow-up Attendees"));
    }

    @Test
    public void aboutShowsTheEventAndItsCachedCopyOffline() {
        SlidingSidebar screen = mainScreen("bob@abacus.test", "bobpass12");
        Fragment about = shown(screen);
        assertEquals("Abacus Summit 2027", text(about, R.id.eventTitle));
        assertEquals("Convention Centre, 1 Main St, Denver", text(about, R.id.Address));
        assertEquals("Two days of audit and tax sessions.", text(about, R.id.event_description));
        assertTrue(text(about, R.id.date_time).contains("03/10/2027"));

        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        backend.stop();
        final EventDiscription offline = new EventDiscription();
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.timeline_frameLayout, offline).commitNow();
        idleUntil(new Check() {
            public boolean done() {
                return !text(offline, R.id.eventTitle).isEmpty();
            }
        });
        assertEquals("Abacus Summit 2027", text(offline, R.id.eventTitle));
    }
}
