/*
 * Shows the signed-in user's purchased shows and episodes as a list that grows one page at a time
 * from the purchases API. onCreate sets up the views, the session tokens, a Paginate helper whose
 * callbacks call loadPurchases, and a shake listener that opens the Instabug reporter. onResume
 * and onPause attach and detach that listener and a local receiver for download events. Every
 * response appends to the one items list that the nested adapter also holds, and the page count in
 * the response decides when paging stops. Episode rows can be downloaded or played after a
 * permission check. Show rows open the series detail screen.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.models.ConnectionList;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paging state lives in currentPage, lastPage, pageSize and loading. Paginate's callbacks, the
 * delayed pageIncrementTask and the response handler all read and write these fields on the main
 * thread.
 */
public class Activity_Purchased extends AppCompatActivity {
    private LocalBroadcastManager broadcastManager;
    private ImageButton backButton;
    private UserSession sessionManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private SensorManager sensorManager;
    private String source;
    /**
     * Both tokens are filled from the session map in onCreate. HashMap.get gives null for an
     * absent key, so either token can end up null.
     */
    private String apiToken = "";
    private String accessToken = "";
    private Paginate paginator;
    /**
     * The field is static, so every instance shares it, and each onCreate replaces it with a
     * client built on the current activity.
     */
    private static ZentalorApi apiService;
    private DatabaseHelper downloadDatabase;
    /**
     * Holds the response's total count, not a page length. pageIncrementTask compares it with 10.
     */
    private int pageSize;
    /**
     * Replaced with the page count from every successful response.
     */
    private int lastPage = 1;
    /**
     * Paginate polls this through isLoading and starts no further load while it is true.
     * onLoadMore sets it, and only pageIncrementTask clears it; the response handler never does.
     */
    private boolean loading = false;
    /**
     * The page number sent to the API. It starts at 0 and onLoadMore increments it before the
     * request, so the first request asks for page 1.
     */
    private int currentPage = 0;
    private Handler handler;
    Group errorGroup;
    private RecyclerView recyclerView;
    PurchasedAdapter adapter;
    /**
     * The same list object is handed to the adapter, so items appended here appear in the adapter
     * once it is notified.
     */
    ArrayList<ConnectionList.ShowEpisode> items;
    private ShimmerFrameLayout shimmerContainer;
    private AppHelper errorHandler;
    private EpisodeSession episodeSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__purchased);
        // A missing "From" only leaves source null.
        source = getIntent().getStringExtra("From");
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        backButton = findViewById(R.id.imgB_back_collapsed);
        recyclerView = findViewById(R.id.recyclerView_purchase_item);
        // Tells RecyclerView that item changes do not resize the list itself, so it can skip
        // re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<ConnectionList.ShowEpisode>();

        // The adapter keeps a reference to items, not a copy of it, which is why loadPurchases
        // only needs addAll followed by notifyDataSetChanged.
        adapter = new PurchasedAdapter(Activity_Purchased.this, items);
        recyclerView.setAdapter(adapter);
        errorGroup = findViewById(R.id.error_group);
        new StatusBarHelper(Activity_Purchased.this).applyWindowTheme(7);

        // Retrofit service for the purchases call and for the download queueing in the row click
        // handler.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        sessionManager = new UserSession(Activity_Purchased.this);
        HashMap<String, String> userDetails = sessionManager.getUserData();
        // Read once here. loadPurchases reads accessToken again from the session before every
        // request.
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        errorHandler = new AppHelper(Activity_Purchased.this);
        // context is a field initialised to this when the object is built, so it already points at
        // this activity when onCreate runs.
        episodeSession=new EpisodeSession(context);
        downloadDatabase=new DatabaseHelper(Activity_Purchased.this);
        handler = new Handler();
        handler.removeCallbacks(pageIncrementTask);
        // Resets paging so that the first onLoadMore moves currentPage from 0 to 1.
        loading = false;
        currentPage = 0;


        // Paginate calls onLoadMore when the user scrolls within 2 rows of the end, provided
        // isLoading and hasLoadedAllItems are both false. While loading it adds a loading row at
        // the bottom.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    // Gives the loading row a span of 1. The span lookup only matters for grid
                    // layouts.
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();

        //shake
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The count passed to onShake is ignored. Every shake sets Instabug's shake threshold to
        // 800 and opens its reporter.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {

                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });


        //on back pressed
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The collapsed toolbar's back button acts like the system back key.
                onBackPressed();
            }
        });

        // Used by onResume and onPause to register and unregister downloadReceiver.
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    protected void onStop() {
        // Unregisters the shake listener again. Unlike onPause, this checks that sensorManager is
        // not null first.
        super.onStop();
        if (sensorManager != null)
            sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onPause() {
        // Undoes both registrations made in onResume, so the shake listener and the download
        // receiver only run while the screen is in the foreground.
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
        broadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        // Rebinds every row so that downloads finished or queued while the screen was hidden get
        // the right icon.
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
        // Only local broadcasts with the action "download_events" reach downloadReceiver.
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    /**
     * onLoadMore posts this task 3 seconds after each load. It moves to the next page, loads it if
     * it is still within lastPage, and clears loading. Example: with lastPage 3, onLoadMore
     * requests page 1, then 3 s later this task requests page 2. If the total is under 10,
     * currentPage is set to lastPage so that paging ends.
     */
    private final Runnable pageIncrementTask = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= lastPage) {
                Log.e("page_increment", "" + currentPage);
                loadPurchases();
                loading = false;
            }
            if (pageSize < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageIncrementTask);
                loading = false;
                // Once currentPage equals lastPage, hasLoadedAllItems returns true and Paginate
                // stops calling onLoadMore.
                currentPage = lastPage;
            }
        }
    };

    /**
     * The callbacks Paginate uses to decide when to fetch and whether anything is left to fetch.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Set before the request so Paginate cannot fire again while the page is being
            // fetched.
            loading = true;
            currentPage++;
            loadPurchases();

            // Besides the request just made, this schedules pageIncrementTask, which may request
            // the next page as well.
            handler.postDelayed(pageIncrementTask, 3000);

        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging ends once currentPage reaches or passes lastPage. Until the
            // first response, lastPage is 1, so this is already true once page 1 has been
            // requested.
            return currentPage >= lastPage;

        }
    };

    /**
     * Only passes the result on to super. Series_DetailsActivity is started with request code 200,
     * but nothing here reads its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Assigned when the instance is built, before onCreate. onCreate uses it for EpisodeSession
     * and LocalBroadcastManager.
     */
    Context context=this;

    /**
     * Shows the shimmer and rereads the access token, then fetches page currentPage
     * asynchronously. Retrofit on Android delivers both callbacks on the main thread, so they can
     * update views directly.
     */
    private void loadPurchases() {
        showLoading();
        accessToken = sessionManager.getUserData().get("access_token");
        // The page number is read when this call is built, so a later change to currentPage does
        // not affect a request already sent.
        Call<ConnectionList> call = apiService.getPurchases("No", "No", accessToken, "en", currentPage);
        call.enqueue(new Callback<ConnectionList>() {
            @Override
            public void onResponse(@NonNull Call<ConnectionList> call, @NonNull Response<ConnectionList> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Every successful page overwrites lastPage and pageSize, so the newest
                        // response controls when paging ends.
                        lastPage = response.body().getPages();
                        pageSize = response.body().getTotal();
                        // An empty items array on any page, not only the first, shows the error
                        // group and hides the whole list, including rows loaded earlier.
                        if (response.body().getItems().size() > 0) {
                            errorGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Rows are appended without any duplicate check, so a page that is
                            // fetched twice appears twice.
                            items.addAll(response.body().getItems());
                            adapter.notifyDataSetChanged();
                        } else {
                            errorGroup.setVisibility(View.VISIBLE);

                            recyclerView.setVisibility(View.GONE);

                        }

                    } else {
                        // Covers a response whose status flag is false. Each listed code shows the
                        // response's message as a toast, and any other code shows nothing.
                        if (response.code() == 401) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 403) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 404) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 405) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 422) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 500) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 5000) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 6000) {
                            errorHandler.showToast(response.message() + "");
                        } else if (response.code() == 429) {
                            errorHandler.showToast(response.message() + "");
                        }
                    }
                } else {
                    // The request failed at the HTTP level. The shimmer was already hidden at the
                    // top of onResponse.
                    errorHandler.showToast(response.message() + "");
                }

            }

            @Override
            public void onFailure(@NonNull Call<ConnectionList> call, @NonNull Throwable t) {
                // Adding "" turns a null exception message into the text "null".
                errorHandler.showToast(t.getMessage() + "");
                hideLoading();
            }
        });
    }

    //adapter
    public class PurchasedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The activity's items list, shared with the adapter, not a copy.
         */
        private ArrayList<ConnectionList.ShowEpisode> items;
        private Activity activity;


        public PurchasedAdapter(Activity activity, ArrayList<ConnectionList.ShowEpisode> items) {
            this.activity = activity;
            this.items = items;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout whatever the view type.
            return inflateHolder(parent, viewType);
        }

        public PurchasedViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_purchased_item, parent, false);
            return new PurchasedViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateHolder is the only place holders are created.
            bindItem(((PurchasedViewHolder) holder), position);
        }


        /**
         * Fills a row according to content type: "S" is a show, while "IE" and "E" are episodes.
         * For episode rows it also builds the PostDetails that the download button uses to queue
         * or play.
         */
        public void bindItem(final PurchasedViewHolder holder,final int position) {
            final ConnectionList.ShowEpisode item = items.get(position);
            // A blank PostDetails stays in place for "S" rows and for any content type not matched
            // below. For unmatched types it is what the download listener receives.
            PostDetails postDetails=new PostDetails();

            String logoImage = "";
            String episodeName,episodeImage;

           String episodeId=item.getEpisodeId();
           String showId=item.getShowId();

            String episodeLogoImage=item.getShowImage();

            String episodeDuration=item.getDuration();
            String episodeDate=item.getInvoiceDate();
            String showTitle="";

            // For a show, the show title goes into the episode name view and the separate show
            // title line is hidden.
            if (item.getContentType().equalsIgnoreCase("S")) {
                logoImage = item.getShowImage();

                holder.episodeName.setText(item.getShowTitle());
                holder.showTitle.setVisibility(View.GONE);

            } else if (item.getContentType().equalsIgnoreCase("IE")) {
                logoImage = item.getEpisodeImage();

                episodeName=item.getEpisodeTitle();
                episodeImage=item.getEpisodeImage();
                showTitle=item.getShowTitle();


                holder.episodeName.setText(item.getEpisodeTitle());
                holder.showTitle.setVisibility(View.GONE);

                // An "IE" row passes 0 as the second argument, where an "E" row passes its parsed
                // show id. Integer.parseInt throws NumberFormatException if the episode id is not
                // numeric.
                postDetails = new PostDetails(Integer.parseInt(items.get(position).getEpisodeId()), 0,
                        episodeName, "audio_url", showTitle, episodeImage, episodeDuration,
                        "1", 0, 0,  0, episodeDate,true);

            } else if (item.getContentType().equalsIgnoreCase("E")) {
                logoImage = item.getEpisodeImage();

                episodeName=item.getEpisodeTitle();
                episodeImage=item.getEpisodeImage();
                showTitle=item.getShowTitle();


                holder.episodeName.setText(item.getEpisodeTitle());
                holder.showTitle.setText(item.getShowTitle());
                holder.showTitle.setVisibility(View.VISIBLE);
                // Unlike "IE", an "E" row shows its show title and parses getShowId, so that id
                // must also be numeric.
                postDetails=new PostDetails(Integer.parseInt(items.get(position).getEpisodeId()),Integer.parseInt(items.get(position).getShowId()),
                        episodeName, "audio_url", showTitle, episodeImage, episodeDuration,
                        "1", 0,0, 0, episodeDate,true);

            }

            // logoImage is still an empty string for unmatched content types, and Glide receives
            // that empty string.
            holder.dateText.setText(item.getInvoiceDate());
            Glide.with(activity).load(logoImage).into(holder.logoImage);

            // Rows that were gifted show who sent them. Any other row hides the gift strip, which
            // matters because views are reused between rows.
            if (!item.getGiftedBy().isEmpty()) {
                holder.giftedByText.setText(item.getGiftedBy());
                holder.giftLayout.setVisibility(View.VISIBLE);
            } else {
                holder.giftLayout.setVisibility(View.GONE);
            }

            // Every content type other than "S" gets the download, play and episode-detail
            // controls.
            if (!item.getContentType().equalsIgnoreCase("S")) {
                // A positive count means a stored download exists for this episode, so the button
                // becomes a play icon.
                int downloadFileId = downloadDatabase.getDownloadCountByEpisodeId(Integer.parseInt(items.get(position).getEpisodeId()));

                if (downloadFileId > 0) {
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.downloadingIndicator.setVisibility(View.GONE);
                    holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.play_circular));
                } else {

                    holder.downloadButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_144));
                    // The episode counts as queued when any DownloadService queue entry has
                    // getPosition equal to the episode id.
                    Boolean isInQueue = false;
                    for (int i = 0; i < DownloadService.downloadQueue.size(); i++) {
                        if (DownloadService.downloadQueue.get(i).getPosition() == Integer.parseInt(items.get(position).getEpisodeId())) {
                            isInQueue = true;
                            break;
                        }
                    }
                    // A queued episode hides the button and shows the progress indicator in its
                    // place.
                    if (isInQueue) {
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadingIndicator.setVisibility(View.GONE);

                    }


                }

                // the listener keeps the details built for this row
                final PostDetails selectedDetails = postDetails;
                // On click, the row checks for a network connection, then for permissions, then
                // either plays a stored download or queues a new one.
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            // The required permissions come from
                            // Activity_ShowsDetail.REQUIRED_PERMISSIONS.
                            if (!hasPermissions(Activity_Purchased.this, Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {
                                // Runtime permission requests exist only from API 23 onward. Below
                                // that, this branch does nothing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    boolean camPermission = PermissionPrefs.isPermissionDeniedPermanently(Activity_Purchased.this,
                                            Manifest.permission.CAMERA);
                                    boolean storagePermission = PermissionPrefs.isPermissionDeniedPermanently(Activity_Purchased.this,
                                            Manifest.permission.READ_EXTERNAL_STORAGE);
                                    boolean storageWritePermission = PermissionPrefs.isPermissionDeniedPermanently(Activity_Purchased.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                    // Only when all three permissions are marked as permanently
                                    // denied does the app send the user to Settings. Otherwise it
                                    // asks again with request code 100, which
                                    // onRequestPermissionsResult handles.
                                    if (camPermission && storagePermission && storageWritePermission) {
                                        showPermissionDialog();
                                    } else {
                                        Activity_Purchased.this.requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                                    }
                                }
                            } else {
                                // The database is checked again at click time, so a download that
                                // finished after the row was bound is played instead of being
                                // queued again.
                                int downloadFileId = downloadDatabase.getDownloadCountByEpisodeId(Integer.parseInt(items.get(position).getEpisodeId()));

                                if (downloadFileId>0) {
                                    // If the bound player service is playing something, it is
                                    // paused before the downloaded episode starts.
                                    if (Activity_Main.isServiceBound() && Activity_Main.isPlaying) {
                                        Activity_Main.playerService.getPlayer().pause();
                                    }
                                    AppState.enableSleepTimer = true;
                                    playEpisode(selectedDetails);
                                } else {
                                    // The row switches to the indicator before markAndQueueEpisode
                                    // runs. downloadReceiver later rebinds the row when the
                                    // download completes.
                                    holder.downloadButton.setVisibility(View.GONE);
                                    holder.downloadingIndicator.setVisibility(View.VISIBLE);
                                    errorHandler.markAndQueueEpisode(accessToken, selectedDetails, apiService);
                                }

                            }
                        } else {
                            errorHandler.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the premium episode details screen with the episode id as an int, plus the
                // episode image link.
                holder.gotoEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(activity, Premium_EpisodeDetailsActivity.class);
                        i.putExtra("episodeId", Integer.parseInt(items.get(position).getEpisodeId()));
                        i.putExtra("is_premium", true);
                        i.putExtra("episodeImageLink",items.get(position).getEpisodeImage());
                        startActivity(i);
                    }
                });

            } else {
                // Show rows offer no download, so both controls are hidden. This also resets views
                // reused from episode rows.
                holder.downloadButton.setVisibility(View.GONE);
                holder.downloadingIndicator.setVisibility(View.GONE);

                holder.gotoEpisodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent showIntent = new Intent(Activity_Purchased.this, Series_DetailsActivity.class);
                        // Adding "" means a null show id becomes the text "null", which parseInt
                        // rejects.
                        showIntent.putExtra("show_id", Integer.parseInt(items.get(position).getShowId()+""));
                        showIntent.putExtra("is_premium", true);
                        showIntent.putExtra("showImageLink",items.get(position).getShowImage());
                        // Started with request code 200, which onActivityResult passes straight to
                        // super.
                        startActivityForResult(showIntent, 200);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's views once, so binding does not repeat findViewById for every row.
         */
        public class PurchasedViewHolder extends RecyclerView.ViewHolder {
            final TextView episodeName, giftedByText, showTitle, dateText;
            final ImageView logoImage, downloadButton;
            final LinearLayout giftLayout;
            final ProgressBar downloadingIndicator;
            final ConstraintLayout gotoEpisodeLayout;

            public PurchasedViewHolder(View itemView) {
                super(itemView);

                episodeName = itemView.findViewById(R.id.txt_episodeName);
                showTitle = itemView.findViewById(R.id.txt_showTitle);
                dateText = itemView.findViewById(R.id.txt_date);
                giftedByText = itemView.findViewById(R.id.giftedByTextView);
                giftLayout = itemView.findViewById(R.id.gift_linear_lay);
                downloadButton = itemView.findViewById(R.id.btn_download);
                downloadingIndicator = itemView.findViewById(R.id.downloading_indicator);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                gotoEpisodeLayout=itemView.findViewById(R.id.constarin_gotoepisode);
            }
        }
    }


    /**
     * Reacts to "download_events" broadcasts while the screen is resumed. When a broadcast reports
     * status "complete" for a non-zero episode_id, every non-show row with that episode id is
     * rebound, so its button switches to play. With no network it shows a toast and refreshes
     * nothing, even for a finished download.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (AppHelper.isNetworkConnected(context)) {
                if (intent.getExtras().getInt("episode_id", 0) != 0) {
                    if (intent.getExtras().getString("status").equals("complete")) {
                        // Scans all rows rather than stopping at the first match, so every row
                        // showing that episode is refreshed.
                        for (int position = 0; position < items.size(); position++) {
                            if (!items.get(position).getContentType().equalsIgnoreCase("S"))
                                if (Integer.parseInt(items.get(position).getEpisodeId()) == intent.getExtras().getInt("episode_id", 0)) {
                                    adapter.notifyItemChanged(position);
                                }
                        }
                    }
                }

            } else {
                errorHandler.showToast(getResources().getString(R.string.noInternetConnection));
            }

        }

    };
/**
 * Starts and shows the shimmer placeholder. Each loadPurchases call begins with this.
 */
