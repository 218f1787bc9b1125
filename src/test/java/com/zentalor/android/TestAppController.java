package com.zentalor.android;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.InstabugState;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.zentalor.android.constant_apis.AppController;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * The app's Application as it is, for every Robolectric run (robolectric.properties): at the end of
 * each test, and of the start command's run, it waits until no call of the app is in flight.
 */
public class TestAppController extends AppController implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        // Each test starts the app as a new process would, but in a sandbox whose classes keep their
        // statics: Instabug would keep the first test's Application (its screens, its modules), and
        // building it again disables it. As in a new process, it is not yet built, and its settings
        // held in memory are new (an earlier test's prompt, left open, would keep it busy).
        Instabug.setState(InstabugState.NOT_BUILT);
        ReflectionHelpers.setStaticField(InstabugInternalTrackingDelegate.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(com.instabug.library.core.plugin.a.class, "a", null);
        com.instabug.library.settings.a.D();
        super.onCreate();
        // Instabug's service, out of reach, tells the SDK which features the account has; an answer
        // that names no repro steps leaves them off. On, they hang a layout listener on every screen,
        // which a late image of this test's screens would run at the next test's start, before its
        // Application is there.
        com.instabug.library.d.c().b(Feature.REPRO_STEPS, false);
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        TestSupport.finishCalls();
    }
}
