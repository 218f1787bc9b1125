/*
 * Robolectric tests of gifting premium episode 31 from Asha's account. The open helper loads the
 * episode page and clicks its gift button. It builds the gift screen from the intent that button
 * starts. The same verify button is clicked once to check the friend's email, which reveals the
 * message field, and again to place the order. The order then fails through Razorpay, and Ben gets
 * no purchase. Other tests cover an email with no account and an email domain containing a hyphen
 * and a digit.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.gift.GiftActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: gifting a premium episode: the friend's email, the amount, and an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** The gift screen as the episode page's gift button starts it. */
    private GiftActivity open(Context context) {
        Intent intent = new Intent(context, Premium_EpisodeDetailsActivity.class);
        intent.putExtra("episodeId", 31);
        intent.putExtra("is_premium", true);
        // The episode page opens with the episode id and the premium flag, as a gift needs a
        // premium episode.
        Premium_EpisodeDetailsActivity page = Robolectric.buildActivity(Premium_EpisodeDetailsActivity.class, intent).setup().get();
        // The gift button is clicked only after the episode's name has loaded.
        MarketTestSupport.waitFor(() -> "Opening night".equals(MarketTestSupport.text(page.findViewById(R.id.txt_episodeName)).trim()));
        page.findViewById(R.id.imgB_gift).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), started.getComponent().getClassName());
        // The gift screen is built from the exact intent the gift button started, so it gets the
        // page's extras.
        return Robolectric.buildActivity(GiftActivity.class, started).setup().get();
    }

    @Test
    public void ordersAGiftForAFriend() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        GiftActivity gift = open(context);
        EditText email = gift.findViewById(R.id.emailId);
        EditText message = gift.findViewById(R.id.giftMsgTV);
        email.setText("ben@example.com");
        // First click: verify the friend's email. Success shows the hidden message field.
        gift.findViewById(R.id.verifyEmailBt).performClick();
        MarketTestSupport.waitFor(() -> message.getVisibility() == View.VISIBLE);

        message.setText("Enjoy the show");
        // Second click on the same button places the gift order now that the message field is
        // visible.
        gift.findViewById(R.id.verifyEmailBt).performClick();
        // lastOrder returns null until Asha has an order, so the null check keeps the wait from
        // throwing while the order is being created.
        MarketTestSupport.waitFor(() -> MarketTestSupport.lastOrder(MarketTestSupport.ASHA) != null
                && "ben@example.com".equals(MarketTestSupport.lastOrder(MarketTestSupport.ASHA).get("gift_email").getAsString()));
        JsonObject order = MarketTestSupport.lastOrder(MarketTestSupport.ASHA);
        // The gift is charged at the episode's price, the same 199 as a purchase of episode 31.
        assertEquals(199, order.get("amount").getAsInt());
        // The order is paid through Razorpay's Checkout, which fails here; the gift is recorded unpaid.
        MarketTestSupport.razorpayFails(gift);
        MarketTestSupport.waitFor(() -> "cancelled".equals(MarketTestSupport.lastOrder(MarketTestSupport.ASHA).get("status").getAsString()));
        MarketTestSupport.waitFor(gift::isFinishing);
        // A failed gift payment must not give the friend the episode.
        assertFalse(MarketTestSupport.has("purchases", MarketTestSupport.BEN, 31));
    }

    @Test
    public void anEmailWithNoAccountIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        GiftActivity gift = open(context);
        ((EditText) gift.findViewById(R.id.emailId)).setText("nobody@example.com");
        gift.findViewById(R.id.verifyEmailBt).performClick();
        MarketTestSupport.waitFor(() -> "No listener has this email".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown email keeps the message field hidden, so the order step cannot be reached.
        assertEquals(View.GONE, gift.findViewById(R.id.giftMsgTV).getVisibility());
    }

    @Test
    public void aFriendWhoseEmailDomainHasAHyphenAndDigitIsFound() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        // Ben's email is changed inside the backend state under the lock the test helpers also
        // take, so no other thread sees the list mid-change.
        synchronized (Backend.state()) {
            Backend.state().findBy("users", "email", "ben@example.com").addProperty("email", "ben@mail-2.example.com");
        }
        GiftActivity gift = open(context);
        ((EditText) gift.findViewById(R.id.emailId)).setText("ben@mail-2.example.com");
        gift.findViewById(R.id.verifyEmailBt).performClick();
        // A visible message field means an address with a hyphen and a digit in its domain was
        // accepted and matched to Ben.
        MarketTestSupport.waitFor(() -> gift.findViewById(R.id.giftMsgTV).getVisibility() == View.VISIBLE);
    }
}
