/*
 * Exercises a session's comment, document, notes and survey screens under Robolectric against the
 * test backend, checking both what the screens show and what backend.store records. Each test
 * signs in with mainScreen, opens a session detail through session or link, taps one of its links
 * and opens the screen it starts. open records every controller in opened, so closeScreens can
 * tear them all down after each test. Lists are read only after list or rows has waited for them
 * and laid them out. Posted data is read back from the store through stored, storedComments and
 * storedNotes.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.IndividualNoteActivity;
import com.app.eventur.abacus.Activity.SessionCommentScreen;
import com.app.eventur.abacus.Activity.SessionDocument;
import com.app.eventur.abacus.Activity.SessionSurvey;
import com.app.eventur.abacus.Activity.TakeNotes;
import com.app.eventur.abacus.Adapter.NotesRecyclerViewAdapter;
import com.app.eventur.abacus.Adapter.UserProfileNotesAdapter;
import com.app.eventur.abacus.Model.Notes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A session's comments, documents, notes and survey, opened from the session detail screen
 * (and the profile's notes) against the backend stub.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionContentTest extends BackendTest {

    /**
     * Context for the intents built here and for the connectivity service that offline() changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only by open; a screen built any other way is not torn down in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        // Stops the session screens' check-in timers.
        for (ActivityController<?> screen : opened) {
            // Each controller goes through pause, stop and destroy, in lifecycle order.
            screen.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity before it is recorded and returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The session detail as the agenda list opens it. */
    private AgendaDetailScreen session(int id) {
        final AgendaDetailScreen screen = open(AgendaDetailScreen.class,
                new Intent(app, AgendaDetailScreen.class).putExtra("type", "session").putExtra("id", id));
        idleUntil(new Check() {
            public boolean done() {
                // Waits for a non-empty title, taken as the sign that the session's data has
                // loaded, before any link is tapped.
                return ((TextView) screen.findViewById(R.id.agenda_title)).length() > 0;
            }
        });
        return screen;
    }

    /** Taps the session detail's link and opens the screen it starts. */
    private <T extends Activity> T link(int session, int link, Class<T> type) {
        AgendaDetailScreen detail = session(session);
        detail.findViewById(link).performClick();
        Intent intent = nextScreen(detail);
        // Checks the started screen's class before building it, so a link that opens the wrong
        // screen fails here rather than later.
        assertEquals(type.getSimpleName(), screenOf(intent));
        return open(type, intent);
    }

    private static RecyclerView list(Activity screen, int id, final int rows) {
        final RecyclerView list = (RecyclerView) screen.findViewById(id);
        idleUntil(new Check() {
            public boolean done() {
                // Waits for exactly rows items, so a list still showing an older count is not
                // read. For example, after a post list(..., 2) waits past the single comment shown
                // before.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
        return laidOut(list);
    }

    /** Lays the list's rows out, so they can be read and tapped. */
    private static RecyclerView laidOut(RecyclerView list) {
        // RecyclerView places rows only during layout; this exact 480 by 800 pass makes getChildAt
        // return row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Opens a comment row's options and taps the entry with this title; returns the visible titles. */
    private static List<String> menu(Activity screen, RecyclerView list, int row, String title) {
        // row is an index among the attached children, which matches the adapter position only
        // while every row fits in the 800-high layout.
        list.getChildAt(row).findViewById(R.id.menuOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options popup is added as its own window; the last view the window manager holds is
        // taken as that popup, and its first ListView as the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView items = find(windows.get(windows.size() - 1), ListView.class);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        }
        // Taps the entry whose title matches. The returned titles let the caller also check which
        // options were offered.
        items.performItemClick(null, titles.indexOf(title), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search: the view itself is checked before its children, and the first match
        // wins. Returns null when no view of the type is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonArray stored(String name) {
        return backend.store.getAsJsonArray(name);
    }

    /** The stored comments of session 1, as "user_id: comment". */
    private List<String> storedComments() {
        List<String> comments = new ArrayList<String>();
        for (JsonElement item : stored("session_comments")) {
            JsonObject comment = item.getAsJsonObject();
            // Only session 1 counts, and a comment carrying rejected_by is left out. Rejecting
            // therefore lowers this count just as deleting does.
            if (comment.get("session_id").getAsInt() == 1 && !comment.has("rejected_by")) {
                comments.add(comment.get("user_id").getAsInt() + ": " + comment.get("comment").getAsString());
            }
        }
        return comments;
    }

    private void waitForComments(final int count) {
        idleUntil(new Check() {
            public boolean done() {
                return storedComments().size() == count;
            }
        });
    }

    private static void clickPositive() {
        idleUntil(new Check() {
            public boolean done() {
                // Waits until an AlertDialog is the latest dialog and is showing, since it may
                // open only after a request answers.
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the click, so the work the dialog's button starts has run before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app's connectivity check report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void commentsArePostedReportedAndDeletedByTheirAuthorAndSeenOnReload() {
        mainScreen("bob@abacus.test", "bobpass12");
        SessionCommentScreen screen = link(1, R.id.agenda_comments, SessionCommentScreen.class);
        RecyclerView list = list(screen, R.id.session_comment_recycler_view, 1);
        assertEquals("Sara Speaker", text(list.getChildAt(0), R.id.commented_by_name));
        assertEquals("Slides are under Documents.", text(list.getChildAt(0), R.id.session_comment));

        // Spaces only count as empty: the field gets the required error and nothing is posted.
        type(screen, R.id.comment_edit_text, "   ");
        screen.findViewById(R.id.comment_button).performClick();
        assertEquals("This Field is Required.", ((EditText) screen.findViewById(R.id.comment_edit_text)).getError());

        type(screen, R.id.comment_edit_text, "Great keynote");
        screen.findViewById(R.id.comment_button).performClick();
        waitForComments(2);
        list = list(screen, R.id.session_comment_recycler_view, 2);
        assertEquals("Great keynote", text(list.getChildAt(1), R.id.session_comment));
        assertEquals("Bob Baker", text(list.getChildAt(1), R.id.commented_by_name));

        // Bob may report Sara's comment but not delete it; the report is recorded, the comment stays.
        List<String> options = menu(screen, list, 0, "Report");
        assertEquals("[Report]", options.toString());
        idleUntil(new Check() {
            public boolean done() {
                return stored("session_comments").get(0).getAsJsonObject().has("reported_by");
            }
        });
        assertEquals("[2]", stored("session_comments").get(0).getAsJsonObject().get("reported_by").toString());

        // The user's own comment offers Report and Delete. Delete asks for confirmation, and after
        // it only user 3's comment remains stored.
        assertEquals("[Report, Delete]", menu(screen, list, 1, "Delete").toString());
        clickPositive();
        waitForComments(1);
        list(screen, R.id.session_comment_recycler_view, 1);
        assertEquals("[3: Slides are under Documents.]", storedComments().toString());

        // A freshly opened screen loads from the store, so this shows the deleted comment is gone
        // there too.
        SessionCommentScreen reloaded = link(1, R.id.agenda_comments, SessionCommentScreen.class);
        assertEquals("Slides are under Documents.",
                text(list(reloaded, R.id.session_comment_recycler_view, 1).getChildAt(0), R.id.session_comment));
    }

    @Test
    public void aModeratorRejectsACommentWhichIsGoneOnReload() {
        mainScreen("sam@abacus.test", "sampass12");
        final SessionCommentScreen screen = link(1, R.id.agenda_comments, SessionCommentScreen.class);
        RecyclerView list = list(screen, R.id.session_comment_recycler_view, 1);
        // The moderator is offered only Reject. waitForComments(0) passes once the comment is
        // removed or marked rejected_by.
        assertEquals("[Reject]", menu(screen, list, 0, "Reject").toString());
        waitForComments(0);
        idleUntil(new Check() {
            public boolean done() {
                return screen.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE;
            }
        });

        final SessionCommentScreen reloaded = link(1, R.id.agenda_comments, SessionCommentScreen.class);
        idleUntil(new Check() {
            public boolean done() {
                return reloaded.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE;
            }
        });
        // The reloaded list has no rows, and its empty-state layout is shown.
        assertEquals(0, ((RecyclerView) reloaded.findViewById(R.id.session_comment_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void offlineACommentIsNotSentAndSendStaysUsable() {
        mainScreen("bob@abacus.test", "bobpass12");
        SessionCommentScreen screen = link(1, R.id.agenda_comments, SessionCommentScreen.class);
        list(screen, R.id.session_comment_recycler_view, 1);
        offline();
        type(screen, R.id.comment_edit_text, "Lost words");
        screen.findViewById(R.id.comment_button).performClick();
        // Offline, sending gives the connection alert, leaves the send button enabled and stores
        // nothing beyond the one existing comment.
        assertEquals("Network Connection Failure. Please recheck your Internet Connection.", nextAlert());
        assertTrue(screen.findViewById(R.id.comment_button).isEnabled());
        assertEquals(1, storedComments().size());
    }

    @Test
    public void aSessionsDocumentOpensItsAddressInAViewer() {
        mainScreen("bob@abacus.test", "bobpass12");
        Activity screen = link(1, R.id.agenda_document, SessionDocument.class);
        RecyclerView list = list(screen, R.id.session_documents_recycler_view, 1);
        assertEquals("Keynote slides.pdf", text(list.getChildAt(0), R.id.contact_fullname));
        // Tapping the document starts a VIEW intent carrying the document's address, not an in-app
        // screen.
        list.getChildAt(0).performClick();
        Intent viewer = nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://files.abacus.test/keynote.pdf", viewer.getDataString());
    }

    /** The stored notes of Bob (user 2) as "type: text". */
    private List<String> storedNotes() {
        List<String> notes = new ArrayList<String>();
        for (JsonElement item : stored("notes")) {
            JsonObject note = item.getAsJsonObject();
            if (note.get("user_id").getAsInt() == 2) {
                notes.add(note.get("type").getAsString() + ": "
                        + (note.has("note") ? note.get("note") : note.get("text")).getAsString());
            }
        }
        return notes;
    }

    /** Types the note, taps save and accepts the success dialog; returns its message. */
    private String save(final TakeNotes screen, String text) {
        type(screen, R.id.take_note, text);
        // The item is passed straight to onOptionsItemSelected, with no menu inflated; the second
        // toolbar item saves here.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        String message = nextAlert();
        // Accepting the success dialog finishes the screen, which the next line checks.
        clickPositive();
        assertTrue(screen.isFinishing());
        return message;
    }

    private static void waitForNote(final TakeNotes screen, final String text) {
        idleUntil(new Check() {
            public boolean done() {
                return text.equals(((EditText) screen.findViewById(R.id.take_note)).getText().toString());
            }
        });
    }

    /** Bob's stored notes, as a list screen shows them. */
    private ArrayList<Notes> notes() {
        // LOWER_CASE_WITH_UNDERSCORES maps the store's snake_case keys onto the Notes fields.
        // Every stored note is read, with no filter by user.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(stored("notes"), new TypeToken<ArrayList<Notes>>() {
                }.getType());
    }

    private static RecyclerView rows(Activity host, RecyclerView.Adapter<?> adapter) {
        // A list built in the host's context, so an adapter can be laid out and tapped without the
        // screen that normally holds it. The layout manager must be set before layout can place
        // any rows.
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        rows.setAdapter(adapter);
        return laidOut(rows);
    }

    /** Taps the row of the profile's notes list and returns the note screen's "title: text". */
    private String individual(Activity host, int row) {
        // Row 0 is the session note and row 1 the personal note, as the asserts below show.
        rows(host, new UserProfileNotesAdapter(notes(), host, 2, null)).getChildAt(row)
                .findViewById(R.id.individual_layout_text).performClick();
        final IndividualNoteActivity note = open(IndividualNoteActivity.class, nextScreen(host));
        idleUntil(new Check() {
            public boolean done() {
                return text(note, R.id.take_note).length() > 0;
            }
        });
        return text(note, R.id.toolbar_title) + ": " + text(note, R.id.take_note);
    }

    @Test
    public void sessionAndPersonalNotesAreSavedListedOpenedUpdatedAndShared() {
        mainScreen("bob@abacus.test", "bobpass12");
        TakeNotes session = link(1, R.id.agenda_notes, TakeNotes.class);
        assertEquals("Session Note", text(session, R.id.toolbar_title));
        // Saving an empty note only sets the required error on the field.
        session.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        assertEquals("This Field is Required.", ((EditText) session.findViewById(R.id.take_note)).getError());
        assertEquals("Note saved successfully!", save(session, "Bring a calculator"));

        // Reopening loads the saved note, so the second save updates it instead of adding another.
        // storedNotes later shows a single session note.
        session = link(1, R.id.agenda_notes, TakeNotes.class);
        waitForNote(session, "Bring a calculator");
        assertEquals("Note updated successfully!", save(session, "Bring two calculators"));

        // The personal note, as the profile's add-note icon opens it.
        Intent personal = new Intent(app, TakeNotes.class).putExtra("user_id", 2).putExtra("Add User Note", "true");
        final TakeNotes mine = open(TakeNotes.class, personal);
        idleUntil(new Check() {
            public boolean done() {
                return text(mine, R.id.toolbar_title).equals("Add User Note");
            }
        });
        assertEquals("Note saved successfully!", save(mine, "Call Alice"));
        assertEquals("[Session: Bring two calculators, User: Call Alice]", storedNotes().toString());
        final TakeNotes edit = open(TakeNotes.class, personal);
        waitForNote(edit, "Call Alice");
        assertEquals("Edit User Note", text(edit, R.id.toolbar_title));

        // Each note opens from the profile's notes list.
        assertEquals("Session Note: Bring two calculators", individual(edit, 0));
        assertEquals("User Note: Call Alice", individual(edit, 1));

        // For a saved personal note the first toolbar item shares it. The started intent is a
        // chooser, and the send intent sits in its EXTRA_INTENT.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_first));
        Intent share = nextScreen(edit).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Call Alice", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aListedNoteOpensWithItsTextAndSharesIt() {
        mainScreen("bob@abacus.test", "bobpass12");
        TakeNotes session = link(1, R.id.agenda_notes, TakeNotes.class);
        save(session, "Ask about deadlines");
        // Rows built from the store show the saved text, and tapping a row opens TakeNotes with
        // that text.
        RecyclerView rows = rows(session, new NotesRecyclerViewAdapter(notes(), session));
        assertEquals("Ask about deadlines", text(rows.getChildAt(0), R.id.notes));
        rows.getChildAt(0).performClick();

        TakeNotes opened = open(TakeNotes.class, nextScreen(session));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ask about deadlines", ((EditText) opened.findViewById(R.id.take_note)).getText().toString());
        // Opened from the list, the second toolbar item shares the note rather than saving it.
        opened.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        assertEquals("Ask about deadlines", ((Intent) nextScreen(opened).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineANoteIsNotSavedAndSaveStaysUsable() {
        mainScreen("bob@abacus.test", "bobpass12");
        TakeNotes session = link(1, R.id.agenda_notes, TakeNotes.class);
        offline();
        type(session, R.id.take_note, "Unsaved");
        MenuItem save = new RoboMenuItem(R.id.toolbar_menu_second);
        session.onOptionsItemSelected(save);
        assertEquals("Network Connection Failure. Please recheck your Internet Connection.", nextAlert());
        // After the failed save the item stays enabled, and no note is stored.
        assertTrue(save.isEnabled());
        assertEquals(0, stored("notes").size());
    }

    /** Opens the survey of session 3 and waits for its three pages. */
    private ViewFlipper surveyPages() {
        Activity survey = link(3, R.id.agenda_feedback, SessionSurvey.class);
        final ViewFlipper pages = (ViewFlipper) survey.findViewById(R.id.view_flipper);
        idleUntil(new Check() {
            public boolean done() {
                // Session 3's survey has one page per question; waiting for exactly three ensures
                // all of them are built.
                return pages.getChildCount() == 3;
            }
        });
        return pages;
    }

    private static View page(ViewFlipper pages) {
        return pages.getCurrentView();
    }

    @Test
    public void theSurveyAsksOneQuestionAPageAndTheServerKeepsTheAnswers() {
        mainScreen("bob@abacus.test", "bobpass12");
        ViewFlipper pages = surveyPages();

        // A required choice left empty gives its message and stays on the page.
        assertEquals("How useful was the session?", text(page(pages), R.id.survey_question));
        page(pages).findViewById(R.id.next).performClick();
        // Going on without a choice sets the error on the question and keeps page 0 shown.
        assertEquals("Answer required", ((TextView) page(pages).findViewById(R.id.survey_question)).getError());
        assertEquals(0, pages.getDisplayedChild());
        ((RadioGroup) page(pages).findViewById(R.id.radio_group)).getChildAt(1).performClick();
        page(pages).findViewById(R.id.next).performClick();

        assertEquals("Which topics should come back?", text(page(pages), R.id.survey_question));
        ViewGroup boxes = (ViewGroup) page(pages).findViewById(R.id.checkbox);
        ((CheckBox) boxes.getChildAt(0)).performClick();
        ((CheckBox) boxes.getChildAt(2)).performClick();
        page(pages).findViewById(R.id.next).performClick();

        // Free text must be within the minimum and maximum length.
        assertEquals("What would you change?", text(page(pages), R.id.survey_question));
        // The last page's button reads Save, and tapping it submits the survey.
        assertEquals("Save", text(page(pages), R.id.next));
        EditText answer = (EditText) page(pages).findViewById(R.id.survey_answer);
        answer.setText("Less");
        page(pages).findViewById(R.id.next).performClick();
        // "Less" has 4 characters and is rejected, while "More examples" (13 characters, 2 words)
        // passes, so the length is counted in characters.
        assertEquals("Enter text between 5 and 200 words", answer.getError());
        answer.setText("More examples");
        page(pages).findViewById(R.id.next).performClick();

        assertEquals("Feedback saved successfully", nextAlert());
        JsonObject attempt = stored("survey_attempts").get(0).getAsJsonObject();
        assertEquals(2, attempt.get("user_id").getAsInt());
        // Answers are keyed by question id, each as an answer_text list. Radio row 1 gives
        // Somewhat, and checkbox rows 0 and 2 give Rates and Forms.
        assertEquals("{\"1\":{\"answer_text\":[\"Somewhat\"]},\"2\":{\"answer_text\":[\"Rates\",\"Forms\"]},"
                + "\"3\":{\"answer_text\":[\"More examples\"]}}", attempt.get("answers").toString());
        // Once answered, the session no longer offers its survey.
        assertEquals(0.3f, session(3).findViewById(R.id.agenda_feedback).getAlpha(), 0);
    }

    @Test
    public void aQuestionOfAnotherTypeGetsNoPageAndTheLastPageSaves() {
        // A fourth question of type short is added before the survey loads. It gets no page, so
        // there are still three pages and the third still saves.
        backend.store.getAsJsonArray("surveys").get(0).getAsJsonObject().getAsJsonArray("questions").add(
                new GsonBuilder().create().fromJson("{\"question_id\":\"4\",\"question_text\":\"Anything else?\","
                        + "\"question_type\":\"short\",\"answer_options\":[],"
                        + "\"validation_rules\":{\"presence\":\"0\",\"minimum\":\"0\",\"maximum\":\"0\"}}", JsonObject.class));
        mainScreen("bob@abacus.test", "bobpass12");
        ViewFlipper pages = surveyPages();
        ((RadioGroup) page(pages).findViewById(R.id.radio_group)).getChildAt(0).performClick();
        // Radio row 0 is picked, then the checkbox page is passed with nothing ticked.
        page(pages).findViewById(R.id.next).performClick();
        page(pages).findViewById(R.id.next).performClick();
        ((EditText) page(pages).findViewById(R.id.survey_answer)).setText("More examples");
        assertEquals("Save", text(page(pages), R.id.next));
        page(pages).findViewById(R.id.next).performClick();
        assertEquals("Feedback saved successfully", nextAlert());
        // Only one attempt is stored, so the unpaged question neither stops nor repeats the save.
        assertEquals(1, stored("survey_attempts").size());
    }
}
