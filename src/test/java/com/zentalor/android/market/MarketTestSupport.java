package com.zentalor.android.market;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the marketplace tests share: the backend stand-in at the app's api_base_url, a seeded user
 * signed in the way the login screens leave the session (with the market its country has), the
 * user's purchases, cart and orders as the stand-in keeps them, and waiting for the app.
 */
final class MarketTestSupport {

    static final int ASHA = 1;
    static final int BEN = 2;

    static {
        // Retrofit 2.9 delivers its callbacks on the main looper only on a "Dalvik" VM; under
        // Robolectric it would call the screens back on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private MarketTestSupport() {
    }

    /**
     * Opens a session on the stand-in for the seeded user and stores it as a login does, with no
     * purchases but the seeded ones and an empty cart, as the tests share one stand-in.
     */
    static JsonObject signIn(Context context, String username) {
        Backend.start(context.getString(R.string.api_base_url));
        JsonObject user;
        String token;
        synchronized (Backend.state()) {
            user = Backend.state().findBy("users", "username", username);
            token = Backend.state().openSession(user);
            int id = user.get("id").getAsInt();
            removeWhere("carts", id);
            removeWhere("addresses", id);
            // The premium series (3) and its episodes (31, 32) are bought by no one at the start.
            for (JsonElement purchase : asList(Backend.state().list("purchases"))) {
                JsonObject row = purchase.getAsJsonObject();
                int content = row.get("content_id").getAsInt();
                if (row.get("user_id").getAsInt() == id && (content == 3 || content == 31 || content == 32)) {
                    Backend.state().list("purchases").remove(purchase);
                }
            }
        }
        UserSession session = new UserSession(context);
        session.saveLogin(String.valueOf(user.get("id").getAsInt()), "Direct", "", Json.str(user, "first_name"),
                Json.str(user, "last_name"), Json.str(user, "email"), Json.str(user, "country_id"), "user",
                Backend.state().url(Json.str(user, "image")), "", "", Json.str(user, "api_token"), "N", "", "",
                "", "", 86400L, false, username);
        session.saveTokens(token, "", 86400L);
        session.setUsername(username);
        new RegisterSession(context).setFlag("4");
        // The marketplace tab saves the market of the user's country before any other screen.
        for (JsonObject market : list("markets")) {
            if (market.get("country_id").getAsInt() == user.get("country_id").getAsInt()) {
                session.saveMarket(market.get("country_id").getAsInt(), Json.str(market, "name"),
                        market.get("currency_id").getAsInt(), Json.str(market, "currency"));
            }
        }
        return user;
    }

    private static List<JsonElement> asList(Iterable<JsonElement> items) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    private static void removeWhere(String name, int userId) {
        for (JsonElement item : asList(Backend.state().list(name))) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == userId) {
                Backend.state().list(name).remove(item);
            }
        }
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

    /** A copy of the stand-in's list, taken under its lock. */
    static List<JsonObject> list(String name) {
        synchronized (Backend.state()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : Backend.state().list(name)) {
                items.add(item.getAsJsonObject().deepCopy());
            }
            return items;
        }
    }

    /** The user's rows of that list whose content is this id ("purchases", "carts", "wishlist"). */
    static boolean has(String name, int userId, int contentId) {
        for (JsonObject row : list(name)) {
            if (row.get("user_id").getAsInt() == userId && row.get("content_id").getAsInt() == contentId) {
                return true;
            }
        }
        return false;
    }

    /** Takes the user's rows for this content off the list. */
    static void remove(String name, int userId, int contentId) {
        synchronized (Backend.state()) {
            for (JsonElement item : asList(Backend.state().list(name))) {
                JsonObject row = item.getAsJsonObject();
                if (row.get("user_id").getAsInt() == userId && row.get("content_id").getAsInt() == contentId) {
                    Backend.state().list(name).remove(item);
                }
            }
        }
    }

    static boolean follows(int followerId, int userId) {
        for (JsonObject follow : list("follows")) {
            if (follow.get("follower_id").getAsInt() == followerId && follow.get("user_id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    static void unfollow(int followerId, int userId) {
        synchronized (Backend.state()) {
            for (JsonElement follow : asList(Backend.state().list("follows"))) {
                JsonObject row = follow.getAsJsonObject();
                if (row.get("follower_id").getAsInt() == followerId && row.get("user_id").getAsInt() == userId) {
                    Backend.state().list("follows").remove(follow);
                }
            }
        }
    }

    /** The user's latest order, or null. */
    static JsonObject lastOrder(int userId) {
        JsonObject last = null;
        for (JsonObject order : list("orders")) {
            if (order.get("user_id").getAsInt() == userId) {
                last = order;
            }
        }
        return last;
    }

    /** Puts the item in the user's cart as the stand-in's addToCart does. */
    static void addToCart(int userId, int contentId, String type) {
        synchronized (Backend.state()) {
            Backend.state().list("carts").add(Json.obj("id", Backend.state().nextId("carts"), "user_id", userId,
                    "content_id", contentId, "type", type));
        }
    }

    /** Picks the entry with this label in the pop-up menu shown last (the PowerMenu of a price button). */
    static void choose(String label) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().contains(label) || label.equals(text(menu.getAdapter().getView(i, null, menu)).trim())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A saved billing address, as saveAddress stores it. */
    static void saveAddress(int userId, String country) {
        synchronized (Backend.state()) {
            Backend.state().list("addresses").add(Json.obj("user_id", userId, "phone", "07700900123", "address", "1 Mill Lane",
                    "city", "Leeds", "state", "England", "country", country, "postal_code", "LS1 1AA"));
        }
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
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
