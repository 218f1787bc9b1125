/*
 * Shows the contributors of one playlist board in a paged list and lets the user remove them.
 * onCreate reads the session tokens and board id, builds the list and sets up shake-to-report.
 * Rows are fetched page by page through loadContributors, driven by the paginator callbacks and a
 * delayed pageLoader runnable that share pageCounter, lastPage and loading. Each fetched page is
 * appended to the contributors list, which the adapter reads directly; a row's button opens a
 * confirm dialog whose OK calls removeContributor, which drops the row on success. Avatars are
 * cached as PNG files under the app's files directory, written by a background download task and
 * read back on later binds.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor.Activity_Contributor;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ProfileInfo;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_Connections;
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

public class Activity_EditContributor extends AppCompatActivity {
    /**
     * These static feedback fields are filled in onCreate from the device, the app build and the
     * session, and feedbackBody combines them into a prefilled report template.
     */
    private static String deviceModel;
    private static String osVersion;
    private static String appVersion;
    private static String currentDate;
    private static String userEmail;
    /**
     * Rebuilt in each onCreate and kept as a static, so every instance of this screen uses the one
     * built last.
     */
    private static ZentalorApi apiService;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    /**
     * The same list object is handed to contributorAdapter, so pages appended here and rows
     * removed here both appear after notifyDataSetChanged.
     */
    private List<ProfileInfo> contributors;
    private RecyclerView recyclerView;
    private com.paginate.Paginate paginate;
    /**
     * Of the paging numbers, only lastPage, taken from each response, bounds pageCounter;
     * totalPages and currentPage are stored but not read by the paging callbacks.
     */
    private int currentPage;
    private int lastPage = 1;
    private int totalPages = 1;
    /**
     * This is what isLoading reports to the paginator, and while it is true no further onLoadMore
     * calls come.
     */
    private boolean loading = false;
    /**
     * This is both the page number sent with each request (raised to at least 1) and the counter
     * compared against lastPage.
     */
    private int pageCounter = 0;
    /**
     * It posts pageLoader after a delay and is created in initViews before the paginator exists,
     * because onLoadMore uses it.
     */
    private Handler handler;
    private ShimmerFrameLayout shimmerContainer;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private ShakeDetector shakeDetector;
    private FontHelper fontHelper;
    private UserSession sessionManager;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private Dialog dialog;
    /**
     * apiToken is read once in onCreate, while accessToken is read again from the session before
     * every request.
     */
    private String apiToken = "";
    private String accessToken = "";
    private int boardId;
    private LinearLayout errorLayout;
    private ImageButton backButton;
    private ImageView addButton;
    private Toolbar toolbar;
    private TextView titleText;
    private ContributorAdapter contributorAdapter;

    // Loads the next page; stops further paging once a short result set was seen
    private final Runnable pageLoader = new Runnable() {
        // Each run advances pageCounter and fetches only while it has not passed lastPage. Once
        // the counter reaches lastPage, it is pinned to lastPage and loading is cleared.
        public void run() {
            pageCounter += 1;
            if (pageCounter <= lastPage) {
                // loading is cleared as soon as the request is enqueued, not when it returns, so
                // the paginator may ask for more while this page is still in flight.
                loadContributors(apiToken, boardId);
                loading = false;
            }
            if (pageCounter >= lastPage) {
                handler = new Handler();
                handler.removeCallbacks(pageLoader);
                loading = false;
                pageCounter = lastPage;
            }
        }
    };

    /**
     * onLoadMore starts a fetch and schedules pageLoader 3 seconds later, so one trigger can lead
     * to two page requests. Trace, assuming page 1's response sets lastPage to 3 before pageLoader
     * runs: onLoadMore moves pageCounter from 0 to 1 and fetches page 1; pageLoader moves it to 2
     * and fetches page 2; the next onLoadMore fetches page 3; its pageLoader moves the counter to
     * 4, skips fetching and pins it back to 3.
     */
    private final com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            if (pageCounter <= lastPage) {
                loading = true;
                pageCounter++;
                loadContributors(apiToken, boardId);
                handler.postDelayed(pageLoader, 3000);
            }
            // loading is set even when no fetch was started; only pageLoader and initViews set it
            // back to false.
            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Before any response lastPage is 1, so this becomes true once pageCounter reaches 1,
            // and a response with a larger lastPage makes it false again.
            return pageCounter == lastPage;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contributor);
        new StatusBarHelper(this).applyWindowTheme(7);

        fontHelper = new FontHelper(this);
        loadingDialog = new CustomProgressDialog(this);
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        sessionManager = new UserSession(this);
        // The session map is read once here for the tokens and for the email used in the feedback
        // template.
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        // A missing extra gives board id 0, which is still sent to the API as the text "0".
        boardId = getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        appUtils = new AppHelper(this);
        Log.e("boardId", String.valueOf(boardId));

        // initViews must run before onResume touches the shimmer and the list; onCreate itself
        // makes no fetch.
        initViews();

        Date date = new Date();
        // The pattern uses a 12-hour clock with an AM/PM marker and the device's default locale.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);
        feedbackPrefix = feedbackPrefix;
        deviceModel = com.jaredrummler.android.device.DeviceName.getDeviceName();
        osVersion = appUtils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        currentDate = formattedDate;
        userEmail = userData.get("email");
        // Feedback template prefilled with device and account details
        feedbackBody = "";
        // The template holds a prompt line, a block of blank lines for the user's text, a
        // separator, then model, OS info, app version, timestamp, an empty Username field and the
        // session email.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceModel + "\n" + osVersion + "\n" + appVersion + "\n" + currentDate + "\nUsername: \nEmail Id: " + userEmail + "\n\n\n";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // assert only runs when assertions are enabled, which Java leaves off by default, so a
        // null manager would surface at the next line instead.
        assert sensorManager != null;
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The detector only gets readings while it is registered, from onResume until onPause.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // On each shake the detector reports, the reporting library's shaking threshold is
                // set and its reporting screen is opened.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txt_pagetitle);
        errorLayout = findViewById(R.id.linear_error);
        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addButton = findViewById(R.id.imgB_plus);
        // Opens the contributor picker for the same board, passing the board id under the same
        // extra key this screen reads.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_EditContributor.this, Activity_Contributor.class);
                intent.putExtra(AppState.playlistBoardIdExtra, boardId);
                startActivity(intent);
            }
        });
        // Paging state is reset before the paginator is built, and handler must exist by then
        // because onLoadMore posts pageLoader to it.
        handler = new Handler();
        handler.removeCallbacks(pageLoader);
        loading = false;
        pageCounter = 0;
        recyclerView = findViewById(R.id.recyclerView_followers);
        contributors = new ArrayList<>();
        contributorAdapter = new ContributorAdapter(this, contributors);
        // One span makes a single-column list, and the loading row's span size of 1 fills that
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing converts 0 dp, so this decoration adds no gap between rows.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(contributorAdapter);
        // A threshold of 2 asks for more when the list scrolls within two items of its end;
        // addLoadingListItem(true) adds a loading row, with no custom creator given for it.
        paginate = com.paginate.Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
        // onResume starts this shimmer and hideLoading stops it, so both rely on initViews having
        // run.
        shimmerContainer = findViewById(R.id.shimmer_view_container);
    }

    private void loadContributors(String apiToken, int boardId) {
        // The access token is fetched from the session on every call, so a token stored since
        // onCreate is used; the apiToken parameter hides the field of the same name.
        this.accessToken = sessionManager.getUserData().get("access_token");
        // The last argument is the page the paginator has reached (1 before it starts).
        Call<UserListResponse> apiCall = apiService.getBoardContributors("No", "No", accessToken, apiToken, String.valueOf(boardId), Math.max(pageCounter, 1));

        apiCall.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {
                // Success with status true hides the shimmer and appends the page; status false
                // shows the error layout; status true with null data only hides the shimmer; a
                // listed error code shows the server message; other codes leave the screen as it
                // is.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        hideLoading();
                        if (response.body().getData() != null) {
                            int count = response.body().getData().getUsers().size();
                            if (count > 0) {
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Of these three values, only lastPage is read by the paging
                                // callbacks.
                                totalPages = response.body().getData().getTotalPages();
                                currentPage = response.body().getData().getTotalPages();
                                lastPage = response.body().getData().getLastPage();

                                // Each user becomes a ProfileInfo built from name, username, image
                                // link, also-interested category and follow status, in that order.
                                for (int i = 0; i < count; i++) {
                                    String userName = response.body().getData().getUsers().get(i).getName();
                                    String userSlug = response.body().getData().getUsers().get(i).getUsername();
                                    String userImageLink = response.body().getData().getUsers().get(i).getImage();
                                    String userFollowers = response.body().getData().getUsers().get(i).getAlsoInterestedCategory();
                                    int userCount = response.body().getData().getUsers().get(i).getFollowStatus();
                                    ProfileInfo userInfo = new ProfileInfo(userName, userSlug, userImageLink, userFollowers, userCount);
                                    contributors.add(userInfo);
                                }
                                // Rows are appended here, never replaced; onResume clears the list
                                // before it fetches page 1 again.
                                contributorAdapter.notifyDataSetChanged();
                            } else {
                                // A page with no users hides the list and shows the error layout.
                                contributorAdapter.notifyDataSetChanged();
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        contributorAdapter.notifyDataSetChanged();
                        errorLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                        || response.code() == 422 || response.code() == 500 || response.code() == 5000
                        || response.code() == 6000 || response.code() == 429) {
                    appUtils.showToast("" + response.message());
                    hideLoading();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse> call, @NonNull Throwable t) {
                hideLoading();
                // Retrofit reports network and conversion errors here; the shimmer ends, the
                // throwable's message is shown and the list keeps what it had.
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    private void removeContributor(String token, String userSlug, int position) {
        // The token is read again per call as in loadContributors; the user is identified by slug
        // and the board by its id as text.
        this.accessToken = sessionManager.getUserData().get("access_token");
        Call<JsonObject> apiCall = apiService.removeBoardContributor("No", "No", accessToken, token, String.valueOf(boardId), userSlug);

        apiCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    // The JSON status flag in the body, not just the HTTP code, decides whether
                    // the row is removed.
                    if (response.body().get("status").getAsBoolean()) {
                        loadingDialog.dismiss();
                        String message = response.body().get("message").getAsString();
                        appUtils.showToast(message);
                        // position is the adapter index captured when the row was bound; removing
                        // it shifts every later row down by one before notifyDataSetChanged
                        // redraws them.
                        contributors.remove(position);
                        // Removing the last row swaps the list for the error layout.
                        if (contributors.size() == 0) {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        contributorAdapter.notifyDataSetChanged();
                        // Activity_Connections exposes a static listener that may be null; when
                        // one is set it is told the connections changed.
                        if (Activity_Connections.getListener() != null) {
                            Activity_Connections.getListener().onConnectionsChanged();
                        }
                    } else {
                        appUtils.showToast("");
                        loadingDialog.dismiss();
                    }
                } else {
                    // The progress dialog closes for every unsuccessful HTTP code, and only the
                    // listed codes also show the server message.
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Builds the confirm dialog from a shared ok/cancel layout: the icon is cleared, the heading,
     * data text and edit field are hidden, and only txtContent shows the prompt.
     */
    private void showRemoveDialog(int position, String heading, String data, String okText, String cancelText, ProfileInfo userInfo) {
        dialog = new Dialog(this);
        // Whether back or an outside touch can cancel the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText editTextNewBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txtContent = dialog.findViewById(R.id.txt_content);

        dialogIcon.setImageResource(0);
        dialogHeading.setText(heading);
        dialogData.setText(data);
        dialogHeading.setVisibility(View.GONE);
        dialogData.setVisibility(View.GONE);
        dialogOkButton.setText(okText);
        dialogCancelButton.setText(cancelText);

        fontHelper.applySemiBoldFont(dialogHeading);
        fontHelper.applySansRegularFont(dialogData);
        fontHelper.applySansRegularFont(editTextNewBoardName);
        fontHelper.applySemiBoldFont(dialogOkButton);
        fontHelper.applySemiBoldFont(dialogCancelButton);
        fontHelper.applySansRegularFont(txtContent);

        // The edit field gets the prompt text but is disabled and hidden; txtContent below carries
        // the styled version.
        editTextNewBoardName.setText(heading + " " + userInfo.getName() + "?");
        editTextNewBoardName.setEnabled(false);
        editTextNewBoardName.setBackground(null);
        editTextNewBoardName.setVisibility(View.GONE);
        txtContent.setVisibility(View.VISIBLE);
        String text = heading + " " + userInfo.getName() + " ?";
        Spannable spannable = new SpannableString(text);
        // The blue span runs from heading.length() to heading.length() + name.length() + 1,
        // covering the space and the name. Example: a 6-character heading and the name "Ann" give
        // a 12-character text with the span 6 to 10, colouring " Ann" and leaving the trailing "
        // ?" plain.
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading + userInfo.getName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContent.setText(spannable, TextView.BufferType.SPANNABLE);
        txtContent.setMovementMethod(new ScrollingMovementMethod());

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The api token is read again from the session at click time instead of from the
                // apiToken field.
                UserSession sessionData = new UserSession(Activity_EditContributor.this);
                HashMap<String, String> userData = sessionData.getUserData();
                String token = userData.get("api_token");

                // The progress dialog is shown before the confirm dialog closes, and
                // removeContributor's callbacks dismiss it.
                loadingDialog.show();
                dialog.dismiss();
                if (AppHelper.isNetworkConnected(Activity_EditContributor.this))
                {
                    // The row leaves the shared list only in removeContributor's success branch,
                    // where the adapter is refreshed, so a failed request keeps the row.
                    removeContributor(token, userInfo.getSlug(), position);
                    // The entry's count is zeroed once the request is sent.
                    userInfo.setCount(0);
                }
                else
                {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any progress dialog still showing is closed before the confirm dialog appears.
        loadingDialog.dismiss();
        dialog.show();
    }


    private int getItemSpacing() {
        // applyDimension of 0 dp is 0 px at every density, so this always returns 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, this.getResources().getDisplayMetrics()));
    }

    public void hideLoading() {
        // Called from the request callbacks; it both stops the animation and takes the view out of
        // layout with GONE.
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shake detection is registered only while the screen is in the foreground and removed in
        // onPause.
        sensorManager.registerListener(shakeDetector, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        shimmerContainer.startShimmer();
        // These two AppState flags force a full reload: the list is emptied, page 1 is fetched,
        // and both flags are cleared so the reload happens once each time they are set.
        if (AppState.isPlayerExpanded || AppState.isQueueVisible) {
            contributors.clear();
            contributorAdapter.notifyDataSetChanged();
            // With pageCounter at 1, max(pageCounter, 1) makes the request ask for page 1.
            pageCounter = 1;
            loadContributors(apiToken, boardId);
            AppState.isPlayerExpanded = false;
            AppState.isQueueVisible = false;
        }
    }

    @Override
    public void onPause() {
        shimmerContainer.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Writes the bitmap as a lossless PNG into user_image under the app's files directory,
     * creating the folder if needed; a null bitmap writes nothing and any exception is only
     * printed. onBindViewHolder looks for these files by the same folder and name.
     */
    private void saveUserImage(Context context, Bitmap bitmap, String imageName) {
        try {
            if (bitmap == null) {
                return;
            }
            File storageDir = new File(context.getFilesDir(), "user_image");
            storageDir.mkdirs();
            File imageFile = new File(storageDir, imageName);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each ProfileInfo to a card_follow row. It reads the activity's list object directly
     * and uses the outer activity for resources, fonts, appUtils and the remove dialog.
     */
    class ContributorAdapter extends RecyclerView.Adapter<ContributorAdapter.ContributorViewHolder> {
        private final Context context;
        private final List<ProfileInfo> contributors;
        /**
         * Reassigned on every bind, so it holds only the cache path of the row bound last.
         */
        File imageFile;

        private ContributorAdapter(Context context, List<ProfileInfo> data) {
            this.context = context;
            this.contributors = data;
        }

        @NonNull
        @Override
        public ContributorAdapter.ContributorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            return new ContributorAdapter.ContributorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ContributorAdapter.ContributorViewHolder holder, int position) {
            final ProfileInfo contributor = contributors.get(position);

            String imageUrl = contributor.getImage();
            // The cache key comes from the image URL via appUtils.getFileNameFromPath, and
            // "_other.png" is added to make the file name.
            String imagePath = appUtils.getFileNameFromPath(imageUrl);
            // Cached avatar is used when present, otherwise it is downloaded and stored
            imageFile = new File(getFilesDir() + "/user_image", imagePath + "_other.png");
            // On a cache miss two things start: a background download that writes the file for
            // later binds, and an ImageLoader given this row's image view with 150 by 150 sizes.
            if (!imageFile.exists()) {
                new ImageDownloadTask().execute(new String[]{imageUrl, imagePath});
                new ImageLoader(context, imageUrl, holder.profileImage, "150", "150", 1, 0);
            } else {
                // On a cache hit the bitmap is loaded from the cached file by the same name.
                holder.profileImage.setImageBitmap(appUtils.loadUserImage(Activity_EditContributor.this, imagePath + "_other.png"));
            }

            holder.nameText.setText(contributor.getName());
            // The slug is shown with an @ prefix and is also the identifier passed to the profile
            // screen and the remove request.
            holder.usernameText.setText("@" + contributor.getSlug());
            // This plain text is replaced a few lines below by the styled version.
            holder.followersText.setText("Also intrested in " + contributor.getUrl());

            // A trailing space follows the category text before it is styled.
            String description = contributor.getUrl() + " ";
            Typeface nunitoSansRegular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
            Typeface nunitoSansSemiBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
            CustomTypefaceSpan typefaceNunitoSansRegular = new CustomTypefaceSpan("", nunitoSansRegular);
            CustomTypefaceSpan typefaceNunitoSansSemiBold = new CustomTypefaceSpan("", nunitoSansSemiBold);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString formattedDesc1 = new SpannableString("Also intrested in ");
            // The 18-character lead-in gets the regular face and the grey colour over its whole
            // range, 0 to 18.
            formattedDesc1.setSpan(typefaceNunitoSansRegular, 0, "Also intrested in ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedDesc1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_txt)), 0, "Also intrested in ".length(), 0);
            spannableStringBuilder.append(formattedDesc1);

            SpannableString formattedDesc2 = new SpannableString(description);
            // For a category "Music" the description is "Music " and both spans cover 0 to 6,
            // giving semi-bold dark-grey text.
            formattedDesc2.setSpan(typefaceNunitoSansSemiBold, 0, description.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedDesc2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), 0, description.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(formattedDesc2);

            holder.followersText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            // Tapping the second line opens the user's profile with the slug as username and the
            // image link; when offline it shows a toast instead.
            holder.secondLineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_EditContributor.this)) {
                        Intent intent = new Intent(Activity_EditContributor.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", contributor.getSlug());
                        intent.putExtra("ImageLink", contributor.getImage());
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(Activity_EditContributor.this))
                    {
                        // The same string resource is passed as heading and as data; the heading
                        // forms the visible prompt while the data text stays hidden. position and
                        // the row are the ones captured at bind time.
                        showRemoveDialog(position, getResources().getString(R.string.removeContributorUserDialogDataText), getResources().getString(R.string.removeContributorUserDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), contributors.get(position));
                    }
                    else
                    {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count changes as pages are appended or rows removed.
            return contributors.size();
        }

        /**
         * Looks up the row's views once per inflated card and applies fonts then, so a rebind only
         * changes text and images.
         */
        class ContributorViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView profileImage;
            final TextView nameText, usernameText, followersText;
            final ImageButton followButton;
            final LinearLayout secondLineLayout;

            ContributorViewHolder(View itemView) {
                super(itemView);
                profileImage = itemView.findViewById(R.id.imgV_userPic);
                nameText = itemView.findViewById(R.id.txt_userName);
                usernameText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLineLayout = itemView.findViewById(R.id.linear_secondline);

                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);
            }
        }
    }


    // Downloads a user's avatar and saves it to the local image cache
    class ImageDownloadTask extends AsyncTask {
        /**
         * Set on the background thread in fetchImage and read in onPostExecute to name the saved
         * file.
         */
        String imageName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute receives one String[], which becomes the varargs array itself, so the cast
            // back to String[] holds: index 0 is the image URL and index 1 the cache name.
            return fetchImage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after the download, and a null result writes nothing.
            saveDownloadedImage((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url, String imageName) {
            Bitmap bitmap = null;
            try {
                // The URL gets "?w=150&h=150" appended before it is opened, asking for a width and
                // height of 150.
                InputStream inputStream = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception it returns null, or the bitmap if decoding had already finished
                // before the exception.
                return bitmap;
            }
        }

        protected Bitmap fetchImage(String... strArr) {
            // The cache name is stored for onPostExecute before the download starts.
            imageName = strArr[1];
            return downloadBitmap(strArr[0], imageName);
        }

        /**
         * A null bitmap is skipped inside saveUserImage, so no file is written and the next bind
         * downloads again.
         */
        protected void saveDownloadedImage(Bitmap bitmap) {
            // The saved name matches what onBindViewHolder checks: the cache name plus
            // "_other.png".
            saveUserImage(Activity_EditContributor.this, bitmap, imageName + "_other.png");
        }
    }
}
