/*
 * Lists the user's shows in a two-column grid and works in one of two modes, chosen by the
 * "caller" intent extra. In board mode ("fromAddOrRemoveShows"), tapping a show's button sends it
 * to the server for the given boardId and then drops it from the list. In any other mode, taps
 * toggle ids in selectedShowIds, and the submit button creates a new smart playlist from the name,
 * description and privacy extras. onCreate reads the extras and wires the listeners, onStart
 * builds the displayed list and its adapter, and onResume fetches shows through loadShows, which
 * fills allShows and filteredShows; the search box then narrows filteredShows through filterShows.
 * The caller gets result code 7 when a playlist is created and 8 on any other exit, and a shake
 * opens the Instabug reporter while the screen is resumed.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.adapters.CustomEditText;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowData;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class AddShowsToSmartPlaylistActivity extends AppCompatActivity {
    private Toolbar searchToolbar;
    private ImageButton backButton;
    private ImageButton clearSearchButton;
    CustomEditText searchEditText;
    private FontHelper textStyler;
    private AppHelper messageHelper;
    private RecyclerView showsRecyclerView;
    private CustomProgressDialog loadingDialog;
    /**
     * Backs the adapter and is created in onStart, so the refresh listener, filterShows and the
     * loadShows callbacks all rely on onStart having run; loadShows and filterShows rebuild it,
     * and addShowToBoard shortens it.
     */
    private List<ShowData> filteredShows;
    private final List<ShowData> loadedShows = new ArrayList<>();
    /**
     * Ids of the shows ticked in create mode; it holds Integer objects, so removal has to go by
     * value, as the click handler does.
     */
    ArrayList<Integer> selectedShowIds = new ArrayList<>();
    /**
     * Full result of the last load; filterShows always rebuilds filteredShows from this list,
     * sharing the same ShowData objects.
     */
    private List<ShowData> allShows=new ArrayList<>();
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayout errorLayout;
    private TextView errorMessage;
    private UserSession sessionManager;
    private ShowsAdapter showsAdapter;
    public SwipeRefreshLayout refreshLayout;
    String apiToken;
    String accessToken;
    /**
     * Static, yet reassigned in every onCreate with a Retrofit instance built from this activity's
     * context.
     */
    private static ZentalorApi apiService;
    String callerName;
    String boardId;
    Context context = this;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeListener;
    Button submitButton;
    String playlistName;
    String playlistDesc;
    String playlistPrivate;
    int counter = 0;
    CustomProgressDialog progressDialog;


    /**
     * Drops the last character without checking what it is, so the caller checks for a trailing
     * comma first; null or empty input gives null. Example: "12,40," becomes "12,40".
     */
    public static String removeTrailingComma(String input) {
        if (input == null || input.length() == 0) {
            return null; // Return null if the input is null or empty
        }

        return input.substring(0, input.length() - 1);
    }

    /**
     * Must run right after setContentView, since onCreate uses submitButton and searchEditText at
     * once. The clear button empties the search box, which fires the text watcher and restores the
     * full list through filterShows.
     */
    private void bindViews() {
        searchToolbar = findViewById(R.id.toolbar_search);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        errorMessage = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);
        searchEditText = findViewById(R.id.editTxt_searched_word);
        showsRecyclerView = findViewById(R.id.recyclerView_myshows);
        submitButton = findViewById(R.id.submitButton);
        backButton = findViewById(R.id.backButton);
        clearSearchButton = findViewById(R.id.imgB_clearSearch);
        backButton.setOnClickListener(v -> onBackPressed());
        clearSearchButton.setOnClickListener(view -> searchEditText.setText(""));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shows_to_smart_playlist);
        bindViews();
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_search);
        setSupportActionBar(tb);
        // The "caller" extra sets the mode for the whole activity: "fromAddOrRemoveShows" means
        // adding to an existing board given by boardId, and any other value means building a new
        // smart playlist. A missing extra leaves callerName null, and equals then throws here.
        callerName=getIntent().getStringExtra("caller");
        if(callerName.equals("fromAddOrRemoveShows")){
            boardId=getIntent().getStringExtra("boardId");
            submitButton.setVisibility(View.GONE);
        } else {
            playlistName=getIntent().getStringExtra("SP_Name");
            playlistDesc=getIntent().getStringExtra("SP_Desc");
            playlistPrivate=getIntent().getStringExtra("SP_isPrivate");
            submitButton.setVisibility(View.VISIBLE);
        }

        sessionManager = new UserSession(this);
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        textStyler = new FontHelper(this);
        messageHelper = new AppHelper(this);
        loadingDialog=new CustomProgressDialog(this);
        apiService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        // Every edit re-filters the grid; only afterTextChanged does any work.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                 filterShows(s.toString());
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected ids into a comma list: for example, [12, 40] gives "12,40,"
                // and then "12,40" once the trailing comma is cut. check stays false only when
                // nothing is selected, which shows a toast instead of calling the server.
                StringBuilder showIds=new StringBuilder();
                AppState.isFirstLaunch = true;
                Boolean check=false;
                for(int j=0;j<selectedShowIds.size();j++){
                    showIds.append(selectedShowIds.get(j)).append(",");
                    check=true;
                }
                if(check){
                    String finalVal=showIds + "";
                    if((finalVal.charAt(finalVal.length()-1)+"").equals(",")){
                        showIds= new StringBuilder(removeTrailingComma(finalVal));
                    }
                    Log.d("Show Submit", String.valueOf(showIds));
                    createSmartPlaylist(apiToken,playlistName,playlistPrivate,playlistDesc,String.valueOf(showIds));
                } else {
                    messageHelper.showToast("Select Atleast One Show");
                }
            }
        });

        refreshLayout = findViewById(R.id.swipeRefresh);
        // A pull to refresh empties all lists and the selection before reloading, so earlier ticks
        // are lost; the shimmer stays until a loadShows callback hides it.
        refreshLayout.setOnRefreshListener(() -> {
            showLoading();
            filteredShows.clear();
            allShows.clear();
            selectedShowIds.clear();
            showsAdapter.notifyDataSetChanged();
            loadShows(apiToken);
        });


        // The accelerometer listener is registered only in onResume and removed in onPause; on a
        // shake it sets Instabug's shaking threshold to 800 and opens the reporter.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeListener = new ShakeDetector();
        shakeListener.setListener(count -> {
            BugReporting.setShakingThreshold(800);
            Instabug.show();
        });
    }


    /**
     * Sends the new playlist with the comma list of ids, after re-reading the access token from
     * the session. Only a successful response whose body has status true finishes the activity,
     * with result code 7 and extra Data "isFromSmartPlaylist"; every other outcome just closes the
     * progress dialog and leaves the screen open.
     */
    public void createSmartPlaylist(String apiToken,String playlistName,String isPrivate,String playlistDescription,String selectedShowIds){
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken= user.get("access_token");
        Call<JsonObject> json = apiService.addSmartPlaylist("No","No",accessToken, apiToken,playlistName, isPrivate,playlistDescription, selectedShowIds);
        json.enqueue( new Callback<JsonObject>() {
            public void onResponse( @NonNull Call<JsonObject> call,  @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    progressDialog.dismiss();
                    if(response.body()!=null) {
                        // Reads "status" from the JSON body as a boolean, so the body has to carry
                        // that key.
                        if (response.body().get("status").getAsBoolean()) {
                            messageHelper.showToast("Smart Playlist Created");
                            Intent in = new Intent();
                            in.putExtra("Data", "isFromSmartPlaylist");
                            setResult(7, in);
                            finish();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    if(response.code()==401||response.code()==403||response.code()==404||response.code()==405||response.code()==422||response.code()==500||response.code()==5000||response.code()==6000){
                    }
                }

            }
            @Override
            public void onFailure( @NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }



    /**
     * Called by the card button in board mode after it has shown loadingDialog, which this
     * callback dismisses. When status is true, the first show in filteredShows whose id, as a
     * string, equals showId is removed.
     */
    private void addShowToBoard(String boardId, String showId) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken= user.get("access_token");
        Call<JsonObject> json = apiService.addShowToSmartPlaylist("No","No",accessToken, apiToken,boardId, showId);
        json.enqueue( new Callback<JsonObject>() {
            public void onResponse( @NonNull Call<JsonObject> call,  @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();

                    assert jsonObject != null;
                    if(jsonObject.get("status").getAsBoolean()) {
                        messageHelper.showToast("Show Added");
                        loadingDialog.dismiss();
                        // Only filteredShows is trimmed; allShows keeps the show, so the next
                        // filterShows call can list it again.
                        for (int i = 0; i < filteredShows.size(); i++) {
                            if (String.valueOf(filteredShows.get(i).getId()).equals(showId)) {
                                filteredShows.remove(i);
                                break;
                            }
                        }
                        showsAdapter.notifyDataSetChanged();
                    } else {
                        loadingDialog.dismiss();
                        // When status is false, the server's "message" text is shown as a toast.
                        String message = jsonObject.get("message").getAsString();
                        messageHelper.showToast(message);
                    }
                } else {
                    loadingDialog.dismiss();
                    if(response.code()==401||response.code()==403||response.code()==404||response.code()==405||response.code()==422||response.code()==500||response.code()==5000||response.code()==6000){
                    }
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onFailure( @NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds filteredShows from allShows using a case-insensitive substring match in the default
     * locale. Names are de-duplicated after lowercasing, so the first show with a given name wins:
     * with shows "Alpha", "alpha talk" and "ALPHA" and the query "alp", the first two stay and
     * "ALPHA" is dropped. An empty query restores every show, duplicates included.
     */
    public void filterShows(String text) {
        text = text.toLowerCase(Locale.getDefault());
        filteredShows.clear();
        if (text.length() == 0) {
            filteredShows.clear();
            filteredShows.addAll(allShows);
        } else {
            filteredShows.clear();
            // To ensure unique names
            HashSet<String> uniqueNames = new HashSet<>();
            for (ShowData showData : allShows) {
                if (showData.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    String showName = showData.getName().toLowerCase();
                    if (uniqueNames.add(showName)) {
                        filteredShows.add(showData);
                    }
                }
            }
        }
        showsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the displayed list and adapter on every start, before onResume loads data into them;
     * the grid has two columns, and getItemSpacing sets the item spacing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        textStyler.applySemiBoldFont(errorMessage);
        filteredShows = new ArrayList<>();
        showsAdapter = new ShowsAdapter(this, filteredShows);
        GridLayoutManager numberOfColumns = new GridLayoutManager(this, 2);
        showsRecyclerView.setLayoutManager(numberOfColumns);
        showsRecyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        showsRecyclerView.setAdapter(showsAdapter);

    }

    /**
     * Registers the shake listener, starts the shimmer and fetches shows when a network is
     * available; without one, only a toast appears and the shimmer is left running. If
     * AppState.maxRetryAttempts equals 1, the screen closes at once through onBackPressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI);
        shimmerLayout.startShimmer();
        HashMap<String, String> user = sessionManager.getUserData();
        String userApiToken = user.get("api_token");
        if (AppHelper.isNetworkConnected(this)) {
            loadShows(userApiToken);
        } else {
            messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
        if (AppState.maxRetryAttempts == 1) {
            onBackPressed();
        }
    }

    /**
     * Converts 0 dp to pixels, which is 0 at any density, so the decoration adds no spacing.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Board mode fetches the shows tied to boardId through subscribeShows, and create mode fetches
     * all of the user's shows through getMyShowsAll; in both, the access token is re-read from the
     * session first.
     */
    private void loadShows(String apiToken) {
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        Call<ShowPageResponse> call;
        if(callerName.equals("fromAddOrRemoveShows")) {
            call = apiService.subscribeShows("No", "No", accessToken, apiToken, boardId);
        } else {
            call = apiService.getMyShowsAll("No","No", accessToken, apiToken);
        }
        call.enqueue(new Callback<ShowPageResponse>() {
            public void onResponse(@NonNull Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                if (response.isSuccessful()) {
                    refreshLayout.setRefreshing(false);
                    hideLoading();
                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            if (response.body().getData() != null) {
                                // A good response replaces all three lists. filteredShows and
                                // allShows get the same ShowData objects, built with the
                                // six-argument constructor, while loadedShows gets separate ones.
                                // The current search text is not applied, so the full list shows
                                // until the text changes.
                                loadedShows.clear();
                                filteredShows.clear();
                                allShows.clear();
                                showsAdapter.notifyDataSetChanged();
                                if (response.body().getData().size() > 0) {
                                    errorMessage.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.GONE);
                                    showsRecyclerView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        int id = response.body().getData().get(i).getId();
                                        String name = response.body().getData().get(i).getTitle();
                                        String logo = response.body().getData().get(i).getImage();
                                        String subs = response.body().getData().get(i).getNoOfSubscriber();
                                        String eps = response.body().getData().get(i).getNoOfEpisode();


                                        loadedShows.add(new ShowData(id, name, logo, subs, eps));
                                        ShowData show=new ShowData(id, name, logo, subs, eps,false);
                                        filteredShows.add(show);
                                        allShows.add(show);
                                        showsAdapter.notifyDataSetChanged();

                                    }
                                    showsAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty data list hides the grid and shows the error layout
                                    // in its place.
                                    errorLayout.setVisibility(View.VISIBLE);
                                    errorMessage.setVisibility(View.VISIBLE);
                                    showsRecyclerView.setVisibility(View.GONE);
                                }
                            }
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            // When status is false, the server's message is toasted and both
                            // loading indicators are stopped.
                            String message = response.body().getMessage();
                            messageHelper.showToast(message);
                            loadingDialog.dismiss();
                            refreshLayout.setRefreshing(false);
                            hideLoading();
                        }
                    }
                } else {
                    // Any unsuccessful HTTP response closes the screen through onBackPressed,
                    // which reports result code 8; for the listed codes, the refresh spinner and
                    // shimmer are stopped first.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if(response.code()==401 || response.code()==403|| response.code()==404|| response.code()==405|| response.code()==422|| response.code()==500 ||
                            response.code()==5000||response.code()==6000 || response.code()==429){
                        refreshLayout.setRefreshing(false);
                        hideLoading();
                    }
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShowPageResponse> call, @NonNull Throwable t) {
                // On a network or parsing failure, the screen stays open with its indicators
                // stopped and shows no message.
                loadingDialog.dismiss();
                refreshLayout.setRefreshing(false);
                hideLoading();
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like back.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Every exit other than a created playlist, load errors included, returns result code 8
        // with extra Data "isFromAddToPlaylist"; super is not called, and finish closes the
        // activity.
        Intent in = new Intent();
        in.putExtra("Data", "isFromAddToPlaylist");
        setResult(8, in);
        finish();
    }


    /**
     * Binds the shared filteredShows list, so callers change that list and then call
     * notifyDataSetChanged rather than passing in new data. It is an inner class so that it can
     * read the activity's callerName, selectedShowIds, boardId and helpers.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {

        private final List<ShowData> shows;
        private final Context context;

        private ShowsAdapter(Context context, List<ShowData > shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_recshows_cust, parent, false);
            return new ShowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
            ShowData show = shows.get(position);

            holder.nameText.setText(show.getName());
            holder.episodeCountText.setText(show.getEpisodeCount() + " Episodes");
            holder.subscriberCountText.setText(show.getSubscriberCount() + " Subscribers");
            holder.subscriberCountText.setVisibility(View.GONE);

            // The button icon is set on every bind because holders are reused. In create mode it
            // mirrors selectedShowIds, so ticks survive scrolling and filtering; in board mode it
            // always starts as a plus.
            if(callerName.equals("fromAddOrRemoveShows")) {
                holder.followButton.setBackground(getResources().getDrawable(R.drawable.plus_48));
            } else {
                if(selectedShowIds.contains(show.getId())) {
                    holder.followButton.setBackground(getResources().getDrawable(R.drawable.right_48));
                } else {
                    holder.followButton.setBackground(getResources().getDrawable(R.drawable.plus_48));
                }
            }

            holder.followButton.setOnClickListener(v -> {
                // Board mode sends the show at once. The tick shown here comes before any reply,
                // and the row disappears only after the server reports success.
                if(callerName.equals("fromAddOrRemoveShows")) {
                    AppState.isFirstLaunch = true;
                    loadingDialog.show();
                    holder.followButton.setBackground(getResources().getDrawable(R.drawable.right_48));

                    addShowToBoard(boardId, show.getId() + "");
                } else {
                    if(selectedShowIds.contains(show.getId())){
                        // Boxing the id to Integer makes List.remove match by value; remove(int)
                        // would treat the id as an index.
                        selectedShowIds.remove(new Integer(show.getId()));
                        holder.followButton.setBackground(getResources().getDrawable(R.drawable.plus_48));
                    } else {
                        holder.followButton.setBackground(getResources().getDrawable(R.drawable.right_48));
                        selectedShowIds.add(show.getId());
                    }
                    for(int i=0;i<selectedShowIds.size();i++){
                        Log.d("Show ID", selectedShowIds.get(i) + "--");
                    }
                }
            });

            String showLogo = show.getImage();
            // A file named after the show id in the app's private files directory is used instead
            // of downloading the logo.
            if (getFileStreamPath(show.getId() + ".png").exists()) {
                holder.logoImage.setImageBitmap(messageHelper.loadInternalImage(AddShowsToSmartPlaylistActivity.this, show.getId() + ".png"));
            } else {
                new ImageLoader(context,
                        showLogo,
                        holder.logoImage,
                        "240",
                        "240",0,
                        3);
            }

            // Opening the detail screen needs a network connection, and the show id is passed as a
            // string.
            holder.cardView.setOnClickListener(v -> {
                if(AppHelper.isNetworkConnected(AddShowsToSmartPlaylistActivity.this)) {
                    Intent intent = new Intent(AddShowsToSmartPlaylistActivity.this, Activity_ShowsDetail.class);
                    intent.putExtra("show_id", String.valueOf(show.getId()));
                    intent.putExtra("showImageLink", show.getImage());
                    startActivity(intent);
                } else {
                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final TextView nameText;
            final TextView episodeCountText;
            final TextView subscriberCountText;
            final ImageView followButton;
            final CardView cardView;

            /**
             * Fonts are applied once per holder. The button is raised above the card and its
             * background cleared until onBindViewHolder sets the icon.
             */
            ShowViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);
                nameText = itemView.findViewById(R.id.txt_showName);
                episodeCountText = itemView.findViewById(R.id.txt_showEpisodeCount);
                subscriberCountText = itemView.findViewById(R.id.txt_showSubscriberCount);
                textStyler.applySansRegularFont(nameText);
                textStyler.applySemiBoldFont(episodeCountText);
                textStyler.applySemiBoldFont(subscriberCountText);
                followButton = itemView.findViewById(R.id.imgB_followBoard);
                followButton.bringToFront();
                followButton.setBackground(null);
                cardView = itemView.findViewById(R.id.appbar_feed);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection once the activity is torn down.
        Runtime.getRuntime().gc();
    }

    /**
     * Shows the shimmer placeholder during a refresh; hideLoading undoes it from the loadShows
     * callbacks.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Pairs with onResume: stops the shimmer and unregisters the shake listener before the
        // superclass pauses.
        shimmerLayout.stopShimmer();
        sensorManager.unregisterListener(shakeListener);
        super.onPause();
    }
}
