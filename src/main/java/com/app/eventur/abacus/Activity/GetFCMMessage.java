/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification whose tap
 * opens a screen chosen from the message's click action. handleIntent copies the title, body,
 * click action, id and chat title from the extras, storing the last three in fields, and calls
 * sendNotification, which builds the target Intent from those fields. When the app is in the
 * foreground the action selects the detail screen directly. When it is in the background every tap
 * goes through SplashScreen, with the action, id and chat title as extras. A PollingDetail message
 * in the foreground opens its screen at once and shows no notification.
 */
package com.app.eventur.abacus.Activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.R;
import com.app.eventur.abacus.Utils.Constant;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

public class GetFCMMessage extends FirebaseMessagingService {


    /**
     * Per-message state written by handleIntent and read by sendNotification, so the two must run
     * in that order for the same message.
     */
    private String action1 = "";
    private String chatTitle;
    private String trainingSessionId;
    /**
     * Target of the notification tap, assigned on every path through sendNotification before the
     * PendingIntent is made.
     */
    Intent intent;


    /**
     * Treats the app as foreground if any process with foreground importance lists this package;
     * on API 20 and below it instead checks whether the top activity of the most recent task
     * belongs to this package.
     */
    private boolean isAppIsInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }


    @Override
    public void handleIntent(Intent intent) {
        // FCM carries the notification payload in the extras under keys prefixed
        // gcm.notification.; id and chat_title are custom data keys of the message.
        action1 = intent.getExtras().getString("gcm.notification.click_action");
        String title = intent.getExtras().getString("gcm.notification.title");
        String body = intent.getExtras().getString("gcm.notification.body");
        trainingSessionId = intent.getExtras().getString("id");
        chatTitle = intent.getExtras().getString("chat_title");
        sendNotification(title, body);
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
  @TargetApi(Build.VERSION_CODES.O)
    private void sendNotification(String title, String messageBody) {
        try {
            // Notification channels exist only on API 26 and up; creating a channel whose id
            // already exists does not add a second one, so repeating this per message is allowed,
            // and the id must match the one used in displayNotificationPopUp.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = "ABACUS";
                String description = "None";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("com.app.eventur.abacus", name, importance);
                mChannel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
            if (!isAppIsInBackground()) {
                // A null action1 makes this switch throw a NullPointerException, which the catch
                // below turns into the SlidingSidebar fallback.
                switch (action1) {
                    case "GroupChat":
                        intent = new Intent(this, GroupChatDetailScreen.class);
                        intent.putExtra("Sender_Name", chatTitle);
                        intent.putExtra("id", trainingSessionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;

                    case "OneToOneChat":
                        intent = new Intent(this, MessageDetailsScreen.class);
                        intent.putExtra("Sender_Name", chatTitle);
                        intent.putExtra("id", trainingSessionId);
                        intent.putExtra("Message Flag", "true");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case "TrainingDetail":
                        intent = new Intent(this, UnbookTraining.class);
                        intent.putExtra("id", trainingSessionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    case "PollingDetail":
                        // Unlike the other cases this opens the poll screen immediately, and
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                        // context.
                        intent = new Intent(this, AttendeePollAnswer.class);
                        intent.putExtra("id", trainingSessionId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    case "SessionDetail":
                        intent = new Intent(this, AgendaDetailScreen.class);
                        intent.putExtra("id", trainingSessionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                    default:
                        // Any action not listed above opens SlidingSidebar.
                        intent = new Intent(this, SlidingSidebar.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;
                }

            } else {
                // In the background the splash screen receives the action under Constant.NAME
                // together with the id and chat title, so the choice of screen is made after the
                // splash screen starts.
                intent = new Intent(this, SplashScreen.class);
                intent.putExtra(Constant.NAME, action1);
                intent.putExtra("id", trainingSessionId);
                intent.putExtra("Sender_Name", chatTitle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        catch (Exception e){
            // Any exception while creating the channel or choosing a target falls back to
            // SlidingSidebar.
            intent = new Intent(this, SlidingSidebar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. An unsent one for the same screen
        // is handed back again; FLAG_UPDATE_CURRENT puts this message's extras in it.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 1 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // isAppIsInBackground is asked again here, so its answer can differ from the one used to
        // pick the target.
        if (isAppIsInBackground()) {
            displayNotificationPopUp(title, messageBody, pendingIntent);
        } else {
            try {
                // PollingDetail was already opened above, so no notification is shown for it; a
                // null action1 throws on equals, and the catch still shows the notification.
                if (!(action1.equals("PollingDetail"))) {
                    displayNotificationPopUp(title, messageBody, pendingIntent);
                }
            } catch (Exception e) {
                displayNotificationPopUp(title, messageBody, pendingIntent);
            }

        }
    }

    /**
     * Posts the notification with the default notification sound; setAutoCancel makes it disappear
     * when tapped.
     */
    public void displayNotificationPopUp(String title, String messageBody, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder notificationBuilder =
                    new Notification.Builder(this, "com.app.eventur.abacus")
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 means each new message replaces the notification already shown rather
            // than adding another.
            notificationManager.notify(1, notificationBuilder.build());
        } else {
            // Below API 26 the channel-less NotificationCompat builder is used instead.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
