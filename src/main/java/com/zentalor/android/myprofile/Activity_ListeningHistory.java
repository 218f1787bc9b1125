/*
 * Shows the signed-in user's listening history as a paged list from the API and lets the user
 * clear it, open an episode, queue it or add it to a board. onCreate reads the tokens from the
 * user session, builds the Retrofit service and attaches a Paginate instance to the RecyclerView.
 * Paginate's onLoadMore advances the static page counter and calls loadHistoryPage, whose callback
 * appends rows to the episodes list that the adapter reads by reference. A delayed runnable then
 * advances the counter again and pins it to maxPage, which hasLoadedAllItems compares against.
 * Each row's show image is cached as a PNG under the app's files directory by a background task,
 * and another background task probes an episode's audio URL before handing it to the download
 * queue.
 */
package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.R;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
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
 * The episodes list is owned by the activity and handed to the adapter by reference, so new pages
 * appear by appending to that list and calling notifyDataSetChanged, not by giving the adapter a
 * new list.
 */
public class Activity_ListeningHistory extends AppCompatActivity {

    private FontHelper fontHelper;
    private AppHelper appUtils;
    /**
     * Static, so every instance of this activity shares it; each onCreate replaces it with a
     * service bound to the newest context, and the adapter's menu passes it on to AppHelper.
     */
    private static ZentalorApi apiService;
    private CustomProgressDialog loadingDialog;
    private UserSession sessionManager;
    private RecyclerView episodeList;
    private HistoryAdapter adapter;
    private List<PostDetails> episodes;
    private DatabaseHelper databaseHelper;
    private Handler handler;
    /**
     * Last page number requested, shared across instances because it is static. It starts at 0, so
     * the first onLoadMore asks for page "1"; onCreate resets it because an earlier instance may
     * have left it at its last page.
     */
    private static int currentPage = 0;
    Context context = this;
    /**
     * Reported to Paginate through isLoading(). onLoadMore sets it and only pageLoadRunnable
     * clears it, so no further load is triggered for about three seconds after each one.
     */
    private boolean isLoading = false;
    /**
     * Starts at 1 so hasLoadedAllItems is false before any response (0 >= 1 is false) and the
     * first page can load; each non-empty response replaces it with the server's last page number.
     */
    private int maxPage = 1;
    /**
     * Server-side item total, zero until a non-empty page arrives. The clear button does nothing
     * while it is zero, and pageLoadRunnable compares it with 10.
     */
    private int totalCount;
    private String apiToken, accessToken;
    LinearLayout errorLayout;
    private TextView titleText, clearButton, errorText;
    private ImageView backButton;
    private ShimmerFrameLayout shimmerView;

