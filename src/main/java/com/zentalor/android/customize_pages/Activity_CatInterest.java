/*
 * Loads the user's categories from the API into a one-column RecyclerView, pre-selecting those the
 * server marks bookmarked. The chosen ids and titles live in two static lists that the adapter's
 * click handler edits. The submit button joins the chosen ids with commas and sends them through
 * saveCategories, which leaves the screen on success. Both network calls run through asynchronous
 * Retrofit callbacks that dismiss the progress dialog and hide the shimmer placeholder, while
 * accelerometer shakes open Instabug only between onResume and onPause.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.SelectableListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ReadingProgress;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that fetches categories from the API, lists them, and lets the user
 * select at least 3 categories before saving them.
 */
public class Activity_CatInterest extends AppCompatActivity {
    /**
     * Parallel static lists of selected category ids (as strings) and titles; they outlive any one
     * activity instance, so onCreate clears them before the fetch refills them.
     */
    private static final ArrayList<String> selectedIds = new ArrayList<>();
    private static final ArrayList<String> selectedNames = new ArrayList<>();
    private static  String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static, so shared by every instance; overwritten in each onCreate with device, build and
     * session details.
     */
    private static  String feedbackBody = "";
    // Views
    private RecyclerView categoryRecycler;
    /**
     * Starts as an adapter over categoryItems and is replaced after a successful fetch by one over
     * categories.
     */
    private CategoryAdapter categoryAdapter;
    private ShimmerFrameLayout shimmerContainer;
    private CustomProgressDialog progressDialog;
    private UserSession sessionManager;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private AppHelper appHelper;
    private ShakeDetector shakeDetector;
    private FontHelper fontHelper;
    private Toolbar toolbar;
    private TextView pageTitleView;
    private TextView selectCatView;
    private Button submitButton;
    private ImageButton backButton;

    // Data
    private List<ReadingProgress> categoryItems;
    /**
     * Holds the ReadingProgress objects shown after a fetch; the adapter's click handler flips
     * their bookmarked state in place.
     */
    private final List<ReadingProgress> categories = new ArrayList<>();
    private ZentalorApi apiService;

    /**
     * Filled from the stored session in onCreate and passed to both fetchCategories and
     * saveCategories.
     */
    private String apiToken = "";
    private String accessToken;

