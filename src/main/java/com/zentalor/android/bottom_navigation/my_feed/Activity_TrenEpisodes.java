/*
 * Shows a paged list of trending episodes from the API, where each card opens a popup menu to
 * view, play, like, comment on, queue, add to a playlist board, or download the episode. onStart
 * builds a fresh list and adapter and binds Paginate to paginateCallbacks. Paginate calls
 * onLoadMore, which raises retryCount and calls loadEpisodes, and each non-empty response appends
 * to the episodes list that the adapter shares. Menu actions show progressDialog and enqueue a
 * Retrofit call whose callback dismisses it. The board flow runs loadBoards, then showBoardPicker,
 * then either a direct add or showAddBoardDialog, createPlaylist, saveBoardLocally and
 * addEpisodeToBoard; shake detection is registered in onResume and removed in onPause and onStop.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.BoardRecord;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.paginate.Paginate;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

public class Activity_TrenEpisodes extends AppCompatActivity {

    /**
     * These static feedback fields are filled in onCreate from the device name, helper device
     * info, a fixed version text, the current time and the signed-in user's email. Being static,
     * they hold the values from the most recent onCreate of any instance.
     */
    private static String deviceId;
    private static String deviceName;
    private static String appVersion;
    private static String feedbackBody = "";
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String timestamp;
    private static String userEmail;
    private Toolbar toolbar;
    private TextView errorText;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private EpisodesAdapter episodesAdapter;

    private Paginate paginator;
    /**
     * Read from the user session in onCreate and sent with every page request and both board-add
     * calls; the like, queue and create-playlist actions instead re-read the token from the
     * session at click time.
     */
    private String apiToken = "";
    private String accessToken;

    /**
     * selectedEpisodeId and selectedEpisodeTitle carry the episode chosen in menu item 6 across
     * two async steps: the board list response and, if a new playlist is made, the create
     * response. selectedEpisodeId must parse as an int because loadBoards passes it to
     * Integer.parseInt.
     */
    private String selectedEpisodeId = "";
    private String selectedEpisodeTitle = "";
    private String selectedBoardId;
    private String selectedBoardName;
    /**
     * Position picked in the board dialog, which is one greater than the matching index in
     * boardIds because boardNames starts with the add-new entry.
     */
    private int selectedBoardIndex = 0;
    /**
     * After loadBoards, boardNames holds one more entry than boardIds: entry 0 is the add-new
     * item, and entry k+1 names boardIds entry k.
     */
    private List<String> boardIds = new ArrayList<>();
    private List<String> boardNames = new ArrayList<>();
    /**
     * Created in onStart and handed to the adapter by reference, so appends in loadEpisodes and
     * the clear in the refresh listener change what the adapter shows without a new adapter.
     */
    private List<PostDetails> episodes;

    /**
     * Static and rebuilt in every onCreate, so all instances share the service built by the latest
     * create.
     */
    private static ZentalorApi apiService;

    /**
     * Highest page number reported by the server. It starts at 1 and is reset to 1 by onStart and
     * refresh, so hasLoadedAllItems is false (0 >= 1 fails) until the first page arrives.
     */
    private int lastPage = 1;
    /**
     * Total page count from the last non-empty response. loadMoreRunnable compares it with 10 to
     * decide whether to cap retryCount.
     */
    private int totalPages;
    private boolean isLoading = false;
    /**
     * Page number sent with each trending request; see paginateCallbacks for how it advances.
     */
    private int retryCount = 0;
    /**
     * Posts loadMoreRunnable. onCreate creates it, and both the refresh listener and the runnable
     * replace it with a new Handler.
     */
    private Handler handler;

    private CustomProgressDialog progressDialog;
    private FontHelper typefaceHelper;
    private UserSession preferences;
    private EpisodeSession episodeSession;
    private AppHelper messageHelper;
    private DatabaseHelper boardDbHelper;

    /**
     * Runs 3 seconds after each load request from paginateCallbacks.onLoadMore(). It raises retryCount
     * again, so one onLoadMore() call can fetch two pages. For example, from retryCount 0, onLoadMore() requests
     * page 1 and this runnable then requests page 2, as long as lastPage is at least 2.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override public void run() {
            retryCount++;
            if (retryCount <= lastPage) {
                loadEpisodes(apiToken);
                // Clearing isLoading here, about 3 seconds after onLoadMore set it, is what lets
                // Paginate ask for more again.
                isLoading = false;
            }
            // When the server reports fewer than 10 total pages, retryCount is capped at lastPage,
            // which makes paginateCallbacks.hasLoadedAllItems() return true once the pages run out.
            if (totalPages < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                // Example: with lastPage 2, onLoadMore moves retryCount to 2; the runnable moves
                // it to 3, skips the request because 3 > 2, and the cap brings it back to 2.
                retryCount = Math.min(retryCount, lastPage);
            }
        }
    };

    /**
     * retryCount is the page number sent to the server. It starts at 0, and onLoadMore() raises it before
     * each request. isLoading() reports whether a request is in flight. hasLoadedAllItems() reports the end of paging once
     * retryCount reaches or passes lastPage.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override public void onLoadMore() {
            // isLoading stays true until loadMoreRunnable clears it, so Paginate makes no further
            // onLoadMore call in that 3-second window. If the runnable finds retryCount past
            // lastPage and totalPages is 10 or more, neither of its branches clears isLoading, but
            // hasLoadedAllItems is already true in that case.
            isLoading = true;
            retryCount++;
            loadEpisodes(apiToken);
            // The delayed runnable raises retryCount again and may request the following page.
            handler.postDelayed(loadMoreRunnable, 3000L);
        }

        @Override public boolean isLoading() {
            return isLoading;
        }

        @Override public boolean hasLoadedAllItems() {
            // Example: after a response sets lastPage to 5, paging continues while retryCount is 0
            // to 4 and stops once it reaches 5.
            return retryCount >= lastPage;
        }
    };

    private Dialog dialog;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private ImageButton backButton;

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. It also
     * creates progressDialog, which onCreate shows right after this runs and every network
     * callback dismisses.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        errorText = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_trenEpisodes);
        progressDialog = new CustomProgressDialog(this);
        refreshLayout = findViewById(R.id.swipeRefresh);
        backButton = findViewById(R.id.imgB_back_collapsed);
        // The collapsed-toolbar back button leads to the same onBackPressed path as the system
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_TrenEpisodes.this.onBackPressed();
            }
        });
    }

    /**
     * Requests the page numbered by retryCount at call time, not when the response arrives.
     * Retrofit delivers enqueue callbacks on the main thread on Android, so the list and views
     * below are changed on the UI thread.
     */
    private void loadEpisodes(String userApiToken) {
        final String str = "No";
        apiService.getTrendingEpisodes(str, str, accessToken, userApiToken, retryCount).enqueue(new Callback<EpisodeListResponse>() {
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        int size = response.body().getData().getEpisodes().size();
                        // An empty page hides the list and shows the error layout, leaving
                        // lastPage and totalPages unchanged. This can also hide items that earlier
                        // pages already added.
                        if (size > 0) {
                            // lastPage and totalPages are overwritten by every non-empty page, so
                            // the paging checks follow the latest server values.
                            lastPage = response.body().getData().getLastPage();
                            totalPages = response.body().getData().getTotalPages();
                            for (int i = 0; i < size; i++) {
                                // The loop index i passed to PostDetails restarts at 0 on every
                                // page, so it is the index within that page, not within the whole
                                // list.
                                PostDetails postDetails = new PostDetails(response.body().getData().getEpisodes().get(i).getId(), response.body().getData().getEpisodes().get(i).getShowId(), response.body().getData().getEpisodes().get(i).getTitle(), response.body().getData().getEpisodes().get(i).getShowName(), response.body().getData().getEpisodes().get(i).getImage(), (String) response.body().getData().getEpisodes().get(i).getAudioFile(), (String) response.body().getData().getEpisodes().get(i).getDuration(), response.body().getData().getEpisodes().get(i).getLike(), i, response.body().getData().getEpisodes().get(i).getLikeCount(), response.body().getData().getEpisodes().get(i).getCommentCount());
                                episodes.add(postDetails);
                            }
                            // A full data-set notification redraws all rows, including those from
                            // earlier pages.
                            episodesAdapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // This dismisses the dialog that onCreate shows before the first page.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Ends the swipe-to-refresh spinner that the refresh gesture started.
                    refreshLayout.setRefreshing(false);
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                // The throwable's message is shown as a toast before the dialog and spinner are
                // cleared.
                messageHelper.showToast(t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the "add" queue action for one episode id. On a first-time add, the server's copy of
     * the episode is written to the local queue table and the main screen is told that the queue
     * changed.
     */
    private void addEpisode(String userApiToken, final int episodeId) {
        String str = "No";
        apiService.manageQueue(str, str, accessToken, userApiToken, "add", episodeId).enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                // A null body covers both unsuccessful responses and empty bodies; only the dialog
                // is dismissed.
                if (body == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                if (body.get("status").getAsBoolean()) {
                    String message = body.get("message").getAsString();
                    // Only a first-time add (already_added 0) changes the local database, raises
                    // the AppState counter and notifies the playback listener; otherwise only the
                    // server message is shown.
                    if (body.get("already_added").getAsInt() == 0) {
                        JsonObject feedData = body.getAsJsonObject("data");
                        int feedId = feedData.get("id").getAsInt();
                        int showId = feedData.get("show_id").getAsInt();
                        String episodeTitle = feedData.get("title").getAsString();
                        String showName = feedData.get("show_name").getAsString();
                        String image = feedData.get("image").getAsString();
                        String audioFile = feedData.get("audio_file").getAsString();
                        int likeCount = feedData.get("like_count").getAsInt();
                        int commentCount = feedData.get("comment_count").getAsInt();
                        String duration;
                        if (feedData.get("duration") != null) {
                            duration = feedData.get("duration").toString();
                        } else {
                            duration = "";
                        }
                        String like = feedData.get("like").getAsString();
                        // Deleting any existing row first keeps a single local queue row per
                        // episode id before the fresh insert.
                        if (boardDbHelper.getQueueEpisodesByEpisodeId(feedId).size() != 0) {
                            boardDbHelper.deleteQueueEpisode(feedId);
                        }
                        // The like field is compared as the text "true", and the record stores 1
                        // or 0 in the same slot for liked or not liked.
                        if (like.equals("true")) {
                            boardDbHelper.insertQueueEpisode(new EpisodeRecord(feedId, episodeTitle, showId, showName, image, duration, audioFile, "", 1, likeCount, commentCount, "0", 0));
                        } else {
                            boardDbHelper.insertQueueEpisode(new EpisodeRecord(feedId, episodeTitle, showId, showName, image, duration, audioFile, "", 0, likeCount, commentCount, "0", 0));
                        }
                        messageHelper.showToast(message);
                        AppState.playbackSpeedIndex++;
                        // The listener is static on Activity_Main and may be unset, hence the null
                        // check before telling it the queue changed.
                        if (Activity_Main.getPlaybackListener() != null) {
                            Activity_Main.getPlaybackListener().onQueueUpdated();
                        }
                    } else {
                        messageHelper.showToast(message);
                    }
                } else {
                    messageHelper.showToast("");
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * episodePosition is the adapter position captured when the menu was opened. The response
     * writes the like state to the items whose id matches episodeId when it arrives.
     */
    private void likeEpisode(String userApiToken, final int episodeId, final int episodePosition) {
        final String str = "No";
        apiService.toggleLike(str, str, accessToken, userApiToken, String.valueOf(episodeId)).enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                if (body == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                if (body.get("status").getAsBoolean()) {
                    String message = body.get("message").getAsString();
                    messageHelper.showToast(message);
                    int likeFlag = body.get("flag").getAsInt();
                    String data = body.get("data").getAsString();
                    // The session like state is written only when AppState.scrollDelta holds this
                    // episode id. Menu item 2 sets scrollDelta to the id of the episode it starts.
                    if (AppState.scrollDelta == episodeId) {
                        episodeSession.setLikeStatus(String.valueOf(likeFlag), data);
                    }
                    // Every list item whose getPosition() equals episodeId is updated, so the same
                    // episode loaded on two pages changes in both places.
                    for (PostDetails item : episodes) {
                        if (item.getPosition() == episodeId) {
                            // The stored "true"/"false" text is what the card menu reads to label
                            // item 3 as Like or Dislike.
                            item.setAuthor(likeFlag == 1 ? "true" : "false");
                        }
                    }
                    episodesAdapter.notifyDataSetChanged();
                    // Both static listeners on Activity_Main get the same flag and id, each only
                    // when it is set.
                    if (Activity_Main.getProgressListener() != null) {
                        Activity_Main.getProgressListener().onLikeChanged(likeFlag, episodeId);
                    }
                    if (Activity_Main.getCountListener() != null) {
                        Activity_Main.getCountListener().onLikeChanged(likeFlag, episodeId);
                    }
                } else {
                    messageHelper.showToast("");
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the user's boards and, on success, opens the board picker for the episode stored in
     * selectedEpisodeId and selectedEpisodeTitle. Failure and unsuccessful responses only dismiss
     * the dialog.
     */
    private void loadBoards(String userApiToken) {
        final String str = "No";
        apiService.getMyBoards(str, str, accessToken, userApiToken).enqueue(new Callback<MyBoardsResponse>() {
            public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                if (response.isSuccessful() && response.body().getStatus()) {
                    // New lists replace the old ones, so boards from an earlier fetch never stay
                    // behind.
                    boardIds = new ArrayList<>();
                    boardNames = new ArrayList<>();
                    int boardCount = response.body().getData().getBoards().size();
                    boardNames.add("Add New Playlist");
                    if (boardCount > 0) {
                        for (int i = 0; i < boardCount; i++) {
                            int id = response.body().getData().getBoards().get(i).getId();
                            String title = response.body().getData().getBoards().get(i).getBoardName();
                            boardIds.add(String.valueOf(id));
                            boardNames.add(title);
                        }
                    }
                    Activity_TrenEpisodes activity_TrenEpisodes = Activity_TrenEpisodes.this;
                    // Opening the picker from the response callback means the choice always uses
                    // the freshly loaded board list.
                    activity_TrenEpisodes.showBoardPicker(Integer.parseInt(activity_TrenEpisodes.selectedEpisodeId), activity_TrenEpisodes.selectedEpisodeTitle);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * With no saved boards (boardIds empty), this skips the list and goes straight to the
     * create-board dialog.
     */
    private void showBoardPicker(final int id, final String title) {
        if (boardIds.size() > 0) {
            // Preselected index -1 means no entry starts checked; each tap calls onSelection.
            new MaterialDialog.Builder(this).title(R.string.chooseBoardDialogTitle).items(boardNames).itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                    Log.e("which", "" + position);
                    // Position 0 is the add-new entry and opens the create dialog; any other
                    // position maps to a board.
                    if (position != 0) {
                        selectedBoardIndex = position;
                        progressDialog.show();
                        int index = 0;
                        // Walks to index selectedBoardIndex - 1. Example: tapping position 2 stops
                        // at index 1 and takes boardIds entry 1 with boardNames entry 2.
                        while (true) {
                            if (index >= boardIds.size()) {
                                break;
                            } else if (index == selectedBoardIndex - 1) {
                                selectedBoardId = boardIds.get(index);
                                // Entry 0 of the names list is the "Add New Playlist" item
                                selectedBoardName = boardNames.get(index + 1);
                                break;
                            } else {
                                index++;
                            }
                        }
                        // The add is sent only when a board id was found and is non-empty.
                        if (!(selectedBoardId == null || selectedBoardId.equals("") || String.valueOf(id).equals(""))) {
                            addEpisodeToSelectedBoard(selectedBoardId, selectedBoardName, String.valueOf(id), title);
                        }
                        return true;
                    }
                    showAddBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
                    return true;
                }

                // Adds the episode to the chosen board by id, using the activity's apiToken field.
                // On success it toasts the board name and tells the main screen that the boards
                // changed.
                private void addEpisodeToSelectedBoard(String boardId, final String boardName, String episodeId, String episodeTitle) {
                    final String str = "No";
                    apiService.addToBoard(str, str, accessToken, apiToken, boardId, episodeId).enqueue(new Callback<JsonObject>() {
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                JsonObject body = response.body();
                                assert body != null;
                                if (body.get("status").getAsBoolean()) {
                                    messageHelper.showToast("Added to " + boardName);
                                    if (Activity_Main.getControlListener() != null) {
                                        Activity_Main.getControlListener().onBoardsChanged();
                                    }
                                } else {
                                    String message = body.get("message").getAsString();
                                    messageHelper.showToast(message);
                                }
                            }
                            // The dialog is dismissed for every response, successful or not, after
                            // any toast.
                            progressDialog.dismiss();
                        }

                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }).show();
        } else {
            showAddBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
        }
    }

    /**
     * Builds and shows the create-playlist dialog. The privacy switch sets "Y" or "N", and OK
     * passes the trimmed name and that flag to createPlaylist.
     */
    private void showAddBoardDialog(String dataHeading, String dataText, String positiveButtonText, String negativeButtonText) {
        // A one-element array lets the switch listener change the value that the OK listener reads
        // later, since anonymous classes can only capture final locals.
        final String[] privacy = {"N"};
        dialog = new Dialog(this);
        // Whether back or an outside touch can cancel the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView imgIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etNewBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        SwitchCompat switcher = dialog.findViewById(R.id.scBoardType);
        switcher.setVisibility(View.VISIBLE);
        // Resource id 0 clears the icon image.
        imgIcon.setImageResource(0);
        tvHeadingText.setText(dataHeading);
        tvDataText.setText(dataText);
        tvOkButton.setText(positiveButtonText);
        tvCancelButton.setText(negativeButtonText);
        typefaceHelper.applySemiBoldFont(tvHeadingText);
        typefaceHelper.applySansRegularFont(tvDataText);
        typefaceHelper.applySansRegularFont(etNewBoardName);
        typefaceHelper.applySemiBoldFont(tvOkButton);
        typefaceHelper.applySemiBoldFont(tvCancelButton);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privacy[0] = "Y";
                } else {
                    privacy[0] = "N";
                }
            }
        });
        tvOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Validation order is an empty name first, then connectivity; either one keeps the
                // dialog open with a toast.
                if (messageHelper.isEmpty(etNewBoardName)) {
                    messageHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                    return;
                }
                if (!AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                String boardName = etNewBoardName.getText().toString().trim();
                // The token is read again from a new UserSession at click time rather than taken
                // from the apiToken field.
                String apiToken = new UserSession(Activity_TrenEpisodes.this).getUserData().get("api_token");
                createPlaylist(apiToken, boardName, privacy[0]);
                // The dialog closes as soon as the request is sent; createPlaylist's own progress
                // dialog covers the wait.
                dialog.dismiss();
            }
        });
        tvCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates a board with the given name and privacy flag. On success it stores the board locally
     * and then adds the pending selected episode to it through saveBoardLocally.
     */
    private void createPlaylist(String userApiToken, String playlistName, String isPrivate) {
        progressDialog.show();
        final String str = "No";
        apiService.createBoard(str, str, accessToken, userApiToken, playlistName, "", isPrivate, "").enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed on any response, before the body is checked.
                progressDialog.dismiss();
                if (response.body() != null) {
                    JsonObject body = response.body();
                    if (body.get("status").getAsBoolean()) {
                        messageHelper.showToast("Playlist Created!");
                        JsonObject data = body.get("data").getAsJsonObject();
                        // The record is built from the response's data object, with followers
                        // fixed at "0" and privacy set separately from the "private" field.
                        BoardRecord boardRecord = new BoardRecord(data.get("id").getAsString(), data.get("board_name").getAsString(), data.get("image").getAsString(), data.get("no_of_episodes").getAsString(), "0", data.get("last_updated").getAsString(), data.get("timestamp").getAsString());
                        boardRecord.setIsPrivate(data.get("private").getAsString());
                        Activity_TrenEpisodes activity_TrenEpisodes = Activity_TrenEpisodes.this;
                        // Passes the episode picked in menu item 6, so creating a board from the
                        // picker also puts that episode into it.
                        activity_TrenEpisodes.saveBoardLocally(boardRecord, activity_TrenEpisodes.selectedEpisodeId, selectedEpisodeTitle);
                        return;
                    }
                    String message = body.get("message").getAsString();
                    messageHelper.showToast(message);
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast(t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Adds an episode to a board, here the one just created. On success it toasts the board name
     * and notifies the main screen's control listener.
     */
    private void addEpisodeToBoard(String playlistId, final String playlistName, String episodeId, String episodeTitle) {
        String str = "No";
        apiService.addToBoard(str, str, accessToken, apiToken, playlistId, episodeId).enqueue(new Callback<JsonObject>() {
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject body = response.body();
                    assert body != null;
                    if (body.get("status").getAsBoolean()) {
                        messageHelper.showToast("Added to " + playlistName);
                        if (Activity_Main.getControlListener() != null) {
                            Activity_Main.getControlListener().onBoardsChanged();
                        }
                    } else {
                        String message = body.get("message").getAsString();
                        messageHelper.showToast(message);
                    }
                }
                // Dismissed for every response, including unsuccessful HTTP statuses where nothing
                // is toasted.
                progressDialog.dismiss();
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Inserts the new board as a row of TABLE_MY_BOARD through a writable database and closes it,
     * and only then asks the server to add the episode. The local row is written whether or not
     * that later add succeeds.
     */
    private void saveBoardLocally(BoardRecord record, String episodeId, String episodeTitle) {
        SQLiteDatabase db = boardDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("KEY_MY_BOARD_ID", record.boardId);
        values.put("KEY_MY_BOARD_NAME", record.boardName);
        values.put("KEY_MY_BOARD_IMAGE", record.image);
        values.put("KEY_MY_BOARD_NO_OF_EPISODES", record.episodeCount);
        values.put("KEY_MY_BOARD_FOLLOWERS", record.followers);
        values.put("KEY_MY_BOARD_UPDATED_DATE", record.updatedDate);
        // Appends the character 1 to the timestamp text, so a timestamp of 42 is stored as 421.
        values.put("KEY_MY_BOARD_TIMESTAMP", record.timestamp + "1");
        values.put("KEY_MY_BOARD_IS_PRIVATE", record.getIsPrivate());
        db.insert("TABLE_MY_BOARD", null, values);
        db.close();
        addEpisodeToBoard(record.boardId, record.boardName, episodeId, episodeTitle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, whose lookups need the inflated layout.
        setContentView(R.layout.activity_tren_episodes);
        new StatusBarHelper(this).applyWindowTheme(7);
        initViews();
        typefaceHelper = new FontHelper(this);
        typefaceHelper.applySemiBoldFont(errorText);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        preferences = new UserSession(this);
        episodeSession = new EpisodeSession(this);
        HashMap<String, String> user = preferences.getUserData();
        // apiToken and accessToken are taken once here; both go into every API call this screen
        // makes.
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        messageHelper = new AppHelper(this);
        boardDbHelper = new DatabaseHelper(this);
        // Shown before the first page request; the first loadEpisodes callback dismisses it.
        progressDialog.show();
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        retryCount = 0;
        // Refresh resets paging and empties the shared list without calling loadEpisodes itself.
        // The next page, and the end of the spinner, come from a later onLoadMore request and its
        // callback.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                retryCount = 0;
                episodes.clear();
                episodesAdapter.notifyDataSetChanged();
                handler.removeCallbacks(loadMoreRunnable);
                // The old handler's pending runnable is removed first, then a new Handler takes
                // over for later posts.
                handler = new Handler();
                isLoading = false;
                lastPage = 1;
            }
        });
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        Date date = new Date();
        // hh with a gives a 12-hour clock followed by the AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateTime = dateFormat.format(date);
        feedbackPrefix = feedbackPrefix;
        deviceName = DeviceName.getDeviceName();
        deviceId = messageHelper.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = currentDateTime;
        userEmail = user.get("email");
        feedbackBody = "";
        // Builds the feedback text: a prompt, blank lines for the user's text, a separator, then
        // the device name, device info, version text, timestamp and email.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceName + "\n" + deviceId + "\n" + appVersion + "\n" + timestamp + "\nUsername: \nEmail Id: " + userEmail + "\n\n\n";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Shaking the device opens the Instabug reporter
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int i) {
                // The reporter's shake threshold is set on every shake, just before the reporter
                // opens.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in both onPause and onStop stops accelerometer events whenever the screen
        // is not in the foreground; onResume registers again.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI asks for a delivery rate suited to UI updates rather than the fastest
        // rate.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list and adapter are rebuilt on every start. Returning to this screen shows an empty
        // list until the next page arrives; paging restarts from the first page.
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        retryCount = 0;
        lastPage = 1;
        // episodes and the adapter get the same new list, so later appends from loadEpisodes show
        // up in this adapter.
        episodes = new ArrayList<>();
        episodesAdapter = new EpisodesAdapter(this, episodes);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(episodesAdapter);
        // Unbinding the previous paginator before building a new one keeps only one set of scroll
        // callbacks on the RecyclerView.
        if (paginator != null) {
            paginator.unbind();
        }
        // A threshold of 2 asks for more once the user is within two items of the end. A span size
        // of 1 fits the single-column GridLayoutManager.
        paginator = Paginate.with(recyclerView, paginateCallbacks).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            @Override
            public int getSpanSize() {
                return 1;
            }
        }).build();
    }

    private int getItemSpacing() {
        // 0 dp converts to 0 px at any density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here, as back; every other item goes to the
        // superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Single-view-type adapter over the activity's list. Each row shows the episode card and wires
     * the click, long-press and seven-item popup menu.
     */
    class EpisodesAdapter extends RecyclerView.Adapter {
        private final Context context;
        /**
         * The same list object the activity holds, so activity-side appends and clears are what
         * this adapter reports.
         */
        private final List<PostDetails> episodes;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int type) {
            return createEpisodeViewHolder(group, type);
        }

        private EpisodesAdapter(Context ctx, List<PostDetails> episodeList) {
            context = ctx;
            episodes = episodeList;
        }

        public EpisodeViewHolder createEpisodeViewHolder(ViewGroup group, int type) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.card_recommendedepisodes, group, false);
            EpisodeViewHolder holder = new EpisodeViewHolder(view);
            return holder;
        }

        /**
         * Binding sets fonts and text, loads the logo, applies the highlight, and wires the click
         * listeners again on every bind, so recycled holders pick up the current episode.
         */
        public void bindEpisode(final EpisodeViewHolder holder, final int position) {
            final PostDetails episode = episodes.get(position);
            typefaceHelper.applySansRegularFont(holder.episodeName);
            typefaceHelper.applySemiBoldFont(holder.showName);
            typefaceHelper.applySansRegularFont(holder.episodeDuration);
            holder.episodeName.setText(episode.getName());
            holder.showName.setText(episode.getSlug());
            if (episode.getTitle() != null) {
                holder.episodeDuration.setText(episode.getTitle());
            } else {
                // A null value makes the text view INVISIBLE, which keeps its space in the card
                // layout.
                holder.episodeDuration.setVisibility(View.INVISIBLE);
            }
            String imageUrl = episode.getDescription();
            // Use the cached logo file when present, otherwise load it from the URL
            if (getFileStreamPath(episode.getIndex() + ".png").exists()) {
                holder.episodeLogo.setImageBitmap(messageHelper.loadInternalImage(Activity_TrenEpisodes.this, episode.getIndex() + ".png"));
            } else {
                new ImageLoader(context, imageUrl, holder.episodeLogo, "150", "150", 0, 1);
            }
            // The card whose getPosition() equals AppState.scrollDelta gets the side marker and
            // grey background; menu item 2 sets scrollDelta when it starts an episode.
            if (AppState.scrollDelta == episode.getPosition()) {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectedView.setBackgroundColor(context.getResources().getColor(R.color.side_bluish));
                holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));
            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.episodeCard.setOnLongClickListener(new View.OnLongClickListener() {
                // A long press opens the same popup menu as the menu button.
                public boolean onLongClick(View view) {
                    holder.menuButton.performClick();
                    return true;
                }
            });
            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Detail opens only with a connection; the episode id is passed as text under
                    // "episodeId".
                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                        Intent intent = new Intent(Activity_TrenEpisodes.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                        intent.putExtra("calledByComment", false);
                        startActivity(intent);
                        return;
                    }
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Item ids 1 to 7 are matched by the switch below: view, play, like or
                    // dislike, comment, queue, board and download.
                    PopupMenu menu = new PopupMenu(Activity_TrenEpisodes.this, holder.menuButton);
                    menu.getMenu().add(0, 1, 0, R.string.menuItemViewEpisode);
                    menu.getMenu().add(0, 2, 0, R.string.menuItemPlay);
                    if (episode.getAuthor().equals("true")) {
                        menu.getMenu().add(0, 3, 0, R.string.menuItemDislike);
                    } else {
                        menu.getMenu().add(0, 3, 0, R.string.menuItemLike);
                    }
                    menu.getMenu().add(0, 4, 0, R.string.menuItemComment);
                    menu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                    menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    menu.getMenu().add(0, 7, 0, R.string.menuItemDownload);
                    menu.show();
                    // One intent serves both item 1 and item 4; they differ only in the
                    // calledByComment extra.
                    final Intent intent = new Intent(Activity_TrenEpisodes.this, Activity_EpisodeDetail.class);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 1:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", false);
                                        startActivity(intent);
                                        break;
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                case 2:
                                    // Playing offline is allowed only when the local database
                                    // shows at least one download for this episode id; with a
                                    // connection any episode passes this check.
                                    if (!AppHelper.isNetworkConnected(Activity_TrenEpisodes.this) && boardDbHelper.getDownloadCountByEpisodeId(episode.getPosition()) <= 0) {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    } else if (episode.getDate() != null) {
                                        AppState.visibleItemCount = 0;
                                        // The session is cleared before the new episode's fields
                                        // are saved, so no values from the previous episode
                                        // remain.
                                        episodeSession.clear();
                                        String episodeName = episode.getName();
                                        String singleEpisodeId = String.valueOf(episode.getPosition());
                                        String pageSlug = episode.getDescription();
                                        String s1 = episode.getSlug();
                                        String queueId = String.valueOf(episode.getIndex());
                                        String queuePath = episode.getDate();
                                        String startPosition = episode.getTitle();
                                        String isEnabled = episode.getAuthor();
                                        String s3 = String.valueOf(episode.getCount());
                                        String s2 = String.valueOf(episode.getTotal());
                                        episodeSession.saveEpisodeWithoutShareLink(episodeName, singleEpisodeId, pageSlug, s1, queueId, queuePath, startPosition, "", String.valueOf(0), "", isEnabled, s3, s2, "0", queuePath);
                                        AppState.maxRetryAttempts = 1;
                                        AppState.pageSize = 1;
                                        AppState.isFromQueue = 0;
                                        AppState.bufferedSeconds = 0;
                                        AppState.durationSeconds = 0;
                                        AppState.queuePosition = 0;
                                        // scrollDelta becomes this episode's id, which bindEpisode
                                        // uses for the highlight and likeEpisode uses to decide
                                        // whether to update the session.
                                        AppState.scrollDelta = Integer.parseInt(singleEpisodeId);
                                        AppState.colorIndex = 1;
                                        // After setting playback state, the screen closes and
                                        // returns to the previous one.
                                        onBackPressed();
                                        break;
                                    } else {
                                        messageHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                        break;
                                    }
                                case 3:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        String userApiToken = preferences.getUserData().get("api_token");
                                        progressDialog.show();
                                        likeEpisode(userApiToken, episode.getPosition(), position);
                                        break;
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                case 4:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", true);
                                        startActivity(intent);
                                        break;
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                case 5:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        // Both queue branches send the same add request. Without
                                        // an audio value nothing is sent and no message is shown;
                                        // control reaches the break after this block.
                                        if (episode.getDate() != null) {
                                            if (boardDbHelper.getQueueEpisodesByEpisodeId(episode.getPosition()).size() != 0) {
                                                progressDialog.show();
                                                String userApiToken = preferences.getUserData().get("api_token");
                                                addEpisode(userApiToken, episode.getPosition());
                                                break;
                                            } else {
                                                progressDialog.show();
                                                String userApiToken = preferences.getUserData().get("api_token");
                                                addEpisode(userApiToken, episode.getPosition());
                                                break;
                                            }
                                        }
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                    break;
                                case 6:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        progressDialog.show();
                                        // The id and title are stored before loadBoards because
                                        // the picker and the create path read them only after
                                        // their responses arrive.
                                        selectedEpisodeId = String.valueOf(episode.getPosition());
                                        selectedEpisodeTitle = episodes.get(position).getName();
                                        loadBoards(apiToken);
                                        break;
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                case 7:
                                    if (AppHelper.isNetworkConnected(Activity_TrenEpisodes.this)) {
                                        if (episode.getDate() != null) {
                                            // Each download tap starts a new task that checks the
                                            // audio URL off the main thread before anything is
                                            // queued.
                                            new Activity_TrenEpisodes.EpisodeDownloadTask().execute(new PostDetails[]{episode});
                                            break;
                                        } else {
                                            messageHelper.showToast(getString(R.string.str_audio_file_error));
                                            break;
                                        }
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;
                                    }
                                default:
                                    break;
                            }
                            // Returning false marks the menu click as not consumed by this
                            // listener.
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        class EpisodeViewHolder extends RecyclerView.ViewHolder {
             final ImageView episodeLogo;
             final TextView episodeName;
             final TextView showName;
             final TextView episodeDuration;
             final ImageButton menuButton;
             final View selectedView;
             final RelativeLayout fullLayout;
             final CardView episodeCard;

            EpisodeViewHolder(View view) {
                super(view);
                episodeLogo = view.findViewById(R.id.imgV_episodesLogo);
                episodeName = view.findViewById(R.id.txt_episodeName);
                showName = view.findViewById(R.id.txt_showName);
                episodeDuration = view.findViewById(R.id.txt_episode_duration);
                menuButton = view.findViewById(R.id.imgB_ctaEpisode);
                selectedView = view.findViewById(R.id.view_selected);
                fullLayout = view.findViewById(R.id.relative_full);
                episodeCard = view.findViewById(R.id.cardV_episode);
            }
        }
    }
    /**
     * Checks whether an episode's audio URL can be reached. The constructor shows the progress
     * dialog on the creating thread, doInBackground makes the request, and onPostExecute turns
     * resultCode into a toast and, on success, a download-queue entry.
     */
    class EpisodeDownloadTask extends AsyncTask<PostDetails, Integer, PostDetails> {
        HttpURLConnection connection;
        /**
         * resultCode is set in the background step and read in onPostExecute: 1 for HTTP 200, -1
         * for 404, and 0 for anything else or an I/O error.
         */
        int resultCode = 0;

        @Override
        protected void onPostExecute(PostDetails episode) {
            onDownloadChecked(episode);
        }

        EpisodeDownloadTask() {
            progressDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... episodes) {
            return checkAudioAvailability(episodes);
        }

        protected PostDetails checkAudioAvailability(final PostDetails... episodes) {
            try {
                // The URL is taken from the episode's getDate() value, which the play and queue
                // actions also use as the audio value.
                if (!episodes[0].getDate().contains("https")) {
                    String newUrl = episodes[0].getDate().replace("http", "http");
                    episodes[0].setDate(newUrl);
                }
                connection = (HttpURLConnection) new URL(episodes[0].getDate()).openConnection();
                connection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                // Redirects are followed by hand, at most three times
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                    final URL base = new URL(connection.getHeaderField("Location"));
                    connection = (HttpURLConnection) base.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                        final URL base1 = new URL(connection.getHeaderField("Location"));
                        connection = (HttpURLConnection) base1.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307 || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER) {
                            final URL base2 = new URL(connection.getHeaderField("Location"));
                            connection = (HttpURLConnection) base2.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }
                // Only the final connection's status counts. Example: 302 then 200 gives 1, and
                // 302 then 404 gives -1.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    resultCode = 1;
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    resultCode = -1;
                } else {
                    resultCode = 0;
                }
            } catch (IOException e) {
                resultCode = 0;
            }
            // Returns the same episode object, whose getDate() value may have been replaced above.
            return episodes[0];
        }

        /**
         * Runs on the main thread after the check. Only resultCode 1 adds the episode to the
         * download queue, and the progress dialog from the constructor is dismissed in every case.
         */
        protected void onDownloadChecked(PostDetails episode) {
            switch (resultCode) {
                case 1:
                    messageHelper.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                    messageHelper.addToDownloadQueue(episode);
                    break;
                case -1:
                    messageHelper.showToast(getString(R.string.str_episode_download_error_notFound));
                    break;
                case 0:
                default:
                    messageHelper.showToast(getString(R.string.str_episode_download_error));
                    break;
            }
            progressDialog.dismiss();
        }
    }
}
