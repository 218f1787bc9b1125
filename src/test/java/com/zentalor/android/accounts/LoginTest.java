/*
 * Robolectric tests drive the login screens against the backend reached through Backend.state().
 * Each case creates a user through AccountsTestSupport, or only starts the backend. It then types
 * an email and password with TestSupport.logIn. Finally it checks which activity was started next
 * or which toast appeared, together with what UserSession and RegisterSession hold afterwards.
 * Results that may not exist yet when the click returns are polled with
 * AccountsTestSupport.waitFor rather than asserted once.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_Verify;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the landing screen's "has account" opens the email login; the server decides who gets in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Builds the email login screen straight from its own intent and runs it through setup(), so
     * tests that only care about the login answer skip the landing screen.
     */
    private static Activity_CheckEmailId loginScreen(Context context) {
        return Robolectric.buildActivity(Activity_CheckEmailId.class, new Intent(context, Activity_CheckEmailId.class))
                .setup().get();
    }

    /**
     * Walks the whole route: the landing button must start the email login, and the intent it
     * started is reused to build that screen, so the test breaks if the button points elsewhere.
     * After a right password, home must start, the session must hold the server's id, and the
     * registration flag must read "4".
     */
    @Test
    public void logsInFromTheLandingScreenAndOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");

        Activity_Landing landing = Robolectric.buildActivity(Activity_Landing.class,
                new Intent(context, Activity_Landing.class)).setup().get();
        landing.findViewById(R.id.btn_loginInitiate).performClick();
        // started hands back the intent the landing screen asked for; building from it keeps
        // whatever extras the landing screen put on it.
        Intent toLogin = AccountsTestSupport.started(Activity_CheckEmailId.class);

        Activity_CheckEmailId login = Robolectric.buildActivity(Activity_CheckEmailId.class, toLogin).setup().get();
        TestSupport.logIn(login, Json.str(user, "email"), "Autumn@2024");
        AccountsTestSupport.started(Activity_Main.class);

        UserSession session = new UserSession(context);
        assertTrue(session.isLoggedIn());
        // The id is an int in the JSON user but the session keeps it as a string, hence
        // String.valueOf.
        assertEquals(String.valueOf(user.get("id").getAsInt()), session.getUserId());
        assertEquals("4", new RegisterSession(context).getRegistrationData().get("flag"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        // Clearing the session first ensures that a false isLoggedIn at the end comes from this
        // refused login, not from whatever newUser left behind.
        new UserSession(context).clearAll();

        TestSupport.logIn(loginScreen(context), Json.str(user, "email"), "Winter@2024");

        // The message is the server's own wording; waitFor keeps checking until that toast has
        // been shown.
        AccountsTestSupport.waitFor(() -> ShadowToast.showedToast("The email or password is wrong"));
        assertFalse(new UserSession(context).isLoggedIn());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // No user is created in this case, so the backend is started on its own.
        AccountsTestSupport.startBackend(context);
        new UserSession(context).clearAll();

        // System.nanoTime gives an address no earlier test can have registered.
        TestSupport.logIn(loginScreen(context), "nobody" + System.nanoTime() + "@example.com", "Autumn@2024");

        AccountsTestSupport.waitFor(() -> ShadowToast.showedToast("The email or password is wrong"));
        assertFalse(new UserSession(context).isLoggedIn());
    }

    @Test
    public void anUnverifiedAccountIsSentToVerifyItsEmail() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        // The stored user is marked unverified directly in backend state, under its lock, before
        // the login is tried.
        synchronized (com.zentalor.backend.Backend.state()) {
            com.zentalor.backend.Backend.state().find("users", user.get("id").getAsInt()).addProperty("verified", false);
        }

        TestSupport.logIn(loginScreen(context), Json.str(user, "email"), "Autumn@2024");

        // An unverified login must start Activity_Verify instead of home, carrying the email as an
        // extra and leaving registration flag "1".
        Intent toVerify = AccountsTestSupport.started(Activity_Verify.class);
        assertEquals(Json.str(user, "email"), toVerify.getStringExtra("email"));
        assertEquals("1", new RegisterSession(context).getRegistrationData().get("flag"));
    }

    @Test
    public void shakingThePhoneOnTheLoginScreenOpensTheReportPrompt() {
        Context context = RuntimeEnvironment.getApplication();
        // A phone's storage is mounted (Instabug pauses itself where it finds no free storage).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountsTestSupport.startBackend(context);
        // The test device gets an accelerometer before any screen is built, and shake drives it
        // later.
        AccountsTestSupport.addAccelerometer(context);
        ActivityController<Activity_Landing> landing = Robolectric.buildActivity(Activity_Landing.class,
                new Intent(context, Activity_Landing.class)).setup();
        landing.get().findViewById(R.id.btn_loginInitiate).performClick();
        // The login screen is built from the intent the landing button started, the way a user
        // reaches it.
        Robolectric.buildActivity(Activity_CheckEmailId.class, AccountsTestSupport.started(Activity_CheckEmailId.class)).setup();
        // The login screen now covers the landing screen, which stops.
        landing.pause().stop();

        AccountsTestSupport.shake(context);
        // A shake while the login screen is in front must start the report dialog activity.
        AccountsTestSupport.started(InstabugDialogActivity.class);
    }
}
