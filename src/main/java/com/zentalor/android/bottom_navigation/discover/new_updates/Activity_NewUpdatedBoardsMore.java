/*
 * Shows a paged, single-column list of boards fetched through getNewUpdatedBoardsMore and lets the
 * user follow or unfollow each one. Paginate drives loading: its onLoadMore callback bumps
 * pageNumber, calls loadBoards and schedules loadMoreRunnable, which asks for the following page
 * three seconds later. loadBoards appends results to the boards list that BoardsAdapter reads
 * directly, and pageNumber, totalPages, currentPage and isLoading are shared between these
 * callbacks to decide when hasLoadedAllItems turns true. Follow and unfollow requests change list
 * entries by position and redraw the adapter, and a device shake detected while the screen is
 * resumed opens the Instabug reporter.
 */
package com.zentalor.android.bottom_navigation.discover.new_updates;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.SearchResponse;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.Board;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_NewUpdatedBoardsMore extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Static, so it is shared by every instance of this activity; each onCreate rebuilds it from
     * RetrofitProvider.
     */
    private static ZentalorApi apiService;
    private UserSession sessionManager;
    private AppHelper appUtils;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    /**
     * Read from the session's "api_token" entry in onCreate and passed as the token argument of
     * every board request.
     */
    private String apiToken = "";
    private CustomProgressDialog progressDialog;
    private Dialog dialog;
    private List<Board> boards;
    private BoardsAdapter boardsAdapter;
    private LinearLayout errorLayout;
    private Toolbar toolbar;
    private TextView pageTitleView;
    private TextView feedMessageView;
    private FontHelper typefaceHelper;
    private ImageButton backButton;
    private Handler handler;
    /**
     * Page number reported by the most recent successful board response; it stays 0 until one
     * arrives and is compared with totalPages in loadMoreRunnable.
     */
    private int currentPage ;
    private Paginate paginator;
    private String accessToken = "";
    /**
     * Starts at 1 so that, with pageNumber at 0, hasLoadedAllItems is false and the paginator asks
     * for the first page; each non-empty response then overwrites it.
     */
    private int totalPages = 1;
    /**
     * Returned to Paginate by isLoading(); set true in onLoadMore and back to false only inside
     * loadMoreRunnable, so the paginator waits for that delayed run before triggering again.
     */
    private boolean isLoading = false;
    /**
     * Page to request next; incremented before each loadBoards call, so the first request sends
     * page 1.
     */
    private int pageNumber = 0;


    /**
     * These statics are rewritten in each onCreate to build the feedback text from device,
     * version, time and account details.
     */
    private static String feedbackSubjectPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private static String deviceName;
    private static String deviceOsVersion;
    private static String appVersion;
    private static String feedbackDateTime;
    private static String userEmail;

    /**
     * Looks up the views this screen uses; it must run after setContentView, or each findViewById
     * returns null.
     */
    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.pageTitleView = (TextView) findViewById(R.id.txt_pagetitle);
        this.feedMessageView = (TextView) findViewById(R.id.txt_feedmsg);
        this.errorLayout = (LinearLayout) findViewById(R.id.linear_error);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView_trenBoards);
        this.progressDialog = new CustomProgressDialog(Activity_NewUpdatedBoardsMore.this);
        this.backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collapsed toolbar's back button behaves like the system back key.
                Activity_NewUpdatedBoardsMore.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_updated_boards_more);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        // initViews must come before the font helper and progress dialog are used, since both need
        // the views and dialog it creates.
        initViews();
        typefaceHelper = new FontHelper(this);
        typefaceHelper.applySemiBoldFont(feedMessageView);
        apiService = RetrofitProvider.buildRetrofit(Activity_NewUpdatedBoardsMore.this).create(ZentalorApi.class);
        sessionManager = new UserSession(Activity_NewUpdatedBoardsMore.this);
        HashMap<String, String> userData = sessionManager.getUserData();
        // Both tokens come from the stored session map; a missing key gives null, which is then
        // sent as-is in requests.
        this.apiToken = userData.get("api_token");
        this.accessToken = userData.get("access_token");
        appUtils = new AppHelper(Activity_NewUpdatedBoardsMore.this);
        // Stays visible until the first loadBoards response or failure dismisses it.
        progressDialog.show();
        // Created on the main thread, so loadMoreRunnable posted to it also runs on the main
        // thread.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        pageNumber = 0;
        // The adapter keeps this same list object, so appending to boards and calling
        // notifyDataSetChanged is enough to show new rows.
        boards = new ArrayList<>();
        boardsAdapter = new BoardsAdapter(Activity_NewUpdatedBoardsMore.this, boards);
        // A grid with one span, giving a single column; the loading row's span size of 1 below
        // matches it.
        GridLayoutManager mLayoutManager = new GridLayoutManager(
                Activity_NewUpdatedBoardsMore.this,
                1);
        recyclerView.setLayoutManager(mLayoutManager);
        // getItemSpacing returns 0, so the decoration adds no gap.
        int spacingPixels = getItemSpacing();
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingPixels));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(boardsAdapter);
        // Threshold 2 makes Paginate call onLoadMore when the list is scrolled to within two items
        // of its end; a null creator leaves the loading row to the library's default look.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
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
        /* Feedback Email Code Start*/
        Date date = new Date();  //Get current date.
        // hh with a gives a 12-hour clock followed by the AM/PM marker.
        SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String getTodayDate = simpledate.format(date);
        feedbackSubjectPrefix = feedbackSubjectPrefix;
        deviceName = DeviceName.getDeviceName();
        deviceOsVersion = appUtils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedbackDateTime = getTodayDate;
        userEmail = userData.get("email");
        feedbackBody = "";
        // The body starts with a prompt and blank lines, then a separator line followed by device
        // name, OS info, version text, timestamp, an empty Username field and the session email.
        feedbackBody = feedbackBody
                + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"
                + "________________________\n"
                + deviceName + "\n"
                + deviceOsVersion + "\n"
                + appVersion + "\n"
                + feedbackDateTime + "\n"
                + "Username: " + "\n"
                + "Email Id: " + userEmail + "\n\n\n";
        /* Feedback Email Code End*/
        sensorManager = (SensorManager)
                getSystemService(Context.SENSOR_SERVICE);
        // Only checked when assertions are on; otherwise a null SensorManager would surface later
        // in onResume.
        assert sensorManager != null;
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each shake sets Instabug's shake threshold to 800 and opens its reporting UI.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The listener is removed in both onPause and onStop; onResume is the only place it is
        // added back, so shakes are seen only while the screen is in front.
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
        // SENSOR_DELAY_UI sets the accelerometer sampling rate for shake detection.
        sensorManager.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        // When the shared AppState.maxRetryAttempts equals 1 on resume, the screen closes itself
        // at once.
        if (AppState.maxRetryAttempts == 1) {
            onBackPressed();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        typefaceHelper.applySemiBoldFont(pageTitleView);
        typefaceHelper.applySemiBoldFont(feedMessageView);
    }

    /**
     * Requests page pageNumber, which is read when the call is built, not when the reply arrives.
     * A non-empty page is appended to boards and updates totalPages and currentPage; an empty page
     * at any point hides the list and shows errorLayout. A transport failure closes the activity.
     */
    private void loadBoards(String token) {
        apiService.getNewUpdatedBoardsMore("No", "No", accessToken, token, pageNumber).enqueue(new Callback<SearchResponse>() {

            @Override
            public void onResponse(@NonNull Call<SearchResponse> call, @NonNull Response<SearchResponse> response) {
                if (response.isSuccessful()) {
                    // body() is only read inside the isSuccessful branch; a false status skips
                    // both the append and the error layout and just dismisses the progress dialog.
                    boolean status = response.body().getStatus();
                    if (status) {
                        int count = response.body().getData().getBoards().size();
                        if (count > 0) {
                            totalPages = response.body().getData().getTotalPages();
                            currentPage = response.body().getData().getCurrentPage();
                            // Each server board is copied field by field into a new Board, so
                            // later follow changes touch only these local copies.
                            for (int i = 0; i < count; i++) {
                                int boardId, userId;
                                String boardName, followCount, dateElapsed, userName, userNameBy, logoUrl, episodeCount;
                                int followStatus;
                                boardId = response.body().getData().getBoards().get(i).getBoardId();
                                userId = response.body().getData().getBoards().get(i).getUserId();
                                boardName = response.body().getData().getBoards().get(i).getBoardName();
                                followCount = response.body().getData().getBoards().get(i).getFollowCount();
                                userName = response.body().getData().getBoards().get(i).getUserName();
                                userNameBy = response.body().getData().getBoards().get(i).getUserNameBy();
                                logoUrl = response.body().getData().getBoards().get(i).getLogoUrl();
                                episodeCount = response.body().getData().getBoards().get(i).getEpisodeCount();
                                dateElapsed = response.body().getData().getBoards().get(i).getDateElapsed();
                                followStatus = response.body().getData().getBoards().get(i).getFollowStatus();
                                Board board = new Board(boardId, userId, boardName, episodeCount, followCount, dateElapsed, logoUrl, userName, userNameBy, followStatus);
                                boards.add(board);
                            }
                            boardsAdapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    progressDialog.dismiss();
                }
                // Covers the non-2xx path, where the dismiss inside the success branch did not
                // run.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // None of these codes is a 2xx, so this toast only fires for failed HTTP
                // responses; it shows the response's reason phrase, and the empty-string concat
                // turns a null message into the text null.
                if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appUtils.showToast(response.message() + "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
                appUtils.showToast(t.getMessage()+"");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any network failure, on the first or a later page, ends this screen after the
                // toast.
                finish();
            }
        });
    }

    /**
     * Runs 3 s after each onLoadMore on the handler's (main) thread. It moves to the next page and
     * requests it while pageNumber is at most totalPages. Then, if pageNumber has passed
     * totalPages or the last response reported currentPage at or past totalPages, it sets
     * pageNumber to totalPages so hasLoadedAllItems turns true. Example with totalPages 3: onLoadMore asks for page 1; 3 s later page 2 is
     * asked for; currentPage 1 is below 3, so paging continues.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // The paginator already increased pageNumber once in onLoadMore, so this run asks for
            // the page after that one; with totalPages 1 it becomes 2 and no request is sent.
            pageNumber++;
            if (pageNumber <= totalPages) {
                loadBoards(apiToken);
                isLoading = false;
            }
            // currentPage holds the value from the latest response that arrived before this runs.
            // It is 0 if none has arrived yet; a pageNumber past totalPages (no page left to ask
            // for) takes this branch as well.
            if(pageNumber > totalPages || currentPage >= totalPages) {
                // The replacement handler is the one the next onLoadMore posts to; removing
                // callbacks from a fresh handler clears nothing queued elsewhere.
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                // Forcing pageNumber to totalPages makes hasLoadedAllItems return true, which
                // stops further onLoadMore calls.
                pageNumber = totalPages;
            }
        }
    };
    /**
     * Connects Paginate to the shared paging fields: it reads isLoading and hasLoadedAllItems to
     * decide whether to call onLoadMore.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            isLoading = true;
            pageNumber++;
            loadBoards(apiToken);
            // loadMoreRunnable is posted 3000 ms after each trigger, so every trigger normally
            // produces two page requests.
            handler.postDelayed(loadMoreRunnable, 3000);
        }
        @Override
        public boolean isLoading() {
            return isLoading;
        }
        @Override
        public boolean hasLoadedAllItems() {
            // Exact equality: a pageNumber that has moved past totalPages without loadMoreRunnable
            // resetting it would not count as fully loaded.
            return pageNumber == totalPages;
        }
    };

    /**
     * Converts a 0 dp spacing to pixels for the current display; 0 times any density rounds to 0,
     * so the result is always 0. The variable named spacingPixels holds the unit constant, not a
     * size.
     */
    private int getItemSpacing() {
        int spacingPixels = android.util.TypedValue.COMPLEX_UNIT_DIP;
        int spacingDp = 0;
        int spacing = Math.round(android.util.TypedValue.applyDimension(spacingPixels, spacingDp, getResources().getDisplayMetrics()));
        return spacing;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item is handled like back; every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Adapter over the activity's own boards list; it uses the activity's font helper, progress
     * dialog, tokens and follow methods, so it can only live inside this activity.
     */
    class BoardsAdapter extends RecyclerView.Adapter {

        private BoardsAdapter(Context context, List<Board> boardRows) {
            this.context = context;
            this.boardList = boardRows;
        }

        private final Context context;
        private final List<Board> boardList;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBoardViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every row is cast to BoardViewHolder; the loading row Paginate adds is handled by
            // the library's wrapper adapter, not by this adapter.
            bindBoardViewHolder(((BoardViewHolder) holder), position);
        }

        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView boardLogo;
            final TextView boardName, episodeCount, followCount, dateUpdated, userName, userNameBy;
            final ImageButton actionButton;
            final RelativeLayout fullLayout;
            final CardView cardView;

            BoardViewHolder(View view) {
                super(view);
                boardLogo = view.findViewById(R.id.imgV_boardLogo);
                boardName = view.findViewById(R.id.txt_boardName);
                episodeCount = view.findViewById(R.id.txt_board_episodeCount);
                followCount = view.findViewById(R.id.txt_board_followCount);
                dateUpdated = view.findViewById(R.id.txt_board_dateUpdated);
                actionButton = view.findViewById(R.id.imgB_actionBoard);
                userName = view.findViewById(R.id.txt_userName);
                userNameBy = view.findViewById(R.id.txt_userNameby);
                fullLayout = view.findViewById(R.id.relative_full);
                cardView = view.findViewById(R.id.cardV_boards);
            }
        }

        /**
         * Each row inflates card_followboards without attaching it to the parent, as RecyclerView
         * requires.
         */
        public BoardsAdapter.BoardViewHolder createBoardViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(view);
        }

        /**
         * Fills one row from boards at position, for example an episode count of 12 shows as "12
         * EPISODES". The follow icon comes from followStatus: 1 marks the board followed and shows
         * right_48, any other value shows plus_48. Tapping the icon follows at once or asks before
         * unfollowing; tapping the card opens the board detail screen.
         */
        public void bindBoardViewHolder(final BoardsAdapter.BoardViewHolder holder, final int position) {
            final Board board = boardList.get(position);
            typefaceHelper.applySansRegularFont(holder.boardName);
            typefaceHelper.applySemiBoldFont(holder.episodeCount);
            typefaceHelper.applySemiBoldFont(holder.followCount);
            typefaceHelper.applySansRegularFont(holder.dateUpdated);
            typefaceHelper.applyBoldFont(holder.userName);
            typefaceHelper.applySansRegularFont(holder.userNameBy);
            holder.boardName.setText(board.getBoardName());
            // Tags the name view with its adapter position.
            holder.boardName.setTag(position);
            holder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");
            holder.followCount.setText(board.getFollowCount() + " FOLLOWERS");
            holder.dateUpdated.setText("Last updated " + board.getDateElapsed());
            holder.userName.setText(board.getUserName());
            String logoUrl = board.getLogoUrl();

            // Loads the logo into the row's image at 240 by 240 through the app's ImageLoader.
            new ImageLoader(context, logoUrl, holder.boardLogo, "240", "240", 0, 2);
            int followStatus = board.getFollowStatus();
            // followed is rederived from followStatus on every bind, so a flag flipped by a click
            // but not confirmed by a request is reset on the next redraw.
            if (followStatus == 1) {
                board.setFollowed(true);
            } else
                board.setFollowed(false);
            holder.actionButton.setBackground(board.isFollowed() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressDialog.show();
                    // The follow state is flipped before the network check; the new value decides
                    // which request runs, so followed true means follow now, false means confirm
                    // an unfollow.
                    if (board.getOwnBoardFlag() != 1) {
                        board.setFollowed(!board.isFollowed());
                        if (board.isFollowed()) {
                            if (AppHelper.isNetworkConnected(Activity_NewUpdatedBoardsMore.this)) {
                                // position is captured at bind time; boards only grows by appends
                                // in this file, so it still names the same entry when the reply
                                // arrives.
                                followBoard(apiToken, board.getBoardId(), position);
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                progressDialog.dismiss();
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(Activity_NewUpdatedBoardsMore.this)) {
                                // The unfollow dialog dismisses this progress dialog before
                                // showing itself, and the dialog's OK button shows it again.
                                progressDialog.show();
                                showUnfollowDialog(getResources().getString(R.string.unfollowBoardDialogTitleText),
                                        getResources().getString(R.string.unfollowBoardDialogDataText),
                                        board.getBoardId(),
                                        board.getBoardName(),
                                        getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                        getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                        position);
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                progressDialog.dismiss();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Cannot Follow Your Own Board", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                }
            });
            // Rows for the user's own board, flagged 1, hide the follow button.
            holder.actionButton.setVisibility(board.getOwnBoardFlag() == 1 ? View.GONE : View.VISIBLE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Activity_NewUpdatedBoardsMore.this)) {
                        // Opens the detail screen for this board with the three extras it reads;
                        // without a connection only a toast is shown.
                        Intent intent = new Intent(Activity_NewUpdatedBoardsMore.this, Activity_NewBoardDetail.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("BOARD_ID", board.getBoardId());
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        Activity_NewUpdatedBoardsMore.this.startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return boardList.size();
        }
    }

    /**
     * Sends a follow request for boardId and, on any 2xx reply, marks the entry at position as
     * followed with followStatus 1, redraws the list and calls setHasMoreDataToLoad(false) on the
     * paginator. Only a true status also asks each refresh listener registered on Activity_Main to
     * reload.
     */
    private void followBoard(String token, int boardId, int position) {
        apiService.followBoard("No", "No", accessToken, token, String.valueOf(boardId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // The assert only acts when assertions are enabled; a null body otherwise
                    // fails at the next line.
                    assert jsonObject != null;
                    // Expects both status and message keys in the reply; a missing key makes get
                    // return null and the call on it throw.
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String msg = jsonObject.get("message").getAsString();
                    if (status) {
                        appUtils.showToast(msg);
                        boards.get(position).setFollowed(true);
                        boards.get(position).setFollowStatus(1);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        if (Activity_Main.getBoardsRefreshListener() != null) {
                            Activity_Main.getBoardsRefreshListener().refresh();
                        }
                        if (Activity_Main.getFeedRefreshListener() != null) {
                            Activity_Main.getFeedRefreshListener().refresh();
                        }
                        if (Activity_Main.getDiscoverRefreshListener() != null) {
                            Activity_Main.getDiscoverRefreshListener().refresh();
                        }
                    } else {
                        // A false status still marks the board followed locally and shows the
                        // server's message.
                        boards.get(position).setFollowed(true);
                        boards.get(position).setFollowStatus(1);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(msg);
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Shows the HTTP reason phrase for the listed error codes; other non-2xx codes
                    // only dismiss the progress dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast(t.getMessage()+"");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Mirror of followBoard for unfollowing: any 2xx reply, whatever its status, marks the entry
     * at position as not followed with followStatus 0, redraws, stops further paging and shows the
     * server message. No Activity_Main listeners are refreshed here.
     */
    private void unfollowBoard(String token, int boardId, int position) {
        apiService.unfollowBoard("No", "No", accessToken, token, String.valueOf(boardId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    boolean status = false;
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    status = jsonObject.get("status").getAsBoolean();
                    String msg = jsonObject.get("message").getAsString();
                    if (status) {
                        boards.get(position).setFollowed(false);
                        boards.get(position).setFollowStatus(0);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(msg);
                    } else {
                        boards.get(position).setFollowed(false);
                        boards.get(position).setFollowStatus(0);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(msg);
                    }
                    progressDialog.dismiss();
                }
                // Runs on every response; dismissing a dialog that is no longer showing has no
                // effect, so the repeat after the success branch does no harm.
                progressDialog.dismiss();
                if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appUtils.showToast(response.message() + "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                appUtils.showToast(t.getMessage()+"");
            }
        });
    }

    /**
     * Builds and shows a confirmation dialog asking whether to unfollow the board at itemPosition.
     * Only OK, when a connection is present, sends unfollowBoard; Cancel just closes the dialog
     * and leaves the board's flag as the click left it.
     */
    private void showUnfollowDialog(String dialogTitle, String dialogDescription,
                                    final int boardID,
                                    final String boardName,
                                    String okayButton, String cancelButton,
                                    final int itemPosition) {
        // Replaces the dialog field on each call, so the Cancel and OK handlers close the most
        // recently built dialog.
        dialog = new Dialog(Activity_NewUpdatedBoardsMore.this);
        // Whether back or an outside tap can dismiss it follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView imageView = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText editText = dialog.findViewById(R.id.etAddNewBoard);
        TextView okButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButtonView = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);
        imageView.setImageResource(0);
        headingText.setText(dialogTitle);
        dataText.setText(dialogDescription);
        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        okButton.setText(okayButton);
        cancelButtonView.setText(cancelButton);
        typefaceHelper.applySemiBoldFont(headingText);
        typefaceHelper.applySansRegularFont(dataText);
        typefaceHelper.applySansRegularFont(editText);
        typefaceHelper.applySemiBoldFont(okButton);
        typefaceHelper.applySemiBoldFont(cancelButtonView);
        typefaceHelper.applySansRegularFont(txt_content);
        // The hidden edit text is still filled with the question, so the OK handler's isEmpty
        // check reads this text.
        editText.setText(dialogTitle + " " + boards.get(itemPosition).getBoardName() + "?");
        editText.setEnabled(false);
        editText.setBackground(null);
        editText.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        // Built from the resource title, a space, the board name from boards and a trailing " ?".
        String message = dialogTitle + " " + boards.get(itemPosition).getBoardName() + " ?";
        SpannableString str1 = new SpannableString(message);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.BLUE);
        // The span starts at the title's length, the space before the name, and ends one past
        // title plus name, just after the name. With title Leave and name Jazz, "Leave Jazz ?" is
        // colored blue from index 5 to 10, covering " Jazz".
        str1.setSpan(foregroundSpan, dialogTitle.length(), (dialogTitle + boards.get(itemPosition).getBoardName()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(str1, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appUtils.isEmpty(editText)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (AppHelper.isNetworkConnected(Activity_NewUpdatedBoardsMore.this)) {
                    // Reads api_token fresh from a new UserSession instead of using the activity's
                    // apiToken field.
                    HashMap<String, String> userData = new UserSession(Activity_NewUpdatedBoardsMore.this).getUserData();
                    String apiToken = userData.get("api_token");
                    progressDialog.show();
                    unfollowBoard(apiToken, boardID, itemPosition);
                    // The dialog closes right after the request is queued; the progress dialog
                    // shown above stays until unfollowBoard's callback dismisses it.
                    dialog.dismiss();
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        cancelButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Dismisses the progress dialog shown by the row click so only the confirmation dialog is
        // on screen.
        progressDialog.dismiss();
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // Plain back handling; this is also what the toolbar button, the home menu item and the
        // onResume check call.
        super.onBackPressed();
    }
}
