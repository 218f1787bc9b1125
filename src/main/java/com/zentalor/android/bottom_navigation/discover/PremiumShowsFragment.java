/*
 * Shows a paginated three-column grid of shows, filled either from a keyword search or from a
 * category's popular-shows list. Paginate calls onLoadMore as the user nears the end of the list.
 * The page counter then moves up, loadShows picks the endpoint, and a Retrofit callback appends
 * results to the shared shows list, updates totalPages and refreshes the adapter. The host must be
 * Activity_SearchResult implementing OnFragmentInteractionListener, because its filter fields,
 * keyword extra and slide-up are read directly. A shimmer placeholder stays visible until a
 * response or failure path calls showResults.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PremiumShowsFragment extends Fragment {

    // Views
    private RecyclerView           recyclerView;
    /**
     * Holds the result count or a status line, rewritten by each successful response.
     */
    private TextView               resultsText;
    private TextView               filterText;
    private ImageButton            filterButton;
    /**
     * Loading placeholder that stays visible until showResults stops and hides it.
     */
    private ShimmerFrameLayout     shimmerContainer;

    // Helpers
    private FontHelper             fontHelper;
    /**
     * Used for toasts and for loading cached show images from internal storage.
     */
    private AppHelper              networkHelper;
    /**
     * Source of api_token and access_token; the access token is read again before every request.
     */
    private UserSession            sessionManager;
    /**
     * Dismissed on the error and failure paths of both requests.
     */
    private CustomProgressDialog   loadingDialog;
    /**
     * Created in onCreateView on the thread that runs it, the main thread, so loadMoreRunnable
     * runs on the UI thread.
     */
    private Handler                handler;

    // Data
    private List<ShowItem2>        shows;
    /**
     * Wraps the same list instance as shows, so the callbacks change the list and then call
     * notifyDataSetChanged.
     */
    private ShowsAdapter           adapter;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener listener;

    // State
    private int     totalPages     = 1;
    private String  sortType       = "";
    /**
     * An empty value means keyword search; any other value sends loadShows to the category
     * popular-shows endpoint. It is copied from AppState in onCreateView.
     */
    private String  category       = "";
    private int     totalCount     = 0;
    /**
     * When true, the next search or popular-shows response that reaches the list code empties
     * shows before using its data and then resets this flag, whether or not the page had items.
     */
    private Boolean clearOnNextLoad = false;
    /**
     * Reported to Paginate; while true it holds back further onLoadMore calls. It is set in
     * onLoadMore and reset by loadMoreRunnable or by a popular-shows response with a false status.
     */
    private boolean isLoading      = false;
    /**
     * Last requested page number, starting at 0 so the first onLoadMore asks for page 1. It is
     * compared with totalPages, which starts at 1 and is replaced by each successful response.
     */
    private int     currentPage    = 0;
    private String  accessToken;
    private String  apiToken;
    /**
     * Set from each parsed search result's premium field, so after a page it holds the value of
     * that page's last item.
     */
    private boolean premiumFlag    = false;

    /**
     * Static, so every instance shares it; it is recreated from RetrofitProvider each time a view
     * is created.
     */
    private static ZentalorApi apiService;


    // Runnable for delayed "load more"
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= totalPages) {
                loadShows();
                isLoading = false;
            }
        }
    };

    // Pagination callback
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Example on a fresh view: currentPage 0 and totalPages 1 pass this check, currentPage
            // becomes 1 and page "1" is requested. If that response reports totalPages 1,
            // hasLoadedAllItems is then true and loading stops.
            if (currentPage <= totalPages) {
                currentPage++;
                isLoading = true;
                loadShows();
                // isLoading stays true until this delayed runnable runs, and the runnable then
                // moves to and loads the following page.
                handler.postDelayed(loadMoreRunnable, 3000);
            }
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Reports completion once currentPage reaches or passes totalPages.
            return currentPage >= totalPages;
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium_shows, container, false);

        bindViews(view);

        // Initialize state from AppState
        sortType = AppState.thumbnailUrl;
        category = AppState.appVersion;
        filterText.setVisibility(View.GONE);

        // Create helpers
        networkHelper  = new AppHelper(getActivity());
        // Assigns the shared static service that both fetch methods use.
        apiService     = RetrofitProvider.getClient(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());

        // Tokens are read once here. The fetch methods read access_token again before each call,
        // but api_token keeps the value read here.
        HashMap<String, String> session = sessionManager.getUserData();
        apiToken    = session.get("api_token");
        accessToken = session.get("access_token");

        fontHelper    = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);
        loadingDialog = new CustomProgressDialog(getActivity());

        // Setup RecyclerView
        recyclerView.setNestedScrollingEnabled(false);
        // A fresh list is made each time the view is created, and the adapter below keeps this
        // same reference.
        shows = new ArrayList<>();
        // Three columns; the loading row set up below also spans 3, so it fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing returns 0 px, so the decoration adds no spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ShowsAdapter(getContext(), shows);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        // Pagination setup
        handler     = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading   = false;
        currentPage = 0;

        // No request is made directly in onCreateView; page loads start from paginationCallback
        // once Paginate is attached to the RecyclerView.
        Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(3)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Matches the grid's column count, so the loading row takes the full
                        // width.
                        return 3;
                    }
                })
                .build();

        // Filter button opens the search filter
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static showsSlideUp of Activity_SearchResult, so that activity must have
                // set it up.
                Activity_SearchResult.showsSlideUp.show();
            }
        });

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Besides implementing the listener, the host must be Activity_SearchResult, or the cast
        // below throws ClassCastException. The cast records this fragment's id as the activity's
        // pageOffset.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            ((Activity_SearchResult) getActivity()).pageOffset = getId();
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached host is not held.
        listener = null;
    }

    /** Find all views by ID */
    private void bindViews(View view) {
        recyclerView      = view.findViewById(R.id.recyclerView_ShowsDis);
        resultsText       = view.findViewById(R.id.txt_results);
        filterText        = view.findViewById(R.id.txt_filterShows);
        filterButton      = view.findViewById(R.id.imgB_filterShows);
        shimmerContainer  = view.findViewById(R.id.shimmer_view_container);
    }

    /** Loads search results for the keyword (no category set) or popular shows of the category */
    private void loadShows() {
        // Without a host there is no filter state, intent or resources to read, so nothing is
        // requested.
        if (getActivity() == null) return;

        // no active filters
        if (((Activity_SearchResult) getActivity()).activeShowFilterCount == 0) {
            // An empty category sends the search keyword from the host's intent, with the filter
            // slots passed as empty strings.
            if (category.equals("")) {
                fetchSearchResults(
                        apiToken,
                        String.valueOf(currentPage),
                        "",
                        getActivity().getIntent().getStringExtra("SEARCH_KEYWORD"),
                        "",
                        "",
                        ""
                );
            } else {
                // A set category uses the popular-shows endpoint, which takes only the page number
                // and category.
                fetchPopularShows(apiToken, String.valueOf(currentPage), category);
            }

        }

        // at least one filter applied
        else {
            // Filter choices are read straight from public fields on the host activity.
            String selectedCategory = ((Activity_SearchResult) getActivity()).selectedCategoryShows;
            String selectedCountry   = ((Activity_SearchResult) getActivity()).selectedCountryShows;
            String selectedLanguage  = ((Activity_SearchResult) getActivity()).selectedLanguageShows;

            if (category.equals("")) {
                // fetchSearchResults sends its sortBy, language and country slots as the request's
                // country, language and category fields.
                fetchSearchResults(
                        apiToken,
                        String.valueOf(currentPage),
                        "",
                        getActivity().getIntent().getStringExtra("SEARCH_KEYWORD"),
                        selectedCountry,
                        selectedLanguage,
                        selectedCategory
                );
            } else {
                // With a category set, the filter selections read above are not sent; only the
                // page number and category are.
                fetchPopularShows(apiToken, String.valueOf(currentPage), category);
            }
        }
    }

    /** Fetch premium shows via Search API */
    private void fetchSearchResults(String apiToken, String pageNumber,
                                    String category, String keyword,
                                    String sortBy, String language, String country) {
        // avoid callbacks when not attached
        if (getActivity() == null)
            return;
        // When offline, a toast is shown and the method returns without making a request.
        if (!AppHelper.isNetworkConnected(getActivity())) {
            networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            return;
        }


        // Refresh session token before call
        accessToken = sessionManager.getUserData().get("access_token");
        // Arguments are positional; the two "No" strings and the trailing "yes" are the same for
        // every search.
        Call<AllShowsResponse> call = apiService.searchShows(
                "No", "No", accessToken, apiToken,
                pageNumber, keyword, sortBy, language, country, "yes"
        );
        call.enqueue(new Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AllShowsResponse> call,
                                   @NonNull Response<AllShowsResponse> response) {
                // On an unsuccessful HTTP status the dialog is dismissed, and the shimmer is
                // swapped for the list only for the listed codes. Any other code leaves the
                // shimmer running.
                if (!response.isSuccessful()) {
                    loadingDialog.dismiss();
                    int code = response.code();
                    if (code == 401 || code == 403 || code == 404 || code == 405 || code == 422
                            || code == 500 || code == 5000 || code == 6000 || code == 429) {
                        showResults();
                    }
                    return;
                }

                // The response can arrive after the fragment has left its activity. Reading
                // resources then would throw, so the callback stops here.
                if (getActivity() == null || !isAdded() || !response.isSuccessful())
                    return;

                showResults();

                AllShowsResponse body = response.body();
                // A successful HTTP reply can still carry status false; in that case the list and
                // text stay as they are.
                if (body.getStatus()) {
                    // Each page's totals overwrite earlier ones, so totalPages follows the latest
                    // server count.
                    totalCount = body.getData().getTotalCount();
                    totalPages = body.getData().getTotalPages();
                    Log.e("fragment_premium_shows", "DATA: " + body.getData().toString());
                    int pageSize = body.getData().getShows().size();
                    Log.e("fragment_premium_shows", "onResponse: " + body.getData().getShows().toString());
                    // pageSize counts only this page's shows, not the accumulated list.
                    if (pageSize != 0) {
                        // Page 1 replaces whatever was shown before, and later pages append.
                        if (currentPage == 1) shows.clear();
                        if (clearOnNextLoad) {
                            shows.clear();
                            clearOnNextLoad = false;
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        // Each show is copied into a ShowItem2. Episode and subscriber counts
                        // become strings, which the adapter compares with "1".
                        for (int i = 0; i < pageSize; i++) {
                            ShowItem2 item = new ShowItem2(
                                    body.getData().getShows().get(i).getId().intValue(),
                                    body.getData().getShows().get(i).getTitle(),
                                    body.getData().getShows().get(i).getImage(),
                                    body.getData().getShows().get(i).getNoOfEpisodes().toString(),
                                    body.getData().getShows().get(i).getNoOfSubscribers().toString(),
                                    body.getData().getShows().get(i).getSubscribeStatus(),
                                    body.getData().getShows().get(i).getDescription()
                            );
                            if (body.getData().getShows().get(i).getPremium().equals("yes"))
                                premiumFlag = true;
                            else
                                premiumFlag = false;
                            shows.add(item);
                            // The label is rewritten on every iteration, so after the loop it
                            // holds the accumulated count; for example, 12 items from page 1 give
                            // "12 Results Found". The singular form is chosen when pageSize is 1.
                            if (!shows.isEmpty()) {
                                if (pageSize == 1) {
                                    resultsText.setText(shows.size() + " Result Found");
                                } else {
                                    resultsText.setText(shows.size() + " Results Found");
                                }
                            } else {
                                resultsText.setText(getResources().getString(R.string.noResultsFound));
                            }
                        }
                        // Reports the keyword together with the accumulated list size.
                        AnalyticsTracker.trackSearch(keyword, String.valueOf(shows.size()));
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page is reported as zero results and hides the list. shows is
                        // emptied only when clearOnNextLoad is set, so items from earlier pages
                        // stay in the adapter.
                        AnalyticsTracker.trackSearch(keyword, "0");
                        resultsText.setText(getResources().getString(R.string.noResultsFound));
                        if (clearOnNextLoad) {
                            shows.clear();
                            clearOnNextLoad = false;
                        }
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    body.getMessage();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                // Retrofit calls this on network or conversion errors. The list area replaces the
                // shimmer, and the data is left unchanged.
                loadingDialog.dismiss();
                showResults();
                getActivity();
            }
        });
    }


    /** Fetch “Popular Shows” in a category via Retrofit */
    private void fetchPopularShows(String apiToken, String pageNumber, String categoryId) {

        if (getActivity() == null) {
            return;
        }

        if (!AppHelper.isNetworkConnected(getActivity())) {
            networkHelper.showToast(getResources().getString(R.string.noInternetConnection));

            return;
        }

        accessToken = sessionManager.getUserData().get("access_token");

        Call<AllShowsResponse> call = apiService.getCategoryPopularShows(
                "No","No",accessToken, apiToken, pageNumber, categoryId);

        call.enqueue(new Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AllShowsResponse> call,
                                   @NonNull Response<AllShowsResponse> response) {
                // Success path; unsuccessful codes go to handleErrorCodes in the else branch.
                if (response.isSuccessful()) {


                    if (getActivity() == null || !isAdded()){
                        return;
                    }

                    if (response.isSuccessful()) {
                        showResults();
                        AllShowsResponse body = response.body();
                        Log.e("fragment_premium_shows", "::" + body.getData().toString());

                        // Unlike the search path, a false status here clears isLoading, shows the
                        // no-results text and hides the list.
                        if (body.getStatus()) {
                            totalCount = body.getData().getTotalCount();
                            totalPages = body.getData().getTotalPages();
                            NumberFormat
                                    .getNumberInstance(Locale.US)
                                    .format(totalCount);

                            int pageSize = body.getData().getShows().size();
                            // Same merge rule as the search path: page 1 or clearOnNextLoad
                            // empties the list first, and other pages append.
                            if (pageSize != 0) {
                                if (currentPage == 1) shows.clear();
                                if (clearOnNextLoad) {
                                    shows.clear();
                                    clearOnNextLoad = false;
                                }

                                recyclerView.setVisibility(View.VISIBLE);
                                // The label here is fixed text with no count.
                                resultsText.setText("Popular shows in this category");

                                for (int i = 0; i < pageSize; i++) {
                                    ShowItem2 item = new ShowItem2(
                                            body.getData().getShows().get(i).getId().intValue(),
                                            body.getData().getShows().get(i).getTitle(),
                                            body.getData().getShows().get(i).getImage(),
                                            body.getData().getShows().get(i).getNoOfEpisodes().toString(),
                                            body.getData().getShows().get(i).getNoOfSubscribers().toString(),
                                            body.getData().getShows().get(i).getSubscribeStatus(),
                                            body.getData().getShows().get(i).getDescription()
                                    );
                                    shows.add(item);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                resultsText.setText(getResources().getString(R.string.noResultsFound));
                                if (clearOnNextLoad) {
                                    shows.clear();
                                    clearOnNextLoad = false;
                                }
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            resultsText.setText(getResources().getString(R.string.noResultsFound));
                            body.getMessage();
                            isLoading = false;
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    // Passes the HTTP reason phrase as the toast text.
                    handleErrorCodes(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                // Reveals the list area and reports the throwable's message to the user.
                loadingDialog.dismiss();
                showResults();
                networkHelper.showToast(""+t.getMessage());
                if (getActivity() != null) {
                    networkHelper.showToast(t.getMessage());
                }
            }
        });
    }

    /** Shows the error message and reveals the list for common HTTP error codes */
    private void handleErrorCodes(int code, Object errorBody) {
        // Only the listed codes get a toast and reveal the list; any other code leaves the shimmer
        // running and shows nothing.
        switch (code) {
            case 401: case 403: case 404: case 405:
            case 422: case 500: case 5000: case 6000: case 429:
                networkHelper.showToast(""+errorBody);
                showResults();
                break;
            default:
                break;
        }
    }

    /** Convert dp to pixels for spacing */
    private int getItemSpacing() {
        // With 0 dp the result is 0 pixels on every screen density, because applyDimension
        // multiplies dp by the display density; for example, 0 × 2.75 rounds to 0.
        float dp = 0;
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()
        ));
    }

    /** Hide shimmer and show RecyclerView */
    public void showResults() {
        // Called from the response and failure callbacks. Stopping the shimmer before hiding it
        // ends its animation.
        recyclerView.setVisibility(View.VISIBLE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /** Callback interface for Activity */
    public interface OnFragmentInteractionListener {
    }

    /** RecyclerView Adapter for showing items */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {
        private final Context context;
        /**
         * The same list object the fragment appends to, so getItemCount follows it after
         * notifyDataSetChanged.
         */
        private final List<ShowItem2> shows;

        private ShowsAdapter(Context context, List<ShowItem2> shows) {
            this.context = context;
            this.shows   = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_category_show_cust, parent, false);
            return new ShowViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
            // As an inner class, the adapter uses the fragment's activity, helpers and resources,
            // so getActivity() must be non-null while binding. A file named after the show id with
            // a .png suffix in the app's internal files directory is used before the network
            // image.
            final ShowItem2 show = shows.get(position);
            // load cached or full image
            if (getActivity().getFileStreamPath(show.getId() + ".png").exists()) {
                holder.logoImage.setImageBitmap(
                        networkHelper.loadInternalImage(getActivity(), show.getId() + ".png")
                );
            } else {
                // With no cached file, ImageLoader fetches show.getImage() into the logo view with
                // the given size arguments.
                new ImageLoader(context, show.getImage(), holder.logoImage, "240", "240", 0, 3);
            }

            holder.nameText.setText(show.getTitle());
            // The singular form is used only for exactly "1": "1" gives "1 Episode" and "12" gives
            // "12 Episodes".
            holder.episodeCountText.setText(
                    show.getEpisodeCount().equals("1")
                            ? show.getEpisodeCount() + " Episode"
                            : show.getEpisodeCount() + " Episodes"
            );
            holder.subscriberCountText.setText(
                    show.getSubscriberCount().equals("1")
                            ? show.getSubscriberCount() + " Subscriber"
                            : show.getSubscriberCount() + " Subscribers"
            );
            // The subscribe status string sets the item's subscribed flag on each bind. The follow
            // button is hidden in the holder, so its icon is not seen.
            if (show.getSubscribeStatus().equals("true")) {
                show.setSubscribed(true);
                holder.followButton.setBackgroundResource(R.drawable.right_48);
            } else {
                show.setSubscribed(false);
                holder.followButton.setBackgroundResource(R.drawable.plus_48);
            }
            holder.followButton.setBackground(
                    show.isSubscribed()
                            ? getResources().getDrawable(R.drawable.right_48)
                            : getResources().getDrawable(R.drawable.plus_48)
            );

            final String token = sessionManager.getUserData().get("api_token");

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, a tap shows a toast instead of opening the details screen.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        AnalyticsTracker.searchEntryPoint = "Search";
                        // Details are opened with is_premium set to true, together with the show
                        // id and image link.
                        Intent intent = new Intent(getActivity(), Series_DetailsActivity.class);
                        intent.putExtra("show_id", show.getId());
                        intent.putExtra("is_premium", true);
                        intent.putExtra("showImageLink", show.getImage());
                        startActivity(intent);
                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        /** ViewHolder for each show */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView  logoImage;
            final TextView   nameText;
            final TextView   episodeCountText;
            final TextView   subscriberCountText;
            final ImageButton followButton;
            final CardView   cardView;

            ShowViewHolder(View itemView) {
                super(itemView);
                logoImage             = itemView.findViewById(R.id.imgV_showLogo);
                nameText              = itemView.findViewById(R.id.txt_showName);
                episodeCountText      = itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountText   = itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton          = itemView.findViewById(R.id.imgB_followBoard);
                cardView              = itemView.findViewById(R.id.appbar_feed);

                // The follow button is hidden on every card. Fonts come from the fragment's
                // fontHelper, which onCreateView sets before the adapter is created.
                followButton.setVisibility(View.GONE);
                fontHelper.applySansRegularFont(nameText);
                fontHelper.applySemiBoldFont(episodeCountText);
                fontHelper.applySansRegularFont(subscriberCountText);
            }
        }
    }
}
