/*
 * Robolectric tests for the "what's on your mind" screen, driven through its comment box and share
 * button. Each test signs Ben in through FeedTestSupport and notes how many posts the server
 * holds. It then types into the box and clicks share. The test waits for the server's post list to
 * grow, or for a toast, and checks the newest post's author, type, text and mention ids. A tagged
 * name such as "@Asha Rao" must reach the server as "@" plus the user's id, and text that is empty
 * after trimming must be refused.
 */
package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.my_feed.comment.CommentEntry;
import com.zentalor.android.share_post.Activity_WhatsMind;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 2: "what's on your mind" posts a text, with the @-mentioned connections resolved. */
@RunWith(RobolectricTestRunner.class)
public class WhatsMindTest {

    @Test
    public void postsTextWithMentionOfAConnection() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject ben = FeedTestSupport.signIn(context, "ben");
        // The post count before sharing lets each test find its own post as the one that makes the
        // list one longer, whatever posts already exist.
        int before = FeedTestSupport.list("posts").size();

        // The feed's "what's on your mind" button starts the screen with no extras.
        Activity_WhatsMind screen = Robolectric.buildActivity(Activity_WhatsMind.class,
                new Intent(context, Activity_WhatsMind.class)).setup().get();
        AutoCompleteTextView input = screen.findViewById(R.id.et_comment);
        // Ben follows Asha, so she is offered as a mention once the connections arrive.
        FeedTestSupport.waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() == 1);
        // The suggestion list fills asynchronously, so the test waits above until exactly one
        // entry, Ben's single connection, is offered before reading it.
        CommentEntry asha = (CommentEntry) input.getAdapter().getItem(0);
        assertEquals("@Asha Rao", asha.toString());

        // Building the text from the entry's toString gives "@Asha Rao the schematic episode is
        // great", the same text a user gets by picking the suggestion.
        input.setText(asha + " the schematic episode is great");
        screen.findViewById(R.id.btn_share_post).performClick();
        FeedTestSupport.waitFor(() -> FeedTestSupport.list("posts").size() == before + 1);

        List<JsonObject> posts = FeedTestSupport.list("posts");
        // Posts are appended, so the last element of the list is the one this click created.
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals(ben.get("id").getAsInt(), post.get("user_id").getAsInt());
        assertEquals("Individual", post.get("type").getAsString());
        // The name typed after "@" goes to the server as "@<id>", with the user listed as mentioned.
        assertEquals("@1 the schematic episode is great", post.get("comment").getAsString());
        // Asha's id is 1, so the mentions array must start with 1, matching the "@1" that replaced
        // her name in the text.
        assertEquals(1, post.getAsJsonArray("mentions").get(0).getAsInt());
        // Once the post is stored the screen closes itself, which the test waits for instead of
        // asserting at once.
        FeedTestSupport.waitFor(screen::isFinishing);
    }

    @Test
    public void mentionsOnlyTheNamesTaggedWhole() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        // Ben follows a second Asha too, whose name begins with Asha Rao's.
        TestSupport.add("users", Json.obj("id", 4, "first_name", "Asha", "last_name", "Rao Iyer", "username", "ashari",
                "email", "ashari@example.com", "type", "user", "verified", true, "image", "images/user-asha.png"));
        // Ben (id 2) now follows user 4 as well, so two connections become mention suggestions.
        TestSupport.add("follows", Json.obj("follower_id", 2, "user_id", 4));
        int before = FeedTestSupport.list("posts").size();

        Activity_WhatsMind screen = Robolectric.buildActivity(Activity_WhatsMind.class,
                new Intent(context, Activity_WhatsMind.class)).setup().get();
        AutoCompleteTextView input = screen.findViewById(R.id.et_comment);
        // Waiting for both suggestions means the post is only sent once both connections have
        // loaded.
        FeedTestSupport.waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() == 2);

        // Asha Rao Iyer is tagged; Asha Rao is only named, with no "@".
        input.setText("@Asha Rao Iyer met Asha Rao");
        screen.findViewById(R.id.btn_share_post).performClick();
        FeedTestSupport.waitFor(() -> FeedTestSupport.list("posts").size() == before + 1);

        List<JsonObject> posts = FeedTestSupport.list("posts");
        JsonObject post = posts.get(posts.size() - 1);
        assertEquals("@4 met Asha Rao", post.get("comment").getAsString());
        // Exactly one mention is expected: naming Asha Rao without "@" must not add id 1.
        assertEquals(1, post.getAsJsonArray("mentions").size());
        assertEquals(4, post.getAsJsonArray("mentions").get(0).getAsInt());
    }

    @Test
    public void refusesAnEmptyPost() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        int before = FeedTestSupport.list("posts").size();
        Activity_WhatsMind screen = Robolectric.buildActivity(Activity_WhatsMind.class,
                new Intent(context, Activity_WhatsMind.class)).setup().get();
        ((AutoCompleteTextView) screen.findViewById(R.id.et_comment)).setText("   ");
        screen.findViewById(R.id.btn_share_post).performClick();
        // The refusal is seen only as a toast, so the test polls the latest toast text rather than
        // the post list.
        FeedTestSupport.waitFor(() -> "Please post a comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, FeedTestSupport.list("posts").size());
        // The screen stays open after a refused post so the user can type again.
        assertTrue(!screen.isFinishing());
    }
}
