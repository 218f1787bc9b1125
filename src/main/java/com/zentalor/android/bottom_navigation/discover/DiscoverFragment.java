/*
 * Builds the discover screen: a highlight carousel, rows of shows, playlists, smart playlists,
 * collections, networks, categories and recent users, a six-tab pager, and a search box with live
 * suggestions. onCreateView reads the access token from the user session and binds views and
 * adapters to the static section lists. loadData then starts nine independent Retrofit calls whose
 * callbacks refill those lists in place and set per-section flags, and hideLoadingIfDone swaps the
 * shimmer placeholder for the content once every flag is set. Search mode is tracked in
 * searchActive, which the hosting activity reads through a listener registered in onCreate, and
 * resetSearch returns the screen to browsing. Row and banner images are cached as PNG files in
 * app-private folders by AsyncTask downloaders, and later binds read those files back.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.adapters.CustomEditText;
import com.zentalor.android.adapters.DrawableClickListener;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FollowingListResponse;
import com.zentalor.android.api.response.PlaylistResponse;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.CollectionListResponse;
import com.zentalor.android.network.model.CollectionPageEnvelope;
import com.zentalor.android.network.model.CollectionPageResponse;
import com.zentalor.android.network.model.FeaturedResponse;
import com.zentalor.android.network.model.HighlightsResponse;
import com.zentalor.android.network.model.ResultsResponse;
import com.zentalor.android.network.model.Story;
import com.zentalor.android.network.model.StoryPageEnvelope;
import com.zentalor.android.network.model.StoryPageResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.featured.Activity_FeaturedCollectionsAll;
import com.zentalor.android.bottom_navigation.discover.main_tabs.Activity_NewPopularBoardsMore;
import com.zentalor.android.bottom_navigation.discover.main_tabs.Activity_NewPopularSmartBoardsMore;
import com.zentalor.android.bottom_navigation.discover.main_tabs.DiscoverCollectionsFragment;
import com.zentalor.android.bottom_navigation.discover.main_tabs.DiscoverNetworksFragment;
import com.zentalor.android.bottom_navigation.discover.main_tabs.DiscoverPeopleFragment;
import com.zentalor.android.bottom_navigation.discover.main_tabs.DiscoverShowsFragment;
import com.zentalor.android.bottom_navigation.discover.main_tabs.PlaylistDiscoverFragment;
import com.zentalor.android.bottom_navigation.discover.main_tabs.SmartPlaylistFragment;
import com.zentalor.android.bottom_navigation.discover.new_updates.Activity_NewUpdatedUsersMore;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.customviewpager.HomeDotsIndicator;
import com.zentalor.android.bottom_navigation.networks.Activity_FeaturedNetworkAllShows;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.LinkInfo;
import com.zentalor.android.holders.RecentUser;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener{

    /**
     * The section lists are static, so they outlive any one fragment instance and are shared by
     * every instance. Each adapter keeps a reference to one of these lists, which is why the
     * loaders empty and refill them with clear and add rather than assigning new lists: a new list
     * would leave the adapter drawing the old one.
     */
    public static List<ResultsResponse.SearchResult> networkList = new ArrayList<>();
    public static List<Collection2> podList = new ArrayList<>();
    public static List<Collection2> popularList = new ArrayList<>();
    public static List<Collection2> collectionList = new ArrayList<>();
    public static List<Story> playlistList = new ArrayList<>();
    public static List<Story> smartPlaylistList = new ArrayList<>();
    public static List<CollectionListResponse.CollectionSummary> categoryList = new ArrayList<>();
    public static List<RecentUser> recentUserList = new ArrayList<>();
    private FontHelper fontHelper;

    private ImageButton backButton;

    private ShimmerFrameLayout shimmerLayout;

    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    private ConstraintLayout subPartLayout, podLayout, popularLayout, playlistLayout, smartPlaylistLayout, collectionLayout, recentUserLayout, networkLayout;

    View rootView;
    private HashMap<String, String> sessionData;
    private AppHelper apiHelper;
    private UserSession sessionManager;
    private String accessToken;
    /**
     * Static, yet reassigned with a freshly built Retrofit service on every onCreateView, so every
     * loader and the search call use whatever instance was built last.
     */
    private static ZentalorApi apiService;

    /**
     * hideLoadingIfDone shows the content only when all nine flags are true. Each loader sets only
     * its own flag, on a successful response or a failed request. podListLoaded belongs to loadPods
     * and popularLoaded to loadPopularShows. Nothing here sets a flag back to false, so after the
     * first complete load the check passes as soon as any loader calls it.
     */
    private boolean bannerLoaded = false, popularLoaded = false, podListLoaded = false ,playlistLoaded = false, smartPlaylistLoaded = false, collectionLoaded = false, networkLoaded = false, categoryLoaded = false, recentUserLoaded = false;

    /**
     * Adapters compare their own type string against these fields to pick a click target. For
     * example a PodAdapter built with "Pod" or "Popular" opens show details, one built with
     * "Collections" opens the collections screen, and a BoardAdapter with any type other than
     * "Playlist" opens smart playlist details.
     */
    private String playlistType = "Playlist";
    private String smartPlaylistType = "SmartPlaylist";
    private String podType = "Pod";
    private String popularType = "Popular";
    private String collectionType = "Collections";

    private int initialIndex = 0;
    /**
     * Every paged loader overwrites this with the page number from its own response, so after a
     * load it holds the page of whichever response arrived last.
     */
    private int pageNumber = 1;

    AutoScrollViewPager bannerPager;
    private ArrayList<HighlightsResponse.Highlight> bannerItems;
    private HomeDotsIndicator bannerDotsIndicator;

    private ImageView podImage, popularImage, playlistImage, smartPlaylistImage, collectionsImage, peopleImage, networkImage, categoryImage;
    private RecyclerView podRecycler, popularRecycler, playlistRecycler, smartPlaylistRecycler, collectionsRecycler, peopleRecycler, networkRecycler, categoryRecycler;
    private NetworkAdapter networkAdapter;
    private PodAdapter podAdapter,popularAdapter, collectionAdapter;
    private BoardAdapter playlistAdapter, smartPlaylistAdapter;
    private CategoryAdapter categoryAdapter;
    private RecentUserAdapter recentUserAdapter;

    private String param1;
    private String param2;
    /**
     * bannerImageUrls runs in parallel with bannerItems: loadBanners fills both from the same
     * response list in one pass, so index i in each refers to the same highlight. The scalar
     * banner fields below are overwritten on every pass of that loop, so afterwards they hold the
     * values of the last highlight in the response.
     */
    ArrayList<String> bannerImageUrls;
    int bannerCount;
    int bannerItemId;
    int bannerItemKey;
    String bannerItemType;
    String bannerItemTitle;
    String bannerImageLink;
    String bannerItemDescription;

    private ViewPager mainViewPager;
    private DiscoverPagerAdapter tabPagerAdapter;
    CustomEditText searchEditText;
    EditText dummyFocusEditText;
    LinearLayout contentLayout;
    NestedScrollView nestedScrollView;
    AppBarLayout appBarLayout;

    private DatabaseHelper databaseHelper;
    private List<LinkInfo> searchResultList;
    private SearchResultAdapter searchResultAdapter;
    private RecyclerView searchResultsRecyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView featuredTextView;

    public DiscoverFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_discovers_new, container, false);

        fontHelper = new FontHelper(getActivity());
        // The service and the session data must exist before bindViews and loadData run, because
        // adapters, listeners and every loader read apiService, apiHelper, sessionManager and
        // accessToken.
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        apiHelper = new AppHelper(getActivity());
        sessionManager = new UserSession(getActivity());
        sessionData = sessionManager.getUserData();
        accessToken = sessionData.get("access_token");

        // bindViews must come first: the loader callbacks call notifyDataSetChanged on adapters
        // and change the visibility of layouts that only bindViews assigns.
        bindViews();
        loadData();
        return rootView;
    }

    private void loadData() {
        // Reads the token again so that a pull-to-refresh or refresh() uses the session's current
        // token rather than the one captured at creation.
        accessToken = sessionManager.getUserData().get("access_token");
        // When offline no request starts and no loading flag changes, so the screen stays in
        // whatever loading state it was in and only a toast appears.
        if (AppHelper.isNetworkConnected(getActivity())) {
            // The nine requests run concurrently and may finish in any order; each callback
            // handles only its own section and then asks hideLoadingIfDone whether everything is
            // in.
            loadPods();
            loadPopularShows();
            loadPlaylists();
            loadSmartPlaylists();
            loadCollections();
            loadNetworks();
            loadCategories();
            loadBanners();
            loadRecentUsers();
        } else {
            apiHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * Looks up every view once, attaches each adapter to its static list with a layout manager,
     * and installs the listeners for the section headers, search box, pull-to-refresh and banner
     * taps; it has to run before any data arrives.
     */
    private void bindViews(){
        //ImageViews
        podImage = rootView.findViewById(R.id.imgV_pod);
        popularImage = rootView.findViewById(R.id.imgV_popular);
        playlistImage = rootView.findViewById(R.id.imgV_playlist);
        smartPlaylistImage = rootView.findViewById(R.id.imgV_smart_playlist);
        collectionsImage = rootView.findViewById(R.id.imgV_collections);
        peopleImage = rootView.findViewById(R.id.imgV_people);
        networkImage = rootView.findViewById(R.id.imgV_network);
        categoryImage = rootView.findViewById(R.id.imgV_category);
        featuredTextView = rootView.findViewById(R.id.txt_featured);

        backButton = rootView.findViewById(R.id.imgB_back);
        // All these header images and the back button share this fragment's onClick, which tells
        // them apart by view id.
        backButton.setOnClickListener(this);
        podImage.setOnClickListener(this);
        popularImage.setOnClickListener(this);
        playlistImage.setOnClickListener(this);
        smartPlaylistImage.setOnClickListener(this);
        collectionsImage.setOnClickListener(this);
        peopleImage.setOnClickListener(this);
        networkImage.setOnClickListener(this);
        categoryImage.setOnClickListener(this);


        //Recyclerviews
        podRecycler = rootView.findViewById(R.id.rv_podcast_of_day);
        popularRecycler = rootView.findViewById(R.id.rv_popular);
        playlistRecycler = rootView.findViewById(R.id.rv_playlist);
        smartPlaylistRecycler = rootView.findViewById(R.id.rv_smart_playlist);
        collectionsRecycler = rootView.findViewById(R.id.rv_collections);
        peopleRecycler = rootView.findViewById(R.id.rv_people);
        networkRecycler = rootView.findViewById(R.id.rv_network);
        categoryRecycler = rootView.findViewById(R.id.rv_category);

        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);

        nestedScrollView = rootView.findViewById(R.id.nested_main);

        appBarLayout = rootView.findViewById(R.id.app_bar);

        toolbar = rootView.findViewById(R.id.toolbar_disc);
        collapsingToolbar = rootView.findViewById(R.id.collapse_disc);

        subPartLayout = rootView.findViewById(R.id.const_subPart);
        podLayout = rootView.findViewById(R.id.const_pod);
        popularLayout = rootView.findViewById(R.id.const_popular);
        playlistLayout = rootView.findViewById(R.id.const_playlist);
        smartPlaylistLayout = rootView.findViewById(R.id.const_smart_playlist);
        collectionLayout = rootView.findViewById(R.id.const_collections);
        networkLayout = rootView.findViewById(R.id.const_network);
        recentUserLayout = rootView.findViewById(R.id.const_people);


        // Adapters are handed the static lists themselves, so a loader only needs to change the
        // list and call notifyDataSetChanged for the row to redraw.
        networkAdapter = new NetworkAdapter(getContext(), networkList);
        LinearLayoutManager networkLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        networkRecycler.setLayoutManager(networkLayoutManager);
        networkRecycler.setAdapter(networkAdapter);

        // One PodAdapter class serves three sections; the third constructor argument decides where
        // a tapped card leads.
        podAdapter = new PodAdapter(getContext(), podList, podType);
        popularAdapter = new PodAdapter(getContext(), popularList, popularType);
        collectionAdapter = new PodAdapter(getContext(), collectionList, collectionType);
        LinearLayoutManager podLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager popularLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager collectionsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        podRecycler.setLayoutManager(podLayoutManager);
        popularRecycler.setLayoutManager(popularLayoutManager);
        collectionsRecycler.setLayoutManager(collectionsLayoutManager);
        podRecycler.setAdapter(podAdapter);
        popularRecycler.setAdapter(popularAdapter);
        collectionsRecycler.setAdapter(collectionAdapter);

        playlistAdapter = new BoardAdapter(getContext(),playlistList, playlistType);
        smartPlaylistAdapter = new BoardAdapter(getContext(), smartPlaylistList, smartPlaylistType);
        // The two playlist sections stack their cards vertically, unlike the horizontal show,
        // collection, network and user rows.
        LinearLayoutManager playlistLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager smartPlaylistLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        playlistRecycler.setLayoutManager(playlistLayoutManager);
        smartPlaylistRecycler.setLayoutManager(smartPlaylistLayoutManager);
        playlistRecycler.setAdapter(playlistAdapter);
        smartPlaylistRecycler.setAdapter(smartPlaylistAdapter);

        categoryAdapter = new CategoryAdapter(getContext(), categoryList);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);

        recentUserAdapter = new RecentUserAdapter(getContext(), recentUserList);
        LinearLayoutManager recentUserLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // getItemSpacing converts 0 dp to pixels, which is 0 at any screen density, so this
        // decoration adds no visible gap.
        peopleRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        peopleRecycler.setLayoutManager(recentUserLayoutManager);
        peopleRecycler.setAdapter(recentUserAdapter);

        //banner
        bannerPager = rootView.findViewById(R.id.customCarouselView);
        bannerDotsIndicator = rootView.findViewById(R.id.dotsIndicator);
        // Starts empty so the carousel has nothing to draw until loadBanners replaces it with the
        // response list.
        bannerItems = new ArrayList<>();
        bannerImageUrls = new ArrayList<>();


        searchResultsRecyclerView = rootView.findViewById(R.id.recyclerView_searchResults);
        searchResultList = new ArrayList<>();
        searchResultAdapter = new SearchResultAdapter(getContext(), searchResultList);
        // A grid with a span count of 1 lays items out in a single column, like a vertical list.
        GridLayoutManager searchLayoutManager = new GridLayoutManager(getContext(), 1);
        searchResultsRecyclerView.setLayoutManager(searchLayoutManager);
        searchResultsRecyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        searchResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchResultsRecyclerView.setAdapter(searchResultAdapter);


        searchEditText = rootView.findViewById(R.id.editTxt_search);
        dummyFocusEditText = rootView.findViewById(R.id.editTxt_test);
        contentLayout = rootView.findViewById(R.id.linear_content);
        databaseHelper = new DatabaseHelper(getActivity());
        // The screen opens in browsing mode: the search box has no focus, searchActive is false
        // and the results list is hidden.
        searchEditText.clearFocus();
        searchActive = false;
        searchResultsRecyclerView.setVisibility(View.GONE);



        mainViewPager = (ViewPager) rootView.findViewById(R.id.tabpager);
        // Uses the child fragment manager so the tab fragments are nested in this fragment and
        // follow its lifecycle instead of the activity's.
        tabPagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager());
        mainViewPager.setAdapter(tabPagerAdapter);

        // Focus on the search box is the switch between modes: gaining it enters search mode and
        // losing it, for example when resetSearch moves focus to the dummy field, restores
        // browsing.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){

                    //search
                    mainViewPager.setVisibility(View.GONE);
                    appBarLayout.setExpanded(false, true);
                    subPartLayout.setVisibility(View.GONE);
                    // An empty query takes search's local branch, which clears any earlier
                    // suggestions without calling the server.
                    search("");

                    // Nested scrolling is turned off while searching and turned back on when focus
                    // leaves, so the scroll view and the collapsed app bar stop scrolling together
                    // during search.
                    ViewCompat.setNestedScrollingEnabled(nestedScrollView, false);
                    searchActive = true;
                    searchResultsRecyclerView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_info);
                    contentLayout.setAnimation(animation);
                    searchEditText.setHint("");
                    backButton.setVisibility(View.VISIBLE);
                    // Moves the icon to the right side as a cancel icon; the drawable click
                    // listener below treats a tap on the RIGHT drawable as a request to leave
                    // search.
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel_48, 0);
                } else {
                    ViewCompat.setNestedScrollingEnabled(nestedScrollView, true);
                    searchActive = false;
                    searchResultsRecyclerView.setVisibility(View.GONE);
                    appBarLayout.setExpanded(true, true);
                    subPartLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    // Restores the prompt text and the left-side search icon that resetSearch also
                    // sets.
                    searchEditText.setHint(getResources().getString(R.string.str_search_for_a_show_episode_user_or_board));
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_search_grey, 0, 0, 0);
                }
            }
        });

        // Each edit sends the whole current text to search, so every keystroke starts an
        // autocomplete request, and clearing the text clears the suggestions locally.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                final String query = s.toString();
                search(query);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Only the right-hand drawable, the cancel icon shown while searching, reacts; taps on any
        // other position do nothing.
        searchEditText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        resetSearch();
                        searchActive = false;
                        break;

                    default:
                        break;
                }

            }

        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled. Any other action returns false and
                // gets the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!searchEditText.getText().toString().equals("")){
                        // A non-empty query is stored as a recent search, the results screen opens
                        // with it as a plain keyword search rather than a category or autocomplete
                        // search, and resetSearch puts this screen back into browsing mode behind
                        // it.
                        String query=searchEditText.getText().toString().trim();

                        databaseHelper.insertRecentSearch(query);

                        Intent i = new Intent(getContext(), Activity_SearchResult.class);
                        i.putExtra("CALLED_BY_DISCOVER_CATEGORIES", false);
                        i.putExtra("SEARCH_KEYWORD",query);
                        i.putExtra("FromAutoComplete", false);
                        startActivity(i);
                        resetSearch();

                    }else {
                        Toast.makeText(getContext(),"Enter Something to Search",Toast.LENGTH_SHORT).show();
                    }
                    // Returning true even for empty input consumes the search key, so the toast is
                    // the only effect.
                    handled = true;
                }
                return handled;
            }
        });



        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        // onOffsetChanged enables pull-to-refresh only while the app bar is fully expanded.
        appBarLayout.addOnOffsetChangedListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, the content is hidden behind the shimmer and all sections reload;
                // offline, the spinner is stopped at once because no callback would stop it.
                if(AppHelper.isNetworkConnected(getContext())){
                    showLoading();
                    loadData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Picks the destination from the tapped highlight's type string and passes its content id
        // in the extra each screen expects; a type matching none of the five strings opens
        // nothing.
        bannerPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager parent, int position) {
                final String bannerType = bannerItems.get(position).getType();
                final int id = bannerItems.get(position).getContentId();
                if(bannerType.equals("Episode")){
                    Intent myEpisodeDetailIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                    myEpisodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    // The episode screen takes its id as a String, while the playlist and smart
                    // playlist screens take an int.
                    myEpisodeDetailIntent.putExtra("episodeId", String.valueOf(id));
                    myEpisodeDetailIntent.putExtra("calledByComment", false);
                    myEpisodeDetailIntent.putExtra("episodeImageLink", bannerImageLink);
                    startActivity(myEpisodeDetailIntent);
                }
                if(bannerType.equals("Playlist")){
                    Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                    intent.putExtra("ismyboard", false);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    intent.putExtra("Y", "N");
                    intent.putExtra(AppState.playlistBoardIdExtra, id);
                    intent.putExtra(AppState.playlistBoardNameExtra, "Hiii");
                    intent.putExtra("playlistImageLink", bannerImageLink);
                    startActivity(intent);
                }
                if(bannerType.equals("Smart Playlist")){
                    Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                    intent.putExtra("ismyboard", true);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    intent.putExtra("Y", "Y");
                    intent.putExtra("BOARD_ID", id);
                    intent.putExtra(AppState.playlistBoardNameExtra, "");
                    intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                    intent.putExtra("playlistImageLink", bannerImageLink);
                    startActivity(intent);
                }
                if(bannerType.equals("Collection")){
                    Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                    // Converting the int to text and parsing it back yields the same int, so the
                    // collection screen receives the content id unchanged.
                    intent.putExtra("COLLECTION_ID", Integer.parseInt(String.valueOf(id)));
                    intent.putExtra("showImageLink", bannerImageLink);
                    startActivity(intent);
                }
                if (bannerType.equals("Podcast")){
                    Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                    intent.putExtra("show_id", String.valueOf(id));
                    intent.putExtra("from", "discover");
                    intent.putExtra("showImageLink", bannerImageLink);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Read by the host activity through the listener registered in onCreate; set true on entering
     * search mode or restoring a search in onResume, and false in resetSearch.
     */
    private boolean searchActive = false;

    /**
     * Each header image opens the "see all" screen for its section; pods and popular shows share
     * one activity, which tells them apart by the "caller" extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgB_back:
                // The back button is shown only in search mode and hands the press on to the
                // activity's own back handling.
                getActivity().onBackPressed();
                break;
            case R.id.imgV_pod:
                Intent podIntent =  new Intent(getActivity(), Activity_PodAndPopular_more.class);
                podIntent.putExtra("caller",AppState.discPodNewKey);
                startActivity(podIntent);
                break;

            case R.id.imgV_popular:
                Intent popularIntent =  new Intent(getActivity(), Activity_PodAndPopular_more.class);
                popularIntent.putExtra("caller",AppState.discPopularNewKey);
                startActivity(popularIntent);
                break;
            case R.id.imgV_playlist:
                Intent playlistIntent =  new Intent(getActivity(), Activity_NewPopularBoardsMore.class);
                playlistIntent.putExtra("caller",AppState.discPlaylistNewScreen);
                startActivity(playlistIntent);
                break;
            case R.id.imgV_smart_playlist:
                Intent smartPlaylistIntent =  new Intent(getActivity(), Activity_NewPopularSmartBoardsMore.class);
                smartPlaylistIntent.putExtra("caller",AppState.discSmartPlaylistNewScreen);
                startActivity(smartPlaylistIntent);
                break;
            case R.id.imgV_collections:
                startActivity(new Intent(getActivity(),Activity_FeaturedCollectionsAll.class));
                break;
            case R.id.imgV_people:
                startActivity(new Intent(getActivity(),Activity_NewUpdatedUsersMore.class));
                break;
            case R.id.imgV_network:
                startActivity(new Intent(getActivity(), Activity_Networks_more.class));
                break;
            default:
                break;

        }
    }

    private void loadPods(){
        // Success needs both a successful HTTP response and a true status in the body; then, or
        // when the request fails, the flag is set. A false status leaves podListLoaded false, so
        // hideLoadingIfDone cannot pass until a later load succeeds.
        apiService.getPodcastsOfTheDay("No","No",accessToken,1,10).enqueue(new Callback<FeaturedResponse>() {
            @Override
            public void onResponse(@NonNull Call<FeaturedResponse> call, @NonNull Response<FeaturedResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        podListLoaded = true;
                        hideLoadingIfDone();
                        if (response != null && response.body().getStatus()) {
                            // The list is emptied and the adapter told before refilling, so a
                            // shorter response leaves no stale cards; the adapter is notified
                            // again after each added item.
                            int size = response.body().getData().getItems().size();
                            pageNumber = response.body().getData().getPage();
                            podList.clear();
                            podAdapter.notifyDataSetChanged();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String description = response.body().getData().getItems().get(i).getDescription();
                                    String urlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                    // The 0 and the two empty strings fill Collection2 fields that
                                    // PodAdapter never reads; it uses only id and image.
                                    Collection2 pod = new Collection2(id,0, title, image, description,
                                            urlSlug, "", "");
                                    podList.add(pod);
                                    podAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page hides the whole section layout, header included.
                                podLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FeaturedResponse> call, @NonNull Throwable t) {
                // A failed request still counts as loaded, so a single unreachable endpoint cannot
                // hold the shimmer on screen.
                podListLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadNetworks(){
        // Re-reads the token from the session before the request, as loadData does.
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getFeaturedNetworks("No","No", accessToken, 1, 10).enqueue(new Callback<ResultsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ResultsResponse> call, @NonNull Response<ResultsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        networkLoaded = true;
                        hideLoadingIfDone();
                        if (response != null) {
                            if (response.body().getStatus()) {
                                Log.e("datass", response.body().getStatus()+"");
                                int size = response.body().getData().getItems().size();
                                pageNumber = response.body().getData().getPage();
                                networkList.clear();
                                networkAdapter.notifyDataSetChanged();
                                if (size != 0) {
                                    for (int i = 0; i < size; i++) {
                                        int id = response.body().getData().getItems().get(i).getId();
                                        String image = response.body().getData().getItems().get(i).getImage();
                                        String title = response.body().getData().getItems().get(i).getTitle();
                                        String description = response.body().getData().getItems().get(i).getDescription();
                                        String urlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                        // Each network becomes a SearchResult holding id, title,
                                        // image, description and slug; NetworkAdapter uses id and
                                        // title for the click and image for the card.
                                        ResultsResponse.SearchResult network = new ResultsResponse.SearchResult(id, title, image, description, urlSlug);
                                        networkList.add(network);
                                        networkAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // No networks hides the whole network section.
                                    networkLayout.setVisibility(View.GONE);
                                }
                            } else {
                                String errorCode = response.body().getMessage();
                                apiHelper.showToast(errorCode);
                            }
                        }
                    }

                      else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultsResponse> call, @NonNull Throwable t) {
                // Failure marks the section as loaded so hideLoadingIfDone can still pass.
                networkLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadPopularShows(){
        apiService.getPopularShowsWithCount("No","No",accessToken,10,1).enqueue(new Callback<CollectionPageEnvelope>() {
            @Override
            public void onResponse(@NonNull Call<CollectionPageEnvelope> call, @NonNull Response<CollectionPageEnvelope> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // This loader owns popularLoaded; podListLoaded belongs to loadPods.
                        popularLoaded = true;
                        hideLoadingIfDone();
                        if (response != null && response.body().getStatus()) {
                            int size = response.body().getData().getItems().size();
                            pageNumber = response.body().getData().getPage();
                            // Cleared and notified before refilling, so a shorter response leaves
                            // no stale popular cards.
                            popularList.clear();
                            popularAdapter.notifyDataSetChanged();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String description = response.body().getData().getItems().get(i).getDescription();
                                    String urlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                    // Built in the same shape as the pod items, so one PodAdapter
                                    // class can draw both rows.
                                    Collection2 popularShow = new Collection2(id, 0, title, image, description, urlSlug, "", "");
                                    popularList.add(popularShow);
                                    popularAdapter.notifyDataSetChanged();
                                }

                            }else {
                                // An empty result hides the popular section.
                                popularLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionPageEnvelope> call, @NonNull Throwable t) {
                // Failure counts as loaded, as in the other loaders.
                popularLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadCollections(){
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getCollections("No","No", accessToken, 1, 10,"").enqueue(new Callback<CollectionPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionPageResponse> call, @NonNull Response<CollectionPageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        collectionLoaded = true;
                        hideLoadingIfDone();
                        if (response != null) {
                            if (response.body().getStatus()) {
                                int size = response.body().getData().getItems().size();
                                pageNumber = response.body().getData().getPage();
                                // Replaces the collection row's contents in place so
                                // collectionAdapter keeps pointing at the live list.
                                collectionList.clear();
                                collectionAdapter.notifyDataSetChanged();
                                if (size != 0) {
                                    for (int i = 0; i < size; i++) {
                                        int id = response.body().getData().getItems().get(i). getId();
                                        String image = response.body().getData().getItems().get(i).getImage();
                                        String title = response.body().getData().getItems().get(i).getTitle();
                                        String description = response.body().getData().getItems().get(i).getDescription();
                                        String urlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                        Log.e("collection", image);

                                        // Same Collection2 shape as the pod and popular rows;
                                        // PodAdapter with the collection type later reads id and
                                        // image from it.
                                        Collection2 collection = new Collection2(id, 0, title,image, description,
                                                urlSlug, "", "");
                                        collectionList.add(collection);
                                        collectionAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No collections hides the collection section.
                                    collectionLayout.setVisibility(View.GONE);
                                }
                            } else {
                                String errorCode = response.body().getMessage();
                                apiHelper.showToast(errorCode);
                            }
                        }
                    }

                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionPageResponse> call, @NonNull Throwable t) {
                // Failure counts as loaded so the loading screen can still end.
                collectionLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadSmartPlaylists(){
        apiService.getPopularSmartPlaylists("No","No",accessToken, 3, 1).enqueue(new Callback<StoryPageEnvelope>() {
            @Override
            public void onResponse(@NonNull Call<StoryPageEnvelope> call, @NonNull Response<StoryPageEnvelope> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        smartPlaylistLoaded = true;
                        hideLoadingIfDone();
                        if (response != null && response.body().getStatus()) {
                            int size = response.body().getData().getItems().size();
                            pageNumber = response.body().getData().getPage();
                            // Emptied and notified before refilling so the vertical smart playlist
                            // list never mixes old and new boards.
                            smartPlaylistList.clear();
                            smartPlaylistAdapter.notifyDataSetChanged();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    int episodeCount = response.body().getData().getItems().get(i).getEpisodeCount();
                                    int followerCount = response.body().getData().getItems().get(i).getFollowerCount();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String name = response.body().getData().getItems().get(i).getName();
                                    String username = response.body().getData().getItems().get(i).getUsername();
                                    String lastUpdated = response.body().getData().getItems().get(i).getLastUpdated();
                                    String author = response.body().getData().getItems().get(i).getAuthor();
                                    Log.e("smart", title);

                                    // Packs the board fields into a Story; BoardAdapter reads
                                    // title, name, image, both counts, last-updated text and id,
                                    // and the empty string fills a field it does not use.
                                    Story smartPlaylist = new Story(id, episodeCount, followerCount, title, image, name, username,
                                            author, "", lastUpdated);
                                    smartPlaylistList.add(smartPlaylist);
                                    smartPlaylistAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // No smart playlists hides that section.
                                smartPlaylistLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StoryPageEnvelope> call, @NonNull Throwable t) {
                // Failure counts as loaded, as in the other loaders.
                smartPlaylistLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadPlaylists(){
        apiService.getPlaylists("No","No", accessToken, 3, 1).enqueue(new Callback<StoryPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<StoryPageResponse> call, @NonNull Response<StoryPageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        playlistLoaded = true;
                        hideLoadingIfDone();
                        if (response != null && response.body().getStatus()) {
                            int size = response.body().getData().getItems().size();
                            pageNumber = response.body().getData().getPage();
                            // Cleared and notified before refilling, like the other sections.
                            playlistList.clear();
                            playlistAdapter.notifyDataSetChanged();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    int episodeCount = response.body().getData().getItems().get(i).getEpisodeCount();
                                    int followerCount = response.body().getData().getItems().get(i).getFollowerCount();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String name = response.body().getData().getItems().get(i).getName();
                                    String username = response.body().getData().getItems().get(i).getUsername();
                                    String lastUpdated = response.body().getData().getItems().get(i).getLastUpdated();
                                    String author = response.body().getData().getItems().get(i).getAuthor();
                                    Log.e("playlist1", title);

                                    // Same Story shape as the smart playlists, so both vertical
                                    // lists share BoardAdapter and differ only in the type string.
                                    Story playlist = new Story(id, episodeCount, followerCount, title, image, name, username,
                                            author, "", lastUpdated);
                                    playlistList.add(playlist);
                                    playlistAdapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                playlistLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<StoryPageResponse> call, @NonNull Throwable t) {
                // Failure counts as loaded so hideLoadingIfDone can still pass.
                playlistLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    private void loadCategories(){
        apiService.getCategories("No","No", accessToken, 1, 10).enqueue(new Callback<CollectionListResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionListResponse> call, @NonNull Response<CollectionListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        categoryLoaded = true;
                        hideLoadingIfDone();
                        // The category list is emptied right after the flag is set, before the
                        // items are read, so even an empty response leaves the row blank.
                        categoryList.clear();
                        categoryAdapter.notifyDataSetChanged();
                        if (response != null && response.body().getStatus()) {
                            // The category data is a plain list rather than a page with items, so
                            // this loader has no page number to record.
                            int size = response.body().getData().size();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    int id = response.body().getData().get(i).getId();
                                    String image = response.body().getData().get(i).getImage();
                                    String title = response.body().getData().get(i).getTitle();
                                    String urlSlug = response.body().getData().get(i).getUrlSlug();
                                    // Only id, title, image and slug are kept; CategoryAdapter
                                    // shows the title and image and sends the title and id to the
                                    // search screen.
                                    CollectionListResponse.CollectionSummary category = new CollectionListResponse.CollectionSummary(id, title, image, urlSlug);
                                    categoryList.add(category);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                podLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                     else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionListResponse> call, @NonNull Throwable t) {
                // Failure counts as loaded, as in the other loaders.
                categoryLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    /**
     * Unlike the other loaders, this one checks connectivity itself and answers offline with a
     * toast instead of starting a request.
     */
    private void loadRecentUsers(){
        if (AppHelper.isNetworkConnected(getActivity())) {
            apiService.getRecentUsers("No", "No", accessToken, "").enqueue(new Callback<FollowingListResponse>() {
                @Override
                public void onResponse(@NonNull Call<FollowingListResponse> call, @NonNull Response<FollowingListResponse> response) {
                    if (response.isSuccessful()) {
                        // The flag is set for every successful HTTP response, before the body's
                        // status is read, whereas the other loaders set theirs only after a true
                        // status.
                        recentUserLoaded = true;
                        hideLoadingIfDone();
                        if (response.body().getStatus()) {
                            if (response.body().getData().size() != 0) {
                                // A non-empty result makes the recycler visible, while an empty
                                // one hides the whole people section layout.
                                peopleRecycler.setVisibility(View.VISIBLE);
                                RecentUser user;
                                int size = response.body().getData().size();
                                recentUserList.clear();
                                recentUserAdapter.notifyDataSetChanged();
                                // All users are added first and the adapter is notified once
                                // afterwards; the adapter still shows at most four of them.
                                for (int i = 0; i < size; i++) {
                                    user = new RecentUser(response.body().getData().get(i).getName(), response.body().getData().get(i).getUsername(), response.body().getData().get(i).getImage());
                                    recentUserList.add(user);
                                }
                                recentUserAdapter.notifyDataSetChanged();

                            }
                            else {
                                recentUserLayout.setVisibility(View.GONE);
                            }

                        } else {
                            String errorCode = response.body().getMessage();
                            apiHelper.showToast(errorCode);
                        }
                    } else {
                        // An HTTP error stops the spinner, and for the listed codes asks
                        // hideLoadingIfDone to check again, but recentUserLoaded is left as it
                        // was, so the content appears only if the flag was set by an earlier load.
                        swipeRefreshLayout.setRefreshing(false);
                        if(response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429){
                            swipeRefreshLayout.setRefreshing(false);
                            hideLoadingIfDone();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FollowingListResponse> call, @NonNull Throwable t) {
                    // Failure stops the spinner and counts as loaded so the other sections can
                    // still end the loading state.
                    swipeRefreshLayout.setRefreshing(false);
                    recentUserLoaded = true;
                    hideLoadingIfDone();
                }
            });
        } else {
            // Offline, the spinner stops and a toast shows; no flag changes, so the content stays
            // hidden unless an earlier load had already set every flag.
            swipeRefreshLayout.setRefreshing(false);
            hideLoadingIfDone();
            apiHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    private void loadBanners(){
        apiService.getHighlights("No","No",accessToken,1).enqueue(new Callback<HighlightsResponse>() {
            @Override
            public void onResponse(@NonNull Call<HighlightsResponse> call, @NonNull Response<HighlightsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        bannerLoaded = true;
                        hideLoadingIfDone();
                        // URLs are rebuilt from scratch on each load while the whole item list is
                        // replaced, keeping the two lists the same length.
                        bannerImageUrls.clear();
                        bannerCount = response.body().getData().size();
                        // The cast needs the response list to be an ArrayList at runtime; any
                        // other List type would throw ClassCastException here.
                        bannerItems = (ArrayList<HighlightsResponse.Highlight>) response.body().getData();
                        // With no highlights the pager is left untouched, so it keeps whatever
                        // adapter it already had.
                        if (bannerCount > 0) {
                            for (int i = 0; i < bannerCount; i++) {
                                bannerItemId = response.body().getData().get(i).getId();
                                bannerItemKey = response.body().getData().get(i).getContentId();
                                bannerItemDescription = response.body().getData().get(i).getDescription();
                                bannerImageLink = response.body().getData().get(i).getImage();
                                bannerItemTitle = response.body().getData().get(i).getTitle();
                                bannerItemType = response.body().getData().get(i).getType();
                                bannerImageUrls.add(bannerImageLink);
                            }
                            // The carousel is rebuilt with a new adapter after every successful
                            // load that returns at least one highlight.
                            setupBannerPager();

                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 ) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<HighlightsResponse> call, @NonNull Throwable t) {
                // Failure counts as loaded so the loading screen can end without a carousel.
                bannerLoaded = true;
                hideLoadingIfDone();
            }
        });
    }

    /**
     * Gives the carousel a PagerAdapter over bannerImageUrls and bannerItems, links the dots
     * indicator, starts auto-scrolling, and ties pull-to-refresh to the pager's drag state.
     */
    private void setupBannerPager(){
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from the URL list, which loadBanners keeps the same length
                // as bannerItems, so every position is valid in both.
                return bannerImageUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View rowView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.layout_discover_banner, container, false);

                ImageView bannerImageView = (ImageView) rowView.findViewById(R.id.disc_bannerImage);
                final RelativeLayout discoverBanner = (RelativeLayout) rowView.findViewById(R.id.disc_banner_blur_effect);
                RelativeLayout discoverBanner2 = (RelativeLayout) rowView.findViewById(R.id.relative_main);
                RoundedImageView imageView = (RoundedImageView) rowView.findViewById(R.id.roundImg_common);
                TextView bTitle = (TextView) rowView.findViewById(R.id.txt_banner_title);
                TextView bDesc = (TextView) rowView.findViewById(R.id.txt_banner_desc);
                Button typeButton = (Button) rowView.findViewById(R.id.btnType);

                Log.e("bannerData", bannerItems.get(position).getTitle() + " " +  bannerItems.get(position).getDescription() + " " + bannerItems.get(position).getType());
                bTitle.setText(bannerItems.get(position).getTitle());
                bDesc.setText(bannerItems.get(position).getDescription());
                typeButton.setText(bannerItems.get(position).getType());
                // The type and content id are captured per page, so each page's button leads to
                // its own highlight rather than to the one being shown when it is tapped.
                final String bannerType = bannerItems.get(position).getType();
                final int id = bannerItems.get(position).getContentId();
                // The type button repeats the destination choice of the page click listener in
                // bindViews, with the same extras per type.
                typeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(bannerType.equals("Episode")){
                            Intent myEpisodeDetailIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            myEpisodeDetailIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            myEpisodeDetailIntent.putExtra("episodeId", String.valueOf(id));
                            myEpisodeDetailIntent.putExtra("calledByComment", false);
                            myEpisodeDetailIntent.putExtra("episodeImageLink", bannerImageLink);
                            startActivity(myEpisodeDetailIntent);
                        }
                        if(bannerType.equals("Playlist")){
                            Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            intent.putExtra(AppState.playlistBoardIdExtra, id);
                            intent.putExtra(AppState.playlistBoardNameExtra, "Hiii");
                            intent.putExtra("playlistImageLink", bannerImageLink);
                            startActivity(intent);
                        }
                        if(bannerType.equals("Smart Playlist")){
                            Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", true);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "Y");
                            intent.putExtra("BOARD_ID", id);
                            intent.putExtra(AppState.playlistBoardNameExtra, "");
                            intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent.putExtra("playlistImageLink", bannerImageLink);
                            startActivity(intent);
                        }
                        if(bannerType.equals("Collection")){
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            intent.putExtra("COLLECTION_ID", Integer.parseInt(String.valueOf(id)));
                            intent.putExtra("showImageLink", bannerImageLink);
                            startActivity(intent);
                        }
                        if (bannerType.equals("Podcast")){
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            intent.putExtra("show_id", String.valueOf(id));
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", bannerImageLink);
                            startActivity(intent);
                        }
                    }
                });

                // The cache file name is the helper's name for the URL plus "_other.png" in the
                // dashboard_image folder; for example a helper result of "x" means
                // files/dashboard_image/x_other.png. When that file is missing a background
                // download starts that will write it, and the images are fetched directly for this
                // bind; when it exists, the file is decoded into both image views.
                final String bannerImage = bannerImageUrls.get(position).toString();
                String userImageName = apiHelper.getFileNameFromPath(bannerImage);
                File imageFile = new File(getContext().getFilesDir() + "/dashboard_image", userImageName + "_other.png");
                if(!imageFile.exists()){
                    // The download task is started even for an empty URL; in that case it yields
                    // no bitmap and saveDashboardImage writes nothing.
                    new DashboardImageLoadTask().execute(new String[]{bannerImage, "" + userImageName});

                    // An empty URL skips both direct loads, leaving the views as the layout
                    // defines them.
                    if (!bannerImage.equals("")) {
                        Picasso.with(getActivity()).load((bannerImage)).placeholder(R.drawable.show).into(imageView);
                        // Any exception from ImageLoader is printed and dropped so one bad
                        // highlight does not stop the page from being added.
                        try{

                            new ImageLoader(getActivity(), bannerImage, discoverBanner2, bannerImageView, "300", "400");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }
                else {
                    imageView.setImageBitmap(apiHelper.loadDashboardImage(getContext(), userImageName + "_other.png"));
                    bannerImageView.setImageBitmap(apiHelper.loadDashboardImage(getContext(), userImageName + "_other.png"));
                }

                // Per the PagerAdapter contract the page view is added to the container and
                // returned as its key; isViewFromObject compares by identity and destroyItem
                // removes the same view.
                container.addView(rowView);
                return rowView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });


        // A single highlight needs no position dots, so the indicator is hidden, though it is
        // still linked to the pager below.
        if(bannerItems.size() == 1){
            bannerDotsIndicator.setVisibility(View.GONE);
        }
        bannerDotsIndicator.setViewPager(bannerPager);
        bannerPager.setScrollFactor(5.0);
        // Keeps up to five pages on each side of the current one alive, so a short carousel is not
        // re-inflated as it cycles.
        bannerPager.setOffscreenPageLimit(5);
        // Starts the automatic page turns with an interval of 7000, taken as milliseconds by the
        // pager library.
        bannerPager.startAutoScroll(7000);

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Pull-to-refresh is disabled while the carousel is being dragged or settling and
                // re-enabled at idle, so a sideways swipe is not taken as a pull; onOffsetChanged
                // also sets this state, and whichever runs last decides.
                setRefreshEnabled(i == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    /**
     * The null check lets this run even before bindViews has assigned the refresh layout.
     */
    private void setRefreshEnabled(boolean enable){
        if(swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the app bar is fully expanded: only then are the featured label
        // shown and pulling to refresh allowed, and any collapse at all hides the label and
        // disables refresh.
        if (i == 0){
            featuredTextView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(true);
        } else {
            featuredTextView.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Card adapter shared by the pod, popular and collection rows; the type passed in chooses the
     * click target, and images come from the network_image cache or a fresh download.
     */
    class PodAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Collection2> collections;
        String type;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final int height;
        final int width;
        /**
         * A single field reused by every bind; it holds only the file of the row being bound at
         * the time.
         */
        File imageFile;

        private PodAdapter(Context context, List<Collection2> collections, String type) {
            this.context = context;
            this.collections = collections;
            this.type = type;
            // Reads the screen size in pixels once, when the adapter is built.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_pod_pop_col, parent, false);
            return new PodViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PodViewHolder holder1 = (PodViewHolder) holder;
            final Collection2 collection = collections.get(position);
            final String image = collection.getImage();
            final int id = collection.getId();
            final String userImageName = apiHelper.getFileNameFromPath(image);

            // Pod and popular cards both open show details with the id as a String, the source tag
            // "discover" and the image link.
            if(type.equals(podType)){
                holder1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        intent.putExtra("show_id", id+"");
                        intent.putExtra("from", "discover");
                        intent.putExtra("showImageLink", image);
                        startActivity(intent);
                    }
                });
            } else if(type.equals(popularType)){
                holder1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        intent.putExtra("show_id", id+"");
                        intent.putExtra("from", "discover");
                        intent.putExtra("showImageLink", image);
                        startActivity(intent);
                    }
                });
            } else if(type.equals(collectionType)){
                // Collection cards open the featured collections screen with the collection id and
                // a "true" flag for going on to its details, started for a result with request
                // code 101.
                holder1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), Activity_FeaturedCollectionsAll.class);
                        intent.putExtra("COLLECTION_ID", id);
                        intent.putExtra("fragmentToCollDetails", "true");
                        intent.putExtra("showImageLink", collection.getImage());
                        startActivityForResult(intent, 101);
                    }
                });
            }

            // Cached under network_image as the helper's file name plus "_other.png"; when the
            // file is missing, NetworkImageLoadTask downloads a 200 by 200 copy to save while
            // ImageLoader fills this card now at the same requested size.
            imageFile = new File(getContext().getFilesDir() + "/network_image", userImageName + "_other.png");
            if (!imageFile.exists()) {
                new NetworkImageLoadTask().execute(new String[]{image, userImageName});
                new ImageLoader(context, image,  holder1.image, "200", "200", 0,3);

            } else {
                holder1.image.setImageBitmap(apiHelper.loadNetworkImage(getContext(), userImageName + "_other.png"));

            }

        }

        @Override
        public int getItemCount() {
            return collections.size();
        }

        class PodViewHolder extends RecyclerView.ViewHolder{

            RoundedImageView image;
            LinearLayout container;

            PodViewHolder(View v){
                super(v);
                image = v.findViewById(R.id.roundImg_common);
                container = v.findViewById(R.id.linear_card_common);

            }
        }
    }

    /**
     * Adapter for the featured networks row; each card opens that network's show list and reuses
     * the same network_image file cache as the pod cards.
     */
    class NetworkAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<ResultsResponse.SearchResult> networks;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final int height;
        final int width;

        File imageFile;

        private NetworkAdapter(Context context, List<ResultsResponse.SearchResult> networks) {
            this.context = context;
            this.networks = networks;
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            height = displayMetrics.heightPixels;
            width = displayMetrics.widthPixels;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_network, parent, false);
            return new NetworkViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NetworkViewHolder holder1 = (NetworkViewHolder) holder;
            final ResultsResponse.SearchResult network = networks.get(position);
            String image = network.getImage();
            String userImageName = apiHelper.getFileNameFromPath(image);

            // The id and title are turned into Strings with + "" before being passed as extras.
            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), Activity_FeaturedNetworkAllShows.class);
                    intent.putExtra("NETWORK_ID", network.getId() + "");
                    intent.putExtra("NETWORK_TITLE", network.getTitle() + "");
                    startActivity(intent);
                }
            });

            // Same cache rule as PodAdapter: a missing file starts a 200 by 200 download for next
            // time and loads directly now; a present file is decoded and shown.
            imageFile = new File(getContext().getFilesDir() + "/network_image", userImageName + "_other.png");
            if (!imageFile.exists()) {
                new NetworkImageLoadTask().execute(new String[]{image, userImageName});
                new ImageLoader(context, image,  holder1.image, "200", "200", 0,3);
            } else {
                holder1.image.setImageBitmap(apiHelper.loadNetworkImage(getContext(), userImageName + "_other.png"));
            }


        }

        @Override
        public int getItemCount() {
            return networks.size();
        }



        class NetworkViewHolder extends RecyclerView.ViewHolder{

            RoundedImageView image;
            LinearLayout container;

            NetworkViewHolder(View v){
                super(v);
                image = v.findViewById(R.id.roundImg_Network);
                container = v.findViewById(R.id.linear_card_network);

            }
        }
    }

    /**
     * Adapter for the playlist and smart playlist lists; one class serves both, and the type
     * string only changes which details screen a tap opens.
     */
    class BoardAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Story> stories;
        private String type;

        private BoardAdapter(Context context, List<Story> stories, String type) {
            this.context = context;
            this.stories = stories;
            this.type = type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_searched_boards, parent, false);
            return new BoardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BoardViewHolder boardViewHolder = (BoardViewHolder) holder;
            final Story story = stories.get(position);

            // Fonts are applied on every bind because recycled holders are bound again each time
            // they are reused.
            fontHelper.applySansRegularFont(boardViewHolder.name);
            fontHelper.applySemiBoldFont(boardViewHolder.episodeCount);
            fontHelper.applySemiBoldFont(boardViewHolder.followCount);
            fontHelper.applySansRegularFont(boardViewHolder.date);
            fontHelper.applyBoldFont(boardViewHolder.userName);
            fontHelper.applySansRegularFont(boardViewHolder.userNameBy);

            // The board image is fetched through ImageLoader on every bind, with no local file
            // cache as used by the other rows.
            new ImageLoader(context, story.getImage(), boardViewHolder.logo, "240","240", 0,2);

            boardViewHolder.name.setText(story.getTitle());
            boardViewHolder.userName.setText(story.getName());


            // Only a count of exactly 1 takes the singular, so 1 shows "1 EPISODE" while 0 and 2
            // show "0 EPISODES" and "2 EPISODES"; the follower label follows the same rule.
            if(story.getEpisodeCount() == 1){
                boardViewHolder.episodeCount.setText(story.getEpisodeCount()+" EPISODE");
            } else {
                boardViewHolder.episodeCount.setText(story.getEpisodeCount()+" EPISODES");
            }

            if(story.getFollowerCount() == 1){
                boardViewHolder.followCount.setText(story.getFollowerCount()+" FOLLOWER");
            } else {
                boardViewHolder.followCount.setText(story.getFollowerCount()+" FOLLOWERS");
            }

            boardViewHolder.date.setText("Last updated on "+story.getLastUpdated());
            // Playlist boards open playlist details with the id under AppState's board id key;
            // anything else opens smart playlist details with the id under "BOARD_ID". Both are
            // started for a result with request code 201.
            if(type.equals(playlistType)) {
                boardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, story.getId());
                        intent.putExtra(AppState.playlistBoardNameExtra, story.getTitle());
                        intent.putExtra("playlistImageLink", story.getImage());
                        startActivityForResult(intent, 201);

                    }
                });
            } else {
                boardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra("BOARD_ID", story.getId());
                        intent.putExtra(AppState.playlistBoardNameExtra, story.getTitle());
                        intent.putExtra("playlistImageLink", story.getImage());
                        startActivityForResult(intent, 201);

                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return stories.size();
        }



        class BoardViewHolder extends RecyclerView.ViewHolder{

            final ImageView logo;
            final TextView name, episodeCount, followCount, date, userName, userNameBy;
            final ImageButton followButton;
            final RelativeLayout fullLayout;
            final CardView cardView;


            BoardViewHolder(View v){
                super(v);

                logo = v.findViewById(R.id.imgV_boardLogo);
                name = v.findViewById(R.id.txt_boardName);
                episodeCount = v.findViewById(R.id.txt_board_episodeCount);
                followCount = v.findViewById(R.id.txt_board_followCount);
                date = v.findViewById(R.id.txt_board_dateUpdated);
                followButton = v.findViewById(R.id.imgB_followBoard);
                userName = v.findViewById(R.id.txt_userName);
                userNameBy = v.findViewById(R.id.txt_userNameby);
                fullLayout = v.findViewById(R.id.relative_full);
                cardView = v.findViewById(R.id.cardviewlayout);

            }
        }
    }

    /**
     * Adapter for the recent users row; avatars come from the user_image cache or a 150 by 150
     * download, and a tap opens either the viewer's own profile or the tapped user's profile.
     */
    class RecentUserAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<RecentUser> items;
        File imageFile;

        private RecentUserAdapter(Context context, List<RecentUser> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recent_user, parent, false);
            return new RecentUserViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecentUserViewHolder holder1 = (RecentUserViewHolder) holder;
            final RecentUser item = items.get(position);
            fontHelper.applySansRegularFont(holder1.name);

            String userImage = item.getImage();

            String userImageName = apiHelper.getFileNameFromPath(userImage);

            holder1.name.setText(item.getName());

            // Cached under user_image; when the file is missing, UserImageLoadTask downloads a 150
            // by 150 copy to save while ImageLoader shows the avatar now at the same size.
            imageFile = new File(getActivity().getFilesDir() + "/user_image", userImageName + "_other.png");
            if(!imageFile.exists()){
                new UserImageLoadTask().execute(new String[]{userImage, userImageName});
                new ImageLoader(context, item.getImage(), holder1.image, "150", "150", 1, 0);
            } else {
                holder1.image.setImageBitmap(apiHelper.loadUserImage(getContext(), userImageName + "_other.png"));
                Log.d("img_token", userImageName + "----" + userImage);
            }


            // The signed-in user's name is read from the session key "username1" at bind time, so
            // a later change in the session shows up only when the row is bound again.
            final String currentUsername = sessionManager.getUserData().get("username1");

            holder1.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps only show a toast; online, a tap on the viewer's own avatar
                    // opens their own profile screen and any other avatar opens that user's
                    // profile with username and image link.
                    if (AppHelper.isNetworkConnected(getActivity())){

                        if(currentUsername.equals(item.getUsername())){

                            Intent intent = new Intent(getContext(), Activity_MyProfile.class);
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getImage());
                            startActivity(intent);
                        }
                    } else {
                        apiHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });

        }

        // Shows at most four recent users.
        @Override
        public int getItemCount() {
            return Math.min(items.size(), 4);
        }

        class RecentUserViewHolder extends RecyclerView.ViewHolder{

            final CircleImageView image;
            final TextView name;
            RecentUserViewHolder(View v){
                super(v);
                image =  v.findViewById(R.id.imgV_users_icons);
                name =  v.findViewById(R.id.txt_userName);
            }
        }


    }

    /**
     * Adapter for the category list; each row shows a title and image, and tapping either one
     * opens the search results screen filtered to that category.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

        private List<CollectionListResponse.CollectionSummary> categories;
        public Context context;

        public CategoryAdapter(Context context, List<CollectionListResponse.CollectionSummary> categories) {
            this.categories = categories;
            this.context = context;
        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_disc_categories, parent, false);

            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

            final CollectionListResponse.CollectionSummary category = categories.get(position);

            holder.name.setText(category.getTitle());

            new ImageLoader(context, category.getImage(), holder.image, "100","100", 0,2);

            // The category title goes in as the keyword and the id as a String, with the flag that
            // tells the results screen it came from a category.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String search = category.getTitle();
                    String category_id = String.valueOf(category.getId());
                    Intent i = new Intent(getContext(), Activity_SearchResult.class);
                    i.putExtra("CALLED_BY_DISCOVER_CATEGORIES", true);
                    i.putExtra("SEARCH_KEYWORD",search);
                    i.putExtra("category_id",category_id);
                    startActivity(i);
                }
            });

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the image are forwarded to the row container so both start the same
                    // search.
                    holder.container.performClick();
                }
            });

        }


        @Override
        public int getItemCount() {
            return categories.size();
        }


        public class CategoryViewHolder extends  RecyclerView.ViewHolder{

            public TextView name;
            public ImageView image;
            ConstraintLayout container;

            public CategoryViewHolder(View v) {
                super(v);

                name = v.findViewById(R.id.txt_category_name);
                image = v.findViewById(R.id.catImgV);
                container = v.findViewById(R.id.const_main);


            }

        }
    }



    /**
     * Six fixed tabs. FragmentPagerAdapter calls getItem only when no fragment for that position
     * is attached yet, so each tab fragment is built once and then reused.
     */
    class DiscoverPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        private Map<Integer, String> tags;
        DiscoverPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
            tags = new HashMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new DiscoverShowsFragment();
            } else if (position == 1) {
                return new PlaylistDiscoverFragment();
            } else if (position == 2) {
                return new SmartPlaylistFragment();
            } else if (position == 3) {
                return new DiscoverCollectionsFragment();
            } else if (position == 4) {
                return new DiscoverPeopleFragment();
            } else if (position == 5) {
                return new DiscoverNetworksFragment();

            }
            // getCount is 6, so the pager asks only for positions 0 to 5 and this null is never
            // reached through it.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the existing fragment or the one just made by getItem;
            // its tag is stored by position so the fragment can later be found in the fragment
            // manager.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                // record the fragment tag here.
                Fragment f = (Fragment) obj;
                String tag = f.getTag();
                tags.put(position, tag);
                Log.e("GoEditPlaylist", tags.put(position, tag)+"");
            }

            return obj;
        }

        @Override
        public int getCount() {
            // Must match the number of branches in getItem and getPageTitle, which cover positions
            // 0 to 5.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "SHOWS";
            } else if (position == 1) {
                return "PLAYLIST";
            } else if (position == 2) {
                return "SMART PLAYLIST";
            } else if (position == 3) {
                return "COLLECTIONS";
            } else if (position == 4) {
                return "PEOPLE";
            } else if (position == 5) {
                return "NETWORK";
            }
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }

        // The listener captures this fragment, so the activity always sees the live searchActive
        // value and can close search by calling resetSearch.
        Activity_Main.SearchStateListener mlistener = new Activity_Main.SearchStateListener() {
            @Override
            public boolean isSearchActive() {
                return searchActive;
            }

            @Override
            public void closeSearch() {
                resetSearch();
            }
        };

       ((Activity_Main) getActivity()).setSearchStateListener(mlistener);
    }

    /**
     * Clearing the text fires the text watcher, which calls search with an empty query and empties
     * the suggestions. Moving focus to the dummy field then takes focus from the search box, so
     * its focus listener runs the leave-search branch that expands the app bar and re-enables
     * scrolling. Finally the keyboard is hidden using the search box's window token.
     */
    private void resetSearch(){
        searchActive = false;
        searchResultsRecyclerView.setVisibility(View.GONE);
        subPartLayout.setVisibility(View.VISIBLE);
        mainViewPager.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        searchEditText.setHint(getResources().getString(R.string.str_search_for_a_show_episode_user_or_board));
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icons_search_grey, 0, 0, 0);
        dummyFocusEditText.requestFocus();
        // hideSoftInputFromWindow needs the token of a view in the window that holds the keyboard,
        // which is why the search box's token is used.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // AppState.isPlaying signals that a search should be restored on return; it is set back to
        // false at the end so the restore runs once per signal.
        if(AppState.isPlaying){
            search(AppState.searchQuery);
            searchActive = true;
            searchResultsRecyclerView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_info);
            contentLayout.setAnimation(animation);
            // Setting the text also fires the text watcher, which sends the same query through
            // search again.
            searchEditText.setText(AppState.searchQuery);
            backButton.setVisibility(View.VISIBLE);
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_cancel_48, 0);
            // Puts the cursor after the restored query so typing continues at its end.
            searchEditText.setSelection(searchEditText.getText().length());
            AppState.isPlaying = false;
        }
    }

    /**
     * Holds the most recent autocomplete call; each new search overwrites it.
     */
    private Call<PlaylistResponse> searchCall;
    private void search(String search){
        // Any non-empty query goes to the server with an empty category id, which makes it a
        // general search; an empty query is handled locally by clearing the suggestions.
        if(!search.equals(null) && !search.equals("")){
            searchRemote("", search);
        } else {
            Call<PlaylistResponse> pendingCall = searchCall;
            searchResultList.clear();
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    private void searchRemote(String category_id, String search){
        // Re-reads the token so suggestions use the session's current credentials.
        accessToken = sessionManager.getUserData().get("access_token");
        searchCall = apiService.searchAutocomplete("No", "No", accessToken, category_id, search);
        searchCall.enqueue(new Callback<PlaylistResponse>() {
            @Override
            public void onResponse(@NonNull Call<PlaylistResponse> call, @NonNull Response<PlaylistResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        LinkInfo linkInfo;
                        // Each successful response replaces the whole suggestion list, so the list
                        // shows only the results of whichever response arrived last.
                        searchResultList.clear();
                        for (int i = 0; i < response.body().getData().getItems().size(); i++) {
                            linkInfo = new LinkInfo();
                            // LinkInfo fields are reused: label holds the item id, url holds the
                            // title, and type holds the item's label value, which
                            // SearchResultAdapter loads as the thumbnail URL and passes on as the
                            // image link.
                            linkInfo.setLabel(response.body().getData().getItems().get(i).getId() + "");
                            linkInfo.setUrl(response.body().getData().getItems().get(i).getTitle());
                            linkInfo.setType(response.body().getData().getItems().get(i).getLabel());
                            searchResultList.add(linkInfo);
                        }
                        if (searchResultList.size() > 0) {
                            // Suggestions are shown in reverse of the server's order; for example
                            // A, B, C is shown as C, B, A.
                            Collections.reverse(searchResultList);
                            searchResultAdapter.notifyDataSetChanged();
                        } else {
                            searchResultList.clear();
                            searchResultAdapter.notifyDataSetChanged();
                        }

                    } else {
                        String errorCode = response.body().getMessage();
                        apiHelper.showToast(errorCode+"");
                    }
                }
                else {
                    // Only these status codes produce a toast with the HTTP message; any other
                    // error status is passed over silently.
                    if(response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422|| response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429){
                        apiHelper.showToast(response.message()+"");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PlaylistResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Adapter for the search suggestion list; each row shows a title and thumbnail and opens show
     * details on tap.
     */
    class SearchResultAdapter extends  RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {
        private final Context context;
        private List<LinkInfo> items;



        private SearchResultAdapter(Context context, List<LinkInfo> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_searchresult, parent, false);

            return new SearchViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SearchViewHolder holder, final int position) {

            final LinkInfo linkInfo = items.get(position);

            holder.title.setText(linkInfo.getUrl());
            // The thumbnail URL gets "?w=50&h=50" appended; the placeholder shows while loading
            // and on error, and fit sizes the image to the view.
            Picasso.with(getActivity()).load(items.get(position).getType()+"?w=50&h=50").placeholder(R.drawable.show).error(R.drawable.show).fit().into(holder.image);


            // Tapping opens show details with the item's id as show_id and its image link, then
            // resetSearch puts this screen back into browsing mode.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String show_name = items.get(position).getUrl();
                    Intent myEpisodeDetailIntent = new Intent(getActivity(), Activity_ShowsDetail.class);
                    myEpisodeDetailIntent.putExtra("show_id", "" + items.get(position).getLabel());
                    myEpisodeDetailIntent.putExtra("from", "discover");
                    myEpisodeDetailIntent.putExtra("showImageLink", items.get(position).getType());
                    startActivity(myEpisodeDetailIntent);
                    resetSearch();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        class SearchViewHolder extends  RecyclerView.ViewHolder{
            TextView title;
            LinearLayout container;
            ImageView image;
            SearchViewHolder(View v){
                super(v);
                title =  v.findViewById(R.id.txt_searchResult);
                container =  v.findViewById(R.id.linear_main);
                image =  v.findViewById(R.id.showImageView);

                // The font is set once here, when the holder is created, rather than on every
                // bind.
                fontHelper.applySansRegularFont(title);
            }
        }
    }

    /**
     * Scrolls back to the expanded header, empties the listed section lists, tells their adapters,
     * and reloads when online. Unlike the pull-to-refresh path it does not call showLoading, so
     * the rows stay on screen as blanks until data returns.
     */
    public void refresh(){
        nestedScrollView.setSmoothScrollingEnabled(true);
        appBarLayout.setExpanded(true);
        networkList.clear();
        podList.clear();
        popularList.clear();
        collectionList.clear();
        playlistList.clear();
        categoryList.clear();
        networkAdapter.notifyDataSetChanged();
        podAdapter.notifyDataSetChanged();
        popularAdapter.notifyDataSetChanged();
        collectionAdapter.notifyDataSetChanged();
        playlistAdapter.notifyDataSetChanged();
        smartPlaylistAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        if(AppHelper.isNetworkConnected(getActivity())){
            loadData();
        } else {
            apiHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Hides the carousel, the scrolling content and the app bar behind a running shimmer;
     * hideLoadingIfDone reverses each of these steps once every section is loaded.
     */
    public void showLoading(){
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.GONE);
        appBarLayout.setVisibility(View.GONE);
    }

    private void hideLoadingIfDone(){
        // All nine flags must be set. A loader answered with an error or a false status sets no
        // flag, which keeps the content hidden and the refresh spinner running.
        if(podListLoaded && popularLoaded && playlistLoaded && smartPlaylistLoaded && collectionLoaded && networkLoaded && bannerLoaded && categoryLoaded && recentUserLoaded){
            // Stops the pull-to-refresh spinner as well, so a swipe refresh ends only when all
            // nine sections are in.
            swipeRefreshLayout.setRefreshing(false);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);

        }
    }

    private int getItemSpacing(){
        // Converting 0 dp gives 0 pixels at any density, so both spacing decorations add no gap.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
    }

    /**
     * Downloads a banner image on a background thread and writes it under dashboard_image. It
     * expects a String array of URL then base file name; AsyncTask runs doInBackground off the
     * main thread and onPostExecute on it, and makes the fileName written in the background
     * visible in onPostExecute.
     */
    class DashboardImageLoadTask extends AsyncTask{
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            String[] parameters = (String[]) params;
            return fetchBitmap(parameters);
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap result = (Bitmap) o;
            saveImage(result);
        }

         private Bitmap downloadBitmap(String url, String file_name) {

            Bitmap bmp = null;

            try {

                // Banner images are fetched at the URL as given, with no size query, unlike the
                // user and network downloads.
                InputStream iStream = new URL(url).openStream();

                bmp = BitmapFactory.decodeStream(iStream);
                iStream.close();



            } catch (EOFException e) {

                System.out.println("End of file reached");
                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            }
            // Null is returned when any exception occurs or the stream cannot be decoded, and the
            // save step then writes no file.
            return bmp;

        }

        protected Bitmap fetchBitmap(String... urls) {
            // Records the base name so saveImage can build the "_other.png" file name after the
            // download finishes.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveImage(Bitmap bitmap) {
            // Saving runs in onPostExecute, on the main thread, with the activity supplying the
            // files folder.
            saveDashboardImage(getActivity(), bitmap, fileName+"_other.png");
        }


    }

    /**
     * Same download-then-save flow as the banner task, but it asks for a 150 by 150 copy and
     * writes under user_image, where RecentUserAdapter looks for it.
     */
    class UserImageLoadTask extends AsyncTask{
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            String[] parameters = (String[]) params;
            return fetchBitmap(parameters);
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap result = (Bitmap) o;
            saveImage(result);
        }

         private Bitmap downloadBitmap(String url, String file_name) {

            Bitmap bmp = null;

            try {

                // The size query matches the 150 by 150 that RecentUserAdapter asks ImageLoader
                // for, so the cached copy is the size shown.
                InputStream iStream = new URL((url+"?w=150&h=150")).openStream();

                bmp = BitmapFactory.decodeStream(iStream);
                iStream.close();



            } catch (EOFException e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            }
            // Null on any error, which saveUserImage skips.
            return bmp;

        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveImage(Bitmap bitmap) {
            // The file name gets the same "_other.png" suffix that RecentUserAdapter checks before
            // deciding to download.
            saveUserImage(getActivity(), bitmap, fileName+"_other.png");
        }


    }

    /**
     * Same download-then-save flow, asking for 200 by 200 and writing under network_image, the
     * folder the pod, popular, collection and network rows check.
     */
    class NetworkImageLoadTask extends AsyncTask{
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            String[] parameters = (String[]) params;
            return fetchBitmap(parameters);
        }

        @Override
        protected void onPostExecute(Object o) {
            Bitmap result = (Bitmap) o;
            saveImage(result);
        }

         private Bitmap downloadBitmap(String url, String file_name) {

            Bitmap bmp = null;

            try {

                // The size query matches the 200 by 200 that PodAdapter and NetworkAdapter request
                // from ImageLoader for their cards.
                InputStream iStream = new URL((url+"?w=200&h=200")).openStream();

                bmp = BitmapFactory.decodeStream(iStream);
                iStream.close();



            } catch (EOFException e) {

                System.out.println("End of file reached");
                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            }
            // Null on any error, which saveNetworkImage skips.
            return bmp;

        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveImage(Bitmap bitmap) {
            // The "_other.png" suffix matches the name both card adapters look for in
            // network_image.
            saveNetworkImage(getActivity(), bitmap, fileName+"_other.png");
        }


    }

    /**
     * Creates user_image if it is missing and writes the bitmap as PNG. The quality argument is
     * ignored for PNG, which is lossless. A null bitmap is skipped, so no empty file is left.
     */
    private void saveUserImage(Context context, Bitmap b, String picName){
        try {
            File file = new File(context.getFilesDir(), "user_image");
            file.mkdirs();
            Log.d("user_image2", file.getPath() + "----" + picName);
            if (b == null) return;

            FileOutputStream fos;
            fos = new FileOutputStream(new File(file, picName));

            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveUserImage, writing into dashboard_image, the folder setupBannerPager
     * checks for cached banners; a null bitmap is skipped and any exception is printed and
     * dropped.
     */
    private void saveDashboardImage(Context context, Bitmap b, String picName){
        try {
            File file = new File(context.getFilesDir(), "dashboard_image");
            file.mkdirs();
            if (b == null) return;

            FileOutputStream fos;
            fos = new FileOutputStream(new File(file, picName));

            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps again for the network_image folder read by PodAdapter and NetworkAdapter; PNG
     * output is lossless, so the quality value of 100 has no effect.
     */
    private void saveNetworkImage(Context context, Bitmap b, String picName){
        try {
            File file = new File(context.getFilesDir(), "network_image");
            file.mkdirs();
            if (b == null) return;

            FileOutputStream fos;
            fos = new FileOutputStream(new File(file, picName));

            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
