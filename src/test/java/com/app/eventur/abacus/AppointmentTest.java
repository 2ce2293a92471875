/*
 * Exercises appointment and training-booking screens end to end against the backend stub that
 * BackendTest provides through its backend field. Each test signs in through the inherited
 * mainScreen, then builds each screen with Robolectric from the intent the previous one started.
 * It drives the screens with clicks, dialog buttons and menu items, and checks both the views and
 * the stub's JSON store. The helpers chain together: agendaToolbar feeds open, and row waits for a
 * bound view holder before tick or a text read. api sends raw requests carrying whatever
 * Constant.TOKEN holds, so reassigning that static changes the acting user for both the helper and
 * the app. Offline paths are reached by clearing the active network on the shadow
 * ConnectivityManager.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AddSession;
import com.app.eventur.abacus.Activity.AddTraining;
import com.app.eventur.abacus.Activity.AddTrainingBookingAvailable;
import com.app.eventur.abacus.Activity.BookingDetail;
import com.app.eventur.abacus.Activity.CustomAppointmentMembers;
import com.app.eventur.abacus.Activity.CustomAgendaSpeakers;
import com.app.eventur.abacus.Activity.CustomAppoitementDetailScreen;
import com.app.eventur.abacus.Activity.EditCustomAppoitement;
import com.app.eventur.abacus.Activity.RemaingSpeakersList;
import com.app.eventur.abacus.Activity.RemainingAttendeesList;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.UnbookTraining;
import com.app.eventur.abacus.Utils.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import backend.Backend;

/**
 * Custom appointments (add, detail, edit, delete, their people) and training bookings, from the
 * agenda's toolbar against the backend stub.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest extends BackendTest {

    /**
     * A session body in lenient single-quoted JSON; tests derive variants with String.replace,
     * such as an end hour before the start, a day outside the event, or extra member ids spliced
     * in before the closing brace.
     */
    private static final String MEETING = "{type:'appointment',title:'Budget talk',description:'Numbers',room:'Room 101',"
            + "start_date_time:'2027-03-10T13:00:00.000-0700',end_date_time:'2027-03-10T14:00:00.000-0700'}";

    /** Calls the backend as the signed-in user; the answer's envelope. */
    private JsonObject api(String method, String path, String body) throws Exception {
        // The path goes under /api/v1 on the stub's base URL, and the header carries
        // Constant.TOKEN, so the caller is whoever signed in last, through the app or through a
        // reassignment in a test.
        HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v1" + path).openConnection();
        call.setRequestMethod(method);
        call.setRequestProperty(Backend.TOKEN_HEADER, Constant.TOKEN);
        if (body != null) {
            call.setDoOutput(true);
            // Parsing and printing the body turns the single-quoted literal into strict JSON
            // before it is written as UTF-8.
            call.getOutputStream().write(JsonParser.parseString(body).toString().getBytes("UTF-8"));
        }
        // HttpURLConnection throws from getInputStream for error statuses, so codes of 400 and
        // above are read from the error stream; either way the body is parsed as an envelope
        // object, whose status or error fields the tests then read.
        InputStream in = call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream();
        return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
    }

    /** The stored session with this title, or null. */
    private JsonObject stored(String title) {
        // Walks each day of the stored agenda and each session in it, returning the first title
        // match, so a later session with the same title is never reached.
        for (JsonElement day : backend.store.getAsJsonArray("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (session.getAsJsonObject().get("title").getAsString().equals(title)) {
                    return session.getAsJsonObject();
                }
            }
        }
        // Null lets tests assert that a save was refused or that a delete went through.
        return null;
    }

    /** Whether the user whose token is current gets a session with this title in the agenda. */
    private boolean inAgenda(String title) throws Exception {
        // A substring test on the serialised answer rather than a walk of its structure; the
        // result depends on the current token, because the list is fetched as that user.
        return api("GET", "/event/sessions", null).toString().contains("\"title\":\"" + title + "\"");
    }

    /** Opens the Agenda section and taps its toolbar item; the screen it opens. */
    private static Intent agendaToolbar(SlidingSidebar main, int item) {
        // Selecting the section first puts the agenda's toolbar in place; the item is then invoked
        // by its id, and the intent it started is returned for the caller to open.
        select(main, "Agenda");
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        return nextScreen(main);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so any
        // loading the screen begins on start is already under way when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(final RecyclerView list, final int position) {
        // Rows exist only after the list's data has arrived and been laid out, so this idles until
        // a holder is bound at that adapter position and then returns its item view.
        idleUntil(new Check() {
            public boolean done() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks the row's check box (whose view id the adapters set to the person's id). */
    private static void tick(RecyclerView list, int position) {
        // The check box is found as the row's last child, so this depends on every row layout
        // ending with it.
        ViewGroup row = (ViewGroup) row(list, position);
        ((CheckBox) row.getChildAt(row.getChildCount() - 1)).setChecked(true);
    }

    private static void menu(Activity screen, int item) {
        // The handler is called directly with a fake item that carries only the id, so the item is
        // triggered whether or not it is shown in an inflated menu.
        screen.onOptionsItemSelected(new RoboMenuItem(item));
    }

    private static void waitFinished(final Activity screen) {
        // isFinishing turns true once the screen has called finish(), which the tests take as the
        // signal that a save, delete or unbook has completed.
        idleUntil(new Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
    }

    /** Answers the latest dialog (a picker or a question) with its positive button. */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted, such as the picker callback that
        // writes its field, or the start of a confirmed delete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity screen) {
        // The month argument of a DatePickerDialog is zero-based, so the 2 here is the third
        // month, which the form shows as 03.
        screen.findViewById(R.id.event_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 2, 10);
        positive();
    }

    private static void pickTime(Activity screen, int field, int hour) {
        // Only the hour is picked, with zero minutes; the form writes it in 12-hour form, so 13
        // becomes 1:00 PM.
        screen.findViewById(field).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(hour, 0);
        positive();
    }

    private static AddSession addSession(SlidingSidebar main) {
        // The room spinner is filled from a backend answer that comes after the screen opens, so
        // the helper waits for its adapter before any test selects a room.
        final AddSession add = open(AddSession.class, agendaToolbar(main, R.id.toolbar_add_session));
        idleUntil(new Check() {
            public boolean done() {
                return ((Spinner) add.findViewById(R.id.add_session_location)).getAdapter() != null;
            }
        });
        return add;
    }

    @Test
    public void anAppointmentMadeFromTheAgendaIsStoredWithItsMembersAndShowsInTheAgenda() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        AddSession add = addSession(main);
        type(add, R.id.add_session_title, "Budget talk");
        type(add, R.id.add_session_description, "Numbers");
        Spinner rooms = (Spinner) add.findViewById(R.id.add_session_location);
        // The expected room is pinned at position 2 before it is selected, so the stored session's
        // room can be checked against it later.
        assertEquals("Room 101", rooms.getItemAtPosition(2));
        // Robolectric's one-argument setSelection hands the listener no view.
        rooms.setSelection(2, false);
        pickDate(add);
        pickTime(add, R.id.start_time, 13);
        pickTime(add, R.id.end_time, 14);
        // The date reads year-month-day and both times are in 12-hour form with AM/PM, exactly as
        // the pickers wrote them.
        assertEquals("2027-03-10 1:00 PM 2:00 PM", text(add, R.id.event_date) + " " + text(add, R.id.start_time) + " " + text(add, R.id.end_time));

        add.findViewById(R.id.add_members).performClick();
        // The picker intent is kept so that its result can be delivered back against the same
        // request.
        Intent picker = nextScreen(add);
        final CustomAppointmentMembers members = open(CustomAppointmentMembers.class, picker);
        final RecyclerView attendees = (RecyclerView) members.findViewById(R.id.custom_appointment_attendees);
        assertEquals("Alice", ((TextView) row(attendees, 0).findViewById(R.id.first_name)).getText().toString());
        // For the signed-in attendee user the picker hides the speaker section and offers
        // attendees only.
        assertEquals(View.GONE, members.findViewById(R.id.speakers_layout).getVisibility());
        tick(attendees, 0);
        menu(members, R.id.toolbar_menu_second);
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // picker's result code and intent are handed to the form by hand, as onActivityResult
        // would receive them.
        shadowOf(add).receiveResult(picker, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        // With a member attached, saving posts the session; the store is read only after the form
        // has finished.
        menu(add, R.id.toolbar_menu_second);
        waitFinished(add);
        assertEquals("Appointment added successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = stored("Budget talk");
        assertEquals("2027-03-10T13:00:00.000-0700 2027-03-10T14:00:00.000-0700 Room 101 Numbers",
                stored.get("start_date_time").getAsString() + " " + stored.get("end_date_time").getAsString() + " "
                        + stored.get("room").getAsString() + " " + stored.get("description").getAsString());
        // The stored attendee list holds one person object, built from the single id the picker
        // returned.
        assertEquals("[{\"id\":1,\"first_name\":\"Alice\",\"last_name\":\"Archer\",\"title\":\"\",\"company\":\"Abacus\"}]",
                stored.getAsJsonArray("attendees").toString());
        // The new session appears on its day after the sessions already there, and it also shows
        // on the creator's timeline.
        AgendaTest.showsDays(AgendaTest.open(main, "Agenda"), R.id.viewPager, R.id.agenda_session_title,
                "Mar10: Opening keynote; Audit in practice; Budget talk;", "Mar11: Tax update;");
        AgendaTest.showsDays(AgendaTest.open(main, "My Timeline"), R.id.timeline_viewPager, R.id.agenda_event_description, "Mar10: Budget talk;");
        // The static token is switched by signing in through the API as a user who was not ticked
        // as a member, and that user's agenda lacks the session.
        Constant.TOKEN = api("POST", "/user/signin", "{email:'sam@abacus.test',password:'sampass12'}")
                .getAsJsonObject("result").getAsJsonObject("data").get("authentication_token").getAsString();
        assertFalse(inAgenda("Budget talk"));
    }

    @Test
    public void thePickerSendsOnlyWhatItsUserTickedOnIt() throws Exception {
        // Ticks made on one user's picker must not carry over into the next picker, even when a
        // different user opens it.
        AddSession add = addSession(mainScreen("sue@abacus.test", "suepass12"));
        add.findViewById(R.id.add_members).performClick();
        CustomAppointmentMembers members = open(CustomAppointmentMembers.class, nextScreen(add));
        tick((RecyclerView) members.findViewById(R.id.custom_appointment_speakers), 1);
        tick((RecyclerView) members.findViewById(R.id.custom_appointment_staff), 0);
        menu(members, R.id.toolbar_menu_second);

        // Bob's picker shows only attendees: he ticks Alice.
        add = addSession(mainScreen("bob@abacus.test", "bobpass12"));
        add.findViewById(R.id.add_members).performClick();
        Intent picker = nextScreen(add);
        members = open(CustomAppointmentMembers.class, picker);
        tick((RecyclerView) members.findViewById(R.id.custom_appointment_attendees), 0);
        menu(members, R.id.toolbar_menu_second);
        Intent picks = shadowOf(members).getResultIntent();
        // The picker returns three integer lists of person ids, one per role; only the later
        // attendee tick, id 1, comes back, and the speaker and staff lists stay empty despite the
        // earlier ticks.
        assertEquals("[1] [] []", picks.getIntegerArrayListExtra("Attendee List") + " "
                + picks.getIntegerArrayListExtra("SpeakerList") + " " + picks.getIntegerArrayListExtra("Staff List"));
    }

    @Test
    public void theFormChecksItsDateAndTimesBeforeSaving() throws Exception {
        AddSession add = addSession(mainScreen("bob@abacus.test", "bobpass12"));
        // Saving an empty form puts a required error on the title and saves nothing.
        menu(add, R.id.toolbar_menu_second);
        assertEquals("This Field is Required.", ((TextView) add.findViewById(R.id.add_session_title)).getError().toString());
        type(add, R.id.add_session_title, "Budget talk");
        type(add, R.id.add_session_description, "Numbers");
        // Tapping the start time before any date is chosen shows an alert instead of a time
        // picker.
        add.findViewById(R.id.start_time).performClick();
        assertEquals("Please select Date.", nextAlert());

        pickDate(add);
        pickTime(add, R.id.start_time, 13);
        // The picker accepts an end hour before the start hour; the check comes on save, which
        // puts an error on the end field and keeps the form open with nothing stored.
        pickTime(add, R.id.end_time, 12);
        menu(add, R.id.toolbar_menu_second);
        assertEquals("End time Should be greater than start time", ((TextView) add.findViewById(R.id.end_time)).getError().toString());
        assertFalse(add.isFinishing());
        assertNull(stored("Budget talk"));

        // The server holds the same rule, and a day outside the event.
        assertEquals("End time should be after the start time.", api("POST", "/session/add", MEETING.replace("14:00", "12:00"))
                .getAsJsonArray("error").get(0).getAsJsonObject().get("message").getAsString());
        assertEquals("The date is not a day of the event.", api("POST", "/session/add", MEETING.replace("03-10", "03-12"))
                .getAsJsonArray("error").get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aSaveRefusedBeforeTheRoomsArriveLeavesTheFormOpenWithItsRooms() {
        // The intent is fetched before the backend is held, because opening the agenda section
        // itself needs answers.
        Intent intent = agendaToolbar(mainScreen("bob@abacus.test", "bobpass12"), R.id.toolbar_add_session);
        final AddSession add;
        // The backend answers nothing while it is held, so the save comes before the rooms.
        synchronized (backend) {
            // Both the open and the save run while the lock is held, so the save meets a spinner
            // that has no rooms yet.
            add = open(AddSession.class, intent);
            menu(add, R.id.toolbar_menu_second);
        }
        // Waits for either outcome, so a save that went through shows up as the form finishing,
        // not as a check that never ends.
        idleUntil(new Check() {
            public boolean done() {
                return add.isFinishing() || ((Spinner) add.findViewById(R.id.add_session_location)).getAdapter() != null;
            }
        });
        assertFalse(add.isFinishing());
        assertEquals("Room 101", ((Spinner) add.findViewById(R.id.add_session_location)).getItemAtPosition(2));
    }

    /** The detail screen of the stored appointment, as the timeline opens it. */
    private CustomAppoitementDetailScreen detail(String title) {
        // The extras match what the timeline passes: the session type and the numeric id read from
        // the store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomAppoitementDetailScreen.class)
                .putExtra("type", "appointment").putExtra("id", stored(title).get("id").getAsInt());
        final CustomAppoitementDetailScreen detail = open(CustomAppoitementDetailScreen.class, intent);
        // The title view stays empty until the session's details have loaded.
        idleUntil(new Check() {
            public boolean done() {
                return ((TextView) detail.findViewById(R.id.agenda_title)).length() > 0;
            }
        });
        return detail;
    }

    @Test
    public void appointmentDetailIsEditedShowsItsCachedCopyOfflineAndIsDeleted() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        // The appointment is created through the API as the signed-in user, without using the
        // form.
        api("POST", "/session/add", MEETING);
        CustomAppoitementDetailScreen detail = detail("Budget talk");
        // The detail writes the date as month/day/year, and the end-time view supplies the " -
        // 2:00 PM" text that follows the start time directly.
        assertEquals("Room 101 03/10/2027 1:00 PM - 2:00 PM Numbers", text(detail, R.id.session_address) + " "
                + text(detail, R.id.session_time) + text(detail, R.id.session_end_time) + " " + text(detail, R.id.agenda_description));

        menu(detail, R.id.toolbar_menu_second);
        final EditCustomAppoitement edit = open(EditCustomAppoitement.class, nextScreen(detail));
        // The edit screen selects the stored room once both the rooms and the session have loaded,
        // so a selection past position zero means the form is ready.
        idleUntil(new Check() {
            public boolean done() {
                return ((Spinner) edit.findViewById(R.id.add_session_location)).getSelectedItemPosition() > 0;
            }
        });
        assertEquals("Budget talk Numbers 2027-03-10 1:00 PM 2:00 PM", text(edit, R.id.add_session_title) + " "
                + text(edit, R.id.add_session_description) + " " + text(edit, R.id.event_date) + " "
                + text(edit, R.id.start_time) + " " + text(edit, R.id.end_time));
        type(edit, R.id.add_session_title, "Budget review");
        // Only the title and end hour change; the stored session must keep its date, start and
        // room.
        pickTime(edit, R.id.end_time, 15);
        menu(edit, R.id.toolbar_menu_second);
        waitFinished(edit);
        assertEquals("Appointment updated successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("2027-03-10T15:00:00.000-0700 Room 101", stored("Budget review").get("end_date_time").getAsString()
                + " " + stored("Budget review").get("room").getAsString());
        detail = detail("Budget review");
        assertEquals("Budget review 03/10/2027 1:00 PM - 3:00 PM", text(detail, R.id.agenda_title) + " "
                + text(detail, R.id.session_time) + text(detail, R.id.session_end_time));

        // Clearing the active network makes the app see itself offline, so this reopened detail
        // must show the copy cached by the earlier load.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Budget review", text(detail("Budget review"), R.id.agenda_title));
        // The saved network info is put back so that the delete below runs online.
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // The first toolbar item deletes after a confirmation, and the screen finishes once the
        // session is gone from the store.
        menu(detail, R.id.toolbar_menu_first);
        assertEquals("Are you sure you want to delete?", nextAlert());
        positive();
        waitFinished(detail);
        assertNull(stored("Budget review"));
    }

    @Test
    public void aDeleteTriedOfflineLeavesTheDetailAndEditWaitsForTheSession() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        api("POST", "/session/add", MEETING);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline with no cached copy, the session never loads: edit does nothing.
        Intent intent = new Intent(main, CustomAppoitementDetailScreen.class).putExtra("type", "appointment")
                .putExtra("id", stored("Budget talk").get("id").getAsInt());
        // The controller is kept so that the screen can later be paused and resumed to load again.
        ActivityController<CustomAppoitementDetailScreen> controller = Robolectric.buildActivity(CustomAppoitementDetailScreen.class, intent).setup();
        final CustomAppoitementDetailScreen detail = controller.get();
        // One idle pass lets the failed offline load settle before edit is tried.
        shadowOf(Looper.getMainLooper()).idle();
        menu(detail, R.id.toolbar_menu_second);
        // No screen starts, because edit has no loaded session to pass on.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The confirmed delete meets the offline check, shows the network alert and leaves the
        // screen open.
        menu(detail, R.id.toolbar_menu_first);
        positive();
        assertEquals("Network Connection Failure. Please recheck your Internet Connection.", nextAlert());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Pausing and resuming makes the screen load again, now online, and the title appearing
        // shows that the session arrived.
        controller.pause().resume();
        idleUntil(new Check() {
            public boolean done() {
                return text(detail, R.id.agenda_title).equals("Budget talk");
            }
        });
        assertFalse(detail.isFinishing());
    }

    /** Adds the person through the remaining-people screen, sees them, then deletes them. */
    private void addAndDelete(Activity detail, int link, int listId, int emptyId, int pickId, String list, String name) {
        detail.findViewById(link).performClick();
        Intent intent = nextScreen(detail);
        // The people screen's class is read from the started intent, so one helper serves
        // attendees, speakers and staff.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass(intent), intent).setup();
        final Activity people = controller.get();
        final View empty = people.findViewById(emptyId);
        // A visible empty layout means the list has loaded and holds nobody; the same check is
        // reused after the delete.
        Check none = new Check() {
            public boolean done() {
                return empty.getVisibility() == View.VISIBLE;
            }
        };
        idleUntil(none);

        // Adding goes through a second screen that lists the people not yet on the session.
        menu(people, R.id.add_member);
        intent = nextScreen(people);
        Activity remaining = open(screenClass(intent), intent);
        RecyclerView pick = (RecyclerView) remaining.findViewById(pickId);
        int position = 0;
        // Rows are read in order until the first_name view, which holds the full name, matches the
        // given one.
        while (!((TextView) row(pick, position).findViewById(R.id.first_name)).getText().toString().equals(name)) {
            position++;
        }
        tick(pick, position);
        menu(remaining, R.id.toolbar_menu_second);
        waitFinished(remaining);
        // The store keeps first names in their own field, so only the first word of the name is
        // searched for in that role's list.
        assertTrue(stored("Budget talk").getAsJsonArray(list).toString().contains("\"first_name\":\"" + name.split(" ")[0]));

        // Resuming reloads the people screen, which now lists the added person as its first row.
        controller.pause().resume();
        RecyclerView added = (RecyclerView) people.findViewById(listId);
        assertEquals(name, ((TextView) row(added, 0).findViewById(R.id.first_name)).getText().toString());
        tick(added, 0);
        menu(people, R.id.delete_member);
        assertEquals("Are you sure you want to delete?", nextAlert());
        positive();
        // After the confirmed delete, the empty layout shows again, the stored list is empty, and
        // the list's adapter is removed rather than emptied.
        idleUntil(none);
        assertEquals(0, stored("Budget talk").getAsJsonArray(list).size());
        assertNull(added.getAdapter());
    }

    /** Taps a list link of the appointment and opens the people screen it starts. */
    private Activity peopleOf(CustomAppoitementDetailScreen detail, int link) {
        detail.findViewById(link).performClick();
        Intent intent = nextScreen(detail);
        return open(screenClass(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void staffAddAndDeleteTheAppointmentsAttendeesSpeakersAndStaff() throws Exception {
        // The staff user creates the appointment through the API and then manages its members
        // through the screens.
        mainScreen("sam@abacus.test", "sampass12");
        api("POST", "/session/add", MEETING);
        CustomAppoitementDetailScreen detail = detail("Budget talk");
        addAndDelete(detail, R.id.agenda_attendee, R.id.agenda_attendee_recycler_view, R.id.no_attendee_layout,
                R.id.attendeesRecycler, "attendees", "Alice Archer");
        addAndDelete(detail, R.id.agenda_speaker, R.id.agenda_speaker_recycler_view, R.id.no_speakers_layout,
                R.id.attendeesRecycler, "speakers", "Tom Talker");
        // The staff link reuses the speaker list and empty-layout ids on its screen, while its
        // remaining-people screen has a separate staff list.
        addAndDelete(detail, R.id.agenda_staff, R.id.agenda_speaker_recycler_view, R.id.no_speakers_layout,
                R.id.staffRecycler, "staff", "Sam Staff");
    }

    @Test
    public void aTickTakenBackIsNotDeleted() throws Exception {
        mainScreen("sam@abacus.test", "sampass12");
        // Swapping the closing brace splices two attendee ids and two speaker ids into the body.
        api("POST", "/session/add", MEETING.replace("}", ",attendees:[1,2],speakers:[3,4]}"));
        CustomAppoitementDetailScreen detail = detail("Budget talk");
        // Each pair holds the detail link that opens a people screen and the list shown on that
        // screen.
        int[][] lists = {{R.id.agenda_attendee, R.id.agenda_attendee_recycler_view}, {R.id.agenda_speaker, R.id.agenda_speaker_recycler_view}};
        for (int[] list : lists) {
            Activity people = peopleOf(detail, list[0]);
            RecyclerView rows = (RecyclerView) people.findViewById(list[1]);
            ViewGroup second = (ViewGroup) row(rows, 1);
            tick(rows, 1);
            ((CheckBox) second.getChildAt(second.getChildCount() - 1)).setChecked(false);
            tick(rows, 0);
            menu(people, R.id.delete_member);
            positive();
            final String key = list[0] == R.id.agenda_attendee ? "attendees" : "speakers";
            idleUntil(new Check() {
                public boolean done() {
                    // Waits for the stored list to drop below two; the survivor must be the second
                    // person, id 2 for attendees and 4 for speakers.
                    return stored("Budget talk").getAsJsonArray(key).size() < 2;
                }
            });
            assertEquals(list[0] == R.id.agenda_attendee ? 2 : 4,
                    stored("Budget talk").getAsJsonArray(key).get(0).getAsJsonObject().get("id").getAsInt());
        }
    }

    @Test
    public void ticksOutliveARowBindingAgain() throws Exception {
        mainScreen("sam@abacus.test", "sampass12");
        api("POST", "/session/add", MEETING.replace("}", ",attendees:[1,2],speakers:[3,4]}"));
        CustomAppoitementDetailScreen detail = detail("Budget talk");
        int[][] lists = {{R.id.agenda_attendee, R.id.agenda_attendee_recycler_view}, {R.id.agenda_speaker, R.id.agenda_speaker_recycler_view}};
        for (int[] list : lists) {
            Activity people = peopleOf(detail, list[0]);
            RecyclerView rows = (RecyclerView) people.findViewById(list[1]);
            tick(rows, 0);
            tick(rows, 1);
            // The first row binds again, as it does when scrolled back into view.
            rows.getAdapter().notifyItemChanged(0);
            // Measuring and laying out the list makes the rebind happen now, so the delete that
            // follows must still see both ticks and empty the list.
            rows.measure(0, 0);
            rows.layout(0, 0, 320, 400);
            menu(people, R.id.delete_member);
            assertEquals("Are you sure you want to delete?", nextAlert());
            positive();
            final String key = list[0] == R.id.agenda_attendee ? "attendees" : "speakers";
            idleUntil(new Check() {
                public boolean done() {
                    return stored("Budget talk").getAsJsonArray(key).size() == 0;
                }
            });
        }
    }

    @Test
    public void removeAndSaveActOnlyOnWhatIsTickedOnTheirScreen() throws Exception {
        mainScreen("sam@abacus.test", "sampass12");
        // One speaker is placed on the session so that the speakers screen has a row to tick
        // before moving on to add.
        api("POST", "/session/add", MEETING.replace("}", ",speakers:[3]}"));
        CustomAppoitementDetailScreen detail = detail("Budget talk");
        detail.findViewById(R.id.agenda_speaker).performClick();
        ActivityController<CustomAgendaSpeakers> controller = Robolectric.buildActivity(CustomAgendaSpeakers.class, nextScreen(detail)).setup();
        CustomAgendaSpeakers speakers = controller.get();
        // This tick belongs to the speakers screen and must not count as a choice on the
        // remaining-speakers screen.
        tick((RecyclerView) speakers.findViewById(R.id.agenda_speaker_recycler_view), 0);
        menu(speakers, R.id.add_member);
        RemaingSpeakersList remaining = open(RemaingSpeakersList.class, nextScreen(speakers));
        RecyclerView pick = (RecyclerView) remaining.findViewById(R.id.attendeesRecycler);
        // Waiting for the first row proves the list is loaded with nothing ticked, so the save is
        // refused with an alert.
        row(pick, 0);
        menu(remaining, R.id.toolbar_menu_second);
        assertEquals("Please Select a member.", nextAlert());
        positive();
        tick(pick, 0);
        menu(remaining, R.id.toolbar_menu_second);
        waitFinished(remaining);

        // Back on the speakers, reloaded with Tom and nothing ticked.
        controller.pause().resume();
        // Waiting for the second row, the added speaker, shows the reload has finished; the
        // earlier tick is gone, so delete again asks for a selection.
        row((RecyclerView) speakers.findViewById(R.id.agenda_speaker_recycler_view), 1);
        menu(speakers, R.id.delete_member);
        assertEquals("Please Select a member.", nextAlert());
    }

    @Test
    public void onlyTheOwnerChangesAnAppointment() throws Exception {
        mainScreen("bob@abacus.test", "bobpass12");
        api("POST", "/session/add", MEETING);
        int id = stored("Budget talk").get("id").getAsInt();
        // From here on, requests carry the token of a user who did not create the appointment.
        Constant.TOKEN = api("POST", "/user/signin", "{email:'sam@abacus.test',password:'sampass12'}")
                .getAsJsonObject("result").getAsJsonObject("data").get("authentication_token").getAsString();
        // status is read from the envelope as a JSON number, so toString gives bare digits;
        // delete, update and addMember by a non-owner each get 403.
        assertEquals("403", api("POST", "/session/delete?id=" + id, "{}").get("status").toString());
        assertEquals("403", api("PUT", "/session/" + id, MEETING.replace("Budget talk", "Taken")).get("status").toString());
        assertEquals("403", api("POST", "/session/addMember", "{type:'appointment',id:" + id + ",staff:[5]}").get("status").toString());
        // Deleting by another id gets 422 instead of 403.
        assertEquals("422", api("POST", "/session/delete?id=1", "{}").get("status").toString());
        // The refused addMember has left the staff list empty.
        assertTrue(stored("Budget talk").getAsJsonArray("staff").size() == 0);
    }

    @Test
    public void aTrainingSlotIsBookedFromTheAgendaAndUnbookedByStaff() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        // The add-training toolbar item opens the booths grouped by day.
        final AddTraining training = open(AddTraining.class, agendaToolbar(main, R.id.add_training));
        // The day pages and their list exist only once the booths have arrived.
        idleUntil(new Check() {
            public boolean done() {
                return training.findViewById(R.id.recycler_view) != null;
            }
        });
        PagerAdapter days = ((ViewPager) training.findViewById(R.id.viewPager)).getAdapter();
        // One tab for each of the two event days, with the day's tab title.
        assertEquals("2 Mar10 Mar11", days.getCount() + " " + days.getPageTitle(0) + " " + days.getPageTitle(1));
        View booth = row((RecyclerView) training.findViewById(R.id.recycler_view), 0);
        assertEquals("Booth 1 Sam Staff", ((TextView) booth.findViewById(R.id.contact_position)).getText() + " "
                + ((TextView) booth.findViewById(R.id.contact_fullname)).getText());
        // Tapping a booth opens its grid of timeslots.
        booth.performClick();
        AddTrainingBookingAvailable slots = open(AddTrainingBookingAvailable.class, nextScreen(training));
        RecyclerView grid = (RecyclerView) slots.findViewById(R.id.recycler_view);
        assertEquals("Available 1:00 PM", ((TextView) row(grid, 0).findViewById(R.id.title)).getText() + " "
                + ((TextView) row(grid, 0).findViewById(R.id.time)).getText());

        // Tapping a free slot opens the booking form for it.
        row(grid, 0).performClick();
        Intent booking = nextScreen(slots);
        BookingDetail detail = open(BookingDetail.class, booking);
        // The subject is typed in lower case and stored with a capital first letter, which is why
        // the lookup below uses "Audit basics".
        type(detail, R.id.subject_title, "audit basics");
        detail.findViewById(R.id.submit_booking_detail).performClick();
        waitFinished(detail);
        JsonObject session = stored("Audit basics");
        // The booking is stored as a training session, with the booth as its room and the slot's
        // time as its start.
        assertEquals("training Booth 1 2027-03-10T13:00:00.000-0700", session.get("type").getAsString() + " "
                + session.get("room").getAsString() + " " + session.get("start_date_time").getAsString());
        // The form's result is handed back to the slot screen by hand, as with the member picker.
        shadowOf(slots).receiveResult(booking, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        final RecyclerView slotGrid = grid;
        // The slot grid reloads after the result, and its first slot turns to Booked.
        idleUntil(new Check() {
            public boolean done() {
                return ((TextView) row(slotGrid, 0).findViewById(R.id.title)).getText().toString().equals("Booked");
            }
        });
        assertTrue(inAgenda("Audit basics"));

        // Signing in as staff switches the token, and the unbook screen is then started directly
        // with the session id.
        mainScreen("sam@abacus.test", "sampass12");
        final UnbookTraining unbook = open(UnbookTraining.class, new Intent(main, UnbookTraining.class)
                .putExtra("id", session.get("id").getAsInt()));
        idleUntil(new Check() {
            public boolean done() {
                return text(unbook, R.id.title).length() > 0;
            }
        });
        assertEquals("Bob Baker Sam Staff", text(unbook, R.id.attendee_name) + " " + text(unbook, R.id.trainer_name));
        // Unbooking removes the session and frees the slot again in the store.
        unbook.findViewById(R.id.un_book_button).performClick();
        waitFinished(unbook);
        assertNull(stored("Audit basics"));
        // The path runs through the stored booths, first day, first booth and first timeslot,
        // whose status must be Available again.
        assertEquals("Available", backend.store.getAsJsonArray("booths").get(0).getAsJsonObject().getAsJsonArray("booths")
                .get(0).getAsJsonObject().getAsJsonArray("timeslots").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void staffUnbookAfterTheDetailFailedToLoadOffline() throws Exception {
        mainScreen("bob@abacus.test", "bobpass12");
        api("POST", "/session/book", "{id:1,title:'First'}");
        int id = stored("First").get("id").getAsInt();
        SlidingSidebar main = mainScreen("sam@abacus.test", "sampass12");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The unbook screen opens offline, so its detail load fails, and the network returns
        // before the tap.
        shadowOf(network).setActiveNetworkInfo(null);
        UnbookTraining unbook = open(UnbookTraining.class, new Intent(main, UnbookTraining.class).putExtra("id", id));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(network).setActiveNetworkInfo(online);
        // Unbooking must still succeed using the id from the intent, though the detail never
        // loaded.
        unbook.findViewById(R.id.un_book_button).performClick();
        waitFinished(unbook);
        assertNull(stored("First"));
    }

    @Test
    public void aBookedSlotCannotBeBookedTwiceAndOnlyStaffUnbook() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        api("POST", "/session/book", "{id:1,title:'First'}");
        // Opens the booking form for the same slot that was booked through the API above.
        Intent again = new Intent(main, BookingDetail.class).putExtra("id", 1);
        BookingDetail detail = open(BookingDetail.class, again);
        type(detail, R.id.subject_title, "Second");
        detail.findViewById(R.id.submit_booking_detail).performClick();
        // The server refuses the second booking, and the form shows its message.
        assertEquals("This timeslot is already booked.", nextAlert());
        assertNull(stored("Second"));

        int id = stored("First").get("id").getAsInt();
        final UnbookTraining unbook = open(UnbookTraining.class, new Intent(main, UnbookTraining.class).putExtra("id", id));
        idleUntil(new Check() {
            public boolean done() {
                return text(unbook, R.id.title).length() > 0;
            }
        });
        // The booking's own attendee sees no unbook button, and a direct request is refused with
        // 403.
        assertEquals(View.GONE, unbook.findViewById(R.id.un_book_button).getVisibility());
        assertEquals("403", api("POST", "/session/unbook", "{id:" + id + "}").get("status").toString());
        assertTrue(stored("First") != null);

        // Offline, the booking's own cached copy is shown.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UnbookTraining cached = open(UnbookTraining.class, new Intent(main, UnbookTraining.class).putExtra("id", id));
        // One idle pass lets the offline load fall back to the cached copy.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("First", text(cached, R.id.title));
    }

    @Test
    public void aSaveTriedOfflineLeavesTheRemainingAttendeesOpenOnTheirReload() throws Exception {
        SlidingSidebar main = mainScreen("sam@abacus.test", "sampass12");
        api("POST", "/session/add", MEETING);
        // The remaining-attendees screen is opened directly for the appointment, as a people
        // screen would start it.
        Intent intent = new Intent(main, RemainingAttendeesList.class)
                .putExtra("id", stored("Budget talk").get("id").getAsInt()).putExtra("type", "appointment");
        ActivityController<RemainingAttendeesList> controller = Robolectric.buildActivity(RemainingAttendeesList.class, intent).setup();
        RemainingAttendeesList remaining = controller.get();
        tick((RecyclerView) remaining.findViewById(R.id.attendeesRecycler), 0);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Saving offline shows the network alert instead of posting the members.
        menu(remaining, R.id.toolbar_menu_second);
        assertEquals("Network Connection Failure. Please recheck your Internet Connection.", nextAlert());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // Resuming reloads the screen; once the alert is no longer showing, the screen must still
        // be open.
        controller.pause().resume();
        idleUntil(new Check() {
            public boolean done() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(remaining.isFinishing());
    }
}
