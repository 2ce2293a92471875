/*
 * Drives the contacts, leads and badges sections from sign-in to saved record, using the inherited
 * helpers to sign a user in and to pick a side-menu entry. Each test finds the shown fragment with
 * page, taps its buttons or calls its result callback directly, then checks two things: the rows
 * its RecyclerView shows and the JSON records the shared backend.store holds for that owner.
 * Screens the app starts are rebuilt from the captured intents with Robolectric.buildActivity, so
 * each form or detail screen runs apart from the main screen. The tests read bob's records under
 * owner 2 and sam's under owner 5.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.eventur.abacus.Activity.BadgeDetails;
import com.app.eventur.abacus.Activity.ContactDetailScreen;
import com.app.eventur.abacus.Activity.LeadDetailsScreen;
import com.app.eventur.abacus.Activity.LeadQrContactDetailScreen;
import com.app.eventur.abacus.Activity.NfcDetailScreen;
import com.app.eventur.abacus.Activity.ReadNFCData;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Fragment.CameraFragment;
import com.app.eventur.abacus.Fragment.LeadQrFragment;
import com.app.eventur.abacus.Fragment.NfcFragment;
import com.app.eventur.abacus.Fragment.QrFragment;
import com.app.eventur.abacus.Fragment.ScanBadgesSidebar;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts by QR and NFC, leads by business card and QR, and scanned badges, from the side menu
 * against the backend stub. The camera, the QR scanner and NFC are Robolectric's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends BackendTest {

    /**
     * The Robolectric application, whose shadow is used to grant permissions, switch the NFC
     * system feature and change the active network.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantCamera() {
        // Runs before every test, so any check of these three permissions finds them held and no
        // permission request needs answering.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The main screen of this user with the side-menu entry of this title opened. */
    private static SlidingSidebar open(String email, String password, String title) {
        // Chains the inherited sign-in with the side-menu selection; select returns the same
        // SlidingSidebar, which lets callers pass its result straight to page.
        return select(mainScreen(email, password), title);
    }

    /** The fragment of this class once it shows (a section or a tab page). */
    private static <T extends Fragment> T page(final SlidingSidebar screen, final Class<T> type) {
        // A holder list is used because the anonymous Check cannot assign a local variable; after
        // idleUntil succeeds it holds exactly the one match.
        final List<T> found = new ArrayList<T>();
        idleUntil(new Check() {
            public boolean done() {
                // The manager's list is copied into a new list because children are appended to it
                // below.
                List<Fragment> fragments = new ArrayList<Fragment>(screen.getSupportFragmentManager().getFragments());
                for (int i = 0; i < fragments.size(); i++) {
                    // Only a resumed instance counts, so a page left over from a section that was
                    // replaced does not match.
                    if (type.isInstance(fragments.get(i)) && fragments.get(i).isResumed()) {
                        found.add(type.cast(fragments.get(i)));
                        return true;
                    }
                    // Children are appended to the list being walked, and size() is read again on
                    // each pass, so tab pages nested inside a section fragment are visited later
                    // in this same breadth-first loop.
                    fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
                }
                return false;
            }
        });
        return found.get(0);
    }

    /** The rows' texts of the list once it shows this many. */
    private static List<String> rows(RecyclerView list, int count) {
        // Reads each row's full-name view; the badge list passes its own view id to the overload.
        return rows(list, count, R.id.contact_fullname);
    }

    private static List<String> rows(final RecyclerView list, final int count, int text) {
        idleUntil(new Check() {
            public boolean done() {
                // Both the adapter count and the number of laid-out children must equal count
                // exactly. getChildAt below reads laid-out views, and a list that overshoots the
                // count never matches.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Child i is the i-th attached row, which follows the adapter order while every row is
            // attached.
            rows.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(text)).getText()));
        }
        return rows;
    }

    /** The scanner's result for a QR code of this text: the code is drawn and decoded with zxing. */
    private static Result qr(String text) throws Exception {
        // The code is drawn on a 200 by 200 pixel grid.
        int size = 200;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row as ARGB ints, set modules opaque black and the rest
                // opaque white; for example x=5, y=2 lands at index 2*200+5 = 405.
                pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // Decoding gives the same kind of Result the fragments' handleResult receives from the
        // scanner, with the original text as its payload.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels))));
    }

    /** The stored items of the list that this user owns. */
    private List<String> stored(String list, int owner) {
        List<String> items = new ArrayList<String>();
        // Keeps the store's order and filters by the numeric owner field. For sam, get(0) is Carl
        // Card's lead and get(1) is Alice Archer's, so a new lead lands at get(2).
        for (JsonElement item : backend.store.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("owner").getAsInt() == owner) {
                // Gson writes compact JSON in property order, so substring checks such as
                // "type","user_id" depend on those properties being adjacent in that order.
                items.add(item.toString());
            }
        }
        return items;
    }

    /** Takes a photo with the camera the fragment's button opens; returns the screen it opens next. */
    private static Intent takePhoto(Activity main, View button) {
        // The click must start the camera for a result; the assertion checks it asked for an image
        // capture.
        button.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A single-colour 64 by 48 bitmap is returned under the "data" extra, the key the
        // image-capture result carries.
        photo.eraseColor(0xFF336699);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The screen the fragment starts after handling the photo, for example LeadDetailsScreen
        // or BadgeDetails.
        return nextScreen(main);
    }

    /** Picks a rank and taps save; waits for the screen to close. */
    private static void saveWithRank(final Activity screen, int rank) {
        ((Spinner) screen.findViewById(R.id.lead_rank)).setSelection(rank - 1);
        // Lets the spinner's selection callback run before saving; the spinner position is rank
        // minus one, so rank 5 selects position 4.
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar's second menu item is the save action on these forms.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        idleUntil(new Check() {
            public boolean done() {
                // A finishing screen means the save completed and the form closed itself.
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void scanningAUsersQrCodeAddsThemAsAContactListedWithTheirDetails() throws Exception {
        SlidingSidebar main = open("bob@abacus.test", "bobpass12", "Contacts");
        final QrFragment qrTab = page(main, QrFragment.class);
        // The empty-state view must show first, so bob starts this test with no QR contacts.
        idleUntil(new Check() {
            public boolean done() {
                return qrTab.getView().findViewById(R.id.no_contact_layout).isShown();
            }
        });
        qrTab.getView().findViewById(R.id.scan_qr_code).performClick();
        // Calls the scanner callback directly with a decoded code whose payload holds only an id
        // and names.
        qrTab.handleResult(qr("{\"id\":3,\"first_name\":\"Sara\",\"last_name\":\"Speaker\"}"));

        RecyclerView list = (RecyclerView) qrTab.getView().findViewById(R.id.contact_recycler_view);
        assertEquals("[Sara Speaker]", rows(list, 1).toString());
        assertEquals(1, stored("contacts", 2).size());
        // The saved contact refers to user 3 by id instead of copying the scanned names.
        assertTrue(stored("contacts", 2).get(0).contains("\"type\":\"qr\",\"user_id\":3"));

        list.getChildAt(0).performClick();
        Intent detail = nextScreen(main);
        assertEquals("ContactDetailScreen", screenOf(detail));
        ContactDetailScreen screen = Robolectric.buildActivity(ContactDetailScreen.class, detail).setup().get();
        assertEquals("Sara Speaker", text(screen, R.id.toolbar_title));
        // The payload carried no position or email, so these values are looked up for user 3.
        assertEquals("Keynote speaker", text(screen, R.id.contact_edit_position));
        assertEquals("sara@abacus.test", text(screen, R.id.contact_edit_email));
    }

    @Test
    public void anNfcBadgesContactIsSavedAndListedWithItsDetails() {
        // Turns NFC on so the read button starts the reader screen instead of showing the no-NFC
        // alert.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        SlidingSidebar main = open("bob@abacus.test", "bobpass12", "Contacts");
        page(main, NfcFragment.class).getView().findViewById(R.id.read_nfc_badge).performClick();
        Intent read = nextScreen(main);
        assertEquals("ReadNFCData", screenOf(read));
        ActivityController<ReadNFCData> reader = Robolectric.buildActivity(ReadNFCData.class, read).setup();
        final ReadNFCData screen = reader.get();
        // The reader screen must have enabled NFC dispatch to itself once it is set up.
        assertEquals(screen, shadowOf(NfcAdapter.getDefaultAdapter(app)).getEnabledActivity());

        String contact = "{\"full_name\":\"Nina Near\",\"organization\":\"Tap Ltd\",\"email\":\"nina@tap.test\"}";
        // The badge carries its contact as JSON inside a single NDEF text record.
        NdefMessage badge = new NdefMessage(NdefRecord.createTextRecord("en", contact));
        // The tag arrives as a new intent on the running reader, which is how a tag reaches an
        // activity that holds dispatch.
        reader.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{badge}));
        idleUntil(new Check() {
            public boolean done() {
                // The reader finishes after saving, so the store can be checked once it closes.
                return screen.isFinishing();
            }
        });
        assertEquals(1, stored("contacts", 2).size());
        assertTrue(stored("contacts", 2).get(0).contains("\"type\":\"nfc\",\"full_name\":\"Nina Near\""));

        // Selecting Contacts again loads a fresh page, and the new contact shows on it.
        RecyclerView list = (RecyclerView) page(select(main, "Contacts"), NfcFragment.class).getView()
                .findViewById(R.id.nfc_recycler_view);
        assertEquals("[Nina Near]", rows(list, 1).toString());
        list.getChildAt(0).performClick();
        Intent detail = nextScreen(main);
        NfcDetailScreen details = Robolectric.buildActivity(NfcDetailScreen.class, detail).setup().get();
        assertEquals("Tap Ltd", text(details, R.id.contact_edit_organization));
        assertEquals("nina@tap.test", text(details, R.id.contact_edit_email));
    }

    @Test
    public void eachNfcRowOpensItsOwnContactAfterTheListLoadsAgain() {
        SlidingSidebar main = open("bob@abacus.test", "bobpass12", "Contacts");
        RecyclerView list = (RecyclerView) page(main, NfcFragment.class).getView().findViewById(R.id.nfc_recycler_view);
        String[] badges = {"Nina Near", "Otto Other"};
        for (int i = 0; i < badges.length; i++) {
            // Records are written straight into the store, bypassing the app, to model a badge
            // read on another screen.
            JsonObject badge = new JsonObject();
            badge.addProperty("owner", 2);
            badge.addProperty("type", "nfc");
            badge.addProperty("full_name", badges[i]);
            backend.store.getAsJsonArray("contacts").add(badge);
            // Back from reading a badge, the tab loads its list again.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
            // Waiting for i + 1 rows shows each reload took effect: one row after the first pass,
            // two after the second.
            rows(list, i + 1);
        }
        list.getChildAt(0).performClick();
        NfcDetailScreen contact = Robolectric.buildActivity(NfcDetailScreen.class, nextScreen(main)).setup().get();
        // The first row must open its own contact, Nina, and not the last one loaded.
        assertEquals("Nina Near", text(contact, R.id.toolbar_title));
    }

    @Test
    public void aBusinessCardPhotoBecomesALeadThatIsListedAndEdited() {
        SlidingSidebar main = open("sam@abacus.test", "sampass12", "Leads");
        CameraFragment cards = page(main, CameraFragment.class);
        RecyclerView list = (RecyclerView) cards.getView().findViewById(R.id.lead_recycler_view);
        // Sam starts with one card lead in the store.
        assertEquals("[Carl Card]", rows(list, 1).toString());

        Intent form = takePhoto(main, cards.getView().findViewById(R.id.scane_business_card));
        assertEquals("LeadDetailsScreen", screenOf(form));
        LeadDetailsScreen create = Robolectric.buildActivity(LeadDetailsScreen.class, form).setup().get();
        // The name is typed with a lower-case first letter; the assertion below expects only the
        // first letter capitalised.
        type(create, R.id.lead_edit_full_name, "mary-jane O'Neil");
        type(create, R.id.lead_edit_email, "mary@firm.test");
        saveWithRank(create, 5);
        String lead = stored("leads", 5).get(2);
        assertTrue(lead, lead.contains("\"name\":\"Mary-jane O'Neil\",\"email\":\"mary@firm.test\""));
        // The photo is stored as an image string, and rank is the last property of the record.
        assertTrue(lead, lead.contains("\"image\":\"/9j/") && lead.endsWith("\"rank\":5}"));

        list = (RecyclerView) page(select(main, "Leads"), CameraFragment.class).getView().findViewById(R.id.lead_recycler_view);
        assertEquals("[Carl Card, Mary-jane O'Neil]", rows(list, 2).toString());
        // Row 0 is the existing Carl Card lead, which opens in the same form for editing.
        list.getChildAt(0).performClick();
        LeadDetailsScreen edit = Robolectric.buildActivity(LeadDetailsScreen.class, nextScreen(main)).setup().get();
        assertEquals("carl@cardco.test", text(edit, R.id.lead_edit_email));
        type(edit, R.id.lead_edit_email, "carl@newco.test");
        saveWithRank(edit, 4);
        // The edited lead is still at index 0, so editing updates the record in place instead of
        // appending one.
        lead = stored("leads", 5).get(0);
        assertTrue(lead, lead.contains("\"email\":\"carl@newco.test\",\"rank\":4"));
    }

    @Test
    public void aScannedAttendeeBecomesARankedLeadAndEachTabKeepsItsListOffline() throws Exception {
        SlidingSidebar main = open("sam@abacus.test", "sampass12", "Leads");
        LeadQrFragment scanned = page(main, LeadQrFragment.class);
        RecyclerView list = (RecyclerView) scanned.getView().findViewById(R.id.contact_recycler_view);
        assertEquals("[Alice Archer]", rows(list, 1).toString());
        scanned.getView().findViewById(R.id.scan_qr_code).performClick();
        // A person's code opens the ranking screen instead of adding the lead at once.
        scanned.handleResult(qr("{\"id\":2,\"first_name\":\"Bob\",\"last_name\":\"Baker\"}"));
        Intent rank = nextScreen(main);
        assertEquals("LeadQrContactDetailScreen", screenOf(rank));
        saveWithRank(Robolectric.buildActivity(LeadQrContactDetailScreen.class, rank).setup().get(), 5);
        String lead = stored("leads", 5).get(2);
        // The lead keeps the scanned user's id and joined name, with the chosen rank last.
        assertTrue(lead, lead.contains("\"type\":\"qr\",\"user_id\":2,\"name\":\"Bob Baker\"") && lead.endsWith("\"rank\":5}"));

        list = (RecyclerView) page(select(main, "Leads"), LeadQrFragment.class).getView().findViewById(R.id.contact_recycler_view);
        assertEquals("[Alice Archer, Bob Baker]", rows(list, 2).toString());
        list.getChildAt(0).performClick();
        LeadQrContactDetailScreen alice = Robolectric.buildActivity(LeadQrContactDetailScreen.class, nextScreen(main)).setup().get();
        assertEquals("alice@abacus.test", text(alice, R.id.contact_edit_email));
        saveWithRank(alice, 1);
        // Alice is sam's second lead, so index 1 now holds rank 1.
        assertTrue(stored("leads", 5).get(1).contains("\"rank\":1"));

        // With no network and the backend stopped, the lists below can only come from what the app
        // kept from earlier loads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        backend.stop();
        select(main, "Leads");
        list = (RecyclerView) page(main, CameraFragment.class).getView().findViewById(R.id.lead_recycler_view);
        assertEquals("[Carl Card]", rows(list, 1).toString());
        list = (RecyclerView) page(main, LeadQrFragment.class).getView().findViewById(R.id.contact_recycler_view);
        // Bob Baker, saved earlier in this test, is still listed offline.
        assertEquals("[Alice Archer, Bob Baker]", rows(list, 2).toString());
    }

    @Test
    public void aBadgePhotoIsUploadedWithItsNameAndRankAndListed() {
        for (JsonElement entry : backend.store.getAsJsonArray("side_menu")) {
            // Marks only the BADGES entry as selected, so the main screen opens on the badge
            // section without select.
            entry.getAsJsonObject().addProperty("is_selected", "BADGES".equals(entry.getAsJsonObject().get("key").getAsString()));
        }
        SlidingSidebar main = mainScreen("sam@abacus.test", "sampass12");
        ScanBadgesSidebar badges = page(main, ScanBadgesSidebar.class);
        RecyclerView list = (RecyclerView) badges.getView().findViewById(R.id.badges_recycler_view);
        assertEquals("[Tom talker]", rows(list, 1, R.id.full_name).toString());

        Intent form = takePhoto(main, badges.getView().findViewById(R.id.badge_button));
        assertEquals("BadgeDetails", screenOf(form));
        final BadgeDetails details = Robolectric.buildActivity(BadgeDetails.class, form).setup().get();
        type(details, R.id.badge_edit_full_name, "nina near");
        ((Spinner) details.findViewById(R.id.badge_rank_spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        details.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        idleUntil(new Check() {
            public boolean done() {
                return details.isFinishing();
            }
        });
        String badge = stored("badges", 5).get(1);
        // The name is capitalised as for leads, but the badge rank is stored as the string "4",
        // not a number.
        assertTrue(badge, badge.contains("\"name\":\"Nina near\",\"rank\":\"4\",\"image\":\"/9j/"));

        list = (RecyclerView) page(select(main, "Badges"), ScanBadgesSidebar.class).getView().findViewById(R.id.badges_recycler_view);
        assertEquals("[Tom talker, Nina near]", rows(list, 2, R.id.full_name).toString());
        // The second row shows the new badge with its rank label.
        assertEquals("Rank: 4", ((TextView) list.getChildAt(1).findViewById(R.id.badge_rank)).getText().toString());
    }

    @Test
    public void aBadgeTappedAfterTheListReloadsOnResumeOpensItsImage() {
        for (JsonElement entry : backend.store.getAsJsonArray("side_menu")) {
            entry.getAsJsonObject().addProperty("is_selected", "BADGES".equals(entry.getAsJsonObject().get("key").getAsString()));
        }
        // The sign-in, user-details and main screens are built one after another from each
        // captured intent, so the test holds the main screen's controller for pause and resume.
        UserDetails details = Robolectric.buildActivity(UserDetails.class, nextScreen(signIn("sam@abacus.test", "sampass12"))).setup().get();
        ActivityController<SlidingSidebar> main = Robolectric.buildActivity(SlidingSidebar.class, nextScreen(details)).setup();
        RecyclerView list = (RecyclerView) page(main.get(), ScanBadgesSidebar.class).getView().findViewById(R.id.badges_recycler_view);
        assertEquals("[Tom talker]", rows(list, 1, R.id.full_name).toString());
        // Back from the camera or the badge form, the list is fetched again.
        main.pause().resume();
        // Waits until the latest dialog has closed, so the tap below lands on the reloaded list.
        idleUntil(new Check() {
            public boolean done() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        list.getChildAt(0).performClick();
        // Tapping a badge shows a dialog holding its full image.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fullimage) != null);
    }

    @Test
    public void contactsOpenOfflineAndAnInvalidCodeOrNoNfcAddsNoContact() throws Exception {
        SlidingSidebar main = mainScreen("bob@abacus.test", "bobpass12");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline part.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        // The section is selected after going offline, so both tabs load without a network.
        select(main, "Contacts");
        final View noQr = page(main, QrFragment.class).getView().findViewById(R.id.no_contact_layout);
        final View noNfc = page(main, NfcFragment.class).getView().findViewById(R.id.no_nfc_layout);
        idleUntil(new Check() {
            public boolean done() {
                // Bob has nothing cached, so both tabs show their empty states.
                return noQr.isShown() && noNfc.isShown();
            }
        });

        shadowOf(network).setActiveNetworkInfo(online);
        final QrFragment qrTab = page(select(main, "Contacts"), QrFragment.class);
        qrTab.getView().findViewById(R.id.scan_qr_code).performClick();
        // A web link is not a contact payload, so the scan is rejected with an alert and nothing
        // is stored.
        qrTab.handleResult(qr("https://abacus.test/not-a-contact"));
        assertEquals("Invalid QR code", nextAlert());
        assertEquals(0, stored("contacts", 2).size());

        // With NFC reported absent, the read button shows an alert instead of starting the reader.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        page(main, NfcFragment.class).getView().findViewById(R.id.read_nfc_badge).performClick();
        assertEquals("Your device does not support NFC.", nextAlert());
    }

    @Test
    public void aCodeThatIsNotAPersonsOnTheLeadsQrTabIsInvalid() throws Exception {
        LeadQrFragment scanned = page(open("sam@abacus.test", "sampass12", "Leads"), LeadQrFragment.class);
        scanned.getView().findViewById(R.id.scan_qr_code).performClick();
        // Valid JSON without a person's id is still rejected on this tab.
        scanned.handleResult(qr("{\"session_id\":2}"));
        assertEquals("Invalid QR code", nextAlert());
    }

    @Test
    public void aLeadNeedsAValidNameAndEmailAndOnlyUsersWhoMayScanLeadsKeepOne() {
        mainScreen("bob@abacus.test", "bobpass12");
        // The form is built with no intent, so it starts as a new, empty lead.
        LeadDetailsScreen form = Robolectric.buildActivity(LeadDetailsScreen.class).setup().get();
        type(form, R.id.lead_edit_full_name, "R2-D2");
        type(form, R.id.lead_edit_email, "bob@");
        // One save reports both errors: the name holds a digit and a hyphen, and the email has no
        // domain.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        assertEquals("Please enter only alphabetical character(s) with spaces.",
                String.valueOf(((TextView) form.findViewById(R.id.lead_edit_full_name)).getError()));
        assertEquals("Invalid Email ID", String.valueOf(((TextView) form.findViewById(R.id.lead_edit_email)).getError()));

        type(form, R.id.lead_edit_full_name, "Dee Dee");
        type(form, R.id.lead_edit_email, "dee@firm.test");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.toolbar_menu_second));
        // Bob passes validation but is refused, and the store still holds only the two seeded
        // leads.
        assertEquals("You are not allowed to do this.", nextAlert());
        assertEquals(2, backend.store.getAsJsonArray("leads").size());
    }

    @Test
    public void aLeadWithAnEmailOnASubdomainIsSaved() {
        mainScreen("sam@abacus.test", "sampass12");
        LeadDetailsScreen form = Robolectric.buildActivity(LeadDetailsScreen.class).setup().get();
        type(form, R.id.lead_edit_full_name, "Dee Dee");
        // An email with several dots in its domain passes validation.
        type(form, R.id.lead_edit_email, "dee@mail.firm.co.uk");
        saveWithRank(form, 3);
        String lead = stored("leads", 5).get(2);
        assertTrue(lead, lead.contains("\"email\":\"dee@mail.firm.co.uk\""));
    }

    @Test
    public void leadsAndBadgesOpenOfflineWithNothingCachedShowTheirEmptyLists() {
        SlidingSidebar main = mainScreen("sam@abacus.test", "sampass12");
        // Going offline before selecting means both sections load with nothing cached in this
        // test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(main, "Leads");
        final View noCards = page(main, CameraFragment.class).getView().findViewById(R.id.no_leads_layout);
        final View noScans = page(main, LeadQrFragment.class).getView().findViewById(R.id.no_contact_layout);
        idleUntil(new Check() {
            public boolean done() {
                return noCards.isShown() && noScans.isShown();
            }
        });
        // The badge section also falls back to its empty-state view.
        final View noBadges = page(select(main, "Badges"), ScanBadgesSidebar.class).getView().findViewById(R.id.no_badge_layout);
        idleUntil(new Check() {
            public boolean done() {
                return noBadges.isShown();
            }
        });
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheQrTabOpen() {
        QrFragment qrTab = page(open("bob@abacus.test", "bobpass12", "Contacts"), QrFragment.class);
        // An interrupted request is answered with no results.
        qrTab.onRequestPermissionsResult(2, new String[0], new int[0]);
        // The tab is still resumed, so an empty answer neither closes it nor finishes the screen.
        assertTrue(qrTab.isResumed());
    }
}
