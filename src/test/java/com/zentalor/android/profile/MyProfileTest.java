/*
 * Robolectric tests of the signed-in user's own profile screen. Each test calls
 * ProfileTestSupport.signIn before building Activity_MyProfile with open, then uses waitFor to run
 * the main looper until the server's replies have filled the views. The tests check the header
 * text and counts, the intents the screen's buttons start, that a recent show disappears after a
 * confirmed unsubscribe, and that a camera result ends up stored both on the backend user and in
 * the local UserSession.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.Activity_MyShowsMore;
import com.zentalor.android.myprofile.Activity_EditProfile;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.myprofile.MyFeedActivity;
import com.zentalor.android.preferences.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: my profile, its header and counts from the server, recent shows and the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * setup() takes the activity through create, start and resume with no intent extras; its views
     * fill only later, as waitFor runs the main looper.
     */
    private static Activity_MyProfile open() {
        return Robolectric.buildActivity(Activity_MyProfile.class).setup().get();
    }

    @Test
    public void showsTheHeaderCountsAndRecentShowsAndLeadsToTheScreensBelow() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");

        Activity_MyProfile screen = open();
        TextView name = screen.findViewById(R.id.txt_user_name);
        // Waiting on the name gives the profile reply time to be applied before the counts and
        // location below are read with plain asserts, which do not wait.
        ProfileTestSupport.waitFor(() -> "Asha Rao".contentEquals(name.getText()));
        // Ben follows Asha in the seed; Asha subscribes to one show.
        assertEquals("1", ((TextView) screen.findViewById(R.id.txt_followersCount)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.txt_followingCount)).getText().toString());
        assertEquals("Bengaluru", ((TextView) screen.findViewById(R.id.txt_userLocation)).getText().toString());
        RecyclerView shows = screen.findViewById(R.id.recyclerView_RShows);
        // The recent shows list gets its own wait rather than relying on the name wait above; one
        // row matches the one subscription.
        ProfileTestSupport.waitFor(() -> shows.getAdapter().getItemCount() == 1);

        screen.findViewById(R.id.imgB_editProfile).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each click is
        // checked against the intent it started, in click order.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_EditProfile.class.getName(), edit.getComponent().getClassName());
        assertEquals("Asha Rao", edit.getStringExtra("full_name"));
        assertEquals("Bengaluru", edit.getStringExtra("location"));
        screen.findViewById(R.id.linear_my_feeds).performClick();
        assertEquals(MyFeedActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // My Shows and the recent shows' "more" open my shows.
        for (int opener : new int[]{R.id.linear_shows, R.id.txt_recent_shows_more}) {
            screen.findViewById(opener).performClick();
            Intent myShows = shadowOf(screen).getNextStartedActivity();
            assertEquals(Activity_MyShowsMore.class.getName(), myShows.getComponent().getClassName());
            assertEquals("myshow", myShows.getStringExtra("from"));
        }
    }

    @Test
    public void unsubscribingARecentShowRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        Activity_MyProfile screen = open();
        RecyclerView shows = screen.findViewById(R.id.recyclerView_RShows);
        ProfileTestSupport.waitFor(() -> shows.getAdapter().getItemCount() == 1);

        // row lays the list out first so position 0 has a view holder; the tapped button brings up
        // the confirm dialog taken next with getLatestDialog.
        ProfileTestSupport.row(shows, 0).findViewById(R.id.imgB_shows).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvDialogOkCancelOk).performClick();
        ProfileTestSupport.waitFor(() -> shows.getAdapter().getItemCount() == 0);
        // Besides the emptied list, the backend's subscriptions must hold no row for ASHA, which
        // shows the unsubscribe reached the server and not just the adapter.
        assertTrue(ProfileTestSupport.list("subscriptions").stream().noneMatch(s -> s.get("user_id").getAsInt() == ProfileTestSupport.ASHA));
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatar() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        Activity_MyProfile screen = open();

        // The camera result carries its picture as a Bitmap in the "data" extra; a blank 40 by 40
        // bitmap is enough to drive the upload.
        Intent photo = new Intent();
        photo.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // No camera is started; the test hands the screen the result directly, with request code 0
        // and RESULT_OK.
        screen.onActivityResult(0, Activity.RESULT_OK, photo);
        // The first wait checks that the backend saved a new image path for ASHA; the next checks
        // that the app copied that path into its stored session.
        ProfileTestSupport.waitFor(() -> ProfileTestSupport.user(ProfileTestSupport.ASHA).get("image").getAsString().startsWith("images/avatar-asha"));
        ProfileTestSupport.waitFor(() -> new UserSession(context).getUserData().get("image").contains("avatar-asha"));
    }
}
