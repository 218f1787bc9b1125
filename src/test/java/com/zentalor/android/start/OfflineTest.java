/*
 * Checks the offline screen. When the network is lost while the home screen is in the foreground,
 * Activity_Offline starts. Its button leads back to Activity_Main with the queue tab selected, and
 * it keeps a ConnectionReceiver registered only while started. connectionReceivers counts those
 * receivers on the application for the second test.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Offline;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.constant_apis.ConnectionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Job 7: the offline screen opens when the network goes, and its button leads to the home screen's queue. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class OfflineTest {

    @Test
    public void losingTheNetworkOpensTheOfflineScreenWhichLeadsToTheQueue() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "asha");
        // The app is in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Activity_Main main = StartTestSupport.openHome(context);

        StartTestSupport.goOffline(context);
        // The offline screen must be the first activity started by the home screen after going
        // offline.
        Intent offline = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Offline.class.getName(), offline.getComponent().getClassName());

        // Built from the started intent so its extras reach the offline screen.
        Activity_Offline screen = Robolectric.buildActivity(Activity_Offline.class, offline).setup().get();
        screen.findViewById(R.id.offlineBt).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Main.class.getName(), back.getComponent().getClassName());
        // The offline screen finishes itself after starting the home screen.
        assertTrue(screen.isFinishing());

        // The home screen is built from the offline screen's intent, so what it carries is what
        // selects the queue tab.
        Activity_Main home = StartTestSupport.openHome(context, back);
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Queue") instanceof QueueFragment);
        assertEquals(R.id.navigation_queue, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void theOfflineScreenListensForTheNetworkOnlyWhileStarted() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "asha");
        // Built without an intent and taken through create, start and resume.
        ActivityController<Activity_Offline> screen = Robolectric.buildActivity(Activity_Offline.class).setup();

        screen.pause().stop();
        // After stop, no ConnectionReceiver remains registered.
        assertEquals(0, connectionReceivers());
        screen.start();
        // Exactly one after start again, so a restart does not register a second receiver.
        assertEquals(1, connectionReceivers());
    }

    private static long connectionReceivers() {
        // Counts every receiver registered on the application whose type is ConnectionReceiver.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof ConnectionReceiver).count();
    }
}
