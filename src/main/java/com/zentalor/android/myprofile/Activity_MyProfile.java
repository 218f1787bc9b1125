/*
 * Shows the current user's profile screen: header counts, about text, avatar, a horizontal row of
 * the user's shows, and rows that lead to other screens or back to the caller with AppState flags
 * set. onCreate binds views, reads tokens from UserSession and wires listeners. Each onResume then
 * loads the account and the first page of shows through Retrofit, caching downloaded images under
 * files/user_image and files/show_image so later binds read from disk. Server profile fields are
 * copied into AppState statics, and the offline branch and the edit-profile intent read them back.
 * A photo change goes through a permission check, a camera or gallery result and a multipart
 * upload, while logout clears the database, preferences, cached files and sessions before
 * restarting at the landing screen.
 */
package com.zentalor.android.myprofile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.ImageResponse;
import com.zentalor.android.api.response.ProfileListResponse;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist;
import com.zentalor.android.bottom_navigation.boards.Activity_MyShowsMore;
import com.zentalor.android.bottom_navigation.notification_tab.NotificationListActivity;
import com.zentalor.android.bottom_navigation.settings.Activity_Settings;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.customize_pages.Activity_CatInterest;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.database.DownloadedShow;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.ShowData;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.FeedbackDialogSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import com.facebook.login.LoginManager;
import com.jaredrummler.android.device.DeviceName;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Lifecycle order matters here. onCreate must set flag before bindViews reads it, and must bind
 * views before listeners are attached. onStart needs typefaceHelper and appBar from onCreate.
 * onResume registers the notification receiver and the shake listener, and onPause removes them
 * again.
 */
public class Activity_MyProfile extends AppCompatActivity {

    /**
     * Static, so each onCreate replaces the one instance shared by every copy of this screen;
     * every Retrofit call below goes through it.
     */
    private static ZentalorApi apiService;

    /**
     * Request code handed to requestPermissions; onRequestPermissionsResult never reads it, so its
     * value only has to be a valid code for that call.
     */
    private final int permissionRequestCode = 1;
    /**
     * All three must be granted before openCamera or openGallery starts an intent; the same set is
     * requested whether the user picks the camera or the library.
     */
    private final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private FontHelper typefaceHelper;
    private Activity currentActivity;
    /**
     * cameraRequestCode and galleryRequestCode let onActivityResult tell which picker returned.
     * galleryRequestCode has the same value 1 as permissionRequestCode, but permission results
     * arrive through a separate callback, so the two never meet.
     */
    private final int cameraRequestCode = 0;
    private final int galleryRequestCode = 1;
    /**
     * Created in bindViews and shown during logout and unsubscribe; the dismiss calls scattered
     * through the callbacks check it for null first.
     */
    private CustomProgressDialog loadingDialog;
    private DatabaseHelper databaseHelper;
    private AppHelper networkHelper;
    /**
     * Double-tap guard for the logout row: a tap clears it and resetClickGuard sets it back after
     * a short delay.
     */
    private boolean canClick = true;
    private UserSession sessionManager;

    /**
     * Records the chosen picker option by its text, "Take Photo" or "Choose from Library", so
     * onRequestPermissionsResult can resume that action after the system permission dialog closes.
     */
    private String pendingPhotoAction = "";
    /**
     * Set to the URL returned by a successful image upload.
     */
    private String imageUrl;
    /**
     * Read once in onCreate from UserSession and passed to the account, upload and device-logout
     * calls.
     */
    private String apiToken = "";
    /**
     * Re-read from UserSession right before each API call instead of relying on the value seen in
     * onCreate.
     */
    private String accessToken;
    /**
     * FCM registration token, fetched only during logout and sent to the server in
     * unregisterDeviceToken.
     */
    private String firebaseToken;

    private LinearLayout interestLayout, showsLayout, boardsLayout, downloadsLayout, connectionsLayout, notificationsLayout;
    private LinearLayout myFeedsLayout, settingsLayout, logoutLayout, historyLayout, feedbackLayout;
    private LinearLayout dataLayout;
    private LinearLayout playlistLayout, followingLayout, followersLayout;
    private LinearLayout gradientBgLayout;
    private CircleImageView profileImageEdit, profileImage, profileImageEditCollapse, profileImageCollapse;
    private ImageButton backButton, notificationButton, editProfileButton;
    private ImageButton backCollapsedButton, notificationCollapsedButton, editProfileCollapsedButton;
    private TextView userNameText, usernameText, userLocationText, followingText, followersText, boardsText;
    private TextView userNameCollapsedText, usernameCollapsedText, countryCollapsedText;
    private TextView followingCollapsedText, followersCollapsedText, boardsListCollapsedText, notificationText;
    private TextView badgeText, aboutMeText, aboutMeContentText, accountInfoText, interestText, interestCountText;
    private TextView recentShowsText, recentShowsMoreText;
    private TextView showsText, showsCountText, followingCountText, followersCountText, boardsCountText, notificationsCountText;
    private TextView boardsListText, boardsListCountText, downloadsText, downloadsCountText, connectionsText, connectionsCountText;
    private TextView settingsText, settingsCountText, logoutText, historyText, feedbackText, myProfileText, myProfileCollapsedText;
    private ImageView interestIcon, showsIcon, boardsIcon, downloadsIcon, connectionsIcon, settingsIcon;
    private RecyclerView recentShowsRecycler;
    private ShowsAdapter showsAdapter;
    private List<ShowData> showList;
    private ShimmerFrameLayout shimmerContainer1, shimmerContainer2;

    /**
     * Set in loadProfile so its callback can skip all view updates once the screen is finishing or
     * has been collected.
     */
    private WeakReference<Activity_MyProfile> activityRef;
    /**
     * The unsubscribe confirmation dialog; kept as a field so its OK and Cancel listeners can
     * dismiss it.
     */
    private Dialog dialog;
    /**
     * Registration flag read in onCreate; the value "11" makes bindViews switch to the reduced
     * layout with a sign-up button.
     */
    private String flag;

    /**
     * sensorManager, sensor and shakeListener drive shake-to-report: the listener is registered in
     * onResume and removed in onPause and onStop.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeListener;

    private AppBarLayout appBar;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;

    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static text shared across instances; onCreate resets feedbackMessage to empty before
     * appending, so recreating the screen does not stack old device details.
     */
    private static String feedbackMessage = "";

