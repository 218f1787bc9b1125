package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.notification_tab.NotificationListActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the notifications list, and a tap that opens the item's page and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void opensALikedPostWithTheExtrasItsPageReads() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        // My Profile starts the list with no extras.
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // Ben liked Asha's post in the seeded data.
        int like = DiscoverTestSupport.waitForItem(list, "Ben Hart liked your post");

        DiscoverTestSupport.item(list, like).findViewById(R.id.cardviewlayout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("content_id", 0));
        assertEquals("Collection", started.getStringExtra("type"));
        DiscoverTestSupport.waitFor(() -> {
            for (JsonObject read : DiscoverTestSupport.list("notification_reads")) {
                if (read.get("user_id").getAsInt() == asha.get("id").getAsInt() && read.get("notification_id").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void opensTheShowOfACategoryUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = DiscoverTestSupport.signIn(context, "asha");
        JsonArray episode = new JsonArray();
        episode.add(Json.obj("episode_id", 12, "episode_name", "Reading a schematic",
                "display_text", "New in Technology: Circuit Notes", "episode_audio", "audio/tone.wav"));
        TestSupport.add("notifications", Json.obj("id", 101, "user_id", asha.get("id").getAsInt(), "type", "Category Update",
                "show_id", 1, "show_name", "Circuit Notes", "show_image", "images/show-circuit-notes.png",
                "last_update", "2024-03-13", "time_status", 1, "episode_data", episode));
        NotificationListActivity screen = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent(context, NotificationListActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvNoti);
        // The row's text is set in its own fonts (font/nunito_*.ttf).
        int update = DiscoverTestSupport.waitForItem(list, "New in Technology: Circuit Notes");

        DiscoverTestSupport.item(list, update).findViewById(R.id.cardviewlayout).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("show_id"));
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.list("notification_reads").stream()
                .anyMatch(read -> read.get("notification_id").getAsInt() == 101));
    }
}
