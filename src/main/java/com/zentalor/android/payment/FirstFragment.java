/*
 * Shows a fragment whose button asks Google Play Billing for subscription details of a fixed list
 * of SKU ids and starts a purchase flow for each returned item. onViewCreated wires the button
 * first, then builds the BillingClient with this fragment as purchase listener and opens its
 * connection, so billingClient is set before any click can run. Connection results and billing
 * responses are only logged, and onPurchasesUpdated does nothing with purchase results.
 */
package com.zentalor.android.payment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zentalor.android.R;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends Fragment implements PurchasesUpdatedListener {

    /**
     * Created in onViewCreated and shared by the click handler and launchBillingFlow2.
     */
    private BillingClient billingClient;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener reads billingClient only when clicked, which happens after the assignment
        // further down in this method.
        view.findViewById(R.id.button_first).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> skuList = new ArrayList<>();
                        skuList.add("1234");
                        skuList.add("1234_monthly");
                        skuList.add("JavaTut");
                        skuList.add("android.test.purchased");
                        SkuDetailsParams.Builder params =
                                SkuDetailsParams.newBuilder();
                        // setType("subs") makes the query look these ids up as subscriptions.
                        params.setSkusList(skuList).setType("subs");
                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                // Process the result.
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    Log.d("TAG", "SkuDetails" + skuDetailsList.get(i).getSku() + "-- description " +
                                            skuDetailsList.get(i).getDescription() + "-- price " + skuDetailsList.get(i).getPrice() + "-- original json " +
                                            skuDetailsList.get(i).getOriginalJson());
                                    // Starts a separate billing flow for each item, so a list of
                                    // three returned items makes three flow requests in turn.
                                    launchBillingFlow2(skuDetailsList.get(i));
                                }
                            }
                        });
                    }
                });

        // setListener(this) routes purchase results to onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("TAG", "onBillingSetupFinished() onBillingSetupFinished response code:" + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TAG", "onBillingServiceDisconnected() onBillingServiceDisconnected response code:");
            }
        });
    }

    /**
     * Builds flow parameters from one SkuDetails and asks the client to show the purchase screen
     * over the hosting activity; the returned BillingResult only says whether the flow started and
     * is logged, while the purchase outcome arrives later in onPurchasesUpdated.
     */
    public void launchBillingFlow2(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(
                getActivity(), billingFlowParams);
        Log.d("TAG", "launchBillingFlow() launchBillingFlow response code:" + responseCode.getResponseCode() + responseCode.getDebugMessage());
    }

    /**
     * Receives results of the flows started above; the body is empty, so purchase results are not
     * used.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> skuDetailsList) {

    }
}
