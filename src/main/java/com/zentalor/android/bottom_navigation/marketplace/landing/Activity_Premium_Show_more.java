/*
 * Shows a two-column, paged grid of series from a product-list endpoint chosen by the "caller"
 * intent extra, and lets the user open a series or start buying it. onCreate reads the stored
 * sessions, builds the Retrofit service and wires the adapter to Paginate, whose onLoadMore
 * advances page and calls loadSeries, then posts autoLoadRunnable to run five seconds later.
 * Replies are appended to the series list, which the nested SeriesAdapter shares and renders;
 * requestGeneration and appliedPage let a pull-to-refresh drop stale replies. A purchase that
 * succeeds, whether reported by the details screen or by startPayment, goes through
 * onPaymentResult, which marks matching rows as bought and sets this activity's own result. A
 * shake listener, registered only while the screen is resumed, opens the Instabug reporter.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.ProductListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_Premium_Show_more extends AppCompatActivity {
    private String apiToken;
    private String accessToken;
    /**
     * Static, so all instances share one service; each onCreate builds a new one and replaces it.
     */
    private static ZentalorApi apiService;
    private SeriesAdapter seriesAdapter;
    /**
     * Backing list held by reference in seriesAdapter, so every change here needs a notify call on
     * the adapter before the grid shows it.
     */
    private List<ProductListResponse.ProductItem> series;
    private Activity activity;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView pageTitle;
    private TextView errorMessage;
    private LinearLayout errorLayout;
    private ImageButton backButton;
    /**
     * Runs autoLoadRunnable; autoLoadRunnable may itself replace this field with a new Handler.
     */
    private Handler handler;
    /**
     * Total item count from the last applied reply; autoLoadRunnable stops paging when it is below
     * 10.
     */
    private int totalItems;
    /**
     * Read by Paginate through isLoading. onLoadMore sets it, and autoLoadRunnable or a refresh
     * clears it; the response callback never touches it.
     */
    private boolean loading = false;
    /**
     * Last page number requested; 0 before any load.
     */
    private int page = 0;
    /**
     * Last page reported by the server. It starts at 1, so hasLoadedAllItems returns false for
     * page 0 before the first reply.
     */
    private int lastPage = 1;
    /**
     * Bumped on every refresh; a reply whose captured generation differs from this value is
     * discarded.
     */
    private int requestGeneration = 0;
    /**
     * Page of the most recent applied reply; -1 means none yet, so a reply for any page is
     * accepted.
     */
    private int appliedPage = -1;
    private UserSession session;

    private String sellerUsername;

    /**
     * Picks the endpoint and the title in loadSeries; onCreate calls equals on it, so every
     * launcher must pass this extra.
     */
    String caller;
    private CustomProgressDialog loadingDialog;

    private AppHelper appUtils;

    private static String feedbackSubject = "BETA-FEEDBACK from ";

    private static String feedbackBody = "";

    private SensorManager sensorManager;

    private Sensor accelerometer;

    private ShakeDetector shakeDetector;

    private FontHelper themeHelper;

    /**
     * Registration flag; price-button taps compare it with "11" to choose between the landing
     * screen and the payment flow.
     */
    private String userFlag;

    /**
     * Looks up views and sets listeners. It runs before onCreate assigns activity, handler, series
     * and seriesAdapter; the listeners read those fields only when they fire later.
     */
    private void bindViews() {
        shimmerView = findViewById(R.id.shimmer_view_container);
        pageTitle = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.rv_pod_popular);
        errorMessage = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        pageTitle = findViewById(R.id.txt_pagetitle);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets all paging state: the list is emptied, page returns to 0,
                // requestGeneration is bumped so replies still in flight are dropped, appliedPage
                // goes back to -1 and any pending autoload is cancelled.
                if (AppHelper.isNetworkConnected(activity)) {
                    series.clear();
                    seriesAdapter.notifyDataSetChanged();
                    page = 0;
                    requestGeneration++;
                    appliedPage = -1;
                    handler.removeCallbacks(autoLoadRunnable);
                    loading = false;
                    swipeRefresh.setRefreshing(false);

                    // The shimmer hides the list until a reply calls showContent. Page 0 is
                    // requested, then onLoadMore moves to page 1, sets loading and posts
                    // autoLoadRunnable, which asks for page 2 five seconds later if lastPage
                    // allows.
                    showLoading();
                    loadSeries(page);

                    paginateCallbacks.onLoadMore();

                } else {
                    // When offline, only the spinner is stopped; the list and paging state stay as
                    // they were.
                    swipeRefresh.setRefreshing(false);
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_show_more);

        // For "seller", the seller's username must also be in the extras; loadSeries passes it to
        // the seller endpoint.
        caller = getIntent().getStringExtra("caller");
        if (caller.equals("seller")) {
            Bundle extras = getIntent().getExtras();
            sellerUsername = extras.getString("username");
        }

        // Runs right after setContentView because it looks up views in that layout.
        bindViews();

        activity = this;

        StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
        statusBarHelper.applyWindowTheme(7);

        themeHelper = new FontHelper(activity);
        themeHelper.applySansRegularFont(errorMessage);

        handler = new Handler();
        appUtils = new AppHelper(activity);

        apiService =
                RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(this);

        // The registration flag is read once here and kept for price-button taps.
        RegisterSession registerSession = new RegisterSession(this);
        HashMap<String, String> data = registerSession.getRegistrationData();

        userFlag = data.get("flag");

        session = new UserSession(activity);
        // Tokens are cached here; loadSeries reads the access token again on each call.
        HashMap<String, String> user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        series = new ArrayList<>();
        // Two columns; the Paginate loading row spans both because getSpanSize returns 2.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getRowSpacing();
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps this same list, so loadSeries can add to series and notify the
        // adapter.
        seriesAdapter = new SeriesAdapter(activity, series);
        seriesAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(seriesAdapter);
        // Paginate calls onLoadMore when the user scrolls within 2 items of the end, unless
        // isLoading or hasLoadedAllItems returns true. A null creator leaves the loading row's
        // look to the library default.
        Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            @Override
            public int getSpanSize() {
                return 2;
            }
        }).build();

        themeHelper.applySansRegularFont(pageTitle);

        //feedback subject & body
        Date dateNow = new Date();
        // hh with a is a 12-hour clock followed by an AM/PM marker.
        SimpleDateFormat dateformatJava = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateTime = dateformatJava.format(dateNow);
        feedbackSubject = feedbackSubject + user.get("username1");
        String deviceInfo = DeviceName.getDeviceName();
        String manufacturerInfo = appUtils.getDeviceInfo();
        String versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        String username = user.get("username1");
        String emailId = user.get("email");

        // Reset, then built from a prompt, blank space for the user's text, a divider, and then
        // device name, manufacturer info, app version, timestamp, username and email.
        feedbackBody = "";
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________" + "\n" +
                deviceInfo + "\n" +
                manufacturerInfo + "\n" +
                versionInfo + "\n" +
                dateTime + "\n" +
                "Username: " + username + "\n" +
                "Email Id: " + emailId + "\n" + "\n\n";

        // Shake detection initialize
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is set on each shake, just before the reporter is shown.
                int threshold = 800;
                BugReporting.setShakingThreshold(threshold);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so shake events are received only while this
        // screen is in front.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI delivers readings at a rate meant for UI updates, slower than the game
        // or fastest rates.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    // Returns the row spacing in pixels.
    private int getRowSpacing() {
        // applyDimension turns dp into pixels for the screen density. With 0 dp the result is 0 on
        // every screen, so SpacingItemDecoration receives 0.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sends one async request for the given page and applies its reply on the main thread. The
     * parameter shadows the page field, so the callback sees the page this request asked for even
     * after the field has moved on.
     */
    private void loadSeries(final int page) {

        HashMap<String, String> user = session.getUserData();
        accessToken = user.get("access_token");

        Call<ProductListResponse> call;

        // "new_show" uses the dashboard endpoint with the Premium Shows title, "seller" uses the
        // seller endpoint with sellerUsername, and any other value uses the dashboard endpoint
        // with the Updated Series title.
        if (caller.equals("new_show")) {
            pageTitle.setText("Premium Shows");
            call = apiService.getNewSeriesDashboard("No",
                    "No",
                    accessToken,
                    "en",
                    10,
                    "Yes",
                    page,
                    session.getCountryMarketId(),
                    session.getCurrencyMarketId());
        } else if (caller.equals("seller")) {
            pageTitle.setText("Updated Series");
            call = apiService.getSellerSeries(accessToken,
                    "en",
                    sellerUsername,
                    10,
                    "Yes",
                    page,
                    session.getCountryMarketId(),
                    session.getCurrencyMarketId());
        } else {
            pageTitle.setText("Updated Series");
            call = apiService.getNewSeriesDashboard("No",
                    "No",
                    accessToken,
                    "en",
                    10,
                    "Yes",
                    page,
                    session.getCountryMarketId(),
                    session.getCurrencyMarketId());
        }

        // Captured now, so the callback can tell whether a refresh happened while this request was
        // in flight.
        final int generation = requestGeneration;
        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> call, @NonNull Response<ProductListResponse> response) {
                // Example: after page 3 is applied, a late reply for page 2 has page < appliedPage
                // and is ignored. After a refresh bumps requestGeneration, every older reply is
                // ignored.
                if (generation != requestGeneration || page < appliedPage) {
                    return;
                }
                ProductListResponse productListResponse = null;
                if (response.isSuccessful()) {
                    // A reply with a false status leaves the shimmer as it is and the list
                    // unchanged.
                    if (response.body().getStatus()) {
                        showContent();
                        if (response != null) {
                            productListResponse = response.body();
                            if (productListResponse.getStatus()) {
                                int size = productListResponse.getData().getItems().size();
                                // These feed hasLoadedAllItems and the stop check in
                                // autoLoadRunnable.
                                lastPage = productListResponse.getData().getLastPage();
                                totalItems = productListResponse.getData().getTotal();

                                // A page-1 reply replaces the list instead of appending to it.
                                if (page == 1)
                                    series.clear();

                                if (size != 0) {
                                    series.addAll(productListResponse.getData().getItems());
                                    seriesAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page shows the error layout and leaves any rows
                                    // already loaded in place.
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                                // Recorded only for applied replies, so failed or false-status
                                // replies do not block a later request for the same page.
                                appliedPage = page;
                            }
                        }
                    }
                } else {
                    showContent();
                    // Only these codes produce a toast with the HTTP reason phrase; any other
                    // unsuccessful code just reveals the list.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> call, @NonNull Throwable t) {
                // String concatenation turns a null message into the text "null" instead of
                // throwing.
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    public void showLoading() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    // Autoload Runnable
    private final Runnable autoLoadRunnable = new Runnable() {
        @Override
        public void run() {
            page += 1;
            if (page <= lastPage) {
                loadSeries(page);
                loading = false;
            }

            // With fewer than 10 items in total, page is pinned to lastPage, so hasLoadedAllItems
            // becomes true and Paginate stops, and loading is cleared. Example: a total of 7 with
            // lastPage 1 leaves page at 1. The handler field is replaced by a new Handler.
            if (totalItems < 10) {
                handler = new Handler();
                handler.removeCallbacks(autoLoadRunnable);
                loading = false;
                page = lastPage;
            }

        }
    };

    // Load Paginator
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Example: page 0 becomes 1 and page 1 is requested. loading stays true until
            // autoLoadRunnable runs five seconds later and requests page 2 if lastPage is at least
            // 2.
            page = page + 1;
            loading = true;

            loadSeries(page);
            // Create callback and postDelay for Handler
            handler.postDelayed(autoLoadRunnable, 5000);

        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paginate stops calling onLoadMore once this is true. lastPage starts at 1 and is
            // replaced by each response's value. autoLoadRunnable can step page past lastPage.
            return page >= lastPage;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code a card tap uses to open the details screen. The extras are read
        // without checks, so a RESULT_OK reply must carry payment_status, and also id and type
        // when the status is true.
        if (resultCode == RESULT_OK && requestCode == 200) {
            boolean status = data.getExtras().getBoolean("payment_status");
            if (status) {
                int id = data.getExtras().getInt("id");
                String type = data.getExtras().getString("type");
                onPaymentResult(type, id, status);
            }
        }
    }

    /**
     * Every row with a matching id is marked "yes" and redrawn, so its button text becomes View.
     * The outcome is then set as this activity's result for whoever started it. Called from
     * onActivityResult and from a successful startPayment.
     */
    public void onPaymentResult(String type, int id, Boolean status) {
        for (int i = 0; i < series.size(); i++) {
            if (series.get(i).getId() == id) {
                series.get(i).setPurchase("yes");
                seriesAdapter.notifyItemChanged(i);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("payment_status", status);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
    }

    /**
     * Guards card taps: cleared when a details screen is launched and set again by
     * reenableClicksAfterDelay about one second later.
     */
    private boolean clickAllowed = true;

    /**
     * Places an order through a newly built API service, with the loader shown until a reply or
     * failure arrives. A true status toasts the server message and runs onPaymentResult. A false
     * status toasts the message, an unsuccessful HTTP reply toasts a fixed text, and a network
     * failure only dismisses the loader.
     */
    public void startPayment(Context context,
                                   CustomProgressDialog loader,
                                   String token,
                                   int id,
                                   String type) {
        loader.show();

        RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class)
                .createEpisodeOrder(token, "en", id, type, "android", "app")
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                        loader.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                onPaymentResult(type, id, true);
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                        loader.dismiss();
                    }
                });
    }

    /**
     * The counter starts at 1, and the runnable runs at once, making it 2 and rescheduling itself.
     * One second later it becomes 3, clickAllowed is restored and the copy just queued is removed,
     * so clicks return about one second after the call. Each call uses its own local Handler, so
     * overlapping calls each run their own chain.
     */
    public void reenableClicksAfterDelay() {
        int[] delayInSeconds = {1};
        Handler handler = new Handler();

        handler.post(new Runnable() {
            @Override
            public void run() {
                delayInSeconds[0]++; // Increment the counter

                // Schedule the next update
                handler.postDelayed(this, 1000); // Delay is in milliseconds

                // Check if the counter has reached 3
                if (delayInSeconds[0] == 3) {
                    clickAllowed = true;
                    handler.removeCallbacks(this); // Stop further updates
                }
            }
        });
    }

    /**
     * An inner class, so its click handlers use the activity's clickAllowed, startPayment,
     * appUtils, session and tokens directly.
     */
    class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
        private final Context context;
        private final List<ProductListResponse.ProductItem> items;

        private SeriesAdapter(Context context, List<ProductListResponse.ProductItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        @NonNull
        public SeriesAdapter.SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createSeriesHolder(parent, viewType);
        }

        @NonNull
        public SeriesViewHolder createSeriesHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_series_row, parent, false);
            return new SeriesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SeriesAdapter.SeriesViewHolder holder, final int position) {
            bindSeriesRow(holder, position);
        }

        /**
         * Binds one grid cell: the image, the title, a card tap that opens the details screen, and
         * a price button whose text and action depend on the item's purchase value.
         */
        public void bindSeriesRow(@NonNull SeriesViewHolder holder, final int position) {
            final ProductListResponse.ProductItem productItem;
            productItem = items.get(position);
            String price = productItem.getPrice();

            new ImageLoader(context, productItem.getImage(),
                    holder.logoView, "240", "240",
                    0, 3);

            holder.titleView.setText(productItem.getTitle());

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a tap made while clickAllowed is true opens the details screen, with
                    // request code 200, which onActivityResult handles. Every online tap starts a
                    // new re-enable timer.
                    if (AppHelper.isNetworkConnected(context)) {
                        if (clickAllowed) {
                            clickAllowed = false;
                            Intent intent = new Intent(getApplicationContext(), Series_DetailsActivity.class);
                            intent.putExtra("show_id", Integer.parseInt("" + productItem.getId()));
                            intent.putExtra("is_premium", true);
                            startActivityForResult(intent, 200);
                        }
                        reenableClicksAfterDelay();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // "yes" shows View, "no" shows the market currency symbol followed by the price, and
            // any other value shows FREE.
            if (productItem.getPurchase().equals("yes")) {
                holder.priceButton.setText("View");
            } else if (productItem.getPurchase().equals("no")) {
                holder.priceButton.setText(appUtils.formatCurrencySymbol(session.getCurrencyMarketName()) + price);
            } else
                holder.priceButton.setText("FREE");

            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {
                        // Bought items act like a card tap, and "free" items go straight to
                        // startPayment. Any other value opens the landing screen when userFlag is
                        // "11" and PaymentHelper otherwise.
                        if (productItem.getPurchase().equals("yes")) {
                            holder.cardView.performClick();
                        } else if (productItem.getPurchase().equals("free")) {
                            startPayment(activity, loadingDialog, accessToken, Integer.parseInt("" + productItem.getId()), "Series");
                        } else {
                            if (userFlag.equals("11")) {
                                Intent intent = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            } else {
                                PaymentHelper.launchPaymentStatus(accessToken, activity, Integer.parseInt(""+productItem.getId()), "Series");
                            }
                        }
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // The price button is hidden at the end of every bind, whatever text was set above.
            holder.priceButton.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's views once per inflated row, so each later bind reuses them.
         */
        public class SeriesViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            final ImageView logoView;
            final Button priceButton;
            final CardView cardView;

            SeriesViewHolder(View view) {
                super(view);
                logoView = view.findViewById(R.id.imgV_showLogo);
                titleView = view.findViewById(R.id.txt_seriesName);
                priceButton = view.findViewById(R.id.btn_price);
                cardView = view.findViewById(R.id.appbar_feed);
            }
        }
    }
}
