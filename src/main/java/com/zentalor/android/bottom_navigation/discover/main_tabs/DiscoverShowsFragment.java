/*
 * Builds the discover screen for shows: a horizontal featured strip, three horizontal card rows
 * for the popular, trending and new lists, and a category list, all filled through ZentalorApi
 * calls made with Retrofit. Loading is chained: loadData() requests only the featured list, and
 * only a successful featured response starts the four other requests. Each request sets its own
 * loaded flag and calls showDataIfLoaded(), which replaces the shimmer placeholder with the
 * content once all five flags are true. The five lists are static and are handed to the adapters
 * by reference, so callbacks fill them in place and a recreated view can show them again without a
 * network call. Pull-to-refresh, and a first 401 or 403 on the featured request, clear everything
 * and restart the chain, while row logos are cached as PNG files by a background task and read
 * back on later binds.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.demo.MyScrollView;
import com.zentalor.android.bottom_navigation.discover.Activity_SearchResult;
import com.zentalor.android.bottom_navigation.my_feed.Activity_Shows;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api.response.ChannelListResponse;
import com.zentalor.android.api.response.IdTitleListResponse;
import com.zentalor.android.common.GravitySnapHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.PageProgress;
import com.zentalor.android.holders.ReadingProgress;
import com.zentalor.android.holders.ShowItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DiscoverShowsFragment extends Fragment {


    /**
     * Each adapter is built in initViews() around one of the static lists below and must be
     * notified after that list is changed.
     */
    FeaturedAdapter featuredAdapter;
    ShowCardAdapter popularAdapter;
    ShowCardAdapter trendingAdapter;
    ShowCardAdapter newAdapter;
    /**
     * Static, so the lists outlive the view and this fragment instance. The adapters keep
     * references to these exact objects, so the code only clears and refills them and never
     * reassigns them; a reassigned list would leave an adapter drawing the old one.
     */
    public static ArrayList<PageProgress> featuredShows = new ArrayList<>();
    public static ArrayList<ShowItem> popularShows = new ArrayList<>();
    public static ArrayList<ShowItem> trendingShows = new ArrayList<>();
    public static ArrayList<ShowItem> newShows = new ArrayList<>();
    /**
     * Filled by getCategories() and drawn by categoryAdapter; like the show lists it is cleared by
     * refresh().
     */
    public static List<ReadingProgress> categories = new ArrayList<ReadingProgress>();
    /**
     * Static but rebuilt from RetrofitProvider in every onCreateView(), so all callbacks use the
     * service of the latest view.
     */
    private static ZentalorApi apiService;
    /**
     * Dismissed by the subscribe and unsubscribe callbacks; the confirm button of the unsubscribe
     * dialog shows it before sending the request.
     */
    private com.zentalor.android.constant_apis.CustomProgressDialog subscribeDialog;
    /**
     * Dismissed by the four show-list callbacks after every response, and by their failure
     * callbacks when it is showing.
     */
    private CustomProgressDialog loadingDialog;
    /**
     * Dismissed by the category callback whatever the response is.
     */
    private CustomProgressDialog categoryDialog;
    /**
     * Holds the current unsubscribe confirmation dialog so that its own button listeners can
     * dismiss it; each tap on a subscribed featured icon replaces it with a new one.
     */
    Dialog dialog;
    Boolean subscribed = false;
    private AppHelper appHelper;
    private UserSession sessionManager;
    RecyclerView featuredRecycler;
    RecyclerView popularRecycler;
    RecyclerView trendingRecycler;
    RecyclerView newRecycler;
    RecyclerView categoryRecycler;
    TextView featuredMoreText;
    TextView popularMoreText;
    TextView trendingMoreText;
    TextView newMoreText;
    TextView featuredTitle;
    TextView popularTitle;
    TextView trendingTitle;
    TextView newTitle;
    TextView categoryTitle;
    private LinearLayout featuredLayout;
    private LinearLayout popularLayout;
    private LinearLayout trendingLayout;
    private LinearLayout newLayout;
    private LinearLayout dataLayout;
    /**
     * Read once from UserSession in onCreateView(); the access token is read from the session
     * again before every request.
     */
    private HashMap<String, String> userData;
    private String accessToken;
    private CategoryAdapter categoryAdapter;
    /**
     * Captured in onCreateView() and used by ImageDownloadTask to reach the files directory when
     * saving a downloaded logo.
     */
    private Activity activity;
    private String apiToken;
    /**
     * Its spinner is turned on by refresh() and turned off by showDataIfLoaded(), by loadData()
     * without a network, and by the featured and category failure callbacks.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Placeholder shown while sections load; hidden when all five flags are set or when a request
     * fails or gets one of the listed error codes.
     */
    private ShimmerFrameLayout shimmerContainer;
    boolean refreshing = false;
    /**
     * Scrolling is locked by refresh() and unlocked by showDataIfLoaded(), so the user cannot
     * scroll a half-filled screen.
     */
    MyScrollView scrollView;
    private String refreshToken;
    FontHelper fontHelper;
    /**
     * One flag per section, each set in that section's success callback and all cleared together
     * by refresh(); showDataIfLoaded() needs all five to be true.
     */
    private boolean featuredLoaded = false;
    private boolean popularLoaded = false;
    private boolean trendingLoaded = false;
    private boolean newLoaded = false;
    private boolean categoriesLoaded = false;
    /**
     * Lets a 401 or 403 on the featured request trigger refresh() only once; it is set before that
     * refresh and cleared only by a successful featured response.
     */
    private boolean authRetried = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_disc_shows, container, false);

        //get user's data
        sessionManager = new UserSession(getActivity());
        // The three tokens come from the stored session map; apiToken stays fixed for the life of
        // this view, while accessToken is refreshed per request.
        userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        refreshToken = userData.get("refresh_token");
        // Must be ready before loadData() below, because the first request goes out through this
        // service.
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        activity = getActivity();
        appHelper = new AppHelper(activity);
        // fontHelper has to exist before initViews(), which applies fonts to the headers and
        // creates view holders that use it.
        fontHelper = new FontHelper(getActivity());
        // Runs before the reuse branch below, which needs the adapters, headers and recycler views
        // set up here.
        initViews(view);
        // The dialogs are created before loadData() is reached, because the request callbacks
        // dismiss them.
        subscribeDialog = new com.zentalor.android.constant_apis.CustomProgressDialog(activity);
        loadingDialog = new CustomProgressDialog(activity);
        categoryDialog = new CustomProgressDialog(activity);
        // The stored lists are reused only when all four show lists are non-empty; categories are
        // not checked. The flags are set here so that showDataIfLoaded() reveals the stored
        // content.
        if(featuredShows.size() > 0 && popularShows.size() > 0 && trendingShows.size() > 0
        && newShows.size() > 0){
            // The adapters are new but already hold the filled static lists; notifying them makes
            // sure each row draws the stored items.
            featuredAdapter.notifyDataSetChanged();
            popularAdapter.notifyDataSetChanged();
            trendingAdapter.notifyDataSetChanged();
            newAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();

            // initViews() hid every header, so they are shown again here because no callback will
            // run to show them.
            featuredMoreText.setVisibility(View.VISIBLE);
            featuredTitle.setVisibility(View.VISIBLE);
            popularMoreText.setVisibility(View.VISIBLE);
            popularTitle.setVisibility(View.VISIBLE);
            trendingMoreText.setVisibility(View.VISIBLE);
            trendingTitle.setVisibility(View.VISIBLE);
            newMoreText.setVisibility(View.VISIBLE);
            newTitle.setVisibility(View.VISIBLE);
            categoryTitle.setVisibility(View.VISIBLE);
            featuredLoaded = popularLoaded = trendingLoaded = newLoaded = categoriesLoaded = true;
            showDataIfLoaded();
        }else{
            // Starts the request chain, beginning with the featured list.
            loadData();
        }
        // Each "more" link opens Activity_Shows with a different caller value taken from AppState,
        // which picks the feed that screen shows; featuredMoreText gets no listener here.
        popularMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity_Shows Page
                Intent intent = new Intent(getActivity(), Activity_Shows.class);
                intent.putExtra("caller", AppState.popularFeedType);
                startActivity(intent);
            }
        });

        trendingMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity_Shows Page
                Intent intent = new Intent(getActivity(),Activity_Shows.class);
                intent.putExtra("caller",AppState.trendingFeedType);
                startActivity(intent);
            }
        });

        newMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity_Shows Page
                Intent intent = new Intent(getActivity(),Activity_Shows.class);
                intent.putExtra("caller",AppState.newFeedType);
                startActivity(intent);
            }
        });
        // A swipe runs the same full reload that the auth retry in the featured callback uses.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // This method performs the actual data-refresh operation.
                        refresh();
                    }
                }
        );

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return view;
    }

    /**
     * Full reload: with a network it shows the shimmer, hides the headers, empties all five lists
     * and adapters, clears the five loaded flags and calls loadData(); without a network it stops
     * the spinner and shows the no-connection toast. It is called by the swipe listener and by the
     * featured callback on a first 401 or 403.
     */
    private void refresh() {
        if(AppHelper.isNetworkConnected(getContext())){
            // Scrolling stays locked until showDataIfLoaded() sees all five sections loaded again.
            scrollView.setScrolling(false);
            shimmerContainer.setClickable(false);
            shimmerContainer.startShimmer();
            shimmerContainer.setVisibility(View.VISIBLE);
            refreshing = true;
            featuredMoreText.setVisibility(View.GONE);
            featuredTitle.setVisibility(View.GONE);
            popularMoreText.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            trendingMoreText.setVisibility(View.GONE);
            trendingTitle.setVisibility(View.GONE);
            newMoreText.setVisibility(View.GONE);
            newTitle.setVisibility(View.GONE);
            categoryTitle.setVisibility(View.GONE);
            // The lists are cleared before the adapters are notified, so each adapter reports zero
            // items and does not bind positions that no longer exist.
            featuredShows.clear();
            popularShows.clear();
            trendingShows.clear();
            newShows.clear();
            categories.clear();
            featuredAdapter.notifyDataSetChanged();
            popularAdapter.notifyDataSetChanged();
            trendingAdapter.notifyDataSetChanged();
            newAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
            // With every flag false, showDataIfLoaded() keeps the shimmer until all five new
            // responses succeed.
            featuredLoaded = false;
            newLoaded = false;
            categoriesLoaded = false;
            popularLoaded = false;
            trendingLoaded = false;
            loadData();
            // The spinner is turned on here even when the reload came from the auth retry rather
            // than from a swipe.
            swipeRefreshLayout.setRefreshing(true);
        }else{
            swipeRefreshLayout.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Entry point of the chain; only the featured request is made here, and the other four follow
     * from its success callback.
     */
    public void loadData(){
        if(AppHelper.isNetworkConnected(getActivity()))
        {
            getFeaturedShows();
        }
        else {
            // Without a network nothing is requested, so the flags stay as they were and the
            // shimmer is not replaced.
            swipeRefreshLayout.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

        }
    }

    // Reveals the content once all five sections have loaded
    private void showDataIfLoaded(){
        // The order in which responses arrive does not matter; whichever of the five succeeds last
        // reveals the content. For example, if featured, popular, new and trending succeed but
        // categories fails, the content stays hidden and only the failure callback stops the
        // placeholder.
        if(featuredLoaded && trendingLoaded && newLoaded && popularLoaded && categoriesLoaded){
            dataLayout.setVisibility(View.VISIBLE);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            scrollView.setScrolling(true);
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Finds every view, hides the section headers until data arrives, applies fonts and connects
     * each RecyclerView to an adapter built on its static list. It must run after fontHelper is
     * assigned.
     */
    public void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        featuredMoreText = view.findViewById(R.id.txt_featured_shows_more);
        popularMoreText = view.findViewById(R.id.txt_populer_shows_more);
        trendingMoreText = view.findViewById(R.id.txt_trending_shows_more);
        newMoreText = view.findViewById(R.id.txt_new_shows_more);

        featuredTitle = view.findViewById(R.id.txt_featured_shows);
        popularTitle = view.findViewById(R.id.txt_populer_shows);
        trendingTitle = view.findViewById(R.id.txt_trending_shows);
        newTitle = view.findViewById(R.id.txt_new_shows);
        categoryTitle = view.findViewById(R.id.txt_category_shows);

        featuredLayout = view.findViewById(R.id.linear_featured_shows);
        popularLayout =view.findViewById(R.id.linear_popular_shows);
        trendingLayout = view.findViewById(R.id.linear_trending_shows);
        newLayout = view.findViewById(R.id.linear_new_shows);
        scrollView = view.findViewById(R.id.scrollView);
        dataLayout = view.findViewById(R.id.linear_all_data);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        // The placeholder is made non-clickable so it does not take taps while it covers the
        // screen.
        shimmerContainer.setClickable(false);
        // Headers start hidden; each success callback shows its own, and the reuse branch in
        // onCreateView() shows all of them.
        featuredMoreText.setVisibility(View.GONE);
        featuredTitle.setVisibility(View.GONE);
        popularMoreText.setVisibility(View.GONE);
        popularTitle.setVisibility(View.GONE);
        trendingMoreText.setVisibility(View.GONE);
        trendingTitle.setVisibility(View.GONE);
        newMoreText.setVisibility(View.GONE);
        newTitle.setVisibility(View.GONE);
        categoryTitle.setVisibility(View.GONE);
        //apply fonts
        fontHelper.applySemiBoldFont(featuredMoreText);
        fontHelper.applySemiBoldFont(popularMoreText);
        fontHelper.applySemiBoldFont(trendingMoreText);
        fontHelper.applySemiBoldFont(newMoreText);
        fontHelper.applySemiBoldFont(featuredTitle);
        fontHelper.applySemiBoldFont(popularTitle);
        fontHelper.applySemiBoldFont(trendingTitle);
        fontHelper.applySemiBoldFont(newTitle);
        fontHelper.applySemiBoldFont(categoryTitle);

        featuredRecycler = view.findViewById(R.id.recyclerView_featured_show_one);
        popularRecycler = view.findViewById(R.id.recyclerView_populer_show_one);
        trendingRecycler = view.findViewById(R.id.recyclerView_trending_show_one);
        newRecycler = view.findViewById(R.id.recyclerView_new_show_one);
        categoryRecycler = view.findViewById(R.id.recyclerView_catList);
        //Layout Motion
        featuredRecycler.setNestedScrollingEnabled(false);
        popularRecycler.setNestedScrollingEnabled(false);
        trendingRecycler.setNestedScrollingEnabled(false);
        newRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setNestedScrollingEnabled(false);
        // Each adapter receives the static list itself, which is why the callbacks only have to
        // change the list and notify.
        featuredAdapter = new FeaturedAdapter(getContext(), featuredShows);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        featuredRecycler.setLayoutManager(linearLayoutManager);
        // Only the featured row gets this GravitySnapHelper, attached with Gravity.START.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(featuredRecycler);
        //RecyclerView Layout Motion
        featuredRecycler.setHasFixedSize(true);
        featuredRecycler.setMotionEventSplittingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);

        // Each row gets its own LinearLayoutManager, because one layout manager cannot be attached
        // to two RecyclerViews.
        popularAdapter = new ShowCardAdapter(getContext(), popularShows);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        popularRecycler.setLayoutManager(linearLayoutManager1);
        popularRecycler.setAdapter(popularAdapter);
        trendingAdapter = new ShowCardAdapter(getContext(), trendingShows);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        trendingRecycler.setLayoutManager(linearLayoutManager2);
        trendingRecycler.setAdapter(trendingAdapter);
        newAdapter = new ShowCardAdapter(getContext(), newShows);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        newRecycler.setLayoutManager(linearLayoutManager3);
        newRecycler.setAdapter(newAdapter);
        // Categories use a GridLayoutManager with one span, so they are laid out as a single
        // column.
        categoryAdapter = new CategoryAdapter(getContext(), categories);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        categoryRecycler.setLayoutManager(gridLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * First link of the chain. On success it marks featured loaded, starts the popular, new,
     * trending and category requests, then fills featuredShows; on a listed error code it retries
     * once through refresh() for 401 or 403 and otherwise shows the response message.
     */
    private void getFeaturedShows(){
        // The access token is read from the session again so that a value stored after
        // onCreateView() is used.
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getFeaturedShows("No", "No", accessToken,apiToken).enqueue(new retrofit2.Callback<ChannelListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ChannelListResponse> call, @NonNull Response<ChannelListResponse> response) {
                if (response.isSuccessful()) {
                    // The flag is set before the list is filled; this works because Retrofit on
                    // Android runs callbacks on the main thread, so no other callback can run in
                    // between.
                    featuredLoaded = true;
                    // Cleared after a success so that a later 401 or 403 can trigger one retry
                    // again.
                    authRetried = false;
                    showDataIfLoaded();
                    // The other sections are requested only after the featured list succeeds
                    getPopularShows();
                    getNewShows();
                    getTrendingShows();
                    getCategories();
                    // When the body status is false, the list keeps whatever it held, which is
                    // empty after a refresh, and the header is still shown below.
                    if(response.body().getStatus()) {
                        if (response.body().getData().size() > 0) {
                            // The list is cleared only when the response has items, so an empty
                            // result hides the whole featured section instead of clearing it.
                            featuredShows.clear();
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                // PageProgress fields are reused: index holds the show id, url
                                // holds the description shown under the name, thumbnail holds the
                                // image URL, description holds the subscribe flag that
                                // FeaturedAdapter compares with "true", and total holds the count.
                                PageProgress pageProgress = new PageProgress();
                                pageProgress.setIndex(response.body().getData().get(i).getId());
                                pageProgress.setTitle(response.body().getData().get(i).getTitle());
                                pageProgress.setUrl(response.body().getData().get(i).getDescription());
                                pageProgress.setThumbnail(response.body().getData().get(i).getImage());
                                pageProgress.setDescription(response.body().getData().get(i).getSubscribe());
                                pageProgress.setTotal(response.body().getData().get(i).getCount());
                                featuredShows.add(pageProgress);
                            }
                        } else {
                            // An empty featured list hides its whole section.
                            featuredLayout.setVisibility(View.GONE);
                        }
                    }
                    // The adapter is notified on every successful response, even when the list did
                    // not change.
                    featuredAdapter.notifyDataSetChanged();
                    featuredTitle.setVisibility(View.VISIBLE);
                } else {
                    // The dialog is dismissed in both branches and again after them.
                    loadingDialog.dismiss();
                    // Only these codes stop the placeholder; any other failing code, for example
                    // 502, shows no toast and leaves the shimmer running.
                    if(response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        // 401 and 403 call refresh() once, which clears every section and starts
                        // the chain again from the featured request. The other listed codes show
                        // response.b() as a toast.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            // The flag is set before refresh() so that, if the restarted featured
                            // request gets 401 or 403 again, it goes to the toast branch instead
                            // of refreshing without end.
                            authRetried = true;
                            refresh();
                        }else
                            appHelper.showToast(""+ response.message());
                        // These two lines also run after the retry, so the placeholder that
                        // refresh() just started is stopped again.
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ChannelListResponse> call, @NonNull Throwable t) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Requests page 1 of the popular list; on success it sets popularLoaded, fills popularShows,
     * shows the header and the more link, and notifies the adapter.
     */
    private void getPopularShows(){
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getPopularShows("No", "No", accessToken,apiToken,1).enqueue(new retrofit2.Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {
                if (response.isSuccessful()) {
                    // popularLoaded is set for any successful HTTP response, even when the body
                    // status is false.
                    popularLoaded = true;
                    showDataIfLoaded();
                    if(response.body().getStatus()) {
                        if (response.body().getData().getShows().size() > 0) {
                            popularShows.clear();
                            for (int i = 0; i < response.body().getData().getShows().size(); i++) {
                                ShowItem show = new ShowItem();
                                show.setId(response.body().getData().getShows().get(i).getId());
                                show.setTitle(response.body().getData().getShows().get(i).getTitle());
                                show.setImage(response.body().getData().getShows().get(i).getImage());
                                show.setSubscribe(response.body().getData().getShows().get(i).getSubscribe());
                                // For popular cards the response count is stored as the categories
                                // count.
                                show.setCategoriesCount(response.body().getData().getShows().get(i).getCount());
                                popularShows.add(show);
                            }
                        }else {
                            // An empty result hides the popular section and leaves popularShows as
                            // it was.
                            popularLayout.setVisibility(View.GONE);
                        }
                    }
                    // The header and more link are shown whenever the HTTP call succeeds, even
                    // when the body status is false.
                    popularMoreText.setVisibility(View.VISIBLE);
                    popularTitle.setVisibility(View.VISIBLE);
                    popularAdapter.notifyDataSetChanged();
                }else {
                    loadingDialog.dismiss();
                    // A listed error code only stops the placeholder; popularLoaded stays false,
                    // so the content stays hidden until a refresh reloads every section.
                    if(response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                    }
                }
                loadingDialog.dismiss();
            }

            // A failure stops only the placeholder; the swipe spinner is not touched here.
            @Override
            public void onFailure(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Throwable t) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests page 1 of the new list and handles the result like getPopularShows(), with the
     * section's own flag, list, layout and header.
     */
    private void getNewShows(){
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getNewShows("No", "No", accessToken,apiToken,1).enqueue(new retrofit2.Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {
                if (response.isSuccessful()) {
                    newLoaded = true;
                    showDataIfLoaded();
                    if(response.body().getStatus()) {
                        if (response.body().getData().getShows().size() > 0) {
                            newShows.clear();
                            for (int i = 0; i < response.body().getData().getShows().size(); i++) {
                                ShowItem show = new ShowItem();
                                show.setId(response.body().getData().getShows().get(i).getId());
                                show.setTitle(response.body().getData().getShows().get(i).getTitle());
                                show.setImage(response.body().getData().getShows().get(i).getImage());
                                show.setSubscribe(response.body().getData().getShows().get(i).getSubscribe());
                                // New cards also carry the episode count, subscriber count and
                                // creation time.
                                show.setEpisodeCount(response.body().getData().getShows().get(i).getEpisodeCount());
                                show.setSubscriberCount(response.body().getData().getShows().get(i).getSubscriberCount());
                                show.setCreatedAt(response.body().getData().getShows().get(i).getCreatedAt());
                                newShows.add(show);
                            }
                        }else{
                            // An empty result hides the new section and leaves newShows as it was.
                            newLayout.setVisibility(View.GONE);
                        }
                    }
                    newMoreText.setVisibility(View.VISIBLE);
                    newTitle.setVisibility(View.VISIBLE);
                    newAdapter.notifyDataSetChanged();
                }else{
                    loadingDialog.dismiss();
                    // A listed error code only stops the placeholder; newLoaded stays false, so
                    // the content stays hidden.
                    if(response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Throwable t) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests page 1 of the trending list and handles the result like getPopularShows(), with the
     * section's own flag, list, layout and header.
     */
    private void getTrendingShows(){
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getTrendingShows("No", "No", accessToken,apiToken,1).enqueue(new retrofit2.Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {
                if (response.isSuccessful()) {
                    trendingLoaded = true;
                    showDataIfLoaded();
                    if(response.body().getStatus()) {
                        if (response.body().getData().getShows().size() > 0) {
                            trendingShows.clear();
                            for (int i = 0; i < response.body().getData().getShows().size(); i++) {
                                // Each trending title is written to the debug log while the list
                                // is filled.
                                Log.d("Response", response.body().getData().getShows().get(i).getTitle());
                                ShowItem show = new ShowItem();
                                show.setId(response.body().getData().getShows().get(i).getId());
                                show.setTitle(response.body().getData().getShows().get(i).getTitle());
                                show.setImage(response.body().getData().getShows().get(i).getImage());
                                show.setSubscribe(response.body().getData().getShows().get(i).getSubscribe());
                                // Trending cards carry the episode and subscriber counts, but not
                                // the creation time that new cards get.
                                show.setEpisodeCount(response.body().getData().getShows().get(i).getEpisodeCount());
                                show.setSubscriberCount(response.body().getData().getShows().get(i).getSubscriberCount());
                                trendingShows.add(show);
                            }
                        }else{
                            // An empty result hides the trending section and leaves trendingShows
                            // as it was.
                            trendingLayout.setVisibility(View.GONE);
                        }
                    }
                    trendingMoreText.setVisibility(View.VISIBLE);
                    trendingTitle.setVisibility(View.VISIBLE);
                    trendingAdapter.notifyDataSetChanged();
                }else{
                    loadingDialog.dismiss();
                    // A listed error code only stops the placeholder; trendingLoaded stays false.
                    if(response.code() == 401||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Throwable t) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Last of the four requests started by the featured callback; on success it sets
     * categoriesLoaded, refills categories and shows the category header only when the list is
     * non-empty.
     */
    private void getCategories(){
        if(!refreshing){
            refreshing = false;
        }
        // The access token is read from the session again before the request, as in every other
        // request here.
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getDiscoverCategories("No", "No", accessToken,apiToken).enqueue(new retrofit2.Callback<IdTitleListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<IdTitleListResponse> call, @NonNull Response<IdTitleListResponse> response) {
                if(response.isSuccessful()){
                    // As with the other sections, the flag is set for any HTTP success, so an
                    // empty or false-status category response still allows the content to be
                    // revealed.
                    categoriesLoaded = true;
                    showDataIfLoaded();
                    if(response.body().getStatus()) {
                        if (response.body().getData().size() != 0) {
                            int size = response.body().getData().size();
                            categories.clear();
                            for (int i = 0; i < size; i++) {
                                // Each ReadingProgress is built from the item's id and title;
                                // CategoryAdapter later sends getPosition() as the category_id.
                                ReadingProgress progress = new ReadingProgress(response.body().getData().get(i).getId(), response.body().getData().get(i).getTitle());
                                Log.d("Category",response.body().getData().get(i).getTitle());
                                categories.add(progress);
                            }
                            // With no categories the header stays hidden, and categories keeps
                            // whatever it held, which is empty after a refresh.
                            categoryTitle.setVisibility(View.VISIBLE);
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }else{
                        categoryDialog.dismiss();
                    }
                }else{
                    categoryDialog.dismiss();
                    // A listed error code stops the placeholder; categoriesLoaded stays false, so
                    // the content stays hidden.
                    if(response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000  ||
                            response.code() == 429) {
                        shimmerContainer.stopShimmer();
                        shimmerContainer.setVisibility(View.GONE);
                    }
                }
                categoryDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<IdTitleListResponse> call, @NonNull Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Sends a subscribe request for the show whose id is index. On an HTTP success the JSON body's
     * boolean "status" decides between a toast of its "message" and an empty toast, and every
     * response ends with subscribeDialog dismissed. FeaturedAdapter calls it with the apiToken
     * field.
     */
    private void subscribe(String api_token,final int index) {
        accessToken = sessionManager.getUserData().get("access_token");
        // The int id is sent as its decimal string, so 42 becomes "42".
        String channelID = String.valueOf(index);

        apiService.subscribeShow("No", "No", accessToken, api_token,channelID)
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            String status;
                            JsonObject jsonObject = response.body();
                            assert jsonObject != null;
                            // The body is read as raw JSON, so the "status" and "message" keys are
                            // read by name.
                            Boolean result = jsonObject.get("status").getAsBoolean();
                            if (result) {
                                status = jsonObject.get("message").getAsString();
                                appHelper.showToast(status);
                            } else {
                                appHelper.showToast("");
                            }
                        } else {
                            subscribeDialog.dismiss();
                            if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                                int errorCode = response.code();
                            }
                        }
                        subscribeDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Same request flow as subscribe(), against the unsubscribe endpoint; it also dismisses
     * subscribeDialog when the call fails. The confirm button of the unsubscribe dialog calls it
     * with a freshly read api_token.
     */
    public void unsubscribe(String api_token, final int index) {
        accessToken = sessionManager.getUserData().get("access_token");
        // The int id is sent as its decimal string, as in subscribe().
        String channelID = String.valueOf(index);

        apiService.unsubscribeShow("No", "No",accessToken, api_token, channelID)
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            String status;
                            JsonObject jsonObject = response.body();
                            assert jsonObject != null;
                            // The body's boolean "status" picks between a toast of its "message"
                            // and an empty toast.
                            Boolean result = jsonObject.get("status").getAsBoolean();
                            if (result) {
                                status = jsonObject.get("message").getAsString();
                                appHelper.showToast(status);
                            } else {
                                appHelper.showToast("");
                            }
                        } else {
                            subscribeDialog.dismiss();
                            if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                                int errorCode = response.code();
                            }
                        }
                        subscribeDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                        // Dismissing on failure keeps the dialog shown by the confirm button from
                        // staying on screen.
                        subscribeDialog.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation that onPause() stopped.
        shimmerContainer.startShimmer();
    }



    @Override
    public void onPause() {
        // The animation is stopped before super.onPause() while the fragment is still resumed.
        shimmerContainer.stopShimmer();
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds PageProgress items to featured rows: logo, title, the description kept in getUrl(),
     * and a subscribe icon driven by getDescription() being "true". It is an inner class, so it
     * uses the fragment's appHelper, fontHelper, resources and the subscribe and unsubscribe
     * methods, and it holds featuredShows by reference.
     */
    public class FeaturedAdapter extends RecyclerView.Adapter {
        private final Context context;
        /**
         * Overwritten on every bind; it only holds the cache path for the row being bound.
         */
        File imageFile;
        private final List<PageProgress> prolist;
        private FeaturedAdapter(Context context, List<PageProgress> prolist){
            this.context = context;
            this.prolist = prolist;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every featured row uses the same layout, so viewType is not checked.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dis_featured_row, parent, false);
            return new FeaturedAdapter.FeaturedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder() only ever creates FeaturedViewHolder.
            FeaturedAdapter.FeaturedViewHolder viewHolder = (FeaturedAdapter.FeaturedViewHolder) holder;
            PageProgress pro = prolist.get(position);
            String url =pro.getThumbnail();
            // The cache file is named from the name appHelper derives from the URL: if that name
            // is abc, the file is show_image/abc_other.png under the app's files directory, the
            // same path saveBitmap() writes.
            String name = appHelper.getFileNameFromPath(url);
            imageFile = new File(getContext().getFilesDir() +"/show_image", name+"_other.png");
            if (!imageFile.exists()) {
                // With no cached file, ImageDownloadTask fetches the image and saves it for later
                // binds, while ImageLoader loads the same URL into the row now.
                new ImageDownloadTask().execute(new String[]{url, ""+ name});
                new ImageLoader(context, url, viewHolder.logoImage,"200","200",0,3);
            }else {
                // A cached file is read back through appHelper by the same file name that was
                // checked above.
                Bitmap LoadBitmap = appHelper.loadShowImage(getContext(), name+"_other.png");
                viewHolder.logoImage.setImageBitmap(LoadBitmap);
            }
            viewHolder.nameText.setText(pro.getTitle());
            // The text under the title is the description that getFeaturedShows() stored in the
            // url field.
            viewHolder.descText.setText(pro.getUrl());
            // The subscribe flag is a string: right_48 is shown for "true" and plus_48 for
            // anything else.
            viewHolder.menuImage.setImageDrawable(pro.getDescription().equals("true")? getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.plus_48));
            viewHolder.fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireNonNull throws if the fragment has no context when the row is tapped.
                    if(AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        // The id is passed as a string extra, so 42 becomes "42", together with
                        // the thumbnail URL for the detail screen.
                        intent.putExtra("show_id", ""+ pro.getIndex());
                        intent.putExtra("from","discover");
                        intent.putExtra("showImageLink", pro.getThumbnail());
                        startActivity(intent);
                    }else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            viewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A subscribed show asks for confirmation before unsubscribing; an
                    // unsubscribed show is subscribed at once in the else branch.
                    if (pro.getDescription().equals("true")) {
                        // The flag is turned off before the dialog opens, so the cancel button has
                        // to set it back to "true".
                        pro.setDescription("false");
                        String dialogTitle = getResources().getString(R.string.unsubscribeshowTitle);
                        String dialogText = getResources().getString(R.string.unsubscribeshowName);
                        String okMessage = getResources().getString(R.string.dialogOkCancelOkButtonText);
                        String cancelMessage = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                        // A new dialog is built on each tap and stored in the field so that its
                        // buttons can dismiss it.
                        dialog = new Dialog(getContext());
                        dialog.setCancelable(AppState.isAutoPlayEnabled);
                        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
                        TextView dialogHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                        TextView dialogDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
                        // The EditText from this shared dialog layout is filled with the title,
                        // disabled and hidden; the question is shown in content instead.
                        EditText boardNameText = dialog.findViewById(R.id.etAddNewBoard);
                        TextView dialogOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
                        TextView dialogCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
                        final TextView content = dialog.findViewById(R.id.txt_content);
                        dialogHeadingText.setText(dialogTitle + "?");
                        dialogDataText.setText(dialogText);
                        // The heading and data texts are filled but hidden; only the buttons and
                        // content stay visible.
                        dialogHeadingText.setVisibility(View.GONE);
                        dialogDataText.setVisibility(View.GONE);
                        dialogOk.setText(okMessage);
                        dialogCancel.setText(cancelMessage);
                        //apply font
                        fontHelper.applySemiBoldFont(dialogHeadingText);
                        fontHelper.applySansRegularFont(dialogDataText);
                        fontHelper.applySansRegularFont(boardNameText);
                        fontHelper.applySemiBoldFont(dialogOk);
                        fontHelper.applySemiBoldFont(dialogCancel);
                        fontHelper.applySansRegularFont(content);
                        //set data
                        boardNameText.setText(pro.getTitle());
                        boardNameText.setEnabled(false);
                        boardNameText.setBackground(null);
                        boardNameText.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        // The question is the dialog title, a space, the show title and " ?"; for
                        // example an 11-character title and a 5-character show name give a
                        // 19-character string.
                        String contentStr =  dialogTitle + " " +pro.getTitle()+" ?";
                        Spannable span = new SpannableString(contentStr);
                        // The span runs from the end of the dialog title to the title length plus
                        // the show name length plus one. With 11 and 5 characters it covers
                        // indices 11 to 16, the space and the show name, drawn in blue.
                        span.setSpan(new ForegroundColorSpan(Color.BLUE),dialogTitle.length(), (dialogTitle + pro.getTitle()).length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setText(span, TextView.BufferType.SPANNABLE);
                        content.setMovementMethod(new ScrollingMovementMethod());
                        dialogOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppHelper.isNetworkConnected(getContext()))
                                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                // The api_token is read again from a new UserSession instead of
                                // the apiToken field.
                                UserSession session = new UserSession(getContext());
                                HashMap<String, String> tok = session.getUserData();
                                String api_token = tok.get("api_token");

                                if (AppHelper.isNetworkConnected(getContext())) {
                                    // The progress dialog is shown, the request sent and the icon
                                    // switched to plus_48 right away; the unsubscribe callback
                                    // later dismisses the progress dialog.
                                    subscribeDialog.show();
                                    unsubscribe(api_token, pro.getIndex());
                                    subscribed = true;
                                    viewHolder.menuImage.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                    dialog.dismiss();
                                } else {
                                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                }


                            }
                        });
                        dialogCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Still subscribed, so restore the state
                                pro.setDescription("true");
                                subscribed = false;
                                dialog.dismiss();
                            }
                        });

                        // Any progress dialog still showing is dismissed before the confirmation
                        // dialog appears.
                        subscribeDialog.dismiss();
                        dialog.show();
                    } else
                    {
                        // The flag is set to "true" before the icon expression runs, so the icon
                        // switches to right_48 at once; the subscribe callback does not change the
                        // flag or the icon.
                        pro.setDescription("true");
                        subscribe(apiToken, pro.getIndex());
                        viewHolder.menuImage.setImageDrawable(pro.getDescription().equals("true")? getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.plus_48));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared static list, so it follows every clear() and add() made
            // by the callbacks.
            return prolist.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same view type.
            return 2;
        }


        /**
         * Looks up the row views once per holder; the fonts are also applied here, once per holder
         * rather than on every bind.
         */
        public class FeaturedViewHolder extends RecyclerView.ViewHolder {
            ImageView logoImage;
            TextView nameText;
            TextView descText;
            ImageView menuImage;
            LinearLayout fullView;
            CardView cardView;

            FeaturedViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                nameText = itemView.findViewById(R.id.txt_latest_show_name);
                descText = itemView.findViewById(R.id.txt_latest_show_name_desc);
                menuImage = itemView.findViewById(R.id.imgV_Menu);
                fullView = itemView.findViewById(R.id.full_view);
                fontHelper.applySansRegularFont(nameText);
                fontHelper.applySansRegularFont(descText);
                cardView = itemView.findViewById(R.id.appbar_feed);

            }
        }

    }

    /**
     * Shared by the popular, trending and new rows, each instance holding one of the static
     * ShowItem lists. A card shows only the logo, cached or downloaded like the featured logos,
     * and opens the show detail screen when tapped.
     */
    class ShowCardAdapter extends RecyclerView.Adapter {
        private final Context context;
        File imageFile;
        private final List<ShowItem> showItemList;
        private ShowCardAdapter(Context context, List<ShowItem> prolist){
            this.context = context;
            showItemList = prolist;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.desc_pop_trend_new_row, parent, false);
            return new ShowCardAdapter.ShowCardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder() only creates ShowCardViewHolder.
            ShowCardViewHolder viewHolder = (ShowCardViewHolder) holder;
            ShowItem showData = showItemList.get(position);
            // The listener is set again on each bind, so it always uses the ShowItem of the
            // current position.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        // The show id is sent as a string extra, together with the image URL.
                        intent.putExtra("show_id", (showData.getId()) + "");
                        intent.putExtra("from", "discover");
                        intent.putExtra("showImageLink", showData.getImage());
                        startActivity(intent);
                    }else appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
            // Use the cached logo if present, otherwise download and cache it
            ImageView imageView = viewHolder.logoImage;
            String url =showData.getImage();
            String name = appHelper.getFileNameFromPath(url);
            // The same file name rule as in FeaturedAdapter is used, so a logo cached by one row
            // is reused by any row whose URL gives the same name.
            imageFile = new File(getContext().getFilesDir() +"/show_image", name+"_other.png");
            if (!imageFile.exists()) {
                // With no cached file, the download task saves the image for later binds while
                // ImageLoader fills this card now.
                new ImageDownloadTask().execute(new String[]{url, ""+ name});
                new ImageLoader(context, url, imageView,"200","200",0,3);
            }else {
                Bitmap LoadBitmap = appHelper.loadShowImage(getContext(), name+"_other.png");
                imageView.setImageBitmap(LoadBitmap);
            }

        }

        @Override
        public int getItemCount() {
            return showItemList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every card has the same view type.
            return 2;
        }


        public class ShowCardViewHolder extends RecyclerView.ViewHolder {
            ImageView logoImage;
            ImageView menuImage;
            RelativeLayout fullView;
            CardView cardView;

            ShowCardViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                menuImage = itemView.findViewById(R.id.imgV_Menu);
                fullView = itemView.findViewById(R.id.full_view);
                cardView = itemView.findViewById(R.id.appbar_feed);
            }
        }

    }

    /**
     * One row per category; tapping a row opens Activity_SearchResult with a flag marking the call
     * as from discover categories, the category title as the search keyword, and getPosition() as
     * the category id string.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        private final Context context;
        /**
         * This field hides the outer static categories list by name; it is assigned the list
         * passed to the constructor, which is that same static list.
         */
        private final List<ReadingProgress> categories;



        private CategoryAdapter(Context context, List<ReadingProgress> prolist){
            this.context = context;
            this.categories = prolist;
        }
        @NonNull
        @Override
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_categorylist, parent, false);
            return new CategoryAdapter.CategoryViewHolder(view);        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            ReadingProgress category = categories.get(position);
            viewHolder.nameText.setText(category.getTitle());

            viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String catName  = category.getTitle();
                    // The value read with getPosition() is the first value the ReadingProgress was
                    // built with in getCategories(), the item's id, sent as a string.
                    String catID = String.valueOf(category.getPosition());

                    Intent intent = new Intent(getContext(), Activity_SearchResult.class);
                    intent.putExtra("CALLED_BY_DISCOVER_CATEGORIES",true);
                    intent.putExtra("SEARCH_KEYWORD",catName);
                    intent.putExtra("category_id",catID);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }



        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final LinearLayout mainLayout;

            CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.txt_category_name);
                mainLayout = itemView.findViewById(R.id.linear_main);
                // The font is applied once, when the holder is created.
                fontHelper.applySansRegularFont(nameText);
            }
        }

    }

    /**
     * Downloads one logo in the background and saves it as a PNG in the cache folder. It is a raw
     * AsyncTask: callers pass a String[], and since a String[] is an Object[], execute() receives
     * it as the whole varargs array, so params[0] is the URL and params[1] the file name.
     */
    class ImageDownloadTask extends AsyncTask {
        /**
         * Set in download() and read in saveResult(), so each task instance handles one image.
         */
        String suffix ="";
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast to String[] relies on callers passing a String[] to execute().
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after the download; a failed fetch gives null, which
            // saveResult() skips.
            saveResult((Bitmap) o) ;
        }

        /**
         * Returns null when opening, reading or decoding fails, because the exception is caught
         * and only printed.
         */
        private Bitmap fetchBitmap(String url, String name){
            Bitmap image = null;
            try {
                // The query string w=200&h=200 is appended to the image URL before it is opened.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        }

        protected Bitmap download(String ...param){
            Bitmap bitmap;
            // The name is kept in suffix because the save step runs later on the main thread and
            // needs it to build the file name.
            suffix = param[1];
            bitmap = fetchBitmap(param[0] ,suffix);
            return bitmap;
        }

        protected void saveResult(Bitmap result){
            // A null bitmap saves nothing, so the next bind finds no file and tries the download
            // again.
            if (result != null)
                saveBitmap(activity,result, suffix+"_other.png");
        }
    }

    /**
     * Writes the bitmap as a PNG into the show_image folder of the files directory, the path the
     * adapters check before downloading. Any exception is printed and the image is simply not
     * cached.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String name) {
        try {
            File path = new File(context.getFilesDir(),"show_image");
            // mkdirs() creates the folder on first use; once it exists the call does nothing.
            path.mkdirs();
            File file = new File(path,name);
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
