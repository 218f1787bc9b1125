/*
 * Shows a paged, single-column list of users from the app's API. Tapping a row opens that user's
 * profile, and its button sends a follow update; shaking the device opens the Instabug reporter.
 * Loading runs as a chain: Paginate calls onLoadMore near the list end, which posts
 * refreshRunnable after 3000 ms, which bumps currentPage and calls loadUsers, whose callback
 * appends rows to the shared users list and refreshes the adapter. currentPage, lastPage,
 * totalCount and isLoading are the state those steps share, and hasLoadedAllItems stops the chain.
 * Avatars are cached as PNG files under files/user_image, keyed by the user's name, through
 * DownloadImageTask and saveBitmap.
 */
package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.zentalor.android.R;
import com.zentalor.android.FontHelper;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse3;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.jaredrummler.android.device.DeviceName;
import retrofit2.Callback;
import retrofit2.Call;

public class Activity_UserList extends AppCompatActivity {

    private CustomProgressDialog loadingDialog;
    private Sensor shakeSensor;
    private RecyclerView userRecyclerView;
    private AppHelper appUtils;
    private String apiToken = "";
    private Toolbar toolbar;
    private TextView pageTitle;
    private TextView feedMessage;
    private FontHelper fontHelper;
    private LinearLayout errorLayout;
    /**
     * Highest page number reported by the server. It starts at 1 so hasLoadedAllItems is false
     * while currentPage is still 0, and only a non-empty response updates it.
     */
    private int lastPage = 1;
    /**
     * Total user count from the last non-empty response. It stays 0 until then, which makes the
     * under-10 branch in refreshRunnable fire on its first run.
     */
    private int totalCount;
    private Handler handler;
    /**
     * True from onLoadMore until the request's callback returns; Paginate reads it through
     * isLoading() and does not ask for more while it is set.
     */
    private boolean isLoading = false;
    /**
     * Last page requested; 0 means none yet. refreshRunnable increments before requesting, so the
     * first request asks for page 1.
     */
    private int currentPage = 0;
    private String accessToken;
    /**
     * Backing rows. The same list object is handed to userAdapter, so additions in loadUsers and
     * removals in unfollowUser appear after notifyDataSetChanged.
     */
    private List<UserItem> users;
    private UserListAdapter userAdapter;
    /**
     * Static, so all instances share it, and each onCreate replaces it.
     */
    private static ZentalorApi apiService;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";

