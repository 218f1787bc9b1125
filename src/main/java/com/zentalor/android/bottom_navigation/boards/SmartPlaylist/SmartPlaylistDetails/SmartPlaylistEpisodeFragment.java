/*
 * Shows one board's smart-playlist episodes as a scrolling list, keyed by the BOARD_ID int extra
 * of the hosting activity's intent. onCreateView wires the views, services, adapter and a Paginate
 * instance. Nearing the list's end calls onLoadMore, which bumps currentPage, requests that page
 * through loadEpisodes and posts pageLoadRunnable to fetch the next one three seconds later;
 * swipe-to-refresh restarts from page 0 through refreshEpisodes. Every page is appended to the
 * episodes list that the adapter also holds, and each row is written to the local board-list
 * table. Row menus lead to AsyncTasks that probe the audio URL before adding to a playlist,
 * queueing or downloading, and all of these flows share the progressDialog field and the
 * pagination counters.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.BoardDetailResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.BoardRecord;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeEntity;
import com.zentalor.android.database.EpisodeRecord;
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

/**
 * The host activity must implement OnEpisodeInteractionListener, because onAttach throws
 * otherwise. It must also be started with an intent, since onCreateView reads its extras through
 * getActivity().getIntent().
 */
public class SmartPlaylistEpisodeFragment extends Fragment {

    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String defaultText = "";
    /**
     * Static, so every instance of the fragment shares it. Each onCreateView replaces it with a
     * new Retrofit service built for the current activity, and all the network calls in this class
     * go through it.
     */
    private static ZentalorApi apiService;
    private AppHelper toaster;
    private DatabaseHelper episodeDatabase;
    private EpisodeSession playerPrefs;
    private UserSession userSession;
    /**
     * Shared by every flow in the class. loadEpisodes creates it lazily, each tap on a row's more
     * button replaces it, and removeEpisodeFromBoard replaces it again. Callbacks dismiss whatever
     * instance the field holds when the answer arrives, which may not be the one that was shown.
     */
    private CustomProgressDialog progressDialog;
    private RecyclerView recyclerView;
    EpisodeAdapter adapter;
    /**
     * This is the same list object the adapter keeps as episodeList, so clear and add calls here
     * reach the adapter once notifyDataSetChanged runs. Reassigning this field after onCreateView
     * would detach the adapter from it.
     */
    private List<PostDetails> episodes;
    private String apiToken;
    private String accessToken;
    /**
     * Passed as the board id argument of removeEpisodeFromBoard when the remove dialog is
     * confirmed.
     */
    private String pendingToken;
    /**
     * Starting privacy value in showNewBoardDialog. It is sent unchanged to createPlaylist when
     * the user never toggles the switch.
     */
    private String defaultBoardType;
    private FontHelper viewHelper;
    /**
     * Written by EpisodeActionTask action 2 just before loadPlaylists runs. loadPlaylists then
     * passes the id through Integer.parseInt, so it must hold digits by that point.
     */
    private String selectedEpisodeId = "";
    private String selectedEpisodeName = "";
    private String selectedBoardId;
    private String selectedBoardName;
    /**
     * Copied into AppState.currentPosition when EpisodeActionTask runs action 0.
     */
    int selectedPosition;
    /**
     * Built with String.valueOf from an int extra that defaults to 0, so the repeated
     * Integer.parseInt(boardId) calls always get digits, for example "0" when the extra is
     * missing.
     */
    private String boardId = "";
    private ProgressBar progressBar;
    /**
     * Index into boardNames. Entry 0 there is the "Add New PlayList" item, so a chosen index n
     * maps to boardIds entry n - 1.
     */
    private int selectedBoardIndex = 0;
    private Dialog dialog;
    /**
     * Rebuilt on each playlists answer. boardNames always holds one more entry than boardIds
     * because of the leading add item.
     */
    private List<String> boardIds = new ArrayList<>();
    private List<String> boardNames = new ArrayList<>();
    /**
     * Set only from a non-empty page and shown in the header text. totalEpisodes, by contrast, is
     * set from every successful page that has data.
     */
    private int episodeCount;
    private boolean isMyBoard = false;
    Activity activity;
    private SwipeRefreshLayout swipeRefresh;
    private TextView episodeCountView;
    private ShimmerFrameLayout shimmerView;
    /**
     * Set to true once a removal succeeds.
     */
    private Boolean refreshNeeded = false;
    private OnEpisodeInteractionListener listener;
    private Boolean calledFromBoards = false;
    /**
     * Starts at 1, so the first onLoadMore passes its currentPage <= totalPages check before any
     * answer has arrived. Later it is overwritten from each non-empty page.
     */
    private int totalPages = 1;

