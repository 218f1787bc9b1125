/*
 * Shows the episodes of one board as a paged, single-column list and offers actions for each
 * episode from a popup menu; the board id comes from the host Intent. The Paginate callbacks and a
 * delayed runnable advance pageCounter and call loadEpisodes. loadEpisodes appends each non-empty
 * page to the episodes list that the inner EpisodeAdapter renders, and copies it into the local
 * board table; pull-to-refresh resets the counter and reloads page 1. Some menu actions call the
 * server directly (removing from the board, creating a board) or open another screen (adding to a
 * board). Others first run an AsyncTask that probes the episode's audio URL off the main thread
 * and act on the result in onPostExecute (liking, downloading). pageCounter, totalPages and
 * isLoading are shared by the paginator, the runnable and the refresh listener, and loadingDialog
 * is reassigned by many paths, so every dismiss acts on whichever dialog was assigned last.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.BoardRecord;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoardEpisodesFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView rebuilds it each
     * time a view is created, and the last build wins.
     */
    private static ZentalorApi apiService;
    EpisodeAdapter adapter;
    Activity activity;
    Context context = getActivity();
    private AppHelper apiUtils;
    private CustomProgressDialog loadingDialog;
    private EpisodeSession episodeSession;
    private UserSession session;
    private String apiToken;
    private String accessToken;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView episodeCountText;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private DatabaseHelper database;
    private FontHelper fontManager;
    private List<PostDetails> episodes;
    /**
     * Board id as a string, parsed back with Integer.parseInt on every page request; it stays "0"
     * when the Intent carries no board id extra.
     */
    private String episodeBoardId = "";
    /**
     * Same board id as episodeBoardId; this copy is the one sent by the remove-from-board request.
     */
    private String currentBoardId;
    private String defaultBoardType;
    private Dialog dialog;
    /**
     * Server-reported total number of episodes on the board, shown in the count label; only
     * updated when a page comes back non-empty.
     */
    private int episodeCount;
    /**
     * Also the server's episode total, but updated even for an empty page; loadMoreRunnable uses
     * it to stop paging once the board holds fewer than 10 episodes.
     */
    private int totalEpisodes;

    /**
     * Parallel lists filled by loadPlaylists: playlistIds[i] belongs to playlistNames[i + 1],
     * because index 0 of playlistNames is the "Add New PlayList" entry.
     */
    private List<String> playlistIds = new ArrayList<>();
    private List<String> playlistNames = new ArrayList<>();
    private String selectedPlaylistId;
    private String selectedPlaylistName;

    private boolean isMyBoard = false;

    /**
     * Episode id and name carried from EpisodeActionTask into loadPlaylists and then into the
     * board chooser; the id must parse as an int when the chooser opens.
     */
    private String selectedEpisodeId = "";
    private String selectedEpisodeName = "";

    private int selectedIndex = 0;

    private Boolean hasRemovedEpisode = false;
    private Boolean calledFromBoards = false;
    private com.paginate.Paginate paginator;
    /**
     * Reported to Paginate through isLoading(); while it is true the library does not ask for
     * another page.
     */
    private boolean isLoading;
    /**
     * Starts at 1 so that hasLoadedAllItems() (pageCounter == totalPages) is false with
     * pageCounter at 0 and the first page can be requested; the first non-empty response replaces
     * it.
     */
    private int totalPages = 1;

    /**
     * Adapter position captured before an EpisodeActionTask starts, so handleAction can still find
     * it when the background check finishes.
     */
    int pendingPosition;

    /**
     * Page number sent to the server; it is incremented before each request, so the first request
     * made through the paginator asks for page 1.
     */
    private int pageCounter = 0;

    /**
     * Guards the single automatic retry after a 401 or 403; any successful response clears it, so
     * a later auth failure may retry once again.
     */
    private boolean authRetried = false;

    /**
     * Runs loadMoreRunnable on the main thread; the refresh listener removes pending callbacks
     * from the current instance before replacing it.
     */
    private Handler handler;

    /**
     * Second stage of paging, posted 3 seconds after each onLoadMore so it reads totalPages from a
     * response that has usually arrived by then. Example: onLoadMore requested page 1, and the
     * reply set totalPages to 3 and totalEpisodes to 25. The runnable sees 1 < 3, moves to page 2
     * and requests it, then clears isLoading so Paginate may call again.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (pageCounter < totalPages) {
                pageCounter++;

                loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));
            }
            isLoading = false;
            // Small boards end paging here: with, say, 6 episodes, pageCounter is set to
            // totalPages, which makes hasLoadedAllItems() true, and any further posted run is
            // removed.
            if (totalEpisodes< 10) {
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                pageCounter = totalPages;
            }
        }
    };

    private OnEpisodeFragmentInteractionListener listener;

    /**
     * Bridge to the Paginate library, which calls onLoadMore when the list nears its end, and
     * consults isLoading and hasLoadedAllItems before calling it.
     */
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore()
        {
            // Uses <= so the page at pageCounter == totalPages can still be passed. Example: with
            // pageCounter 0 and totalPages 1, it becomes 1, page 1 is requested, and from then on
            // hasLoadedAllItems() reports true until a response raises totalPages.
            if (pageCounter<=totalPages) {
                isLoading = true;

                pageCounter++;

                loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));

                // Schedules the follow-up check that may fetch one more page once totalPages from
                // this request is known.
                handler.postDelayed(loadMoreRunnable, 3000);
            }

            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems()
        {
            // Exact equality: paging is reported finished only while the counter sits exactly on
            // the last page.
            return pageCounter==totalPages;
        }
    };

    private Boolean shouldShowPrompt = AppState.isDarkTheme;
    private Boolean shouldShowAlert = AppState.isDarkTheme;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView does not call loadEpisodes itself; requests start from the paginator's
        // onLoadMore or from a refresh.
        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        recyclerView = view.findViewById(R.id.recyclerView_boardsEpisodes);
        episodeCountText = view.findViewById(R.id.txt_board_episodeCount);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        errorLayout = view.findViewById(R.id.linear_error);
        progressBar = view.findViewById(R.id.progress_episodes);
        swipeRefresh = view.findViewById(R.id.swipeRefresh_Episode);

        activity = getActivity();
        fontManager = new FontHelper(activity);
        apiUtils = new AppHelper(activity);
        // Builds the Retrofit client through RetrofitProvider with the host activity and creates
        // the ZentalorApi interface that all requests in this fragment use.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        database = new DatabaseHelper(activity);
        handler = new Handler();

        episodeSession = new EpisodeSession(activity);
        session = new UserSession(activity);

        // Both tokens are read from the stored user data here; each request method reads
        // access_token again right before it is sent, so a newer stored value is used.
        HashMap<String, String> userDetails = session.getUserData();
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        episodes = new ArrayList<>();

        calledFromBoards = activity.getIntent().getBooleanExtra("CALLED_FROM_BOARDS_ACTIVITY", false);

        isMyBoard = activity.getIntent().getBooleanExtra("ismyboard", false);

        // get current board ID from Intent
        int boardId = activity.getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        // Missing extra gives boardId 0, so both board id strings become "0" and the requests go
        // out for board 0.
        currentBoardId = "" + boardId;
        Log.d("boardID",""+boardId);
        episodeBoardId = String.valueOf(boardId);

        Log.e("IDsOfEpisode", "" + episodeBoardId);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkConnected(getContext())) {
                    episodes.clear();
                    adapter.notifyDataSetChanged();

                    pageCounter = 0;

                    handler = new Handler();
                    handler.removeCallbacks(loadMoreRunnable);

                    isLoading = false;
                    recyclerView.setVisibility(View.GONE);
                    loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));
                } else {
                    swipeRefresh.setRefreshing(false);
                    apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // The adapter keeps a reference to this same episodes list, so clearing or adding items
        // here changes what it renders once it is notified.
        adapter = new EpisodeAdapter(activity, episodes);
        // A grid with one span behaves as a vertical list; the span lookup given to the paginator
        // has to agree with this single span.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Following the Paginate library, loading is triggered when scrolling comes within two
        // items of the end, and a loading row is added at the bottom of the list.
        paginator = com.paginate.Paginate
                .with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    // One span, so the loading row fills the single column of the grid.
                    @Override
                    public int getSpanSize()
                    {
                        return 1;
                    }
                })
                .build();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Set to 1 rather than 0 because loadEpisodes below asks for page 1 directly
                // instead of going through onLoadMore, which would increment the counter first.
                pageCounter = 1;

                episodes.clear();
                // Set before the notify, so the paginator does not request a page of its own on
                // the emptied list ahead of page 1.
                isLoading = true;
                adapter.notifyDataSetChanged();

                // Pending runs are cancelled on the old Handler before it is replaced; a callback
                // left on the old instance would still run and request a page on top of the
                // reload.
                handler.removeCallbacks(loadMoreRunnable);
                handler = new Handler();

                // The shimmer placeholder covers the emptied list until the response arrives;
                // hideShimmer in the response path takes it away.
                showShimmer();

                loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));

                // The request is asynchronous, so this runs right after it is queued, not after
                // page 1 arrives; paging may resume while that page is still in flight.
                isLoading = false;
            }
        });

        return view;
    }

    /**
     * Converts 0 dp to pixels, which is 0 at any density, so the spacing decoration adds no gap
     * between cards.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * The host activity must implement OnEpisodeFragmentInteractionListener or attaching throws;
     * the reference is dropped again in onDetach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnEpisodeFragmentInteractionListener) {
            listener = (OnEpisodeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnEpisodeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Declares no methods, so it only works as a type check on the host in onAttach.
     */
    public interface OnEpisodeFragmentInteractionListener {

    }

    /**
     * Sends the like request for one episode id and, on success, rebuilds the list from page 1. It
     * is reached from EpisodeActionTask with action 3 once the audio URL has been probed.
     */
    private void submitEpisode(String episodeId) {

        HashMap<String, String> userDetails = session.getUserData();
        accessToken = userDetails.get("access_token");
        // The access token is re-read from the session just before the call, and the stored api
        // token goes with it.
        apiService.likeEpisode("No", "No", accessToken, apiToken, episodeId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject json = response.body();
                    assert json != null;
                    // On a true status the list is emptied and reloaded rather than patched, so
                    // the whole board is fetched again from page 1.
                    if (json.get("status").getAsBoolean()) {
                        String message = json.get("message").getAsString();
                        apiUtils.showToast(message);
                        episodes.clear();
                        adapter.notifyDataSetChanged();
                        // Clears the local board table before reloading, so the rows written again
                        // by loadEpisodes do not pile up next to the old ones.
                        database.clearBoardList();
                        pageCounter = 1;
                        loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));

                    } else
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the listed status codes produce a toast with the HTTP message; other
                    // unsuccessful codes pass silently.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        apiUtils.showToast(response.message() + "");
                }
                // Runs for both successful and error responses but not in onFailure, where no
                // dismiss is made.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                apiUtils.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Requests the page in pageCounter for the given board and appends its episodes to the list;
     * the only argument used in the request besides the board id is the api token, while the page
     * number comes from the field.
     */
    private void loadEpisodes(final String apiToken, int boardId) {
        // Each call creates a new dialog and stores it in the shared field, which is why the
        // callbacks check isShowing before dismissing.
        loadingDialog = new CustomProgressDialog(activity);
        HashMap<String, String> userDetails = session.getUserData();
        accessToken = userDetails.get("access_token");


        // The response is delivered on the main thread by Retrofit's enqueue, so the callbacks
        // below touch views directly.
        apiService.getBoardEpisodesPaged(
                "No",
                "No",
                accessToken,
                apiToken,
                String.valueOf(boardId),
                pageCounter
        ).enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                // The progress bar is hidden on any response, successful or not; onFailure leaves
                // it as it is.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A successful reply ends any earlier auth-retry cycle, so a later 401 or 403
                    // gets its one retry again.
                    authRetried = false;
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();

                    // A false status or null data leaves the list unchanged; only the shimmer and
                    // refresh indicator have been cleared above.
                    if (response.body().getStatus()) {
                        if (response.body().getData() != null) {
                            // Recorded before the size check, so totalEpisodes reflects the server
                            // count even when this page is empty.
                            totalEpisodes = response.body().getData().getEpisodeCount();
                            int episodeArrSize = response.body().getData().getEpisodes().size();

                            // totalPages is replaced only by a non-empty page; an empty reply
                            // keeps the previous value and shows the error layout.
                            if (episodeArrSize > 0) {
                                episodeCount = response.body().getData().getEpisodeCount();
                                totalPages = response.body().getData().getTotalPages();

                                // Each item is added to the in-memory list and also written to the
                                // local board table, in the order the server returned them.
                                for (int i = 0; i < episodeArrSize; i++) {
                                    int episodeId = response.body().getData().getEpisodes().get(i).getId();
                                    int showId = response.body().getData().getEpisodes().get(i).getShowId();
                                    String episodeName = response.body().getData().getEpisodes().get(i).getTitle();

                                    String show_thumnail = (String) response.body().getData().getEpisodes().get(i).getAudioFile();

                                    String show_name = response.body().getData().getEpisodes().get(i).getShowTitle();

                                    String description_url = response.body().getData().getEpisodes().get(i).getEpisodeImage();

                                    String episodeDuration = (String) response.body().getData().getEpisodes().get(i).getDuration();
                                    String episodeTime = response.body().getData().getEpisodes().get(i).getLastUpdated();
                                    int rank = response.body().getData().getEpisodes().get(i).getExplicit();
                                    String editButtonStatus = response.body().getData().getEpisodes().get(i).getShowDeleteButton();
                                    String userName = response.body().getData().getEpisodes().get(i).getOwnerName();
                                    String userNameOrEmail = response.body().getData().getEpisodes().get(i).getOwnerUsername();

                                    // The loop index i is stored as the item's index, so it
                                    // restarts at 0 on every page. The adapter later uses
                                    // getPosition() as the episode id sent to the server and
                                    // getDate() as the URL probed for audio.
                                    PostDetails episode = new PostDetails(episodeId, rank, showId, episodeName, show_thumnail, show_name, description_url, episodeDuration, String.valueOf(0), i, 0, 0, episodeTime, editButtonStatus, userName, userNameOrEmail);

                                    episodes.add(episode);

                                    // The three trailing zeros are fixed values written for every
                                    // row inserted from this screen.
                                    database.insertBoardListEpisode(
                                            new EpisodeEntity(
                                                    episodeId,
                                                    episodeName,
                                                    showId,
                                                    show_name,
                                                    description_url,
                                                    episodeDuration,
                                                    show_thumnail,
                                                    0,
                                                    0,
                                                    0
                                            )
                                    );
                                }

                                // A full data-set notify is used instead of a range insert, so
                                // every visible row is re-bound after each page.
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);

                                episodeCountText.setVisibility(View.VISIBLE);
                                // Shows the server total from episodeCount, not the number of
                                // items loaded so far; after page 1 of 25 it reads "25 Episodes".
                                episodeCountText.setText(episodeCount + " Episodes");
                            } else {
                                // An empty page, including one past the end, hides the list and
                                // shows the error layout even if earlier pages were shown.
                                showError();
                            }
                        }
                    }

                    // Dismisses the dialog created at the start of this call, or a later one if
                    // another path has replaced the field since.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        // The first 401 or 403 triggers one repeat of the same page; a second
                        // failure in a row falls through to the toast. The same board id and the
                        // page still held in pageCounter are used.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;
                            loadEpisodes(apiToken, Integer.parseInt(episodeBoardId));
                        } else {
                            apiUtils.showToast(response.message() + "");
                        }

                        // Shown even while the retry is in flight; a successful retry makes the
                        // list visible again and hides this layout.
                        showError();
                    }

                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                // Network-level failures (no response at all) show the error layout and the
                // throwable's message, with no retry.
                showError();
                apiUtils.showToast(t.getMessage() + "");
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Error state: the list is hidden, the refresh spinner stops and the shimmer is stopped and
     * hidden.
     */
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        hideShimmer();
    }

    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also ends the pull-to-refresh spinner, so every path that hides the shimmer leaves the
     * refresh indicator idle.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The shimmer animation runs only between onResume and onPause; its visibility is controlled
     * separately by showShimmer and hideShimmer.
     */
    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * Renders the fragment's episodes list and handles the card and menu actions; as an inner
     * class it reads and writes the fragment's fields directly.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {

        /**
         * Shadows the fragment's context field; inside the adapter, context means the activity
         * passed in by onCreateView.
         */
        private final Context context;

        private final List<PostDetails> episodes;

        /**
         * Keeps the list it is given, not a copy; the fragment passes its own episodes list, so
         * both see the same items.
         */
        private EpisodeAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommendedepisodes, parent, false);
            return new EpisodeViewHolder(v);
        }

        /**
         * Sets up text, icons, thumbnail and listeners each time a row is bound; the listeners
         * capture this position and item.
         */
        @Override
        public void onBindViewHolder(@NonNull final EpisodeViewHolder holder, final int position) {

            final PostDetails episode = episodes.get(position);

            // Fonts are applied on every bind, because recycled holders are bound again.
            fontManager.applySansRegularFont(holder.episodeName);
            fontManager.applySemiBoldFont(holder.showName);
            fontManager.applySemiBoldFont(holder.ownerName);
            fontManager.applySansRegularFont(holder.duration);

            int rank = episode.getRank();

            // A rank of 0 or 1 hides the explicit icon while keeping its space; any other value
            // shows it.
            if (rank == 0 || rank == 1)
                holder.explicitIcon.setVisibility(View.INVISIBLE);
            else
                holder.explicitIcon.setVisibility(View.VISIBLE);

            // getNote() is compared with equals, so it must not be null; an empty note hides the
            // owner line, anything else is shown after "By ".
            String body = episodes.get(position).getNote();
            if (body.equals(""))
                holder.ownerName.setVisibility(View.GONE);
            else
                holder.ownerName.setText("By " + body);

            String description_link = episodes.get(position).getDescription();

            // The image link's file name is the cache key: the PNG is stored in
            // filesDir/show_image as <name>_other.png, the same name saveBitmap later writes.
            String title = apiUtils.getFileNameFromPath(description_link);
            if (!new File(getContext().getFilesDir() + "/show_image", title + "_other.png").exists()) {
                // When no cached file exists, one task downloads and saves the image for later
                // binds while ImageLoader fills this row now, so the first display does not wait
                // for the file.
                new ImageDownloadTask().execute(new String[]{description_link, title + ""});
                new ImageLoader(getActivity(), description_link, holder.thumbnail, "150", "150", 0, 3);
            } else {
                // Later binds read the saved PNG from internal storage instead of fetching again.
                holder.thumbnail.setImageBitmap(apiUtils.loadShowImage(getContext(), title + "_other.png"));
            }

            holder.episodeName.setText(episodes.get(position).getName());
            holder.showName.setText(episodes.get(position).getSlug());

            // A null value or the text "0" hides the duration label; anything else is shown as
            // given.
            if (episode.getTitle() != null) {
                if (!episode.getTitle().equals("0")) {
                    holder.duration.setText(episodes.get(position).getTitle());
                } else {
                    holder.duration.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.duration.setVisibility(View.INVISIBLE);
            }

            // Opens the episode detail screen only when a network connection is present; otherwise
            // a toast is shown.
            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent episodeDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        episodeDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // getPosition() of the item is sent as the episode id, the same id used by
                        // the menu actions and server calls below.
                        episodeDetailsIntent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                        episodeDetailsIntent.putExtra("calledByComment", false);
                        episodeDetailsIntent.putExtra("episodeImageLink", episodes.get(position).getDescription());
                        startActivity(episodeDetailsIntent);
                    } else {
                        apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // A long press opens the same popup menu as the menu button and consumes the event.
            holder.episodeCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.menuButton.performClick();
                    return true;
                }
            });

            // Builds the popup menu for this row; with no connection nothing happens and no
            // message is shown.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // This context is the adapter's field, that is the activity handed to the
                    // adapter, not the fragment's field of the same name.
                    if (AppHelper.isNetworkConnected(context)) {

                        // A fresh dialog is stored in the shared field before any menu action, so
                        // the tasks and requests started below show and dismiss this one.
                        loadingDialog = new CustomProgressDialog(getActivity());
                        final PopupMenu popup = new PopupMenu(getActivity(), holder.menuButton);
                        // The item ids are the ones switched on in the click listener: 3 like, 6
                        // add to board, 7 remove from board, 8 download.
                        popup.getMenu().add(0, 3, 0, R.string.menuItemLike);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        Log.e("visible",AppState.lastPlayedIndex+" / "+episodes.get(position).getBody());

                        // The remove entry appears only when the item's getBody() is exactly
                        // "yes"; any other value, including different case, hides it.
                        if(episodes.get(position).getBody().equals("yes")) {
                            popup.getMenu().add(0, 7, 0, R.string.menuItemRemoveFromBoard);
                        }

                        popup.getMenu().add(0, 8, 0, R.string.menuItemDownload);
                        popup.show();
                        final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        // Dispatches on the item id; each action rechecks connectivity because the
                        // menu may stay open while the network changes.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case 1: {
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }
                                    case 2: {

                                        if (!AppHelper.isNetworkConnected(getActivity()) && database.getDownloadCountByEpisodeId(episode.getPosition()) <= 0) {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        } else {
                                            if (episode.getDate() != null) {
                                                if (database.getDownloadCount() > 0) {
                                                    if (database.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {

                                                        if (Activity_Main.getHomeFragment() != null)
                                                            Activity_Main.getHomeFragment().setBottomPadding(180);
                                                        if (Activity_Main.getExploreFragment() != null)
                                                            Activity_Main.getExploreFragment().setBottomPadding(180);

                                                        if (Activity_Main.getEpisodesFragment() != null)
                                                            Activity_Main.getEpisodesFragment().setBottomPadding(340);

                                                        if (Activity_Main.getLibraryFragment() != null)
                                                            Activity_Main.getLibraryFragment().setBottomPadding(320);

                                                        if (Activity_Main.getBoardsFragment() != null)
                                                            Activity_Main.getBoardsFragment().setBottomPadding(320);

                                                        AppState.visibleItemCount = 0;
                                                        AppState.currentPosition = position;
                                                        AppState.durationSeconds = 1;
                                                        AppState.queuePosition = 0;
                                                        AppState.isFromQueue = 0;
                                                        AppState.bufferedSeconds = 0;

                                                        String queueEpisodeId = episodeSession.getEpisode().get("episode_id");
                                                        if (queueEpisodeId != null) {
                                                            if (queueEpisodeId.equals(String.valueOf(episode.getPosition()))) {
                                                                AppState.selectedEpisodeIndex = episode.getPosition();
                                                                AppState.pageSize = 0;
                                                            } else {
                                                                episodeSession.clear();
                                                                String episodeNameFa = episode.getName();
                                                                String episodeId = String.valueOf(episode.getPosition());
                                                                String episodeSlug = episode.getDescription();
                                                                String episodeDescriptionLinkFa = episode.getSlug();
                                                                String episodeIndexFa = String.valueOf(episode.getIndex());
                                                                String date = String.valueOf(episode.getDate());
                                                                String episodeDurationFa = String.valueOf(episode.getTitle());
                                                                episodeSession.saveEpisodeWithoutShareLink(episodeNameFa, episodeId, episodeSlug, episodeDescriptionLinkFa, episodeIndexFa, date, episodeDurationFa, "0", String.valueOf(4), "0", "0", "0", "0", "0", date);
                                                                AppState.pageSize = 1;
                                                            }
                                                            AppState.scrollDelta = episode.getPosition();
                                                        } else {
                                                            AppState.pageSize = 1;
                                                            AppState.selectedEpisodeIndex = episode.getPosition();
                                                            String episodeNameFa = episode.getName();
                                                            String episodeId = String.valueOf(episode.getPosition());
                                                            String episodeSlug = episode.getDescription();
                                                            String episodeDescriptionLinkFa = episode.getSlug();
                                                            String episodeIndexFa = String.valueOf(episode.getIndex());
                                                            String date = String.valueOf(episode.getDate());
                                                            String episodeDurationFa = String.valueOf(episode.getTitle());
                                                            episodeSession.saveEpisodeWithoutShareLink(episodeNameFa, episodeId, episodeSlug, episodeDescriptionLinkFa, episodeIndexFa, date, episodeDurationFa, "0", String.valueOf(4), "0", "0", "0", "0", "0", date);
                                                            AppState.scrollDelta = episode.getPosition();
                                                        }
                                                        AppState.maxRetryAttempts = 1;
                                                        AppState.themeIndex = 1;

                                                        AppState.selectedCategory = String.valueOf(episodeBoardId);

                                                        if(isMyBoard==true) {
                                                            AppState.selectedLanguage = "1";
                                                        }else {
                                                            AppState.selectedLanguage = "0";
                                                        }
                                                    } else {
                                                        pendingPosition = position;
                                                        new BoardEpisodesFragment.EpisodeActionTask(0).execute(new PostDetails[]{episode});
                                                    }
                                                } else {
                                                    pendingPosition = position;
                                                    new BoardEpisodesFragment.EpisodeActionTask(0).execute(new PostDetails[]{episode});
                                                }
                                            } else {
                                                apiUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        }
                                        break;
                                    }

                                    // Liking needs an audio URL (getDate() non-null) and a
                                    // connection; the URL is probed before submitEpisode runs.
                                    case 3: {

                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (episode.getDate() != null) {
                                                // Action code 3 makes handleAction call
                                                // submitEpisode once the probe has returned any
                                                // status other than 404.
                                                new BoardEpisodesFragment.EpisodeActionTask(3).execute(new PostDetails[]{episode});
                                            } else {
                                                apiUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;
                                    }

                                    case 4: {
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                            intent.putExtra("calledByComment", true);
                                            startActivity(intent);
                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }

                                    case 5: {
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (episode.getDate() != null) {
                                                Log.e("sepisode id", String.valueOf(episode.getPosition()));
                                                apiUtils.queueEpisode(episode.getPosition() + "", loadingDialog, session, apiUtils, apiService);
                                            } else {
                                                apiUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }
                                    // Adding to a board is handled by ActivityAddToPlaylist; only
                                    // the episode id and the caller tag are passed.
                                    case 6: {
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getDate() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);

                                                // The id is put as an int extra here, unlike the
                                                // detail screen, which receives the episode id as a
                                                // string.
                                                intent.putExtra("episodeID", episode.getPosition());
                                                intent.putExtra("caller", "fromEpisode");

                                                startActivity(intent);

                                            } else {
                                                apiUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }
                                    // Removal first asks for confirmation; the dialog receives the
                                    // item and position as they were when this row was bound.
                                    case 7: {
                                        showRemoveEpisodeDialog(
                                                getResources().getString(R.string.removeEpisodeDialogTitleText),
                                                getResources().getString(R.string.removeEpisodeDialogDataText),
                                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                                episodes.get(position),
                                                position
                                        );

                                        break;
                                    }
                                    // Download probes the audio URL first; the item is queued for
                                    // download only when the probe ends with a 200.
                                    case 8: {
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getDate() != null) {
                                                new BoardEpisodesFragment.DownloadLinkCheckTask().execute(new PostDetails[]{episode});
                                            } else {
                                                apiUtils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    }
                                }
                                // Returning false leaves the menu's default handling of the click
                                // in place.
                                return false;
                            }
                        });
                        popup.show();
                    }
                }
            });
        }

        /**
         * Counts the shared list, so it changes as soon as the fragment adds or clears items.
         */
        @Override
        public int getItemCount() {
            return episodes.size();
        }


        /**
         * Holds the views of one episode card from card_recommendedepisodes so onBindViewHolder
         * does not look them up again.
         */
        class EpisodeViewHolder extends RecyclerView.ViewHolder {

            final ImageView thumbnail;
            final TextView episodeName;
            final TextView showName;
            final TextView ownerName;
            final TextView duration;
            final ImageButton menuButton;
            final CardView episodeCard;
            final CardView logoCard;

            ImageView explicitIcon;

            EpisodeViewHolder(View v) {
                super(v);

                thumbnail = v.findViewById(R.id.linear_mainContainer);
                episodeName = v.findViewById(R.id.txt_episodeName);
                showName = v.findViewById(R.id.txt_showName);
                ownerName = v.findViewById(R.id.txt_owner_username);
                duration = v.findViewById(R.id.txt_episode_duration);
                menuButton = v.findViewById(R.id.imgB_ctaEpisode);
                episodeCard = v.findViewById(R.id.cardV_episode);
                logoCard = v.findViewById(R.id.imgV_showLogo);
                explicitIcon = v.findViewById(R.id.imgV_explicitOrNot);
            }
        }

        /**
         * Confirmation dialog for removing one episode from the current board; it reuses the
         * add-board layout with the text field hidden and the episode name shown in a scrolling
         * text view.
         */
        private void showRemoveEpisodeDialog(String title, String description, String positiveText, String negativeText, final PostDetails episodeDetails,final int position) {
            dialog = new Dialog(context);
            // Whether back or an outside tap closes the dialog follows AppState.isAutoPlayEnabled
            // at the moment it is built.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

            ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView header = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView text = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            EditText newBoard = dialog.findViewById(R.id.etAddNewBoard);
            TextView ok = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView cancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            TextView txt_content = dialog.findViewById(R.id.txt_content);

            icon.setImageResource(0);
            header.setText(title);
            text.setText(description);
            ok.setText(positiveText);
            cancel.setText(negativeText);

            fontManager.applySemiBoldFont(header);
            fontManager.applySansRegularFont(text);
            fontManager.applySansRegularFont(newBoard);
            fontManager.applySemiBoldFont(ok);
            fontManager.applySemiBoldFont(cancel);

            // The board-name field from the shared layout is not needed here, so it is hidden and
            // the txt_content view shows the name instead.
            newBoard.setVisibility(View.GONE);
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setText(episodeDetails.getName());
            txt_content.setMovementMethod(new ScrollingMovementMethod());

            // With no connection the dialog stays open after the toast; otherwise the request is
            // sent and the dialog closes.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppHelper.isNetworkConnected(context)) {
                        apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {
                        // Uses currentBoardId, the board this screen was opened for, and reads the
                        // api token again from a fresh UserSession.
                        String boardId = currentBoardId;
                        String episodeId = String.valueOf(episodeDetails.getPosition());
                        String episodeName = String.valueOf(episodeDetails.getName());

                        UserSession userSession = new UserSession(context);
                        HashMap<String, String> userDetails = userSession.getUserData();
                        String apiToken = userDetails.get("api_token");

                        Log.e("remove_episode", boardId + " / " + episodeId + " / " + episodeName + " / " + position);

                        // The request is queued before the dialog closes; its result arrives later
                        // through the callback.
                        removeEpisodeFromBoard(apiToken, boardId, episodeId, episodeName, position);
                        dialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Removes one episode from a board on the server and, on success, drops the row at the
         * captured position from the shared list.
         */
        private void removeEpisodeFromBoard(String token, String boardId, String episodeId, final String episodeName,final int position) {
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.show();
            HashMap<String, String> userDetails = session.getUserData();
            accessToken = userDetails.get("access_token");
            apiService.removeBoardEpisode("No", "No", accessToken, token, boardId, episodeId).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // Set on every response, successful or not, and before the status is checked.
                    AppState.boardsChanged = true;
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        JsonObject json = response.body();
                        if (json.get("status").getAsBoolean()) {
                            apiUtils.showToast(episodeName+" Removed");

                            // Removes by the position captured at bind time; the notifyItemRemoved
                            // is followed by a full notify that re-binds the remaining rows.
                            episodes.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyDataSetChanged();

                            // The boards screen is refreshed only if Activity_Main holds an
                            // instance of it, so episode counts there reflect the removal.
                            if (Activity_Main.getBoardsFragment() != null) {
                                Activity_Main.getBoardsFragment().refresh();
                            }

                            hasRemovedEpisode = true;

                        } else {
                            // A false status leaves the list untouched and shows the server's
                            // message.
                            String message = json.get("message").getAsString();
                            apiUtils.showToast(message);
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                            apiUtils.showToast(response.message() + "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    apiUtils.showToast(t.getMessage() + "");
                }
            });
        }

        /**
         * Fetches the user's boards, rebuilds the two parallel lists and opens the board chooser
         * for selectedEpisodeId and selectedEpisodeName.
         */
        public void loadPlaylists(final String token) {
            HashMap<String, String> userDetails = session.getUserData();
            accessToken = userDetails.get("access_token");
            apiService.getBoardListsSummary("No", "No", accessToken, token).enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {

                            // New lists replace the old ones on each call, so boards from an
                            // earlier fetch do not remain.
                            playlistIds = new ArrayList<>();
                            playlistNames = new ArrayList<>();

                            // Placeholder entry at index 0 of the names. Example: boards {12,
                            // "Road"} and {40, "Gym"} give ids ["12", "40"] and names ["Add New
                            // PlayList", "Road", "Gym"].
                            playlistNames.add("Add New PlayList");

                            int playlistIdsSize = response.body().getData().getBoards().size();
                            if (playlistIdsSize > 0) {
                                for (int i = 0; i < playlistIdsSize; i++) {
                                    int id = response.body().getData().getBoards().get(i).getId();
                                    String title = response.body().getData().getBoards().get(i).getBoardName();

                                    playlistIds.add(String.valueOf(id));
                                    playlistNames.add(title);
                                }
                            }
                            // Integer.parseInt needs selectedEpisodeId to hold a number at this
                            // point; it is set by EpisodeActionTask before loadPlaylists runs.
                            showPlaylistChooser(Integer.parseInt(selectedEpisodeId), selectedEpisodeName);
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                            apiUtils.showToast(response.message() + "");
                    }
                    // Dismissed on both successful and error responses, and also in onFailure.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    apiUtils.showToast(t.getMessage() + "");
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            });
        }

        /**
         * Offers the boards as a single-choice list; the first entry opens the create-board dialog
         * and any other entry adds the episode to that board.
         */
        private void showPlaylistChooser(int episodeId, String title) {
            // With no boards there is nothing to choose from, so the create-board dialog opens
            // directly.
            if (playlistIds.size() > 0) {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                        .title(R.string.chooseBoardDialogTitle)
                        .items(playlistNames)
                        .itemsCallbackSingleChoice(-1, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
                            // Opened with -1 as the selected index, so no entry starts out chosen.
                            @Override
                            public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                Log.e("which", position + "");

                                // Position 0 is the "Add New PlayList" entry; every other position
                                // is offset by one against playlistIds.
                                if (position != 0) {
                                    selectedIndex = position;
                                    loadingDialog.show();
                                    // Finds the id one slot before the chosen position. Example:
                                    // choosing position 2 with ids ["12", "40"] gives id "40" and
                                    // name playlistNames[2], "Gym".
                                    for (int i = 0; i < playlistIds.size(); i++) {
                                        if (i == (selectedIndex - 1)) {
                                            selectedPlaylistId = playlistIds.get(i);
                                            selectedPlaylistName = playlistNames.get(i + 1);
                                            break;
                                        }
                                    }

                                    // The request is made only when an id was found and is not
                                    // empty.
                                    if (selectedPlaylistId != null && !selectedPlaylistId.equals("") && !String.valueOf(episodeId).equals("")) {
                                        addEpisodeToPlaylist(selectedPlaylistId, selectedPlaylistName,
                                                String.valueOf(episodeId), title);
                                    }
                                } else {
                                    // Choosing the placeholder entry opens the same dialog used
                                    // when there are no boards.
                                    showCreateBoardDialog(
                                            getResources().getString(R.string.addNewBoardDialogTitleText),
                                            getResources().getString(R.string.addNewBoardDialogDataText),
                                            getResources().getString(R.string.dialogOkCancelOkButtonText),
                                            getResources().getString(R.string.dialogOkCancelCancelButtonText)
                                    );
                                }
                                // Returning true confirms the selection to the dialog library.
                                return true;
                            }

                            // Posts the episode to the chosen board and refreshes the boards
                            // screen on success; the loading dialog shown on selection is
                            // dismissed in onResponse but not in onFailure.
                            private void addEpisodeToPlaylist(final String playlistId, final String playlistTitle, String episodeIdStr, String episodeTitle) {
                                HashMap<String, String> userDetails = session.getUserData();
                                accessToken = userDetails.get("access_token");
                                apiService.addEpisodeToBoard("No", "No", accessToken, apiToken, playlistId, episodeIdStr).enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                        if (response.isSuccessful()) {
                                            JsonObject json = response.body();
                                            assert json != null;
                                            if (json.get("status").getAsBoolean()) {
                                                apiUtils.showToast("Added to " + playlistTitle);

                                                // Only refreshed when Activity_Main holds the boards
                                                // fragment.
                                                if (Activity_Main.getBoardsFragment() != null)
                                                    Activity_Main.getBoardsFragment().refresh();
                                            } else {
                                                String message = json.get("message").getAsString();
                                                apiUtils.showToast(message);
                                            }
                                        } else {
                                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                                                apiUtils.showToast(response.message() + "");
                                        }
                                        // Runs after both success and error statuses.
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                        apiUtils.showToast(t.getMessage() + "");
                                    }
                                });
                            }
                        })
                        .show();
            } else {
                // Same dialog as the placeholder choice, reached here because the user has no
                // boards yet.
                showCreateBoardDialog(
                        getResources().getString(R.string.addNewBoardDialogTitleText),
                        getResources().getString(R.string.addNewBoardDialogDataText),
                        getResources().getString(R.string.dialogOkCancelOkButtonText),
                        getResources().getString(R.string.dialogOkCancelCancelButtonText)
                );
            }
        }

        /**
         * Asks for a new board name and a public/private switch, then creates the board with the
         * api token from a fresh UserSession.
         */
        private void showCreateBoardDialog(String title, String description, String positiveText, String negativeText) {
            // A one-element array so the switch listener can change the value from inside an
            // anonymous class; it starts from the fragment's defaultBoardType field.
            final String[] defaultBoardType = {BoardEpisodesFragment.this.defaultBoardType};

            dialog = new Dialog(getActivity());
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

            ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView header = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView text = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            EditText newBoard = dialog.findViewById(R.id.etAddNewBoard);
            TextView ok = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView cancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            // The switch is shown only in this dialog; the remove dialog leaves it as the layout
            // defines it.
            SwitchCompat newBoardPublic = dialog.findViewById(R.id.scBoardType);

            newBoardPublic.setVisibility(View.VISIBLE);

            icon.setImageResource(0);
            header.setText(title);
            text.setText(description);
            ok.setText(positiveText);
            cancel.setText(negativeText);

            fontManager.applySemiBoldFont(header);
            fontManager.applySansRegularFont(text);
            fontManager.applySansRegularFont(newBoard);
            fontManager.applySemiBoldFont(ok);
            fontManager.applySemiBoldFont(cancel);

            // Checked sends "Y" and unchecked "N"; if the switch is never touched, the starting
            // value from the field is sent.
            newBoardPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        defaultBoardType[0] = "Y";
                    } else {
                        defaultBoardType[0] = "N";
                    }
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name keeps the dialog open with a toast, so no request is made.
                    if (apiUtils.isEmpty(newBoard)) {
                        apiUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                    } else {
                        if (!AppHelper.isNetworkConnected(getActivity())) {
                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        } else {
                            // The name is trimmed before sending, so surrounding spaces are not
                            // stored.
                            String title = newBoard.getText().toString().trim();
                            UserSession userSession = new UserSession(getActivity());
                            HashMap<String, String> userDetails = userSession.getUserData();
                            String token = userDetails.get("api_token");
                            // The request is queued and the dialog closed right away; success or
                            // failure is reported later by toast.
                            createPlaylist(token, title, defaultBoardType[0]);
                            dialog.dismiss();
                        }
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Creates a board on the server; the caller must have assigned loadingDialog first, since
         * it is shown here without being created.
         */
        void createPlaylist(String token, String title, String boardAccess) {
            // The dialog shown here is the one created when the menu was opened, shared with any
            // other request still running.
            loadingDialog.show();
            HashMap<String, String> userDetails = session.getUserData();
            accessToken = userDetails.get("access_token");
            // Only the name and access value come from the dialog; the two empty strings are fixed
            // values in this request.
            apiService.createBoard("No", "No", accessToken, token, title, "", boardAccess, "").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject json = response.body();
                            if (json.get("status").getAsBoolean()) {
                                apiUtils.showToast("Playlist Created!");

                                // Reads fields from the data object with getAsString; each one
                                // must be present in the reply.
                                JsonObject details = json.get("data").getAsJsonObject();
                                String id = details.get("id").getAsString();
                                String boardName = details.get("board_name").getAsString();
                                String image = details.get("image").getAsString();
                                String numberOfEpisodes = details.get("no_of_episodes").getAsString();
                                String lastUpdated = details.get("last_updated").getAsString();
                                String timestamp = details.get("timestamp").getAsString();

                                BoardRecord board = new BoardRecord(id, boardName, image, numberOfEpisodes, "0", lastUpdated, timestamp);
                                board.setPrivate(details.get("private").getAsString());
                            } else {
                                String message = json.get("message").getAsString();
                                apiUtils.showToast(message);
                            }
                        }
                    } else {
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                            apiUtils.showToast(response.message() + "");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    apiUtils.showToast(t.getMessage() + "");
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /*
     * Download content of an image url and return bitmap*/
    class ImageDownloadTask extends AsyncTask {

        /**
         * Set in the background step and read again in onPostExecute; AsyncTask makes values set
         * in doInBackground visible in onPostExecute.
         */
        String title = "";

        /**
         * Runs off the main thread; the params are the image URL followed by the cache name.
         */
        @Override
        protected Bitmap doInBackground(Object[] params) {
            return loadImage((String[]) params);
        }

        /**
         * Runs on the main thread after the download; a null bitmap makes saveBitmap return
         * without writing.
         */
        @Override
        protected void onPostExecute(Object bitmap) {
            saveImage((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String title) {
            InputStream input;
            Bitmap myBitmap = null;
            try {
                // Asks for a 200 by 200 version of the image through query parameters appended to
                // the URL.
                input = new URL(url + "?w=200&h=200").openStream();

                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                // Any failure, whether a bad URL, a network error or undecodable data, leaves the
                // bitmap null.
                e.printStackTrace();
            }
            return myBitmap;
        }

        /**
         * Stores the cache name in title, then downloads from the first argument.
         */
        protected Bitmap loadImage(String... arg0) {
            title = arg0[1];
            return downloadBitmap(arg0[0], title);
        }

        /**
         * Writes the image under the same <name>_other.png that onBindViewHolder checks, so the
         * next bind finds the file.
         */
        protected void saveImage(Bitmap bitmap) {
            saveBitmap(activity, bitmap, title + "_other.png");
        }
    }

    /*
     * test download link and start new task  on basis of return*/
    class DownloadLinkCheckTask extends AsyncTask {
        /**
         * The connection in use; it is replaced for each redirect hop.
         */
        HttpURLConnection conn;

        /**
         * Outcome read by handleResult: 1 reachable, -1 not found, 0 any other status or an I/O
         * failure.
         */
        int result = 0;

        /**
         * Built on the calling main thread, so showing the shared loading dialog here is allowed;
         * handleResult dismisses it.
         */
        DownloadLinkCheckTask() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return checkDownloadLink((PostDetails[]) params);
        }

        @Override
        protected void onPostExecute(Object episode) {
            handleResult((PostDetails) episode);
        }

        /**
         * Probes the episode's audio URL (getDate()) with a GET and records the outcome in result;
         * the item itself is returned unchanged for onPostExecute.
         */
        @NonNull
        protected PostDetails checkDownloadLink(PostDetails... episodes) {
            try {
                if (!episodes[0].getDate().contains("https")) {
                    String tempPlayUrl = episodes[0].getDate().replace("http", "http");
                    episodes[0].setDate(tempPlayUrl);
                }
                // getDate() must not be null here; the menu only starts this task after checking
                // that.
                conn = (HttpURLConnection) new URL(episodes[0].getDate()).openConnection();
                conn.setRequestMethod("GET");
                // setFollowRedirects is static in HttpURLConnection, so it changes the default for
                // every connection created afterwards in the process.
                HttpURLConnection.setFollowRedirects(false);
                conn.setDoInput(true);
                conn.connect();
                // Follows at most three redirects (301, 302, 303 or 307) by hand, using the
                // Location header each time. Example: 302, then 301, then 200 ends with result 1;
                // a fourth redirect is left as the final status and gives result 0.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == 307 || conn.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                    String newUrl = conn.getHeaderField("Location");
                    conn = (HttpURLConnection) new URL(newUrl).openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == 307 || conn.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                        newUrl = conn.getHeaderField("Location");
                        conn = (HttpURLConnection) new URL(newUrl).openConnection();
                        conn.setRequestMethod("GET");
                        conn.connect();
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || conn.getResponseCode() == 307 || conn.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                            newUrl = conn.getHeaderField("Location");
                            conn = (HttpURLConnection) new URL(newUrl).openConnection();
                            conn.setRequestMethod("GET");
                            conn.connect();
                        }
                    }
                }
                Log.e("response", conn.getResponseCode() + " / " + conn.getHeaderFields());

                // Only an exact 200 counts as downloadable; a 404 gets its own message and
                // anything else the general error.
                if (conn.getResponseCode() == 200) {
                    result = 1;
                } else if (conn.getResponseCode() == 404) {
                    result = -1;
                } else {
                    result = 0;
                }
            } catch (IOException e) {
                // Network or URL errors during the probe count as a general download error, not as
                // not-found.
                result = 0;
            }
            // The item is returned even on failure, so onPostExecute always has it for the
            // message.
            return episodes[0];
        }

        /**
         * Runs on the main thread: queues the download through AppHelper on success, shows the
         * matching error otherwise, and dismisses the dialog in every case.
         */
        protected void handleResult(PostDetails episode) {
            if (result == 1) {
                apiUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                apiUtils.addToDownloadQueue(episode);
            } else if (result == -1) {
                apiUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                apiUtils.showToast(getString(R.string.str_episode_download_error));
            }
            // Dismisses whichever dialog is in the shared field, which may have been replaced
            // since the task started.
            loadingDialog.dismiss();
        }
    }

    /**
     * Writes the bitmap as a PNG into filesDir/show_image under the given name, overwriting any
     * file of that name; a null bitmap is ignored.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "show_image");
            // Creates the folder when it does not exist yet; an existing folder is left as it is.
            dir.mkdirs();
            File file = new File(dir, title);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Probes the episode's audio URL and then runs the action given to its constructor; the menu
     * starts it with action 3 (like).
     */
    class EpisodeActionTask extends AsyncTask {
        int action;
        HttpURLConnection conn;

        int result = 0;

        /**
         * Shows the shared loading dialog as soon as it is built, on the calling thread;
         * handleAction dismisses it.
         */
        EpisodeActionTask(int action) {
            loadingDialog.show();

            this.action = action;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return checkEpisodeAvailable((PostDetails[]) params);
        }

        @Override
        protected void onPostExecute(Object episode) {
            handleAction((PostDetails) episode);
        }

        /**
         * Only a 404 marks the episode unavailable; any other status, including server errors and
         * redirects, counts as available. getDate() must not be null.
         */
        @NonNull
        protected PostDetails checkEpisodeAvailable(PostDetails... episodes) {
            try {
                conn = (HttpURLConnection) new URL(episodes[0].getDate()).openConnection();
                conn.setRequestMethod("GET");
                HttpURLConnection.setFollowRedirects(false);
                conn.setDoInput(true);
                conn.connect();

                if (conn.getResponseCode() == 404) {
                    result = -1;
                } else {
                    result = 1;
                }
            } catch (IOException e) {
                // Unlike the download check, an I/O failure here is treated the same as not found.
                result = -1;
            }
            return episodes[0];
        }

        /**
         * result is always 1 or -1 here, because the probe overwrites the starting 0 on every
         * path.
         */
        protected void handleAction(PostDetails episode) {
            if (result == 1) {
                // Dismissed before the action runs; actions that need a dialog show it again
                // themselves.
                loadingDialog.dismiss();
                if (this.action == 0) {
                    if (Activity_Main.getHomeFragment() != null)
                        Activity_Main.getHomeFragment().setBottomPadding(180);
                    if (Activity_Main.getExploreFragment() != null)
                        Activity_Main.getExploreFragment().setBottomPadding(180);

                    if (Activity_Main.getEpisodesFragment() != null)
                        Activity_Main.getEpisodesFragment().setBottomPadding(340);

                    if (Activity_Main.getLibraryFragment() != null)
                        Activity_Main.getLibraryFragment().setBottomPadding(320);

                    if (Activity_Main.getBoardsFragment() != null)
                        Activity_Main.getBoardsFragment().setBottomPadding(320);

                    AppState.visibleItemCount = 0;
                    AppState.currentPosition = pendingPosition;
                    AppState.durationSeconds = 1;
                    AppState.queuePosition = 0;
                    AppState.isFromQueue = 0;
                    AppState.bufferedSeconds = 0;

                    String queueEpisodeId = episodeSession.getEpisode().get("episode_id");
                    if (queueEpisodeId != null) {
                        if (queueEpisodeId.equals(String.valueOf(episode.getPosition()))) {
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            AppState.pageSize = 0;
                        } else {
                            episodeSession.clear();
                            String episodeNameFa = episode.getName();
                            String episodeId = String.valueOf(episode.getPosition());
                            String episodeSlug = episode.getDescription();
                            String episodeDescriptionLinkFa = episode.getSlug();
                            String episodeIndexFa = String.valueOf(episode.getIndex());
                            String date = String.valueOf(episode.getDate());
                            String episodeDurationFa = String.valueOf(episode.getTitle());
                            episodeSession.saveEpisodeWithoutShareLink(episodeNameFa, episodeId, episodeSlug, episodeDescriptionLinkFa, episodeIndexFa, date, episodeDurationFa, "0", String.valueOf(4), "0", "0", "0", "0", "0", date);
                            AppState.pageSize = 1;
                        }
                        AppState.scrollDelta = episode.getPosition();
                    } else {
                        AppState.pageSize = 1;
                        AppState.selectedEpisodeIndex = episode.getPosition();
                        String episodeNameFa = episode.getName();
                        String episodeId = String.valueOf(episode.getPosition());
                        String episodeSlug = episode.getDescription();
                        String episodeDescriptionLinkFa = episode.getSlug();
                        String episodeIndexFa = String.valueOf(episode.getIndex());
                        String date = String.valueOf(episode.getDate());
                        String episodeDurationFa = String.valueOf(episode.getTitle());
                        episodeSession.saveEpisodeWithoutShareLink(episodeNameFa, episodeId, episodeSlug, episodeDescriptionLinkFa, episodeIndexFa, date, episodeDurationFa, "0", String.valueOf(4), "0", "0", "0", "0", "0", date);
                        AppState.scrollDelta = episode.getPosition();
                    }
                    AppState.maxRetryAttempts = 1;
                    AppState.themeIndex = 1;

                    AppState.selectedCategory = String.valueOf(episodeBoardId);

                    if(isMyBoard==true) {
                        AppState.selectedLanguage = "1";
                    }else {
                        AppState.selectedLanguage = "0";
                    }

                } else if (this.action == 3) {
                    // Sends the like for the episode id returned by getPosition(); submitEpisode
                    // then reloads the board from page 1.
                    submitEpisode(String.valueOf(episode.getPosition()));
                } else if (this.action == 1) {

                    apiUtils.queueEpisode(episode.getPosition() + "", loadingDialog, session, apiUtils, apiService);
                } else if (this.action == 2) {
                    loadingDialog.show();
                    selectedEpisodeId = String.valueOf(episode.getPosition());
                    selectedEpisodeName = episode.getName();

                    adapter.loadPlaylists(apiToken);
                }
            } else if (result == -1) {
                // Not found and probe failures share this one message.
                loadingDialog.dismiss();
                apiUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            }
        }
    }
}
