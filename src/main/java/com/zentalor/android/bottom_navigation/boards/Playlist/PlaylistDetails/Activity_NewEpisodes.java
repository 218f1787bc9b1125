/*
 * Shows the notifications of the user stored in UserSession as a paged, single-column list,
 * grouped under sticky TODAY, THIS WEEK and EARLIER headers. Paginate callbacks and
 * swipe-to-refresh drive loadEpisodes, which fetches one page through Retrofit and turns each
 * supported notification type into a NotificationItem. It flags the first item of each section and
 * appends to one shared episodes list, which both the adapter and the header decoration read. The
 * adapter binds cards and keeps show and playlist images in a disk cache through ImageDownloadTask
 * and saveImage. Tapping a card marks it read and opens its detail screen; the card menu checks
 * and queues downloads or opens the add-to-playlist screen, and a shake opens Instabug.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.NotificationListResponse;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.NotificationItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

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
 * Holds the view references, the paging counters and the section flags shared by the Paginate
 * callbacks, nextPageRunnable and loadEpisodes. onCreate must build the helpers before initViews,
 * because initViews hands fontApplier to the header decoration, and the view holders use it too.
 */
public class Activity_NewEpisodes extends AppCompatActivity {

    private RecyclerView recyclerView;
    private NotificationAdapter notificationAdapter;
    private FontHelper fontApplier;
    private AppHelper appUtils;
    private UserSession sessionManager;
    /**
     * Field initializers run once the activity object exists, so this is the activity itself. It
     * serves as the Context for network checks and for the adapter.
     */
    Context context = this;
    /**
     * The one backing list for the screen. initViews creates it and hands it to both
     * NotificationAdapter and createHeaderCallbacks, so later loads must change it in place rather
     * than assign a new list.
     */
    private List<NotificationItem> episodes;
    /**
     * Static, so every instance of this activity shares one service, and each onCreate replaces it
     * with a freshly built Retrofit service.
     */
    private static ZentalorApi episodeService;
    private TextView emptyText;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Reported to Paginate through isLoading. onLoadMore sets it, and nextPageRunnable clears it
     * about three seconds later; the network response does not touch it.
     */
    private boolean loading = false;
    /**
     * Last page number requested. It is 0 before any request, so the first onLoadMore asks for
     * page 1, the only page that clears the list.
     */
    private int page = 0;
    private Handler handler;
    private CustomProgressDialog loadingDialog;
    private String apiToken;
    private String accessToken;
    private ImageButton backButton;
    private TextView titleView;
    private ShimmerFrameLayout shimmerLayout;
    private DatabaseHelper databaseHelper;
    private int startPage = 0;
    private List<String> audioUrls = new ArrayList<>();
    private List<String> showNames = new ArrayList<>();
    /**
     * The accelerometer and shake listener below are registered in onResume and unregistered in
     * onPause, so shake detection runs only while this screen is in the foreground.
     */
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Sensor sensor;

    /**
     * Total page count from the latest successful response. It starts at 1 so the first load
     * passes the paging checks before any response has arrived.
     */
    private int totalPages = 1;
    /**
     * Paginate calls onLoadMore when the user nears the end of the list, but only while isLoading
     * is false and hasLoadedAllItems is false. The refresh listener also calls it directly after
     * resetting page to 0.
     */
    private final com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (page <= totalPages) {
                // page is raised before the request goes out, so a call with page 0 requests page
                // 1, and a call with page 1 requests page 2.
                page++;
                loading = true;
                loadEpisodes(apiToken, page);
                // Posted 3000 ms later, the runnable clears loading, which lets Paginate trigger
                // again. While page is still below totalPages it also requests the next page, so
                // one trigger can fetch two pages in a row.
                handler.postDelayed(nextPageRunnable, 3_000L);
            }
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Exact equality with the latest totalPages. With totalPages 2, page 2 returns true,
            // and Paginate then stops calling onLoadMore and removes its loading row.
            return page == totalPages;
        }
    };
    /**
     * Finds the views and sets up the RecyclerView with the adapter, the spacing decoration and
     * the sticky-header decoration. It then attaches Paginate and the refresh listener. It reads
     * fontApplier, so it must run after onCreate has created it.
     */
    private void initViews() {
        titleView = findViewById(R.id.txt_pagetitle);
        fontApplier.applySemiBoldFont(titleView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        emptyText = findViewById(R.id.tvNoNoti);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.rvNoti);
        shimmerLayout = findViewById(R.id.shimmer_view_container);

        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(v -> onBackPressed());

        // Created here and shared by reference with the adapter and the header callbacks. Anything
        // that swaps this list for a new one would leave those two reading the old one.
        episodes = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(this, episodes);
        // A grid with one span lays items out like a vertical list; the loading-row span lookup
        // below returns 1 to match.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(notificationAdapter);


        // The decoration reads section numbers from the same episodes list. R.dimen.header is the
        // gap reserved above each section-start item and also the space the header is drawn into.
        headerDecoration = new StickyHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.header), true, createHeaderCallbacks(episodes), fontApplier);

        recyclerView.addItemDecoration(headerDecoration);

        handler = new Handler();
        handler.removeCallbacks(nextPageRunnable);
        loading = false;
        // The paging state is reset before Paginate is built, so the first load starts from page 1
        // with loading cleared.
        page = 0;

        // A threshold of 2 makes Paginate ask for more when two or fewer items remain past the
        // last visible one. addLoadingListItem adds a progress row at the end while isLoading is
        // true.
        com.paginate.Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Setting page to 0 makes the next onLoadMore request page 1. On a non-empty
                // result that clears the list and resets the section flags, which replaces the
                // whole list.
                page = 0;
                showLoading();
                // Calling onLoadMore directly skips Paginate's isLoading check, so a refresh fires
                // even while a delayed next-page run is still pending.
                paginationCallbacks.onLoadMore();
            }
        });

        // configure the SwipeRefreshLayout
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    StickyHeaderDecoration headerDecoration;
    /**
     * Converts 0 dp to pixels, which always gives 0, so SpacingItemDecoration adds no gap between
     * cards. Changing the 0 sets the spacing in dp.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Moves one page further and requests it while a page remains within totalPages. loading is
     * cleared either way, as soon as the request is sent, not when the response arrives.
     */
    private final Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: with totalPages 3 and page 1, the runnable requests page 2 and leaves page
            // at 2.
            if (page < totalPages) {
                page++;
                loadEpisodes(apiToken, page);
            }
            loading = false;
        }
    };

