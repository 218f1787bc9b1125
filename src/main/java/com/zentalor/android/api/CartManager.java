/*
 * Client for the cart and wishlist endpoints of ZentalorApi, built on asynchronous Retrofit calls.
 * Each request method first reads the access token from UserSession's user data, then sends it
 * with the request through enqueue. Results come back through the listener held by the
 * constructor. Successful add, move and count requests also write the server's cartCount into the
 * cart-count SharedPreferences under AppState.cartCountKey. Replies arrive later and in whatever
 * order the server answers. The shared accessToken field is overwritten by every new request.
 */
package com.zentalor.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance reports only to the listener type its constructor received; the other two stay
 * null. addToCart and moveWishlistToCart call CartActionListener, and the other requests call
 * CartListener.
 */
public class CartManager {
    /**
     * Static: each constructor rebuilds it from RetrofitProvider, so every CartManager uses the
     * service made by the newest instance.
     */
    private static ZentalorApi cartService;
    private final List<Object> pendingRequests = new ArrayList<>();
    private CartActionListener listener;
    private CartListener cartListener;
    private CartObserver observer;
    private Context context;
    /**
     * Overwritten at the start of every request. It is null when the session map has no
     * access_token entry.
     */
    String accessToken;
    /**
     * Writes go through apply, so they are queued to disk without blocking the callback.
     */
    private SharedPreferences prefs;
    private UserSession session;

    public CartManager(CartActionListener listener, Context context) {
        this.context=context;
        cartService = RetrofitProvider.buildRetrofit(this.context).create(ZentalorApi.class);
        this.listener = listener;
        // Every constructor opens the same preferences file and a new UserSession, so token and
        // count come from app-wide storage, not from instance state.
        prefs = context.getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        session = new UserSession(context);
    }

    public CartManager(CartListener cartListener, Context context) {
        this.context=context;
        cartService = RetrofitProvider.buildRetrofit(this.context).create(ZentalorApi.class);
        this.cartListener = cartListener;
        prefs = context.getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        session = new UserSession(context);
    }
    public CartManager(CartObserver observer, Context context) {
        this.context=context;
        cartService = RetrofitProvider.buildRetrofit(this.context).create(ZentalorApi.class);
        this.observer = observer;
        prefs = context.getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        session = new UserSession(context);
    }

