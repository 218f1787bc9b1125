package com.zentalor.android.start;

import com.zentalor.android.activities.Activity_Splash;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's shell for the splash screen's root check: the tests and the start command run on a
 * build machine, whose own shell has su; this answers as a phone's does, with su only where a test
 * puts it. Registered for every run in robolectric.properties.
 */
@Implements(Activity_Splash.class)
public class ShadowPhoneShell extends org.robolectric.shadows.ShadowActivity {

    /** Whether su is installed on the phone ("which su" finds it). */
    static boolean suInstalled;

    @Implementation
    protected static boolean canExecuteCommand(String command) {
        return suInstalled && command.endsWith("which su");
    }
}