public void showLoading(){
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
}
/**
 * Stops and hides the shimmer. It is called from both onResponse and onFailure.
 */
public void hideLoading(){

        shimmerContainer.stopShimmer();
       shimmerContainer.setVisibility(View.GONE);
}
    /**
     * A non-cancelable dialog shown when all three permissions are permanently denied. Allow opens
     * this app's system details settings, and Cancel only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Allow Zentalor to access Camera and Storage.");
        builder.setCancelable(false);
        builder.setPositiveButton("Allow Permission", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when context or
     * permissions is null, or when the array is empty.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.i("TAG", "Permission granted successfully");
                } else {
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.CAMERA);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    PermissionPrefs.markPermissionRequested(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

        }
    }

//play episode
private void playEpisode(PostDetails item){
    // Resets the shared playback state in AppState before a single downloaded episode starts.
    AppState.visibleItemCount = 0;
    AppState.pageSize = 1;
    AppState.isFromQueue = 0;
    AppState.bufferedSeconds = 0;
    AppState.queuePosition = 0;
    AppState.durationSeconds = 0;
    // The download database's clearShows and the episode session's clear run before saveEpisode,
    // so the session holds only this one episode when the player sheet opens.
    downloadDatabase.clearShows();
    episodeSession.clear();
    episodeSession.saveEpisode(item.getName(),
            String.valueOf(item.getPosition()),

            item.getTag(),
            item.getDescription(),
            item.getSlug(),
            String.valueOf(item.getIndex()),
            item.getDate(),
            item.getTitle(),
            "1",
            String.valueOf(0),
            "",
            "0",
            "0",
            "0",
            "0",
            item.getDate());

    AppState.notificationCount = 1;
    // scrollDelta and notificationTitle are both set from item.getPosition(), the second as a
    // string.
    AppState.scrollDelta = item.getPosition();
    AppState.savedVolume = 1;
    AppState.notificationTitle = "" + item.getPosition();
    AppState.isSubscribed = true;
    // The sheet receives the episode fields along with the current playing flag and the main
    // activity held in AppState.
    PlayerBottomSheet playerControlDialog = new PlayerBottomSheet(item.getName(),
            String.valueOf(item.getPosition()),

            item.getTag(),
            item.getSlug(),
            item.getDescription(),

            item.getDescription(),

            "0",
            "0",
            "0",
            Activity_Main.isPlaying,
            AppState.mainActivity
    );
    // Shown through this activity's fragment manager, with the sheet's own tag.
    playerControlDialog.show(getSupportFragmentManager(), playerControlDialog.getTag());
    // Refreshes the main activity's player views only when AppState still holds a reference to it.
    if (AppState.mainActivity != null)
        AppState.mainActivity.updatePlayerViews();
}
}
