package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.settings.Activity_Premium;
import com.zentalor.android.payment.InAppPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the upgrade screen's purchase button opens the Play subscription screen, which finds no store here. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void theSubscriptionFindsNoStoreAndStartsNoPurchase() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "asha");
        Activity_Premium upgrade = Robolectric.buildActivity(Activity_Premium.class, new Intent(context, Activity_Premium.class)).setup().get();
        upgrade.findViewById(R.id.btn_purchase).performClick();
        Intent started = shadowOf(upgrade).getNextStartedActivity();
        assertEquals(InAppPurchaseActivity.class.getName(), started.getComponent().getClassName());

        InAppPurchaseActivity subscribe = Robolectric.buildActivity(InAppPurchaseActivity.class, started).setup().get();
        subscribe.findViewById(R.id.episodeBt).performClick();
        // No store answers, so the client is never ready and no purchase flow opens.
        assertNull(ShadowToast.getTextOfLatestToast());
        for (Intent next = shadowOf(subscribe).getNextStartedActivity(); next != null; next = shadowOf(subscribe).getNextStartedActivity()) {
            assertFalse(next.getComponent() != null && next.getComponent().getClassName().endsWith("ProxyBillingActivity"));
        }
    }
}