    //pagination
    private Paginate paginator;
    /**
     * Returned to Paginate by isLoading, and while true Paginate asks for no more pages.
     * onLoadMore sets it, and only pageLoadRunnable, refreshEpisodes and onCreateView clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Page number sent to the server. It is 0 before any load, onLoadMore raises it to 1 for the
     * first paged request, and refreshEpisodes sets it back to 0.
     */
    private int currentPage = 0;
    /**
     * Allows a single automatic refresh after a 401 or 403. It resets on the next successful
     * response.
     */
    private boolean authRetried = false;
    /**
     * Read by pageLoadRunnable: below 10, pagination is ended by setting currentPage to
     * totalPages.
     */
    private int totalEpisodes = 0;
    /**
     * Posts pageLoadRunnable three seconds after each onLoadMore. The field is replaced by a new
     * Handler in onCreateView, refreshEpisodes and pageLoadRunnable.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups below depend on the ids in this layout.
        View view = inflater.inflate(R.layout.fragment_smartplaylist_episode, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_boardsEpisodes);
        episodeCountView = (TextView) view.findViewById(R.id.txt_board_episodeCount);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_episodes);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh_Episode);
        shimmerView = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);

        // Kept as a field because network callbacks, the broadcasts and the cache writer use it
        // after onCreateView has returned.
        activity = getActivity();
        viewHelper = new FontHelper(activity);
        toaster = new AppHelper(activity);
        ZentalorApi mApiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        apiService = mApiService;
        episodeDatabase = new DatabaseHelper(activity);
        playerPrefs = new EpisodeSession(activity);
        userSession = new UserSession(activity);
        // Read once here. Each request method reads access_token again from UserSession right
        // before it calls, while apiToken keeps the value read here.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        episodes = new ArrayList<>();
        // The intent extras must be read here, after the fragment is attached, since getActivity()
        // is used directly.
        calledFromBoards = getActivity().getIntent().getBooleanExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
        isMyBoard = getActivity().getIntent().getBooleanExtra("ismyboard",false);
        // For example, an intent carrying BOARD_ID 57 gives "57", and one without the extra gives
        // "0".
        boardId = String.valueOf(getActivity().getIntent().getIntExtra("BOARD_ID", 0));

        //for handing incremental pages
        handler = new Handler();
        // Pagination state is reset on every view creation, so a recreated view starts again from
        // page 0 with loading allowed.
        handler.removeCallbacks(pageLoadRunnable);
        isLoadingMore = false;
        currentPage = 0;


        // The adapter receives the same list instance that loadEpisodes fills.
        adapter = new EpisodeAdapter(activity, episodes);

        // A span count of 1 makes the grid behave as a single-column list. The loading-row span
        // lookup below returns the same 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        // The spacing is 0 dp, which converts to 0 pixels at any screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemDecorationSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // No page is requested directly in onCreateView; pages come from
        // paginateCallbacks.onLoadMore or a swipe refresh. The threshold of 2 asks for more when
        // the user scrolls to within two items of the end, and addLoadingListItem(true) adds a
        // loading row below the data while isLoading is true.
        paginator = Paginate.with(recyclerView, paginateCallbacks)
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

        // A pull-down gesture runs refreshEpisodes, which either reloads from page 0 or stops the
        // spinner when there is no network.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshEpisodes();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    /**
     * Full reload from page 0. The list is cleared and the adapter notified before the request, so
     * no stale rows show while the shimmer placeholder is visible. When there is no network, it
     * only stops the swipe spinner and shows a toast.
     */
    private void refreshEpisodes() {
        if (AppHelper.isNetworkConnected(getContext())) {
            episodes.clear();
            adapter.notifyDataSetChanged();
            currentPage = 0;
            // A fresh Handler is made and loading is re-enabled, so Paginate can ask for page 1
            // once page 0 arrives.
            handler = new Handler();
            handler.removeCallbacks(pageLoadRunnable);
            isLoadingMore = false;

            showShimmer();
            recyclerView.setVisibility(View.GONE);
            // Requests page 0. The clear-on-page-1 branch in loadEpisodes does not run for this
            // call, which is why the list is cleared here first.
            loadEpisodes(apiToken, Integer.parseInt(boardId));
        } else {
            swipeRefresh.setRefreshing(false);
            toaster.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * applyDimension with 0 dp returns 0.0 at any density, so the decoration spacing is always 0
     * pixels.
     */
    private int getItemDecorationSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()));
    }

    /**
     * The cast doubles as a contract check: a host that does not implement the interface makes
     * attachment throw a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEpisodeInteractionListener) {
            listener = (OnEpisodeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnEpisodeFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not keep a reference to the activity after it is
        // gone.
        listener = null;
    }

    /**
     * Sends a likeEpisode call for the given id; it is reached from EpisodeActionTask action 3. On
     * a true status it shows the server message, clears both the visible list and the local
     * board-list table, and reloads from page 1.
     */
    private void postComment(String episodeID) {
        HashMap<String, String> userDetails = userSession.getUserData();
        accessToken = userDetails.get("access_token");
        Call<JsonObject> call = apiService.likeEpisode("No", "No", accessToken, apiToken, episodeID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonBody = response.body();
                    assert jsonBody != null;
                    // The status and message keys must be present, because get returns null for a
                    // missing key and the getAs calls that follow would throw.
                    if (jsonBody.get("status").getAsBoolean()) {
                        String message = jsonBody.get("message").getAsString();
                        toaster.showToast(message);
                        episodes.clear();
                        adapter.notifyDataSetChanged();
                        episodeDatabase.clearBoardList();
                        // With currentPage set to 1, loadEpisodes clears the list again before
                        // appending, so the reload replaces the rows instead of adding to them.
                        currentPage = 1;
                        loadEpisodes(apiToken, Integer.parseInt(boardId));
                    } else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Calls updateEpisodeQueue with "add" for one episode; it is reached from EpisodeActionTask
     * action 1. When the server reports already_added as 0, the returned episode is mirrored into
     * the local queue table and the queue badge is refreshed; otherwise only the server message is
     * shown.
     */
    private void addEpisodeToLibrary(String userAPI, int episodeID) {
        HashMap<String, String> userDetails = userSession.getUserData();
        accessToken = userDetails.get("access_token");
        Call<JsonObject> call = apiService.updateEpisodeQueue("No", "No", accessToken, userAPI, "add", episodeID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonBody = response.body();
                    assert jsonBody != null;
                    if (jsonBody.get("status").getAsBoolean()) {
                        String message = jsonBody.get("message").getAsString();

                        // 0 means the server added the episode just now. Any other value takes the
                        // branch that only shows a toast.
                        int alreadyAdded = jsonBody.get("already_added").getAsInt();

                        if (alreadyAdded == 0) {

                            // Each key read with getAsInt or getAsString must be present in data,
                            // or this callback throws before the toast.
                            JsonObject data = jsonBody.getAsJsonObject("data");
                            int id = data.get("id").getAsInt();
                            int showId = data.get("show_id").getAsInt();
                            String episodeTitle = data.get("title").getAsString();
                            String topTitle = data.get("show_name").getAsString();
                            String thumbnail = data.get("image").getAsString();
                            String audioFile = data.get("audio_file").getAsString();
                            // Unlike the other fields, a missing duration key gives an empty
                            // string instead of an exception. A present value is taken through
                            // toString rather than getAsString.
                            String podcastTime = (data.get("duration")) != null ? data.get("duration").toString() : "";
                            int podCount = 0;
                            int listenCount = 0;
                            String isfav = "0";
                            int order = 0;

                            // Any existing row for this id is deleted before the insert, so the
                            // local queue holds at most one row per episode id.
                            if (episodeDatabase.getQueueEpisodesByEpisodeId(id).size() != 0) {
                                episodeDatabase.deleteQueueEpisode(id);
                            }
                            if ("true".equals("true")) {
                                episodeDatabase.insertQueueEpisode(new EpisodeRecord(id, episodeTitle, showId, topTitle, thumbnail, podcastTime, audioFile, "", 1, podCount, listenCount, isfav, order));
                            } else {
                                episodeDatabase.insertQueueEpisode(new EpisodeRecord(id, episodeTitle, showId, topTitle, thumbnail, podcastTime, audioFile, "", 0, podCount, listenCount, isfav, order));
                            }
                            toaster.showToast(message);

                            // Bumps the shared AppState.playbackSpeedIndex counter. The badge
                            // update runs only while Activity_Main has a current instance.
                            AppState.playbackSpeedIndex++;
                            if (Activity_Main.getInstance() != null) {
                                Activity_Main.getInstance().updateQueueBadge();
                            }
                        } else {
                            toaster.showToast(message);
                        }
                    } else {
                        toaster.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                }
                // Covers the success branches, which do not dismiss the dialog themselves.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void loadEpisodes(String userAPI, int id) {
        // Creates the shared progressDialog field only when none exists yet. It is not
        // shown here, so the isShowing checks below matter only if another flow shows it before
        // the answer.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(activity);
        }
        // The access token is read again so that a token stored after onCreateView is used.
        HashMap<String, String> userDetails = userSession.getUserData();
        accessToken = userDetails.get("access_token");
        // currentPage is read when the call is built, so the page requested is whatever
        // onLoadMore, pageLoadRunnable or refreshEpisodes last set it to.
        Call<BoardDetailResponse> call = apiService.getSmartPlaylistEpisodes("No", "No", accessToken, userAPI, String.valueOf(id), currentPage);
        call.enqueue(new Callback<BoardDetailResponse>() {
            @Override
            public void onResponse(@NonNull Call<BoardDetailResponse> call, @NonNull Response<BoardDetailResponse> response) {
                // Restored on any answer, so the list hidden by refreshEpisodes reappears even for
                // error codes.
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Only a 2xx answer reaches this branch, so a later 401 or 403 may trigger one
                    // more refresh.
                    authRetried = false;
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    if (response.body().getStatus()) {
                        if (response.body().getData() != null) {
                            // Page 1 replaces the list only when the list was not cleared
                            // beforehand, as in postComment. Page 0 from refreshEpisodes and later
                            // pages append.
                            if (currentPage == 1) {
                                episodes.clear();
                            }
                            int episode_count = response.body().getData().getEpisodes().size();
                            // totalEpisodes is updated even for an empty page. pageLoadRunnable
                            // later compares it with 10.
                            totalEpisodes = response.body().getData().getTotalEpisodes();

                            // A non-empty page updates the header count and totalPages. An empty
                            // page hides the whole RecyclerView, including rows from earlier
                            // pages.
                            if (episode_count > 0) {
                                episodeCount = response.body().getData().getTotalEpisodes();
                                totalPages = response.body().getData().getTotalPages();
                                for (int i = 0; i < episode_count; i++) {
                                    int episodeId = response.body().getData().getEpisodes().get(i).getId();
                                    int topicId = response.body().getData().getEpisodes().get(i).getShowId();
                                    String episodeName = response.body().getData().getEpisodes().get(i).getTitle();
                                    String episodeAudioDate = response.body().getData().getEpisodes().get(i).getAudioFile();
                                    String showTitle = response.body().getData().getEpisodes().get(i).getShowTitle();
                                    String episodeImage = response.body().getData().getEpisodes().get(i).getEpisodeImage();
                                    String podcastTime = response.body().getData().getEpisodes().get(i).getDuration();
                                    // The explicit value is stored as the item's rank. The adapter
                                    // hides the badge for 0 or 1 and shows it for anything else.
                                    int rank = response.body().getData().getEpisodes().get(i).getExplicit();
                                    // A null image becomes an empty string, so later file-name
                                    // handling in the adapter gets a non-null value.
                                    if (episodeImage == null) {
                                        episodeImage = "";
                                    }

                                    // The rest of the class reads these values through getters:
                                    // getPosition serves as the episode id, getDescription as the
                                    // image URL, getDate as the audio URL, getSlug as the show
                                    // title, getTitle as the duration and getName as the episode
                                    // title. The page-local index i is passed as well.
                                    PostDetails item = new PostDetails(
                                            episodeId,
                                            rank,
                                            topicId,
                                            episodeName,
                                            episodeAudioDate,
                                            showTitle,
                                            episodeImage,
                                            podcastTime,
                                            String.valueOf(0),
                                            i, 0, 0, "");

                                        episodes.add(item);

                                    // Each row is also saved to the local board-list table.
                                    // postComment clears that table before it reloads.
                                    episodeDatabase.insertBoardListEpisode(new EpisodeEntity(episodeId,episodeName,topicId,showTitle,episodeImage,podcastTime,episodeAudioDate,0,0,0));
                                }
                                adapter.notifyDataSetChanged();
                                episodeCountView.setVisibility(View.VISIBLE);
                                // Shows the server total, not the loaded count. For example, a
                                // total of 42 reads "42 Episodes" even when only the first page
                                // has arrived.
                                episodeCountView.setText(episodeCount + " Episodes");
                            } else {
                                hideEpisodeList();
                            }
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                        || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    // Only the listed codes stop the spinner and shimmer. Any other non-2xx code
                    // leaves them as they are and reaches only the dialog check below.
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    // 401 and 403 restart the list from page 0 through refreshEpisodes, which
                    // sends the same apiToken field again, once until a successful response.
                    if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                        authRetried = true;
                        refreshEpisodes();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BoardDetailResponse> call, @NonNull Throwable t) {
                // On a transport failure the shimmer and spinner stop, but isLoadingMore keeps
                // whatever value it had.
                swipeRefresh.setRefreshing(false);
                hideShimmer();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides only the list. The header text and shimmer keep their current state.
     */
    private void hideEpisodeList() {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * The shimmer is started before it is made visible, so it animates from its first frame.
     */
    public void showShimmer() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the swipe spinner, so every caller that ends a load gets both effects.
     */
    public void hideShimmer() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer on every resume, whether or not the placeholder is visible.
        shimmerView.startShimmer();
    }

    @Override
    public void onPause() {
        // The animation is stopped before super.onPause, matching the restart in onResume.
        shimmerView.stopShimmer();
        super.onPause();
    }

    /**
     * Binds the shared episodes list to card rows. It also owns the row menus and the board
     * dialogs, which reach the fragment's fields and services directly.
     */
    class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
        private final Context context;
        private final List<PostDetails> episodeList;

        /**
         * The list is kept by reference, not copied, so the fragment's changes become visible
         * here.
         */
        private EpisodeAdapter(Context context, List<PostDetails> list) {

            this.context = context;
            this.episodeList = list;

        }

        @Override
        @NonNull
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates the same card layout whatever the view type.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recommendedepisodes, parent, false);
            return new EpisodeViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull final EpisodeViewHolder holder, int position) {

            // Binds only positions that exist in the list. Any other position leaves the holder
            // unchanged.
            if (position < episodeList.size()) {
                final PostDetails episode = episodeList.get(position);
                viewHelper.applySansRegularFont(holder.titleText);
                viewHelper.applySemiBoldFont(holder.showNameText);
                viewHelper.applySansRegularFont(holder.durationText);

                // INVISIBLE keeps the badge's space in the layout, so titles line up whether or
                // not the badge shows.
                int rank = episode.getRank();
                if(rank == 0 || rank == 1){
                    holder.explicitBadge.setVisibility(View.INVISIBLE);
                } else{
                    holder.explicitBadge.setVisibility(View.VISIBLE);
                }
                // Thumbnails are cached on disk as show_image/<name>_other.png under the app files
                // directory, where the name comes from toaster.getFileNameFromPath. Any exception
                // is printed and the text fields below are still bound.
                try{
                    String imageURL = episodeList.get(position).getDescription();
                    String imageName = toaster.getFileNameFromPath(imageURL);
                    final File cachedImage = new File(getContext().getFilesDir() + "/show_image", imageName + "_other.png");
                    // On a cache miss, ImageDownloadTask saves a copy for later binds while
                    // ImageLoader fills this row's thumbnail now, at size 150 by 150.
                    if (!cachedImage.exists()) {
                        new ImageDownloadTask().execute(new String[]{imageURL, "" + imageName});
                        ImageLoader imageLoader = new ImageLoader(getActivity(), imageURL,  holder.thumbnail, "150", "150", 0,3);
                    } else {
                        // On a cache hit, the thumbnail is loaded from the stored PNG with no
                        // network access.
                        Bitmap bitmap = toaster.loadShowImage(getContext(), imageName + "_other.png");
                        holder.thumbnail.setImageBitmap(bitmap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // getSlug supplies the show title for the second line.
                holder.titleText.setText(episodeList.get(position).getName());
                holder.showNameText.setText(episodeList.get(position).getSlug());
                // Visibility is set in every branch because holders are recycled. A null duration
                // or "0" hides the text and keeps its space.
                if (episode.getTitle() != null) {
                    if (!episode.getTitle().equals("0")) {
                        holder.durationText.setVisibility(View.VISIBLE);
                        holder.durationText.setText(episodeList.get(position).getTitle());
                    } else {
                        holder.durationText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.durationText.setVisibility(View.INVISIBLE);
                }


                // Tapping the card opens the detail screen, passing the episode id as a string and
                // the image URL. With no network it only shows a toast.
                holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(context, Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra("episodeImageLink",episode.getDescription());
                            context.startActivity(intent);
                        } else {
                            toaster.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                // The menu opens only when the network is connected. A tap without network does
                // nothing visible.
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (AppHelper.isNetworkConnected(context)) {
                            // Replaces the shared dialog, so later tasks started from this menu
                            // show and dismiss this instance.
                            progressDialog = new CustomProgressDialog(getActivity());
                            PopupMenu popup = new PopupMenu(getActivity(), holder.moreButton);
                            // These two ids select case 6 and case 8 of the switch below.
                            int MenuItemAddToPlaylist = 6;
                            int MenuItemPlayNext = 8;

                            popup.getMenu().add(Menu.NONE, MenuItemAddToPlaylist, Menu.NONE, R.string.menuItemAddToBoard);
                            popup.getMenu().add(Menu.NONE, MenuItemPlayNext, Menu.NONE, R.string.menuItemDownload);

                            popup.show();

                            // One intent is built per menu and shared by the detail cases.
                            final Intent detailpage = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Case numbers are the item ids given to popup.getMenu().add.
                                    // The handler returns false for every item.
                                    switch (item.getItemId()) {
                                        case 1:
                                            //view details
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                detailpage.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                detailpage.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                                detailpage.putExtra("calledByComment", false);
                                                startActivity(detailpage);
                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 3:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                // The audio URL, read through getDate, must be
                                                // non-null. EpisodeActionTask probes it before
                                                // postComment runs.
                                                if (episode.getDate() != null) {
                                                    new EpisodeActionTask(3).execute(new PostDetails[]{episode});
                                                } else {
                                                    toaster.showToast("No Valid Audio File Detected..Try Again Later");
                                                }

                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 4:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                detailpage.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                detailpage.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                                detailpage.putExtra("calledByComment", true);
                                                startActivity(detailpage);
                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 5:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                // Queueing is handed to AppHelper together with the
                                                // shared dialog, session and service.
                                                toaster.queueEpisode(episode.getPosition() + "", progressDialog, userSession, toaster, apiService);
                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 6:
                                            // Opens ActivityAddToPlaylist with the episode id as
                                            // an int extra and caller "fromEpisode". It requires a
                                            // non-null audio URL.
                                            if (AppHelper.isNetworkConnected(context)) {
                                                if (episode.getDate() != null) {
                                                    Intent addToBoardIntent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                    addToBoardIntent.putExtra("episodeID", episode.getPosition());
                                                    addToBoardIntent.putExtra("caller", "fromEpisode");
                                                    startActivity(addToBoardIntent);
                                                } else {
                                                    toaster.showToast("No Valid Audio File Detected..Try Again Later");
                                                }
                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 7:
                                            // Passes the bind-time position, which
                                            // removeEpisodeFromBoard later uses as a list index.
                                            showRemoveDialog(getResources().getString(R.string.removeEpisodeDialogTitleText), getResources().getString(R.string.removeEpisodeDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), episodeList.get(position), position);
                                            break;
                                        case 8:
                                            if (AppHelper.isNetworkConnected(context)) {
                                                if (episode.getDate() != null) {
                                                    // AudioUrlCheckTask follows up to three redirects,
                                                    // then queues the download only if the final answer
                                                    // is 200.
                                                    new AudioUrlCheckTask().execute(new PostDetails[]{episode});
                                                } else {
                                                    toaster.showToast(getString(R.string.str_audio_file_error));
                                                }

                                            } else {
                                                toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                    }
                                    return false;
                                }
                            });

                            popup.show();
                        }
                    }
                });
            }
        }

        /**
         * Confirms removing one episode. The add-board dialog layout is reused, with the text
         * field hidden and the episode name shown in a scrollable text view.
         */
        private void showRemoveDialog(String title, String data, String ok, String cancel, PostDetails episodeDetails, int position) {
            dialog = new Dialog(context);
            // The global AppState.isAutoPlayEnabled flag decides whether back or an outside tap
            // can close this dialog.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView imageView = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            final EditText etAddboard = dialog.findViewById(R.id.etAddNewBoard);
            TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            TextView txt_content = dialog.findViewById(R.id.txt_content);

            imageView.setImageResource(0);

            tvHeadingText.setText(title);
            tvDataText.setText(data);
            tvOk.setText(ok);
            tvCancel.setText(cancel);

            viewHelper.applySemiBoldFont(tvHeadingText);
            viewHelper.applySansRegularFont(tvDataText);
            viewHelper.applySansRegularFont(etAddboard);
            viewHelper.applySemiBoldFont(tvOk);
            viewHelper.applySemiBoldFont(tvCancel);

            etAddboard.setVisibility(View.GONE);
            txt_content.setVisibility(View.VISIBLE);

            txt_content.setText(episodeDetails.getName());
            txt_content.setMovementMethod(new ScrollingMovementMethod());


            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the network is off, the dialog stays open so the user can try again.
                    if (!AppHelper.isNetworkConnected(context)) {
                        toaster.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {
                        String episodeName = String.valueOf(episodeDetails.getName());
                        UserSession mSession = new UserSession(context);
                        HashMap<String, String> user = mSession.getUserData();
                        String token = user.get("api_token");

                        // The api token comes from a new UserSession read, and pendingToken is
                        // sent as the board id.
                        removeEpisodeFromBoard(token, pendingToken, (String.valueOf(episodeDetails.getPosition())), episodeName, position);

                        dialog.dismiss();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

        /**
         * Calls removeEpisodeFromBoard with a newly shown progress dialog. On a true status it
         * removes the row at the captured position, redraws all rows and sets refreshNeeded;
         * otherwise it shows the server message.
         */
        private void removeEpisodeFromBoard(String userAPI, String boardID, String episodeID, String episodeName, int position) {
            progressDialog = new CustomProgressDialog(context);
            progressDialog.show();
            HashMap<String, String> userDetails = userSession.getUserData();
            accessToken = userDetails.get("access_token");
            Call<JsonObject> call = apiService.removeEpisodeFromBoard("No", "No", accessToken, userAPI, boardID, episodeID);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    // Dismissed first, so every response path closes this request's dialog.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        JsonObject jsonBody = response.body();
                        if (jsonBody.get("status").getAsBoolean()) {
                            toaster.showToast(episodeName + " Removed");
                            // Uses the position captured when the menu was bound, not a lookup by
                            // episode id.
                            episodeList.remove(position);
                            adapter.notifyDataSetChanged();
                            refreshNeeded = true;
                        } else {
                            String message = jsonBody.get("message").getAsString();
                            toaster.showToast(message);
                        }
                    } else {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                }
            });

        }
        @Override
        public int getItemCount() {
            return episodeList.size();
        }

        /**
         * Fetches the user's boards and rebuilds boardIds and boardNames, then opens the chooser
         * for selectedEpisodeId. For example, boards 11 "Road" and 12 "Jazz" give boardIds [11,
         * 12] and boardNames [Add New PlayList, Road, Jazz].
         */
        public void loadPlaylists(String token) {
            HashMap<String, String> userDetails = userSession.getUserData();
            accessToken = userDetails.get("access_token");
            Call<MyBoardsResponse> call = apiService.getBoardListsSummary("No", "No", accessToken, token);
            call.enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            // New list objects are made on each answer, so the chooser sees only
                            // this response's boards.
                            boardIds = new ArrayList<>();
                            boardNames = new ArrayList<>();
                            int boards_count = response.body().getData().getBoards().size();
                            // This entry sits at index 0, shifting each board name one place after
                            // its id.
                            boardNames.add("Add New PlayList");
                            if (boards_count > 0) {
                                for (int i = 0; i < boards_count; i++) {
                                    int id = response.body().getData().getBoards().get(i).getId();
                                    String boardName = response.body().getData().getBoards().get(i).getBoardName();
                                    boardIds.add(String.valueOf(id));
                                    boardNames.add(boardName);
                                }

                            }
                            // selectedEpisodeId must parse as an int, or this throws
                            // NumberFormatException.
                            showBoardChooser(Integer.parseInt(selectedEpisodeId), selectedEpisodeName);
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        private void showBoardChooser(int episodeID, String episodeName) {

            // With no boards it goes straight to the new-board dialog. Otherwise it shows a
            // single-choice list with nothing preselected, which is what the -1 argument means.
            if (boardIds.size() > 0) {

                new MaterialDialog.Builder(getActivity())
                        .title(R.string.chooseBoardDialogTitle)
                        .items(boardNames)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                Log.e("which", position + "");
                                // Choosing index 0 opens the new-board dialog, and returning true
                                // lets the chooser close.
                                if (position != 0) {
                                    selectedBoardIndex = position;
                                } else {
                                    showNewBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
                                    return true;
                                }

                                progressDialog.show();
                                // Maps a chosen index back to an id. For example, index 2 matches
                                // i = 1, giving boardIds[1] = 12 and boardNames[2] = "Jazz".
                                for (int i = 0; i < boardIds.size(); i++) {
                                    if (i == selectedBoardIndex - 1) {
                                        selectedBoardId = boardIds.get(i);
                                        selectedBoardName = boardNames.get(i + 1);

                                        break;
                                    }
                                }
                                // The request is sent only when the loop found a non-empty board
                                // id.
                                if (selectedBoardId != null && !selectedBoardId.equals("") && !String.valueOf(episodeID).equals("")) {
                                    addEpisodeToBoard(selectedBoardId, selectedBoardName, String.valueOf(episodeID), episodeName);
                                }
                                return true;
                            }

                            // Adds the episode to the chosen board. On success it shows "Added to
                            // <name>" and asks the main activity's boards view to reload, if that
                            // view exists.
                            private void addEpisodeToBoard(String boardID, final String boardName, String episodeID, String episodeName) {
                                HashMap<String, String> userDetails = userSession.getUserData();
                                accessToken = userDetails.get("access_token");
                                Call<JsonObject> call = apiService.addEpisodeToBoard("No", "No", accessToken, apiToken, boardID, episodeID);
                                call.enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                        if (response.isSuccessful()) {
                                            JsonObject jsonBody = response.body();
                                            assert jsonBody != null;
                                            // A false status shows the server's message, and the
                                            // dialog is dismissed after either outcome.
                                            if (jsonBody.get("status").getAsBoolean()) {
                                                toaster.showToast("Added to " + boardName);
                                                if(Activity_Main.getBoardsInstance()!=null){
                                                    Activity_Main.getBoardsInstance().refreshBoards();
                                                }
                                            } else {
                                                String message = jsonBody.get("message").getAsString();
                                                toaster.showToast(message);
                                            }

                                        } else {
                                            progressDialog.dismiss();
                                        }
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                        progressDialog.dismiss();
                                    }
                                });

                            }
                        }).show();

            } else {
                showNewBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
            }

        }

        private void showNewBoardDialog(String title, String data, String ok, String cancel) {
            // A one-element array lets the anonymous switch listener change the value that the OK
            // handler reads.
            final String[] privacy = new String[1];
            privacy[0] = defaultBoardType;
            dialog = new Dialog(getActivity());
            // Cancelability follows the same AppState flag as the remove dialog.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView imageView = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            final EditText etAddboard = dialog.findViewById(R.id.etAddNewBoard);
            TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            SwitchCompat scBoardType = dialog.findViewById(R.id.scBoardType);
            scBoardType.setVisibility(View.VISIBLE);

            imageView.setImageResource(0);

            tvHeadingText.setText(title);
            tvDataText.setText(data);
            tvOk.setText(ok);
            tvCancel.setText(cancel);

            viewHelper.applySemiBoldFont(tvHeadingText);
            viewHelper.applySansRegularFont(tvDataText);
            viewHelper.applySansRegularFont(etAddboard);
            viewHelper.applySemiBoldFont(tvOk);
            viewHelper.applySemiBoldFont(tvCancel);


            //privacy
            scBoardType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){
                        privacy[0] = "Y";
                    }else{
                        privacy[0] = "N";
                    }
                }
            });


            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: an empty name and then a missing network each stop with
                    // a toast and keep the dialog open.
                    if (toaster.isEmpty(etAddboard)) {
                        toaster.showToast(getResources().getString(R.string.toastEnterBoardName));
                    } else if (!AppHelper.isNetworkConnected(getActivity())) {
                        toaster.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {

                        // The name is trimmed before it is sent.
                        String boardName = etAddboard.getText().toString().trim();
                        UserSession mSession = new UserSession(getActivity());
                        HashMap<String, String> user = mSession.getUserData();
                        String token = user.get("api_token");
                        createPlaylist(token, boardName, privacy[0]);
                        dialog.dismiss();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        }

        /**
         * Calls addBoard with the name and privacy flag. progressDialog must already exist when
         * this runs; it is created by the more-button tap or by loadEpisodes.
         */
        void createPlaylist(String token, String boardName, String privacy) {
            progressDialog.show();
            HashMap<String, String> user = userSession.getUserData();
            accessToken = user.get("access_token");
            Call<JsonObject> call = apiService.addBoard("No", "No", accessToken, token, boardName, "", privacy, "");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            JsonObject jsonBody = response.body();
                            // A true status shows a toast and builds a BoardRecord from the
                            // returned data.
                            if (jsonBody.get("status").getAsBoolean()) {
                                toaster.showToast("Playlist Created!");
                                JsonObject data = jsonBody.get("data").getAsJsonObject();
                                // Every key read here must be present in data, or getAsString on
                                // null throws inside this callback.
                                BoardRecord newRecord = new BoardRecord(data.get("id").getAsString(), data.get("board_name").getAsString(),
                                        data.get("image").getAsString(),
                                        data.get("no_of_episodes").getAsString(), "0", data.get("last_updated").getAsString(),
                                        data.get("timestamp").getAsString());
                                newRecord.setPrivate(data.get("private").getAsString());
                            } else {
                                String message = jsonBody.get("message").getAsString();
                                toaster.showToast(message);
                            }
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    progressDialog.dismiss();
                }
            });

        }

        /**
         * Thin wrappers that call the adapter's own create and bind methods.
         */
        public EpisodeViewHolder createEpisodeHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public void bindEpisode(@NonNull EpisodeViewHolder holder, int position) {
            onBindViewHolder(holder, position);
        }

        /**
         * Caches a card's child views once per inflated row, so each bind avoids repeated
         * findViewById calls.
         */
        class EpisodeViewHolder extends RecyclerView.ViewHolder {

            final ImageView thumbnail;
            final TextView titleText;
            final TextView showNameText;
            final TextView durationText;
            final ImageButton moreButton;
            final CardView episodeCard;
            final CardView logoCard;
            ImageView explicitBadge;

            EpisodeViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.linear_mainContainer);
                titleText = (TextView) itemView.findViewById(R.id.txt_episodeName);
                showNameText = (TextView) itemView.findViewById(R.id.txt_showName);
                durationText = (TextView) itemView.findViewById(R.id.txt_episode_duration);
                moreButton = (ImageButton) itemView.findViewById(R.id.imgB_ctaEpisode);
                episodeCard = (CardView) itemView.findViewById(R.id.cardV_episode);
                logoCard = (CardView) itemView.findViewById(R.id.imgV_showLogo);
                explicitBadge = (ImageView) itemView.findViewById(R.id.imgV_explicitOrNot);
            }
        }
    }

    /**
     * Probes an episode's audio URL on a background thread, then runs the action given by
     * actionCode on the main thread. Action 0 sets up playback state, 1 queues the episode, 2
     * opens the board chooser and 3 runs postComment.
     */
    class EpisodeActionTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection urlConnection;
        int actionCode;
        int result = 0;

        EpisodeActionTask(int action) {
            // Shows the shared dialog at construction time, so the task must be created on the
            // main thread after progressDialog exists.
            progressDialog.show();
            actionCode = action;
        }


        @Override
        protected PostDetails doInBackground(PostDetails... args) {
            try {
                //Check audio availability
                URL url = new URL(args[0].getDate());
                // getDate supplies the audio URL. A null or malformed value fails inside the try
                // block and is counted as missing.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only. With it off, a
                // redirect comes back here as a 3xx code.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // Only 404 counts as missing. Any other code, including a 3xx that is not followed
                // or a 500, counts as available.
                if (urlConnection.getResponseCode() == 404) {
                    //failed
                    result = -1;
                } else {
                    //success
                    result = 1;
                }
            } catch (IOException e) {
                result = -1;
            }

            // The episode is returned unchanged so onPostExecute can act on it.
            return args[0];
        }

        protected void onPostExecute(PostDetails episode) {
            // result stays 0 only if doInBackground never set it. In that case neither branch runs
            // and the dialog stays open.
            if (result == 1) {
                progressDialog.dismiss();
                if (actionCode == 0) {

                    // These broadcasts go out before navigation switches to the episodes tab.
                    Intent intent = new Intent("episode_finish");
                    activity.sendBroadcast(intent);

                    Intent intent1 = new Intent("discover_finish");
                    activity.sendBroadcast(intent1);

                    Intent NotificationIntent = new Intent("notification_finish");
                    activity.sendBroadcast(NotificationIntent);

                    if (Activity_Main.getInstance() != null) {
                        Activity_Main.getInstance().selectNavigationItem(R.id.bottom_nav_episodes);
                    }

                    // Resets the shared AppState playback fields before the episode-specific
                    // values below are set.
                    AppState.visibleItemCount = 0;
                    AppState.currentPosition = selectedPosition;
                    AppState.durationSeconds = 1;
                    AppState.queuePosition = 0;
                    AppState.isFromQueue = 0;
                    AppState.bufferedSeconds = 0;


                    // The saved now-playing id decides the path. If it matches this episode, the
                    // session is kept and pageSize becomes 0. If it differs, the session is
                    // cleared and rewritten and pageSize becomes 1. If none is saved, a new
                    // session is written.
                    String now_playing_id = playerPrefs.getEpisode().get("episode_id");
                    if (now_playing_id != null) {
                        if (now_playing_id.equals(String.valueOf(episode.getPosition()))) {
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            AppState.pageSize = 0;
                        } else {
                            playerPrefs.clear();
                            //Save session
                            String episodeName = episode.getName();
                            String episodeID = String.valueOf(episode.getPosition());
                            String podcastCoverImage = episode.getDescription();
                            String episodeSlug = episode.getSlug();
                            // getIndex, getAuthor, getCount and getTotal are turned into text with
                            // String.valueOf, so a null reference is stored as "null".
                            String podcastLink = String.valueOf(episode.getIndex());
                            String podcastDate = String.valueOf(episode.getDate());
                            String podcastTime = String.valueOf(episode.getTitle());
                            String podcastAuthor = String.valueOf(episode.getAuthor());
                            String hosts = String.valueOf(episode.getCount());
                            String guests = String.valueOf(episode.getTotal());
                            String inter = "0";

                            playerPrefs.saveEpisodeWithoutShareLink(episodeName, episodeID, podcastCoverImage, episodeSlug, podcastLink,
                                    podcastDate, podcastTime, "0", "4", inter, "0", hosts, guests, "0", podcastDate);

                            AppState.pageSize = 1;
                        }
                        AppState.scrollDelta = episode.getPosition();
                    } else {
                        // This path saves "0" where the other path saves the host and guest
                        // values.
                        AppState.pageSize = 1;
                        AppState.selectedEpisodeIndex = episode.getPosition();
                        //Save session
                        String episodeName = episode.getName();
                        String episodeID = String.valueOf(episode.getPosition());
                        String podcastCoverImage = episode.getDescription();
                        String episodeSlug = episode.getSlug();
                        String podcastLink = String.valueOf(episode.getIndex());
                        String podcastDate = String.valueOf(episode.getDate());
                        String podcastTime = String.valueOf(episode.getTitle());
                        String inter = "0";

                        playerPrefs.saveEpisodeWithoutShareLink(episodeName, episodeID, podcastCoverImage, episodeSlug, podcastLink,
                                podcastDate, podcastTime, "0", "4", inter, "0", "0", "0", "0", podcastDate);

                        AppState.scrollDelta = episode.getPosition();
                    }
                    AppState.maxRetryAttempts = 1;
                    AppState.themeIndex = 1;
                    // The current board id and the isMyBoard flag are published through AppState
                    // for the playback side.
                    AppState.selectedCategory = String.valueOf(boardId);
                    if (isMyBoard) {
                        AppState.selectedLanguage = "1";
                    } else {
                        AppState.selectedLanguage = "0";
                    }

                } else if (actionCode == 3) {
                    // Action 3 runs only after the audio probe succeeds.
                    postComment(String.valueOf(episode.getPosition()));
                } else if (actionCode == 1) {
                    // Both branches do the same thing: show the dialog and send the add request
                    // whatever the local queue holds.
                    if (episodeDatabase.getQueueEpisodesByEpisodeId(episode.getPosition()).size() != 0) {
                        progressDialog.show();
                        String userAPI = userSession.getUserData().get("api_token");
                        addEpisodeToLibrary(userAPI, episode.getPosition());
                    } else {
                        progressDialog.show();
                        String userAPI = userSession.getUserData().get("api_token");
                        addEpisodeToLibrary(userAPI, episode.getPosition());
                    }
                } else if (actionCode == 2) {
                    // The id and name are saved before loadPlaylists, whose callback reads them
                    // back.
                    progressDialog.show();
                    selectedEpisodeId = String.valueOf(episode.getPosition());
                    selectedEpisodeName = episode.getName();
                    adapter.loadPlaylists(apiToken);
                }
            } else if (result == -1) {
                // A missing audio file closes the dialog and shows the not-found message.
                progressDialog.dismiss();
                //show toast with error that podcast is unavailable
                toaster.showToast(getString(R.string.str_episode_download_error_notFound));
            }
        }
    }

    /**
     * Checks that an audio URL resolves to 200 before queueing a download. result is 1 for 200, -1
     * for 404, and 0 for any other final code or an IOException.
     */
    class AudioUrlCheckTask extends AsyncTask<PostDetails, Void, PostDetails> {
        int result = 0;
        HttpURLConnection urlConnection;

        AudioUrlCheckTask() {
            // Shows the shared dialog at construction, so progressDialog must already exist.
            progressDialog.show();
        }


        @Override
        protected PostDetails doInBackground(PostDetails... args) {
            try {
                //Check audio availability
                if (!args[0].getDate().contains("https")) {
                    // The rewritten value is stored back on the episode, which is the object later
                    // passed to addToDownloadQueue.
                    String url = args[0].getDate().replace("http", "http");
                    args[0].setDate(url);
                }

                URL url = new URL(args[0].getDate());

                // This first connection has redirect following turned off, so a 3xx comes back
                // here.
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only. That is why the
                // hops below are followed by hand.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setDoInput(true);
                urlConnection.connect();

                // follow up to three redirects by hand
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || urlConnection.getResponseCode() == 307
                        || urlConnection.getResponseCode() == 303) {

                    // Each hop opens a new connection to the Location header value. These later
                    // connections leave redirect following at its default.
                    url = new URL(urlConnection.getHeaderField("Location"));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    // Up to three hops are checked. For example, 301 then 302 then 200 ends after
                    // two hops with 200. Four redirects in a row leave a 3xx, which gives result
                    // 0.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                            || urlConnection.getResponseCode() == 307
                            || urlConnection.getResponseCode() == 303) {

                        url = new URL(urlConnection.getHeaderField("Location"));
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.connect();

                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                                || urlConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                                || urlConnection.getResponseCode() == 307
                                || urlConnection.getResponseCode() == 303) {

                            url = new URL(urlConnection.getHeaderField("Location"));
                            urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setRequestMethod("GET");
                            urlConnection.connect();
                        }
                    }
                }

                Log.e("response", urlConnection.getResponseCode() + " / " + urlConnection.getHeaderFields());
                // Only the final connection's code is classified.
                if (urlConnection.getResponseCode() == 200) {
                    //success
                    result = 1;
                } else if (urlConnection.getResponseCode() == 404) {
                    //failed
                    result = -1;
                } else {
                    result = 0;
                }
            } catch (IOException e) {
                // Any IOException, including one from a redirect hop, gives result 0 and the
                // generic error message.
                result = 0;
            }

            return args[0];
        }

        protected void onPostExecute(PostDetails audio) {
            // On success the toast is shown before the episode is handed to the download queue.
            if (result == 1) {
                toaster.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                toaster.addToDownloadQueue(audio);
            } else if (result == -1) {
                //show toast with error that podcast is unavailable
                toaster.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                toaster.showToast(getString(R.string.str_episode_download_error));
            }
            // The dialog is dismissed after every outcome.
            progressDialog.dismiss();
        }
    }

    /**
     * Declares no methods. onAttach only checks that the host implements it.
     */
    public interface OnEpisodeInteractionListener {

    }

    //image download
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Holds the cache-name argument so onImageDownloaded can build the file name on the main
         * thread.
         */
        String suffix = "";

        @Override
        protected Bitmap doInBackground(String... args) {
            // args[0] is the image URL and args[1] is the cache name, as the adapter passes them.
            return downloadImage(args);
        }

        protected Bitmap downloadImage(String... args) {
            suffix = args[1];
            return downloadBitmap(args[0], suffix);
        }

        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bitmap = null;
            try {
                // The URL gets a width and height query before the stream is opened.
                InputStream inputStream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                // Any failure leaves the bitmap null, which the save step then skips.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread and hands the bitmap to the disk cache.
            onImageDownloaded(bitmap);
        }

        /**
         * A null bitmap is skipped inside saveBitmapToCache, so nothing is written and the next
         * bind of the row downloads again.
         */
        protected void onImageDownloaded(Bitmap bitmap) {
            // Uses the activity field as context, so it writes to the same files directory the
            // adapter checks.
            saveBitmapToCache(activity, bitmap, suffix + "_other.png");
        }
    }

    private void saveBitmapToCache(Context context, Bitmap bitmap, String imageName) {
        // A null bitmap writes nothing, so the cache file stays missing and the next bind
        // downloads it again.
        if (bitmap == null) {
            return;
        }
        try {
            // mkdirs makes the folder on first use. This is the show_image path the adapter builds
            // its cache file from.
            File folder = new File(context.getFilesDir(), "show_image");
            folder.mkdirs();
            File file = new File(folder, imageName);
            FileOutputStream fos = new FileOutputStream(file);
            // Written as PNG, matching the _other.png name the adapter looks for.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //pagination
    private final Runnable pageLoadRunnable = new Runnable() {
        // Runs three seconds after each onLoadMore and requests one more page. For example, with
        // totalPages 3, onLoadMore takes currentPage from 0 to 1 and loads page 1, then this
        // runnable takes it to 2 and loads page 2.
        @Override
        public void run() {
            // Incremented before the bound check, so it can pass totalPages. In that case no
            // request is sent and isLoadingMore is left as it is.
            currentPage++;
            if (currentPage <= totalPages) {
                loadEpisodes(apiToken, Integer.parseInt(boardId));
                isLoadingMore = false;
            }

            // Small boards end pagination here. For example, with totalEpisodes 6 and totalPages
            // 1, currentPage becomes 1, and hasLoadedAllItems (1 >= 1) then returns true.
            if (totalEpisodes < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageLoadRunnable);
                isLoadingMore = false;
                currentPage = totalPages;
            }


        }
    };

    /**
     * Connects Paginate to this fragment's counters. Paginate calls onLoadMore only while
     * isLoading and hasLoadedAllItems are both false.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // The check runs before the increment. For example, with currentPage 0 and totalPages
            // 1 it passes, page 1 is loaded, and the runnable is posted.
            if (currentPage <= totalPages) {
                isLoadingMore = true;
                currentPage++;
                loadEpisodes(apiToken, Integer.parseInt(boardId));
                // The delayed runnable fetches a second page, so each onLoadMore can lead to two
                // requests.
                handler.postDelayed(pageLoadRunnable, 3 * 1000);
            }
            // Set whether or not a request was sent, which blocks further onLoadMore calls until
            // one of the reset points clears it.
            isLoadingMore = true;
        }

        @Override
        public boolean isLoading() {
            // Paginate shows its loading row and holds back onLoadMore while this returns true.
            return isLoadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once currentPage reaches or passes totalPages (the runnable can step it past).
            // For boards under 10 episodes the runnable pins currentPage to totalPages so that
            // this returns true.
            return currentPage >= totalPages;
        }
    };
}
