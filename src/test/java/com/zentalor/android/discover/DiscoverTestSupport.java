package com.zentalor.android.discover;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the discover tests share: the backend stand-in at the app's api_base_url, a seeded user
 * signed in the way the login screens leave the session, and waiting for the server's replies.
 */
final class DiscoverTestSupport {

    static {
        // Retrofit 2.9 delivers its callbacks on the main looper only on a "Dalvik" VM; under
        // Robolectric it would call the screens back on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private DiscoverTestSupport() {
    }

    /** Opens a session on the stand-in for the seeded user and stores it as a login does. */
    static JsonObject signIn(Context context, String username) {
        Backend.start(context.getString(R.string.api_base_url));
        JsonObject user;
        String token;
        synchronized (Backend.state()) {
            user = Backend.state().findBy("users", "username", username);
            token = Backend.state().openSession(user);
        }
        UserSession session = new UserSession(context);
        session.saveLogin(String.valueOf(user.get("id").getAsInt()), "Direct", "", Json.str(user, "first_name"),
                Json.str(user, "last_name"), Json.str(user, "email"), Json.str(user, "country_id"), "user",
                Backend.state().url(Json.str(user, "image")), "", "", Json.str(user, "api_token"), "N", "", "",
                "", "", 86400L, false, username);
        session.saveTokens(token, "", 86400L);
        session.setUsername(username);
        new RegisterSession(context).setFlag("4");
        return user;
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<JsonObject> list(String name) {
        synchronized (Backend.state()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : Backend.state().list(name)) {
                items.add(item.getAsJsonObject().deepCopy());
            }
            return items;
        }
    }

    static boolean subscribed(int userId, int showId) {
        for (JsonObject subscription : list("subscriptions")) {
            if (subscription.get("user_id").getAsInt() == userId && subscription.get("show_id").getAsInt() == showId) {
                return true;
            }
        }
        return false;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether some shown TextView under the view contains this text. */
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

    /** The id of the newest show (the first of the podcast-of-the-day lists). */
    static int newestShow() {
        JsonObject newest = null;
        for (JsonObject show : list("shows")) {
            if (newest == null || show.get("created_at").getAsString().compareTo(newest.get("created_at").getAsString()) > 0) {
                newest = show;
            }
        }
        return newest.get("id").getAsInt();
    }

    /** The position of the first item that shows the text. */
    static int position(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (shows(item(list, i), text)) {
                return i;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The item view at this position, laid out. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no item " + position);
        }
        return holder.itemView;
    }
}
