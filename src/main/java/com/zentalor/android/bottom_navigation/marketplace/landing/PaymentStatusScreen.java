/*
 * Runs one payment for either a single item or the cart and shows its outcome. On launch it
 * fetches market settings, saves the market to the user session, and picks a flow from the
 * server's paymentGateway value and the "fromcart" extra. The PayTabs flow fetches a billing
 * address (possibly through an address screen), creates an order, and starts the PayTabs activity,
 * whose result arrives in onActivityResult. The Razorpay flow creates an order and opens Checkout,
 * which reports back through onPaymentSuccess or onPaymentError. Each flow ends by posting an S, F
 * or C status to the server, setting the activity result, and then either animating the outcome or
 * finishing; the shared fields carry order data between these asynchronous steps.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.paytabs.paytabs_sdk.payment.ui.activities.PayTabActivity;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api.OrderResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.model.CountryResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.models.Data;
import com.zentalor.android.models.DataResponse;
import com.zentalor.android.models.PaymentResponse;
import com.zentalor.android.payment.PayTabAddressActivity;
import com.zentalor.android.payment.PurchaseResponse;
import com.zentalor.android.payment.VerifyResponse;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements PaymentResultWithDataListener so that the Checkout opened in openRazorpayCheckout
 * reports its outcome to this activity's onPaymentSuccess and onPaymentError.
 */