    /**
     * Must run after setContentView, since each lookup searches the inflated layout; the dialog is
     * only created here and shown in onCreate.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pageTitle = (TextView) findViewById(R.id.txt_pagetitle);
        feedMessage = (TextView) findViewById(R.id.txt_feedmsg);
        errorLayout = (LinearLayout) findViewById(R.id.linear_error);
        userRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_foryouRUsers);
        loadingDialog = new CustomProgressDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        new StatusBarHelper(Activity_UserList.this).applyWindowTheme(7);
        initViews();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_right_48);
        //this hides keyboard at start of activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        fontHelper = new FontHelper(Activity_UserList.this);

        // Built from this activity's context on each creation; loadUsers and unfollowUser both
        // send their requests through it.
        apiService = RetrofitProvider.buildRetrofit(Activity_UserList.this).create(ZentalorApi.class);

        UserSession userSession = new UserSession(this);
        HashMap<String, String> userDetails = userSession.getUserData();
        // Both tokens are read once here and sent with every list and follow request.
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        //to get common methods
        appUtils = new AppHelper(Activity_UserList.this);

        // Shown before any request exists, so it stays up for at least the 3000 ms delay before
        // the first page; the loadUsers callbacks dismiss it.
        loadingDialog.show();
        handler = new Handler();
        // This Handler is brand new and has nothing queued, so this removal finds nothing.
        handler.removeCallbacks(refreshRunnable);
        isLoading = false;
        currentPage = 0;
        users = new ArrayList<>();
        userAdapter = new UserListAdapter(Activity_UserList.this, users);
        // Span count 1 gives a single column, matching the span size of 1 returned for Paginate's
        // loading row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Activity_UserList.this, 1);
        userRecyclerView.setLayoutManager(gridLayoutManager);
        // getSpacingInPixels converts 0 dp, so the decoration receives 0.
        userRecyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingInPixels()));
        userRecyclerView.setItemAnimator(new DefaultItemAnimator());
        userRecyclerView.setAdapter(userAdapter);

        // Paginate calls onLoadMore once the list is within 2 items of its end. refreshRunnable is
        // only ever posted from onLoadMore, so the first page also arrives through this trigger.
        Paginate.with(userRecyclerView, paginationCallbacks).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();


        Date todayDate = new Date();

        // The pattern uses a 12-hour hour field followed by an AM/PM marker.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String strDate = dateFormat.format(todayDate);

        feedbackPrefix = feedbackPrefix + "";
        String model = DeviceName.getDeviceName();
        String os = appUtils.getDeviceInfo();
        String verName = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = userDetails.get("email");
        feedbackBody = "";
        // Assembles a feedback template: a prompt and blank lines, a divider, then the device
        // model, OS details, build label, timestamp and the session email, with the username slot
        // left empty.
        feedbackBody = feedbackBody
                + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" + model + "\n" + os + "\n" + verName + "\n" + strDate
                + "\nUsername: " + "" + "\nEmail Id: " + email + "\n\n\n";


        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer feeds shakeDetector only while onResume's registration is active.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each detected shake sets Instabug's shaking threshold and then opens its reporting UI.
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
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in both onPause and onStop keeps the detector off whenever the screen
        // leaves the foreground; onResume registers it again.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fonts are reapplied on every onStart, not just once at creation.
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(feedMessage);

    }

    /**
     * Requests currentPage as it stands when the call is made. Each returned item is appended as a
     * UserItem with an empty description.
     */
    private void loadUsers(String apiToken) {
        apiService.getUserList("No", "No", accessToken, apiToken, currentPage)
                .enqueue(new Callback<UserListResponse3>() {
                    @Override
                    public void onResponse(
                            @NonNull Call<UserListResponse3> call,
                            @NonNull Response<UserListResponse3> response) {

                        // Cleared before any branch, so Paginate may trigger the next load
                        // whatever the outcome.
                        isLoading = false;
                        if (response.isSuccessful()) {
                            // A false status adds nothing; the dialog is then just dismissed
                            // below.
                            if (response.body().getStatus()) {
                                int size;
                                size = response.body().getData().getItems().size();
                                if (size > 0) {
                                    // Page count and total are refreshed only from non-empty
                                    // pages, so an empty page keeps the previous values.
                                    lastPage = response.body().getData().getPages();
                                    totalCount = response.body().getData().getTotal();
                                    for (int i = 0; i < size; i++) {
                                        String name = response.body().getData().getItems().get(i).getName();
                                        String userHandle = response.body().getData().getItems().get(i).getUsername();
                                        String imageLink = response.body().getData().getItems().get(i).getImage();
                                        String noOfFollowers = String.valueOf(response.body().getData().getItems().get(i).getFollowerCount());
                                        String description = "";
                                        UserItem user = new UserItem(name, userHandle, imageLink, noOfFollowers, description);
                                        users.add(user);
                                    }
                                    userAdapter.notifyDataSetChanged();

                                } else {
                                    // An empty page swaps the list for the error layout; this
                                    // holds for an empty later page too, hiding rows already
                                    // shown.
                                    errorLayout.setVisibility(View.VISIBLE);
                                    userRecyclerView.setVisibility(View.GONE);
                                }
                            }
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserListResponse3> call, @NonNull Throwable t) {
                        isLoading = false;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        appUtils.showToast(t.getMessage());
                        // A transport failure closes the screen right after the toast.
                        onBackPressed();
                    }
                });
    }

    /**
     * Runs 3000 ms after each load trigger. It advances currentPage and loads that page
     * while it is within lastPage. When totalCount is under 10 it pins currentPage to lastPage so
     * hasLoadedAllItems() reports the end, e.g. totalCount 7 with lastPage 1 leaves currentPage at 1.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage = currentPage + 1;
            // The page number is bumped even past lastPage; only the request is skipped then.
            if (currentPage <= lastPage) {
                loadUsers(apiToken);
            }
            // totalCount still holds the previous response's value here, because loadUsers is
            // asynchronous. On the first run it is 0, so currentPage is set to lastPage, still 1,
            // after the page-1 request has gone out. If that response reports 5 pages and 42
            // users, hasLoadedAllItems sees 1 != 5, and later runs request pages 2 to 5 normally.
            if (totalCount < 10) {
                // The field now holds a fresh Handler, so later onLoadMore posts go through it;
                // removeCallbacks on the new instance has nothing to remove.
                handler = new Handler();
                handler.removeCallbacks(refreshRunnable);
                isLoading = false;
                currentPage = lastPage;
            }

        }
    };

    /**
     * onLoadMore() marks loading and schedules refreshRunnable, which advances the page and requests it. isLoading() reports
     * that flag, and hasLoadedAllItems() is true once currentPage equals lastPage.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            isLoading = true;
            // The 3000 ms delay applies to every page, including the first.
            handler.postDelayed(refreshRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Exact equality. With the initial 0 and 1 this is false, so Paginate asks for the
            // first page; with lastPage 5, reaching currentPage 5 ends loading.
            return currentPage == lastPage;
        }
    };

    /**
     * applyDimension turns 0 dp into 0 px at any density, so Math.round yields 0.
     */
    private int getSpacingInPixels() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }

