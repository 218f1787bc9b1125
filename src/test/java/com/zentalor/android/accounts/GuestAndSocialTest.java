/*
 * Signs in through the landing screen as a guest, with Google, with Facebook and with Twitter,
 * playing each provider's part. Each test starts from landing(), which starts the backend, clears
 * the stored session and drains earlier activity starts. A provider's screen is answered with
 * receiveResult or with the helpers in AccountsTestSupport. signedInAs then checks both the stored
 * session and the user the backend created or found for that provider.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_AccountRegister;
import com.zentalor.android.start.ShadowFacebookGraph;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 3: enter as a guest. Job 4: sign in with Google, Facebook or Twitter through their SDKs, against
 * the stand-ins for their services (Twitter's in the backend stand-in, Facebook's Graph in
 * ShadowFacebookGraph); the test plays the user's part on each provider's own screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFacebookGraph.class)
public class GuestAndSocialTest {

    /**
     * Clearing the session makes every test start signed out. Draining the started activities
     * keeps started() from matching an activity left over from earlier.
     */
    private static Activity_Landing landing(Context context) {
        AccountsTestSupport.startBackend(context);
        new UserSession(context).clearAll();
        AccountsTestSupport.clearStarted();
        return Robolectric.buildActivity(Activity_Landing.class, new Intent(context, Activity_Landing.class)).setup().get();
    }

    @Test
    public void aGuestEntersTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Gives the device an ID that differs on each run, before the landing screen reads it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "guest-device-" + System.nanoTime());
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.tViewGuestReg).performClick();
        AccountsTestSupport.started(Activity_Main.class);

        // Guest entry still stores a logged-in session, with registration flag "11", unlike the
        // "4" that signIn stores.
        assertTrue(new UserSession(context).isLoggedIn());
        assertEquals("11", new RegisterSession(context).getRegistrationData().get("flag"));
        String id = new UserSession(context).getUserId();
        synchronized (Backend.state()) {
            // The session's user id names a user the backend stored with type "guest".
            assertEquals("guest", Backend.state().find("users", Integer.parseInt(id)).get("type").getAsString());
        }
    }

    /** The app ends on the home screen, signed in as the provider's account, which the stand-in holds with its provider. */
    private static void signedInAs(Context context, String provider, String providerId, String email) {
        AccountsTestSupport.started(Activity_Main.class);
        UserSession session = new UserSession(context);
        assertTrue(session.isLoggedIn());
        assertEquals(email, session.getUserData().get("email"));
        // The session's id is looked up on the backend, so the provider fields are those the
        // server saved, not those the app holds.
        JsonObject user = AccountsTestSupport.user(Integer.parseInt(session.getUserId()));
        assertEquals(email, Json.str(user, "email"));
        assertEquals(provider, Json.str(user, "provider"));
        assertEquals(providerId, Json.str(user, "provider_id"));
    }

    @Test
    public void googleSignInEndsOnTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgV_googleReg).performClick();
        // The Google button starts the SDK's sign-in activity for a result; that intent is taken
        // here so it can be answered.
        Intent signIn = shadowOf(landing).getNextStartedActivityForResult().intent;
        // Google's sign-in screen answers with the account the user picked (zaa reads an account from its JSON form).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\": \"3001\", \"email\": \"lena.fox@example.com\", "
                + "\"displayName\": \"Lena Fox\", \"expirationTime\": \"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\", \"obfuscatedIdentifier\": \"3001\", \"grantedScopes\": [\"email\"]}");
        // The account's expirationTime is an hour ahead, in seconds (now / 1000 + 3600), so the
        // SDK does not treat it as expired. The two extras carry the account and a success status
        // back to the landing screen.
        shadowOf(landing).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // The provider id is the "id" given in the account JSON above.
        signedInAs(context, "Google", "3001", "lena.fox@example.com");
    }

    @Test
    public void facebookSignInEndsOnTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgV_fbReg).performClick();
        // logInOnFacebook answers the SDK's login screen with account 10001's token from the
        // Facebook graph shadow.
        AccountsTestSupport.logInOnFacebook(landing, "10001");

        signedInAs(context, "Facebook", "10001", "dev.patel@example.com");
    }

    @Test
    public void facebookAccountWithoutEmailGoesToDirectRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgV_fbReg).performClick();
        // Account 10003 is the one this test expects to come without an email.
        AccountsTestSupport.logInOnFacebook(landing, "10003");

        assertEquals("Direct", AccountsTestSupport.started(Activity_AccountRegister.class).getStringExtra("register_type"));
        // Without an email the app opens direct registration rather than signing in, so no session
        // is stored.
        assertFalse(new UserSession(context).isLoggedIn());
    }

    @Test
    public void twitterSignInEndsOnTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgB_twitterSign).performClick();
        // authorizeOnTwitter loads the authorization page the app's Browser opened and passes the
        // redirect address to Browser's client. It then returns Browser's result to the landing
        // screen.
        AccountsTestSupport.authorizeOnTwitter(landing, "devpatel");

        signedInAs(context, "Twitter", "2001", "dev.tw@example.com");
    }
}