    /**
     * Listens for the local broadcast "custom_notification_count". It is registered in onResume
     * and unregistered in onPause, so counts only update while the screen is in front.
     */
    private BroadcastReceiver notificationCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            String count=intent.getStringExtra("count");
            // Broadcasts with any other type value are ignored, leaving the notifications count
            // text unchanged.
            if (type.equals("Notifications")) {
                notificationsCountText.setText(""+count);
            }
        }
    };

    /**
     * Depth-first delete: children go before their directory because File.delete only removes an
     * empty directory. A child that fails to delete leaves its parent in place, since the parent
     * is removed only when list() comes back empty afterwards.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            if (file.list().length == 0) {
                file.delete();
            } else {
                String files[] = file.list();
                for (String temp : files) {
                    File fileDelete = new File(file, temp);
                    deleteRecursively(fileDelete);
                }
                // Listed again after the loop because some deletes may have failed; the directory
                // is deleted only if nothing remains inside.
                if (file.list().length == 0) {
                    file.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Backing list for showsAdapter. loadRecentShows refills it and unsubscribeShow removes from
     * it, each followed by a notify so the row redraws.
     */
    private final List<ShowData> recentShowList = new ArrayList<>();
    /**
     * Returns true only when every named permission is granted. Below API 23 permissions are
     * granted at install, so the loop is skipped and it returns true; a null context or null array
     * also returns true.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reapplies fonts each time the screen becomes visible; it relies on typefaceHelper and the
     * views that onCreate set up before the first onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Full screen unless the app bar is fully expanded
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int lastOffset = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded; scrolling it up gives a
                // negative offset, which hides the status bar.
                if (i == 0) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        // Titles and section headings get the semi-bold face; names, counts and row labels get the
        // regular face.
        typefaceHelper.applySemiBoldFont(myProfileCollapsedText);
        typefaceHelper.applySemiBoldFont(myProfileText);
        typefaceHelper.applySemiBoldFont(usernameCollapsedText);
        typefaceHelper.applySemiBoldFont(usernameText);
        typefaceHelper.applySemiBoldFont(aboutMeText);
        typefaceHelper.applySemiBoldFont(accountInfoText);
        typefaceHelper.applySansRegularFont(userNameCollapsedText);
        typefaceHelper.applySansRegularFont(userNameText);
        typefaceHelper.applySansRegularFont(countryCollapsedText);
        typefaceHelper.applySansRegularFont(userLocationText);
        typefaceHelper.applySansRegularFont(followingCollapsedText);
        typefaceHelper.applySansRegularFont(followersCollapsedText);
        typefaceHelper.applySansRegularFont(boardsListCollapsedText);
        typefaceHelper.applySansRegularFont(followingCountText);
        typefaceHelper.applySansRegularFont(followingText);
        typefaceHelper.applySansRegularFont(followersCountText);
        typefaceHelper.applySansRegularFont(followersText);
        typefaceHelper.applySansRegularFont(boardsCountText);
        typefaceHelper.applySansRegularFont(boardsText);
        typefaceHelper.applySansRegularFont(notificationText);
        typefaceHelper.applySansRegularFont(aboutMeContentText);
        typefaceHelper.applySansRegularFont(interestText);
        typefaceHelper.applySansRegularFont(historyText);
        typefaceHelper.applySansRegularFont(interestCountText);
        typefaceHelper.applySansRegularFont(showsText);
        typefaceHelper.applySansRegularFont(showsCountText);
        typefaceHelper.applySansRegularFont(boardsListText);
        typefaceHelper.applySansRegularFont(boardsListCountText);
        typefaceHelper.applySansRegularFont(downloadsText);
        typefaceHelper.applySansRegularFont(downloadsCountText);
        typefaceHelper.applySansRegularFont(connectionsText);
        typefaceHelper.applySansRegularFont(connectionsCountText);
        typefaceHelper.applySansRegularFont(settingsText);
        typefaceHelper.applySansRegularFont(settingsCountText);
        typefaceHelper.applySansRegularFont(logoutText);
        typefaceHelper.applySansRegularFont(feedbackText);
        typefaceHelper.applySemiBoldFont(recentShowsText);
        typefaceHelper.applySemiBoldFont(recentShowsMoreText);
        typefaceHelper.applySemiBoldFont(noRecentShowsText);

    }

    /**
     * Looks up every view and creates loadingDialog. It must run after setContentView and after
     * flag is set, because its last block reads flag. The sign-up listener uses networkHelper only
     * when clicked, by which time onCreate has assigned it.
     */
    private void bindViews() {
        gradientBgLayout = (LinearLayout) findViewById(R.id.linear_gradientBg);
        interestLayout = (LinearLayout) findViewById(R.id.linear_interest);
        showsLayout = (LinearLayout) findViewById(R.id.linear_shows);
        boardsLayout = (LinearLayout) findViewById(R.id.linear_boards);
        downloadsLayout = (LinearLayout) findViewById(R.id.linear_downloads);
        connectionsLayout = (LinearLayout) findViewById(R.id.linear_connections);
        notificationsLayout = (LinearLayout) findViewById(R.id.linear_notifications);
        myFeedsLayout = (LinearLayout) findViewById(R.id.linear_my_feeds);
        settingsLayout = (LinearLayout) findViewById(R.id.linear_settings);
        logoutLayout = (LinearLayout) findViewById(R.id.linear_logout);
        feedbackLayout = (LinearLayout) findViewById(R.id.linear_feedback);
        historyLayout = (LinearLayout) findViewById(R.id.linear_History);
        dataLayout = (LinearLayout) findViewById(R.id.linear_data);
        playlistLayout = (LinearLayout) findViewById(R.id.linear_my_playlist);
        followingLayout = (LinearLayout) findViewById(R.id.linear_following);
        followersLayout = (LinearLayout) findViewById(R.id.linear_followers);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        myProfileCollapsedText = (TextView) findViewById(R.id.txt_myProfile_collapsed);
        notificationText = (TextView) findViewById(R.id.profile_Notification);
        userNameCollapsedText = (TextView) findViewById(R.id.txt_user_name_collapsed);
        usernameCollapsedText = (TextView) findViewById(R.id.txt_userName_collapsed);
        countryCollapsedText = (TextView) findViewById(R.id.txt_country_collapsed);
        followingCollapsedText = (TextView) findViewById(R.id.txt_following_collapsed);
        followersCollapsedText = (TextView) findViewById(R.id.txt_followers_collapsed);
        boardsListCollapsedText = (TextView) findViewById(R.id.txt_boardslist_collapsed);
        myProfileText = (TextView) findViewById(R.id.txt_myProfile);
        badgeText = (TextView) findViewById(R.id.txt_badge);
        userNameText = (TextView) findViewById(R.id.txt_user_name);
        usernameText = (TextView) findViewById(R.id.txt_username);
        userLocationText = (TextView) findViewById(R.id.txt_userLocation);
        followingCountText = (TextView) findViewById(R.id.txt_followingCount);
        followingText = (TextView) findViewById(R.id.txt_following);
        followersCountText = (TextView) findViewById(R.id.txt_followersCount);
        followersText = (TextView) findViewById(R.id.txt_followers);
        boardsCountText = (TextView) findViewById(R.id.txt_boardsCount);
        boardsText = (TextView) findViewById(R.id.txt_boards);
        notificationsCountText = (TextView) findViewById(R.id.txt_notificationsCount);

        aboutMeText = (TextView) findViewById(R.id.txt_aboutMe);
        aboutMeContentText = (TextView) findViewById(R.id.txt_aboutMe_content);
        accountInfoText = (TextView) findViewById(R.id.txt_accInfo);
        interestText = (TextView) findViewById(R.id.txt_interest);
        historyText = (TextView) findViewById(R.id.txt_History);
        interestCountText = (TextView) findViewById(R.id.txt_interestCount);

        showsText = (TextView) findViewById(R.id.txt_shows);
        showsCountText = (TextView) findViewById(R.id.txt_showsCount);
        boardsListText = (TextView) findViewById(R.id.txt_boardslist);
        boardsListCountText = (TextView) findViewById(R.id.txt_boardslistCount);
        downloadsText = (TextView) findViewById(R.id.txt_downloads);
        downloadsCountText = (TextView) findViewById(R.id.txt_downloadsCount);
        connectionsText = (TextView) findViewById(R.id.txt_connections);
        connectionsCountText = (TextView) findViewById(R.id.txt_connectionsCount);
        settingsText = (TextView) findViewById(R.id.txt_settings);
        settingsCountText = (TextView) findViewById(R.id.txt_settingsCount);
        logoutText = (TextView) findViewById(R.id.txt_logout);
        feedbackText = (TextView) findViewById(R.id.txt_feedback);
        interestIcon = (ImageView) findViewById(R.id.imgB_interest);
        showsIcon = (ImageView) findViewById(R.id.imgB_shows);
        boardsIcon = (ImageView) findViewById(R.id.imgB_boards);
        downloadsIcon = (ImageView) findViewById(R.id.imgB_downloads);
        connectionsIcon = (ImageView) findViewById(R.id.imgB_connections);
        settingsIcon = (ImageView) findViewById(R.id.imgB_settings);
        backCollapsedButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);
        notificationCollapsedButton = (ImageButton) findViewById(R.id.imgB_notification_collapsed);
        editProfileCollapsedButton = (ImageButton) findViewById(R.id.imgB_editProfile_collapsed);
        backButton = (ImageButton) findViewById(R.id.imgB_back);
        notificationButton = (ImageButton) findViewById(R.id.imgB_notification);
        editProfileButton = (ImageButton) findViewById(R.id.imgB_editProfile);
        profileImageEdit = (CircleImageView) findViewById(R.id.profile_imageEdit);
        profileImage = (CircleImageView) findViewById(R.id.profile_image);
        profileImageEditCollapse = (CircleImageView) findViewById(R.id.profile_imageEdit_collapse);
        profileImageCollapse = (CircleImageView) findViewById(R.id.profile_image_collapse);
        // Created here so it exists before any listener or network callback tries to dismiss it.
        loadingDialog = new CustomProgressDialog(this);

        recentShowsText = (TextView) findViewById(R.id.txt_recent_shows);
        recentShowsMoreText = (TextView) findViewById(R.id.txt_recent_shows_more);
        recentShowsRecycler = (RecyclerView) findViewById(R.id.recyclerView_RShows);
        // Shown instead of the recycler when recentShowList is empty; loadRecentShows and
        // unsubscribeShow switch between the two.
        noRecentShowsText = (TextView) findViewById(R.id.tvNoRecentUpdatedShows);

        shimmerContainer1 = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container1);
        shimmerContainer2 = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container2);
        LinearLayout userInfoLinearLayout = (LinearLayout) findViewById(R.id.user_info_linear);
        LinearLayout userActivityInfoLinearLayout = (LinearLayout) findViewById(R.id.user_activity_info_linear);
        Button signup_button = (Button) findViewById(R.id.signup_button);

        // With flag "11" the avatar edit button, personal and activity info, about text,
        // connections, feeds and logout rows are hidden and a sign-up button appears; any other
        // flag value keeps the full layout and hides the button.
        if (flag.equals("11")){
            profileImageEdit.setVisibility(View.INVISIBLE);
            userInfoLinearLayout.setVisibility(View.GONE);
            userActivityInfoLinearLayout.setVisibility(View.GONE);
            aboutMeText.setVisibility(View.GONE);
            aboutMeContentText.setVisibility(View.GONE);
            connectionsLayout.setVisibility(View.GONE);
            myFeedsLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
            signup_button.setVisibility(View.VISIBLE);
            signup_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkHelper.isNetworkConnected(Activity_MyProfile.this)){
                        // Starts the landing screen with isInnerFlow true and keeps this screen on
                        // the stack, whereas logout starts it with false and a cleared task.
                        Intent intent = new Intent(Activity_MyProfile.this,Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    }
                    else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }else {
            signup_button.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the screen once: reads the registration flag, binds views, styles the window, creates
     * helpers and tokens, wires every click listener, builds the feedback text and sets up shake
     * detection. Network loading is left to onResume so it repeats each time the user returns.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        currentActivity = this;
        // Zero lets loadProfile's callback dismiss loadingDialog; a gallery upload sets it to 1
        // until the upload callback sets it back to 0.
        AppState.pageNumber=0;
        flag = new RegisterSession(this).getRegistrationData().get("flag");

        bindViews();

        // Lets the layout extend under a translucent status bar so the collapsing header reaches
        // the top edge of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setSupportActionBar(toolbar);

        typefaceHelper = new FontHelper(this);
        // Replaces the static apiService each time the screen is created.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
        sessionManager = new UserSession(this);
        // Tokens come from the saved session; a key that was never saved gives null.
        HashMap<String, String> userDetails = sessionManager.getUserData();
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");
        databaseHelper = new DatabaseHelper(this);
        networkHelper = new AppHelper(this);


        // Finishes this screen with onBackPressed after setting AppState.isRefreshing, rather than
        // opening a screen; offline it only shows a toast.
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    AppState.isRefreshing = true;
                    onBackPressed();
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        // The collapsed-header button, the notification text and the badge all forward to
        // notificationButton, so its network check and flag apply to each of them.
        notificationCollapsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationButton.performClick();
            }
        });
        notificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationButton.performClick();
            }
        });
        badgeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationButton.performClick();
            }
        });

        // Opens the interest picker; interestLayout forwards here so the row and the icon behave
        // the same.
        interestIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_CatInterest.class);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        interestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interestIcon.performClick();
            }
        });
        // The extras are read from AppState fields that loadProfile fills: full_name from
        // AppState.userEmail (set from getFullName), email_address from AppState.languageCode
        // (getEmail), about_me from AppState.countryCode (getAboutMe) and location from
        // AppState.authToken (getLocation). Changing that mapping in loadProfile changes what the
        // edit screen receives.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_EditProfile.class);
                    intent.putExtra("full_name", AppState.userEmail);
                    intent.putExtra("email_address", AppState.languageCode);
                    intent.putExtra("about_me", AppState.countryCode);
                    intent.putExtra("location", AppState.authToken);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        // The collapsed edit button forwards to editProfileButton, so both use the same network
        // check and extras.
        editProfileCollapsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editProfileButton.performClick();
            }
        });
        downloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadsIcon.performClick();
            }
        });
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Settings.class);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsIcon.performClick();
            }
        });

        // Does not open the boards screen here: it sets AppState.openBoardsTab and hasMorePages
        // and goes back, and the collapsed boards text below does the same.
        boardsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    AppState.openBoardsTab = true;
                    AppState.hasMorePages = true;
                   onBackPressed();
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        boardsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boardsIcon.performClick();
            }
        });
        // Starts the playlist screen on top of this one, unlike the boards icon, which goes back.
        playlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Playlist.class);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        boardsListCollapsedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    AppState.openBoardsTab = true;
                    AppState.hasMorePages = true;
                    onBackPressed();
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        // Passes caller_connection_following false, the same value the followers views use; the
        // following views pass true.
        connectionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Connections.class);
                    intent.putExtra("caller_connection_following", false);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        connectionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectionsIcon.performClick();
            }
        });
        // Opens the notification list with no network check, unlike most other rows.
        notificationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_MyProfile.this, NotificationListActivity.class);
                startActivity(intent);
            }
        });
        myFeedsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, MyFeedActivity.class);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Connections.class);
                    intent.putExtra("caller_connection_following", true);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        followingCollapsedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Connections.class);
                    intent.putExtra("caller_connection_following", true);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Connections.class);
                    intent.putExtra("caller_connection_following", false);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        followersCollapsedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    Intent intent = new Intent(Activity_MyProfile.this, Activity_Connections.class);
                    intent.putExtra("caller_connection_following", false);
                    startActivity(intent);
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        // No network check here; recentShowsMoreText adds one before forwarding to this listener.
        showsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMyShows = new Intent(Activity_MyProfile.this, Activity_MyShowsMore.class);
                intentMyShows.putExtra("from", "myshow");
                startActivity(intentMyShows);
            }
        });
        showsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showsIcon.performClick();
            }
        });
        recentShowsMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                    showsIcon.performClick();
                } else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });

        // The outer canClick check blocks a second tap while the first is handled. resetClickGuard
        // at the end of this handler restores the flag shortly after, whether or not the dialog
        // was shown.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (canClick) {
                    canClick = false;
                    if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyProfile.this,R.style.MyDialogStyle);
                        builder
                                .setTitle("Confirmation")
                                .setMessage("Are you sure you want to log out?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Checked again so two fast taps on Yes run the logout
                                        // steps only once before resetClickGuard restores the
                                        // flag.
                                        if (canClick) {
                                            canClick = false;
                                            // Disables the other rows so no new screen can be
                                            // started while logout is running.
                                            interestLayout.setEnabled(false);
                                            connectionsLayout.setEnabled(false);
                                            notificationsLayout.setEnabled(false);
                                            myFeedsLayout.setEnabled(false);
                                            settingsLayout.setEnabled(false);
                                            feedbackLayout.setEnabled(false);
                                            historyLayout.setEnabled(false);

                                            loadingDialog.show();
                                            // Read before the session is cleared below.
                                            // unregisterDeviceToken passes both tokens into its
                                            // Call when it is created, so clearing UserSession
                                            // later does not change that request.
                                            firebaseToken = FirebaseInstanceId.getInstance().getToken();
                                            unregisterDeviceToken(apiToken, firebaseToken);

                                            databaseHelper.clearTwitterUsers();
                                            databaseHelper.clearFacebookUsers();

                                            // Clears the twitter and facebook preference files
                                            // with commit, which writes synchronously before the
                                            // task is restarted below.
                                            SharedPreferences imageDataShardPref = getSharedPreferences("twitter",MODE_PRIVATE);
                                            SharedPreferences imageDataShardPref1 = getSharedPreferences("facebook",MODE_PRIVATE);
                                            imageDataShardPref.edit().clear().commit();
                                            imageDataShardPref1.edit().clear().commit();

                                            // Any exception from unregistering is swallowed, so a
                                            // receiver that is not registered with this context
                                            // cannot stop the logout.
                                            if (Activity_Main.notificationDismissReceiver != null) {
                                                try {
                                                    unregisterReceiver(Activity_Main.notificationDismissReceiver);
                                                } catch (Exception exception) {
                                                }
                                            }

                                            // Delete Downloads
                                            List<DownloadEpisode> downloadEpisodeList = databaseHelper.getDownloads();
                                            // These three loops build file names from database
                                            // rows, so they must run before clearDownloads,
                                            // clearQueue and clearShows below; once the rows are
                                            // cleared the names are gone and the PNG files would
                                            // stay on disk.
                                            if (downloadEpisodeList.size() != 0) {
                                                for (DownloadEpisode download : downloadEpisodeList) {
                                                    File output = getFileStreamPath(download.getImageName() + ".png");
                                                    if (output.exists()) {
                                                        if (output.delete()) {
                                                            Log.d("downloads", download.getImageName() + ".png deleted");
                                                        }
                                                    }
                                                }
                                            }

                                            List<EpisodeRecord> queueEpisodeList = databaseHelper.getQueueEpisodes();
                                            if (queueEpisodeList.size() != 0) {
                                                for (EpisodeRecord episodeRecord : queueEpisodeList) {
                                                    File output = getFileStreamPath(episodeRecord.getImageName() + ".png");
                                                    if (output.exists()) {
                                                        if (output.delete()) {
                                                            Log.d("downloads1", episodeRecord.getImageName() + ".png deleted");
                                                        }
                                                    }
                                                }
                                            }

                                            List<DownloadedShow> showDownloads = databaseHelper.getShows();
                                            if (showDownloads.size() != 0) {
                                                for (DownloadedShow downloadShow : showDownloads) {
                                                    File output = getFileStreamPath(downloadShow.getImageName() + ".png");
                                                    if (output.exists()) {
                                                        if (output.delete()) {
                                                            Log.d("downloads2", downloadShow.getImageName() + ".png deleted");
                                                        }
                                                    }
                                                }
                                            }
                                            // Stops playback only when the media browser is
                                            // connected and playing, so no transport control is
                                            // sent through an unconnected browser.
                                            if (Activity_Main.isMusicConnected()) {
                                                if (Activity_Main.isPlaying)
                                                    Activity_Main.mediaBrowser.getTransportControls().stop();
                                            }
                                            new EpisodeSession(Activity_MyProfile.this).clear();
                                            AppState.scrollDelta = 0;
                                            // Tables are cleared only after the image loops above
                                            // have read the rows they need.
                                            databaseHelper.clearQueue();
                                            databaseHelper.clearFacebookUsers();
                                            databaseHelper.clearMyBoardAndEpisodes();
                                            databaseHelper.clearDownloads();
                                            databaseHelper.clearShows();
                                            databaseHelper.clearBoardList();
                                            databaseHelper.clearResume();

                                            // Deletes only the files directly inside
                                            // ZentalorDownload and keeps the folder itself; nested
                                            // folders are not descended into, unlike user_image
                                            // below, which goes through deleteRecursively.
                                            final File storyohDirectory = new File(getFilesDir() + "/ZentalorDownload");
                                            if (storyohDirectory.isDirectory()) {
                                                String[] filesList = storyohDirectory.list();
                                                for (String filename : filesList) {
                                                    new File(storyohDirectory, filename).delete();
                                                }
                                            }
                                            File userImageDirectory = new File(getFilesDir() + "/user_image");
                                            if (userImageDirectory.exists()) {
                                                deleteRecursively(userImageDirectory);
                                            }

                                            // Removes user_image.png from the files directory, the
                                            // same file name the offline branch of loadProfile
                                            // loads the avatar from.
                                            if (getApplicationContext().getFileStreamPath("user_image.png").delete()) {
                                                Log.d("user", "Pic Deleted");
                                            }

                                            // Session data is cleared only after every step that
                                            // reads it, such as the access token for the device
                                            // logout call. The Facebook SDK login is signed out
                                            // too.
                                            new UserSession(Activity_MyProfile.this).clear();
                                            LoginManager.getInstance().logOut();
                                            new FeedbackDialogSession(Activity_MyProfile.this).clear();

                                            // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK removes every
                                            // activity in the task, so back cannot return to this
                                            // profile after logout.
                                            Intent intent = new Intent(getApplicationContext(), Activity_Landing.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("isInnerFlow", false);
                                            startActivity(intent);
                                            if (loadingDialog != null)
                                                loadingDialog.dismiss();
                                        }
                                        // Runs even when the inner guard was already false, so the
                                        // flag always comes back.
                                        resetClickGuard();

                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (dialog != null)
                                            dialog.dismiss();
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_info)
                                .show();

                    } else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
                // Runs right after the dialog is shown, not after it closes, so canClick returns
                // while the dialog may still be open; the second check inside Yes covers a
                // repeated tap there.
                resetClickGuard();
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the Instabug shaking threshold and opens its report screen; the shake
                // listener at the end of onCreate does the same.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, Activity_ListeningHistory.class);
                startActivity(intent);
            }
        });
        // Both avatar edit buttons open the same photo picker, and only while online.
        profileImageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this))
                    showImagePickerDialog();
                else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        profileImageEditCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkHelper.isNetworkConnected(Activity_MyProfile.this))
                    showImagePickerDialog();
                else
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        backCollapsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter is given recentShowList, the list that the network callbacks update, so
        // refreshes need only a notify, not a new adapter.
        showList = new ArrayList<>();
        showsAdapter = new ShowsAdapter(currentActivity, recentShowList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false);
        recentShowsRecycler.setLayoutManager(layoutManager);
        recentShowsRecycler.setAdapter(showsAdapter);

        // FEEDBACK DATA
        final Date date = new Date();
        // hh with the a marker gives a 12-hour clock, so 15:15 prints as 03:15:00 PM.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);
        String deviceName;
        String deviceInfo;
        String appVersion;
        String username;
        feedbackPrefix = feedbackPrefix;
        deviceName = DeviceName.getDeviceName();
        deviceInfo = networkHelper.getDeviceInfo();
        // Version text is fixed in this string and is not read from the installed package.
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        username = userDetails.get("email");
        feedbackMessage = "";
        // The blank lines leave room for the user to type above the separator line, with device
        // name, device info, version and time below it. The Username line is left empty, and the
        // email read from the session goes on the Email Id line.
        feedbackMessage += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" +
                deviceName + "" +
                "\n" + deviceInfo + "" +
                "\n" + appVersion + "" +
                "\n" + timeStamp + "" +
                "\nUsername: " +
                "\nEmail Id: " + username + "" +
                "\n\n\n";

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer feeds ShakeDetector once onResume registers the listener.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeListener = new ShakeDetector();
        // Each detected shake opens the Instabug report screen, the same as tapping the feedback
        // row.
        shakeListener.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();

            }
        });
    }


    /**
     * Asks the server to drop showId for this user and, on a true status, removes index pos from
     * recentShowList. pos is the adapter position captured when the row was bound;
     * notifyDataSetChanged rebinds every row, so later taps see fresh positions. Every outcome
     * ends with loadingDialog dismissed, which the dialog's OK handler showed.
     */
    private void unsubscribeShow(String apiToken, int showId, final  int pos) {
        // The access token is read again from the session so that a token saved after onCreate is
        // the one used.
        accessToken = sessionManager.getUserData().get("access_token");
        Call<JsonObject> call = apiService.unsubscribeShow("No", "No", accessToken, apiToken, String.valueOf(showId));
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // The body must carry a boolean status; message is read only when status is
                    // true.
                    boolean status = jsonObject.get("status").getAsBoolean();
                    if(status){
                        String message = jsonObject.get("message").getAsString();
                        networkHelper.showToast(message);
                        recentShowList.remove(pos);

                        // When the list becomes empty the recycler and the more link are hidden
                        // and the empty text shown; otherwise the recycler is shown, while the
                        // more link keeps its current visibility.
                        if(recentShowList.size()==0){
                            noRecentShowsText.setVisibility(View.VISIBLE);
                            recentShowsRecycler.setVisibility(View.GONE);
                            recentShowsMoreText.setVisibility(View.INVISIBLE);
                        }
                        else{
                            noRecentShowsText.setVisibility(View.GONE);
                            recentShowsRecycler.setVisibility(View.VISIBLE);
                        }
                        showsAdapter.notifyDataSetChanged();

                    }
                    else {
                        networkHelper.showToast("");
                    }

                } else if (!response.isSuccessful()) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    // Every listed code and the default case end in a plain break, so an error
                    // response does nothing beyond dismissing the dialog.
                    switch (response.code()) {

                        case 401:
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                            break;
                        default:
                            response.code();
                            break;

                    }
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });

    }


    /**
     * Builds the confirm dialog from a shared layout in which the heading, data text and edit box
     * are hidden and only content_text shows the question. OK rechecks the network, reads the api
     * token fresh from the session, shows loadingDialog, closes this dialog and calls
     * unsubscribeShow with the row's position.
     */
    private void showUnsubscribeDialog(final int pos, final String unsubscribe, final String text, String okButtonText, String cancelButtonText, final ShowData show) {
        dialog = new Dialog(currentActivity);
        // Whether a back press or an outside tap can close the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        TextView dialogOkCancelHeadingText = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogOkCancelDataText = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText dialogOkCancelEditText = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkCancelOk = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogOkCancelCancel = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content_text = (TextView) dialog.findViewById(R.id.txt_content);
        dialogOkCancelHeadingText.setText(unsubscribe + " " + text + "?");
        dialogOkCancelDataText.setText(text);
        dialogOkCancelHeadingText.setVisibility(View.GONE);
        dialogOkCancelDataText.setVisibility(View.GONE);
        dialogOkCancelHeadingText.setVisibility(View.GONE);
        dialogOkCancelDataText.setVisibility(View.GONE);
        dialogOkCancelOk.setText(okButtonText);
        dialogOkCancelCancel.setText(cancelButtonText);
        typefaceHelper.applySemiBoldFont(dialogOkCancelHeadingText);
        typefaceHelper.applySansRegularFont(dialogOkCancelDataText);
        typefaceHelper.applySansRegularFont(dialogOkCancelEditText);
        typefaceHelper.applySemiBoldFont(dialogOkCancelOk);
        typefaceHelper.applySemiBoldFont(dialogOkCancelCancel);
        typefaceHelper.applySansRegularFont(content_text);

        // The edit box is given the question text but is disabled and hidden; content_text below
        // is what the user actually sees.
        dialogOkCancelEditText.setText(unsubscribe + " " + show.getTitle()+"?");
        dialogOkCancelEditText.setEnabled(false);
        dialogOkCancelEditText.setBackground(null);
        dialogOkCancelEditText.setVisibility(View.GONE);
        content_text.setVisibility(View.VISIBLE);

        // Show title highlighted in blue
        String content_text1 = unsubscribe+" "+ show.getTitle() + " ?";
        Spannable span = new SpannableString(content_text1);
        // The span starts at unsubscribe.length() and ends one past the title, so it covers the
        // space and the title. For unsubscribe "Stop" and title "News", the text "Stop News ?" is
        // colored from index 4 to 9, which is " News".
        span.setSpan(new ForegroundColorSpan(Color.BLUE), unsubscribe.length(), (unsubscribe+show.getTitle()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content_text.setText(span, TextView.BufferType.SPANNABLE);
        // Lets a long title scroll inside the text view instead of being cut off.
        content_text.setMovementMethod(new ScrollingMovementMethod());

        dialogOkCancelOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, since the connection can drop while the dialog stays open.
                if (!AppHelper.isNetworkConnected(currentActivity)) {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                UserSession sessionManager = new UserSession(currentActivity);
                HashMap<String, String> user = sessionManager.getUserData();
                final String apiToken = user.get("api_token");


                // Shown before the call so the user sees progress; the unsubscribeShow callback
                // dismisses it on every outcome.
                loadingDialog.show();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (AppHelper.isNetworkConnected(currentActivity)) {
                    unsubscribeShow(apiToken, show.getShowId(),pos);

                } else {
                    networkHelper.showToast(getResources().getString(R.string.noInternetConnection));

                }
            }
        });

        dialogOkCancelCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Closes any loading indicator still on screen before the dialog appears.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        dialog.show();

    }


    /**
     * Sends the FCM token to the logoutDevice endpoint during logout. The response body is never
     * read and onFailure is empty, so logout carries on whatever the result.
     */
    private void unregisterDeviceToken(String apiToken, String deviceToken) {
        accessToken = sessionManager.getUserData().get("access_token");

        Call<JsonObject> call = apiService.logoutDevice("No", "No", accessToken, apiToken, deviceToken);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;

                } else if (!response.isSuccessful()) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    switch (response.code()) {

                        case 401:
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                            break;
                        default:
                            response.code();
                            break;
                    }
                }
                // Dismisses loadingDialog after any response; the logout handler has usually
                // dismissed it already after starting the landing screen.
                if (loadingDialog != null)
                    loadingDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

            }
        });

    }

    /**
     * Reloads the profile and the shows on every return, so changes saved on other screens appear
     * here. The receiver and shake listener registered here are removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Badge and notification text start from AppState.cartCountText before any server or
        // broadcast count arrives.
        badgeText.setText(AppState.cartCountText +"");
        notificationText.setText(AppState.cartCountText+"");
        loadProfile(apiToken);
        loadRecentShows();
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationCountReceiver, new IntentFilter("custom_notification_count"));
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Fills the recent shows row with the user's shows. unsubscribeShow removes a row from the
     * same list.
     */
    private void loadRecentShows() {
        accessToken = sessionManager.getUserData().get("access_token");
        // Requests page 1 only, so the row never shows more than the first page of shows.
        apiService.getMyShows("No", "No", accessToken, 1).enqueue(new Callback<ShowPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                // Only a successful response with status true and a data list replaces the row;
                // any other response, or a network failure, leaves the previous items on screen.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() && response.body().getData() != null) {
                    // Cleared before refilling so repeated onResume calls do not duplicate rows.
                    recentShowList.clear();
                    for (ShowPageResponse.ShowBrief show : response.body().getData()) {
                        recentShowList.add(new ShowData(show.getId(), show.getTitle(), show.getImage(), show.getNoOfSubscriber(), show.getNoOfEpisode()));
                    }
                    noRecentShowsText.setVisibility(recentShowList.isEmpty() ? View.VISIBLE : View.GONE);
                    recentShowsRecycler.setVisibility(recentShowList.isEmpty() ? View.GONE : View.VISIBLE);
                    showsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShowPageResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Online, it fetches the account and copies the first data entry into AppState before filling
     * both the expanded and collapsed header. Offline, it fills the same views from AppState
     * values left by an earlier load, falling back to the saved session name and country and
     * turning -1 counts into 0. The offline branch always dismisses loadingDialog, while the
     * online success path dismisses it only while AppState.pageNumber is 0.
     */
    private void loadProfile(final String apiToken) {
        if (networkHelper.isNetworkConnected(this)) {
            activityRef = new WeakReference<>(Activity_MyProfile.this);
            accessToken = sessionManager.getUserData().get("access_token");
            Call<ProfileListResponse> call = apiService.getAccount("No", "No", accessToken, apiToken);
            call.enqueue(new Callback<ProfileListResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProfileListResponse> call, @NonNull Response<ProfileListResponse> response) {
                    if (response.isSuccessful()) {


                        // Skips every view update if the screen finished or was collected before
                        // the response arrived.
                        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                            hideShimmer();
                            // requireNonNull makes an empty body throw here instead of reading
                            // fields from null later.
                            if (Objects.requireNonNull(response.body()).isStatus()) {
                                if (Objects.requireNonNull(response.body()).getData() != null) {
                                    // Only the first entry is read. Fields are filled as follows:
                                    // userEmail gets the full name, languageCode the email,
                                    // authToken the location, countryCode the about text,
                                    // lastPlayedEpisodeId and lastPlayedShowId the following and
                                    // follower counts, currentAudioSessionId the interest count,
                                    // savedScrollPosition the shows count and
                                    // selectedPlaylistIndex the playlist count.
                                    AppState.userName = response.body().getData().get(0).getUserName();
                                    AppState.userEmail = response.body().getData().get(0).getFullName();
                                    AppState.languageCode = response.body().getData().get(0).getEmail();
                                    AppState.userAvatarUrl = response.body().getData().get(0).getImage();
                                    AppState.authToken = response.body().getData().get(0).getLocation();
                                    AppState.refreshToken = response.body().getData().get(0).getRefreshToken();
                                    AppState.deviceId = response.body().getData().get(0).getDeviceId();
                                    AppState.countryCode = (String) response.body().getData().get(0).getAboutMe();
                                    AppState.lastPlayedEpisodeId = response.body().getData().get(0).getFollowingCount();
                                    AppState.lastPlayedShowId = response.body().getData().get(0).getFollowersCount();
                                    AppState.currentAudioSessionId = response.body().getData().get(0).getInterestCount();
                                    AppState.savedScrollPosition = response.body().getData().get(0).getShowsCount();
                                    AppState.selectedPlaylistIndex = response.body().getData().get(0).getPlaylistCount();
                                    String notificationCount = response.body().getData().get(0).getNotificationCount();
                                    // The downloads count comes from the local queue table, not
                                    // from the server.
                                    AppState.selectedFilterIndex = databaseHelper.getQueueCount();
                                    showsCountText.setText(AppState.savedScrollPosition + "");
                                    interestCountText.setText(AppState.currentAudioSessionId + "");
                                    userNameText.setText(AppState.userEmail);
                                    usernameText.setVisibility(View.GONE);
                                    userLocationText.setText(AppState.authToken + "");
                                    boardsCountText.setText(AppState.selectedPlaylistIndex + "");
                                    followingCountText.setText(AppState.lastPlayedEpisodeId + "");
                                    followersCountText.setText(AppState.lastPlayedShowId + "");
                                    downloadsCountText.setText(AppState.selectedFilterIndex + "");

                                    // A "0" count leaves the text as it was, so a value set
                                    // earlier by the broadcast receiver is not overwritten with
                                    // zero.
                                    if (!notificationCount.equals("0")) {
                                        notificationsCountText.setText(notificationCount + "");
                                    }
                                    userNameCollapsedText.setText(AppState.userEmail);
                                    usernameCollapsedText.setVisibility(View.GONE);
                                    followingCollapsedText.setText("" + AppState.lastPlayedEpisodeId + " " + "Following");
                                    followersCollapsedText.setText("" + AppState.lastPlayedShowId + " " + "Followers");
                                    boardsListCollapsedText.setText("" + AppState.selectedPlaylistIndex + " " + "My Playlists");
                                    countryCollapsedText.setText(AppState.authToken);
                                    boardsListCountText.setText(AppState.selectedPlaylistIndex + "");
                                    // Connections is following plus followers; for example 12
                                    // following and 30 followers shows 42.
                                    int connections = AppState.lastPlayedEpisodeId + AppState.lastPlayedShowId;
                                    connectionsCountText.setText(connections + "");

                                    // A null or empty about text shows "No Information".
                                    if (AppState.countryCode != null) {
                                        if (!AppState.countryCode.equals(""))
                                            aboutMeContentText.setText(AppState.countryCode + "");
                                        else
                                            aboutMeContentText.setText("No Information");
                                    } else {
                                        aboutMeContentText.setText("No Information");
                                    }
                                    // An empty image URL leaves the current avatar untouched.
                                    // Otherwise the URL is saved to the session and read back, and
                                    // its file name picks the cache file
                                    // files/user_image/<name>_other.png.
                                    if (!AppState.userAvatarUrl.equals("")) {
                                        UserSession session = new UserSession(Activity_MyProfile.this);
                                        session.setImage(AppState.userAvatarUrl);
                                        String imageUrl = session.getUserData().get("image");
                                        String image_name = networkHelper.getFileNameFromPath(imageUrl);

                                        File file = new File(getFilesDir() + "/user_image", image_name + "_other.png");
                                        Log.d("user_image1", file.getPath() + "----" + image_name);
                                        // Cache miss: UserImageTask downloads and saves a copy for
                                        // next time while ImageLoader shows the image now. Cache
                                        // hit: the stored file fills both avatars and a blurred
                                        // copy becomes the app bar background.
                                        if (!file.exists()) {
                                            new UserImageTask().execute(new String[]{imageUrl, image_name});
                                            Log.d("user_image3", file.getPath() + "----" + image_name);

                                            // The expanded avatar is loaded at "150" and the
                                            // collapsed one at "100"; the third loader takes the
                                            // app bar and collapsing toolbar.
                                            new ImageLoader(Activity_MyProfile.this, imageUrl, profileImage, "150", "150", 1, 0);
                                            new ImageLoader(Activity_MyProfile.this, imageUrl, profileImageCollapse, "100", "100", 1, 0);
                                            new ImageLoader(Activity_MyProfile.this, imageUrl, appBar, collapsingToolbar);
                                        } else {
                                            profileImage.setImageBitmap(networkHelper.loadUserImage(Activity_MyProfile.this, image_name + "_other.png"));
                                            Log.d("user_image4", file.getPath() + "----" + image_name);

                                            Bitmap imageBitmap = Activity_MyProfile.this.networkHelper.loadUserImage(Activity_MyProfile.this, image_name + "_other.png");
                                            Bitmap blurredBitmap = ImageLoader.BlurHelper.blurBitmap(Activity_MyProfile.this, imageBitmap);

                                            appBar.setBackground(new BitmapDrawable(getResources(), blurredBitmap));
                                            profileImageCollapse.setImageBitmap(networkHelper.loadUserImage(Activity_MyProfile.this, image_name + "_other.png"));

                                        }
                                    }
                                }
                            }
                        }

                    } else if (!response.isSuccessful()) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();

                        // All listed codes, 429 included, fall through to hideShimmer so the
                        // placeholder goes away; any other error code leaves the shimmer running.
                        switch (response.code()) {
                            case 401:

                            case 403:

                            case 404:

                            case 405:

                            case 422:

                            case 500:
                            case 5000:

                            case 6000:
                            case 429:
                                hideShimmer();
                                break;

                        }

                    }
                    // While AppState.pageNumber is not 0, as after a gallery pick until the upload
                    // callback resets it, this response leaves loadingDialog to the upload
                    // callback.
                    if (AppState.pageNumber == 0) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ProfileListResponse> call, @NonNull Throwable t) {
                    // On a network failure the shimmer is still removed, revealing dataLayout with
                    // whatever the views held before.
                    hideShimmer();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });

        } else {
            // Offline, both avatars come from the internal user_image.png file.
            profileImage.setImageBitmap(networkHelper.loadInternalImage(Activity_MyProfile.this, "user_image.png"));
            profileImageCollapse.setImageBitmap(networkHelper.loadInternalImage(Activity_MyProfile.this, "user_image.png"));

            HashMap<String, String> user = sessionManager.getUserData();
            String userFirstName = user.get("first_name");
            String location = user.get("country");
            AppState.selectedFilterIndex = databaseHelper.getQueueCount();
            // These fallbacks apply only when no earlier online load filled AppState: empty name
            // and location take the session's first_name and country, and -1 counts become 0
            // before being shown.
            if (AppState.userEmail.equals("")) {

                AppState.userEmail = userFirstName;
            }
            if (AppState.authToken.equals("")) {
                AppState.authToken = location;
            }
            if (AppState.selectedPlaylistIndex == -1) {
                AppState.selectedPlaylistIndex = 0;
            }
            if (AppState.lastPlayedEpisodeId == -1) {
                AppState.lastPlayedEpisodeId = 0;
            }
            if (AppState.lastPlayedShowId == -1) {
                AppState.lastPlayedShowId = 0;
            }
            if (AppState.countryCode.equals("")) {
                AppState.countryCode = "";
            }
            if (AppState.savedScrollPosition == -1) {
                AppState.savedScrollPosition = 0;
            }
            if (AppState.currentAudioSessionId == -1) {
                AppState.currentAudioSessionId = 0;
            }
            userNameText.setText(AppState.userEmail);
            usernameText.setVisibility(View.GONE);
            userLocationText.setText(AppState.authToken);
            boardsCountText.setText(AppState.selectedPlaylistIndex + "");
            followingCountText.setText(AppState.lastPlayedEpisodeId + "");
            followersCountText.setText(AppState.lastPlayedShowId + "");
            downloadsCountText.setText(AppState.selectedFilterIndex + "");
            showsCountText.setText(AppState.savedScrollPosition + "");
            interestCountText.setText(AppState.currentAudioSessionId + "");
            userNameCollapsedText.setText(AppState.userEmail);
            usernameCollapsedText.setVisibility(View.GONE);
            followingCollapsedText.setText("" + AppState.lastPlayedEpisodeId + " " + "Following");
            followersCollapsedText.setText("" + AppState.lastPlayedShowId + " " + "Followers");
            boardsListCollapsedText.setText("" + AppState.selectedPlaylistIndex + " " + "My Playlists");
            countryCollapsedText.setText(AppState.authToken);
            boardsListCountText.setText(AppState.selectedPlaylistIndex + "");
            // Same sum as the online branch: following plus followers.
            int connections = AppState.lastPlayedEpisodeId + AppState.lastPlayedShowId;
            connectionsCountText.setText(connections + "");
            if (AppState.countryCode != null) {
                if (!AppState.countryCode.equals(""))
                    aboutMeContentText.setText(AppState.countryCode + "");
                else
                    aboutMeContentText.setText("No Information");
            } else {
                aboutMeContentText.setText("No Information");
            }
            if (loadingDialog != null)
                loadingDialog.dismiss();
        }
    }


    /**
     * Sends bytes as one multipart part named image, labelled image.jpg with type image/jpeg
     * whatever the source format was. On a true status the returned URL is saved to the session
     * and loaded into both avatars and the app bar. Every outcome dismisses loadingDialog, and any
     * response, successful or not, also resets AppState.pageNumber to 0.
     */
    private void uploadProfileImage(String apiToken, byte[] bytes) {
        MultipartBody.Part file_part = MultipartBody.Part.createFormData("image", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes));

        accessToken = sessionManager.getUserData().get("access_token");

        Call<ImageResponse> call = apiService.editAccountImage("No", "No", accessToken, apiToken, file_part);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(@NonNull Call<ImageResponse> call, @NonNull Response<ImageResponse> response) {
                if (response.isSuccessful()) {
                    if (Objects.requireNonNull(response.body()).isStatus()) {
                        String url = Objects.requireNonNull(response.body()).getData().getImageUrl();
                        new UserSession(Activity_MyProfile.this).setImage(url);
                        imageUrl = url;
                        Log.e("image_url", url);
                        new ImageLoader(Activity_MyProfile.this, url, profileImage, "120", "120", 1, 0);
                        new ImageLoader(Activity_MyProfile.this, url, profileImageCollapse, "120", "120", 1, 0);
                        new ImageLoader(Activity_MyProfile.this, url, appBar, collapsingToolbar);
                    }

                } else if (!response.isSuccessful()) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    switch (response.code()) {
                        case 401:
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                            break;
                        default:
                            response.code();
                            break;

                    }

                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Resetting to 0 lets the next loadProfile response dismiss the dialog again.
                AppState.pageNumber = 0;
            }

            @Override
            public void onFailure(@NonNull Call<ImageResponse> call, @NonNull Throwable t) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });

    }


    /**
     * The toolbar home button behaves like the on-screen back buttons.
     */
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
     * Offers three options; picking one records it in pendingPhotoAction and either requests
     * permissions or opens the picker at once. Matching is by option text, so renaming an option
     * means changing the equals checks here and in onRequestPermissionsResult.
     */
    private void showImagePickerDialog() {

        final CharSequence[] options = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_MyProfile.this,R.style.MyDialogStyle);
        builder.setTitle("Set a Profile Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {
                    pendingPhotoAction = "Take Photo";
                    if (!hasPermissions(Activity_MyProfile.this, permissions)) {
                        ActivityCompat.requestPermissions(Activity_MyProfile.this, permissions, permissionRequestCode);
                    } else
                        openCamera();

                } else if (options[item].equals("Choose from Library")) {
                    pendingPhotoAction = "Choose from Library";
                    if (!hasPermissions(Activity_MyProfile.this, permissions)) {
                        ActivityCompat.requestPermissions(Activity_MyProfile.this, permissions, permissionRequestCode);
                    } else
                        openGallery();

                } else if (options[item].equals("Cancel")) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Rechecks permissions, so a call from onRequestPermissionsResult after a denial does nothing.
     * The capture intent sets no output file, so the result carries only the small bitmap that
     * handleCameraResult reads from the data extra.
     */
    private void openCamera() {
        if (hasPermissions(Activity_MyProfile.this, permissions)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(captureIntent, cameraRequestCode);
        }
    }

    private void openGallery() {

        if (hasPermissions(Activity_MyProfile.this, permissions)) {
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), galleryRequestCode);
        }
    }

    /**
     * requestCode and grantResults are not read; it simply retries the pending action, and
     * openCamera or openGallery then does nothing unless all three permissions are now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (pendingPhotoAction.equals("Take Photo")) {
            openCamera();
        } else if (pendingPhotoAction.equals("Choose from Library")) {
            openGallery();
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves the avatar as it was. Gallery images
     * are size-checked, read fully into memory and uploaded; camera results go to
     * handleCameraResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                // GET IMAGE
                if (isImageSizeValid(intent)) {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(Objects.requireNonNull(intent.getData()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Set before the upload so loadProfile's callback leaves the loading
                        // dialog alone until uploadProfileImage sets it back to 0.
                        AppState.pageNumber =1;
                        byte[] bytes = readBytes(Objects.requireNonNull(inputStream));
                        uploadProfileImage(apiToken, bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    networkHelper.showToast("Profile Image size should be less than 5MB");
                }

            } else if (requestCode == cameraRequestCode) {
                handleCameraResult(intent);
            }
        }
    }

    /**
     * Decodes the whole image and compares its decoded size in memory, not its file size, with
     * 50000000 bytes. At 4 bytes per pixel a 4000 by 3000 photo is 48,000,000 bytes and passes,
     * while 4000 by 4000 is 64,000,000 and fails.
     */
    private boolean isImageSizeValid(Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Objects.requireNonNull(bitmap).getByteCount();
        return bitmap.getByteCount() <= 50000000;
    }


    /**
     * Copies the stream into memory 1024 bytes at a time until read returns -1, so a 2500-byte
     * stream takes reads of 1024, 1024 and 452; the stream is left open for the caller.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int buffSize = 1024;
        byte[] buff = new byte[buffSize];
        int len;
        while ((len = inputStream.read(buff)) != -1) {
            byteBuffer.write(buff, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Takes the bitmap from the result's data extra, compresses it to JPEG at quality 90, writes a
     * copy to external storage, uploads the same bytes and shows the bitmap at once without
     * waiting for the server.
     */
    private void handleCameraResult(Intent data) {
        Bitmap bitmap = (Bitmap) Objects.requireNonNull(data.getExtras()).get("data");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Objects.requireNonNull(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] userImageBytes = bytes.toByteArray();
        // A second stream over the same bytes, so readBytes can hand uploadProfileImage its own
        // array.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(userImageBytes);


        File destination;
        // Named by the current time in milliseconds, so each capture gets a new file in the
        // external storage root.
        destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        // A failed local save is only logged; the upload below still runs.
        try {
            destination.createNewFile();
            FileOutputStream outStream = new FileOutputStream(destination);
            outStream.write(bytes.toByteArray());
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            byte[] inputByte1 = readBytes(byteArrayInputStream);
            uploadProfileImage(apiToken, inputByte1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        profileImage.setImageBitmap(bitmap);
        profileImageCollapse.setImageBitmap(bitmap);
    }

    /**
     * Removes the shake listener on stop as well; onPause has already removed it in the normal
     * lifecycle.
     */
    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeListener);
    }

    /**
     * Pairs with onResume: the broadcast receiver and the shake listener are only active while the
     * screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationCountReceiver);
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }

    }
    private TextView noRecentShowsText;




    /**
     * Stops both placeholder shimmers and reveals the real content in dataLayout; calling it again
     * only repeats the same state, so the several loadProfile paths can each call it.
     */
    public void hideShimmer() {

        shimmerContainer1.stopShimmer();
        shimmerContainer1.setVisibility(View.GONE);

        shimmerContainer2.stopShimmer();
        shimmerContainer2.setVisibility(View.GONE);

        dataLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Writes into files/show_image, the folder bindShowView checks before downloading. A null
     * bitmap from a failed download writes nothing; any other failure is caught and logged.
     */
    private void saveShowImage(Context context, Bitmap bm, String imageUrl) {
        if (bm == null) {
            return;
        }

        try {
            File showImagePath = new File(context.getFilesDir(), "show_image");
            showImagePath.mkdirs();
            // imageUrl here is the file name the caller built, ending in _other.png, not a URL.
            FileOutputStream outputStream = new FileOutputStream(new File(showImagePath, imageUrl));
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveShowImage, but writes into files/user_image, the folder loadProfile checks
     * for the avatar; a null bitmap writes nothing and other failures are logged.
     */
    private void saveUserImage(Context context, Bitmap bm, String imageUrl) {
        if (bm == null) {
            return;
        }
        try {
            File UserImagePath = new File(context.getFilesDir(), "user_image");
            UserImagePath.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(new File(UserImagePath, imageUrl));
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Re-enables clicks after about a second
    public void resetClickGuard() {
        // count is an array so the runnable can change it. Trace: the first run moves it from 1 to
        // 2 and reposts after 500 ms; the second run moves it to 3, reposts, then sets canClick
        // and removes that repost, so the loop stops after two runs.
        final int[] count = {1};
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                count[0]=count[0] + 1;
                handler.postDelayed(this, 500);
                if (count[0] == 3) {
                    // Switch back to opposite state
                    canClick = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Downloads a show image off the main thread and saves it as
     * files/show_image/<name>_other.png, the path bindShowView checks. execute must be given a
     * String array holding the URL and then the name: a String[] passed to the varargs execute
     * becomes params itself, which is why the cast works.
     */
    class ShowImageTask extends AsyncTask {
        String imageSuffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap myBitmap = (Bitmap) result;
            saveBitmap(myBitmap);
        }

        private Bitmap downloadBitmap(String url, String imageSuffix) {
            Bitmap mIcon11 = null;
            try {
                // Appends ?w=200&h=200 to the URL; any error is logged and null returned, which
                // saveShowImage skips.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Stores the name first so onPostExecute, which runs later on the main thread, can build
         * the file name.
         */
        protected Bitmap fetchBitmap(String... strings) {
            imageSuffix = strings[1];
            return downloadBitmap(strings[0], imageSuffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(currentActivity, bitmap, imageSuffix + "_other.png");
        }
    }

    /**
     * Same flow as ShowImageTask, but appends ?w=150&h=150 and saves into files/user_image, the
     * folder loadProfile checks for the avatar.
     */
    class UserImageTask extends AsyncTask {
        String imageSuffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            Bitmap myBitmap = (Bitmap) result;
            saveBitmap(myBitmap);
        }

        private Bitmap downloadBitmap(String url, String imageSuffix) {
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(url + "?w=150&h=150").openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected Bitmap fetchBitmap(String... strings) {
            imageSuffix = strings[1];
            return downloadBitmap(strings[0], imageSuffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(Activity_MyProfile.this, bitmap, imageSuffix + "_other.png");
        }
    }

    /**
     * Horizontal list of recent shows. It shares the list passed in, so changes made to recentShowList
     * show after a notify.
     */
    class ShowsAdapter extends RecyclerView.Adapter {

        /**
         * shows is the same list object as recentShowList, not a copy; context feeds ImageLoader.
         */
        private final Context context;
        private final List<ShowData> shows;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Casts to ShowViewHolder, which holds because onCreateViewHolder only ever creates
            // that type.
            bindShowView((ShowViewHolder) holder, position);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        private ShowsAdapter(Context context, List<ShowData> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        public ShowViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_updated_my_shows, parent, false);
            return new ShowViewHolder(view);
        }

        /**
         * Sets up one card: the unsubscribe button, the logo from the disk cache or the network,
         * and a tap that opens the show's details. position is captured in the listeners; it stays
         * correct because every list change here ends in notifyDataSetChanged, which rebinds all
         * rows.
         */
        public void bindShowView(@NonNull ShowViewHolder holder, final int position) {

            final ShowData show = shows.get(position);
            // The background is set on every bind because the holder clears it when it is created.
            holder.buttonView.setBackground(getResources().getDrawable(R.drawable.right_48));
            holder.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The subscribed flag is flipped on tap, before the network check and before
                    // the user confirms in the dialog.
                    show.setSubscribed(!show.isSubscribed());
                    if(networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                        showUnsubscribeDialog(position,getResources().getString(R.string.unsubscribeshowTitle), getResources().getString(R.string.unsubscribeshowName),
                                getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), shows.get(position));
                    }
                        else {
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            String imageURL = show.getImageUrl();
            String image_name = networkHelper.getFileNameFromPath(imageURL);
            File file = new File(getFilesDir() + "/show_image", image_name + "_other.png");

            // Cache miss: ShowImageTask saves a copy for later binds while ImageLoader fills this
            // row now; cache hit: the saved PNG is read instead of downloading.
            if (!(file.exists())) {
                new ShowImageTask().execute(new String[]{imageURL, image_name + ""});
                new ImageLoader(context, imageURL, holder.logoView, "200", "200", 0, 3);

            } else {
                holder.logoView.setImageBitmap(networkHelper.loadShowImage(Activity_MyProfile.this, image_name + "_other.png"));

            }
            // Opens the show detail with the id converted to a string and the image link.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (networkHelper.isNetworkConnected(Activity_MyProfile.this)) {
                        Intent intent = new Intent(currentActivity, Activity_ShowsDetail.class);
                        intent.putExtra("show_id", String.valueOf(show.getShowId()));
                        intent.putExtra("showImageLink", show.getImageUrl());
                        startActivity(intent);
                    } else
                        networkHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it reflects removals made in unsubscribeShow once they are
            // notified.
            return shows.size();
        }

        /**
         * Holds the logo, the unsubscribe button and the card. The button is brought to the front
         * so it takes taps over the card, and its background is cleared here and set again in
         * bindShowView.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoView;
            final ImageButton buttonView;
            final CardView cardView;

            ShowViewHolder(View itemView) {
                super(itemView);

                logoView = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                buttonView = (ImageButton) itemView.findViewById(R.id.imgB_shows);
                buttonView.bringToFront();
                buttonView.setBackground(null);
                cardView = (CardView) itemView.findViewById(R.id.appbar_feed);

            }
        }
    }

}
