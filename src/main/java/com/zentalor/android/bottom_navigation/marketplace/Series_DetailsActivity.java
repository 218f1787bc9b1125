/*
 * Shows one series screen. It reads the show id and premium flag from the launching intent and
 * covers the page with a shimmer placeholder, then on every resume fetches the series details and
 * the episode list through the Retrofit API and fills the header, the price or subscribe button,
 * the favourite icon and the episode rows. Premium series get a web overview, cast tabs, cart and
 * buy actions and per-episode purchase states; free series get subscribe and unsubscribe plus
 * subscriber and collection strips loaded once in onCreate. Cart, purchase, favourite and
 * subscription results are written back into shared fields such as purchaseStatus,
 * subscriptionState, favouriteFlag and the episodes list, which the nested adapters read when they
 * rebind. A download receiver, registered only between onResume and onPause, refreshes rows whose
 * download completes, and one shared canTap flag with a one-second timer debounces navigation
 * taps.
 */
package com.zentalor.android.bottom_navigation.marketplace;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CategoryListResponse;
import com.zentalor.android.api.response.UserSearchResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Activity_Wishlist;
import com.zentalor.android.bottom_navigation.discover.featured.Activity_FeaturedCollectionsAll;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.gift.GiftActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Seller_Profile;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse.EpisodeItem;
import com.zentalor.android.bottom_navigation.marketplace.model.SeriesDetailResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.common.GravitySnapHelper;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.MediaInfo2;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.holders.SubscriberItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import com.zentalor.android.widgets.tags.TagView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Series_DetailsActivity extends AppCompatActivity implements CartActionListener,
        ShareActionListener {
    SeriesPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    private TabLayout tabLayout;
    SharedPreferences prefs;

    private Activity activity;
    private AppHelper messenger;
    /**
     * Static, so every instance of this screen shares one service object, and each onCreate
     * replaces it with a fresh one built from that activity. purchaseFree builds its own local
     * service instead of reading this field.
     */
    private static ZentalorApi apiService;
    private UserSession session;
    private HashMap<String, String> sessionData;
    private String apiToken;
    private String accessToken;
    /**
     * Starts from the is_premium extra and is only ever switched to true afterwards, when the
     * details response reports a premium value other than "no"; nothing in this class sets it back
     * to false. initViews, the episode adapter, the price button and the download button all
     * branch on it.
     */
    private boolean premium;
    private int showId;
    private ImageView bannerImage;
    private ImageButton backButton;
    private TextView seriesNameText;
    private TextView timeText;
    private TextView ownerText;
    private Button priceButton;
    private Button priceButtonAlt;
    private ImageView shareButton;
    private ImageView favouriteButton;
    private ImageView giftButton;
    private ImageView giftButtonAlt;
    private TextView overviewText;
    NestedScrollView scrollView;
    /**
     * Holds the server's subscribed string for free series. It starts as "true", so a price-button
     * tap before the details arrive opens the unsubscribe dialog; subscribe and unsubscribe set it
     * to "true" or "false" only after the server answers with a true status.
     */
    private String subscriptionState = "true";
    private TextView ratingText;
    private TextView countryText;
    private TextView languageText;
    /**
     * Mirrors whether the favourite icon is filled. The click handler flips it before the request
     * is sent, loadSeriesDetails sets it from the server's "yes" value, and addToFavourites sets
     * it back to false when the server answers with a false status.
     */
    private Boolean favouriteFlag = false;
    private ImageView moreEpisodesButton;
    private ImageView moreOptionsButton;
    private TextView castCrewTitleText;
    private TextView episodesTitle;
    private TextView subscribersLabel;
    private Dialog okCancelDialog;
    private FontHelper fontHelper;
    private CustomProgressDialog progressDialog;
    ImageView showImage;
    private TagView tagView;
    private String showTitle;
    private String shareUrl;
    private String imageUrl;
    private String episodeCount;
    private String subscriberCount;
    private String ownerFlag;
    private String description;
    private ShareOptionsDialog sharePostHelper;
    RecyclerView episodesRecycler;
    EpisodeAdapter episodeAdapter;
    private ArrayList<EpisodeItem> episodes;
    private String showLink;
    private String ownerName;
    private String ownerHandle;
    TextView freeContentText;
    private TextView subscribersText;
    CardView overviewCard;
    LinearLayout subscribersLayout;
    LinearLayout collectionsLayout;
    private RecyclerView subscriberRecycler;
    private RecyclerView collectionRecycler;
    private List<SubscriberItem> subscriberList;
    private SubscriberAdapter subscriberAdapter;
    private List<MediaInfo2> collectionList;
    private CollectionAdapter collectionAdapter;
    private String userFlag;
    LinearLayout linearData;
    private CollapsibleToolbar collapsibleToolbar;
    AppBarLayout appBarMain;
    NestedScrollView mainScroll;
    /**
     * Name of the preferences file that records whether the favourite coach mark has already been
     * shown for a series.
     */
    final String firstTimeKey = "FIRST_TIME";
    /**
     * Request code used when a collection card is opened; onActivityResult acts only on code 200,
     * so a result returned under 101 changes nothing here.
     */
    private final int collectionRequestCode = 101;
    ShimmerFrameLayout shimmerView;
    private DatabaseHelper databaseHelper;
    private LocalBroadcastManager localBroadcast;
    String shareChannel = "";
    /**
     * Premium purchase state copied from the details response: "yes", "no", or "free" for any
     * other purchased value. The header price button branches on it, and updatePurchase sets it to
     * "yes" when the whole series is bought. While it is still empty, a tap falls through to the
     * landing screen or the cart and buy menu.
     */
    private String purchaseStatus = "";
    /**
     * Debounce flag shared by the episode row, episode price, subscriber avatar and collection
     * taps. Each handler clears it before acting and enableTapAfterDelay sets it back about a
     * second later, so a second tap inside that window does nothing.
     */
    private boolean canTap = true;
    private LinearLayout priceLayout;
    private TextView priceText;
    private View priceDivider;
    private ImageView priceIcon;
    private CircleImageView cartButton;
    private CartManager cartHelper;
    private QBadgeView badgeView;
    /**
     * Labels sent with the show-view analytics event. loadSeriesDetails sets them to Premium,
     * Freemium or Free and to Purchased, Not Purchased or empty before calling AnalyticsTracker.
     */
    private String priceTag = "Free";
    private String purchaseLabel = "";
    /**
     * Replaced by the fromwishlist extra when one is present. onBackPressed reopens the wishlist
     * only when the value equals "fromwishlist", so the default "no" keeps normal back behaviour.
     */
    private String fromWishlist = "no";
    private OnMenuItemClickListener<PowerMenuItem> powerMenuListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            Toast.makeText(getBaseContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
            powerMenu.setSelectedPosition(position);
            powerMenu.dismiss();
        }
    };
    PowerMenu powerMenu;
    /**
     * Last payment result read in onActivityResult under request code 200; the three values are
     * passed on unchanged to updatePurchase.
     */
    int paymentId = 0;
    String paymentType = "";
    Boolean paymentStatus = false;
    private String currencySymbol;
    private PaymentHelper paymentHelper;
    private CustomProgressDialog paymentLoader;
    private EpisodeSession episodeSession;
    /**
     * Night-mode bits of the configuration, compared with UI_MODE_NIGHT_YES in loadSeriesDetails
     * to choose the dark or normal variant of the web overview page.
     */
    private int uiMode;
    private WebView webView;
    private GuideView showcaseView;
    private GuideView.Builder showcaseBuilder;
    private AppBarLayout appBarLayout;
    private WeakReference<Series_DetailsActivity> weakActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prem_series_details);
        weakActivity = new WeakReference<>(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing show_id reads as 0 and a missing is_premium as false. premium has to be set
        // here, before initViews, because initViews picks the premium or standard motion scene
        // from it.
        showId = getIntent().getExtras().getInt("show_id");
        premium = getIntent().getExtras().getBoolean("is_premium");
        Log.e("Series Details Activity", "onCreate: " + showId + ":" + premium);
        // initViews finds every view, so it must run before any setVisibility or adapter call
        // below. Its adapters are built with activity, so that is set first.
        this.activity = this;
        initViews();
        // Any failure while reading the extra is swallowed and fromWishlist keeps its default
        // "no".
        try {
            if (getIntent().hasExtra("fromwishlist")) {
                fromWishlist = getIntent().getExtras().getString("fromwishlist");
            }
        } catch (Exception e) { }
        // This activity is passed as the CartActionListener, so CartManager's results come back
        // through onItemAdded and onError below.
        cartHelper = new CartManager(this, this);
        session = new UserSession(activity);
        sessionData = session.getUserData();
        // Two tokens are kept: apiToken is passed as the user argument to the subscriber and
        // collection requests, while accessToken authorises the details, episode, favourite,
        // subscription and purchase requests.
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        messenger = new AppHelper(activity);
        databaseHelper = new DatabaseHelper(this);
        paymentHelper = new PaymentHelper();
        paymentLoader = new CustomProgressDialog(this);
        episodeSession = new EpisodeSession(this.activity);
        RegisterSession registerSession = new RegisterSession(this);
        // Registration flag; wherever it equals "11" the screen hides the favourite and cart
        // buttons, shares straight through onShareVia, and sends buy and gift taps to
        // Activity_Landing instead of the purchase flows.
        userFlag = registerSession.getRegistrationData().get("flag");
        progressDialog = new CustomProgressDialog(this);
        fontHelper = new FontHelper(this);
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        localBroadcast = LocalBroadcastManager.getInstance(activity);
        // recycler view setup of the episode rows
        episodesRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        episodesRecycler.setLayoutManager(layoutManager);
        episodes = new ArrayList<>();
        // The adapter keeps this same list object, so loadEpisodes, updatePurchase, onItemAdded
        // and updateCartStatus change rows by editing episodes in place and then notifying the
        // adapter.
        episodeAdapter = new EpisodeAdapter(this, episodes);
        episodesRecycler.setAdapter(episodeAdapter);
        // The badge is drawn over the cart button; updateCartBadge shows or hides it from the
        // count string kept in the cart-count preferences read into prefs.
        badgeView = new QBadgeView(this);
        badgeView.bindTarget(cartButton);
        prefs = this.getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        //check premium pack that user has selected
        // according to premium pack we will enable disable layout
        if (premium) {
            // Premium screens hide the subscriber and collection block (linearData), swap the
            // price and gift buttons for their alternate versions, and show the web overview
            // instead of the plain text; favourite and cart stay visible unless the registration
            // flag is "11".
            linearData.setVisibility(View.GONE);
            moreOptionsButton.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            priceButton.setVisibility(View.GONE);
            priceButtonAlt.setVisibility(View.VISIBLE);
            giftButtonAlt.setVisibility(View.VISIBLE);
            if (userFlag.equals("11")) {
                favouriteButton.setVisibility(View.GONE);
                cartButton.setVisibility(View.GONE);
            } else {
                favouriteButton.setVisibility(View.VISIBLE);
                cartButton.setVisibility(View.VISIBLE);
            }
            webView.setVisibility(View.VISIBLE);
            freeContentText.setVisibility(View.VISIBLE);
            overviewText.setVisibility(View.GONE);
        } else {
            // Free series hide every purchase control and the cast tabs. Subscribers and
            // collections are requested only here, once per onCreate, because those loaders append
            // to their lists rather than replacing them.
            freeContentText.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            castCrewTitleText.setVisibility(View.GONE);
            favouriteButton.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            giftButtonAlt.setVisibility(View.GONE);
            priceButton.setVisibility(View.GONE);
            priceButtonAlt.setVisibility(View.GONE);
            ownerText.setVisibility(View.GONE);
            subscribersLabel.setText("Subscribers");
            linearData.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            overviewText.setVisibility(View.VISIBLE);
            loadSubscribers(apiToken, showId);
            loadCollections(apiToken, showId);
        }
        webView.setWebViewClient(new InternalWebViewClient());
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on for the overview page loaded into this WebView from
        // loadSeriesDetails.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!URLUtil.isValidUrl(url)) {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });
        freeContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // IF PREMIUM CONTENT IS AVAILABLE THIS RESPORNSIBLE TO SCROLL THE PAGE
                // TO THE EPISODES SECTION.
                appBarLayout.setExpanded(false, true);
                int h = episodesTitle.getTop();
                mainScroll.smoothScrollTo(0, h);
            }
        });
        // Opens the cart screen; the badge count is refreshed when this screen resumes again
        // afterwards.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Series_DetailsActivity.this, Activity_Cart.class);
                startActivity(intent);
            }
        });
        // The shimmer hides the app bar and scroll content until loadSeriesDetails, started from
        // onResume, answers or fails and calls hideShimmer.
        showShimmer();
    }

    /**
     * Finds every view and wires all click listeners. It reads premium to choose the motion scene,
     * and creates the subscriber and collection adapters around empty lists that loadSubscribers
     * and loadCollections fill later.
     */
    public void initViews() {
        collapsibleToolbar = (CollapsibleToolbar) findViewById(R.id.motionLayout);
        if (premium) {
            collapsibleToolbar.loadLayoutDescription(R.xml.header_scean_show_prem);
        } else {
            collapsibleToolbar.loadLayoutDescription(R.xml.header_scean);
        }
        appBarMain = (AppBarLayout) findViewById(R.id.app_bar);
        mainScroll = (NestedScrollView) findViewById(R.id.scrollview);
        shimmerView = findViewById(R.id.shimmer_view_container);
        scrollView = (NestedScrollView)findViewById(R.id.scrollview);
        tagView = (TagView) findViewById(R.id.tagSeriesView);
        showImage = (ImageView) findViewById(R.id.imgV_series);
        seriesNameText = (TextView) findViewById(R.id.txt_seriesName);
        timeText = (TextView) findViewById(R.id.txt_time);
        ownerText = (TextView) findViewById(R.id.txt_time1);
        priceButton = (Button) findViewById(R.id.btn_price);
        priceButtonAlt = (Button) findViewById(R.id.btn_price_new);
        shareButton = (ImageView) findViewById(R.id.imgV_share);
        favouriteButton = (ImageView) findViewById(R.id.imgB_Favourite);
        giftButton = (ImageView) findViewById(R.id.imgB_gift);
        giftButtonAlt = (ImageView) findViewById(R.id.imgB_gift_new);
        overviewText = (TextView) findViewById(R.id.txt_series_overview);
        freeContentText = (TextView) findViewById(R.id.freeContentTV);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        ratingText = (TextView) findViewById(R.id.ratingTV);
        countryText = (TextView) findViewById(R.id.countryTV);
        languageText = (TextView) findViewById(R.id.languageTV);
        subscribersLabel = (TextView) findViewById(R.id.textView13);
        bannerImage = (ImageView) findViewById(R.id.bannerImage);
        backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);
        moreEpisodesButton = (ImageView) findViewById(R.id.imgB_episodes_more);
        moreOptionsButton = (ImageView) findViewById(R.id.imgB_moreOptions);
        castCrewTitleText = (TextView) findViewById(R.id.txt_castcrew_title);
        episodesTitle = (TextView) findViewById(R.id.txt_episodes);
        episodesRecycler = (RecyclerView) findViewById(R.id.rv_episodes);
        overviewCard = (CardView) findViewById(R.id.cardView_overview);
        overviewCard.setBackgroundResource(R.drawable.cardview_rounded_top_only);
        linearData = (LinearLayout) findViewById(R.id.linear_data);
        subscribersLayout = (LinearLayout) findViewById(R.id.linear_subscribers);
        collectionsLayout = (LinearLayout) findViewById(R.id.linear_collections);
        subscribersText = (TextView) findViewById(R.id.txt_subscribers);
        webView = (WebView) findViewById(R.id.webview_series_overview);
        priceLayout = (LinearLayout) findViewById(R.id.rv_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceDivider = findViewById(R.id.v_price);
        priceIcon = (ImageView) findViewById(R.id.im_price);
        cartButton = (CircleImageView) findViewById(R.id.imgB_cart);
        subscriberRecycler = (RecyclerView) findViewById(R.id.rv_subscribers);
        collectionRecycler = (RecyclerView) findViewById(R.id.recyclerView_featured_collection_one);
        subscriberList = new ArrayList<>();
        subscriberAdapter = new SubscriberAdapter(activity, subscriberList);
        LinearLayoutManager subscriberLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        subscriberRecycler.setLayoutManager(subscriberLayoutManager);
        subscriberRecycler.setItemAnimator(new DefaultItemAnimator());
        subscriberRecycler.setAdapter(subscriberAdapter);
        collectionList = new ArrayList<>();
        collectionAdapter = new CollectionAdapter(activity, collectionList);
        LinearLayoutManager collectionLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        collectionRecycler.setLayoutManager(collectionLayoutManager);
        // Collection cards snap to their start edge; nested scrolling is off so the outer
        // NestedScrollView handles vertical drags while this list scrolls sideways.
        SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(collectionRecycler);
        collectionRecycler.setHasFixedSize(true);
        collectionRecycler.setMotionEventSplittingEnabled(false);
        collectionRecycler.setNestedScrollingEnabled(false);
        collectionRecycler.setItemAnimator(new DefaultItemAnimator());
        collectionRecycler.setAdapter(collectionAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Single entry point for every header price action; priceButtonAlt forwards here with
        // performClick. Premium: "yes" only toasts, "free" claims the series through purchaseFree,
        // anything else opens Activity_Landing for flag "11" or an Add to Cart and Buy Now menu.
        // Free series: a "true" subscription state asks to confirm unsubscribing, anything else
        // subscribes at once. Offline, only the no-connection toast is shown.
        priceButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                if (premium) {
                    if (purchaseStatus.equalsIgnoreCase("yes")) {
                        messenger.showToast("Purchased");
                    } else if (purchaseStatus.equals("free")) {
                        purchaseFree(activity, paymentLoader, accessToken, showId, "Series");
                    } else {
                        if (userFlag.equals("11")) {
                            Intent intent = new Intent(activity, Activity_Landing.class);
                            intent.putExtra("isInnerFlow", true);
                            startActivity(intent);
                        } else {
                            // The menu is anchored to priceButtonAlt because priceButton is GONE
                            // on premium screens, and the -370 x-offset moves it left of the
                            // anchor. The PowerMenu is stored in the field so the item listener
                            // can mark the selection and dismiss it.
                            powerMenu = new PowerMenu.Builder(Series_DetailsActivity.this)
                                    .addItem(new PowerMenuItem("Add to Cart", false))
                                    .addItem(new PowerMenuItem("Buy Now", false))
                                    .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                    .setWidth(400)
                                    .setMenuRadius(20f)
                                    .setMenuShadow(10f)
                                    .setTextColor(ContextCompat.getColor(Series_DetailsActivity.this, R.color.primary_text))
                                    .setTextGravity(Gravity.CENTER)
                                    .setTextTypeface(android.graphics.Typeface.create("nunito_semi_bold", android.graphics.Typeface.NORMAL))
                                    .setMenuColor(Color.WHITE)
                                    .setShowBackground(false)
                                    .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                    .setDividerHeight(1)
                                    .setSelectedTextColor(ContextCompat.getColor(Series_DetailsActivity.this, R.color.colorPrimary))
                                    .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                        @Override
                                        public void onItemClick(int position, PowerMenuItem item) {
                                            powerMenu.setSelectedPosition(position);
                                            powerMenu.dismiss();
                                            // Items are told apart by their title text, so
                                            // renaming a menu item means changing these string
                                            // comparisons too.
                                            if(item.getTitle().equals("Add to Cart")) {
                                                // This progress dialog is closed by onItemAdded
                                                // or onError, whichever CartManager reports.
                                                progressDialog.show();
                                                cartHelper.addToCart(showId, "series");
                                            } else if(item.getTitle().equals("Buy Now")) {
                                                PaymentHelper.launchPaymentStatus(accessToken, Series_DetailsActivity.this, showId, "Series");
                                            }
                                        }
                                    })
                                    .build();
                            powerMenu.showAsDropDown(priceButtonAlt, -370, 0);
                        }
                    }
                } else {
                    if (subscriptionState.equals("true")) {
                        String title = getResources().getString(R.string.unsubscribeshowTitle);
                        String showName = getResources().getString(R.string.unsubscribeshowName);
                        String ok = getResources().getString(R.string.dialogOkCancelOkButtonText);
                        String cancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                        showUnsubscribeDialog(title, showName, ok, cancel);
                    } else {
                        subscribe(apiToken, showId);
                    }
                }
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        // Shown in place of the price buttons once the series is in the cart; tapping it calls
        // addToCart again directly, with no progress dialog and no network check.
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartHelper.addToCart(showId, "series");
            }
        });
        priceButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceButton.performClick();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                // Nothing happens until the details response has supplied a non-empty share URL.
                // Flag "11" users go straight to the share sheet in onShareVia; others get
                // ShareOptionsDialog, built with the show's details and this activity as its
                // ShareActionListener.
                if (shareUrl != null && !shareUrl.equals("")) {
                    if (userFlag.equals("11")) {
                        onShareVia(shareUrl, showTitle, "Listen ", " on Podlark.example \n");
                    } else {
                        sharePostHelper = new ShareOptionsDialog(Series_DetailsActivity.this, shareUrl, showTitle, "Listen ", " on Podlark.example \n", Series_DetailsActivity.this);
                        ShowItem2 showItem = new ShowItem2(showId, showTitle, imageUrl, episodeCount, subscriberCount, ownerFlag, description);
                        sharePostHelper.showShareViaOnlyFor(AppState.showContentType, showItem, showId, showTitle, imageUrl, description, premium);
                    }
                }
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Series_DetailsActivity.this, ActivityAddToPlaylist.class);
                intent.putExtra("caller", "fromShow");
                intent.putExtra("showID", showId);
                startActivity(intent);
            }
        });
        // Opened for a result under request code 200, which onActivityResult reads for a payment
        // outcome, so a purchase made in the full episode list updates this screen on return.
        moreEpisodesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Premium_EpisodesActivity.class);
                intent.putExtra("From", "detail");
                intent.putExtra("show_id", showId);
                intent.putExtra("is_premium", premium);
                startActivityForResult(intent, 200);
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and favouriteFlag flip before the request is sent, so the button
                // responds at once. From Lollipop on the getDrawable overload that takes a theme
                // is used, and the older one below it.
                if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                if (!favouriteFlag) {
                    favouriteFlag = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled, getApplicationContext().getTheme()));
                    } else {
                        favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled));
                    }
                    addToFavourites(accessToken, showId);
                } else {
                    favouriteFlag = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                    } else {
                        favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite));
                    }
                    removeFromFavourites(accessToken, showId);
                }
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        // Flag "11" users are sent to Activity_Landing; everyone else opens GiftActivity for this
        // show as Series content. giftButtonAlt forwards here, since premium screens show the
        // alternate button.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                if (userFlag.equals("11")) {
                    Intent intent = new Intent(activity, Activity_Landing.class);
                    intent.putExtra("isInnerFlow", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Series_DetailsActivity.this, GiftActivity.class);
                    intent.putExtra("caller", "fromShow");
                    intent.putExtra("content_id", showId);
                    intent.putExtra("content_type", "Series");
                    startActivity(intent);
                }
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        giftButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftButton.performClick();
            }
        });
        // Opens the seller profile by handle; ownerHandle stays null until the details response
        // arrives. It also uses request code 200, so a payment result returned from that screen is
        // applied here too.
        ownerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, Seller_Profile.class);
                i.putExtra("username", ownerHandle);
                startActivityForResult(i, 200);
            }
        });
        // The cast tabs are set up last; with three pages and an offscreen limit of three, every
        // fragment stays alive once it has been created.
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new SeriesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        collapsibleToolbar.getConstraintSet(R.id.start);
        // The transition callbacks only write log lines.
        collapsibleToolbar.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                Log.d("Constraint", "onTransitionStarted");
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
                Log.d("Constraint", "onTransitionChange");
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                Log.d("Constraint", "onTransitionCompleted");
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
                Log.d("Constraint", "onTransitionTrigger");
            }
        });
    }

    /**
     * Points a coach mark at the favourite button that closes when the user taps outside it.
     * loadSeriesDetails calls this only the first time a premium series is shown, tracked by a
     * preference flag.
     */
    private void showFavouriteGuide() {
        showcaseBuilder = new GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_favourite))
                .setGravity(GuideView.Gravity.center)
                .setDismissType(GuideView.DismissType.outside)
                .setTargetView(favouriteButton)
                .setGuideListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                        }
                    }
                });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled, which is the episode list opened from
        // moreEpisodesButton or the owner's Seller_Profile. A RESULT_OK from them must carry
        // extras, because getExtras() is dereferenced with no null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                // payment_status must be true for anything to happen; a missing key reads as false
                // and the result is dropped. The id and type are then handed to updatePurchase,
                // which decides whether the whole series or one episode was bought.
                if (data.getExtras().getBoolean("payment_status")) {
                    paymentId = data.getExtras().getInt("id");
                    paymentType = data.getExtras().getString("type");
                    paymentStatus = data.getExtras().getBoolean("payment_status");
                    updatePurchase(paymentType, paymentId, paymentStatus);
                }
            }
        }
    }

    /**
     * Marks purchased content. An id equal to showId means the series itself, so both price
     * buttons read Purchased and every episode is marked; otherwise only episodes with that id
     * change. It then sets this screen's own RESULT_OK with the same extras so its caller can
     * refresh. Example: buying episode 42 of show 7 leaves purchaseStatus alone and flips only row
     * 42.
     */
    private void updatePurchase(String type, int id, boolean status) {
        if (id == showId) {
            purchaseStatus = "yes";
            priceButton.setText("Purchased");
            priceButtonAlt.setText("Purchased");
            for (int i = 0; i < episodes.size(); i++) {
                episodes.get(i).setPurchased("yes");
            }
        }
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getId() == id) {
                episodes.get(i).setPurchased("yes");
            }
        }
        episodeAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("payment_status", status);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so coming back from the cart, payment or episode
        // screens refreshes prices and purchase states. loadEpisodes clears the list before
        // adding, so repeated resumes never duplicate rows. The badge is set from the stored
        // count, or hidden when none is stored.
        super.onResume();
        loadSeriesDetails();
        loadEpisodes();
        cartHelper.refreshCartCount();
        updateCartBadge(prefs.getString(AppState.cartCountKey, ""));
        // Registered here and unregistered in onPause, so download events are only handled while
        // this screen is in front.
        localBroadcast.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        localBroadcast.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onBackPressed() {
        // super runs first, as for any back press; when the screen came from the wishlist a fresh
        // Activity_Wishlist is started as well. loadSeriesDetails also calls this when the server
        // reports a false status.
        super.onBackPressed();
        if(fromWishlist.equals("fromwishlist")) {
            startActivity(new Intent(this, Activity_Wishlist.class));
            finish();
        }
    }

    private void loadSeriesDetails() {
        // Fetches the series and fills the header. Both banner and thumbnail load the image URL
        // with a ?w=200&h=200 query. Premium state then drives the price text, free-content link,
        // favourite icon and whether the cart layout or buy button shows; free series get the
        // subscriber count in the rating slot and a subscribe label. The analytics event is sent
        // last, after priceTag and purchaseLabel are set. A non-2xx response leaves the shimmer
        // showing.
        apiService.getSeriesDetails("No", "No", accessToken, "en", showId, session.getCountryMarketId(), session.getCurrencyMarketId()).enqueue(new Callback<SeriesDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<SeriesDetailResponse> call, @NonNull Response<SeriesDetailResponse> response) {
                if (response.isSuccessful()) {
                    hideShimmer();
                    if (response.body().getStatus()) {
                        // premium can only be raised here: any value other than "no" makes the
                        // screen premium even if it was opened as free.
                        if (!response.body().getData().getPremium().equals("no")) {
                            premium = true;
                        }
                        if (premium) {
                            try {
                                    SharedPreferences sharedPreferences = getSharedPreferences(firstTimeKey, Context.MODE_PRIVATE);
                                    // firstRunSeries defaults to true; commit writes false
                                    // synchronously before the guide opens, so the coach mark
                                    // shows once until these preferences are cleared.
                                    Boolean firstRun = sharedPreferences.getBoolean("firstRunSeries", true);
                                    if (firstRun == true) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putBoolean("firstRunSeries", false);
                                        editor.commit();
                                        showFavouriteGuide();
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (activity != null) {
                            Glide.with(activity).load(response.body().getData().getImage() + "?w=200&h=200").into(bannerImage);
                            Glide.with(Series_DetailsActivity.this).load(response.body().getData().getImage() + "?w=200&h=200").into(showImage);
                        }
                        showTitle = response.body().getData().getTitle();
                        shareUrl = response.body().getData().getShareUrl();
                        imageUrl = response.body().getData().getImage();
                        episodeCount = response.body().getData().getEpisodeCount() + "";
                        subscriberCount = response.body().getData().getSubscriberCount() + "";
                        ownerFlag = response.body().getData().getSubscribed();
                        description = response.body().getData().getDescription();
                        ownerName = response.body().getData().getOwnerName();
                        ownerHandle = response.body().getData().getOwnerUsername();
                        seriesNameText.setText(showTitle);
                        timeText.setText(response.body().getData().getDuration());
                        languageText.setText(response.body().getData().getLanguage());
                        countryText.setText(response.body().getData().getEpisodeCount() + "");
                        // Example: with the system in night mode, uiMode equals UI_MODE_NIGHT_YES
                        // and the overview path ends in the show id followed by darkMode;
                        // otherwise it ends in normalMode.
                        String darkMode;
                        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                            darkMode = "darkMode";
                        } else {
                            darkMode = "normalMode";
                        }
                        webView.loadUrl("https://app.podlark.example/api/show/" + showId + "/" + darkMode);
                        if (premium == false) {
                            overviewText.setText(response.body().getData().getDescription());
                        } else {
                            webView.loadUrl("https://app.podlark.example/api/show/" + showId + "/" + darkMode);
                        }
                        showLink = response.body().getData().getShareUrl();
                        subscriptionState = response.body().getData().getSubscribed();
                        currencySymbol = response.body().getData().getCurrency();
                        String price = response.body().getData().getPrice();
                        if (premium) {
                            // Three-way mapping of the purchased value: "yes" shows Purchased,
                            // "no" shows formatPrice's result, a space, then the currency symbol,
                            // and any other value is treated as free content with a FREE label.
                            if (response.body().getData().getPurchased().equals("yes")) {
                                priceTag = "Premium";
                                purchaseLabel = "Purchased";
                                purchaseStatus = "yes";
                                priceButton.setText("Purchased");
                                priceButtonAlt.setText("Purchased");
                            } else if (response.body().getData().getPurchased().equals("no")) {
                                priceTag = "Premium";
                                purchaseLabel = "Not Purchased";
                                purchaseStatus = "no";
                                priceButton.setText(messenger.formatPrice(price) + " " + currencySymbol);
                                priceButtonAlt.setText(messenger.formatPrice(price) + " " + currencySymbol);
                            } else {
                                priceTag = "Freemium";
                                purchaseLabel = "";
                                purchaseStatus = "free";
                                priceButton.setText("FREE");
                                priceButtonAlt.setText("FREE");
                            }
                            // The jump-to-episodes text shows only when freeContent is both
                            // non-null and non-empty, and then carries the server's text.
                            if (response.body().getData().getFreeContent() == null) {
                                freeContentText.setVisibility(View.GONE);
                            } else {
                                if (response.body().getData().getFreeContent().equals("")) {
                                    freeContentText.setVisibility(View.GONE);
                                } else {
                                    freeContentText.setVisibility(View.VISIBLE);
                                    freeContentText.setText(response.body().getData().getFreeContent());
                                }
                            }
                            ownerText.setVisibility(View.VISIBLE);
                            ownerText.setText("By " + ownerName);
                            Log.e("Owner", "onResponse: " + ownerName);
                            ratingText.setText(response.body().getData().getRating());
                            if (response.body().getData().getFavourite().equals("yes")) {
                                favouriteFlag = true;
                            } else {
                                favouriteFlag = false;
                            }
                            if (favouriteFlag) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled, getApplicationContext().getTheme()));
                                } else {
                                    favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled));
                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                                } else {
                                    favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite));
                                }
                            }
                            //make the cart button and price button visible according to availability;
                            if (response.body().getData().getInCart().equals("Yes")) {
                                priceText.setText(messenger.formatPrice(session.getCartTotal()) + currencySymbol);
                                priceButton.setVisibility(View.GONE);
                                Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);
                                priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                                priceButtonAlt.setVisibility(View.INVISIBLE);
                                priceLayout.setVisibility(View.VISIBLE);
                            } else {
                                getResources().getDrawable(R.drawable.ic_cart_1);
                                priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                priceButton.setVisibility(View.GONE);
                                priceButtonAlt.setVisibility(View.VISIBLE);
                                priceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            priceTag = "Free";
                            purchaseLabel = "";
                            viewPager.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.GONE);
                            ownerText.setText("");
                            ownerText.setVisibility(View.GONE);
                            ratingText.setText("" + response.body().getData().getSubscriberCount());
                            // Only the exact string "false" gives the Subscribe label; any other
                            // value, including null, shows UnSubscribe, matching the price button
                            // which asks to unsubscribe unless the state was set otherwise.
                            if (subscriptionState.equals("false")) {
                                priceButton.setText("Subscribe");
                            } else {
                                priceButton.setText("UnSubscribe");
                            }
                        }
                        String showDuration = response.body().getData().getDuration();
                        // Sent on every successful load, so each resume of this screen records
                        // another show view.
                        AnalyticsTracker.trackShowView(showTitle, showDuration, String.valueOf(showId), episodeCount, priceTag, response.body().getData().getLanguage(), purchaseLabel, description);
                    } else {
                        // A false status shows the server message and leaves the screen through
                        // onBackPressed.
                        messenger.showToast(response.body().getMessage());
                        onBackPressed();
                        switch (response.code()) {
                            case 429:
                            case 500:
                            case 6000:
                            case 5000:
                            case 405:
                            case 404:
                            case 403:
                            case 401:
                            case 422:
                                Log.e("Premium Show", "onResponse: " + response.message() + "::" + response.code());
                                messenger.showToast(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SeriesDetailResponse> call, @NonNull Throwable error) {
                // On a network failure the shimmer is still removed, so the screen shows whatever
                // its views hold from onCreate.
                Log.e("Series_Detail", "onResponse: " + error.getMessage());
                hideShimmer();
            }
        });
    }

    private void loadEpisodes() {
        // Requests the show's episodes with the literal arguments shown and replaces the shared
        // list wholesale, so the adapter always reflects the latest answer. A false status toasts
        // the HTTP message for the listed codes, and a network failure is ignored.
        apiService.getEpisodes("No", "No", accessToken, "en", 5, showId, "No", 1, session.getCountryMarketId(), session.getCurrencyMarketId()).enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        episodes.clear();
                        episodes.addAll(response.body().getData().getEpisodes());
                        episodeAdapter.notifyDataSetChanged();
                    } else {
                        switch (response.code()) {
                            case 429:
                            case 500:
                            case 6000:
                            case 5000:
                            case 405:
                            case 404:
                            case 403:
                            case 401:
                            case 422:
                                messenger.showToast(response.message() + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable error) {
            }
        });
    }

    private void loadSubscribers(String username, int boardID) {
        // Called only for free series, once from onCreate, with apiToken as the user argument and
        // the show id as boardID. Each entry becomes a SubscriberItem appended to subscriberList,
        // and the strip is shown only when at least one entry came back.
        apiService.getSubscribers("No", "No", accessToken, username, boardID).enqueue(new Callback<UserSearchResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserSearchResponse> call, @NonNull Response<UserSearchResponse> response) {
                if (response.isSuccessful()) {
                    if (Objects.requireNonNull(response.body()).getStatus() != null && Objects.requireNonNull(response.body()).getStatus()
                            && Objects.requireNonNull(response.body()).getData() != null) {
                        int size = Objects.requireNonNull(response.body()).getData().size();
                        if (Objects.requireNonNull(response.body()).getData() != null) {
                            if (size > 0) {
                                subscribersLayout.setVisibility(View.VISIBLE);
                                for (int b = 0; b < Objects.requireNonNull(response.body()).getData().size(); b++) {
                                    String subscriberName;
                                    String subscriberImage;
                                    String subscriberUsername;
                                    subscriberName = Objects.requireNonNull(response.body()).getData().get(b).getName();
                                    subscriberImage = Objects.requireNonNull(response.body()).getData().get(b).getImage();
                                    subscriberUsername = Objects.requireNonNull(response.body()).getData().get(b).getUsername();
                                    Log.e("subscriber_image", subscriberImage);
                                    SubscriberItem subscriberHolders = new SubscriberItem(subscriberName, subscriberUsername, subscriberImage);
                                    subscriberList.add(subscriberHolders);
                                }
                                subscriberAdapter.notifyDataSetChanged();
                                // Example: one entry gives "1 subscriber including...", while
                                // three give "3 subscribers including...".
                                if (Objects.requireNonNull(response.body()).getData().size() == 1) {
                                    subscribersText.setText(Objects.requireNonNull(response.body()).getData().size() + " subscriber including...");
                                } else {
                                    subscribersText.setText(Objects.requireNonNull(response.body()).getData().size() + " subscribers including...");
                                }
                            } else {
                                subscribersLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserSearchResponse> call, @NonNull Throwable error) {
                // A network failure dismisses the shared progress dialog and logs the error; the
                // strip keeps its layout visibility.
                progressDialog.dismiss();
                Log.e("message", error.getMessage());
            }
        });
    }

    private void loadCollections(String username, int showId) {
        // Same pattern as loadSubscribers: any 2xx response sets AppState.collectionsLoaded, and
        // each entry is copied into a MediaInfo2 with its id turned into a string, which
        // CollectionAdapter later parses back to an int to open the collection.
        apiService.getShowCollections("No", "No", accessToken, username, showId).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoryListResponse> call, @NonNull Response<CategoryListResponse> response) {
                if (response.isSuccessful()) {
                    AppState.collectionsLoaded = true;
                    if (Objects.requireNonNull(response.body()).getStatus() != null && Objects.requireNonNull(response.body()).getStatus()
                            && Objects.requireNonNull(response.body()).getData() != null) {
                        int size = Objects.requireNonNull(response.body()).getData().size();
                        if (Objects.requireNonNull(response.body()).getData() != null) {
                            if (size > 0) {
                                String _id;
                                String _name;
                                String _desc;
                                String _content_id;
                                for (int b = 0; b < size; b++) {
                                    collectionsLayout.setVisibility(View.VISIBLE);
                                    _id = String.valueOf(Objects.requireNonNull(response.body()).getData().get(b).getId());
                                    _name = Objects.requireNonNull(response.body()).getData().get(b).getName();
                                    _content_id = Objects.requireNonNull(response.body()).getData().get(b).getContentId();
                                    _desc = Objects.requireNonNull(response.body()).getData().get(b).getDescription();
                                    MediaInfo2 mediaInfo2 = new MediaInfo2(_id, _desc, _name, _content_id);
                                    collectionList.add(mediaInfo2);
                                }
                                collectionAdapter.notifyDataSetChanged();
                            } else {
                                collectionsLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryListResponse> call, @NonNull Throwable error) {
                progressDialog.dismiss();
                Log.e("message", error.getMessage());
            }
        });
    }

    @Override
    public void onItemAdded(String message, boolean status, String type, int id, String iid) {
        progressDialog.dismiss();
        if (iid.equals("episode")) {
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            updateCartStatus(iid, id, status);
        } else {
            priceText.setText(messenger.formatPrice(session.getCartTotal()) + currencySymbol);
            priceButton.setVisibility(View.GONE);
            Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);
            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            priceButtonAlt.setVisibility(View.INVISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            // The flag makes each unpurchased premium row show its price layout on its next bind;
            // onBindViewHolder clears it again after using it.
            for (int i = 0; i < episodes.size(); i++) {
                episodes.get(i).setAddedToCart(true);
            }
            episodeAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
        updateCartBadge(type);
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only id and status are used: every row with that episode id gets the cart flag and is
     * rebound on its own with notifyItemChanged.
     */
    public void updateCartStatus(String type, int id, Boolean status) {
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getId() == id) {
                episodes.get(i).setAddedToCart(status.booleanValue());
                EpisodeAdapter adapter = episodeAdapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void showUnsubscribeDialog(String title, String message, String okText, String cancelText) {
        // Reuses the add-board dialog layout: heading, data text and edit field are hidden, and
        // only a composed question with the show title highlighted is shown. Whether it can be
        // cancelled follows AppState.isAutoPlayEnabled. OK checks the network, reads a fresh
        // api_token from UserSession, shows the progress dialog and calls unsubscribe, whose
        // callbacks close it.
        okCancelDialog = new Dialog(this);
        okCancelDialog.setCancelable(AppState.isAutoPlayEnabled);
        okCancelDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        TextView headingText = (TextView) okCancelDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = (TextView) okCancelDialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText boardNameEdit = (EditText) okCancelDialog.findViewById(R.id.etAddNewBoard);
        TextView okButton = (TextView) okCancelDialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButton = (TextView) okCancelDialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView contentText = (TextView) okCancelDialog.findViewById(R.id.txt_content);
        headingText.setText(title + "?");
        dataText.setText(message);
        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        fontHelper.applyBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(boardNameEdit);
        fontHelper.applyBoldFont(okButton);
        fontHelper.applyBoldFont(cancelButton);
        fontHelper.applySansRegularFont(contentText);
        boardNameEdit.setText(showTitle);
        boardNameEdit.setEnabled(false);
        boardNameEdit.setBackground(null);
        boardNameEdit.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        // Example: with a title of "Leave" and showTitle "Tech", content is "Leave Tech ?"; the
        // span runs from 5 to 10, covering " Tech", so the space and the show title are blue and
        // the question mark is not.
        String content = title + " " + showTitle + " ?";
        Spannable spannable = new SpannableString(content);
        // highlights the show title inside the question
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title + showTitle).length() + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentText.setText(spannable, TextView.BufferType.SPANNABLE);
        contentText.setMovementMethod(new ScrollingMovementMethod());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                String token = new UserSession(Series_DetailsActivity.this).getUserData().get("api_token");
                progressDialog.show();
                okCancelDialog.dismiss();
                if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                    unsubscribe(token, showId);
                } else {
                    messenger.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okCancelDialog.dismiss();
            }
        });
        progressDialog.dismiss();
        okCancelDialog.show();
    }

    private void unsubscribe(String token, int id) {
        // On a true status the button reads Subscribe and subscriptionState becomes "false", so
        // the next price-button tap subscribes instead of asking. The body is read as a raw
        // JsonObject with status and message fields, and the progress dialog is closed on every
        // path.
        apiService.unsubscribeShow("No", "No", accessToken, token, String.valueOf(id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    assert result != null;
                    if (result.get("status").getAsBoolean()) {
                        String message = result.get("message").getAsString();
                        messenger.showToast(message);
                        priceButton.setText("Subscribe");
                        subscriptionState = "false";
                    } else {
                        messenger.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void subscribe(String token, int id) {
        // Mirror of unsubscribe: success sets the label to Unsubscribe and the state to "true", so
        // the next tap opens the confirmation dialog again. A false status shows an empty toast
        // and leaves the state unchanged.
        apiService.subscribeShow("No", "No", accessToken, token, String.valueOf(id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    assert result != null;
                    if (result.get("status").getAsBoolean()) {
                        String message = result.get("message").getAsString();
                        messenger.showToast(message);
                        priceButton.setText("Unsubscribe");
                        subscriptionState = "true";
                    } else {
                        messenger.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                progressDialog.dismiss();
            }
        });
    }

    private void addToFavourites(String token, int id) {
        // Uses accessToken and content type "Series". A true status keeps the filled icon the
        // click already set; a false status shows the server message and restores the empty icon
        // and flag. Non-2xx answers change nothing visible.
        apiService.addToFavourite(token, "en", id, "Series").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    assert result != null;
                    boolean status = result.get("status").getAsBoolean();
                    String message = result.get("message").getAsString();
                    if (status) {
                        messenger.showToast(message);
                        favouriteFlag = true;
                    } else {
                        messenger.showToast(message);
                        favouriteFlag = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                        } else {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite));
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                progressDialog.dismiss();
            }
        });
    }

    private void removeFromFavourites(String token, int id) {
        // A true status confirms the empty icon already set by the click and keeps favouriteFlag
        // false; a false status only shows an empty toast.
        apiService.removeFromFavourite(token, "en", id, "Series").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    assert result != null;
                    if (result.get("status").getAsBoolean()) {
                        String message = result.get("message").getAsString();
                        messenger.showToast(message);
                        favouriteFlag = false;
                    } else {
                        messenger.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable error) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Three fixed cast tabs. Every page gets the same arguments, is_episode false and the show id
     * as epi_show_id. Positions and titles pair as 0 Authors, 1 Narrators and 2 Producers, and
     * getCount keeps the pager inside that range, so getItem always has a fragment to configure.
     */
    class SeriesPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        Context context;
        private Map<Integer, String> titles;

        SeriesPagerAdapter(FragmentManager manager) {
            super(manager);
            fragmentManager = manager;
            titles = new HashMap<>();
            context = activity;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_episode", false);
            bundle.putInt("epi_show_id", showId);
            if (position == 0) {
                fragment = new CastCrewFragment();
            } else if (position == 1) {
                fragment = new CastCrewFragment2();
            } else if (position == 2) {
                fragment = new ProducersFragment();
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            if (position == 0) {
                title = "Authors";
            } else if (position == 1) {
                title = "Narrators";
            } else if (position == 2) {
                title = "Producers";
            }
            return title;
        }
    }

    /**
     * Holds the activity's episode list by reference. Rows also depend on outer state: premium,
     * canTap, databaseHelper and DownloadService.downloadQueue.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
        private Activity activity;
        private ArrayList<EpisodeItem> episodes;

        public EpisodeAdapter(Activity activity, ArrayList<EpisodeItem> episodes) {
            this.activity = activity;
            this.episodes = episodes;
        }

        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final TextView durationText;
            final Button priceButton;
            final ImageView downloadButton;
            final ProgressBar progressIndicator;
            final ImageView logoImage;
            final ConstraintLayout container;
            final TextView priceText;
            final ImageView priceIcon;
            final LinearLayout priceLayout;
            final View priceDivider;

            public EpisodeViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.txt_episodeName);
                durationText = (TextView) view.findViewById(R.id.txt_time);
                priceButton = (Button) view.findViewById(R.id.btn_price);
                downloadButton = (ImageView) view.findViewById(R.id.btn_download);
                progressIndicator = (ProgressBar) view.findViewById(R.id.downloading_indicator);
                logoImage = (ImageView) view.findViewById(R.id.imgV_showLogo);
                container = (ConstraintLayout) view.findViewById(R.id.constarin_gotoepisode);
                priceLayout = (LinearLayout) view.findViewById(R.id.rv_price);
                priceText = (TextView) view.findViewById(R.id.tv_price);
                priceDivider = view.findViewById(R.id.v_price);
                priceIcon = (ImageView) view.findViewById(R.id.im_price);
            }
        }

        @Override
        public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_premium_episodes, parent, false);
            return new EpisodeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final EpisodeViewHolder holder, final int position) {
            // Builds one PostDetails for the row up front, using the literal "audio_url" string
            // when the episode has no audio URL, and both the download and play paths use it. The
            // state is then chosen in this order: a downloaded episode shows the play icon;
            // otherwise free series and purchased premium episodes show a spinner when queued,
            // else the download icon; unpurchased premium episodes show a price button or the
            // in-cart layout; any other purchased value shows Free.
            final int id = episodes.get(position).getId();
            final int showId = episodes.get(position).getShowId();
            episodes.get(position).getShowWorkId();
            final String duration = episodes.get(position).getDuration();
            final String previousCreatedAt = episodes.get(position).getCreatedAt();
            final String title = episodes.get(position).getTitle();
            final String image = episodes.get(position).getImage();
            final String show_name = episodes.get(position).getShowName();
            final String audio_url = episodes.get(position).getAudioUrl() == null ? "audio_url" : episodes.get(position).getAudioUrl();
            PostDetails postDetails = new PostDetails(id, showId, title, audio_url, show_name, image, duration, "1", 0, 0
                    , 0, previousCreatedAt, true);
            holder.titleText.setText(episodes.get(position).getTitle());
            holder.durationText.setText(episodes.get(position).getShowName());
            Glide.with(Series_DetailsActivity.this).load(episodes.get(position).getImage() + "?w=200&h=200").into(holder.logoImage);
            // Opens the episode screen matching the series type; the free screen receives the id
            // as a string. enableTapAfterDelay runs even when the tap was ignored, which only
            // starts another timer that also sets canTap back to true.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canTap) {
                        canTap = false;
                        if (premium) {
                            Intent gotoepisode = new Intent(EpisodeAdapter.this.activity, Premium_EpisodeDetailsActivity.class);
                            gotoepisode.putExtra("episodeId", episodes.get(position).getId());
                            gotoepisode.putExtra("is_premium", true);
                            startActivity(gotoepisode);
                        } else {
                            Intent gotoepisode = new Intent(EpisodeAdapter.this.activity, Activity_EpisodeDetail.class);
                            gotoepisode.putExtra("episodeId", "" + Integer.parseInt(episodes.get(position).getId() + ""));
                            gotoepisode.putExtra("is_premium", premium);
                            gotoepisode.putExtra("calledByComment", false);
                            gotoepisode.putExtra("fromHomeToComment", "");
                            gotoepisode.putExtra("episodeImageLink", episodes.get(position).getImage());
                            startActivity(gotoepisode);
                        }
                    }
                    enableTapAfterDelay();
                }
            });
            // The local download table is the first check, so a downloaded episode always shows
            // the play icon whatever its purchase state.
            if (databaseHelper.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0) {
                holder.priceButton.setVisibility(View.GONE);
                holder.priceLayout.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.progressIndicator.setVisibility(View.GONE);
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
            } else {
                holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));
                if (premium == false) {
                    Boolean a = false;
                    // Linear scan of DownloadService's shared queue by episode id; a queued
                    // episode shows the spinner instead of the download icon, so the row cannot
                    // start a second download while the first is pending.
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
                            a = true;
                            break;
                        }
                    }
                    if (a == true) {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.priceLayout.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.progressIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.priceLayout.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.progressIndicator.setVisibility(View.GONE);
                    }
                } else {
                    if (episodes.get(position).getPurchased().equals("yes")) {
                        Boolean a = false;
                        for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                            if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
                                a = true;
                                break;
                            }
                        }
                        if (a == true) {
                            holder.priceButton.setVisibility(View.GONE);
                            holder.priceLayout.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressIndicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.priceButton.setVisibility(View.GONE);
                            holder.priceLayout.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.progressIndicator.setVisibility(View.GONE);
                        }
                    } else if (episodes.get(position).getPurchased().equals("no")) {
                        Log.e("Premium Episode Adapter", "onBindViewHolder: " + episodes.get(position).getPrice() +"\n" +episodes.get(position).getCurrency());
                        // isAddedToCart is a local flag set by onItemAdded and cleared right after
                        // use, so later binds depend on the server's inCart value of "Yes".
                        // priceButton goes INVISIBLE here, keeping its space beside the price
                        // layout.
                        if(episodes.get(position).isAddedToCart() || episodes.get(position).getInCart().equals("Yes")) {
                            holder.priceText.setText(messenger.formatPrice(episodes.get(position).getPrice()) + " " + episodes.get(position).getCurrency());
                            holder.priceButton.setVisibility(View.INVISIBLE);
                            holder.priceLayout.setVisibility(View.VISIBLE);
                            episodes.get(position).setAddedToCart(false);
                        } else {
                            holder.priceButton.setText(messenger.formatPrice(episodes.get(position).getPrice()) + " " + episodes.get(position).getCurrency());
                            holder.priceButton.setVisibility(View.VISIBLE);
                            holder.priceLayout.setVisibility(View.GONE);
                            holder.downloadButton.setVisibility(View.GONE);
                        }
                    } else {
                        // Any purchased value other than "yes" or "no" gets a Free button with
                        // white text on the free background; tapping it claims the episode through
                        // purchaseFree.
                        holder.priceButton.setText("Free");
                        holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                        holder.priceButton.setVisibility(View.VISIBLE);
                        holder.priceLayout.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                    }
                }
            }

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the required permissions, Marshmallow and later request them under
                    // code 100, or open the settings dialog once all three are recorded as asked;
                    // below Marshmallow the tap does nothing. With permissions, an episode not yet
                    // in the download table is queued (premium through markAndQueueEpisode, free
                    // with order 0 through addToDownloadQueue) and the spinner shown; a downloaded
                    // one plays after any playing audio is paused.
                    if (!hasPermissions(Series_DetailsActivity.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean cameraPermissionAsked = PermissionPrefs.isPermissionRequested(Series_DetailsActivity.this, "android.permission.CAMERA");
                            boolean readPermissionAsked = PermissionPrefs.isPermissionRequested(Series_DetailsActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                            boolean writePermissionAsked = PermissionPrefs.isPermissionRequested(Series_DetailsActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                            if (cameraPermissionAsked && readPermissionAsked && writePermissionAsked) {
                                showPermissionSettingsDialog();
                            } else {
                                requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                            }
                        }
                    } else {
                        int check = databaseHelper.getDownloadCountByEpisodeId(episodes.get(position).getId());
                        if (check <= 0) {
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.progressIndicator.setVisibility(View.VISIBLE);
                            if (premium) {
                                messenger.markAndQueueEpisode(accessToken, postDetails, apiService);
                            } else {
                                postDetails.setOrder(0);
                                messenger.addToDownloadQueue(postDetails);
                            }
                        } else {
                            if (Activity_Main.isServiceBound() && Activity_Main.isPlaying) {
                                Activity_Main.playerService.getPlayer().pause();
                            }
                            AppState.playFromDownload = true;
                            playEpisode(postDetails);
                        }
                    }
                }
            });
            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {
                    episodes.get(position).getCurrency();
                    // Guarded by canTap, which is re-armed only inside the guard. Episodes marked
                    // "free" are claimed at once through purchaseFree as Episode content; flag
                    // "11" users go to Activity_Landing; others get the same Add to Cart and Buy
                    // Now menu as the header, anchored to this row's button. This path shows no
                    // progress dialog before adding to the cart.
                    if (canTap) {
                        canTap = false;
                        if (episodes.get(position).getPurchased().equals("free")) {
                            purchaseFree(activity, paymentLoader, accessToken, episodes.get(position).getId(), "Episode");
                        } else if (userFlag.equals("11")) {
                            Intent intent = new Intent(activity, Activity_Landing.class);
                            intent.putExtra("isInnerFlow", true);
                            startActivity(intent);
                        } else {
                            powerMenu = new PowerMenu.Builder(Series_DetailsActivity.this)
                                    .addItem(new PowerMenuItem("Add to Cart", false))
                                    .addItem(new PowerMenuItem("Buy Now", false))
                                    .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                    .setMenuRadius(10f)
                                    .setMenuShadow(10f)
                                    .setWidth(400)
                                    .setTextColor(ContextCompat.getColor(Series_DetailsActivity.this, R.color.primary_text))
                                    .setTextGravity(Gravity.CENTER)
                                    .setTextTypeface(android.graphics.Typeface.create("nunito_semi_bold", android.graphics.Typeface.NORMAL))
                                    .setMenuColor(Color.WHITE)
                                    .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                    .setDividerHeight(1)
                                    .setShowBackground(false)
                                    .setSelectedTextColor(ContextCompat.getColor(Series_DetailsActivity.this, R.color.colorPrimary))
                                    .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                        @Override
                                        public void onItemClick(int menuPosition, PowerMenuItem item) {
                                            powerMenu.setSelectedPosition(menuPosition);
                                            powerMenu.dismiss();
                                            if(item.getTitle().equals("Add to Cart")) {
                                                cartHelper.addToCart(Integer.parseInt(episodes.get(position).getId() + ""), "episode");
                                            } else if(item.getTitle().equals("Buy Now")) {
                                                PaymentHelper.launchPaymentStatus(accessToken, EpisodeAdapter.this.activity, Integer.parseInt(episodes.get(position).getId() + ""), "Episode");
                                            }
                                        }
                                    })
                                    .build();
                            powerMenu.showAsDropDown(holder.priceButton, -370, 0);
                        }
                        enableTapAfterDelay();
                    }
                }
            });
            // Shown when the episode is in the cart; tapping it sends the same episode to
            // addToCart again.
            holder.priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartHelper.addToCart(Integer.parseInt(episodes.get(position).getId() + ""), "episode");
                }
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    public class SubscriberAdapter extends RecyclerView.Adapter<SubscriberAdapter.SubscriberViewHolder> {
        File avatarFile;
        private final Context context;
        private final List<SubscriberItem> items;
        public SubscriberAdapter(Context context, List<SubscriberItem> items) {
            this.context = context;
            this.items = items;
        }
        @NonNull
        @Override
        public SubscriberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user_show_epi, parent, false);
            return new SubscriberViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SubscriberViewHolder holder, int position) {
            // Avatars are cached as files named after the username plus _other.png under
            // filesDir/user_image. On a miss, ImageDownloadTask fetches and saves a copy for the
            // next bind while ImageLoader shows the remote image now; on a hit the cached file is
            // decoded through messenger.loadUserImage. avatarFile is overwritten on each bind.
            final SubscriberItem item = items.get(position);
            final String imageLink = item.getImageLink();
            avatarFile = new File(activity.getFilesDir() + "/user_image", item.getUsername() + "_other.png");
            if (!avatarFile.exists()) {
                new ImageDownloadTask().execute(new String[]{imageLink, item.getUsername()});
                new ImageLoader(context, imageLink, holder.avatarView, "150", "150", 1, 0);
            } else {
                holder.avatarView.setImageBitmap(messenger.loadUserImage(activity, item.getUsername() + "_other.png"));
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the subscriber's profile with their username and image link;
                            // canTap stops a double tap from opening it twice.
                            if (AppHelper.isNetworkConnected(activity)) {
                                if (canTap) {
                                    canTap = false;
                                    Intent intent = new Intent(activity, Activity_UserProfile_New.class);
                                    intent.putExtra("username", item.getUsername());
                                    intent.putExtra("ImageLink", item.getImageLink());
                                    startActivity(intent);
                                }
                                enableTapAfterDelay();
                            } else {
                                messenger.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class SubscriberViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatarView;
            final TextView nameText;
            SubscriberViewHolder(View view) {
                super(view);
                avatarView = (CircleImageView) view.findViewById(R.id.imgV_users_icons);
                nameText = (TextView) view.findViewById(R.id.txt_userName);
            }
        }
    }

    /**
     * Horizontal collection cards with a single view type. Each card loads its image through
     * ImageLoader and shows name and description; tapping it opens Activity_FeaturedCollectionsAll
     * with the parsed numeric id for result code 101, behind the network check and canTap.
     */
    class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
        private final Context context;
        private final List<MediaInfo2> items;
        private CollectionAdapter(Context context, List<MediaInfo2> items) {
            this.context = context;
            this.items = items;
        }
        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_episode_collections, parent, false);
            return new CollectionViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final CollectionViewHolder holder, int position) {
            final MediaInfo2 item = items.get(position);
            new ImageLoader(context, item.getImage(), holder.imageView, "240", "240", 0, 2);
            holder.titleText.setText(item.getName());
            holder.descriptionText.setText(item.getDescription());
            holder.fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(activity)) {
                        if (canTap) {
                            canTap = false;
                            Intent intent = new Intent(activity, Activity_FeaturedCollectionsAll.class);
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(item.getId()));
                            intent.putExtra("fragmentToCollDetails", "true");
                            startActivityForResult(intent, collectionRequestCode);
                        }
                        enableTapAfterDelay();
                    } else {
                        messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        public class CollectionViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView titleText;
            final TextView descriptionText;
            final ImageView menuButton;
            final LinearLayout fullView;
            /**
             * Fonts are applied once when the holder is created rather than on every bind.
             */
            CollectionViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imgV_latest_playlist);
                titleText = (TextView) view.findViewById(R.id.txt_featured_playlist_name);
                descriptionText = (TextView) view.findViewById(R.id.txt_featured_playlist_desc);
                menuButton = (ImageView) view.findViewById(R.id.imgV_Menu);
                fullView = (LinearLayout) view.findViewById(R.id.full_view);
                fontHelper.applySansRegularFont(titleText);
                fontHelper.applySansRegularFont(descriptionText);
            }
        }
    }

    /**
     * Prepares shared playback state before the player opens: AppState counters are reset, the
     * shows table and episode session cleared, and this episode saved as the current one. Only
     * then is the PlayerBottomSheet shown with the same details, and the main activity, when one
     * is recorded in AppState, is told to refresh.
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
        episodeSession.saveEpisode(postDetails.getAudioUrl(), String.valueOf(postDetails.getEpisodeId())
                , postDetails.getTitle(), postDetails.getImage(), postDetails.getShowName()
                , String.valueOf(postDetails.getShowId()), postDetails.getDuration(), postDetails.getCreatedAt()
                , "", String.valueOf(0), "", "0", "0", "0"
                , "0", postDetails.getDuration());
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = postDetails.getEpisodeId();
        AppState.notificationCount = 1;
        AppState.notificationTitle = postDetails.getEpisodeId() + "";
        AppState.isSubscribed = true;
        PlayerBottomSheet customBottomSheetDialogFragment = new PlayerBottomSheet(postDetails.getAudioUrl(), String.valueOf(postDetails.getEpisodeId())
                , postDetails.getTitle(), postDetails.getShowName(), postDetails.getImage()
                , postDetails.getImage(), "0", "0", "0", Activity_Main.isPlaying, AppState.mainActivity);
        customBottomSheetDialogFragment.show(getSupportFragmentManager(), customBottomSheetDialogFragment.getTag());
        if (AppState.mainActivity != null) {
            AppState.mainActivity.refresh();
        }
    }

    /**
     * Listens for "download_events" while resumed. A non-zero episode_id with status "complete"
     * rebinds each matching row, and the rebind finds the episode in the download table and shows
     * the play icon. Offline, it only shows the no-connection toast; onResume later rebinds every
     * row anyway.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppHelper.isNetworkConnected(Series_DetailsActivity.this)) {
                int id = intent.getExtras().getInt("episode_id", 0);
                if (id != 0) {
                    if (intent.getExtras().getString("status").equals("complete")) {
                        for (int i = 0; i < episodes.size(); i++) {
                            if (episodes.get(i).getId() == intent.getExtras().getInt("episode_id", 0)) {
                                episodeAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            } else {
                messenger.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };

    @Override
    public void onShareVia(String url, final String showTitle, String message, String link) {

        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("podcasts")
                .setTitle(showTitle)
                .setContentImageUrl(imageUrl)

                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)

                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("board_id", showId + "")
                        .addCustomMetadata("image", imageUrl));

        LinkProperties lp = new LinkProperties()
                .setChannel(shareChannel)
                .setFeature("content sharing")
                .setCampaign("podcasts")
                .setStage("Android")
                .addControlParameter("$android_url", url)
                .addControlParameter("$desktop_url", url)
                .addControlParameter("$ios_url", url)
                .addControlParameter("$ipad_url", url);
        buo.generateShortUrl(
                this,
                lp,
                new Branch.BranchLinkCreateListener() {
                    @Override
                    public void onLinkCreate(String url, BranchError error) {
                        Log.e("shortURL", url + " ");
                    }
                });
        ShareSheetStyle ss = new ShareSheetStyle(this, "Check this out!", "Listen " + showTitle + " on Podlark \n")
                .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        buo.showShareSheet(
                this,
                lp,
                ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                        shareChannel = lp.getChannel();
                        Log.e("shortURL", url + " = Launched");
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                        shareChannel = lp.getChannel();
                        Log.e("shortURL", url + " = Dismissed");
                    }

                    @Override
                    public void onLinkShareResponse(String sharedlink, String sharechannel, BranchError error) {
                        shareChannel = lp.getChannel();
                        Log.e("shortURL", url + " = Response");
                    }

                    @Override
                    public void onChannelSelected(String channel) {
                        shareChannel = channel;
                        Log.e("Channel", shareChannel);
                    }
                });
    }

    private class InternalWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps every link inside the same WebView by loading it there and reporting it as
            // handled.
            view.loadUrl(url);            return true;        }    }

    /**
     * Writes the bitmap as PNG under filesDir/user_image. PNG is lossless, so quality 100 has no
     * effect. A null bitmap from a failed download writes nothing; any exception is printed and
     * swallowed.
     */
    private void saveImage(Context context, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        FileOutputStream fileOutputStream;        try {            File file = new File(context.getFilesDir(), "user_image");
            file.mkdirs();            file.mkdirs();
            fileOutputStream = new FileOutputStream(new File(file, imageName));            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();        } catch (Exception e) {            e.printStackTrace();        }    }

    /**
     * AsyncTask taking a two-element array of image URL and username. doInBackground runs off the
     * main thread and records the username in imageName; onPostExecute runs on the main thread and
     * writes the bitmap through saveImage under that name plus _other.png. A failed download gives
     * a null bitmap, which saveImage skips.
     */
    private class ImageDownloadTask extends AsyncTask {
        private final String taskName = "DownloadImage";
        String imageName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String imagename) {
            Bitmap bitmap = null;
            try {
                // A 100 by 100 size query is appended, like the 200 by 200 query used for the
                // series images; any failure is printed and null is returned.
                InputStream inputStream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... strings) {
            imageName = strings[1];
            return downloadBitmap(strings[0],  imageName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            try {
                saveImage(activity, bitmap, imageName + "_other.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the shimmer and hides the real content; onCreate calls it and hideShimmer undoes it
     * once details are loaded or have failed.
     */
    public void showShimmer() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        appBarMain.setVisibility(View.GONE);
        mainScroll.setVisibility(View.GONE);
    }

    private void hideShimmer() {
        appBarMain.setVisibility(View.VISIBLE);
        mainScroll.setVisibility(View.VISIBLE);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first walks back through the overview WebView's history; only when
        // it has none does normal back handling run, which reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like back: WebView history first, then onBackPressed; any
        // other item goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
        return true;
    }

    // allows taps again once the counter has ticked twice, one second apart
    public void enableTapAfterDelay() {
        final int[] counter = {1};
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                counter[0]++;
                handler.postDelayed(this, 1000);
                // Example: the first run happens at once and raises counter to 2; the run one
                // second later raises it to 3, sets canTap and removes the run it just re-posted,
                // so taps come back after about one second.
                if (counter[0] == 3) {
                    canTap = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * An empty string and "0" both hide the badge; any other string is shown as the badge text on
     * the greenbluish background.
     */
    public void updateCartBadge(String count) {
        if(badgeView!=null) {
            if (count.equals("")) {
                badgeView.setVisibility(View.GONE);
            } else if (!count.equals("0")) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView
                        .setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish))
                        .setBadgeText("" + count)
                        .setBadgePadding(4, true)
                        .setGravityOffset(-3, -3, true)
                        .getBadgeNumber();
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cannot be dismissed by tapping outside; the positive button opens this app's details page in
     * system settings through a package URI, where permissions can be granted by hand.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Podlark to access Camera and Storage.");
        builder.setCancelable(false);

        builder.setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array all count as granted.
     */
    public static boolean hasPermissions(@Nullable Context context, @NonNull String... permissions) {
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        if (100 == requestCode) {
            boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isGranted) {
                Log.i("TAG", "Permission granted successfully");
            } else {
                PermissionPrefs.markPermissionRequested(this, "android.permission.CAMERA");
                PermissionPrefs.markPermissionRequested(this, "android.permission.READ_EXTERNAL_STORAGE");
                PermissionPrefs.markPermissionRequested(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * Claims free content: id is the series or episode id and id1 its content type, "Series" or
     * "Episode", which also becomes the type passed to updatePurchase. It builds its own API
     * service from c and uses the passed-in dialog, dismissed whenever the call ends. A true
     * status toasts and marks the content purchased; a false status or a non-2xx response only
     * toasts.
     */
    public void purchaseFree(final Context c, final CustomProgressDialog progressDialog, String accessToken, int id, String id1) {
        progressDialog.show();
        ZentalorApi apiService = RetrofitProvider.buildRetrofit(c).create(ZentalorApi.class);
        apiService.purchaseContent(accessToken, "en", id, id1, "android", "app").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        Toast.makeText(c, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        updatePurchase(id1, id, true);
                    } else {
                        Toast.makeText(c, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(c, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable error) {
                progressDialog.dismiss();
            }
        });
    }
}
