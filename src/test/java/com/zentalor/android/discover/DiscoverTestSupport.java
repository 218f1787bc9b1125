package com.zentalor.android.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.TestSupport;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the discover tests share besides TestSupport: the stand-in's lists, and finding the
 * items of the screens' lists.
 */
final class DiscoverTestSupport {

    private DiscoverTestSupport() {
    }

    /** The stand-in started afresh, with the seeded user signed in (TestSupport.signIn). */
    static JsonObject signIn(Context context, String username) {
        return TestSupport.signIn(context, username);
    }

    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    static List<JsonObject> list(String name) {
        return TestSupport.list(name);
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

    /** Waits until an item of the list shows the text, and gives its position. */
    static int waitForItem(RecyclerView list, String text) {
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; i < count(list); i++) {
                View item;
                try {
                    item = item(list, i);
                } catch (AssertionError e) {
                    continue;
                }
                if (shows(item, text)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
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
