/*
 * Robolectric tests of Activity_UserConnections, built directly with the username and the
 * caller_connection_following flag that a profile count sends. followersOf opens a user's
 * followers tab and waits for its single row. The tests then tap that row's follow button and
 * check the backend's follows, tap the row itself to see which screen starts, or read the icon
 * drawn on a row after the follow reply has arrived.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.FollowersFragment;
import com.zentalor.android.user_profile.FollowingFragment;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a user's followers and following. */
@RunWith(RobolectricTestRunner.class)
public class UserConnectionsTest {

    /**
     * Returns the followers list only once exactly one row has loaded, so every caller can use row
     * 0 straight away.
     */
    private static RecyclerView followersOf(Context context, String username) {
        // The profile's followers count opens this screen with these extras.
        Intent intent = new Intent(context, Activity_UserConnections.class);
        intent.putExtra("username", username);
        // false lands on the followers tab; the following test further down passes true to land on
        // the following tab.
        intent.putExtra("caller_connection_following", false);
        Activity_UserConnections screen = Robolectric.buildActivity(Activity_UserConnections.class, intent).setup().get();

        FollowersFragment followersTab = null;
        // Every attached fragment is scanned and the last FollowersFragment is kept; if there is
        // none, followersTab stays null and the getView call below throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FollowersFragment) {
                followersTab = (FollowersFragment) fragment;
            }
        }
        RecyclerView followers = followersTab.getView().findViewById(R.id.recyclerView_followers);
        ProfileTestSupport.waitFor(() -> followers.getAdapter().getItemCount() == 1);
        return followers;
    }

    @Test
    public void listsTheUsersFollowersAndFollowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "cara");
        RecyclerView followers = followersOf(context, "asha");
        // The only follower is checked by name before its button is tapped.
        View ben = ProfileTestSupport.row(followers, 0);
        assertTrue(ProfileTestSupport.text(ben).contains("Ben Hart"));

        // The tap must add a follows row with CARA as the follower and BEN as the followed user.
        ben.findViewById(R.id.imgB_followUser).performClick();
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.CARA, ProfileTestSupport.BEN));
    }

    @Test
    public void afterLoggingInMyOwnRowOpensMyProfile() {
        Context context = RuntimeEnvironment.getApplication();
        // logIn goes through the email login screen, so the session is left as a real login leaves
        // it rather than as signIn stores it.
        ProfileTestSupport.logIn(context, "ben@example.com", "ben-pass-1");
        // Ben is Asha's one follower.
        RecyclerView followers = followersOf(context, "asha");

        // Row 0 is the signed-in user, so tapping its second line must start the own-profile
        // screen.
        ProfileTestSupport.row(followers, 0).findViewById(R.id.linear_secondline).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_MyProfile.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFollowedRowShowsTheFollowedIcon() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "cara");
        RecyclerView followers = followersOf(context, "asha");
        ProfileTestSupport.row(followers, 0).findViewById(R.id.imgB_followUser).performClick();
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.CARA, ProfileTestSupport.BEN));

        // Once the app has the server's reply, the row is drawn again with the tick of a followed user.
        TestSupport.finishCalls();
        ImageButton follow = ProfileTestSupport.row(followers, 0).findViewById(R.id.imgB_followUser);
        // getCreatedFromResId gives the resource the button's drawable was loaded from, which must
        // be right_48.
        assertEquals(R.drawable.right_48, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aUserIFollowShowsTheFollowedIconInTheirFollowing() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "cara");
        // This row is added after signIn, which restarts the backend from its seed, so it is
        // present when the screen asks for its data.
        TestSupport.add("follows", Json.obj("follower_id", ProfileTestSupport.CARA, "user_id", ProfileTestSupport.ASHA));
        // Ben's profile's following count opens this screen on its following tab.
        Intent intent = new Intent(context, Activity_UserConnections.class);
        intent.putExtra("username", "ben");
        intent.putExtra("caller_connection_following", true);
        Activity_UserConnections screen = Robolectric.buildActivity(Activity_UserConnections.class, intent).setup().get();
        // UserProfileTest.tab finds the FollowingFragment by type among the activity's fragments.
        RecyclerView following = UserProfileTest.tab(screen, FollowingFragment.class).getView().findViewById(R.id.recyclerView_following);
        // A single row, the one user BEN follows.
        ProfileTestSupport.waitFor(() -> following.getAdapter().getItemCount() == 1);

        // Ben follows Asha, whom Cara follows too.
        View asha = ProfileTestSupport.row(following, 0);
        assertTrue(ProfileTestSupport.text(asha).contains("Asha Rao"));
        ImageButton follow = asha.findViewById(R.id.imgB_followUser);
        // The icon reflects whom CARA follows, because the row lists someone BEN follows and CARA
        // is the viewer.
        assertEquals(R.drawable.right_48, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }
}
