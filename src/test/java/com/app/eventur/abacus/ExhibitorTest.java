/*
 * Drives the exhibitor screens under Robolectric against the fake backend inherited from
 * BackendTest, whose JSON store the tests seed before opening screens and read afterwards. Each
 * test signs in with mainScreen, picks a side-menu section, then moves from list rows to detail
 * screens: a tap only records an intent (read with nextScreen), and the test builds the next
 * activity from that intent. The exhibitor list is nested, with one row per exhibitor type and
 * each row holding its own exhibitor RecyclerView, so the helpers wait on the outer row before
 * touching the inner list. Follow-up requests are checked both on the button and in the stored
 * follow_ups array.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.app.eventur.abacus.Activity.BoothAttendees;
import com.app.eventur.abacus.Activity.ExhibitorDocuments;
import com.app.eventur.abacus.Activity.ExhibitorVideos;
import com.app.eventur.abacus.Activity.ExhibitorsDetails;
import com.app.eventur.abacus.Activity.FullScreenVideo;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Model.Exhibitors;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Exhibitors from the side menu: the list by type, an exhibitor's details and follow-up request,
 * its documents and videos, its booth attendees, and the follow-up requests its staff see.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest extends BackendTest {

    /** The row at this position once the list shows it. */
    private static View row(final RecyclerView list, final int position) {
        // Rows appear only once the backend answer has been bound, so this polls until a holder
        // exists at that position; reading it earlier would dereference null at the return below.
        idleUntil(new Check() {
            public boolean done() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The names of a type's exhibitors the list shows (rows of other types are hidden). */
    private static String shownNames(RecyclerView list) {
        // Called only to wait until the list has rows; the loop then reads just the children
        // already attached, so rows scrolled out of view are not counted.
        row(list, 0);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows of other types stay in this adapter with event_layout hidden, so visibility,
            // not the child count, decides which names belong to the type; for the seeded Gold
            // list this yields Ledger Labs and Taxwise.
            if (list.getChildAt(i).findViewById(R.id.event_layout).getVisibility() == View.VISIBLE) {
                names.add(text(list.getChildAt(i), R.id.exhibitors_first_name));
            }
        }
        // ArrayList.toString gives the "[a, b]" form that the assertions compare against.
        return names.toString();
    }

    /** Taps the exhibitor at this row of the first type's group in the Exhibitors section. */
    private static ExhibitorsDetails openExhibitor(SlidingSidebar main, int row) {
        // Position 0 of the type list is the first type group (Gold in the seeded data); the
        // exhibitor is tapped inside that row's own nested list.
        View gold = row((RecyclerView) main.findViewById(R.id.ExhibitorsTypeRecycler), 0);
        row((RecyclerView) gold.findViewById(R.id.ExhibitorsRecycler), row).performClick();
        // setup runs the details screen through create, start and resume, so its views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(ExhibitorsDetails.class, nextScreen(main)).setup().get();
    }

    /** Signs in and opens the Exhibitors section. */
    private static SlidingSidebar exhibitors(String email, String password) {
        SlidingSidebar main = mainScreen(email, password);
        select(main, "Exhibitors");
        return main;
    }

    /** Taps an entry of the exhibitor's toolbar menu and returns the screen it opens. */
    private static Intent menu(ExhibitorsDetails screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // The menu action only records the started intent; the caller builds the opened screen
        // from it.
        return nextScreen(screen);
    }

    /**
     * Waits on the hint turning to "Requested Follow-Up", which is the change the tests treat as
     * the request having gone through.
     */
    private static void requestFollowUp(ExhibitorsDetails screen) {
        final Button request = (Button) screen.findViewById(R.id.request_follow);
        request.performClick();
        idleUntil(new Check() {
            public boolean done() {
                return "Requested Follow-Up".equals(String.valueOf(request.getHint()));
            }
        });
    }

    /**
     * exhibitor is a 1-based position in the store's exhibitors array: stored(1, "follow_ups")
     * reads element 0, so this relies on the store keeping exhibitors in that order.
     */
    private JsonArray stored(int exhibitor, String key) {
        JsonObject stored = backend.store.getAsJsonArray("exhibitors").get(exhibitor - 1).getAsJsonObject();
        return stored.getAsJsonArray(key);
    }

    @Test
    public void exhibitorsAreGroupedByTypeAndATapOpensTheExhibitor() {
        SlidingSidebar main = exhibitors("bob@abacus.test", "bobpass12");
        RecyclerView types = (RecyclerView) main.findViewById(R.id.ExhibitorsTypeRecycler);
        View gold = row(types, 0);
        assertEquals("Gold", text(gold, R.id.exhibitor_type_text));
        // The type list has three rows but row 1 hides its type header, so only Gold and Silver
        // show as headings.
        assertEquals(View.GONE, row(types, 1).findViewById(R.id.exhibitor_type_layout).getVisibility());
        assertEquals("Silver", text(row(types, 2), R.id.exhibitor_type_text));

        RecyclerView goldList = (RecyclerView) gold.findViewById(R.id.ExhibitorsRecycler);
        assertEquals("[Ledger Labs, Taxwise]", shownNames(goldList));
        assertEquals("[Count & Co]", shownNames((RecyclerView) row(types, 2).findViewById(R.id.ExhibitorsRecycler)));

        row(goldList, 0).performClick();
        Intent detail = nextScreen(main);
        assertEquals("ExhibitorsDetails", screenOf(detail));
        // The tapped exhibitor travels as the first element of a serializable ArrayList under the
        // "Exhibitors" extra.
        ArrayList<?> extra = (ArrayList<?>) detail.getSerializableExtra("Exhibitors");
        assertEquals("Ledger Labs", ((Exhibitors) extra.get(0)).getName());
    }

    @Test
    public void anExhibitorWithNoTypeLeavesTheListShowing() {
        // Drops the type from the second stored exhibitor; the list must still render, with Gold
        // showing only Ledger Labs and Silver still at row 2.
        backend.store.getAsJsonArray("exhibitors").get(1).getAsJsonObject().remove("exhibitor_type_name");
        RecyclerView types = (RecyclerView) exhibitors("bob@abacus.test", "bobpass12").findViewById(R.id.ExhibitorsTypeRecycler);
        assertEquals("[Ledger Labs]", shownNames((RecyclerView) row(types, 0).findViewById(R.id.ExhibitorsRecycler)));
        assertEquals("Silver", text(row(types, 2), R.id.exhibitor_type_text));
    }

    @Test
    public void detailShowsTheExhibitorRecordsAFollowUpAndHandsOnPhoneAndWebsite() {
        ExhibitorsDetails screen = openExhibitor(exhibitors("bob@abacus.test", "bobpass12"), 0);
        View shown = screen.getWindow().getDecorView();
        assertEquals("Ledger Labs", text(shown, R.id.toolbar_title));
        assertEquals("B12", text(shown, R.id.booth_no));
        assertEquals("Hall A", text(shown, R.id.exhibitor_location));
        assertEquals("hello@ledgerlabs.test", text(shown, R.id.exhibitor_mailid));
        assertEquals("Audit software for small firms.", text(shown, R.id.exhibitor_description));

        requestFollowUp(screen);
        // The request stores the requester's user id; 2 is Bob, the same id his profile opens with
        // in the staff test.
        assertEquals("[2]", stored(1, "follow_ups").toString());
        // After a successful request the button stops taking clicks, so this screen cannot send
        // the same request twice.
        assertTrue(!screen.findViewById(R.id.request_follow).isClickable());

        screen.findViewById(R.id.exhibitor_website).performClick();
        Intent website = nextScreen(screen);
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://ledgerlabs.test", website.getDataString());

        // Without CALL_PHONE the contact tap shows a settings alert instead of starting a call, as
        // the refused-request test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.exhibitor_contact).performClick();
        Intent call = nextScreen(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:3035550101", call.getDataString());
    }

    @Test
    public void documentsOpenInTheBrowserAndVideosPlayFullScreen() {
        ExhibitorsDetails screen = openExhibitor(exhibitors("bob@abacus.test", "bobpass12"), 0);
        ExhibitorDocuments documents = Robolectric.buildActivity(
                ExhibitorDocuments.class, menu(screen, R.id.exhibitors_docements)).setup().get();
        View document = row((RecyclerView) documents.findViewById(R.id.documents_recycler_view), 0);
        assertEquals("Brochure.pdf", text(document, R.id.contact_fullname));
        document.performClick();
        assertEquals("http://ledgerlabs.test/brochure.pdf", nextScreen(documents).getDataString());

        ExhibitorVideos videos = Robolectric.buildActivity(
                ExhibitorVideos.class, menu(screen, R.id.exhibitors_videos)).setup().get();
        View video = row((RecyclerView) videos.findViewById(R.id.videos_recycler_view), 0);
        assertEquals("Product tour", text(video, R.id.video_name));
        video.performClick();
        FullScreenVideo player = Robolectric.buildActivity(FullScreenVideo.class, nextScreen(videos)).setup().get();
        VideoView view = (VideoView) player.findViewById(R.id.full_screen_video_view);
        // The shadow reports the URI the player was given, which must be the tapped video's
        // address.
        assertEquals("http://ledgerlabs.test/tour.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());
    }

    @Test
    public void theExhibitorsStaffSeeItsBoothAttendeesAndTheFollowUpsTheServerRecorded() {
        // Bob requests a follow-up first so that the exhibitor's staff member, Sam, has one to
        // see.
        requestFollowUp(openExhibitor(exhibitors("bob@abacus.test", "bobpass12"), 0));

        SlidingSidebar main = mainScreen("sam@abacus.test", "sampass12");
        select(main, "Follow-up Attendees");
        View bob = row((RecyclerView) main.findViewById(R.id.attendeesRecycler), 0);
        assertEquals("Bob", text(bob, R.id.contact_first_name));
        bob.performClick();
        Intent profile = nextScreen(main);
        assertEquals("BaseProfileScreen", screenOf(profile));
        // The profile screen gets Bob's user id and is told to show him as an attendee.
        assertEquals(2, profile.getIntExtra("user_id", 0));
        assertEquals("ATTENDEE", profile.getStringExtra("PROFILE_OF"));

        // Re-selecting the section on Sam's screen reloads the exhibitor list before Ledger Labs
        // is opened again.
        select(main, "Exhibitors");
        BoothAttendees booth = Robolectric.buildActivity(BoothAttendees.class,
                menu(openExhibitor(main, 0), R.id.booth_attendees)).setup().get();
        RecyclerView attendees = (RecyclerView) booth.findViewById(R.id.booth_attendees_recycler_view);
        assertEquals("Alice", text(row(attendees, 0), R.id.contact_first_name));
        // Exactly one booth attendee is listed, so Alice is the only one.
        assertEquals(1, attendees.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedRequestShowsTheServersMessageAndOneWithNoAnswerTheDefault() {
        SlidingSidebar main = exhibitors("bob@abacus.test", "bobpass12");
        ExhibitorsDetails first = openExhibitor(main, 0);
        // No call permission is granted in this test, so the tap yields the settings alert rather
        // than a call intent.
        first.findViewById(R.id.exhibitor_contact).performClick();
        assertEquals("Allow Call Permission from settings.", nextAlert());
        requestFollowUp(first);

        // The list still holds the status from before the request, so the button is offered again.
        Button again = (Button) openExhibitor(main, 0).findViewById(R.id.request_follow);
        assertTrue(again.isClickable());
        again.performClick();
        // The server refuses the duplicate request and its own message is shown; the store still
        // holds only Bob's single entry.
        assertEquals("You have already requested a follow-up.", nextAlert());
        assertEquals("[2]", stored(1, "follow_ups").toString());
        // A fresh list carries the server's status: the button shows the request as sent.
        select(main, "Exhibitors");
        // After the reload the list carries the server's status, so the button arrives already not
        // clickable.
        assertTrue(!openExhibitor(main, 0).findViewById(R.id.request_follow).isClickable());

        ExhibitorsDetails other = openExhibitor(main, 1);
        // Stopping the backend before the tap leaves the request with no answer, which shows the
        // default error message.
        backend.stop();
        other.findViewById(R.id.request_follow).performClick();
        assertEquals("Something went wrong.........Try Again", nextAlert());
    }
}
