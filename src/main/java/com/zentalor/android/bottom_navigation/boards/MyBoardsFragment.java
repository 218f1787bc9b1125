/*
 * Shows the user's boards as a paged, pull-to-refresh list and lets the user open, edit or delete
 * each one. loadBoards asks the API for page currentPage and fills the boards list, which the
 * adapter holds by the same reference; Paginate's callbacks and the delayed loadMoreTask advance
 * currentPage, while pull-to-refresh, onResume, onActivityResult and the "EditPlaylist" broadcast
 * reset the shared state (list, currentPage, loading, handler) back to page 0. A row's menu leads
 * through a confirmation dialog to deleteBoard, which removes the row on success. Board logos are
 * cached as PNG files in internal storage and downloaded by BoardImageTask when missing. bindViews
 * must run in onCreateView before anything touches the views.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_EditContributor;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.Board;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The host activity must implement FragmentInteractionListener or onAttach throws a
 * RuntimeException; the interface declares no methods, so the link is only a type check.
 */
public class MyBoardsFragment extends Fragment {

    /**
     * Bundle keys under which onCreate reads the two optional string arguments into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String apiToken = "";
    private String accessToken = "";
    /**
     * Starts at 1, so before any response arrives hasLoadedAllItems compares page 0 with 1 and
     * Paginate may still ask for more; each non-empty page response overwrites it with the
     * server's total.
     */
    private int maxPage = 1;  //total number of pages from the server for each api call.
    /**
     * Copied from the last response that carried at least one board; loadMoreTask treats a value
     * below 10 as the end of paging and jumps currentPage to maxPage.
     */
    private int pageCount;
    /**
     * Reported to Paginate through isLoading, which holds back further onLoadMore calls while
     * true; each reset path sets it back to false.
     */
    private boolean loading = false;
    /**
     * Set just before the single automatic resend after a 401 or 403, and cleared by any
     * successful response.
     */
    private boolean authRetried = false;
    /**
     * Page number sent with the next request; reset paths set it to 0, and a response while it is
     * 0 or 1 replaces the list instead of appending to it.
     */
    private int currentPage = 0; // Current page number
    private RecyclerView recyclerView;
    /**
     * Overwritten for every parsed board, so after a response it holds the shared flag of that
     * page's last board.
     */
    private String isShared = "";

    private String mParam1;
    private String mParam2;

    private LinearLayout errorLayout;
    private UserSession session;
    private FontHelper viewHelper;
    private AppHelper messageHelper;
    private CustomProgressDialog progressDialog;
    private Dialog addBoardDialog;
    private ZentalorApi apiService;
    /**
     * Runs loadMoreTask after a delay; reset paths cancel the pending task on this handler before
     * replacing it, because removeCallbacks only reaches messages posted to the same handler.
     */
    private Handler handler;
    /**
     * The same list instance is handed to BoardsAdapter, so clearing or adding here changes what
     * the adapter shows once it is notified.
     */
    private List<Board> boards;
    private BoardsAdapter boardsAdapter;
    private FragmentInteractionListener listener;
    private Paginate paginate;
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout shimmerLayout;

    public MyBoardsFragment() {
        // Required empty public constructor
    }


