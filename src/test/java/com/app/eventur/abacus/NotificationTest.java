/*
 * Drives GetFCMMessage with intents shaped like FCM deliveries and checks what the user ends up
 * on. When the process is listed as foreground, a poll message starts its screen at once, while
 * chat and plain messages post notification 1, whose tap opens the target screen. When the process
 * is listed as background, the tap opens SplashScreen, which passes the target name and id to
 * SlidingSidebar, which then opens the target. appInForeground is always called before receive, so
 * the shadow ActivityManager already lists the process when handleIntent runs. tapOnNotification
 * reads only id 1, so it always sees the newest message posted under that id.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.app.eventur.abacus.Activity.GetFCMMessage;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SplashScreen;
import com.app.eventur.abacus.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A push message delivered to GetFCMMessage: the notification it posts, and where its tap leads, with the app in the
 * foreground and, through the launcher and the main screen, in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends BackendTest {

    /** Makes the ActivityManager list the app's process as foreground or not. */
    private static void appInForeground(boolean foreground) {
        Context app = RuntimeEnvironment.getApplication();
        // A single process entry, named after the app's package and carrying this process's pid,
        // is enough for the app to find itself in the running list.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(),
                new String[]{app.getPackageName()});
        // Importance is the only field that differs between the two cases. CACHED is the value
        // used here for background.
        process.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : RunningAppProcessInfo.IMPORTANCE_CACHED;
        // setProcesses replaces the whole list, so a later call overrides an earlier one instead
        // of adding a second entry.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Delivers a message with these extras, as FCM hands it to the service. */
    private static GetFCMMessage receive(String clickAction, String id, String chatTitle) {
        // The gcm.notification keys carry the title, body and click action, and id and chat_title
        // ride along as plain extras. A null argument is still put, so receive(null, null, null)
        // delivers a message that has no click action at all.
        Intent message = new Intent()
                .putExtra("gcm.notification.title", "Abacus")
                .putExtra("gcm.notification.body", "Something new")
                .putExtra("gcm.notification.click_action", clickAction)
                .putExtra("id", id)
                .putExtra("chat_title", chatTitle);
        // A fresh service is built for each message, created through Robolectric's lifecycle so
        // that onCreate has run before the intent is handled.
        GetFCMMessage service = Robolectric.buildService(GetFCMMessage.class).create().get();
        // Whatever the service starts or posts here is recorded by the shadows, and the assertions
        // that follow read those records.
        service.handleIntent(message);
        return service;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The intent that tapping the shown notification starts. */
    private static Intent tapOnNotification() {
        // Only id 1 is looked up. The background test relies on a newer message replacing the
        // older one under this same id.
        Notification notification = shadowOf(notifications()).getNotification(1);
        assertEquals("Something new", shadowOf(notification).getContentText());
        // getSavedIntent unwraps the PendingIntent and returns the Intent a tap would send.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }


    @Test
    public void inForegroundTheNotificationOpensTheMessagesScreen() {
        appInForeground(true);

        // In the foreground, a poll message starts AttendeePollAnswer directly and posts nothing,
        // which is why the count below is 0.
        GetFCMMessage service = receive("PollingDetail", "9", null);
        Intent poll = shadowOf(service).getNextStartedActivity();
        assertEquals("AttendeePollAnswer", screenOf(poll));
        assertEquals("9", poll.getStringExtra("id"));
        assertEquals(0, shadowOf(notifications()).size());

        // A chat message posts a notification instead, and its chat_title comes back on the tapped
        // intent as Sender_Name.
        receive("GroupChat", "4", "Hall A team");
        Intent chat = tapOnNotification();
        assertEquals("GroupChatDetailScreen", screenOf(chat));
        assertEquals("4", chat.getStringExtra("id"));
        assertEquals("Hall A team", chat.getStringExtra("Sender_Name"));

        // With no click action, the tap falls back to the main screen. The count stays at 1 after
        // two posted messages because both used id 1.
        receive(null, null, null);
        assertEquals("SlidingSidebar", screenOf(tapOnNotification()));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void inBackgroundTheTapGoesThroughLauncherAndMainScreen() {
        // Signing in first stores a login that the launcher can restore later.
        nextScreen(signIn("alice@abacus.test", "alicepass1"));
        Constant.TOKEN = null; // the app's process is gone: the launcher restores the stored login
        appInForeground(false);

        // A newer message replaces the one still shown, and its tap leads to the newer one.
        receive("GroupChat", "4", "Hall A team");
        receive("SessionDetail", "1", null);
        Intent tap = tapOnNotification();
        // In the background, the tap opens SplashScreen rather than the target itself, carrying
        // the target's name under Constant.NAME plus its id.
        assertEquals("SplashScreen", screenOf(tap));
        assertEquals("SessionDetail", tap.getStringExtra(Constant.NAME));
        assertEquals("1", tap.getStringExtra("id"));

        // The splash, launched with the tapped intent, must hand both the name and the id on to
        // SlidingSidebar.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("SlidingSidebar", screenOf(main));
        assertEquals("SessionDetail", main.getStringExtra(Constant.NAME));
        assertEquals("1", main.getStringExtra("id"));

        // SlidingSidebar maps the name SessionDetail to AgendaDetailScreen, passing along the same
        // id.
        SlidingSidebar sidebar = Robolectric.buildActivity(SlidingSidebar.class, main).setup().get();
        Intent session = shadowOf(sidebar).getNextStartedActivity();
        assertEquals("AgendaDetailScreen", screenOf(session));
        assertEquals("1", session.getStringExtra("id"));
        // Once the main screen has opened the target, notification 1 is gone.
        assertNull(shadowOf(notifications()).getNotification(1));
    }
}
