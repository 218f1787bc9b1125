/*
 * Shows a paged two-column grid of new or updated shows fetched from the server, with a follow or
 * unfollow button on each card and a shake gesture that opens bug reporting. The Paginate
 * callbacks drive paging: each trigger raises pageNumber and calls loadShows, whose callback
 * appends shows to showList, the list the adapter reads, and updates totalPages so
 * hasLoadedAllItems can stop paging. A card's follow button calls followShow directly or, for a
 * followed show, opens showUnsubscribeDialog, whose OK button calls unfollowShow; both then change
 * the item's flags and refresh the grid. onCreate must run first because it builds the API
 * service, session tokens, adapter and sensor objects every later method uses.
 */
package com.zentalor.android.bottom_navigation.discover.new_updates;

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

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.SearchResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowItem2;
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

public class Activity_NewUpdatedShowsMore extends AppCompatActivity {
    private Activity activity;
    private AppHelper messageHelper;
    private CustomProgressDialog loadingDialog;
    private RecyclerView recyclerView;
    private ImageButton backButton;
    private TextView errorMessageView;
    private LinearLayout errorLayout;
    /**
     * Static, so it is shared by all instances of this screen and replaced by each onCreate.
     */
    private static ZentalorApi apiService;
    private UserSession session;
    private HashMap<String, String> sessionData;
    private Dialog dialog;
    private Toolbar toolbar;
    private Handler handler;
    private FontHelper viewFontHelper;
    private TextView pageTitleView;

    /**
     * Read once from the session in onCreate and sent with every list, follow and unfollow
     * request.
     */
    private String apiToken, accessToken;
    private Paginate paginator;
    private ShowsAdapter adapter;
    /**
     * Shared with the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how new pages reach the grid. Items are only appended, which keeps the positions captured by
     * each card's follow button pointing at the same show.
     */
    private List<ShowItem2> showList;
    /**
     * Last page number reported by the server; it starts at 1 so the first load is allowed before
     * any response arrives.
     */
    private int totalPages = 1;
    /**
     * True from onLoadMore until the delayed loadNextPageTask runs, which keeps Paginate from
     * starting another load in that window.
     */
    private boolean isLoading = false;
    /**
     * Number of the most recently requested page, not the last one received; 0 means nothing has
     * been requested yet. Failed loads lower it so the same page is asked for again.
     */
    private int pageNumber = 0;

