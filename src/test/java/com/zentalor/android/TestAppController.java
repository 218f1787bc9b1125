package com.zentalor.android;

import com.zentalor.android.constant_apis.AppController;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's Application as it is, for every Robolectric run (robolectric.properties): at the end of
 * each test, and of the start command's run, it waits until no call of the app is in flight.
 */
public class TestAppController extends AppController implements TestLifecycleApplication {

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
