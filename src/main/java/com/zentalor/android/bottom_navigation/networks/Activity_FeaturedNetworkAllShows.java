/*
 * Shows a two-column grid of the shows that belong to one network, whose id and title come from
 * the launching intent, and lets the user subscribe to or unsubscribe from each show. Pages of 10
 * shows are fetched through the Retrofit API when the paginator asks for more. A delayed runnable
 * then requests the next page, and both rely on a page counter and page limits that every
 * successful response rewrites. The inner adapter binds rows, caches each show image as a PNG in
 * the app's files directory through a background task, and opens the show detail screen on tap.
 * Subscription changes go through the API and update the shared item list in place, and shaking
 * the device opens the Instabug reporter while the screen is resumed.
 */
package com.zentalor.android.bottom_navigation.networks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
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
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_FeaturedNetworkAllShows extends AppCompatActivity implements com.paginate.recycler.LoadingListItemCreator {

    /**
     * Static Retrofit service, rebuilt in every onCreate and shared by the list, subscribe and
     * unsubscribe calls.
     */
    private static ZentalorApi apiService;

    private ImageButton backButton;
    private TextView titleText,feedMessageText;
    private LinearLayout errorLayout;
    private Toolbar toolbar;
    private RecyclerView showsRecycler;
    private List<ShowItem2> showItems;
    private AppHelper appHelper;
    private ShowsAdapter showsAdapter;
    private CustomProgressDialog progressDialog, loadingDialog;
    private FontHelper fontHelper;
    /**
     * apiToken starts empty and is replaced in onCreate from the session. The API methods read the
     * access token from the session again on each call.
     */
    private String apiToken="", accessToken;
    /**
     * showId holds the network id from the "NETWORK_ID" extra and is sent with every page request.
     */
    private String showId, networkTitle;
    /**
     * Starts at 1 so the first hasLoadedAllItems check is false. After each successful response it
     * holds the server's last page number, not the page just loaded.
     */
    private int currentPage = 1;
    /**
     * Holds the server's total show count, not a page number. pageRunnable compares it with 10,
     * the page size sent to the API.
     */
    private int lastPage;
    private ShimmerFrameLayout shimmerView;
    private SwipeRefreshLayout swipeRefresh;
    private Dialog dialog;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private UserSession userSession;
    private boolean isLoadingMore = false;
    private Handler handler;
    /**
     * Highest page number requested so far. It is 0 before any request and goes back to 0 on swipe
     * refresh.
     */
    private int pageItemCount = 0;

    /**
     * Runs 3 seconds after each onLoadMore and requests the page after the one onLoadMore just
     * asked for, so one scroll trigger can fetch two pages. For example, with 25 shows the server
     * reports last page 3: onLoadMore asks for page 1, this asks for page 2, the next onLoadMore
     * asks for page 3, and here the counter becomes 4, so nothing is loaded and hasLoadedAllItems
     * turns true.
     */
    private final Runnable pageRunnable = new Runnable() {
        @Override
        public void run() {
            pageItemCount++;
            if (pageItemCount <= currentPage) {
                loadShows(apiToken, pageItemCount);
                isLoadingMore = false;
            }
            // A total under 10 fits in one page of 10. Pinning the counter to the last page number
            // makes hasLoadedAllItems return true: with 7 shows, lastPage is 7 and currentPage is
            // 1, so the counter is set to 1.
            if (lastPage < 10){
                handler = new Handler();
                handler.removeCallbacks(pageRunnable);
                isLoadingMore = false;
                pageItemCount = currentPage;
            }

        }
    };

    /**
     * The paginator calls these methods while the grid scrolls. No request is made directly in
     * onCreate, so the first page comes from onLoadMore: the counter is 0 and currentPage is 1, so
     * hasLoadedAllItems starts out false.
     */
    private final com.paginate.Paginate.Callbacks paginateCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // The flag is set before the request so that isLoading stops the paginator from firing
            // again while this page is in flight. A response with shows clears it.
            isLoadingMore = true;
            pageItemCount++;
            loadShows(apiToken, pageItemCount);
            // Uses whichever Handler the field holds at this moment. Swipe refresh replaces that
            // Handler.
            handler.postDelayed(pageRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // The end of the list is reached when the counter reaches or passes the last page
            // number, not the total count.
            return pageItemCount >= currentPage;
        }
    };

    private com.paginate.Paginate paginator;

    /**
     * Static fields filled in onCreate with device, version, time and account details for a
     * feedback message template.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String deviceModel;
    private static String deviceInfo;
    private static String versionInfo;
    private static String timestamp;
    private static String email;
    private static String feedbackBody = "";

    /**
     * Must run after setContentView, because every lookup here searches the inflated
     * activity_shows layout.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txt_pagetitle);
        feedMessageText =  findViewById(R.id.txt_feedmsg);
        errorLayout =  findViewById(R.id.linear_error);
        showsRecycler =  findViewById(R.id.recyclerView_shows);
        loadingDialog =  new CustomProgressDialog(this);
        swipeRefresh =  findViewById(R.id.swipeRefresh);
        backButton =  findViewById(R.id.imgB_back_collapsed);
        //Close button click event
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shimmerView = findViewById(R.id.shimmer_view_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shows);
        final StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        initViews();
        // Both extras may be absent. A null title leaves the title view empty, and a null id is
        // passed as is to the API.
        showId =  getIntent().getStringExtra("NETWORK_ID");
        networkTitle = getIntent().getStringExtra("NETWORK_TITLE");
        //Set Title
        titleText.setText(networkTitle);
        fontHelper = new FontHelper(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        userSession = new UserSession(this);
        HashMap<String, String> user = userSession.getUserData();
        apiToken =  user.get("api_token");
        accessToken =  user.get("access_token");
        appHelper = new AppHelper(this);
        progressDialog =  new CustomProgressDialog(this);
        handler = new Handler();
        // Clears any page runnable still queued on this Handler and resets the paging state, so a
        // recreated activity starts counting again from page 1.
        handler.removeCallbacks(pageRunnable);
        isLoadingMore = false;
        pageItemCount = 0;
        // Refresh empties the list and resets the counter, flag and currentPage to their starting
        // values, then shows the shimmer. No request is made here. The paginator's onLoadMore
        // fetches page 1 again because the list is empty and 0 is below 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                pageItemCount = 0;
                showItems.clear();
                showsAdapter.notifyDataSetChanged();
                // The old Handler's pending runnable is removed before the field is replaced, so a
                // queued page request from the previous list cannot run after the reset.
                handler.removeCallbacks(pageRunnable);
                handler = new Handler();
                isLoadingMore = false;
                currentPage = 1;
                showLoading();
            }
        });
//Setting colors on swipe refresh
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The grid stays hidden until a response with at least one show makes it visible.
        showsRecycler.setVisibility(View.GONE);
        showItems = new ArrayList<>();
        showsAdapter = new ShowsAdapter(this, showItems);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        showsRecycler.setLayoutManager(mLayoutManager);
        showsRecycler.addItemDecoration(new SpacingItemDecoration(getSpacing()));
        showsRecycler.setItemAnimator(new DefaultItemAnimator());
        showsRecycler.setAdapter(showsAdapter);
        // The paginator asks for more when the user scrolls within 2 items of the end. It adds a
        // loading row whose span size of 2 fills both grid columns. null is passed as the row
        // creator, so this activity's own creator methods are not used by it.
        paginator = com.paginate.Paginate.with(showsRecycler, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 2;
                    }
                }).build();
        Date date = new Date();
        // The hh pattern is a 12-hour clock, so the a marker (AM/PM) is needed to tell morning
        // from evening.
        String strDateFormat = "yyyy-MM-dd hh:mm:ss a";
        DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        String formattedDate = dateFormat.format(date);
        feedbackPrefix = feedbackPrefix;
        deviceModel = com.jaredrummler.android.device.DeviceName.getDeviceName();
        deviceInfo = appHelper.getDeviceInfo();
        versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = formattedDate;
        email = user.get("email");
        feedbackBody = "";
        // The long run of newlines leaves room for the user to type above a separator line. The
        // device, version, time and email details follow below that line.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceModel + "\n"
                + deviceInfo + "\n"
                + versionInfo + "\n"
                + timestamp + "\n"
                + "Username: " + "\n"
                + "Email Id: " + email + "\n\n\n";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The listener only fires while shakeDetector is registered, which is between onResume and
        // onPause.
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
        // onPause has already unregistered the listener. Unregistering it again here is a no-op
        // for the SensorManager.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmerView.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerView.startShimmer();
        // SENSOR_DELAY_UI gives a moderate sampling rate, which is enough for shake detection
        // without the fastest rate.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(titleText);
        fontHelper.applySemiBoldFont(feedMessageText);
    }

    /**
     * Converts 0 dp to pixels, which is 0 on any screen density, so the spacing decoration adds no
     * gap between cards.
     */
    private int getSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }

    //Api calls
    private void loadShows(String apiToken, int pageNo) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.getNetworkShows("No", "No", accessToken, apiToken, showId, pageNo, 10).enqueue(new retrofit2.Callback<AllShowsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<AllShowsResponse> call,
                                   @NonNull Response<AllShowsResponse> response) {
                if (response.isSuccessful()) {
                    hideLoading();
                    // A 2xx response is only a success when the body's status flag is true.
                    // Otherwise the body's message is shown as a toast.
                    if (response.body().isStatus()) {
                        int showCount = response.body().getData().getShows().size();
                        int currentNumber = pageNo;
                        int totalCount = response.body().getData().getTotal();
                        // The field names are crossed here: currentPage receives the last page
                        // number and lastPage receives the total count. The paging code above
                        // depends on this assignment.
                        currentPage = response.body().getData().getLastPage();
                        lastPage = response.body().getData().getTotal();
                        // A total of 0 shows the error layout instead of the grid. A page with no
                        // shows but a nonzero total leaves the list and views as they were.
                        if(totalCount == 0){
                            errorLayout.setVisibility(View.VISIBLE);
                            showsRecycler.setVisibility(View.GONE);
                        } else {
                            if(showCount > 0){
                                // Page 1 replaces the list instead of appending to it, so a
                                // refresh or a repeated first request does not duplicate shows.
                                if(pageNo == 1){
                                    showItems.clear();
                                }
                                errorLayout.setVisibility(View.GONE);
                                showsRecycler.setVisibility(View.VISIBLE);
                                for (int i = 0; i < showCount; i++) {
                                    int channelId = response.body().getData().getShows().get(i).getId();
                                    String name = response.body().getData().getShows().get(i).getName();
                                    String img_url =response.body().getData().getShows().get(i).getImage();
                                    // The episode count is stored as a string in the item's count
                                    // slot. The adapter reads it back through getEpisodeCount.
                                    int subscribersCount = response.body().getData().getShows().get(i).getEpisodeCount();
                                    String is_subscribed = response.body().getData().getShows().get(i).getIsSubscribed();
                                    String show_caption = response.body().getData().getShows().get(i).getCaption();
                                    ShowItem2 item = new ShowItem2(channelId, name,
                                            img_url, String.valueOf(subscribersCount), "", is_subscribed, show_caption);
                                    showItems.add(item);
                                }
                                // Clearing the flag here lets the paginator ask for the next page
                                // once the new rows are shown.
                                isLoadingMore = false;
                                showsAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        String message = response.body().getMessage();
                        appHelper.showToast(message);
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    // Only these status codes hide the shimmer and stop the refresh spinner, with
                    // the response's reason text as a toast. Any other non-2xx code changes
                    // nothing on screen.
                    if (response.code() == 401|| response.code() == 403|| response.code() == 404|| response.code() == 405|| response.code() == 422|| response.code() == 500|| response.code() == 5000||response.code() == 6000|| response.code() == 429){
                        appHelper.showToast(""+response.message());
                        swipeRefresh.setRefreshing(false);
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<AllShowsResponse> call, @NonNull Throwable t) {
                swipeRefresh.setRefreshing(false);
                hideLoading();
                appHelper.showToast(""+t.getMessage());
                // A network failure closes the screen after the toast, instead of leaving an empty
                // grid.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Adapter class
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {
        private final Context context;
        private final List<ShowItem2> items;

        @Override
        public void onBindViewHolder(ShowViewHolder holder, int position) {
            bindShowViewHolder(holder, position);
        }

        @Override
        public ShowViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return createShowViewHolder(parent, i);
        }

        private ShowsAdapter(Context context, List<ShowItem2> items) {
            this.context = context;
            this.items = items;
        }

        public ShowViewHolder createShowViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(view);
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView episodeCount;
            final TextView subscriberCount;
            final ImageView logo, follow;
            final CardView card;

            /**
             * The subscriber count view is always hidden. Fonts are applied once per holder, not
             * on every bind.
             */
            ShowViewHolder(View view) {
                super(view);
                logo =  itemView.findViewById(R.id.imgV_showLogo);
                name =  itemView.findViewById(R.id.txt_showName);
                episodeCount =  itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCount =  itemView.findViewById(R.id.txt_showSubscriberCount);
                follow =  itemView.findViewById(R.id.imgB_followBoard);
                card = itemView.findViewById(R.id.appbar_feed);
                subscriberCount.setVisibility(View.GONE);
                fontHelper.applySansRegularFont(name);
                fontHelper.applySemiBoldFont(episodeCount);
            }
        }

        /**
         * Sets the follow icon from the item's subscription string, wires the follow and card
         * taps, and loads the logo from the file cache or from the network.
         */
        public void bindShowViewHolder(ShowViewHolder holder, int position) {
            ShowItem2 show = items.get(position);
            holder.name.setText(show.getName());
            holder.name.setTag(position);
            holder.episodeCount.setText(show.getEpisodeCount() + " EPISODES");
            String isSubscribed = show.getIsSubscribed();
            // Expects a non-null string. Only exactly "true" counts as subscribed, and the boolean
            // flag is synced from it on every bind.
            if (isSubscribed.equals("true")) {
                show.setSubscribed(true);
                holder.follow.setBackgroundResource(R.drawable.right_48);
            } else {
                show.setSubscribed(false);
                holder.follow.setBackgroundResource(R.drawable.plus_48);
            }
            holder.follow.setBackground(show.isSubscribed()? getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.plus_48));
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_FeaturedNetworkAllShows.this)) {
                        if (!show.isSubscribed()){
                            progressDialog.show();
                            // The position captured at bind time is later used to index showItems
                            // in the callback. The list must therefore keep its order until the
                            // response arrives.
                            subscribeShow(apiToken, show.getId(), position);
                        } else {
                            showUnsubscribeDialog(position,
                                        getResources().getString(R.string.unsubscribeshowTitle),
                                        getResources().getString(R.string.unsubscribeshowName),
                                        getResources().getString(R.string.dialogOkCancelOkButtonText),
                                        getResources().getString(R.string.dialogOkCancelCancelButtonText),  items.get(position));
                        }
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            String url = show.getImageUrl();
            String fileName = appHelper.getFileNameFromPath(url);
            // Uses the same files/show_image folder and "_other.png" suffix that saveBitmap
            // writes, so a download started here is found on later binds.
            File file = new File( getFilesDir() + "/show_image", fileName + "_other.png");
            if (!file.exists()){
                BitmapDownloadTask downloadTask = new BitmapDownloadTask();
                // On a cache miss, the image is downloaded twice: the background task saves it to
                // disk for later binds, and ImageLoader fills this card now.
                downloadTask.execute(url,""+fileName);
                new ImageLoader(context, url, holder.logo, "200", "200", 0, 3);

            } else {
                holder.logo.setImageBitmap(appHelper.loadShowImage(Activity_FeaturedNetworkAllShows.this,fileName + "_other.png"));
            }
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_FeaturedNetworkAllShows.this)){
                        Intent showsDetail = new Intent(Activity_FeaturedNetworkAllShows.this, Activity_ShowsDetail.class);
                        // The detail screen receives the id as a string, the image link, and
                        // "discover" as its origin.
                        showsDetail.putExtra("show_id", String.valueOf(show.getId()));
                        showsDetail.putExtra("showImageLink", show.getImageUrl());
                        showsDetail.putExtra("from","discover");
                        startActivity(showsDetail);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    //Subscribe
    private void subscribeShow(String apiToken, int show_id, int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.subscribeShow("No","No", accessToken, apiToken, String.valueOf(show_id)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                JsonObject object = response.body();
                assert object != null;
                // The status field decides success. A false status shows an empty toast and leaves
                // the item unchanged.
                if (object != null && object.get("status").getAsBoolean()) {
                    String message = object.get("message").getAsString();
                    showItems.get(position).setSubscribed(true);
                    showItems.get(position).setIsSubscribed("true");
                    showsAdapter.notifyDataSetChanged();
                    appHelper.showToast(message);
                } else {
                    appHelper.showToast("");
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                appHelper.showToast(""+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    //Unsubscribe
    private void unsubscribeShow(String apiToken, int show_id, int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.unsubscribeShow("No","No", accessToken, apiToken, String.valueOf(show_id)).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                JsonObject object = response.body();
                assert object != null;
                if (object != null && object.get("status").getAsBoolean()) {
                    String message = object.get("message").getAsString();
                    appHelper.showToast(message);
                    showItems.get(position).setIsSubscribed("false");
                    showItems.get(position).setSubscribed(false);
                    showsAdapter.notifyDataSetChanged();
                    progressDialog.dismiss();
                } else {
                    appHelper.showToast("");
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                appHelper.showToast(""+ t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    //Unsubscribe dialog
    private void showUnsubscribeDialog(final int position, String name,
                                       String okcancelDialogText,
                                       String okButtonText, String cancelButtonText,
                                       final ShowItem2 showItem) {
        dialog =  new Dialog(Activity_FeaturedNetworkAllShows.this);
        // Whether back or an outside tap can dismiss the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        final TextView headingTextView =  dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dataTextView =  dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText board_name =  dialog.findViewById(R.id.etAddNewBoard);
        final TextView okButtonTextView =  dialog.findViewById(R.id.tvDialogOkCancelOk);
        final TextView cancelButtonTextView =  dialog.findViewById(R.id.tvDialogOkCancelCancel);
        final TextView txt_content =  dialog.findViewById(R.id.txt_content);
        headingTextView.setText(name+"?");
        dataTextView.setText(okcancelDialogText);
        headingTextView.setVisibility(View.GONE);
        dataTextView.setVisibility(View.GONE);
        okButtonTextView.setText(okButtonText);
        cancelButtonTextView.setText(cancelButtonText);
        fontHelper.applySemiBoldFont(headingTextView);
        fontHelper.applySansRegularFont(dataTextView);
        fontHelper.applySansRegularFont(board_name);
        fontHelper.applySemiBoldFont(okButtonTextView);
        fontHelper.applySemiBoldFont(cancelButtonTextView);
        fontHelper.applySansRegularFont(txt_content);
        board_name.setText(showItem.getName());
        board_name.setEnabled(false);
        board_name.setBackground(null);
        board_name.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String unsubscribeShowTitle = name+" "+showItem.getName()+" ?";
        Spannable spannable = new SpannableString(unsubscribeShowTitle);
        // The blue span runs from the end of the title through the end of the show name, so it
        // covers the space before the name. For example, with an 11-character title and a show
        // named Daily, the span is 11 to 17 and colours " Daily" but not the trailing " ?".
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), name.length(), (name+showItem.getName()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());
        //Ok text view on click listener
        okButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppHelper.isNetworkConnected(Activity_FeaturedNetworkAllShows.this)) {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The API token is read again from a fresh session, not taken from the
                    // apiToken field.
                    UserSession session = new UserSession(Activity_FeaturedNetworkAllShows.this);
                    HashMap<String, String> user = session.getUserData();
                    String api_token = user.get("api_token");
                    // The progress dialog is shown before the confirmation dialog closes, so there
                    // is no gap in feedback while the request is sent.
                    progressDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(Activity_FeaturedNetworkAllShows.this)) {
                        unsubscribeShow(api_token,showItem.getId(), position);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });
        //Cancel text view on click listener
        cancelButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Closes any progress dialog still open before the confirmation appears.
        progressDialog.dismiss();
        dialog.show();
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
     * The shimmer placeholder stays up until a page response with a 2xx code, or one of the listed
     * error codes, calls hideLoading.
     */
    public void showLoading(){
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
    }

    public void hideLoading(){
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    /**
     * These two methods satisfy LoadingListItemCreator. Neither is used by the paginator, which
     * was built with a null creator.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Writes the bitmap as PNG into files/show_image, creating the folder if needed. PNG is
     * lossless, so the quality value has no effect. A null bitmap from a failed download is
     * skipped, and no file is written.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName){
        if (bitmap == null) {
            return;
        }
        try {
            File folder = new File(context.getFilesDir(), "show_image");
            folder.mkdirs();
            File file = new File(folder, fileName);
            // FileOutputStream truncates an existing file of that name, so a new download replaces
            // the older image.
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one show image off the main thread, then saves it on the main thread. The params
     * are the image URL and the file-name stem used to build the cache file name.
     */
    class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes the write visible to
         * the later step, and each task instance runs once, so the stem belongs to this one
         * download.
         */
        String suffix = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveBitmapToCache(bitmap);
        }

        private Bitmap downloadBitmap(String bitmapUrl, String suffix) {
            Bitmap bitmap = null;
            try {
                // Appends w and h query parameters of 200, the same size passed to ImageLoader for
                // the card.
                String url = bitmapUrl+"?w=200&h=200";
                InputStream input = new URL(url).openStream();
                // decodeStream returns null for data it cannot decode. A thrown exception is
                // caught and also leaves null, which saveBitmap then skips.
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        /** Now that we have a bitmap, save it to the app's files directory. */
        protected void saveBitmapToCache(Bitmap bitmap) {
            // The saved name is the stem plus "_other.png", the same name the adapter checks
            // before deciding whether to download.
            saveBitmap(Activity_FeaturedNetworkAllShows.this,bitmap,suffix+"_other.png");
        }
    }
}
