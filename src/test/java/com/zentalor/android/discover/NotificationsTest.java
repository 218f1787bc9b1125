package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.notification_tab.NotificationListActivity;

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
}
