/*
 * Shows the user's wishlist of shows and episodes as a swipeable list, loaded page by page from
 * the wishlist API. Each row can be opened, bought, moved to the cart, downloaded or played, or
 * removed. The Paginate helper built in onCreate calls onLoadMore, which raises currentPage and
 * calls loadWishlist; each page is appended to wishlistdata, and WishlistAdapter holds the same
 * list object. Purchases, whether from purchaseItem or from a payment screen's result, go through
 * applyPaymentResult, which marks matching rows as bought and sets this activity's result. Cart
 * moves report back through the CartActionListener callbacks, which drop the row locally. onResume
 * and onPause register and unregister the shake listener and the "download_events" receiver, so
 * both are active only while the screen is in the foreground.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.WishlistResponse;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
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

/**
 * Implements CartActionListener because the CartManager built in onCreate gets this activity as
 * its listener, so cart moves report back through onItemAdded and onError.
 */
public class Activity_Wishlist extends AppCompatActivity implements CartActionListener {
    Context context = this;
    private CustomProgressDialog customProgressDialog;
    private ImageButton backArrow;
    private ShimmerFrameLayout mShimmerViewContainer;
    private RecyclerView recyclerView_purchaseList;
    private CartManager cartManager;
    private SharedPreferences sharedPreferences;
    private String from;
    // currency,api and token related
    private UserSession session;
    private LocalBroadcastManager broadcastManager;
    private DatabaseHelper databaseHelper;
    /**
     * Registration flag read once in onCreate. A price tap on an unbought row opens the landing
     * flow only when it equals "11"; any other value makes that tap do nothing.
     */
    private String flag;
    Group errorLayout;
    /**
     * The only list of rows. WishlistAdapter is given this same reference, so every add or remove
     * here changes what the adapter reads, once it is notified.
     */
    ArrayList<WishlistResponse.WishlistItem> wishlistdata;
    WishlistAdapter adapter;
    /**
     * paymentId, paymentType and status keep the last successful payment result copied out of
     * onActivityResult.
     */
    int paymentId = 0;
    private PaymentHelper paymentHelper;
    String paymentType = "";
    Boolean status = false;


    /**
     * Static, so each onCreate replaces the one instance shared by every Activity_Wishlist object;
     * removeFromWishlist, loadWishlist and the download queue use it.
     */
    private static ZentalorApi apiService;
    /**
     * Both tokens are read from UserSession in onCreate; access_token is read again before each
     * page request.
     */
    private String api_token = "", access_token = "";

    // appHelper declaration
    private AppHelper appHelper;
    private EpisodeSession episodeSession;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * totalPages starts at 1 and currentPage at 0, so hasLoadedAllItems is false (0 >= 1 fails)
     * and Paginate asks for the first page; both totals are overwritten by each successful
     * response.
     */
    private int totalPages = 1, totalCount;
    /**
     * Set true by onLoadMore and cleared only by pageIncrementRunnable, so Paginate waits for that
     * runnable before it asks for another page.
     */
    private boolean loading = false;
    private int currentPage = 0;

    private String from_wishlist = "no";


