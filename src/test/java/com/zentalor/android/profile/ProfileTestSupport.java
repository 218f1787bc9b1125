package com.zentalor.android.profile;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.ShadowOkHttpDispatcher;
import com.zentalor.android.TestSupport;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the profile tests share: the backend stand-in at the app's api_base_url, a seeded user
 * signed in the way the login screens leave the session, and waiting for the app's server replies.
 */
final class ProfileTestSupport {

    static final int ASHA = 1;
    static final int BEN = 2;
    static final int CARA = 3;

    private ProfileTestSupport() {
    }

    /**
     * Starts the stand-in afresh from its seed (a test's changes do not reach the next test), opens
     * a session for the seeded user and stores it as a login does.
     */
    static JsonObject signIn(Context context, String username) {
        return TestSupport.signIn(context, username);
    }

    /** Logs in through the email login screen on a stand-in started afresh (TestSupport.logIn). */
    static void logIn(Context context, String email, String password) {
        TestSupport.logIn(context, email, password);
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    /**
     * Waits, without running the main looper, until the stand-in has answered every call in flight:
     * their replies wait there, and no call that a reply starts has been made yet.
     */
    static void awaitAnswers() {
        long end = System.currentTimeMillis() + 10_000;
        while (!(boolean) ReflectionHelpers.callStaticMethod(ShadowOkHttpDispatcher.class, "idle")) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the stand-in");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A copy of the stand-in's list, taken under its lock. */
    static List<JsonObject> list(String name) {
        return TestSupport.list(name);
    }

    static JsonObject user(int id) {
        synchronized (Backend.state()) {
            return Backend.state().find("users", id).deepCopy();
        }
    }

    static boolean follows(int followerId, int userId) {
        return TestSupport.follows(followerId, userId);
    }

    /**
     * Besides the seed's (she subscribes to Old Roads and follows Ben's playlist and smart
     * playlist), Asha follows Cara, liked The salt road and heard Reading a schematic.
     */
    static void addActivity() {
        TestSupport.add("follows", Json.obj("follower_id", ASHA, "user_id", CARA));
        TestSupport.add("likes", Json.obj("user_id", ASHA, "episode_id", 21));
        TestSupport.add("listens", Json.obj("user_id", ASHA, "episode_id", 12));
    }

    /**
     * After her two posts, a row of each kind of what addActivity says Asha did: Follow User,
     * Subscribe Show, Show Update, Follow Board, Board Update, Follow Smartlist, Episode Like and
     * Episode Heard, each showing its data.
     */
    static void assertActivityRows(RecyclerView feed) {
        String[][] rows = {{"Asha Rao", "started following Cara Diaz"},
                {"Asha Rao", "subscribed to Old Roads", "Stories of trade routes."},
                {"Old Roads", "The salt road", "New episode", "2024-02-02"},
                {"Asha Rao", "Ben and friends", "A playlist we fill together."},
                {"New in Ben and friends", "Opening night", "Late Laughs"},
                {"Asha Rao", "Late night laughs", "Comedy, newest first."},
                {"Asha Rao", "liked an episode", "The salt road", "Old Roads"},
                {"Asha Rao", "listened to an episode", "Reading a schematic", "Circuit Notes"}};
        for (int i = 0; i < rows.length; i++) {
            String shown = text(row(feed, i + 2));
            for (String text : rows[i]) {
                assertTrue(text + " in " + shown, shown.contains(text));
            }
        }
    }

    /** Adds a row to a list of the stand-in's state, as its endpoints would store it. */
    /** A post made through the stand-in's own rules: the next id, with the users that liked it. */
    static int addPost(int userId, String type, int itemId, String comment, String createdAt, int... likes) {
        synchronized (Backend.state()) {
            int id = Backend.state().nextId("posts");
            JsonArray liked = new JsonArray();
            for (int like : likes) {
                liked.add(like);
            }
            Backend.state().list("posts").add(Json.obj("id", id, "user_id", userId, "type", type, "item_id", itemId,
                    "comment", comment, "mentions", new JsonArray(), "likes", liked, "created_at", createdAt));
            return id;
        }
    }

    /** The row at that position, after laying the list out on a large enough area. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every TextView under the view, one a line. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