    /**
     * Only stores the optional arguments; views, services and the list are set up later in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    /**
     * Builds the view, the API service and the list, then wires paging and pull-to-refresh.
     * bindViews must run first because the later steps and every loading path use the fields it
     * fills. This method itself sends no request; loads start from Paginate's callbacks, onResume,
     * refresh or a returning activity.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_my_board, container, false);


        bindViews(view);

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        session = new UserSession(getContext());

        // If a key is missing from the session map, get returns null for that token; loadBoards
        // reads the access token again before every call anyway.
        HashMap<String, String> user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        viewHelper = new FontHelper(getActivity());
        progressDialog = new CustomProgressDialog(getContext());
        messageHelper = new AppHelper(getActivity());
        handler = new Handler();
        boards = new ArrayList<>();
        boardsAdapter = new BoardsAdapter(getContext(), boards);

        // A grid with one span lays rows out as a single column, which matches the span size of 1
        // given to the loading row below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing converts 0 dp, so the decoration adds 0 pixels at any screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(boardsAdapter);

        // Paginate calls onLoadMore when the user scrolls to within two items of the end, as long
        // as isLoading and hasLoadedAllItems both return false, and shows an extra loading row
        // meanwhile.
        paginate = Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();


        // Pull-to-refresh restarts paging from page 0; the list is emptied and the adapter
        // notified first, so no stale rows remain while the shimmer placeholder shows.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkConnected(getContext())) {

                    boards.clear();
                    boardsAdapter.notifyDataSetChanged();
                    currentPage = 0;
                    // The pending delayed page step is cancelled on the old handler before a new
                    // one replaces it, so a step queued before the refresh cannot bump currentPage
                    // afterwards.
                    handler.removeCallbacks(loadMoreTask);
                    handler = new Handler();
                    loading = false;

                    showLoading();
                    loadBoards(apiToken);
                } else {

                    // Without a network the spinner must be stopped here, since no request will
                    // end it.
                    swipeRefresh.setRefreshing(false);

                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    /**
     * Unregistering here pairs with the registration in onResume, so the receiver is only active
     * while the fragment is resumed; the shimmer animation is stopped as well.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(editPlaylistReceiver);
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * This is the delayed half of onLoadMore. It advances one page and loads it while a page is
     * still left within maxPage, then clears loading either way so Paginate may fire again.
     */
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            if (currentPage < maxPage) {
                currentPage++;

                loadBoards(apiToken);
            }
            loading = false;

