package com.zentalor.android.api2;

import com.zentalor.android.constant_apis.AppController;

import retrofit2.Retrofit;

/**
 * The same Retrofit as RetrofitProvider, for callers that hold no Context: it is built with the
 * application's.
 */
public class ApiClient {

    public static Retrofit buildApiClient() {
        return RetrofitProvider.buildRetrofit(AppController.getInstance());
    }
}
