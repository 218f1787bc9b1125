/*
 * Shows a paged list of episodes, fetched from one of three server listings chosen by the
 * launching intent, and lets each row be bought, added to a cart, downloaded or played from local
 * storage. Paginate drives loading: its callback and a delayed runnable advance currentPage and
 * call loadEpisodes, which appends each page to the episodes list that the inner EpisodeAdapter
 * holds by reference. Each bind rebuilds a row's state from the local download table, the download
 * service queue and the item's purchase and cart fields. The cart callbacks, the payment result
 * handlers and a local download broadcast receiver therefore show changes by notifying the
 * adapter. The shake listener and that receiver are registered in onResume and removed in onPause.
 */
package com.zentalor.android.bottom_navigation.marketplace;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class Premium_EpisodesActivity extends AppCompatActivity implements CartActionListener {

    /**
     * Static, so every instance of this activity shares one client; each onCreate builds a new one
     * and replaces it.
     */
    private static ZentalorApi apiService;
    /**
     * sourceType comes from the "From" extra and picks the listing in loadEpisodes. sellerUsername
     * is set only when that value is "seller". userFlag is compared with "11" in the price button
     * handler to decide whether a paid row opens the landing screen instead of the purchase menu.
     */
    private String apiToken = "", accessToken = "", userFlag, sourceType, sellerUsername;
    private RecyclerView recyclerView;
    private Group errorGroup;
    private TextView pageTitle;
    /**
     * isPremium selects the page title, the row layout rules in bindEpisode, the download path and
     * the detail screen. loading is reported to Paginate through isLoading, so no new load is
     * triggered while it is true.
     */
    private boolean isPremium, loading;
    private UserSession sessionManager;
    private AppHelper appHelper;
    private ImageButton backButton;
    private DatabaseHelper downloadRepository;
    private EpisodeSession episodeSession;
    /**
     * currentPage starts at 0 and totalPages at 1, so hasLoadedAllItems is false at start and the
     * first page is requested. Both are rewritten by the paging callback, the page runnable and
     * each successful response; totalItems is copied from each response.
     */
    private int currentPage = 0, totalPages = 1, totalItems;
    private Handler handler;
    private ShimmerFrameLayout shimmerContainer;
    private Paginate paginator;
    /**
     * Holds the same list object as episodes, so appending to episodes and notifying this adapter
     * is enough to show new rows.
     */
    EpisodeAdapter adapter;
    /**
     * Grows by one server page per successful load; cart, payment and download handlers search it
     * by episode id to find the row to refresh.
     */
    ArrayList<EpisodeListResponse.EpisodeItem> episodes;
    private PaymentHelper paymentHelper;
    private CustomProgressDialog loadingDialog;
    private CartManager cartHelper;
    private PowerMenu powerMenu;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_episodes);

        // Reading extras this way assumes the launching intent always carries a bundle with
        // "From". "seller" and "landing" are matched by name, and any other value is treated as a
        // show listing that needs a "show_id" extra.
        sourceType = getIntent().getExtras().getString("From");
        isPremium = getIntent().getExtras().getBoolean("is_premium");
        if (sourceType.equals("seller"))
            sellerUsername = getIntent().getExtras().getString("username");

        RegisterSession registerSession = new RegisterSession(this);
        // Read once here and reused for every price button click in this screen.
        userFlag = registerSession.getRegistrationData().get("flag");


        shimmerContainer = findViewById(R.id.shimmer_view_container);
        cartHelper = new CartManager(this, this);
        errorGroup = findViewById(R.id.error_group);
        pageTitle = findViewById(R.id.txt_pagetitle);
        if (isPremium)
            pageTitle.setText("Premium Episodes");
        else
            pageTitle.setText("Episodes");

        paymentHelper = new PaymentHelper();
        loadingDialog = new CustomProgressDialog(this);
        // context is a field initialised to this activity when the object is constructed, so it is
        // already set before onCreate runs.
        episodeSession = new EpisodeSession(context);
        backButton = findViewById(R.id.imgB_back_collapsed);
        recyclerView = findViewById(R.id.recyclerView_pre_episodes);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        episodes = new ArrayList<>();

        adapter = new EpisodeAdapter(this, episodes);
        recyclerView.setAdapter(adapter);



        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);



        // Built before the first load; loadEpisodes reads this static field when the paginator
        // triggers it.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        // reading global data, from preference

        sessionManager = new UserSession(this);
        // The tokens are read once here for the click handlers; loadEpisodes rereads the access
        // token from the session before each request, so a newer token is used for listing calls.
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        appHelper = new AppHelper(this);
        downloadRepository = new DatabaseHelper(this);
        handler = new Handler();

        //Start pagginator related changes.
        handler.removeCallbacks(pageRunnable);
        loading = false;
        currentPage = 0;

        // onCreate never calls loadEpisodes itself; the first page is requested through this
        // paginator. Paginate calls onLoadMore when the list is within two items of its end and
        // adds a loading row that spans one column.
        paginator = Paginate.with(recyclerView, paginateCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();

/// SHAKY CODE............

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // The assert only runs when assertions are enabled; otherwise a missing sensor service
        // surfaces later when listeners are registered.
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor
                (Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        // On a shake, the Instabug shaking threshold is set to 800 and the Instabug UI is shown;
        // registration happens in onResume.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Assigned last in onCreate but before onResume, which is the first place the receiver is
        // registered with it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Called by CartManager after an add to cart. The type argument is passed on as episodeState,
     * and status becomes the row's selected flag, so a successful add redraws the price button
     * with the cart icon.
     */
    @Override
    public void onItemAdded(String message, boolean status, String episodeState, int episodeId, String type) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
        updateEpisodeStatus(type, episodeId, status);
    }

    /**
     * Every row with a matching id is updated, not just the first, and each is rebound.
     * episodeState is accepted but not read by the loop.
     */
    public void updateEpisodeStatus(String episodeState, int episodeId, Boolean status) {
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getId() == episodeId) {
                episodes.get(i).setSelected(status);
                if (adapter != null)
                    adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onStop() {
        // Unregistering here as well as in onPause is harmless: removing a listener that is not
        // registered does nothing.
        super.onStop();  // Always call the superclass method first

        // Shake code
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);

        // Pairs with the registration in onResume, so download broadcasts reach this screen only
        // while it is in the foreground.
        broadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding every row on return makes each one re-read the download table and the download
        // queue, so downloads finished elsewhere show the play icon.
        if (adapter != null)
            adapter.notifyDataSetChanged();


        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);

        // Only broadcasts sent through LocalBroadcastManager with the action "download_events"
        // reach downloadReceiver.
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with RESULT_OK is the only result handled; data and its extras are read
        // without a null check, and a false payment_status leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == 200) {
            if (data.getExtras().getBoolean("payment_status")) {

                int episodeId = data.getExtras().getInt("id");


                finishWithPayment(data.getExtras().getString("type"), episodeId, data.getExtras().getBoolean("payment_status"));

            }
        }
    }

    /**
     * Marks every row with this id as purchased, which makes the next bind show the download
     * button instead of the price. It then sets the activity result with the same status, id and
     * type so the screen that opened this one receives them when this activity finishes; it does
     * not finish the activity itself.
     */
    public void finishWithPayment(String type, int episodeId, Boolean status) {
        for (int i = 0; i < episodes.size(); i++) {
            if (episodeId == episodes.get(i).getId()) {
                episodes.get(i).setPurchase("yes");
                adapter.notifyItemChanged(i);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("payment_status", status);
        intent.putExtra("id", episodeId);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
    }

    /**
     * Requests page currentPage, ten items per page, and appends the result. It has no guard of
     * its own against overlapping calls; the paginator and pageRunnable decide when it runs.
     */
    private void loadEpisodes() {
        accessToken = sessionManager.getUserData().get("access_token");

        Call<EpisodeListResponse> call;

        // "landing" and show listings pass two "No" flags that the seller listing does not take.
        // All three pass the session's country and currency market ids so prices match the market
        // shown in bindEpisode.
        if (sourceType.equals("landing")) {

            call = apiService.getLandingEpisodes("No","No",accessToken, "en", 10, "Yes", currentPage,sessionManager.getCountryMarketId(),sessionManager.getCurrencyMarketId());


        } else if (sourceType.equals("seller")) {
            call = apiService.getSellerEpisodes(accessToken, "en", sellerUsername, 10, "Yes", currentPage,sessionManager.getCountryMarketId(),sessionManager.getCurrencyMarketId());

        } else {
            // For a show listing the show id is read from the launching intent on every page
            // request.
            call = apiService.getShowEpisodes("No","No",accessToken, "en", 10, getIntent().getExtras().getInt("show_id"), "Yes", currentPage,sessionManager.getCountryMarketId(),sessionManager.getCurrencyMarketId());
        }

        call.enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                // hideLoading runs on both success and error responses, so the shimmer is removed
                // after the first reply whatever it contains.
                if (response.isSuccessful()) {
                    hideLoading();
                    // When status is false nothing else happens: totals, list and error view stay
                    // as they were.
                    if (response.body().getStatus()) {

                        totalPages = response.body().getData().getTotalPages();
                        totalItems = response.body().getData().getTotalItems();

                        // The empty check uses the server's total, not the page size. For example,
                        // totalItems 0 shows the error group and hides the list, while any
                        // positive total appends this page's items even if the page is empty.
                        if (totalItems > 0) {
                            errorGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            episodes.addAll(response.body().getData().getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            errorGroup.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                } else {
                    hideLoading();
                    // Only these status codes show the HTTP reason phrase as a toast; any other
                    // non-success code ends with the shimmer hidden and no message.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                hideLoading();
                // Network or parsing failures show the exception message; a null message shows as
                // the text "null".
                appHelper.showToast("" + t.getMessage());
            }
        });

    }

    /**
     * Called from every outcome of loadEpisodes, so the list is made visible even after a failed
     * request.
     */
    private void hideLoading() {
        recyclerView.setVisibility(View.VISIBLE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);

    }

    /**
     * Purchases an item through the payment API with the platform values "android" and "app". The
     * dialog is dismissed on every outcome. A success status marks the row purchased through
     * finishWithPayment. A false status shows the server message, a non-success HTTP code shows
     * "Transaction Fail", and a network failure only closes the dialog.
     */
    public void purchaseEpisode(Context context, CustomProgressDialog loadingDialog, String accessToken, int id, String type) {

        loadingDialog.show();

        // A separate Retrofit client is built from the context passed in, not the activity's
        // static apiService.
        ZentalorApi api = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);

        Call<PaymentResponse> call = api.purchaseItem(accessToken, "en", id, type, "android", "app");

        call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        // Passes true directly because this call reached a successful purchase
                        // response; the type given by the caller ("Episode") goes into the result
                        // intent.
                        finishWithPayment(type, id, true);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Inner, non-static class, so bindEpisode can read the activity's isPremium, download table,
     * session, helpers and click guard directly.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter {
        private Activity activity;
        private ArrayList<EpisodeListResponse.EpisodeItem> items;

        public EpisodeAdapter(Activity activity, ArrayList<EpisodeListResponse.EpisodeItem> results) {
            this.activity = activity;
            items = results;

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The view type argument is passed through but ignored; every row uses the same
            // layout.
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because createHolder is the only holder factory used by this adapter.
            bindEpisode((EpisodeViewHolder) viewHolder, i);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /*
         * Inflates the row layout of a single episode.
         */
        public EpisodeViewHolder createHolder(ViewGroup parent, int mode) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_premium_episodes, parent, false);
            return new EpisodeViewHolder(v);
        }

        /*
         * Fills a row with its episode and sets up the row's click actions.
         */
        public void bindEpisode(final EpisodeViewHolder holder, final int position) {
            EpisodeListResponse.EpisodeItem episode = items.get(position);
            // The selling price is read as a string and appended to the currency symbol when a
            // paid, unpurchased row is drawn.
            String episode_price = items.get(position).getSellingPrice();


            int id, show_id;
            String show_image, duration, title, created_at, show_title, image, audio_file, does_exist_in_cart;

            id = episode.getId();
            show_id = episode.getShowId();
            show_image = episode.getShowImage();
            duration = episode.getDuration();
            created_at = episode.getCreatedDate();
            title = episode.getTitle();
            image = episode.getImage();
            show_title = episode.getShowTitle();
            audio_file = episode.getAudioFile();
            does_exist_in_cart = episode.getDoesExistInCarts();

            // A missing audio file is replaced with the literal "audio_url" so the PostDetails
            // built below always gets a non-null string.
            if (audio_file == null)
                audio_file = "audio_url";

            // Built on every bind and captured by the download click handler, which queues it or
            // plays it from local storage.
            PostDetails pDetail = new PostDetails(id, show_id, title, audio_file,
                    show_title, image, duration, "1", 0, 0, 0, created_at, true);

            // Episodes DETAILS TO POPULATE of holder
            holder.titleText.setText(items.get(position).getTitle());
            // The second text view shows the show title, not a duration.
            holder.durationText.setText(items.get(position).getShowTitle());

            Glide.with(activity).load(items.get(position).getImage()).into(holder.logoImage);

            // A count above zero means the local database already holds a download for this
            // episode, which takes priority over every purchase state below.
            int isDownloaded = downloadRepository.getDownloadCountByEpisodeId(items.get(position).getId());

            // Downloaded rows always show a play icon in place of a price, for both premium and
            // free listings.
            if (isDownloaded > 0) {
                holder.priceButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.progressIndicator.setVisibility(View.GONE);
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
            } else {
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));

                // In a non-premium listing, every row not yet downloaded is downloadable: it shows
                // a spinner while in the download queue, or the download icon otherwise.
                if (!isPremium) {
                    boolean isWithinQueue = false;

                    // Linear scan of the service's static queue; the first matching episode id is
                    // enough to mark the row as in progress.
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getEpisodeId() == items.get(position).getId()) {
                            isWithinQueue = true;
                            break;
                        }
                    }

                    if (isWithinQueue) {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.progressIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.progressIndicator.setVisibility(View.GONE);
                    }
                }
                else {

                    // Purchase is compared with "yes", "no" and, in the final branch, any other
                    // value; the price click handler treats "free" as its free case.
                    if (items.get(position).getPurchase().equals("yes")) {

                        boolean isWithinQueue = false;

                        for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                            if (DownloadService.downloadQueue.get(i).getEpisodeId() == items.get(position).getId()) {
                                isWithinQueue = true;
                                break;
                            }
                        }

                        if (isWithinQueue) {
                            holder.priceButton.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressIndicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.priceButton.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.progressIndicator.setVisibility(View.GONE);
                        }

                    }
                    else if (items.get(position).getPurchase().equals("no")) {
                       
                        holder.priceButton.setTextColor(Color.parseColor("#1363f5"));
                        holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn);
                        // The label is the currency symbol for the session's market name followed
                        // by the raw selling price string, for example a symbol plus "4.99".
                        holder.priceButton.setText(appHelper.formatCurrencySymbol(sessionManager.getCurrencyMarketName()) + episode_price);


                        holder.priceButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.GONE);

                        // The cart icon shows when the row was just added in this screen
                        // (selected) or the server reports it already in a cart. Clearing selected
                        // right after makes the local flag one-shot; later binds rely on the
                        // server field, which this screen does not update.
                        if (items.get(position).getSelected() || items.get(position).getDoesExistInCarts().equals("Yes")) {
                            Drawable drawable = getResources().getDrawable(R.drawable.ic_cart_1);
                            holder.priceButton.setCompoundDrawablesWithIntrinsicBounds( null, null,  drawable, null);
                            items.get(position).setSelected(false);
                        }
                        else {
                            getResources().getDrawable(R.drawable.ic_cart_1);
                            // The end drawable is cleared, leaving index 2 of getCompoundDrawables
                            // null; the price click handler depends on that to tell an uncarted
                            // row from a carted one.
                            holder.priceButton.setCompoundDrawablesWithIntrinsicBounds( null, null,  null, null);
                        }
                    }
                    else {
                        holder.priceButton.setText("Free");
                        holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                        holder.priceButton.setVisibility(View.VISIBLE);
                        holder.downloadButton.setVisibility(View.GONE);
                    }

                }
            }

            // Order of checks: network, then permissions, then local download state. A row with no
            // download is queued and switched to a spinner, and a downloaded row is played from
            // storage.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Premium_EpisodesActivity.this)) {
                        // REQUIRED_PERMISSIONS is shared with the shows detail screen; if any one
                        // of them is missing, the download does not start on this click.
                        if (!Premium_EpisodesActivity.hasPermissions(
                                Premium_EpisodesActivity.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                            // Below API 23 runtime permission requests do not exist, so this
                            // branch does nothing there.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                boolean deniedCamera = PermissionPrefs.isPermissionDeniedPermanently(
                                        Premium_EpisodesActivity.this, Manifest.permission.CAMERA);
                                boolean deniedStorage = PermissionPrefs.isPermissionDeniedPermanently(
                                        Premium_EpisodesActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                boolean deniedStorageWrite = PermissionPrefs.isPermissionDeniedPermanently(
                                        Premium_EpisodesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                // The settings dialog is shown only when all three permissions are
                                // recorded as permanently denied; otherwise they are requested
                                // again with code 100, handled in onRequestPermissionsResult.
                                if (deniedCamera && deniedStorage && deniedStorageWrite) {
                                    showPermissionDialog();
                                } else {
                                    Premium_EpisodesActivity.this.requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                                }
                            }
                        } else {
                            // The download count is read again at click time rather than trusted
                            // from bind time, since a download may have finished in between.
                            int isDownloaded = downloadRepository.getDownloadCountByEpisodeId(items.get(position).getId());

                            if (isDownloaded <= 0) {
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.progressIndicator.setVisibility(View.VISIBLE);

                                // Premium episodes go through markAndQueueEpisode with the access
                                // token and api client; free episodes are put straight on the
                                // local download queue with order 0.
                                if (isPremium) {
                                    appHelper.markAndQueueEpisode(accessToken, pDetail, apiService);
                                } else {
                                    pDetail.setOrder(0);
                                    appHelper.addToDownloadQueue(pDetail);
                                }
                            } else {
                                // Any playback in the main activity is paused before the
                                // downloaded file is played.
                                if (Activity_Main.isActive()) {
                                    if (Activity_Main.isPlaying) {
                                        Activity_Main.instance.getPlayerControls().pause();
                                    }
                                }

                                AppState.playFromDownload = true;
                                playEpisode(pDetail);
                            }
                        }

                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });


            // Free items are claimed through purchaseEpisode directly. For paid items, users
            // flagged "11" are sent to the landing flow, and otherwise the cart icon state decides
            // between a toast and the Add to Cart / Buy Now menu.
            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Premium_EpisodesActivity.this)) {
                        String episode_purchase = items.get(position).getPurchase();
                        // Only the exact value "free" takes this path; a purchase value such as
                        // "no" goes to the paid branch.
                        if (episode_purchase.equals("free")) {
                            purchaseEpisode(activity, loadingDialog, accessToken, items.get(position).getId(), "Episode");
                        } else {
                            if (userFlag.equals("11")) {
                                Intent intent = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            } else {
                                // Index 2 of getCompoundDrawables is the end drawable. When
                                // bindEpisode cleared it the slot is null, so isVisible throws a
                                // NullPointerException and control drops into the catch block.
                                try {
                                    if (holder.priceButton.getCompoundDrawables()[2].isVisible()) { // if cart icon is visible, added to cart
                                        Toast.makeText(Premium_EpisodesActivity.this, "Item Already added in Cart", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e) {
                                    // no cart icon on the button: offer the purchase menu instead
                                    powerMenu = new PowerMenu.Builder(Premium_EpisodesActivity.this)
                                            .addItem(new PowerMenuItem("Add to Cart", false))
                                            .addItem(new PowerMenuItem("Buy Now", false))
                                            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                            .setMenuRadius(10f)
                                            .setMenuShadow(3f)
                                            .setTextColor(ContextCompat.getColor(Premium_EpisodesActivity.this, R.color.primary_text))
                                            .setTextSize(17)
                                            .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                            .setMenuColor(Color.WHITE)
                                            .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                            .setDividerHeight(1)
                                            .setOnMenuItemClickListener(onMenuItemClickListener)
                                            .build();
    /* Show the menu next to the price button */
                                    powerMenu.showAsDropDown(holder.priceButton, -370, 0);

                                }
                            }
                        }
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }

                // Created per click listener and captured at bind time, so position refers to the
                // row this listener was bound to.
                OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
                    @Override
                    public void onItemClick(int index, PowerMenuItem item) {
                        Toast.makeText(getBaseContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                        powerMenu.setSelectedPosition(index);
                        powerMenu.dismiss();
                        // Items are told apart by their titles, so the titles here must match the
                        // strings given to PowerMenuItem above.
                        if (item.getTitle().equals("Add to Cart")) {
                            // CartManager reports back through onItemAdded or onError on this
                            // activity, which refreshes the row or shows a toast.
                            cartHelper.addToCart(items.get(position).getId(), "episode");
                        } else if (item.getTitle().equals("Buy Now")) {
                            // Starts the payment flow for the episode id; the id goes through
                            // string concatenation and Integer.parseInt, which gives back the same
                            // int.
                            PaymentHelper.launchPaymentStatus(accessToken, activity, Integer.parseInt(items.get(position).getId() + ""), "Episode");
                        }
                    }
                };
            });


            // Opens the premium or regular episode detail screen. The regular screen receives the
            // id as a string and more extras than the premium one, which takes an int id.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Premium_EpisodesActivity.this)) {
                        // canOpenDetail blocks a second open from a quick repeat tap; it is
                        // cleared here and set back by resetClickGuard about a second later.
                        if (canOpenDetail) {
                            canOpenDetail = false;
                            if (isPremium) {
                                Intent intent = new Intent(activity, Premium_EpisodeDetailsActivity.class);
                                intent.putExtra("episodeId", items.get(position).getId());
                                intent.putExtra("is_premium", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, Activity_EpisodeDetail.class);
                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                intent.putExtra("episodeId", "" + items.get(position).getId());
                                intent.putExtra("calledByComment", false);
                                intent.putExtra("episodeImageLink", items.get(position).getImage());
                                intent.putExtra("is_premium", false);
                                startActivity(intent);
                            }

                        }
                        // Runs on every connected click, even when the guard was closed, so
                        // repeated taps can start several timers; each one only sets the flag back
                        // to true.
                        resetClickGuard();
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        /**
         * Looks up each row view once when the holder is created so binds only set values and
         * listeners.
         */
        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView durationText;
            final Button priceButton;
            final ConstraintLayout itemLayout;
            final ImageView downloadButton;
            final ProgressBar progressIndicator;
            final ImageView logoImage;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txt_episodeName);
                durationText = itemView.findViewById(R.id.txt_time);
                priceButton = itemView.findViewById(R.id.btn_price);
                downloadButton = itemView.findViewById(R.id.btn_download);
                progressIndicator = itemView.findViewById(R.id.downloading_indicator);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                itemLayout = itemView.findViewById(R.id.constarin_gotoepisode);

            }

        }
    }

    /**
     * Posted three seconds after each onLoadMore. It advances currentPage once more and loads that
     * page too while currentPage is at most totalPages, and clears loading so Paginate can trigger
     * again.
     */
    private final Runnable pageRunnable = new Runnable() {
        public void run() {
            currentPage = currentPage + 1;

            // Example: totalPages 3 and onLoadMore requested page 1; after three seconds
            // currentPage becomes 2 and page 2 is requested. If currentPage had already passed 3,
            // nothing is loaded.
            if (currentPage <= totalPages) {
                Log.e("page_increment", "" + currentPage);
                loadEpisodes();
                loading = false;
            }

            // Fewer than ten items fit in one page of ten, so currentPage is pinned to totalPages
            // and hasLoadedAllItems starts returning true. A new Handler replaces the field here,
            // so later postDelayed calls use that one.
            if (totalItems < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageRunnable);
                loading = false;
                currentPage = totalPages;
            }
        }
    };

    /**
     * onLoadMore both loads the next page immediately and schedules pageRunnable, so each trigger
     * can fetch up to two pages.
     */
    private final Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            loading = true;
            currentPage += 1;
            loadEpisodes();
            handler.postDelayed(pageRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging stops once currentPage reaches or passes totalPages. Starting at 0 against
            // 1, the first load always runs.
            return currentPage >= totalPages;
        }
    };


    /**
     * Used for toasts and EpisodeSession; initialised while the object is constructed, before
     * onCreate.
     */
    Context context = Premium_EpisodesActivity.this;
    /**
     * true when a row tap may open a detail screen; set false on open and restored by
     * resetClickGuard.
     */
    private boolean canOpenDetail = true;

    /**
     * The counter starts at 1. The first run happens right away and makes it 2 and reposts after
     * 1000 ms. The second run makes it 3, sets canOpenDetail back to true and removes the
     * just-posted callback, so the guard reopens about one second after the tap.
     */
    public void resetClickGuard() {
        // A one-element array is used because the anonymous Runnable can only capture effectively
        // final locals but must change the count.
        int[] i = {1};
        Handler h = new Handler();

        h.post(new Runnable() {
            @Override
            public void run() {
                i[0]++;
                h.postDelayed(this, 1000);

                if (i[0] == 3) {
                    canOpenDetail = true;
                    h.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Handles "download_events" broadcasts. A "complete" status with a nonzero episode_id rebinds
     * the first matching row, and that rebind sees the new download count and shows the play icon.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // With no connection, a finished download is not reflected until the next rebind, such
            // as onResume; only a no-internet toast is shown.
            if (AppHelper.isNetworkConnected(Premium_EpisodesActivity.this)) {
                int episodeId = intent.getExtras().getInt("episode_id", 0);
                String status = intent.getExtras().getString("status");
                // episode_id defaults to 0 when missing, and 0 is never matched, so such
                // broadcasts are ignored; status must be present whenever an id is given.
                if (episodeId != 0 && status.equals("complete")) {
                    for (int i = 0; i < episodes.size(); i++) {
                        if (episodes.get(i).getId() == intent.getExtras().getInt("episode_id", 0)) {
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }

            } else {
                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };

    private LocalBroadcastManager broadcastManager;


    /**
     * Prepares shared player state and opens the player sheet for a downloaded episode. AppState
     * counters are reset, the shows table and episode session are cleared, and this episode is
     * saved as the current one before the sheet is shown.
     */
    private void playEpisode(PostDetails pDetail) {

        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;

        // Clearing before saving means the session and shows table describe only this episode when
        // the player reads them.
        downloadRepository.clearShows();
        episodeSession.clear();
        episodeSession.saveEpisode(
                pDetail.getName(),
                String.valueOf(pDetail.getEpisodeId()),
                pDetail.getTag(),
                pDetail.getDescription(),
                pDetail.getSlug(),
                String.valueOf(pDetail.getIndex()),
                pDetail.getDate(),
                pDetail.getTitle(),
                "",
                String.valueOf(0),
                "",
                "0",
                "0",
                "0",
                "0",
                pDetail.getDate()
        );

        AppState.maxRetryAttempts = 1;
        // The episode id is stored in scrollDelta and, as text, in notificationTitle; other player
        // code reads these fields.
        AppState.scrollDelta = pDetail.getEpisodeId();
        AppState.notificationCount = 1;
        AppState.notificationTitle = "" + pDetail.getEpisodeId();

        AppState.isSubscribed = true;

        PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(pDetail.getName(),
                String.valueOf(pDetail.getEpisodeId()),
                pDetail.getTag(),
                pDetail.getSlug(),
                pDetail.getDescription(),
                pDetail.getDescription(),
                "0",
                "0",
                "0",
                Activity_Main.isPlaying,
                AppState.mainActivity);

        // The sheet gets Activity_Main.isPlaying, which the download click handler has just paused
        // if it was playing, and a reference to the main activity.
        playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());

        // The main activity is refreshed only if it has registered itself in AppState.
        if (AppState.mainActivity != null) {
            AppState.mainActivity.refresh();
        }
    }

    /**
     * Shown when every required permission is recorded as permanently denied. It cannot be
     * dismissed by tapping outside, and Allow Permission opens this app's system settings page
     * where they can be granted by hand.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Zentalor to access Camera and Storage.");
        builder.setCancelable(false);
        builder.setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }


    /**
     * Returns false as soon as one permission is not granted. A null context or array skips the
     * check and returns true, as does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code used by the download button's permission request. Only the first result
        // is checked, so granting the first permission counts as success even if others were
        // denied.
        if (100 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "Permission granted successfully");
            } else {
                // Any refusal records all three permissions as requested; PermissionPrefs then
                // decides whether they count as permanently denied for the next download click.
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
