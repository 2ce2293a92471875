/*
 * Robolectric tests of the agenda, each starting from mainScreen and reading the screen through a
 * ViewPager of day pages whose RecyclerViews are laid out by hand so that their rows exist. The
 * backend store's "agenda" array is read and edited directly. session(id) finds a session object,
 * joinOnServer adds attendees before the app loads, and attendees(id) reads them back after a tap.
 * Waits go through idleUntil with a Check, because the app's answers arrive later through the
 * looper. Activities opened with start are kept in screens and torn down after each test.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AgendaAttendee;
import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.AgendaSpeaker;
import com.app.eventur.abacus.Activity.MeetTheTeam;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Adapter.AgendaViewPagerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The agenda: days, search and filters, the session detail and its lists, join and unjoin from the
 * list and the detail, my timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest extends BackendTest {

    /**
     * Holds each activity opened with start, so closeScreens can end it; activities built in other
     * ways are not in the list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        // Stops the session screens' check-in timers.
        for (ActivityController<?> screen : screens) {
            // Pause, stop and destroy are called in lifecycle order.
            screen.pause().stop().destroy();
        }
    }

    /** Opens a side-menu entry of the main screen and returns its fragment. */
    static Fragment open(SlidingSidebar screen, String title) {
        // select and shown are BackendTest helpers.
        return shown(select(screen, title));
    }

    /** "day: title; title;" for each tab of the section's pager. */
    static List<String> days(Fragment section, int pagerId, int titleId) {
        // Each entry is the tab title, a colon, then " title;" for each row, so an empty day reads
        // as its title and a colon alone.
        ViewPager pager = (ViewPager) section.getView().findViewById(pagerId);
        PagerAdapter adapter = pager.getAdapter();
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder day = new StringBuilder(adapter.getPageTitle(i)).append(":");
            // A page whose view is not created yet is listed with no sessions.
            View page = ((AgendaViewPagerAdapter) adapter).getItem(i).getView();
            RecyclerView list = page == null ? null : (RecyclerView) page.findViewById(R.id.recycler_view);
            // Reads every row, not only the visible ones, because row lays the list out first.
            for (int j = 0; list != null && list.getAdapter() != null && j < list.getAdapter().getItemCount(); j++) {
                day.append(" ").append(((TextView) row(list, j).findViewById(titleId)).getText()).append(";");
            }
            days.add(day.toString());
        }
        return days;
    }

    static View row(RecyclerView list, int position) {
        // The list is measured and laid out by hand at 480 by 4000 px so the rows needed have view
        // holders; a row beyond that height has no holder, and the call below throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the section's days read as expected. */
    static void showsDays(final Fragment section, final int pagerId, final int titleId, final String... expected) {
        // Whole lists are compared, so day order, extra days and extra rows all count.
        idleUntil(new Check() {
            public boolean done() {
                return days(section, pagerId, titleId).equals(Arrays.asList(expected));
            }
        });
    }

    private static void showsAgenda(Fragment agenda, String... expected) {
        // Agenda days come from viewPager, with row titles in agenda_session_title.
        showsDays(agenda, R.id.viewPager, R.id.agenda_session_title, expected);
    }

    /** Picks a filter option, then (when given) the value the server listed for it. */
    private static void filter(final Fragment agenda, int option, final String value) {
        ((Spinner) agenda.getView().findViewById(R.id.filter_session_speakers_list)).setSelection(option);
        // The value spinner is filled from the server for the chosen option.
        final Spinner values = (Spinner) agenda.getView().findViewById(R.id.filter_session_room_list);
        // Option 0, "FILTER BY" in Constant.OPTIONS_ARRAY, clears the filter and has no value to
        // pick.
        if (value == null) {
            return;
        }
        // Waits until the server's list for the option holds the value, then selects it; items are
        // matched with equals.
        idleUntil(new Check() {
            public boolean done() {
                for (int i = 0; i < values.getCount(); i++) {
                    if (values.getItemAtPosition(i).equals(value)) {
                        values.setSelection(i);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private JsonObject session(int id) {
        // Walks every day's sessions; an unknown id gives null, and callers then fail with
        // NullPointerException.
        for (JsonElement day : backend.store.getAsJsonArray("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (session.getAsJsonObject().get("id").getAsInt() == id) {
                    return session.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The ids of the session's attendees on the server. */
    private String attendees(int id) {
        StringBuilder ids = new StringBuilder();
        // Ids in stored order, separated by spaces, such as "1 2"; "" when nobody has joined.
        for (JsonElement attendee : session(id).getAsJsonArray("attendees")) {
            ids.append(attendee.getAsJsonObject().get("id").getAsInt()).append(" ");
        }
        return ids.toString().trim();
    }

    /** Records a join of the user on the server, as the join route does. */
    private void joinOnServer(int user, int id) {
        JsonObject attendee = new JsonObject();
        attendee.addProperty("id", user);
        // Id 1 gets Alice Archer's name and any other id gets Bob Baker's.
        attendee.addProperty("first_name", user == 1 ? "Alice" : "Bob");
        attendee.addProperty("last_name", user == 1 ? "Archer" : "Baker");
        session(id).getAsJsonArray("attendees").add(attendee);
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup runs the lifecycle to resumed; the controller is kept for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Taps the agenda row of the session with this title and opens the detail it starts. */
    private AgendaDetailScreen detail(Fragment agenda, String title) {
        ViewPager pager = (ViewPager) agenda.getView().findViewById(R.id.viewPager);
        AgendaViewPagerAdapter adapter = (AgendaViewPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            RecyclerView list = (RecyclerView) adapter.getItem(i).getView().findViewById(R.id.recycler_view);
            for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getItemCount(); j++) {
                View row = row(list, j);
                if (((TextView) row.findViewById(R.id.agenda_session_title)).getText().toString().equals(title)) {
                    // The loop goes on after a match, so every row with that title is clicked.
                    row.findViewById(R.id.agenda_cell).performClick();
                }
            }
        }
        // The started intent becomes a live activity, kept in screens for teardown.
        final AgendaDetailScreen detail = start(AgendaDetailScreen.class, nextScreen(agenda.getActivity()));
        idleUntil(new Check() {
            public boolean done() {
                // The title is filled once the session's details have loaded.
                return text(detail, R.id.agenda_title).length() > 0;
            }
        });
        return detail;
    }

    private static String joinButton(AgendaDetailScreen screen) {
        // The join state is read from the button's hint, "Join Session" or "Unjoin Session".
        return ((Button) screen.findViewById(R.id.join_session)).getHint().toString();
    }

    private Fragment agenda(SlidingSidebar main) {
        Fragment agenda = open(main, "Agenda");
        // Waits for the seeded agenda: two sessions on the first day and one on the second.
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11: Tax update;");
        return agenda;
    }

    @Test
    public void agendaShowsADayPerTabAndSearchAndFiltersNarrowIt() {
        Fragment agenda = agenda(mainScreen("bob@abacus.test", "bobpass12"));
        // Row 1 of the first day shows its 10:30 to 12:00 session in 12-hour form.
        assertEquals("10:30 AM - 12:00 PM", ((TextView) row((RecyclerView) ((AgendaViewPagerAdapter) ((ViewPager) agenda.getView()
                .findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view), 1)
                .findViewById(R.id.time_cell)).getText().toString());

        ((EditText) agenda.getView().findViewById(R.id.agenda_edit_text)).setText("AUDIT");
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11:");
        // The filters' replies are searched with the text as typed, capitals and all.
        filter(agenda, 2, "Room 101");
        // Option 2 is ROOMS; with the search still set, only the first day's Room 101 session is
        // left, and days with no session are dropped.
        showsAgenda(agenda, "Mar10: Audit in practice;");
        // Clearing the filter brings both days back, with the search still applied.
        filter(agenda, 0, null);
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11:");
        ((EditText) agenda.getView().findViewById(R.id.agenda_edit_text)).setText("");
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11: Tax update;");

        // Options 1, 3 and 4 are SPEAKERS, SESSION TYPES and CPE TYPES; each one replaces the
        // previous filter instead of adding to it.
        filter(agenda, 1, "Tom Talker");
        showsAgenda(agenda, "Mar10: Audit in practice;", "Mar11: Tax update;");
        filter(agenda, 3, "Keynote");
        showsAgenda(agenda, "Mar10: Opening keynote;", "Mar11: Tax update;");
        filter(agenda, 4, "Tax");
        showsAgenda(agenda, "Mar11: Tax update;");
        filter(agenda, 0, null);
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11: Tax update;");
    }

    @Test
    public void aSearchAfterTheValueFilterIsClearedSearchesEveryDay() {
        Fragment agenda = agenda(mainScreen("bob@abacus.test", "bobpass12"));
        filter(agenda, 2, "Room 101");
        showsAgenda(agenda, "Mar10: Audit in practice;");
        // Picking the "VALUES" entry of the value list undoes the room filter and shows every day.
        filter(agenda, 2, "VALUES");
        showsAgenda(agenda, "Mar10: Opening keynote; Audit in practice;", "Mar11: Tax update;");
        ((EditText) agenda.getView().findViewById(R.id.agenda_edit_text)).setText("Tax");
        // The later search then covers every day, not only the day the filter had left.
        showsAgenda(agenda, "Mar10:", "Mar11: Tax update;");
    }

    @Test
    public void aFilterOnALaterDayShowsTheOneDayItFinds() {
        Fragment agenda = agenda(mainScreen("alice@abacus.test", "alicepass1"));
        ((TabLayout) agenda.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The filter is applied while the second tab is selected.
        filter(agenda, 2, "Room 101");
        showsAgenda(agenda, "Mar10: Audit in practice;");
        // The day's tab is selected a moment after the list is rebuilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The result is unchanged after the delayed tab selection has run.
        showsAgenda(agenda, "Mar10: Audit in practice;");
    }

    @Test
    public void sessionDetailShowsTheSessionAndOpensItsLists() {
        // Alice (id 1) joins session 2 on the server before the app loads it, so the attendee list
        // holds her.
        joinOnServer(1, 2);
        AgendaDetailScreen detail = detail(agenda(mainScreen("bob@abacus.test", "bobpass12")), "Audit in practice");
        assertEquals("Audit in practice", text(detail, R.id.agenda_title));
        assertEquals("Audit in practice session.", text(detail, R.id.agenda_description));
        assertEquals("Room 101", text(detail, R.id.session_address));
        // Start and end times appear in the event's zone in 12-hour form.
        assertEquals("03/10/2027 10:30 AM", text(detail, R.id.session_time));
        assertEquals(" - 12:00 PM", text(detail, R.id.session_end_time));

        detail.findViewById(R.id.agenda_speaker).performClick();
        AgendaSpeaker speakers = start(AgendaSpeaker.class, nextScreen(detail));
        RecyclerView speakerList = (RecyclerView) speakers.findViewById(R.id.agenda_speaker_recycler_view);
        // Two speakers; the second row opens the profile of user 4.
        assertEquals(2, speakerList.getAdapter().getItemCount());
        row(speakerList, 1).performClick();
        Intent profile = nextScreen(speakers);
        assertEquals("BaseProfileScreen", screenOf(profile));
        assertEquals(4, profile.getIntExtra("user_id", 0));

        detail.findViewById(R.id.agenda_attendee).performClick();
        AgendaAttendee attendees = start(AgendaAttendee.class, nextScreen(detail));
        RecyclerView attendeeList = (RecyclerView) attendees.findViewById(R.id.agenda_attendee_recycler_view);
        assertEquals(1, attendeeList.getAdapter().getItemCount());
        View alice = row(attendeeList, 0);
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.contact_first_name)).getText().toString());
        alice.performClick();
        // Tapping an attendee opens the profile for that attendee's id.
        assertEquals(1, nextScreen(attendees).getIntExtra("user_id", 0));

        detail.findViewById(R.id.agenda_notes).performClick();
        // Notes open with the signed-in user's id, which is 2 for bob.
        assertEquals(2, nextScreen(detail).getIntExtra("user_id", 0));
        detail.findViewById(R.id.agenda_comments).performClick();
        assertEquals("SessionCommentScreen", screenOf(nextScreen(detail)));
        detail.findViewById(R.id.agenda_document).performClick();
        // Documents open with the session's id, 2.
        assertEquals(2, nextScreen(detail).getIntExtra("Session_Id", 0));
        // Feedback has no click listener on this session.
        assertTrue(!detail.findViewById(R.id.agenda_feedback).hasOnClickListeners());
        // The second toolbar item is refused with the polls message until the user checks in.
        shadowOf(detail).clickMenuItem(R.id.toolbar_menu_second);
        assertEquals("Please check In the session first to access the polls", nextAlert());
    }

    @Test
    public void sessionDetailOpensItsStaffInMeetTheTeam() {
        JsonObject staff = new JsonObject();
        staff.addProperty("first_name", "Sam");
        staff.addProperty("last_name", "Staff");
        // The single staff entry is added to session 2 before loading, so the team list shows only
        // it.
        session(2).getAsJsonArray("staff").add(staff);
        AgendaDetailScreen detail = detail(agenda(mainScreen("bob@abacus.test", "bobpass12")), "Audit in practice");
        detail.findViewById(R.id.agenda_staff).performClick();
        MeetTheTeam team = start(MeetTheTeam.class, nextScreen(detail));
        RecyclerView list = (RecyclerView) team.findViewById(R.id.meet_team_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Sam", text(row(list, 0), R.id.meet_the_team_first_name));
    }

    private static void showsTimeline(Fragment timeline, String... expected) {
        // Timeline rows put their title in a different view from agenda rows.
        showsDays(timeline, R.id.timeline_viewPager, R.id.agenda_event_description, expected);
    }

    @Test
    public void joinAndUnjoinAreRecordedAndShownInTheListTheDetailAndMyTimeline() {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        Fragment agenda = agenda(main);
        RecyclerView day = (RecyclerView) ((AgendaViewPagerAdapter) ((ViewPager) agenda.getView()
                .findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        // The plus icon on the first row joins bob (id 2) to session 1.
        row(day, 0).findViewById(R.id.agenda_plus_icon).performClick();
        idleUntil(new Check() {
            public boolean done() {
                return attendees(1).equals("2");
            }
        });
        // The timeline lists only joined sessions, by day.
        showsTimeline(open(main, "My Timeline"), "Mar10: Opening keynote;");

        AgendaDetailScreen detail = detail(agenda(main), "Opening keynote");
        // The detail shows the joined state it loaded from the server.
        assertEquals("Unjoin Session", joinButton(detail));
        detail.findViewById(R.id.join_session).performClick();
        idleUntil(new Check() {
            public boolean done() {
                return attendees(1).isEmpty();
            }
        });
        assertEquals("Join Session", joinButton(detail));
        // With nothing joined, the timeline has no days at all.
        showsTimeline(open(main, "My Timeline"));
    }

    @Test
    public void myTimelineShowsMyJoinedSessionsByDayAndOpensThem() {
        // Bob joins sessions 1 and 3 and alice joins session 2; bob's timeline shows only his two,
        // each on its own day.
        joinOnServer(2, 1);
        joinOnServer(2, 3);
        joinOnServer(1, 2);
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        Fragment timeline = open(main, "My Timeline");
        showsTimeline(timeline, "Mar10: Opening keynote;", "Mar11: Tax update;");

        View tax = ((AgendaViewPagerAdapter) ((ViewPager) timeline.getView().findViewById(R.id.timeline_viewPager))
                .getAdapter()).getItem(1).getView();
        // The single row on the second page opens the detail for session 3.
        row((RecyclerView) tax.findViewById(R.id.recycler_view), 0).performClick();
        Intent session = nextScreen(main);
        assertEquals("AgendaDetailScreen", screenOf(session));
        assertEquals(3, session.getIntExtra("id", 0));
    }

    @Test
    public void aFullSessionGivesTheServersMessageAndStaysUnjoined() {
        // Both sessions get one seat, each taken by alice, so bob's joins are refused.
        session(1).addProperty("seats", 1);
        session(2).addProperty("seats", 1);
        joinOnServer(1, 1);
        joinOnServer(1, 2);
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        Fragment agenda = agenda(main);
        RecyclerView day = (RecyclerView) ((AgendaViewPagerAdapter) ((ViewPager) agenda.getView()
                .findViewById(R.id.viewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        row(day, 0).findViewById(R.id.agenda_plus_icon).performClick();
        assertEquals("This session is full.", nextAlert());
        // Session 1 still holds only alice.
        assertEquals("1", attendees(1));

        final AgendaDetailScreen detail = detail(agenda, "Audit in practice");
        detail.findViewById(R.id.join_session).performClick();
        assertEquals("This session is full.", nextAlert());
        assertEquals("1", attendees(2));
        // The button goes back to Join Session once the refusal has been handled.
        idleUntil(new Check() {
            public boolean done() {
                return joinButton(detail).equals("Join Session");
            }
        });
    }

    @Test
    public void aSpeakerJoinsAndUnjoinsFromTheirSessionsOnTheirProfile() {
        backend.userByEmail("sara@abacus.test").addProperty("is_gallery_hide", true);
        SlidingSidebar main = mainScreen("sara@abacus.test", "sarapass1");
        // Sara's profile lists her two sessions, and row 1 is Audit in practice.
        final RecyclerView sessions = (RecyclerView) open(main, "My Profile").getView().findViewById(R.id.attendeesRecycler);
        idleUntil(new Check() {
            public boolean done() {
                return sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("Audit in practice", ((TextView) row(sessions, 1).findViewById(R.id.agenda_event_description)).getText().toString());
        // Joining adds sara (id 3) to session 2.
        row(sessions, 1).findViewById(R.id.agenda_plus_icon).performClick();
        idleUntil(new Check() {
            public boolean done() {
                // Also waits for the latest dialog to close, so the second tap comes after the
                // first call has finished.
                return attendees(2).equals("3") && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A second tap on the same icon unjoins her.
        row(sessions, 1).findViewById(R.id.agenda_plus_icon).performClick();
        idleUntil(new Check() {
            public boolean done() {
                return attendees(2).isEmpty();
            }
        });
    }

    @Test
    public void aSpeakersSessionsOnTheirProfileShowOfflineFromTheirCache() {
        backend.userByEmail("sara@abacus.test").addProperty("is_gallery_hide", true);
        SlidingSidebar main = mainScreen("sara@abacus.test", "sarapass1");
        // Listed online, then again offline from what was cached.
        for (int pass = 0; pass < 2; pass++) {
            // The profile is reopened on each pass, so the second pass loads it again with no
            // network.
            final RecyclerView sessions = (RecyclerView) open(main, "My Profile").getView().findViewById(R.id.attendeesRecycler);
            idleUntil(new Check() {
                public boolean done() {
                    // Two rows on each pass: the cached data gives the same list offline.
                    return sessions.getAdapter() != null && sessions.getAdapter().getItemCount() == 2;
                }
            });
            // A null active network makes isInternetAvailable false, so the next pass's loads take
            // the offline path.
            shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }
}
