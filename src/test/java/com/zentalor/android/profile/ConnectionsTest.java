/*
 * Robolectric tests of the connections screen, which shows followers or following depending on one
 * boolean extra. ashasFollowers signs in and waits for the followers list to hold its single row.
 * The tests then click that row's follow button and check the backend's follow relation, the toast
 * and the button icon. Unfollowing from the following list passes through an OK/cancel dialog. The
 * last test closes the user's sessions before opening the screen, and expects an Unauthorized
 * toast with an empty list.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.google.gson.JsonObject;
import com.zentalor.android.myprofile.Activity_Connections;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: my followers and following, with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    private static Activity_Connections open(Context context, boolean following) {
        Intent intent = new Intent(context, Activity_Connections.class);
        // false opens the followers list and true opens the following list, each in its own
        // RecyclerView.
        intent.putExtra("caller_connection_following", following);
        return Robolectric.buildActivity(Activity_Connections.class, intent).setup().get();
    }

    /** Asha signs in and opens her followers, where Ben is listed. */
    private static RecyclerView ashasFollowers(Context context) {
        ProfileTestSupport.signIn(context, "asha");
        RecyclerView followers = open(context, false).findViewById(R.id.recyclerView_followers);
        // The adapter may still be null right after setup, so it is checked before its count is
        // read.
        ProfileTestSupport.waitFor(() -> followers.getAdapter() != null && followers.getAdapter().getItemCount() == 1);
        return followers;
    }

    @Test
    public void followsAFollowerBackAndUnfollowsFromTheFollowingTab() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView followers = ashasFollowers(context);
        View ben = ProfileTestSupport.row(followers, 0);
        assertTrue(ProfileTestSupport.text(ben).contains("Ben Hart"));
        // Ben has no followers of his own.
        assertTrue(ProfileTestSupport.text(ben).contains("0 Followers"));
        ben.findViewById(R.id.imgB_followUser).performClick();
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.ASHA, ProfileTestSupport.BEN));

        // A new screen instance on the following tab, whose single row is the follow made above.
        Activity_Connections again = open(context, true);
        RecyclerView following = again.findViewById(R.id.recyclerView_following);
        ProfileTestSupport.waitFor(() -> following.getAdapter() != null && following.getAdapter().getItemCount() == 1);
        ProfileTestSupport.row(following, 0).findViewById(R.id.imgB_followUser).performClick();
        // Unfollowing asks for confirmation first, and tvDialogOkCancelOk is the dialog's OK view
        // that confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        ProfileTestSupport.waitFor(() -> !ProfileTestSupport.follows(ProfileTestSupport.ASHA, ProfileTestSupport.BEN));
        assertFalse(ProfileTestSupport.follows(ProfileTestSupport.ASHA, ProfileTestSupport.BEN));
    }

    @Test
    public void followingAFollowerBackShowsTheFollowedIcon() {
        RecyclerView followers = ashasFollowers(RuntimeEnvironment.getApplication());
        ProfileTestSupport.row(followers, 0).findViewById(R.id.imgB_followUser).performClick();
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.follows(ProfileTestSupport.ASHA, ProfileTestSupport.BEN));
        ProfileTestSupport.waitFor(() -> "You are following Ben Hart".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up again after the follow, so the icon is read from the view as it
        // stands now.
        ImageButton follow = ProfileTestSupport.row(followers, 0).findViewById(R.id.imgB_followUser);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which must be
        // right_48 once following.
        assertEquals(R.drawable.right_48, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSessionEndedElsewhereStopsAskingAndSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = ProfileTestSupport.signIn(context, "asha");
        // Asha logs out on another phone, which ends every session of hers.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(asha);
        }
        Activity_Connections screen = open(context, false);

        // String.valueOf turns a missing toast into "null", so the check never throws before any
        // toast has shown.
        ProfileTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        RecyclerView followers = screen.findViewById(R.id.recyclerView_followers);
        // The adapter is set even on this failure, but it holds no items.
        assertEquals(0, followers.getAdapter().getItemCount());
    }
}
