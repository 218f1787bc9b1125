/*
 * Shows a paged list of recommended episodes fetched from the API, with a popup menu on each row
 * to play, like, queue, add to a playlist or download. onCreate sets up the views, the session
 * tokens, the Retrofit service, swipe refresh and a shake listener that opens Instabug. onStart
 * builds the adapter and attaches Paginate; its onLoadMore and the delayed loadMoreRunnable step
 * pageCounter and call loadEpisodes. loadEpisodes appends rows to the episodes list, which the
 * adapter reads by reference, and stores nextPage and totalPages, which decide hasLoadedAllItems.
 * Menu actions call toggleLike or addEpisodeToQueue, which write to that list, the local database,
 * AppState and EpisodeSession, or start DownloadEpisodeTask, which probes the audio URL before
 * queueing the download.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.appcompat.widget.PopupMenu;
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
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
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
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * The lifecycle runs onCreate, then onStart, which builds the list and paging once, then onResume,
 * which registers the shake listener; the first page is requested only once Paginate, attached in
 * onStart, calls onLoadMore.
 */
public class Activity_RecEpisodes extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private EpisodesAdapter adapter;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FontHelper fontHelper;
    private LinearLayout errorLayout;
    private TextView errorText;
    private UserSession sessionManager;
    private EpisodeSession episodeSession;
    /**
     * Holds the "api_token" value from the stored user data. It is passed as the token argument of
     * loadEpisodes, and the menu actions read the same key again when they send requests.
     */
    private String apiToken = "";
    /**
     * Holds the "access_token" value from the stored user data. Every API call in this class sends
     * it next to the per-call token.
     */
    private String accessToken;
    private AppHelper messageHelper;
    private CustomProgressDialog loadingDialog;
    /**
     * Created in onStart and handed to the adapter, which keeps the same reference, so rows added
     * here appear after notifyDataSetChanged. toggleLike edits rows in place by adapter position.
     */
    private List<PostDetails> episodes;

    private static ZentalorApi apiService;
    /**
     * Created in onCreate and replaced on refresh and inside loadMoreRunnable. onLoadMore posts to
     * whichever instance the field holds at that moment.
     */
    private Handler handler;
    private DatabaseHelper episodeDatabase;
    /**
     * Set by the add-to-playlist menu action, together with the title below.
     */
    private String selectedEpisodeId = "";
    private String selectedEpisodeTitle = "";
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Static, so the value is shared by every instance of this screen and kept after one of them
     * is destroyed.
     */
    private static String feedbackTag = "BETA-FEEDBACK from ";
    /**
     * Static as well; onCreate empties it and rebuilds it, so text from an earlier instance is not
     * kept.
     */
    private static String feedbackMessage = "";
    private ShakeDetector shakeDetector;

    /**
     * The page number that loadEpisodes sends. onCreate and refresh set it to 0; onLoadMore and
     * loadMoreRunnable each add one, and loadMoreRunnable may also jump it to nextPage.
     */
    private int pageCounter = 0;
    /**
     * Taken only from non-empty responses. It starts at 0, so the totalPages<10 check in
     * loadMoreRunnable holds until a page with more than nine total pages has arrived.
     */
    private int totalPages;
    private int retryCount = 0;
    private List<String> seenEpisodeIds = new ArrayList<>();
    private List<String> seenEpisodeTitles = new ArrayList<>();
    /**
     * Starts at 1 and is overwritten by each non-empty page. hasLoadedAllItems compares
     * pageCounter against it, and loadMoreRunnable uses it as the upper bound for an extra
     * request.
     */
    private int nextPage = 1;
    /**
     * Returned to Paginate by isLoading. onLoadMore sets it to true, and it is cleared only in
     * onCreate, on refresh and in the branches of loadMoreRunnable; no network callback clears it.
     */
    private boolean loading = false;

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there. The
     * loading dialog is created here too, so it exists before onCreate shows it.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        errorText = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_foryouREpisodes);
        loadingDialog=new CustomProgressDialog(this);
        refreshLayout = findViewById(R.id.swipeRefresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that every view lookup in initViews depends on.
        setContentView(R.layout.activity_rec_episodes);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);


        // Runs before fontHelper styles errorText, because that field is only set here.
        initViews();
        fontHelper = new FontHelper(this);
        fontHelper.applySemiBoldFont(errorText);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow is handled in onOptionsItemSelected as android.R.id.home, which
        // triggers the back action.
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // apiService is static, so all instances share it and each onCreate replaces it.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        sessionManager = new UserSession(this);
        episodeSession = new EpisodeSession(this);
        // The tokens and email are read once from this map and kept in fields. A token change made
        // elsewhere later is not seen by this instance, apart from the menu actions that read
        // "api_token" again.
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        messageHelper = new AppHelper(this);
        episodeDatabase = new DatabaseHelper(this);


        // Shown before any request is made. The first page is requested later by Paginate's
        // onLoadMore, and the loadEpisodes callbacks close this dialog.
        loadingDialog.show();

        // The no-argument Handler binds to the looper of the current thread, which here is the
        // main thread, so the runnables posted to it run on the UI thread.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        pageCounter = 0;

        // A swipe empties the list, asks for page 0 and resets the paging fields. Rows from that
        // reply are appended to the now empty list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageCounter = 0;
                // The list is cleared before the request goes out, so the adapter is notified of
                // the empty list at once rather than when the reply arrives.
                episodes.clear();
                adapter.notifyDataSetChanged();

                // The request is built with pageCounter, which was just set to 0, so the refresh
                // asks for page 0 and not page 1.
                loadEpisodes(apiToken);

                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                // The reset to 1 happens after the call is queued. If the reply is not empty, it
                // overwrites nextPage again in loadEpisodes.
                nextPage = 1;
            }
        });
        // These colours are used for the spinner that the swipe shows.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        Date dt =new Date();
        // hh is the 12-hour clock and a adds the AM/PM marker. A time of 14:05:09 is written as
        // 02:05:09 PM.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String date =df.format(dt);
        feedbackTag = feedbackTag + "";
        // The device name comes from the DeviceName library, and the OS details come from
        // messageHelper. Both are placed in the feedback template below.
        String deviceId = DeviceName.getDeviceName();
        String osVersion = messageHelper.getDeviceInfo();
        String version = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmailId = user.get("email");

        feedbackMessage = "";
        // The template has a prompt, a block of empty lines for the user to type into, and then
        // the device, OS, version, time and email details below a rule line.
        feedbackMessage = feedbackMessage + "\n" +
                "PLEASE TYPE YOUR FEEDBACK BELOW\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "\n" +
                "________________________\n" +
                deviceId +"\n"+
                osVersion +"\n"+
                version + "\n"+
                date + "\n"+
                "Username: " + "" + "\n"+
                "Email Id: " + userEmailId + "" +
                "\n\n\n";


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // assert has no effect unless assertions are enabled at run time. Without them, a null
        // manager would only fail later, at the first registerListener or unregisterListener call.
        assert sensorManager != null;
        // The accelerometer is fetched here, but listening starts only in onResume.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each shake that ShakeDetector reports sets Instabug's shaking threshold and then opens
        // its reporting screen.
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
        // Together with onPause, this undoes the registration made in onResume, so the
        // accelerometer is only listened to while the screen is in the foreground.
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
        // SENSOR_DELAY_UI sets the event rate for UI use. The listener is added again on every
        // resume, after onPause has removed it.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list, adapter and paging are built on the first onStart only and kept when the
        // screen starts again. The refresh listener and network callbacks work on this list
        // through the fields.
        if (adapter != null) return;
        episodes = new ArrayList<>();
        adapter = new EpisodesAdapter(Activity_RecEpisodes.this, episodes);
        // A grid with one span acts as a single-column list. The span size of the loading row
        // below is set to match it.
        GridLayoutManager layoutManager = new GridLayoutManager(Activity_RecEpisodes.this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // dpToPx always converts 0 dp, so the spacing passed here is 0 pixels on every screen.
        recyclerView.addItemDecoration(new SpacingItemDecoration(dpToPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Create the paging callbacks
        Paginate.Callbacks callbacks = paginationCallbacks;

        // Attach pagination to the list
        Paginate.with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // One span fills the single column, so the loading row spans the full
                        // width.
                        return 1;
                    }
                })
                .build();
    }

    /**
     * Requests the page that pageCounter names when the call is built and appends its episodes to
     * the list without clearing it. Callers that need a fresh list, such as refresh, clear it
     * before calling.
     */
    private void loadEpisodes(String token) {
        // The page number is read when this line runs, so changes to pageCounter while the call is
        // running do not change this request.
        apiService.getRecommendedEpisodes("No", "No", accessToken, token, pageCounter).enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                if (response.isSuccessful()) {
                    // A reply with a false status changes neither the list nor the views, but it
                    // still reaches the dialog and spinner reset below.
                    if (response.body().isStatus()) {
                        int featuredLen = response.body().getData().getEpisodes().size();
                        if (featuredLen > 0) {
                            // nextPage and totalPages change only for non-empty pages, so an empty
                            // page keeps the previous bounds for hasLoadedAllItems and
                            // loadMoreRunnable.
                            nextPage = response.body().getData().getNextPage();
                            totalPages = response.body().getData().getTotalPages();
                            // Each episode in the page becomes one PostDetails row. The loop index
                            // i is passed in as well, so it restarts at 0 on every page; the first
                            // row of page 2 also receives 0.
                            for (int i = 0; i < featuredLen; i++) {
                                int showID = response.body().getData().getEpisodes().get(i).getId();
                                int userShowID = response.body().getData().getEpisodes().get(i).getUserShowId();
                                String showTitle = response.body().getData().getEpisodes().get(i).getTitle();
                                String audioFile = (String) response.body().getData().getEpisodes().get(i).getAudioFile();
                                String showName = response.body().getData().getEpisodes().get(i).getShowName();
                                String showImage = response.body().getData().getEpisodes().get(i).getShowImage();
                                String showDuration = (String) response.body().getData().getEpisodes().get(i).getShowDuration();
                                String showLike = response.body().getData().getEpisodes().get(i).getShowLike();
                                int likeCount = response.body().getData().getEpisodes().get(i).getLikeCount();
                                int commentCount = response.body().getData().getEpisodes().get(i).getCommentCount();

                                PostDetails posterDetail = new PostDetails(
                                        showID,
                                        userShowID,
                                        showTitle,
                                        audioFile,
                                        showName,
                                        showImage,
                                        showDuration,
                                        showLike,
                                        i, likeCount, commentCount);
                                // Appends to the list that the adapter shares, so rows from
                                // earlier pages stay above the new ones.
                                episodes.add(posterDetail);
                            }
                            // Rebinds every row, not only the new range, and then shows the list
                            // in place of the error layout.
                            adapter.notifyDataSetChanged();
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else if (episodes.isEmpty()) {
                            // A page that comes back empty while no rows are loaded replaces the
                            // list with the error layout.
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // stop loading bar
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    // Reached for both true and false status, so the swipe spinner stops after any
                    // 2xx reply.
                    refreshLayout.setRefreshing(false);
                } else if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                // Called for network errors and for replies that cannot be converted. Only the
                // dialog and the spinner are reset, and the list keeps its rows.
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Sends an add-to-queue request for one episode id. If the server reports that the episode is
     * newly added, the local queue table, the global queue count and Activity_Main are updated;
     * otherwise only the server message is shown.
     */
    private void addEpisodeToQueue(String access_token, int id) {
        // Callers pass the "api_token" value as access_token, while the accessToken field holding
        // "access_token" is sent as well.
        apiService.updateQueue("No", "No",accessToken, access_token, "add", id).enqueue(new Callback<JsonObject>(){


            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Retrofit leaves body() null when the reply has a non-2xx status, so that case
                // and an empty body both just close the dialog.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    return;
                }

                if(jsonObject.get("status").getAsBoolean()){
                    String message = jsonObject.get("message").getAsString();
                    // 0 means the server added the episode now. Any other value means it was
                    // already queued, and only the message is shown.
                    int is_exists = jsonObject.get("already_added").getAsInt();
                    if(is_exists==0) {
                        // The episode fields for the local queue record are read from the nested
                        // "data" object.
                        JsonObject internal_response = jsonObject.getAsJsonObject("data");
                        int episode_id = internal_response.get("id").getAsInt();
                        int user_episode_id = internal_response.get("show_id").getAsInt();
                        String episode_title = internal_response.get("title").getAsString();
                        String parent_title = internal_response.get("show_name").getAsString();
                        String episode_image = internal_response.get("image").getAsString();
                        String audio_file = internal_response.get("audio_file").getAsString();
                        int like_count = internal_response.get("like_count").getAsInt();
                        int comment_count = internal_response.get("comment_count").getAsInt();
                        // Stays empty when the reply has no "duration" key.
                        String duration = "";
                        if(internal_response.get("duration")!=null){
                            duration = internal_response.get("duration").toString();
                        }
                        String like = internal_response.get("like").getAsString();
                        // If a local queue entry exists for this id, it is deleted first and then
                        // replaced by a fresh record built from the server data.
                        if(episodeDatabase.getQueueEpisodesByEpisodeId(episode_id).size()!=0) episodeDatabase.deleteQueueEpisode(episode_id);
                        // The like state arrives as the string "true" and is stored as 1; any
                        // other value is stored as 0. The two records differ only in that
                        // argument.
                        if(like.equals("true")){
                            episodeDatabase.insertQueueEpisode(new EpisodeRecord(episode_id,episode_title,user_episode_id,parent_title,episode_image,duration,audio_file,"",1,like_count,comment_count,"0",0));
                        }else

                        {
                            episodeDatabase.insertQueueEpisode(new EpisodeRecord(episode_id,episode_title,user_episode_id,parent_title,episode_image,duration,audio_file,"",0,like_count,comment_count,"0",0));
                        }
                        messageHelper.showToast(message);
                        // The shared counter grows only for new additions, and Activity_Main is
                        // told to update its queue count when its listener is set.
                        AppState.queueCount++;
                        if (Activity_Main.getQueueListener() != null) {
                            Activity_Main.getQueueListener().updateQueueCount();
                        }
                    }else{
                        messageHelper.showToast(message);

                    }

                }
                // Reached for both values of status, so the dialog closes whenever the body is
                // present.
                if (loadingDialog.isShowing())loadingDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends a like toggle for episode_id and, on success, updates the row at position (the adapter
     * index of the tapped card), the playback session and Activity_Main.
     */
    private void toggleLike(final String stoken, final int episode_id, final int position) {
        apiService.likeEpisode("No", "No", accessToken,stoken,String.valueOf(episode_id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                    return;
                }
                if (jsonObject.get("status").getAsBoolean()) {
                    //success
                    String message = jsonObject.get("message").getAsString();
                    messageHelper.showToast(message);
                    // The flag reports the new state: 1 marks the row "true", and any other value
                    // marks it "false".
                    int flag = jsonObject.get("flag").getAsInt();
                    // "data" carries the new like count as a string, which is passed on to the
                    // session.
                    String like_count = jsonObject.get("data").getAsString();
                    // scrollDelta holds the id that the Play menu action stored, so the session's
                    // like state changes only when the liked episode is the one set up for
                    // playback.
                    if(AppState.scrollDelta == episode_id){
                        episodeSession.setLikeStatus(String.valueOf(flag), like_count);
                    }
                    if(flag==1){
                        // The like state is stored through setAuthor as "true" or "false"; the
                        // Play action reads it back with getAuthor as the favourite flag it saves.
                        episodes.get(position).setAuthor("true");
                    }else {
                        episodes.get(position).setAuthor("false");
                    }
                    adapter.notifyDataSetChanged();
                    if (Activity_Main.getLikeListener() != null) {
                        // Activity_Main receives the new flag and the episode id through its like
                        // listener, when one is set.
                        Activity_Main.getLikeListener().onRangeChanged(flag,episode_id);
                    }
                }
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Posted 3 seconds after each onLoadMore. Example: the first page replies with nextPage 2 and
     * totalPages 5 before this runs, so pageCounter goes from 1 to 2, page 2 is requested and
     * loading clears; because 5<10, pageCounter is set to 2, and hasLoadedAllItems then returns
     * true.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            pageCounter++;
            // An extra request is sent only while the incremented counter has not passed the
            // server's nextPage.
            if(pageCounter <= nextPage){
                loadEpisodes(apiToken);
                loading = false;
            }
            // When the total is under ten pages, the counter jumps to nextPage, which makes
            // hasLoadedAllItems true and stops further onLoadMore calls. With ten or more pages
            // and pageCounter past nextPage, neither branch runs and loading stays true.
            if(totalPages<10){
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                pageCounter=nextPage;
            }
        }
    };

    /**
     * Paginate asks these callbacks whether to request more rows as the list nears its end. The
     * 3-second runnable is the only place, outside onCreate and refresh, that clears loading
     * again.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            // Setting loading first makes isLoading return true, so Paginate does not call
            // onLoadMore again while this page is pending.
            loading = true;
            // The counter is raised before the request, so the first call moves it from 0 to 1 and
            // page 1 is fetched.
            pageCounter++;
            loadEpisodes(apiToken);
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once pageCounter reaches or passes nextPage. After a page reports nextPage 3,
            // this stays false until pageCounter reaches 3 or steps past it.
            return pageCounter>=nextPage;
        }
    };

    /**
     * applyDimension multiplies the dp value by the display density, and 0 times any density is 0,
     * so this always returns 0.
     */
    private int dpToPx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives with this id and is handled like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the shared episode list to one kind of card. Every row has the same layout, so
     * viewType is not used.
     */
    class EpisodesAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<PostDetails> episodes;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateCard(parent, viewType);
        }

        // Start Inflate Card//
        public EpisodeViewHolder inflateCard(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the card itself; the parent is
            // still passed so the card's layout params are resolved against it.
            View epiView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommendedepisodes, parent, false);
            return new EpisodeViewHolder(epiView);
        }
        // End Inflate Card//

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns EpisodeViewHolder
            // instances.
            bindEpisode((EpisodeViewHolder) holder, position);
        }


        // Start Bind Card//
        public void bindEpisode(final EpisodeViewHolder holder, final int pos) {
            final PostDetails episode = episodes.get(pos);
            // The fonts are applied on every bind, because a recycled holder may be reused for any
            // row.
            fontHelper.applySansRegularFont(holder.episodeName);
            fontHelper.applySemiBoldFont(holder.showName);
            fontHelper.applySansRegularFont(holder.durationText);
            holder.episodeName.setText(episode.getName());
            holder.showName.setText(episode.getSlug());
            // A null value hides the text view but keeps its space, since INVISIBLE still takes
            // part in layout.
            if (episode.getTitle()!=null) {
                holder.durationText.setText(episode.getTitle());
            }else {
                holder.durationText.setVisibility(View.INVISIBLE);
            }
            String linkImage = episode.getDescription();
            // An image saved in app-internal storage as "<index>.png" is loaded from disk.
            // Otherwise ImageLoader fetches the link from getDescription into the thumbnail.
            String storedembored = episode.getIndex()+".png";
            if (getFileStreamPath(storedembored).exists()) {
                Bitmap imgB_bitmap=messageHelper.loadInternalImage(Activity_RecEpisodes.this, episode.getIndex()+".png");
                holder.thumbnail.setImageBitmap(imgB_bitmap);
            } else {
                new ImageLoader(context, linkImage,holder.thumbnail,"150","150",0,1);
            }
            // The row whose episode id equals AppState.scrollDelta, the value the Play action
            // sets, gets the coloured side marker and the grey background; every other row is
            // reset to white.
            if (AppState.scrollDelta == episode.getPosition()) {
                // make it grey
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.selectedIndicator.setBackgroundColor(context.getResources().getColor(R.color.side_bluish));
                holder.card.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));

            } else {
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.card.setBackgroundColor(context.getResources().getColor(R.color.white));

            }
            // A long press opens the same popup menu as the menu button, and returning true stops
            // a normal click from firing as well.
            holder.card.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.menuButton.performClick();
                    return true;
                }
            });
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a network connection, only a toast is shown and no screen is opened.
                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                        // internet available
                        Intent intent = new Intent(Activity_RecEpisodes.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // getPosition is used as the episode id here and in the menu actions, and
                        // it is sent as a string extra.
                        String Id = String.valueOf(episode.getPosition());
                        intent.putExtra("episodeId", Id);

                        boolean byComBottom = false;
                        intent.putExtra("calledByComment", byComBottom);
                        intent.putExtra("episodeImageLink",episode.getDescription());
                        startActivity(intent);

                    } else {
                        // no internet connection
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                    }

                }
            });
            // Builds a new popup each time the button is tapped. Each handled item returns false
            // after its action.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(Activity_RecEpisodes.this, holder.menuButton);
                    // The ids match the cases of the switch below.
                    popup.getMenu().add(0, 2, 0, R.string.menuItemPlay);
                    popup.getMenu().add(0, 3, 0, R.string.menuItemLike);
                    popup.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                    popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    popup.getMenu().add(0, 7, 0, R.string.menuItemDownload);
                    popup.show();
                    // Shared by the cases that open the detail screen; case 6 declares its own
                    // intent for the playlist screen.
                    final Intent intent = new Intent(Activity_RecEpisodes.this, Activity_EpisodeDetail.class);
                    // Set popup menu item click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case 1:
                                    //play episode
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                                        // internet available
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        String Id = String.valueOf(episode.getPosition());
                                        intent.putExtra("episodeId", Id);

                                        boolean byComBottom = false;
                                        intent.putExtra("calledByComment", byComBottom);
                                        startActivity(intent);

                                    } else {
                                        // no internet connection
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    return false;
                                // Menu id 2, the Play item, sets up playback in EpisodeSession and
                                // AppState and closes this screen. It needs either a connection or
                                // a local download of the episode.
                                case 2:
                                    //play in background
                                    Activity_Main.savePlaybackPosition();
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this) ||  episodeDatabase.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {
                                        // internet available or episode downloaded

                                        if (episode.getDate()!=null) {
                                            AppState.visibleItemCount = 0;
                                            // The session is cleared before saveEpisode, so no
                                            // field from the previous episode is carried over.
                                            episodeSession.clear();

                                            String showtitle = episode.getName();
                                            String episodeID = String.valueOf(episode.getPosition());
                                            String showImg = episode.getDescription();
                                            String episodeTitle = episode.getSlug();
                                            String showurl = String.valueOf(episode.getIndex());
                                            String audiourl = episode.getDate();
                                            String flag = episode.getTitle();
                                            String isfav = episode.getAuthor();
                                            String like_count = String.valueOf(episode.getCount());
                                            String comment_count = String.valueOf(episode.getTotal());
                                            episodeSession.saveEpisode(showtitle, episodeID, showImg, episodeTitle, showurl, audiourl, flag, "", String.valueOf(0), "", isfav, like_count, comment_count, "0", audiourl);
                                            AppState.maxRetryAttempts = 1;
                                            AppState.pageSize = 1;
                                            AppState.isFromQueue = 0;
                                            AppState.bufferedSeconds = 0;
                                            AppState.durationSeconds = 0;
                                            AppState.queuePosition = 0;
                                            AppState.visibleItemCount = 0;
                                            // Storing the id here makes the list highlight this
                                            // row and lets toggleLike update the session for it.
                                            AppState.scrollDelta = Integer.parseInt(episodeID);
                                            AppState.colorIndex = 1;
                                            // Closes this screen through the normal back path once
                                            // the session holds the new episode.
                                            Activity_RecEpisodes.this.onBackPressed();

                                        } else {
                                            // invalid audio file
                                            messageHelper.showToast("No Valid Audio File Detected..Try Again Later");
                                        }
                                    } else {
                                        // no internet connection
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                    }
                                    return false;

                                // Menu id 3 reads "api_token" again, shows the dialog and sends
                                // the like toggle for this row's episode id and adapter position.
                                case 3:
                                    //like
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                                        // internet available
                                        HashMap<String, String> user = sessionManager.getUserData();
                                        String access_token = user.get("api_token");
                                        loadingDialog.show();
                                        toggleLike(access_token,episode.getPosition(),pos);
                                    } else {
                                        // no internet connection
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                    }
                                    return false;
                                case 4:
                                    //comment
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                                        // internet available
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        String Id = String.valueOf(episode.getPosition());
                                        intent.putExtra("episodeId", Id);
                                        boolean byComBottom = true;
                                        intent.putExtra("calledByComment", byComBottom);
                                        startActivity(intent);

                                    } else {
                                        // no internet connection
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    return false;
                                // Menu id 5 needs a connection and a non-null audio URL. With a
                                // null URL, nothing happens and no toast is shown.
                                case 5:
                                    //add to queue
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                                        if (episode.getDate()!=null) {
                                            // Both branches show the dialog and send the same add
                                            // request, so the server's already_added value alone
                                            // decides what changes locally.
                                            if (episodeDatabase.getQueueEpisodesByEpisodeId(episode.getPosition()).size() != 0) {
                                                loadingDialog.show();
                                                String access_token = sessionManager.getUserData().get("api_token");
                                                addEpisodeToQueue(access_token, episode.getPosition());
                                            } else {
                                                loadingDialog.show();
                                                String access_token = sessionManager.getUserData().get("api_token");
                                                addEpisodeToQueue(access_token, episode.getPosition());
                                            }
                                        }
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    return false;
                                // Menu id 6 stores the episode id and title in fields and opens
                                // the playlist screen, passing the id as an int extra together
                                // with the "fromEpisode" caller tag.
                                case 6: {
                                    //playlist
                                    if (AppHelper.isNetworkConnected(Activity_RecEpisodes.this)) {
                                        selectedEpisodeId = String.valueOf(episode.getPosition());
                                        selectedEpisodeTitle = episode.getName();
                                        Intent intent = new Intent(Activity_RecEpisodes.this, ActivityAddToPlaylist.class);
                                        intent.putExtra("episodeID", episode.getPosition());
                                        intent.putExtra("caller", "fromEpisode");
                                        startActivity(intent);
                                    } else {
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }

                                    return false;
                                }
                                // Menu id 7 starts the URL check and download only when there is a
                                // connection and a non-null audio URL; otherwise it shows the
                                // matching toast.
                                case 7:{
                                    if(AppHelper.isNetworkConnected(Activity_RecEpisodes.this)){
                                        if(episode.getDate()!=null) {
                                            new DownloadEpisodeTask().execute(episode);
                                        }else{
                                            messageHelper.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    }else{
                                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    return false;
                                }
                                default:
                                    return false;
                            }
                        }
                    });
                    // show() runs a second time, after the click listener has been set.
                    popup.show();
                }
            });
        }
        // End Bind Card//

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows rows appended by loadEpisodes and the
            // clear done on refresh.
            return episodes.size();
        }

        // Start First View Holder//
        class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final ImageView thumbnail;
            final TextView episodeName, showName, durationText;
            final ImageButton menuButton;
            final View selectedIndicator;
            final RelativeLayout fullLayout;
            final CardView card,logoCard;

            EpisodeViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.linear_mainContainer);
                episodeName = view.findViewById(R.id.txt_episodeName);
                showName = view.findViewById(R.id.txt_showName);
                durationText = view.findViewById(R.id.txt_episode_duration);
                menuButton = view.findViewById(R.id.imgB_ctaEpisode);
                selectedIndicator = view.findViewById(R.id.view_selected);
                fullLayout = view.findViewById(R.id.relative_full);
                card = view.findViewById(R.id.cardV_episode);
                logoCard = view.findViewById(R.id.imgV_showLogo);
            }
        }

        // End First View Holder//


        private EpisodesAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
        }

    }


    //Downloads//

    class DownloadEpisodeTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection connection;
        /**
         * Set in doInBackground and read in onPostExecute: 1 for HTTP 200, -1 for 404, and 0 for
         * any other status or an IOException.
         */
        int Connection_check = 0;

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected PostDetails doInBackground(PostDetails... alEpisodes) {
            try {
                if(!alEpisodes[0].getDate().contains("https")){
                    String download_url = alEpisodes[0].getDate().replace("http", "http");
                    alEpisodes[0].setDate(download_url);
                }

                // Works with the episode's audio URL, read through getDate; case 7 only starts the
                // task when that value is not null.
                URL url = new URL(alEpisodes[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Redirect following is turned off for this connection only, and the redirects
                // below are followed by hand.
                connection.setInstanceFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();


                // follow up to three redirects manually
                if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                        || connection.getResponseCode()
                        == HttpURLConnection.HTTP_SEE_OTHER
                        || connection.getResponseCode() == 307 ) {

                    // The Location header gives the next URL. Each new connection uses the
                    // class-wide default for following redirects, since only the first one turned
                    // it off.
                    String redirectedUrl = connection.getHeaderField("Location");
                    url = new URL(redirectedUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                            || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                            || connection.getResponseCode()
                            == HttpURLConnection.HTTP_SEE_OTHER
                            || connection.getResponseCode() == 307 ) {

                        redirectedUrl = connection.getHeaderField("Location");
                        url = new URL(redirectedUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();

                        if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                                || connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM
                                || connection.getResponseCode()
                                == HttpURLConnection.HTTP_SEE_OTHER
                                || connection.getResponseCode() == 307 ) {

                            redirectedUrl = connection.getHeaderField("Location");
                            url = new URL(redirectedUrl);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();
                        }
                    }
                }


                // The last connection's status decides the outcome. For example, a 302 that leads
                // to a 200 gives 1, a 404 gives -1, and a 403 gives 0.
                if (connection.getResponseCode() == 200) {
                    Connection_check = 1;
                } else if(connection.getResponseCode() == 404){
                    Connection_check = -1;
                }else {
                    Connection_check = 0;
                }
            } catch (IOException e) {
                // A connection or read failure is reported like any other non-200, non-404 status,
                // through the generic download error toast.
                Connection_check = 0;

            }
            // Returns the same episode object that was passed in, so onPostExecute queues it with
            // the audio URL it holds at this point.
            return alEpisodes[0];
        }

        @Override
        protected void onPostExecute(PostDetails alEpisode) {
            // Only a 200 reply leads to addToDownloadQueue; the two other outcomes only show their
            // error toasts.
            if (Connection_check==1) {
                messageHelper.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                messageHelper.addToDownloadQueue(alEpisode);
            } else if(Connection_check==-1){
                messageHelper.showToast(getString(R.string.str_episode_download_error_notFound));

            }else {
                messageHelper.showToast(getString(R.string.str_episode_download_error));
            }
            // Runs for every outcome and closes the dialog that onPreExecute opened.
            loadingDialog.dismiss();

        }
    }

    //Downloads//

    @Override
    public void onBackPressed() {
        // Besides the system back key, this is reached from the up arrow and from the Play menu
        // action, which uses it to close the screen.
        super.onBackPressed();
    }
}