    /**
     * The shake listener is registered only between onResume and onPause or onStop.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * Pieces of a feedback template, filled in onCreate from device, app and session details.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private static String deviceName;
    private static String osVersion;
    private static String appVersionInfo;
    private static String currentTime;
    private static String userEmail;

    /**
     * initViews runs first because the font calls and recycler setup below use the views it finds,
     * and the tokens and API service are set before the paginator is built, since its callbacks
     * use them.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_updated_shows_more);
        initViews();
        activity = this;
        viewFontHelper = new FontHelper(activity);
        viewFontHelper.applySemiBoldFont(errorMessageView);

        new StatusBarHelper(activity).applyWindowTheme(7);
        messageHelper = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(activity);
        // get api token from session
        session = new UserSession(activity);
        sessionData = session.getUserData();
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");

        recyclerView.setNestedScrollingEnabled(false);
        showList = new ArrayList<>();
        // Two columns; the loading row below returns span size 2 so it fills a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing converts 0 dp, so the decoration adds 0 px of spacing on any screen
        // density.
        int spacingInPixels = getItemSpacing();
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShowsAdapter(activity, showList);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        handler = new Handler();
        // Paging state is reset to page 0 with no load in progress before the paginator is
        // attached.
        handler.removeCallbacks(loadNextPageTask);
        isLoading = false;
        pageNumber = 0;
        // Paginate calls onLoadMore when the list is scrolled to within 2 items of its end while
        // isLoading and hasLoadedAllItems are both false, and adds a loading row while it waits.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 2;
                    }
                }).build();

        viewFontHelper.applySemiBoldFont(pageTitleView);

        // Builds the feedback template: a 12-hour timestamp with AM/PM marker, device name, OS
        // info, app version and the session email, under a blank area for the user's text.
        Date date=new Date();
        SimpleDateFormat timeStampFormat= new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        CharSequence sequence = timeStampFormat.format(date);
        feedbackSubject = feedbackSubject;
        deviceName= DeviceName.getDeviceName();
        // Get OS version
        osVersion = messageHelper.getDeviceInfo();
        // Get version code and name
        appVersionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        currentTime =String.valueOf(sequence);
        userEmail = sessionData.get("email");
        // After all assign to feedback body
        feedbackBody = "";
        feedbackBody = feedbackBody + "\n" +
                "PLEASE TYPE YOUR FEEDBACK BELOW" + "\n" +
                "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________" + "\n" +
                deviceName + "\n" +
                osVersion + "\n" +
                appVersionInfo + "\n" +
                currentTime + "\n" +
                "Username: " + "\n" +
                "Email Id: " +  userEmail + "\n" + "\n" +
                "\n";

        // Gets the default accelerometer; the shake detector is registered against it in onResume.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // On each detected shake the shake threshold is set and the bug reporting screen opens;
        // the count argument is not used.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    /**
     * Removes the shake listener; onResume registers it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Registers the shake listener each time the screen returns to the foreground, at the UI
     * sampling rate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Finds the views and wires the back button; it must run after setContentView.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitleView = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.recyclerView_ShowsDis);
        errorMessageView = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs 3000 ms after each onLoadMore: it requests the page after the one onLoadMore asked for,
     * then clears isLoading so Paginate may trigger again. From pageNumber 0, onLoadMore requests
     * page 1, then this task requests page 2 and leaves pageNumber at 2.
     */
    private final Runnable loadNextPageTask = new Runnable() {
        @Override
        public void run() {
            pageNumber = pageNumber + 1;
            loadShows(apiToken, String.valueOf(pageNumber));
            // isLoading is cleared right after the request is enqueued, not when its response
            // arrives.
            isLoading = false;
        }
    };

