/*
 * Tests the sign-in screen against the test backend through the signIn helper inherited from
 * BackendTest. A correct password must save the login and open UserDetails. A wrong one must show
 * the server's message and save nothing. A blank email or a short password must be refused on the
 * screen itself before any request is made.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.app.eventur.abacus.Activity.SignInScreen;
import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends BackendTest {

    @Test
    public void rightPasswordStoresLoginAndOpensUserDetails() {
        // The email has a capital letter and a trailing space, yet the test expects success, so
        // the typed address must be accepted in this form.
        SignInScreen screen = signIn("Alice@abacus.test ", "alicepass1");

        Intent next = nextScreen(screen);
        assertEquals(UserDetails.class.getName(), next.getComponent().getClassName());
        assertNotNull(Constant.TOKEN);
        assertEquals("Abacus Summit 2027", Constant.EVENT_TITLE);
        assertEquals("attendee", Constant.ROLE);
        // The token kept in the static Constant.TOKEN must equal the one written to the private
        // login preferences, so both the in-memory copy and the persisted copy are set.
        assertEquals(Constant.TOKEN, screen.getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE)
                .getString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        SignInScreen screen = signIn("alice@abacus.test", "wrongpass1");

        assertEquals("Invalid email or password.", nextAlert());
        // After a refused login, no next screen may be started and no token may be kept.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(Constant.TOKEN);
    }

    @Test
    public void emptyOrShortFieldIsRefusedWithoutCall() {
        SignInScreen screen = signIn("", "alicepass1");
        assertEquals("This Field is Required.", String.valueOf(((EditText) screen.findViewById(R.id.signin_mailid)).getError()));

        // Each signIn call builds a new screen. "short" has 5 characters, below the minimum of 8
        // named in the error.
        screen = signIn("alice@abacus.test", "short");
        assertEquals("MINIMUM PASSWORD LENGTH IS 8", String.valueOf(((EditText) screen.findViewById(R.id.signin_password)).getError()));
        // Running the main looper lets any posted work finish first, so a missing dialog shows
        // that no request was answered, not merely that the answer is still pending.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
