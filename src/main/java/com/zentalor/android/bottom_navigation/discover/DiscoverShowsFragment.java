/*
 * Shows keyword search results or a category's popular shows in a paged three-column grid inside
 * the search-results activity, and lets the user subscribe to or unsubscribe from each show.
 * Paginate drives loading: its callbacks raise pageNumber and call loadShows, which picks the
 * search or the popular-shows request from the host activity's filter state and categoryId. Both
 * request callbacks add the returned shows to the shows list, which the adapter holds by the same
 * reference, and then notify the adapter. Each successful response also sets totalPages, which
 * limits further paging. A filter change from the host sets isNewSearch and runs a search at once,
 * so its first response replaces the list instead of extending it.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The host must be an Activity_SearchResult that also implements OnFragmentInteractionListener.
 * onAttach throws a RuntimeException without the interface, and onCreate, onAttach and loadShows
 * cast getActivity() to Activity_SearchResult, so any other host fails with ClassCastException.
 */
public class DiscoverShowsFragment extends Fragment {
    /**
     * Retrofit service used by every request in this fragment: page loads, subscribe and
     * unsubscribe.
     */
    private static ZentalorApi apiService;
    /**
     * Page count from the latest successful response. Because it starts at 1, the first onLoadMore
     * passes its pageNumber <= totalPages check before any response has arrived.
     */
    private int totalPages = 1;
    /**
     * In loadShows an empty categoryId means keyword search and any other value means category
     * popular shows. onCreateView overwrites both fields from AppState each time the view is
     * built.
     */
    private String sortType = "", categoryId = "";
    private TextView resultsText, filterText;
    private int totalResults = 0;
    private AppHelper utils;
    /**
     * Backing list for the grid, shared by reference with the adapter. Every clear or add here
     * must be followed by a notify call on the adapter so the grid matches the list.
     */
    private List<ShowItem2> shows;
    private RecyclerView showsList;
    /**
     * Set by the host's filter listener. The next search or popular-shows response clears the list
     * before using it and then sets the flag back to false.
     */
    private Boolean isNewSearch = false;
    private ImageButton imgB_filterShows;
    private CustomProgressDialog progressDialog;
    /**
     * Reported to Paginate through isLoading(). onLoadMore sets it true. It becomes false again in
     * loadNextPageTask when that page is in range, on a popular-shows response with false status,
     * and after a successful subscribe or unsubscribe.
     */
    private boolean isLoading = false;
    /**
     * Page most recently requested. It starts at 0, so the first onLoadMore requests page 1.
     */
    private int pageNumber = 0;
    private ShimmerFrameLayout shimmerContainer;
    private FontHelper fontHelper;
    private boolean isSubscribed = false;
    private ShowsAdapter adapter;
    private UserSession userSession;
    private String apiToken, accessToken;
    private OnFragmentInteractionListener listener;
    private Dialog dialog;