public class PaymentStatusScreen extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * Result views; bindViews hides the text and retry button until showResult decides what to
     * display.
     */
    LottieAnimationView resultAnimation;
    TextView resultText;
    Button retryButton;

    private AppHelper errorUtil;
    private Activity activity;
    private UserSession userSession;
    private HashMap<String, String> userDetail;
    private ZentalorApi apiService;
    private String accessToken;
    /**
     * Read from the session in onCreate and passed to PayTabs as the customer email.
     */
    private String email = "";
    /**
     * Comes from the "id" extra and stays 0 when that extra is absent; the single-item order calls
     * send it, and so does the PayTabs cart order call.
     */
    private int itemId;
    private String itemType;
    /**
     * Defaults to "no"; only the exact string "fromcart" selects the cart variants, and any other
     * value or a missing extra selects the single-item variants.
     */
    private String source = "no";
    /**
     * Overwritten by several responses (billing-address status, order status, Razorpay error)
     * before a record callback sets it from the status letter; showResult reads its last value.
     */
    Boolean paymentSuccess = false;
    /**
     * Set when an order is created and read later by the record calls and by onPaymentError; stays
     * empty if no order response has arrived yet.
     */
    private String orderNumber = "";
    /**
     * Set from the PayTabs order response and passed as the final argument of both PayTabs record
     * calls; empty until such a response arrives.
     */
    private String referenceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status_screen);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Navigation Bar color black
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // Each extra is read only when present, so the field defaults above stay in effect
        // otherwise.
        if(getIntent().hasExtra("id")) {
            itemId = getIntent().getExtras().getInt("id");
        }
        if(getIntent().hasExtra("type")) {
            itemType = getIntent().getExtras().getString("type");
        }
        if(getIntent().hasExtra("fromcart")) {
            source = getIntent().getExtras().getString("fromcart");
        }
        // Must run before the click listener below is attached, since retryButton is null until
        // bindViews assigns it.
        bindViews();

        activity = PaymentStatusScreen.this;
        userSession = new UserSession(activity);
        userDetail = userSession.getUserData();
        accessToken = userDetail.get("access_token");
        email = userDetail.get("email");

        // Shared client for most calls; the Razorpay order methods and callbacks build their own
        // instance from the same provider.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        errorUtil = new AppHelper(PaymentStatusScreen.this);
        // Retry restarts the whole flow from market settings, so each retry requests a new order.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPaymentStatus();
            }
        });
        loadPaymentStatus();
    }

    /**
     * Entry point of the flow: fetches market settings, stores the market, then dispatches on
     * gateway and source. Called from onCreate and from the retry button.
     */
    private void loadPaymentStatus() {
        final CustomProgressDialog shimerDialog = new CustomProgressDialog(activity);
        shimerDialog.show();

        Call<CountryResponse> call = apiService.getMarketSettings("No", "No", accessToken, "en");
        call.enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountryResponse> call, @NonNull Response<CountryResponse> response) {
                // Dismissed before any branch so the dialog never outlives this request.
                shimerDialog.dismiss();
                if (response.isSuccessful()) {
                    boolean status = response.body().getStatus();
                    if (status) {
                        int id = response.body().getData().getId();
                        String identifier = response.body().getData().getIdentifier();
                        int currencyId = response.body().getData().getCurrencyId();
                        String currencyCode = response.body().getData().getCurrencyCode();
                        String paymentGateway = response.body().getData().getPaymentGateway();

                        // Saved before the gateway check, so the market is stored even when the
                        // gateway matches neither known value.
                        userSession.saveMarket(id, identifier, currencyId, currencyCode);
                        // Matched ignoring case; a value other than razorpay or paytabs starts no
                        // payment and leaves the screen with its result views hidden.
                        if(paymentGateway.equalsIgnoreCase("razorpay")) {
                            if(source.equals("fromcart")){
                                checkPurchaseAndPayFromCart(accessToken);
                            } else {
                                checkPurchaseAndPay(accessToken, itemId, itemType);
                            }

                        } else if(paymentGateway.equalsIgnoreCase("paytabs")){
                            if(source.equals("fromcart")) {
                                startPayTabsFromCart(accessToken);
                             }
                            else {
                                startPayTabs(accessToken);
                            }
                        }
                    } else {
                        // A false status shows the server message and closes the screen without
                        // any payment attempt.
                        errorUtil.showToast(""+response.body().getMessage());
                        activity.finish();
                    }
                } else {
                    // An error status shows the status text from the response.
                    if(response.code()==401 || response.code()==403 || response.code()==404 || response.code()==405
                            || response.code()==422 || response.code()==500 || response.code()==5000
                            || response.code()==6000 || response.code()==429) {
                        // For a code outside this list nothing is shown and the activity stays
                        // open with hidden result views.
                        errorUtil.showToast(""+response.message());
                    }

                }
            }
            @Override
            public void onFailure(@NonNull Call<CountryResponse> call, @NonNull Throwable t) {
                shimerDialog.dismiss();
                // A network failure closes the screen and reports the throwable's message.
                activity.finish();
                errorUtil.showToast(""+t.getMessage());
            }
        });
    }

    /**
     * First PayTabs step for a single item: fetches the saved billing address. Flag 0 opens the
     * address screen under AppState.permissionRequestCode, whose result onActivityResult turns
     * into an order; flag 1 creates the order directly with the returned address. Any other flag
     * value does nothing further.
     */
    public void startPayTabs(final String accessToken){
        final CustomProgressDialog shimerDialog = new CustomProgressDialog(activity);
        shimerDialog.show();
        // Built up front but used only when the address still has to be entered.
        final Intent paytab = new Intent(this, PayTabAddressActivity.class);
        Call<DataResponse> call = apiService.getBillingAddress(accessToken, "en");
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                if (shimerDialog.isShowing()) {
                    shimerDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    // Holds this response's status only until a later response or record call
                    // replaces it.
                    paymentSuccess = response.body().getStatus();
                    if(paymentSuccess) {
                        // 0: the address still has to be entered, 1: a saved address is available
                        if(response.body().getAddressFlag()==0) {
                            paytab.putExtra("data", response.body().getData());
                            startActivityForResult(paytab, AppState.permissionRequestCode);
                        } else if(response.body().getAddressFlag()==1) {
                            if(source.equals("fromcart")) {
                                startPayTabsPaymentFromCart(accessToken, response.body().getData());
                            } else {
                                startPayTabsPayment(accessToken, response.body().getData());
                            }
                        }
                    } else {
                        // A false status shows the server message and closes the screen.
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                // On network failure only the dialog is dismissed; the screen stays open with
                // hidden result views.
                shimerDialog.dismiss();
            }
        });

    }

    /**
     * Cart counterpart of startPayTabs: the same address lookup, but flag 1 always creates a cart
     * order, and flag 0 forwards the source to the address screen.
     */
    public void startPayTabsFromCart(final String accessToken){
        final CustomProgressDialog shimerDialog = new CustomProgressDialog(activity);
        shimerDialog.show();
        final Intent paytab = new Intent(this, PayTabAddressActivity.class);
        Call<DataResponse> call = apiService.getBillingAddress(accessToken, "en");
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                if (shimerDialog.isShowing()) {
                    shimerDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    paymentSuccess = response.body().getStatus();
                    if(paymentSuccess) {
                        if(response.body().getAddressFlag()==0) {
                            // Passes the source on as the "fromcart" extra alongside the address
                            // data.
                            if (source.equals("fromcart")) {
                                paytab.putExtra("fromcart", source);
                            }
                            paytab.putExtra("data", response.body().getData());
                            startActivityForResult(paytab, AppState.permissionRequestCode);
                        } else if(response.body().getAddressFlag()==1) {
                            startPayTabsPaymentFromCart(accessToken, response.body().getData());
                        }
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                shimerDialog.dismiss();
            }
        });

    }

    /**
     * Creates a single-item PayTabs order from itemId and itemType. On success it stores the order
     * number and reference for onActivityResult, then launches PayTabs with the server's order
     * number, currency and amount.
     */
    public void startPayTabsPayment(final String accessToken, final Data data){
        final CustomProgressDialog shimerDialog = new CustomProgressDialog(activity);
        shimerDialog.show();
        Call<PaymentResponse> call = apiService.createPayTabsOrder(accessToken, ""+itemId, itemType, "android", "app", "en");
        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                shimerDialog.dismiss();
                if (response.isSuccessful()) {
                    paymentSuccess = response.body().getStatus();
                    Log.e("PaymentStatusScreen", "onResponse: "+response.body().getData().getCurrency());
                    if(paymentSuccess) {
                        // Stored because the later record calls in onActivityResult send it as the
                        // invoice number.
                        orderNumber = response.body().getData().getOrderNumber();
                        referenceId = response.body().getData().getCurrency();
                        launchPayTabs(data, response.body().getData().getOrderNumber(), response.body().getData().getCurrency(), response.body().getData().getAmount());
                    } else {
                        // A false status only shows the message; the screen stays open.
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                shimerDialog.dismiss();
            }
        });


    }

    /**
     * Cart counterpart of startPayTabsPayment; it sends the same item fields but reads an
     * OrderResponse, then stores the order data and launches PayTabs identically.
     */
    public void startPayTabsPaymentFromCart(final String accessToken, final Data data){
        final CustomProgressDialog shimerDialog = new CustomProgressDialog(activity);
        shimerDialog.show();
        Call<OrderResponse> call = apiService.createPayTabsCartOrder(accessToken, "" + itemId, itemType, "android", "app", "en");
        call.enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(@NonNull Call<OrderResponse> call, @NonNull Response<OrderResponse> response) {
                shimerDialog.dismiss();
                if (response.isSuccessful()) {
                    paymentSuccess = response.body().getStatus();
                    Log.e("PaymentStatusScreen", "onResponse: " + response.body().getData().getCurrency());
                    if (paymentSuccess) {
                        orderNumber = response.body().getData().getOrderNumber();
                        referenceId = response.body().getData().getCurrency();
                        launchPayTabs(data, response.body().getData().getOrderNumber(), response.body().getData().getCurrency(), response.body().getData().getAmount());
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<OrderResponse> call, @NonNull Throwable t) {
                shimerDialog.dismiss();
            }
        });


    }

    /**
     * Fills the extras the PayTabs activity reads and starts it with request code 1000, which
     * onActivityResult uses to recognise its result.
     */
    void launchPayTabs(final Data data, String orderNumber, String currency, Double price){
        final Intent payTabActivity = new Intent(getApplicationContext(), PayTabActivity.class);
        Log.e("PaymentStatusScreen", "payTabsInit: "+ currency);
        // The exact, case-sensitive string "USD" selects the USD merchant account and its
        // secret-key resource; every other currency uses the default pair.
        if(currency.equals("USD")) {
            payTabActivity.putExtra("pt_merchant_email", "payments.usd@merchant.example");
            payTabActivity.putExtra("pt_secret_key", getString(R.string.pay_tabs_secretkey_usd));
        }
        else {
            payTabActivity.putExtra("pt_merchant_email", "payments@merchant.example");
            payTabActivity.putExtra("pt_secret_key", getString(R.string.pay_tabs_secretkey));
        }
        payTabActivity.putExtra("language", "en");
        payTabActivity.putExtra("pt_transaction_title", "Paytabs");

        payTabActivity.putExtra("pt_amount", price);
        payTabActivity.putExtra("pt_currency_code", ""+currency);
        // Concatenating with "" turns a null field into the text "null"; the few extras below set
        // without it pass null through unchanged.
        payTabActivity.putExtra("pt_customer_phone_number",""+data.getPhone());
        payTabActivity.putExtra("pt_customer_email",email);
        payTabActivity.putExtra("pt_order_id",orderNumber );
        payTabActivity.putExtra("pt_product_name", "Product 1");


        payTabActivity.putExtra("pt_address_billing", ""+data.getAddress());
        payTabActivity.putExtra("pt_city_billing", ""+data.getCity());
        payTabActivity.putExtra("pt_state_billing", ""+data.getState());
        payTabActivity.putExtra("pt_country_billing", data.getCountry());
        payTabActivity.putExtra("pt_postal_code_billing", ""+data.getPostalCode());

        payTabActivity.putExtra("pt_address_shipping",data.getAddress());
        payTabActivity.putExtra("pt_city_shipping",""+data.getCity());
        payTabActivity.putExtra("pt_state_shipping",""+data.getState());
        payTabActivity.putExtra("pt_country_shipping",""+data.getCountry());
        payTabActivity.putExtra("pt_postal_code_shipping",""+data.getPostalCode());

        payTabActivity.putExtra("pay_button_color","#2474bc");

        // Tokenization is requested; onActivityResult records any result with a missing or empty
        // pt_token as a failure.
        payTabActivity.putExtra("pt_is_tokenization",true);

        startActivityForResult(payTabActivity, 1000);
    }
    /**
     * Handles two request codes: 1000 from the PayTabs activity and AppState.permissionRequestCode
     * from the address screen. Example: requestCode 1000, RESULT_OK, pt_token "abc" and
     * pt_response_code "100" records status "S" and then shows the success animation. Any other
     * response code, or an empty token, records "F".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A PayTabs result without pt_response_code is recorded as a cancellation. A null data
            // intent throws on this line and lands in the catch block, which also records a
            // cancellation.
            if (data.hasExtra("pt_response_code") || requestCode == AppState.permissionRequestCode) {
                if (resultCode==RESULT_OK && requestCode==1000) {
                    Log.e("PaymentStatusScreen", "onActivityResult: "+data.getStringExtra("pt_response_code"));
                    if(data.hasExtra("pt_token") && !data.getStringExtra("pt_token").isEmpty()) {
                        // Only the exact string "100" counts as success here.
                        if(data.getStringExtra("pt_response_code").equals("100")) {
                            if(source.equals("fromcart")){
                                recordTransactionFromCart(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, data.getStringExtra("pt_token"), "S", data.getStringExtra("pt_result"), referenceId);
                            } else {
                                recordTransactionWithResult(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, data.getStringExtra("pt_token"), "S", data.getStringExtra("pt_result"), referenceId);
                            }
                        }
                        else {
                            if(source.equals("fromcart")){
                                // Prefixing "" sends the text "null" when pt_token has no value.
                                recordTransactionFromCart(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, ""+data.getStringExtra("pt_token"), "F", data.getStringExtra("pt_result"), referenceId);
                            } else {
                                recordTransactionWithResult(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, ""+data.getStringExtra("pt_token"), "F", data.getStringExtra("pt_result"), referenceId);
                            }
                        }
                    } else {
                        if(source.equals("fromcart")){
                            recordTransactionFromCart(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, ""+data.getStringExtra("pt_token"), "F", data.getStringExtra("pt_result"), referenceId);
                        } else {
                            recordTransactionWithResult(accessToken, apiService, activity, itemId, itemType, data.getStringExtra("pt_transaction_id"), orderNumber, ""+data.getStringExtra("pt_token"), "F", data.getStringExtra("pt_result"), referenceId);
                        }
                    }
                } else if (resultCode == RESULT_OK && requestCode == AppState.permissionRequestCode) {
                    Data data1 = data.getParcelableExtra("data");
                    if(source.equals("fromcart")) {
                        startPayTabsPaymentFromCart(accessToken, data1);
                    } else {
                        startPayTabsPayment(accessToken, data1);
                    }
                } else {
                    // Any other combination, such as a cancelled result carrying pt_response_code,
                    // shows the failure view without posting anything to the server.
                    paymentSuccess = false;
                    showResult();
                }
            } else {
                // Status "C": on a successful response the record call finishes the activity
                // instead of showing a result.
                if(source.equals("fromcart")){
                    recordTransactionFromCart(accessToken, apiService, activity, itemId, itemType, "", orderNumber, "", "C", "cancelled", referenceId);
                } else {
                    recordTransactionWithResult(accessToken, apiService, activity, itemId, itemType, "", orderNumber, "", "C", "cancelled", referenceId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Same cancellation record as the branch above, reached for any exception in the
            // handling above.
            if(source.equals("fromcart")){
                recordTransactionFromCart(accessToken, apiService, activity, itemId, itemType, "", orderNumber, "", "C", "cancelled", referenceId);
            } else {
                recordTransactionWithResult(accessToken, apiService, activity, itemId, itemType, "", orderNumber, "", "C", "cancelled", referenceId);
            }
        }
    }


    /**
     * Creates a Razorpay order for one item through a freshly built client. When the server allows
     * the purchase, the order id is kept for onPaymentError and Checkout is opened with the
     * server's currency and amount.
     */
    public void checkPurchaseAndPay(final String accessToken, int id, String type) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();

        ZentalorApi zentalorApi = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        Call<PurchaseResponse> call = zentalorApi.createRazorpayOrder(accessToken, "en", id, type, "android", "app");
        call.enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<PurchaseResponse> call, @NonNull Response<PurchaseResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Boolean isAllowed = response.body().getStatus();
                    if(isAllowed) {
                        PurchaseResponse purchaseResponse = response.body();
                        orderNumber = purchaseResponse.getData().getOrderId();
                        openRazorpayCheckout(purchaseResponse.getData().getOrderId(), purchaseResponse.getData().getCurrency(), purchaseResponse.getData().getAmount());
                    } else {
                        // A refused purchase closes the screen.
                        Toast.makeText(activity, "You can not purchase this item.", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                } else {
                    // An HTTP error shows a toast but leaves the screen open.
                    Toast.makeText(activity, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PurchaseResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Cart counterpart of checkPurchaseAndPay; it sends no item fields and reads a VerifyResponse,
     * otherwise behaving the same.
     */
    public void checkPurchaseAndPayFromCart(final String accessToken) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();

        ZentalorApi zentalorApi = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        Call<VerifyResponse> call = zentalorApi.createRazorpayCartOrder(accessToken, "en", "android", "app");
        call.enqueue(new Callback<VerifyResponse>() {
            @Override
            public void onResponse(@NonNull Call<VerifyResponse> call, @NonNull Response<VerifyResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    Boolean isAllowed = response.body().getStatus();
                    if(isAllowed) {
                        VerifyResponse purchaseResponse = response.body();
                        orderNumber = purchaseResponse.getData().getOrderId();
                        openRazorpayCheckout(purchaseResponse.getData().getOrderId(), purchaseResponse.getData().getCurrency(), purchaseResponse.getData().getAmount());
                    } else {
                        Toast.makeText(activity, "You can not purchase this item.", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }

                } else {
                    Toast.makeText(activity, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<VerifyResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens Razorpay Checkout on this activity with the server-issued order id, currency and
     * amount as given; the outcome comes back through onPaymentSuccess or onPaymentError.
     */
    public void openRazorpayCheckout(String orderNo, String currency, Long price) {
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        /**
         * Set your logo here
         */
        checkout.setImage(R.drawable.ic_launcher);

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            // Built inside the try because JSONObject.put declares JSONException.
            JSONObject options = new JSONObject();

            /**
             * Merchant Name
             */
            options.put("name", "Sample Store");

            /**
             * Currency code in which the amount is being sent
             */
            options.put("currency", currency);

            /**
             * Amount
             */
            options.put("amount", price);

            /**
             * Order ID of this purchase
             */
            options.put("order_id", orderNo);

            /**
             * Prefill:
             * This is an object containing information that needs to be prefilled.
             */
            JSONObject preFill = new JSONObject();

            /**
             * Prefilled email and contact number
             */
            preFill.put("email", "test@razorpay.com");
            preFill.put("contact", "9876543210");

            checkout.open(activity, options);


        } catch (Exception e) {
            // Any exception while building options or opening Checkout shows a toast; no record is
            // posted and the screen stays open.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Posts a single-item PayTabs outcome. On HTTP success, "S" maps to paymentSuccess true and
     * any other letter to false; the result intent carries that flag with the id and type. Status
     * "C" finishes at once, while "S" or "F" show the result view. On an HTTP error only "C"
     * finishes, and on network failure only the dialog is dismissed.
     */
    public void recordTransactionWithResult(String accessToken, ZentalorApi zentalorApi, final Activity activity, final int itemId, final String itemType, String transactionID, String invNo, String token, final String status, String response, String txnRefId){
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        Call<MessageResponse> call = zentalorApi.savePayTabsTransaction(accessToken, "en", transactionID, invNo, token, status, response, txnRefId);
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                // On an unsuccessful response the body is null, and the concatenation logs the
                // text "null".
                Log.d("PaymentStatusScreen", "after startPaymentTransaction " + response.body());
                if (response.isSuccessful()) {
                    if(status.equals("S")){
                        paymentSuccess = true;
                    } else {
                        paymentSuccess = false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("payment_status", paymentSuccess);
                    intent.putExtra("id", itemId);
                    intent.putExtra("type", itemType);
                    // Set before finishing so the caller gets it, whether finish happens now or
                    // after the success delay.
                    setResult(RESULT_OK, intent);
                    if(!status.equals("C")) {
                        showResult();
                    } else {
                        finish();
                    }
                } else {
                    if(status.equals("C")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Razorpay cart counterpart of recordTransactionWithResult: it has no item or reference
     * parameters, so the result intent reads the itemId and itemType fields instead.
     */
    public void recordTransactionBasic(String accessToken, ZentalorApi zentalorApi, final Activity activity, final String transactionID, String invNo, String token, final String status, String response){
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        Call<MessageResponse> call = zentalorApi.saveRazorpayCartTransaction(accessToken, "en", transactionID, invNo, token, status, response);
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                Log.d("PaymentStatusScreen", "after startPaymentTransaction " + response.body());
                if (response.isSuccessful()) {
                    if(status.equals("S")){
                        paymentSuccess = true;
                    } else {
                        paymentSuccess = false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("payment_status", paymentSuccess);
                    intent.putExtra("id", itemId);
                    intent.putExtra("type", itemType);
                    setResult(RESULT_OK, intent);
                    if(!status.equals("C")) {
                        showResult();
                    } else {
                        finish();
                    }
                } else {
                    if(status.equals("C")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Razorpay single-item record call; it takes the same outcome steps as
     * recordTransactionWithResult but uses the Razorpay endpoint without a reference id.
     */
    public void recordTransaction(String accessToken, ZentalorApi zentalorApi, final Activity activity, final int itemId, final String itemType, String transactionID, String invNo, String token, final String status, String response){
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        Call<MessageResponse> call = zentalorApi.saveRazorpayTransaction(accessToken, "no", "en", transactionID, invNo, token, status, response);
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                Log.d("PaymentStatusScreen", "after startPaymentTransaction " + response.body());
                if (response.isSuccessful()) {
                    if(status.equals("S")){
                        paymentSuccess = true;
                    } else {
                        paymentSuccess = false;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("payment_status", paymentSuccess);
                    intent.putExtra("id", itemId);
                    intent.putExtra("type", itemType);
                    setResult(RESULT_OK, intent);
                    if(!status.equals("C")) {
                        showResult();
                    } else {
                        finish();
                    }
                } else {
                    if(status.equals("C")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * PayTabs cart record call; unlike the single-item version it toasts the server message, and
     * its result intent carries only payment_status, without id or type.
     */
    public void recordTransactionFromCart(String accessToken, ZentalorApi zentalorApi, final Activity activity, final int itemId, final String itemType, String transactionID, String invNo, String token, final String status, String response, String txnRefId){
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        Call<MessageResponse> call = zentalorApi.savePayTabsCartTransaction(accessToken, "en", transactionID, invNo, token, status, response, txnRefId);
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                Log.d("PaymentStatusScreen", "after startPaymentTransaction " + response.body());
                if (response.isSuccessful()) {
                    if(status.equals("S")){
                        paymentSuccess = true;
                    } else {
                        paymentSuccess = false;
                    }
                    Toast.makeText(activity, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("payment_status", paymentSuccess);
                    setResult(RESULT_OK, intent);
                    if(!status.equals("C")) {
                        showResult();
                    } else {
                        finish();
                    }
                } else {
                    if(status.equals("C")) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Called once from onCreate; hides the text and retry button until a result is known.
     */
    private void bindViews() {
        resultAnimation = (LottieAnimationView) findViewById(R.id.lottie_result);
        resultText = (TextView) findViewById(R.id.txt_payment_result);
        retryButton = (Button) findViewById(R.id.btn_retry);
        resultText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Reveals the text and picks the view from the last value of paymentSuccess.
     */
    private void showResult() {
        resultText.setVisibility(View.VISIBLE);
        if (paymentSuccess) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    /**
     * Plays the success animation, sets the text and schedules the finish; the retry button
     * becomes GONE so it takes no space.
     */
    private void showSuccess() {
        try {
            playAnimation(resultAnimation, "success_animation.json");
            resultText.setText(R.string.payment_successful);
            finishAfterDelay();
            retryButton.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.d("error... ", e.getMessage());
        }
    }

    /**
     * Plays the failure animation and shows retry, which restarts loadPaymentStatus and so
     * requests a fresh order.
     */
    private void showFailure() {
        try {
            playAnimation(resultAnimation, "failure_animation.json");
            resultText.setText(R.string.payment_failure);
            retryButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.d("error... ", e.getMessage());
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper; the callers run on the main
     * thread, so finish runs there after 3000 ms.
     */
    public void finishAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();

            }
        }, 3000);
    }

    /**
     * Loads the composition asynchronously from the app's assets, then sets it on the view and
     * plays it once loaded.
     */
    public void playAnimation(final LottieAnimationView animationView, String filename) {

        LottieComposition.Factory.fromAssetFileName(PaymentStatusScreen.this, filename, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                animationView.setComposition(composition);
                animationView.playAnimation();
            }

        });
    }

    /**
     * Razorpay success callback: posts status "S", with the payment id as transaction id, the
     * order id as invoice number and the signature as token. The cart branch uses the shared
     * client and the single-item branch a new one.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        ZentalorApi zentalorApi = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        if(source.equals("fromcart")) {
            recordTransactionBasic(accessToken, apiService, activity, razorpayPaymentID, paymentData.getOrderId(), paymentData.getSignature(), "S", "successful");
        } else {
            recordTransaction(accessToken, zentalorApi, activity, itemId, itemType, razorpayPaymentID, paymentData.getOrderId(), paymentData.getSignature(), "S", "successful");
        }
    }

    /**
     * Razorpay error callback. A null payment id is recorded as "C", which finishes the screen on
     * a successful record; otherwise "F" is recorded and the failure view follows. The single-item
     * branch sends the stored orderNumber rather than the order id from paymentData.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        paymentSuccess = false;
        ZentalorApi zentalorApi = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        if(source.equals("fromcart")) {
            // Example: the user closes Checkout before paying, so getPaymentId() is null and the
            // cart record is sent as "C" with an empty transaction id.
            if(paymentData.getPaymentId()== null) {
                recordTransactionBasic(accessToken, apiService, activity, "", paymentData.getOrderId(), paymentData.getSignature(),  "C", "cancelled");
            } else {
                recordTransactionBasic(accessToken, apiService, activity, paymentData.getPaymentId(), paymentData.getOrderId(), paymentData.getSignature(),  "F", "failed");
            }
        } else {
            if(paymentData.getPaymentId()== null) {
                recordTransaction(accessToken, zentalorApi, activity, itemId, itemType, paymentData.getPaymentId(), "" + orderNumber, paymentData.getSignature(), "C", "cancelled");
            } else {
                recordTransaction(accessToken, zentalorApi, activity, itemId, itemType, paymentData.getPaymentId(), "" + orderNumber, paymentData.getSignature(), "F", "failed");
            }
        }
    }
}