    /**
     * Binds UserItem rows to card_suggestusers cards. It uses the activity's fontHelper, appUtils,
     * loadingDialog, apiToken and unfollowUser, so it depends on being this activity's inner
     * class.
     */
    class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
        private final Context context;
        private final List<UserItem> users;
        /**
         * Reassigned on every bind to the current row's cache path, so it only describes the most
         * recently bound row.
         */
        File imageFile;

        private UserListAdapter(Context context, List<UserItem> mData) {
            this.context = context;
            this.users = mData;
        }

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suggestusers, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final UserViewHolder holder, int position) {
            final UserItem item = users.get(position);
            fontHelper.applySemiBoldFont(holder.userName);
            fontHelper.applySemiBoldFont(holder.fullName);
            fontHelper.applySansRegularFont(holder.followersCount);
            // userName shows the item's name and fullName shows its username.
            holder.userName.setText(item.getName());
            holder.userName.setTag(position);
            holder.fullName.setText(item.getUsername());
            holder.followersCount.setText(item.getFollowerCount() + " Followers");
            // The icon mirrors the stored following flag: right_48 when true, plus_48 otherwise.
            holder.followButton.setImageDrawable(item.isFollowing() ?
                    getResources().getDrawable(R.drawable.right_48)
                    : getResources().getDrawable(R.drawable.plus_48));
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped locally before any request. A request is sent only when
                    // the new value is true, passing the username and the bind-time position that
                    // unfollowUser may later remove.
                    item.setFollowing(!item.isFollowing());
                    holder.followButton.setImageDrawable(null);
                    holder.followButton.setImageDrawable(item.
                            isFollowing() ? getResources().getDrawable(R.drawable.right_48)
                            : getResources().getDrawable(R.drawable.plus_48));
                    if (item.isFollowing()) {
                        loadingDialog.show();
                        unfollowUser(apiToken, item.getUsername(), position);
                    }
                }
            });

            String imageLink = item.getImage();

            // The cache name is item.getName() plus "_other.png" in files/user_image. It must match the
            // name read at 355 and the name written by saveBitmap via DownloadImageTask.
            imageFile = new File(getFilesDir() + "/user_image", item.getName() + "_other.png");

            // A missing file starts a background download that writes the cache, while ImageLoader
            // fills this view from the link; once the file is saved, later binds read it instead.
            // Rows with the same name share one file.
            if (!imageFile.exists()) {
                new DownloadImageTask().execute(imageLink, item.getName());

                //Load image from ImageLoader Class
                new ImageLoader(context, imageLink, holder.userPic, "150", "150", 1, 0);
            } else {
                holder.userPic.setImageBitmap(appUtils.loadUserImage(Activity_UserList.this, item.getName() + "_other.png"));
            }

            // Tapping the card opens the profile screen and also passes the image link under
            // "ImageLink".
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_UserList.this, Activity_UserProfile_New.class);
                    // The profile screen receives item.getUsername() under the "username" key.
                    intent.putExtra("username", item.getUsername());
                    intent.putExtra("ImageLink", item.getImage());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Looks up each child view once per inflated card, so later binds reuse the references.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            final ImageView userPic;
            final ImageButton followButton;
            final TextView userName;
            final TextView fullName;
            final TextView followersCount;
            final CardView cardView;

            UserViewHolder(View itemView) {
                super(itemView);
                userPic = (ImageView) itemView.findViewById(R.id.imgV_userPic);
                followButton = (ImageButton) itemView.findViewById(R.id.imgV_selectUsers);
                userName = (TextView) itemView.findViewById(R.id.txt_userName);
                fullName = (TextView) itemView.findViewById(R.id.txt_user_name);
                followersCount = (TextView) itemView.findViewById(R.id.txt_noOfFollowers);
                cardView = (CardView) itemView.findViewById(R.id.cardV_users);
            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadImageTask  extends AsyncTask<String, String, Bitmap> {
        private final String TAG = "DownloadImage";
        /**
         * Set in doInBackground and read in onPostExecute; each bind creates a new task, so every
         * name stays with its own download.
         */
        String userName = "";

        private DownloadImageTask() {
        }

        /**
         * Returns null when opening, reading or decoding fails, because every exception is caught
         * and printed here.
         */
        private Bitmap downloadBitmap(String url, String userName) {
            Bitmap mIcon11 = null;
            try {
                // request a 150x150 version of the image
                InputStream inputStream = new URL(url + "?w=150&h=150").openStream();
                mIcon11 = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            userName = params[1];
            return downloadBitmap(params[0], userName);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // onPostExecute runs on the main thread, so the PNG write also happens there.
            saveDownloadedImage(image);
        }

        protected void saveDownloadedImage(Bitmap result) {
            // A null bitmap writes nothing, so the next bind for that name takes the download path
            // again.
            if (result != null) {
                saveBitmap(Activity_UserList.this, result, userName + "_other.png");
            }
        }
    }

    /**
     * Writes picName under files/user_image, creating the folder on first use; mkdirs simply
     * returns false when it already exists. PNG is lossless, so the 100 quality hint has no
     * effect. Any error is printed and swallowed, and the caller gets no signal.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String picName) {
        try {
            File cw = new File(context.getFilesDir(), "user_image");
            cw.mkdirs();
            File filePath = new File(cw, picName);
            FileOutputStream filOuStr = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, filOuStr);
            filOuStr.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation arrow arrives as android.R.id.home and is handled like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the follow update for one row. On a true status it removes the row at position from
     * users and redraws the list.
     */
    private void unfollowUser(String apiToken, String follow_id, final int position) {

        // follow_id is item.getUsername() of the tapped row.
        apiService.updateFollow("No", "No", accessToken, apiToken, follow_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(
                    @NonNull Call<JsonObject> call,
                    @NonNull Response<JsonObject> response) {

                // Retrofit leaves the body null for non-2xx responses; that case only dismisses
                // the dialog.
                JsonObject object = response.body();
                if (object == null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                // status is read as a boolean. A false status shows an empty toast and keeps the
                // row, with its flipped flag, in place.
                boolean status = object.get("status").getAsBoolean();
                if (status) {
                    String message = object.get("message").getAsString();
                    appUtils.showToast(message);
                    // Removal is by index; notifyDataSetChanged then rebinds every row, so each
                    // click listener captures its new position.
                    users.remove(position);
                    userAdapter.notifyDataSetChanged();
                } else {
                    appUtils.showToast("");
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // On failure the row and its flipped following flag stay as they are; only the
                // toast and the dialog dismissal happen.
                appUtils.showToast(t.getMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only delegates to the default, which finishes this activity. The loadUsers failure path and
     * the navigation arrow both end here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
