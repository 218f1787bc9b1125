/*
 * Drives the app's push-message service with hand-built RemoteMessages and checks, through
 * Robolectric shadows, which notification gets posted and where tapping it leads. Helpers set
 * whether the app's process reads as foreground, post a follow message, find a posted notification
 * by its title, and replay a tap. A replayed tap starts the splash screen from the notification's
 * saved intent, waits for it to start the home screen, opens that, and returns whatever home
 * starts next. Background cases take that whole path, while the foreground cases check the
 * notification's own intent or the activity the service starts at once. Each test signs in and
 * sets the process state before any message is delivered.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.google.firebase.messaging.RemoteMessage;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.Activity_Splash;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.notification.MyFirebaseMessagingService;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

import q.rorbin.badgeview.QBadgeView;

/**
 * Job 9: a push message makes a notification; tapped, it goes through the splash screen and the
 * home screen to the screen its type names; in the foreground it raises the home screen's badge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class, ShadowSystemMediaSessions.Controls.class})
public class PushTest {

    // The application context shared by every helper; the notification manager, activity manager
    // and shared-preference shadows are all reached through it.
    private final Context context = RuntimeEnvironment.getApplication();

    /** Ben follows the user: the message the server sends. */
    private void followedByBen() {
        // A fresh service per message: create() runs its onCreate, then onMessageReceived is
        // called directly, with no Firebase delivery involved.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The sender address only satisfies the builder; the data map carries type "FU" and the
        // username that the profile screen must later receive as its "username" extra.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("type", "FU")
                .addData("username", "ben").addData("title", "New follower").addData("desc", "Ben follows you")
                .addData("image", "").build());
    }

    /** Whether the app counts as running in the foreground (the phone's list of running processes). */
    private void inForeground(boolean foreground) {
        // Naming this app's package and current pid lets any lookup of the running-process list
        // find this process.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // For background the list is left empty, so the process is not listed at all; for
        // foreground it holds the single entry with foreground importance.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(foreground ? Collections.singletonList(process) : Collections.emptyList());
    }

    /** Taps the notification: the splash screen, then the home screen, which opens the screen it names. */
    private Intent throughTheApp(Notification notification) {
        // The tap is replayed from the PendingIntent's saved Intent rather than by sending it, so
        // the test builds each activity itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_Splash.class.getName(), tap.getComponent().getClassName());
        // setup() runs create, start and resume; the splash screen starts the next screen later,
        // which is why the loop below advances the main looper.
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class, tap).setup().get();
        Intent[] home = new Intent[1];
        // Advances the main looper 100 ms per poll until the splash screen has started an
        // activity; the one-element array lets the lambda hand the found intent out.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (home[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(Activity_Main.class.getName(), home[0].getComponent().getClassName());
        // Home is opened with the intent the splash screen handed it; the activity home starts
        // next is the one the notification's type names, returned for the caller to check.
        return shadowOf(StartTestSupport.openHome(context, home[0])).getNextStartedActivity();
    }

    /** The notification with that title (the phone's list keeps no order). */
    private Notification notification(String title) {
        // The list holds every posted notification in no set order, so the first whose title
        // matches wins; two notifications with one title could not be told apart here.
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        // Failing with the title makes a missing notification plain, instead of a later
        // NullPointerException in the caller.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void aTappedNewEpisodesNotificationOpensTheShow() {
        TestSupport.signIn(context, "asha");
        // Background, so the tap must pass through the splash and home screens.
        inForeground(false);
        // A follow notification is still pending: the tapped one opens its own screen, not that one's.
        followedByBen();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Type "SNE" carries show id "1", which the show screen must receive as its "show_id"
        // extra even though the follow notification is also posted.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("type", "SNE")
                .addData("id", "1").addData("epi_id", "12").addData("episode_count", "2").addData("image", "")
                .addData("title", "Circuit Notes").addData("desc", "2 new episodes").build());
        Intent show = throughTheApp(notification("Circuit Notes"));
        assertEquals(Activity_ShowsDetail.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("show_id"));
    }

    @Test
    public void aTappedFreeShowNotificationInTheForegroundOpensTheShow() {
        TestSupport.signIn(context, "asha");
        // Foreground, so the tapped intent is expected to target the show screen directly, with no
        // splash step.
        inForeground(true);
        // The server's message for a free show: a notification part, and the show's id as data.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Circuit Notes");
        message.putString("gcm.n.body", "A show for you");
        message.putString("type", "c_free");
        message.putString("content_type", "show");
        message.putString("id", "1");
        // Built straight from a Bundle, because the RemoteMessage.Builder used elsewhere can only
        // add data entries, not the notification part.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        Intent show = shadowOf(notification("Circuit Notes").contentIntent).getSavedIntent();
        assertEquals(Activity_ShowsDetail.class.getName(), show.getComponent().getClassName());
        assertEquals("1", show.getStringExtra("show_id"));
    }

    @Test
    public void aTappedFollowNotificationOpensTheFollowersProfile() {
        TestSupport.signIn(context, "asha");
        inForeground(false);
        followedByBen();
        Intent profile = throughTheApp(notification("New follower"));
        assertEquals(Activity_UserProfile_New.class.getName(), profile.getComponent().getClassName());
        assertEquals("ben", profile.getStringExtra("username"));
    }

    // The badge count is a baseline plus messages received: with a stored count of 5, the two
    // follow messages below must show "7".
    @Test
    public void aMessageInTheForegroundRaisesTheFeedBadge() {
        TestSupport.signIn(context, "asha");
        inForeground(true);
        Activity_Main main = StartTestSupport.openHome(context);
        // The home screen keeps the server's count of unread notifications first.
        SharedPreferences counts = context.getSharedPreferences(AppState.currentUserId, Context.MODE_PRIVATE);
        // Waits until home has stored the count, so the baseline read next is not the default 0.
        TestSupport.waitFor(() -> counts.contains("notification_count"));
        int unread = counts.getInt("notification_count", 0);
        followedByBen();
        followedByBen();
        // Runs the work the two messages posted to the main thread, so the badge has been updated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The navigation view's first child holds the tabs, and its first child is the first tab;
        // the badge view is attached among that tab's children.
        ViewGroup feedTab = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(0);
        QBadgeView badge = null;
        // Keeps the last QBadgeView found among the tab's children.
        for (int i = 0; i < feedTab.getChildCount(); i++) {
            if (feedTab.getChildAt(i) instanceof QBadgeView) {
                badge = (QBadgeView) feedTab.getChildAt(i);
            }
        }
        // The badge's text field is read through reflection and compared as a string with the
        // baseline plus the two messages.
        assertEquals(String.valueOf(unread + 2), ReflectionHelpers.getField(badge, "badgeText"));
    }

    @Test
    public void aTappedMessageWithTheAppInTheBackgroundGoesThroughTheSplashScreen() {
        TestSupport.signIn(context, "asha");
        // The app's process runs (the service is in it), with none of its screens in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        // Unlike inForeground(false), the process is listed here, but with cached importance; the
        // tap must still go through the splash screen.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        followedByBen();
        Intent profile = throughTheApp(notification("New follower"));
        assertEquals(Activity_UserProfile_New.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void aSmartPlaylistMessageInTheForegroundOpensThePlaylist() {
        TestSupport.signIn(context, "asha");
        inForeground(true);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The board id is sent as the string "3", yet the playlist screen must receive it as an
        // int extra, checked below.
        service.onMessageReceived(new RemoteMessage.Builder("app@gcm.googleapis.com").addData("type", "SPL")
                .addData("board_id", "3").addData("title", "Fresh picks").addData("desc", "New episodes in Fresh picks").build());
        // In the foreground the service itself starts the playlist screen, so it is read from the
        // application's started activities with no tap.
        Intent playlist = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(Activity_Playlist_Playlist_Details.class.getName(), playlist.getComponent().getClassName());
        assertEquals(3, playlist.getIntExtra(AppState.playlistBoardIdExtra, 0));
        // Also requires the notification to be posted; notification() throws an AssertionError
        // when it is absent.
        notification("Fresh picks");
    }
}