    /**
     * Must run after setContentView, since every lookup searches the inflated
     * activity_cat_interest layout.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        pageTitleView = findViewById(R.id.txt_pagetitle);
        selectCatView = findViewById(R.id.txt_selectCat);
        submitButton = findViewById(R.id.btn_submitCustom);
        categoryRecycler = findViewById(R.id.recyclerView_catList);
        backButton = findViewById(R.id.imgB_back);
        // The back arrow behaves like the system back action.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shimmerContainer = findViewById(R.id.shimmer_view_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_interest);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        initViews();
        // The API service has to exist before fetchCategories runs further down.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        progressDialog = new CustomProgressDialog(this);
        appHelper = new AppHelper(this);
        fontHelper = new FontHelper(this);

        // Apply SemiBold font
        fontHelper.applySemiBoldFont(pageTitleView);
        fontHelper.applySemiBoldFont(selectCatView);
        fontHelper.applySemiBoldFont(submitButton);

        categoryItems = new ArrayList<>();

        // An empty adapter is attached up front so the list has an adapter while the request is in
        // flight.
        categoryAdapter = new CategoryAdapter(this,categoryItems);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        categoryRecycler.setLayoutManager(linearLayoutManager);
        categoryRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);


        //making the arrays empty , since every time the custom page is launched, previous values
        //shouldn't appear in arraylist of selected items
        selectedIds.clear();
        selectedNames.clear();
        // The other customization screen's static topic, feed and author selections are reset too,
        // so a new pass starts with nothing selected anywhere.
        Activity_MainCustom.selectedTopicIds.clear();
        Activity_MainCustom.selectedFeedIds.clear();
        Activity_MainCustom.selectedAuthorIds.clear();

        sessionManager = new UserSession(this);
        HashMap<String, String> userDetail = sessionManager.getUserData();
        apiToken = userDetail.get("api_token");
        accessToken = userDetail.get("access_token");

        // The request is only queued here; its result is handled later in the callback, after
        // onCreate has finished setting up the rest of the screen.
        fetchCategories(apiToken);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(Activity_CatInterest.this)) {
                    // Ids preselected from the server count toward this minimum, so a user with
                    // three saved interests can submit without tapping anything.
                    if (selectedIds.size() < 3) {
                        appHelper.showToast("Please Select minimum of 3 categories");
                    } else {
                        // The dialog shown here is dismissed by saveCategories' callbacks on
                        // success, error and failure.
                        progressDialog.show();
                        StringBuilder categories = new StringBuilder();
                        // Builds a comma-separated list in selection order; ids "4", "9" and "12"
                        // give "4,9,12", because the first id replaces the empty builder and each
                        // later one is prefixed with a comma.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (i == 0) {
                                categories = new StringBuilder("" + selectedIds.get(i));
                            } else {
                                categories.append(",").append(selectedIds.get(i));
                            }
                        }

                        saveCategories(apiToken, categories.toString());

                    }
                } else {
                    appHelper.showToast(getResources().
                            getString(R.string.noInternetConnection));
                }
            }
        });


        //Get date
        Date date = new Date();
        // The pattern uses a 12-hour clock (hh) with an AM/PM marker (a) and the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateTimeString = formatter.format(date);
        feedbackPrefix = feedbackPrefix;
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String buildInfo = appHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = userDetail.get("email");
        feedbackBody = "";
        // The run of newlines leaves blank room for typed feedback above the separator line,
        // followed by device name, build info, app version, timestamp and the session email.
        feedbackBody = feedbackBody + "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" +
                "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" +
                deviceName + "\n" + buildInfo + "\n" + appVersion + "\n" + currentDateTimeString +
                "\n" + "Username: " + "\n" +
                "Email Id: " + userEmail + "\n\n\n";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // This sensor is registered with the shake detector in onResume and unregistered in
        // onPause and onStop.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each detected shake sets Instabug's own shaking threshold to 800 before opening
                // its reporting UI; the count passed in is not used.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the unregister already done in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The placeholder animation runs only while the screen is in the foreground and is
        // restarted in onResume.
        shimmerContainer.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerContainer.startShimmer();
        sensorManager.registerListener(shakeDetector, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Returns px value of spacing to be used in
     * RecyclerView item decoration
     */
    private int getItemSpacing() {
        // applyDimension multiplies the dp value by the screen density, so 0 dp gives 0 px on
        // every screen and the decoration adds no gap; change the 0 to alter spacing.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()
        ));
    }


    /**
     * Fetches the user's category list; api_token comes from onCreate, while the access token is
     * re-read from the session on each call.
     */
    private void fetchCategories(String api_token){

        accessToken = sessionManager.getUserData().get("access_token");
        apiService.getMyInterests("No","No",accessToken,api_token)
                .enqueue(new Callback<SelectableListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SelectableListResponse> call, @NonNull Response<SelectableListResponse> response) {
                        // Any HTTP success hides the placeholder, even when the body's status flag
                        // turns out false.
                        if (response.isSuccessful()) {
                            hideShimmer();
                            // Only a non-null body whose status flag is true updates the list.
                            if (response.body() != null && response.body().getStatus()) {

                                if (response.body().getData() != null) {
                                    // Both lists are emptied first so a repeated fetch does not
                                    // append to an earlier result.
                                    categories.clear();
                                    categoryItems.clear();
                                    categoryAdapter.notifyDataSetChanged();
                                    for (int i = 0; i < response.body().getData().size(); i++)
                                    {
                                        int position = response.body().getData().get(i).getId();
                                        String title = response.body().getData().get(i).getTitle();
                                        boolean bookmarked = response.body().getData().get(i).isBookmarked();
                                        // Categories the server reports as bookmarked start out
                                        // selected, so they enter selectedIds and selectedNames
                                        // without a tap.
                                        if(bookmarked){
                                            selectedIds.add(String.valueOf(position));
                                            selectedNames.add(title);
                                        }
                                        categories.add(new ReadingProgress(position,title,bookmarked));
                                        // Two separate ReadingProgress objects are made per item;
                                        // the adapter set up below shows and toggles the copies in
                                        // categories, not these.
                                        ReadingProgress readingProgress = new ReadingProgress(position, title, bookmarked);
                                        categoryItems.add(readingProgress);
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                    // A fresh adapter and layout manager over categories replace
                                    // the empty set-up from onCreate.
                                    categoryAdapter = new CategoryAdapter(Activity_CatInterest.this,categories);
                                    GridLayoutManager linearLayoutManager = new GridLayoutManager(Activity_CatInterest.this, 1);
                                    categoryRecycler.setLayoutManager(linearLayoutManager);
                                    categoryRecycler.setHasFixedSize(true);
                                    categoryRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                                    categoryRecycler.setItemAnimator(new DefaultItemAnimator());
                                    categoryRecycler.setAdapter(categoryAdapter);
                                }
                                progressDialog.dismiss();

                            }
                        } else {
                            progressDialog.dismiss();
                            hideShimmer();
                            // Only these codes show a toast. Any other code just dismisses the
                            // dialog and hides the shimmer.
                            if (response.code() == 401
                                    || response.code() == 403
                                    || response.code() == 404
                                    || response.code() == 405 ||
                                    response.code() == 422 ||
                                    response.code() == 500 ||
                                    response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                // Appending "" turns a null message into the text "null" rather
                                // than passing null to showToast.
                                appHelper.showToast(response.message() + "");
                                hideShimmer();
                            }
                        }
                        // Runs on every response path, so the dialog is closed whichever branch
                        // was taken.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<SelectableListResponse> call, @NonNull Throwable t) {
                        // Called when no HTTP response was produced, such as a network or
                        // conversion error; the throwable's message is shown to the user.
                        progressDialog.dismiss();
                        appHelper.showToast(t.getMessage() + "");
                        hideShimmer();

                    }
                });


    }

    /**
     * RecyclerView adapter class for customization
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private final Context context;
        /**
         * The list this adapter shows; clicks change its ReadingProgress items in place, so the
         * selection survives rebinding.
         */
        private final List<ReadingProgress> categories;

        private CategoryAdapter(Context context, List<ReadingProgress> categories) {
            this.context = context;
            this.categories = categories;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            // Passing parent with attach set to false gives the row layout params from the
            // RecyclerView while leaving the attaching to the RecyclerView.
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_categorylist, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                @NonNull CategoryViewHolder holder, int position) {
            // The listener set below captures this item; since a new listener is set on every
            // bind, a recycled holder always toggles the item it currently shows.
            ReadingProgress currentItem = categories.get(position);
            holder.nameView.setText(currentItem.getTitle());
            // INVISIBLE rather than GONE keeps the check mark's space, so the row does not shift
            // when toggled.
            holder.checkView.setVisibility(
                    currentItem.isBookmarked() ?
                            View.VISIBLE : View.INVISIBLE
            );

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the selection and redraws the check mark before the shared lists are
                    // updated to match.
                    currentItem.setBookmarked(!currentItem.isBookmarked());
                    holder.checkView.setVisibility(
                            currentItem.isBookmarked() ?
                                    View.VISIBLE : View.INVISIBLE
                    );

                    if (currentItem.isBookmarked()) {
                        currentItem.setBookmarked(true);
                        currentItem.setDone(true);
                        // The id is stored as a string to match the values joined by the submit
                        // handler and compared on deselect.
                        selectedIds.add(String.valueOf(currentItem.getPosition()));
                        selectedNames.add(String.valueOf(currentItem.getTitle()));
                    } else {
                        // Deselecting walks both lists separately and removes every entry equal to
                        // this item's id or title; unticking id 9 titled "Tech" drops all "9"
                        // entries from selectedIds and all "Tech" entries from selectedNames.
                        Iterator<String> iterator1 = selectedIds.iterator();
                        Iterator<String> iterator2 = selectedNames.iterator();
                        while (iterator1.hasNext()) {
                            String cat = iterator1.next();
                            if (cat.equals(String.valueOf(currentItem.getPosition()))) {
                                currentItem.setBookmarked(false);
                                currentItem.setDone(false);
                                iterator1.remove();
                            }
                        }
                        while (iterator2.hasNext()) {
                            String cat = iterator2.next();
                            if (cat.equals(String.valueOf(currentItem.getTitle()))) {
                                iterator2.remove();
                            }
                        }
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return categories == null ? 0 : categories.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;
            final ImageView checkView;
            final LinearLayout container;

            CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.txt_category_name);
                checkView = itemView.findViewById(R.id.imgV_selectCat);
                container = itemView.findViewById(R.id.linear_main);
                // Starts hidden; onBindViewHolder then switches it to VISIBLE or INVISIBLE.
                checkView.setVisibility(View.GONE);
                // Reads the enclosing activity's fontHelper, reachable because CategoryAdapter and
                // this holder are inner classes.
                fontHelper.applySansRegularFont(nameView);
            }
        }
    }

    /**
     * Sends the comma-separated ids built by the submit handler; on a true status it reports the
     * count and leaves the screen.
     */
    private void saveCategories(String api_token, String cat_ids) {
        accessToken = sessionManager.getUserData().get("access_token");
        apiService.setMyInterest("No","No",accessToken,api_token,cat_ids)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            JsonObject cat = response.body();
                            assert cat != null;
                            // A false status produces no message, though the dialog is still
                            // dismissed below.
                            if (cat.get("status").getAsBoolean()) {
                                appHelper.showToast("You have selected "
                                        + selectedIds.size() + " categories.");
                                // Leaves the screen via the back action once the server confirms,
                                // after the toast reports how many ids were selected.
                                onBackPressed();
                            }
                        } else {
                            progressDialog.dismiss();
                            // Same set of codes as in fetchCategories; any other code just closes
                            // the dialog.
                            if (response.code() == 401
                                    || response.code() == 403
                                    || response.code() == 404
                                    || response.code() == 405 ||
                                    response.code() == 422 ||
                                    response.code() == 500 ||
                                    response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                appHelper.showToast(response.message() + "");
                            }
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        appHelper.showToast(t.getMessage() + "");
                    }
                });

    }

    /**
     * Stops the animation and removes the placeholder from layout so the list shows in its place.
     */
    public void hideShimmer(){
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

}
