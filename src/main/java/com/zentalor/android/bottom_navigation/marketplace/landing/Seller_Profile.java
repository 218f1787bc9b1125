/*
 * Shows a seller's public profile. A detail request fills the header, contact fields and social
 * buttons, and a series request fills a horizontal list; both are sent once from setupViews. An
 * episodes request fills a vertical list and runs again on each onResume. The two inner adapters
 * use fields the activity owns, such as the API service, user session, cart manager, payment
 * helper, loading dialog and download database, so onCreate must build these before any request
 * returns or any row binds. Cart results come back through the CartActionListener callbacks, and
 * purchases finished in screens opened with request code 200 are written into the lists and passed
 * on to this activity's caller.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.instabug.library.ui.custom.CircularImageView;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.Premium_EpisodesActivity;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ProductListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.SellerDetailResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.payment.PaymentHelper;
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
 * its listener and reports each add-to-cart result through onItemAdded or onError.
 */
public class Seller_Profile extends AppCompatActivity implements CartActionListener {
    //Strings
    private String username;
    /**
     * Filled by the seller detail response and opened by the matching button or website text; each
     * stays null until that response succeeds, so a tap before then hands openUrl a null value.
     */
    String websiteUrl, facebookUrl, twitterUrl, linkedInUrl, instagramUrl;
    /**
     * Read from UserSession in setupViews and read again before each list request; it is passed to
     * every API, payment and download-queue call made here.
     */
    private String accessToken;
    /**
     * Registration flag from RegisterSession. Both price-button handlers compare it with "11" to
     * decide whether to open the landing screen instead of the purchase options.
     */
    private String userFlag;

    /**
     * This activity, kept as the context for sessions, dialogs, toasts and the intents started
     * from click handlers.
     */
    private Activity activity;
    /**
     * Replaced by the response list after each successful series request. The SeriesAdapter holds
     * the same list object, so changes made through this field in onActivityResult reach the rows
     * it draws.
     */
    private ArrayList<ProductListResponse.ProductItem> seriesItems;
    /**
     * Replaced by the response list after each successful episodes request and shared with the
     * EpisodesAdapter. The download receiver, updateEpisodeStatus and onActivityResult all scan it
     * by episode id.
     */
    private ArrayList<EpisodeListResponse.EpisodeItem> episodeItems;
    private RecyclerView recentSeriesView, episodesView;
    private SeriesAdapter seriesAdapter;
    private EpisodesAdapter episodesAdapter;
    private ImageView episodesMoreButton, seriesMoreButton, bannerImage;
    /**
     * User data map from UserSession; only its access token is read.
     */
    private HashMap<String, String> userDetails;
    private CircularImageView sellerImage;
    TextView sellerName, sellerWebsite, sellerContact, sellerEmail, sellerOverview;
    private ImageButton facebookButton, twitterButton, linkedInButton, instagramButton;
    /**
     * Shown before an add-to-cart call and dismissed in onItemAdded when the cart manager answers.
     */
    CustomProgressDialog loadingDialog;
    ImageButton backButton;

