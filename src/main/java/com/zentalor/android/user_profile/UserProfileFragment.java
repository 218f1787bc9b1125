/*
 * Shows another user's profile. On creation it reads tokens from the stored session, takes the
 * viewed username from the launching intent and requests the profile. A successful profile with a
 * true status then starts a second request for that user's subscribed shows, which fill a
 * three-column grid. A shimmer placeholder stays in place until both the profile flag and the
 * shows flag are set. Follow and unfollow requests update followStatus and the follow button, and
 * unfollow is confirmed through a dialog first. Background tasks cache profile and show images as
 * PNG files in app storage, and a shake detector registered between onResume and onPause opens the
 * Instabug reporter.
 */
package com.zentalor.android.user_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.ProfileResponse;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.bottom_navigation.boards.Activity_MyShowsMore;
import com.zentalor.android.bottom_navigation.demo.MyScrollView;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowData;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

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
import java.util.Objects;
import com.jaredrummler.android.device.DeviceName;

public class UserProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by every instance because it is static, and rebuilt from RetrofitProvider on each
     * onCreateView, so it is only valid after a view has been created.
     */
    private static ZentalorApi profileApi;

    /*---------------------- Device Info ------------------------------*/
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    /**
     * Holds a multi-line text block of device model, device details, app version line, timestamp
     * and email. It is rebuilt from an empty string on every onCreateView, so earlier contents
     * never carry over between instances.
     */
    private static String deviceInfo = "";

    /**
     * Source of the api_token, access_token and email values. The network methods read it again on
     * each call instead of relying on the values copied in onCreateView.
     */
    private UserSession sessionManager;
    private TextView userNameText, usernameText, locationText, followingCountText, followingLabel,
            followersCountText, followersLabel, boardsCountText, boardsLabel, aboutUserLabel, aboutContentText, myPodcastsText, isFollowingText;
    private CircleImageView profileImage, followIcon;
    private Button followButton;
    private LinearLayout followingCountLayout, followersCountLayout, boardsCountLayout, allDataLayout, aboutUserLayout;
    /**
     * username is the profile being viewed, taken from the intent extra. It is passed to every
     * request and to each screen this fragment opens. The other strings hold the fields copied out
     * of the profile response.
     */
    private String apiToken = "", username = "", displayName = "", profileUsername = "",
            profileImageUrl = "", location = "", aboutText = "";
    View rootView;
    /**
     * followStatus decides the follow button's action: 0 sends a follow request, anything else
     * opens the unfollow confirmation. followUser and unfollowUser set it to 1 and 0 after a
     * successful call.
     */
    private int followingCount, followersCount, podcastCount, boardsCount, followStatus, followsYou;
    private AppHelper appUtils;
    private FontHelper fontHelper;
    /**
     * Registration flag read from RegisterSession. When it equals "11", the follow button opens
     * Activity_Landing instead of calling the API.
     */
    private String userFlag;
    private ImageView moreShowsButton;
    private CustomProgressDialog progressDialog;
    private String accessToken;

    private ShimmerFrameLayout shimmerContainer;
    /**
     * Each flag is set by its own request path, and updateLoadingState reveals the content only
     * once both are true.
     */
    private boolean profileLoaded = false, showsLoaded = false;
    /**
     * Limits the profile request to one automatic repeat after a 401 or 403. It is cleared again
     * on any successful profile response.
     */
    private boolean authRetried = false;

    /*------------------- SHOW ADAPTER -------------------------------------------------*/
    MyScrollView scrollView;
    private LinearLayout errorLayout;
    private TextView errorText;
    private RecyclerView showsRecyclerView;
    private ShowsAdapter showsAdapter;
    /**
     * Backs the adapter created in bindViews. loadUserShows later swaps the grid to an adapter
     * over showItems and points this field at a fresh list.
     */
    private List<ShowData> showsList;
    private final List<ShowData> showItems = new ArrayList<>();


    /*---------------SHAKE BUG DETECTION-------------------------------------*/
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;

    /**
     * Kept as a field so the confirm and cancel lambdas in showUnfollowDialog can dismiss the
     * dialog they belong to.
     */
    private Dialog dialog;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_uprofile__overview, container, false);
        // The window flags let the layout draw under a translucent status bar, and the navigation
        // bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setNavigationBarColor(Color.BLACK);
        }

        fontHelper = new FontHelper(getActivity());
        // Builds the API client here because fetchProfile and the other calls use the static field
        // directly.
        profileApi = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        HashMap<String, String> userInfo = sessionManager.getUserData();

        // HashMap.get returns null for a missing key, so either token may be null and is passed to
        // the API as is.
        apiToken = userInfo.get("api_token");
        accessToken = userInfo.get("access_token");

        appUtils = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        RegisterSession registrationSession = new RegisterSession(getActivity());

        HashMap<String, String> userFlagFetch = registrationSession.getRegistrationData();
        userFlag = userFlagFetch.get("flag");

        // username keeps its initial empty string when the launching intent has no "username"
        // extra.
        if (getActivity().getIntent().getStringExtra("username") != null) {
            username = getActivity().getIntent().getStringExtra("username");
        }

        // Must run after fontHelper and appUtils exist, because bindViews applies fonts and builds
        // an adapter whose binding uses appUtils.
        bindViews();

        //Feedback Crash analytics
        Date currentTime = new Date();
        // The pattern uses hh with an a marker, so the hour is on a 12-hour clock followed by the
        // AM/PM text.
        String s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(currentTime);
        feedbackSubject = feedbackSubject;
        String deviceInfoModel = DeviceName.getDeviceName();
        String deviceInfoFull = appUtils.getDeviceInfo();
        String appVersionName = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = userInfo.get("email");
        deviceInfo = "";

        // Joins the values line by line: model, full device details, version line, timestamp, then
        // a "Username:" label line immediately followed by the email line, and finally blank
        // lines.
        deviceInfo = deviceInfo + "" + "" + deviceInfoModel + "" + "\n" + "" + deviceInfoFull + "\n" + "" + appVersionName + "\n" + s + "" + "\n" + "Username: \n" + "Email Id: " + userEmail + "\n\n\n";

        //----------SHAKE----------
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // Each detected shake sets the reporter's shaking threshold and then opens the Instabug
        // screen. The count argument is not consulted.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // When offline no request is made, so neither loading flag is set and the shimmer
        // placeholder stays visible.
        if (AppHelper.isNetworkConnected(getActivity())) {
            progressDialog = new CustomProgressDialog(getActivity());
            fetchProfile(apiToken, username);
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }


        // Opens the full show list for the viewed user. The "usershow" source tag and the username
        // travel as extras.
        moreShowsButton.setOnClickListener(view -> {
            Intent showScreenIntent = new Intent(getActivity(), Activity_MyShowsMore.class);
            showScreenIntent.putExtra("from", "usershow");
            showScreenIntent.putExtra("username_profile", username);
            startActivity(showScreenIntent);
        });

        return rootView;

    }

    /**
     * Looks up every view from rootView, so it must be called after inflation. It also wires the
     * click listeners, fonts and the initial empty grid.
     */
    private void bindViews() {
        isFollowingText = rootView.findViewById(R.id.txt_isfollowing);
        userNameText = rootView.findViewById(R.id.txt_user_name);
        usernameText = rootView.findViewById(R.id.txt_username);
        locationText = rootView.findViewById(R.id.txt_userLocation);
        followingCountText = rootView.findViewById(R.id.txt_followingCount);
        followingLabel = rootView.findViewById(R.id.txt_following);
        followersCountText = rootView.findViewById(R.id.txt_followersCount);
        followersLabel = rootView.findViewById(R.id.txt_followers);
        boardsCountText = rootView.findViewById(R.id.txt_boardsCount);
        boardsLabel = rootView.findViewById(R.id.txt_boards);
        aboutUserLabel = rootView.findViewById(R.id.txt_aboutUser);
        aboutContentText = rootView.findViewById(R.id.txt_aboutMe_content);
        myPodcastsText = rootView.findViewById(R.id.txt_my_podcasts);
        moreShowsButton = rootView.findViewById(R.id.imgB_more_shows);

        profileImage = rootView.findViewById(R.id.profile_image);
        followIcon = rootView.findViewById(R.id.user_followUnfollow);
        followButton = rootView.findViewById(R.id.btn_follow);
        // The follow button and the three count layouts share this fragment's onClick, which tells
        // them apart by view id.
        followButton.setOnClickListener(this);
        followingCountLayout = rootView.findViewById(R.id.following_count_LL);
        followersCountLayout = rootView.findViewById(R.id.followers_count_LL);
        boardsCountLayout = rootView.findViewById(R.id.boards_count_LL);

        allDataLayout = rootView.findViewById(R.id.linear_all_data);
        aboutUserLayout = rootView.findViewById(R.id.linear_about_user);

        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);


        scrollView = rootView.findViewById(R.id.scrollView);

        errorLayout = rootView.findViewById(R.id.linear_error);
        errorText = rootView.findViewById(R.id.txt_errormsg);

        showsRecyclerView = rootView.findViewById(R.id.recyclerView_myshows);
        // Starts the grid with an empty list. Rows appear only after loadUserShows fills the data
        // and replaces the adapter.
        showsList = new ArrayList<>();
        showsAdapter = new ShowsAdapter(getActivity(), showsList);
        // Three columns per row; SpacingItemDecoration receives the pixel gap from getItemSpacing.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        showsRecyclerView.setLayoutManager(layoutManager);
        showsRecyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        showsRecyclerView.setAdapter(showsAdapter);

        followingCountLayout.setOnClickListener(this);
        followersCountLayout.setOnClickListener(this);
        boardsCountLayout.setOnClickListener(this);

        fontHelper.applySemiBoldFont(followButton);
        fontHelper.applySemiBoldFont(isFollowingText);
        fontHelper.applySemiBoldFont(usernameText);
        fontHelper.applySansRegularFont(userNameText);
        fontHelper.applySansRegularFont(locationText);
        fontHelper.applySansRegularFont(followingCountText);
        fontHelper.applySansRegularFont(followingLabel);
        fontHelper.applySansRegularFont(followersCountText);
        fontHelper.applySansRegularFont(followersLabel);
        fontHelper.applySansRegularFont(boardsCountText);
        fontHelper.applySansRegularFont(boardsLabel);
        fontHelper.applySansRegularFont(aboutContentText);
        fontHelper.applySemiBoldFont(myPodcastsText);
    }

    /**
     * One handler serves four views by id: the follow button, the following count, the followers
     * count and the boards count. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                // Accounts with this registration flag are sent to the landing screen with
                // isInnerFlow set, and no follow request is made.
                if (userFlag.equals("11")) {
                    Intent toMainIntent = new Intent(getActivity(), Activity_Landing.class);
                    toMainIntent.putExtra("isInnerFlow", true);
                    startActivity(toMainIntent);
                } else {
                    // The progress dialog is shown before branching. Each offline path dismisses
                    // it again, and the unfollow path dismisses it inside showUnfollowDialog
                    // before the confirmation appears.
                    progressDialog.show();
                    // A followStatus of 0 means not yet followed, so the request goes straight
                    // out; otherwise the user must confirm an unfollow first.
                    if (followStatus == 0) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            followUser(apiToken, username);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            progressDialog.dismiss();
                        }

                    } else {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            showUnfollowDialog(getResources().getString(R.string.unfollowUserDialogTitleText), getResources().getString(R.string.unfollowUserDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText));
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            progressDialog.dismiss();
                        }

                    }
                }
                break;

            case R.id.following_count_LL:
                if (AppHelper.isNetworkConnected(getActivity())) {
                    // Both count layouts open the same connections screen. The boolean extra picks
                    // the list: true here for following, false in the followers case below.
                    Intent connectionsIntent = new Intent(getActivity(), Activity_UserConnections.class);
                    connectionsIntent.putExtra("username", username);
                    connectionsIntent.putExtra("caller_connection_following", true);
                    startActivity(connectionsIntent);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }

                break;

            case R.id.followers_count_LL:
                if (AppHelper.isNetworkConnected(getActivity())) {
                    Intent connectionsIntent = new Intent(getActivity(), Activity_UserConnections.class);
                    connectionsIntent.putExtra("username", username);
                    connectionsIntent.putExtra("caller_connection_following", false);
                    startActivity(connectionsIntent);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }


                break;

            case R.id.boards_count_LL:
                if (AppHelper.isNetworkConnected(getActivity())) {
                    // Only the username is passed, so the boards screen loads the viewed user's
                    // boards on its own.
                    Intent boardsIntent = new Intent(getActivity(), Activity_UserBoards.class);
                    boardsIntent.putExtra("username", username);
                    startActivity(boardsIntent);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }

                break;

            default:
                break;
        }
    }


    /**
     * Reads the access token from the session again on every call, so the single 401/403 repeat
     * below uses whatever token is stored at that moment. The first two request arguments are
     * always empty strings.
     */
    private void fetchProfile(String passApiToken, final String username) {
        HashMap<String, String> userInfo = sessionManager.getUserData();
        accessToken = userInfo.get("access_token");


        Call<ProfileResponse> profileCall = profileApi.getUserProfile("", "", accessToken, passApiToken, username);

        profileCall.enqueue(new Callback<ProfileResponse>() {

            @Override
            public void onResponse(
                    @NonNull final Call<ProfileResponse> call,
                    @NonNull final Response<ProfileResponse> response) {
                // isSuccessful covers every 2xx code. Only exactly 200 with a true body status
                // fills the screen; other 2xx codes close the activity below.
                if (response.isSuccessful()) {
                    // The flag is set before the isAdded check, so loading is marked done even if
                    // the fragment has since been detached.
                    profileLoaded = true;
                    authRetried = false;
                    updateLoadingState();
                    // Guards every view and resource access below. A response that arrives after
                    // the fragment is detached is dropped without updating anything.
                    if (isAdded()) {
                        if (response.code() == 200) {
                            if (response.body().getStatus()) {
                                // The shows request starts as soon as the status is true and
                                // depends only on the username field, not on the profile data read
                                // below.
                                loadUserShows(passApiToken);
                                if (response.body().getData() != null) {

                                    displayName = response.body().getData().getDisplayName();
                                    profileUsername = response.body().getData().getUsername();
                                    profileImageUrl = response.body().getData().getProfileImage();
                                    location = response.body().getData().getLocation();
                                    // The about value is cast to String, so a non-string value
                                    // from the response would throw here.
                                    aboutText = (String) response.body().getData().getAbout();
                                    followingCount = response.body().getData().getFollowingCount();
                                    followersCount = response.body().getData().getFollowersCount();
                                    podcastCount = response.body().getData().getPodcastCount();
                                    boardsCount = response.body().getData().getBoardsCount();
                                    followStatus = response.body().getData().getFollowStatus();
                                    followsYou = response.body().getData().getFollowsYou();

                                    if (isAdded()) {
                                        // followsYou of 0 shows the "not following you" line; any
                                        // other value shows the "following you" line.
                                        if (followsYou == 0) {
                                            isFollowingText.setText("This user is not following you");
                                        } else {
                                            isFollowingText.setText("This user is following you");
                                        }


                                        // Drawable lookups are wrapped so that a resource failure
                                        // only leaves the icon and button text unchanged instead
                                        // of aborting the rest of the update.
                                        try {
                                            if (followStatus == 0) {
                                                followIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                                followButton.setText("Follow");
                                            } else {
                                                followIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                                                followButton.setText("UnFollow");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        userNameText.setText(displayName);
                                        usernameText.setText(profileUsername);
                                        locationText.setText(location);
                                        // Concatenating with an empty string turns the int counts
                                        // into text.
                                        followersCountText.setText("" + followersCount);
                                        followingCountText.setText("" + followingCount);
                                        boardsCountText.setText("" + boardsCount);


                                        int followersCountValue = followersCount;
                                        int followingValue = followingCount;


                                        // The about section is hidden both for a null value and
                                        // for an empty string, and is filled only when there is
                                        // text.
                                        if (aboutText != null) {
                                            if (!aboutText.equals("")) {
                                                aboutContentText.setText("" + aboutText);
                                            } else {
                                                aboutUserLayout.setVisibility(View.GONE);
                                            }
                                        } else {
                                            aboutUserLayout.setVisibility(View.GONE);
                                        }
                                        // Images are cached under the app's files directory in
                                        // user_image as the name from getFileNameFromPath plus
                                        // "_other.png". For example, a name of abc is stored as
                                        // user_image/abc_other.png, the same name UserImageTask
                                        // later saves under.
                                        if (!profileImageUrl.equals("")) {
                                            final String imageUrl = profileImageUrl;
                                            String imagePath = imageUrl;
                                            final String fileName = appUtils.getFileNameFromPath(imagePath);

                                            File imageFile = new File(getActivity().getFilesDir() + "/user_image", fileName + "_other" + ".png");
                                            if (!imageFile.exists()) {
                                                // On first sight the background task downloads and
                                                // saves a copy while ImageLoader displays the remote
                                                // image now. Later visits find the file and load it
                                                // from disk instead.
                                                new UserImageTask().execute(new String[]{imageUrl, fileName});
                                                new ImageLoader(getActivity(), imageUrl, profileImage, "150", "150", 1, 0);
                                            } else {
                                                profileImage.setImageBitmap(appUtils.loadUserImage(getActivity(), fileName + "_other" + ".png"));
                                                ImageLoader.BlurHelper.blurBitmap(getActivity(), appUtils.loadUserImage(getActivity(), fileName + "_other" + ".png"));
                                            }
                                        }

                                    }
                                }
                            } else {
                                // A false status shows the server message and closes the hosting
                                // activity, so the screen is left rather than shown half-filled.
                                appUtils.showToast("" + response.body().getMessage());
                                getActivity().finish();
                            }
                        } else {
                            appUtils.showToast("" + response.body().getMessage());
                            getActivity().finish();
                        }
                    }
                } else {
                    // Non-2xx responses never set profileLoaded, so updateLoadingState cannot
                    // reveal the content from this branch unless the flag was already set.
                    progressDialog.dismiss();
                    // Only the listed codes get handling; any other unsuccessful code falls
                    // through with nothing but the progress dismissal.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        updateLoadingState();
                        // The first 401 or 403 repeats the whole request once. authRetried stops a
                        // second repeat until a later success clears it.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;
                            fetchProfile(passApiToken, username);
                        }
                    }
                }
                // Final dismissal covers the successful paths, which never close the progress
                // dialog themselves.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileResponse> call, @NonNull Throwable t) {
                // Covers network and conversion failures. profileLoaded stays unchanged here, so
                // the placeholder lifts only if both flags were set earlier.
                appUtils.showToast("" + t.getMessage());
                updateLoadingState();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a follow request for the viewed user and updates the button to its followed state on
     * success. The server message is shown as a toast in both the success and failure status
     * cases.
     */
    private void followUser(String apiToken, String username) {
        appUtils = new AppHelper(getActivity());


        HashMap<String, String> userInfo = sessionManager.getUserData();
        accessToken = userInfo.get("access_token");

        Call<JsonObject> followCall = profileApi.followUser("", "", accessToken, apiToken, username);

        followCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // The outcome comes from the boolean "status" member of the JSON body; the
                    // "message" member supplies the toast text.
                    boolean status = jsonObject.get("status").getAsBoolean();

                    if (status) {
                        AppState.isPremiumUser = true;
                        followIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                        progressDialog.dismiss();
                        followButton.setText("UnFollow");
                        // Setting 1 makes the next button press take the unfollow confirmation
                        // path in onClick.
                        followStatus = 1;
                        String message = jsonObject.get("message").getAsString();
                        appUtils.showToast(message);
                    } else {
                        progressDialog.dismiss();
                        appUtils.showToast(jsonObject.get("message").getAsString());
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }

            }

            // A transport failure closes the progress dialog without any message to the user.
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });

    }

    /**
     * Sends an unfollow request after the user confirms in showUnfollowDialog. On success the
     * button returns to its follow state.
     */
    private void unfollowUser(String apiToken, String username) {
        HashMap<String, String> userInfo = sessionManager.getUserData();
        accessToken = userInfo.get("access_token");

        Call<JsonObject> unfollowCall = profileApi.unfollowUser("", "", accessToken, apiToken, String.valueOf(username));

        unfollowCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    // Success resets followStatus to 0, so the next button press sends a follow
                    // request again.
                    if (status) {
                        AppState.isPremiumUser = true;
                        String message = jsonObject.get("message").getAsString();
                        appUtils.showToast(message);

                        followIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                        followButton.setText("Follow");
                        followStatus = 0;
                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }

                // Closes the progress dialog that the confirm button opened, for every response
                // path.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Reuses the add-new-board dialog layout. Its heading, data text and edit field are hidden,
     * and a separate text view shows the question with the display name in blue.
     */
    private void showUnfollowDialog(String title, String data, String okButtonText, String cancelButtonText) {
        dialog = new Dialog(getActivity());
        // Whether back or an outside tap can dismiss the dialog follows the
        // AppState.isAutoPlayEnabled flag.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txtContent = dialog.findViewById(R.id.txt_content);

        // A resource id of 0 clears the layout's default icon.
        dialogIcon.setImageResource(0);
        dialogHeading.setText(title);
        dialogData.setText(data);

        dialogHeading.setVisibility(View.GONE);
        dialogData.setVisibility(View.GONE);

        dialogOkButton.setText(okButtonText);
        dialogCancelButton.setText(cancelButtonText);

        fontHelper.applySemiBoldFont(dialogHeading);
        fontHelper.applySansRegularFont(dialogData);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(dialogOkButton);
        fontHelper.applySemiBoldFont(dialogCancelButton);
        fontHelper.applySansRegularFont(txtContent);


        // The edit field is filled, disabled and then hidden, so the visible question comes only
        // from txtContent.
        etAddNewBoard.setText(title + " " + displayName + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);

        txtContent.setVisibility(View.VISIBLE);

        String ss1 = title + " " + displayName + " ?";

        Spannable str2 = new SpannableString(ss1);
        // The span runs from the title's length to the length of title plus name plus one. With a
        // title "Unfollow" (8) and name "Ann" (3), the text "Unfollow Ann ?" is colored from 8 to
        // 12, covering " Ann" but not the trailing " ?".
        str2.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title + displayName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtContent.setText(str2, TextView.BufferType.SPANNABLE);
        txtContent.setMovementMethod(new ScrollingMovementMethod());

        // Confirm reads api_token again from a new UserSession instead of using the field, then
        // checks the network twice before sending the unfollow request.
        dialogOkButton.setOnClickListener(view -> {
            if (AppHelper.isNetworkConnected(getActivity())) {
                UserSession userSession = new UserSession(getActivity());
                HashMap<String, String> userInfo = userSession.getUserData();
                final String apiToken = userInfo.get("api_token");
                // The progress dialog opens before the confirmation closes, so some indicator is
                // on screen until unfollowUser's callback dismisses it.
                progressDialog.show();
                dialog.dismiss();
                if (AppHelper.isNetworkConnected(getActivity())) {
                    unfollowUser(apiToken, username);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }

            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }

        });
        // Cancel only closes the confirmation. followStatus and the button stay as they were.
        dialogCancelButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // Closes the progress dialog that onClick opened, so only the confirmation is visible
        // while the user decides.
        progressDialog.dismiss();
        dialog.show();

    }

    /**
     * Downloads a show logo in the background and saves it to show_image. fileSuffix carries the
     * base file name from doInBackground to onPostExecute.
     */
    class ShowImageTask extends AsyncTask {
        String fileSuffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because execute receives the String[] itself as its varargs array,
            // with the URL first and the base file name second.
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageLoaded((Bitmap) result);
        }

        /**
         * Returns null when opening or decoding the stream throws, and saveShowImage then skips
         * writing.
         */
        private Bitmap downloadBitmap(String url, String fileSuffix) {
            Bitmap mBitmap = null;
            try {
                InputStream conn = new URL(url + "").openStream();
                mBitmap = BitmapFactory.decodeStream(conn);
                conn.close();
            } catch (Exception mE) {
                mE.printStackTrace();
            }
            return mBitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            String url = params[0];
            fileSuffix = params[1];
            Bitmap mBitmap = downloadBitmap(url, fileSuffix);

            return mBitmap;
        }

        /**
         * Saves as the base name plus "_other.png", the same name onBindViewHolder checks before
         * deciding whether to download.
         */
        protected void onImageLoaded(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileSuffix + "_other" + ".png");
        }
    }

    /**
     * Same download-and-save flow as ShowImageTask, but the file goes to user_image under the name
     * that fetchProfile checks for the profile picture.
     */
    class UserImageTask extends AsyncTask {
        String fileSuffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageLoaded((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String fileSuffix) {
            Bitmap mBitmap = null;
            try {
                InputStream conn = new URL(url + "").openStream();
                mBitmap = BitmapFactory.decodeStream(conn);
                conn.close();
            } catch (Exception mE) {
                mE.printStackTrace();
            }
            return mBitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            String url = params[0];
            fileSuffix = params[1];
            Bitmap mBitmap = downloadBitmap(url, fileSuffix);

            return mBitmap;
        }

        protected void onImageLoaded(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, fileSuffix + "_other" + ".png");
        }
    }


    /**
     * A null bitmap from a failed download writes nothing, so the next profile load finds no file
     * and downloads again.
     */
    private void saveUserImage(Context mContext, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        try {
            File directory = new File(mContext.getFilesDir(), "user_image");
            // mkdirs creates the folder on first use; its result is ignored when the folder
            // already exists.
            directory.mkdirs();
            Log.d("user_image2", directory.getPath() + "----" + imageName);
            FileOutputStream fOut;
            File file = new File(directory, imageName);
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Same write flow as saveUserImage, but into the show_image folder that onBindViewHolder reads
     * from.
     */
    private void saveShowImage(Context mContext, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        try {
            File directory = new File(mContext.getFilesDir(), "show_image");
            directory.mkdirs();
            Log.d("show_image", directory.getPath() + "----" + imageName);
            FileOutputStream fOut;
            File file = new File(directory, imageName);
            fOut = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Binds show items to grid cells. Each cell loads its logo from the disk cache when present,
     * otherwise from the network, and opens the show detail screen on tap.
     */
    class ShowsAdapter extends RecyclerView.Adapter<ShowsAdapter.ShowViewHolder> {

        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final CardView cardView;

            ShowViewHolder(View itemView) {
                super(itemView);
                logoImage = itemView.findViewById(R.id.imgV_showLogo);

                cardView = itemView.findViewById(R.id.appbar_feed);

            }
        }

        private final Context context;
        private final List<ShowData> shows;
        /**
         * Reassigned on every bind, so it only ever refers to the file of the most recently bound
         * row.
         */
        File imageFile;

        /**
         * Keeps the given list reference, so rows change only when that same list is changed and
         * the adapter is notified.
         */
        private ShowsAdapter(Context context, List<ShowData> shows) {
            this.context = context;
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_profile_show_row, parent, false);
            return new ShowViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull final ShowViewHolder holder, int position) {
            ShowData sh = shows.get(position);
            final String imageUrl = sh.getImage();
            // The base name for the cached file comes from the image URL, so two shows with the
            // same image path share one cache file.
            final String fileName = appUtils.getFileNameFromPath(imageUrl);

            holder.cardView.setOnClickListener(view -> {
                // requireNonNull throws if the fragment is detached when the card is tapped.
                if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                    Intent showsDetailIntent = new Intent(getActivity(), Activity_ShowsDetail.class);
                    // The id is sent as text, with "discover" as the source tag and the original
                    // image link for the detail screen.
                    showsDetailIntent.putExtra("show_id", "" + sh.getId());
                    showsDetailIntent.putExtra("from", "discover");
                    showsDetailIntent.putExtra("showImageLink", sh.getImage());

                    startActivity(showsDetailIntent);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
            // A missing cache file starts a background download for later visits while ImageLoader
            // fills this cell now; otherwise the saved PNG is decoded straight into the cell.
            imageFile = new File(getContext().getFilesDir() + "/show_image", fileName + "_other" + ".png");
            if (!imageFile.exists()) {
                new ShowImageTask().execute(new String[]{imageUrl, fileName + ""});
                new ImageLoader(context, imageUrl, holder.logoImage, "200", "200", 0, 3);
            } else {
                holder.logoImage.setImageBitmap(appUtils.loadShowImage(getContext(), fileName + "_other" + ".png"));
            }
        }


        @Override
        public int getItemCount() {
            return shows.size();
        }
    }

    /**
     * Called from every response path of both requests. It reveals the content, stops and hides
     * the shimmer and enables scrolling only when both flags are true, and does nothing otherwise.
     */
    public void updateLoadingState() {
        if (profileLoaded && showsLoaded) {
            allDataLayout.setVisibility(View.VISIBLE);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            scrollView.setScrolling(true);

        }
    }


    //-------------------------------SHAKE FEATURE START------------------------------------------------//
    @Override
    public void onPause() {
        // Unregistering the shake listener on both pause and stop means no shakes are detected
        // while the fragment is not in the foreground.
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here pairs with the unregister calls above, so the detector listens only
        // while the fragment is resumed, at the UI sensor rate.
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }
    //-------------------------------SHAKE FEATURE END------------------------------------------------//


    private int getItemSpacing() {
        // Converts 0 dp to pixels, which gives 0 on any display. The 100 fallback applies only if
        // the conversion throws, for example when there is no activity.
        try {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getActivity().getResources().getDisplayMetrics()));
        } catch (Exception mE) {
            mE.printStackTrace();
            return 100;
        }

    }

    /**
     * Requests the first page of shows for the username field; the apiToken argument is sent, and
     * the parameter name is not used for the user. Both list fields and the adapter are replaced
     * here.
     */
    private void loadUserShows(String apiToken) {
        HashMap<String, String> userInfo = sessionManager.getUserData();
        accessToken = userInfo.get("access_token");

        Call<ShowPageResponse> showPageCall = profileApi.getUserSubscribedShows("", "", accessToken, apiToken, "", username, 1);

        showPageCall.enqueue(new Callback<ShowPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                if (response.isSuccessful()) {
                    // Any 2xx response sets the flag before the body is checked, so the
                    // placeholder can lift even when the body is null or its status is false.
                    showsLoaded = true;
                    updateLoadingState();

                    if (response.body() != null) {
                        if (response.body().getStatus()) {
                            if (response.body().getData() != null) {
                                // Both lists are cleared and the adapter notified first, so stale
                                // rows never mix with the new page.
                                showItems.clear();
                                showsList.clear();
                                showsAdapter.notifyDataSetChanged();

                                if (response.body().getData().size() > 0) {
                                    errorLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < response.body().getData().size(); i++) {
                                        int id = response.body().getData().get(i).getId();
                                        String title = response.body().getData().get(i).getTitle();
                                        String image = response.body().getData().get(i).getImage();
                                        String noOfSubscriber = response.body().getData().get(i).getNoOfSubscriber();
                                        String noOfEpisode = response.body().getData().get(i).getNoOfEpisode();

                                        // Each item is stored twice as separate ShowData objects,
                                        // one in showItems for the new adapter and one in
                                        // showsList for the old one.
                                        showItems.add(new ShowData(id, title, image, noOfSubscriber, noOfEpisode));
                                        ShowData show = new ShowData(id, title, image, noOfSubscriber, noOfEpisode);
                                        showsList.add(show);

                                        showsAdapter.notifyDataSetChanged();
                                    }

                                    // After the loop the grid gets a fresh layout manager and a
                                    // new adapter over showItems. showsList is pointed at a new
                                    // empty list, so later changes to it no longer reach the shown
                                    // grid.
                                    showsList = new ArrayList<>();
                                    showsAdapter = new ShowsAdapter(getActivity(), showItems);
                                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
                                    showsRecyclerView.setLayoutManager(layoutManager);
                                    showsRecyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                                    showsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    showsRecyclerView.setAdapter(showsAdapter);

                                } else {
                                    // An empty data list shows the error layout and hides the grid
                                    // instead of showing empty cells.
                                    errorLayout.setVisibility(View.VISIBLE);
                                    showsRecyclerView.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // A false status shows the server message and leaves the grid as it
                            // was.
                            final String message = response.body().getMessage();
                            appUtils.showToast(message);
                        }
                    }


                } else {
                    // Failed responses still set showsLoaded, so a successful profile can lift the
                    // placeholder even when the shows request fails.
                    showsLoaded = true;
                    updateLoadingState();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000 || response.code() == 429) {

                        appUtils.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShowPageResponse> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                // Transport failures also count as loaded, for the same reason as the unsuccessful
                // branch above.
                showsLoaded = true;
                updateLoadingState();
            }
        });


    }
}
