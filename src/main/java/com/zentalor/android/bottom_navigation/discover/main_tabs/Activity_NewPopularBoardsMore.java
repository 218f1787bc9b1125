/*
 * Shows a scrolling, swipe-refreshable list of playlists that is fetched page by page from the
 * server, with a screen title picked from the launching intent. onCreate wires the views, session
 * tokens and a one-column RecyclerView whose BoardsAdapter shares the `boards` list that
 * loadBoards appends to. A Paginate instance drives loading through `paginationCallback`, which
 * shares `page`, `totalPages`, `loadingMore` and `lastPageSize` with a delayed runnable and with
 * each server response. Swipe refresh clears the list and restarts from page 0, and tapping a card
 * opens the playlist details screen. A shake listener, registered in onResume and removed in
 * onPause and onStop, opens the Instabug reporting UI.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.content.Context;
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.Paginate.Callbacks;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Story;
import com.zentalor.android.network.model.StoryPageResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_NewPopularBoardsMore extends AppCompatActivity {

    /**
     * Static feedback fields are shared by every instance of this screen; onCreate rewrites them
     * each time it runs.
     */
    private static String deviceName;
    private static String deviceInfo;
    private static String versionInfo;
    private static String timestamp;
    private static String email;
    /**
     * Created in onCreate, so loadBoards can only run after onCreate has finished.
     */
    private static ZentalorApi apiService;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private SwipeRefreshLayout swipeRefresh;
    private BoardsAdapter adapter;
    private List<Story> boards;
    private Paginate paginator;
    private Handler handler;
    private ImageButton backButton;
    private ShimmerFrameLayout shimmerLayout;
    String caller;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private LinearLayout errorLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView pageTitle;
    private TextView feedbackMsg;
    private CustomProgressDialog loadingDialog;
    private FontHelper fontHelper;
    private UserSession sessionData;
    private AppHelper appHelper;
    /**
     * Holds the `count` value from the latest successful response; the runnable treats a value
     * below the requested page size of 10 as the last page.
     */
    private int lastPageSize;

    private String apiToken = "";
    private String accessToken = "";
    /**
     * Starts at 1 so that, with `page` at 0, hasLoadedAllItems reports false until a response
     * supplies the real page total.
     */
    private int totalPages = 1;

    private boolean loadingMore = false;
    /**
     * Number of the last page requested; both onLoadMore and the delayed runnable increment it, so
     * each pagination cycle can request two pages.
     */
    private int page = 0;

    /**
     * Runs 3 seconds after onLoadMore and requests one more page. With totalPages = 3, onLoadMore
     * loads page 1 and this loads page 2; the next cycle loads page 3, then this moves page to 4,
     * skips the request because 4 > 3, and hasLoadedAllItems becomes true.
     */
    private final Runnable loadNextPageRunnable = new Runnable() {
        @Override
        public void run() {

            page++;
            if (page <= totalPages) {
                loadBoards();
            }
            loadingMore = false;
            // A short page ends pagination: moving page to totalPages makes hasLoadedAllItems
            // return true on the next check.
            if (lastPageSize < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadNextPageRunnable);
                loadingMore = false;
                page = totalPages;
            }
        }
    };

    private final Callbacks paginationCallback = new Callbacks() {
        // Loads the next page
        @Override
        public void onLoadMore() {
            // Setting the flag first makes isLoading return true, so Paginate does not call
            // onLoadMore again until the runnable clears it.
            loadingMore = true;
            page++;
            loadBoards();
            // The follow-up request and the reset of `loadingMore` happen only when this delayed
            // runnable fires on `handler`.
            handler.postDelayed(loadNextPageRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loadingMore;
            // Indicate whether new page loading is in progress or not
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This compares against totalPages from the latest response, and the runnable
            // can force it true when a page comes back short.
            if (page >= totalPages) {
                return true;
            } else {
                return false;
            }
            // Indicate whether all data (pages) are loaded or not
        }
    };

    /**
     * Must run after setContentView and after `caller` is read in onCreate; if the extra is
     * missing, `caller` is null and the equals call throws.
     */
    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        // The launching intent must carry a "caller" extra. Only the new-playlist value gets the
        // "New Playlist" title, and any other value gets the popular playlist title.
        if (caller.equals(AppState.discPlaylistNewScreen)) {
            pageTitle.setText("New Playlist");
        } else {
            pageTitle.setText("Popular Playlist");
        }
        feedbackMsg = findViewById(R.id.txt_feedmsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_trenBoards);
        loadingDialog = new CustomProgressDialog(this);
        swipeRefresh = findViewById(R.id.swipeRefresh_shows_more);
        backButton = findViewById(R.id.imgB_back_collapsed);
        // Routes the toolbar back button through onBackPressed, as the home menu item does.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shimmerLayout = findViewById(R.id.shimmer_view_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_updated_boards_more);
        new StatusBarHelper(this).applyWindowTheme(7);
        Intent intent = getIntent();
        caller = intent.getStringExtra("caller");

        //initialize the views on screen
        initViews();

        //initialize the font helper
        fontHelper = new FontHelper(this);

        //keep all font-professional to semi-bold here
        fontHelper.applySemiBoldFont(feedbackMsg);

        //initialize the retrofit object
        apiService = RetrofitProvider.getClient(this).create(ZentalorApi.class);

        //initialize the sessionData object
        sessionData = new UserSession(this);
        // Both tokens come from the stored session; loadBoards re-reads the access token before
        // every request.
        HashMap<String, String> user = sessionData.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        //initialize the AppHelper object
        appHelper = new AppHelper(this);

        handler = new Handler();

        boards = new ArrayList<>();
        // The adapter keeps this same list instance, so items that loadBoards appends to `boards`
        // appear after notifyDataSetChanged.
        adapter = new Activity_NewPopularBoardsMore.BoardsAdapter(this, boards);

        // A grid with a span count of 1 behaves as a single column; the span lookup below gives
        // the loading row that one span as well.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        // 0 dp converts to 0 px, so the decoration adds no visible spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // With a trigger threshold of 2, Paginate calls onLoadMore when the list scrolls within
        // two items of its end, unless isLoading or hasLoadedAllItems returns true.
        paginator = Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2).addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The order matters: the list is emptied and redrawn, page is reset to 0, and the
                // pending runnable is cancelled so that it cannot advance page after the reset.
                // onLoadMore then requests page 1.
                showShimmer();
                boards.clear();
                adapter.notifyDataSetChanged();

                page = 0;
                handler.removeCallbacks(loadNextPageRunnable);
                loadingMore = false;
                // The list is shown again because an empty earlier response may have hidden it.
                recyclerView.setVisibility(View.VISIBLE);
                paginationCallback.onLoadMore();
            }
        });

        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        //initialize feedback variables
        Date currentDate = new Date();
        // "hh" is the 12-hour clock, and "a" adds the AM/PM marker.
        SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        timestamp = localDateFormat.format(currentDate);
        feedbackPrefix = feedbackPrefix;
        deviceName = DeviceName.getDeviceName();
        deviceInfo = appHelper.getDeviceInfo();
        // The version code and name are written into the string directly and are not read from the
        // package.
        versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        email = user.get("email");
        feedbackBody = "";
        // The feedback text leaves a block of blank lines for the user to type into, then adds a
        // separator line and the device name, device info, version, timestamp and email.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW" + "\n\n\n\n\n\n\n\n" + "\n\n\n\n\n\n\n\n" + "\n\n\n\n\n\n\n\n" + "________________________" + "\n" + deviceName + "\n" + deviceInfo + "\n" + versionInfo + "\n" + timestamp + "\nUsername: " + "\nEmail Id: " + email + "\n\n\n";

        // ShakeDetector initialization
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {

                // The shaking threshold is set inside the callback, so it takes effect only after
                // the first detected shake.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause also unregisters the listener, so this second call finds nothing left to remove.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);

        shimmerLayout.stopShimmer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //start the shimmer on resumed activity
        shimmerLayout.startShimmer();
        
        // The listener is registered on every resume and removed on pause, so shakes are detected
        // only while the screen is in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fonts are applied again on every start, including when the user returns from the details
        // screen.
        fontHelper.applySemiBoldFont(pageTitle);
        //keep all font-professional to semi-bold here
        fontHelper.applySemiBoldFont(feedbackMsg);
    }

    /**
     * Requests one page of 10 playlists for the current `page`. Retrofit on Android delivers the
     * callback on the main thread, so the views and the shared list can be updated directly inside
     * it.
     */
    private void loadBoards() {
        accessToken = sessionData.getUserData().get("access_token");
        apiService.getPlaylists("No", "No", accessToken, 10, page).enqueue(new Callback<StoryPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<StoryPageResponse> call, @NonNull Response<StoryPageResponse> response) {

                // successful HTTP response
                if (response.isSuccessful()) {

                    // hideShimmer also stops the swipe-refresh spinner, so each outcome, including
                    // failures, ends the refresh animation.
                    hideShimmer();
                    // Items are appended only when the body's status is true; any other status
                    // leaves the list unchanged.
                    if (response != null && response.body().getStatus() == true) {

                        int playlistLength = response.body().getData().getPlaylists().size(); //Getting the length of the playlists array

                        // These values are overwritten by every response and are read by
                        // hasLoadedAllItems and by the delayed runnable.
                        totalPages = response.body().getData().getTotalPages();
                        lastPageSize = response.body().getData().getCount();

                        // A response with zero playlists, even for a later page, shows the error
                        // layout and hides the whole list, including items already loaded.
                        if (playlistLength != 0) {
                            for (int i = 0; i < playlistLength; i++) {

                                int boardId = response.body().getData().getPlaylists().get(i).getId();
                                String logo = response.body().getData().getPlaylists().get(i).getImage();
                                String boardname = response.body().getData().getPlaylists().get(i).getTitle();
                                int episodecount = response.body().getData().getPlaylists().get(i).getEpisodeCount();
                                int followerCount = response.body().getData().getPlaylists().get(i).getFollowerCount();
                                String createdBy = response.body().getData().getPlaylists().get(i).getName();
                                String username = response.body().getData().getPlaylists().get(i).getUsername();
                                String updatedAt = response.body().getData().getPlaylists().get(i).getLastUpdated();
                                String caption = response.body().getData().getPlaylists().get(i).getAuthor();

                                Log.e("playlist1",boardname);
                                // The ninth constructor argument is passed as an empty string; the
                                // other values are copied from the response item.
                                Story playlist = new Story(boardId, episodecount, followerCount, boardname, logo, createdBy, username,caption,"", updatedAt);

                                boards.add(playlist);
                                // The adapter is notified once for each appended item, not once
                                // per page.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            //Set an error view here
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }
                } else {
                    // For an unsuccessful HTTP status, only the listed codes produce a toast with
                    // the status message; any other code just hides the shimmer.
                    hideShimmer();

                    // error status codes show the response message
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        appHelper.showToast(response.message() + "");

                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<StoryPageResponse> call, @NonNull Throwable t) {
                hideShimmer();
                // When the throwable has no message, the concatenation shows the text "null".
                appHelper.showToast(t.getMessage() + "");
            }
        });

    }

    //for the recycler-view item spacing
    private int getSpacingPx() {
        // 0 dp always converts to 0 px, whatever the screen density.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Called from swipe refresh; hideShimmer undoes it when a response or failure arrives.
     */
    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Writes the bitmap as a PNG to <files dir>/playlist_image/<name>; the adapter later checks
     * for the same path to decide whether a download is needed. A null bitmap, for example from a
     * failed download, writes nothing, and exceptions are only printed.
     */
    private void saveImage(Context context, Bitmap bitmap, String name){

        if (bitmap == null) {
            return;
        }
        try {

            File dir = new File(context.getFilesDir(), "playlist_image");
            // mkdirs does nothing when the directory already exists, so repeated saves are
            // harmless.
            dir.mkdirs();

            File file = new File(dir, name);
            FileOutputStream fOut = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each task downloads one image off the main thread and saves it from onPostExecute. The
     * parameter array must be {url, fileName}, and `fileName` carries the name from doInBackground
     * to onPostExecute, so each instance is executed only once.
     */
    class ImageDownloadTask extends AsyncTask {

        String fileName = "";

        @Override
        protected Object doInBackground(Object[] arrays) {
            return loadImage((String[]) arrays);
        }

        @Override
        protected void onPostExecute(Object o) {
            saveBitmap((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String name) {

            Bitmap bitmap = null;
            try {
                // The requested size is added as query parameters; any exception leaves the bitmap
                // null, and saveImage then skips the write.
                InputStream inputStream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadImage(String... uri) {

            fileName = uri[1];
            return downloadBitmap(uri[0], fileName);

        }

        protected void saveBitmap(Bitmap bitmap) {
            // The "_other.png" suffix matches the file name the adapter looks for, so the next
            // bind of the same image loads it from storage.
            saveImage(Activity_NewPopularBoardsMore.this, bitmap, fileName+"_other.png");
        }
    }

    //Adapter

    class BoardsAdapter extends RecyclerView.Adapter<BoardsAdapter.BoardViewHolder> {
        private final Context context;
        private final List<Story> boards;

        private BoardsAdapter(Context context, List<Story> boards) {
            this.context = context;
            this.boards = boards;
        }

        @NonNull
        @Override
        public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);

            return new Activity_NewPopularBoardsMore.BoardsAdapter.BoardViewHolder(view);
        }

        /**
         * Binds one Story to a card. If <files dir>/playlist_image/<imgName>_other.png already
         * exists, the logo is loaded from that file. Otherwise the image is shown through
         * ImageLoader and a background task is started to cache it for later binds.
         */
        @Override
        public void onBindViewHolder(@NonNull final BoardViewHolder holder, int position) {

            final Story board = boards.get(position);

            fontHelper.applySansRegularFont(holder.boardName);
            fontHelper.applySemiBoldFont(holder.episodeCount);
            fontHelper.applySemiBoldFont(holder.followerCount);
            fontHelper.applySansRegularFont(holder.dateUpdated);
            fontHelper.applyBoldFont(holder.userName);
            fontHelper.applySansRegularFont(holder.userNameBy);

            holder.boardName.setText(board.getTitle());
            holder.boardName.setTag(position);
            holder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");
            holder.followerCount.setText(board.getFollowerCount() + " FOLLOWERS");
            holder.dateUpdated.setText("Last updated " + board.getLastUpdated());
            holder.userName.setText(board.getName());

            String image = board.getImage();
            String imgName = appHelper.getFileNameFromPath(image);
            File file = new File(getFilesDir()+"/playlist_image", imgName+"_other.png");
            if (!file.exists()){

                // The download starts on each bind until the file exists, so a card that is
                // rebound quickly can start more than one download.
                new ImageDownloadTask().execute(new String[]{image, imgName + ""});
                new ImageLoader(context,image,holder.logo,"200","200",0,3);
            }else {
                holder.logo.setImageBitmap(appHelper.loadPlaylistImage(Activity_NewPopularBoardsMore.this,imgName+"_other.png"));
            }

            holder.boardCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection, a toast is shown and the details screen is not
                    // opened.
                    if (AppHelper.isNetworkConnected(Activity_NewPopularBoardsMore.this)) {
                        Intent intent = new Intent(Activity_NewPopularBoardsMore.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra("Y", "N");
                        // The details screen receives the playlist id, title and image link from
                        // the tapped Story.
                        intent.putExtra(AppState.playlistBoardIdExtra, board.getId());
                        intent.putExtra(AppState.playlistBoardNameExtra, board.getTitle());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", board.getImage());

                        startActivityForResult(intent, 201);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared `boards` list, so the item count includes every page appended so
            // far.
            return boards.size();
        }

        /**
         * Looks up each card's child views once, when the card is inflated, so later binds reuse
         * them.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final CardView appBar;
            final TextView boardName;
            final TextView episodeCount;
            final TextView followerCount;
            final TextView dateUpdated;
            final ImageButton actionButton;
            final TextView userName;
            final TextView userNameBy;
            final RelativeLayout fullLayout;
            final CardView boardCard;
            ImageView logo;

            BoardViewHolder(View view) {
                super(view);

                appBar = view.findViewById(R.id.appbar);
                boardName = view.findViewById(R.id.txt_boardName);
                episodeCount = view.findViewById(R.id.txt_board_episodeCount);
                followerCount = view.findViewById(R.id.txt_board_followCount);
                dateUpdated = view.findViewById(R.id.txt_board_dateUpdated);
                actionButton = view.findViewById(R.id.imgB_actionBoard);
                userName = view.findViewById(R.id.txt_userName);
                userNameBy = view.findViewById(R.id.txt_userNameby);
                fullLayout = view.findViewById(R.id.relative_full);
                boardCard = view.findViewById(R.id.cardV_boards);
                logo = view.findViewById(R.id.imgV_playlistLogo);
            }
        }
    }
}
