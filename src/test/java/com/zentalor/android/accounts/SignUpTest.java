/*
 * Drives email sign-up end to end under Robolectric: the landing screen opens the register screen,
 * the register screen hands the address to the verify screen, and a correct code signs the user
 * in. Each test starts the backend through AccountsTestSupport and reads the backend's shared
 * state under its own lock, so it can check what reached the server and not just what the screens
 * show. Screens are never started by each other here; each test builds the next activity from the
 * intent the previous one started, so the extras it carries are the only link between steps.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_AccountRegister;
import com.zentalor.android.registration.Activity_Verify;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 1: sign up with email on the landing screen, verify the mailed code, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Builds the register screen from the given intent and fills every field, with the
     * confirmation always equal to the password so that mismatch is never the reason for a
     * refusal; callers click the submit button themselves.
     */
    private static Activity_AccountRegister fill(Intent intent, String email, String password, boolean terms) {
        // setup() runs create, start and resume, so the views exist before they are filled.
        Activity_AccountRegister register = Robolectric.buildActivity(Activity_AccountRegister.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.editTxt_userfullName)).setText("Dana Lee");
        ((EditText) register.findViewById(R.id.editTxt_userEmail)).setText(email);
        ((EditText) register.findViewById(R.id.editTxt_userPassword)).setText(password);
        ((EditText) register.findViewById(R.id.editTxt_userCPassword)).setText(password);
        ((CheckBox) register.findViewById(R.id.chck_terms)).setChecked(terms);
        return register;
    }

    @Test
    public void signsUpVerifiesTheCodeAndOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.startBackend(context);
        // The nanoTime suffix gives each run a new address, so findBy on users by email can only
        // match the row this test creates.
        String email = "dana" + System.nanoTime() + "@example.com";

        Activity_Landing landing = Robolectric.buildActivity(Activity_Landing.class,
                new Intent(context, Activity_Landing.class)).setup().get();
        landing.findViewById(R.id.txt_signup_email_using).performClick();
        Intent toRegister = AccountsTestSupport.started(Activity_AccountRegister.class);
        // The landing link marks the registration as "Direct"; the other tests put the same extra
        // on by hand to skip the landing screen.
        assertEquals("Direct", toRegister.getStringExtra("register_type"));

        // "Spring@2024" has 11 characters with a digit and a symbol, so it passes the check that
        // the weak-password test trips.
        Activity_AccountRegister register = fill(toRegister, email, "Spring@2024", true);
        register.findViewById(R.id.btn_accInitiate).performClick();
        Intent toVerify = AccountsTestSupport.started(Activity_Verify.class);
        assertEquals(email, toVerify.getStringExtra("email"));

        Activity_Verify verify = Robolectric.buildActivity(Activity_Verify.class, toVerify).setup().get();
        // The code is read for this email from the backend, so the test types exactly what the
        // server expects.
        AccountsTestSupport.typeCode(verify, AccountsTestSupport.lastCode(email));
        verify.findViewById(R.id.btn_accInitiate).performClick();
        Intent toMain = AccountsTestSupport.started(Activity_Main.class);

        // A new account has no interests yet, so the server sends it on to pick categories.
        assertEquals("select_category", toMain.getStringExtra("navigate"));
        assertTrue(new UserSession(context).isLoggedIn());
        assertEquals(email, new UserSession(context).getUserData().get("email"));
        // After verification the stored registration data carries flag "3".
        assertEquals("3", new RegisterSession(context).getRegistrationData().get("flag"));
        // The backend's state object is its own lock; holding it keeps this read from overlapping
        // the server's writes.
        synchronized (Backend.state()) {
            JsonObject user = Backend.state().findBy("users", "email", email);
            assertTrue(user.get("verified").getAsBoolean());
        }
    }

    @Test
    public void aPasswordWithoutDigitAndSymbolIsRefusedBeforeSending() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.startBackend(context);
        String email = "weak" + System.nanoTime() + "@example.com";
        Intent intent = new Intent(context, Activity_AccountRegister.class).putExtra("register_type", "Direct");

        // "springtime" is 10 characters, inside 8 to 16, but has no digit or symbol, so the
        // character rule alone refuses it.
        fill(intent, email, "springtime", true).findViewById(R.id.btn_accInitiate).performClick();

        // No wait is needed: the refusal happens on the click, before any request.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password should be between 8 & 16"));
        synchronized (Backend.state()) {
            // No users row proves nothing was sent.
            assertEquals(null, Backend.state().findBy("users", "email", email));
        }
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.startBackend(context);
        String email = "code" + System.nanoTime() + "@example.com";
        fill(new Intent(context, Activity_AccountRegister.class).putExtra("register_type", "Direct"), email,
                "Spring@2024", true).findViewById(R.id.btn_accInitiate).performClick();
        Intent toVerify = AccountsTestSupport.started(Activity_Verify.class);

        Activity_Verify verify = Robolectric.buildActivity(Activity_Verify.class, toVerify).setup().get();
        String code = AccountsTestSupport.lastCode(email);
        // Picks a code that cannot match: a real "1111" gets "2222", anything else gets "1111".
        AccountsTestSupport.typeCode(verify, code.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.btn_accInitiate).performClick();

        // The server's reply comes back through the main looper, so the toast is awaited rather
        // than checked at once.
        AccountsTestSupport.waitFor(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.state()) {
            // The account stays unverified after the refused code.
            assertTrue(!Backend.state().findBy("users", "email", email).get("verified").getAsBoolean());
        }
    }
}
