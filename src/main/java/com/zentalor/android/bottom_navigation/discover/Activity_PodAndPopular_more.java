/*
 * Shows a two-column grid of shows, loaded page by page from one of two paged endpoints chosen by
 * the "caller" intent extra, and lets the user subscribe to or unsubscribe from each show.
 * Paginate calls onLoadMore near the end of the list. That loads one page at once and schedules
 * pageDelayRunnable to load the following page 5000 ms later; both paths end in loadPage, whose
 * callback sets totalPages and pageCount and clears or appends to the shared items list.
 * Pull-to-refresh empties the list, resets currentPage and cancels the delayed load before
 * starting again. The follow button on each card calls subscribeShow directly or, for a subscribed
 * show, goes through a confirm dialog to unsubscribeShow; every callback path of both hides the
 * loading dialog. An accelerometer shake listener, added in onResume and removed in onPause and
 * onStop, opens Instabug.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.FeaturedResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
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

/**
 * Activity that owns the list, the paging counters and the network calls; its inner adapter reads
 * and writes the activity's fields directly, such as apiToken, messageHelper and loadingDialog.
 */
public class Activity_PodAndPopular_more extends AppCompatActivity {

    private ImageButton backButton;
    private TextView titleText, errorText;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    /**
     * apiToken is read once in onCreate and passed to subscribeShow, while accessToken is re-read
     * from the session before each request.
     */
    private String apiToken, accessToken;

    private CustomProgressDialog loadingDialog;

    private AppHelper messageHelper;
    private FontHelper viewHelper;
    private UserSession session;
    private List<Collection2> items;
    private ShowsAdapter adapter;
    /**
     * Static, but reassigned from a new Retrofit instance in every onCreate.
     */
    private static ZentalorApi apiService;
    private SwipeRefreshLayout swipeRefresh;
    private Activity activity;
    /**
     * Last page number from the latest response; starting at 1 keeps hasLoadedAllItems false
     * before any response (0 >= 1 is false), so the first page can be requested.
     */
    private int totalPages = 1;
    /**
     * Total item count from the latest response, not the size of one page; pageDelayRunnable
     * compares it with the page size of 10.
     */
    private int pageCount;
    private ShimmerFrameLayout shimmerContainer;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeListener;

    /**
     * Static, so the text is shared by all instances; onCreate appends the username to it.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    /**
     * Intent extra read in onCreate that selects the endpoint in loadPage by comparison with
     * AppState.discPodNewKey.
     */
    String caller;
    private Toolbar toolbar;
    private Dialog dialog;

    /**
     * Reported to Paginate through isLoading(); set by onLoadMore and cleared by pageDelayRunnable
     * or by a refresh.
     */
    private boolean isLoading = false;
    /**
     * Last page number requested; 0 means no page has been requested yet.
     */
    private int currentPage = 0;
    /**
     * Runs pageDelayRunnable after the delay posted in onLoadMore; onRefresh removes pending runs
     * from it.
     */
    private Handler handler;