    private Paginate paginator;
    private ShakeDetector shakeDetector;
    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * Converts 0 dp to pixels for the item spacing. Zero times any display density is zero, so
     * this returns 0 on every device and only the dp value would need changing to add a gap.
     */
    private int getSpacingPx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.0F,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_history);

        fontHelper = new FontHelper(this);
        appUtils = new AppHelper(this);
        // Built on every creation; the callbacks below rely on it already being set when Paginate
        // first asks for a page.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(this);
        databaseHelper = new DatabaseHelper(this);
        sessionManager = new UserSession(Activity_ListeningHistory.this);
        // The API token is read once here; the access token is read again before each request so
        // that a value refreshed in the session is used.
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        // Must run after fontHelper is created, because initViews applies fonts to the header
        // views straight away.
        initViews();
        handler = new Handler();
        handler.removeCallbacks(pageLoadRunnable);
        isLoading = false;
        // Reset before Paginate is built, because building it may request the first page right
        // away and that request is computed from this counter.
        currentPage = 0;
        // The list stays hidden while the shimmer placeholder shows; the first non-empty page
        // makes it visible.
        episodeList.setVisibility(View.GONE);
        episodes = new ArrayList<>();

        adapter = new HistoryAdapter(context);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        episodeList.setLayoutManager(layoutManager);
        episodeList.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        episodeList.setItemAnimator(new DefaultItemAnimator());
        // The adapter must have its list before it is attached, or getItemCount would dereference
        // a null list on the first layout pass.
        adapter.setItems(episodes);
        adapter.notifyDataSetChanged();
        episodeList.setAdapter(adapter);
        // Threshold 2 asks Paginate to request more when the last two rows come into view. The
        // loading row gets the library's default view because no creator is given, and its span of
        // 1 fills the single-column grid.
        paginator = Paginate.with(episodeList, paginateCallback)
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


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // On a shake the bug-reporting library's shake threshold is set to 800 and its reporting
        // screen is opened.
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    /**
     * Binds the header, error and list views, applies fonts and wires the back and clear buttons.
     */
    private void initViews() {
        episodeList = findViewById(R.id.episode_list_recycle);
        errorLayout = findViewById(R.id.linear_error);
        titleText = findViewById(R.id.txt_pagetitle);
        errorText = findViewById(R.id.txt_Errormsg);
        clearButton = findViewById(R.id.txt_clear_episode);
        backButton = findViewById(R.id.imgB_back_collapsed);
        shimmerView = findViewById(R.id.shimmer_view_container);


        fontHelper.applySemiBoldFont(titleText);
        fontHelper.applySemiBoldFont(clearButton);
        fontHelper.applySemiBoldFont(errorText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Does nothing until a non-empty page has set totalCount. Connectivity is checked before
        // the dialog is shown, and "Yes" sends the API token that onCreate read from the session.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalCount > 0) {
                    if (AppHelper.isNetworkConnected(Activity_ListeningHistory.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_ListeningHistory.this, R.style.MyDialogStyle);
                        builder
                                .setTitle("Confirmation")
                                .setMessage("Are you sure want to clear listening history?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        clearHistory(apiToken);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

    }

    /**
     * The page number travels as a string, as the API call takes it. The Retrofit callback runs on
     * the main thread, so it can change views and the shared episodes list directly.
     */
    private void loadHistoryPage(String apiToken, String currentPage) {
        if (AppHelper.isNetworkConnected(context)) {
            boolean status;
            if (currentPage.equals("1"))
                status = false;
            else
                status = false;

            accessToken = sessionManager.getUserData().get("access_token");
            apiService.getListeningHistory("No", status ? "Y" : "No", accessToken, apiToken, currentPage).enqueue(new Callback<EpisodeListResponse>() {
                @Override
                public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                    // A 2xx response always hides the shimmer, even when the body reports a failed
                    // status or an empty page.
                    if (response.isSuccessful()) {
                        hideLoading();
                        if (response.body().isStatus()) {
                            int k = response.body().getData().getEpisodes().size();

                            // An empty page leaves maxPage and totalCount as they were, so the
                            // counter logic keeps using the last known limits.
                            if (k != 0) {
                                maxPage = response.body().getData().getLastPage();
                                totalCount = response.body().getData().getTotal();

                                loadingDialog.dismiss();
                                errorLayout.setVisibility(View.GONE);
                                episodeList.setVisibility(View.VISIBLE);

                                // Rows are appended in server order, so page 2's episodes follow
                                // page 1's in the shared list.
                                for (int i = 0; i < k; i++) {
                                    PostDetails postDetails = new PostDetails(
                                            response.body().getData().getEpisodes().get(i).getId(),
                                            response.body().getData().getEpisodes().get(i).getName(),
                                            response.body().getData().getEpisodes().get(i).getType(),
                                            response.body().getData().getEpisodes().get(i).getDate(),
                                            response.body().getData().getEpisodes().get(i).getDescription(),
                                            response.body().getData().getEpisodes().get(i).getSlug(),
                                            (String) response.body().getData().getEpisodes().get(i).getDuration(),
                                            response.body().getData().getEpisodes().get(i).getImage(),
                                            response.body().getData().getEpisodes().get(i).getThumbnail(),
                                            response.body().getData().getEpisodes().get(i).getLike(),
                                            response.body().getData().getEpisodes().get(i).getLikeCount(),
                                            "0",
                                            response.body().getData().getEpisodes().get(i).getVotes(),
                                            response.body().getData().getEpisodes().get(i).getEpType(),
                                            response.body().getData().getEpisodes().get(i).getIsPremium());
                                    Log.e("Datass", response.body().getData().getEpisodes().get(i).getName());
                                    episodes.add(postDetails);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // The body's status flag is false here, so the server's own message is
                            // shown instead of any rows.
                            String message = response.body().getMessage();

                            appUtils.showToast(message);
                        }
                    } else {
                        // A non-2xx reply hides the shimmer only for the listed codes; a 502, for
                        // example, is not listed and leaves the shimmer running.
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422
                                || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            hideLoading();
                        }
                    }

                    // Runs after every response; when no page has produced a row yet, the
                    // empty-state layout replaces the list. Rows already shown stay when a later
                    // page fails.
                    if (episodes.size() == 0) {
                        episodeList.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                    // A transport failure only hides the shimmer; the empty-state layout is not
                    // shown here.
                    if (context != null) {
                        hideLoading();
                    }
                }
            });
        } else {
            // The counter was already advanced by the caller, so that page number is treated as
            // used even though nothing was requested.
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));

            hideLoading();
        }
    }

    /**
     * Asks the server to clear the history. When it confirms, the shared list is emptied in place
     * so the adapter's reference stays valid, and the empty state is shown.
     */
    private void clearHistory(String apiToken) {
        if (AppHelper.isNetworkConnected(context)) {
            accessToken = sessionManager.getUserData().get("access_token");
            apiService.clearListeningHistory("No", "No", accessToken, apiToken).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        JsonObject jRes = response.body();
                        assert jRes != null;
                        // Expects a JSON body with a string "message" and a boolean "status"; the
                        // message is shown whichever way status goes.
                        String message = jRes.get("message").getAsString();
                        if (jRes.get("status").getAsBoolean()) {
                            episodes.clear();
                            adapter.notifyDataSetChanged();

                            episodeList.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            appUtils.showToast(message);
                        } else
                            appUtils.showToast(message);

                        // Runs for every 2xx reply, so the empty-state layout is shown even when
                        // the server reports the clear as failed.
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        // A non-2xx reply only dismisses the progress dialog; no message is shown
                        // to the user.
                        loadingDialog.dismiss();
                        if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422
                                && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                            response.code();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                }
            });
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Posted three seconds after each onLoadMore. Example with maxPage 3: onLoadMore moves the
     * counter from 1 to 2 and loads page 2, then this moves it to 3 and loads page 3, so one
     * trigger can fetch two pages. maxPage is whatever the latest finished response set by then.
     */
    private final Runnable pageLoadRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            // When the counter passes maxPage no request is made; it is pinned back so
            // hasLoadedAllItems becomes true and Paginate stops asking.
            if (currentPage <= maxPage) {
                Log.e("paginate", "fakeCallback");
                loadHistoryPage(apiToken, String.valueOf(currentPage));
                // Cleared straight after the request is queued, not when it finishes, so Paginate
                // may ask again while that page is still loading.
                isLoading = false;
            } else {
                currentPage = maxPage;
                isLoading = false;
            }
            // With fewer than 10 items the counter is pinned to maxPage so the loading row goes
            // away. Example: total 7, last page 1; the runnable pushes the counter to 2, which
            // is past maxPage, so it is set back to 1.
            if (totalCount < 10) { // To remove loading
                handler.removeCallbacks(pageLoadRunnable);
                isLoading = false;
                currentPage = maxPage;
            }
        }
    };

    /**
     * Example with the starting values counter 0 and maxPage 1: onLoadMore moves the counter to 1,
     * requests page "1" and queues the runnable; three seconds later the runnable moves it to 2,
     * finds that past maxPage and pins it back to 1.
     */
    private final Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (currentPage <= maxPage) {
                Log.e("paginate", "Paginate");
                isLoading = true;
                currentPage++;
                loadHistoryPage(apiToken, String.valueOf(currentPage));
                handler.postDelayed(pageLoadRunnable, 3000);
            }
            // Set even when the guard fails, so Paginate stays blocked until the runnable clears
            // the flag.
            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once currentPage reaches or passes maxPage; when the runnable steps it past
            // maxPage, it pins it back.
            return currentPage >= maxPage;
        }
    };

    /**
     * Stops and hides the shimmer placeholder; the network callbacks call it on success, on the
     * listed error codes, on failure and when offline.
     */
    public void hideLoading() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    /**
     * Restarts the shimmer animation on return to the screen; once hideLoading has hidden the
     * view, this only animates a view that is not shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        shimmerView.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerView.stopShimmer();
        super.onPause();
    }

    /**
     * Removes the shake detector from the sensor manager when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
    }

    /**
     * An inner class that uses the activity's fontHelper, appUtils, loadingDialog, sessionManager
     * and apiService, and starts activities through it. setItems must be called before the adapter
     * is attached.
     */
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        private final Context context;
        private List<PostDetails> items;

        HistoryAdapter(Context context) {
            this.context = context;
        }

        void setItems(List<PostDetails> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_listening_history, parent, false);
            return new HistoryViewHolder(rowView);
        }

        /**
         * Fonts and listeners are set again on every bind because row views are recycled; each
         * listener captures the PostDetails for the current position.
         */
        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            PostDetails post = items.get(position);
            fontHelper.applySansRegularFont(holder.episodeName);
            fontHelper.applySemiBoldFont(holder.showName);
            fontHelper.applySansRegularFont(holder.duration);

            holder.episodeName.setText(post.getName());
            holder.showName.setText(post.getSlug());
            // Concatenating with an empty string turns any duration value, including null, into
            // text.
            holder.duration.setText("" + post.getDuration());

            // Expects a non-null thumbnail value; only the exact string "Y" shows the icon.
            // INVISIBLE keeps the icon's space so the row layout does not shift.
            if (post.getThumbnail().equals("Y")) {
                holder.discreteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.discreteIcon.setVisibility(View.INVISIBLE);
            }
            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {

                        Intent episodeDetailIntent = new Intent(context, Premium_EpisodeDetailsActivity.class);
                        // The episode id sent to the detail screen is the value of getPosition,
                        // not the adapter position.
                        episodeDetailIntent.putExtra("episodeId", post.getPosition());
                        episodeDetailIntent.putExtra("is_premium", true);
                        startActivity(episodeDetailIntent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // A long press hands off to the menu button's click handler, so both gestures open the
            // same popup.
            holder.episodeCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.ctaImage.performClick();
                    return false;
                }
            });
            // Offline taps do nothing here. A new progress dialog replaces the activity's field,
            // and that field is the one EpisodeDownloadTask later shows and dismisses. Item 6, add
            // to board, is offered only when getVotes is 0; item 5, add to queue, is always
            // offered.
            holder.ctaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(context)) {
                        loadingDialog = new CustomProgressDialog(context);
                        final PopupMenu menu = new PopupMenu(context, holder.ctaImage);
                        if (post.getVotes() == 0) {
                            menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        }
                        menu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        menu.show();
                        Intent detailIntent = new Intent(context, Activity_EpisodeDetail.class);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // Returning false from the listener lets the menu close normally
                                // after any choice.
                                switch (item.getItemId()) {
                                    // With getVotes 0 the episode is queued by id only if getDate,
                                    // the audio URL the download task opens, is present; otherwise
                                    // it goes through markAndQueueEpisode with the current access
                                    // token.
                                    case 5:
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (post.getVotes() == 0) {
                                                if (post.getDate() != null) {
                                                    appUtils.queueEpisode("" + post.getPosition(), loadingDialog, sessionManager, appUtils, apiService);
                                                } else {
                                                    appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                                }
                                            } else {
                                                appUtils.markAndQueueEpisode(accessToken, post, apiService);
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    // Opens the playlist picker with this episode's id and a
                                    // caller marker for the next screen to read.
                                    case 6:
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (post.getDate() != null) {
                                                Intent intent = new Intent(context, ActivityAddToPlaylist.class);
                                                intent.putExtra("episodeID", post.getPosition());
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    // Runs EpisodeDownloadTask, which checks that the audio URL
                                    // answers before the episode is added to the download queue.
                                    case 8:
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (post.getVotes() == 0) {
                                                if (post.getDate() != null) {
                                                    new EpisodeDownloadTask().execute(post);
                                                } else {
                                                    appUtils.showToast(getString(R.string.str_audio_file_error));
                                                }
                                            } else {
                                                appUtils.markAndQueueEpisode(accessToken, post, apiService);
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });

                        menu.show();
                    }
                }
            });

            // getDescription holds the show image path. If getFileNameFromPath returns "abc", the
            // cache file is show_image/abc_other.png under the app's files directory. When it is
            // missing, a background download saves it under that name for later binds and
            // ImageLoader is given the row's image view; otherwise the cached PNG is decoded into
            // the view.
            String showImageStr = post.getDescription();
            String fileName = appUtils.getFileNameFromPath(showImageStr);
            File file1 = new File(getFilesDir() + "/show_image", fileName + "_other.png");
            if (!file1.exists()) {
                new BitmapDownloadTask().execute(showImageStr, fileName + "");
                ImageLoader imageLoader = new ImageLoader(context, showImageStr, holder.mainContainer, "200", "200", 0, 3);
            } else {
                holder.mainContainer.setImageBitmap(appUtils.loadShowImage(Activity_ListeningHistory.this, fileName + "_other.png"));
            }

        }

        /**
         * The result code lives in the status field, set in doInBackground and read in
         * onPostExecute; AsyncTask makes the background write visible to the UI thread. 1 means
         * HTTP 200, -1 means 404, and 0 covers any other code or an IOException.
         */
        class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
            int status = 0;
            HttpURLConnection connection;

            @Override
            protected void onPreExecute() {
                // Shown on the UI thread before the background check starts; onDownloadResult
                // dismisses it whatever the outcome.
                loadingDialog.show();
            }

            protected PostDetails downloadEpisode(PostDetails... urls) {
                try {

                    if (!urls[0].getDate().contains("https")) {
                        String url = urls[0].getDate().replace("http", "http");
                        urls[0].setDate(url);
                    }

                    // getDate is used as the audio URL.
                    connection = (HttpURLConnection) new URL(urls[0].getDate()).openConnection();

                    connection.setRequestMethod("GET");
                    // Redirect following is turned off for this connection only, so a redirect
                    // comes back as a 3xx code and the hops below are handled by hand.
                    connection.setInstanceFollowRedirects(false);
                    connection.setDoInput(true);
                    connection.connect();
                    // Follow up to three redirects by hand
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 301 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {
                        // The replacement connections keep the default redirect setting; only the
                        // first connection turns it off.
                        connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
                        connection.setRequestMethod("GET");

                        connection.connect();

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 301 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {
                            connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
                            connection.setRequestMethod("GET");

                            connection.connect();

                            if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == 301 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || connection.getResponseCode() == 307) {
                                connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
                                connection.setRequestMethod("GET");

                                connection.connect();
                            }
                        }
                    }

                    // Only the code of the last connection opened decides the status.
                    Log.e("response", connection.getResponseCode() + " / " + connection.getHeaderFields());
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                        status = 1;
                    else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
                        status = -1;
                    else
                        status = 0;
                } catch (IOException e) {
                    status = 0;
                }
                // Returns the same PostDetails it was given, so onPostExecute can queue exactly
                // that episode.
                return urls[0];
            }

            /**
             * Runs on the UI thread. Only status 1 adds the episode to the download queue; -1 and
             * 0 show different error messages.
             */
            protected void onDownloadResult(PostDetails postDetail) {
                if (status == 1) {
                    appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                    appUtils.addToDownloadQueue(postDetail);
                } else if (status == -1) {
                    appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
                } else {
                    appUtils.showToast(getString(R.string.str_episode_download_error));
                }
                loadingDialog.dismiss();
            }

            @Override
            protected PostDetails doInBackground(PostDetails... params) {
                return downloadEpisode(params);
            }

            @Override
            protected void onPostExecute(PostDetails episodeDetails) {
                onDownloadResult(episodeDetails);
            }
        }

        /**
         * Reads the shared list directly, so the count changes as soon as the activity appends to
         * it or clears it.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up each row view once, when the row is inflated, so binding does not search the
         * layout again.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {
            final ImageView mainContainer, ctaImage;
            final TextView episodeName, showName, duration;
            final View selectedView;
            ImageView discreteIcon;
            final LinearLayout mainLayout;
            final CardView episodeCard, showLogoCard;

            HistoryViewHolder(View itemView) {
                super(itemView);
                mainContainer = itemView.findViewById(R.id.linear_mainContainer);
                ctaImage = itemView.findViewById(R.id.imgB_ctaEpisode);
                episodeName = itemView.findViewById(R.id.txt_episodeName);
                showName = itemView.findViewById(R.id.txt_showName);
                duration = itemView.findViewById(R.id.txt_episode_duration);
                discreteIcon = itemView.findViewById(R.id.imgV_discrete);
                selectedView = itemView.findViewById(R.id.view_selected);
                mainLayout = itemView.findViewById(R.id.main_linear);
                episodeCard = itemView.findViewById(R.id.cardV_episode);
                showLogoCard = itemView.findViewById(R.id.imgV_showLogo);
            }
        }
    }

    /**
     * A null bitmap, which is what a failed download produces, is ignored. The show_image folder
     * is created if missing, and any write error is only printed. PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    private void saveImage(Context context, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        FileOutputStream foStream;
        try {
            File file = new File(context.getFilesDir(), "show_image");
            file.mkdirs();
            File saveFile = new File(file, imageName);
            foStream = new FileOutputStream(saveFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments are the image URL first and the cache file base name second; the name is kept in
     * sid so onPostExecute can save under it.
     */
    class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String sid = "";

        @Override
        protected Bitmap doInBackground(String... url) {
            return loadBitmapFromArgs(url);
        }

        /**
         * Appends w=200&h=200 as a query string, so "path/x.png" is fetched as
         * "path/x.png?w=200&h=200". Any exception gives null, and BitmapFactory also returns null
         * for data it cannot decode.
         */
        private Bitmap downloadBitmap(String url, String sid) {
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

        @Override
        protected void onPostExecute(Bitmap result) {
            saveShowImage(result);
        }

        /**
         * Expects at least two arguments; index 1 becomes the base name used when the bitmap is
         * saved.
         */
        protected Bitmap loadBitmapFromArgs(String[] args) {
            sid = args[1];
            return downloadBitmap(args[0], sid);
        }

        /**
         * Runs on the UI thread after the download and writes show_image/<sid>_other.png, the file
         * onBindViewHolder checks for on later binds.
         */
        protected void saveShowImage(Bitmap bitmap) {
            saveImage(Activity_ListeningHistory.this, bitmap, sid + "_other.png");
        }
    }
}
