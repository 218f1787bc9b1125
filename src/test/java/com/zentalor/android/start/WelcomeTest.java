/*
 * Tests the first-run carousel directly, without going through the splash screen. open() starts
 * the backend and sets WelcomeActivity up from a plain intent. The tests then click Next, Skip or
 * the guest button and read the next started intent through the activity's shadow. The guest test
 * also compares the backend's user list and the stored sessions before and after the click.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.WelcomeActivity;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.preferences.WelcomeSession;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: the welcome carousel of a first run, its way on to sign-up, and the guest sign-up. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The carousel as the splash screen starts it on a first run. */
    private WelcomeActivity open() {
        // The backend is started before the activity exists, so the guest sign-up has a server
        // from its first call.
        TestSupport.startBackend(context);
        return Robolectric.buildActivity(WelcomeActivity.class, new Intent(context, WelcomeActivity.class)).setup().get();
    }

    @Test
    public void nextPagesThroughFourPagesToSignUp() {
        WelcomeActivity welcome = open();
        ViewPager pages = welcome.findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // The pager has pages 0 to 3, and it opens on page 0. Three Next presses move it to 1, 2
        // and 3, and the fourth press below, on the last page, leaves the carousel.
        for (int page = 1; page < 4; page++) {
            welcome.findViewById(R.id.btnNext).performClick();
            assertEquals(page, pages.getCurrentItem());
        }
        welcome.findViewById(R.id.btnNext).performClick();
        assertEquals(Activity_Landing.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The carousel finishes itself, so back from the sign-up chooser does not return to it.
        assertTrue(welcome.isFinishing());
        // The carousel is shown on the first run only.
        assertFalse(new WelcomeSession(context).getWelcomeScreen());
    }

    @Test
    public void skipGoesToSignUp() {
        WelcomeActivity welcome = open();
        welcome.findViewById(R.id.btnSkip).performClick();
        assertEquals(Activity_Landing.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSignUpOpensTheHomeScreen() {
        // A phone has its own ANDROID_ID (Robolectric gives none).
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "welcome-device");
        TestSupport.nameNetworks(context);
        WelcomeActivity welcome = open();
        // The count is taken after the backend starts and before the click, so the +1 below shows
        // that exactly one user was created by this sign-up.
        int users = Backend.state().list("users").size();
        ViewPager pages = welcome.findViewById(R.id.viewPager);
        // The guest button is on the last page (index 3), so the pager is moved there before the
        // button is looked up.
        pages.setCurrentItem(3);
        pages.findViewById(R.id.btnGuest).performClick();
        Intent[] next = new Intent[1];
        // Sign-up goes to the server first, so the home screen's intent appears only after
        // polling.
        TestSupport.waitFor(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(Activity_Main.class.getName(), next[0].getComponent().getClassName());
        assertEquals(users + 1, Backend.state().list("users").size());
        assertTrue(new UserSession(context).isLoggedIn());
        assertEquals("11", new RegisterSession(context).getRegistrationData().get("flag"));
    }
}
