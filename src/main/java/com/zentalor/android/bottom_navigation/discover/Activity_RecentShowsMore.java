/*
 * Shows a two-column, paged grid of recent shows from the server, with a follow button on each
 * card that subscribes at once or unsubscribes after a confirmation dialog. Pages arrive only
 * through the Paginate callbacks: onLoadMore schedules loadMoreTask, which advances currentPage
 * and calls loadShows. Its response appends ShowItem2 entries to the shows list that ShowsAdapter
 * also reads. Subscribe and unsubscribe responses change flags on entries of that same list and
 * refresh the adapter, so the next bind redraws the button. A ShakeDetector, registered in
 * onResume and unregistered in onPause and onStop, opens the bug-report screen when the device is
 * shaken.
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
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Activity_RecentShowsMore extends AppCompatActivity {
    /**
     * Both tokens come from the UserSession map. accessToken is read again before each request, so
     * a value stored after onCreate is still picked up.
     */
    private String accessToken, apiToken;
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    private ShowsAdapter adapter;
    private TextView errorMessage;
    /**
     * The same list instance is handed to ShowsAdapter, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<ShowItem2> shows;
    private LinearLayout errorLayout;
    private Activity activity;
    private UserSession preferences;
    private ImageButton backButton;
    private CustomProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * Highest page number reported by the server. Starting at 1 lets the first hasLoadedAllItems
     * check (0 >= 1 is false) allow one load before any response arrives.
     */
    private int lastPage = 1;
    private TextView pageTitle;
    private FontHelper viewStyler;

    private boolean isLoading = false;
    /**
     * Number of the last page requested. A value of 0 means nothing has been requested yet,
     * because loadMoreTask increments it before calling loadShows.
     */
    private int currentPage = 0;
    /**
     * Static, so it is shared by every instance of this activity and rebuilt by each onCreate.
     */
    private static ZentalorApi zentalorApi;
    private AppHelper notifier;
    private static String feedbackTitle = "BETA-FEEDBACK from ";
    /**
     * Static and cleared at the start of each onCreate before the device and user details are
     * appended to it.
     */
    private static String feedbackBody = "";
    private Handler handler;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Registered only between onResume and onPause, so shakes are ignored while the screen is not
     * in the foreground.
     */
    private ShakeDetector shakeListener;

    // Requests the following page after the pagination delay and clears the loading flag.
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            // Incremented before the request, so successive runs ask for page "1", then "2", and
            // so on, as a decimal string.
            currentPage++;
            loadShows(apiToken, String.valueOf(currentPage));
            isLoading = false;
        }
    };

    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Setting the flag before posting makes isLoading() return true during the 3000 ms
            // wait, which stops Paginate from scheduling a second task for the same page.
            isLoading = true;
            handler.postDelayed(loadMoreTask, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging stops once the counter reaches or passes the last page number from the
            // server. lastPage starts at 1 and is overwritten by every successful response, so
            // with lastPage 3 the callback keeps asking until currentPage reaches 3.
            return currentPage >= lastPage;
        }
    };

    /**
     * Views must be bound before the font and visibility calls below, and zentalorApi, preferences
     * and the tokens must exist before Paginate is built, because Paginate can ask for the first
     * page right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_shows_more);
        bindViews();
        activity = this;
        viewStyler = new FontHelper(activity);
        viewStyler.applySemiBoldFont(errorMessage);
        new StatusBarHelper(activity).applyWindowTheme(7);
        notifier = new AppHelper(activity);
        zentalorApi = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(activity);
        preferences = new UserSession(activity);
        HashMap<String, String> details = preferences.getUserData();
        apiToken = details.get("api_token");
        accessToken = details.get("access_token");
        recyclerView.setNestedScrollingEnabled(false);
        shows = new ArrayList<>();
        // Two columns. This matches the span size of 2 returned for the loading row below, so the
        // spinner row fills the full width.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // getDividerSpacing converts 0 dp, which is 0 px, so cards get no extra gap from this
        // decoration.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShowsAdapter(activity, shows);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        handler = new Handler();
        // Together with the two resets below, this leaves pagination in its initial state: no
        // pending task, not loading, and no page requested.
        handler.removeCallbacks(loadMoreTask);
        isLoading = false;
        currentPage = 0;
        // The loading trigger threshold of 2 makes onLoadMore fire when the list is scrolled to
        // within 2 items of its end.
        Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 2;
                    }
                })
                .build();

        viewStyler.applySemiBoldFont(pageTitle);

        Date date = new Date();
        // Uses a 12-hour clock ("hh") with an AM/PM marker ("a"), so the timestamp in the feedback
        // text needs the marker to be unambiguous.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateTime = sdf.format(date);

        feedbackTitle = feedbackTitle;
        String deviceName = DeviceName.getDeviceName();
        String osVersion = notifier.getDeviceInfo();
        String version = "Version Code: " + 103 + " Version : " + "2.9.0";
        String user_email_id = details.get("email");

        feedbackBody = "";
        // The blank lines leave space for the user to type above the separator. Device name, OS
        // info, the hard-coded version text, the timestamp and the stored email follow below it.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceName
                + "\n" + osVersion + "\n" + version + "\n" + currentDateTime + "\n"
                + "Username: " + "" + "\n" + "Email Id: " + user_email_id +"\n\n\n";

        sensorManager = (SensorManager) getSystemService((Context.SENSOR_SERVICE));
        // The assert only has an effect when assertions are enabled. Otherwise a null manager
        // would fail later in onResume.
        assert sensorManager != null;
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeDetector();
        shakeListener.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // The threshold is applied just before the report screen opens, on every shake the
                // detector reports.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering twice (once in onPause, then again here) is harmless, because
        // SensorManager ignores a listener that is not registered.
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
        // SENSOR_DELAY_UI gives a moderate sampling rate, enough for shake detection without the
        // fastest update rate.
        sensorManager.registerListener(shakeListener, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Looks up views in the inflated layout, so it must run after setContentView. The back image
     * button behaves like the system back key.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.recyclerView_ShowsDis);
        errorMessage = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The api_token parameter is sent as given, while the access token is reloaded from
     * preferences on each call. With no network, only a toast is shown and currentPage is not
     * rolled back.
     */
    private void loadShows(final String api_token, final String currentPage) {
        if (AppHelper.isNetworkConnected(activity)) {
            final HashMap<String, String> details = preferences.getUserData();
            accessToken = details.get("access_token");
            zentalorApi
                    .getRecentShows("No", "No", accessToken, api_token, currentPage)
                    .enqueue(new Callback<AllShowsResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AllShowsResponse> call,
                                               @NonNull Response<AllShowsResponse> response) {
                            // A null body, such as from an HTTP error status, ends handling
                            // without changing any view or lastPage.
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getStatus()) {
                                // lastPage is refreshed from every successful response, so
                                // hasLoadedAllItems follows the server's current page count.
                                lastPage = response.body().getData().getLastPage();
                                int total = response.body().getData().getShows().size();
                                // Items are appended, not replaced, so pages build up in request
                                // order. An empty page shows the error layout only when nothing
                                // has loaded before. After earlier pages it leaves the grid
                                // untouched.
                                if (total != 0) {
                                    errorMessage.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < total; i++) {
                                        // Episode and subscriber counts become strings here,
                                        // because bindHolder compares them against "1" to choose
                                        // the singular or plural label.
                                        ShowItem2 item = new ShowItem2(response.body().getData().getShows().get(i).getId(),
                                                response.body().getData().getShows().get(i).getTitle(),
                                                response.body().getData().getShows().get(i).getImage(),
                                                String.valueOf(response.body().getData().getShows().get(i).getEpisodeCount()),
                                                String.valueOf(response.body().getData().getShows().get(i).getSubscriberCount()),
                                                response.body().getData().getShows().get(i).getSubscribedStatus(),
                                                response.body().getData().getShows().get(i).isSubscribed());
                                        shows.add(item);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (shows.isEmpty()) {
                                    errorMessage.setVisibility(View.VISIBLE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                response.body().getMessage();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                        }
                    });
        } else {
            notifier.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * An inner class, so it reaches the activity's fonts, resources, preferences, progress dialog
     * and subscription methods directly.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {
        private final Context context;
        private final List<ShowItem2> shows;

        private ShowsAdapter(Context context, List<ShowItem2> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, final int position) {
            bindHolder(holder, position);
        }

        @NonNull
        public ShowViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(view);
        }

        /**
         * The position captured here is passed to subscribeShow and unsubscribeShow, which update
         * shows.get(position) when their responses arrive. The ImageLoader requests a 240 by 240
         * image.
         */
        public void bindHolder(@NonNull ShowViewHolder holder, final int position) {
            final ShowItem2 show = shows.get(position);
            new ImageLoader(context, show.getShowImage(), holder.logoView, "240", "240", 0, 3);
            holder.nameView.setText(show.getShowName());
            // Only the exact string "1" gets the singular label. For example, "1" gives "1
            // Episode", while "0" or "12" give "0 Episodes" and "12 Episodes".
            if (show.getEpisodeCount().equals("1")) {
                holder.episodeCountView.setText(show.getEpisodeCount() + " Episode");
            } else {
                holder.episodeCountView.setText(show.getEpisodeCount() + " Episodes");
            }

            if (show.getSubscriberCount().equals("1")) {
                holder.subscriberCountView.setText(show.getSubscriberCount() + " Subscriber");
            } else {
                holder.subscriberCountView.setText(show.getSubscriberCount() + " Subscribers");
            }
            // The boolean flag is recomputed from the status string on every bind. This is why the
            // subscription callbacks update both the string and the flag.
            if (show.getSubscribedStatus().equals("true")) {
                show.setSubscribed(true);
                holder.followButton.setBackgroundResource(R.drawable.right_48);
            } else {
                show.setSubscribed(false);
                holder.followButton.setBackgroundResource(R.drawable.plus_48);
            }
            holder.followButton.setBackground(show.isSubscribed() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // Read once per bind and captured by the click listener below.
            final String userApiToken = preferences.getUserData().get("api_token");
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subscribing needs no confirmation and shows the progress dialog at once.
                    // Unsubscribing checks the network first, then asks for confirmation.
                    if (!show.isSubscribed()) {
                        progressDialog.show();
                        subscribeShow(userApiToken, show.getShowId(), position);
                    } else {
                        if (AppHelper.isNetworkConnected(activity)) {
                            showUnsubscribeDialog(
                                    position,
                                    getResources().getString(R.string.unsubscribeshowTitle),
                                    getResources().getString(R.string.unsubscribeshowName),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    shows.get(position));
                        } else {
                            notifier.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            // Opens the detail screen with the id passed as a string extra and an empty image
            // link, but only when a connection is available.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(activity)) {
                        Intent showsDetailIntent = new Intent(activity, Activity_ShowsDetail.class);
                        showsDetailIntent.putExtra("show_id", String.valueOf(show.getShowId()));
                        showsDetailIntent.putExtra("showImageLink", "");
                        startActivity(showsDetailIntent);
                    } else {
                        notifier.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        /**
         * Fonts are applied once per holder when it is created, not on every bind, because
         * recycled holders keep their typefaces.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoView;
            final TextView nameView;
            final TextView episodeCountView;
            final TextView subscriberCountView;
            final ImageButton followButton;
            final CardView cardView;

            ShowViewHolder(View itemView) {
                super(itemView);
                logoView = itemView.findViewById(R.id.imgV_showLogo);
                nameView = itemView.findViewById(R.id.txt_showName);
                episodeCountView = itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountView = itemView.findViewById(R.id.txt_showSubscriberCount);
                followButton = itemView.findViewById(R.id.imgB_followBoard);
                cardView = itemView.findViewById(R.id.cardV_shows);
                // Raises the follow button above the card's other children in z-order, so it gets
                // touches ahead of the card's click listener.
                followButton.bringToFront();
                viewStyler.applySansRegularFont(nameView);
                viewStyler.applySemiBoldFont(episodeCountView);
                viewStyler.applySansRegularFont(subscriberCountView);
            }
        }
    }

    private int getDividerSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar home item is handled here. It acts as back and returns true to mark the
        // event as consumed.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Reuses an "add new board" layout. The heading, data text and board-name field are filled in
     * and then hidden, so only txt_content shows the combined question.
     */
    private void showUnsubscribeDialog(final int position, String headingText, String dataText, String okText, String cancelText, final ShowItem2 show) {
        dialog = new Dialog(activity);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogImage = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataTextView = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText dialogBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);
        dialogHeading.setText(headingText + "?");
        dataTextView.setText(dataText);
        dialogHeading.setVisibility(View.GONE);
        dataTextView.setVisibility(View.GONE);
        dialogOkButton.setText(okText);
        dialogCancelButton.setText(cancelText);
        viewStyler.applySemiBoldFont(dialogHeading);
        viewStyler.applySansRegularFont(dataTextView);
        viewStyler.applySansRegularFont(dialogBoardName);
        viewStyler.applySemiBoldFont(dialogOkButton);
        viewStyler.applySemiBoldFont(dialogCancelButton);
        viewStyler.applySansRegularFont(txt_content);
        dialogBoardName.setText(show.getShowName());
        dialogBoardName.setEnabled(false);
        dialogBoardName.setBackground(null);
        dialogBoardName.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        // The colour span starts at the end of headingText and ends one character past the length
        // of headingText plus the name, so it covers the space and the show name. For example, a
        // heading of 5 characters and the name "Tech" give the span 5 to 10, which is " Tech".
        String text = headingText + " " + show.getShowName() + " ?";
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), headingText.length(), (headingText + show.getShowName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked before the progress dialog appears, so an offline tap
                // leaves the dialog open for another try.
                if (!AppHelper.isNetworkConnected(activity)) {
                    notifier.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                // The api_token is read from a new UserSession at tap time rather than from the
                // value captured when the card was bound.
                UserSession session = new UserSession(activity);
                final String userApiToken = session.getUserData().get("api_token");
                progressDialog.show();
                // The confirmation closes before the request starts. The progress dialog stays
                // until the response or failure callback dismisses it.
                dialog.dismiss();
                if (AppHelper.isNetworkConnected(activity)) {
                    unsubscribeShow(userApiToken, show.getShowId(), position);
                } else {
                    notifier.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Dismisses any progress dialog that is still showing before the confirmation appears.
        progressDialog.dismiss();
        dialog.show();
    }

    /**
     * Always called right after progressDialog.show(). Every callback path dismisses the dialog:
     * null body, any status, or transport failure.
     */
    private void subscribeShow(String api_token, int show_id, final int position) {
        final HashMap<String, String> details = preferences.getUserData();
        accessToken = details.get("access_token");
        zentalorApi
                .subscribeToShow("No", "No", accessToken, api_token, String.valueOf(show_id))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject responseBody = response.body();
                        if (responseBody == null) {
                            progressDialog.dismiss();
                            return;
                        }
                        // Only a true "status" changes local state. Both the flag and the status
                        // string are set, so the adapter's next bind draws the checkmark icon.
                        if (responseBody.get("status").getAsBoolean()) {
                            String message = responseBody.get("message").getAsString();
                            shows.get(position).setSubscribed(true);
                            shows.get(position).setSubscribedStatus("true");
                            adapter.notifyDataSetChanged();
                            notifier.showToast(message);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Shows its result in the same way as subscribeShow, but it is reached only from the
     * confirmation dialog's OK button.
     */
    private void unsubscribeShow(String api_token, int show_id, final int position) {
        final HashMap<String, String> details = preferences.getUserData();
        accessToken = details.get("access_token");
        zentalorApi
                .unsubscribeFromShow("No", "No", accessToken, api_token, String.valueOf(show_id))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject responseBody = response.body();
                        if (responseBody == null) {
                            progressDialog.dismiss();
                            return;
                        }
                        if (responseBody.get("status").getAsBoolean()) {
                            String message = responseBody.get("message").getAsString();
                            notifier.showToast(message);
                            // The status string must become "false" as well as the flag, because
                            // bindHolder sets the flag from the string. Setting only the boolean
                            // would be undone on the next bind.
                            shows.get(position).setSubscribedStatus("false");
                            shows.get(position).setSubscribed(false);
                            adapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                        } else {
                            notifier.showToast("");
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        // A transport failure only dismisses the progress dialog. The show stays
                        // marked as subscribed.
                        progressDialog.dismiss();
                    }
                });
    }
}
