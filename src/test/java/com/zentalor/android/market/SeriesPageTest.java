/*
 * Robolectric tests of the premium series page, opened on show 3 with the marketplace's extras.
 * One test waits for the title and two episode rows, checks the price label, favourites the series
 * and adds it to the cart through the price chooser. It then checks the wishlist and carts records
 * and waits for rv_price to show. The other finds the cast tab's list through the fragment manager
 * and follows the author from that row's menu button.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.CastCrewFragment;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: the premium series page, its episodes, favourite, add to cart, and its cast tabs. */
@RunWith(RobolectricTestRunner.class)
public class SeriesPageTest {

    private Series_DetailsActivity open(Context context) {
        // The marketplace starts it with the show id and is_premium.
        Intent intent = new Intent(context, Series_DetailsActivity.class);
        intent.putExtra("show_id", 3);
        intent.putExtra("is_premium", true);
        // setup() runs the lifecycle through resume, so the page's views can be found as soon as
        // this returns.
        return Robolectric.buildActivity(Series_DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSeriesAndPutsItInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Series_DetailsActivity page = open(context);
        TextView title = page.findViewById(R.id.txt_seriesName);
        Button price = page.findViewById(R.id.btn_price_new);
        RecyclerView episodes = page.findViewById(R.id.rv_episodes);
        MarketTestSupport.waitFor(() -> "Late Laughs".equals(title.getText().toString()) && MarketTestSupport.count(episodes) == 2);
        // The series price reads "4.99 INR", a different format from the episode page's rupee
        // sign.
        assertEquals("4.99 INR", price.getText().toString());

        page.findViewById(R.id.imgB_Favourite).performClick();
        MarketTestSupport.waitFor(() -> MarketTestSupport.has("wishlist", MarketTestSupport.ASHA, 3));

        // The price button opens a chooser, and Add to Cart writes a carts record for ASHA and
        // show 3.
        price.performClick();
        MarketTestSupport.choose("Add to Cart");
        MarketTestSupport.waitFor(() -> MarketTestSupport.has("carts", MarketTestSupport.ASHA, 3));
        // rv_price becoming visible is waited for separately from the carts record, so the test
        // does not assume both change at the same moment.
        MarketTestSupport.waitFor(() -> page.findViewById(R.id.rv_price).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followsAnAuthorFromTheCastTab() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Series_DetailsActivity page = open(context);
        // The first tab holds the authors: Ben wrote Late Laughs.
        MarketTestSupport.waitFor(() -> authors(page) != null && MarketTestSupport.count(authors(page)) == 1);
        View ben = MarketTestSupport.row(authors(page), 0);
        assertTrue(MarketTestSupport.text(ben).contains("Ben Hart"));

        // On an author row, imgV_menu acts as the follow control, and clicking it records ASHA
        // following BEN.
        ben.findViewById(R.id.imgV_menu).performClick();
        MarketTestSupport.waitFor(() -> MarketTestSupport.follows(MarketTestSupport.ASHA, MarketTestSupport.BEN));
    }

    private static RecyclerView authors(Series_DetailsActivity page) {
        // Takes the first CastCrewFragment that already has a view; fragments without a view are
        // skipped.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CastCrewFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView_castCrew);
            }
        }
        // null when no CastCrewFragment has created its view yet.
        return null;
    }
}
