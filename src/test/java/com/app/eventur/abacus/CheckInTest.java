/*
 * Drives session check-in and check-out against the backend stub. Each test first edits the stub's
 * JSON store directly: it moves a session's times relative to now, adds attendees and switches
 * event settings. It then reads the store's checked_in and checked_out id lists back to see what
 * the app recorded. Each test signs in with BackendTest's helpers and waits for the event settings
 * to reach shared preferences. It then opens the session detail and works the code-word screen, a
 * QR scanner or the beacon ranging screen. Screens opened through start are kept so closeScreens
 * can end them, and the beacon tests stop the shared beacon manager themselves.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.eventur.abacus.Activity.AgendaDetailScreen;
import com.app.eventur.abacus.Activity.CheckIn;
import com.app.eventur.abacus.Activity.CheckInWithQRCode;
import com.app.eventur.abacus.Activity.QRCheckedIn;
import com.app.eventur.abacus.Activity.RangingActivity;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Utils.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.distance.DistanceCalculator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Session check-in and check-out from the session detail: by code word, by the session's QR code,
 * by staff scanning an attendee's QR code, by beacon.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends BackendTest {

    /**
     * Controllers of the activities built by start, in the order they were built; the sign-in,
     * user-details and main screens made by BackendTest's helpers are not in this list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * CHECK_IN_STATUS is static, so a value set during one test would otherwise still be there
     * when the next test opens a detail screen.
     */
    @Before
    public void resetCheckInState() {
        Constant.CHECK_IN_STATUS = 0;
    }

    @After
    public void closeScreens() {
        // Stops the session screens' check-in timers.
        for (ActivityController<?> screen : screens) {
            // Takes each screen back down through pause, stop and destroy, the reverse of what
            // setup brought it through.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Scans every day of the store's agenda for the session with this id. The store's own object
     * is returned, so any property added through it changes what the backend serves from then on.
     */
    private JsonObject session(int id) {
        for (JsonElement day : backend.store.getAsJsonArray("agenda")) {
            for (JsonElement session : day.getAsJsonObject().getAsJsonArray("sessions")) {
                if (session.getAsJsonObject().get("id").getAsInt() == id) {
                    return session.getAsJsonObject();
                }
            }
        }
        // No day lists the id; callers such as at and joinOnServer then fail with a
        // NullPointerException on their next call.
        return null;
    }

    /** Moves the session to now: started five minutes ago, ending in five (both windows open). */
    private void now(int id) {
        // For example, at 10:00:00 the session gets a start of 09:55:00 and an end of 10:05:00.
        at(id, "start_date_time", -300000);
        at(id, "end_date_time", 300000);
    }

    /**
     * Writes the moment fromNow milliseconds away from the current clock into the session under
     * key; a negative fromNow gives a past time.
     */
    private void at(int id, String key, long fromNow) {
        // Locale.US keeps the digits plain whatever the default locale is. Z writes a numeric
        // offset such as -0700, the same form as the fixed date set in
        // checkInNeedsAJoinAndOutsideItsWindowAsksToContinue.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        session(id).addProperty(key, format.format(new Date(System.currentTimeMillis() + fromNow)));
    }

    private void joinOnServer(int user, int id) {
        // The attendee entry holds only the user id, as {"id": 2}.
        JsonObject attendee = new JsonObject();
        attendee.addProperty("id", user);
        // The session must already hold an attendees array: getAsJsonArray returns null for a
        // missing key, and add would then throw.
        session(id).getAsJsonArray("attendees").add(attendee);
    }

    /** The ids the session records under key ("checked_in", "checked_out"). */
    private String recorded(int id, String key) {
        // A session nobody has been recorded on has no such key. It reads as "[]", the same as an
        // empty array, so each assertion compares one string.
        JsonArray ids = session(id).getAsJsonArray(key);
        return ids == null ? "[]" : ids.toString();
    }

    /** Signs in and waits for the main screen to store the event's check-in settings. */
    private void mainScreenOf(String email, String password) {
        final SlidingSidebar main = mainScreen(email, password);
        idleUntil(new Check() {
            public boolean done() {
                // Only the presence of CHECKIN_WITH_CODE_WORD is tested, as the sign that the
                // settings have been written; its value does not matter here.
                return main.getSharedPreferences(Constant.EVENT_PERMISSIONS, Context.MODE_PRIVATE).contains(Constant.CHECKIN_WITH_CODE_WORD);
            }
        });
    }

    /**
     * setup runs create, start and resume. The controller is kept so closeScreens can end the
     * screen even when an assertion fails first.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The session detail as the agenda list opens it, once its check-in buttons are set. */
    private AgendaDetailScreen detail(int id) {
        // The extras type, id and position are the ones the agenda list puts on its intent.
        final AgendaDetailScreen detail = start(AgendaDetailScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                AgendaDetailScreen.class).putExtra("type", "session").putExtra("id", id).putExtra("position", 0));
        idleUntil(new Check() {
            public boolean done() {
                // The detail is ready once its title has text and the check-in button's alpha has
                // moved off 1.
                return ((TextView) detail.findViewById(R.id.agenda_title)).length() > 0 && button(detail, R.id.checkin).getAlpha() != 1f;
            }
        });
        // The timer's first run posts the window checks right after the buttons' states.
        try {
            // A fixed pause, then one idle of the main looper, lets the posted window checks run
            // before the test clicks anything.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static Button button(Activity screen, int id) {
        // The cast is unchecked, so an id whose view is not a Button throws ClassCastException.
        return (Button) screen.findViewById(id);
    }

    /** Types the code into the code-word screen and sends it. */
    private static void submit(CheckIn screen, String code) {
        type(screen, R.id.edit_check, code);
        screen.findViewById(R.id.submit_check).performClick();
    }

    @Test
    public void theCodeWordChecksInThenOut() {
        now(1);
        joinOnServer(2, 1);
        mainScreenOf("bob@abacus.test", "bobpass12");
        AgendaDetailScreen detail = detail(1);
        button(detail, R.id.checkin).performClick();
        CheckIn checkIn = start(CheckIn.class, nextScreen(detail));
        // A check-out code on the check-in screen is refused with an alert and records nothing;
        // only then is the right code sent.
        submit(checkIn, "OUT1");
        assertEquals("Invalid Check-In code.", nextAlert());
        assertEquals("[]", recorded(1, "checked_in"));
        submit(checkIn, "IN1");
        assertEquals("Bob Baker checked in to Opening keynote.", nextAlert());
        assertEquals("[2]", recorded(1, "checked_in"));

        // A fresh detail screen loads the session again, so its hint reflects what the server now
        // holds.
        detail = detail(1);
        assertEquals("Checked In", button(detail, R.id.checkin).getHint().toString());
        button(detail, R.id.checkout).performClick();
        CheckIn checkOut = start(CheckIn.class, nextScreen(detail));
        // The reverse mistake, a check-in code on the check-out screen, is refused as well.
        submit(checkOut, "IN1");
        assertEquals("Invalid Check-Out code.", nextAlert());
        submit(checkOut, "OUT1");
        assertEquals("Bob Baker checked out of Opening keynote.", nextAlert());
        assertEquals("[2]", recorded(1, "checked_out"));
        // A third detail screen shows that the check-out was recorded too.
        assertEquals("Checked Out", button(detail(1), R.id.checkout).getHint().toString());
    }

    @Test
    public void afterARestartCheckOutFollowsACheckInByCodeWord() {
        now(1);
        joinOnServer(2, 1);
        mainScreenOf("bob@abacus.test", "bobpass12");
        AgendaDetailScreen detail = detail(1);
        button(detail, R.id.checkin).performClick();
        submit(start(CheckIn.class, nextScreen(detail)), "IN1");
        assertEquals("Bob Baker checked in to Opening keynote.", nextAlert());

        // The app starts again: only the server knows how Bob checked in.
        Constant.CHECK_IN_STATUS = 0;
        // Signing in again reloads the event settings and the session state from the server.
        mainScreenOf("bob@abacus.test", "bobpass12");
        detail = detail(1);
        button(detail, R.id.checkout).performClick();
        Intent checkOut = nextScreen(detail);
        // Check-out opens the code-word screen in Check Out mode, the same way Bob checked in,
        // even though the static state was cleared.
        assertEquals("CheckIn", screenOf(checkOut));
        assertEquals("Check Out", checkOut.getStringExtra("Check"));
    }

    /** The result the scanner reports for a QR code of this text: made as an image, decoded with zxing. */
    private static Result scanned(String text) throws Exception {
        // Encodes the text as a 200 by 200 QR module matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // matrix.get takes x then y, and the pixels are stored row by row; for example x =
                // 5, y = 2 goes to index 2 * 200 + 5 = 405. Set modules become opaque black and
                // the others opaque white.
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Decoding the drawn image gives a Result like the one a camera scan would hand to
        // handleResult; an unreadable image makes decode throw.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))));
    }

    @Test
    public void theSessionsQrCodeChecksInThenOutAndAWrongOneLetsTheScannerGoOn() throws Exception {
        // With code-word check-in turned off, the check-in button opens the QR scanner straight
        // away.
        backend.store.getAsJsonObject("event").addProperty("check_in_with_code_word", false);
        now(1);
        joinOnServer(2, 1);
        mainScreenOf("bob@abacus.test", "bobpass12");
        AgendaDetailScreen detail = detail(1);
        button(detail, R.id.checkin).performClick();
        CheckInWithQRCode scanner = start(CheckInWithQRCode.class, nextScreen(detail));
        // The payload names session 3 while the screen is for session 1, so an alert is shown and
        // the scanner stays open.
        scanner.handleResult(scanned("{\"session_id\":3}"));
        assertEquals("Wrong session ID", nextAlert());
        assertFalse(scanner.isFinishing());
        // Dismissing the dialog makes the next nextAlert wait for a new dialog instead of finding
        // this one still showing.
        ShadowDialog.getLatestDialog().dismiss();
        scanner.handleResult(scanned("{\"session_id\":1}"));
        assertEquals("Bob Baker checked in to Opening keynote.", nextAlert());
        assertEquals("[2]", recorded(1, "checked_in"));
        ShadowDialog.getLatestDialog().dismiss();

        // The code-word screen in check-out mode (as the detail opens it) offers the scanner too.
        CheckIn checkOut = start(CheckIn.class, new Intent(detail, CheckIn.class).putExtra("Check", "Check Out")
                .putExtra("Session_Id", 1).putExtra("Duration", 60000L).putExtra("Code", "OUT1").putExtra("Checked In", true));
        // The QR button on the code-word screen opens the same scanner, now in check-out mode.
        checkOut.findViewById(R.id.check_in_with_qr_code).performClick();
        scanner = start(CheckInWithQRCode.class, nextScreen(checkOut));
        scanner.handleResult(scanned("{\"session_id\":1}"));
        assertEquals("Bob Baker checked out of Opening keynote.", nextAlert());
        assertEquals("[2]", recorded(1, "checked_out"));
    }

    @Test
    public void staffScanAnAttendeesQrCodeToCheckThemInAndOut() throws Exception {
        now(1);
        joinOnServer(2, 1);
        // Camera permission is granted up front so the staff scanner can open its camera view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mainScreenOf("sam@abacus.test", "sampass12");
        AgendaDetailScreen detail = detail(1);
        // Sam is signed in here as staff, so the detail offers the attendee-scanning buttons.
        detail.findViewById(R.id.check_in_with_qr).performClick();
        QRCheckedIn scanner = start(QRCheckedIn.class, nextScreen(detail));
        // The scanner view drops its handler with each code it reads; a refused code has it scan again.
        ViewGroup camera = (ViewGroup) scanner.findViewById(R.id.check_parent_layout);
        // The scanner view is taken to be the last child added to the camera layout.
        ZXingScannerView view = (ZXingScannerView) camera.getChildAt(camera.getChildCount() - 1);
        // Clearing the handler first means the assertSame below can only pass if refusing the code
        // set the handler again.
        ReflectionHelpers.setField(view, "mResultHandler", null);
        scanner.handleResult(scanned("{\"id\":99}"));
        // No attendee has id 99, so the server refuses the code and only a toast is shown.
        idleUntil(toast("No attendee has this QR code."));
        assertSame(scanner, ReflectionHelpers.getField(view, "mResultHandler"));
        scanner.handleResult(scanned("{\"id\":2}"));
        idleUntil(toast("Bob Baker checked in to Opening keynote."));
        assertEquals("[2]", recorded(1, "checked_in"));

        // Its check-in window closed, the session's check-out window is open: the scanner opens.
        at(1, "start_date_time", -3600000);
        // Moving the start an hour back closes the check-in window while the end, five minutes
        // away, keeps check-out open.
        detail = detail(1);
        detail.findViewById(R.id.check_out_with_qr).performClick();
        scanner = start(QRCheckedIn.class, nextScreen(detail));
        scanner.handleResult(scanned("{\"id\":2}"));
        idleUntil(toast("Bob Baker checked out of Opening keynote."));
        assertEquals("[2]", recorded(1, "checked_out"));
    }

    /**
     * Holds once the latest toast's text equals text; with no toast shown yet, the comparison is
     * with null and fails.
     */
    private static Check toast(final String text) {
        return new Check() {
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void checkInNeedsAJoinAndOutsideItsWindowAsksToContinue() throws Exception {
        // Session 3 is moved into its window, but Bob has not joined it.
        now(3);
        mainScreenOf("bob@abacus.test", "bobpass12");
        button(detail(3), R.id.checkin).performClick();
        assertEquals("Please join the Session first before checking-in.", nextAlert());
        // Session 2 is neither moved nor joined, and its check-in button gets no click listener at
        // all.
        assertFalse(button(detail(2), R.id.checkin).hasOnClickListeners());

        // A fixed past start puts session 2 outside its window, so staff are asked whether to go
        // on.
        session(2).addProperty("start_date_time", "2020-03-10T10:30:00.000-0700");
        joinOnServer(2, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mainScreenOf("sam@abacus.test", "sampass12");
        AgendaDetailScreen detail = detail(2);
        detail.findViewById(R.id.check_in_with_qr).performClick();
        assertEquals("Check-in/checkout period has ended, are you sure, you want to continue?", nextAlert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button went on anyway, so the scanner opens and still checks Bob in.
        QRCheckedIn scanner = start(QRCheckedIn.class, nextScreen(detail));
        scanner.handleResult(scanned("{\"id\":2}"));
        idleUntil(toast("Bob Baker checked in to Audit in practice."));
    }

    @Test
    public void cancelOnTheCountdownToTheCheckInWindowStopsIt() {
        // The check-in window opens about five minutes from now.
        at(1, "start_date_time", 1200000);
        // The session starts in 1200000 ms (20 minutes) and ends in 3600000 ms (an hour).
        at(1, "end_date_time", 3600000);
        mainScreenOf("sam@abacus.test", "sampass12");
        AgendaDetailScreen detail = detail(1);
        detail.findViewById(R.id.check_in_with_qr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextAlert().startsWith("Check-in period begins in "));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Ten minutes of looper time pass the moment the window would open; no screen is started,
        // so Cancel stopped the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * The uuid of session 1's beacon in both beacon tests.
     */
    private static final String BEACON = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    /** Hands the project's range notifier a beacon as the library would report it (rssi -90 is far). */
    private static void ranged(String uuid, int rssi) {
        // Tx power is -59, so a beacon reported at -59 reads as near and one at -90 as far under
        // the distance calculator used here.
        Beacon beacon = new Beacon.Builder().setId1(uuid).setId2("1").setId3("1").setTxPower(-59).setRssi(rssi).build();
        BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        for (RangeNotifier notifier : manager.getRangingNotifiers()) {
            // Each registered notifier is called with the first ranged region; if no region is
            // being ranged, next() throws NoSuchElementException.
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacon), manager.getRangedRegions().iterator().next());
        }
    }

    /** Ends the ranging of the beacon library's one manager, which outlives the test's screens. */
    private static void stopRanging() throws Exception {
        BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        // The regions are copied into a new list first, so stopping one cannot change the
        // collection being looped over.
        for (Region region : new ArrayList<Region>(manager.getRangedRegions())) {
            manager.stopRangingBeaconsInRegion(region);
        }
        // Notifiers are removed too, because the manager outlives this test and later tests call
        // every notifier it holds.
        manager.removeAllRangeNotifiers();
    }

    @Test
    public void aNearBeaconOfAJoinedSessionChecksInAutomaticallyAndOthersDoNothing() throws Exception {
        // Replaces the library's static distance calculator. An rssi of -90 gives 5.0 m, beyond
        // the 2.0 m distance_to_cover; an rssi of -59 gives 1.0 m, inside it.
        Beacon.setDistanceCalculator(new DistanceCalculator() {
            public double calculateDistance(int txPower, double rssi) {
                return rssi < -80 ? 5.0 : 1.0;
            }
        });
        // Automatic beacon check-in is turned on for the event, so the main screen itself opens
        // the ranging screen.
        backend.store.getAsJsonObject("event").addProperty("check_in_with_beacon", true);
        now(1);
        now(3);
        for (int id : new int[]{1, 3}) {
            // Session 3 gets a different uuid, so ranging BEACON must leave session 3 untouched.
            session(id).addProperty("uuid", id == 1 ? BEACON : "0a9b8c7d-0000-4a0f-adf2-f4911ba9ffa6");
            session(id).addProperty("distance_to_cover", 2.0);
            joinOnServer(2, id);
        }
        // Bluetooth is switched on and the BLE feature reported, so the app can take the beacon
        // path.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        Intent ranging = nextScreen(main);
        assertTrue(ranging.getBooleanExtra("isAutoBeacon", false));
        start(RangingActivity.class, ranging);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        idleUntil(new Check() {
            public boolean done() {
                // Ranging is ready once two regions are ranged, one for each of the two joined
                // sessions given a uuid.
                return manager.getRangedRegions().size() == 2;
            }
        });
        // An unknown uuid near by, then BEACON too far away (5.0 m), must both record nothing.
        ranged("11111111-2222-3333-4444-555555555555", -59);
        ranged(BEACON, -90);
        assertEquals("[]", recorded(1, "checked_in"));
        ranged(BEACON, -59);
        idleUntil(new Check() {
            public boolean done() {
                return recorded(1, "checked_in").equals("[2]");
            }
        });
        // Session 3 is joined and in its window, but its own beacon was never ranged.
        assertEquals("[]", recorded(3, "checked_in"));
        stopRanging();
    }

    @Test
    public void manualBeaconCheckInIsOfferedFromTheDetail() throws Exception {
        // Only manual beacon check-in is turned on, so ranging starts from the detail's check-in
        // button instead.
        backend.store.getAsJsonObject("event").addProperty("check_in_with_beacon_manually", true);
        now(1);
        session(1).addProperty("uuid", BEACON);
        joinOnServer(2, 1);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        mainScreenOf("bob@abacus.test", "bobpass12");
        final AgendaDetailScreen detail = detail(1);
        button(detail, R.id.checkin).performClick();
        Intent ranging = nextScreen(detail);
        // The default of true makes this check fail unless the extra is actually present and
        // false.
        assertFalse(ranging.getBooleanExtra("isAutoBeacon", true));
        start(RangingActivity.class, ranging);
        final BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        idleUntil(new Check() {
            public boolean done() {
                return manager.getRangedRegions().size() == 1;
            }
        });
        ranged(BEACON, -59);
        idleUntil(new Check() {
            public boolean done() {
                // isCheckedIn is a static field on RangingActivity, read here as the sign that the
                // check-in has finished.
                return RangingActivity.isCheckedIn;
            }
        });
        assertEquals("[2]", recorded(1, "checked_in"));
        // Five seconds of looper time pass before the detail is polled for its Checked In hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(new Check() {
            public boolean done() {
                return "Checked In".equals(String.valueOf(button(detail, R.id.checkin).getHint()));
            }
        });
        // Ranging is stopped because the beacon manager is shared and outlives this test's
        // screens.
        stopRanging();
    }
}
