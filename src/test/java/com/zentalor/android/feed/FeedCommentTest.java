/*
 * Robolectric tests of the comment screen for a feed post. Each test signs in, seeds users,
 * follows, posts and comments into the backend state through the test helpers, then opens the
 * screen with the extras the feed sends and waits for views that load asynchronously. The tests
 * check that stored mentions, written as "@" and a user id, are shown as full names and turned
 * into links to profiles. They also check that typed names are stored back as ids along with a
 * mentions array, and that like, reply and delete act on the right records. commentsOf reads the
 * stored comments, so a test can check what the screen sent without relying on what it shows.
 */
package com.zentalor.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 3: the comments of a feed post: read, comment with a mention, like, delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {

    /**
     * Ids of seeded users. They must match the seeded users table, because mentions and likes are
     * stored by id.
     */
    private static final int ASHA = 1;
    private static final int BEN = 2;

    /** The extras the feed's comment button sends for an episode post. */
    private static FeedCommentActivity open(Context context, int postId) {
        Intent intent = new Intent(context, FeedCommentActivity.class);
        // The post id is sent as an int extra together with the episode content type.
        intent.putExtra("content_id", postId);
        intent.putExtra("type", AppState.episodeContentType);
        intent.putExtra("individual_post", false);
        intent.putExtra(AppState.shareShowDataExtra, "Circuit Notes");
        return Robolectric.buildActivity(FeedCommentActivity.class, intent).setup().get();
    }

    /**
     * Filters every stored comment by post_id and keeps their stored order, so index 1 is the
     * second comment added for that post.
     */
    private static List<JsonObject> commentsOf(int postId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : FeedTestSupport.list("comments")) {
            if (comment.get("post_id").getAsInt() == postId) {
                comments.add(comment);
            }
        }
        return comments;
    }

    @Test
    public void readsTheCommentsAndAddsOneWithAMention() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        // Ben also follows Cara and Asha Rao Jr, whose name begins with Asha's.
        TestSupport.add("users", Json.obj("id", 12, "first_name", "Asha", "last_name", "Rao Jr", "username", "ashajr",
                "email", "ashajr@example.com", "type", "user", "verified", true, "image", "images/user-asha.png"));
        // The follows decide who the mention suggestions offer.
        TestSupport.add("follows", Json.obj("follower_id", BEN, "user_id", 3));
        TestSupport.add("follows", Json.obj("follower_id", BEN, "user_id", 12));
        // addPost(author, type, content id, text) returns the new post's id, and the comments
        // below are attached to it.
        int postId = FeedTestSupport.addPost(ASHA, "Episode", 11, "Hear this one");
        // The comment stores a mention of user 2 as "@2", and user 2 is passed as its mentioned
        // id.
        FeedTestSupport.addComment(postId, ASHA, "@2 you will like it", BEN);

        FeedCommentActivity screen = open(context, postId);
        RecyclerView list = screen.findViewById(R.id.comment_recycler_view);
        // The list is filled from the backend asynchronously, so the test polls for the single
        // seeded comment.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The mentioned user's id is shown as the name.
        assertTrue(FeedTestSupport.text(FeedTestSupport.row(list, 0)).contains("@Ben Hart you will like it"));

        AutoCompleteTextView input = screen.findViewById(R.id.comment_auto_complete);
        // The suggestions adapter is set only after the follow list loads, so the test waits
        // before reading item 0.
        FeedTestSupport.waitFor(() -> input.getAdapter() != null);
        // Cara is named without an "@", so she is no mention.
        input.setText(input.getAdapter().getItem(0) + " and @Asha Rao Jr thanks, Cara Diaz too");
        // Worked example: item 0 becomes "@1", and the longer name that starts with the same first
        // and last name becomes "@12" rather than "@1 Jr". The unmarked name stays as plain text.
        screen.findViewById(R.id.sendButton).performClick();
        FeedTestSupport.waitFor(() -> commentsOf(postId).size() == 2);

        JsonObject sent = commentsOf(postId).get(1);
        assertEquals("@1 and @12 thanks, Cara Diaz too", sent.get("comment").getAsString());
        // Only the two "@" names are recorded, so the mentions array has exactly two ids.
        assertEquals(2, sent.getAsJsonArray("mentions").size());
        assertTrue(sent.getAsJsonArray("mentions").contains(new JsonPrimitive(ASHA)));
        assertTrue(sent.getAsJsonArray("mentions").contains(new JsonPrimitive(12)));
        // After sending, the screen reloads and shows the new comment as a second row.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** Taps the mention's link in the text view, as a tap on those words does. */
    private static void tapMention(TextView view, String mention) {
        // The cast fails with ClassCastException if the view holds plain text with no spans.
        Spanned text = (Spanned) view.getText();
        // Uses the first occurrence of the mention, which the callers make unique in the text.
        int start = text.toString().indexOf(mention);
        ClickableSpan[] links = text.getSpans(start, start + mention.length(), ClickableSpan.class);
        // Exactly one link must cover the mention's characters.
        assertEquals(1, links.length);
        // The link must end at the mention's last character, so a name containing brackets is
        // linked as a whole. A link that stopped at "(" would fail here.
        assertEquals(start + mention.length(), text.getSpanEnd(links[0]));
        // Calls the span's click handler directly, because Robolectric does not turn a simulated
        // touch into a span click.
        links[0].onClick(view);
    }

    @Test
    public void aMentionedNameWithBracketsInThePostOrACommentOpensThatProfile() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        // Changes the stored user under the state's lock, so the backend never reads a record that
        // is only half updated.
        synchronized (Backend.state()) {
            Backend.state().find("users", ASHA).addProperty("last_name", "Rao (Host)");
        }
        // The trailing ids are the post's mentioned users, matching the "@1" in its text.
        int postId = FeedTestSupport.addPost(BEN, "Episode", 11, "@1 made this one", ASHA);
        FeedTestSupport.addComment(postId, BEN, "@1 what do you think?", ASHA);

        FeedCommentActivity screen = open(context, postId);
        TextView post = screen.findViewById(R.id.txt_user_comment);
        // Waits for the exact text, so the id must be replaced by the full name including its
        // brackets.
        FeedTestSupport.waitFor(() -> post.getText().toString().equals("@Asha Rao (Host) made this one"));
        tapMention(post, "@Asha Rao (Host)");
        // started(...) returns the intent of the last profile screen started, which carries the
        // username to open.
        assertEquals("asha", TestSupport.started(Activity_UserProfile_New.class).getStringExtra("username"));

        RecyclerView list = screen.findViewById(R.id.comment_recycler_view);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The comment row uses its own text view, so the same link check is repeated there.
        tapMention(FeedTestSupport.row(list, 0).findViewById(R.id.txt_comment), "@Asha Rao (Host)");
        assertEquals("asha", TestSupport.started(Activity_UserProfile_New.class).getStringExtra("username"));
    }

    @Test
    public void mentionsOfUsersWhoseIdsBeginAlikeShowEachName() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        TestSupport.add("users", Json.obj("id", 12, "first_name", "Lee", "last_name", "Park", "username", "lee",
                "email", "lee@example.com", "type", "user", "verified", true, "image", "images/user-asha.png"));
        // Ids 1 and 12 share a prefix. Replacing "@1" blindly would turn "@12" into the first
        // user's name followed by "2".
        int postId = FeedTestSupport.addPost(BEN, "Episode", 11, "@1 and @12 made this one", ASHA, 12);
        FeedTestSupport.addComment(postId, BEN, "@1 and @12, thanks", ASHA, 12);

        FeedCommentActivity screen = open(context, postId);
        TextView post = screen.findViewById(R.id.txt_user_comment);
        RecyclerView list = screen.findViewById(R.id.comment_recycler_view);
        // Both the post text and the comment row load separately, so the test waits for both
        // before comparing.
        FeedTestSupport.waitFor(() -> post.getText().length() > 0 && list.getAdapter().getItemCount() == 1);
        assertEquals("@Asha Rao and @Lee Park made this one", post.getText().toString());
        assertTrue(FeedTestSupport.text(FeedTestSupport.row(list, 0)).contains("@Asha Rao and @Lee Park, thanks"));
    }

    @Test
    public void likeTogglesTheLikeWithoutPostingAnything() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        int postId = FeedTestSupport.addPost(ASHA, "Episode", 12, "Schematics made easy");

        FeedCommentActivity screen;
        // The stand-in answers nothing yet: a tap while the post's details are on their way is ignored.
        synchronized (Backend.state()) {
            // The activity is built while the lock is held, so setup returns before the post's
            // details arrive.
            screen = open(context, postId);
            // This tap happens before the details load, and the later count of 0 shows that it was
            // ignored.
            screen.findViewById(R.id.imgV_like).performClick();
        }
        TextView likes = screen.findViewById(R.id.txt_like_count);
        // "0" appears only once the lock is released and the details load.
        FeedTestSupport.waitFor(() -> "0".equals(likes.getText().toString()));
        // The number of posts is recorded to show later that liking does not create a post.
        int posts = FeedTestSupport.list("posts").size();

        screen.findViewById(R.id.imgV_like).performClick();
        FeedTestSupport.waitFor(() -> FeedTestSupport.find("posts", postId).getAsJsonArray("likes").size() == 1);
        // The like stores the liker's user id in the post's likes array.
        assertEquals(BEN, FeedTestSupport.find("posts", postId).getAsJsonArray("likes").get(0).getAsInt());
        // The count on screen is updated along with the stored like.
        assertEquals("1", likes.getText().toString());

        screen.findViewById(R.id.imgV_like).performClick();
        // A second tap removes the like, so the likes array is empty again.
        FeedTestSupport.waitFor(() -> FeedTestSupport.find("posts", postId).getAsJsonArray("likes").size() == 0);
        // A like is no new post.
        assertEquals(posts, FeedTestSupport.list("posts").size());
    }

    @Test
    public void onlyTheWritersOwnCommentOffersDelete() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        int postId = FeedTestSupport.addPost(ASHA, "Episode", 11, "Another one");
        FeedTestSupport.addComment(postId, ASHA, "First!");
        int mine = FeedTestSupport.addComment(postId, BEN, "Second");

        FeedCommentActivity screen = open(context, postId);
        RecyclerView list = screen.findViewById(R.id.comment_recycler_view);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The same view serves as Reply or Delete depending on who wrote the row's comment. Row 0
        // is the other writer's comment and row 1 the signed-in user's.
        TextView ashas = FeedTestSupport.row(list, 0).findViewById(R.id.replyDeleteBt);
        TextView bens = FeedTestSupport.row(list, 1).findViewById(R.id.replyDeleteBt);
        assertEquals("Reply", ashas.getText().toString());
        assertEquals("Delete", bens.getText().toString());

        // Reply puts the writer's name into the field.
        ashas.performClick();
        // Reply inserts "@", the writer's full name and a trailing space, so typing can continue
        // straight after the name.
        assertEquals("@Asha Rao ", ((TextView) screen.findViewById(R.id.comment_auto_complete)).getText().toString());

        bens.performClick();
        FeedTestSupport.waitFor(() -> commentsOf(postId).size() == 1);
        // find returns null once the comment's record has been removed.
        assertTrue(FeedTestSupport.find("comments", mine) == null);
        // The list drops the row after the stored comment is gone.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void deletingTwoOwnCommentsInTurnRemovesBoth() {
        Context context = RuntimeEnvironment.getApplication();
        FeedTestSupport.signIn(context, "ben");
        int postId = FeedTestSupport.addPost(ASHA, "Episode", 11, "Two from Ben");
        FeedTestSupport.addComment(postId, BEN, "First");
        FeedTestSupport.addComment(postId, BEN, "Second");

        FeedCommentActivity screen = open(context, postId);
        RecyclerView list = screen.findViewById(R.id.comment_recycler_view);
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Both rows are on the screen before either delete, as without scrolling.
        View first = FeedTestSupport.row(list, 0).findViewById(R.id.replyDeleteBt);
        View second = FeedTestSupport.row(list, 1).findViewById(R.id.replyDeleteBt);

        // After the first delete the list holds one item, so the second button's comment is no
        // longer at index 1.
        first.performClick();
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The second button was taken before the first delete, so this checks that it still
        // deletes its own comment after the list shrank.
        second.performClick();
        FeedTestSupport.waitFor(() -> commentsOf(postId).isEmpty());
        // Both the stored comments and the list must end empty.
        FeedTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
