package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.ActivityFeedCommentDetailScreen;
import com.app.eventur.abacus.Activity.Caption;
import com.app.eventur.abacus.Activity.CommentDetailScreen;
import com.app.eventur.abacus.Activity.ImageDetailScreen;
import com.app.eventur.abacus.Activity.LikeList;
import com.app.eventur.abacus.Activity.PhotoDetailScreen;
import com.app.eventur.abacus.Activity.ProfileActivityFeed;
import com.app.eventur.abacus.Activity.SessionCommentScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.StatusScreen;
import com.app.eventur.abacus.Adapter.EndlessRecyclerOnScrollListener;
import com.app.eventur.abacus.Fragment.ActivityFeedSidebar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The activity feed from the side menu: pages, filters, posting, likes, comments, moderation.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest extends BackendTest {

    private SlidingSidebar screen;

    /** Signs in, opens the feed from the side menu and waits for its first page. */
    private void openFeed(String email, String password) {
        openFeed(email, password, 5);
    }

    private void openFeed(String email, String password, int rows) {
        screen = mainScreen(email, password);
        section("Activity Feed");
        rows(rows);
    }

    /** Opens the side menu's section of this title. */
    private void section(String title) {
        select(screen, title);
    }

    /** Waits until the feed shows this many rows. */
    private void rows(final int count) {
        idleUntil(new Check() {
            public boolean done() {
                return list().getAdapter().getItemCount() == count;
            }
        });
    }

    /** The feed's list (a reload makes it anew). */
    private RecyclerView list() {
        return (RecyclerView) screen.findViewById(R.id.recycler_view);
    }

    /** The text of a view in the feed's row at this position. */
    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Waits until the row at this position shows this text in that view. */
    private void shows(final int position, final int id, final String text) {
        idleUntil(new Check() {
            public boolean done() {
                View view = list().getAdapter().getItemCount() > position ? row(position).findViewById(id) : null;
                return view != null && ((TextView) view).getText().toString().equals(text);
            }
        });
    }

    private View row(int position) {
        list().scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the feed to its end and lets the scroll settle (the load-more check). */
    private void scrollToEnd() {
        scrollToEnd(list());
    }

    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Hands the screen started from the feed for a result back to the feed (which reloads). */
    private void returnToFeed(Intent started, int resultCode, Intent data) {
        shadowOf(screen).receiveResult(started, resultCode, data);
        screen.getSupportFragmentManager().executePendingTransactions();
    }

    /** Stores a new post like the one of this id (as another user's post would come in, later). */
    private void added(int like, int id, String key, String text) {
        JsonObject item = stored(like).deepCopy();
        item.addProperty("id", id);
        item.addProperty(key, text);
        item.addProperty("created_at", "2026-04-" + (10 + id) + "T09:00:00.000-0700");
        backend.store.getAsJsonArray("activities").add(item);
    }

    /** Pulls the feed down to refresh it. */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private MenuItem moderationEntry() {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.by_post_moderation);
    }

    /** Picks an entry of the feed's toolbar filter menu. */
    private void filter(int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Picks the first entry of the popup menu shown last (the row's delete menu). */
    private static void popupFirstEntry() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = (ListView) popup.getContentView().findViewById(android.R.id.list);
        if (entries == null) {
            entries = (ListView) popup.getContentView();
        }
        shadowOf(Looper.getMainLooper()).idle();
        entries.performItemClick(entries.getChildAt(0), 0, 0);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
    }

    /** The stored feed item of this id. */
    private JsonObject stored(int id) {
        for (JsonElement item : backend.store.getAsJsonArray("activities")) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void feedShowsNewestFirstLoadsPagesUntilNoneAreLeftAndRefreshes() throws Exception {
        openFeed("bob@abacus.test", "bobpass12");
        assertEquals("Sara Speaker", text(0, R.id.event_name));
        assertEquals("Keynote stage", text(0, R.id.caption));
        assertEquals("Looking forward to the tax update", text(1, R.id.session_title));
        assertEquals("2", text(1, R.id.like_status));

        scrollToEnd();
        rows(6);
        assertEquals("Registration is open.", text(5, R.id.social_text));
        scrollToEnd();
        // page 3 comes back empty: load-more stops, and no page after it is asked for
        idleUntil(new Check() {
            public boolean done() {
                return !EndlessRecyclerOnScrollListener.PAGE_FLAG;
            }
        });
        scrollToEnd();
        assertEquals(3, EndlessRecyclerOnScrollListener.PAGE_NUMBER);

        backend.store.getAsJsonArray("activities").remove(4);
        pullToRefresh();
        shows(0, R.id.event_name, "Alice Archer");
        rows(5);
    }

    @Test
    public void filterMenuShowsOneKindOfPost() {
        openFeed("bob@abacus.test", "bobpass12");
        filter(R.id.by_status);
        rows(2);
        assertEquals("Hello Abacus", text(1, R.id.session_title));
        filter(R.id.by_social);
        rows(1);
        // Shown again without its screen name, the row drops the one it showed.
        assertEquals("@abacussummit", text(0, R.id.screen_name));
        stored(1).addProperty("social_screen_name", "");
        filter(R.id.by_social);
        shows(0, R.id.screen_name, "");
        filter(R.id.by_session_comment);
        shows(0, R.id.session_comment, "Slides are under Documents.");
        rows(1);
        filter(R.id.by_image);
        rows(2);
        filter(R.id.by_all);
        rows(5);
    }

    @Test
    public void aRefreshKeepsTheFilterLastChosen() throws Exception {
        stored(4).getAsJsonArray("reported_by").add(1);
        openFeed("sam@abacus.test", "sampass12");
        filter(R.id.by_post_moderation);
        rows(1);
        filter(R.id.by_status);
        rows(2);
        added(4, 7, "user_status", "Lunch at noon");
        pullToRefresh();
        shows(0, R.id.session_title, "Lunch at noon");
        rows(3);
        filter(R.id.by_all);
        rows(5);
        added(6, 8, "photo_text", "Closing party");
        pullToRefresh();
        shows(0, R.id.caption, "Closing party");
    }

    @Test
    public void aServedAdIsPinnedAboveTheFeed() {
        JsonObject ad = new JsonObject();
        ad.addProperty("title", "Visit booth 12");
        ad.addProperty("description", "Free coffee");
        ad.addProperty("url", "booth12.example");
        ad.addProperty("duration", 60000);
        backend.store.add("pinned_ad", ad);
        openFeed("bob@abacus.test", "bobpass12", 6);
        assertEquals("Visit booth 12", text(0, R.id.event_name));
        assertEquals("Keynote stage", text(1, R.id.caption));
    }

    @Test
    public void anAdArrivingAfterARefreshIsStillPinned() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("title", "Visit booth 12");
        ad.addProperty("duration", 60000);
        backend.store.add("pinned_ad", ad);
        screen = mainScreen("bob@abacus.test", "bobpass12");
        // The backend answers nothing while it is held, so the pull comes before the ad.
        synchronized (backend) {
            section("Activity Feed");
            pullToRefresh();
        }
        shows(0, R.id.event_name, "Visit booth 12");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows(6);
    }

    @Test
    public void postAStatusAndAPhotoWithACaption() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        openFeed("bob@abacus.test", "bobpass12");
        ActivityFeedSidebar.fab.expand();
        screen.findViewById(R.id.status_fab).performClick();
        Intent started = nextScreen(screen);
        final StatusScreen status = Robolectric.buildActivity(StatusScreen.class, started).setup().get();
        shadowOf(status).clickMenuItem(R.id.toolbar_menu_second);
        assertEquals("status can't be blank", nextAlert());
        assertEquals(5, backend.store.getAsJsonArray("activities").size());

        type(status, R.id.status, "  At the keynote  ");
        shadowOf(status).clickMenuItem(R.id.toolbar_menu_second);
        idleUntil(new Check() {
            public boolean done() {
                return status.isFinishing();
            }
        });
        assertEquals("At the keynote", stored(7).get("user_status").getAsString());
        returnToFeed(started, 0, null);
        shows(0, R.id.session_title, "At the keynote");
        assertEquals("Bob Baker", text(0, R.id.event_name));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // No camera folder yet: the screen makes it before the camera starts.
        File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        ShadowEnvironment.setExternalStorageDirectory(photos.getParentFile().getParentFile().toPath());
        ActivityFeedSidebar.fab.expand();
        screen.findViewById(R.id.camera_fab).performClick();
        started = nextScreen(screen);
        assertEquals("camera", started.getStringExtra("status"));
        final Caption caption = Robolectric.buildActivity(Caption.class, started).setup().get();
        Intent capture = shadowOf(caption).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        for (File photo : photos.listFiles()) {
            ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        shadowOf(caption).receiveResult(capture, Activity.RESULT_OK, null);
        type(caption, R.id.caption, new String(new char[101]).replace('\0', 'a'));
        caption.findViewById(R.id.save_button).performClick();
        assertEquals("Enter less the 100 character", ((EditText) caption.findViewById(R.id.caption)).getError().toString());
        assertEquals(6, backend.store.getAsJsonArray("activities").size());
        type(caption, R.id.caption, "Our team");
        caption.findViewById(R.id.save_button).performClick();
        idleUntil(new Check() {
            public boolean done() {
                return caption.isFinishing();
            }
        });
        assertTrue(!stored(8).get("data").getAsString().isEmpty());
        returnToFeed(started, Activity.RESULT_OK, null);
        shows(0, R.id.caption, "Our team");

        ActivityFeedSidebar.fab.expand();
        screen.findViewById(R.id.gallery_fab).performClick();
        started = nextScreen(screen);
        final Caption picked = Robolectric.buildActivity(Caption.class, started).setup().get();
        Intent pick = shadowOf(picked).getNextStartedActivityForResult().intent;
        shadowOf(picked).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos.listFiles()[0])));
        type(picked, R.id.caption, "From the gallery");
        picked.findViewById(R.id.save_button).performClick();
        idleUntil(new Check() {
            public boolean done() {
                return picked.isFinishing();
            }
        });
        assertEquals(stored(8).get("data"), stored(9).get("data"));
        returnToFeed(started, Activity.RESULT_OK, null);
        shows(0, R.id.caption, "From the gallery");
    }

    /** Opens the screen a tap on this view of the feed's row starts. */
    private Intent tap(int position, int id) {
        row(position).findViewById(id).performClick();
        return nextScreen(screen);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void count(final RecyclerView list, final int count) {
        idleUntil(new Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndTheLikersAreListed() {
        openFeed("bob@abacus.test", "bobpass12");
        row(1).findViewById(R.id.like).performClick();
        shows(1, R.id.like_status, "3");
        assertTrue(stored(5).getAsJsonArray("likes").toString().equals("[1,3,2]"));
        row(1).findViewById(R.id.like).performClick();
        shows(1, R.id.like_status, "2");
        assertEquals("[1,3]", stored(5).getAsJsonArray("likes").toString());

        LikeList likes = open(LikeList.class, tap(1, R.id.like_status));
        RecyclerView likers = (RecyclerView) likes.findViewById(R.id.like_list_recyclerview);
        count(likers, 2);
        likers.measure(0, 0);
        likers.layout(0, 0, 320, 400);
        assertEquals("Alice Archer", ((TextView) likers.getChildAt(0).findViewById(R.id.commented_by_name)).getText().toString());
    }

    @Test
    public void commentsAreListedAddedAndOwnOnesDeleted() {
        openFeed("bob@abacus.test", "bobpass12");
        Intent started = tap(1, R.id.comment);
        CommentDetailScreen comments = open(CommentDetailScreen.class, started);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.session_comment_recycler_view);
        comments.findViewById(R.id.comment_button).performClick();
        assertEquals("This Field is Required.", ((EditText) comments.findViewById(R.id.comment_edit_text)).getError().toString());
        assertEquals(0, stored(5).getAsJsonArray("comments").size());
        type(comments, R.id.comment_edit_text, "See you there");
        comments.findViewById(R.id.comment_button).performClick();
        count(list, 1);
        assertEquals("See you there", stored(5).getAsJsonArray("comments").get(0).getAsJsonObject().get("photo_comment").getAsString());
        comments.onBackPressed();
        returnToFeed(started, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        shows(1, R.id.comment_status, "1");

        comments = open(CommentDetailScreen.class, tap(1, R.id.comment));
        list = (RecyclerView) comments.findViewById(R.id.session_comment_recycler_view);
        count(list, 1);
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        View own = list.getChildAt(0);
        assertEquals("Bob Baker", ((TextView) own.findViewById(R.id.commented_by_name)).getText().toString());
        own.findViewById(R.id.menuOptions).performClick();
        popupFirstEntry();
        confirm();
        count(list, 0);
        assertEquals(0, stored(5).getAsJsonArray("comments").size());
    }

    @Test
    public void aPostWithNoCommentsShowsTheNoCommentsLayout() {
        openFeed("bob@abacus.test", "bobpass12");
        final CommentDetailScreen comments = open(CommentDetailScreen.class, tap(1, R.id.comment));
        idleUntil(new Check() {
            public boolean done() {
                return comments.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void aReportedPostIsSeenAndRejectedByTheModerator() {
        openFeed("bob@abacus.test", "bobpass12");
        assertTrue(!moderationEntry().isVisible());
        Intent started = tap(1, R.id.session_title);
        assertEquals("status", started.getStringExtra("status"));
        final ActivityFeedCommentDetailScreen detail = open(ActivityFeedCommentDetailScreen.class, started);
        assertEquals("Looking forward to the tax update", text(detail, R.id.post_comment));
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.Report_inappropriate_content, 0);
        assertEquals("Thank you, the post was reported to the moderators.", nextAlert());
        assertEquals("[2]", stored(5).getAsJsonArray("reported_by").toString());

        openFeed("sam@abacus.test", "sampass12");
        assertTrue(moderationEntry().isVisible());
        filter(R.id.by_post_moderation);
        rows(1);
        started = tap(0, R.id.session_title);
        ActivityFeedCommentDetailScreen moderated = open(ActivityFeedCommentDetailScreen.class, started);
        ((Toolbar) moderated.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.Report_inappropriate_content, 0);
        assertEquals("The post was rejected.", nextAlert());
        assertTrue(stored(5).get("rejected").getAsBoolean());
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        returnToFeed(started, shadowOf(moderated).getResultCode(), shadowOf(moderated).getResultIntent());
        shows(1, R.id.session_title, "Hello Abacus");
    }

    @Test
    public void ownStatusAndPhotoAreDeletedAndGoneFromTheFeed() {
        openFeed("alice@abacus.test", "alicepass1");
        row(1).findViewById(R.id.feed_status_delete).performClick();
        popupFirstEntry();
        confirm();
        rows(4);
        assertEquals(null, stored(5));
        assertEquals("Our booth", text(2, R.id.caption));
        row(2).findViewById(R.id.post_image_delete).performClick();
        popupFirstEntry();
        confirm();
        rows(3);
        assertEquals(null, stored(3));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.feed_status_delete).getVisibility());
    }

    @Test
    public void photoDetailShowsLikesAndCommentsAndAProfileShowsItsOwnFeed() {
        openFeed("bob@abacus.test", "bobpass12");
        PhotoDetailScreen photo = open(PhotoDetailScreen.class, tap(3, R.id.posted_image));
        assertEquals("Our booth", text(photo, R.id.post_caption));
        assertEquals("Alice Archer", text(photo, R.id.event_title));
        assertEquals("1", text(photo, R.id.like_status));
        photo.findViewById(R.id.like).performClick();
        assertEquals("LikeList", screenOf(nextScreen(photo)));
        photo.findViewById(R.id.comment).performClick();
        Intent comments = nextScreen(photo);
        assertEquals("photo", comments.getStringExtra("status"));
        RecyclerView list = (RecyclerView) open(CommentDetailScreen.class, comments).findViewById(R.id.session_comment_recycler_view);
        count(list, 1);

        ImageDetailScreen image = open(ImageDetailScreen.class, new Intent().putExtra("image", "https://example.test/a.jpg").putExtra("user_id", 1));
        image.onBackPressed();
        Intent profile = nextScreen(image);
        assertEquals("BaseProfileScreen", screenOf(profile));
        assertEquals(1, profile.getIntExtra("user_id", 0));

        for (int id = 7; id <= 10; id++) {
            added(5, id, "user_status", "Note " + id);
        }
        ProfileActivityFeed own = open(ProfileActivityFeed.class, new Intent().putExtra("user_id", 1));
        RecyclerView posts = (RecyclerView) own.findViewById(R.id.recycler_view);
        count(posts, 5);
        scrollToEnd(posts);
        count(posts, 6);
        scrollToEnd(posts);
        idleUntil(new Check() {
            public boolean done() {
                return !EndlessRecyclerOnScrollListener.PAGE_FLAG;
            }
        });
        scrollToEnd(posts);
        assertEquals(3, EndlessRecyclerOnScrollListener.PAGE_NUMBER);
    }

    @Test
    public void aPostGoneFromTheServerAnswersItsErrorOnLikeAndReport() {
        openFeed("bob@abacus.test", "bobpass12");
        ActivityFeedCommentDetailScreen detail = open(ActivityFeedCommentDetailScreen.class, tap(1, R.id.session_title));
        stored(5).addProperty("rejected", true);
        row(1).findViewById(R.id.like).performClick();
        assertEquals("Post not found.", nextAlert());
        ShadowDialog.getLatestDialog().dismiss();
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.Report_inappropriate_content, 0);
        assertEquals("Post not found.", nextAlert());
        assertEquals("[]", stored(5).getAsJsonArray("reported_by").toString());
    }

    @Test
    public void aCommentPostedOnASessionShowsInTheFeedAndItsDeletionThereIsSeenInTheSession() {
        openFeed("bob@abacus.test", "bobpass12");
        Intent session = new Intent().putExtra("user_id", 1);
        SessionCommentScreen comments = open(SessionCommentScreen.class, session);
        count((RecyclerView) comments.findViewById(R.id.session_comment_recycler_view), 1);
        type(comments, R.id.comment_edit_text, "Great keynote");
        comments.findViewById(R.id.comment_button).performClick();
        count((RecyclerView) comments.findViewById(R.id.session_comment_recycler_view), 2);

        filter(R.id.by_session_comment);
        shows(0, R.id.session_comment, "Great keynote");
        assertEquals("Opening keynote", text(0, R.id.session_title));
        row(0).findViewById(R.id.feed_comment_delete).performClick();
        popupFirstEntry();
        confirm();
        rows(1);
        assertEquals(1, backend.store.getAsJsonArray("session_comments").size());
        count((RecyclerView) open(SessionCommentScreen.class, session).findViewById(R.id.session_comment_recycler_view), 1);
    }

    @Test
    public void myProfileShowsMyFeedPhotosAndNotOneDeletedFromTheFeed() {
        openFeed("alice@abacus.test", "alicepass1");
        section("My Profile");
        RecyclerView gallery = (RecyclerView) screen.findViewById(R.id.image_profile_recycler_view);
        count(gallery, 1);
        gallery.measure(0, 0);
        gallery.layout(0, 0, 320, 400);
        gallery.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1:9/photos/alice-1.png", nextScreen(screen).getStringExtra("image"));

        section("Activity Feed");
        rows(5);
        row(3).findViewById(R.id.post_image_delete).performClick();
        popupFirstEntry();
        confirm();
        rows(4);
        section("My Profile");
        idleUntil(new Check() {
            public boolean done() {
                return screen.findViewById(R.id.no_image_layout).getVisibility() == View.VISIBLE;
            }
        });
    }
}
