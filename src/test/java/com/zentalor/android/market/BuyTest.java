/*
 * Robolectric tests of buying episode 31 through the payment screen, with every payment ending
 * unpaid. The pay helper starts the payment screen with the intent
 * PaymentHelper.launchPaymentStatus builds. The answer helper then plays each screen that the
 * payment screen starts for a result, and hands that screen's result back. Razorpay users fail
 * through MarketTestSupport.razorpayFails. PayTabs users may first fill the address form, then get
 * PayTabActivity's test answer. Each test then checks the order's gateway and status, and that no
 * purchase row appears.
 */
package com.zentalor.android.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.marketplace.landing.PaymentStatusScreen;
import com.zentalor.android.payment.PayTabAddressActivity;
import com.zentalor.android.payment.PaymentHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * Job 7: buying one item through the payment screen. A paid order is created on the server, and
 * the payment services answer unpaid here, so nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    @After
    public void restorePayTabs() {
        // Reset after every test so an approved answer set by one test does not carry into the
        // next, which would then see PayTabs approve.
        PayTabActivity.setTestAnswer(Activity.RESULT_CANCELED, null);
    }

    /** The payment screen as PaymentHelper.launchPaymentStatus starts it from a price button. */
    private PaymentStatusScreen pay(Context context, int id, String type) {
        // A plain host activity stands in for the page with the price button, so the intent
        // started for a result can be read from its shadow and replayed as the payment screen's
        // own launch intent.
        Activity lister = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentHelper.launchPaymentStatus("", lister, id, type);
        Intent started = shadowOf(lister).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PaymentStatusScreen.class, started).setup().get();
    }

    /** Runs the activity the screen started for a result, and hands its result back to the screen. */
    private static <T extends Activity> void answer(Activity caller, Class<T> type, Consumer<T> whileOpen) {
        // The payment screen starts its next screen asynchronously, so the helper polls until one
        // is queued before taking it off the queue.
        MarketTestSupport.waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Asserting the class first makes a test fail clearly when the payment screen opens a
        // different screen than expected, for example the address form when an address is already
        // saved.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, started.intent).setup().get();
        if (whileOpen != null) {
            whileOpen.accept(opened);
        }
        // The main looper is idled in 500 ms steps, at most 20 times, so the opened screen gets up
        // to 10 seconds of simulated time to finish. If it never finishes, whatever result it
        // holds is still handed back.
        for (int i = 0; i < 20 && !opened.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ShadowActivity shadow = shadowOf(opened);
        // Delivering the opened screen's result code and data to the caller replays what Android
        // does when a screen started for a result closes.
        shadowOf(caller).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void razorpayOpensCheckoutWhoseFailureIsRecordedUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        // Asha is signed in, and the test expects Razorpay as her gateway. signIn also saves her
        // country's market.
        MarketTestSupport.signIn(context, "asha");
        PaymentStatusScreen screen = pay(context, 31, "Episode");
        MarketTestSupport.razorpayFails(screen);
        MarketTestSupport.waitFor(() -> "cancelled".equals(MarketTestSupport.lastOrder(MarketTestSupport.ASHA).get("status").getAsString()));
        JsonObject order = MarketTestSupport.lastOrder(MarketTestSupport.ASHA);
        // The order is created before checkout opens, so its amount and gateway can be checked
        // even though the payment fails.
        assertEquals(199, order.get("amount").getAsInt());
        assertEquals("razorpay", order.get("gateway").getAsString());
        // The screen closes and tells the price button's page that nothing was paid.
        MarketTestSupport.waitFor(screen::isFinishing);
        // The default of true makes this pass only if the screen sets payment_status and sets it
        // to false.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("payment_status", true));
        assertFalse(MarketTestSupport.has("purchases", MarketTestSupport.ASHA, 31));
    }

    @Test
    public void payTabsTakesTheAddressThenRecordsTheCancelledPayment() {
        Context context = RuntimeEnvironment.getApplication();
        // Ben is signed in and goes through PayTabs. The first screen expected below is the
        // address form, because Ben has no saved address.
        MarketTestSupport.signIn(context, "ben");
        PaymentStatusScreen screen = pay(context, 31, "Episode");
        // Ben has no billing address yet: the form comes first, and what it returns is the address.
        answer(screen, PayTabAddressActivity.class, form -> {
            ((EditText) form.findViewById(R.id.phoneNumberET)).setText("07700900123");
            ((EditText) form.findViewById(R.id.addressET)).setText("1 Mill Lane");
            ((EditText) form.findViewById(R.id.cityET)).setText("Leeds");
            ((EditText) form.findViewById(R.id.stateET)).setText("England");
            ((EditText) form.findViewById(R.id.postalCodeET)).setText("LS1 1AA");
            ((Spinner) form.findViewById(R.id.countryET)).setSelection(2);
            // Waiting for Ben's address row with country GBR confirms that the third spinner entry
            // and the typed fields were saved before the form's result is handed back.
            form.findViewById(R.id.proceedBt).performClick();
            MarketTestSupport.waitFor(() -> MarketTestSupport.list("addresses").stream()
                    .anyMatch(a -> a.get("user_id").getAsInt() == MarketTestSupport.BEN && "GBR".equals(a.get("country").getAsString())));
        });
        // The order is made for that address and PayTabs opens; it takes no payment here.
        answer(screen, PayTabActivity.class, null);
        // The PayTabs screen is answered with whatever test answer is set and no input. The test
        // expects that to record the order as cancelled.
        MarketTestSupport.waitFor(() -> "cancelled".equals(MarketTestSupport.lastOrder(MarketTestSupport.BEN).get("status").getAsString()));
        assertEquals("paytabs", MarketTestSupport.lastOrder(MarketTestSupport.BEN).get("gateway").getAsString());
        MarketTestSupport.waitFor(screen::isFinishing);
        assertFalse(MarketTestSupport.has("purchases", MarketTestSupport.BEN, 31));
    }

    @Test
    public void aPaymentThePaymentServiceCannotConfirmStaysUnpaid() {
        Context context = RuntimeEnvironment.getApplication();
        MarketTestSupport.signIn(context, "ben");
        // With an address already saved, the payment screen skips the form and opens PayTabs
        // directly, which is the only screen answered next.
        MarketTestSupport.saveAddress(MarketTestSupport.BEN, "GBR");
        // This test's own answer from PayTabs: approved, with a token.
        Intent approved = new Intent().putExtra("pt_response_code", "100").putExtra("pt_token", "tok")
                .putExtra("pt_transaction_id", "tx1").putExtra("pt_result", "Approved");
        // The approved answer carries a response code and token. The order still ends
        // "unconfirmed", so an approval from PayTabs alone must not make a purchase.
        PayTabActivity.setTestAnswer(Activity.RESULT_OK, approved);
        PaymentStatusScreen screen = pay(context, 31, "Episode");
        answer(screen, PayTabActivity.class, null);
        MarketTestSupport.waitFor(() -> "unconfirmed".equals(MarketTestSupport.lastOrder(MarketTestSupport.BEN).get("status").getAsString()));
        assertFalse(MarketTestSupport.has("purchases", MarketTestSupport.BEN, 31));
        TextView result = screen.findViewById(R.id.txt_payment_result);
        // The result text must not read as a successful payment when the order stays unconfirmed.
        assertFalse(result.getText().toString().equals(context.getString(R.string.payment_successful)));
    }
}
