/*
 * Drives the wishlist and purchased screens as the library tab starts them, and checks each tap
 * against records in the store. owns and wished scan the purchases and wishlist records for a user
 * and content id pair, so tests can wait on data as well as on the screen. openWishlist opens the
 * library and taps its wishlist entry, then builds the activity from the intent that tap started.
 * Free items are claimed from their price button and then downloaded; a paid item moves to the
 * cart, and a removal goes through a confirm dialog.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.boards.Activity_Purchased;
import com.zentalor.android.bottom_navigation.boards.Activity_Wishlist;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.preferences.RegisterSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: purchased content and the wishlist, both opened from the library tab. */
@RunWith(RobolectricTestRunner.class)
public class PurchasedAndWishlistTest {

    /**
     * True when any purchases record holds both ids, each read as an int; for example, owns(ASHA,
     * 12) turns true once the free episode is claimed.
     */
    private static boolean owns(int userId, int contentId) {
        return BoardsTestSupport.list("purchases").stream()
                .anyMatch(p -> p.get("user_id").getAsInt() == userId && p.get("content_id").getAsInt() == contentId);
    }

    /**
     * Does the same match as owns, but over the wishlist records.
     */
    private static boolean wished(int userId, int contentId) {
        return BoardsTestSupport.list("wishlist").stream()
                .anyMatch(p -> p.get("user_id").getAsInt() == userId && p.get("content_id").getAsInt() == contentId);
    }

    /** The wishlist as the library tab opens it (no extras). */
    private static Activity_Wishlist openWishlist(Context context) {
        // The one-element array lets openLibrary hand back the main activity it builds, which is
        // needed to read the intent the tap starts.
        Activity_Main[] main = new Activity_Main[1];
        View library = LibraryTabTest.openLibrary(context, main);
        library.findViewById(R.id.linear_wishlist).performClick();
        Intent started = shadowOf(main[0]).getNextStartedActivity();
        // Because it is built from the started intent, the wishlist gets exactly the extras the
        // library tab put on it.
        return Robolectric.buildActivity(Activity_Wishlist.class, started).setup().get();
    }

    @Test
    public void theWishlistClaimsAFreeItemAndDownloadsIt() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // Grants the permission set the shows detail screen lists, before the download tap later
        // in this test.
        shadowOf((Application) context).grantPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS);
        Activity_Wishlist wishlist = openWishlist(context);
        RecyclerView list = wishlist.findViewById(R.id.recyclerView_purchase_item);
        // Episode 12 is free, 31 has a price.
        int free = BoardsTestSupport.waitForRow(list, "Reading a schematic");
        Button price = BoardsTestSupport.row(list, free).findViewById(R.id.btn_price);
        // The free item is recognised by its price button reading "FREE".
        assertEquals("FREE", price.getText().toString());

        price.performClick();
        BoardsTestSupport.waitFor(() -> owns(BoardsTestSupport.ASHA, 12));
        // The row position is looked up again on each poll, so the check follows the item wherever
        // it sits after the claim.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.row(list, BoardsTestSupport.position(list, "Reading a schematic"))
                .findViewById(R.id.btn_download).getVisibility() == View.VISIBLE);
        BoardsTestSupport.row(list, BoardsTestSupport.position(list, "Reading a schematic")).findViewById(R.id.btn_download).performClick();
        // The queue entry's position is compared with episode id 12.
        BoardsTestSupport.waitFor(() -> DownloadService.downloadQueue.stream().anyMatch(e -> e.getPosition() == 12));
    }

    @Test
    public void aPaidItemIsNotClaimedButMovesToTheCartAndAnItemIsRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        Activity_Wishlist wishlist = openWishlist(context);
        RecyclerView list = wishlist.findViewById(R.id.recyclerView_purchase_item);
        int paid = BoardsTestSupport.waitForRow(list, "Opening night");

        // Tapping the price of a paid item claims nothing (it is bought through the cart).
        BoardsTestSupport.row(list, paid).findViewById(R.id.btn_price).performClick();
        // The move to the cart is checked three ways: a cart record for content 31 appears, no
        // purchase is made, and the wishlist drops to one row with no record for 31 left.
        BoardsTestSupport.row(list, paid).findViewById(R.id.layout_movetocart).performClick();
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.list("carts").stream().anyMatch(c -> c.get("content_id").getAsInt() == 31));
        assertFalse(owns(BoardsTestSupport.ASHA, 31));
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(list) == 1);
        assertFalse(wished(BoardsTestSupport.ASHA, 31));

        // Only the free item, episode 12, is left, so it sits at row 0.
        BoardsTestSupport.row(list, 0).findViewById(R.id.layout_remove).performClick();
        // The remove confirmation is an androidx AlertDialog, unlike the custom OK view used on
        // other screens, so its positive button is tapped; the cast fails if another dialog type
        // is the latest.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the store before reading the list, so the empty count follows the removal.
        BoardsTestSupport.waitFor(() -> !wished(BoardsTestSupport.ASHA, 12));
        assertEquals(0, BoardsTestSupport.count(list));
    }

    @Test
    public void withTheRestrictedFlagTheLibraryShowsPurchasesWhichOpenTheirEpisode() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The flag is written before the library opens, so the tab is built with it in place.
        new RegisterSession(context).setFlag("11");
        Activity_Main[] main = new Activity_Main[1];
        View library = LibraryTabTest.openLibrary(context, main);
        // With this flag, only the purchased entry of the three is visible.
        assertEquals(View.VISIBLE, library.findViewById(R.id.linear_purchased).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.linear_wishlist).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.linear_cart).getVisibility());

        library.findViewById(R.id.linear_purchased).performClick();
        Activity_Purchased purchased = Robolectric.buildActivity(Activity_Purchased.class,
                shadowOf(main[0]).getNextStartedActivity()).setup().get();
        RecyclerView list = purchased.findViewById(R.id.recyclerView_purchase_item);
        // Asha bought episode 11.
        int row = BoardsTestSupport.waitForRow(list, "Soldering basics");
        BoardsTestSupport.row(list, row).findViewById(R.id.constarin_gotoepisode).performClick();
        Intent episode = shadowOf(purchased).getNextStartedActivity();
        assertEquals(Premium_EpisodeDetailsActivity.class.getName(), episode.getComponent().getClassName());
        // Defaults of 0 and false mean a missing extra fails these checks rather than passing
        // them.
        assertEquals(11, episode.getIntExtra("episodeId", 0));
        assertTrue(episode.getBooleanExtra("is_premium", false));
    }
}
