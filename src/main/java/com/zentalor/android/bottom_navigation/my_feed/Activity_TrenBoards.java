/*
 * Shows a paged, single-column list of trending boards for the signed-in user and lets the user
 * follow a board or open its detail screen. onCreate reads the user's tokens, builds the Retrofit
 * service, adapter and Paginate helper, and shows a progress dialog that the first page response
 * dismisses. Paginate calls paginationCallback, which advances pageNumber, calls loadBoards and
 * posts pageRunnable to fetch one more page three seconds later. Both loadBoards and unfollowBoard
 * run asynchronously and only change the shared boards list and the adapter from their callbacks.
 * A shake detector, registered in onResume and unregistered in onPause and onStop, opens the
 * Instabug reporter.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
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

public class Activity_TrenBoards extends AppCompatActivity {

    /**
     * Static, so it is replaced every time onCreate runs and is shared by every instance of this
     * activity.
     */
    private static ZentalorApi boardService;

    private RecyclerView recyclerView;
    private BoardAdapter boardAdapter;
    /**
     * The same list object is handed to BoardAdapter, so loadBoards can append to it and
     * unfollowBoard can remove from it, and the adapter sees the change after
     * notifyDataSetChanged.
     */
    private List<Board> boards;

    private Toolbar toolbar;
    private TextView pageTitle, feedMessage;
    private FontHelper fontManager;

    private String apiToken = "";
    /**
     * Read from the session in onCreate and sent with every board request together with apiToken.
     */
    private String accessToken;

    private Paginate paginator;
    private Handler handler;
    /**
     * Paging state shared by paginationCallback, pageRunnable and loadBoards: pageNumber is the
     * page the next request asks for, maxPage is the last page the server reported (1 until a
     * response arrives), and loading tells Paginate whether to hold off further loads.
     */
    private int maxPage = 1;
    private boolean loading = false;
    private int pageNumber = 0;

    private ImageButton backButton;

    private AppHelper messageHelper;

    private CustomProgressDialog progressDialog;

    private LinearLayout errorLayout;

    /**
     * Total board count from the last non-empty response; pageRunnable stops paging when it is
     * below 10.
     */
    private int totalBoards;

    /**
     * Static template pieces for a feedback report; onCreate resets feedbackMessage to empty
     * before rebuilding it, so reopening the screen does not add the text twice.
     */
    private static String feedbackPrefix="BETA-FEEDBACK from ";

    private static String feedbackMessage = "";

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * Must run right after setContentView and before anything that uses these views; onCreate also
     * relies on it for progressDialog.
     */
    private void initViews()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pageTitle = (TextView)findViewById(R.id.txt_pagetitle);
        feedMessage = (TextView)findViewById(R.id.txt_feedmsg);

        errorLayout =(LinearLayout) findViewById(R.id.linear_error);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_trenBoards);

        progressDialog=new CustomProgressDialog(Activity_TrenBoards.this);

        backButton =(ImageButton)findViewById(R.id.imgB_back_collapsed);

        // The collapsed toolbar's back button goes through onBackPressed, the same path as the
        // system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tren_boards);

        // Applies window theme 2 from StatusBarHelper before the rest of the setup.
        new StatusBarHelper(this).applyWindowTheme(2);

        initViews();

        fontManager=new FontHelper(Activity_TrenBoards.this);

        fontManager.applySemiBoldFont(feedMessage);

        boardService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        UserSession session =new UserSession(Activity_TrenBoards.this);
        HashMap<String,String> userDetails=session.getUserData();

        // Both tokens come from the saved session map; a missing key yields null and is passed to
        // the API as is.
        apiToken=userDetails.get("api_token");

        accessToken=userDetails.get("access_token");


        messageHelper=new AppHelper(Activity_TrenBoards.this);

        // Stays up until the first loadBoards call answers, whether it succeeds or fails.
        progressDialog.show();

        handler = new Handler();
        // Clears any pending page runnable and resets paging to page 0, so the first onLoadMore
        // asks for page 1.
        handler.removeCallbacks(pageRunnable);
        loading = false;
        pageNumber = 0;

        boards = new ArrayList<>();
        boardAdapter = new BoardAdapter(this, boards);

        // One span gives a single column, and the loading row's span size of 1 makes it fill that
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Activity_TrenBoards.this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing converts 0 dp, so this decoration adds 0 px between items.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(boardAdapter);
        // A threshold of 2 makes Paginate ask for more once the last visible item is within 2 rows
        // of the end, as long as isLoading and hasLoadedAllItems both return false.
        paginator = Paginate.with(recyclerView, paginationCallback)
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

        Date e = new Date();
        // hh is the 12-hour clock and a adds the AM/PM marker, e.g. 2024-01-05 03:07:09 PM.
        SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String date = defaultFormat.format(e);

        feedbackPrefix = feedbackPrefix;
        String deviceName = DeviceName.getDeviceName();
        String deviceInfo = messageHelper.getDeviceInfo();

        String versionInfo = "Version Code: "
                + 103
                + " Version : "
                + "2.9.0";
        String email = userDetails.get("email");

        feedbackMessage = "";

        // Builds the report body: a prompt, a block of blank lines for the user's text, a divider,
        // then the device name, device info, version line, timestamp, a username label and the
        // email from the session.
        feedbackMessage +="\n"
                +"PLEASE TYPE YOUR FEEDBACK BELOW"+"\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"
                +"________________________"+"\n"
                +deviceName+"\n"
                +deviceInfo+"\n"
                +versionInfo+"\n"
                +date+"\n"
                +"Username: "+"\n"
                +"Email Id: "+email+"\n\n\n";


        /**
         * ShakeDetector initialization
         */

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // The default accelerometer is registered with shakeDetector in onResume at UI delay.
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // ShakeDetector initialization
        shakeDetector = new ShakeDetector();
        shakeDetector
                .setListener(new ShakeDetector.ShakeListener() {
                    @Override
                    public void onShake(int count) {
                        // Each detected shake sets Instabug's shaking threshold to 800 and then
                        // opens the Instabug reporter.
                        BugReporting
                                .setShakingThreshold(800);
                        Instabug.show();
                    }
                });

    }

    /**
     * Unregistering in both onPause and onStop keeps the accelerometer listener from running while
     * the screen is not in the foreground.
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

        sensorManager.registerListener(shakeDetector,
                accelerometer, SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Fonts for the title and message are applied again each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();

        fontManager.applySemiBoldFont(pageTitle);

        fontManager.applySemiBoldFont(feedMessage);
    }

    /**
     * Requests the page held in pageNumber when the call is made, so callers must set pageNumber
     * first; the parameter shadows the apiToken field.
     */
    private void loadBoards(String apiToken)
    {
        Call<MyBoardsResponse> call = boardService.getTrendingBoards("No","No",accessToken,apiToken,pageNumber);
        call.enqueue(new Callback<MyBoardsResponse>() {
            @Override
            public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                // An unsuccessful HTTP response or a false success flag adds nothing and only
                // dismisses the dialog.
                if (response.isSuccessful() && response.body().isSuccess()) {

                    /**
                     * Get BoardsList Data
                     */
                    int boardsCount = response.body().getData().getBoards().size();
                    // An empty page shows the error layout and hides the list, even if earlier
                    // pages were loaded.
                    if (boardsCount >0) {
                        /**
                         * GET API DATA
                         * storing in boardsList
                         */
                        maxPage = response.body().getData().getLastPage();
                        totalBoards=response.body().getData().getTotal();

                        // Copies each API board into a Board and appends it, so pages add up in
                        // request order; duplicates from the server are kept.
                        for (int i = 0; i < boardsCount; i++) {
                            int boardId = response.body().getData().getBoards().get(i).getId();
                            int isFollowing = response.body().getData().getBoards().get(i).getBoardOwner();
                            String boardName = response.body().getData().getBoards().get(i).getBoardName();
                            String followCount = response.body().getData().getBoards().get(i).getFollowerCount();
                            String userName = response.body().getData().getBoards().get(i).getName();
                            String userNameBy = response.body().getData().getBoards().get(i).getUsername();
                            String boardLogoPath = response.body().getData().getBoards().get(i).getImage();
                            String episodeCount = response.body().getData().getBoards().get(i).getEpisodeCount();
                            String updated_at = response.body().getData().getBoards().get(i).getLastUpdated();

                            Board board = new Board(boardId, isFollowing, boardName, episodeCount, followCount, updated_at, boardLogoPath, userName, userNameBy);

                            boards.add(board);
                        }
                        /*
                         * Refresh the Adapter
                         */
                        boardAdapter.notifyDataSetChanged();
                    } else
                    {
                        errorLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Dismissed only if still showing, because a follow request or an earlier response
                // may already have closed it.
                if (progressDialog.isShowing())progressDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                // Any network failure dismisses the dialog and leaves the screen through
                // onBackPressed.
                if (progressDialog.isShowing())progressDialog.dismiss();
                onBackPressed();
            }
        });
    }

    /**
     * Paginate calls isLoading and hasLoadedAllItems before deciding to call onLoadMore.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // Sets loading before the request so Paginate does not call onLoadMore again;
            // pageRunnable clears it later.
            loading = true;
            pageNumber++;
            loadBoards(apiToken);
            // Each onLoadMore asks for one page now and schedules pageRunnable to try the next
            // page 3 seconds later. Example with maxPage 3: onLoadMore loads page 1, the runnable
            // loads page 2, the next onLoadMore loads page 3, and the runnable then reaches 4 and
            // stops.
            handler.postDelayed(pageRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This compares with >=, so it stays true once pageNumber reaches or passes maxPage.
            return pageNumber >= maxPage;
        }
    };

    /**
     * Runs 3 seconds after onLoadMore on the handler's thread.
     */
    private final Runnable pageRunnable = new Runnable() {

        @Override
        public void run() {

            pageNumber++;
            // Only when another page exists does it request it and clear loading. Once pageNumber
            // passes maxPage, loading stays true, and hasLoadedAllItems is already true.
            if (pageNumber <= maxPage) {
                loadBoards(apiToken);
                loading = false;
            }

            // With fewer than 10 boards, paging is closed by setting pageNumber to maxPage, so
            // hasLoadedAllItems returns true and loading is cleared.
            if (totalBoards<10)
            {
                handler=new Handler();
                handler.removeCallbacks(pageRunnable);
                loading = false;
                pageNumber=maxPage;
            }

        }
    };

    /**
     * TypedValue.applyDimension scales dp by the display density; with 0 dp the result is 0 on
     * every screen.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())
        );
    }

    /**
     * The toolbar's home item goes back; other items fall through to the default handling.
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

    /*
    This `BoardAdapter` class serves as the adapter for
    constructing the grid list from the Api JSON data.
     */

    class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardViewHolder> {
        private final Context context;
        /**
         * The activity's own boards list, not a copy.
         */
        private final List<Board> boards;

        private BoardAdapter(Context context, List<Board> boards) {
            this.context = context;
            this.boards = boards;
        }

        @NonNull
        @Override
        public BoardAdapter.BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BoardAdapter.BoardViewHolder holder, int position) {
            bindBoard(holder, position);
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        /*
            This class `BoardViewHolder` serves
            the Holder for the grid view.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView boardLogo;
            final TextView boardName, userName, userNameBy;
            final TextView episodeCount;
            final TextView followCount;
            final TextView dateUpdated;
            final ImageButton followButton;
            final CardView cardView;


            /**
             * Looks up all row views once per holder so bindBoard can reuse them.
             */
            BoardViewHolder(View itemView) {
                super(itemView);
                boardLogo = (ImageView) itemView.findViewById(R.id.imgV_boardLogo);
                boardName = (TextView) itemView.findViewById(R.id.txt_boardName);
                episodeCount = (TextView) itemView.findViewById(R.id.txt_board_episodeCount);
                followCount = (TextView) itemView.findViewById(R.id.txt_board_followCount);
                dateUpdated = (TextView) itemView.findViewById(R.id.txt_board_dateUpdated);
                followButton = (ImageButton) itemView.findViewById(R.id.imgB_actionBoard);
                userName = (TextView) itemView.findViewById(R.id.txt_userName);
                userNameBy = (TextView) itemView.findViewById(R.id.txt_userNameby);
                cardView = (CardView) itemView.findViewById(R.id.cardV_boards);
            }
        }

        /**
         * This Method Handles <i>Loading the Grid View with the Contents </i>
         * @param holder the BoardViewHolder
         * @param postion the Position of the board being bound
         */
        void bindBoard(@NonNull BoardAdapter.BoardViewHolder holder, final int postion) {
            // The position is captured as a final so the click listeners below can use it; each
            // notifyDataSetChanged rebinds rows and refreshes it.
            final Board board = boards.get(postion);
            fontManager.applySansRegularFont(holder.boardName);
            fontManager.applySemiBoldFont(holder.episodeCount);
            fontManager.applySemiBoldFont(holder.followCount);
            fontManager.applySansRegularFont(holder.dateUpdated);
            fontManager.applyBoldFont(holder.userName);
            fontManager.applySansRegularFont(holder.userNameBy);

            holder.boardName.setText(board.getBoardName());
            // Tags the name view with its position.
            holder.boardName.setTag(postion);
            holder.episodeCount.setText(board.getEpisodeCount()+" EPISODES");
            holder.followCount.setText(board.getFollowerCount()+" FOLLOWERS");
            holder.dateUpdated.setText("Last updated "+board.getLastUpdated());
            holder.userName.setText(board.getUserName());

            String boardImagePath = board.getImagePath();

            /*
            Constructing the new `ImageLoader` with following params
             */
            new ImageLoader(this.context,boardImagePath,holder.boardLogo,"240","240",  0,2);


            // Icon choice: right_48 when the board is followed, plus_48 otherwise; the click
            // handler repeats this after a toggle.
            holder.followButton.setImageDrawable(board.isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Owner value 1 is treated as the user's own board: no toggle and no request.
                    if (board.getOwner() != 1) {
                        board.setFollowing(!board.isFollowing());
                        holder.followButton.setBackground(null);
                        holder.followButton.setImageDrawable(board.isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
                        // A request is sent only when the toggle leaves the board in the following
                        // state and a network is available; toggling back sends nothing and only
                        // swaps the icon.
                        if (board.isFollowing() == true) {
                            if (AppHelper.isNetworkConnected(Activity_TrenBoards.this)) {
                                progressDialog.show();
                                unfollowBoard(apiToken, board.getBoardId(), postion);

                            } else {
                                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    } else {
                        Toast.makeText(context, "Cannot Follow Your Own Board", Toast.LENGTH_SHORT).show();
                        // Closes any progress dialog left open when the own-board message is
                        // shown.
                        progressDialog.dismiss();
                    }
                }
            });

            // Hides the follow button on rows whose owner value is 1.
            holder.followButton.setVisibility(board.getOwner() != 1 ? View.VISIBLE: View.GONE);

            // Opening a board needs a network; the detail screen gets the board id and flags
            // saying it is not the user's board and was not opened from the boards activity.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_TrenBoards.this)) {
                        Intent intent = new Intent(Activity_TrenBoards.this, Activity_NewBoardDetail.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("BOARD_ID", board.getBoardId());
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        startActivity(intent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                    }
                }
            });
        }
    }

    /**
     * Sends the follow request for the given board id and, on success, removes the row at the
     * given position from the list.
     */
    private void unfollowBoard(String apiToken,final int userId,final int position) {
        String latestId = String.valueOf(userId);
        // The board id is sent as a string to followBoard.
        Call<JsonObject> call = boardService.followBoard("No","No",accessToken,apiToken,latestId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    final JsonObject jsonElement = response.body();
                    assert jsonElement != null;
                    // Reads status from the JSON body; a missing status key or a null body would
                    // throw here.
                    boolean status = jsonElement.get("status").getAsBoolean();

                    if (status) {
                        String message = jsonElement.get("message").getAsString();
                        messageHelper.showToast(message);
                        // Removing by the bound position, then a full notifyDataSetChanged,
                        // rebinds every remaining row so their captured positions match the list
                        // again.
                        boards.remove(position);
                        boardAdapter.notifyDataSetChanged();

                        // Each Activity_Main fragment is refreshed only if its static getter
                        // returns one, so the follow shows up on those tabs too.
                        if (Activity_Main.getFollowingFragment() != null) {
                            Activity_Main.getFollowingFragment().refresh();
                        }

                        if (Activity_Main.getBoardsFragment() != null) {
                            Activity_Main.getBoardsFragment().refresh();
                        }

                        if (Activity_Main.getFeedFragment() != null) {
                            Activity_Main.getFeedFragment().refresh();
                        }

                    } else {
                        messageHelper.showToast("");
                    }
                    // The dialog is closed on every response path and on failure, so it never
                    // stays up after a follow request.
                    if (progressDialog.isShowing())progressDialog.dismiss();

                } else {
                    if (progressDialog.isShowing())progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing())progressDialog.dismiss();
            }
        });

    }

    /**
     * Only calls the default back behavior; the back button, the home item and a failed page load
     * all go through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
