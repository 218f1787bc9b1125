/*
 * Shows a paged, single-column list of trending boards from the backend, and lets the user follow
 * or unfollow each board or open its detail screen. onCreate reads the session tokens, builds the
 * API service, wires a RecyclerView to BoardsAdapter and attaches a Paginate instance. Its
 * callbacks call loadBoards, which appends each page of results to the shared boards list. The
 * paging state (currentPage, lastPage, pageCount, loading) is shared by the Paginate callbacks, a
 * delayed Runnable and the network callbacks. Follow taps call followBoard directly, while
 * unfollow taps go through a confirmation dialog that then calls unfollowBoard; both update the
 * board at the tapped position and redraw the list. A shake detector, listening only between
 * onResume and onPause, opens the Instabug reporting screen.
 */
package com.zentalor.android.bottom_navigation.discover.trending;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_TrendingBoardsMore extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Both tokens start empty and are overwritten in onCreate with the session values. HashMap.get
     * returns null when a key is absent, so these may end up null.
     */
    private String apiToken = "";
    private String accessToken = "";
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private TextView pageTitle, feedMessage;
    private CustomProgressDialog progressDialog;
    private FontHelper fontApplier;
    private UserSession session;
    private AppHelper appUtils;
    private Dialog dialog;
    /**
     * Static, so one API service is shared by every instance of this Activity; each onCreate
     * rebuilds it and overwrites it.
     */
    private static ZentalorApi apiService;
    private ImageButton backButton;
    /**
     * Entries are only appended, never removed, so a position captured when a row is bound still
     * names the same board when a follow or unfollow response arrives.
     */
    private List<Board> boards;
    private BoardsAdapter boardsAdapter;
    private Paginate paginator;
    /**
     * Total count reported by the last non-empty page. When it is below 10, loadMoreRunnable moves
     * currentPage to lastPage, which ends paging.
     */
    private int pageCount;

    /**
     * Set true in onLoadMore and cleared only by loadMoreRunnable three seconds later, not by the
     * response. Paginate reads it through isLoading, so no other page is requested in that window.
     */
    private boolean loading = false;

    /**
     * Page most recently requested. Starting at 0 makes the first onLoadMore request page 1.
     */
    private int currentPage = 0;

    /**
     * Last page number from the server. Starting at 1 means that once the first onLoadMore sets
     * currentPage to 1, hasLoadedAllItems reports true until a response raises lastPage.
     */
    private int lastPage = 1;

    /**
     * Posts loadMoreRunnable on the main thread; loadMoreRunnable replaces it when paging ends.
     */
    private Handler handler;

    // shake detector
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    /**
     * Feedback metadata is held in static fields that every onCreate refills; feedbackBody is
     * reset to empty before it is rebuilt.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String deviceName;
    private static String deviceId;
    private static String appVersion;
    private static String timestamp;
    private static String userEmail;
    private static String feedbackBody = "";


    /**
     * Must run after setContentView; before that, findViewById finds none of these ids and the
     * fields below would be null.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        feedMessage = findViewById(R.id.txt_feedmsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_trenBoards);
        progressDialog = new CustomProgressDialog(this);
        backButton = findViewById(R.id.imgB_back_collapsed);
        // The collapsed back button goes through onBackPressed, as the toolbar home item does.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_boards_more);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        // Views must be bound before the font calls below, which use feedMessage.
        initViews();

        fontApplier = new FontHelper(this);
        fontApplier.applySemiBoldFont(feedMessage);
        // The service has to exist before Paginate is built further down. Paginate checks the
        // still-empty list on build, which can call onLoadMore and so loadBoards straight away.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        session = new UserSession(this);
        HashMap<String, String> user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        appUtils = new AppHelper(this);

        // The dialog stays up until the first loadBoards response or failure dismisses it.
        progressDialog.show();
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;

        // Paging state is reset here, before the paginator that reads it is built.
        currentPage = 0;

        boards = new ArrayList<>();
        // The adapter gets this same list instance, so boards appended in loadBoards appear after
        // notifyDataSetChanged.
        boardsAdapter = new BoardsAdapter(this, boards);
        // One span gives a single column; the loading row's span lookup below returns 1 to match
        // it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(boardsAdapter);

        // With a threshold of 2, onLoadMore fires once the last visible item is within two rows of
        // the end of the list.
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

        Date date = new Date();
        // hh is the 12-hour hour field and a adds the AM/PM marker. The single-argument
        // constructor uses the default locale.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);

        feedbackSubject = feedbackSubject;
        deviceName = DeviceName.getDeviceName();
        deviceId = appUtils.getDeviceInfo();
        // The version text is fixed in code here, not read from the installed package.
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = modifiedDate;
        userEmail = user.get("email");
        feedbackBody = "";
        // The body holds a prompt, a run of blank lines left for typing, a separator, then device
        // name, device info, version, timestamp and email, one per line.
        feedbackBody = feedbackBody + "\n" +
                "PLEASE TYPE YOUR FEEDBACK BELOW" +
                "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________" + "\n" +
                deviceName + "\n" +
                deviceId + "\n" +
                appVersion + "\n" +
                timestamp + "\n" +
                "Username: " + "\n" + "Email Id: " + userEmail +
                "\n" + "\n" + "\n";
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // On each shake the Instabug shaking threshold is set to 800 and its reporting UI opens.
        // The shake count passed in is not used.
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
        // Shake listening stops whenever the screen leaves the foreground; onResume registers it
        // again.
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
        // SENSOR_DELAY_UI sets the accelerometer sampling rate used for shake detection.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        // When AppState.maxRetryAttempts equals 1, the screen closes itself on every resume.
        if (AppState.maxRetryAttempts == 1) {
            onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are applied again on every start, not only in onCreate.
        fontApplier.applySemiBoldFont(pageTitle);
        fontApplier.applySemiBoldFont(feedMessage);
    }

    /**
     * Runs three seconds after each onLoadMore, requests the next page itself if one exists, then
     * clears loading so Paginate can ask again. Example: lastPage 3 and currentPage 1 give page 2
     * here; the next onLoadMore requests page 3, and then hasLoadedAllItems sees 3 == 3.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        public void run() {
            if (currentPage < lastPage) {
                currentPage++;
                loadBoards(apiToken);
            }
            loading = false;

            // A server total below 10 ends paging by forcing currentPage to lastPage. Example:
            // total 7 and lastPage 1 leave currentPage at 1, so hasLoadedAllItems returns true.
            if (pageCount < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                currentPage = lastPage;
            }
        }
    };

    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // loading is raised before the request so Paginate cannot fire again while it is
            // pending.
            loading = true;
            // The counter is increased before the call because loadBoards sends currentPage as the
            // page number.
            currentPage += 1;
            loadBoards(apiToken);
            handler.postDelayed(loadMoreRunnable, 3000L);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This is an exact equality test: paging counts as finished only when currentPage
            // equals lastPage.
            return currentPage == lastPage;
        }
    };

    /**
     * Requests page currentPage of trending boards with both tokens. A successful response with
     * status true and a non-empty page updates lastPage and pageCount and appends each board; an
     * empty page swaps the list for the error layout. With status false, only the progress dialog
     * changes. The apiToken parameter shadows the field of the same name.
     */
    private void loadBoards(String apiToken) {
        Call<SearchResponse> boardsCall = apiService.getTrendingBoardsMore("No", "No",
                accessToken, apiToken, currentPage);
        boardsCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(@NonNull Call<SearchResponse> call,
                                   @NonNull Response<SearchResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // The size of the returned board list decides between appending and
                        // showing the error layout.
                        int boardsSize = response.body().getData().getBoards().size();
                        if (boardsSize > 0) {
                            lastPage = response.body().getData().getLastPage();
                            pageCount = response.body().getData().getTotal();
                            for (int i = 0; i < boardsSize; i++) {
                                int id = response.body().getData().getBoards().get(i).getId();
                                int boardOwner = response.body().getData().getBoards().get(i).getBoardOwner();
                                String boardName = response.body().getData().getBoards().get(i).getBoardName();
                                String followCount = response.body().getData().getBoards().get(i).getNoOfFollowers();
                                String name = response.body().getData().getBoards().get(i).getName();
                                String username = response.body().getData().getBoards().get(i).getUsername();
                                String avatar = response.body().getData().getBoards().get(i).getImage();
                                String episodeCount = response.body().getData().getBoards().get(i).getNoOfEpisodes();
                                String dateUpdated = response.body().getData().getBoards().get(i).getLastUpdated();
                                int followStatus = response.body().getData().getBoards().get(i).getFollowStatus();

                                // The constructor order differs from the read order above:
                                // episodeCount comes before followCount, and dateUpdated before
                                // avatar.
                                Board board = new Board(id, boardOwner, boardName, episodeCount, followCount, dateUpdated, avatar, name, username, followStatus);

                                boards.add(board);

                            }
                            boardsAdapter.notifyDataSetChanged();
                        } else {
                            // Any empty page hides the whole list, even one that arrives after
                            // earlier pages filled it.
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    // Only these status codes toast the server's reason phrase; any other failing
                    // code only dismisses the dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
                // Dismissing here covers the success path, where the dialog is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SearchResponse> call,
                                  @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // After a transport failure the error is toasted and the screen closes.
                onBackPressed();
            }
        });
    }

    /**
     * Converts 0 dp to pixels: 0 times the display density is 0, and rounding gives 0, so the
     * spacing decoration adds no gap.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toolbar item clicked event
        switch (item.getItemId()) {
            // The toolbar's home item behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Adapter over the shared boards list. Each row shows one board and handles follow, unfollow
     * and open-detail taps.
     */
    class BoardsAdapter extends RecyclerView.Adapter {
        final private Context context;
        final private List<Board> boardList;

        private BoardsAdapter(Context context, List<Board> list) {
            this.context = context;
            this.boardList = list;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only source of holders and always returns
            // a BoardViewHolder.
            bindHolder((BoardViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BoardViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent gives the row correct layout params; attach is false
            // because RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(itemView);
        }

        /**
         * Holders are recycled, so fonts, texts, icons and listeners are all set again on every
         * bind.
         */
        public void bindHolder(final BoardViewHolder holder, final int pos) {
            final Board board = boardList.get(pos);
            fontApplier.applySansRegularFont(holder.boardName);
            fontApplier.applySemiBoldFont(holder.episodeCount);
            fontApplier.applySemiBoldFont(holder.followCount);
            fontApplier.applySansRegularFont(holder.dateUpdated);
            fontApplier.applyBoldFont(holder.userName);
            fontApplier.applySansRegularFont(holder.userNameBy);
            holder.boardName.setText(board.getBoardName());
            holder.boardName.setTag(pos);

            holder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");
            holder.followCount.setText(board.getFollowerCount() + " FOLLOWERS");
            holder.dateUpdated.setText("Last updated " + (board.getLastUpdated()));
            holder.userName.setText(board.getUserName());
            String imgUrl = board.getImage();
            // set image
            new ImageLoader(this.context, imgUrl, holder.logo, String.valueOf(240), String.valueOf(240), 0, 2);

            // The followed flag is recomputed from followStatus on every bind, so a toggle not
            // backed by a followStatus change is undone the next time this row is bound.
            int followStatus = board.getFollowStatus();
            if (followStatus == 1) {
                board.setFollowed(true);
            } else {
                board.setFollowed(false);
            }

            // right_48 marks a followed board and plus_48 one not yet followed.
            holder.actionButton.setBackground(board.isFollowed() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every branch below either dismisses this dialog itself or leaves that to the
                    // network callback or the unfollow dialog.
                    progressDialog.show();
                    if ((board.getBoardOwner()) != 1) {
                        // The flag is flipped first, and the new value picks the action. Example:
                        // followStatus 0 binds as not followed, the tap flips it to followed, and
                        // followBoard runs. If offline, the flipped flag stays until the row is
                        // bound again.
                        board.setFollowed(!board.isFollowed());
                        if (board.isFollowed()) {
                            if (AppHelper.isNetworkConnected(Activity_TrendingBoardsMore.this)) {
                                followBoard(apiToken, board.getBoardId(), pos);
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                progressDialog.dismiss();
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(Activity_TrendingBoardsMore.this)) {
                                progressDialog.show();
                                // Unfollow needs confirmation first. showUnfollowDialog dismisses
                                // this progress dialog before it shows its own.
                                showUnfollowDialog(getResources().getString(R.string.unfollowBoardDialogTitleText),
                                        getResources().getString(R.string.unfollowBoardDialogDataText),
                                        board.getBoardId(),
                                        board.getBoardName(),
                                        getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                        getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                        pos);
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
            // A boardOwner of 1 marks the user's own board, and the follow button is hidden on
            // those rows.
            holder.actionButton.setVisibility((board.getBoardOwner() == 1 ? View.GONE : View.VISIBLE));
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Activity_TrendingBoardsMore.this)) {
                        // The detail screen receives the board id plus two false flags, for not
                        // the user's own board and not opened from the boards screen.
                        Intent intent = new Intent(Activity_TrendingBoardsMore.this, Activity_NewBoardDetail.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("BOARD_ID", board.getBoardId());
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so rows appended by loadBoards show up after
            // notifyDataSetChanged.
            return boardList.size();
        }

        /**
         * Looks up the row views of card_followboards once for each inflated view, so bindHolder
         * does no lookups.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView boardName, episodeCount, followCount, dateUpdated, userName, userNameBy;
            final ImageButton actionButton;
            final RelativeLayout fullLayout;
            final CardView card;

            BoardViewHolder(final View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.imgV_boardLogo);
                boardName = itemView.findViewById(R.id.txt_boardName);
                episodeCount = itemView.findViewById(R.id.txt_board_episodeCount);
                followCount = itemView.findViewById(R.id.txt_board_followCount);
                dateUpdated = itemView.findViewById(R.id.txt_board_dateUpdated);
                actionButton = itemView.findViewById(R.id.imgB_actionBoard);
                userName = itemView.findViewById(R.id.txt_userName);
                userNameBy = itemView.findViewById(R.id.txt_userNameby);
                fullLayout = itemView.findViewById(R.id.relative_full);
                card = itemView.findViewById(R.id.cardV_boards);
            }
        }
    }

    /**
     * Sends a follow request for boardId and, on HTTP success, reads status and message from the
     * JSON body. Either status marks the board at pos as followed with followStatus 1 and redraws
     * the list, and the message is toasted both times. Only status true also asks the main
     * screen's board, following and profile refreshers to reload.
     */
    private void followBoard(String apiToken, int boardId, final int pos) {
        Call<JsonObject> call = apiService.followBoard("No", "No",
                accessToken, apiToken, String.valueOf(boardId));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.isSuccessful()) {

                        JsonObject responseData = response.body();
                        assert responseData != null;
                        // If the body lacks status or message, JsonObject.get returns null and the
                        // chained call throws inside this callback.
                        boolean status = responseData.get("status").getAsBoolean();
                        String message = responseData.get("message").getAsString();

                        if (status) {
                            appUtils.showToast(message);
                            boards.get(pos).setFollowed(
                                    true);
                            boards.get(pos).setFollowStatus(1);
                            boardsAdapter.notifyDataSetChanged();
                            // After each follow change, Paginate is told there is no more data to
                            // load.
                            paginator.setHasMoreDataToLoad(false);
                            // The refreshers are static on Activity_Main and may be null, so each
                            // is checked before use.
                            if (Activity_Main.getBoardsRefresher() != null) {
                                Activity_Main.getBoardsRefresher().refresh();
                            }

                            if (Activity_Main.getFollowingRefresher() != null) {
                                Activity_Main.getFollowingRefresher().refresh();
                            }
                            if (Activity_Main.getProfileRefresher() != null) {
                                Activity_Main.getProfileRefresher().refresh();
                            }

                        } else {

                            boards.get(pos).setFollowed(
                                    true);
                            boards.get(pos).setFollowStatus(1);
                            boardsAdapter.notifyDataSetChanged();
                            paginator.setHasMoreDataToLoad(false);

                            appUtils.showToast(message);
                        }


                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                || response.code() == 405 || response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
                // This final dismiss runs on every response path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call,
                                  @NonNull Throwable t) {
                // After a transport failure, the followed flag flipped in the click handler is
                // left as is until the row is bound again.
                appUtils.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends an unfollow request for boardId. On HTTP success, both status values mark the board at
     * pos as not followed with followStatus 0, redraw the list, stop paging and toast the server
     * message. A failing code shows the reason phrase only for the listed codes.
     */
    private void unfollowBoard(String apiToken, int boardId, final int pos) {
        Call<JsonObject> call = apiService.unfollowBoard("No", "No",
                accessToken, apiToken, String.valueOf(boardId));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject responseData = response.body();
                    assert responseData != null;
                    boolean status = responseData.get("status").getAsBoolean();
                    String message = responseData.get("message").getAsString();

                    if (status) {

                        // The board is reset to not followed whether the server reports success or
                        // not.
                        boards.get(pos).setFollowed(false);
                        boards.get(pos).setFollowStatus(0);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(message);

                    } else {
                        boards.get(pos).setFollowed(false);
                        boards.get(pos).setFollowStatus(0);
                        boardsAdapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(message);
                    }

                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500
                            || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }

                // This final dismiss runs on both the success and the failing-code paths.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call,
                                  @NonNull Throwable t) {
                // After a transport failure nothing is changed in the list; only the error text is
                // toasted.
                progressDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Builds a confirmation dialog from the add-new-board layout. The heading, data text and edit
     * field are hidden, and contentTV alone shows the question with the board name in blue. OK
     * calls unfollowBoard for boardId and pos; Cancel only closes the dialog. The question text
     * takes the name from the boards list entry, not from the boardName parameter.
     */
    private void showUnfollowDialog(String heading, String text, final int boardId, String boardName,
                                    String btnOkText, String btnCancelText, final int pos) {

        dialog = new Dialog(Activity_TrendingBoardsMore.this);

        // The dialog can be cancelled with Back only when AppState.isAutoPlayEnabled is true.
        if (AppState.isAutoPlayEnabled) {
            dialog.setCancelable(true);
        } else {
            dialog.setCancelable(false);
        }

        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView iconIV = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingTV = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataTV = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText boardNameET = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        TextView okTV = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelTV = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        final TextView contentTV = (TextView) dialog.findViewById(R.id.txt_content);

        // Resource id 0 leaves the icon view with no image.
        iconIV.setImageResource(0);
        headingTV.setText(heading);
        dataTV.setText(text);
        headingTV.setVisibility(View.GONE);
        dataTV.setVisibility(View.GONE);
        okTV.setText(btnOkText);
        cancelTV.setText(btnCancelText);
        fontApplier.applySemiBoldFont(headingTV);
        fontApplier.applySansRegularFont(dataTV);
        fontApplier.applySansRegularFont(boardNameET);
        fontApplier.applySemiBoldFont(okTV);
        fontApplier.applySemiBoldFont(cancelTV);
        fontApplier.applySansRegularFont(contentTV);
        // The hidden edit field still holds the question text, so the emptiness check in the OK
        // handler passes.
        boardNameET.setText(heading + " " + boards.get(pos).getBoardName() + "?");
        boardNameET.setEnabled(false);
        boardNameET.setBackground(null);
        boardNameET.setVisibility(View.GONE);
        contentTV.setVisibility(View.VISIBLE);
        String text2 = heading + " " + boards.get(pos).getBoardName() + " ?";
        Spannable spn = new SpannableString(text2);
        // The span starts at the space after the heading and ends before " ?". Example: a heading
        // of 8 characters and the name Jazz give a 15-character text with indices 8 to 12 in blue,
        // which is the space plus Jazz.
        spn.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading + boards.get(pos).getBoardName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTV.setText(spn, TextView.BufferType.SPANNABLE);
        // ScrollingMovementMethod lets a long question scroll inside contentTV.
        contentTV.setMovementMethod(new ScrollingMovementMethod());
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the text set above, this guard stops the unfollow only if the field is
                // empty.
                if (appUtils.isEmpty(boardNameET)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                    return;
                }
                if (!AppHelper.isNetworkConnected(Activity_TrendingBoardsMore.this)) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                String boardName = boardNameET.getText().toString().trim();

                // Api token from session Manager
                UserSession session = new UserSession(Activity_TrendingBoardsMore.this);
                HashMap<String, String> user = session.getUserData();
                String apiToken = user.get("api_token");
                progressDialog.show();
                unfollowBoard(apiToken, boardId, pos);

                // The dialog closes as soon as the request is queued; the result is handled in
                // unfollowBoard's callback.
                dialog.dismiss();

            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closes the progress dialog that the row's click handler opened, so only the confirmation
        // dialog is on screen.
        progressDialog.dismiss();

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Plain delegation, reached from the back button, the toolbar home item, a failed page
        // load and the retry check in onResume.
        super.onBackPressed();
    }
}
