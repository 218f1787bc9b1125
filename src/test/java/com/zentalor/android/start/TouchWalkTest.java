package com.zentalor.android.start;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Splash;
import com.zentalor.android.activities.WelcomeActivity;
import com.zentalor.android.login.Activity_CheckEmailId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Job: the app on a phone of 360 x 740 dp, from the launcher to each tab of the home screen by
 * touch: every control touched has a size, lies on the screen and is what the touch reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = {ShadowSystemMediaSessions.Session.class,
        ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class TouchWalkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<?> shown;

    @Test
    public void aNewUserSignsInAndVisitsEachTab() {
        TestSupport.startBackend(context);
        // The Facebook SDK's init provider, which a phone runs at the app's start and Robolectric does not.
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class, context.getPackageName() + ".FacebookInitProvider");
        }
        Activity splash = open(Activity_Splash.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

        WelcomeActivity welcome = open(WelcomeActivity.class, next(splash));
        for (int page = 0; page < 4; page++) {
            assertUsable(welcome.getWindow().getDecorView());
            tap(welcome.findViewById(R.id.btnNext));
        }

        Activity_Landing landing = open(Activity_Landing.class, next(welcome));
        assertUsable(landing.getWindow().getDecorView());
        tap(landing.findViewById(R.id.btn_loginInitiate));

        Activity_CheckEmailId login = open(Activity_CheckEmailId.class, next(landing));
        type(login.findViewById(R.id.editCheckEmail_Id), "asha@example.com");
        // The login fields open once the server knows the email.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.finishCalls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertUsable(login.getWindow().getDecorView());
        type(login.findViewById(R.id.editTxt_password), "asha-pass-1");
        tap(login.findViewById(R.id.btn_login));

        Intent home = TestSupport.started(Activity_Main.class);
        StartTestSupport.musicService(context);
        Activity_Main main = open(Activity_Main.class, home);
        // A first launch greets the user with a prompt and guides over the feed, closed by touch.
        TestSupport.finishCalls();
        for (View over; (over = topWindow()) != main.getWindow().getDecorView(); ) {
            assertUsable(over);
            tap(over.findViewById(R.id.imgV_close));
        }
        for (GuideView guide; (guide = guide(main)) != null; ) {
            touch(guide, 1, 1);
        }
        String[] tags = {"Playlists", "marketplace", "Discover", "Queue", "Feed"};
        int[] tabs = {R.id.navigation_boards, R.id.navigation_marketplace, R.id.navigation_discover,
                R.id.navigation_queue, R.id.navigation_myfeed};
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            String tag = tags[i];
            TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                    && main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
            TestSupport.finishCalls();
            assertUsable(main.getWindow().getDecorView());
        }
    }

    /**
     * Every control and text that the screen's code looks up (each view with an id) and shows has a
     * size, and lies on the screen unless something scrolls or slides it there.
     */
    private static void assertUsable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.getId() != View.NO_ID && (view.isClickable() || text)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is 0 px: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            DisplayMetrics screen = view.getResources().getDisplayMetrics();
            assertTrue(name + " is off the screen at " + at[0] + "," + at[1], moves(view) || at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= screen.widthPixels && at[1] + view.getHeight() <= screen.heightPixels);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertUsable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether a scroll, list, pager or sliding panel brings the view into sight. */
    private static boolean moves(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof AdapterView || parent instanceof RecyclerView || parent instanceof ViewPager
                    || parent instanceof SlidingUpPanelLayout) {
                return true;
            }
        }
        return false;
    }

    /** Shows the screen that the app started, the one before it gone. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (shown != null) {
            shown.pause().stop().destroy();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown = controller;
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The screen that the app starts next (the splash screen routes a second after the server's reply). */
    private static Intent next(Activity from) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Touches the field and types into it. */
    private static void type(EditText field, String text) {
        tap(field);
        // The touched field has the focus, which Robolectric's activity does not report by itself.
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the middle of the view as a finger does: it must be pressed by the touch, then clicked. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        assertTrue(name + " is off the screen at " + x + "," + y, x >= 0 && y >= 0 && x < screen.widthPixels && y < screen.heightPixels);
        View window = topWindow();
        assertSame(name + " is under another window", view.getRootView(), window);
        int[] origin = new int[2];
        window.getLocationOnScreen(origin);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - origin[0], y - origin[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        assertTrue(name + " is not reached by the touch", view.isPressed());
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - origin[0], y - origin[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at that place in the view's window. */
    private static void touch(View view, int x, int y) {
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window that a touch reaches first: the top one that takes touches. */
    private static View topWindow() {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> views = ReflectionHelpers.getField(windows, "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(windows, "mParams");
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown() && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                return views.get(i);
            }
        }
        throw new AssertionError("no window is shown");
    }

    private static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