    /**
     * The pageNumber parameter shadows the field: here it is the requested page as text, and the
     * field is reached through Activity_NewUpdatedShowsMore.this or this. Each failure path sets
     * the field to min(field, requested - 1): with field 2 after page 2 fails, min(2, 1) = 1, so
     * the next trigger asks for page 2 again; if the delayed task had already moved the field to
     * 3, it still drops to 1.
     */
    private void loadShows(String apiToken, String pageNumber) {
        // Without a connection no request is sent and the page number is lowered.
        if (AppHelper.isNetworkConnected(activity)) {
            apiService.getNewShowsMore("No", "No", accessToken, apiToken, Integer.parseInt(pageNumber)).enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(@NonNull Call<SearchResponse> call, @NonNull Response<SearchResponse> response) {
                    if (response.isSuccessful()) {
                        // A status of false on a successful HTTP reply only toasts the server's
                        // message, leaving the list, totalPages and pageNumber as they were.
                        if (response.body().getStatus()) {
                            // Refreshed on every successful page, so hasLoadedAllItems follows the
                            // server's latest last-page value.
                            totalPages = response.body().getData().getLastPage();
                            int showItemsCount = response.body().getData().getShows().size();
                            // A page with zero shows hides the list and shows the error only when
                            // no earlier page has filled it.
                            if (showItemsCount != 0) {
                                // there are shows so remove the error
                                errorMessageView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                // Each server show becomes a ShowItem2, with episode and
                                // subscriber counts turned into strings for the label logic in
                                // bindItem and the last field left empty.
                                for (int i = 0; i < showItemsCount; i++) {
                                    ShowItem2 showItem = new ShowItem2(
                                            response.body().getData().getShows().get(i).getShowId(),
                                            response.body().getData().getShows().get(i).getShowTitle(),
                                            response.body().getData().getShows().get(i).getShowImage(),
                                            String.valueOf(response.body().getData().getShows().get(i).getEpisodeCount()),
                                            String.valueOf(response.body().getData().getShows().get(i).getSubscriberCount()),
                                            response.body().getData().getShows().get(i).getSubscribed(),
                                            "");
                                    showList.add(showItem);
                                }
                                // A full refresh rather than an insert notice, so every visible
                                // card is bound again.
                                adapter.notifyDataSetChanged();
                            } else if (showList.isEmpty()) {
                                // there are no shows to show so show the error
                                errorMessageView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);
                            }

                        } else {
                            String message = response.body().getMessage();
                            messageHelper.showToast(message);
                        }
                    } else {
                        // Non-2xx replies close the loading dialog and lower the page number so
                        // the page is retried.
                        loadingDialog.dismiss();
                        Activity_NewUpdatedShowsMore.this.pageNumber = Math.min(Activity_NewUpdatedShowsMore.this.pageNumber, Integer.parseInt(pageNumber) - 1);
                        // Only for the listed codes is the HTTP reason text toasted; any other
                        // failing code passes silently.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            messageHelper.showToast("" + response.message());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
                    // A transport or parsing failure lowers the page number so the page is asked
                    // for again, and toasts the error text.
                    Activity_NewUpdatedShowsMore.this.pageNumber = Math.min(Activity_NewUpdatedShowsMore.this.pageNumber, Integer.parseInt(pageNumber) - 1);
                    messageHelper.showToast("" + t.getMessage());
                }
            });
        } else {
            this.pageNumber = Math.min(this.pageNumber, Integer.parseInt(pageNumber) - 1);
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Converts a dp value to whole pixels for the current display density; with 0 dp the result is
     * 0 on every density.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * The toolbar's home item acts like the back button; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // adapter for all shows list
    class ShowsAdapter extends RecyclerView.Adapter {
        private final Context context;
        /**
         * The same list object as showList, so appended pages appear here without a copy.
         */
        private final List<ShowItem2> shows;

        private ShowsAdapter(Context context,  List<ShowItem2> shows) {
            this.context = context;
            this.shows = shows;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            bindItem((ShowsAdapter.ShowViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Inflates one show card; viewType is ignored since all rows built here share one layout.
         */
        public ShowsAdapter.ShowViewHolder createItemView( ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);

            return new ShowViewHolder(itemView);
        }


        /**
         * Fills a card with image, title, counts with singular or plural labels and follow icon,
         * then sets click handlers that capture this bind's item and position.
         */
        public void bindItem(ShowsAdapter.ShowViewHolder holder, int position) {
            final ShowItem2 item = shows.get(position);
            // Starts a 240 by 240 image load on every bind; a saved file checked below may replace
            // it.
            new ImageLoader(context, item.getImageUrl(), holder.logo, "240", "240", 0, 3);
            holder.nameText.setText(item.getName());
            // Counts are strings, so the singular label is picked only when the text is exactly
            // "1"; "0" and "2" both get the plural.
            if(item.getEpisodeCount().equals("1")) {
                holder.episodeCount.setText(item.getEpisodeCount() + " " + "Episode");
            }else {
                holder.episodeCount.setText(item.getEpisodeCount() + " " + "Episodes");
            }
            if(item.getSubscriberCount().equals("1")) {
                holder.subscriberCount.setText(item.getSubscriberCount() + " " + "Subscriber");
            }else {
                holder.subscriberCount.setText(item.getSubscriberCount() + " " + "Subscribers");
            }
            String filename = item.getImageUrl();
            // If a file named after the show id with ".png" exists in the app's private files,
            // that bitmap is shown; otherwise the remote image is requested again.
            if (getFileStreamPath(item.getId() + ".png").exists()) {
                holder.logo.setImageBitmap(messageHelper.loadInternalImage(Activity_NewUpdatedShowsMore.this, item.getId() + ".png"));
            } else {
                new ImageLoader(context, filename, holder.logo, "240", "240", 0, 3);
            }
            // The boolean flag is derived again from the string status on every bind, and only the
            // text "true" counts as followed.
            if(item.getSubscribedStatus().equals("true")){
                item.setSubscribed(true);
                holder.followButton.setBackgroundResource(R.drawable.right_48);
            }else{
                item.setSubscribed(false);
                holder.followButton.setBackgroundResource(R.drawable.plus_48);

            }
            // Sets the background again from the flag just derived, giving the same drawable the
            // branch above chose.
            holder.followButton.setBackground(item.isSubscribed() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));


            // The token is read from the session at bind time, not taken from the field set in
            // onCreate.
            final String apiToken = session.getUserData().get("api_token");
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following sends the request at once behind the loading dialog, while
                    // unfollowing first asks for confirmation; without a connection either way
                    // only toasts.
                    if (!item.isSubscribed()) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            loadingDialog.show();
                            followShow(apiToken, item.getId(), position);

                        } else {
                            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    } else {
                        if (AppHelper.isNetworkConnected(activity)) {
                            // Passes shows.get(position), the same object as item as long as the
                            // list only grows.
                            showUnsubscribeDialog(position
                                    , getResources().getString(R.string.unsubscribeshowTitle)
                                    , getResources().getString(R.string.unsubscribeshowName)
                                    , getResources().getString(R.string.dialogOkCancelOkButtonText)
                                    , getResources().getString(R.string.dialogOkCancelCancelButtonText)
                                    , shows.get(position));
                        } else {
                            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            // Tapping the card opens the show detail screen with the show id as a string and the
            // image URL as extras, but only when a connection exists.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(activity)) {
                        Intent showIntent = new Intent(activity, Activity_ShowsDetail.class);
                        showIntent.putExtra("show_id", String.valueOf(item.getId()));
                        showIntent.putExtra("showImageLink",item.getImageUrl());
                        startActivity(showIntent);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return shows.size();
        }

        /**
         * Holds one card's views; fonts are applied once here rather than on every bind.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder  {
            final ImageView logo;
            final TextView nameText;
            final TextView episodeCount;
            final TextView subscriberCount;
            final ImageButton followButton;
            final CardView card;

            ShowViewHolder(View view) {
                super(view);
                logo = view.findViewById(R.id.imgV_showLogo);
                nameText = view.findViewById(R.id.txt_showName);
                episodeCount = view.findViewById(R.id.txt_showEpisodeCount);
                subscriberCount = view.findViewById(R.id.txt_showSubscriberCount);
                followButton = view.findViewById(R.id.imgB_followBoard);
                card=view.findViewById(R.id.appbar_feed);
                // Raises the follow button above its sibling views in the card.
                followButton.bringToFront();
                viewFontHelper.applySansRegularFont(nameText);
                viewFontHelper.applySemiBoldFont(episodeCount);
                viewFontHelper.applySansRegularFont(subscriberCount);
            }
        }
    }

    /**
     * Builds the unfollow confirmation: the heading, body and edit text views are hidden, and only
     * the content line carrying the show name is shown.
     */
    private void showUnsubscribeDialog(final int position, String heading, String dataText,  String okButtonText, String cancelButtonText, final ShowItem2 item) {
        dialog = new Dialog(activity);
        // Whether the dialog can be cancelled follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        final TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dataTextView = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText addNewBoardEditText = dialog.findViewById(R.id.etAddNewBoard);
        final TextView okButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        final TextView cancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        final TextView content = dialog.findViewById(R.id.txt_content);

        headingText.setText(heading+"?");
        dataTextView.setText(dataText);
        headingText.setVisibility(View.GONE);
        dataTextView.setVisibility(View.GONE);
        okButton.setText(okButtonText);
        cancelButton.setText(cancelButtonText);

        viewFontHelper.applySemiBoldFont(headingText);
        viewFontHelper.applySansRegularFont(dataTextView);
        viewFontHelper.applySansRegularFont(addNewBoardEditText);
        viewFontHelper.applySemiBoldFont(okButton);
        viewFontHelper.applySemiBoldFont(cancelButton);
        viewFontHelper.applySansRegularFont(content);

        addNewBoardEditText.setText(item.getName());
        addNewBoardEditText.setEnabled(false);
        addNewBoardEditText.setBackground(null);
        addNewBoardEditText.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        // Colours the show name: with a heading of 11 characters and the name "Tech", the text is
        // the heading followed by " Tech ?", and the span runs from 11 to 11 + 4 + 1 = 16,
        // covering " Tech" and leaving the heading and " ?" uncoloured.
        final String boardName = heading +" "+ item.getName() +" ?";
        Spannable wordToSpan = new SpannableString(boardName);
        // Span to set text color to blue
        final ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
        // Color the show name after the heading
        wordToSpan.setSpan(fcs, heading.length(), (heading+item.getName()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.setText(wordToSpan, TextView.BufferType.SPANNABLE);
        content.setMovementMethod(new ScrollingMovementMethod());
        // On OK the token is read from a new session, the dialog closes and the loading dialog
        // opens before unfollowShow, whose callbacks close it.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkConnected(activity)) {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(activity);
                    HashMap<String, String> sessionData = session.getUserData();
                    String apiToken = sessionData.get("api_token");

                    loadingDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(activity)) {
                        unfollowShow(apiToken, item.getId(), position);
                    } else {
                        messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            }
        });
        // Cancel just closes the dialog; nothing is sent.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any open loading dialog is closed before the confirmation appears.
        loadingDialog.dismiss();
        dialog.show();
    }

    /**
     * Sends the follow request for one show. On an HTTP success the item at position is marked
     * followed for either status value, the grid refreshes, setHasMoreDataToLoad(false) is called
     * on the paginator and the server message is toasted.
     */
    private void followShow(String apiToken, int showId, final int position) {
        apiService.subscribeShow("No", "No", accessToken, apiToken, String.valueOf(showId)).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    final com.google.gson.JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // The body is read as JSON with a boolean "status" and a string "message".
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String message = jsonObject.get("message").getAsString();
                    if (status) {
                        showList.get(position).setSubscribed(true);
                        showList.get(position).setSubscribedStatus("true");
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        messageHelper.showToast(message);
                    } else {
                        showList.get(position).setSubscribed(true);
                        showList.get(position).setSubscribedStatus("true");
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        messageHelper.showToast(message);
                    }
                    // The loading dialog opened by the follow button is closed on every path
                    // through this callback.
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    // Same list of codes as in loadShows; other failing codes only close the
                    // dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Mirrors followShow for unfollowing: on an HTTP success the item at position becomes
     * unfollowed for either status value, the grid refreshes, the paginator is told there is no
     * more data and the server message is toasted.
     */
    private void unfollowShow(String apiToken, int showId, final int position) {
        apiService.unsubscribeShow("No", "No", accessToken, apiToken, String.valueOf(showId)).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    final com.google.gson.JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String message = jsonObject.get("message").getAsString();

                    if (status) {
                        messageHelper.showToast(message);
                        showList.get(position).setSubscribedStatus("false");
                        showList.get(position).setSubscribed(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        loadingDialog.dismiss();
                    } else {
                        showList.get(position).setSubscribedStatus("false");
                        showList.get(position).setSubscribed(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        messageHelper.showToast(message);
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageHelper.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                messageHelper.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Paginate asks isLoading and hasLoadedAllItems before deciding to call onLoadMore.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {

        // Raises pageNumber before requesting, so it holds the page just asked for; from
        // pageNumber 0 this requests page 1, and the delayed task then requests page 2.
        @Override
        public void onLoadMore() {
            pageNumber = pageNumber + 1;
            isLoading = true;
            loadShows(apiToken, String.valueOf(pageNumber));
            // isLoading stays true for these 3000 ms, so scroll triggers in that time start no
            // load.
            handler.postDelayed(loadNextPageTask, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging stops once pageNumber reaches or passes totalPages, which is the last page
            // reported by the server. Before the first response totalPages is 1, so pageNumber 0
            // still lets the first load start.
            return pageNumber >= totalPages;
        }
    };
}
