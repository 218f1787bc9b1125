/*
 * Covers the share menu that ShareOptionsDialog shows for a show, built here on a plain
 * AppCompatActivity standing in for the show page. The first item, "Post to Newsfeed", starts
 * Activity_SharePost with the show's type, id and title. FeedTestSupport.post then submits a
 * comment there and the test checks the stored post. The second item hands the dialog's values to
 * the ShareActionListener instead of starting a screen.
 */
package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.share_post.Activity_SharePost;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 7 and 8: the share menu of a show page, and posting the show to the newsfeed. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The dialog is not returned by showShareOptions, so the latest shown dialog is taken from
     * Robolectric's shadow.
     */
    private static AlertDialog openShowMenu(AppCompatActivity page, ShareActionListener listener) {
        // As the show page builds it: the link first, then the title and the two share lines.
        new ShareOptionsDialog(page, "https://share.example/show/2", "Old Roads", "Listen ", " on Zentalor \n", listener)
                .showShareOptions(AppState.showContentType, 2, "Old Roads", "images/show-old-roads.png", "Travel and trade.");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void postToNewsfeedOpensTheShareScreenWithTheShow() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "asha");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        AlertDialog menu = openShowMenu(page, (title, url, intro, image) -> { });
        // Position 0 is "Post to Newsfeed"; performItemClick drives the list's listener without
        // any view.
        menu.getListView().performItemClick(null, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_SharePost.class.getName(), started.getComponent().getClassName());
        assertEquals(AppState.showContentType, started.getStringExtra(AppState.shareTypeExtra));
        assertEquals(2, started.getIntExtra(AppState.shareContentIdExtra, 0));
        assertEquals("Old Roads", started.getStringExtra(AppState.shareTitleExtra));

        Activity_SharePost share = FeedTestSupport.post(started, "Great road stories");

        List<JsonObject> posts = FeedTestSupport.list("posts");
        JsonObject post = posts.get(posts.size() - 1);
        // User 1 is the id the test expects for Asha, who signed in above.
        assertEquals(1, post.get("user_id").getAsInt());
        assertEquals("Show", post.get("type").getAsString());
        assertEquals(2, post.get("item_id").getAsInt());
        assertEquals("Great road stories", post.get("comment").getAsString());
        // The share screen finishes itself after the post succeeds; the wait lets that callback
        // arrive.
        FeedTestSupport.waitFor(share::isFinishing);
    }

    @Test
    public void shareViaHandsTheListenerTheDialogsValues() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "asha");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The lambda writes into an array because locals captured by a lambda must be effectively
        // final.
        String[] got = new String[4];
        AlertDialog menu = openShowMenu(page, (title, url, intro, image) -> {
            got[0] = title;
            got[1] = url;
            got[2] = intro;
            got[3] = image;
        });
        menu.getListView().performItemClick(null, 1, 1);
        assertNotNull(got[0]);
        // The listener's arguments arrive in the order the dialog's constructor took them: link,
        // title, then the two share lines, whatever the lambda parameters are named.
        assertEquals("https://share.example/show/2", got[0]);
        assertEquals("Old Roads", got[1]);
        assertEquals("Listen ", got[2]);
        assertEquals(" on Zentalor \n", got[3]);
    }
}
