/*
 * Shows a two-column, paged grid of shows. Depending on the "from" extra, the grid holds either
 * the signed-in user's own shows or the shows another user subscribes to. No loadShows call is
 * made in onCreate: the Paginate callbacks request pages as the grid nears its end, and a runnable
 * posted three seconds later may fetch one more. Each successful response appends to the shows
 * list that ShowsAdapter renders. Swipe-to-refresh resets the page counter and the list. Card
 * logos are read from PNG files cached under the app's files directory; when a file is missing,
 * ImageLoadTask downloads and saves it. A device shake opens the bug-reporting screen while the
 * activity is resumed.
 */
package com.zentalor.android.bottom_navigation.boards;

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
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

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

public class Activity_MyShowsMore extends AppCompatActivity implements com.paginate.recycler.LoadingListItemCreator {
    /**
     * Static, so it is shared by every instance of this activity; it is rebuilt in each onCreate.
     */
    private static ZentalorApi apiService;
    /**
     * These static feedback fields are filled in onCreate from device info and session data, and
     * are then joined into feedbackTemplate.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String deviceName;
    private static String osVersion;
    private static String appVersion;
    private static String feedbackDate;
    private static String userEmail;
    private static String feedbackTemplate = "";
    /**
     * networkId and networkTitle come from intent extras. The tokens come from the session map;
     * accessToken is read again before every page request.
     */
    private String networkId, networkTitle, apiToken = "", accessToken;
    private UserSession sessionManager;
    private RecyclerView showsRecyclerView;
    /**
     * maxPage holds the page count from the last good response and starts at 1 so the first
     * request passes the onLoadMore check. resultCount holds the reported total, which
     * pageLoadRunnable uses to stop paging.
     */
    private int maxPage = 1, resultCount;
    /**
     * The adapter keeps this same list object, so adding or clearing here changes what the grid
     * shows after a notifyDataSetChanged call.
     */
    private final List<com.zentalor.android.holders.ShowData> shows = new ArrayList<>();
    private ShowsAdapter showsAdapter;
    /**
     * Reported to the paginator through isLoading(); while it is true, the paginator does not call
     * onLoadMore again.
     */
    private boolean isLoading = false;
    /**
     * The last page number requested; 0 means nothing has been requested yet.
     */
    private int currentPage = 0;
    private  Context context =this;
    private AppHelper utils;
    private com.paginate.Paginate paginator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FontHelper fontManager;
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView pageTitle;
    private TextView feedMessage;
    private LinearLayout errorLayout;
    private Handler handler;
    private CustomProgressDialog connectionDialog;
    private CustomProgressDialog loadingDialog;
    /**
     * The "from" intent extra; the value "usershow" selects another user's subscribed shows
     * instead of the user's own.
     */
    String sourceScreen;
    private ShimmerFrameLayout shimmerLayout;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;


    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the shake listener, just as onPause does; the matching registration happens
        // only in onResume.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the placeholder animation while the screen is not in the foreground; onResume
        // starts it again.
        shimmerLayout.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
        // Registers the shake listener at UI sensor rate; onPause always unregisters it, so shakes
        // are only handled while the activity is in front.
        sensorManager.registerListener(shakeDetector,
                accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Every lookup here depends on setContentView having run first, which onCreate does before
     * calling this method.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        feedMessage = findViewById(R.id.txt_feedmsg);
        errorLayout = (LinearLayout) findViewById(R.id.linear_error);
        showsRecyclerView = findViewById(R.id.recyclerView_shows);
        loadingDialog = new CustomProgressDialog(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shows_more);
        new StatusBarHelper(this).applyWindowTheme(7);
        initViews();
        networkId = getIntent().getStringExtra("NETWORK_ID");
        networkTitle = getIntent().getStringExtra("NETWORK_TITLE");
        // The launching intent must carry a "from" extra, because equals is called on this value
        // both here and in every loadShows call.
        sourceScreen = getIntent().getExtras().getString("from");
        if(sourceScreen.equals("usershow")){
            pageTitle.setText("User Shows");
        }
        fontManager = new FontHelper(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        sessionManager = new UserSession(this);
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        utils = new AppHelper(this);
        connectionDialog = new CustomProgressDialog(this);
        // The handler is created before the paginator is built, because onLoadMore posts
        // pageLoadRunnable on it.
        handler = new Handler();
        handler.removeCallbacks(pageLoadRunnable);
        isLoading = false;
        currentPage = 0;
        // A refresh sets the page counter to 0, empties the list and shows the shimmer. The fresh
        // page-1 request is left to the paginator's onLoadMore, because loadShows is not called
        // here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                currentPage = 0;
                shows.clear();
                showsAdapter.notifyDataSetChanged();
                handler = new Handler();
                handler.removeCallbacks(pageLoadRunnable);
                isLoading = false;
                showLoading();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The grid stays hidden until a response carries at least one show.
        showsRecyclerView.setVisibility(View.GONE);
        showsAdapter = new ShowsAdapter(context, shows);
        // Two columns; the span lookup further down gives the paginator's loading row both spans,
        // so it fills a whole row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        showsRecyclerView.setLayoutManager(gridLayoutManager);
        showsRecyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        showsRecyclerView.setAdapter(showsAdapter);
        // The threshold of 2 makes onLoadMore fire once the last visible item is within two items
        // of the end of the list. Passing a null creator lets the library use its default loading
        // row.
        paginator = com.paginate.Paginate.with(showsRecyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 2;
                    }
                })
                .build();

