/*
 * Lists the shows of one smart playlist, picked by the "boardId" intent extra, in a two-column
 * grid, and lets the user remove them from it. Pages come from getPlaylistShows through loadShows,
 * which fills the shared shows list that ShowAdapter also holds, so a notify after each change
 * redraws the grid. Shows can be removed together, by tapping cards and pressing submit, or
 * singly, through a card's button after a confirm dialog; either way removeShow calls
 * removePlaylistShows and then reloads from page 1. currentPage, totalPages and isLoading are
 * shared by onResume, the Paginate callbacks, fakeLoadRunnable and removeShow. onCreate must set
 * up views, tokens and the API client before onResume sends the first request.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.FontHelper;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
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

public class ActivityRemoveShowsFromSmartPlaylist extends AppCompatActivity {


    /**
     * Static, so the feedback text built in onCreate is shared by every instance of this screen
     * and rebuilt each time one is created.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private RecyclerView recyclerView;
    Button submitButton;
    int boardId;

    ImageButton addShowsButton;
    /**
     * Static but rebuilt in every onCreate, before onResume first calls loadShows.
     */
    private static ZentalorApi apiService;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private Toolbar toolbar;
    private CustomProgressDialog progressDialog;
    private FontHelper fontHelper;
    private TextView pageTitle;
    private TextView errorMessage;
    private LinearLayout errorLayout;
    private Activity activity;
    private ShimmerFrameLayout shimmerContainer;
    private ImageButton backButton;
    private ShowAdapter adapter;
    private List<ShowItem2> shows;
    private UserSession userSession;
    private String apiToken;
    private String accessToken;
    private AppHelper messenger;
    /**
     * Starts at 1 and is overwritten by the total in each successful page response; paging
     * compares currentPage against it.
     */
    private int totalPages = 1;
    /**
     * The last page number requested. onResume and removeShow reset it to 1, and the paging code
     * raises it.
     */
    private int currentPage;
    /**
     * Reported to Paginate through isLoading(), so no new onLoadMore comes while it is true.
     */
    private boolean isLoading;
    private Handler handler;
    /**
     * Posted 3 s after each onLoadMore. It advances the page again and loads it if it is within
     * range, then clears isLoading. With totalPages 3, onLoadMore moves 1 to 2 and loads page 2; 3
     * s later this moves 2 to 3 and loads page 3.
     */
    private final Runnable fakeLoadRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= totalPages) {
                Log.d("RemoveSHows",currentPage+"  page1");
                loadShows(apiToken, boardId, String.valueOf(currentPage));
                Log.e("showsdis_list", "fakeCallback");
                isLoading = false;
            } else {
                isLoading = false;
            }
        }
    };

    /**
     * Cuts the last character whatever it is, so callers check for the comma first: "5,9," becomes
     * "5,9". A null or empty input gives null.
     */
    public static String removeTrailingComma(String str) {
        return (str != null && str.length() != 0) ? str.substring(0, str.length() - 1) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches the current
        // content view.
        setContentView(R.layout.activity_remove_shows);

        bindViews();
        activity = this;
        fontHelper = new FontHelper(activity);
        fontHelper.applySemiBoldFont(errorMessage);
        StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
        statusBarHelper.applyWindowTheme(7);

        messenger = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(activity);

        // If the extra is missing, boardId is 0 and that value is sent in every request.
        boardId = getIntent().getIntExtra("boardId", 0);
        Log.d("RemoveSHows","boardId  "+boardId);

        userSession = new UserSession(activity);
        // Both tokens are read once here. loadShows and removeShow read access_token again on each
        // call, so a refreshed token is picked up.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        recyclerView.setNestedScrollingEnabled(false);
        shows = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps this same list object, so the activity's adds and clears reach the
        // grid once it is notified.
        adapter = new ShowAdapter(activity, shows);
        adapter.notifyDataSetChanged();

        recyclerView.setAdapter(adapter);

        // The Handler uses this thread's looper. removeCallbacks drops any fakeLoadRunnable still
        // queued before paging restarts at 0.
        handler = new Handler();
        handler.removeCallbacks(fakeLoadRunnable);
        isLoading = false;
        currentPage = 0;

        // Paginate calls onLoadMore when the user scrolls within 2 items of the end. The loading
        // row spans 2 columns, so it fills a whole row of the two-column grid.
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

        fontHelper.applySemiBoldFont(pageTitle);

        // The feedback text holds the device name, device info, app version, the time with a
        // 12-hour clock and AM/PM marker, and the user's email.
        Date dateNow = new Date();
        SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String date = dateFormatForMonth.format(dateNow);
        feedbackSubject = feedbackSubject;
        String androidOS = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String device = messenger.getDeviceInfo();
        String version = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = user.get("email");
        feedbackBody = "";
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + androidOS + "\n" + device + "\n" + version + "\n" + date + "\nUsername: \nEmail Id: " + email + "\n\n\n";

        // The accelerometer feeds ShakeDetector. The listener is registered in onResume and
        // removed in both onPause and onStop.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // On each shake this sets Instabug's shake threshold, then opens its reporting
                // screen.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the shows chosen by a tap on their card go into the id list. For chosen
                // shows 5 and 9 the result is "5,9," before the trailing comma is cut.
                String ids = "";
                // Becomes true only when at least one show is chosen, which also means ids is
                // non-empty and ends with a comma.
                Boolean isChecked = false;
                for (int i = 0; i < shows.size(); i++) {
                    if (shows.get(i).isSubscribed()) {
                        ids += shows.get(i).getId() + ",";
                        isChecked = true;
                    }
                }

                if (isChecked) {
                    // The check on the last character guards removeTrailingComma, which would
                    // otherwise drop part of an id.
                    String last = "" + ids.charAt(ids.length() - 1);
                    if (last.equals(","))
                       ids = ActivityRemoveShowsFromSmartPlaylist.removeTrailingComma(ids);
                    // The request goes out only when online. The progress dialog shown here is
                    // dismissed by removeShow's callbacks, or by the reload that follows.
                    if (AppHelper.isNetworkConnected(activity)) {
                        progressDialog.show();
                        removeShow(apiToken, boardId, ids);
                    } else {
                        messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                } else {
                    messenger.showToast("Select Atleast One Show");
                }

            }
        });

        addShowsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // boardId is sent as a String extra here, while this screen reads its own boardId
                // as an int extra. Request code 7.
                Intent intent = new Intent(ActivityRemoveShowsFromSmartPlaylist.this, AddShowsToSmartPlaylistActivity.class);
                intent.putExtra("boardId", "" + boardId);
                intent.putExtra("caller", "fromAddOrRemoveShows");
                startActivityForResult(intent, 7);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is also removed in onPause. Removing a listener that is no longer
        // registered does nothing.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen restarts the placeholder, registers the shake listener and
        // reloads from page 1. A return from the add-shows screen therefore shows the current
        // list.
        shimmerContainer.startShimmer();
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
        currentPage = 1;
        // The list is emptied before the adapter is notified; notification comes when the page-1
        // response arrives.
        shows.clear();
        loadShows(apiToken, boardId, String.valueOf(currentPage));
        Log.e("showsdis_list", "onResume");
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.recyclerView_ShowsDis);
        errorMessage = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        submitButton = findViewById(R.id.submitButton);
        backButton = findViewById(R.id.imgB_back_collapsed);
        addShowsButton = findViewById(R.id.add_new_shows);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed(); //backButtonCollapsed
            }
        });

        shimmerContainer = findViewById(R.id.shimmer_view_container);

    }

    /**
     * When offline, this only shows a toast and changes nothing. firstPage makes a page-1 response
     * replace the list rather than append to it, so reloads from onResume and removeShow start
     * over.
     */
    private void loadShows(String apiToken, int boardid, String pageNo) {
        if (AppHelper.isNetworkConnected(activity)) {
            HashMap<String, String> user = userSession.getUserData();
            accessToken = user.get("access_token");
            Log.d("RemoveSHows",boardid+"  "+pageNo);
            final boolean firstPage = "1".equals(pageNo);
            apiService.getPlaylistShows("No", "No", accessToken, apiToken, boardid + "", pageNo).enqueue(new Callback<AllShowsResponse>() {
                @Override
                public void onResponse(@NonNull Call<AllShowsResponse> call, @NonNull Response<AllShowsResponse> response) {
                    if (response.isSuccessful()) {
                        // Whether a response is accepted depends on its status flag as well as the
                        // HTTP code. The total page count is stored before rows are added, so
                        // hasLoadedAllItems compares against the new value.
                        if (response.body().getStatus()) {
                            showContent();
                            progressDialog.dismiss();
                            Log.d("RemoveSHows1",""+response.body().getData().getTotalPages());
                            totalPages = response.body().getData().getTotalPages();
                            int size = response.body().getData().getShows().size();

                            if (firstPage)
                                shows.clear();

                            // An empty page shows the error layout and hides the grid. On a later
                            // page this hides rows that were already loaded.
                            if (size != 0) {
                                errorMessage.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                for (int i = 0; i < size; i++) {
                                    // Every row is built unchosen, so a reload clears all earlier
                                    // card selections. The episode and subscriber counts are
                                    // stored as Strings.
                                    ShowItem2 showItem = new ShowItem2(response.body().getData().getShows().get(i).getId().intValue(),
                                            response.body().getData().getShows().get(i).getTitle(), response.body().getData().getShows().get(i).getImage(),
                                            String.valueOf(response.body().getData().getShows().get(i).getEpisodeCount()), String.valueOf(response.body().getData().getShows().get(i).getSubscriberCount()), response.body().getData().getShows().get(i).getDescription(), false);
                                    shows.add(showItem);
                                }


                                adapter.notifyDataSetChanged();
                            } else {
                                errorMessage.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.VISIBLE);

                                adapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.GONE);

                            }
                        } else {
                            progressDialog.dismiss();
                            String message = response.body().getMessage();
                            messenger.showToast(message);
                        }
                    } else {
                        progressDialog.dismiss();
                        // Only these codes end the shimmer and reveal the grid. For any other
                        // unsuccessful code, the placeholder keeps running.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            showContent();
                        }
                    }
                    // This dismiss covers every response branch, including those above that
                    // already dismissed.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<AllShowsResponse> call, @NonNull Throwable t) {
                    // A network failure ends the placeholder but shows no message and leaves the
                    // progress dialog as it was.
                    showContent();

                }
            });
        } else {
            messenger.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * oneId is a single id or a comma-separated list. On success the paging state is reset to page
     * 1 of 1 and the list is reloaded, and that reload dismisses the dialog. A false status shows
     * the server's message.
     */
    private void removeShow(String apiToken, final int boardid, String oneId) {
        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        apiService.removePlaylistShows("No", "No", accessToken, apiToken, boardid + "", oneId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    assert result != null;
                    if (result.get("status").getAsBoolean()) {
                        AppState.isFirstLaunch = true;
                        messenger.showToast("Show Removed");
                        shows.clear();
                        currentPage = 1;
                        // totalPages drops to 1 so hasLoadedAllItems reports done until the
                        // reloaded page 1 supplies the real total.
                        totalPages = 1;
                        loadShows(apiToken, boardid, String.valueOf(currentPage));
                        Log.e("show_list", "onResponse");
                    } else {
                        progressDialog.dismiss();
                        String message = result.get("message").getAsString();
                        messenger.showToast(message);
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // currentPage rises even when it passes totalPages. With totalPages 2 and currentPage
            // 2, it becomes 3, nothing loads and isLoading is cleared. isLoading stays true after
            // a load until fakeLoadRunnable runs, because loadShows's callbacks never clear it.
            currentPage++;
            if (currentPage <= totalPages) {
                Log.d("RemoveSHows",currentPage+"  page");
                isLoading = true;
                loadShows(apiToken, boardId, String.valueOf(currentPage));
                Log.e("showsdis_list", "onLoadMore");
                handler.postDelayed(fakeLoadRunnable, 3 * 1000);

            } else {
                isLoading = false;
            }


        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging ends once currentPage reaches or passes totalPages. onResume and removeShow
            // set currentPage to 1 before loading, so a one-page board counts as fully loaded from
            // the start.
            return (currentPage >= totalPages);
        }
    };

    /**
     * Converts 0 dp to pixels, which is 0 at any density, so the grid items get no spacing.
     */
    private int getDividerSpacing() {
        int spacing_in_pixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        return spacing_in_pixels;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each ShowItem2 to a card_remove_show card. The list it holds is the activity's shows
     * list, so changes made by either side are seen by both.
     */
    class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowViewHolder> {
        private final List<ShowItem2> items;
        private final Context context;

        private ShowAdapter(Context context, List<ShowItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        @NonNull
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_remove_show, parent, false);
            return new ShowViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
            final ShowItem2 item = items.get(position);

            // The image is loaded into logoView at a requested 240 by 240.
            new ImageLoader(context, item.getImage(), holder.logoView, "240", "240", 0,3);
            holder.nameView.setText(item.getTitle());

            holder.followButton.setBackgroundResource(R.drawable.right_48);
            // The token is read from the session again on each bind, and the click below uses that
            // value.
            final String apiToken = userSession.getUserData().get("api_token");
            // The remove button asks for confirmation. Yes removes only this show through
            // removeShow, with no progress dialog shown first.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.MyDialogStyle);
                    alert.setTitle("Conformation");
                    alert.setMessage("remove " + item.getTitle());
                    alert.setCancelable(true);
                    alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeShow(apiToken, boardId, item.getId() + "");
                            dialog.cancel();
                        }
                    });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            });
            // A chosen show (the row's subscribed flag) is marked with the selection colour.
            holder.cardView.setCardBackgroundColor(getResources().getColor(item.isSubscribed() ? R.color.selected_episode : android.R.color.white));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A card tap chooses the show for submit, or unchooses it; offline it only
                    // reports the missing connection.
                    if (!AppHelper.isNetworkConnected(activity)) {
                        messenger.showToast(getResources().getString(R.string.noInternetConnection));
                    } else {
                        item.setSubscribed(!item.isSubscribed());
                        // getAdapterPosition gives the holder's current position, which may differ
                        // from the position it was bound at if rows have moved since.
                        notifyItemChanged(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up a card's child views and sets their fonts once, when the card is inflated, so
         * rebinds reuse them.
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
                // Draws the remove button above its sibling views so it stays visible and can be
                // tapped over the card.
                followButton.bringToFront();

                fontHelper.applySansRegularFont(nameView);
                fontHelper.applySemiBoldFont(episodeCountView);
                fontHelper.applySansRegularFont(subscriberCountView);


            }
        }
    }

    /**
     * Ends the shimmer placeholder and reveals the grid. loadShows calls it on success, on network
     * failure and on the listed error codes.
     */
    public void showContent() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }



}
