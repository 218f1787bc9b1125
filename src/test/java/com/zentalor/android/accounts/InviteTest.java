package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.FacebookFriend;
import com.zentalor.android.invite.Activity_RecommendedUsers;
import com.zentalor.android.invite.FacebookFriendsFragment;
import com.zentalor.android.invite.SuggestedUsersFragment;
import com.zentalor.android.invite.TwitterInviteFragment;
import com.zentalor.android.login.Browser;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9: find and invite friends. The suggested tab lists people to follow and follows them; the
 * Facebook tab matches the friends an earlier Facebook login stored; the Twitter tab needs
 * Twitter's server, which cannot be reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Activity_RecommendedUsers screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void followsASuggestedUser() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        AccountsTestSupport.signIn(context, user);

        Activity_RecommendedUsers screen = Robolectric.buildActivity(Activity_RecommendedUsers.class,
                new Intent(context, Activity_RecommendedUsers.class)).setup().get();
        RecyclerView people = tab(screen, SuggestedUsersFragment.class).getView().findViewById(R.id.recyclerView_foryouRUsers);
        AccountsTestSupport.waitFor(() -> people.getAdapter().getItemCount() > 0
                && OnboardingTest.rowWith(people, R.id.txt_user_name, "asha") >= 0);
        int before = people.getAdapter().getItemCount();

        View asha = OnboardingTest.row(people, OnboardingTest.rowWith(people, R.id.txt_user_name, "asha"));
        asha.findViewById(R.id.imgV_selectUsers).performClick();

        AccountsTestSupport.waitFor(() -> people.getAdapter().getItemCount() == before - 1);
        assertEquals("You are following Asha Rao", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountsTestSupport.has("follows", "follower_id", user.get("id").getAsInt(), "user_id", 1));
    }

    @Test
    public void facebookFriendsOnTheAppAreSuggested() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        JsonObject friend = AccountsTestSupport.newUser(context, "Autumn@2024");
        synchronized (Backend.state()) {
            JsonObject stored = Backend.state().find("users", friend.get("id").getAsInt());
            stored.addProperty("provider", "Facebook");
            stored.addProperty("provider_id", "fb-" + friend.get("id").getAsInt());
        }
        AccountsTestSupport.signIn(context, user);
        // What an earlier Facebook login left on the device: the account id and the friends list.
        context.getSharedPreferences("facebook", Context.MODE_PRIVATE).edit().putString("oauth_fb_ID", "fb-me").commit();
        new DatabaseHelper(context).insertFacebookUser(new FacebookFriend("Friend", "fb-" + friend.get("id").getAsInt()));

        Activity_RecommendedUsers screen = Robolectric.buildActivity(Activity_RecommendedUsers.class,
                new Intent(context, Activity_RecommendedUsers.class)).setup().get();
        RecyclerView friends = tab(screen, FacebookFriendsFragment.class).getView().findViewById(R.id.recyclerView_foryouRUsers);
        String username = Json.str(friend, "username");
        AccountsTestSupport.waitFor(() -> friends.getVisibility() == View.VISIBLE
                && OnboardingTest.rowWith(friends, R.id.txt_user_name, username) >= 0);

        OnboardingTest.row(friends, OnboardingTest.rowWith(friends, R.id.txt_user_name, username))
                .findViewById(R.id.imgV_selectUsers).performClick();
        AccountsTestSupport.waitFor(() -> AccountsTestSupport.has("follows", "follower_id", user.get("id").getAsInt(),
                "user_id", friend.get("id").getAsInt()));
    }

    @Test
    public void twitterTabWithoutTwitterShowsNoSuggestions() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.signIn(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        Activity_RecommendedUsers screen = Robolectric.buildActivity(Activity_RecommendedUsers.class,
                new Intent(context, Activity_RecommendedUsers.class)).setup().get();
        View twitter = tab(screen, TwitterInviteFragment.class).getView();
        // Not linked to Twitter: the tab offers the link; no followers were read and none are listed.
        assertEquals(View.VISIBLE, twitter.findViewById(R.id.sign_up_view).getVisibility());
        assertEquals(View.GONE, twitter.findViewById(R.id.recyclerView_foryouRUsers).getVisibility());

        // Linking opens the browser without a Twitter page (no request token could be had).
        twitter.findViewById(R.id.linkSocialLoginBt).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Browser.class.getName(), browser.getComponent().getClassName());
        assertNull(browser.getStringExtra("url"));
        shadowOf(screen).receiveResult(browser, Activity.RESULT_CANCELED, null);
        assertEquals("Cannot connect to twitter, app not authorized", ShadowToast.getTextOfLatestToast());
    }
}
