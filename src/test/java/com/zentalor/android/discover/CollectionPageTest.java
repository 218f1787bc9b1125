/*
 * Tests the collection detail screen, started with the collection id and image extras that the
 * discover banner passes. The first test signs in user "ben", subscribes to the first listed show,
 * and checks both the subscription record on the backend and the browser intent from the
 * visit-source button. The second test asks for an id the backend does not have. It waits for the
 * not-available toast, taps the share buttons, and expects nothing to start and the page to stay
 * open.
 */
package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the collection page lists its shows, subscribes to one, and opens its source. */
@RunWith(RobolectricTestRunner.class)
public class CollectionPageTest {

    @Test
    public void subscribesToAShowAndVisitsTheSource() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject ben = DiscoverTestSupport.signIn(context, "ben");
        // The signed-in user's id from the user object that signIn returns, matched later against
        // the user_id of subscription records.
        int me = ben.get("id").getAsInt();
        // The discover banner starts the page with the collection id and its image.
        Intent intent = new Intent(context, Activity_CollectionDetail.class);
        intent.putExtra("COLLECTION_ID", 1);
        intent.putExtra("showImageLink", "");
        Activity_CollectionDetail page = Robolectric.buildActivity(Activity_CollectionDetail.class, intent).setup().get();

        RecyclerView shows = page.findViewById(R.id.recyclerView_ShowsDis);
        // count gives 0 until an adapter is attached, so this wait covers both the adapter
        // arriving and the two shows loading.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(shows) == 2);
        // Circuit Notes comes first; Ben is not subscribed to it.
        DiscoverTestSupport.item(shows, 0).findViewById(R.id.imgB_followBoard).performClick();
        // subscribed scans the backend's subscriptions list for user_id me and show_id 1, so the
        // poll ends only once the asynchronous subscribe call has been stored.
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.subscribed(me, 1));

        page.findViewById(R.id.btn_visit_source).performClick();
        // Read straight after the click with no wait, so the click must start the view intent at
        // once.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://learn.example/collection", browser.getDataString());
    }

    @Test
    public void sharingACollectionThatDidNotLoadDoesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        DiscoverTestSupport.signIn(context, "ben");
        // A collection the server no longer has.
        Intent intent = new Intent(context, Activity_CollectionDetail.class);
        intent.putExtra("COLLECTION_ID", 99);
        intent.putExtra("showImageLink", "");
        Activity_CollectionDetail page = Robolectric.buildActivity(Activity_CollectionDetail.class, intent).setup().get();
        // Polls until the latest toast has exactly this text, which is the sign that the failed
        // load has been handled.
        DiscoverTestSupport.waitFor(() -> "This collection is not available".equals(ShadowToast.getTextOfLatestToast()));

        // Both share buttons are tapped so that neither of them may start anything for a
        // collection that never loaded.
        page.findViewById(R.id.imgB_shareCollection_collapsed).performClick();
        page.findViewById(R.id.imgB_shareCollection).performClick();
        // Nothing to share yet: the page stays as it is.
        assertNull(shadowOf(page).getNextStartedActivity());
        // Besides starting nothing, the taps must not close the page either.
        assertFalse(page.isFinishing());
    }
}
