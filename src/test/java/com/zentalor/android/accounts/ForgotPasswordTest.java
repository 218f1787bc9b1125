/*
 * Walks the forgotten-password path against the backend: an email is entered, the backend mails a
 * code, and the code screen accepts or rejects it. Each screen is built from the intent the
 * previous one started, and started() waits for that intent. Results are checked through toasts,
 * finishing screens and the password stored for the user. A right code leads to the reset screen
 * and a changed password. A wrong code or an unknown email leaves the user where they are.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.login.Activity_ForgotPassword;
import com.zentalor.android.login.Activity_PassVerify;
import com.zentalor.android.login.Activity_ResetPass;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: from the login screen, a mailed 4-digit code lets the user choose a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Builds the forgot-password screen from a fresh intent, submits the email and waits for the
     * code screen's intent. The backend must already be running, which newUser or startBackend
     * sees to.
     */
    private static Intent askForCode(Context context, String email) {
        Activity_ForgotPassword forgot = Robolectric.buildActivity(Activity_ForgotPassword.class,
                new Intent(context, Activity_ForgotPassword.class)).setup().get();
        ((EditText) forgot.findViewById(R.id.editTxt_registeredEmail)).setText(email);
        forgot.findViewById(R.id.btn_forgotPassword).performClick();
        return AccountsTestSupport.started(Activity_PassVerify.class);
    }

    @Test
    public void resetsThePasswordWithTheMailedCodeAndGoesBackToLogin() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        String email = Json.str(user, "email");

        Activity_CheckEmailId login = Robolectric.buildActivity(Activity_CheckEmailId.class,
                new Intent(context, Activity_CheckEmailId.class)).setup().get();
        // The link's started intent is only checked and then consumed; askForCode builds its own
        // forgot-password screen.
        login.findViewById(R.id.txt_forgot_password).performClick();
        AccountsTestSupport.started(Activity_ForgotPassword.class);

        Intent toVerify = askForCode(context, email);
        // The code screen needs the address to check the code against.
        assertEquals(email, toVerify.getStringExtra("email"));

        Activity_PassVerify verify = Robolectric.buildActivity(Activity_PassVerify.class, toVerify).setup().get();
        // lastCode takes the last four characters of the newest mail to that address; typeCode
        // enters them one digit at a time into the hidden pin field.
        AccountsTestSupport.typeCode(verify, AccountsTestSupport.lastCode(email));
        verify.findViewById(R.id.btn_accInitiate).performClick();
        Intent toReset = AccountsTestSupport.started(Activity_ResetPass.class);

        Activity_ResetPass reset = Robolectric.buildActivity(Activity_ResetPass.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.editTxt_newPassword)).setText("Summer@2025");
        ((EditText) reset.findViewById(R.id.editTxt_confirmPassword)).setText("Summer@2025");
        reset.findViewById(R.id.btn_resetPassword).performClick();

        // The reset screen finishes only after the server answers, so the toast and the stored
        // password are read after that.
        AccountsTestSupport.waitFor(reset::isFinishing);
        assertEquals("Your password is changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Summer@2025", Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "password"));
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheCodeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        String email = Json.str(user, "email");
        Intent toVerify = askForCode(context, email);

        Activity_PassVerify verify = Robolectric.buildActivity(Activity_PassVerify.class, toVerify).setup().get();
        String code = AccountsTestSupport.lastCode(email);
        // Picks a code that cannot match the mailed one: "2222" when the mail says "1111",
        // otherwise "1111".
        AccountsTestSupport.typeCode(verify, code.equals("1111") ? "2222" : "1111");
        verify.findViewById(R.id.btn_accInitiate).performClick();

        AccountsTestSupport.waitFor(() -> "The code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!verify.isFinishing());
        // The stored password is still the one newUser set, so the failed check changed nothing.
        assertEquals("Autumn@2024", Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "password"));
    }

    @Test
    public void anEmailWithNoAccountShowsTheServersMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // No account is created here, so newUser does not start the backend; it has to be started
        // directly.
        AccountsTestSupport.startBackend(context);
        Activity_ForgotPassword forgot = Robolectric.buildActivity(Activity_ForgotPassword.class,
                new Intent(context, Activity_ForgotPassword.class)).setup().get();
        ((EditText) forgot.findViewById(R.id.editTxt_registeredEmail)).setText("nobody" + System.nanoTime() + "@example.com");
        forgot.findViewById(R.id.btn_forgotPassword).performClick();

        AccountsTestSupport.waitFor(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!forgot.isFinishing());
    }
}
