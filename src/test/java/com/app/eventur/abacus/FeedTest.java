package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.Caption;
import com.app.eventur.abacus.Activity.StatusScreen;
import com.app.eventur.abacus.Adapter.EndlessRecyclerOnScrollListener;
import com.app.eventur.abacus.Fragment.ActivityFeedSidebar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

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
        Menu menu = ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals("Activity Feed")) {
                screen.onNavigationItemSelected(menu.getItem(i));
            }
        }
        screen.getSupportFragmentManager().executePendingTransactions();
        rows(rows);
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
        list().smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Hands the screen started from the feed for a result back to the feed (which reloads). */
    private void returnToFeed(Intent started, int resultCode, Intent data) {
        shadowOf(screen).receiveResult(started, resultCode, data);
        screen.getSupportFragmentManager().executePendingTransactions();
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
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
        scrollToEnd();
        scrollToEnd();
        // page 3 came back empty: no page after it is asked for
        assertEquals(3, EndlessRecyclerOnScrollListener.PAGE_NUMBER);

        backend.store.getAsJsonArray("activities").remove(5);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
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
        filter(R.id.by_session_comment);
        rows(1);
        assertEquals("Slides follow after the talk.", text(0, R.id.session_comment));
        filter(R.id.by_image);
        rows(2);
        filter(R.id.by_all);
        rows(5);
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
        assertEquals(6, backend.store.getAsJsonArray("activities").size());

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
        File photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        photos.mkdirs();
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
    }
}
