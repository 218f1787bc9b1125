/*
 * Lists the shows passed in the opmlShowList intent extra as a two-column grid with every show
 * preselected, and subscribes the user to the chosen ones in a single request. selectedShowIds is
 * the shared selection state: onCreate fills it with each show id, the adapter's follow buttons
 * remove and re-add ids, and the subscribe button joins it into a comma-separated string.
 * subscribeShows sends that string with the stored tokens behind a loading dialog and closes the
 * screen when the server reports success. A ShakeDetector registered in onResume opens Instabug on
 * a shake.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ItemStats;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_OPMLShows extends AppCompatActivity {

    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private static String deviceName, connectionInfo, versionInfo, dateTime, userEmail;
    /**
     * Static, so one Retrofit service is shared by every instance; each onCreate rebuilds it.
     */
    private static ZentalorApi showsService;
    private List<ShowItem2> subscriptions;
    private HashMap<String, String> sessionData;
    private FontHelper fontHelper;
    private AppHelper appUtils;
    private Activity activity;
    private UserSession sessionManager;
    private CustomProgressDialog loadingDialog;
    private TextView pageTitle, errorMessage;
    private ImageButton backButtonCollapsed;
    private LinearLayout errorLayout;
    private RecyclerView showsRecyclerView;
    private ShowsAdapter showsAdapter;
    private int page = 1;
    private String apiToken, accessToken;
    private int itemCount = 0;
    private boolean isRefreshing = false;
    private Toolbar toolbar;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    ArrayList<ItemStats> shows;
    /**
     * Ids of the shows currently chosen for subscription; created in initViews, filled with every
     * show id in onCreate and changed by the follow buttons.
     */
    ArrayList<Integer> selectedShowIds;
    Button subscribeAllButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_updated_shows_more);
        // Must run before the loop below, since it creates selectedShowIds and the loop adds to
        // it.
        initViews();

        activity = this;
        fontHelper = new FontHelper(activity);
        fontHelper.applySemiBoldFont(errorMessage);
        new StatusBarHelper(activity).applyWindowTheme(7);
        shows = new ArrayList<>();
        // The extra replaces the empty list above; it must be present, because a null list makes
        // the size call below throw.
        shows = (ArrayList<ItemStats>) getIntent().getSerializableExtra("opmlShowList");

        // Every show starts selected: for shows with ids 4, 7 and 9 the list becomes [4, 7, 9].
        for (int i = 0; i < shows.size(); i++) {
            selectedShowIds.add(shows.get(i).getId());
        }

        appUtils = new AppHelper(activity);
        showsService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        loadingDialog = new CustomProgressDialog(activity);
        sessionManager = new UserSession(activity);
        sessionData = sessionManager.getUserData();
        // Read once here; subscribeShows reads the access token again from the session before each
        // request.
        apiToken = sessionData.get("api_token");
        accessToken = sessionData.get("access_token");

        showsRecyclerView.setNestedScrollingEnabled(false);
        subscriptions = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        showsRecyclerView.setLayoutManager(layoutManager);
        // dpToPx converts 0 dp, which rounds to 0 px on any display, so the decoration is given a
        // spacing of 0.
        showsRecyclerView.addItemDecoration(new SpacingItemDecoration(dpToPx()));
        showsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps the same list object as the activity, so both see the same items.
        showsAdapter = new ShowsAdapter(activity, shows);
        showsAdapter.notifyDataSetChanged();
        showsRecyclerView.setAdapter(showsAdapter);

        fontHelper.applySemiBoldFont(pageTitle);
        Date systemTime = new Date();
        // hh is the 12-hour field, so the a marker supplies AM or PM.
        SimpleDateFormat systemFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        dateTime = systemFormat.format(systemTime);
        feedbackSubject = feedbackSubject;
        deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        connectionInfo = appUtils.getDeviceInfo();
        versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        userEmail = sessionData.get("email");
        feedbackBody = "";
        // The body leaves blank lines for the user's text above a separator, followed by device
        // name, connection details, version, time and email.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"
                + "________________________\n" + deviceName + "\n" + connectionInfo + "\n"
                + versionInfo + "\n" + dateTime + "\nUsername: \n" + "Email Id: " + userEmail + "\n\n\n";

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        subscribeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins every selected id with a trailing comma, e.g. [4, 7, 9] gives 4,7,9,
                // before the trim below.
                String selectedItems = "";
                Boolean checkStatus = false;
                for (int x = 0; x < selectedShowIds.size(); x++) {
                    selectedItems += selectedShowIds.get(x) + ",";
                    checkStatus = true;
                }
                // checkStatus is true only when at least one id is selected; an empty selection
                // shows a toast and sends nothing.
                if (checkStatus) {

                    // When the list is non-empty the string always ends with a comma, so the trim
                    // always runs: 4,7,9, becomes 4,7,9.
                    String last = "" + selectedItems.charAt(selectedItems.length() - 1);
                    if (last.equals(",")) {
                        selectedItems = removeTrailingComma(selectedItems);
                    }
                    // Connectivity is checked before the dialog is shown, so the dialog appears
                    // only when a request is actually sent; each callback in subscribeShows
                    // dismisses it.
                    if (AppHelper.isNetworkConnected(activity)) {
                        loadingDialog.show();
                        subscribeShows(apiToken, selectedItems);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                } else {
                    appUtils.showToast("Select Atleast One Show");
                }
            }
        });
    }

    /**
     * Drops the last character whatever it is, e.g. 4,7, gives 4,7; null or empty input returns
     * null rather than the input.
     */
    public static String removeTrailingComma(String str) {

        if (str == null || str.length() == 0) {
            return null;
        }
        str = str.substring(0, str.length() - 1);
        return str;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener was already removed in onPause, which runs before onStop; it is registered
        // again only in onResume.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Besides finding views, creates the empty selectedShowIds list that onCreate fills, and fixes
     * the title to Shows.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        selectedShowIds = new ArrayList<>();
        pageTitle = findViewById(R.id.txt_pagetitle);
        pageTitle.setText("Shows");
        showsRecyclerView = findViewById(R.id.recyclerView_ShowsDis);
        subscribeAllButton = findViewById(R.id.btn_subscribe_all_selected_shows);
        errorMessage = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        backButtonCollapsed = findViewById(R.id.imgB_back_collapsed);
        backButtonCollapsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds each ItemStats to a grid card, using its title as the show name, its subtitle as the
     * image link, its count as the episode total and its id for selection.
     */
    class ShowsAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<ItemStats> shows;

        private ShowsAdapter(Context context, List<ItemStats> shows) {
            this.context = context;
            this.shows = shows;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createShowHolder(parent, viewType);
        }

        public ShowViewHolder createShowHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(view);
        }

        public void bindShow(ShowViewHolder holder, int position) {
            ItemStats item = shows.get(position);
            new ImageLoader(context, item.getSubtitle(), holder.logo, "240", "240", 0, 3);
            holder.showName.setText(item.getTitle());
            String count = "" + item.getCount();

            // Only a count of exactly 1 is singular; 0 shows as 0 Episodes.
            if (count.equals("1")) {
                holder.episodeCount.setText(count + " Episode");
            } else {
                holder.episodeCount.setText(count + " Episodes");
            }

            String imageLink = item.getSubtitle();
            // An image stored in internal storage under the show id, e.g. 12.png, takes
            // precedence; otherwise the subtitle link is loaded.
            File showImage = getFileStreamPath(item.getId() + ".png");
            if (showImage.exists()) {
                Bitmap bitmap = appUtils.loadInternalImage(Activity_OPMLShows.this, item.getId() + ".png");
                holder.logo.setImageBitmap(bitmap);
            } else {
                new ImageLoader(context, imageLink, holder.logo, "240", "240", 0, 3);
            }

            // The enabled flag is recomputed from selectedShowIds on every bind, so a recycled
            // card shows the selection of its current item, not its previous one.
            item.setEnabled(selectedShowIds.contains(item.getId()));
            holder.followButton.setBackground(item.getEnabled() ?
                    getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));
            String apiToken = sessionManager.getUserData().get("api_token");

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getEnabled()) {
                        // Boxing the id makes remove(Object) delete it by value; passing the int
                        // would call remove(int) and delete by position instead.
                        Integer show = new Integer(item.getId());
                        selectedShowIds.remove(show);
                        holder.followButton.setBackgroundResource(R.drawable.plus_48);
                        item.setEnabled(false);
                    } else {
                        // Only reached while the item is not enabled, and the flag tracks
                        // membership, so an id is not added twice.
                        selectedShowIds.add(item.getId());
                        holder.followButton.setBackgroundResource(R.drawable.right_48);
                        item.setEnabled(true);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShow((ShowViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView showName, episodeCount, subscriberCount;
            final ImageButton followButton;
            final CardView card;

            ShowViewHolder(View view) {
                super(view);
                logo = view.findViewById(R.id.imgV_showLogo);
                showName = view.findViewById(R.id.txt_showName);
                episodeCount = view.findViewById(R.id.txt_showEpisodeCount);
                subscriberCount = view.findViewById(R.id.txt_showSubscriberCount);
                followButton = view.findViewById(R.id.imgB_followBoard);
                card = view.findViewById(R.id.cardV_shows);
                // Draws the follow button above its sibling views in the card.
                followButton.bringToFront();
                // Fonts are applied once per holder when it is created, not on each bind.
                fontHelper.applySansRegularFont(showName);
                fontHelper.applySemiBoldFont(episodeCount);
                fontHelper.applySansRegularFont(subscriberCount);
            }
        }
    }

    private int dpToPx() {
        Resources r = getResources();
        // applyDimension scales the fixed 0 dp by display density, which is still 0, so the result
        // is 0 on every device.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * itemId is the comma-separated id list built by the subscribe button; the access token is
     * read fresh from the session, while token is the API token captured in onCreate.
     */
    private void subscribeShows(String token, String itemId) {
        HashMap<String, String> sharedSession = sessionManager.getUserData();
        accessToken = sharedSession.get("access_token");
        Call<JsonObject> call = showsService.subscribeMultipleShows("No",
                "No", accessToken, token, itemId);
        // enqueue runs the request off the main thread; Retrofit delivers these callbacks on the
        // main thread on Android, so they can touch views and call finish.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A true status shows the message and closes the screen. Otherwise the message is
                // shown and the list stays open; an error status has no body, so its own message is
                // shown.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    appUtils.showToast("" + response.message());
                    loadingDialog.dismiss();
                    return;
                }
                // The body must contain both status and message; a missing key makes get return
                // null and the conversion throw.
                boolean status = jsonObject.get("status").getAsBoolean();
                String message = jsonObject.get("message").getAsString();
                if (status) {
                    appUtils.showToast(message);
                    // finish closes the screen on success; the dialog is still dismissed below.
                    finish();
                } else {
                    appUtils.showToast(message);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // A network or conversion failure shows the throwable's message; as on the other
                // callback paths, the dialog is dismissed.
                appUtils.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }
}
