/*
 * Returns the Retrofit instance from RetrofitProvider for the given context and adds nothing of
 * its own.
 */
package com.zentalor.android.api;

import android.content.Context;

import com.zentalor.android.api2.RetrofitProvider;

import retrofit2.Retrofit;

/**
 * Hands on to RetrofitProvider.
 */
public class ApiClient {

    public static Retrofit getInstance(Context context) {
        return RetrofitProvider.getInstance(context);
    }
}
