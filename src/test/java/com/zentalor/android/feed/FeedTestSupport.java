package com.zentalor.android.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.share_post.Activity_SharePost;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the feed tests share: a seeded user signed in on the backend stand-in with the home
 * screen's player connection refused, and waiting for the app's server replies.
 */
final class FeedTestSupport {

    private FeedTestSupport() {
    }

    /** Signs the seeded user in on a stand-in started afresh (TestSupport.signIn). */
    static JsonObject signIn(Context context, String username) {
        JsonObject user = TestSupport.signIn(context, username);
        refusePlayer(context);
        return user;
    }

    /** Logs in through the email login screen on a stand-in started afresh; the home screen it opens. */
    static Activity_Main logIn(Context context, String email, String password) {
        Intent home = TestSupport.logIn(context, email, password);
        refusePlayer(context);
        return Robolectric.buildActivity(Activity_Main.class, home).setup().get();
    }

    private static void refusePlayer(Context context) {
        // Robolectric binds a declared service with no binder, on which the framework's
        // MediaBrowser fails; the home screen's player connection is refused instead.
        shadowOf((Application) context.getApplicationContext())
                .declareComponentUnbindable(new ComponentName(context, MusicService.class));
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    /** Opens the share screen that "Post to Newsfeed" started, posts the comment, and waits until the stand-in stores the post. */
    static Activity_SharePost post(Intent share, String comment) {
        int before = list("posts").size();
        Activity_SharePost screen = Robolectric.buildActivity(Activity_SharePost.class, share).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(comment);
        screen.findViewById(R.id.btn_share_post).performClick();
        waitFor(() -> list("posts").size() == before + 1);
        return screen;
    }

    static List<JsonObject> list(String name) {
        return TestSupport.list(name);
    }

    static JsonObject find(String list, int id) {
        synchronized (Backend.state()) {
            JsonObject item = Backend.state().find(list, id);
            return item == null ? null : item.deepCopy();
        }
    }

    /** A post made through the stand-in's own endpoint rules: the next id, no likes yet. */
    static int addPost(int userId, String type, int itemId, String comment, int... mentions) {
        synchronized (Backend.state()) {
            int id = Backend.state().nextId("posts");
            com.google.gson.JsonArray mentioned = new com.google.gson.JsonArray();
            for (int mention : mentions) {
                mentioned.add(mention);
            }
            Backend.state().list("posts").add(Json.obj("id", id, "user_id", userId, "type", type, "item_id", itemId,
                    "comment", comment, "mentions", mentioned,
                    "likes", new com.google.gson.JsonArray(), "created_at", "2024-04-01 12:00:00"));
            return id;
        }
    }

    /** The row at that position, as the list's adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter =
                (androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>) list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of every TextView under the view, one after the other. */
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

    /** A comment made through the stand-in's state, as its endpoint would store it. */
    static int addComment(int postId, int userId, String text, int... mentions) {
        synchronized (Backend.state()) {
            int id = Backend.state().nextId("comments");
            com.google.gson.JsonArray mentioned = new com.google.gson.JsonArray();
            for (int mention : mentions) {
                mentioned.add(mention);
            }
            Backend.state().list("comments").add(Json.obj("id", id, "post_id", postId, "user_id", userId,
                    "comment", text, "mentions", mentioned, "created_at", "2024-04-01 12:30:00"));
            return id;
        }
    }

    /** Whether some TextView under the view shows exactly or contains this text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
