/*
 * Shows a three-column grid of networks, fetched page by page from the API, and opens a network's
 * show list when a card is tapped. onCreate reads the session tokens, builds the API service, and
 * wires up pull-to-refresh, a shake listener and Paginate. Near the end of the list, Paginate
 * calls paginateCallback.onLoadMore, which requests the next page through loadNetworks and
 * schedules loadMoreTask three seconds later. loadNetworks appends results to the shared static
 * networks list, and the lastPage and totalPages it stores decide when paging stops. Card images
 * are saved as PNG files under the app's files directory and read back on later binds.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.makeramen.roundedimageview.RoundedImageView;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.ResultsResponse;
import com.zentalor.android.bottom_navigation.networks.Activity_FeaturedNetworkAllShows;
import com.zentalor.android.constant_apis.AppHelper;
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

public class Activity_Networks_more extends AppCompatActivity {

    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String deviceModel;
    private static String deviceDetails;
    private static String versionInfo;
    private static String currentDate;
    private static String username;
    private static String email;
    private static String feedbackText = "";
    private UserSession sessionManager;
    /**
     * The adapter holds this same instance, so the adds and clears done by loadNetworks and
     * onRefresh show in the grid after notifyDataSetChanged.
     */
    public static List<ResultsResponse.SearchResult> networks = new ArrayList<>();
    private NetworkAdapter adapter;
    private boolean isLoading = false;
    /**
     * Starts at 0 so that the first onLoadMore advances it to 1 and requests page 1.
     */
    private int currentPage = 0;
    /**
     * Stays 1 until the first successful response replaces it with the server's last page, which
     * lets the first onLoadMore pass its currentPage <= lastPage check.
     */
    private int lastPage = 1;
    /**
     * Remains 0 until a response arrives, so loadMoreTask treats the feed as short (below 10)
     * before then.
     */
    private int totalPages;
    Paginate paginate;
    Handler handler;

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private static ZentalorApi apiService;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView errorText;
    private LinearLayout featuredLayout;
    private LinearLayout errorLayout;
    private Activity activity;
    private TextView pageTitle;
    private FontHelper fontHelper;
    private ImageButton backButton;
    private ShimmerFrameLayout shimmerLayout;
    private AppHelper utils;
    private HashMap<String, String> userData;
    private String apiToken;
    private String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networks_more);
        new StatusBarHelper(this).applyWindowTheme(7);

        activity = Activity_Networks_more.this;
        fontHelper = new FontHelper(activity);
        sessionManager = new UserSession(Activity_Networks_more.this);
        userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        // The service is static and rebuilt on every onCreate from this activity's context.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        utils = new AppHelper(activity);
        initViews();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped and a toast is shown, so the current list is
                // kept instead of being cleared.
                if (AppHelper.isNetworkConnected(activity)) {
                    networks.clear();
                    adapter.notifyDataSetChanged();
                    // The pending loadMoreTask is queued on the old handler, so it must be removed
                    // before the handler is replaced; otherwise it could still advance currentPage
                    // after the reset.
                    handler.removeCallbacks(loadMoreTask);
                    handler = new Handler();
                    isLoading = false;
                    // Resetting to 0 makes the direct onLoadMore call below request page 1, and
                    // loadNetworks clears the list again when that page arrives.
                    currentPage = 0;
                    swipeRefresh.setRefreshing(true);
                    showShimmer();
                    // Called directly rather than waiting for Paginate, because the emptied list
                    // gives Paginate no scroll position to react to.
                    paginateCallback.onLoadMore();
                    showShimmer();
                } else {
                    swipeRefresh.setRefreshing(false);
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);


        // hh with the a pattern gives 12-hour time followed by an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        Date currentDateandTime = new Date();
        String dateTime = sdf.format(currentDateandTime);

        feedbackSubject += userData.get("username1");
        deviceModel = DeviceName.getDeviceName();
        deviceDetails = utils.getDeviceInfo();
        versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        currentDate = dateTime;
        username = userData.get("username1");
        email = userData.get("email");
        // Reset before appending because the field is static and would otherwise still hold the
        // text built by an earlier instance.
        feedbackText = "";
        feedbackText += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" +
                deviceModel + "\n" +
                deviceDetails + "\n" +
                versionInfo + "\n" +
                currentDate + "\n" +
                "Username: " + username + "\n" +
                "Email Id: " + email + "\n" +
                "\n" +
                "\n";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer is only looked up here; shakeDetector is registered with it in
        // onResume and unregistered in onPause and onStop.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        //pagination
        handler = new Handler();
        handler.removeCallbacks(loadMoreTask);
        isLoading = false;
        currentPage = 0;
        // A fresh list replaces the static one so that entries from an earlier instance are not
        // shown; it must be created before the adapter, which keeps this exact instance.
        networks = new ArrayList<>();
        adapter = new NetworkAdapter(this, networks);

        // Three columns per row; the loading row's span size of 3 below makes it fill a whole row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Paginate calls onLoadMore when the list's end comes within 2 items of view, and only
        // while isLoading() is false and hasLoadedAllItems() is false.
        paginate = Paginate.with(recyclerView, paginateCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 3;
                    }
                })
                .build();
    }

    /**
     * Must run after setContentView and after fontHelper is created, since it looks up the views
     * and applies the semi-bold font to the title.
     */
    private void initViews() {
        errorText = findViewById(R.id.txt_errormsgS_networks);
        featuredLayout = findViewById(R.id.linear_featured_networks);
        errorLayout = findViewById(R.id.linear_errorS_networks);
        recyclerView = findViewById(R.id.recyclerView_Network);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        pageTitle = findViewById(R.id.txt_pagetitle);
        fontHelper.applySemiBoldFont(pageTitle);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Hides the grid behind the animated placeholder; hideShimmer reverses this when loadNetworks
     * gets a response or a failure.
     */
    public void showShimmer() {
        recyclerView.setVisibility(View.GONE);
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the unregister already done in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Converts 0 dp to pixels, which gives 0 at any screen density, so SpacingItemDecoration adds
     * no gap between cards.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    private void saveImage(Context context, Bitmap b, String imageName) {
        // a failed download must not leave an empty file that later counts as cached
        if (b == null) {
            return;
        }
        FileOutputStream foStream;
        try {
            // Files go to the app's files directory, in network_image/<imageName>; this is the
            // path onBindViewHolder checks before downloading again.
            File filesDirectory = new File(context.getFilesDir(), "network_image");
            filesDirectory.mkdirs();
            File imageFile = new File(filesDirectory, imageName);
            foStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed write leaves no file or a partial one,
            // and the caller is never told.
            e.printStackTrace();
        }
    }

    /**
     * Runs 3 s after each onLoadMore. It advances the page again and loads it while still within
     * lastPage. When totalPages is below 10, it caps currentPage at lastPage, which makes
     * hasLoadedAllItems true once the pages run out. Example: lastPage 1, currentPage 1 becomes 2,
     * so nothing loads; then currentPage is set back to 1, which equals lastPage, and loading is done.
     */
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= lastPage) {
                Log.e("paginate", "fakeCallback");
                loadNetworks(currentPage);
                isLoading = false;
            }
            // With 10 or more total pages this block is skipped, so after the last page
            // currentPage can stay one above lastPage, which still makes hasLoadedAllItems true.
            if (totalPages < 10) {
                handler.removeCallbacks(loadMoreTask);
                isLoading = false;
                currentPage = Math.min(currentPage, lastPage);
            }

        }
    };
    private final Paginate.Callbacks paginateCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // One call can fetch two pages. Example: with lastPage 3, currentPage goes from 0 to 1
            // and page 1 is requested; three seconds later loadMoreTask raises it to 2 and
            // requests page 2.
            if (currentPage <= lastPage) {
                Log.e("paginate", "Paginate");
                isLoading = true;
                currentPage += 1;
                loadNetworks(currentPage);
                handler.postDelayed(loadMoreTask, 3000);
            }
            // isLoading stays true even when no request was made. It returns to false only in
            // loadMoreTask or on a refresh, and until then Paginate will not call again.
            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        // Indicate whether all data (pages) are loaded or not
        @Override
        public boolean hasLoadedAllItems() {
            // Reaching or passing lastPage counts as finished. While currentPage is below lastPage,
            // Paginate treats more pages as available.
            return currentPage >= lastPage;
        }
    };

    /**
     * The currentPage parameter shadows the field, so the page-1 check in the callback uses the
     * page that was actually requested, even if the field has moved on.
     */
    private void loadNetworks(int currentPage) {
        // The access token is re-read from the session on every call, so a token stored there
        // after onCreate is used by the next request.
        accessToken = sessionManager.getUserData().get("access_token");
        // Each request asks for 10 items; Retrofit delivers the callback on the main thread, so
        // the UI can be updated in it directly.
        Call<ResultsResponse> call = apiService.getNetworks("No", "No", accessToken, currentPage, 10);
        call.enqueue(new Callback<ResultsResponse>() {
            @Override
            public void onResponse(@NonNull Call<ResultsResponse> call, @NonNull Response<ResultsResponse> response) {
                hideShimmer();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        if (response != null) {
                            if (response.body().isSuccess()) {
                                Log.e("datass", response.body().isSuccess() + "");
                                int arraysize = response.body().getData().getResults().size();
                                // Overwritten by every successful response; these two values steer
                                // loadMoreTask and hasLoadedAllItems.
                                lastPage = response.body().getData().getLastPage();
                                totalPages = response.body().getData().getTotalPages();
                                // Page 1 starts a new list, so a refresh or a first load never
                                // keeps stale entries.
                                if (currentPage == 1) {
                                    networks.clear();
                                }
                                // An empty page shows the error layout and hides the grid, even
                                // when earlier pages have already filled it.
                                if (arraysize != 0) {
                                    for (int i = 0; i < arraysize; i++) {
                                        int id = response.body().getData().getResults().get(i).getId();
                                        String image = response.body().getData().getResults().get(i).getImage();
                                        String title = response.body().getData().getResults().get(i).getTitle();
                                        String description = response.body().getData().getResults().get(i).getDescription();
                                        String url = response.body().getData().getResults().get(i).getUrlSlug();

                                        ResultsResponse.SearchResult model = new ResultsResponse.SearchResult(id, title, image, description, url);
                                        networks.add(model);
                                        // The adapter is notified once per added item, so each
                                        // item triggers a full rebind of the grid.
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                String err = response.body().getMessage();
                                utils.showToast(err);
                            }
                        }
                    } else {
                        utils.showToast(response.body().getMessage());
                    }
                } else {
                    // Only these status codes show the server's message; any other unsuccessful
                    // code fails without feedback.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        utils.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResultsResponse> call, @NonNull Throwable throwable) {
                // Runs on connection errors or when the response cannot be parsed; the shimmer and
                // the refresh spinner are still stopped.
                hideShimmer();
                utils.showToast("" + throwable.getMessage());
            }
        });
    }

    /**
     * Downloads a card image in the background and saves it under the name that onBindViewHolder
     * checks for.
     */
    class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        String imageKey = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                // The size query is appended to the URL as given, asking for a 200 by 200 image.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if opening or decoding the URL fails, and saveImage then writes
            // nothing.
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // args[0] is the image URL and args[1] the cache key, which is kept so that
            // onPostExecute can name the file.
            imageKey = args[1];
            return downloadBitmap(args[0], imageKey);
        }

        protected void onPostExecute(Bitmap networkImageBitmap) {
            // onPostExecute runs on the main thread, so the file is written there, not in the
            // background.
            saveBitmap(networkImageBitmap);
        }

        protected void saveBitmap(Bitmap bp) {
            // The _other.png suffix must match the name used in onBindViewHolder and passed to
            // loadNetworkImage, or cached files would never be found.
            saveImage(activity, bp, (imageKey + "_other.png"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer is restarted on every resume, even when hideShimmer has already hidden its
        // layout.
        shimmerLayout.startShimmer();
        // Registered here and removed in onPause, so shakes are only detected while the activity
        // is in the foreground.
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    private void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // Ends the pull-to-refresh spinner as well, so every response or failure stops it.
        swipeRefresh.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Displays entries from the list passed in its constructor, which is the same list that
     * loadNetworks fills.
     */
    class NetworkAdapter extends RecyclerView.Adapter<NetworkAdapter.NetworkViewHolder> {
        private final Context context;
        private final List<ResultsResponse.SearchResult> networks;
        final DisplayMetrics metrics = new DisplayMetrics();
        final int screenHeight;
        final int screenWidth;
        File imageFile;

        private NetworkAdapter(Context context, List<ResultsResponse.SearchResult> networks) {
            this.context = context;
            this.networks = networks;
            // The screen size is measured once, when the adapter is created.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
        }

        @NonNull
        @Override
        public NetworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_network, parent, false);

            return new Activity_Networks_more.NetworkAdapter.NetworkViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final NetworkViewHolder holder, int position) {
            final ResultsResponse.SearchResult result = networks.get(position);
            String imgUrl = result.getImage();
            // The cache key is the file name taken from the image URL, so two URLs ending in the
            // same file name share one cached file.
            String imageKey = utils.getFileNameFromPath(imgUrl);
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_Networks_more.this, Activity_FeaturedNetworkAllShows.class);
                    // The id is turned into a string by prefixing an empty string; for example, id
                    // 42 is sent as "42".
                    intent.putExtra("NETWORK_ID", "" + result.getId());
                    intent.putExtra("NETWORK_TITLE", "" + result.getTitle());
                    startActivity(intent);
                }
            });
            imageFile = new File(getFilesDir() + "/network_image", imageKey + "_other.png");
            // The file exists only after ImageLoadTask finishes, so a card rebound before then
            // starts another download. Meanwhile ImageLoader fills the view straight from the URL.
            if (!imageFile.exists()) {
                new ImageLoadTask().execute(imgUrl, imageKey);
                new ImageLoader(context, imgUrl, holder.networkImage, "200", "200", 0, 3);
            } else {
                // When the cached PNG exists, it is decoded from local storage and no network
                // request is made.
                Bitmap networkImageBitmap = utils.loadNetworkImage(Activity_Networks_more.this, imageKey + "_other.png");
                holder.networkImage.setImageBitmap(networkImageBitmap);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list, so the count changes as soon as loadNetworks or
            // onRefresh changes the list.
            return networks.size();
        }

        /// for networks images
        class NetworkViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView networkImage;
            LinearLayout cardLayout;

            /**
             * Both ids are looked up in the card_network layout inflated in onCreateViewHolder.
             */
            NetworkViewHolder(View itemView) {
                super(itemView);
                networkImage = itemView.findViewById(R.id.roundImg_Network);
                cardLayout = itemView.findViewById(R.id.linear_card_network);
            }
        }
    }
}
