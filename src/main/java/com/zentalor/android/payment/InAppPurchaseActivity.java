/*
 * Connects a Play Billing client when the activity is created and, when episodeButton is clicked,
 * queries three SKU ids as subscriptions and starts a purchase flow for each result through
 * launchBillingFlow3. Purchase outcomes come back to onPurchasesUpdated, which logs them. onCreate
 * also relaxes the main thread's StrictMode policy, builds an API service, reads the saved access
 * token and asks for SMS permissions.
 */
package com.zentalor.android.payment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.zentalor.android.R;
import com.zentalor.android.api2.ApiClient;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.preferences.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen with a Play Billing subscription button and a second button with no action. The
 * PaytmPaymentTransactionCallback callbacks at the bottom each only show a toast.
 */
public class InAppPurchaseActivity extends AppCompatActivity implements PurchasesUpdatedListener, PaytmPaymentTransactionCallback {
    /**
     * Read in onCreate from the session's user data under "access_token".
     */
    private String accessToken;
    String logTag = "InAppPurchaseActivity";
    TextView episodeButton;
    TextView paypalButton;
    private BillingClient billingClient;
    private UserSession session;
    /**
     * Static, so one instance is shared by every InAppPurchaseActivity, and each onCreate replaces
     * it with a new one.
     */
    private static ZentalorApi apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_purchase);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // StrictMode was introduced at GINGERBREAD, so the call runs only above that level;
        // permitAll turns off every thread check, so disk or network work on the main thread
        // raises no violation.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        apiService = ApiClient.buildApiClient().create(ZentalorApi.class);

        session = new UserSession(this);
        // getUserData returns a map of stored values; a missing "access_token" key leaves
        // accessToken null.
        HashMap<String, String> headers = session.getUserData();
        accessToken = headers.get("access_token");

        episodeButton = findViewById(R.id.episodeBt);
        paypalButton = findViewById(R.id.paypalBt);

        // This activity is the PurchasesUpdatedListener, so purchase results reach
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        // startConnection is asynchronous; until setup finishes successfully, isReady() is false
        // and billing calls fail.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("TAG", "onBillingSetupFinished() onBillingSetupFinished response code:" + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TAG", "onBillingServiceDisconnected() onBillingServiceDisconnected response code:");
            }
        });

        episodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast only reports readiness; the query below runs whether or not the client
                // is ready.
                if (billingClient.isReady()) {
                    Toast.makeText(InAppPurchaseActivity.this, "Billing Client is Ready", Toast.LENGTH_SHORT).show();
                }

                final List<String> skuList = new ArrayList<>();
                skuList.add("1234");
                skuList.add("12345");
                skuList.add("JavaTut");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                // setType("subs") looks these ids up as subscriptions.
                params.setSkusList(skuList).setType("subs");
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // Without a connection to the store the client answers with no list.
                        if (skuDetailsList == null) {
                            return;
                        }
                        // Process the result.
                        Log.d("TAG", "onSkuDetailsResponse() onSkuDetailsResponse response code:" + billingResult.getResponseCode() + "   " + skuDetailsList.size());
                        // Each returned item gets its own launchBillingFlow3 call, so two results
                        // start two flow requests one after another.
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            Log.d("TAG", "SkuDetails" + skuDetailsList.get(i).getSku() + "-- description " +
                                    skuDetailsList.get(i).getDescription() + "-- price " + skuDetailsList.get(i).getPrice() + "-- original json " +
                                    skuDetailsList.get(i).getOriginalJson());
                            launchBillingFlow3(skuDetailsList.get(i));
                        }
                    }
                });
            }
        });

        // Asks for READ_SMS and RECEIVE_SMS together, but only when READ_SMS is not yet granted;
        // 101 is the request code passed back to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS,
                            Manifest.permission.RECEIVE_SMS},
                    101);
        }

        paypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A View keeps one click listener, so this one replaces the listener set just above; both
        // do nothing.
        paypalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * Wraps one SkuDetails in BillingFlowParams and asks the client to show the purchase screen
     * over this activity; the returned BillingResult only says whether the flow started and is
     * logged, while the purchase outcome arrives in onPurchasesUpdated.
     */
    public void launchBillingFlow3(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(
                this, billingFlowParams);
        Log.d("TAG", "launchBillingFlow() launchBillingFlow response code:" + responseCode.getResponseCode() + responseCode.getDebugMessage());
    }

    /**
     * Called by the billing client after a purchase flow; logs the response code and message,
     * then, when purchases is non-null and non-empty, logs only the first purchase and its token,
     * so later entries of a multi-item update are not logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.d("TAG", "purchase listener :" + billingResult.getResponseCode() + ":::" + billingResult.getDebugMessage());
        if (purchases != null && !purchases.isEmpty()) {
            Log.d("TAG", "purchase listener :" + purchases.get(0).toString() + ":::" + purchases.get(0).getPurchaseToken());
        }
    }

    /**
     * This and the following overrides come from PaytmPaymentTransactionCallback. Each only shows
     * a long toast built from its arguments.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        // bundle.toString() puts the whole response bundle into the message.
        Toast.makeText(getApplicationContext(), "Payment Transaction response " + bundle.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        // s.toString() needs a non-null s; a null argument throws NullPointerException before the
        // toast.
        Toast.makeText(getApplicationContext(), "Authentication failed: Server error" + s.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String s) {
        Toast.makeText(getApplicationContext(), "UI Error " + s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        // Only s appears in the toast; the code i and s1 are not shown, and s must be non-null for
        // s.toString().
        Toast.makeText(getApplicationContext(), "Unable to load webpage " + s.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Toast.makeText(getApplicationContext(), "Transaction cancelled", Toast.LENGTH_LONG).show();
    }
}
