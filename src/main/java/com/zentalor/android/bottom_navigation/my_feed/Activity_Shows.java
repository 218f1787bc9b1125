/*
 * Shows a two-column grid of shows, fetched page by page from one of four list endpoints chosen by
 * the "caller" intent extra, and lets the user follow a show or open its detail screen. onCreate
 * sets up the views, the Retrofit service, swipe-to-refresh and a Paginate instance whose
 * callbacks call loadShows. Each response appends rows to the shows list that ShowsAdapter renders
 * and sets totalPages and resultCount, which decide when paging stops. pageNumber, loading and
 * handler are shared by onLoadMore, the delayed pageDelayTask and the refresh listener. Thumbnails
 * are downloaded by ImageLoadTask, cached as PNG files under the app's files directory and read
 * back on later binds.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.R;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowData;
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
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.jaredrummler.android.device.DeviceName;

/**
 * The activity is declared a LoadingListItemCreator through the two holder methods below, but the
 * paginator is built with a null creator rather than with this activity.
 */
public class Activity_Shows extends AppCompatActivity implements LoadingListItemCreator {
    // Loads the next page after a delay; stops paging once a page returned fewer than 10 results.
    private final Runnable pageDelayTask = new Runnable() {
        // This runs 3000 ms after onLoadMore(), so pageNumber is advanced a second time. With pageNumber 1
        // and totalPages 5, it requests page 2 and clears loading.
        public void run() {
            Activity_Shows.this.pageNumber = Activity_Shows.this.pageNumber + 1;
            if (Activity_Shows.this.pageNumber <= Activity_Shows.this.totalPages) {
                Activity_Shows.this.loadShows(Activity_Shows.this.apiToken);
                // loading is cleared here only when another page was requested, or by the block
                // below when the last count was under 10; otherwise isLoading() keeps reporting
                // true.
                Activity_Shows.this.loading = false;
            }
            // resultCount holds getCount() from the latest response with a nonzero count. A value
            // below 10 pins pageNumber to totalPages, which is the condition hasLoadedAllItems() checks to end
            // paging.
            if (resultCount < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageDelayTask);
                loading = false;
                pageNumber = Activity_Shows.this.totalPages;
            }
        }
    };
    /**
     * Set from the "caller" extra in onCreate; loadShows matches it against "new", "populer",
     * "trending" and "recommended", and any other value takes the recommended request.
     */
    String callerName = "";
    private ShowsAdapter adapter;
    private AppHelper appUtils;
    private ImageButton backButton;
    private LinearLayout errorLayout;
    private FontHelper fontHelper;
    private TextView feedMessageText;
    /**
     * Reported to Paginate through isLoading(); set true by onLoadMore and cleared by
     * pageDelayTask, the refresh listener and the recommended branches of loadShows.
     */
    private boolean loading = false;
    /**
     * Queues pageDelayTask; onCreate creates it, and both the refresh listener and pageDelayTask
     * replace it with a new instance.
     */
    private Handler handler;
    private CustomProgressDialog loadingDialog;
    private RecyclerView recyclerView;
    private Paginate paginator;
    private UserSession session;
    private ShimmerFrameLayout shimmerLayout;
    private ShakeDetector shakeDetector;
    private Sensor shakeSensor;
    private SensorManager sensorManager;
    /**
     * Read once from the session in onCreate and passed as the token argument of every list
     * request and every follow request.
     */
    private String apiToken = "";
    private String accessToken;
    /**
     * The same list object is handed to ShowsAdapter, so appends in loadShows and removals in
     * removeShow are what the grid shows after a notify call.
     */
    private List<ShowData> shows;
    private SwipeRefreshLayout swipeRefresh;
    private Toolbar toolbar;
    private TextView titleText;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static, so shared by all instances; rebuilt in each onCreate from the device name, device
     * info, version text, report time and the user's email.
     */
    private static String feedbackBody = "";
    /**
     * totalPages starts at 1 so hasLoadedAllItems() is false while pageNumber is 0 (0 >= 1 fails);
     * both fields are overwritten by each response whose count is nonzero.
     */
    private int totalPages = 1, resultCount;
    /**
     * Static and rebuilt from RetrofitProvider in every onCreate, so the latest activity
     * instance's service is the one used.
     */
    private static ZentalorApi apiService;

    /**
     * Must run after setContentView because every lookup reads the activity_shows layout; the grid
     * starts hidden and is only shown once a response arrives.
     */
    private void bindViews() {
        this.toolbar = findViewById(R.id.toolbar);
        this.titleText = findViewById(R.id.txt_pagetitle);
        this.feedMessageText = findViewById(R.id.txt_feedmsg);
        this.errorLayout = findViewById(R.id.linear_error);
        this.recyclerView = findViewById(R.id.recyclerView_shows);
        this.recyclerView.setVisibility(View.GONE);
        this.loadingDialog = new CustomProgressDialog(this);
        this.swipeRefresh = findViewById(R.id.swipeRefresh);
        this.backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_Shows.this.onBackPressed();
            }
        });
        this.shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
    }

    /**
     * 0 means no page requested yet; loadShows sends the current value, so it must be advanced
     * before each request.
     */
    private int pageNumber = 0;
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        // loading is set before the request so isLoading() reports busy. The first call moves pageNumber
        // from 0 to 1, so the first request asks for page 1.
        public void onLoadMore() {
            Activity_Shows.this.loading = true;
            Activity_Shows.this.pageNumber = Activity_Shows.this.pageNumber + 1;
            Activity_Shows.this.loadShows(Activity_Shows.this.apiToken);
            handler.postDelayed(pageDelayTask,3000);
        }

        public boolean isLoading() {
            return Activity_Shows.this.loading;
        }

        // This is true once pageNumber reaches or passes totalPages. Both onLoadMore() and pageDelayTask
        // increment pageNumber, so both feed this check.
        public boolean hasLoadedAllItems() {
            return Activity_Shows.this.pageNumber >= Activity_Shows.this.totalPages;
        }
    };

    /**
     * Returns no holder and binds nothing below; Paginate is not given this activity as its
     * creator.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shows);
        // Decides which endpoint and title loadShows uses for every page of this screen.
        callerName = getIntent().getStringExtra("caller");
        new StatusBarHelper(this).applyWindowTheme(7);
        bindViews();
        this.titleText.setText("Shows");
        this.fontHelper = new FontHelper(this);
        apiService = RetrofitProvider.buildRetrofit(Activity_Shows.this).create(ZentalorApi.class);
        this.session = new UserSession(this);
        HashMap<String, String> user = this.session.getUserData();
        // access_token is read again from the session before each request in loadShows and
        // sendFeedback, while apiToken keeps the value read here.
        this.apiToken = user.get("api_token");
        this.accessToken = user.get("access_token");
        this.appUtils = new AppHelper(this);
        this.handler = new Handler();
        // Resetting paging state here makes the first onLoadMore request page 1.
        this.handler.removeCallbacks(this.pageDelayTask);
        this.loading = false;
        this.pageNumber = 0;
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Clears all rows and resets pageNumber to 0 and totalPages to 1, which makes
            // hasLoadedAllItems() false again; no request is sent here, and the grid stays hidden
            // with the shimmer running until a response makes it visible.
            public void onRefresh() {
                Activity_Shows.this.showLoader();
                Activity_Shows.this.pageNumber = 0;
                Activity_Shows.this.shows.clear();
                Activity_Shows.this.swipeRefresh.setRefreshing(false);
                Activity_Shows.this.adapter.notifyDataSetChanged();
                Activity_Shows.this.handler = new Handler();
                Activity_Shows.this.handler.removeCallbacks(Activity_Shows.this.pageDelayTask);
                Activity_Shows.this.loading = false;
                Activity_Shows.this.totalPages = 1;
                Activity_Shows.this.recyclerView.setVisibility(View.GONE);
            }
        });
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.recyclerView.setVisibility(View.GONE);
        // The list must exist before the adapter is built, since the adapter keeps this same
        // reference rather than a copy.
        this.shows = new ArrayList();
        this.adapter = new ShowsAdapter(this, this.shows);
        // Two columns; the span lookup of 2 below makes Paginate's loading row fill a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        // Paginate consults isLoading() and hasLoadedAllItems() before calling onLoadMore, with a
        // trigger threshold of 2 items and a loading row appended while loading.
        this.paginator = Paginate.with(this.recyclerView, this.paginationCallbacks).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            public int getSpanSize() {
                return 2;
            }
        }).build();
        Date currentTime = new Date();
        // hh with the a marker gives a 12-hour clock with AM or PM, so the time part reads like
        // 02:05:00 PM.
        String reportDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(currentTime);
        // The prefix is appended to an empty string, so feedbackPrefix keeps its value.
        feedbackPrefix = "" + feedbackPrefix;
        String deviceName = DeviceName.getDeviceName();
        String deviceInfo = this.appUtils.getDeviceInfo();
        String version = "Version Code: 103 Version : " + "2.9.0";
        String email = user.get("email");
        feedbackBody = "";
        // A blank area for the user's text comes first, then a divider and the device, version,
        // time and email lines; the Username line is left empty.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceName + "\n" + deviceInfo + "\n" + version + "\n" + reportDate + "\nUsername: \nEmail Id: " + email + "\n\n\n";
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert this.sensorManager != null;
        // The accelerometer is the sensor shakeDetector is registered with in onResume.
        this.shakeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.shakeDetector = new ShakeDetector();
        // Shaking the device opens the Instabug reporter.
        this.shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    protected void onStop() {
        super.onStop();
        // The detector is unregistered in both onPause and onStop and registered again in
        // onResume, so it listens only while the activity is in the foreground.
        this.sensorManager.unregisterListener(this.shakeDetector);
    }

    protected void onPause() {
        super.onPause();
        this.shimmerLayout.stopShimmer();
        this.sensorManager.unregisterListener(this.shakeDetector);
    }

    protected void onResume() {
        super.onResume();
        this.shimmerLayout.startShimmer();
        // Rate 2 is SensorManager.SENSOR_DELAY_UI.
        this.sensorManager.registerListener(this.shakeDetector, this.shakeSensor, 2);
    }

    protected void onStart() {
        super.onStart();
        // Fonts are applied on every start, not just once in onCreate.
        this.fontHelper.applySemiBoldFont(this.titleText);
        this.fontHelper.applySemiBoldFont(this.feedMessageText);
    }

    private int getItemSpacing() {
        // 0 dp converts to 0 px at any density, so the items get no extra spacing.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, Activity_Shows.this.getResources().getDisplayMetrics()));
    }

    /**
     * Builds the request for the current pageNumber from callerName, sets the matching toolbar
     * title and appends the page's shows when the response arrives. The recommended and default
     * branches clear loading right away, so isLoading() reports idle while that request is still
     * pending.
     */
    private void loadShows(String apiToke) {
        Call<AllShowsResponse> call;
        this.accessToken = this.session.getUserData().get("access_token");

        switch(callerName){
            case "new":
                titleText.setText("New Shows");
                call=apiService.getNewShows("No","No",accessToken,apiToke,pageNumber);
                break;
            case "populer":
                titleText.setText("Popular Shows");
                call=apiService.getPopularShows("No","No",accessToken,apiToke,pageNumber);
                break;
            case "trending":
                titleText.setText("Trending Shows");
                call=apiService.getTrendingShows("No","No",accessToken,apiToke,pageNumber);
                break;
            case "recommended":
                titleText.setText("Recommended Shows");
                call=apiService.getRecommendedShows("No","No",accessToken,apiToke,pageNumber,"");
                loading=false;
                break;
            default:
                titleText.setText("Recommended Shows");
                call=apiService.getRecommendedShows("No","No",accessToken,apiToke,pageNumber,"");
                loading=false;
                break;
        }


        call.enqueue(new Callback<AllShowsResponse>() {
            public void onResponse(@NonNull Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {
                // The grid is made visible as soon as any response arrives, before its status is
                // checked.
                Activity_Shows.this.recyclerView.setVisibility(View.VISIBLE);
                AllShowsResponse allShowsResponse = null;
                if (response.isSuccessful()) {
                    Activity_Shows.this.hideLoader();
                    if (response.body().isSuccess()) {
                        allShowsResponse = response.body();
                        // totalCount is the number of rows on this page, while getCount() is a
                        // separate field that gates the block and feeds the under-10 check in
                        // pageDelayTask.
                        int totalCount = allShowsResponse.getData().getShows().size();
                        // A zero count leaves totalPages and resultCount unchanged and shows the
                        // error layout in place of the grid; a nonzero count with an empty page
                        // adds nothing but keeps the grid visible.
                        if (allShowsResponse.getData().getCount() != 0) {
                            Activity_Shows.this.totalPages = allShowsResponse.getData().getTotalPages();
                            Activity_Shows.this.resultCount = allShowsResponse.getData().getCount();
                            int j;
                            if (totalCount > 0) {
                                for (j = 0; j < totalCount; j++) {
                                    int showId = response.body().getData().getShows().get(j).getShowId();
                                    String showName = response.body().getData().getShows().get(j).getShowName();
                                    String thumb = response.body().getData().getShows().get(j).getShowImage();
                                    int vodCount=response.body().getData().getShows().get(j).getEpisodeCount();
                                    String string = "";
                                    // With an episode count of 12 the label becomes "12 Episodes";
                                    // the fourth constructor argument is always empty here.
                                    String str = vodCount+" Episodes";

                                    ShowData showItem = new ShowData(showId, showName, thumb, string, str);
                                    Activity_Shows.this.shows.add(showItem);
                                }
                                // One full refresh per page, after all of the page's rows are
                                // appended.
                                Activity_Shows.this.adapter.notifyDataSetChanged();
                            }
                            Activity_Shows.this.recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            Activity_Shows.this.errorLayout.setVisibility(View.VISIBLE);
                            Activity_Shows.this.recyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Runs for every successful HTTP response, whether or not the body reports
                    // success, so the dialog and the refresh spinner are always cleared on this
                    // path.
                    if (Activity_Shows.this.loadingDialog.isShowing()) {
                        Activity_Shows.this.loadingDialog.dismiss();
                    }
                    Activity_Shows.this.swipeRefresh.setRefreshing(false);
                    return;
                }
                // Only these codes stop the refresh spinner and hide the shimmer; any other
                // unsuccessful code leaves both as they were.
                if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    Activity_Shows.this.swipeRefresh.setRefreshing(false);
                    Activity_Shows.this.hideLoader();
                }
            }

            public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                Activity_Shows.this.swipeRefresh.setRefreshing(false);
                // A network failure closes the screen through onBackPressed before the shimmer is
                // hidden.
                Activity_Shows.this.onBackPressed();
                Activity_Shows.this.hideLoader();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; it acts like the back key, and all other
        // items go to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Sends a follow request for showId with the session's access token and the given token. When
     * the body is present and its status is true, the server's message is shown as a toast; an
     * unsuccessful reply, whose body Retrofit leaves null, and a network failure show nothing.
     */
    private void sendFeedback(String authToken, int showId) {
        this.accessToken = this.session.getUserData().get("access_token");

        apiService.followShow("No","No",accessToken,authToken, String.valueOf(showId)).enqueue(new Callback<JsonObject>() {

            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject = response.body();

                if (jsonObject != null && jsonObject.get("status").getAsBoolean()) {
                    String message = jsonObject.get("message").getAsString();
                    Activity_Shows.this.appUtils.showToast(message);
                }
            }

            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
            }
        });
    }


    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Only a request to the VM, which may skip the collection.
        Runtime.getRuntime().gc();
    }

    /**
     * Called by the refresh listener; the response and failure handlers of loadShows call
     * hideLoader.
     */
    public void showLoader() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Renders the activity's shows list as cards and holds the same list reference the activity
     * appends to, so changes need only a notify call.
     */
    class ShowsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<ShowData> shows;

        private ShowsAdapter(Context context, List<ShowData> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        public ShowViewHolder createShowHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recshows_cust, parent, false);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                    break;
            }
            return new ShowViewHolder(view);
        }


        /**
         * nameText's tag records the bound position; the follow click looks the show up in the
         * list to know which row to remove.
         */
        public void bindShow(@NonNull ShowViewHolder holder, int position) {
            final ShowData show = this.shows.get(position);
            holder.nameText.setText(show.getName());
            holder.nameText.setTag(position);
            holder.episodeCountText.setText(show.getEpisodeText());
            // right_48 marks a followed show and plus_48 an unfollowed one, both here and after a
            // click.
            holder.followButton.setBackground(show.isFollowed() ? Activity_Shows.this.getResources().getDrawable(R.drawable.right_48) : Activity_Shows.this.getResources().getDrawable(R.drawable.plus_48));
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_Shows.this)) {
                        // The dialog shown here is dismissed by the delayed task in removeShow,
                        // or at once when unfollowing.
                        Activity_Shows.this.loadingDialog.show();
                        // The local state and the button are updated before any request is sent,
                        // so the icon changes even if the request later fails.
                        show.setFollowed(!show.isFollowed());
                        holder.followButton.setBackground(null);
                        holder.followButton.setBackground(show.isFollowed() ? Activity_Shows.this.getResources().getDrawable(R.drawable.right_48) : Activity_Shows.this.getResources().getDrawable(R.drawable.plus_48));
                        if (show.isFollowed()) {
                            Activity_Shows.this.sendFeedback(Activity_Shows.this.apiToken, show.getId());
                            // Following removes the card at once; indexOf finds the show's current
                            // position, which can differ from the bound position after earlier
                            // removals.
                            ShowsAdapter.this.removeShow(ShowsAdapter.this.shows.indexOf(show));
                        } else {
                            Activity_Shows.this.loadingDialog.dismiss();
                        }

                    } else {
                        Activity_Shows.this.appUtils.showToast(Activity_Shows.this.getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            String imageUrl = show.getImageUrl();
            // A thumbnail named abc is cached as show_image/abc_other.png under the app's files
            // directory, the same path saveImage writes.
            String thumbName = Activity_Shows.this.appUtils.getFileNameFromPath(imageUrl);
            if (!new File(Activity_Shows.this.getFilesDir() + "/show_image", thumbName + "_other.png").exists()) {
                // On a cache miss the image is both downloaded to the cache in the background and
                // shown now through ImageLoader; later binds read the saved file instead.
                new ImageLoadTask().execute(new String[]{imageUrl, thumbName + ""});
                new ImageLoader(this.context, imageUrl, holder.logoImage, "200", "200", 0, 3);
            } else {
                holder.logoImage.setImageBitmap(Activity_Shows.this.appUtils.loadShowImage(Activity_Shows.this.getApplicationContext(), thumbName + "_other.png"));
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Opening the detail screen needs a network connection, otherwise only a toast
                    // is shown; the show id is passed as a string.
                    if (AppHelper.isNetworkConnected(Activity_Shows.this)) {
                        Intent showsIntent = new Intent(Activity_Shows.this.getApplicationContext(), Activity_ShowsDetail.class);
                        showsIntent.putExtra("show_id", String.valueOf(show.getId()));
                        showsIntent.putExtra("calledByShowsEpisode", true);
                        showsIntent.putExtra("showImageLink", show.getImageUrl());
                        Activity_Shows.this.startActivity(showsIntent);
                        return;
                    }
                    Activity_Shows.this.appUtils.showToast(Activity_Shows.this.getResources().getString(R.string.noInternetConnection));
                }
            });
        }

        public int getItemCount() {
            return this.shows.size();
        }

        void removeShow(int position) {
            // The list shrinks and notifyItemRemoved fires now; the paging stop and the dialog
            // dismissal follow 2000 ms later.
            this.shows.remove(position);
            notifyItemRemoved(position);
            // Once the last card is removed, the feed message replaces the grid.
            if (this.shows.size() == 0) {
                Activity_Shows.this.feedMessageText.setVisibility(View.VISIBLE);
                Activity_Shows.this.recyclerView.setVisibility(View.GONE);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Tells Paginate there is no more data to load.
                    Activity_Shows.this.paginator.setHasMoreDataToLoad(false);
                    Activity_Shows.this.loadingDialog.dismiss();
                }
            }, 2000);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createShowHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindShow((ShowViewHolder)holder,position);
        }

        /**
         * Finds each card view once per holder; the subscriber count is always hidden, and fonts
         * are applied here rather than on every bind.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final TextView episodeCountText;
            final ImageView followButton;
            final ImageView logoImage;
            final TextView nameText;
            final TextView subscriberCountText;
            final CardView cardView;

            ShowViewHolder(View view) {
                super(view);
                this.logoImage = view.findViewById(R.id.imgV_showLogo);
                this.nameText = view.findViewById(R.id.txt_showName);
                this.episodeCountText = view.findViewById(R.id.txt_showEpisodeCount);
                this.subscriberCountText = view.findViewById(R.id.txt_showSubscriberCount);
                this.followButton = view.findViewById(R.id.imgB_followBoard);
                this.cardView = view.findViewById(R.id.appbar_feed);
                this.subscriberCountText.setVisibility(View.GONE);
                Activity_Shows.this.fontHelper.applySansRegularFont(this.nameText);
                Activity_Shows.this.fontHelper.applySemiBoldFont(this.episodeCountText);
            }
        }
    }

    /**
     * Writes the bitmap as show_image/imageName under the files directory, creating the folder if
     * it is absent; any I/O error is printed and dropped.
     */
    private void saveImage(Context context, Bitmap b, String imageName) {
        try {
            File dir = new File(context.getFilesDir(), "show_image");
            dir.mkdirs();
            if (b == null) {
                return;
            }
            FileOutputStream out = new FileOutputStream(new File(dir, imageName));
            // PNG is lossless, so quality 100 has no effect. A null bitmap from a failed download
            // returns before any file is opened, so no file is written and the next bind
            // retries the download.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one thumbnail in doInBackground, off the main thread, and saves it from
     * onPostExecute, which runs on the main thread; the arguments are the image URL and the base
     * file name.
     */
    class ImageLoadTask extends AsyncTask {
        /**
         * Carries the base file name from doInBackground to onPostExecute.
         */
        String suffix = "";

        protected Object doInBackground(Object[] objects) {
            return fetchBitmapFromArgs((String[]) objects);
        }

        protected void onPostExecute(Object bitmap) {
            saveBitmap((Bitmap) bitmap);
        }

        private Bitmap fetchBitmap(String imageUrl, String suffixString) {
            InputStream in = null;
            Bitmap bitmap = null;
            try {
                in = new URL(imageUrl + "?w=200&h=200").openStream();
                // decodeStream yields null for data it cannot decode, and any exception also
                // leaves null, which saveImage treats as nothing to write.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmapFromArgs(String... args) {
            // args[1] is stored before the fetch so saveBitmap can name the file.
            this.suffix = args[1];
            return fetchBitmap(args[0], this.suffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            Activity_Shows.this.saveImage(Activity_Shows.this, bitmap, this.suffix + "_other.png");
        }
    }
}
