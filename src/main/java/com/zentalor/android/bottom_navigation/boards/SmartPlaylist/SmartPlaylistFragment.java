/*
 * Shows the signed-in user's smart playlists as a paged, single-column card list loaded through
 * the Retrofit API, with pull-to-refresh, a shimmer placeholder and an empty-state layout.
 * loadBoards requests one page and appends converted BoardDetails to the boards list, which
 * BoardAdapter renders from the same list reference. Paginate's callbacks and the delayed
 * pageLoader runnable advance currentPage toward the lastPage reported by the server, and the
 * reload paths reset that paging state. Each card's menu opens the edit screen or a confirmation
 * dialog that calls deleteBoard, which removes the row locally after the server confirms. Card
 * images are cached as PNG files under playlist_image in the app's files directory;
 * BitmapDownloadTask fetches and writes any image that is not yet cached.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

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
import android.view.MenuInflater;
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
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.BoardListResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.BoardDetails;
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

/**
 * The host context must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise.
 */
public class SmartPlaylistFragment extends Fragment {
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private BoardAdapter adapter;

    private UserSession sessionManager;
    /**
     * apiToken and accessToken are first read from UserSession in onCreateView. loadBoards and
     * deleteBoard read accessToken again before each request, so they pick up a token that changed
     * in the session. param1 and param2 stay null when the fragment has no arguments.
     */
    private String apiToken = "", accessToken = "", param1, param2;
    private List<BoardDetails> boards;
    /**
     * Set from the last non-empty page response. It starts at 1, so before any response the paging
     * logic treats the list as one page long.
     */
    private int lastPage = 1;
    /**
     * Reported to Paginate through isLoading. It is set to true in onLoadMore, which holds back
     * further triggers until pageLoader or one of the reload paths sets it to false again.
     */
    private boolean loading = false;
    /**
     * Lets a 401 or 403 response trigger refreshBoards only once. Any successful HTTP response
     * clears it, so the retry becomes possible again.
     */
    private boolean authRetried = false;
    /**
     * Page number of the most recent request. The first load and the reload after an activity
     * result use 0, and refresh uses 1; loadBoards clears the list for both values before adding
     * rows.
     */
    private int currentPage = 0;

    private Handler handler;
    private Paginate paginator;
    /**
     * Holds the total count from the last non-empty response. pageLoader compares it with 10 to
     * decide whether to stop paging.
     */
    private int pageCount;
    private ZentalorApi apiService;
    private CustomProgressDialog loadingDialog;
    private FontHelper typefaceHelper;
    private AppHelper appUtils;
    private ShimmerFrameLayout shimmerLayout;

    private OnFragmentInteractionListener listener;
    Context activityContext = getActivity();
    private Dialog dialog;