            // Example: with maxPage 5 and a last response whose pageCount was 4, currentPage
            // becomes 5 here, so hasLoadedAllItems returns true and Paginate stops asking for
            // pages.
            if (pageCount < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreTask);
                loading = false;
                currentPage = maxPage;
            }
        }
    };

    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {


        @Override
        public void onLoadMore() {

            // Example: at currentPage 0 with maxPage 1 this requests page 1 at once; loadMoreTask
            // then runs 3000 ms later, sends nothing more because 1 is not below 1, and clears
            // loading.
            if (currentPage <= maxPage) {
                loading = true;
                currentPage = currentPage + 1;

                loadBoards(apiToken);
                handler.postDelayed(loadMoreTask, 3000);
            }

            // loading is set even when no page was requested, so Paginate stays quiet until a
            // reset or loadMoreTask clears it.
            loading = true;

        }

        @Override
        public boolean isLoading() {
            //loading is true while a page request is in flight
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            //true when the last page has been requested
            return currentPage == maxPage;
        }
    };

    /**
     * Looks up the four views the fragment drives directly; the inflated layout must contain all
     * four ids, or the field stays null and fails at first use.
     */
    private void bindViews(View view) {
        errorLayout = (LinearLayout) view.findViewById(R.id.linear_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_myboards);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
    }

    /**
     * Converts 0 dp to pixels and rounds, giving 0 at every density, so rows sit with no extra
     * gap.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyBoardsFragment.FragmentInteractionListener) {
            listener = (MyBoardsFragment.FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Drops the host reference so the detached fragment no longer holds on to it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Registers for the "EditPlaylist" local broadcast each time the fragment resumes. A full
     * reload from page 0 happens only when the shared AppState.isAppInForeground flag is set, and
     * the flag is cleared here so the next resume does not reload again unless something sets it.
     */
    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(editPlaylistReceiver,
                new IntentFilter("EditPlaylist"));

        if (AppState.isAppInForeground) {
            // The list is hidden while the shimmer placeholder shows; the response handler makes
            // it visible again when boards exist.
            recyclerView.setVisibility(View.GONE);
            showLoading();
            boards.clear();
            boardsAdapter.notifyDataSetChanged();
            currentPage = 0;
            handler.removeCallbacks(loadMoreTask);
            handler = new Handler();
            loading = false;
            loadBoards(apiToken);
            AppState.isAppInForeground = false;
        }
    }

    /**
     * Reloads from page 0 when a returning activity put the extra "GoEditPlaylist" with that same
     * value. The request code is not checked, so both the details screen (201) and the edit screen
     * (10) can trigger it, and a result with no data changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String refreshPage = data.getStringExtra("GoEditPlaylist");

            if ("GoEditPlaylist".equals(refreshPage)) {
                boards.clear();
                boardsAdapter.notifyDataSetChanged();
                currentPage = 0;
                handler.removeCallbacks(loadMoreTask);
                handler = new Handler();
                loading = false;

                showLoading();

                loadBoards(apiToken);
            }
        }
    }

    public interface FragmentInteractionListener {
    }


    /**
     * Requests page currentPage and fills the shared list from the answer. The access token is
     * read again from the session so a newly stored token is used; the apiToken parameter hides
     * the field of the same name. currentPage is read when the call is built and again when the
     * response arrives, so the replace-or-append choice uses its value at response time.
     */
    private void loadBoards(final String apiToken) {
        HashMap<String, String> user = session.getUserData();
        accessToken = user.get("access_token");
        Call<MyBoardsResponse> loadMyBoards = apiService.getBoardsPaged("No",
                "No", accessToken, apiToken, currentPage);

        loadMyBoards.enqueue(new Callback<MyBoardsResponse>() {
            @Override
            public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {


                // A successful HTTP answer may still carry a false status, in which case the list
                // is left as it was and only the visibility step below runs.
                if (response.isSuccessful()) {
                    hideLoading();
                    authRetried = false;
                    if (response.body().getStatus()) {
                        // Example: a response while currentPage is 3 appends its boards, while one
                        // arriving when currentPage is 0 or 1 first empties the list.
                        if (currentPage == 0 || currentPage == 1)
                            boards.clear();

                        int boardSize = response.body().getData().getBoards().size();
                        if (boardSize > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);

                            // maxPage and pageCount are updated only from non-empty pages, so an
                            // empty page keeps the earlier totals.
                            maxPage = response.body().getData().getTotalPages();
                            pageCount = response.body().getData().getPageCount();

                            // Each board is copied field by field into a Board row, in the order
                            // the server sent them.
                            for (int i = 0; i < boardSize; i++) {

                                int boardId = response.body().getData().getBoards().get(i).getId();

                                int contributor = response.body().getData().getBoards().get(i).getContributor();
                                String boardName = response.body().getData().getBoards().get(i).getName();
                                String boardDescription = response.body().getData().getBoards().get(i).getDescription();
                                String followerCount = response.body().getData().getBoards().get(i).getFollowerCount();
                                String personalEmail = response.body().getData().getBoards().get(i).getPersonalEmail();
                                String contributorName = response.body().getData().getBoards().get(i).getContributorName();
                                String playlistLogo = response.body().getData().getBoards().get(i).getLogo();
                                String episodeCount = response.body().getData().getBoards().get(i).getEpisodeCount();
                                String dateUpdated = response.body().getData().getBoards().get(i).getDateUpdated();
                                String isPrivate = response.body().getData().getBoards().get(i).getIsPrivate();
                                isShared = response.body().getData().getBoards().get(i).getIsShared();
                                Log.e("is_shared", isShared);

                                Board board = new Board(boardId, contributor, boardName,
                                        boardDescription, episodeCount, followerCount,
                                        dateUpdated, playlistLogo, personalEmail, contributorName, isPrivate,
                                        isShared);
                                boards.add(board);
                            }

                            boardsAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Visibility is decided again from the whole list, not just this page.
                    // Example: if page 3 comes back empty after two full pages, the branch above
                    // shows the error layout, then this step sees a non-empty list and shows the
                    // rows again.
                    final Activity activity = getActivity();

                    // getActivity returns null once the fragment is detached, and then the
                    // visibility step is skipped.
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (boards.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    errorLayout.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else {
                    // An error answer also ends the spinner, the shimmer and the progress dialog,
                    // so no indicator is left running.
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                    progressDialog.dismiss();
                    // Only the codes listed here give any feedback, and any other unsuccessful
                    // code is silent. For 401 and 403 the same request is sent again once until a
                    // page loads; a repeated answer shows a toast like the other listed codes.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        // Example: a first 401 sets authRetried and sends the same page again; if
                        // that one also answers 401, the message is shown, and a later successful
                        // page clears the flag so one more resend is allowed.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;

                            loadBoards(apiToken);
                        } else {
                            messageHelper.showToast("" + response.message());
                        }
                    }
                }

                // Dismisses the progress dialog whichever branch ran above.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Network or conversion failures show the exception's message and stop every loading
            // indicator.
            @Override
            public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {

                messageHelper.showToast("" + t.getMessage());
                swipeRefresh.setRefreshing(false);
                hideLoading();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // Runs right after enqueue, so the pull-to-refresh spinner stops at once and the shimmer
        // is left as the progress cue until a response arrives.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Asks the server to remove the board with playlistID and, when its JSON status is true,
     * removes row position from the list. The progress dialog is shown before the call and
     * dismissed in every callback; playlistName only feeds the toast text.
     */
    private void deleteBoard(final String apiToken, final String playlistName, String playlistID, final int position) {
        progressDialog.show();

        Call<JsonObject> addPlaylistToBoards = apiService.removeBoard("No",
                "No", accessToken, apiToken, playlistID);
        addPlaylistToBoards.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    JsonObject jsonObject;

                    if (response.body() != null) {
                        jsonObject = response.body();
                        // The body must contain a boolean "status"; a false status shows the
                        // server's "message" field instead of removing the row.
                        boolean isSuccess = Objects.requireNonNull(jsonObject).get("status").getAsBoolean();
                        if (isSuccess) {
                            messageHelper.showToast(playlistName + " Removed");
                            // position is the index captured when the row was bound; removeItem
                            // shifts later rows down by one.
                            boardsAdapter.removeItem(position);
                            paginate.setHasMoreDataToLoad(false);

                            if (boards.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            String strDeleteMessage = jsonObject.get("message").getAsString();
                            messageHelper.showToast(strDeleteMessage);
                        }
                    }
                } else {
                    progressDialog.dismiss();

                    // Only the listed codes show the server's HTTP message; other error codes just
                    // close the dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                messageHelper.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Builds a confirmation dialog for deleting the board at position, with heading, body and
     * button labels passed in. The board's name appears in a disabled, borderless field, so the
     * user cannot change it, and confirming sends that name and the board's id to deleteBoard.
     * Whether back or an outside tap closes it follows AppState.isAutoPlayEnabled.
     */
    private void showEditBoardDialog(String header, String body, final int position, String yesButton, String noButton) {

        addBoardDialog = new Dialog(getContext());
        addBoardDialog.setCancelable(AppState.isAutoPlayEnabled);
        addBoardDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        final ImageView dialogIcon = (ImageView) addBoardDialog.findViewById(R.id.ivDialogOkCancelIcon);
        final TextView dialogHeadingText = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dialogDataText = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = (EditText) addBoardDialog.findViewById(R.id.etAddNewBoard);

        final TextView dialogOkButton = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = (TextView) addBoardDialog.findViewById(R.id.tvDialogOkCancelCancel);

        // Resource 0 clears the icon, so the dialog shows no image.
        dialogIcon.setImageResource(0);
        dialogHeadingText.setText(header);
        dialogDataText.setText(body);

        dialogOkButton.setText(yesButton);
        dialogCancelButton.setText(noButton);

        viewHelper.applySemiBoldFont(dialogHeadingText);
        viewHelper.applySansRegularFont(dialogDataText);
        viewHelper.applySansRegularFont(etAddNewBoard);

        viewHelper.applySemiBoldFont(dialogOkButton);
        viewHelper.applySemiBoldFont(dialogCancelButton);

        etAddNewBoard.setText(boards.get(position).getName());
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is prefilled and locked, so this only fires when the board's name is
                // empty.
                if (messageHelper.isEmpty(etAddNewBoard)) {
                    messageHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    // requireNonNull throws if the fragment is no longer attached when the button
                    // is tapped.
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                        String playlistName = etAddNewBoard.getText().toString().trim();
                        String playlistID = String.valueOf(boards.get(position).getId());

                        // The api token is read fresh from a new session object rather than taken
                        // from the apiToken field.
                        HashMap<String, String> user = new UserSession(getActivity()).getUserData();
                        String apiTokenx = user.get("api_token");

                        deleteBoard(apiTokenx, playlistName, playlistID, position);
                        // The dialog closes right after the request is queued; the result arrives
                        // later through deleteBoard's callback.
                        addBoardDialog.dismiss();
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        // dialog cancel button click listener
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBoardDialog.dismiss();
            }
        });

        addBoardDialog.show();
    }

    /**
     * Renders each Board as a card, sets the private or shared icon and the menu button's
     * visibility, loads the logo from cache or network, and routes card and menu taps to the
     * details, edit, contributors and delete flows. imageFile is overwritten on every bind and
     * used only within that bind.
     */
    class BoardsAdapter extends RecyclerView.Adapter<BoardsAdapter.BoardViewHolder> {
        private final Context context;
        private final List<Board> boards;
        File imageFile;

        private BoardsAdapter(Context context, List<Board> boards) {
            this.context = context;
            this.boards = boards;
        }

        @NonNull
        @Override
        public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_myboards, parent, false);
            return new BoardViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final BoardViewHolder holder, final int position) {
            final Board board = boards.get(position);

            viewHelper.applySansRegularFont(holder.boardName);
            viewHelper.applySemiBoldFont(holder.episodeCount);
            viewHelper.applySemiBoldFont(holder.followCount);
            viewHelper.applySansRegularFont(holder.dateUpdated);

            holder.boardName.setText(board.getName());
            holder.boardName.setTag(position);
            holder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");

            // Exactly "1" gets the singular label; any other string, including "0", gets the
            // plural.
            if (board.getFollowerCount().equals("1")) {
                holder.followCount.setText(board.getFollowerCount() + " FOLLOWER");
            } else {
                holder.followCount.setText(board.getFollowerCount() + " FOLLOWERS");
            }

            holder.dateUpdated.setText("Last updated " + board.getDateUpdated());


            // set the playlist private icon
            if (board.getIsPrivate().equals("Y")) {
                // A private flag of "Y" shows the lock and "N" hides the icon; any other value
                // leaves whatever a recycled view last showed.
                holder.privateIcon.setVisibility(View.VISIBLE);
                holder.privateIcon.setBackground(getResources().getDrawable(R.drawable.ic_lock_48));
            } else if (board.getIsPrivate().equals("N")) {
                holder.privateIcon.setVisibility(View.GONE);
            }

            // The shared check runs after the private one, so a board that is both private and
            // shared ends up with the shared drawable.
            if (board.getIsShared().equals("Y")) {
                holder.privateIcon.setVisibility(View.VISIBLE);
                holder.privateIcon.setBackground(getResources().getDrawable(R.drawable.ic_launcher_foreground));
            }

            // These three checks run in order and the last matching one wins. Example: private
            // "N", shared "Y" and contributor 0 first make the menu visible, then the third check
            // hides it; with contributor 1 instead, the second check keeps it visible.
            if (board.getIsShared().equals("N") || board.getIsPrivate().equals("N")) {
                holder.menuButton.setVisibility(View.VISIBLE);
                Log.e("imgB_ctaBoard", "imgB_ctaBoard1");
            }

            if (board.getContributor() == 1 && board.getIsShared().equals("Y")) {
                holder.menuButton.setVisibility(View.VISIBLE);
                Log.e("imgB_ctaBoard", "imgB_ctaBoard2");
            }

            if (board.getContributor() == 0 && board.getIsShared().equals("Y")) {
                holder.menuButton.setVisibility(View.INVISIBLE);
                Log.e("imgB_ctaBoard", "imgB_ctaBoard3");
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The details screen gets the board's fields as extras, with the shared flag
                    // under the key "Y", and is started for result 201 so its return can trigger a
                    // reload in onActivityResult.
                    Intent i = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                    i.putExtra("ismyboard", true);
                    i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    i.putExtra(AppState.playlistBoardPrivateExtra, boards.get(position).getIsPrivate());
                    i.putExtra("Y", boards.get(position).getIsShared());
                    i.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getId());
                    i.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getName());
                    i.putExtra(AppState.playlistBoardDescriptionExtra, boards.get(position).getDescription());
                    i.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                    i.putExtra("playlistImageLink", boards.get(position).getLogo());
                    startActivityForResult(i, 201);
                }
            });

            // board logo

            String imgName = board.getLogo();
            // The cache file name comes from the logo path with "_other.png" appended, inside the
            // playlist_image folder of internal files.
            String nameFromUrl = messageHelper.getFileNameFromPath(imgName);
            imageFile = new File(getContext().getFilesDir() + "/playlist_image", nameFromUrl + "_other.png");
            // When no cached file exists, BoardImageTask downloads and saves a 200 by 200 copy for
            // later binds while ImageLoader is given the URL and this holder's view to fill now;
            // once the file exists the bitmap is read from it instead.
            if (!imageFile.exists()) {
                new BoardImageTask().execute(new String[]{imgName, nameFromUrl + ""});
                new ImageLoader(context, imgName, holder.boardImage, "200", "200", 0, 3);
            } else {
                holder.boardImage.setImageBitmap(messageHelper.loadPlaylistImage(getContext(), nameFromUrl + "_other.png"));
            }

            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup is built on each tap and only with a network; the contributors
                    // entry is added only for shared boards. Item ids 1, 2 and 3 select the
                    // branches below.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        PopupMenu popupMenu = new PopupMenu(getContext(), holder.menuButton);
                        popupMenu.getMenu().add(0, 1, 0,
                                R.string.str_edit_playlist);
                        if (board.getIsShared().equals("Y")) {
                            popupMenu.getMenu().add(0, 2, 0,
                                    R.string.str_edit_contributors);
                        }
                        popupMenu.getMenu().add(0, 3, 0,
                                R.string.str_delete);

                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                Intent i;
                                switch (item.getItemId()) {

                                    case 1:
                                        i = new Intent(getActivity(), Activity_EditPlaylist.class);
                                        i.putExtra("ismyboard", true);
                                        i.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getId());

                                        i.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getName());
                                        i.putExtra(AppState.playlistBoardDescriptionExtra, boards.get(position).getDescription());
                                        i.putExtra(AppState.playlistBoardPrivateExtra, boards.get(position).getIsPrivate());
                                        Log.e("isMyBoardShared", boards.get(position).getIsShared());
                                        i.putExtra(AppState.playlistBoardSharedExtra, boards.get(position).getIsShared());
                                        i.putExtra(AppState.fromPlaylistDetailsExtra, "ITS_COME_FROM_PLAYLIST_DETAILS");
                                        i.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");

                                        // Started for result 10 so onActivityResult can reload the
                                        // list after editing.
                                        startActivityForResult(i, 10);

                                        break;

                                    case 2:
                                        i = new Intent(getActivity(), Activity_EditContributor.class);
                                        i.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getId());
                                        startActivity(i);
                                        break;

                                    case 3:

                                        showEditBoardDialog(getResources().getString(R.string.removeBoardDialogTitleText),
                                                getResources().getString(R.string.removeBoardDialogDataText), position,
                                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                getResources().getString(R.string.dialogOkCancelCancelButtonText));
                                        break;

                                    default:
                                        break;
                                }
                                // Returning false reports the click to the popup menu as not
                                // consumed.
                                return false;
                            }
                        });
                    } else {
                        messageHelper.showToast("No internet Connection");
                    }
                }
            });
        }

        /**
         * Deletes the row from the shared list. The range notification makes later rows rebind,
         * which refreshes the positions their click listeners captured.
         */
        void removeItem(int position) {
            boards.remove(position);
            // Notify the adapter that an item has been removed, the parameter
            // is the index of the removed item.
            notifyItemRemoved(position);

            // Notify the adapter about the range change, the parameters are positionStart and itemCount.
            notifyItemRangeChanged(position, boards.size());

            boards.size();
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        /**
         * Looks up every view of one card_myboards row once, when the holder is created, so
         * binding only sets values.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView boardImage;
            final TextView boardName;
            final TextView episodeCount;
            final TextView followCount;
            final TextView dateUpdated;
            final ImageButton menuButton;
            final ImageView privateIcon;
            final RelativeLayout fullLayout;
            final CardView cardView;
            final CardView logoCard;

            BoardViewHolder(View view) {
                super(view);
                boardImage = (ImageView) view.findViewById(R.id.appbar);
                boardName = (TextView) view.findViewById(R.id.txt_boardName);
                episodeCount = (TextView) view.findViewById(R.id.txt_board_episodeCount);
                followCount = (TextView) view.findViewById(R.id.txt_board_followCount);
                dateUpdated = (TextView) view.findViewById(R.id.txt_board_dateUpdated);
                menuButton = (ImageButton) view.findViewById(R.id.imgB_ctaBoard);
                privateIcon = (ImageView) view.findViewById(R.id.ivPrivateBoard);
                fullLayout = (RelativeLayout) view.findViewById(R.id.relative_full);
                cardView = (CardView) view.findViewById(R.id.cardviewlayout);
                logoCard = (CardView) view.findViewById(R.id.imgV_playlistLogo);

            }
        }
    }

    /**
     * Handles the "EditPlaylist" local broadcast, registered only while resumed. With a network it
     * empties the list and resets paging state the same way the other reset paths do, cancelling
     * any pending loadMoreTask; without one it stops the spinner and shows a toast.
     */
    private BroadcastReceiver editPlaylistReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppHelper.isNetworkConnected(getContext())) {

                boards.clear();

                boardsAdapter.notifyDataSetChanged();
                currentPage = 0;
                handler.removeCallbacks(loadMoreTask);
                handler = new Handler();
                loading = false;

            } else {

                swipeRefresh.setRefreshing(false);

                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }

        }
    };


    /**
     * Starts the shimmer placeholder; hideLoading undoes it.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the pull-to-refresh spinner, so each response path that calls it ends both
     * indicators.
     */
    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Downloads one logo on a background thread in doInBackground and saves it on the main thread
     * in onPostExecute. As a raw AsyncTask, its argument array and result are cast back to
     * String[] and Bitmap.
     */
    class BoardImageTask extends AsyncTask {

        String imageName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveImage((Bitmap) o);
        }

        /**
         * Asks for the image with w=200 and h=200 query parameters and decodes the stream; any
         * exception is printed and yields null, which saveBitmap then ignores.
         */
        private Bitmap downloadBitmap(String url, String imageName) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;

        }

        /**
         * urls[0] is the logo URL and urls[1] is the cache file name without its suffix. The name
         * is kept in imageName so onPostExecute can save under it, which is why each image needs its
         * own task.
         */
        protected Bitmap fetchBitmap(String... urls) {
            imageName = urls[1];
            return downloadBitmap(urls[0], imageName);
        }

        /**
         * Uses getActivity as the context for the files folder; the saved name matches the file
         * onBindViewHolder checks before downloading.
         */
        protected void saveImage(Bitmap finalBitmap) {
            saveBitmap(getActivity(), finalBitmap, imageName + "_other.png");
        }
    }

    /**
     * mkdirs is harmless when the folder already exists. PNG is lossless, so the quality value 100
     * has no effect. A null bitmap writes no file, and any exception is caught and printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String image_name) {

        if (bitmap == null) {
            return;
        }
        try {
            File folder = new File(context.getFilesDir(), "playlist_image");
            folder.mkdirs();
            File file = new File(folder, image_name);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
