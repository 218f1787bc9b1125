/*
 * Shows a paged list of public boards that match the search text held in AppState.titleText, and
 * lets the user follow or unfollow each board. onCreateView reads tokens from UserSession, builds
 * the Retrofit service and sets up a Paginate helper; its callbacks and a delayed runnable advance
 * pageNumber and call searchBoards. Each successful response updates lastPage, adds rows to the
 * boards list that the fragment shares with SearchBoardsAdapter, and updates the result count
 * text. Tapping a row opens a details activity. The follow button either follows at once or, for a
 * board already marked as followed, asks for confirmation before unfollowing. Both calls change
 * the row's flags in place and redraw the list.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.MyBoardsHolder;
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

/**
 * The host must implement OnFragmentInteractionListener, or onAttach throws. The paging state
 * (pageNumber, lastPage, loading) is read and written by the paginate callbacks, the delayed
 * runnable, swipe-refresh and the response handler. All of these run on the main thread, through
 * the Handler and through Retrofit's enqueue callbacks.
 */
public class SmartPlaylistSearchFragment extends Fragment {

    private FontHelper fontHelper;
    private UserSession sessionManager;
    /**
     * Read once in onCreateView and reused by searchBoards and the adapter's follow and unfollow
     * calls.
     */
    private String apiToken;
    /**
     * Read again from the session before each request, so a token that changes in the session is
     * picked up by the next call.
     */
    private String accessToken;

    /**
     * Static, so every instance shares it; each onCreateView replaces it with a service built for
     * the current activity.
     */
    private static ZentalorApi boardService;

    private OnFragmentInteractionListener listener;

    /**
     * The adapter receives this same list object, so adds and clears made here show in the adapter
     * once notifyDataSetChanged runs.
     */
    private List<MyBoardsHolder> boards;
    private SearchBoardsAdapter adapter;

    private final String sortOrder = "recency";

    private Activity activity;
    private AppHelper appUtils;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    CustomProgressDialog loadingDialog;
    private TextView resultsText;
    private final String filter = "";
    private final String query = "";
    private final String tag = "";

    /**
     * Starts at 1 and is replaced by the last page number from each successful search response;
     * hasLoadedAllItems and loadMoreRunnable both compare pageNumber against it.
     */
    private int lastPage = 1;
    /**
     * Copied from AppState.titleText when the view is created and sent with every page request.
     */
    private String searchTerm = "";
    /**
     * Overall count of matching boards from the latest successful response; it is formatted for
     * the result text.
     */
    private int totalResults;
    /**
     * Holds the most recent unfollow confirmation dialog; each showConfirmDialog call replaces it.
     */
    private Dialog dialog;

    private Handler handler;