    /**
     * Posted 3000 ms after each onLoadMore, so one trigger can request two consecutive pages.
     * Example: with currentPage 1 and lastPage 3, onLoadMore requests page 2, and three seconds
     * later this runnable requests page 3.
     */
    private final Runnable pageLoader = new Runnable() {
        @Override
        public void run() {
            currentPage++;

            if (currentPage <= lastPage) {
                loadBoards(apiToken, currentPage);
                loading = false;
            }

            // When the total is below 10, currentPage is forced to lastPage. hasLoadedAllItems
            // then returns true and Paginate stops asking for more.
            if (pageCount < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageLoader);
                loading = false;
                currentPage = lastPage;
            }
        }
    };

    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // A new page is requested and pageLoader is scheduled only while currentPage has not
            // passed lastPage. loading is set to true in both cases.
            if (currentPage <= lastPage) {
                loading = true;
                currentPage = currentPage + 1;
                loadBoards(apiToken, currentPage);
                // handler is created in onCreateView before the paginator is built, so it is
                // non-null here.
                handler.postDelayed(pageLoader, 3000);
            }

            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This also counts currentPage running past lastPage as all items loaded.
            return currentPage >= lastPage;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_smartplaylist, container, false);

        bindViews(view);

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getContext());

        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        typefaceHelper = new FontHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getContext());
        appUtils = new AppHelper(getActivity());

        handler = new Handler();
        handler.removeCallbacks(pageLoader);
        loading = false;
        currentPage = 0;
        recyclerView.setVisibility(View.GONE);
        // The adapter keeps this same list instance, so every clear or add here changes what the
        // adapter shows after the next notify call.
        boards = new ArrayList<>();
        adapter = new BoardAdapter(getContext(), boards);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing converts 0 dip, which gives 0 pixels on any screen density, so this
        // decoration adds no gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // onLoadMore fires when the user scrolls within 2 items of the end. The loading row spans
        // 1 column, which matches the one-column grid.
        paginator = Paginate.with(recyclerView, paginateCallbacks)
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

        // Does the same work as refreshBoards. Without a network connection it stops the spinner,
        // hides the shimmer and shows a toast.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkConnected(getContext())) {
                    recyclerView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    handler = new Handler();
                    handler.removeCallbacks(pageLoader);
                    boards.clear();
                    // Page 1 makes loadBoards clear the list again when the response arrives, so
                    // rows added in the meantime are dropped.
                    currentPage = 1;
                    showShimmer();
                    loadBoards(apiToken, currentPage);
                    loading = false;
                } else {
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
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
     * Public entry for a full reload from page 1. loadBoards also calls it once after a 401 or
     * 403. It needs onCreateView to have run, because it uses the views and the adapter.
     */
    public void refreshBoards() {
        if (AppHelper.isNetworkConnected(getContext())) {
            recyclerView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            handler = new Handler();
            handler.removeCallbacks(pageLoader);
            boards.clear();
            currentPage = 1;
            showShimmer();
            loadBoards(apiToken, currentPage);
            loading = false;
        } else {
            swipeRefresh.setRefreshing(false);
            hideShimmer();
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    private void bindViews(View view) {
        errorLayout = view.findViewById(R.id.linear_error);
        recyclerView = view.findViewById(R.id.recyclerView_myboards);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
    }

    /**
     * applyDimension scales by display density, and zero dip scales to zero, so Math.round returns
     * 0.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Has no methods; onAttach uses it only to check the type of the host.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("EditPlaylist"));
        if (AppState.isFirstLaunch) {
            recyclerView.setVisibility(View.GONE);
            boards.clear();
            currentPage = 0;
            handler = new Handler();
            handler.removeCallbacks(pageLoader);
            loading = false;
            loadBoards(apiToken, currentPage);
            AppState.isFirstLaunch = false;
        }
    }

    /**
     * With a network connection this only clears the list and resets the paging fields; this
     * receiver makes no request itself.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppHelper.isNetworkConnected(getContext())) {
                boards.clear();
                currentPage = 0;
                handler = new Handler();
                handler.removeCallbacks(pageLoader);
                loading = false;
            } else {
                swipeRefresh.setRefreshing(false);
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };

    /**
     * Enqueues an asynchronous request for one page, and Retrofit delivers the callbacks on the
     * main thread. On a success with a true status, page 0 or 1 first clears the list. A page with
     * rows appends them and updates lastPage and pageCount. A page with no rows hides the list and
     * shows the error layout.
     */
    private void loadBoards(String apiToken, final int page) {
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getMySmartPlaylists("No", "No", accessToken, apiToken, page).enqueue(new retrofit2.Callback<BoardListResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<BoardListResponse> call, @NonNull Response<BoardListResponse> response) {
                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful()) {
                    authRetried = false;
                    hideShimmer();
                    Log.e("Smart Playlist", "onResponse: " + response.body());
                    // A successful response is expected to have a body; a null body here would
                    // throw.
                    if (response.body().getStatus()) {
                        if (page == 0 || page == 1) {
                            boards.clear();
                        }

                        int count = response.body().getData().getBoards().size();

                        if (count > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // lastPage and pageCount change only when a page contains rows, so an
                            // empty page keeps the earlier values.
                            lastPage = response.body().getData().getLastPage();
                            pageCount = response.body().getData().getTotal();

                            for (int i = 0; i < count; i++) {
                                BoardDetails boardDetails = new BoardDetails();
                                boardDetails.setId(response.body().getData().getBoards().get(i).getId());

                                int userId = response.body().getData().getBoards().get(i).getBoardOwner(),
                                        numberOfEpisodes = response.body().getData().getBoards().get(i).getEpisodeCount();
                                String boardName = response.body().getData().getBoards().get(i).getBoardName(),
                                        boardDescription = response.body().getData().getBoards().get(i).getDescription(),
                                        totalFollowers = response.body().getData().getBoards().get(i).getFollowerCount(),
                                        slug = response.body().getData().getBoards().get(i).getUsername(),
                                        userName = response.body().getData().getBoards().get(i).getName(),
                                        profileImageLink = response.body().getData().getBoards().get(i).getImage(),
                                        lastUpdated = response.body().getData().getBoards().get(i).getLastUpdated(),
                                        privacyType = response.body().getData().getBoards().get(i).getPrivateStatus();

                                boardDetails.setUserId(userId);
                                // The server fields go into BoardDetails under these setter names:
                                // board name in description, follower count in date, image link in
                                // author, last-updated text in url, privacy status in imageUrl.
                                // The adapter and the dialogs read them back through the matching
                                // getters.
                                boardDetails.setDescription(boardName);
                                boardDetails.setBoardDescription(boardDescription);
                                boardDetails.setDate(totalFollowers);
                                boardDetails.setSlug(slug);
                                boardDetails.setName(userName);
                                boardDetails.setAuthor(profileImageLink);
                                boardDetails.setCount(numberOfEpisodes);
                                boardDetails.setUrl(lastUpdated);
                                boardDetails.setImageUrl(privacyType);

                                boards.add(boardDetails);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            hideShimmer();
                        }
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                    // Only the listed codes also hide the shimmer; any other error status only
                    // stops the refresh spinner.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        swipeRefresh.setRefreshing(false);
                        hideShimmer();
                        // A 401 or 403 calls refreshBoards, which requests page 1 again. This
                        // happens once until a successful response arrives.
                        if (response.code() == 401 || response.code() == 403) {
                            if (!authRetried) {
                                authRetried = true;
                                refreshBoards();
                            }
                        }
                    }
                }

                // Closes a progress dialog opened elsewhere, after both successful and
                // unsuccessful responses.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<BoardListResponse> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                swipeRefresh.setRefreshing(false);
                hideShimmer();
            }
        });
    }

    /**
     * Shows the progress dialog and asks the server to remove the playlist. On a true status it
     * removes the row at position, tells Paginate there is no more data and switches between the
     * list and the empty layout. On a false status it shows the server's message.
     */
    private void deleteBoard(String apiToken, final String boardName, String boardId, final int position) {
        loadingDialog.show();
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.removeSmartPlaylist("No", "No", accessToken, apiToken, boardId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Set on any successful HTTP response, whatever the status field says, so the
                    // next onResume reloads from page 0.
                    AppState.isFirstLaunch = true;
                    loadingDialog.dismiss();
                    if (response.body() != null) {
                        JsonObject data = response.body();
                        // The body must contain a boolean status field. If it is missing,
                        // getAsBoolean throws inside the callback.
                        if (Objects.requireNonNull(data).get("status").getAsBoolean()) {
                            appUtils.showToast(boardName + " Removed");
                            adapter.removeBoard(position);
                            paginator.setHasMoreDataToLoad(false);
                            if (boards.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String msg = data.get("message").getAsString();
                            appUtils.showToast(msg);
                        }
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000) {
                    } else {
                        response.code();
                    }
                }

                // Dismisses the progress dialog after every response, including paths that already
                // dismissed it.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Renders the shared boards list into cards; rows are removed only through removeBoard.
     * imageFile is replaced on every bind and refers to the most recently bound card.
     */
    class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardViewHolder> {
        private final Context context;
        private final List<BoardDetails> boards;
        File imageFile;
        private BoardAdapter(Context context, List<BoardDetails> boards) {
            this.context = context;
            this.boards = boards;
        }

        @NonNull
        @Override
        public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createBoardHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull BoardViewHolder holder, int position) {
            bindBoard(holder, position);
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        @NonNull
        public BoardViewHolder createBoardHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            View boardView = layoutInflater.inflate(R.layout.card_myboards, parent, false);

            return new BoardViewHolder(boardView);
        }

        /**
         * Fills the card text from the mapped fields, for example a count of 12 gives "12
         * EPISODES". It also sets the fonts, the privacy icon, the click handlers and the banner
         * image.
         */
        public void bindBoard(@NonNull final BoardAdapter.BoardViewHolder holder, final int position) {
            final BoardDetails board = boards.get(position);

            typefaceHelper.applySansRegularFont(holder.nameText);
            typefaceHelper.applySemiBoldFont(holder.episodeCountText);
            typefaceHelper.applySemiBoldFont(holder.followCountText);
            typefaceHelper.applySansRegularFont(holder.updatedText);

            holder.nameText.setText(board.getDescription());
            holder.nameText.setTag(position);
            holder.episodeCountText.setText(board.getCount() + " EPISODES");
            holder.followCountText.setText(board.getDate() + " FOLLOWERS");
            holder.updatedText.setText("Last updated " + board.getUrl());

            // board.getImageUrl() must not be null here. Only "Y" and "N" change the icon; any other value
            // leaves the visibility a recycled holder had before.
            if (board.getImageUrl().equals("Y")) {
                holder.privateIcon.setVisibility(View.VISIBLE);
            } else if (board.getImageUrl().equals("N")) {
                holder.privateIcon.setVisibility(View.GONE);
            }

            // Reads boards.get(position) when the card is clicked, using the position captured at
            // bind time. It passes the privacy status under the extra key "Y" and starts the
            // details screen with request code 201.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goEditPlaylistCTA = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                    goEditPlaylistCTA.putExtra("ismyboard", true);
                    goEditPlaylistCTA.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                    goEditPlaylistCTA.putExtra("Y", boards.get(position).getImageUrl());
                    goEditPlaylistCTA.putExtra("BOARD_ID", boards.get(position).getId());
                    goEditPlaylistCTA.putExtra(AppState.playlistBoardNameExtra,
                            boards.get(position).getDescription());
                    goEditPlaylistCTA.putExtra(AppState.playlistBoardDescriptionExtra,
                            boards.get(position).getBoardDescription());
                    goEditPlaylistCTA.putExtra("playlistImageLink", boards.get(position).getAuthor());
                    startActivityForResult(goEditPlaylistCTA, 201);
                }
            });

            final String imageLink = board.getAuthor();

            // Without a network connection the tap does nothing. Edit starts the edit screen with
            // request code 10, and delete opens the confirmation dialog for this position. The
            // listener returns false for every item.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent goToPlaylistPlaylist = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                        PopupMenu popupMenu = new PopupMenu(Objects.requireNonNull(getContext()), holder.menuButton);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        inflater.inflate(R.menu.cta_my_smart_boards, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.edit:
                                        Intent editPlaylist = new Intent(getActivity(), Activity_EditSmartPlaylist.class);
                                        editPlaylist.putExtra("ismyboard", true);
                                        editPlaylist.putExtra(
                                                AppState.playlistBoardIdExtra,
                                                "" + boards.get(position).getId());
                                        editPlaylist.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getDescription());
                                        editPlaylist.putExtra(AppState.playlistBoardPrivateExtra, boards.get(position).getImageUrl());
                                        editPlaylist.putExtra(AppState.playlistBoardDescriptionExtra, boards.get(position).getBoardDescription());
                                        editPlaylist.putExtra(AppState.fromSmartPlaylistDetailsExtra, "ITS_COME_FROM_SMART_PLAYLIST_DETAILS");
                                        editPlaylist.putExtra(
                                                AppState.isSmartPlaylistExtra,
                                                "ITS_SMARTPLAYLIST");
                                        startActivityForResult(editPlaylist, 10);
                                        break;
                                    case R.id.delete:

                                        showEditDialog(
                                                getResources().getString(R.string.removeBoardDialogTitleText),
                                                getResources().getString(R.string.removeBoardDialogDataText),
                                                position,
                                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                getResources().getString(R.string.dialogOkCancelCancelButtonText)
                                        );
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                        popupMenu.show();
                    }
                }
            });


            // Use the cached playlist image if present, otherwise download and cache it
            String fileName = appUtils.getFileNameFromPath(imageLink);
            // Checks files/playlist_image/<name>_other.png, the same path that BitmapDownloadTask
            // writes through saveImage. When the file is missing, the task caches the image for
            // later binds and ImageLoader displays it now; when it exists, the cached file is
            // decoded instead.
            imageFile = new File(getContext().getFilesDir() + "/playlist_image", fileName + "_other.png");
            if (!imageFile.exists()) {
                new BitmapDownloadTask().execute(imageLink, "" + fileName);
                new ImageLoader(
                        context,
                        imageLink,
                        holder.banner,
                        "200",
                        "200",
                        0,
                        3
                );
            } else {
                holder.banner.setImageBitmap(appUtils.loadPlaylistImage(getContext(), fileName + "_other.png"));
            }
        }

        /**
         * notifyItemRangeChanged rebinds the cards after the removed one. This refreshes the
         * positions their click listeners captured, which would otherwise point one row too far.
         */
        void removeBoard(int position) {
            boards.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, boards.size());
        }

        /**
         * Looks up each card view once per inflated layout, so binding avoids repeated
         * findViewById calls.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView banner, privateIcon;
            final TextView nameText, episodeCountText, followCountText, updatedText;
            final ImageButton menuButton;
            final RelativeLayout fullLayout;
            final CardView cardLayout, logoCard;

            BoardViewHolder(View itemView) {
                super(itemView);
                banner = itemView.findViewById(R.id.appbar);
                nameText = itemView.findViewById(R.id.txt_boardName);
                episodeCountText = itemView.findViewById(R.id.txt_board_episodeCount);
                followCountText = itemView.findViewById(R.id.txt_board_followCount);
                updatedText = itemView.findViewById(R.id.txt_board_dateUpdated);
                menuButton = itemView.findViewById(R.id.imgB_ctaBoard);
                privateIcon = itemView.findViewById(R.id.ivPrivateBoard);
                fullLayout = itemView.findViewById(R.id.relative_full);
                cardLayout = itemView.findViewById(R.id.cardviewlayout);
                logoCard = itemView.findViewById(R.id.imgV_playlistLogo);
            }
        }
    }

    /**
     * Reuses the add-board dialog layout as a delete confirmation. The name field is filled from
     * the board and disabled, so the empty-name check fails only when the stored name is empty.
     * The icon is set to resource 0, and whether the dialog can be cancelled follows
     * AppState.isAutoPlayEnabled.
     */
    private void showEditDialog(String headingText, String dataText, final int position, String okButtonText, String cancelButtonText) {
        dialog = new Dialog(getContext());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        final TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText editText_BoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView okButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        icon.setImageResource(0);
        tvHeadingText.setText(headingText);
        tvDataText.setText(dataText);
        okButton.setText(okButtonText);
        cancelButton.setText(cancelButtonText);
        typefaceHelper.applySemiBoldFont(tvHeadingText);
        typefaceHelper.applySansRegularFont(tvDataText);
        typefaceHelper.applySansRegularFont(editText_BoardName);
        typefaceHelper.applySemiBoldFont(okButton);
        typefaceHelper.applySemiBoldFont(cancelButton);
        editText_BoardName.setText(boards.get(position).getDescription());
        editText_BoardName.setEnabled(false);
        editText_BoardName.setBackground(null);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.isEmpty(editText_BoardName)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                    // The api token is read again from a new UserSession. The board id comes from
                    // the list at position, and the trimmed name is used only in the success
                    // toast.
                    String removeBoardName = editText_BoardName.getText().toString().trim(),
                            removeBoardId = String.valueOf(boards.get(position).getId());
                    UserSession sessionManager = new UserSession(getActivity());
                    HashMap<String, String> user = sessionManager.getUserData();
                    String apiToken = user.get("api_token");
                    deleteBoard(apiToken, removeBoardName, removeBoardId, position);
                    dialog.dismiss();
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean whetherRefresh = true;
        if (data != null) {
            if (resultCode == 201) {
                whetherRefresh = false;
                getActivity().finish();
            }
            try {
                if (whetherRefresh)
                    if (data.getStringExtra("GoEditPlaylist").equals("GoEditPlaylist")) {
                        boards.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 0;
                        handler = new Handler();
                        handler.removeCallbacks(pageLoader);
                        loading = false;
                        loadBoards(apiToken, currentPage);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the pull-to-refresh spinner, so every path that hides the shimmer ends the
     * refresh gesture too.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * The directory is created on demand. A null bitmap writes nothing.
     */
    private void saveImage(Context context, Bitmap b, String imageName) {
        // Writes the bitmap as PNG; the quality value of 100 has no effect for that format. Any
        // I/O exception is printed and the image is simply not cached.
        if (b == null) {
            return;
        }
        FileOutputStream fileOutputStream;
        try {
            File dir = new File(context.getFilesDir(), "playlist_image");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fileOutputStream = new FileOutputStream(new File(dir, imageName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params[0] is the image URL and params[1] is the base file name. The download runs on a
     * background thread, and onPostExecute saves the result on the main thread.
     */
    class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String fileSuffix = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bm = null;
            try {
                // Appends width and height query parameters of 200 to the link. Any exception
                // leaves bm null, so saveImage writes no file.
                URL aURL = new URL(url + "?w=200&h=200");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap loadBitmap(String... params) {
            // fileSuffix is stored on the background thread and read later in saveBitmap, so the
            // saved file name matches the name the adapter checks.
            fileSuffix = params[1];
            return downloadBitmap(params[0], fileSuffix);
        }

        protected void saveBitmap(Bitmap mBitmap) {
            // The file name gets the "_other.png" suffix, which gives the same path that bindBoard
            // tests with imageFile.exists().
            saveImage(getActivity(), mBitmap, fileSuffix + "_other.png");
        }

    }
}
