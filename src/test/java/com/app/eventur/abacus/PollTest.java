package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.AttendeePoll;
import com.app.eventur.abacus.Activity.AttendeePollAnswer;
import com.app.eventur.abacus.Activity.PollResultScreen;
import com.app.eventur.abacus.Activity.SpeakerStaffPoll;
import com.app.eventur.abacus.Activity.SpeakerStaffPollDetailScreen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Polls of a session, opened from its detail screen: speakers and staff launch and close them,
 * checked-in attendees answer them, and everyone sees the results the server counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PollTest extends BackendTest {

    /** Signs in, opens session 2 the way the agenda list does, and taps its poll menu item. */
    private static AgendaDetailScreen pollsOfSession(String email, String password) {
        Intent intent = new Intent(mainScreen(email, password), AgendaDetailScreen.class);
        intent.putExtra("type", "session");
        intent.putExtra("id", 2);
        intent.putExtra("position", 1);
        final AgendaDetailScreen detail = Robolectric.buildActivity(AgendaDetailScreen.class, intent).setup().get();
        idleUntil(new Check() {
            public boolean done() {
                return ((TextView) detail.findViewById(R.id.agenda_title)).getText().length() > 0;
            }
        });
        shadowOf(detail).clickMenuItem(R.id.toolbar_menu_second);
        return detail;
    }

    /** Opens the screen the intent names. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Row i of the list once it has that many rows, laid out. */
    private static View row(Activity screen, int list, final int i) {
        final RecyclerView recycler = (RecyclerView) screen.findViewById(list);
        idleUntil(new Check() {
            public boolean done() {
                return recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > i;
            }
        });
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler.findViewHolderForAdapterPosition(i).itemView;
    }

    private JsonObject poll(int index) {
        return backend.store.getAsJsonArray("agenda").get(0).getAsJsonObject().getAsJsonArray("sessions").get(1)
                .getAsJsonObject().getAsJsonArray("polls").get(index).getAsJsonObject();
    }

    private static boolean active(JsonObject poll) {
        return poll.get("is_active").getAsBoolean();
    }

    /** The button's text once it is enabled again. */
    private static String buttonOnceReady(final Button button) {
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(new Check() {
            public boolean done() {
                return button.isEnabled();
            }
        });
        return button.getText().toString();
    }

    @Test
    public void speakerLaunchesAPollClosingTheActiveOneThenClosesIt() {
        AgendaDetailScreen detail = pollsOfSession("sara@abacus.test", "sarapass1");
        Intent list = nextScreen(detail);
        assertEquals("SpeakerStaffPoll", screenOf(list));
        SpeakerStaffPoll polls = open(SpeakerStaffPoll.class, list);
        View second = row(polls, R.id.attendee_poll_recycler_view, 1);
        assertEquals("Is the new standard clear?", ((TextView) second.findViewById(R.id.staff_speaker_poll_text)).getText().toString());
        second.performClick();
        SpeakerStaffPollDetailScreen screen = open(SpeakerStaffPollDetailScreen.class, nextScreen(polls));
        assertEquals("Is the new standard clear?", ((TextView) screen.findViewById(R.id.poll_title)).getText().toString());

        Button button = (Button) ((android.widget.LinearLayout) screen.findViewById(R.id.parent_layout)).getChildAt(4);
        assertEquals("Launch Poll", buttonOnceReady(button));
        button.performClick();
        assertEquals("A poll for this session is already active. Clicking the Ok button will close the existing opened poll.", nextAlert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Close Poll", buttonOnceReady(button));
        assertEquals(true, active(poll(1)));
        assertEquals(false, active(poll(0)));

        button.performClick();
        assertEquals("Launch Poll", buttonOnceReady(button));
        assertEquals(false, active(poll(1)));
        screen.onBackPressed();
    }

    /** A checked-in attendee's poll list, its rows laid out. */
    private static AttendeePoll attendeePolls(String email, String password) {
        Intent list = nextScreen(pollsOfSession(email, password));
        assertEquals("AttendeePoll", screenOf(list));
        return open(AttendeePoll.class, list);
    }

    /** Taps a poll of the attendee's list. */
    private static AttendeePoll tap(AttendeePoll polls, int i) {
        row(polls, R.id.attendee_poll_recycler_view, i).performClick();
        return polls;
    }

    /** The next alert's message, the alert then closed. */
    private static String alert() {
        String message = nextAlert();
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    private static void check(Activity answer, int i, int control) {
        row(answer, R.id.poll_options_recycler_view, i).findViewById(control).performClick();
    }

    private static void explain(Activity answer, int i, String text) {
        ((EditText) row(answer, R.id.poll_options_recycler_view, i).findViewById(R.id.explanation_text)).setText(text);
    }

    /** Scrolls the options to this row and makes the list one row high, so only that row is shown. */
    private static void showOnly(Activity answer, int i) {
        RecyclerView options = (RecyclerView) answer.findViewById(R.id.poll_options_recycler_view);
        int height = row(answer, R.id.poll_options_recycler_view, i).getHeight();
        options.scrollToPosition(i);
        options.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 480, height);
    }

    @Test
    public void checkedInAttendeeAnswersAnActivePollOnce() {
        AttendeePollAnswer answer = open(AttendeePollAnswer.class, nextScreen(tap(attendeePolls("alice@abacus.test", "alicepass1"), 0)));
        check(answer, 0, R.id.poll_check_option);
        assertEquals("Which areas will you audit this year?", ((TextView) answer.findViewById(R.id.poll_question_text)).getText().toString());
        check(answer, 2, R.id.poll_check_option);
        explain(answer, 2, "Tax provisions");
        // Scrolled so that the explained option is the only row shown, its explanation is still read.
        showOnly(answer, 2);
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("Thank you for your input!", nextAlert());

        JsonObject recorded = poll(0).getAsJsonArray("answers").get(0).getAsJsonObject();
        assertEquals(1, recorded.get("user").getAsInt());
        assertEquals("[1,3]", recorded.get("options").toString());
        assertEquals("Tax provisions", recorded.getAsJsonObject("explanations").get("3").getAsString());
    }

    @Test
    public void anExplanationWhoseRowIsScrolledOutOfViewIsStillSent() {
        AttendeePollAnswer answer = open(AttendeePollAnswer.class, nextScreen(tap(attendeePolls("alice@abacus.test", "alicepass1"), 0)));
        check(answer, 2, R.id.poll_check_option);
        explain(answer, 2, "Tax provisions");
        showOnly(answer, 0);
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("Thank you for your input!", nextAlert());
        assertEquals("Tax provisions", poll(0).getAsJsonArray("answers").get(0).getAsJsonObject()
                .getAsJsonObject("explanations").get("3").getAsString());
    }

    @Test
    public void answersNeedCheckInAnOptionAnExplanationAndAnOpenUnansweredPoll() {
        pollsOfSession("bob@abacus.test", "bobpass12");
        assertEquals("Please check In the session first to access the polls", alert());

        AttendeePoll polls = attendeePolls("alice@abacus.test", "alicepass1");
        tap(polls, 1);
        assertEquals("Poll has not been started.", alert());

        AttendeePollAnswer answer = open(AttendeePollAnswer.class, nextScreen(tap(polls, 0)));
        row(answer, R.id.poll_options_recycler_view, 2);
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
        check(answer, 2, R.id.poll_check_option);
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("Please add explanation ", ShadowToast.getTextOfLatestToast());

        poll(0).addProperty("is_active", false);
        explain(answer, 2, "Tax provisions");
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("We’re sorry, this poll has already been closed", alert());
        assertEquals(0, poll(0).getAsJsonArray("answers").size());

        poll(1).addProperty("is_active", true);
        answer = open(AttendeePollAnswer.class, nextScreen(tap(polls, 1)));
        check(answer, 0, R.id.radio_option);
        check(answer, 1, R.id.radio_option);
        answer.findViewById(R.id.btnOk).performClick();
        assertEquals("Thank you for your input!", alert());
        assertEquals("[5]", poll(1).getAsJsonArray("answers").get(0).getAsJsonObject().get("options").toString());
        tap(polls, 1);
        assertEquals("You have already answered this poll. Stay tuned for results!", alert());
    }

    private void answered(JsonObject poll, int user, int... options) {
        JsonObject answer = new JsonObject();
        answer.addProperty("user", user);
        JsonArray chosen = new JsonArray();
        for (int option : options) {
            chosen.add(option);
        }
        answer.add("options", chosen);
        poll.getAsJsonArray("answers").add(answer);
    }

    @Test
    public void resultsCountTheAnswersAndRefreshWhileOpen() {
        answered(poll(0), 2, 1);
        answered(poll(0), 1, 1, 2);
        AttendeePoll polls = attendeePolls("alice@abacus.test", "alicepass1");
        Intent results = nextScreen(tap(polls, 0));
        assertEquals("PollResultScreen", screenOf(results));
        final PollResultScreen screen = open(PollResultScreen.class, results);
        View inventory = row(screen, R.id.poll_result_recycler_view, 0);
        assertEquals("Inventory", text(inventory, R.id.poll_answer));
        assertEquals("2 Votes (66.67%) ", text(inventory, R.id.poll_percentage));
        assertEquals("1 Vote (33.33%) ", text(row(screen, R.id.poll_result_recycler_view, 1), R.id.poll_percentage));
        assertEquals("Total Votes: 3", text(screen.getWindow().getDecorView(), R.id.total_votes));

        answered(poll(0), 5, 2);
        idleUntil(new Check() {
            public boolean done() {
                return text(screen.getWindow().getDecorView(), R.id.total_votes).equals("Total Votes: 4");
            }
        });
        assertEquals("2 Votes (50.00%) ", text(row(screen, R.id.poll_result_recycler_view, 1), R.id.poll_percentage));
        screen.onBackPressed();

        poll(0).addProperty("is_active", false);
        poll(0).addProperty("is_result", false);
        tap(polls, 0);
        assertEquals("Poll results are not yet displayed. Stay tuned!", nextAlert());
    }

    @Test
    public void aPollTappedWhileOfflineGivesAnAlertInsteadOfASpinner() {
        AttendeePoll polls = attendeePolls("alice@abacus.test", "alicepass1");
        row(polls, R.id.attendee_poll_recycler_view, 0);
        shadowOf((ConnectivityManager) polls.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(polls, 0);
        assertEquals("Something went wrong.........Try Again", nextAlert());
    }
}
