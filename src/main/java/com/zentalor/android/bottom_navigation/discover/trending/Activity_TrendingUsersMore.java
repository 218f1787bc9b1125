/*
 * Shows a paged, single-column list of trending users fetched through Retrofit, with follow and
 * unfollow buttons, cached profile pictures and a shake-to-report hook. Paginate's callbacks and a
 * delayed runnable advance pageNumber and call fetchUsers, which appends each returned page to the
 * shared users list and records lastPage and currentPage. hasLoadedAllItems compares pageNumber
 * with lastPage to stop paging. The inner adapter binds each UserItem2, caches its avatar as a PNG
 * in app storage through ImageDownloadTask and saveBitmap, and routes button taps to followUser
 * or, after a confirmation dialog, to unfollowUser; those callbacks rewrite the tapped entry's
 * follow flags and refresh the whole list. The shimmer placeholder and the accelerometer listener
 * are started or registered in onResume and stopped or unregistered in onPause.
 */
package com.zentalor.android.bottom_navigation.discover.trending;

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
import android.util.Log;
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
import com.zentalor.android.api.response.UserSearchResponse3;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in instance fields shared by the lifecycle methods, the network callbacks and
 * the inner adapter; apiService and the feedback strings are static, so each new instance
 * overwrites them in onCreate.
 */
