/*
 * Robolectric tests drive the premium episode details screen through its real layout, starting it
 * with the extras that open builds. Each test signs a user in through MarketTestSupport and waits
 * until the screen's views show the expected episode. It then clicks, and checks either the
 * backend's purchase records or the intent the screen started. A free episode must end up
 * purchased, with its button relabelled. A paid one must only start the payment screen, and
 * reloading on resume must not duplicate tag views.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.landing.PaymentStatusScreen;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.widgets.tags.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the premium episode page; a free episode is claimed, a paid one stays for sale. */
@RunWith(RobolectricTestRunner.class)
public class PremiumEpisodePageTest {

    /**
     * setup() takes the activity through create, start and resume before returning it, so callers
     * can look up its views at once.
     */
    private Premium_EpisodeDetailsActivity open(Context context, int episodeId) {
        // The marketplace lists start the page with the episode id and is_premium.
        Intent intent = new Intent(context, Premium_EpisodeDetailsActivity.class);
        intent.putExtra("episodeId", episodeId);
        intent.putExtra("is_premium", true);
        return Robolectric.buildActivity(Premium_EpisodeDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void claimsAFreeEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Premium_EpisodeDetailsActivity page = open(context, 32);
        TextView name = page.findViewById(R.id.txt_episodeName);
        Button price = page.findViewById(R.id.btn_price);
        // Episode 32 is the free one. Its price button reads FREE, which is the state the click
        // below relies on.
        MarketTestSupport.waitFor(() -> "Open mic".equals(name.getText().toString()) && "FREE".equals(price.getText().toString()));

        // Clicking FREE claims the episode directly. Success shows up twice: the button switches
        // to Download, and a purchases record appears for ASHA and content 32.
        price.performClick();
        MarketTestSupport.waitFor(() -> "Download".equals(price.getText().toString()));
        assertTrue(MarketTestSupport.has("purchases", MarketTestSupport.ASHA, 32));
    }

    @Test
    public void aPaidEpisodeIsBoughtThroughThePaymentScreen() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Premium_EpisodeDetailsActivity page = open(context, 31);
        Button price = page.findViewById(R.id.btn_price);
        // Episode 31 is priced, and its button shows the amount with the rupee sign and a space,
        // "₹ 1.99".
        MarketTestSupport.waitFor(() -> "₹ 1.99".equals(price.getText().toString()));

        price.performClick();
        // The price click opens a chooser, and Buy Now starts the payment screen instead of
        // writing a purchase.
        MarketTestSupport.choose("Buy Now");
        // getNextStartedActivity returns the intent the page started, so its target and extras can
        // be checked: id 31 and type Episode.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PaymentStatusScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(31, started.getIntExtra("id", 0));
        assertEquals("Episode", started.getStringExtra("type"));
        // No purchase is recorded yet, because nothing has passed through PaymentStatusScreen.
        assertFalse(MarketTestSupport.has("purchases", MarketTestSupport.ASHA, 31));
    }

    @Test
    public void aSecondResumeShowsEachTagOnce() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Intent intent = new Intent(context, Premium_EpisodeDetailsActivity.class);
        intent.putExtra("episodeId", 31);
        intent.putExtra("is_premium", true);
        // The ActivityController is kept, not just the activity, so the test can replay pause and
        // resume on the same instance.
        ActivityController<Premium_EpisodeDetailsActivity> controller = Robolectric.buildActivity(Premium_EpisodeDetailsActivity.class, intent).setup();
        TextView name = controller.get().findViewById(R.id.txt_episodeName);
        TagView episodeTags = controller.get().findViewById(R.id.tagEpisodeView);
        TagView seriesTags = controller.get().findViewById(R.id.tagSeriesView);
        MarketTestSupport.waitFor(() -> "Opening night".equals(name.getText().toString()));
        // Episode 31 carries one tag, so the episode TagView holds exactly one child after the
        // first load.
        assertEquals(1, episodeTags.getChildCount());

        // Back from the cart or gift screen: the page is fetched again.
        name.setText("");
        // The instance and its views survive pause and resume, so tags added by the second load
        // land beside the first ones. Each TagView must still hold one child, not two.
        controller.pause().resume();
        MarketTestSupport.waitFor(() -> "Opening night".equals(name.getText().toString()));
        assertEquals(1, episodeTags.getChildCount());
        assertEquals(1, seriesTags.getChildCount());
    }
}
