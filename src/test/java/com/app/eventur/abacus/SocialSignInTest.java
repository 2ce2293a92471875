/*
 * Drives the social tabs of SignUp by intercepting the SDKs with two Robolectric shadows.
 * LoginManagerSpy keeps the Facebook login callback while still registering it for real.
 * GraphRequestSpy keeps the profile request instead of sending it, and the test later runs it over
 * the in-memory Answer connection. For Google, the test clicks the button, catches the activity
 * started for a result, and delivers a result intent in its place. Each success is then checked by
 * the launched intent, the saved token, and a GET /user call made with that token.
 */
package com.app.eventur.abacus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.app.eventur.abacus.Activity.UserDetails;
import com.app.eventur.abacus.Activity.SignUp;
import com.app.eventur.abacus.Fragment.EmailSignUp;
import com.app.eventur.abacus.Fragment.FacebookSignIn;
import com.app.eventur.abacus.Fragment.GooglePlusSignIn;
import com.app.eventur.abacus.Utils.Constant;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import backend.Backend;

/**
 * The Facebook and Google tabs of SignUp, with the served SDKs, from the SDK's answer onward:
 * profile -> POST /user/signup -> stored login -> UserDetails (and PUT /user/addSocial for Facebook).
 * Nothing goes to Facebook or Google: the test hands in what their sign-in would answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SocialSignInTest.LoginManagerSpy.class, SocialSignInTest.GraphRequestSpy.class})
public class SocialSignInTest extends BackendTest {

    /** Records the login callback the fragment's LoginButton registers, and registers it. */
    @Implements(LoginManager.class)
    public static class LoginManagerSpy {
        /**
         * Static so the test can reach it. It holds the callback from the latest registerCallback
         * call and stays null until a LoginButton registers one.
         */
        static FacebookCallback<LoginResult> registered;
        @RealObject
        LoginManager real;

        @Implementation
        public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
            registered = callback;
            // The reflector with @Direct calls LoginManager's own registerCallback rather than
            // this shadow method, so the call does not loop back here and the button keeps its
            // real callback wiring.
            reflector(LoginManagerReflector.class, real).registerCallback(callbackManager, callback);
        }
    }

    // Reflector view of LoginManager; @Direct routes the call to the real implementation, skipping
    // the installed shadow.
    @ForType(LoginManager.class)
    interface LoginManagerReflector {
        @Direct
        void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback);
    }

    /** Holds back the Graph request the app sends (it would go to Facebook); the test answers it. */
    @Implements(GraphRequest.class)
    public static class GraphRequestSpy {
        /**
         * The latest request on which the app called executeAsync, held until the test executes
         * it.
         */
        static GraphRequest sent;
        @RealObject
        GraphRequest real;

        @Implementation
        public GraphRequestAsyncTask executeAsync() {
            sent = real;
            // No task is started, so the request never leaves the process; any caller receives
            // null.
            return null;
        }
    }

    private static SignUp openSignUp() {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // The third page is made once the pager moves next to it.
        ((TabLayout) screen.findViewById(R.id.sign_up_tabLayout)).getTabAt(2).select();
        // Running the looper commits the pager's fragment work, so all three pages exist before
        // page() searches for them.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    // Returns the first attached fragment of the given type, or fails the test with the page's
    // class name if none is attached.
    private static <T extends Fragment> T page(SignUp screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** The user the stored token signs in, as GET /user answers it. */
    private JsonObject signedInUser() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v1/user").openConnection();
        // Authenticating with the saved token makes the answer the user that the app's stored
        // login actually signs in, which shows that the token is valid on the backend.
        connection.setRequestProperty(Backend.TOKEN_HEADER, storedToken());
        InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        // Unwraps the result.data.user envelope; any missing level makes the call throw.
        return JsonParser.parseReader(reader).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonObject("data").getAsJsonObject("user");
    }

    // Reads through the application context under the same preferences name the app uses, and
    // returns null when no token has been saved.
    private static String storedToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.EVENTUR_APP_LOGIN_USER, Context.MODE_PRIVATE)
                .getString(Constant.EVENTUR_APP_LOGIN_USER_TOKEN, null);
    }

    private static void assertOpensUserDetails(SignUp screen) {
        Intent next = nextScreen(screen);
        assertEquals(UserDetails.class.getName(), next.getComponent().getClassName());
        // SignUp must also finish itself once it has started UserDetails.
        assertTrue(screen.isFinishing());
        assertNotNull(Constant.TOKEN);
        assertEquals(Constant.TOKEN, storedToken());
    }

    @Test
    public void signUpOpensWithThreeTabs() {
        SignUp screen = openSignUp();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.sign_up_tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Facebook", String.valueOf(tabs.getTabAt(1).getText()));
        // All three pages have views because openSignUp selected the last tab first.
        assertNotNull(page(screen, EmailSignUp.class).getView());
        assertNotNull(page(screen, FacebookSignIn.class).getView().findViewById(R.id.login_button));
        assertNotNull(page(screen, GooglePlusSignIn.class).getView().findViewById(R.id.sign_in_button));
    }

    @Test
    public void facebookLoginSignsInStoresLoginAndLinksProfile() throws Exception {
        SignUp screen = openSignUp();
        AccessToken token = new AccessToken("fb-token", "1234567890123456", "1001", Arrays.asList("user_friends"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // Calls the captured callback as the SDK would after a successful login. The app reacts by
        // building the Graph "me" request, which GraphRequestSpy catches.
        LoginManagerSpy.registered.onSuccess(new LoginResult(token, new HashSet<String>(Arrays.asList("user_friends")),
                Collections.<String>emptySet()));

        GraphRequest me = GraphRequestSpy.sent;
        assertEquals("me", me.getGraphPath());
        // The app's request must ask for the email among its fields.
        assertTrue(me.getParameters().getString("fields").contains("email"));
        // Graph's answer, read by the SDK as from its connection; the SDK then calls the app back.
        JSONObject profile = new JSONObject()
                .put("id", "1001").put("email", "bob@abacus.test").put("first_name", "Bob").put("last_name", "Baker")
                .put("link", "https://www.facebook.com/bob.baker")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://img.example/bob.jpg")));
        // Runs the caught request over the in-memory connection, so the SDK parses this JSON as
        // Graph's response and calls the app's completion handler within this call.
        GraphRequest.executeConnectionAndWait(new Answer(profile.toString()), Collections.singletonList(me));

        assertOpensUserDetails(screen);
        assertEquals("attendee", Constant.ROLE);
        // Linking the profile through PUT /user/addSocial can finish after UserDetails opens, so
        // the test waits until the stored user has a facebook field.
        idleUntil(new Check() {
            public boolean done() {
                try {
                    return signedInUser().has("facebook");
                } catch (Exception e) {
                    // done() cannot throw checked exceptions, so any HTTP failure is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        JsonObject user = signedInUser();
        assertEquals("bob@abacus.test", user.get("email").getAsString());
        // The user's facebook field must hold the link from the Graph answer.
        assertEquals("https://www.facebook.com/bob.baker", user.get("facebook").getAsString());
    }

    @Test
    public void googleSignInMakesAccountStoresLoginAndOpensUserDetails() throws Exception {
        SignUp screen = openSignUp();
        // Clicking the button makes the screen start Google's sign-in activity for a result, which
        // is recorded rather than run.
        page(screen, GooglePlusSignIn.class).getView().findViewById(R.id.googleSignButton).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // What Google's sign-in screen returns: the account and its status as extras. zaa(String) is
        // how play-services-auth 16.0.1 reads an account back from its JSON form (name obfuscated).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject()
                .put("id", "2002").put("email", "grace@abacus.test").put("displayName", "grace hopper")
                .put("photoUrl", "https://img.example/grace.jpg").put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "2002").put("grantedScopes", new JSONArray().put("email"))
                .toString());
        // The account and status go in the extras under which the Google sign-in result is read
        // back.
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers RESULT_OK for the captured request, which reaches the app's result handler as
        // if the user had finished signing in.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, data);

        assertOpensUserDetails(screen);
        JsonObject user = signedInUser();
        assertEquals("grace@abacus.test", user.get("email").getAsString());
        // The lowercase two-word displayName must come back split into first and last name, each
        // capitalized.
        assertEquals("Grace", user.get("first_name").getAsString());
        assertEquals("Hopper", user.get("last_name").getAsString());
        assertEquals("attendee", Constant.ROLE);
    }

    /** An HTTP answer that never touches the network. */
    private static class Answer extends HttpURLConnection {
        private final String body;

        Answer(String body) throws Exception {
            // The URL only satisfies HttpURLConnection's constructor; connect does nothing, so no
            // socket is opened.
            super(new URL("https://graph.facebook.com/me"));
            this.body = body;
        }

        @Override
        public int getResponseCode() {
            // A 200 status makes the SDK read the body as a successful response.
            return 200;
        }

        @Override
        public InputStream getInputStream() {
            // Returns a fresh stream over the same body on each call.
            return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
