/*
 * Builds the marketplace landing screen: a banner carousel plus lists of series and shots, all
 * tied to the user's country market. Loading starts in fetchContent, whose market lookup decides
 * whether to show a restriction overlay and then starts three asynchronous loads. Each load sets
 * its own completion flag and calls hideShimmer, which swaps the shimmer placeholder for the
 * content only once all three flags are set. Inner adapter classes bind list rows and route taps
 * to detail screens, to the payment flow, or to startPurchase for items marked free; a successful
 * purchase feeds markPurchased, which relabels the matching rows. A shared canClick flag, cleared
 * on each tap and restored by debounceClick, stops repeated taps from opening several screens. A
 * local broadcast receiver, registered between onResume and onPause, rebinds rows when downloads
 * finish.
 */
package com.zentalor.android.bottom_navigation.marketplace.landing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.bottom_navigation.marketplace.Premium_EpisodesActivity;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.ContentListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.CountryResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ProductListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ShotsResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketplaceLandingFragment extends Fragment implements CartObserver{

    /**
     * Static so the episode adapter can pass it to markAndQueueEpisode as
     * MarketplaceLandingFragment.appService. Each onCreateView replaces it with a client built
     * from the current activity.
     */
    private static ZentalorApi appService;
    private UserSession userSession;
    private AppHelper appUtils;
    /**
     * accessToken is read again from userSession before every request, so a token saved after the
     * view was created is still used; apiToken is read only once, in onCreateView.
     */
    private String accessToken,apiToken;
    private HashMap<String,String> userData;
    private Activity activity;
    AutoScrollViewPager carousel;
    CustomProgressDialog progressDialog;
    private NestedScrollView mNestedScrollView;
    private boolean discoverLoaded = false, seriesLoaded = false;
    /**
     * Registration flag read in onCreateView. The value "11" hides the cart, and it sends price
     * taps to Activity_Landing instead of the payment flow.
     */
    private String flag;
    private DatabaseHelper db;
    private PaymentHelper paymentHelper;
    private EpisodeSession playbackStore;
    /**
     * Tap gate shared by the carousel and all three adapters. A handler sets it to false before
     * acting, and debounceClick sets it back to true about one second later, so a double tap opens
     * only one screen.
     */
    Boolean canClick = true;
    private BroadcastReceiver downloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Overwritten with "Premium" or "Freemium" each time an episode row without a saved download
     * is bound, so it holds the value for the row bound last.
     */
    private String userType = "Premium";
    private CustomSwipeToRefresh swipeRefreshLayout;
    private ConstraintLayout mainConstraintLayout;
    private Group mainGroup;
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView txt_recently_added, txt_recently_updated, txt_new_episodes, txt_recently_added_shots;
    private LinearLayout cartBtn;
    private CircleImageView cartImage;
    private QBadgeView badge;
    private CartManager cartManager;
    SharedPreferences prefs;
    /**
     * Completion flags for the content loads: loadBanners sets episodesCompleted, loadRecentSeries
     * sets seriesCompleted and loadPremiumShots sets contentCompleted, each only on an HTTP
     * success. hideShimmer reveals the page when all three are true. accessAllowed records the
     * result of the market lookup.
     */
    private boolean accessAllowed = false, episodesCompleted = false, seriesCompleted = false, contentCompleted = false;
    ImageView stackRecentlyAdded, stackRecentlyUpdated, newEpisodesMore, recentShotsMore;
    AppCompatTextView recentlyAddedMore, newEpisodesMore_txt, recentShotsMore_txt;
    RecyclerView recentlyAddedRecyclerView, recentlyUpdatedRecyclerView, newEpisodesRecyclerView, shotsRecyclerView;
    RecentSeriesAdapter recentSeriesAdapter,
            recentSeriesUpdatedAdapter;
    PremiumEpisodesAdapter premiumEpisodesAdapter;
    PremiumShotsAdapter premiumShotsAdapter;
    /**
     * Backing lists for the carousel and the row adapters. Each load replaces the list object with
     * the one from the response, so an adapter created earlier keeps pointing at the old list.
     */
    ArrayList<ContentListResponse.ContentItem> allContentList;
    ArrayList<ProductListResponse.ProductItem> series_recent_list,series_updated_list;
    ArrayList<EpisodeListResponse.EpisodeItem> episode_list;
    ArrayList<ShotsResponse.ShotItem> shots_list;
    ArrayList<String> itemIds;
    String lastShowId="",lastEpisodeId="",lastCaller="";
    /**
     * Overlay shown instead of the page for a response with no market, or on top of the page when
     * access is not allowed.
     */
    ConstraintLayout restrictionOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_market_place__landing, container, false);

        // Services and sessions are built before any view lookup or request, because fetchContent
        // below and the click handlers read appService, userSession and appUtils.
        activity = getActivity();
        appService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        cartManager = new CartManager(this, getContext());

        userSession = new UserSession(activity);
        userData = userSession.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        appUtils = new AppHelper(activity);
        db = new DatabaseHelper(getContext());
        paymentHelper = new PaymentHelper();
        progressDialog = new CustomProgressDialog(getActivity());
        playbackStore = new EpisodeSession(getActivity());

        carousel = (AutoScrollViewPager) view.findViewById(R.id.customCarouselView);
        mNestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_view);
        swipeRefreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.swipeRefresh);
        recentlyAddedRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recently_added);
        recentlyUpdatedRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recently_updated);
        shotsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_recently_added_shots);
        newEpisodesRecyclerView = (RecyclerView) view.findViewById(R.id.rv_new_episodes);
        mainConstraintLayout = (ConstraintLayout) view.findViewById(R.id.mainConstrintView);
        stackRecentlyAdded = (ImageView) view.findViewById(R.id.imgB_recently_added_more);
        recentlyAddedMore = (AppCompatTextView) view.findViewById(R.id.textV_recently_added_more);
        recentShotsMore_txt = (AppCompatTextView) view.findViewById(R.id.textV_recently_added_more_shots);
        txt_recently_added_shots = (TextView)view.findViewById(R.id.txt_recently_added_shots);
        newEpisodesMore_txt = (AppCompatTextView) view.findViewById(R.id.textV_new_episodes_more);
        stackRecentlyUpdated = (ImageView) view.findViewById(R.id.series_updated_more);
        stackRecentlyUpdated = (ImageView) view.findViewById(R.id.series_updated_more);
        recentShotsMore = (ImageView) view.findViewById(R.id.imgB_recently_added_more_shots);
        newEpisodesMore = (ImageView) view.findViewById(R.id.imgB_new_episodes_more);
        txt_recently_added = (TextView)view.findViewById(R.id.txt_recently_added);
        txt_recently_updated = (TextView)view.findViewById(R.id.txt_recently_updated);
        txt_new_episodes = (TextView)view.findViewById(R.id.txt_new_episodes);

        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        mainGroup = (Group)view.findViewById(R.id.marketplace_main_layout_group);
        restrictionOverlay = (ConstraintLayout)view.findViewById(R.id.restiction_overlay);
        cartImage = (CircleImageView) view.findViewById(R.id.imgB_cart);
        cartBtn = (LinearLayout) view.findViewById(R.id.layout_cartview);

        // A fixed size lets RecyclerView skip re-measuring itself when only item contents change.
        recentlyAddedRecyclerView.setHasFixedSize(true);
        recentlyUpdatedRecyclerView.setHasFixedSize(true);
        shotsRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager layoutManagerRecentlyUpdated = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagerShots = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // Recently added series show as a three-column grid, while the recently updated series and
        // shots rows scroll horizontally.
        GridLayoutManager layoutManagerXLarge = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        recentlyAddedRecyclerView.setLayoutManager(layoutManagerXLarge);
        recentlyUpdatedRecyclerView.setLayoutManager(layoutManagerRecentlyUpdated);
        shotsRecyclerView.setLayoutManager(layoutManagerShots);

        // The lists start empty so markPurchased, the download receiver and the shots size check
        // have something to walk before any response arrives.
        allContentList = new ArrayList<>();
        series_recent_list = new ArrayList<>();
        series_updated_list = new ArrayList<>();
        shots_list = new ArrayList<>();

        episode_list = new ArrayList<>();

        // Listeners attach to the views found above, so this call has to follow the findViewById
        // block.
        setOnClickListeners();

        RegisterSession registrationSession = new RegisterSession(getActivity());
        // This local map shadows the userData field; only flag is taken from it.
        HashMap<String, String> userData = registrationSession.getRegistrationData();
        flag = userData.get("flag");

        // The shimmer stays up until hideShimmer sees all three completion flags, or until
        // fetchContent hides it itself for a response with no market or a failed lookup.
        showShimmer();

        fetchContent();

        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // Reacts to download_events broadcasts while the fragment is resumed. When the device is
        // online and the extras carry a non-zero episode_id with status "complete", every row in
        // episode_list with that id is rebound, so bindEpisodes finds the new download and shows
        // the play icon. When offline, it only shows the no-connection toast.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppHelper.isNetworkConnected(getContext())) {
                    if (intent.getExtras().getInt("episode_id", 0) != 0) {
                        if (intent.getExtras().getString("status").equals("complete")) {
                            for (int i = 0; i < episode_list.size(); i++) {
                                if (episode_list.get(i).getId() == intent.getExtras().getInt("episode_id", 0)) {
                                    premiumEpisodesAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        };

        /** Carousel View **/

        itemIds = new ArrayList<>();

        // Opens the tapped banner. Type "Podcast" goes to the series screen with show_id, and type
        // "Episode" goes to the episode screen with episodeId; any other type opens nothing.
        // canClick is cleared either way, and debounceClick runs on every tap, including one
        // ignored because canClick was already false.
        carousel.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {
                // Both intents are built up front, and only the one matching the banner type is
                // started.
                Intent show = new Intent(getActivity().getApplicationContext(), Series_DetailsActivity.class);
                Intent episode = new Intent(getActivity().getApplicationContext(), Premium_EpisodeDetailsActivity.class);

                if (canClick) {
                    canClick = false;
                    if (allContentList.get(position).getType().equals("Podcast")) {
                        show.putExtra("show_id", allContentList.get(position).getContentId());
                        show.putExtra("is_premium", true);
                        startActivity(show);
                    } else if (allContentList.get(position).getType().equals("Episode")) {
                        episode.putExtra("episodeId", allContentList.get(position).getContentId());
                        episode.putExtra("is_premium", true);
                        startActivity(episode);
                    }
                }
                debounceClick();
            }
        });

        /** Carousel data setup **/
        carousel.setClipToPadding(false);
        // Carousel spacing is set here and again in setUpCarousel. The side padding, with clipping
        // to padding turned off, lets neighbouring banners show at the edges.
        carousel.setPageMargin(24);
        carousel.setPadding(48, 20, 48, 20);
        // Three pages on each side of the current one stay instantiated, so swiping back does not
        // rebuild them or check the image cache again.
        carousel.setOffscreenPageLimit(3);

        badge = new QBadgeView(getContext());
        badge.bindTarget(cartImage);
        // The cart count is read from this preferences file under AppState.cartCountKey in
        // onResume.
        prefs = getContext().getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);

        // Hides the cart and its badge for flag "11"; the price buttons in the adapters branch on
        // the same value.
        if (flag.equals("11")) {
            cartImage.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Wires the pull-to-refresh and every fixed button. The text links forward to their image
     * buttons with performClick, so each destination is defined only once.
     */
    private void setOnClickListeners() {
        /***************** Refresh Listener ********************/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shimmer is shown before reloading. It is hidden again by hideShimmer or by
                // the fetchContent error paths, which also stop the refresh spinner.
                showShimmer();
                refreshFeed();
            }
        });

        /***  Indicate SwipeRefresh Colors **/
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        stackRecentlyAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recentlyAdded = new Intent(activity, Activity_Premium_Show_more.class);
                // The caller extra selects which list Activity_Premium_Show_more shows: "new_show"
                // here and "updated_show" for the updated section.
                recentlyAdded.putExtra("caller", "new_show");
                startActivity(recentlyAdded);
            }
        });

        recentlyAddedMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stackRecentlyAdded.performClick();
            }
        });

        newEpisodesMore_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newEpisodesMore.performClick();
            }
        });

        stackRecentlyUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recentlyAdded = new Intent(activity, Activity_Premium_Show_more.class);
                recentlyAdded.putExtra("caller", "updated_show");
                startActivity(recentlyAdded);
            }
        });

        newEpisodesMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent premiumEpisodes = new Intent(activity, Premium_EpisodesActivity.class);
                premiumEpisodes.putExtra("From", "landing");
                premiumEpisodes.putExtra("is_premium", true);
                // Request code 200 is the one onActivityResult checks for a returned payment
                // result, and the row adapters use the same code.
                startActivityForResult(premiumEpisodes, 200);
            }
        });

        recentShotsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent premiumShots = new Intent(activity, PremiumShotsEpisodesActivity.class);
                startActivity(premiumShots);
            }
        });

        recentShotsMore_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recentShotsMore.performClick();
            }
        });

        cartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartImage.performClick();
            }
        });

        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(getActivity(), Activity_Cart.class);
                startActivity(cartIntent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Swaps the content for the animated placeholder before a load.
     */
    public void showShimmer() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        mainConstraintLayout.setVisibility(View.GONE);
    }

    private void hideShimmer() {
        // Both branches reveal the content only when all three completion flags are true;
        // otherwise nothing happens, so each load callback can call this in any order. Example: if
        // the shots load finishes first, only contentCompleted is true and the shimmer stays; the
        // call from whichever load finishes last shows the page and stops the refresh spinner.
        // Nothing in this class sets the flags back to false, so after one full load any later
        // call reveals the page at once.
        if(!accessAllowed){
            if (contentCompleted && seriesCompleted && episodesCompleted) {
                mainConstraintLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        }else{
            if(seriesCompleted && episodesCompleted && contentCompleted){
                mainConstraintLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                mShimmerViewContainer.stopShimmer();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void refreshFeed() {
        // Scrolls to the top and reruns the whole chain from the market lookup, so a market change
        // is picked up before the lists reload.
        mNestedScrollView.setSmoothScrollingEnabled(true);
        mNestedScrollView.smoothScrollTo(0, 0);
        fetchContent();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the cart manager for a fresh count, then shows the count last stored in
        // preferences. Both happen every time the screen resumes.
        cartManager.refreshCartCount();
        if(premiumEpisodesAdapter != null){
            // Rebinds every episode row so that downloads or purchases finished on another screen
            // show up.
            premiumEpisodesAdapter.notifyDataSetChanged();
        }
        // Registered here and unregistered in onPause, so the receiver runs only while the
        // fragment is resumed and is never registered twice.
        localBroadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
        // An empty default makes updateCartBadge hide the badge when no count has been saved.
        String name = prefs.getString(AppState.cartCountKey, "");
        updateCartBadge(name);
    }

    @Override
    public void onPause() {
        super.onPause();
        localBroadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // Handles results from screens started with request code 200. When RESULT_OK comes back
        // with payment_status true, the returned type and id go to markPurchased, so the row
        // relabels without a reload. Results with other codes, or with a false status, change
        // nothing.
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200 && returnedIntent.getExtras().getBoolean("payment_status")) {
                int id = returnedIntent.getExtras().getInt("id");
                String type = returnedIntent.getExtras().getString("type");
                Boolean status = returnedIntent.getExtras().getBoolean("payment_status");
                markPurchased(type, id);
            }

        }
    }

    /** Mark purchased and notify adapter **/
    public void markPurchased(String type, int id) {
        // Type "Episode" searches the episode list; any other type, such as "Series", searches
        // both series lists, since one series can appear in both. Every matching index is set to
        // "yes" and rebound, so a repeated id updates all of its rows. Example: id 42 at index 0
        // of the recent list and index 3 of the updated list updates both. An adapter must exist
        // for any list where a match is found.
        if (type.equals("Episode")) {
            for (int i = 0; i < episode_list.size(); i++) {
                if (episode_list.get(i).getId() == id) {
                    episode_list.get(i).setPurchase("yes");
                    premiumEpisodesAdapter.notifyItemChanged(i);
                }
            }
        } else {
            for (int i = 0; i < series_recent_list.size(); i++) {
                if (series_recent_list.get(i).getId() == id) {
                    series_recent_list.get(i).setPurchase("yes");
                    recentSeriesAdapter.notifyItemChanged(i);
                }
            }
            for (int i = 0; i < series_updated_list.size(); i++) {
                if (series_updated_list.get(i).getId() == id) {
                    series_updated_list.get(i).setPurchase("yes");
                    recentSeriesUpdatedAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /** Initial Data fetch **/
    private void fetchContent() {
        // Looks up the user's country market first, because every content request needs its
        // country and currency ids. Status true shows the full page. Status false with market id 0
        // shows only the restriction overlay and loads nothing. Status false with any other id
        // shows the overlay on top of the page and still loads the content.
        Call<CountryResponse> countryCall;
        accessToken = userSession.getUserData().get("access_token");
        countryCall = appService.getCountryMarket("No", "No",accessToken,"en");
        countryCall.enqueue(new Callback<CountryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountryResponse> call, @NonNull Response<CountryResponse> api_response) {
                if (api_response.isSuccessful()) {

                    if (api_response.body().getStatus()) {
                        updateAccessVisibility(true);
                        // Access is recorded before the loads start, but the page still waits in
                        // hideShimmer for the three completion flags.
                        accessAllowed = true;
                        hideShimmer();
                        int countryId = api_response.body().getData().getCountryMarketId();
                        int currencyId = api_response.body().getData().getCurrencyMarketId();
                        String countryName = api_response.body().getData().getCountryMarketName();
                        String currencyName = api_response.body().getData().getCurrencyMarketName();
                        // The market is saved before any list is bound, because row binding reads
                        // getCurrencyMarketName for the currency symbol.
                        userSession.saveMarket(countryId, countryName, currencyId, currencyName);
                        loadBanners(countryId, currencyId);
                        loadPremiumShots(countryId, currencyId);
                        loadRecentSeries(countryId, currencyId);
                    } else {
                        // With a market id of 0 this branch skips saving and loading, so no load
                        // will ever call hideShimmer; it therefore stops the shimmer and the
                        // refresh spinner itself.
                        if (api_response.body().getData().getCountryMarketId() == 0) {
                            // Country without a market: show the restriction overlay
                            restrictionOverlay.setVisibility(View.VISIBLE);
                            mainGroup.setVisibility(View.GONE);
                            mShimmerViewContainer.setVisibility(View.GONE);
                            mShimmerViewContainer.stopShimmer();
                            swipeRefreshLayout.setRefreshing(false);
                        }else{
                            updateAccessVisibility(false);
                            accessAllowed = false;
                            hideShimmer();
                            int countryId = api_response.body().getData().getCountryMarketId();
                            int currencyId = api_response.body().getData().getCurrencyMarketId();
                            String countryName = api_response.body().getData().getCountryMarketName();
                            String currencyName = api_response.body().getData().getCurrencyMarketName();
                            userSession.saveMarket(countryId, countryName, currencyId, currencyName);
                            loadBanners(countryId, currencyId);
                            loadPremiumShots(countryId, currencyId);
                            loadRecentSeries(countryId, currencyId);
                        }

                    }
                } else {
                    // hideShimmer reveals content only once all three loads have finished, so the
                    // shimmer is also stopped here directly, as in the restriction branch.
                    accessAllowed = false;
                    hideShimmer();
                    mShimmerViewContainer.setVisibility(View.GONE);
                    mShimmerViewContainer.stopShimmer();
                    swipeRefreshLayout.setRefreshing(false);
                    if (api_response.code() == 401 || api_response.code() == 403 ||
                            api_response.code() == 404 || api_response.code() == 405 ||
                            api_response.code() == 422 || api_response.code() == 500 ||
                            api_response.code() == 5000 || api_response.code() == 6000 ||
                            api_response.code() == 429) {
                        appUtils.showToast("" + api_response.message());
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<CountryResponse> call, @NonNull Throwable t) {
                // A network failure only records that access is not allowed. On a first load no
                // flag is set yet, so the shimmer keeps running; after an earlier full load the
                // flags are still true, and the previous content is shown.
                accessAllowed = false;
                hideShimmer();
            }
        });
    }
    private void updateAccessVisibility(boolean allowed){
        // True hides the overlay and shows the page. False shows the overlay on top of the still
        // visible page and turns off nested scrolling and pull-to-refresh, so the content behind
        // it stays fixed. Only the false branch touches scrolling.
        if(allowed){
            restrictionOverlay.setVisibility(View.GONE);
            mainGroup.setVisibility(View.VISIBLE);
        }else{
            restrictionOverlay.setVisibility(View.VISIBLE);
            mainGroup.setVisibility(View.VISIBLE);
            mNestedScrollView.setNestedScrollingEnabled(false);
            swipeRefreshLayout.setEnabled(false);
        }
        hideShimmer();
    }
    private void loadBanners(int countryId, int currencyId) {
        // Fetches the carousel banners for the market. Any HTTP success sets episodesCompleted,
        // even when the body status is false, so a banner error does not hold back the page;
        // setUpCarousel runs only when the status is true.
        accessToken = userSession.getUserData().get("access_token");
        Call<ContentListResponse> contentCall = appService.getPromoBanners("No","No", accessToken,"en", countryId, currencyId);
        contentCall.enqueue(new Callback<ContentListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ContentListResponse> api_call, @NonNull Response<ContentListResponse> api_response) {
                if (api_response.isSuccessful()) {
                    episodesCompleted = true;
                    hideShimmer();
                    if (api_response.body().getStatus()) {
                        // The cast succeeds only if getItems returns an ArrayList. The field is
                        // replaced rather than filled, and the pager adapter built next reads it.
                        allContentList = (ArrayList<ContentListResponse.ContentItem>) api_response.body().getData().getItems();
                        setUpCarousel();
                    } else {
                        if (api_response.code() == 401 || api_response.code() == 403 ||
                                api_response.code() == 404 || api_response.code() == 405 ||
                                api_response.code() == 422 || api_response.code() == 500 ||
                                api_response.code() == 5000 || api_response.code() == 6000 ||
                                api_response.code() == 429) {
                            appUtils.showToast("" + api_response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContentListResponse> api_call, @NonNull Throwable t) {
                hideShimmer();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    private void loadRecentSeries(int countryId, int currencyId) {
        // Fetches the recently added series for the grid, passing fixed paging and filter
        // arguments along with the market ids. An HTTP success sets seriesCompleted, and a body
        // status of true builds a new adapter.
        accessToken = userSession.getUserData().get("access_token");
        Call<ProductListResponse> call = appService.getNewSeriesDashboard("No","No", accessToken, "en", 9, "No", 1, countryId, currencyId);
        call.enqueue(new Callback<ProductListResponse>() {
            @Override
            public void onResponse(@NonNull Call<ProductListResponse> api_call, @NonNull Response<ProductListResponse> api_response) {
                if (api_response.isSuccessful()) {
                    seriesCompleted = true;
                    hideShimmer();
                    if (api_response.body().getStatus()) {
                        // clear empties the list object that the previous adapter still holds
                        // before the field points at the new list; that adapter is then replaced
                        // two lines below.
                        series_recent_list.clear();
                        series_recent_list = (ArrayList<ProductListResponse.ProductItem>) api_response.body().getData().getItems();

                        recentSeriesAdapter = new RecentSeriesAdapter(getActivity().getApplicationContext(), series_recent_list);
                        recentlyAddedRecyclerView.setAdapter(recentSeriesAdapter);

                        // An empty result hides the whole section header, link and grid; a null
                        // list leaves the visibilities as they were.
                        if(series_recent_list != null) {
                            if (series_recent_list.size() > 0) {
                                txt_recently_added.setVisibility(View.VISIBLE);
                                stackRecentlyAdded.setVisibility(View.VISIBLE);
                                recentlyAddedMore.setVisibility(View.VISIBLE);
                                recentlyAddedRecyclerView.setVisibility(View.VISIBLE);

                            } else {
                                txt_recently_added.setVisibility(View.GONE);
                                stackRecentlyAdded.setVisibility(View.GONE);
                                recentlyAddedMore.setVisibility(View.GONE);
                                recentlyAddedRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (api_response.code() == 401 || api_response.code() == 403 ||
                                api_response.code() == 404 || api_response.code() == 405 ||
                                api_response.code() == 422 || api_response.code() == 500 ||
                                api_response.code() == 5000 || api_response.code() == 6000 ||
                                api_response.code() == 429) {
                            appUtils.showToast("" + api_response.message());
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProductListResponse> api_call, @NonNull Throwable t) {
                hideShimmer();
            }
        });
    }

    //Premium Shots
    private void loadPremiumShots(int countryId, int currencyId) {
        // Fetches the shots row for the market. An HTTP success sets contentCompleted, whatever
        // the body status.
        accessToken = userSession.getUserData().get("access_token");
        Call<ShotsResponse> episodeCall = appService.getStandaloneEpisodeShots("No","No", accessToken, "en", 5, countryId, currencyId);
        episodeCall.enqueue(new Callback<ShotsResponse>() {
            @Override
            public void onResponse(Call<ShotsResponse> api_call, Response<ShotsResponse> api_response) {
                if (api_response.isSuccessful()) {
                    contentCompleted = true;
                    hideShimmer();
                    if (api_response.body().getStatus()) {
                        Log.e("PremiumShots", "onResponse:status "+api_response.body().toString() );
                        // The list and adapter are replaced only when the response has items, so
                        // an empty response keeps the previous list. Example: after a load of
                        // three shots, a refresh that returns none leaves those three showing and
                        // the section visible; a first load with none leaves the initial empty
                        // list, which hides the section.
                        if(api_response.body().getData().getItems().size()>0) {
                            shots_list.clear();
                            Log.e("PremiumShots", "onResponse: "+api_response.body().toString() );
                            shots_list = (ArrayList<ShotsResponse.ShotItem>) api_response.body().getData().getItems();
                            premiumShotsAdapter = new PremiumShotsAdapter(getActivity().getApplicationContext(), shots_list);
                            shotsRecyclerView.setAdapter(premiumShotsAdapter);
                        }

                        if(shots_list.size()>0){
                            txt_recently_added_shots.setVisibility(View.VISIBLE);
                            recentShotsMore.setVisibility(View.VISIBLE);
                            recentShotsMore_txt.setVisibility(View.VISIBLE);
                            shotsRecyclerView.setVisibility(View.VISIBLE);
                        }else {
                            txt_recently_added_shots.setVisibility(View.GONE);
                            recentShotsMore.setVisibility(View.GONE);
                            recentShotsMore_txt.setVisibility(View.GONE);
                            shotsRecyclerView.setVisibility(View.GONE);
                        }
                    } else if (api_response.code() == 401 || api_response.code() == 403 ||
                            api_response.code() == 404 || api_response.code() == 405 ||
                            api_response.code() == 422 || api_response.code() == 500 ||
                            api_response.code() == 5000 || api_response.code() == 6000 ||
                            api_response.code() == 429) {
                        appUtils.showToast("" + api_response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShotsResponse> api_call, Throwable t) {
                hideShimmer();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Global purchase method
     */
    public void startPurchase(final Context context, final CustomProgressDialog progressDialog, String token, final int itemId, final String type) {
        // Calls payNow for one item, using its own API client built from the given context, and
        // shows the dialog until the call returns. On a body status of true, the server message is
        // toasted and markPurchased updates the rows of the given type. A false status only toasts
        // the message, an HTTP error toasts "Transaction Fail", and a network failure only
        // dismisses the dialog.
        progressDialog.show();
        ZentalorApi appService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        Call<PaymentResponse> payNow_call = appService.payNow(token, "en", itemId, type,"android", "app");
        payNow_call.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentResponse> api_call, @NonNull Response<PaymentResponse> api_response) {
                progressDialog.dismiss();
                if (api_response.isSuccessful()) {
                    if (api_response.body().getStatus()) {
                        Toast.makeText(context, api_response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        markPurchased(type, itemId);
                    } else {
                        Toast.makeText(context, api_response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentResponse> api_call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**Click Debounce*/
    public void debounceClick() {
        // The counter lives in an array so the runnable can change it. Trace: the first run,
        // posted at once, moves it to 2 and schedules itself in 1000 ms. The second run moves it
        // to 3, schedules itself again, then removes that pending run and sets canClick to true,
        // about one second after the tap. Each call starts its own runnable, so several taps start
        // several independent timers.
        final int[] timer = {1};
        // The Handler uses the looper of the calling thread, which is the main thread here because
        // clicks arrive there.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timer[0]++;
                // The runnable reschedules itself before checking the count, so it is the
                // removeCallbacks call below that ends the loop.
                handler.postDelayed(this, 1000);

                if (timer[0] == 3) {
                    canClick = true;
                    handler.removeCallbacks(this);
                }
            }
        };
        handler.post(runnable);
    }
    /** Adapter classes **/
    public class PremiumEpisodesAdapter extends RecyclerView.Adapter<PremiumEpisodesAdapter.PremiumEpisodeViewHolder>{
        /**
         * Binds episode rows: title, show title, price with currency symbol and artwork, then a
         * play, download or price control chosen from the local download count, the purchase value
         * and the download queue. Fragment state is reached through landingFragment.
         */
        private Context context;
        private ArrayList<EpisodeListResponse.EpisodeItem> episodesList;
        MarketplaceLandingFragment landingFragment;


        @Override
        public void onBindViewHolder(PremiumEpisodeViewHolder holder, final int position) {
            PremiumEpisodesAdapter.PremiumEpisodeViewHolder mHolder = holder;
            bindEpisodes(mHolder, position);

        }

        @Override
        public PremiumEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPremiumEpisodesViews(parent, viewType);
        }

        public class PremiumEpisodeViewHolder extends RecyclerView.ViewHolder {

            final TextView episodeTitle,episodeTime;
            final ImageView downloadButton,episodeLogo;
            final Button priceButton;
            final ProgressBar downloadIndicator;
            final ConstraintLayout gotoEpisodeLayout;

            public PremiumEpisodeViewHolder(View view) {
                super(view);
                episodeTitle = (TextView) view.findViewById(R.id.txt_episodeName);
                episodeTime = (TextView)view.findViewById(R.id.txt_time);
                priceButton = (Button) view.findViewById(R.id.btn_price);
                downloadButton = (ImageView) view.findViewById(R.id.btn_download);
                downloadIndicator = (ProgressBar)view.findViewById(R.id.downloading_indicator);
                episodeLogo = (ImageView) view.findViewById(R.id.imgV_showLogo);
                gotoEpisodeLayout = (ConstraintLayout)view.findViewById(R.id.constarin_gotoepisode);
            }
        }

        public PremiumEpisodesAdapter.PremiumEpisodeViewHolder createPremiumEpisodesViews(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_premium_episodes, parent, false);
            PremiumEpisodesAdapter.PremiumEpisodeViewHolder holder = new PremiumEpisodesAdapter.PremiumEpisodeViewHolder(view);
            return holder;
        }

        public void bindEpisodes(PremiumEpisodesAdapter.PremiumEpisodeViewHolder holder, final int position) {
            // The control depends on state. A saved download shows the play icon. Otherwise,
            // purchase "yes" shows a spinner if the episode id is in DownloadService.downloadQueue
            // and the download icon if not; "no" shows the price; any other value shows a white
            // "Free" button. Example: purchase "yes" with no saved download and no queued entry
            // gives the download icon.
            final String salePrice = episodesList.get(position).getSellingPrice();

            holder.episodeTitle.setText(episodesList.get(position).getTitle());
            holder.episodeTime.setText(episodesList.get(position).getShowTitle());
            // The price text is set here and again in the "no" branch; saved downloads and the
            // "yes" branch hide this button instead.
            holder.priceButton.setText(landingFragment.appUtils.formatCurrencySymbol(landingFragment.userSession.getCurrencyMarketName()) + episodesList.get(position).getSellingPrice());

            Glide.with(context).load(episodesList.get(position).getImage() + "?w=200&h=200").into(holder.episodeLogo);

            // The intent is built once per bind and filled with this row's extras only when the
            // row is tapped.
            final Intent detailIntent = new Intent(landingFragment.getActivity().getApplicationContext(), Premium_EpisodeDetailsActivity.class);

            holder.gotoEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (landingFragment.canClick) {
                        landingFragment.canClick = false;
                        detailIntent.putExtra("episodeId", episodesList.get(position).getId());
                        detailIntent.putExtra("is_premium", true);
                        detailIntent.putExtra("episodeImageLink", episodesList.get(position).getImage());
                        landingFragment.startActivityForResult(detailIntent, 200);
                        landingFragment.debounceClick();
                    }
                }
            });

            // A saved download takes priority over the purchase state, so a downloaded episode
            // always shows the play control.
            if (landingFragment.db.getDownloadCountByEpisodeId(episodesList.get(position).getId()) > 0) {
                holder.priceButton.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadIndicator.setVisibility(View.GONE);
                holder.downloadButton.setImageDrawable(landingFragment.getResources().getDrawable(R.drawable.play_circular));
            } else {
                holder.downloadButton.setImageDrawable(landingFragment.getResources().getDrawable(R.drawable.icon_download_144));

                if (episodesList.get(position).getPurchase().equals("yes")) {
                    landingFragment.userType = "Premium";
                    Boolean isDownloading = false;
                    // Queue entries are matched by getPosition against the episode id; a match
                    // means a download is in progress.
                    for (int j = 0; j < DownloadService.downloadQueue.size(); j++) {
                        if (DownloadService.downloadQueue.get(j).getPosition() == episodesList.get(position).getId()) {
                            isDownloading = true;
                            break;
                        }
                    }
                    if (isDownloading) {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadIndicator.setVisibility(View.GONE);
                    }
                }else if (episodesList.get(position).getPurchase().equals("no")){
                    landingFragment.userType = "Premium";
                    holder.priceButton.setText(landingFragment.appUtils.formatCurrencySymbol(landingFragment.userSession.getCurrencyMarketName())+salePrice);
                    holder.priceButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                }
                else{
                    landingFragment.userType = "Freemium";
                    holder.priceButton.setText("Free");
                    holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                    holder.priceButton.setVisibility(View.VISIBLE);
                    holder.downloadButton.setVisibility(View.GONE);
                }
            }
            // A PostDetails for download or playback is built from the row, with fixed strings and
            // zero values for the remaining arguments.
            EpisodeListResponse.EpisodeItem getEpisode = episodesList.get(position);
            int id = getEpisode.getId();
            int showId = getEpisode.getShowId();
            String mediaLogo = getEpisode.getShowImage();
            String mediaDuration = getEpisode.getDuration();
            String pubDate = getEpisode.getCreatedDate();
            String mediaTitle = getEpisode.getTitle();
            String mediaImage = getEpisode.getImage();
            String showTitle = getEpisode.getShowTitle();
            String episode_type_id = "1";
            String audio_url = "audio_url";

            final PostDetails postDetails = new PostDetails(id,showId, mediaTitle, audio_url, showTitle, mediaImage, mediaDuration, episode_type_id, 0, 0, 0, pubDate, true);

            // The download count is read again at tap time, since a download may have finished
            // after binding. With no download, the button is hidden, the spinner shown and the
            // episode queued through appUtils. With a download, any active player is paused,
            // AppState.enableSleepTimer is set, and playEpisode starts playback.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = landingFragment.db.getDownloadCountByEpisodeId(episodesList.get(position).getId());
                    if (count <= 0) {
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadIndicator.setVisibility(View.VISIBLE);
                        landingFragment.appUtils.markAndQueueEpisode(landingFragment.accessToken, postDetails, MarketplaceLandingFragment.appService);
                    } else {
                        if(Activity_Main.isPlayerServiceBound() && Activity_Main.playerActive)
                            Activity_Main.playerService.getPlayer().pause();// Pause playback if already playing
                        AppState.enableSleepTimer = true;
                        landingFragment.playEpisode(postDetails);
                    }
                }
            });


            // Price taps pass through the canClick gate. Purchase "free" calls startPurchase as
            // type "Episode"; other values go to Activity_Landing with isInnerFlow when the flag
            // is "11", or to PaymentHelper.launchPaymentStatus otherwise. debounceClick opens the
            // gate again afterwards.
            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(landingFragment.canClick) {
                        landingFragment.canClick = false;
                        if(episodesList.get(position).getPurchase().equals("free")){
                            landingFragment.startPurchase(context, landingFragment.progressDialog, landingFragment.accessToken, episodesList.get(position).getId(), "Episode");
                        }else{
                            if (landingFragment.flag.equals("11")) {
                                Intent intent = new Intent(landingFragment.getActivity(), Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                landingFragment.startActivity(intent);
                            } else {
                                PaymentHelper.launchPaymentStatus(landingFragment.accessToken, landingFragment.getActivity(), Integer.parseInt("" + episodesList.get(position).getId()), "Episode");
                            }
                        }
                        landingFragment.debounceClick();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return episodesList.size();
        }
    }

    /**
     * Binds the recent series grid: title, artwork and a price button labelled "Purchased", a
     * currency price or "Free". Row and button taps run through the shared canClick gate, and
     * outer fragment fields are read directly.
     */
    public class RecentSeriesAdapter extends RecyclerView.Adapter<RecentSeriesAdapter.RecentSeriesViewHolder>{

        private ArrayList<ProductListResponse.ProductItem> seriesList;
        private Context context;

        /**
         * Keeps the given list itself rather than a copy, so clearing that list elsewhere also
         * empties this adapter.
         */
        public RecentSeriesAdapter(Context context,ArrayList<ProductListResponse.ProductItem> seriesList) {
            this.context = context;
            this.seriesList = seriesList;
        }

        @Override
        public void onBindViewHolder(RecentSeriesViewHolder holder, int position) {
            RecentSeriesAdapter.RecentSeriesViewHolder rHolder = holder;
            bindRecentSeries(rHolder, position);

        }

        @Override
        public RecentSeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRecentSeriesViews(parent, viewType);
        }

        public RecentSeriesAdapter.RecentSeriesViewHolder createRecentSeriesViews(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recently_and_added_updated_series, parent, false);
            RecentSeriesAdapter.RecentSeriesViewHolder holder = new RecentSeriesAdapter.RecentSeriesViewHolder(view);
            return holder;
        }

        public void bindRecentSeries(RecentSeriesViewHolder holder, final int position) {

            final String price = seriesList.get(position).getSellingPrice();

            holder.seriesName.setText(seriesList.get(position).getTitle());
            Glide.with(context).load(seriesList.get(position).getImage() + "?w=200&h=200").into(holder.seriesLogo);

            // Built with the fragment's application context. The row tap and a purchased series'
            // button both fill it with show_id, is_premium and the artwork link, then start it
            // with request code 200.
            final Intent detailIntent = new Intent(getActivity().getApplicationContext(), Series_DetailsActivity.class);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        canClick = false;
                        detailIntent.putExtra("show_id", Integer.parseInt("" + seriesList.get(position).getId()));
                        detailIntent.putExtra("is_premium", true);
                        detailIntent.putExtra("episodeImageLink", seriesList.get(position).getImage());
                        startActivityForResult(detailIntent, 200);
                        debounceClick();
                    }
                }
            });

            // The label follows the purchase value: "yes" gives "Purchased", "no" gives the market
            // currency symbol followed by the price, such as the symbol then 4.99 for a price of
            // "4.99", and any other value gives "Free".
            if (seriesList.get(position).getPurchase().equals("yes")) {
                holder.seriesPriceButton.setText("Purchased");
            }else if (seriesList.get(position).getPurchase().equals("no")){
                holder.seriesPriceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName())+price);
            }
            else {
                holder.seriesPriceButton.setText("Free");
            }

            // A purchased series opens its detail screen. "free" calls startPurchase as type
            // "Series", whose success makes markPurchased search both series lists. Other values
            // go to the landing screen when the flag is "11", or to the payment flow otherwise.
            holder.seriesPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick) {
                        canClick = false;
                        if (seriesList.get(position).getPurchase().equals("yes")) {
                            detailIntent.putExtra("show_id", Integer.parseInt("" + seriesList.get(position).getId()));
                            detailIntent.putExtra("is_premium", true);
                            detailIntent.putExtra("episodeImageLink", seriesList.get(position).getImage());
                            startActivityForResult(detailIntent, 200);
                        } else if (seriesList.get(position).getPurchase().equals("free")) {
                            startPurchase(context, progressDialog, accessToken, Integer.parseInt("" + seriesList.get(position).getId()), "Series");
                        } else {
                            if (flag.equals("11")) {
                                Intent intent = new Intent(context, Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            } else {
                                PaymentHelper.launchPaymentStatus(accessToken, getActivity(), Integer.parseInt("" + seriesList.get(position).getId()), "Series");
                            }
                        }
                        debounceClick();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return seriesList.size();
        }
        public class RecentSeriesViewHolder extends RecyclerView.ViewHolder {

            TextView seriesName;
            ImageView seriesLogo;
            Button seriesPriceButton;

            public RecentSeriesViewHolder(View view) {
                super(view);
                seriesName = (TextView) view.findViewById(R.id.txt_seriesName);
                seriesLogo = (ImageView) view.findViewById(R.id.imgV_showLogo);
                seriesPriceButton = (Button) view.findViewById(R.id.btn_price);
            }
        }
    }

    /**
     * Binds the shots row. Each item is an image that opens the episode detail screen with request
     * code 200, and the adapter keeps the passed list itself.
     */
    public class PremiumShotsAdapter extends RecyclerView.Adapter<PremiumShotsAdapter.PremiumShotViewHolder>{

        private ArrayList<ShotsResponse.ShotItem> shots;
        private Context context;

        public PremiumShotsAdapter(Context context, ArrayList<ShotsResponse.ShotItem> shots) {
            this.context = context;
            this.shots = shots;
        }
        @Override
        public void onBindViewHolder(PremiumShotViewHolder preholder, int position) {
            PremiumShotsAdapter.PremiumShotViewHolder holder = preholder;
            bindPremiumShots(holder, position);

        }

        @Override
        public PremiumShotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPremiumShotsView(parent, viewType);
        }

        public PremiumShotsAdapter.PremiumShotViewHolder createPremiumShotsView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_premium_shots_items, parent, false);
            PremiumShotsAdapter.PremiumShotViewHolder holder = new PremiumShotsAdapter.PremiumShotViewHolder(view);
            return holder;
        }

        public void bindPremiumShots(PremiumShotsAdapter.PremiumShotViewHolder holder, final int position) {


            Glide.with(context).load(shots.get(position).getImage()+"?w=640&h=300")
                    .into(holder.premiumShotsImg);

            // Logs the 640 by 300 size requested in the image URL, converted with pxToDp for this
            // display.
            Log.e("PremiumShotsAdapter", "onBindViewHolder: "+pxToDp(context,640.0F)+"::"+pxToDp(context,300.0F));

            holder.premiumShotsImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canClick) {
                        canClick = false;
                        Intent premium = new Intent(context, Premium_EpisodeDetailsActivity.class);
                        premium.putExtra("episodeId", shots.get(position).getId());
                        premium.putExtra("is_premium", true);
                        premium.putExtra("episodeImageLink", shots.get(position).getImage());
                        startActivityForResult(premium, 200);
                        debounceClick();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return shots.size();
        }
        public class PremiumShotViewHolder extends RecyclerView.ViewHolder {
            ImageView premiumShotsImg ;
            CardView premiumShotscard;

            public PremiumShotViewHolder (View view) {
                super(view);
                premiumShotsImg = (ImageView) view.findViewById(R.id.imgV_showLogo);
                premiumShotscard = (CardView)view.findViewById(R.id.appbar_feed);
            }
        }
    }

    private void playEpisode(PostDetails postDetails) {
        // Starts playback of a downloaded episode from a clean state. The AppState playback fields
        // are reset, the stored shows and episode session are cleared and this episode is saved;
        // then the player sheet is shown and the host's mini player filled in. The host activity
        // must contain the mini player views looked up below, since findViewById returns null
        // otherwise.
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.bufferedSeconds = 0;
        AppState.queuePosition = 0;
        AppState.durationSeconds = 0;
        // Clearing before saving leaves this episode as the only one stored.
        db.clearShows();
        playbackStore.clear();
        playbackStore.saveEpisode(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getTag(),
                postDetails.getDescription(), postDetails.getSlug(), String.valueOf(postDetails.getIndex()), postDetails.getDate(),postDetails.getTitle(),"",String.valueOf(0),
                "", "0", "0","0","0",postDetails.getDate());
        AppState.maxRetryAttempts = 1;
        AppState.scrollDelta = postDetails.getPosition();
        AppState.notificationCount = 1;
        AppState.notificationTitle = ""+postDetails.getPosition();
        AppState.isSubscribed = true;
        PlayerBottomSheet bottomSheetDialog = new PlayerBottomSheet(postDetails.getName(), String.valueOf(postDetails.getPosition()), postDetails.getTag(), postDetails.getSlug(), postDetails.getDescription(),
                postDetails.getDescription(), "0", "0", "0", Boolean.valueOf(Activity_Main.playerActive), AppState.mainActivity);
        bottomSheetDialog.show(getActivity().getSupportFragmentManager(), bottomSheetDialog.getTag());
        getActivity().findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.txt_episodeName_mini)).setText(postDetails.getName());
        ((TextView) getActivity().findViewById(R.id.txt_show_name_mini)).setText(postDetails.getSlug());
        View playButtonView = getActivity().findViewById(R.id.imgB_playpause_mini);
        ImageButton playButton = (ImageButton) playButtonView;
        // The play button is hidden and the spinner shown, and the final performClick hands
        // playback off to the host's play control.
        playButton.setVisibility(View.GONE);
        new ImageLoader(getContext(), postDetails.getDescription(), playButtonView);
        ProgressBar spinner = (ProgressBar) getActivity().findViewById(R.id.progressB_playpause);
        spinner.setVisibility(View.VISIBLE);
        AppState.enableSleepTimer = true;
        getActivity().findViewById(R.id.imgB_play_control).performClick();
    }

    private void setUpCarousel() {

        // Pages read allContentList when the pager asks for them, so this adapter must be set only
        // after the field holds the new list, as loadBanners does.
        carousel.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return allContentList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup view, int position) {
                // Each page prefers a cached copy named after the image file with "_other.png"
                // under dashboard_image in app storage. If it is missing, a PosterDownloadTask
                // fetches and saves it for later pages while Picasso shows the image from the URL
                // now, with a placeholder; if it is present, it is decoded from disk.
                View imageLayout = LayoutInflater.from(view.getContext()).inflate(R.layout.carousal_premium_banner, view, false);
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.bannerImage);
                final String imageLink = allContentList.get(position).getImage();
                String imageName = appUtils.getFileNameFromPath(imageLink);
                File dashFile = new File(getContext().getFilesDir() + "/dashboard_image", imageName + "_other.png");
                if (!dashFile.exists()) {
                    new PosterDownloadTask().execute(imageLink, "" + imageName);
                    // An empty link still starts the download task but skips Picasso, leaving the
                    // page image unset.
                    if (!imageLink.equals("")) {
                        Picasso.with(getActivity()).load(imageLink)
                                .placeholder(R.drawable.show)
                                .into(imageView);
                    }
                } else {

                    imageView.setImageBitmap(appUtils.loadDashboardImage(getContext(), imageName + "_other.png"));
                }

                // The page is added to the container and returned so isViewFromObject can match
                // it, and destroyItem later removes the same view.
                view.addView(imageLayout);
                return imageLayout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page matches its object because instantiateItem returns the inflated view
                // itself.
                return view == object;
            }
        });

        carousel.setClipToPadding(false);
        carousel.setScrollFactor(5.0);
        carousel.setPageMargin(24);
        carousel.setPadding(48, 20, 48, 20);
        carousel.setOffscreenPageLimit(3);
        // Auto scroll starts only once banners exist, with an interval value of 7000.
        carousel.startAutoScroll(7000);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A null bitmap from a failed
     * download writes nothing, and other failures are caught and only printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String imagefullName) {
        try {
            File folder = new File(context.getFilesDir(), "dashboard_image");
            // The folder is created before the null check, so it exists even when nothing is
            // written.
            folder.mkdirs();
            if (bitmap == null) {
                return;
            }
            // This is the same path that setUpCarousel checks, so pages built later find the file.
            File file = new File(folder, imagefullName);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**Px to dp */
    public static float pxToDp(Context context, float px) {
        // Divides by the display density. Example: 640 px at density 2.0 gives 320 dp, and at
        // density 1.0 it stays 640.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**Cart Icon Badge update*/
    public void updateCartBadge(String counter) {
        // An empty string or "0" hides the badge; any other string is shown as given, so "12"
        // shows 12. A null badge, before onCreateView, skips the update.
        if (badge != null) {
            if (counter.equals(""))
                badge.setVisibility(View.GONE);
            else if (!counter.equals("0")) {
                badge.setVisibility(View.VISIBLE);
                // The badge colour, padding and offset are applied again on every visible update.
                badge.setBadgeBackgroundColor(getResources().getColor(R.color.greenbluish)).setBadgeText("" + counter)
                        .setBadgePadding(4.0F, true)
                        .setGravityOffset(-3.0F, -3.0F, true)
                        .setExactMode(true)
                        .getBadgeNumber();
            } else
                badge.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one banner image off the main thread and saves it when done. The parameters are
     * the image URL, then the cache name, which is kept in a field between the two steps, so each
     * task instance serves a single image.
     */
    class PosterDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String imageName="";

        @Override
        protected Bitmap doInBackground(String... p) {
            return loadImage(p);
        }

        @Override
        protected void onPostExecute(Bitmap img) {
            // onPostExecute runs on the main thread, so the PNG is written there. If the fragment
            // is detached by then, getActivity returns null, and the exception raised in
            // saveBitmap's file lookup is caught, so nothing is saved.
            saveImage(img);

        }

        private Bitmap downloadBitmap(String link, String imageName) {
            Bitmap bitmap = null;
            // Stays null if opening the connection fails, and decodeStream also returns null for
            // data it cannot decode; saveBitmap skips a null bitmap.
            try {
                // Download Image from URL
                InputStream input = new URL(link).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadImage(String... params) {
            // params[1] is stored before the download so saveImage can name the file.
            this.imageName = params[1];
            return downloadBitmap(params[0], this.imageName);
        }

        protected void saveImage(Bitmap image) {
            saveBitmap(getActivity(), image, imageName + "_other.png");
        }

    }

}
