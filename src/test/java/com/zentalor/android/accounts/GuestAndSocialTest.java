package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.login.Browser;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: enter as a guest. Job 4: Google, Facebook and Twitter sign-in go through their SDKs; their
 * servers cannot be reached here, so each ends on the code's own failure path and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestAndSocialTest {

    private static Activity_Landing landing(Context context) {
        AccountsTestSupport.startBackend(context);
        new UserSession(context).clearAll();
        AccountsTestSupport.clearStarted();
        return Robolectric.buildActivity(Activity_Landing.class, new Intent(context, Activity_Landing.class)).setup().get();
    }

    @Test
    public void aGuestEntersTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "guest-device-" + System.nanoTime());
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.tViewGuestReg).performClick();
        AccountsTestSupport.started(Activity_Main.class);

        assertTrue(new UserSession(context).isLoggedIn());
        assertEquals("11", new RegisterSession(context).getRegistrationData().get("flag"));
        String id = new UserSession(context).getUserId();
        synchronized (Backend.state()) {
            assertEquals("guest", Backend.state().find("users", Integer.parseInt(id)).get("type").getAsString());
        }
    }

    @Test
    public void googleSignInThatCannotFinishLeavesNobodySignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgV_googleReg).performClick();
        Intent signIn = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        // Google's sign-in screen comes back without an account.
        shadowOf(landing).receiveResult(signIn, Activity.RESULT_CANCELED, null);

        assertFalse(new UserSession(context).isLoggedIn());
        assertFalse(landing.isFinishing());
    }

    @Test
    public void twitterWithoutItsServerEndsAsAFailedRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgB_twitterSign).performClick();
        Intent browser = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
        // No request token could be had, so the browser has no Twitter page to show.
        assertNull(browser.getStringExtra("url"));
        shadowOf(landing).receiveResult(browser, Activity.RESULT_CANCELED, new Intent());

        assertEquals("Registration Fail", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserSession(context).isLoggedIn());
    }

    @Test
    public void facebookLoginThatIsCancelledLeavesNobodySignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Landing landing = landing(context);

        landing.findViewById(R.id.imgV_fbReg).performClick();
        Intent facebook = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertNotNull(facebook);
        shadowOf(landing).receiveResult(facebook, Activity.RESULT_CANCELED, null);

        assertFalse(new UserSession(context).isLoggedIn());
        assertFalse(landing.isFinishing());
    }
}
