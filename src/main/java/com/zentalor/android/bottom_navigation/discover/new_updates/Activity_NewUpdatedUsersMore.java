/*
 * Shows a paged, single-column list of recently updated users fetched through Retrofit, and lets
 * the viewer open a profile or follow and unfollow each user. onCreate wires the views, the
 * adapter and a Paginate instance. When Paginate calls onLoadMore, it increments pageIndex and
 * calls loadUsers; loadMoreRunnable, posted three seconds later, fetches one more page and clears
 * the loading flag. loadUsers appends each returned user to userList, which the adapter shares,
 * and records the pageLimit and totalPages that decide when paging stops. Follow taps go straight
 * to followUser, unfollow taps go through showUnfollowDialog first, and avatars are cached as PNG
 * files under the app's user_image folder.
 */
package com.zentalor.android.bottom_navigation.discover.new_updates;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserSearchResponse3;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lifecycle: onCreate builds all state, onStart applies fonts, onResume starts the shimmer,
 * registers the shake listener and may reload from page 1, and onPause and onStop unregister the
 * listener.
 */
public class Activity_NewUpdatedUsersMore extends AppCompatActivity {

    /**
     * Static parts of a feedback template, filled in onCreate from device info, the session email
     * and the current time. Because they are static, each new instance of the screen overwrites
     * them.
     */
    private static String deviceName, deviceDetails, appVersion, timestamp, userEmail, feedbackPrefix =
            "BETA-FEEDBACK from ", feedbackBody = "";
    /**
     * The adapter holds this same list by reference. loadUsers appends to it, the follow callbacks
     * edit entries by adapter position, and onResume may clear it.
     */
    private List<UserItem2> userList;
    private FollowersAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView pageTitle, feedMessage;
    private LinearLayout errorLayout;
    private ImageButton backButton;
    private ShimmerFrameLayout shimmerContainer;
    private AppHelper apiUtils;

    /**
     * Static Retrofit service, rebuilt on every onCreate.
     */
    private static ZentalorApi apiService;
    /**
     * The tokens come from UserSession. accessToken is read again before each request, so the
     * stored value at that moment is the one sent. flag comes from RegisterSession and decides
     * what the follow button does.
     */
    private String apiToken = "", accessToken = "", flag;
    private UserSession sessionManager;
    /**
     * Highest page number the server reports. It starts at 1, so with pageIndex 0
     * hasLoadedAllItems returns false and the first onLoadMore can run. Each non-empty response
     * overwrites it.
     */
    private int pageLimit = 1;
    /**
     * Shown before follow and unfollow requests and closed in their callbacks. loadUsers closes it
     * only if it is showing.
     */
    private CustomProgressDialog progressDialog;

    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private Sensor shakeSensor;

    /**
     * Created on the main thread in onCreate, so the posted loadMoreRunnable runs on the UI thread
     * and can touch the list and views.
     */
    private Handler handler;
    /**
     * Reported to Paginate through isLoading. It is set true by onLoadMore and by the onResume
     * reload, and cleared by loadMoreRunnable, so Paginate asks for nothing more until the
     * runnable has fired.
     */
    private boolean loadingMore = false;
    /**
     * Page number sent with the next getNewRecentUsersMore call. 0 means nothing has been
     * requested yet; it is incremented before each request.
     */
    private int pageIndex = 0;
    /**
     * Copied from the response's total field. It stays 0 until a non-empty response arrives, and
     * any value below 10 makes loadMoreRunnable end paging.
     */
    private int totalPages;

