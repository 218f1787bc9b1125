package com.zentalor.android.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.zentalor.android.TestSupport;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the marketplace tests share: a seeded user signed in on a fresh stand-in (TestSupport) with
 * the market its country has, the user's purchases, cart and orders as the stand-in keeps them, and
 * the pop-up price menus of the screens.
 */
final class MarketTestSupport {

    static final int ASHA = 1;
    static final int BEN = 2;

    private MarketTestSupport() {
    }

    /**
     * Starts the stand-in afresh, signs the seeded user in as a login does, and saves the market of
     * the user's country as the marketplace tab does before any other of its screens.
     */
    static JsonObject signIn(Context context, String username) {
        JsonObject user = TestSupport.signIn(context, username);
        for (JsonObject market : list("markets")) {
            if (market.get("country_id").getAsInt() == user.get("country_id").getAsInt()) {
                new UserSession(context).saveMarket(market.get("country_id").getAsInt(), Json.str(market, "name"),
                        market.get("currency_id").getAsInt(), Json.str(market, "currency"));
            }
        }
        return user;
    }

    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    /** A copy of the stand-in's list, taken under its lock. */
    static List<JsonObject> list(String name) {
        return TestSupport.list(name);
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


    static boolean follows(int followerId, int userId) {
        return TestSupport.follows(followerId, userId);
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

    /**
     * Razorpay's Checkout opens its own screen for the payment screen's result, and fails as it does
     * when its service cannot be reached: its page does not load, and it reports NETWORK_ERROR with
     * no payment id to the screen's onPaymentError. Checkout's own result handling cannot run on
     * this JVM (its analytics class is loaded through Android's class loader), so the test hands
     * the screen that call as Checkout makes it.
     */
    static void razorpayFails(Activity screen) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null
                && "com.razorpay.CheckoutActivity".equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        ((PaymentResultWithDataListener) screen).onPaymentError(Checkout.NETWORK_ERROR, "net::ERR_NAME_NOT_RESOLVED", new PaymentData());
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
