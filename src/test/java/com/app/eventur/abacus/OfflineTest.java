/*
 * Runs the app's offline paths against the backend. Session screens come from openSession, the
 * queued writes are read by queue() from the request table, and sendQueue reopens SlidingSidebar
 * so that it starts PostOfflineData. sendQueue then runs the service by hand and tracks its
 * non-GET requests through a Volley event listener until each one finishes. network(false)
 * replaces the active NetworkInfo with null, and network(true) restores the one captured when the
 * test instance was built. Each row is compared as a "path cansend error" string: a sent write
 * leaves the table, while a refused write stays with cansend false and the error's class name.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Adapter.AgendaViewPagerAdapter;
import com.app.eventur.abacus.AppController.CustomVolleyRequestQueue;
import com.app.eventur.abacus.network.PostOfflineData;
import com.app.eventur.abacus.sql.EventurSqlHelper;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Offline: a list screen shows its cached copy, a join is queued in the request table, and
 * PostOfflineData sends the queue once the main screen opens online; a refused write stays failed.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest extends BackendTest {

    private static final String QUEUED =
            "Your request is queued, it will be processed once your device is connected to internet.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured while the device is still online, when each test instance is built, so that
     * network(true) can put it back later.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();
    private final List<ActivityController<AgendaDetailScreen>> sessions =
            new ArrayList<ActivityController<AgendaDetailScreen>>();

    @After
    public void closeSessions() {
        // Stops each session screen's check-in timer.
        for (ActivityController<AgendaDetailScreen> session : sessions) {
            session.pause().stop().destroy();
        }
    }

    /** Bob signs in (caching speakers and sessions) and the main screen opens. */
    private SlidingSidebar mainScreen() {
        return mainScreen("bob@abacus.test", "bobpass12");
    }

    private void network(boolean on) {
        shadowOf(connectivity).setActiveNetworkInfo(on ? online : null);
    }

    private AgendaDetailScreen openSession(int id) {
        // The session id goes in as an int extra named id. The screen is set up at once and
        // registered for teardown.
        ActivityController<AgendaDetailScreen> controller = Robolectric.buildActivity(AgendaDetailScreen.class,
                new Intent(app, AgendaDetailScreen.class).putExtra("id", id)).setup();
        sessions.add(controller);
        final AgendaDetailScreen screen = controller.get();
        // The screen counts as ready once its title view has any text.
        idleUntil(new Check() {
            public boolean done() {
                return ((TextView) screen.findViewById(R.id.agenda_title)).length() > 0;
            }
        });
        return screen;
    }

    /** Taps join/unjoin; offline, the queued answer comes on the main looper. */
    private static void tapJoin(AgendaDetailScreen screen) {
        screen.findViewById(R.id.join_session).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String joinButton(AgendaDetailScreen screen) {
        // The join state is read from the button's hint rather than its text. The tests expect
        // Join Session or Unjoin Session there.
        return ((Button) screen.findViewById(R.id.join_session)).getHint().toString();
    }

    /** Each queued write as "path cansend error". */
    private List<String> queue() {
        SQLiteDatabase db = new EventurSqlHelper(app).getReadableDatabase();
        // A null error column is appended as the word null, so a fresh offline join reads
        // "/session/join/1 true null".
        Cursor cursor = db.rawQuery("SELECT path, cansend, error FROM request", null);
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        }
        cursor.close();
        db.close();
        return rows;
    }

    /** Whether the server has Bob (user 2) among the session's attendees. */
    private boolean joined(int session) {
        // Walks each day's sessions in the backend store and returns false when no session has
        // this id.
        for (JsonElement day : backend.store.getAsJsonArray("agenda")) {
            for (JsonElement item : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (item.getAsJsonObject().get("id").getAsInt() == session) {
                    // Matches on the serialized attendee text, where "id":2 must be followed by a
                    // comma. This also keeps ids such as 20 or 21 from matching.
                    return item.getAsJsonObject().get("attendees").toString().contains("\"id\":2,");
                }
            }
        }
        return false;
    }

    /**
     * Wraps joined so that idleUntil can wait until the server's attendee list for the session
     * reaches the expected state.
     */
    private Check joinedCheck(final int session, final boolean expected) {
        return new Check() {
            public boolean done() {
                return joined(session) == expected;
            }
        };
    }

    /**
     * Opens the main screen again, runs the PostOfflineData it starts and waits for the replies;
     * returns the URLs it sent.
     */
    private List<String> sendQueue(SlidingSidebar main) {
        // Clearing the list first means the next started service seen is the one this reopening
        // starts.
        shadowOf(app).clearStartedServices();
        // Setting up a new SlidingSidebar with the old screen's intent is what starts
        // PostOfflineData.
        Robolectric.buildActivity(SlidingSidebar.class, main.getIntent()).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PostOfflineData.class.getName(), start.getComponent().getClassName());

        // Both lists are synchronized because Volley may report request events from threads other
        // than the test's.
        final List<Request<?>> sent = Collections.synchronizedList(new ArrayList<Request<?>>());
        final List<Request<?>> done = Collections.synchronizedList(new ArrayList<Request<?>>());
        RequestQueue.RequestEventListener listener = new RequestQueue.RequestEventListener() {
            public void onRequestEvent(Request<?> request, int event) {
                // Only the queued writes: a screen left open by another test may still refresh.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getMethod() != Request.Method.GET) {
                    sent.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    // Finished requests of any method are collected. Only the check that they
                    // include every sent request matters.
                    done.add(request);
                }
            }
        };
        RequestQueue requests = CustomVolleyRequestQueue.getInstance(app).getRequestQueue();
        requests.addRequestEventListener(listener);
        // Runs the service's work directly. The writes it adds to the shared Volley queue are then
        // sent and finish asynchronously.
        Robolectric.buildIntentService(PostOfflineData.class, start).handleIntent();
        // Ends once every queued write has finished, whether it succeeded or failed. If nothing
        // was sent, containsAll on an empty list is true at once.
        idleUntil(new Check() {
            public boolean done() {
                return done.containsAll(sent);
            }
        });
        // Removed so that a later sendQueue in the same test records only into its own lists.
        requests.removeRequestEventListener(listener);
        List<String> urls = new ArrayList<String>();
        for (Request<?> request : sent) {
            urls.add(request.getUrl());
        }
        return urls;
    }

    @Test
    public void offlineListShowsTheSpeakersCachedOnTheLastOnlineVisit() {
        SlidingSidebar main = mainScreen();
        network(false);
        // The backend is stopped, so only the cached copy can fill the list.
        backend.stop();
        // Menu item 5 is the section whose list is speakars_recycler_view, and executing the
        // pending transactions makes its views findable right away.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().getItem(5));
        main.getSupportFragmentManager().executePendingTransactions();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.speakars_recycler_view);
        idleUntil(new Check() {
            public boolean done() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Two rows, matching the speakers cached when Bob signed in.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineStartupOpensTheMainScreenFromTheCachedProfile() {
        mainScreen();
        network(false);
        // With no network, UserDetails still moves on to SlidingSidebar using the profile cached
        // at sign-in.
        UserDetails details = Robolectric.buildActivity(UserDetails.class).setup().get();
        assertEquals("SlidingSidebar", screenOf(nextScreen(details)));
    }

    @Test
    public void offlineJoinIsQueuedShownAsJoinedAndSentOnceOnline() {
        SlidingSidebar main = mainScreen();
        network(false);
        AgendaDetailScreen session = openSession(1);
        assertEquals("Join Session", joinButton(session));
        // Offline, the tap queues the join and shows the QUEUED alert instead of reaching the
        // server.
        tapJoin(session);
        assertEquals(QUEUED, nextAlert());
        assertEquals(Arrays.asList("/session/join/1 true null"), queue());
        // A fresh screen for the same session already shows Unjoin while the join is still only
        // queued.
        assertEquals("Unjoin Session", joinButton(openSession(1)));

        network(true);
        // Exactly one URL is sent: the queued path appended to the backend's api/v1 base.
        assertEquals(Arrays.asList("https://cms.backend.example/api/v1/session/join/1"), sendQueue(main));
        assertTrue(joined(1));
        // A successful send deletes its row.
        assertEquals(Collections.<String>emptyList(), queue());
    }

    @Test
    public void aWriteTheServerRefusesStaysFailedAndIsNotResent() {
        SlidingSidebar main = mainScreen();
        network(false);
        // This offline join is queued and left unsent for now.
        tapJoin(openSession(1));
        assertEquals(QUEUED, nextAlert());

        network(true);
        AgendaDetailScreen session = openSession(1);
        assertEquals("Join Session", joinButton(session));
        // Back online, this tap joins directly on the server, so the queued copy becomes a second
        // join of the same session.
        tapJoin(session);
        idleUntil(joinedCheck(1, true));

        // The queued join is sent once, and the server refuses it. Its row stays with cansend
        // false and the ClientError class name as the error.
        assertEquals(1, sendQueue(main).size());
        assertEquals(Arrays.asList("/session/join/1 false com.android.volley.ClientError"), queue());
        // A second run sends nothing, so the failed row is not retried, and the row itself is
        // unchanged.
        assertEquals(0, sendQueue(main).size());
        assertEquals(Arrays.asList("/session/join/1 false com.android.volley.ClientError"), queue());

        // The live screen still works: tapping again now unjoins on the server.
        tapJoin(session);
        idleUntil(joinedCheck(1, false));
    }

    @Test
    public void aSentWriteTakesOnlyItsOwnRowOffTheQueue() {
        SlidingSidebar main = mainScreen();
        AgendaDetailScreen first = openSession(1);
        // Two screens for the same session mean two joins are queued for one session.
        AgendaDetailScreen second = openSession(1);
        network(false);
        tapJoin(first);
        tapJoin(second);
        assertEquals(2, queue().size());

        // One join goes through; the server refuses the other, which stays failed.
        network(true);
        // Both rows are sent. One join succeeds and leaves the table, and the other is refused and
        // stays.
        assertEquals(2, sendQueue(main).size());
        assertTrue(joined(1));
        assertEquals(Arrays.asList("/session/join/1 false com.android.volley.ClientError"), queue());
    }

    @Test
    public void joinsTappedOnTwoAgendaRowsOfflineAreEachQueued() {
        SlidingSidebar main = mainScreen();
        // The AgendaTest helpers open the agenda and check both days' titles while the device is
        // still online.
        Fragment agenda = AgendaTest.open(main, "Agenda");
        AgendaTest.showsDays(agenda, R.id.viewPager, R.id.agenda_session_title,
                "Mar10: Opening keynote; Audit in practice;", "Mar11: Tax update;");
        network(false);
        // Day 0's list is reached through the first fragment of the pager's adapter.
        RecyclerView day = (RecyclerView) ((AgendaViewPagerAdapter) ((ViewPager) agenda.getView().findViewById(R.id.viewPager))
                .getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        AgendaTest.row(day, 0).findViewById(R.id.agenda_plus_icon).performClick();
        AgendaTest.row(day, 1).findViewById(R.id.agenda_plus_icon).performClick();
        // Idling delivers both offline answers, and each tapped session gets its own row, in the
        // order it was tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/session/join/1 true null", "/session/join/2 true null"), queue());
    }
}
