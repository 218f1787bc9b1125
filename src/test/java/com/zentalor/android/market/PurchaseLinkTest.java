package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zentalor.android.player.Final_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the purchase deep link writes no purchase that a payment has not confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseLinkTest {

    private static QueryDocumentSnapshot premium(String user) {
        for (QueryDocumentSnapshot document : FirebaseFirestore.getInstance().collection("prod_" + user).get().getResult()) {
            if (document.getId().equals("premium")) {
                return document;
            }
        }
        return null;
    }

    @Test
    public void aSuccessLinkWritesNothingAndAnotherOneWritesNotPurchased() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Intent success = new Intent(Intent.ACTION_VIEW, Uri.parse("zentalor:success/31"));
        ResolveInfo opens = context.getPackageManager().resolveActivity(success, 0);
        assertEquals(Final_Activity.class.getName(), opens.activityInfo.name);

        Final_Activity page = Robolectric.buildActivity(Final_Activity.class, success).setup().get();
        MarketTestSupport.waitFor(page::isFinishing);
        assertEquals(null, premium("1"));

        Final_Activity cancelled = Robolectric.buildActivity(Final_Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zentalor:cancelled/31"))).setup().get();
        MarketTestSupport.waitFor(() -> premium("1") != null);
        assertFalse((Boolean) premium("1").getData().get("isPurchased"));
        MarketTestSupport.waitFor(cancelled::isFinishing);
    }
}
