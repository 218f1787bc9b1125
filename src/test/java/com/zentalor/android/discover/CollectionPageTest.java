package com.zentalor.android.discover;

import static org.junit.Assert.assertEquals;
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

/** Job 7: the collection page lists its shows, subscribes to one, and opens its source. */
@RunWith(RobolectricTestRunner.class)
public class CollectionPageTest {

    @Test
    public void subscribesToAShowAndVisitsTheSource() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject ben = DiscoverTestSupport.signIn(context, "ben");
        int me = ben.get("id").getAsInt();
        // The discover banner starts the page with the collection id and its image.
        Intent intent = new Intent(context, Activity_CollectionDetail.class);
        intent.putExtra("COLLECTION_ID", 1);
        intent.putExtra("showImageLink", "");
        Activity_CollectionDetail page = Robolectric.buildActivity(Activity_CollectionDetail.class, intent).setup().get();

        RecyclerView shows = page.findViewById(R.id.recyclerView_ShowsDis);
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.count(shows) == 2);
        // Circuit Notes comes first; Ben is not subscribed to it.
        DiscoverTestSupport.item(shows, 0).findViewById(R.id.imgB_followBoard).performClick();
        DiscoverTestSupport.waitFor(() -> DiscoverTestSupport.subscribed(me, 1));

        page.findViewById(R.id.btn_visit_source).performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://learn.example/collection", browser.getDataString());
    }
}
