/*
 * Shows a paged, single-column list of boards fetched from one of three server endpoints, chosen
 * by the "caller" intent extra, and lets the user follow a board or open its detail screens.
 * onCreate reads tokens from the user session and builds an adapter over the shared boards list.
 * It then hands the RecyclerView to Paginate, whose onLoadMore advances currentPage and calls
 * loadBoards, and each response appends its items to boards. The counters currentPage, totalPages
 * and loading are shared by the Paginate callbacks, the delayed loadMoreRunnable and the
 * swipe-refresh listener. An accelerometer shake listener, registered in onResume and removed in
 * onPause and onStop, opens the bug-reporting screen.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.Activity_NewBoardDetail;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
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

public class Activity_RecBoards extends AppCompatActivity {

    /**
     * Built in onCreate over the same list instance as boards, so changes to boards followed by a
     * notify call show up in the list.
     */
    private Activity_RecBoards.BoardAdapter boardAdapter;
    private Toolbar toolbar;
    private TextView pageTitle, errorText;
    private RecyclerView recyclerView;
    private List<Board> boards;
    private LinearLayout errorLayout;
    private FontHelper fontHelper;
    /**
     * Static, yet rebuilt by every onCreate from RetrofitProvider.
     */
    private static ZentalorApi apiService;
    private CustomProgressDialog progressDialog;
    private AppHelper messenger;
    /**
     * The "" start value is overwritten in onCreate by the session's api_token entry, which is
     * null when the session map lacks that key.
     */
    private String apiToken = "", accessToken;
    /**
     * Set only from non-empty responses and read only by loadMoreRunnable's comparison with 10.
     */
    private int lastPage;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts at 1 so hasLoadedAllItems is false while currentPage is 0, letting Paginate ask for
     * the first page.
     */
    private int totalPages = 1;
    /**
     * Set true by onLoadMore and cleared only by loadMoreRunnable, never by a response, so
     * isLoading stays true for up to 3000 ms after each trigger.
     */
    private boolean loading = false;
    /**
     * Replaced by a new instance in several places; onLoadMore posts on whichever instance is
     * current at that moment.
     */
    private Handler handler;
    /**
     * 0 means nothing is loaded yet; onLoadMore increments it before requesting, so the first
     * request asks for page 1.
     */
    private int currentPage = 0;
    private Paginate paginator;


    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    /**
     * Static, so feedbackBody is reset before rebuilding in onCreate to keep text from piling up
     * across activity instances.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ", feedbackBody = "";

    /**
     * loadBoards calls equals on this value, so the launching intent must supply the "caller"
     * extra.
     */
    String caller;

    /**
     * Must run after setContentView, because each lookup searches the inflated activity layout; it
     * also creates the progress dialog used by every request.
     */
    private void initViews() {
        //Initializing the views
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        errorText = findViewById(R.id.txt_Errormsg);
        recyclerView = findViewById(R.id.recyclerView_recBoards);
        errorLayout = findViewById(R.id.linear_error);
        progressDialog = new CustomProgressDialog(this);
        swipeRefresh = findViewById(R.id.swipeRefresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews so its findViewById calls can find the views.
        setContentView(R.layout.activity_rec_boards);

        //Extracting the caller
        Intent intent = getIntent();
        // Decides which endpoint loadBoards calls for every page.
        caller = intent.getStringExtra("caller");

        //Setting Up the Status Bar Theme
        final StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        //Initializing the views
        initViews();

        //Configuring The Toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Initializing Services
        fontHelper = new FontHelper(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        //Reading the API and access tokens from the session
        UserSession userSession = new UserSession(this);
        // The map supplies api_token, access_token and email; HashMap.get returns null for any key
        // it lacks.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        //Initializing The Board List Using Paging Parameters
        progressDialog.show();
        // The progress dialog shown just above stays up until the first loadBoards response or
        // failure dismisses it.
        messenger = new AppHelper(this);
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        currentPage = 0;

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Resets the paging state and empties the list but starts no request itself. The list
            // stays hidden until a later loadBoards response makes it visible, and the spinner
            // stops only on a successful response. Setting totalPages back to 1 makes
            // hasLoadedAllItems false again, so Paginate may trigger loading once more.
            @Override
            public void onRefresh() {
                currentPage = 0;
                boards.clear();
                boardAdapter.notifyDataSetChanged();
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                totalPages = 1;
                recyclerView.setVisibility(View.GONE);
            }
        });

        // Hidden until the first response; onResponse shows it again whatever the result.
        recyclerView.setVisibility(View.GONE);
        // The adapter gets this exact list, so it must be created before the adapter and never
        // reassigned afterwards.
        boards = new ArrayList<>();
        boardAdapter = new Activity_RecBoards.BoardAdapter(this, boards);

        // A span count of 1 gives a single column, matching the span size of 1 returned for
        // Paginate's loading row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getDividerHeight converts 0 dp, so this decoration is given a spacing of 0 px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerHeight()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(boardAdapter);
        // Paginate calls onLoadMore when the user scrolls within 2 items of the end, unless
        // isLoading or hasLoadedAllItems returns true, and it shows a loading row while more pages
        // remain.
        paginator = Paginate.with(recyclerView, paginationCallback)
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

        //***********Initializing Shake Up Instance ************

        Date now = new Date();
        // The pattern uses hh with a, so the stamp is in 12-hour time with an AM/PM marker.
        String formattedDate = (new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")).format(now);
        feedbackSubject = feedbackSubject;
        String manufacturer = DeviceName.getDeviceName();
        String model = messenger.getDeviceInfo();
        String version = "Version Code: " + 103 + " Version : " + "2.9.0";
        String emailID = user.get("email");
        String username = "";

        feedbackBody = "";
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" +
                manufacturer + "\n" +
                model + "\n" +
                version + "\n" +
                formattedDate + "\n" +
                "Username: " + username + "\n" +
                "Email Id: " + emailID + "\n" +
                "\n" +
                "\n";


        // The accelerometer obtained here is the sensor the shake detector is registered against
        // in onResume.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            // The shake count is not used; every reported shake sets the shaking threshold and
            // opens the bug-reporting screen.
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();

            }
        });
    }

    /**
     * The shake listener is also removed in onPause, so it is only active while the activity is
     * resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Fonts are reapplied on every start, not only on creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(errorText);
    }

    /**
     * Picks the endpoint from caller: the news feed caller and any unmatched caller both use
     * getRecommendedBoards, while the two discover-playlist callers use their own paged endpoints.
     * The page sent is currentPage as it stands when the call is made. The parameter shadows the
     * apiToken field, and accessToken is read from the field.
     */
    private void loadBoards(String apiToken) {
        Call<MyBoardsResponse> boardsCall;

        if (caller.equals(AppState.newsFeedScreen)) {
            Log.d("More","1");
            boardsCall = apiService.getRecommendedBoards("No", "No", accessToken, apiToken, currentPage);
        } else if (caller.equals(AppState.discPlaylistNewScreen)) {
            Log.d("More","2");
            boardsCall = apiService.getNewUpdatedBoardsMorePaged("No", "No", accessToken, apiToken, currentPage);
        } else if (caller.equals(AppState.discPlaylistPopularScreen)) {
            Log.d("More","3");
            boardsCall = apiService.getPopularPlaylistsMore("No", "No", accessToken, apiToken, currentPage);
        } else {
            Log.d("More","4");
            boardsCall = apiService.getRecommendedBoards("No", "No", accessToken, apiToken, currentPage);
        }

        boardsCall.enqueue(new Callback<MyBoardsResponse>() {

            @Override
            public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                // Made visible even when the HTTP status is unsuccessful.
                recyclerView.setVisibility(View.VISIBLE);
                Log.d("More","5");
                if (response.isSuccessful()) {
                    Log.d("More","6");
                    // A successful response is expected to carry a body and nested data; a false
                    // status adds nothing but still dismisses the dialog and stops the refresh
                    // spinner.
                    if (response.body().getStatus()) {
                        // count is simply the size of the returned page's item list.
                        int count = Integer.parseInt(String.valueOf(response.body().getData().getData().size()));
                        if (count > 0) {
                            // Paging totals are updated only from non-empty pages. An empty page
                            // leaves totalPages as it was, shows the error layout and hides the
                            // whole list, even when earlier pages were already shown.
                            lastPage = response.body().getData().getLastPage();
                            totalPages = response.body().getData().getTotalPages();

                            // Items are appended in server order after those already loaded.
                            for (int i = 0; i < count; i++) {
                                int boardId = response.body().getData().getData().get(i).getId();
                                int boardOwner = response.body().getData().getData().get(i).getBoardOwner();
                                String boardName = response.body().getData().getData().get(i).getBoardName();
                                String boardFollow = response.body().getData().getData().get(i).getFollowerCount();
                                String userName = response.body().getData().getData().get(i).getName();
                                String ownerUsername = response.body().getData().getData().get(i).getUsername();
                                String imgURL = response.body().getData().getData().get(i).getImage();
                                String episodeCount = response.body().getData().getData().get(i).getEpisodeCount();
                                String dateUpdated = response.body().getData().getData().get(i).getLastUpdated();

                                // The constructor takes episodeCount before the follower count,
                                // unlike the order in which they are read above.
                                Board board = new Board(boardId, boardOwner, boardName, episodeCount, boardFollow, dateUpdated, imgURL, userName, ownerUsername);
                                boards.add(board);
                            }

                            boardAdapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    // On a successful HTTP status both the dialog and the refresh spinner are
                    // cleared; on any other status only the dialog is dismissed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            // The refresh spinner is stopped only if the dialog is still showing. The activity is
            // then closed through onBackPressed, so a failed request for any page, not only the
            // first, leaves the screen.
            @Override
            public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {

                if (progressDialog.isShowing()) {
                    swipeRefresh.setRefreshing(false);
                }

                progressDialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Follows the board and removes it from the list.
     */
    private void removeBoard(String apiToken, int id, int pos) {
        // pos is an int, so boards.remove(pos) below uses List.remove(int) and removes by index,
        // the adapter position captured when the row was bound.
        Call<JsonObject> removeBoard = apiService.followBoard("No", "No", accessToken, apiToken, String.valueOf(id));
        removeBoard.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject body = response.body();
                // A null body, as Retrofit gives for an unsuccessful status, only dismisses the
                // dialog; the row's following flag keeps the value set by the click.
                if (body == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                JsonElement mStatus = body.get("status");
                // The body must contain a boolean "status" element; a missing key leaves mStatus
                // null.
                boolean status = mStatus.getAsBoolean();
                if (status) {
                    JsonElement mMessage = body.get("message");
                    String message = mMessage.getAsString();
                    messenger.showToast(message);
                    // After the row is removed, each other screen that Activity_Main currently
                    // holds is refreshed.
                    boards.remove(pos);
                    boardAdapter.notifyDataSetChanged();
                    if (Activity_Main.getMyFeedScreen() != null) {
                        Activity_Main.getMyFeedScreen().refresh();
                    }
                    if (Activity_Main.getBoardsScreen() != null) {
                        Activity_Main.getBoardsScreen().refresh();
                    }
                    if (Activity_Main.getDiscoverScreen() != null) {
                        Activity_Main.getDiscoverScreen().refresh();
                    }
                } else {
                    messenger.showToast("");
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // On a network failure the list and the row's following flag stay as they were; only
            // the dialog is cleared.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs 3000 ms after each onLoadMore. It advances the page a second time and loads it if still
     * within totalPages. While lastPage is below 10, it then caps currentPage at totalPages, which
     * makes hasLoadedAllItems true once the pages run out. For example, with totalPages 3 after
     * page 1, this loads page 2 and leaves currentPage at 2, so page 3 is still asked for.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= totalPages) {
                loadBoards(apiToken);
                // loading is cleared here only when the advanced page is in range; otherwise it
                // stays set unless the lastPage branch below clears it.
                loading = false;
            }

            if (lastPage < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                currentPage = Math.min(currentPage, totalPages);
            }
        }
    };

    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        // Marks loading, requests the next page, then schedules loadMoreRunnable 3000 ms later to
        // fetch one more page.
        @Override
        public void onLoadMore() {
            loading = true;
            currentPage++;
            loadBoards(apiToken);
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        // Paginate skips onLoadMore while this returns true.
        @Override
        public boolean isLoading() {
            return loading;
        }

        // With totalPages 5 and a lastPage below 10: onLoadMore loads page 1 and the runnable page
        // 2, the next pair loads pages 3 and 4, and the next loads page 5. The runnable then finds
        // 6 above 5 and caps currentPage at 5, so this returns true and Paginate removes its
        // loading row.
        @Override
        public boolean hasLoadedAllItems() {
            return currentPage >= totalPages;
        }
    };

    /**
     * TypedValue.applyDimension scales 0 dp by the display density, which is still 0, so this
     * returns 0 on every device.
     */
    private int getDividerHeight() {
        //convert dp to int px
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
    }

    /**
     * Inner, not static, so bound rows can use the activity's fontHelper, progressDialog,
     * messenger and removeBoard.
     */
    class BoardAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Board> boards;

        /**
         * Stores the caller's list reference, so rows show whatever the activity has added to or
         * removed from it.
         */
        private BoardAdapter(Context context, List<Board> boards) {
            this.context = context;
            this.boards = boards;
        }

        /**
         * attachToRoot is false because RecyclerView attaches the row view itself.
         */
        @NonNull
        public Activity_RecBoards.BoardAdapter.BoardViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.card_followboards, parent, false);
            return new Activity_RecBoards.BoardAdapter.BoardViewHolder(itemView);
        }

        /**
         * Runs on every bind, so fonts, texts, image, button state and both click listeners are
         * set again each time. The listeners capture this board and this position as they were at
         * bind time.
         */
        public void bindBoard(@NonNull final Activity_RecBoards.BoardAdapter.BoardViewHolder boardViewHolder, final int position) {
            final Board board = boards.get(position);

            fontHelper.applySansRegularFont(boardViewHolder.boardName);
            fontHelper.applySemiBoldFont(boardViewHolder.episodeCount);
            fontHelper.applySemiBoldFont(boardViewHolder.followCount);
            fontHelper.applySansRegularFont(boardViewHolder.dateUpdated);
            fontHelper.applyBoldFont(boardViewHolder.userName);
            fontHelper.applySansRegularFont(boardViewHolder.userNameBy);

            boardViewHolder.boardName.setText(board.getBoardName());
            boardViewHolder.boardName.setTag(position);
            // The counts come from the server as strings and are shown with a label appended.
            boardViewHolder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");
            boardViewHolder.followCount.setText(board.getFollowCount() + " FOLLOWERS");
            boardViewHolder.dateUpdated.setText("Last updated on " + board.getLastUpdated());
            boardViewHolder.userName.setText(board.getUserName());

            //Image loader call where the image is passed asynchronously
            String imgURL = board.getImage();
            new ImageLoader(context, imgURL, boardViewHolder.logo, "240", "240", 0, 2);

            // The icon reflects the local following flag, which the click handler below flips.
            boardViewHolder.actionButton.setImageDrawable(board.isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));

            //Adding the click Listener to the follow/unfollow button
            boardViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                // Only for boards whose owner flag is not 1, it flips the following flag and swaps
                // the icon. If the board is now followed, removeBoard sends the request and, on
                // success, drops the row; if it is now unfollowed, nothing is sent and the dialog
                // is dismissed. For example, tapping an unfollowed board sets following to true
                // and calls removeBoard with its id and position.
                @Override
                public void onClick(View view) {
                    progressDialog.show();
                    if (board.getBoardOwner() != 1) {
                        board.setFollowing(!board.isFollowing());

                        boardViewHolder.actionButton.setBackground(null);

                        // Updating the follow button drawable
                        boardViewHolder.actionButton.setImageDrawable(board.isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));

                        // Follow API is called here
                        if (board.isFollowing()) {
                            progressDialog.show();
                            removeBoard(apiToken, board.getId(), position);
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        messenger.showToast("Cannot Follow Your Own Board");
                        progressDialog.dismiss();
                    }
                }
            });
            // Owner flag 1 hides the button, matching the refusal in the click handler.
            boardViewHolder.actionButton.setVisibility(board.getBoardOwner() == 1 ? View.GONE : View.VISIBLE);

            // Each connectivity check runs separately. When online, it starts
            // Activity_NewBoardDetail and then the playlist details activity for result with
            // request code 201; when offline, each branch shows the no-connection toast.
            boardViewHolder.boardCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(Activity_RecBoards.this)) {
                        Intent intent = new Intent(Activity_RecBoards.this, Activity_NewBoardDetail.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("BOARD_ID", board.getId());
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(intent);
                    } else {
                        messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                    if (AppHelper.isNetworkConnected(Activity_RecBoards.this)) {
                        Intent intent = new Intent(Activity_RecBoards.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, board.getId());
                        intent.putExtra(AppState.playlistBoardNameExtra, board.getBoardName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        startActivityForResult(intent, 201);
                    } else {
                        messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        /**
         * Every holder this adapter creates comes from inflateHolder, so the cast in
         * onBindViewHolder holds.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindBoard((Activity_RecBoards.BoardAdapter.BoardViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        /**
         * Looks up each card's child views once, when the row is inflated, so binding only sets
         * their contents.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {

            final ImageView logo;
            final TextView boardName;
            final TextView episodeCount;
            final TextView followCount;
            final TextView dateUpdated;
            final ImageButton actionButton;
            final TextView userName;
            final TextView userNameBy;
            final RelativeLayout fullLayout;
            final CardView boardCard;

            BoardViewHolder(View itemView) {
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
                boardCard = itemView.findViewById(R.id.cardV_boards);
            }
        }
    }

    /**
     * The toolbar's home arrow, enabled in onCreate, is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