    private com.paginate.Paginate mPaginator;
    /**
     * Created on the main thread in onCreate, so the pagination runnable posted to it runs on the
     * UI thread and may touch views and the list.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__wishlist);
        // A missing "From" only leaves from null.
        from = getIntent().getStringExtra("From");
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        paymentHelper = new PaymentHelper();
        customProgressDialog = new CustomProgressDialog(this);
        backArrow = findViewById(R.id.imgB_back_collapsed);
        recyclerView_purchaseList = findViewById(R.id.recyclerView_purchase_item);
        // Prefs file named by AppState.cartCountPrefName, opened privately.
        sharedPreferences = context.getSharedPreferences(AppState.cartCountPrefName, MODE_PRIVATE);
        // The first argument is the context and the second the CartActionListener; both are this
        // activity.
        cartManager = new CartManager(this, this);
        RegisterSession registerSession = new RegisterSession(this);
        HashMap<String, String> user = registerSession.getRegistrationData();
        flag = user.get("flag");
        wishlistdata = new ArrayList<>();
        // The adapter keeps this exact list, so the add in loadWishlist and the removes in
        // removeItem show up once notified.
        adapter = new WishlistAdapter(this, wishlistdata);
        recyclerView_purchaseList.setNestedScrollingEnabled(false);
        // A single span gives one full-width column, which matches the loading row's span size of
        // 1 below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView_purchaseList.setLayoutManager(gridLayoutManager);
        // getItemSpacing returns 0 px, so this decoration adds no gap between rows.
        recyclerView_purchaseList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView_purchaseList.setItemAnimator(new DefaultItemAnimator());
        recyclerView_purchaseList.setAdapter(adapter);
        recyclerView_purchaseList.setAdapter(adapter);
        errorLayout = findViewById(R.id.error_group);
        StatusBarHelper statusBarHelper = new StatusBarHelper(Activity_Wishlist.this);
        statusBarHelper.applyWindowTheme(7);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        //creating object for sessionmanager
        session = new UserSession(this);
        // The user map supplies both tokens; a missing key leaves the field null.
        HashMap<String, String> user_data = session.getUserData();
        api_token = user_data.get("api_token");
        access_token = user_data.get("access_token");
        appHelper = new AppHelper(Activity_Wishlist.this);
        databaseHelper = new DatabaseHelper(this);
        episodeSession = new EpisodeSession(context);
        // The paging state is reset before Paginate is built, since Paginate reads it through
        // paginationCallbacks from then on.
        handler = new Handler();
        handler.removeCallbacks(pageIncrementRunnable);
        loading = false;
        currentPage = 0;

        // Paginate watches the list's scroll and calls paginationCallbacks.onLoadMore when the end
        // is within 2 items. A loading row is appended while isLoading is true, and with a null
        // creator the library's default loading row is used.
        mPaginator =  com.paginate.Paginate
                .with(recyclerView_purchaseList, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Span 1 makes the loading row fill the single grid column.
                        return 1;
                    }
                })
                .build();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each shake the detector reports sets the library's shake threshold to 800 and then opens
        // Instabug's report screen; the detector gets events only between onResume and onPause.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back arrow goes through the normal back handling, so any result set by
                // applyPaymentResult reaches the caller.
                onBackPressed();
            }

        });


        // The instance is kept so that onResume and onPause register and unregister
        // downloadReceiver on the same manager.
        broadcastManager = LocalBroadcastManager.getInstance(context);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 200 is handled, and only when its payment_status
        // extra is true; a false status leaves the list and this activity's result unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {

            if (data.getExtras().getBoolean("payment_status")) {
                paymentId = data.getExtras().getInt("id");
                paymentType = data.getExtras().getString("type");
                status = data.getExtras().getBoolean("payment_status");
                // The stored values are passed straight on, so rows are marked and the result is
                // forwarded in one step.
                applyPaymentResult(paymentType, paymentId, status);
            }
        }


    }

    /**
     * Walks every row and marks it purchased when its episode id or its show id, parsed as an int,
     * equals id; purchase_catagory is not used for matching. Example: id 42 marks a row with
     * episodeId "42" and also a row with showId "42". Empty ids are skipped so parseInt never sees
     * "". The adapter is then redrawn, and the same three extras are set as this activity's
     * result, which reaches the caller when it finishes.
     */
    private void applyPaymentResult(String purchase_catagory, int id, boolean isSuccess) {
        for (int i = 0; i < wishlistdata.size(); i++) {
            if (!wishlistdata.get(i).getEpisodeId().isEmpty()) {
                if (Integer.parseInt(wishlistdata.get(i).getEpisodeId()) == id) {
                    wishlistdata.get(i).setPurchase("yes");
                }
            }
            if (!wishlistdata.get(i).getShowId().isEmpty()) {
                if (Integer.parseInt(wishlistdata.get(i).getShowId()) == id) {
                    wishlistdata.get(i).setPurchase("yes");
                }
            }
        }
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("payment_status", isSuccess);
        intent.putExtra("id", id);
        intent.putExtra("type", purchase_catagory);
        setResult(RESULT_OK, intent);
    }

