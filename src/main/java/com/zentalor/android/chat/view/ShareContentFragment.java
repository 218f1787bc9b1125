/*
 * Lists searchable, paged content of one kind (episodes, shows, playlists, smart playlists or
 * collections) that the user picks from to share into a chat channel. The share_type argument
 * chooses the adapter, the click listener and the fetch method. Each later step (search edits,
 * pagination callbacks, the delayed runnable) goes through loadData, which dispatches on the same
 * string again. Each loader enqueues a Retrofit call and, on success, builds holder objects into a
 * list kept by the fragment before handing that list to the adapter. A tapped item opens
 * ShareFragment in the chat container.
 */
package com.zentalor.android.chat.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.R;
import com.zentalor.android.adapters.CustomEditText;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.CollectionPageResponse;
import com.zentalor.android.chat.adapter.BoardShareAdapter;
import com.zentalor.android.chat.adapter.EpisodeShareAdapter;
import com.zentalor.android.chat.adapter.ShareContentAdapter;
import com.zentalor.android.chat.adapter.ShowAdapter;
import com.zentalor.android.chat.adapter.SmartPlaylistAdapter;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Must be hosted by ChatActivity, because refreshChatActivity casts the host activity without
 * checking its type. The shareType strings are compared case-insensitively in several if-chains
 * that must stay in step with each other.
 */
public class ShareContentFragment extends Fragment {
    /**
     * Empty until onCreateView reads the arguments; with an empty or unknown value no adapter is
     * attached and no fetch runs.
     */
    String shareType = "";
    /**
     * Updated on every search-box edit and passed as the query to whichever loader runs next.
     */
    String searchQuery = "";
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a freshly built
     * service.
     */
    private static ZentalorApi apiService;
    private CustomEditText searchEditText;
    private CustomProgressDialog progressDialog;
    //Session Manager Class
    UserSession sessionManager;
    AppHelper messageHelper;
    //RecyclerView
    private RecyclerView contentRecycler;
    private EpisodeShareAdapter episodeAdapter;
    private ShowAdapter showAdapter;
    private BoardShareAdapter playlistAdapter;
    private SmartPlaylistAdapter smartPlaylistAdapter;
    private ShareContentAdapter collectionAdapter;
    private ShimmerFrameLayout shimmerContainer;
    private LinearLayoutManager layoutManager;

    /**
     * Read from the arguments. channelTitle goes on to ShareFragment; channelUrl is only stored.
     */
    private String channelUrl, channelTitle;
    /**
     * accessToken is re-read from the session before most requests; apiToken is read once in
     * onCreate and reused.
     */
    private String accessToken, apiToken;

    //objects
    private List<ShowItem2> shows;
    private List<PostDetails> episodes;
    private List<MyBoardsHolder> playlists, smartPlaylists;
    private List<Collection2> collections;
    /**
     * Static, so it is shared by all instances and survives between them; onCreateView resets it
     * to 0. Both the pagination code and the loaders' "page 1 clears the list" checks read this
     * field, not a loader's parameter.
     */
    private static int pageNumber;
    /**
     * Overwritten with the server's total page count by every successful response; the starting
     * value of 1 lets the first onLoadMore run.
     */
    private int maxPage = 1;
    /**
     * isLoading is what Paginate polls to hold off further onLoadMore calls. isShareAllowed starts
     * false, this class never changes it, and it is passed unchanged to ShareFragment.
     */
    private boolean isLoading = false, isShareAllowed = false;

    /**
     * Created in onCreateView on the thread that runs it; it posts loadNextPageRunnable on that
     * thread after a delay.
     */
    private Handler handler;

