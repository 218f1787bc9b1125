package com.zentalor.android.feed;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.my_feed.Activity_RecEpisodes;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: recommended episodes, with an episode liked and queued from its menu. */
@RunWith(RobolectricTestRunner.class)
public class RecEpisodesTest {

    private static boolean has(String list, int userId, int episodeId) {
        for (JsonObject row : FeedTestSupport.list(list)) {
            if (row.get("user_id").getAsInt() == userId && row.get("episode_id").getAsInt() == episodeId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likesAndQueuesAnEpisodeFromItsMenu() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");

        // The home screen's "recommended episodes" starts it with no extras.
        Activity_RecEpisodes screen = Robolectric.buildActivity(Activity_RecEpisodes.class,
                new Intent(context, Activity_RecEpisodes.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_foryouREpisodes);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 1);

        // The first row's title is the only link to the episode, because the adapter's data is not
        // read directly.
        String title = ((android.widget.TextView) FeedTestSupport.row(list, 0).findViewById(R.id.txt_episodeName)).getText().toString();
        int episodeId = 0;
        // Titles are matched across every show's episodes; if two episodes share a title, the last
        // one scanned wins, and if none matches the id stays 0.
        for (JsonObject show : FeedTestSupport.list("shows")) {
            for (com.google.gson.JsonElement episode : show.getAsJsonArray("episodes")) {
                if (episode.getAsJsonObject().get("title").getAsString().equals(title)) {
                    episodeId = episode.getAsJsonObject().get("id").getAsInt();
                }
            }
        }
        final int id = episodeId;
        // The like state is taken before the click, and the wait then checks that it changed, so
        // the test holds whether or not the seed already had this like.
        boolean liked = has("likes", 2, id);
        // row() creates and binds a new holder on each call, so this button belongs to a fresh
        // view for position 0, with the adapter's click handler attached.
        FeedTestSupport.row(list, 0).findViewById(R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemLike));
        // User 2 is the id the test expects Ben's rows to carry.
        FeedTestSupport.waitFor(() -> has("likes", 2, id) != liked);

        // A second fresh row is built because the popup from the first click has already been
        // dismissed.
        FeedTestSupport.row(list, 0).findViewById(R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        FeedTestSupport.waitFor(() -> has("queue", 2, id));
    }

    @Test
    public void keepsTheEpisodesWhenTheUserComesBack() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        ActivityController<Activity_RecEpisodes> controller = Robolectric.buildActivity(Activity_RecEpisodes.class,
                new Intent(context, Activity_RecEpisodes.class)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView_foryouREpisodes);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 1);

        // An episode's detail screen covers it, and back brings it to the front again.
        controller.pause().stop().restart().start().resume();
        // The second condition checks that the row still binds an episode layout after the
        // restart, not just that the adapter count survived.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 1
                && FeedTestSupport.row(list, 0).findViewById(R.id.txt_episodeName) != null);
    }
}
