/*
 * Shows episode search results as a paged single-column list inside the search-results activity,
 * fetching each page from the remote search endpoint. Loads come from the pagination helper, from
 * swipe-to-refresh, or from the activity's search listener. Each of them ends in fetchEpisodes,
 * which turns each returned item into a PostDetails and adds it to the episodes list the adapter
 * draws. The static currentPage and the server's lastPage decide whether more pages are asked for,
 * while isLoading and the delayed loadMoreTask hold off further requests for a few seconds. The
 * host must be an Activity_SearchResult that implements OnFragmentInteractionListener, because the
 * fragment casts it to read filter state.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EpisodeListFragment2 extends Fragment {

    private OnFragmentInteractionListener listener;
    private String apiToken;
    private String accessToken;
    private UserSession sessionManager;
    private AppHelper networkHelper;
    private FontHelper fontHelper;
    private CustomProgressDialog progressDialog;
    private EpisodeSession preferenceHelper;
    private DatabaseHelper databaseHelper;
    private RecyclerView episodeList;
    private TextView resultsText;
    private TextView filterLabel;
    private ImageButton filterButton;
    private Activity activity;
    /**
     * The adapter is handed this same list object through setItems, so adding to it and then
     * calling notifyDataSetChanged is how new rows appear. It is created in onCreateView, so
     * fetchEpisodes depends on the view having been created first.
     */
    private List<PostDetails> episodes;
    private EpisodeAdapter adapter;
    private String query = "";
    private String emptyString = "";
    private SwipeRefreshLayout refreshLayout;
    private int pageSize = 0;
    private List<String> selectedItems = new ArrayList<>();
    private List<String> filterItems = new ArrayList<>();
    /**
     * Starts at 1 and is replaced by the last page reported in each successful response; the
     * load-more guard and hasLoadedAllItems both compare currentPage against it.
     */
    private int lastPage = 1;
    private String filterValue = "";
    private String searchText = "";
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any one of
     * them; onCreateView, the search listener and swipe-to-refresh set it back to 0.
     */
    private static int currentPage;
    private int totalCount = 0;
    private Handler handler;
    /**
     * Set by the search listener so that the response to a new search replaces the old rows
     * instead of being appended to them; fetchEpisodes clears it again once it has emptied the
     * list.
     */
    private Boolean clearPending = false;
    private boolean isLoading = false;
    /**
     * Reassigned for each returned item from that item's premium flag just before its PostDetails
     * is built, so between responses it holds the last item's value.
     */
    private boolean isExplicitAllowed = true;
    /**
     * Static and rebuilt in every onCreateView, so all instances use the service created most
     * recently.
     */
    private static ZentalorApi apiService;

    // Loads the following page a few seconds after a load-more request and releases the loading flag
    private final Runnable loadMoreTask= new Runnable() {
        @Override
        public void run() {
            // Trace: if onLoadMore moved currentPage from 0 to 1 and loaded page 1, this runs 3
            // seconds later, moves it to 2 and loads page 2 when lastPage is at least 2. One
            // load-more request can therefore fetch two pages.
            currentPage++;
            if (currentPage<=lastPage)
            {
                loadPage();
            }
            // isLoading is cleared whether or not the delayed page was within lastPage.
            isLoading = false;
        }
    };

    /**
     * The pagination helper receives three answers from this object. a() advances and loads a
     * page, b() returns whether a load is in progress, and c() returns true once currentPage
     * reaches or passes lastPage.
     */
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // The guard is inclusive. With currentPage 3 and lastPage 3 it still advances to 4 and
            // requests page 4, whereas hasLoadedAllItems already reports true at 3.
            if (currentPage<=lastPage)
            {
                currentPage++;
                isLoading = true;
                loadPage();
                // Until loadMoreTask runs 3000 ms later, isLoading() reports true; the task then
                // loads the following page and clears the flag.
                handler.postDelayed(loadMoreTask,3000L);
            }
        }
        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Uses >=, so with lastPage 1 the helper is told everything is loaded as soon as page
            // 1 has been requested.
            return currentPage>=lastPage;
        }
    };

    /**
     * Picks the arguments for fetchEpisodes from two checks: whether the host activity has active
     * episode filters and whether searchText is empty. The sort is "recency" in all four branches.
     * Without filters, the category, country and language slots are empty strings. With filters,
     * the country and language selections are read from the activity's fields.
     */
    private void loadPage() {
        // A detached fragment has no host to cast, so nothing is requested.
        if (getActivity() != null) {
            if (((Activity_SearchResult) getActivity()).activeEpisodeFilterCount == 0)
            {
                if (searchText.equals(""))
                {
                    // With no search text, filterValue goes in the type slot and the category slot
                    // stays empty.
                    fetchEpisodes(apiToken, String.valueOf(currentPage), "recency", filterValue,"","","");
                }
                else
                {
                    // With search text, the type slot is empty and searchText takes the fifth
                    // position, which fetchEpisodes sends as search.
                    fetchEpisodes(apiToken, String.valueOf(currentPage), "recency", "",searchText,"","");

                }
            }
            else
            {
                String categories = ((Activity_SearchResult)getActivity()).selectedCategoryEpisodes;
                String countries = ((Activity_SearchResult)getActivity()).selectedCountryEpisodes;
                String languages = ((Activity_SearchResult)getActivity()).selectedLanguageEpisodes;
                if (searchText.equals(""))
                {
                    // Here the selected categories take the fifth position, so they are sent as
                    // the search value.
                    fetchEpisodes(apiToken, String.valueOf(currentPage), "recency", filterValue,categories, countries, languages);
                }
                else
                {
                    // With search text, searchText takes the fifth position in place of the
                    // categories; only the countries and languages from the filters are sent.
                    fetchEpisodes(apiToken, String.valueOf(currentPage), "recency", "",searchText, countries, languages);

                }
            }
        }
    }

    /**
     * Registers this fragment's search listener on the host and colours the navigation bar black.
     * The cast to Activity_SearchResult throws if the fragment is hosted anywhere else.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }

        ((Activity_SearchResult) getActivity()).setSearchListener(new Activity_SearchResult.SearchFilterListener() {
            @Override
            public void onSearchChanged(String api_token, String search, String sortBy, String filterType, String selectedCategories, String countryArray, String languageArray)
            {
                // Resets paging before a new search: the next response replaces the list, any
                // pending delayed page load is cancelled, and the page counter restarts at 0. The
                // request uses the listener's own sort, filter and search arguments rather than
                // those built by loadPage, and asks for page "0".
                clearPending = true;
                if (handler != null) handler.removeCallbacks(loadMoreTask);
                isLoading = false;
                currentPage = 0;
                fetchEpisodes(api_token, "0", sortBy, filterType, selectedCategories, countryArray, languageArray);
            }
        });

        try {
            // setNavigationBarColor only exists from API 21. The try/catch means a failure here is
            // only printed and does not stop creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setNavigationBarColor(Color.BLACK);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before anything in onCreateView touches these views; every later reference to them
     * depends on these lookups.
     */
    private void bindViews(View rootView)
    {
        episodeList = rootView.findViewById(R.id.episode_list_recycle);
        resultsText = rootView.findViewById(R.id.txt_results);
        filterLabel = rootView.findViewById(R.id.txt_filterEpisodes);
        filterButton = rootView.findViewById(R.id.imgB_filterEpisodes);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        View rootView = layoutInflater.inflate(R.layout.fragment_episodes, viewGroup, false);

        bindViews(rootView);

        // Both values are read from AppState on each view creation, and loadPage later uses them
        // to choose the request arguments.
        filterValue = AppState.lastSearchTerm;
        searchText = AppState.appVersion;
        activity = getActivity();
        networkHelper = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        databaseHelper = new DatabaseHelper(activity);
        sessionManager = new UserSession(getActivity());
        // apiToken is kept for all later page requests, while fetchEpisodes reads the access token
        // again before each call.
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);
        episodeList.setNestedScrollingEnabled(false);
        episodes = new ArrayList<>();
        // A span count of 1 makes the grid a single-column list; the pagination loading row below
        // also spans 1 column to match.
        GridLayoutManager cardsLayout = new GridLayoutManager(getContext(), 1);
        episodeList.setLayoutManager(cardsLayout);
        // getItemSpacing converts 0 dp, so this decoration adds no spacing.
        episodeList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        episodeList.setItemAnimator(new DefaultItemAnimator());
        adapter = new EpisodeAdapter(getContext());
        adapter.setItems(this.episodes);
        adapter.notifyDataSetChanged();
        episodeList.setAdapter(adapter);
        progressDialog = new CustomProgressDialog(getActivity());
        preferenceHelper = new EpisodeSession(getActivity());
        // The handler runs loadMoreTask on the thread that created it. onCreateView runs on the
        // main thread, so the delayed task can touch the views. Resetting isLoading and
        // currentPage to 0 means the first load-more asks for page 1.
        handler = new Handler();
        handler.removeCallbacks(loadMoreTask);
        isLoading = false;
        currentPage = 0;
        // Pagination: threshold of 2, with a loading row that spans a single column
        com.paginate.Paginate.with(episodeList, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Matches the single column of the GridLayoutManager, so the loading row
                        // fills the width.
                        return 1;
                    }
                })
                .build();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Setting 0 and calling onLoadMore directly makes it request page "1".
                // fetchEpisodes clears the list for page "1" when items come back, so a refresh
                // replaces the rows instead of appending. Page 2 still follows 3 seconds later
                // through loadMoreTask.
                currentPage = 0;
                paginationCallback.onLoadMore();
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // Opens the filter panel held in a static field of the host activity; applying
                // filters there reaches this fragment through the search listener.
                Activity_SearchResult.episodesSlideUp.show();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null)
        {
            // The badge is hidden when no episode filters are active; otherwise its text becomes
            // the count, e.g. 3 active filters shows "3".
            if (((Activity_SearchResult)getActivity()).activeEpisodeFilterCount==0)
            {
                filterLabel.setVisibility(View.GONE);
            }
            else
            {
                filterLabel.setText(String.valueOf(((Activity_SearchResult)getActivity()).activeEpisodeFilterCount));
            }
        }
    }

    /**
     * Binds PostDetails entries to episode rows. setItems must be called before the RecyclerView
     * asks for a count, because getItemCount reads items.size() directly.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final ImageView containerImage;
            final ImageButton ctaButton;
            final TextView episodeName;
            final TextView showName;
            final TextView durationText;
            ImageView explicitIcon;
            final View selectedView;
            final LinearLayout mainLayout;
            final CardView episodeCard;
            final CardView logoCard;

            EpisodeViewHolder(View itemView) {
                super(itemView);
                containerImage = itemView.findViewById(R.id.linear_mainContainer);
                explicitIcon = itemView.findViewById(R.id.imgV_explicitOrNot);
                ctaButton = itemView.findViewById(R.id.imgB_ctaEpisode);
                episodeName = itemView.findViewById(R.id.txt_episodeName);
                showName = itemView.findViewById(R.id.txt_showName);
                durationText = itemView.findViewById(R.id.txt_episode_duration);
                selectedView = itemView.findViewById(R.id.view_selected);
                mainLayout = itemView.findViewById(R.id.main_linear);
                episodeCard = itemView.findViewById(R.id.cardV_episode);
                logoCard = itemView.findViewById(R.id.imgV_showLogo);
                // The call-to-action button is hidden on every row as soon as the holder is
                // created.
                ctaButton.setVisibility(View.GONE);
            }
        }

        private final Context context;
        private List<PostDetails> items;



        EpisodeAdapter(Context context) {
            this.context = context;
        }

        void setItems(final List<PostDetails> items) {
            this.items = items;
        }


        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_episode_list_main, parent, false);
            return new EpisodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
            final PostDetails details = items.get(position);
            fontHelper.applySansRegularFont(holder.episodeName);
            fontHelper.applySemiBoldFont(holder.showName);
            fontHelper.applySansRegularFont(holder.durationText);

            // A cached image stored in the app's internal files as "<index>.png" is used when
            // present. Otherwise ImageLoader fetches the description URL at 150 by 150.
            if (getActivity().getFileStreamPath(details.getIndex()+".png").exists()) {
                holder.containerImage.setImageBitmap(networkHelper.loadInternalImage(getActivity(), details.getIndex()+".png"));
            } else {
                new ImageLoader(context, details.getDescription(), holder.containerImage,
                        "150", "150",0,1);
            }

            holder.episodeName.setText(details.getName());
            holder.showName.setText(details.getSlug());
            holder.durationText.setText(details.getTitle());


            Log.e("explicit", "" + details.getRank());
            // The explicit icon is hidden for rank 0 or 1 and shown for any other rank. INVISIBLE
            // keeps the icon's space, so row layout does not shift.
            if (details.getRank() == 0 || details.getRank() == 1) {
                holder.explicitIcon.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.explicitIcon.setVisibility(View.VISIBLE);
            }

            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen opens only when the device has connectivity; otherwise a
                    // no-internet toast is shown. The entry point "Search" is recorded in
                    // AnalyticsTracker before launching. The episode id and image link come from
                    // getPosition and getDescription, and is_premium is always true.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        AnalyticsTracker.episodeEntryPoint = "Search";
                        Intent episodeDetailsIntent = new Intent(getActivity(), Premium_EpisodeDetailsActivity.class);
                        episodeDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY",false);
                        episodeDetailsIntent.putExtra("episodeId",details.getPosition());
                        episodeDetailsIntent.putExtra("is_premium",true);
                        episodeDetailsIntent.putExtra("episodeImageLink",details.getDescription());
                        startActivity(episodeDetailsIntent);
                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Does nothing when detached and only shows a toast when offline; otherwise it queues an
     * asynchronous search request with fixed values in the first two and last positions. The
     * refresh spinner is stopped right after queueing, not when the response arrives. Retrofit
     * delivers the callbacks on the main thread, so they may update views directly.
     */
    private void fetchEpisodes(final String api_token, final String pageNo, String orderBy, final String type,
                               String search, String countries, String languages) {
        if (getActivity() == null) {
            return;
        }
        if (AppHelper.isNetworkConnected(activity)) {
            // Read again on every request, so a token the session stored after onCreateView is
            // still the one sent.
            accessToken = sessionManager.getUserData().get("access_token");
            apiService.searchEpisodes("No","No",accessToken,api_token,pageNo,type,search,countries,languages,"yes").enqueue(new Callback<EpisodeListResponse>() {
                @Override
                public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                    // Responses that arrive after the fragment has left its activity are dropped,
                    // since the views and resources below need an attached fragment.
                    if (getActivity() != null && isAdded()) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                totalCount = response.body().getData().getTotalCount();
                                // The server's last page replaces the local limit here, and that
                                // limit decides whether later load-more calls fetch anything.
                                lastPage = response.body().getData().getLastPage();
                                int itemsCount = response.body().getData().getItems().size();
                                Log.e("Premium Datasssss" ,response.body().toString() );
                                if (itemsCount != 0) {
                                    // The list is cleared only when the response has items: for
                                    // page "1" by string match, and for a new search through
                                    // clearPending.
                                    if (pageNo.equals("1"))
                                    {
                                        episodes.clear();
                                    }
                                    if (clearPending)
                                    {
                                        episodes.clear();
                                        clearPending = false;
                                    }
                                    episodeList.setVisibility(View.VISIBLE);
                                    // The results label is rewritten on each pass, so after the
                                    // loop it shows the final size of the whole displayed list,
                                    // not the server's totalCount. For example, 1 row gives "1
                                    // Result Found" and 12 rows give "12 Results Found".
                                    for (int i = 0; i < itemsCount; i++) {

                                        // Only the exact string "yes" counts as premium; any other
                                        // value gives false.
                                        if(response.body().getData().getItems().get(i).getPremium().equals("yes")){
                                            isExplicitAllowed = true;
                                        } else {
                                            isExplicitAllowed = false;
                                        }
                                        PostDetails episodeDetails = new PostDetails(response.body().getData().getItems().get(i).getId(),
                                                response.body().getData().getItems().get(i).getShowId(),
                                                response.body().getData().getItems().get(i).getEpisodeTitle(),
                                                (String) response.body().getData().getItems().get(i).getAudioFile(),
                                                response.body().getData().getItems().get(i).getShowTitle(),
                                                response.body().getData().getItems().get(i).getImage(),
                                                (String) response.body().getData().getItems().get(i).getDuration(),
                                                response.body().getData().getItems().get(i).getLike(),
                                                response.body().getData().getItems().get(i).getId(),
                                                response.body().getData().getItems().get(i).getLikeCount(),
                                                response.body().getData().getItems().get(i).getCommentCount(),
                                                "0",isExplicitAllowed);
                                        Log.e("Datasssss", "" + response.body().getData().getItems().get(i).getExplicit());
                                        episodes.add(episodeDetails);

                                        if (!episodes.isEmpty()) {
                                            if (episodes.size() == 1) {
                                                String result = String.valueOf(episodes.size());
                                                resultsText.setText(result + " Result Found");
                                            } else {
                                                String result = String.valueOf(episodes.size());
                                                resultsText.setText(result + " Results Found");
                                            }
                                        } else {
                                            resultsText.setText(getResources().getString(R.string.noResultsFound));
                                        }
                                    }
                                    // Analytics receives the filter type and the list size after
                                    // appending, not the number of items in this page.
                                    AnalyticsTracker.trackSearch(type, String.valueOf(episodes.size()));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty page shows the no-results text, records 0 in
                                    // analytics and hides the list. Old rows are removed only when
                                    // clearPending is set, so an empty later page leaves earlier
                                    // rows in the adapter while the view is hidden.
                                    resultsText.setText(getResources().getString(R.string.noResultsFound));
                                    AnalyticsTracker.trackSearch(type, "0");
                                    if (clearPending)
                                    {
                                        episodes.clear();
                                        clearPending = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                    episodeList.setVisibility(View.GONE);
                                }
                            } else {
                                response.body().getMessage();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                    getActivity();
                }
            });
        } else {
            networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Converts 0 dp to pixels using the display density, which rounds to 0 on any screen.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, this.getResources().getDisplayMetrics()));
    }

    /**
     * Throws a RuntimeException unless the host implements OnFragmentInteractionListener. On
     * success it stores the host and writes this fragment's id into the activity's pageLimit
     * field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            ((Activity_SearchResult)getActivity()).pageLimit = getId();
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to an activity it is no longer
        // attached to.
        listener = null;
    }


    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {

    }
}