    /**
     * Stores the three values under the argument keys that onCreateView reads back. Example:
     * newInstance(url, "Team", "Show") makes a fragment that lists shows.
     */
    public static ShareContentFragment newInstance(String channelURL, String channelTitle, String shareType) {
        ShareContentFragment fragment = new ShareContentFragment();
        Bundle args = new Bundle();
        args.putString("GROUP_CHANNEL_URL", channelURL);
        args.putString("CHANNEL_TITLE", channelTitle);
        args.putString("share_type", shareType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment manager does the attaching.
        View fragmentView = inflater.inflate(R.layout.fragment_share_content, container, false);
        // Keeps this instance across configuration changes, so fields and adapters built in
        // onCreate stay put while the view is rebuilt.
        setRetainInstance(true);

        // Arguments must be read before setupAdapter and setupItemClicks, which branch on
        // shareType.
        if (getActivity() != null && getArguments() != null) {
            channelUrl = getArguments().getString("GROUP_CHANNEL_URL");
            channelTitle = getArguments().getString("CHANNEL_TITLE");
            shareType = getArguments().getString("share_type");
            refreshChatActivity();
        }

        contentRecycler = fragmentView.findViewById(R.id.recycler_share_content);
        searchEditText = fragmentView.findViewById(R.id.editTxt_search);
        shimmerContainer = fragmentView.findViewById(R.id.shimmer_view_container);
        // Resetting here clears any pending page runnable, the loading flag and the shared page
        // counter, so a rebuilt view starts again from page 0.
        handler = new Handler();

        handler.removeCallbacks(loadNextPageRunnable);
        isLoading = false;
        pageNumber = 0;

        // Order matters: setupAdapter attaches the adapter and starts the first fetch,
        // setupItemClicks wires taps on that same adapter, and setupSearch adds the text watcher
        // last.
        setupAdapter();
        setupItemClicks();
        setupSearch();
        setHasOptionsMenu(true);

        return fragmentView;
    }

    /**
     * Sets the toolbar title to the share type, not to the channel title. Throws
     * ClassCastException if the host is not ChatActivity, and NullPointerException if the fragment
     * is detached.
     */
    public void refreshChatActivity() {
        ((ChatActivity) getActivity()).setChannelTitle(shareType);
        ((ChatActivity) getActivity()).updateToolbar(shareType, false, false, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any menu items already in the menu before the default handling, so this screen
        // shows no toolbar actions.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupSearch() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so each keystroke starts a new request with the full
                // current text; an empty box searches with an empty query.
                String searchString = editable.toString();
                searchQuery = searchString;
                // Resets the shared page to 0 and empties only the adapter for the current type;
                // the fragment's own list is not cleared here, and the loaders clear that list
                // only when the shared page equals 1.
                pageNumber = 0;
                if (shareType.equalsIgnoreCase("Show")) {
                    showAdapter.clearItems();
                } else if (shareType.equalsIgnoreCase("Episode")) {
                    episodeAdapter.clear();
                } else if (shareType.equalsIgnoreCase("Playlist")) {
                    playlistAdapter.clear();
                } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
                    smartPlaylistAdapter.clearItems();
                } else if (shareType.equalsIgnoreCase("Collection")) {
                    collectionAdapter.clear();
                }
                // loadData shows the shimmer and fetches page 0 with the new query.
                loadData();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the session, API service, helpers, lists and all
        // five adapters exist by the time setupAdapter and setupItemClicks use them.
        sessionManager = new UserSession(getActivity());

        episodes = new ArrayList<>();
        shows = new ArrayList<>();
        playlists = new ArrayList<>();
        smartPlaylists = new ArrayList<>();
        collections = new ArrayList<>();

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        messageHelper = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());

        // Tokens are read from the stored user data; a missing key yields null, which is then sent
        // as is.
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        apiToken = userData.get("api_token");

        // All five adapters are built whatever the share type, but only the one that matches
        // shareType is ever attached.
        episodeAdapter = new EpisodeShareAdapter(getActivity());
        showAdapter = new ShowAdapter(getActivity());
        playlistAdapter = new BoardShareAdapter(getActivity());
        smartPlaylistAdapter = new SmartPlaylistAdapter(getActivity());
        collectionAdapter = new ShareContentAdapter(getActivity());
    }

    @Override
    public void onResume() {
        // Updates the toolbar on every return to this screen, since another fragment in the same
        // activity may have changed it.
        refreshChatActivity();
        super.onResume();
    }

