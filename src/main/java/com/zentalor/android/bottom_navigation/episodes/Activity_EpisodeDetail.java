/*
 * Shows the detail screen for one episode. onCreate reads the episode id from the launching
 * intent, binds views and shows a shimmer placeholder. onResume then calls fetchEpisodeDetails,
 * which builds a free or a premium layout from the response, fills text, tags, images and web
 * content, and hides the placeholder. The price button decides between playing, queueing a
 * download, claiming a free item, adding to cart and starting a purchase, using isPremium and
 * purchaseStatus. The price button and the listener avatars share one clickEnabled debounce flag.
 * Purchase results from onActivityResult or purchaseEpisode meet in onPaymentComplete, and a local
 * "download_events" broadcast switches the button to Play while the screen is resumed.
 */
package com.zentalor.android.bottom_navigation.episodes;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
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
import com.google.gson.JsonElement;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_EpisodeDetail extends AppCompatActivity implements CartActionListener, ShareActionListener {
    /**
     * Storage and camera permissions checked together by hasPermissions before a purchased premium
     * episode is queued for download. They are requested as one batch with request code 100, which
     * onRequestPermissionsResult handles.
     */
    public static final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Static, but onCreate replaces it each time an instance is created. It serves the detail
     * fetch, the listener list, the resource links and markAndQueueEpisode.
     */
    private static ZentalorApi apiService;
    final String firstTimePrefsName = "FIRST_TIME";
    /**
     * Built only inside a successful fetchEpisodeDetails callback. Until then it is null, while
     * the share, options-menu and play paths all read it.
     */
    PostDetails episode;
    AppBarLayout appBar;
    NestedScrollView scrollView;
    /**
     * Created only by setupPremiumLayout, so free episodes never get the cast and crew pager.
     */
    EpisodePagerAdapter pagerAdapter;
    SharedPreferences preferences;
    LinearLayout castCrewLayout;
    ImageView moreOptionsButton;
    ImageView favouriteButton;
    TextView subscribersText;
    TextView listenText;
    ShimmerFrameLayout shimmerView;
    private TagView tagEpisodeView;
    private TagView seriesTagView;
    private LinearLayout tagGradientLayout;
    private CardView seriesCard;
    private TextView tagTitleText;
    private ImageView bannerImage;
    private ImageView episodeImage;
    private ImageView shareButton;
    private ImageView giftButton;
    private ImageButton backButton;
    private Activity activity;
    private TextView episodeNameText;
    private TextView durationText;
    private TextView ratingText;
    private TextView countryText;
    private TextView languageText;
    private TextView seriesNameText;
    /**
     * Parsed in onCreate from the string extra "episodeId"; a missing or non-numeric extra makes
     * Integer.parseInt throw there. Web URLs, cart, gift and resource calls all key on this value.
     */
    private int episodeId;
    private Button priceButton;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ConstraintLayout mainLayout;
    private ImageView seriesImage;
    /**
     * Tag views for the episode's comma-separated tag string, rebuilt on each fetch; a tag click
     * reads its text back by position.
     */
    ArrayList<Tag> episodeTags = new ArrayList<>();
    ArrayList<Tag> seriesTagsList = new ArrayList<>();
    /**
     * Filled in the same loop and order as seriesTagsList, so a tag position from seriesTagView
     * indexes straight into this list to get the category id and title.
     */
    ArrayList<EpisodeDetailResponse.EpisodeCategory> seriesTagItems = new ArrayList<>();
    private WebView overviewWebView;
    private WebView resourcesWebView;
    private Group episodeDetailGroup;
    private Group showDetailGroup;
    /**
     * Set to false once in onCreate. Afterwards only fetchEpisodeDetails writes it, and only to
     * true, so once a response marks the episode premium it stays premium for this instance.
     */
    private boolean isPremium;

    private HashMap<String, String> userData;
    private String apiToken;
    private String accessToken;
    private String accessFlag;
    private String showId;
    private String shareUrl;
    /**
     * True when the response's premium-series flag is anything but "no". In that case a tap on the
     * series name, image or tags area opens nothing.
     */
    Boolean isPremiumSeries = false;
    /**
     * Server value compared against "yes", "no" and "free". The fetch treats any other value as
     * free, and the price button sends only "free" to the claim path.
     */
    private String purchaseStatus;
    private AppHelper appUtils;
    private GuideView.Builder showcaseBuilder;
    private GuideView showcaseView;
    private PaymentHelper paymentHelper;
    private LinearLayout priceLayout;
    private TextView priceText;
    private View priceDivider;
    private ImageView priceIcon;
    private DatabaseHelper downloadStore;
    private CartManager cartManager;
    private EpisodeSession episodeTracker;
    private CircleImageView cartButton;
    private PowerMenu powerMenu;
    private QBadgeView cartBadge;
    private RecyclerView subscribersRecycler;
    private RecyclerView attachmentsRecycler;
    private LinearLayoutManager subscribersLayoutManager;
    private ListenerAdapter subscribersAdapter;
    private List<UserInfoHolder.UserInfo> subscribers;
    private String episodeFileUrl;
    private UserSession userSession;
    private CustomProgressDialog progressDialog;
    private ShareOptionsDialog sharePoster;
    private LocalBroadcastManager localBroadcast;
    /**
     * Only the night-mode bits of the configuration are kept. They pick the "darkMode" or
     * "normalMode" path segment for both web views.
     */
    private int uiMode;
    private AttachmentAdapter attachmentsAdapter;
    private LinearLayoutManager attachmentsLayoutManager;
    private ArrayList<EpisodeDetailResponse.EpisodeResource> attachments;
    private TextView resourcesLabel;
    private TextView attachmentLabel;
    private CustomProgressDialog resourceProgressDialog;
    private String priceLabel;
    /**
     * Shared debounce flag for the price button and the listener avatar taps. A tap on either
     * blocks both until enableClickAfterDelay sets it back.
     */
    private boolean clickEnabled = true;
    /**
     * Analytics labels, overwritten in each fetch: "Premium", "Freemium" or "Free" for the access
     * level, and "Purchased", "Not Purchased" or "" for the purchase state.
     */
    private String accessLevel = "Premium";
    private String purchaseState = "Not Purchased";
    /**
     * Category titles collected during the fetch and joined into one comma-separated string for
     * the analytics event.
     */
    private ArrayList<String> tagNames = new ArrayList<>();
    private List<String> subscriberNames;
    private String episodeTitle;
    private String seriesName;
    private String imageUrl;

    /**
     * Registered in onResume and unregistered in onPause, so it only sees download events while
     * the screen is in front. A missed event is covered by the refetch on the next resume, which
     * reads the download table again.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no network every broadcast produces the offline toast, including broadcasts
            // about other episodes.
            if (AppHelper.isNetworkConnected(context)) {
                // Only broadcasts with a non-zero episode_id and status "complete" switch the
                // button to Play. The id must match this screen's episode.
                if (intent.getExtras().getInt("episode_id", 0) != 0 && intent.getExtras().getInt("episode_id", 0) == episodeId) {
                    String status = intent.getExtras().getString("status");
                    if (status.equals("complete")) {
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
                        priceButton.setText("Play");
                    }
                }
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_episode_details);
        // On API 21 and up the layout draws under a translucent status bar, and the navigation bar
        // is set to black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // The activity is passed both as context and as the CartActionListener, whose onItemAdded
        // and onError are implemented below.
        cartManager = new CartManager(this, this);
        activity = this;
        userSession = new UserSession(activity);
        userData = userSession.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        // Registration flag. The value "11" sends gift, cart and purchase taps to Activity_Landing
        // and sharing to onShareVia. It also hides the cart and favourite buttons in the premium
        // layout.
        accessFlag = new RegisterSession(this).getRegistrationData().get("flag");
        downloadStore = new DatabaseHelper(activity);
        paymentHelper = new PaymentHelper();
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        appUtils = new AppHelper(activity);
        episodeTracker = new EpisodeSession(this);
        progressDialog = new CustomProgressDialog(this);
        resourceProgressDialog = new CustomProgressDialog(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Converted from a string extra, so callers must pass the id as text.
        episodeId = Integer.parseInt(extras.getString("episodeId"));
        isPremium = false;
        localBroadcast = LocalBroadcastManager.getInstance(activity);
        // Evaluated once here. A night-mode change that does not recreate the activity keeps the
        // old web theme until it is recreated.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        cartBadge = new QBadgeView(this);

        // Must run before the cart click listener and badge binding below, because cartButton is
        // only assigned inside bindViews.
        bindViews();
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_EpisodeDetail.this, Activity_Cart.class);
                startActivity(intent);
            }
        });
        // The badge attaches to the cart button. updateCartBadge later shows or hides it from the
        // stored count.
        cartBadge.bindTarget(cartButton);
        // Holds the cart count as a string under AppState.cartCountKey. It is read in onResume and
        // again after every detail response.
        preferences = getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);
        subscriberNames = new ArrayList<>();
        // Content stays hidden until a fetch callback calls hideLoading. A response or a network
        // failure will both end the placeholder.
        showLoading();
    }

    /**
     * Looks up the views used by both layouts. The pager and tab views are looked up later in
     * setupPremiumLayout.
     */
    private void bindViews() {
        appBar = findViewById(R.id.app_bar);
        scrollView = findViewById(R.id.scrollview);
        shimmerView = findViewById(R.id.shimmer_view_container);
        seriesTagView = findViewById(R.id.tagSeriesView);
        tagEpisodeView = findViewById(R.id.tagEpisodeView);
        tagGradientLayout = findViewById(R.id.linear_gradientBg);
        tagTitleText = findViewById(R.id.txt_tag_title);
        bannerImage = findViewById(R.id.bannerImage);
        episodeImage = findViewById(R.id.imgV_epi);
        episodeNameText = findViewById(R.id.txt_episodeName);
        // A TextView's marquee only scrolls while it is selected, so this enables scrolling if the
        // layout uses marquee ellipsizing.
        episodeNameText.setSelected(true);
        durationText = findViewById(R.id.txt_time);
        priceButton = findViewById(R.id.btn_price);
        shareButton = findViewById(R.id.imgV_share);
        giftButton = findViewById(R.id.imgB_gift);
        favouriteButton = findViewById(R.id.imgB_Favourite);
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
        mainLayout = findViewById(R.id.episode_listener_main);
        seriesCard = findViewById(R.id.cardView_series_details);
        // The rounded-top drawable replaces the card's default background.
        seriesCard.setBackgroundResource(R.drawable.cardview_rounded_top_only);
        episodeDetailGroup = findViewById(R.id.episode_detail_grp);
        showDetailGroup = findViewById(R.id.show_detail_grp);
        castCrewLayout = findViewById(R.id.castcrewMainLinear);
        subscribersRecycler = findViewById(R.id.rv_subscribers);
        attachmentsRecycler = findViewById(R.id.recycler_view_attachments);
        subscribersText = findViewById(R.id.txt_subscribers);
        listenText = findViewById(R.id.txt_listen);
        priceLayout = findViewById(R.id.rv_price);
        priceText = findViewById(R.id.tv_price);
        priceDivider = findViewById(R.id.v_price);
        priceIcon = findViewById(R.id.im_price);
        cartButton = findViewById(R.id.imgB_cart);
        // Visible by default; setupFreeLayout or setupPremiumLayout decides its final visibility
        // after the first response.
        cartButton.setVisibility(View.VISIBLE);
    }

    /**
     * Recreates both backing lists and adapters on every call, and each fetch calls it through the
     * layout setup. The fetch fills attachments only after this runs, so refetching on resume
     * starts from empty lists and never duplicates rows.
     */
    private void setupRecyclers() {
        // setupListeners runs right after this in both layouts and installs a different client on
        // the overview view, so this one does not stay.
        overviewWebView.setWebViewClient(new Activity_EpisodeDetail.InlineWebViewClient());
        WebSettings resWebSettings = overviewWebView.getSettings();
        resWebSettings.setJavaScriptEnabled(true);
        subscribers = new ArrayList<>();
        subscribersAdapter = new ListenerAdapter(this, subscribers);
        // Listener avatars scroll horizontally; attachments below scroll vertically.
        subscribersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        subscribersRecycler.setLayoutManager(subscribersLayoutManager);
        subscribersRecycler.setItemAnimator(new DefaultItemAnimator());
        subscribersRecycler.setAdapter(subscribersAdapter);

        attachments = new ArrayList<>();
        attachmentsAdapter = new AttachmentAdapter(this, attachments);
        attachmentsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        attachmentsRecycler.setLayoutManager(attachmentsLayoutManager);
        attachmentsRecycler.setItemAnimator(new DefaultItemAnimator());
        attachmentsRecycler.setAdapter(attachmentsAdapter);
    }

    /**
     * Runs once per fetch. Each setOn...Listener call replaces the earlier listener, so repeated
     * fetches do not stack handlers.
     */
    private void setupListeners() {
        // Links tapped inside the overview page leave the WebView and open in whatever app handles
        // ACTION_VIEW.
        overviewWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // For an invalid URL the toast shows and false is returned, which lets the
                    // WebView try to load the URL itself.
                    if (!URLUtil.isValidUrl(url)) {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });
        // The inline client is replaced three lines later, and only the last client set stays, so
        // resource links also open externally.
        resourcesWebView.setWebViewClient(new InlineWebViewClient());
        WebSettings resWebSettings = resourcesWebView.getSettings();
        // JavaScript is enabled on the resources page as well as on the overview page in
        // setupRecyclers.
        resWebSettings.setJavaScriptEnabled(true);
        resourcesWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!URLUtil.isValidUrl(url)) {
                        Toast.makeText(activity, " This is not a valid link", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        });
        // Opens the parent series unless the series is premium. Premium episodes go to
        // Series_DetailsActivity with show_id as an int. Free episodes go to Activity_ShowsDetail
        // with show_id as a string. For a showId of "42", the first receives 42 and the second
        // "42".
        seriesTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPremiumSeries) {
                    if (isPremium) {
                        Intent intent = new Intent(Activity_EpisodeDetail.this, Series_DetailsActivity.class);
                        intent.putExtra("show_id", Integer.parseInt("" + showId));
                        intent.putExtra("is_premium", isPremium);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Activity_EpisodeDetail.this, Activity_ShowsDetail.class);
                        intent.putExtra("show_id", "" + showId);
                        startActivity(intent);
                    }
                }
            }
        });
        // The name and the image both forward to the series tag view, so all three follow the same
        // navigation rules.
        seriesNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Needs a network connection. The menu's board and queue actions also rely on episode and
        // episodeFileUrl from a finished fetch.
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                    showOptionsMenu(activity, moreOptionsButton, episode);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                    // Flag "11" goes to the landing screen as an inner flow instead of the gift
                    // screen.
                    if (accessFlag.equals("11")) {
                        Intent intent = new Intent(activity, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        // The gift screen receives the content id and type "Episode", plus a
                        // caller tag naming this screen.
                        Intent intent = new Intent(Activity_EpisodeDetail.this, GiftActivity.class);
                        intent.putExtra("caller", "fromEpisode");
                        intent.putExtra("content_id", episodeId);
                        intent.putExtra("content_type", "Episode");
                        startActivity(intent);
                    }
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                    // Flag "11" skips the options dialog and opens the share sheet built in
                    // onShareVia.
                    if (accessFlag.equals("11"))
                        onShareVia(shareUrl, episode.getName(), "Listen ", " on Zentalor.com \n");
                    else {
                        // The dialog receives this activity as its ShareActionListener, which is
                        // how onShareVia can be reached from the dialog.
                        sharePoster = new ShareOptionsDialog(Activity_EpisodeDetail.this, shareUrl, episodeTitle, "Listen ", " on Zentalor.com \n", Activity_EpisodeDetail.this);
                        // Premium episodes get only the share-via option; free episodes get the
                        // full option set. Both receive the same title, image and series values
                        // from the last fetch.
                        if (isPremium)
                            sharePoster.showShareViaOnlyFor(AppState.episodeContentType, episode, episodeId, episodeTitle, imageUrl, seriesName, isPremium);
                        else
                            sharePoster.showShareOptionsFor(AppState.episodeContentType, episode, episodeId, episodeTitle, imageUrl, seriesName, isPremium);
                    }
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        // The position is used against seriesTagItems because both lists are filled in the same
        // order in fetchEpisodeDetails. The search opens as a category search with the category
        // id.
        seriesTagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                String title = seriesTagItems.get(position).getTitle();
                String categoryId = String.valueOf(seriesTagItems.get(position).getId());
                Intent intent = new Intent(Activity_EpisodeDetail.this, Activity_SearchResult.class);
                intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", true);
                intent.putExtra("SEARCH_KEYWORD", title);
                intent.putExtra("category_id", categoryId);
                startActivity(intent);
            }
        });

        // Episode tags open a plain keyword search with the tag text and the FromTag flag set, not
        // a category search.
        tagEpisodeView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                Intent intent = new Intent(Activity_EpisodeDetail.this, Activity_SearchResult.class);
                intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
                intent.putExtra("SEARCH_KEYWORD", episodeTags.get(position).getText());
                intent.putExtra("FromAutoComplete", false);
                intent.putExtra("FromTag", true);
                startActivity(intent);
            }
        });

        // A tap only acts while clickEnabled is true. Free episodes stop any current player and
        // play. Premium episodes with status "yes" play when a downloaded row exists, or else
        // check permissions and queue a download. Status "free" claims the item through
        // purchaseEpisode. Any other status sends flag "11" users to the landing screen, and
        // everyone else to the cart or a purchase menu.
        priceButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (clickEnabled) {
                    // Cleared before any branch runs, so a second tap within the debounce window
                    // does nothing.
                    clickEnabled = false;
                    if (isPremium) {
                        if (purchaseStatus.equals("yes")) {
                            // A count above zero means the download table already holds this
                            // episode, so it can play without another download.
                            int check = downloadStore.getDownloadCountByEpisodeId(episodeId);
                            if (check > 0) {
                                // Stops the main screen's player, when it exists and is shown,
                                // before the bottom-sheet player starts this episode.
                                if (Activity_Main.hasInstance() && Activity_Main.isPlayerShown) {
                                    Activity_Main.instance.getPlayerFragment().stopPlayback();
                                }
                                AppState.enableSleepTimer = true;
                                playEpisode(episode);
                            } else {
                                if (!hasPermissions(Activity_EpisodeDetail.this, requiredPermissions)) {
                                    // Below API 23 this branch does nothing, and the tap produces
                                    // no download.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        boolean cameraDenied = PermissionPrefs.isPermissionDeniedPermanently(Activity_EpisodeDetail.this, Manifest.permission.CAMERA);
                                        boolean readDenied = PermissionPrefs.isPermissionDeniedPermanently(Activity_EpisodeDetail.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                        boolean writeDenied = PermissionPrefs.isPermissionDeniedPermanently(Activity_EpisodeDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        // The settings dialog appears only when all three
                                        // permissions are marked permanently denied. If any one
                                        // can still be asked, all three are requested again with
                                        // code 100.
                                        if (cameraDenied && readDenied && writeDenied) {
                                            showPermissionRationale();
                                        } else {
                                            requestPermissions(requiredPermissions, 100);
                                        }
                                    }
                                } else {
                                    // Permissions are already granted, so the episode is marked
                                    // and queued through the helper using the current access
                                    // token.
                                    appUtils.markAndQueueEpisode(accessToken, episode, apiService);
                                }
                            }
                        } else if (purchaseStatus.equals("free")) {
                            // Uses the resource dialog as its spinner. On success
                            // onPaymentComplete turns the button into Download or Play.
                            purchaseEpisode(activity, resourceProgressDialog, accessToken, episodeId, "Episode");
                        } else {
                            if (accessFlag.equals("11")) {
                                Intent intent = new Intent(activity, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            } else {
                                try {
                                    // Throws when no cart icon is shown, which opens the purchase menu instead
                                    priceButton.getCompoundDrawables()[2].isVisible();
                                    // The end drawable exists only while the item is in the cart,
                                    // because onItemAdded, onError and the in-cart response set
                                    // it. So this path adds directly.
                                    cartManager.addToCart(episodeId, "episode");
                                } catch (Exception e) {
                                    // The menu offers Add to Cart or Buy Now. Its text gravity of
                                    // 17 is Gravity.CENTER.
                                    powerMenu = new PowerMenu.Builder(Activity_EpisodeDetail.this)
                                            .addItem(new PowerMenuItem("Add to Cart", false))
                                            .addItem(new PowerMenuItem("Buy Now", false))
                                            .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                            .setWidth(400)
                                            .setMenuRadius(10.0F)
                                            .setMenuShadow(10.0F)
                                            .setTextColor(ContextCompat.getColor(Activity_EpisodeDetail.this, R.color.primary_text))
                                            .setTextGravity(17)
                                            .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                            .setMenuColor(Color.WHITE)
                                            .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                            .setDividerHeight(1)
                                            .setShowBackground(false)
                                            .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                                @Override
                                                public void onItemClick(int position, PowerMenuItem item) {
                                                    powerMenu.setSelectedPosition(position);
                                                    powerMenu.dismiss();
                                                    // Compared against the same literals passed to
                                                    // addItem above, so renaming an item requires
                                                    // changing both places.
                                                    if (item.getTitle().equals("Add to Cart")) {
                                                        cartManager.addToCart(episodeId, "episode");
                                                    } else if (item.getTitle().equals("Buy Now")) {
                                                        // Starts the payment flow. onActivityResult handles
                                                        // a result under request code 200 that carries a
                                                        // payment_status extra.
                                                        PaymentHelper.launchPaymentStatus(accessToken, Activity_EpisodeDetail.this, episodeId, "Episode");
                                                    }
                                                }
                                            })
                                            .build();
                                    // Anchored to the tapped button with a horizontal offset of
                                    // 150 pixels.
                                    powerMenu.showAsDropDown(v, 150, 0);
                                }
                            }

                        }
                    } else {
                        if (Activity_Main.hasInstance() && Activity_Main.isPlayerShown) {
                            Activity_Main.instance.getPlayerFragment().stopPlayback();
                        }
                        AppState.enableSleepTimer = true;
                        playEpisode(episode);
                    }
                }
                // Runs on every tap, including taps ignored by the debounce, and each call
                // schedules its own re-enable.
                enableClickAfterDelay();
            }
        });
    }

    /**
     * Free episodes lose the favourite, cart, cast and crew, resources and attachment sections.
     * The button becomes Play right away.
     */
    private void setupFreeLayout() {
        favouriteButton.setVisibility(View.GONE);
        cartButton.setVisibility(View.GONE);
        moreOptionsButton.setVisibility(View.VISIBLE);
        castCrewLayout.setVisibility(View.GONE);
        resourcesLabel.setVisibility(View.GONE);
        resourcesWebView.setVisibility(View.GONE);
        attachmentLabel.setVisibility(View.GONE);
        attachmentsRecycler.setVisibility(View.GONE);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
        priceButton.setText("Play");
        // Called before setupRecyclers, but the request is asynchronous, so its callback fills the
        // subscribers list created just after. The same access token is passed as token, so the
        // request carries it in two parameters.
        loadListeners(accessToken, "" + episodeId);
        setupRecyclers();
        setupListeners();
    }

    /**
     * Premium episodes hide the listener block, show share, gift, resources and attachments, and
     * build the three-tab cast pager. The button label set here is provisional; the fetch
     * overwrites it from purchaseStatus right after.
     */
    private void setupPremiumLayout() {
        if (accessFlag.equals("11")) {
            cartButton.setVisibility(View.GONE);
            favouriteButton.setVisibility(View.GONE);
        } else {
            favouriteButton.setVisibility(View.VISIBLE);
            cartButton.setVisibility(View.VISIBLE);
        }
        mainLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);
        giftButton.setVisibility(View.VISIBLE);
        resourcesLabel.setVisibility(View.VISIBLE);
        resourcesWebView.setVisibility(View.VISIBLE);
        attachmentLabel.setVisibility(View.VISIBLE);
        attachmentsRecycler.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.viewPagerCastCrew);
        tabLayout = findViewById(R.id.tabLayout);
        pagerAdapter = new Activity_EpisodeDetail.EpisodePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers every other page of the three-page adapter, so no tab fragment is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Sets the button from the local download table. The fetch callback then overwrites it
        // from purchaseStatus.
        int check = downloadStore.getDownloadCountByEpisodeId(episodeId);
        if (check > 0) {
            priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
            priceButton.setText("Play");
        } else {
            priceButton.setText("Download");
        }
        setupRecyclers();
        setupListeners();
    }

    /**
     * Refetching on every resume rebuilds the layout with current purchase, cart and download
     * state, for example after coming back from the cart or a payment.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchEpisodeDetails();
        cartManager.refreshCartCount();
        // Shows the stored count right away. The fetch callback reads and applies the count again
        // when the response arrives.
        String cartCount = preferences.getString(AppState.cartCountKey, "");
        updateCartBadge(cartCount);
        localBroadcast.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that was never
        // registered does nothing in LocalBroadcastManager.
        localBroadcast.unregisterReceiver(downloadReceiver);
    }

    /**
     * A blank count or "0" hides the badge, and any other string is shown as its text; for "3" the
     * badge reads 3. Non-premium episodes always hide it. The null check guards only the premium
     * branch.
     */
    public void updateCartBadge(String cartCount) {
        if (isPremium) {
            if (cartBadge != null) {
                if (cartCount.equals("")) {
                    cartBadge.setVisibility(View.GONE);
                } else if (!cartCount.equals("0")) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish)).setBadgeText("" + cartCount).setBadgePadding(4.0F, true).setGravityOffset(-3.0F, -3.0F, true).getBadgeNumber();
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }
        } else
            cartBadge.setVisibility(View.GONE);
    }

    /**
     * Shows the one-time coach mark over the favourite button, dismissed by a tap outside. The
     * dismiss handler matches the favourite id but takes no action.
     */
    private void showShowcase() {
        showcaseBuilder = new GuideView.Builder(this)
                .setTitle(getResources().getString(R.string.coach_favourite))
                .setGravity(GuideView.Gravity.center)
                .setDismissType(GuideView.DismissType.outside)
                .setTargetView(favouriteButton)
                .setGuideListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                            case R.id.imgB_Favourite:
                                break;
                        }
                    }
                });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK under request code 200 whose payment_status is true is handled. Other
        // results leave the screen as it is until the next resume refetches.
        if (resultCode == RESULT_OK && requestCode == 200) {
            if (data.getExtras().getBoolean("payment_status")) {
                int id = data.getExtras().getInt("id");
                onPaymentComplete(data.getExtras().getString("type"), id, data.getExtras().getBoolean("payment_status"));
            }
        }
    }

    /**
     * Marks the item as purchased locally, so the next price tap takes the play or download path
     * without waiting for a refetch. The button shows Play if the episode is already downloaded,
     * and Download otherwise.
     */
    public void onPaymentComplete(String type, int id, Boolean status) {
        purchaseStatus = "yes";
        int check = downloadStore.getDownloadCountByEpisodeId(episodeId);
        if (check > 0) {
            priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
            priceButton.setText("Play");
        } else {
            priceButton.setText("Download");
        }

        // Passes the payment outcome on to whatever screen started this one, as its RESULT_OK
        // data.
        Intent result = new Intent();
        result.putExtra("payment_status", status);
        result.putExtra("id", id);
        result.putExtra("type", type);
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The access token is read from the session again on each call, so a token refreshed on
     * another screen is used. The request includes the session's country and currency market ids.
     */
    private void fetchEpisodeDetails() {
        accessToken = userSession.getUserData().get("access_token");
        apiService.getEpisodeDetails("No", "No", accessToken, "en", episodeId, userSession.getCountryMarketId(), userSession.getCurrencyMarketId()).enqueue(new Callback<EpisodeDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeDetailResponse> call, @NonNull Response<EpisodeDetailResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // Any value other than "no", including an empty string, makes the episode
                        // premium.
                        if (!response.body().getData().getIsPremium().equals("no")) {
                            isPremium = true;
                        }
                        if (isPremium) {
                            // The layout is built before the fields below are read, because
                            // setupRecyclers creates the attachments list that the response fills
                            // further down.
                            setupPremiumLayout();
                            try {
                                // Same preferences file name as firstTimePrefsName. The
                                // firstRunEpisode key is written false before the coach mark
                                // shows, so it appears at most once per install.
                                SharedPreferences prefs = getSharedPreferences("FIRST_TIME",
                                        MODE_PRIVATE);
                                Boolean firstRun = prefs.getBoolean("firstRunEpisode", true);
                                if (firstRun) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("firstRunEpisode", false);
                                    // commit writes synchronously, so the flag is stored before
                                    // the coach mark is shown.
                                    editor.commit();
                                    showShowcase();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            setupFreeLayout();
                        }
                        showId = response.body().getData().getShowId();
                        // This local id from the response shadows the field. The PostDetails
                        // objects, the analytics event and both web URLs below use the server's
                        // value.
                        int episodeId = response.body().getData().getEpisodeId();
                        String seriesShowId = response.body().getData().getShowId();
                        String channelImage = response.body().getData().getChannelImage();
                        String country = response.body().getData().getCountry();
                        String duration = response.body().getData().getDuration();
                        episodeTitle = response.body().getData().getEpisodeName();
                        imageUrl = response.body().getData().getEpisodeImage();
                        seriesName = response.body().getData().getSeriesName();
                        isPremiumSeries = !response.body().getData().getIsPremiumSeries().equals("no");
                        Log.e("Free Episode Detail", "::" + response.body().getData().getIsPremium().toString());

                        try {
                            // Every image URL gets the same w and h query parameters. Load errors
                            // are caught and printed, so a bad URL leaves only that image empty.
                            Glide.with(getApplicationContext())
                                    .load(imageUrl + "?w=200&h=200")
                                    .into(bannerImage);
                            Glide.with(getApplicationContext())
                                    .load(imageUrl + "?w=200&h=200")
                                    .into(episodeImage);
                            Glide.with(getApplicationContext())
                                    .load(channelImage + "?w=200&h=200")
                                    .into(seriesImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        episodeNameText.setText(response.body().getData().getEpisodeName());
                        durationText.setText(response.body().getData().getDuration());
                        languageText.setText(response.body().getData().getLanguage());
                        countryText.setText(response.body().getData().getCountry());
                        seriesNameText.setText(response.body().getData().getSeriesName());
                        shareUrl = response.body().getData().getShareUrl();
                        // Appends to the list setupRecyclers created earlier in this callback, so
                        // attachments from an earlier resume do not remain.
                        attachments.addAll(response.body().getData().getAttachments());
                        attachmentsAdapter.notifyDataSetChanged();

                        String tagData = response.body().getData().getTags();
                        // Splitting on commas yields one tag per entry. An empty string still
                        // yields one empty tag, but the length check below hides the view.
                        String[] tagValues = tagData.split(",");
                        episodeTags.clear();
                        for (int i = 0; i < tagValues.length; i++) {
                            Tag tag = new Tag(tagValues[i]);
                            tag.setTextSize(10.0F);
                            tag.setDeletable(false);
                            episodeTags.add(tag);
                        }
                        tagEpisodeView.setTags(episodeTags);
                        // Tag strings of two characters or fewer hide the section. For example, ""
                        // and "ab" are hidden and "abc" is shown.
                        if (tagData.length() <= 2) {
                            tagEpisodeView.setVisibility(View.GONE);
                            tagTitleText.setVisibility(View.GONE);
                        } else {
                            tagEpisodeView.setVisibility(View.VISIBLE);
                            tagTitleText.setVisibility(View.VISIBLE);
                        }

                        // All three lists are cleared before refilling, so a refetch on resume
                        // replaces the categories instead of appending to them.
                        seriesTagsList.clear();
                        tagNames.clear();
                        seriesTagItems.clear();
                        seriesTagItems.addAll(response.body().getData().getCategories());
                        for (int i = 0; i < seriesTagItems.size(); i++) {
                            Tag tag = new Tag(seriesTagItems.get(i).getTitle());
                            tag.setTextSize(10.0F);
                            tag.setDeletable(false);
                            tagNames.add(seriesTagItems.get(i).getTitle());
                            seriesTagsList.add(tag);
                        }
                        // With no categories the series tag view is hidden and keeps its earlier
                        // tags.
                        if (seriesTagsList.size() <= 0) {
                            seriesTagView.setVisibility(View.GONE);
                        } else {
                            seriesTagView.setVisibility(View.VISIBLE);
                            seriesTagView.setTags(seriesTagsList);
                        }

                        purchaseStatus = response.body().getData().getPurchaseStatus();

                        if (isPremium) {
                            accessLevel = "Premium";
                            priceLabel = response.body().getData().getPrice();
                            episodeFileUrl = response.body().getData().getEpisodeUrl();
                            // Premium episodes pass the episode image and the "1" / true markers.
                            // The free branch passes the channel image with "0" / false. Both
                            // parse the show id as an int.
                            episode = new PostDetails(episodeId, Integer.parseInt(seriesShowId), episodeTitle, episodeFileUrl, seriesName, imageUrl, duration, "1", 0, 0, 0, country, true);
                            ratingText.setText(response.body().getData().getRating());
                            // Purchased items show Play when a local download exists, and Download
                            // otherwise.
                            if (purchaseStatus.equals("yes")) {
                                purchaseState = "Purchased";
                                int check = downloadStore.getDownloadCountByEpisodeId(episodeId);
                                if (check > 0) {
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_48, 0, 0, 0);
                                    priceButton.setText("Play");
                                } else {
                                    priceButton.setText("Download");
                                }
                            } else if (purchaseStatus.equals("no")) {
                                purchaseState = "Not Purchased";
                                priceButton.setVisibility(View.VISIBLE);
                                // The price text is the formatted currency symbol for the
                                // session's market, followed by the price string from the
                                // response.
                                priceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + priceLabel);
                                // The in-cart flag is compared case-sensitively with "Yes". An end
                                // cart drawable marks the item as already in the cart, and the
                                // price click handler reads that end slot to choose between adding
                                // directly and opening the purchase menu.
                                if (response.body().getData().getInCart().equals("Yes")) {
                                    Drawable startIcon = getResources().getDrawable(R.drawable.ic_cart_1);
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, startIcon, null);
                                } else {
                                    Drawable startIcon = getResources().getDrawable(R.drawable.ic_cart_1);
                                    priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                            } else {
                                // Any other status is shown as FREE and logged as Freemium. A tap
                                // reaches the claim path only when the status is exactly "free".
                                purchaseState = "";
                                accessLevel = "Freemium";
                                priceButton.setText("FREE");
                            }
                        } else {
                            // Free episodes have no rating, so a dash is shown. Their PostDetails
                            // uses the channel image and the response fields directly.
                            accessLevel = "Free";
                            purchaseState = "";
                            ratingText.setText("-");
                            episodeFileUrl = response.body().getData().getEpisodeUrl();
                            episode = new PostDetails(episodeId, Integer.parseInt(response.body().getData().getShowId()), response.body().getData().getEpisodeName(), episodeFileUrl, response.body().getData().getSeriesName(), response.body().getData().getChannelImage(), response.body().getData().getDuration(), "0", 0, 0, 0, response.body().getData().getCountry(), false);
                        }
                        // Removes the list brackets from toString; the titles Drama and News
                        // become "Drama, News".
                        String recentSearchTags = tagNames.toString().replace("[", "").replace("]", "");

                        AnalyticsTracker.trackEpisodeView(episodeTitle, recentSearchTags, String.valueOf(episodeId), country, accessLevel, purchaseState, seriesName);

                        String themeMode = "";
                        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                            themeMode = "darkMode";
                        } else {
                            themeMode = "normalMode";
                        }
                        // The overview page is chosen by episode id and theme segment and rendered
                        // in the WebView with JavaScript on.
                        overviewWebView.loadUrl("https://app.zentalor.com/api/episode/" + episodeId + "/" + themeMode);

                        // A "no" in any letter case hides the resources and attachment sections
                        // that setupPremiumLayout turned on. Otherwise the resources page is
                        // loaded with the same theme segment.
                        if (response.body().getData().getHasResources().equalsIgnoreCase("no")) {
                            resourcesLabel.setVisibility(View.GONE);
                            resourcesWebView.setVisibility(View.GONE);
                            attachmentLabel.setVisibility(View.GONE);
                            attachmentsRecycler.setVisibility(View.GONE);
                        } else {
                            resourcesWebView.loadUrl("https://app.zentalor.com/api/episode/resources/" + episodeId + "/" + themeMode);
                        }
                    } else {
                        // A successful HTTP response whose body reports failure closes the screen.
                        // The message toast shows only if an earlier response marked the episode
                        // premium, so a failure on the first fetch closes silently.
                        if (isPremium)
                            appUtils.showToast(response.body().getMessage());
                        onBackPressed();
                        if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                            response.code();
                        }
                    }
                }
                // Runs for every response, successful or not, so the placeholder always goes away.
                // Only network failures take the onFailure path instead.
                cartManager.refreshCartCount();
                String cartCount = preferences.getString(AppState.cartCountKey, "");
                updateCartBadge(cartCount);
                hideLoading();
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeDetailResponse> call, @NonNull Throwable t) {
                // Network failures end the placeholder and show the exception message. The screen
                // stays open with whatever it already shows.
                hideLoading();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    private void playEpisode(final PostDetails episodeData) {
        // This resets the playback source flags (queue, search, playlist, board) so the player
        // treats this as a single episode.
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;
        // Clears the stored show rows and the episode session, so only the episode saved next is
        // left for the player.
        downloadStore.clearShows();
        episodeTracker.clear();

        // Saves this one episode as the player's current item. The file URL is passed in two
        // positions and the remaining counters are zero or empty.
        episodeTracker.saveEpisode(episodeTitle, "" + episodeId, shareUrl, episodeData.getDescription(), episodeData.getSeriesName(), "" + episodeData.getShowId(), episodeFileUrl,
                episodeData.getDuration(), "", String.valueOf(0), "", "0", "0", "0", "0", episodeFileUrl);
        AppState.maxRetryAttempts = 1;
        // Shared player state is keyed to this episode id before the bottom sheet opens.
        AppState.scrollDelta = episodeId;
        AppState.notificationCount = 1;
        AppState.notificationTitle = "" + episodeId;
        AppState.isSubscribed = true;

        // The player sheet is built from the title, id and share URL of the last fetch. It
        // receives whether the main player is shown and the main activity reference.
        PlayerBottomSheet fragment = new PlayerBottomSheet(episodeTitle, "" + episodeId, shareUrl, episodeData.getSeriesName(), episodeData.getDescription(), episodeData.getDescription(), "0", "0", "0", Activity_Main.isPlayerShown, AppState.mainActivity);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
        // Tells the main activity, when there is one, that an episode has started.
        if (AppState.mainActivity != null) {
            AppState.mainActivity.onEpisodeStarted();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the overview WebView while it has history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && overviewWebView.canGoBack()) {
            overviewWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button works like the back key: it steps back through overview WebView
        // history first, then leaves the screen.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (overviewWebView.canGoBack()) {
                overviewWebView.goBack();
            } else
                onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareVia(String url, String name, String prefix, String suffix) {
        // Builds the shareable content object with this episode's id in the metadata. The image
        // comes from episode.getDescription(), so episode must already be loaded. The canonical
        // identifier is set twice to the same value.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("episode")
                .setCanonicalIdentifier("episode")
                .setTitle(name)
                .setContentImageUrl(episode.getDescription())
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata()
                        .addCustomMetadata("board_id", "" + episodeId)
                        .addCustomMetadata("image", episode.getDescription()));

        // The given URL serves as the fallback destination on every platform listed. The channel,
        // feature, campaign and stage label the generated link.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("content sharing")
                .setCampaign("episode")
                .setStage("Android")
                .addControlParameter("$android_url", url)
                .addControlParameter("$desktop_url", url)
                .addControlParameter("$ios_url", url)
                .addControlParameter("$ipad_url", url);


        // The short link generated here is only logged. The share sheet below works from the same
        // content object and link properties.
        buo.generateShortUrl(this, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                if (error == null) {
                    Log.i("BRANCH SDK", "got my Branch link to share: " + url);
                }
            }
        });
        // Shows the library's share sheet with a fixed title, a message built from the episode
        // name, copy and more-options entries, and four preferred channels.
        buo.showShareSheet(this, lp,
                new ShareSheetStyle(this, "Check this out!", "Listen " + name + " on Zentalor \n")
                        .setCopyUrlStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                        .setMoreOptionStyle(ContextCompat.getDrawable(this, android.R.drawable.ic_menu_search), "Show more")
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                        .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                        .setAsFullWidthStyle(true)
                        .setSharingTitle("Share With"),
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                        // Logs the shared link and any error message. The other share-sheet
                        // callbacks take no action.
                        Log.e("Free", "onLinkShareResponse: " + sharedLink + "::" + (error != null ? error.getMessage() : null));
                    }

                    @Override
                    public void onShareLinkDialogLaunched() {

                    }

                    @Override
                    public void onChannelSelected(String channelName) {

                    }

                    @Override
                    public void onShareLinkDialogDismissed() {

                    }
                });
    }

    /**
     * Cart success callback. It puts the cart icon into the button's end slot, so the next price
     * tap adds directly instead of opening the menu. The value passed as cartPrefsKey is used as
     * the badge text.
     */
    @Override
    public void onItemAdded(String message, boolean status, String cartPrefsKey, int content_id, String content_type) {
        progressDialog.dismiss();
        // The price text view gets the same currency-plus-price string that the fetch put on the
        // button.
        priceText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + priceLabel);
        Drawable startIcon = getResources().getDrawable(R.drawable.ic_cart_1);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, startIcon, null);
        priceButton.setVisibility(View.VISIBLE);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        updateCartBadge(cartPrefsKey);
    }

    /**
     * Cart error callback. It also sets the end cart icon and shows the message, but leaves the
     * badge unchanged.
     */
    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        priceText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + priceLabel);
        Drawable startIcon = getResources().getDrawable(R.drawable.ic_cart_1);
        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, startIcon, null);
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads the listener avatars and listen count for free episodes. The response holds a boolean
     * status, a data array of name, username and image objects, and num_of_listens as a string.
     */
    private void loadListeners(String token, String id) {
        apiService.getEpisodeListeners("No", "No", accessToken, token, id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        JsonElement statusElement = jsonObject.get("status");
                        boolean status = statusElement.getAsBoolean();
                        if (status) {
                            JsonArray listenerData = jsonObject.get("data").getAsJsonArray();
                            int count = listenerData.size();
                            if (listenerData != null && count > 0) {
                                // One listener reads "1 listener including..."; five read "5
                                // listeners including...".
                                if (count == 1) {
                                    subscribersText.setText("" + count + " listener including...");
                                } else {
                                    subscribersText.setText("" + count + " listeners including...");
                                }
                                for (int i = 0; i < count; i++) {
                                    UserInfoHolder.UserInfo followerInfo = new UserInfoHolder.UserInfo();
                                    JsonElement followerElement = listenerData.get(i);
                                    JsonObject followerObj = followerElement.getAsJsonObject();
                                    followerInfo.setName(followerObj.get("name").getAsString());
                                    followerInfo.setUsername(followerObj.get("username").getAsString());
                                    followerInfo.setImage(followerObj.get("image").getAsString());
                                    // Appends to the list the adapter shares. setupFreeLayout
                                    // recreates that list on each fetch before this callback can
                                    // run.
                                    subscribers.add(followerInfo);
                                }
                                subscribersAdapter.notifyDataSetChanged();
                            }
                            // The count arrives as a string and is parsed to int. A listen count
                            // of zero hides the whole listener block.
                            int num_of_listens = Integer.parseInt(jsonObject.get("num_of_listens").getAsString());
                            if (num_of_listens != 0) {
                                if (num_of_listens == 1) {
                                    listenText.setText("" + num_of_listens + " listen for this episode");
                                } else {
                                    listenText.setText("" + num_of_listens + " listens for this episode");
                                }
                            } else {
                                mainLayout.setVisibility(View.GONE);
                            }
                            if (num_of_listens > 1000) {
                                listenText.setText("" + num_of_listens + "k listen this episodes");
                            }
                        }
                    }
                } else {
                    // Only these status codes show the HTTP reason phrase as a toast. Other
                    // non-success codes and network failures are only logged or ignored.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        String errMsg = response.message();
                        appUtils.showToast("" + errMsg);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Log.e("successFa", "" + t.getMessage());
            }
        });
    }

    /**
     * Resolves a resource's link through the API, using the episode id and the resource id, and
     * opens it in a browser. The resource dialog shows as a spinner until a response or failure
     * dismisses it.
     */
    private void openChromeLink(Context context, int show_id, int channel_id) {
        if (resourceProgressDialog != null)
            resourceProgressDialog.show();
        apiService.getResourceLink(accessToken, "en", show_id, channel_id).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
                if (resourceProgressDialog != null)
                    resourceProgressDialog.dismiss();
                if (response.isSuccessful()) {
                    // When the body reports failure, the spinner is dismissed and nothing else
                    // happens.
                    if (response.body().isSuccess()) {
                        String s = response.body().getUrl();
                        Uri uri = Uri.parse(s);
                        final String chromePackageName = "com.android.chrome";
                        final String uriToOpen = uri.toString();

                        final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriToOpen));
                        // The new-task flag lets the intent start from any Context, not only from
                        // an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The browser package named just above is tried first. The catch below
                        // clears it so the system default handler opens the link.
                        i.setPackage(chromePackageName);
                        try {
                            context.startActivity(i);
                        } catch (ActivityNotFoundException ex) {
                            // Chrome is not installed, so let the user choose a browser
                            i.setPackage(null);
                            context.startActivity(i);
                        }
                    }
                } else {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
                if (resourceProgressDialog != null)
                    resourceProgressDialog.dismiss();
                Log.d("Error", "onFailure");
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the user_image folder under app files, where ListenerAdapter
     * looks for cached avatars. A null bitmap from a failed download writes nothing, so the next
     * bind tries the download again.
     */
    private void saveImage(Context activity, Bitmap finalBitmap, String image_name) {
        if (finalBitmap == null) {
            return;
        }
        try {
            File root = new File(activity.getFilesDir(), "user_image");
            // mkdirs returns false without failing when the folder already exists.
            root.mkdirs();
            File file = new File(root, image_name);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value is ignored.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists resource attachments by title. It holds the same list object that fetchEpisodeDetails
     * fills, and is refreshed by the notifyDataSetChanged call there.
     */
    public class AttachmentAdapter extends RecyclerView.Adapter<Activity_EpisodeDetail.AttachmentAdapter.AttachmentViewHolder> {
        private final Context context;
        private final List<EpisodeDetailResponse.EpisodeResource> attachments;

        public AttachmentAdapter(Context context, List<EpisodeDetailResponse.EpisodeResource> attachments) {
            this.context = context;
            this.attachments = attachments;
        }

        @NonNull
        @Override
        public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_row, parent, false);
            return new AttachmentViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
            final EpisodeDetailResponse.EpisodeResource episodeResource = attachments.get(position);
            holder.titleText.setText(episodeResource.getTitle());
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {
                        // A tap passes the screen's episode id and the row's resource id to
                        // openChromeLink, which asks the API for the link.
                        openChromeLink(context, episodeId, episodeResource.getId());
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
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

            AttachmentViewHolder(final View view) {
                super(view);
                titleText = view.findViewById(R.id.txt_title);
                cardView = view.findViewById(R.id.cardviewlayout);
            }
        }
    }

    /**
     * Shows listener avatars, caching each image as a PNG file named from the image path plus
     * "_other.png". A cached file is loaded from disk. Otherwise ImageTask downloads and saves it
     * while ImageLoader displays the remote image.
     */
    public class ListenerAdapter extends RecyclerView.Adapter<Activity_EpisodeDetail.ListenerAdapter.ListenerViewHolder> {
        private final Context context;
        private final List<UserInfoHolder.UserInfo> listeners;
        /**
         * Overwritten on every bind, so it only points at the most recently bound row's file.
         */
        File avatarFile;

        public ListenerAdapter(Context context, List<UserInfoHolder.UserInfo> patternList) {
            this.context = context;
            this.listeners = patternList;
        }

        @NonNull
        @Override
        public ListenerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user_show_epi, parent, false);
            return new ListenerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ListenerViewHolder holder, int position) {
            final UserInfoHolder.UserInfo user = listeners.get(position);
            String imageName = user.getImage();
            // The cache file name comes from the image path. Listeners whose images share a file
            // name also share one cached avatar.
            String name = appUtils.getFileNameFromPath(imageName);
            avatarFile = new File(getFilesDir() + "/user_image", name + "_other.png");
            if (!avatarFile.exists()) {
                Activity_EpisodeDetail.ImageTask asyncTask = new Activity_EpisodeDetail.ImageTask();
                asyncTask.execute(new String[]{imageName, "" + name});
                new ImageLoader(context, imageName, holder.avatarImage, "150", "150", 1, 0);
            } else {
                Bitmap bitmapAvt = appUtils.loadUserImage(activity, name + "_other.png");
                holder.avatarImage.setImageBitmap(bitmapAvt);
            }
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                        // Uses the same clickEnabled flag as the price button, so an avatar tap
                        // also blocks price taps until the re-enable runs.
                        if (clickEnabled) {
                            clickEnabled = false;
                            Intent intent = new Intent(Activity_EpisodeDetail.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", user.getUsername());
                            intent.putExtra("ImageLink", user.getImage());
                            startActivity(intent);
                        }
                        enableClickAfterDelay();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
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

            ListenerViewHolder(final View view) {
                super(view);
                avatarImage = view.findViewById(R.id.imgV_users_icons);
                nameText = view.findViewById(R.id.txt_userName);
            }
        }
    }

    /**
     * Three fixed tabs: Authors, Narrators and Producers. Each fragment gets is_episode set to
     * true and this episode's id under epi_show_id.
     */
    class EpisodePagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        Context context;
        private Map<Integer, String> pageTitles;

        EpisodePagerAdapter(FragmentManager manager) {
            super(manager);
            fragmentManager = manager;
            pageTitles = new HashMap<>();
            context = activity;
        }


        @Override
        public Fragment getItem(int position) {
            // getCount fixes three pages, so getItem only receives positions 0 to 2, and each of
            // them assigns a fragment before setArguments.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_episode", true);
            bundle.putInt("epi_show_id", episodeId);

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
            if (position == 0) {
                return "Authors";
            } else if (position == 1) {
                return "Narrators";
            } else if (position == 2) {
                return "Producers";
            }
            return null;
        }
    }

    /**
     * Loads every link inside the same WebView and reports the URL as handled, so nothing leaves
     * the page.
     */
    private class InlineWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Raw AsyncTask that takes a pair of strings, the image URL and the cache name. The bitmap is
     * downloaded off the main thread and saved on the main thread.
     */
    class ImageTask extends AsyncTask {
        String data = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return decodeImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        protected Bitmap decodeImage(String... params) {
            String url = params[0];
            // AsyncTask makes fields written in doInBackground visible in onPostExecute. That is
            // how the cache name reaches saveBitmap.
            data = params[1];
            Bitmap bitmap = null;
            try {
                // Requests the image with w and h of 150, matching the 150 by 150 passed to
                // ImageLoader in the adapter. Any failure leaves the bitmap null, which saveImage
                // ignores.
                URL imageUrl = new URL(url + "?w=150&h=150");
                InputStream in = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveImage(activity, bitmap, data + "_other.png");
        }
    }

    /**
     * Two-item popup: id 2 opens the add-to-board screen and id 3 queues a download. Both need a
     * network connection and a file URL from a completed fetch.
     */
    private void showOptionsMenu(Activity context, View view, PostDetails details) {
        final PopupMenu menu = new PopupMenu(context, view);

        menu.getMenu().add(Menu.NONE, 2, Menu.NONE, R.string.menuItemAddToBoard);
        menu.getMenu().add(Menu.NONE, 3, Menu.NONE, R.string.menuItemAddToQueue);

        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 2:
                        if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                            // episodeFileUrl is set only in a successful fetch, so null means the
                            // details never loaded and the error toast is shown instead.
                            if (episodeFileUrl != null) {
                                Intent intent = new Intent(Activity_EpisodeDetail.this, ActivityAddToPlaylist.class);
                                intent.putExtra("episodeID", episodeId);
                                intent.putExtra("caller", "fromEpisode");
                                startActivity(intent);
                            } else {
                                appUtils.showToast(Activity_EpisodeDetail.this.getString(R.string.str_audio_file_error));
                            }
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                        break;
                    case 3:
                        if (AppHelper.isNetworkConnected(Activity_EpisodeDetail.this)) {
                            if (episodeId != 0) {
                                if (episodeFileUrl != null) {
                                    // The DownloadTask constructor shows the progress dialog on
                                    // the UI thread before the background check starts.
                                    new DownloadTask().execute(episode);
                                } else {
                                    appUtils.showToast(Activity_EpisodeDetail.this.getString(R.string.str_audio_file_error));
                                }
                            } else {
                                appUtils.showToast(Activity_EpisodeDetail.this.getString(R.string.str_audio_file_error));
                            }
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        menu.show();
    }

    public void showLoading() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        appBar.setVisibility(View.GONE);
        // INVISIBLE keeps the scroll view's space in the layout while the app bar is removed
        // entirely, so nothing shifts when hideLoading brings both back.
        scrollView.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        appBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    /**
     * Claims an item through the purchase endpoint, using its own API instance built from the
     * given context. On a successful body it toasts the server message and calls onPaymentComplete
     * with status true. Other outcomes only toast; a network failure only dismisses the spinner.
     */
    public void purchaseEpisode(Context context, final CustomProgressDialog progressDialog, final String accessToken, final int content_id, final String content_type) {
        progressDialog.show();
        ZentalorApi apiService1 = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        apiService1.purchaseContent(accessToken, "en", content_id, content_type, "android", "app").enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        onPaymentComplete(content_type, content_id, true);
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    // Re-enables clicks after two one-second ticks
    public void enableClickAfterDelay() {
        // The counter starts at 1. The first run happens immediately and moves it to 2. The run
        // one second later moves it to 3, sets clickEnabled and cancels the pending repeat. So
        // clicks come back about one second after the call.
        final int[] ticks = {1};
        // A Handler created without a looper binds to the calling thread's looper. Here that is
        // the main thread, since every caller is a click handler.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ticks[0]++;
                // The next run is posted before the check. removeCallbacks then cancels that
                // pending post, and without it the runnable would keep rescheduling every second.
                handler.postDelayed(this, 1000L);
                if (ticks[0] == 3) {
                    clickEnabled = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Offered after all three permissions are marked permanently denied. The positive button opens
     * this app's system settings page; Cancel only closes the dialog.
     */
    private void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Zentalor to access Camera and Storage.");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Allow Permission",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                null);
        builder.show();
    }

    /**
     * Returns true only when every listed permission is granted. A null context, a null array or
     * an empty array also return true.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. Granting a permission does not queue the download; the
        // user must tap the button again.
        switch (requestCode) {
            case 100: {
                // Only the first result, the read-storage permission, decides success. Otherwise
                // all three permissions are recorded as requested in PermissionPrefs, which feeds
                // the permanent-denial check in the price button.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TAG", "Permission granted successfully");
                } else {
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    /**
     * Checks that the episode file URL answers, following up to three redirects by hand, then
     * queues the download or shows a not-found or generic error. The outcome passes from the
     * background step to onPostExecute through resultCode.
     */
    class DownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection connection;
        int resultCode = 0;

        DownloadTask() {
            // Runs on the thread that creates the task, the UI thread in showOptionsMenu, so the
            // dialog shows before the background work starts.
            progressDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... posts) {
            return resolveDownloadUrl(posts);
        }

        // Follows up to three redirects by hand to check that the episode file is reachable
        protected PostDetails resolveDownloadUrl(PostDetails... episode) {
            String urlString;
            if (episode[0].getEpisodeUrl().contains("https")) {
                urlString = episode[0].getEpisodeUrl();
            } else {
                urlString = episode[0].getEpisodeUrl().replace("http", "http");
                episode[0].setEpisodeUrl(episode[0].getEpisodeUrl().replace("http", "http"));
            }
            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // This is a static setting. It affects every HttpURLConnection created afterwards
                // in the process, including the connections opened for each redirect hop below.
                HttpURLConnection.setFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                // 302, 301, 307 and 303 count as redirects. Each hop reads the Location header and
                // opens a new GET connection, for at most three hops.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                    String newUrl = connection.getHeaderField("Location");
                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                            || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                        String newUrl2 = connection.getHeaderField("Location");
                        connection = (HttpURLConnection) new URL(newUrl2).openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                                || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                            String newUrl3 = connection.getHeaderField("Location");
                            connection = (HttpURLConnection) new URL(newUrl3).openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }
                // The final response decides the result: 200 gives 1, 404 gives -1, and anything
                // else, including a fourth redirect, gives 0.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    resultCode = 1;
                } else if (connection.getResponseCode() == 404) {
                    resultCode = -1;
                } else {
                    resultCode = 0;
                }
            } catch (IOException e) {
                // Network and URL errors count as the generic failure 0.
                resultCode = 0;
            }
            // The same episode object is always returned. Whether it is queued depends only on
            // resultCode.
            return episode[0];
        }

        @Override
        protected void onPostExecute(PostDetails result) {
            business(result);
        }

        /**
         * resultCode 1 queues the episode with the helper, -1 reports not found, and anything else
         * reports a generic error. The progress dialog is dismissed in every case.
         */
        protected void business(PostDetails result) {
            if (resultCode == 1) {
                appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                appUtils.addToDownloadQueue(result);
            } else if (resultCode == -1) {
                appUtils.showToast(Activity_EpisodeDetail.this.getString(R.string.str_episode_download_error_notFound));
            } else {
                appUtils.showToast(Activity_EpisodeDetail.this.getString(R.string.str_episode_download_error));
            }
            progressDialog.dismiss();
        }
    }
}
