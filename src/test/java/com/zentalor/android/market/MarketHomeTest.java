/*
 * Robolectric tests of the home screen's Marketplace tab. openMarketplace builds the home screen,
 * selects the tab and waits for the "marketplace" fragment's view. It hands the activity back
 * through a one-element array and returns the view. A user whose country has a market sees its
 * series, shots, prices in that market's currency and a cart badge, and can open a series. A user
 * whose country has none sees the restriction overlay and no series.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.preferences.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the Marketplace tab of the home screen, for the market of the user's country. */
@RunWith(RobolectricTestRunner.class)
public class MarketHomeTest {

    /** The home screen as the splash screen starts it for a signed-in user, on its Marketplace tab. */
    private View openMarketplace(Context context, Activity_Main[] main) {
        // The player's media service is not bound here: the home screen's player stays unconnected.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, MusicService.class));
        // The MusicService binding is declared unbindable above, so building the home screen does
        // not connect its player.
        main[0] = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        ((BottomNavigationView) main[0].findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_marketplace);
        // The tab's fragment is added asynchronously, and its view exists only after creation, so
        // both the fragment and its view are awaited.
        MarketTestSupport.waitFor(() -> main[0].getSupportFragmentManager().findFragmentByTag("marketplace") != null
                && main[0].getSupportFragmentManager().findFragmentByTag("marketplace").getView() != null);
        Fragment marketplace = main[0].getSupportFragmentManager().findFragmentByTag("marketplace");
        return marketplace.getView();
    }

    @Test
    public void showsTheMarketAndOpensASeries() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        // One cart item is added before the screen opens, so the badge should read "1".
        MarketTestSupport.addToCart(MarketTestSupport.ASHA, 31, "Episode");
        // A one-element array lets openMarketplace hand back the activity while returning the
        // fragment's view.
        Activity_Main[] main = new Activity_Main[1];
        View market = openMarketplace(context, main);

        RecyclerView series = market.findViewById(R.id.rv_recently_added);
        RecyclerView shots = market.findViewById(R.id.rv_recently_added_shots);
        MarketTestSupport.waitFor(() -> MarketTestSupport.count(series) == 1 && MarketTestSupport.count(shots) == 2);
        // signIn saved Asha's country market, whose currency name must be INR; the row's "₹" price
        // follows from it.
        assertEquals("INR", new UserSession(context).getCurrencyMarketName());
        String row = MarketTestSupport.text(MarketTestSupport.row(series, 0));
        assertTrue(row, row.contains("Late Laughs") && row.contains("₹ 4.99"));
        // The cart badge counts what the stand-in holds in the cart.
        MarketTestSupport.waitFor(() -> "1".equals(context.getSharedPreferences("cartcountpref", 0).getString("cartcount", "")));

        MarketTestSupport.row(series, 0).performClick();
        Intent started = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Series_DetailsActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 and getBooleanExtra to false, so these checks need the extras
        // actually present: show_id 3 and is_premium true.
        assertEquals(3, started.getIntExtra("show_id", 0));
        assertTrue(started.getBooleanExtra("is_premium", false));
    }

    @Test
    public void aCountryWithoutAMarketSeesTheRestriction() {
        Context context = RuntimeEnvironment.getApplication();
        // Cara lives where the marketplace is not open.
        MarketTestSupport.signIn(context, "cara");
        Activity_Main[] main = new Activity_Main[1];
        View market = openMarketplace(context, main);

        View overlay = market.findViewById(R.id.restiction_overlay);
        MarketTestSupport.waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        // count returns 0 both when the list has no adapter and when it has no rows, so either
        // counts as no series shown.
        assertEquals(0, MarketTestSupport.count(market.findViewById(R.id.rv_recently_added)));
    }
}