    /**
     * Attaches the adapter for shareType and fetches the first page (page 0) at once, without
     * calling showLoader. It then hands the RecyclerView to Paginate, which calls onLoadMore when
     * the user scrolls within 2 items of the end, unless isLoading is true or hasLoadedAllItems
     * returns true. A built-in loading row is shown at the list's end.
     */
    public void setupAdapter() {

        layoutManager = new LinearLayoutManager(getContext());
        contentRecycler.setLayoutManager(layoutManager);

        // With a shareType that matches no branch, no adapter is set, yet Paginate is still
        // attached to the empty RecyclerView.
        if (shareType.equalsIgnoreCase("Episode")) {
            contentRecycler.setAdapter(episodeAdapter);
            fetchEpisodes();

        } else if (shareType.equalsIgnoreCase("Show")) {
            contentRecycler.setAdapter(showAdapter);
            fetchShows();
        } else if (shareType.equalsIgnoreCase("Playlist")) {
            contentRecycler.setAdapter(playlistAdapter);
            fetchPlaylists();
        } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
            contentRecycler.setAdapter(smartPlaylistAdapter);
            fetchSmartPlaylists();
        } else if (shareType.equalsIgnoreCase("Collection")) {
            contentRecycler.setAdapter(collectionAdapter);
            fetchCollections();
        }

        // For pagination code
        Paginate.with(contentRecycler, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    // The layout is a LinearLayoutManager, so the loading row takes a single span.
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
    }

