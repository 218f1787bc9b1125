/*
 * Shows one episode's details, loaded by episode id from the API each time the screen resumes, and
 * drives what the user can do with it: play, download, buy, add to cart, favourite, gift, share
 * and open attachments. onCreate binds views and picks a premium or free layout from the
 * "is_premium" extra. fetchEpisodeDetails then fills the views and sets the shared state that
 * later clicks read: purchaseStatus, episodeItem, showId, shareUrl and audioUrl. The clickEnabled
 * flag, reset by enableClickAfterDelay, stops a double tap from starting two actions. Cart, share,
 * network and download callbacks come back into this activity and update the price button and cart
 * badge.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

import android.Manifest;
import android.app.Activity;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserInfoHolder;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Activity_Wishlist;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.marketplace.CastCrewFragment;
import com.zentalor.android.bottom_navigation.marketplace.CastCrewFragment2;
import com.zentalor.android.bottom_navigation.marketplace.ProducersFragment;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeDetailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse;
import com.zentalor.android.bottom_navigation.marketplace.gift.GiftActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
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
import com.zentalor.android.widgets.tags.Tag;
import com.zentalor.android.widgets.tags.TagView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own CartManager listener, through onItemAdded and onError, and as the
 * ShareOptionsDialog listener, through onShareVia. Both kinds of callback change the price button
 * or start a share from this activity.
 */
