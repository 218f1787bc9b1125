/*
 * Shows trending shows in a two-column grid that loads page by page from the API, and lets the
 * user subscribe to or unsubscribe from each show or open its detail screen. onCreate builds the
 * grid, its adapter and a Paginate instance. Paginate's callbacks request pages through loadShows,
 * which appends each response to the shared shows list and refreshes the adapter. The follow and
 * unfollow requests change that same list by adapter position, so the list order must not change
 * between a bind and the request's callback. A shake listener is registered in onResume and
 * removed in onPause and onStop, and each shake opens the bug reporter.
 */
package com.zentalor.android.bottom_navigation.discover.trending;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.SearchResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_TrendingShowsMore extends AppCompatActivity {

    /**
     * These fields are static, so they outlive any single activity and are overwritten by every
     * onCreate; they hold the device and user details placed into feedbackBody.
     */
    private static String deviceName;
    private static String deviceId;
    private static String appVersionInfo;
    private static String dateTime;
    private static String userEmail;

    private static String feedbackTitle = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    /**
     * The Retrofit service is static and rebuilt in each onCreate; every request in this class
     * goes through it.
     */
    private static ZentalorApi apiService;

    private AppHelper toaster;

    private Toolbar toolbar;

    private TextView pageTitle;

    private RecyclerView showsList;

    private TextView errorText;

    private LinearLayout errorLayout;

    private ImageButton backButton;

    private FontHelper typefaceHelper;

    private Dialog dialog;

    private Activity activity;

    private CustomProgressDialog progressDialog;

    /**
     * The adapter gets this list by reference, so adding to it and calling notifyDataSetChanged is
     * how new pages appear; its indexes are adapter positions.
     */
    private List<ShowItem2> shows;

    private TrendingShowsAdapter adapter;

    /**
     * The access token and the api token are sent as separate arguments on every request.
     */
    private String accessToken;

    private UserSession sessionManager;

    private HashMap<String, String> userDetails;

    private String apiToken;

    // App Behaviour with Shake Feature
    private SensorManager sensorManager;

    private Sensor accelerometer;

    private ShakeDetector shakeDetector;

    // Pagination

    private Handler handler;

    private Paginate paginator;

    /**
     * The server reports the last page in each response; starting at 1 while currentPage is 0
     * keeps hasLoadedAllItems false before the first response.
     */
    private int lastPage = 1;

    /**
     * Paginate reads this flag through isLoading() and does not request another page while it is
     * true.
     */
    private boolean isLoading = false;

    /**
     * Holds the highest page number requested so far; 0 means none, so the first onLoadMore asks
     * for page 1.
     */
    private int currentPage = 0;

    /**
     * Holds the response's total value, which loadMoreRunnable compares against 10.
     */
    private int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById only finds views in
        // the inflated layout.
        setContentView(R.layout.activity_trending_shows_more);

        initViews();

        // The helpers below and the adapter's click handlers use this field as their Context.
        activity = this;

        typefaceHelper = new FontHelper(activity);

        typefaceHelper.applySemiBoldFont(errorText);

        new StatusBarHelper(activity).applyWindowTheme(7);

        toaster = new AppHelper(activity);

        // The service, the tokens and the list must all exist before the Paginate builder below,
        // since its callbacks call loadShows, which uses them.
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);

        progressDialog = new CustomProgressDialog(activity);

        sessionManager = new UserSession(activity);

        userDetails = sessionManager.getUserData();

        // HashMap.get returns null for a missing key, and that null is passed on to the requests
        // as it is.
        apiToken = userDetails.get("api_token");

        accessToken = userDetails.get("access_token");

        showsList.setNestedScrollingEnabled(false);

        shows = new ArrayList<>();

        // Two spans per row; each show card takes one span.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);

        showsList.setLayoutManager(layoutManager);

        // getItemSpacing converts 0 dp, so the decoration adds no gap between cards.
        showsList.addItemDecoration(new SpacingItemDecoration((getItemSpacing())));

        showsList.setItemAnimator(new DefaultItemAnimator());

        adapter = new TrendingShowsAdapter(activity, shows);

        adapter.notifyDataSetChanged();

        showsList.setAdapter(adapter);

        // Created on the UI thread with no Looper argument, this Handler posts loadMoreRunnable to
        // the main thread.
        handler = new Handler();

        handler.removeCallbacks(loadMoreRunnable);

        isLoading = false;

        currentPage = 0;

        // Paginate calls onLoadMore once the user scrolls within two items of the end and adds a
        // loading row; a null creator keeps the library's default row.
        paginator = Paginate.with(showsList, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // Returning 2 makes the loading row fill both grid columns, matching the
                        // span count of the layout manager.
                        return 2;
                    }
                })
                .build();

        typefaceHelper.applySemiBoldFont(pageTitle);

        Date currentTime = new Date();

        // The pattern uses the 12-hour hour field with an AM/PM marker, formatted in the device's
        // default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(currentTime);

        feedbackTitle = feedbackTitle;

        deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();

        deviceId = toaster.getDeviceInfo();

        // This is fixed text and is not read from the package info.
        appVersionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";

        dateTime = date;

        userEmail = userDetails.get("email");

        feedbackBody = "";

        // The blank lines at the top leave room for the user to type above the separator, and the
        // device, app and user details go below it.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n" +
                "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________" +
                "\n" + deviceName +
                "\n" + deviceId +
                "\n" + appVersionInfo +
                "\n" + dateTime +
                "\n" + "Username: " +
                "\n" + "Email Id: " + userEmail + "\n\n\n";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        assert sensorManager != null;

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();

        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override

            public void onShake(int count) {

                // Show the Instabug Reporter on Shake

                BugReporting.setShakingThreshold(800);

                // The bug reporter opens on every shake the detector reports, whatever the count.
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already unregistered the listener by this point, and it is registered again
        // only in onResume.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister the Sensor Manager onPause
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI sets a moderate rate; the listener is only active while the activity is
        // in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * This must run after setContentView; it also makes the collapsed back button act like the
     * system back key.
     */
    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        pageTitle = (TextView) findViewById(R.id.txt_pagetitle);

        showsList = (RecyclerView) findViewById(R.id.recyclerView_ShowsDis);

        errorText = (TextView) findViewById(R.id.txt_errormsg);

        errorLayout = (LinearLayout) findViewById(R.id.linear_error);

        backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * pageNo is parsed with Integer.parseInt, so it must be a decimal integer; every caller passes
     * String.valueOf of currentPage.
     */
    private void loadShows(String mApiToken, String pageNo) {

        final int mPageNo = Integer.parseInt(pageNo);

        if (AppHelper.isNetworkConnected(activity)) {

            String noLoader = "No";

            String TrendLoader = "No";

            // Both flag arguments are sent as "No" on every call made from this class.
            retrofit2.Call<SearchResponse> call = apiService.getTrendingShowsMore(noLoader, TrendLoader, accessToken, mApiToken, mPageNo);

            call.enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<SearchResponse> call, @NonNull Response<SearchResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {

                            // lastPage is refreshed from every successful response, so
                            // hasLoadedAllItems always compares against the server's latest count.
                            lastPage = response.body().getData().getLastPage();

                            int showsCount = response.body().getData().getShows().size();

                            totalPages = response.body().getData().getTotal();

                            // Pages accumulate: for example, page 1 with 10 shows leaves 10 items,
                            // and page 2 with 10 more leaves 20, after which notifyDataSetChanged
                            // redraws the grid.
                            if (showsCount != 0) {

                                errorText.setVisibility(View.GONE);

                                errorLayout.setVisibility(View.GONE);

                                showsList.setVisibility(View.VISIBLE);

                                for (int i = 0; i < showsCount; i++) {

                                    // The counts are stored as strings here, which is why the
                                    // adapter compares them with "1"; the last field is always an
                                    // empty string.
                                    ShowItem2 show = new ShowItem2(response.body().getData().getShows().get(i).getId(),
                                            response.body().getData().getShows().get(i).getTitle(),
                                            response.body().getData().getShows().get(i).getImage(),
                                            String.valueOf(response.body().getData().getShows().get(i).getNoOfEpisodes()),
                                            String.valueOf(response.body().getData().getShows().get(i).getNoOfSubscribers()),
                                            response.body().getData().getShows().get(i).getSubscribe(),
                                            "");

                                    shows.add(show);

                                }

                                adapter.notifyDataSetChanged();

                            } else {

                                // An empty page shows the error layout and hides the grid, but
                                // items from earlier pages stay in shows.
                                errorText.setVisibility(View.VISIBLE);

                                errorLayout.setVisibility(View.VISIBLE);

                                adapter.notifyDataSetChanged();

                                showsList.setVisibility(View.GONE);

                            }

                        } else {

                            // A response with a false status only toasts the server's message; the
                            // list and the paging fields stay as they were.
                            String message = response.body().getMessage();

                            toaster.showToast(message);

                        }

                    } else {

                        progressDialog.dismiss();

                        switch (response.code()) {

                            case 401:

                                break;

                            case 403:

                                break;

                            case 404:

                                break;

                            case 405:

                                break;

                            case 422:

                                break;

                            case 500:

                                break;

                            case 5000:

                                break;

                            case 6000:

                                break;

                        }

                    }

                    // The progress dialog is dismissed on every response path, so a non-2xx reply
                    // dismisses it twice.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<SearchResponse> call, @NonNull Throwable t) {
                    progressDialog.dismiss();

                    // This rolls the page counter back so the failed page is asked for again: for
                    // example, if currentPage is 3 and page 3 fails, min(3, 2) = 2, and the next
                    // onLoadMore requests page 3.
                    currentPage = Math.min(currentPage, mPageNo - 1);

                    // Clearing the flag lets Paginate trigger onLoadMore again on the next scroll.
                    isLoading = false;

                    toaster.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });

        } else {

            toaster.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * As an inner class, the adapter uses the activity's toaster, font helper, session, progress
     * dialog and request methods directly; its list is the activity's shows list.
     */
    class TrendingShowsAdapter extends RecyclerView.Adapter<TrendingShowsAdapter.ShowViewHolder> {

        private final Context context;
        private final List<ShowItem2> shows;

        private TrendingShowsAdapter(Context context, List<ShowItem2> shows) {
            this.context = context;
            this.shows = shows;
        }

        @Override
        public ShowViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflating with attachToRoot false leaves attaching the view to RecyclerView.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShowViewHolder holder, final int position) {

            // position is captured as final for the click handlers, and followShow and
            // unfollowShow later use it as an index into shows.
            final ShowItem2 show = shows.get(position);

            ImageLoader logoLoader = new ImageLoader(context, show.getImage(), holder.showLogo,
                    "240", "240", 0, 3);

            holder.showName.setText(show.getTitle());

            // This only adds the plural ending: "1" shows "1 Episode", while "0" or "12" gets
            // "Episodes"; the match is exact because the counts came from String.valueOf.
            if(show.getEpisodeCount().equals("1")){

                holder.episodeCount.setText(show.getEpisodeCount() + " Episode");
            }else{

                holder.episodeCount.setText(show.getEpisodeCount() + " Episodes");
            }

            if(show.getSubscriberCount().equals("1")){

                holder.subscriberCount.setText(show.getSubscriberCount() + " Subscriber");
            }else{

                holder.subscriberCount.setText(show.getSubscriberCount() + " Subscribers");
            }

            String imageLink1 = show.getImage();

            // getFileStreamPath points into the app's private files directory; a show with id 42
            // looks for "42.png" there and uses it instead of downloading the image.
            File imageShowFileInternal = getFileStreamPath(show.getId() + ".png");

            if (imageShowFileInternal.exists()) {

                Bitmap downloadShowLogoBitmap = toaster.loadInternalImage(Activity_TrendingShowsMore.this, show.getId() + ".png");

                holder.showLogo.setImageBitmap(downloadShowLogoBitmap);

            } else {

                ImageLoader showLoader = new ImageLoader(context, imageLink1, holder.showLogo,
                        "240", "240", 0, 3);
            }

            // The subscribe status string must not be null here; it decides both the isSubscribed
            // flag and the icon, and any value other than "true" shows the plus icon.
            if (show.getSubscribeStatus().equals("true")) {

                show.setSubscribed(true);

                holder.followButton.setBackgroundResource(R.drawable.right_48);

            } else {

                show.setSubscribed(false);

                holder.followButton.setBackgroundResource(R.drawable.plus_48);
            }

            // This sets the same drawable the branch above already chose, since the flag was just
            // set from the same string.
            holder.followButton.setBackground(show.isSubscribed() ?
                    getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));

            // The api token is read again from the session on each bind and captured by the click
            // handler below.
            HashMap<String, String> userDetails = sessionManager.getUserData();

            final String apiToken = userDetails.get("api_token");

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Subscribing starts at once with the spinner showing, while unsubscribing
                    // first asks for confirmation; both need the network first.
                    if (!show.isSubscribed()) {

                        if (AppHelper.isNetworkConnected(activity)) {
                            progressDialog.show();

                            followShow(apiToken, show.getId(), position);

                        } else {

                            toaster.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    } else {

                        if (AppHelper.isNetworkConnected(activity)) {

                            showConfirmDialog(position, getResources().getString(R.string.unsubscribeshowTitle),
                                    getResources().getString(R.string.unsubscribeshowName), getResources()
                                            .getString(R.string.dialogOkCancelOkButtonText), getResources()
                                            .getString(R.string.dialogOkCancelCancelButtonText), shows.get(position));

                        } else {

                            toaster.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });

            holder.showCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppHelper.isNetworkConnected(activity)) {

                        // The detail screen gets the show id as a String extra and an empty image
                        // link.
                        Intent showDetailsIntent = new Intent(activity, Activity_ShowsDetail.class);

                        showDetailsIntent.putExtra("show_id", String.valueOf(show.getId()));

                        showDetailsIntent.putExtra("showImageLink", "");

                        startActivity(showDetailsIntent);

                    } else {

                        toaster.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count is read from the shared list, so it grows as loadShows appends pages.
            return shows.size();
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView showLogo;
            final TextView showName;
            final TextView episodeCount;
            final TextView subscriberCount;
            final ImageButton followButton;
            final CardView showCard;

            ShowViewHolder(View itemView) {
                super(itemView);
                showLogo = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                showName = (TextView) itemView.findViewById(R.id.txt_showName);
                episodeCount = (TextView) itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCount = (TextView) itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton = (ImageButton) itemView.findViewById(R.id.imgB_followBoard);
                showCard = (CardView) itemView.findViewById(R.id.cardV_shows);
                // bringToFront draws the follow button above the other children of its parent.
                followButton.bringToFront();
                typefaceHelper.applySansRegularFont(showName);
                typefaceHelper.applySemiBoldFont(episodeCount);
                typefaceHelper.applySansRegularFont(subscriberCount);
            }
        }
    }

    /**
     * Converts 0 dp to pixels for the current display, so the result is always 0; to change the
     * grid spacing, change that dp value.
     */
    private int getItemSpacing() {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
        int anPx = Math.round(px);
        return anPx;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reuses a dialog layout that also has a heading, a data line and an edit box; all three are
     * hidden, and only the styled content box and the two buttons show.
     */
    private void showConfirmDialog(final int itemPosition, String showOkTitle, String showOkData, String showOkButton, String showCancelButton, final ShowItem2 show) {

        dialog = new Dialog(activity);

        // The back key can cancel the dialog only while AppState.isAutoPlayEnabled is true.
        dialog.setCancelable(AppState.isAutoPlayEnabled);

        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        TextView okCancelHeadingArg = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);

        TextView okCancelDataArg = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);

        EditText nameEditArg = (EditText) dialog.findViewById(R.id.etAddNewBoard);

        TextView okButtonArg = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);

        TextView cancelButtonArg = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);

        TextView contentBoxArg = (TextView) dialog.findViewById(R.id.txt_content);

        okCancelHeadingArg.setText(showOkTitle + "?");

        okCancelDataArg.setText(showOkData);

        okCancelHeadingArg.setVisibility(View.GONE);

        okCancelDataArg.setVisibility(View.GONE);

        okButtonArg.setText(showOkButton);

        cancelButtonArg.setText(showCancelButton);

        typefaceHelper.applySemiBoldFont(okCancelHeadingArg);

        typefaceHelper.applySansRegularFont(okCancelDataArg);

        typefaceHelper.applySansRegularFont(nameEditArg);

        typefaceHelper.applySemiBoldFont(okButtonArg);

        typefaceHelper.applySemiBoldFont(cancelButtonArg);

        typefaceHelper.applySansRegularFont(contentBoxArg);

        nameEditArg.setText(show.getTitle());

        nameEditArg.setEnabled(false);

        nameEditArg.setBackground(null);

        nameEditArg.setVisibility(View.GONE);

        contentBoxArg.setVisibility(View.VISIBLE);

        String okCancelDialogTitleText = showOkTitle + " " + show.getTitle() + " ?";

        Spannable spannableText = new SpannableString(okCancelDialogTitleText);

        // The span starts at the title prefix's length and ends one past prefix plus show title:
        // with the prefix "Drop" and the title "Daily", the text is "Drop Daily ?" and indexes 4
        // to 10 colour " Daily" blue, leaving " ?" plain.
        spannableText.setSpan(new ForegroundColorSpan(Color.BLUE), showOkTitle.length(),
                (showOkTitle + show.getTitle()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentBoxArg.setText(spannableText, TextView.BufferType.SPANNABLE);

        // A scrolling movement method lets a long title scroll inside the content box.
        contentBoxArg.setMovementMethod(new ScrollingMovementMethod());

        okButtonArg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When offline, the tap returns before dismissing, so the dialog stays open for
                // another try.
                if (!AppHelper.isNetworkConnected(activity)) {

                    toaster.showToast(getResources().getString(R.string.noInternetConnection));

                    return;
                }

                //get the user's details

                UserSession session = new UserSession(activity);

                HashMap<String, String> userdetails = session.getUserData();

                //auth_token

                String apiToken = userdetails.get("api_token");

                // The spinner is shown before the dialog closes, and the callbacks of unfollowShow
                // dismiss it.
                progressDialog.show();

                dialog.dismiss();

                if (AppHelper.isNetworkConnected(activity)) {

                    unfollowShow(apiToken, show.getId(), itemPosition);

                } else {

                    toaster.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        cancelButtonArg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // Any spinner still showing from the tap that opened the dialog is dismissed before the
        // dialog appears.
        progressDialog.dismiss();

        dialog.show();
    }

    private void followShow(String mApiToken, int mShowId, final int itemPosition) {

        String noLoader = "No";

        String trendLoader = "No";

        retrofit2.Call<JsonObject> call = apiService.subscribeShow(noLoader, trendLoader, accessToken, mApiToken, String.valueOf(mShowId));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    JsonObject jsonResponse = response.body();

                    // A successful body must carry "status" and "message" members, because get()
                    // returns null for a missing member and the calls after it would throw.
                    assert jsonResponse != null;

                    boolean connectionStatus = jsonResponse.get("status").getAsBoolean();

                    String message = jsonResponse.get("message").getAsString();

                    // Both the flag and the "true" string are set because onBindViewHolder
                    // rebuilds the flag from the string on every bind.
                    if (connectionStatus) {

                        shows.get(itemPosition).setSubscribed(true);

                        shows.get(itemPosition).setSubscribeStatus("true");

                        adapter.notifyDataSetChanged();

                        // setHasMoreDataToLoad(false) tells Paginate to hide its loading row after
                        // the subscription changes.
                        paginator.setHasMoreDataToLoad(false);

                        toaster.showToast(message);

                    } else {

                        shows.get(itemPosition).setSubscribed(true);

                        shows.get(itemPosition).setSubscribeStatus("true");

                        adapter.notifyDataSetChanged();

                        paginator.setHasMoreDataToLoad(false);

                        toaster.showToast(message);
                    }

                } else {

                    progressDialog.dismiss();

                    switch (response.code()) {

                        case 401:

                            break;

                        case 403:

                            break;

                        case 404:

                            break;

                        case 405:

                            break;

                        case 422:

                            break;

                        case 500:

                            break;

                        case 5000:

                            break;

                        case 6000:

                            break;

                    }

                }
                // The spinner is dismissed on every response path, so a non-2xx reply dismisses it
                // twice.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                // On a network failure only the spinner is dismissed; the item keeps its earlier
                // state and no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    private void unfollowShow(String mApiToken, int mShowId, final int itemPosition) {

        String noLoader = "No";

        String trendLoader = "No";

        // This mirrors followShow, but it calls the unsubscribe endpoint and sets the item's
        // status to "false".
        retrofit2.Call<JsonObject> call = apiService.unsubscribeShow(noLoader, trendLoader, accessToken, mApiToken, String.valueOf(mShowId));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject jsonResponse = response.body();

                    assert jsonResponse != null;

                    boolean connectionStatus = jsonResponse.get("status").getAsBoolean();

                    String message = jsonResponse.get("message").getAsString();

                    if (connectionStatus) {

                        toaster.showToast(message);

                        // The string is set to "false" so the next bind also computes isSubscribed
                        // as false and shows the plus icon.
                        shows.get(itemPosition).setSubscribeStatus("false");

                        shows.get(itemPosition).setSubscribed(false);

                        adapter.notifyDataSetChanged();

                        // Like followShow, this hides Paginate's loading row after the change.
                        paginator.setHasMoreDataToLoad(false);

                        progressDialog.dismiss();

                    } else {

                        shows.get(itemPosition).setSubscribeStatus("false");

                        shows.get(itemPosition).setSubscribed(false);

                        adapter.notifyDataSetChanged();

                        paginator.setHasMoreDataToLoad(false);

                        toaster.showToast(message);

                        progressDialog.dismiss();
                    }

                } else {

                    // Unsuccessful responses only dismiss the spinner and leave the item as it
                    // was.
                    progressDialog.dismiss();
                    switch (response.code()) {

                        case 401:

                            break;

                        case 403:

                            break;

                        case 404:

                            break;

                        case 405:

                            break;

                        case 422:

                            break;

                        case 500:

                            break;

                        case 5000:

                            break;

                        case 6000:

                            break;

                    }
                }

            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                // A failed unfollow request leaves the item marked as subscribed.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * onLoadMore posts this 3 seconds after its own request, so one trigger can fetch two pages:
     * from currentPage 0, onLoadMore loads page 1, then this raises currentPage to 2 and loads
     * page 2 if 2 <= lastPage. If lastPage is 1, currentPage is reset to 1, which makes
     * hasLoadedAllItems true.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {

            currentPage++;

            if (currentPage <= lastPage) {

                loadShows(apiToken, String.valueOf(currentPage));

                isLoading = false;
            } else {

                currentPage = lastPage;

                isLoading = false;
            }

            // When the total is below 10 (for example 7), currentPage is forced to lastPage, so
            // hasLoadedAllItems reports true and Paginate stops asking for pages.
            if(totalPages<10){

                handler = new Handler();

                handler.removeCallbacks(loadMoreRunnable);

                isLoading = false;

                currentPage = lastPage;
            }
        }
    };

    /**
     * Paginate calls these callbacks: onLoadMore to fetch, isLoading to hold off while a fetch is
     * pending, and hasLoadedAllItems to stop.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            // The counter is raised before the request, so loadShows asks for the page after the
            // last one requested.
            currentPage = currentPage+1;

            // isLoading is set here and cleared by loadMoreRunnable or a failed request, so b() stays true for
            // the 3-second window between the two loads.
            isLoading = true;

            loadShows(apiToken, String.valueOf(currentPage));

            // The delayed runnable clears isLoading and may fetch one more page; a failed request
            // also clears the flag sooner through onFailure.
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This is an exact equality check: with lastPage 5, paging stops only when currentPage
            // is exactly 5, which loadMoreRunnable makes sure of by resetting currentPage to
            // lastPage when it goes past it.
            return currentPage == lastPage;
        }
    };
}