    /**
     * Every branch routes the tapped item to openDetail, typed as PostDetails, ShowItem2,
     * MyBoardsHolder or Collection2 by the adapter that matches the share type.
     */
    public void setupItemClicks() {
        if (shareType.equalsIgnoreCase("Episode")) {
            episodeAdapter.setItemClickListener(new EpisodeShareAdapter.OnEpisodeClickListener() {

                @Override
                public void onEpisodeClick(PostDetails item) {
                    openDetail(item);
                }
            });

        } else if (shareType.equalsIgnoreCase("Show")) {
            showAdapter.setListener(new ShowAdapter.ShowClickListener() {
                @Override
                public void onShowSelected(ShowItem2 item) {
                    openDetail(item);
                }
            });
        } else if (shareType.equalsIgnoreCase("Playlist")) {
            playlistAdapter.setItemClickListener(new BoardShareAdapter.OnBoardClickListener() {

                @Override
                public void onBoardClick(MyBoardsHolder item) {
                    openDetail(item);
                }
            });
        } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
            smartPlaylistAdapter.setListener(new SmartPlaylistAdapter.BoardClickListener() {
                @Override
                public void onBoardSelected(MyBoardsHolder item) {
                    openDetail(item);
                }
            });
        } else if (shareType.equalsIgnoreCase("Collection")) {
            collectionAdapter.setItemClickListener(new ShareContentAdapter.OnShareItemClickListener() {

                @Override
                public void onItemClick(Collection2 item) {
                    openDetail(item);
                }
            });
        }
    }

    /**
     * Needs an attached activity, because getActivity() is dereferenced without a null check.
     */
    private void openDetail(Object item) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pops the top back-stack entry synchronously before the replace is committed; the
        // transaction was already begun, and the pop runs on its own.
        fragmentManager.popBackStackImmediate();
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);
        // Passes the item as a plain Object, together with shareType so that ShareFragment can
        // tell which holder type it got. The false argument is passed as is.
        ShareFragment fragment = ShareFragment.newInstance(channelTitle, item, shareType, false, isShareAllowed);
        // Forwards this fragment's own target fragment with request code 202, so results from
        // ShareFragment go to whoever launched this picker, not to this list.
        fragment.setTargetFragment(getTargetFragment(), 202);
        // The class name serves as both the back-stack entry name and the fragment tag.
        String backStateName = fragment.getClass().getName();
        transaction.addToBackStack(backStateName);
        transaction.replace(R.id.container_group_channel, fragment, backStateName).commit();
    }

    /**
     * Posted 3 seconds after each onLoadMore. It advances the shared page once more and loads that
     * page too while it is still within maxPage, then clears isLoading, which lets Paginate ask
     * for more.
     */
    private final Runnable loadNextPageRunnable = new Runnable() {
        @Override
        public void run() {
            // The doubled plus is a unary plus, so this adds 1.
            pageNumber = pageNumber + +1;
            if (pageNumber <= maxPage) {
                loadData();
            }
            // Cleared even when no load ran, so Paginate can call onLoadMore again and
            // hasLoadedAllItems can stop it.
            isLoading = false;
        }
    };

    /**
     * The bridge between Paginate and the shared page counter. Example with maxPage 3: pageNumber
     * 0 goes to 1 and page 1 loads; 3 s later the runnable makes it 2 and loads page 2;
     * hasLoadedAllItems is false until pageNumber reaches 3.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // Uses <=, so when pageNumber equals maxPage one more page, maxPage + 1, can be
            // requested if this is called.
            if (pageNumber <= maxPage) {
                pageNumber = pageNumber + +1;
                isLoading = true;
                loadData();
                // isLoading stays true until the runnable runs, so Paginate makes no further
                // onLoadMore calls during those 3 seconds, whatever the network does.
                handler.postDelayed(loadNextPageRunnable, 3 * 1000);
            }
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // With the starting maxPage of 1, one increment from 0 is enough to report everything
            // as loaded until a response raises maxPage.
            return pageNumber >= maxPage;
        }
    };

    /**
     * Starts the shimmer, then fetches the page now in pageNumber for the current share type. Each
     * fetch hides the shimmer again on the paths that call hideLoader.
     */
    public void loadData() {

        // For an unknown shareType the shimmer starts and nothing ever hides it.
        showLoader();
        if (shareType.equalsIgnoreCase("Episode")) {
            fetchEpisodes();

        } else if (shareType.equalsIgnoreCase("Show")) {
            fetchShows();
        } else if (shareType.equalsIgnoreCase("Playlist")) {
            fetchPlaylists();
        } else if (shareType.equalsIgnoreCase("Smart Playlist")) {
            fetchSmartPlaylists();
        } else if (shareType.equalsIgnoreCase("Collection")) {
            fetchCollections();
        }
    }

    /**
     * These wrappers send the shared page as a string with the current query; the other filter
     * arguments stay empty.
     */
    public void fetchEpisodes() {
        loadEpisodes(String.valueOf(pageNumber), "", searchQuery, "", "", "");
    }

    public void fetchShows() {
        loadShows(String.valueOf(pageNumber), "", searchQuery, "", "", "");
    }

    public void fetchPlaylists() {
        loadPlaylists(String.valueOf(pageNumber), "", searchQuery, "", "", "");
    }

    public void fetchSmartPlaylists() {
        loadSmartPlaylists(String.valueOf(pageNumber), "", searchQuery, "", "", "");
    }

    /**
     * Collections take the page as an int and have no extra filter arguments.
     */
    public void fetchCollections() {
        loadCollections(pageNumber, searchQuery);
    }

    /**
     * Does nothing when detached, because both the request and the response handling need the
     * activity. The page and query are fixed when the call is built, so a later change to
     * pageNumber does not alter this request.
     */
    private void loadEpisodes(final String page, String private_episodes, final String query, String language,
                              String categories, String genre) {
        if (getActivity() == null) {
            return;
        }

        // Offline, it hides the shimmer and shows the no-connection string instead of making a
        // request.
        if (AppHelper.isNetworkConnected(getContext())) {
            HashMap<String, String> userData = sessionManager.getUserData();
            // Re-reads the access token so that a token refreshed in the session is used.
            accessToken = userData.get("access_token");

            Call<EpisodeListResponse> listCall = apiService.searchEpisodes("", "", accessToken, apiToken,
                    page, query, language, categories, genre, "");

            listCall.enqueue(new Callback<EpisodeListResponse>() {
                @Override
                public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {

                    // Responses that arrive after the fragment is detached are dropped, so no view
                    // or adapter is touched then.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        hideLoader();

                        if (response.body().isSuccess()) {
                            // A successful body is expected to have data and items, since there
                            // are no null checks here.
                            maxPage = response.body().getData().getTotalPages();
                            int totalRecords = response.body().getData().getItems().size();

                            if (totalRecords != 0) {

                                // Tests the static page, not the page this request was sent with.
                                // A first page that comes back while the shared counter is already
                                // 2 appends instead of replacing.
                                if (ShareContentFragment.pageNumber == 1) {
                                    episodes.clear();
                                }
                                contentRecycler.setVisibility(View.VISIBLE);
                                for (int i = 0; i < totalRecords; i++) {
                                    // The duration and audio file are cast to String, which throws
                                    // ClassCastException if the parsed value has another type. The
                                    // last argument is always "0".
                                    PostDetails postDetails = new PostDetails(
                                            response.body().getData().getItems().get(i).getId(),
                                            response.body().getData().getItems().get(i).getExplicit(),
                                            response.body().getData().getItems().get(i).getEpisodeTitle(),
                                            response.body().getData().getItems().get(i).getShowTitle(),
                                            (String) response.body().getData().getItems().get(i).getDuration(),
                                            response.body().getData().getItems().get(i).getImage(),
                                            (String) response.body().getData().getItems().get(i).getAudioFile(),
                                            response.body().getData().getItems().get(i).getShowId(),
                                            response.body().getData().getItems().get(i).getLike(),
                                            response.body().getData().getItems().get(i).getLikeCount(),
                                            response.body().getData().getItems().get(i).getCommentCount(),
                                            "0"
                                    );
                                    Log.e("Datasssss", String.valueOf(response.body().getData().getItems().get(i).getExplicit()));
                                    episodes.add(postDetails);
                                }
                                // Reports the query with the total size of the list so far, which
                                // across pages is the running count, not this page's count.
                                AnalyticsTracker.trackSearch(query, String.valueOf(episodes.size()));
                                episodeAdapter.setItems(episodes);
                            } else {
                                messageHelper.showToast("Episode not found");
                                AnalyticsTracker.trackSearch(query, "0");
                            }
                        } else {
                            response.body().getMessage();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    hideLoader();
                }
            });
        } else {
            // Uses getResources(), which is safe here only because the getActivity() check above
            // passed.
            hideLoader();
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }

    }


    /**
     * The pageNumber parameter shadows the static field. Inside the callback, the class-qualified
     * ShareContentFragment.pageNumber reads the shared counter instead.
     */
    private void loadShows(final String pageNumber, String privateShows, final String query, String language, String category, String genre) {
        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(getActivity())) {
            HashMap<String, String> userData = sessionManager.getUserData();
            accessToken = userData.get("access_token");

            Call<AllShowsResponse> listCall = apiService.searchShows("",
                    "", accessToken, apiToken,
                    pageNumber, query, language, category, genre, "");

            listCall.enqueue(new Callback<AllShowsResponse>() {
                @Override
                public void onResponse(@NonNull Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {

                    // Unlike the episode loader, it checks success before checking attachment, so
                    // the error branch below runs even when detached.
                    if (response.isSuccessful()) {
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            hideLoader();
                            if (response.body().isSuccess()) {
                                maxPage = response.body().getData().getTotalPages();
                                int totalRecords = response.body().getData().getItems().size();
                                if (totalRecords != 0) {

                                    // Holders are built from the response fields in the order of
                                    // the response, and appended unless the shared page is 1.
                                    if (ShareContentFragment.pageNumber == 1) {
                                        shows.clear();
                                    }
                                    contentRecycler.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < totalRecords; i++) {
                                        // The follow status and episode count are turned into
                                        // strings with toString(), so either one being null throws
                                        // NullPointerException.
                                        ShowItem2 showItem = new ShowItem2(
                                                response.body().getData().getItems().get(i).getId(),
                                                response.body().getData().getItems().get(i).getTitle(),
                                                response.body().getData().getItems().get(i).getImage(),
                                                response.body().getData().getItems().get(i).getFollowStatus().toString(),
                                                response.body().getData().getItems().get(i).getEpisodeCount().toString(),
                                                response.body().getData().getItems().get(i).getPublisher(),
                                                response.body().getData().getItems().get(i).getDescription());
                                        shows.add(showItem);
                                    }
                                    AnalyticsTracker.trackSearch(query, String.valueOf(shows.size()));
                                    showAdapter.setItems(shows);

                                } else {
                                    AnalyticsTracker.trackSearch(query, "0");
                                    messageHelper.showToast("Show not found");
                                }
                            } else {
                                response.body().getMessage();
                            }
                        }
                    } else {
                        // The shimmer is hidden only for the listed status codes; any other
                        // unsuccessful code leaves it running.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() ==
                                405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 ||
                                response.code() == 6000 || response.code() == 429) {
                            hideLoader();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                    // The shimmer is hidden before the attachment check, so it is hidden even when
                    // the fragment is detached.
                    hideLoader();
                    if (getActivity() == null) {
                        return;
                    }
                    messageHelper.showToast(t.getMessage());
                }
            });
        } else {
            hideLoader();
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Unlike the other loaders, this one does not re-read the access token; it uses whatever value
     * is in the field from onCreate or the last loader.
     */
    private void loadPlaylists(final String pageNumber, final String privateBoards, final String query, String language
            , String category, String genre) {
        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(getActivity())) {
            // The board search takes no trailing argument, unlike the episode and show searches.
            Call<MyBoardsResponse> listCall = apiService.searchBoards("", "", accessToken,
                    apiToken, pageNumber, query, language, category, genre);

            listCall.enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {

                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        hideLoader();
                        if (response.body().isSuccess()) {
                            maxPage = response.body().getData().getTotalPages();
                            Boolean isOwner, isFollowing;
                            int totalRecords = response.body().getData().getItems().size();
                            if (totalRecords != 0) {
                                contentRecycler.setVisibility(View.VISIBLE);

                                if (ShareContentFragment.pageNumber == 1) {
                                    playlists.clear();
                                }

                                for (int i = 0; i < totalRecords; i++) {
                                    // A board-owner value of "0" means not owned, and then
                                    // following holds only when the follow status is "1". Any
                                    // other owner value marks the board as owned and not followed.
                                    // Example: owner "0" with status "1" gives isOwner false and
                                    // isFollowing true.
                                    if (response.body().getData().getItems().get(i).getBoardOwner().toString().equals("0")) {
                                        isOwner = false;
                                        isFollowing = response.body().getData().getItems().get(i).getUserFollowStatus().toString().equals("1");

                                    } else {
                                        isOwner = true;
                                        isFollowing = false;
                                    }
                                    // The username is passed twice, and the episode count is
                                    // parsed with Integer.parseInt, which throws
                                    // NumberFormatException on anything but an optional sign and
                                    // digits, including an empty string.
                                    MyBoardsHolder contentListItem = new MyBoardsHolder(
                                            response.body().getData().getItems().get(i).getId(),
                                            response.body().getData().getItems().get(i).getBoardName(),
                                            response.body().getData().getItems().get(i).getImage(),
                                            response.body().getData().getItems().get(i).getBoardOwner().toString(),
                                            response.body().getData().getItems().get(i).getUserFollowStatus().toString(),
                                            response.body().getData().getItems().get(i).getUsername(),
                                            response.body().getData().getItems().get(i).getUserPhoto(),
                                            Integer.parseInt(response.body().getData().getItems().get(i).getEpisodeCount()),
                                            response.body().getData().getItems().get(i).getFollowerCount(),
                                            response.body().getData().getItems().get(i).getLastUpdated(),
                                            response.body().getData().getItems().get(i).getUsername(), isFollowing, isOwner,
                                            response.body().getData().getItems().get(i).getDesc());

                                    playlists.add(contentListItem);
                                }
                                AnalyticsTracker.trackSearch(query, String.valueOf(playlists.size()));
                                playlistAdapter.setItems(playlists);

                            } else {
                                AnalyticsTracker.trackSearch(query, "0");
                                messageHelper.showToast("Playlist not found");
                            }
                        } else {
                            response.body().getMessage();
                        }
                    } else {
                        hideLoader();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    hideLoader();
                }
            });
        } else {
            hideLoader();
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }

    }

    /**
     * Same mapping as loadPlaylists, but for smart playlists, and it refreshes the access token
     * first. A response with success false shows the server's message as a toast.
     */
    private void loadSmartPlaylists(final String pageNumber, final String privateBoards, final String query, String language
            , String category, String genre) {

        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(getActivity())) {
            HashMap<String, String> userData = sessionManager.getUserData();
            accessToken = userData.get("access_token");

            // Only the page and query are sent; the language, category and genre parameters are
            // taken but not passed on.
            Call<MyBoardsResponse> listCall = apiService.searchSmartPlaylists("",
                    "", accessToken, apiToken, pageNumber, query);
            listCall.enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {

                    if (getActivity() == null || !isAdded()) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        hideLoader();
                        if (response.body().isSuccess()) {
                            maxPage = response.body().getData().getTotalPages();
                            Boolean isOwner, isFollowing;
                            int totalRecords = response.body().getData().getItems().size();
                            if (totalRecords != 0) {

                                contentRecycler.setVisibility(View.VISIBLE);

                                if (ShareContentFragment.pageNumber == 1) {
                                    smartPlaylists.clear();
                                }

                                for (int i = 0; i < totalRecords; i++) {
                                    if (response.body().getData().getItems().get(i).getBoardOwner().toString().equals("0")) {
                                        isOwner = false;
                                        isFollowing = response.body().getData().getItems().get(i).getUserFollowStatus().toString().equals("1");

                                    } else {
                                        isOwner = true;
                                        isFollowing = false;
                                    }
                                    MyBoardsHolder contentListItem = new MyBoardsHolder(
                                            response.body().getData().getItems().get(i).getId(),
                                            response.body().getData().getItems().get(i).getBoardName(),
                                            response.body().getData().getItems().get(i).getImage(),
                                            response.body().getData().getItems().get(i).getBoardOwner().toString(),
                                            response.body().getData().getItems().get(i).getUserFollowStatus().toString(),
                                            response.body().getData().getItems().get(i).getUsername(),
                                            response.body().getData().getItems().get(i).getUserPhoto(),
                                            Integer.parseInt(response.body().getData().getItems().get(i).getEpisodeCount()),
                                            response.body().getData().getItems().get(i).getFollowerCount(),
                                            response.body().getData().getItems().get(i).getLastUpdated(),
                                            response.body().getData().getItems().get(i).getUsername(), isFollowing, isOwner,
                                            response.body().getData().getItems().get(i).getDesc());

                                    smartPlaylists.add(contentListItem);
                                }
                                AnalyticsTracker.trackSearch(query, String.valueOf(smartPlaylists.size()));
                                smartPlaylistAdapter.setItems(smartPlaylists);
                            } else {
                                AnalyticsTracker.trackSearch(query, "0");
                                messageHelper.showToast("SmartPlaylist not found");
                            }
                        } else {
                            // Shows the message from the server; a null message would give an
                            // empty or failing toast, depending on AppHelper.
                            String err = response.body().getMessage();
                            messageHelper.showToast(err);
                        }
                    } else {
                        // Any unsuccessful status hides the shimmer here, whatever its code.
                        hideLoader();
                        if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() !=
                                405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 &&
                                response.code() != 6000) {
                            response.code();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    if (getActivity() == null) {
                        return;
                    }
                    hideLoader();
                }
            });
        } else {
            hideLoader();
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Unlike the other loaders, it runs without the activity or network checks, so it needs the
     * fragment to be attached when it is called.
     */
    private void loadCollections(int pageNumber, String query) {
        final Call<CollectionPageResponse> listCall;

        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");

        // Asks for 10 items per page, and sends the access token but not the API token.
        listCall = apiService.getCollections("", "", accessToken, pageNumber, 10, query);

        listCall.enqueue(new Callback<CollectionPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<CollectionPageResponse> call, @NonNull Response<CollectionPageResponse> response) {

                if (response.isSuccessful()) {
                    hideLoader();
                    // Retrofit always passes a non-null response to onResponse, so only the body
                    // matters here; a null body would throw at the next call.
                    if (response != null) {
                        if (response.body().isSuccess()) {
                            int totalRecords = response.body().getData().getItems().size();
                            maxPage = response.body().getData().getTotalPages();

                            // Here the list is cleared when the shared page is 1 before the item
                            // count is checked, so an empty page 1 also empties the list without
                            // updating the adapter.
                            if (ShareContentFragment.pageNumber == 1) {
                                collections.clear();
                            }

                            if (totalRecords != 0) {
                                for (int i = 0; i < totalRecords; i++) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String description = response.body().getData().getItems().get(i).getDescription();
                                    String urlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                    String shows = "";
                                    String episodes = "";
                                    Log.e("collection", image + "");
                                    // Each collection gets 0 in the second slot and empty strings
                                    // for its shows and episodes; only the id, title, image,
                                    // description and slug come from the response.
                                    Collection2 collection = new Collection2(id, 0, title,
                                            image, description, urlSlug, shows, episodes);
                                    collections.add(collection);
                                }
                                collectionAdapter.setItems(collections);
                            } else {
                                messageHelper.showToast("Collection not found");
                            }
                        } else {
                            String err = response.body().getMessage();
                            messageHelper.showToast(err);
                        }
                    }
                } else {
                    // As in loadShows, the shimmer is hidden only for these listed codes.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() ==
                            405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 ||
                            response.code() == 6000 || response.code() == 429) {
                        hideLoader();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CollectionPageResponse> call, @NonNull Throwable t) {
                // Hides the shimmer on failure without an attachment check and without a message
                // to the user.
                hideLoader();
            }
        });
    }

    /**
     * Shows the shimmer placeholder while a page loads; loadData calls it before every fetch.
     */
    public void showLoader() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the animation and removes the container from the layout, so it takes no space while
     * the list is shown.
     */
    public void hideLoader() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }


}