public class Premium_EpisodeDetailsActivity extends AppCompatActivity implements
        CartActionListener, ShareActionListener {

    private LinearLayout gradientLayout;
    private Activity activity;
    private ImageView episodeImage;
    private ImageView bannerImage;
    private ImageButton backButton;

    ImageView moreOptionsButton;
    private ImageView shareButton;
    ImageView favouriteButton;
    ImageView giftButton;
    private Button priceButton;

    private ImageView seriesImage;
    private ImageView priceIcon;

    private TextView episodeNameText;
    private TextView timeText;
    private TextView languageText;
    private TextView countryText;
    private TextView ratingText;
    private TextView seriesNameText;
    TextView subscribersText;
    TextView listensText;
    private WebView overviewWebView;
    private WebView resourcesWebView;


    /**
     * Taken from the "episodeId" intent extra, defaulting to 0. Inside the details response
     * handler a local of the same name shadows it, so the response never overwrites this field.
     */
    private int episodeId;
    /**
     * Static, but rebuilt in every onCreate from RetrofitProvider. Each call in this class except
     * purchaseEpisode goes through it.
     */
    private static ZentalorApi apiService;
    /**
     * Null until the first successful details response builds it. Play, queue, share and the
     * more-options menu all read it, so those actions depend on the fetch having finished.
     */
    PostDetails episodeItem;
    /**
     * Copied from the response's payment-enabled value. The price button reads that value straight
     * from the response rather than from this field.
     */
    private String paymentEnabled = "no";
    private PaymentHelper paymentManager;
    private String accessToken;
    private String showId;
    private EpisodeSession episodeSession;
    /**
     * Mirrors the favourite icon. The click handler flips it at once, and the wishlist callbacks
     * reset it from the server status.
     */
    private boolean isFavourite;
    AppBarLayout appBar;
    private String showName;
    private String imageUrl;
    private DatabaseHelper downloadStore;
    /**
     * Empty until the details response arrives. The price button then compares it with "yes"
     * (bought), "free" (claim through an order) and anything else (buy or add to cart).
     */
    private String purchaseStatus = "";
    private CustomProgressDialog resourceDialog;

    private CustomProgressDialog loadingDialog;
    private String episodeTitle;
    /**
     * Seeded from the "is_premium" extra. The details response can only switch it to true, never
     * back to false.
     */
    private boolean isPremium = true;
    private AppHelper helper;
    private UserSession session;
    private String apiToken;
    private LocalBroadcastManager localBroadcastManager;

    private String audioUrl;
    private String shareUrl;
    /**
     * Holds just the night-mode bits of the configuration. It chooses the "darkMode" or
     * "normalMode" path segment of the overview and resources pages.
     */
    private int uiMode;
    private List<String> subscriberNames;

    private ConstraintLayout listenerLayout;
    private CardView seriesCard;
    ShimmerFrameLayout shimmerView;
    private TagView seriesTagView;
    private TagView episodeTagView;

    private Group episodeDetailGroup;
    private Group showDetailGroup;
    LinearLayout castCrewLayout;

    private RecyclerView subscribersRecycler;
    private ListenerAdapter listenerAdapter;
    private List<UserInfoHolder.UserInfo> listeners;
    private LinearLayoutManager subscribersLayoutManager;

    NestedScrollView scrollView;
    private TextView attachmentLabel;
    private TextView resourcesLabel;

    private RecyclerView attachmentsRecycler;
    private AttachmentAdapter attachmentAdapter;
    private LinearLayoutManager attachmentLayoutManager;
    /**
     * Shared by reference with attachmentAdapter. The fetch clears and refills this same list,
     * then notifies the adapter.
     */
    private ArrayList<EpisodeDetailResponse.EpisodeResource> attachments;

    private CircleImageView cartIcon;
    private CartManager cartManager;
    private TextView tagTitleText;
    private ShareOptionsDialog shareHelper;
    private LinearLayout priceLayout;
    private TextView priceText;
    private View priceDivider;
    /**
     * The price text from the response, appended after the currency symbol on the price button and
     * on priceText.
     */
    private String priceSuffix;

    CastCrewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private q.rorbin.badgeview.QBadgeView cartBadge;

    /**
     * Built in the same order as the split tag string. A tag click's position therefore indexes
     * this list directly.
     */
    ArrayList<Tag> tagsList;
    ArrayList<Tag> seriesTagsList;
    /**
     * Parallel to seriesTagsList. A series tag's click position picks the category name and id
     * from here.
     */
    ArrayList<EpisodeDetailResponse.EpisodeCategory> seriesTags;
    PowerMenu powerMenu;
    /**
     * Debounce flag. Each guarded click sets it to false before acting, and enableClickAfterDelay
     * sets it back to true about a second later.
     */
    private boolean clickEnabled;
    private HashMap<String, String> userData;
    /**
     * Registration flag read in onCreate. When it equals "11", the cart and favourite controls are
     * hidden, and the gift and buy paths open Activity_Landing instead.
     */
    private String flag;
    /**
     * True when the response's series value is anything but "no". Tapping the series tags, name or
     * image only navigates while this is false.
     */
    private Boolean seriesAvailable;
    /**
     * Sent to analytics and copied into EpisodeSession.defaultEpisodeType when playback starts.
     * The values set here are "Premium", "Freemium" and "Free".
     */
    private String accessType;
    /**
     * Analytics label set from the purchase status: "Purchased", "Not Purchased" or empty.
     */
    private String purchaseState;
    /**
     * Category names gathered in the response loop. They are joined into one comma-separated
     * string for the analytics event.
     */
    private ArrayList<String> tagNames;
    /**
     * Defaults to "no". When the "fromwishlist" extra holds "fromwishlist", pressing back reopens
     * Activity_Wishlist.
     */
    private String fromWishlist;

    private OnMenuItemClickListener<PowerMenuItem> menuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
        }
    };

    /**
     * Sets up sessions, helpers and views, and shows the shimmer placeholder. It does not load
     * data itself: the episode is fetched in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_episode_details);
        // Draws the layout under a translucent status bar with a black navigation bar, on API 21
        // and later only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        accessType = "Premium";
        purchaseState = "Not Purchased";
        seriesAvailable = false;
        clickEnabled = true;
        tagsList = new ArrayList<>();
        seriesTagsList = new ArrayList<>();
        seriesTags = new ArrayList<>();
        tagNames = new ArrayList<>();
        activity = this;
        fromWishlist = "no";

        session = new UserSession(activity);
        userData = session.getUserData();
        apiToken = userData.get("api_token");
        accessToken= userData.get("access_token");

        RegisterSession sessionManager = new RegisterSession(this);
        HashMap<String, String> registrationData = sessionManager.getRegistrationData();
        flag=registrationData.get("flag");

        downloadStore = new DatabaseHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        helper = new AppHelper(activity);
        paymentManager = new PaymentHelper();
        episodeSession = new EpisodeSession(this);
        loadingDialog = new CustomProgressDialog(this);
        resourceDialog = new CustomProgressDialog(this);
        // The intent must carry extras, because getExtras() is dereferenced directly. A missing
        // "is_premium" key reads as false.
        episodeId = getIntent().getExtras().getInt("episodeId", 0);
        isPremium = getIntent().getExtras().getBoolean("is_premium");

        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        cartManager = new CartManager(Premium_EpisodeDetailsActivity.this, this);

        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits, so a later compare with
        // UI_MODE_NIGHT_YES ignores the other mode flags.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        cartBadge = new q.rorbin.badgeview.QBadgeView(this);

        // Must run before the badge is bound, because bindViews is where cartIcon is found. It
        // also needs flag and episodeId, which are set above.
        bindViews();

        cartBadge.bindTarget(cartIcon);

        // Assigned only after bindViews. The badge is first read from these prefs in onResume,
        // which always runs after onCreate.
        prefs = getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        subscriberNames = new ArrayList<>();
        // Hides the app bar and content behind the shimmer until fetchEpisodeDetails gets any
        // response or failure and calls showContent.
        showLoading();

        // Any exception while reading the optional extra is swallowed, leaving fromWishlist as
        // "no".
        try{
            if(getIntent().hasExtra("fromwishlist")){
                fromWishlist = getIntent().getExtras().getString("fromwishlist");
            }
        }catch (Exception e){

        }
        if(flag.equals("11")){
            cartIcon.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);
        }

        setupClickListeners();
    }

    /**
     * Attaches the tag and price-button listeners. Each one goes through the clickEnabled debounce
     * before acting.
     */
    private void setupClickListeners() {
        seriesTagView.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(Tag tag, int position) {
                if (clickEnabled) {
                    clickEnabled = false;
                    // The position indexes seriesTags. This works because the tag list shown was
                    // built from seriesTags in the same order in the details response.
                    String keyword = seriesTags.get(position).getName();
                    String categoryId = String.valueOf(seriesTags.get(position).getId());
                    Intent intent = new Intent(Premium_EpisodeDetailsActivity.this,
                            Activity_SearchResult.class);
                    intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", true);
                    intent.putExtra("SEARCH_KEYWORD", keyword);
                    intent.putExtra("category_id", categoryId);
                    startActivity(intent);
                }
                // Runs even when the click was ignored, so clickEnabled may be re-armed by more
                // than one pending timer.
                enableClickAfterDelay();

            }
        });

        episodeTagView.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagClick(Tag tag, int position) {
                if (clickEnabled) {
                    clickEnabled = false;
                    Intent intent = new Intent(Premium_EpisodeDetailsActivity.this,
                            Activity_SearchResult.class);
                    intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
                    // Searches by the clicked tag's text as a plain tag search, not as a category
                    // search like the series tags.
                    intent.putExtra("SEARCH_KEYWORD", tagsList.get(position).getText());
                    intent.putExtra("FromAutoComplete", false);
                    intent.putExtra("FromTag", true);
                    startActivity(intent);
                }
                enableClickAfterDelay();

            }
        });
        // Picks one action from isPremium, purchaseStatus, the local download count and the flag.
        // Bought and downloaded means play, bought only means download, "free" means create an
        // order, and anything else means buy or add to cart.
        priceButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    clickEnabled = false;
                    if(isPremium) {
                        if (purchaseStatus.equals("yes")) {
                            // A positive count in the local download store means the audio is on
                            // the device, so the button plays it instead of downloading again.
                            if (downloadStore.getDownloadCountByEpisodeId(episodeId) > 0) {
                                // Stops any playback running in Activity_Main first, so the new
                                // player sheet does not overlap an old stream.
                                if (Activity_Main.isRunning() && Activity_Main.isPlaying) {
                                    Activity_Main.instance.getPlayer().stop();
                                }
                                AppState.isPlayClicked = true;
                                startPlayer(episodeItem);
                            } else {

                                // Downloading needs every permission in
                                // Activity_ShowsDetail.REQUIRED_PERMISSIONS. If any is missing,
                                // the user is asked for it and nothing is queued on this tap.
                                if (!hasPermissions(Premium_EpisodeDetailsActivity.this,
                                        Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        boolean deniedCamera = PermissionPrefs.isPermissionDeniedPermanently(Premium_EpisodeDetailsActivity.this,
                                                Manifest.permission.CAMERA);
                                        boolean deniedReadStorage = PermissionPrefs.isPermissionDeniedPermanently(Premium_EpisodeDetailsActivity.this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE);
                                        boolean deniedWriteStorage = PermissionPrefs.isPermissionDeniedPermanently(Premium_EpisodeDetailsActivity.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        // Only when all three permissions are recorded as
                                        // permanently denied does the app send the user to the
                                        // settings dialog. Otherwise it asks again with request
                                        // code 100, which onRequestPermissionsResult handles.
                                        if (deniedCamera && deniedReadStorage && deniedWriteStorage) {
                                            showPermissionDialog();

                                        } else {
                                            requestPermissions(
                                                    Activity_ShowsDetail.REQUIRED_PERMISSIONS,
                                                    100
                                            );
                                        }
                                    }
                                } else {
                                    // With permissions granted, AppHelper marks and queues the
                                    // episode for download, using the episodeItem built by the
                                    // fetch.
                                    helper.markAndQueueEpisode(accessToken, episodeItem, apiService);
                                }
                            }
                        } else if (purchaseStatus.equals("free")) {
                            // A "free" status creates an order directly with purchaseEpisode. On
                            // success, onPaymentResult switches the button to Download or Play.
                            purchaseEpisode(activity, resourceDialog, accessToken, episodeId, "Episode");

                        } else {
                            if(flag.equals("11")){

                                Intent intent  = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow",true);
                                startActivity(intent);
                            }else {
                                try {
                                    // Index 2 is the end drawable. When the response had payment
                                    // enabled, the cart icon was put there and this call succeeds,
                                    // so the episode is added to the cart at once. With no end
                                    // drawable the call throws a NullPointerException, and the
                                    // catch shows the Add to Cart / Buy Now menu instead.
                                    priceButton.getCompoundDrawables()[2].isVisible();
                                    cartManager.addToCart(episodeId, "episode");
                                } catch (Exception ex) {
                                    // The 400 width and radius and shadow values are in the units
                                    // PowerMenu.Builder takes. The menu is rebuilt on every tap
                                    // and kept in powerMenu so the item listener can dismiss it.
                                    powerMenu = new PowerMenu.Builder(Premium_EpisodeDetailsActivity.this)
                                            .addItem(new PowerMenuItem("Add to Cart", false))
                                            .addItem(new PowerMenuItem("Buy Now", false))
                                            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                            .setWidth(400)
                                            .setMenuRadius(10.0F)
                                            .setMenuShadow(10.0F)
                                            .setTextColor(ContextCompat.getColor(Premium_EpisodeDetailsActivity.this, R.color.primary_text))
                                            .setTextGravity(Gravity.CENTER)
                                            .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                            .setMenuColor(Color.WHITE)
                                            .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                            .setDividerHeight(1)
                                            .setShowBackground(false)
                                            .setSelectedTextColor(ContextCompat.getColor(Premium_EpisodeDetailsActivity.this, R.color.colorPrimary))
                                            .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                                @Override
                                                public void onItemClick(int position, PowerMenuItem item) {
                                                    powerMenu.setSelectedPosition(position);
                                                    powerMenu.dismiss();
                                                    // Matches the menu items by their titles, so the
                                                    // strings here must stay identical to those passed
                                                    // to addItem above.
                                                    if (item.getTitle().equals("Add to Cart")) {
                                                        loadingDialog.show();
                                                        cartManager.addToCart(episodeId, "episode");
                                                    } else if (item.getTitle().equals("Buy Now")) {
                                                        // Buy Now hands off to PaymentHelper. Its result may
                                                        // come back through onActivityResult with request
                                                        // code 200.
                                                        PaymentHelper.launchPaymentStatus(accessToken, Premium_EpisodeDetailsActivity.this, episodeId, "Episode");
                                                    }
                                                }
                                            })
                                            .build();
                                    // Shows the menu below the button, shifted 150 pixels to the
                                    // right.
                                    powerMenu.showAsDropDown(v,150,0);
                                }
                            }
                        }
                    }else{
                        // A non-premium episode always plays straight away, with no purchase or
                        // download check.
                        if (Activity_Main.isRunning() && Activity_Main.isPlaying) {
                            Activity_Main.instance.getPlayer().stop();
                        }
                        AppState.isPlayClicked = true;
                        startPlayer(episodeItem);
                    }
                }
                enableClickAfterDelay();

            }
        });

    }

    /**
     * Finds every view, wires the header buttons and lists, and sets visibility for the premium or
     * free layout. For a free episode it also starts the listener request, so episodeId must
     * already be set.
     */
    private void bindViews() {
        scrollView = findViewById(R.id.scrollview);
        shimmerView = findViewById(R.id.shimmer_view_container);
        appBar = findViewById(R.id.app_bar);
        seriesTagView = findViewById(R.id.tagSeriesView);
        episodeTagView = findViewById(R.id.tagEpisodeView);

        gradientLayout = findViewById(R.id.linear_gradientBg);
        tagTitleText = findViewById(R.id.txt_tag_title);
        bannerImage = findViewById(R.id.bannerImage);
        episodeImage = findViewById(R.id.imgV_epi);
        episodeNameText = findViewById(R.id.txt_episodeName);
        episodeNameText.setSelected(true);
        timeText = findViewById(R.id.txt_time);
        priceButton = findViewById(R.id.btn_price);
        shareButton = findViewById(R.id.imgV_share);
        favouriteButton = findViewById(R.id.imgB_Favourite);
        giftButton = findViewById(R.id.imgB_gift);
        moreOptionsButton = findViewById(R.id.imgB_moreOptions);
        languageText = findViewById(R.id.languageTV);
        countryText = findViewById(R.id.countryTV);
        ratingText = findViewById(R.id.ratingTV);
        seriesNameText = findViewById(R.id.txt_series_name);
        seriesImage = findViewById(R.id.imgV_series);
        overviewWebView = findViewById(R.id.webview_episodeOverview);
        resourcesWebView = findViewById(R.id.webview_episodeResources);
        resourcesLabel = findViewById(R.id.txt_episode_resources);
        attachmentLabel = findViewById(R.id.txt_episode_attachment);
        backButton = findViewById(R.id.imgB_back_collapsed);
        listenerLayout = findViewById(R.id.episode_listener_main);
        cartIcon = findViewById(R.id.imgB_cart);

        seriesCard = findViewById(R.id.cardView_series_details);
        seriesCard.setBackgroundResource(R.drawable.cardview_rounded_top_only);
        episodeDetailGroup = findViewById(R.id.episode_detail_grp);
        showDetailGroup = findViewById(R.id.show_detail_grp);

        castCrewLayout = findViewById(R.id.castcrewMainLinear);


        subscribersRecycler = findViewById(R.id.rv_subscribers);
        attachmentsRecycler = findViewById(R.id.recycler_view_attachments);
        subscribersText = findViewById(R.id.txt_subscribers);
        listensText = findViewById(R.id.txt_listen);

        priceLayout = findViewById(R.id.rv_price);
        priceText = findViewById(R.id.tv_price);
        priceDivider = findViewById(R.id.v_price);
        priceIcon = findViewById(R.id.im_price);

        //Setting webviewclient for overview
        overviewWebView.setWebViewClient(new InlineWebViewClient());
        overviewWebView.getSettings().setJavaScriptEnabled(true);

        // This second client is the one left on the overview WebView. A valid URL opens in an
        // external ACTION_VIEW activity and returns true, so the WebView itself does not load it.
        // An invalid URL shows a toast and returns false, letting the WebView load it.
        overviewWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try{

                    if(URLUtil.isValidUrl(url)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                    else {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                catch(ActivityNotFoundException ae) {
                    // With no activity able to handle the link, false lets the WebView try to load
                    // the URL itself.
                    return false;
                }
            }
        });

        //Setting webviewclient for Resources
        resourcesWebView.setWebViewClient(new InlineWebViewClient());
        resourcesWebView.getSettings().setJavaScriptEnabled(true);

        // Same link handling as the overview WebView. Links inside the resources page leave the
        // app when valid and show a toast when not.
        resourcesWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try{

                    if(URLUtil.isValidUrl(url)){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    }
                    else {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                catch(ActivityNotFoundException ae) {
                    return false;
                }
            }
        });

        // Opens the parent show, but only when seriesAvailable is false. Premium opens
        // Series_DetailsActivity with the id parsed to int, so showId must already hold a numeric
        // value from the fetch. Free opens Activity_ShowsDetail with the id as text.
        seriesTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!seriesAvailable) {
                    if (clickEnabled) {
                        clickEnabled = false;
                        if (isPremium) {
                            Intent intent = new Intent(Premium_EpisodeDetailsActivity.this,
                                    Series_DetailsActivity.class);
                            intent.putExtra("show_id", Integer.parseInt(showId + ""));
                            intent.putExtra("is_premium", isPremium);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Premium_EpisodeDetailsActivity.this,
                                    Activity_ShowsDetail.class);
                            intent.putExtra("show_id", showId + "");
                            startActivity(intent);
                        }
                    }
                    enableClickAfterDelay();
                }
            }
        });

        seriesNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The series name and image send their taps to the series tag view, so all three
                // share one set of navigation rules.
                seriesTagView.performClick();
            }
        });

        seriesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seriesTagView.performClick();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The options menu needs a connection. It receives episodeItem, which is null until the
        // details fetch succeeds.
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)) {
                    showOptionsMenu(activity, moreOptionsButton, episodeItem);
                } else {
                    helper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // Registration flag "11" shares through onShareVia with a generated Branch link. Any other
        // flag opens ShareOptionsDialog, which may call back into onShareVia. Both paths read
        // episodeItem.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)) {
                    if(flag.equals("11")){
                        onShareVia(shareUrl,episodeItem.getEpisodeName(),"Listen "," on Audiora.example \n");
                    }else {
                        shareHelper = new ShareOptionsDialog(
                                Premium_EpisodeDetailsActivity.this, shareUrl, episodeTitle, "Listen ",
                                " on Audiora.example \n", Premium_EpisodeDetailsActivity.this
                        );
                        shareHelper.shareContent(AppState.episodeContentType, episodeItem, episodeId, episodeTitle, imageUrl, showName, isPremium);
                    }
                } else {
                    helper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // Gifting opens GiftActivity with this episode's id and type "Episode". Flag "11" opens
        // Activity_Landing in inner-flow mode instead.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)) {
                    if(flag.equals("11")){
                        Intent intent  = new Intent(activity, Activity_Landing.class);
                        intent.putExtra("isInnerFlow",true);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(Premium_EpisodeDetailsActivity.this, GiftActivity.class);
                        intent.putExtra("caller", "fromEpisode");
                        intent.putExtra("content_id", episodeId);
                        intent.putExtra("content_type", "Episode");
                        startActivity(intent);
                    }
                } else {
                    helper.showToast(getResources().getString(R.string.noInternetConnection));
                }

            }
        });

        // Changes the icon and isFavourite at once, before the server answers. addFavourite
        // switches the icon back when the server returns status false.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isFavourite) {
                    isFavourite = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favouriteButton.setImageDrawable(
                                getResources().getDrawable(R.drawable.favourite_filled, getApplicationContext().getTheme()));
                    } else {
                        favouriteButton.setImageDrawable(
                                getResources().getDrawable(R.drawable.favourite_filled));
                    }
                    addFavourite(accessToken, episodeId);
                } else {
                    isFavourite = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favouriteButton.setImageDrawable(
                                getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                    } else {
                        favouriteButton.setImageDrawable(
                                getResources().getDrawable(R.drawable.favourite));
                    }

                    removeFavourite(accessToken, episodeId);
                }
            }
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Premium_EpisodeDetailsActivity.this, Activity_Cart.class);
                startActivity(intent);

            }
        });

        //Initialize Recycler View Adapter

        listeners = new ArrayList<>();
        // Both adapters keep the same list objects held in the fields. Later fills mutate those
        // lists and call notifyDataSetChanged instead of replacing the adapters.
        listenerAdapter = new ListenerAdapter(this, listeners);

        //Define Recyclerview properties for horizontal scroll
        subscribersLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        subscribersRecycler.setLayoutManager(subscribersLayoutManager);
        subscribersRecycler.setItemAnimator(new DefaultItemAnimator());
        subscribersRecycler.setAdapter(listenerAdapter);

        attachments = new ArrayList<>();
        attachmentAdapter = new AttachmentAdapter(this, attachments);
        attachmentLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        attachmentsRecycler.setLayoutManager(attachmentLayoutManager);
        attachmentsRecycler.setItemAnimator(new DefaultItemAnimator());
        attachmentsRecycler.setAdapter(attachmentAdapter);

        // The premium layout shows sharing, gifting, resources, attachments and the cast pager,
        // and hides the listener strip. Favourite and cart stay hidden when the flag is "11".
        if (isPremium) {
            moreOptionsButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            if(flag.equals("11")){
                favouriteButton.setVisibility(View.GONE);
                cartIcon.setVisibility(View.GONE);
            }else{
                favouriteButton.setVisibility(View.VISIBLE);
                cartIcon.setVisibility(View.VISIBLE);
            }
            listenerLayout.setVisibility(View.GONE);
            resourcesLabel.setVisibility(View.VISIBLE);
            resourcesWebView.setVisibility(View.VISIBLE);
            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentsRecycler.setVisibility(View.VISIBLE);

            viewPager = (ViewPager)findViewById(R.id.noithumb);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);

            pagerAdapter = new CastCrewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // A limit of 3 keeps all three cast pages (Authors, Narrators, Producers) in memory
            // once created.
            viewPager.setOffscreenPageLimit(3);

            tabLayout.setupWithViewPager(viewPager);

            // Sets the first label from the local download store alone. The details response later
            // rewrites it from the purchase status.
            if(downloadStore.getDownloadCountByEpisodeId(episodeId) > 0){
                priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
                priceButton.setText("Play");
            }else{
                priceButton.setText("Download");
            }
        } else {
            // The free layout hides every purchase, cart, gift and resource control. The button
            // becomes Play, and listeners for this episode are requested here, once per onCreate.
            castCrewLayout.setVisibility(View.GONE);

            episodeTagView.setVisibility(View.GONE);
            tagTitleText.setVisibility(View.GONE);

            favouriteButton.setVisibility(View.GONE);
            cartIcon.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            cartBadge.setVisibility(View.GONE);

            resourcesLabel.setVisibility(View.GONE);
            resourcesWebView.setVisibility(View.GONE);
            attachmentLabel.setVisibility(View.GONE);
            attachmentsRecycler.setVisibility(View.GONE);

            priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
            priceButton.setText("Play");
            loadListeners(accessToken, episodeId + "");
        }
    }

    /**
     * Points a one-off guide at the favourite button. fetchEpisodeDetails calls it only on the
     * first premium load, tracked by the "firstRunEpisode" flag.
     */
    private void showShowcase() {

        smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder showCaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_favourite))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center)
                .setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(favouriteButton)
                .setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        int viewId = view.getId();
                    }
                });
        smartdevelop.ir.eram.showcaseviewlib.GuideView showcaseView = showCaseBuilder.build();
        showcaseView.show();
    }

    /**
     * Handles the result with request code 200. Only an OK result whose "payment_status" extra is
     * true updates this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 200) {
            // The returned intent must carry extras, because getExtras() is dereferenced without a
            // check.
            if (data.getExtras().getBoolean("payment_status")) {
                int id = data.getExtras().getInt("id");
                onPaymentResult(data.getExtras().getString("type"), id, data.getExtras().getBoolean("payment_status"));
            }
        }
    }

    /**
     * Marks the episode as bought and relabels the button Play or Download from the local download
     * count. It then sets this activity's own result so its caller also sees the payment status,
     * id and type.
     */
    public void onPaymentResult(String type, int id, Boolean status) {
        purchaseStatus = "yes";
        if(downloadStore.getDownloadCountByEpisodeId(episodeId) > 0){
            priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
            priceButton.setText("Play");
        }else{
            priceButton.setText("Download");
        }

        Intent in = new Intent();
        in.putExtra("payment_status", status);
        in.putExtra("id", id);
        in.putExtra("type", type);
        setResult(RESULT_OK, in);
    }

    /**
     * Fetches the episode again on every resume, so details, price state and favourites refresh
     * after returning from cart, payment or other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)) {
            fetchEpisodeDetails();
        } else {
            helper.showToast(getResources().getString(
                    (R.string.noInternetConnection)));
        }
        cartManager.refreshCartCount();
        // An empty string from prefs hides the badge. See updateCartBadge.
        updateCartBadge(prefs.getString(AppState.cartCountKey, ""));
        // Registered here and unregistered in onPause, so download events are only handled while
        // the screen is in the foreground. The pairing must stay balanced, because unregistering a
        // receiver that is not registered throws.
        localBroadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    /**
     * The super call finishes the activity first. When the screen was opened from the wishlist,
     * the wishlist is then started again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        if(fromWishlist.equals("fromwishlist")){
            startActivity(new Intent(Premium_EpisodeDetailsActivity.this, Activity_Wishlist.class));
            finish();
        }
    }

    /**
     * Requests the episode with the current token and the country and currency market ids. It
     * fills the views and all the state the buttons read. Each resume runs it again.
     */
    private void fetchEpisodeDetails() {
        // Re-reads the token from the session, so a token refreshed elsewhere is used on the next
        // resume.
        accessToken= session.getUserData().get("access_token");

        apiService.getEpisodeDetails("No", "No", accessToken, "en",
                episodeId, session.getCountryMarketId(), session.getCurrencyMarketId()).enqueue(new Callback<EpisodeDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeDetailResponse> call,
                                   @NonNull Response<EpisodeDetailResponse> response) {
                // Reveals the content for any HTTP response, success or not, so the shimmer never
                // stays after the call returns.
                showContent();
                if (response.isSuccessful()) {
                    Log.e("Episode", "onResponse: "+response.body().toString() );
                    if (response.body().getStatus()) {
                        // Any premium value other than "no" forces the premium state on. A value
                        // of "no" leaves the intent's choice as it was.
                        if(!(response.body().getData().getPremium()).equals("no")){
                            isPremium = true;
                        }
                        if(isPremium) {
                            try {
                                final String firstTimeKey = "FIRST_TIME";
                                // The "FIRST_TIME" prefs file records whether the favourite guide
                                // has been shown. It is written before the guide is shown, so the
                                // guide appears at most once.
                                SharedPreferences mPrefs = getSharedPreferences(firstTimeKey, MODE_PRIVATE);
                                Boolean isFirstRun = mPrefs.getBoolean("firstRunEpisode", true);
                                if (isFirstRun) {
                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putBoolean("firstRunEpisode", false);
                                    editor.commit();
                                    showShowcase();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // This local shadows the field. Everything below that uses episodeId,
                        // including the PostDetails and the page URLs, uses the id the server
                        // returned.
                        final int episodeId;
                        showId = response.body().getData().getShowId();
                        episodeId = response.body().getData().getEpisodeId();
                        String seriesId = response.body().getData().getShowId();
                        String seriesImageUrl = response.body().getData().getShowImage();
                        final String country = response.body().getData().getCountry();
                        final String episodeTime = response.body().getData().getTime();
                        episodeTitle = response.body().getData().getTitle();

                        imageUrl = response.body().getData().getImage();
                        showName = response.body().getData().getShowName();
                        // Any series value other than "no" makes this true, which turns off
                        // navigation from the series tag, name and image.
                        seriesAvailable = !response.body().getData().getSeries().equals("no");

                        paymentEnabled = response.body().getData().getPaymentEnabled();

                        try {
                            if (imageUrl != null) {
                                String episodeImageUrl = imageUrl;
                                // Appends "?w=200&h=200" to the image URL, the same sizing query
                                // that ImageDownloadTask uses with 150.
                                Glide.with(Premium_EpisodeDetailsActivity.this)
                                        .load(episodeImageUrl + "?w=200&h=200")
                                        .into(episodeImage);

                                Glide.with(Premium_EpisodeDetailsActivity.this)
                                        .load(episodeImageUrl + "?w=200&h=200")
                                        .into(bannerImage);
                            }
                            if (seriesImageUrl != null) {
                                Glide.with(Premium_EpisodeDetailsActivity.this)
                                        .load(seriesImageUrl + "?w=200&h=200")
                                        .into(seriesImage);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }



                        episodeNameText.setText(response.body().getData().getTitle());
                        timeText.setText(response.body().getData().getTime());
                        languageText.setText(response.body().getData().getLanguage());
                        countryText.setText(response.body().getData().getCountry());
                        seriesNameText.setText(response.body().getData().getShowName());
                        shareUrl = response.body().getData().getShareUrl();
                        // Replaces the shared attachment list in place, so repeated resumes do not
                        // pile up duplicate rows.
                        attachments.clear();
                        attachments.addAll(response.body().getData().getAttachments());

                        attachmentAdapter.notifyDataSetChanged();
                        String keytags = response.body().getData().getTags();
                        // Splits the comma-separated tag string into one chip each. For example,
                        // "drama,history" gives two chips, and the text is kept exactly as given,
                        // spaces included.
                        String[] keytagssp = keytags.split(",");
                        tagsList.clear();
                        for (String s : keytagssp) {
                            Tag tag = new Tag(s);
                            tag.setTextSize(10.0F);
                            tag.setDeletable(false);
                            tagsList.add(tag);
                        }

                        episodeTagView.setTags(tagsList);

                        // A tag string of two characters or fewer is treated as no tags, so the
                        // tag view and its title are hidden. "ab" is hidden, while "abc" is shown.
                        if (keytags.length() <= 2) {
                            episodeTagView.setVisibility(View.GONE);
                            tagTitleText.setVisibility(View.GONE);
                        } else {
                            episodeTagView.setVisibility(View.VISIBLE);
                            tagTitleText.setVisibility(View.VISIBLE);
                        }

                        seriesTagsList.clear();
                        tagNames.clear();
                        seriesTags.clear();
                        seriesTags.addAll(response.body().getData().getCategories());
                        // Fills the chip list and the analytics names in the same order as
                        // seriesTags, which keeps tag click positions matched to categories.
                        for (int i = 0; i < seriesTags.size(); i++) {

                            Tag tag = new Tag(seriesTags.get(i).getName());
                            tag.setTextSize(10.0F);
                            tag.setDeletable(false);
                            tagNames.add(seriesTags.get(i).getName());
                            seriesTagsList.add(tag);
                        }

                        if (seriesTagsList.size() <= 0) {
                            seriesTagView.setVisibility(View.GONE);
                        } else {
                            seriesTagView.setVisibility(View.VISIBLE);
                            seriesTagView.setTags(seriesTagsList);
                        }

                        // Stored before the branch below, so the price button's click logic sees
                        // the same status that set its label.
                        purchaseStatus = response.body().getData().getPurchased();
                        if (isPremium) {
                            accessType = "Premium";
                            priceSuffix = response.body().getData().getPrice();
                            audioUrl = response.body().getData().getAudioUrl();
                            // seriesId is the show id as text. parseInt throws
                            // NumberFormatException on a non-numeric value.
                            episodeItem = new PostDetails(episodeId,
                                    Integer.parseInt(seriesId),
                                    episodeTitle,
                                    audioUrl,
                                    showName,
                                    imageUrl,
                                    country, "1",
                                    0,
                                    0,
                                    0,
                                    episodeTime,
                                            true);
                            ratingText.setText(response.body().getData().getRating());
                            // Only the exact value "yes" counts as favourited. The icon is then
                            // set to match.
                            isFavourite = response.body().getData().getFavourite().equals("yes");
                            if (isFavourite) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite_filled, getApplicationContext().getTheme()));
                                } else {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite_filled));
                                }
                            } else {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                                } else {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite));
                                }
                            }

                            // "yes" means bought: the button shows Play when a download exists and
                            // Download otherwise. "no" means buyable and shows the currency symbol
                            // followed by the price.
                            if (purchaseStatus.equals("yes")) {
                                purchaseState = "Purchased";
                                if(downloadStore.getDownloadCountByEpisodeId(episodeId) > 0){
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
                                    priceButton.setText("Play");
                                }else{
                                    priceButton.setText("Download");
                                }
                            } else if (purchaseStatus.equals("no")) {
                                purchaseState = "Not Purchased";
                                priceButton.setText(helper.formatCurrencySymbol(session.getCurrencyMarketName()) + priceSuffix);
                                // Only "Yes" with a capital Y puts the cart icon at the end of the
                                // button. The price-button click checks for that icon to decide
                                // between adding to the cart and showing the menu.
                                if (response.body().getData().getPaymentEnabled().equals("Yes")) {
                                    Drawable image = getResources().getDrawable(R.drawable.ic_cart_1);
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);

                                } else {
                                    Drawable image = getResources().getDrawable(R.drawable.ic_cart_1);
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                                }
                            } else {
                                // Any other status shows a white FREE label. If that status is
                                // "free", a tap creates an order with purchaseEpisode.
                                purchaseState = "";
                                accessType = "Freemium";
                                priceButton.setText("FREE");
                                priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                                priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                            }
                        } else {
                            // A free episode gets no rating and uses the show image for the
                            // player. Access type "Free" goes to analytics and to the session when
                            // playback starts.
                            accessType = "Free";
                            purchaseState = "";
                            ratingText.setText("-");
                            audioUrl = response.body().getData().getAudioUrl();
                            episodeItem = new PostDetails(episodeId,
                                    Integer.parseInt(response.body().getData().getShowId()),
                                    response.body().getData().getTitle(),
                                    audioUrl,
                                    response.body().getData().getShowName(),
                                    response.body().getData().getShowImage(),
                                    response.body().getData().getCountry(), "0",
                                    0,
                                    0,
                                    0,
                                    response.body().getData().getTime(),
                                            false);
                        }

                        // The overview and resources pages are requested in a dark or normal
                        // variant to match the device's night mode.
                        String mode = "";
                        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                            mode = "darkMode";
                        } else {
                            mode = "normalMode";
                        }
                        overviewWebView.loadUrl("https://app.audiora.example/api/episode/" + episodeId + "/" + mode);
                        // Any casing of "no" hides the resources page and the attachment list.
                        // Otherwise the resources page is loaded for this episode.
                        if(response.body().getData().getHasResources().equalsIgnoreCase("no")){
                            resourcesLabel.setVisibility(View.GONE);
                            resourcesWebView.setVisibility(View.GONE);
                            attachmentLabel.setVisibility(View.GONE);
                            attachmentsRecycler.setVisibility(View.GONE);
                        }else{
                            resourcesWebView.loadUrl("https://app.audiora.example/api/episode/resources/" + episodeId + "/" + mode);
                        }

                        // List.toString gives "[a, b]". Stripping the brackets leaves "a, b" as
                        // the tag field of the analytics event.
                        String tagNamesString = tagNames.toString().replace("[", "").replace("]", "");

                        AnalyticsTracker.trackEpisodeView(episodeTitle, tagNamesString,
                                String.valueOf(episodeId), country, accessType, purchaseState, showName);
                    } else {
                        // Status false means the server refused the episode. Its message is shown
                        // and the screen is closed through onBackPressed.
                        helper.showToast(response.body().getMessage());
                        onBackPressed();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                                || response.code() == 429) {
                            helper.showToast(response.message() + "");
                        }
                    }
                    // Runs after every successful HTTP response. The badge shows the count already
                    // in prefs, while refreshCartCount asks CartManager to update it.
                    cartManager.refreshCartCount();
                    String sss = prefs.getString(AppState.cartCountKey, "");
                    updateCartBadge(sss);
                }
            }


            @Override
            public void onFailure(@NonNull Call<EpisodeDetailResponse> call, @NonNull Throwable t) {
                // A network failure only swaps the shimmer for the content. No error is shown and
                // the views keep their layout defaults.
                showContent();
            }
        });

    }

    /**
     * Resets the shared AppState playback counters, replaces the saved episode session with this
     * episode, and opens the player sheet. episodeTitle, shareUrl and audioUrl must already have
     * been filled by the fetch.
     */
    private void startPlayer(PostDetails episode) {
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;

        // Prepares the store and clears the previous episode session before saving this episode.
        downloadStore.clearShows();
        episodeSession.clear();
        // Set after clear() and before saveEpisode, so the session saved next carries this
        // screen's access type.
        EpisodeSession.defaultEpisodeType = accessType;

        episodeSession.saveEpisode(episodeTitle, String.valueOf(episodeId),
                shareUrl, episode.getImageUrl(),
                episode.getShowName(),
                String.valueOf(episode.getShowId()),
                audioUrl,
                episode.getCountry(), "", String.valueOf(0),
                "", "0", "0", "0", "0", audioUrl);


        // These AppState values point the shared player state at this one episode; scrollDelta and
        // notificationTitle both get its id.
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = episodeId;
        AppState.notificationCount = 1;
        AppState.notificationTitle = episodeId + "";
        AppState.isSubscribed = true;

        PlayerBottomSheet playerSheet;

        playerSheet = new PlayerBottomSheet(episodeTitle, String.valueOf(episodeId),
                shareUrl, episode.getShowName(),
                String.valueOf(episode.getShowId()),
                episode.getImageUrl(), "0", "0", "0",
                Activity_Main.isPlaying, AppState.mainActivity);
        // The sheet is shown in this activity. Activity_Main, when it exists in AppState, is then
        // told to refresh its player.
        playerSheet.show(getSupportFragmentManager(), playerSheet.getTag());
        if(AppState.mainActivity!=null){
            AppState.mainActivity.refreshPlayer();
        }
    }

    /**
     * Back first goes back through pages opened inside the overview WebView, and only closes the
     * screen when there is no history left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && overviewWebView.canGoBack()) {
            overviewWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar home button follows the same rule as the back key: it steps back in the
            // overview WebView before leaving the screen.
            case android.R.id.home:
                // app icon in action bar clicked; go back
                if(overviewWebView.canGoBack()){
                    overviewWebView.goBack();
                }else{
                    onBackPressed();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a Branch content object for this episode and shows the Branch share sheet with the
     * given URL as the fallback link on every platform. The short link generated here is only
     * logged. episodeItem must be non-null, because its image URL goes into the metadata.
     */
    @Override
    public void onShareVia(String url, String title, String subject, String body) {
        BranchUniversalObject bno = new BranchUniversalObject()
                .setCanonicalIdentifier("episode")
                .setCanonicalIdentifier("episode")
                .setTitle(title)
                .setContentImageUrl(episodeItem.getImageUrl())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("board_id", episodeId + "").addCustomMetadata("image", episodeItem.getImageUrl()));
        // Each platform's redirect parameter points at the same server share URL, so the link
        // opens the same page on any device.
        final LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("content sharing")
                .setCampaign("episode")
                .setStage("Android")
                .addControlParameter("$android_url", url)
                .addControlParameter("$desktop_url", url)
                .addControlParameter("$ios_url", url)
                .addControlParameter("$ipad_url", url);
        bno.generateShortUrl(this, lp, new io.branch.referral.Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, io.branch.referral.BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });

        // All four share listener callbacks are empty, so nothing on this screen changes after
        // sharing.
        bno.showShareSheet(this,
                lp,
                new ShareSheetStyle(this, "Check this out!", "Listen " + title + " on Audiora \n")
                        .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With"),
                new io.branch.referral.Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {

                    }

                    @Override
                    public void onChannelSelected(String sharedLink) {

                    }

                    @Override
                    public void onLinkShareResponse(String sharedChannel, String sharedLink, io.branch.referral.BranchError error) {

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }
                });
    }

    /**
     * CartManager calls this after an add-to-cart request. It dismisses the progress dialog shown
     * by the menu path, restores the price text and cart icon, and redraws the badge from prefs.
     */
    @Override
    public void onItemAdded(String message, boolean success, String contentType, int albumId, String priceType) {
        loadingDialog.dismiss();
        priceText.setText(helper.formatCurrencySymbol(session.getCurrencyMarketName()) + priceSuffix);
        Drawable image = getResources().getDrawable(R.drawable.ic_cart_1);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);

        updateCartBadge(prefs.getString(AppState.cartCountKey, ""));
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();

    }

    /**
     * On a cart error the dialog and price display are restored the same way as on success, and
     * the error message is shown.
     */
    @Override
    public void onError(String message) {
        loadingDialog.dismiss();
        priceText.setText(helper.formatCurrencySymbol(session.getCurrencyMarketName()) + priceSuffix);
        Drawable image = getResources().getDrawable(R.drawable.ic_cart_1);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The cart-count prefs file, opened in onCreate. It is read in onResume, after the details
     * response and after cart adds.
     */
    SharedPreferences prefs;

    /**
     * Shows the badge only for a premium episode with a count other than "" or "0". For example,
     * "3" shows a green badge with 3, while "0" and "" hide it.
     */
    public void updateCartBadge(String component) {
        if (isPremium) {
            if (cartBadge != null) {
                if (component.equals("")) {
                    cartBadge.setVisibility(View.GONE);
                } else if (!component.equals("0")) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish))
                            .setBadgeText("" + component)
                            .setBadgePadding(4.0F, true)
                            .setGravityOffset(-3.0F, -3.0F, true)
                            .getBadgeNumber();
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }
        } else {
            cartBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the avatars of listeners of a free episode. It reads the outer activity's list, which
     * loadListeners fills.
     */
    public class ListenerAdapter extends RecyclerView.Adapter<ListenerAdapter.ListenerViewHolder> {

        private final Context context;
        private final List<UserInfoHolder.UserInfo> listeners;

        public ListenerAdapter(Context context, List<UserInfoHolder.UserInfo> listeners) {
            this.context = context;
            this.listeners = listeners;
        }

        @NonNull
        @Override
        public ListenerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_user_show_epi, parent, false);
            return new ListenerViewHolder(view);
        }
        /**
         * Overwritten on every bind, so it only refers to the file for the row bound most
         * recently.
         */
        File avatarFile;
        @Override
        public void onBindViewHolder(@NonNull ListenerViewHolder holder, int position) {
            final UserInfoHolder.UserInfo listener = listeners.get(position);
            String imageUrl = listener.getImage();
            String filename = helper.getFileNameFromPath(imageUrl);
            avatarFile = new File(getFilesDir() + "/user_image", filename + "_other.png");
            if (!avatarFile.exists()) {
                ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
                imageDownloadTask.execute(imageUrl, "" + filename);
                ImageLoader imageLoader = new ImageLoader(context, imageUrl, holder.avatarImage, "150", "150", 1, 0);
            } else {
                holder.avatarImage.setImageBitmap(helper.loadUserImage(activity, filename + "_other.png"));
            }

            // Opens the listener's profile with their username and image link. The tap needs a
            // connection and goes through the shared click debounce.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)) {
                        if (clickEnabled) {
                            clickEnabled = false;
                            Intent intent = new Intent(Premium_EpisodeDetailsActivity.this,
                                    Activity_UserProfile_New.class);
                            intent.putExtra("username", listener.getUsername());
                            intent.putExtra("ImageLink", listener.getImage());
                            startActivity(intent);
                        }
                        enableClickAfterDelay();
                    } else {
                        helper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listeners.size();
        }

        class ListenerViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView avatarImage;
            final TextView nameText;

            ListenerViewHolder(View itemView) {
                super(itemView);
                avatarImage = itemView.findViewById(R.id.imgV_users_icons);
                nameText = itemView.findViewById(R.id.txt_userName);
            }
        }
    }

    /**
     * Shimmer on, app bar gone and content INVISIBLE. INVISIBLE keeps the scroll layout measured
     * while hidden.
     */
    public void showLoading() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        appBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        appBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    /**
     * Adds the episode to the wishlist. A true status keeps the filled icon set by the click; a
     * false status shows the server message, clears isFavourite and switches the icon back.
     */
    private void addFavourite(String accessToken, final int episodeId) {
        apiService.addToWishlist(accessToken, "en", episodeId, "Episode")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            JsonObject body = response.body();
                            assert body != null;
                            // The body must contain "status" and "message" fields, because both
                            // are read without a check.
                            final boolean status = body.get("status").getAsBoolean();
                            final String message = body.get("message").getAsString();

                            if (status) {
                                helper.showToast(message);
                                isFavourite = true;
                            } else {
                                helper.showToast(message);
                                isFavourite = false;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                                } else {
                                    favouriteButton.setImageDrawable(
                                            getResources().getDrawable(R.drawable.favourite));
                                }
                            }

                        } else {
                            // Non-success HTTP codes only dismiss the dialog. The favourite icon
                            // keeps the state chosen at click time.
                            loadingDialog.dismiss();
                            if (response.code() != 401 && response.code() != 403 && response.code() != 404
                                    && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                                response.code();
                            }
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Removes the episode from the wishlist. A true status confirms the empty icon chosen at click
     * time, with the server's message.
     */
    private void removeFavourite(String accessToken, final int episodeId) {
        apiService.deleteFromWishlist(accessToken, "en", episodeId, "Episode")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject body = response.body();
                            assert body != null;
                            final boolean status = body.get("status").getAsBoolean();
                            if (status) {
                                final String message = body.get("message").getAsString();
                                helper.showToast(message);
                                isFavourite = false;
                            } else {
                                helper.showToast("");
                            }

                        } else {
                            loadingDialog.dismiss();
                            if (response.code() != 401 && response.code() != 403 && response.code() != 404
                                    && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                                response.code();
                            }
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        loadingDialog.dismiss();
                    }
                });
    }


    /**
     * Fetches the listeners of the given episode. bindViews passes the episode id as text in the
     * showId parameter. The field token and the parameter token are both sent.
     */
    private void loadListeners(String accessToken, String showId) {
        apiService.getEpisodeConnections("No", "No", Premium_EpisodeDetailsActivity.this.accessToken, accessToken, showId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().get("status").getAsBoolean()) {

                        // Every entry in "data" must hold string fields "name", "username" and
                        // "image", because each is read without a null check.
                        final JsonArray array = response.body().get("data").getAsJsonArray();
                        final int length = array.size();
                        if (array != null && length > 0) {
                            // The count line uses the singular form for exactly one listener and
                            // the plural for more.
                            if (length == 1) {
                                subscribersText.setText(length + " listener including...");
                            } else {
                                subscribersText.setText(length + " listeners including...");
                            }


                            // Entries are appended to the shared list without clearing it first.
                            // The adapter is then redrawn once for the whole batch.
                            for (int i = 0; i < length; i++) {
                                final UserInfoHolder.UserInfo info = new UserInfoHolder.UserInfo();
                                final JsonObject one = array.get(i).getAsJsonObject();
                                info.setName(one.get("name").getAsString());
                                info.setUsername(one.get("username").getAsString());
                                info.setImage(one.get("image").getAsString());

                                listeners.add(info);
                            }
                            listenerAdapter.notifyDataSetChanged();
                        }
                        // "num_of_listens" is read as a string and parsed. A missing field or
                        // non-numeric text throws inside the callback.
                        int listenCount = Integer.parseInt((response.body().get("num_of_listens")).getAsString());
                        if (!(listenCount == 0)) {
                            if(listenCount==1){
                                listensText.setText(listenCount + " listen for this episode");

                            }else
                            listensText.setText(listenCount + " listens for this episode");
                        } else {

                            // With zero listens the whole listener strip is hidden, whatever
                            // listeners were returned.
                            listenerLayout.setVisibility(View.GONE);
                        }
                        // Above 1000 the count is shown in thousands with integer division,
                        // replacing the text set above. For example, 2500 becomes "2k", and
                        // exactly 1000 is not shortened.
                        if(listenCount > 1000){
                            listensText.setText((listenCount / 1000) + "k listen this episodes");
                        }

                    }
                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404
                        && response.code() != 405 && response.code() != 422 && response.code() != 500
                        && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e("successFa", "" + t.getMessage());
            }
        });
    }

    /**
     * Lists the episode's attachments by title. A tap asks the server for a signed link for that
     * resource and opens it in a browser.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder> {

        private final Context context;
        private final List<EpisodeDetailResponse.EpisodeResource> attachments;

        public AttachmentAdapter(Context context, List<EpisodeDetailResponse.EpisodeResource> attachments) {
            this.context = context;
            this.attachments = attachments;
        }

        @NonNull
        @Override
        public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.attachment_row, parent, false);
            return new AttachmentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {

            final EpisodeDetailResponse.EpisodeResource resource = attachments.get(position);
            holder.titleText.setText(resource.getTitle());

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {
                        // Passes the outer episodeId field, which is the id from the intent,
                        // together with this row's resource id.
                        openInChrome(context, episodeId, resource.getId());
                    } else {
                        helper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        class AttachmentViewHolder extends RecyclerView.ViewHolder {

            final TextView titleText;
            final CardView cardView;

            AttachmentViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.txt_title);
                cardView = itemView.findViewById(R.id.cardviewlayout);
            }
        }
    }

    /**
     * Shows the resource dialog, asks the API for a signed URL for the resource, and opens it with
     * ACTION_VIEW, trying the browser package named below first.
     */
    private void openInChrome(Context context, int episodeId, int resourceId) {

        if (resourceDialog != null) {
            resourceDialog.show();
        }

        apiService.getEpisodeResourceSignedInUrl(accessToken, "en", episodeId, resourceId)
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {

                        if (resourceDialog != null) {
                            resourceDialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                String url = response.body().getUrl();
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // NEW_TASK lets the browser start even when the context given is
                                // not an activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // Check for Chrome first and open the link into that
                                intent.setPackage("com.android.chrome");
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException ex) {
                                    // Open in another browser if Chrome is not present on this device
                                    intent.setPackage(null);
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            // Any non-2xx reply shows the HTTP reason phrase. A 2xx reply with
                            // status false opens nothing and shows nothing.
                            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
                        if (resourceDialog != null) {
                            resourceDialog.dismiss();
                        }
                        Log.d("Error", "onFailure");
                    }
                });
    }

    /**
     * Loads every clicked link inside the same WebView instead of handing it to another app.
     */
    private class InlineWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            webview.loadUrl(url);
            return true;
        }
    }

    /**
     * Handles "download_events" broadcasts while the screen is resumed. Any broadcast with a
     * non-zero "episode_id" and status "complete" turns the button into Play; the id is not
     * compared with this episode. Each broadcast must carry extras and a "status" string.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(AppHelper.isNetworkConnected(context)){
                if(!(intent.getExtras().getInt("episode_id",0) == 0)){
                    if(intent.getExtras().getString("status").equals("complete")){

                        priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
                        priceButton.setText("Play");

                    }

                }
            }else{
                helper.showToast(getResources().getString(R.string.noInternetConnection));
            }

        }
    };

    /**
     * Creates an order for the given id and type with its own Retrofit instance. On success it
     * shows the server message and calls onPaymentResult with status true. The dialog passed in is
     * shown during the call and dismissed on every outcome.
     */
    public void purchaseEpisode(Context context, final CustomProgressDialog pDialog, String accessToken, int id, final String type) {
        pDialog.show();
        ZentalorApi service = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        service.createEpisodeOrder(accessToken, "en", id,
                type, "android",  "app")
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                        pDialog.dismiss();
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
                        pDialog.dismiss();
                    }
                });
    }

    /**
     * Re-arms clicks about one second later. The counter starts at 1; the first run, posted at
     * once, makes it 2 and schedules another run 1000 ms later. That run makes it 3, sets
     * clickEnabled and removes its own next callback, so the timer stops.
     */
    public void enableClickAfterDelay() {
        //Timer code is used inorder to avoid double click
        Handler handler = new Handler();
        // A one-element array so the anonymous Runnable can change the counter, because captured
        // locals must be effectively final.
        int[] i = new int[]{1};
        handler.post(new Runnable() {
            @Override
            public void run() {
                i[0]++;
                handler.postDelayed(this, 1000);
                if (i[0] == 3) {
                    clickEnabled = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Offered only when camera and both storage permissions are recorded as permanently denied. It
     * opens this app's system details page, where the user can grant them.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Premium_EpisodeDetailsActivity.this);
        alertDialogBuilder.setMessage("Allow Audiora to access Camera and Storage.");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton(
                "Allow Permission",
                new DialogInterface.OnClickListener() {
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
        alertDialogBuilder.setNegativeButton("Cancel", null);
        alertDialogBuilder.show();
    }

    /**
     * Returns false as soon as one permission is not granted. A null context or a null array
     * returns true without checking anything.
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
     * Only the first result is checked. If it is not granted, all three permissions are recorded
     * as requested in PermissionPrefs, and a later price-button tap uses that record to choose
     * between asking again and the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (100 == requestCode) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("TAG", "Permission granted successfully");
            } else {
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        }
    }

    /**
     * Checks that the episode's audio URL answers before queueing it for download. The constructor
     * shows the loading dialog, which onDownloadResult dismisses.
     */
    class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {

        int downloadStatus = 0;
        HttpURLConnection conn;

        EpisodeDownloadTask() {
            loadingDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            if (!episode[0].getDate().contains("https")) {
                episode[0].setDate(episode[0].getDate().replace("http", "https"));
            }
            String audioUrl = episode[0].getDate();
            URL url;
            try {
                url = new URL(audioUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                HttpURLConnection.setFollowRedirects(true);
                conn.setDoInput(true);
                conn.connect();

                // Follows up to three 301, 302, 303 or 307 hops by hand through the Location
                // header. Each hop opens a fresh GET connection, and the last connection's code
                // decides the result.
                if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301
                        || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                    String newUrl = conn.getHeaderField("Location");
                    conn = (HttpURLConnection) new URL(newUrl).openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301
                            || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                        newUrl = conn.getHeaderField("Location");
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        if (conn.getResponseCode() == 302 || conn.getResponseCode() == 301
                                || conn.getResponseCode() == 307 || conn.getResponseCode() == 303) {
                            newUrl = conn.getHeaderField("Location");
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            conn.setRequestMethod("GET");
                            conn.connect();
                        }
                    }
                }

                // 200 becomes 1 (queue it), 404 becomes -1 (not found message), and any other code
                // or IOException becomes 0 (general error).
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    downloadStatus = 1;
                } else if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    downloadStatus = -1;
                } else {
                    downloadStatus = 0;
                }
            } catch (IOException e) {
                downloadStatus = 0;
            }
            return episode[0];
        }

        @Override
        protected void onPostExecute(PostDetails episode) {
            onDownloadResult(episode);
        }

        protected void onDownloadResult(PostDetails episode) {
            // Only status 1 adds the episode to the download queue. Every outcome shows a toast
            // and dismisses the loading dialog.
            if (downloadStatus == 1) {
                helper.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                helper.addToDownloadQueue(episode);
            } else if (downloadStatus == -1) {
                helper.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                helper.showToast(getString(R.string.str_episode_download_error));
            }
            loadingDialog.dismiss();
        }
    }

    ////////////////// Image Download Task

    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set in the background step from the second argument. onPostExecute then uses it to name
         * the saved file.
         */
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return (loadImage(urls));
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageLoaded(bitmap);
        }

        /**
         * Appends "?w=150&h=150" to the URL and decodes the stream. Any exception is printed and
         * leaves the bitmap null, which saveBitmap then skips.
         */
        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap = null;
            InputStream in;
            try {
                in = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Expects two arguments: the image URL first, then the base file name used for the cache
         * file.
         */
        protected Bitmap loadImage(String... urls) {
            fileName = urls[1];
            return (downloadBitmap(urls[0], fileName));
        }

        protected void onImageLoaded(Bitmap bitmap) {
            // Saves to the same "<name>_other.png" path that ListenerAdapter checks, so the next
            // bind of that listener loads the avatar from disk.
            saveBitmap(activity, bitmap, fileName + "_other.png");
        }
    }

    /**
     * Creates files/user_image when needed. A null bitmap from a failed download writes nothing;
     * any other error is caught and only printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "user_image");
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Offers two items, id 2 to add to a board and id 3 to add to the queue. Both need a
     * connection and a non-null audioUrl, which the details fetch sets. Queueing first checks the
     * audio URL through EpisodeDownloadTask.
     */
    private void showOptionsMenu(final Activity context, View view, final PostDetails episode) {
        PopupMenu menu = new PopupMenu(context, view);
        menu.getMenu().add(0, 2, 0, R.string.menuItemAddToBoard);
        menu.getMenu().add(0, 3, 0, R.string.menuItemAddToQueue);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 2:
                        if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)){
                            if (audioUrl != null) {
                                Intent intent = new Intent(Premium_EpisodeDetailsActivity.this, ActivityAddToPlaylist.class);
                                // Passes the episodeId field, which is the id from the intent, not
                                // the id in the response.
                                intent.putExtra("episodeID",episodeId);
                                intent.putExtra("caller","fromEpisode");
                                startActivity(intent);
                            } else {
                                helper.showToast(getString(R.string.str_audio_file_error));
                            }
                        } else {
                            helper.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                        break;
                    case 3:
                        if (AppHelper.isNetworkConnected(Premium_EpisodeDetailsActivity.this)){
                            if (!(episodeId == 0)) {
                                if (audioUrl != null) {
                                    EpisodeDownloadTask episodeDownloadTask = new EpisodeDownloadTask();
                                    episodeDownloadTask.execute(episodeItem);
                                } else {
                                    helper.showToast(getString(R.string.str_audio_file_error));
                                }
                            } else {
                                helper.showToast(getString(R.string.str_audio_file_error));
                            }

                        } else {
                            helper.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                        break;
                    default:
                        break;
                }
                // Returns false for every item.
                return false;
            }
        });
        menu.show();
    }




    /**
     * Feeds the three cast tabs. Each page gets "is_episode" true and this episode's id under
     * "epi_show_id", so the fragments load the people for this episode.
     */
    class CastCrewPagerAdapter extends FragmentPagerAdapter{
        Context context;
        private Map<Integer,String> titles;
        FragmentManager fragmentManager;
        CastCrewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager= fm;
            titles = new HashMap<>();
            context = activity;

        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_episode",true);
            bundle.putInt("epi_show_id",episodeId);
            // Positions 0, 1 and 2 map to CastCrewFragment, CastCrewFragment2 and
            // ProducersFragment. getCount returns 3, so no other position is requested.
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
            // Titles follow the same order as getItem: Authors, Narrators, Producers.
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
}
