/*
 * Signs in as attendees, speakers or staff and walks the people screens, checking both what they
 * show and what the backend's store holds afterwards. Most helpers wait with idleUntil on a Check
 * before reading views. rows waits for an exact adapter count, then lays the list out at a fixed
 * size so that row can get bound holders. section opens the main screen on a side-menu title,
 * profile builds a BaseProfileScreen and waits for its name to appear, and speakerProfile combines
 * them to return the intent a Speakers row starts. Tests that edit the store directly do so before
 * signing in, so the screens load the edited data.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.BaseProfileScreen;
import com.app.eventur.abacus.Activity.ContactInformation;
import com.app.eventur.abacus.Activity.EditProfileScreen;
import com.app.eventur.abacus.Activity.FollowScreen;
import com.app.eventur.abacus.Activity.MeetTheTeam;
import com.app.eventur.abacus.Activity.RelationshipDetailScreen;
import com.app.eventur.abacus.Activity.ResetPasswordScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SocialDetailScreen;
import com.app.eventur.abacus.Activity.SplashScreen;
import com.app.eventur.abacus.Activity.SpeakerProfileScreen;
import com.app.eventur.abacus.Fragment.MeetTheTeamEvent;
import com.app.eventur.abacus.Fragment.MeetTheTeamSidebar;
import com.app.eventur.abacus.Fragment.MyProfileNotesViewMore;
import com.app.eventur.abacus.Model.SessionStaff;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * People and profiles: the attendee, speaker and team lists, a profile with follow, followers and
 * following, my profile, edit profile, and the staff password reset from a profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest extends BackendTest {

    /** The list once it holds this many rows, laid out. */
    private static RecyclerView rows(final RecyclerView list, final int count) {
        // Waits for an exact count rather than a minimum, so after a search rows(list, 1) waits
        // for the filtered list to shrink to one row.
        idleUntil(new Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        // The fixed 480 by 4000 size gives room for every expected row, so that row can find a
        // holder at each position the tests ask for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A position with no bound holder makes findViewHolderForAdapterPosition return null, and
        // reading itemView from it then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The main screen on the side-menu section with this title. */
    private SlidingSidebar section(String email, String password, String title) {
        final SlidingSidebar screen = mainScreen(email, password);
        // Waits until a section fragment is shown, so that select acts on a loaded main screen.
        idleUntil(new Check() {
            public boolean done() {
                return shown(screen) != null;
            }
        });
        select(screen, title);
        return screen;
    }

    /** The profile the intent opens, once the profile is shown. */
    private static BaseProfileScreen profile(Intent intent) {
        // Each call builds its own screen from the intent, so two calls with one intent give two
        // independent profiles, which followingTwiceIsRefusedAndTheCountStays relies on.
        final BaseProfileScreen screen = Robolectric.buildActivity(BaseProfileScreen.class, intent).setup().get();
        idleUntil(new Check() {
            public boolean done() {
                // The first-name field filling in is the sign that the profile has loaded.
                return !text(screen.getWindow().getDecorView(), R.id.base_profile_first_name).isEmpty();
            }
        });
        return screen;
    }

    /** Opens the profile of the speaker at this row of Speakers. */
    private Intent speakerProfile(String email, String password, int position) {
        SlidingSidebar screen = section(email, password, "Speakers");
        // Speakers must hold exactly two rows. In the grouped order, position 0 is Tom and
        // position 1 is Sara.
        RecyclerView list = rows((RecyclerView) screen.findViewById(R.id.speakars_recycler_view), 2);
        row(list, position).performClick();
        return nextScreen(screen);
    }

    @Test
    public void attendeesSpeakersAndTeamListTheirPeopleAndOpenProfiles() {
        // Bob browses as an attendee, and Alice is listed first.
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Attendees");
        RecyclerView attendees = rows((RecyclerView) screen.findViewById(R.id.attendeesRecycler), 2);
        assertEquals("Alice", text(row(attendees, 0), R.id.contact_first_name));
        // The search b bak narrows the two attendees down to Bob alone, whose profile opens with
        // user_id 2.
        type(screen, R.id.search_view_edittext, "b bak");
        attendees = rows((RecyclerView) screen.findViewById(R.id.attendeesRecycler), 1);
        row(attendees, 0).performClick();
        Intent bob = nextScreen(screen);
        assertEquals("BaseProfileScreen", screenOf(bob));
        assertEquals(2, bob.getIntExtra("user_id", 0));

        select(screen, "Speakers");
        RecyclerView speakers = rows((RecyclerView) screen.findViewById(R.id.speakars_recycler_view), 2);
        // The server lists Sara first; the keynote speaker comes before the breakout one.
        assertEquals("Tom Talker", text(row(speakers, 0), R.id.first_name));
        assertEquals("Keynote", text(row(speakers, 0), R.id.type1_text));
        assertEquals("Sara Speaker, Dr.", text(row(speakers, 1), R.id.first_name));
        assertEquals("Breakout", text(row(speakers, 1), R.id.type1_text));

        // The team list shows Sam first, and his row opens user 5's profile.
        select(screen, "Meet the Team");
        RecyclerView team = rows((RecyclerView) screen.findViewById(R.id.team_recycler_view), 2);
        assertEquals("Sam", text(row(team, 0), R.id.contact_first_name));
        row(team, 0).performClick();
        assertEquals(5, nextScreen(screen).getIntExtra("user_id", 0));
    }

    @Test
    public void speakersListedUngroupedShowNoTypeHeaders() {
        // Sara, listed first, has no type name, so the list stays in server order without groups.
        backend.userByEmail("sara@abacus.test").remove("speaker_type_name");
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Speakers");
        RecyclerView speakers = rows((RecyclerView) screen.findViewById(R.id.speakars_recycler_view), 2);
        assertEquals("Sara Speaker, Dr.", text(row(speakers, 0), R.id.first_name));
        assertEquals("Tom Talker", text(row(speakers, 1), R.id.first_name));
        // Without groups, the second row's type header is hidden.
        assertEquals(View.GONE, row(speakers, 1).findViewById(R.id.speaker_type_layout).getVisibility());
    }

    @Test
    public void aSpeakerWithoutATypeIsLeftOutOfTheGroupedSpeakers() {
        // Here Sara keeps her type and Tom loses his, so grouping still applies. Tom, who belongs
        // to no group, drops out, leaving one row.
        backend.userByEmail("tom@abacus.test").remove("speaker_type_name");
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Speakers");
        RecyclerView speakers = rows((RecyclerView) screen.findViewById(R.id.speakars_recycler_view), 1);
        assertEquals("Sara Speaker, Dr.", text(row(speakers, 0), R.id.first_name));
    }

    @Test
    public void profileShowsDetailsAndFollowsAndUnfollowsOnTheServer() {
        // Position 1 in the grouped speakers is Sara.
        Intent sara = speakerProfile("bob@abacus.test", "bobpass12", 1);
        BaseProfileScreen profile = profile(sara);
        View page = profile.getWindow().getDecorView();
        assertEquals("Sara Speaker, Dr.", text(page, R.id.base_profile_first_name));
        assertEquals("Keynote speaker", text(page, R.id.base_profile_position));
        assertEquals("Talks about audits.", text(page, R.id.base_profile_descriptiom));
        // Sara's gallery holds a single image.
        assertEquals(1, rows((RecyclerView) profile.findViewById(R.id.image_profile_recycler_view), 1).getAdapter().getItemCount());
        assertEquals("Follow", text(page, R.id.base_profile_follow));
        assertEquals("0", text(page, R.id.base_followers_count));

        profile.findViewById(R.id.twitter_link).performClick();
        // The Twitter link starts an intent whose data is the profile's address.
        assertEquals("http://twitter.com/sara", nextScreen(profile).getDataString());

        // Following updates both sides in the store: Sara's followers count and Bob's following
        // count each become 1.
        profile.findViewById(R.id.follow_unfollow_parent).performClick();
        idleUntil(followers(page, "1"));
        assertEquals("Unfollow", text(page, R.id.base_profile_follow));
        JsonObject saraStored = backend.userByEmail("sara@abacus.test");
        assertEquals(1, saraStored.getAsJsonObject("counts").get("followers").getAsInt());
        assertEquals(1, backend.userByEmail("bob@abacus.test").getAsJsonObject("counts").get("following").getAsInt());

        // Opened again, the profile shows the relationship and the count the server keeps.
        BaseProfileScreen again = profile(sara);
        View pageAgain = again.getWindow().getDecorView();
        assertEquals("1", text(pageAgain, R.id.base_followers_count));
        // The count already reads 1 once the name shows, but the Unfollow label is waited for on
        // its own.
        idleUntil(label(pageAgain, "Unfollow"));
        again.findViewById(R.id.follow_unfollow_parent).performClick();
        idleUntil(followers(pageAgain, "0"));
        assertEquals("Follow", text(pageAgain, R.id.base_profile_follow));
        assertEquals(0, saraStored.getAsJsonObject("counts").get("followers").getAsInt());
        // Unfollowing resets Sara's count to 0 and removes the follow record from the store
        // entirely.
        assertEquals(0, backend.store.getAsJsonArray("follows").size());

        // The second toolbar item opens a message to Sara, user 3. Her name is passed as
        // Sender_Name without the title suffix that the profile shows.
        shadowOf(again).clickMenuItem(R.id.toolbar_menu_second);
        Intent message = nextScreen(again);
        assertEquals("MessageDetailsScreen", screenOf(message));
        assertEquals(3, message.getIntExtra("user_id", 0));
        assertEquals("Sara Speaker", message.getStringExtra("Sender_Name"));
    }

    /**
     * A Check that ends once the followers count text equals the given string exactly.
     */
    private static Check followers(final View page, final String count) {
        return new Check() {
            public boolean done() {
                return text(page, R.id.base_followers_count).equals(count);
            }
        };
    }

    /**
     * A Check that ends once the follow button's label equals the given string exactly.
     */
    private static Check label(final View page, final String label) {
        return new Check() {
            public boolean done() {
                return text(page, R.id.base_profile_follow).equals(label);
            }
        };
    }

    @Test
    public void aProfileLeftOpenUnderAnotherActsOnItsOwnPerson() {
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "Speakers");
        RecyclerView speakers = rows((RecyclerView) screen.findViewById(R.id.speakars_recycler_view), 2);
        row(speakers, 0).performClick();
        BaseProfileScreen tom = profile(nextScreen(screen));
        // Opening Sara's profile leaves Tom's screen alive underneath it.
        row(speakers, 1).performClick();
        profile(nextScreen(screen));

        // Back on Tom's profile, under Sara's.
        tom.findViewById(R.id.follow_unfollow_parent).performClick();
        idleUntil(followers(tom.getWindow().getDecorView(), "1"));
        assertEquals(1, backend.userByEmail("tom@abacus.test").getAsJsonObject("counts").get("followers").getAsInt());
        shadowOf(tom).clickMenuItem(R.id.toolbar_menu_second);
        // Tom is user 4, so the message goes to him and not to the profile opened last.
        assertEquals(4, nextScreen(tom).getIntExtra("user_id", 0));
    }

    @Test
    public void aSpeakerWhoseGalleryIsHiddenShowsTheirSessions() {
        BaseProfileScreen tom = profile(speakerProfile("bob@abacus.test", "bobpass12", 0));
        // On Tom's profile, the attendeesRecycler list holds his two sessions, with Audit in
        // practice first, while the gallery list is gone.
        RecyclerView sessions = rows((RecyclerView) tom.findViewById(R.id.attendeesRecycler), 2);
        assertEquals("Audit in practice", text(row(sessions, 0), R.id.agenda_event_description));
        assertEquals(View.GONE, tom.findViewById(R.id.speakar_image_gallery_list).getVisibility());
    }

    @Test
    public void followingTwiceIsRefusedAndTheCountStays() {
        Intent sara = speakerProfile("bob@abacus.test", "bobpass12", 1);
        BaseProfileScreen first = profile(sara);
        // Both screens show Follow, and the second keeps that state after the first screen
        // follows.
        BaseProfileScreen second = profile(sara);
        first.findViewById(R.id.follow_unfollow_parent).performClick();
        idleUntil(followers(first.getWindow().getDecorView(), "1"));
        // The server refuses the stale second follow with an alert. That screen keeps 0, and the
        // store still holds a single follow.
        second.findViewById(R.id.follow_unfollow_parent).performClick();
        assertEquals("You already follow this user.", nextAlert());
        assertEquals("0", text(second.getWindow().getDecorView(), R.id.base_followers_count));
        assertEquals(1, backend.store.getAsJsonArray("follows").size());
    }

    @Test
    public void followersAndFollowingListWhatTheServerComputes() {
        // Alice (user 1) following Sara (user 3) is written straight into the store, with Sara's
        // followers count raised to match.
        JsonObject follow = new JsonObject();
        follow.addProperty("follower", 1);
        follow.addProperty("followed", 3);
        backend.store.getAsJsonArray("follows").add(follow);
        backend.userByEmail("sara@abacus.test").getAsJsonObject("counts").addProperty("followers", 1);

        BaseProfileScreen profile = profile(speakerProfile("bob@abacus.test", "bobpass12", 1));
        // Tapping the followers area opens FollowScreen titled Followers, which lists Alice, and
        // her row opens user 1.
        profile.findViewById(R.id.base_followers_parent).performClick();
        Intent followers = nextScreen(profile);
        FollowScreen list = Robolectric.buildActivity(FollowScreen.class, followers).setup().get();
        RecyclerView rows = rows((RecyclerView) list.findViewById(R.id.follow_recycler_view), 1);
        assertEquals("Alice", text(row(rows, 0), R.id.follow_first_name));
        assertEquals("Followers", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        row(rows, 0).performClick();
        assertEquals(1, nextScreen(list).getIntExtra("user_id", 0));

        // Sara follows no one: the list My Profile opens for her is empty.
        Intent following = new Intent(list, FollowScreen.class).putExtra("Following", 0).putExtra("follow", "Following")
                .putExtra("user_id", 3);
        final FollowScreen none = Robolectric.buildActivity(FollowScreen.class, following).setup().get();
        idleUntil(new Check() {
            public boolean done() {
                return none.findViewById(R.id.no_follow_layout).getVisibility() == View.VISIBLE;
            }
        });
        // The first child of the empty-state layout holds its message text.
        assertTrue(((TextView) ((android.view.ViewGroup) none.findViewById(R.id.no_follow_layout)).getChildAt(0))
                .getText().toString().equals("No following yet."));
    }

    @Test
    public void myProfileShowsMyDetailsPhotosAndNotesWithViewMore() {
        // Bob's personal note and three session notes, as TakeNotes stores them.
        String[] stored = {"User", "Meet Sara after the keynote", "Session", "Audit checklist", "Session", "Ask about sampling",
                "Session", "Tax rates 2027"};
        // Walks the array in pairs, type then text. Ids run from 1 to 4 and times from 11:00 to
        // 14:00; for example, i = 4 gives id 3, type Session, text Ask about sampling, and T13:00.
        for (int i = 0; i < stored.length; i += 2) {
            JsonObject note = new JsonObject();
            note.addProperty("id", i / 2 + 1);
            note.addProperty("user_id", 2);
            note.addProperty("type", stored[i]);
            // User notes keep their text under the key note, while session notes keep it under
            // text.
            note.addProperty(stored[i].equals("User") ? "note" : "text", stored[i + 1]);
            note.addProperty("update_at", "2027-03-10T1" + (i / 2 + 1) + ":00:00.000-0700");
            backend.store.getAsJsonArray("notes").add(note);
        }
        final SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "My Profile");
        final View page = shown(screen).getView();
        idleUntil(new Check() {
            public boolean done() {
                return text(page, R.id.profile_first_name).equals("Bob Baker");
            }
        });
        assertEquals("Abacus", text(page, R.id.profile_company));
        // Bob has posted no photo in the feed.
        idleUntil(new Check() {
            public boolean done() {
                return page.findViewById(R.id.no_image_layout).getVisibility() == View.VISIBLE;
            }
        });
        // My Profile lists three of the four notes, starting with the user note labeled User Note,
        // and shows the view-more control.
        RecyclerView notes = rows((RecyclerView) page.findViewById(R.id.notes_recycler_view), 3);
        assertEquals("Meet Sara after the keynote", text(row(notes, 0), R.id.note_text));
        assertEquals("User Note", text(row(notes, 0), R.id.note_type));
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_more_layout).getVisibility());

        page.findViewById(R.id.view_more_notes).performClick();
        screen.getSupportFragmentManager().executePendingTransactions();
        Fragment more = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_sidebar_framelayout);
        assertTrue(more instanceof MyProfileNotesViewMore);
        // View more replaces the section with MyProfileNotesViewMore, which lists all four notes,
        // ending with the latest session note.
        RecyclerView all = rows((RecyclerView) more.getView().findViewById(R.id.view_more_notes_recycler_view), 4);
        assertEquals("Tax rates 2027", text(row(all, 3), R.id.note_text));
    }

    @Test
    public void myProfileWithItsGalleryHiddenAndNoSpeakerSessionsStillLoadsItsNotes() {
        // Turns off speaker sessions for attendees and hides Bob's gallery. The notes must still
        // load.
        backend.store.getAsJsonObject("permissions").getAsJsonObject("attendee").addProperty("show_speaker_sessions", false);
        backend.userByEmail("bob@abacus.test").addProperty("is_gallery_hide", true);
        JsonObject note = new JsonObject();
        note.addProperty("id", 1);
        note.addProperty("user_id", 2);
        note.addProperty("type", "User");
        note.addProperty("note", "Meet Sara after the keynote");
        note.addProperty("update_at", "2027-03-10T11:00:00.000-0700");
        backend.store.getAsJsonArray("notes").add(note);
        final View page = shown(section("bob@abacus.test", "bobpass12", "My Profile")).getView();
        RecyclerView notes = rows((RecyclerView) page.findViewById(R.id.notes_recycler_view), 1);
        assertEquals("Meet Sara after the keynote", text(row(notes, 0), R.id.note_text));
        // Once the notes are in, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myProfileWithoutAPositionAddsNotesForItsUser() {
        // Without a position, adding a note still opens the note screen for Bob, user 2.
        backend.userByEmail("bob@abacus.test").remove("position");
        final SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "My Profile");
        final View page = shown(screen).getView();
        idleUntil(new Check() {
            public boolean done() {
                return text(page, R.id.profile_first_name).equals("Bob Baker");
            }
        });
        page.findViewById(R.id.myprofile_add_notes).performClick();
        assertEquals(2, nextScreen(screen).getIntExtra("user_id", 0));
    }

    @Test
    public void editProfileSavesOnTheServerAndMyProfileShowsIt() {
        final SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "My Profile");
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // The toolbar's second action on My Profile opens EditProfileScreen, prefilled with Bob's
        // first name.
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_menu_second, 0);
        Intent edit = nextScreen(screen);
        EditProfileScreen form = Robolectric.buildActivity(EditProfileScreen.class, edit).setup().get();
        assertEquals("Bob", ((EditText) form.findViewById(R.id.edit_profile_first_name)).getText().toString());
        type(form, R.id.edit_profile_position, "Senior auditor");
        type(form, R.id.edit_profile_website, "http://bob.example.com");
        shadowOf(form).clickMenuItem(R.id.toolbar_menu_second);
        // The form finishes once saving is done, and the store then holds the new position and
        // website.
        idleUntil(finished(form));
        JsonObject bob = backend.userByEmail("bob@abacus.test");
        assertEquals("Senior auditor", bob.get("position").getAsString());
        assertEquals("http://bob.example.com", bob.get("website").getAsString());

        // Reselecting My Profile reloads it, and it shows the saved position.
        select(screen, "My Profile");
        final View page = shown(screen).getView();
        idleUntil(new Check() {
            public boolean done() {
                return text(page, R.id.profile_position).equals("Senior auditor");
            }
        });
    }

    @Test
    public void editProfileOpensWithWhatWasSavedAndASecondSaveKeepsIt() {
        section("bob@abacus.test", "bobpass12", "My Profile");
        // Built without any extras, the form is expected to show what was last saved.
        EditProfileScreen form = Robolectric.buildActivity(EditProfileScreen.class).setup().get();
        type(form, R.id.edit_profile_position, "Senior auditor");
        shadowOf(form).clickMenuItem(R.id.toolbar_menu_second);
        idleUntil(finished(form));

        // The app started again with the stored login.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // SlidingSidebar is built from the intent the splash starts before the form is opened
        // again.
        Robolectric.buildActivity(SlidingSidebar.class, shadowOf(splash).getNextStartedActivity()).setup();
        EditProfileScreen again = Robolectric.buildActivity(EditProfileScreen.class).setup().get();
        assertEquals("Senior auditor", text(again, R.id.edit_profile_position));
        type(again, R.id.edit_profile_company, "Baker & Co");
        shadowOf(again).clickMenuItem(R.id.toolbar_menu_second);
        idleUntil(finished(again));
        JsonObject bob = backend.userByEmail("bob@abacus.test");
        // The second save changes only the company and keeps the position from the first save.
        assertEquals("Baker & Co", bob.get("company").getAsString());
        assertEquals("Senior auditor", bob.get("position").getAsString());
    }

    /**
     * A Check that ends once the activity is finishing, which is how the tests wait for a save to
     * close the form.
     */
    private static Check finished(final Activity activity) {
        return new Check() {
            public boolean done() {
                return activity.isFinishing();
            }
        };
    }

    @Test
    public void editProfileRefusesAnInvalidWebsiteAndABlankFirstName() {
        section("bob@abacus.test", "bobpass12", "My Profile");
        EditProfileScreen form = Robolectric.buildActivity(EditProfileScreen.class).setup().get();
        type(form, R.id.edit_profile_website, "not a site");
        // The website check puts its error message on the field itself rather than showing an
        // alert.
        shadowOf(form).clickMenuItem(R.id.toolbar_menu_second);
        assertEquals("Refer this: http://www.example.com",
                String.valueOf(((EditText) form.findViewById(R.id.edit_profile_website)).getError()));

        type(form, R.id.edit_profile_website, "");
        type(form, R.id.edit_profile_first_name, " ");
        type(form, R.id.edit_profile_position, "Changed");
        shadowOf(form).clickMenuItem(R.id.toolbar_menu_second);
        // With the website cleared, a blank first name is refused by alert. The position change is
        // not saved either, so the store keeps Bob and an empty position.
        assertEquals("first name can't be blank", nextAlert());
        JsonObject bob = backend.userByEmail("bob@abacus.test");
        assertEquals("Bob", bob.get("first_name").getAsString());
        assertEquals("", bob.get("position").getAsString());
    }

    @Test
    public void placeholderScreensOpenWithTheirLayouts() {
        // Signs in first. Each of the screens built below only has to inflate its layout.
        section("bob@abacus.test", "bobpass12", "About");
        assertNotNull(Robolectric.buildActivity(RelationshipDetailScreen.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(SocialDetailScreen.class).setup().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(SpeakerProfileScreen.class).setup().get().findViewById(android.R.id.content));
        ContactInformation contact = Robolectric.buildActivity(ContactInformation.class,
                new Intent().putExtra("Event_name", "Abacus")).setup().get();
        assertNotNull(contact.findViewById(R.id.activity_contact_information));

        ArrayList<SessionStaff> staff = new ArrayList<SessionStaff>();
        MeetTheTeam team = Robolectric.buildActivity(MeetTheTeam.class, new Intent().putExtra("Staff List", staff)).setup().get();
        // An empty staff list shows the no-teams layout.
        assertEquals(View.VISIBLE, team.findViewById(R.id.no_teams_layout).getVisibility());
        SlidingSidebar screen = section("bob@abacus.test", "bobpass12", "About");
        // The fresh main screen's timeline_frameLayout hosts each team fragment in turn. commitNow
        // applies the replace at once, so its view can be found on the next line.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.timeline_frameLayout, new MeetTheTeamSidebar()).commitNow();
        assertNotNull(screen.findViewById(R.id.meet_the_team_fragment_layout));
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.timeline_frameLayout, new MeetTheTeamEvent()).commitNow();
        assertNotNull(screen.findViewById(R.id.meet_the_team_recycler_view));
    }

    @Test
    public void staffResetAPasswordFromAProfile() {
        // Sam signs in as staff, and Sara's profile then shows the reset password option.
        BaseProfileScreen sara = profile(speakerProfile("sam@abacus.test", "sampass12", 1));
        assertEquals(View.VISIBLE, sara.findViewById(R.id.reset_password_layout).getVisibility());
        sara.findViewById(R.id.reset_password_textview).performClick();
        Intent reset = nextScreen(sara);
        // The reset screen receives Sara's email as an extra.
        assertEquals("sara@abacus.test", reset.getStringExtra("user_email_address"));
        ResetPasswordScreen screen = Robolectric.buildActivity(ResetPasswordScreen.class, reset).setup().get();
        type(screen, R.id.new_password_edittext, "saranew22");
        type(screen, R.id.confirm_password_edittext, "saranew22");
        screen.findViewById(R.id.reset_password_submit).performClick();
        assertEquals("Password Updated Successfully.", nextAlert());
        // Sara can now sign in with the new password, and doing so leads to UserDetails.
        assertEquals("UserDetails", screenOf(nextScreen(signIn("sara@abacus.test", "saranew22"))));
    }
}
