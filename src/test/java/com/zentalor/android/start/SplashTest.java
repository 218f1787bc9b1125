/*
 * Drives the splash activity through Robolectric and checks where it sends the user. Each test
 * first seeds a signed-in session or starts the backend through TestSupport, launches the splash
 * screen with launch(), then polls the main looper until an activity is started or a dialog shows.
 * The route is read from the started intent's component class. The update cases add "latest" and
 * "minimum" to the backend's app-version object before launching, and the root case sets the
 * static flag read by ShadowPhoneShell.canExecuteCommand. noSu clears that flag after every test.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentalor.android.AppState;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Splash;
import com.zentalor.android.activities.WelcomeActivity;
import com.zentalor.android.preferences.WelcomeSession;
import com.zentalor.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 1: the launcher checks the app's version with the server, then routes by the stored
 * session; a newer version on the server brings the update dialog; a rooted phone goes no further.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noSu() {
        // Static fields survive from one test to the next in Robolectric's sandbox, so without
        // this reset the rooted case would leave su installed for later tests.
        ShadowPhoneShell.suInstalled = false;
    }

    /** Starts the launcher as the home screen's icon does. */
    private Activity_Splash launch() {
        // getLaunchIntentForPackage builds the manifest's MAIN/LAUNCHER intent, so the splash
        // screen receives the same action and category as a tap on its icon.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Activity_Splash.class, launch).setup().get();
    }

    private static Intent next(Activity_Splash splash) {
        // A one-element array lets the lambda hand back the intent it found, because a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The splash screen routes a second after the server's reply.
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on 100 ms and runs what came due, so delayed
            // posts, such as routing a second after the reply, fire within about ten polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once and a later call gives null unless something new starts.
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    @Test
    public void signedInUserGoesToTheHomeScreen() {
        TestSupport.signIn(context, "asha");
        Activity_Splash splash = launch();
        assertEquals(Activity_Main.class.getName(), next(splash).getComponent().getClassName());
        // The server's sync interval is kept for the player.
        assertEquals(30, context.getSharedPreferences(AppState.listenPositionPrefsName, 0).getInt("playlist_sync", 0));
    }

    @Test
    public void firstRunGoesToTheWelcomeCarousel() {
        // With a running backend but no signed-in session, and the welcome flag left as stored,
        // the splash screen treats the launch as a first run.
        TestSupport.startBackend(context);
        assertEquals(WelcomeActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void newUserGoesToTheSignUpChooser() {
        TestSupport.startBackend(context);
        // Marking the carousel as already seen is the only difference from the first-run case, and
        // it turns the route into the sign-up chooser.
        new WelcomeSession(context).setWelcomeScreen(false);
        Intent next = next(launch());
        assertEquals(Activity_Landing.class.getName(), next.getComponent().getClassName());
        // The lookup defaults to true, so this passes only if the splash screen put an explicit
        // false into the intent.
        assertFalse(next.getBooleanExtra("isInnerFlow", true));
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        TestSupport.signIn(context, "asha");
        // Only "latest" is set, with no "minimum", so the dialog is the optional kind, and its
        // negative button lets the normal signed-in route to Activity_Main go on.
        Backend.state().appVersion().addProperty("latest", "1.1");
        Activity_Splash splash = launch();
        AlertDialog dialog = update();
        assertEquals("Update available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Activity_Main.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOnlyLeadsToTheStore() {
        TestSupport.signIn(context, "asha");
        Backend.state().appVersion().addProperty("latest", "1.2");
        // "minimum" 1.1 makes the installed app too old to keep using, so the dialog must force
        // the update; "latest" 1.2 is the version offered.
        Backend.state().appVersion().addProperty("minimum", "1.1");
        Activity_Splash splash = launch();
        AlertDialog dialog = update();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, so the store intent has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.zentalor.android", store.getDataString());
        // Five seconds is several times the one-second routing delay, so a null here shows that no
        // route past the forced dialog was ever scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rootedPhoneGoesNoFurther() {
        TestSupport.signIn(context, "asha");
        // ShadowPhoneShell now answers true for a command ending in "which su", so the root check
        // finds su.
        ShadowPhoneShell.suInstalled = true;
        Activity_Splash splash = launch();
        assertEquals("Rooted Device", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static AlertDialog update() {
        Dialog[] shown = new Dialog[1];
        // getLatestDialog gives the most recently shown dialog, or null before any is shown, so
        // this waits until the update dialog appears after the server reply.
        TestSupport.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null);
        return (AlertDialog) shown[0];
    }
}