    /**
     * Adds an item with language "en". A true status stores cartCount and then calls onItemAdded
     * with it. A false status sends the server message to onError. Example: the body {status:true,
     * message:"Added", cartCount:null} stores "" and reports cartCount "".
     */
    public void addToCart(final int contentId,final String type) {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Call<JsonObject> cartApiCall=cartService.addToCart(accessToken,"en", contentId, type);
        cartApiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                Log.e("addtoCart", "onResponseee: " + response.body());
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    String message = object.get("message").getAsString();
                    if (status) {
                        String cartCount = "";
                        // A JSON null count becomes an empty string, both in preferences and in
                        // the callback.
                        if (!object.get("cartCount").isJsonNull()) {
                            cartCount = object.get("cartCount").getAsString();
                        }

                        // Preferences are updated before the listener runs, so the listener can
                        // already read the new count.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(AppState.cartCountKey, cartCount);
                        editor.apply();
                        listener.onItemAdded(message, status, cartCount,contentId,type);
                    } else {
                        listener.onError(message);
                    }
                } else {
                    // Only these codes reach onError, carrying the HTTP reason phrase. Any other
                    // failing code, such as 502, produces no callback.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                        listener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Transport or conversion failures report the throwable's message, which may be
                // null.
                listener.onError(t.getMessage());
            }
        });
    }
    /**
     * Handles the reply as addToCart does, but the request carries no language argument.
     */
    public void moveWishlistToCart(final int contentId,final String type) {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Call<JsonObject> moveWishlistApiCall=cartService.moveWishlistToCart(accessToken, contentId, type);
        moveWishlistApiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                Log.e("addtoCart", "onResponseee: " + response.body());
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    String message = object.get("message").getAsString();
                    if (status) {
                        String cartCount = "";
                        if (!object.get("cartCount").isJsonNull()) {
                            cartCount = object.get("cartCount").getAsString();
                        }

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(AppState.cartCountKey, cartCount);
                        editor.apply();
                        listener.onItemAdded(message, status, cartCount,contentId,type);
                    } else {
                        listener.onError(message);
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                        listener.onError(response.message());
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                listener.onError(t.getMessage());
            }
        });
    }
    /**
     * Fetches the cart in English and reports through cartListener. A false status or a missing
     * body goes to onError.
     */
    public void loadCart() {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        // Logs only whether a token exists, never its value.
        Log.e("Cartlist", "access_token: " + (accessToken != null ? "<hidden>" : "null"));
        Call<CartResponse> cartApiCall=cartService.getCart(accessToken, "en");
        cartApiCall.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String message = response.body().getMessage();
                        if (response.body().isStatus()) {
                            if (response.body().getCart() != null) {
                                Log.e("Cartlist", "getItems: " + response.body().getCart().toString()
                                );
                                // Both callbacks fire only for a non-empty list: onItemsLoaded
                                // first, then onCartLoaded with the summary. An empty cart, or a
                                // null cart with a true status, produces no callback.
                                if (response.body().getCart().getItems().size() > 0) {
                                    Log.e("CartManager", "onResponse: " + response.body().getCart().getItems());
                                    cartListener.onItemsLoaded(response.body().getCart().getItems(), response.body().getMessage(),response.body().isStatus());
                                    cartListener.onCartLoaded(response.body().getCart().getSummary());
                                }
                            }
                        } else {
                            String messag = response.body().getMessage();
                            cartListener.onError(messag);
                        }
                    } else {
                        // A success code with no body reports the HTTP reason phrase as the error.
                        String messag = response.message();
                        cartListener.onError(messag);
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                        cartListener.onError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                cartListener.onError(t.getMessage());
                Log.e("CartManager", "onFailure: " +t.getMessage() );

            }
        });
    }
    /**
     * Only refreshes the stored count. On a true status it writes cartCount (an empty string for
     * JSON null) and calls no listener, so callers read AppState.cartCountKey afterwards. A false
     * status or a failing code leaves the stored value unchanged.
     */
    public void refreshCartCount() {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Log.e("Cartlist", "access_token: " + (accessToken != null ? "<hidden>" : "null"));
        Call<JsonObject> cartCountApiCall=cartService.getCartCount(accessToken);
        cartCountApiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        String m = jsonObject.get("message").getAsString();
                        String cartcount = "";
                        if (!jsonObject.get("cartCount").isJsonNull()) {
                            cartcount = jsonObject.get("cartCount").getAsString();
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(AppState.cartCountKey, cartcount);
                        editor.apply();
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                // Failures are only logged here.
                Log.e("CartManager", "onFailure: " + t.getMessage());
            }
        });
    }
      /**
       * Removes one item. A true status calls onCartCountUpdated with the server message and the
       * contentId passed in, not an id from the reply. A false status or a listed error code goes
       * to onMessage. The stored cart count is not changed here.
       */
      public void removeFromCart(int contentId, String type) {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Call<JsonObject> updatCall=cartService.removeFromCart(accessToken, "en",contentId,type);
        updatCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()){
                    JsonObject jsonObject=response.body();
                    // A success code with a null body produces no callback.
                    if(response.body()!=null) {
                        if (jsonObject.get("status").getAsBoolean()){
                            String message=jsonObject.get("message").getAsString();
                            Log.e("CartManager", "onResponse: "+message );
                            cartListener.onCartCountUpdated(message,contentId);
                        }else {
                            String message=jsonObject.get("message").getAsString();
                            cartListener.onMessage(message);
                        }
                    }
                }else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                        cartListener.onMessage(response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

            }
        });

    }
    /**
     * Clears the whole cart. Only a true status with a non-null message reaches the listener,
     * through onStatus. A transport failure goes to onError.
     */
    public void removeAllFromCart(){
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Call<StatusResponse> removeAllApiCall=cartService.removeAllFromCart(accessToken);
        removeAllApiCall.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                Log.e("addtoCart", "onResponseee: " + response.body());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            if (response.body().getMessage() != null) {
                                String ms= response.body().getMessage();
                                Log.e("CartManager", "onResponse: "+response.body().getMessage() );
                                cartListener.onStatus(response.body().getMessage() ,response.body().getStatus());
                            }
                        } else {
                            String m= response.body().getMessage();
                        }
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422) {
                    }else if (response.code() == 5000 || response.code() == 6000 || response.code() == 500) {
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
                cartListener.onError(t.getMessage());
            }
        });
    }
    /**
     * Adds an item to the wishlist in English. Success calls onItemAdded without any count. A
     * false status, a listed HTTP code and a transport failure all go to onNotice rather than
     * onError. The stored cart count is not changed.
     */
    public void addToWishlistCart(final int contentId,final String type) {
        HashMap<String, String> userSession = session.getUserData();
        accessToken = userSession.get("access_token");
        Call<JsonObject> apiCall=cartService.addToWishlistCart(accessToken, "en", contentId, type);
        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                Log.e("addtoCart", "onResponseee: " + response.body());
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    if (status) {
                        String message = object.get("message").getAsString();
                        cartListener.onItemAdded(message, status,contentId,type);
                    } else {
                        String message = object.get("message").getAsString();
                        cartListener.onNotice(message);
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405|| response.code() == 422|| response.code() == 500 || response.code() == 5000|| response.code() == 6000|| response.code() == 429){
                        cartListener.onNotice(response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                cartListener.onNotice(t.getMessage());
            }
        });
    }

}