//NotificationApi endPoint
    private void loadEpisodes(final String apiToken, int pageNumber) {
        if (AppHelper.isNetworkConnected(context)) {
            HashMap<String, String> user = sessionManager.getUserData();
            // The access token is read again from the session on every call. The api token is the
            // one the caller passes, and callers pass the field read in onCreate.
            accessToken = user.get("access_token");

            Call<NotificationListResponse> call = episodeService.getNotifications("No", "No", accessToken, apiToken, String.valueOf(pageNumber));
            call.enqueue(new Callback<NotificationListResponse>() {
                @Override
                public void onResponse(@NonNull Call<NotificationListResponse> call,
                                       @NonNull Response<NotificationListResponse> response) {
                    // HTTP success and the body's own success flag are checked separately. A 2xx
                    // answer whose body reports failure shows the server's message from data as a
                    // toast.
                    if (response.isSuccessful()) {
                        hideLoading();
                        if (response.body().isSuccess()) {
                            // Updated from every successful page. hasLoadedAllItems and
                            // nextPageRunnable compare page against this value.
                            totalPages = response.body().getData().getTotalPages();
                            int episodeCount = response.body().getData().getNotifications().size();
                            // An empty page shows the empty text and the error layout and hides
                            // the list, even when earlier pages are already loaded. An empty page
                            // 1 leaves the old items in episodes, only hidden.
                            if (episodeCount != 0) {
                                emptyText.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Only page 1 clears the list; later pages append. The three
                                // section flags are reset together with the list, so the first
                                // item of each section gets its header flag again.
                                if (pageNumber == 1) {
                                    episodes.clear();
                                    hasTodaySection = false;
                                    hasWeekSection = false;
                                    hasEarlierSection = false;
                                }

                                for (int i = 0; i < episodeCount; i++) {
                                    NotificationItem episode = new NotificationItem();

                                    episode.setNotificationId(response.body().getData().getNotifications().get(i).getId());
                                    // Every type with listed episodes first takes the audio URL of
                                    // its first one. Board Update overwrites it further down with
                                    // the notification's own audio URL.
                                    if (response.body().getData().getNotifications().get(i).getEpisodes() != null && response.body().getData().getNotifications().get(i).getEpisodes().size() != 0) {
                                        episode.setAudioUrl(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getAudioUrl());
                                    }
                                    // Each supported type copies its own set of fields. An
                                    // unrecognised type hits the continue below and skips the rest
                                    // of the loop body, so it gets no section flags and is not
                                    // added.
                                    switch (response.body().getData().getNotifications().get(i).getType()) {
                                        case "Category Update":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setShowId(response.body().getData().getNotifications().get(i).getShowId());
                                            episode.setShowName(response.body().getData().getNotifications().get(i).getShowName());
                                            episode.setShowImage(response.body().getData().getNotifications().get(i).getShowImage());
                                            if (response.body().getData().getNotifications().get(i).getEpisodes() != null && response.body().getData().getNotifications().get(i).getEpisodes().size() != 0) {
                                                episode.setEpisodeId(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getId());
                                                episode.setEpisodeTitle(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getTitle());
                                                episode.setMessage(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getDescription());
                                                episode.setLastUpdate(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getLastUpdate());
                                            }
                                            break;
                                        case "Show Update":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setShowId(response.body().getData().getNotifications().get(i).getShowId());
                                            episode.setShowName(response.body().getData().getNotifications().get(i).getShowName());
                                            episode.setShowImage(response.body().getData().getNotifications().get(i).getShowImage());
                                            // Only Show Update copies the episode count. The
                                            // card's menu and its Show Update tap choose between
                                            // single-episode and whole-show actions based on this
                                            // value.
                                            episode.setEpisodeCount(response.body().getData().getNotifications().get(i).getEpisodeCount());
                                            // The message prefix depends on the count. With
                                            // getEpisodeCount 3 and a message of "3 new episodes",
                                            // the text becomes " has 3 new episodes". With a count
                                            // of 1 or less it becomes "has new Episode: " followed
                                            // by the message.
                                            if (response.body().getData().getNotifications().get(i).getEpisodeCount() > 1) {
                                                episode.setMessage(" has " + response.body().getData().getNotifications().get(i).getMessage());
                                            } else {
                                                episode.setMessage("has new Episode: " + response.body().getData().getNotifications().get(i).getMessage());

                                            }
                                            if (response.body().getData().getNotifications().get(i).getEpisodes() != null && response.body().getData().getNotifications().get(i).getEpisodes().size() != 0) {
                                                episode.setEpisodeId(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getId());
                                                episode.setEpisodeTitle(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getTitle());
                                                episode.setLastUpdate(response.body().getData().getNotifications().get(i).getEpisodes().get(0).getLastUpdate());
                                            }
                                            break;
                                        case "Board Update":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setMessage(response.body().getData().getNotifications().get(i).getMessage());
                                            episode.setLastUpdate(response.body().getData().getNotifications().get(i).getLastUpdate());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setBoardId(response.body().getData().getNotifications().get(i).getBoardId());
                                            episode.setBoardName(response.body().getData().getNotifications().get(i).getBoardName());
                                            episode.setBoardOwner(response.body().getData().getNotifications().get(i).getBoardOwner());
                                            episode.setShowId(response.body().getData().getNotifications().get(i).getShowId());
                                            episode.setShowName(response.body().getData().getNotifications().get(i).getShowName());
                                            // Board Update, like Episode Comment, takes the
                                            // episode id (and its title) from the notification
                                            // itself rather than from its episode list.
                                            episode.setEpisodeId(response.body().getData().getNotifications().get(i).getEpisodeId());
                                            episode.setEpisodeTitle(response.body().getData().getNotifications().get(i).getTitle());
                                            episode.setPlaylistImage(response.body().getData().getNotifications().get(i).getPlaylistImage());
                                            episode.setAudioUrl(response.body().getData().getNotifications().get(i).getAudioUrl());
                                            break;
                                        // Follow User and Follow Board carry a user's name,
                                        // username and picture instead of show data. Follow Board
                                        // also carries the board's id, name and owner.
                                        case "Follow User":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setMessage(response.body().getData().getNotifications().get(i).getMessage());
                                            episode.setLastUpdate(response.body().getData().getNotifications().get(i).getLastUpdate());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setFullName(response.body().getData().getNotifications().get(i).getFullName());
                                            episode.setUsername(response.body().getData().getNotifications().get(i).getUsername());
                                            episode.setUserImage(response.body().getData().getNotifications().get(i).getUserImage());
                                            break;
                                        case "Follow Board":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setMessage(response.body().getData().getNotifications().get(i).getMessage());
                                            episode.setLastUpdate(response.body().getData().getNotifications().get(i).getLastUpdate());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setFullName(response.body().getData().getNotifications().get(i).getFullName());
                                            episode.setUsername(response.body().getData().getNotifications().get(i).getUsername());
                                            episode.setUserImage(response.body().getData().getNotifications().get(i).getUserImage());
                                            episode.setBoardId(response.body().getData().getNotifications().get(i).getBoardId());
                                            episode.setBoardName(response.body().getData().getNotifications().get(i).getBoardName());
                                            episode.setBoardOwner(response.body().getData().getNotifications().get(i).getBoardOwner());
                                            break;
                                        // Episode Comment keeps the comment id next to the episode
                                        // id; the card tap opens the episode detail with
                                        // calledByComment set.
                                        case "Episode Comment":
                                            episode.setType(response.body().getData().getNotifications().get(i).getType());
                                            episode.setMessage(response.body().getData().getNotifications().get(i).getMessage());
                                            episode.setLastUpdate(response.body().getData().getNotifications().get(i).getLastUpdate());
                                            episode.setReadStatus(response.body().getData().getNotifications().get(i).getReadStatus());
                                            episode.setSection(response.body().getData().getNotifications().get(i).getSection());
                                            episode.setEpisodeId(response.body().getData().getNotifications().get(i).getEpisodeId());
                                            episode.setFullName(response.body().getData().getNotifications().get(i).getFullName());
                                            episode.setUsername(response.body().getData().getNotifications().get(i).getUsername());
                                            episode.setUserImage(response.body().getData().getNotifications().get(i).getUserImage());
                                            episode.setCommentId(response.body().getData().getNotifications().get(i).getCommentId());
                                            break;
                                        default:
                                            // Other kinds (post likes, comments) are not shown here.
                                            continue;
                                    }
                                    // Section numbers are 1 for today, 2 for this week and 3 for
                                    // earlier. Only the first item of each section across all
                                    // loaded pages gets its header flag. The first items of
                                    // sections 2 and 3 also get an upper separator, and any other
                                    // section value sets none of these flags here.
                                    switch (episode.getSection()) {
                                        case 1:
                                            if (!hasTodaySection) {
                                                hasTodaySection = true;
                                                episode.setTodayHeader(true);
                                            } else {
                                                episode.setTodayHeader(false);
                                            }
                                            episode.setUpperSeparator(false);
                                            episode.setLowerSeparator(false);
                                            break;
                                        case 2:
                                            if (!hasWeekSection) {
                                                hasWeekSection = true;
                                                episode.setWeekHeader(true);
                                                episode.setUpperSeparator(true);
                                                episode.setLowerSeparator(false);
                                            } else {
                                                episode.setWeekHeader(false);
                                                episode.setUpperSeparator(false);
                                                episode.setLowerSeparator(false);

                                            }
                                            break;
                                        case 3:
                                            if (!hasEarlierSection) {
                                                hasEarlierSection = true;
                                                episode.setEarlierHeader(true);
                                                episode.setUpperSeparator(true);
                                                episode.setLowerSeparator(false);
                                            } else {
                                                episode.setEarlierHeader(false);
                                                episode.setUpperSeparator(false);
                                                episode.setLowerSeparator(false);
                                            }
                                            break;
                                    }

                                    if (i == episodes.size() - 1) {
                                        episode.setUpperSeparator(false);
                                        episode.setLowerSeparator(true);
                                    }
                                    episodes.add(episode);
                                }
                                // One full refresh after the whole page has been mapped. The
                                // header decoration reads the same list on its next draw.
                                notificationAdapter.notifyDataSetChanged();
                            } else {
                                emptyText.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // When the body reports failure, the message is taken from the data
                            // object, not from the top level of the response.
                            final String errorMessage = response.body().getData().getMessage();
                            appUtils.showToast(errorMessage);
                        }
                    } else {
                        loadingDialog.dismiss();
                        // For the listed status codes, the response's HTTP reason phrase is shown
                        // and the spinner and shimmer are stopped. Any other non-2xx code only
                        // dismisses the dialog.
                        if (response.code() == 401 || response.code() == 403 ||
                                response.code() == 404 || response.code() == 405 ||
                                response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            final String errorCode = "" + response.message();
                            appUtils.showToast(errorCode);
                            swipeRefresh.setRefreshing(false);
                            hideLoading();
                        }
                    }
                    // The shared loadingDialog is dismissed after every response, whichever branch
                    // ran, so a dialog opened by a card action is closed too.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<NotificationListResponse> call, @NonNull Throwable throwable) {
                    // Network errors and bodies that could not be parsed land here. "" + turns a
                    // null message into the text "null", so a toast always appears.
                    loadingDialog.dismiss();
                    final String errorMessage = throwable.getMessage();
                    appUtils.showToast("" + errorMessage);
                    swipeRefresh.setRefreshing(false);
                    hideLoading();
                }
            });
        } else {
            // Offline, nothing is sent. The caller has already advanced page, and nextPageRunnable
            // may still advance it again.
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            swipeRefresh.setRefreshing(false);
            hideLoading();
        }
    }

    /**
     * Each flag records whether some item of that section already carries its header flag, across
     * every loaded page. Only a non-empty page-1 load resets them.
     */
    private Boolean hasTodaySection = false;
    private Boolean hasWeekSection = false;
    private Boolean hasEarlierSection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_episodes);
        fontApplier = new FontHelper(this);
        appUtils = new AppHelper(this);
        episodeService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(this);
        databaseHelper = new DatabaseHelper(this);
        sessionManager = new UserSession(this);
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        new StatusBarHelper(this).applyWindowTheme(7);

        initViews();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // On each detected shake, the Instabug shaking threshold is set and the Instabug
                // reporting screen is shown; the shake count is not used.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

    }

    /**
     * Shared across getHeaderText calls. When a lookup throws, the text left by the previous call
     * is returned instead.
     */
    String headerText = "";

    /**
     * Both callbacks read section numbers from the list passed in, which is the live episodes
     * list, so they follow later loads without being rebuilt.
     */
    private StickyHeaderDecoration.HeaderCallbacks createHeaderCallbacks(final List<NotificationItem> episodes) {
        return new StickyHeaderDecoration.HeaderCallbacks() {
            @Override
            public boolean isSectionStart(int position) {
                // Position 0 always starts a section; any other item starts one when its section
                // differs from the item above. Sections [1,1,2] give true, false, true. A view
                // being removed reports -1 (NO_POSITION); get(-1) then throws and the catch
                // answers false.
                if (position == 0)
                    return true;
                else {
                    try {
                        int episodeHeaderType1 = episodes.get(position).getSection();
                        int episodeHeaderType2 = episodes.get(position - 1).getSection();
                        if (episodeHeaderType1 == episodeHeaderType2) {
                            return false;
                        } else {
                            return true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
            }

            @Override
            public CharSequence getHeaderText(int position) {
                // Negative positions skip the lookup and return the last text. Section values
                // other than 2 or 3 read TODAY, so an item with an unexpected section shows under
                // a TODAY label.
                if (position >= 0) {
                    try {
                        int episodeHeaderType = episodes.get(position).getSection();

                        switch (episodeHeaderType) {
                            case 1:
                                headerText = "TODAY";
                                break;
                            case 2:
                                headerText = "THIS WEEK";
                                break;
                            case 3:
                                headerText = "EARLIER";
                                break;
                            default:
                                headerText = "TODAY";
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return headerText;
            }
        };
    }

    //Adapter

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        /**
         * The Context used for ImageLoader, popup menus and intents; the activity passes itself
         * when it creates the adapter.
         */
        private final Context context;
        private final List<NotificationItem> episodes;
        String lastImageUrl = "";
        String imageKey = "";
        @Override
        @NonNull
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notification, parent, false);
            return new NotificationViewHolder(view);
        }

        /**
         * Binds one card in four steps: the image source by type, the styled main text, the date
         * and show name, and then the overflow menu and card tap listeners, which capture this
         * item and position.
         */
        @Override
        public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
            final NotificationItem episodeItem = episodes.get(position);
            // For Show and Category cards, the image URL also yields the disk-cache key through
            // appUtils.getFileNameFromPath.
            String imagelink = episodeItem.getImageUrl();
            String filenameCache = appUtils.getFileNameFromPath(imagelink);
            if (episodeItem.hasUpperSeparator()) {
                holder.upperSeparator.setVisibility(View.VISIBLE);
            } else {
                holder.upperSeparator.setVisibility(View.GONE);
            }
            holder.readStatus.setBackgroundColor(getResources().getColor(R.color.selected_episode));

            // Show, Category and Board cards use a disk cache file,
            // files/show_image/<key>_other.png. On a miss, ImageLoader fills the view and
            // ImageDownloadTask saves a copy in the background; on a hit, the file is decoded
            // straight into the view. For key abc the file is abc_other.png, the same name
            // saveBitmap builds from suffix + "_" + "other.png".
            switch (episodeItem.getType()) {
                case "Show Update":
                    cachedFile = new File(getFilesDir() + "/show_image", filenameCache + "_other.png");
                    if (!cachedFile.exists()) {
                        new ImageDownloadTask().execute(new String[]{imagelink, "" + filenameCache});
                        new ImageLoader(context, imagelink, holder.userPic, "200", "200", 0, 3);
                    } else {
                        holder.userPic.setImageBitmap(appUtils.loadShowImage(Activity_NewEpisodes.this, filenameCache + "_other.png"));
                    }
                    break;
                // Follow and comment cards always load the user's picture through ImageLoader and
                // never use the disk cache.
                case "Follow User":
                case "Follow Board":
                    new ImageLoader(context, episodeItem.getUserImage(), holder.userPic, "100", "100", 1, 0);

                    break;
                case "Board Update":
                    String imageUrl = "";
                    if (episodeItem.getPlaylistImage() != null) {
                        imageUrl = episodeItem.getPlaylistImage();
                    }
                    // Board cards take their cache key and download URL from the playlist image,
                    // not from getImageUrl.
                    String filename = appUtils.getFileNameFromPath(episodeItem.getPlaylistImage());
                    cachedFile = new File(getFilesDir() + "/show_image", filename + "_other.png");
                    if (!cachedFile.exists()) {
                        new ImageDownloadTask().execute(new String[]{episodeItem.getPlaylistImage(), "" + filename});
                        new ImageLoader(context, episodeItem.getPlaylistImage(), holder.userPic, "200", "200", 0, 3);
                    } else {
                        holder.userPic.setImageBitmap(appUtils.loadShowImage(Activity_NewEpisodes.this, filename + "_other.png"));
                    }
                    break;
                case "Episode Comment":
                    new ImageLoader(context, episodeItem.getUserImage(), holder.userPic, "100", "100", 1, 0);

                    break;
                case "Category Update":
                    cachedFile = new File(getFilesDir() + "/show_image", filenameCache + "_other.png");
                    if (!cachedFile.exists()) {
                        new ImageDownloadTask().execute(new String[]{imagelink, "" + filenameCache});
                        new ImageLoader(context, imagelink, holder.userPic, "200", "200", 0, 3);
                    } else {
                        holder.userPic.setImageBitmap(appUtils.loadShowImage(Activity_NewEpisodes.this, filenameCache + "_other.png"));
                    }
                    break;
            }

            // Every card's main text gets the regular asset typeface and the user-activity colour
            // across its whole length. Show, Board and Category cards use the item's title, and
            // follow and comment cards use the message.
            switch (episodeItem.getType()) {
                case "Show Update":
                case "Board Update":
                case "Category Update":
                    String showName = "";

                    switch (episodeItem.getType()) {
                        case "Board Update":
                            showName = episodeItem.getBoardName() + " ";
                            break;
                        case "Show Update":
                            showName = episodeItem.getShowName() + " ";
                            break;
                        case "Category Update":
                            showName = episodeItem.getShowName() + " ";
                            break;
                    }

                    String episodeName = episodeItem.getTitle();

                    // The typeface is located in assets directory

                    Typeface myTypefaceBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    // Both typefaces are read from the assets folder each time a card is bound.
                    Typeface myTypefaceNormal = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");


                    CustomTypefaceSpan boldSpan = new CustomTypefaceSpan("", myTypefaceBold);
                    CustomTypefaceSpan normalSpan = new CustomTypefaceSpan("", myTypefaceNormal);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString str1 = new SpannableString(episodeName);
                    str1.setSpan(normalSpan, 0, episodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, episodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(str1);
                    holder.dataText.setText(builder, TextView.BufferType.SPANNABLE);
                    break;
                case "Follow User":
                case "Episode Comment":
                case "Follow Board":
                    // showName and episodeName were declared in an earlier case of this switch;
                    // Java keeps them in scope here, so they are reassigned rather than declared
                    // again.
                    showName = episodeItem.getFullName() + " ";
                    episodeName = episodeItem.getMessage();

                    // The typeface is located in assets directory

                    Typeface myTypefaceBold1 = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface myTypefaceNormal2 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan boldSpan1 = new CustomTypefaceSpan("", myTypefaceBold1);
                    CustomTypefaceSpan normalSpan2 = new CustomTypefaceSpan("", myTypefaceNormal2);

                    SpannableStringBuilder builder1 = new SpannableStringBuilder();
                    SpannableString str2 = new SpannableString(episodeName);
                    str2.setSpan(normalSpan2, 0, episodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, episodeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder1.append(str2);
                    holder.dataText.setText(builder1, TextView.BufferType.SPANNABLE);
                    break;
            }

            // showNameText is set from getShowName for every type. loadEpisodes does not copy a
            // show name for Follow User, Follow Board or Episode Comment items.
            holder.lastUpdateText.setText(episodeItem.getLastUpdate());
            holder.showNameText.setText(episodeItem.getShowName());


            // The menu depends on the episode count. A count of exactly 1 offers Download (id 7)
            // and Add to board (id 6); any other value offers only the smart-playlist entry (id
            // 9).
            holder.moreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, holder.moreOptions);
                    if (episodeItem.getEpisodeCount() == 1) {
                        popup.getMenu().add(0, 7, 0, R.string.menuItemDownload);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    } else {
                        popup.getMenu().add(0, 9, 0, "add to smart playlist");
                    }
                    popup.show();
                    // One Intent is created when the menu opens; the board and playlist actions
                    // retarget it with setClass before starting it.
                    Intent intent = new Intent(context, Activity_EpisodeDetail.class);
                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            // Adding to a board needs a connection and a non-null audio URL. Only
                            // the episode id and the caller tag fromEpisode are passed to
                            // ActivityAddToPlaylist.
                            case 6:
                                if (AppHelper.isNetworkConnected(context)) {
                                    if (episodeItem.getAudioUrl() != null) {
                                        intent.setClass(context, ActivityAddToPlaylist.class);
                                        intent.putExtra("episodeID", episodeItem.getEpisodeId());
                                        intent.putExtra("caller", "fromEpisode");
                                        startActivity(intent);
                                    } else {
                                        appUtils.showToast(getString(R.string.str_audio_file_error));
                                    }
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;
                            // The smart-playlist action passes the show id with the caller tag
                            // fromShow instead of an episode id, but it still requires the item's
                            // audio URL.
                            case 9:
                                if (AppHelper.isNetworkConnected(context)) {
                                    if (episodeItem.getAudioUrl() != null) {
                                        intent.setClass(context, ActivityAddToPlaylist.class);
                                        intent.putExtra("caller", "fromShow");
                                        intent.putExtra("showID", episodeItem.getShowId());
                                        startActivity(intent);
                                    } else {
                                        appUtils.showToast(getString(R.string.str_audio_file_error));
                                    }
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;
                            case 5:
                                if (databaseHelper.getQueueEpisodesByEpisodeId(episodeItem.getEpisodeId()).size() != 0) {
                                    loadingDialog.show();

                                    appUtils.queueEpisode(episodeItem.getEpisodeId() + "", loadingDialog, sessionManager, appUtils, episodeService);
                                }
                                if (AppHelper.isNetworkConnected(Activity_NewEpisodes.this)) {
                                    if (audioUrls != null) {
                                        appUtils.queueEpisode(episodeItem.getEpisodeId() + "", loadingDialog, sessionManager, appUtils, episodeService);
                                    } else {
                                        appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                    }
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }

                                break;
                            // Download first checks the audio URL in EpisodeDownloadTask, which
                            // queues the episode only after an HTTP 200. The rate is passed as
                            // "1", and the three numeric counters as 0.
                            case 7:
                                if (AppHelper.isNetworkConnected(context)) {
                                    String rate = "1";
                                    String audioUrl = "";

                                    audioUrl = episodeItem.getAudioUrl();

                                    PostDetails episode = new PostDetails(episodeItem.getEpisodeId(), episodeItem.getShowId(), episodeItem.getTitle(), audioUrl, episodeItem.getShowName(), episodeItem.getImageUrl(), episodeItem.getDuration(), rate, 0, 0, 0, episodeItem.getLastUpdate());
                                    System.out.println("FragmentNotificationPodcasterror1" + episode.getAudioUrl() + episode.getTitle());
                                    if (episode.getAudioUrl() != null) {
                                        new EpisodeDownloadTask(context).execute(episode);
                                        System.out.println("FragmentNotificationPodcasterror2");
                                    } else {
                                        appUtils.showToast(getString(R.string.str_audio_file_error));
                                        System.out.println("FragmentNotificationPodcasterror3");

                                    }
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                                break;


                        }
                        // Returning false tells PopupMenu that the click was not consumed here.
                        return false;
                    });

                    popup.show();

                }
            });


            // An unread card (readStatus 0) is first marked read on the server, and then the
            // screen for its type opens without waiting for that answer. A Show Update with
            // exactly one episode opens that episode; otherwise it opens the show on its episodes
            // tab.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {
                        Log.e("searchResultsHolder123", "" + episodeItem.getReadStatus());
                        if (episodeItem.getReadStatus() == 0) {
                            Log.e("searchResultsHolder123", "" + episodeItem.getNotificationId());
                            // The bind-time position and the notification id are passed along;
                            // markAsViewed later updates the list entry at that position.
                            markAsViewed(position, episodeItem.getNotificationId());
                        }
                        Intent intent;

                        switch (episodeItem.getType()) {
                            case "Show Update":
                                if (episodeItem.getEpisodeCount() == 1) {
                                    intent = new Intent(context, Activity_EpisodeDetail.class);
                                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                    intent.putExtra("episodeId", String.valueOf(episodeItem.getEpisodeId()));
                                    intent.putExtra("calledByComment", false);
                                    intent.putExtra("episodeImageLink", episodeItem.getImageUrl());
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(context, Activity_ShowsDetail.class);
                                    intent.putExtra("show_id", String.valueOf(episodeItem.getShowId()));
                                    intent.putExtra("to_episodes", "true");
                                    intent.putExtra("showImageLink", episodeItem.getImageUrl());
                                    startActivity(intent);
                                }


                                break;
                            case "Board Update":
                                // Board cards open the playlist details screen with the board id
                                // and name under the AppState extra keys, plus the playlist image
                                // for display.
                                intent = new Intent(context, Activity_Playlist_Playlist_Details.class);
                                intent.putExtra("ismyboard", false);
                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                intent.putExtra("Y", "N");
                                intent.putExtra(AppState.playlistBoardIdExtra, episodeItem.getBoardId());
                                intent.putExtra(AppState.playlistBoardNameExtra, episodeItem.getBoardName());
                                intent.putExtra("playlistImageLink", episodeItem.getPlaylistImage());
                                startActivity(intent);
                                break;
                            case "Follow User":
                            case "Follow Board":
                                // Both follow types open the profile by username, passing the
                                // user's picture link along.
                                intent = new Intent(context, Activity_UserProfile_New.class);
                                intent.putExtra("username", episodeItem.getUsername());
                                intent.putExtra("ImageLink", episodeItem.getUserImage());
                                startActivity(intent);
                                break;
                            case "Episode Comment":
                                intent = new Intent(context, Activity_EpisodeDetail.class);
                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                intent.putExtra("episodeId", String.valueOf(episodeItem.getEpisodeId()));
                                intent.putExtra("calledByComment", true);
                                intent.putExtra("episodeImageLink", episodeItem.getImageUrl());
                                startActivity(intent);
                                break;
                            case "Category Update":
                                intent = new Intent(context, Activity_ShowsDetail.class);
                                intent.putExtra("show_id", String.valueOf(episodeItem.getShowId()));
                                intent.putExtra("to_episodes", "true");
                                intent.putExtra("showImageLink", episodeItem.getImageUrl());
                                startActivity(intent);
                                break;
                        }
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        /**
         * Looks up every view of card_notification once per holder and applies the light font to
         * the date text at that point, not on each bind.
         */
        class NotificationViewHolder extends RecyclerView.ViewHolder {
            final RelativeLayout root;
            final LinearLayout secondLine;
            final LinearLayout readStatus;
            final ImageView userPic;
            final ImageView moreOptions;
            final TextView dataText;
            final TextView showNameText;
            final TextView lastUpdateText;
            final View upperSeparator;
            final View lowerSeparator;
            final View aboveSeparator;
            final CardView card;


            NotificationViewHolder(View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.followUserUi);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                readStatus = itemView.findViewById(R.id.linear_ReadStatus);
                userPic = itemView.findViewById(R.id.imgV_userPic);
                moreOptions = itemView.findViewById(R.id.imgB_moreOptions);
                dataText = itemView.findViewById(R.id.txt_data);
                showNameText = itemView.findViewById(R.id.txt_show_name);
                lastUpdateText = itemView.findViewById(R.id.txt_lastUpdate);
                upperSeparator = itemView.findViewById(R.id.viewSeparatorUpper);
                lowerSeparator = itemView.findViewById(R.id.viewSeparatorLower);
                aboveSeparator = itemView.findViewById(R.id.viewSeparatorAbove);
                card = itemView.findViewById(R.id.cardviewlayout);
                fontApplier.applyLightFont(lastUpdateText);

            }
        }

        /**
         * The list is kept by reference, so the adapter always sees the activity's current
         * episodes contents.
         */
        private NotificationAdapter(Context context, List<NotificationItem> episodes) {
            this.context = context;
            this.episodes = episodes;
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        /**
         * Sends read flag 1 for the id it is given; the card passes getNotificationId here. When
         * the body's status is true, it sets readStatus 1 on the item at the bound position,
         * refreshes the list, and lowers AppState.cartCountText by one unless it reads "0" or
         * "99+". For example, "5" becomes "4".
         */
        private void markAsViewed(final int position, final int episodeId) {
            Log.e("hiiiiii", "hiiiiii");
            HashMap<String, String> user = sessionManager.getUserData();
            accessToken = user.get("access_token");

            Call<JsonObject> call = episodeService.markNotificationRead("No", "No", accessToken, apiToken, String.valueOf(episodeId), String.valueOf(1));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        final JsonObject feeds = response.body();
                        assert feeds != null;
                        if (feeds.get("status").getAsBoolean()) {
                            episodes.get(position).setReadStatus(1);
                            notificationAdapter.notifyDataSetChanged();
                            if (!AppState.cartCountText.equals("0") && !AppState.cartCountText.equals("99+"))
                                AppState.cartCountText = String.valueOf(Integer.parseInt(AppState.cartCountText) - 1);
                        }
                    } else {
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 ||
                                response.code() == 404 || response.code() == 405 ||
                                response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            final String errorCode = "" + response.message();
                            appUtils.showToast(errorCode);
                        }
                    }
                    loadingDialog.dismiss();
                }

                // On a network failure the message is shown as a toast and the item stays unread
                // in the list.
                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                    final String errorMessage = throwable.getMessage();
                    appUtils.showToast("" + errorMessage);
                }
            });
        }

        /**
         * Checks an episode's audio URL off the main thread and follows up to three redirects by
         * hand. It maps the final status to resultCode: 1 for 200, -1 for 404, and 0 for any other
         * code or an IOException. The constructor shows the shared loadingDialog, and
         * onDownloadResult dismisses it.
         */
        class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
            int resultCode = 0;
            HttpURLConnection connection;
            Context context;

            EpisodeDownloadTask(Context context) {
                loadingDialog.show();
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The task's context is cast to Activity here, so it must be given an Activity;
                // the card menu passes the adapter's context, which is this activity.
                appUtils = new AppHelper((Activity) this.context);
            }

            @Override
            protected PostDetails doInBackground(PostDetails... episode) {
                try {
                    if (!episode[0].getAudioUrl().contains("https")) {
                        final String imageUrl = episode[0].getAudioUrl().replace("http", "http");
                        episode[0].setAudioUrl(imageUrl);
                    }
                    URL url = new URL(episode[0].getAudioUrl());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // setFollowRedirects is a static setting that changes the default for every
                    // HttpURLConnection created afterwards in the process. That is why the 301,
                    // 302, 303 and 307 answers below are followed by hand.
                    HttpURLConnection.setFollowRedirects(false);
                    connection.setDoInput(true);

                    connection.connect();

                    // Each level reads Location and opens a new connection. With A redirecting to
                    // B, B to C, C to D and D to E, the status checked below is D's, so a fourth
                    // redirect ends as resultCode 0.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 307 || connection.getResponseCode() == 303) {
                        String newUrl = connection.getHeaderField("Location");
                        connection = (HttpURLConnection) new URL(newUrl).openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 307 || connection.getResponseCode() == 303) {
                            newUrl = connection.getHeaderField("Location");
                            connection = (HttpURLConnection) new URL(newUrl).openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 307 || connection.getResponseCode() == 303) {
                                newUrl = connection.getHeaderField("Location");
                                connection = (HttpURLConnection) new URL(newUrl).openConnection();
                                connection.setRequestMethod("GET");
                                connection.connect();
                            }
                        }
                    }
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        resultCode = 1;
                    } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        resultCode = -1;
                    } else {
                        resultCode = 0;
                        System.out.println("FragmentNotificationPodcasterror7");
                    }
                } catch (IOException ex) {
                    resultCode = 0;
                    ex.printStackTrace();
                    System.out.println("FragmentNotificationPodcasterror8");
                }
                // The episode is returned whatever the outcome, so onPostExecute can either queue
                // it or report the matching error.
                return episode[0];
            }

            @Override
            protected void onPostExecute(PostDetails episode) {
                onDownloadResult(episode);
            }

            protected void onDownloadResult(PostDetails episode) {
                // Only a confirmed 200 adds the episode to the download queue; 404 gets its own
                // not-found message, and everything else gets the generic download error.
                if (resultCode == 1) {
                    System.out.println("FragmentNotificationPodcasterror4");

                    appUtils.showToast(context.getResources().getString(R.string.episode_will_be_downloaded));
                    appUtils.addToDownloadQueue(episode);
                } else if (resultCode == -1) {
                    System.out.println("FragmentNotificationPodcasterror5");

                    appUtils.showToast(context.getString(R.string.str_episode_download_error_notFound));
                } else {
                    System.out.println("FragmentNotificationPodcasterror6");

                    appUtils.showToast(context.getString(R.string.str_episode_download_error));
                }
                loadingDialog.dismiss();
            }
        }

        /**
         * A scratch field reused by each bind to hold the cache file being checked.
         */
        File cachedFile;

        /**
         * Takes {url, key}, downloads a 200 by 200 bitmap in the background, and then, on the main
         * thread, saves it through saveImage as <key>_other.png so later binds find it in the
         * cache.
         */
        class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
            String suffix = "";

            @Override
            protected Bitmap doInBackground(String... url) {
                return runDownload(url);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                saveBitmap(result);
            }

            /**
             * The w and h query values are appended to the given URL. Any exception leaves the
             * bitmap null, and saveImage then writes nothing.
             */
            private Bitmap downloadBitmap(String url, String imageType) {
                Bitmap image = null;

                try {
                    InputStream in = new java.net.URL(url + "?w=" + "200" + "&h=" + "200").openStream();
                    image = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return image;
            }

            protected Bitmap runDownload(String... url) {
                // The key is stored on the task before the download, because onPostExecute
                // receives only the bitmap and needs the key to build the file name.
                suffix = url[1];
                return downloadBitmap(url[0], suffix);
            }

            protected void saveBitmap(Bitmap bitmap) {
                saveImage(Activity_NewEpisodes.this, bitmap, suffix + "_" + "other.png");
            }
        }
    }

    /**
     * Stops and hides the shimmer and ends the refresh spinner; loadEpisodes calls it once a
     * request has finished.
     */
    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);


    }

    /**
     * Shows and starts the shimmer but leaves the refresh spinner as it is; the refresh listener
     * calls it before requesting page 1.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Reserves headerHeight pixels above each section-start item and draws one inflated header
     * view over the list wherever a new title appears. With sticky true, the top header is held at
     * y 0 rather than scrolling off.
     */
    private static class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
        private final HeaderCallbacks callbacks;
        private final boolean sticky;
        private final int headerHeight;
        /**
         * Inflated, measured and laid out once, on the first draw, then reused for every header
         * with only its text changed.
         */
        private View headerView;
        private TextView headerText;
        private FontHelper fontApplier;


        public StickyHeaderDecoration(int headerHeight, boolean sticky, @NonNull final HeaderCallbacks callbacks, FontHelper fontApplier) {
            this.headerHeight = headerHeight;
            this.sticky = sticky;
            this.callbacks = callbacks;
            this.fontApplier = fontApplier;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // A view being removed reports -1; isSectionStart then answers false, so it gets no
            // header gap.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (callbacks.isSectionStart(itemPosition)) {
                outRect.top = headerHeight;
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);

            // Measured against the RecyclerView's size at the first draw only; a later change of
            // list width keeps the first measurement.
            if (headerView == null) {
                headerView = createHeaderView(parent);
                headerText = headerView.findViewById(R.id.tv_header);
                measureHeader(headerView, parent);
            }
            // previousHeader starts empty, so the first visible child always draws its header,
            // held at the top when sticky. Later children draw only when the title changes or they
            // start a section. Visible sections [2,2,3] draw THIS WEEK for the first child and
            // EARLIER for the third.
            CharSequence previousHeader = "";
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(child);

                final CharSequence title = callbacks.getHeaderText(position);
                // The single header view is given each child's text and font even when no header
                // is drawn for that child.
                headerText.setText(title);
                fontApplier.applySemiBoldFont(headerText);

                if (!previousHeader.equals(title) || callbacks.isSectionStart(position)) {
                    drawHeader(canvas, child, headerView);
                    previousHeader = title;
                }
            }
        }

        private void drawHeader(Canvas c, View child, View headerView) {
            c.save();
            if (sticky) {
                // The header sits directly above its child. A child whose top is 300 with a
                // 48-pixel header draws the header at 252; a partly scrolled-off first child with
                // top 20 would give -28, and max clamps it to 0.
                c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
            } else {
                c.translate(0, child.getTop() - headerView.getHeight());
            }
            headerView.draw(c);
            c.restore();
        }

        private View createHeaderView(RecyclerView parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_header, parent, false);
        }

        /**
         * Width is exact to the list and height unspecified, so a wrap_content header takes its
         * natural height. The list's padding is subtracted the same way as for an attached child.
         */
        private void measureHeader(View headerView, ViewGroup parent) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
            headerView.measure(childWidth, childHeight);
            // Laid out at 0,0 because the view is never attached; drawHeader places it by
            // translating the canvas instead.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }

        /**
         * Lets the decoration ask the activity, by adapter position, whether an item starts a
         * section and which title it shows, without holding the list itself.
         */
        public interface HeaderCallbacks {
            boolean isSectionStart(int position);

            CharSequence getHeaderText(int position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When AppState.isDebugOverlay is set, this screen closes on resume and the flag is
        // cleared, so it acts once.
        if (AppState.isDebugOverlay) {
            finish();
            AppState.isDebugOverlay = false;
        }
        shimmerLayout.startShimmer();
        // Registered at UI rate here and removed in onPause, so the shake detector listens only
        // while the screen is resumed.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Writes the bitmap as PNG into files/show_image, creating that folder first; PNG ignores the
     * quality value of 100. A null bitmap from a failed download writes nothing, and any error is
     * printed and swallowed.
     */
    private void saveImage(Context context, Bitmap image, String showImageLink) {
        try {
            File file = new File(context.getFilesDir(), "show_image");
            file.mkdirs();

            if (image == null) return;
            FileOutputStream fos = new FileOutputStream(new File(file, showImageLink));
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