    /**
     * Listens for local "download_events" broadcasts between onResume and onPause. When a download
     * reports "complete", it redraws each row with that episode id so bindEpisode can check the
     * download database again and switch the row to its play icon. With no network it shows a
     * toast and ignores the event.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppHelper.isNetworkConnected(Seller_Profile.this)) {
                // An id of 0, which is also the default when the extra is absent, names no
                // episode, so the event is skipped.
                if (intent.getExtras().getInt("episode_id", 0) != 0) {
                    if (intent.getExtras().getString("status").equals("complete")) {
                        // The loop does not stop at the first match, so every row with the id is
                        // redrawn. An empty list, the state before the first episodes response,
                        // makes the loop a no-op.
                        for (int i = 0; i < episodeItems.size(); i++) {
                            if (episodeItems.get(i).getId() == intent.getExtras().getInt("episode_id", 0)) {
                                episodesAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            } else {
                errorNotifier.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and toolbar are set up first; the registration flag and cart manager follow
        // because setupViews attaches handlers that read both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller__profile);

        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar));

        // On Lollipop and later the layout extends under a translucent status bar, and the
        // navigation bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        RegisterSession registerSession = new RegisterSession(this);
        HashMap<String, String> user = registerSession.getRegistrationData();
        // Read once here, so a change to the registration flag while this screen is open is not
        // seen until it is created again.
        userFlag = user.get("flag");
        cartHelper = new CartManager(Seller_Profile.this,  this);
        setupViews();
    }


    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception from parsing or starting the
     * activity, such as when no installed app can handle the intent, is caught and printed, and
     * the tap then does nothing.
     */
    private void openUrl(String url) {
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the helpers, finds the views, sets up both lists, starts the profile and series
     * requests, and attaches the click handlers. The helpers are built before the requests because
     * their callbacks use errorNotifier, session and the list fields. Episodes are not requested
     * here; onResume loads them, and it runs after onCreate.
     */
    private void setupViews() {
        activity = Seller_Profile.this;
        session = new UserSession(activity);
        userDetails = session.getUserData();
        accessToken = userDetails.get("access_token");

        paymentHelper = new PaymentHelper();
        loadingDialog = new CustomProgressDialog(activity);
        errorNotifier = new AppHelper(activity);
        // One Retrofit service from RetrofitProvider serves the profile, series and episodes
        // requests and the download queueing.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        downloadDatabase = new DatabaseHelper(this);
        // Used by onResume and onPause to register and unregister downloadReceiver.
        localBroadcast = LocalBroadcastManager.getInstance(activity);
        // Episode session written by startAudioPlayer before the player sheet opens.
        episodeStore = new EpisodeSession(activity);

        // The launching intent must carry a "username" extra. It keys all three requests and is
        // forwarded to both show-more screens.
        username = getIntent().getExtras().getString("username");

        sellerImage = findViewById(R.id.sellerImage);
        sellerName = findViewById(R.id.sellerName);
        sellerWebsite = findViewById(R.id.sellerWebsite);
        sellerContact = findViewById(R.id.sellerContactNum);
        sellerEmail = findViewById(R.id.sellerEmail);
        sellerOverview = findViewById(R.id.txt_series_overview);
        facebookButton = findViewById(R.id.facebook_bt);
        twitterButton = findViewById(R.id.twitter_bt);
        linkedInButton = findViewById(R.id.linkedIn_bt);
        instagramButton = findViewById(R.id.insta_bt);
        episodesMoreButton = findViewById(R.id.imgB_episodes_more);
        seriesMoreButton = findViewById(R.id.series_updated_more);
        bannerImage = findViewById(R.id.bannerImage);
        recentSeriesView = findViewById(R.id.rv_recently_updated);
        episodesView = findViewById(R.id.rv_episodes);
        backButton = findViewById(R.id.imgB_back_collapsed);
        // Both lists start empty before any request, so the receiver and updateEpisodeStatus can
        // loop over them before a response arrives.
        seriesItems = new ArrayList<>();
        episodeItems = new ArrayList<>();

        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        recentSeriesView.setHasFixedSize(true);
        // Series scroll sideways; the episodes list below uses the default vertical
        // LinearLayoutManager.
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recentSeriesView.setLayoutManager(recentLayoutManager);

        episodesView.setHasFixedSize(true);
        LinearLayoutManager episodesLayoutManager = new LinearLayoutManager(getApplicationContext());
        episodesView.setLayoutManager(episodesLayoutManager);

        loadSellerProfile(username);

        // The market ids from the user session choose which country and currency the series prices
        // come from.
        loadSeries(session.getCountryMarketId(), session.getCurrencyMarketId());

        // Opens the full series list for this seller; the "caller" extra of "seller" identifies
        // where the list comes from.
        seriesMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Activity_Premium_Show_more.class);
                intent.putExtra("caller", "seller");
                intent.putExtra("username", username);
                startActivity(intent);
            }
        });
        // Started for a result with request code 200, so a purchase made from the full episode
        // list comes back through onActivityResult.
        episodesMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Premium_EpisodesActivity.class);
                intent.putExtra("From", "seller");
                intent.putExtra("username", username);
                intent.putExtra("is_premium", true);
                startActivityForResult(intent, 200);
            }
        });

        // Each social button opens the URL last stored from the profile response; buttons whose
        // URL was missing are hidden before they can be tapped.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(instagramUrl);
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(facebookUrl);
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(twitterUrl);
            }
        });

        linkedInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(linkedInUrl);
            }
        });

        sellerWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(websiteUrl);
            }
        });

        // The collapsed toolbar's back button behaves like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Requests the seller's details with the language set to "en". A successful response with a
     * true status fills the views from the first entry of its data list; other outcomes leave the
     * layout's default text in place.
     */
    private void loadSellerProfile(String username) {
        apiService.getSellerProfile(this.accessToken, "en", username).enqueue(new Callback<SellerDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<SellerDetailResponse> call, @NonNull Response<SellerDetailResponse> response) {
                // Only HTTP success responses are read; the body must be present, as getStatus is
                // called on it at once.
                if (response.isSuccessful()) {
                    boolean status = response.body().getStatus();
                    Log.e("Seller Profile", "onResponse: " + response.body().toString());

                    if (status) {
                        // Every field comes from entry 0 of the data list, so a true status
                        // requires at least one entry.
                        String profileUrl = response.body().getData().get(0).getImage();
                        String sellerName = response.body().getData().get(0).getName();
                        websiteUrl = response.body().getData().get(0).getWebsite();
                        String sellerContactNum = response.body().getData().get(0).getContactNumber();
                        String sellerEmail = response.body().getData().get(0).getEmail();
                        String sellerOverview = response.body().getData().get(0).getOverview();

                        facebookUrl = response.body().getData().get(0).getFacebook();
                        twitterUrl = response.body().getData().get(0).getTwitter();
                        linkedInUrl = response.body().getData().get(0).getLinkedIn();
                        instagramUrl = response.body().getData().get(0).getInstagram();

                        // A social button is hidden when its URL is null, empty or the literal
                        // text "null", which the response can contain. Nothing here makes a hidden
                        // button visible again.
                        if (facebookUrl == null || facebookUrl.isEmpty() || facebookUrl.equals("null")){
                            facebookButton.setVisibility(View.GONE);
                        }
                        if (twitterUrl == null || twitterUrl.isEmpty() || twitterUrl.equals("null")){
                            twitterButton.setVisibility(View.GONE);
                        }
                        if (linkedInUrl == null || linkedInUrl.isEmpty() || linkedInUrl.equals("null")){
                            linkedInButton.setVisibility(View.GONE);
                        }
                        if (instagramUrl == null || instagramUrl.isEmpty() || instagramUrl.equals("null")){
                            instagramButton.setVisibility(View.GONE);
                        }

                        // Shared Glide options: default_user shows while loading and on error,
                        // results are cached on disk, and the request runs at high priority.
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH)
                                .fitCenter()
                                .dontAnimate()
                                .dontTransform();
                        // The avatar loads the URL as given; the banner adds a size query, so
                        // "img.jpg" becomes "img.jpg?w=200&h=200".
                        com.bumptech.glide.Glide.with(Seller_Profile.this).load(profileUrl).apply(options).into(sellerImage);
                        com.bumptech.glide.Glide.with(Seller_Profile.this).load(profileUrl + "?w=200&h=200").apply(options).into(bannerImage);

                        // The locals sellerName, sellerEmail and sellerOverview shadow the
                        // TextView fields of the same names, so the fields are reached through
                        // Seller_Profile.this. Name, website and email keep the layout's text when
                        // missing, while contact and overview are hidden.
                        if (sellerName != null && !sellerName.isEmpty() && !sellerName.equals("null")){
                            Seller_Profile.this.sellerName.setText(sellerName);
                        }

                        if (websiteUrl != null && !websiteUrl.isEmpty() && !websiteUrl.equals("null")){
                            sellerWebsite.setText(websiteUrl);
                        }
                        if (sellerContactNum != null && !sellerContactNum.isEmpty() && !sellerContactNum.equals("null")){
                            sellerContact.setText(sellerContactNum);
                        }else {
                            sellerContact.setVisibility(View.GONE);
                        }
                        if (sellerEmail != null && !sellerEmail.isEmpty() && !sellerEmail.equals("null")){
                            Seller_Profile.this.sellerEmail.setText(sellerEmail);
                        }

                        if (sellerOverview != null && !sellerOverview.isEmpty() && !sellerOverview.equals("null")){
                            Seller_Profile.this.sellerOverview.setText(sellerOverview);
                        }else {
                            Seller_Profile.this.sellerOverview.setVisibility(View.GONE);
                        }
                    } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SellerDetailResponse> call, @NonNull Throwable t) {
            }
        });
    }


    /**
     * Reads the token again, then requests this seller's series with the market ids given. On a
     * true status it swaps in the returned items and attaches a new adapter. A network failure
     * shows the throwable's message as a toast; the "" prefix turns a null message into the text
     * "null".
     */
    private void loadSeries(int countryMarketId, int currencyMarketId) {
        this.accessToken = session.getUserData().get("access_token");
        apiService.getSellerSeries(this.accessToken, "en", username, 5, "No", 1, countryMarketId, currencyMarketId).enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> call, @NonNull Response<ProductListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Clearing empties the old list, which is also the old adapter's list,
                        // before the field is pointed at the response list.
                        seriesItems.clear();
                        // A raw cast: the response's item list must be an ArrayList at runtime, or
                        // a ClassCastException is thrown here.
                        seriesItems = (ArrayList) response.body().getData().getItems();
                        // The adapter gets the application context, which it uses for its Glide
                        // image loads.
                        seriesAdapter = new SeriesAdapter(Seller_Profile.this.getApplicationContext(), seriesItems);
                        Seller_Profile.this.recentSeriesView.setAdapter(seriesAdapter);
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                            || response.code() == 429) {
                        errorNotifier.showToast(""+response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> call, @NonNull Throwable t) {
                errorNotifier.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as loadSeries for the seller's episodes. It is called from onResume, so the list
     * is fetched again each time the screen returns to the foreground. Each fetch brings new item
     * objects, which drops any selected flags set earlier by updateEpisodeStatus.
     */
    private void loadEpisodes(int countryMarketId, int currencyMarketId) {
        this.accessToken = session.getUserData().get("access_token");
        apiService.getSellerEpisodes(this.accessToken, "en", username, 5, "No", 1, countryMarketId, currencyMarketId).enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        episodeItems.clear();
                        // The same raw cast as for series: the response's item list must be an
                        // ArrayList at runtime.
                        episodeItems = (ArrayList) response.body().getData().getItems();
                        episodesAdapter = new EpisodesAdapter(getApplicationContext(), episodeItems);
                        episodesView.setAdapter(episodesAdapter);
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                            || response.code() == 429) {
                        errorNotifier.showToast(""+response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                errorNotifier.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Cart callback for both adapters' Add to Cart. It dismisses the loading dialog that the menu
     * showed and toasts the message. For type "episode", the lowercase text the episode menu
     * sends, it also flags the matching row so bindEpisode draws the in-cart price row.
     */
    @Override
    public void onItemAdded(String message, boolean success, String action, int itemId, String type) {
        loadingDialog.dismiss();
        if (type.equals("episode")) {
            Toast.makeText(activity, ""+message, Toast.LENGTH_SHORT).show();
            updateEpisodeStatus(type, itemId, success);
        } else {
            Toast.makeText(activity, ""+message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the selected flag on every episode with the id and redraws each one. The null check
     * covers a callback that arrives before any episodes response. bindEpisode clears the flag
     * while drawing a not-purchased row, so the in-cart look lasts one bind unless the item's
     * in-cart field is "Yes".
     */
    public void updateEpisodeStatus(String type, int itemId, Boolean status) {
        for(int i = 0; i < episodeItems.size(); i++) {
            if(episodeItems.get(i).getId() == itemId) {
                episodeItems.get(i).setSelected(status);
                if (episodesAdapter != null) {
                    episodesAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Episodes are loaded before the receiver is registered; each resume sends a new request
        // and registers the receiver again, and onPause removes it.
        loadEpisodes(session.getCountryMarketId(), session.getCurrencyMarketId());
        localBroadcast.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so download events are not
        // handled while the screen is paused.
        localBroadcast.unregisterReceiver(downloadReceiver);
    }

    /**
     * Handles results from the screens opened with request code 200. When payment_status is true,
     * the purchased item is marked "yes" and redrawn, and the same id, type and status are set as
     * this activity's own result. Example: id 42 with type "Series" marks series 42, and its
     * button then reads "View".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // When the result is RESULT_OK with code 200, the returned intent must carry
                // extras.
                if (data.getExtras().getBoolean("payment_status")) {
                    int itemId = data.getExtras().getInt("id");
                    String type = data.getExtras().getString("type");
                    Boolean status = data.getExtras().getBoolean("payment_status");

                    // Only the exact text "Episode" selects the episode list; any other type,
                    // including "Series", is looked up among the series.
                    if (type.equals("Episode")) {
                        for(int i = 0; i < episodeItems.size(); i++) {
                            if(episodeItems.get(i).getId() == itemId) {
                                episodeItems.get(i).setPurchase("yes");
                                // Items exist only after a response that also created the adapter,
                                // so a matching id means the adapter is set.
                                episodesAdapter.notifyItemChanged(i);
                            }
                        }
                    }else{
                        for(int i = 0; i < seriesItems.size(); i++) {
                            if(seriesItems.get(i).getId() == itemId) {
                                seriesItems.get(i).setPurchase("yes");
                                seriesAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("payment_status", status);
                    resultIntent.putExtra("id", itemId);
                    resultIntent.putExtra("type", type);
                    // The activity does not finish here; the result reaches this screen's caller
                    // when the user leaves.
                    setResult(RESULT_OK, resultIntent);
                }
            }
        }
    }


    /**
     * Draws the horizontal series rows. It shares its list object with seriesItems and uses the
     * activity's helpers and dialogs through the outer instance.
     */
    public class SeriesAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<ProductListResponse.ProductItem> seriesList;

        public SeriesAdapter(Context context, ArrayList<ProductListResponse.ProductItem> seriesList) {
            this.context = context;
            this.seriesList = seriesList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSeriesViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSeries((SeriesViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }

        public SeriesViewHolder createSeriesViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recently_and_added_updated_series, parent, false);
            return new SeriesViewHolder(view);
        }

        /**
         * Fills the title and a resized image, opens series details with request code 200 on an
         * image tap, and labels the price button from the purchase field. "yes" gives "View", "no"
         * gives the currency symbol followed by the price, and any other value gives "Free" in
         * white on the free background.
         */
        public void bindSeries(SeriesViewHolder holder, int position) {
            holder.titleView.setText(seriesList.get(position).getTitle());
            com.bumptech.glide.Glide.with(this.context).load(seriesList.get(position).getImage() + "?w=200&h=200").into(holder.logoView);
            holder.logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), Series_DetailsActivity.class);
                    // The id is turned into text and parsed back into an int; for example, 17
                    // becomes "17" and then 17.
                    intent.putExtra("show_id", Integer.parseInt(""+seriesList.get(position).getId()));
                    intent.putExtra("is_premium", true);
                    intent.putExtra("episodeImageLink", seriesList.get(position).getImage());
                    startActivityForResult(intent, 200);
                }
            });
            // getPurchase must not be null for any bound item, or this comparison throws.
            if (seriesList.get(position).getPurchase().equals("yes")) {
                holder.priceButton.setText("View" );
            } else if ((seriesList.get(position).getPurchase().equals("no") )) {
                holder.priceButton.setText(errorNotifier.formatCurrencySymbol(seriesList.get(position).getSellingCurrency()) + seriesList.get(position).getSellingPrice());
            } else {
                holder.priceButton.setText("Free");
                holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
            }
            // Handles price taps by purchase state. "yes" reuses the image tap to open details,
            // and "free" runs processTransaction for "Series". Otherwise, a flag of "11" opens the
            // landing screen, and any other flag either adds the item to the cart or shows the
            // purchase menu.
            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onClick(View view) {
                    if (seriesList.get(position).getPurchase().equals("yes")) {
                        holder.logoView.performClick();
                    } else if (seriesList.get(position).getPurchase().equals("free")) {
                        paymentHelper.processTransaction(context, loadingDialog, accessToken, Integer.parseInt(""+seriesList.get(position).getId()), "Series");
                    }else{
                        if (userFlag.equals("11")) {
                            Intent intent = new Intent(context, Activity_Landing.class);
                            intent.putExtra("isInnerFlow", true);
                            startActivity(intent);
                        }else {
                            // getCompoundDrawables()[2] is the end drawable or null. With a
                            // drawable, the series goes straight into the cart without showing the
                            // loading dialog that onItemAdded later dismisses.
                            try {
                                // Throws when the button has no right-hand drawable; the menu is shown instead
                                Drawable drawabletik = holder.priceButton.getCompoundDrawables()[2];
                                drawabletik.isVisible();
                                cartHelper.addToCart(Integer.parseInt(""+seriesList.get(position).getId()), "series");
                            }catch (Exception msg) {
                                // A new menu is built on each tap and stored in the shared
                                // powerMenu field so its listener can dismiss it; the field holds
                                // only the latest menu from either adapter.
                                powerMenu = new PowerMenu.Builder(Seller_Profile.this)
                                        .addItem(new PowerMenuItem("Add to Cart", false))
                                        .addItem(new PowerMenuItem("Buy Now", false))
                                        .setAnimation(com.skydoves.powermenu.MenuAnimation.SHOWUP_TOP_RIGHT)
                                        .setWidth(400)
                                        .setMenuRadius(10.0F)
                                        .setMenuShadow(10.0F)
                                        .setTextColor(ContextCompat.getColor(Seller_Profile.this, R.color.primary_text))
                                        .setTextGravity(Gravity.CENTER)
                                        .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                        .setMenuColor(Color.WHITE)
                                        .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                        .setDividerHeight(1)
                                        .setShowBackground(false)
                                        .setSelectedTextColor(ContextCompat.getColor(Seller_Profile.this, R.color.colorPrimary))
                                        .setOnMenuItemClickListener(new com.skydoves.powermenu.OnMenuItemClickListener<PowerMenuItem>() {
                                            @Override
                                            public void onItemClick(int menuPosition, PowerMenuItem item) {
                                                // The menu is marked and dismissed before acting.
                                                // Add to Cart shows the loading dialog until
                                                // onItemAdded arrives, and Buy Now opens the payment
                                                // status flow for "Series".
                                                powerMenu.setSelectedPosition(menuPosition);
                                                powerMenu.dismiss();
                                                if (item.getTitle().equals("Add to Cart")) {
                                                    loadingDialog.show();
                                                    cartHelper.addToCart(Integer.parseInt(""+seriesList.get(position).getId()), "series");
                                                }else if (item.getTitle().equals("Buy Now")) {
                                                    PaymentHelper.launchPaymentStatus(accessToken, Seller_Profile.this, Integer.parseInt(""+seriesList.get(position).getId()), "Series");
                                                }
                                            }
                                        })
                                        .build();
                                // The menu opens as a drop-down anchored to the tapped button,
                                // moved by the given horizontal offset.
                                powerMenu.showAsDropDown(view, -370, 0);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Holds the title, image and price button of one series row, found once when the row view
         * is inflated.
         */
        public class SeriesViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView logoView;
            Button priceButton;

            public SeriesViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txt_seriesName);
                logoView = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                priceButton = (Button) itemView.findViewById(R.id.btn_price);
            }
        }
    }


    /**
     * The menu built most recently by either adapter, kept so its click listener can dismiss it.
     */
    private PowerMenu powerMenu;
    /**
     * Created in onCreate with this activity as listener; both adapters use it to add series or
     * episodes to the cart.
     */
    private CartManager cartHelper;
    /**
     * Runs the free-item transaction from both adapters' price buttons.
     */
    private PaymentHelper paymentHelper;
    private EpisodeSession episodeStore;
    /**
     * Gives the access token, the country and currency market ids, and the currency market name
     * used in episode prices.
     */
    private UserSession session;
    private ZentalorApi apiService;
    private LocalBroadcastManager localBroadcast;
    /**
     * Download records; bindEpisode and the download button check the count for an episode id, and
     * startAudioPlayer clears its shows.
     */
    private DatabaseHelper downloadDatabase;
    /**
     * Shows toasts, checks the network, formats currency symbols and queues episode downloads.
     */
    private AppHelper errorNotifier;

    /**
     * Draws the vertical episode rows. It shares its list object with episodeItems and reads the
     * activity's download database, download queue and session while binding.
     */
    public class EpisodesAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<EpisodeListResponse.EpisodeItem> episodeList;

        public EpisodesAdapter(Context context, ArrayList<EpisodeListResponse.EpisodeItem> episodeList) {
            this.context = context;
            this.episodeList = episodeList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEpisodeViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return episodeList.size();
        }

        public EpisodeViewHolder createEpisodeViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_premium_episodes, parent, false);
            return new EpisodeViewHolder(view);
        }

        /**
         * Picks one of four looks. A downloaded episode shows the play icon. A purchased one shows
         * a spinner while it is in DownloadService's queue and the download icon otherwise. A
         * not-purchased one shows its price, or the price row when it is flagged or already in the
         * cart. Any other purchase value shows "FREE".
         */
        public void bindEpisode(EpisodeViewHolder holder, int position) {
            holder.titleView.setText(episodeList.get(position).getTitle());
            // First fills the button with the session's currency market name; the not-purchased
            // branch replaces it with the item's own selling currency.
            holder.priceButton.setText(errorNotifier.formatCurrencySymbol(session.getCurrencyMarketName()) + episodeList.get(position).getSellingPrice());
            holder.timeView.setText(episodeList.get(position).getShowTitle());
            com.bumptech.glide.Glide.with(context).load(episodeList.get(position).getImage() + "?w=200&h=200").into(holder.logoView);
            // A row tap opens episode details with request code 200 so a purchase there comes back
            // through onActivityResult.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), Premium_EpisodeDetailsActivity.class);
                    intent.putExtra("episodeId", episodeList.get(position).getId());
                    intent.putExtra("is_premium", true);
                    intent.putExtra("episodeImageLink", episodeList.get(position).getImage());
                    startActivityForResult(intent, 200);
                }
            });
            // A download count above zero means the episode is saved locally; this check comes
            // before the purchase state, so a saved episode shows play whatever its purchase field
            // says.
            if (downloadDatabase.getDownloadCountByEpisodeId(episodeList.get(position).getId()) > 0) {
                holder.priceButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
            } else {
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));
                if (episodeList.get(position).getPurchase().equals("yes")) {
                    // Queue entries are matched by their getPosition value against the episode id,
                    // and the scan stops at the first match.
                    Boolean processing = false;
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getPosition() == episodeList.get(position).getId()) {
                            processing = true;
                            break;
                        }
                    }
                    if (processing) {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                    }
                } else if (episodeList.get(position).getPurchase().equals("no")) {
                    holder.priceButton.setText(errorNotifier.formatCurrencySymbol(episodeList.get(position).getSellingCurrency()) + episodeList.get(position).getSellingPrice());
                    holder.priceButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                    // The in-cart check compares with a capital "Yes"; getDoesExistInCarts must
                    // not be null when selected is false.
                    if (episodeList.get(position).getSelected() || episodeList.get(position).getDoesExistInCarts().equals("Yes")) {
                        holder.priceView.setText(errorNotifier.formatCurrencySymbol(episodeList.get(position).getSellingCurrency()) + " " + episodeList.get(position).getSellingPrice());
                        holder.priceButton.setVisibility(View.INVISIBLE);
                        holder.priceRow.setVisibility(View.VISIBLE);
                        // Clearing the flag during the bind means the next redraw falls back to
                        // the in-cart field alone.
                        episodeList.get(position).setSelected(false);
                    } else {
                        holder.priceButton.setText(errorNotifier.formatCurrencySymbol(episodeList.get(position).getSellingCurrency()) + " " + episodeList.get(position).getSellingPrice());
                        holder.priceButton.setVisibility(View.VISIBLE);
                        holder.priceRow.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.priceButton.setText("FREE");
                    holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                    holder.priceButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                }
            }
            // These values are read when the row binds, and the PostDetails built from them is
            // shared by the download and play paths of this row.
            int id = episodeList.get(position).getId();
            int showId = episodeList.get(position).getShowId();
            String showLogo = episodeList.get(position).getShowImage();
            String time = episodeList.get(position).getDuration();
            String date = episodeList.get(position).getCreatedDate();
            String epTitle = episodeList.get(position).getTitle();
            String epImg = episodeList.get(position).getImage();
            String showTitle = episodeList.get(position).getShowTitle();

            PostDetails postDetails = new PostDetails(id, showId, epTitle, "audio_url", showTitle, epImg, time, "1", 0, 0, 0, date,true);
            // Needs all permissions in Activity_ShowsDetail.REQUIRED_PERMISSIONS. Without a saved
            // copy, it swaps the icon for a spinner and queues the download, and the download
            // receiver later redraws the row. With a saved copy, it stops the main player when its
            // service is running and bound, then opens the local player. When permissions are
            // missing on Marshmallow or later, the settings dialog appears only if all three are
            // marked as permanently denied; otherwise they are requested with code 100.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasPermissions(Seller_Profile.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                        if (downloadDatabase.getDownloadCountByEpisodeId(episodeList.get(position).getId()) <= 0) {
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            // The spinner is shown before queueing so a second tap cannot reach
                            // the download button while the request is being queued.
                            errorNotifier.markAndQueueEpisode(accessToken, postDetails, apiService);
                        } else {
                            if (Activity_Main.isServiceRunning() && Activity_Main.serviceBound) {
                                Activity_Main.mainInstance.getPlayerService().stopPlayer();
                            }
                            AppState.enableSleepTimer = true;
                            startAudioPlayer(postDetails);
                        }
                    }else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean deniedCamera = PermissionPrefs.isPermissionDeniedPermanently(Seller_Profile.this, Manifest.permission.CAMERA);
                            boolean deniedReadStorage = PermissionPrefs.isPermissionDeniedPermanently(Seller_Profile.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            boolean deniedWriteStorage = PermissionPrefs.isPermissionDeniedPermanently(Seller_Profile.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (deniedCamera && deniedReadStorage && deniedWriteStorage) {
                                showPermissionDialog();

                            } else {
                                requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                            }
                        }
                    }
                }
            });
            // "free" runs processTransaction for "Episode", and a flag of "11" opens the landing
            // screen. Any other case shows the purchase menu, whose Add to Cart sends the id taken
            // at bind time with type "episode", the value onItemAdded checks for.
            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onClick(View view) {
                    if (episodeList.get(position).getPurchase().equals("free")) {
                        paymentHelper.processTransaction(context, loadingDialog, accessToken, episodeList.get(position).getId(), "Episode");
                    } else if (userFlag.equals("11")) {
                        Intent intent = new Intent(context, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        powerMenu = new PowerMenu.Builder(Seller_Profile.this)
                                .addItem(new PowerMenuItem("Add to Cart", false))
                                .addItem(new PowerMenuItem("Buy Now", false))
                                .setAnimation(com.skydoves.powermenu.MenuAnimation.SHOWUP_TOP_RIGHT)
                                .setWidth(400)
                                .setMenuRadius(10.0F)
                                .setMenuShadow(10.0F)
                                .setTextColor(ContextCompat.getColor(Seller_Profile.this, R.color.primary_text))
                                .setTextGravity(Gravity.CENTER)
                                .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                .setMenuColor(Color.WHITE)
                                .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                .setDividerHeight(1)
                                .setShowBackground(false)
                                .setSelectedTextColor(ContextCompat.getColor(Seller_Profile.this, R.color.colorPrimary))
                                .setOnMenuItemClickListener(new com.skydoves.powermenu.OnMenuItemClickListener<PowerMenuItem>() {
                                    @Override
                                    public void onItemClick(int menuPosition, PowerMenuItem item) {
                                        powerMenu.setSelectedPosition(menuPosition);
                                        powerMenu.dismiss();
                                        if (item.getTitle().equals("Add to Cart")) {
                                            loadingDialog.show();
                                            cartHelper.addToCart(id, "episode");
                                        } else if (item.getTitle().equals("Buy Now")) {
                                            PaymentHelper.launchPaymentStatus(accessToken, Seller_Profile.this, Integer.parseInt(""+episodeList.get(position).getId()), "Episode");
                                        }
                                    }
                                }).build();
                        powerMenu.showAsDropDown(view, -370, 0);
                    }
                }
            });
        }

        /**
         * Holds the views of one episode row. The price row and price text replace the price
         * button when the episode is in the cart.
         */
        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView, timeView;
            final Button priceButton;
            final ImageView downloadButton;
            final ProgressBar progressBar;
            final ImageView logoView;
            final ConstraintLayout rowLayout;
            final LinearLayout priceRow;
            final TextView priceView;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.txt_episodeName);
                timeView = (TextView) itemView.findViewById(R.id.txt_time);
                priceButton = (Button) itemView.findViewById(R.id.btn_price);
                downloadButton = (ImageView) itemView.findViewById(R.id.btn_download);
                progressBar = (ProgressBar) itemView.findViewById(R.id.downloading_indicator);
                logoView = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                rowLayout = (ConstraintLayout) itemView.findViewById(R.id.constarin_gotoepisode);
                priceRow = (LinearLayout) itemView.findViewById(R.id.rv_price);
                priceView = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Resets the AppState playback fields and clears stored shows and the episode session. It then
     * saves this episode as the current one and sets further AppState values from it. Only then
     * does it open PlayerBottomSheet, so the sheet finds the saved session, and finally it asks
     * the main activity to refresh its player state.
     */
    private void startAudioPlayer(PostDetails episodeDetails) {
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition =0;
        AppState.durationSeconds = 0;

        // Clearing the download database's shows and the episode session first leaves this episode
        // as the only stored entry.
        downloadDatabase.clearShows();
        episodeStore.clear();
        episodeStore.saveEpisode(
                episodeDetails.getName(),
                String.valueOf(episodeDetails.getPosition()),
                episodeDetails.getTag(),
                episodeDetails.getDescription(),
                episodeDetails.getSlug(),
                String.valueOf(episodeDetails.getIndex()),
                episodeDetails.getDate(),
                episodeDetails.getTitle(),
                "",
                String.valueOf(0),
                "" ,
                "0", "0", "0", "0",
               episodeDetails.getDate()
        );
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = episodeDetails.getPosition();
        AppState.notificationCount = 1;
        AppState.notificationTitle = ""+episodeDetails.getPosition();
        AppState.isSubscribed = true;

        PlayerBottomSheet bottomSheet = new PlayerBottomSheet(
                episodeDetails.getName(),
                String.valueOf(episodeDetails.getPosition()),
                episodeDetails.getTag(),
                episodeDetails.getSlug(),
                episodeDetails.getDescription(),
                episodeDetails.getDescription(),
                "0",
                "0",
                "0",
                Activity_Main.serviceBound,
                AppState.mainActivity
        );
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        // The main activity reference can be null when no main activity has been recorded, so the
        // refresh is skipped then.
        if(AppState.mainActivity != null){
            AppState.mainActivity.refreshPlayerState();
        }
    }

    /**
     * Used when the permissions are marked as permanently denied and can no longer be asked for
     * directly. The dialog cannot be dismissed by tapping outside it. Its positive button opens
     * this app's details page in system settings, and Cancel just closes it.
     */
    private void showPermissionDialog(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Seller_Profile.this);
        alertDialogBuilder.setMessage("Allow Listenly to access Camera and Storage.");

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel",null);

        alertDialogBuilder.show();
    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array returns true, since no check runs.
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

    /**
     * Handles the request made with code 100 from the download button. Only the first result is
     * checked, so a grant of the first permission counts as success. On denial all three
     * permissions are marked as requested, the state that isPermissionDeniedPermanently is later
     * asked about before the settings dialog is chosen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "Permission granted successfully");
                } else {
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }


}
