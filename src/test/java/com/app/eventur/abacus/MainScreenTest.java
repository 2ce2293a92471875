/*
 * Robolectric tests that sign in to the main screen, a SlidingSidebar, against the test backend
 * and check what it shows. The backend serves data from a JSON store that the tests can edit.
 * Helpers wait until a fragment is shown and, for About, until the event has loaded, then read the
 * visible menu titles and the fragment's text. The tests cover which menu entries each account
 * sees, which fragment opens first, the toolbar's title and colour, the About page online and from
 * its cache, start entries that the menu hides, and the map page URL. startScreen(String) edits
 * the store, so it must run before signing in.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Fragment.ActivityFeedSidebar;
import com.app.eventur.abacus.Fragment.EventDiscription;
import com.app.eventur.abacus.Fragment.FriendsSidebar;
import com.app.eventur.abacus.Fragment.MapSidebar;
import com.app.eventur.abacus.Fragment.ScanBadgesSidebar;
import com.app.eventur.abacus.Fragment.SpeakarsSidebar;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen after sign-in: the side menu the permissions allow, the start screen the event
 * names, the event's theme, and the About section online and offline.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends BackendTest {

    /** The main screen once it shows its start screen. */
    private SlidingSidebar startScreen(String email, String password) {
        // Only waits until some fragment is attached, not until its data has arrived.
        final SlidingSidebar screen = mainScreen(email, password);
        idleUntil(new Check() {
            public boolean done() {
                return shown(screen) != null;
            }
        });
        return screen;
    }

    /** Opens the main screen on About and waits for the event to be shown. */
    private SlidingSidebar aboutScreen(String email, String password) {
        // The About fields fill in after the event loads, so waiting for a non-empty title avoids
        // reading the fields too early.
        final SlidingSidebar screen = startScreen(email, password);
        idleUntil(new Check() {
            public boolean done() {
                return !text(shown(screen), R.id.eventTitle).isEmpty();
            }
        });
        return screen;
    }

    /** Makes the entry with this key the event's start screen. */
    private void startScreen(String key) {
        // Sets is_selected to true on the entry whose key matches and false on every other entry,
        // so a key that matches nothing leaves no entry selected; only screens opened afterwards
        // see the change.
        for (JsonElement entry : backend.store.getAsJsonArray("side_menu")) {
            entry.getAsJsonObject().addProperty("is_selected", key.equals(entry.getAsJsonObject().get("key").getAsString()));
        }
    }

    /**
     * Reads only top-level items (getItem up to size()) and skips hidden ones, so the list
     * reflects exactly what the permissions leave visible.
     */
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

    /**
     * Needs the fragment's view to exist and the id to be a TextView, or it throws a
     * NullPointerException or ClassCastException.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsWhatThePermissionsAllowAndOpensTheEventsStartScreen() {
        // The attendee account sees the agenda but no staff-only or hidden entries.
        SlidingSidebar attendee = aboutScreen("bob@abacus.test", "bobpass12");
        List<String> attendeeMenu = visibleEntries(attendee);
        assertTrue(attendeeMenu.contains("Agenda"));
        assertTrue(!attendeeMenu.contains("Leads") && !attendeeMenu.contains("Follow-up Attendees"));
        assertTrue(!attendeeMenu.contains("Badges") && !attendeeMenu.contains("Friends"));

        assertTrue(shown(attendee) instanceof EventDiscription);
        Toolbar toolbar = (Toolbar) attendee.findViewById(R.id.toolbar);
        assertEquals("About", toolbar.getTitle().toString());
        // Compares ARGB ints, so the toolbar background must be a ColorDrawable carrying exactly
        // the event's theme colour.
        assertEquals(Color.parseColor("#00897B"), ((ColorDrawable) toolbar.getBackground()).getColor());

        // Selecting an entry swaps both the shown fragment and the toolbar title.
        select(attendee, "Speakers");
        assertTrue(shown(attendee) instanceof SpeakarsSidebar);
        assertEquals("Speakers", toolbar.getTitle().toString());
        select(attendee, "Activity Feed");
        assertTrue(shown(attendee) instanceof ActivityFeedSidebar);

        // A second sign-in with the staff account, whose permissions add the lead entries.
        List<String> staffMenu = visibleEntries(aboutScreen("sam@abacus.test", "sampass12"));
        assertTrue(staffMenu.contains("Leads") && staffMenu.contains("Follow-up Attendees"));
    }

    @Test
    public void aboutShowsTheEventAndItsCachedCopyOffline() {
        SlidingSidebar screen = aboutScreen("bob@abacus.test", "bobpass12");
        Fragment about = shown(screen);
        assertEquals("Abacus Summit 2027", text(about, R.id.eventTitle));
        assertEquals("Convention Centre, 1 Main St, Denver", text(about, R.id.Address));
        assertEquals("Two days of audit and tax sessions.", text(about, R.id.event_description));
        assertTrue(text(about, R.id.date_time).contains("03/10/2027"));

        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the backend stopped, any request fails, so the title below
        // can only come from the copy cached during the first load.
        shadowOf(manager).setActiveNetworkInfo(null);
        backend.stop();
        final EventDiscription offline = new EventDiscription();
        // commitNow attaches the fragment synchronously, so its view exists before the check reads
        // it.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.timeline_frameLayout, offline).commitNow();
        idleUntil(new Check() {
            public boolean done() {
                return !text(offline, R.id.eventTitle).isEmpty();
            }
        });
        assertEquals("Abacus Summit 2027", text(offline, R.id.eventTitle));
    }

    @Test
    public void hiddenBadgesAndFriendsEntriesOpenAsTheEventsStartScreen() {
        // Runs before sign-in so the screen reads the changed side_menu.
        startScreen("BADGES");
        final SlidingSidebar staff = startScreen("sam@abacus.test", "sampass12");
        assertTrue(shown(staff) instanceof ScanBadgesSidebar);
        // The entry is hidden from the menu yet still opens as the start screen.
        assertTrue(!visibleEntries(staff).contains("Badges"));
        final RecyclerView badges = (RecyclerView) staff.findViewById(R.id.badges_recycler_view);
        // The badge list loads asynchronously; the check waits for exactly one row.
        idleUntil(new Check() {
            public boolean done() {
                return badges.getAdapter() != null && badges.getAdapter().getItemCount() == 1;
            }
        });

        // A second change to the store, read by the attendee sign-in that follows.
        startScreen("FRIENDS");
        assertTrue(shown(startScreen("bob@abacus.test", "bobpass12")) instanceof FriendsSidebar);
    }

    @Test
    public void mapShowsTheEventsMapPageFromTheBackend() throws Exception {
        SlidingSidebar screen = aboutScreen("bob@abacus.test", "bobpass12");
        select(screen, "Map");
        assertTrue(shown(screen) instanceof MapSidebar);
        // The shadow records the last URL given to the WebView, which is built from the backend
        // base URL and the event id.
        String url = shadowOf((WebView) screen.findViewById(R.id.map_wab_view)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/mobile_map?event_id=18", url);

        // Fetches the same URL directly, so the backend must serve the map page itself.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // InputStream.readAllBytes needs Java 9 or later; the bytes are decoded as UTF-8.
        String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("Abacus Summit 2027") && html.contains("Room 101") && html.contains("Tax update"));
    }
}
