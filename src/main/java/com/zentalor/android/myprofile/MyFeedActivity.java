package com.zentalor.android.myprofile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Feed screen with pull-to-refresh and paged loading.
public class MyFeedActivity extends AppCompatActivity {

    private static int pageNumber = 1;
    private TextView emptyText;
    private static com.zentalor.android.api2.ZentalorApi downloadManager;
    private static int totalPages;
    private CustomProgressDialog apiHelperB;
    private UserSession badgeHelper;
    private LinearLayout container;
    private FontHelper textFormatter;
    private DatabaseHelper dataManager;
    private String accessToken;
    private AppHelper appUtils;
    private EpisodeSession adapterHelper;
    private TouchDetectableScrollView scrollView;
    SwipeRefreshLayout swipeRefresh;
    com.paginate.Paginate paginator;
    private ShimmerFrameLayout shimmerLayout;
    private ImageView headerImage;

    private Handler handler;
    private boolean refreshing;

    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Feedadapter feedAdapter;

    private final List<Object> items = new ArrayList<>();
    private String userId = "";
    private String nextCursor = "";

    private String feedKey = "";

    private Orientation feedModel;
    private boolean dataLoaded;

    public String emptyMessage = "empty";
    private int currentPage = 1;

    private boolean hasMore = false;

    private String pendingTitle = "";

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerView_networkFeed);
        scrollView = findViewById(R.id.nested_view);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        headerImage = findViewById(R.id.imgB_back_collapsed);

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyText = findViewById(R.id.txt_feedmsg);
        container = findViewById(R.id.linear_error);
        shimmerLayout = findViewById(R.id.shimmer_view_container);


    }

    private LinearLayoutManager createLayoutManager() {
        // Any orientation other than HORIZONTAL gives a vertical list.
        if (feedModel == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
    }

    // Advances to the next page and loads it while pages remain.
    private final Runnable loadNextPage = new Runnable() {
        @Override
        public void run() {
            // pageNumber is static, so every instance of this screen shares it. onCreate leaves it
            // at 0, so the first run makes it 1.
            pageNumber++;
            // Loads only while pageNumber has not passed currentPage. For example, with pageNumber
            // 0 and currentPage 1, one run loads once, and the next run makes it 2 and skips.
            if (pageNumber <= currentPage) {
                loadFeed(feedKey);
                // Clearing hasMore makes isLoading() false, so Paginate may ask for the next page
                // again.
                hasMore = false;
            }
        }
    };

    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // A refresh sets refreshing, so the first onLoadMore after it posts nothing. The flag
            // is then cleared, so later calls post normally.
            if (!refreshing) {
                hasMore = true;
                // The load waits one second. While it is pending, isLoading() reports true, so
                // Paginate does not call again.
                handler.postDelayed(loadNextPage, 1000L);
            }
            refreshing = false;

        }

        @Override
        public boolean isLoading() {
            return hasMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Checks for equality, not for reaching or passing. When pageNumber is 0 and
            // currentPage is 1, loading is still allowed.
            return pageNumber == currentPage;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feed);
        new StatusBarHelper(this).applyWindowTheme(7);

        textFormatter = new FontHelper(this);
        bindViews();



        downloadManager = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        badgeHelper = new UserSession(this);

        HashMap<String, String> userDetails = badgeHelper.getUserData();
        feedKey = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        apiHelperB = new CustomProgressDialog(this);


        appUtils = new AppHelper(this);
        adapterHelper = new EpisodeSession(this);

        dataManager = new DatabaseHelper(this);

        // pendingTitle changes only when a "username" extra is present. Otherwise it stays empty.
        if (getIntent().getStringExtra("username") != null) {
            pendingTitle = getIntent().getStringExtra("username");
        }

        // The orientation must be set before createLayoutManager() reads it.
        feedModel = Orientation.VERTICAL;
        dataLoaded = false;
        layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        feedAdapter = new Feedadapter(items, feedModel, dataLoaded, emptyMessage);


        recyclerView.setAdapter(feedAdapter);

        recyclerView.setAdapter(feedAdapter);
        items.clear();
        hasMore = false;
        // The first page is fetched with pageNumber at 1. It is then set to 0 below, so the first
        // onLoadMore raises it back to 1.
        pageNumber = 1;
        loadFirstPage();

        if (paginator != null) {
            paginator.unbind();
        }

        // onLoadMore posts to this handler, so it must exist before Paginate is built and can call
        // back.
        handler = new Handler();
        handler.removeCallbacks(loadNextPage);

        hasMore = false;
        pageNumber = 0;

        // With a threshold of 2, Paginate asks for more when the list is within two items of its
        // end.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // The loading row takes a single span.
                        return 1;
                    }
                })
                .build();


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1 and marks a refresh, so the next onLoadMore is used up
                // without posting a page load.
                refreshing = true;
                hasMore = false;
                pageNumber = 1;
                feedAdapter.notifyDataSetChanged();

                handler = new Handler();
                handler.removeCallbacks(loadNextPage);
                items.clear();
                loadFirstPage();
                loadFeed(feedKey);
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        textFormatter.applySansRegularFont(emptyText);

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Downloads a 200x200 image and stores it as "<key>_other.png" through savePlaylistImage.
     * Params are the URL at [0] and the key at [1].
     */
    class PlaylistImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onBitmapDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String key) {
            Bitmap bitmap = null;
            try {
                // Appends a size query, so the given URL must not already carry a query string.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * params must hold at least two entries, or params[1] throws.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onBitmapDownloaded(Bitmap bitmap) {
            savePlaylistImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same as PlaylistImageTask, but fetches 100x100 and saves through saveUserImage.
     */
    class UserImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String key) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Same as PlaylistImageTask at 200x200, but saves through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String key) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }
}