    /**
     * Looks up the views and creates the progress dialog. The list starts hidden and loadUsers
     * shows it once users arrive. Must run before anything that touches these fields.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        feedMessage = findViewById(R.id.txt_feedmsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_foryouRUsers);
        recyclerView.setVisibility(View.GONE);
        progressDialog = new CustomProgressDialog(this);
        backButton = findViewById(R.id.imgB_back_collapsed);

        // back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // shimmer
        shimmerContainer = findViewById(R.id.shimmer_view_container);
    }

    /**
     * Created in onCreate right after initViews. onStart, the unfollow dialog, the adapter and
     * every view holder use it.
     */
    private FontHelper fontHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_updated_users_more);
        StatusBarHelper statusBarHelper =
                new StatusBarHelper(Activity_NewUpdatedUsersMore.this);
        statusBarHelper.applyWindowTheme(7);

        RegisterSession session = new RegisterSession(this);
        HashMap<String, String> user1 = session.getRegistrationData();
        // Read once here and compared against "11" in the follow button's click handler.
        flag = user1.get("flag");

        initViews();
        fontHelper = new FontHelper(this);


        apiService =
                RetrofitProvider.buildRetrofit(Activity_NewUpdatedUsersMore.this)
                        .create(ZentalorApi.class);
        sessionManager = new UserSession(Activity_NewUpdatedUsersMore.this);
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        apiUtils = new AppHelper(this);

        // Paging state is reset before the paginator is built, because Paginate reads isLoading
        // and hasLoadedAllItems once it is attached to the list.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loadingMore = false;
        pageIndex = 0;
        userList = new ArrayList<>();
        adapter = new FollowersAdapter(this, userList);

        // A span count of 1 gives a single column. The loading row's span lookup below also
        // returns 1, so that row fills the whole width.
        GridLayoutManager manager = new GridLayoutManager(Activity_NewUpdatedUsersMore.this,
                1);
        recyclerView.setLayoutManager(manager);
        // getDividerSpacing converts 0 dp, so items sit 0 px apart.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // create paginator object here
        paginator =
                com.paginate.Paginate.with(recyclerView, paginationCallback).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();


        // feedback details for bug reports
        final Date currentTime = new Date();
        // "hh" with "a" gives a 12-hour clock with an AM/PM marker; for example, hour 14 prints as
        // 02 followed by PM.
        final SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        final String currentDateandTime = sdf.format(currentTime);

        feedbackPrefix = feedbackPrefix;
        deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        deviceDetails = apiUtils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = currentDateandTime;
        userEmail = user.get("email");
        feedbackBody = "";
        // Builds the template line by line: a heading, blank lines for the user's text, a
        // separator, then device name, device info, version line, timestamp, an empty Username
        // line and the session email.
        feedbackBody =
                feedbackBody + "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "________________________" + "\n" + deviceName + "\n" + deviceDetails + "\n" + appVersion + "\n" + timestamp + "\n" + "Username:" + " " + "\n" + "Email " +
                        "Id: " + userEmail + "\n\n\n";


        // shake to report bugs
        sensorManager =
                (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Fires only while registered, which is between onResume and onPause. It sets Instabug's
        // shake threshold and then opens Instabug's reporting screen.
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
        // The listener is registered in onResume. Removing it here and in onPause keeps shake
        // detection to the time the screen is in the foreground.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume restarts the shimmer.
        shimmerContainer.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start shimmer
        shimmerContainer.startShimmer();
        // The reload runs only when another screen has set AppState.isPremiumUser. The flag is
        // reset at once, so one set causes one reload. The steps match onLoadMore: pageIndex
        // becomes 1, page 1 is requested, and loadingMore stays true until the runnable fires
        // three seconds later.
        if (AppState.isPremiumUser) {
            userList.clear();
            AppState.isPremiumUser = false;
            handler.removeCallbacks(loadMoreRunnable);
            loadingMore = false;
            pageIndex = 0;
            loadingMore = true;
            pageIndex = pageIndex + 1;
            loadUsers(apiToken);

            handler.postDelayed(loadMoreRunnable, 3000);
        }
        // SENSOR_DELAY_UI asks for a sampling rate suited to UI updates, which is enough for shake
        // detection.
        sensorManager.registerListener(shakeDetector, shakeSensor,
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    protected void onStart() {
        super.onStart();
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(feedMessage);

    }

    // follow users
    private void followUser(String token, final String usernameFollow, final int pos,
                            final UserItem2 userItem) {

        // Sends the follow request for usernameFollow. On a parsed reply it updates the entry at
        // pos and the passed item, refreshes the adapter, switches off Paginate's loading row and
        // shows the server message. Called from the adapter, userItem is users.get(position), the
        // same object as userList.get(pos), so pos must still point at that user.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.followUser("No", "No", accessToken, token,
                usernameFollow).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<com.google.gson.JsonObject> call,
                                   @NonNull Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    com.google.gson.JsonObject root = response.body();
                    assert root != null;
                    // The body must carry a boolean "status" and a string "message". If status is
                    // false, the entry is set back to not following.
                    boolean status = root.get("status").getAsBoolean();
                    String message = root.get("message").getAsString();
                    if (status) {
                        userItem.setFollowSelected(true);
                        apiUtils.showToast(message);
                        userList.get(pos).setFollowStatus(1);
                        userList.get(pos).setFollowing(true);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                    } else {
                        userList.get(pos).setFollowStatus(0);
                        userList.get(pos).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        apiUtils.showToast(message);
                    }
                    progressDialog.dismiss();

                } else {

                    progressDialog.dismiss();
                    // Only the listed codes show response.message() as a toast. Any other
                    // unsuccessful code just closes the progress dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        apiUtils.showToast("" + (response.message()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.google.gson.JsonObject> call,
                                  @NonNull Throwable t) {
                // Network or parsing failure: closes the dialog and shows the throwable's message.
                progressDialog.dismiss();
                apiUtils.showToast("" + t.getMessage());
            }
        });
    }

    // unfollow users
    private void unfollowUser(String token, final String usernameUnfollow,
                              final int pos, final UserItem2 userItem) {

        // Works like followUser against the unfollow endpoint. A true and a false status both
        // leave the entry at follow status 0 and not following.
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // String.valueOf on the username gives the same text, or "null" when it is null.
        apiService.unfollowUser("No", "No", accessToken, token,
                String.valueOf(usernameUnfollow)).enqueue(new Callback<com.google.gson.JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<com.google.gson.JsonObject> call,
                                   @NonNull Response<com.google.gson.JsonObject> response) {
                if (response.isSuccessful()) {
                    com.google.gson.JsonObject root = response.body();
                    assert root != null;
                    boolean status = root.get("status").getAsBoolean();
                    String message = root.get("message").getAsString();
                    if (status) {

                        // Clearing the selection makes the next tap on this row's button take the
                        // follow path.
                        userItem.setFollowSelected(false);
                        apiUtils.showToast(message);
                        userList.get(pos).setFollowStatus(0);
                        userList.get(pos).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                    } else {
                        userList.get(pos).setFollowStatus(0);
                        userList.get(pos).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        apiUtils.showToast(message);
                    }
                    progressDialog.dismiss();

                } else {

                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        apiUtils.showToast("" + (response.message()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.google.gson.JsonObject> call,
                                  @NonNull Throwable t) {
                progressDialog.dismiss();
                apiUtils.showToast("" + t.getMessage());
            }
        });
    }

    private Dialog dialog;

    // confirmation dialog before unfollowing a user
    private void showUnfollowDialog(final int pos, final String dialog_head,
                                    final String dialog_content, String btnOkText, String btnCancelText,
                                    final UserItem2 userItem) {
        // Builds a new Dialog on every call and replaces the field, so cancelText and okText
        // always dismiss the dialog they belong to. The layout's input field is hidden; the
        // question is shown in contentText instead.
        dialog = new Dialog(Activity_NewUpdatedUsersMore.this);
        // Whether a back press or an outside tap dismisses the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView iconImage =
                dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText =
                dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText =
                dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard =
                dialog.findViewById(R.id.etAddNewBoard);
        TextView okText =
                dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelText =
                dialog.findViewById(R.id.tvDialogOkCancelCancel);
        final TextView contentText =
                dialog.findViewById(R.id.txt_content);

        // Resource 0 clears the icon. The heading and data texts receive the passed strings but
        // stay hidden.
        iconImage.setImageResource(0);
        headingText.setText(dialog_head);
        dataText.setText(dialog_content);
        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        okText.setText(btnOkText);
        cancelText.setText(btnCancelText);

        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        // apply fonts
        fontHelper.applySemiBoldFont(okText);
        fontHelper.applySemiBoldFont(cancelText);
        fontHelper.applySansRegularFont(contentText);


        etAddNewBoard.setText(dialog_head + " " + userItem.getName() + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);

        contentText.setVisibility(View.VISIBLE);
        String dataUserName =
                dialog_head + " " + userItem.getName() + " ?";
        Spannable spannable = new SpannableString(dataUserName);
        int color = 0xff0000ff;
        // The span starts at the heading's length and ends at heading-plus-name length + 1.
        // Example: heading "Ab" and name "Cd" give "Ab Cd ?"; the span is [2,5), so " Cd" is
        // coloured with opaque blue (ARGB 0xff0000ff).
        spannable.setSpan(new ForegroundColorSpan(color), dialog_head.length(), (dialog_head +
                        userItem.getName()).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannable, TextView.BufferType.SPANNABLE);
        contentText.setMovementMethod(new ScrollingMovementMethod());

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before and again after the dialog is dismissed, and the
                // API token is read from a fresh UserSession. The progress dialog is shown before
                // unfollowUser so that the callback's dismiss closes it.
                if (AppHelper.isNetworkConnected(Activity_NewUpdatedUsersMore.this)) {
                    UserSession userSession = new UserSession(Activity_NewUpdatedUsersMore.this);
                    HashMap<String, String> user = userSession.getUserData();
                    String apiToken1 = user.get("api_token");
                    progressDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(Activity_NewUpdatedUsersMore.this)) {
                        unfollowUser(apiToken1, userItem.getUsername(), pos, userItem);
                    } else {
                        apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else {
                    apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Any progress dialog still showing is closed before the confirmation appears.
        progressDialog.dismiss();
        dialog.show();
    }

    // pagination for users
    // pagination runnable settings
    private final Runnable loadMoreRunnable = new Runnable() {
        // Runs three seconds after each onLoadMore or onResume reload. Example with pageLimit 3
        // and totalPages 25: onLoadMore requests page 1, this run moves to page 2 and loads it,
        // and it clears loadingMore. The next onLoadMore loads page 3; its run reaches 4, which is
        // above 3, so nothing more is loaded.
        public void run() {
            pageIndex = pageIndex + 1;
            if (pageIndex <= pageLimit) {
                loadUsers(apiToken);
                loadingMore = false;
            }
            // Setting pageIndex to pageLimit makes hasLoadedAllItems return true. Because
            // totalPages is 0 until a non-empty response arrives, a run before any reply also ends
            // paging, using whatever pageLimit holds at that moment.
            if (totalPages < 10) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loadingMore = false;
                pageIndex = pageLimit;// no more pages to load..
            }

        }
    };

    private com.paginate.Paginate paginator;
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            loadingMore = true;
            pageIndex = pageIndex + 1;
            loadUsers(apiToken);
            handler.postDelayed(loadMoreRunnable, 3 * 1000);

        }

        @Override
        public boolean isLoading() {
            return loadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Paging counts as finished once pageIndex reaches or passes pageLimit; loadMoreRunnable
            // can step it past, and pins it to pageLimit on small totals.
            return pageIndex >= pageLimit; // no more pages to load
        }
    };

    // for load users here
    private void loadUsers(String token) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");

        // Requests the page in pageIndex at call time. Replies append to userList in the order
        // they arrive, not in page order.
        apiService.getNewRecentUsersMore("No", "No", accessToken,
                token, pageIndex).enqueue(new Callback<UserSearchResponse3>() {
            @Override
            public void onResponse(@NonNull Call<UserSearchResponse3> call,
                                   @NonNull Response<UserSearchResponse3> response) {
                if (response.isSuccessful()) {
                    hideLoader();
                    // If the body reports no success, nothing is appended; the shimmer was already
                    // hidden above and the progress dialog is closed below.
                    if (response.body().isSuccess()) {
                        int total = response.body().getData().getUsers().size();
                        if (total > 0) {
                            // pageLimit and totalPages change only on non-empty replies, so an
                            // empty page leaves the paging limits as they were.
                            pageLimit = response.body().getData().getPageLimit();
                            totalPages = response.body().getData().getTotal();
                            for (int i = 0; i < total; i++) {
                                String NameUser1 =
                                        response.body().getData().getUsers().get(i).getName();
                                String userName1 =
                                        response.body().getData().getUsers().get(i).getUsername();
                                String imageUrl1 =
                                        response.body().getData().getUsers().get(i).getImage();
                                String followers1 =
                                        String.valueOf(response.body().getData().getUsers().get(i).getFollowers());
                                // followingUser is true when the server's following value is
                                // exactly "false". The constructor gets the negation, so "true" or
                                // any other value marks the item as followed.
                                boolean followingUser =
                                        response.body().getData().getUsers().get(i).getFollowing().equals("false");
                                UserItem2 userItem = new UserItem2(!followingUser,
                                        NameUser1,
                                        userName1,
                                        imageUrl1, "",
                                        followers1, "");
                                userList.add(userItem);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows the error layout and hides the list, even if
                            // earlier pages had already filled it.
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404
                            || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        apiUtils.showToast("" + (response.message()));
                        hideLoader();

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserSearchResponse3> call,
                                  @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                hideLoader();
                apiUtils.showToast("" + t.getMessage());
                // Any request failure closes the screen after the toast.
                finish();
            }
        });
    }

    /**
     * params[0] is the image URL and params[1] the cache file name. The download runs on a
     * background thread, and onPostExecute saves the bitmap on the main thread as <name>_other.png
     * through saveUserImage.
     */
    class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String userName = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            onBitmapLoaded(b);
        }

        private Bitmap downloadBitmap(String url, String username) {
            Bitmap loadedBitmap = null;
            try {
                InputStream in =
                        new URL(url + "?w=150&h=150").openStream();
                loadedBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return loadedBitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            userName = params[1];
            return downloadBitmap(params[0], userName);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {

            saveUserImage(Activity_NewUpdatedUsersMore.this, bitmap,
                    userName + "_other" + ".png");

        }
    }

    class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.UserViewHolder> {

        /**
         * Reassigned on every bind and used only inside onBindViewHolder.
         */
        File imageFile;
        private final Context context;
        private final List<UserItem2> users;

        private FollowersAdapter(Context context, List<UserItem2> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow,
                            parent, false);
            return new UserViewHolder(view);
        }

        @Override
        // Involves populating data into the item through holder
        public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {
            final UserItem2 userItem = users.get(position);
            // The follow selection is synced with isFollowing on every bind, so a button tap acts
            // on the follow state this row was last bound with.
            if (!userItem.isFollowing()) {
                // true means user is already following
                userItem.setFollowSelected(false);
            } else {
                userItem.setFollowSelected(true);
            }
            // Despite the name, this local holds the image URL. Both the downloader and
            // ImageLoader use it, and the cache file name is derived from it.
            final String username = userItem.getImageUrl();

            String filename = apiUtils.getFileNameFromPath(username);
            imageFile = new File(getFilesDir() + "/user_image", filename + "_other" +
                    ".png");
            // On a cache miss, a background download stores the file for later binds while
            // ImageLoader fills this view now. On a hit, the saved PNG is decoded and shown
            // directly.
            if (!imageFile.exists()) {
                // execute bitmaps here
                Activity_NewUpdatedUsersMore.this.new BitmapDownloadTask()
                        .execute(username, filename);
                new ImageLoader(context, username, holder.avatarImage, "150",
                        "150", 1, 0);
            } else {
                Bitmap bitmap =
                        apiUtils.loadUserImage(Activity_NewUpdatedUsersMore.this,
                                filename + "_other" + ".png");
                holder.avatarImage.setImageBitmap(bitmap);
            }
            // Shows right_48 while following and plus_48 otherwise.
            holder.followButton.setImageDrawable(userItem.isFollowing() ?
                    getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));
            fontHelper.applySansRegularFont(holder.nameText);
            holder.nameText.setText(userItem.getName());
            holder.usernameText.setText(userItem.getUsername());
            holder.followersText.setText(userItem.getFollowers() + " Followers");

            // The logged-in username is read at bind time. Rows for the viewer's own account open
            // their own profile screen and hide the follow button.
            final String loggedInUsername = sessionManager.getUserData().get("username1");
            holder.secondLineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_NewUpdatedUsersMore.this)) {
                        if (loggedInUsername.equals(userItem.getUsername())) {
                            Intent intent = new Intent(Activity_NewUpdatedUsersMore.this, Activity_MyProfile.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Activity_NewUpdatedUsersMore.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", userItem.getUsername());
                            intent.putExtra("ImageLink", userItem.getImageUrl());
                            startActivity(intent);
                        }

                    } else {
                        apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }

            });

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The registration flag is checked first. "11" sends the user to
                    // Activity_Landing with isInnerFlow set instead of following.
                    if (flag.equals("11")) {
                        Intent intent = new Intent(context, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else if (!userItem.isFollowSelected()) {
                        if (AppHelper.isNetworkConnected(Activity_NewUpdatedUsersMore.this)) {
                            progressDialog.show();
                            userItem.setFollowSelected(true);
                            followUser(apiToken, userItem.getUsername(),
                                    position, userItem);
                        } else {
                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    } else {
                        if (AppHelper.isNetworkConnected(Activity_NewUpdatedUsersMore.this)) {
                            showUnfollowDialog(position,
                                    getResources().getString(R.string.unfollowUserDialogTitleText),
                                    getResources().getString(R.string.unfollowUserDialogDataText),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    users.get(position));
                        } else {
                            apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            // INVISIBLE hides the button but keeps its space, so rows stay aligned.
            if (loggedInUsername.equals(userItem.getUsername())) {
                // hide this entire thing
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                // show this entire thing
                holder.followButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return users.size();
        }


        /**
         * Looks up the card's views once per holder and applies their fonts. onBindViewHolder sets
         * the name font again on every bind.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatarImage;
            final TextView nameText, usernameText, followersText;
            final ImageButton followButton;
            final LinearLayout secondLineLayout;

            UserViewHolder(View view) {
                super(view);
                avatarImage = view.findViewById(R.id.imgV_userPic);
                nameText = view.findViewById(R.id.txt_userName);
                usernameText = view.findViewById(R.id.txt_user_name);
                followersText = view.findViewById(R.id.txt_userfollowers);
                followButton = view.findViewById(R.id.imgB_followUser);
                secondLineLayout = view.findViewById(R.id.linear_secondline);

                // set fonts
                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);
            }
        }
    }

    // converts the divider spacing from dp to pixels
    private int getDividerSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f,
                getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up item is handled here, as a back press; every other item goes
        // to the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called on each response and on failure. It stops the shimmer and removes it from the layout;
     * onResume restarts the shimmer but leaves it hidden.
     */
    public void hideLoader() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * username here is the full file name, such as <name>_other.png. A null bitmap is skipped.
     * mkdirs creates user_image if it is missing, an existing file is overwritten, and errors are
     * only printed.
     */
    private void saveUserImage(Context context, Bitmap source, String username) {
        if (source == null) {
            return;
        }
        // save images of users here
        try {
            File directory = new File(context.getFilesDir(), "user_image");
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();
            File mypath = new File(directory, username);
            FileOutputStream fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the
            // OutputStream
            source.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