    // Loads the next page; stops further paging once fewer than 10 results are reported.
    private final Runnable pageDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // Second increment for the same trigger: onLoadMore already moved to page N, so this
            // requests N+1. For example, 0 becomes 1 in onLoadMore, then 2 here after 5000 ms, if
            // totalPages is at least 2.
            currentPage++;
            if (currentPage <= totalPages) {
                loadPage(currentPage);
                isLoading = false;
            }
            // A total under 10 fits in one page of 10, so currentPage is pinned to totalPages and
            // hasLoadedAllItems returns true. Example: total 7 with lastPage 1 sets currentPage to
            // 1, and 1 >= 1.
            if (pageCount < 10) {
                handler = new Handler();
                handler.removeCallbacks(pageDelayRunnable);
                isLoading = false;
                currentPage = totalPages;
            }
        }
    };

    /**
     * Callbacks that Paginate polls as the list scrolls; all three read or change currentPage and
     * isLoading, which pageDelayRunnable and the refresh listener also change.
     */
    private final com.paginate.Paginate.Callbacks paginateCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            currentPage++;
            // Stays true until pageDelayRunnable or a refresh clears it, so Paginate does not ask
            // for more during the 5000 ms wait.
            isLoading = true;
            loadPage(currentPage);
            // Schedules the next page instead of loading it now, so the requests for pages N and
            // N+1 are spread 5000 ms apart.
            handler.postDelayed(pageDelayRunnable, 5000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This is true once currentPage reaches or passes totalPages; totalPages comes from the
            // latest response and starts at 1.
            return currentPage >= totalPages;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod_and_popular_more);

        caller = getIntent().getStringExtra("caller");

        // Must run after setContentView so the lookups find views. activity is assigned after this
        // call, which works because the listeners set up there read activity only when they fire.
        initViews();
        activity = this;

        new StatusBarHelper(activity).applyWindowTheme(7);
        viewHelper = new FontHelper(activity);
        viewHelper.applySemiBoldFont(errorText);
        handler = new Handler();
        messageHelper = new AppHelper(activity);

        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        session = new UserSession(activity);
        // Session map read once here for apiToken and the feedback text; loadPage and the
        // subscribe calls read it again for a current access token.
        HashMap<String, String> stringStringHashMap = session.getUserData();
        apiToken = stringStringHashMap.get("api_token");
        accessToken = stringStringHashMap.get("access_token");
        items = new ArrayList<>();
        loadingDialog = new CustomProgressDialog(this);
        // Two columns; the Paginate loading row below uses a span of 2 so it fills a whole row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // Always 0 px, as computed in getItemSpacing.
        final int spacing = getItemSpacing();
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to this same list, so loadPage and the subscribe callbacks
        // edit what it displays.
        adapter = new ShowsAdapter(activity, items);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        // onCreate makes no loadPage call itself; the first request comes from onLoadMore once
        // Paginate finds the end of the empty list within the threshold of 2 items.
        com.paginate.Paginate
                .with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Matches the grid's 2 columns so the loading row spans the full width.
                        return 2;
                    }
                })
                .build();

        viewHelper.applySemiBoldFont(titleText);
        Date date = new Date();
        // 12-hour clock with an AM/PM marker, formatted in the device's default locale.
        String modifiedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);
        // Appends the username to the static subject prefix.
        feedbackSubject += stringStringHashMap.get("username1");
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String networkState = messageHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        String username = stringStringHashMap.get("username1");
        String emailId = stringStringHashMap.get("email");
        // Reset before building, so the body holds only this instance's details: blank lines for
        // typed feedback, then a separator, the device name, the text from getDeviceInfo, the app
        // version, the timestamp, the username and the email.
        feedbackBody = "";
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
        feedbackBody += "________________________\n" +
                deviceName + "\n" +
                networkState + "\n" +
                appVersion + "\n" +
                modifiedDate + "\n" +
                "Username: " + username + "\n" +
                "Email Id: " + emailId + "\n\n\n";

        // The default accelerometer obtained below is registered and unregistered in the lifecycle
        // methods that follow.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeDetector();
        shakeListener.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each shake sets Instabug's shake threshold and then opens its reporting UI.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in both onPause and onStop removes the listener whenever the activity
        // leaves the foreground; onResume adds it back.
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the SENSOR_DELAY_UI rate and pairs with the unregister calls in onPause and onStop.
        sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    private void initViews() {
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.rv_pod_popular);
        errorText = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.txt_pagetitle);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a connection the list is left as it is, and only the spinner is stopped.
                boolean isConnected = AppHelper.isNetworkConnected(activity);
                if (isConnected) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    // Paging restarts from 0. loadPage requests page 0, then a() moves to page 1
                    // and requests it. The server gives page 0 the rows of page 1, and either
                    // response clears the list, so whichever arrives last does not add them twice.
                    currentPage = 0;
                    // Removes a pending delayed page, so a load scheduled before the refresh
                    // cannot advance currentPage after the reset.
                    handler.removeCallbacks(pageDelayRunnable);
                    isLoading = false;
                    // Hides the pull spinner at once; the shimmer stands in until a response
                    // arrives.
                    swipeRefresh.setRefreshing(false);
                    showShimmer();
                    loadPage(currentPage);
                    paginateCallbacks.onLoadMore();

                }
                else {
                    swipeRefresh.setRefreshing(false);
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Converts 0 dp to pixels; 0 scaled by any density is 0, so SpacingItemDecoration gets no gap.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Requests one page of 10 items from the endpoint chosen by caller and merges the response
     * into items; Retrofit delivers these callbacks on the main thread, so touching the views
     * there is allowed.
     */
    private void loadPage(int page) {
        // Re-reads the token on every call, so a token stored after onCreate is used.
        HashMap<String, String> user = session.getUserData();
        accessToken = user.get("access_token");
        Call<FeaturedResponse> call;
        // caller must be non-null or this throws; any value other than discPodNewKey selects the
        // popular list, and the title is set on every page load to match.
        if (caller.equals(AppState.discPodNewKey)) {
            titleText.setText(R.string.podcast_of_the_day_archive);
            call = apiService.getPodOfTheDay("No", "No", accessToken, page, 10);
        }
        else {
            titleText.setText(R.string.popular);
            call = apiService.getPopularShowsPaged("No", "No", accessToken, page, 10);
        }

        call.enqueue(new Callback<FeaturedResponse>() {

            @Override
            public void onResponse(@NonNull Call<FeaturedResponse> call, @NonNull Response<FeaturedResponse> response) {
                if (response.isSuccessful()) {
                    // When status is false nothing in this branch runs: items, the paging values
                    // and the shimmer stay as they were.
                    if (response.body().getStatus()) {
                        hideShimmer();
                        if (response != null && response.body().getStatus()) {
                            int i = 0;
                            int itemsSize = response.body().getData().getItems().size();
                            // Both values update on every response, so the paging checks use the
                            // newest lastPage and total.
                            totalPages = response.body().getData().getLastPage();
                            pageCount = response.body().getData().getTotal();
                            // Page 0 (the refresh's) and page 1 clear the list. Every other
                            // page appends to it.
                            if (page <= 1) {
                                items.clear();
                            }
                            // Example: a page with 0 items shows errorLayout and adds nothing,
                            // while page 2 with 10 items appends them after page 1's 10, giving
                            // 20.
                            if (itemsSize != 0) {
                                while (i < itemsSize) {
                                    int id = response.body().getData().getItems().get(i).getId();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String title = response.body().getData().getItems().get(i).getTitle();
                                    String description = response.body().getData().getItems().get(i).getDescription();
                                    String showUrl = response.body().getData().getItems().get(i).getShowUrl();
                                    String subscribed = response.body().getData().getItems().get(i).getSubscribe();
                                    String createdAt = response.body().getData().getItems().get(i).getCreatedAt();
                                    // subscribed is kept as the string that bindHolder compares
                                    // with "true".
                                    Collection2 item = new Collection2(id, 0, title, image, description, showUrl, createdAt, subscribed);
                                    items.add(item);
                                    adapter.notifyDataSetChanged();
                                    i++;
                                }
                            }
                            else {
                                errorLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }
                else {
                    hideShimmer();
                    // Only the listed codes show the HTTP reason phrase; any other unsuccessful
                    // code just hides the shimmer.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FeaturedResponse> call, @NonNull Throwable t) {
                // Network or conversion failures show the exception message.
                messageHelper.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Hides the grid behind the shimmer; hideShimmer reverses this when a response arrives.
     */
    public void showShimmer() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Also stops the pull spinner, in case a refresh is still showing it.
     */
    private void hideShimmer() {
        recyclerView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * The caller shows loadingDialog first, and every callback path here dismisses it. position is
     * the adapter position captured when the card was bound.
     */
    private void subscribeShow(String apiToken, int showId, int position) {
        HashMap<String, String> user = session.getUserData();
        accessToken = user.get("access_token");
        String showId_string = String.valueOf(showId);
        apiService.subscribeShow("No", "No", accessToken, apiToken, showId_string).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // An error status has no body, so its own message is shown.
                if (jsonObject == null) {
                    messageHelper.showToast("" + response.message());
                    loadingDialog.dismiss();
                    return;
                }
                // On success the item is marked subscribed in both fields. The subscribe string
                // matters most, since bindHolder rewrites selected from it on the next bind.
                if (jsonObject.get("status").getAsBoolean()) {
                    String message = jsonObject.get("message").getAsString();
                    items.get(position).setSelected(true);
                    items.get(position).setSubscribe("true");
                    adapter.notifyDataSetChanged();
                    messageHelper.showToast(message);
                }
                else {
                    messageHelper.showToast("");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors subscribeShow with the same token handling and dialog dismissal, but sets the item
     * back to unsubscribed on success.
     */
    private void unsubscribeShow(String apiToken, int showId, int position) {
        HashMap<String, String> user = session.getUserData();
        accessToken = user.get("access_token");
        apiService.unsubscribeShow("No", "No", accessToken, apiToken, String.valueOf(showId)).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // An error status has no body, so its own message is shown.
                if (jsonObject == null) {
                    messageHelper.showToast("" + response.message());
                    loadingDialog.dismiss();
                    return;
                }

                // Setting subscribe to "false" is what keeps the plus icon, since bindHolder
                // derives selected from it on every bind.
                if (jsonObject.get("status").getAsBoolean()) {
                    String message = jsonObject.get("message").getAsString();
                    messageHelper.showToast(message);
                    items.get(position).setSubscribe("false");
                    items.get(position).setSelected(false);
                    adapter.notifyDataSetChanged();

                    loadingDialog.dismiss();

                }
                else {
                    messageHelper.showToast("");
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Builds a confirm dialog from the shared ok/cancel layout. The heading, data and text field
     * views are hidden, and dialogContentText shows the heading plus the show title instead.
     * Confirming calls unsubscribeShow for position; cancelling only closes the dialog.
     */
    private void showUnsubscribeDialog(final int position, String heading, String data,
                                       String actionTextOk, String actionTextCancel, final Collection2 pub) {
        dialog = new Dialog(this);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);

        TextView okText = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelText = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView dialogContentText = dialog.findViewById(R.id.txt_content);

        headingText.setText(heading + "?");
        dataText.setText(data);

        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        okText.setText(actionTextOk);
        cancelText.setText(actionTextCancel);


        viewHelper.applySemiBoldFont(headingText);
        viewHelper.applySansRegularFont(dataText);
        viewHelper.applySansRegularFont(etAddNewBoard);
        viewHelper.applySemiBoldFont(okText);
        viewHelper.applySemiBoldFont(cancelText);
        viewHelper.applySansRegularFont(dialogContentText);

        etAddNewBoard.setText(pub.getTitle());
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        dialogContentText.setVisibility(View.VISIBLE);


        String str = heading + " " + pub.getTitle() + " ?";
        Spannable span = new SpannableString(str);
        // The span starts right after the heading and ends one character past heading plus title.
        // Example: heading "Stop" and title "News" give "Stop News ?", and the span covers indices
        // 4 to 8, " News", leaving " ?" uncoloured.
        span.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading + pub.getTitle()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogContentText.setText(span, TextView.BufferType.SPANNABLE);
        // Lets a long title scroll inside the text view.
        dialogContentText.setMovementMethod(new ScrollingMovementMethod());

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(Activity_PodAndPopular_more.this)) {
                    HashMap<String, String> user = new UserSession(Activity_PodAndPopular_more.this).getUserData();
                    final String apiToken = user.get("api_token");
                    // The loading dialog is shown before the confirm dialog closes, and
                    // unsubscribeShow's callbacks dismiss it.
                    loadingDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(Activity_PodAndPopular_more.this)) {
                        unsubscribeShow(apiToken, pub.getId(), position);
                    }
                    else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
                else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Closes any loading dialog still showing before the confirm dialog appears.
        loadingDialog.dismiss();
        dialog.show();

    }

    /**
     * Grid adapter over the activity's items list. As an inner class it uses the activity's
     * helpers, tokens and dialogs, and it starts activities through the outer activity.
     */
    class ShowsAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Collection2> items;

        private ShowsAdapter(Context context, List<Collection2> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same card layout, so viewType is ignored.
            return inflateHolder(parent, viewType);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast is needed because the adapter is declared with the raw ViewHolder type.
            bindHolder((ShowViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        public ShowViewHolder inflateHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_recshows_cust, viewGroup, false);
            return new ShowViewHolder(view);
        }

        public void bindHolder(@NonNull ShowViewHolder showViewHolder, int position) {
            final Collection2 collection2 = items.get(position);
            // A cached image named <id>.png in the app's internal files directory is used first;
            // otherwise ImageLoader is given the show's image URL.
            boolean exist1 = getFileStreamPath(collection2.getId() + ".png").exists();
            if (exist1) {
                showViewHolder.logoImage.setImageBitmap(messageHelper.loadInternalImage(context, collection2.getId() + ".png"));
            }
            else {
                new ImageLoader(context, collection2.getImage(), showViewHolder.logoImage, "240", "240", 0, 3);
            }
            showViewHolder.nameText.setText(collection2.getTitle());
            // The detail screen receives the id as a string plus the image link; a tap while
            // offline only shows a toast.
            showViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isConnected = AppHelper.isNetworkConnected(context);
                    if (isConnected) {
                        Intent intent = new Intent(context, Activity_ShowsDetail.class);
                        intent.putExtra("show_id", String.valueOf(collection2.getId()));
                        intent.putExtra("showImageLink", collection2.getImage());
                        startActivity(intent);
                    }
                    else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // The subscribe string decides the state, and selected is rewritten from it on each
            // bind. It must be non-null, and only the exact value "true" counts as subscribed.
            if (collection2.getSubscribe().equals("true")) {
                collection2.setSelected(true);
                showViewHolder.followButton.setBackgroundResource(R.drawable.right_48);
            }
            else {
                collection2.setSelected(false);
                showViewHolder.followButton.setBackgroundResource(R.drawable.plus_48);
            }
            showViewHolder.followButton.setBackground(collection2.isSelected() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            showViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isConnected = AppHelper.isNetworkConnected(Activity_PodAndPopular_more.this);
                    if (isConnected) {
                        // An unsubscribed show is subscribed at once; a subscribed one asks for
                        // confirmation first.
                        if (!collection2.isSelected()) {
                            loadingDialog.show();
                            subscribeShow(apiToken, collection2.getId(), position);
                        }
                        else {
                            String unsubTitle = getResources().getString(R.string.unsubscribeshowTitle);
                            String unsubTxt = getResources().getString(R.string.unsubscribeshowName);
                            String unsubBtnTxt = getResources().getString(R.string.dialogOkCancelOkButtonText);
                            String cancelBtnTxt = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                            showUnsubscribeDialog(position, unsubTitle, unsubTxt, unsubBtnTxt, cancelBtnTxt, items.get(position));
                        }
                    }
                    else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }


        /**
         * Holds the card's views; both count texts are hidden, so only the logo, the name and the
         * follow button show.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final TextView nameText, episodeCountText, subscriberCountText;
            final ImageButton followButton;
            final CardView card;

            ShowViewHolder(View view) {
                super(view);
                logoImage = view.findViewById(R.id.imgV_showLogo);
                nameText = view.findViewById(R.id.txt_showName);
                episodeCountText = view.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountText = view.findViewById(R.id.txt_showSubscriberCount);
                followButton = view.findViewById(R.id.imgB_followBoard);
                card = view.findViewById(R.id.appbar_feed);
                // Draws the follow button above its siblings, so it sits on top of the card
                // content.
                followButton.bringToFront();
                viewHelper.applySansRegularFont(nameText);
                episodeCountText.setVisibility(View.GONE);
                subscriberCountText.setVisibility(View.GONE);
            }
        }
    }
}