@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public class Activity_TrendingUsersMore extends AppCompatActivity {

    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    // Static, so every onCreate rebuilds it and any other live instance of this screen sees the
    // same object.
    private static ZentalorApi apiService;

    private Toolbar toolbar;
    private ImageButton backButton;

    private TrendingUsersAdapter adapter;
    private RecyclerView recyclerView;
    // Backing list owned here and handed to the adapter by reference: fetchUsers appends to it,
    // onResume may clear it, and the follow callbacks edit entries by adapter position.
    private List<UserItem2> users;
    private TextView pageTitle, feedMessageView;
    private LinearLayout errorLayout;

    private Paginate paginator;
    private Handler handler;
    // Both start empty and are filled from the stored session in onCreate; accessToken is read
    // from the session again before each request.
    private String apiToken = "",accessToken = "";
    // pageNumber is the page that fetchUsers sends, and lastPage and currentPage come from the
    // last non-empty response. Starting at pageNumber 0 and lastPage 1, hasLoadedAllItems is false
    // until the first increment.
    private int lastPage = 1, pageNumber = 0, currentPage;
    // Reported to Paginate through isLoading(); it is set in onLoadMore and cleared by the
    // runnable or by onResume.
    private boolean isLoading = false;
    // Runs 3000 ms after each onLoadMore and moves on one more page. Example: page 1 returns
    // lastPage 3 and currentPage 1, so pageNumber goes from 1 to 2, 2 <= 3, page 2 is requested
    // and loading is cleared.
    private final Runnable pageLoadRunnable = () -> {
        pageNumber++;
        if (pageNumber <= lastPage) {
            Log.e("page_increment", "" + pageNumber);
            fetchUsers(apiToken);
            isLoading = false;
        }
        // When the server reports that the last page has been reached, or pageNumber has passed
        // lastPage, pageNumber is pinned to lastPage. That makes c() return true, because it
        // compares pageNumber == lastPage, and stops further page requests.
        if (pageNumber > lastPage || currentPage >= lastPage) {
            handler = new Handler();
            handler.removeCallbacks(this.pageLoadRunnable);
            isLoading = false;
            pageNumber = lastPage;
        }
    };

    // Paginate calls onLoadMore when the list is scrolled near its end, but only while isLoading
    // returns false and hasLoadedAllItems returns false.
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Set before the request so Paginate does not call onLoadMore again while this page is
            // pending.
            isLoading = true;
            // The request below uses the incremented value, so from the initial 0 the first
            // trigger fetches page 1.
            pageNumber = pageNumber + 1;

            fetchUsers(apiToken);
            // Schedules pageLoadRunnable on the handler created in onCreate; 3000 ms later it
            // advances pageNumber once more and requests that page too, unless it passes lastPage.
            handler.postDelayed(pageLoadRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Exact equality: paging stops only when pageNumber lands on lastPage, which the
            // runnable forces by pinning pageNumber once the end is reached.
            return pageNumber == lastPage;
        }
    };

    private FontHelper fontHelper;
    private UserSession sessionManager;

    private static String timestamp;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    // Filled in onCreate and joined into feedbackBody, a feedback template with blank space for
    // the user's text followed by device details.
    private static String deviceInfo, androidVersion, appVersion, userEmail;
    private static String feedbackBody = "";

    // Accelerometer wiring for shake detection; the listener is registered in onResume and removed
    // in both onPause and onStop.
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    // Placeholder animation shown until the first response arrives; hideShimmer stops it and
    // removes it from the layout.
    private ShimmerFrameLayout shimmerContainer;
    // Holds the latest unfollow confirmation dialog so that its button lambdas can dismiss it.
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending_users_more);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);
        // Must run before the adapter setup below, because it looks up recyclerView and creates
        // loadingDialog, which every network callback dismisses.
        initViews();
        fontHelper = new FontHelper(this);
        // Builds the API interface from the Retrofit instance made for this context and stores it
        // in the static field.
        apiService = RetrofitProvider.buildRetrofit(Activity_TrendingUsersMore.this).create(ZentalorApi.class);

        sessionManager = new UserSession(Activity_TrendingUsersMore.this);
        // Session values are read once here; followUser, unfollowUser and fetchUsers read
        // access_token again on each call.
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        appUtils = new AppHelper(Activity_TrendingUsersMore.this);

        // Created on the main thread, so the Handler posts to the main looper and pageLoadRunnable
        // may safely touch the views and the list.
        handler = new Handler();
        handler.removeCallbacks(pageLoadRunnable);
        isLoading = false;
        // Reset to 0 so that the first onLoadMore requests page 1.
        pageNumber = 0;
        users = new ArrayList<>();
        adapter = new TrendingUsersAdapter(Activity_TrendingUsersMore.this, users);
        // A span count of 1 gives a single column; the span lookup below returns 1, so the loading
        // row fills that one column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing converts 0 dp, so the decoration adds 0 px between cards.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // Paginate triggers onLoadMore once the last visible item is within 2 positions of the
        // end, and appends a loading row while more items remain.
        paginator = Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();

        Date date = new Date();
        // hh together with a gives a 12-hour clock with an AM/PM marker, so 15:05:09 formats as
        // the date followed by 03:05:09 PM, in the device's default locale and time zone.
        String strDateFormat = "yyyy-MM-dd hh:mm:ss a";
        DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        String formattedDate = dateFormat.format(date);


        feedbackPrefix = feedbackPrefix;
        // Device name and OS details come from the device-name library and AppHelper; the email
        // comes from the stored session.
        deviceInfo = DeviceName.getDeviceName();
        androidVersion = appUtils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = formattedDate;
        userEmail = userData.get("email");

        feedbackBody = "";
        // The blank lines leave room above the divider for typed feedback, and the device details
        // are appended below the divider.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n";
        feedbackBody += deviceInfo + "\n" + androidVersion + "\n" + appVersion + "\n" + timestamp + "\nUsername: \nEmail Id: " + userEmail + "\n\n\n";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // ShakeDetector initialization
        shakeDetector = new ShakeDetector();
        // On each detected shake, passes 800 to BugReporting.setShakingThreshold and opens the
        // Instabug reporting screen.
        shakeDetector.setListener(i -> {
            BugReporting.setShakingThreshold(800);
            Instabug.show();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the removal done in onPause, so the listener is gone whenever the screen is
        // stopped.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
        // The animation pauses along with the screen and is restarted in onResume.
        shimmerContainer.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerContainer.startShimmer();

        // When AppState.isPremiumUser is set, the list is emptied and page 1 is fetched again; the
        // flag is cleared here, so later resumes do not reload unless it is set again.
        if(AppState.isPremiumUser) {
            users.clear();

            AppState.isPremiumUser = false;
            isLoading = false;
            // Set straight to 1 rather than incremented, because fetchUsers sends pageNumber
            // unchanged; the reply then appends page 1 into the emptied list.
            pageNumber = 1;


            fetchUsers(apiToken);
        }

        // SENSOR_DELAY_UI delivers samples at a rate suited to UI work; this registration is
        // paired with the unregister call in onPause.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are applied on every start to the two views found in initViews.
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(feedMessageView);
    }

    // Sends a follow request for userName and, on a 2xx reply, updates the tapped row from the
    // reply's boolean status and message. position indexes users as it was at bind time. The
    // caller shows loadingDialog first, and every callback path dismisses it.
    private void followUser(String apiToken, String userName, int position, UserItem2 currentUser) {
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        apiService.followUser("No", "No", accessToken, apiToken, userName).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject returnedResponse = response.body();
                    assert returnedResponse != null;
                    // The body must hold a boolean status and a string message; JsonObject.get
                    // returns null for a missing key, and the getAs calls would then throw.
                    boolean status = returnedResponse.get("status").getAsBoolean();
                    String message = returnedResponse.get("message").getAsString();
                    // status true marks both the item passed in and the entry at position as
                    // followed, so the next bind shows the following icon; notifyDataSetChanged
                    // rebinds every row.
                    if (status) {
                        currentUser.setFollowed(true);
                        appUtils.showToast(message);
                        users.get(position).setFollowState(1);
                        users.get(position).setFollowing(true);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                    } else {
                        // status false resets the row to not followed and shows the server's
                        // message.
                        users.get(position).setFollowState(0);
                        users.get(position).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(message);
                    }
                } else {
                    // For a non-2xx reply, each listed code shows the HTTP reason phrase and any
                    // other code shows nothing; the dialog is dismissed again after the switch.
                    loadingDialog.dismiss();
                    switch (response.code()) {
                        case 401:
                            appUtils.showToast("" + response.message());
                            break;

                        case 403:
                            appUtils.showToast("" + response.message());
                            break;

                        case 404:
                            appUtils.showToast("" + response.message());
                            break;

                        case 405:
                            appUtils.showToast("" + response.message());
                            break;

                        case 422:
                            appUtils.showToast("" + response.message());
                            break;

                        case 500:
                            appUtils.showToast("" + response.message());
                            break;

                        case 5000:
                            appUtils.showToast("" + response.message());
                            break;

                        case 6000:
                            appUtils.showToast("" + response.message());
                            break;

                        case 429:
                            appUtils.showToast("" + response.message());
                            break;
                    }
                }
                // Runs after every onResponse outcome, so the loading dialog is closed whatever
                // the reply held.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                // Prefixing with an empty string turns a null throwable message into the text null
                // instead of throwing.
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    // Counterpart of followUser for unfollowing. Both status branches set the entry at position to
    // not followed, but only status true also clears currentUser's followed flag.
    private void unfollowUser(String apiToken, String userName, int position, UserItem2 currentUser) {
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        // String.valueOf returns the same text for a String and the text null for a null userName.
        apiService.unfollowUser("No", "No", accessToken, apiToken, String.valueOf(userName)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject returnedResponse = response.body();
                    assert returnedResponse != null;
                    boolean status = returnedResponse.get("status").getAsBoolean();
                    String message = returnedResponse.get("message").getAsString();
                    if (status) {
                        currentUser.setFollowed(false);
                        appUtils.showToast(message);
                        users.get(position).setFollowState(0);
                        users.get(position).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                    } else {
                        users.get(position).setFollowState(0);
                        users.get(position).setFollowing(false);
                        adapter.notifyDataSetChanged();
                        paginator.setHasMoreDataToLoad(false);
                        appUtils.showToast(message);
                    }
                } else {
                    // Error codes are handled the same way as in followUser.
                    loadingDialog.dismiss();
                    switch (response.code()) {
                        case 401:
                            appUtils.showToast("" + response.message());
                            break;

                        case 403:
                            appUtils.showToast("" + response.message());
                            break;

                        case 404:
                            appUtils.showToast("" + response.message());
                            break;

                        case 405:
                            appUtils.showToast("" + response.message());
                            break;

                        case 422:
                            appUtils.showToast("" + response.message());
                            break;

                        case 500:
                            appUtils.showToast("" + response.message());
                            break;

                        case 5000:
                            appUtils.showToast("" + response.message());
                            break;

                        case 6000:
                            appUtils.showToast("" + response.message());
                            break;

                        case 429:
                            appUtils.showToast("" + response.message());
                            break;
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    // Confirmation dialog shown before unfollowing a user
    private void showUnfollowDialog(int position, String heading, String data, String okBtnText, String cancelBtnText, UserItem2 currentUser) {
        // A new Dialog is built on every call and replaces the field; cancelling with the back key
        // works only while AppState.isAutoPlayEnabled is true.
        dialog = new Dialog(Activity_TrendingUsersMore.this);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        // Reuses the add-new-board layout: the heading, data and edit fields are hidden below, and
        // only txt_content shows the question.
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView okBtn = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelBtn = dialog.findViewById(R.id.tvDialogOkCancelCancel);

        TextView contentText = dialog.findViewById(R.id.txt_content);

        // Resource id 0 clears the icon image.
        icon.setImageResource(0);
        headingText.setText(heading);
        dataText.setText(data);
        headingText.setVisibility(View.GONE);
        dataText.setVisibility(View.GONE);
        okBtn.setText(okBtnText);
        cancelBtn.setText(cancelBtnText);
        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(okBtn);
        fontHelper.applySemiBoldFont(cancelBtn);

        fontHelper.applySansRegularFont(contentText);

        etAddNewBoard.setText(heading + " "+ currentUser.getDisplayName()+ "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);

        // The question is the heading, a space, the display name and then " ?"; the span offsets
        // below depend on exactly this layout.
        String question = heading + " " + currentUser.getDisplayName() + " ?";
        Spannable styledQuestion = new SpannableString(question);

        int start, nameEnd;
        start = heading.length();

        // Worked example: with an 8-character heading and a 3-character display name, the text is
        // "heading name ?". start is 8, the space after the heading, and nameEnd is 8 + 3 +
        // 1 = 12, so the colour span covers the space and the name but not " ?".
        nameEnd = (heading + currentUser.getDisplayName()).length() + 1;

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the blue span from growing when text is inserted at its
        // edges.
        styledQuestion.setSpan(new ForegroundColorSpan(Color.BLUE), start, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(styledQuestion, TextView.BufferType.SPANNABLE);
        // ScrollingMovementMethod lets a long question scroll inside the text view.
        contentText.setMovementMethod(new ScrollingMovementMethod());

        // Network is checked before and after reading the token; the confirm dialog closes and the
        // loading dialog shows before the request, whose callbacks dismiss it.
        okBtn.setOnClickListener(v -> {
            if (!AppHelper.isNetworkConnected(Activity_TrendingUsersMore.this)) {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            } else {
                UserSession session = new UserSession(Activity_TrendingUsersMore.this);
                HashMap<String, String> userData = session.getUserData();
                // Reads api_token from a fresh session object rather than from the apiToken field.
                String apiKey = userData.get("api_token");

                loadingDialog.show();
                dialog.dismiss();

                if (!AppHelper.isNetworkConnected(Activity_TrendingUsersMore.this)) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    unfollowUser(apiKey, currentUser.getUserName(), position, currentUser);
                }
            }
        });
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        // Closes any loading dialog still showing before the confirmation appears.
        loadingDialog.dismiss();
        dialog.show();
    }

    // Inner adapter over the activity's users list; it reads activity state such as the session,
    // fonts, apiToken and loadingDialog directly.
    class TrendingUsersAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<UserItem2> users;
        private TrendingUsersAdapter(Context context, List<UserItem2> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same follow card.
            return inflateCard(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateCard always returns a UserViewHolder.
            bindUser((UserViewHolder) holder, position);
        }

        @NonNull
        public UserViewHolder inflateCard(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            return new UserViewHolder(itemView);
        }

        /**
         * Shared across binds: each bindUser overwrites it with the current row's cache path.
         */
        File imageFile;
        public void bindUser(@NonNull UserViewHolder holder, int position) {
            // position is captured by the click lambdas below, so it has to still match the index
            // in users when they run.
            UserItem2 user = users.get(position);

            // Copies isFollowing into isFollowed on every bind; the follow button's click handler
            // reads isFollowed.
            if (user.isFollowing()) {
                user.setFollowed(true);
            } else {
                user.setFollowed(false);
            }

            String imagePath = user.getImageLink();
            // The file name from the image link is the cache key for this avatar.
            String imageName = appUtils.getFileNameFromPath(imagePath);

            // The cached file name is imageName + "_other.png" under filesDir/user_image.
            // saveBitmap builds the same path from DATA_DIR, so the folder literal here and
            // DATA_DIR must stay equal.
            imageFile = new File(getFilesDir() + "/user_image", imageName + "_other.png");
            // On a cache miss a background download saves the PNG for later binds while
            // ImageLoader fills this view; on a hit the saved file is decoded directly.
            if (!imageFile.exists()) {
                new ImageDownloadTask().execute(new String[]{imagePath, imageName});
                new ImageLoader(this.context,
                        imagePath,
                        holder.profileImage,
                        "150",
                        "150",
                        1,
                        0);
            } else {
                holder.profileImage.setImageBitmap(appUtils.loadUserImage(Activity_TrendingUsersMore.this, imageName+"_other.png"));
            }

            // Shows right_48 when the user is followed and plus_48 when not.
            holder.followButton.setImageDrawable((user.isFollowing()) ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            fontHelper.applySansRegularFont(holder.userNameView);
            holder.userNameView.setText(user.getDisplayName());
            // userNameView shows the display name and fullNameView the user name.
            holder.fullNameView.setText(user.getUserName());
            holder.followersView.setText(user.getFollowers());
            // The session's username1 value is compared with each row's user name to pick the
            // profile screen and to hide the follow button on the matching row.
            String myUsername = sessionManager.getUserData().get("username1");
            // Opens Activity_MyProfile when the row's user name equals username1, otherwise
            // Activity_UserProfile_New with the user name and image link as extras; offline taps
            // only show a toast.
            holder.secondLineLayout.setOnClickListener(v -> {
                if (AppHelper.isNetworkConnected(Activity_TrendingUsersMore.this)) {
                    if (myUsername.equals(user.getUserName())) {
                        Intent intent = new Intent(Activity_TrendingUsersMore.this, Activity_MyProfile.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Activity_TrendingUsersMore.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", user.getUserName());
                        intent.putExtra("ImageLink", user.getImageLink());
                        startActivity(intent);
                    }
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });

            // isFollowed picks the action: a user who is not followed is followed at once, while a
            // followed user is unfollowed only after confirmation in showUnfollowDialog.
            holder.followButton.setOnClickListener(v -> {
                if (!user.isFollowed()) {
                    if (AppHelper.isNetworkConnected(Activity_TrendingUsersMore.this)) {
                        loadingDialog.show();
                        followUser(apiToken, user.getUserName(), position, user);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                } else {
                    if (AppHelper.isNetworkConnected(Activity_TrendingUsersMore.this)) {
                        showUnfollowDialog(position,
                                getResources().getString(R.string.unfollowUserDialogTitleText),
                                getResources().getString(R.string.unfollowUserDialogDataText),
                                getResources().getString(R.string.dialogOkCancelOkButtonText),
                                getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                users.get(position));
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the button's layout space on the matching row.
            if (myUsername.equals(user.getUserName())) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Looks up the card's views once per inflated card and sets their fonts, so binding only
         * has to set content.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView profileImage;
            final TextView userNameView;
            final TextView fullNameView;
            final TextView followersView;
            final ImageButton followButton;
            final LinearLayout secondLineLayout;

            UserViewHolder(View view) {
                super(view);
                profileImage = view.findViewById(R.id.imgV_userPic);
                userNameView = view.findViewById(R.id.txt_userName);
                fullNameView = view.findViewById(R.id.txt_user_name);
                followersView = view.findViewById(R.id.txt_userfollowers);
                followButton = view.findViewById(R.id.imgB_followUser);
                secondLineLayout = view.findViewById(R.id.linear_secondline);

                fontHelper.applySemiBoldFont(userNameView);
                fontHelper.applySemiBoldFont(fullNameView);
                fontHelper.applySemiBoldFont(followersView);
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        feedMessageView = findViewById(R.id.txt_feedmsg);
        errorLayout = findViewById(R.id.linear_error);
        recyclerView = findViewById(R.id.recyclerView_foryouRUsers);
        // Stays hidden until fetchUsers receives a non-empty page.
        recyclerView.setVisibility(View.GONE);

        // Created before any network call, because followUser, unfollowUser and fetchUsers all
        // dismiss it.
        loadingDialog = new CustomProgressDialog(Activity_TrendingUsersMore.this);

        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(v -> onBackPressed());

        shimmerContainer = findViewById(R.id.shimmer_view_container);
    }

    // Untyped AsyncTask: execute receives the image link and then the file name stem; the Bitmap
    // from the worker thread is written to storage on the main thread in onPostExecute.
    class ImageDownloadTask extends AsyncTask {
        /**
         * Set by fetchBitmap on the worker thread and read in onPostExecute; each task runs once,
         * so one instance holds one name.
         */
        String imageSuffix = "";
        @Override
        protected Object doInBackground(Object[] objects) {
            // bindUser passes a String[] to execute, which becomes this array itself, so the cast
            // holds.
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // A null bitmap from a failed download reaches saveBitmap, which then writes nothing.
            saveImage((Bitmap) o);
        }

        private Bitmap downloadBitmap(String imageLink, String prefix) {
            // initialize the default image bitmap
            Bitmap decodedImage = null;
            // Requests the image with w=150 and h=150 query parameters appended to the link; any
            // exception leaves the result null.
            try {
                // open the image URL
                InputStream in = new URL(imageLink + "?w=150&h=150").openStream();

                // decode the response into a bitmap
                decodedImage = BitmapFactory.decodeStream(in);

                // close the stream
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return decodedImage;
        }

        protected Bitmap fetchBitmap(String... strings) {
            // strings[0] is the image link and strings[1] the stem of the cache file name.
            imageSuffix = strings[1];
            return downloadBitmap(strings[0], imageSuffix);
        }

        protected void saveImage(Bitmap o) {
            // Writes to filesDir/user_image/<name>_other.png, the same path bindUser checks for a
            // cache hit.
            saveBitmap(Activity_TrendingUsersMore.this, o, imageSuffix + "_other.png");
        }
    }

    // Requests page pageNumber of trending users and appends each returned user to the list, so
    // callers set pageNumber first. lastPage and currentPage are updated only from non-empty
    // pages, so an empty reply keeps the old limits.
    private void fetchUsers(String apiToken) {
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");

        apiService.getTrendingUsers("No", "No", accessToken, apiToken, pageNumber).enqueue(new Callback<UserSearchResponse3>() {
            @Override
            public void onResponse(@NonNull Call<UserSearchResponse3> call, @NonNull Response<UserSearchResponse3> response) {
                if (response.isSuccessful()) {
                    hideShimmer();
                    // A false status skips every list change; only the loading dialog is
                    // dismissed.
                    if (response.body().getStatus()) {
                        int size = response.body().getData().getUsers().size();
                        // An empty page shows the error layout and hides the list, even when
                        // earlier pages are already in it.
                        if (size > 0) {
                            lastPage = response.body().getData().getLastPage();
                            currentPage = response.body().getData().getCurrentPage();
                            Log.e("total_pages", lastPage + " / " + currentPage);
                            for (int i = 0; i < size; i++) {
                                String displayName = response.body().getData().getUsers().get(i).getDisplayName();
                                String userName = response.body().getData().getUsers().get(i).getUserName();
                                String userImage = response.body().getData().getUsers().get(i).getUserImage();
                                String userRegion = response.body().getData().getUsers().get(i).getUserRegion();
                                String followCount = String.valueOf(response.body().getData().getUsers().get(i).getFollowCount());
                                String isFollowingUser = response.body().getData().getUsers().get(i).getIsFollowing();
                                // Any value other than exactly "false" counts as following, so
                                // both "true" and "1" give true.
                                boolean followingUser = !isFollowingUser.equals("false");
                                UserItem2 itemUser = new UserItem2(followingUser, displayName, userName, userImage, userRegion, followCount, "");
                                // Appends rather than replaces, so pages build up in the order
                                // their replies arrive.
                                users.add(itemUser);
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                        // For the listed codes the reason phrase is shown and the shimmer removed;
                        // any other non-2xx code leaves the shimmer running.
                        switch (response.code()) {
                            case 401:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 403:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 404:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 405:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 422:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 500:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 5000:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 6000:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;

                            case 429:
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                                break;
                        }
                    }
            }

            @Override
            public void onFailure(@NonNull Call<UserSearchResponse3> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // After a transport failure the screen shows the message and then closes itself
                // through onBackPressed.
                hideShimmer();
                appUtils.showToast("" + t.getMessage());
                onBackPressed();
            }
        });
    }

    private static final String DATA_DIR = "user_image";
    // Converts 0 dp to pixels for the item decoration, which gives 0 at any screen density; a
    // larger dp value widens the gap between cards.
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Called from the fetchUsers callbacks; GONE takes the placeholder out of the layout so the
    // list can take its place.
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    // Writes bmp as a PNG at quality 100, a value PNG's lossless encoding ignores, into
    // filesDir/user_image and overwrites any file of the same name. A null bitmap returns at once,
    // and any IO error is only printed.
    private void saveBitmap(Context context, Bitmap bmp, String filename) {
        if (bmp == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), DATA_DIR);
            // mkdirs returns false when the folder already exists; the result is ignored and the
            // write goes ahead.
            dir.mkdirs();
            File file = new File(dir, filename);
            // create a new OutputStream and overwrite the file
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