    /**
     * With type "Episode" rows are matched on episode id; any other type, such as "Series" from
     * the cart callbacks, matches on show id. notifyItemRangeChanged rebinds the rows after i,
     * because bindItem's click listeners hold the position they were bound at. Any exception, such
     * as a NumberFormatException from a non-numeric id, is caught and ignored, leaving the list as
     * far as the loop got.
     */
    public void removeItem(int id, String type) {
        try {
            if (type.equals("Episode")) {
                for (int i = 0; i < wishlistdata.size(); i++) {
                    if (!wishlistdata.get(i).getEpisodeId().equals("")) {
                        if (Integer.parseInt(wishlistdata.get(i).getEpisodeId()) == id) {
                            if (wishlistdata != null) wishlistdata.remove(i);
                            adapter.notifyItemRemoved(i);
                            adapter.notifyItemRangeChanged(i, wishlistdata.size());
                        }
                    }
                }
            } else {
                for (int i = 0; i < wishlistdata.size(); i++) {
                    if (!wishlistdata.get(i).getShowId().equals("")) {
                        if (Integer.parseInt(wishlistdata.get(i).getShowId()) == id) {
                            if (wishlistdata != null) wishlistdata.remove(i);
                            adapter.notifyItemRemoved(i);
                            adapter.notifyItemRangeChanged(i, wishlistdata.size());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts 0 dp to pixels with the device's display metrics, which gives 0; change the 0 to
     * add spacing between rows.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }

    /**
     * CartManager callback after moveIntocartLayout's moveWishlistToCart. It dismisses the dialog shown on
     * that click. The type passed to moveWishlistToCart is "Series" or "Episode", which removeItem reads.
     */
    @Override
    public void onItemAdded(String msg, boolean timer, String sellingPrice, int itemId, String type) {
        customProgressDialog.dismiss();
        // Concatenating with "" turns a null message into the text "null" rather than throwing.
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
        // The moved item is taken out of the local list only; the wishlist is not fetched again.
        removeItem(itemId, type);
    }

    @Override
    public void onError(String error) {
        // Dismisses the dialog shown by the move-to-cart click; the row stays in the list.
        customProgressDialog.dismiss();
        Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause already unregisters the shake detector; this repeats it when the activity stops.
        sensorManager.unregisterListener(shakeDetector);
    }


    /**
     * Inner, not static, so it uses the activity's session, appHelper, databaseHelper, flag,
     * access_token, customProgressDialog and cartManager directly. Its wishlistdata is the same
     * list object as the activity's.
     */
    public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.WishlishListViewHolder> {

        private Activity activity;
        private ArrayList<WishlistResponse.WishlistItem> wishlistdata;

        public WishlistAdapter(Activity activity, ArrayList<WishlistResponse.WishlistItem> wishlistdata) {
            this.activity = activity;
            this.wishlistdata = wishlistdata;
        }

        @NonNull
        @Override
        public WishlishListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // viewType is ignored because every row uses the one layout_wishlist_item layout.
            return createItemView(parent, i);
        }

        @Override
        public void onBindViewHolder(@NonNull WishlishListViewHolder holder, int i) {
            bindItem(holder, i);
        }

        /**
         * generating view for list data
         */

        public WishlishListViewHolder createItemView(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_wishlist_item, parent, false);
            WishlishListViewHolder thisViewHolder = new WishlishListViewHolder(v);
            return thisViewHolder;
        }

        /**
         * Picks the layout by content type: "S" is a show row, while "IE" and "E" are episode rows
         * that also build a PostDetails for download and play. Any other type gets an empty image
         * URL and keeps the text of the recycled view. Buttons then depend on the purchase value
         * ("yes", "no" or anything else), the download queue and the local download count.
         */
        public void bindItem(WishlishListViewHolder viewHolder, int position) {
            WishlistResponse.WishlistItem item = wishlistdata.get(position);
            String waveFormUrl, title, summary, imageUrl, description, date;
            PostDetails postDetails = new PostDetails();
            item.getEpisodeId();
            item.getShowId();
            item.getShowImage();
            // These locals carry the duration, episode title, episode image and show title, in
            // that order, into the PostDetails constructors below.
            waveFormUrl = item.getDuration();
            title = item.getEpisodeTitle();
            summary = item.getEpisodeImage();
            description = item.getShowTitle();
            // String concatenation turns a null date into the text "null", so the show-title
            // branch for "E" rows runs only when the value is an empty string.
            date = "" + item.getWishlistDate();
            if (item.getContentType().equalsIgnoreCase("S")) {
                imageUrl = item.getShowImage();
                viewHolder.title.setText(item.getShowTitle());
                viewHolder.showTitleText.setText(date);
            } else if (item.getContentType().equalsIgnoreCase("IE")) {
                imageUrl = item.getEpisodeImage();
                viewHolder.title.setText(item.getEpisodeTitle());
                viewHolder.showTitleText.setText(date);
                // "IE" rows pass 0 as the show id, so only their episode id has to parse as an
                // int.
                postDetails = new PostDetails(Integer.parseInt(wishlistdata.get(position).getEpisodeId()), 0, title, "audio_url", description, summary, waveFormUrl, "1", 0, 0, 0, date, true);
            } else if (item.getContentType().equalsIgnoreCase("E")) {
                imageUrl = item.getEpisodeImage();
                viewHolder.title.setText(item.getEpisodeTitle());
                // Example: an "E" row with an empty date shows its show title under the episode
                // title; otherwise it shows the date there.
                if (date.equals("")) {
                    viewHolder.showTitleText.setText(item.getShowTitle());
                    viewHolder.showTitleText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.showTitleText.setText(date);
                    viewHolder.showTitleText.setVisibility(View.VISIBLE);
                }
                // Both ids are parsed here, so an "E" row needs a numeric show id as well as a
                // numeric episode id.
                postDetails = new PostDetails(Integer.parseInt(wishlistdata.get(position).getEpisodeId()), Integer.parseInt(wishlistdata.get(position).getShowId()), title, "audio_url", description, summary, waveFormUrl, "1", 0, 0, 0, date, true);
            } else {
                imageUrl = "";
            }
            // The date view is always blanked; the date text goes to showTitleText instead.
            viewHolder.date.setText("");
            // Glide ties the load to the activity and loads it into the row's logo view; an empty
            // URL from the else branch still goes through this call.
            com.bumptech.glide.Glide.with(activity)

                    .load(imageUrl)

                    .into(viewHolder.showLogo);
            // Episode rows and show rows take different paths: only episode rows can download or
            // play, and only show rows can open the series screen.
            if (!item.getContentType().equalsIgnoreCase("S")) {
                if (wishlistdata.get(position).getPurchase().equals("yes")) {
                    Boolean isInProgress = false;

                    // An episode counts as downloading when an entry in the static
                    // DownloadService.downloadQueue has getPosition equal to its episode id; such
                    // a row hides every action view.
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if ((DownloadService.downloadQueue.get(i).getPosition() == Integer.parseInt(wishlistdata.get(position).getEpisodeId()))) {
                            isInProgress = true;
                            break;
                        }
                    }
                    if (isInProgress) {
                        viewHolder.priceButton.setVisibility(View.INVISIBLE);
                        viewHolder.downloadButton.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                    } else {
                        viewHolder.priceButton.setVisibility(View.INVISIBLE);
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                    }
                    // Runs after the queue check and overrides it: once the database holds a
                    // download for this episode id, the download button is shown with the play
                    // icon.
                    if (databaseHelper.getDownloadCountByEpisodeId(Integer.parseInt(wishlistdata.get(position).getEpisodeId())) > 0) {
                        viewHolder.priceButton.setVisibility(View.INVISIBLE);
                        viewHolder.downloadButton.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                        viewHolder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
                    }


                } else if (wishlistdata.get(position).getPurchase().equals("no")) {
                    // The price text is the currency symbol for the session's market name followed
                    // by the raw selling price string.
                    viewHolder.priceButton.setText(appHelper.formatCurrencySymbol(session.getCurrencyMarketName())+wishlistdata.get(position).getSellingPrice());
                    viewHolder.priceButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.moveIntocartLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any purchase value other than "yes" or "no" is shown as a white-text "FREE"
                    // button with the free background.
                    viewHolder.priceButton.setText("FREE");
                    viewHolder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                    viewHolder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                    viewHolder.priceButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                }



                // Needs a network connection. For "no" it opens the landing flow only when flag is
                // "11"; for "free" it buys the episode through purchaseItem as "Episode"; other
                // values do nothing.
                viewHolder.priceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            if (wishlistdata.get(position).getPurchase().equals("no")) {
                                if (flag.equals("11")) {
                                    Intent intent = new Intent(activity, Activity_Landing.class);
                                    intent.putExtra("isInnerFlow", true);
                                    startActivity(intent);
                                }

                            } else if (wishlistdata.get(position).getPurchase().equals("free")) {
                                purchaseItem(activity, customProgressDialog, access_token, Integer.parseInt(wishlistdata.get(position).getEpisodeId()), "Episode");
                            }
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // The anonymous listener can only capture an effectively final local, so the
                // PostDetails chosen above is copied here.
                PostDetails finalPostDetails = postDetails;
                viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(activity)) {

                            // If any required permission is missing, the settings dialog appears
                            // only when PermissionPrefs reports all three as permanently denied;
                            // otherwise they are requested with code 100, which
                            // onRequestPermissionsResult handles.
                            if (!hasPermissions(Activity_Wishlist.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    boolean isPermissionOneDeniedPermanently = PermissionPrefs.isPermissionDeniedPermanently(Activity_Wishlist.this, "android.permission.CAMERA");

                                    boolean isPermissiontwoDeniedPermanently = PermissionPrefs.isPermissionDeniedPermanently(Activity_Wishlist.this, "android.permission.READ_EXTERNAL_STORAGE");

                                    boolean isPermissionthreeDeniedPermanently = PermissionPrefs.isPermissionDeniedPermanently(Activity_Wishlist.this, "android.permission.WRITE_EXTERNAL_STORAGE");


                                    if (isPermissionOneDeniedPermanently && isPermissiontwoDeniedPermanently && isPermissionthreeDeniedPermanently) {

                                        showPermissionDialog();
                                    } else {
                                        requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                                    }

                                }

                            } else {

                                // Not yet downloaded: the button is swapped for the spinner and
                                // the episode is queued. downloadReceiver later rebinds the row,
                                // and the database check above then shows the play icon.
                                if (databaseHelper.getDownloadCountByEpisodeId(Integer.parseInt(wishlistdata.get(position).getEpisodeId())) <= 0) {
                                    viewHolder.downloadButton.setVisibility(View.GONE);
                                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                                    appHelper.markAndQueueEpisode(access_token, finalPostDetails, apiService);


                                } else {
                                    // Already downloaded: the main player is paused if it is bound
                                    // and playing, the sleep timer flag is set, and the local
                                    // episode is played.
                                    if (Activity_Main.isServiceBound() && Activity_Main.isPlaying) {
                                        Activity_Main.playerService.getPlayer().pause();
                                    }
                                    AppState.enableSleepTimer = true;
                                    playEpisode(finalPostDetails);
                                }

                            }
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
                // Opens the episode detail screen with its id and image, then finishes this
                // screen, so going back from there does not return to the wishlist.
                viewHolder.gotoEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, Premium_EpisodeDetailsActivity.class);
                        intent.putExtra("episodeId", Integer.parseInt(wishlistdata.get(position).getEpisodeId()));
                        intent.putExtra("is_premium", true);
                        intent.putExtra("episodeImageLink", wishlistdata.get(position).getEpisodeImage());
                        intent.putExtra("fromwishlist", "fromwishlist");
                        activity.startActivity(intent);
                        finish();
                    }
                });

            } else {
                // Show rows never download, so the download button and spinner are hidden whatever
                // their purchase state.
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                if (wishlistdata.get(position).getPurchase().equals("yes")) {
                    viewHolder.priceButton.setVisibility(View.INVISIBLE);
                    viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                } else if (wishlistdata.get(position).getPurchase().equals("no")) {
                    viewHolder.priceButton.setText(appHelper.formatCurrencySymbol(session.getCurrencyMarketName())+wishlistdata.get(position).getSellingPrice());
                    viewHolder.priceButton.setVisibility(View.VISIBLE);
                    viewHolder.moveIntocartLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.priceButton.setText("FREE");
                    viewHolder.priceButton.setVisibility(View.VISIBLE);
                    viewHolder.moveIntocartLayout.setVisibility(View.GONE);
                }
                viewHolder.gotoEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Activity_Wishlist.this, Series_DetailsActivity.class);
                        // The show id is parsed as an int, so a non-numeric value throws here.
                        intent.putExtra("show_id", Integer.parseInt(""+wishlistdata.get(position).getShowId()));
                        intent.putExtra("is_premium", true);
                        intent.putExtra("showImageLink", wishlistdata.get(position).getShowImage());
                        intent.putExtra("fromwishlist", "fromwishlist");
                        startActivity(intent);
                        finish();
                    }
                });

                // For "yes" the tap is passed to the row's own click, which opens the series
                // screen. For "no" the landing flow opens only when flag is "11". Any other value
                // buys the show through purchaseItem as "Series".
                viewHolder.priceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            if (wishlistdata.get(position).getPurchase().equals("yes")) {
                                viewHolder.gotoEpisodeLayout.performClick();
                            } else if (wishlistdata.get(position).getPurchase().equals("no")) {
                                if (flag.equals("11")) {
                                    Intent intent = new Intent(activity, Activity_Landing.class);
                                    intent.putExtra("isInnerFlow", true);
                                    startActivity(intent);
                                }
                            } else {
                                purchaseItem(activity, customProgressDialog, access_token, Integer.parseInt(wishlistdata.get(position).getShowId()), "Series");

                            }
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }
            // After confirmation the row is removed locally by its bound position and the view is
            // refreshed, and only then is the server delete sent. The type sent depends on the
            // row: show id with "Series", otherwise episode id with "Episode".
            viewHolder.removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogStyle);
                    builder.setMessage("Are you sure you want to Delete the item from wishlist");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(activity, "Removed From Wishlist.", Toast.LENGTH_LONG).show();
                            // Removes from the shared list; the adapter's own field is the same
                            // object, so notifyDataSetChanged shows the change.
                            Activity_Wishlist.this.wishlistdata.remove(position);
                            notifyDataSetChanged();
                            if (item.getContentType().equalsIgnoreCase("S")) {
                                removeFromWishlist(Integer.parseInt(item.getShowId()), "Series");
                            } else {
                                removeFromWishlist(Integer.parseInt(item.getEpisodeId()), "Episode");
                            }
                            // Closes the swiped row with animation so a recycled view does not
                            // come back open.
                            viewHolder.swipe_layout.close(true);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewHolder.swipe_layout.close(true);
                        }
                    });
                    builder.create().show();
                }
            });

            viewHolder.moveIntocartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays up until CartManager calls onItemAdded or onError, which
                    // both dismiss it.
                    customProgressDialog.show();
                    if (item.getContentType().equalsIgnoreCase("S")) {
                        cartManager.moveWishlistToCart(Integer.parseInt(item.getShowId()), "Series");
                    } else {
                        cartManager.moveWishlistToCart(Integer.parseInt(item.getEpisodeId()), "Episode");
                    }
                }
            });

            // Fully opening the swipe layout asks the same delete question as the remove button
            // and has the same effect.
            viewHolder.swipe_layout.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                @Override
                public void onOpened(SwipeRevealLayout view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogStyle);
                    builder.setMessage("Are you sure, You wanted to Delete from wishlist");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(activity, "Removed From Wishlist.", Toast.LENGTH_LONG).show();
                            Activity_Wishlist.this.wishlistdata.remove(position);
                            notifyDataSetChanged();
                            if (item.getContentType().equalsIgnoreCase("S")) {
                                removeFromWishlist(Integer.parseInt(item.getShowId()), "Series");
                            } else {
                                removeFromWishlist(Integer.parseInt(item.getEpisodeId()), "Episode");
                            }
                            viewHolder.swipe_layout.close(true);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            viewHolder.swipe_layout.close(true);
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void onClosed(SwipeRevealLayout view) {

                }

                @Override
                public void onSlide(SwipeRevealLayout view, float slideOffset) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return wishlistdata.size();
        }

        /**
         * Looks up each child view once, when its row is inflated, so bindItem can set them
         * without further lookups.
         */
        public class WishlishListViewHolder extends RecyclerView.ViewHolder {
            final TextView title, showTitleText, date;

            final ImageView downloadButton, showLogo;
            final ProgressBar progressBar;
            final ConstraintLayout gotoEpisodeLayout;
            final Button priceButton;
            final SwipeRevealLayout swipe_layout;
            final LinearLayout removeLayout, moveIntocartLayout;

            public WishlishListViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txt_episodeName);
                showTitleText = itemView.findViewById(R.id.txt_showTitle);
                date = itemView.findViewById(R.id.txt_date);
                downloadButton = itemView.findViewById(R.id.btn_download);
                progressBar = itemView.findViewById(R.id.downloading_indicator);
                showLogo = itemView.findViewById(R.id.imgV_showLogo);
                gotoEpisodeLayout = itemView.findViewById(R.id.constarin_gotoepisode);
                priceButton = itemView.findViewById(R.id.btn_price);
                swipe_layout = itemView.findViewById(R.id.swipe_layout);
                removeLayout = itemView.findViewById(R.id.layout_remove);
                moveIntocartLayout = itemView.findViewById(R.id.layout_movetocart);
            }

        }
    }

    /**
     * Requests page currentPage with a shimmer shown. On a successful response with status true,
     * totalPages and totalCount are stored for hasLoadedAllItems and pageIncrementRunnable. A
     * non-empty page is appended and the list shown; an empty page hides the list and shows the
     * error group, whichever page it is.
     */
    private void loadWishlist() {

        showLoading();
        // The token is read from the session again here instead of reusing the field set in
        // onCreate.
        access_token = session.getUserData().get("access_token");

        apiService.getMyWishlists("No", "No", access_token, "en", currentPage).enqueue(new Callback<WishlistResponse>() {
            @Override
            public void onResponse(@NonNull Call<WishlistResponse> call, @NonNull Response<WishlistResponse> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        totalPages = response.body().getTotalPages();
                        totalCount = response.body().getTotalCount();
                        if (response.body().getData().size() > 0) {
                            errorLayout.setVisibility(View.GONE);
                            recyclerView_purchaseList.setVisibility(View.VISIBLE);
                            // Appends rather than replaces, so pages build up in wishlistdata in
                            // the order their responses arrive.
                            wishlistdata.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView_purchaseList.setVisibility(View.GONE);
                        }

                    } else if (response.code() == 401) {
                    } else if (response.code() == 403) {
                    } else if (response.code() == 404) {
                    } else if (response.code() == 405) {
                    } else if (response.code() == 422) {
                    } else if (response.code() == 500) {
                    } else if (response.code() == 5000) {
                    } else if (response.code() == 6000) {
                    } else {
                    }

                } else {
                    // An HTTP error status shows the response message as a toast; the list is left
                    // as it is.
                    appHelper.showToast(response.message() + "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<WishlistResponse> call, @NonNull Throwable t) {

                // A network failure only hides the shimmer; nothing is retried and the list is
                // left unchanged.
                hideLoading();
            }
        });
    }




    /**
     * a() raises currentPage before calling loadWishlist, so from 0 the first request is page 1.
     * It also schedules pageIncrementRunnable 3000 ms later. c() tests currentPage >= totalPages,
     * so a step that moves past totalPages also ends paging.
     */
    private final com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // loading stays true until pageIncrementRunnable clears it, so Paginate does not call
            // this again in the meantime.
            loading = true;
            currentPage += 1;
            loadWishlist();
            // The 3 * 1000 ms delay schedules the second page step described below.
            handler.postDelayed(pageIncrementRunnable, 3 * 1000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Example: before any response currentPage 0 and totalPages 1 give false; after page 1
            // of a one-page list, 1 >= 1 stops further loading.
            return currentPage >= totalPages;
        }
    };

    /**
     * Runs 3000 ms after each paginationCallbacks.a() and advances currentPage a second time.
     * Example: with totalPages 3 and totalCount 25, a() requests page 1 and this then requests
     * page 2. When totalCount is under 10, currentPage is pinned to totalPages so the test in c()
     * holds from then on.
     */
    private final Runnable pageIncrementRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with totalPages 1: onLoadMore sets currentPage to 1, this step makes it 2,
            // and 2 <= 1 fails, so no request is made and loading stays true.
            currentPage += 1;

            if (currentPage <= totalPages) {
                // The page number is logged at error level under the tag "page_increment".
                Log.e("page_increment",""+currentPage);
                loadWishlist();
                loading = false;
            }
            if(totalCount<10){
                // The handler field is replaced with a fresh Handler, and removeCallbacks is
                // called on that new instance.
                handler = new Handler();
                handler.removeCallbacks(pageIncrementRunnable);
                loading = false;
                currentPage = totalPages;
            }
        }
    };



    @Override
    public void onResume() {
        super.onResume();
        // Rebinding every row picks up purchase and download changes made while the screen was
        // away, when downloadReceiver was not registered.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // The shake detector receives accelerometer events at UI rate only while the screen is
        // resumed.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // Listens for local "download_events" broadcasts; onPause removes the receiver, so each
        // resume adds exactly one.
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    @Override
    public void onPause() {
        super.onPause();
        //unregister your receiver here
        sensorManager.unregisterListener(shakeDetector);
        // Unregisters the receiver added in onResume, keeping registration and removal paired.
        broadcastManager.unregisterReceiver(downloadReceiver);

    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the device is online; offline, each broadcast just shows the
            // no-connection toast. A broadcast needs a non-zero episode_id and the status
            // "complete". Each non-show row with that episode id is then rebound, and bindItem's
            // database check switches it to the play icon.
            if (AppHelper.isNetworkConnected(context)) {
                if (intent.getExtras().getInt("episode_id", 0) != 0) {
                    if (intent.getExtras().getString("status").equals("complete")) {
                        for (int i = 0; i < wishlistdata.size(); i++) {
                            if (!wishlistdata.get(i).getContentType().equalsIgnoreCase("S")) {
                                if (Integer.parseInt(wishlistdata.get(i).getEpisodeId()) == intent.getExtras().getInt("episode_id", 0)) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
            } else {
                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }

        }
    };

    /**
     * Starts and shows the shimmer placeholder while a page request is pending.
     */
    public void showLoading() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Called on both the success and the failure path of loadWishlist, so the shimmer never
     * outlasts a request.
     */
    public void hideLoading() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);

    }

    /**
     * Sends the delete with the current access token, the id and "Series" or "Episode". The row
     * has already been removed locally, and neither reply path changes the list.
     */
    private void removeFromWishlist(int id, String type) {
        apiService.deleteFromWishlist(access_token, "en", id, type).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject commentResponse = response.body();

                if (response.isSuccessful()) {
                    commentResponse.get("status").getAsBoolean();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.d("Error", "onFailure");

            }
        });
    }

    /**
     * Builds a fresh API client from the given context instead of using apiService, and sends the
     * id, the type, "android" and "app". A true status shows the server message and calls
     * applyPaymentResult, which marks the rows and sets this activity's result. A false status
     * shows the message only, an HTTP error shows "Transaction Fail", and a network failure just
     * dismisses the dialog.
     */
    public void purchaseItem(Context context, CustomProgressDialog progress, String access_token, int post_id, String type) {
        progress.show();
        RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class).makePayment(access_token, "en", post_id, type, "android", "app").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                progress.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        applyPaymentResult(type, post_id, true);

                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                progress.dismiss();


            }
        });
    }


    /**
     * Resets the shared AppState playback fields, clears the stored shows and the episode session,
     * and saves this episode into EpisodeSession. It then sets the AppState values for a single
     * episode and shows PlayerBottomSheet, built with AppState.mainActivity. The session is
     * written before the sheet is shown and before the main screen's mini player is refreshed.
     */
    private void playEpisode(PostDetails postDetails) {
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;
        databaseHelper.clearShows();
        episodeSession.clear();
        episodeSession.saveEpisode(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getTag(), postDetails.getDescription(), postDetails.getSlug(), String.valueOf(postDetails.getIndex()), postDetails.getDate(), postDetails.getTitle(), "", String.valueOf(0), "", "0", "0", "0", "0", postDetails.getDate());

        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = postDetails.getPosition();
        AppState.notificationCount = 1;
        AppState.notificationTitle = "" + postDetails.getPosition();
        AppState.isSubscribed = true;
        PlayerBottomSheet dialog = new PlayerBottomSheet(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getTag(), postDetails.getSlug(), postDetails.getDescription(), postDetails.getDescription(), "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
        // The main screen may not exist, so the mini player is refreshed only when AppState holds
        // one.
        if (AppState.mainActivity != null) {
            AppState.mainActivity.refreshMiniPlayer();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 from the download tap is handled, and only the first grant result
        // is checked. When it is not granted, all three permissions are recorded through
        // PermissionPrefs, the same class the download tap asks about permanent denial.
        if (100 == requestCode) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.i("TAG", "Permission granted successfully");
            } else {
                PermissionPrefs.markPermissionRequested(this, "android.permission.CAMERA");
                PermissionPrefs.markPermissionRequested(this, "android.permission.READ_EXTERNAL_STORAGE");
                PermissionPrefs.markPermissionRequested(this, "android.permission.WRITE_EXTERNAL_STORAGE");

            }
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside. "Allow Permission" opens this app's
     * system details page through ACTION_APPLICATION_DETAILS_SETTINGS with a package URI, where
     * the user can grant the permissions; "Cancel" has no listener and only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Allow Zentalor to access Camera and Storage.");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "Allow Permission",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));

                        startActivity(i);
                    }
                });

        builder1.setNegativeButton(
                "Cancel",
                null);
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Returns false at the first permission that is not granted and true when every one is. A null
     * context, a null array or an empty array also gives true; for example, a single denied
     * permission gives false.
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
}
