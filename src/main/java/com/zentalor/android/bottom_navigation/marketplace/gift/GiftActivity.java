/*
 * Lets a signed-in user gift a content item to another person by email and pay for it through
 * Razorpay or PayTabs. One button drives the steps: first it verifies the recipient email with
 * verifyGiftEmail, which reveals the message field and stores the gift amount; pressed again, it
 * calls startPaymentFlow, which asks the server for the payment country. That answer leads either
 * to a Razorpay order and checkout, or to a PayTabs path of billing-address check, order creation
 * and the PayTabs screen. Results arrive through onActivityResult or the Razorpay listener
 * methods, are saved by recordPaymentTransaction or recordPaymentResult, and showPaymentResult
 * then swaps the form for a success or failure view. Fields such as orderId, giftAmount,
 * giftMessage, transactionMessage and paymentSucceeded carry state between these asynchronous
 * callbacks.
 */
package com.zentalor.android.bottom_navigation.marketplace.gift;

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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.model.GiftEmailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.CountryResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.models.Data;
import com.zentalor.android.models.DataResponse;
import com.zentalor.android.models.PaymentResponse;
import com.zentalor.android.payment.PayTabAddressActivity;
import com.zentalor.android.payment.PurchaseResponse;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the Razorpay result listener so that a checkout opened from this activity reports
 * back to onPaymentSuccess or onPaymentError.
 */
public class GiftActivity extends AppCompatActivity implements  PaymentResultWithDataListener{

    /**
     * Static, but rebuilt on every onCreate; the Razorpay listener methods build their own
     * instance instead of reading this one.
     */
    private static ZentalorApi apiService;
    /**
     * Reused for two meanings: in openAddressScreen and startGiftPayment it holds whether that
     * server call succeeded, and after a recorded payment it holds the final outcome that
     * showPaymentResult reads.
     */
    Boolean paymentSucceeded = false;
    LottieAnimationView resultAnimation;
    TextView paymentResultText;
    Button retryButton;
    private Button verifyEmailButton;
    private CustomProgressDialog loadingDialog;
    private EditText giftMessageInput, emailInput;
    private ImageView backButton,infoImage;
    private TextView titleText;
    private Activity activity;
    /**
     * Taken from the launching intent and sent with every order and record call, and echoed back
     * in the result intent.
     */
    private int contentId;
    private String apiToken;
    private String contentType,accessToken;
    private HashMap<String, String> sessionData;
    private UserSession session;
    /**
     * orderId stays empty until startGiftPayment or fetchRazorpayOrder stores the server's order
     * id, which is later sent when the payment result is saved.
     */
    private String enteredEmail = "",giftMessage,orderId = "";
    private String logTag = GiftActivity.class.getSimpleName();
    private AppHelper errorHandler;
    /**
     * Zero until verifyGiftEmail succeeds and stores the server amount; both payment buttons
     * refuse to start while it is not positive.
     */
    private int giftAmount;
    private  String customerEmail = "";
    /**
     * Holds the currency of the PayTabs order and is sent as the payment message when the
     * transaction is saved.
     */
    private String transactionMessage = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // Window flags and navigation bar color are applied only on API 21 and above, since
        // setNavigationBarColor does not exist below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        initViews();
        loadingDialog = new CustomProgressDialog(this);

        activity = GiftActivity.this;

        session = new UserSession(activity);
        sessionData = session.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        // accessToken is the credential passed to every API call below; customerEmail is only used
        // as the payer email for PayTabs.
        customerEmail = sessionData.get("email");

        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        errorHandler = new AppHelper(activity);

        // getExtras() is dereferenced directly, so the launching intent must carry content_id and
        // content_type extras or this line throws.
        contentId = getIntent().getExtras().getInt("content_id");
        contentType = getIntent().getExtras().getString("content_type");


        verifyEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enteredEmail = emailInput.getText().toString();
                if (enteredEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9.-]+")) {
                    // The hidden message field marks the "not yet verified" state; once
                    // verifyGiftEmail reveals it, this same button becomes the payment button.
                    if (!giftMessageInput.isShown()) {
                        //make http call with verify email
                        verifyGiftEmail(accessToken, contentId);
                    } else {
                        giftMessage = giftMessageInput.getText().toString();
                        // Payment starts only after a positive amount was received and the message
                        // is non-empty; an empty message and a zero amount both fall to the same
                        // toast.
                        if (giftAmount > 0 && !giftMessage.isEmpty()) {
                            startPaymentFlow();
                        }
                        else
                            Toast.makeText(GiftActivity.this,"Enter Gift Message",Toast.LENGTH_SHORT).show();;
                    }
                }
                else
                    Toast.makeText(GiftActivity.this,"Enter Valid Email id",Toast.LENGTH_SHORT).show();;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Retry is only visible after a failed payment; it reads the message field's text, which
        // keeps its earlier content while the field is hidden.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftMessage = giftMessageInput.getText().toString();
                if (giftAmount > 0 && !giftMessage.isEmpty()) {
                    startPaymentFlow();
                }
                else
                    Toast.makeText(GiftActivity.this,"Enter Gift Message",Toast.LENGTH_SHORT).show();;

            }
        });
        // Preloads Razorpay checkout resources so that openRazorpayCheckout opens faster later.
        Checkout.preload(getApplicationContext());

    }

    private void initViews() {
        emailInput = (EditText) findViewById(R.id.emailId);
        giftMessageInput = (EditText) findViewById(R.id.giftMsgTV);
        // Starting with the message field gone is what makes the first button press a verification
        // rather than a payment.
        giftMessageInput.setVisibility(View.GONE);
        verifyEmailButton = (Button) findViewById(R.id.verifyEmailBt);
        backButton = (ImageView) findViewById(R.id.img_back);
        infoImage = (ImageView) findViewById(R.id.imageView6);
        titleText = (TextView) findViewById(R.id.textView14);

        resultAnimation = (LottieAnimationView) findViewById(R.id.lottie_result);
        paymentResultText = (TextView) findViewById(R.id.txt_payment_result);
        retryButton = (Button) findViewById(R.id.btn_retry);
        // Result text and retry button stay invisible until showPaymentResult reveals them.
        paymentResultText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the server which market and payment provider apply, saves that market to the session,
     * then branches by provider type, matched without regard to case; any type other than razorpay
     * or paytabs only dismisses the dialog and does nothing else.
     */
    private void startPaymentFlow() {

        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        apiService.getPaymentCountry("No", "No", accessToken, "en").enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountryResponse> call, @NonNull Response<CountryResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        int country_id = response.body().getData().getCountryId();
                        int paymentId = response.body().getData().getPaymentId();
                        String payment_type = response.body().getData().getPaymentType();

                        // Saved to the session before branching, so the chosen country and payment
                        // method persist whichever provider follows.
                        session.saveMarket(country_id, response.body().getData().getCountryName(), paymentId, response.body().getData().getPaymentName());
                        if (payment_type.equalsIgnoreCase("razorpay")) {
                            fetchRazorpayOrder(accessToken, contentId, contentType, giftAmount, giftMessage);
                        } else if (payment_type.equalsIgnoreCase("paytabs")) {
                            openAddressScreen(accessToken);
                        }

                    } else {
                        // A well-formed response that reports failure shows the server message and
                        // closes the gift screen.
                        errorHandler.showToast("" + response.body().getMessage());
                        activity.finish();
                    }
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        errorHandler.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CountryResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
                // A network failure also closes the screen, so the user has to reopen it to try
                // again.
                activity.finish();
                errorHandler.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Checks the saved billing address: status 0 opens PayTabAddressActivity with the current data
     * and resumes in onActivityResult under AppState.permissionRequestCode; status 1 means the
     * address is complete, so the order is created at once. Any other status does nothing.
     */
    public void openAddressScreen(String accesstoken_userid) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        final Intent intent = new Intent(GiftActivity.this, PayTabAddressActivity.class);

        apiService.getBillingAddress(accesstoken_userid, "en").enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(@NonNull Call<DataResponse> call, @NonNull Response<DataResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    paymentSucceeded = response.body().isSuccess();

                    if(paymentSucceeded){
                        if(response.body().getAddressStatus() == 0) {
                            intent.putExtra("data", response.body().getData());
                            startActivityForResult(intent, AppState.permissionRequestCode);
                        }
                        else if(response.body().getAddressStatus() == 1){
                            startGiftPayment(accesstoken_userid, response.body().getData());
                        }
                    }
                    else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // A failed address lookup shows the server message and closes the screen.
                        activity.finish();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Creates the PayTabs gift order, sending the content id as a string with the gift amount and
     * message, and keeps orderId and currency in fields because onActivityResult needs them when
     * the PayTabs screen returns.
     */
    public void startGiftPayment(String accesstoken_userid, com.zentalor.android.models.Data address) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();
        apiService.createPayTabsGiftOrder(accesstoken_userid, "" + contentId, contentType, "android", "app", "en",giftAmount,giftMessage).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    paymentSucceeded = response.body().isSuccess();
                    if (paymentSucceeded) {
                        orderId = response.body().getData().getOrderId();
                        transactionMessage = response.body().getData().getCurrency();
                        launchPayTabs(address,response.body().getData().getOrderId(), response.body().getData().getCurrency(), response.body().getData().getAmount());
                    } else {
                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the PayTabs request from the order and the address. Currency picks the merchant
     * credentials: exactly "USD" uses the USD email and secret key resource, and any other
     * currency uses the default pair. The same address fills both billing and shipping fields.
     */
    void launchPayTabs(com.zentalor.android.models.Data address, String orderId, String currency,Double amount) {
        Intent in = new Intent(getApplicationContext(), PayTabActivity.class);

        Log.e(logTag, "payTabsInit: " + currency);

        if(currency.equals("USD")) {
            //for usd
            in.putExtra("pt_merchant_email", "billing@payments.example");
            in.putExtra("pt_secret_key", getString(R.string.pay_tabs_secretkey_usd));
        }
        else{
            in.putExtra("pt_merchant_email", "merchant@shop.example");
            in.putExtra("pt_secret_key", getString(R.string.pay_tabs_secretkey));
        }
        in.putExtra("language", "en");
        in.putExtra("pt_transaction_title", "Paytabs");

        in.putExtra("pt_amount", amount);
        in.putExtra("pt_currency_code", "" + currency);

        in.putExtra("pt_customer_phone_number", "" + address.getPhone());

        in.putExtra("pt_customer_email", customerEmail);

        in.putExtra("pt_order_id", orderId);

        in.putExtra("pt_product_name", "Product 1");
        //Billing Address
        in.putExtra("pt_address_billing", "" + address.getAddress());
        in.putExtra("pt_city_billing", "" + address.getCity());

        in.putExtra("pt_state_billing", "" + address.getState());
        in.putExtra("pt_country_billing", address.getCountry());
        in.putExtra("pt_postal_code_billing", "" + address.getPostalCode());

        //Shipping Address
        in.putExtra("pt_address_shipping", address.getAddress());
        in.putExtra("pt_city_shipping", "" + address.getCity());
        in.putExtra("pt_state_shipping", "" + address.getState());
        in.putExtra("pt_country_shipping", "" + address.getCountry());
        in.putExtra("pt_postal_code_shipping", "" + address.getPostalCode());

        in.putExtra("pay_button_color", "#2474bc");

        // Tokenization is requested because onActivityResult treats a result without a non-empty
        // pt_token as a failed payment.
        in.putExtra("pt_is_tokenization", true);
        // Request code 1000 is what onActivityResult uses to recognise a returning PayTabs
        // payment.
        startActivityForResult(in, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // If data is null, hasExtra throws and the catch below records a cancellation.
            // Otherwise the branch is entered for a PayTabs reply (it has pt_response_code) or for
            // a return from the address screen.
            if (data.hasExtra("pt_response_code") || requestCode == AppState.permissionRequestCode) { //if payment request sent successfully, or the address form returned

                // Example: PayTabs returns RESULT_OK with a non-empty token and response code
                // "100", so "S" is recorded; the same result with any other code, or with no
                // token, records "F".
                if (resultCode == RESULT_OK && requestCode == 1000) {

                    if (data.hasExtra("pt_token") && !data.getStringExtra("pt_token").isEmpty()) {
                        if (data.getStringExtra("pt_response_code").equals("100")) {
                            recordPaymentTransaction(accessToken, apiService, activity, contentId, contentType, data.getStringExtra("pt_transaction_id"), orderId, data.getStringExtra("pt_token"), "S"
                                    ,data.getStringExtra("pt_result"), transactionMessage);
                        } else {
                            recordPaymentTransaction(accessToken, apiService, activity, contentId, contentType, data.getStringExtra("pt_transaction_id"), orderId, data.getStringExtra("pt_token"), "F"
                                    ,data.getStringExtra("pt_result"), transactionMessage);
                        }
                    } else {
                        //a payment without a token counts as failed
                        recordPaymentTransaction(accessToken, apiService, activity, contentId, contentType, data.getStringExtra("pt_transaction_id"), orderId, data.getStringExtra("pt_token"), "F"
                                ,data.getStringExtra("pt_result"), transactionMessage);
                    }

                } else if (resultCode == RESULT_OK && requestCode == AppState.permissionRequestCode) {
                    // The address screen hands back the edited address, which goes straight into
                    // order creation and then the PayTabs launch.
                    com.zentalor.android.models.Data data1 = (Data) data.getParcelableExtra("data");
                    startGiftPayment(accessToken, data1);

                } else {
                    //if user does not enter card info or cancel the payment
                    paymentSucceeded = false;
                    // Covers non-OK results from either screen: nothing is saved to the server,
                    // and the failure view with retry is shown.
                    showPaymentResult();

                }
            } else {
                // A result with no PayTabs response code that did not come from the address screen
                // is saved as cancelled with empty transaction and token values.
                recordPaymentTransaction(accessToken, apiService, activity, contentId, contentType, "", orderId, "", "C"
                        ,"Cancelled", transactionMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recordPaymentTransaction(accessToken, apiService, activity, contentId, contentType, "", orderId, "", "C"
                    ,"Cancelled", transactionMessage);
        }
    }

    /**
     * Saves a PayTabs outcome with status letter S, F or C. On an HTTP success it sets the
     * activity result, then either finishes (C) or shows the result view (S or F). On an HTTP
     * error only C finishes, and a network failure just dismisses the dialog, leaving the screen
     * as it was.
     */
    public void recordPaymentTransaction(String access_token, ZentalorApi apiService, Activity ctx, int contentId, String contentType,
                                         String transNumber, final String orderId, String tokenKey, final String transcationStatus, String message, String paymentMessage) {
        final CustomProgressDialog dialog = new CustomProgressDialog(ctx);
        dialog.show();
        apiService.savePayTabsTransaction(access_token, "en", transNumber, orderId, tokenKey, transcationStatus, message, paymentMessage).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                // Dismissing twice has no extra effect once the dialog is closed.
                dialog.dismiss();
                Log.d(logTag, "after startPaymentTransaction " + String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    if (transcationStatus.equals("S")) {
                        paymentSucceeded = true;
                    } else {
                        paymentSucceeded = false;
                    }
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("payment_status",paymentSucceeded);
                    returnIntent.putExtra("id",contentId);
                    returnIntent.putExtra("type",contentType);
                    // The result intent is set before any finish, so the caller receives
                    // payment_status, id and type whether or not the result view is shown first.
                    setResult(RESULT_OK,returnIntent);

                    if (!transcationStatus.equals("C")) {
                        showPaymentResult();
                    } else {
                        finish();
                    }
                } else {
                    if (transcationStatus.equals("C")) {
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
     * Verifies the recipient email on the server. On success the message field appears, the email
     * is locked, the button is relabelled "Payment" and the gift amount is stored, which switches
     * the button's next press to startPaymentFlow.
     */
    private void verifyGiftEmail(String accessToken, int contentId) {
        loadingDialog.show();

        apiService.verifyGiftEmail(accessToken, "en", contentId, contentType, enteredEmail).enqueue(new Callback<GiftEmailResponse>() {
            @Override
            public void onResponse(@NonNull Call<GiftEmailResponse> call, @NonNull final Response<GiftEmailResponse> response) {
                if (response.isSuccessful()) {
                    GiftEmailResponse emailResponse = response.body();
                    if (emailResponse.isSuccess()) {
                        giftMessageInput.setVisibility(View.VISIBLE);
                        emailInput.setEnabled(false);

                        verifyEmailButton.setText("Payment");
                        giftAmount = emailResponse.getAmount();

                    } else {
                        errorHandler.showToast("" + emailResponse.getMessage());
                    }
                } else {
                    // This list of status codes decides when the server's HTTP message is shown;
                    // other error codes only close the dialog.
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        errorHandler.showToast("" + response.message());
                    }
                }
                // The success and server-rejection branches do not dismiss the dialog themselves;
                // this check closes it in every response path.
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GiftEmailResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                errorHandler.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Reads paymentSucceeded as set by the record methods, so it must run after one of them or
     * after a branch that sets the flag to false.
     */
    private void showPaymentResult() {
        paymentResultText.setVisibility(View.VISIBLE);
        if (paymentSucceeded) {
            showSuccessState();
        } else {
            showFailureState();
        }
    }

    /**
     * Hides the whole form and plays the success animation, then finishes the activity three
     * seconds later; the result intent set earlier goes back to the caller.
     */
    private void showSuccessState() {
        try {
            giftMessageInput.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
            verifyEmailButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            infoImage.setVisibility(View.GONE);

            playAnimation(resultAnimation, "success_animation.json");
            paymentResultText.setText(R.string.payment_successful);
            finishAfterDelay();
            retryButton.setVisibility(View.GONE);
        }
        catch (Exception e){
            Log.d("error... ",e.getMessage());
        }
    }

    /**
     * Same form hiding as success, but the activity stays open and the retry button restarts
     * startPaymentFlow with the stored amount and message.
     */
    private void showFailureState() {
        try {
            giftMessageInput.setVisibility(View.GONE);
            emailInput.setVisibility(View.GONE);
            verifyEmailButton.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            infoImage.setVisibility(View.GONE);

            playAnimation(resultAnimation, "failure_animation.json");
            paymentResultText.setText(R.string.payment_failure);
            retryButton.setVisibility(View.VISIBLE);
        }
        catch (Exception e){
            Log.d("error... ",e.getMessage());
        }
    }


    /**
     * The Handler is created on the main thread, so finish runs on the UI thread 3000 ms after
     * this call.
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
     * Loads the Lottie animation file from assets asynchronously and only sets and starts it once
     * loading completes.
     */
    public void playAnimation(final LottieAnimationView lottieAnimationView, String lottieResourceName) {
        LottieComposition.Factory.fromAssetFileName(this, lottieResourceName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition result) {
                lottieAnimationView.setComposition(result);
                lottieAnimationView.playAnimation();
            }
        });
    }


    /**
     * Creates a Razorpay gift order. If the server says the item was already purchased, only its
     * message is shown and no checkout opens; otherwise orderId is stored for onPaymentError and
     * checkout is opened with the server's order id, currency and amount.
     */
    public void fetchRazorpayOrder(String accessToken, int id, String contentType, int amount, String message) {
        final CustomProgressDialog dialog = new CustomProgressDialog(activity);
        dialog.show();

        apiService.createRazorpayGiftOrder(accessToken,"en",id,contentType,"android","app",amount,message).enqueue(new Callback<PurchaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<PurchaseResponse> call, @NonNull Response<PurchaseResponse> response) {
                dialog.dismiss();
                Log.d("Razorpay", String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        PurchaseResponse data = response.body();

                        if(data.getAlreadyPurchased().equalsIgnoreCase("yes")){
                            Toast.makeText(activity,""+data.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        else {
                            orderId = data.getData().getOrderId();
                            openRazorpayCheckout(data.getData().getOrderId(), data.getData().getCurrency(), data.getData().getAmount());
                        }
                    } else {
                        // A response that reports failure closes the screen; an HTTP error only
                        // shows a toast and keeps it open.
                        Toast.makeText(activity, "You can not purchase this item.", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                } else {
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
     * The amount is passed to checkout exactly as the server returned it, with no unit conversion
     * here. Checkout reports back through the listener methods below, not through a return value.
     */
    public void openRazorpayCheckout(String order_id, String currency, Long amount) {
        final Checkout co = new Checkout();
        co.setImage(R.drawable.ic_launcher);
        final Activity activity = GiftActivity.this;

        try {
            final JSONObject options = new JSONObject();
            options.put("name", "Listen Store");
            options.put("currency", currency);
            options.put("amount", amount);
            options.put("order_id", order_id);

            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Razorpay counterpart of recordPaymentTransaction: saves the payment id, order id, signature
     * and status letter, then applies the same rules for result intent, finishing on C and showing
     * the result view on S or F.
     */
    public void recordPaymentResult(String auth_code, ZentalorApi apiService, Activity ctx,
                                    final int contentId, final String contentType, String razorpayPaymentId,
                                    String razorpayOrderId, String razorpaySignature, final String status, String message) {
        final CustomProgressDialog dialog = new CustomProgressDialog(ctx);
        dialog.show();
        apiService.saveRazorpayTransaction(auth_code, "no", "en", razorpayPaymentId, razorpayOrderId, razorpaySignature, status, message).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponse> call, @NonNull Response<MessageResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    if (status.equals("S")) {
                        paymentSucceeded = true;
                    } else {
                        paymentSucceeded = false;
                    }
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("payment_status",paymentSucceeded);
                    returnIntent.putExtra("id",contentId);
                    returnIntent.putExtra("type",contentType);
                    setResult(RESULT_OK,returnIntent);

                    if (!status.equals("C")) {
                        showPaymentResult();
                    } else {
                        finish();
                    }

                } else {
                    if (status.equals("C")) {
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

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        ZentalorApi apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        // s is the Razorpay payment id; the order id comes from the payment data rather than the
        // stored orderId field.
        recordPaymentResult(accessToken, apiService, activity, contentId, contentType, s, paymentData.getOrderId(), paymentData.getSignature(), "S","successful");
    }

    /**
     * A missing payment id means no payment was created, so it is saved as cancelled ("C"), which
     * finishes the screen; otherwise it is saved as failed ("F") and the failure view is shown.
     * Both use the stored orderId.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        ZentalorApi apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        paymentSucceeded = false;
        if (paymentData.getPaymentId() == null) {
            recordPaymentResult(accessToken, apiService, activity, contentId, contentType, paymentData.getPaymentId(), orderId, paymentData.getSignature(), "C", "cancelled");
        } else {
            recordPaymentResult(accessToken, apiService, activity, contentId, contentType, paymentData.getPaymentId(), orderId, paymentData.getSignature(), "F", "failed");
        }
    }
}