    /**
     * Requests the page held in pageNumber. With show filters applied, the keyword from the host
     * intent's SEARCH_KEYWORD extra is searched with them. Without, an empty categoryId searches
     * the keyword; otherwise the popular shows of that category are fetched. Nothing happens once
     * the fragment is detached.
     */
    private void loadShows() {
        if (getActivity() != null) {
            if (((Activity_SearchResult) getActivity()).activeShowFilterCount == 0) {
                if (categoryId.equals("")) {
                    fetchSearchResults(apiToken, String.valueOf(pageNumber), "", getActivity().getIntent().getStringExtra("SEARCH_KEYWORD"), "", "", "");
                } else {
                    fetchPopularShows(apiToken, String.valueOf(pageNumber), String.valueOf(categoryId));
                }
            } else {
                String selectedCategoryShows = ((Activity_SearchResult) getActivity()).selectedCategoryShows;
                String selectedCountryShows = ((Activity_SearchResult) getActivity()).selectedCountryShows;
                String selectedLanguageShows = ((Activity_SearchResult) getActivity()).selectedLanguageShows;
                // The last three arguments are country, language and category, in the order
                // fetchSearchResults declares them.
                fetchSearchResults(apiToken, String.valueOf(pageNumber), "", getActivity().getIntent().getStringExtra("SEARCH_KEYWORD"), selectedCountryShows, selectedLanguageShows, selectedCategoryShows);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
        ((Activity_SearchResult) getActivity()).setFilterListener(new Activity_SearchResult.SearchRequestListener() {
            @Override
            public void onFilterChanged(String accessToken, String pageNo, String sortOrder, String keyword, String category, String country, String language) {
                // The page number supplied by the activity is sent as given, and pageNumber is
                // left unchanged. The empty string goes to the unused categoryId slot, so only
                // keyword and filters shape this search.
                isNewSearch = true;
                fetchSearchResults(accessToken, pageNo, "", keyword, country, language, category);
            }
        });
    }

    private Handler handler;

    /**
     * Looks up the views of fragment_shows. It has to run before onCreateView touches filterText,
     * resultsText or the grid.
     */
    private void bindViews(View view) {
        showsList = (RecyclerView) view.findViewById(R.id.recyclerView_ShowsDis);
        resultsText = (TextView) view.findViewById(R.id.txt_results);
        filterText = (TextView) view.findViewById(R.id.txt_filterShows);
        imgB_filterShows = (ImageButton) view.findViewById(R.id.imgB_filterShows);
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shows, container, false);
        bindViews(rootView);
        // Both values are read from AppState on every view creation, so a recreated view can
        // switch between search mode and category mode.
        sortType = AppState.shareUrl;
        categoryId = AppState.appVersion;
        filterText.setVisibility(View.GONE);
        utils = new AppHelper(getActivity());
        // apiService is static, so each new view rebuilds it and every instance of this fragment
        // shares the latest one.
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        // The api token read here is used for page loads. The request methods read the access
        // token from the session again before each call.
        userSession = new UserSession(getActivity());
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);
        progressDialog = new CustomProgressDialog(getActivity());

        // Turns off nested scrolling so the grid does not run its own nested scroll inside a
        // scrolling parent.
        showsList.setNestedScrollingEnabled(false);
        shows = new ArrayList<>();
        // Three columns. The loading row's span size below is also 3, so the loading row fills a
        // full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        showsList.setLayoutManager(gridLayoutManager);
        // getItemSpacing converts 0 dp, so this decoration adds no gap between cards.
        showsList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsList.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the same list object as the shows field, so later changes to shows
        // reach it without a new adapter.
        adapter = new ShowsAdapter(getContext(), shows);
        adapter.notifyDataSetChanged();
        showsList.setAdapter(adapter);
        handler = new Handler();

        // Removes any page load still queued from an earlier view before the counters reset.
        // Otherwise a delayed task could raise pageNumber after the reset to 0.
        handler.removeCallbacks(loadNextPageTask);
        isLoading = false;
        pageNumber = 0;
        // Paginate calls onLoadMore when the user scrolls to within 3 items of the end. It first
        // checks isLoading and hasLoadedAllItems, and shows a loading row at the bottom while a
        // load is in progress.
        Paginate.with(showsList, paginateCallbacks)
                .setLoadingTriggerThreshold(3)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Matches the grid's 3 columns, so the loading row takes a whole row.
                        return 3;
                    }
                }).build();
        imgB_filterShows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter panel lives in a static field on the host activity, so it is opened
                // without a reference to the host.
                Activity_SearchResult.showsSlideUp.show();
            }
        });
        return rootView;

    }

    /**
     * Each onLoadMore can start two loads. It loads pageNumber+1 at once, and loadNextPageTask
     * loads the following page 3 s later if it is within totalPages. Example with totalPages 3:
     * pageNumber goes from 0 to 1 and page 1 loads; 3 s later it becomes 2, page 2 loads and
     * isLoading clears. The next onLoadMore moves to 3 and loads page 3; the task then raises
     * pageNumber to 4, which is past 3, so it loads nothing and hasLoadedAllItems turns true.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {


            if (pageNumber <= totalPages) {
                pageNumber = pageNumber + 1;
                isLoading = true;
                loadShows();
                handler.postDelayed(loadNextPageTask, 3000);
            }
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Compared with the totalPages of the latest response. Before any response totalPages
            // is 1, so this becomes true once page 1 has been requested.
            return pageNumber >= totalPages;
        }
    };

    private final Runnable loadNextPageTask = new Runnable() {
        @Override
        public void run() {
            // Steps past the page that onLoadMore just requested. isLoading is cleared only when
            // this second page is within range.
            pageNumber++;
            if (pageNumber <= totalPages) {
                loadShows();
                isLoading = false;
            }
        }
    };

    /**
     * Requests one page of search results. On a true status it adds the page's shows to the list,
     * replacing the list on page 1 or on a new search. It then updates the count text and logs the
     * search to analytics. It does nothing when the fragment is detached, and only shows a toast
     * when offline.
     */
    private void fetchSearchResults(String apiToken, final String pageNo, String categoryId,
                                    String keyword, final String country, final String language, final String category) {
        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(getActivity())) {
            // The access token is read from the session on every call instead of reusing the
            // field, so a token stored after the view was built is still used.
            accessToken = userSession.getUserData().get("access_token");
            apiService.searchShows("No", "No", accessToken, apiToken, pageNo, keyword, country, language, category, "no")
                    .enqueue(new Callback<AllShowsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AllShowsResponse> call,
                                               @NonNull Response<AllShowsResponse> response) {
                            if (response.isSuccessful()) {
                                // The callback can arrive after the fragment has left its
                                // activity. Views, resources and the list are touched only while
                                // the fragment is still added.
                                if (getActivity() != null && isAdded()) {
                                    if (response.isSuccessful()) {
                                        hideLoading();
                                        // With a false status the list, grid and text are left as
                                        // they were.
                                        if (response.body().getStatus()) {
                                            totalResults = response.body().getData().getTotalResults();
                                            totalPages = response.body().getData().getTotalPages();
                                            int length = response.body().getData().getShows().size();
                                            if (length != 0) {
                                                // A page-1 response starts the list fresh, so
                                                // reloading from the first page does not duplicate
                                                // shows already listed.
                                                if (pageNumber == 1) {
                                                    shows.clear();
                                                }

                                                if (isNewSearch) {
                                                    shows.clear();
                                                    isNewSearch = false;
                                                }
                                                showsList.setVisibility(View.VISIBLE);
                                                for (int i = 0; i < length; i++) {
                                                    // Episode and subscriber counts are turned into
                                                    // strings here. The adapter compares them with "1"
                                                    // to choose singular labels.
                                                    ShowItem2 show = new ShowItem2(response.body().getData().getShows().get(i).getId(),
                                                            response.body().getData().getShows().get(i).getTitle(),
                                                            response.body().getData().getShows().get(i).getImage(),
                                                            response.body().getData().getShows().get(i).getNoOfEpisodes().toString(),
                                                            response.body().getData().getShows().get(i).getNoOfSubscribers().toString(),
                                                            response.body().getData().getShows().get(i).getSubscribeStatus(),
                                                            response.body().getData().getShows().get(i).getDescription());
                                                    // Only the exact string "yes" marks a show as
                                                    // premium. The adapter hides the follow button on
                                                    // premium shows.
                                                    if (response.body().getData().getShows().get(i).getPremium().equals("yes")) {
                                                        isSubscribed = true;
                                                        show.setPremium(true);
                                                    } else {
                                                        isSubscribed = false;
                                                        show.setPremium(false);
                                                    }
                                                    shows.add(show);
                                                    // The text is rewritten after each added show, so it
                                                    // ends up showing the size of the whole list. The
                                                    // singular word is chosen from this page's length,
                                                    // not from that total.
                                                    if (!shows.isEmpty()) {
                                                        if (length == 1) {

                                                            String totalShows = String.valueOf(shows.size());
                                                            resultsText.setText(totalShows + " Result Found");
                                                        } else {
                                                            String totalShows = String.valueOf(shows.size());
                                                            resultsText.setText(totalShows + " Results Found");
                                                        }
                                                    } else {
                                                        resultsText.setText(getResources().getString(R.string.noResultsFound));
                                                    }

                                                }

                                                /**
                                                 * trackSearch event
                                                 */
                                                AnalyticsTracker.trackSearch(keyword, String.valueOf(shows.size()));
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                /**
                                                 * track if search has no result
                                                 */
                                                AnalyticsTracker.trackSearch(keyword, "0");
                                                // For an empty page the text says no results and the
                                                // grid is hidden. Earlier shows stay in the list
                                                // unless this was a new search.
                                                resultsText.setText(getResources().getString(R.string.noResultsFound));

                                                if (isNewSearch) {
                                                    shows.clear();
                                                    isNewSearch = false;
                                                }
                                                adapter.notifyDataSetChanged();
                                                showsList.setVisibility(View.GONE);
                                            }

                                        } else {
                                            response.body().getMessage();
                                        }
                                    }
                                }
                            } else {
                                // For an unsuccessful HTTP status the progress dialog is always
                                // dismissed. Only the listed codes also show the status message
                                // and hide the shimmer; any other code leaves the shimmer running.
                                progressDialog.dismiss();
                                if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                    utils.showToast(response.message() + "");
                                    hideLoading();
                                }

                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                            // Retrofit calls this for a network error or an exception while
                            // building the request or reading the response. The shimmer is hidden
                            // and the failure message is shown as a toast.
                            progressDialog.dismiss();
                            hideLoading();
                            utils.showToast(t.getMessage() + "");
                            if (getActivity() != null) {
                                utils.showToast(t.getMessage());
                            }

                        }
                    });
        } else {
            // When offline no request is sent, and isLoading and the shimmer stay as they are.
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Requests one page of a category's popular shows and handles the list like
     * fetchSearchResults. The differences: the header is fixed text, premium is not read, nothing
     * is sent to analytics, and a false status hides the grid and clears isLoading.
     */
    private void fetchPopularShows(String apiToken, final String pageNo, String categoryId) {
        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(getActivity())) {
            accessToken = userSession.getUserData().get("access_token");
            apiService.getCategoryPopularShows("No", "No", accessToken, apiToken, pageNo, categoryId)
                    .enqueue(new Callback<AllShowsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AllShowsResponse> call,
                                               @NonNull Response<AllShowsResponse> response) {
                            if (response.isSuccessful()) {
                                if (getActivity() != null && isAdded()) {
                                    if (response.isSuccessful()) {
                                        hideLoading();
                                        boolean status = response.body().getStatus();
                                        if (status) {
                                            totalResults = response.body().getData().getTotalResults();
                                            totalPages = response.body().getData().getTotalPages();
                                            NumberFormat.getNumberInstance(Locale.US).format(totalResults);
                                            int length = response.body().getData().getShows().size();
                                            if (length != 0) {
                                                if (pageNumber == 1) {
                                                    shows.clear();
                                                }

                                                if (isNewSearch) {
                                                    shows.clear();
                                                    isNewSearch = false;
                                                }
                                                showsList.setVisibility(View.VISIBLE);
                                                // The header here is fixed wording, not a count.
                                                resultsText.setText("Popular shows in this category");
                                                for (int i = 0; i < length; i++) {
                                                    // Unlike the search results, these items never get
                                                    // setPremium called.
                                                    ShowItem2 show = new ShowItem2(response.body().getData().getShows().get(i).getId(),
                                                            response.body().getData().getShows().get(i).getTitle(),
                                                            response.body().getData().getShows().get(i).getImage(),
                                                            response.body().getData().getShows().get(i).getNoOfEpisodes().toString(),
                                                            response.body().getData().getShows().get(i).getNoOfSubscribers().toString(),
                                                            response.body().getData().getShows().get(i).getSubscribeStatus(),
                                                            response.body().getData().getShows().get(i).getDescription());
                                                    shows.add(show);

                                                }
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                resultsText.setText(getResources().getString(R.string.noResultsFound));

                                                if (isNewSearch) {
                                                    shows.clear();
                                                    isNewSearch = false;
                                                }
                                                adapter.notifyDataSetChanged();
                                                showsList.setVisibility(View.GONE);
                                            }

                                        } else {
                                            // A false status is shown as no results. isLoading is
                                            // cleared so Paginate can ask for more, and the grid
                                            // is hidden.
                                            resultsText.setText(getResources().getString(R.string.noResultsFound));
                                            response.body().getMessage();
                                            isLoading = false;
                                            adapter.notifyDataSetChanged();
                                            showsList.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                progressDialog.dismiss();
                                if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                    utils.showToast(response.message() + "");
                                    hideLoading();
                                }

                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                            progressDialog.dismiss();
                            hideLoading();
                            utils.showToast(t.getMessage() + "");
                            if (getActivity() != null) {
                                utils.showToast(t.getMessage());
                            }

                        }
                    });
        } else {
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * Converts 0 dp to pixels using the display metrics. 0 dp is 0 px at any density, so the
     * rounded result is always 0.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Inner adapter binding the shows list to cards. It uses the fragment's utils, fontHelper,
     * userSession, progressDialog and activity, so it works only while the fragment is attached
     * and its view has been created.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {
        private final Context context;
        private final List<ShowItem2> shows;

        private ShowsAdapter(Context context, List<ShowItem2> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_category_show_cust, parent, false);
            return new ShowViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            final ShowItem2 show = shows.get(position);
            // A logo already stored in the app's internal files as "<id>.png" is loaded from
            // there. Otherwise ImageLoader fetches show.getImage() into the logo view.
            File myFile = new File(getActivity().getFileStreamPath(show.getId() + ".png").toString());
            if (myFile.exists()) {
                holder.logoView.setImageBitmap(utils.loadInternalImage(getActivity(), show.getId() + ".png"));
            } else {
                new ImageLoader(context, show.getImage(), holder.logoView, "240", "240", 0, 3);
            }
            holder.nameText.setText(show.getTitle());

            // Counts are held as strings, so only the exact text "1" gets the singular label. For
            // example, "01" would still read "Episodes".
            if (show.getEpisodeCount().equals("1")) {
                holder.episodeCountText.setText(show.getEpisodeCount() + " Episode");
            } else {
                holder.episodeCountText.setText(show.getEpisodeCount() + " Episodes");
            }
            if (show.getSubscriberCount().equals("1")) {
                holder.subscriberCountText.setText(show.getSubscriberCount() + " Subscriber");
            } else {
                holder.subscriberCountText.setText(show.getSubscriberCount() + " Subscribers");
            }
            // The server's status string sets the boolean flag on every bind. Subscribe and
            // unsubscribe responses change both, so a later rebind agrees with the last change.
            if (show.getSubscribeStatus().equals("true")) {
                show.setSubscribed(true);
                holder.followButton.setBackgroundResource(R.drawable.right_48);
            } else {
                show.setSubscribed(false);
                holder.followButton.setBackgroundResource(R.drawable.plus_48);
            }
            // Premium shows have no follow button. For other shows the icon is set again from the
            // flag set just above.
            if (show.isPremium()) {
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setBackground(show.isSubscribed() ?
                        getResources().getDrawable(R.drawable.right_48) :
                        getResources().getDrawable(R.drawable.plus_48));
            }

            // The api token is read at bind time and captured by the click listener below.
            final String apiToken = userSession.getUserData().get("api_token");
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Not subscribed: the progress dialog opens and the subscribe request is sent.
                    // Subscribed: a confirmation dialog opens, but only when a network is
                    // available.
                    if (!show.isSubscribed()) {
                        progressDialog.show();
                        // position is the index captured when this row was bound, and the response
                        // updates the show at that index in the list.
                        subscribeShow(apiToken, show.getId(), position);
                    } else {
                        if (AppHelper.isNetworkConnected(getContext())) {
                            showUnsubscribeDialog(position, getResources().getString(R.string.unsubscribeshowTitle),
                                    getResources().getString(R.string.unsubscribeshowName),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    shows.get(position));
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        // Records "Search" as the entry point before the details screen opens. The
                        // show id is passed as a string extra together with the image value.
                        AnalyticsTracker.searchEntryPoint = "Search";
                        Intent showsDetails = new Intent(getActivity(), Activity_ShowsDetail.class);
                        showsDetails.putExtra("show_id", String.valueOf(show.getId()));
                        showsDetails.putExtra("showImageLink", (show.getImage()));
                        startActivity(showsDetails);
                    } else {
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoView;
            final TextView nameText;
            final TextView episodeCountText;
            final TextView subscriberCountText;
            final ImageButton followButton;
            final CardView cardView;

            ShowViewHolder(View itemView) {
                super(itemView);
                logoView = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                nameText = (TextView) itemView.findViewById(R.id.txt_showName);
                episodeCountText = (TextView) itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountText = (TextView) itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton = (ImageButton) itemView.findViewById(R.id.imgB_followBoard);
                cardView = itemView.findViewById(R.id.appbar_feed);
                // Moves the follow button to the top of its parent's drawing order, so it is drawn
                // over the other card views and receives taps.
                followButton.bringToFront();

                // Fonts are set once per holder, not on every bind.
                fontHelper.applySansRegularFont(nameText);
                fontHelper.applySemiBoldFont(episodeCountText);
                fontHelper.applySansRegularFont(subscriberCountText);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails unless the host implements the listener interface. After that, this
        // fragment's id is stored in the host's pageOffset.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        ((Activity_SearchResult) getActivity()).pageOffset = getId();
    }

    /**
     * An interface with no methods. Only the fact that the host implements it is checked.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment no longer holds the activity through
        // this field.
        listener = null;
    }

    /**
     * Reuses the add-new-board dialog layout. The heading, data and edit-text views are hidden,
     * and txt_content shows the heading followed by the show title. Whether the dialog can be
     * cancelled follows AppState.isAutoPlayEnabled.
     */
    private void showUnsubscribeDialog(final int position, final String heading, String dataText, String okText, String cancelText, final ShowItem2 show) {
        dialog = new Dialog(getContext());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        TextView headingText = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView data = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText editText = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        TextView okButton = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);

        headingText.setText(heading + "?");
        data.setText(dataText);
        headingText.setVisibility(View.GONE);
        data.setVisibility(View.GONE);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(data);
        fontHelper.applySansRegularFont(editText);
        fontHelper.applySemiBoldFont(okButton);
        fontHelper.applySemiBoldFont(cancelButton);
        fontHelper.applySansRegularFont(txt_content);
        editText.setText(show.getTitle());
        editText.setEnabled(false);
        editText.setBackground(null);
        editText.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String unsubscribe_show_name = heading + " " + show.getTitle() + " ?";
        Spannable wordtoSpan = new SpannableString(unsubscribe_show_name);
        // The colour span starts at the end of the heading and ends one past the title. Example:
        // heading "Unsub" (length 5) and title "Abc" give "Unsub Abc ?". The span covers indices 5
        // to 8, so the space and "Abc" turn blue while the heading and " ?" keep the default
        // colour.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading + show.getTitle()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline the dialog stays open and a toast is shown. Otherwise the dialog
                // closes, the progress dialog opens, and the unsubscribe request is sent for the
                // captured position.
                if (!AppHelper.isNetworkConnected(getContext())) {
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(getContext());
                    String apiToken = session.getUserData().get("api_token");
                    progressDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(getContext())) {
                        unsubscribeShow(apiToken, show.getId(), position);
                    } else {
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Clears any progress dialog still showing before the confirmation appears.
        progressDialog.dismiss();
        dialog.show();
    }

    /**
     * Sends the subscribe request for show_id. On a true status it marks the show at position as
     * subscribed, in both the flag and the status string, refreshes the grid, clears isLoading and
     * shows the server's message. Every response dismisses the progress dialog.
     */
    private void subscribeShow(String apiToken, int show_id, final int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.subscribeShow("No", "No", accessToken, apiToken, String.valueOf(show_id))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject responseJSONObject = response.body();
                            assert responseJSONObject != null;
                            // The body must hold a boolean "status" and, when that is true, a
                            // string "message". Gson's get returns null for a missing key, so a
                            // missing key makes the chained call throw.
                            boolean status = responseJSONObject.get("status").getAsBoolean();
                            if (status) {
                                String message = responseJSONObject.get("message").getAsString();
                                shows.get(position).setSubscribed(true);
                                shows.get(position).setSubscribeStatus("true");
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                                utils.showToast(message);

                            } else {
                                utils.showToast("");

                            }
                        } else {
                            progressDialog.dismiss();
                            // Only the listed codes show the status message. The progress dialog
                            // is dismissed either way.
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                utils.showToast(response.message() + "");
                            }

                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        utils.showToast(t.getMessage() + "");
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the unsubscribe request for show_id. On a true status it shows the server message,
     * then sets the show at position back to unsubscribed in both the status string and the flag,
     * and refreshes the grid so its icon changes to plus.
     */
    private void unsubscribeShow(String apiToken, int show_id, final int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.unsubscribeShow("No", "No", accessToken, apiToken, String.valueOf(show_id))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call,
                                           @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject responseJSONObject = response.body();
                            assert responseJSONObject != null;
                            // Same body contract as in subscribeShow: a boolean "status" and, on
                            // success, a string "message".
                            boolean status = responseJSONObject.get("status").getAsBoolean();
                            if (status) {

                                String message = responseJSONObject.get("message").getAsString();
                                utils.showToast(message);
                                progressDialog.dismiss();
                                shows.get(position).setSubscribeStatus("false");
                                shows.get(position).setSubscribed(false);
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                            } else {
                                utils.showToast("");
                                progressDialog.dismiss();
                            }
                        } else {
                            progressDialog.dismiss();
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                utils.showToast(response.message() + "");
                            }

                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        utils.showToast(t.getMessage() + "");
                    }
                });
    }

    /**
     * Swaps the shimmer placeholder for the grid. Every response path that shows results or
     * no-results calls it, and calling it again only repeats the same visibility settings.
     */
    public void hideLoading() {
        showsList.setVisibility(View.VISIBLE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }


}
