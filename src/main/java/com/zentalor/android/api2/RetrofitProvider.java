package com.zentalor.android.api2;

import android.content.Context;

import com.zentalor.android.AppState;
import com.zentalor.android.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit that the screens create ZentalorApi from. The server's address is the string
 * resource api_base_url. The plain-string converter comes first, so the encrypted calls
 * (Call<String>) get the body as it was sent; everything else is read with Gson.
 */
public class RetrofitProvider {

    public static Retrofit buildRetrofit(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(AppState.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getClient(Context context) {
        return buildRetrofit(context);
    }

    public static Retrofit getInstance(Context context) {
        return buildRetrofit(context);
    }
}
