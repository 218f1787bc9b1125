package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.share_post.Activity_PostDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: a post's details, opened as the "post like" notification opens it: like, comment and play. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    @Test
    public void likesThePostAndOpensItsComments() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        // The post is about show 3 and belongs to user 1, not to Ben, so liking it is another
        // user's like and the count starts at zero.
        int postId = FeedTestSupport.addPost(1, "Show", 3, "Laughs for the night shift");

        // The extras Activity_Main sends for a POSTLIKE notification.
        Intent intent = new Intent(context, Activity_PostDetails.class);
        intent.putExtra(AppState.shareContentIdExtra, postId);
        intent.putExtra(AppState.shareShowDataExtra, "Asha Rao liked your post");
        intent.putExtra(AppState.shareTypeExtra, AppState.showContentType);
        intent.putExtra("individual_post", false);
        Activity_PostDetails screen = Robolectric.buildActivity(Activity_PostDetails.class, intent).setup().get();

        TextView likes = screen.findViewById(R.id.txt_like_count);
        TextView comment = screen.findViewById(R.id.txt_user_comment);
        // The screen loads the post asynchronously; until the comment text matches, the like count
        // may still show its layout default, so the assertion below must follow this wait.
        FeedTestSupport.waitFor(() -> "Laughs for the night shift".equals(comment.getText().toString()));
        assertEquals("0", likes.getText().toString());

        screen.findViewById(R.id.imgV_like).performClick();
        FeedTestSupport.waitFor(() -> FeedTestSupport.find("posts", postId).getAsJsonArray("likes").size() == 1);
        assertEquals("1", likes.getText().toString());

        screen.findViewById(R.id.imgV_comment).performClick();
        // Robolectric records the comment screen's launch instead of starting it, so its intent
        // can be read back here.
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(postId, comments.getIntExtra("content_id", 0));
        assertEquals(AppState.showContentType, comments.getStringExtra("type"));
        // The default true makes this assertion fail when the extra is missing, so it proves that
        // false was passed on from the notification intent.
        assertFalse(comments.getBooleanExtra("individual_post", true));
    }

    /** Ben opens a post of episode 12 as its notification opens it. */
    private static Activity_PostDetails openTheEpisodesPost(Context context) {
        FeedTestSupport.signIn(context, "ben");
        // Episode 12 is the item, so the tests can tell the episode id apart from the post's own
        // id, which nextId assigns.
        int postId = FeedTestSupport.addPost(1, "Episode", 12, "Hear the nets");

        Intent intent = new Intent(context, Activity_PostDetails.class);
        intent.putExtra(AppState.shareContentIdExtra, postId);
        intent.putExtra(AppState.shareShowDataExtra, "Asha Rao liked your post");
        intent.putExtra(AppState.shareTypeExtra, AppState.episodeContentType);
        intent.putExtra("individual_post", false);
        Activity_PostDetails screen = Robolectric.buildActivity(Activity_PostDetails.class, intent).setup().get();
        TextView comment = screen.findViewById(R.id.txt_user_comment);
        // Returns only once the post has been bound, so the play button and the menu act on loaded
        // data.
        FeedTestSupport.waitFor(() -> "Hear the nets".equals(comment.getText().toString()));
        return screen;
    }

    /** Ben opens the post of episode 12 and taps play: the player sheet opens. */
    private static Activity_PostDetails playThePostsEpisode(Context context) {
        Activity_PostDetails screen = openTheEpisodesPost(context);
        // Play opens a PlayerBottomSheet fragment; the wait checks that its dialog is actually
        // showing, not just added.
        screen.findViewById(R.id.imgV_play).performClick();
        FeedTestSupport.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PlayerBottomSheet && ((PlayerBottomSheet) f).getDialog().isShowing()));
        return screen;
    }

    @Test
    public void playsTheEpisodeOfAPost() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_PostDetails screen = playThePostsEpisode(context);
        // The sheet is looked up again because playThePostsEpisode returns only the screen.
        PlayerBottomSheet sheet = (PlayerBottomSheet) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerBottomSheet).findFirst().get();
        assertEquals("Reading a schematic", ((TextView) sheet.getDialog().findViewById(R.id.txt_episode_title)).getText().toString());
        // Title, id, audio file and duration are read back from EpisodeSession, which is where the
        // app stores the episode it hands to the player.
        assertEquals("Reading a schematic", new EpisodeSession(context).getEpisode().get("episode_name"));
        // The episode's own id (12), not the post's.
        assertEquals("12", new EpisodeSession(context).getEpisode().get("episode_id"));
        assertTrue(new EpisodeSession(context).getEpisode().get("audio_file").endsWith("audio/tone.wav"));
        // The episode's own length, kept for the player and shown as its total time.
        assertEquals("00:00:01", new EpisodeSession(context).getEpisode().get("duration"));
        assertEquals("00:00:01", ((TextView) sheet.getDialog().findViewById(R.id.txt_episode_totalTime)).getText().toString());
    }

    @Test
    public void closingThePlayerGivesThePageItsStatusBarBack() {
        Activity_PostDetails screen = playThePostsEpisode(RuntimeEnvironment.getApplication());
        // The open sheet draws the page under a translucent status bar.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // After this lookup, tapping the now-playing button closes the sheet; the wait below holds
        // until the fragment is removed, not merely hidden.
        PlayerBottomSheet sheet = (PlayerBottomSheet) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlayerBottomSheet).findFirst().get();
        sheet.getDialog().findViewById(R.id.imgB_now_playing).performClick();
        FeedTestSupport.waitFor(() -> screen.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PlayerBottomSheet));
        // The translucent flag was set while the sheet was open; zero here means removing the
        // sheet cleared it again.
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Test
    public void queuesTheEpisodeOfAPostFromItsMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_PostDetails screen = openTheEpisodesPost(context);

        screen.findViewById(R.id.imgB_moreOptions).performClick();
        // The popup is shown by the screen's menu handler, and TestSupport finds its item by the
        // same string resource the app uses.
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        // The post's episode (12) goes into the queue.
        FeedTestSupport.waitFor(() -> new DatabaseHelper(context).getQueueEpisodesByEpisodeId(12).size() == 1);
    }
}
