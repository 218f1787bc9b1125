/*
 * Robolectric tests of the cart screen on two items put in Asha's cart before it opens. Each test
 * waits for the cart's rows to load from the server, then clicks row or toolbar controls. It
 * checks the server's cart and wishlist lists and the empty-cart message. Checkout is checked only
 * by the intent it starts, not by opening the payment screen.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.bottom_navigation.marketplace.landing.PaymentStatusScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the cart lists what the stand-in holds; remove, move to the wishlist, empty, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Signs Asha in and writes her cart rows straight into the backend state before the screen is
     * built, so its first load already sees both items.
     */
    private Activity_Cart openWithTwoItems(Context context) {
        MarketTestSupport.signIn(context, "asha");
        // Episode 31 and series 3 are the two items every cart test works on.
        MarketTestSupport.addToCart(MarketTestSupport.ASHA, 31, "Episode");
        MarketTestSupport.addToCart(MarketTestSupport.ASHA, 3, "Series");
        // The cart icons of the marketplace screens start it with no extras.
        return Robolectric.buildActivity(Activity_Cart.class, new Intent(context, Activity_Cart.class)).setup().get();
    }

    @Test
    public void removesAnItemAndMovesOneToTheWishlist() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Cart cart = openWithTwoItems(context);
        RecyclerView items = cart.findViewById(R.id.rv_cart);
        TextView total = cart.findViewById(R.id.tv_sub_total);
        // Both the row count and the subtotal are awaited, because prices and rows may arrive
        // separately. "₹ 6.98" is the two items' prices added together.
        MarketTestSupport.waitFor(() -> MarketTestSupport.count(items) == 2 && total.getText().toString().equals("₹ 6.98"));
        // Row 0 is episode 31, whose name is "Opening night", so the removal below targets the
        // episode.
        assertTrue(MarketTestSupport.text(MarketTestSupport.row(items, 0)).contains("Opening night"));

        // row() lays the list out first, because a RecyclerView that has not been measured has no
        // view holders to click.
        MarketTestSupport.row(items, 0).findViewById(R.id.layout_remove_from_cart).performClick();
        MarketTestSupport.waitFor(() -> !MarketTestSupport.has("carts", MarketTestSupport.ASHA, 31) && MarketTestSupport.count(items) == 1);

        // After the episode is removed, row 0 is now series 3, which is moved to the wishlist.
        MarketTestSupport.row(items, 0).findViewById(R.id.layout_move_to_wishlist).performClick();
        MarketTestSupport.waitFor(() -> MarketTestSupport.has("wishlist", MarketTestSupport.ASHA, 3));
        // Moving to the wishlist must also take the item out of the cart, not copy it.
        assertFalse(MarketTestSupport.has("carts", MarketTestSupport.ASHA, 3));
        // The emptied cart shows its message.
        MarketTestSupport.waitFor(() -> cart.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptiesTheCartAndChecksOut() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Cart cart = openWithTwoItems(context);
        RecyclerView items = cart.findViewById(R.id.rv_cart);
        MarketTestSupport.waitFor(() -> MarketTestSupport.count(items) == 2);

        // The checkout intent is only read from the shadow and never started, so the cart stays
        // open for the delete that follows.
        cart.findViewById(R.id.bt_checkout).performClick();
        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(PaymentStatusScreen.class.getName(), started.getComponent().getClassName());
        // The payment screen is told it comes from the cart by an extra named "fromcart" that
        // holds the same string.
        assertEquals("fromcart", started.getStringExtra("fromcart"));

        // Deleting asks for confirmation first; the latest dialog's positive button confirms it.
        cart.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Emptying the cart must remove both rows on the server, not just clear the list on
        // screen.
        MarketTestSupport.waitFor(() -> !MarketTestSupport.has("carts", MarketTestSupport.ASHA, 31)
                && !MarketTestSupport.has("carts", MarketTestSupport.ASHA, 3));
        MarketTestSupport.waitFor(() -> cart.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
    }
}
