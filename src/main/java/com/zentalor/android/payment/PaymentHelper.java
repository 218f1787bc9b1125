/*
 * Starts payment work for an item given by an integer id and a type string. The static method
 * opens the payment status screen and waits for its result. processTransaction posts an episode
 * order through the shared Retrofit API and shows the server's reply as a toast. The progress
 * dialog passed in is shown before the request is queued and dismissed in both Retrofit callbacks.
 */
package com.zentalor.android.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.landing.PaymentStatusScreen;
import com.zentalor.android.constant_apis.CustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHelper {

    /**
     * The id and type travel as intent extras, and the screen's result comes back to the caller's
     * onActivityResult with request code 200.
     */
    public static void launchPaymentStatus(String token, Activity activity, int id, String type) {
        Intent intent = new Intent(activity, PaymentStatusScreen.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 200);
    }

    public void processTransaction(Context context, CustomProgressDialog dialog, String token, int id, String type) {
        dialog.show();
        // The call is queued asynchronously, so this method returns at once and the callbacks
        // below run later on the main thread.
        RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class).createEpisodeOrder(token, "en", id, type, "android", "app").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // Both branches show the server's message, so the toast text alone tells the
                    // user whether the order went through.
                    if (response.body().getStatus()) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx reply gives no parsed body, so a fixed text is shown instead of a
                    // server message.
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                // A network or parsing failure only closes the dialog and shows no message.
                dialog.dismiss();
            }
        });
    }
}
