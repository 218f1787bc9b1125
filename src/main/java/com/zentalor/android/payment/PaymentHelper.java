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

import d.b_2;
import d.d_2;
import d.r;

public class PaymentHelper {

    public static void launchPaymentStatus(String token, Activity activity, int id, String type) {
        Intent intent = new Intent(activity, PaymentStatusScreen.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 200);
    }

    public void processTransaction(Context context, CustomProgressDialog dialog, String token, int id, String type) {
        dialog.show();
        RetrofitProvider.buildRetrofit(context).a(ZentalorApi.class).createEpisodeOrder(token, "en", id, type, "android", "app").a(new d_2<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull b_2<PaymentResponse> call, @NonNull r<PaymentResponse> response) {
                dialog.dismiss();
                if (response.c()) {
                    if (response.d().getStatus()) {
                        Toast.makeText(context, response.d().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, response.d().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull b_2<PaymentResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
