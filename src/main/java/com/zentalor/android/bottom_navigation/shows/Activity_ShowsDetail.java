/*
 * Shows one series by id. Each onResume fetches the show's details and its first episodes over
 * Retrofit. The details response picks one of two layouts: a free layout with subscribe,
 * subscribers and collections, or a premium layout with price, cart, gift, favourite and credit
 * tabs. Network callbacks write activity fields such as isPremium, purchaseStatus, isSubscribed
 * and the shared episodes list, and the click listeners read them; one EpisodesAdapter draws that
 * list into both episode lists. Cart results return through the CartActionListener callbacks, and
 * purchases made here or on screens opened with request 200 are marked on the list and passed back
 * to the caller through setResult.
 */
package com.zentalor.android.bottom_navigation.shows;

import android.Manifest;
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
import android.text.TextUtils;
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
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CategoryListResponse;
import com.zentalor.android.api.response.UserSearchResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.discover.featured.Activity_FeaturedCollectionsAll;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.CastCrewFragment;
import com.zentalor.android.bottom_navigation.marketplace.CastCrewFragment2;
import com.zentalor.android.bottom_navigation.marketplace.CollapsibleToolbar;
import com.zentalor.android.bottom_navigation.marketplace.Premium_EpisodesActivity;
import com.zentalor.android.bottom_navigation.marketplace.ProducersFragment;
import com.zentalor.android.bottom_navigation.marketplace.gift.GiftActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Seller_Profile;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.SeriesDetailResponse;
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
import com.zentalor.android.holders.SubscriberHolder;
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
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The activity passes itself as the listener to CartManager and ShareOptionsDialog. Cart outcomes
 * therefore arrive in onItemAdded and onError, and the Branch share path arrives in onShareVia.
 */
public class Activity_ShowsDetail extends AppCompatActivity implements CartActionListener, ShareActionListener {

    private AppBarLayout appBarLayout;
    /**
     * Bound to the same view id as appBarLayout. This reference is used to collapse the bar before
     * scrolling to the episodes, while appBarLayout is used to hide and show the bar around
     * loading.
     */
    private AppBarLayout appBar;
    private TagView seriesTagView;
    private ShimmerFrameLayout shimmerView;
    private NestedScrollView nestedScroll;
    /**
     * Bound to the same view id as nestedScroll, so both fields point at one scroll view.
     */
    NestedScrollView scrollView;
    private ImageView seriesImage;
    private TextView seriesNameText, timeText, priceTitleText, ownerNameText;
    private Button buyButton, buyButtonNew;
    private ImageView shareButton, favouriteButton, giftButton, giftButtonNew;
    private TextView overviewText, premiumOverviewText, premiumTitleText, titleText, freeContentText;
    private WebView overviewWebView, premiumWebView;
    private TextView episodesTitleText, premiumEpisodesTitleText, castCrewTitleText, subscribersTitleText;
    private RecyclerView episodesRecycler, premiumEpisodesRecycler;
    /**
     * moreOptionsButton opens the add-to-playlist screen for this show. The two episodesMore
     * buttons open the full episode list, and the premium one forwards its tap to
     * episodesMoreButton.
     */
    private ImageView episodesMoreButton, premiumEpisodesMoreButton, moreOptionsButton;
    private CardView overviewCard;
    private ImageView bannerImage;
    private ImageButton backButton;
    private CircleImageView cartButton;
    private TextView ratingText, countryText, languageText;
    private ConstraintLayout extraDetailsLayout;     //rating, language, country

    private CollapsibleToolbar collapsibleToolbar;
    private LinearLayout freeLayout, subscribersLayout, collectionsLayout;

    private TextView subscribersText;
    private RecyclerView subscribersRecycler;
    /**
     * userAdapter keeps the same subscribers list object as this field. loadSubscribers clears and
     * refills that list in place and then notifies the adapter, so the list must never be
     * reassigned.
     */
    private UserAvatarAdapter userAdapter;
    private List<SubscriberHolder> subscribers;

    private RecyclerView collectionsRecycler;
    private CollectionsAdapter collectionsAdapter;
    private List<MediaInfo2> collections;

    /**
     * Badge bound to cartButton. updateBadge shows it only for premium shows with a non-empty
     * count that is not "0".
     */
    private q.rorbin.badgeview.QBadgeView badgeView;

    private FontHelper fontHelper;

    private CustomProgressDialog loadingDialog;
    private CartManager cartHelper;
    private ShareOptionsDialog shareDialog;

    /**
     * Read from the registration data under the key "flag". When it equals "11", the gift,
     * purchase and episode-buy taps open the landing screen with isInnerFlow instead of the normal
     * flow, and share uses the Branch sheet directly.
     */
    private String callerFlag;

    private Activity activity;
    private AppHelper networkHelper;
    private SharedPreferences prefs;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabsPagerAdapter pagerAdapter;
    private EpisodesAdapter episodesAdapter;
    /**
     * The single list behind episodesAdapter, shared by the free and premium recyclers.
     * loadEpisodes replaces its contents, and markPurchased, onItemAdded and updateEpisodePurchase
     * edit its items in place.
     */
    private ArrayList<EpisodeListResponse.EpisodeItem> episodes;

    private UserSession userPrefs;
    private HashMap<String, String> userData;
    private String apiToken, accessToken;

    /**
     * Name of the SharedPreferences file that holds the firstRunSeries flag, which limits the
     * coach mark to a single showing.
     */
    final private String prefsKey = "FIRST_TIME";
    private smartdevelop.ir.eram.showcaseviewlib.GuideView showcaseView;
    private smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder showcaseBuilder;
    /**
     * Static and rebuilt in every onCreate. All calls here use it except purchaseShow, which
     * builds its own service from the context it is given.
     */
    private static ZentalorApi apiService;
    /**
     * Stays 0 when the show_id extra is missing or not all digits. The activity then requests
     * details and episodes for id 0.
     */
    private int showId;
    /**
     * Request code used only when a collection is opened from the collections row.
     * onActivityResult acts only on code 200.
     */
    private final int REQUEST_CODE = 101;
    /**
     * Toggled as soon as the heart is tapped, before the server answers. addFavourite puts it back
     * to false if the server reports failure.
     */
    private Boolean isFavourite = false;
    int purchasedId;
    /**
     * purchaseStatus holds "yes", "no" or "free" for a premium show, as set from the details
     * response. markPurchased sets it to "yes". The buy button tap branches on it.
     */
    String purchasedType = "", purchaseStatus = "", purchaseLabel = "";
    Boolean purchasedFlag = false;
    /**
     * Set to false in onCreate and set to true only by a details response whose premium field is
     * present and not "no", so once true it stays true for this activity instance.
     */
    private boolean isPremium;
    EpisodeSession episodeSession;
    /**
     * Holds the text the server sends, compared with "true" and "false". It starts as "true", so
     * the free-show button offers unsubscribe until details arrive.
     */
    private String isSubscribed = "true", showTitle, showDescription, showRating, shareUrl;
    /**
     * priceSuffix becomes "Free", "Premium" or "Freemium" and is only sent to analytics. showType
     * holds the price string that the buy buttons display.
     */
    private String showPrice, showCountry, imageUrl, showType, shareLink, priceSuffix = "Free";
    private String ownerName, ownerUsername;
    /**
     * Shared tap gate for episode rows, subscriber avatars and collections. A gated tap sets it
     * false and startCooldown sets it back to true about one second later, so quick double taps
     * open one screen.
     */
    boolean clickEnabled = true;
    private PowerMenu powerMenu;
    private Dialog dialog;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Only the night-mode bits of the configuration, compared with UI_MODE_NIGHT_YES to choose the
     * dark or normal overview page.
     */
    private int uiMode;
    /**
     * Last share channel seen by the Branch share listener. It is fed into the link properties of
     * the next share.
     */
    String branchChannel = "";
    private DatabaseHelper downloadDb;

    // What every download tap asks for: the storage permissions a download needs, no camera.
    public static final String[] REQUIRED_PERMISSIONS = downloadPermissions();

