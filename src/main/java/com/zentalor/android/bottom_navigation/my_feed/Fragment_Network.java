package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.skydoves.powermenu.PowerMenu;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.my_feed.customviewpager.HomeDotsIndicator;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.Activity_WhatsMind;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Feed screen fragment. It loads the network feed, carousel and popular shows, and switches its
 * layout between the feed type "11" and every other type. It also listens for cart, share and
 * completed-download events.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener,
        CartActionListener,
        CartObserver,
        ShareActionListener {

    /**
     * Downloads one image off the main thread and passes the result to saveImageFull. params[0] is
     * the URL and params[1] is the base file name. The saved name is the base name plus
     * "_other.png".
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        /**
         * Returns null if opening or decoding fails, so saveImageFull can receive a null bitmap.
         */
        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The name is stored in a field because onPostExecute only receives the bitmap.
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // getActivity() is read when the download finishes, not when it starts.
            Fragment_Network network = Fragment_Network.this;
            network.saveImageFull(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same as FullImageTask, but the URL gets w=200 and h=200 query parameters and the result goes
     * to saveImageMedium.
     */
    class MediumImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                // Appending "?w=200&h=200" assumes the URL has no query string yet. A URL that
                // already has one would end up with two '?' characters.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.saveImageMedium(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same as MediumImageTask, with w=100 and h=100 parameters, saving through saveImageSmall.
     */
    class SmallImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.saveImageSmall(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Requests the same 200x200 URL as MediumImageTask but saves through saveImageAlternate. Both
     * write to a file named base + "_other.png".
     */
    class AlternateImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.saveImageAlternate(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Callbacks to the host. onRefresh2 is what the marketplace button and link trigger.
     */
    public interface FeedListener {
        void onProgress(int num, int num2);

        void onRefresh2();
    }

    /**
     * These fields are static, so every instance of this fragment shares one page counter and one
     * retry limit. A reset in one instance affects the others.
     */
    private static int pageCounter = 1;
    private static int retryLimit;
    private static ZentalorApi apiService;
    private static ZentalorApi apiService2;
    private static int instanceCount;
    Context context;
    SharedPreferences preferences;
    private Dialog dialog;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private TextView emptyText;
    private UserSession userSession;
    private EpisodeSession accountStore;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private String accessToken;
    private DatabaseHelper cacheManager;
    private CircleImageView profileImage;
    ProgressBar progressBar;
    private LinearLayout closePlaylistLayout;
    private LinearLayout closeSmartPlaylistLayout;
    private String feedType;
    private Spinner feedTypeSpinner;
    private TextView updateTypeTitle;
    private ImageButton chatButton;
    private RecyclerView premiumRecyclerView;
    private LocalBroadcastManager broadcastManager;
    private TextView freeContentTitle;
    private ShowAdapter feedAdapter;
    private RecyclerView listRecycler;
    private Button marketplaceButton;
    private TextView viewMarketplaceText;
    private TextView feedTitle;
    private CardView featureContentCard;
    private ConstraintLayout contentLayout;
    private ImageView imageView;
    private WeakReference<Context> contextRef;
    private CartManager feedLoader;
    private CartManager cacheShareHelper;
    private PowerMenu optionsMenu;
    private RecyclerView feedRecycler;
    private Feedadapter feedAdapter2;
    private Orientation orientation;
    private boolean dataLoaded;
    private FeedListener actionListener;
    private AutoScrollViewPager bannerPager;
    private TextView expandFeedText;
    private Handler retryHandler;
    private ShimmerFrameLayout shimmerLayout;
    private ShimmerFrameLayout shimmerLayoutTwo;
    private ArrayList<FeedResponse2.FeedItem> bannerItems;
    private HomeDotsIndicator dotsIndicator;
    private GuideView showcaseView;
    private GuideView.Builder showcaseBuilder;
    private Button topAnchorButton;
    private TextView playlistText;
    private TextView emptyText2;
    private AppCompatTextView playlistTitleText;
    private AppCompatTextView smartPlaylistTitleText;
    private LinearLayout playlistLayout;
    private LinearLayout smartPlaylistLayout;
    CardView cardView;
    private int scrollOffset;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CustomProgressDialog activityHelper;
    CardView headerCard;
    ArrayList<String> feedIds;
    String feedType2;
    String accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    int itemId;
    String userName;
    EpisodeAdapter episodeadapter;
    private final List<Object> feedItems = new ArrayList<>();
    private String itemType = "";
    private String boardName = "";
    private String boardType = "";
    private int current_page = 1;
    public String emptyState = "empty";
    Boolean isFirstPage = false;
    private int lastFeedOffset = 0;
    final String firstTimeKey = "FIRST_TIME";
    private boolean isLoading = false;
    private boolean hasMore = false;
    Boolean isEmpty = false;
    Boolean isRefreshing = false;
    Boolean isWhatsMindStream = true;
    Boolean swipeAvailable = false;
    private boolean isPlaylistOpen = false;
    private boolean isSmartPlaylistOpen = false;
    int pageNumber = 0;
    String apiToken = "";
    String sessionId = "";
    String currentUserId = "";
    private boolean clickEnabled = true;
    private ArrayList<EpisodeListResponse.EpisodeItem> listItems = new ArrayList<>();
    public List<Collection2> popularPodcasts = new ArrayList<>();
    /**
     * Advances the shared page counter. Example: pageCounter 1 and current_page 3 gives
     * pageCounter 2. Since 2 < 3, isLoading is cleared. Then, while retryLimit is below 10,
     * pageCounter is set back to current_page (3).
     */
    private final Runnable pageAdvanceTask = new Runnable() {
        @Override
        public void run() {
            Fragment_Network.pageCounter++;
            if (Fragment_Network.pageCounter < Fragment_Network.this.current_page) {
                try {
                    Fragment_Network.this.isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Fragment_Network.retryLimit < 10) {
                // A new Handler replaces retryHandler here. The removeCallbacks call that follows
                // runs on that new handler.
                Fragment_Network.this.retryHandler = new Handler();
                Fragment_Network.this.retryHandler.removeCallbacks(Fragment_Network.this.pageAdvanceTask);
                Fragment_Network.this.isLoading = false;
                Fragment_Network.pageCounter = Fragment_Network.this.current_page;
            }
        }
    };
    // refreshes the episode row whose download has completed
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline, the intent is ignored and only a toast is shown.
            if (AppHelper.isNetworkConnected(getContext())) {
                // The default of 0 means a missing episode_id is skipped. Only the status
                // "complete" triggers a refresh.
                if (intent.getExtras().getInt("episode_id", 0) != 0
                        && intent.getExtras().getString("status").equals("complete")) {
                    // All positions are scanned without stopping at the first match, so if the
                    // same episode appears more than once, every copy is refreshed.
                    for (int position = 0; position < listItems.size(); position++) {
                        if (listItems.get(position).getEpisodeId() == intent.getExtras().getInt("episode_id", 0)
                                && episodeadapter != null) {
                            episodeadapter.notifyItemChanged(position);
                        }
                    }
                }
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };
    Boolean isLoaded = false;
    String selectedFilter = "";
    private Activity_Main mainActivity;

    /**
     * The framework re-creates fragments through this no-argument constructor. A fragment rebuilt
     * that way has mainActivity left null.
     */
    public Fragment_Network() {

    }

    /**
     * The lint check is suppressed because fragments normally need only the no-argument
     * constructor. This constructor exists to receive the activity.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Network(Activity_Main activity_main) {
        Log.e("Fragment_Network", "Fragment_Network: ");
        mainActivity = activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * fontHelper must already be assigned before this runs, because the fonts are applied here.
     * actionListener must be set before either marketplace control is tapped.
     */
    private void initViews(View view) {
        feedRecycler = view.findViewById(R.id.recyclerView_networkFeed);
        scrollView = view.findViewById(R.id.nested_view);
        progressBar = view.findViewById(R.id.progress_feed);
        dotsIndicator = view.findViewById(R.id.dotsIndicator);
        emptyText = view.findViewById(R.id.txt_feedmsg);
        expandFeedText = view.findViewById(R.id.txt_myFeed_expand);
        emptyLayout = view.findViewById(R.id.linear_error);
        errorLayout = view.findViewById(R.id.linear_guest);
        cardView = view.findViewById(R.id.linear_guest_card);
        marketplaceButton = view.findViewById(R.id.goto_marketplace);
        viewMarketplaceText = view.findViewById(R.id.view_marketplace_txt);
        featureContentCard = view.findViewById(R.id.feature_content_card);
        contentLayout = view.findViewById(R.id.popular_shows_constraint);
        feedTitle = view.findViewById(R.id.feed_title);
        imageView = view.findViewById(R.id.imgV_popular);
        topAnchorButton = view.findViewById(R.id.btn_whatsMind);
        topAnchorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_WhatsMind.class);
                startActivity(intent);
            }
        });
        // The button and the text link below do the same thing.
        marketplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRefresh2();
            }
        });
        viewMarketplaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRefresh2();
            }
        });

        shimmerLayout = view.findViewById(R.id.shimmer_view_container1);
        shimmerLayoutTwo = view.findViewById(R.id.shimmer_view_container2);

        actionButton = view.findViewById(R.id.suggestedUserBt);
        profileImage = view.findViewById(R.id.profile_image);
        playlistLayout = view.findViewById(R.id.linear_playlist);
        smartPlaylistLayout = view.findViewById(R.id.linear_smart_playlist);
        playlistText = view.findViewById(R.id.txt_playlist);
        emptyText2 = view.findViewById(R.id.txt_smart_playlist);
        playlistTitleText = view.findViewById(R.id.app_txt_playlist);
        smartPlaylistTitleText = view.findViewById(R.id.app_txt_smart_playlist);
        closePlaylistLayout = view.findViewById(R.id.ImgV_cross_playlist);
        closeSmartPlaylistLayout = view.findViewById(R.id.ImgV_cross_smart_playlist);
        listRecycler = view.findViewById(R.id.popular_podcast_rv);
        feedTypeSpinner = view.findViewById(R.id.spinner1);
        updateTypeTitle = view.findViewById(R.id.update_type_title);
        fontHelper.applySansRegularFont(playlistText);
        fontHelper.applySansRegularFont(emptyText2);
        fontHelper.applySansRegularFont(playlistTitleText);
        fontHelper.applySansRegularFont(smartPlaylistTitleText);

        headerCard = view.findViewById(R.id.appbar_feed);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        freeContentTitle = view.findViewById(R.id.freeContentTitleTV);
        premiumRecyclerView = view.findViewById(R.id.recent_episode_recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        premiumRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        premiumRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds the popularPodcasts list object itself. Reassigning the field later
        // would detach it from the adapter; clearing and refilling the list keeps them linked.
        feedAdapter = new ShowAdapter(getContext(), popularPodcasts, "Popular");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listRecycler.setLayoutManager(linearLayoutManager);
        listRecycler.setAdapter(feedAdapter);

        bannerPager = view.findViewById(R.id.customCarouselView);
        // With clipping off, the 48 px side padding leaves room for the neighbouring carousel
        // pages to show at the edges, 24 px apart. Three pages on each side stay built off screen.
        bannerPager.setClipToPadding(false);
        bannerPager.setPageMargin(24);
        bannerPager.setPadding(48, 20, 48, 20);
        bannerPager.setOffscreenPageLimit(3);
    }

    /**
     * This does nothing until initViews has run, because scrollView is still null before then.
     */
    public void refreshData() {
        Log.e("Fragment_Network", "refreshData: ");
        if (scrollView != null) {
            isFirstPage = true;
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.smoothScrollTo(0, 0);
            // For feed type "11" the list and page state are kept. Only the scroll position is
            // reset before the layout reloads.
            if (!feedType.equals("11")) {
                feedRecycler.smoothScrollToPosition(0);
                isLoading = false;
                feedItems.clear();
                isLoading = false;
                // This resets the shared static counter, so other instances are reset too.
                pageCounter = 1;
            }
            updateLayoutState();
        }
    }

    /**
     * Picks the visible controls and starts the loads for the current feed type. feedType,
     * accessToken and contextRef must be set before this is called. A null context makes the
     * connectivity check run against null.
     */
    public void updateLayoutState() {
        isWhatsMindStream = userSession.getFeedFilter();
        if (feedType.equals("11")) {
            // guest feed: hide the posting controls and show the guest card
            feedTypeSpinner.setVisibility(View.GONE);
            updateTypeTitle.setVisibility(View.GONE);
            topAnchorButton.setVisibility(View.GONE);
            featureContentCard.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            feedTitle.setVisibility(View.GONE);
            if (AppHelper.isNetworkConnected(contextRef.get())) {
                // This branch calls the two-argument loadFeed with feedType2 and accessToken2, and
                // also loads the home feed.
                loadFeed(feedType2, accessToken2);
                loadHomeFeed();
                loadCarouselItems();
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
            // Counts are fetched only when the token is longer than 20 characters. Shorter tokens,
            // including an empty one, skip the call.
            if (accessToken.length() > 20) {
                if (AppHelper.isNetworkConnected(contextRef.get())) {
                    fetchCounts();
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            premiumRecyclerView.setVisibility(View.VISIBLE);
            featureContentCard.setVisibility(View.VISIBLE);
            // The refresh spinner is stopped right away in this branch, before the started loads
            // finish. In the other branch it is left unchanged here.
            swipeRefresh.setRefreshing(false);
            freeContentTitle.setVisibility(View.VISIBLE);
        } else {
            feedTypeSpinner.setVisibility(View.VISIBLE);
            updateTypeTitle.setVisibility(View.VISIBLE);
            topAnchorButton.setVisibility(View.VISIBLE);
            featureContentCard.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            feedTitle.setVisibility(View.VISIBLE);
            if (AppHelper.isNetworkConnected(contextRef.get())) {
                // This branch calls the no-argument loadFeed and does not load the home feed or
                // counts.
                loadFeed();
                loadCarouselItems();
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
            errorLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
    }

}
