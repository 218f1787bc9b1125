/*
 * Opens Find friends as the home feed's button does and works each of its three tabs against the
 * backend and the Facebook graph shadow. findFriendsScreen builds the home screen, waits for its
 * Feed fragment, taps the button and builds Find friends from the started intent; afterwards the
 * home screen is paused and stopped. tab() finds a tab's fragment by class among the screen's
 * fragments. Linking a social account answers the provider's screen through AccountsTestSupport.
 * Each outcome is then checked in the list's rows, the latest toast and the backend's follows or
 * twitter_messages lists, read under the backend state's lock. The last test drives the lifecycle
 * by hand to link Twitter after a restart, and another shakes the device to open the report
 * prompt.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.invite.Activity_RecommendedUsers;
import com.zentalor.android.invite.FacebookFriendsFragment;
import com.zentalor.android.invite.SuggestedUsersFragment;
import com.zentalor.android.invite.TwitterInviteFragment;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.start.ShadowFacebookGraph;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: find and invite friends. The suggested tab lists people to follow and follows them; the
 * Facebook tab signs in to Facebook and lists the friends who use the app; the Twitter tab links
 * a Twitter account, lists its followers and invites them by direct message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFacebookGraph.class)
public class InviteTest {

    /**
     * Returns the first attached fragment of the given class. The unchecked cast holds because
     * isInstance was checked first. If the tab is not attached, this fails with an AssertionError
     * naming it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Activity_RecommendedUsers screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Find friends, opened as the user opens it: the button on the home screen's feed. */
    private static Activity_RecommendedUsers findFriends(Context context) {
        // setup() has already taken the screen to resumed, so callers that do not drive its
        // lifecycle just take the activity.
        return findFriendsScreen(context).get();
    }

    /** The same, as a screen whose lifecycle the test drives; the home screen it covers stops. */
    private static ActivityController<Activity_RecommendedUsers> findFriendsScreen(Context context) {
        // Robolectric binds a declared service with no binder, on which the home screen's media browser fails.
        shadowOf((Application) context).declareComponentUnbindable(new ComponentName(context, MusicService.class));
        // The home screen runs its full setup before any of its fragments exist.
        ActivityController<Activity_Main> home = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup();
        Activity_Main main = home.get();
        // The Feed fragment is added after setup, once the main looper runs, so the button is
        // looked up only after waiting for it.
        AccountsTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") != null);
        main.getSupportFragmentManager().findFragmentByTag("Feed").getView().findViewById(R.id.suggestedUserBt).performClick();
        // started() waits for the Find friends intent; Find friends is built from it so it gets
        // the extras the feed sent.
        ActivityController<Activity_RecommendedUsers> screen = Robolectric.buildActivity(Activity_RecommendedUsers.class,
                AccountsTestSupport.started(Activity_RecommendedUsers.class)).setup();
        // Pausing and stopping the home screen leaves Find friends as the only resumed activity,
        // as when it covers the home screen.
        home.pause().stop();
        return screen;
    }

    @Test
    public void followsASuggestedUser() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        AccountsTestSupport.signIn(context, user);

        Activity_RecommendedUsers screen = findFriends(context);
        RecyclerView people = tab(screen, SuggestedUsersFragment.class).getView().findViewById(R.id.recyclerView_foryouRUsers);
        // The list fills from the server, so the test waits for rows and for the row it is going
        // to tap.
        AccountsTestSupport.waitFor(() -> people.getAdapter().getItemCount() > 0
                && OnboardingTest.rowWith(people, R.id.txt_user_name, "asha") >= 0);
        // The count is saved so the tapped row can be seen leaving the list afterwards.
        int before = people.getAdapter().getItemCount();

        View asha = OnboardingTest.row(people, OnboardingTest.rowWith(people, R.id.txt_user_name, "asha"));
        asha.findViewById(R.id.imgV_selectUsers).performClick();

        // A followed user drops out of the suggestions, so the list shrinks by exactly one.
        AccountsTestSupport.waitFor(() -> people.getAdapter().getItemCount() == before - 1);
        assertEquals("You are following Asha Rao", ShadowToast.getTextOfLatestToast());
        // The backend now holds a follow from the new user to the tapped account, id 1.
        assertTrue(AccountsTestSupport.has("follows", "follower_id", user.get("id").getAsInt(), "user_id", 1));
    }

    @Test
    public void facebookTabListsFriendsOnTheAppAndFollowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        // Mira, a Facebook friend of Dev's, signed up to the app with Facebook.
        JsonObject friend = AccountsTestSupport.newUser(context, "Autumn@2024");
        // The friend's stored record is changed under the backend state's lock, so it reads as a
        // Facebook sign-up whose provider id, 10002, is one of account 10001's friends in the
        // graph shadow.
        synchronized (Backend.state()) {
            JsonObject stored = Backend.state().find("users", friend.get("id").getAsInt());
            stored.addProperty("provider", "Facebook");
            stored.addProperty("provider_id", "10002");
        }
        // The user signs in only after the friend's record is changed, so the server's friend
        // lookup sees the updated record.
        AccountsTestSupport.signIn(context, user);

        Activity_RecommendedUsers screen = findFriends(context);
        View facebook = tab(screen, FacebookFriendsFragment.class).getView();
        // The tab's link button starts Facebook's login for a result on the Find friends activity;
        // logInOnFacebook answers it as account 10001.
        facebook.findViewById(R.id.linkSocialLoginBt).performClick();
        AccountsTestSupport.logInOnFacebook(screen, "10001");

        RecyclerView friends = facebook.findViewById(R.id.recyclerView_foryouRUsers);
        String username = Json.str(friend, "username");
        AccountsTestSupport.waitFor(() -> friends.getVisibility() == View.VISIBLE
                && OnboardingTest.rowWith(friends, R.id.txt_user_name, username) >= 0);
        // Of account 10001's friends, only the one marked above uses the app, so the list holds
        // exactly one row.
        assertEquals(1, friends.getAdapter().getItemCount());

        // Row 0 is that single friend; tapping its select icon follows them.
        OnboardingTest.row(friends, 0).findViewById(R.id.imgV_selectUsers).performClick();
        AccountsTestSupport.waitFor(() -> AccountsTestSupport.has("follows", "follower_id", user.get("id").getAsInt(),
                "user_id", friend.get("id").getAsInt()));
    }

    @Test
    public void twitterTabListsFollowersAndInvitesOneByDirectMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.signIn(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        Activity_RecommendedUsers screen = findFriends(context);
        View twitter = tab(screen, TwitterInviteFragment.class).getView();
        twitter.findViewById(R.id.linkSocialLoginBt).performClick();
        // The Twitter tab opens the app's Browser for a result from Find friends;
        // authorizeOnTwitter signs in as the devpatel account and returns Browser's result.
        AccountsTestSupport.authorizeOnTwitter(screen, "devpatel");

        // Dev's followers, Mira and Sam, are listed to invite.
        RecyclerView followers = twitter.findViewById(R.id.recyclerView_foryouRUsers);
        // The followers arrive from the server after linking, so the test waits for the list to
        // show and for a known follower's row.
        AccountsTestSupport.waitFor(() -> followers.getVisibility() == View.VISIBLE
                && OnboardingTest.rowWith(followers, R.id.txt_user_name, "samlee") >= 0);
        assertTrue(OnboardingTest.rowWith(followers, R.id.txt_user_name, "mirashah") >= 0);

        OnboardingTest.row(followers, OnboardingTest.rowWith(followers, R.id.txt_user_name, "samlee"))
                .findViewById(R.id.imgV_selectUsers).performClick();
        // "Sent" is toasted once the server has accepted the direct message.
        AccountsTestSupport.waitFor(() -> "Sent".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.state()) {
            // The first stored message is the invite: sender 2001 is the linked devpatel account,
            // and recipient 2003 is the tapped follower.
            JsonObject message = Backend.state().list("twitter_messages").get(0).getAsJsonObject();
            assertEquals(2001, message.get("sender_id").getAsInt());
            assertEquals(2003, message.get("recipient_id").getAsInt());
        }
    }

    @Test
    public void twitterTabLinksWhenTheScreenStartsAgainOnTheWayBackFromTheBrowser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.signIn(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        // The controller is kept so the test can drive Find friends' lifecycle itself.
        ActivityController<Activity_RecommendedUsers> screen = findFriendsScreen(context);
        View twitter = tab(screen.get(), TwitterInviteFragment.class).getView();
        twitter.findViewById(R.id.linkSocialLoginBt).performClick();
        // Twitter's page covers the screen, which stops; on the way back it starts again before
        // the page's result arrives, as on a phone.
        screen.pause().stop().restart().start();
        // The Twitter result is delivered while the screen is started but not yet resumed;
        // resume() then completes the return to the screen.
        AccountsTestSupport.authorizeOnTwitter(screen.get(), "devpatel");
        screen.resume();

        RecyclerView followers = twitter.findViewById(R.id.recyclerView_foryouRUsers);
        AccountsTestSupport.waitFor(() -> followers.getVisibility() == View.VISIBLE
                && OnboardingTest.rowWith(followers, R.id.txt_user_name, "samlee") >= 0);
        // Linking still completes and lists both followers, even though the screen restarted
        // before the result came back.
        assertTrue(OnboardingTest.rowWith(followers, R.id.txt_user_name, "mirashah") >= 0);
    }

    @Test
    public void shakingThePhoneOnFindFriendsOpensTheReportPrompt() {
        Context context = RuntimeEnvironment.getApplication();
        // A phone's storage is mounted (Instabug pauses itself where it finds no free storage).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The user signs in before the accelerometer is added, and the sensor is added before the
        // screen opens, so the screen can find it.
        AccountsTestSupport.signIn(context, AccountsTestSupport.newUser(context, "Autumn@2024"));
        AccountsTestSupport.addAccelerometer(context);
        findFriends(context);

        // One reading of about 3 g along x is sent to the registered listeners. The report prompt
        // activity must then start, which started() waits for.
        AccountsTestSupport.shake(context);
        AccountsTestSupport.started(InstabugDialogActivity.class);
    }
}