    /**
     * Below API 23, or with a null context, this returns true. Otherwise every entry of
     * REQUIRED_PERMISSIONS must be granted.
     */
    public static boolean hasStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && REQUIRED_PERMISSIONS != null) {
            // On API 33 and above REQUIRED_PERMISSIONS is an empty array, so this loop runs zero
            // times and the method returns true.
            for (String permission : REQUIRED_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single layout serves both free and premium shows. showFreeLayout and showPremiumLayout
        // later choose which of its views are visible.
        setContentView(R.layout.activity_series_details_non_premium);

        // On API 21 and above the content is laid out under a translucent status bar and the
        // navigation bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // Parses the id extra. "42" becomes 42 and "4a" becomes 0. An empty string skips the
        // assignment, which leaves the field's default of 0.
        if (getIntent().getStringExtra("show_id") != null) {
            if (!getIntent().getStringExtra("show_id").isEmpty()) {
                if (TextUtils.isDigitsOnly(getIntent().getStringExtra("show_id"))) {
                    showId = Integer.parseInt(getIntent().getStringExtra("show_id"));
                }else {
                    showId = 0;
                }
            }
        }else {
            showId = 0;
        }

        // isPremium is cleared and activity is set before initViews. initViews loads the free
        // header scene when isPremium is false and builds CollectionsAdapter with the activity
        // field, which would still be null if set afterwards.
        isPremium = false;
        activity = this;
        initViews();

        userPrefs = new UserSession(activity);
        userData = userPrefs.getUserData();
        // apiToken is passed as the user token to the subscribe, unsubscribe, subscribers and
        // collections calls. accessToken authorises most requests, favourites and purchases.
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        networkHelper = new AppHelper(activity);
        downloadDb = new DatabaseHelper(Activity_ShowsDetail.this);
        // The registration flag that decides the "11" detour in several taps.
        callerFlag = new RegisterSession(this).getRegistrationData().get("flag");

        loadingDialog = new CustomProgressDialog(this);
        // The activity is both the context and the CartActionListener, so addToCart results come
        // back to onItemAdded or onError.
        cartHelper = new CartManager(this, this);
        episodeSession = new EpisodeSession(activity);
        fontHelper = new FontHelper(this);
        // Masks the configuration down to its night bits. In dark mode the result equals
        // UI_MODE_NIGHT_YES and loadShowDetails asks for the darkMode overview page.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        episodesRecycler.setHasFixedSize(true);
        LinearLayoutManager episodeslayoutmanager = new LinearLayoutManager(getApplicationContext());
        episodesRecycler.setLayoutManager(episodeslayoutmanager);

        premiumEpisodesRecycler.setHasFixedSize(true);
        LinearLayoutManager premepisodeslayoutmanager = new LinearLayoutManager(getApplicationContext());
        premiumEpisodesRecycler.setLayoutManager(premepisodeslayoutmanager);

        episodes = new ArrayList<>();
        episodesAdapter = new EpisodesAdapter(Activity_ShowsDetail.this, episodes);
        episodesRecycler.setAdapter(episodesAdapter);
        // The same adapter instance is attached to both recyclers. Only one of them is visible at
        // a time, chosen by showFreeLayout or showPremiumLayout, so one notify refreshes whichever
        // is shown.
        premiumEpisodesRecycler.setAdapter(episodesAdapter);

        //to set user icon to user avatar recyclerview
        subscribers = new ArrayList<>();
        // Avatar row for the free layout. It scrolls horizontally and is filled by
        // loadSubscribers.
        userAdapter = new UserAvatarAdapter(activity, subscribers);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        subscribersRecycler.setLayoutManager(mLayoutManager);
        subscribersRecycler.setItemAnimator(new DefaultItemAnimator());
        subscribersRecycler.setAdapter(userAdapter);

        // The cart count is stored as a string under AppState.cartCountKey in this prefs file.
        // onResume and loadEpisodes read it into updateBadge.
        this.prefs = getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        this.badgeView = new q.rorbin.badgeview.QBadgeView(Activity_ShowsDetail.this);
        badgeView.bindTarget(cartButton);
        // The cart icon opens the cart screen directly and never checks the network.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_ShowsDetail.this, Activity_Cart.class);
                startActivity(intent);
            }
        });

        // The shimmer shows until the first details response or failure calls hideLoading. The
        // data requests themselves start in onResume, which runs after onCreate.
        showLoading();
        setupMotionListener();
    }

    /**
     * Turns on JavaScript for both overview WebViews and gives them WebClient, which keeps link
     * taps inside the view. It also builds the credits pager. setupClickListeners, called right
     * after, replaces both clients with ones that open valid links externally.
     */
    private void setupWebViews(){
        overviewWebView.setWebViewClient(new WebClient());
        overviewWebView.getSettings().setJavaScriptEnabled(true);
        premiumWebView.setWebViewClient(new WebClient());
        premiumWebView.getSettings().setJavaScriptEnabled(true);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Three offscreen pages with three tabs keeps every credits fragment alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The listener only logs. The method is called from onCreate and again after each layout
     * switch, and each call replaces the previous listener.
     */
    private void setupMotionListener(){
        collapsibleToolbar.getConstraintSet(R.id.start);
        collapsibleToolbar.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                Log.d("Constraint","onTransitionStarted");
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
                Log.d("Constraint","onTransitionChange");
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                Log.d("Constraint","onTransitionCompleted");
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
                Log.d("Constraint","onTransitionTrigger");
            }
        });
    }

    private void setupClickListeners(){
        // Valid URLs open in an external viewer, and returning true stops the WebView loading
        // them. Invalid URLs show a toast and return false, so the WebView loads them itself. The
        // same happens when no app can take the intent.
        overviewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (URLUtil.isValidUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    } else {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }

                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });
        // Same link handling as the free overview WebView, applied to the premium overview.
        premiumWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (URLUtil.isValidUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    } else {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }

                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });


        //Clicked on gift button below
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps only show a toast. With callerFlag "11" the landing screen opens.
                // Otherwise the gift screen opens for this show as content type "Series".
                if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                    if (callerFlag.equals("11")) {
                        Intent intent = new Intent(activity, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Activity_ShowsDetail.this, GiftActivity.class);
                        intent.putExtra("caller", "fromShow");
                        intent.putExtra("content_id", showId);
                        intent.putExtra("content_type", "Series");
                        startActivity(intent);
                    }
                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        //Clicked on gift button above
        giftButtonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper gift icon just triggers the lower one's listener. performClick runs it
                // even while that view is hidden.
                giftButton.performClick();
            }
        });

        //Clicked on back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Clicked on purchase button
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = 21)
            public void onClick(View view) {
                // Order of checks: network, then premium or free. A premium show branches on
                // purchaseStatus: "yes" toasts, "free" claims the show, anything else goes to the
                // landing screen, the cart or the purchase menu. A free show toggles its
                // subscription.
                if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                    if (isPremium) {
                        if (purchaseStatus.equalsIgnoreCase("yes")) {
                            networkHelper.showToast("Purchased");
                        }else if(purchaseStatus.equals("free")){
                            purchaseShow(activity,loadingDialog,accessToken, showId, "Series");
                        } else {
                            if (callerFlag.equals("11")) {
                                Intent intent = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            }else {
                                try {
                                    // throws when the button has no cart icon, which opens the purchase menu instead
                                    buyButton.getCompoundDrawables()[2].isVisible();
                                    cartHelper.addToCart(showId,"series");
                                } catch (Exception e) {
                                    //to show buy now / add to cart popup
                                    powerMenu = new PowerMenu.Builder(Activity_ShowsDetail.this)
                                            .addItem(new PowerMenuItem("Add to Cart", false))
                                            .addItem(new PowerMenuItem("Buy Now", false))
                                            .setAnimation(com.skydoves.powermenu.MenuAnimation.SHOWUP_TOP_RIGHT)
                                            .setWidth(400)
                                            .setMenuRadius(20.0F)
                                            .setMenuShadow(10.0F)
                                            .setTextColor(ContextCompat.getColor(Activity_ShowsDetail.this, R.color.primary_text))
                                            .setTextGravity(Gravity.CENTER)
                                            .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                            .setMenuColor(Color.WHITE)
                                            .setShowBackground(false)
                                            .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                            .setDividerHeight(1)
                                            .setOnMenuItemClickListener(new com.skydoves.powermenu.OnMenuItemClickListener<PowerMenuItem>() {
                                                @Override
                                                public void onItemClick(int position, PowerMenuItem item) {
                                                    // The menu is dismissed before acting. The action is
                                                    // matched on the item title, so these strings must
                                                    // equal the titles given to addItem above.
                                                    powerMenu.setSelectedPosition(position);
                                                    powerMenu.dismiss();
                                                    if (item.getTitle().equals("Add to Cart")) {
                                                        // The loading dialog opened here is closed by
                                                        // onItemAdded or onError when CartManager answers.
                                                        loadingDialog.show();
                                                        cartHelper.addToCart(showId,"series");
                                                    } else if (item.getTitle().equals("Buy Now")) {
                                                        PaymentHelper.launchPaymentStatus(accessToken, Activity_ShowsDetail.this, showId, "Series");
                                                    }
                                                }
                                            })
                                            .build();
                                    // Anchored to the upper buy button because the details
                                    // response hides the lower one for premium shows. The x offset
                                    // of -370 pixels shifts the dropdown left of the anchor's
                                    // start edge.
                                    powerMenu.showAsDropDown(buyButtonNew, -370, 0);
                                }
                            }
                        }
                    }else {
                        // isSubscribed must be exactly "true" to offer the unsubscribe dialog. Any
                        // other value, including null text from the server turned into a string,
                        // goes straight to subscribe.
                        if (isSubscribed.equals("true")) {
                            showUnsubscribeDialog(getResources().getString(R.string.unsubscribeshowTitle),
                                    getResources().getString(R.string.unsubscribeshowName),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText));
                        } else {
                            subscribe(apiToken,showId);
                        }
                    }
                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        //Clicked on upper button
        buyButtonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper button only forwards to buyButton's listener. That listener still runs
                // while buyButton is GONE, which is the normal state for premium shows.
                buyButton.performClick();
            }
        });

        //Clicked on share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                    // shareLink is filled from getShareUrl in loadShowDetails. A missing or empty
                    // link makes the share tap do nothing.
                    if (shareLink != null && !shareLink.equals("")) {
                        // With callerFlag "11" the Branch share sheet opens directly. Otherwise
                        // ShareOptionsDialog opens; premium shows get its share-via-only variant
                        // and free shows get the full options.
                        if (callerFlag.equals("11")) {
                            onShareVia(shareLink, showTitle, "Listen ", " on soundnest.example \n");
                        } else {
                            shareDialog = new ShareOptionsDialog(Activity_ShowsDetail.this, shareLink, showTitle, "Listen ", " on soundnest.example \n", Activity_ShowsDetail.this);
                            // ShowItem2 is filled from the fields as loadShowDetails sets them.
                            // showRating carries the country, showPrice the rating and showCountry
                            // the subscribed value.
                            ShowItem2 newShow = new ShowItem2(showId, showTitle, imageUrl, showRating, showPrice, showCountry, showDescription);
                            if (isPremium) {
                                shareDialog.showShareViaOnlyFor(AppState.showContentType, newShow, showId, showTitle, imageUrl, showDescription, isPremium);
                            } else {
                                shareDialog.showShareOptionsFor(AppState.showContentType, newShow, showId, showTitle, imageUrl, showDescription, isPremium);
                            }

                        }
                    }
                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        //Clicked on add to playlist button
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_ShowsDetail.this, ActivityAddToPlaylist.class);
                intent.putExtra("caller","fromShow");
                intent.putExtra("showID", showId);
                startActivity(intent);
            }
        });

        //Clicked on + button to see list of episodes
        episodesMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open the same screen with the same extras. Only the premium one
                // waits for result 200, so purchases made there come back through onActivityResult
                // and markPurchased.
                if (isPremium) {
                    Intent intent = new Intent(activity, Premium_EpisodesActivity.class);
                    intent.putExtra("From", "detail");
                    intent.putExtra("show_id", showId);
                    intent.putExtra("is_premium", isPremium);
                    startActivityForResult(intent, 200);
                }else{
                    Intent intent = new Intent(activity, Premium_EpisodesActivity.class);
                    intent.putExtra("From", "detail");
                    intent.putExtra("show_id", showId);
                    intent.putExtra("is_premium", isPremium);
                    startActivity(intent);
                }
            }
        });

        //Clicked on favourites heart button
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                    // The icon flips at once and the server call follows. addFavourite restores
                    // the empty heart and flag if the server reports failure.
                    if (!isFavourite) {
                        isFavourite = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled, getApplicationContext().getTheme()));
                        } else {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite_filled));
                        }
                        addFavourite(accessToken, showId);
                    } else {
                        isFavourite = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                        } else {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite));
                        }
                        removeFavourite(accessToken, showId);
                    }
                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        //Clicked on + button to see list of episodes
        premiumEpisodesMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                episodesMoreButton.performClick();
            }
        });

        //Clicked on ownername display at bottom
        ownerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seller profile is opened for result 200, so a purchase reported from there
                // with payment_status is applied here.
                Intent i = new Intent(activity, Seller_Profile.class);
                i.putExtra("username", ownerUsername);
                startActivityForResult(i, 200);
            }
        });

        freeContentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The app bar collapses first so the scroll view can reach the episodes title.
                // getTop is the title's offset inside its parent, which is used as the scroll
                // target.
                appBar.setExpanded(false,true);
                int destination;
                if(isPremium){
                    destination=premiumEpisodesTitleText.getTop();
                }else {
                    destination=episodesTitleText.getTop();
                }
                nestedScroll.smoothScrollTo(0,destination);
            }
        });
    }

    /**
     * Called on each details response for a free show. It hides the premium-only views, loads the
     * subscribers and collections rows, which only the free layout fetches, and then rewires the
     * listeners.
     */
    private void showFreeLayout(){
        freeContentText.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        favouriteButton.setVisibility(View.GONE);
        cartButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        castCrewTitleText.setVisibility(View.GONE);
        ownerNameText.setVisibility(View.GONE);
        subscribersTitleText.setText("Subscribers");
        freeLayout.setVisibility(View.VISIBLE);
        buyButtonNew.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        giftButtonNew.setVisibility(View.GONE);
        priceTitleText.setVisibility(View.GONE);
        overviewWebView.setVisibility(View.GONE);
        overviewText.setVisibility(View.VISIBLE);
        premiumTitleText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        premiumOverviewText.setVisibility(View.GONE);
        // Swaps the motion scene of the collapsing header to the free variant. showPremiumLayout
        // loads the premium scene.
        collapsibleToolbar.loadLayoutDescription(R.xml.header_scean);
        extraDetailsLayout.setVisibility(View.VISIBLE);
        premiumWebView.setVisibility(View.GONE);
        premiumEpisodesTitleText.setVisibility(View.GONE);
        premiumEpisodesMoreButton.setVisibility(View.GONE);
        premiumEpisodesRecycler.setVisibility(View.GONE);
        episodesTitleText.setVisibility(View.VISIBLE);
        episodesMoreButton.setVisibility(View.VISIBLE);
        episodesRecycler.setVisibility(View.VISIBLE);

        // setupWebViews must run before setupClickListeners. The latter replaces the WebView
        // clients, and in the other order the links would stay inside the WebView.
        setupWebViews();
        loadSubscribers(apiToken,showId);
        loadCollections(apiToken,showId);
        setupClickListeners();
        setupMotionListener();
    }

    /**
     * Called on each details response for a premium show. Favourite and cart icons are hidden when
     * callerFlag is "11". The premium WebView and episode list are shown, and their free twins are
     * hidden.
     */
    private void showPremiumLayout(){
        freeLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        moreOptionsButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);
        freeContentText.setVisibility(View.GONE);
        overviewText.setVisibility(View.GONE);
        premiumTitleText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        premiumOverviewText.setVisibility(View.GONE);
        collapsibleToolbar.loadLayoutDescription(R.xml.header_scean_show_prem);
        overviewWebView.setVisibility(View.GONE);
        premiumWebView.setVisibility(View.VISIBLE);

        if (callerFlag.equals("11")) {
            favouriteButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
        }else {
            favouriteButton.setVisibility(View.VISIBLE);
            cartButton.setVisibility(View.VISIBLE);
        }

        ownerNameText.setVisibility(View.VISIBLE);
        premiumEpisodesTitleText.setVisibility(View.VISIBLE);
        premiumEpisodesMoreButton.setVisibility(View.VISIBLE);
        premiumEpisodesRecycler.setVisibility(View.VISIBLE);
        episodesTitleText.setVisibility(View.GONE);
        episodesMoreButton.setVisibility(View.GONE);
        episodesRecycler.setVisibility(View.GONE);
        freeContentText.setVisibility(View.GONE);

        setupWebViews();
        setupClickListeners();
        setupMotionListener();
    }

    //initialise views
    public void initViews() {
        // Runs from onCreate before any details arrive. isPremium is still false here, so the free
        // header scene is loaded first and may be swapped later.
        collapsibleToolbar = (CollapsibleToolbar) findViewById(R.id.motionLayout);

        if(isPremium){
            collapsibleToolbar.loadLayoutDescription(R.xml.header_scean_show_prem);
        }else {
            collapsibleToolbar.loadLayoutDescription(R.xml.header_scean);
        }
        appBarLayout = findViewById(R.id.app_bar);
        nestedScroll = findViewById(R.id.scrollview);
        shimmerView = findViewById(R.id.shimmer_view_container);
        scrollView = findViewById(R.id.scrollview);
        seriesTagView = (TagView) findViewById(R.id.tagSeriesView);
        seriesImage = (ImageView) findViewById(R.id.imgV_series);
        seriesNameText = findViewById(R.id.txt_seriesName);
        timeText = (TextView) findViewById(R.id.txt_time);
        ownerNameText = (TextView) findViewById(R.id.txt_time1);
        priceTitleText = findViewById(R.id.price_title);
        buyButton = findViewById(R.id.btn_price);
        shareButton = (ImageView) findViewById(R.id.imgV_share);
        favouriteButton = (ImageView) findViewById(R.id.imgB_Favourite);
        giftButton = (ImageView) findViewById(R.id.imgB_gift);
        overviewText = (TextView) findViewById(R.id.txt_series_overview);
        premiumTitleText = (TextView) findViewById(R.id.txt_premium_series_title);
        titleText = (TextView) findViewById(R.id.txt_series_title);
        premiumOverviewText = (TextView) findViewById(R.id.txt_premium_series_overview);
        overviewWebView = (WebView) findViewById(R.id.webview_series_overview);
        premiumWebView = (WebView) findViewById(R.id.webview_premium_series_overview);
        buyButtonNew = (Button) findViewById(R.id.btn_price_new);
        giftButtonNew = (ImageView) findViewById(R.id.imgB_gift_new);
        freeContentText = (TextView) findViewById(R.id.freeContentTV);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        extraDetailsLayout = (ConstraintLayout) findViewById(R.id.extradetailsConstraintL);
        ratingText = (TextView) findViewById(R.id.ratingTV);
        countryText = (TextView) findViewById(R.id.countryTV);
        languageText = (TextView) findViewById(R.id.languageTV);
        subscribersTitleText = (TextView) findViewById(R.id.textView13);

        bannerImage = findViewById(R.id.bannerImage);
        backButton = findViewById(R.id.imgB_back_collapsed);
        episodesMoreButton = (ImageView) findViewById(R.id.imgB_episodes_more);
        premiumEpisodesMoreButton = (ImageView) findViewById(R.id.imgB_prem_episodes_more);
        moreOptionsButton = (ImageView) findViewById(R.id.imgB_moreOptions);
        castCrewTitleText = (TextView) findViewById(R.id.txt_castcrew_title);
        episodesTitleText = (TextView) findViewById(R.id.txt_episodes);
        premiumEpisodesTitleText = (TextView) findViewById(R.id.txt_prem_episodes);
        episodesRecycler = (RecyclerView) findViewById(R.id.rv_episodes);
        premiumEpisodesRecycler = (RecyclerView) findViewById(R.id.rv_prem_episodes);
        overviewCard = (CardView) findViewById(R.id.cardView_overview);
        // Rounds only the top corners of the overview card through a background drawable.
        overviewCard.setBackgroundResource(R.drawable.cardview_rounded_top_only);
        freeLayout = (LinearLayout) findViewById(R.id.linear_data);
        subscribersLayout = (LinearLayout) findViewById(R.id.linear_subscribers);
        collectionsLayout = findViewById(R.id.linear_collections);
        subscribersText = findViewById(R.id.txt_subscribers);
        subscribersRecycler = findViewById(R.id.rv_subscribers);
        collectionsRecycler = findViewById(R.id.recyclerView_featured_collection_one);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        cartButton = findViewById(R.id.imgB_cart);



        // CollectionsAdapter takes the activity field, which onCreate sets before calling
        // initViews. The list is filled later by loadCollections, in place.
        collections = new ArrayList<>();
        collectionsAdapter = new CollectionsAdapter(activity, collections);
        RecyclerView.LayoutManager collectionsLayoutManager = new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false);
        collectionsRecycler.setLayoutManager(collectionsLayoutManager);
        // Snaps the horizontal collection row so the first visible card aligns to the start edge
        // after a fling.
        GravitySnapHelper collectionsSnapHelper = new GravitySnapHelper(Gravity.START);
        collectionsSnapHelper.attachToRecyclerView(collectionsRecycler);
        collectionsRecycler.setHasFixedSize(true);
        // Disables split touches and nested scrolling so the horizontal row does not fight the
        // vertical scroll view.
        collectionsRecycler.setMotionEventSplittingEnabled(false);
        collectionsRecycler.setNestedScrollingEnabled(false);
        collectionsRecycler.setItemAnimator(new DefaultItemAnimator());

        collectionsRecycler.setAdapter(collectionsAdapter);
    }

    //to show coach mark on first launch of screen(only on first launch)
    private void showCoachMark() {
        // Highlights the favourite button once with a title from resources. A tap outside
        // dismisses it. loadShowDetails calls it only while firstRunSeries is still true.
        this.showcaseBuilder = new smartdevelop.ir.eram.showcaseviewlib.GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_favourite))
                .setGravity(smartdevelop.ir.eram.showcaseviewlib.GuideView.Gravity.center)
                .setDismissType(smartdevelop.ir.eram.showcaseviewlib.GuideView.DismissType.outside)
                .setTargetView(favouriteButton)
                .setGuideListener(new smartdevelop.ir.eram.showcaseviewlib.GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        view.getId();
                    }
                });
        this.showcaseView = this.showcaseBuilder.build();
        this.showcaseView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 200 with payment_status true. The result intent and
        // its extras are read without a null check.
        if (resultCode == RESULT_OK && requestCode == 200) {
            if (data.getExtras().getBoolean("payment_status")) {
                purchasedId = data.getExtras().getInt("id");
                purchasedType = data.getExtras().getString("type");
                purchasedFlag = data.getExtras().getBoolean("payment_status");
                markPurchased(purchasedType, purchasedId, purchasedFlag);
            }
        }
    }

    private void markPurchased(String purchasedType, int purchasedId, boolean status) {
        // The id is compared with showId first. If the purchase is for show 42, the button reads
        // "Purchased" and every episode is marked. If it is for episode 7, the second loop marks
        // only that row.
        if (purchasedId == showId) {
            purchaseStatus = "yes";
            buyButton.setText("Purchased");
            for (int i = 0; i < episodes.size(); i++) {
                episodes.get(i).setPurchased("yes");
            }
        }

        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getId() == purchasedId) {
                episodes.get(i).setPurchased("yes");
            }
        }

        episodesAdapter.notifyDataSetChanged();
        // Passes the same payment result on to whoever started this activity, so the caller can
        // update its own list.
        Intent intent = new Intent();
        intent.putExtra("payment_status", status);
        intent.putExtra("id", purchasedId);
        intent.putExtra("type", purchasedType);
        setResult(RESULT_OK, intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Details and episodes reload every time the screen returns to the front, so purchases,
        // cart changes or downloads made elsewhere show up.
        this.loadShowDetails();
        this.loadEpisodes();
        cartHelper.refreshCartCount();
        // The badge shows the count currently stored in prefs. An empty default hides it.
        String count = prefs.getString(AppState.cartCountKey, "");
        updateBadge(count);
        // Registered on resume and removed in onPause, so download events update rows only while
        // the screen is visible.
        localBroadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
        if (episodesAdapter != null) {
            episodesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadShowDetails() {
        // Requests details with fixed "No" flags, language "en", and the user's country and
        // currency market ids. The callback sets both the layout choice and every text field.
        apiService.getShowDetails("No","No", accessToken, "en", showId, userPrefs.getCountryMarketId(), userPrefs.getCurrencyMarketId())
                .enqueue(new retrofit2.Callback<SeriesDetailResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<SeriesDetailResponse> call,
                                           @NonNull retrofit2.Response<SeriesDetailResponse> response) {
                        // The shimmer ends on any HTTP response, successful or not, so the content
                        // area becomes visible either way.
                        hideLoading();
                        if (response.isSuccessful()) {
                            hideLoading();
                            if (response.body().getStatus()) {
                                // A premium value of "yes" makes the show premium and "no" keeps
                                // it free. A null value skips everything below, so no layout is
                                // chosen and no text is filled.
                                if (response.body().getData().getPremium() != null) {
                                    if (!response.body().getData().getPremium().equals("no")) {
                                        isPremium = true;
                                    }

                                    if(isPremium){
                                        showPremiumLayout();
                                        try{
                                            //saved flag from sharedpreference, TRUE by default
                                            //for the first run
                                            SharedPreferences prefs = getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
                                            Boolean isFirstRun = prefs.getBoolean("firstRunSeries", true);
                                            if(isFirstRun){
                                                //set the flag to false so the coach mark is shown only once
                                                SharedPreferences.Editor editor = prefs.edit();
                                                editor.putBoolean("firstRunSeries", false);
                                                // The flag is written with commit before the coach
                                                // mark shows, so a crash or quick exit will not show
                                                // it again.
                                                editor.commit();
                                                showCoachMark();
                                            }
                                        }
                                        catch (Exception ee){
                                            ee.printStackTrace();
                                        }
                                    }else {
                                        showFreeLayout();
                                    }

                                        // Both images get size query parameters appended to the
                                        // server URL, which assumes the URL has no query of its
                                        // own.
                                        Glide.with(Activity_ShowsDetail.this).load(response.body()
                                                .getData().getImage() + "?w=200&h=200").into(bannerImage);
                                        Glide.with(Activity_ShowsDetail.this).load(response.body().getData().getImage() + "?w=200&h=200").into(seriesImage);

                                    showTitle = response.body().getData().getTitle();
                                    shareLink = response.body().getData().getShareUrl();
                                    imageUrl = response.body().getData().getImage();
                                    showDescription = response.body().getData().getDescription();
                                    // Cached for sharing and analytics. showRating receives the
                                    // country, showPrice the rating and showCountry the subscribed
                                    // value.
                                    showRating = "" + response.body().getData().getCountry();
                                    showPrice = "" + response.body().getData().getRating();
                                    showCountry = response.body().getData().getSubscribed();
                                    ownerName = response.body().getData().getOwnerName();
                                    ownerUsername = response.body().getData().getOwnerUsername();

                                    seriesNameText.setText(showTitle);
                                    timeText.setText(response.body().getData().getDuration());
                                    languageText.setText(response.body().getData().getLanguage());
                                    countryText.setText(response.body().getData().getCountry() + "");

                                    // Night mode requests the darkMode page and every other mode
                                    // requests normalMode.
                                    String uiModeString = "";
                                    if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                                        uiModeString = "darkMode";
                                    } else {
                                        uiModeString = "normalMode";
                                    }

                                    // Both WebViews load the same overview page. Only the one made
                                    // visible by the layout method is seen.
                                    overviewWebView.loadUrl("https://app.soundnest.example/api/show/" + showId + "/" + uiModeString);
                                    premiumWebView.loadUrl("https://app.soundnest.example/api/show/" + showId + "/" + uiModeString);
                                    // Free shows display the plain description text. The premium
                                    // branch loads the overview page into overviewWebView a second
                                    // time.
                                    if (!isPremium) {
                                        overviewText.setText(response.body().getData().getDescription());
                                    } else {
                                        overviewWebView.loadUrl("https://app.soundnest.example/api/show/" + showId + "/" + uiModeString);
                                    }

                                    shareUrl = response.body().getData().getShareUrl();
                                    isSubscribed = response.body().getData().getSubscribed();
                                    // The price arrives in showType and is shown after the
                                    // currency symbol on the buy buttons.
                                    showType = response.body().getData().getPrice();
                                    if (isPremium) {
                                        // A purchased value of "yes" shows "Purchased" and "no"
                                        // shows the price. Any other value marks the show
                                        // free-to-claim with status "free", and the buy tap then
                                        // calls purchaseShow.
                                        if (response.body().getData().getPurchased().equals("yes")) {
                                            priceSuffix = "Premium";
                                            purchaseLabel = "Purchased";
                                            purchaseStatus = "yes";
                                            buyButton.setText("Purchased");
                                            buyButtonNew.setText("Purchased");
                                        } else if (response.body().getData().getPurchased().equals("no")) {
                                            priceSuffix = "Premium";
                                            purchaseLabel = "Not Purchased";
                                            purchaseStatus = "no";
                                            // The button text is the formatted symbol for the
                                            // user's currency market followed directly by the
                                            // price string, with no space between them.
                                            buyButton.setText(networkHelper.formatCurrencySymbol(userPrefs.getCurrencyMarketName()) + showType);
                                            buyButtonNew.setText(networkHelper.formatCurrencySymbol(userPrefs.getCurrencyMarketName()) + showType);
                                        }else {
                                            priceSuffix = "Freemium";
                                            purchaseLabel = "";
                                            purchaseStatus = "free";
                                            buyButton.setText("FREE");
                                        }

                                        // An empty free-content text hides the jump link.
                                        // Otherwise the link shows that text, and tapping it
                                        // scrolls to the episodes.
                                        if(response.body().getData().getFreeContent().equals("")){
                                            freeContentText.setVisibility(View.GONE);
                                        }else {
                                            freeContentText.setVisibility(View.VISIBLE);
                                            freeContentText.setText(response.body().getData().getFreeContent());
                                        }

                                        ownerNameText.setVisibility(View.VISIBLE);
                                        ownerNameText.setText("By " + ownerName);
                                        Log.e("Owner", "onResponse: " + ownerName);
                                        ratingText.setText(response.body().getData().getContentRating());

                                        // In either branch only the upper buy button is visible
                                        // for a premium show. The cart icon on the right marks the
                                        // in-cart state, and the buy tap uses that icon to add to
                                        // the cart directly instead of opening the menu.
                                        if (response.body().getData().getInCart().equals("Yes")) {

                                            buyButton.setVisibility(View.GONE);
                                            Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);

                                            buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                                            buyButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                                            buyButtonNew.setVisibility(View.VISIBLE);
                                        } else {

                                            getResources().getDrawable(R.drawable.ic_cart_1);
                                            buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            buyButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                            buyButton.setVisibility(View.GONE);
                                            buyButtonNew.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        // Free shows get no credits tabs and no owner line. The
                                        // rating text comes from the rating field, and the button
                                        // label comes from isSubscribed.
                                        priceSuffix = "Free";
                                        purchaseLabel = "";
                                        viewPager.setVisibility(View.GONE);
                                        tabLayout.setVisibility(View.GONE);
                                        ownerNameText.setText("");
                                        ownerNameText.setVisibility(View.GONE);
                                        ratingText.setText(response.body().getData().getRating() + "");

                                        Log.e("Show Details", "onResponse: " + isSubscribed);
                                        if (isSubscribed.equals("false")) {
                                            buyButton.setText("Subscribe");
                                        } else {
                                            buyButton.setText("UnSubscribe");
                                        }
                                    }

                                    // The value named owner holds the show's duration. That value
                                    // and the cached fields, including showRating as the country,
                                    // go to the show-view analytics event.
                                    String owner = response.body().getData().getDuration();
                                    AnalyticsTracker.trackShowView(showTitle, owner,
                                            String.valueOf(showId),showRating,priceSuffix,
                                            response.body().getData().getLanguage(),purchaseLabel,showDescription);
                                }
                            } else {
                                // A false body status closes the screen. A premium show toasts the
                                // server message first and calls onBackPressed twice. A listed
                                // code also toasts the HTTP message.
                                if (isPremium) {
                                    networkHelper.showToast(response.body().getMessage());
                                    onBackPressed();
                                }
                                onBackPressed();
                                // Only these listed codes surface the HTTP message to the user.
                                // Any other code stays silent.
                                if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                                        ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                                    networkHelper.showToast(""+response.message());
                                }
                            }
                        } else {
                            if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                                    ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                                networkHelper.showToast(""+response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<SeriesDetailResponse> call,
                                          @NonNull Throwable t) {
                        // On a network failure only the shimmer is removed. The layouts stay
                        // unset, and the fields keep their defaults until the next onResume.
                        hideLoading();
                    }
                });
    }

    private void loadEpisodes(){
        // Fetches the episode list with fixed argument values alongside the show id and the user's
        // market ids.
        apiService.getShowEpisodes("No","No",accessToken, "en", 5, showId, "No", 1,
                userPrefs.getCountryMarketId(), userPrefs.getCurrencyMarketId())
                .enqueue(new retrofit2.Callback<EpisodeListResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<EpisodeListResponse> call,
                                           @NonNull retrofit2.Response<EpisodeListResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                // The list is cleared and refilled in place because
                                // episodesAdapter holds this same object. Assigning a new list
                                // would leave the adapter drawing the old one.
                                episodes.clear();
                                episodes.addAll(response.body().getData().getEpisodes());
                                episodesAdapter.notifyDataSetChanged();
                            }else {
                                if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                                        ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                                    networkHelper.showToast(""+response.message());
                                }
                            }
                            // After any successful HTTP response, whatever its status, the cart
                            // count is refreshed and the badge is redrawn from prefs.
                            cartHelper.refreshCartCount();
                            String count = prefs.getString(AppState.cartCountKey, "");
                            updateBadge(count);
                        }
                    }
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<EpisodeListResponse> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Loads the free layout's subscriber avatars. The row is shown for one or more subscribers and
     * hidden for an empty list. A false status or null data leaves the previous list and
     * visibility as they were.
     */
    private void loadSubscribers(String userToken, int showId) {
        apiService.getShowSubscribers("No","No",accessToken, userToken,showId )
                .enqueue(new retrofit2.Callback<UserSearchResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<UserSearchResponse> call,
                                           @NonNull retrofit2.Response<UserSearchResponse> response) {
                        if (response.isSuccessful()) {
                                if (Objects.requireNonNull(response.body()).getStatus() != null) {
                                    if (Objects.requireNonNull(response.body()).getStatus()) {
                                        // The list is cleared only when the status is true, so a
                                        // false status keeps the avatars from the last load.
                                        subscribers.clear();

                                        if (Objects.requireNonNull(response.body()).getData() != null) {
                                            int i = Objects.requireNonNull(response.body()).getData().size();
                                            if (Objects.requireNonNull(response.body()).getData() != null) {
                                                if (i > 0) {
                                                    subscribersLayout.setVisibility(View.VISIBLE);
                                                    for (int j = 0; j < Objects.requireNonNull(response.body()).getData().size(); j++) {
                                                        String name = Objects.requireNonNull(response.body()).getData().get(j).getName();
                                                        String getData = Objects.requireNonNull(response.body()).getData().get(j).getImage();
                                                        String username = Objects.requireNonNull(response.body()).getData().get(j).getUsername();
                                                        Log.e("subscriber_image", getData);
                                                        SubscriberHolder newSubscriber = new SubscriberHolder(name, username, getData);
                                                        subscribers.add(newSubscriber);
                                                    }
                                                    userAdapter.notifyDataSetChanged();

                                                    // The label counts the returned entries: 1 gives "1
                                                    // subscriber including..." and 3 gives "3
                                                    // subscribers including...".
                                                    if (Objects.requireNonNull(response.body()).getData().size() == 1) {
                                                        subscribersText.setText(Objects.requireNonNull(response.body()).getData().size() + " subscriber including...");
                                                    }else {
                                                        subscribersText.setText(Objects.requireNonNull(response.body()).getData().size() + " subscribers including...");
                                                    }
                                                } else {
                                                    subscribersLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                        }else {
                            if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                                    ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                                networkHelper.showToast(""+response.message());
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<UserSearchResponse> call,
                                          @NonNull Throwable t) {
                        // The loading dialog is dismissed and the error text logged. The
                        // subscribers row keeps whatever it showed before.
                        loadingDialog.dismiss();
                        Log.e("message", t.getMessage());
                    }
                });
    }

    /**
     * Loads the collections row for the free layout in the same shape as loadSubscribers. Each
     * entry becomes a MediaInfo2 holding id, description, title and image.
     */
    private void loadCollections(String userToken, int showId) {
        apiService.getShowCollections("No","No",accessToken, userToken,showId )
                .enqueue(new retrofit2.Callback<CategoryListResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<CategoryListResponse> call,
                                           @NonNull retrofit2.Response<CategoryListResponse> response) {
                        if (response.isSuccessful()) {
                            // Set on any successful HTTP response, before the status or data is
                            // checked.
                            AppState.collectionsLoaded = true;
                            if (Objects.requireNonNull(response.body()).getStatus() != null) {
                                if (Objects.requireNonNull(response.body()).getStatus()) {
                                    if (Objects.requireNonNull(response.body()).getData() != null) {
                                        collections.clear();
                                        int i = Objects.requireNonNull(response.body()).getData().size();
                                        if (Objects.requireNonNull(response.body()).getData() != null) {

                                            if (i > 0) {
                                                for (int j = 0; j < i; j++) {
                                                    collectionsLayout.setVisibility(View.VISIBLE);
                                                    // The numeric id is stored as text.
                                                    // CollectionsAdapter parses it back with
                                                    // Integer.parseInt when a card is tapped.
                                                    String id = String.valueOf(Objects.requireNonNull(response.body()).getData().get(j).getId());
                                                    String title = Objects.requireNonNull(response.body()).getData().get(j).getTitle();
                                                    String image = Objects.requireNonNull(response.body()).getData().get(j).getImage();
                                                    String description = Objects.requireNonNull(response.body()).getData().get(j).getDescription();
                                                    MediaInfo2 newCollection = new MediaInfo2(id,description,title,image);
                                                    collections.add(newCollection);
                                                }
                                                collectionsAdapter.notifyDataSetChanged();
                                            } else {
                                                collectionsLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                                    ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                                networkHelper.showToast(""+response.message());
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull retrofit2.Call<CategoryListResponse> call,
                                          @NonNull Throwable t) {
                        loadingDialog.dismiss();
                        Log.e("message", t.getMessage());
                    }
                });
    }

    //after an item is added to the cart
    @Override
    public void onItemAdded(String message, boolean status, String count, int id, String type) {
        // Closes the loading dialog that the add-to-cart paths open and shows the message. count
        // is the new cart size from CartManager and updates the badge.
        loadingDialog.dismiss();
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        // An episode result updates only the matching row. Any other type is treated as the whole
        // show: the cart icon goes on the upper buy button and every episode is flagged as in the
        // cart.
        if(type.equals("episode")){
            updateEpisodePurchase(type,id,status);
        }else{
            buyButton.setVisibility(View.GONE);
            Drawable img = getResources().getDrawable(R.drawable.ic_cart_1);
            buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            buyButtonNew.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            buyButtonNew.setVisibility(View.VISIBLE);

            for (int i = 0; i < episodes.size(); i++) {
                episodes.get(i).setAddedToCart(true);
            }
            episodesAdapter.notifyDataSetChanged();
        }

        updateBadge(count);
    }

    /**
     * Despite its name, this sets the addedToCart flag, not the purchase state, on every episode
     * whose id matches. Each such row is redrawn on its own.
     */
    public void updateEpisodePurchase (String type, int id, Boolean status){

        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getId() == id) {
                episodes.get(i).setAddedToCart(status);
                if(episodesAdapter != null) {
                    episodesAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        // Shows CartManager's error text. The loading dialog opened before addToCart is left to
        // the caller.
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }



    //to show unsubscribe dialog
    private void showUnsubscribeDialog(String h1, String h2, String pButton, String nButton) {
        dialog = new Dialog(this);
        // Whether a back press or outside tap can cancel the dialog follows the global
        // AppState.isAutoPlayEnabled flag.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        TextView headingText1 = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvDialogOkCancelOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvDialogOkCancelCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);

        headingText1.setText(h1 + "?");
        dataText.setText(h2);
        // The heading and data lines are filled but hidden. txt_content shows the combined
        // question, and the board-name field is hidden below.
        headingText1.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        tvDialogOkCancelOk.setText(pButton);
        tvDialogOkCancelCancel.setText(nButton);

        fontHelper.applyBoldFont(headingText1);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applyBoldFont(tvDialogOkCancelOk);
        fontHelper.applyBoldFont(tvDialogOkCancelCancel);
        fontHelper.applySansRegularFont(txt_content);

        etAddNewBoard.setText(showTitle);
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String text = h1 + " " +showTitle + " ?";
        Spannable spannable = new SpannableString(text);
        // The colour span covers the space and the title. With an 11-character h1 and the title
        // "Tales", the text is "Unsubscribe Tales ?", and the span runs from index 11 up to 17,
        // ending just after "Tales".
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), h1.length(), (h1+showTitle).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());
        //if confirm is clicked
        tvDialogOkCancelOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog shows before this dialog closes, and unsubscribe dismisses it
                // when the server answers or the call fails.
                if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                    String userToken = new UserSession(Activity_ShowsDetail.this).getUserData().get
                            ("api_token");
                    loadingDialog.show();
                    dialog.dismiss();
                    if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                        unsubscribe(userToken,showId);
                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });//if cancel is clicked
        tvDialogOkCancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any loading dialog still open from earlier is closed before the confirmation appears.
        loadingDialog.dismiss();
        dialog.show();
    }

    //to unsubscribe from the show
    private void unsubscribe(String userToken, int showId) {
        // Asks the server to drop this show from the user's subscriptions. A true status turns the
        // button into "Subscribe" and sets isSubscribed to "false", so the next tap subscribes.
        apiService.unsubscribeShow("No","No",accessToken, userToken, String.valueOf(showId)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String message;
                    JsonObject responseModel = response.body();
                    assert responseModel != null;
                    if (responseModel.get("status").getAsBoolean()) {
                        message =
                                responseModel.get("message").getAsString();
                        networkHelper.showToast(message);
                        buyButton.setPadding(10, 0, 10, 0);
                        buyButton.setText("Subscribe");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The subscribe background is only reapplied on API 21 and above. The
                            // text and flag change on every version.
                            buyButton.setBackground(getDrawable(R.drawable.premium_price_roundbtn));
                        }
                        isSubscribed = "false";
                    } else {
                        networkHelper.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                            ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                        networkHelper.showToast(""+response.message());
                    }
                }
                // Closes the loading dialog on every response path, including a false status.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call,
                                  @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //to subscribe to show
    private void subscribe(String userToken,int showId) {
        // Subscribes the user to this show. A true status changes the button label and sets
        // isSubscribed to "true", so the next tap opens the unsubscribe dialog.
        apiService.subscribeShow("No","No",accessToken, userToken, String.valueOf(showId)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    String message;
                    JsonObject responseModel = response.body();
                    assert responseModel != null;
                    if (responseModel.get("status").getAsBoolean()) {
                        message =
                                responseModel.get("message").getAsString();
                        networkHelper.showToast(message);
                        buyButton.setText("Unsubscribe");
                        isSubscribed = "true";
                    } else {
                        networkHelper.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                // Closes the loading dialog whatever the status.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call,
                                  @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onShareVia(String link, String title, String preText, String postText) {
        // Builds the Branch content object for the share. The show id goes into the custom
        // metadata under the key "board_id", and the cached cover URL is used as the image.
        final BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("podcasts")
                .setTitle(title)
                .setContentImageUrl(imageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("board_id", "" + showId)
                        .addCustomMetadata("image", imageUrl)
                );

        // Every platform redirect points at the show's own share link. The channel is the one the
        // last share reported, or empty on the first share.
        final LinkProperties lp = new LinkProperties()
                .setChannel(branchChannel)
                .setFeature("content sharing")
                .setCampaign("podcasts")
                .setStage("Android")
                .addControlParameter("$android_url", link)
                .addControlParameter("$desktop_url", link)
                .addControlParameter("$ios_url", link)
                .addControlParameter("$ipad_url", link);


        // The generated short URL is only logged. The share sheet below builds its own link.
        buo.generateShortUrl(this, lp, new io.branch.referral.Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, io.branch.referral.BranchError error) {
                Log.e("shortURL", url + " ");
            }
        });

        // Opens Branch's share sheet with copy and more-options entries and four preferred
        // targets. The message text is built from the show title.
        buo.showShareSheet(this, lp,
                new ShareSheetStyle(this, "Check this out!", "Listen " + title + " on Soundnest \n")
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
                        // Each listener event saves a channel for the next share. Launch, dismiss
                        // and response read it back from the link properties; a selected channel
                        // replaces it with the chosen target.
                        branchChannel = lp.getChannel();
                        Log.e("shortURL", link + " = Launched");
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                        branchChannel = lp.getChannel();
                        Log.e("shortURL", link + " = Dismissed");
                    }

                    @Override
                    public void onLinkShareResponse(String channel, String channelName, io.branch.referral.BranchError error) {
                        branchChannel=lp.getChannel();
                        Log.e("shortURL", link + " = Response");
                    }

                    @Override
                    public void onChannelSelected(String sharedChannel) {
                        branchChannel = sharedChannel;
                        Log.e("Channel", branchChannel);
                    }
                });
    }

    /**
     * Episode rows for both recyclers. Each row shows title, show name and cover, and a right-hand
     * control whose state depends on download records, the download queue, premium status,
     * purchase and cart state.
     */
    public class EpisodesAdapter extends RecyclerView.Adapter {
        /**
         * This field shadows the outer activity field but points at the same activity, as onCreate
         * passes Activity_ShowsDetail.this.
         */
        private Activity activity;
        private ArrayList<EpisodeListResponse.EpisodeItem> episodes;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((EpisodeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public EpisodesAdapter(Activity activity, ArrayList<EpisodeListResponse.EpisodeItem> episodes) {
            this.activity = activity;
            this.episodes = episodes;
        }

        public EpisodeViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_premium_episodes, parent, false);

            return new EpisodeViewHolder(itemView);
        }

        public void bindHolder(EpisodeViewHolder holder, int position) {
            EpisodeListResponse.EpisodeItem episode = episodes.get(position);
            int episodeId = episode.getId();
            int showId = episode.getShowId();
            episode.getOriginalPrice();
            String episodeDuration = episode.getDuration();
            String episodeCreationDate = episode.getCreatedAt();
            String episodeName = episode.getTitle();
            String imageLink = episode.getImage();
            String showName = episode.getShowName();
            String fileUrl = episode.getAudioUrl();
            // A null audio URL becomes the fixed text "audio_url", so PostDetails always receives
            // a non-null value.
            if(fileUrl == null) {
                fileUrl = "audio_url";
            }
            // post is built once per bind and captured by the download listener below. A download
            // or offline play uses the values the row had when it was last bound.
            PostDetails post = new PostDetails(episodeId, showId, episodeName, fileUrl, showName, imageLink, episodeDuration, "1", 0, 0,0,episodeCreationDate,true);

            holder.titleText.setText(episodes.get(position).getTitle());
            holder.timeText.setText(episodes.get(position).getShowName());
            // The cover URL gets size parameters appended, the same as the show images.
            Glide.with(Activity_ShowsDetail.this).load(episodes.get(position).getImage() + "?w=200&h=200").into(holder.logoImage);

            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an enabled tap opens the episode. startCooldown runs on every tap, so
                    // each blocked tap starts another timer.
                    if (clickEnabled) {
                        clickEnabled = false;
                        Intent i = new Intent(activity, Activity_EpisodeDetail.class);
                        i.putExtra("episodeId", "" + Integer.parseInt("" + episodes.get(position).getId()));
                        i.putExtra("is_premium", isPremium);
                        i.putExtra("calledByComment", false);
                        i.putExtra("fromHomeToComment", "");
                        i.putExtra("episodeImageLink", episodes.get(position).getImage());
                        startActivity(i);
                    }
                    startCooldown();
                }
            });

            // A stored download wins over everything else: price controls are hidden and the icon
            // switches to play. Without one, the row shows progress if the episode is in
            // DownloadService's queue, otherwise a download icon for free and purchased episodes
            // or a price or free control for the rest.
            if (downloadDb.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0) {
                holder.buyButton.setVisibility(View.GONE);
                holder.priceLayout.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
                holder.downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
            } else {
                holder.downloadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));
                if(!isPremium){
                    Boolean isDownloading = false;
                    // Linear scan of the shared download queue for this episode's id. The first
                    // match marks the row as downloading.
                    for (int i =  0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
                            isDownloading = true;
                            break;
                        }
                    }
                    if(isDownloading){
                        holder.buyButton.setVisibility(View.GONE);
                        holder.downloadIcon.setVisibility(View.GONE);
                        holder.downloadProgress.setVisibility(View.VISIBLE);
                    }else{
                        holder.buyButton.setVisibility(View.GONE);
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.downloadProgress.setVisibility(View.GONE);
                    }
                }else {
                    if (episodes.get(position).getPurchased().equals("yes")) {
                        Boolean isDownloading = false;
                        for (int i =  0; i < DownloadService.downloadQueue.size(); i++) {
                            if (DownloadService.downloadQueue.get(i).getEpisodeId() == episodes.get(position).getId()) {
                                isDownloading = true;
                                break;
                            }
                        }
                        if(isDownloading){
                            holder.buyButton.setVisibility(View.GONE);
                            holder.priceLayout.setVisibility(View.GONE);
                            holder.downloadIcon.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.VISIBLE);
                        }else{
                            holder.buyButton.setVisibility(View.GONE);
                            holder.priceLayout.setVisibility(View.GONE);
                            holder.downloadIcon.setVisibility(View.VISIBLE);
                            holder.downloadProgress.setVisibility(View.GONE);
                        }
                    } else if (episodes.get(position).getPurchased().equals("no")) {
                        holder.buyButton.setText(networkHelper.formatCurrencySymbol(userPrefs.getCurrencyMarketName()) + episodes.get(position).getPrice());
                        holder.downloadIcon.setVisibility(View.GONE);
                        // Either the local addedToCart flag or the server's inCart "Yes" shows the
                        // price label instead of the button. INVISIBLE keeps the button's space so
                        // the row does not shift.
                        if(episodes.get(position).isAddedToCart() || episodes.get(position).getInCart().equals("Yes")) {
                            holder.priceText.setText(networkHelper.formatCurrencySymbol(episodes.get(position).getCurrency()) + " " + episodes.get(position).getPrice());
                            holder.buyButton.setVisibility(View.INVISIBLE);
                            holder.priceLayout.setVisibility(View.VISIBLE);
                            // The local flag is cleared once drawn. Later binds rely on the
                            // server's inCart value, which is reloaded with the episodes on the
                            // next onResume.
                            episodes.get(position).setAddedToCart(false);
                        } else {
                            holder.buyButton.setText(networkHelper.formatCurrencySymbol(episodes.get(position).getCurrency()) + " " + episodes.get(position).getPrice());
                            holder.buyButton.setVisibility(View.VISIBLE);
                            holder.priceLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Any purchased value other than "yes" and "no" draws a white "Free"
                        // button, and tapping it claims the episode through purchaseShow.
                        holder.buyButton.setText("Free");
                        holder.buyButton.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.buyButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                        holder.buyButton.setVisibility(View.VISIBLE);
                        holder.downloadIcon.setVisibility(View.GONE);
                    }
                }
            }

            // On API 33 and above downloadPermissions is empty, so hasPermissions is true and
            // every tap goes straight to the download or play branch.
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API 23, a tap with missing permissions does nothing. From 23, the
                    // system prompt is shown until the permissions have been marked
                    // requested by a denial. After that the user is sent to app settings.
                    if (!hasPermissions(Activity_ShowsDetail.this, downloadPermissions())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The camera flag is also required. onRequestPermissionsResult marks
                            // all three on any denial, so the three flags become true together.
                            boolean isCameraPermissionRequested = PermissionPrefs.isPermissionRequested(Activity_ShowsDetail.this, Manifest.permission.CAMERA);
                            boolean isReadPermissionRequested = PermissionPrefs.isPermissionRequested(Activity_ShowsDetail.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                            boolean isWritePermissionRequested = PermissionPrefs.isPermissionRequested(Activity_ShowsDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (isCameraPermissionRequested && isReadPermissionRequested && isWritePermissionRequested) {
                                showPermissionDialog();
                            } else {
                                // Request code 100 is the only code onRequestPermissionsResult
                                // handles.
                                requestPermissions(downloadPermissions(), 100);
                            }
                        }

                    } else {
                        // The download count is checked again at tap time because the row may have
                        // been drawn before a download finished.
                        if (downloadDb.getDownloadCountByEpisodeId(episodes.get(position).getId()) <= 0) {
                            // The row flips to progress at once. downloadReceiver redraws it when
                            // a completed event for this episode arrives.
                            holder.downloadIcon.setVisibility(View.GONE);
                            holder.downloadProgress.setVisibility(View.VISIBLE);

                            if(isPremium) {
                                // Premium episodes go through markAndQueueEpisode with the access
                                // token and API service. Free ones get download state 0 and are
                                // added to the local queue directly.
                                networkHelper.markAndQueueEpisode(accessToken, post, apiService);
                            }else {
                                post.setDownloadState(0);
                                networkHelper.addToDownloadQueue(post);
                            }
                        } else {
                            // Stops the main player's current item before switching to the
                            // downloaded file, but only while it is connected and playing.
                            if (Activity_Main.isMusicConnected() && Activity_Main.isPlaying) {
                                Activity_Main.mediaBrowser.getTransportControls().stop();
                            }

                            // playOffline is set before playEpisode so the player picks the local
                            // file.
                            AppState.playOffline = true;
                            playEpisode(post);
                        }
                    }
                }
            });

            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = 21)
                public void onClick(View view) {
                    // Row purchase is gated by clickEnabled, and the cooldown starts only for a
                    // tap that got through.
                    if (clickEnabled) {
                        clickEnabled = false;
                        // A "free" episode is claimed with purchaseShow as type "Episode". Any
                        // other value goes to the landing screen for callerFlag "11" or to the
                        // add-to-cart and buy-now menu.
                        if (episodes.get(position).getPurchased().equals("free")) {
                            purchaseShow(activity, loadingDialog, accessToken, episodes.get(position).getId(),"Episode");
                        } else {
                            if (callerFlag.equals("11")) {
                                Intent intent = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            }else {
                                //to show buy now / add to cart popup
                                powerMenu = new PowerMenu.Builder(Activity_ShowsDetail.this)
                                        .addItem(new PowerMenuItem("Add to Cart", false))
                                        .addItem(new PowerMenuItem("Buy Now", false))
                                        .setAnimation(com.skydoves.powermenu.MenuAnimation.SHOWUP_TOP_RIGHT)
                                        .setWidth(400)
                                        .setMenuRadius(20.0F)
                                        .setMenuShadow(10.0F)
                                        .setTextColor(ContextCompat.getColor(Activity_ShowsDetail.this, R.color.primary_text))
                                        .setTextGravity(Gravity.CENTER)
                                        .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                        .setMenuColor(Color.WHITE)
                                        .setShowBackground(false)
                                        .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                        .setDividerHeight(1)
                                        .setOnMenuItemClickListener(new com.skydoves.powermenu.OnMenuItemClickListener<PowerMenuItem>() {
                                            @Override
                                            public void onItemClick(int menuPosition, PowerMenuItem item) {
                                                powerMenu.setSelectedPosition(menuPosition);
                                                powerMenu.dismiss();
                                                if (item.getTitle().equals("Add to Cart")) {
                                                    // The item type "episode" makes onItemAdded update
                                                    // only this row's cart flag.
                                                    cartHelper.addToCart(Integer.parseInt("" + episodes.get(position).getId()), "episode");
                                                } else if (item.getTitle().equals("Buy Now")) {
                                                    PaymentHelper.launchPaymentStatus(accessToken, activity, Integer.parseInt("" + episodes.get(position).getId()), "Episode");
                                                }
                                            }
                                        })
                                        .build();
                                // The menu drops from the tapped row button with the same -370
                                // pixel horizontal offset used for the show menu.
                                powerMenu.showAsDropDown(view, -370, 0);
                            }
                        }
                        startCooldown();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared episodes list, which is the same object as the activity's field.
            return episodes.size();
        }

        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final private TextView titleText, timeText;
            final Button buyButton;
            final ImageView downloadIcon, logoImage;
            final ProgressBar downloadProgress;
            final ConstraintLayout containerLayout;
            final LinearLayout priceLayout;
            final TextView priceText;
            final View priceView;
            final ImageView priceIcon;

            public EpisodeViewHolder(View view) {
                super(view);

                this.titleText = (TextView) view.findViewById(R.id.txt_episodeName);
                this.timeText = (TextView) view.findViewById(R.id.txt_time);
                this.buyButton = (Button) view.findViewById(R.id.btn_price);
                this.downloadIcon = (ImageView) view.findViewById(R.id.btn_download);
                this.downloadProgress = (ProgressBar) view.findViewById(R.id.downloading_indicator);
                this.logoImage = (ImageView) view.findViewById(R.id.imgV_showLogo);
                this.containerLayout = (ConstraintLayout) view.findViewById(R.id.constarin_gotoepisode);
                this.priceLayout = (LinearLayout) view.findViewById(R.id.rv_price);
                this.priceText = (TextView) view.findViewById(R.id.tv_price);
                this.priceView = view.findViewById(R.id.v_price);
                this.priceIcon = (ImageView) view.findViewById(R.id.im_price);
            }
        }
    }

    private File avatarFile;

    /**
     * Avatar row for subscribers. Each avatar is drawn from a cached PNG in the app's files
     * directory when present, or loaded and cached when not. A tap opens that user's profile.
     */
    public class UserAvatarAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<SubscriberHolder> users;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((UserViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public UserAvatarAdapter(Context context, List<SubscriberHolder> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        public UserViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_user_show_epi, parent, false);

            return new UserViewHolder(itemView);
        }

        public void bindHolder(@NonNull UserViewHolder holder, int position) {
            SubscriberHolder item = users.get(position);
            String getData = item.getImage();
            // The cache path is the username plus "_other.png" under files/user_image. It is
            // written into the activity-level avatarFile field, which each bind overwrites.
            avatarFile = new File(activity.getFilesDir() + "/user_image", item.getUsername() + "_other.png");
            if (!avatarFile.exists()) {
                // A missing file starts a background download that saves the PNG for later binds,
                // while ImageLoader fills this avatar now from the same URL.
                new ImageDownloadTask().execute(getData, item.getUsername());
                new ImageLoader(context, getData, holder.avatarImage, "150", "150", 1, 0);
            } else {
                // A cached file is decoded through networkHelper by the same name that
                // ImageDownloadTask saves under.
                holder.avatarImage.setImageBitmap(networkHelper.loadUserImage(activity, item.getUsername() + "_other.png"));
            }

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (networkHelper.isNetworkConnected(activity)) {
                        // Offline taps toast and never start the cooldown. Online taps are gated
                        // by clickEnabled and always start a cooldown.
                        if (clickEnabled) {
                            clickEnabled = false;
                            Intent intent = new Intent(activity, Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink",item.getImage());
                            startActivity(intent);
                        }

                        startCooldown();
                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class UserViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatarImage;
            final TextView nameText;

            UserViewHolder(View view) {
                super(view);
                this.avatarImage = (CircleImageView) view.findViewById(R.id.imgV_users_icons);
                this.nameText = (TextView) view.findViewById(R.id.txt_userName);
            }
        }
    }

    /**
     * Horizontal cards for the collections this show belongs to. A tap opens the collection's
     * detail screen.
     */
    class CollectionsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<MediaInfo2> collectionItems;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CollectionViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        private CollectionsAdapter(Context context, List<MediaInfo2> collection) {
            this.context = context;
            this.collectionItems = collection;
        }

        @Override
        public int getItemViewType(int position) {
            // Every card uses the same view type.
            return 2;
        }

        public CollectionViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_episode_collections, parent, false);

            return new CollectionViewHolder(itemView);
        }

        public void bindHolder(CollectionViewHolder holder, int position) {
            MediaInfo2 item = collectionItems.get(position);
            // Loads the poster into the card at 240 by 240 through ImageLoader, with two further
            // numeric arguments passed through unchanged.
            new ImageLoader(context, item.getImage(), holder.posterImage, "240", "240", 0, 2);
            holder.titleText.setText(item.getTitle());
            holder.descriptionText.setText(item.getDescription());

            holder.fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkHelper.isNetworkConnected(activity)) {
                        if (clickEnabled) {
                            clickEnabled = false;
                            Intent intent = new Intent(activity, Activity_FeaturedCollectionsAll.class);
                            // Turns the id string made in loadCollections back into an int. A
                            // non-numeric id would throw NumberFormatException here.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(item.getId()));
                            intent.putExtra("fragmentToCollDetails", "true");
                            startActivityForResult(intent, REQUEST_CODE);
                        }

                        startCooldown();
                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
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
            return collectionItems.size();
        }

        public class CollectionViewHolder extends RecyclerView.ViewHolder {
            final ImageView posterImage;
            final TextView titleText;
            final TextView descriptionText;
            final ImageView menuButton;
            final LinearLayout fullView;

            CollectionViewHolder(View view) {
                super(view);
                this.posterImage = (ImageView) view.findViewById(R.id.imgV_latest_playlist);
                this.titleText = (TextView) view.findViewById(R.id.txt_featured_playlist_name);
                this.descriptionText = (TextView) view.findViewById(R.id.txt_featured_playlist_desc);
                this.menuButton = (ImageView) view.findViewById(R.id.imgV_Menu);
                this.fullView = (LinearLayout) view.findViewById(R.id.full_view);

                // Fonts are applied once when the holder is created rather than on every bind.
                fontHelper.applySansRegularFont(titleText);
                fontHelper.applySansRegularFont(descriptionText);
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into files/user_image, creating the folder as needed. A null
     * bitmap, for example from a failed download, writes nothing.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            File file = new File(context.getFilesDir(), "user_image");
            file.mkdirs();

            file.mkdirs();
            File file2 = new File(file, name);
            FileOutputStream fos = new FileOutputStream(file2);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //background task to download image from server
    private class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {
        String taskTag = "DownloadImage";
        String fileName = "";

        /**
         * Opens the URL with 100 by 100 size parameters appended and decodes the stream. Any
         * exception is printed and null is returned, which saveBitmap then skips.
         */
        private Bitmap fetchBitmap(String address, String name) {
            Bitmap bitmap = null;

            try {
                URL url = null;

                url = new URL(address+ "?w=100&h=100");

                InputStream inStream = null;

                inStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inStream);

                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        /**
         * data[0] is the image URL and data[1] is the username used to name the cached file.
         */
        protected Bitmap doInBackground(String... data) {
            fileName = data[1];
            return this.fetchBitmap(data[0], fileName);
        }

        /**
         * Runs on the main thread after doInBackground. AsyncTask makes the fileName set in the
         * background visible here.
         */
        protected void onPostExecute(Bitmap bitmap) {
            try {
                saveBitmap(activity, bitmap, fileName + "_other.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The counter starts at 1. The first run bumps it to 2 and reposts itself for one second
     * later. The second run bumps it to 3, re-enables taps and cancels itself, so taps come back
     * after about one second.
     */
    public void startCooldown() {
        final int[] uiUpdaterCounter = {1};
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                uiUpdaterCounter[0]++;
                handler.postDelayed(this, 1000);
                if (uiUpdaterCounter[0] == 3) {
                    clickEnabled = true;
                    // Removing the callback after postDelayed cancels the repost queued a line
                    // earlier. In the other order the runnable would keep firing every second.
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Adds this show as a favourite of type "Series". On a false status the message shows, and the
     * heart and flag return to the empty state that the tap had already left.
     */
    private void addFavourite(String accessToken, int id) {
        apiService.addFavourite(accessToken,"en",id, "Series").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {


                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String message = jsonObject.get("message").getAsString();

                    // On success the flag is set again to match the filled heart drawn at tap
                    // time.
                    if (status) {
                        networkHelper.showToast(message);
                        isFavourite = true;
                    } else {
                        networkHelper.showToast(message);
                        isFavourite = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite, getApplicationContext().getTheme()));
                        } else {
                            favouriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favourite));
                        }
                    }

                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                            ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                        networkHelper.showToast(""+response.message());
                    }
                }

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Removes this show as a favourite of type "Series". A true status confirms the empty heart
     * already drawn at tap time.
     */
    private void removeFavourite(String accessToken, int id) {
        apiService.removeFavourite(accessToken,"en",id, "Series").enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject responseModel = response.body();
                    assert responseModel != null;
                    if (responseModel.get("status").getAsBoolean()) {
                        String message = responseModel.get("message").getAsString();
                        networkHelper.showToast(message);
                        isFavourite = false;
                    } else {
                        networkHelper.showToast("");
                    }
                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401||response.code() == 403||response.code() == 404||response.code() == 405
                            ||response.code() == 422||response.code() == 500||response.code() == 5000||response.code() == 6000||response.code() == 429) {
                        networkHelper.showToast(""+response.message());
                    }
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Free shows always hide the badge. For premium shows, "" and "0" hide it, and "3" shows a
     * badge reading 3 on the cart icon.
     */
    public void updateBadge(String cartValue){
        if(isPremium) {
            if (badgeView != null) {
                if (cartValue.equals("")) {
                    badgeView.setVisibility(View.GONE);
                } else if (!cartValue.equals("0")) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish)).setBadgeText("" + cartValue)
                            .setBadgePadding(4.0F, true).setGravityOffset(-3.0F, -3.0F, true).getBadgeNumber();
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }
        }else {
                badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the "download_events" broadcast. A completed event for a shown episode redraws
     * that row, and the bind then finds the download record and draws the play icon.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (networkHelper.isNetworkConnected(Activity_ShowsDetail.this)) {
                // Acts only when episode_id is non-zero and status is "complete". The intent must
                // carry extras and a status string.
                if (intent.getExtras().getInt("episode_id", 0) != 0 && intent.getExtras().getString("status").equals("complete")) {
                    for(int i = 0; i < episodes.size(); i++) {
                        if(episodes.get(i).getId() == intent.getExtras().getInt("episode_id", 0)) {
                            episodesAdapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {
                networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };


    /**
     * Shown once the permissions have been marked requested. Allow opens this app's system
     * settings page, and Cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Allow Soundnest to access Camera and Storage.");

        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent settingsIntent = new Intent();
                // Settings open on this package's details page, built from the package URI for
                // getPackageName.
                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                settingsIntent.setData(uri);
                startActivity(settingsIntent);
            }
        });

        alertDialog.setNegativeButton("Cancel", null);

        alertDialog.show();
    }

    /**
     * Storage permissions needed for a download. Android 13 and later no longer grant the broad
     * storage permissions, so none are asked there.
     */
    private static String[] downloadPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[0];
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Unlike hasStoragePermissions it does not check the SDK level. A null context or a null or
     * empty array returns true, and any one missing permission returns false.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 100 is handled, and only the first result decides. A denial marks camera,
        // read and write as requested, so the next download tap opens the settings dialog instead
        // of the system prompt.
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
     * Keeps link navigation inside the WebView by loading the URL itself. setupClickListeners
     * later replaces this client on both overview views.
     */
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the overview WebView's history, then the premium one's, and only then
        // leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && overviewWebView.canGoBack()) {
            overviewWebView.goBack();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && premiumWebView.canGoBack()) {
            premiumWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button follows the same order as the back key.
            case android.R.id.home:
                if (overviewWebView.canGoBack()) {
                    overviewWebView.goBack();
                } else if (premiumWebView.canGoBack()) {
                    premiumWebView.goBack();
                } else {
                    onBackPressed();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Claims free content for the user through the purchase endpoint, marking the platform as
     * android and the source as app. type is "Series" for the show or "Episode" for a row. A
     * successful claim runs markPurchased with the same id.
     */
    public void purchaseShow(Context context, CustomProgressDialog progressDialog, String userToken, int id, String type) {
        progressDialog.show();
        // A local service built from the given context. It shadows the static apiService within
        // this method.
        ZentalorApi apiService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        apiService.purchaseContent(userToken, "en", id, type, "android","app").enqueue(new retrofit2.Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<PaymentResponse> call, @NonNull retrofit2.Response<PaymentResponse> response) {
                // The progress dialog closes on any HTTP response. Failures show the server
                // message or "Transaction Fail", and a network failure shows nothing.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        markPurchased(type,id,true);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<PaymentResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Starts offline playback of one episode. It resets the global playback counters, empties the
     * stored queue and the episode session, saves this episode as the current one, then opens the
     * player sheet.
     */
    private void playEpisode(PostDetails item) {
        AppState.visibleItemCount = 0;
        AppState.pageSize =1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;

        downloadDb.clearQueue();
        episodeSession.clear();
        // The audio URL is passed twice, and the remaining slots are fixed empty strings and
        // zeros.
        episodeSession.saveEpisode(item.getEpisodeName(), String.valueOf(item.getEpisodeId()), "", item.getImage(), item.getShowName(), String.valueOf(item.getShowId()), item.getAudioUrl(), item.getDuration(), "", String.valueOf(0), "", "0", "0", "0", "0", item.getAudioUrl());

        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = item.getEpisodeId();
        AppState.notificationCount = 1;
        AppState.notificationTitle = item.getEpisodeId()+"";
        AppState.isSubscribed = true;
        PlayerBottomSheet playerBottomSheet = new PlayerBottomSheet(item.getEpisodeName(), String.valueOf(item.getEpisodeId()), "", item.getShowName(), item.getShowName(), item.getImage(), "0", "0","0", Activity_Main.isPlaying, AppState.mainActivity);
        playerBottomSheet.show(getSupportFragmentManager(), playerBottomSheet.getTag());
        // The main activity is refreshed only if it has registered itself in AppState.
        if(AppState.mainActivity != null){
            AppState.mainActivity.refresh();
        }
    }


    /**
     * Credits tabs for premium shows. Each tab's fragment gets the show id and the flag is_episode
     * false.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {

        private Map<Integer, String> pageTitles;
        Context context;
        FragmentManager fragmentManager;

        TabsPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            pageTitles = new HashMap<Integer, String>();
            context = activity;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_episode", false);
            bundle.putInt("epi_show_id",showId);


            // Positions 0, 1 and 2 map to the authors, narrators and producers fragments. getCount
            // returns 3, so the pager never asks for a position that would leave fragment null.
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
            // Tab titles follow the same three positions as getItem.
            String tabTitle = null;
            if (position == 0) {
                tabTitle = "Authors";
            } else if (position == 1) {
                tabTitle = "Narrators";
            } else if (position == 2) {
                tabTitle = "Producers";
            }
            return tabTitle;
        }
    }

    /**
     * Hides the app bar and scroll content behind the running shimmer until hideLoading.
     */
    public void showLoading() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.GONE);
        nestedScroll.setVisibility(View.GONE);
    }

    /**
     * Reverses showLoading. Both the details response and failure call it, so the shimmer never
     * stays after the first details call ends.
     */
    private void hideLoading() {
        appBarLayout.setVisibility(View.VISIBLE);
        nestedScroll.setVisibility(View.VISIBLE);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }
}