    /**
     * Set by onLoadMore and cleared by loadMoreRunnable 3000 ms later, not when a response
     * arrives; Paginate reads it through isLoading and does not trigger again while it is true.
     */
    private boolean loading = false;
    /**
     * The last page number handed out for a request. 0 means nothing has been requested yet, so
     * the next increment asks for page 1.
     */
    private int pageNumber = 0;
    /**
     * Runs 3000 ms after each paginate request. It advances pageNumber a second time and fetches
     * that page only while it stays within lastPage. From pageNumber 0: a() asks for page 1, then
     * this asks for page 2 if lastPage >= 2. If no response has set lastPage yet, it compares
     * against the initial 1, so page 2 is not fetched. loading is cleared either way.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageNumber++;
            if (pageNumber <= lastPage) {
                searchBoards(String.valueOf(pageNumber), sortOrder, searchTerm, query, filter, tag);
            }
            loading = false;
        }
    };

    /**
     * The paginate callbacks. a() bumps the page, sets loading, requests that page and schedules
     * loadMoreRunnable. b() reports loading. c() is true once pageNumber reaches or passes
     * lastPage.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            pageNumber++;
            loading = true;
            searchBoards(String.valueOf(pageNumber), sortOrder, searchTerm, query, filter, tag);
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return pageNumber >= lastPage;
        }
    };

    public SmartPlaylistSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_fragment_smart_playlist_search, container, false);
        getActivity().findViewById(R.id.toolbar_search);
        getActivity().findViewById(R.id.linear_tablayout);
        bindViews(v);
        // AppState.titleText must already hold the search text when the view is created; later
        // changes are not picked up by this instance.
        searchTerm = AppState.titleText;
        activity = getActivity();
        appUtils = new AppHelper(activity);
        boardService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        HashMap<String, String> userDetails = sessionManager.getUserData();
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");
        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);

        loadingDialog = new CustomProgressDialog(getActivity());
        boards = new ArrayList<>();
        // A span count of 1 lays the rows out as a single column, which matches the span size of 1
        // returned for the loading row below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // itemSpacingPx converts 0 dp, so the decoration adds 0 px between rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(itemSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SearchBoardsAdapter(getContext(), boards);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        // Starting from 0 means the first onLoadMore requests page 1, and the response for page 1
        // clears boards before filling it.
        pageNumber = 0;
        // Paginate calls onLoadMore when the user scrolls within 2 items of the end, but only
        // while isLoading and hasLoadedAllItems are both false. With pageNumber 0 against lastPage
        // 1, hasLoadedAllItems is false, so the first trigger requests page 1.
        Paginate.with(this.recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes a() request page 1. The response for that requested page
                // clears the list before refilling it.
                handler.removeCallbacks(loadMoreRunnable);
                // The pending loadMoreRunnable was cancelled just before this, so it cannot move
                // pageNumber past the fresh page 1 request.
                pageNumber = 0;
                paginateCallbacks.onLoadMore();
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return v;
    }

    /**
     * Identifies the XML views in the layout file
     *
     * @param v : View object of the whole fragment.
     */
    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView_boardsdis);
        resultsText = v.findViewById(R.id.txt_results);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
    }

    /**
     * Function to search the public boards
     */
    private void searchBoards(String pageNumber, String sortBy, String searchTerm, String query,
                              String filter, String tag) {
        // Without an activity it returns before sending any request and before stopping the
        // refresh spinner.
        if (getActivity() == null) return;
        if (AppHelper.isNetworkConnected(getActivity())) {
            // The page goes to the server as the string passed in, for example "2". The access
            // token is read again from the session just before each request.
            HashMap<String, String> user = sessionManager.getUserData();
            accessToken = user.get("access_token");
            Call<MyBoardsResponse> call = boardService.searchBoards("No",
                    "No", accessToken, apiToken, pageNumber, searchTerm, "", filter, tag);
            call.enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call,
                                       @NonNull Response<MyBoardsResponse> response) {
                    // Responses that arrive after the fragment is detached are dropped, so the
                    // views and getResources are not touched then.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            totalResults = response.body().getData().getTotal();
                            // lastPage is taken from every successful page, so the paging limit
                            // follows the server if the result set changes between pages.
                            lastPage = response.body().getData().getLastPage();

                            // US grouping is used whatever the device locale, so 12345 is shown as
                            // "12,345".
                            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                            String formatted = nf.format(totalResults);

                            int total_results = response.body().getData().getBoards().size();
                            // A page with zero boards goes to the else branch, which hides the
                            // list and shows the no-results text.
                            if (total_results != 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                // This reads the page this request asked for, the String
                                // parameter, not the fragment's current pageNumber field, which
                                // the delayed runnable may already have moved past 1.
                                if ("1".equals(pageNumber))
                                    boards.clear();
                                if (total_results == 1) {
                                    resultsText.setText(formatted + " Result Found");
                                } else
                                    resultsText.setText(formatted + " Results Found");

                                for (int i = 0; i < total_results; i++) {
                                    Boolean isFollowing;
                                    Boolean isMyBoard;
                                    // An isMine value of "0" means the board is not the user's,
                                    // and only then is an isFollowed value of "1" read as
                                    // following; the user's own boards are always marked as not
                                    // followed.
                                    if (response.body().getData().getBoards().get(i).getIsMine().toString().equals("0")) {
                                        isMyBoard = false;
                                        isFollowing = response.body().getData().getBoards().get(i).getIsFollowed().toString().equals("1");
                                    } else {
                                        isMyBoard = true;
                                        isFollowing = false;
                                    }
                                    // getEpisodesCount must be a numeric string, because
                                    // Integer.parseInt throws NumberFormatException for anything
                                    // else.
                                    MyBoardsHolder board = new MyBoardsHolder(response.body().getData().getBoards().get(i).getId().intValue(),
                                            response.body().getData().getBoards().get(i).getTitle(),
                                            response.body().getData().getBoards().get(i).getImage(),
                                            response.body().getData().getBoards().get(i).getIsMine().toString(),
                                            response.body().getData().getBoards().get(i).getIsFollowed().toString(),
                                            response.body().getData().getBoards().get(i).getUserName(),
                                            response.body().getData().getBoards().get(i).getUserImage(),
                                            Integer.parseInt(response.body().getData().getBoards().get(i).getEpisodesCount()),
                                            response.body().getData().getBoards().get(i).getFollowersCount(),
                                            response.body().getData().getBoards().get(i).getUpdatedOn(),
                                            response.body().getData().getBoards().get(i).getUserName(),
                                            isFollowing,
                                            isMyBoard, response.body().getData().getBoards().get(i).getDescription());
                                    boards.add(board);
                                }
                                // Reports the running size of boards rather than this page's size,
                                // for example 20 after page 1 and 40 after page 2 when each page
                                // has 20 boards.
                                AnalyticsTracker.trackSearch(searchTerm, String.valueOf(boards.size()));
                                adapter.notifyDataSetChanged();
                            } else {
                                AnalyticsTracker.trackSearch(searchTerm, "0");
                                resultsText.setText(getResources().getString(R.string.noResultsFound));
                                recyclerView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A 2xx response whose body reports failure shows the server's message
                            // as a toast and leaves the list unchanged.
                            String error = response.body().getMessage();
                            appUtils.showToast(error);
                        }
                    } else if (response.code() == 401 || response.code() == 403 ||
                            response.code() == 404 || response.code() == 405 || response.code() == 422 ||
                            response.code() == 500 || response.code() == 5000 || response.code() == 6000 ||
                            response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    // Failures after detach are ignored. Otherwise the throwable's message is
                    // toasted, and the text is "null" when the throwable has no message.
                    if (getActivity() == null) return;
                    appUtils.showToast(t.getMessage() + "");
                }
            });
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
        // This runs right after the call is queued, and also on the offline path, so the spinner
        // stops before any response arrives.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Converts a dp value to whole pixels for the current screen density; with 0 dp the result is
     * 0 at any density.
     */
    private int itemSpacingPx() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws a RuntimeException
        // that names the context.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so the detached fragment no longer holds the activity.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /*
     * Adapter for the searched boards recyclerview. The viewholder is initialised in the
     * adapter and the layout xml file is defined in it.
     */
    class SearchBoardsAdapter extends RecyclerView.Adapter {

        private final Context context;
        /**
         * The same list instance as the fragment's boards field, not a copy.
         */
        private final List<MyBoardsHolder> boards;

        private SearchBoardsAdapter(Context context, List<MyBoardsHolder> boards) {
            this.context = context;
            this.boards = boards;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder always returns a BoardViewHolder, so this cast holds for every
            // row.
            bindHolder((BoardViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @NonNull
        public BoardViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_searched_boards, parent, false);
            return new BoardViewHolder(view);
        }

        /**
         * Fills a recycled row from the board at position and attaches click listeners. The
         * listeners capture that position and later use it to index boards when a follow or
         * unfollow response returns.
         */
        public void bindHolder(@NonNull BoardViewHolder holder, int position) {
            final MyBoardsHolder board = boards.get(position);
            fontHelper.applySansRegularFont(holder.nameText);
            fontHelper.applySemiBoldFont(holder.episodeCountText);
            fontHelper.applySemiBoldFont(holder.followerCountText);
            fontHelper.applySansRegularFont(holder.dateText);
            fontHelper.applyBoldFont(holder.userNameText);
            fontHelper.applySansRegularFont(holder.userNameByText);
            new ImageLoader(context, board.getDescription(), holder.logoImage, "240", "240", 0, 2);
            holder.nameText.setText(board.getTitle());
            holder.userNameText.setText(board.getName());
            // The count is an int, so 1 gives "1 EPISODE" and 12 gives "12 EPISODES".
            if (board.getCount() == 1)
                holder.episodeCountText.setText(board.getCount() + " EPISODE");
            else
                holder.episodeCountText.setText(board.getCount() + " EPISODES");
            // getAuthor returns a string: exactly "1" gives "1 FOLLOWER", and any other value is
            // plural, including "0 FOLLOWERS".
            if (board.getAuthor().equals("1"))
                holder.followerCountText.setText(board.getAuthor() + " FOLLOWER");
            else
                holder.followerCountText.setText(board.getAuthor() + " FOLLOWERS");
            // The selected flag is rewritten from isPublic on every bind, so the three icon
            // assignments agree: right_48 shows when isPublic is true and plus_48 otherwise.
            if (board.isPublic()) {
                board.setSelected(true);
                holder.followButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                board.setSelected(false);
                holder.followButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }
            holder.followButton.setImageDrawable(board.isSelected() != false ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.followButton.setImageDrawable(board.isPublic() != false ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // When getImageUrl equals "1" the follow button is hidden; the card click uses the
            // same test to choose the value of the "ismyboard" extra.
            if (board.getImageUrl().equals("1"))
                holder.followButton.setVisibility(View.GONE);
            else
                holder.followButton.setVisibility(View.VISIBLE);
            holder.dateText.setText("Last updated on " + board.getDate());
            // Both branches open the details activity with the same extras except "ismyboard",
            // using request code 201. When offline, both show a no-connection toast instead.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (board.getImageUrl().equals("1")) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            Intent boardsIntent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            boardsIntent.putExtra("ismyboard", true);
                            boardsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            boardsIntent.putExtra("Y", "N");
                            boardsIntent.putExtra("BOARD_ID", board.getBoardId());
                            boardsIntent.putExtra(AppState.playlistBoardNameExtra, board.getTitle());
                            boardsIntent.putExtra("playlistImageLink", board.getDescription());
                            startActivityForResult(boardsIntent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        if (AppHelper.isNetworkConnected(activity)) {
                            Intent boardsIntent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            boardsIntent.putExtra("ismyboard", false);
                            boardsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            boardsIntent.putExtra("Y", "N");
                            boardsIntent.putExtra("BOARD_ID", board.getBoardId());
                            boardsIntent.putExtra(AppState.playlistBoardNameExtra, board.getTitle());
                            boardsIntent.putExtra("playlistImageLink", board.getDescription());
                            startActivityForResult(boardsIntent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked chooses the path. True leads to a confirmation dialog and then
                    // unfollowBoard; false shows the progress dialog and calls followBoard
                    // straight away.
                    if (board.isChecked()) {
                        if (AppHelper.isNetworkConnected(getContext())) {
                            showConfirmDialog(getResources().getString(R.string.unfollowBoardDialogTitleText),
                                    getResources().getString(R.string.unfollowBoardDialogDataText),
                                    board.getBoardId(), board.getTitle(), getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText), position);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        loadingDialog.show();
                        followBoard(apiToken, board.getBoardId(), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        /**
         * Function to follow the board
         *
         * @param apiToken : Authorization token to make the server call
         * @param boardId  : Id of the board that should be followed.
         * @param position : This is the position of the board in the recyclerview
         */
        private void followBoard(String apiToken, int boardId, int position) {
            // The access token is read again from the session; apiToken comes from the caller.
            HashMap<String, String> userDetails = sessionManager.getUserData();
            accessToken = userDetails.get("access_token");
            Call<JsonObject> call = boardService.followBoard("No", "No", accessToken,
                    apiToken, String.valueOf(boardId));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call,
                                       @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        assert jsonObject != null;
                        // The body must contain "status" and "message". Gson's get returns null
                        // for a missing key, and the getAs call on that null then throws.
                        boolean status = jsonObject.get("status").getAsBoolean();
                        String message = jsonObject.get("message").getAsString();
                        if (status) {
                            // A successful follow also sets the shared AppState.isFirstLaunch
                            // flag.
                            AppState.isFirstLaunch = true;
                            appUtils.showToast(message);
                            // The row's selected and public flags become true and its thumbnail is
                            // set to "1". The whole list then redraws, and bindHolder derives the
                            // icon from these flags.
                            boards.get(position).setSelected(true);
                            boards.get(position).setPublic(true);
                            boards.get(position).setThumbnail("1");
                            adapter.notifyDataSetChanged();
                        } else {
                            boards.get(position).setSelected(true);
                            boards.get(position).setPublic(true);
                            boards.get(position).setThumbnail("1");
                            adapter.notifyDataSetChanged();
                            appUtils.showToast(message);
                        }
                        // The progress dialog shown before the call is dismissed on every outcome,
                        // including the unsuccessful and failure paths below.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.code() == 401 || response.code() == 403 ||
                                response.code() == 404 || response.code() == 405 || response.code() == 422
                                || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast(response.message() + "");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    appUtils.showToast(t.getMessage() + "");
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }

        /**
         * Function to unfollow the board
         *
         * @param apiToken : Authorization token to make the server call
         * @param boardId  : Id of the board that should be unfollowed.
         * @param position : This is the position of the board in the recyclerview
         */
        private void unfollowBoard(String apiToken, int boardId, int position) {
            HashMap<String, String> userDetails = sessionManager.getUserData();
            accessToken = userDetails.get("access_token");
            Call<JsonObject> call = boardService.unfollowBoard("No", "No", accessToken,
                    apiToken, String.valueOf(boardId));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call,
                                       @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        assert jsonObject != null;
                        boolean status = jsonObject.get("status").getAsBoolean();
                        String message = jsonObject.get("message").getAsString();
                        if (status) {
                            appUtils.showToast(message);
                            // Mirrors the follow update: the selected and public flags become
                            // false and the thumbnail is set to "0".
                            boards.get(position).setSelected(false);
                            boards.get(position).setPublic(false);
                            boards.get(position).setThumbnail("0");
                            adapter.notifyDataSetChanged();
                        } else {
                            boards.get(position).setSelected(false);
                            boards.get(position).setPublic(false);
                            boards.get(position).setThumbnail("0");
                            adapter.notifyDataSetChanged();
                            appUtils.showToast(message);
                        }
                    } else {
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 ||
                                response.code() == 404 || response.code() == 405 || response.code() == 422
                                || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                                || response.code() == 429) {
                            appUtils.showToast(response.message() + "");
                        }
                    }
                    // Runs after both branches, so the progress dialog shown from the confirmation
                    // dialog closes on every response; the unsuccessful branch has already closed
                    // it.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    appUtils.showToast(t.getMessage() + "");
                }
            });
        }

        /**
         * Shows a confirmation dialog before unfollowing a board.
         *
         * @param title      : Heading text
         * @param text       : content text of the dialog. This is not shown here as
         *                   we are displaying a different content text.
         * @param boardId    : Id of the board that should be unfollowed.
         * @param boardName  : Name of the board that should be unfollowed.
         * @param okButton   : Message on the ok button in the dialog.
         * @param cancelText : Message on the cancel button in the dialog.
         * @param position   : This is the position of the board in the recyclerview
         */
        void showConfirmDialog(String title, String text, int boardId, String boardName,
                               String okButton, String cancelText, int position) {
            // Builds the dialog on the activity context and keeps it in the fragment's dialog
            // field so the button listeners can dismiss it.
            dialog = new Dialog(activity);
            // Whether the dialog can be cancelled follows the shared AppState.isAutoPlayEnabled
            // flag.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView tvTitleText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView tvContentText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
            TextView tvPositiveAction = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView tvNegativeAction = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            TextView contentText = dialog.findViewById(R.id.txt_content);
            dialogIcon.setImageResource(0);
            tvTitleText.setText(title);
            tvContentText.setText(text);
            // The heading and content views are hidden; the question appears in contentText
            // instead.
            tvTitleText.setVisibility(View.GONE);
            tvContentText.setVisibility(View.GONE);
            tvPositiveAction.setText(okButton);
            tvNegativeAction.setText(cancelText);
            fontHelper.applySemiBoldFont(tvTitleText);
            fontHelper.applySansRegularFont(tvContentText);
            fontHelper.applySansRegularFont(etAddNewBoard);
            fontHelper.applySemiBoldFont(tvPositiveAction);
            fontHelper.applySemiBoldFont(tvNegativeAction);
            fontHelper.applySansRegularFont(contentText);
            // The hidden field always gets non-empty text, ending in "?", and the positive
            // button's emptiness check reads this field.
            etAddNewBoard.setText(title + " " + boardName + "?");
            etAddNewBoard.setEnabled(false);
            etAddNewBoard.setBackground(null);
            etAddNewBoard.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            String textToFormat = title + " " + boardName + " ?";
            Spannable spannable = new SpannableString(textToFormat);
            // The span runs from the end of title to one past title plus boardName. For title
            // "Unfollow" (8 chars) and boardName "Jazz" (4 chars), the text is "Unfollow Jazz ?"
            // and the span covers indexes 8 to 13, that is " Jazz", in blue.
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(),
                    (title + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(spannable, TextView.BufferType.SPANNABLE);
            contentText.setMovementMethod(new ScrollingMovementMethod());
            tvPositiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (appUtils.isEmpty(etAddNewBoard)) {
                        appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                        return;
                    }
                    if (AppHelper.isNetworkConnected(activity)) {
                        // The api_token is read from a fresh UserSession here rather than from the
                        // fragment's apiToken field.
                        UserSession sessionManager = new UserSession(activity);
                        HashMap<String, String> user = sessionManager.getUserData();
                        String apiToken = user.get("api_token");
                        // The progress dialog opens before unfollowBoard and is closed by that
                        // call's callbacks; the confirmation dialog closes immediately.
                        loadingDialog.show();
                        unfollowBoard(apiToken, boardId, position);
                        dialog.dismiss();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            tvNegativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog; no request is made and the row is unchanged.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /*
         * Viewholder for this adapter.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final TextView nameText;
            final TextView episodeCountText;
            final TextView followerCountText;
            final TextView dateText;
            final ImageButton followButton;
            final TextView userNameText;
            final TextView userNameByText;
            final CardView cardView;
            CardView appBarCard;

            /**
             * Looks up the views once for each inflated card_searched_boards row, so bindHolder
             * can reuse them when rows are recycled.
             */
            BoardViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.imgV_boardLogo);
                nameText = itemView.findViewById(R.id.txt_boardName);
                episodeCountText = itemView.findViewById(R.id.txt_board_episodeCount);
                followerCountText = itemView.findViewById(R.id.txt_board_followCount);
                dateText = itemView.findViewById(R.id.txt_board_dateUpdated);
                followButton = itemView.findViewById(R.id.imgB_followBoard);
                userNameText = itemView.findViewById(R.id.txt_userName);
                userNameByText = itemView.findViewById(R.id.txt_userNameby);
                cardView = itemView.findViewById(R.id.cardviewlayout);
                appBarCard = itemView.findViewById(R.id.appbar);
            }
        }
    }
}
