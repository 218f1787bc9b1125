package com.zentalor.android.profile;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.FollowersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a user's followers and following. */
@RunWith(RobolectricTestRunner.class)
public class UserConnectionsTest {

    @Test
    public void listsTheUsersFollowersAndFollowsOne() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "cara");
        // The profile's followers count opens this screen with these extras.
        Intent intent = new Intent(context, Activity_UserConnections.class);
        intent.putExtra("username", "asha");
        intent.putExtra("caller_connection_following", false);
        Activity_UserConnections screen = Robolectric.buildActivity(Activity_UserConnections.class, intent).setup().get();

        FollowersFragment followersTab = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FollowersFragment) {
                followersTab = (FollowersFragment) fragment;
            }
        }
        RecyclerView followers = followersTab.getView().findViewById(R.id.recyclerView_followers);
        ProfileTestSupport.waitFor(() -> followers.getAdapter().getItemCount() == 1);
        View ben = ProfileTestSupport.row(followers, 0);
        assertTrue(ProfileTestSupport.text(ben).contains("Ben Hart"));

        ben.findViewById(R.id.imgB_followUser).performClick();
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.CARA, ProfileTestSupport.BEN));
    }
}
