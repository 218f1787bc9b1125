/*
 * Shows a paged list of trending episodes fetched from ZentalorApi and lets the user act on each
 * one through a popup menu: open details or comments, play, like or unlike, add to the library
 * queue, add to a board (creating a board first if needed) and download. Retrofit callbacks append
 * results to the shared episodes list, which EpisodeAdapter renders. Paginate drives loadEpisodes
 * through currentPage and totalPages, and loadMoreRunnable steps one extra page after a delay.
 * onCreate must run before onStart: it creates the handler, tokens and helpers that onStart's
 * list, adapter and paginator then use. Results also reach other screens through Activity_Main
 * listeners, AppState statics, EpisodeSession and the local DatabaseHelper tables.
 */
package com.zentalor.android.bottom_navigation.discover.trending;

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

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.api.response.EpisodeListResponse;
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

import retrofit2.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one screen's paging state and the episode chosen for board actions; the static API client
 * and feedback strings are shared by every instance of this activity.
 */
public class Activity_TrendingEpisodesMore extends AppCompatActivity {

    private TextView errorText;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private EpisodeAdapter episodesAdapter;
    /**
     * Backing list for EpisodeAdapter; onStart replaces it with a new list and gives that same
     * object to a new adapter, so items added in loadEpisodes appear after notifyDataSetChanged.
     */
    private List<PostDetails> episodes;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Episode id and title captured by the Add-to-board menu item; loadBoards and createBoard read
     * them later from their callbacks, so they must be set before those requests run, and the id
     * must parse as an int by the time loadBoards succeeds.
     */
    private String selectedEpisodeId = "";
    private String selectedEpisodeTitle = "";
    private Dialog dialog;
    private FontHelper textStyler;
    private UserSession sessionManager;
    private EpisodeSession episodeSession;
    private AppHelper uiUtils;
    private DatabaseHelper episodeDbHelper;
    /**
     * Both are read from UserSession in onCreate; accessToken goes with every API call, while
     * apiToken is used for paging and board requests.
     */
    private String apiToken = "", accessToken = "";
    /**
     * Row picked in the board list, counted with the Add New Playlist row at 0, so board i of
     * boardIds sits at row i + 1.
     */
    private int selectedBoardIndex = 0;
    private String selectedBoardId, selectedBoardName;
    /**
     * boardNames always has one more entry than boardIds, because loadBoards puts the Add New
     * Playlist label first.
     */
    private List<String> boardIds = new ArrayList<>(), boardNames = new ArrayList<>();
    /**
     * Page size reported by the last non-empty episode response; loadMoreRunnable stops paging
     * when it is below 10.
     */
    private int pageSize;
    private int totalPages = 1;
    /**
     * Reported to Paginate; it is set true in onLoadMore and stays true until loadMoreRunnable or
     * a reset clears it, so Paginate does not start another load in between.
     */
    private boolean isLoading = false;
    private CustomProgressDialog loadingDialog;
    private ImageButton backButton;
    /**
     * Created in onCreate because onStart calls removeCallbacks on it; onLoadMore posts
     * loadMoreRunnable on it.
     */
    private Handler handler;
    /**
     * Page number sent to the API; it is incremented before each request, so the first request
     * after a reset asks for page 1.
     */
    private int currentPage = 0;
    private com.paginate.Paginate paginator;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    /**
     * Device, version, time and email details gathered in onCreate to build feedbackBody.
     */
    private static String feedbackTitle = "BETA-FEEDBACK from ", deviceModel, deviceId, appVersionInfo, currentTimestamp, userEmail;
    private static String feedbackBody = "";
    /**
     * Static, so every instance shares it; onCreate assigns it before any request is made.
     */
    private static ZentalorApi apiService;
    private Toolbar toolbar;
    /**
     * Finds the toolbar, error views, list, swipe layout and collapsed back button, and creates
     * the progress dialog; it must run first in onCreate because loadingDialog.show is called
     * there right after. The back button routes to onBackPressed.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        errorText = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_trenEpisodes);
        loadingDialog = new CustomProgressDialog(this);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                onBackPressed();
            }
        });
    }
    /**
     * Requests page currentPage and appends its episodes to the list, so pages accumulate until a
     * swipe refresh or onStart clears the list. A page with items hides the error layout and takes
     * totalPages and pageSize from the response; an empty page shows the error layout and leaves
     * both unchanged. Success, HTTP error and failure all dismiss the progress dialog and stop the
     * swipe spinner.
     */
    private void loadEpisodes(final String token) {
        apiService.getTrendingEpisodes("No", "No", accessToken, token, currentPage).enqueue(new retrofit2.Callback<EpisodeListResponse>() {
            @Override public void onResponse(@NonNull retrofit2.Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    // A false status changes neither the list nor the error views and shows no
                    // message; only the dialog and spinner are cleared below.
                    if (response.body().getStatus()){
                        int itemCount = response.body().getData().getEpisodes().size();
                        if (itemCount > 0) {
                            errorLayout.setVisibility(View.GONE);recyclerView.setVisibility(View.VISIBLE);
                            totalPages = response.body().getData().getTotalPages();
                            pageSize = response.body().getData().getPageSize();
                            // The loop index i goes into PostDetails along with each episode's
                            // data; it restarts at 0 on every page.
                            for (int i = 0; i < itemCount; i++) {
                                int episodeId = response.body().getData().getEpisodes().get(i).getId();
                                int showId = response.body().getData().getEpisodes().get(i).getShowId();
                                String episodeTitle = response.body().getData().getEpisodes().get(i).getEpisodeTitle();
                                String audioFile = (String) response.body().getData().getEpisodes().get(i).getAudioFile();
                                String showTitle = response.body().getData().getEpisodes().get(i).getShowTitle();
                                String image = response.body().getData().getEpisodes().get(i).getEpisodeImage();
                                String duration = (String) response.body().getData().getEpisodes().get(i).getDuration();
                                String like = response.body().getData().getEpisodes().get(i).getLiked();
                                int likeCount = response.body().getData().getEpisodes().get(i).getLikeCount();
                                int commentCount = response.body().getData().getEpisodes().get(i).getCommentCount();
                                PostDetails episodeDetails = new PostDetails(episodeId, showId, episodeTitle, audioFile, showTitle, image, duration, like, i, likeCount, commentCount);
                                episodes.add(episodeDetails);
                            }
                            // A single notify covers the whole page instead of one per item.
                            episodesAdapter.notifyDataSetChanged();
                        }else{
                            // An empty page hides the RecyclerView even when earlier pages are
                            // already in the list.
                            errorLayout.setVisibility(View.VISIBLE);recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }else{
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                    // Only these status codes produce a toast with the HTTP reason phrase; any
                    // other error code ends with no message after the dialog and spinner are
                    // cleared.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<EpisodeListResponse> call, @NonNull Throwable t) {
                // On a network or parsing failure the exception message is shown; currentPage has
                // already been advanced past the page that failed and is not moved back.
                uiUtils.showToast(""+t.getMessage());
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                swipeRefresh.setRefreshing(false);
            }

        });
    }
    /**
     * Asks the server to add the episode to the user's library with the action add. When
     * already_added is 0, the episode fields in data are written to the local queue table,
     * replacing any row with the same id; the library count in AppState rises by one, and the main
     * screen's library listener is told to refresh. In any other case only the server message is
     * shown.
     */
    private void addEpisodeToLibrary(final String token, final int episodeId) {
        apiService.manageLibraryEpisode("No", "No", accessToken, token, "add", episodeId).enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                com.google.gson.JsonObject object;
                String msg;
                boolean status;
                if (response.isSuccessful()) {
                    object = response.body();
                    assert object != null;
                    // Gson's get returns null for an absent key, so status, already_added and
                    // message must be in the body or the chained call throws inside the callback.
                    status = object.get("status").getAsBoolean();
                    if (status) {
                        // already_added is read as an int and compared as text: 0 means the server
                        // added the episode now, and any other number means it was already in the
                        // library.
                        String alreadyAdded = object.get("already_added").getAsInt()+"";
                        msg = object.get("message").getAsString();
                        if (alreadyAdded.equals("0")) {
                            com.google.gson.JsonObject result = object.getAsJsonObject("data");

                            int episodeId = result.get("id").getAsInt();
                            int showId = result.get("show_id").getAsInt();
                            String episodeTitle = result.get("title").getAsString();
                            String showTitle = result.get("show_name").getAsString();
                            String image = result.get("image").getAsString();
                            String url = result.get("audio_file").getAsString();
                            String likeCount = result.get("like_count").getAsInt()+"";
                            String commentCount = result.get("comment_count").getAsInt()+"";
                            String duration = "";
                            String like = result.get("like").getAsString();
                            // duration is optional in the response and stays an empty string when
                            // it is absent.
                            if (result.get("duration") != null) duration = result.get("duration").toString();

                            // Deleting first keeps a single queue row per episode id when the
                            // episode had been queued before.
                            if (episodeDbHelper.getQueueEpisodesByEpisodeId(episodeId).size() != 0) episodeDbHelper.deleteQueueEpisode(episodeId);

                            // The like field arrives as text; only the exact value true is stored
                            // as 1, and anything else is stored as 0.
                            if (like.equals("true")) episodeDbHelper.insertQueueEpisode(new EpisodeRecord(episodeId, episodeTitle, showId, showTitle, image, duration, url, "", 1, Integer.parseInt(likeCount), Integer.parseInt(commentCount), "0", 0));
                            else episodeDbHelper.insertQueueEpisode(new EpisodeRecord(episodeId, episodeTitle, showId, showTitle, image, duration, url, "", 0, Integer.parseInt(likeCount), Integer.parseInt(commentCount), "0", 0));

                            uiUtils.showToast(msg);
                            AppState.libraryEpisodeCount++;
                            if (Activity_Main.getLibraryListener() != null) Activity_Main.getLibraryListener().refreshLibrary();
                        } else uiUtils.showToast(msg);
                    }else
                        uiUtils.showToast("");
                }else {
                    // An HTTP error dismisses the dialog directly; the isShowing check below then
                    // finds it already closed.
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                uiUtils.showToast(""+t.getMessage());
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }
    /**
     * Sends a like toggle for the episode. The server decides the new state and returns it as
     * flag, where 1 means liked and any other value means not liked. selectedPosition is the row's
     * adapter position and is used to update that list item, so the menu's next label matches the
     * new state.
     */
    private void toggleEpisodeLike(final String token, final int episodeId, final int selectedPosition) {
        apiService.likeEpisode("No", "No", accessToken, token, String.valueOf(episodeId)).enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                com.google.gson.JsonObject object;
                String data;
                String msg;
                boolean status;
                int flag;
                if (response.isSuccessful()) {
                    object = response.body();
                    assert object != null;
                    status = object.get("status").getAsBoolean();
                    if (status) {
                        msg = object.get("message").getAsString();
                        uiUtils.showToast(msg);
                        flag = object.get("flag").getAsInt();
                        data = object.get("data").getAsString();

                        // AppState.scrollDelta is set to the played episode's id by the Play menu
                        // item, so the saved player session changes only when the liked episode is
                        // the one stored there.
                        if (AppState.scrollDelta == episodeId) episodeSession.setLikeStatus(flag + "", data);

                        // The like state is kept in the item's author field as true or false, the
                        // same field the popup menu reads to choose between Like and Dislike.
                        if (flag == 1) episodes.get(selectedPosition).setAuthor("true");
                        else episodes.get(selectedPosition).setAuthor("false");
                        episodesAdapter.notifyDataSetChanged();

                        // Other screens that show the episode get the new flag through the
                        // Activity_Main listeners that exist at this moment.
                        if (Activity_Main.getRecommendedListener() != null) Activity_Main.getRecommendedListener().updateLikeStatus(flag, episodeId);
                        if (Activity_Main.getFollowedListener() != null) Activity_Main.getFollowedListener().updateLikeStatus(flag, episodeId);

                    }else uiUtils.showToast("");
                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                uiUtils.showToast(""+t.getMessage());
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }
    /**
     * Fetches the user's boards into fresh boardIds and boardNames lists, with the Add New
     * Playlist label at index 0 of boardNames, then opens the picker for the episode in
     * selectedEpisodeId. Example: boards 12 Jazz and 40 Talk give boardIds [12, 40] and boardNames
     * [Add New Playlist, Jazz, Talk]. A false status opens no picker.
     */
    private void loadBoards(final String token) {
        apiService.getMyBoards("No", "No", accessToken, token).enqueue(new retrofit2.Callback<MyBoardsResponse>() {
            @Override public void onResponse(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()){
                        boardIds = new ArrayList<>();
                        boardNames = new ArrayList<>();
                        int itemCount = response.body().getData().getBoards().size();
                        boardNames.add("Add New Playlist");
                        if (itemCount > 0) {
                            for (int i = 0; i < itemCount; i++) {
                                int id = response.body().getData().getBoards().get(i).getId();
                                String title = response.body().getData().getBoards().get(i).getBoardName();
                                boardIds.add(String.valueOf(id));
                                boardNames.add(title);
                            }
                        }
                        // selectedEpisodeId is parsed here, so it must hold the numeric id stored
                        // by the Add-to-board menu item.
                        showBoardPicker(Integer.parseInt(selectedEpisodeId), selectedEpisodeTitle);
                    }
                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
                // Closes the dialog that the menu item showed, once the picker is built or the
                // request has failed.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Throwable t) {
                uiUtils.showToast(""+t.getMessage());
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }
    /**
     * With at least one board, shows a single-choice list of boardNames: row 0 opens the new-board
     * dialog, and any other row adds the episode to that board. With no boards it goes straight to
     * the new-board dialog, because the list would only hold the add row.
     */
    private void showBoardPicker(int episodeId, String episodeTitle) {
        if (boardIds.size() > 0) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .title(R.string.chooseBoardDialogTitle)
                    .items(boardNames)
                    .itemsCallbackSingleChoice(-1, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
                        @Override public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
                            Log.e("which", which + "");
                            if (which == 0) {
                                showAddBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
                            } else {
                                selectedBoardIndex = which;
                                loadingDialog.show();
                                // Row which maps to boardIds index which - 1 and to boardNames
                                // index which; with the lists above, which = 2 finds i = 1, id 40
                                // and name Talk.
                                for (int i = 0; i < boardIds.size(); i++) {
                                    if (i == (selectedBoardIndex - 1)) {
                                        selectedBoardId = boardIds.get(i);
                                        selectedBoardName = boardNames.get(i + 1);
                                        break;
                                    }
                                }
                                // The progress dialog shown above is closed by the add request's
                                // callbacks.
                                if (selectedBoardId != null && !selectedBoardId.equals("") && !String.valueOf(episodeId).equals(""))
                                    addSelectedEpisodeToBoard(selectedBoardId, selectedBoardName, String.valueOf(episodeId), episodeTitle);
                            }
                            return true;
                        }
                        // Sends the add-to-board request with the apiToken field. On success the
                        // main screen's boards listener, if set, refreshes; otherwise the server
                        // message or the HTTP reason phrase is shown.
                        private void addSelectedEpisodeToBoard(String boardId, final String boardName, String episodeId, final String episodeTitle) {
                            apiService.addEpisodeToBoard("No", "No", accessToken, apiToken, boardId, episodeId).enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                                @Override public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                                    com.google.gson.JsonObject object;
                                    if (response.isSuccessful()) {
                                        object = response.body();
                                        assert object != null;
                                        boolean status = object.get("status").getAsBoolean();
                                        if (status) {
                                            uiUtils.showToast("Added to " + boardName);
                                            if (Activity_Main.getBoardsListener() != null) Activity_Main.getBoardsListener().refreshBoards();
                                        }else {
                                            String msg = object.get("message").getAsString();
                                            uiUtils.showToast(msg);
                                        }
                                    }else {
                                        loadingDialog.dismiss();
                                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                                            uiUtils.showToast(""+response.message());
                                    }
                                    // Runs after every response, including HTTP errors where the
                                    // dialog was already dismissed above.
                                    loadingDialog.dismiss();
                                }
                                @Override
                                public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                                    loadingDialog.dismiss();
                                    uiUtils.showToast(""+t.getMessage());
                                }
                            });

                        }
                    }).show();
        } else
            showAddBoardDialog(getResources().getString(R.string.addNewBoardDialogTitleText), getResources().getString(R.string.addNewBoardDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
    }
    /**
     * Builds the new-board dialog from dialog_ok_cancel_add_new_board with the given texts, a name
     * field and a privacy switch. OK checks for an empty name and a network connection, then reads
     * the API token from a new UserSession, starts createBoard and closes the dialog. Cancel only
     * closes it. The dialog is kept in a field so the click handlers can dismiss it.
     */
    private void showAddBoardDialog(String heading, String data, String ok, String cancel) {
        // A one-element array lets the switch listener change a value that the OK handler reads
        // later; it starts at N and becomes Y while the switch is checked.
        final String[] boardPrivacy = {"N"};
        dialog = new Dialog(this);
        // Whether back or a tap outside dismisses the dialog follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        final ImageView icon = (ImageView) dialog.findViewById(R.id.ivDialogOkCancelIcon);
        final TextView headingTxt = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dataTxt = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        final TextView okTxt = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        final TextView cancelTxt = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        final SwitchCompat scBoardType = (SwitchCompat) dialog.findViewById(R.id.scBoardType);
        scBoardType.setVisibility(View.VISIBLE);

        // Resource id 0 clears the icon image.
        icon.setImageResource(0);
        headingTxt.setText(heading);
        dataTxt.setText(data);
        okTxt.setText(ok);
        cancelTxt.setText(cancel);

        textStyler.applySemiBoldFont(headingTxt);
        textStyler.applySansRegularFont(dataTxt);
        textStyler.applySansRegularFont(etAddNewBoard);
        textStyler.applySemiBoldFont(okTxt);
        textStyler.applySemiBoldFont(cancelTxt);

        scBoardType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    boardPrivacy[0] = "Y";
                }else {
                    boardPrivacy[0] = "N";
                }
            }
        });

        okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uiUtils.isEmpty(etAddNewBoard)) {
                    uiUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                    uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The name is trimmed before it is sent.
                    String boardName = etAddNewBoard.getText().toString().trim();
                    UserSession session = new UserSession(Activity_TrendingEpisodesMore.this);
                    HashMap<String, String> user = session.getUserData();
                    String token = user.get("api_token");
                    createBoard(token, boardName, boardPrivacy[0]);
                    dialog.dismiss();
                }
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Creates a board with the given name and privacy, sending empty strings for the other two
     * fields. On success it builds a BoardRecord from data with a follower count of 0 and passes
     * it to saveBoardLocally, which stores it and then adds selectedEpisodeId to it, so the new
     * board receives the episode that opened the board flow.
     */
    private void createBoard(final String token, final String boardName, String privacy) {
        loadingDialog.show();

        apiService.createBoard("No", "No", accessToken, token, boardName, "", privacy, "").enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                com.google.gson.JsonObject object;
                String msg;
                boolean status;
                com.google.gson.JsonObject data;
                // The progress dialog closes as soon as any response arrives; the add request
                // started by saveBoardLocally runs without it.
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    // A successful response with a null body ends with no toast and no stored
                    // board.
                    if (response.body() != null) {
                        object = response.body();
                        status = object.get("status").getAsBoolean();
                        if (status) {
                            uiUtils.showToast("Board Created!");
                            data = object.get("data").getAsJsonObject();
                            String boardId = data.get("id").getAsString();
                            String title = data.get("board_name").getAsString();
                            String image = data.get("image").getAsString();
                            String count = data.get("no_of_episodes").getAsString();
                            String updated = data.get("last_updated").getAsString();
                            String timestamp = data.get("timestamp").getAsString();
                            String isPrivate = data.get("private").getAsString();

                            BoardRecord record = new BoardRecord(boardId, title, image, count, "0", updated, timestamp);
                            record.setPrivateFlag(isPrivate);
                            saveBoardLocally(record, selectedEpisodeId, selectedEpisodeTitle);
                        } else {
                            msg = object.get("message").getAsString();
                            uiUtils.showToast(msg);
                        }
                    }
                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                uiUtils.showToast(""+t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Adds an episode to a board by id with the apiToken field; boardName is used only in the
     * toast. On success the main screen's boards listener, if set, reloads its boards.
     */
    private void addEpisodeToBoard(String boardId, final String boardName, String episodeId, final String episodeTitle) {
        apiService.addEpisodeToBoard("No", "No", accessToken, apiToken, boardId, episodeId).enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
            @Override public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                com.google.gson.JsonObject object;
                if (response.isSuccessful()) {
                    object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    if (status) {
                        uiUtils.showToast("Added to " + boardName);
                        if (Activity_Main.getBoardsListener() != null) Activity_Main.getBoardsListener().refreshBoards();
                    }else {
                        String msg = object.get("message").getAsString();
                        uiUtils.showToast(msg);
                    }
                }else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                        uiUtils.showToast(""+response.message());
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                uiUtils.showToast(""+t.getMessage());
            }
        });
    }
    /**
     * Inserts the new board into TABLE_MY_BOARD through a writable database and closes it, then
     * sends the add-episode request, so the local row exists before the server has added the
     * episode. The timestamp column receives the server value with the text 1 appended, because +
     * on a String joins text.
     */
    private void saveBoardLocally(BoardRecord record, String episodeId, String episodeTitle) {
        SQLiteDatabase db = episodeDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("KEY_MY_BOARD_ID", record.boardId);
        cv.put("KEY_MY_BOARD_NAME", record.boardName);
        cv.put("KEY_MY_BOARD_IMAGE", record.image);
        cv.put("KEY_MY_BOARD_NO_OF_EPISODES", record.episodeCount);
        cv.put("KEY_MY_BOARD_FOLLOWERS", record.followers);
        cv.put("KEY_MY_BOARD_UPDATED_DATE", record.updatedDate);
        cv.put("KEY_MY_BOARD_TIMESTAMP", record.timestamp + "1");
        cv.put("KEY_MY_BOARD_IS_PRIVATE", record.getPrivateFlag());
        // A failed insert does not stop the add request below.
        db.insert("TABLE_MY_BOARD", null, cv);
        db.close();

        addEpisodeToBoard(record.boardId, record.boardName, episodeId, episodeTitle);
    }
    /**
     * Defers to the default back handling; the Play menu item and onResume call it to close this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Asks the runtime for a garbage collection after teardown; the runtime treats this only as a
     * request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
    /**
     * Runs three seconds after each onLoadMore; it fetches one more page while pages remain and
     * clears isLoading. Example: with totalPages 3, onLoadMore leaves currentPage at 1, and this
     * runnable makes it 2 and sends a second request. When the last pageSize is below 10, it sets
     * currentPage to totalPages so hasLoadedAllItems turns true and paging stops.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override public void run() {
            if (currentPage < totalPages) {
                currentPage++;
                loadEpisodes(apiToken);
                isLoading = false;
            }
            if (pageSize < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                currentPage = totalPages;
            }
        }
    };
    /**
     * Paginate calls onLoadMore when the list is within 2 items of its end, while isLoading and
     * hasLoadedAllItems are both false. onLoadMore advances the page, requests it and schedules
     * loadMoreRunnable.
     */
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override public void onLoadMore() {
            isLoading = true;
            currentPage++;
            loadEpisodes(apiToken);
            handler.postDelayed(loadMoreRunnable, 3000);
        }
        @Override public boolean isLoading() {
            return isLoading;
        }
        @Override public boolean hasLoadedAllItems() {
            // Paging ends only when currentPage equals totalPages exactly. Starting at page 0 of
            // 1, the first onLoadMore makes it 1 of 1, and only a response reporting more pages
            // opens paging again.
            return currentPage == totalPages;
        }
    };
    /**
     * Sets up the layout, status bar theme, views, fonts, API client, sessions, helpers and shake
     * detection, and shows the progress dialog that the first page's callback closes. Episodes are
     * not requested here; the paginator built in onStart requests them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_episodes_more);
        new StatusBarHelper(this).applyWindowTheme(7);
        bindViews();
        textStyler = new FontHelper(this);
        textStyler.applySemiBoldFont(errorText);
        // The shared static client is created again for each new instance.
        apiService = RetrofitProvider.getClient(this).create(ZentalorApi.class);
        sessionManager = new UserSession(this);
        episodeSession = new EpisodeSession(this);

        HashMap<String, String> user = sessionManager.getUserData();
        // Both tokens come from the stored user data map; HashMap.get gives null for a missing
        // key.
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        uiUtils = new AppHelper(this);
        episodeDbHelper = new DatabaseHelper(this);

        loadingDialog.show();

        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        currentPage = 0;

        // A swipe clears the list and resets paging to page 0 of 1 without sending a request
        // itself. Because isLoading and hasLoadedAllItems are then false, the paginator can call
        // onLoadMore again, and loadEpisodes stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                episodes.clear();
                episodesAdapter.notifyDataSetChanged();
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                totalPages = 1;
            }
        });
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The timestamp uses a 12-hour clock with an AM/PM marker, in the device's default locale
        // and time zone.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String formattedDate = dateFormat.format(date);

        feedbackTitle = feedbackTitle;
        deviceModel = com.jaredrummler.android.device.DeviceName.getDeviceName();
        deviceId = uiUtils.getDeviceInfo();
        appVersionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        currentTimestamp = formattedDate;
        userEmail = user.get("email");
        feedbackBody = "";
        // The feedback text leaves blank lines for the user's message, followed by a separator and
        // the device, version, time and email lines.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceModel + "\n" + deviceId + "\n" + appVersionInfo + "\n" + currentTimestamp + "\nUsername: \nEmail Id: " + userEmail + "\n\n\n";

        // The accelerometer feeds ShakeDetector; listening starts in onResume and stops in onPause
        // and onStop.
        sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            // Each shake sets the Instabug shake threshold and opens its reporting screen.
            @Override public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }
    @Override protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }
    /**
     * Stops shake detection whenever the screen leaves the foreground; onStop repeats the call.
     */
    @Override protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }
    /**
     * Starts shake listening at the UI sensor rate. If the Play menu item set
     * AppState.maxRetryAttempts to 1, the screen closes as soon as it resumes.
     */
    @Override protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
        if (AppState.maxRetryAttempts == 1) onBackPressed();
    }
    /**
     * Rebuilds the list, adapter, layout manager and paginator each time the activity becomes
     * visible, with paging reset to page 0 of 1, so returning to the screen loads again from page
     * 1 through the paginator.
     */
    @Override protected void onStart() {
        super.onStart();
        episodes = new ArrayList<>();
        currentPage = 0;
        totalPages = 1;
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        episodesAdapter = new EpisodeAdapter(this, episodes);
         // A span count of 1 makes the grid behave as a single vertical column.
         final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(episodesAdapter);
        // Paginate asks for more data when the list is within 2 items of its end and adds a
        // loading row with no custom creator; the span lookup gives that row the single column.
        paginator = com.paginate.Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
    }
    /**
     * Converts 0 dp to pixels, which is 0 at every screen density, so items get no extra spacing.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }
    /**
     * The toolbar's home arrow acts like back; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Renders each PostDetails in the list it was given, which is the activity's episodes list,
     * into card_recommendedepisodes rows, and wires each row's tap, long press and menu to the
     * activity's request methods.
     */
    class EpisodeAdapter extends RecyclerView.Adapter{
        private final Context context;
        private final List<PostDetails> episodes;
        private EpisodeAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
        }
        public EpisodeViewHolder createEpisodeHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommendedepisodes, parent, false);
            EpisodeViewHolder viewHolder = new EpisodeViewHolder(v);
            return viewHolder;
        }
        /**
         * Fills one row and sets its handlers; the handlers capture this position and episode, so
         * they act on the item bound here.
         */
        public void bindEpisode(final EpisodeViewHolder holder, final int position) {
            final PostDetails episode = episodes.get(position);

            textStyler.applySansRegularFont(holder.episodeName);
            textStyler.applySemiBoldFont(holder.showName);
            textStyler.applySansRegularFont(holder.duration);

            holder.episodeName.setText(episode.getName());
            holder.showName.setText(episode.getSlug());

            // A missing duration hides the text but keeps its space in the layout.
            if (episode.getTitle() != null) holder.duration.setText(episode.getTitle());
            else holder.duration.setVisibility(View.INVISIBLE);

            String artworkUrl = episode.getDescription();
            // use the locally stored artwork when present
            if (getFileStreamPath(episode.getIndex() + ".png").exists()) {
                // The file is looked up in the app's internal files directory under the item's
                // index plus .png; when it is absent, ImageLoader fetches the artwork URL from
                // getDescription.
                holder.artwork.setImageBitmap(uiUtils.loadInternalImage(Activity_TrendingEpisodesMore.this, episode.getIndex() + ".png"));
            } else new ImageLoader(this.context, artworkUrl, holder.artwork, "150", "150", 0, 1);

            // The row whose id matches AppState.scrollDelta, which the Play item sets, gets a side
            // marker and a grey card. Every other row is reset to white, which is needed because
            // holders are reused.
            if (AppState.scrollDelta == episode.getPosition()) {
                holder.selectedMarker.setVisibility(View.VISIBLE);
                holder.selectedMarker.setBackgroundColor(this.context.getResources().getColor(R.color.side_bluish));
                holder.card.setBackgroundColor(this.context.getResources().getColor(R.color.selected_grey));
            } else {
                holder.selectedMarker.setVisibility(View.GONE);
                holder.card.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            }

            // A long press opens the same popup as the menu button and returns false, so the event
            // is not consumed.
            holder.card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    holder.menuButton.performClick();
                    return false;
                }
            });
            // A tap opens episode details by id when the device is online; the extras mark it as
            // not coming from boards and not opening comments.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                        Intent intent = new Intent(Activity_TrendingEpisodesMore.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                        intent.putExtra("calledByComment", false);
                        startActivity(intent);
                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
            // Builds the popup with item ids 1 to 7 each time it opens; item 3 is labelled Dislike
            // or Like from the row's stored like text.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final PopupMenu popup = new PopupMenu(Activity_TrendingEpisodesMore.this, holder.menuButton);
                    popup.getMenu().add(0, 1, 0, R.string.menuItemViewEpisode);
                    popup.getMenu().add(0, 2, 0, R.string.menuItemPlay);
                    if (episode.getAuthor().equals("true")) popup.getMenu().add(0, 3, 0, R.string.menuItemDislike);
                    else popup.getMenu().add(0, 3, 0, R.string.menuItemLike);
                    popup.getMenu().add(0, 4, 0, R.string.menuItemComment);
                    popup.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                    popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    popup.getMenu().add(0, 7, 0, R.string.menuItemDownload);
                    popup.show();

                    // The View and Comment items share this one intent and fill the same extras
                    // before starting it.
                    final Intent intent = new Intent(Activity_TrendingEpisodesMore.this, Activity_EpisodeDetail.class);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 1:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", false);
                                        startActivity(intent);
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                                case 2:
                                    // Play works offline only when the local download count for
                                    // this id is above 0.
                                    if (!AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this) && episodeDbHelper.getDownloadCountByEpisodeId(episode.getPosition()) <= 0)
                                        uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    else {
                                        // getDate is used as the audio URL here; without it
                                        // nothing is played and a toast explains why.
                                        if (episode.getDate() != null) {
                                            AppState.visibleItemCount = 0;
                                            // The previous player session is cleared and replaced
                                            // with this episode's fields, starting at position 0.
                                            episodeSession.clear();
                                            String name = episode.getName();
                                            String id = String.valueOf(episode.getPosition());
                                            String descr = episode.getDescription();
                                            String show = episode.getSlug();
                                            String index = String.valueOf(episode.getIndex());
                                            String url = episode.getDate();
                                            String title = episode.getTitle();
                                            String like = episode.getAuthor();
                                            String datePublished = String.valueOf(episode.getCount());
                                            String timestamp = String.valueOf(episode.getTotal());
                                            String position = "0";
                                            String recentTimestamp = url;

                                            episodeSession.saveEpisodeWithoutShareLink(name, id, descr, show, index, url, title, "", String.valueOf(0), "", like, datePublished, timestamp, position, recentTimestamp);

                                            // These AppState values describe the new playback.
                                            // scrollDelta = id marks this row for highlighting and
                                            // for like updates, and maxRetryAttempts = 1 makes
                                            // onResume close this screen if it shows again.
                                            AppState.maxRetryAttempts = 1;
                                            AppState.pageSize = 1;
                                            AppState.isFromQueue = 0;
                                            AppState.bufferedSeconds = 0;
                                            AppState.durationSeconds = 0;
                                            AppState.queuePosition = 0;
                                            AppState.scrollDelta = Integer.parseInt(id);
                                            AppState.colorIndex = 1;
                                            onBackPressed();

                                        } else
                                            uiUtils.showToast("No Valid Audio File Detected..Try Again Later");
                                    }
                                    break;
                                case 3:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        String token = sessionManager.getUserData().get("api_token");
                                        loadingDialog.show();
                                        // The row position is passed along so the like callback
                                        // updates this item in the list.
                                        toggleEpisodeLike(token, episode.getPosition(), position);
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                                case 4:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", true);
                                        startActivity(intent);
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                                case 5:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        if (episode.getDate() != null) {
                                            // The same library request is sent whether or not the
                                            // episode is already in the local queue; the server's
                                            // already_added answer decides what gets stored.
                                            if (episodeDbHelper.getQueueEpisodesByEpisodeId(episode.getPosition()).size() != 0) {
                                                loadingDialog.show();
                                                String token = sessionManager.getUserData().get("api_token");
                                                addEpisodeToLibrary(token, episode.getPosition());
                                            } else {
                                                loadingDialog.show();
                                                String token = sessionManager.getUserData().get("api_token");
                                                addEpisodeToLibrary(token, episode.getPosition());
                                            }
                                        } else uiUtils.showToast(getString(R.string.str_audio_file_error));
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                                case 6:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        if (episode.getDate() != null) {
                                            loadingDialog.show();
                                            // Kept in fields because loadBoards opens the picker
                                            // from its callback, and createBoard reads them again
                                            // after a new board is made.
                                            selectedEpisodeId = String.valueOf(episode.getPosition());
                                            selectedEpisodeTitle = episodes.get(position).getName();
                                            loadBoards(apiToken);
                                        } else uiUtils.showToast(getString(R.string.str_audio_file_error));
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                                case 7:
                                    if (AppHelper.isNetworkConnected(Activity_TrendingEpisodesMore.this)) {
                                        if (episode.getDate() != null) {
                                            // The download task checks the audio URL first and
                                            // queues the download only when the final response is
                                            // 200.
                                            new Activity_TrendingEpisodesMore.EpisodeDownloadTask().execute(episode);
                                        } else uiUtils.showToast(getString(R.string.str_audio_file_error));
                                    } else uiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    break;
                            }
                            return false;
                        }
                    });

                    popup.show();
                }
            });
        }
        /**
         * RecyclerView's creation and binding calls are passed to the typed helpers above.
         */
        @NonNull @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return this.createEpisodeHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            this.bindEpisode((EpisodeViewHolder) holder, position);
        }
        @Override
        public int getItemCount() {
            return episodes.size();
        }
        /**
         * Holds the views of one card_recommendedepisodes row, found once when the holder is
         * created.
         */
        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final ImageView artwork;
            final TextView episodeName;
            final TextView showName;
            final TextView duration;
            final ImageButton menuButton;
            final View selectedMarker;
            final RelativeLayout fullLayout;
            final CardView card;

            EpisodeViewHolder(View view) {
                super(view);
                artwork = view.findViewById(R.id.imgV_episodesLogo);
                episodeName = view.findViewById(R.id.txt_episodeName);
                showName = view.findViewById(R.id.txt_showName);
                duration = view.findViewById(R.id.txt_episode_duration);
                menuButton = view.findViewById(R.id.imgB_ctaEpisode);
                selectedMarker = view.findViewById(R.id.view_selected);
                fullLayout = view.findViewById(R.id.relative_full);
                card = view.findViewById(R.id.cardV_episode);
            }
        }

    }
    /**
     * Checks on a background thread that an episode's audio URL responds, then on the main thread
     * either queues the download or shows why it cannot. responseCode carries the result between
     * the two threads: 1 for HTTP 200, -1 for 404, and 0 for any other code or an IOException.
     */
    class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection connection;
        int responseCode = 0;
        /**
         * The constructor runs on the caller's thread, here the UI thread from the menu, so the
         * progress dialog appears before the check starts; onPostExecute closes it.
         */
        EpisodeDownloadTask() {
            loadingDialog.show();
        }
        /**
         * Only urls[0] is checked, and it is returned to onPostExecute whatever the outcome.
         */
        @Override
        protected PostDetails doInBackground(PostDetails... urls) {
            try {
                if (!urls[0].getDate().contains("https")) {
                    String url = urls[0].getDate().replace("http", "http");
                    urls[0].setDate(url);
                }

                URL url = new URL(urls[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // setFollowRedirects is static and turns off automatic redirects for
                // HttpURLConnection objects created after this call, which is why the Location
                // header is followed manually below.
                HttpURLConnection.setFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                // follow up to three redirects by hand
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER
                        || connection.getResponseCode() == 307) {
                    // Example: 302, then 301, then 200 ends on the third connection with
                    // responseCode 1; if a fourth redirect status arrives it stays the final code
                    // and gives 0.
                    String newUrl = connection.getHeaderField("Location");
                    connection = (HttpURLConnection) new URL(newUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                            || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER
                            || connection.getResponseCode() == 307) {
                        newUrl = connection.getHeaderField("Location");
                        connection = (HttpURLConnection) new URL(newUrl).openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                                || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                                || connection.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER
                                || connection.getResponseCode() == 307) {
                            newUrl = connection.getHeaderField("Location");
                            connection = (HttpURLConnection) new URL(newUrl).openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }

                // getResponseCode returns the status already read for this connection, so these
                // checks send no new request.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) responseCode = 1;
                else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) responseCode = -1;
                else responseCode = 0;
            } catch (IOException e) {
                // MalformedURLException is an IOException, so a bad URL or Location value also
                // ends as a generic error.
                responseCode = 0;
            }
            return urls[0];
        }
        /**
         * Runs on the main thread; only a result of 1 passes the episode to
         * AppHelper.addToDownloadQueue, and the dialog closes in every case.
         */
        @Override
        protected void onPostExecute(PostDetails episode) {
            if (responseCode == 1) {
                uiUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                uiUtils.addToDownloadQueue(episode);
            } else if (responseCode == -1)
                uiUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            else uiUtils.showToast(getString(R.string.str_episode_download_error));
            loadingDialog.dismiss();
        }
    }
}
