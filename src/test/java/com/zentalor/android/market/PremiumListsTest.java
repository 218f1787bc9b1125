/*
 * Robolectric tests of the premium "more" lists and the seller's profile. The first test starts
 * three list activities with the extras the landing sends, then waits for all their row counts at
 * once before reading row text. openSeller reaches Seller_Profile by clicking the owner line on
 * the series page and rebuilding the intent that click started, so the profile gets exactly the
 * extras the series page supplies. The other two tests build on it: one checks the profile's name,
 * website and lists, the other claims a free episode from the profile's list and checks the
 * purchases record.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.Premium_EpisodesActivity;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Activity_Premium_Show_more;
import com.zentalor.android.bottom_navigation.marketplace.landing.PremiumShotsEpisodesActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Seller_Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 and 5: the premium "more" lists of the marketplace and the seller's profile. */
@RunWith(RobolectricTestRunner.class)
public class PremiumListsTest {

    @Test
    public void listsThePremiumSeriesEpisodesAndShots() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        // The landing's "more" arrows start them with these extras.
        Intent series = new Intent(context, Activity_Premium_Show_more.class).putExtra("caller", "new_show");
        // All three activities are set up before any waiting, so a single waitFor covers all three
        // lists.
        RecyclerView seriesList = Robolectric.buildActivity(Activity_Premium_Show_more.class, series).setup().get()
                .findViewById(R.id.rv_pod_popular);
        Intent episodes = new Intent(context, Premium_EpisodesActivity.class).putExtra("From", "landing").putExtra("is_premium", true);
        RecyclerView episodeList = Robolectric.buildActivity(Premium_EpisodesActivity.class, episodes).setup().get()
                .findViewById(R.id.recyclerView_pre_episodes);
        // The shots screen is started with no extras, and its list happens to share the
        // recyclerView_pre_episodes id with the episodes screen.
        RecyclerView shotList = Robolectric.buildActivity(PremiumShotsEpisodesActivity.class,
                new Intent(context, PremiumShotsEpisodesActivity.class)).setup().get().findViewById(R.id.recyclerView_pre_episodes);

        // Expected counts are one premium series, two premium episodes and two shots, and all
        // three must hold together.
        MarketTestSupport.waitFor(() -> MarketTestSupport.count(seriesList) == 1 && MarketTestSupport.count(episodeList) == 2
                && MarketTestSupport.count(shotList) == 2);
        assertTrue(MarketTestSupport.text(MarketTestSupport.row(seriesList, 0)).contains("Late Laughs"));
        String paid = MarketTestSupport.text(MarketTestSupport.row(episodeList, 0));
        // The row text is the assertion message, so a failure shows what the first episode row
        // actually read.
        assertTrue(paid, paid.contains("Opening night") && paid.contains("1.99"));
        assertTrue(MarketTestSupport.text(MarketTestSupport.row(shotList, 1)).contains("Open mic"));
    }

    /** Asha taps the owner name on Ben's series page, which starts the seller's profile with his username. */
    private static Seller_Profile openSeller(Context context) {
        MarketTestSupport.signIn(context, "asha");
        // Show 3 belongs to the seller, and once loaded its owner line reads "By " followed by the
        // owner's name.
        Series_DetailsActivity page = Robolectric.buildActivity(Series_DetailsActivity.class,
                new Intent(context, Series_DetailsActivity.class).putExtra("show_id", 3).putExtra("is_premium", true)).setup().get();
        TextView owner = page.findViewById(R.id.txt_time1);
        MarketTestSupport.waitFor(() -> "By Ben Hart".equals(owner.getText().toString()));
        owner.performClick();
        // The owner click is recorded as a start for result, so its intent is taken from
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Seller_Profile.class.getName(), intent.getComponent().getClassName());
        // Building the profile from the captured intent passes on whatever extras the series page
        // put in it.
        return Robolectric.buildActivity(Seller_Profile.class, intent).setup().get();
    }

    @Test
    public void showsTheSellerWithTheirSeriesAndEpisodes() {
        Context context = RuntimeEnvironment.getApplication();
        Seller_Profile seller = openSeller(context);
        RecyclerView series = seller.findViewById(R.id.rv_recently_updated);
        RecyclerView episodes = seller.findViewById(R.id.rv_episodes);
        // trim() tolerates spacing around the seller name. The counts match the seller's one
        // series and two episodes.
        MarketTestSupport.waitFor(() -> "Ben Hart".equals(MarketTestSupport.text(seller.findViewById(R.id.sellerName)).trim())
                && MarketTestSupport.count(series) == 1 && MarketTestSupport.count(episodes) == 2);
        assertTrue(MarketTestSupport.text(seller.findViewById(R.id.sellerWebsite)).contains("oldroads.example"));
    }

    @Test
    public void claimsAFreeEpisodeFromTheSellersProfile() {
        Context context = RuntimeEnvironment.getApplication();
        Seller_Profile seller = openSeller(context);
        RecyclerView episodes = seller.findViewById(R.id.rv_episodes);
        MarketTestSupport.waitFor(() -> MarketTestSupport.count(episodes) == 2);
        // The test does not fix the row order, so the free row is found by its title: 0 if row 0
        // mentions Open mic, otherwise 1.
        int free = MarketTestSupport.text(MarketTestSupport.row(episodes, 0)).contains("Open mic") ? 0 : 1;
        TextView price = MarketTestSupport.row(episodes, free).findViewById(R.id.btn_price);
        assertEquals("FREE", price.getText().toString());

        price.performClick();
        // The purchase record appears some time after the click, so it is waited for before it is
        // inspected.
        MarketTestSupport.waitFor(() -> MarketTestSupport.has("purchases", MarketTestSupport.ASHA, 32));
        // The first purchase matching ASHA and content 32 must also be stored with type Episode.
        // fail is reached only if the scan finds no match.
        for (JsonObject row : MarketTestSupport.list("purchases")) {
            if (row.get("user_id").getAsInt() == MarketTestSupport.ASHA && row.get("content_id").getAsInt() == 32) {
                assertEquals("Episode", row.get("type").getAsString());
                return;
            }
        }
        fail("no purchase of episode 32");
    }
}