        Date currentDate = new Date();
        // The hh pattern together with the a marker gives a 12-hour clock followed by AM or PM.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateString = dateFormatter.format(currentDate);
        feedbackPrefix = feedbackPrefix;
        deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        osVersion = utils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        feedbackDate = currentDateString;
        userEmail = userData.get("email");
        feedbackTemplate = "";
        // Builds the feedback text: a prompt with blank lines for typing, then a separator, and
        // then the device name, OS info, app version, timestamp and email, one per line.
        feedbackTemplate += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" + deviceName + "\n" + osVersion + "\n" + appVersion + "\n" +
                feedbackDate + "\n" + "Username: " + "\n" + "Email Id: " + userEmail + "\n" + "\n" + "\n";
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer feeds the ShakeDetector; the pair is registered in onResume.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Sets the bug reporter's shake threshold and then opens its reporting screen on
                // every detected shake.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        fontManager.applySemiBoldFont(pageTitle);
        fontManager.applySemiBoldFont(feedMessage);
    }

    /**
     * Converts 0 dp to pixels, which is 0 at any screen density, so grid items get no extra
     * spacing.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics()));
    }

    /**
     * Posted three seconds after each onLoadMore. If pages remain, it fetches the next one. For
     * example, with currentPage 1 and maxPage 3 it requests page 2. Afterwards, if the reported
     * total is under 10, it sets currentPage to maxPage so that hasLoadedAllItems returns true and
     * paging stops. It also clears isLoading, which lets the paginator ask for more again.
     */
    private final Runnable pageLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Load only while pages remain
            if (currentPage < maxPage) {
                // Increment the page
                currentPage = currentPage + 1;
                // Load data
                loadShows(currentPage);
            }
            isLoading = false;
            if (resultCount < 10) {
                handler.removeCallbacks(pageLoadRunnable);
                isLoading = false;
                currentPage = maxPage;
            }

        }
    };

    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // With currentPage 0 and maxPage 1 this requests page 1. isLoading is set to true
            // whether or not a page was requested, and only pageLoadRunnable clears it.
            if (currentPage <= maxPage) {
                isLoading = true;
                currentPage = currentPage + 1;
                loadShows(currentPage);
                handler.postDelayed(pageLoadRunnable, 3000);
            }
            isLoading = true;
        }

        @Override
        public boolean isLoading() {

            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Once this returns true the paginator stops calling onLoadMore. Before the first
            // response replaces maxPage's initial 1, requesting page 1 already makes this true.
            return currentPage == maxPage;
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    /**
     * Builds the request and enqueues it asynchronously. Retrofit on Android delivers the
     * callbacks on the main thread, so they can touch views directly. Several requests can be in
     * flight at once, because both onLoadMore and pageLoadRunnable call this method.
     */
    private void loadShows(int pageNumber) {
        accessToken = sessionManager.getUserData().get("access_token");
        retrofit2.Call<ShowPageResponse> getMyShowsData ;
        // "usershow" calls the subscribed-shows endpoint for the profile named in the
        // "username_profile" extra; any other source lists the signed-in user's own shows.
        if(sourceScreen.equals("usershow")){
            String username_profile = getIntent().getExtras().getString("username_profile");
             getMyShowsData = apiService.getUserSubscribedShows("No", "No", accessToken,
                    apiToken, "no", username_profile, pageNumber);
        }else {

             getMyShowsData = apiService.getMyShows("No", "No", accessToken,
                    pageNumber);
        }
        getMyShowsData.enqueue(new retrofit2.Callback<ShowPageResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                if (response.isSuccessful()) {

                    // The shimmer is hidden for every successful HTTP response, even when the
                    // body's status flag is false.
                    hideLoading();
                    if (response.body().getStatus()) {
                        // Each good response overwrites the page count and the total, and these
                        // steer the next onLoadMore and runnable checks.
                        maxPage = response.body().getPages();
                        resultCount = response.body().getTotal();
                        if(response.body().getData()!=null) {

                            if (response.body().getData().size() > 0) {
                                // A page-1 response replaces the list instead of appending to it,
                                // so a refresh does not duplicate shows.
                                if (pageNumber == 1) {
                                    shows.clear();
                                }
                                errorLayout.setVisibility(View.GONE);
                                showsRecyclerView.setVisibility(View.VISIBLE);

                                // Each item is copied into a ShowData holder. The adapter is
                                // notified after every addition, not once per page.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    int id = response.body().getData().get(i).getId();
                                    String showName = response.body().getData().get(i).getTitle();
                                    String logoUrl = response.body().getData().get(i).getImage();
                                    String subscriberCount = response.body().getData().get(i).getNoOfSubscriber();
                                    String episodeCount = response.body().getData().get(i).getNoOfEpisode();
                                    Log.e("No_episode", episodeCount);
                                    com.zentalor.android.holders.ShowData show = new com.zentalor.android.holders.ShowData(id, showName, logoUrl, subscriberCount, episodeCount);
                                    shows.add(show);
                                    showsAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // An empty page shows the error layout and hides the grid. A null
                                // data field leaves both views as they are.
                                errorLayout.setVisibility(View.VISIBLE);
                                showsRecyclerView.setVisibility(View.GONE);

                            }
                        }
                    } else {
                        String message = response.body().getMessage();
                        utils.showToast(message);
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else if (response.code()==401 ||response.code()==403|| response.code()==404|| response.code()==405||response.code()==422||
                        response.code()==500||response.code()==5000||response.code()==6000|| response.code() == 429) {

                    utils.showToast(""+response.message());
                    swipeRefreshLayout.setRefreshing(false);
                    hideLoading();

                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ShowPageResponse> call, @NonNull Throwable error) {

                // A network or parsing failure stops the spinners, shows the error text and then
                // closes the screen.
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
                utils.showToast(""+error.getMessage());
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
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

    /**
     * Each task is executed once with two arguments: the image URL and a file key. It downloads
     * the image in the background and then saves it on the main thread as the key followed by
     * "_other.png", which is the file onBindViewHolder checks for.
     */
    class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute, which the task always runs afterwards.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadImage(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            saveImage(result);
        }

        private Bitmap fetchBitmap(String path, String filekey) {

            // Asks the server for a 200 by 200 image through query parameters.
            path = path + "?w=200&h=200";
            Bitmap bitImage = null;
            try {
                URL url = new URL(path);

                InputStream in = url.openStream();

                bitImage = BitmapFactory.decodeStream(in);


                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitImage;

        }

        protected Bitmap loadImage(String... urls) {
            fileKey = urls[1];
            String imageUrl = urls[0];
            return fetchBitmap(imageUrl, fileKey);
        }

        protected void saveImage(Bitmap bitmap) {
            saveBitmap(Activity_MyShowsMore.this, bitmap, fileKey + "_other" + ".png");
        }
    }

    /**
     * Starts the placeholder animation and makes the shimmer container visible; hideLoading
     * reverses both.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Renders the activity's shows list, which it holds by reference, as cards; a tap on a card
     * opens the show's detail screen.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {
        private final Context context;
        private final List<com.zentalor.android.holders.ShowData> items;

        private ShowsAdapter(Context ctx, List<com.zentalor.android.holders.ShowData> allShows) {
            context = ctx;
            items = allShows;
        }

        @Override
        public ShowsAdapter.ShowViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            final View itemView;
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_recshows_cust, viewGroup, false);
            return new ShowViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ShowViewHolder holder, final int position) {
            final com.zentalor.android.holders.ShowData show = items.get(position);
            holder.nameText.setText(show.getTitle());
            holder.nameText.setTag(position);
            Log.e("No_episode_Adapter", show.getEpisodeCount());
            holder.episodeCount.setText(show.getEpisodeCount() + " EPISODES");

            String showLogoImageLink = show.getImage();
            // For example, a key of "abc" maps to show_image/abc_other.png in the files directory.
            // If that file is missing, a download task is started to cache it, and ImageLoader
            // fills this card at 200 by 200 in the meantime. Otherwise the cached PNG is decoded
            // and shown directly.
            String showLogoKey = utils.getFileNameFromPath(showLogoImageLink);
            File showImageFile = new File(getFilesDir() + "/show_image", showLogoKey + "_other" + ".png");
            if (!showImageFile.exists()) {
                new ImageLoadTask().execute(showLogoImageLink, "" + showLogoKey);
                new ImageLoader(context, showLogoImageLink,holder.showLogo, "200", "200", 0,3);
            } else {
                Bitmap bitmap = utils.loadShowImage(Activity_MyShowsMore.this, showLogoKey + "_other" + ".png");
                holder.showLogo.setImageBitmap(bitmap);
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens only with a network connection. It receives the show
                    // id as a string along with the image link; without a connection, a toast is
                    // shown instead.
                    if (AppHelper.isNetworkConnected(Activity_MyShowsMore.this)) {
                        Intent i = new Intent(Activity_MyShowsMore.this, Activity_ShowsDetail.class);
                        i.putExtra("show_id", String.valueOf(show.getId()));
                        i.putExtra("showImageLink", show.getImage());
                        startActivity(i);
                    } else {
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Subscriber count and follow button are looked up but hidden. Fonts are applied once for
         * each holder, not on every bind.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView showLogo;
            final TextView nameText;
            final TextView episodeCount;
            final TextView subscriberCount;
            final ImageView followButton;
            final CardView cardView;

            ShowViewHolder(final View itemView) {
                super(itemView);

                showLogo = itemView.findViewById(R.id.imgV_showLogo);
                nameText = itemView.findViewById(R.id.txt_showName);
                episodeCount = itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCount = itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton = itemView.findViewById(R.id.imgB_followBoard);

                cardView = itemView.findViewById(R.id.appbar_feed);

                subscriberCount.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);

                fontManager.applySansRegularFont(nameText);
                fontManager.applySemiBoldFont(episodeCount);
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the show_image folder under the files directory, creating
     * the folder if needed. PNG is lossless, so the quality value of 100 has no effect. A null
     * bitmap returns at once, and any write error is only printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName) {

        if (bitmap == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "show_image");
            directory.mkdirs();

            FileOutputStream out = new FileOutputStream(new File(directory, fileName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
