/*
 * Robolectric tests that drive the account screens by building activities, typing into fields and
 * clicking buttons. Each test then checks what the app did next, the screen it started or the
 * alert it showed, and what the backend store recorded. They rely on helpers inherited from
 * BackendTest: signIn, nextScreen, screenOf, type, nextAlert, cancelQueuedRequests and the backend
 * object. Static fields of Constant are read directly, so the assertions depend on sign-in and
 * sign-out writing TOKEN and ROLE.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.eventur.abacus.Activity.CpeScreen;
import com.app.eventur.abacus.Activity.RecorverPassword;
import com.app.eventur.abacus.Activity.ResetPasswordScreen;
import com.app.eventur.abacus.Activity.SideMenu.SlidingSidebar;
import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.SignUp;
import com.app.eventur.abacus.Activity.SplashScreen;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Utils.Constant;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The account jobs from the app's screens against the backend stub: sign up, recover and reset a
 * password, the user details that follow sign-in, and sign out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    /** Signs in through SignInScreen and returns the screen it opens. */
    private static Intent signedIn(String email, String password) {
        // Returns the started intent rather than a live activity; callers build that screen only
        // when they need it.
        return nextScreen(signIn(email, password));
    }

    private SignUp signUp(String email) {
        // setup() runs the lifecycle through resume, so the form's views exist before typing.
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // Every field but the email is fixed, so calls differ only by address; the first test
        // expects this lower-case name stored as "Nina".
        type(screen, R.id.signup_first_name, "nina");
        type(screen, R.id.signup_last_name, "north-lee");
        type(screen, R.id.signup_email_id, email);
        type(screen, R.id.signup_user_name, "nina");
        type(screen, R.id.signup_password, "ninapass1");
        // The screen is returned even when sign-up fails, so callers can read field errors.
        screen.findViewById(R.id.signup_button).performClick();
        return screen;
    }

    @Test
    public void signUpByEmailMakesAnAccountThatSignsIn() {
        // Sign-up also signs the user in: its next screen is UserDetails and ROLE is already set.
        assertEquals("UserDetails", screenOf(nextScreen(signUp("nina@abacus.test"))));
        assertEquals("attendee", Constant.ROLE);
        assertEquals("Nina", backend.userByEmail("nina@abacus.test").get("first_name").getAsString());

        // The same password then works through the normal sign-in screen.
        assertEquals("UserDetails", screenOf(signedIn("nina@abacus.test", "ninapass1")));
    }

    @Test
    public void anAddressWithASubdomainSignsUpAndSignsIn() {
        // A domain with more than two parts must pass the email check.
        assertEquals("UserDetails", screenOf(nextScreen(signUp("nina@mail.abacus.test"))));
        assertEquals("UserDetails", screenOf(signedIn("nina@mail.abacus.test", "ninapass1")));
    }

    @Test
    public void signUpRefusesTakenEmailAndInvalidField() {
        // alice already exists in the store, so the server refuses the address and its message is
        // shown as sent.
        signUp("alice@abacus.test");
        assertEquals("Email has already been taken", nextAlert());

        // An address without a dot in the domain fails the screen's own check: the field shows the
        // error and no user reaches the store.
        SignUp screen = signUp("nina@abacus");
        assertEquals("Invalid Email ID", String.valueOf(((EditText) screen.findViewById(R.id.signup_email_id)).getError()));
        assertNull(backend.userByEmail("nina@abacus"));
    }

    @Test
    public void recoverPasswordIsRecordedByServer() {
        RecorverPassword screen = Robolectric.buildActivity(RecorverPassword.class).setup().get();
        type(screen, R.id.recorver_password_emailid, "bob@abacus.test");
        screen.findViewById(R.id.recovery_password_submit).performClick();

        // The alert carries the server's message with the address filled in, and the stub keeps
        // each request in password_requests.
        assertEquals("Instructions to reset your password were sent to bob@abacus.test.", nextAlert());
        assertEquals("bob@abacus.test", backend.store.getAsJsonArray("password_requests").get(0).getAsString());
    }

    @Test
    public void staffResetPasswordReplacesTheOldOne() {
        // A staff sign-in comes first; the target account arrives in the user_email_address extra.
        signedIn("sam@abacus.test", "sampass12");
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordScreen.class)
                .putExtra("user_email_address", "alice@abacus.test");
        ResetPasswordScreen screen = Robolectric.buildActivity(ResetPasswordScreen.class, reset).setup().get();
        type(screen, R.id.new_password_edittext, "alicenew22");
        type(screen, R.id.confirm_password_edittext, "alicenew22");
        screen.findViewById(R.id.reset_password_submit).performClick();
        assertEquals("Password Updated Successfully.", nextAlert());

        // The old password now fails with the server's message.
        signIn("alice@abacus.test", "alicepass1");
        assertEquals("Invalid email or password.", nextAlert());
        assertEquals("UserDetails", screenOf(signedIn("alice@abacus.test", "alicenew22")));
    }

    /** After sign-in UserDetails fetches and caches, then asks the CPE question or opens the main screen. */
    private Intent userDetailsAfterSignIn(String email, String password) {
        Intent details = signedIn(email, password);
        // UserDetails is built from the intent that sign-in started, so it sees the same extras.
        UserDetails screen = Robolectric.buildActivity(UserDetails.class, details).setup().get();
        return nextScreen(screen);
    }

    @Test
    public void userDetailsAsksCpeQuestionOnceThenOpensMainScreen() {
        // The first time for alice, the CPE question comes before the main screen.
        Intent cpe = userDetailsAfterSignIn("alice@abacus.test", "alicepass1");
        assertEquals("CpeScreen", screenOf(cpe));
        CpeScreen question = Robolectric.buildActivity(CpeScreen.class, cpe).setup().get();
        // Answering yes opens the main screen and sets the stored cpe_setup flag.
        question.findViewById(R.id.cpe_yes_layout).performClick();
        assertEquals("SlidingSidebar", screenOf(nextScreen(question)));
        assertTrue(backend.userByEmail("alice@abacus.test").get("cpe_setup").getAsBoolean());

        // Once answered, alice skips the question, and sam goes straight to the main screen as
        // well.
        assertEquals("SlidingSidebar", screenOf(userDetailsAfterSignIn("alice@abacus.test", "alicepass1")));
        assertEquals("SlidingSidebar", screenOf(userDetailsAfterSignIn("sam@abacus.test", "sampass12")));
    }

    @Test
    public void signInSendsTheDeviceTokenAndSignOutClearsTheLogin() {
        Intent main = userDetailsAfterSignIn("bob@abacus.test", "bobpass12");
        // The device token stored at sign-in must equal the one FirebaseInstanceId gives in the
        // test.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                backend.userByEmail("bob@abacus.test").get("device_id").getAsString());

        SlidingSidebar sidebar = Robolectric.buildActivity(SlidingSidebar.class, main).setup().get();
        // Forgets the dialogs shown so far, before the sign-out tap.
        ShadowAlertDialog.reset();
        // The main screen's own loads are dropped: their answers after the tap would be taken as the sign-out's.
        cancelQueuedRequests();
        sidebar.findViewById(R.id.side_barm_menu_logout_button).performClick();
        // Sign-out returns to SignInScreen, clears TOKEN in memory, removes the stored device_id
        // and drops the saved token.
        assertEquals("SignInScreen", screenOf(nextScreen(sidebar)));
        assertNull(Constant.TOKEN);
        assertFalse(backend.userByEmail("bob@abacus.test").has("device_id"));
        assertNull(sidebar.getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE)
                .getString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, null));

        // A fresh start with no saved token goes to SignUp, not to the main screen.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("SignUp", screenOf(shadowOf(splash).getNextStartedActivity()));
    }
}
