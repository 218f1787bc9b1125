/*
 * Signs a user in with an access token that the home screen must reject, after filling the queue
 * table and the download folder. Opening home must start the security screen and finish itself.
 * The security screen's submit button must then lead to the landing screen, with the user logged
 * out, the queue empty and the downloaded file gone.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.SecuritySplashScreenActivity;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.preferences.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Job 8: a session whose access token is not a real one is logged out, and the device's data wiped. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class SecurityTest {

    @Test
    public void aBadTokenLogsOutAndWipesTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "asha");
        // The Facebook SDK's init provider, which a phone runs at the app's start and Robolectric does not.
        if (!FacebookSdk.isInitialized()) {
            // Guarded so the provider is set up only while the SDK is still uninitialised, as it
            // can already be from another test in the same run.
            Robolectric.setupContentProvider(FacebookInitProvider.class, context.getPackageName() + ".FacebookInitProvider");
        }
        // "short-token" is the access token home must treat as not real; the test rests on no
        // other property of the values passed.
        new UserSession(context).saveTokens("short-token", "", 86400L);
        DatabaseHelper database = new DatabaseHelper(context);
        // One queue row for episode 11, so the wipe must take getQueueCount from 1 to 0.
        database.insertQueueEpisode(new EpisodeRecord(11, "Soldering basics", 1, "Circuit Notes", "", "00:00:01", "", "", 0, 0, 0, "0", 0));
        File download = new File(context.getFilesDir() + "/ZentalorDownload", "11_Zentalor.mp3");
        download.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this asserts the test made it
        // fresh before the wipe.
        assertTrue(download.createNewFile());

        Activity_Main main = StartTestSupport.openHome(context);
        Intent security = shadowOf(main).getNextStartedActivity();
        assertEquals(SecuritySplashScreenActivity.class.getName(), security.getComponent().getClassName());
        // Home both starts the security screen and finishes itself, so the user cannot fall back
        // to it.
        assertTrue(main.isFinishing());

        SecuritySplashScreenActivity screen = Robolectric.buildActivity(SecuritySplashScreenActivity.class, security).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        Intent landing = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Landing.class.getName(), landing.getComponent().getClassName());
        assertFalse(new UserSession(context).isLoggedIn());
        assertEquals(0, database.getQueueCount());
        assertFalse(download.exists());
    }
}
